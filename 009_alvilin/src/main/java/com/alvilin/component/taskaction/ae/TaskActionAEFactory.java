/*
 * Builds a new TaskActionAE for each process item it is given, without inspecting the item.
 * setConfig is overridden with an empty body, so the configuration passed in has no effect on what
 * is built.
 */
package com.alvilin.component.taskaction.ae;

import com.alvilin.client.persistence.TWProcessItem;
import com.alvilin.component.common.ServiceItemAE;
import com.alvilin.component.common.ServiceItemAEFactory;
import com.alvilin.core.config.common.ProcessItemComponentAEFactoryConfig;

import org.apache.log4j.Category;

public class TaskActionAEFactory extends ServiceItemAEFactory
{
	private static final Category logger = Category.getInstance(TaskActionAEFactory.class);

    public TaskActionAEFactory()
    {
        super();
    }

    @Override
	public void setConfig(ProcessItemComponentAEFactoryConfig config)
    {
    }

    /**
     * Each call returns a separate instance, so diagram parts never share one.
     */
    public ServiceItemAE createAE(TWProcessItem processItem)
    {
    	return new TaskActionAE();
    }
}
