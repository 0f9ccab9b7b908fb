package com.alvilin.client.ae.forms.bpd.propertysheet.autogen;

import com.gartaro.annotation.UIThread;
import com.alvilin.bpd.component.flowcomponent.activity.model.BPDSimulationScenarioActivityConfigImpl;
import com.alvilin.bpd.component.flowcomponent.activity.model.scriptactivity.BPDScriptActivityImpl;
import com.alvilin.bpd.component.flowcomponent.activity.model.subbpdactivity.BPDSubBpdActivityImpl;
import com.alvilin.bpd.component.flowcomponent.activity.model.taskactivity.BPDExternalTaskActivityImpl;
import com.alvilin.bpd.component.flowcomponent.activity.model.taskactivity.BPDInfoPathFormTaskActivityImpl;
import com.alvilin.bpd.component.flowcomponent.activity.model.taskactivity.BPDSharePoint2007CollaborationTaskActivityImpl;
import com.alvilin.bpd.component.flowcomponent.activity.model.taskactivity.BPDTaskActivityImpl;
import com.alvilin.client.ae.widgets.TWAbstractView;
import com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor;
import com.alvilin.client.persistence.common.TWModelObjectStructureChangeListener;
import com.alvilin.data.metric.SingleMetricSettings;

import org.apache.log4j.Logger;
import org.eclipse.ui.activities.IActivityListener;

// Activity property view: binds the model objects (simulation config, task, form task,
// external task, script, sub-BPD, SharePoint collaboration task, metric settings) to
// their property editors, shows or hides their sections, and enables or disables the editors.
public abstract class ActivityPropertyViewAG extends TWAbstractView implements TWModelObjectStructureChangeListener, IActivityListener
{
    private static final Logger log = Logger.getLogger(ActivityPropertyViewAG.class);
    protected boolean _activityObjectEnabled = true;
    protected BPDSimulationScenarioActivityConfigImpl simulationConfig;
    protected boolean _simulationConfigEnabled = true;
    protected BPDTaskActivityImpl taskImplObject;
    protected boolean _taskImplObjectEnabled = true;
    protected BPDInfoPathFormTaskActivityImpl infoPathFormTaskImplObject;
    protected boolean _infoPathFormTaskImplObjectEnabled = true;
    protected BPDExternalTaskActivityImpl externalTaskImplObject;
    protected boolean _externalTaskImplObjectEnabled = true;
    protected BPDScriptActivityImpl scriptImplObject;
    protected boolean _scriptImplObjectEnabled = true;
    protected BPDSubBpdActivityImpl subBpdImplObject;
    protected boolean _subBpdImplObjectEnabled = true;
    protected BPDSharePoint2007CollaborationTaskActivityImpl sharePoint2007CollaborationTaskActivityImplObject;
    protected boolean _sharePoint2007CollaborationTaskActivityImplObjectEnabled = true;
    protected SingleMetricSettings explicitMetricSettings;
    private TWPropertyEditor _helpTopic;
    private TWPropertyEditor _loopType;
    private TWPropertyEditor _startQuantity;
    private TWPropertyEditor _mIOrdering;
    private TWPropertyEditor _mIFlowCondition;
    private TWPropertyEditor _mIComplexCondition;
    private TWPropertyEditor _cancelRemainingInstances;
    private TWPropertyEditor _loopMaximum;
    private TWPropertyEditor _loopCondition;
    private TWPropertyEditor _execTimeDistributions;
    private TWPropertyEditor _simulateSubProcess;
    private TWPropertyEditor _subProcessScenarioId;
    private TWPropertyEditor _attachImplementation;
    private TWPropertyEditor _spInviteeList;
    private TWPropertyEditor _spForumName;
    private TWPropertyEditor _spThreadTitle;
    private TWPropertyEditor _spThreadDescription;
    private TWPropertyEditor _cleanExecContext;
    private TWPropertyEditor _subject;
    private TWPropertyEditor _narrative;
    private TWPropertyEditor _formTaskSubject;
    private TWPropertyEditor _formTaskNarrative;
    private TWPropertyEditor _extTaskSubject;
    private TWPropertyEditor _extTaskNarrative;
    private TWPropertyEditor _priority;
    private TWPropertyEditor _dueDateData;
    private TWPropertyEditor _timeSchedule;
    private TWPropertyEditor _timezone;
    private TWPropertyEditor _holidaySchedule;
    private TWPropertyEditor _formTaskPriority;
    private TWPropertyEditor _formTaskDueDateData;
    private TWPropertyEditor _formTaskTimeSchedule;
    private TWPropertyEditor _formTaskTimezone;
    private TWPropertyEditor _formTaskHolidaySchedule;
    private TWPropertyEditor _extTaskPriority;
    private TWPropertyEditor _extTaskDueDateData;
    private TWPropertyEditor _extTaskTimeSchedule;
    private TWPropertyEditor _extTaskTimezone;
    private TWPropertyEditor _extTaskHolidaySchedule;
    private TWPropertyEditor _dynamicSubProcessExpression;
    private TWPropertyEditor _script;
    private TWPropertyEditor _formTaskDataSource;
    private TWPropertyEditor _useDefaultAssignments;
    private TWPropertyEditor _useDefaultThresholds;

