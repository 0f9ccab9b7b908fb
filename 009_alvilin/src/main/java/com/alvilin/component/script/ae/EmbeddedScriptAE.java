/*
 * Supplies a script element that behaves like the plain script element but shows the embedded
 * script picture instead.
 */
package com.alvilin.component.script.ae;

import com.alvilin.client.ae.sm.ServiceModelerPlugin;

import org.eclipse.swt.graphics.Image;

public class EmbeddedScriptAE extends ScriptAE
{
   public EmbeddedScriptAE()
   {
      super();
   }

 
   public Image getImage()
   {
      return ServiceModelerPlugin.getServiceModelerPlugin().getImage("sm75/server_phscript_75x55.gif");
   }
}
