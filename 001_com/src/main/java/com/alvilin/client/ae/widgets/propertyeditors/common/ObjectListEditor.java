/*
 * Shows a list-valued property as a one-column TWTable whose buttons, label provider, decorator,
 * table model and sorter come from the settings map. createControl reads these settings, builds
 * the table and lays it across every column of the parent's GridLayout. setValue stores the value
 * as a List in values and refreshes the viewer, the table model reads values back through
 * getTableItems, and updateValue reports that same list. When no tableModel setting is given, the
 * inner WorkBenchTWTableModel renders each element with a workbench label provider wrapped in
 * localDecorator.
 */
package com.alvilin.client.ae.widgets.propertyeditors.common;

import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.model.TWWorkbenchLabelProvider;
import com.alvilin.client.ae.widgets.complex.TWTable;
import com.alvilin.client.ae.widgets.complex.TWTableModel;
import com.alvilin.client.ae.widgets.propertyeditors.AbstractPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.SelectionPropertyEditor;

import java.beans.PropertyChangeListener;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ColumnWeightData;
import org.eclipse.jface.viewers.DecoratingLabelProvider;
import org.eclipse.jface.viewers.ILabelDecorator;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.ViewerSorter;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public class ObjectListEditor extends AbstractPropertyEditor implements SelectionPropertyEditor
{
	protected TWTable table;

	protected GridData tableGridData= null;

	protected List values;
	private ILabelDecorator localDecorator= null;    

	protected TWTableModel tableModel= null;
    
	@Override
	public void createControl( Composite parent, TWToolkit toolkit, 
	  Map settings )
	{
		// standard table button flags
		int buttons= 0;
		// Each key that is present sets one bit of the standard-button mask, whatever its value;
		// addButton and upButton together give 2 | 0x10 = 18.
		if (settings.containsKey("addButton"))
			buttons|= 2;
		if (settings.containsKey("removeButton"))
			buttons|= 8;
		if (settings.containsKey("upButton"))
			buttons|= 0x10;
		if (settings.containsKey("downButton"))
			buttons|= 0x20;

		// The decorator must be set before initTableModel runs, because the default
		// WorkBenchTWTableModel reads localDecorator in a field initializer when it is
		// constructed.
		localDecorator = initLocalDecorator( settings );

		ILabelProvider localLabelProvider = intiLocalLabelProvider( settings );

		tableModel = initTableModel( settings );

		table= new TWTable( parent, toolkit, tableModel, 0, buttons );
		// Every settings key starting with "button" adds a custom button: key "buttonX" with value
		// "Label" calls createButton("X", "Label").
		Iterator iter= settings.keySet().iterator();
		while (iter.hasNext())
		{
			String key= (String)iter.next();
			if (key.startsWith("button"))
				table.createButton(
				  key.substring("button".length()), (String)settings.get(key));
		}
		table.layout();
		// The table spans all columns of the parent's grid and grows in both directions, with a
		// preferred width of 100 pixels.
		tableGridData = new GridData(SWT.FILL, SWT.FILL, true, true, getLayoutColumns( parent ), 1);
		tableGridData.widthHint = 100;
		if (settings.containsKey("heightHint"))
		{
			// heightHint must be a decimal string such as "120"; Integer.parseInt throws
			// NumberFormatException otherwise.
			tableGridData.heightHint = Integer.parseInt((String) settings.get("heightHint"));
		}
		table.setLayoutData(tableGridData);
        
		// When no localLabelProvider resolved, the viewer keeps whatever label provider TWTable
		// gave it.
		if( null != localLabelProvider )
		    table.getTableViewer().setLabelProvider( localLabelProvider );

		if( settings.containsKey( "tableSorter" ) )
		{
			// The setting may be a ViewerSorter instance or a class name created through
			// Class.forName with a no-argument constructor; any failure goes to the plug-in's
			// exception handler and no sorter is set.
			try
			{
				Object setting = settings.get("tableSorter");
				if (setting instanceof ViewerSorter) 
					table.getTableViewer().setSorter( (ViewerSorter) setting );
				else {
					table.getTableViewer().setSorter( (ViewerSorter) Class.forName( (String) setting ).newInstance() );
				}
			}
			catch( Exception e )
			{
				AEPlugin.getAEPlugin().handleException( e );
			}
		}
	}
    
    /**
     * The parent's layout must be a GridLayout, or the cast throws ClassCastException.
     */
    private int getLayoutColumns( Composite parent )
    {
        return ( (GridLayout) parent.getLayout() ).numColumns;
    }

    /**
     * The setting may be an instance or a class name; failures are reported and null is returned,
     * which leaves the viewer's label provider unchanged.
     */
    private ILabelProvider intiLocalLabelProvider(Map settings)
    {
        ILabelProvider provider = null;
        if( settings.containsKey( "localLabelProvider" ) )
        {
            try
            {
                Object setting = settings.get("localLabelProvider");
                if( setting instanceof ILabelProvider )
                    provider = (ILabelProvider) setting;
                else
                    provider = (ILabelProvider) Class.forName( (String) 
                      settings.get("localLabelProvider") ).newInstance();

            }
            catch( Exception e )
            {
                AEPlugin.getAEPlugin().handleException( e );
            }
        }
        return provider;
    }

    /**
     * A class name is loaded through this class's class loader; null is returned when the setting
     * is absent or loading fails.
     */
    protected ILabelDecorator initLocalDecorator(Map settings)
    {
        ILabelDecorator decorator = null;
        if (settings.containsKey("localDecorator"))
        {
            try
            {
                Object setting = settings.get("localDecorator");
                if (setting instanceof ILabelDecorator) 
                    decorator = (ILabelDecorator) setting; 
                else{ 
                	decorator= (ILabelDecorator) this. 
                      getClass().getClassLoader().loadClass( 
                      		(String) setting ).newInstance(); 
                		}
            }
            catch (Exception e)
            {
            	AEPlugin.getAEPlugin().handleException(e);
            }
        }
        return decorator;
    }
    
    /**
     * Falls back to WorkBenchTWTableModel when the setting is absent or cannot be resolved, so the
     * result is never null.
     */
    protected TWTableModel initTableModel(Map settings)
    {
        TWTableModel model = null;
        if (settings.containsKey("tableModel"))
        {
            try
            {
                Object setting = settings.get("tableModel");
                if (setting instanceof TWTableModel) 
                    model = (TWTableModel) setting; 
                else{ 
                    model= (TWTableModel) this. 
                      getClass().getClassLoader().loadClass( 
                            (String) setting ).newInstance(); 
                    }
            }
            catch (Exception e)
            {
                AEPlugin.getAEPlugin().handleException(e);
            }
        }
        if (null == model)
            model = new WorkBenchTWTableModel();
        return model;
    }

	@Override
	public void addSelectionChangedListener(ISelectionChangedListener l)
	{
		table.getTableViewer().addSelectionChangedListener(l);
	}

	public Button getTableButton(int action)
	{
		return table.getStandardButton(action);
	}

	@Override
	public Object getSelectedValue()
	{
		// Returns only the first element of the selection, or null when nothing is selected.
		return ((IStructuredSelection)table.getTableViewer().getSelection()).getFirstElement();
	}

	@Override
	public void setSelectedValue(Object value)
	{
		// The value is wrapped in a one-element selection.
		table.getTableViewer().setSelection(new StructuredSelection(value));
	}

	public void setSelectedIndex(int index)
	{
		// The index counts table rows, which follow the sorter's order rather than the order of
		// values when a sorter is set.
		table.getTableViewer().getTable().select(index);
	}

	public void setFocus()
	{
		table.getTableViewer().getTable().forceFocus();
	}

	@Override
	public Control getControl()
	{
		return table;
	}
    
	@Override
	protected void updateControls( boolean isEnabled, boolean isReadOnly )
	{
		table.setEnabled( isEnabled );
		table.setReadOnly( isReadOnly );
	}

	public TWTable getTWTable()
	{
		return table;
	}

	public ILabelDecorator getLocalDecorator()
	{
		return localDecorator;
	}

	@Override
	public void setValue(Object value)
	{
		// super keeps the raw value, while values holds the List form the table model reads; the
		// refresh is skipped before createControl and after disposal.
		super.setValue(value);
		values= convertToList(value);
		if (null != table && !table.getTableViewer().getTable().isDisposed())
			table.getTableViewer().refresh();
	}

	/**
	 * Value must be null, an Object[] or a List; an array is wrapped by Arrays.asList as a
	 * fixed-size view backed by that array.
	 */
	protected List convertToList(Object value)
	{
		if (value instanceof Object[])
			value= Arrays.asList( (Object[]) value );
		return (List)value;
	}

	@Override
	public void updateValue()
	{
		// Reports the current values list, not anything read back from the table.
		valueChanged(values, true);
	}
    
    public void refresh()
    {
        if ( !getTWTable().isDisposed() )
            getTWTable().getTableViewer().refresh();
    }

	@Override
	public void setVisible( boolean visible )
	{
		super.setVisible( visible );
		if (!getTWTable().isDisposed())
            getTWTable().setVisible( visible );
	}

    /**
     * Being an inner class, it reads the enclosing values on every getTableItems call, so setValue
     * followed by a refresh is enough to update the rows.
     */
    public class WorkBenchTWTableModel implements TWTableModel
    {
        public Vector objects = new Vector();
        /**
         * Built once when the model is created, using whatever localDecorator holds at that
         * moment.
         */
        public DecoratingLabelProvider decoratingLabelProvider = 
        	new DecoratingLabelProvider( 
        			new TWWorkbenchLabelProvider(), localDecorator );

        public Object[] getTableItems() 
        {
            // Null values produce an empty table rather than an error.
            if ( values != null )
                return values.toArray();
            else
                return new Object[0];
        }
        
        public String[] getColumns() 
        {
            return new String[] { "List" }; 
        }
        
        public Image getColumnIcon(int column) 
        {
            return null;
        }
        
        public Object getColumnWidth(int column) 
        {
            // One column with weight 100, minimum width 50, resizable.
            return new ColumnWeightData( 100, 50, true );
        }

        public CellEditor getColumnEditor(int column) 
        {
            return null;
        }

        /**
         * This method, setText and the listener methods are empty, so this model ignores data
         * pushed into it and text edits from the table.
         */
        public void setModelData(Object data) 
        {
        }
        
        public String getText(Object element, int column) 
        {
            return decoratingLabelProvider.getText( element );
        }

        public Image getImage(Object element, int column) 
        {
            return decoratingLabelProvider.getImage( element );
        }
        
        public void setText(int row, int column, String newValue)
        {
        }

        public void addPropertyChangeListener(PropertyChangeListener listener) 
        {
        }
    
        public void removePropertyChangeListener(PropertyChangeListener listener) 
        {
        }

		/**
		 * Returns the element's display text, not the element itself.
		 */
		public Object getValue(Object element, int col) {
			return getText( element,col );
		}

		public void setValue(int row, int col, Object value) {
			// The value is turned into a string and handed to setText, which discards it.
			setText(row,col,value.toString());
		}
    }
}
