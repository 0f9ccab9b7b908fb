/*
 * Drives the property sheet for one event in a process diagram, keeping its widgets in step with
 * the event model. notifyActionImplChanged reads the event's first action and keeps only the
 * matching trigger field (message, timer, exception end, tracking, upgrade or info path) set,
 * clearing the others through their setters. propertyChange and the
 * dispatchObjectAdded/dispatchObjectRemoved hooks turn model changes into widget refreshes. The
 * message trigger feeds output parameter mapping rows built from the attached UCA's process, and
 * the tracking trigger feeds tracked-variable rows loaded in a background job. Tabs are prepared
 * lazily, and updateSimulationUI does nothing until the simulation tab has been shown once.
 */
package com.alvilin.client.ae.forms.bpd.propertysheet.sheets;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.bpd.component.flowcomponent.activity.model.BPDActivity;
import com.alvilin.bpd.component.flowcomponent.common.model.BPDParameterMappingImpl;
import com.alvilin.bpd.component.flowcomponent.event.model.BPDEventActionImpl;
import com.alvilin.bpd.component.flowcomponent.event.model.BPDExceptionEventActionImpl;
import com.alvilin.bpd.component.flowcomponent.event.model.BPDInfoPathFormEventActionImpl;
import com.alvilin.bpd.component.flowcomponent.event.model.BPDMessageEventActionImpl;
import com.alvilin.bpd.component.flowcomponent.event.model.BPDReceiveUpgradeEventActionImpl;
import com.alvilin.bpd.component.flowcomponent.event.model.BPDSendUpgradeEventActionImpl;
import com.alvilin.bpd.component.flowcomponent.event.model.BPDSimulationScenarioEventConfigImpl;
import com.alvilin.bpd.component.flowcomponent.event.model.BPDTimerEventActionImpl;
import com.alvilin.bpd.component.flowcomponent.event.model.BPDTrackedVariableUseImpl;
import com.alvilin.bpd.component.flowcomponent.event.model.BPDTrackingEventActionImpl;
import com.alvilin.bpd.component.flowcomponent.event.model.BPDViewEvent;
import com.alvilin.bpd.model.bpmn.BpmnAssignment;
import com.alvilin.bpd.model.bpmn.BpmnFlowObjectParent;
import com.alvilin.bpd.model.impl.BPDLaneImpl;
import com.alvilin.bpd.model.runtime.BPDFlowObject;
import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.forms.bpd.propertysheet.autogen.EventPropertyViewAG;
import com.alvilin.client.ae.forms.bpd.propertysheet.controllers.EventController;
import com.alvilin.client.ae.forms.bpd.propertysheet.sheets.helpers.SyntheticTrackedVariable;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyView;
import com.alvilin.client.ae.forms.model.ParameterMappingModel;
import com.alvilin.client.ae.library.model.TWLibraryItem;
import com.alvilin.client.ae.library.model.AlraNoLibraryModel;
import com.alvilin.client.ae.server.job.LoadPOJob;
import com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.bpd.DataDistributionListEditor;
import com.alvilin.client.delegate.common.TWTreeProcessElement;
import com.alvilin.client.delegate.common.UCATreeElement;
import com.alvilin.client.persistence.TrackedVariable;
import com.alvilin.client.persistence.TrackingGroup;
import com.alvilin.client.persistence.TrackingGroupFactory;
import com.alvilin.client.persistence.common.AbstractVersionedPOFactory;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.ResolvedID;
import com.alvilin.client.persistence.common.TWModelObject;
import com.alvilin.core.AlraNoRuntimeException;
import com.alvilin.core.callable.TWCallableMapping;
import com.alvilin.core.callable.TWCallableOutputParameter;
import com.alvilin.core.callable.TWCallableOutputParameterMapping;

import java.beans.PropertyChangeEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import org.apache.log4j.Logger;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * Specializes the generated event view: the overridden set_* setters and create/dispose hooks add
 * cross-field refreshes after the superclass has stored the value or built the widget, and the
 * rows for parameter mappings, correlation keys and tracked variables are kept in lists and a map
 * parallel to the table rows.
 */
