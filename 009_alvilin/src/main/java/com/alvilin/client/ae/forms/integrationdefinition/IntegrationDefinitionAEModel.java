package com.alvilin.client.ae.forms.integrationdefinition;

import com.alvilin.client.ae.model.AEEditorModel;
import com.alvilin.client.persistence.IC;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.TWModelObject;

import org.apache.log4j.Category;

/**
 * Editor model wrapping one IC; the IC can be replaced through setIntegrationDefinition or
 * setModelObject, so callers should not cache it.
 */
public class IntegrationDefinitionAEModel implements AEEditorModel<POType.IC> {
	private static Category logger = Category.getInstance(IntegrationDefinitionAEModel.class);
	
	public static final String INTEGRATION_DEFINITION_MODEL_TYPE = "IntegrationDefinition";
	
	/** The IC. */
	private IC integrationDefinition;
	
	public IntegrationDefinitionAEModel(IC libraryElement) {
		this.integrationDefinition = libraryElement;
	}

	/**
	 * Always the constant "IntegrationDefinition", whatever IC is held.
	 */
	public String getModelType() {
		return INTEGRATION_DEFINITION_MODEL_TYPE;
	}
	
	@Override
	public TWModelObject getModelObject() {
		return integrationDefinition;
	}

	public Object getId() {
		// the model id is the library element id if it is available,
		// and otherwise, the library element itself. That way
		// if the library element is new (id == null), and it is assigned
		// an id, then its id will reflect that of the model.
		return integrationDefinition.getId() != null ? integrationDefinition.getId() : integrationDefinition;
	}
	
	/******************************************************
	 * IntegrationDefinition
	 ******************************************************/
	
	public IC getIntegrationDefinition() {
		return integrationDefinition;
	}

	public void setIntegrationDefinition(final IC libraryElement) {
		this.integrationDefinition = libraryElement;
	}
	
    /**
     * Convenience method to get the Integration Definition name
     * @return Integration Definition name
     */
    public String getName() {
    	// Throws if no IC is held, as does getId.
    	return integrationDefinition.getName();
    }
    
    @Override
    public String toString() {
        return super.toString() + "[integrationDefinition=" + integrationDefinition + "]";
    }

	public void setModelObject(TWModelObject model) {
		// Unchecked cast: passing any TWModelObject that is not an IC throws ClassCastException
		// here.
		this.integrationDefinition = (IC) model;
	}


}
