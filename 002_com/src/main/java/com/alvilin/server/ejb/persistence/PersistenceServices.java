/*
 * Declares the remote EJB calls through which clients load, save and delete persistent objects
 * within a VersioningContext. Objects are selected either by ID or by one of this package's Filter
 * objects. Other calls check whether a loaded copy is still current, convert between IDs and long
 * legacy ids, and run named queries. Every call can fail with RemoteException from the EJB
 * transport or with AlraNoException from the service.
 */
package com.alvilin.server.ejb.persistence;

import com.alvilin.client.persistence.common.AbstractPO;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.UpToDateCheckResult;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.TWUUID;
import java.math.BigDecimal;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import java.rmi.RemoteException;

import javax.ejb.EJBObject;

/**
 * Remote interface of the PersistenceServices bean.
 */
public interface PersistenceServices extends EJBObject {

    /**
     * Returns a raw List, so callers must cast each element to the object class for the given
     * type.
     */
    public List findAll(com.alvilin.client.persistence.common.versioning.VersioningContext context, com.alvilin.client.persistence.common.POType type) throws RemoteException, AlraNoException;

    /**
     * The type parameter ties the requested ID to the returned object. For example, an ID<T> for
     * some type T yields an AbstractPO<T>.
     */
    public <T extends POType<T>> AbstractPO<T>  findByPrimaryKey(VersioningContext context, ID<T> id) throws RemoteException, AlraNoException;

    public <T extends POType<T>> AbstractPO<T>  findQuietlyByPrimaryKey(VersioningContext context, ID<T> id) throws RemoteException, AlraNoException;

    /**
     * The result is keyed by ID<T>, so callers look up each object by the id they asked for rather
     * than by its position.
     */
    public <T extends POType<T>, P extends AbstractPO<T>> Map<ID<T>,P>  findByPrimaryKeys(VersioningContext context, Collection<ID<T>> ids) throws RemoteException, AlraNoException;

    /**
     * The filter should be one of the Filter classes of this package, paired with the type it
     * applies to.
     */
    public List findByFilter(com.alvilin.client.persistence.common.versioning.VersioningContext context, com.alvilin.client.persistence.common.POType type, Filter filter) throws RemoteException, AlraNoException;

    /**
     * Returns a single object instead of a list, typed through the POType<T> argument.
     */
    public <T extends POType<T>> AbstractPO<T>  findSingleByFilter(VersioningContext context, POType<T> type, Filter filter) throws RemoteException, AlraNoException;

    public Map save(com.alvilin.client.persistence.common.versioning.VersioningContext context, com.alvilin.client.persistence.common.AbstractPO persistentObject) throws RemoteException, AlraNoException;

    /**
     * This batch form needs every object in the list to share the type T, and it returns a List of
     * Maps.
     */
    public <T extends POType<T>> List<Map>  save(com.alvilin.client.persistence.common.versioning.VersioningContext version, T type, List<? extends AbstractPO<T>> objects) throws RemoteException, AlraNoException;

    public void removePO(com.alvilin.client.persistence.common.versioning.VersioningContext context, com.alvilin.client.persistence.common.ID id) throws RemoteException, AlraNoException;

    /**
     * The list of ids is raw, so its element type is not checked at compile time.
     */
    public void removePOs(VersioningContext context, POType type, List _ids) throws RemoteException, AlraNoException;

    public void removeByFilter(VersioningContext context, POType type, Filter filter) throws RemoteException, AlraNoException;

    /**
     * Compares the caller's copy with the stored one, using the version number and the time the
     * copy was loaded from the server.
     */
    public UpToDateCheckResult isLatestVersion(VersioningContext context, ID id, BigDecimal version, long timeLoadedFromServer) throws RemoteException, AlraNoException;

    public Map isLatestVersions(POType type, List requests) throws RemoteException, AlraNoException;

    public String getName(AbstractPO po) throws RemoteException, AlraNoException;

    public void saveMetadata(VersioningContext context, String key, Map<ID,String> m) throws RemoteException, AlraNoException;

    /**
     * Converts an ID to a long. lookupLegacyID performs the opposite conversion, from a long back
     * to an ID.
     */
    public long getOrAllocateLegacyID(com.alvilin.client.persistence.common.ID id) throws RemoteException, AlraNoException;

    public com.alvilin.client.persistence.common.ID lookupLegacyID(long legacyId) throws RemoteException, AlraNoException;

    /**
     * Runs the query named by queryName with the given positional parameters. clazz sets the
     * element type of the returned list.
     */
    public <T> List<T>  findListOfObjects(java.lang.Class<T> clazz, java.lang.String queryName, java.lang.Object[] parameters) throws RemoteException, AlraNoException;

    public <T> T findObject(java.lang.Class<T> clazz, java.lang.String queryName, java.lang.Object[] parameters) throws RemoteException, AlraNoException;

    /**
     * Accepts only ids of types bounded by POType.WithUUID, and returns a TWUUID.
     */
    public <T extends POType.WithUUID<T>> TWUUID getVersionSummaryId(com.alvilin.client.persistence.common.versioning.VersioningContext context, com.alvilin.client.persistence.common.ID<T> id) throws RemoteException, AlraNoException;
}
