/*
 * Shows a web service in the editor and keeps the display in step with model events.
 * set_webService moves this view's property listeners from the old service's operations to the new
 * service's, then refreshes the operations tree and the WSDL URI field. Structure events attach or
 * detach the listener on each added or removed operation and refresh the tree. Property events
 * refresh the tree when an operation is renamed, or recompute the URI when the service is renamed.
 */
package com.alvilin.client.ae.forms.webservice;

import com.gartaro.annotation.UIThread;
import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyView;
import com.alvilin.client.ae.forms.webservice.autogen.WebServiceEditorViewAG;
import com.alvilin.client.ae.forms.webservice.model.WebServiceOperationsTreeModel;
import com.alvilin.client.ae.library.model.TWLibraryItem;
import com.alvilin.client.ae.library.model.AlraNoLibraryModel;
import com.alvilin.client.ae.sm.SMConstants;
import com.alvilin.client.ae.sm.ServiceModelerPlugin;
import com.alvilin.client.ae.widgets.complex.TWTree;
import com.alvilin.client.ae.widgets.propertyeditors.common.FreeTextPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.TreeEditor;
import com.alvilin.client.persistence.WebService;
import com.alvilin.client.persistence.WebServiceOperation;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.TWModelObject;
import com.alvilin.client.persistence.common.TWModelObjectStructureChangeEvent;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.WSHelper;

import java.beans.PropertyChangeEvent;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Category;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Display;

public class WebServiceEditorView extends WebServiceEditorViewAG implements PropertyView {

  private final static Category logger = Category.getInstance(WebServiceEditorView.class);

  public WebServiceEditorView(TWToolkit twtoolkit) {
    super(twtoolkit);
  }

  protected String getEditorName() {
    return AEPlugin.getAEPlugin().getAEResources().getDisplayName(POType.WebService);
  }

  public void propertyChange(PropertyChangeEvent evt) {
    String propertyName = evt.getPropertyName();
    Object source = evt.getSource();
    if (logger.isDebugEnabled()) {
      logger.debug("propertyChange: " + propertyName + ", " + evt.getNewValue() + ", " + source.getClass());
    }

    // Delegates first, then adds the tree and URI refreshes below.
    super.propertyChange(evt);

    if (source instanceof WebServiceOperation) {

      // Renaming an operation needs only a viewer refresh so the row label shows the new name.
      if ("name".equals(propertyName)) {
        ((TreeEditor) getOperations()).getTWTree().getTreeViewer().refresh();
      }

    } else if (source instanceof WebService) {

      // The WSDL URI is built from the service name, so a rename recomputes it.
      if ("name".equals(propertyName)) {
        refreshWSDLURI();
      }

    }

  }

  public void refreshWSDLURI() {
    // Starts from the library versioning context and resolves the item's dependency path from root
    // against it; if no item is found or the resolution yields null, the field keeps its previous
    // value.
    VersioningContext vc = AlraNoLibraryModel.getRepositoryServerNode().getLibraryVersioningContext();
    TWLibraryItem<POType.WebService> item = AlraNoLibraryModel.getRepositoryServerNode().findLibraryItem(
                    webService.getVersioningContext(), webService.getId());
    if (item != null) {
      vc = Reference.resolveQuietly(vc, item.getReferenceFromRoot().getDependencyPath());
      if (vc != null) {
        // value is a URI. The URI cannot be translated!
        getWsdlURI().setValue(WSHelper.getWSDLURI(vc, webService.getName()));
      }
    }
  }

  public void objectAdded(TWModelObjectStructureChangeEvent evt) {
    if (logger.isDebugEnabled()) {
      logger.debug("objectAdded: " + evt);
    }
    
    final TWModelObject modelObject = evt.getModelObject();

    if(modelObject instanceof WebServiceOperation) {
      final WebServiceOperation webServiceOperation = (WebServiceOperation) modelObject;
      // Attaching the listener here lets later renames of the new operation refresh the tree.
      webServiceOperation.addPropertyChangeListener(this);

      /**
       * Allow the property table in the view to refresh and then set the focus.
       */
      Display.getDefault().asyncExec(new Runnable() {
        @UIThread
        public void run() {
            // Because asyncExec defers this, it runs after super.objectAdded below; it selects the
            // new operation's tree node before focusing the name editor.
            refreshParametersTree(webServiceOperation);
            ((FreeTextPropertyEditor) getOperationName()).forceFocus();
        }
      });
    }

    super.objectAdded(evt);
  }

  public void objectRemoved(TWModelObjectStructureChangeEvent evt) {

    if (logger.isDebugEnabled()) {
      logger.debug("objectRemoved: " + evt);
    }

    TWModelObject modelObject = evt.getModelObject();

    if(modelObject instanceof WebServiceOperation) {
      WebServiceOperation webServiceOperation = (WebServiceOperation) modelObject;
      // Detaching stops the removed operation from notifying this view.
      webServiceOperation.removePropertyChangeListener(this);

      // Refreshes with no selection, since the removed operation has no node to select.
      refreshParametersTree();
    }

    super.objectRemoved(evt);

  }

  protected void set_webService( WebService webService ) {

    // Listeners come off the old service's operations before the superclass replaces webService,
    // because after the swap this view can no longer reach them.
    removeOperationPropertyListeners();

    super.set_webService( webService );

    addOperationPropertyListeners();
    refreshParametersTree();
    refreshWSDLURI();

  }

  /**
   * Registers this view on every operation of the current service, and a null service adds
   * nothing; removeOperationPropertyListeners is its inverse and must see the same service.
   */
  private void addOperationPropertyListeners() {

    if(webService != null) {
      List webServiceOperations = webService.getOperations();

      for(Iterator paramIter = webServiceOperations.iterator(); paramIter.hasNext();) {
        WebServiceOperation webServiceOperation = (WebServiceOperation) paramIter.next();
        webServiceOperation.addPropertyChangeListener(this);
      }
    }
  }

  private void removeOperationPropertyListeners() {

    if(webService != null) {
      List webServiceOperations = webService.getOperations();

      for(Iterator paramIter = webServiceOperations.iterator(); paramIter.hasNext();) {
        WebServiceOperation webServiceOperation = (WebServiceOperation) paramIter.next();
        webServiceOperation.removePropertyChangeListener(this);
      }
    }
  }

  public void refreshParametersTree() {
    // Refreshes without selecting any particular operation.
    refreshParametersTree(null);
  }

  private void refreshParametersTree(WebServiceOperation webServiceOperation) {

    TreeEditor parametersTreeEditor = (TreeEditor) getOperations();
    TWTree parametersTree = parametersTreeEditor.getTWTree();
    WebServiceOperationsTreeModel operationsTreeModel = (WebServiceOperationsTreeModel) parametersTree.getModel();

    // Points the tree model at the current service before refreshing, so the viewer reads that
    // service's operations.
    operationsTreeModel.setWebService(webService);
    parametersTree.getTreeViewer().refresh();

    if(webServiceOperation != null) {
      // Selects the node that the tree model maps to the given operation.
      parametersTreeEditor.setSelectedValue(operationsTreeModel.getTreeObject(webServiceOperation));
    }
  }

  protected Image getEditorImage() {
    return ServiceModelerPlugin.getServiceModelerPlugin().getImage(SMConstants.IMAGE_WEB_SERVICE_DEFINITION_32x32);
  }
}
