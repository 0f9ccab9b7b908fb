/*
 * Shows a single JFace action as a toolbar button: a white-text label with the icon above the
 * text. While the pointer is inside, the label switches to the action's hover image, and a left
 * mouse press runs the action. Both images are created from the action's descriptors when the
 * button is constructed. The tooltip is built from the action's description, and painting turns on
 * antialiasing before the normal figure painting.
 */
package alrano.ae.product.internal.figures;

import org.eclipse.draw2d.ColorConstants;
import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.FlowLayout;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.Label;
import org.eclipse.draw2d.MarginBorder;
import org.eclipse.draw2d.MouseEvent;
import org.eclipse.draw2d.MouseListener;
import org.eclipse.draw2d.MouseMotionListener;
import org.eclipse.draw2d.PositionConstants;
import org.eclipse.jface.action.IAction;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;

import alrano.ae.product.TWThemeResources;

/**
 * This class is a widget to display a button in the toolbar area.
 * 
 */
public class ToolbarButton extends Figure implements MouseMotionListener, MouseListener
{

   /**
    * Supplies the text, icon, hover icon and tooltip description, and is run on a left press.
    */
   private IAction item;
   private final Image icon;
   private final Image rolloverIcon;
   
   private boolean mouseOver;
   
   private final Label label;
   
   public ToolbarButton(IAction item)
   {
      this.item = item;
      
      // The action must provide both an image descriptor and a hover image descriptor, because
      // both are dereferenced here. Passing true makes JFace return its default missing-image
      // placeholder if the image data cannot be loaded.
      icon = item.getImageDescriptor().createImage(true);
      rolloverIcon = item.getHoverImageDescriptor().createImage(true);
      
      addMouseMotionListener(this);
      addMouseListener(this);
      
      // Vertical flow, centred, with no spacing.
      FlowLayout layout = new FlowLayout(false);
      layout.setMajorAlignment(FlowLayout.ALIGN_CENTER);
      layout.setMinorAlignment(FlowLayout.ALIGN_CENTER);
      layout.setMajorSpacing(0);
      layout.setMinorSpacing(0);
      setLayoutManager(layout);

      // The label is the only child, so the centred vertical flow centres it in the button.
      label = new Label(item.getText(), icon);
      // SOUTH places the text below the icon, and a zero gap keeps the two touching.
      label.setTextPlacement(PositionConstants.SOUTH);
      label.setIconAlignment(PositionConstants.CENTER);
      label.setIconTextGap(0);
      label.setForegroundColor(ColorConstants.white);
      label.setFont(TWThemeResources.toolbarFont);
      // Margins are 6 px at the top, 1 px on the left and right, and none at the bottom.
      label.setBorder(new MarginBorder(6, 1, 0, 1));
      
      setToolTip(TooltipFactory.buildTooltip(item.getDescription()));
      
      add(label);
   }
   
   @Override
   public void paint(Graphics graphics)
   {
      // Both flags are set before super.paint so that the label's icon and text are drawn with
      // antialiasing.
      graphics.setAntialias(SWT.ON);
      graphics.setTextAntialias(SWT.ON);
      super.paint(graphics);
   }
   
   /* (non-Javadoc)
    * @see org.eclipse.draw2d.MouseListener#mouseDoubleClicked(org.eclipse.draw2d.MouseEvent)
    */
   
   public void mouseDoubleClicked(MouseEvent me)
   {
      /* Empty Do Nothing */
   }
   
   /* (non-Javadoc)
    * @see org.eclipse.draw2d.MouseMotionListener#mouseDragged(org.eclipse.draw2d.MouseEvent)
    */
   
   public void mouseDragged(MouseEvent me)
   {
      /* Empty Do Nothing */
   }
   
   /* (non-Javadoc)
    * @see org.eclipse.draw2d.MouseMotionListener#mouseEntered(org.eclipse.draw2d.MouseEvent)
    */
   
   public void mouseEntered(MouseEvent me)
   {
      // The flag skips the icon swap and repaint if an enter event repeats without an exit.
      if(mouseOver)
         return;
      mouseOver = true;
      label.setIcon(rolloverIcon);
      repaint();
   }
   
   /* (non-Javadoc)
    * @see org.eclipse.draw2d.MouseMotionListener#mouseExited(org.eclipse.draw2d.MouseEvent)
    */
   
   public void mouseExited(MouseEvent me)
   {
      if(!mouseOver)
         return;
      // Restores the normal icon that was first passed to the label.
      mouseOver = false;
      label.setIcon(icon);
      repaint();
   }
   
   /* (non-Javadoc)
    * @see org.eclipse.draw2d.MouseMotionListener#mouseHover(org.eclipse.draw2d.MouseEvent)
    */
   
   public void mouseHover(MouseEvent me)
   {      /* Empty Do Nothing */
   }
   
   /* (non-Javadoc)
    * @see org.eclipse.draw2d.MouseMotionListener#mouseMoved(org.eclipse.draw2d.MouseEvent)
    */
   
   public void mouseMoved(MouseEvent me)
   {
      /* Empty Do Nothing */
   }
   
   /* (non-Javadoc)
    * @see org.eclipse.draw2d.MouseListener#mousePressed(org.eclipse.draw2d.MouseEvent)
    */
   
   public void mousePressed(MouseEvent me)
   {
      // Draw2d button 1 is the left button, so other buttons are ignored. The action runs on the
      // press, not on the release.
      if(me.button == 1)//only run if this is a left click
         item.run();
   }
   
   /* (non-Javadoc)
    * @see org.eclipse.draw2d.MouseListener#mouseReleased(org.eclipse.draw2d.MouseEvent)
    */
   
   public void mouseReleased(MouseEvent me)
   {
      /* Empty Do Nothing */
   }
   
}
