/*
 * Shows a list of IC links as a one-column table whose cell value is each link's IC reference,
 * with empty text and no image. setModelData must get a list before getTableItems or setValue is
 * called, because both use it directly. setValue writes a new reference into the link at the given
 * row and then tells listeners through a ConnectorIcLink property event.
 */
package com.alvilin.client.ae.forms.report.helpers;

import com.alvilin.client.ae.widgets.complex.TWTableModel;
import com.alvilin.client.persistence.ReportDatasourceICLink;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.List;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ColumnWeightData;
import org.eclipse.swt.graphics.Image;

public class IntegrationDefinitionTableModel implements TWTableModel {

    private static final String[] COLUMN_ARRAY = new String[] {"Name"};

    /**
     * The property name used for every event this model fires.
     */
    private static final String PROPERTY_IC_REF = "ConnectorIcLink";

    /**
     * Kept as the caller's list, not a copy, so setValue changes the caller's link objects.
     */
    private List connectors;

    private PropertyChangeSupport beanSupport = new PropertyChangeSupport(this);


    public void setModelData(Object modelData) {
        this.connectors = (List) modelData;
    }

    public Object[] getTableItems() {
        return this.connectors.toArray();
    }

    public String[] getColumns() {
        return COLUMN_ARRAY;
    }

    public Image getColumnIcon(int columnNumber) {
        return null;
    }

    public Object getColumnWidth(int columnIndex) {
        // Weight 1 with one column lets that column take all the available width.
        return new ColumnWeightData(1);
    }

    public CellEditor getColumnEditor(int columnNumber) {
        return null;
    }

    public String getText(Object element, int columnNumber) {
        return "";
    }

    public Object getValue(Object element, int columnNumber) {
        // The value is the raw reference, so an editor sees the Reference object and not a name.
        return ((ReportDatasourceICLink) element).getIcRef();
    }

    public void setValue(int row, int columnNumber, Object value) {
        // The row index is used directly against the list, so a row outside it throws
        // IndexOutOfBoundsException.
        ReportDatasourceICLink link = (ReportDatasourceICLink) this.connectors.get(row);
        Reference<POType.IC> oldIcReference = link.getIcRef();
        // POType.IC.cast turns the untyped Reference into an IC reference before it is stored on
        // the link.
        link.setIcRef(POType.IC.cast((Reference) value));
        // If the old and new references are equal and non-null, PropertyChangeSupport sends no
        // event.
        beanSupport.firePropertyChange(PROPERTY_IC_REF, oldIcReference, value);
    }

    public Image getImage(Object element, int columnNumber) {
        return null;
    }

    public void addPropertyChangeListener(PropertyChangeListener listener) {
        beanSupport.addPropertyChangeListener(listener);
    }

    public void removePropertyChangeListener(PropertyChangeListener listener) {
        beanSupport.removePropertyChangeListener(listener);
    }//end removePropertyChangeListener
}
