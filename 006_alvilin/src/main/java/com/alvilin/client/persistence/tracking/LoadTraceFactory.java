/*
 * Creates and finds LoadTrace persistence objects through a single shared factory reached by
 * getInstance, since the constructor is private. create and createLoadTrace both return a fresh
 * LoadTrace. findBySynchronizationId queries the persistence services with no versioning context,
 * the LoadTrace type and a synchronization ID filter.
 */
package com.alvilin.client.persistence.tracking;

import com.alvilin.client.delegate.PersistenceServicesDelegateFactory;
import com.alvilin.client.persistence.common.AbstractUnversionedPOFactory;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;

import java.util.List;

public class LoadTraceFactory extends AbstractUnversionedPOFactory<POType.Perf.LoadTrace, LoadTrace>
{
  static LoadTraceFactory factory = new LoadTraceFactory();

  private LoadTraceFactory() {}

  public static LoadTraceFactory getInstance() {return factory;}

  @Override
  protected POType.Perf.LoadTrace getPOType()
  {
    return POType.Perf.LoadTrace;
  }

  public LoadTrace createLoadTrace() {
    return create();
  }

  @Override
  public LoadTrace create() {
    return new LoadTrace();
  }

  public LoadTrace findBySynchronizationId(String synchronizationId) throws AlraNoException {
    List results = PersistenceServicesDelegateFactory.getInstance().newInstance().findByFilter(VersioningContext.none(), getPOType(), new FindBySynchronizationIdFilter(synchronizationId));
    // An empty result gives null; when several records match, only the first in the returned list
    // is used.
    if (results.isEmpty())
      return null;
    return (LoadTrace)results.get(0);
  }

}
