/*
 * Shows the flow objects of the active BPD editor's diagram in a tree and offers two toolbar
 * actions that open a wiki help page for the selected item in a browser, one for viewing and one
 * for editing. createPartControl builds the viewer, creates the actions and adds them to the
 * toolbar, then passes the active editor to init. init attaches the view to that editor's model,
 * registers three listeners on its diagram and reads the two wiki URL templates from
 * configuration. The listeners keep the tree current, moving the work onto the UI thread when an
 * event arrives on another thread. Both actions check the current user's permission before
 * building a URL from the selected item.
 */
package com.alvilin.client.ae.library.views.help;

import com.gartaro.annotation.UIThread;
import com.alvilin.bpd.component.flowcomponent.activity.model.BPDActivityImpl;
import com.alvilin.bpd.component.flowcomponent.common.model.BPDFlowComponentModel;
import com.alvilin.bpd.model.impl.BPDBusinessProcessDiagramImpl;
import com.alvilin.bpd.model.runtime.BPDBusinessProcessDiagram;
import com.alvilin.bpd.model.runtime.BPDFlowObject;
import com.alvilin.bpd.model.runtime.BPDLane;
import com.alvilin.bpd.model.runtime.BPDPool;
import com.alvilin.client.ae.AEConstants;
import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.I18nMessages;
import com.alvilin.client.ae.forms.bpd.MPBPDEditor;
import com.alvilin.client.ae.forms.bpd.model.TWBPDAEModel;
import com.alvilin.client.ae.model.TWWorkbenchContentProvider;
import com.alvilin.client.ae.model.TWWorkbenchLabelProvider;
import com.alvilin.client.ae.util.BrowserControl;
import com.alvilin.client.delegate.AuthorizationAPIFacadeDelegateFactory;
import com.alvilin.client.delegate.SecurityDelegateFactory;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.TWModelObjectStructureChangeEvent;
import com.alvilin.client.persistence.common.TWModelObjectStructureChangeListener;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.config.TWConfiguration;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.DecoratingLabelProvider;
import org.eclipse.jface.viewers.IContentProvider;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Item;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.part.ViewPart;

public class BPDOnlineHelpView extends ViewPart {
    private static final I18nMessages messages = I18nMessages.getI18nMessages("com.alvilin.client.ae.library.messages");

    /**
     * The fully qualified class name serves as the identifier this view is registered and looked
     * up under.
     */
    public static String VIEW_ID = BPDOnlineHelpView.class.getName();
    
    private TreeViewer viewer;
    private TWBPDAEModel model = null;
    /**
     * These URL templates are static, so all instances share them; they hold null until init runs
     * with an MPBPDEditor, and the actions fill their %TITLE% and %ALRANO_TITLE% placeholders.
     */
    private static String WIKI_URL=null;
    private static String WIKI_EDIT_ACTION=null;
	
	/**
	 * Only an MPBPDEditor is handled; any other editor, or null, leaves the model, listeners and
	 * templates untouched. It uses viewer, so it must run after createPartControl has created it.
	 */
	public void init(IEditorPart editor) {
		if (editor instanceof MPBPDEditor) {
            model = ((MPBPDEditor)editor).getModel();
            BPDBusinessProcessDiagramImpl businessProcess = (BPDBusinessProcessDiagramImpl) model.getDiagram();
            businessProcess.addGlobalPropertyChangeListener(globalPropertyChangeListener);
            businessProcess.addGlobalStructureChangeListener(globalStructureChangeListener);
            businessProcess.addPropertyChangeListener(propertyChangeListener);

        	// Resetting the input makes getElements return this model's diagram as the single
        	// root.
        	viewer.setInput(model);
    		// Surrounding whitespace is trimmed so the configured values can be used directly as
    		// URL templates.
    		WIKI_URL = TWConfiguration.getInstance().getAuthoringEnvironment().getProcessHelpWikiUrlView().trim();
    		WIKI_EDIT_ACTION = TWConfiguration.getInstance().getAuthoringEnvironment().getProcessHelpWikiUrlEdit().trim();

            refreshViewer();
		}
	}
	
	
 
