/*
 * Represents a nested process call in the service diagram. It creates a SubProcessWidget, sets the
 * service image on each refresh, and exposes the inherited port map and a zero port offset. On an
 * open request it follows the SubProcess record's reference to its attached process. It looks that
 * item up in the repository library within the record's versioning context and asks the editor
 * registry to show or open an editor for it. The parent then handles the request in every case.
 */
package com.alvilin.component.subprocess.ae;

import com.alvilin.client.ae.forms.editor.TWEditorsRegistry;
import com.alvilin.client.ae.library.model.TWLibraryItem;
import com.alvilin.client.ae.library.model.AlraNoLibraryModel;
import com.alvilin.client.ae.sm.ServiceModelerPlugin;
import com.alvilin.client.persistence.TWProcessItem;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.component.common.ServiceItemAE;
import com.alvilin.component.subprocess.persistence.SubProcess;

import java.util.Map;

import org.apache.log4j.Category;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.gef.Request;
import org.eclipse.swt.graphics.Image;

public class SubProcessAE extends ServiceItemAE
{
   private static final Category logger = Category.getInstance(SubProcessAE.class);

   protected IFigure createFigure()
   {
      return new SubProcessWidget(this);
   }

   private TWProcessItem getEndModel()
   {
      return (TWProcessItem) getModel();
   }

   protected void refreshVisuals()
   {
      super.refreshVisuals();
      // The cast holds because createFigure returns a SubProcessWidget.
      SubProcessWidget widget = (SubProcessWidget) getFigure();
      widget.setImage(getImage());
   }

   public Image getImage()
   {
      getEndModel();
      if (logger.isDebugEnabled())
         logger.debug("getImage()");
      return ServiceModelerPlugin.getServiceModelerPlugin().getImage("sm75/service_75x55.gif");
   }

   private double distanceToPort(Point portPoint, Point userClickPoint)
   {
      if (logger.isDebugEnabled())
         logger.debug("BEGIN: distanceToPort(), portPoint = " + portPoint + ", userClickPoint = " + userClickPoint);
      // Straight-line distance; for example, port (6,8) and click (0,0) give sqrt(36 + 64) = 10.
      return Math.sqrt((portPoint.x - userClickPoint.x) * (portPoint.x - userClickPoint.x) + (portPoint.y - userClickPoint.y) * (portPoint.y - userClickPoint.y));
   }

   public Map getPortsLocationIdToPoint()
   {
      return activity_portsLocationIdToPoint;
   }

   public Point getPortBoundsOffset()
   {
      return new Point();
   }

   public void performRequest(Request request)
   {
      if (request.getType() == "open")
      {
         // Assumes the model is a TWProcessItem whose component is a SubProcess; otherwise these
         // casts throw ClassCastException.
         TWProcessItem item = (TWProcessItem) getServiceItemModel();
         SubProcess po = (SubProcess) item.getTWComponentPO();
         // A missing record or an unset process reference skips the lookup. Opening an unlinked
         // sub-process then only reaches the parent's handling.
         if (po != null)
         {
            Reference<POType.TWProcess> processRef = po.getAttachedProcessRef();
            if (processRef != null)
            {
               // The reference is resolved within the record's own versioning context, not in a
               // fixed one.
               TWLibraryItem element = AlraNoLibraryModel.getRepositoryServerNode().findLibraryItem(po.getVersioningContext(), processRef);
               TWEditorsRegistry.getInstance().showOpenOrOpenAlraNoItemEditor(element);
            }
         }
      }
      // Runs for every request type, whether or not an editor was opened above.
      super.performRequest(request);
   }

}
