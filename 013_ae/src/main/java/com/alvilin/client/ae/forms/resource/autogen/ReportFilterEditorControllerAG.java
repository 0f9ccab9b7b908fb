/*
 * Abstract controller that turns edits made in a property view into ChangePropertyOperation
 * objects run through performOperation. A subclass supplies the view through getPropertyView, and
 * addViewListeners registers this object on it. Each change event then reaches propertyChange,
 * which hands the editor and its old and new values to propertyHasChanged. There the editor's name
 * picks one of eight per-field convert hooks, which is applied to both values before the operation
 * is built against the editor's data object. setBeans pushes a Layout and LayoutParam into this
 * controller's fields and into the view, while list add, remove and move requests are only logged.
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

public abstract class ReportFilterEditorControllerAG extends AbstractResourceEditor implements
                                                                                    PropertyChangeListener,
                                                                                    PropertyListEventListener {

    /**
     * Debug messages are built only when debug logging is enabled, so the string concatenation
     * costs nothing otherwise.
     */
    private static final Logger log = Logger.getLogger(ReportFilterEditorControllerAG.class);

	/**
	 * Set through set_layout, which also forwards the same object to the view so both hold it.
	 */
	protected Layout layout;

	protected LayoutParam layoutParam;

	/**
	 * Editor names that propertyHasChanged compares with TWPropertyEditor.getName(); each one maps
	 * to the convert hook with the same field name.
	 */
	protected static final String EDITOR_NAME = "name";
	
	protected static final String EDITOR_GUID = "guid";
	
	protected static final String EDITOR_LASTMODIFIED = "lastModified";
	
	protected static final String EDITOR_DESCRIPTION = "description";
	
	protected static final String EDITOR_FILTERDISPLAY = "filterDisplay";
	
	protected static final String EDITOR_FILTERSCRIPT = "filterScript";
	
	protected static final String EDITOR_PARAMETERS = "parameters";
	
	protected static final String EDITOR_PARAMNAME = "paramName";
	
    /**
     * Builds at most one operation per call: every name check runs, but the constants hold
     * distinct strings, so no more than one matches. The editor must also report a non-null
     * property name; otherwise no operation is built and only a warning is logged. For example, an
     * editor named "filterScript" with a property name set passes both values through
     * convertfilterScriptValue and then performs a ChangePropertyOperation on editor.getData().
     * Any exception from a hook, the operation's construction or performOperation is handed to the
     * plugin's exception handler and not rethrown.
     */
    protected void propertyHasChanged(TWPropertyEditor editor, Object oldValue, Object newValue) {
        ChangePropertyOperation command = null;
        if (log.isDebugEnabled()) {
            log.debug("propertyHasChanged " + editor.getName() + " oldValue=" + oldValue + ", newValue=" + newValue);
        }
        try {
			
			// Old and new values go through the same hook so the operation holds both in the same
			// form.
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
			
			if(EDITOR_FILTERDISPLAY.equals(editor.getName()) && editor.getPropertyName() != null) {
				oldValue = convertfilterDisplayValue(oldValue);
				newValue = convertfilterDisplayValue(newValue);
				command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
			}
			
			if(EDITOR_FILTERSCRIPT.equals(editor.getName()) && editor.getPropertyName() != null) {
				oldValue = convertfilterScriptValue(oldValue);
				newValue = convertfilterScriptValue(newValue);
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

			
            // A null command means the name matched no constant or the property name was null.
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
	 * Identity by default; a subclass may override a hook to reshape a value from the editor
	 * before it goes into the operation.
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
	
	protected Object convertfilterDisplayValue(Object value) {
		return value;
	}
	
	protected Object convertfilterScriptValue(Object value) {
		return value;
	}
	
	protected Object convertparametersValue(Object value) {
		return value;
	}
	
	protected Object convertparamNameValue(Object value) {
		return value;
	}
	
    /**
     * Must return a ReportFilterEditorViewAG, since set_layout and set_layoutParam cast the result
     * to that type.
     */
    protected abstract PropertyView getPropertyView();

    /**
     * Registers this controller for three kinds of view events; property changes reach
     * propertyChange through the first registration.
     */
    @UIThread
    protected void addViewListeners() {
        getPropertyView().addPropertyChangeListener(this);
        getPropertyView().addPropertyEditorEventListener(this);
        getPropertyView().addPropertyListEventListener(this);
    }

    /**
     * Sets the layout first, then the layout parameter, and each setter also pushes its value to
     * the view.
     */
    protected void setBeans(Layout layout, LayoutParam layoutParam) {
		set_layout(layout);
		set_layoutParam(layoutParam);
    }

	@UIThread
	public void set_layout(Layout layout) {
		this.layout = layout;
        ((ReportFilterEditorViewAG) getPropertyView()).set_layout(layout);
	}

	@UIThread
	public void set_layoutParam(LayoutParam layoutParam) {
		this.layoutParam = layoutParam;
        ((ReportFilterEditorViewAG) getPropertyView()).set_layoutParam(layoutParam);
	}

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        // The cast assumes every event comes from a TWPropertyEditor; any other source throws
        // ClassCastException here, outside the try in propertyHasChanged.
        TWPropertyEditor source = (TWPropertyEditor)evt.getSource();
        Object oldValue = evt.getOldValue();
        Object newValue = evt.getNewValue();
        propertyHasChanged(source, oldValue, newValue);
    }

	/**
	 * List requests are logged at debug level and change nothing in the model or view.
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
	 * Returns the same object that propertyHasChanged uses as the target of its
	 * ChangePropertyOperation.
	 */
	public Object getPropertyModelObject(TWPropertyEditor property) {
        return property.getData();
    }

}
