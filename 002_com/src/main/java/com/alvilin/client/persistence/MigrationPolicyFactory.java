/*
 * Provides one shared factory for MigrationPolicy objects on top of an inherited unversioned
 * factory base. It tells the base which POType it handles and builds new empty policies. Its two
 * lookups pass a snapshot filter to the inherited psDelegate with VersioningContext.none() and
 * return the list that call produces.
 */
package com.alvilin.client.persistence;

import com.ibm.bpm.logging.LoggerHelper;
import com.alvilin.client.persistence.common.AbstractUnversionedPOFactory;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;
import com.alvilin.logger.WLELoggerConstants;
import com.alvilin.server.ejb.persistence.FindBySourceAndTargetSnapshotFilter;
import com.alvilin.server.ejb.persistence.FindByTargetSnapshotFilter;

import java.util.List;
import java.util.logging.Logger;

public class MigrationPolicyFactory extends AbstractUnversionedPOFactory<POType.MigrationPolicy, MigrationPolicy> {

	public static final String COPYRIGHT =
		"(c) Copyright Example Vendor 2014.";

	/**
	 * Static fields and the block below run in textual order at class load, so the logger is
	 * grouped before INSTANCE is built.
	 */
	private static Logger logger = Logger
		.getLogger(MigrationPolicyFactory.class.getName(), "WLEPIIMessages");
	static {
		LoggerHelper.addLoggerToGroup(logger, WLELoggerConstants.WLE_LOGGER);
	}
	private static final String CLASS_NAME =
		InstallMessageFactory.class.getName();

	/**
	 * Built eagerly during class initialization, and the private constructor leaves getInstance as
	 * the only way to reach a factory.
	 */
	private static final MigrationPolicyFactory INSTANCE = new MigrationPolicyFactory();

	private MigrationPolicyFactory() {
		super(true);
	}

	public static MigrationPolicyFactory getInstance() {
		return INSTANCE;
	}

	protected POType.MigrationPolicy getPOType() {
		return POType.MigrationPolicy;
	}

	public MigrationPolicy create() {
		return new MigrationPolicy();
	}

	public List<MigrationPolicy> findByTargetSnapshotId(ID<POType.Snapshot> snapshotId) throws AlraNoException {
		// Matches on the target snapshot only, so policies from any source snapshot into it are
		// returned.
		return psDelegate.findByFilter(VersioningContext.none(), POType.MigrationPolicy, new FindByTargetSnapshotFilter(snapshotId));
	}

	public List<MigrationPolicy> findBySourceAndTargetSnapshotId(ID<POType.Snapshot> sourceSnapshotId, ID<POType.Snapshot> targetSnapshotId) throws AlraNoException {
		// Narrows the lookup to one source and target pair, and the two IDs go into the filter in
		// that order.
		return psDelegate.findByFilter(VersioningContext.none(), POType.MigrationPolicy, new FindBySourceAndTargetSnapshotFilter(sourceSnapshotId, targetSnapshotId));
	}
}
