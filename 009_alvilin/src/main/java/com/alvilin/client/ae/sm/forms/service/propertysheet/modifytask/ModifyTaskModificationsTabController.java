/*
 * Property sheet controller for a Modify Task item, tying its tab view to the TaskAction held by
 * the selected service item. getView builds the view once and attaches listeners that keep the
 * task action's status and priority options in step with the editors. setModel then binds a new
 * item: it resolves the TaskAction, fills in a default due time when none is set, installs the six
 * task modifications and reloads the view, so getView must have run first. Edits made in the view
 * return through propertyHasChanged as commands run on the editor, which makes them undoable.
 */
package com.alvilin.client.ae.sm.forms.service.propertysheet.modifytask;

import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.forms.bpd.command.ChangePriorityPropertyCommand;
import com.alvilin.client.ae.forms.bpd.command.ChangePropertyCommand;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyView;
import com.alvilin.client.ae.forms.service.propertysheet.autogen.ModifyTaskModificationsTabControllerAG;
import com.alvilin.client.ae.sm.forms.service.propertysheet.modifytask.modifications.DueDateModification;
import com.alvilin.client.ae.sm.forms.service.propertysheet.modifytask.modifications.NarrativeModification;
import com.alvilin.client.ae.sm.forms.service.propertysheet.modifytask.modifications.PriorityModification;
import com.alvilin.client.ae.sm.forms.service.propertysheet.modifytask.modifications.ReassignModification;
import com.alvilin.client.ae.sm.forms.service.propertysheet.modifytask.modifications.StatusModification;
import com.alvilin.client.ae.sm.forms.service.propertysheet.modifytask.modifications.SubjectModification;
import com.alvilin.client.ae.sm.forms.service.propertysheet.modifytask.modifications.TaskModification;
import com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.bpd.PriorityEditor;
import com.alvilin.client.ae.widgets.propertyeditors.bpd.PriorityEditor.PriorityData;
import com.alvilin.client.ae.widgets.propertyeditors.common.ComboPropertyEditor;
import com.alvilin.client.persistence.TWProcessItem;
import com.alvilin.client.persistence.common.TWModelObject;
import com.alvilin.component.common.ServiceItemAE;
import com.alvilin.component.taskaction.persistence.TaskAction;
import com.alvilin.utility.ThunderdomeMarker;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * Controller associated with the Modify Task Modifications Tab.
 */
public class ModifyTaskModificationsTabController extends ModifyTaskModificationsTabControllerAG {

    private static final Logger logger = Logger.getLogger(ModifyTaskModificationsTabController.class);

    private ModifyTaskModificationsTabView view;

    private TWModelObject model;
    private TaskAction taskAction;

    /**
     * Executes the command that applies a changed property value.
     *
     * @param editor   editor
     * @param oldValue old value
     * @param newValue new value
     */
    protected void propertyHasChanged(TWPropertyEditor editor, Object oldValue, Object newValue) {

        if ("newPriority".equals(editor.getName())) {
            // The priority editor is the only one whose values are PriorityData, so it gets a
            // dedicated command; every other editor goes through a generic command keyed by its
            // property name.
            getEditor().executeCommand(new ChangePriorityPropertyCommand(getPropertyModelObject(editor), (PriorityData) oldValue,
                                                                         (PriorityData) newValue));
        } else {
            getEditor().executeCommand(
                new ChangePropertyCommand(getPropertyModelObject(editor), editor.getPropertyName(), oldValue, newValue));
        }
    }

    protected PropertyView getPropertyView() {
        return view;
    }

    public void doDispose() {
        // view stays null until getView runs, so disposing an unopened tab does nothing.
        if (view != null) {
            view.dispose();
        }
    }

