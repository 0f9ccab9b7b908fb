/*
 * Declares an empty public class with no fields, methods or supertype beyond Object.
 */
package com.alvilin.client.ae.widgets.propertyeditors.common;

public class StylePropertyEditor
{
}
