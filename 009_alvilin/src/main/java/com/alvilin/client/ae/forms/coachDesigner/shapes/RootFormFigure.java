/*
 * Acts as the form's top-level canvas: it stacks sections vertically and keeps form-wide pointer
 * state. It holds at most one highlighted shape, one selected shape, one dragged shape and one
 * pending palette-drop shape. Child shapes report to it through the setters, and each setter
 * stores the new shape and tells the old one to unhighlight or unselect; a new selection is also
 * passed to the view. While a section is dragged, mouseDragged reorders the children live, and
 * mouse release ends the drag by telling the view the shape's original parent and index.
 * resetDragControl puts the shape back at that original place.
 */
package com.alvilin.client.ae.forms.coachDesigner.shapes;

import com.alvilin.client.ae.forms.coachDesigner.CoachDesignCanvasView;
import com.alvilin.schema.coachdesigner.ControlDocument;

import java.util.List;

import org.apache.log4j.Logger;
import org.eclipse.draw2d.ColorConstants;
import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.MarginBorder;
import org.eclipse.draw2d.MouseEvent;
import org.eclipse.draw2d.MouseListener;
import org.eclipse.draw2d.MouseMotionListener;
import org.eclipse.draw2d.ToolbarLayout;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Cursor;

/**
 * This is the root div to which all stuff is added (sections)
 */

public class RootFormFigure extends Figure implements MouseListener, MouseMotionListener
{
	private static final Logger log = Logger.getLogger(RootFormFigure.class);
	private ToolbarLayout layout;
	private static final boolean DEBUG = false;

//keep track of control under cursor on behalf of entire form to prevent multiple highlights. does not need to be synced to document or model
	private AbstractShape highlightedControl;
	private AbstractShape selectedControl;
	private AbstractShape moveControl;
	/**
	 * The parent and index from before the drag, recorded in setDragControl; they are used by
	 * controlDragEnded and resetDragControl.
	 */
	private IFigure moveControlOriginalParent;
	private int moveControlOriginalIndex = -1;
	/**
	 * Shape created for a palette drop; it stays set until endAddControl or removeAddControl
	 * clears it.
	 */
	private AbstractShape addControl;
	private static final Cursor NO_CURSOR = new Cursor(null, SWT.CURSOR_NO);
	private static final Cursor HAND_CURSOR = new Cursor(null, SWT.CURSOR_HAND);
	private CoachDesignCanvasView view;


	public RootFormFigure(CoachDesignCanvasView view)
	{
		super();


		this.view = view;
		//select coach designer colors
		CoachDesignerColorConstants.resetColors();
		//set border and layout
		setBorder(new MarginBorder(20));
		setLayoutManager(layout = new ToolbarLayout(false));
		setSize(1024, 1024);
		layout.setStretchMinorAxis(true);
		layout.setMinorAlignment(ToolbarLayout.ALIGN_CENTER);
		layout.setSpacing(10);
		layout.setVertical(true);
		setBackgroundColor(ColorConstants.white);
		setForegroundColor(ColorConstants.white);
		addMouseListener(this);
		addMouseMotionListener(this);
	}

	public void paint(Graphics graphics)
	{
		super.paint(graphics);
	}

	public void mousePressed(MouseEvent me)
	{
	}

	public void mouseReleased(MouseEvent me)
	{
		if (moveControl != null)
		{
			setDragControl(null);
		}
	}

	public void mouseDoubleClicked(MouseEvent me)
	{
	}

	public void mouseDragged(MouseEvent me)
	{
		// Only shapes whose canBeSection returns true are reordered here.
		if (moveControl != null && moveControl.canBeSection())
		{
//drag and drop
			int y = me.y;
			int pos = findSectionPosition(y);
			// Example: moving child 1 with the pointer above child 3's centre gives pos 3; because
			// 1 < 3, pos becomes 2, which is where child 3 sits once child 1 is removed, so the
			// section lands just before it.
			int curIndex = getChildren().indexOf(moveControl);
			// Removing the section first shifts the following slots up by one.
			if (curIndex != -1 && curIndex < pos
					&& ((IFigure) getChildren().get(pos)).getBounds().getCenter().y > y)
				pos--;
			// Index 0 is never a target, so nothing is placed before the first child; a target
			// equal to the current index means no move.
			if (pos == 0 || curIndex == pos)
				return;

			// The shape is removed from its current parent, which may be a nested container, and
			// inserted into this figure at pos.
			moveControl.getParent().remove(moveControl);
			add(moveControl, pos);
			repaint();
		}
	}

	/**
	 * Scans the children from top to bottom and returns the index of the first one whose vertical
	 * centre is below y; returns the last index if none is, and 0 if there are no children. With
	 * centres at 50, 150 and 250, y=160 gives 2 and y=300 also gives 2.
	 */
	public int findSectionPosition(int y)
	{
		List children = getChildren();
		if (children.size() == 0)
			return 0;
		int x = 0;
		int pos = -1;
		while ((x < children.size()) && pos == -1)
		{
			IFigure element = (IFigure) children.get(x++);
			int yd = element.getBounds().y + element.getBounds().height / 2;
			if (yd > y)
			{
				pos = x - 1;
			}
		}
		if (pos == -1)
		{
			pos = children.size() - 1;
		}
		return pos;
	}

