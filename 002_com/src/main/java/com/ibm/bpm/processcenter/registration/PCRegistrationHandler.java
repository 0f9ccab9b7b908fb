package com.ibm.bpm.processcenter.registration;

import com.ibm.bpm.processcenter.util.JsonUtil;
import com.alvilin.client.delegate.ProcessCenterSharingDelegate;
import com.alvilin.client.delegate.ProcessCenterSharingDelegateFactory;
import com.alvilin.client.persistence.PCRegistration;
import com.alvilin.client.persistence.PCRegistrationFactory;
import com.alvilin.core.AlraNoException;

import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Handles process center registration with exceptions logging and thrown.
 *
 */
public class PCRegistrationHandler  {

	/** Copyright tag. */
	public static final String COPYRIGHT = "Copyright Sample Vendor 2011.";

	/** Class name. */
	private static String CLASSNAME = PCRegistrationHandler.class.getName();

	/**
	 * Logger instance, registration-specific.
	 */
	private static Logger logger = Logger.getLogger("ProcessCenterSharing");

	/**
	 * Constructor.
	 * 
	 */
	private PCRegistrationHandler() {
	}

	/**
	 * Create an instance.
	 * 
	 * @return An instance of this class
	 */
	static public PCRegistrationHandler getInstance() {
		return new PCRegistrationHandler();
	}

	/**
	 * Handler of PC Registration.
	 * 
	 * @param remotePC
	 *            Remote process center object
	 * @return the ProcessCenter model object for local DB.
	 * @throws AlraNoException
	 */
	public ProcessCenter register(ProcessCenter remotePC) throws AlraNoException {
		final String sourceMethod = "register";
		
		if (logger.isLoggable(Level.FINEST)) {
			logger.logp(Level.FINEST, CLASSNAME, sourceMethod, "remotePC=" + JsonUtil.toJson(remotePC, true));
		}

		// Generate object for local process center
		ProcessCenter thisPC = ProcessCenterFactory.createProcessCenter(remotePC.getRemotepcUrl(), remotePC
				.getUrl(), remotePC.getUser());
		// Initiator flag set to false because this will be stored in remote location
		thisPC.setInitiator(false);

		if (logger.isLoggable(Level.FINEST)) {
			logger.logp(Level.FINEST, CLASSNAME, sourceMethod, "thisPC=" + JsonUtil.toJson(thisPC, true));
		}

		ProcessCenterSharingDelegate regDelegate = ProcessCenterSharingDelegateFactory.getInstance().newInstance();

		// Pre-condition check. Is sharing enabled?
		if (!regDelegate.isRegistrationEnabled()) {
			String msg = "Sharing is not enabled on the process center.";
			if (logger.isLoggable(Level.FINEST)) {
				logger.logp(Level.FINEST, CLASSNAME, sourceMethod, msg);
			}
			// The message key, not readable text, is passed so the remote caller can localize it
			// after receiving a 412.
			throw new PCRegistrationPreconditionException(
					"client.processcenter.registration.PCRegistrationHandler.sharingNotEnabled");
		}

		// Pre-condition check. Make sure this process center is compatible with remote process center
		if (!doVersionCheck(thisPC.getVersion(), remotePC.getVersion())) {
			String msg = thisPC.getName() + " version " + thisPC.getVersion() + " incompatible to "
					+ remotePC.getName() + " version " + remotePC.getVersion();
			if (logger.isLoggable(Level.FINEST)) {
				logger.logp(Level.FINEST, CLASSNAME, sourceMethod, msg);
			}
			throw new PCRegistrationPreconditionException(
					"client.processcenter.registration.PCRegistrationHandler.versionIncompatible");
		}

		// Check that the requesting name is different with the existing name
		if (thisPC.getName().equalsIgnoreCase(remotePC.getName())) {
			String msg = "Process Center with url " + thisPC.getUrl() + " is already using name " + remotePC.getName();
			if (logger.isLoggable(Level.FINEST)) {
				logger.logp(Level.FINEST, CLASSNAME, sourceMethod, msg);
			}
			throw new PCRegistrationNameConflictException(msg);
		}

		// Note: for the name check, if the requesting PC has the same id as an existing registration, allow that
		// registration to occur and activate it. Otherwise, if the requesting PC name is in active use by a
		// different PC, then disallow the registration.
		List<PCRegistration> registrations = regDelegate.listRegistrationsByPcName(remotePC.getName());
		// A registration with the same guid is reactivated and returns at once; an active one with
		// the same name but another guid is rejected. Inactive entries with other guids are
		// skipped.
		for (PCRegistration registration : registrations) {
			// We already find existing registration that belong to the same pc. Only activate it here.
			if (registration.getPcId().equals(remotePC.getGuid())) { // just use the id instead of url for comparison
				if (registration.getActive()) {
					if (logger.isLoggable(Level.FINEST)) {
						logger.logp(Level.FINEST, CLASSNAME, sourceMethod, remotePC.getName() + "is already registered.");
					}
					return thisPC;
				} else {
					// update registration record
					if (logger.isLoggable(Level.FINEST)) {
						logger.logp(Level.FINEST, CLASSNAME, sourceMethod, "Activating registration for "
								+ remotePC.getName());
					}
					regDelegate.updateRegistrationEntry(registration.getId(), remotePC);
					return thisPC;
				}

			}
			// If an active registration is found with the same name but different id, this name is taken
			if (registration.getActive()) {
				String msg = "Process Center with url " + registration.getPcUrl() + " is already using name "
						+ remotePC.getName();
				if (logger.isLoggable(Level.FINEST)) {
					logger.logp(Level.FINEST, CLASSNAME, sourceMethod, msg);
				}
				throw new PCRegistrationNameConflictException(msg);
			}
		}

		// Check if remote pc has been previously registered. If so we do not need to create the registration.
		// Since the remote pc might have changed it's name, change the value in the local back-end.
		PCRegistrationFactory pcregistrationFactory = PCRegistrationFactory.getInstance();
		// Lookup by guid catches a peer that was registered earlier under a different name, so its
		// entry is updated rather than duplicated; only the first match is updated.
		List<PCRegistration> currentRegs = pcregistrationFactory.findByRepositoryUUID(remotePC.getGuid());
		if (!currentRegs.isEmpty()) {
			if (logger.isLoggable(Level.FINEST)) {
				logger.logp(Level.FINEST, CLASSNAME, sourceMethod, "Activating registration for " + remotePC.getGuid());
			}
			regDelegate.updateRegistrationEntry(currentRegs.iterator().next().getId(), remotePC);
		} else {
			if (logger.isLoggable(Level.FINEST)) {
				logger.logp(Level.FINEST, CLASSNAME, sourceMethod, "Making new registration entry for "
						+ remotePC.getName());
			}
			regDelegate.makeRegistrationEntry(remotePC);
		}

		return thisPC;
	}

