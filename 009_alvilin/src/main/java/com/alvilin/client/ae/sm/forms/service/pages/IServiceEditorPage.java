package com.alvilin.client.ae.sm.forms.service.pages;

import com.alvilin.client.ae.sm.forms.service.MPServiceEditor;

/**
 * A service editor page controller that can work within the multiple
 * page editor.
 */
public interface IServiceEditorPage
{
	/**
	 * The model is an Object, and each page casts it to its own model type, so passing anything
	 * else throws a ClassCastException.
	 */
	public void setModel( Object model );
    public void setReadOnly( boolean value );

    void setMPServiceEditor( MPServiceEditor editor );
}
