package com.alvilin.client.oslc;

import com.ibm.json.java.JSONArray;
import com.ibm.json.java.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Response for a list of Selection Dialogs
 */
public class SelectionDialogsResponse extends OSLCResponse {
	private static final long serialVersionUID = 1855706353351196014L;
	
	private List<SelectionDialogDescriptor> dialogDescriptors = new  ArrayList<SelectionDialogDescriptor>();
	
	public SelectionDialogsResponse() {
	}
	
	/**
	 * Return the list of dialog descriptors
	 * @return the list, possibly empty
	 */
	public List<SelectionDialogDescriptor> getDialogDescriptors() {
		// This is the live list, so callers can add or remove entries directly.
		return dialogDescriptors;
	}
	
	/**
	 * Add a new selection dialog descriptor
	 * @param newDialogDescriptor the new selection dialog descriptor
	 */
	protected void addDialogDescriptor(SelectionDialogDescriptor newDialogDescriptor) {
		// Nulls are accepted here and skipped when building JSON.
		dialogDescriptors.add(newDialogDescriptor);
	}
	
	/**
	 * Add new selection dialog descriptors
	 * @param newDialogDescriptors the new selection dialog descriptors
	 */
	public void addDialogDescriptors(List<SelectionDialogDescriptor> newDialogDescriptors) {
		// A null list throws NullPointerException from ArrayList.addAll.
		dialogDescriptors.addAll(newDialogDescriptors);
	}

	/**
	 * Return a human-readable String of the list of selection dialogs
	 * @return the list
	 */
	@Override 
	public String toString() {
		return dialogDescriptors.toString();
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
		// Cookies come from the superclass. The dialogDescriptors key is left out when the list is
		// empty. If every entry is null, the array is empty.
		JSONObject result = super.toJSONObject();
		JSONArray array = new JSONArray();
		
		if (dialogDescriptors != null && !dialogDescriptors.isEmpty()) {
			for (SelectionDialogDescriptor descriptor : dialogDescriptors) {
				if (descriptor != null) {
					array.add(descriptor.toJSONObject());
				}
			}
			result.put("dialogDescriptors" , array);
		}
		return result;
	}
}
