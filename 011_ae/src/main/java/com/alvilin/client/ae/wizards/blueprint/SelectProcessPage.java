/*
 * A wizard page lists Blueprint processes under their projects in a checkbox tree and lets the
 * user check the ones to subscribe to. Each time the page is shown or hidden, setVisible empties
 * the shared ProcessTreeModel root; when shown, it schedules FetchProcessesJob. That job fetches
 * the projects, drops processes whose ids already have a subscription, rebuilds the root's
 * children and re-checks any processes the wizard model still held as selected. Check, selection
 * and edit events end in handleNewSelection, which writes the checked processes back into the
 * wizard model and refreshes the wizard buttons. Processes can be renamed in place, which sets
 * their BPD name.
 */
package com.alvilin.client.ae.wizards.blueprint;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.gartaro.langutil.templates.UnaryFunction;
import com.alvilin.bpd.model.bpmn.BpmnException;
import com.alvilin.client.ae.BlueprintConstants;
import com.alvilin.client.ae.BlueprintPluginActivator;
import com.alvilin.client.ae.library.model.AlraNoLibraryModel;
import com.alvilin.client.ae.server.TWServerJob;
import com.alvilin.client.persistence.BlueprintSubscription;
import com.alvilin.client.persistence.BlueprintSubscriptionFactory;
import com.alvilin.core.AlraNoException;
import com.alvilin.data.blueprint.BlueprintSession;
import com.alvilin.data.blueprint.Process;
import com.alvilin.data.blueprint.Project;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.CheckStateChangedEvent;
import org.eclipse.jface.viewers.CheckboxTreeViewer;
import org.eclipse.jface.viewers.ColumnViewerEditor;
import org.eclipse.jface.viewers.ColumnViewerEditorActivationEvent;
import org.eclipse.jface.viewers.ColumnViewerEditorActivationStrategy;
import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.ICellModifier;
import org.eclipse.jface.viewers.ICheckStateListener;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.TextCellEditor;
import org.eclipse.jface.viewers.TreeNode;
import org.eclipse.jface.viewers.TreeNodeContentProvider;
import org.eclipse.jface.viewers.TreePath;
import org.eclipse.jface.viewers.TreeSelection;
import org.eclipse.jface.viewers.TreeViewerEditor;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerComparator;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.TreeItem;

/**
 * The page registers itself as the tree's selection listener in createControl, so every selection
 * change also pushes the checked processes into the wizard model.
 */
public class SelectProcessPage extends WizardPage implements ISelectionChangedListener {
    public static final String PAGE_NAME = "Process";
    /**
     * Content provider and data holder for the tree; it is created in createControl, so setVisible
     * and the fetch job rely on createControl having run first.
     */
    private ProcessTreeModel treeModel;
    private CheckboxTreeViewer tree;

    // inner classes

    private final class ProcessTreeModel extends TreeNodeContentProvider {
        /**
         * Invisible root with a null value: its children are project nodes and theirs are process
         * nodes, giving a tree exactly two levels deep.
         */
        private TreeNode root = new TreeNode(null);
        public ProcessTreeModel() {
        }
        public TreeNode getRoot() {
            return root;
        }
        /**
         * The input element is ignored, since the viewer's input is this model itself
         * (setInput(treeModel)), and the root's children become the top-level rows.
         */
        public Object[] getElements(Object inputElement) {
            return root.getChildren();
        }
        /**
         * True only for one project holding one process. The fetch job adds a project node only
         * when it has at least one unsubscribed process, so a single project node always has
         * children.
         */
        public boolean hasOnlyOneProcess() {
            TreeNode[] children = root.getChildren();
            if (children!=null && children.length==1) {
                TreeNode firstNode = children[0];
                children = firstNode.getChildren();
                if (children!=null && children.length==1) {
                    return true;
                }
            }
            return false;
        }
        /**
         * Finds the node whose value equals data, starting from the invisible root.
         */
        public TreeNode findTreeNode(Object data) {
            return findTreeNode(root, data);
            
        }
        /**
         * Depth-first search that returns the first match in child order. The root's null value is
         * skipped by the null check, and equals on the value decides a match.
         */
        private TreeNode findTreeNode(TreeNode parent, Object data) {
            if (parent.getValue()!=null && parent.getValue().equals(data)) {
                return parent;
            }
            TreeNode[] children = parent.getChildren();
            if (children==null || children.length==0) {
                return null;
            }
            
            for (TreeNode child: children) {
                TreeNode node = findTreeNode(child, data);
                if (node!=null) {
                    return node;
                }
            }
            return null;
            
        }
        /**
         * Replaces the children with an empty array rather than null, so getElements still returns
         * an array.
         */
        public void removeAll() {
            root.setChildren(new TreeNode[0]);
        }

    }

