/*
 * Builds a property editor around a table widget whose rows come from a table model chosen by the
 * settings, and turns model events into view refreshes, dirty marking or undoable property
 * changes. createControl must run first: it builds the model, then the table, then registers a
 * listener on the model, and setValue, updateControls and the selection accessors all use what it
 * stores. Change events whose source is not the model itself are sent to the diagram editor when
 * one is set, otherwise to the operation context, and are dropped when neither is set.
 */
package com.alvilin.client.ae.widgets.propertyeditors.common;

import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.core.operations.ChangePropertyOperation;
import com.alvilin.client.ae.forms.bpd.command.ChangePropertyCommand;
import com.alvilin.client.ae.forms.editor.TWDiagramEditor;
import com.alvilin.client.ae.widgets.OperationContext;
import com.alvilin.client.ae.widgets.TWEditor;
import com.alvilin.client.ae.widgets.complex.TWTable;
import com.alvilin.client.ae.widgets.complex.TWTableModel;
import com.alvilin.client.ae.widgets.propertyeditors.AbstractPropertyEditor;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Map;
import java.util.Vector;

import org.eclipse.core.commands.ExecutionException;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ColumnWeightData;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TextCellEditor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * This property editor uses a {@link TWTable} for its layout
 * and {@link TWTableModel} for the model used to display property values.<br><br>
 * 
 * The <em>&lt;tableModel&gt;</em> XML tag may be supplied in the form property.
 * 
 * The following optional XML tags may be provided:<br>
 * <ul>
 * 	<li><em>&lt;addButton&gt;</em> - "true"|"false"</li>
 * 	<li><em>&lt;removeButton&gt;</em> - "true"|"false"</li>
 * </ul>
 * Note that if these tags are not provided or anything other than "false" is provided they
 * will be turned on by default.
 * <br><br>
 * You can add up,down or up and down buttons to reorder the items in the table with following flags:
 * <ul>
 * 	<li><em>&lt;upButton&gt;</em> - "true"|"false"</li>
 * 	<li><em>&lt;downButton&gt;</em> - "true"|"false"</li>
 * </ul>
 * Note that by default these are turned off.
 */

public class TableEditor extends AbstractPropertyEditor {
	
	protected TWTable table;
	protected TWTableModel model;
	protected TWDiagramEditor diagramEditor;
	private OperationContext operationContext;

	public void createControl(Composite parent, TWToolkit toolkit,
			Map settings) {

		int style = SWT.NONE;

		model = createModel(settings);

		// Bit flags for the table's buttons: add and remove are on unless the setting is exactly
		// "false", while up and down are on only for exactly "true"; with no settings at all the
		// result is 0x2 | 0x8 = 0xA.
		int buttons = 0;
		if (!"false".equals(settings.get("addButton")))
			buttons |= 0x2;		// add button
		if (!"false".equals(settings.get("removeButton")))
			buttons |= 0x8;		// remove button
		if ("true".equals(settings.get("multiSelect")))
			style |= SWT.MULTI;
		if("true".equals(settings.get("upButton")))
			buttons |= 0x10;	// up button
		if("true".equals(settings.get("downButton")))
			buttons |= 0x20;	// down button
		
		
		table = createTable(parent, toolkit, model, buttons, style);
		// The cell spans three grid columns and takes spare space in both directions; the width
		// and height hints only set the preferred size.
		GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, true, 3, 1);
		gridData.widthHint = 100;
		gridData.heightHint = 104;

		table.setLayoutData(gridData);

		// Headers appear on their own when the model has more than one column, so a single-column
		// model such as DummyModel shows none unless headerVisible is "true".
		if (model.getColumns().length > 1 || "true".equals(settings.get("headerVisible")))
			table.getTableViewer().getTable().setHeaderVisible(true);

		if (settings.containsKey("linesVisible")
				&& settings.get("linesVisible").equals("true"))
			table.getTableViewer().getTable().setLinesVisible(true);

