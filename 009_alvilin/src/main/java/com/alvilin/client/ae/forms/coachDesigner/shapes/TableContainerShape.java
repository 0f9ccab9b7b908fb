/*
 * Shows the data row of a table model as a row of control shapes, one per cell, placed side by
 * side by ControlContainerLayout. syncModel rebuilds the children from the model. The add and drag
 * handlers move a control held by the root shape into this row, but only if it is a plain control
 * not already tied to a table or section. Painting gives a shaded upper half and a white lower
 * half under a 2-pixel border.
 */
package com.alvilin.client.ae.forms.coachDesigner.shapes;

import com.alvilin.client.ae.forms.coachDesigner.shapes.layout.ControlContainerLayout;
import com.alvilin.schema.coachdesigner.CellDocument;
import com.alvilin.schema.coachdesigner.ControlDocument;
import com.alvilin.schema.coachdesigner.TableDocument;

import java.util.ArrayList;

import org.apache.xmlbeans.XmlObject;
import org.eclipse.draw2d.ColorConstants;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.MarginBorder;
import org.eclipse.draw2d.MouseEvent;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Rectangle;

public class TableContainerShape extends AbstractShape
{

    ArrayList containers = new ArrayList();
    ControlContainerLayout layout;

    public TableContainerShape()
    {
        setBorder(new MarginBorder(2));
        // Kept in a field so the spacing can be set; a spacing of 1 insets each child by 2 pixels
        // on every side.
        setLayoutManager(layout = new ControlContainerLayout());
        layout.setSpacing(1);
        addControlDropListener();
    }

    /**
     * Takes the root's pending add control. It is ignored if it is already a child here, if it can
     * be a section, or if its control model has a table or section. Otherwise it is removed from
     * its old parent and appended as the last column.
     */
    public void handleControlAdd(Point p)
    {
        AbstractShape addControl = getRoot().getAddControl();
        IFigure parent = addControl.getParent();
        if (addControl.getParent() == this) return;
        if (addControl.canBeSection())
        {
            return;
        }
        else
        {
            ControlShape sh = (ControlShape) addControl;
            ControlDocument.Control cdoc = (ControlDocument.Control) sh.getModel();
            if (cdoc.getTable() != null || cdoc.getSection() != null) return;
            if (parent != null) parent.remove(addControl);
            add(addControl);
        }
    }

    /**
     * Same rules as handleControlAdd, applied to the root's drag control.
     */
    protected void handleControlDrag(MouseEvent me)
    {
        AbstractShape dragControl = getRoot().getDragControl();
        IFigure parent = dragControl.getParent();
        if (dragControl.getParent() == this) return;
        if (dragControl.canBeSection())
        {
            return;
        }
        else
        {
            ControlShape sh = (ControlShape) dragControl;
            ControlDocument.Control cdoc = (ControlDocument.Control) sh.getModel();
            if (cdoc.getTable() != null || cdoc.getSection() != null) return;
            if (parent != null) parent.remove(dragControl);
            add(dragControl);
        }
    }

    protected void fillShape(Graphics graphics)
    {
        Rectangle b = new Rectangle(getBounds());
        // Example: a height of 40 gives split 20. The shaded band covers the first 20 rows, the
        // white band the next 20, and the divider is drawn at y + 20.
        int split = b.height / 2;
        int high = b.y;
        graphics.setLineWidth(1);
        graphics.setLineStyle(Graphics.LINE_SOLID);
        graphics.setBackgroundColor(CoachDesignerColorConstants.NORMAL_FILL_COLOR);
        graphics.fillRectangle(b.x, high, b.width - 2, split);
        graphics.setBackgroundColor(ColorConstants.white);
        graphics.fillRectangle(b.x, high + split, b.width - 2, split);
        graphics.setForegroundColor(CoachDesignerColorConstants.TABLE_OUTLINE_COLOR);
        graphics.drawLine(b.x, high + split, b.width + b.x, high + split);
    }

    protected void outlineShape(Graphics graphics)
    {
        // Gray while the shape is moving, the table outline color otherwise.
        if (!isMoving())
            graphics.setForegroundColor(CoachDesignerColorConstants.TABLE_OUTLINE_COLOR);
        else graphics.setForegroundColor(ColorConstants.gray);
        graphics.setLineStyle(Graphics.LINE_SOLID);
        graphics.setLineWidth(2);
        graphics.drawRectangle(getBounds());
    }

    public void syncModel(XmlObject model)
    {
        TableDocument.Table table = (TableDocument.Table) model;
        // Creates the data row in the model when absent, so syncing a table can change its model.
        if (table.getDataRow() == null) table.addNewDataRow();
        super.syncModel(table.getDataRow());
        // Children are rebuilt from scratch in cell order. Each cell gets a fresh ControlShape,
        // added here before its own syncModel call.
        removeAll();
        CellDocument.Cell[] cells = table.getDataRow().getCellArray();
        for (int i = 0; i < cells.length; i++)
        {
            CellDocument.Cell cell = cells[i];
            ControlShape cs = new ControlShape("");
            add(cs);
            cs.syncModel(cell.getControl());
        }
        table.getShowSelectionControl();
    }
}
