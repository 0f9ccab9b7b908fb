/*
 * Declares no members of its own, so it behaves exactly like ComboPropertyEditor.
 */
package com.alvilin.client.ae.forms.soapconnector.editors;

import com.alvilin.client.ae.widgets.propertyeditors.common.ComboPropertyEditor;

public class WSDLComboPropertyEditor extends ComboPropertyEditor
{
}
