/*
 * Controls the external activity editor: it builds the view when the part is first created,
 * connects the custom properties table and the parameters tree to handlers, and then loads the
 * editor model into the widgets. Each add, remove or move request becomes an undoable operation,
 * run through the operation history with this editor's operation context. After a successful run,
 * the undo action is refreshed and the editor is marked dirty. Every save path (doSave,
 * getSaveItem, doSaveAs) first checks that input parameters, output parameters and custom
 * properties each have unique names. The view must exist before reflectNewAEEditorModel runs,
 * because that method writes into the view's widgets.
 */
package com.alvilin.client.ae.forms.externalactivity;

import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyView;
import com.alvilin.client.ae.forms.editor.TWEditorInput;
import com.alvilin.client.ae.forms.externalactivity.autogen.ExternalActivityEditorControllerAG;
import com.alvilin.client.ae.model.AEEditorModel;
import com.alvilin.client.ae.server.SaveItem;
import com.alvilin.client.ae.widgets.complex.ButtonFacade;
import com.alvilin.client.ae.widgets.complex.TWTable;
import com.alvilin.client.ae.widgets.complex.TWTree;
import com.alvilin.client.ae.widgets.propertyeditors.InputRejectedPropertyEditorEvent;
import com.alvilin.client.ae.widgets.propertyeditors.PropertyEditorEvent;
import com.alvilin.client.ae.widgets.propertyeditors.PropertyEditorEventListener;
import com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.FreeTextPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.TableEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.TreeEditor;
import com.alvilin.client.persistence.ExternalActivity;
import com.alvilin.client.persistence.ExternalActivityParameter;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.AlraNoRuntimeException;
import com.alvilin.utility.ThunderdomeMarker;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.log4j.Category;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.commands.operations.IUndoableOperation;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.forms.widgets.FormToolkit;

import alrano.ae.product.Activator;

/**
 * Controller for the ExternalActivity editor.
 */
public class ExternalActivityEditor extends ExternalActivityEditorControllerAG {

  private static final Category logger = Category.getInstance(ExternalActivityEditor.class);
  /**
   * Passed to validateForDuplicateName so one duplicate-check loop can serve both parameter lists
   * and the custom property list.
   */
  private static final NameExtractor PROPERTY_NAME_EXTRACTOR = new PropertyNameExtractor();
  private static final NameExtractor PARAMETER_NAME_EXTRACTOR = new ParameterNameExtractor();

  /**
   * The model for the element.
   */
  private ExternalActivityAEModel model = null;

  /**
   * The view for the external activity.
   */
  private ExternalActivityEditorView view = null;

  /**
   * Registered on the custom properties table model in initCustomProperties. Only "ROW_CHANGED"
   * events mark the editor dirty; every other property name is ignored.
   */
  private PropertyChangeListener modificationListener = new java.beans.PropertyChangeListener()
  {
    public void propertyChange(java.beans.PropertyChangeEvent evt) {
      if ("ROW_CHANGED".equals(evt.getPropertyName())) {
        setDirty(true);
      }
    }
  };

  /**
   * Called when the editor model gets set (receives a new model).
   */
  public void reflectNewAEEditorModel() {
    // The superclass runs first; its own model handling is left unchanged.
    super.reflectNewAEEditorModel();
    // Throws ClassCastException if the editor input's model is not an ExternalActivityAEModel.
    model = (ExternalActivityAEModel) ((TWEditorInput) getEditorInput()).getModel();

    ThunderdomeMarker.todo("THU-2384");
    setBeans(model.getExternalActivity(), null);
    // The custom properties are a child list, which the table editor cannot read as a property
    // of the activity: its table model is given the activity's own list.
    view.getCustomProperties().setValue(externalActivity.getCustomProperties());

    ThunderdomeMarker.todo("THU-2382");
    // The tree model is rebuilt from the activity on every call, so a new editor model replaces
    // whatever the tree showed before.
    TreeEditor treeEditor = (TreeEditor) view.getParameters();
    treeEditor.getTWTree().setModel(new ExternalActivityParametersTreeModel(externalActivity));
    ThunderdomeMarker.todo("THU-2384");
    // Expanding all nodes shows every parameter under its Input or Output group without extra
    // clicks.
    treeEditor.getTWTree().getTreeViewer().expandAll();
  }

