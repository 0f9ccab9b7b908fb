package com.alvilin.client.ae.sm.forms.service.monitoring.view;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.ae.AEConstants;
import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.forms.bpd.monitoring.views.JavaScriptExecutionView;
import com.alvilin.client.ae.forms.editor.TWEditorsRegistry;
import com.alvilin.client.ae.forms.inspector.IExecutionStatePage;
import com.alvilin.client.ae.forms.inspector.ProcessInspectorResources;
import com.alvilin.client.ae.library.model.TWLibraryItem;
import com.alvilin.client.ae.library.model.AlraNoLibraryModel;
import com.alvilin.client.ae.server.TWServerJob;
import com.alvilin.client.ae.sm.SMConstants;
import com.alvilin.client.ae.sm.ServiceModelerPlugin;
import com.alvilin.client.ae.sm.forms.service.MPServiceEditor;
import com.alvilin.client.ae.sm.forms.service.heatmap.ServiceMarker;
import com.alvilin.client.ae.sm.forms.service.monitoring.model.DebugServiceInstanceData;
import com.alvilin.client.persistence.TWProcessItem;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.server.ejb.workflow.ServiceInstanceDescriptor;
import com.alvilin.server.ejb.workflow.ServiceInstanceNodeDescriptor;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Category;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.draw2d.ColorConstants;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.Label;
import org.eclipse.draw2d.PositionConstants;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.DecoratingLabelProvider;
import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.part.Page;

/**
 * Shows the status of the current running Service.
 * <br>
 */
public class ServiceExecutionStatusPage extends Page implements IExecutionStatePage
{
    /** Logger of this page. */
    private final static Category logger = Category.getInstance(ServiceExecutionStatusPage.class);

    /** Message shown if no Service Instance Data is available. */
    private final static String STATUS_NOT_LOADED = "No Service Instance Selected";

    /** Icon used for flow objects with one token. */
    private final static Image SINGLE_TOKEN = AEPlugin.getAEPlugin().getImage(AEConstants.IMAGE_TOOLS_SINGLE_TOKEN_16x16);

    /** Icon used for flow objects with multiple tokens. */
    private final static Image MULTI_TOKEN = AEPlugin.getAEPlugin().getImage(AEConstants.IMAGE_TOOLS_MULTI_TOKEN_16x16);

    /** Viewer showing the service instance hierarchy. */
    private TreeViewer viewer;

    /** Current descriptor */
    private ServiceInstanceDescriptor currentDescriptor = null;

    /** Action: show or hide tokens. */
    private IAction tokenToggleAction = null;

    /** Action: reload Service Instance Data from Server. */
    private IAction refreshAction = null;

    /** Instance data used in debug mode. */
    private DebugServiceInstanceData debugInstanceData;

    /** The used flow objects marker. */
    private ServiceMarker marker;

    /** The service editor. */
    private MPServiceEditor serviceEditor;

    /** True if the current page is active. */
    private boolean isActive;

    /**
     * Inner class <code>ViewContentProvider</code> provides the content
     * for the viewer shown on this page. The content is the node hierarchy
     * of the current service instance, wrapped in adapters.
     *
     * <br>
     */
    class ViewContentProvider implements IStructuredContentProvider, ITreeContentProvider
    {
        /** Mapping from descriptor to the correct adapter. */
        private Map<ServiceInstanceNodeDescriptor, ServiceInstanceNodeDescriptorAdapter> nodesToAdapters;

