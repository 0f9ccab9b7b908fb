package com.alvilin.client.persistence;

import com.alvilin.client.delegate.ClientServicesDelegateFactory;
import com.alvilin.client.persistence.common.AbstractUnversionedPOFactory;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;
import com.alvilin.logger.WLELoggerConstants;
import com.alvilin.server.ejb.persistence.FindEpvVarValueFilter;
import com.alvilin.utility.WLELoggerUtils;

import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * This class is responsible for managing (Create,Read,Update,Delete) EpvVarValue POs. 
 * This class is a <code>Singleton</code>.
 */
public class EpvVarValueFactory extends AbstractUnversionedPOFactory<
        POType.EpvVarValue, EpvVarValue> {
	/**
	 * Logs through the shared WLE logger using a PII message bundle.
	 */
	private static java.util.logging.Logger logger = java.util.logging.Logger.getLogger(WLELoggerConstants.WLE_LOGGER, "WLEPIIMessages");
	private static final String CLASS_NAME = EpvVarValueFactory.class.getName();
	
	private static final EpvVarValueFactory instance = new EpvVarValueFactory();
	/**
	 * Return the instance of EpvVarValueFactory.
	 * @return the instance of EpvVarValueFactory.
	 */
	public static EpvVarValueFactory getInstance() {
		return instance;
	}
	
	/* (non-Javadoc)
	 * @see com.alvilin.client.persistence.common.AbstractPOFactory#create()
	 */
	public EpvVarValue create() {
		return new EpvVarValue();
	}

	/* (non-Javadoc)
	 * @see com.alvilin.client.persistence.common.AbstractPOFactory#getPOType()
	 */
	protected POType.EpvVarValue getPOType() {
		return POType.EpvVarValue;
	}

	public List<EpvVarValue> findBySnapshotAndEpvVarId(
			ID<POType.Snapshot> snapshotId, ID<POType.EpvVar> epvVarId) throws AlraNoException
	{
		return findBySnapshotAndEpvVarRef(snapshotId, Reference.getLocalReference(epvVarId));
	}

	public List<EpvVarValue> findBySnapshotAndEpvVarRef(ID<POType.Snapshot> snapshotId, Reference<POType.EpvVar> epvVarRef) throws AlraNoException {
		// VersioningContext.none() is used because values are filtered by snapshot or branch id,
		// not by versioning context.
		return psDelegate.findByFilter(
				VersioningContext.none(),
				getPOType(),
				new FindEpvVarValueFilter(snapshotId, epvVarRef, null));
	}

	public List<EpvVarValue> findByBranchAndEpvVarId(
			ID<POType.Branch> branchId, ID<POType.EpvVar> epvVarId) throws AlraNoException {
		return findByBranchAndEpvVarRef(branchId, Reference.getLocalReference(epvVarId));
	}

	public List<EpvVarValue> findByBranchAndEpvVarRef(ID<POType.Branch> branchId, Reference<POType.EpvVar> epvVarRef) throws AlraNoException {
		// The true flag chooses the branch form of the filter constructor, as opposed to the
		// snapshot form above.
		return psDelegate.findByFilter(
				VersioningContext.none(),
				getPOType(),
				new FindEpvVarValueFilter(branchId, true, epvVarRef, null));
	}

	public List<EpvVarValue> findValuesAfterCutoffBySnapshotAndEpvVarRef(
			ID<POType.Snapshot> snapshotId, Reference<POType.EpvVar> epvVarRef, Date cutoff)
	throws AlraNoException {
		return psDelegate.findByFilter(
				VersioningContext.none(),
				getPOType(),
				new FindEpvVarValueFilter(snapshotId, epvVarRef, cutoff));
	}


	/**
	 * Requests the current value of an EpvVar from the PS. The currency of the fetched value
	 * is determined using the server time. If the value is not found or the lookup fails,
	 * this method returns null.
	 * 
	 * @param epvVarRef the Reference to the EpvVar to fetch 
	 * @param snapshotId the ID of the Snapshot that contains the EpvVar of interest
	 * @return the current value of the given EpvVar 
	 */	
	public EpvVarValue getCurrentValueNoDefault(Reference<POType.EpvVar> epvVarRef, ID<POType.Snapshot> snapshotId) {
		// Uses server time, not the local clock, so currency agrees with the server. Failures are
		// logged and turned into null, the same result as no value.
		try {
		    return getCurrentValueNoDefault(epvVarRef, snapshotId,
		        ClientServicesDelegateFactory.getInstance().newInstance().getServerTime());
		} catch (AlraNoException e) {
	        WLELoggerUtils.logError(logger, "process_server.src_clnt.failed.getting.epv.var.val", new Object[] {e}, e);
		    return null;
		}
	}

	/**
	 * Requests the current value of an EpvVar from the PS. The currency of the fetched value
	 * is determined using referenceDate as the current timestamp. If the value is not found,
	 * this method returns null.
	 * 
	 * @param epvVarRef the Reference to the EpvVar to fetch 
	 * @param snapshotId the ID of the Snapshot that contains the EpvVar of interest
	 * @param referenceDate the current time used to determine currency
	 * @return the current value of the given EpvVar 
	 */	
	public EpvVarValue getCurrentValueNoDefault(Reference<POType.EpvVar> epvVarRef,
	    ID<POType.Snapshot> snapshotId, Date referenceDate) throws AlraNoException {
		
		// Values with effectiveOn later than referenceDate are ignored. Of the rest, the latest
		// wins; a value dated exactly referenceDate counts. The sort is not needed for that
		// choice, because the loop keeps the maximum on its own.
		List<EpvVarValue> values = findBySnapshotAndEpvVarRef(snapshotId, epvVarRef);
		
		Collections.sort(values, new Comparator<EpvVarValue>() {

			public int compare(EpvVarValue v1, EpvVarValue v2) {
				if (v1.getEffectiveOn().after(v2.getEffectiveOn()))
					return 1;
				else if (v1.getEffectiveOn().before(v2.getEffectiveOn()))
					return -1;
				else
					return 0;
			}
		
		});
		
		EpvVarValue value = null;
		for (EpvVarValue cur : values) {
			if (cur.getEffectiveOn().after(referenceDate))
				continue;
			if (value == null ||
			    cur.getEffectiveOn().after(value.getEffectiveOn()))
				value = cur;
		}
		return value;	
	}

	/**
	 * On the tip, values are looked up by branch; otherwise by snapshot. Only the id in use is
	 * set, and the other stays null on a default value.
	 */
	public EpvVarValue getCurrentValue (VersioningContext rootContext,
	    EpvVar epvVar, Date referenceDate) throws AlraNoException {
        ID<POType.Branch> branchId = null;
        ID<POType.Snapshot> snapshotId = null;
        List<EpvVarValue> values;

        boolean tip = rootContext.isTip();
        if (tip) {
            branchId = rootContext.getBranchId();
            values = findByBranchAndEpvVarId(branchId, epvVar.getId());
        } else {
            snapshotId = rootContext.getSnapshotId();
            values = findBySnapshotAndEpvVarId( snapshotId, epvVar.getId());
        }

        EpvVarValue value = null;
        // Takes the first value in the returned order dated strictly before referenceDate, so this
        // relies on the finder's order; ties with referenceDate are excluded.
        for (EpvVarValue cur : values) {
            if (cur.getEffectiveOn().before(referenceDate)) {
                value = cur;
                break;
            }
        }
        // When nothing applies, an unsaved value is built from the variable's default value and
        // dated now.
        if (value == null) {
            value = create();
            value.setSnapshotId(snapshotId);
            value.setBranchId(branchId);
            value.setTip(tip);
            value.setEpvVarId(epvVar.getId());
            value.setValue(epvVar.getDefaultValue());
            value.setEffectiveOnNow();
        }
        return value;
	}

    public EpvVarValue getCurrentValue (VersioningContext rootContext, EpvVar epvVar) {
        try {
            return getCurrentValue(rootContext, epvVar,
                ClientServicesDelegateFactory.getInstance().newInstance().getServerTime());
        } catch (AlraNoException e) {
            WLELoggerUtils.logError(logger, "process_server.src_clnt.failed.getting.epv.var.val", new Object[] {e}, e);
            return null;
        }
    }
}
