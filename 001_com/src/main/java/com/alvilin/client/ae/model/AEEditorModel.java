package com.alvilin.client.ae.model;

import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.TWModelObject;

/**
 * This interface represents the content stored in a specific AEEditor.
 */
public interface AEEditorModel<T extends POType<T>>
	{
	/**
	 * Get model name
	 *
	 * @return model name
	 */
	public String getName();

	/**
	 * Get model type.
	 *
	 * @return the model type
	 */
	public String getModelType();

	/**
	 * Identity of the editor content; the shown implementation falls back to the model object
	 * itself while its id is still null.
	 */
	public Object getId();

	/**
	 *
	 * @return the underlying model object
	 */
	public TWModelObject getModelObject();

	/**
	 * Set the AlraNoModelObject for this model
	 *
	 * @param object the new AlraNoModelObject for this model
	 */
	public void setModelObject(TWModelObject object);
	}