        /**
         * Called when the viewer model changes. Rebuilds the adapters
         * for the nodes of the new input.
         *
         * @param v viewer, unused.
         * @param oldInput old input object model.
         * @param newInput new input object model.
         */
        @SuppressWarnings("unused")
        public void inputChanged(Viewer v, Object oldInput, Object newInput)
        {
            // The map is replaced on every input change, so adapters from an earlier descriptor
            // are never returned for the new tree. Non-descriptor inputs such as status strings
            // leave it empty.
            nodesToAdapters = CollectionsFactory.newHashMap();
            if (newInput instanceof ServiceInstanceDescriptor)
            {
                ServiceInstanceNodeDescriptor rootNode = ((ServiceInstanceDescriptor)newInput).getRootNode();
                // Adapters are built once, up front, so getParent and getChildren can hand the
                // viewer the same adapter instance for a node each time it is asked.
                doCreateAdapters(rootNode);
            }
        }

        /**
         * Gets an adapter for the given node.
         *
         * @param node which is contained in a corresponding adapter.
         * @return adapter for the given node.
         */
        public ServiceInstanceNodeDescriptorAdapter getAdapter(ServiceInstanceNodeDescriptor node)
        {
            // Returns null for a node that was not part of the current input's hierarchy.
            return nodesToAdapters.get(node);
        }

        /**
         * Creates adapters for the given node descriptor and all of its children.
         *
         * @param parentNode node descriptor of which we want adapters created.
         */
        private void doCreateAdapters(ServiceInstanceNodeDescriptor parentNode)
        {
            // Nodes are map keys, so two nodes that compare equal share the adapter of whichever
            // was visited last.
            ServiceInstanceNodeDescriptorAdapter rootNodeAdapter = new ServiceInstanceNodeDescriptorAdapter(parentNode);
            nodesToAdapters.put(parentNode, rootNodeAdapter);
            // A null child list marks a leaf; an empty list also adds nothing.
            if (parentNode.getChildren() != null)
            {
                for (ServiceInstanceNodeDescriptor node : parentNode.getChildren())
                {
                    doCreateAdapters(node);
                }
            }
        }


        /**
         * Called when disposing the viewer, not used.
         *
         * <br>
         */
        public void dispose()
        {
        }

        /**
         *
         * Gets the elements for the tree.
         * If the inputObject is a {@link ServiceInstanceDescriptor}, then returns
         * the adapter of its root node.
         *
         * @param inputElement
         * @return the root elements.
         */
        public Object[] getElements(Object inputElement)
        {
            if (logger.isDebugEnabled()) {
                logger.debug("BEGIN: getElements(), inputElement = " + inputElement);
            }
            if (inputElement instanceof ServiceInstanceDescriptor)
            {
                ServiceInstanceNodeDescriptor rootNode = ((ServiceInstanceDescriptor)inputElement).getRootNode();

                // A single root adapter is returned. A string input such as "Loading execution
                // state ..." falls to the empty branch, so the tree shows nothing for it.
                return new Object[] { nodesToAdapters.get(rootNode) };
            }
            else
            {
                return new Object[0];
            }
        }

        /* (non-Javadoc)
         * @see org.eclipse.jface.viewers.ITreeContentProvider#getParent(java.lang.Object)
         */
        public Object getParent(Object child)
        {
            if (logger.isDebugEnabled()) {
                logger.debug("BEGIN: getParent(), child = " + child);
            }
            if (child instanceof ServiceInstanceNodeDescriptorAdapter)
            {
                // Only a parent that is itself a node descriptor maps to an adapter; any other
                // parent, including null, ends at null and makes this element a top-level item.
                Object parent = ((ServiceInstanceNodeDescriptorAdapter)child).getNode().getParent();
                if (parent instanceof ServiceInstanceNodeDescriptor)
                {
                    return nodesToAdapters.get((ServiceInstanceNodeDescriptor)parent);
                }
            }
            return null;
        }

