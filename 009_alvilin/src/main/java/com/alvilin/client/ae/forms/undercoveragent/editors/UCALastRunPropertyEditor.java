/*
 * Label editor for the last-run field that always shows an empty string, treats no property-change
 * event as its own, and rejects a property name.
 */
package com.alvilin.client.ae.forms.undercoveragent.editors;

import com.alvilin.client.ae.widgets.propertyeditors.common.SimpleLabelPropertyEditor;
import com.alvilin.utility.ThunderdomeMarker;

import java.beans.PropertyChangeEvent;
import java.lang.reflect.InvocationTargetException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;

public class UCALastRunPropertyEditor extends SimpleLabelPropertyEditor
{
    public static DateFormat DATE_FORMAT = new SimpleDateFormat("MMM/dd/yyyy HH:mm:ss");

    static
    {
        ThunderdomeMarker.todo("THU-1770");
    }

    /**
     * Every event is reported as unrelated to this editor.
     */
    protected boolean isChangeToEditedProperty(PropertyChangeEvent evt)
    {
        return false;
    }

    protected Object getPropertyValue() throws NoSuchMethodException, IllegalAccessException, InvocationTargetException
    {
        return "";
    }

    public void setPropertyName(String propertyName)
    {
        // Setting a property name always fails, so this editor cannot be bound to a named
        // property.
        throw new RuntimeException("UCALastRunProperty does not support \"propertyName\" attribute.");
    }
}
