/*
 * Holds one ControlContainerShape per column of a section, arranged by ControlContainerLayout. The
 * containers list mirrors the child list in the same order, and SectionShape.adjustContainer
 * changes both together when the column count changes. Highlight and selection calls update this
 * shape's own state through the superclass first, then go to every column container.
 */
package com.alvilin.client.ae.forms.coachDesigner.shapes;

import com.alvilin.client.ae.forms.coachDesigner.shapes.layout.ControlContainerLayout;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.draw2d.FlowLayout;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.MarginBorder;

/**
 * This figure contains a control container for each column in a section.  
 */

public class SectionControlContainerShape extends AbstractSectionPartShape
{
	/**
	 * The default of 2 is replaced by the constructor argument; a value of 0 or less creates no
	 * containers.
	 */
	private int columns = 2;
	private FlowLayout rootLayout;
	/**
	 * Returned directly by getControlContainers, so any caller that changes it must make the same
	 * change to the child list.
	 */
	ArrayList containers = new ArrayList();


	public SectionControlContainerShape(int cols)
	{
		super();
		columns = cols;
		setBorder(new MarginBorder(0));
		setLayoutManager(rootLayout = new ControlContainerLayout());
		for (int i = 0; i < columns; i++)
		{
			ControlContainerShape cct = new ControlContainerShape();
			containers.add(cct);
			add(cct);
		}
	}

	public List getControlContainers()
	{
		return containers;
	}

	protected void fillShape(Graphics graphics)
	{
		graphics.setBackgroundColor(CoachDesignerColorConstants.NORMAL_FILL_COLOR);
		// Uses the normal fill colour in every state.
		graphics.fillRoundRectangle(getBounds(), 4, 4);
	}

	protected void outlineShape(Graphics graphics)
	{
	}

	public void highlight()
	{
		super.highlight();
		for (Iterator iter = containers.iterator(); iter.hasNext();)
		{
			ControlContainerShape s = (ControlContainerShape) iter.next();
			s.highlight();
		}
	}

	public void unhighlight()
	{
		super.unhighlight();
		for (Iterator iter = containers.iterator(); iter.hasNext();)
		{
			ControlContainerShape s = (ControlContainerShape) iter.next();
			s.unhighlight();
		}
	}

	public void select()
	{
		super.select();
		for (Iterator iter = containers.iterator(); iter.hasNext();)
		{
			ControlContainerShape s = (ControlContainerShape) iter.next();
			s.select();
		}
	}

	public void unselect()
	{
		super.unselect();
		for (Iterator iter = containers.iterator(); iter.hasNext();)
		{
			ControlContainerShape s = (ControlContainerShape) iter.next();
			s.unselect();
		}
	}
}
