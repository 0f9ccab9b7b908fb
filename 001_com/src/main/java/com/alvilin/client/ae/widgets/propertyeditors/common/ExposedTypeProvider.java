/*
 * Supplies combo keys and display labels from the TWProcess.ExposedType constants, reading both
 * lists in the same values() order so that index i in one list pairs with index i in the other.
 */
package com.alvilin.client.ae.widgets.propertyeditors.common;

import com.alvilin.client.persistence.TWProcess;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public class ExposedTypeProvider implements ComboEditorContentProvider {

   public List getComboKeys() {
      List<Integer> list = new ArrayList<Integer> ();
      for (TWProcess.ExposedType exposedType : TWProcess.ExposedType.values()) {
         list.add(exposedType.getDbValue());
      }
      return list;
   }

   public List getComboValues() {
      List<String> list = new ArrayList<String> ();
      for (TWProcess.ExposedType exposedType : TWProcess.ExposedType.values()) {
         list.add(exposedType.getDescription());
      }
      return list;
   }

   /**
    * Returns 0 whatever the enum constants hold.
    */
   public int getDefaultValue() {
      return 0;
   }
}