        /*
         * (non-Javadoc)
         * @see org.eclipse.jface.viewers.ITreeContentProvider#getChildren(java.lang.Object)
         */
        public Object[] getChildren(Object parent)
        {
            if (logger.isDebugEnabled()) {
                logger.debug("BEGIN: getChildren(), parent = " + parent);
            }
            if (parent instanceof ServiceInstanceNodeDescriptorAdapter)
            {
                List children = ((ServiceInstanceNodeDescriptorAdapter) parent).getNode().getChildren();
                if (children != null)
                {
                    Iterator iter = children.iterator();
                    // The result array matches the child list in size and order; a child without
                    // an adapter leaves a null slot.
                    ServiceInstanceNodeDescriptorAdapter[] result = new ServiceInstanceNodeDescriptorAdapter[children.size()];
                    int i = 0;
                    while (iter.hasNext())
                    {
                        ServiceInstanceNodeDescriptor currentNode = (ServiceInstanceNodeDescriptor)iter.next();
                        result[i] = nodesToAdapters.get(currentNode);
                        i++;
                    }

                    return result;
                }
                else
                {
                    return new Object[0];
                }
            }
            else
            {
                return new Object[0];
            }
        }

        /* (non-Javadoc)
         * @see org.eclipse.jface.viewers.ITreeContentProvider#hasChildren(java.lang.Object)
         */
        public boolean hasChildren(Object parent)
        {
            if (parent instanceof ServiceInstanceNodeDescriptorAdapter)
            {
                List children = ((ServiceInstanceNodeDescriptorAdapter) parent).getNode().getChildren();
                // An empty but non-null child list still reports true, so the node shows an expand
                // arrow that opens onto nothing.
                return (children != null) ;
            }
            else
            {
                return false;
            }

        }

    }

    /**
     * Inner class that provides labels for the elements in the viewer.
     * The provided labels will show the hierarchy of the service instance nodes.
     *
     * <br>
     */
    class ViewLabelProvider extends LabelProvider
    {
        /**
         * Provides a text representation of a tree node.
         *
         * @param obj object for which we want a label.
         * @return representatitve text.
         */
        public String getText(Object obj)
        {
            if (obj instanceof ServiceInstanceNodeDescriptorAdapter)
            {
                ServiceInstanceNodeDescriptor node = ((ServiceInstanceNodeDescriptorAdapter)obj).getNode();
                return node.getName();
            }
            else
            {
                return String.valueOf(obj);
            }
        }


        /**
         * Provides icons for the elements in the tree.
         *
         * @param obj object for which we want an icon.
         * @return the representative icon, or null if none is known.
         */
        public Image getImage(Object obj)
        {
            if (obj instanceof ServiceInstanceNodeDescriptorAdapter)
            {
                ServiceInstanceNodeDescriptor node = ((ServiceInstanceNodeDescriptorAdapter)obj).getNode();

                // An execution context gets the service icon, a stack or job the instance icon, a
                // local namespace or variable the variable icon; any other type gets no icon. The
                // same codes are used by the filter, the double-click handler and the token logic
                // below.
                switch (node.getType()) {
                    case ServiceInstanceNodeDescriptor.TYPE_EXECUTION_CONTEXT:
                        return ServiceModelerPlugin.getServiceModelerPlugin().getImage(SMConstants.IMAGE_SERVICE_16x16);

                    case ServiceInstanceNodeDescriptor.TYPE_EXECUTION_STACK:
                        return AEPlugin.getAEPlugin().getImage(AEConstants.IMAGE_BPD_MONITOR_BPD_INSTANCE_16x16);

                    case ServiceInstanceNodeDescriptor.TYPE_EXECUTION_JOB:
                        return AEPlugin.getAEPlugin().getImage(AEConstants.IMAGE_BPD_MONITOR_BPD_INSTANCE_16x16);

                    case ServiceInstanceNodeDescriptor.TYPE_LOCAL_NAMESPACE:
                        return AEPlugin.getAEPlugin().getImage(AEConstants.IMAGE_BPD_OUTLINE_PRIVATE_VARIABLE_16x16);

                    case ServiceInstanceNodeDescriptor.TYPE_VARIABLE:
                        return AEPlugin.getAEPlugin().getImage(AEConstants.IMAGE_BPD_OUTLINE_PRIVATE_VARIABLE_16x16);

                    default:
                        break;
                }
            }
            return null;
        }
    }

