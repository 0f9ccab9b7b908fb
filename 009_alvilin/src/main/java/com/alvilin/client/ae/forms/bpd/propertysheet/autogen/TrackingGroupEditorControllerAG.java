/*
 * Controls a property view for a TrackingGroup and one TrackedVariable, turning each edit made in
 * that view into a ChangePropertyOperation. setBeans stores the group and the tracked variable and
 * pushes both to the view through the set_ methods. Once addViewListeners has registered this
 * object, each property change goes from propertyChange to propertyHasChanged. That method picks
 * the branch whose EDITOR_ constant equals the editor's name, runs both values through that
 * property's convert hook and hands the operation to performOperation. Subclasses supply the view
 * through getPropertyView and may override the hooks, while list add, remove and move requests are
 * only logged.
 */
package com.alvilin.client.ae.forms.bpd.propertysheet.autogen;

import com.gartaro.annotation.UIThread;
import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.core.operations.ChangePropertyOperation;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyListEvent;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyListEventListener;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyView;
import com.alvilin.client.ae.widgets.TWAbstractEditor;
import com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor;
import com.alvilin.client.persistence.TrackedVariable;
import com.alvilin.client.persistence.TrackingGroup;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import org.apache.log4j.Logger;

public abstract class  TrackingGroupEditorControllerAG extends TWAbstractEditor implements PropertyChangeListener, PropertyListEventListener
{
   private static final Logger log = Logger.getLogger( TrackingGroupEditorControllerAG.class );

   /**
    * References last passed to set_trackingGroup and set_trackedField; subclasses can read them,
    * and the view gets the same objects.
    */
   protected TrackingGroup trackingGroup;
   protected TrackedVariable trackedField;

  /**
   * Editor names compared with TWPropertyEditor.getName(); the names without a var prefix and
   * those with one each get their own branch and hook.
   */
  protected static final String EDITOR_NAME = "name";
  protected static final String EDITOR_GUID = "guid";
  protected static final String EDITOR_LASTMODIFIED = "lastModified";
  protected static final String EDITOR_DESCRIPTION = "description";
  protected static final String EDITOR_ISENABLED = "isEnabled";
  protected static final String EDITOR_EXTERNALUNIQUEID = "externalUniqueId";
  protected static final String EDITOR_TRACKEDVARIABLES = "trackedVariables";
  protected static final String EDITOR_FIELDNAME = "fieldName";
  protected static final String EDITOR_VAREXTERNALUNIQUEID = "varExternalUniqueId";
  protected static final String EDITOR_FIELDTYPE = "fieldType";
  protected static final String EDITOR_VARDESCRIPTION = "varDescription";

   protected void propertyHasChanged( TWPropertyEditor editor, Object oldValue, Object newValue )
   {
    // Remains null when no branch matches, and that null later selects the warning path.
    ChangePropertyOperation command = null;
    if (log.isDebugEnabled())
      log.debug("propertyHasChanged "+ editor.getName() + " oldValue="+oldValue+", newValue="+newValue);
    // The ifs are independent, but because the eleven names are distinct, at most one assigns the
    // command. A matching name with a null property name is treated as unhandled.
    try {
      if (EDITOR_NAME.equals(editor.getName()) && (editor.getPropertyName() != null))
      {
        oldValue = convertnameValue(oldValue);
        newValue = convertnameValue(newValue);
        command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
      }
      if (EDITOR_GUID.equals(editor.getName()) && (editor.getPropertyName() != null))
      {
        oldValue = convertguidValue(oldValue);
        newValue = convertguidValue(newValue);
        command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
      }
      if (EDITOR_LASTMODIFIED.equals(editor.getName()) && (editor.getPropertyName() != null))
      {
        oldValue = convertlastModifiedValue(oldValue);
        newValue = convertlastModifiedValue(newValue);
        command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
      }
      if (EDITOR_DESCRIPTION.equals(editor.getName()) && (editor.getPropertyName() != null))
      {
        oldValue = convertdescriptionValue(oldValue);
        newValue = convertdescriptionValue(newValue);
        command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
      }
      if (EDITOR_ISENABLED.equals(editor.getName()) && (editor.getPropertyName() != null))
      {
        // Example: an isEnabled editor reporting false then true passes both values through the
        // default hook unchanged and builds ChangePropertyOperation(data, propertyName, false,
        // true).
        oldValue = convertisEnabledValue(oldValue);
        newValue = convertisEnabledValue(newValue);
        command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
      }
      if (EDITOR_EXTERNALUNIQUEID.equals(editor.getName()) && (editor.getPropertyName() != null))
      {
        oldValue = convertexternalUniqueIdValue(oldValue);
        newValue = convertexternalUniqueIdValue(newValue);
        command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
      }
      if (EDITOR_TRACKEDVARIABLES.equals(editor.getName()) && (editor.getPropertyName() != null))
      {
        oldValue = converttrackedVariablesValue(oldValue);
        newValue = converttrackedVariablesValue(newValue);
        // As in every branch, the target is editor.getData(), the object getPropertyModelObject
        // also returns for this editor.
        command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
      }
      if (EDITOR_FIELDNAME.equals(editor.getName()) && (editor.getPropertyName() != null))
      {
        oldValue = convertfieldNameValue(oldValue);
        newValue = convertfieldNameValue(newValue);
        command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
      }
      if (EDITOR_VAREXTERNALUNIQUEID.equals(editor.getName()) && (editor.getPropertyName() != null))
      {
        oldValue = convertvarExternalUniqueIdValue(oldValue);
        newValue = convertvarExternalUniqueIdValue(newValue);
        command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
      }
      if (EDITOR_FIELDTYPE.equals(editor.getName()) && (editor.getPropertyName() != null))
      {
        oldValue = convertfieldTypeValue(oldValue);
        newValue = convertfieldTypeValue(newValue);
        command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
      }
      if (EDITOR_VARDESCRIPTION.equals(editor.getName()) && (editor.getPropertyName() != null))
      {
        oldValue = convertvarDescriptionValue(oldValue);
        newValue = convertvarDescriptionValue(newValue);
        command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
      }
      // An editor such as "foo", or a known name with no property name, reaches the warning with
      // command null, and nothing is changed.
      if (command != null)
        performOperation( command );
      else
        log.warn( "propertyHasChanged received change from editor " + editor.getName() + " that it is not prepared to handle" );
    }
    catch( Exception e )
    {
      // Failures from a hook, from the operation constructor or from performOperation are passed
      // to the plugin's handler instead of going back to the event source.
      AEPlugin.getAEPlugin().handleException( e );
    }
  }

