/*
 * Keeps the Modify Task modifications tab in step with its task action model. The controls for
 * each kind of modification are enabled from their "active" flags. Only the section for the
 * modification selected in the list is shown. reflectModelChange re-applies every enabled state
 * from the current model values, and initialize registers listeners that re-apply one part at a
 * time as single values change. set_taskAction and cleanup attach and detach one shared listener
 * on the task action, which refreshes the modification list whenever the model changes.
 */
package com.alvilin.client.ae.sm.forms.service.propertysheet.modifytask;

import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyView;
import com.alvilin.client.ae.forms.service.propertysheet.autogen.ModifyTaskModificationsTabViewAG;
import com.alvilin.client.ae.sm.forms.service.propertysheet.modifytask.modifications.DueDateModification;
import com.alvilin.client.ae.sm.forms.service.propertysheet.modifytask.modifications.NarrativeModification;
import com.alvilin.client.ae.sm.forms.service.propertysheet.modifytask.modifications.PriorityModification;
import com.alvilin.client.ae.sm.forms.service.propertysheet.modifytask.modifications.ReassignModification;
import com.alvilin.client.ae.sm.forms.service.propertysheet.modifytask.modifications.StatusModification;
import com.alvilin.client.ae.sm.forms.service.propertysheet.modifytask.modifications.SubjectModification;
import com.alvilin.client.ae.sm.forms.service.propertysheet.modifytask.modifications.TaskModification;
import com.alvilin.client.ae.widgets.propertyeditors.bpd.PriorityEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.ObjectListEditor;
import com.alvilin.component.taskaction.persistence.TaskAction;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.math.BigDecimal;

import org.apache.log4j.Logger;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;

public class ModifyTaskModificationsTabView extends ModifyTaskModificationsTabViewAG implements PropertyView
{
    private static final Logger logger = Logger.getLogger(ModifyTaskModificationsTabView.class);
    /**
     * Codes for the unit of a due-date increment: 1 is months, 2 days, 3 hours and 4 minutes.
     */
    public static final BigDecimal DUE_DATE_INCR_TYPE_MONTHS = BigDecimal.valueOf(1L);
    public static final BigDecimal DUE_DATE_INCR_TYPE_DAYS = BigDecimal.valueOf(2L);
    public static final BigDecimal DUE_DATE_INCR_TYPE_HOURS = BigDecimal.valueOf(3L);
    public static final BigDecimal DUE_DATE_INCR_TYPE_MINUTES = BigDecimal.valueOf(4L);

    public ModifyTaskModificationsTabView(TWToolkit twtoolkit)
    {
        super(twtoolkit);
    }

    /**
     * Boolean.TRUE.equals treats a null flag as false, so this can run before the flags are set.
     * The priority editor goes into mode 1 only when the model has no new priority id, and into
     * mode 0 otherwise.
     */
    public void reflectModelChange()
    {
        updateSectionVisibility();
        setReassignEnabled(Boolean.TRUE.equals(getIsReassignActive().getValue()));
        setStatusEnabled(Boolean.TRUE.equals(getIsChangeStatusActive().getValue()));
        // taskAction is the inherited model field and must be non-null here, since it is
        // dereferenced.
        setPriorityEnabled(Boolean.TRUE.equals(getIsPriorityActive().getValue()), taskAction.getNewPriorityId() == null);
        setSubjectEnabled(Boolean.TRUE.equals(getIsSubjectActive().getValue()));
        setNarrativeEnabled(Boolean.TRUE.equals(getIsNarrativeActive().getValue()));
        setOtherTaskIdEnabled(Boolean.TRUE.equals(getIsActionOtherTask().getValue()));
        setDueDateEnabled(Boolean.TRUE.equals(getCanChangeDueDate().getValue()));
        // Visibility is applied after the enabled states, and it finishes with a layout of the
        // due-date section.
        setDueDateFieldVisiblity(getDueInOption().getValue());
    }

