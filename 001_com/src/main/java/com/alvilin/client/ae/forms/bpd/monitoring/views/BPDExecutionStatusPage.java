/*
 * Shows the execution state of one selected process instance as a tree, and marks where its tokens
 * sit on the diagram editor that is open. A workbench selection of exactly one instance starts a
 * background load job. When that job completes, it stores the descriptor, indexes its token
 * snapshots by id, sets the tree input (from which the nested content provider builds adapter
 * nodes) and repaints the diagram marks. Diagram painting only happens once a diagram editor has
 * been handed in through setActiveEditor, setActive(true) has been called and snapshots have been
 * collected. currentInstance is shared with the content provider, so it must be set before the
 * tree input changes.
 */
package com.alvilin.client.ae.forms.bpd.monitoring.views;

import com.gartaro.annotation.UIThread;
import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.bpd.model.bpmn.BpmnObjectId;
import com.alvilin.bpd.model.impl.BPDFlowImpl;
import com.alvilin.bpd.model.impl.BPDFlowObjectImpl;
import com.alvilin.bpd.model.impl.BPDObjectIdImpl;
import com.alvilin.bpd.model.runtime.BPDFlowObject;
import com.alvilin.bpd.runtime.engine.BPDTokenSnapshot;
import com.alvilin.bpd.runtime.monitor.BPDInstanceSearchResult;
import com.alvilin.client.ae.AEConstants;
import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.I18nMessages;
import com.alvilin.client.ae.dialog.RuntimeErrorDialog;
import com.alvilin.client.ae.forms.bpd.MPBPDEditor;
import com.alvilin.client.ae.forms.bpd.heatmap.marker.BPDMarker;
import com.alvilin.client.ae.forms.bpd.monitoring.jobs.LoadInstanceDescriptorJob;
import com.alvilin.client.ae.forms.editor.TWEditorsRegistry;
import com.alvilin.client.ae.forms.inspector.IExecutionStatePage;
import com.alvilin.client.ae.forms.inspector.ProcessInspectorResources;
import com.alvilin.client.ae.library.model.TWLibraryItem;
import com.alvilin.client.ae.library.model.AlraNoLibraryModel;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.server.ejb.bpd.BPDInstanceDescriptor;
import com.alvilin.server.ejb.bpd.BPDInstanceDescriptorNode;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Category;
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
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.part.Page;

public class BPDExecutionStatusPage extends Page implements IExecutionStatePage
{

  private static final Category logger = Category.getInstance(BPDExecutionStatusPage.class);

  private static final I18nMessages messages = I18nMessages.getI18nMessages("com.alvilin.client.ae.forms.bpd.monitoring.views.messages");

  private static final String STATUS_NOT_LOADED = "No Process Instance Selected";

  private static final Image SINGLE_TOKEN = AEPlugin.getAEPlugin().getImage(AEConstants.IMAGE_TOOLS_SINGLE_TOKEN_16x16);
  private static final Image MULTI_TOKEN = AEPlugin.getAEPlugin().getImage(AEConstants.IMAGE_TOOLS_MULTI_TOKEN_16x16);
  private static final Image ERROR_MARKER = AEPlugin.getAEPlugin().getImage(AEConstants.IMAGE_VALIDATION_ERROR_16x16);

  private TreeViewer viewer;

  /**
   * Null while nothing is selected and while a load is still running. It is set by the load job
   * just before the tree input, and is read by the content provider, by the error marking and by
   * the toggle action.
   */
  private BPDInstanceSearchResult currentInstance = null;
  /**
   * Set by each completed load and not cleared when the selection goes away. showOrHideTokens
   * reads its root.
   */
  private BPDInstanceDescriptor descriptor = null;
  // The load job of the instance last asked for; a job that ends after a newer request is dropped.
  private LoadInstanceDescriptorJob loadJob = null;
  /**
   * Null until the first load or clear, and showAllTokenSnapshots paints nothing while it is null.
   * It is an empty list when the toggle is off or the selection was cleared.
   */
  private Collection<BPDTokenSnapshot> currentlyShowingTokenSnapshots = null;

  private IAction tokenToggleAction = null;
  /**
   * Built for the current diagram editor in setActiveEditor. It stays null while the active editor
   * is some other kind, which turns off all diagram painting.
   */
  private BPDMarker marker;
  private MPBPDEditor mpbpdeditor;
  private boolean isActive = false;
  /**
   * Compared by getColor to pick the selected colour over the highlight colour. Null means no
   * object is drawn as selected.
   */
  private BpmnObjectId selectedFlowObject;
  /**
   * Token id to snapshot, rebuilt on each completed load. Both tree listeners look up token nodes
   * here, so it must be filled before the tree shows a descriptor.
   */
  private Map<String, BPDTokenSnapshot> tokenIdsToTokenSnapshots;

