/*
 * Abstract controller for the transformation editor that maps property-view edits onto
 * ChangePropertyOperation objects. Change events arrive in propertyChange once addViewListeners
 * has registered this object on the view returned by getPropertyView, and they are forwarded to
 * propertyHasChanged. That method chooses among seven per-field convert hooks by the editor's
 * name, converts the old and new values, and performs the resulting operation on the editor's data
 * object. setBeans keeps the Layout and LayoutParam in fields and mirrors them into the view,
 * while list member requests are only logged.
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
import com.alvilin.client.persistence.LayoutParam;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import org.apache.log4j.Logger;

public abstract class ReportTransformationEditorControllerAG extends AbstractResourceEditor implements
                                                                                    PropertyChangeListener,
                                                                                    PropertyListEventListener {

    /**
     * Debug output is guarded by isDebugEnabled, so message strings are built only when debug
     * logging is on.
     */
    private static final Logger log = Logger.getLogger(ReportTransformationEditorControllerAG.class);

	/**
	 * Assigned by set_layout together with the view's own reference to the same object.
	 */
	protected Layout layout;

	protected LayoutParam layoutParam;

	/**
	 * Names compared with TWPropertyEditor.getName(); each one selects the convert hook of the
	 * same field name.
	 */
	protected static final String EDITOR_NAME = "name";
	
	protected static final String EDITOR_GUID = "guid";
	
	protected static final String EDITOR_LASTMODIFIED = "lastModified";
	
	protected static final String EDITOR_DESCRIPTION = "description";
	
	protected static final String EDITOR_LAYOUTDATA = "layoutData";
	
	protected static final String EDITOR_PARAMETERS = "parameters";
	
	protected static final String EDITOR_PARAMNAME = "paramName";
	
    /**
     * Every name check runs, but the seven constants are distinct, so at most one builds a
     * command. A matching name with a null property name builds nothing and falls through to the
     * warning. For instance, an editor named "layoutData" whose property name is set sends both
     * values through convertlayoutDataValue and performs a ChangePropertyOperation on
     * editor.getData(). Exceptions thrown while converting, building or performing are passed to
     * AEPlugin's handler instead of propagating to the caller.
     */
    protected void propertyHasChanged(TWPropertyEditor editor, Object oldValue, Object newValue) {
        ChangePropertyOperation command = null;
        if (log.isDebugEnabled()) {
            log.debug("propertyHasChanged " + editor.getName() + " oldValue=" + oldValue + ", newValue=" + newValue);
        }
        try {
			
			if(EDITOR_NAME.equals(editor.getName()) && editor.getPropertyName() != null) {
				oldValue = convertnameValue(oldValue);
				newValue = convertnameValue(newValue);
				command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
			}
			
			if(EDITOR_GUID.equals(editor.getName()) && editor.getPropertyName() != null) {
				oldValue = convertguidValue(oldValue);
				newValue = convertguidValue(newValue);
				command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
			}
			
			if(EDITOR_LASTMODIFIED.equals(editor.getName()) && editor.getPropertyName() != null) {
				oldValue = convertlastModifiedValue(oldValue);
				newValue = convertlastModifiedValue(newValue);
				command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
			}
			
			if(EDITOR_DESCRIPTION.equals(editor.getName()) && editor.getPropertyName() != null) {
				oldValue = convertdescriptionValue(oldValue);
				newValue = convertdescriptionValue(newValue);
				command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
			}
			
			// Old and new values share one hook, so both sides of the operation are in the same
			// form.
			if(EDITOR_LAYOUTDATA.equals(editor.getName()) && editor.getPropertyName() != null) {
				oldValue = convertlayoutDataValue(oldValue);
				newValue = convertlayoutDataValue(newValue);
				command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
			}
			
			if(EDITOR_PARAMETERS.equals(editor.getName()) && editor.getPropertyName() != null) {
				oldValue = convertparametersValue(oldValue);
				newValue = convertparametersValue(newValue);
				command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
			}
			
			if(EDITOR_PARAMNAME.equals(editor.getName()) && editor.getPropertyName() != null) {
				oldValue = convertparamNameValue(oldValue);
				newValue = convertparamNameValue(newValue);
				command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
			}

			
            // Null here means no constant matched the editor name or its property name was null.
            if (command != null) {
                performOperation(command);
            } else {
                log.warn("propertyHasChanged received change from editor " + editor.getName()
                         + " that it is not prepared to handle");
            }
        } catch (Exception e) {
            AEPlugin.getAEPlugin().handleException(e);
        }
    }

	/**
	 * Returns its argument unchanged; a subclass overrides the hook to alter the value before it
	 * enters the operation.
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
	
	protected Object convertlayoutDataValue(Object value) {
		return value;
	}
	
	protected Object convertparametersValue(Object value) {
		return value;
	}
	
	protected Object convertparamNameValue(Object value) {
		return value;
	}
	
    /**
     * The returned view has to be a ReportTransformationEditorViewAG because both setters cast it
     * to that type.
     */
    protected abstract PropertyView getPropertyView();

    /**
     * Subscribes this controller to change, editor and list events of the view; change events then
     * arrive in propertyChange.
     */
    @UIThread
    protected void addViewListeners() {
        getPropertyView().addPropertyChangeListener(this);
        getPropertyView().addPropertyEditorEventListener(this);
        getPropertyView().addPropertyListEventListener(this);
    }

    /**
     * Order is layout, then layout parameter, and each setter also updates the view.
     */
    protected void setBeans(Layout layout, LayoutParam layoutParam) {
		set_layout(layout);
		set_layoutParam(layoutParam);
    }

	@UIThread
	public void set_layout(Layout layout) {
		this.layout = layout;
        ((ReportTransformationEditorViewAG) getPropertyView()).set_layout(layout);
	}

	@UIThread
	public void set_layoutParam(LayoutParam layoutParam) {
		this.layoutParam = layoutParam;
        ((ReportTransformationEditorViewAG) getPropertyView()).set_layoutParam(layoutParam);
	}

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        // A source that is not a TWPropertyEditor throws ClassCastException at this cast, before
        // the try block in propertyHasChanged can catch it.
        TWPropertyEditor source = (TWPropertyEditor)evt.getSource();
        Object oldValue = evt.getOldValue();
        Object newValue = evt.getNewValue();
        propertyHasChanged(source, oldValue, newValue);
    }

	/**
	 * Each list request only writes a debug message; the model and view stay unchanged.
	 */
	public void propertyMemberAddRequested(PropertyListEvent event) {
		if (log.isDebugEnabled())
			log.debug("propertyMemberAddRequested(" + event + ")");
	}

	public void propertyMemberRemoveRequested(PropertyListEvent event) {
		if (log.isDebugEnabled())
			log.debug("propertyMemberRemoveRequested(" + event + ")");
	}

	public void propertyMemberMoveDownRequested(PropertyListEvent event) {
		if (log.isDebugEnabled())
			log.debug("propertyMemberMoveDownRequested(" + event + ")");
	}

	public void propertyMemberMoveUpRequested(PropertyListEvent event) {
		if (log.isDebugEnabled())
			log.debug("propertyMemberMoveUpRequested(" + event + ")");
	}

	/**
	 * Gives back the editor's data object, which propertyHasChanged passes as the target of its
	 * operation.
	 */
	public Object getPropertyModelObject(TWPropertyEditor property) {
        return property.getData();
    }

}
