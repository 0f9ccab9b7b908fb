/*
 * Declares create-or-update, delete and lookup of ProviderUser records, found by ID or by user
 * name, plus listing the records that match a filter string.
 */
package com.alvilin.client.delegate;

import com.alvilin.client.delegate.common.AbstractDelegate;
import com.alvilin.client.persistence.ProviderUser;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.core.AlraNoException;
import java.util.List;

public interface SecurityProviderDelegate extends AbstractDelegate {

    public ProviderUser saveProviderUser(ProviderUser user) throws BusinessDelegateException, AlraNoException;

    public void deleteProviderUser(ID<POType.ProviderUser> userId) throws BusinessDelegateException, AlraNoException;

    /**
     * Looks a user up by ID; getProviderUserByName does the same by name, and both return a single
     * ProviderUser.
     */
    public ProviderUser getProviderUser(ID<POType.ProviderUser> userId) throws BusinessDelegateException, AlraNoException;

    public ProviderUser getProviderUserByName(String userName) throws BusinessDelegateException, AlraNoException;

    public List<ProviderUser> listProviderUsersWithFilter(String filter) throws BusinessDelegateException, AlraNoException;
}
