/*
 * Paints a fixed-look header from theme colours: a rounded outer border, a toolbar background in
 * two horizontal bands with a border around them, a separator line below, and a thick
 * background-coloured line along the bottom edge. Its preferred size just echoes the size hints it
 * is given.
 */
package alrano.ae.product.internal.figures;

import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;

import alrano.ae.product.TWThemeResources;
import alrano.ae.product.TWThemeResources.ThemeColor;

public class SinglePartHeader extends Figure
{

   private Color clientAreaColor;
   /**
    * Height of the header band; the separator is drawn 4 px below it, at b.y + 36.
    */
   public static final int HEADER_HEIGHT = 32;
   public SinglePartHeader()
   {
   }
   
   public Dimension getPreferredSize(int hint, int hint2)
   {
      // Returns the hints unchanged, so the parent layout alone decides the size.
      return new Dimension(hint, hint2);
   }
   
   @Override
   protected void paintFigure(Graphics gc)
   {
      if (clientAreaColor == null || clientAreaColor.isDisposed())
         clientAreaColor = TWThemeResources.getInstance().color(ThemeColor.PART_ALT_BACKGROUND);
      
      Rectangle b = getBounds();
      
      gc.setAntialias(SWT.ON);
      gc.setBackgroundColor(TWThemeResources.getInstance().color(ThemeColor.PART_BORDER1));
      // Drawn 10 px taller than the figure. The parent clips children to their bounds, so the
      // bottom corners fall outside and only the top corners look rounded.
      gc.fillRoundRectangle(new Rectangle(b.x+2, b.y+2, b.width-4, b.height+10), 6, 6);
      
      // background
      gc.setBackgroundColor(TWThemeResources.getInstance().color(ThemeColor.EDITOR_TOOLBAR_C1));
      // Upper band covers rows y+3 to y+18 and the lower band rows y+19 to y+33. The border
      // rectangle of height 32 then frames rows y+3 to y+35.
      gc.fillRectangle(b.x+4, b.y+3, b.width-7, 16);
      gc.setBackgroundColor(TWThemeResources.getInstance().color(ThemeColor.EDITOR_TOOLBAR_C2));
      gc.fillRectangle(b.x+4, b.y+16+3, b.width-7, 15);
      gc.setForegroundColor(TWThemeResources.getInstance().color(ThemeColor.EDITOR_TOOLBAR_BORDER));
      gc.drawRectangle(b.x+3, b.y+3, b.width-7, 32);
      
      gc.drawLine(b.x + 3, b.y + HEADER_HEIGHT + 4, b.width - 6, b.y + HEADER_HEIGHT + 4);
      gc.setForegroundColor(TWThemeResources.getInstance().color(ThemeColor.BACKGROUND));
      gc.setLineWidth(3);
      // Draws a 3 px line in the general background colour 2 px above the bottom edge, which
      // covers the lower part of the rounded border.
      gc.drawLine(b.x + 3, (b.y + b.height) - 2, b.width - 4,(b.y + b.height) - 2);
   }

}
