/*
 * Draws a form section as a vertical stack of a title bar, a subheading bar and a column
 * container, and builds them from a Section model in syncModel. syncModel shows or hides the two
 * bars, resizes the column set to the first row's column count, and rebuilds each column's
 * controls. For a nested section it creates a new SectionShape and syncs it. Highlight and
 * selection changes are applied to the three parts before this shape. The mouse handlers turn a
 * press and release into selection, and a press followed by a drag into a section drag registered
 * with the root figure.
 */
package com.alvilin.client.ae.forms.coachDesigner.shapes;

import com.alvilin.schema.coachdesigner.ColumnDocument;
import com.alvilin.schema.coachdesigner.ControlDocument;
import com.alvilin.schema.coachdesigner.LayoutDocument;
import com.alvilin.schema.coachdesigner.SectionDocument;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.xmlbeans.XmlObject;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.MarginBorder;
import org.eclipse.draw2d.MouseEvent;
import org.eclipse.draw2d.MouseListener;
import org.eclipse.draw2d.MouseMotionListener;
import org.eclipse.draw2d.ToolbarLayout;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.swt.SWT;

/**
 * This figure represents a form section.  It contains a header, subheader and column shape
 */

public class SectionShape extends AbstractShape implements MouseMotionListener, MouseListener
{

	private ToolbarLayout rootLayout;
	private HeaderShape header;
	private SubHeaderShape subHeader;
	private SectionControlContainerShape container;
	private static final boolean DEBUG = false;
	boolean didpress;


	public SectionShape(int cols)
	{
		super();
		setBorder(new MarginBorder(2));
		setLayoutManager(rootLayout = new ToolbarLayout(false));
		rootLayout.setStretchMinorAxis(true);
		rootLayout.setMinorAlignment(ToolbarLayout.ALIGN_CENTER);
		rootLayout.setSpacing(5);
		rootLayout.setVertical(true);

		header = new HeaderShape();
		this.add(header);

		subHeader = new SubHeaderShape();
		this.add(subHeader);

		container = new SectionControlContainerShape(cols);
		this.add(container);

		addMouseListener(this);
		addMouseMotionListener(this);
	}

	/**
	 * Returns a new list of only the visible children, so a hidden title or subheading is left
	 * out; with the title hidden the result is [subHeader, container]. Changes to the returned
	 * list do not affect the figure.
	 */
	public List getChildren()
	{
		List<IFigure> l = super.getChildren();
		List<IFigure> ret = new ArrayList<IFigure>();
		Iterator<IFigure> iter = l.iterator();
		while (iter.hasNext())
		{
			IFigure fig = iter.next();
			if (fig.isVisible())
				ret.add(fig);
		}
		return ret;
	}

	public void setHeaderText(String txt)
	{
		header.setHeaderText(ShapeHelper.convertLanguageString(txt));
	}

	public void setSubHeaderText(String txt)
	{
		subHeader.setSubHeaderText(ShapeHelper.convertLanguageString(txt));
	}


	public void syncModel(XmlObject model)
	{
		super.syncModel(model);

		header.syncModel(model);

		SectionDocument.Section section = null;
		// The model is either a Control that wraps a section or a Layout; any other type is cast
		// to Layout and throws ClassCastException.
		if (model instanceof ControlDocument.Control)
			section = ((ControlDocument.Control) model).getSection();
		else
			section = ((LayoutDocument.Layout) model).getSection();

		// The title bar is shown only when the title exists and its visible flag is true;
		// otherwise it is hidden and getChildren skips it.
		if (section.getSectionTitle() != null && section.getSectionTitle().getVisible())
		{
			header.setVisible(true);
			setHeaderText(section.getSectionTitle().getStringValue());
		}
		else
		{
			header.setVisible(false);
		}

		if (section.getSectionHeading() != null && section.getSectionHeading().getVisible())
		{
			subHeader.setVisible(true);
			setSubHeaderText(section.getSectionHeading().getStringValue());
		}
		else
		{
			subHeader.setVisible(false);
		}

		setBinding(section.getBinding());

		// Only the first row's columns are used; a section with no rows throws
		// ArrayIndexOutOfBoundsException.
		ColumnDocument.Column[] cols = section.getRowArray()[0].getColumnArray();

		adjustContainer(cols.length);

		// adjustContainer has just made the container count equal cols.length, so containers[i] is
		// in range.
		ControlContainerShape[] containers = getControlContainer();
		for (int i = 0; i < cols.length; i++)
		{
			ColumnDocument.Column column = cols[i];
			ControlContainerShape c = containers[i];
			// Each column container is emptied before it is rebuilt, so syncing again does not
			// duplicate controls.
			c.removeAll();
			c.syncModel(column);
			for (int j = 0; j < column.sizeOfControlArray(); j++)
			{
				ControlDocument.Control type = column.getControlArray(j);
				if (type.getSection() != null)
				{
					//section
					SectionShape ebdsection = new SectionShape(type.getSection().getRowArray(0).getColumnArray().length);
					c.add(ebdsection);
					ebdsection.setView(getView());
					ebdsection.syncModel(type);
				}
				else
				{
					//normal control
					ControlShape sh = new ControlShape(type.getId());
					c.add(sh);
					sh.setView(getView());
					sh.syncModel(type);
				}
			}
		}
	}

