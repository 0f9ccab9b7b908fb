/*
 * A factory that ignores its configuration and makes an ExceptionAE for any process item.
 */
package com.alvilin.component.exception.ae;

import com.alvilin.client.persistence.TWProcessItem;
import com.alvilin.component.common.ServiceItemAE;
import com.alvilin.component.common.ServiceItemAEFactory;
import com.alvilin.core.config.common.ProcessItemComponentAEFactoryConfig;

import org.apache.log4j.Category;

public class ExceptionAEFactory extends ServiceItemAEFactory {

private static final Category logger = Category.getInstance(ExceptionAEFactory.class);

    public void setConfig(ProcessItemComponentAEFactoryConfig config){
    }


    public ServiceItemAE createAE(TWProcessItem processItem) {
        // The process item is not inspected, so every call gets a new, identical edit part.
        return new ExceptionAE();
    }

}
