/*
 * Base controller for a property-sheet tab that edits a process link. It holds the link, its
 * process item and its layout data, and pushes each one into the view returned by getPropertyView.
 * Edits reach the controller through propertyChange, which hands them to propertyHasChanged. That
 * method matches the editor name against five constants, runs the matching convert hook on both
 * values and submits a ChangePropertyOperation. Subclasses supply the view and may override the
 * convert hooks. List add, remove and move requests are only logged.
 */
package com.alvilin.client.ae.forms.service.propertysheet.autogen;

import com.gartaro.annotation.UIThread;
import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.core.operations.ChangePropertyOperation;
import com.alvilin.client.ae.forms.common.propertysheet.AbstractPropertyTabController;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyListEvent;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyListEventListener;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyView;
import com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor;
import com.alvilin.client.persistence.TWProcessItem;
import com.alvilin.client.persistence.TWProcessLink;
import com.alvilin.client.persistence.TWProcessLinkLayoutData;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import org.apache.log4j.Logger;

/**
  * This class controls a tab within a PropertySheet widget.
  * 
  */
public abstract class LineTabControllerAG extends AbstractPropertyTabController implements PropertyChangeListener, PropertyListEventListener {
	private static final Logger log = Logger.getLogger(LineTabControllerAG.class);

	/**
	 * Kept here and also passed to the view by the setters below.
	 */
	protected TWProcessLink line;
	protected TWProcessItem processLinkItem;
	protected TWProcessLinkLayoutData processLinkLayout;


	/**
	 * Compared with editor.getName(), not with getPropertyName(). The property written comes from
	 * the editor's own property name.
	 */
	protected static final String EDITOR_NAME = "name";
	protected static final String EDITOR_SHOWNAME = "showName";
	protected static final String EDITOR_DESCRIPTION = "description";
	protected static final String EDITOR_ENDSTATEID = "endStateId";
	protected static final String EDITOR_SHOWENDSTATE = "showEndState";


	/** Handle a property change in a PropertyEditor.
	  * 
	  * @param editor The PropertyEditor whose value changed.
	  * @param oldValue The previous value.
	  * @param newValue The new value entered by the user.
	  */
	protected void propertyHasChanged(final TWPropertyEditor editor, Object oldValue, Object newValue) {
		// Stays null unless an editor name matches and that editor has a property name. A null
		// command leads to the warning branch.
		ChangePropertyOperation command = null;
		if(log.isDebugEnabled()) {
			log.debug("propertyHasChanged " + editor.getName() + " oldValue=" + oldValue + ", newValue=" + newValue);
		}
		
		try {


			// The five checks are separate ifs, but they compare against distinct constants, so at
			// most one can match. Each one also needs a non-null property name. For example, an
			// editor named "description" with a null property name builds no command and is logged
			// as unhandled.
			if (EDITOR_NAME.equals(editor.getName())) {
				if(editor.getPropertyName() != null) {
					oldValue = convertnameValue(oldValue);
					newValue = convertnameValue(newValue);
					command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
				}
			}
			if (EDITOR_SHOWNAME.equals(editor.getName())) {
				if(editor.getPropertyName() != null) {
					oldValue = convertshowNameValue(oldValue);
					newValue = convertshowNameValue(newValue);
					command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
				}
			}
			if (EDITOR_DESCRIPTION.equals(editor.getName())) {
				if(editor.getPropertyName() != null) {
					oldValue = convertdescriptionValue(oldValue);
					newValue = convertdescriptionValue(newValue);
					command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
				}
			}
			if (EDITOR_ENDSTATEID.equals(editor.getName())) {
				if(editor.getPropertyName() != null) {
					oldValue = convertendStateIdValue(oldValue);
					newValue = convertendStateIdValue(newValue);
					command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
				}
			}
			if (EDITOR_SHOWENDSTATE.equals(editor.getName())) {
				if(editor.getPropertyName() != null) {
					oldValue = convertshowEndStateValue(oldValue);
					newValue = convertshowEndStateValue(newValue);
					command = new ChangePropertyOperation(editor.getData(), editor.getPropertyName(), oldValue, newValue);
				}
			}
			// Only one operation is submitted per change, built from the converted old and new
			// values, and it is applied through the inherited performOperation.
			if (command != null) {
				performOperation(command);
			}
			else {
				log.warn("propertyHasChanged received change from editor " + editor.getName() + " that it is not prepared to handle");
			}
		}
		catch (Exception e) {
			// Failures from a convert hook, from building the operation or from performOperation
			// go to the plugin handler instead of reaching the view's listener dispatch.
			AEPlugin.getAEPlugin().handleException(e);
		}
	}

