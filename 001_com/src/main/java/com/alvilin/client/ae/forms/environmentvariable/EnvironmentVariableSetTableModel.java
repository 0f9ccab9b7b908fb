package com.alvilin.client.ae.forms.environmentvariable;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.ae.widgets.complex.TWTableModel;
import com.alvilin.client.persistence.EnvironmentType;
import com.alvilin.client.persistence.EnvironmentTypeFactory;
import com.alvilin.client.persistence.EnvironmentVariable;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.AlraNoRuntimeException;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ColumnWeightData;
import org.eclipse.jface.viewers.TextCellEditor;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.graphics.Image;

/**
 * Table model for the environment variables of the EnvironmentVariableSetEditor
 */
public class EnvironmentVariableSetTableModel implements TWTableModel
{
  /**
    * List of EnvironmentVariables
    */
   private List<EnvironmentVariable> data = CollectionsFactory.newArrayList(); 
   
   /**
    * beanSupport
    */
   private PropertyChangeSupport beanSupport = new PropertyChangeSupport(this);
   
   /**
    * Holds "Key", "Default", then one description per environment type, in the envTypes order.
    */
   private String[] COLUMN_NAMES;
   
   /**
    * all environment types, sorted by id
    */
   private List<EnvironmentType> envTypes = CollectionsFactory.newArrayList();

   /**
    * Package-private so the editor can map a column index to a type with the same minus-2 offset.
    */
   List<EnvironmentType> getEnvTypes()
   {
      return envTypes;
   }

   public EnvironmentVariableSetTableModel()
   {	   
	   try
      {
		   // Lookup failure becomes an unchecked exception, so the constructor fails rather than
		   // leaving an empty column list.
		   this.envTypes = (EnvironmentTypeFactory.getInstance().findAll());
      }
      catch (AlraNoException e)
      {
         throw AlraNoRuntimeException.asAlraNoRuntimeException(e);
      }
	   
	   // Sorted by numeric id so column order is stable; column 2+i always maps to
	   // envTypes.get(i).
	   Collections.sort(this.envTypes, new Comparator<EnvironmentType>()
     {
        public int compare(EnvironmentType o1, EnvironmentType o2)
        {
           return ID.getBigDecimal(o1.getId()).compareTo(ID.getBigDecimal(o2.getId()));
        }
      });
	   
	   // Two fixed columns plus one per type, e.g. 3 types give 5 columns.
	   this.COLUMN_NAMES = new String[2 + envTypes.size()];
	   COLUMN_NAMES[0] = "Key";
	   COLUMN_NAMES[1] = "Default";
	   for (int i=0; i<envTypes.size(); i++)
	   {
		   COLUMN_NAMES[2+i] = envTypes.get(i).getDescription();
	   }
   }
   
   /**
    * Returns the all of the EnvironmentVariables in the list
    * @see com.alvilin.client.ae.widgets.complex.TWTableModel#getTableItems()
    */
   public Object[] getTableItems()
   {
      // Returns a copy as an array, so changes to it do not reach the list.
      if (data != null) return data.toArray();

      return new Object[0];
   }
   
   /**
    * Returns the Name of the column
    * @see com.alvilin.client.ae.widgets.complex.TWTableModel#getColumns()
    */
   public String[] getColumns()
   {
      return COLUMN_NAMES;
   }

   /**
    * Returns the Image associated with the column
    * @see com.alvilin.client.ae.widgets.complex.TWTableModel#getColumnIcon(int)
    */
   public Image getColumnIcon(int column)
   {
      return null;
   }

   /**
    * Returns the width of the column
    * @see com.alvilin.client.ae.widgets.complex.TWTableModel#getColumnWidth(int)
    */
   public Object getColumnWidth(int column)
   {
      // Every column gets the same weight (100) with a 70-pixel minimum, resizable.
      return new ColumnWeightData(100, 70, true);
   }

