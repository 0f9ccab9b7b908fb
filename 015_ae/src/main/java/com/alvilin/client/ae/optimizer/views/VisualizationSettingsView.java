/*
 * Lets the user pick the visualization mode the optimizer applies. One shared instance per mode is
 * kept in a static insertion-ordered map keyed by display name. The top row is a sentence widget
 * whose hover lists the modes in four sections. Choosing one calls setVisualizationMode, which
 * swaps the old mode's controls for the new one's in the view's parent, stores the mode in the
 * optimization singleton and refreshes the sentence. selectVisualizationMode is the by-name entry
 * point that RecommendationsView uses. createPartControl must run first, since
 * setVisualizationMode refreshes the sentence widget it creates.
 */
package com.alvilin.client.ae.optimizer.views;

import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.optimizer.OptimizationSingleton;
import com.alvilin.client.ae.optimizer.util.ColorHelper;
import com.alvilin.client.ae.optimizer.util.SwtUtils;
import com.alvilin.client.ae.optimizer.visualization.BothPathVisualizationMode;
import com.alvilin.client.ae.optimizer.visualization.CompleteCountVisualizationMode;
import com.alvilin.client.ae.optimizer.visualization.EfficiencyVisualizationMode;
import com.alvilin.client.ae.optimizer.visualization.ExceptionPathVisualizationMode;
import com.alvilin.client.ae.optimizer.visualization.ExecutingCountVisualizationMode;
import com.alvilin.client.ae.optimizer.visualization.ExecutionTimeVisualizationMode;
import com.alvilin.client.ae.optimizer.visualization.HappyPathVisualizationMode;
import com.alvilin.client.ae.optimizer.visualization.ReworkVisualizationMode;
import com.alvilin.client.ae.optimizer.visualization.SlaVisualizationMode;
import com.alvilin.client.ae.optimizer.visualization.TotalTimeVisualizationMode;
import com.alvilin.client.ae.optimizer.visualization.VisualizationMode;
import com.alvilin.client.ae.optimizer.visualization.WaitTimeVisualizationMode;
import com.alvilin.client.ae.optimizer.visualization.WaitingCountVisualizationMode;
import com.alvilin.client.ae.widgets.complex.sentence.CompoundContent;
import com.alvilin.client.ae.widgets.complex.sentence.ContentBuilder;
import com.alvilin.client.ae.widgets.complex.sentence.ContentSource;
import com.alvilin.client.ae.widgets.complex.sentence.SentenceWidget;
import com.alvilin.client.ae.widgets.complex.sentence.SimpleSentenceHover;
import com.alvilin.client.ae.widgets.complex.sentence.TextContent;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.Section;
import org.eclipse.ui.part.ViewPart;

import alrano.ae.product.Activator;

public class VisualizationSettingsView extends ViewPart {

	/**
	 * Each display name serves as a map key, as the text shown in the sentence and as the hover
	 * command label, so renaming one changes all three.
	 */
	public static final String VISUALIZATION_MODE_WAIT_TIME = "Wait Time";
	public static final String VISUALIZATION_MODE_EXECUTION_TIME = "Execution Time";
	public static final String VISUALIZATION_MODE_RANDOM = "Random";
	public static final String VISUALIZATION_MODE_REWORK = "Rework";
	public static final String VISUALIZATION_MODE_EFFICIENCY = "Efficiency";
	public static final String VISUALIZATION_MODE_PATH = "Path";
	public static final String VISUALIZATION_MODE_EXCEPTION_PATH = "Exception Path";
	public static final String VISUALIZATION_MODE_HAPPY_PATH = "Happy Path";
	public static final String VISUALIZATION_MODE_COMPLETED_COUNT = "Completed Activities";
	public static final String VISUALIZATION_MODE_EXECUTING_COUNT = "Executing Activities";
	public static final String VISUALIZATION_MODE_WAITING_COUNT = "Waiting Activities";
	public static final String VISUALIZATION_MODE_TOTAL_TIME = "Total Time";
	public static final String VISUALIZATION_MODE_SLA = "SLA";
	
	
	/**
	 * RecommendationsView passes this ID to findView to reach this view.
	 */
	public static final String ID = "alrano.ae.process-analyzer.new.visualizations";
	public static final Color COLOR_BACKGROUND = ColorHelper.COLOR_WHITE;

