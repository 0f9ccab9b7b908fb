/*
 * Edits the HTTP password of a web service connector by naming, for the base editor, the free-text
 * and pointy-hash properties it switches between.
 */
package com.alvilin.client.ae.widgets.propertyeditors.bpd;

import com.alvilin.client.persistence.SOAPConnectorConfiguration;
import com.alvilin.client.persistence.common.TWModelObject;

public class WSDLPasswordEditor extends AbstractPointyHashJSEditor
{
   public String getFreeTextPropery()
   {
      return "freeTextHttpPassword";
   }

   public String getPointyHashProperty()
   {
      return "httpPassword";
   }

   public void setData(TWModelObject data)
   {
      super.setData(data);
      if (data instanceof SOAPConnectorConfiguration)
      {
         // For a SOAP connector, the stored password mode is loaded before the widget is
         // refreshed.
         this.currentMode = ((SOAPConnectorConfiguration)data).getHttpPasswordMode();
         this.updateWidget();
      }
   }
}
