/*
 * Turns edits made in a layout's property view into ChangePropertyOperation objects.
 * addViewListeners subscribes this controller to the view's property, editor and list events. Each
 * propertyChange goes to propertyHasChanged, which matches the editor by name, passes both values
 * through that property's convert hook and hands the operation to performOperation. set_layout
 * keeps the bound Layout and pushes it into the view; list requests are only logged.
 */
package com.alvilin.client.ae.forms.resource.autogen;

import com.gartaro.annotation.UIThread;
import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.core.operations.ChangePropertyOperation;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyListEvent;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyListEventListener;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyView;
import com.alvilin.client.ae.forms.resource.AbstractResourceEditor;
import com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor;
import com.alvilin.client.persistence.Layout;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import org.apache.log4j.Logger;

/**
 * This is an abstract controller class generated for the ScoreboardLayout.
 */
public abstract class ScoreboardLayoutEditorControllerAG extends AbstractResourceEditor
        implements PropertyChangeListener,
        PropertyListEventListener
 {

    private static final Logger log = Logger.getLogger(ScoreboardLayoutEditorControllerAG.class);

    /**
     * The layout currently shown; set by set_layout, which setBeans also calls.
     */
    protected Layout layout;

    /**
     * Compared with TWPropertyEditor.getName() in propertyHasChanged.
     */
    protected static final String EDITOR_NAME = "name";
    protected static final String EDITOR_GUID = "guid";
    protected static final String EDITOR_LASTMODIFIED = "lastModified";
    protected static final String EDITOR_DESCRIPTION = "description";
    protected static final String EDITOR_REPORTCOUNT = "reportCount";
    protected static final String EDITOR_IMAGEURL = "imageUrl";
    protected static final String EDITOR_LAYOUTDATA = "layoutData";

    protected void propertyHasChanged(TWPropertyEditor editor, Object oldValue, Object newValue) {
	// The names differ, so at most one branch builds the operation. It targets the editor's bound
	// data and property name. Example: an editor named "guid" with property name "guid" that
	// changes from "a" to "b" yields an operation that sets guid on its data from "a" to "b",
	// after convertguidValue. An unknown name or a null property name leaves command null and only
	// logs a warning.
	ChangePropertyOperation command = null;
	if (log.isDebugEnabled()) {
	    log.debug("propertyHasChanged " + editor.getName() + " oldValue=" + oldValue + ", newValue=" + newValue);
	}
	// Any failure while building or performing the operation goes to the plugin's exception
	// handler, not to the caller.
	try {
	    if (EDITOR_NAME.equals(editor.getName()) && editor.getPropertyName()!=null) {

	        oldValue = convertnameValue(oldValue);
	        newValue = convertnameValue(newValue);

		command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
	    }
	    if (EDITOR_GUID.equals(editor.getName()) && editor.getPropertyName()!=null) {

	        oldValue = convertguidValue(oldValue);
	        newValue = convertguidValue(newValue);

		command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
	    }
	    if (EDITOR_LASTMODIFIED.equals(editor.getName()) && editor.getPropertyName()!=null) {

	        oldValue = convertlastModifiedValue(oldValue);
	        newValue = convertlastModifiedValue(newValue);

		command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
	    }
	    if (EDITOR_DESCRIPTION.equals(editor.getName()) && editor.getPropertyName()!=null) {

	        oldValue = convertdescriptionValue(oldValue);
	        newValue = convertdescriptionValue(newValue);

		command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
	    }
	    if (EDITOR_REPORTCOUNT.equals(editor.getName()) && editor.getPropertyName()!=null) {

	        oldValue = convertreportCountValue(oldValue);
	        newValue = convertreportCountValue(newValue);

		command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
	    }
	    if (EDITOR_IMAGEURL.equals(editor.getName()) && editor.getPropertyName()!=null) {

	        oldValue = convertimageUrlValue(oldValue);
	        newValue = convertimageUrlValue(newValue);

		command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
	    }
	    if (EDITOR_LAYOUTDATA.equals(editor.getName()) && editor.getPropertyName()!=null) {

	        oldValue = convertlayoutDataValue(oldValue);
	        newValue = convertlayoutDataValue(newValue);

		command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
	    }
	    if (command != null) {
		performOperation(command);
	    } else {
		log.warn("propertyHasChanged received change from editor " + editor.getName() + " that it is not prepared to handle");
	    }
	} catch (Exception e) {
	    AEPlugin.getAEPlugin().handleException(e);
	}
    }

    /**
     * One hook per editor, applied to both the old and the new value; each returns its argument
     * unchanged unless overridden.
     */
    protected Object convertnameValue(Object value) {
        return value;
    }
    protected Object convertguidValue(Object value) {
        return value;
    }
    protected Object convertlastModifiedValue(Object value) {
        return value;
    }
    protected Object convertdescriptionValue(Object value) {
        return value;
    }
    protected Object convertreportCountValue(Object value) {
        return value;
    }
    protected Object convertimageUrlValue(Object value) {
        return value;
    }
    protected Object convertlayoutDataValue(Object value) {
        return value;
    }

    /**
     * The view that addViewListeners and set_layout work on.
     */
    protected abstract PropertyView getPropertyView();

    @UIThread
    @Override
    protected void addViewListeners() {
        // This controller receives value changes, editor events and list requests from the view.
        getPropertyView().addPropertyChangeListener(this);
        getPropertyView().addPropertyEditorEventListener(this);
        getPropertyView().addPropertyListEventListener(this);
    }

    /**
     * A layout bound by the base editor goes through set_layout.
     */
    @Override
    protected void setBeans(Layout layout) {
	set_layout(layout);
    }

    /**
     * Requires the property view to be a ScoreboardLayoutEditorViewAG, or the cast fails.
     */
    @UIThread
    @Override
    public void set_layout(Layout layout) {
        this.layout = layout;
	((ScoreboardLayoutEditorViewAG)getPropertyView()).set_layout(layout);
    }

    /**
     * Assumes every event comes from a property editor; the cast fails for any other source.
     */
    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        TWPropertyEditor source = (TWPropertyEditor) evt.getSource();
        Object oldValue = evt.getOldValue();
        Object newValue = evt.getNewValue();
        propertyHasChanged(source, oldValue, newValue);
    }


    /**
     * Add, remove and move requests for list members are only logged.
     */
    public void propertyMemberAddRequested(PropertyListEvent event) {
        if (log.isDebugEnabled()) {
            log.debug("propertyMemberAddRequested(" + event + ")");
        }
    }

    public void propertyMemberRemoveRequested(PropertyListEvent event) {
        if (log.isDebugEnabled()) {
            log.debug("propertyMemberRemoveRequested(" + event + ")");
        }
    }

    public void propertyMemberMoveDownRequested(PropertyListEvent event) {
        if (log.isDebugEnabled()) {
            log.debug("propertyMemberMoveDownRequested(" + event + ")");
        }
    }

    public void propertyMemberMoveUpRequested(PropertyListEvent event) {
        if (log.isDebugEnabled()) {
            log.debug("propertyMemberMoveUpRequested(" + event + ")");
        }
    }


    /**
     * The model object behind a property is the data bound to its editor.
     */
    public Object getPropertyModelObject(TWPropertyEditor property) {
	return property.getData();
    }
}
