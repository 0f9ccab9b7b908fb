/*
 * Records who is viewing a named editor, keyed by client ID, and the single user currently editing
 * it.
 */
package alrano.ae.product;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class EditorStatus {
	private String editorName;
	private Map<String, String> viewerNames;
	private String editingUserClientID;
	private String editingUserName;
	
	public EditorStatus(String editorName) {
		viewerNames = new HashMap<String, String>();
		this.editorName = editorName;
	}

	public String getEditorName() {
		return editorName;
	}

	/**
	 * The returned map is a read-only view over the live map, so it reflects later addViewer and
	 * removeViewer calls.
	 */
	public Map<String, String> getViewers() {
		return Collections.unmodifiableMap(viewerNames);
	}
	
	/**
	 * Adding a client ID that is already present replaces that client's viewer name.
	 */
	public void addViewer(String clientID, String viewerName) {
		viewerNames.put(clientID, viewerName);
	}
	
	/**
	 * Returns the removed viewer name, or null if the client ID was not present.
	 */
	public String removeViewer(String clientID) {
		return viewerNames.remove(clientID);
	}

	public String getEditingUserClientID() {
		return editingUserClientID;
	}

	public String getEditingUserName() {
		return editingUserName;
	}

	/**
	 * Both values are replaced together, so the client ID and the name always describe the same
	 * editing user.
	 */
	public void setEditingUser(String editingUserClientID, String editingUserName) {
		this.editingUserClientID = editingUserClientID;
		this.editingUserName = editingUserName;
	}

}
