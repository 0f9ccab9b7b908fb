/*
 * Paints a section's title bar from three parts: a state-coloured background, a 6 px strip along
 * its bottom edge that is left out while moving, and the header text. The label is never added as
 * a child; it only holds the text that fillShape draws and that getHeaderText and setHeaderText
 * read and write. outlineShape is empty, so the bar has no border. getFillColor uses isMoving and
 * controlState from the superclass.
 */
package com.alvilin.client.ae.forms.coachDesigner.shapes;

import org.eclipse.draw2d.ColorConstants;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.Label;
import org.eclipse.draw2d.MarginBorder;
import org.eclipse.draw2d.PositionConstants;
import org.eclipse.draw2d.ToolbarLayout;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.swt.graphics.Color;

public class HeaderShape extends AbstractSectionPartShape
{
	/**
	 * Holds the text only; it is never added to the figure tree.
	 */
	Label headerText;
	private ToolbarLayout rootLayout;



	public HeaderShape()
	{
		super();
		setBorder(new MarginBorder(5));
		setLayoutManager(rootLayout = new ToolbarLayout(false));
		rootLayout.setStretchMinorAxis(true);
		rootLayout.setMinorAlignment(ToolbarLayout.ALIGN_TOPLEFT);
		rootLayout.setSpacing(5);
		rootLayout.setVertical(true);

		//Label in header?
		headerText = new Label("Header");
		headerText.setFont(CoachDesignerColorConstants.HEADER_FONT);
		headerText.setForegroundColor(CoachDesignerColorConstants.HEADER_FONT_COLOR);
		headerText.setOpaque(false);
		headerText.setTextAlignment(PositionConstants.LEFT);

		this.setSize(1, 28);
		this.setPreferredSize(1, 28);
		this.setMaximumSize(new Dimension(1900, 23));
	}

	protected void fillShape(Graphics graphics)
	{
		graphics.setBackgroundColor(getFillColor());
		graphics.fillRectangle(getBounds());
		if (!isMoving())
		{
			Rectangle r = new Rectangle(getBounds());
			// The strip covers the last 6 px of the bounds: for y 100 and height 28, r becomes y
			// 122 and height 6.
			r.y += r.height - 6;
			r.height = 6;
			graphics.setBackgroundColor(CoachDesignerColorConstants.HEADER_SUBHEADER_COLOR);
			graphics.fillRectangle(r);
		}
		graphics.setForegroundColor(CoachDesignerColorConstants.HEADER_FONT_COLOR);
		graphics.setFont(CoachDesignerColorConstants.HEADER_FONT);
		// The text is drawn as stored, without conversion; SectionShape converts it before calling
		// setHeaderText.
		graphics.drawText(headerText.getText(), getBounds().x + 7, getBounds().y + 2);
	}

	protected Color getFillColor()
	{
		if (isMoving())
		{
			// While the shape is moving, gray overrides every state colour.
			return ColorConstants.gray;
		}
		switch (controlState)
		{
			// highlighted
			case CONTROL_STATE_HIGHLIGHT:
				return CoachDesignerColorConstants.HEADER_HIGHLIGHT_FILL_COLOR;

			// selected
			case CONTROL_STATE_SELECTED:
				return CoachDesignerColorConstants.HEADER_SELECT_FILL_COLOR;

			default:
				return CoachDesignerColorConstants.HEADER_NORMAL_FILL_COLOR;
		}
	}

	protected void outlineShape(Graphics graphics)
	{

	}

	public String getHeaderText()
	{
		return headerText.getText();
	}

	public void setHeaderText(String headerText)
	{
		this.headerText.setText(headerText);
		// The label is not part of the figure tree, so this shape repaints itself to show the new
		// text.
		repaint();
	}
}