    /**
     * Inner class <code>ViewContentFilter</code> removes local namespace nodes
     * from the tree.
     */
    private class ViewContentFilter extends ViewerFilter
    {
        /* (non-Javadoc)
         * @see org.eclipse.jface.viewers.ViewerFilter#select(org.eclipse.jface.viewers.Viewer, java.lang.Object, java.lang.Object)
         */
        @SuppressWarnings("unused")
        public boolean select(Viewer viewer, Object parentElement, Object element)
        {
            // Local namespace nodes and their whole subtrees are hidden from the tree, though they
            // still receive adapters.
            if (element instanceof ServiceInstanceNodeDescriptorAdapter)
            {
                ServiceInstanceNodeDescriptor node = ((ServiceInstanceNodeDescriptorAdapter)element).getNode();
                int type = node.getType();
                return (type != ServiceInstanceNodeDescriptor.TYPE_LOCAL_NAMESPACE);
            }
            else
            {
                return true;
            }
        }

    }

    /**
     * Gets the tree viewer.
     *
     * @return the tree viewer.
     */
    public TreeViewer getViewer() {
        return viewer;
    }

    /**
     * Creates the controls shown on this page.
     *
     * @param parent widget that is the parent of the controls.
     */
    public void createControl(Composite parent)
    {
        // SWT.MULTI lets several nodes be selected at once, but the double-click handler below
        // acts only on the first selected element.
        viewer = new TreeViewer(parent, SWT.MULTI | SWT.H_SCROLL | SWT.V_SCROLL);
        viewer.setContentProvider(new ViewContentProvider());
        viewer.setLabelProvider(new DecoratingLabelProvider(new ViewLabelProvider(), PlatformUI.getWorkbench().getDecoratorManager().getLabelDecorator()));
        viewer.addFilter(new ViewContentFilter());

        viewer.addDoubleClickListener(new IDoubleClickListener(){
            public void doubleClick(DoubleClickEvent event)
            {
                IStructuredSelection selection = (IStructuredSelection)event.getSelection();
                Object obj = selection.getFirstElement();
                if (obj instanceof ServiceInstanceNodeDescriptorAdapter)
                {
                    ServiceInstanceNodeDescriptor node = ((ServiceInstanceNodeDescriptorAdapter)obj).getNode();

                    // Variable nodes open the script view and evaluate the node name under the
                    // "tw.local." prefix. For a node named "x", the script is "tw.local.x".
                    if (node.getType() == ServiceInstanceNodeDescriptor.TYPE_VARIABLE)
                    {
                        try
                        {
                            JavaScriptExecutionView jsView = (JavaScriptExecutionView)getSite().getPage().showView("com.alvilin.client.ae.forms.bpd.monitoring.views.JavaScriptExecutionView");
                            String namespace = "tw.local.";
                            jsView.setScriptAndExecute(namespace + node.getName());
                        }
                        catch (PartInitException e)
                        {
                            AEPlugin.getAEPlugin().handleException(e);
                        }
                    }
                    else if (node.getType() == ServiceInstanceNodeDescriptor.TYPE_EXECUTION_JOB) {
                        TWLibraryItem item = AlraNoLibraryModel.getRepositoryServerNode().findLibraryItem(node.getProcessRef());
                        if (item != null) {
                            TWEditorsRegistry.getInstance().openAlraNoItem(item);
                        }
                        else {
                            logger.error("Cannot find Service:\nVersioningContext." +
                                    "nullo" + "\ndata.getRootVersioningContext = " + node.getProcessRef() +
                                    "\nRSN.getLVC = " + AlraNoLibraryModel.getRepositoryServerNode().getLibraryVersioningContext());
                            MessageDialog.openInformation(null, "Cannot find Service", "Cannot find the Service.");
                        }
                    }

                }
            }
        });

        // Markers drawn on the diagram outlive this viewer unless they are cleared when the
        // control goes away.
        viewer.getControl().addDisposeListener(new DisposeListener() {
            public void widgetDisposed(@SuppressWarnings("unused") DisposeEvent e) {
                if (marker != null) {
                    marker.cleanAllObjects();
                }
            }
        });

        // A plain string input yields an empty tree, since getElements only handles descriptors.
        viewer.setInput(STATUS_NOT_LOADED);

        // The menu manager must exist before registration so that other contributions can fill the
        // "additions" group.
        getSite().registerContextMenu("alrano.service.executionStatusPage.popup", createPopupMenuManager(), viewer);
        // The actions must exist before contributeToActionBars adds them to the toolbar.
        makeActions();
        contributeToActionBars();

        getSite().setSelectionProvider(viewer);
    }

