/*
 * Turns edits made on a BPD variables property sheet into ChangePropertyOperation commands and
 * keeps the model objects that the sheet shows. Once addViewListeners has registered this
 * controller on its view, each property change event goes from propertyChange into
 * propertyHasChanged. There the editor's name selects a conversion hook for the old and new
 * values, and the resulting operation is passed to performOperation. setBeans and the five setters
 * store the variable, tracked field, searchable field, pool and EPV reference here and push each
 * one into the view, which must be a BPDVariablesEditorPageViewAG. List add, remove and move
 * requests are only logged.
 */
package com.alvilin.client.ae.forms.bpd.propertysheet.autogen;

import com.gartaro.annotation.UIThread;
import com.alvilin.bpd.model.impl.BPDPoolImpl;
import com.alvilin.bpd.model.impl.BPDSearchableFieldImpl;
import com.alvilin.bpd.model.impl.BPDTrackedFieldImpl;
import com.alvilin.bpd.model.view.BPDViewEpvReference;
import com.alvilin.bpd.model.view.BPDViewLocalVariable;
import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.core.operations.ChangePropertyOperation;
import com.alvilin.client.ae.forms.bpd.propertysheet.controllers.AbstractPropertySheetController;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyListEvent;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyListEventListener;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyView;
import com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import org.apache.log4j.Logger;

public abstract class BPDVariablesEditorPageControllerAG extends AbstractPropertySheetController implements PropertyChangeListener, PropertyListEventListener {

  private static final Logger log = Logger.getLogger(BPDVariablesEditorPageControllerAG.class);

  /**
   * These fields mirror what the setters last pushed into the view, so subclasses can read the
   * current model objects without asking the view.
   */
  protected BPDViewLocalVariable variable;
  protected BPDTrackedFieldImpl trackedField;
  protected BPDSearchableFieldImpl searchableField;
  protected BPDPoolImpl poolObject;
  protected BPDViewEpvReference epv;

  /**
   * Each constant is matched against TWPropertyEditor.getName() in propertyHasChanged. The
   * comparison is called on the constant, so an editor with a null name matches none of them and
   * ends up in the warning branch.
   */
  protected static final String EDITOR_VARIABLES = "variables";
  protected static final String EDITOR_NAME = "name";
  protected static final String EDITOR_DESCRIPTION = "description";
  protected static final String EDITOR_ARRAYOF = "arrayOf";
  protected static final String EDITOR_CLASSID = "classId";
  protected static final String EDITOR_HASDEFAULT = "hasDefault";
  protected static final String EDITOR_DEFAULTVALUE = "defaultValue";
  protected static final String EDITOR_DOSEARCH = "doSearch";
  protected static final String EDITOR_SEARCHABLEFIELDNAME = "searchableFieldName";
  protected static final String EDITOR_DOTRACKING = "doTracking";
  protected static final String EDITOR_TRACKEDFIELDNAME = "trackedFieldName";
  protected static final String EDITOR_EPVID = "epvId";


