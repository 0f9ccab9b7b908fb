package com.alvilin.organization.util;

/**
 * Work to do once an OrganizationHelper has finished an operation.
 */
public interface OrganizationHelperFunction {

    /**
     * @param result what the operation produced, or null
     */
    void performFunction(Object result);
}
