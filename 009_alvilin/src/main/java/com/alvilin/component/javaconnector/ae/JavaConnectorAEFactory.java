package com.alvilin.component.javaconnector.ae;

import com.alvilin.client.persistence.TWProcessItem;
import com.alvilin.component.common.ServiceItemAE;
import com.alvilin.component.common.ServiceItemAEFactory;
import com.alvilin.core.config.common.ProcessItemComponentAEFactoryConfig;

/**
 * This class creates the Java Connector Activity Editor (AE) whenever the
 * component is dragged onto the process canvas.
 * 
 */
public class JavaConnectorAEFactory extends ServiceItemAEFactory {

    /**
     * @return an instance of the Java Connector Activity AE
     */
    public ServiceItemAE createAE(TWProcessItem model) {
        // The model argument is ignored, and each call returns a new AE.
        return new JavaConnectorAE();
    }

    /**
     * Nothing here reads the config, so calling this with any value, including null, has no
     * effect.
     */
    public void setConfig(ProcessItemComponentAEFactoryConfig config) {
        /**
         * nothing to do just placeholder
         */
    }
}
