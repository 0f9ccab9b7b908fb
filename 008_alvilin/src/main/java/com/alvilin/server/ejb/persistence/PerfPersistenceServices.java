/*
 * Declares the remote EJB interface through which clients find, save and remove persisted objects,
 * check whether their copies are current, map legacy numeric IDs to IDs, and run SQL queries that
 * return typed results. Because it extends javax.ejb.EJBObject, each call goes through the
 * container's remote stub, and each method declares java.rmi.RemoteException as EJB remote
 * interfaces require. Most methods take a VersioningContext as their first argument, which the
 * caller must supply on every call.
 */
package com.alvilin.server.ejb.persistence;

import com.alvilin.client.persistence.common.AbstractPO;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.TWUUID;
import com.alvilin.core.AlraNoException;

import java.rmi.RemoteException;
import java.util.Collection;
import java.util.List;
import java.util.Map;

public interface PerfPersistenceServices extends javax.ejb.EJBObject {

    /**
     * Takes only the username, with no versioning context, and returns the matching numeric id as
     * a BigDecimal.
     */
    public java.math.BigDecimal getIdFromUsername(java.lang.String username) throws java.rmi.RemoteException, com.alvilin.core.AlraNoException, com.alvilin.core.AlraNoException;

    /**
     * Both the POType argument and the returned List are raw, so callers must cast each element to
     * the concrete PO class.
     */
    public java.util.List findAll(com.alvilin.client.persistence.common.versioning.VersioningContext versioningContext, com.alvilin.client.persistence.common.POType poType) throws java.rmi.RemoteException, com.alvilin.core.AlraNoException, com.alvilin.core.AlraNoException;

    /**
     * The type parameter T ties the ID to the result, so passing an ID<T> yields an AbstractPO<T>
     * without a cast.
     */
    public <T extends com.alvilin.client.persistence.common.POType<T>> com.alvilin.client.persistence.common.AbstractPO<T> findByPrimaryKey(VersioningContext versioningContext, com.alvilin.client.persistence.common.ID<T> id)
            throws RemoteException, AlraNoException, AlraNoException;

    /**
     * Shares findByPrimaryKey's parameters and return type, so the two are told apart by name
     * only.
     */
    public <T extends POType<T>> AbstractPO<T> findQuietlyByPrimaryKey(VersioningContext versioningContext, com.alvilin.client.persistence.common.ID<T> id)
            throws RemoteException, AlraNoException, AlraNoException;

    /**
     * Returns a Map of IDs (by which we find objects) to POs.
     */
    public <T extends POType<T>, P extends AbstractPO<T>> Map<ID<T>, P> findByPrimaryKeys(VersioningContext versioningContext, Collection<ID<T>> ids)
            throws RemoteException, AlraNoException, AlraNoException;

    /**
     * The Filter supplies the selection criteria and poType picks the kind of object; the result
     * is a raw List, as in findAll.
     */
    public java.util.List findByFilter(com.alvilin.client.persistence.common.versioning.VersioningContext versioningContext, com.alvilin.client.persistence.common.POType poType, com.alvilin.server.ejb.persistence.Filter criteria)
            throws java.rmi.RemoteException, com.alvilin.core.AlraNoException, com.alvilin.core.AlraNoException;

    /**
     * T binds poType to the returned PO, so the single result needs no cast.
     */
    public <T extends com.alvilin.client.persistence.common.POType<T>> com.alvilin.client.persistence.common.AbstractPO<T> findSingleByFilter(com.alvilin.client.persistence.common.versioning.VersioningContext versioningContext, com.alvilin.client.persistence.common.POType<T> poType, com.alvilin.server.ejb.persistence.Filter criteria)
            throws java.rmi.RemoteException, com.alvilin.core.AlraNoException, com.alvilin.core.AlraNoException;

    /**
     * Saves one PO and returns a raw Map, whose keys and values the signature leaves untyped.
     */
    public java.util.Map save(com.alvilin.client.persistence.common.versioning.VersioningContext versioningContext, com.alvilin.client.persistence.common.AbstractPO po) throws java.rmi.RemoteException, com.alvilin.core.AlraNoException, com.alvilin.core.AlraNoException;