    /**
     * Applies one enabled state to every activity-level editor that exists. The flag is stored
     * first, so it records the latest request even when none of the editors have been created.
     */
    public void updateAll_activityObject(boolean enabled)
    {
        _activityObjectEnabled = enabled;
        if (_helpTopic != null)
        {
            _helpTopic.setEnabled(enabled);
        }
        if (_loopType != null)
        {
            _loopType.setEnabled(enabled);
        }
        if (_startQuantity != null)
        {
            _startQuantity.setEnabled(enabled);
        }
        if (_mIOrdering != null)
        {
            _mIOrdering.setEnabled(enabled);
        }
        if (_mIFlowCondition != null)
        {
            _mIFlowCondition.setEnabled(enabled);
        }
        if (_mIComplexCondition != null)
        {
            _mIComplexCondition.setEnabled(enabled);
        }
        if (_cancelRemainingInstances != null)
        {
            _cancelRemainingInstances.setEnabled(enabled);
        }
        if (_loopMaximum != null)
        {
            _loopMaximum.setEnabled(enabled);
        }
        if (_loopCondition != null)
        {
            _loopCondition.setEnabled(enabled);
        }
        if (_attachImplementation != null)
        {
            _attachImplementation.setEnabled(enabled);
        }
    }

    /**
     * Binds the simulation config to its editors. Callers must be on the UI thread, because this
     * touches listeners and editors that belong to the view.
     */
    @UIThread
    protected void set_simulationConfig(BPDSimulationScenarioActivityConfigImpl simulationConfig)
    {
        // The guard keeps the string concatenation, and the toString of the model object, from
        // running when debug logging is off.
        if (log.isDebugEnabled()) { log.debug("set_simulationConfig(" + simulationConfig + ")"); }
        // The view is detached from the old config before the field is replaced. Without this, the
        // old object would keep notifying this view after it was swapped out, and it would keep a
        // reference to the view. Passing the same object again removes and re-adds the listeners,
        // so it is not registered twice.
        if (this.simulationConfig != null)
        {
            this.simulationConfig.removeStructureChangeListener(this);
            this.simulationConfig.removePropertyChangeListener(this);
        }
        this.simulationConfig = simulationConfig;
        // Null is accepted and means no config is bound. In that case the view is only
        // unregistered and the editors below receive null.
        if (this.simulationConfig != null)
        {
            this.simulationConfig.addStructureChangeListener(this);
            this.simulationConfig.addPropertyChangeListener(this);
        }
        if (this.simulationConfig == null)
        {
        }
        else
        {
        }
        // Editors are null-checked because any of them may not exist on this view. Each editor is
        // given the method parameter, which by now is the same reference as the field.
        if (_execTimeDistributions != null)
        {
            _execTimeDistributions.setData(simulationConfig);
            // The hook runs after setData so that it sees the editor already bound to the new
            // config.
            onExecTimeDistributionsBindingChange();
        }
        if (_simulateSubProcess != null)
        {
            _simulateSubProcess.setData(simulationConfig);
        }
        if (_subProcessScenarioId != null)
        {
            _subProcessScenarioId.setData(simulationConfig);
            // As with the execution-time editor, this hook must follow setData to observe the new
            // binding.
            onSubProcessScenarioIdBindingChange();
        }
    }

