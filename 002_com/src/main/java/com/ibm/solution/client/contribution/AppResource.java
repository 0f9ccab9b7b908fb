/*
 * Holds one application resource as an id, a display name and an array of nested resources of the
 * same type, so a resource and its items form a tree that toString prints level by level.
 */
package com.ibm.solution.client.contribution;

import java.util.Arrays;

/**
 * An application resource that a contributor server offers, with the items it is made of.
 */
public class AppResource {

	private String id;
	private String displayName;
	private AppResource[] appResourceItems;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public AppResource[] getAppResourceItems() {
		return appResourceItems;
	}

	public void setAppResourceItems(AppResource[] appResourceItems) {
		this.appResourceItems = appResourceItems;
	}

	@Override
	public String toString() {
		// Arrays.toString calls each item's toString in turn, and prints "null" when no items are
		// set.
		return "AppResource[id=" + id + ", displayName=" + displayName + ", appResourceItems=" + Arrays.toString(appResourceItems) + "]";
	}
}
