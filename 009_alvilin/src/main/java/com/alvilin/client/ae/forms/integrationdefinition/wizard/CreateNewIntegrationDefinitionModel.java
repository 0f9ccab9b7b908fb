/*
 * Extends the basic new-item wizard model with a connector reference. The reference is exposed
 * under the name connectorRef through the generic property lookup, and setting it fires a change
 * event. Names are validated as integration definition library names.
 */
package com.alvilin.client.ae.forms.integrationdefinition.wizard;

import com.alvilin.client.ae.library.LibraryNamePropertyValidator;
import com.alvilin.client.ae.wizards.CreateNewBasicWizardModel;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.validator.TWPropertyValidator;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * The model for the create new integration wizard
 */
public class CreateNewIntegrationDefinitionModel extends CreateNewBasicWizardModel {
	public static final String PROP_CONNECTOR_REF = "connectorRef";

	private Reference<POType.Connector> connectorRef;
	/**
	 * @return the connectorRef
	 */
	public Reference<POType.Connector> getConnectorRef() {
		return connectorRef;
	}
	/**
	 * @param connectorRef the connectorRef to set
	 */
	public void setConnectorRef(Reference<POType.Connector> connectorRef) {
		// The old value is captured before assignment so that listeners, such as the main page,
		// receive both the old and the new reference.
		Reference<POType.Connector> old = this.connectorRef;
		this.connectorRef = connectorRef;
		firePropertyChange(PROP_CONNECTOR_REF, old, this.connectorRef);
	}
	
	public Collection<String> getPropertyNames() {
		// The parent's names are copied before the connector name is appended, so the parent's
		// collection is left unchanged.
		List propertyNames = new ArrayList(super.getPropertyNames());
		propertyNames.add(PROP_CONNECTOR_REF);
		return propertyNames;
	}

	public Object getPropertyValue(String propertyName) {
		if (PROP_CONNECTOR_REF.equals(propertyName))
			return getConnectorRef();
		return super.getPropertyValue(propertyName);
	}

	protected TWPropertyValidator createNamePropertyValidator() {
		LibraryNamePropertyValidator validator =  new LibraryNamePropertyValidator(POType.IC);
		
		validator.setPropertyName("name");
		
		return validator;
	}
	
}
