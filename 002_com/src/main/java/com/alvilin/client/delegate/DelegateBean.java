package com.alvilin.client.delegate;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a delegate interface with the JNDI constant of its EJB and the remote interface its calls
 * are made on. genericCallName names the remote method that takes calls the interface does not
 * declare one by one; empty when there is none.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface DelegateBean {

    String jndiConstant();

    String remoteInterfaceName();

    /**
     * Annotation members cannot be null in Java, so the empty default is the only way to say there
     * is no generic call.
     */
    String genericCallName() default "";
}
