package com.alvilin.client.ae.forms.bpd.propertysheet.autogen;

import com.gartaro.annotation.UIThread;
import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.core.operations.ChangePropertyOperation;
import com.alvilin.client.ae.forms.bpd.propertysheet.controllers.AbstractPropertySheetController;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyListEvent;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyListEventListener;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyView;
import com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor;
import com.alvilin.client.persistence.TWProcess;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import org.apache.log4j.Logger;

 /**
  * Abstract base controller for the service overview property page, editing a single TWProcess.
  * Changes become ChangePropertyOperation commands, and subclasses may override the convert hooks.
  */
 public abstract 
class ServiceOverviewEditorPageControllerAG
extends AbstractPropertySheetController
implements PropertyChangeListener,
PropertyListEventListener
 {

 private static final Logger log = Logger.getLogger( ServiceOverviewEditorPageControllerAG.class );

 /**
  * The current service bean, kept in step with the view by set_service. It is null until setBeans
  * is called.
  */
 protected TWProcess service;


 /**
  * Matched against TWPropertyEditor.getName(). Each constant pairs with one branch and one convert
  * hook in propertyHasChanged.
  */
 protected final static String EDITOR_NAME = "name";
 protected final static String EDITOR_LASTMODIFIED = "lastModified";
 protected final static String EDITOR_GUID = "guid";
 protected final static String EDITOR_DESCRIPTION = "description";
 protected final static String EDITOR_PARTICIPANTREF = "participantRef";
 protected final static String EDITOR_EXPOSEDTYPE = "exposedType";


/**
 * Creates and runs one undoable change for the editor that fired. An unknown editor name, or a
 * null property name, only logs a warning and changes nothing.
 */
protected void propertyHasChanged( TWPropertyEditor editor,
     Object                 oldValue,
     Object                 newValue )
     {
     ChangePropertyOperation command = null;

     if ( log.isDebugEnabled() ) {
     log.debug( "propertyHasChanged " + editor.getName() + " oldValue=" + oldValue + ", newValue=" + newValue );
     }

     // Exceptions from convert hooks or performOperation go to the plugin handler instead of the
     // view's event dispatch.
     try {
     // These are plain ifs, but the names are distinct, so at most one branch sets command. A null
     // property name skips the branch.
     if( EDITOR_NAME.equals( editor.getName() ) && editor.getPropertyName() != null ) {
     // Converting both values with the same hook keeps undo and redo in matching form.
     oldValue = convertnameValue(oldValue);
     newValue = convertnameValue(newValue);
     command = new ChangePropertyOperation( editor.getData(), editor.getPropertyName(),
     oldValue, newValue );

     }
     if( EDITOR_LASTMODIFIED.equals( editor.getName() ) && editor.getPropertyName() != null ) {
     oldValue = convertlastModifiedValue(oldValue);
     newValue = convertlastModifiedValue(newValue);
     command = new ChangePropertyOperation( editor.getData(), editor.getPropertyName(),
     oldValue, newValue );

     }
     if( EDITOR_GUID.equals( editor.getName() ) && editor.getPropertyName() != null ) {
     oldValue = convertguidValue(oldValue);
     newValue = convertguidValue(newValue);
     command = new ChangePropertyOperation( editor.getData(), editor.getPropertyName(),
     oldValue, newValue );

     }
     if( EDITOR_DESCRIPTION.equals( editor.getName() ) && editor.getPropertyName() != null ) {
     oldValue = convertdescriptionValue(oldValue);
     newValue = convertdescriptionValue(newValue);
     command = new ChangePropertyOperation( editor.getData(), editor.getPropertyName(),
     oldValue, newValue );

     }
     if( EDITOR_PARTICIPANTREF.equals( editor.getName() ) && editor.getPropertyName() != null ) {
     oldValue = convertparticipantRefValue(oldValue);
     newValue = convertparticipantRefValue(newValue);
     command = new ChangePropertyOperation( editor.getData(), editor.getPropertyName(),
     oldValue, newValue );

     }
     if( EDITOR_EXPOSEDTYPE.equals( editor.getName() ) && editor.getPropertyName() != null ) {
     oldValue = convertexposedTypeValue(oldValue);
     newValue = convertexposedTypeValue(newValue);
     command = new ChangePropertyOperation( editor.getData(), editor.getPropertyName(),
     oldValue, newValue );

     }

     // A null command means the editor was not recognised or had no property name.
     if ( command != null ) performOperation( command );
     else {
     log.warn( "propertyHasChanged received change from editor " + editor.getName() + " that it is not prepared " +
     "to handle" );
     }
     }
     catch ( Exception e ) {
     AEPlugin.getAEPlugin().handleException( e );
     }
     }


 /**
 * converts the newValue for nameValue into the data value.
 * base implementation uses same value.
 */
 protected Object convertnameValue( Object value ) {
 return value;
 }

 /**
 * converts the newValue for lastModifiedValue into the data value.
 * base implementation uses same value.
 */
 protected Object convertlastModifiedValue( Object value ) {
 return value;
 }

 /**
 * converts the newValue for guidValue into the data value.
 * base implementation uses same value.
 */
 protected Object convertguidValue( Object value ) {
 return value;
 }

 /**
 * converts the newValue for descriptionValue into the data value.
 * base implementation uses same value.
 */
 protected Object convertdescriptionValue( Object value ) {
 return value;
 }

 /**
 * converts the newValue for participantRefValue into the data value.
 * base implementation uses same value.
 */
 protected Object convertparticipantRefValue( Object value ) {
 return value;
 }

 /**
 * converts the newValue for exposedTypeValue into the data value.
 * base implementation uses same value.
 */
 protected Object convertexposedTypeValue( Object value ) {
 return value;
 }



 /**
 * Returns the property view for this property controller
 */
 protected abstract PropertyView
 getPropertyView();

 /**
  * Adds this controller as all three listener types on the view. It is UI-thread only, and
  * repeated calls register it more than once.
  */
 @UIThread
protected void addViewListeners() {
 getPropertyView().addPropertyChangeListener(this);
 getPropertyView().addPropertyEditorEventListener(this);
 getPropertyView().addPropertyListEventListener(this);
 }

 /**
 * Sets the beans for this property controller. It will coordinate setting
 * the same beans on the view.
 */
 protected void setBeans( final TWProcess service ) {
 set_service( service );
 }

 /**
  * The view must be a ServiceOverviewEditorPageViewAG, or the cast fails after the field is
  * already set.
  */
 @UIThread
public  void set_service( final TWProcess service ) {
 this.service = service;
 ((ServiceOverviewEditorPageViewAG)getPropertyView()).set_service( service );
 }


 /**
 * Called when a property editor of the view reports a change; the change
 * is passed on to propertyHasChanged.
 *
 * @param evt the change event, whose source is the property editor
 */
@Override
public void propertyChange( final PropertyChangeEvent evt ) {
 // A source that is not a TWPropertyEditor throws ClassCastException here, outside the try block
 // in propertyHasChanged.
 final TWPropertyEditor source = (TWPropertyEditor) evt.getSource();
    final Object oldValue = evt.getOldValue();
    final Object newValue = evt.getNewValue();

 propertyHasChanged( source, oldValue, newValue );
 }

  /**
  * Called when the user requests that an item be added to a list
  * property. Only logs here; subclasses override it to handle the request.
  *
  * @param event the event that has triggered this method
  */
public void propertyMemberAddRequested( final PropertyListEvent event ) {
 if ( log.isDebugEnabled() ) {
 log.debug( "propertyMemberAddRequested(" + event + ")") ;
 }
 }

 /**
  * Called when the user requests that an item be removed from a list
  * property. Only logs here; subclasses override it to handle the request.
  *
  * @param event the event that has triggered this method
  */
public void propertyMemberRemoveRequested( final PropertyListEvent event ) {
 if ( log.isDebugEnabled() ) {
 log.debug( "propertyMemberRemoveRequested(" + event + ")" ) ;
 }
 }

 /**
  * Called when the user requests that an item be moved down in a list
  * property. Only logs here; subclasses override it to handle the request.
  *
  * @param event the event that has triggered this method
  */
public void propertyMemberMoveDownRequested( final PropertyListEvent event ) {
 if ( log.isDebugEnabled() ) {
 log.debug( "propertyMemberMoveDownRequested(" + event + ")" ) ;
 }
 }

 /**
  * Called when the user requests that an item be moved up in a list
  * property. Only logs here; subclasses override it to handle the request.
  *
  * @param event the event that has triggered this method
  */
public void propertyMemberMoveUpRequested( final PropertyListEvent event ) {
 if ( log.isDebugEnabled() ) {
 log.debug( "propertyMemberMoveUpRequested(" + event + ")" ) ;
 }
 }


  /**
   * gets the property model object (data object) that should be passed to this property
   *
   * @param property the property where the edit event has taken place
   */
  public  Object getPropertyModelObject(TWPropertyEditor property) {
    // Returns the editor's data object, the same target the change operation modifies.
    return property.getData();
  }



 }
