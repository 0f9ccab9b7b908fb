/*
 * Presents one TWResourceBundle as a workbench element, labelled with the bundle's locale text and
 * shown with the locale icon from the i18n plugin. It answers only IWorkbenchAdapter lookups, with
 * itself, and reports no elements, children or parent, so viewers show it as a leaf.
 */
package com.alvilin.client.ae.forms.model.adapters;

import com.alvilin.client.ae.forms.bpd.model.adapters.AbstractBPDWorkbenchAdapter;
import com.alvilin.client.ae.i18n.I18NConstants;
import com.alvilin.client.ae.i18n.I18NPlugin;
import com.alvilin.client.persistence.TWResourceBundle;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.model.IWorkbenchAdapter;

public class ResourceBundleAdapter extends AbstractBPDWorkbenchAdapter implements IAdaptable {

    TWResourceBundle bundle;
    ImageDescriptor localeImage;

    public ResourceBundleAdapter(TWResourceBundle model) {
        super();
        this.bundle = model;
    }

    public ImageDescriptor getImageDescriptor(Object object) {
        // The descriptor is fetched on the first call and reused by this adapter afterwards.
        if (localeImage == null) {
            localeImage = I18NPlugin.getPlugin().getImageDescriptor(I18NConstants.IMAGE_RESOURCE_BUNDLE_LOCALE_16);
        }
        
        return localeImage;
    }

    public String getLabel(Object o) {
        // The argument is ignored and the label comes from the wrapped bundle, so a bundle for
        // Swiss German shows as de_CH.
        return bundle.getLocale().toString();
    }

    public Object getAdapter(Class adapter) {
        if (adapter == IWorkbenchAdapter.class)
            return this;
        return null;
    }

    public Object[] getElements(Object inputElement) {
        return null;
    }

    public Object[] getChildren(Object o) {
        return null;
    }

    public Object getParent(Object o) {
        return null;
    }
}
