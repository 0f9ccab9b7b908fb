/*
 * Shows a list of Option objects as a two-column editable table of value and display text.
 * setModelData keeps the given list reference as it is. setValue writes cell edits directly into
 * the Option at that row. After each write, every registered PropertyChangeListener receives a
 * PropertyChangeEvent named "value" or "label".
 */
package com.alvilin.client.ae.forms.variabletype.model;

import com.alvilin.client.ae.widgets.complex.TWTableModel;
import com.alvilin.core.Option;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Category;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ColumnWeightData;
import org.eclipse.jface.viewers.TextCellEditor;
import org.eclipse.swt.graphics.Image;

public class SelectionOptionsModel implements TWTableModel {

	private static final Category logger = Category.getInstance(SelectionOptionsModel.class);

	List options = null;

	/**
	 * A HashSet holds each listener once and notifies them in no fixed order.
	 */
	private HashSet changeListeners = new HashSet();

	public Object[] getTableItems() {
		// An empty table is returned until setModelData supplies a list.
		if (options == null) return new Object[0];
		return options.toArray();
	}

	public String[] getColumns() {
		return new String[] { "Value", "Display Text" };
	}

	public Image getColumnIcon(int column) {
		return null;
	}

	public Object getColumnWidth(int column) {
		return new ColumnWeightData(100, 70, true);
	}

	public CellEditor getColumnEditor(int column) {
		return new TextCellEditor();
	}

	public String getText(Object item, int column) {
		Option o = (Option) item;
		// Column 0 shows the value, and any other column shows the label.
		if (column == 0) return o.getValue();
		return o.getLabel();
	}

	public Object getValue(Object item, int column) {
		return getText(item, column);
	}

	/**
	 * Indexed by column, so column 0 reports "value" and column 1 reports "label".
	 */
	private static final String[] propNames = new String[] { "value", "label" };

	/**
	 * Needs a list from setModelData, with row indexing into it; the old text is read before the
	 * write so the event can carry both old and new.
	 */
	public void setValue(int row, int column, Object value) {

		Option o = (Option) options.get(row);
		Object prev = null;
		if (column == 0) {
			prev = o.getValue();
			o.setValue(value.toString());

		} else {
			prev = o.getLabel();
			o.setLabel(value.toString());
		}

		// Editing row 2, column 1 from "Yes" to "Accept" fires an event with that Option as its
		// source, the name "label", the old value "Yes" and the new value "Accept"; the new value
		// is the raw object, not its string.
		PropertyChangeEvent event = new PropertyChangeEvent(o, propNames[column], prev, value);
		for (Iterator iter = changeListeners.iterator(); iter.hasNext();) {
			PropertyChangeListener listener = (PropertyChangeListener) iter.next();
			listener.propertyChange(event);

		}

	}

	public Image getImage(Object item, int column) {
		return null;
	}

	public void setModelData(Object modelData) {
		if (logger.isDebugEnabled()) logger.debug("setModelData: " + modelData);
		options = (List) modelData;
	}

	public void addPropertyChangeListener(PropertyChangeListener listener) {
		changeListeners.add(listener);
	}

	public void removePropertyChangeListener(PropertyChangeListener listener) {
		changeListeners.remove(listener);
	}

}
