/*
 * Represents a script step in the service diagram and is the parent of the embedded script
 * element. It creates a ScriptWidget, and on each refresh sets its image from getImage, so a
 * subclass that overrides getImage changes the picture. On an open request it switches the active
 * service editor's property sheet to the Implementation tab, then passes the request on.
 */
package com.alvilin.component.script.ae;

import com.alvilin.client.ae.sm.ServiceModelerPlugin;
import com.alvilin.client.ae.sm.forms.service.MPServiceEditor;
import com.alvilin.component.common.ServiceItemAE;

import java.util.Map;

import org.apache.log4j.Category;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.gef.Request;
import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.PlatformUI;

public class ScriptAE extends ServiceItemAE
{
    private static final Category logger = Category.getInstance(ScriptAE.class);

    protected IFigure createFigure()
    {
        return new ScriptWidget( this );
    }

    protected void refreshVisuals()
    {
        super.refreshVisuals();
        // getFigure returns the ScriptWidget from createFigure, so the cast holds here and in
        // EmbeddedScriptAE.
        ScriptWidget widget = ( ScriptWidget ) getFigure();
        widget.setImage( getImage() );
    }

    public void performRequest( Request req )
    {
        // On open, switch the property sheet to the implementation tab.
        if (req.getType() == "open") {
           MPServiceEditor editor = (MPServiceEditor)
           PlatformUI.getWorkbench().getActiveWorkbenchWindow()
           .getActivePage().getActiveEditor();

           editor.getPropertySheet().selectTab("Implementation");
        }

        super.performRequest( req );
    }

   public Image getImage()
   {
      return ServiceModelerPlugin.getServiceModelerPlugin().getImage("sm75/server_script_75x55.gif");
   }

   public Map getPortsLocationIdToPoint()
   {
      // Hands out the inherited map itself, so changes made by a caller are seen by this element.
      return activity_portsLocationIdToPoint;
   }

   public Point getPortBoundsOffset()
   {
      // A new Point is (0,0), so port bounds get no shift.
      return new Point( );
   }


}
