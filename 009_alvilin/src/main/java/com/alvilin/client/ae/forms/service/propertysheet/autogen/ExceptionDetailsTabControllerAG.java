package com.alvilin.client.ae.forms.service.propertysheet.autogen;

import com.gartaro.annotation.UIThread;
import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.core.operations.ChangePropertyOperation;
import com.alvilin.client.ae.forms.common.propertysheet.AbstractPropertyTabController;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyListEvent;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyListEventListener;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyView;
import com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor;
import com.alvilin.component.exception.persistence.ExceptionComponent;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import org.apache.log4j.Logger;

/**
 * A controller for the Exception Details details tab.
 * 
 */
public abstract class ExceptionDetailsTabControllerAG extends AbstractPropertyTabController implements PropertyChangeListener, PropertyListEventListener {

	private static final Logger log = Logger.getLogger(ExceptionDetailsTabControllerAG.class);

	protected ExceptionComponent exceptionComponent;

	protected static final String EDITOR_MESSAGE = "message";

	/**
	 * Turn a change reported by a property editor into an operation, based on
	 * the property editor name. Changes from unknown editors are logged as a
	 * warning.
	 * 
	 * @param editor
	 *            that fired the change
	 * @param oldValue
	 *            the old value the editor held before the change
	 * @param newValue
	 *            the new value the editor holds now
	 * @generated
	 */
	protected void propertyHasChanged(TWPropertyEditor editor, Object oldValue, Object newValue) {

		ChangePropertyOperation command = null;

		if (log.isDebugEnabled()) {
			log.debug("propertyHasChanged " + editor.getName() + " oldValue=" + oldValue + ", newValue=" + newValue);
		}

		try {
			if (EDITOR_MESSAGE.equals(editor.getName()) && editor.getPropertyName() != null) {
				oldValue = convertmessageValue(oldValue);
				newValue = convertmessageValue(newValue);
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
	 * If you are using a property editor that has data in a different format
	 * than the actual data then specialize this method.
	 * <p>
	 * 
	 * @generated
	 */
	protected Object convertmessageValue(Object value) {
		return value;
	}

	/**
	 * The view this controller listens to.
	 * <p>
	 * 
	 * @generated
	 */
	protected abstract PropertyView getPropertyView();

	/**
	 * Add appropriate listeners to the view.
	 * <p>
	 * 
	 * @generated
	 */
	@UIThread
	protected void addViewListeners() {
		// add propertyChangeListener
		getPropertyView().addPropertyChangeListener(this);

		// add editor event and list event listeners
		getPropertyView().addPropertyEditorEventListener(this);
		getPropertyView().addPropertyListEventListener(this);
	}

	/**
	 * Supply the bean the view takes its data from.
	 * 
	 * @param exceptionComponent
	 *            the bean to use to supply data
	 */
	protected void setBeans(ExceptionComponent exceptionComponent) {
		set_exceptionComponent(exceptionComponent);
	}

	/**
	 * Setter for property exceptionComponent.
	 * 
	 * @param exceptionComponent
	 *            ExceptionComponent to set. May be null.
	 */
	@UIThread
	public void set_exceptionComponent(ExceptionComponent exceptionComponent) {
		this.exceptionComponent = exceptionComponent;
		((ExceptionDetailsTabViewAG) getPropertyView()).set_exceptionComponent(exceptionComponent);
	}

	/**
	 * Called when a property editor in the view changes; dispatches to
	 * propertyHasChanged.
	 * <p>
	 * 
	 * @generated
	 */
	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		TWPropertyEditor source = (TWPropertyEditor) evt.getSource();
		Object oldValue = evt.getOldValue();
		Object newValue = evt.getNewValue();
		propertyHasChanged(source, oldValue, newValue);
	}

	/**
	 * Receive an event from one of the property tables when the add button is
	 * pressed.
	 * 
	 * @param event
	 *            the add request event.
	 * @generated
	 */
	public void propertyMemberAddRequested(PropertyListEvent event) {
		if (log.isDebugEnabled()) {
			log.debug("propertyMemberAddRequested(" + event + ")");
		}
	}

	/**
	 * Receive an event from one of the property tables when the remove button
	 * is pressed.
	 * 
	 * @param event
	 *            the remove request event.
	 * @generated
	 */
	public void propertyMemberRemoveRequested(PropertyListEvent event) {
		if (log.isDebugEnabled()) {
			log.debug("propertyMemberRemoveRequested(" + event + ")");
		}
	}

	/**
	 * Receive an event from one of the property tables when the moveDown
	 * button is pressed.
	 * 
	 * @param event
	 *            the moveDown request event.
	 * @generated
	 */
	public void propertyMemberMoveDownRequested(PropertyListEvent event) {
		if (log.isDebugEnabled()) {
			log.debug("propertyMemberMoveDownRequested(" + event + ")");
		}
	}

	/**
	 * Receive an event from one of the property tables when the moveUp button
	 * is pressed.
	 * 
	 * @param event
	 *            the moveUp request event.
	 * @generated
	 */
	public void propertyMemberMoveUpRequested(PropertyListEvent event) {
		if (log.isDebugEnabled()) {
			log.debug("propertyMemberMoveUpRequested(" + event + ")");
		}
	}

	/**
	 * Returns the model object the given property editor is bound to.
	 * <p>
	 * 
	 * @generated
	 */
	public Object getPropertyModelObject(TWPropertyEditor property) {
		return property.getData();
	}

}
