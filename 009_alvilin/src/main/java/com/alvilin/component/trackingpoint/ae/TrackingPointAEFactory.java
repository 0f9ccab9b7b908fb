/*
 * Builds a new TrackingPointAE for each process item, whatever the item holds. setConfig is
 * overridden with an empty body, so configuration does not affect the result.
 */
package com.alvilin.component.trackingpoint.ae;

import com.alvilin.client.persistence.TWProcessItem;
import com.alvilin.component.common.ServiceItemAE;
import com.alvilin.component.common.ServiceItemAEFactory;
import com.alvilin.core.config.common.ProcessItemComponentAEFactoryConfig;

import org.apache.log4j.Category;

public class TrackingPointAEFactory extends ServiceItemAEFactory
{
	private static final Category logger = Category.getInstance(TrackingPointAEFactory.class);

    public TrackingPointAEFactory()
    {
        super();
    }

    @Override
	public void setConfig(ProcessItemComponentAEFactoryConfig config)
    {
    }

    /**
     * A separate instance is created on each call.
     */
    public ServiceItemAE createAE(TWProcessItem processItem)
    {
    	return new TrackingPointAE();
    }
}
