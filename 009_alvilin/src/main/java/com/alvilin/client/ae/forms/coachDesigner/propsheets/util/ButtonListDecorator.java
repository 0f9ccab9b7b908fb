/*
 * Supplies the icon and display text for button elements in a list viewer. Each button shows its
 * label followed by a bracketed id, and that id carries its grandparent element's id as a prefix
 * when the grandparent has one.
 */
package com.alvilin.client.ae.forms.coachDesigner.propsheets.util;

import com.alvilin.client.ae.sm.SMConstants;
import com.alvilin.client.ae.sm.ServiceModelerPlugin;
import com.alvilin.schema.coachdesigner.ButtonDocument;
import com.alvilin.schema.coachdesigner.LabelDocument;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.XmlCursor;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;

public class ButtonListDecorator extends LabelProvider
{
   public Image getImage(Object element)
   {
      return ServiceModelerPlugin.getServiceModelerPlugin().getImage(SMConstants.IMAGE_COACHDESIGN_BUTTON);
   }
   
   public String getText(Object element)
   {
      ButtonDocument.Button b = (ButtonDocument.Button) element;
      String id = calculateButtonId(b);

      LabelDocument.Label label = b.getLabel();
      if (label == null) 
         return id;
      
      // A label that is present but blank falls back to the plain id from getId, so the
      // grandparent prefix is not shown in that case.
      if (label.getStringValue() == null || label.getStringValue().trim().length() <= 0)
         return b.getId();

      // For example, label "Submit" with computed id "bg1_ok" renders as "Submit [bg1_ok]".
      return label.getStringValue() + " [" + id + "]";
   }

  public static String calculateButtonId(ButtonDocument.Button b) {
    if (b == null)
      return null;
    
    String id = b.getId();
    XmlCursor cursor = b.newCursor();
    try {
      // the grandparent element is the button group; prefix its id if present
      if (cursor.toParent()) {
        if (cursor.toParent()) {
          QName qname = cursor.getName();
          // The id attribute is looked up in the grandparent element's own namespace, so an id
          // attribute in another namespace does not match and the plain button id is kept.
          QName idQName = new QName(qname.getNamespaceURI(), "id");
          String buttonGroupId = cursor.getAttributeText(idQName);
          if (buttonGroupId != null) {
            id = buttonGroupId + "_" + id;
          }
        }
      }
    } finally {
      // Releases the cursor on every path, including when navigation throws.
      cursor.dispose();
    }
    return id;
  }
}