    /**
     * Supplies a project or process icon and label for each TreeNode; any other element gets no
     * image and an empty label.
     */
    private final class ProcessTreeLabelProvider extends LabelProvider {
        public ProcessTreeLabelProvider() {
        }

        
        @Override
        public Image getImage(Object element) {
            if (element instanceof TreeNode) {
                TreeNode node = (TreeNode)element;
                ImageDescriptor descriptor = null;
                if (node.getValue() instanceof Project) {
                    descriptor = BlueprintPluginActivator.getDefault().getImageDescriptor(BlueprintConstants.IMAGE_PROJECT_16);
                } else if (node.getValue() instanceof Process) {
                    descriptor = BlueprintPluginActivator.getDefault().getImageDescriptor(BlueprintConstants.IMAGE_PROCESS_16);
                }
                    // Reached with a null descriptor when the node holds neither a Project nor a
                    // Process, in which case no image is returned.
                    if (descriptor!=null) {
                    return BlueprintPluginActivator.getDefault().getImage(descriptor);
                }
                
            }
            return null;
        }

        @Override
        public String getText(Object element) {
            if (element instanceof TreeNode) {
                TreeNode node = (TreeNode)element;
                if (node.getValue() instanceof Project) {
                    return ((Project)node.getValue()).getName();
                } else if (node.getValue() instanceof Process) {
                    String processName = ((Process)node.getValue()).getName();
                    String bpdProcessName = ((Process)node.getValue()).getBpdName();
                    // A blank or whitespace-only BPD name is ignored. For example, name "Order"
                    // with BPD name "Handle Order" is shown as "Handle Order (was: Order)".
                    if (bpdProcessName!=null && bpdProcessName.trim().length()>0) {
                        processName = bpdProcessName + " (was: " + processName + ")";
                    }
                    return processName;
                }
            }
            return "";
        }

    }

    /**
     * Sorts sibling nodes by locale-aware comparison of their original names, so a process renamed
     * through its BPD name keeps its place in the tree.
     */
    private final class AlphabeticalComparator extends ViewerComparator  {
        private Collator collator = Collator.getInstance();

        public AlphabeticalComparator() {
        }

        @Override
        public int compare(Viewer viewer, Object e1, Object e2) {
            // Every tree element is a TreeNode, so these casts hold for all rows the viewer
            // compares.
            TreeNode node1 = (TreeNode)e1;
            TreeNode node2 = (TreeNode)e2;
            String name1 = null;
            String name2 = null;
            // Pairs of different kinds, or pairs with a null name, fall through and compare as
            // equal (0).
            if (node1.getValue() instanceof Project && node2.getValue() instanceof Project) {
                name1 = ((Project)node1.getValue()).getName();
                name2 = ((Project)node2.getValue()).getName();
            } else if (node1.getValue() instanceof Process && node2.getValue() instanceof Process) {
                name1 = ((Process)node1.getValue()).getName();
                name2 = ((Process)node2.getValue()).getName();
            }
            if (name1!=null && name2!=null) {
                return collator.compare(name1, name2);
            }
            return 0;
        }

    }
    
    /**
     * Reads the subscribed process ids and the project list in doServerOperation; doUpdateUI then
     * turns that project list into the tree and restores the earlier selection.
     */
    private final class FetchProcessesJob extends TWServerJob<List<Project>> {

        private BlueprintSession blueprintSession;
        /**
         * Filled in doServerOperation and read in doUpdateUI, so the server step must run before
         * the UI step.
         */
        private Collection<String> alreadySubscribedProcessIds;


        public FetchProcessesJob(BlueprintSession blueprintSession) {
            super("Fetch Process Tree");
            this.blueprintSession = blueprintSession;
        }

