package alrano.ae.product.toolbar;

import jakarta.annotation.PostConstruct;

import org.eclipse.draw2d.FigureCanvas;
import org.eclipse.e4.ui.model.application.ui.MUIElement;
import org.eclipse.e4.ui.model.application.ui.SideValue;
import org.eclipse.e4.ui.model.application.ui.basic.MTrimBar;
import org.eclipse.e4.ui.model.application.ui.basic.MTrimmedWindow;
import org.eclipse.e4.ui.model.application.ui.menu.MToolControl;
import org.eclipse.e4.ui.workbench.modeling.EModelService;
import org.eclipse.e4.ui.workbench.renderers.swt.TrimBarLayout;
import org.eclipse.jface.action.IContributionItem;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.internal.WorkbenchWindow;
import org.eclipse.ui.menus.WorkbenchWindowControlContribution;

import alrano.ae.product.internal.figures.ToolbarFigure;
import alrano.ae.product.util.ToolbarUtils;

/**
 * The window's top toolbar: a {@link ToolbarFigure} (perspective buttons, message area) holding the
 * actions of a left and a right tool bar as its buttons. The workbench's tool bars are too low for
 * it, so {@link #addToWindow} puts it in the window's top trim, as wide as the window.
 */
public class TWToolbarContribution extends WorkbenchWindowControlContribution {

	/** The id of the top trim's element holding the toolbar. */
	public static final String TRIM_ID = "alrano.ae.product.toolbar";

	private final IToolBarManager left;
	private final IToolBarManager right;

	public TWToolbarContribution(IToolBarManager left, IToolBarManager right) {
		super(TRIM_ID);
		this.left = left;
		this.right = right;
	}

	@Override
	protected Control createControl(Composite parent) {
		// No scroll bars, since the holder gives the canvas the full trim width.
		FigureCanvas canvas = new FigureCanvas(parent, SWT.DOUBLE_BUFFERED);
		canvas.setScrollBarVisibility(FigureCanvas.NEVER);
		ToolbarFigure figure = new ToolbarFigure();
		for (IContributionItem item : left.getItems())
			figure.addGlobalContribution(item);
		for (IContributionItem item : right.getItems())
			figure.addGlobalContributionRight(item);
		canvas.setContents(figure);
		ToolbarUtils.setRootCanvas(canvas);
		return canvas;
	}

	/**
	 * Shows the toolbar in the window's top trim, before its other tool bars; a trim element
	 * restored from the last session is reused.
	 */
	public void addToWindow(IWorkbenchWindow window) {
		// Reaches the e4 model through the internal WorkbenchWindow; the model must be a trimmed
		// window or the cast fails.
		MTrimmedWindow model = (MTrimmedWindow) ((WorkbenchWindow) window).getModel();
		EModelService modelService = window.getService(EModelService.class);
		MTrimBar top = modelService.getTrim(model, SideValue.TOP);
		MToolControl control = null;
		// No break: when several elements carry the id, the last one is used.
		for (MUIElement element : top.getChildren())
			if (TRIM_ID.equals(element.getElementId()))
				control = (MToolControl) element;
		// A new element is made here; a restored one that is already rendered is filled at once;
		// an unrendered one gets the contribution for createControl to find.
		if (control == null) {
			control = modelService.createModelElement(MToolControl.class);
			control.setElementId(TRIM_ID);
			// The renderer creates a TrimControl from this bundle and class.
			control.setContributionURI("bundleclass://alrano.ae.classes/" + TrimControl.class.getName());
			// Transient data is not kept with the model, so a restored element arrives without it
			// and is handed it again below.
			control.getTransientData().put(TRIM_ID, this);
			// Index 0 puts the toolbar before the other tool bars of the top trim.
			top.getChildren().add(0, control);
		} else if (control.getObject() instanceof TrimControl) {
			((TrimControl) control.getObject()).fill(this);
		} else {
			// Not rendered yet: createControl picks the contribution up when the element is made.
			control.getTransientData().put(TRIM_ID, this);
		}
	}

	/**
	 * The top trim's element: a holder the toolbar is put in, when the element is made or, for a
	 * restored element, once the window's toolbar exists.
	 */
	public static class TrimControl {
		private Composite holder;

		@PostConstruct
		public void createControl(Composite parent, MToolControl element) {
			// As wide as the trim, so the workbench's tool bars go on a line below the toolbar.
			holder = new Composite(parent, SWT.NONE) {
				@Override
				public Point computeSize(int wHint, int hHint, boolean changed) {
					// The hints are ignored: the height is the content's own, the width at least
					// the shell's client width less the trim margins, 1000 less 2 and 2 giving
					// 996.
					Point size = super.computeSize(SWT.DEFAULT, SWT.DEFAULT, changed);
					int width = getShell().getClientArea().width;
					if (getParent().getLayout() instanceof TrimBarLayout)
						width -= ((TrimBarLayout) getParent().getLayout()).marginLeft + ((TrimBarLayout) getParent().getLayout()).marginRight;
					return new Point(Math.max(size.x, width), size.y);
				}
			};
			holder.setLayout(new FillLayout());
			// Absent for a restored element until addToWindow runs, which then fills the holder
			// itself.
			Object contribution = element.getTransientData().get(TRIM_ID);
			if (contribution instanceof TWToolbarContribution)
				fill((TWToolbarContribution) contribution);
		}

		void fill(TWToolbarContribution contribution) {
			// A holder that has children is already filled, so the toolbar is put in once even
			// when both paths call.
			if (holder == null || holder.isDisposed() || holder.getChildren().length > 0)
				return;
			contribution.fill(holder);
			// Laid out again from the shell, so the trim takes the toolbar's height.
			holder.getShell().layout(true, true);
		}
	}
}
