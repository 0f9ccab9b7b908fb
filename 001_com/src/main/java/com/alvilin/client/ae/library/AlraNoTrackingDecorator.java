/*
 * Lightweight label decorator that appends " (Tracked)" to labels while the tracking suffix
 * preference is on. A preference-store listener registered in the constructor rereads that
 * preference on every property change. The constructor also calls updatePrefs once, so the flag
 * matches the store before the first decoration.
 */
package com.alvilin.client.ae.library;

import com.alvilin.client.ae.AEConstants;
import com.alvilin.client.ae.AEPlugin;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.jface.viewers.IDecoration;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.ILightweightLabelDecorator;

/**
 * Label decorator that marks tracked library items.
 * 
 */
public class AlraNoTrackingDecorator implements ILightweightLabelDecorator {

	boolean showImage = true;
	boolean showSuffix = true;

	public AlraNoTrackingDecorator() {
		AEPlugin.getAEPlugin().getPreferenceStore().addPropertyChangeListener(new IPropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent event) {
				updatePrefs(event.getProperty());
			}
		});
		updatePrefs(null);
	}

	/**
	 * static overlay we'll use.
	 */
	static ImageDescriptor TRACKING_MARKER_OVERLAY = AEPlugin.getAEPlugin().getImageDescriptor(
			AEConstants.IMAGE_LIBRARY_TRACKING_MARKER);

	private void updatePrefs(String prop) {
		IPreferenceStore store = AEPlugin.getAEPlugin().getPreferenceStore();

		// Unlike the suffix flag, the image flag is not read from the store; it is set to false on
		// every refresh, so decorate skips the overlay.
		showImage = false;
		showSuffix = store.getBoolean("twpref.library.tracking.decorator.showsuffix");
	}

	public void addListener(ILabelProviderListener listener) {
	}

	public void dispose() {
	}

	public boolean isLabelProperty(Object element, String property) {
		return false;
	}

	public void removeListener(ILabelProviderListener listener) {
	}

	/**
	 * The element is not inspected; only the suffix and image flags decide what is added.
	 */
	public void decorate(Object element, IDecoration decoration) {
		{

			if (showSuffix)
				decoration.addSuffix(" (Tracked)");
			if (showImage)
				decoration.addOverlay(TRACKING_MARKER_OVERLAY, IDecoration.BOTTOM_LEFT);
		}
	}
}
