/*
 * Hands out a fresh WSConnectorAE for each process item without reading the item, and accepts but
 * discards factory configuration, so all connector steps get identical edit parts.
 */
package com.alvilin.component.wsconnector.ae;

import com.alvilin.client.persistence.TWProcessItem;
import com.alvilin.component.common.ServiceItemAE;
import com.alvilin.component.common.ServiceItemAEFactory;
import com.alvilin.core.config.common.ProcessItemComponentAEFactoryConfig;

public class WSConnectorAEFactory extends ServiceItemAEFactory
{

    public ServiceItemAE createAE(TWProcessItem mdl)
    {
        return new WSConnectorAE();
    }

    public void setConfig(ProcessItemComponentAEFactoryConfig aeConfig)
    {
        // no-op
    }

}
