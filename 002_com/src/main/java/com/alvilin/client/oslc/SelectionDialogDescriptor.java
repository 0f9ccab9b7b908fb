package com.alvilin.client.oslc;

import com.ibm.json.java.JSONObject;

import java.io.Serializable;

import org.jdom.Element;

/**
 * Descriptor for selection dialogs in OSLC
 */
public class SelectionDialogDescriptor implements Serializable {
	/**
	 * The one-argument constructor leaves domain as "". The other parsed fields may become null in
	 * populate.
	 */
	private String title = "";
	private boolean isDefault = false;
	private String url = "";
	private String heightHint = "";
	private String widthHint = "";
	private String resourceType = "";
	private String usage = "";
	private String domain = "";
	
	private static final long serialVersionUID = -5097277455348925601L;
	
	/**
	 * Constructor for a new SelectionDialogDescriptor
	 * @param title the label (title) for the selection dialog
	 * @param url the url for the selection dialog
	 * @param resourceType the specified resourceType for the selection dialog (CM 1.0)
	 * @param usage the usage for the selection dialog (CM 1.0)
	 * @param heightHint height hint for this dialog
	 * @param widthHint width hint for this dialog
	 */
	public SelectionDialogDescriptor(String title, String url, String resourceType, String usage,  String heightHint, String widthHint) {
		this.title = title;
		this.url = url;
		this.resourceType = resourceType;
		this.usage = usage;
		this.heightHint = heightHint;
		this.widthHint = widthHint;
	}
	
	/**
	 * Construct a selection dialog descriptor from the selection dialog XML
	 * element
	 * @param dialogElement the XML selection dialog element
	 */
	public SelectionDialogDescriptor(Element dialogElement) {		
		populate(dialogElement);
	}
	
	/**
	 * Construct a selection dialog descriptor from the selection dialog XML
	 * element
	 * @param dialogElement the XML selection dialog element
	 * @param domain the domain for this selection dialog
	 */
	public SelectionDialogDescriptor(Element dialogElement, String domain) {
		// populate is run before domain is set, because populate does not touch domain.
		populate(dialogElement);
		this.domain = domain;
	}
	
	/**
	 * Populate the object from the the XML selection dialog element
	 * @param dialogElement the xml selection dialog element
	 */
	protected void populate(Element dialogElement)  {
		// oslc:label is preferred, and dc:title is the fallback.
		title = RDFParsingUtil.getChildElementValue(dialogElement, "label", Constants.OSLC_CORE_NS);
		if (title == null) {
			title = RDFParsingUtil.getTitle(dialogElement);
		}
		// Null-safe chain: a missing dialog child gives a null url instead of an error.
		url = RDFParsingUtil.getRDFResourceValue(RDFParsingUtil.getChildElement(
				dialogElement, "dialog", Constants.OSLC_CORE_NS));
		heightHint = RDFParsingUtil.getChildElementValue(dialogElement, "hintHeight", Constants.OSLC_CORE_NS);
		widthHint = RDFParsingUtil.getChildElementValue(dialogElement, "hintWidth", Constants.OSLC_CORE_NS);
		resourceType = RDFParsingUtil.getRDFResourceValue(RDFParsingUtil.getChildElement(
				dialogElement, "resourceType", Constants.OSLC_CORE_NS));
		usage = RDFParsingUtil.getRDFResourceValue(RDFParsingUtil.getChildElement(
				dialogElement, "usage", Constants.OSLC_CORE_NS));
		
		// Check if this is the default selection dialog
		String defaultValue = RDFParsingUtil.getAttributeValue(dialogElement, "default", Constants.OSLC_CM_NS);
		if (defaultValue == null) {
			if (Constants.DEFAULT_USAGE.equals(usage)) {
				isDefault = true;
			}
		} else if (defaultValue != null &&
				("true".equalsIgnoreCase(defaultValue) || "T".equalsIgnoreCase(defaultValue))) {
			isDefault = true;
		}
	}
	
	/**
	 * Get the label  (title) for the selection dialog
	 * @return the title
	 */
	public String getTitle() {
		return title;
	}

	/**
	 * Determine if a selection dialog is the default one
	 * @return <true> if the dialog is the default one, <false> if not
	 */
	public boolean isDefault() {
		return isDefault;
	}
	
	/**
	 * Get the Web page for the selection dialog
	 * @return the URL
	 */
	public String getUrl() {
		return url;
	}

	/**
	 * Get the height hint for the selection dialog
	 * @return the height hint in pixels
	 */
	public String getHeightHint() {
		return heightHint;
	}

	/**
	 * Get the width hint for the selection dialog
	 * @return the width hint in pixels
	 */
	public String getWidthHint() {
		return widthHint;
	}

	/**
	 * Get the resource type requested for the selection dialog
	 * @return the requested resource type, <null> if unspecified
	 */
	public String getResourceType() {
		return resourceType;
	}

	/**
	 * Get the usage for the selection dialog (CM 1.0)
	 * @return the usage, <null> if unspecified
	 */
	public String getUsage() {
		return usage;
	}
	
	/**
	 * Get the domain for this selection dialog
	 * @return the domain, <null> if undefined
	 */
	public String getDomain() {
		return domain;
	}

	/**
	 * Return a human-readable String of the selection dialog
	 * @return the string
	 */
	@Override 
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("Selection Dialog");
		sb.append("\n\tTitle: " + title);
		sb.append("\n\tIs Default: " + isDefault);
		sb.append("\n\tHeight Hint: " + heightHint);
		sb.append("\n\tWidth Hint: " + widthHint);
		sb.append("\n\tResource Type: " + resourceType);
		sb.append("\n\tUsage: " + usage);
		sb.append("\n\tURL: " + url);
		sb.append("\n\tDomain: " + domain);
		return sb.toString();
	}
	
	/**
	 * Return this object as a JSON object
	 * @return the JSON string
	 */
	public String toJSON() {
		return toJSONObject().toString();
	}
	
	/**
	 * Return the response as a JSONObject
	 * @return the json object
	 */
	public JSONObject toJSONObject() {
		JSONObject result = new JSONObject();
		// Null fields are left out. isDefault and empty strings, such as an unset domain, are
		// always written.
		if (title != null) {
			result.put("title" , title);
		}
		result.put("isDefault" , isDefault);
		if (heightHint != null) {
			result.put("heightHint" , heightHint);
		}
		if (widthHint != null) {
			result.put("widthHint" , widthHint);
		}
		if (url != null) {
			result.put("url" , url);
		}
		if (resourceType != null) {
			result.put("resourceType" , resourceType);
		}
		if (usage != null) {
			result.put("usage" , usage);
		}
		if (domain != null) {
			result.put("domain" , domain);
		}
		return result;
	}	
}