    /**
     * Stores the requested state and applies it to the simulation editors. Editors that are null
     * are skipped, and the stored flag still holds the value.
     */
    public void updateAll_simulationConfig(boolean enabled)
    {
        _simulationConfigEnabled = enabled;
        if (_execTimeDistributions != null)
        {
            _execTimeDistributions.setEnabled(enabled);
        }
        if (_simulateSubProcess != null)
        {
            _simulateSubProcess.setEnabled(enabled);
        }
        if (_subProcessScenarioId != null)
        {
            _subProcessScenarioId.setEnabled(enabled);
        }
    }

    /**
     * Binds the plain task object. The same swap order applies: unregister from the old object,
     * assign, then register on the new one, so the view is only ever subscribed to the currently
     * bound task.
     */
    @UIThread
    protected void set_taskImplObject(BPDTaskActivityImpl taskImplObject)
    {
        if (log.isDebugEnabled()) { log.debug("set_taskImplObject(" + taskImplObject + ")"); }
        if (this.taskImplObject != null)
        {
            this.taskImplObject.removeStructureChangeListener(this);
            this.taskImplObject.removePropertyChangeListener(this);
        }
        this.taskImplObject = taskImplObject;
        if (this.taskImplObject != null)
        {
            this.taskImplObject.addStructureChangeListener(this);
            this.taskImplObject.addPropertyChangeListener(this);
        }
        // The task sections are visible exactly when a task object is bound. A null task hides all
        // four sections, so no editors are shown without a backing object.
        if (this.taskImplObject == null)
        {
            getTaskHeader().setVisible(false);
            getAdvTaskHeader().setVisible(false);
            getTaskInputMappingSection().setVisible(false);
            getTaskOutputMapSection().setVisible(false);
        }
        else
        {
            getTaskHeader().setVisible(true);
            getAdvTaskHeader().setVisible(true);
            getTaskInputMappingSection().setVisible(true);
            getTaskOutputMapSection().setVisible(true);
        }
        // Each task editor is rebound even when the task is null, so none of them keeps showing
        // values from the previously bound task.
        if (_cleanExecContext != null)
        {
            _cleanExecContext.setData(taskImplObject);
        }
        if (_subject != null)
        {
            _subject.setData(taskImplObject);
        }
        if (_narrative != null)
        {
            _narrative.setData(taskImplObject);
        }
        if (_priority != null)
        {
            _priority.setData(taskImplObject);
        }
        if (_dueDateData != null)
        {
            _dueDateData.setData(taskImplObject);
        }
        if (_timeSchedule != null)
        {
            _timeSchedule.setData(taskImplObject);
        }
        if (_timezone != null)
        {
            _timezone.setData(taskImplObject);
        }
        if (_holidaySchedule != null)
        {
            _holidaySchedule.setData(taskImplObject);
        }
    }

