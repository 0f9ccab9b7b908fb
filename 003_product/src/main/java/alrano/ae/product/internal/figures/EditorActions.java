/*
 * A strip of action buttons for the editor currently selected in a presentation. On each
 * presentation change event, it checks whether the current editor changed or whether the event is
 * `actionSetChange`. In either case it clears its children and rebuilds them from the registry
 * contributions whose target ID equals the editor's ID. Each action is resolved through the
 * editor's extension contributor. Actions bound to a page appear only when a multi-page editor is
 * showing that page. Multi-page editors notify this figure of page changes through the same
 * `handleStateChanged` path.
 */
package alrano.ae.product.internal.figures;

import java.util.List;

import org.eclipse.draw2d.ChangeEvent;
import org.eclipse.draw2d.ChangeListener;
import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.FigureCanvas;
import org.eclipse.draw2d.FlowLayout;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.jface.action.IAction;
import org.eclipse.swt.SWT;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.IEditorActionBarContributor;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.IWorkbenchPartReference;
import org.eclipse.ui.internal.ActionDescriptor;
import org.eclipse.ui.internal.EditorActionBars;
import org.eclipse.ui.internal.EditorActionBuilder;
import org.eclipse.ui.internal.presentations.PresentablePart;
import org.eclipse.ui.presentations.IPresentablePart;

import alrano.ae.product.EditorActionsRegistry;
import alrano.ae.product.TWEditorPartPresentation;
import alrano.ae.product.TWThemeResources;
import alrano.ae.product.util.MultiActionSetEditor;

public class EditorActions extends Figure implements ChangeListener {
	private TWEditorPartPresentation presentation;
	private IPresentablePart currentEditor;

	public EditorActions(TWEditorPartPresentation presentation,	FigureCanvas canvas) {
		this.presentation = presentation;
		presentation.addChangeListener(this);
		
		// Because this starts at the presentation's current part, no buttons appear until the
		// current editor changes or an `actionSetChange` event arrives.
		currentEditor = presentation.getCurrent();
		
		setLayoutManager(new FlowLayout()); 
	}

	public void handleStateChanged(ChangeEvent event) {
		IPresentablePart editor = presentation.getCurrent(); 

		// Compared by reference. The old editor's page listener is removed before switching so
		// that it cannot trigger rebuilds for the wrong editor.
		if (editor != currentEditor) {
			removePageChangeListener(currentEditor);
			
			if (currentEditor instanceof MultiActionSetEditor) {
				((MultiActionSetEditor)currentEditor).removePageChangeListener(this);
			}

			currentEditor = editor;
			
			rebuildActions(editor);

			addPageChangeListener(editor);
		}
		
		// An `actionSetChange` event rebuilds even when the editor is unchanged. If the editor
		// also changed in the same event, the actions are rebuilt twice.
		if ("actionSetChange".equals(event.getPropertyName())) {
			rebuildActions(editor);
		}
	}
	
	private void addPageChangeListener(IPresentablePart part) {
		if (part != null) {
			IWorkbenchPartReference partRef = getPartReference(part);
			// `getPart(false)` does not create the part. A null result fails the `instanceof`
			// test, so nothing is registered.
			IWorkbenchPart workbenchPart = partRef.getPart(false);
			
			if (workbenchPart instanceof MultiActionSetEditor) {
				((MultiActionSetEditor)workbenchPart).addPageChangeListener(this);
			}
		}
	}

	private void removePageChangeListener(IPresentablePart part) {
		if (part != null) {
			IWorkbenchPartReference partRef = getPartReference(part);
			IWorkbenchPart workbenchPart = partRef.getPart(false);
			if (workbenchPart instanceof MultiActionSetEditor) {
				((MultiActionSetEditor)workbenchPart).removePageChangeListener(this);
			}
		}
	}	
	