    /**
     * In this batch form poType fixes T for the whole list, so every element must be an AbstractPO
     * of that same type; one raw Map per returned list element mirrors the single-object save.
     */
    public <T extends com.alvilin.client.persistence.common.POType<T>> java.util.List<Map> save(VersioningContext versioningContext, T poType, java.util.List<? extends com.alvilin.client.persistence.common.AbstractPO<T>> pos) throws java.rmi.RemoteException, com.alvilin.core.AlraNoException, com.alvilin.core.AlraNoException;

    /**
     * Takes a raw ID, so one method serves every PO type.
     */
    public void removePO(com.alvilin.client.persistence.common.versioning.VersioningContext versioningContext, com.alvilin.client.persistence.common.ID id) throws java.rmi.RemoteException, com.alvilin.core.AlraNoException, com.alvilin.core.AlraNoException;

    /**
     * Both poType and the list of POs are raw, so the compiler does not check that the elements
     * match poType.
     */
    public void removePOs(com.alvilin.client.persistence.common.versioning.VersioningContext versioningContext, com.alvilin.client.persistence.common.POType poType, java.util.List pos) throws java.rmi.RemoteException, com.alvilin.core.AlraNoException, com.alvilin.core.AlraNoException;

    public void removeByFilter(com.alvilin.client.persistence.common.versioning.VersioningContext versioningContext, com.alvilin.client.persistence.common.POType poType, com.alvilin.server.ejb.persistence.Filter criteria)
            throws java.rmi.RemoteException, com.alvilin.core.AlraNoException, com.alvilin.core.AlraNoException;

    /**
     * The caller passes the version and the long timestamp it already holds for the id, and the
     * answer comes back as an UpToDateCheckResult.
     */
    public com.alvilin.client.persistence.common.UpToDateCheckResult isLatestVersion(com.alvilin.client.persistence.common.versioning.VersioningContext versioningContext, com.alvilin.client.persistence.common.ID id, java.math.BigDecimal version, long timestamp) throws java.rmi.RemoteException, com.alvilin.core.AlraNoException, com.alvilin.core.AlraNoException;

    /**
     * Unlike isLatestVersion, this batch check takes no VersioningContext and no version numbers,
     * only the type and a raw list of ids.
     */
    public java.util.Map isLatestVersions(com.alvilin.client.persistence.common.POType poType, java.util.List ids) throws java.rmi.RemoteException, com.alvilin.core.AlraNoException, com.alvilin.core.AlraNoException;

    public java.lang.String getName(com.alvilin.client.persistence.common.AbstractPO po) throws java.rmi.RemoteException, com.alvilin.core.AlraNoException, com.alvilin.core.AlraNoException;

    /**
     * Descriptions are keyed by raw ID and stored against the named table.
     */
    public void saveMetadata(VersioningContext versioningContext, String tableName, Map<ID, String> uuidToDescriptionMapping)
            throws java.rmi.RemoteException, com.alvilin.core.AlraNoException, com.alvilin.core.AlraNoException;

    // Accessor functions for table associating legacy service ID with other ID forms
    public long getOrAllocateLegacyID(ID projectID)
            throws java.rmi.RemoteException, com.alvilin.core.AlraNoException, com.alvilin.core.AlraNoException;

    /**
     * Goes the opposite way from getOrAllocateLegacyID, turning a long legacy number back into an
     * ID.
     */
    public ID lookupLegacyID(long legacyID)
            throws java.rmi.RemoteException, com.alvilin.core.AlraNoException, com.alvilin.core.AlraNoException;

    /**
     * The Class token sets the element type of the returned list, and the criteria array supplies
     * the values for the SQL text.
     */
    public <T> List<T> findListOfObjects(Class<T> returnType, String sql, Object[] criteria) throws RemoteException, AlraNoException, AlraNoException;

    /**
     * Single-result counterpart of findListOfObjects, taking the same three arguments.
     */
    public <T> T findObject(Class<T> returnType, String sql, Object[] criteria) throws RemoteException, AlraNoException, AlraNoException;

    /**
     * For a given AbstractPO, look up and return the id for the corresponding row in the VersionSummary table
     */
    public <T extends POType.WithUUID<T>> TWUUID getVersionSummaryId(VersioningContext versioningContext, ID<T> item)
            throws RemoteException, com.alvilin.core.AlraNoException, AlraNoException;
}
