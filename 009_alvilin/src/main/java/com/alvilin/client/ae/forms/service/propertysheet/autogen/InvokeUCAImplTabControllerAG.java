package com.alvilin.client.ae.forms.service.propertysheet.autogen;

import com.gartaro.annotation.UIThread;
import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.core.operations.ChangePropertyOperation;
import com.alvilin.client.ae.forms.common.propertysheet.AbstractPropertyTabController;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyListEvent;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyListEventListener;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyView;
import com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor;
import com.alvilin.component.invokeuca.persistence.InvokeUcaComponent;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import org.apache.log4j.Logger;

//BEGIN file - do not edit this line
/**
 * <p>
 * Auto-generated partial controller class for the invoke UCA implementation tab.
 * </p>
 */
abstract public class InvokeUCAImplTabControllerAG extends AbstractPropertyTabController
	implements
		PropertyChangeListener,
		PropertyListEventListener
{
	private static final Logger log = Logger
			.getLogger(InvokeUCAImplTabControllerAG.class);

	protected InvokeUcaComponent implBean;
	protected static final String EDITOR_UCAREF = "ucaRef";

	// BEGIN SECTION CODE
	protected void propertyHasChanged(TWPropertyEditor editor, Object oldValue, Object newValue) {
		ChangePropertyOperation command = null;
		if(log.isDebugEnabled())
			log.debug("propertyHasChanged " + editor.getName() + " oldValue=" + oldValue + ", newValue=" + newValue);
		try	{
			if (EDITOR_UCAREF.equals(editor.getName()) &&
						(editor.getPropertyName()!=null)) {
				oldValue = convertucaRefValue(oldValue);
				newValue = convertucaRefValue(newValue);
					command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
			}
			if (command != null)
				performOperation(command);
			else
				log.warn("propertyHasChanged received change from editor " + editor.getName() + " that it is not prepared to handle");
		} catch(Exception e) {
			AEPlugin.getAEPlugin().handleException(e);
		}
	}

	// override to perform conversion of Object to the type set library element reference
	protected Object convertucaRefValue(Object value) {
		return value;
	}

	// END SECTION CODE
	// BEGIN register listeners
	abstract protected PropertyView getPropertyView();

	@UIThread
	protected void addViewListeners() {
		getPropertyView().addPropertyChangeListener(this);
		getPropertyView().addPropertyEditorEventListener(this);
		getPropertyView().addPropertyListEventListener(this);
	}
	// END register listeners
	//BEGIN setBeans
	protected void setBeans(InvokeUcaComponent implBean) {
		set_implBean(implBean);
	}

	@UIThread
	public void set_implBean(InvokeUcaComponent implBean)
	{
		this.implBean = implBean;
		((InvokeUCAImplTabViewAG) getPropertyView()).set_implBean(implBean);
	}

	//END setBeans

	// BEGIN propertyChange
	@Override
	public void propertyChange(PropertyChangeEvent evt) {

		TWPropertyEditor source = (TWPropertyEditor) evt.getSource();
		Object oldValue = evt.getOldValue();
		Object newValue = evt.getNewValue();
		propertyHasChanged(source, oldValue, newValue);
	}
	// END propertyChange

	// BEGIN PROPERTY LIST EVENT LISTENER
	public void propertyMemberAddRequested(PropertyListEvent event) {
		if(log.isDebugEnabled())
			log.debug("propertyMemberAddRequested(" + event + ")");
	}
	public void propertyMemberRemoveRequested(PropertyListEvent event) {
		if(log.isDebugEnabled())
			log.debug("propertyMemberRemoveRequested(" + event + ")");
	}
	public void propertyMemberMoveDownRequested(PropertyListEvent event) {
		if(log.isDebugEnabled())
			log.debug("propertyMemberMoveDownRequested(" + event + ")");
	}
	public void propertyMemberMoveUpRequested(PropertyListEvent event) {
		if(log.isDebugEnabled())
			log.debug("propertyMemberMoveUpRequested(" + event + ")");
	}
	// END PROPERTY LIST EVENT LISTENER

	public Object getPropertyModelObject(TWPropertyEditor property) {
		return property.getData();
	}

}
//END file - do not edit this line
