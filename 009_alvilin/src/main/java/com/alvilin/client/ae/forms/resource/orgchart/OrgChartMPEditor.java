/*
 * Shows an organization chart in a multi-page editor with an overview form page and a GMF diagram
 * page. The diagram page is built from a resource that the OrgChart fills. createPages builds the
 * overview, and the overview in turn creates the diagram with its editing domain, drop listener
 * and repository library listener. preSave copies that domain's first resource back into the
 * OrgChart, and reflectNewAEEditorModel rebuilds the diagram page when the model is replaced. A
 * static block installs a process-wide OrganizationHelper that resolves, renames, opens and finds
 * images for organization units through the repository. Dirty state is a local flag, set by a
 * content adapter on the diagram resource.
 */
package com.alvilin.client.ae.forms.resource.orgchart;

import com.gartaro.annotation.UIThread;
import com.gartaro.jseditor.JSDocument;
import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.forms.bpd.propertysheet.controllers.AbstractPropertySheetController;
import com.alvilin.client.ae.forms.editor.TWEditorInput;
import com.alvilin.client.ae.forms.editor.TWEditorsRegistry;
import com.alvilin.client.ae.forms.resource.orgchart.helper.OrganizationChartResourceHelper;
import com.alvilin.client.ae.javascript.JavaScriptProtoHelper;
import com.alvilin.client.ae.library.dnd.AlraNoLibraryDNDTransfer;
import com.alvilin.client.ae.library.model.TWLibraryItem;
import com.alvilin.client.ae.library.model.AlraNoLibraryModel;
import com.alvilin.client.ae.model.AEEditorModel;
import com.alvilin.client.ae.model.DragableBinding;
import com.alvilin.client.ae.server.SaveItem;
import com.alvilin.client.ae.server.AlraNoLibraryListener;
import com.alvilin.client.ae.util.MultiPageActionHelper;
import com.alvilin.client.ae.widgets.TWAbstractMPEditor;
import com.alvilin.client.delegate.ClientServicesDelegateFactory;
import com.alvilin.client.persistence.OrgChart;
import com.alvilin.client.persistence.Participant;
import com.alvilin.client.persistence.ParticipantFactory;
import com.alvilin.client.persistence.common.AbstractLibraryPO;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.OrgManagementSKU;
import com.alvilin.core.config.TWConfiguration;
import com.alvilin.organization.OrganizationChart;
import com.alvilin.organization.OrganizationFactory;
import com.alvilin.organization.OrganizationUnitNode;
import com.alvilin.organization.diagram.edit.parts.OrganizationUnitNodeEditPart;
import com.alvilin.organization.diagram.part.OrganizationDiagramEditor;
import com.alvilin.organization.diagram.twhelpers.LombardiDiagramEditorInput;
import com.alvilin.organization.util.OrganizationHelper;
import com.alvilin.organization.util.OrganizationHelperFunction;
import com.alvilin.organization.util.OrganizationHelperRegistry;
import com.alvilin.utility.ThunderdomeMarker;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Category;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.emf.ecore.util.EContentAdapter;
import org.eclipse.emf.transaction.TransactionalEditingDomain;
import org.eclipse.gef.EditPart;
import org.eclipse.gmf.runtime.diagram.ui.editparts.DiagramEditPart;
import org.eclipse.gmf.runtime.diagram.ui.parts.DiagramDropTargetListener;
import org.eclipse.gmf.runtime.diagram.ui.parts.IDiagramEditDomain;
import org.eclipse.gmf.runtime.diagram.ui.parts.IDiagramGraphicalViewer;
import org.eclipse.gmf.runtime.diagram.ui.parts.IDiagramWorkbenchPart;
import org.eclipse.gmf.runtime.emf.core.GMFEditingDomainFactory;
import org.eclipse.gmf.runtime.notation.Diagram;
import org.eclipse.gmf.runtime.notation.Node;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.DropTargetEvent;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.IPropertyListener;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.ScrolledForm;
import org.eclipse.ui.part.MultiPageEditorSite;
import org.eclipse.ui.views.properties.IPropertySheetPage;

