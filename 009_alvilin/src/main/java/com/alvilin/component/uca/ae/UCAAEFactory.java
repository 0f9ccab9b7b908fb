/*
 * Creates a new UCAAE for each process item it is given, without reading the item, and accepts but
 * discards factory configuration, so every UCA step gets an identical edit part.
 */
package com.alvilin.component.uca.ae;

import com.alvilin.client.persistence.TWProcessItem;
import com.alvilin.component.common.ServiceItemAE;
import com.alvilin.component.common.ServiceItemAEFactory;
import com.alvilin.core.config.common.ProcessItemComponentAEFactoryConfig;

import org.apache.log4j.Category;

public class UCAAEFactory extends ServiceItemAEFactory
{
    private static final Category logger = Category.getInstance(UCAAEFactory.class);

    public UCAAEFactory()
    {
    }

    public ServiceItemAE createAE(TWProcessItem mdl)
    {
        return new UCAAE();
    }

    public void setConfig(ProcessItemComponentAEFactoryConfig aeConfig)
    {
        // no-op
    }

}
