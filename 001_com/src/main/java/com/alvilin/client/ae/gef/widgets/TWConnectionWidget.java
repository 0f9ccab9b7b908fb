package com.alvilin.client.ae.gef.widgets;

import com.alvilin.bpd.component.connection.common.ae.TWConnectionConditionDecoration;

import org.eclipse.draw2d.ColorConstants;
import org.eclipse.draw2d.ConnectionLocator;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.Label;
import org.eclipse.draw2d.MarginBorder;
import org.eclipse.draw2d.PositionConstants;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;

/**
 * Connection whose optional label sits at its midpoint, with the line kept out from under the
 * label.
 */
public class TWConnectionWidget extends FadeablePolylineConnection
{
	private FadeableLabel nameLabel;
	private String labelText;
	private boolean hasLabel;
	private static Color lineColor = ColorConstants.gray;
	private boolean cut;
	private static final boolean OPAQUE_LABEL = false;
	
	public TWConnectionWidget()
	{
		setRequestFocusEnabled(true);
		setForegroundColor(lineColor);
	}	
	
	/**
	 * Allows to put or not put an arc decoration e.g.: if the default or just the
	 * normal conditional connection condition is needed.
	 * 
	 * @param showConditionMark
	 *            <code>true</code> if we need to display the condition
	 *            decoration on the arc.
	 */
	public void showConditionMark(boolean showConditionMark)
	{
		if(showConditionMark)
		{
			TWConnectionConditionDecoration decoration =
				new TWConnectionConditionDecoration();
			// Replaces any source decoration that is already there.
			setSourceDecoration(decoration);
		}
		else if(getSourceDecoration() instanceof TWConnectionConditionDecoration)
		{
			// Only a condition decoration is removed, so other source decorations stay.
			setSourceDecoration(null);
		}
	}
	public void setLabelText(String labelText) {
	  setLabelText(labelText,null);
	}
	
	public void setLabelText(String labelText, Image icon)
	{
		
		// Null or empty text removes a label that was added before; the label object is kept for
		// reuse.
		if ((labelText != null) && (!labelText.equals("")))
		{
			getNameLabel().setText(labelText);
			getNameLabel().setTextAlignment(PositionConstants.CENTER);
			getNameLabel().setBackgroundColor(
				ColorConstants.listBackground);
			getNameLabel().setBorder(new MarginBorder(2));
			ConnectionLocator locator = new ConnectionLocator(this);

			locator.setRelativePosition(PositionConstants.CENTER);
			// Sets a 15-pixel gap between the label and the line at the centre of the connection.
			locator.setGap(15);
			// Adding the label again with a new locator moves it instead of adding a second copy,
			// as draw2d does for a child already in a figure.
			add(getNameLabel(), locator);
			getNameLabel().setIcon(icon);
			hasLabel = true;
		}
		else if (hasLabel)
		{
			remove(getNameLabel());
			hasLabel = false;
		}
	}

	/**
	 * When a label is shown, the line is painted only in the parts of the clip that lie around
	 * the label bounds, so the line does not run under the label.
	 */
	public void paintFigure(Graphics graphics)
	{
		if (hasLabel)
		{
			Rectangle oldClip = new Rectangle();
			graphics.getClip(oldClip);
			Rectangle labelBounds = getNameLabel().getBounds();
			//we intersect here already because it can happen that the label is outside of the connection bounds
			Rectangle clippedLabelBounds = labelBounds.getCopy().intersect(oldClip);

			Rectangle newClip = new Rectangle();
			if (!clippedLabelBounds.isEmpty())
			{
				// The parts of the clip above, to the left of, to the right of and below the label
				// are painted one at a time, so no line shows under the label. For a clip
				// (0,0,100,100) and a label (40,40,20,10) the bands are (0,0,100,40),
				// (0,40,40,10), (60,40,40,10) and (0,50,100,50).
				if (clippedLabelBounds.y > oldClip.y)
				{
					newClip.x = oldClip.x;
					newClip.y = oldClip.y;
					newClip.width = oldClip.width;
					newClip.height = clippedLabelBounds.y - oldClip.y;

					graphics.setClip(newClip);
					super.paintFigure(graphics);
				}
				if (clippedLabelBounds.x > oldClip.x && clippedLabelBounds.height >0)
				{
					newClip.x = oldClip.x;
					newClip.y = clippedLabelBounds.y;
					newClip.width = clippedLabelBounds.x - oldClip.x;
					newClip.height = clippedLabelBounds.height;

					graphics.setClip(newClip);
					super.paintFigure(graphics);
				}
				int clippedLabelBoundsRight = clippedLabelBounds.x+ clippedLabelBounds.width;
				int oldClipRight = oldClip.x + oldClip.width;
				if (oldClipRight > clippedLabelBoundsRight && clippedLabelBounds.height >0)
				{
					newClip.x = clippedLabelBoundsRight;
					newClip.y = clippedLabelBounds.y;
					newClip.width = oldClipRight - clippedLabelBoundsRight;
					newClip.height = clippedLabelBounds.height;

					graphics.setClip(newClip);
					super.paintFigure(graphics);
				}
				int clippedLabelBoundsBottom = clippedLabelBounds.y+ clippedLabelBounds.height;
				int oldClipBottom = oldClip.y + oldClip.height;
				// The clip is left set to the last band; it is not restored to oldClip afterwards.
				if (oldClipBottom > clippedLabelBoundsBottom)
				{
					newClip.x = oldClip.x;
					newClip.y = clippedLabelBoundsBottom;
					newClip.width = oldClip.width;
					newClip.height = oldClipBottom - clippedLabelBoundsBottom;

					graphics.setClip(newClip);
					super.paintFigure(graphics);
				}
			}
			else
			{
				//Paint the line
				super.paintFigure(graphics);
			}
		}
		else
		{
			//Paint the line
			super.paintFigure(graphics);
		}
	}

	public Label getNameLabel()
	{
		if (nameLabel == null)
		{
			
			nameLabel = new FadeableLabel();
		}
		return nameLabel;
	}

	public boolean hasNameLabel()
	{
		return hasLabel;
	}
			
	/**
	 * Changes the label text but does not add the label to the connection; only setLabelText does
	 * that.
	 */
	public void setName(String text)
	{
		getNameLabel().setText(text);
		getNameLabel().setTextAlignment(PositionConstants.CENTER);
	}
    
  public void setFaded(boolean faded)
  {
    // The label is faded even when it is not shown, so it already has the right state if it is
    // added later.
    super.setFaded(faded);
    ((FadeableLabel) getNameLabel()).setFaded(faded);
  }
}
