/*
 * Multi-page editor for a business process diagram. createPages builds one form toolkit, then adds
 * the overview, diagram, variables, tracking, metrics and office pages in a fixed order, and every
 * page controller is handed the single diagram editor that the overview page creates.
 * reflectNewAEEditorModel pushes the diagram from the editor input into each controller that
 * exists, and setReadOnly fans out the same way. The variables and tracking pages are skipped when
 * their activity is disabled, and the variables page is filled in only when first shown. Saving,
 * selection, adapters, dirty state and markers go through the embedded diagram editor.
 */
package com.alvilin.client.ae.forms.bpd;

import com.gartaro.jseditor.JSDocument;
import com.alvilin.bpd.model.impl.BPDBusinessProcessDiagramImpl;
import com.alvilin.bpd.model.impl.BPDPoolImpl;
import com.alvilin.bpd.model.runtime.BPDBusinessProcessDiagram;
import com.alvilin.client.ae.AEConstants;
import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.I18nMessages;
import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.forms.bpd.editorpages.BPDMetricsPageController;
import com.alvilin.client.ae.forms.bpd.editorpages.BPDOfficePageController;
import com.alvilin.client.ae.forms.bpd.editorpages.BPDOverViewPageController;
import com.alvilin.client.ae.forms.bpd.editorpages.BPDTrackingPageController;
import com.alvilin.client.ae.forms.bpd.editorpages.BPDVariablesPageController;
import com.alvilin.client.ae.forms.bpd.model.TWBPDAEModel;
import com.alvilin.client.ae.forms.bpd.model.TrackedFieldData;
import com.alvilin.client.ae.forms.editor.TWEditorInput;
import com.alvilin.client.ae.javascript.JavaScriptProtoHelper;
import com.alvilin.client.ae.javascript.twbpdns.BPDProtoCollection;
import com.alvilin.client.ae.library.model.AlraNoLibraryModel;
import com.alvilin.client.ae.library.views.help.BPDOnlineHelpView;
import com.alvilin.client.ae.model.AEEditorModel;
import com.alvilin.client.ae.model.DragableBinding;
import com.alvilin.client.ae.server.SaveItem;
import com.alvilin.client.ae.server.job.bpd.SaveBPDItem;
import com.alvilin.client.ae.util.ActivityUtils;
import com.alvilin.client.ae.util.MultiPageActionHelper;
import com.alvilin.client.ae.widgets.TWAbstractMPEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.TreeEditor;
import com.alvilin.client.persistence.common.AbstractLibraryPO;
import com.alvilin.core.AlraNoRuntimeException;
import com.alvilin.utility.ThunderdomeMarker;

import java.util.ArrayList;
import java.util.Arrays;

import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IResourceChangeEvent;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IMenuListener;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.IViewReference;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.contexts.IContextService;
import org.eclipse.ui.forms.widgets.Form;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.ScrolledForm;

import alrano.ae.product.Activator;

public class MPBPDEditor extends TWAbstractMPEditor {

  /**
   * Page titles and pageNames both come from this bundle, and loadPageIfNeeded compares page text
   * against it, so the keys must stay in step.
   */
  private static final I18nMessages messages
    = I18nMessages.getI18nMessages("com.alvilin.client.ae.forms.bpd.messages");

  private ScrolledForm overView;
  private BPDOverViewPageController overViewCtrl;
  private BPDEditor editor;
  private Form variables;
  private BPDVariablesPageController varCtrl;
  private ScrolledForm tracking;
  private BPDTrackingPageController trkCtrl;
  private ScrolledForm metrics;
  private BPDMetricsPageController metricsControl;
  private ScrolledForm office;
    
  private BPDOfficePageController officeControl;

  private TWBPDAEModel bpdModel;
  private MultiPageActionHelper multiPageActionHelper = new MultiPageActionHelper();
  /**
   * Entry i names page i. When a page is skipped, its create method removes its entry so later
   * pages keep matching indices; for example, with tracking disabled, metrics is page 3 and the
   * fourth entry is then the metrics name. pageChange reads this list by index.
   */
  private ArrayList pageNames = new ArrayList(Arrays.asList(new String[] {
    messages.getString("MPBPDEditor.overview"),
    messages.getString("MPBPDEditor.diagram"),
    messages.getString("MPBPDEditor.variables"),
    messages.getString("MPBPDEditor.tracking"),
    messages.getString("MPBPDEditor.metrics"),
    messages.getString("MPBPDEditor.office")
  }));

