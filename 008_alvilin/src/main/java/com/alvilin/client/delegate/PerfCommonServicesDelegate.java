/*
 * Declares the same common-service operations as CommonServicesDelegate, with identical signatures
 * apart from parameter names. It is a separate type that does not extend that interface, so an
 * implementation of one cannot be used as the other. Each call declares BusinessDelegateException
 * and AlraNoException.
 */
package com.alvilin.client.delegate;

import com.alvilin.client.delegate.common.AbstractDelegate;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.core.TWUUID;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.config.TWConfiguration;
import java.math.BigDecimal;

public interface PerfCommonServicesDelegate extends AbstractDelegate {

    public TWConfiguration getConfiguration(String identifier) throws BusinessDelegateException, AlraNoException;

    public void updateRuntimeConfiguration(TWConfiguration config) throws BusinessDelegateException, AlraNoException;

    public BigDecimal getNextPK(String id) throws BusinessDelegateException, AlraNoException;

    public TWUUID getSystemGuid() throws BusinessDelegateException, AlraNoException;

    public void setSystemProperty(String key, String value) throws BusinessDelegateException, AlraNoException;

    public String getSystemProperty(String key) throws BusinessDelegateException, AlraNoException;

    public ID<POType.User> getCurrentUserId() throws BusinessDelegateException, AlraNoException;
}
