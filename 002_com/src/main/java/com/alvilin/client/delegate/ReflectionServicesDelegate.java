/*
 * Declares calls that inspect or invoke classes named by strings, each resolved in a given
 * VersioningContext. An implementation comes from ReflectionServicesDelegateFactory, which asks
 * the Registry for it on every call. Each method may throw BusinessDelegateException or
 * AlraNoException.
 */
package com.alvilin.client.delegate;

import com.alvilin.client.delegate.common.AbstractDelegate;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;
import java.util.List;
import java.util.Map;

public interface ReflectionServicesDelegate extends AbstractDelegate {

    public String getClassMetaData(VersioningContext context, String implClass) throws com.alvilin.client.delegate.BusinessDelegateException, AlraNoException;

    public boolean isAssignableFrom(VersioningContext context, String superName, String subName) throws com.alvilin.client.delegate.BusinessDelegateException, AlraNoException;

    public boolean isArray(VersioningContext context, String type) throws com.alvilin.client.delegate.BusinessDelegateException, AlraNoException;

    /**
     * The type and method are named by strings, while the argument types come as Class objects
     * alongside the argument values; the result is an untyped Object.
     */
    public Object invoke(VersioningContext context, String type, String method, Class[] argTypes, Object[] args) throws BusinessDelegateException, AlraNoException;

    public Map<String, List<String>> getJarsAndClasses(VersioningContext context) throws BusinessDelegateException, AlraNoException;

    public void testManagedAssetURL(VersioningContext context, String assetName) throws BusinessDelegateException, AlraNoException;
}
