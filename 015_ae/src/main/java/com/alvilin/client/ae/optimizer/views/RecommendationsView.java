/*
 * Shows a scrolled form of recommendation entries, each a bulb icon next to a bold title with a
 * rich-text body below. The form is rebuilt from the recommendation registry whenever the shared
 * optimization state fires a property change. refresh pairs each non-default recommendation that
 * matches the current visualization mode with each selected item whose scaled value exceeds that
 * recommendation's threshold; if no pair qualifies, the default recommendations are shown instead.
 * Placeholders in titles and texts become the selected object's escaped name or links. Link clicks
 * either launch the recommendation on the current selection or ask the settings view to switch
 * mode. The listener is registered in createPartControl and removed in dispose.
 */
package com.alvilin.client.ae.optimizer.views;

import com.alvilin.bpd.model.impl.BPDObjectImpl;
import com.alvilin.bpd.model.runtime.BPDFlowObject;
import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.analyzer.PAConstants;
import com.alvilin.client.ae.analyzer.ProcessAnalyzerPlugin;
import com.alvilin.client.ae.optimizer.OptimizationSingleton;
import com.alvilin.client.ae.optimizer.visualization.VisualizationMode;
import com.alvilin.client.persistence.Participant;
import com.alvilin.core.StringUtilities;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Category;
import org.eclipse.gef.EditPart;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.forms.events.HyperlinkEvent;
import org.eclipse.ui.forms.events.IHyperlinkListener;
import org.eclipse.ui.forms.widgets.FormText;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.ScrolledForm;
import org.eclipse.ui.forms.widgets.TableWrapData;
import org.eclipse.ui.forms.widgets.TableWrapLayout;
import org.eclipse.ui.part.ViewPart;

import alrano.ae.product.Activator;

public class RecommendationsView extends ViewPart {
	private static final Category logger = Category.getInstance(RecommendationsView.class);
	private Composite parent;
	private TWToolkit toolkit;
	private ScrolledForm form;
	/**
	 * Any property change on the optimization singleton, such as a new mode or selection, rebuilds
	 * the whole form rather than patching single entries.
	 */
	private PropertyChangeListener propertyListener = new PropertyChangeListener(){
		public void propertyChange(PropertyChangeEvent evt) {
			refresh();
		}
	};

	public RecommendationsView() {
	}
	/**
	 * The body uses a two-column table-wrap layout: each entry puts its icon in the first column
	 * and its title in the second, and its body text spans both columns on the next row. The
	 * listener is added only after the form exists, because refresh reads form.getBody().
	 */
	public void createPartControl(final Composite parent) {
		toolkit = new TWToolkit(new FormToolkit(Activator.getDefault().getFormColors()), parent.getDisplay());
		this.parent = parent;
		
		form = toolkit.createScrolledForm(parent);
		TableWrapLayout layout = new TableWrapLayout();
		layout.numColumns = 2;
		
		form.getBody().setLayout(layout);
		OptimizationSingleton.getInstance().addPropertyChangeListener(propertyListener);
		refresh();
	}
	@Override
	public void dispose() {
		// Unregisters first so that later singleton changes no longer call refresh on this view's
		// disposed form.
		OptimizationSingleton.getInstance().removePropertyChangeListener(propertyListener);
		super.dispose();
	}