import alrano.ae.product.Activator;

public class OrgChartMPEditor extends TWAbstractMPEditor implements ISelectionProvider, IDiagramWorkbenchPart {

  private static final Category logger = Category.getInstance(OrgChartMPEditor.class);

  private MultiPageActionHelper multiPageActionHelper = new MultiPageActionHelper();

  /**
   * Local dirty flag reported by isDirty; setDirty changes it and fires PROP_DIRTY.
   */
  private boolean isDirty;
  protected TransactionalEditingDomain editingDomain;
  protected Collection selectionChangedListeners = new ArrayList();
  protected ISelection editorSelection = StructuredSelection.EMPTY;
  /**
   * Set only by createOrgChartDiagram, so every diagram accessor below relies on that method
   * having run.
   */
  protected OrganizationDiagramEditor diagramEditor;
  /**
   * Refreshes the diagram when a Participant in the repository library changes, so unit nodes that
   * show it pick up its new name or image.
   */
  private AlraNoLibraryListener libraryChangeListener = new AlraNoLibraryListener() {

    public void libraryChanged(int change, TWLibraryItem twItem) {
      if (twItem == null)
        return;

      // Only an item change on Participant items triggers a refresh; every other notification is
      // ignored.
      if (change != LIBRARY_CHANGE_ITEM || !twItem.getType().equals(POType.Participant))
        return;
      // Edit parts and their figures are SWT objects, so the refresh is queued onto the display's
      // UI thread.
      Display.getDefault().asyncExec(new Runnable() {
        @UIThread
        public void run() {
          // Scans every registered edit part and refreshes only unit nodes whose unit reference
          // targets the changed item's id.
          Map mapEditParts = diagramEditor.getDiagramGraphicalViewer().getEditPartRegistry();
          if (mapEditParts != null) {
            Iterator iterator = mapEditParts.values().iterator();
            while (iterator.hasNext()) {
              Object object = iterator.next();
              if (object instanceof OrganizationUnitNodeEditPart) {
                OrganizationUnitNodeEditPart organizationUnitNodeEditPart = (OrganizationUnitNodeEditPart)object;
                Node node = (Node)organizationUnitNodeEditPart.getModel();
                OrganizationUnitNode organizationUnitNode = (OrganizationUnitNode)node.getElement();
                ThunderdomeMarker.todo("THU-964");
                if (twItem.getId().equals(Reference.getTargetId(organizationUnitNode.getOrganizationUnitRef()))) {
                  // Children are refreshed before the node itself, so labels inside the node are
                  // updated as well.
                  if (organizationUnitNodeEditPart.getChildren() != null) {
                    Iterator chidlrenIterator = organizationUnitNodeEditPart.getChildren().iterator();
                    while (chidlrenIterator.hasNext()) {
                      EditPart child = (EditPart)chidlrenIterator.next();
                      child.refresh();
                    }
                  }
                  organizationUnitNodeEditPart.refresh();
                }
              }
            }
          }
        }
      });
    }
  };

