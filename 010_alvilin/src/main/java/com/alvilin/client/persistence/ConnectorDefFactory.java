/*
 * Single shared factory for connector definitions that creates new ConnectorDef objects, by
 * default stamped with a freshly generated GUID, and copies an existing one by loading it from a
 * versioning context and cloning it.
 */
package com.alvilin.client.persistence;

import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.GUID;
import com.alvilin.core.AlraNoException;

import org.apache.log4j.Category;
import org.apache.log4j.Logger;

/**
 * Factory class for creating ConnectorDef objects.
 */
@SuppressWarnings("unchecked")
public class ConnectorDefFactory extends AbstractLibraryPOFactory<POType.Connector,ConnectorDef> {
    private static final Category logCat = Logger.getLogger(ConnectorDefFactory.class);

    /**
     * Handed out by getInstance; the private constructor stops other classes from making more.
     */
    static ConnectorDefFactory factory = new ConnectorDefFactory();

    private ConnectorDefFactory() { }

    public static ConnectorDefFactory getInstance() {
        return factory;
    }

	protected POType.Connector getPOType() {
		return POType.Connector;
	}
	
	public ConnectorDef createConnector() { return create(); }

	public ConnectorDef create() {
        return createConnector(true);
    }
    
    /**
     * With false the new connector keeps whatever GUID its constructor leaves; create() passes
     * true.
     */
    public ConnectorDef createConnector(boolean generateGuid) {
    	ConnectorDef connector = new ConnectorDef();
    	if (generateGuid) {
    		connector.setGuid(GUID.generateGUID());
    	}
    	return connector;
    }

    public ConnectorDef cloneConnector(VersioningContext context, ID<POType.Connector> originalId) throws AlraNoException {
        // The copy returned is the result of clonePO on the loaded original, which itself is not
        // altered here.
        ConnectorDef original = findByPrimaryKey(context, originalId);
        return (ConnectorDef) original.clonePO();
    }
}