  private ViewContentProvider contentProvider;

  /**
   * The diagram is repainted so the new selection colour shows at once.
   */
  public void setSelectedFlowObject(BpmnObjectId selectedFlowObject)
  {
    this.selectedFlowObject = selectedFlowObject;
    showAllTokenSnapshots();
  }

  public TreeViewer getViewer()
  {
    return viewer;
  }


  /**
   * makeActions has to run before contributeToActionBars, because the toolbar adds
   * tokenToggleAction and that is null until then.
   */
  @Override
  public void createControl(Composite parent)
  {
    viewer = new TreeViewer(parent, SWT.MULTI | SWT.H_SCROLL | SWT.V_SCROLL);
    contentProvider = new ViewContentProvider();
    viewer.setContentProvider(contentProvider);
    viewer.setLabelProvider(new DecoratingLabelProvider(new ViewLabelProvider(), PlatformUI.getWorkbench().getDecoratorManager().getLabelDecorator()));
    viewer.addDoubleClickListener(new IDoubleClickListener()
    {
      public void doubleClick(DoubleClickEvent event)
      {
        IStructuredSelection selection = (IStructuredSelection) event.getSelection();
        Object obj = selection.getFirstElement();
        // A double-click opens the related process in its editor. Token nodes resolve through the
        // snapshot's diagram reference from the root versioning context. ERROR_NODE adapters
        // resolve through the library versioning context.
        if (obj instanceof BPDInstanceDescriptorNodeAdapter) {
          BPDInstanceDescriptorNodeAdapter adapter = (BPDInstanceDescriptorNodeAdapter) obj;
          BPDInstanceDescriptorNode node = adapter.getNode();
          // Only nodes of type 3 are resolved through a token snapshot. The snapshot is found by
          // the node's token id in the map built at load time.
          if (node != null && node.getType() == 3) {
            // Find token snapshot from token id -
            BPDTokenSnapshot token = tokenIdsToTokenSnapshots.get(node.getTokenId());

            // If no snapshot matches the id, the double-click does nothing.
            if (token == null)
              return;

            // Find the associated BPD Model -
            TWLibraryItem<POType.BPD> item =
                AlraNoLibraryModel.getRepositoryServerNode().findLibraryItem(node.getInstanceDescriptor().getRootVersioningContext(), token.getDiagramRefFromRoot());
            if (item != null && !item.isGhost())
              TWEditorsRegistry.getInstance().openAlraNoItem(item);
            else
              MessageDialog.openInformation(null, "Cannot find Business Process",
                                            "Cannot find the Business Process associated with this token.");
          }
          // This is a separate check from the token case. ERROR_NODE adapters carry no descriptor
          // node and are resolved through the diagram reference stored on the adapter.
          if (adapter.getType() == BPDInstanceDescriptorNodeAdapter.ERROR_NODE) {
            TWLibraryItem item =
                AlraNoLibraryModel.getRepositoryServerNode().findLibraryItem(AlraNoLibraryModel.getRepositoryServerNode().getLibraryVersioningContext(),
                                                                                adapter.getDiagramRef());
            if (item != null && !item.isGhost())
              TWEditorsRegistry.getInstance().openAlraNoItem(item);
            else
              MessageDialog.openInformation(null, "Cannot find Business Process",
                                            "Cannot find the Business Process associated with this token.");
          }
        }
      }
    });
    // Works out which flow object the first selected tree element stands for and hands its BPMN id
    // to setSelectedFlowObject. Anything else, including a placeholder row, clears the selected
    // object to null.
    viewer.addSelectionChangedListener(new ISelectionChangedListener()
    {
      @Override
      public void selectionChanged(SelectionChangedEvent event)
      {
        IStructuredSelection selection = (IStructuredSelection) event.getSelection();
        Object obj = selection.getFirstElement();
        BPDFlowObjectImpl fo = null;
        if (obj instanceof BPDInstanceDescriptorNodeAdapter) {
          BPDInstanceDescriptorNodeAdapter adapter = (BPDInstanceDescriptorNodeAdapter) obj;
          BPDInstanceDescriptorNode node = adapter.getNode();
          // With no marker, a token node cannot be mapped to a flow object, so the selection falls
          // back to null.
          if (marker != null) {
            if (node != null && node.getType() == 3) {
              BPDTokenSnapshot token = tokenIdsToTokenSnapshots.get(node.getTokenId());
              // Returning here leaves the previous selected flow object and its colour in place.
              if (token == null)
                return;
              Object o = marker.getFlowObject(token.getLocationId());
              if (o instanceof BPDFlowObjectImpl)
                fo = (BPDFlowObjectImpl) o;
            }
          }
          if (adapter.getType() == BPDInstanceDescriptorNodeAdapter.ERROR_NODE) {
            // The runtime error dialog opens for the current instance each time an error row is
            // selected, before the flow object is looked up.
            RuntimeErrorDialog.openRuntimeErrorDialog(AEPlugin.getAEPlugin().getActiveWorkbenchShell(), currentInstance.getInstanceId());
            String flowObjectId = adapter.getFlowObjectId();
            if (marker != null) {
              // The adapter holds the flow object id as text, so it is wrapped back into an id
              // object for the marker lookup.
              Object o = marker.getFlowObject(new BPDObjectIdImpl(flowObjectId));
              if (o instanceof BPDFlowObjectImpl)
                fo = (BPDFlowObjectImpl) o;
            }
          }
        }

        if (fo != null)
          setSelectedFlowObject(fo.getBpmnId());
        else
          setSelectedFlowObject(null);
      }
    });

    // When the tree widget goes away, the marks it painted on the diagram are removed too.
    viewer.getControl().addDisposeListener(new DisposeListener() {

      public void widgetDisposed(DisposeEvent e) {

        if (marker != null)
          marker.cleanAllObjects();

      }});

    // A plain string input makes the content provider show the single "not loaded" row.
    viewer.setInput(STATUS_NOT_LOADED);

    // The menu manager's "additions" group is where contributions registered under this id attach.
    getSite().registerContextMenu("alrano.bpd.executionStatusPage.popup", createPopupMenuManager(), viewer);
    makeActions();
    contributeToActionBars();
    // Other parts can then follow the tree selection.
    getSite().setSelectionProvider(viewer);

  }

