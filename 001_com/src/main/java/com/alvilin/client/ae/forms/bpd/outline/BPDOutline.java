/*
 * Shows the diagram of a TWBPDAEModel as a tree in the workbench outline view and keeps that tree
 * in step with changes to the diagram and the library. createControl sets up the tree's providers,
 * input and context menu, then attaches three listeners to the diagram and one library listener to
 * the repository server node; dispose detaches the same four. Diagram and library events may
 * arrive off the UI thread, so the handlers either run directly on the display thread or post the
 * work with asyncExec, and each path checks that the tree control is not disposed before touching
 * it. The content provider remembers the three variable group nodes it has seen so that getParent
 * can place local variables under them.
 */
package com.alvilin.client.ae.forms.bpd.outline;

import com.gartaro.annotation.UIThread;
import com.alvilin.bpd.model.impl.BPDBusinessProcessDiagramImpl;
import com.alvilin.bpd.model.impl.BPDLocalVariableImpl;
import com.alvilin.client.ae.forms.bpd.BPDEditor;
import com.alvilin.client.ae.forms.bpd.model.BPDInputVariables;
import com.alvilin.client.ae.forms.bpd.model.BPDOutputVariables;
import com.alvilin.client.ae.forms.bpd.model.BPDPrivateVariables;
import com.alvilin.client.ae.forms.bpd.model.TWBPDAEModel;
import com.alvilin.client.ae.library.model.TWLibraryItem;
import com.alvilin.client.ae.library.model.AlraNoLibraryModel;
import com.alvilin.client.ae.model.TWWorkbenchContentProvider;
import com.alvilin.client.ae.model.TWWorkbenchLabelProvider;
import com.alvilin.client.ae.server.AlraNoLibraryListener;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.TWModelObjectStructureChangeEvent;
import com.alvilin.client.persistence.common.TWModelObjectStructureChangeListener;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import org.eclipse.gef.EditPartViewer;
import org.eclipse.jface.action.IMenuListener;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.viewers.DecoratingLabelProvider;
import org.eclipse.jface.viewers.IContentProvider;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.views.contentoutline.ContentOutlinePage;

/**
 * AlraNo - BPD Outline.
 *
 */
public class BPDOutline extends ContentOutlinePage {
    /**
     * Null until createControl runs, so classListener tests it before scheduling a refresh.
     */
    TreeViewer viewer;

    private EditPartViewer edit;
    private TWBPDAEModel model;
    private BPDEditor editor;

    /**
     * Only stores the references; no widgets or listeners exist until createControl is called.
     */
    public BPDOutline(EditPartViewer edit, TWBPDAEModel model, BPDEditor editor) {
        super();
        this.edit = edit;
        this.model = model;
        this.editor = editor;
    }

    public boolean isDoGroupByPool() {
        return doGroupByPool;
    }

    public BPDEditor getEditor() {
        return editor;
    }

    private boolean doGroupByPool = true;
    /**
     * Reacts only to library changes whose item is of type TWClass, and only once the tree exists;
     * the refresh is posted to the editor shell's display because library events are not assumed
     * to arrive on the UI thread.
     */
    private AlraNoLibraryListener classListener = new AlraNoLibraryListener() {
        public void libraryChanged(int change, TWLibraryItem item) {
            if (item != null) {
                if (item.getType().equals(POType.TWClass) && viewer != null) {
                    editor.getEditorSite().getShell().getDisplay().asyncExec(new Runnable() {
                        @UIThread
                        public void run() {
                            refreshViewer();
                        }
                    });
                }
            }
        }
    };

    /**
     * The order matters: the viewer must be assigned before createPopupMenuManager runs, because
     * that method builds the menu on viewer.getTree().
     */
    public void createControl(Composite parent) {
        super.createControl(parent);

        viewer = getTreeViewer();
        viewer.setContentProvider(getContentProvider());
        viewer.setLabelProvider(getLabelProvider());
        viewer.setInput(model);
        getSite().registerContextMenu("alrano.bpd.outline.popup",
                createPopupMenuManager(), viewer);
        
		// The diagram is cast to its implementation class because the global listener registration
		// methods are used on that type; a diagram of any other class would throw
		// ClassCastException here.
		BPDBusinessProcessDiagramImpl businessProcess =
		    (BPDBusinessProcessDiagramImpl) model.getDiagram();
		businessProcess.addGlobalPropertyChangeListener(globalPropertyChangeListener);
		businessProcess.addGlobalStructureChangeListener(globalStructureChangeListener);
        businessProcess.addPropertyChangeListener(propertyChangeListener);
        AlraNoLibraryModel.getRepositoryServerNode().addLibraryListener(classListener);
    }

    /**
     * Guards against runnables posted by asyncExec that run after the page's tree has been
     * disposed.
     */
    private void refreshViewer() {
        if (!viewer.getControl().isDisposed()) {
            viewer.refresh();
        }
    }

    /**
     * Removes exactly the listeners added in createControl, so a page that was never given a
     * control would still reach these calls with the same model.
     */
    public void dispose() {
        super.dispose();
        AlraNoLibraryModel.getRepositoryServerNode().removeLibraryListener(classListener);
        BPDBusinessProcessDiagramImpl businessProcess =
            (BPDBusinessProcessDiagramImpl) model.getDiagram();
        businessProcess.removeGlobalPropertyChangeListener(globalPropertyChangeListener);
        businessProcess.removeGlobalStructureChangeListener(globalStructureChangeListener);
        businessProcess.removePropertyChangeListener(propertyChangeListener);
    }

