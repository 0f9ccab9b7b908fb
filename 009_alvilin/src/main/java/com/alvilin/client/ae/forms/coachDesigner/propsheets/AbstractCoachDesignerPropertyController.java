package com.alvilin.client.ae.forms.coachDesigner.propsheets;

import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.forms.coachDesigner.CoachDesignerModel;
import com.alvilin.client.ae.util.SaveObjectEvent;
import com.alvilin.client.ae.util.SaveObjectEventListener;
import com.alvilin.client.ae.widgets.propertyeditors.InputRejectedPropertyEditorEvent;
import com.alvilin.client.ae.widgets.propertyeditors.PropertyEditorEvent;
import com.alvilin.client.ae.widgets.propertyeditors.PropertyEditorEventListener;
import com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor;
import com.alvilin.client.persistence.TWProcess;

import java.beans.Statement;

import org.apache.log4j.Logger;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.commands.operations.IUndoableOperation;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.swt.widgets.Composite;

public abstract class AbstractCoachDesignerPropertyController implements PropertyEditorEventListener, SaveObjectEventListener {
    private static final Logger logger = Logger.getLogger(AbstractCoachDesignerPropertyController.class);

    protected CoachDesignerModel coachDesignerModel;

    protected TWPropertyEditor currentOpenEditor;

    public abstract void setModel(Object model);

    public abstract Object getModel();

    public abstract void createView(Composite parent);

    /**
     * Called by derived classes to copy the data in the property editor to the matching property of the caller.  This method
     * invokes the caller's setter for the property by reflection and then refreshes the object model.
     */
    protected void changeBeanProperty(TWPropertyEditor editor, Object caller, Object newValue, Object oldValue) {
        if (logger.isDebugEnabled()) {
            logger.debug("changeBeanProperty(), editor=" + editor);
        }
        try {
            // The setter is the public one-argument method of that name that takes newValue, as
            // java.beans resolves it: a null newValue, a primitive parameter (newValue boxed) or a
            // supertype parameter all match. A failure is reported, and the model is not refreshed.
            new Statement(caller, getMethodName(editor), new Object[]{newValue}).execute();
        } catch (Exception e) {
            AEPlugin.getAEPlugin().handleException(e);
            return;
        }
        refreshObjectModel();
    }

    public void refreshObjectModel() {
    }

    /**
     * Drops everything up to the first underscore, unless the underscore is the first character,
     * then capitalises the rest. For example, "ctl_label" gives "setLabel" and "name" gives
     * "setName". An empty name or trailing underscore throws.
     */
    private String getMethodName(TWPropertyEditor editor) {
        String name = editor.getName();
        if (name.indexOf('_') > 0) {
            name = name.substring(name.indexOf('_') + 1);
        }
        return "set" + name.substring(0, 1).toUpperCase() + name.substring(1);
    }

    public abstract void doDispose();

    public final void dispose() {
        doDispose();
    }

    protected TWProcess getService() {
        // Throws if setCoachDesignerModel was never called.
        return coachDesignerModel.getService();
    }

    public void setCoachDesignerModel(CoachDesignerModel coachDesignerModel) {
        this.coachDesignerModel = coachDesignerModel;
    }

    public void beforeSave(SaveObjectEvent event) {
        if (logger.isDebugEnabled()) {
            logger.debug("beforeSave(), currentOpenEditor=" + currentOpenEditor);
        }
        if (currentOpenEditor != null) {
            currentOpenEditor = null;
        }
    }


    public void afterSave(SaveObjectEvent event) {
    }

    /* Note:  The editor that started editing becomes the currentOpenEditor, replacing any other editor
     * that was still open.  It is cleared again by an endedEditing event or by a beforeSave event.
    */
    public void startedEditing(PropertyEditorEvent event) {

        if (logger.isDebugEnabled()) {
            logger.debug("startedEditing(" + event.getEditor() + "), currentOpenEditor=" + currentOpenEditor);

        }

        // A different editor starting replaces the one recorded. The same editor starting again is
        // simply kept.
        if (currentOpenEditor != null && currentOpenEditor != event.getEditor()) {
            TWPropertyEditor tmp = currentOpenEditor;
            currentOpenEditor = null;
        }
        currentOpenEditor = event.getEditor();
    }

    public void endedEditing(PropertyEditorEvent event) {
        if (logger.isDebugEnabled()) {
            logger.debug("endedEditing(" + event.getEditor() + "), currentOpenEditor=" + currentOpenEditor);
        }
        if (currentOpenEditor != null) {
            TWPropertyEditor tmp = currentOpenEditor;
            currentOpenEditor = null;
        }
    }

    public void inputRejected(InputRejectedPropertyEditorEvent event) {
    }

    public void propertyEditorFocusLost(PropertyEditorEvent event) {
    }

    public IStatus performOperation(IUndoableOperation operation, IAdaptable info) throws ExecutionException {
        // Operations are not supported here. Both overloads always throw.
        throw new ExecutionException("Not IMplemented", null);

    }

    public IStatus performOperation(IUndoableOperation operation) throws ExecutionException {
        throw new ExecutionException("Not IMplemented", null);
    }
}
