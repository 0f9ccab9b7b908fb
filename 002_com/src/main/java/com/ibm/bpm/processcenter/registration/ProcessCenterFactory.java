package com.ibm.bpm.processcenter.registration;

import com.ibm.bpm.processcenter.util.BootstrapDetails;
import com.alvilin.client.delegate.CommonServicesDelegate;
import com.alvilin.client.delegate.CommonServicesDelegateFactory;
import com.alvilin.client.persistence.User;
import com.alvilin.client.persistence.UserFactory;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.core.AlraNoException;

import java.util.logging.Logger;

/**
 * Factory to create a ProcessCenter object.
 *
 */
public class ProcessCenterFactory {

	/** Copyright tag. */
	public static final String COPYRIGHT = "Copyright Sample Vendor 2011.";

	/** Class name. */
	private static String CLASSNAME = PCRegistrationHandler.class.getName();

	/**
	 * Logger instance, registration-specific.
	 */
	private static Logger logger = Logger.getLogger("ProcessCenterSharing");
	
	/** System property key for the PC_SHARED flag. */
	public static final String PC_SHARED = "PC_SHARED";
	public static final String PC_NAME = "PC_NAME";
	public static final String PC_VERSION = "PC_VERSION";
	public static final String PC_GUID = "InstallationGUID";

	/**
	 * An utility method for creating a ProcessCenter object. This version gets the local URL from the bootstrap
	 * details.
	 * 
	 * @param remotepcUrl
	 *            The URL of process center
	 * @return The created ProcessCenter object.
	 * @throws AlraNoException
	 */
	public static ProcessCenter createProcessCenter(String remotepcUrl) throws AlraNoException {
		// The scheme of the remote url decides whether the secure or plain local url is
		// advertised.
		boolean secure = remotepcUrl.startsWith("https");
		BootstrapDetails details = BootstrapDetails.getInstance();
		String url = secure ? details.getSecureUrl() : details.getUrl();

		return createProcessCenter(url, remotepcUrl);
	}

	/**
	 * An utility method for creating a ProcessCenter object. This version needs to have the local URL passed in.
	 * 
	 * @param thispcUrl
	 *            The URL of this process center
	 * @param remotepcUrl
	 *            The URL of remote process center
	 * @return The created ProcessCenter object.
	 * @throws AlraNoException
	 */
	public static ProcessCenter createProcessCenter(String thispcUrl, String remotepcUrl) throws AlraNoException {
		CommonServicesDelegate commonServices = CommonServicesDelegateFactory.getInstance().newInstance();
		// The current user is looked up so the record names who made the registration.
		ID<POType.User> userid = commonServices.getCurrentUserId();
		User user = UserFactory.getInstance().findByPrimaryKey(userid);
		String username = user.getUserName();
		return createProcessCenter(thispcUrl, remotepcUrl, username);
	}

	/**
	 * An utility method for creating a ProcessCenter object. This version needs to have the local URL passed in.
	 * 
	 * @param thispcUrl
	 *            The URL of this process center
	 * @param remotepcUrl
	 *            The URL of remote process center
	 * @param username
	 *            The user String
	 * @return The created ProcessCenter object.
	 * @throws AlraNoException
	 */
	public static ProcessCenter createProcessCenter(String thispcUrl, String remotepcUrl, String username) throws AlraNoException {
		CommonServicesDelegate commonServices = CommonServicesDelegateFactory.getInstance().newInstance();

		// Name, version and guid come from system properties; the version must have at least three
		// dot-separated parts for the register version check.
		String name = commonServices.getSystemProperty(PC_NAME);
		String version = commonServices.getSystemProperty(PC_VERSION);
		String guid = commonServices.getSystemProperty(PC_GUID);

		ProcessCenter pc = new ProcessCenter();
		pc.setGuid(guid);
		pc.setName(name);
		pc.setUrl(thispcUrl);
		pc.setUser(username);
		pc.setVersion(version);
		pc.setRemotepcUrl(remotepcUrl);

		return pc;
	}

}
