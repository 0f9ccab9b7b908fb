/*
 * Controller for the web service editor. The first createPartControl builds a
 * WebServiceEditorView, wires the add, remove and selection listeners on its operations tree,
 * subscribes to repository library events and then loads the WebServiceAEModel from the editor
 * input. Add and remove run WebServiceAddOperationOperation or WebServiceRemoveOperationOperation
 * through performOperation, and failures go to the plugin's exception handler. The listeners read
 * the model field when a button is pressed.
 */
package com.alvilin.client.ae.forms.webservice;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyView;
import com.alvilin.client.ae.forms.editor.TWEditorInput;
import com.alvilin.client.ae.forms.webservice.autogen.WebServiceEditorControllerAG;
import com.alvilin.client.ae.forms.webservice.model.adapters.WebServiceOperationAdapter;
import com.alvilin.client.ae.forms.webservice.operations.WebServiceAddOperationOperation;
import com.alvilin.client.ae.forms.webservice.operations.WebServiceRemoveOperationOperation;
import com.alvilin.client.ae.library.model.TWLibraryItem;
import com.alvilin.client.ae.library.model.AlraNoLibraryModel;
import com.alvilin.client.ae.library.model.qry.ILibraryFilter;
import com.alvilin.client.ae.library.model.qry.LibraryQuery;
import com.alvilin.client.ae.library.model.qry.filter.BackgroundServiceFilter;
import com.alvilin.client.ae.library.views.browser.popup.LibraryQueryPopup;
import com.alvilin.client.ae.model.AEEditorModel;
import com.alvilin.client.ae.server.AlraNoLibraryListener;
import com.alvilin.client.ae.widgets.complex.ButtonFacade;
import com.alvilin.client.ae.widgets.complex.TWTree;
import com.alvilin.client.ae.widgets.propertyeditors.common.TreeEditor;
import com.alvilin.client.persistence.WebService;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.utility.ThunderdomeMarker;

import java.math.BigDecimal;
import java.util.List;

import org.apache.log4j.Logger;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.forms.widgets.FormToolkit;

import alrano.ae.product.Activator;

public class WebServiceEditor extends WebServiceEditorControllerAG implements AlraNoLibraryListener {

  private static final Logger logger = Logger.getLogger(WebServiceEditor.class);

  /**
   * Set by reflectNewAEEditorModel and null until then, so the button listeners rely on
   * createPartControl loading it before any click.
   */
  private WebServiceAEModel model = null;

  /**
   * Created by the first createPartControl call; later calls keep the existing view.
   */
  private WebServiceEditorView view = null;


  public WebServiceEditor() {
	  super();
  }

  public AEEditorModel getAEEditorModel() {
    return model;
  }

  public void reflectNewAEEditorModel() {

    super.reflectNewAEEditorModel();
    // The editor input must be a TWEditorInput holding a WebServiceAEModel; any other input fails
    // this cast with ClassCastException.
    model = (WebServiceAEModel) ((TWEditorInput) getEditorInput()).getModel();
    ThunderdomeMarker.todo("THU-2384");

    setBeans(model.getWebService(), null);

  }

  /**
   * update the model on a save as
   */
  protected void updateModelAfterSaveAs() {
    // Rebinds the controller to whatever object the editor model now holds, so later edits go to
    // that object.
    set_webService((WebService) getAEEditorModel().getModelObject());
  }

  public boolean isSaveAsAllowed() {
    return true;
  }

  protected Object convertclassIdValue(Object value) {
    // Parses the value's string form, e.g. "42" becomes BigDecimal 42; a non-numeric string throws
    // NumberFormatException and a null value throws NullPointerException.
    return new BigDecimal(value.toString());
  }

  public void createPartControl(Composite parent) {
    setParent(parent);
    if (view == null) {
      try {
        // create a view any time a part control is created
        TWToolkit toolkit = new TWToolkit(
                new FormToolkit(Activator.getDefault().getFormColors()),
                parent.getDisplay());
        view = new WebServiceEditorView(toolkit);
        view.setAdapter(this);
        view.createControl(parent);
        // Listeners are added after createControl because they look up the operations tree widget
        // that the control builds.
        addViewListeners();

        // Registers for libraryChanged callbacks; dispose removes this same registration.
        AlraNoLibraryModel.getRepositoryServerNode().addLibraryListener(this);

        // Runs last so the model is loaded into a view whose widgets and listeners already exist.
        reflectNewAEEditorModel();

      }
      catch (Exception e) {
        // Failures are logged and not rethrown; if view was already assigned, later calls skip
        // creation.
        logger.error("Error creating control", e);
      }
    }
  }