	/** convert property value of name into model object format if necessary. default implementation does nothing.
	 * 
	 */
	protected Object convertnameValue(Object value)  {
		// Identity default. Every convert hook in this class returns the same reference it was
		// given, so without an override the editor's value is stored as it is.
		return value;
	}
	/** convert property value of showName into model object format if necessary. default implementation does nothing.
	 * 
	 */
	protected Object convertshowNameValue(Object value)  {
		return value;
	}
	/** convert property value of description into model object format if necessary. default implementation does nothing.
	 * 
	 */
	protected Object convertdescriptionValue(Object value)  {
		return value;
	}
	/** convert property value of endStateId into model object format if necessary. default implementation does nothing.
	 * 
	 */
	protected Object convertendStateIdValue(Object value)  {
		return value;
	}
	/** convert property value of showEndState into model object format if necessary. default implementation does nothing.
	 * 
	 */
	protected Object convertshowEndStateValue(Object value)  {
		return value;
	}
	



	/**
	 * The setters cast this view to LineTabViewAG, so a subclass must return an instance of that
	 * type or they throw ClassCastException.
	 */
	protected abstract PropertyView getPropertyView();

	/**
	 * Registers this controller for property changes, editor events and list events. Edits reach
	 * propertyHasChanged only after this has been called.
	 */
	@UIThread
	protected void addViewListeners() {
		getPropertyView().addPropertyChangeListener(this);
		getPropertyView().addPropertyEditorEventListener(this);
		getPropertyView().addPropertyListEventListener(this);
	}

	/**
	 * Sets the line, then the item, then the layout. Each setter also updates the view.
	 */
	protected void setBeans(TWProcessLink line, TWProcessItem processLinkItem, TWProcessLinkLayoutData processLinkLayout) {
		set_line(line);
		set_processLinkItem(processLinkItem);
		set_processLinkLayout(processLinkLayout);
	}
	
	/**
	 * The field is assigned before the cast, so if the view is the wrong type the field still
	 * changes and then the exception is thrown.
	 */
	@UIThread
	public void set_line(TWProcessLink line) {
		this.line = line;
		((LineTabViewAG)getPropertyView()).set_line(line);
	}
	@UIThread
	public void set_processLinkItem(TWProcessItem processLinkItem) {
		this.processLinkItem = processLinkItem;
		((LineTabViewAG)getPropertyView()).set_processLinkItem(processLinkItem);
	}
	@UIThread
	public void set_processLinkLayout(TWProcessLinkLayoutData processLinkLayout) {
		this.processLinkLayout = processLinkLayout;
		((LineTabViewAG)getPropertyView()).set_processLinkLayout(processLinkLayout);
	}



	
	/* (non-Javadoc)
	 * @see java.beans.PropertyChangeListener#propertyChange(java.beans.PropertyChangeEvent)
	 */
	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		// The source is cast outside the try in propertyHasChanged. An event from anything other
		// than a TWPropertyEditor throws here and is not passed to the plugin handler.
		TWPropertyEditor source = (TWPropertyEditor)evt.getSource();
		Object oldValue = evt.getOldValue();
		Object newValue = evt.getNewValue();
		propertyHasChanged(source, oldValue, newValue);
	}

	/**
	 * Debug log only. List add, remove and move requests do not change the model in this class.
	 */
	public void propertyMemberAddRequested(PropertyListEvent event) {
		if(log.isDebugEnabled()) {
			log.debug("propertyMemberAddRequested(" + event + ")");
		}
	}
	
	public void propertyMemberRemoveRequested(PropertyListEvent event) {
		if(log.isDebugEnabled()) {
			log.debug("propertyMemberRemoveRequested(" + event + ")");
		}
	}

	public void propertyMemberMoveDownRequested(PropertyListEvent event) {
		if(log.isDebugEnabled()) {
			log.debug("propertyMemberMoveDownRequested(" + event + ")");
		}
	}

	public void propertyMemberMoveUpRequested(PropertyListEvent event) {
		if(log.isDebugEnabled()) {
			log.debug("propertyMemberMoveUpRequested(" + event + ")");
		}
	}

	/**
	 * Returns the editor's data object. That same object is the target passed to
	 * ChangePropertyOperation in propertyHasChanged.
	 */
	public Object getPropertyModelObject(TWPropertyEditor property) {
		return property.getData();
	}

	
}