	/**
	 * Removes or adds column containers from the end, changing the child list and the containers
	 * list together; going from 3 columns to 1 removes index 2 and then index 1.
	 */
	private void adjustContainer(int length)
	{
		int csize = container.getChildren().size();
		if (length == csize)
			return;
		if (length < csize)
		{
			while (length != csize)
			{
				container.getChildren().remove(--csize);
				container.getControlContainers().remove(csize);
			}
		}
		else
		{
			while (length != csize)
			{
				ControlContainerShape cct = new ControlContainerShape();
				container.add(cct);
				container.getControlContainers().add(cct);
				csize++;
			}
		}
//force layout of section and container
		getLayoutManager().layout(this);
		revalidate();
		container.getLayoutManager().layout(container);
		container.revalidate();
		for (Iterator iter = container.getChildren().iterator(); iter.hasNext();)
		{
			IFigure element = (IFigure) iter.next();
			element.getLayoutManager().layout(element);
			element.revalidate();
			element.repaint();
		}
		repaint();
	}

	public HeaderShape getHeader()
	{
		return header;
	}

	protected void fillShape(Graphics graphics)
	{
		graphics.setBackgroundColor(getFillColor());
		graphics.fillRoundRectangle(getBounds(), 4, 4);
	}

	public ControlContainerShape[] getControlContainer()
	{
		List ctrlContainers = container.getControlContainers();
		return (ControlContainerShape[]) ctrlContainers.toArray(new ControlContainerShape[ctrlContainers.size()]);
	}

	protected void outlineShape(Graphics graphics)
	{
		Rectangle f = Rectangle.SINGLETON;
		Rectangle r = getBounds();

		f.x = r.x + lineWidth / 2;
		f.y = r.y + lineWidth / 2;
		f.width = r.width - lineWidth;
		f.height = r.height - lineWidth;

		// selected
		if (controlState == CONTROL_STATE_SELECTED)
		{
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

	public void highlight()
	{
		// The three parts change state first, then this shape's own state changes.
		header.highlight();
		subHeader.highlight();
		container.highlight();
		super.highlight();
	}

	public void unhighlight()
	{
		header.unhighlight();
		subHeader.unhighlight();
		container.unhighlight();
		super.unhighlight();
	}

	public void select()
	{
		header.select();
		subHeader.select();
		container.select();
		super.select();
	}

	public void unselect()
	{
		header.unselect();
		subHeader.unselect();
		container.unselect();
		super.unselect();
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
		// A drag starts only after a press on this section, and only once: later drag events find
		// this shape already set as the root's drag control.
		if (didpress && getRoot().getDragControl() != this)
		{
			System.out.println("[SECTION] STARTING DRAG ...");
			// drag state
			controlState = CONTROL_STATE_MOVING;
			getRoot().setDragControl(this);
			repaint();
		}
	}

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
		// Clearing the flag stops a press that leaves the section from later selecting or dragging
		// it.
		didpress = false;
	}

	/**
	 * Lets RootFormFigure.mouseDragged reorder this shape among its children.
	 */
	public boolean canBeSection()
	{
		return true;
	}
}