  public void dispose() {
    super.dispose();
    AlraNoLibraryModel.getRepositoryServerNode().removeLibraryListener(this);
  }


  protected void addViewListeners() {

    super.addViewListeners();

    final ButtonFacade addButtonFacade = ((TreeEditor)view.getOperations()).getTWTree().
                        getStandardButton(TWTree.BUTTON_ADD);

    addButtonFacade.addSelectionListener(new SelectionAdapter() {
      public void widgetSelected(SelectionEvent e) {
        List<ILibraryFilter> additionalFilter = CollectionsFactory.newArrayList(1);
        // The popup queries POType.TWProcess items, narrowed by a single extra
        // BackgroundServiceFilter.
        additionalFilter.add(new BackgroundServiceFilter());
        LibraryQueryPopup popup = new LibraryQueryPopup(
                                         new LibraryQuery((POType)POType.TWProcess, additionalFilter, null),
                                         true,
                                         true);
        IStructuredSelection sel = popup.open(
                            addButtonFacade.getControl(),
                            true,
                            true);
        // A null or empty selection adds nothing; when several items are picked, only the first
        // becomes an operation.
        if (sel != null && sel.getFirstElement() != null) {
          TWLibraryItem item = (TWLibraryItem)sel.getFirstElement();
          WebServiceAddOperationOperation op = new WebServiceAddOperationOperation(model.getWebService(), item);
          try {
            // An ExecutionException is handed to the plugin's handler instead of escaping the SWT
            // listener.
            performOperation(op);
          }
          catch (ExecutionException e1) {
            AEPlugin.getAEPlugin().handleException(e1);
          }

        }
      }
    });

    TWTree tree = ((TreeEditor)view.getOperations()).getTWTree();
    ButtonFacade deleteButtonFacade = tree.getStandardButton(TWTree.BUTTON_REMOVE);
    deleteButtonFacade.addSelectionListener(new SelectionAdapter() {
      public void widgetSelected(SelectionEvent e) {
        // Uses the tree's current selection; with nothing selected there is nothing to remove.
        WebServiceOperationAdapter selected = (WebServiceOperationAdapter)((TreeEditor) view.getOperations()).getSelectedValue();
        if (selected == null) {
          return;
        }
        // Removes the operation wrapped by the selected tree row, not the row adapter itself.
        WebServiceRemoveOperationOperation operation = new WebServiceRemoveOperationOperation(
                        model.getWebService(),
                        selected.getWebServiceOperation());
        try {
          performOperation(operation);
        }
        catch (ExecutionException e1) {
          AEPlugin.getAEPlugin().handleException(e1);
        }
      }
    });

    ((TreeEditor)view.getOperations()).getTWTree().getTreeViewer().addSelectionChangedListener(new ISelectionChangedListener() {
      // Keeps the controller's current operation in step with the tree: a selected row sets its
      // wrapped operation, and no selection sets null.
      public void selectionChanged(SelectionChangedEvent event) {
        WebServiceOperationAdapter operationAdapter = ((WebServiceOperationAdapter)((TreeEditor) view.getOperations()).getSelectedValue());
        if (operationAdapter != null) {
          set_webServiceOperation(operationAdapter.getWebServiceOperation());
        }
        else {
          set_webServiceOperation(null);
        }
      }
    });
  }

  public void setFocus() {
    // Guards calls that arrive before createPartControl has built the view.
    if (view != null && view.getControl() != null)
      view.getControl().setFocus();
  }

  protected PropertyView getPropertyView() {
    return view;
  }

  /**
   * Only a library connect triggers a refresh; other change codes are ignored.
   */
  public void libraryChanged(int change, TWLibraryItem item) {
    if (LIBRARY_CONNECTED == change) {
      // Recomputes the WSDL URI, which refreshWSDLURI derives from the repository server node's
      // versioning context.
      view.refreshWSDLURI();
    }
  }
}
