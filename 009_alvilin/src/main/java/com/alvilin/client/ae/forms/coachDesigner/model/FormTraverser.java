/*
 * Walks a coach designer form's XmlBeans tree depth-first from one starting node and reports each
 * layout, control, button and single select it reaches to a FormVisitor. The public traverse
 * passes the start node to a type dispatcher, which picks the matching private overload. These
 * overloads descend from form to layouts, from layout or control to section, from section through
 * rows and columns to controls, and from control to its table or single select; tables reach
 * controls again through their cells. Parents are reported before their children, and forms,
 * sections, rows, columns, tables and cell containers are walked but never reported.
 */
package com.alvilin.client.ae.forms.coachDesigner.model;

import com.alvilin.schema.coachdesigner.ButtonDocument;
import com.alvilin.schema.coachdesigner.CellContainer;
import com.alvilin.schema.coachdesigner.CellDocument;
import com.alvilin.schema.coachdesigner.ColumnDocument;
import com.alvilin.schema.coachdesigner.ControlDocument;
import com.alvilin.schema.coachdesigner.FormDocument;
import com.alvilin.schema.coachdesigner.LayoutDocument;
import com.alvilin.schema.coachdesigner.RowDocument;
import com.alvilin.schema.coachdesigner.SectionDocument;
import com.alvilin.schema.coachdesigner.SingleSelectDocument;
import com.alvilin.schema.coachdesigner.TableDocument;

import org.apache.xmlbeans.XmlObject;

/**
 * Traverses and calls visitors for all of the appropriate form objects
 * 
 */
public class FormTraverser {

    /**
     * Root of every walk; it is only read, so each traverse call sees the tree as it stands at
     * that moment.
     */
    private final XmlObject startingAt;

    public FormTraverser(XmlObject startingAt) {
        this.startingAt = startingAt;
    }

    /**
     * Can be called more than once; each call is a fresh walk and no state is kept between calls.
     */
    public void traverse(FormVisitor visitor) {
        traverse(startingAt, visitor);
    }

    /**
     * The first matching instanceof wins, so CellContainer is tried only after the concrete
     * element types; a start node matching none of these types produces no visits at all.
     */
    private void traverse(XmlObject obj, FormVisitor visitor) {
        if (obj instanceof ControlDocument.Control) {
            ControlDocument.Control control = (ControlDocument.Control) obj;
            traverse(control, visitor);
        } else if (obj instanceof LayoutDocument.Layout) {
            LayoutDocument.Layout layout = (LayoutDocument.Layout) obj;
            traverse(layout, visitor);
        } else if (obj instanceof ButtonDocument.Button) {
            ButtonDocument.Button button = (ButtonDocument.Button) obj;
            traverse(button, visitor);
        } else if (obj instanceof FormDocument.Form) {
            FormDocument.Form form = (FormDocument.Form) obj;
            traverse(form, visitor);
        } else if (obj instanceof ColumnDocument.Column) {
            ColumnDocument.Column column = (ColumnDocument.Column) obj;
            traverse(column, visitor);
        } else if (obj instanceof TableDocument.Table) {
            TableDocument.Table table = (TableDocument.Table) obj;
            traverse(table, visitor);
        } else if (obj instanceof SingleSelectDocument.SingleSelect) {
            SingleSelectDocument.SingleSelect singleSelect = (SingleSelectDocument.SingleSelect) obj;
            traverse(singleSelect, visitor);
        } else if (obj instanceof CellContainer) {
            CellContainer container = (CellContainer) obj;
            traverse(container, visitor);
        }
    }

    /**
     * The table itself is not reported; its data row is walked before its footer, and either may
     * be missing.
     */
    private void traverse(TableDocument.Table table, FormVisitor visitor) {
        CellContainer row = table.getDataRow();
        if (row != null) {
            traverse(row, visitor);
        }
        CellContainer footer = table.getFooter();
        if (footer != null) {
            traverse(footer, visitor);
        }
    }
    /**
     * Cells are walked in array order and a cell with no control is skipped; each control found is
     * walked like any other, so sections nested inside a table cell are reached too.
     */
    private void traverse(CellContainer container, FormVisitor visitor) {
        CellDocument.Cell[] cells = container.getCellArray();
        for (int i = 0; i < cells.length; i++) {
            CellDocument.Cell cell = cells[i];
            ControlDocument.Control control = cell.getControl();
            if (control != null) {
                traverse(control, visitor);
            }
        }
    }

    /**
     * Reports the control before any of its children.
     */
    private void traverse(ControlDocument.Control control, FormVisitor visitor) {
        visitor.visit(control);
        // Only one child kind is followed: a section takes precedence, then a table, then a single
        // select, so a control carrying both a section and a table has its table skipped.
        SectionDocument.Section section = control.getSection();
        if (section != null) {
            traverse(section, visitor);
        } else {
            TableDocument.Table table = control.getTable();
            if (table != null) {
                traverse(table, visitor);
            } else {
                SingleSelectDocument.SingleSelect singleSelect = control.getSingleSelect();
                if (singleSelect != null) {
                    traverse(singleSelect, visitor);
                }
            }
        }
    }

    /**
     * The layout is reported first, then its optional section is walked.
     */
    private void traverse(LayoutDocument.Layout layout, FormVisitor visitor) {
        visitor.visit(layout);
        SectionDocument.Section section = layout.getSection();
        if (section != null) {
            traverse(section, visitor);
        }
    }

    /**
     * Buttons are leaves; nothing beneath them is walked.
     */
    private void traverse(ButtonDocument.Button button, FormVisitor visitor) {
        visitor.visit(button);
    }

    /**
     * The form itself is never reported; its layouts are walked in array order.
     */
    private void traverse(FormDocument.Form form, FormVisitor visitor) {
        LayoutDocument.Layout[] layouts = form.getLayoutArray();
        for (int i = 0; i < layouts.length; i++) {
            LayoutDocument.Layout layout = layouts[i];
            traverse(layout, visitor);
        }
    }

    /**
     * Columns are walked row by row, in array order within each row; rows themselves are not
     * reported.
     */
    private void traverse(SectionDocument.Section section, FormVisitor visitor) {
        RowDocument.Row[] rows = section.getRowArray();
        for (int i = 0; i < rows.length; i++) {
            RowDocument.Row row = rows[i];
            ColumnDocument.Column[] columns = row.getColumnArray();
            for (int j = 0; j < columns.length; j++) {
                ColumnDocument.Column column = columns[j];
                traverse(column, visitor);
            }
        }
    }

    private void traverse(ColumnDocument.Column column, FormVisitor visitor) {
        ControlDocument.Control[] controls = column.getControlArray();
        for (int k = 0; k < controls.length; k++) {
            ControlDocument.Control control = controls[k];
            traverse(control, visitor);
        }
    }

    /**
     * A single select is a leaf here; its contents are not walked.
     */
    private void traverse(SingleSelectDocument.SingleSelect singleSelect, FormVisitor visitor) {
        visitor.visit(singleSelect);
    }

}
