/*
 * Singleton factory for tracking points. It creates empty instances and loads the points of a
 * tracking group, putting them into the inherited delegate's cache. It also finds points by
 * external id without caching them. createDummyTrackingPoint fills in system, group, euid and
 * name, in memory only.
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

public class TrackingPointFactory extends AbstractUnversionedPOFactory< POType.Perf.TrackingPoint, TrackingPoint> {

  /**
   * Eager singleton; the private constructor stops other instances from being made.
   */
  private static TrackingPointFactory factory = new TrackingPointFactory();

  private TrackingPointFactory() {

  }

  public static TrackingPointFactory getInstance() {
    return factory;
  }

  public TrackingPoint createTrackingPoint() {
    return create();
  }

  public TrackingPoint create() {
    return new TrackingPoint();
  }

  /**
   * Every point of the group is added to the delegate cache before the list is returned.
   */
  public List<TrackingPoint> findAll(ID<POType.Perf.TrackingGroup> trackingGroupId) throws AlraNoException {
    PersistenceServicesDelegate psDelegate = PersistenceServicesDelegateFactory.getInstance().newInstance();
    List<TrackingPoint> points = psDelegate.findByFilter(VersioningContext.none(), getPOType(),
        new FindByTrackingGroupIdFilter(trackingGroupId) );

    for( TrackingPoint point : points ) {
      delegate.addToCache(point );
    }

    return points;
  }

  @Override
  protected POType.Perf.TrackingPoint getPOType() {
    return POType.Perf.TrackingPoint;
  }

  /**
   * Queries the service on each call. Returns null when nothing matches, otherwise the first point
   * returned.
   */
  public TrackingPoint findByExternalId( ID<POType.Perf.SystemDefinition> systemId, ID<POType.Snapshot> snapshotId,
      String euid ) throws AlraNoException {
    List<TrackingPoint> points = PersistenceServicesDelegateFactory.getInstance().newInstance().findByFilter(
        VersioningContext.none(), getPOType(), new FindBySnapshotIdSystemIdExternalUniqueIdFilter( systemId, euid, snapshotId ) );

    return points.isEmpty() ? null : points.get( 0 );
  }

  /**
   * Returns whatever the filter query returns, in its order, with nothing cached.
   */
  public List<TrackingPoint> findByExternalIds( ID<POType.Perf.SystemDefinition> systemId, Collection<String> euids ) throws AlraNoException {
    return PersistenceServicesDelegateFactory.getInstance().newInstance().findByFilter( VersioningContext.none(),
        getPOType(), new FindBySystemIdExternalUniqueIdsFilter( systemId, euids ) );
  }

  /**
   * The euid doubles as the name, and no id is assigned here.
   */
  public TrackingPoint createDummyTrackingPoint(ID<POType.Perf.SystemDefinition> systemId, ID<POType.Perf.TrackingGroup> trackingGroupId, String euid) throws AlraNoException {
    TrackingPoint trackingPoint = new TrackingPoint();
    trackingPoint.setSystemId(systemId);
    trackingPoint.setTrackingGroupId(trackingGroupId);
    trackingPoint.setExternalUniqueId(euid);
    trackingPoint.setName(euid);
    return trackingPoint;
  }
}
