/*
 * Extends ExposedItem with a UCA kind (Timer, Message or Content) and a free-text detail. Both
 * start null and change only through their setters; the constructors just pass the ID and optional
 * name on to ExposedItem.
 */
package com.alvilin.data;

import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;

public class UcaExposedItem<T extends POType<T>> extends ExposedItem<T> {

	public enum UCAType {
		Timer, Message, Content
	}

	private static final long serialVersionUID = 1L;

	private String ucaDetail;

	private UCAType ucaType;

	public UcaExposedItem(ID<T> itemId) {
		super(itemId);
	}

	public UcaExposedItem(ID<T> itemId, String name) {
		super(itemId, name);

	}

	public UcaExposedItem() {
	}

	public String getUcaDetail() {
		return this.ucaDetail;
	}

	public void setUcaDetail(String ucaDetail) {
		this.ucaDetail = ucaDetail;
	}

	public void setUcaType(UCAType ucaType) {
		this.ucaType = ucaType;
	}

	public UCAType getUcaType() {
		return this.ucaType;
	}

}