  /**
   * Tests the editor name against every constant in turn. The constants are distinct strings, so
   * at most one branch builds a command. A branch also needs a non-null property name. The command
   * targets editor.getData(), which is the same object that getPropertyModelObject returns.
   */
  protected void propertyHasChanged(TWPropertyEditor editor, Object oldValue, Object newValue) {
    ChangePropertyOperation command = null;
    // The guard skips building the concatenated message when debug logging is off.
    if (log.isDebugEnabled())
      log.debug("propertyHasChanged " + editor.getName() + " oldValue=" + oldValue + ", newValue=" + newValue);
    try {
      if (EDITOR_VARIABLES.equals(editor.getName()) && editor.getPropertyName() != null)
      {
        // Both the old and the new value go through the same hook, so the operation receives the
        // pair in the same form.
        oldValue = convertvariablesValue(oldValue);
        newValue = convertvariablesValue(newValue);
        command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
      }
      if (EDITOR_NAME.equals(editor.getName()) && editor.getPropertyName() != null)
      {
        oldValue = convertnameValue(oldValue);
        newValue = convertnameValue(newValue);
        command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
      }
      if (EDITOR_DESCRIPTION.equals(editor.getName()) && editor.getPropertyName() != null)
      {
        oldValue = convertdescriptionValue(oldValue);
        newValue = convertdescriptionValue(newValue);
        command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
      }
      if (EDITOR_ARRAYOF.equals(editor.getName()) && editor.getPropertyName() != null)
      {
        oldValue = convertarrayOfValue(oldValue);
        newValue = convertarrayOfValue(newValue);
        command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
      }
      if (EDITOR_CLASSID.equals(editor.getName()) && editor.getPropertyName() != null)
      {
        oldValue = convertclassIdValue(oldValue);
        newValue = convertclassIdValue(newValue);
        command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
      }
      if (EDITOR_HASDEFAULT.equals(editor.getName()) && editor.getPropertyName() != null)
      {
        oldValue = converthasDefaultValue(oldValue);
        newValue = converthasDefaultValue(newValue);
        command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
      }
      if (EDITOR_DEFAULTVALUE.equals(editor.getName()) && editor.getPropertyName() != null)
      {
        oldValue = convertdefaultValueValue(oldValue);
        newValue = convertdefaultValueValue(newValue);
        command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
      }
      if (EDITOR_DOSEARCH.equals(editor.getName()) && editor.getPropertyName() != null)
      {
        oldValue = convertdoSearchValue(oldValue);
        newValue = convertdoSearchValue(newValue);
        command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
      }
      if (EDITOR_SEARCHABLEFIELDNAME.equals(editor.getName()) && editor.getPropertyName() != null)
      {
        oldValue = convertsearchableFieldNameValue(oldValue);
        newValue = convertsearchableFieldNameValue(newValue);
        command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
      }
      if (EDITOR_DOTRACKING.equals(editor.getName()) && editor.getPropertyName() != null)
      {
        oldValue = convertdoTrackingValue(oldValue);
        newValue = convertdoTrackingValue(newValue);
        command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
      }
      if (EDITOR_TRACKEDFIELDNAME.equals(editor.getName()) && editor.getPropertyName() != null)
      {
        oldValue = converttrackedFieldNameValue(oldValue);
        newValue = converttrackedFieldNameValue(newValue);
        command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
      }
      if (EDITOR_EPVID.equals(editor.getName()) && editor.getPropertyName() != null)
      {
        oldValue = convertepvIdValue(oldValue);
        newValue = convertepvIdValue(newValue);
        command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
      }
      // The command stays null when no constant matches or the property name is null. For example,
      // an editor named "name" with a null property name logs this warning and changes nothing.
      if (command != null)
        performOperation(command);
      else
        log.warn("propertyHasChanged received change from editor " + editor.getName() + " that it is not prepared to handle");
    }
    catch (Exception e) {
      // Failures from a conversion hook, from building the operation or from performOperation are
      // handed to the plugin's exception handler instead of reaching the event source.
      AEPlugin.getAEPlugin().handleException(e);
    }
  }

  /**
   * Every convert hook returns its argument unchanged. A subclass overrides the hook for one
   * editor name to reshape the editor's value before it goes into the ChangePropertyOperation.
   */
  protected Object convertvariablesValue(Object value) {
    return value;
  }

  protected Object convertnameValue(Object value) {
    return value;
  }

  protected Object convertdescriptionValue(Object value) {
    return value;
  }

  protected Object convertarrayOfValue(Object value) {
    return value;
  }

  protected Object convertclassIdValue(Object value) {
    return value;
  }

  protected Object converthasDefaultValue(Object value) {
    return value;
  }

  protected Object convertdefaultValueValue(Object value) {
    return value;
  }

  protected Object convertdoSearchValue(Object value) {
    return value;
  }

  protected Object convertsearchableFieldNameValue(Object value) {
    return value;
  }

  protected Object convertdoTrackingValue(Object value) {
    return value;
  }

  protected Object converttrackedFieldNameValue(Object value) {
    return value;
  }