  @Override
  public void dispose()
  {
    // The platform's dispose lets go of the site, so the selection provider is taken off first.
    getSite().setSelectionProvider(null);
    super.dispose();
  }

  /**
   * Reads the toggle's checked state. When checked, every snapshot under the loaded descriptor is
   * collected. When unchecked, an empty list hides the tokens but still lets the error mark be
   * drawn. It is only called from a completed load or from the toggle while an instance is loaded,
   * so descriptor is set by then.
   */
  public void showOrHideTokens()
  {
    Collection<BPDTokenSnapshot> tokens;
    if (tokenToggleAction.isChecked() == true)
      tokens = findAllTokenSnapshots(descriptor.getRoot());
    else
      tokens = Collections.emptyList();

    currentlyShowingTokenSnapshots = tokens;
    showAllTokenSnapshots();
  }

  /**
   * Clears the old marks first, so stale marks go even when painting stops at the gate below.
   * Snapshots from other diagrams are skipped. The rest are grouped by diagram element, trying a
   * flow object and then a flow by location id. For example, tokens 7 and 9 on the same task form
   * one group and get one "#7, #9" label. A snapshot whose location matches neither ends up under
   * a null key, which neither branch below draws.
   */
  private void showAllTokenSnapshots(){
    if (marker != null)
      marker.cleanAllObjects();

    if ((currentlyShowingTokenSnapshots == null) || (marker == null) || !isActive || (mpbpdeditor==null))
      return;

    Map<Object, Collection<BPDTokenSnapshot>> marks = CollectionsFactory.newHashMap();
    for (BPDTokenSnapshot bpdTokenSnapshot : currentlyShowingTokenSnapshots) {
        if (!bpdTokenSnapshot.getDiagramId().equals(mpbpdeditor.getModel().getDiagram().getId()))
            continue;
        Object o = marker.getFlowObject(bpdTokenSnapshot.getLocationId());
        if (o == null)
            o = marker.getFlow(bpdTokenSnapshot.getLocationId());
        Collection<BPDTokenSnapshot> tl = marks.get(o);
        if (tl == null) {
            tl = CollectionsFactory.newArrayList();
            marks.put(o, tl);
        }
        tl.add(bpdTokenSnapshot);
    }
    for (Map.Entry<Object, Collection<BPDTokenSnapshot>> entry : marks.entrySet()) {
        Object n = entry.getKey();
        if (n instanceof BPDFlowObject){
            BPDFlowObject o = (BPDFlowObject)n;
            // Flow objects get their colour from getColor, so the selected one stands out. Flows
            // always use the highlight colour.
            marker.markFlowObject(o, 5, getColor(o));
            marker.addFlowObjectLabelFigure(o, getTokenFigure(o, entry.getValue()),SWT.CENTER);
        }else
        if (n instanceof BPDFlowImpl){
            BPDFlowImpl flow = (BPDFlowImpl)n;
            marker.markFlow(flow, 4, ProcessInspectorResources.getInstance().getColor("tw.po.hightlightColor"));
            marker.addFlowLabelFigure(flow,getTokenFigure(flow, entry.getValue()));
        }
    }

    // The error mark is drawn after the token marks and does not depend on the toggle. It still
    // needs the gate above to pass and the error object to be on this diagram.
    if (currentInstance != null && currentInstance.getErrorFlowObjectRef() != null) {
        BPDFlowObject o = marker.getFlowObject(currentInstance.getErrorFlowObjectRef().getFlowObjectId());
        if (o!=null){
            marker.markFlowObject(o, 5, getColor(o));
            marker.addFlowObjectLabelFigure(o, getErrorFigure(),SWT.CENTER);
        }
    }
  }

