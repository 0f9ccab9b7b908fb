/*
 * Marks error nodes in the execution status view by appending a localized suffix to the label and
 * placing an error marker icon in the top-left corner. The suffix, which begins with a space, and
 * the icon are built once in static fields when the class loads. The message bundle and the plugin
 * must therefore be available at that point.
 */
package com.alvilin.client.ae.forms.bpd.monitoring.views;

import com.alvilin.client.ae.AEConstants;
import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.I18nMessages;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.IDecoration;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.ILightweightLabelDecorator;

/**
 * Decorator for error nodes in Execution Status view.
 */
public class ExecutionStatusErrorDecorator implements ILightweightLabelDecorator {

    private static final I18nMessages messages = I18nMessages.getI18nMessages("com.alvilin.client.ae.forms.bpd.monitoring.views.messages");

    private static final String ERROR_SUFFIX = " " + messages.getString("ExecutionStatusErrorDecorator_errorSuffix");
    private static ImageDescriptor ERROR_MARKER_OVERLAY =
            AEPlugin.getAEPlugin().getImageDescriptor(AEConstants.IMAGE_ERROR_MARKER);

    public void decorate(Object element, IDecoration decoration) {
        // There is no type check, so every element passed in gets the same suffix and overlay.
        decoration.addSuffix(ERROR_SUFFIX);
        decoration.addOverlay(ERROR_MARKER_OVERLAY, IDecoration.TOP_LEFT);
    }

    public void dispose() {
    }

    public boolean isLabelProperty(Object element, String property) {
        return false;
    }

    public void addListener(ILabelProviderListener listener) {
    }

    public void removeListener(ILabelProviderListener listener) {
    }

}