  static {
    // Runs once when the class loads and installs a single helper for all org chart diagrams, so
    // every editor instance shares it.
    OrganizationHelperRegistry.setOrganizationHelper(new OrganizationHelper() {
      private BigDecimal lastUpdatedOrgUnitId;
      private String lastUpdatedOrgUnitNewName;

      public String resolveOrgUnitName(VersioningContext versioningContext, Reference<POType.Participant> organizationUnitRef) {
        TWLibraryItem twItem = AlraNoLibraryModel.getRepositoryServerNode().findLibraryItem(versioningContext, organizationUnitRef);
        // A unit that is no longer in the library still gets a label, namely the deleted marker
        // followed by its reference, instead of a null name.
        return twItem == null ? "<DELETED>" + "\nid=" + organizationUnitRef : twItem.getName();
      }

      // Renames the library item, then reloads the participant to fill in a missing definition and
      // save it, and only then runs the callback. If any step throws, the exception goes to the
      // plugin handler and the callback is skipped.
      public void setOrganizationUnitName(VersioningContext versioningContext, Reference<POType.Participant> organizationUnitRef,
          String name, OrganizationHelperFunction fnc) {
        TWLibraryItem organizationUnitLibItem = AlraNoLibraryModel.getRepositoryServerNode().findLibraryItem(versioningContext,
            organizationUnitRef);
        try {
          ClientServicesDelegateFactory.getInstance().newInstance().libraryRename(organizationUnitLibItem.getElement(), name);
          Participant participant = ParticipantFactory.getInstance().findByPrimaryKey(versioningContext, organizationUnitRef);
          if (participant.getParticipantDefinition() == null) {
            // default the definition to a role named after the participant
            participant.setParticipantDefinition("ROLE:" + participant.getName());
          }
          AlraNoLibraryModel.getRepositoryServerNode().save(new SaveItem(participant));
          // The callback is always given null here.
          fnc.performFunction(null);
        } catch (Exception e) {
          AEPlugin.getAEPlugin().handleException(e);
        }
      }

      public void openOrganizationUnit(VersioningContext versioningContext, Reference<POType.Participant> organizationUnitRef) {
        TWLibraryItem organizationUnitLibItem = AlraNoLibraryModel.getRepositoryServerNode().findLibraryItem(versioningContext,
            organizationUnitRef);
        TWEditorsRegistry.getInstance().openAlraNoItem(organizationUnitLibItem);
      }

      // Returns null when the participant has no image or when the lookup fails.
      public String getOrganizationUnitImage(VersioningContext versioningContext, Reference<POType.Participant> organizationUnitRef) {
        try {
          Participant participant = ParticipantFactory.getInstance().findByPrimaryKey(versioningContext, organizationUnitRef);
          if (participant.getImage() == null) return null;
          String prefix = "";
          // Absolute http URLs are used unchanged. Any other image path is joined to the
          // configured images prefix with a slash, so an image "units/a.png" becomes the prefix
          // followed by "/units/a.png".
          if (participant.getImage().startsWith("http://")) {
            prefix = participant.getImage();
          } else {
            prefix = TWConfiguration.getInstance().getAuthoringEnvironment().getImagesPrefix() + "/" + participant.getImage();
          }
          return prefix;
        } catch (Exception e) {
          AEPlugin.getAEPlugin().handleException(e);
        }
        return null;
      }

    });
  }

  /**
   * EContentAdapter receives notifications from the resource and all of its contents. Any model
   * change therefore marks the editor dirty and refreshes the part name.
   */
  protected EContentAdapter modificationAdapter = new EContentAdapter() {
    @Override
    public void notifyChanged(Notification notification) {
      // mark the editor dirty on the UI thread
      getSite().getShell().getDisplay().asyncExec(new Runnable() {
        @UIThread
        public void run() {
          setDirty(true);
          setPartName(getEditorInput().getName());
        }
      });
      // The superclass call lets EContentAdapter attach itself to newly added contents, so later
      // edits inside them are also seen.
      super.notifyChanged(notification);
    }
  };
  private AbstractPropertySheetController overViewPageController;

  public MultiPageActionHelper getMultiPageActionHelper() {
    return multiPageActionHelper;
  }

  /**
   * Writes the diagram resource back into the OrgChart before it is saved. Index 0 is the resource
   * that createOrgChartDiagram created in this editor's editing domain. A write failure is
   * reported rather than thrown.
   */
  protected void preSave(AbstractLibraryPO aEModelObject) {
    try {
      Resource resource = editingDomain.getResourceSet().getResources().get(0);
      ((OrgChart) aEModelObject).setResource(resource);
    }
    catch (IOException e) {
      AEPlugin.getAEPlugin().handleException(e);
    }
  }

  private FillLayout getFillLayout() {
    FillLayout fl = new FillLayout();
    fl.marginHeight = 6;
    fl.marginWidth = 6;
    return fl;
  }