    public void dispose() {
        // The selection provider is cleared so the site no longer refers to a disposed viewer;
        // first, as the platform's dispose lets go of the site.
        getSite().setSelectionProvider(null);
        super.dispose();
    }

    /**
     * Creates the popup menu manager for the page.
     *
     * @return the popup menu manager.
     */
    public MenuManager createPopupMenuManager() {
        MenuManager menuManager = new MenuManager();
        Menu menu = menuManager.createContextMenu(viewer.getTree());
        // The menu is rebuilt each time it opens, so contributions reflect the current selection.
        menuManager.setRemoveAllWhenShown(true);
        menuManager.add(new Separator("additions"));
        viewer.getTree().setMenu(menu);
        return menuManager;
    }

    /**
     * Called by the Inspector Page.
     *
     * @param part which has changed.
     * @param selection selected items
     */
    public void selectionChanged(IWorkbenchPart part, ISelection selection)
    {
        if (logger.isDebugEnabled()) {
            logger.debug("BEGIN: selectionChanged()");
        }
        // A debug instance as the first selected element loads that instance. A call with both
        // part and selection null clears the page. Any other selection leaves the page unchanged.
        if (selection instanceof IStructuredSelection
            && (((IStructuredSelection)selection).getFirstElement() instanceof DebugServiceInstanceData))
        {
            DebugServiceInstanceData selectedElement = (DebugServiceInstanceData)((IStructuredSelection)selection).getFirstElement();

            setCurrentInstanceInDebug(selectedElement);
        }
        else if (part==null && selection == null)
        {
            setCurrentInstanceInDebug(null);
        }
    }

    /*
     * Gets the instance data for the debug mode.
     *
     * @return the instance data.
     */
    public DebugServiceInstanceData getDebugInstanceData() {
        return debugInstanceData;
    }

    /**
     * Associates this Page to an Instance Data and loads its execution state.
     *
     * @param instanceData instance data to show.
     */
    private void setCurrentInstanceInDebug(DebugServiceInstanceData instanceData)
    {
        debugInstanceData  = instanceData;
        if (instanceData != null)
        {
            // The placeholder stays in place until the job returns; a null descriptor from the
            // server leaves it shown.
            viewer.setInput("Loading execution state ...");
            TWServerJob job = new TWServerJob("Load execution state")
            {
                protected Object doServerOperation(IProgressMonitor monitor) throws Exception
                {
                    // Runs off the UI thread; only doUpdateUI touches the viewer.
                    return instanceData.getServiceInstanceDescriptor();
                }

                protected void doUpdateUI(Object serverOperationObject)
                {
                    ServiceInstanceDescriptor descriptor = (ServiceInstanceDescriptor)serverOperationObject;
                    if (descriptor != null)
                    {
                        viewer.setInput(descriptor);
                        viewer.expandAll();
                        // The descriptor must be stored before showAllTokens runs, because token
                        // positions are read from currentDescriptor.
                        currentDescriptor = descriptor;
                        showAllTokens();
                    }
                }
            };
            // A system job runs without a progress dialog for the user.
            job.setSystem(true);
            job.schedule();
        }
        else
        {
            viewer.setInput(STATUS_NOT_LOADED);
        }
    }

