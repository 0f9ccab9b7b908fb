/*
 * A combo property editor for choosing a Java method. Its content provider must be a
 * JavaMethodComboContentProvider. It maps the combo selection back to a method Element and hands
 * new method lists to that provider.
 */
package com.alvilin.client.ae.forms.reflectionconnector.model.adapters;

import com.alvilin.client.ae.widgets.propertyeditors.common.ComboPropertyEditor;

import java.util.List;

import org.jdom.Element;

public class JavaMethodComboEditor extends ComboPropertyEditor
{
    public Element getSelectedMethod()
    {
        int selectionIndex = getCombo().getSelectionIndex();
        // The combo reports -1 when nothing is selected. That is treated as index 0, the null
        // no-method entry, so a provider with content returns null here.
        if ( selectionIndex < 0 )
            selectionIndex = 0;

        return getContentProvider().getElementFromIndex( selectionIndex );
    }

    public List<Element> getMethodList()
    {
        return getContentProvider().getMethodsList();
    }

    public JavaMethodComboContentProvider getContentProvider()
    {
        // This cast fails if the editor was given any other kind of content provider.
        return (JavaMethodComboContentProvider)super.getContentProvider();
    }

    public void setMethodsList( List<Element> elementList )
    {
        getContentProvider().setClassMetaData( elementList );
    }

}