    /**
     * Enables or disables the task editors as a group. This changes only the editors' enabled
     * state; it does not affect the binding or the sections' visibility.
     */
    public void updateAll_taskImplObject(boolean enabled)
    {
        _taskImplObjectEnabled = enabled;
        if (_cleanExecContext != null)
        {
            _cleanExecContext.setEnabled(enabled);
        }
        if (_subject != null)
        {
            _subject.setEnabled(enabled);
        }
        if (_narrative != null)
        {
            _narrative.setEnabled(enabled);
        }
        if (_priority != null)
        {
            _priority.setEnabled(enabled);
        }
        if (_dueDateData != null)
        {
            _dueDateData.setEnabled(enabled);
        }
        if (_timeSchedule != null)
        {
            _timeSchedule.setEnabled(enabled);
        }
        if (_timezone != null)
        {
            _timezone.setEnabled(enabled);
        }
        if (_holidaySchedule != null)
        {
            _holidaySchedule.setEnabled(enabled);
        }
    }

    /**
     * Binds the form-task object. Its own editor set (the formTask ones) is separate from the
     * plain task editors, so binding one task kind leaves the other kind's editors untouched.
     */
    @UIThread
    protected void set_infoPathFormTaskImplObject(BPDInfoPathFormTaskActivityImpl infoPathFormTaskImplObject)
    {
        if (log.isDebugEnabled()) { log.debug("set_infoPathFormTaskImplObject(" + infoPathFormTaskImplObject + ")"); }
        if (this.infoPathFormTaskImplObject != null)
        {
            this.infoPathFormTaskImplObject.removeStructureChangeListener(this);
            this.infoPathFormTaskImplObject.removePropertyChangeListener(this);
        }
        this.infoPathFormTaskImplObject = infoPathFormTaskImplObject;
        if (this.infoPathFormTaskImplObject != null)
        {
            this.infoPathFormTaskImplObject.addStructureChangeListener(this);
            this.infoPathFormTaskImplObject.addPropertyChangeListener(this);
        }
        // The form-task header, advanced header and data-mapping section are shown only while a
        // form-task object is bound.
        if (this.infoPathFormTaskImplObject == null)
        {
            getInfoPathFormTaskHeader().setVisible(false);
            getAdvFormTaskHeader().setVisible(false);
            getFormTaskDataMappingSection().setVisible(false);
        }
        else
        {
            getInfoPathFormTaskHeader().setVisible(true);
            getAdvFormTaskHeader().setVisible(true);
            getFormTaskDataMappingSection().setVisible(true);
        }
        // A null form task is passed on to each editor, which clears whatever they showed for the
        // previous object.
        if (_formTaskSubject != null)
        {
            _formTaskSubject.setData(infoPathFormTaskImplObject);
        }
        if (_formTaskNarrative != null)
        {
            _formTaskNarrative.setData(infoPathFormTaskImplObject);
        }
        if (_formTaskPriority != null)
        {
            _formTaskPriority.setData(infoPathFormTaskImplObject);
        }
        if (_formTaskDueDateData != null)
        {
            _formTaskDueDateData.setData(infoPathFormTaskImplObject);
        }
        if (_formTaskTimeSchedule != null)
        {
            _formTaskTimeSchedule.setData(infoPathFormTaskImplObject);
        }
        if (_formTaskTimezone != null)
        {
            _formTaskTimezone.setData(infoPathFormTaskImplObject);
        }
        if (_formTaskHolidaySchedule != null)
        {
            _formTaskHolidaySchedule.setData(infoPathFormTaskImplObject);
        }
        if (_formTaskDataSource != null)
        {
            _formTaskDataSource.setData(infoPathFormTaskImplObject);
        }
    }

