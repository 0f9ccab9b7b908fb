/*
 * Carries the name of the property list that a list-editing request concerns, plus an optional
 * model object, to PropertyListEventListener callbacks.
 */
package com.alvilin.client.ae.forms.common.propertysheet;

import java.util.EventObject;

public class PropertyListEvent  extends EventObject
{
    final private String listName;
    /**
     * Not final, because the two-argument constructor leaves it unset, so getModelObject then
     * returns null.
     */
    private Object modelObject;
    
    public PropertyListEvent(Object source, String listName)
    {
        super (source);
        this.listName = listName;        
    }

    public PropertyListEvent(Object source, String listName, Object modelObject)
    {
        super (source);
        this.listName = listName;
        this.modelObject = modelObject;
    }

    public Object getModelObject()
    {
        return modelObject;
    }
    
    public String getListName() 
    {
        return listName;
    }
    
    @Override
    public String toString()
    {
        return "PropertyListEvent(source=" + source + ", listname=" + listName + ", modelObject=" + modelObject + ")";
    }
}
