/*
 * Turns edits made in a nested-service mapping view into ChangePropertyOperation commands run
 * through performOperation. addViewListeners registers this controller on the view. Each property
 * change event then goes through propertyChange to propertyHasChanged, which matches the editor's
 * name against ten editor-name constants, passes the old and new values through that editor's
 * convert hook, and targets the editor's data and property name. set_implBean stores the
 * SubProcess bean and forwards it to the view, which must be a NestedServiceMappingTabViewAG. The
 * list-event callbacks only log.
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
import com.alvilin.component.subprocess.persistence.SubProcess;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import org.apache.log4j.Logger;

public abstract class NestedServiceMappingTabControllerAG
			extends AbstractPropertyTabController
			implements PropertyChangeListener, PropertyListEventListener {

	 private static final Logger log = Logger.getLogger(NestedServiceMappingTabControllerAG.class);

	/**
	 * The bean last passed to set_implBean, kept alongside the copy given to the view.
	 */
	protected SubProcess implBean;

	/**
	 * Names of different editors in the form.
	 */
	protected static final String EDITOR_INPUTPROPLINK = "inputPropLink";
	protected static final String EDITOR_USEDEFAULT = "useDefault";
	protected static final String EDITOR_USEDEFAULTLABEL = "useDefaultLabel";
	protected static final String EDITOR_BPDINPUTVALUE = "bpdInputValue";
	protected static final String EDITOR_BPDINPUTEQUALS = "bpdInputEquals";
	protected static final String EDITOR_BPDINPUTPARAMETERLABEL = "bpdInputParameterLabel";
	protected static final String EDITOR_OUTPUTPROPLINK = "outputPropLink";
	protected static final String EDITOR_BPDOUTPUTPARAMETERLABEL = "bpdOutputParameterLabel";
	protected static final String EDITOR_BPDOUTPUTEQUALS = "bpdOutputEquals";
	protected static final String EDITOR_BPDOUTPUTVALUE = "bpdOutputValue";
	
	/**
	 * The ten names are distinct, so at most one branch builds a command. For example, editor
	 * "useDefault" with property name "x" yields an operation on editor.getData() setting "x" from
	 * convertuseDefaultValue(old) to convertuseDefaultValue(new). Any exception from conversion or
	 * the operation goes to the plugin's handler instead of propagating.
	 */
	protected void propertyHasChanged(TWPropertyEditor editor, Object oldValue, Object newValue) {
		ChangePropertyOperation command = null;
		if (log.isDebugEnabled()) log.debug("propertyHasChanged "+editor.getName()+" oldValue=" + oldValue + ", newValue=" + newValue);			
		try {
            	if (EDITOR_INPUTPROPLINK.equals(editor.getName())) {
                if (editor.getPropertyName()!=null) {
					oldValue = convertinputPropLinkValue(oldValue);
                	newValue = convertinputPropLinkValue(newValue);
                	command = new ChangePropertyOperation(editor.getData(),editor.getPropertyName(),oldValue,newValue);
                }
            }
            	if (EDITOR_USEDEFAULT.equals(editor.getName())) {
                if (editor.getPropertyName()!=null) {
					oldValue = convertuseDefaultValue(oldValue);
                	newValue = convertuseDefaultValue(newValue);
                	command = new ChangePropertyOperation(editor.getData(),editor.getPropertyName(),oldValue,newValue);
                }
            }
            	if (EDITOR_USEDEFAULTLABEL.equals(editor.getName())) {
                if (editor.getPropertyName()!=null) {
					oldValue = convertuseDefaultLabelValue(oldValue);
                	newValue = convertuseDefaultLabelValue(newValue);
                	command = new ChangePropertyOperation(editor.getData(),editor.getPropertyName(),oldValue,newValue);
                }
            }
            	if (EDITOR_BPDINPUTVALUE.equals(editor.getName())) {
                if (editor.getPropertyName()!=null) {
					oldValue = convertbpdInputValueValue(oldValue);
                	newValue = convertbpdInputValueValue(newValue);
                	command = new ChangePropertyOperation(editor.getData(),editor.getPropertyName(),oldValue,newValue);
                }
            }
            	if (EDITOR_BPDINPUTEQUALS.equals(editor.getName())) {
                if (editor.getPropertyName()!=null) {
					oldValue = convertbpdInputEqualsValue(oldValue);
                	newValue = convertbpdInputEqualsValue(newValue);
                	command = new ChangePropertyOperation(editor.getData(),editor.getPropertyName(),oldValue,newValue);
                }
            }
            	if (EDITOR_BPDINPUTPARAMETERLABEL.equals(editor.getName())) {
                if (editor.getPropertyName()!=null) {
					oldValue = convertbpdInputParameterLabelValue(oldValue);
                	newValue = convertbpdInputParameterLabelValue(newValue);
                	command = new ChangePropertyOperation(editor.getData(),editor.getPropertyName(),oldValue,newValue);
                }
            }
            	if (EDITOR_OUTPUTPROPLINK.equals(editor.getName())) {
                if (editor.getPropertyName()!=null) {
					oldValue = convertoutputPropLinkValue(oldValue);
                	newValue = convertoutputPropLinkValue(newValue);
                	command = new ChangePropertyOperation(editor.getData(),editor.getPropertyName(),oldValue,newValue);
                }
            }
            	if (EDITOR_BPDOUTPUTPARAMETERLABEL.equals(editor.getName())) {
                if (editor.getPropertyName()!=null) {
					oldValue = convertbpdOutputParameterLabelValue(oldValue);
                	newValue = convertbpdOutputParameterLabelValue(newValue);
                	command = new ChangePropertyOperation(editor.getData(),editor.getPropertyName(),oldValue,newValue);
                }
            }
            	if (EDITOR_BPDOUTPUTEQUALS.equals(editor.getName())) {
                if (editor.getPropertyName()!=null) {
					oldValue = convertbpdOutputEqualsValue(oldValue);
                	newValue = convertbpdOutputEqualsValue(newValue);
                	command = new ChangePropertyOperation(editor.getData(),editor.getPropertyName(),oldValue,newValue);
                }
            }
            	if (EDITOR_BPDOUTPUTVALUE.equals(editor.getName())) {
                if (editor.getPropertyName()!=null) {
					oldValue = convertbpdOutputValueValue(oldValue);
                	newValue = convertbpdOutputValueValue(newValue);
                	command = new ChangePropertyOperation(editor.getData(),editor.getPropertyName(),oldValue,newValue);
                }
            }
            	// command stays null when the name matches no constant or when the matching editor
            	// has a null property name; such changes are only logged.
            	if (command != null) {
				performOperation(command);
			}
			else {
				log.warn("propertyHasChanged received change from editor "+editor.getName()+" that it is not prepared to handle");
			}
		} catch (Exception e) {
			AEPlugin.getAEPlugin().handleException(e);
		}
	}


	/**
	 * Each convert hook returns its input unchanged; subclasses can override one to reshape an
	 * editor value before it is written to the model.
	 */
	protected Object convertinputPropLinkValue(Object value) {
		return value;
	}

	protected Object convertuseDefaultValue(Object value) {
		return value;
	}

	protected Object convertuseDefaultLabelValue(Object value) {
		return value;
	}

	protected Object convertbpdInputValueValue(Object value) {
		return value;
	}

	protected Object convertbpdInputEqualsValue(Object value) {
		return value;
	}

	protected Object convertbpdInputParameterLabelValue(Object value) {
		return value;
	}

	protected Object convertoutputPropLinkValue(Object value) {
		return value;
	}

	protected Object convertbpdOutputParameterLabelValue(Object value) {
		return value;
	}

	protected Object convertbpdOutputEqualsValue(Object value) {
		return value;
	}

	protected Object convertbpdOutputValueValue(Object value) {
		return value;
	}

	/**
	 * Used by addViewListeners and set_implBean.
	 */
	protected abstract PropertyView getPropertyView();

	@UIThread
	protected void addViewListeners() {
		// Property changes from the view reach propertyChange, and list events reach the four
		// propertyMember callbacks below.
		getPropertyView().addPropertyChangeListener(this);
		getPropertyView().addPropertyEditorEventListener(this);
		getPropertyView().addPropertyListEventListener(this);
	}

	protected void setBeans(SubProcess implBean) {
                	set_implBean(implBean);
	}

	@UIThread
	public void set_implBean(SubProcess implBean) {
        	this.implBean = implBean;
		((NestedServiceMappingTabViewAG)getPropertyView()).set_implBean(implBean);
	}

        
	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		// The event source is cast to a property editor, so only editor-originated events can be
		// handled here.
		TWPropertyEditor source = (TWPropertyEditor)evt.getSource();
		Object oldValue = evt.getOldValue();
		Object newValue = evt.getNewValue();
		propertyHasChanged(source,oldValue,newValue);			 
	}     
		

	/**
	 * Requests are logged at debug level only; the list is not changed.
	 */
	public void propertyMemberAddRequested(PropertyListEvent event) {
		if (log.isDebugEnabled()) log.debug("propertyMemberAddRequested("+event+")");
	}

	public void propertyMemberRemoveRequested(PropertyListEvent event) {
		if (log.isDebugEnabled()) log.debug("propertyMemberRemoveRequested("+event+")");
	}

	public void propertyMemberMoveDownRequested(PropertyListEvent event) {
		if (log.isDebugEnabled()) log.debug("propertyMemberMoveDownRequested("+event+")");
	}

	public void propertyMemberMoveUpRequested(PropertyListEvent event) {
		if (log.isDebugEnabled()) log.debug("propertyMemberMoveUpRequested("+event+")");
	}

	/**
	 * Returns the same object that propertyHasChanged targets with its operation.
	 */
	public Object getPropertyModelObject(TWPropertyEditor property) {return property.getData();}
}
