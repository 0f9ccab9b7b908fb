package com.alvilin.client.ae.forms.resource;

import com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.TreeEditor;

import org.eclipse.swt.widgets.Control;

/**
 * View used by Resource with parameters editors (like layout editors) need to implement this interface
 */
public interface IResourceWithParametersEditorView
{
    Control getControl();
    TreeEditor getParametersTreeEditor();
    /**
     * The parameter behaviour casts this editor to FreeTextPropertyEditor so it can give it focus.
     */
    TWPropertyEditor getParamName();
}
