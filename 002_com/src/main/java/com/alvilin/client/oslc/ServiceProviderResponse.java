package com.alvilin.client.oslc;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Response for a list of ProviderDescriptors
 */
public class ServiceProviderResponse implements Serializable {
	/**
	 * This response does not extend OSLCResponse, so it carries no cookies.
	 */
	private static final long serialVersionUID = 1855706353351196014L;
	
	private List<ProviderDescriptor> providerDescriptors = new  ArrayList<ProviderDescriptor>();
	
	public ServiceProviderResponse() {
	}
	
	/**
	 * Return the list of provider descriptors
	 * @return the list, possibly empty
	 */
	public List<ProviderDescriptor> getProviderDescriptors() {
		return providerDescriptors;
	}
	
	/**
	 * Add a new service provider
	 * @param newProviderDescriptor the new service provider
	 */
	public void addProviderDescriptor(ProviderDescriptor newProviderDescriptor) {
		// Null descriptors and null or empty lists are ignored, so the list holds no nulls added
		// through these methods.
		if (newProviderDescriptor != null) {
			providerDescriptors.add(newProviderDescriptor);
		}
	}
	
	/**
	 * Add new service providers
	 * @param newProviderDescriptors the new service providers
	 */
	public void addProviderDescriptors(List<ProviderDescriptor> newProviderDescriptors) {
		if (newProviderDescriptors != null && !newProviderDescriptors.isEmpty()) {
			providerDescriptors.addAll(newProviderDescriptors);
		}
	}

	/**
	 * Return a human-readable String of the list of service providers
	 * @return the list
	 */
	@Override 
	public String toString() {
		return providerDescriptors.toString();
	}
	
	/**
	 * Return this object as a JSON object
	 */
	public String toJSON() {
		StringBuffer sb = new StringBuffer();
		sb.append("{");
		// An empty list gives "{}".
		if (providerDescriptors != null && !providerDescriptors.isEmpty()) {
			sb.append("\"providerDescriptors\": [");
			// index is 1-based and compared with size to place separators. With 3 providers, ", "
			// follows the first and second only.
			int index = 1;
			int numProviders = providerDescriptors.size();
			for (ProviderDescriptor providerDes : providerDescriptors) {
				if (providerDes != null) {
					sb.append(providerDes.toJSON());
					if (index != numProviders) {
						sb.append(", ");
					}
					index ++;
				}
			}
			sb.append("]");
		}
		sb.append("}");
		return sb.toString();
	}
}