	public void setFocus() {
		form.setFocus();
	}
	/**
	 * The current mode's own translation runs first, then the fixed placeholders are replaced.
	 * Example: a title "{SelectedObject} is slow" with a selected BPD object named "A<B" becomes
	 * "A&lt;B is slow". Each {switchTo...} placeholder becomes a link whose href the body text's
	 * listener maps to a mode; the title's listener handles only guideMe.
	 */
	private String translateRecommendationString(String s, Object selectedObject) {
		VisualizationMode mode = OptimizationSingleton.getInstance().getVisualizationMode();
		s = mode.translateRecommendationString(s, selectedObject);
		String name = convertModelObjectToString(selectedObject);
		name = xmlEscape(name);
		s = StringUtilities.replaceString(s, "{SelectedObject}", name, false);
		s = StringUtilities.replaceString(s, "{SelectedObjectURL}", "<a href=\"clickSelectedObjects'"+name+"\">"+name+"</a>", false);
		s = StringUtilities.replaceString(s, "{switchToTotalTime}", "<a href=\"switchToTotalTime\">Total Time</a>", false);
		s = StringUtilities.replaceString(s, "{switchToWaitTime}", "<a href=\"switchToWaitTime\">Wait Time</a>", false);
		s = StringUtilities.replaceString(s, "{switchToExecutionTime}", "<a href=\"switchToExecutionTime\">Execution Time</a>", false);
		s = StringUtilities.replaceString(s, "{switchToRework}", "<a href=\"switchToRework\">Rework</a>", false);
		s = StringUtilities.replaceString(s, "{switchToEfficiency}", "<a href=\"switchToEfficiency\">Efficiency</a>", false);
		s = StringUtilities.replaceString(s, "{switchToExceptionPath}", "<a href=\"switchToExceptionPath\">Exception Path</a>", false);
		return s;
	}
	/**
	 * Replaces only '<' and '>' so that a name cannot open or close FormText tags; every other
	 * character is copied unchanged, and null in gives null out. Example: "a<b>" becomes
	 * "a&lt;b&gt;".
	 */
	private String xmlEscape(String names) {
		if( names == null ) return null;
		StringBuffer buf = new StringBuffer();
		for( int i=0; i<names.length();i++) {
			if( names.charAt(i) == '<') {
				buf.append("&lt;");
			} else if( names.charAt(i) == '>') {
				buf.append("&gt;");
			} else {
				buf.append(names.charAt(i));
			}
		}
		return buf.toString();
	}
	/**
	 * BPD model objects give their name, edit parts are unwrapped to their model and resolved
	 * again, and anything else uses toString, so obj must not be null.
	 */
	private String convertModelObjectToString(Object obj) {
		if( obj instanceof BPDObjectImpl ) {
			return ((BPDObjectImpl)obj).getName();
		}
		if( obj instanceof EditPart ) {
			return convertModelObjectToString(((EditPart)obj).getModel());
		}
		return obj.toString();
	}
	

	
	/**
	 * Every existing child is disposed first so that each refresh starts from an empty body;
	 * without this, entries would pile up on every property change.
	 */
	private void refresh() {
		Control[] ctrls = form.getBody().getChildren();
		for (int i = 0; i < ctrls.length; i++) {
			Control control = ctrls[i];
			control.dispose();
		}
		
		// A null list skips both passes, leaving the body empty before the reflow.
		List allRecommendations = RecommendationRegistry.getInstance().getRecommendations();
		boolean recommendationAdded = false;
		if (allRecommendations != null){
			Iterator iterator = allRecommendations.iterator();
			while(iterator.hasNext()){
				Recommendation recommendation = (Recommendation) iterator.next();
				if(recommendation.isDefault())
					continue;
				VisualizationMode mode = OptimizationSingleton.getInstance().getVisualizationMode();
				if(!recommendation.matchesVisualizationMode(mode))
					continue;
				// A recommendation is added once per qualifying selected item, so two selected
				// items above its threshold give two entries. A null selection adds nothing for
				// that recommendation.
				List selectedItems = OptimizationSingleton.getInstance().getSelectedItems();
				if(selectedItems != null){
					Iterator selectedItemsIter = selectedItems.iterator();
					while(selectedItemsIter.hasNext()){
						Object obj = selectedItemsIter.next();
						// check to see if the rec matches the thresholds then add it to the view
						if(aboveThreashold(obj,recommendation)){
							addRecommendationToForm(recommendation, obj);
							recommendationAdded = true;
						}
					}
				}
			}
		}
		// Defaults appear only when the first pass added nothing, for example when the selection
		// is empty or every scaled value is at or below its threshold.
		if(!recommendationAdded && allRecommendations != null){
			Iterator iterator = allRecommendations.iterator();
			while(iterator.hasNext()){
				Recommendation recommendation = (Recommendation) iterator.next();
				if(!recommendation.isDefault()){
					continue;
				}else{
					addDefaultRecommendation(recommendation);
				}
			}
		}
		// Recomputes the scrolled form's layout, since the set of children has just changed.
		form.reflow(true);
	}
	/**
	 * Edit parts are unwrapped to their model first. Flow objects and participants take the mode's
	 * scaled value; other types keep 100.0 and are logged at debug. The item qualifies only if
	 * matchesType accepts it and the value is strictly greater: with a threshold of 80, a value of
	 * 80 fails and 80.5 passes.
	 */
	private boolean aboveThreashold(Object obj, Recommendation recommendation) {
		if( obj instanceof EditPart ) {
			obj = ((EditPart)obj).getModel();
		}
		double thresholdPercent = 100.0; // assume 100% unless otherwise defined by the visualization mode
		if( obj instanceof BPDFlowObject ) {
			thresholdPercent = OptimizationSingleton.getInstance().getVisualizationMode().getScaledValue((BPDFlowObject)obj);
		} else if ( obj instanceof Participant) {
			thresholdPercent = OptimizationSingleton.getInstance().getVisualizationMode().getScaledValue((Participant)obj);
		} else {
			logger.debug("Unknown object type: "+obj);
		}
		if( recommendation.matchesType(obj) && (thresholdPercent > recommendation.getThresholdPercent())) {
			return true;
		} else {
			return false;
		}
	}
	/**
	 * Adds three children per entry, in the order icon, title, body; the order matters because the
	 * two-column layout places children by position.
	 */
	private void addRecommendationToForm(final Recommendation rec, Object selectedObject) {
		TableWrapData bulbtwd = new TableWrapData(TableWrapData.CENTER, TableWrapData.TOP);
		Label bulbLabel = toolkit.createLabel(form.getBody(), null);
		bulbLabel.setImage(ProcessAnalyzerPlugin.getDefault().getImage(PAConstants.IMAGE_RECOMMENDATION_16x16));
		bulbLabel.setLayoutData(bulbtwd);
		String guideMe = "";
		// The guideMe link is added only when the recommendation can launch. Its label falls back
		// to "Guide Me" when no action label is set, and it sits in its own paragraph under the
		// title.
		if( rec.canLaunch()) {
			String s = (rec.getActionLabel() == null) ? "Guide Me" : rec.getActionLabel();
			guideMe = "<p><a href=\"guideMe\">"+s+"</a></p>";
		}
		TableWrapData titleData = new TableWrapData(TableWrapData.FILL, TableWrapData.MIDDLE);
		String titleText = "<form><p><b>"+translateRecommendationString(rec.getTitle(), selectedObject)+"</b></p>"+guideMe+"</form>";
		FormText title = toolkit.createFormText(form.getBody(), false);
		title.setLayoutData(titleData);
		
		// setText with tag parsing on renders the markup; if that throws, for example on malformed
		// markup from a recommendation string, the same string is shown as plain text with its
		// tags visible.
		try{
			title.setText(titleText, true, false);
		}catch(Throwable e){
			title.setText(titleText, false, false);
		}
		// launch receives the selection at click time, not the selectedObject this entry was built
		// for.
		title.addHyperlinkListener(new IHyperlinkListener(){
			public void linkActivated(HyperlinkEvent e) {
				if( e.getHref().equals("guideMe") ) {
					rec.launch(OptimizationSingleton.getInstance().getSelectedItems());
				} 
			}
			public void linkEntered(HyperlinkEvent e) {
			}
			public void linkExited(HyperlinkEvent e) {
			}
			
		});
		TableWrapData rectwd = new TableWrapData(TableWrapData.FILL, TableWrapData.MIDDLE, 1,2);
		String rectext = "<form><p>"+translateRecommendationString(rec.getText(), selectedObject)+"</p></form>";
		FormText recft = toolkit.createFormText(form.getBody(), false);
		recft.setLayoutData(rectwd);
		
		try{
			recft.setText(rectext, true, false);
		}catch(Throwable e){
			recft.setText(rectext, false, false);
		}
		// Handles guideMe and the six switch hrefs; any other href is ignored.
		recft.addHyperlinkListener(new IHyperlinkListener(){

			public void linkActivated(HyperlinkEvent e) {
				if( e.getHref().equals("guideMe") ) {
					rec.launch(OptimizationSingleton.getInstance().getSelectedItems());
				}else if( e.getHref().equals("switchToTotalTime") ) {
					switchToVisualizationMode(VisualizationSettingsView.VISUALIZATION_MODE_TOTAL_TIME);
				}else if( e.getHref().equals("switchToWaitTime") ) {
					switchToVisualizationMode(VisualizationSettingsView.VISUALIZATION_MODE_WAIT_TIME);
				}else if( e.getHref().equals("switchToExecutionTime") ) {
					switchToVisualizationMode(VisualizationSettingsView.VISUALIZATION_MODE_EXECUTION_TIME);
				}else if( e.getHref().equals("switchToRework") ) {
					switchToVisualizationMode(VisualizationSettingsView.VISUALIZATION_MODE_REWORK);
				}else if( e.getHref().equals("switchToEfficiency") ) {
					switchToVisualizationMode(VisualizationSettingsView.VISUALIZATION_MODE_EFFICIENCY);
				}else if( e.getHref().equals("switchToExceptionPath") ) {
					switchToVisualizationMode(VisualizationSettingsView.VISUALIZATION_MODE_EXCEPTION_PATH);
				}
			}

			// The switch is skipped when the settings view is not open in the active page, because
			// findView returns null then.
			private void switchToVisualizationMode(String modeName) {
				IWorkbench workbench = PlatformUI.getWorkbench();
				VisualizationSettingsView visualizationView = (VisualizationSettingsView) workbench.getActiveWorkbenchWindow().getActivePage().findView(VisualizationSettingsView.ID);
				if (visualizationView != null)
					visualizationView.selectVisualizationMode(modeName);
			}

			public void linkEntered(HyperlinkEvent e) {
			}

			public void linkExited(HyperlinkEvent e) {
			}
			
		});
		
	}
	
