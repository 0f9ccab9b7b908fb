/*
 * Turns edits made in an event property sheet into ChangePropertyOperation commands, and keeps the
 * edited model objects in step with the view. A subclass supplies the view through
 * getPropertyView. addViewListeners registers this controller with that view. After that, property
 * changes arrive in propertyChange, which unpacks the event and passes it to propertyHasChanged.
 * That method matches the editor's name against the EDITOR_ constants, runs the old and new values
 * through the matching overridable convert hook, and hands the resulting command to
 * performOperation. The set_ methods and setBeans store each model object in a field and push the
 * same object into the EventPropertyViewAG view; add and remove requests for the PreAssignments
 * and PostAssignments lists go to inherited row helpers.
 */
package com.alvilin.client.ae.forms.bpd.propertysheet.autogen;

import com.gartaro.annotation.UIThread;
import com.alvilin.bpd.component.flowcomponent.event.model.BPDEventActionImpl;
import com.alvilin.bpd.component.flowcomponent.event.model.BPDExceptionEventActionImpl;
import com.alvilin.bpd.component.flowcomponent.event.model.BPDInfoPathFormEventActionImpl;
import com.alvilin.bpd.component.flowcomponent.event.model.BPDMessageEventActionImpl;
import com.alvilin.bpd.component.flowcomponent.event.model.BPDReceiveUpgradeEventActionImpl;
import com.alvilin.bpd.component.flowcomponent.event.model.BPDSendUpgradeEventActionImpl;
import com.alvilin.bpd.component.flowcomponent.event.model.BPDSimulationScenarioEventConfigImpl;
import com.alvilin.bpd.component.flowcomponent.event.model.BPDTimerEventActionImpl;
import com.alvilin.bpd.component.flowcomponent.event.model.BPDTrackingEventActionImpl;
import com.alvilin.bpd.component.flowcomponent.event.model.BPDViewEvent;
import com.alvilin.bpd.model.bpmn.BpmnAssignment;
import com.alvilin.bpd.model.impl.BPDBusinessProcessDiagramImpl;
import com.alvilin.bpd.model.impl.BPDFlowObjectImpl;
import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.core.operations.ChangePropertyOperation;
import com.alvilin.client.ae.forms.bpd.propertysheet.controllers.FlowObjectPropertySheetController;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyListEvent;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyListEventListener;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyView;
import com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import org.apache.log4j.Logger;

/**
 * Controller for the event property sheet: turns editor changes into
 * property change operations on the edited model objects.
 */
