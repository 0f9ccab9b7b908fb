package com.alvilin.client.ae.forms.coachDesigner.autogen;

import com.gartaro.annotation.UIThread;
import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.core.operations.ChangePropertyOperation;
import com.alvilin.client.ae.forms.coachDesigner.AbstractCoachDesignerTabController;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyListEvent;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyListEventListener;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyView;
import com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor;
import com.alvilin.schema.coachdesigner.ControlDocument;
import com.alvilin.schema.coachdesigner.LabeledControlType;

import java.beans.PropertyChangeListener;

import org.apache.log4j.Logger;

/**
 * Controller for the labeled-control tab: turns editor value changes into undoable property
 * operations and mirrors the edited beans into the paired view.
 */
public abstract class LabeledControlControlTabControllerAG extends AbstractCoachDesignerTabController implements PropertyChangeListener, PropertyListEventListener {
    
	private static final Logger log = Logger.getLogger(LabeledControlControlTabControllerAG.class);
	protected ControlDocument.Control control;
	protected LabeledControlType labeledControl;
	
	protected static final String EDITOR_LABELVISIBLE = "LabelVisible"; //$NON-NLS-1$
	protected static final String EDITOR_LABEL = "Label"; //$NON-NLS-1$
	protected static final String EDITOR_DOCUMENTATION = "Documentation"; //$NON-NLS-1$
	protected static final String EDITOR_ID = "Id"; //$NON-NLS-1$
	protected static final String EDITOR_CONTROLTYPE = "ControlType"; //$NON-NLS-1$
	protected static final String EDITOR_BINDING = "Binding"; //$NON-NLS-1$
	protected static final String EDITOR_COLSPAN = "Colspan"; //$NON-NLS-1$
	protected static final String EDITOR_ROWSPAN = "Rowspan"; //$NON-NLS-1$
	/**
	 * Each matching branch converts both values with the same hook, so an override sees the old
	 * and new value alike. If two names ever matched, the last branch would win, because command
	 * is overwritten, not accumulated.
	 */
	protected void propertyHasChanged(TWPropertyEditor editor, Object oldValue, Object newValue) {
		
		ChangePropertyOperation command = null;

		if (log.isDebugEnabled()) { log.debug("propertyHasChanged " + editor.getName() + " oldValue=" + oldValue + ", newValue=" +  newValue);} //$NON-NLS-2$
		
		try {
			// A null property name means the editor has no model property to write, so the change
			// is skipped and falls through to the warning.
			if (EDITOR_LABELVISIBLE.equals(editor.getName()) && editor.getPropertyName() != null) {
				oldValue = convertLabelVisibleValue(oldValue);
				newValue = convertLabelVisibleValue(newValue);			
				command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
			}
			if (EDITOR_LABEL.equals(editor.getName()) && editor.getPropertyName() != null) {
				oldValue = convertLabelValue(oldValue);
				newValue = convertLabelValue(newValue);			
				command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
			}
			if (EDITOR_DOCUMENTATION.equals(editor.getName()) && editor.getPropertyName() != null) {
				oldValue = convertDocumentationValue(oldValue);
				newValue = convertDocumentationValue(newValue);			
				command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
			}
			if (EDITOR_ID.equals(editor.getName()) && editor.getPropertyName() != null) {
				oldValue = convertIdValue(oldValue);
				newValue = convertIdValue(newValue);			
				command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
			}
			if (EDITOR_CONTROLTYPE.equals(editor.getName()) && editor.getPropertyName() != null) {
				oldValue = convertControlTypeValue(oldValue);
				newValue = convertControlTypeValue(newValue);			
				command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
			}
			if (EDITOR_BINDING.equals(editor.getName()) && editor.getPropertyName() != null) {
				oldValue = convertBindingValue(oldValue);
				newValue = convertBindingValue(newValue);			
				command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
			}
			if (EDITOR_COLSPAN.equals(editor.getName()) && editor.getPropertyName() != null) {
				oldValue = convertColspanValue(oldValue);
				newValue = convertColspanValue(newValue);			
				command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
			}
			if (EDITOR_ROWSPAN.equals(editor.getName()) && editor.getPropertyName() != null) {
				oldValue = convertRowspanValue(oldValue);
				newValue = convertRowspanValue(newValue);			
				command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
			}
			// Only one operation is performed per event; unknown editor names are logged and
			// dropped rather than thrown.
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
	 * Identity hook; override to map the editor's value to the model's type before it reaches the
	 * operation.
	 */
	protected Object convertLabelVisibleValue(Object value) {
		return value;
	}
	
	protected Object convertLabelValue(Object value) {
		return value;
	}
	
	protected Object convertDocumentationValue(Object value) {
		return value;
	}
	
	protected Object convertIdValue(Object value) {
		return value;
	}
	
	protected Object convertControlTypeValue(Object value) {
		return value;
	}
	
	protected Object convertBindingValue(Object value) {
		return value;
	}
	
	protected Object convertColspanValue(Object value) {
		return value;
	}
	
	protected Object convertRowspanValue(Object value) {
		return value;
	}
	

	abstract protected PropertyView getPropertyView();


	@UIThread
	protected void addViewListeners() {
		getPropertyView().addPropertyChangeListener(this);
		getPropertyView().addPropertyEditorEventListener(this);
		getPropertyView().addPropertyListEventListener(this);
	}
	
	/**
	 * Sets control before labeledControl; each setter pushes its bean to the view right away.
	 */
	protected void setBeans (com.alvilin.schema.coachdesigner.ControlDocument.Control control, LabeledControlType labeledControl) {
		set_control(control);
		set_labeledControl(labeledControl);
	}
	
	@UIThread
	public void set_control(com.alvilin.schema.coachdesigner.ControlDocument.Control control) {
		this.control = control;	
		((LabeledControlControlTabViewAG)getPropertyView()).set_control(control);
	}	
	
	@UIThread
	public void set_labeledControl(LabeledControlType labeledControl) {
		this.labeledControl = labeledControl;	
		((LabeledControlControlTabViewAG)getPropertyView()).set_labeledControl(labeledControl);
	}	
	
	/**
	 * Event sources are assumed to be property editors; any other source fails the cast.
	 */
	public void propertyChange(java.beans.PropertyChangeEvent evt) {
		TWPropertyEditor source = (TWPropertyEditor) evt.getSource();
		Object oldValue = evt.getOldValue();
		Object newValue = evt.getNewValue();
		propertyHasChanged(source, oldValue, newValue);
	}
	
	

	/**
	 * List add, remove and move requests are only logged, since this tab has no list-valued
	 * properties.
	 */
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
	
	/**
	 * The editor's data object is the model object that operations are applied to.
	 */
	public Object getPropertyModelObject(TWPropertyEditor property) {
		return property.getData();
	}
	

}
