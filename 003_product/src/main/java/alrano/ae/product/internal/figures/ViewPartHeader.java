/*
 * Draws one header tab for each part of a presentation, using PaintUtils, and places a ViewToolbar
 * at the right edge. Every paint replaces the headers map with the tab rectangles that PaintUtils
 * returns, each mapped to the index of its part. mousePressed hit-tests the click's x against
 * those rectangles to select a part or, for the one closeable kind of part, to close it. When the
 * presentation reports a change, the header switches the toolbar to the current part's toolbar
 * manager, lays out and repaints. A double-click anywhere toggles maximise.
 */
package alrano.ae.product.internal.figures;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.gartaro.langutil.collections.Pair;

import java.util.ArrayList;
import java.util.Map;

import org.eclipse.draw2d.ChangeEvent;
import org.eclipse.draw2d.ChangeListener;
import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.FigureCanvas;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.MouseEvent;
import org.eclipse.draw2d.MouseListener;
import org.eclipse.draw2d.MouseMotionListener;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.internal.presentations.PresentablePart;
import org.eclipse.ui.presentations.IPresentablePart;

import alrano.ae.product.TWAbstractPartPresentation;
import alrano.ae.product.util.PaintUtils;
import alrano.ae.product.util.ToolbarUtils;

@SuppressWarnings("synthetic-access")
public class ViewPartHeader extends Figure implements MouseListener, MouseMotionListener
{
   private TWAbstractPartPresentation presentation;
   /**
    * Rebuilt on every paint, with rectangles measured from the figure's 0,0 origin. getFirst() is
    * the part's index in presentation.getParts(). The map is empty before the first paint, so an
    * earlier press hits nothing.
    */
   private Map<Rectangle, Pair<Integer, Boolean>> headers = CollectionsFactory.newHashMap();

   private ViewToolbar toolbar;
   private FigureCanvas canvas;
   
   
   public ViewPartHeader(FigureCanvas canvas, TWAbstractPartPresentation presentation)
   {
      this.canvas = canvas;
      this.presentation = presentation;
      addMouseListener(this);
      addMouseMotionListener(this);
      
      // After any presentation change, the toolbar is refreshed and the tabs are redrawn.
      presentation.addChangeListener(new ChangeListener() {

         public void handleStateChanged(ChangeEvent event)
         {
            updateToolbar();
            repaint();
         }
         
      });
         
         
      // The toolbar gets the presentation control's shell if a control exists, and null otherwise.
      Control presControl = presentation.getControl();
      if (presControl != null)
         toolbar = new ViewToolbar(canvas, presControl.getShell());
      else
         toolbar = new ViewToolbar(canvas, null);
      add(toolbar);
   }
   
   protected void updateToolbar()
   {
      // With no current part, the toolbar keeps its previous manager, but the layout still runs.
      if (presentation.getCurrent() != null)
      {
         IToolBarManager mgr = ToolbarUtils.getToolbarManager2FromPart(presentation.getCurrent());
         toolbar.setManager(mgr);
      }
      
      layout();
   }
   
   @Override
   protected void layout()
   {
      super.layout();
      
      Rectangle b = getBounds();
      Dimension tb = toolbar.getPreferredSize();
      // The toolbar is right-aligned 10 px from the right edge, at a fixed y of 5. Example: with
      // b.x 0, width 400 and a toolbar 60 px wide, it goes to x 330.
      toolbar.setBounds(new Rectangle(b.x + b.width - (10 + tb.width), 5, tb.width, tb.height));
   }
   
   @Override
   public Dimension getMinimumSize(int hint, int hint2)
   {
      // A zero minimum lets the parent shrink the header to nothing.
      return new Dimension(0,0);
   }
   
   public Dimension getPreferredSize(int hint, int hint2)
   {
      // Returns the hints unchanged, so the parent layout decides the size.
      return new Dimension(hint, hint2);
   }
   
