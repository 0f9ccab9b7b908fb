/*
 * Singleton factory for tracking groups. It creates empty instances and loads groups through the
 * persistence service by snapshot, system or external id. The findAll methods put every loaded
 * group into the inherited delegate's cache. The external-id lookups query the service directly
 * and return results without caching them. createDummyTrackingGroup only builds an object in
 * memory.
 */
package com.alvilin.client.persistence.tracking;

import com.alvilin.client.delegate.PersistenceServicesDelegate;
import com.alvilin.client.delegate.PersistenceServicesDelegateFactory;
import com.alvilin.client.persistence.common.AbstractUnversionedPOFactory;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;

import java.util.Collection;
import java.util.List;

public class TrackingGroupFactory extends AbstractUnversionedPOFactory< POType.Perf.TrackingGroup, TrackingGroup > {
  /**
   * Built eagerly at class load, and the constructor is private, so getInstance always returns
   * this one object.
   */
  private static TrackingGroupFactory factory = new TrackingGroupFactory();

  private TrackingGroupFactory() {
    super( true );
  }

  public static TrackingGroupFactory getInstance() {
    return factory;
  }

  public TrackingGroup createTrackingGroup() {
    return create();
  }

  public TrackingGroup create() {
    return new TrackingGroup();
  }

  /**
   * Each group matching both the snapshot and the system is cached one by one, and then the same
   * list is returned.
   */
  public List<TrackingGroup> findAll(ID<POType.Snapshot> snapshotId, ID<POType.Perf.SystemDefinition> systemId) throws AlraNoException {
    PersistenceServicesDelegate psDelegate = PersistenceServicesDelegateFactory.getInstance().newInstance();
    List<TrackingGroup> groups = psDelegate.findByFilter( VersioningContext.none(), getPOType(),
        new FindBySnapshotIdAndSystemIdFilter( snapshotId, systemId ) );

    for( TrackingGroup group : groups ) {
      delegate.addToCache( group );
    }
    return groups;
  }

  public List<TrackingGroup> findAll( ID<POType.Perf.SystemDefinition> systemId ) throws AlraNoException {
    PersistenceServicesDelegate psDelegate = PersistenceServicesDelegateFactory.getInstance().newInstance();
    List<TrackingGroup> groups = psDelegate.findByFilter( VersioningContext.none(), getPOType(),
        new FindBySystemIdFilter( systemId ) );

    for( TrackingGroup group : groups ) {
      delegate.addToCache( group );
    }

    return groups;
  }

  /**
   * Bypasses the delegate cache entirely. Returns null when nothing matches, otherwise the first
   * result.
   */
  public TrackingGroup findByExternalId( ID<POType.Perf.SystemDefinition> systemId, ID<POType.Snapshot> snapshotId,
      String euid ) throws AlraNoException {
    List<TrackingGroup> groups = PersistenceServicesDelegateFactory.getInstance().newInstance().findByFilter(
        VersioningContext.none(), getPOType(), new FindBySnapshotIdSystemIdExternalUniqueIdFilter( systemId, euid, snapshotId ) );

    return groups.isEmpty() ? null : groups.get( 0 );
  }

  /**
   * Always goes to the server, returns results in the query's order, and caches nothing.
   */
  public List<TrackingGroup> findByExternalIds( ID<POType.Perf.SystemDefinition> systemId, Collection<String> euids ) throws AlraNoException {
    return PersistenceServicesDelegateFactory.getInstance().newInstance().findByFilter( VersioningContext.none(),
        getPOType(), new FindBySystemIdExternalUniqueIdsFilter( systemId, euids ) );
  }

  protected POType.Perf.TrackingGroup getPOType() {
    return POType.Perf.TrackingGroup;
  }

  /**
   * Name and external unique id both take externalId. No id is set here, and nothing is sent to
   * the persistence service.
   */
  public TrackingGroup createDummyTrackingGroup(ID<POType.Perf.SystemDefinition> systemId, String externalId) throws AlraNoException {
    TrackingGroup trackingGroup = new TrackingGroup();
    trackingGroup.setSystemId( systemId );
    trackingGroup.setName( externalId );
    trackingGroup.setExternalUniqueId( externalId );
    return trackingGroup;
  }
}
