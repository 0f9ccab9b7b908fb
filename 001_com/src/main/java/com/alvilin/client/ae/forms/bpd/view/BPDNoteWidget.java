/*
 * Draws a note as a one-pixel outer border around an inner figure that holds a text label. The
 * inner figure has a five-pixel border in the background colour. Fading recomputes background,
 * text and border colours from fixed base colours, so toggling back restores them exactly.
 * Reported bounds can be shifted by the position of an offset figure.
 */
package com.alvilin.client.ae.forms.bpd.view;

import com.alvilin.client.ae.gef.FadeHelper;
import com.alvilin.client.ae.gef.widgets.AbstractSelectableFigure;
import com.alvilin.client.ae.gef.widgets.FadeableFigure;

import org.apache.log4j.Category;
import org.eclipse.draw2d.ColorConstants;
import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.FlowLayout;
import org.eclipse.draw2d.Label;
import org.eclipse.draw2d.LineBorder;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.swt.graphics.Color;

public class BPDNoteWidget extends AbstractSelectableFigure implements FadeableFigure
{
   private static final Category logger = Category.getInstance(BPDNoteWidget.class);

   private Figure offsetFigure;

   private Label descriptionLabel;

   /**
    * One shared colour object used by every note for background and inner border.
    */
   private static final Color bgColor = new Color(null, 255, 255, 204);
   private Color borderColor = ColorConstants.black;
   private Color fgColor = ColorConstants.black;
   private LineBorder outerBorder;
   private LineBorder innerBorder;
   private boolean faded;

   public BPDNoteWidget()
   {
      setOpaque(true);

      descriptionLabel = new Label();

      setLayoutManager( new FlowLayout() );

      Figure innerFigure = new Figure();
      innerFigure.setLayoutManager(new FlowLayout());
      innerFigure.add(descriptionLabel);

      // The inner border uses the background colour, so it gives padding around the label rather
      // than a visible line.
      innerBorder = new LineBorder(bgColor, 5);
      innerFigure.setBorder(innerBorder);

      outerBorder = new LineBorder(borderColor, 1);

      setBorder(outerBorder);

      add(innerFigure);

      // TODO how are we going to deal with resizing?

      setFaded(false);
   }

   public void setDescription(String text)
   {
      descriptionLabel.setText(text);
   }

   /**
    * Colours are always derived from the unfaded base values, so repeated calls do not fade
    * further; the inner border tracks the background.
    */
   public void setFaded(boolean faded)
   {
      this.faded = faded;
      Color c = faded ? FadeHelper.getFadedColor(bgColor) : bgColor;
      setBackgroundColor(c);
      setForegroundColor(faded? FadeHelper.getFadedColor(fgColor) : fgColor);
      innerBorder.setColor(c);
      outerBorder.setColor(faded? FadeHelper.getFadedColor(borderColor) : borderColor);
   }

   public boolean isFaded()
   {
      return faded;
   }

   /**
    * Returns a shifted copy so the stored bounds stay unchanged; e.g. bounds at (10, 20) with the
    * offset figure at (100, 50) report (110, 70).
    */
   public Rectangle getBounds()
   {
      Rectangle newBounds = super.getBounds().getCopy();
      if (offsetFigure != null)
      {
         newBounds.x += offsetFigure.getBounds().x;
         newBounds.y += offsetFigure.getBounds().y;
      }

      return newBounds;
   }

   /**
    * Invalidating makes layout pick up the new offset.
    */
   public void setOffsetFigure(Figure offsetFigure)
   {
      this.offsetFigure = offsetFigure;
      invalidate();
   }
}
