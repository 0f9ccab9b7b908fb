/*
 * Singleton factory for unversioned snapshot status records. Besides creating records, it lists
 * every stored status value, asks the snapshot factory whether a value is in use, and removes a
 * status by its value. The lookups go through the persistence delegate and can throw
 * AlraNoException.
 */
package com.alvilin.client.persistence;

import com.alvilin.client.delegate.PersistenceServicesDelegate;
import com.alvilin.client.persistence.common.AbstractUnversionedPOFactory;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;
import com.alvilin.server.ejb.persistence.FindByValueFilter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class BPMSnapshotStatusFactory
    extends
    AbstractUnversionedPOFactory<POType.BPMSnapshotStatus, BPMSnapshotStatus> {
  private static final BPMSnapshotStatusFactory INSTANCE = new BPMSnapshotStatusFactory();
  
  public static BPMSnapshotStatusFactory getInstance() {
    return INSTANCE;
  }
  
  protected BPMSnapshotStatusFactory() {
    super(true);
  }
  
  public BPMSnapshotStatusFactory(PersistenceServicesDelegate psDelegate) {
    super(psDelegate, true);
  }
  
  protected POType.BPMSnapshotStatus getPOType() {
    return POType.BPMSnapshotStatus;
  }
  
  public BPMSnapshotStatus create() {
    return createBPMSnapshotStatus();
  }
  
  public BPMSnapshotStatus createBPMSnapshotStatus() {
    return new BPMSnapshotStatus();
  }
  
  public List<String> getAllStatusValues() throws AlraNoException {
    List<BPMSnapshotStatus> allStatus = findAll();
    // Values come out in the order findAll returns the records; duplicates are kept.
    ArrayList<String> list = new ArrayList<String>(allStatus.size());
    for (Iterator<BPMSnapshotStatus> iter = allStatus.iterator(); iter.hasNext();) {
      BPMSnapshotStatus nextStatus = iter.next();
      list.add(nextStatus.getStatus());
    }
    return list;
  }

  public boolean isStatusUsed(String value) throws AlraNoException {
    // A value counts as used when the snapshot factory finds any snapshot that carries it.
    return SnapshotFactory.getInstance().findSnapshotByStatusValue(value) != null;
  }

  public void remove(String value) throws AlraNoException {
    // Status records are looked up with no versioning context and matched by their value, and the
    // match is then removed through the inherited remove.
    BPMSnapshotStatus status = (BPMSnapshotStatus) psDelegate.findSingleByFilter(VersioningContext.none(), (POType) getPOType(), new FindByValueFilter(value));
    remove(status);
  }
  
}
