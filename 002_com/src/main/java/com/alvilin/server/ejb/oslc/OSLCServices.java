/*
 * Declares remote calls for managing and querying OSLC providers. A caller registers a provider by
 * URL with userData and a password, then lists the stored OSLCProvider records or deregisters one
 * by its id. Other calls discover a provider's service providers, fetch a small preview, and fetch
 * selection dialogs, either from explicit URL lists or from a stored provider's id.
 * OSLCServicesHome creates the proxy.
 */
package com.alvilin.server.ejb.oslc;

import com.alvilin.client.oslc.PreviewResponse;
import com.alvilin.client.oslc.SelectionDialogsResponse;
import com.alvilin.client.oslc.ServiceProviderResponse;
import com.alvilin.client.persistence.OSLCProvider;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.core.AlraNoException;

import java.rmi.RemoteException;
import java.util.List;
import java.util.Set;

import javax.ejb.EJBObject;

import org.apache.commons.httpclient.Cookie;

public interface OSLCServices extends EJBObject {
	/**
	 * Returns the registered provider record, and its id is what deregisterOSLCProvider and the
	 * id-based getSelectionDialogs take.
	 */
	OSLCProvider registerOSLCProvider(String providerUrl, String userData,
			String password) throws RemoteException, AlraNoException,
			AlraNoException;

	void deregisterOSLCProvider(ID<POType.OSLCProvider> id) throws RemoteException,
			AlraNoException, AlraNoException;

	List<OSLCProvider> getRegisteredOSLCProviders() throws RemoteException,
			AlraNoException, AlraNoException;
	
	/**
	 * Takes the same URL and credentials as registration and returns a ServiceProviderResponse.
	 */
	ServiceProviderResponse getOSLCServiceProviders(String providerUrl, String userData,
			String password) throws RemoteException, AlraNoException,
			AlraNoException;
	
	/**
	 * Besides the preview URL, title and type, it takes a set of commons-httpclient cookies for
	 * the request.
	 */
	PreviewResponse getSmallPreview(String previewUrl, String previewTitle, String previewType,
			Set<Cookie> cookies) throws RemoteException, AlraNoException,
			AlraNoException;

	/**
	 * Takes the provider URL lists and namespace definitions as plain Strings, plus cookies,
	 * whereas the overload below takes only a stored provider id.
	 */
	SelectionDialogsResponse getSelectionDialogs(String serviceProviderUrlList, String OSLCRSServiceProviderUrlList,
			String namespaceDefinitions, Set<Cookie> set)
			throws RemoteException, AlraNoException, AlraNoException;
	
	SelectionDialogsResponse getSelectionDialogs(ID<POType.OSLCProvider> providerId)
			throws RemoteException, AlraNoException, AlraNoException;
}