  /**
   * A null selection never equals a real id, so every object gets the highlight colour then.
   */
  public Color getColor(BPDFlowObject o) {
    if (!o.getBpmnId().equals(selectedFlowObject)) {
        return ProcessInspectorResources.getInstance().getColor("tw.po.hightlightColor");
    }
    else
        return ProcessInspectorResources.getInstance().getColor("tw.po.selectedColor");
  }

  /**
   * Token ids are joined in group order as "#id", separated by ", ". Groups are created with at
   * least one snapshot, so the text is never empty. More than one token switches the icon to the
   * multi-token image.
   */
  private IFigure getTokenFigure(Object o, Collection<BPDTokenSnapshot> bpdTokenSnapshots){
    Label label = new Label();
    label.setFont(ProcessInspectorResources.getInstance().getFont("tw.po.labelFont"));
    label.setTextPlacement(PositionConstants.EAST);
    label.setForegroundColor(ColorConstants.black);
    String txt = "";
    for (Iterator<BPDTokenSnapshot> iter = bpdTokenSnapshots.iterator(); iter.hasNext();) {
      BPDTokenSnapshot tok = iter.next();
      txt += "#" + tok.getTokenId();
      if(iter.hasNext())
        txt += ", ";
    }
    label.setText(txt);
    if(bpdTokenSnapshots.size()>1)
      label.setIcon(MULTI_TOKEN);
    else
      label.setIcon(SINGLE_TOKEN);
    return label;
  }

  private IFigure getErrorFigure()
  {
    Label errorLabel = new Label();
    errorLabel.setFont(ProcessInspectorResources.getInstance().getFont("tw.po.labelFont"));
    errorLabel.setTextPlacement(PositionConstants.EAST);
    errorLabel.setForegroundColor(ColorConstants.black);
    errorLabel.setText("Error");
    errorLabel.setIcon(ERROR_MARKER);
    return errorLabel;
  }

  /**
   * Depth-first collection in child order. A node of type 4 is treated as a holder whose direct
   * children carry the snapshots, and nothing below it is searched further. Any other node is only
   * recursed into. Null or empty children add nothing.
   */
  public Collection<BPDTokenSnapshot> findAllTokenSnapshots(BPDInstanceDescriptorNode node)
  {
    List<BPDTokenSnapshot> ret = CollectionsFactory.newArrayList();
    if (node.getType() == 4) {
      if (node.getChildren() != null && node.getChildren().size() > 0) {
        ret.addAll(getTokenSnapshots(node));
      }
    } else {
      if (node.getChildren() != null && node.getChildren().size() > 0) {
        for (Iterator iter = node.getChildren().iterator(); iter.hasNext();) {
          BPDInstanceDescriptorNode child = (BPDInstanceDescriptorNode) iter.next();
          ret.addAll(findAllTokenSnapshots(child));
        }
      }
    }
    return ret;
  }

  /**
   * The tree gets the menu directly. The named separator gives registered contributions a place to
   * go.
   */
  public MenuManager createPopupMenuManager()
  {
    MenuManager menuManager = new MenuManager();
    Menu menu = menuManager.createContextMenu(viewer.getTree());
    menuManager.add(new Separator("additions"));
    viewer.getTree().setMenu(menu);
    return menuManager;
  }

  /**
   * Every child's data is cast to a snapshot, so a child holding any other data fails with a class
   * cast error.
   */
  private Collection<BPDTokenSnapshot> getTokenSnapshots(BPDInstanceDescriptorNode tokensNode)
  {
    Collection<BPDTokenSnapshot> tokens = CollectionsFactory.newArrayList();
    for (Iterator iter = tokensNode.getChildren().iterator(); iter.hasNext();) {
      BPDInstanceDescriptorNode child = (BPDInstanceDescriptorNode) iter.next();
      BPDTokenSnapshot token = (BPDTokenSnapshot) child.getData();
      tokens.add(token);
    }
    return tokens;
  }

  /**
   * Only a selection of exactly one process instance starts a load. Several elements, no elements
   * or other types clear the page. Selecting the same instance again reloads it.
   */
  public void selectionChanged(IWorkbenchPart part, ISelection selection)
  {
    if (selection instanceof IStructuredSelection) {
      IStructuredSelection structuredSelection = (IStructuredSelection) selection;
      if (structuredSelection.size() == 1) {
        Object selectedObject = structuredSelection.getFirstElement();
        if (selectedObject instanceof BPDInstanceSearchResult) {
          BPDInstanceSearchResult selectedInstance = (BPDInstanceSearchResult) selectedObject;
          refreshCurrentInstance(selectedInstance);
          return;
        }
      }
    }
    refreshCurrentInstance(null);
  }

