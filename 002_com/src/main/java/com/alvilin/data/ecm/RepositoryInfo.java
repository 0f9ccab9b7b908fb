package com.alvilin.data.ecm;

/**
 * This class describes a content repository: its identity, the product behind it and the
 * capabilities that matter to the client.
 */
public interface RepositoryInfo {

	/**
	 * The identity of the repository. The vendor, product and version getters describe the product
	 * serving it, not its content.
	 */
	public String getRepositoryId();

	public String getRepositoryName();

	public String getRepositoryDescription();

	public String getVendorName();

	public String getProductName();

	public String getProductVersion();

	/** The identifier of the root folder. */
	public String getRootFolderId();

	/** The CMIS version the repository supports. */
	public String getCMISVersionSupported();

	/** Whether document content can be updated: none, anytime or pwconly. */
	public String getCapabilityContentStreamUpdatability();

	/** The identifier the repository's events carry. */
	public String getEventSourceId();
}