  protected void updateModelAfterSaveAs() {
    // After Save As the editor model points at a new model object, so the bound activity is taken
    // from it again.
    set_externalActivity((ExternalActivity) getAEEditorModel().getModelObject());
  }

  public boolean isSaveAsAllowed() {
    return true;
  }

  /**
   * The view is built only on the first call. The toolkit must exist before the view,
   * createControl must run before listeners are attached to its widgets, and
   * reflectNewAEEditorModel runs last because it fills those widgets. Any exception along the way
   * goes to the plugin's exception handler instead of propagating.
   */
  public void createPartControl(Composite parent) {
    setParent(parent);
    if (view == null) {
      try {
        TWToolkit toolkit = new TWToolkit(new FormToolkit(Activator.getDefault().getFormColors()), parent.getDisplay());
        view = new ExternalActivityEditorView(toolkit);
        view.setAdapter(this);
        view.createControl(parent);
        addViewListeners();
        reflectNewAEEditorModel();
      } catch (Exception e) {
        AEPlugin.getAEPlugin().handleException(e);
      }
    }
  }

  /**
   * adds listeners to the view for handling changes to its widgets
   */
  protected void addViewListeners() {
    super.addViewListeners();
    initCustomProperties();
    initParameters();
  }

  /**
   * Moves the selected custom property up (true) or down (false). If execute throws
   * ExecutionException, the error is only logged, and neither the undo state nor the dirty flag
   * changes.
   */
  protected void moveCustomProperty(boolean up) {
    IUndoableOperation op = new MovePropertyOperation("Move property", up,
        (TableEditor) view.getCustomProperties(), getOperationContext());

    try {
      getOperationHistory().execute(op, null, null);
      // Undo is enabled according to the history for this editor's own context, so operations from
      // other contexts do not affect it.
      undoAction.setEnabled(getOperationHistory().canUndo(getOperationContext()));
      setDirty(true);
    } catch (ExecutionException e) {
      logger.error("Error due UP/DOWN operation", e);
    }
  }

  protected void addRemoveCustomProperty(boolean add) {
    // The flag chooses both the operation's label and whether it adds or removes. The activity is
    // passed so the operation can change its property list.
    IUndoableOperation op = new AddRemovePropertyOperation(
        add? "Add Property": "Remove property", add, externalActivity,
        (TableEditor)view.getCustomProperties(), getOperationContext());
    try {
      getOperationHistory().execute(op, null, null);
      undoAction.setEnabled(getOperationHistory().canUndo(getOperationContext()));
      setDirty(true);
    } catch (ExecutionException e) {
      logger.error("Error due UP/DOWN operation", e);
    }
  }

  protected void moveParameter(boolean up) {
    // Moves the selected parameter within its group; the tree's selection listener enables the up
    // and down buttons only when a neighbour exists.
    IUndoableOperation op = new MoveParameterOperation(
        "Move parameter", up, (TreeEditor) view.getParameters(), getOperationContext());
    try {
      getOperationHistory().execute(op, null, null);
      undoAction.setEnabled(getOperationHistory().canUndo(getOperationContext()));
      setDirty(true);
    } catch (ExecutionException e) {
      logger.error("Error due UP/DOWN operation", e);
    }
  }

  /**
   * The type is TYPE_INPUT or TYPE_OUTPUT when adding, and null when removing, as the button
   * listeners in initParameters pass it.
   */
  protected void addRemoveParameter(boolean add, Integer type) {
    IUndoableOperation op = new AddRemoveParameterOperation(
        add? "Add Parameter": "Remove parameter", add, externalActivity, type,
        (TreeEditor)view.getParameters(), getOperationContext());
    try {
      getOperationHistory().execute(op, null, null);
      undoAction.setEnabled(getOperationHistory().canUndo(getOperationContext()));
      setDirty(true);
    } catch (ExecutionException e) {
      logger.error("Error due UP/DOWN operation", e);
    }
  }