	/**
	 * Defaults use the raw title and text with no placeholder translation or escaping. Their
	 * guideMe link launches the recommendation with the current selection.
	 */
	private void addDefaultRecommendation(final Recommendation rec) {
		TableWrapData bulbtwd = new TableWrapData(TableWrapData.CENTER, TableWrapData.TOP);
		Label bulbLabel = toolkit.createLabel(form.getBody(), null);
		bulbLabel.setImage(ProcessAnalyzerPlugin.getDefault().getImage(PAConstants.IMAGE_RECOMMENDATION_16x16));
		bulbLabel.setLayoutData(bulbtwd);
		TableWrapData titleData = new TableWrapData(TableWrapData.FILL, TableWrapData.MIDDLE);
		String titleText = "<form><p><b>"+rec.getTitle()+"</b></p></form>";
		FormText title = toolkit.createFormText(form.getBody(), false);
		title.setLayoutData(titleData);
		
		try{
			title.setText(titleText, true, false);
		}catch(Throwable e){
			title.setText(titleText, false, false);
		}
		TableWrapData rectwd = new TableWrapData(TableWrapData.FILL, TableWrapData.MIDDLE, 1,2);
		// Unlike a normal entry, the guideMe link here goes inline at the end of the body
		// paragraph, not under the title.
		String guideMe = "";
		if(rec.canLaunch()){
			String s = (rec.getActionLabel() == null) ? "Guide Me" : rec.getActionLabel();
			guideMe = "<a href=\"guideMe\">"+s+"</a>";
		}
		String rectext = "<form><p>"+rec.getText()+guideMe+"</p></form>";
		FormText recft = toolkit.createFormText(form.getBody(), false);
		recft.setLayoutData(rectwd);
		recft.addHyperlinkListener(new IHyperlinkListener(){
			public void linkActivated(HyperlinkEvent e) {
				if( e.getHref().equals("guideMe") ) {
					rec.launch(OptimizationSingleton.getInstance().getSelectedItems());
				}
			}
			public void linkEntered(HyperlinkEvent e) {
			}
			public void linkExited(HyperlinkEvent e) {
			}
		});
		
		// Same fallback as for the title: unparseable markup is shown as plain text.
		try{
			recft.setText(rectext, true, false);
		}catch(Throwable e){
			recft.setText(rectext, false, false);
		}
		
	}
}