    /**
     * Sets buttons and menus of this page's toolbar.
     */
    private void contributeToActionBars()
    {
        IActionBars bars = getSite().getActionBars();
        fillLocalToolBar(bars.getToolBarManager());
    }

    /**
     * Sets buttons and menus of this page's toolbar.
     *
     * @param manager toolbar manager.
     */
    private void fillLocalToolBar(IToolBarManager manager)
    {
        manager.add(refreshAction);
        manager.add(tokenToggleAction);
        manager.add(new Separator());
    }

    /**
     * Creates the actions supported by this view.
     */
    private void makeActions()
    {
        tokenToggleAction = new Action("Toggle Show Token Positions", IAction.AS_CHECK_BOX)
        {
            public void run()
            {
                showAllTokens();
            }
        };
        // Tokens are shown by default. The action's check state is the one that showAllTokens
        // reads.
        tokenToggleAction.setChecked(true);
        tokenToggleAction.setImageDescriptor(AEPlugin.getAEPlugin().getImageDescriptor(AEConstants.IMAGE_BPD_TOOLS_TOKEN_TOGGLE_16x16));
        tokenToggleAction.setToolTipText("Toggles token display on diagram.");


        refreshAction = new Action()
        {
            public void run()
            {
                // Refresh reloads the last debug instance. If there is none, it resets the page to
                // the not-loaded message.
                setCurrentInstanceInDebug(debugInstanceData);
            }
        };
        refreshAction.setText("Refresh Execution State");
        refreshAction.setImageDescriptor(AEPlugin.getAEPlugin().getImageDescriptor(AEConstants.IMAGE_COMMON_REFRESH_16x16));
        refreshAction.setDisabledImageDescriptor(AEPlugin.getAEPlugin().getImageDescriptor(AEConstants.IMAGE_COMMON_REFRESH_DISABLED_16x16));
        refreshAction.setToolTipText("Refreshes the Service Execution State from Server.");
    }

    /**
     * Gives the focus to the viewer.
     */
    public void setFocus()
    {
        viewer.getControl().setFocus();
    }

    /**
     * Gets the control used to render this page.
     *
     * @return the control.
     */
    public Control getControl()
    {
        return viewer.getControl();
    }

    /**
     * Gets the viewer.
     *
     * @return the viewer.
     */
    public TreeViewer getTreeViewer()
    {
        return viewer;
    }

    /**
     * Executes the JavaScript expression.
     *
     * @param preparedData pre-calculated data, which was returned by prepareExecuteScript() method.
     * @param script expression.
     * @return the result of JavaScript evaluation.
     * @throws Exception if any exception occurs.
     */
    @SuppressWarnings("unused")
    public Object executeScript(Object preparedData, String script) throws Exception
    {
        // Throws NullPointerException when no debug instance is set, despite canExecuteScript
        // always returning true.
        return getDebugInstanceData().evaluateExpression(script);
    }

    /**
     * Checks if the execution of JavaScript expression is possible.
     *
     * @return true.
     */
    public boolean canExecuteScript()
    {
        return true;
    }

    /**
     * Pre-generates the data for JavaScript expression execution.
     *
     * @return null.
     */
    public Object prepareExecuteScript()
    {
        return null;
    }

    /**
     * Applies the given editor. Used for showing token marks on the associated editor.
     *
     * @param editor editor to use.
     */
    public void setActiveEditor(IEditorPart editor)
    {
        // Clean the old object
        if (marker != null)
        {
            // Marks on the previous editor are cleared before the new editor is bound, so they do
            // not linger.
            marker.cleanAllObjects();
            marker = null;
        }

        if (editor instanceof MPServiceEditor)
        {
            serviceEditor = (MPServiceEditor)editor;
            // Only a service editor gets a marker. For any other editor the marker stays null and
            // no tokens are drawn, while serviceEditor keeps its last value.
            marker = new ServiceMarker(serviceEditor.getServiceEditor());
            marker.setLabelOffset(new Point(-2, 9));
            showAllTokens();
        }
    }

