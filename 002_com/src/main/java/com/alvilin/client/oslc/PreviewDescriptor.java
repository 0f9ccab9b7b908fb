package com.alvilin.client.oslc;

import com.ibm.json.java.JSONObject;

import java.io.Serializable;

import org.jdom.Element;

/**
 * Descriptor for previews in OSLC
 */
public class PreviewDescriptor implements Serializable {
	/**
	 * These fields keep "" only when populate finds no oslc:Preview child. A found Preview with a
	 * missing hint or value sets that field to null.
	 */
	private String url = "";
	private String heightHint = "";
	private String widthHint = "";
	
	private static final long serialVersionUID = 7888203987610673216L;
	
	/**
	 * Constructor for a new PreviewDescriptor
	 * @param url the url for the preview
	 * @param heightHint height hint for this preview
	 * @param widthHint width hint for this preview
	 */
	public PreviewDescriptor(String url, String heightHint, String widthHint) {
		this.url = url;
		this.heightHint = heightHint;
		this.widthHint = widthHint;
	}
	
	/**
	 * Construct a preview descriptor from the preview XML element
	 * @param previewElement the XML preview element
	 */
	public PreviewDescriptor(Element previewElement) {		
		populate(previewElement);
	}
	
	/**
	 * Populate the object from the the XML preview element
	 * @param previewElement the xml preview element
	 */
	protected void populate(Element previewElement)  {
		// Expected shape: element > oslc:Preview > hintHeight, hintWidth and
		// document@rdf:resource. Hints are kept as read text and are not parsed as numbers.
		Element childPreview = RDFParsingUtil.getChildElement(previewElement,
				"Preview", Constants.OSLC_CORE_NS);
		if (childPreview != null) {
			heightHint = RDFParsingUtil.getChildElementValue(childPreview,
					"hintHeight", Constants.OSLC_CORE_NS);
			widthHint = RDFParsingUtil.getChildElementValue(childPreview,
					"hintWidth", Constants.OSLC_CORE_NS);
			
			Element documentEl = RDFParsingUtil.getChildElement(childPreview,
					"document", Constants.OSLC_CORE_NS);
			if (documentEl != null) {
				// If there is no document child, url stays "".
				url = RDFParsingUtil.getAttributeValue(documentEl, 
						Constants.RESOURCE, Constants.RDF_NS);
			}
		}
	}
	
	/**
	 * Get the Web page for the preview
	 * @return the URL
	 */
	public String getUrl() {
		return url;
	}

	/**
	 * Get the height hint for the preview
	 * @return the height hint in pixels
	 */
	public String getHeightHint() {
		return heightHint;
	}

	/**
	 * Get the width hint for the preview
	 * @return the width hint in pixels
	 */
	public String getWidthHint() {
		return widthHint;
	}
	
	/**
	 * Return a human-readable String of the preview
	 * @return the string
	 */
	@Override 
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("Preview");
		sb.append("\n\tHeight Hint: " + heightHint);
		sb.append("\n\tWidth Hint: " + widthHint);
		sb.append("\n\tURL: " + url);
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
		// Null fields are left out of the JSON. Empty strings are still written.
		if (heightHint != null) {
			result.put("heightHint" , heightHint);
		}
		if (widthHint != null) {
			result.put("widthHint" , widthHint);
		}
		if (url != null) {
			result.put("url" , url);
		}
		return result;
	}
}