  /**
   * adds listeners for handling the custom properties table buttons.
   */
  protected void initCustomProperties() {
    ((TableEditor)view.getCustomProperties()).getStandardButton(TWTable.BUTTON_ADD)
        .addSelectionListener(new SelectionListener() {
      // The four standard table buttons map to add, remove, up and down. Default selection, such
      // as pressing Enter on a button, is ignored.
      public void widgetSelected(SelectionEvent e) {
        addRemoveCustomProperty(true);
      }

      public void widgetDefaultSelected(SelectionEvent e) {
      }
    });
    ((TableEditor)view.getCustomProperties()).getStandardButton(TWTable.BUTTON_REMOVE)
        .addSelectionListener(new SelectionListener() {
      public void widgetSelected(SelectionEvent e) {
        addRemoveCustomProperty(false);
      }

      public void widgetDefaultSelected(SelectionEvent e) {
      }
    });
    ((TableEditor)view.getCustomProperties()).getStandardButton(TWTable.BUTTON_UP)
        .addSelectionListener(new SelectionListener() {
      public void widgetSelected(SelectionEvent e) {
        moveCustomProperty(true);
      }

      public void widgetDefaultSelected(SelectionEvent e) {
      }
    });
    ((TableEditor)view.getCustomProperties()).getStandardButton(TWTable.BUTTON_DOWN)
        .addSelectionListener(new SelectionListener() {
      public void widgetSelected(SelectionEvent e) {
        moveCustomProperty(false);
      }
      public void widgetDefaultSelected(SelectionEvent e) {
      }
    });
    ((TableEditor)view.getCustomProperties()).getTableModel().addPropertyChangeListener(modificationListener);
  }

  /**
   * adds listeners for changes to the parameters tree and handling the parameters buttons.
   */
  protected void initParameters() {
    final TreeEditor treeEditor = (TreeEditor)view.getParameters();
    final TWPropertyEditor nameEditor = view.getParameterName();
    // Only endedEditing is handled; the other editor events are deliberately left empty.
    nameEditor.addPropertyEditorEventListener(new PropertyEditorEventListener() {
      public void propertyEditorFocusLost(PropertyEditorEvent event) {
      }
      public void propertyEditorResized(PropertyEditorEvent event) {
      }
      public void startedEditing(PropertyEditorEvent event) {
      }
      public void endedEditing(PropertyEditorEvent event) {
        // A tree node's label is its parameter's name, so the selected node is refreshed once name
        // editing ends. Group nodes and empty selections are skipped.
        Object selected = treeEditor.getSelectedValue();
        if (selected instanceof ExternalActivityParameterAdapter) {
          treeEditor.getTWTree().getTreeViewer().update(selected, null);
        }
      }
      public void inputRejected(InputRejectedPropertyEditorEvent event) {
      }
    });

    treeEditor.getTWTree().getTreeViewer().addSelectionChangedListener(new ISelectionChangedListener() {
      // Runs on every tree selection change: it shows the selected parameter in the detail editors
      // and sets the move buttons. The local model here is the tree's model, not the editor field
      // of the same name.
      public void selectionChanged(SelectionChangedEvent event) {
        Object selection = treeEditor.getSelectedValue();
        ExternalActivityParametersTreeModel model = (ExternalActivityParametersTreeModel) treeEditor.getTWTree().getModel();
        if (selection instanceof ExternalActivityParameterAdapter) {
          ExternalActivityParameterAdapter adapter = (ExternalActivityParameterAdapter)selection;
          set_parameter(adapter.getParameter());
          // Up and down are enabled only when a neighbour exists in the same list. For example,
          // with three parameters and the first one selected, up is disabled and down is enabled.
          treeEditor.getStandardButton(TWTree.BUTTON_UP).setEnabled(
              model.getAdapter().getNearbyAdapter(adapter, true) != null);
          treeEditor.getStandardButton(TWTree.BUTTON_DOWN).setEnabled(
              model.getAdapter().getNearbyAdapter(adapter, false) != null);
        } else {
          // A group node or an empty selection clears the detail editors and disables both move
          // buttons.
          set_parameter(null);
          treeEditor.getStandardButton(TWTree.BUTTON_UP).setEnabled(false);
          treeEditor.getStandardButton(TWTree.BUTTON_DOWN).setEnabled(false);
        }
      }
    });

    treeEditor.getStandardButton(TWTree.BUTTON_REMOVE)
        .addSelectionListener(new SelectionListener() {
      public void widgetSelected(SelectionEvent e) {
        // Remove acts on the current selection, so no parameter type is needed and null is passed.
        addRemoveParameter(false, null);
      }
      public void widgetDefaultSelected(SelectionEvent e) {
      }
    });
    treeEditor.getStandardButton(TWTree.BUTTON_UP).addSelectionListener(new SelectionListener() {
      public void widgetSelected(SelectionEvent e) {
        moveParameter(true);
      }
      public void widgetDefaultSelected(SelectionEvent e) {
      }
    });
    treeEditor.getStandardButton(TWTree.BUTTON_DOWN).addSelectionListener(new SelectionListener() {
      public void widgetSelected(SelectionEvent e) {
        moveParameter(false);
      }
      public void widgetDefaultSelected(SelectionEvent e) {
      }
    });

    // There is no single add button; these two extra buttons choose the new parameter's type.
    // After adding, focus moves to the name editor so the new parameter can be named at once.
    ButtonFacade addInput = treeEditor.getTWTree().createButton("Add Input");
    addInput.addSelectionListener(new SelectionListener() {
      public void widgetSelected(SelectionEvent e) {
        addRemoveParameter(true, ExternalActivityParameter.TYPE_INPUT);
        ((FreeTextPropertyEditor) view.getNameEditor()).forceFocus();
      }
      public void widgetDefaultSelected(SelectionEvent e) {
      }
    });
    ButtonFacade addOutput = treeEditor.getTWTree().createButton("Add Output");
    addOutput.addSelectionListener(new SelectionListener() {
      public void widgetSelected(SelectionEvent e) {
        addRemoveParameter(true, ExternalActivityParameter.TYPE_OUTPUT);
        ((FreeTextPropertyEditor) view.getNameEditor()).forceFocus();
      }
      public void widgetDefaultSelected(SelectionEvent e) {
      }
    });
  }

