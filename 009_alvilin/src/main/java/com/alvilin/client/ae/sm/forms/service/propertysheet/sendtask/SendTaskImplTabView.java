/*
 * Builds the send-task tab's widgets and adds an add-file hyperlink to the attachments section
 * header. It keeps control enablement in step with the bound TaskSender. Enablement is recomputed
 * whenever a sender is bound and whenever the sender reports an "action" or "isSendOtherTask"
 * change. Adding or removing an attachment row also refreshes the files table.
 */
package com.alvilin.client.ae.sm.forms.service.propertysheet.sendtask;

import com.alvilin.client.ae.AEConstants;
import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyView;
import com.alvilin.client.ae.forms.service.propertysheet.autogen.SendTaskImplTabViewAG;
import com.alvilin.client.ae.widgets.complex.ImageHyperlinkFacade;
import com.alvilin.client.persistence.common.TWModelObject;
import com.alvilin.component.tasksender.persistence.TaskSender;
import com.alvilin.component.tasksender.persistence.TaskSenderFile;

import java.beans.PropertyChangeEvent;

import org.eclipse.swt.widgets.Composite;

public class SendTaskImplTabView extends SendTaskImplTabViewAG implements PropertyView {
    private TWToolkit toolkit;
    private ImageHyperlinkFacade addFileLink;

    public SendTaskImplTabView(TWToolkit twtoolkit) {
        super(twtoolkit);
        toolkit = twtoolkit;
    }

    @Override
    protected void set_taskSender(TaskSender taskSender) {
        super.set_taskSender(taskSender);
        // Recomputing here makes a freshly bound sender's action take effect without waiting for a
        // property event.
        updateActionEnablement();
    }
    
    
    @Override
    public void postInitGUI(Composite parent) {
        super.postInitGUI(parent);
        // This runs after super.postInitGUI, so the attachments text client it is placed in
        // already exists.
        addFileLink = new ImageHyperlinkFacade(toolkit.createImageHyperlink(getAttachmentsTextClient(), 0));
        addFileLink.setImage(AEPlugin.getAEPlugin().getImage(AEConstants.IMAGE_COMMON_ADD_16x16));
        addFileLink.setToolTipText("Add a new file attachement");
        addCustomFacade(addFileLink);
    }

    public ImageHyperlinkFacade getAddFileLink() {
        return addFileLink;
    }
    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        super.propertyChange(evt);
        // Events from any other source get only the base handling.
        if (evt.getSource() instanceof TaskSender) {
            if ("action".equals(evt.getPropertyName())) {
                updateActionEnablement();
            }
            if ("isSendOtherTask".equals(evt.getPropertyName())) {
                updateSendOtherTaskEnablement();
            }
            if ("isOriginalDateKept".equals(evt.getPropertyName())) {
            }
        }
    }
    
    protected void updateActionEnablement() {
        // These guards make the method a no-op before a sender is bound or after the widgets are
        // disposed, so late property events never touch disposed SWT controls.
        if (taskSender == null) return;
        if (this.getSendToListAsString().getControl().isDisposed()) return;
        taskSender.getAction().equals(TaskSender.ACTION_REPLY);
        // Example: with ACTION_NEW_TASK or ACTION_FORWARD, every control is enabled. With
        // ACTION_USER_FORWARD_TASK, only recipients and subject are evaluated, and both come out
        // disabled, as do priority, message and due date. With any other action, recipients and
        // subject are disabled while priority, message and due date stay enabled.
        boolean isForward = taskSender.getAction().equals(TaskSender.ACTION_FORWARD);
        boolean isUserForwardTask = taskSender.getAction().equals(TaskSender.ACTION_USER_FORWARD_TASK);
        boolean isNewTask = taskSender.getAction().equals(TaskSender.ACTION_NEW_TASK); 

        getSendToListAsString().setEnabled((isNewTask || isForward));
        getPriority().setEnabled(!isUserForwardTask);
        getSubject().setEnabled(isNewTask || isForward);
        getMessage().setEnabled(!isUserForwardTask);
        getDueDate().setEnabled(!isUserForwardTask);
        // The send-other controls also depend on the action, so they are refreshed here too.
        updateSendOtherTaskEnablement();
    }
    
    protected void updateSendOtherTaskEnablement() {
        if (taskSender == null) return;
        if (this.getOtherTaskId().getControl().isDisposed()) return;
        boolean isUserForwardTask = taskSender.getAction().equals(TaskSender.ACTION_USER_FORWARD_TASK);
        getIsSendOtherTask().setEnabled(!isUserForwardTask);
        // The task id is editable only when the flag is set and the action is not user-forward.
        // For example, a forward with the flag cleared enables the checkbox but keeps the id
        // disabled.
        getOtherTaskId().setEnabled(taskSender.getIsSendOtherTask() && !isUserForwardTask);
    }
    @Override
    protected void dispatchObjectAdded(TWModelObject modelObject) {
    }

    @Override
    protected void dispatchObjectRemoved(TWModelObject modelObject) {
    }
    @Override
    public int createNewTaskSenderFilesRow(TaskSenderFile bean) {
        int rc = super.createNewTaskSenderFilesRow(bean);
        // The files table is refreshed after every row insertion; the base method's return code is
        // passed through unchanged.
        updateTaskSenderFilesTableAfterRowChange();
        return rc;
    }
    @Override
    public void removeTaskSenderFilesRow(TWModelObject modelObject) {
        super.removeTaskSenderFilesRow(modelObject);
        updateTaskSenderFilesTableAfterRowChange();
    }
}
