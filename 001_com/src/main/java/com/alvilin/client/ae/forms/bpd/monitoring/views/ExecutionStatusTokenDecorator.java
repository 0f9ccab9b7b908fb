/*
 * Marks token-holding nodes in the execution status view by adding the token ID to the label,
 * wrapped between two localized message parts, and putting a token marker icon in the top-left
 * corner. The message parts and the icon are loaded once, at class load.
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
 * Decorator for nodes holding a token in Execution Status view.
 */
public class ExecutionStatusTokenDecorator implements ILightweightLabelDecorator {

    private static final I18nMessages messages = I18nMessages.getI18nMessages("com.alvilin.client.ae.forms.bpd.monitoring.views.messages");

    private static final String TOKEN_SUFFIX_1 = " " + messages.getString("ExecutionStatusTokenDecorator_tokenSuffix1");
    private static final String TOKEN_SUFFIX_2 = messages.getString("ExecutionStatusTokenDecorator_tokenSuffix2");
    private static final ImageDescriptor TOKEN_MARKER_OVERLAY =
            AEPlugin.getAEPlugin().getImageDescriptor(AEConstants.IMAGE_TOKEN_MARKER);

    public void decorate(Object element, IDecoration decoration) {
        // The element must be a BPDInstanceDescriptorNodeAdapter with a non-null node. Otherwise
        // the cast throws ClassCastException, or the getTokenId call throws NullPointerException.
        // The suffix reads: a space, part one, the token ID, then part two; a null ID is
        // concatenated as the text "null".
        BPDInstanceDescriptorNodeAdapter adapter = (BPDInstanceDescriptorNodeAdapter) element;
        decoration.addSuffix(TOKEN_SUFFIX_1 + adapter.getNode().getTokenId() + TOKEN_SUFFIX_2);
        decoration.addOverlay(TOKEN_MARKER_OVERLAY, IDecoration.TOP_LEFT);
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
