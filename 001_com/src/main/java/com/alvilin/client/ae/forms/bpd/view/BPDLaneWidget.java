/*
 * Draws one swimlane as a bordered rectangle with a narrow header on the left and a content area
 * in the centre. The header holds a rotated name label, and the content area uses absolute XY
 * layout for the flow objects placed in it. Both parts size themselves from the controller's model
 * height on each layout pass, and the content width never drops below a fixed minimum. Selection
 * recolours the header, focus swaps the outer border, and fading is delegated to the label. After
 * normal painting, vertical separators are drawn across the lane at milestone boundaries.
 */
package com.alvilin.client.ae.forms.bpd.view;

import com.alvilin.bpd.model.impl.BPDPoolImpl;
import com.alvilin.bpd.model.view.BPDViewMilestone;
import com.alvilin.client.ae.AEConstants;
import com.alvilin.client.ae.forms.bpd.controller.BPDLaneEditPart;
import com.alvilin.client.ae.gef.widgets.FadeableFigure;
import com.alvilin.client.ae.gef.widgets.SelectableWidget;
import com.alvilin.client.ae.gef.widgets.TWLabel;
import com.alvilin.client.ae.gef.widgets.TWNoMarqueeSelectionFigure;
import com.alvilin.client.ae.gef.widgets.TWRectangleFigure;

import java.util.Iterator;

import org.eclipse.draw2d.BorderLayout;
import org.eclipse.draw2d.ColorConstants;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.LineBorder;
import org.eclipse.draw2d.MarginBorder;
import org.eclipse.draw2d.RectangleFigure;
import org.eclipse.draw2d.XYLayout;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Insets;
import org.eclipse.draw2d.geometry.Point;

public class BPDLaneWidget extends RectangleFigure implements SelectableWidget, FadeableFigure, TWNoMarqueeSelectionFigure
{
   /**
    * Both borders are shared by every lane widget.
    */
   private static final LineBorder noFocusBorder = new LineBorder(AEConstants.COLOR_UNSELECTED_LANE, 0);
   private static final LineBorder focusBorder = new LineBorder(AEConstants.COLOR_SELECTED_LANE, 0);

   private TWRectangleFigure headerRectangle;
   private TWRectangleFigure contentRectangle;

   private TWLabel laneLabel;

   /**
    * The controller supplies the model height, content width and pool used for sizing and
    * painting.
    */
   private final BPDLaneEditPart controller;

   public BPDLaneWidget(BPDLaneEditPart controller)
   {
      this.controller = controller;
      setLayoutManager(new BorderLayout());
      setBorder(noFocusBorder);
      // Creating the header also creates the lane label, which setName relies on.
      add(getHeaderRectangle(), BorderLayout.LEFT);
      add(getContentRectangle(), BorderLayout.CENTER);
   }

   /**
    * Lazily built; the anonymous subclass reads the model height each time, so lane height changes
    * follow without rebuilding the figure.
    */
   private RectangleFigure getHeaderRectangle()
   {
      if (headerRectangle == null)
      {
         headerRectangle = new TWRectangleFigure()
         {
            public Dimension getPreferredSize(int wHint, int hHint)
            {
               return new Dimension(27, controller.getBPDModel().getHeight());
            }

         };
         // top, left, bottom, right
         headerRectangle.setBorder(new MarginBorder(new Insets(0, 6, 0, 6)));
         headerRectangle.setLayoutManager(new BorderLayout());
         headerRectangle.add(getLaneLabel(), BorderLayout.CENTER);
      }
      return headerRectangle;
   }

   public static final int MIN_LANE_CONTENT_WIDTH = 984;

   /**
    * Preferred width is the controller's content width but at least MIN_LANE_CONTENT_WIDTH, e.g.
    * 500 gives 984 while 1200 gives 1200.
    */
   public RectangleFigure getContentRectangle()
   {
      if (contentRectangle == null)
      {
         contentRectangle = new TWRectangleFigure()
         {
            public Dimension getPreferredSize(int wHint, int hHint)
            {
               int width = Math.max(controller.getContentWidth(), MIN_LANE_CONTENT_WIDTH);
               return new Dimension(width, controller.getBPDModel().getHeight());
            }
         };
         contentRectangle.setLayoutManager(new XYLayout());
         contentRectangle.setBorderLineColor(AEConstants.COLOR_UNSELECTED_LANE);
      }
      return contentRectangle;
   }

   /**
    * Assumes the label already exists, which holds once the constructor has run.
    */
   public void setName(String text)
   {
      laneLabel.setText(text);
   }

   private TWLabel getLaneLabel()
   {
      if (laneLabel == null)
      {
         laneLabel = new TWLabel();
         laneLabel.setRotate(true);
         laneLabel.setText("lane: fixMe");
         laneLabel.setFont(AEConstants.FONT_HEADER_LANE);
        laneLabel.setForegroundColor(ColorConstants.black);
      }
      return laneLabel;
   }

   public void setSelected(boolean b)
   {
      getHeaderRectangle().setBackgroundColor(b ? AEConstants.COLOR_SELECTED_LANE : AEConstants.COLOR_UNSELECTED_LANE);
      getLaneLabel().setForegroundColor(b ? ColorConstants.white : ColorConstants.black);
   }

   public void setFocus(boolean b)
   {
      setBorder(b ? focusBorder : noFocusBorder);
      repaint();
   }

   public void setFaded(boolean faded)
   {
      getLaneLabel().setFaded(faded);
   }

   public boolean isFaded()
   {
      return getLaneLabel().isFaded();
   }

   /**
    * Separators are painted after the superclass paints the children, so they lie on top of them.
    * The graphics state is pushed and popped so the colour and line settings do not leak into
    * later painting.
    */
   protected void paintClientArea(Graphics graphics)
   {
      super.paintClientArea(graphics);

      graphics.pushState();
      graphics.setForegroundColor(AEConstants.COLOR_UNSELECTED_MILESTONE);
      graphics.setXORMode(false);
      graphics.setLineStyle(Graphics.LINE_SOLID);
      graphics.setLineWidth(1);

      Point location = getLocation();
      // The first separator starts from an x offset of 26 within the lane and moves right by each
      // milestone's width.
      int x = location.x + 26;
      int y1 = location.y;
      int y2 = y1 + getSize().height;
      BPDPoolImpl pool = (BPDPoolImpl) controller.getBPDModel().getPool();
      // a separator line after every milestone except the last
      for (Iterator i = pool.getMilestones().iterator();i.hasNext();)
      {
         BPDViewMilestone milestone = (BPDViewMilestone) i.next();
         // No line follows the last milestone; e.g. widths 300, 200 and 400 give lines at offsets
         // 326 and 526 only.
         if (i.hasNext())
         {
            x += milestone.getWidth();
            graphics.drawLine(x, y1, x, y2);
         }
      }

      graphics.popState();
   }
}
