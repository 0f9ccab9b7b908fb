/*
 * Hands out one shared SystemDefinitionFactory, created when the class loads, that builds
 * SystemDefinition objects for the unversioned PO base class and reports their PO type.
 * createSystemDefinition only forwards to create, and createDummySystemDefinition builds a bare
 * object that carries just a name.
 */
package com.alvilin.client.persistence.tracking;

import com.alvilin.client.persistence.common.AbstractUnversionedPOFactory;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.core.AlraNoException;

public class SystemDefinitionFactory extends AbstractUnversionedPOFactory<POType.Perf.SystemDefinition, SystemDefinition> {
	
	/**
	 * Sole instance; the constructor is private, so getInstance is the only way to reach it.
	 */
	static SystemDefinitionFactory factory = new SystemDefinitionFactory();

	private SystemDefinitionFactory () {
		super (true);
	}
	
	public static SystemDefinitionFactory getInstance() {
		return factory;
	}
	
	public SystemDefinition createSystemDefinition() {
		return create();
	}

    public SystemDefinition create() {
        return new SystemDefinition();
    }

	protected POType.Perf.SystemDefinition getPOType() {
		return POType.Perf.SystemDefinition;
	}
	
	/**
	 * Note that this instance is not backed by a database record!!
	 */
	public SystemDefinition createDummySystemDefinition(String name) throws AlraNoException {
		SystemDefinition systemDefinition = new SystemDefinition();
		systemDefinition.setName(name);
		return systemDefinition;
	}
	
}
