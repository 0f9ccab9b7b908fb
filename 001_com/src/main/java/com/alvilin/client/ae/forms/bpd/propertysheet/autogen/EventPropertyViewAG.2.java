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
import com.alvilin.bpd.model.impl.BPDFlowObjectImpl;
import com.alvilin.client.ae.widgets.TWAbstractView;
import com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor;
import com.alvilin.client.persistence.common.TWModelObjectStructureChangeListener;

import org.apache.log4j.Logger;
import org.eclipse.ui.activities.IActivityListener;

/**
 * Base for the event property sheet. It holds one model object per section and the property
 * editors bound to them. Each model slot has a matching _xxxEnabled flag that defaults to true.
 */
public abstract class EventPropertyViewAG extends TWAbstractView
                                   implements TWModelObjectStructureChangeListener,
                                              IActivityListener
{
    private static final Logger log = Logger.getLogger(EventPropertyViewAG.class);

    /**
     * Shared by the name, icon and documentation editors. Set only through set_flowObject, so that
     * listener registration stays paired.
     */
    protected BPDFlowObjectImpl flowObject;
    /**
     * Last value passed to updateAll_flowObject. It is kept even while the editors are still null.
     */
    protected boolean    _flowObjectEnabled = true;
    protected BPDViewEvent eventObject;
    protected boolean    _eventObjectEnabled = true;
    protected BPDViewEvent attachedEventObject;
    protected boolean    _attachedEventObjectEnabled = true;
    protected BPDEventActionImpl actionObject;
    protected boolean    _actionObjectEnabled = true;
    protected BPDSimulationScenarioEventConfigImpl simulationConfig;
    protected boolean    _simulationConfigEnabled = true;
    protected BPDMessageEventActionImpl messageTriggerObject;
    protected boolean    _messageTriggerObjectEnabled = true;
    protected BPDTimerEventActionImpl timerTriggerObject;
    protected boolean    _timerTriggerObjectEnabled = true;
    protected BPDExceptionEventActionImpl exceptionEndTriggerObject;
    protected boolean    _exceptionEndTriggerObjectEnabled = true;
    protected BPDTrackingEventActionImpl trackingTriggerObject;
    protected boolean    _trackingTriggerObjectEnabled = true;
    protected BPDReceiveUpgradeEventActionImpl receiveUpgradeEventObject;
    protected boolean    _receiveUpgradeEventObjectEnabled = true;
    protected BPDSendUpgradeEventActionImpl sendUpgradeEventObject;
    protected boolean    _sendUpgradeEventObjectEnabled = true;
    protected BPDInfoPathFormEventActionImpl infoPathFormEventObject;
    protected boolean    _infoPathFormEventObjectEnabled = true;
    
    /**
     * Every editor below may be null. Each setter and updateAll method checks before it calls
     * setData or setEnabled, so a subclass can create only some of them.
     */
    private TWPropertyEditor _name;
    private TWPropertyEditor _nameVisible;
    private TWPropertyEditor _iconUrl;
    private TWPropertyEditor _documentation;
    private TWPropertyEditor _includeInSimulation;
    private TWPropertyEditor _execTimeDistributions;
    private TWPropertyEditor _realExceptionSimulationWhenAttached;
    private TWPropertyEditor _simulateUsingFiringTimeWhenAttached;
    private TWPropertyEditor _percentageFiredWhenAttached;
    private TWPropertyEditor _doCloseTask;
    private TWPropertyEditor _repeatable;

    
    private TWPropertyEditor _attachedUcaRef;
    private TWPropertyEditor _messageCondition;
    private TWPropertyEditor _doConsumeMessage;
    private TWPropertyEditor _durableSubscription;


    private TWPropertyEditor _relativeDirectionAndType;
    private TWPropertyEditor _customDate;
    private TWPropertyEditor _relativeTimeAndResolution;
    private TWPropertyEditor _toleranceIntervalAndResolution;


    private TWPropertyEditor _exceptionCode;
    private TWPropertyEditor _exceptionString;


    private TWPropertyEditor _trackingGroupId;
    private TWPropertyEditor _externalUniqueId;


    private TWPropertyEditor _sendUpgradeBpdId;


    private TWPropertyEditor _receiveUpgradeBpdId;


    private TWPropertyEditor _ipfAttachedFormId;
    private TWPropertyEditor _ipfDataSource;
    private TWPropertyEditor _ipfOfflineOnly;


    /**
     * Replaces the flow object and rebinds its editors. Passing null detaches the old object and
     * leaves the editors bound to null.
     */
    @UIThread
    protected void set_flowObject(BPDFlowObjectImpl flowObject){

        if(log.isDebugEnabled()){
            log.debug("set_flowObject(" + flowObject + ")");
        }
        // remove listeners
        if (this.flowObject != null){
            this.flowObject.removeStructureChangeListener(this);
            this.flowObject.removePropertyChangeListener(this);
        }
        this.flowObject = flowObject;
        // add listeners
        if (this.flowObject != null){
            this.flowObject.addStructureChangeListener(this);
            this.flowObject.addPropertyChangeListener(this);
        }
        if(this.flowObject == null){
        }

        // Uses the parameter, which equals the field at this point, so editors see the same object
        // the listeners were added to.
        if(_name != null){
            _name.setData(flowObject);
        }
        if(_iconUrl != null){
            _iconUrl.setData(flowObject);
        }
        if(_documentation != null){
            _documentation.setData(flowObject);
        }
        // The assignment lists are refreshed after the editors on every call, including when null
        // is passed.
        setDataPreAssignmentsList();
        setDataPostAssignmentsList();
    }

    /**
     * Records the flag first, then pushes it to whichever of the three editors exist. Absent
     * editors are skipped without error.
     */
    public void updateAll_flowObject(boolean enabled){
        this._flowObjectEnabled = enabled;
        if(_name != null){
            _name.setEnabled(enabled);
        }
        if(_iconUrl != null){
            _iconUrl.setEnabled(enabled);
        }
        if(_documentation != null){
            _documentation.setEnabled(enabled);
        }
    }

    /**
     * Same detach, assign, attach order as set_flowObject. Only the name-visible editor reads from
     * this object.
     */
    @UIThread
    protected void set_eventObject(BPDViewEvent eventObject){

        if(log.isDebugEnabled()){
            log.debug("set_eventObject(" + eventObject + ")");
        }
        // remove listeners
        if (this.eventObject != null){
            this.eventObject.removeStructureChangeListener(this);
            this.eventObject.removePropertyChangeListener(this);
        }
        this.eventObject = eventObject;
        // add listeners
        if (this.eventObject != null){
            this.eventObject.addStructureChangeListener(this);
            this.eventObject.addPropertyChangeListener(this);
        }
        if(this.eventObject == null){
        }

        if(_nameVisible != null){
            _nameVisible.setData(eventObject);
        }
    }

    public void updateAll_eventObject(boolean enabled){
        this._eventObjectEnabled = enabled;
        if(_nameVisible != null){
            _nameVisible.setEnabled(enabled);
        }
    }

    /**
     * Besides rebinding editors, this drives whether the attached-event details section is shown.
     * A null object hides the section, and any other value shows it.
     */
    @UIThread
    protected void set_attachedEventObject(BPDViewEvent attachedEventObject){

        if(log.isDebugEnabled()){
            log.debug("set_attachedEventObject(" + attachedEventObject + ")");
        }
        // remove listeners
        if (this.attachedEventObject != null){
            this.attachedEventObject.removeStructureChangeListener(this);
            this.attachedEventObject.removePropertyChangeListener(this);
        }
        this.attachedEventObject = attachedEventObject;
        // add listeners
        if (this.attachedEventObject != null){
            this.attachedEventObject.addStructureChangeListener(this);
            this.attachedEventObject.addPropertyChangeListener(this);
        }
        // The section is made visible or hidden on every call, so it always matches whether an
        // attached event is set.
        if(this.attachedEventObject == null){
            getAttachedEventDetailsSection().setVisible(false);
        }else{
            getAttachedEventDetailsSection().setVisible(true);
        }

        if(_doCloseTask != null){
            _doCloseTask.setData(attachedEventObject);
        }
        // setData must run before onRepeatableBindingChange, so that the hook sees the newly bound
        // object. The hook runs only when the repeatable editor exists.
        if(_repeatable != null){
            _repeatable.setData(attachedEventObject);
            onRepeatableBindingChange();
        }
    }

    public void updateAll_attachedEventObject(boolean enabled){
        this._attachedEventObjectEnabled = enabled;
        if(_doCloseTask != null){
            _doCloseTask.setEnabled(enabled);
        }
        if(_repeatable != null){
            _repeatable.setEnabled(enabled);
        }
    }

    /**
     * Only manages listeners on the action object. No editor or section is bound to it here.
     */
    @UIThread
    protected void set_actionObject(BPDEventActionImpl actionObject){

        if(log.isDebugEnabled()){
            log.debug("set_actionObject(" + actionObject + ")");
        }
        // remove listeners
        if (this.actionObject != null){
            this.actionObject.removeStructureChangeListener(this);
            this.actionObject.removePropertyChangeListener(this);
        }
        this.actionObject = actionObject;
        // add listeners
        if (this.actionObject != null){
            this.actionObject.addStructureChangeListener(this);
            this.actionObject.addPropertyChangeListener(this);
        }
        if(this.actionObject == null){
        }

    }

    /**
     * Only records the flag, because no editors depend on the action object.
     */
    public void updateAll_actionObject(boolean enabled){
        this._actionObjectEnabled = enabled;
    }

    /**
     * Rebinds all simulation editors to the new config. A null config leaves them bound to null.
     */
    @UIThread
    protected void set_simulationConfig(BPDSimulationScenarioEventConfigImpl simulationConfig){

        if(log.isDebugEnabled()){
            log.debug("set_simulationConfig(" + simulationConfig + ")");
        }
        // remove listeners
        if (this.simulationConfig != null){
            this.simulationConfig.removeStructureChangeListener(this);
            this.simulationConfig.removePropertyChangeListener(this);
        }
        this.simulationConfig = simulationConfig;
        // add listeners
        if (this.simulationConfig != null){
            this.simulationConfig.addStructureChangeListener(this);
            this.simulationConfig.addPropertyChangeListener(this);
        }
        if(this.simulationConfig == null){
        }

        if(_includeInSimulation != null){
            _includeInSimulation.setData(simulationConfig);
        }
        // onExecTimeDistributionsBindingChange is called after setData so it reacts to the new
        // config. It is skipped when that editor was never created.
        if(_execTimeDistributions != null){
            _execTimeDistributions.setData(simulationConfig);
            onExecTimeDistributionsBindingChange();
        }
        if(_realExceptionSimulationWhenAttached != null){
            _realExceptionSimulationWhenAttached.setData(simulationConfig);
        }
        if(_simulateUsingFiringTimeWhenAttached != null){
            _simulateUsingFiringTimeWhenAttached.setData(simulationConfig);
        }
        if(_percentageFiredWhenAttached != null){
            _percentageFiredWhenAttached.setData(simulationConfig);
        }
    }

    /**
     * Enables or disables all five simulation editors together, and stores the flag even if none
     * exist.
     */
    public void updateAll_simulationConfig(boolean enabled){
        this._simulationConfigEnabled = enabled;
        if(_includeInSimulation != null){
            _includeInSimulation.setEnabled(enabled);
        }
        if(_execTimeDistributions != null){
            _execTimeDistributions.setEnabled(enabled);
        }
        if(_realExceptionSimulationWhenAttached != null){
            _realExceptionSimulationWhenAttached.setEnabled(enabled);
        }
        if(_simulateUsingFiringTimeWhenAttached != null){
            _simulateUsingFiringTimeWhenAttached.setEnabled(enabled);
        }
        if(_percentageFiredWhenAttached != null){
            _percentageFiredWhenAttached.setEnabled(enabled);
        }
    }

    /**
     * Two sections, the trigger and its mapping, follow this object. Both are hidden together when
     * it is null and shown together otherwise.
     */
    @UIThread
    protected void set_messageTriggerObject(BPDMessageEventActionImpl messageTriggerObject){

        if(log.isDebugEnabled()){
            log.debug("set_messageTriggerObject(" + messageTriggerObject + ")");
        }
        // remove listeners
        if (this.messageTriggerObject != null){
            this.messageTriggerObject.removeStructureChangeListener(this);
            this.messageTriggerObject.removePropertyChangeListener(this);
        }
        this.messageTriggerObject = messageTriggerObject;
        // add listeners
        if (this.messageTriggerObject != null){
            this.messageTriggerObject.addStructureChangeListener(this);
            this.messageTriggerObject.addPropertyChangeListener(this);
        }
        // Visibility is updated before the editors are rebound, so hidden sections still receive
        // null data.
        if(this.messageTriggerObject == null){
            getMessageTriggerSection().setVisible(false);
            getMessageTriggerMappingSection().setVisible(false);
        }else{
            getMessageTriggerSection().setVisible(true);
            getMessageTriggerMappingSection().setVisible(true);
        }

        if(_attachedUcaRef != null){
            _attachedUcaRef.setData(messageTriggerObject);
        }
        if(_messageCondition != null){
            _messageCondition.setData(messageTriggerObject);
        }
        if(_doConsumeMessage != null){
            _doConsumeMessage.setData(messageTriggerObject);
        }
        if(_durableSubscription != null){
            _durableSubscription.setData(messageTriggerObject);
        }
    }

    /**
     * Applies the flag to the four message editors, skipping any that are null.
     */
    public void updateAll_messageTriggerObject(boolean enabled){
        this._messageTriggerObjectEnabled = enabled;
        if(_attachedUcaRef != null){
            _attachedUcaRef.setEnabled(enabled);
        }
        if(_messageCondition != null){
            _messageCondition.setEnabled(enabled);
        }
        if(_doConsumeMessage != null){
            _doConsumeMessage.setEnabled(enabled);
        }
        if(_durableSubscription != null){
            _durableSubscription.setEnabled(enabled);
        }
    }

    /**
     * The timer section is shown only while a timer action is set.
     */
    @UIThread
    protected void set_timerTriggerObject(BPDTimerEventActionImpl timerTriggerObject){

        if(log.isDebugEnabled()){
            log.debug("set_timerTriggerObject(" + timerTriggerObject + ")");
        }
        // remove listeners
        if (this.timerTriggerObject != null){
            this.timerTriggerObject.removeStructureChangeListener(this);
            this.timerTriggerObject.removePropertyChangeListener(this);
        }
        this.timerTriggerObject = timerTriggerObject;
        // add listeners
        if (this.timerTriggerObject != null){
            this.timerTriggerObject.addStructureChangeListener(this);
            this.timerTriggerObject.addPropertyChangeListener(this);
        }
        if(this.timerTriggerObject == null){
            getTimerTriggerSection().setVisible(false);
        }else{
            getTimerTriggerSection().setVisible(true);
        }
        if(_relativeDirectionAndType != null){
            _relativeDirectionAndType.setData(timerTriggerObject);
        }
        // onCustomDateBindingChange runs after the custom date editor holds the new timer object.
        // Moving it before setData would make it see the previous object.
        if(_customDate != null){
            _customDate.setData(timerTriggerObject);
            onCustomDateBindingChange();
        }
        if(_relativeTimeAndResolution != null){
            _relativeTimeAndResolution.setData(timerTriggerObject);
        }
        if(_toleranceIntervalAndResolution != null){
            _toleranceIntervalAndResolution.setData(timerTriggerObject);
        }
    }

    /**
     * Applies the flag to the four timer editors, skipping any that are null.
     */
    public void updateAll_timerTriggerObject(boolean enabled){
        this._timerTriggerObjectEnabled = enabled;
        if(_relativeDirectionAndType != null){
            _relativeDirectionAndType.setEnabled(enabled);
        }
        if(_customDate != null){
            _customDate.setEnabled(enabled);
        }
        if(_relativeTimeAndResolution != null){
            _relativeTimeAndResolution.setEnabled(enabled);
        }
        if(_toleranceIntervalAndResolution != null){
            _toleranceIntervalAndResolution.setEnabled(enabled);
        }
    }

    /**
     * The exception section follows whether an exception end action is set, and both exception
     * editors are rebound to it.
     */
    @UIThread
    protected void set_exceptionEndTriggerObject(BPDExceptionEventActionImpl exceptionEndTriggerObject){

        if(log.isDebugEnabled()){
            log.debug("set_exceptionEndTriggerObject(" + exceptionEndTriggerObject + ")");
        }
        // remove listeners
        if (this.exceptionEndTriggerObject != null){
            this.exceptionEndTriggerObject.removeStructureChangeListener(this);
            this.exceptionEndTriggerObject.removePropertyChangeListener(this);
        }
        this.exceptionEndTriggerObject = exceptionEndTriggerObject;
        // add listeners
        if (this.exceptionEndTriggerObject != null){
            this.exceptionEndTriggerObject.addStructureChangeListener(this);
            this.exceptionEndTriggerObject.addPropertyChangeListener(this);
        }
        if(this.exceptionEndTriggerObject == null){
            getExceptionTriggerSection().setVisible(false);
        }else{
            getExceptionTriggerSection().setVisible(true);
        }
        if(_exceptionCode != null){
            _exceptionCode.setData(exceptionEndTriggerObject);
        }
        if(_exceptionString != null){
            _exceptionString.setData(exceptionEndTriggerObject);
        }
    }

    public void updateAll_exceptionEndTriggerObject(boolean enabled){
        this._exceptionEndTriggerObjectEnabled = enabled;
        if(_exceptionCode != null){
            _exceptionCode.setEnabled(enabled);
        }
        if(_exceptionString != null){
            _exceptionString.setEnabled(enabled);
        }
    }

    /**
     * The tracking section follows whether a tracking action is set, and both tracking editors are
     * rebound to it.
     */
    @UIThread
    protected void set_trackingTriggerObject(BPDTrackingEventActionImpl trackingTriggerObject){

        if(log.isDebugEnabled()){
            log.debug("set_trackingTriggerObject(" + trackingTriggerObject + ")");
        }
        // remove listeners
        if (this.trackingTriggerObject != null){
            this.trackingTriggerObject.removeStructureChangeListener(this);
            this.trackingTriggerObject.removePropertyChangeListener(this);
        }
        this.trackingTriggerObject = trackingTriggerObject;
        // add listeners
        if (this.trackingTriggerObject != null){
            this.trackingTriggerObject.addStructureChangeListener(this);
            this.trackingTriggerObject.addPropertyChangeListener(this);
        }
        if(this.trackingTriggerObject == null){
            getTrackingTriggerSection().setVisible(false);
        }else{
            getTrackingTriggerSection().setVisible(true);
        }
        if(_trackingGroupId != null){
            _trackingGroupId.setData(trackingTriggerObject);
        }
        if(_externalUniqueId != null){
            _externalUniqueId.setData(trackingTriggerObject);
        }
    }

    public void updateAll_trackingTriggerObject(boolean enabled){
        this._trackingTriggerObjectEnabled = enabled;
        if(_trackingGroupId != null){
            _trackingGroupId.setEnabled(enabled);
        }
        if(_externalUniqueId != null){
            _externalUniqueId.setEnabled(enabled);
        }
    }

    /**
     * The visibility of getReceiveUpgradeMain follows this object. The editor bound here is
     * _sendUpgradeBpdId.
     */
    @UIThread
    protected void set_receiveUpgradeEventObject(BPDReceiveUpgradeEventActionImpl receiveUpgradeEventObject){

        if(log.isDebugEnabled()){
            log.debug("set_receiveUpgradeEventObject(" + receiveUpgradeEventObject + ")");
        }
        // remove listeners
        if (this.receiveUpgradeEventObject != null){
            this.receiveUpgradeEventObject.removeStructureChangeListener(this);
            this.receiveUpgradeEventObject.removePropertyChangeListener(this);
        }
        this.receiveUpgradeEventObject = receiveUpgradeEventObject;
        // add listeners
        if (this.receiveUpgradeEventObject != null){
            this.receiveUpgradeEventObject.addStructureChangeListener(this);
            this.receiveUpgradeEventObject.addPropertyChangeListener(this);
        }
        if(this.receiveUpgradeEventObject == null){
            getReceiveUpgradeMain().setVisible(false);
        }else{
            getReceiveUpgradeMain().setVisible(true);
        }
        if(_sendUpgradeBpdId != null){
            _sendUpgradeBpdId.setData(receiveUpgradeEventObject);
        }
    }

    /**
     * Toggles _sendUpgradeBpdId, which is the editor set_receiveUpgradeEventObject binds.
     */
    public void updateAll_receiveUpgradeEventObject(boolean enabled){
        this._receiveUpgradeEventObjectEnabled = enabled;
        if(_sendUpgradeBpdId != null){
            _sendUpgradeBpdId.setEnabled(enabled);
        }
    }

    /**
     * The visibility of getSendUpgradeMain follows this object. The editor bound here is
     * _receiveUpgradeBpdId.
     */
    @UIThread
    protected void set_sendUpgradeEventObject(BPDSendUpgradeEventActionImpl sendUpgradeEventObject){

        if(log.isDebugEnabled()){
            log.debug("set_sendUpgradeEventObject(" + sendUpgradeEventObject + ")");
        }
        // remove listeners
        if (this.sendUpgradeEventObject != null){
            this.sendUpgradeEventObject.removeStructureChangeListener(this);
            this.sendUpgradeEventObject.removePropertyChangeListener(this);
        }
        this.sendUpgradeEventObject = sendUpgradeEventObject;
        // add listeners
        if (this.sendUpgradeEventObject != null){
            this.sendUpgradeEventObject.addStructureChangeListener(this);
            this.sendUpgradeEventObject.addPropertyChangeListener(this);
        }
        if(this.sendUpgradeEventObject == null){
            getSendUpgradeMain().setVisible(false);
        }else{
            getSendUpgradeMain().setVisible(true);
        }
        if(_receiveUpgradeBpdId != null){
            _receiveUpgradeBpdId.setData(sendUpgradeEventObject);
        }
    }

    /**
     * Toggles _receiveUpgradeBpdId, which is the editor set_sendUpgradeEventObject binds.
     */
    public void updateAll_sendUpgradeEventObject(boolean enabled){
        this._sendUpgradeEventObjectEnabled = enabled;
        if(_receiveUpgradeBpdId != null){
            _receiveUpgradeBpdId.setEnabled(enabled);
        }
    }

    /**
     * The InfoPath form section and its three editors follow this object. A null object hides the
     * section.
     */
    @UIThread
    protected void set_infoPathFormEventObject(BPDInfoPathFormEventActionImpl infoPathFormEventObject){

        if(log.isDebugEnabled()){
            log.debug("set_infoPathFormEventObject(" + infoPathFormEventObject + ")");
        }
        // remove listeners
        if (this.infoPathFormEventObject != null){
            this.infoPathFormEventObject.removeStructureChangeListener(this);
            this.infoPathFormEventObject.removePropertyChangeListener(this);
        }
        this.infoPathFormEventObject = infoPathFormEventObject;
        // add listeners
        if (this.infoPathFormEventObject != null){
            this.infoPathFormEventObject.addStructureChangeListener(this);
            this.infoPathFormEventObject.addPropertyChangeListener(this);
        }
        if(this.infoPathFormEventObject == null){
            getInfoPathFormSection().setVisible(false);
        }else{
            getInfoPathFormSection().setVisible(true);
        }
        if(_ipfAttachedFormId != null){
            _ipfAttachedFormId.setData(infoPathFormEventObject);
        }
        if(_ipfDataSource != null){
            _ipfDataSource.setData(infoPathFormEventObject);
        }
        if(_ipfOfflineOnly != null){
            _ipfOfflineOnly.setData(infoPathFormEventObject);
        }
    }

    /**
     * Applies the flag to the three InfoPath editors, skipping any that are null.
     */
    public void updateAll_infoPathFormEventObject(boolean enabled){
        this._infoPathFormEventObjectEnabled = enabled;
        if(_ipfAttachedFormId != null){
            _ipfAttachedFormId.setEnabled(enabled);
        }
        if(_ipfDataSource != null){
            _ipfDataSource.setEnabled(enabled);
        }
        if(_ipfOfflineOnly != null){
            _ipfOfflineOnly.setEnabled(enabled);
        }
    }

}