	@Override
	public void createPartControl(Composite parent) {
        // The viewer is created first because init, called at the end of this method, sets its
        // input and refreshes it.
        viewer = new TreeViewer(parent, SWT.MULTI | SWT.H_SCROLL | SWT.V_SCROLL);
        viewer.setContentProvider(this.getContentProvider());
        viewer.setLabelProvider(this.getLabelProvider());
        viewer.setInput(model);
        // Actions must exist before setupToolbarAction adds them to the toolbar.
        createActions();
        setupToolbarAction();
        
        
		// If no page is active, the view stays empty until init is called with an editor.
		IWorkbenchPage page = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
		if(page!=null)
			init(page.getActiveEditor());
        
	}
 
	@Override
	public void setFocus() {
			
	}

	
    /**
     * The tree has two levels: the diagram is the only root, and its children are the flow objects
     * of every lane in the first pool. Any other element, including a flow object, gets a
     * zero-length array, so it shows as a leaf.
     */
    private IContentProvider getContentProvider() {
        return new TWWorkbenchContentProvider() {



            @Override
            public Object[] getElements(Object inputElement) {
                if (model != null) {
                    return new Object[]{model.getDiagram()};
                }
                return new Object[0];
            }


            @Override
            public Object[] getChildren(Object element) {
                Object[] ret = new Object[0];
                
                // Children are read from the view's model rather than from element, so they match
                // element only when element is that model's diagram.
                if (element instanceof BPDBusinessProcessDiagram) {
                  BPDBusinessProcessDiagram diagram = (BPDBusinessProcessDiagram) element;
                  ArrayList allActivities = new ArrayList();
                  // collects the flow objects of every lane of the first pool, except start and end
                  for(Iterator iterator = ((BPDPool)model.getDiagram().getPools().get(0)).getLanes().iterator(); iterator.hasNext();)
                  {
                    BPDLane lane = (BPDLane)iterator.next();
                    List flowObjects = lane.getFlowObjects();
                    for(Iterator it = flowObjects.iterator(); it.hasNext();)
                    {
                      BPDFlowObject flowObject = (BPDFlowObject)it.next();
                      // Names are compared exactly, so only objects named exactly "Start" or "End"
                      // are skipped. For example, lanes holding Start, Task1, End and Task2 yield
                      // Task1 and Task2.
                      if(!flowObject.getName().equals("Start") && !flowObject.getName().equals("End"))
                        allActivities.add(flowObject);
                    }

                  }

                
                  // With nothing collected, ret stays the zero-length array set above.
                  if(allActivities.size() > 0)
                      ret = allActivities.toArray();
                }
                 return ret;
            }


            @Override
            public Object getParent(Object element) {
                return super.getParent(element);
            }
        };
    }
    
    /**
     * Returns the label provider for the viewer.
     * 
     * @return The label provider.
     */
    private DecoratingLabelProvider getLabelProvider() {
        // A null decorator means labels come from TWWorkbenchLabelProvider alone.
        return new DecoratingLabelProvider(new TWWorkbenchLabelProvider(), null);
    }

