package com.alvilin.client.ae.forms.bpd.propertysheet.autogen;

import com.gartaro.annotation.UIThread;
import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.core.operations.ChangePropertyOperation;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyListEvent;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyListEventListener;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyView;
import com.alvilin.client.ae.widgets.TWAbstractEditor;
import com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor;
import com.alvilin.client.persistence.Epv;
import com.alvilin.client.persistence.EpvVar;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import org.apache.log4j.Logger;

 /**
  * Abstract base controller for the exposed process value property sheet. It turns editor changes
  * into ChangePropertyOperation commands on the editor's data object. Subclasses supply the view
  * and may override the convert hooks to change how a value is stored.
  */
 public abstract 
class ExposedProcessValueEditorControllerAG
extends TWAbstractEditor
implements PropertyChangeListener,
PropertyListEventListener
 {

 /**
  * One logger shared by all instances; it only writes debug traces and the unhandled-editor
  * warning.
  */
 private static final Logger log = Logger.getLogger( ExposedProcessValueEditorControllerAG.class );

 /**
  * Current beans, kept in step with the view through set_epv and set_epvVar. They may be null
  * until setBeans is called.
  */
 protected Epv epv;
 protected EpvVar epvVar;


 /**
  * Editor names are matched against TWPropertyEditor.getName(). Each name selects one branch and
  * one convert hook in propertyHasChanged, so a new editor needs a constant, a branch and a hook.
  */
 protected final static String EDITOR_NAME = "name";
 protected final static String EDITOR_GUID = "guid";
 protected final static String EDITOR_LASTMODIFIED = "lastModified";
 protected final static String EDITOR_DESCRIPTION = "description";
 protected final static String EDITOR_FEEDBACK = "feedback";
 protected final static String EDITOR_EXTDESCRIPTION = "extDescription";
 protected final static String EDITOR_EPVVARS = "epvVars";
 protected final static String EDITOR_VARNAME = "varName";
 protected final static String EDITOR_VAREXTNAME = "varExtName";
 protected final static String EDITOR_VAREXTDESCRIPTION = "varExtDescription";
 protected final static String EDITOR_DEFAULTVALUE = "defaultValue";
 protected final static String EDITOR_ISCHGACTIVEPROC = "isChgActiveProc";
 protected final static String EDITOR_VARIABLETYPEREF = "variableTypeRef";
 protected final static String EDITOR_PARTICIPANTREF = "participantRef";


/**
 * Builds one undoable property change for the editor that fired and runs it. If no branch matches,
 * or the editor has no property name, nothing changes and only a warning is logged.
 */
protected void propertyHasChanged( TWPropertyEditor editor,
     Object                 oldValue,
     Object                 newValue )
     {
     ChangePropertyOperation command = null;

     // The guard skips building the message string when debug output is off.
     if ( log.isDebugEnabled() ) {
     log.debug( "propertyHasChanged " + editor.getName() + " oldValue=" + oldValue + ", newValue=" + newValue );
     }

     // Any exception from a convert hook or from performOperation is passed to the plugin handler.
     // It does not travel back into the view's event dispatch.
     try {
     // The branches are separate ifs, not else-ifs. Names are distinct, so at most one matches. A
     // null property name leaves command null, so the change ends up in the warning below.
     if( EDITOR_NAME.equals( editor.getName() ) && editor.getPropertyName() != null ) {
     // Old and new values go through the same hook, so undo restores a value in the same form as
     // redo applies.
     oldValue = convertnameValue(oldValue);
     newValue = convertnameValue(newValue);
     command = new ChangePropertyOperation( editor.getData(), editor.getPropertyName(),
     oldValue, newValue );

     }
     if( EDITOR_GUID.equals( editor.getName() ) && editor.getPropertyName() != null ) {
     oldValue = convertguidValue(oldValue);
     newValue = convertguidValue(newValue);
     command = new ChangePropertyOperation( editor.getData(), editor.getPropertyName(),
     oldValue, newValue );

     }
     if( EDITOR_LASTMODIFIED.equals( editor.getName() ) && editor.getPropertyName() != null ) {
     oldValue = convertlastModifiedValue(oldValue);
     newValue = convertlastModifiedValue(newValue);
     command = new ChangePropertyOperation( editor.getData(), editor.getPropertyName(),
     oldValue, newValue );

     }
     if( EDITOR_DESCRIPTION.equals( editor.getName() ) && editor.getPropertyName() != null ) {
     oldValue = convertdescriptionValue(oldValue);
     newValue = convertdescriptionValue(newValue);
     command = new ChangePropertyOperation( editor.getData(), editor.getPropertyName(),
     oldValue, newValue );

     }
     if( EDITOR_FEEDBACK.equals( editor.getName() ) && editor.getPropertyName() != null ) {
     oldValue = convertfeedbackValue(oldValue);
     newValue = convertfeedbackValue(newValue);
     command = new ChangePropertyOperation( editor.getData(), editor.getPropertyName(),
     oldValue, newValue );

     }
     if( EDITOR_EXTDESCRIPTION.equals( editor.getName() ) && editor.getPropertyName() != null ) {
     oldValue = convertextDescriptionValue(oldValue);
     newValue = convertextDescriptionValue(newValue);
     command = new ChangePropertyOperation( editor.getData(), editor.getPropertyName(),
     oldValue, newValue );

     }
     if( EDITOR_EPVVARS.equals( editor.getName() ) && editor.getPropertyName() != null ) {
     oldValue = convertepvVarsValue(oldValue);
     newValue = convertepvVarsValue(newValue);
     command = new ChangePropertyOperation( editor.getData(), editor.getPropertyName(),
     oldValue, newValue );

     }
     if( EDITOR_VARNAME.equals( editor.getName() ) && editor.getPropertyName() != null ) {
     oldValue = convertvarNameValue(oldValue);
     newValue = convertvarNameValue(newValue);
     command = new ChangePropertyOperation( editor.getData(), editor.getPropertyName(),
     oldValue, newValue );

     }
     if( EDITOR_VAREXTNAME.equals( editor.getName() ) && editor.getPropertyName() != null ) {
     oldValue = convertvarExtNameValue(oldValue);
     newValue = convertvarExtNameValue(newValue);
     command = new ChangePropertyOperation( editor.getData(), editor.getPropertyName(),
     oldValue, newValue );

     }
     if( EDITOR_VAREXTDESCRIPTION.equals( editor.getName() ) && editor.getPropertyName() != null ) {
     oldValue = convertvarExtDescriptionValue(oldValue);
     newValue = convertvarExtDescriptionValue(newValue);
     command = new ChangePropertyOperation( editor.getData(), editor.getPropertyName(),
     oldValue, newValue );

     }
     if( EDITOR_DEFAULTVALUE.equals( editor.getName() ) && editor.getPropertyName() != null ) {
     oldValue = convertdefaultValueValue(oldValue);
     newValue = convertdefaultValueValue(newValue);
     command = new ChangePropertyOperation( editor.getData(), editor.getPropertyName(),
     oldValue, newValue );

     }
     if( EDITOR_ISCHGACTIVEPROC.equals( editor.getName() ) && editor.getPropertyName() != null ) {
     oldValue = convertisChgActiveProcValue(oldValue);
     newValue = convertisChgActiveProcValue(newValue);
     command = new ChangePropertyOperation( editor.getData(), editor.getPropertyName(),
     oldValue, newValue );

     }
     if( EDITOR_VARIABLETYPEREF.equals( editor.getName() ) && editor.getPropertyName() != null ) {
     oldValue = convertvariableTypeRefValue(oldValue);
     newValue = convertvariableTypeRefValue(newValue);
     command = new ChangePropertyOperation( editor.getData(), editor.getPropertyName(),
     oldValue, newValue );

     }
     if( EDITOR_PARTICIPANTREF.equals( editor.getName() ) && editor.getPropertyName() != null ) {
     oldValue = convertparticipantRefValue(oldValue);
     newValue = convertparticipantRefValue(newValue);
     command = new ChangePropertyOperation( editor.getData(), editor.getPropertyName(),
     oldValue, newValue );

     }

     // A null command means the editor name is not one of the constants above, or its property
     // name was null.
     if ( command != null ) performOperation( command );
     else {
     log.warn( "propertyHasChanged received change from editor " + editor.getName() + " that it is not prepared " +
     "to handle" );
     }
     }
     catch ( Exception e ) {
     // The handler owns reporting. After a failure no operation has run for this change.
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
 * converts the newValue for guidValue into the data value.
 * base implementation uses same value.
 */
 protected Object convertguidValue( Object value ) {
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
 * converts the newValue for descriptionValue into the data value.
 * base implementation uses same value.
 */
 protected Object convertdescriptionValue( Object value ) {
 return value;
 }

 /**
 * converts the newValue for feedbackValue into the data value.
 * base implementation uses same value.
 */
 protected Object convertfeedbackValue( Object value ) {
 return value;
 }

 /**
 * converts the newValue for extDescriptionValue into the data value.
 * base implementation uses same value.
 */
 protected Object convertextDescriptionValue( Object value ) {
 return value;
 }

 /**
 * converts the newValue for epvVarsValue into the data value.
 * base implementation uses same value.
 */
 protected Object convertepvVarsValue( Object value ) {
 return value;
 }

 /**
 * converts the newValue for varNameValue into the data value.
 * base implementation uses same value.
 */
 protected Object convertvarNameValue( Object value ) {
 return value;
 }

 /**
 * converts the newValue for varExtNameValue into the data value.
 * base implementation uses same value.
 */
 protected Object convertvarExtNameValue( Object value ) {
 return value;
 }

 /**
 * converts the newValue for varExtDescriptionValue into the data value.
 * base implementation uses same value.
 */
 protected Object convertvarExtDescriptionValue( Object value ) {
 return value;
 }

 /**
 * converts the newValue for defaultValueValue into the data value.
 * base implementation uses same value.
 */
 protected Object convertdefaultValueValue( Object value ) {
 return value;
 }

 /**
 * converts the newValue for isChgActiveProcValue into the data value.
 * base implementation uses same value.
 */
 protected Object convertisChgActiveProcValue( Object value ) {
 return value;
 }

 /**
 * converts the newValue for variableTypeRefValue into the data value.
 * base implementation uses same value.
 */
 protected Object convertvariableTypeRefValue( Object value ) {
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
 * Returns the property view for this property controller
 */
 protected abstract PropertyView
 getPropertyView();

 /**
  * Registers this controller for value changes, editor events and list events on the view. It must
  * run on the UI thread, and calling it twice adds the listener twice.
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
 protected void setBeans( final Epv epv, final EpvVar epvVar ) {
 set_epv( epv );
 set_epvVar( epvVar );
 }

 /**
  * getPropertyView() must return an ExposedProcessValueEditorViewAG, or the cast throws
  * ClassCastException after the field has already been assigned.
  */
 @UIThread
public  void set_epv( final Epv epv ) {
 this.epv = epv;
 ((ExposedProcessValueEditorViewAG)getPropertyView()).set_epv( epv );
 }

 /**
  * Same cast rule as set_epv. The field is assigned before the view is updated.
  */
 @UIThread
public  void set_epvVar( final EpvVar epvVar ) {
 this.epvVar = epvVar;
 ((ExposedProcessValueEditorViewAG)getPropertyView()).set_epvVar( epvVar );
 }


 /**
 * Called when a property editor of the view reports a change; the change
 * is passed on to propertyHasChanged.
 *
 * @param evt the change event, whose source is the property editor
 */
@Override
public void propertyChange( final PropertyChangeEvent evt ) {
 // The event source must be a TWPropertyEditor. This cast is outside propertyHasChanged's try
 // block, so a bad source throws to the caller.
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
    // Returns the editor's own data object, the same object that ChangePropertyOperation targets
    // in propertyHasChanged.
    return property.getData();
  }



 }