  /**
   * Clearing loadJob makes any earlier job's completion a no-op, including when the request is to
   * clear the page.
   */
  public void refreshCurrentInstance(final BPDInstanceSearchResult instance)
  {

    // The current instance is cleared at once, so the toggle action and error marking ignore the
    // old instance while the new one loads. A new instance is only set when its job completes, and
    // only by the job of the last request.
    currentInstance = null;
    loadJob = null;
    if (instance != null) {
      viewer.setInput("Loading execution state for Process Instance #" + instance.getInstanceId().getData());
      LoadInstanceDescriptorJob job =  new LoadInstanceDescriptorJob(AlraNoLibraryModel.getRepositoryServerNode().getLibraryVersioningContext(),instance.getInstanceId().getData())
      {
        @Override
        protected void doUpdateUI(Object serverOperationObject)
        {
          // The superclass handling runs before the stale check, so it happens for superseded jobs
          // too.
          super.doUpdateUI(serverOperationObject);
          // Only the job of the latest request may touch the page. A slower, older job that
          // finishes later is dropped here.
          if (loadJob != this)
            return;
          descriptor = (BPDInstanceDescriptor)serverOperationObject;
          processAllTokenSnapshots();
          // currentInstance must be set before setInput, because inputChanged and doCreateAdapters
          // read it to build the error rows.
          currentInstance = instance;
          viewer.setInput(serverOperationObject);
          viewer.expandAll();

          // Selecting the first type-3 node fires the tree's selection listener, which sets the
          // selected flow object. showOrHideTokens then paints the tokens with that selection
          // coloured.
          BPDInstanceDescriptorNode sel = getFirstBPDExecutionTreeNode(descriptor.getRoot());
          if(sel!=null)
              viewer.setSelection(new StructuredSelection(contentProvider.getAdapter(sel)));
          showOrHideTokens();
        }
      };
      loadJob = job;
      job.schedule();

    } else {
      // Display.getCurrent assumes the caller is on the UI thread. The reset itself is queued to
      // run later on that thread.
      Display.getCurrent().asyncExec(new Runnable()
      {
        public @UIThread void run()
        {
          viewer.setSelection(StructuredSelection.EMPTY);
          viewer.setInput(STATUS_NOT_LOADED);
          currentlyShowingTokenSnapshots = Collections.emptyList();
          // With an empty list and currentInstance already null, this repaint removes every mark
          // and draws none.
          showAllTokenSnapshots();
        }
      });
    }
  }

  /**
   * Keyed by token id. If two snapshots share an id, the later one in depth-first order replaces
   * the earlier.
   */
  private void processAllTokenSnapshots() {
      tokenIdsToTokenSnapshots = CollectionsFactory.newHashMap();
      for (BPDTokenSnapshot bpdTokenSnapshot : findAllTokenSnapshots(descriptor.getRoot())) {
          tokenIdsToTokenSnapshots.put(bpdTokenSnapshot.getTokenId(), bpdTokenSnapshot);
      }
  }

  public BPDInstanceSearchResult getCurrentInstance()
  {
    return currentInstance;
  }

  private void contributeToActionBars()
  {
    IActionBars bars = getSite().getActionBars();
    fillLocalToolBar(bars.getToolBarManager());
  }

  private void fillLocalToolBar(IToolBarManager manager)
  {
    manager.add(tokenToggleAction);
    manager.add(new Separator());
  }


  /**
   * The check box starts checked, so tokens show after each load. The action ignores clicks while
   * no instance is loaded. When it runs, the new checked state has already been applied, and
   * showOrHideTokens reads that state.
   */
  private void makeActions()
  {
    tokenToggleAction = new Action("Toggle Show Token Positions", Action.AS_CHECK_BOX)
    {
      public void run()
      {
        if (currentInstance != null) {
          showOrHideTokens();
        }
      }
    };
    tokenToggleAction.setChecked(true);
    tokenToggleAction.setImageDescriptor(AEPlugin.getAEPlugin().getImageDescriptor(AEConstants.IMAGE_BPD_TOOLS_TOKEN_TOGGLE_16x16));
    tokenToggleAction.setDescription("Toggles token display on diagram.");
    tokenToggleAction.setToolTipText("Toggles token display on diagram.");
  }

  public void setFocus()
  {
    viewer.getControl().setFocus();
  }

  public Control getControl()
  {
    return viewer.getControl();
  }

  public TreeViewer getTreeViewer()
  {
    return viewer;
  }

