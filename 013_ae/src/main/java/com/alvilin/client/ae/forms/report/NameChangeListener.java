/*
 * Callback run when an edited object's name changes from oldName to newName.
 */
package com.alvilin.client.ae.forms.report;

public interface NameChangeListener
{
   void nameChanged(Object editedObject, String oldName, String newName);
 
}
