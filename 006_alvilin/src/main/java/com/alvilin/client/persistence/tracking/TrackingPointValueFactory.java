/*
 * Singleton factory for tracking point values. It creates empty instances and loads the values
 * belonging to a functional task straight from the persistence service.
 */
package com.alvilin.client.persistence.tracking;

import com.alvilin.client.delegate.PersistenceServicesDelegateFactory;
import com.alvilin.client.persistence.common.AbstractUnversionedPOFactory;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;

import java.util.List;

public class TrackingPointValueFactory extends AbstractUnversionedPOFactory< POType.Perf.TrackingPointValue, TrackingPointValue > {

  /**
   * Package-private and built eagerly; getInstance always returns this same object.
   */
  static TrackingPointValueFactory factory = new TrackingPointValueFactory();

  private TrackingPointValueFactory() {
  }

  public static TrackingPointValueFactory getInstance() {
    return factory;
  }

  public TrackingPointValue createTrackingPointValue() {
     return create();
  }

  public TrackingPointValue create() {
    return new TrackingPointValue();
  }

  /**
   * Queries the service on each call and returns its list as is. Unlike the findAll methods of the
   * group and point factories, it does not add results to the delegate cache.
   */
  public List<TrackingPointValue> findByFunctionalTaskId( ID<POType.Perf.Task> functionalTaskId ) throws AlraNoException {
    return PersistenceServicesDelegateFactory.getInstance().newInstance().findByFilter( VersioningContext.none(),
        getPOType(), new FindByFunctionalTaskIdFilter( functionalTaskId ) );
  }

  @Override
  protected POType.Perf.TrackingPointValue getPOType() {
    return POType.Perf.TrackingPointValue;
  }

}