        @Override
        protected List<Project> doServerOperation(IProgressMonitor monitor) throws Exception {
            alreadySubscribedProcessIds = getSubscribedProcessIds();
            return getWizardModel().getBlueprintManager().getBlueprintProjects(blueprintSession);
        }

        @Override
        protected void doUpdateUI(List<Project> result) {
            // Null means the fetch failed. An empty list means nothing is shared. A non-empty list
            // whose processes are all already subscribed leaves an empty tree with no message.
            if (result==null) {
                setErrorMessage("An error occurred while fetching the available processes.");                
            } else if (result.size()==0) {
                setErrorMessage("No processes have been shared for this account.");
            } else {
                CreateNewBlueprintSubscriptionModel model = getWizardModel();
                // The previous selection is kept before the model is cleared. Once the tree is
                // rebuilt, the model's selection is filled again from the checked nodes through
                // setSelection and selectionChanged.
                List<Process> selectedProcesses = model.getSelectedProcesses();
                model.setSelectedProcesses(null);
                List<TreeNode> projectTreeItems = new ArrayList<TreeNode>();
                List<TreeNode> treeNodesToSelect = new ArrayList<TreeNode>();
                for (Project project : result) {
                    TreeNode projectTreeItem = null;
                    List<TreeNode> processTreeItems = new ArrayList<TreeNode>();
                    for (Process process : project.getProcesses()) {
                        // Processes that already have a subscription are left out of the tree
                        // entirely.
                        if (!alreadySubscribedProcessIds.contains(process.getId())) {
                            // The project node is created lazily, so a project whose processes are
                            // all subscribed gets no node.
                            if (projectTreeItem==null) {
                                projectTreeItem = new TreeNode(project);
                                projectTreeItems.add(projectTreeItem);
                            }
                            TreeNode processTreeItem = new TreeNode(process);
                            // The parent link is what treeModel.getParent in the check listener
                            // and the TreePath built below depend on.
                            processTreeItem.setParent(projectTreeItem);
                            processTreeItems.add(processTreeItem);
                            // Fresh Process objects are matched against the earlier ones with
                            // equals, since the list was fetched again.
                            if (selectedProcesses !=null && selectedProcesses.contains(process)) {
                                treeNodesToSelect.add(processTreeItem);
                            }
                        }
                    }
                    if (projectTreeItem!=null) {
                        projectTreeItem.setChildren(processTreeItems.toArray(new TreeNode[processTreeItems.size()]));    
                    }
                }
                // The model is updated even when the page is gone; only the widget calls below are
                // guarded.
                treeModel.getRoot().setChildren(projectTreeItems.toArray(new TreeNode[projectTreeItems.size()]));
                // The wizard may have been closed while the job ran, which disposes the control.
                if (!getControl().isDisposed()) {
                    tree.setInput(treeModel);
                    tree.expandAll();
                    TreeNode treeNodeToReveal = null;
                    if (!treeNodesToSelect.isEmpty()) {
                        treeNodeToReveal = treeNodesToSelect.get(0);
                    } else if (treeModel.hasOnlyOneProcess()) {
                        treeNodesToSelect.add(treeModel.getRoot().getChildren()[0].getChildren()[0]);
                        treeNodeToReveal = treeNodesToSelect.get(0);
                    }
                    
                    if (treeNodeToReveal==null) {
                        // With nothing selected, the first expanded visible row is revealed
                        // instead. findTreeNode maps it back if the viewer returns a raw value.
                        Object[] visibleItems = tree.getVisibleExpandedElements();
                        if (visibleItems.length>0) {
                            Object firstVisibleItem = visibleItems[0];
                            if (firstVisibleItem instanceof TreeNode) {
                                treeNodeToReveal = (TreeNode)firstVisibleItem;
                            } else {
                                treeNodeToReveal = treeModel.findTreeNode(firstVisibleItem); 
                            }
                        }
                    }
                    if (treeNodeToReveal!=null) {
                       tree.reveal(treeNodeToReveal); 
                    }
                    if (!treeNodesToSelect.isEmpty()) {
                        List<TreePath> path = new ArrayList<TreePath>();
                        for (TreeNode treeNode : treeNodesToSelect) {
                            // Checking happens before setSelection, so the selection-changed
                            // callback that setSelection fires already sees these nodes as
                            // checked.
                            tree.setChecked(treeNode, true);
                            if (treeNode.getParent()!=null) {
                                tree.setChecked(treeNode.getParent(), true);
                                // The path is built as project then process, matching the
                                // two-level tree, so the selection resolves to the right row.
                                path.add(new TreePath(new Object[]{treeNode.getParent(), treeNode}));
                            } else {
                                path.add(new TreePath(new Object[]{treeNode}));
                            }
                        }
                        tree.setSelection(new TreeSelection(path.toArray(new TreePath[path.size()])));                        
                    }
                    // Refreshes Next/Finish, since canFlipToNextPage depends on the checked nodes
                    // just set.
                    getContainer().updateButtons();
                    tree.getControl().setFocus();
                }
            }
        }