   @Override
   protected void paintFigure(Graphics gc)
   {
      Rectangle b = getBounds();
      
      // This rectangle is used to adjust the bounds to the 0,0 coordinate of the
      // figure instead of the relative screen coordinates for this figure.
      gc.setAntialias(SWT.ON);
      b = new Rectangle(0, 0, b.width, b.height);
      
      // The provider reads this list captured at paint time; selection still compares each part
      // with the presentation's current part at the moment it is asked.
      final ArrayList<IPresentablePart> parts = presentation.getParts();
      // PaintUtils draws the tabs through the provider callbacks and returns the rectangle-to-part
      // map that mousePressed uses.
      headers = PaintUtils.drawPartTabs(gc, b, new PaintUtils.ITabProvider() {
         
         public String getName(int pos)
         {
            return parts.get(pos).getName();
         }
         
         public boolean isSelected(int pos)
         {
            return parts.get(pos) == presentation.getCurrent();
         }
         
         public int size()
         {
            return parts.size();
         }
         
         public boolean isCloseable(int pos)
         {
            return ViewPartHeader.this.shouldClose(parts.get(pos));
         }
         
      });
   }
   
   /**
    * Only a PresentablePart whose pane id is the cheat sheet view can be closed; every other part,
    * and any part that is not a PresentablePart, returns false.
    */
   private boolean shouldClose(IPresentablePart part)
   {
      if(part instanceof PresentablePart)
      {
         String id = ((PresentablePart) part).getPane().getID();
         return id.equals("org.eclipse.ui.cheatsheets.views.CheatSheetView");
      }
      return false;
   }
   
   /* (non-Javadoc)
    * @see org.eclipse.draw2d.MouseListener#mouseDoubleClicked(org.eclipse.draw2d.MouseEvent)
    */
   
   public void mouseDoubleClicked(MouseEvent me)
   {
      // A double-click anywhere on the header, whether on a tab or not, toggles maximise.
      presentation.doToggleMaximize();      
   }
   
   /* (non-Javadoc)
    * @see org.eclipse.draw2d.MouseMotionListener#mouseDragged(org.eclipse.draw2d.MouseEvent)
    */
   
   public void mouseDragged(MouseEvent me)
   {
   }
   
   /* (non-Javadoc)
    * @see org.eclipse.draw2d.MouseMotionListener#mouseEntered(org.eclipse.draw2d.MouseEvent)
    */
   
   public void mouseEntered(MouseEvent me)
   {
      /* Empty Do Nothing */
   }
   
   /* (non-Javadoc)
    * @see org.eclipse.draw2d.MouseMotionListener#mouseExited(org.eclipse.draw2d.MouseEvent)
    */
   
   public void mouseExited(MouseEvent me)
   {
      /* Empty Do Nothing */
   }
   
   /* (non-Javadoc)
    * @see org.eclipse.draw2d.MouseMotionListener#mouseHover(org.eclipse.draw2d.MouseEvent)
    */
   
   public void mouseHover(MouseEvent me)
   {
   }
   
   /* (non-Javadoc)
    * @see org.eclipse.draw2d.MouseMotionListener#mouseMoved(org.eclipse.draw2d.MouseEvent)
    */
   
   public void mouseMoved(MouseEvent me)
   {
   }
   
   /* (non-Javadoc)
    * @see org.eclipse.draw2d.MouseListener#mousePressed(org.eclipse.draw2d.MouseEvent)
    */
   
   public void mousePressed(MouseEvent me)
   {
      System.out.println("me.x == " + me.x);
      // Only x is tested, because the tabs sit side by side in one row.
      for (Rectangle r : headers.keySet())
      {
         if (me.x >= r.x && me.x <= r.x + r.width)
         {
            // The index saved at paint time is looked up in the presentation's current parts list.
            final IPresentablePart part = presentation.getParts().get(headers.get(r).getFirst());
            
            // The close zone is the span from 18 to 8 px before the tab's right edge. Example: a
            // tab at x 100 with width 120 closes its part for x from 202 to 212, if shouldClose
            // allows it.
            if(me.x >= r.x + r.width - 18 && me.x <= r.x + r.width - 8 && shouldClose(part))
            {
               presentation.close(part);
               return;
            }
            
            // Any other press inside the tab selects its part.
            presentation.doSelectPart(part);
         }
      }
   }
   
   /* (non-Javadoc)
    * @see org.eclipse.draw2d.MouseListener#mouseReleased(org.eclipse.draw2d.MouseEvent)
    */
   
   public void mouseReleased(MouseEvent me)
   {
      /* Empty Do Nothing */
   }

}