	public void mouseEntered(MouseEvent me)
	{
	}

	public void mouseExited(MouseEvent me)
	{
	}

	public void mouseHover(MouseEvent me)
	{
	}

	public void mouseMoved(MouseEvent me)
	{
	}


	public AbstractShape getHighlightedControl()
	{
		return highlightedControl;
	}

	/**
	 * Passing the current shape does nothing. The field is replaced before the old shape is told
	 * to unhighlight, so any call back into this figure during unhighlight sees the new value.
	 */
	public void setHighlightedControl(AbstractShape highlightedControl)
	{
		if (highlightedControl == this.highlightedControl)
			return;
		AbstractShape unhighlight = this.highlightedControl;
		this.highlightedControl = highlightedControl;
		if (unhighlight != null)
		{
			unhighlight.unhighlight();
		}
	}

	public AbstractShape getSelectedControl()
	{
		return selectedControl;
	}

	/**
	 * Passing null clears the stored selection and still unselects the previous shape; the view is
	 * told about the new selection before the old shape unselects.
	 */
	public void setSelectedControl(AbstractShape selectedControl)
	{
		if (log.isDebugEnabled())
		{
			log.debug("setSelectedControl from " + this.selectedControl + " to " + selectedControl);
		}
		if (this.selectedControl == selectedControl)
			return;
		AbstractShape unselect = this.selectedControl;
		this.selectedControl = selectedControl;

		//this sets the selected send event to review palette view
		view.setSelection(selectedControl);

		if (unselect != null)
		{
			unselect.unselect();
		}
	}

	/**
	 * Shape for a palette drop; the moving state marks it as being dropped until it is placed or
	 * removed.
	 */
	public AbstractShape createAddControl(ControlDocument.Control control)
	{
		// The new shape replaces addControl, and removeAddControl detaches only the current one.
		addControl = new ControlShape("");
		// drop state
		addControl.setControlState(AbstractShape.CONTROL_STATE_MOVING);
		addControl.syncModel(control);
		return addControl;
	}

	public AbstractShape createAddSection(ControlDocument.Control control)
	{
		// The column count comes from the section model; syncModel runs after the moving state is
		// set.
		addControl = new SectionShape(control.getSection().getColumns());
		// drop state
		addControl.setControlState(AbstractShape.CONTROL_STATE_MOVING);
		addControl.syncModel(control);
		return addControl;
	}

	public void setAddControl(AbstractShape addControl)
	{
		if (log.isDebugEnabled())
		{
			log.debug("setAddControl(" + addControl + ") hashCode " + hashCode());
		}
		this.addControl = addControl;
	}

	public void endAddControl()
	{
		if (log.isDebugEnabled())
		{
			log.debug("endAddControl() hashCode " + hashCode() + " addControl is " + addControl);
		}
		addControl = null;
	}

	/**
	 * Unlike endAddControl, this also detaches the shape from its parent when it has one.
	 */
	public void removeAddControl()
	{
		if (log.isDebugEnabled())
		{
			log.debug("removeAddControl() hashCode " + hashCode());
		}
		if (addControl != null && addControl.getParent() != null)
			addControl.getParent().remove(addControl);
		addControl = null;
	}

	public AbstractShape getAddControl()
	{
		return addControl;
	}


	public AbstractShape getDragControl()
	{
		return moveControl;
	}

	/**
	 * Any earlier drag is ended and reported to the view first, so setDragControl(null) is how a
	 * drag finishes.
	 */
	public void setDragControl(AbstractShape dragControl)
	{
		if (moveControl != null)
		{
			moveControl.stopDrag();

			view.controlDragEnded(moveControl, moveControlOriginalIndex,
					moveControlOriginalParent);

		}

		//a read-only editor allows no moving of existing controls
		if (view.getController().getEditor().isReadOnly())
			dragControl = null;
		moveControl = dragControl;
		if (dragControl != null)
		{
			moveControlOriginalParent = dragControl.getParent();
			// The index is taken before any reordering; the third child of its parent records 2.
			moveControlOriginalIndex = moveControlOriginalParent.getChildren().indexOf(dragControl);
			setCursor(HAND_CURSOR);
		}
		else
		{
			setCursor(null);
		}
	}

	/**
	 * Requires an active drag whose shape currently sits in a ControlContainerShape; with no drag
	 * this throws NullPointerException, and with any other parent it throws ClassCastException.
	 */
	public void resetDragControl()
	{
		ControlContainerShape ccs = (ControlContainerShape) moveControl.getParent();
		ccs.remove(moveControl);
		moveControlOriginalParent.add(moveControl, moveControlOriginalIndex);
	}

	public void showNoCursor()
	{
		setCursor(NO_CURSOR);
	}

	/**
	 * Restores the hand cursor while a drag is active and the default cursor otherwise.
	 */
	public void hideNoCursor()
	{
		if (moveControl != null)
		{
			setCursor(HAND_CURSOR);
		}
		else
		{
			setCursor(null);
		}
	}
}