        /**
         * Collects the process id of every subscription found in the repository server node's
         * library versioning context.
         */
        private Collection<String> getSubscribedProcessIds() throws BpmnException, AlraNoException {
            List<BlueprintSubscription> subscriptions = BlueprintSubscriptionFactory.getInstance().findAll(AlraNoLibraryModel.getRepositoryServerNode().getLibraryVersioningContext());
            return CollectionsFactory.transformCollection(subscriptions, new UnaryFunction<BlueprintSubscription, String, AlraNoException>(){
                public String execute(BlueprintSubscription blueprintSubscription) throws AlraNoException {
                    return blueprintSubscription.getProcessId();
                }
            });
        }

    }
    
    
    public SelectProcessPage() {
        super(PAGE_NAME);
    }

    public void createControl(Composite parent) {
        // put scroll pane over main variable composite
        ScrolledComposite scrolled = new ScrolledComposite(parent, SWT.BORDER | SWT.H_SCROLL | SWT.V_SCROLL);
        scrolled.setLayout(new FillLayout());
        scrolled.setExpandHorizontal(true);
        scrolled.setExpandVertical(true);
        
        Composite root = new Composite(scrolled, SWT.NONE);
        root.setLayout(new FillLayout());
        scrolled.setContent(root);
        // The model is created before the viewer is given it as content provider;
        // FetchProcessesJob later fills its root.
        treeModel = new ProcessTreeModel();
        tree = new CheckboxTreeViewer(root);
        tree.setContentProvider(treeModel);
        tree.setLabelProvider(new ProcessTreeLabelProvider());
        tree.setComparator(new AlphabeticalComparator());
        tree.addSelectionChangedListener(this);
        // A single column property; the cell modifier and the single text editor both work on
        // column index 0.
        tree.setColumnProperties(new String[] { "BlueprintProcessName" });
        
        tree.addCheckStateListener(new ICheckStateListener() {
            public void checkStateChanged(CheckStateChangedEvent event) {
                // Checking a project checks or unchecks all its processes. Checking a process sets
                // its project checked when any sibling is checked. For example, unchecking A while
                // B stays checked keeps the project checked.
                TreeNode node = (TreeNode)event.getElement();
                if (node.getValue() instanceof Project) {
                    tree.setSubtreeChecked(node, event.getChecked());
                    handleNewSelection();
                } else if (node.getValue() instanceof Process) {
                    boolean isChecked=false;
                    for (Object child : treeModel.getChildren(treeModel.getParent(node))) {
                        isChecked |= tree.getChecked(child);
                    }
                    tree.setChecked(treeModel.getParent(node), isChecked);
                    handleNewSelection();
                }
            }
            
        });
        
        tree.addDoubleClickListener(new IDoubleClickListener() {

            public void doubleClick(DoubleClickEvent event) {
                IStructuredSelection selection = (IStructuredSelection)event.getSelection();
                tree.editElement(selection.getFirstElement(), 0);
            }
            
        });
        // One text editor for the single column, used to rename processes.
        tree.setCellEditors(new CellEditor[]{
                new TextCellEditor(tree.getTree())                
        });
        
        tree.setCellModifier(new ICellModifier() {

            public boolean canModify(Object element, String property) {
                // Only process rows are editable; project names cannot be changed here.
                return ((TreeNode)element).getValue() instanceof Process;
            }

            public Object getValue(Object element, String property) {
                Process process = (Process)((TreeNode)element).getValue();
                // The editor opens with the current BPD name if there is one, otherwise with the
                // original process name.
                return process.getBpdName()!=null? process.getBpdName() : process.getName();
            }

            public void modify(Object element, String property, Object value) {
                // JFace hands modify the tree Item rather than the element, so the TreeNode is
                // taken from the item's data.
                TreeItem item = (TreeItem)element;
                TreeNode treeNode = (TreeNode)item.getData();
                Process process = (Process)treeNode.getValue();
                String s = value.toString();
                // A blank entry clears the BPD name, so the label falls back to the original name.
                // BPD names are therefore either null or non-blank after an edit.
                if (s!=null && s.trim().length()>0) {
                    process.setBpdName(s);
                } else {
                    process.setBpdName(null);
                }
                // Refreshes only this row so that its label shows the new "(was: ...)" text.
                tree.update(item.getData(), new String[] {property});
           }
            
        });
        
        TreeViewerEditor.create(tree, new ColumnViewerEditorActivationStrategy(tree){
            @Override
            protected boolean isEditorActivationEvent(ColumnViewerEditorActivationEvent event) {
                return event.eventType==ColumnViewerEditorActivationEvent.KEY_PRESSED;
            }
        }, ColumnViewerEditor.DEFAULT);
        
        // Context menu with a single Rename item that opens the editor on the first selected
        // element.
        Menu menu = new Menu(tree.getControl());
        MenuItem renameItem = new MenuItem(menu, SWT.PUSH);
        renameItem.addSelectionListener(new SelectionListener(){

            public void widgetDefaultSelected(SelectionEvent e) {
            }

            public void widgetSelected(SelectionEvent e) {
                IStructuredSelection selection = (IStructuredSelection)tree.getSelection();
                if (selection!=null) {
                    tree.editElement(selection.getFirstElement(), 0);
                }
            }
            
        });

        renameItem.setText("Rename");
        tree.getTree().setMenu(menu);


        setControl(scrolled);
    }