  /**
   * Created once in setupJavaScript and then added to every JSDocument passed in after that.
   */
  private BPDProtoCollection localJSNamespace;

   /**
     * Tracked field data of this editor
     */
  private TrackedFieldData trackedFieldData = new TrackedFieldData(this);


  public TrackedFieldData getTrackedFieldData() {
    return trackedFieldData;
  }
  /**
   * Null until createPages sets it; every create*Page method uses it, so they can run only from
   * there.
   */
  TWToolkit toolkit = null;

  public BPDEditor getBPDEditor() {
    return editor;
  }

  /**
   * Reads the model from the editor input on each call instead of returning the cached bpdModel
   * field.
   */
  public TWBPDAEModel getModel() {
    return (TWBPDAEModel)((TWEditorInput) getEditorInput()).getModel();
  }

  /**
   * Must run before createBPDDiagramPage: it makes the diagram editor, which the overview's view
   * needs, and wires it into overViewCtrl.
   */
  void createOverViewPage() {
    this.overView = toolkit.createScrolledForm(getContainer());
    overView.getBody().setLayout(getFillLayout());
    overViewCtrl = new BPDOverViewPageController();
    overViewCtrl.setMpeditor(this);
    editor = new BPDEditor(this);
    overViewCtrl.setTWPropertySheet(editor.getPropertySheetPage());
    overViewCtrl.setEditor(editor);
    overViewCtrl.setEditorPage(true);
    // getView builds the page controls into the form body, so the controller must be fully
    // configured before this call.
    overViewCtrl.getView(overView.getBody(),toolkit);

    int index = addPage(overView);
    setPageText(index, messages.getString("MPBPDEditor.overview"));

   }
  
  

  void createMetricsPage() {
    metrics = toolkit.createScrolledForm(getContainer());
    metrics.getBody().setLayout(getFillLayout());
    
    metricsControl = new BPDMetricsPageController();
    metricsControl.setMpeditor(this);
    metricsControl.setEditorPage(true);
    metricsControl.setEditor(editor);
    metricsControl.getView(metrics.getBody(),toolkit);

    int index = addPage(metrics);
    // This title is a literal, while pageNames holds the bundle's metrics string; pageChange reads
    // pageNames by index, not page text.
    setPageText(index, "Process KPIs");    
  }
  
    void createOfficePage() {
      
      office = toolkit.createScrolledForm(getContainer());
      office.getBody().setLayout(getFillLayout());
      
      officeControl = new BPDOfficePageController();
      officeControl.setMpeditor(this);
      officeControl.setEditorPage(true);
      officeControl.setEditor(editor);
      officeControl.getView(office.getBody(),toolkit);
      
      int index = addPage(office);
      setPageText(index, messages.getString("MPBPDEditor.office"));
    }    

  /**
   * Returns a new layout on each call, with 6-pixel margins, so no two page bodies share a layout
   * instance.
   */
  public FillLayout getFillLayout() {
    FillLayout fl = new FillLayout();
    fl.marginHeight = 6;
    fl.marginWidth = 6;
    return fl;
  }

  @Override
  public void setupJavaScript(final JSDocument doc) {
    // The collection is built from the model present on the first call and is reused later.
    if (localJSNamespace == null) {
      localJSNamespace = new BPDProtoCollection(getModel());
    }
    doc.getObjectModel().addObjectPrototypeCollection(localJSNamespace);
    JavaScriptProtoHelper.addTWBPDModel(doc.getObjectModel());
    JavaScriptProtoHelper.addBasicAlraNoProtos(doc.getObjectModel());
  }

  /**
   * Adds the diagram editor that createOverViewPage made as the second page.
   */
  void createBPDDiagramPage() {
    try {
      // Embeds the diagram editor as a nested part that shares this editor's input; an init
      // failure is passed to the plugin's exception handler and page creation goes on.
      int index = addPage(editor, getEditorInput());
      setPageText(index, messages.getString("MPBPDEditor.diagram"));
    } catch (PartInitException e) {
      AEPlugin.getAEPlugin().handleException(e);
    }
  }

  @Override
  protected AbstractLibraryPO getSavePO() {
    // Reaches the persistence object through the diagram implementation class, so the model's
    // diagram must be a BPDBusinessProcessDiagramImpl.
    return (AbstractLibraryPO) ((BPDBusinessProcessDiagramImpl)((TWBPDAEModel) getAEEditorModel()).getDiagram()).getBusinessProcessDiagramPo();
  }


