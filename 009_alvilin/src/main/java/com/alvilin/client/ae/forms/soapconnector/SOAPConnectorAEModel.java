package com.alvilin.client.ae.forms.soapconnector;

import com.alvilin.client.ae.model.AEEditorModel;
import com.alvilin.client.persistence.ConnectorDef;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.TWModelObject;

import org.apache.log4j.Category;

/**
 * Simple model for the Connector Editor.
 * <P>As an AEEditorModel:
 * <UL>
 * <LI>An AEEditorModel is wrapper for a TWModelObject</LI>
 * <LI>An AEEditorModel is wrapper for an ID</LI>
 * </UL>
 * </P>
 */
@SuppressWarnings({"ImplementsClonable"})
public class SOAPConnectorAEModel implements AEEditorModel<POType.Connector>
{
    static private Category logger = Category.getInstance(SOAPConnectorAEModel.class);
    public static final String SOAP_CONNECTOR_MODEL_TYPE = "SOAPConnector";

    private ConnectorDef connector;

    /**
     * Constructor.  Stores the ConnectorDef passed in.
     *
     * @param connector the ConnectorDef to set as the model.
     */
    public SOAPConnectorAEModel(final ConnectorDef connector)
    {
        // A null connector is accepted here, but getId and getName then throw
        // NullPointerException.
        this.connector = connector;
    } // end (ConnectorDef) constructor

    /**
     * Getter.  Returns the model type <code>SOAPConnector</code>.
     *
     * @return the name of the model type
     */
    public String getModelType() { return SOAP_CONNECTOR_MODEL_TYPE; }

    /**
     * Getter.  Returns the ConnectorDef object wrapped by this AEEditorModel.
     *
     * @return the model object
     */
    public TWModelObject getModelObject() { return (TWModelObject) this.connector; }

    /**
     * Getter.  Returns the id of this model object, or the connector itself when it has no id.
     *
     * @return the id of this model object
     */
    public Object getId() { return this.connector.getId() != null ? this.connector.getId() : (Object) this.connector; }

    /**
     * Getter.  Returns the ConnectorDef object wrapped by this AEEditorModel.
     *
     * @return the connector object
     */
    public ConnectorDef getConnector() { return connector; }

    /**
     * Setter.  Wraps the ConnectorDef passed in.
     *
     * @param connector the connector object
     */
    public void setConnector(ConnectorDef connector)
    {
        this.connector = connector;
    }

    /**
     * Getter.  Returns the name of the ConnectorDef wrapped by the model.
     *
     * @return the name of the ConnectorDef
     */
    public String getName() { return this.connector.getName(); }

    /**
     * Creates and answers a string representation of this model.
     *
     * @return returns the string
     */
    public String toString()
    {
        // Prints the connector through its own toString, so the output changes whenever the
        // connector does.
        return super.toString() + "[connector=" + this.connector + "]";
    }
    
    public void setModelObject(TWModelObject model)
    {
        // Throws ClassCastException if the object is not a ConnectorDef, so only connector model
        // objects may be set here.
        this.connector = (ConnectorDef)model;
    }
}
