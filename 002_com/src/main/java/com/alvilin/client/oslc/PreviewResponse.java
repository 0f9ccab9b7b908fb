package com.alvilin.client.oslc;

import com.ibm.json.java.JSONObject;

/**
 * Response for a preview
 */
public class PreviewResponse extends OSLCResponse {
	private static final long serialVersionUID = 1855706353351196014L;
	
	private PreviewDescriptor previewDescriptor = null;
	
	public PreviewResponse() {
	}
	
	/**
	 * Return the preview descriptor
	 * @return the preview descriptor, or null if none
	 */
	public PreviewDescriptor getPreviewDescriptor() {
		return previewDescriptor;
	}
	
	/**
	 * Set the preview descriptor
	 * @param newPreviewDescriptor the new preview descriptor
	 */
	public void setPreviewDescriptor(PreviewDescriptor newPreviewDescriptor) {
		previewDescriptor = newPreviewDescriptor;
	}
	
	/**
	 * Return a human-readable String of the preview descriptor
	 * @return the string
	 */
	@Override 
	public String toString() {
		// Gives "null" when no descriptor has been set.
		return String.valueOf(previewDescriptor);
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
	@Override
	public JSONObject toJSONObject() {
		// The cookies come from the superclass. The previewDescriptor key is left out when no
		// descriptor is set.
		JSONObject result = super.toJSONObject();
		if (previewDescriptor != null) {
			result.put("previewDescriptor" , previewDescriptor.toJSONObject());
		}
		return result;
	}
}
