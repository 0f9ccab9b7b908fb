/*
 * Creates and supplies BPDInstanceMeasures objects through a shared instance, with the unversioned
 * base factory handling persistence for that type.
 */
package com.alvilin.client.persistence;

import com.alvilin.client.delegate.PersistenceServicesDelegate;
import com.alvilin.client.persistence.common.AbstractUnversionedPOFactory;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;

public class BPDInstanceMeasuresFactory extends
		AbstractUnversionedPOFactory<POType.BPDInstanceMeasures, BPDInstanceMeasures> {
    public static final String COPYRIGHT = "(c) Copyright IBM Corporation 2013.";
    /**
     * Built once at class load; getInstance returns this same object to every caller.
     */
    static BPDInstanceMeasuresFactory factory = new BPDInstanceMeasuresFactory();
	
	/**
	 * Constructor
	 *
	 */
	public BPDInstanceMeasuresFactory() {
		super();
	}

	/**
	 * Constructor with a delegate
	 */
	public BPDInstanceMeasuresFactory(PersistenceServicesDelegate psDelegate) {
		super(psDelegate,false);
	}

	/**
	 * Returns the instance
	 */
	public static BPDInstanceMeasuresFactory getInstance() { return factory; }

	/**
	 * Gets the POType
	 */
	protected POType.BPDInstanceMeasures getPOType() {
		return POType.BPDInstanceMeasures; 
	}

	/**
	 * creates a new BPDInstanceMeasures
	 */
	public BPDInstanceMeasures create() {
		// The no-argument measures constructor uses an empty activity id and a null snapshot and
		// BPD reference, with counts and averages zeroed.
		return new BPDInstanceMeasures();
	}
	
	/**
	 * creates a standard BPDInstanceMeasures
	 * @param activityId
	 * @param snapshotId
	 * @param bpdRef
	 */
	public BPDInstanceMeasures create(String activityId, ID<POType.Snapshot> snapshotId, Reference<POType.BPD> bpdRef) {
		// Sets the three fields that equals and hashCode compare, with counts and averages at
		// zero.
		return new BPDInstanceMeasures(activityId, snapshotId, bpdRef);
	}

}