  /**
   * This returns the first node of type 3 in depth-first order, or null if there is none. A node
   * with null children is a leaf.
   */
  private BPDInstanceDescriptorNode getFirstBPDExecutionTreeNode(BPDInstanceDescriptorNode node)
  {

    if (node.getType() == 3) {
      return node;
    }
    if (node.getChildren() == null) {
      return null;
    }

    BPDInstanceDescriptorNode rc = null;
    Iterator it = node.getChildren().iterator();
    while (rc == null && it.hasNext()) {
      rc = getFirstBPDExecutionTreeNode((BPDInstanceDescriptorNode) it.next());
    }
    return rc;
  }


  /**
   * Walks up the descriptor node parents from the first selected element to the nearest node of
   * type 3. The selection itself counts if it is type 3. Error rows carry no node, so they give
   * null, as does a chain that reaches a non-node parent.
   */
  private BPDInstanceDescriptorNode getCurrentBPDExecutionTreeNode()
  {
    IStructuredSelection sel = (IStructuredSelection) getTreeViewer().getSelection();
    if (sel != null && sel.getFirstElement() != null) {
      Object selectedNode = sel.getFirstElement();
      if (selectedNode instanceof BPDInstanceDescriptorNodeAdapter) {
        selectedNode = ((BPDInstanceDescriptorNodeAdapter) selectedNode).getNode();
      }
      if (!(selectedNode instanceof BPDInstanceDescriptorNode)) {
        return null;
      }
      BPDInstanceDescriptorNode node = (BPDInstanceDescriptorNode) selectedNode;

      //find the nearest enclosing BPDExecution TreeNode
      while (node != null && node.getType() != 3) {
        if (node.getParent() instanceof BPDInstanceDescriptorNode) {
          node = (BPDInstanceDescriptorNode) node.getParent();
        } else {
          node = null;
        }
      }

      return node;
    }
    return null;
  }

  /**
   * preparedData is the node returned by prepareExecuteScript. The script is evaluated against
   * that node's instance id and its id, cast to Integer. With no prepared node an exception is
   * thrown.
   */
  public Object executeScript(Object preparedData, String script) throws Exception {
    if (preparedData != null) {
      BPDInstanceDescriptorNode execTreeNode = (BPDInstanceDescriptorNode) preparedData;
      if (execTreeNode != null) {
        return AlraNoLibraryModel.getDebugServerNode().getBPDEngineServices()
            .evaluateExpression(execTreeNode.getInstanceDescriptor().getInstanceId(),
                                (Integer) execTreeNode.getId(), script);
      }
      return null;
    }
    throw new Exception("Cannot execute script. No execution tree node is selected.");
  }

  /**
   * Scripts are allowed only while the tree selection sits inside a type-3 node.
   */
  public boolean canExecuteScript() {
    return prepareExecuteScript() != null;
  }

  public Object prepareExecuteScript() {
    return getCurrentBPDExecutionTreeNode();
  }

  /**
   * The old marker's marks are cleared before it is dropped. A new marker is made only for a
   * diagram editor, with labels offset by (0, 9). For any other editor the marker stays null and
   * nothing is painted.
   */
  public void setActiveEditor(IEditorPart editor) {
    if (marker != null) {
        marker.cleanAllObjects();
        marker = null;
    }
    if (editor instanceof MPBPDEditor) {
      mpbpdeditor = (MPBPDEditor)editor;
      marker = new BPDMarker(mpbpdeditor.getBPDEditor());
      marker.setLabelOffset(new Point(0, 9));
      showAllTokenSnapshots();
    }
  }

  /**
   * Marks are redrawn or cleared at once, since isActive is one of the painting gates.
   */
  public void setActive(boolean isActive){
    this.isActive = isActive;
    showAllTokenSnapshots();
  }