	/**
	 * Fetched once per view instance; all reads and writes of the current mode go through it.
	 */
	private OptimizationSingleton os = OptimizationSingleton.getInstance();
	
	/**
	 * Static, so every view of this class shares the same mode instances. setVisualizationMode
	 * compares modes by reference and relies on that sharing.
	 */
	private static Map visualizationModesById = new LinkedHashMap();
	static {
		visualizationModesById.put(VISUALIZATION_MODE_WAIT_TIME, new WaitTimeVisualizationMode());
		visualizationModesById.put(VISUALIZATION_MODE_EXECUTION_TIME, new ExecutionTimeVisualizationMode());
		visualizationModesById.put(VISUALIZATION_MODE_TOTAL_TIME, new TotalTimeVisualizationMode());
		visualizationModesById.put(VISUALIZATION_MODE_WAITING_COUNT, new WaitingCountVisualizationMode());
		visualizationModesById.put(VISUALIZATION_MODE_EXECUTING_COUNT, new ExecutingCountVisualizationMode());
		visualizationModesById.put(VISUALIZATION_MODE_COMPLETED_COUNT, new CompleteCountVisualizationMode());
		visualizationModesById.put(VISUALIZATION_MODE_HAPPY_PATH, new HappyPathVisualizationMode());
		visualizationModesById.put(VISUALIZATION_MODE_EXCEPTION_PATH, new ExceptionPathVisualizationMode());
		visualizationModesById.put(VISUALIZATION_MODE_PATH, new BothPathVisualizationMode());
		visualizationModesById.put(VISUALIZATION_MODE_EFFICIENCY, new EfficiencyVisualizationMode());
		visualizationModesById.put(VISUALIZATION_MODE_REWORK, new ReworkVisualizationMode());
		visualizationModesById.put(VISUALIZATION_MODE_SLA, new SlaVisualizationMode());
	}
	private Composite parent;
	private SentenceWidget visualizationModeSentence;
	
	/**
	 * The parent gets a two-column grid; the sentence and the separator each span both columns,
	 * and the chosen mode adds its own controls below them.
	 */
	public void createPartControl(Composite parent) {
		this.parent = parent;

		// set the overall layout
		parent.setLayout(new GridLayout(2, false));
		parent.setBackground(COLOR_BACKGROUND);

		visualizationModeSentence = new SentenceWidget(parent, SWT.NONE);
		visualizationModeSentence.setFont(JFaceResources.getFontRegistry().get(JFaceResources.BANNER_FONT));
		visualizationModeSentence.setLayoutData(SwtUtils.getHorizontalGridData(2, 1));
		visualizationModeSentence.setBackground(parent.getBackground());
		visualizationModeSentence.setContent(getSentenceContent());

		TWToolkit toolkit = new TWToolkit(new FormToolkit(Activator.getDefault().getFormColors()), parent.getDisplay());
		GridData gd = SwtUtils.getHorizontalGridData(2, 1);
		gd.heightHint = 2;
		toolkit.createCompositeSeparator(parent).setLayoutData(gd);
		// On first open the mode defaults to Wait Time. Otherwise the stored mode is applied again
		// with forceRefresh, because oldMode == mode would skip adding its controls to this new
		// parent.
		if (os.getVisualizationMode() == null) {
			selectVisualizationMode(VISUALIZATION_MODE_WAIT_TIME);
		} else {
			setVisualizationMode(os.getVisualizationMode(), true);
		}
	}
	
	/**
	 * The sentence reads "Visualization mode: " followed by the current mode's display name.
	 */
	public ContentSource getSentenceContent() {
		return new CompoundContent(new ContentSource[] {
				new TextContent("Visualization mode: "),
				new VisualizationModeContent(),
			});		
	}