		// Events raised by the model itself only touch the view or the dirty flag; an event from
		// any other source is treated as a property change on that source object.
		model.addPropertyChangeListener(new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent evt) {
				if (evt.getSource() == model) {
					// ROW_CHANGED refreshes only the row object carried as the new value, with
					// null meaning no particular properties, rather than refreshing the whole
					// table.
					if ("ROW_CHANGED".equals(evt.getPropertyName()))
						table.getTableViewer().update(evt.getNewValue(),
								null);
					else if ("KEY_PRESSED".equals(evt.getPropertyName()))
					{
						// a key typed into the table marks the editor dirty,
						// unless it is a control key
						TWEditor twEditor = getTWEditor();
						// Once the editor is dirty the key is not inspected at all, so only the
						// first non-control key after the editor becomes clean changes its state.
						if (!twEditor.isDirty())
						{
							// The new value of a KEY_PRESSED event is expected to be a Character,
							// which is unboxed here.
							char key = ((Character)evt.getNewValue()).charValue();
							
							if (!isControlKey(key))
							{
								twEditor.setDirty(true);
							}
							
						}
					}
				} else if (diagramEditor != null)
					diagramEditor.executeCommand(new ChangePropertyCommand(evt
							.getSource(), evt.getPropertyName(), evt
							.getOldValue(), evt.getNewValue()));
				else if (operationContext != null)
				{
				    // Failures of the operation are passed to the plugin's exception handler
				    // instead of being thrown back to the event source.
				    try
                    {
                        operationContext.performOperation(new ChangePropertyOperation(evt.getSource(), evt
                                .getPropertyName(), evt.getOldValue(), evt.getNewValue()));
                    }
                    catch (ExecutionException e)
                    {
                        AEPlugin.getAEPlugin().handleException(e);
                    }
				}
			}

		});
	}

	/**
	 * The tableModel setting may hold a model instance, used as it is, or a class name, created
	 * through its no-argument constructor; any failure to load or create it becomes a
	 * RuntimeException. Without the setting a DummyModel is returned, so the result is never null.
	 */
	protected TWTableModel createModel(Map settings)
	{
		TWTableModel model = null;
		if (settings.containsKey("tableModel"))
		{
			try
			{
			    Object m = settings.get("tableModel");
			    if(m instanceof TWTableModel)
			    {
			    	model = (TWTableModel)m;
			    }
			    else
			    {
				model = (TWTableModel) Class.forName((String) m)
						.newInstance();
			    }
			}
			catch (Exception e)
			{
				throw new RuntimeException("Cannot load tableModel (" + e + ")", e);
			}
		}
		if (model == null)
			model = new DummyModel();

		return model;
	}

	/**
	 * Escape (27), carriage return and the NUL character count as control keys; for example,
	 * pressing Enter in a clean editor does not mark it dirty.
	 */
	private boolean isControlKey(char key) 
	{
		return (key == (char)27 // escape
				|| key == '\r'
				|| key == ( char ) 0);
	}
	
	protected TWTable createTable(Composite parent, TWToolkit toolkit,
			TWTableModel model, int buttons, int style)
	{
		return new TWTable(parent, toolkit, model, style, buttons);
	}

	public void setDiagramEditor(TWDiagramEditor editor)
	{
		diagramEditor = editor;
	}

	public void setOperationContext(OperationContext operationContext)
    {
        this.operationContext = operationContext;
    }

    public Button getStandardButton(int button)
	{
		return table.getStandardButton(button);
	}

	public TableViewer getTableViewer() {
		return table.getTableViewer();
	}

	public Control getControl() {
		return table;
	}

	public TWTableModel getTableModel() {
		return model;
	}

	public TWTable getTWTable()
	{
		return table;
	}

	/**
	 * Uses model and table directly, so createControl must have run first; the viewer is refreshed
	 * only while the table has not been disposed.
	 */
	public void setValue(Object value) {
		super.setValue(value);
		model.setModelData(value);
        if(!table.isDisposed())
        {
            table.getTableViewer().refresh();
        }
	}

	/**
	 * Re-reports the value held by the base class rather than reading anything from the table,
	 * passing true as valueChanged's extra flag.
	 */
	public void updateValue() {
		valueChanged(getValue(), true);
	}

	protected void updateControls(boolean enabled, boolean readOnly) {
	    if(!table.isDisposed())
	    {
	        table.setEnabled(enabled);
	        table.setReadOnly(readOnly);
	    }
	}

	/**
	 * Fallback model with one blank-titled column whose rows are Vectors of strings kept in
	 * objects; it ignores listeners and setModelData, so setValue on the editor does not change
	 * its rows.
	 */
	public static class DummyModel implements TWTableModel {
		public Vector objects = new Vector();

		public Object[] getTableItems() {
			return objects.toArray();
		}

		public String[] getColumns() {
			return new String[] { "   " };
		}

		public Image getColumnIcon(int column) {
			return null;
		}

		public Object getColumnWidth(int column) {
			return new ColumnWeightData(10, 30, true);
		}

		public CellEditor getColumnEditor(int column) {
			return new TextCellEditor();
		}

		/**
		 * Each item must be a Vector, and the column index picks its element.
		 */
		public String getText(Object item, int column) {
			return (String) ((Vector) item).get(column);
		}

		public Image getImage(Object item, int column) {
			return null;
		}

		public void setText(int row, int column, String text) {
			Vector v = ((Vector) objects.get(row));
			v.set(column, text);

		}

		public void addPropertyChangeListener(PropertyChangeListener listener) {

		}

		public void setModelData(Object modelData) {
		}

		public void removePropertyChangeListener(PropertyChangeListener listener) {

		}

		public Object getValue(Object item, int column) {
			return getText(item, column);
		}

		/**
		 * Values are stored as their toString text, so getValue returns a String even when another
		 * object was set.
		 */
		public void setValue(int row, int column, Object value) {
			setText(row, column, value.toString());

		}
	}

	/**
	 * Returns the first selected row object, or null when nothing is selected.
	 */
	public Object getSelectedValue()
	{
		return ((IStructuredSelection)table.getTableViewer().getSelection()).getFirstElement();
	}

	public void setSelectedValue(Object selectedValue)
	{
		table.getTableViewer().setSelection(new StructuredSelection(selectedValue));
	}
}
