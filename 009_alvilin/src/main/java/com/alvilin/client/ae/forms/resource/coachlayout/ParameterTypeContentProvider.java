/*
 * Feeds a combo editor the two parameter types. Keys are LayoutParam type constants and values are
 * the matching display labels at the same index. The default selection is index 0, which is
 * Text/HTML.
 */
package com.alvilin.client.ae.forms.resource.coachlayout;

import com.alvilin.client.ae.widgets.propertyeditors.common.ComboEditorContentProvider;
import com.alvilin.client.persistence.LayoutParam;

import java.util.ArrayList;
import java.util.List;

public class ParameterTypeContentProvider implements ComboEditorContentProvider {

   /**
    * Both static lists are built lazily on the first call and are then shared by every instance.
    */
   private static List keys;
   private static List values;

   public List getComboKeys() {
      if (keys == null) {
         keys = new ArrayList();
         keys.add(LayoutParam.PARAM_TYPE_TEXT_HTML);
         keys.add(LayoutParam.PARAM_TYPE_IMAGE);
      }
      return keys;
   }

   public List getComboValues() {
      if (values == null) {
         values = new ArrayList();
         values.add("Text/HTML");
         values.add("Image");
      }
      return values;
   }

   public int getDefaultValue() {
      return 0;
   }
}
