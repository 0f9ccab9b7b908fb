/*
 * Shows a business process diagram's author and modification date as one label text, refreshed
 * when either of those two properties changes.
 */
package com.alvilin.client.ae.widgets.propertyeditors.common;

import com.alvilin.bpd.model.impl.BPDBusinessProcessDiagramImpl;

import java.beans.PropertyChangeEvent;
import java.lang.reflect.InvocationTargetException;
import java.text.DateFormat;

public class BpdModificationInfoPropertyEditor extends SimpleLabelPropertyEditor {

    /**
     * Uses the long date and long time styles of the JVM's default locale, created once per
     * editor.
     */
    DateFormat dateFormat = DateFormat.getDateTimeInstance(DateFormat.LONG, DateFormat.LONG);

    /**
     * @see com.alvilin.client.ae.widgets.propertyeditors.PropertyEditor#isChangeToEditedProperty(java.beans.PropertyChangeEvent)
     */
    protected boolean isChangeToEditedProperty(PropertyChangeEvent evt) {

        return "author".equals(evt.getPropertyName()) || "modificationDate".equals(evt.getPropertyName());
    }

    /**
     * @see com.alvilin.client.ae.widgets.propertyeditors.common.SimpleLabelPropertyEditor#getPropertyValue()
     */
    protected Object getPropertyValue() throws NoSuchMethodException, IllegalAccessException, InvocationTargetException {
        // The edited data must be a BPDBusinessProcessDiagramImpl, or the cast fails; the text is
        // the author, a space, then the formatted date in parentheses.
        BPDBusinessProcessDiagramImpl po = (BPDBusinessProcessDiagramImpl) getData();
        return po.getAuthor() + " (" + dateFormat.format((po.getModificationDate())) + ")";
    }

    /**
     * @see com.alvilin.client.ae.widgets.propertyeditors.PropertyEditor#setPropertyName(java.lang.String)
     */
    public void setPropertyName(String propertyName) {
        // The shown value is fixed to author and date, so a property name is rejected outright.
        throw new RuntimeException("BpdModificationInfoPropertyEditor does not support \"propertyName\" attribute.");
    }

}