  void createVariablesPage() {
    // With the activity off, no page is added and variables and varCtrl stay null, so other code
    // null-checks varCtrl.
    if (!ActivityUtils.isActivityEnabled("alrano.activity.varmanagement")) {
      pageNames.remove(messages.getString("MPBPDEditor.variables"));
      return;
    }

    // Only the empty form is created here; its contents are built lazily
    // the first time the page is shown.

    variables = toolkit.createForm(getContainer());
    int index = addPage(variables);
    setPageText(index, messages.getString("MPBPDEditor.variables"));
  }

  /**
   * Runs from loadPageIfNeeded the first time the variables page is shown, while varCtrl is still
   * null. It builds the controller, registers the variable tree's context menu with the site so
   * contributions can fill it, sets the default pool and the read-only state from the library
   * item, and lays the form out again because its controls were added after creation.
   */
  private void variablesPageLazyLoad() {
    variables.getBody().setLayout(getFillLayout());
    varCtrl = new BPDVariablesPageController();
    varCtrl.setTWPropertySheet(editor.getPropertySheetPage());
    varCtrl.setMPBPDEditor(this);
    varCtrl.setEditor(editor);
    varCtrl.setEditorPage(true);
    varCtrl.getView(variables.getBody(), toolkit);
    
    TreeViewer viewer = ((TreeEditor) varCtrl.getPageView().getVariables()).getTWTree().getTreeViewer();
    getSite().registerContextMenu("alrano.bpd.outline.popup", createPopupMenuManager(viewer), viewer);
    // bpdModel is null only before reflectNewAEEditorModel first runs; after that,
    // reflectNewAEEditorModel keeps the pool current.
    if (bpdModel!=null) {
        varCtrl.setModel(bpdModel.getDiagram().getDefaultPool());
    }
    varCtrl.setReadOnly(!getEditorLibraryItem().isWritable());
    variables.layout();
  }

  public BPDVariablesPageController getVariablesPageController() {
    return varCtrl;
  }

  void createTrackingPage() {
    // Like the variables page: with the activity off, trkCtrl stays null and the name leaves
    // pageNames.
    if (!ActivityUtils.isActivityEnabled("alrano.activity.tracking")) {
      pageNames.remove(messages.getString("MPBPDEditor.tracking"));
      return;
    }
    this.tracking = toolkit.createScrolledForm(getContainer());
    tracking.getBody().setLayout(getFillLayout());
    trkCtrl = new BPDTrackingPageController();
    trkCtrl.setTWPropertySheet(editor.getPropertySheetPage());
    trkCtrl.setEditorPage(true);
    trkCtrl.setMPBPDEditor(this);
    trkCtrl.setEditor(editor);
    trkCtrl.getView(tracking.getBody(),toolkit);

    int index = addPage(tracking);
    setPageText(index, messages.getString("MPBPDEditor.tracking"));
   }

  /**
   * Attaches a new context menu to the tree and returns its manager for site registration; the
   * listener adds an "additions" separator, the named slot where contributed menu items are
   * placed.
   */
  public MenuManager createPopupMenuManager(TreeViewer viewer) {
    MenuManager menuManager = new MenuManager();
    Menu menu = menuManager.createContextMenu(viewer.getTree());
    menuManager.addMenuListener(new IMenuListener() {
      public void menuAboutToShow(IMenuManager manager) {
        manager.add(new Separator("additions"));
        System.out.println("MPBPDEDITOR --- About to show " + manager);
      }
    });
    viewer.getTree().setMenu(menu);

    return menuManager;
  }

  public TreeViewer getVariablesTree() {
    // Usable only after the variables page has been shown once, because varCtrl is null until
    // then.
    return ((TreeEditor) varCtrl.getPageView().getVariables()).getTWTree().getTreeViewer();
  }

