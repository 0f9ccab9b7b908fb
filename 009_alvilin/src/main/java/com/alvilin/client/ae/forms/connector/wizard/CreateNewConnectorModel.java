/*
 * Keeps the state of the new-connector wizard. To the base name handling it adds a type value that
 * starts as the reflection connector type. The type is read under the property name "type", and
 * any other name is handled by the superclass. Names are checked by a library name validator for
 * connector objects, bound to "name".
 */
package com.alvilin.client.ae.forms.connector.wizard;

import com.alvilin.client.ae.library.LibraryNamePropertyValidator;
import com.alvilin.client.ae.wizards.CreateNewBasicWizardModel;
import com.alvilin.client.persistence.ConnectorDef;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.validator.TWPropertyValidator;

import java.math.BigDecimal;

public class CreateNewConnectorModel extends CreateNewBasicWizardModel {
    BigDecimal type = ConnectorDef.CONNECTOR_TYPE_REFLECTION;

    public Object getPropertyValue(String propertyName) {
        // A null property name would throw here, because `equals` is called on it.
        if (propertyName.equals("type")) {
            return getType();
        }
        return super.getPropertyValue(propertyName);
    }

    protected TWPropertyValidator createNamePropertyValidator() {
        LibraryNamePropertyValidator libPropertyValidator = new LibraryNamePropertyValidator(POType.Connector);
        libPropertyValidator.setPropertyName("name");
        return libPropertyValidator;
    }

    /**
     * @return Returns the type.
     */
    public BigDecimal getType() {
        return type;
    }

    /**
     * @param type The type to set.
     */
    public void setType(BigDecimal type) {
        this.type = type;
    }
}