	/**
	 * Diagram-wide property changes: a change named "name", in any letter case, redraws only the
	 * label of the event's source element, while any other property rebuilds the whole tree.
	 */
	private PropertyChangeListener globalPropertyChangeListener = new PropertyChangeListener() {
		public void propertyChange(final PropertyChangeEvent evt) {
            if (viewer.getControl().isDisposed()) return;
			// Display.getCurrent() is null on a thread without a display, so this branch runs only
			// on a UI thread and can update the tree directly; every other thread goes through the
			// asyncExec branch.
			if (org.eclipse.swt.widgets.Display.getCurrent() != null &&
			        Thread.currentThread() == Display.getCurrent().getThread()) {
                if (!viewer.getControl().isDisposed()) {
                    if (evt.getPropertyName().equalsIgnoreCase("name")) {
                        viewer.update(evt.getSource(), null);
                    } else {
                        viewer.refresh();
                    }
                }
			} else {
				// The workbench display is used here, and the runnable repeats the disposed check
				// because the page may close before it runs.
				org.eclipse.swt.widgets.Display asyncDisplay =
					PlatformUI.getWorkbench().getDisplay();
				asyncDisplay.asyncExec(new Runnable() {
                    @UIThread
                    public void run() {
                        if (!viewer.getControl().isDisposed()) {
                            if (evt.getPropertyName().equalsIgnoreCase("name")) {
                                viewer.update(evt.getSource(), null);
                            } else {
                                viewer.refresh();
                            }
                        }
                    }
				});
			}
		}
	};

	/**
	 * Adding or removing any diagram object rebuilds the whole tree, calling refreshViewer on the
	 * thread that reports the change.
	 */
	private TWModelObjectStructureChangeListener globalStructureChangeListener =
		new TWModelObjectStructureChangeListener() {
			public void objectAdded(TWModelObjectStructureChangeEvent evt) {
			    refreshViewer();
			}

			public void objectRemoved(TWModelObjectStructureChangeEvent evt) {
			    refreshViewer();
			}
		};

	/**
	 * Changes on the diagram itself always rebuild the whole tree, using the same thread test as
	 * the global property listener.
	 */
	private PropertyChangeListener propertyChangeListener = new PropertyChangeListener() {
		public void propertyChange(PropertyChangeEvent evt) {
            if (viewer.getControl().isDisposed()) return;
			if (org.eclipse.swt.widgets.Display.getCurrent() != null &&
			        Thread.currentThread() == Display.getCurrent().getThread()) {
                refreshViewer();
			} else {
				org.eclipse.swt.widgets.Display asyncDisplay =
					PlatformUI.getWorkbench().getDisplay();
				asyncDisplay.asyncExec(new Runnable() {
					@UIThread
                    public void run() {
						refreshViewer();
					}
				});
			}
		}
	};

    private IContentProvider getContentProvider() {
        return new TWWorkbenchContentProvider() {
            // These three fields are filled in only by getChildren and read by getParent, so they
            // stay null until the groups have been fetched as children at least once.
            BPDPrivateVariables privVars;
            BPDInputVariables inpVars;
            BPDOutputVariables outpVars;
            // The tree has a single root, the model's diagram, whatever input object is passed in.
            public Object[] getElements(Object element) {
                return new Object[] {model.getDiagram()};
            }

            public Object[] getChildren(Object parentElement) {
                Object[] ret = super.getChildren(parentElement);
                // A null child list from the base provider becomes an empty array so the loop and
                // the viewer never see null.
                if (ret == null) ret = new Object[0];
                for (int i = 0; i < ret.length; i++) {
                    // If several nodes of the same group type appear among children, the last one
                    // seen is the one kept.
                    if (ret[i] instanceof BPDPrivateVariables) privVars = (BPDPrivateVariables)ret[i];
                    else
                    if (ret[i] instanceof BPDInputVariables) inpVars = (BPDInputVariables)ret[i];
                    else
                    if (ret[i] instanceof BPDOutputVariables) outpVars = (BPDOutputVariables)ret[i];
                }
                return ret;
            }

            public Object getParent(Object element) {
                Object parent = super.getParent(element);
                // Only local variables with no parent from the base provider are looked up; the
                // groups are searched in the order private, input, output and the first whose
                // child list contains the element wins, otherwise null is returned.
                if (parent == null && element instanceof BPDLocalVariableImpl) {
                    if (privVars != null && privVars.getChildren().indexOf(element) >= 0) return privVars;
                    else
                    if (inpVars != null && inpVars.getChildren().indexOf(element) >= 0) return inpVars;
                    else
                    if (outpVars != null && outpVars.getChildren().indexOf(element) >= 0) return outpVars;
                }
                return parent;
            }
        };
    }

    private DecoratingLabelProvider getLabelProvider() {
        return new DecoratingLabelProvider(new TWWorkbenchLabelProvider(), null);
    }

    /**
     * Builds a context menu on the tree and attaches it; viewer must already be set.
     */
    public MenuManager createPopupMenuManager() {
        MenuManager menuManager = new MenuManager();
        Menu menu = menuManager.createContextMenu(viewer.getTree());
        menuManager.addMenuListener(new IMenuListener() {
            public void menuAboutToShow(IMenuManager manager) {
                // Each time the menu is about to show, an "additions" separator is added, the
                // group where contributions registered for "alrano.bpd.outline.popup" are placed.
                manager.add(new Separator("additions"));
            }
        });

        viewer.getTree().setMenu(menu);
        return menuManager;
    }

    /**
     * Returns null for every adapter type, so the page offers no adapters to callers.
     */
    public Object getAdapter(Class adapter) {
        return null;
    }

    public Control getControl() {
        return super.getControl();
    }
}
