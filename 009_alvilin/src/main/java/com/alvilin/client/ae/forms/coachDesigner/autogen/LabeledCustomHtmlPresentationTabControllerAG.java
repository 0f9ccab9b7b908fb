package com.alvilin.client.ae.forms.coachDesigner.autogen;

import com.gartaro.annotation.UIThread;
import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.core.operations.ChangePropertyOperation;
import com.alvilin.client.ae.forms.coachDesigner.AbstractCoachDesignerTabController;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyListEvent;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyListEventListener;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyView;
import com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor;
import com.alvilin.schema.coachdesigner.LabeledCustomHTMLDocument;

import java.beans.PropertyChangeListener;

import org.apache.log4j.Logger;

/**
 * Controller for the custom HTML presentation tab; it handles only the single content editor.
 */
public abstract class LabeledCustomHtmlPresentationTabControllerAG extends AbstractCoachDesignerTabController implements PropertyChangeListener, PropertyListEventListener {
    
	private static final Logger log = Logger.getLogger(LabeledCustomHtmlPresentationTabControllerAG.class);
	protected LabeledCustomHTMLDocument.LabeledCustomHTML html;
	
	protected static final String EDITOR_CONTENT = "content"; //$NON-NLS-1$
	/**
	 * Changes from any editor other than content, or with no property name, produce no operation
	 * and are only logged.
	 */
	protected void propertyHasChanged(TWPropertyEditor editor, Object oldValue, Object newValue) {
		
		ChangePropertyOperation command = null;

		if (log.isDebugEnabled()) { log.debug("propertyHasChanged " + editor.getName() + " oldValue=" + oldValue + ", newValue=" +  newValue);} //$NON-NLS-2$
		
		try {
			if (EDITOR_CONTENT.equals(editor.getName()) && editor.getPropertyName() != null) {
				oldValue = convertcontentValue(oldValue);
				newValue = convertcontentValue(newValue);			
				command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
			}
			if (command != null) {
				performOperation(command);
			} else {
				log.warn("propertyHasChanged received change from editor " + editor.getName() + " that it is not prepared to handle");
			}
		} catch (Exception e) {
			AEPlugin.getAEPlugin().handleException( e);
		}
	}
	


	/**
	 * Identity hook for the content value; subclasses may override it to convert between editor
	 * and model forms.
	 */
	protected Object convertcontentValue(Object value) {
		return value;
	}
	

	abstract protected PropertyView getPropertyView();


	@UIThread
	protected void addViewListeners() {
		getPropertyView().addPropertyChangeListener(this);
		getPropertyView().addPropertyEditorEventListener(this);
		getPropertyView().addPropertyListEventListener(this);
	}
	
	protected void setBeans (LabeledCustomHTMLDocument.LabeledCustomHTML html) {
		set_html(html);
	}
	
	@UIThread
	public void set_html(LabeledCustomHTMLDocument.LabeledCustomHTML html) {
		this.html = html;	
		((LabeledCustomHtmlPresentationTabViewAG)getPropertyView()).set_html(html);
	}	
	
	/**
	 * Assumes every event comes from a TWPropertyEditor.
	 */
	public void propertyChange(java.beans.PropertyChangeEvent evt) {
		TWPropertyEditor source = (TWPropertyEditor) evt.getSource();
		Object oldValue = evt.getOldValue();
		Object newValue = evt.getNewValue();
		propertyHasChanged(source, oldValue, newValue);
	}
	
	

	public void propertyMemberAddRequested(PropertyListEvent event) {
		if (log.isDebugEnabled()) {
			log.debug("propertyMemberAddRequested(" + event + ")"); //$NON-NLS-1$ //$NON-NLS-2$ 
		}
	}

	public void propertyMemberRemoveRequested(PropertyListEvent event) {
		if (log.isDebugEnabled()) {
			log.debug("propertyMemberRemoveRequested(" + event + ")"); //$NON-NLS-1$ //$NON-NLS-2$ 
		}
	}

	public void propertyMemberMoveDownRequested(PropertyListEvent event) {
		if (log.isDebugEnabled()) {
			log.debug("propertyMemberMoveDownRequested(" + event + ")"); //$NON-NLS-1$ //$NON-NLS-2$ 
		}
	}

	public void propertyMemberMoveUpRequested(PropertyListEvent event) {
		if (log.isDebugEnabled()) {
			log.debug("propertyMemberMoveUpRequested(" + event + ")"); //$NON-NLS-1$ //$NON-NLS-2$ 
		}
	}
	
	public Object getPropertyModelObject(TWPropertyEditor property) {
		return property.getData();
	}
	

}
