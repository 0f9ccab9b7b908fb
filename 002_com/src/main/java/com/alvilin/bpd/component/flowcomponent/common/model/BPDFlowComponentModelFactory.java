/*
 * Returns one model factory per flow component type name and caches it. On the first request for a
 * type it reads the flow component entry from the global configuration, loads the factory class
 * named there, and configures the new instance before storing it. Later calls for the same name
 * return that stored instance.
 */
package com.alvilin.bpd.component.flowcomponent.common.model;

import com.alvilin.bpd.component.BPDComponentException;
import com.alvilin.core.config.TWConfiguration;
import com.alvilin.core.config.common.BPDComponentsConfig;
import com.alvilin.core.config.common.BPDFlowComponentConfig;
import com.alvilin.core.config.common.BPDFlowComponentModelConfig;
import com.alvilin.core.config.common.CommonConfig;

import java.util.HashMap;

public abstract class BPDFlowComponentModelFactory
{
	/**
	 * Maps each component type name to its configured factory. Entries are never removed, and a
	 * failed creation throws before any put, so no null is stored.
	 */
	private static HashMap factories = new HashMap();
	
    public abstract void setConfig(BPDFlowComponentModelConfig config) throws BPDComponentException;
	
	public abstract BPDFlowComponentModel createModel() throws BPDComponentException;
	
	
	public static BPDFlowComponentModelFactory getInstance(String componentType) throws BPDComponentException
	{
		BPDFlowComponentModelFactory factory = (BPDFlowComponentModelFactory) factories.get(componentType);
		if (factory == null)
		{
			factory = createFactory(componentType);
			factories.put(componentType, factory);
		}
		return factory;
	}

	private static BPDFlowComponentModelFactory createFactory(String componentType) throws BPDComponentException
	{
		try
		{
	        TWConfiguration config = TWConfiguration.getInstance();
	        CommonConfig commonConfig = config.getCommon();
	        BPDComponentsConfig bpdCompConfig = commonConfig.getBpdComponents();
	        BPDFlowComponentConfig componentConfig = bpdCompConfig.findFlowComponentByName(componentType);
	        if (componentConfig.getModel() == null || componentConfig.getModel().getFactoryClass() == null)
	        {
	        	//this must be a config error so just throw a runtime exception
	        	throw new RuntimeException("The BPD Flow Component " + componentType + " doesn't define ModelFactory");
	        }
		
			// The class is loaded by name and instantiated reflectively, so it needs an accessible
			// no-argument constructor. `setConfig` runs before the instance is returned and
			// cached. The catch below also catches the missing-model RuntimeException above, so
			// callers receive every failure as a BPDComponentException.
			Class factoryClass = Class.forName(componentConfig.getModel().getFactoryClass());
	        BPDFlowComponentModelFactory factory = (BPDFlowComponentModelFactory) factoryClass.newInstance();
	        factory.setConfig(componentConfig.getModel());
	        return factory;
		}
		catch (Exception e)
		{
			throw new BPDComponentException(e); 
		}		
	}


}