  @Override
  public void init(IEditorSite site, IEditorInput editorInput) throws PartInitException {
    super.init(site, editorInput);
    // The check runs after the superclass has stored the site and input, so the editor is
    // initialised before the SKU is asserted.
    OrgManagementSKU.assertSKUEnabled();
  }

  /**
   * The site of the diagram editor page reports the diagram editor's id.
   */
  @Override
  protected IEditorSite createSite(IEditorPart editor) {
    return new MultiPageEditorSite(this, editor) {

      @Override
      public String getId() {
        if (getEditor() instanceof OrganizationDiagramEditor) {
          return ((OrganizationDiagramEditor)getEditor()).getDiagramEditorID();
        }
        return super.getId();
      }
    };
  }

  /**
   * The editor is marked as the active building editor only while pages are created, and the
   * finally block clears it again even if creation throws.
   */
  @Override
  protected void createPages() {
    try {
      JavaScriptProtoHelper.setActiveBuildingEditor(this);
      super.createPages();
      TWToolkit toolkit = new TWToolkit(new FormToolkit(Activator.getDefault().getFormColors()), getContainer().getDisplay());
      createOverviewPage(toolkit);
    } finally {
      JavaScriptProtoHelper.setActiveBuildingEditor(null);
    }
  }

  /**
   * The overview controller receives the model and this editor before getView builds its widgets
   * into the form. The diagram page is added only after the overview page.
   */
  private void createOverviewPage(TWToolkit toolkit) {
    ScrolledForm form = toolkit.createScrolledForm(getContainer());
    form.getBody().setLayout(getFillLayout());
    overViewPageController = new OrgChartOverviewEditorPageController();
    overViewPageController.setEditorPage(false);
    overViewPageController.setModel(getAEEditorModel());
    overViewPageController.setMPEditor(this);
    overViewPageController.getView(form.getBody(), toolkit);
    int index = addPage(form);
    setPageText(index, "Overview");
    createOrgChartDiagram();
  }