    /**
     * Refreshing is skipped once the tree control has been disposed; all three listeners and init
     * go through here.
     */
    private void refreshViewer() {
        if (!viewer.getControl().isDisposed()) {
            viewer.refresh();
        }        
    }
    
    
    /**
     * Reacts to property changes anywhere in the diagram. A change named "name" (in any letter
     * case) relabels only the source element, while any other property refreshes the whole tree.
     */
    private PropertyChangeListener globalPropertyChangeListener = new PropertyChangeListener() {
        public void propertyChange(final PropertyChangeEvent evt) {
            //we want to ignore changes if the treeviewer is disposed since this can cause an exception to be thrown
            if (viewer.getControl().isDisposed()) {
                return;
            }

            //if we are already on the UI thread just go ahead and do the update
            if (Display.getCurrent() != null && Thread.currentThread() == Display.getCurrent().getThread()) {

                if (!viewer.getControl().isDisposed()) {
                    if (evt.getPropertyName().equalsIgnoreCase("name")) {
                        viewer.update(evt.getSource(), null);
                    } else {
                        viewer.refresh();
                    }
                 }
                return;
            } else {
                // Off the UI thread, the update is queued on the workbench display with asyncExec,
                // which returns without waiting for it to run.
                final Display asyncDisplay = PlatformUI.getWorkbench().getDisplay();
                asyncDisplay.asyncExec(new Runnable() {

                    @UIThread
                    public void run() {
                        // Disposal is checked again because the control may be disposed between
                        // queuing and running.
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
     * Any object added to or removed from the diagram refreshes the whole tree. This listener
     * calls refreshViewer directly, without the thread check the property listeners do.
     */
    private TWModelObjectStructureChangeListener globalStructureChangeListener = new TWModelObjectStructureChangeListener() {


        @Override
        public void objectAdded(TWModelObjectStructureChangeEvent event) {
            refreshViewer();
        }

        @Override
        public void objectRemoved(TWModelObjectStructureChangeEvent event) {
            refreshViewer();
        }

    };

    /**
     * Listens to the diagram's own properties, and any change refreshes the whole tree, using the
     * same thread handling as the global listener.
     */
    private PropertyChangeListener propertyChangeListener = new PropertyChangeListener() {

        public void propertyChange(final PropertyChangeEvent evt) {
            //we want to ignore changes if the treeviewer is disposed since this can cause an exception to be thrown
            if (viewer.getControl().isDisposed()) {
                return;
            }
            //if we are already on the UI thread just go ahead and do the update
            if (Display.getCurrent() != null && Thread.currentThread() == Display.getCurrent().getThread()) {
                refreshViewer();
                return;
            } else {
                final Display asyncDisplay = PlatformUI.getWorkbench().getDisplay();
                asyncDisplay.asyncExec(new Runnable() {

                    @UIThread
                    public void run() {

                        refreshViewer();
                    }
                });
            }
        }

    };

    private Action viewOnlineHelpAction;
    private Action editOnlineHelpAction;
    

	private void createActions(){
		
		
			// The user's id is converted to a BigDecimal for the permission check; a denial shows
			// an error dialog. A URL is opened only when the first selected item holds a
			// BPDFlowObject.
			viewOnlineHelpAction = new Action(messages.getString("BPDOnlineHelpView.viewPage"),Action.AS_PUSH_BUTTON){
				@Override
				public void run(){
                    try {
                        boolean canView = AuthorizationAPIFacadeDelegateFactory.getInstance().newInstance()
                                .processHelp_canView(ID.getBigDecimal(SecurityDelegateFactory.getInstance().newInstance().getCurrentUserId(null)));
                        if (canView) {

				 	Item[] items = viewer.getTree().getSelection();
	                if (items.length>0 && items[0].getData() instanceof BPDFlowObject) {
	                    try {
		                    BPDFlowComponentModel model = ((BPDFlowObject)items[0].getData()).getComponent();
		                    String itemTitle, alranoTitle;
		                    // An activity with a non-empty help topic uses the encoded topic for
		                    // both placeholders. Otherwise %ALRANO_TITLE% gets the encoded
		                    // "diagram name / item text" and %TITLE% gets the encoded object id;
		                    // diagram "Order" and item "Approve" give "Order+%2F+Approve".
		                    if ((model instanceof BPDActivityImpl) && (((BPDActivityImpl)model).getHelpTopic()!=null) && !(((BPDActivityImpl)model).getHelpTopic().equals(""))) {
		                        itemTitle = URLEncoder.encode(((BPDActivityImpl)model).getHelpTopic(), "UTF-8");
		                        alranoTitle = itemTitle;
		                    } else {
		                        String objectID = ((BPDFlowObject)items[0].getData()).getBpmnId().getObjectId();
		                        String objectName = items[0].getText();
		                        String componentName = BPDOnlineHelpView.this.model.getName();
		                        itemTitle = URLEncoder.encode(componentName + " / " + objectName, "UTF-8");
		                        alranoTitle = URLEncoder.encode(objectID, "UTF-8");
		                    }
		                    // replaceAll treats its arguments as regular expressions, but
		                    // URL-encoded values never contain '$' or '\', so the replacement text
		                    // is inserted literally.
		                    String redirectUrl = WIKI_URL.replaceAll("%TITLE%", alranoTitle);
		                    redirectUrl = redirectUrl.replaceAll("%ALRANO_TITLE%", itemTitle);
		                    BrowserControl.displayURL(redirectUrl);
	                    } catch (UnsupportedEncodingException e) {
							// UTF-8 is a charset every Java platform must support, so this only
							// wraps a checked exception.
							throw new RuntimeException(e);
	                    }

	                }
                        } else {
                            MessageDialog.openError(null, messages.getString("BPDOnlineHelpView.title.accessDenied"), messages.getString("BPDOnlineHelpView.body.accessDenied"));
                        }
                    } catch (AlraNoException e) {
                        // A failure in the authorization or security delegates is printed, and the
                        // action ends without opening a page or showing a dialog.
                        e.printStackTrace();
                    }
			}};
			viewOnlineHelpAction.setImageDescriptor(AEPlugin.getAEPlugin().getImageDescriptor(AEConstants.IMAGE_BPD_ONLINE_HELP_VIEW_16x16));
			
			
			
			// Works like the view action but checks edit permission and fills the edit template.
			// It casts the selected item's data to BPDFlowObject without checking its type first.
			editOnlineHelpAction = new Action(messages.getString("BPDOnlineHelpView.editPage"),Action.AS_PUSH_BUTTON){
				@Override
				public void run(){
                    try {
                        boolean canEdit = AuthorizationAPIFacadeDelegateFactory.getInstance().newInstance()
                                .processHelp_canEdit(ID.getBigDecimal(SecurityDelegateFactory.getInstance().newInstance().getCurrentUserId(null)));
                        if (canEdit) {
                        Item[] items = viewer.getTree().getSelection();
                        if (items.length > 0) {
                            try {
		                    BPDFlowComponentModel model = ((BPDFlowObject)items[0].getData()).getComponent();
		                    String itemTitle, alranoTitle;
		                    if ((model instanceof BPDActivityImpl) && (((BPDActivityImpl)model).getHelpTopic()!=null) && !(((BPDActivityImpl)model).getHelpTopic().equals(""))) {
		                        itemTitle = URLEncoder.encode(((BPDActivityImpl)model).getHelpTopic(), "UTF-8");
		                        alranoTitle = itemTitle;
		                    } else {
		                        String objectID = ((BPDFlowObject)items[0].getData()).getBpmnId().getObjectId();
		                        String objectName = items[0].getText();
		                        String componentName = BPDOnlineHelpView.this.model.getName();
		                        itemTitle = URLEncoder.encode(componentName + " / " + objectName, "UTF-8");
		                        alranoTitle = URLEncoder.encode(objectID, "UTF-8");
		                    }
		                    
		                    String redirectUrl = WIKI_EDIT_ACTION.replaceAll("%TITLE%", alranoTitle);
		                    redirectUrl = redirectUrl.replaceAll("%ALRANO_TITLE%", itemTitle);
		                    BrowserControl.displayURL(redirectUrl);
                            } catch (UnsupportedEncodingException e) {
								// This RuntimeException, and any other failure here, is caught by
								// the catch of Exception below and only printed.
								throw new RuntimeException(e);
                            }
                        }
                        } else {
                            MessageDialog.openError(null, messages.getString("BPDOnlineHelpView.title.accessDenied"), messages.getString("BPDOnlineHelpView.body.accessDenied"));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
			}};
			editOnlineHelpAction.setImageDescriptor(AEPlugin.getAEPlugin().getImageDescriptor(AEConstants.IMAGE_BPD_ONLINE_HELP_EDIT_16x16));
		
	}
	
	private void setupToolbarAction(){
		// Buttons appear in the order added, view before edit; createActions must have run first
		// so neither action is null.
		IToolBarManager tbm = this.getViewSite().getActionBars().getToolBarManager();
		tbm.add(viewOnlineHelpAction);
		tbm.add(editOnlineHelpAction);
	}
}
