/*
 * Draws the form's title bar and turns clicks on it into selection. syncModel copies the form
 * title from the Form model into a label that is never added as a child, so the label only stores
 * the text. fillShape paints the background and draws that text itself, converting it with
 * ShapeHelper. The mouse handlers move the shape between the normal, highlight and selected
 * states. getFillColor and outlineShape read controlState to choose the fill colour and the
 * outline style.
 */
package com.alvilin.client.ae.forms.coachDesigner.shapes;

import com.alvilin.schema.coachdesigner.FormDocument;

import org.apache.xmlbeans.XmlObject;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.Label;
import org.eclipse.draw2d.MarginBorder;
import org.eclipse.draw2d.MouseEvent;
import org.eclipse.draw2d.MouseListener;
import org.eclipse.draw2d.MouseMotionListener;
import org.eclipse.draw2d.PositionConstants;
import org.eclipse.draw2d.ToolbarLayout;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;

public class FormTitleShape extends AbstractShape implements MouseListener, MouseMotionListener
{
	/**
	 * Stores the title text only; it is never added to this figure, so fillShape draws the text by
	 * hand.
	 */
	private Label headerTextLabel;
	private ToolbarLayout rootLayout;
	/**
	 * Set on press and cleared on release or exit, so a release only selects the shape if the
	 * press also began on it.
	 */
	boolean didpress;


	public FormTitleShape()
	{
		super();
		setBorder(new MarginBorder(5));
		setLayoutManager(rootLayout = new ToolbarLayout(false));
		rootLayout.setStretchMinorAxis(true);
		rootLayout.setMinorAlignment(ToolbarLayout.ALIGN_TOPLEFT);
		rootLayout.setSpacing(5);
		rootLayout.setVertical(true);

		//Label in header?
		headerTextLabel = new Label("Header");
		headerTextLabel.setFont(CoachDesignerColorConstants.HEADER_FONT);
		headerTextLabel.setForegroundColor(CoachDesignerColorConstants.HEADER_FONT_COLOR);
		headerTextLabel.setOpaque(false);
		headerTextLabel.setTextAlignment(PositionConstants.LEFT);

		this.setSize(1, 28);
		this.setPreferredSize(1, 28);
		this.setMaximumSize(new Dimension(1900, 23));

		addMouseListener(this);
		addMouseMotionListener(this);
	}

	protected void fillShape(Graphics graphics)
	{
		graphics.setBackgroundColor(getFillColor());
		graphics.fillRectangle(getBounds());
		graphics.setForegroundColor(CoachDesignerColorConstants.HEADER_FONT_COLOR);
		graphics.setFont(CoachDesignerColorConstants.HEADER_FONT);
		// The raw model string stays in the label and is converted only at paint time, then drawn
		// 7 px in from the left and 5 px down from the top of the bounds.
		graphics.drawText(ShapeHelper.convertLanguageString(headerTextLabel.getText()), getBounds().x + 7, getBounds().y + 5);
	}

	/**
	 * Every state other than highlight or selected, including moving, falls back to the normal
	 * fill.
	 */
	protected Color getFillColor()
	{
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

	/**
	 * Reports false whatever controlState holds, so this shape never counts as moving.
	 */
	public boolean isMoving()
	{
		return false;
	}

	protected void outlineShape(Graphics graphics)
	{
		// Rectangle.SINGLETON is a shared scratch rectangle that is overwritten on each call, so
		// it must not be kept after painting.
		Rectangle f = Rectangle.SINGLETON;
		Rectangle r = getBounds();

		// Insetting by half the line width keeps the stroke inside the bounds; lineWidth 2 on
		// bounds (0,0,100,28) gives (1,1,98,26).
		f.x = r.x + lineWidth / 2;
		f.y = r.y + lineWidth / 2;
		f.width = r.width - lineWidth;
		f.height = r.height - lineWidth;

		// selected
		if (controlState == CONTROL_STATE_SELECTED)
		{
			// A selected title gets a solid 2 px outline; every other state gets a dotted 1 px
			// one.
			graphics.setLineStyle(SWT.LINE_SOLID);
			graphics.setLineWidth(2);
		}
		else
		{
			graphics.setLineStyle(SWT.LINE_DOT);
			graphics.setLineWidth(1);
		}

		graphics.setForegroundColor(getOutlineColor());
		graphics.drawRoundRectangle(f, 4, 4);
	}

	private void setHeaderText(String headerText)
	{
		headerTextLabel.setText(headerText);
		repaint();
	}

	public void syncModel(XmlObject model)
	{
		super.syncModel(model);
		// The cast assumes a FormDocument.Form; any other XmlObject throws ClassCastException.
		setHeaderText(((FormDocument.Form) model).getFormTitle());
	}

	public void mousePressed(MouseEvent me)
	{
		didpress = true;
	}

	public void mouseReleased(MouseEvent me)
	{
		// An event with button 0 is ignored and leaves didpress set.
		if (me.button == 0)
			return;
		if (didpress)
		{
			select();
			didpress = false;
		}
	}

	public void mouseDoubleClicked(MouseEvent me)
	{

	}

	public void mouseHover(MouseEvent me)
	{

	}

	public void mouseMoved(MouseEvent me)
	{

	}

	public void mouseDragged(MouseEvent me)
	{
	}

	/**
	 * Only a shape in the normal state highlights, so a selected title keeps its selected look
	 * while the pointer is over it.
	 */
	public void mouseEntered(MouseEvent me)
	{
		// normal
		if (controlState == CONTROL_STATE_NORMAL)
			highlight();
	}

	public void mouseExited(MouseEvent me)
	{
		// highlighted
		if (controlState == CONTROL_STATE_HIGHLIGHT)
		{
			unhighlight();
		}
		// Clearing the flag means that pressing here, leaving, and then releasing elsewhere does
		// not select the shape.
		didpress = false;
	}
}
