/*
 * Shows and edits the auto-tracked fields of a diagram's default pool on the tracking page of the
 * multi-page BPD editor. Adding or removing a row changes the pool directly through
 * TrackedFieldHelper and marks the editor dirty. A change to a single field's property runs as a
 * ChangePropertyCommand instead. Cut, copy and paste go through a support object that
 * setMPBPDEditor builds, and getAdapter exposes both the editor and this controller. So
 * setMPBPDEditor must come before the action calls, and getView before setModel.
 */
package com.alvilin.client.ae.forms.bpd.editorpages;

import com.alvilin.bpd.model.bpmn.BpmnException;
import com.alvilin.bpd.model.impl.BPDPoolImpl;
import com.alvilin.bpd.model.impl.BPDTrackedFieldImpl;
import com.alvilin.bpd.model.runtime.BPDTrackedField;
import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.forms.bpd.MPBPDEditor;
import com.alvilin.client.ae.forms.bpd.command.ChangePropertyCommand;
import com.alvilin.client.ae.forms.bpd.propertysheet.autogen.BPDTrackingEditorPageControllerAG;
import com.alvilin.client.ae.forms.bpd.propertysheet.controllers.util.TrackedFieldHelper;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyController;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyView;
import com.alvilin.client.ae.widgets.TWEditor;
import com.alvilin.client.ae.widgets.propertyeditors.PropertyTextActionSupport;
import com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.TWPropertyTextAction;

import org.apache.log4j.Logger;
import org.eclipse.jface.action.IAction;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * Controller of the tracking page of the BPD editor; its model is the diagram's default pool,
 * whose auto-tracked fields the page lists.
 */
public class BPDTrackingPageController extends BPDTrackingEditorPageControllerAG implements PropertyController
{
    private static final Logger logger = Logger.getLogger(BPDTrackingPageController.class);

    /** Name given to a new tracked field; the helper makes it unique in the pool. */
    private static final String NEW_TRACKED_FIELD_NAME = "trackedField";

    private BPDTrackingPageView view;
    /**
     * Kept only so that getAdapter can return it for a TWEditor lookup.
     */
    private MPBPDEditor mpeditor;
    /**
     * Null until setMPBPDEditor runs; getAction, getActiveField, setActiveField and
     * updateEnablement all delegate to it.
     */
    private TWPropertyTextAction actionSupport;

    /**
     * Cut, copy and paste of this page's fields go through the editor's actions for the
     * "Tracking" page.
     */
    public void setMPBPDEditor(MPBPDEditor editor)
    {
        mpeditor = editor;
        actionSupport = new PropertyTextActionSupport(editor.getMultiPageActionHelper(), "Tracking");
    }

    public Control getView(Composite parent, TWToolkit toolkit)
    {
        if (view == null)
        {
            view = new BPDTrackingPageView(toolkit);
            view.setAdapter(this);
            view.createControl(parent);
            addViewListeners();
        }
        return view.getControl();
    }

    public void setModel(Object newModel)
    {
        // No model field is kept here, so getModel returns the base class's poolObject; a model
        // other than a pool fails the cast.
        setBeans((BPDPoolImpl) newModel);
        view.updateUI();
    }

    public Object getModel()
    {
        return poolObject;
    }

    public String getActiveTab()
    {
        return null;
    }

    public void setActiveTabIfExist(String tab)
    {
    }

    /**
     * A new row is an empty string field; an empty field already in the pool is reused instead of
     * adding a second one.
     */
    protected BPDTrackedFieldImpl internalCreateNewTrackedFieldsRow()
    {
        try
        {
            // Passes the pool, the base name, the string type and an empty initial value; the
            // helper may throw BpmnException.
            BPDTrackedFieldImpl field = TrackedFieldHelper.startTracking(poolObject, NEW_TRACKED_FIELD_NAME, BPDTrackedField.STRING_TYPE, "");
            // The row is added without a command, so the editor is flagged dirty directly here.
            getEditor().setDirty(true);
            return field;
        }
        catch (BpmnException e)
        {
            // The failure is reported through the plugin, and no row is returned to the caller.
            AEPlugin.getAEPlugin().handleException(e);
            return null;
        }
    }

    protected void internalRemoveTrackedFieldsRow(BPDTrackedFieldImpl objectToRemove)
    {
        // Removal also runs without a command, so it marks the editor dirty the same way as
        // creation.
        TrackedFieldHelper.removeTracking(objectToRemove);
        getEditor().setDirty(true);
    }

    protected void propertyHasChanged(TWPropertyEditor editor, Object oldValue, Object newValue)
    {
        if (logger.isDebugEnabled())
            logger.debug("propertyHasChanged(), editor = " + editor.getName() + ", " + oldValue + " => " + newValue);
        // Only an edit that has both a model object and a property name becomes a command.
        if (getPropertyModelObject(editor) != null && editor.getPropertyName() != null)
            getEditor().executeCommand(new ChangePropertyCommand(getPropertyModelObject(editor), editor.getPropertyName(), oldValue, newValue));
    }

    protected PropertyView getPropertyView()
    {
        return view;
    }

    public void doDispose()
    {
        // There is nothing to dispose if the page was never shown.
        if (view != null)
            view.dispose();
    }

    public IAction getAction(int operation)
    {
        // Requires setMPBPDEditor to have run first; the operation code is passed through
        // unchanged.
        return actionSupport.getAction(operation);
    }

    public Object getActiveField()
    {
        return actionSupport.getActiveField();
    }

    public void setActiveField(Object activeField)
    {
        actionSupport.setActiveField(activeField);
    }

    public void updateEnablement()
    {
        actionSupport.updateEnablement();
    }

    public Object getAdapter(Class adapter)
    {
        // A TWEditor lookup returns the multi-page editor, a TWPropertyTextAction lookup returns
        // this controller, and any other class returns null.
        if (adapter == TWEditor.class)
            return mpeditor;
        else if (adapter == TWPropertyTextAction.class)
            return this;
        return null;
    }
}