    @Override
    public String getTitle() {
        return "Select Process";
    }
    
    /**
     * Shows the account and user id from the wizard model on two lines, e.g. "Account: acme\nUser:
     * jdoe".
     */
    @Override
    public String getMessage() {
        CreateNewBlueprintSubscriptionModel model = getWizardModel();
        return "Account: " + model.getAccount() + "\nUser: " + model.getUserId(); 
    }
    
    /**
     * Next is enabled only while at least one process is checked; checked projects alone do not
     * count.
     */
    @Override
    public boolean canFlipToNextPage() {
        return !getSelectedProcesses().isEmpty();
    }

    @Override
    public void setVisible(boolean visible) {
        // The tree model is cleared on hide as well as on show. The checked processes survive in
        // the wizard model, and the fetch job re-checks them.
        treeModel.removeAll();
        setErrorMessage(null);
        super.setVisible(visible);
        if (visible) {
            // The process list is fetched again each time the page becomes visible, so newly
            // created subscriptions disappear from the list.
            new FetchProcessesJob(getWizardModel().getBlueprintSession()).schedule();
        }
    }

    public void selectionChanged(SelectionChangedEvent event) {
        handleNewSelection();
    }

    /**
     * Copies the checked processes into the wizard model and then re-evaluates the wizard buttons.
     */
    private void handleNewSelection() {
        List<Process> processes = getSelectedProcesses();
        CreateNewBlueprintSubscriptionModel model = getWizardModel();
        model.setSelectedProcesses(processes);
        getContainer().updateButtons();
    }

    /**
     * Only Process values are collected; checked project nodes are skipped, so the list can be
     * empty even when the tree shows checks.
     */
    private List<Process> getSelectedProcesses() {
        List<Process> selectedProcesses = new ArrayList<Process>();
        for (Object element : tree.getCheckedElements()) {
            TreeNode node = (TreeNode)element;
            if (node.getValue() instanceof Process) {
                selectedProcesses.add((Process)node.getValue());
            }
        }
        return selectedProcesses;
    }

    /**
     * The page only works inside a CreateNewBlueprintSubscriptionWizard whose model is a
     * CreateNewBlueprintSubscriptionModel; anything else fails with a ClassCastException.
     */
    private CreateNewBlueprintSubscriptionModel getWizardModel() {
        CreateNewBlueprintSubscriptionWizard blueprintSubscriptionWizard = (CreateNewBlueprintSubscriptionWizard)getWizard();
        return (CreateNewBlueprintSubscriptionModel)blueprintSubscriptionWizard.getModel();
    }
    
}
