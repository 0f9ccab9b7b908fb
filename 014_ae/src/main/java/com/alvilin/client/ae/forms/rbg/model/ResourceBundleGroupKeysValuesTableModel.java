/*
 * A two-column table model that shows values across a resource bundle group, driven by the
 * selection and value mode in an RBGEditorStateModel. When a bundle is selected, the rows are keys
 * and the Value column shows that bundle's text for each key. When a key is selected, the rows are
 * bundles and the column shows each bundle's text for that key. getTableItems records the
 * selection in currentBundle or currentKey and the rows in items, which getText, getLocalValue,
 * the color methods and getNextObject read afterwards, so it must run first.
 */
package com.alvilin.client.ae.forms.rbg.model;

import com.alvilin.client.ae.forms.rbg.RBGEditorStateModel;
import com.alvilin.client.ae.forms.rbg.adapters.KeyLabelProviderUtils;
import com.alvilin.client.ae.forms.rbg.adapters.LocaleLabelProviderUtils;
import com.alvilin.client.ae.widgets.complex.TWTableModel;
import com.alvilin.client.persistence.TWResourceBundle;
import com.alvilin.client.persistence.TWResourceBundleKey;
import com.alvilin.core.StringUtilities;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ColumnWeightData;
import org.eclipse.jface.viewers.ITableColorProvider;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Display;

public class ResourceBundleGroupKeysValuesTableModel implements TWTableModel, PropertyChangeListener, ITableColorProvider {
    private static final Logger logger = Logger.getLogger(ResourceBundleGroupKeysValuesTableModel.class);

	/**
	 * Gray foreground used for rows that have no locally defined value.
	 */
	private static final Color UNDEFINED_COLOR = new Color(null, 100, 100,
			100);
	private static final Color UNDEFINED_COLOR_BG = Display.getDefault()
			.getSystemColor(SWT.COLOR_WIDGET_LIGHT_SHADOW);

	private static final String[] columns = new String[] { "Key", "Value" };

	private Object inputElement;

	private RBGEditorStateModel stateModel;
	private TWResourceBundleKey currentKey;
	private TWResourceBundle currentBundle;
    
    public void setStateModel(RBGEditorStateModel stateModel) {
		this.stateModel = stateModel;
	}

	
	/**
	 * Rows from the most recent getTableItems call, read by getNextObject. Null until that first
	 * call.
	 */
	List items = null;

	public Object[] getTableItems() {
    	
    	// With no state model, or with a selection that is neither a bundle nor a key, the table
    	// is empty and items is reset to an empty list.
    	if (stateModel != null) {
	        
    		if (stateModel.getSelectedItem() instanceof TWResourceBundle) {
    			currentBundle = (TWResourceBundle) stateModel.getSelectedItem();
    			
    			// The value mode must be non-null. "allKeys" lists every root-bundle key,
    			// "definedKeys" lists only the keys this bundle defines, and any other mode lists
    			// the root keys this bundle lacks.
    			if (stateModel.getValueMode().equals("allKeys")) {
    				items = currentBundle.getParent().getRootBundle().getResourceBundleKeys();
    				return items.toArray();
    			} else if (stateModel.getValueMode().equals("definedKeys")) {
    				items = currentBundle.getResourceBundleKeys();
    				return items.toArray();
    			} else {
    				// keys of the root bundle that this bundle does not define
    				ArrayList l = new ArrayList();
    				for (Iterator iter = currentBundle.getParent().getRootBundle().getResourceBundleKeys().iterator(); iter
							.hasNext();) {
						TWResourceBundleKey rb = (TWResourceBundleKey) iter.next();
						// Membership is checked by key string in the bundle's key map. For
						// example, if the root has "a" and "b" and the bundle defines only "a",
						// the list is ["b"].
						if (!currentBundle.getBundleKeys().containsKey(rb.getKey())) {
							l.add(rb);
						}
					}
					items = l;
					return l.toArray();
    			}    			
    			
    		} else if (stateModel.getSelectedItem() instanceof TWResourceBundleKey) {
    			currentKey = (TWResourceBundleKey) stateModel.getSelectedItem();
    			// The key's parent's parent supplies every bundle in the group, filtered by
    			// cleanBundleList under the same value mode.
    			items = cleanBundleList(currentKey.getParent().getParent().getResourceBundles());
    			return items.toArray();
    		}
    	}
    	
    	items = new ArrayList();
    	return new Object[0];
        
    }
	
	/**
	 * Returns the row after current in the last listed rows. For example, with items [k1, k2, k3],
	 * k2 gives k3, while k3, an unknown object or a null list gives null.
	 */
	public Object getNextObject(Object current) {
		Object next = null;
		if (items != null) {
			int idx = items.indexOf(current);
			if (idx >= 0 && idx + 1 < items.size()) {
				next = items.get(idx + 1);
			}
		}
		
		return next;
	}


