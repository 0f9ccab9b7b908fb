/*
 * Adapts a list of TrackedVariable objects to a one-column table. setModelData stores the list,
 * getTableItems hands its elements to the table, and getText renders each row as the name followed
 * by the trimmed type in parentheses. Edits arrive through setValue, which writes the name or type
 * into the row's TrackedVariable and then notifies every registered PropertyChangeListener with
 * the old and new values. The list is kept by reference, so changes made to it elsewhere appear on
 * the next getTableItems call.
 */
package com.alvilin.client.ae.forms.trackinggroup.model;

import com.alvilin.client.ae.widgets.complex.TWTableModel;
import com.alvilin.client.persistence.TrackedVariable;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.apache.log4j.Logger;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ColumnWeightData;
import org.eclipse.swt.graphics.Image;

public class TrackedFieldTableModel implements TWTableModel {

   private static final Logger logger = Logger.getLogger(TrackedFieldTableModel.class);

   /**
    * Only one column is declared, yet getColumnWidth, getText and setValue also handle index 1 for
    * the type.
    */
   private static final String[] columns = {"Name"};   //$NON-NLS-1$

   /**
    * Indexed by column in setValue to name the changed property: 0 gives "name", 1 gives "type",
    * so valid columns there are 0 and 1.
    */
   private static final String[] propertyNames = {"name", "type"};    //$NON-NLS-1$ //$NON-NLS-2$

   /**
    * Null until setModelData runs; its elements must be TrackedVariable because getText and
    * setValue cast them.
    */
   private List trackedFields;

   /**
    * A HashSet, so adding the same listener twice registers it once, and notification order is not
    * defined.
    */
   private Set changeListeners = new HashSet();

   /* (non-Javadoc)
    * @see com.alvilin.client.ae.widgets.complex.TWTableModel#getTableItems()
    */
   public Object[] getTableItems() {
      if (trackedFields == null) {
         if (logger.isDebugEnabled()) {
            logger.debug("trackedFields is null, returning empty item array");  //$NON-NLS-1$
         }
         // An empty array lets the table render before any data has been set.
         return new Object[] {}; // model data not set yet
      }
      if (logger.isDebugEnabled()) {
         logger.debug("trackedFields = " + trackedFields); //$NON-NLS-1$
      }
      return trackedFields.toArray();
   }

   /* (non-Javadoc)
    * @see com.alvilin.client.ae.widgets.complex.TWTableModel#getColumns()
    */
   public String[] getColumns() {
      return columns;
   }

   /* (non-Javadoc)
    * @see com.alvilin.client.ae.widgets.complex.TWTableModel#getColumnIcon(int)
    */
   public Image getColumnIcon(int col) {
      return null;
   }

   /* (non-Javadoc)
    * @see com.alvilin.client.ae.widgets.complex.TWTableModel#getColumnWidth(int)
    */
   public Object getColumnWidth(int col) {
      ColumnWeightData result;
      // Columns 0 and 1 both get weight 100 with a minimum width of 70 and are resizable; any
      // other index gets 10 and 10.
      switch (col) {
         case 0:
            result = new ColumnWeightData(100, 70, true);
            break;
         case 1:
            result = new ColumnWeightData(100, 70, true);
            break;
         default:
            result = new ColumnWeightData(10, 10, true);
      }
      return result;
   }

   /* (non-Javadoc)
    * @see com.alvilin.client.ae.widgets.complex.TWTableModel#getColumnEditor(int)
    */
   public CellEditor getColumnEditor(int col) {
      return null;
   }

   /* (non-Javadoc)
    * @see com.alvilin.client.ae.widgets.complex.TWTableModel#getText(java.lang.Object, int)
    */
   public String getText(Object item, int col) {
      String result;
      TrackedVariable trackedField = (TrackedVariable) item;
      switch (col) {
         case 0:
            // Example: name "Amount" with type "number  " gives "Amount (number)"; a null type
            // gives "Amount ()".
            result = trackedField.getName() + " (" + (trackedField.getType() != null ? trackedField.getType().trim() : "") + ")";   //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
            break;
         case 1:
            result = trackedField.getType();
            break;
         default:
            result = "Unknown column " + col;   //$NON-NLS-1$
      }
      return result;
   }

   /* (non-Javadoc)
    * @see com.alvilin.client.ae.widgets.complex.TWTableModel#getValue(java.lang.Object, int)
    */
   public Object getValue(Object item, int col) {
      // The value equals the display text, so for column 0 it is the combined "name (type)" string
      // rather than the bare name.
      return getText(item, col);
   }

   /* (non-Javadoc)
    * @see com.alvilin.client.ae.widgets.complex.TWTableModel#setValue(int, int, java.lang.Object)
    */
   public void setValue(int row, int col, Object value) {
      // The row indexes the stored list directly, so setModelData must have been called and row
      // must be within the list.
      TrackedVariable trackedField = (TrackedVariable) trackedFields.get(row);
      Object originalValue = null;
      switch (col) {
         case 0:
            originalValue = trackedField.getName();
            trackedField.setName((String) value);
            break;
         case 1:
            originalValue = trackedField.getType();
            trackedField.setType((String) value);
            break;
      }

      // Events go out after the field is set, with the edited TrackedVariable as source, and are
      // fired even when the new value equals the old one.
      for (Iterator iterator = changeListeners.iterator(); iterator.hasNext();) {
         PropertyChangeListener property = (PropertyChangeListener) iterator.next();
         property.propertyChange(new PropertyChangeEvent(trackedField,
                                                         propertyNames[col],
                                                         originalValue,
                                                         value));
      }

   }

   /* (non-Javadoc)
    * @see com.alvilin.client.ae.widgets.complex.TWTableModel#getImage(java.lang.Object, int)
    */
   public Image getImage(Object item, int col) {
      return null;
   }

   /* (non-Javadoc)
    * @see com.alvilin.client.ae.widgets.complex.TWTableModel#setModelData(java.lang.Object)
    */
   public void setModelData(Object modelData) {
      if (logger.isDebugEnabled()) {
         logger.debug("Setting trackedFields to modelData = " + modelData); //$NON-NLS-1$
      }
      // Held by reference; a non-List argument throws ClassCastException, and null returns
      // getTableItems to the empty state.
      this.trackedFields = (List) modelData;
   }

   /* (non-Javadoc)
    * @see com.alvilin.client.ae.widgets.complex.TWTableModel#addPropertyChangeListener(java.beans.PropertyChangeListener)
    */
   public void addPropertyChangeListener(PropertyChangeListener propertyChangeListener) {
      this.changeListeners.add(propertyChangeListener);
   }

   /* (non-Javadoc)
    * @see com.alvilin.client.ae.widgets.complex.TWTableModel#removePropertyChangeListener(java.beans.PropertyChangeListener)
    */
   public void removePropertyChangeListener(PropertyChangeListener propertyChangeListener) {
      this.changeListeners.remove(propertyChangeListener);
   }
}