  /**
   * Builds all adapters in one pass per input change and answers tree queries from two maps.
   * parentToChildren holds each parent's child array. nodesToAdapters maps the descriptor to the
   * root adapter, and each adapted node to its adapter.
   */
  private class ViewContentProvider implements IStructuredContentProvider,
                                               ITreeContentProvider
  {

    private Map parentToChildren = new HashMap();
    private Map nodesToAdapters = new HashMap();

    public ViewContentProvider()
    {
    }

    /**
     * The old adapters are dropped on every input change. A non-descriptor input leaves both maps
     * empty.
     */
    public void inputChanged(Viewer viewer, Object oldInput, Object newInput)
    {
      parentToChildren.clear();
      nodesToAdapters.clear();

      if (newInput instanceof BPDInstanceDescriptor) {
        BPDInstanceDescriptorNode rootNode = ((BPDInstanceDescriptor) newInput).getRoot();
        BPDInstanceDescriptorNodeAdapter rootAdapter = new BPDInstanceDescriptorNodeAdapter(BPDInstanceDescriptorNodeAdapter.BPD_INSTANCE, null, rootNode);
        rootAdapter.setLabel(rootNode.getName());
        // The root adapter is keyed by the descriptor itself, not by the root node, because
        // getElements looks it up by input.
        nodesToAdapters.put(newInput, rootAdapter);
        doCreateAdapters(rootAdapter);

        // For an instance whose execution status is 3, an extra branch is appended under the root.
        // It holds an ERROR_NODE adapter for the error flow object, or one labelled "Before the first
        // step" on the instance's BPD when there is no error reference.
        if(currentInstance != null && currentInstance.getExecutionStatus() == 3) {

            BPDInstanceDescriptorNodeAdapter adapter = new BPDInstanceDescriptorNodeAdapter(BPDInstanceDescriptorNodeAdapter.ERROR_ROOT, rootAdapter, null);
            adapter.setLabel(messages.getString("BPDExecutionStatusPage_treeView_errorsNodeLabel"));
            if (currentInstance.getErrorFlowObjectRef() != null){
                // Both branches copy the root's children and append the errors branch last. For
                // example, two children become an array of three, with the errors node third.
                Object[] adapters = getChildren(rootAdapter);
                BPDInstanceDescriptorNodeAdapter []newAdapters = new BPDInstanceDescriptorNodeAdapter[adapters.length+1];
                System.arraycopy(adapters, 0, newAdapters, 0, adapters.length);
                newAdapters[adapters.length] = adapter;
                parentToChildren.put(rootAdapter, newAdapters);

                BPDInstanceDescriptorNodeAdapter nodeAdapter = new BPDInstanceDescriptorNodeAdapter(BPDInstanceDescriptorNodeAdapter.ERROR_NODE, adapter, null);
                nodeAdapter.setFlowObjectId(currentInstance.getErrorFlowObjectRef().getFlowObjectId().toString());
                nodeAdapter.setDiagramRef(currentInstance.getErrorFlowObjectRef().getBpdRef());
                nodeAdapter.setLabel(currentInstance.getErrorFlowObjectRef().getFlowObjectName());
                parentToChildren.put(adapter, new Object[]{nodeAdapter});

            } else {
                Object[] adapters = getChildren(rootAdapter);
                BPDInstanceDescriptorNodeAdapter []newAdapters = new BPDInstanceDescriptorNodeAdapter[adapters.length+1];
                System.arraycopy(adapters, 0, newAdapters, 0, adapters.length);
                newAdapters[adapters.length] = adapter;
                parentToChildren.put(rootAdapter, newAdapters);

                BPDInstanceDescriptorNodeAdapter nodeAdapter = new BPDInstanceDescriptorNodeAdapter(BPDInstanceDescriptorNodeAdapter.ERROR_NODE, adapter, null);
                nodeAdapter.setFlowObjectId(null);
                nodeAdapter.setDiagramRef(currentInstance.getBpdRef());
                nodeAdapter.setLabel("Before the first step");
                parentToChildren.put(adapter, new Object[]{nodeAdapter});
            }
        }
      }
    }

    /**
     * The text between the first "(" and the next ")" is kept. For example, "Step (Review)"
     * becomes "Review". Text with no "(", or no ")" after it, is returned unchanged.
     */
    private String simplifyLabel(String fullLabel){
        int parenthesisIndex = fullLabel.indexOf("(");
        // The ")" is looked for after the "(". For example, "Step ()" becomes an empty label.
        int closingIndex = fullLabel.indexOf(")", parenthesisIndex+1);
        if(parenthesisIndex!=-1 && closingIndex!=-1)
            fullLabel = fullLabel.substring(parenthesisIndex+1, closingIndex);
        return fullLabel;
    }

    public BPDInstanceDescriptorNodeAdapter getAdapter(BPDInstanceDescriptorNode node)
    {
      return (BPDInstanceDescriptorNodeAdapter) nodesToAdapters.get(node);
    }

    /**
     * Called recursively for each adapted child. A node with null children gets no
     * parentToChildren entry, so it shows as a leaf. An empty list gives an empty array.
     */
    private void doCreateAdapters(BPDInstanceDescriptorNodeAdapter parentAdapter)
    {
      List childrenNodes = parentAdapter.getNode().getChildren();
      if (childrenNodes == null) {
        return;
      }

      List childrenAdapters = new ArrayList();
      for (Iterator i = childrenNodes.iterator(); i.hasNext();) {
        BPDInstanceDescriptorNode node = (BPDInstanceDescriptorNode) i.next();
        int nodeType = node.getType();
        String label = null;
        // Only child nodes of type 2 and 3 become adapters, EXECUTION_ROOT and EXECUTION_NODE. Other node
        // types, including token nodes, are left out of the tree.
        switch (nodeType) {
          case 2: {
            BPDInstanceDescriptorNodeAdapter adapter = new BPDInstanceDescriptorNodeAdapter(BPDInstanceDescriptorNodeAdapter.EXECUTION_ROOT, parentAdapter, node);
            adapter.setLabel(node.getName());
            nodesToAdapters.put(node, adapter);
            childrenAdapters.add(adapter);
            doCreateAdapters(adapter);
            break;
          }
          case 3: {
            BPDInstanceDescriptorNodeAdapter adapter = new BPDInstanceDescriptorNodeAdapter(BPDInstanceDescriptorNodeAdapter.EXECUTION_NODE, parentAdapter, node);

            node.getBpdId().toString();

            // A node on the failing flow object gets one ERROR_NODE adapter as a child. The
            // recursive call below replaces that entry with the node's own children, so the error
            // adapter survives only if the node has null children.
            if (currentInstance.getErrorFlowObjectRef() != null && node.getFlowObjectId() != null
                    && currentInstance.getErrorFlowObjectRef().getFlowObjectId().equals(node.getFlowObjectId())) {
                BPDInstanceDescriptorNodeAdapter errAdapter = new BPDInstanceDescriptorNodeAdapter(BPDInstanceDescriptorNodeAdapter.ERROR_NODE, adapter, null);
                errAdapter.setLabel(simplifyLabel(currentInstance.getErrorFlowObjectRef().getFlowObjectName()));
                errAdapter.setFlowObjectId(currentInstance.getErrorFlowObjectRef().getFlowObjectId().toString());
                errAdapter.setDiagramRef(currentInstance.getErrorFlowObjectRef().getBpdRef());
                parentToChildren.put(adapter, new Object[]{errAdapter});
            }

            label = simplifyLabel(node.getName());
            adapter.setLabel(label);
            nodesToAdapters.put(node, adapter);
            childrenAdapters.add(adapter);
            doCreateAdapters(adapter);
            break;
          }
        }
      }
      // Written last, after the recursion, so it replaces any entry made for this parent earlier.
      parentToChildren.put(parentAdapter, childrenAdapters.toArray());
    }

    public void dispose()
    {
      parentToChildren.clear();
      nodesToAdapters.clear();
    }

    /**
     * Any input that is not a descriptor, the loading message included, shows as the single
     * STATUS_NOT_LOADED row.
     */
    public Object[] getElements(Object inputElement)
    {
      if (inputElement instanceof BPDInstanceDescriptor) {
        return new Object[]{nodesToAdapters.get(inputElement)};
      }
      return new Object[]{STATUS_NOT_LOADED};
    }

    public Object getParent(Object child)
    {
      if (child instanceof BPDInstanceDescriptorNodeAdapter) {
        return ((BPDInstanceDescriptorNodeAdapter) child).getParent();
      }
      return null;
    }

    /**
     * Elements with no entry, such as placeholder strings and leaves, get an empty array.
     */
    public Object[] getChildren(Object parentElement)
    {
      if (parentToChildren.containsKey(parentElement)) {
        return (Object[]) parentToChildren.get(parentElement);
      }
      return new Object[0];
    }

    public boolean hasChildren(Object element)
    {
      Object[] children = (Object[]) parentToChildren.get(element);
      return (children != null && children.length != 0);
    }
  }