    /**
     * Sets whether this page is the active inspector and redraws the tokens.
     *
     * @param isActive true iff this page becomes active inspector.
     */
    public void setActive(boolean isActive)
    {
        this.isActive = isActive;
        showAllTokens();
    }

    /**
     * Collects the execution trace nodes (type 3) of the given node and all
     * of its descendants into the given list.
     *
     * @param node node of which we want the execution states.
     * @param ret list receiving the found nodes.
     */
    private void recursiveGetExecutionStates(ServiceInstanceNodeDescriptor node, List<ServiceInstanceNodeDescriptor> ret) {
        // Execution job nodes are collected in depth-first pre-order, with a parent before its children.
        if (node.getType() == ServiceInstanceNodeDescriptor.TYPE_EXECUTION_JOB) {
            ret.add(node);
        }
        if (node.getChildren() != null && node.getChildren().size() > 0) {
            for (ServiceInstanceNodeDescriptor nd : node.getChildren()) {
                recursiveGetExecutionStates(nd, ret);
            }
        }
    }

    /**
     * Gets a list of all execution state nodes
     *
     * @return a list of execution state nodes.
     */
    private List<ServiceInstanceNodeDescriptor> getExecutionStates()
    {
        List<ServiceInstanceNodeDescriptor> ret = CollectionsFactory.newArrayList();
        if (currentDescriptor != null) {
            recursiveGetExecutionStates(currentDescriptor.getRootNode(), ret);
        }
        return ret;
    }

    /**
     * Gets the process item related to the given ID.
     *
     * @param twitem id of the item.
     * @return the process item.
     */
    private TWProcessItem getProcessItem(ID<POType.ProcessItem> twitem) {
        List items = serviceEditor.getServiceModel().getService().getProcessItems();
        for (Object item1 : items) {
            TWProcessItem item = (TWProcessItem)item1;
            // Returns null when the service holds no item with the given ID.
            if (item.getId().equals(twitem)) {
                return item;
            }
        }
        return null;
    }

    /**
     * Creates the token figure.
     *
     * @param o unused.
     * @param node unused.
     * @return the created figure.
     */
    private IFigure getTokenFigure(@SuppressWarnings("unused") Object o,
                                   @SuppressWarnings("unused") ServiceInstanceNodeDescriptor node) {
        Label label = new Label();
        label.setFont(ProcessInspectorResources.getInstance().getFont("tw.po.labelFont"));
        label.setTextPlacement(PositionConstants.EAST);
        label.setForegroundColor(ColorConstants.black);
        label.setIcon(SINGLE_TOKEN);
        return label;
    }

    /**
     * Redraws all tokens.
     */
    private void showAllTokens() {
        if (marker != null) {
            // The old marks are always cleared first, so turning the toggle off or deactivating
            // the page leaves the diagram bare.
            marker.cleanAllObjects();
        }
        if (marker == null || !isActive || serviceEditor == null || !tokenToggleAction.isChecked()) {
            return;
        }

        for (ServiceInstanceNodeDescriptor node : getExecutionStates()) {

            // Only tokens whose process reference targets the service open in the editor are
            // drawn; the others belong to other services.
            if (Reference.getTargetId(node.getProcessRef()).equals(serviceEditor.getServiceModel().getService().getId())) {
                TWProcessItem item = getProcessItem(node.getProcessItemId());
                marker.markFlowObject(item, 5, ColorConstants.yellow);
                // The label is placed with the fixed direction 0, centred.
                marker.addFlowObjectLabelFigure(item, getTokenFigure(item, node), 0, SWT.CENTER);
            }
        }
    }
}
