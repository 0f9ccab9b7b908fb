/*
 * Shared factory for Snapshot persistence objects: getInstance returns the one static instance,
 * create builds a new Snapshot, and getPOType supplies the type the unversioned base factory works
 * with.
 */
package com.alvilin.client.persistence.tracking;

import com.alvilin.client.persistence.common.AbstractUnversionedPOFactory;
import com.alvilin.client.persistence.common.POType;

public class SnapshotFactory extends AbstractUnversionedPOFactory<POType.Perf.Snapshot,Snapshot>
{
  private static final SnapshotFactory instance =
    new SnapshotFactory();

  public static SnapshotFactory getInstance()
  {
    return instance;
  }

  @Override
  public Snapshot create()
  {
    return new Snapshot();
  }

  @Override
  protected POType.Perf.Snapshot getPOType()
  {
    return POType.Perf.Snapshot;
  }
}