    /**
     * Sets the model object for this tab. The model object will be an object that implements ServiceItemAE.
     *
     * @param model the model object this controller is reflecting on.
     */
    public void setModel(Object model) {
        if (logger.isDebugEnabled()) {
            logger.debug("setModel(" + model + ")");
        }
        // The argument must implement ServiceItemAE, and its service item model must be a
        // TWProcessItem whose component is a TaskAction; any other object fails with a
        // ClassCastException.
        this.model = ((ServiceItemAE) model).getServiceItemModel();
        taskAction = (TaskAction) ((TWProcessItem) (this.model)).getTWComponentPO();

        // Sets the default due time to 18:00
        if (taskAction.getDueDateFixedData() == null || taskAction.getDueDateFixedData().trim().length() == 0) {
            // Applied when the stored value is null, empty or only whitespace; the stored text
            // includes the surrounding double quotes.
            taskAction.setDueDateFixedData("\"18:00\"");
        }

        // Modifications are installed before setBeans so the bound task action already has them;
        // view is dereferenced below, so getView must have been called first.
        initializeModificationList();
        setBeans(taskAction);
        ThunderdomeMarker.todo("THU-2384");
        view.reflectModelChange();
    }

    public Control getView(Composite parent, TWToolkit toolkit) {
        // Built only once: later calls return the existing control and ignore the parent and
        // toolkit passed in.
        if (view == null) {
            view = new ModifyTaskModificationsTabView(toolkit);
            view.setAdapter(this);
            view.createControl(parent);
            addViewListeners();
            view.initialize();
            view.getNewStatus().addPropertyChangeListener(new PropertyChangeListener() {
                public void propertyChange(PropertyChangeEvent evt) {
					// The last combo entry selects a scripted status.
					if(((ComboPropertyEditor)view.getNewStatus()).getCombo().getSelectionIndex() ==
						((ComboPropertyEditor)view.getNewStatus()).getContentProvider().getComboKeys().size()-1) {
						// With four combo keys, index 3 is the last entry and selects the script
						// option; the chosen status is cleared. Any other index only switches back
						// to the choice option and leaves the status value as it is.
						taskAction.setNewStatusOption(TaskAction.OPTION_NEW_STATUS_SCRIPT);
						taskAction.setNewStatus(null);
					}
					else {
						taskAction.setNewStatusOption(TaskAction.OPTION_NEW_STATUS_CHOICE);
					}
                }
            });
            view.getNewPriority().addPropertyChangeListener(new PropertyChangeListener() {
                public void propertyChange(PropertyChangeEvent evt) {
					// In mode 1 the custom expression becomes the priority script and the chosen
					// priority id is cleared; in any other mode the priority id is stored and the
					// script is left untouched.
					if(((PriorityEditor) view.getNewPriority()).getCurrentMode() == 1) {
						taskAction.setNewPriorityScript(((PriorityData)evt.getNewValue()).getCustomExpression());
						taskAction.setPriorityOption(TaskAction.OPTION_NEW_PRIORITY_SCRIPT);
						taskAction.setNewPriorityId(null);
					}
					else {
						taskAction.setNewPriorityId(((PriorityData)evt.getNewValue()).getPriorityId());
						taskAction.setPriorityOption(TaskAction.OPTION_NEW_PRIORITY_CHOICE);
					}
                }
            });
        }
        return view.getControl();
    }

    public Object getModel() {
        // Returns the service item model resolved in setModel, not the object that was passed to
        // it.
        return model;
    }

    /**
     * Creates the full set of modifications and hands it to the task action.
     */
    private void initializeModificationList() {
        // A fresh list is built on every setModel call, replacing whatever list the task action
        // held before.
        List<TaskModification> allModifications = new ArrayList<TaskModification>();
        allModifications.add(new ReassignModification(taskAction));
        allModifications.add(new StatusModification(taskAction));
        allModifications.add(new PriorityModification(taskAction));
        allModifications.add(new SubjectModification(taskAction));
        allModifications.add(new NarrativeModification(taskAction));
        allModifications.add(new DueDateModification(taskAction));

        taskAction.setAllModifications(allModifications);
    }
}