    /**
     * Shows the right section for the initial selection before any listener exists, then wires one
     * listener per control or flag.
     */
    public void initialize()
    {
        updateSectionVisibility();
        ((ObjectListEditor) getAllModifications()).addSelectionChangedListener(new ISelectionChangedListener()
        {
            public void selectionChanged(SelectionChangedEvent event)
            {
                if(logger.isDebugEnabled())
                    logger.debug("selection changed: " + event.getSelection());
                // A null selection hides every section, because instanceof is false for null.
                updateSectionVisibility();
                updateModifyTaskModificationsPageUI();
            }
        });
        getNewStatus().addPropertyChangeListener(new PropertyChangeListener()
        {
            public void propertyChange(PropertyChangeEvent evt)
            {
                // A change of status value re-applies the status enabled state from its active
                // flag.
                setStatusEnabled(Boolean.TRUE.equals(getIsChangeStatusActive().getValue()));
            }
        });
        getNewPriority().addPropertyChangeListener(new PropertyChangeListener()
        {
            public void propertyChange(PropertyChangeEvent evt)
            {
                // The new value is a PriorityEditor.PriorityData. Mode 1 is chosen when its
                // priority type equals 1. Any other kind of value leaves scriptEnabled at true,
                // which also gives mode 1.
                boolean isActive = Boolean.TRUE.equals(getIsPriorityActive().getValue());
                Object value = evt.getNewValue();
                boolean scriptEnabled = true;
                if(value instanceof PriorityEditor.PriorityData)
                {
                    PriorityEditor.PriorityData data = (PriorityEditor.PriorityData) value;
                    scriptEnabled = data.getPriorityType().equals(1);
                }
                setPriorityEnabled(isActive, scriptEnabled);
            }
        });
        getIsReassignActive().addPropertyChangeListener(new PropertyChangeListener()
        {
            public void propertyChange(PropertyChangeEvent evt)
            {
                // The new value is cast and unboxed, so these flag listeners expect a non-null
                // Boolean.
                setReassignEnabled((Boolean) evt.getNewValue());
            }
        });
        getIsChangeStatusActive().addPropertyChangeListener(new PropertyChangeListener()
        {
            public void propertyChange(PropertyChangeEvent evt)
            {
                setStatusEnabled((Boolean) evt.getNewValue());
            }
        });
        getIsPriorityActive().addPropertyChangeListener(new PropertyChangeListener()
        {
            public void propertyChange(PropertyChangeEvent evt)
            {
                // Reads the editor's current mode, so that switching the active flag on or off
                // leaves the mode as it was.
                boolean scriptEnabled = ((PriorityEditor) getNewPriority()).getCurrentMode() == 1;
                setPriorityEnabled((Boolean) evt.getNewValue(), scriptEnabled);
            }
        });
        getIsSubjectActive().addPropertyChangeListener(new PropertyChangeListener()
        {
            public void propertyChange(PropertyChangeEvent evt)
            {
                setSubjectEnabled((Boolean) evt.getNewValue());
            }
        });
        getIsNarrativeActive().addPropertyChangeListener(new PropertyChangeListener()
        {
            public void propertyChange(PropertyChangeEvent evt)
            {
                setNarrativeEnabled((Boolean) evt.getNewValue());
            }
        });
        getCanChangeDueDate().addPropertyChangeListener(new PropertyChangeListener()
        {
            public void propertyChange(PropertyChangeEvent evt)
            {
                setDueDateEnabled((Boolean) evt.getNewValue());
            }
        });
        getIsActionOtherTask().addPropertyChangeListener(new PropertyChangeListener()
        {
            public void propertyChange(PropertyChangeEvent evt)
            {
                setOtherTaskIdEnabled((Boolean) evt.getNewValue());
            }
        });
        getDueInOption().addPropertyChangeListener(new PropertyChangeListener()
        {
            public void propertyChange(PropertyChangeEvent evt)
            {
                // Fields shown by the new option are then given the enabled state of the due-date
                // flag again.
                setDueDateFieldVisiblity(evt.getNewValue());
                setDueDateEnabled(Boolean.TRUE.equals(getCanChangeDueDate().getValue()));
            }
        });
        getDueDateIncrType().addPropertyChangeListener(new PropertyChangeListener()
        {
            public void propertyChange(PropertyChangeEvent evt)
            {
                // A new increment type also re-applies the due-date enabled state.
                setDueDateEnabled(Boolean.TRUE.equals(getCanChangeDueDate().getValue()));
            }
        });
    }

