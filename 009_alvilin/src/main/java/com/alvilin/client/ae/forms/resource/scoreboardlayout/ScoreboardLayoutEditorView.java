/*
 * View for the scoreboard layout editor. It keeps the form built by its generated superclass and
 * supplies only the editor title text and an icon looked up in the Service Modeler plugin's image
 * registry by the HTML resource image constant.
 */
package com.alvilin.client.ae.forms.resource.scoreboardlayout;

import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.forms.resource.autogen.ScoreboardLayoutEditorViewAG;
import com.alvilin.client.ae.sm.SMConstants;
import com.alvilin.client.ae.sm.ServiceModelerPlugin;

import org.eclipse.swt.graphics.Image;

public class ScoreboardLayoutEditorView extends ScoreboardLayoutEditorViewAG
{
   public ScoreboardLayoutEditorView(TWToolkit twtoolkit)
   {
      super(twtoolkit);
   }

   protected String getEditorName()
   {
      return "ScoreBoard Layout";
   }

   protected Image getEditorImage()
   {
      return ServiceModelerPlugin.getServiceModelerPlugin().getImage(SMConstants.IMAGE_HTML_RESOURCE_32);
   }
}