  /**
   * Each call makes a new editing domain and resource, so calling it again, as updatePageContents
   * does, yields a fresh diagram built from the current OrgChart. Any failure is printed and
   * passed to the plugin handler, and the page may then be missing.
   */
  private void createOrgChartDiagram() {
    try {
      OrgChartAEModel aeModel = (OrgChartAEModel)getAEEditorModel();
      editingDomain = GMFEditingDomainFactory.INSTANCE.createEditingDomain();
      ResourceSet resourceSet = editingDomain.getResourceSet();
      Resource diagramResource = resourceSet.createResource(URI.createURI("urn:com.gartaro"));
      // The OrgChart fills the empty resource. Its contents are expected to hold the
      // OrganizationChart at index 0 and the notation Diagram at index 1.
      aeModel.getOrgChart().getResource(diagramResource);
      OrganizationChart organizationChart = (OrganizationChart)diagramResource.getContents().get(0);
      System.out.println("chart = "+organizationChart);
      Diagram diagram = (Diagram)diagramResource.getContents().get(1);
      System.out.println("diagram = "+diagram);
      diagramEditor = new OrganizationDiagramEditor();
      // The domain takes the id the diagram editor reports as its editing domain id, before the
      // editor is given the domain through its input.
      editingDomain.setID(diagramEditor.getEditingDomainID());
      // Passes the inner diagram editor's dirty changes on as this editor's own property change,
      // and ignores all other property ids.
      diagramEditor.addPropertyListener(new IPropertyListener() {
        public void propertyChanged(Object source, int propId) {
          if (propId == IEditorPart.PROP_DIRTY)
            firePropertyChange(propId);
        }
      });
      LombardiDiagramEditorInput input = new LombardiDiagramEditorInput(diagram, editingDomain);
      int index = addPage(diagramEditor, input);
      setPageText(index, "Process Org Chart");
      // The diagram page becomes the active page as soon as it is added.
      setActivePage(index);
      multiPageActionHelper.setPage(getPageText(0));
      // Adapters are attached after the resource has been loaded, so filling it does not mark the
      // editor dirty.
      diagramResource.eAdapters().add(modificationAdapter);
      diagramResource.eAdapters().add(new OrganizationChartResourceHelper());
      // Accepts library items dragged onto the diagram and turns Participants into new
      // organization unit nodes.
      DiagramDropTargetListener listener = new DiagramDropTargetListener(diagramEditor.getDiagramGraphicalViewer(), AlraNoLibraryDNDTransfer.getInstance()) {

        public void dragEnter(DropTargetEvent event) {
          // Forces a copy operation, so the dragged library items stay in the library.
          event.detail = DND.DROP_COPY;
          super.dragEnter(event);
        }

        @Override
        protected List getObjectsBeingDropped() {
          // Participants that already have a node on the chart are skipped, as are non-Participant
          // items. A drop that only repeats existing units therefore yields an empty list. A
          // transfer of any other type yields null.
          if (getTransfer() instanceof AlraNoLibraryDNDTransfer) {
            AlraNoLibraryDNDTransfer localTransfer = (AlraNoLibraryDNDTransfer)getTransfer();
            Set nodes = localTransfer.getNodes();
            List list = new ArrayList();
            Iterator it = nodes.iterator();
            while (it.hasNext()) {
              TWLibraryItem libraryItem = (TWLibraryItem)it.next();
              if (libraryItem.getType().equals(POType.Participant) && !orgChartContainsParticipant(libraryItem.getId())) {
                OrganizationUnitNode newNode = OrganizationFactory.eINSTANCE.createOrganizationUnitNode();
                newNode.setOrganizationUnitRef(libraryItem.getReferenceFromRoot());
                list.add(newNode);
              }
            }
            return list;
          }
          return null;
        }

        // Linear scan of the chart's nodes that compares each node's reference target id with the
        // dragged participant's id.
        private boolean orgChartContainsParticipant(ID<POType.Participant> participantId) {
          OrganizationChart chart = (OrganizationChart)((Diagram)getDiagramEditPart().getModel()).getElement();
          if (chart.getNodes() == null)
            return false;
          Iterator it = chart.getNodes().iterator();
          while (it.hasNext()) {
            OrganizationUnitNode node = (OrganizationUnitNode)it.next();
            ThunderdomeMarker.todo("THU-964");
            if (participantId.equals(Reference.getTargetId(node.getOrganizationUnitRef())))
              return true;
          }
          return false;
        }

        // Enabled only when every dragged item is a Participant; one other item disables the drop.
        // An empty selection counts as enabled.
        public boolean isEnabled(DropTargetEvent event) {
          AlraNoLibraryDNDTransfer localTransfer = (AlraNoLibraryDNDTransfer)getTransfer();
          Set nodes = localTransfer.getNodes();
          boolean val = true;

          Iterator it = nodes.iterator();
          while (it.hasNext()) {
            TWLibraryItem libraryItem = (TWLibraryItem)it.next();
            if (!libraryItem.getType().equals(POType.Participant)) {
              val = false;
              break;
            }
          }
          return val;
        }
      };
      diagramEditor.getDiagramGraphicalViewer().addDropTargetListener(listener);
      // Registered here and removed in dispose.
      AlraNoLibraryModel.getRepositoryServerNode().addLibraryListener(libraryChangeListener);
    }
    catch (Exception e) {
      e.printStackTrace();
      AEPlugin.getAEPlugin().handleException(e);
    }
  }

  @Override
  public void dispose() {
    super.dispose();
    // Unregisters the listener so library changes stop refreshing a closed editor.
    AlraNoLibraryModel.getRepositoryServerNode().removeLibraryListener(libraryChangeListener);
  }

  public OrganizationDiagramEditor getDiagramEditor() {
    return diagramEditor;
  }

  @Override
  public boolean isSaveAsAllowed() {
    return true;
  }