public class EventPropertySheetView extends EventPropertyViewAG
                                    implements PrePostAssignmentInterface, PropertyView
{

   private static final Logger logger = Logger.getLogger(EventPropertySheetView.class);

   /**
    * One SyntheticTrackedVariable per tracked variable of the loaded tracking group, in table row
    * order, so indexOf gives a row number. It is null before the first load and the immutable
    * Collections.EMPTY_LIST once the group is cleared; it is always replaced with a new ArrayList
    * before anything is added.
    */
   private List syntheticTrackedVariables;

   /**
    * Set only through setTreeElements; stays null when no UCA is attached or its process cannot be
    * found, and then no mapping rows are shown.
    */
   private TWTreeProcessElement processElement;
   private UCATreeElement ucaElement;

   /**
    * Models behind the output parameter mapping rows, in row order; this view is registered as a
    * listener on each one until setTreeElements tears them down.
    */
   private List<ParameterMappingModel<POType.TWProcess, POType.ProcessParameter>> parameterMappings;

   /**
    * Used only to give the execution-time distribution editor its diagram editor.
    */
   private EventController controller;

   /**
    * These three flags are one-shot: once set, the prepareForDisplay* methods no longer re-sync.
    * simulationTabPrepared also gates every updateSimulationUI call.
    */
   private boolean simulationTabPrepared;
   private boolean implementationTabPrepared;
   private boolean processTabPrepared;

   public EventPropertySheetView(EventController controller, TWToolkit toolkit)
   {
      super(toolkit);
      this.controller = controller;
   }

   /**
    * After the superclass stores the event, an event whose flow object sits directly in a lane
    * gets a null attached event object, and any other event is attached to itself. Repeatable and
    * simulation widgets are then re-evaluated, and the output mapping section is titled for event
    * type 1 versus any other type.
    */
   protected void set_eventObject(BPDViewEvent eventObject)
   {
      super.set_eventObject(eventObject);

      if (eventObject.getFlowObject().getFlowObjectParent() instanceof BPDLaneImpl)
         set_attachedEventObject(null);
      else
         set_attachedEventObject(eventObject);

      // Runs before the section title is set; it is a no-op if the repeatable editor does not
      // exist yet, and onRepeatableCreation applies the state later.
      enableRepeatableCheckboxIfPossible();
      updateSimulationUI();

      //Change name of output parameter mapping section based on the event type
      if (eventObject.getEventType().intValue() == 1)
         getMessageTriggerMappingSection().setText(getI18nMessage("EventPropertySheetView.ucaOutputMapping"));
      else
         getMessageTriggerMappingSection().setText(getI18nMessage("EventPropertySheetView.ucaOutputCorrelation"));
   }

   /**
    * Returns early inside updateSimulationUI until the simulation tab has been prepared.
    */
   protected void set_simulationConfig(BPDSimulationScenarioEventConfigImpl simulationConfig)
   {
      super.set_simulationConfig(simulationConfig);
      updateSimulationUI();
   }

   /**
    * notifyActionImplChanged calls back into this setter only when the first action differs from
    * actionObject, so the mutual recursion ends after at most one extra level.
    */
   protected void set_actionObject(BPDEventActionImpl actionObject)
   {
      super.set_actionObject(actionObject);

      notifyActionImplChanged();
   }

   protected void set_messageTriggerObject(BPDMessageEventActionImpl messageTriggerObject)
   {
      // The old value is captured before the superclass setter runs. Mappings are rebuilt only
      // when the trigger object changes identity, so setting the same object again leaves the rows
      // alone.
      BPDMessageEventActionImpl old = this.messageTriggerObject;
      super.set_messageTriggerObject(messageTriggerObject);

      if (old != messageTriggerObject)
      {
         updateParameterMappings();
      }
   }

   /**
    * Resolves the trigger's UCA reference to its tree element, then the UCA's process. It creates
    * an output parameter mapping for each process output that lacks one and rebuilds the rows.
    * With a null trigger nothing happens, so the existing rows stay.
    */
   private void updateParameterMappings()
   {
      if (messageTriggerObject != null)
      {
         Reference<POType.UCA> ucaRef = messageTriggerObject.getAttachedUcaId();
         TWTreeProcessElement processElement = null;
         UCATreeElement ucaElement = null;
         // With no UCA attached both elements stay null, and setTreeElements below clears the rows
         // without showing new ones.
         if (ucaRef != null)
         {
            ucaElement = (UCATreeElement)AlraNoLibraryModel.getRepositoryServerNode().findLibraryItem(messageTriggerObject.getVersioningContext(), ucaRef).getElement();

            TWLibraryItem<POType.TWProcess> item = AlraNoLibraryModel.getRepositoryServerNode().findLibraryItem(ucaElement.getVersioningContext(), ucaElement.getProcessRef());
            // If the process library item cannot be found, processElement stays null and the rows
            // are cleared as well.
            if (item != null)
            {
               processElement = (TWTreeProcessElement)item.getElement();
               // Aligns the trigger with the process's current state before missing mappings are
               // looked for.
               messageTriggerObject.reflectCurrentState(processElement);
               for (TWCallableOutputParameter<POType.ProcessParameter> parameter : processElement.getOutputParameters())
               {
                  TWCallableOutputParameterMapping<POType.ProcessParameter> mapping = messageTriggerObject.findOutputParameterMapping(parameter);
                  // Existing mappings are kept as they are; only outputs without a mapping get a
                  // new one.
                  if (mapping == null)
                  {
                     TWLibraryItem<POType.TWClass> twClass = null;
                     if (parameter.getClassRef() != null)
                     {
                        twClass = AlraNoLibraryModel.getRepositoryServerNode().findLibraryItem(processElement.getVersioningContext(), parameter.getClassRef());
                     }
                     // A mapping needs the class's reference from the root. If the parameter has
                     // no class reference, or it does not resolve, an error is reported through
                     // the plugin's exception handler and the loop goes on to the next parameter.
                     if (twClass  != null)
                     {
                        messageTriggerObject.createOutputParameterMapping(parameter, twClass.getReferenceFromRoot());
                     }
                     else
                     {
                        AEPlugin.getAEPlugin().handleException(new AlraNoRuntimeException("Please correct validation errors on attached UCA or UCA's attached service."));
                     }
                  }
               }
            }
         }
         // Runs even when no UCA or process was resolved, so stale rows from a previous UCA are
         // removed.
         setTreeElements(ucaElement, processElement);
         updateUI();
      }
   }

   /**
    * Detaches and removes the current rows, stores the new elements, starts an empty model list,
    * shows rows only when a process is present, and finally refreshes the table.
    */
   public void setTreeElements(UCATreeElement element, TWTreeProcessElement processElement)
   {
      if (parameterMappings != null)
      {
         for (ParameterMappingModel<POType.TWProcess,POType.ProcessParameter> mapping : parameterMappings)
         {
            mapping.removePropertyChangeListener(this);
            // Row 0 is removed on every pass because the remaining rows shift up. For example, 3
            // models remove the head row 3 times, leaving the table empty.
            removeOutputActivityParameterMappingRow(0);
         }
      }

      this.processElement = processElement;
      this.ucaElement = element;

      // A fresh list replaces the old one, so the next call never unregisters listeners from
      // models that are already detached.
      parameterMappings = CollectionsFactory.newArrayList();

      if (processElement != null)
      {
         showParameterMappings();
      }
      // The table is refreshed even when no rows were added, so an emptied table redraws.
      updateOutputActivityParameterMappingTableAfterRowChange();
   }

   /**
    * Walks every process parameter, skips inputs, and builds one mapping model and row per output.
    * The row is created before the model is appended, so list index and row index match. It needs
    * non-null messageTriggerObject and processElement, which setTreeElements only guarantees for
    * the latter.
    */
   private void showParameterMappings()
   {
      for (TWTreeProcessElement.TWTreeProcessParameter processParam : getProcessElement().getParameters())
      {
         if (!processParam.isInput())
         {
            // May return null when the output has no mapping yet; the model is created with that
            // null mapping.
            TWCallableOutputParameterMapping<POType.ProcessParameter> mapping = messageTriggerObject.findOutputParameterMapping((TWCallableOutputParameter<POType.ProcessParameter>)processParam);
            ParameterMappingModel<POType.TWProcess, POType.ProcessParameter> model = ParameterMappingModel.createModel((TWCallableMapping)messageTriggerObject
                  , mapping, (TWCallableOutputParameter<POType.ProcessParameter>)processParam
                  , processParam.getVersioningContext());
            createNewOutputActivityParameterMappingRow(model);
            parameterMappings.add(model);
            model.addPropertyChangeListener(this);
         }
      }
   }

   public TWTreeProcessElement getProcessElement()
   {
      return processElement;
   }

   public UCATreeElement getUcaElement()
   {
      return ucaElement;
   }

   /**
    * Routes model additions to the matching rows or fields. Parameter mappings are skipped here,
    * assignments go to the pre or post table, and event actions go through set_actionObject.
    */
   protected void dispatchObjectAdded(TWModelObject modelObject)
   {
      if (modelObject instanceof BPDParameterMappingImpl)
      {
         //It's handled elsewhere
      }
      else if (modelObject instanceof BpmnAssignment)
      {
         BpmnAssignment assignment = (BpmnAssignment)modelObject;
         // Assign time 1 means a pre-assignment row; any other value goes to the post-assignment
         // table.
         if (assignment.getAssignTime() == 1)
         {
            createNewPreAssignmentsRow(assignment);
         }
         else
         {
            createNewPostAssignmentsRow(assignment);
         }

         updatePrePostTabUI();
      }
      else if (modelObject instanceof BPDEventActionImpl)
      {
         // The added action is only a hint. notifyActionImplChanged resets actionObject to the
         // event's first action, so if action A exists and B is added, actionObject ends as A.
         set_actionObject((BPDEventActionImpl)modelObject);
         updateImplementationTabUI();
      }
   }

   /**
    * Mirrors dispatchObjectAdded for removals; assignment rows are located by the removed object
    * itself.
    */
   protected void dispatchObjectRemoved(TWModelObject modelObject)
   {
      if (modelObject instanceof BPDParameterMappingImpl)
      {
         //It's handled elsewhere
      }
      else if (modelObject instanceof BpmnAssignment)
      {
         BpmnAssignment assignment = (BpmnAssignment)modelObject;
         if (assignment.getAssignTime() == 1)
         {
            removePreAssignmentsRow(modelObject);
         }
         else
         {
            removePostAssignmentsRow(modelObject);
         }

         updatePrePostTabUI();
      }
      else if (modelObject instanceof BPDEventActionImpl)
      {
         // After clearing, notifyActionImplChanged picks the first remaining action if one exists,
         // or clears every trigger field.
         set_actionObject(null);
         updateImplementationTabUI();
      }
   }

   /**
    * The superclass handles the event first; then the event is routed by source type. Because the
    * source-type checks come first, a trackingGroupId change fired by a timer, view event or
    * message action source is ignored here.
    */
   public void propertyChange(PropertyChangeEvent evt)
   {
      super.propertyChange(evt);

      if (logger.isDebugEnabled())
         logger.debug("propertyChange(source=" + evt.getSource() + ", property=" + evt.getPropertyName() + ")");

      if (evt.getSource() instanceof BPDTimerEventActionImpl)
      {
         // A dateType change toggles the custom date editor and can change the simulation timing
         // state.
         if ("dateType".equals(evt.getPropertyName()))
         {
            updateCustomDate();
            updateSimulationUI();
         }
      }
      else if (evt.getSource() instanceof BPDViewEvent)
      {
         // Closing the task disables the repeatable checkbox; see
         // enableRepeatableCheckboxIfPossible.
         if ("doCloseTask".equals(evt.getPropertyName()))
            enableRepeatableCheckboxIfPossible();
         else if ("eventType".equals(evt.getPropertyName()))
         {
            updateDurableSubscriptionWidget();
            updateSimulationUI();
         }
      }
      else if (evt.getSource() instanceof BPDMessageEventActionImpl)
      {
         // A new UCA means new output parameters, so the mapping rows are rebuilt before the
         // implementation tab is refreshed.
         if ("attachedUcaId".equals(evt.getPropertyName()))
         {
            if (logger.isDebugEnabled())
               logger.debug("calling updateImplementationTabUI()");
            updateParameterMappings();
            updateImplementationTabUI();
         }
      }
      else if ("trackingGroupId".equals(evt.getPropertyName()))
      {
         // Reloads the tracked variables for the new group; the load completes asynchronously in
         // setTrackingGroupRef.
         setTrackingGroupRef(POType.TrackingGroup.cast((Reference)evt.getNewValue()));
      }
      else if (evt.getSource() instanceof SyntheticTrackedVariable && "enabled".equals(evt.getPropertyName()))
      {
         // The row is -1 when the wrapper is not in the list; for example, setTrackedVariables
         // adds its listener even when the section was disposed and the wrapper was never added.
         int row = syntheticTrackedVariables.indexOf(evt.getSource());
         if (row >= 0)
         {
            // Enabling a tracked variable enables the expression editor in the same row; disabling
            // it greys that editor out.
            boolean enabled = ((Boolean)evt.getNewValue()).booleanValue();
            getTrackedVariableUseEditor(row, "expression").setEnabled(enabled);
         }
      }
      else if (evt.getSource() instanceof BPDSimulationScenarioEventConfigImpl)
      {
         // Any property of the simulation config triggers a full simulation widget refresh.
         updateSimulationUI();
      }
   }

   /**
    * Enables the repeatable checkbox unless the event closes the task.
    */
   private void enableRepeatableCheckboxIfPossible()
   {
      if (logger.isDebugEnabled())
         logger.debug("enableRepeatableCheckboxIfPossible() eventObject " + eventObject);

      // The editor may not exist yet; onRepeatableCreation re-runs this check once it is built. A
      // null eventObject leaves the checkbox enabled.
      if (isPropertyEditorCreated("repeatable"))
      {
         if (eventObject != null && eventObject.getDoCloseTask())
            getRepeatable().setEnabled(false);
         else
            getRepeatable().setEnabled(true);
      }
   }

   /**
    * Applies the repeatable enablement that could not be set while the editor was missing.
    */
   protected void onRepeatableCreation()
   {
      enableRepeatableCheckboxIfPossible();
   }

   /**
    * Only the first display syncs trigger fields with the event's actions; later displays do only
    * the superclass work.
    */
   protected void prepareForDisplayImplementationTab()
   {
      super.prepareForDisplayImplementationTab();

      if (!implementationTabPrepared)
      {
         implementationTabPrepared = true;
         notifyActionImplChanged();
      }
   }

   /**
    * Same one-shot sync as the implementation tab, guarded by its own flag.
    */
   protected void prepareForDisplayProcessTab()
   {
      super.prepareForDisplayProcessTab();

      if (!processTabPrepared)
      {
         processTabPrepared = true;
         notifyActionImplChanged();
      }
   }

   /**
    * Syncs the widgets and the typed trigger fields with the event's first action. Lane events
    * force doCloseTask and repeatable to false and disable them. Then each case sets the matching
    * field and clears the rest through their setters, so each setter's refresh side effects run.
    */
   public void notifyActionImplChanged()
   {
      // flowObject is inherited; a lane parent is the only case where the nameVisible editor is
      // enabled.
      if (flowObject.getFlowObjectParent() instanceof BPDLaneImpl)
      {
         //nameVisible should be available whereever
         if (isPropertyEditorCreated("nameVisible"))
            getNameVisible().setEnabled(true);

         if (isPropertyEditorCreated("doCloseTask"))
         { 
            getDoCloseTask().setValue(Boolean.FALSE);
            getDoCloseTask().setEnabled(false);
         }
         if (isPropertyEditorCreated("repeatable"))
         {
            getRepeatable().setValue(Boolean.FALSE);
            getRepeatable().setEnabled(false);
         }
      }
      else
      {
         if (isPropertyEditorCreated("nameVisible"))
            getNameVisible().setEnabled(false);
      }

      updateDurableSubscriptionWidget();

      // eventObject must be non-null here because it is dereferenced without a check. With no
      // actions, every trigger field is cleared and both checkboxes are disabled.
      if (eventObject.getEventActions().size()==0)
      {
         if (actionObject!=null)
            set_actionObject(null);
         if (messageTriggerObject!=null)
            set_messageTriggerObject(null);
         if (timerTriggerObject!=null)
            set_timerTriggerObject(null);
         if (exceptionEndTriggerObject!=null)
            set_exceptionEndTriggerObject(null);
         if (trackingTriggerObject!=null)
            set_trackingTriggerObject(null);
         if (receiveUpgradeEventObject!=null)
            set_receiveUpgradeEventObject(null);
         if (sendUpgradeEventObject!=null)
            set_sendUpgradeEventObject(null);
         if (infoPathFormEventObject!=null)
            set_infoPathFormEventObject(null);
         
         disableCloseAndRepeatable();
      }
      else
      {
         // Only the first action is considered; any further actions on the event do not affect
         // these fields.
         BPDEventActionImpl action = (BPDEventActionImpl)eventObject.getEventActions().get(0);

         if (action!=actionObject)
             set_actionObject(action);

         // Action type picks the field: 1 message, 2 timer, 5 exception end, 9 send upgrade, 10
         // receive upgrade, 100 tracking, 110 info path. Types 7 and 8 clear everything, and
         // unknown types change nothing.
         switch (action.getActionType())
         {
            case 1:
               // Sibling fields are cleared only when the message implementation changes identity.
               // Closing is enabled in either case, and repeatable is then disabled if doCloseTask
               // is set.
               if(action.getImplementation() != messageTriggerObject)
               {
                  set_messageTriggerObject((BPDMessageEventActionImpl)action.getImplementation());
                  if (timerTriggerObject!=null) 
                     set_timerTriggerObject(null);
                  if (exceptionEndTriggerObject!=null)
                     set_exceptionEndTriggerObject(null);
                  if (trackingTriggerObject!=null)
                     set_trackingTriggerObject(null);
                  if (receiveUpgradeEventObject!=null)
                     set_receiveUpgradeEventObject(null);
                  if (sendUpgradeEventObject!=null)
                     set_sendUpgradeEventObject(null);
                  if (infoPathFormEventObject!=null)
                     set_infoPathFormEventObject(null);
               }
               
               enableClose();
               enableRepeatableCheckboxIfPossible();

               break;
            case 2:
               // Same identity guard as case 1; re-selecting the same timer leaves the other
               // fields untouched.
               if(action.getImplementation() != timerTriggerObject)
               {
                  set_timerTriggerObject((BPDTimerEventActionImpl)action.getImplementation());
                  if (messageTriggerObject!=null)
                     set_messageTriggerObject(null);
                  if (exceptionEndTriggerObject!=null)
                     set_exceptionEndTriggerObject(null);
                  if (trackingTriggerObject!=null)
                     set_trackingTriggerObject(null);
                  if (receiveUpgradeEventObject!=null)
                     set_receiveUpgradeEventObject(null);
                  if (sendUpgradeEventObject!=null)
                     set_sendUpgradeEventObject(null);
                  if (infoPathFormEventObject!=null)
                     set_infoPathFormEventObject(null);
               }
               enableClose();
               enableRepeatableCheckboxIfPossible();
               
               break;
            case 5:
               // The exception field is set only for event type 2. For other event types with
               // action type 5 no trigger field changes, but both checkboxes are still disabled.
               if (eventObject.getEventType().intValue() == 2
                     && action.getImplementation() != exceptionEndTriggerObject)
               {
                  set_exceptionEndTriggerObject((BPDExceptionEventActionImpl)action.getImplementation());
                  if (messageTriggerObject!=null)
                     set_messageTriggerObject(null);
                  if (timerTriggerObject!=null)
                     set_timerTriggerObject(null);
                  if (trackingTriggerObject!=null)
                     set_trackingTriggerObject(null);
                  if (receiveUpgradeEventObject!=null)
                     set_receiveUpgradeEventObject(null);
                  if (sendUpgradeEventObject!=null)
                     set_sendUpgradeEventObject(null);
                  if (infoPathFormEventObject!=null)
                     set_infoPathFormEventObject(null);
               }
               disableCloseAndRepeatable();
               break;
            // These action types have no typed trigger field here, so every field is cleared and
            // both checkboxes are disabled.
            case 7:
            case 8:
               if (messageTriggerObject!=null)
                  set_messageTriggerObject(null);
               if (timerTriggerObject!=null)
                  set_timerTriggerObject(null);
               if (exceptionEndTriggerObject!=null)
                  set_exceptionEndTriggerObject(null);
               if (trackingTriggerObject!=null)
                  set_trackingTriggerObject(null);
               if (receiveUpgradeEventObject!=null)
                  set_receiveUpgradeEventObject(null);
               if (sendUpgradeEventObject!=null)
                  set_sendUpgradeEventObject(null);
               if (infoPathFormEventObject!=null)
                  set_infoPathFormEventObject(null);
               disableCloseAndRepeatable(); 
               break;
            // Here the setters are called without null checks, so each one runs its superclass
            // setter and its refreshes even when the field is already null.
            case 9:
               set_sendUpgradeEventObject((BPDSendUpgradeEventActionImpl)action.getImplementation());
               set_messageTriggerObject(null);
               set_timerTriggerObject(null);
               set_exceptionEndTriggerObject(null);
               set_receiveUpgradeEventObject(null);
               set_infoPathFormEventObject(null);
               disableCloseAndRepeatable();
               break;
            case 10:
               set_receiveUpgradeEventObject((BPDReceiveUpgradeEventActionImpl)action.getImplementation());
               if (messageTriggerObject!=null)
                  set_messageTriggerObject(null);
               if (timerTriggerObject!=null)
                  set_timerTriggerObject(null);
               if (trackingTriggerObject!=null)
                  set_trackingTriggerObject(null);
               if (exceptionEndTriggerObject!=null)
                  set_exceptionEndTriggerObject(null);
               if (sendUpgradeEventObject!=null)
                  set_sendUpgradeEventObject(null);
               if (infoPathFormEventObject!=null)
                  set_infoPathFormEventObject(null);
               disableCloseAndRepeatable();
               break;
            case 100:
               // Setting the tracking trigger starts loading its tracking group, so the
               // tracked-variable rows are filled asynchronously.
               set_trackingTriggerObject((BPDTrackingEventActionImpl)action.getImplementation());
               if (messageTriggerObject!=null)
                  set_messageTriggerObject(null);
               if (timerTriggerObject!=null)
                  set_timerTriggerObject(null);
               if (exceptionEndTriggerObject!=null)
                  set_exceptionEndTriggerObject(null);
               if (receiveUpgradeEventObject!=null)
                  set_receiveUpgradeEventObject(null);
               if (sendUpgradeEventObject!=null)
                  set_sendUpgradeEventObject(null);
               if (infoPathFormEventObject!=null)
                  set_infoPathFormEventObject(null);
               disableCloseAndRepeatable();
               break;
            case 110:
               set_infoPathFormEventObject((BPDInfoPathFormEventActionImpl)action.getImplementation());
               if (messageTriggerObject!=null)
                  set_messageTriggerObject(null);
               if (timerTriggerObject!=null)
                  set_timerTriggerObject(null);
               if (trackingTriggerObject!=null)
                  set_trackingTriggerObject(null);
               if (exceptionEndTriggerObject!=null)
                  set_exceptionEndTriggerObject(null);
               if (sendUpgradeEventObject!=null)
                  set_sendUpgradeEventObject(null);
               if (receiveUpgradeEventObject!=null)
                  set_receiveUpgradeEventObject(null);
               disableCloseAndRepeatable();
               break;
            // Unknown action types leave the fields and checkbox states as they were.
            default:
               break;
          }
      }

      // The implementation tab is refreshed only while some tab is selected in the folder.
      if (getTabFolder().getSelectedTab() != null) {
         updateImplementationTabUI();
      }
   }

   /**
    * Each editor is touched only if it has already been created; missing editors are set later by
    * their creation hooks.
    */
   private void disableCloseAndRepeatable()
   {
      if (isPropertyEditorCreated("doCloseTask"))
         getDoCloseTask().setEnabled(false);
      if (isPropertyEditorCreated("repeatable"))
         getRepeatable().setEnabled(false);
   }

   private void enableClose()
   {
      if (isPropertyEditorCreated("doCloseTask"))
         getDoCloseTask().setEnabled(true);
   }


   /**
    * The flag is set before updateSimulationUI, which would otherwise return at once;
    * notifyActionImplChanged then syncs trigger fields so the exception-dependent widgets see the
    * current state.
    */
   protected void prepareForDisplaySimulationTab()
   {
      super.prepareForDisplaySimulationTab();

      if (!simulationTabPrepared)
      {
         simulationTabPrepared = true;
         updateSimulationUI();
         notifyActionImplChanged();
      }
   }

   /**
    * Computes simulation widget state from the config, the event type, whether the event is
    * attached to an activity, and whether an exception trigger is set. Example: include true,
    * event type 1, attached, no exception trigger, firing time off gives real-exception disabled,
    * firing-time and percentage enabled, distributions and timing disabled.
    */
   protected void updateSimulationUI()
   {
      if (!simulationTabPrepared) return;

      boolean simulationEnabled = false;
      if (simulationConfig != null)
      {
         // Simulation counts as enabled if the config includes the event, or if the config's own
         // event has type 2.
         simulationEnabled |= simulationConfig.getIncludeInSimulation();

         simulationEnabled |= simulationConfig.getEvent().getEventType().intValue() == 2;
      }

      // Timing only applies to events whose type is not 2.
      boolean allowTiming = false;
      if (eventObject != null)
         allowTiming = 2 != eventObject.getEventType().intValue();

      boolean old = getSimulationTimingSection().getEnabled();
      // The section is expanded or collapsed only when its enabled state flips, so the user's
      // expand state is otherwise kept. The final setEnabled at the end of the method decides the
      // section's enablement.
      if (old != allowTiming)
         getSimulationTimingSection().setExpanded(allowTiming);

      getSimulationTimingSection().setEnabled(allowTiming);

      // Show or hide the checkbox.
      boolean showIncludeInSimulation = false;
      if (eventObject != null)
         showIncludeInSimulation = 2 != eventObject.getEventType().intValue();
      getIncludeInSimulation().setVisible(showIncludeInSimulation);
      // Re-lays out the ancestors of the checkbox so the visibility change takes effect on screen.
      getControl().getParent().layout(new Control[]{getIncludeInSimulation().getControl()});

      // The event counts as attached when its parent flow object is an activity.
      boolean attached = false;
      if (eventObject != null)
      {
         BpmnFlowObjectParent parent = eventObject.getFlowObject().getFlowObjectParent();
         if (parent instanceof BPDFlowObject)
         {
            BPDFlowObject flowObject = (BPDFlowObject) parent;
            // Attached means the parent is a flow object whose component is an activity; a lane or
            // other parent leaves it false.
            if (flowObject.getComponent() instanceof BPDActivity)
               attached = true;
         }
      }
      // Real exception simulation is possible only with an exception end trigger on an attached
      // event.
      boolean canUseRealException = exceptionEndTriggerObject != null && attached;

      old = getSimulationAttachedSection().getEnabled();
      if (old != attached)
         getSimulationAttachedSection().setExpanded(attached);
      getSimulationAttachedSection().setEnabled(attached);
      getRealExceptionSimulationWhenAttached().setVisible(canUseRealException);
      getControl().getParent().layout(new Control[]{getRealExceptionSimulationWhenAttached().getControl()});

      // Enable and disable fields based on what has been checked.
      boolean usingRealSimulation = false;
      boolean usingFiringTime = false;
      if (simulationConfig != null)
      {
         usingRealSimulation = simulationConfig.getRealSimulationWhenAttached();
         // The config flag counts only when real exception simulation is possible at all.
         usingRealSimulation &= canUseRealException;

         // Unattached events always simulate by firing time, whatever the config says.
         usingFiringTime = simulationConfig.getSimulateUsingFiringTimeWhenAttached() || !attached;
      }

      getRealExceptionSimulationWhenAttached().setEnabled(   simulationEnabled &&  canUseRealException);
      getSimulateUsingFiringTimeWhenAttached().setEnabled(   simulationEnabled && !usingRealSimulation);
      getPercentageFiredWhenAttached().setEnabled(           simulationEnabled && !usingFiringTime && !usingRealSimulation);
      getExecTimeDistributions().setEnabled(                 simulationEnabled && !usingRealSimulation &&  usingFiringTime);
      getSimulationTimingSection().setEnabled(               simulationEnabled && !usingRealSimulation &&  usingFiringTime);
   }

   /**
    * Disables the durableSubscription editor for events of type 1.
    */
   protected void updateDurableSubscriptionWidget()
   {
      // Only eventObject's type is null-checked; eventObject itself must be set. For types other
      // than 1 the editor's enablement is left as it is.
      if (eventObject.getEventType() != null
            && eventObject.getEventType().intValue() == 1)
      {
         if (isPropertyEditorCreated("durableSubscription"))
            getDurableSubscription().setEnabled(false);
      }
   }

   protected void updateCustomDate()
   {
      // The custom date editor is enabled only when a timer trigger exists and its date type is 2;
      // any other date type, or no timer, disables it.
      if (timerTriggerObject != null
            && timerTriggerObject.getDateType().intValue() == 2)
      {
         getCustomDate().setEnabled(true);
      }
      else
      {
         getCustomDate().setEnabled(false);
      }
   }

   /**
    * Maps each live correlation key editor to the parameter ID of its row's model. Entries are
    * added on creation and removed on disposal, so the map size counts the current rows.
    */
   private Map<TWPropertyEditor, ID<POType.ProcessParameter>> correlationKeyEditors = CollectionsFactory.newHashMap();

   /**
    * Builds the key editor for a mapping row, forwards its events through the inherited
    * redispatcher, and pre-checks it. With no correlation parameter chosen, only the first editor
    * is checked; otherwise the editor whose parameter matches is checked. Example: three rows and
    * no correlation ID check only row 1, at sizes 1, 2 and 3.
    */
   protected TWPropertyEditor createOutputActivityParameterMappingkey(Composite parent, Object bean)
   {
      TWPropertyEditor editor = super.createOutputActivityParameterMappingkey(parent, bean);

      editor.addPropertyChangeListener(redispatcher);
      editor.addPropertyEditorEventListener(redispatcher);

      // The put comes before the size test so the first editor sees a size of 1.
      correlationKeyEditors.put(editor, ((ParameterMappingModel)bean).getParameterId());

      if (actionObject != null && actionObject.getImplementation() != null)
      {
         // Assumes the action's implementation is a message event action; the cast fails for any
         // other implementation type.
         ID<POType.ProcessParameter> correlationId = ((BPDMessageEventActionImpl)actionObject.getImplementation()).getCorrelationParameterId();
         if (correlationId == null)
         {
            if (correlationKeyEditors.size() == 1)
            {
               editor.setValue(Boolean.TRUE);
            }
         }
         else if (correlationId.equals(((ParameterMappingModel)bean).getParameterId()))
         {
            editor.setValue(Boolean.TRUE);
         }
      }
      return editor;
   }

   /**
    * Removing the entry keeps the size-based first-row check right when rows are rebuilt.
    */
   protected void disposeOutputActivityParameterMappingRowEditor(TWPropertyEditor editor)
   {
      super.disposeOutputActivityParameterMappingRowEditor(editor);
      correlationKeyEditors.remove(editor);
   }

   /**
    * Returns null for an editor that was never registered or was already disposed.
    */
   public ID<POType.ProcessParameter> getCorrelationIdForEditor(TWPropertyEditor editor)
   {
      return correlationKeyEditors.get(editor);
   }

   /**
    * A new trigger loads its tracking group's variables; a null trigger clears the
    * tracked-variable rows at once.
    */
   protected void set_trackingTriggerObject(BPDTrackingEventActionImpl trackingTriggerObject)
   {
      super.set_trackingTriggerObject(trackingTriggerObject);

      if (trackingTriggerObject != null)
         setTrackingGroupRef(trackingTriggerObject.getTrackingGroupId());
      else
         setTrackingGroupRef(null);
   }

   /**
    * The exception trigger decides whether real exception simulation is offered, so the simulation
    * widgets are refreshed.
    */
   protected void set_exceptionEndTriggerObject(BPDExceptionEventActionImpl exceptionEndTriggerObject)
   {
      super.set_exceptionEndTriggerObject(exceptionEndTriggerObject);
      updateSimulationUI();
   }

   protected void set_timerTriggerObject(BPDTimerEventActionImpl timerTriggerObject)
   {
      super.set_timerTriggerObject(timerTriggerObject);
      updateSimulationUI();
   }

   /**
    * Upgrade and info path setters refresh both the simulation and the implementation tab.
    */
   protected void set_receiveUpgradeEventObject(BPDReceiveUpgradeEventActionImpl receiveUpgradeEventObject)
   {
      super.set_receiveUpgradeEventObject(receiveUpgradeEventObject);
      updateSimulationUI();
      updateImplementationTabUI();
   }

   protected void set_sendUpgradeEventObject(BPDSendUpgradeEventActionImpl sendUpgradeEventObject)
   {
      super.set_sendUpgradeEventObject(sendUpgradeEventObject);
      updateSimulationUI();
      updateImplementationTabUI();
   }
   
   protected void set_infoPathFormEventObject(BPDInfoPathFormEventActionImpl infoPathFormEventObject)
   {
      super.set_infoPathFormEventObject(infoPathFormEventObject);
      updateSimulationUI();
      updateImplementationTabUI();
   }

   /**
    * Resolves the group reference in the diagram's versioning context and loads the group in a
    * background job. If the reference does not resolve, nothing is scheduled and the current rows
    * stay.
    */
   private void setTrackingGroupRef(Reference<POType.TrackingGroup> groupRef)
   {
      if (groupRef != null)
      {
         // Snapshot of the trigger at scheduling time; if another trigger is set before the job
         // finishes, the callback drops the stale result.
         final Object localTrackingTriggerObject = trackingTriggerObject;
         ResolvedID<POType.TrackingGroup> rid = Reference.resolveQuietly(diagramObject.getVersioningContext(), groupRef);
         if (rid != null)
         {
            new LoadPOJob<POType.TrackingGroup, TrackingGroup>(getI18nMessage("EventPropertySheetView.loadTrackingGroup")
                  , rid.getVersioningContext()
                  , rid.getId()
                  , (AbstractVersionedPOFactory)TrackingGroupFactory.getInstance())
            {
               protected void doUpdateUI(TrackingGroup group)
               {
                  // Ignore the result if the tracking trigger changed while loading
                  if (localTrackingTriggerObject == EventPropertySheetView.this.trackingTriggerObject)
                  {
                     // A null group leaves the existing rows in place.
                     if (group!=null)
                        EventPropertySheetView.this.setTrackedVariables(group.getTrackedVariables());
                  }
               }
            }.schedule();
         }
      }
      else
         setTrackedVariables(null);
   }

   /**
    * Replaces the tracked-variable rows: it unregisters and removes the old wrappers, builds one
    * wrapper and row per variable, then prunes uses of variables no longer in the group. A null
    * list leaves an empty list and no rows.
    */
   private void setTrackedVariables(List trackedVariables)
   {
      if (syntheticTrackedVariables != null)
      {
         Iterator it = syntheticTrackedVariables.iterator();
         while (it.hasNext())
         {
            SyntheticTrackedVariable synthVar = (SyntheticTrackedVariable)it.next();
            synthVar.removePropertyChangeListener(this);
            // Rows are removed from index 0 each time, and only while the section's client
            // composite is still alive.
            if (!getTrackingTriggerSectionClient().isDisposed())
               removeTrackedVariableUseRow(0);
         }
      }

      if (trackedVariables != null)
      {
         // A TreeSet orders the IDs by natural ordering, so they must be Comparable; duplicate IDs
         // collapse to one entry.
         Set trackedVarIds = new TreeSet();
         syntheticTrackedVariables = new ArrayList(trackedVariables.size());
         Iterator it = trackedVariables.iterator();
         while (it.hasNext())
         {
            TrackedVariable var = (TrackedVariable)it.next();
            trackedVarIds.add(var.getId());
            SyntheticTrackedVariable synthVar = new SyntheticTrackedVariable(trackingTriggerObject, var);
            // The listener is attached before the disposal check, so a wrapper not added to the
            // list can still fire; propertyChange skips it because indexOf returns -1.
            synthVar.addPropertyChangeListener(this);
            if (!getTrackingTriggerSectionClient().isDisposed())
            {
               syntheticTrackedVariables.add(synthVar);
               int row = createNewTrackedVariableUseRow(synthVar);
               TWPropertyEditor exprEditor = getTrackedVariableUseEditor(row, "expression");
               exprEditor.setEnabled(synthVar.isEnabled());
            }
         }

         // Runs after all IDs are collected and requires trackingTriggerObject to be non-null.
         removeOldTrackedVars(trackedVarIds);
      }
      else
         syntheticTrackedVariables = Collections.EMPTY_LIST;

      // Refreshes the table in both branches so removed or added rows are redrawn.
      updateTrackedVariableUseTableAfterRowChange();
   }

   /**
    * Removes every tracked variable use whose variable is missing from the current group. Example:
    * IDs {a, b} with uses for a and c removes only the use for c.
    */
   private void removeOldTrackedVars(Set trackedVarIds)
   {
      // Iterates over a copy because removeTrackedVariableUse changes the trigger's own list
      // during the loop.
      List uses = new ArrayList(trackingTriggerObject.getTrackedVariableUses());
      Iterator it = uses.iterator();
      while (it.hasNext())
      {
         BPDTrackedVariableUseImpl use = (BPDTrackedVariableUseImpl) it.next();
         if (!trackedVarIds.contains(use.getTrackedVariableId()))
         {
            trackingTriggerObject.removeTrackedVariableUse(use);
         }
      }
   }

    /**
     * The default image for the mapping control changes depending on the event type.
     */
   protected Map getOutputActivityParameterMappingequalsSettings()
   {
      // Sets the "default" entry in the map returned by the superclass: mapImage for event type 1,
      // equalsImage for any other type. eventObject must be non-null here.
      Map rc = super.getOutputActivityParameterMappingequalsSettings();
      if (eventObject.getEventType().intValue() == 1)
         rc.put("default", rc.get("mapImage"));
      else
         rc.put("default", rc.get("equalsImage"));
      return rc;
   }
   
   /**
    * Hook run when the execution-time distributions editor is built; it casts the editor to
    * DataDistributionListEditor and passes it the controller's diagram editor.
    */
   protected void onExecTimeDistributionsCreation()
   {
      ((DataDistributionListEditor)getExecTimeDistributions()).setDiagramEditor(controller.getEditor());
   }
}
