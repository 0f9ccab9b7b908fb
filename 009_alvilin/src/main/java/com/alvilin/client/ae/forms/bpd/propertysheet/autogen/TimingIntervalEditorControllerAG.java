/*
 * Links a property view to a TimingInterval and its related metric beans, and turns each edit made
 * in that view into a ChangePropertyOperation. setBeans and the set_ methods store the
 * TimingInterval, its metric settings, two threshold objects and a metric assignment, and push
 * each one to the view. Once addViewListeners has registered this object, each property change
 * from the view goes to propertyChange and then to propertyHasChanged. That method matches the
 * editor's name against the EDITOR_ constants, runs both values through that property's convert
 * hook and hands the resulting operation to performOperation. Subclasses supply the view through
 * getPropertyView and may override the hooks.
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
import com.alvilin.client.persistence.TimingInterval;
import com.alvilin.data.metric.MetricAssignment;
import com.alvilin.data.metric.MinExpMaxThreshold;
import com.alvilin.data.metric.SingleMetricSettings;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import org.apache.log4j.Logger;

public abstract class  TimingIntervalEditorControllerAG extends TWAbstractEditor implements PropertyChangeListener, PropertyListEventListener
{
   private static final Logger log = Logger.getLogger( TimingIntervalEditorControllerAG.class );

   /**
    * Holds the beans last passed to the set_ methods, so subclasses can read them; the same
    * references are also handed to the view.
    */
   protected TimingInterval timingInterval;
   protected SingleMetricSettings metricSettings;
   protected MinExpMaxThreshold numberMinExpMaxThreshold;
   protected MinExpMaxThreshold timeMinExpMaxThreshold;
   protected MetricAssignment assignment;

  /**
   * Editor names that propertyHasChanged compares with TWPropertyEditor.getName(); each one has
   * its own branch and convert hook there.
   */
  protected static final String EDITOR_NAME = "name";
  protected static final String EDITOR_GUID = "guid";
  protected static final String EDITOR_LASTMODIFIED = "lastModified";
  protected static final String EDITOR_DESCRIPTION = "description";
  protected static final String EDITOR_EXTERNALUNIQUEID = "externalUniqueId";
  protected static final String EDITOR_INTERVALSTART = "intervalStart";
  protected static final String EDITOR_STARTPOINTS = "startPoints";
  protected static final String EDITOR_INTERVALEND = "intervalEnd";
  protected static final String EDITOR_ENDPOINTS = "endPoints";

   protected void propertyHasChanged( TWPropertyEditor editor, Object oldValue, Object newValue )
   {
    // Stays null unless a branch matches; if it is still null at the end, the change is only
    // logged as unhandled.
    ChangePropertyOperation command = null;
    if (log.isDebugEnabled())
      log.debug("propertyHasChanged "+ editor.getName() + " oldValue="+oldValue+", newValue="+newValue);
    // The checks are separate ifs rather than else-if, but the names are all distinct, so at most
    // one branch can match. A branch also needs a non-null property name: an editor named "name"
    // whose getPropertyName() returns null builds nothing and ends in the warning below.
    try {
      if (EDITOR_NAME.equals(editor.getName()) && (editor.getPropertyName() != null))
      {
        // Both values go through the same hook, so the operation holds the old and new values in
        // one form; the default hooks return them unchanged.
        oldValue = convertnameValue(oldValue);
        newValue = convertnameValue(newValue);
        // The target is the editor's data object, which is the same object getPropertyModelObject
        // returns.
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
        // Example: an editor named "description" changing "a" to "b" gets both strings back
        // unchanged from the default hook and yields ChangePropertyOperation(data, propertyName,
        // "a", "b").
        oldValue = convertdescriptionValue(oldValue);
        newValue = convertdescriptionValue(newValue);
        command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
      }
      if (EDITOR_EXTERNALUNIQUEID.equals(editor.getName()) && (editor.getPropertyName() != null))
      {
        oldValue = convertexternalUniqueIdValue(oldValue);
        newValue = convertexternalUniqueIdValue(newValue);
        command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
      }
      if (EDITOR_INTERVALSTART.equals(editor.getName()) && (editor.getPropertyName() != null))
      {
        oldValue = convertintervalStartValue(oldValue);
        newValue = convertintervalStartValue(newValue);
        command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
      }
      if (EDITOR_STARTPOINTS.equals(editor.getName()) && (editor.getPropertyName() != null))
      {
        oldValue = convertstartPointsValue(oldValue);
        newValue = convertstartPointsValue(newValue);
        command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
      }
      if (EDITOR_INTERVALEND.equals(editor.getName()) && (editor.getPropertyName() != null))
      {
        oldValue = convertintervalEndValue(oldValue);
        newValue = convertintervalEndValue(newValue);
        command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
      }
      if (EDITOR_ENDPOINTS.equals(editor.getName()) && (editor.getPropertyName() != null))
      {
        oldValue = convertendPointsValue(oldValue);
        newValue = convertendPointsValue(newValue);
        command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
      }
      // An editor name outside the constants, such as "foo", arrives here with command null; it is
      // logged at warn level and the model is left unchanged.
      if (command != null)
        performOperation( command );
      else
        log.warn( "propertyHasChanged received change from editor " + editor.getName() + " that it is not prepared to handle" );
    }
    catch( Exception e )
    {
      // Exceptions from a convert hook, from building the operation or from performOperation end
      // here and are not rethrown, so the listener call returns normally.
      AEPlugin.getAEPlugin().handleException( e );
    }
  }

   /**
    * Identity conversion; a subclass overrides a hook to reshape one property's values before they
    * reach the operation.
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

   protected Object convertexternalUniqueIdValue(Object value)
   {
    return value;
  }

   protected Object convertintervalStartValue(Object value)
   {
    return value;
  }

   protected Object convertstartPointsValue(Object value)
   {
    return value;
  }

   protected Object convertintervalEndValue(Object value)
   {
    return value;
  }

   protected Object convertendPointsValue(Object value)
   {
    return value;
  }


  /**
   * The view must be a TimingIntervalEditorViewAG, because every set_ method casts it to that type
   * and would throw ClassCastException otherwise.
   */
  protected abstract PropertyView getPropertyView();

  /**
   * Until this has run, edits made in the view do not reach propertyHasChanged.
   */
  @UIThread
  protected void addViewListeners()
  {
    getPropertyView().addPropertyChangeListener(this);
    getPropertyView().addPropertyEditorEventListener(this);
    getPropertyView().addPropertyListEventListener(this);
  }



   /**
    * Sets all five beans in a fixed order, each through its set_ method, so that the view is
    * updated as well as the field.
    */
   protected void setBeans(TimingInterval timingInterval, SingleMetricSettings metricSettings, MinExpMaxThreshold numberMinExpMaxThreshold, MinExpMaxThreshold timeMinExpMaxThreshold, MetricAssignment assignment)
   {

    set_timingInterval(timingInterval);
    set_metricSettings(metricSettings);
    set_numberMinExpMaxThreshold(numberMinExpMaxThreshold);
    set_timeMinExpMaxThreshold(timeMinExpMaxThreshold);
    set_assignment(assignment);
  }


  @UIThread
  public void set_timingInterval(TimingInterval timingInterval)
  {
    // Stores the bean and then passes the same reference to the view.
    this.timingInterval = timingInterval;
    ((TimingIntervalEditorViewAG)getPropertyView()).set_timingInterval(timingInterval);
  }

  @UIThread
  public void set_metricSettings(SingleMetricSettings metricSettings)
  {
    this.metricSettings = metricSettings;
    ((TimingIntervalEditorViewAG)getPropertyView()).set_metricSettings(metricSettings);
  }

  @UIThread
  public void set_numberMinExpMaxThreshold(MinExpMaxThreshold numberMinExpMaxThreshold)
  {
    this.numberMinExpMaxThreshold = numberMinExpMaxThreshold;
    ((TimingIntervalEditorViewAG)getPropertyView()).set_numberMinExpMaxThreshold(numberMinExpMaxThreshold);
  }

  @UIThread
  public void set_timeMinExpMaxThreshold(MinExpMaxThreshold timeMinExpMaxThreshold)
  {
    this.timeMinExpMaxThreshold = timeMinExpMaxThreshold;
    ((TimingIntervalEditorViewAG)getPropertyView()).set_timeMinExpMaxThreshold(timeMinExpMaxThreshold);
  }

  @UIThread
  public void set_assignment(MetricAssignment assignment)
  {
    this.assignment = assignment;
    ((TimingIntervalEditorViewAG)getPropertyView()).set_assignment(assignment);
  }




   @Override
   public void propertyChange(PropertyChangeEvent evt)
   {
    // Every event is assumed to come from a TWPropertyEditor; any other source throws
    // ClassCastException here, before the try block in propertyHasChanged.
    TWPropertyEditor source = (TWPropertyEditor) evt.getSource();
    Object oldValue = evt.getOldValue();
    Object newValue = evt.getNewValue();
    propertyHasChanged( source, oldValue, newValue );
  }

   /**
    * List requests only write a debug line; no operation is built, so list members are not changed
    * through this controller.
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
   * Returns the editor's data object, which is also the target of each ChangePropertyOperation
   * built in propertyHasChanged.
   */
  public Object getPropertyModelObject( TWPropertyEditor property )
  {
    return property.getData();
  }



}