    /**
     * Applies the enabled state to the form-task editors, including the data-source editor that
     * only this task kind has.
     */
    public void updateAll_infoPathFormTaskImplObject(boolean enabled)
    {
        _infoPathFormTaskImplObjectEnabled = enabled;
        if (_formTaskSubject != null)
        {
            _formTaskSubject.setEnabled(enabled);
        }
        if (_formTaskNarrative != null)
        {
            _formTaskNarrative.setEnabled(enabled);
        }
        if (_formTaskPriority != null)
        {
            _formTaskPriority.setEnabled(enabled);
        }
        if (_formTaskDueDateData != null)
        {
            _formTaskDueDateData.setEnabled(enabled);
        }
        if (_formTaskTimeSchedule != null)
        {
            _formTaskTimeSchedule.setEnabled(enabled);
        }
        if (_formTaskTimezone != null)
        {
            _formTaskTimezone.setEnabled(enabled);
        }
        if (_formTaskHolidaySchedule != null)
        {
            _formTaskHolidaySchedule.setEnabled(enabled);
        }
        if (_formTaskDataSource != null)
        {
            _formTaskDataSource.setEnabled(enabled);
        }
    }

    /**
     * Binds the external task object using the same detach, assign, attach order as the other
     * setters.
     */
    @UIThread
    protected void set_externalTaskImplObject(BPDExternalTaskActivityImpl externalTaskImplObject)
    {
        if (log.isDebugEnabled()) { log.debug("set_externalTaskImplObject(" + externalTaskImplObject + ")"); }
        if (this.externalTaskImplObject != null)
        {
            this.externalTaskImplObject.removeStructureChangeListener(this);
            this.externalTaskImplObject.removePropertyChangeListener(this);
        }
        this.externalTaskImplObject = externalTaskImplObject;
        if (this.externalTaskImplObject != null)
        {
            this.externalTaskImplObject.addStructureChangeListener(this);
            this.externalTaskImplObject.addPropertyChangeListener(this);
        }
        // All four external-task sections follow whether an object is bound. Null hides them and a
        // non-null object shows them.
        if (this.externalTaskImplObject == null)
        {
            getExternalTaskHeader().setVisible(false);
            getAdvExtTaskHeader().setVisible(false);
            getExternalTaskInputMappingSection().setVisible(false);
            getExternalTaskOutputMappingSection().setVisible(false);
        }
        else
        {
            getExternalTaskHeader().setVisible(true);
            getAdvExtTaskHeader().setVisible(true);
            getExternalTaskInputMappingSection().setVisible(true);
            getExternalTaskOutputMappingSection().setVisible(true);
        }
        // The extTask editors are bound only to the external task object, never to the plain task
        // or the form task.
        if (_extTaskSubject != null)
        {
            _extTaskSubject.setData(externalTaskImplObject);
        }
        if (_extTaskNarrative != null)
        {
            _extTaskNarrative.setData(externalTaskImplObject);
        }
        if (_extTaskPriority != null)
        {
            _extTaskPriority.setData(externalTaskImplObject);
        }
        if (_extTaskDueDateData != null)
        {
            _extTaskDueDateData.setData(externalTaskImplObject);
        }
        if (_extTaskTimeSchedule != null)
        {
            _extTaskTimeSchedule.setData(externalTaskImplObject);
        }
        if (_extTaskTimezone != null)
        {
            _extTaskTimezone.setData(externalTaskImplObject);
        }
        if (_extTaskHolidaySchedule != null)
        {
            _extTaskHolidaySchedule.setData(externalTaskImplObject);
        }
    }

    /**
     * Enables or disables the external-task editors. Editors that do not exist are skipped without
     * error.
     */
    public void updateAll_externalTaskImplObject(boolean enabled)
    {
        _externalTaskImplObjectEnabled = enabled;
        if (_extTaskSubject != null)
        {
            _extTaskSubject.setEnabled(enabled);
        }
        if (_extTaskNarrative != null)
        {
            _extTaskNarrative.setEnabled(enabled);
        }
        if (_extTaskPriority != null)
        {
            _extTaskPriority.setEnabled(enabled);
        }
        if (_extTaskDueDateData != null)
        {
            _extTaskDueDateData.setEnabled(enabled);
        }
        if (_extTaskTimeSchedule != null)
        {
            _extTaskTimeSchedule.setEnabled(enabled);
        }
        if (_extTaskTimezone != null)
        {
            _extTaskTimezone.setEnabled(enabled);
        }
        if (_extTaskHolidaySchedule != null)
        {
            _extTaskHolidaySchedule.setEnabled(enabled);
        }
    }

