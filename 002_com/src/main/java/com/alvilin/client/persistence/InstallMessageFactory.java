/*
 * Singleton factory for install messages that creates blank InstallMessage objects and offers
 * three queries: by snapshot, by snapshot and server, and by message name. Each query wraps its
 * arguments in a filter object and runs it through the inherited delegate with no versioning
 * context, returning the matching list. The logger is added to a logger group when the class
 * loads.
 */
package com.alvilin.client.persistence;

import com.ibm.bpm.logging.LoggerHelper;
import com.alvilin.client.persistence.common.AbstractUnversionedPOFactory;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;
import com.alvilin.logger.WLELoggerConstants;
import com.alvilin.server.ejb.persistence.FindByMessageNameFilter;
import com.alvilin.server.ejb.persistence.FindBySnapshotAndServerIdFilter;
import com.alvilin.server.ejb.persistence.FindBySnapshotIdFilter;

import java.util.List;
import java.util.logging.Logger;

/**
 * Factory for PO <code>InstallMessage</code>.
 *
 */
public class InstallMessageFactory extends AbstractUnversionedPOFactory<POType.InstallMessage, InstallMessage>
{
	/**
	 * The COPYRIGHT info.
	 */
	public static final String COPYRIGHT = "(c) Copyright IBM Corporation 2014.";
	
    /**
     * Uses the WLEPIIMessages bundle; the static block below adds this logger to the WLE logger
     * group as soon as the class is initialised.
     */
    private static Logger logger = Logger.getLogger(InstallMessageFactory.class.getName(), "WLEPIIMessages");
    static {
        LoggerHelper.addLoggerToGroup(logger, WLELoggerConstants.WLE_LOGGER);
    }

    private static final String CLASS_NAME = InstallMessageFactory.class.getName();
    private static final InstallMessageFactory INSTANCE = new InstallMessageFactory();

    /**
     * Private, so the INSTANCE returned by getInstance is the only factory; it passes true to the
     * unversioned base constructor.
     */
    private InstallMessageFactory() { super(true); }

    public static InstallMessageFactory getInstance() { return INSTANCE; }

    @Override
    protected POType.InstallMessage getPOType()
    {
        return POType.InstallMessage;
    }

    @Override
    public InstallMessage create()
    {
       return new InstallMessage();
    }
    
    public List<InstallMessage> findBySnapshotId(ID<POType.Snapshot> snapshotId) throws AlraNoException {
		return psDelegate.findByFilter(VersioningContext.none(), POType.InstallMessage, new FindBySnapshotIdFilter(snapshotId));
	}
	
	public List<InstallMessage> findBySnapshotIdServerId(ID<POType.Snapshot> snapshotId, ID<POType.Server> serverId) throws AlraNoException {
		// The filter takes the server ID before the snapshot ID, the reverse of this method's own
		// parameter order, so keep the arguments swapped as shown.
		return psDelegate.findByFilter(VersioningContext.none(), POType.InstallMessage, new FindBySnapshotAndServerIdFilter(serverId, snapshotId));
	}
	
	public List<InstallMessage> findByMessageName(String name) throws AlraNoException {
		// The name is handed to the filter unchanged; any matching rules, such as case handling,
		// belong to that filter.
		return psDelegate.findByFilter(VersioningContext.none(), POType.InstallMessage, new FindByMessageNameFilter(name));
	}
}