	private void rebuildActions(IPresentablePart editor) {
		// Clearing the children calls `removeNotify` on each old button, which detaches it from
		// its action.
		removeAll();
		
		if (editor != null) {
			IWorkbenchPartReference partRef = getPartReference(editor);
			// Assumes the part is instantiated and its site is an editor site.
			IActionBars actionBars = ((IEditorSite)partRef.getPart(false).getSite()).getActionBars();
			
			String editorId = partRef.getId();
			// Threaded through every `addActions` call so the leading spacer is added only once.
			// Example: two matching actions yield spacer, button, button, spacer.
			boolean actionAdded = false;
			
			for (EditorActionsRegistry.EditorContribution contrib : ContributionsHolder.editorContributions) {
				if (editorId.equals(contrib.getTargetID())) {
					actionAdded = addActions(partRef.getPart(false), actionBars, contrib.getActions(), actionAdded);
				}
			}
			
			if (actionAdded) 
				add(new Spacer());
			
			if (editor instanceof MultiActionSetEditor ) {
				((MultiActionSetEditor)editor).addPageChangeListener(this);
			}
		}
		
		// The preferred width changes with the button count, so the strip is laid out again and
		// the parent repainted to clear the old area.
		layout();
		
		getParent().repaint();
	}
	
	private boolean addActions(IWorkbenchPart editor, IActionBars actionBars, List<EditorActionsRegistry.EditorAction> actions, boolean actionAdded) {
		for (EditorActionsRegistry.EditorAction action : actions) {
			String activePage = action.getActivePage();
			// page-bound actions only show on editors whose current page matches
			if ((activePage != null) && (!activePage.equals(""))) {
				// Editors that are not multi-page never show page-bound actions. An empty page
				// string counts as unbound.
				if (!(editor instanceof MultiActionSetEditor)
						|| !((MultiActionSetEditor)editor).getCurrentPage().equals(activePage)) {
					continue;
				}
			}
			
			IAction handler = getHandler(actionBars, action.getId());
			// An action missing from the contributor is logged and skipped, and adds no spacer.
			if (handler != null) {
				if (!actionAdded) {
					actionAdded = true;
					add(new Spacer());
				}
				
				add(new EditorActionButton(action, handler));
			} else {
				System.out.println("Unable to find action: " + action.getId());
			}
		}
		return actionAdded;
	}
	
	protected void paintFigure(Graphics graphics) {
		super.paintFigure(graphics);
		
		Rectangle bounds = getBounds();
		graphics.setAlpha(100);
		graphics.setAntialias(SWT.ON);
		graphics.setBackgroundColor(TWThemeResources.getInstance().color(TWThemeResources.ThemeColor.PART_ALT_BACKGROUND));
		// The translucent rounded fill at alpha 100 covers the whole strip's bounds.
		graphics.fillRoundRectangle(bounds, 7, 7);
	}
	
	private IWorkbenchPartReference getPartReference(IPresentablePart editor) {
		// Relies on the part being the workbench's internal `PresentablePart` implementation.
		return ((PresentablePart)editor).getPane().getPartReference();
	}
	
	private IAction getHandler(IActionBars actionBars, String actionId) {
		// Casts to internal workbench classes and scans the extended actions linearly, returning
		// the first ID match. A null array yields null.
		IEditorActionBarContributor contribution = ((EditorActionBars)actionBars).getExtensionContributor();
		ActionDescriptor[] actions = ((EditorActionBuilder.ExternalContributor)contribution).getExtendedActions();
		if (actions != null) {
			for (ActionDescriptor action : actions) {
				if (actionId.equals(action.getId())) {
					return action.getAction();
				}
			}
		}
		return null;
	}
	
	/**
	 * Holder idiom: the registry is read once, on the first rebuild that needs contributions.
	 * Class initialisation guarantees it is read only once.
	 */
	private static class ContributionsHolder {
		private final static List<EditorActionsRegistry.EditorContribution> editorContributions;
		
		static {
			editorContributions = new EditorActionsRegistry().getEditorContributions();
		}
	}
	
	private static class Spacer extends Figure {
		
		@Override
		public Dimension getPreferredSize(int wHint, int hHint) {
			// A fixed 10x16 gap that separates the buttons from neighbouring figures in the flow
			// layout.
			return new Dimension(10, 16);
		}
		
	}
}
