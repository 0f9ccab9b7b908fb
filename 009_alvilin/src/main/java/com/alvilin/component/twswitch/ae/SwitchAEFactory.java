/*
 * Builds a new SwitchAE for each process item without inspecting it. The empty setConfig override
 * means configuration has no effect on what is built.
 */
package com.alvilin.component.twswitch.ae;

import com.alvilin.client.persistence.TWProcessItem;
import com.alvilin.component.common.ServiceItemAE;
import com.alvilin.component.common.ServiceItemAEFactory;
import com.alvilin.core.config.common.ProcessItemComponentAEFactoryConfig;

import org.apache.log4j.Category;

public class SwitchAEFactory extends ServiceItemAEFactory
{
	private static final Category logger = Category.getInstance(SwitchAEFactory.class);

    public SwitchAEFactory()
    {
        super();
    }

    @Override
	public void setConfig(ProcessItemComponentAEFactoryConfig config)
    {
    }

    /**
     * Each call creates a separate instance.
     */
    public ServiceItemAE createAE(TWProcessItem processItem)
    {
    	return new SwitchAE();
    }
}
