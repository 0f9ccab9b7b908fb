package com.alvilin.client.ae.forms.editor;

import com.alvilin.client.delegate.common.TWTreeElement;

/**
 * Lets an editor say whether it should be opened for a tree element.
 */
public interface IEditorExtFilter {
	
	/**
	 * Filter for the programmatic opening of editors.
	 * @return whether the editor is meant for the given tree element
	 */
	public abstract boolean isEditorForThisTWTreeElement(TWTreeElement element);
}
