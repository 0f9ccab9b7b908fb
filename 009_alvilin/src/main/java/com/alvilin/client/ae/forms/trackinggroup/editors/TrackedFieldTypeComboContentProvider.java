/*
 * Supplies a combo editor with three tracked-field types: getComboKeys returns the stored type
 * codes and getComboValues the labels shown at the same index.
 */
package com.alvilin.client.ae.forms.trackinggroup.editors;

import com.alvilin.client.ae.widgets.propertyeditors.common.ComboEditorContentProvider;

import java.util.Arrays;
import java.util.List;

public class TrackedFieldTypeComboContentProvider implements ComboEditorContentProvider {
   /**
    * Each code is padded with trailing spaces to eight characters; "string  " is also the type the
    * add operation gives new fields, and the table model trims this padding for display.
    */
   private static final List keys = Arrays.asList(new String[]{"string  ",    //$NON-NLS-1$
                                                               "number  ",    //$NON-NLS-1$
                                                               "datetime"});  //$NON-NLS-1$

   /**
    * Matched to keys by position, so both lists must keep the same order and length.
    */
   private static final List values = Arrays.asList(new String[]{"String",  //$NON-NLS-1$
                                                                 "Number",  //$NON-NLS-1$
                                                                 "Date/Time"});  //$NON-NLS-1$

   /* (non-Javadoc)
    * @see com.alvilin.client.ae.widgets.propertyeditors.common.ComboEditorContentProvider#getComboKeys()
    */
   public List getComboKeys()
   {
      return keys;
   }

   /* (non-Javadoc)
    * @see com.alvilin.client.ae.widgets.propertyeditors.common.ComboEditorContentProvider#getComboValues()
    */
   public List getComboValues()
   {
      return values;
   }

   /* (non-Javadoc)
    * @see com.alvilin.client.ae.widgets.propertyeditors.common.ComboEditorContentProvider#getDefaultValue()
    */
   public int getDefaultValue()
   {
      // Index 0 selects "string  " with the label "String".
      return 0;
   }
}
