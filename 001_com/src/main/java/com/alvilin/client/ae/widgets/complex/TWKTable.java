/*
 * Extends KTable to expose the focused cell. structureChanged pulls the focus back inside the
 * model after rows or columns are removed, then redraws and fires a selection for that cell.
 */
package com.alvilin.client.ae.widgets.complex;

import de.kupzog.ktable.KTable;

import org.eclipse.swt.widgets.Composite;

public class TWKTable extends KTable{

	public TWKTable(Composite parent, int style) {
		super(parent, style);
	}

	public int getFocusRow() {
		return m_FocusRow;
	}
	
	public int getFocusColumn() {
		return m_FocusCol;
	}

	
	public void structureChanged() {
		while (m_FocusRow >= m_Model.getRowCount()) m_FocusRow--;
		while (m_FocusCol >= m_Model.getColumnCount()) m_FocusCol--;
		
		redraw();
		fireCellSelection(m_FocusCol, m_FocusRow, 0);
	}
}
