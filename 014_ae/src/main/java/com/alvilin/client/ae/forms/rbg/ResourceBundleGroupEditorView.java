package com.alvilin.client.ae.forms.rbg;

import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyView;
import com.alvilin.client.ae.forms.rbg.autogen.ResourceBundleGroupEditorViewAG;
import com.alvilin.client.ae.i18n.I18NConstants;
import com.alvilin.client.ae.i18n.I18NPlugin;
import com.alvilin.client.ae.widgets.complex.TWTable;
import com.alvilin.client.ae.widgets.complex.TWTree;
import com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.TableEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.TreeEditor;
import com.alvilin.client.persistence.TWResourceBundleGroup;
import com.alvilin.client.persistence.common.POType;

import java.beans.PropertyChangeEvent;

import org.apache.log4j.Category;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;

/**
 * View of the resource bundle group editor, built on the generated view widgets.
 */
public class ResourceBundleGroupEditorView extends ResourceBundleGroupEditorViewAG implements PropertyView {

	/**
	 * Logs property changes at debug level before the generated view handles them.
	 */
	Category logger = Category.getInstance(ResourceBundleGroupEditorView.class);

    private ResourceBundleGroupEditor controller;
	
	public ResourceBundleGroupEditorView(TWToolkit toolkit, ResourceBundleGroupEditor controller) {
		super(toolkit);
		this.controller = controller;
	}
	
	public TWPropertyEditor getKeysTable() {
		return super.getKeysTable();
	}

	public void propertyChange(PropertyChangeEvent evt) {
		if (logger.isDebugEnabled()) {
			// The message is built only when debug is on, so that string work is skipped
			// otherwise.
			logger.debug("propertyChange: " + evt.getPropertyName() + ", " + evt.getNewValue() + ", " + evt.getSource().getClass());
		}
		super.propertyChange(evt);
	}

	public void postInitGUI(Composite parent) {
	}

	/**
	 * Retrieves the <code>TWTree</code> inside of the locales <code>PropertyEditor</code>.
	 * @return The <code>TWTree</code> instance.
	 */
	public TWTree getLocalesTWTree() {
		// Assumes the locales editor is a TreeEditor; any other editor type causes a
		// ClassCastException here.
		return ((TreeEditor)this.getLocales()).getTWTree();
	}

	/**
	 * Retrieves the <code>TWTable</code> inside of the keys <code>PropertyEditor</code>.
	 * @return The <code>TWTable</code> instance.
	 */
	public TWTable getKeysTWTable() {
		// Assumes the keys editor is a TableEditor; any other editor type causes a
		// ClassCastException here.
		return ((TableEditor)this.getKeysTable()).getTWTable();
	}
	
    /**
     * Retrieves the <code>TWTable</code> inside of the key values <code>PropertyEditor</code>.
     * @return The <code>TWTable</code> instance.
     */
    public TWTable getKeysValuesTWTable() {
        // Assumes the key values editor is a TableEditor; any other editor type causes a
        // ClassCastException here.
        return ((TableEditor)this.getKeysValuesTable()).getTWTable();
    }
	
	protected void set_resourceBundleGroup(TWResourceBundleGroup resourceBundleGroup)
	{
		super.set_resourceBundleGroup(resourceBundleGroup);
	}
	
    /**
     * Returns the editor icon.
     */
    protected Image getEditorImage()
    {
        // The 32-pixel resource bundle group icon comes from the I18N plugin, while the editor
        // name comes from the AE plugin's display names.
        return I18NPlugin.getPlugin().getImage(I18NConstants.IMAGE_RESOURCE_BUNDLE_GROUP_32);
    }
    
    /**
     * Returns the editor name.
     */
    protected String getEditorName()
    {
        return AEPlugin.getAEPlugin().getAEResources().getDisplayName(POType.ResourceBundleGroup);
    }
}
