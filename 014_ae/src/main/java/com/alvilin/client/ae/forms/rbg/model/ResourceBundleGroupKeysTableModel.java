/*
 * A read-only, single-column table model that lists the keys of a resource bundle group's root
 * bundle. Labels and icons come from KeyLabelProviderUtils. The group arrives through
 * setModelData, and the table stays empty until then. Cell edits and listener registration do
 * nothing.
 */
package com.alvilin.client.ae.forms.rbg.model;

import com.alvilin.client.ae.forms.rbg.adapters.KeyLabelProviderUtils;
import com.alvilin.client.ae.widgets.complex.TWTableModel;
import com.alvilin.client.persistence.TWResourceBundleGroup;
import com.alvilin.client.persistence.TWResourceBundleKey;

import java.beans.PropertyChangeListener;

import org.apache.log4j.Logger;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ColumnWeightData;
import org.eclipse.swt.graphics.Image;

public class ResourceBundleGroupKeysTableModel implements TWTableModel {
    private static final Logger logger = Logger.getLogger(ResourceBundleGroupKeysTableModel.class);

    private static final String[] columns = new String[] {"Key Name" };
    
    private TWResourceBundleGroup resourceBundleGroup;
    
    public Object[] getTableItems() {
		// Before setModelData supplies a group, this returns an empty array instead of failing.
		if (resourceBundleGroup == null) {
			if (logger.isDebugEnabled())
				logger.debug("resource bundles keys is null, returning empty item array");
			return new Object[0];
		}

		// Only the root bundle's keys are listed, so keys defined solely in other bundles do not
		// appear.
		return resourceBundleGroup.getRootBundle().getResourceBundleKeys().toArray();
    }
    
    public String[] getColumns() {
        return columns;
    }
    
    public Image getColumnIcon(int column) { return null; }
    
    /**
     * Weight 100, minimum width 70 pixels, resizable.
     */
    public Object getColumnWidth(int column) { return new ColumnWeightData(100, 70, true); }
    
    public CellEditor getColumnEditor(int column) { return null; }
    
    public String getText(Object item, int column) {
        // The column index is ignored. The cast requires every item to be a TWResourceBundleKey.
        return KeyLabelProviderUtils.getText((TWResourceBundleKey)item);
    }

    public Object getValue(Object item, int column) {
        return getText(item, column);
    }

    public void setValue(int row, int column, Object value) { }

    public Image getImage(Object item, int column) {
        return KeyLabelProviderUtils.getImage((TWResourceBundleKey)item);
    }

    /**
     * Null and non-group values are ignored, and the previously set group is kept.
     */
    public void setModelData(Object modelData) {
        if (modelData instanceof TWResourceBundleGroup)
            resourceBundleGroup = (TWResourceBundleGroup)modelData;
    }
    

	public void addPropertyChangeListener(PropertyChangeListener newListener) { }
	public void removePropertyChangeListener(PropertyChangeListener newListener) { }
}