	/**
	 * Handler of PC unregister.
	 * 
	 * @param remotePC
	 *            Remote process center object
	 * @return the removed registration entry
	 * @throws AlraNoException
	 */
	public PCRegistration unregister(ProcessCenter remotePC) throws AlraNoException {
		final String sourceMethod = "unregister";
		if (logger.isLoggable(Level.FINEST)) {
			logger.logp(Level.FINEST, CLASSNAME, sourceMethod, "remotePC="+JsonUtil.toJson(remotePC, true));
		}

		ProcessCenterSharingDelegate regDelegate = ProcessCenterSharingDelegateFactory.getInstance().newInstance();

		// Returns whatever entry the delegate removed, which may be null when none matched.
		PCRegistration removedEntry = regDelegate.removeRegistrationEntry(remotePC);

		logger.exiting(CLASSNAME, sourceMethod, removedEntry);
		return removedEntry;
	}

	private boolean doVersionCheck(String localV, String remoteV) {
		boolean result = false;

		// we should only compare the first 3 digit of the version code
		// i.e. fix pack level doesn't matter
		String[] localArr = localV.split("\\.");
		String[] remoteArr = remoteV.split("\\.");

		if (localArr[0].equals(remoteArr[0]) && localArr[1].equals(remoteArr[1]) && localArr[2].equals(remoteArr[2]))
			result = true;

		return result;
	}

}