   /**
    * The default hook returns its argument as is; an override can change how this property's old
    * and new values are stored in the operation.
    */
   protected Object convertnameValue(Object value)
   {
    return value;
  }

   protected Object convertguidValue(Object value)
   {
    return value;
  }

   protected Object convertlastModifiedValue(Object value)
   {
    return value;
  }

   protected Object convertdescriptionValue(Object value)
   {
    return value;
  }

   protected Object convertisEnabledValue(Object value)
   {
    return value;
  }

   protected Object convertexternalUniqueIdValue(Object value)
   {
    return value;
  }

   protected Object converttrackedVariablesValue(Object value)
   {
    return value;
  }

   protected Object convertfieldNameValue(Object value)
   {
    return value;
  }

   protected Object convertvarExternalUniqueIdValue(Object value)
   {
    return value;
  }

   protected Object convertfieldTypeValue(Object value)
   {
    return value;
  }

   protected Object convertvarDescriptionValue(Object value)
   {
    return value;
  }


  /**
   * The returned view must be a TrackingGroupEditorViewAG, since both set_ methods cast to that
   * type.
   */
  protected abstract PropertyView getPropertyView();

  /**
   * Subscribes this object to property change, editor event and list event notifications from the
   * view; without this step propertyChange is never reached.
   */
  @UIThread
  protected void addViewListeners()
  {
    getPropertyView().addPropertyChangeListener(this);
    getPropertyView().addPropertyEditorEventListener(this);
    getPropertyView().addPropertyListEventListener(this);
  }



   /**
    * Sets the group before the tracked variable, each through its set_ method, so the field and
    * the view stay in step.
    */
   protected void setBeans(TrackingGroup trackingGroup, TrackedVariable trackedField)
   {

    set_trackingGroup(trackingGroup);
    set_trackedField(trackedField);
  }


  @UIThread
  public void set_trackingGroup(TrackingGroup trackingGroup)
  {
    // Assigns the field and then forwards the same reference to the view.
    this.trackingGroup = trackingGroup;
    ((TrackingGroupEditorViewAG)getPropertyView()).set_trackingGroup(trackingGroup);
  }

  @UIThread
  public void set_trackedField(TrackedVariable trackedField)
  {
    this.trackedField = trackedField;
    ((TrackingGroupEditorViewAG)getPropertyView()).set_trackedField(trackedField);
  }




   @Override
   public void propertyChange(PropertyChangeEvent evt)
   {
    // The cast requires a TWPropertyEditor as the event source; if another source is used, it
    // fails here, outside the exception handling in propertyHasChanged.
    TWPropertyEditor source = (TWPropertyEditor) evt.getSource();
    Object oldValue = evt.getOldValue();
    Object newValue = evt.getNewValue();
    propertyHasChanged( source, oldValue, newValue );
  }

   /**
    * These list callbacks only log at debug level and build no operation, so add, remove and move
    * requests leave the model as it is.
    */
   public void propertyMemberAddRequested(PropertyListEvent event)
   {
    if(log.isDebugEnabled())
      log.debug("propertyMemberAddRequested("+event+")");
  }

   public void propertyMemberRemoveRequested(PropertyListEvent event)
   {
    if(log.isDebugEnabled())
      log.debug("propertyMemberRemoveRequested("+event+")");
  }

   public void propertyMemberMoveDownRequested(PropertyListEvent event)
   {
    if(log.isDebugEnabled())
      log.debug("propertyMemberMoveDownRequested("+event+")");
  }

   public void propertyMemberMoveUpRequested(PropertyListEvent event)
   {
    if(log.isDebugEnabled())
      log.debug("propertyMemberMoveUpRequested("+event+")");
  }


  /**
   * Gives back the object whose property the editor changes, the same object propertyHasChanged
   * uses as the operation's target.
   */
  public Object getPropertyModelObject( TWPropertyEditor property )
  {
    return property.getData();
  }



}