	protected class VisualizationModeContent implements ContentSource, SimpleSentenceHover.HoverProvider {
		/**
		 * Scans the map for the entry equal to the current mode to find its name. If none matches,
		 * for example when the mode is null, the sentence shows "<select>".
		 */
		public void generateContent(ContentBuilder builder) {
			VisualizationMode mode = os.getVisualizationMode();
			String text = "<select>";
			for (Iterator it = visualizationModesById.entrySet().iterator(); it.hasNext();) {
				Map.Entry entry = (Map.Entry) it.next();
				String id = (String) entry.getKey();
				VisualizationMode m = (VisualizationMode) entry.getValue();
				if (m.equals(mode)) {
					text = id;
					break;
				}
			}
			// The hover's section headers are drawn gray by overriding the toolkit's
			// createSection.
			builder.object(new SimpleSentenceHover(builder, text, this) {
				protected FormToolkit getFormToolkit(final Display display) {
					FormToolkit rc = new FormToolkit(Activator.getDefault().getFormColors()) {
						public Section createSection(Composite composite, int i) {
							Section rc = super.createSection(composite, i);
							rc.setForeground(display.getSystemColor(SWT.COLOR_GRAY));
							return rc;
						}
					};
					return rc;
				}
			});
		}
		/**
		 * Each command label is indented by two spaces under its section. The Runnable captures
		 * the mode instance looked up when the hover is built.
		 */
		protected void addVisualizationMode(SimpleSentenceHover.HoverBuilder builder, final String name) {
			final VisualizationMode mode = (VisualizationMode) visualizationModesById.get(name);
			builder.addCommand("  "+name, new Runnable() {
				public void run() {
					setVisualizationMode(mode);
				}
			});
		}
		/**
		 * Lists all twelve mapped modes, grouped in an order that differs from the map's insertion
		 * order.
		 */
		public void addToHover(SimpleSentenceHover.HoverBuilder builder) {
			builder.addSection("Time based");
			addVisualizationMode(builder, VISUALIZATION_MODE_WAIT_TIME);
			addVisualizationMode(builder, VISUALIZATION_MODE_EXECUTION_TIME);
			addVisualizationMode(builder, VISUALIZATION_MODE_TOTAL_TIME);
			addVisualizationMode(builder, VISUALIZATION_MODE_EFFICIENCY);
			builder.addSection("Count based");
			addVisualizationMode(builder, VISUALIZATION_MODE_WAITING_COUNT);
			addVisualizationMode(builder, VISUALIZATION_MODE_EXECUTING_COUNT);
			addVisualizationMode(builder, VISUALIZATION_MODE_COMPLETED_COUNT);
			builder.addSection("Path based");
			addVisualizationMode(builder, VISUALIZATION_MODE_HAPPY_PATH);
			addVisualizationMode(builder, VISUALIZATION_MODE_EXCEPTION_PATH);
			addVisualizationMode(builder, VISUALIZATION_MODE_PATH);
			builder.addSection("Metrics");
			addVisualizationMode(builder, VISUALIZATION_MODE_SLA);
			addVisualizationMode(builder, VISUALIZATION_MODE_REWORK);
		}
	}
	
	
	/**
	 * A name with no map entry leaves the mode unchanged. For example, VISUALIZATION_MODE_RANDOM
	 * is not in the map, so selecting it does nothing.
	 */
	public void selectVisualizationMode(String modeName){
		VisualizationMode mode = (VisualizationMode) VisualizationSettingsView.visualizationModesById.get(modeName);
		if (mode != null) {
			setVisualizationMode(mode);
		}
	}
	
	private void setVisualizationMode(VisualizationMode mode) {
		setVisualizationMode(mode, false);
	}
	/**
	 * Modes are compared by reference, so choosing the current mode again without forceRefresh
	 * does nothing. Old controls are removed before the new ones are added, and the whole parent
	 * is laid out again so the swapped controls get sized.
	 */
	private void setVisualizationMode(VisualizationMode mode, boolean forceRefresh) {
		VisualizationMode oldMode = os.getVisualizationMode();
		if( oldMode != mode || forceRefresh ) {
			if( oldMode != null && parent != null ) {
				oldMode.removeControls(parent);
			}
			if( parent != null ) {
				if( mode != null ) {
					mode.addControls(parent);
				}
				parent.layout(true, true);
			}
			os.setVisualizationMode(mode);
			// Refreshed after the singleton update so that generateContent reads the new mode's
			// name.
			visualizationModeSentence.refresh();
		}
	}
	
	public void dispose() {
		super.dispose();
	}

	public void setFocus() {
		visualizationModeSentence.setFocus();
	}
}