  /**
   * Requires the editor input to be a TWEditorInput.
   */
  public AEEditorModel getAEEditorModel() {
    return ((TWEditorInput)getEditorInput()).getModel();
  }

  /**
   * Pushes a replaced model into both pages and then updates the title.
   */
  @Override
  public void reflectNewAEEditorModel() {
    super.reflectNewAEEditorModel();
    OrgChartAEModel orgChartModel = (OrgChartAEModel)((TWEditorInput)getEditorInput()).getModel();
    updatePageContents(orgChartModel);
    doTitleUpdate();
  }

  /**
   * The overview controller is updated in place, while the diagram page is removed and built again
   * from the new model.
   */
  private void updatePageContents(OrgChartAEModel orgChartModel) {
    ((OrgChartOverviewEditorPageController)overViewPageController).updateModel(orgChartModel);
    // remove and recreate the diagram page so that its elements are reloaded
    for (int i = 0; i < getPageCount(); i++) {
      IEditorPart editorPart = getEditor(i);
      if (editorPart instanceof OrganizationDiagramEditor) {
        // The loop stops after the first diagram page. The rebuilt page is added back through
        // addPage.
        removePage(i);
        createOrgChartDiagram();
        break;
      }
    }
  }

  public IAction getAction(String actionId) {
    return multiPageActionHelper.getAction(actionId);
  }

  /**
   * Local variables are not supported here, so this always shows a warning and returns null.
   */
  public DragableBinding openAndSelectVariable(Control base, Object hint) {
    MessageDialog.openWarning(null, "This Editor does not support local variables",
       "The current open item does not contain its own variables. "+
       "JavaScript selection is therefore not possible");
    return null;
  }

  public void setupJavaScript(JSDocument jsDocument) {
  }

  public boolean isDirty() {
    return isDirty;
  }

  /**
   * PROP_DIRTY fires only when the value actually changes, so repeated notifications from the
   * content adapter do not flood listeners.
   */
  public void setDirty(boolean isDirty) {
    if (this.isDirty != isDirty) {
      this.isDirty = isDirty;
      firePropertyChange(IEditorPart.PROP_DIRTY);
    }
  }

  public void addSelectionChangedListener(ISelectionChangedListener listener) {
    selectionChangedListeners.add(listener);
  }

  public void removeSelectionChangedListener(ISelectionChangedListener listener) {
    selectionChangedListeners.remove(listener);
  }

  public ISelection getSelection() {
    return editorSelection;
  }

  /**
   * Stores the selection first and then notifies each registered listener with a new event whose
   * source is this editor.
   */
  public void setSelection(ISelection selection) {
    editorSelection = selection;
    for (Iterator listeners = selectionChangedListeners.iterator(); listeners.hasNext();) {
      ISelectionChangedListener l = (ISelectionChangedListener)listeners.next();
      l.selectionChanged(new SelectionChangedEvent(this, selection));
    }
  }

  public IDiagramGraphicalViewer getDiagramGraphicalViewer() {
    return diagramEditor.getDiagramGraphicalViewer();
  }

  public IDiagramEditDomain getDiagramEditDomain() {
    return diagramEditor.getDiagramEditDomain();
  }

  public Diagram getDiagram() {
    return diagramEditor.getDiagram();
  }

  public DiagramEditPart getDiagramEditPart() {
    return diagramEditor.getDiagramEditPart();
  }

  /**
   * Each request for a property sheet gets a new OrgChartPropertySheet. Every other adapter type
   * is left to the superclass.
   */
  @Override
  public Object getAdapter(Class type) {

    if (IPropertySheetPage.class.equals(type)) {
      return getPropertySheetPage();
    }
    return super.getAdapter(type);

  }

  private IPropertySheetPage getPropertySheetPage() {
    return new OrgChartPropertySheet(this);
  }

  public void setReadOnly(boolean readOnly) {
    super.setReadOnly(readOnly);
  }

  public void clearUndoRedoHistory() {
  }
}