	/**
	 * Applies the value mode from the bundle side. "allKeys" returns the given list itself, and
	 * the other modes keep the bundles that do, or do not, define currentKey, which must already
	 * be set.
	 */
	private List cleanBundleList(List resourceBundles) {
		if (stateModel.getValueMode().equals("allKeys")) {
			return resourceBundles;
		} else if (stateModel.getValueMode().equals("definedKeys")) {
			ArrayList l = new ArrayList();
			for (Iterator iter = resourceBundles.iterator(); iter.hasNext();) {
				TWResourceBundle rb = (TWResourceBundle) iter.next();
				if (rb.getBundleKeys().containsKey(currentKey.getKey())) {
					l.add(rb);
				}
			}
			return l;
		} else {
			ArrayList l = new ArrayList();
			for (Iterator iter = resourceBundles.iterator(); iter.hasNext();) {
				TWResourceBundle rb = (TWResourceBundle) iter.next();
				if (!rb.getBundleKeys().containsKey(currentKey.getKey())) {
					l.add(rb);
				}
			}
			return l;
		}
	}
	
    public String[] getColumns() {
        return columns;
    }
    
    public Image getColumnIcon(int column) { return null; }
    
    public Object getColumnWidth(int column) { return new ColumnWeightData(100, 70, true); }
    
    public CellEditor getColumnEditor(int column) { return null; }
    
    
    /**
     * Returns the value defined directly in the current bundle (for key rows) or in the row's own
     * bundle (for bundle rows), or null if it is not defined there. The color methods use this
     * null to grey out a row.
     */
    public String getLocalValue(Object item) {
        if (item instanceof TWResourceBundleKey) {
        	TWResourceBundleKey key = (TWResourceBundleKey)item;
        	// look the key up in the current bundle
        	TWResourceBundleKey localKey = currentBundle.getBundleKeys().get(key.getKey());
        	if (localKey != null)
        		return localKey.getValue();
        } else if (item instanceof TWResourceBundle) {
        	TWResourceBundle bundle = (TWResourceBundle)item;
        	TWResourceBundleKey key = bundle.getBundleKeys().get(currentKey.getKey());
        	if (key != null)
        		return key.getValue();
        }
        return null;
    	
    }

	public String getText(Object item, int column) {
		
		String result = "";

		// The Value column prefers the local value. Otherwise it falls back to the bundle's
		// getMessage lookup for the same key.
		if (column == 1) {
			String value = getLocalValue(item);
			if (value != null) {
				result = value;
			} else {
				if (item instanceof TWResourceBundleKey) {
					result = currentBundle.getMessage(((TWResourceBundleKey)item).getKey());
				} else {
					result = ((TWResourceBundle)item).getMessage(currentKey.getKey());
				}
				
			}
		} else {
			// The first column labels the row by key name or by locale.
			if (item instanceof TWResourceBundleKey) {
				TWResourceBundleKey key = (TWResourceBundleKey) item;
				result = KeyLabelProviderUtils.getText(key);
			} else if (item instanceof TWResourceBundle) {
				TWResourceBundle bundle = (TWResourceBundle) item;
				result = LocaleLabelProviderUtils.getText(bundle);
			}

		}

		// Skipped when the getMessage fallback yields null. A CRLF pair becomes two spaces, so
		// "a\r\nb" is shown as "a  b".
		if (result != null) {
			// Cleanup the result from the text fields to remove enters
			result = StringUtilities.replaceString(result,"\n"," ",false);
			result = StringUtilities.replaceString(result,"\r"," ",false);
		}

		return result;
	}

    public Object getValue(Object item, int column) {
        return getText(item, column);
    }

    /**
     * Cells are read-only, so edits are dropped.
     */
    public void setValue(int row, int column, Object value) { }

    public Image getImage(Object item, int column) {
    	
    	// Icons appear only in the first column.
    	if (column != 0) return null;
    	
    	Image image = null;
		if (item instanceof TWResourceBundleKey) {
			TWResourceBundleKey key = (TWResourceBundleKey) item;
			image = KeyLabelProviderUtils.getImage(key);
		} else if (item instanceof TWResourceBundle) {
			TWResourceBundle bundle = (TWResourceBundle) item;
			image = LocaleLabelProviderUtils.getImage(bundle);
		}
		return image;
    }

    public void setModelData(Object inputElement) {
    	this.inputElement = inputElement;
    }
    

	public void addPropertyChangeListener(PropertyChangeListener newListener) { }
	public void removePropertyChangeListener(PropertyChangeListener newListener) { }

	public void propertyChange(PropertyChangeEvent evt) {
	}

	/**
	 * Applies to every column, so a whole row turns gray when its value is not defined locally.
	 */
	public Color getForeground(Object element, int columnIndex) {

		if (getLocalValue(element) == null)
			return UNDEFINED_COLOR;

		return null;
	}

	/**
	 * Uses the same local-value test as getForeground to give undefined rows a shaded background.
	 */
	public Color getBackground(Object element, int columnIndex) {

		if (getLocalValue(element) == null)
			return UNDEFINED_COLOR_BG;

		return null;
	}
	
	
	/**Get the value of property currentKey.
	 * @return currentKey
	 */
	public TWResourceBundleKey getCurrentKey() {
		return currentKey;
	}


	/**Get the value of property currentBundle.
	 * @return currentBundle
	 */
	public TWResourceBundle getCurrentBundle() {
		return currentBundle;
	}

}