public abstract class EventPropertyControllerAG extends FlowObjectPropertySheetController
   implements PropertyChangeListener, PropertyListEventListener {

  
  /**
   * Shared by all instances. It traces incoming change and list events at debug level and records
   * the warning when an editor change matches no branch in propertyHasChanged.
   */
  private static final Logger log = Logger.getLogger(EventPropertyControllerAG.class);
  /**
   * These are the beans the sheet edits. In this class each one is assigned only in its set_
   * method, which also hands the same reference to the view, so field and view agree as long as
   * subclasses go through those setters.
   */
  protected BPDBusinessProcessDiagramImpl diagramObject;
  protected BPDFlowObjectImpl flowObject;
  protected BPDViewEvent eventObject;
  protected BPDViewEvent attachedEventObject;
  /**
   * Any of the trigger and action fields may be passed as null to setBeans. This class only stores
   * them and forwards them to the view; it never reads them itself.
   */
  protected BPDEventActionImpl actionObject;
  protected BPDSimulationScenarioEventConfigImpl simulationConfig;
  protected BPDMessageEventActionImpl messageTriggerObject;
  protected BPDTimerEventActionImpl timerTriggerObject;
  protected BPDExceptionEventActionImpl exceptionEndTriggerObject;
  protected BPDTrackingEventActionImpl trackingTriggerObject;
  protected BPDReceiveUpgradeEventActionImpl receiveUpgradeEventObject;
  protected BPDSendUpgradeEventActionImpl sendUpgradeEventObject;
  protected BPDInfoPathFormEventActionImpl infoPathFormEventObject;
  /**
   * Editor names, compared in propertyHasChanged with TWPropertyEditor.getName(), not with the
   * model property name, which the editor reports separately through getPropertyName. All the
   * strings are distinct, so at most one branch can match a given editor. A new editor needs a
   * constant, a branch and a convert hook together.
   */
  protected static final String EDITOR_NAME = "name";
  protected static final String EDITOR_NAMEVISIBLE = "nameVisible";
  protected static final String EDITOR_ICONURL = "iconUrl";
  protected static final String EDITOR_DOCUMENTATION = "documentation";
  protected static final String EDITOR_CURRENTSIMULATIONSCENARIO = "currentSimulationScenario";
  protected static final String EDITOR_INCLUDEINSIMULATION = "includeInSimulation";
  protected static final String EDITOR_EXECTIMEDISTRIBUTIONS = "execTimeDistributions";
  protected static final String EDITOR_REALEXCEPTIONSIMULATIONWHENATTACHED = "realExceptionSimulationWhenAttached";
  protected static final String EDITOR_SIMULATEUSINGFIRINGTIMEWHENATTACHED = "simulateUsingFiringTimeWhenAttached";
  protected static final String EDITOR_PERCENTAGEFIREDWHENATTACHED = "percentageFiredWhenAttached";
  protected static final String EDITOR_DOCLOSETASK = "doCloseTask";
  protected static final String EDITOR_REPEATABLE = "repeatable";
  protected static final String EDITOR_ATTACHEDUCAREF = "attachedUcaRef";
  protected static final String EDITOR_MESSAGECONDITION = "messageCondition";
  protected static final String EDITOR_DOCONSUMEMESSAGE = "doConsumeMessage";
  protected static final String EDITOR_DURABLESUBSCRIPTION = "durableSubscription";
  protected static final String EDITOR_KEY = "key";
  protected static final String EDITOR_SELF = "self";
  protected static final String EDITOR_EQUALS = "equals";
  protected static final String EDITOR_VALUE = "value";
  protected static final String EDITOR_RELATIVEDIRECTIONANDTYPE = "relativeDirectionAndType";
  protected static final String EDITOR_CUSTOMDATE = "customDate";
  protected static final String EDITOR_RELATIVETIMEANDRESOLUTION = "relativeTimeAndResolution";
  protected static final String EDITOR_TOLERANCEINTERVALANDRESOLUTION = "toleranceIntervalAndResolution";
  protected static final String EDITOR_EXCEPTIONCODE = "exceptionCode";
  protected static final String EDITOR_EXCEPTIONSTRING = "exceptionString";
  protected static final String EDITOR_TRACKINGGROUPID = "trackingGroupId";
  protected static final String EDITOR_EXTERNALUNIQUEID = "externalUniqueId";
  protected static final String EDITOR_ENABLED = "enabled";
  protected static final String EDITOR_VARNAME = "varName";
  protected static final String EDITOR_EXPRESSION = "expression";
  protected static final String EDITOR_SENDUPGRADEBPDID = "sendUpgradeBpdId";
  protected static final String EDITOR_RECEIVEUPGRADEBPDID = "receiveUpgradeBpdId";
  protected static final String EDITOR_IPFATTACHEDFORMID = "ipfAttachedFormId";
  protected static final String EDITOR_IPFDATASOURCE = "ipfDataSource";
  protected static final String EDITOR_IPFOFFLINEONLY = "ipfOfflineOnly";
  /**
   * The pre and post names are matched exactly like the other editor names. Nothing in this class
   * ties them to the PreAssignments and PostAssignments lists, which are routed by list name in
   * the list-event callbacks instead.
   */
  protected static final String EDITOR_PREFROM = "preFrom";
  protected static final String EDITOR_PREEQUALS = "preEquals";
  protected static final String EDITOR_PRETO = "preTo";
  protected static final String EDITOR_POSTFROM = "postFrom";
  protected static final String EDITOR_POSTEQUALS = "postEquals";
  protected static final String EDITOR_POSTTO = "postTo";

  
  /**
   * Builds at most one ChangePropertyOperation for a change reported by an editor, then runs it.
   * Every branch has the same shape: the editor's name must equal one constant and its property
   * name must be non-null. Both values then pass through that name's hook, and the operation
   * targets the editor's data object under the editor's property name. The tests are separate ifs
   * rather than an else chain, so every test is evaluated, but with distinct constants only one
   * can set command.
   */
  protected void propertyHasChanged(final TWPropertyEditor theEditor,
      Object oldValue, Object newValue) {
    // Stays null unless a branch matches; that null is what selects the warning instead of
    // performOperation below.
    ChangePropertyOperation command = null;
    // The guard stops the string concatenation, with its toString calls on both values, from
    // running when debug logging is off.
    if(log.isDebugEnabled()) {
      log.debug("propertyHasChanged " + theEditor.getName() + " oldValue=" +
          oldValue + ", newValue=" + newValue);
    }
    // Matching, conversion, building the operation and running it all sit in one try. An exception
    // thrown by a convert hook, by the operation's constructor or by performOperation therefore
    // goes to the plugin's handler instead of escaping to the caller.
    try {
      // Worked case: an editor named "name" with a property name set, changing "Start" to "Begin",
      // reaches this branch. convertnameValue returns each value unchanged, so the operation is
      // built from the editor's data, its property name, "Start" and "Begin". If getPropertyName
      // returns null, the branch is skipped even though the name matches, and the change ends in
      // the warning.
      if(EDITOR_NAME.equals(theEditor.getName()) && null != theEditor.getPropertyName()) {
        // Reassigning the parameters means the converted values, not the raw editor values, are
        // what the operation records as old and new.
        oldValue = convertnameValue(oldValue);
        newValue = convertnameValue(newValue);
        command = new ChangePropertyOperation(theEditor.getData(), theEditor.getPropertyName(), oldValue, newValue);
      }
      if(EDITOR_NAMEVISIBLE.equals(theEditor.getName()) && null != theEditor.getPropertyName()) {
        oldValue = convertnameVisibleValue(oldValue);
        newValue = convertnameVisibleValue(newValue);
        command = new ChangePropertyOperation(theEditor.getData(), theEditor.getPropertyName(), oldValue, newValue);
      }
      if(EDITOR_ICONURL.equals(theEditor.getName()) && null != theEditor.getPropertyName()) {
        oldValue = converticonUrlValue(oldValue);
        newValue = converticonUrlValue(newValue);
        command = new ChangePropertyOperation(theEditor.getData(), theEditor.getPropertyName(), oldValue, newValue);
      }
      if(EDITOR_DOCUMENTATION.equals(theEditor.getName()) && null != theEditor.getPropertyName()) {
        oldValue = convertdocumentationValue(oldValue);
        newValue = convertdocumentationValue(newValue);
        command = new ChangePropertyOperation(theEditor.getData(), theEditor.getPropertyName(), oldValue, newValue);
      }
      // The simulation editors follow the same pattern. A subclass that needs a different stored
      // form for any of them overrides the matching convert hook rather than changing this branch.
      if(EDITOR_CURRENTSIMULATIONSCENARIO.equals(theEditor.getName()) && null != theEditor.getPropertyName()) {
        oldValue = convertcurrentSimulationScenarioValue(oldValue);
        newValue = convertcurrentSimulationScenarioValue(newValue);
        command = new ChangePropertyOperation(theEditor.getData(), theEditor.getPropertyName(), oldValue, newValue);
      }
      if(EDITOR_INCLUDEINSIMULATION.equals(theEditor.getName()) && null != theEditor.getPropertyName()) {
        oldValue = convertincludeInSimulationValue(oldValue);
        newValue = convertincludeInSimulationValue(newValue);
        command = new ChangePropertyOperation(theEditor.getData(), theEditor.getPropertyName(), oldValue, newValue);
      }
      if(EDITOR_EXECTIMEDISTRIBUTIONS.equals(theEditor.getName()) && null != theEditor.getPropertyName()) {
        oldValue = convertexecTimeDistributionsValue(oldValue);
        newValue = convertexecTimeDistributionsValue(newValue);
        command = new ChangePropertyOperation(theEditor.getData(), theEditor.getPropertyName(), oldValue, newValue);
      }
      if(EDITOR_REALEXCEPTIONSIMULATIONWHENATTACHED.equals(theEditor.getName()) && null != theEditor.getPropertyName()) {
        oldValue = convertrealExceptionSimulationWhenAttachedValue(oldValue);
        newValue = convertrealExceptionSimulationWhenAttachedValue(newValue);
        command = new ChangePropertyOperation(theEditor.getData(), theEditor.getPropertyName(), oldValue, newValue);
      }
      if(EDITOR_SIMULATEUSINGFIRINGTIMEWHENATTACHED.equals(theEditor.getName()) && null != theEditor.getPropertyName()) {
        oldValue = convertsimulateUsingFiringTimeWhenAttachedValue(oldValue);
        newValue = convertsimulateUsingFiringTimeWhenAttachedValue(newValue);
        command = new ChangePropertyOperation(theEditor.getData(), theEditor.getPropertyName(), oldValue, newValue);
      }
      // Example: values 20 and 35 from this editor pass through
      // convertpercentageFiredWhenAttachedValue unchanged, so the operation records 20 as old and
      // 35 as new. This class applies no range check to either value.
      if(EDITOR_PERCENTAGEFIREDWHENATTACHED.equals(theEditor.getName()) && null != theEditor.getPropertyName()) {
        oldValue = convertpercentageFiredWhenAttachedValue(oldValue);
        newValue = convertpercentageFiredWhenAttachedValue(newValue);
        command = new ChangePropertyOperation(theEditor.getData(), theEditor.getPropertyName(), oldValue, newValue);
      }
      if(EDITOR_DOCLOSETASK.equals(theEditor.getName()) && null != theEditor.getPropertyName()) {
        oldValue = convertdoCloseTaskValue(oldValue);
        newValue = convertdoCloseTaskValue(newValue);
        command = new ChangePropertyOperation(theEditor.getData(), theEditor.getPropertyName(), oldValue, newValue);
      }
      if(EDITOR_REPEATABLE.equals(theEditor.getName()) && null != theEditor.getPropertyName()) {
        oldValue = convertrepeatableValue(oldValue);
        newValue = convertrepeatableValue(newValue);
        command = new ChangePropertyOperation(theEditor.getData(), theEditor.getPropertyName(), oldValue, newValue);
      }
      if(EDITOR_ATTACHEDUCAREF.equals(theEditor.getName()) && null != theEditor.getPropertyName()) {
        oldValue = convertattachedUcaRefValue(oldValue);
        newValue = convertattachedUcaRefValue(newValue);
        command = new ChangePropertyOperation(theEditor.getData(), theEditor.getPropertyName(), oldValue, newValue);
      }
      if(EDITOR_MESSAGECONDITION.equals(theEditor.getName()) && null != theEditor.getPropertyName()) {
        oldValue = convertmessageConditionValue(oldValue);
        newValue = convertmessageConditionValue(newValue);
        command = new ChangePropertyOperation(theEditor.getData(), theEditor.getPropertyName(), oldValue, newValue);
      }
      if(EDITOR_DOCONSUMEMESSAGE.equals(theEditor.getName()) && null != theEditor.getPropertyName()) {
        oldValue = convertdoConsumeMessageValue(oldValue);
        newValue = convertdoConsumeMessageValue(newValue);
        command = new ChangePropertyOperation(theEditor.getData(), theEditor.getPropertyName(), oldValue, newValue);
      }
      if(EDITOR_DURABLESUBSCRIPTION.equals(theEditor.getName()) && null != theEditor.getPropertyName()) {
        oldValue = convertdurableSubscriptionValue(oldValue);
        newValue = convertdurableSubscriptionValue(newValue);
        command = new ChangePropertyOperation(theEditor.getData(), theEditor.getPropertyName(), oldValue, newValue);
      }
      // Matching is an exact, case-sensitive String.equals against short plain words such as key,
      // self, equals and value. An editor named "Key" or "value " therefore reaches no branch and
      // only produces the warning.
      if(EDITOR_KEY.equals(theEditor.getName()) && null != theEditor.getPropertyName()) {
        oldValue = convertkeyValue(oldValue);
        newValue = convertkeyValue(newValue);
        command = new ChangePropertyOperation(theEditor.getData(), theEditor.getPropertyName(), oldValue, newValue);
      }
      if(EDITOR_SELF.equals(theEditor.getName()) && null != theEditor.getPropertyName()) {
        oldValue = convertselfValue(oldValue);
        newValue = convertselfValue(newValue);
        command = new ChangePropertyOperation(theEditor.getData(), theEditor.getPropertyName(), oldValue, newValue);
      }
      if(EDITOR_EQUALS.equals(theEditor.getName()) && null != theEditor.getPropertyName()) {
        oldValue = convertequalsValue(oldValue);
        newValue = convertequalsValue(newValue);
        command = new ChangePropertyOperation(theEditor.getData(), theEditor.getPropertyName(), oldValue, newValue);
      }
      if(EDITOR_VALUE.equals(theEditor.getName()) && null != theEditor.getPropertyName()) {
        oldValue = convertvalueValue(oldValue);
        newValue = convertvalueValue(newValue);
        command = new ChangePropertyOperation(theEditor.getData(), theEditor.getPropertyName(), oldValue, newValue);
      }
      if(EDITOR_RELATIVEDIRECTIONANDTYPE.equals(theEditor.getName()) && null != theEditor.getPropertyName()) {
        oldValue = convertrelativeDirectionAndTypeValue(oldValue);
        newValue = convertrelativeDirectionAndTypeValue(newValue);
        command = new ChangePropertyOperation(theEditor.getData(), theEditor.getPropertyName(), oldValue, newValue);
      }
      // The date reaches the operation as whatever object the editor reports; the default hook
      // does no parsing or formatting.
      if(EDITOR_CUSTOMDATE.equals(theEditor.getName()) && null != theEditor.getPropertyName()) {
        oldValue = convertcustomDateValue(oldValue);
        newValue = convertcustomDateValue(newValue);
        command = new ChangePropertyOperation(theEditor.getData(), theEditor.getPropertyName(), oldValue, newValue);
      }
      if(EDITOR_RELATIVETIMEANDRESOLUTION.equals(theEditor.getName()) && null != theEditor.getPropertyName()) {
        oldValue = convertrelativeTimeAndResolutionValue(oldValue);
        newValue = convertrelativeTimeAndResolutionValue(newValue);
        command = new ChangePropertyOperation(theEditor.getData(), theEditor.getPropertyName(), oldValue, newValue);
      }
      if(EDITOR_TOLERANCEINTERVALANDRESOLUTION.equals(theEditor.getName()) && null != theEditor.getPropertyName()) {
        oldValue = converttoleranceIntervalAndResolutionValue(oldValue);
        newValue = converttoleranceIntervalAndResolutionValue(newValue);
        command = new ChangePropertyOperation(theEditor.getData(), theEditor.getPropertyName(), oldValue, newValue);
      }
      if(EDITOR_EXCEPTIONCODE.equals(theEditor.getName()) && null != theEditor.getPropertyName()) {
        oldValue = convertexceptionCodeValue(oldValue);
        newValue = convertexceptionCodeValue(newValue);
        command = new ChangePropertyOperation(theEditor.getData(), theEditor.getPropertyName(), oldValue, newValue);
      }
      // The code and string editors are separate branches with separate hooks, so each change
      // builds one operation for just the property its editor names.
      if(EDITOR_EXCEPTIONSTRING.equals(theEditor.getName()) && null != theEditor.getPropertyName()) {
        oldValue = convertexceptionStringValue(oldValue);
        newValue = convertexceptionStringValue(newValue);
        command = new ChangePropertyOperation(theEditor.getData(), theEditor.getPropertyName(), oldValue, newValue);
      }
      if(EDITOR_TRACKINGGROUPID.equals(theEditor.getName()) && null != theEditor.getPropertyName()) {
        oldValue = converttrackingGroupIdValue(oldValue);
        newValue = converttrackingGroupIdValue(newValue);
        command = new ChangePropertyOperation(theEditor.getData(), theEditor.getPropertyName(), oldValue, newValue);
      }
      if(EDITOR_EXTERNALUNIQUEID.equals(theEditor.getName()) && null != theEditor.getPropertyName()) {
        oldValue = convertexternalUniqueIdValue(oldValue);
        newValue = convertexternalUniqueIdValue(newValue);
        command = new ChangePropertyOperation(theEditor.getData(), theEditor.getPropertyName(), oldValue, newValue);
      }
      // Editors such as enabled, repeatable and doCloseTask pass whatever Object the editor emits.
      // With the identity hooks, a Boolean stays a Boolean and a null stays null, and both reach
      // the operation as they are.
      if(EDITOR_ENABLED.equals(theEditor.getName()) && null != theEditor.getPropertyName()) {
        oldValue = convertenabledValue(oldValue);
        newValue = convertenabledValue(newValue);
        command = new ChangePropertyOperation(theEditor.getData(), theEditor.getPropertyName(), oldValue, newValue);
      }
      if(EDITOR_VARNAME.equals(theEditor.getName()) && null != theEditor.getPropertyName()) {
        oldValue = convertvarNameValue(oldValue);
        newValue = convertvarNameValue(newValue);
        command = new ChangePropertyOperation(theEditor.getData(), theEditor.getPropertyName(), oldValue, newValue);
      }
      if(EDITOR_EXPRESSION.equals(theEditor.getName()) && null != theEditor.getPropertyName()) {
        oldValue = convertexpressionValue(oldValue);
        newValue = convertexpressionValue(newValue);
        command = new ChangePropertyOperation(theEditor.getData(), theEditor.getPropertyName(), oldValue, newValue);
      }
      // The send and receive upgrade editors have separate constants and hooks, so a subclass can
      // convert one without affecting the other.
      if(EDITOR_SENDUPGRADEBPDID.equals(theEditor.getName()) && null != theEditor.getPropertyName()) {
        oldValue = convertsendUpgradeBpdIdValue(oldValue);
        newValue = convertsendUpgradeBpdIdValue(newValue);
        command = new ChangePropertyOperation(theEditor.getData(), theEditor.getPropertyName(), oldValue, newValue);
      }
      if(EDITOR_RECEIVEUPGRADEBPDID.equals(theEditor.getName()) && null != theEditor.getPropertyName()) {
        oldValue = convertreceiveUpgradeBpdIdValue(oldValue);
        newValue = convertreceiveUpgradeBpdIdValue(newValue);
        command = new ChangePropertyOperation(theEditor.getData(), theEditor.getPropertyName(), oldValue, newValue);
      }
      // The ipf editors are matched by name like every other editor. The operation's target is the
      // editor's own data object, not one of this controller's bean fields.
      if(EDITOR_IPFATTACHEDFORMID.equals(theEditor.getName()) && null != theEditor.getPropertyName()) {
        oldValue = convertipfAttachedFormIdValue(oldValue);
        newValue = convertipfAttachedFormIdValue(newValue);
        command = new ChangePropertyOperation(theEditor.getData(), theEditor.getPropertyName(), oldValue, newValue);
      }
      if(EDITOR_IPFDATASOURCE.equals(theEditor.getName()) && null != theEditor.getPropertyName()) {
        oldValue = convertipfDataSourceValue(oldValue);
        newValue = convertipfDataSourceValue(newValue);
        command = new ChangePropertyOperation(theEditor.getData(), theEditor.getPropertyName(), oldValue, newValue);
      }
      if(EDITOR_IPFOFFLINEONLY.equals(theEditor.getName()) && null != theEditor.getPropertyName()) {
        oldValue = convertipfOfflineOnlyValue(oldValue);
        newValue = convertipfOfflineOnlyValue(newValue);
        command = new ChangePropertyOperation(theEditor.getData(), theEditor.getPropertyName(), oldValue, newValue);
      }
      if(EDITOR_PREFROM.equals(theEditor.getName()) && null != theEditor.getPropertyName()) {
        oldValue = convertpreFromValue(oldValue);
        newValue = convertpreFromValue(newValue);
        command = new ChangePropertyOperation(theEditor.getData(), theEditor.getPropertyName(), oldValue, newValue);
      }
      if(EDITOR_PREEQUALS.equals(theEditor.getName()) && null != theEditor.getPropertyName()) {
        oldValue = convertpreEqualsValue(oldValue);
        newValue = convertpreEqualsValue(newValue);
        command = new ChangePropertyOperation(theEditor.getData(), theEditor.getPropertyName(), oldValue, newValue);
      }
      if(EDITOR_PRETO.equals(theEditor.getName()) && null != theEditor.getPropertyName()) {
        oldValue = convertpreToValue(oldValue);
        newValue = convertpreToValue(newValue);
        command = new ChangePropertyOperation(theEditor.getData(), theEditor.getPropertyName(), oldValue, newValue);
      }
      if(EDITOR_POSTFROM.equals(theEditor.getName()) && null != theEditor.getPropertyName()) {
        oldValue = convertpostFromValue(oldValue);
        newValue = convertpostFromValue(newValue);
        command = new ChangePropertyOperation(theEditor.getData(), theEditor.getPropertyName(), oldValue, newValue);
      }
      if(EDITOR_POSTEQUALS.equals(theEditor.getName()) && null != theEditor.getPropertyName()) {
        oldValue = convertpostEqualsValue(oldValue);
        newValue = convertpostEqualsValue(newValue);
        command = new ChangePropertyOperation(theEditor.getData(), theEditor.getPropertyName(), oldValue, newValue);
      }
      if(EDITOR_POSTTO.equals(theEditor.getName()) && null != theEditor.getPropertyName()) {
        oldValue = convertpostToValue(oldValue);
        newValue = convertpostToValue(newValue);
        command = new ChangePropertyOperation(theEditor.getData(), theEditor.getPropertyName(), oldValue, newValue);
      }
      // A null command means either that no constant equals the editor's name (including when the
      // name itself is null), or that the name matched but the property name was null. Both cases
      // end in the same warning and create no operation.
      if(null != command) {
        // performOperation is inherited. It receives the operation only after both values have
        // been converted.
        performOperation(command);
      } else {
        log.warn("propertyHasChanged received change from editor " +
            theEditor.getName() + " that it is not prepared to handle");
      }
    } catch(Exception e) {
      // The exception is not rethrown, so the caller of propertyHasChanged sees a normal return
      // even when the change failed.
      AEPlugin.getAEPlugin().handleException(e);
    }
  }

  /**
   * Default conversion hooks, one per editor name; each returns its argument unchanged, including
   * null. Each hook runs twice per change, once for the old value and once for the new one, so an
   * override sees both. Whatever it returns is what the ChangePropertyOperation stores.
   */
  protected Object convertnameValue(Object value) {
    return value;
  }

  protected Object convertnameVisibleValue(Object value) {
    return value;
  }

  protected Object converticonUrlValue(Object value) {
    return value;
  }

  protected Object convertdocumentationValue(Object value) {
    return value;
  }

  protected Object convertcurrentSimulationScenarioValue(Object value) {
    return value;
  }

  protected Object convertincludeInSimulationValue(Object value) {
    return value;
  }

  protected Object convertexecTimeDistributionsValue(Object value) {
    return value;
  }

  protected Object convertrealExceptionSimulationWhenAttachedValue(Object value) {
    return value;
  }

  protected Object convertsimulateUsingFiringTimeWhenAttachedValue(Object value) {
    return value;
  }

  protected Object convertpercentageFiredWhenAttachedValue(Object value) {
    return value;
  }

  protected Object convertdoCloseTaskValue(Object value) {
    return value;
  }

  protected Object convertrepeatableValue(Object value) {
    return value;
  }

  protected Object convertattachedUcaRefValue(Object value) {
    return value;
  }

  protected Object convertmessageConditionValue(Object value) {
    return value;
  }

  protected Object convertdoConsumeMessageValue(Object value) {
    return value;
  }

  protected Object convertdurableSubscriptionValue(Object value) {
    return value;
  }

  protected Object convertkeyValue(Object value) {
    return value;
  }

  protected Object convertselfValue(Object value) {
    return value;
  }

  protected Object convertequalsValue(Object value) {
    return value;
  }

  protected Object convertvalueValue(Object value) {
    return value;
  }

  protected Object convertrelativeDirectionAndTypeValue(Object value) {
    return value;
  }

  protected Object convertcustomDateValue(Object value) {
    return value;
  }

  protected Object convertrelativeTimeAndResolutionValue(Object value) {
    return value;
  }

  protected Object converttoleranceIntervalAndResolutionValue(Object value) {
    return value;
  }

  protected Object convertexceptionCodeValue(Object value) {
    return value;
  }

  protected Object convertexceptionStringValue(Object value) {
    return value;
  }

  protected Object converttrackingGroupIdValue(Object value) {
    return value;
  }

  protected Object convertexternalUniqueIdValue(Object value) {
    return value;
  }

  protected Object convertenabledValue(Object value) {
    return value;
  }

  protected Object convertvarNameValue(Object value) {
    return value;
  }

  protected Object convertexpressionValue(Object value) {
    return value;
  }

  protected Object convertsendUpgradeBpdIdValue(Object value) {
    return value;
  }

  protected Object convertreceiveUpgradeBpdIdValue(Object value) {
    return value;
  }

  protected Object convertipfAttachedFormIdValue(Object value) {
    return value;
  }

  protected Object convertipfDataSourceValue(Object value) {
    return value;
  }

  protected Object convertipfOfflineOnlyValue(Object value) {
    return value;
  }

  /**
   * The pre and post hooks are separate methods, so a subclass can convert the pre values
   * differently from the post values, even where the editor names differ only in their prefix.
   */
  protected Object convertpreFromValue(Object value) {
    return value;
  }

  protected Object convertpreEqualsValue(Object value) {
    return value;
  }

  protected Object convertpreToValue(Object value) {
    return value;
  }

  protected Object convertpostFromValue(Object value) {
    return value;
  }

  protected Object convertpostEqualsValue(Object value) {
    return value;
  }

  protected Object convertpostToValue(Object value) {
    return value;
  }

  /**
   * Subclasses supply the view. The set_ methods cast it to EventPropertyViewAG, so a view of any
   * other type makes those setters throw ClassCastException. It is fetched anew on each use rather
   * than cached, so each setter and each listener registration acts on whatever view it returns at
   * that moment.
   */
  @Override
  protected abstract PropertyView getPropertyView();

  /**
   * Registers this controller three times on the view: as the PropertyChangeListener that feeds
   * propertyChange, as the editor event listener, and as the PropertyListEventListener behind the
   * member add, remove and move callbacks. Edits made before this runs do not reach
   * propertyHasChanged through this controller.
   */
  @UIThread
  protected void addViewListeners() {
    getPropertyView().addPropertyChangeListener(this);
    getPropertyView().addPropertyEditorEventListener(this);
    getPropertyView().addPropertyListEventListener(this);
  }

  /**
   * Sets all the beans edited by this controller and its view.
   * @param diagramObject The BPDBusinessProcessDiagramImpl that the flowObject is
   * connected to
   * @param flowObject The Object associated with the property view.
   */
  protected void setBeans(BPDBusinessProcessDiagramImpl diagramObject,
      BPDFlowObjectImpl flowObject, BPDViewEvent eventObject,
      BPDViewEvent attachedEventObject, BPDEventActionImpl actionObject,
      BPDSimulationScenarioEventConfigImpl simulationConfig,
      BPDMessageEventActionImpl messageTriggerObject,
      BPDTimerEventActionImpl timerTriggerObject,
      BPDExceptionEventActionImpl exceptionEndTriggerObject,
      BPDTrackingEventActionImpl trackingTriggerObject,
      BPDReceiveUpgradeEventActionImpl receiveUpgradeEventObject,
      BPDSendUpgradeEventActionImpl sendUpgradeEventObject,
      BPDInfoPathFormEventActionImpl infoPathFormEventObject) {
    // The setters run in parameter order, starting with the diagram, and do no null checks of
    // their own. If an early setter throws, for example on a failing view cast, the later beans
    // are neither stored nor forwarded.
    set_diagramObject(diagramObject);
    set_flowObject(flowObject);
    set_eventObject(eventObject);
    set_attachedEventObject(attachedEventObject);
    set_actionObject(actionObject);
    set_simulationConfig(simulationConfig);
    set_messageTriggerObject(messageTriggerObject);
    set_timerTriggerObject(timerTriggerObject);
    set_exceptionEndTriggerObject(exceptionEndTriggerObject);
    set_trackingTriggerObject(trackingTriggerObject);
    set_receiveUpgradeEventObject(receiveUpgradeEventObject);
    set_sendUpgradeEventObject(sendUpgradeEventObject);
    set_infoPathFormEventObject(infoPathFormEventObject);
  }

  /**
   * @param diagramObject the diagramObject to set
   */
  @UIThread public void set_diagramObject(
      BPDBusinessProcessDiagramImpl diagramObject) {
    // The field is written before the view is updated. If the cast to EventPropertyViewAG fails,
    // the controller already holds the new diagram while the view does not.
    this.diagramObject = diagramObject;
    ((EventPropertyViewAG) getPropertyView()).set_diagramObject(diagramObject);
  }

  /**
   * @param flowObject the flowObject to set
   */
  @UIThread public void set_flowObject(BPDFlowObjectImpl flowObject) {
    this.flowObject = flowObject;
    ((EventPropertyViewAG) getPropertyView()).set_flowObject(flowObject);
  }

  /**
   * @param eventObject the eventObject to set
   */
  @UIThread public void set_eventObject(BPDViewEvent eventObject) {
    this.eventObject = eventObject;
    ((EventPropertyViewAG) getPropertyView()).set_eventObject(eventObject);
  }

  /**
   * @param attachedEventObject the attachedEventObject to set
   */
  @UIThread public void set_attachedEventObject(
      BPDViewEvent attachedEventObject) {
    // attachedEventObject has the same type as eventObject but is stored and forwarded separately,
    // so swapping those two arguments in setBeans would still compile.
    this.attachedEventObject = attachedEventObject;
    ((EventPropertyViewAG) getPropertyView()).set_attachedEventObject(attachedEventObject);
  }

  /**
   * @param actionObject the actionObject to set
   */
  @UIThread public void set_actionObject(BPDEventActionImpl actionObject) {
    this.actionObject = actionObject;
    ((EventPropertyViewAG) getPropertyView()).set_actionObject(actionObject);
  }

  /**
   * @param simulationConfig the simulationConfig to set
   */
  @UIThread public void set_simulationConfig(
      BPDSimulationScenarioEventConfigImpl simulationConfig) {
    this.simulationConfig = simulationConfig;
    ((EventPropertyViewAG) getPropertyView()).set_simulationConfig(simulationConfig);
  }

  /**
   * @param messageTriggerObject the messageTriggerObject to set
   */
  @UIThread public void set_messageTriggerObject(
      BPDMessageEventActionImpl messageTriggerObject) {
    this.messageTriggerObject = messageTriggerObject;
    ((EventPropertyViewAG) getPropertyView()).set_messageTriggerObject(messageTriggerObject);
  }

  /**
   * @param timerTriggerObject the timerTriggerObject to set
   */
  @UIThread public void set_timerTriggerObject(
      BPDTimerEventActionImpl timerTriggerObject) {
    this.timerTriggerObject = timerTriggerObject;
    ((EventPropertyViewAG) getPropertyView()).set_timerTriggerObject(timerTriggerObject);
  }

  /**
   * @param exceptionEndTriggerObject the exceptionEndTriggerObject to set
   */
  @UIThread public void set_exceptionEndTriggerObject(
      BPDExceptionEventActionImpl exceptionEndTriggerObject) {
    this.exceptionEndTriggerObject = exceptionEndTriggerObject;
    ((EventPropertyViewAG) getPropertyView()).set_exceptionEndTriggerObject(exceptionEndTriggerObject);
  }

  /**
   * @param trackingTriggerObject the trackingTriggerObject to set
   */
  @UIThread public void set_trackingTriggerObject(
      BPDTrackingEventActionImpl trackingTriggerObject) {
    this.trackingTriggerObject = trackingTriggerObject;
    ((EventPropertyViewAG) getPropertyView()).set_trackingTriggerObject(trackingTriggerObject);
  }

  /**
   * @param receiveUpgradeEventObject the receiveUpgradeEventObject to set
   */
  @UIThread public void set_receiveUpgradeEventObject(
      BPDReceiveUpgradeEventActionImpl receiveUpgradeEventObject) {
    this.receiveUpgradeEventObject = receiveUpgradeEventObject;
    ((EventPropertyViewAG) getPropertyView()).set_receiveUpgradeEventObject(receiveUpgradeEventObject);
  }

  /**
   * @param sendUpgradeEventObject the sendUpgradeEventObject to set
   */
  @UIThread public void set_sendUpgradeEventObject(
      BPDSendUpgradeEventActionImpl sendUpgradeEventObject) {
    this.sendUpgradeEventObject = sendUpgradeEventObject;
    ((EventPropertyViewAG) getPropertyView()).set_sendUpgradeEventObject(sendUpgradeEventObject);
  }

  /**
   * @param infoPathFormEventObject the infoPathFormEventObject to set
   */
  @UIThread public void set_infoPathFormEventObject(
      BPDInfoPathFormEventActionImpl infoPathFormEventObject) {
    // This is the last bean set by setBeans; once it returns, the view has been handed every bean
    // passed in.
    this.infoPathFormEventObject = infoPathFormEventObject;
    ((EventPropertyViewAG) getPropertyView()).set_infoPathFormEventObject(infoPathFormEventObject);
  }

  /** 
   * Called from the add member operation for the PreAssignments property.
   */
  @Override
  public void addPreAssignmentsRow() {
    // The add and remove overrides give propertyMemberAddRequested and
    // propertyMemberRemoveRequested one public, overridable entry point per list, in front of the
    // inherited internal helpers.
    internalCreateNewPreAssignmentsRow();
  }

  /** 
   * Called from the remove member operation for the PreAssignments property.
   * @param objectToRemove An object to remove from the collection implied
   * by the PreAssignments property
   */
  @Override
  public void removePreAssignmentsRow(BpmnAssignment objectToRemove) {
    // The row to remove is identified by the model object itself, as delivered by the list event.
    internalRemovePreAssignmentsRow(objectToRemove);
  }

  /** 
   * Called from the add member operation for the PostAssignments property.
   */
  @Override
  public void addPostAssignmentsRow() {
    // Same routing as the PreAssignments add, but to the PostAssignments helper.
    internalCreateNewPostAssignmentsRow();
  }

  /** 
   * Called from the remove member operation for the PostAssignments property.
   * @param objectToRemove An object to remove from the collection implied
   * by the PostAssignments property
   */
  @Override
  public void removePostAssignmentsRow(BpmnAssignment objectToRemove) {
    // Same routing as the PreAssignments remove, but to the PostAssignments helper.
    internalRemovePostAssignmentsRow(objectToRemove);
  }

  /**
   * Called when a model property on the view has changed.
   * @param evt the change event, whose source is the property editor
   */
  @Override
  public void propertyChange(PropertyChangeEvent evt) {
    // The cast assumes every change event comes from a TWPropertyEditor. Any other source throws
    // ClassCastException here, before propertyHasChanged's try block can catch it.
    TWPropertyEditor theEditor = (TWPropertyEditor) evt.getSource();
    Object oldValue = evt.getOldValue();
    Object newValue = evt.getNewValue();
    // The values are passed on unconverted; conversion happens inside propertyHasChanged.
    propertyHasChanged(theEditor, oldValue, newValue);
  }

  /**
   * Adds a row to the list named by the event.
   * @param event The request to add a member to a property list.
   * @see com.alvilin.client.ae.forms.common.propertysheet.PropertyListEventListener#propertyMemberAddRequested(com.alvilin.client.ae.forms.common.propertysheet.PropertyListEvent)
   */
  @Override
  public void propertyMemberAddRequested(PropertyListEvent event) {
    if(log.isDebugEnabled()) log.debug("propertyMemberAddRequested(" + event + ")");
    // List names are compared exactly and case-sensitively. Any other name, or a null one, is
    // ignored after the debug log. The returns are not needed for correctness, because the two
    // names differ, but they skip the remaining test.
    if("PreAssignments".equals(event.getListName())) {
      addPreAssignmentsRow();
      return;
    }
    if("PostAssignments".equals(event.getListName())) {
      addPostAssignmentsRow();
      return;
    }
  }

  /**
   * Removes the event's model object from the list named by the event.
   * @param event The request to remove a member from a property list.
   * @see com.alvilin.client.ae.forms.common.propertysheet.PropertyListEventListener#propertyMemberRemoveRequested(com.alvilin.client.ae.forms.common.propertysheet.PropertyListEvent)
   */
  @Override
  public void propertyMemberRemoveRequested(PropertyListEvent event) {
    if(log.isDebugEnabled()) log.debug("propertyMemberRemoveRequested(" + event + ")");
    if("PreAssignments".equals(event.getListName())) {
      // The cast requires the event's model object to be a BpmnAssignment. A null model object
      // passes the cast and reaches removePreAssignmentsRow as null.
      removePreAssignmentsRow((BpmnAssignment) event.getModelObject());
      return;
    }
    if("PostAssignments".equals(event.getListName())) {
      // Unmatched list names fall through both tests, so the remove request is dropped without a
      // warning.
      removePostAssignmentsRow((BpmnAssignment) event.getModelObject());
      return;
    }
  }

  /**
   * Moving list members down is not supported; the request is only logged.
   * @param event The request to move a member of a property list.
   * @see com.alvilin.client.ae.forms.common.propertysheet.PropertyListEventListener#propertyMemberMoveDownRequested(com.alvilin.client.ae.forms.common.propertysheet.PropertyListEvent)
   */
  @Override
  public void propertyMemberMoveDownRequested(PropertyListEvent event) {
    // No reordering happens for any list, including PreAssignments and PostAssignments; the view
    // gets no response to the request.
    if(log.isDebugEnabled()) log.debug("propertyMemberMoveDownRequested(" + event + ")");
  }

  /**
   * Moving list members up is not supported; the request is only logged.
   * @param event The request to move a member of a property list.
   * @see com.alvilin.client.ae.forms.common.propertysheet.PropertyListEventListener#propertyMemberMoveUpRequested(com.alvilin.client.ae.forms.common.propertysheet.PropertyListEvent)
   */
  @Override
  public void propertyMemberMoveUpRequested(PropertyListEvent event) {
    if(log.isDebugEnabled()) log.debug("propertyMemberMoveUpRequested(" + event + ")");
  }

  /**
   * Returns the same object that propertyHasChanged uses as the target of its operations, so a
   * caller asking for an editor's model object gets the object its edits will change.
   */
  public Object getPropertyModelObject(TWPropertyEditor theEditor) {
    return theEditor.getData();
  }
  
}
