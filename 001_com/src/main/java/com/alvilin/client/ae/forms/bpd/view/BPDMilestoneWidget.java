/*
 * Draws a milestone header as a rectangle with a centred name label. Its preferred width follows
 * the model milestone's width, and its height is fixed at 27. Selection changes the background and
 * label colours, focus swaps the border, and fading is delegated to the label.
 */
package com.alvilin.client.ae.forms.bpd.view;

import com.alvilin.bpd.model.view.BPDViewMilestone;
import com.alvilin.client.ae.AEConstants;
import com.alvilin.client.ae.gef.widgets.FadeableFigure;
import com.alvilin.client.ae.gef.widgets.SelectableWidget;
import com.alvilin.client.ae.gef.widgets.TWLabel;
import com.alvilin.client.ae.gef.widgets.TWNoMarqueeSelectionFigure;

import org.eclipse.draw2d.BorderLayout;
import org.eclipse.draw2d.ColorConstants;
import org.eclipse.draw2d.LineBorder;
import org.eclipse.draw2d.RectangleFigure;
import org.eclipse.draw2d.geometry.Dimension;

public class BPDMilestoneWidget extends RectangleFigure implements SelectableWidget, FadeableFigure, TWNoMarqueeSelectionFigure
{
   private TWLabel milestoneLabel;
   /**
    * Both borders are shared by every milestone widget.
    */
   private static final LineBorder noFocusBorder = new LineBorder(AEConstants.COLOR_UNSELECTED_MILESTONE, 0);
   private static final LineBorder focusBorder = new LineBorder(AEConstants.COLOR_SELECTED_MILESTONE, 0);
   private final BPDViewMilestone model;

   public BPDMilestoneWidget(BPDViewMilestone model)
   {
      this.model = model;
      setLayoutManager(new BorderLayout());
      setBorder(noFocusBorder);
      add(getMilestoneLabel(), BorderLayout.CENTER);
   }

   /**
    * Width is read from the model on every call, so resizing the milestone in the model changes
    * the figure on the next layout.
    */
   public Dimension getPreferredSize(int wHint, int hHint)
   {
      return new Dimension(model.getWidth(), 27);
   }

   /**
    * The label is created in the constructor, so this is valid once construction is done.
    */
   public void setName(String text)
   {
      milestoneLabel.setText(text);
   }

   private TWLabel getMilestoneLabel()
   {
      if (milestoneLabel == null)
      {
         milestoneLabel = new TWLabel();
         milestoneLabel.setText("milestone: fixMe");
         milestoneLabel.setFont(AEConstants.FONT_HEADER_MILESTONE);
         milestoneLabel.setForegroundColor(ColorConstants.black);
      }
      return milestoneLabel;
   }

   /**
    * Selected shows the selected colour with white text and unselected shows the unselected colour
    * with black text; repaint makes the change visible at once.
    */
   public void setSelected(boolean b)
   {
      setBackgroundColor(b ? AEConstants.COLOR_SELECTED_MILESTONE : AEConstants.COLOR_UNSELECTED_MILESTONE);
      getMilestoneLabel().setForegroundColor(b ? ColorConstants.white : ColorConstants.black);
      repaint();
   }

   public void setFocus(boolean b)
   {
      setBorder(b ? focusBorder : noFocusBorder);
      repaint();
   }

   public void setFaded(boolean faded)
   {
      getMilestoneLabel().setFaded(faded);
   }

   public boolean isFaded()
   {
      return getMilestoneLabel().isFaded();
   }
}
