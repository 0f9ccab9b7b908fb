/*
 * Turns edits on the send-task property tab into undoable commands, all run through
 * getEditor().executeCommand, and manages the tab's view and attachment rows. getView builds the
 * view once and wires its listeners. setModel unwraps the service item to its TaskSender, binds
 * it, and disables the action control for alert and help-request actions. Because setModel reaches
 * into view for those two actions, getView must have run before setModel is called with such a
 * sender.
 */
package com.alvilin.client.ae.sm.forms.service.propertysheet.sendtask;

import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.forms.bpd.command.ChangePropertyCommand;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyView;
import com.alvilin.client.ae.forms.service.propertysheet.autogen.SendTaskImplTabControllerAG;
import com.alvilin.client.ae.sm.forms.service.propertysheet.sendtask.commands.ChangeSendTaskDueDatePropertyCommand;
import com.alvilin.client.ae.sm.forms.service.propertysheet.sendtask.editors.SendTaskDueDateEditor;
import com.alvilin.client.ae.widgets.complex.ImageHyperlinkFacade;
import com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor;
import com.alvilin.client.persistence.TWProcessItem;
import com.alvilin.client.persistence.common.TWModelObject;
import com.alvilin.component.common.ServiceItemAE;
import com.alvilin.component.tasksender.persistence.TaskSender;
import com.alvilin.component.tasksender.persistence.TaskSenderFile;
import com.alvilin.core.SequenceComparator;

import org.apache.log4j.Logger;
import org.eclipse.gef.commands.Command;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.forms.events.HyperlinkAdapter;
import org.eclipse.ui.forms.events.HyperlinkEvent;

public class SendTaskImplTabController extends SendTaskImplTabControllerAG {

    private static final Logger logger = Logger.getLogger(SendTaskImplTabController.class);
   
    private SendTaskImplTabView view; // strong Ref
    private TWModelObject model; // strong Ref
     
    @Override
    protected void propertyHasChanged(TWPropertyEditor editor, Object oldValue, Object newValue) {
    // The due date editor gets a dedicated command, which casts both values to DueDateData. Any
    // other editor falls back to a generic ChangePropertyCommand keyed by the editor's property
    // name on the model object the base class resolves.
    if ("dueDate".equals(editor.getName()))
    {
        getEditor().executeCommand(
            new ChangeSendTaskDueDatePropertyCommand(taskSender,
                (SendTaskDueDateEditor.DueDateData) oldValue,
                (SendTaskDueDateEditor.DueDateData) newValue));
    }
    else
    {
        getEditor().executeCommand(
            new ChangePropertyCommand(getPropertyModelObject(editor),
                editor.getPropertyName(), oldValue, newValue));
    }
    }
 
    @Override
    protected PropertyView getPropertyView() {
        return view;
    }   
    
    
    public void doDispose() {
        if(view != null) {
            view.dispose();
        }
    }
    
    public void setModel(Object model) {
        if(logger.isDebugEnabled()) {
            logger.debug("setModel(" + model + ")");
        }
        // The cast chain requires a ServiceItemAE whose model is a TWProcessItem holding a
        // TaskSender; anything else throws ClassCastException. The check below reads the inherited
        // taskSender field, relying on setBeans having filled it.
        this.model = ((ServiceItemAE)model).getServiceItemModel(); 
        setBeans((TaskSender)((TWProcessItem)this.model).getTWComponentPO());
   
        // getAction must not be null here, or equals throws.
        if ( taskSender.getAction().equals( TaskSender.ACTION_ALERT ) ||
             taskSender.getAction().equals( TaskSender.ACTION_HELP_REQUEST)
           )
        {
         view.getAction().setEnabled(false);
        }

    }

    public Control getView(Composite parent, TWToolkit toolkit) {
        // The view is built only on the first call; later calls ignore parent and return the same
        // control.
        if(view == null) {
            view = new SendTaskImplTabView(toolkit);
            view.setAdapter(this);
            view.createControl(parent);
            // Listener wiring reads the add-file link from the view, so it runs after
            // createControl.
            addViewListeners();
        }
        return view.getControl();
    }
    
    
    @Override
    protected void addViewListeners() {
        super.addViewListeners();
        ImageHyperlinkFacade fileLink = view.getAddFileLink();
        fileLink.addHyperlinkListener(new HyperlinkAdapter() {
            public void linkActivated(HyperlinkEvent e) {
                getEditor().executeCommand(new Command() {
                    // The file is kept in the command so undo and redo act on the instance created
                    // in execute, not on a fresh one.
                    private TaskSenderFile file;
                    @Override
                    public void execute() {
                        file = taskSender.addTaskSenderFile();
                        // The sequence number is taken from the sender's current file list, so
                        // each new attachment is placed after the existing ones.
                        file.setSeq(SequenceComparator.getNextSequenceNumber(taskSender.getTaskSenderFiles()));
                        file.setFileName("");
                        view.createNewTaskSenderFilesRow(file);
                    }
                    @Override
                    public void undo() {
                        taskSender.removeTaskSenderFile(file);
                        view.removeTaskSenderFilesRow(file);
                    }
                    @Override
                    public void redo() {
                        // Redo re-adds the same object, keeping its sequence number and any file
                        // name typed in after the first execute.
                        taskSender.addTaskSenderFile(file);
                        view.createNewTaskSenderFilesRow(file);
                    }
                });
            }
        });
    }

    @Override
    protected TaskSenderFile internalCreateNewTaskSenderFilesRow() {
        return null;
    }

    @Override
    protected void internalRemoveTaskSenderFilesRow(final TaskSenderFile row) {
        // There is no redo override, so GEF's default redo calls execute and removes the same row
        // again. Undo restores that exact row object to both the sender and the table.
        getEditor().executeCommand(new Command() {
            @Override
            public void execute() {
                taskSender.removeTaskSenderFile(row);
                view.removeTaskSenderFilesRow(row);
            }
            @Override
            public void undo() {
                taskSender.addTaskSenderFile(row);
                view.createNewTaskSenderFilesRow(row);
            }           
        });
    }
}