  /**
   * set focus to the view's control
   */
  public void setFocus() {
    // Guards calls that arrive before createPartControl has built the view.
    if (view != null) {
      view.getControl().setFocus();
    }
  }

  protected PropertyView getPropertyView() {
    return view;
  }

  public AEEditorModel getAEEditorModel() {
    return model;
  }

  /**
   * Returns false at the first repeated name and shows one warning naming it. For example, names
   * a, b, a give "'a' is duplicated". An empty list returns true. Because a HashSet allows a
   * single null, a second null name also counts as a duplicate.
   */
  private boolean validateForDuplicateName(List objects, NameExtractor extractor, String category)
      throws AlraNoException
  {
    Set<String> names = new HashSet<String>();
    for (Object obj : objects) {
      String name = extractor.getName(obj);
      // HashSet.add returns false when the name is already present, which is how a repeat is
      // detected.
      if (!names.add(name)) {
        MessageDialog.openWarning(AEPlugin.getAEPlugin().getActiveWorkbenchShell(), "Save", String.format(
            "%s must have unique names ('%s' is duplicated)", category, name));
        return false;
      }
    }
    return true;
  }

  private boolean validate() {
    try {
      // The && operator short-circuits, so the checks run in the order input parameters, output
      // parameters, custom properties, and stop at the first failure. This way at most one warning
      // is shown.
      return validateForDuplicateName(externalActivity.getInputParameters(), PARAMETER_NAME_EXTRACTOR, "Input Parameters")
          && validateForDuplicateName(externalActivity.getOutputParameters(), PARAMETER_NAME_EXTRACTOR, "Output Parameters")
          && validateForDuplicateName(externalActivity.getCustomProperties(), PROPERTY_NAME_EXTRACTOR, "Custom Properties");
    } catch (AlraNoException e) {
      // An AlraNoException from any check is shown in an error dialog and logged, and the result
      // is treated as invalid.
      MessageDialog.openError(AEPlugin.getAEPlugin().getActiveWorkbenchShell(), "Error",
          e.getLocalizedMessage());
      logger.error("Validation error", e);
      return false;
    }
  }

  public void doSave(IProgressMonitor monitor) {
    // When validation fails, nothing is saved; the user has already seen the dialog.
    if (validate()) {
      super.doSave(monitor);
    }
  }

  public SaveItem getSaveItem() {
    // This method cannot return a "no item" result, so a validation failure is reported as a
    // runtime exception that includes the library item's name.
    if (validate()) {
      return super.getSaveItem();
    } else {
      throw new AlraNoRuntimeException("Cannot save external activity " + getEditorLibraryItem().getName() + ": Validation error");
    }
  }

  public void doSaveAs() {
    // Same validation gate as doSave, applied before the Save As dialog.
    if (validate()) {
      super.doSaveAs();
    }
  }

}
