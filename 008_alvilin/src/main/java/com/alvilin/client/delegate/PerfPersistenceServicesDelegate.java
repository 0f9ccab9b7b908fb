package com.alvilin.client.delegate;

import com.alvilin.client.persistence.common.AbstractPO;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.UpToDateCheckResult;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.TWUUID;
import com.alvilin.core.AlraNoException;
import com.alvilin.server.ejb.persistence.Filter;

import java.math.BigDecimal;
import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * The annotation names the JNDI constant and the remote interface that go with this delegate.
 */
@DelegateBean(
        jndiConstant = "EJB_PERF_PERSISTENT_SERVICES",
        remoteInterfaceName = "com.alvilin.server.ejb.persistence.PerfPersistenceServices" )
public interface PerfPersistenceServicesDelegate extends PersistenceServicesDelegate
{

    public BigDecimal getIdFromUsername(String username) throws AlraNoException;
    
    /**
     * A mutation to VersioningContext will be applied.
     */
    public List findAll(VersioningContext versioningContext, POType poType)
            throws AlraNoException;

    /**
     * The type parameter ties the returned object's type to the type of the id that was passed in.
     */
    public <T extends POType<T>> AbstractPO<T> findByPrimaryKey(VersioningContext versioningContext, ID<T> id)
            throws AlraNoException;

    /**
     * Shares the signature of findByPrimaryKey; what the quiet variant does differently is left to
     * the implementation.
     */
    public <T extends POType<T>> AbstractPO<T> findQuietlyByPrimaryKey(VersioningContext versioningContext, ID<T> id)
            throws AlraNoException;

    /**
     * The result is keyed by the requested ids and typed by the requested object type P.
     */
    public <T extends POType<T>, P extends AbstractPO<T>> Map<ID<T>, P> findByPrimaryKeys(VersioningContext context,
            Collection<ID<T>> ids)
            throws AlraNoException;
    
    public List findByFilter(VersioningContext versioningContext, POType poType, Filter filter)
            throws AlraNoException;
    
    /**
     * Returns one object for the filter; nothing in this signature says what happens when several
     * match.
     */
    public <T extends POType<T>> AbstractPO<T> findSingleByFilter(VersioningContext versioningContext, POType<T> poType, Filter filter)
            throws AlraNoException;

    /**
     * This updates the VersioningContext to reflect the POs updated version.
     * 
     * @return A Map of input po to a boolean value that indicates if the PO has been updated with any
     * partner PO (meaning the PO that was updated had a unidirectional relationship with the other PO, or it was a
     * bi-directional relationship with a "master-detail" style relationship.)
     */
    public Map save(VersioningContext versioningContext, AbstractPO po)
            throws AlraNoException;

    /**
     * Saves a list of POs.
     * @return A List of maps. Each returned map will be parallel to to the input list, and the return value will be
     * the same as save(AbstractPO po).
     */
    public <T extends POType<T>> List<Map> save(VersioningContext versioningContext, T poType, List<? extends AbstractPO<T>> pos)
            throws AlraNoException;

    public void removePO(VersioningContext versioningContext, ID id)
            throws AlraNoException;

    public void removePOs(VersioningContext versioningContext, POType poType, List ids)
            throws AlraNoException;

    public void removeByFilter(VersioningContext versioningContext, POType poType, Filter filter)
            throws AlraNoException;

    /**
     * The caller states both the version and the timestamp it expects, and the result reports how
     * the stored object compares.
     */
    public UpToDateCheckResult isLatestVersion(VersioningContext versioningContext, ID id, BigDecimal expectedVersion, long expectedTimestamp)
            throws AlraNoException;

    public Map isLatestVersions(POType poType, List requests)
            throws AlraNoException;

    public String getName(AbstractPO po)
            throws AlraNoException;

    public void saveMetadata(VersioningContext versioningContext, String metadataTypeId, Map<ID, String> poToMetadataXML)
            throws AlraNoException;

    /**
     * Returns a primitive long, so an id that has no legacy number is either given one or reported
     * by an exception, never by null.
     */
    public long getOrAllocateLegacyID(ID id)
            throws AlraNoException;

    public ID lookupLegacyID(long legacyId)
            throws AlraNoException;
    
    /**
     * The query text and params are passed as given, with params matched to the query's
     * placeholders by position.
     */
    public <T> List<T> findListOfObjects(Class<T> klass, String hql, Object[] params) throws AlraNoException;

    public <T> T findObject(Class<T> klass, String hql, Object[] params) throws AlraNoException;
    
    public <T extends POType.WithUUID<T>> TWUUID getVersionSummaryId(VersioningContext versioningContext, ID<T> unversionedPOID) throws AlraNoException;
}