  @Override
  protected void createPages() {
    // The toolkit takes the product's shared form colors and must exist before any create*Page
    // call below.
    toolkit = new TWToolkit(new FormToolkit(Activator.getDefault().getFormColors()), getContainer().getDisplay()); 

    super.createPages();

    // Call order fixes page indices and matches pageNames; the diagram page adds the editor that
    // the overview page makes, and later pages need the editor.
    createOverViewPage();
    createBPDDiagramPage();
    createVariablesPage();
    createTrackingPage();
    createMetricsPage();

    ThunderdomeMarker.todoDisabled("THU-3738");
    createOfficePage();    
    
    // Loads bpdModel and gives the diagram to the controllers; metricsControl and officeControl
    // are used without a null check there, so this call must follow their creation.
    reflectNewAEEditorModel();
    // A diagram whose id is null opens on the overview page (index 0); otherwise the diagram page
    // (index 1) is shown.
    if (bpdModel.getDiagram().getId() == null) {
      setActivePage(0);
    } else {
      setActivePage(1);
    }
    multiPageActionHelper.setPage((String) pageNames.get(getActivePage()));
 
   }

  public void setEditorPage(int page ) {
      setActivePage( page );
  }
  

  @Override
  protected void updateModelAfterSaveAs() {
  }

  @Override
  public void doSaveAs() {
    // Save As is not supported; every call throws.
    throw new IllegalStateException();
  }

  @Override
  public void doSave(IProgressMonitor monitor) {
    // The authorization check runs first, then the diagram editor can stop the save by returning
    // false, and only then is the persistence object prepared and a save item given to the
    // repository server node.
    AEPlugin.getAEPlugin().getAuthorizationPolicy().assertSaveItem(getEditorLibraryItem());
    if (!editor.doSaveBefore(monitor)) return;
    preSave( (AbstractLibraryPO) ((BPDBusinessProcessDiagramImpl)(getModel().getDiagram())).getBusinessProcessDiagramPo() );
    AlraNoLibraryModel.getRepositoryServerNode().save( new SaveBPDItem(this) );
  }
  
  @Override
  public SaveItem getSaveItem() {
      AEPlugin.getAEPlugin().getAuthorizationPolicy().assertSaveItem(getEditorLibraryItem());
      // Same steps as doSave, but a refusal from the diagram editor throws instead of returning,
      // and the item is returned for the caller to submit.
      if (!editor.doSaveBefore(null)){
          throw new AlraNoRuntimeException("Cannot save BPD " +getEditorLibraryItem().getName());
      }
      preSave( (AbstractLibraryPO) ((BPDBusinessProcessDiagramImpl)(getModel().getDiagram())).getBusinessProcessDiagramPo() );
      return new SaveBPDItem(this);
  }

  public void gotoMarker(IMarker marker) {
    editor.gotoMarker(marker);
  }

  @Override
  public void init(IEditorSite site, IEditorInput editorInput) throws PartInitException {
    super.init(site, editorInput);
    // getPart(false) does not create a view that has not been restored yet, so helpView can be
    // null even when a reference exists.
    IViewReference ref = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().findViewReference(BPDOnlineHelpView.class.getName());
    if (ref != null) {
      BPDOnlineHelpView helpView = (BPDOnlineHelpView) ref.getPart(false);
      if (helpView != null) {
        helpView.init(this);
      }
    }
    IContextService contextService = site.getService(IContextService.class);
    // Activates the process context, which turns on key bindings declared for that context while
    // this editor's site is active.
    contextService.activateContext(AEConstants.PROCESS_CONTEXT_ID);

    trackedFieldData.updateTrackedFieldData();
  }

  public boolean isSaveAsAllowed() {
    return editor.isSaveAsAllowed();
  }

  public void resourceChanged(IResourceChangeEvent event) {
  }

  @Override
  public Object getAdapter(Class adapter) {
    return editor.getAdapter(adapter);
  }

  public ISelection getSelection() {
    return editor.getViewer().getSelection();
  }

  public void setSelection(ISelection sel) {
    editor.getViewer().setSelection(sel);
  }

  protected void loadPageIfNeeded( int pageNo ) {
    String name = getPageText( pageNo );
    // Matches the page by its title, and varCtrl == null shows that the variables content has not
    // been built yet.
    if (name.equals(messages.getString("MPBPDEditor.variables")) && varCtrl==null) {
      variablesPageLazyLoad();
    }
  }

  @Override
  protected void setActivePage(int toPageNo) {
    super.setActivePage(toPageNo);
    // pageChange is called explicitly so programmatic page switches also lazy-load the variables
    // page and update the action helper.
    pageChange(toPageNo);
  }

  @Override
  protected void pageChange(int newPageIndex) {
    // Loading comes before super.pageChange so the page's controls exist when the superclass
    // activates the page.
    loadPageIfNeeded(newPageIndex);
    super.pageChange(newPageIndex);
    multiPageActionHelper.setPage((String) pageNames.get(newPageIndex));
  }

