package com.alvilin.client.oslc;

import java.io.Serializable;

import org.jdom.Element;

/**
 * Descriptor for Service Providers in OSLC
 *
 */
public class ProviderDescriptor implements Serializable{
	private String title = "";
	private String url = "";
	private String catalogTitle = "";
	private int publisher = UNKNOWN;
	private String publisherIcon = "";
	private String data = null;

	/**
	 * Publisher codes: UNKNOWN (0) is the field default, and JAZZ (1) is set during parsing.
	 */
	public static final int UNKNOWN = 0;
	public static final int JAZZ = 1;
	
	private static final long serialVersionUID = -1785114069409898208L;

	/**
	 * Constructor for a new ProviderDescriptor
	 * @param title the service provider title
	 * @param url the url for the service provider
	 * @param publisher the publisher of the service provider
	 * @param catalogTitle the title of catalog provider
	 * @param publisherIcon the icon of the publisher of the service provider
	 */
	public ProviderDescriptor(String title, String url, String catalogTitle, String publisherIcon, int publisher) {
		this.title = title;
		this.url = url;
		this.catalogTitle = catalogTitle;
		this.publisherIcon = publisherIcon;
		this.publisher = publisher;
	}

	/**
	 * Construct a provider descriptor from the Prvider XML element
	 * @param providerElement the XML provider element
	 */
	public ProviderDescriptor(Element providerElement) {
		// Passing null for publisherIcon makes populate look the icon up in the XML.
		populate(providerElement, null, null);
	}
	
	/**
	 * Construct a provider descriptor from the Prvider XML element
	 * @param providerElement the XML provider element
	 * @param catalogTitle the title of the provider catalog
	 * @param publisherIcon the icon of the publisher of the service provider
	 */
	public ProviderDescriptor(Element providerElement, String catalogTitle, String publisherIcon) {
		// populate runs twice. The second pass overwrites catalogTitle and publisherIcon with the
		// given values. If publisherIcon is null, the second pass repeats the XML lookup.
		this(providerElement);
		populate(providerElement, catalogTitle, publisherIcon);
	}
	
	/**
	 * Populate the object from the the XML provider element
	 * @param providerElement the xml provider element
	 * @param catalogTitle the title of the provider catalog
	 * @param publisherIcon the icon of the publisher, or null to look it up
	 */
	protected void populate(Element providerElement, String catalogTitle, String publisherIcon) {
		this.catalogTitle = catalogTitle;
		this.publisherIcon = publisherIcon;
		title = RDFParsingUtil.getTitle(providerElement);
		
		// The rdf:about value is preferred. rdf:resource is read only when there is no rdf:about.
		url = RDFParsingUtil.getAttributeValue(providerElement, Constants.ABOUT, Constants.RDF_NS);

		if (url == null) {
			// Take a swagg at it
			url = RDFParsingUtil.getRDFResourceValue(providerElement);
		}
		
		Element childEl = RDFParsingUtil.getChildElement(providerElement,
				"consumerRegistry", Constants.JAZZP_NS);
		if (childEl != null) {
			// populate sets publisher only to JAZZ and never back to UNKNOWN.
			publisher = JAZZ;
		}
		
		// An icon passed in wins. Otherwise it is read from
		// dc:publisher/oslc:Publisher/oslc:icon@rdf:resource and stays null if any step is
		// missing.
		if (publisherIcon == null) {
			// Try swagging it
			childEl = RDFParsingUtil.getChildElement(providerElement,
					"publisher", Constants.DC_NS);
			if (childEl != null) {
				childEl = RDFParsingUtil.getChildElement(childEl, "Publisher",
						Constants.OSLC_CORE_NS);
				if (childEl != null) {
					childEl = RDFParsingUtil.getChildElement(childEl, "icon",
							Constants.OSLC_CORE_NS);
					if (childEl != null) {
						this.publisherIcon = RDFParsingUtil.getAttributeValue(
								childEl, Constants.RESOURCE, Constants.RDF_NS);
					}
				}
			}
		}
	}
	
	/**
	 * Get the title for the service provider
	 * @return the title
	 */
	public String getTitle() {
		return title;
	}

	/**
	 * Get the Web page for the service provider
	 * @return the URL
	 */
	public String getUrl() {
		return url;
	}

	/**
	 * Get the title for the service provider catalog
	 * @return the title
	 */
	public String getCatalogTitle() {
		return catalogTitle;
	}
	
	/**
	 * Get the publisher of this service provider catalog
	 * @return the publisher, or 0 if no type
	 */
	public int getPublisher() {
		return publisher;
	}
	
	/**
	 * Get the publisher's icon
	 * @return the web path to the image
	 */
	public String getPublisherIcon() {
		return publisherIcon;
	}
	
	/**
	 * Get the data associated with the service provider
	 * @return the data
	 */
	public String getData() {
		return data;
	}
	
	/**
	 * Set the data returned from a service provider
	 * @param data the data
	 */
	public void setData(String data) {
		this.data = data;
	}

	/**
	 * Determine if a service provider has all of the required information as
	 * specified by OSLC
	 * @return <true> if the descriptor has the details, <false> if not
	 */
	public boolean isComplete() {
		// Only null counts as missing, so empty strings pass.
		boolean isComplete = true;
		if (url == null) {
			isComplete = false;
		}
		if (title == null) {
			isComplete = false;
		}
		return isComplete;
	}

	/**
	 * Return a human-readable String of the service provider
	 * @return the string
	 */
	@Override 
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("Service Provider");
		sb.append("\n\tTitle: " + title);
		sb.append("\n\tCatalog Title: " + catalogTitle);
		sb.append("\n\tPublisher: " + publisher);
		sb.append("\n\tURL: " + url);
		sb.append("\n\tPublisher Icon: " + publisherIcon);
		sb.append("\n\tData: " + data);
		return sb.toString();
	}
	
	/**
	 * Return this provider descriptor as a JSON object
	 */
	public String toJSON() {
		// title and catalogTitle end with ", " because publisher is always written next. The later
		// fields lead with ", ". Publisher is quoted, for example "publisher": "1".
		StringBuffer sb = new StringBuffer();
		sb.append("{");
		if (title != null) {
			sb.append("\"title\": \"" + title + "\", ");
		} 
		if (catalogTitle != null) {
			sb.append("\"catalogTitle\": \"" + catalogTitle + "\", ");
		}
		sb.append("\"publisher\": \"" + publisher+ "\"");
		if (url != null) {
			sb.append(", \"url\": \"" + url + "\"");
		}
		if (publisherIcon != null) {
			sb.append(", \"publisherIcon\": \"" + publisherIcon + "\"");
		}
		if (data != null) {
			sb.append(", \"data\": \"" + data + "\"");
		}
		sb.append("}");
		return sb.toString();
	}
}