    /**
     * Binds the script object. Only one editor, the script editor, depends on it.
     */
    @UIThread
    protected void set_scriptImplObject(BPDScriptActivityImpl scriptImplObject)
    {
        if (log.isDebugEnabled()) { log.debug("set_scriptImplObject(" + scriptImplObject + ")"); }
        if (this.scriptImplObject != null)
        {
            this.scriptImplObject.removeStructureChangeListener(this);
            this.scriptImplObject.removePropertyChangeListener(this);
        }
        this.scriptImplObject = scriptImplObject;
        if (this.scriptImplObject != null)
        {
            this.scriptImplObject.addStructureChangeListener(this);
            this.scriptImplObject.addPropertyChangeListener(this);
        }
        // The script section is visible only while a script object is bound.
        if (this.scriptImplObject == null)
        {
            getScriptImplSection().setVisible(false);
        }
        else
        {
            getScriptImplSection().setVisible(true);
        }
        if (_script != null)
        {
            _script.setData(scriptImplObject);
        }
    }

    /**
     * Stores the requested enabled state and applies it to the script editor if that editor
     * exists.
     */
    public void updateAll_scriptImplObject(boolean enabled)
    {
        _scriptImplObjectEnabled = enabled;
        if (_script != null)
        {
            _script.setEnabled(enabled);
        }
    }

    /**
     * Binds the sub-BPD object. Its null state also controls the simulation sub-process section,
     * not just the sub-BPD sections.
     */
    @UIThread
    protected void set_subBpdImplObject(BPDSubBpdActivityImpl subBpdImplObject)
    {
        if (log.isDebugEnabled()) { log.debug("set_subBpdImplObject(" + subBpdImplObject + ")"); }
        if (this.subBpdImplObject != null)
        {
            this.subBpdImplObject.removeStructureChangeListener(this);
            this.subBpdImplObject.removePropertyChangeListener(this);
        }
        this.subBpdImplObject = subBpdImplObject;
        if (this.subBpdImplObject != null)
        {
            this.subBpdImplObject.addStructureChangeListener(this);
            this.subBpdImplObject.addPropertyChangeListener(this);
        }
        // The simulation sub-process, advanced and mapping sections are shown only while a sub-BPD
        // object is bound.
        if (this.subBpdImplObject == null)
        {
            getSimulationSubProcess().setVisible(false);
            getAdvancedBPDSection().setVisible(false);
            getBPDInputMappingSection().setVisible(false);
            getBPDOutputMapSection().setVisible(false);
        }
        else
        {
            getSimulationSubProcess().setVisible(true);
            getAdvancedBPDSection().setVisible(true);
            getBPDInputMappingSection().setVisible(true);
            getBPDOutputMapSection().setVisible(true);
        }
        if (_dynamicSubProcessExpression != null)
        {
            _dynamicSubProcessExpression.setData(subBpdImplObject);
        }
    }

    /**
     * Stores the requested enabled state and applies it to the dynamic sub-process expression
     * editor.
     */
    public void updateAll_subBpdImplObject(boolean enabled)
    {
        _subBpdImplObjectEnabled = enabled;
        if (_dynamicSubProcessExpression != null)
        {
            _dynamicSubProcessExpression.setEnabled(enabled);
        }
    }

