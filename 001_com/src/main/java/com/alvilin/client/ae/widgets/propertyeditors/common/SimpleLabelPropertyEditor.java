package com.alvilin.client.ae.widgets.propertyeditors.common;

import com.alvilin.client.ae.widgets.propertyeditors.LabelPropertyEditor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

/**
 * Property editor that displays its value in an SWT label.
 */
public class SimpleLabelPropertyEditor extends LabelPropertyEditor
{
   /** The SWT widget used for rendering the text of this property */
   protected Label theLabel;

   /** Map of keys to values for when we have a static list */
   private Map staticData = null;

   /**
    * Create the SWT label widget, and the static key/value list if one is configured.
    */
   protected void createEditorWidget(Composite parent, Map settings)
   {
      // Without a "default" setting the label starts out blank.
      String def = (String) settings.get("default");
      if (def == null)
      {
         def = "";
      }
      editorWidget = theLabel = toolkit.createLabel(parent, def, SWT.NONE);
      GridData gd = createEditorWidgetGridData(editorWidget, parent, settings);
      // A fixed height of 20 keeps the label in line with the row's other editors.
      gd.heightHint = 20;
      gd.verticalAlignment = SWT.CENTER;
      theLabel.setLayoutData(gd);  

      // "displayKeys" and "displayValues" are parallel comma lists. For keys "1,2" and values
      // "Low,High", 1 shows "Low" and 2 shows "High".
      if (settings.get("displayKeys") != null)
      {
         staticData = new HashMap();

         String kys = (String) settings.get("displayKeys");

         StringTokenizer tk = new StringTokenizer(kys, ",");
         ArrayList keys = new ArrayList();
         while (tk.hasMoreTokens())
         {
            // Throws NumberFormatException if any key is not an integer.
            keys.add(new Integer((String) tk.nextElement()));
         }

         // "displayValues" must be set whenever "displayKeys" is. A value with no matching key
         // throws IndexOutOfBoundsException; a key with no matching value is left unmapped.
         String values = (String) settings.get("displayValues");

         tk = new StringTokenizer(values, ",");

         int x = 0;
         while (tk.hasMoreTokens())
         {
            staticData.put(keys.get(x++), tk.nextToken());
         }
      }

      editorWidget = theLabel;
   }

   /**
    * Update the label with the given value
    */
   public void setValue(Object value)
   {
      // Remember the current value.
      super.setValue(value);

      // Update the label with this value.
      if (!theLabel.isDisposed())
      {
         if (value != null)
         {
            if (value instanceof Integer && staticData != null)
            {
               // An Integer with no entry in the list gets a null lookup result.
               String text = (String) staticData.get(value);
               theLabel.setText(text != null ? text : "");
            }
            else
            {
               theLabel.setText(value.toString());
            }
         }
         else
         {
            theLabel.setText("");
         }
      }
   }

   /**
    * Get the text of the label (or its key in the static list) and pass it on as the new value.
    */
   public void updateValue()
   {
      if (staticData != null)
      {
         Integer keyValue = null;

         String textValue = theLabel.getText();

         Set entries = staticData.entrySet();
         Iterator iterator = entries.iterator();
         // Reverse lookup from the shown text to its key; the first match wins if two keys share a
         // text, and the key is null when none matches.
         while (iterator.hasNext())
         {
            Map.Entry entry = (Map.Entry) iterator.next();
            if (entry.getValue().equals(textValue))
            {
               keyValue = (Integer) entry.getKey();
               break;
            }
         }

         valueChanged(keyValue);
      }
      else
      {
         valueChanged(theLabel.getText());
      }
   }

}
