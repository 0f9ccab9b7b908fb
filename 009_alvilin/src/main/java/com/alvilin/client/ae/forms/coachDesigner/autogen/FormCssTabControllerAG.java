/*
 * Turns edits made in the CSS tab's property view into ChangePropertyOperation commands on the
 * edited object. addViewListeners registers this controller with the view returned by
 * getPropertyView(). Each property change event then reaches propertyHasChanged through
 * propertyChange. Only the editor named "Css" yields an operation: both values pass through
 * convertCssValue, and the command goes to performOperation. set_form stores the form and pushes
 * it into the view, so the view must be a FormCssTabViewAG. List add, remove and move requests are
 * only logged.
 */
package com.alvilin.client.ae.forms.coachDesigner.autogen;

import com.gartaro.annotation.UIThread;
import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.core.operations.ChangePropertyOperation;
import com.alvilin.client.ae.forms.coachDesigner.AbstractCoachDesignerTabController;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyListEvent;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyListEventListener;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyView;
import com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor;
import com.alvilin.schema.coachdesigner.FormDocument;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import org.apache.log4j.Logger;

public abstract class FormCssTabControllerAG extends AbstractCoachDesignerTabController implements PropertyChangeListener, PropertyListEventListener {

    private static final Logger log = Logger.getLogger(FormCssTabControllerAG.class);

    protected FormDocument.Form form;
    /**
     * Must match the name the view gives its editor in initCss ("Css"), because propertyHasChanged
     * routes changes by editor name.
     */
    protected final static String EDITOR_CSS = "Css";

	  /** Called when a property editor has changed, used by subclass to handle custom property editors. */
	  protected void propertyHasChanged( TWPropertyEditor editor, Object oldValue, Object newValue ) {

		  // Stays null for every editor except "Css", which sends the change to the warning branch
		  // below.
		  ChangePropertyOperation command = null;
		  if(log.isDebugEnabled()) {
			  log.debug("propertyHasChanged " + editor.getName() + " oldValue=" + oldValue + ", newValue=" + newValue);
		  }
		  try {
	  	    // For the view's editor the property name is "cssInline", so only that property is
	  	    // handled here.
	  	    if(EDITOR_CSS.equals(editor.getName()) && editor.getPropertyName() != null) {
	
					  oldValue = convertCssValue(oldValue);
					  newValue = convertCssValue(newValue);
	
					  // The target is editor.getData(), which the view sets to the form, so the
					  // operation changes that form's cssInline value.
					  command = new ChangePropertyOperation(editor.getData(),  editor.getPropertyName(), oldValue,newValue);
	  		}
	
				if (command != null) {
					performOperation(command);
				} else {
					log.warn("propertyHasChanged received change from editor " + editor.getName() + " that it is not prepared to handle");
				}
	
			} catch (Exception e) {
			  // Any exception from value conversion or performOperation goes to the plugin's
			  // handler instead of back into the editor's event dispatch.
			  AEPlugin.getAEPlugin().handleException(e);
			}
	  }

	@SuppressWarnings("unused")
	protected Object convertCssValue(Object obj) {
	  	// Hook that subclasses can override to transform both the old and new value before the
	  	// operation is built; here it returns the value unchanged.
	  	return obj; // identity
	}

    protected abstract PropertyView getPropertyView();

    @UIThread
	protected void addViewListeners() {
	    getPropertyView().addPropertyChangeListener( this );
	    getPropertyView().addPropertyEditorEventListener( this );
	    getPropertyView().addPropertyListEventListener( this );
	}

	protected void setBeans(FormDocument.Form form) {


		this.set_form(form);

	}

	@UIThread
    public void set_form(final FormDocument.Form _form) {
     	// The form is stored here first; the cast in the next line then throws ClassCastException
     	// unless getPropertyView() returns a FormCssTabViewAG.
     	form = _form;
     	((FormCssTabViewAG)getPropertyView()).set_form(_form);

    }

	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		// Assumes every event source is a TWPropertyEditor, as with the editors the view
		// registers.
		TWPropertyEditor source = (TWPropertyEditor) evt.getSource();
		Object oldValue = evt.getOldValue();
		Object newValue = evt.getNewValue();
		propertyHasChanged(source, oldValue, newValue);
	}

	@Override
	public void propertyMemberAddRequested(PropertyListEvent event) {
		// List requests build no operation; they only show up in debug logs.
		if (log.isDebugEnabled()) {
			log.debug("propertyMemberAddRequested(" + event + ")");
		}
	}

	@Override
	public void propertyMemberRemoveRequested(PropertyListEvent event) {
		if (log.isDebugEnabled()) {
			log.debug("propertyMemberRemoveRequested(" + event + ")");
		}
	}

	@Override
	public void propertyMemberMoveDownRequested(PropertyListEvent event) {
		if (log.isDebugEnabled()) {
			log.debug("propertyMemberMoveDownRequested(" + event + ")");
		}
	}

	@Override
	public void propertyMemberMoveUpRequested(PropertyListEvent event) {
		if (log.isDebugEnabled()) {
			log.debug("propertyMemberMoveUpRequested(" + event + ")");
		}
	}

	public Object getPropertyModelObject(TWPropertyEditor property) {
		// Returns the same object that propertyHasChanged would modify.
		return property.getData();
	}
	
	
}
