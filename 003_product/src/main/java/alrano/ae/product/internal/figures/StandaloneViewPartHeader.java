/*
 * Adds to the single-part header the title of the presentation's current part, drawn in white over
 * a black copy offset by one pixel. It follows the current part: when the presentation reports a
 * change, it moves its property listener from the old part to the new one. Both a part switch and
 * any property change of the part schedule a layout and repaint on the UI thread.
 */
package alrano.ae.product.internal.figures;

import com.gartaro.annotation.UIThread;

import org.eclipse.draw2d.ChangeEvent;
import org.eclipse.draw2d.ChangeListener;
import org.eclipse.draw2d.ColorConstants;
import org.eclipse.draw2d.FigureUtilities;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IPropertyListener;
import org.eclipse.ui.presentations.IPresentablePart;

import alrano.ae.product.TWAbstractPartPresentation;
import alrano.ae.product.TWThemeResources;

public class StandaloneViewPartHeader extends SinglePartHeader implements ChangeListener, IPropertyListener
{

   private TWAbstractPartPresentation presentation;
   private IPresentablePart currentView;
   
   public StandaloneViewPartHeader(TWAbstractPartPresentation pres)
   {
      this.presentation = pres;
      // The change listener is registered before the current part is read, and the constructor
      // attaches the property listener to the part that is current at that point.
      pres.addChangeListener(this);
      currentView = pres.getCurrent();
      if (currentView != null)
         currentView.addPropertyListener(this);
   }
   
   public void handleStateChanged(ChangeEvent event)
   {
      IPresentablePart view = presentation.getCurrent();
      // Identity comparison: a change event that leaves the same part current neither rewires
      // listeners nor redraws.
      if (view != currentView)
      {
         if (currentView != null)
            currentView.removePropertyListener(this);

         currentView = view;
         if (currentView != null)
            currentView.addPropertyListener(this);
         
         updateTitle();
      }
   }

   /**
    * Every property id causes a redraw, not only title changes.
    */
   public void propertyChanged(Object source, int propId)
   {
      updateTitle();
   }

   @Override
   protected void paintFigure(Graphics gc)
   {
      super.paintFigure(gc);

      if (currentView != null)
      {
         gc.setFont(TWThemeResources.defaultFontBold);
         // The text height centres the title around y+19. Example: a 14 px tall font puts the
         // black copy at y+12 and the white copy one pixel up and left, at x+15 and y+11.
         Dimension size = FigureUtilities.getTextExtents(currentView.getTitle(), TWThemeResources.defaultFontBold);
         gc.setTextAntialias(SWT.ON);
         gc.setForegroundColor(ColorConstants.black);
         gc.drawText(currentView.getTitle(), bounds.x + 16, bounds.y  + 19 - size.height/2);

         gc.setForegroundColor(ColorConstants.white);
         gc.drawText(currentView.getTitle(), bounds.x + 15 , bounds.y + 18 - size.height/2);
      }
   }

   private void updateTitle()
   {
      // Posting to the default Display runs layout and repaint later on the UI thread, whichever
      // thread sent the notification.
      Display.getDefault().asyncExec(new Runnable() {

         @UIThread
         public void run()
         {
            layout();
            repaint();
         }
         
      });
   }
}
