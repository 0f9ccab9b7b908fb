/*
 * Declares client calls that return task activity names and business data of process diagrams, one
 * diagram at a time in a versioning context or many at once by resolved diagram id.
 */
package com.alvilin.client.delegate;

import com.alvilin.client.delegate.common.AbstractDelegate;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.ResolvedID;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;
import com.alvilin.data.api.BusinessData;
import java.util.Collection;
import java.util.HashMap;

public interface BPDAPIDelegate extends AbstractDelegate {

    public String getTaskActivityName(VersioningContext context, ID<POType.BPD> bpdId, String guid) throws BusinessDelegateException, AlraNoException;

    /**
     * The batch form pairs each guid with an already resolved diagram id, so no versioning context
     * is passed.
     */
    public HashMap<String, String> getTaskActivityNames(HashMap<String, ResolvedID<POType.BPD>> guidBpdIdMap) throws BusinessDelegateException, AlraNoException;

    public Collection<BusinessData> getBusinessData(Collection<ResolvedID<POType.BPD>> bpdIds) throws BusinessDelegateException, AlraNoException;

    public BusinessData getBusinessData(VersioningContext context, ID<POType.BPD> bpdId) throws BusinessDelegateException, AlraNoException;
}