    /**
     * Binds the SharePoint collaboration task object, using the same listener swap as the other
     * setters.
     */
    @UIThread
    protected void set_sharePoint2007CollaborationTaskActivityImplObject(BPDSharePoint2007CollaborationTaskActivityImpl sharePoint2007CollaborationTaskActivityImplObject)
    {
        if (log.isDebugEnabled()) { log.debug("set_sharePoint2007CollaborationTaskActivityImplObject(" + sharePoint2007CollaborationTaskActivityImplObject + ")"); }
        if (this.sharePoint2007CollaborationTaskActivityImplObject != null)
        {
            this.sharePoint2007CollaborationTaskActivityImplObject.removeStructureChangeListener(this);
            this.sharePoint2007CollaborationTaskActivityImplObject.removePropertyChangeListener(this);
        }
        this.sharePoint2007CollaborationTaskActivityImplObject = sharePoint2007CollaborationTaskActivityImplObject;
        if (this.sharePoint2007CollaborationTaskActivityImplObject != null)
        {
            this.sharePoint2007CollaborationTaskActivityImplObject.addStructureChangeListener(this);
            this.sharePoint2007CollaborationTaskActivityImplObject.addPropertyChangeListener(this);
        }
        // The whole SharePoint section is visible only while this object is bound. Null hides it.
        if (this.sharePoint2007CollaborationTaskActivityImplObject == null)
        {
            getspSection().setVisible(false);
        }
        else
        {
            getspSection().setVisible(true);
        }
        // All four SharePoint editors are rebound to the new object. A null object clears each of
        // them.
        if (_spInviteeList != null)
        {
            _spInviteeList.setData(sharePoint2007CollaborationTaskActivityImplObject);
        }
        if (_spForumName != null)
        {
            _spForumName.setData(sharePoint2007CollaborationTaskActivityImplObject);
        }
        if (_spThreadTitle != null)
        {
            _spThreadTitle.setData(sharePoint2007CollaborationTaskActivityImplObject);
        }
        if (_spThreadDescription != null)
        {
            _spThreadDescription.setData(sharePoint2007CollaborationTaskActivityImplObject);
        }
    }

    /**
     * Applies the enabled state to the four SharePoint editors together.
     */
    public void updateAll_sharePoint2007CollaborationTaskActivityImplObject(boolean enabled)
    {
        _sharePoint2007CollaborationTaskActivityImplObjectEnabled = enabled;
        if (_spInviteeList != null)
        {
            _spInviteeList.setEnabled(enabled);
        }
        if (_spForumName != null)
        {
            _spForumName.setEnabled(enabled);
        }
        if (_spThreadTitle != null)
        {
            _spThreadTitle.setEnabled(enabled);
        }
        if (_spThreadDescription != null)
        {
            _spThreadDescription.setEnabled(enabled);
        }
    }

    /**
     * Binds the metric settings to the two "use default" editors. Callers must be on the UI
     * thread.
     */
    @UIThread
    protected void set_explicitMetricSettings(SingleMetricSettings explicitMetricSettings)
    {
        if (log.isDebugEnabled()) { log.debug("set_explicitMetricSettings(" + explicitMetricSettings + ")"); }
        // The view unregisters from the previous settings object before the field is replaced, so
        // change events only arrive from the current one.
        if (this.explicitMetricSettings != null)
        {
            this.explicitMetricSettings.removeStructureChangeListener(this);
            this.explicitMetricSettings.removePropertyChangeListener(this);
        }
        this.explicitMetricSettings = explicitMetricSettings;
        if (this.explicitMetricSettings != null)
        {
            this.explicitMetricSettings.addStructureChangeListener(this);
            this.explicitMetricSettings.addPropertyChangeListener(this);
        }
        if (this.explicitMetricSettings == null)
        {
        }
        else
        {
        }
        // Both editors receive the new settings, or null, so neither of them keeps showing data
        // from the previous settings object.
        if (_useDefaultAssignments != null)
        {
            _useDefaultAssignments.setData(explicitMetricSettings);
        }
        if (_useDefaultThresholds != null)
        {
            _useDefaultThresholds.setData(explicitMetricSettings);
        }
    }

}
