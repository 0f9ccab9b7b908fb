/*
 * Builds a horizontal strip of image buttons, one for each perspective the shared PerspectiveModel
 * marks for button display, ordered by ascending priority. Each button starts with its selected
 * image if its id matches the model's current perspective, otherwise with its plain image. A mouse
 * press only writes the new current perspective into the model. Every button listens to that
 * model, so the resulting "currentPerspective" event updates all of them: the matching one
 * switches to its selected image and the one that was selected reverts. While the pointer is over
 * an unselected button it also shows the selected image, as a hover effect.
 */
package alrano.ae.product.internal.figures;

import com.gartaro.langutil.collections.CollectionsFactory;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.FlowLayout;
import org.eclipse.draw2d.ImageFigure;
import org.eclipse.draw2d.MouseEvent;
import org.eclipse.draw2d.MouseListener;
import org.eclipse.draw2d.MouseMotionListener;
import org.eclipse.swt.graphics.Image;

import alrano.ae.product.util.PerspectiveModel;
import alrano.ae.product.util.PerspectiveModel.PerspectiveItem;

public class PerspectiveSelector extends Figure
{

   public PerspectiveSelector()
   {
      // Only perspectives with isDisplayButton() set get a button; the rest are skipped but stay
      // in the model.
      List<PerspectiveItem> perspectives = PerspectiveModel.getModel().getPerspectives();
      List<PerspectiveItem> sortedPerspectives = CollectionsFactory.newArrayList();
      for(PerspectiveItem perspective : perspectives)
      {
         if(!perspective.isDisplayButton())
            continue;
         sortedPerspectives.add(perspective);
      }
      // Ascending priority decides the left-to-right order. Collections.sort is stable, so
      // perspectives with equal priority keep the model's order.
      Collections.sort(sortedPerspectives, new Comparator<PerspectiveItem>() {
         public int compare(PerspectiveItem o1, PerspectiveItem o2){
            return o1.getPriority().compareTo(o2.getPriority());
         }
      });
      
      // The default FlowLayout is horizontal. Zero spacing makes the buttons touch, so the strip
      // is exactly as wide as the sum of the image widths.
      FlowLayout layout = new FlowLayout();
      layout.setMajorSpacing(0);
      layout.setMinorSpacing(0);
      setLayoutManager(layout);
      // This may be null, and then every button starts unselected.
      PerspectiveItem currentPerspective = PerspectiveModel.getModel().getCurrentPerspective();
      
      for(PerspectiveItem sortedPerspective : sortedPerspectives)
      {
         String id = sortedPerspective.getId();
         PerspectiveFigure figure = new PerspectiveFigure(id, sortedPerspective.getButtonImage(), sortedPerspective.getSelectedImage(),
               currentPerspective != null && currentPerspective.getId().equals(id));
         
         add(figure);
      }
   }
   
   /**
    * One perspective button, identified by the perspective id it passes to the model. The image it
    * shows is selectedImage whenever it is the current perspective or the pointer is over it, and
    * image otherwise.
    */
   private static class PerspectiveFigure extends ImageFigure implements MouseListener, MouseMotionListener
   {
      
      private final Image image;
      private final Image selectedImage;
      private final String id;
      /**
       * Mirrors whether this button's perspective is the model's current one; it is kept in step
       * by the listener below, not by mousePressed.
       */
      private boolean selected;
      /**
       * True between mouseEntered and mouseExited; it only stops duplicate enter or exit events
       * from repainting twice.
       */
      private boolean hover;
      
      public PerspectiveFigure(String id, Image image, Image selectedImage, boolean currentlySelected)
      {
         super(currentlySelected ? selectedImage : image);
         this.id = id;
         this.image = image;
         this.selectedImage = selectedImage;
         selected = currentlySelected;
         
         // Each button adds its own listener, so one model change reaches all of them. Only the
         // new current button and the previously selected one change; the others keep their image.
         PerspectiveModel.getModel().addChangeListener(new PropertyChangeListener() {
            
            public void propertyChange(PropertyChangeEvent evt)
            {
               // Events for other model properties are ignored.
               if(evt.getPropertyName().equals("currentPerspective"))
               {
                  // the perspective has changed, either te us this is now the current perspective or it has 
                  // become unselected.
                  if(PerspectiveModel.getModel().getCurrentPerspective().getId().equals(id))
                  {
                     setImage(selectedImage);
                     selected = true;
                     repaint();
                  } else if(selected){//if it was selected then we need to set it to unselected now
                     setImage(image);
                     selected = false;
                     repaint();
                  }
               }
            }
         });
         
         // The size comes from the plain image alone, and the selected image is drawn within those
         // same bounds.
         setPreferredSize((image.getBounds().width), image.getBounds().height);
         addMouseListener(this);
         addMouseMotionListener(this);
      }
      
      public void mousePressed(MouseEvent me)
      {
         // The image is not changed here. Example: with the pointer over an unselected button, a
         // press makes the model fire, selected becomes true, and the later mouseExited leaves the
         // selected image in place.
         PerspectiveModel.getModel().setCurrentPerspective(id, true);
      }
      
      public void mouseReleased(MouseEvent me)
      {
         
      }
      
      /* (non-Javadoc)
       * @see org.eclipse.draw2d.MouseListener#mouseDoubleClicked(org.eclipse.draw2d.MouseEvent)
       */
      
      public void mouseDoubleClicked(MouseEvent me)
      {
         /* Empty Do Nothing */
      }
      
      public void mouseDragged(MouseEvent me)
      {
      }
      
      public void mouseEntered(MouseEvent me)
      {
         if(hover)
            return;
         hover = true;
         // A selected button already shows selectedImage, so only unselected buttons swap on
         // hover.
         if(!selected)
         {
            setImage(selectedImage);
            repaint();
         }
      }
      
      public void mouseExited(MouseEvent me)
      {
         if(!hover)
            return;
         hover = false;
         // Restores the plain image only if the button did not become selected while the pointer
         // was over it.
         if(!selected)
         {
            setImage(image);
            repaint();
         }
      }
      
      public void mouseHover(MouseEvent me)
      {
      }
      
      public void mouseMoved(MouseEvent me)
      {
         
      }
      
   }
}
