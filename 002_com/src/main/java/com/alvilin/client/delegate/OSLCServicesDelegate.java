/*
 * Declares the calls a client makes to register, list and remove OSLC providers, and to fetch
 * their service providers, previews and selection dialogs; the DelegateBean annotation gives the
 * JNDI constant and the remote interface name it is bound to. Every method may throw
 * AlraNoException.
 */
package com.alvilin.client.delegate;

import com.alvilin.client.delegate.common.AbstractDelegate;
import com.alvilin.client.oslc.PreviewResponse;
import com.alvilin.client.oslc.SelectionDialogsResponse;
import com.alvilin.client.oslc.ServiceProviderResponse;
import com.alvilin.client.persistence.OSLCProvider;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.core.AlraNoException;

import java.util.List;
import java.util.Set;

import org.apache.commons.httpclient.Cookie;

/**
 * A business delegate providing access to the OSLCServices EJB.
 *
 */
@DelegateBean(jndiConstant = "EJB_OSLC_SERVICES", remoteInterfaceName = "com.alvilin.server.ejb.oslc.OSLCServices")
public interface OSLCServicesDelegate extends AbstractDelegate {

	/**
	 * Takes a service provider catalog URL with credentials and returns the provider as an
	 * OSLCProvider.
	 */
	public OSLCProvider registerOSLCProvider(String serviceProviderCatalogURL, String userName, String password)
			throws AlraNoException;

	public void deregisterOSLCProvider(ID<POType.OSLCProvider> oslcProviderId) throws AlraNoException;

	public List<OSLCProvider> getRegisteredOSLCProviders() throws AlraNoException;

	public ServiceProviderResponse getOSLCServiceProviders(String serviceProviderCatalogUrl, String userName,
			String password) throws AlraNoException;

	public PreviewResponse getSmallPreview(String uri, String title, String resourceType, Set<Cookie>cookies) throws AlraNoException;

	public SelectionDialogsResponse getSelectionDialogs(String serviceProviderUri, String userName, String password, Set<Cookie> cookies)
			throws AlraNoException;

	/**
	 * Overload that names the provider by its registered ID instead of a URI, credentials and
	 * cookies.
	 */
	public SelectionDialogsResponse getSelectionDialogs(final ID<POType.OSLCProvider> oslcProviderId) throws AlraNoException;
}