  /**
   * Defines which icon is displayed in the tree for each label that is
   * displayed.
   */
  public class ViewLabelProvider extends LabelProvider
  {
    /**
     * @see org.eclipse.jface.viewers.ILabelProvider#getText(Object)
     */
    public String getText(Object element)
    {
      // Adapters show their stored label. Placeholder inputs show their own text.
      if (element instanceof BPDInstanceDescriptorNodeAdapter) {
        return ((BPDInstanceDescriptorNodeAdapter) element).getLabel();
      }
      return element.toString();
    }

    /**
     * @see org.eclipse.jface.viewers.ILabelProvider#getImage(Object)
     */
    public Image getImage(Object element)
    {

      // icon based on node type
      if (element instanceof BPDInstanceDescriptorNodeAdapter) {
        BPDInstanceDescriptorNodeAdapter adapter = (BPDInstanceDescriptorNodeAdapter) element;
        // Adapter types 1 and 3 share one icon, and types 2 and 4 share another. Any other type,
        // and any non-adapter, gets no icon.
        switch (adapter.getType()) {
          case 0:
            return AEPlugin.getAEPlugin().getImage(AEConstants.IMAGE_BPD_16x16);
          case 1:
          case 3:
            return AEPlugin.getAEPlugin().getImage(AEConstants.IMAGE_BPD_MONITOR_BPD_INSTANCE_16x16);
          case 2:
          case 4:
            return AEPlugin.getAEPlugin().getImage(AEConstants.IMAGE_BPD_OUTLINE_STEP_16x16);
        }
      }

      return null;
    }
  }
}