    /**
     * Shared by set_taskAction and cleanup, so the same instance can be removed later. Any
     * property change on the task action refreshes the modification list, so its rows are redrawn
     * from the current model.
     */
    private final PropertyChangeListener propertyChangeListener = new PropertyChangeListener() {
        public void propertyChange(PropertyChangeEvent evt) {
            ((ObjectListEditor) getAllModifications()).refresh();
        }
    };

    public void cleanup() {
        // The listener is removed after the superclass cleanup, and only if a task action is still
        // set.
        super.cleanup();
        if (taskAction != null)
            taskAction.removePropertyChangeListener(propertyChangeListener);
    }

    /**
     * The listener is removed from the old model before the superclass replaces the field, and
     * added to the new one afterwards. Without this, a replaced model would keep refreshing this
     * view, and setting the same model twice would register the listener twice.
     */
    protected void set_taskAction(TaskAction taskAction) {
        if (this.taskAction != null)
            this.taskAction.removePropertyChangeListener(propertyChangeListener);
        super.set_taskAction(taskAction);
        if (this.taskAction != null)
            this.taskAction.addPropertyChangeListener(propertyChangeListener);
    }

    void setOtherTaskIdEnabled(boolean enabled)
    {
        getOtherTaskId().setEnabled(enabled);
    }

    void setReassignEnabled(boolean enabled)
    {
        getReassignTo().setEnabled(enabled);
    }

    void setStatusEnabled(boolean enabled)
    {
        getNewStatus().setEnabled(enabled);
    }

    /**
     * Besides enabling the editor, this sets mode 1 when scriptEnabled is true and mode 0 when it
     * is false.
     */
    void setPriorityEnabled(boolean enabled, boolean scriptEnabled)
    {
        getNewPriority().setEnabled(enabled);
        ((PriorityEditor) getNewPriority()).setCurrentMode(scriptEnabled ? 1 : 0);
    }

    void setSubjectEnabled(boolean enabled)
    {
        // The subject option and its script are enabled together.
        getSubjectOption().setEnabled(enabled);
        getSubjectScript().setEnabled(enabled);
    }

    void setNarrativeEnabled(boolean enabled)
    {
        getNarrativeOption().setEnabled(enabled);
        getNarrativeScript().setEnabled(enabled);
    }

    void setDueDateEnabled(boolean enabled)
    {
        // All five due-date controls share one enabled state, including the ignore-exception flag.
        getDueInOption().setEnabled(enabled);
        getDueDateIncrType().setEnabled(enabled);
        getDueDateIncrData().setEnabled(enabled);
        getDueDateSpecificDate().setEnabled(enabled);
        getIsIgnoreException().setEnabled(enabled);
    }

    private void setDueDateFieldVisiblity(Object newValue)
    {
        // A value that matches none of the three options leaves the fields as they are, but the
        // section is still laid out again.
        if(TaskAction.OPTION_DUE_IN_USER_TO_CHOOSE.equals(newValue))
        {
            getDueDateIncrType().setVisible(false);
            getDueDateIncrData().setVisible(false);
            getDueDateSpecificDate().setVisible(false);
        }
        else if(TaskAction.OPTION_DUE_IN_DAYS.equals(newValue))
        {
            getDueDateIncrType().setVisible(true);
            getDueDateIncrData().setVisible(true);
            getDueDateSpecificDate().setVisible(false);
        }
        else if(TaskAction.OPTION_DUE_IN_SPECIFIC_DATE.equals(newValue))
        {
            getDueDateIncrType().setVisible(false);
            getDueDateIncrData().setVisible(false);
            getDueDateSpecificDate().setVisible(true);
        }
        getDueDateModificationSection().layout();
    }

    private void updateSectionVisibility()
    {
        // The selected value must be a TaskModification or null, because it is cast before the
        // checks.
        TaskModification mod = (TaskModification) ((ObjectListEditor) getAllModifications()).getSelectedValue();
        getStatusModificationSection().setVisible(mod instanceof StatusModification);
        getPriorityModificationSection().setVisible(mod instanceof PriorityModification);
        getSubjectModificationSection().setVisible(mod instanceof SubjectModification);
        getNarrativeModificationSection().setVisible(mod instanceof NarrativeModification);
        getDueDateModificationSection().setVisible(mod instanceof DueDateModification);
        getReassignModificationSection().setVisible(mod instanceof ReassignModification);
    }
}
