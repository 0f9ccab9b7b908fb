/*
 * Remote EJB view of BPD lookups: task activity names by guid, and business data, each fetched one
 * at a time or in batch. Every method throws RemoteException for call failures and AlraNoException
 * from the bean.
 */
package com.alvilin.server.ejb.api;

import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.ResolvedID;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;
import com.alvilin.data.api.BusinessData;
import java.util.Collection;
import java.util.HashMap;

import java.rmi.RemoteException;

import javax.ejb.EJBObject;

/**
 * Remote interface of the BPDAPIInterface bean.
 */
public interface BPDAPIInterface extends EJBObject {

    public String getTaskActivityName(VersioningContext context, ID<POType.BPD> bpdId, String guid) throws RemoteException, AlraNoException;

    /**
     * Takes a map from strings to resolved BPD ids instead of a context, id and guid, and returns
     * string-to-string results in one remote call.
     */
    public HashMap<String, String> getTaskActivityNames(HashMap<String, ResolvedID<POType.BPD>> guidBpdIdMap) throws RemoteException, AlraNoException;

    /**
     * Takes a collection of resolved ids without a VersioningContext, unlike the single-id
     * overload below.
     */
    public Collection<BusinessData> getBusinessData(Collection<ResolvedID<POType.BPD>> bpdIds) throws RemoteException, AlraNoException;

    public BusinessData getBusinessData(VersioningContext context, ID<POType.BPD> bpdId) throws RemoteException, AlraNoException;
}