   /**
    * Returns the editor associated with the column
    * @see com.alvilin.client.ae.widgets.complex.TWTableModel#getColumnEditor(int)
    */
   public CellEditor getColumnEditor(int column)
   {
      return new TextCellEditor()
      {
         protected void keyReleaseOccured(KeyEvent keyEvent)
         {
            // Fires on each key release so listeners can react while typing, before the edit is
            // committed.
            beanSupport.firePropertyChange("KEY_PRESSED", null, keyEvent.character);
            super.keyReleaseOccured(keyEvent);
         }
      };
   }

   /**
    * Gets the label of the given column for an Environment Variable
    * @see com.alvilin.client.ae.widgets.complex.TWTableModel#getText(java.lang.Object, int)
    */
   public String getText(Object item, int column)
   {
      String text;
      switch (column)
      {
         case 0:
            text = ((EnvironmentVariable)item).getName();
            break;
         case 1:
            text = ((EnvironmentVariable)item).getDefaultValue();
            break;
         default:
        	// Any column of 2 or more is a type column; an index past the last type throws
        	// IndexOutOfBoundsException.
        	text = ((EnvironmentVariable)item).getDefaultForEnvironment(envTypes.get(column - 2));  
      	  break;
      }
      return text;
   }

   /**
    * Gets the value of the given column for an Environment Variable
    * @see com.alvilin.client.ae.widgets.complex.TWTableModel#getValue(java.lang.Object, int)
    */
   public Object getValue(Object item, int column)
   {
      return this.getText(item, column);
   }

   /**
    * Sets an Environment Variable's value from the given value in the given column 
    * @see com.alvilin.client.ae.widgets.complex.TWTableModel#setValue(int, int, java.lang.Object)
    */
   public void setValue(int row, int column, Object value)
   {
      // row indexes data, so it must match the list's current order, which sorting changes in
      // place.
      EnvironmentVariable envVar = data.get(row);
      String propName;
      String oldVal;
      switch (column)
      {
         case 0:
            propName = "name";
            oldVal = envVar.getName();
            envVar.setName((String)value);
            break;
         case 1:
            propName = "defaultValue";
            oldVal = envVar.getDefaultValue();
            envVar.setDefaultValue((String)value);
            break;
         default:
        	 propName = "TODO";
             oldVal = envVar.getDefaultForEnvironment(envTypes.get(column-2));
             envVar.setDefaultForEnvironment((String)value, envTypes.get(column - 2));  
           break;
      }
      // PropertyChangeSupport skips the event when old and new values are equal and non-null.
      beanSupport.firePropertyChange(propName, oldVal, value);
   }

   /**
    * Gets the image for a cell
    * @see com.alvilin.client.ae.widgets.complex.TWTableModel#getImage(java.lang.Object, int)
    */
   public Image getImage(Object item, int column)
   {
      return null;
   }
   
   /**
    * Sets the list of all Environment Variables that will be used to represent the table
    * @see com.alvilin.client.ae.widgets.complex.TWTableModel#setModelData(java.lang.Object)
    */
   public void setModelData(Object modelData)
   {
      // Keeps the caller's list, not a copy, so editor add, delete and sort show here after a
      // refresh.
      this.data = (List)modelData;
   }

   /**
    * Adds a PropertyChangeListener
    * @see com.alvilin.client.ae.widgets.complex.TWTableModel#addPropertyChangeListener(java.beans.PropertyChangeListener)
    */
   public void addPropertyChangeListener(PropertyChangeListener listener)
   {
      this.beanSupport.addPropertyChangeListener(listener);
   }

   /**
    * Removes a PropertyChangeListener
    * @see com.alvilin.client.ae.widgets.complex.TWTableModel#removePropertyChangeListener(java.beans.PropertyChangeListener)
    */
   public void removePropertyChangeListener(PropertyChangeListener listener)
   {
      this.beanSupport.removePropertyChangeListener(listener);
   }
   
}
