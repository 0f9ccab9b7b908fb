/*
 * Wraps a ConnectorDef so the editor framework can handle it as a model object of type
 * "ConnectorDef". The wrapped connector can be replaced through setConnector or setModelObject,
 * and every getter reads whichever connector is currently held.
 */
package com.alvilin.client.ae.forms.reflectionconnector;

import com.alvilin.client.ae.model.AEEditorModel;
import com.alvilin.client.persistence.ConnectorDef;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.TWModelObject;

import org.apache.log4j.Category;

public class ReflectionConnectorAEModel implements AEEditorModel<POType.Connector>
{
	private static Category logger = Category.getInstance(ReflectionConnectorAEModel.class);

	public final static String CONNECTOR_MODEL_TYPE = "ConnectorDef";

	private ConnectorDef connector;

	public ReflectionConnectorAEModel(ConnectorDef connector)
	{
		this.connector = connector;
	}

	public String getModelType()
	{
		return CONNECTOR_MODEL_TYPE;
	}

	public TWModelObject getModelObject()
	{
		return connector;
	}

	public Object getId()
	{
		// A connector with a null id uses the ConnectorDef object itself as its id.
		return (connector.getId() != null ? connector.getId() : connector);
	}

	public ConnectorDef getConnector()
	{
		return connector;
	}

	public void setConnector(ConnectorDef connector)
	{
		this.connector = connector;
	}

	public String getName()
	{
		return connector.getName();
	}

	@Override
	public String toString()
	{
		return super.toString() + "[" + "connector=" + connector + "]";
	}

	public void setModelObject(TWModelObject model)
	{
		// The cast throws ClassCastException if the model object is not a ConnectorDef.
		connector = (ConnectorDef) model;
	}
}