  protected Object convertepvIdValue(Object value) {
    return value;
  }

  /**
   * Each setter casts the returned view to BPDVariablesEditorPageViewAG, so an implementation that
   * returns any other view type makes those setters throw ClassCastException.
   */
  @Override
  protected abstract PropertyView getPropertyView();

  /**
   * Registers this controller for property changes, editor events and list events on the same
   * view. Without this call, propertyChange is never invoked and no edits reach
   * propertyHasChanged.
   */
  @UIThread
  protected void addViewListeners() {
    getPropertyView().addPropertyChangeListener(this);
    getPropertyView().addPropertyEditorEventListener(this);
    getPropertyView().addPropertyListEventListener(this);
  }


  /**
   * Forwards each object to its setter in a fixed order: variable, tracked field, searchable
   * field, pool, EPV. None of the arguments is checked for null, so a null value is stored and
   * passed to the view as it is.
   */
  protected void setBeans(BPDViewLocalVariable variable, BPDTrackedFieldImpl trackedField, BPDSearchableFieldImpl searchableField, BPDPoolImpl poolObject, BPDViewEpvReference epv) {
    set_variable(variable);
    set_trackedField(trackedField);
    set_searchableField(searchableField);
    set_poolObject(poolObject);
    set_epv(epv);
  }

  @UIThread
  public void set_variable(BPDViewLocalVariable variable) {
    // The field is assigned before the view is updated, so it already holds the new value when the
    // view receives it.
    this.variable = variable;
    ((BPDVariablesEditorPageViewAG) getPropertyView()).set_variable(variable);
  }

  @UIThread
  public void set_trackedField(BPDTrackedFieldImpl trackedField) {
    this.trackedField = trackedField;
    ((BPDVariablesEditorPageViewAG) getPropertyView()).set_trackedField(trackedField);
  }

  @UIThread
  public void set_searchableField(BPDSearchableFieldImpl searchableField) {
    this.searchableField = searchableField;
    ((BPDVariablesEditorPageViewAG) getPropertyView()).set_searchableField(searchableField);
  }

  @UIThread
  public void set_poolObject(BPDPoolImpl poolObject) {
    this.poolObject = poolObject;
    ((BPDVariablesEditorPageViewAG) getPropertyView()).set_poolObject(poolObject);
  }

  @UIThread
  public void set_epv(BPDViewEpvReference epv) {
    this.epv = epv;
    ((BPDVariablesEditorPageViewAG) getPropertyView()).set_epv(epv);
  }

  @Override
  public void propertyChange(PropertyChangeEvent evt) {
    // The cast assumes that every event comes from a TWPropertyEditor. Any other source throws
    // ClassCastException here, outside the try block in propertyHasChanged, so the plugin handler
    // does not receive it.
    TWPropertyEditor source = (TWPropertyEditor)evt.getSource();
    Object oldValue = evt.getOldValue();
    Object newValue = evt.getNewValue();
    propertyHasChanged(source, oldValue, newValue);
  }

  @Override
  public void propertyMemberAddRequested(PropertyListEvent event) {
    if (log.isDebugEnabled())
      log.debug("propertyMemberAddRequested("+ event + ")");
  }

  @Override
  public void propertyMemberRemoveRequested(PropertyListEvent event) {
    if (log.isDebugEnabled())
      log.debug("propertyMemberRemoveRequested("+ event + ")");
  }

  @Override
  public void propertyMemberMoveDownRequested(PropertyListEvent event) {
    if (log.isDebugEnabled())
      log.debug("propertyMemberMoveDownRequested("+ event + ")");
  }

  @Override
  public void propertyMemberMoveUpRequested(PropertyListEvent event) {
    if (log.isDebugEnabled())
      log.debug("propertyMemberMoveUpRequested("+ event + ")");
  }

  /**
   * Returns the editor's data object, which propertyHasChanged also uses as the target of the
   * change operation.
   */
  public Object getPropertyModelObject(TWPropertyEditor property) {
    return property.getData();
  }
}