  @Override
  public MultiPageActionHelper getMultiPageActionHelper() {
    return multiPageActionHelper;
  }

  @Override
  public IAction getAction( String id ) {
    return multiPageActionHelper.getAction( id );
  }

  @Override
  public AEEditorModel getAEEditorModel() {
    return ((TWBPDAEModel) ((TWEditorInput) getEditorInput()).getModel());
  }

  @Override
  public void reflectNewAEEditorModel() {
    super.reflectNewAEEditorModel();

    // firstTime is true when no diagram was loaded before, which is the case for the call from
    // createPages.
    BPDBusinessProcessDiagram oldDiagram = bpdModel==null?null:bpdModel.getDiagram();
    boolean firstTime = oldDiagram==null;

    bpdModel = (TWBPDAEModel) ((TWEditorInput) getEditorInput()).getModel();
    BPDBusinessProcessDiagram newDiagram = bpdModel.getDiagram();
    ThunderdomeMarker.todo("THU-2382");
    overViewCtrl.setModel(newDiagram);

    // On the first load the diagram editor already got the input through addPage; on later loads
    // the new model is set on its input and it re-reads it.
    if (!firstTime) {
      ((TWEditorInput)editor.getEditorInput()).setModel(bpdModel);
      editor.reflectNewAEEditorModel();
    }
    // varCtrl is null until the variables page is first shown, and trkCtrl is null when tracking
    // is disabled; the metrics and office controllers always exist once createPages has run.
    if (varCtrl!=null) varCtrl.setModel(newDiagram.getDefaultPool());
    if (trkCtrl!=null) trkCtrl.setModel(newDiagram.getDefaultPool());
    metricsControl.setModel(newDiagram);
    ThunderdomeMarker.todoDisabled("THU-3738");
    officeControl.setModel(newDiagram.getOfficeIntegration());    
  }

  @Override
  public void setDirty(boolean dirty) {
    // Dirty state is kept only by the embedded diagram editor.
    editor.setDirty( dirty );
  }

  @Override
  public DragableBinding openAndSelectVariable( Control ctrl, Object hint ) {
    DragableBinding b=null;
    // With a control, the popup belongs to that control's shell and opens relative to it; without
    // one it has no parent shell. Both show the default pool of the diagram editor's model and
    // return the chosen binding, which may be null.
    if (ctrl!=null) {
      VariableViewerPopup plvp = new VariableViewerPopup(ctrl.getShell(), 0, 0, (BPDPoolImpl) editor.getModel().getDiagram().getDefaultPool());
      b = plvp.openAndReturn(ctrl);
    } else {
      VariableViewerPopup plvp = new VariableViewerPopup(null, 0, 0, (BPDPoolImpl) editor.getModel().getDiagram().getDefaultPool());
      b = plvp.openAndReturn();
    }
    return b;
  }

  @Override
  public AbstractLibraryPO getPO() {
    return (AbstractLibraryPO) ((BPDBusinessProcessDiagramImpl)getAEEditorModel().getModelObject()).getBusinessProcessDiagramPo();
  }

  @Override
  protected boolean reflectGhostState(boolean isGhost) {
    boolean changed = super.reflectGhostState(isGhost);
    // Only a change into the ghost state clears the property sheet; leaving the ghost state or a
    // call with no change leaves it as it is.
    if (changed && isGhost) {
      // Clear the property sheet when the editor turns into a ghost
      editor.getPropertySheetPage().selectionChanged(editor, StructuredSelection.EMPTY);
    }
    return changed;
  }

  @Override
  public void setReadOnly(boolean readOnly) {
    super.setReadOnly(readOnly);

    overViewCtrl.setReadOnly(readOnly);
    editor.setReadOnly(readOnly);
    // These two controllers can be null (lazy or disabled page), so they are guarded; the others
    // exist after createPages.
    if (varCtrl!=null) varCtrl.setReadOnly(readOnly);
    if (trkCtrl!=null) trkCtrl.setReadOnly(readOnly);
    metricsControl.setReadOnly(readOnly);
    
    ThunderdomeMarker.todoDisabled("THU-3738");
    officeControl.setReadOnly(readOnly);
    
  }

  @Override
  public void clearUndoRedoHistory() {
    // Undo and redo history lives in the diagram editor's command stack, so flushing it clears
    // both.
    editor.flushCommandStack();    
  }

}
