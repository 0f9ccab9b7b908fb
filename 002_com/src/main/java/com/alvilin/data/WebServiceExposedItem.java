/*
 * Extends ExposedItem with one extra field, the WSDL URI, which stays null until setWsdlURI is
 * called. The constructors only pass the item ID and optional name on to ExposedItem.
 */
package com.alvilin.data;

import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;

public class WebServiceExposedItem<T extends POType<T>> extends ExposedItem<T> {
	private static final long serialVersionUID = 1L;

	private String wsdlURI;

	public WebServiceExposedItem(ID<T> itemId) {
		super(itemId);
	}

	public WebServiceExposedItem(ID<T> itemId, String name) {
		super(itemId, name);

	}

	public WebServiceExposedItem() {
	}

	public String getWsdlURI() {
		return this.wsdlURI;
	}

	public void setWsdlURI(String wsdlURI) {
		this.wsdlURI = wsdlURI;
	}

}
