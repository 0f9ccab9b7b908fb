/*
 * Holds the three values the dialog edits (bundle group reference, key and text) under
 * property-name constants shared with the dialog's editors. Each setter stores the new value and
 * then fires a property change. `getPropertyValue` resolves the three names and passes any other
 * name to the superclass.
 */
package com.alvilin.client.ae.javascript.contentassist.addkey;

import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.TWModelObjectImpl;

public class ResourceCompletionModelAutoGen extends TWModelObjectImpl {
    /**
     * These strings must match the names given to the dialog's property editors, since routing in
     * both directions compares by them.
     */
    public static final String RESOURCE = "resource";
    public static final String KEY = "key";
    public static final String TEXT = "text";
    private Reference resource;
    private String key;
    private String text;



	public void setResource(Reference value)  {
 		Reference old = resource;
		resource = value;
		firePropertyChange(RESOURCE, value, old);
	}



	public Reference getResource()  {
		return resource;
	}




	public void setKey(String value)  {
 		Object old = key;
		key = value;
		firePropertyChange(KEY, value, old);
	}



	public String getKey()  {
		return key;
	}




	public void setText(String value)  {
 		Object old = text;
		text = value;
		firePropertyChange(TEXT, value, old);
	}



	public String getText()  {
		return text;
	}



    public Object getPropertyValue(String propertyName) {
        Object val = null;

        if (RESOURCE.equals(propertyName)) {
            val = getResource();
        } else if (KEY.equals(propertyName)) {
            val = getKey();
        } else if (TEXT.equals(propertyName)) {
            val = getText();
        } else {
            val = super.getPropertyValue(propertyName);
        }
        return val;
    }

}
