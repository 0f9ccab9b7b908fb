/*
 * Lightweight label decorator that marks every element it decorates as read-only, adding a "
 * (read-only)" suffix, a bottom-left overlay image and a foreground colour, each governed by
 * plugin preferences. The constructor registers a preference-store listener and then reads the
 * current values, so the flags and colour are refreshed whenever any preference changes. The
 * colour is a static field shared by every instance, and it is replaced, with the old one
 * disposed, when its preference changes.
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
import org.eclipse.swt.graphics.Color;
import org.eclipse.ui.themes.ColorUtil;

public class AlraNoRODecorator implements ILightweightLabelDecorator {

	boolean showImage = true;
	boolean showSuffix = true;
	/**
	 * Initial colour, held until the constructor's first updatePrefs call replaces it with the
	 * colour from the preference store.
	 */
	static Color fgColor = new Color(null, 50, 50, 50);

	public AlraNoRODecorator() {
		AEPlugin.getAEPlugin().getPreferenceStore().addPropertyChangeListener(new IPropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent event) {
				updatePrefs(event.getProperty());
			}
		});
		// Passing null makes updatePrefs read the colour now as well, instead of waiting for a
		// later change event.
		updatePrefs(null);
	}

	/**
	 * static overlay we'll use.
	 */
	static ImageDescriptor READ_ONLY_OVERLAY = AEPlugin.getAEPlugin().getImageDescriptor(
			AEConstants.IMAGE_LIBRARY_READ_ONLY_MARKER);

	private void updatePrefs(String prop) {
		IPreferenceStore store = AEPlugin.getAEPlugin().getPreferenceStore();

		showImage = store.getBoolean("twpref.library.decorator.showimage");
		showSuffix = store.getBoolean("twpref.library.decorator.showsuffix");
		// Any property change rereads both flags, but the colour is rebuilt only at startup or
		// when its own key changed, so unrelated events do not create a new Color.
		if (prop == null || prop.equals("twpref.library.decorator.fgcolor")) {
			// update if nothing is set or if this pref changed
			fgColor.dispose();
			fgColor = new Color(null, ColorUtil.getColorValue(store
					.getString("twpref.library.decorator.fgcolor")));
		}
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
	 * The element itself is not examined; only the two flags and the shared colour decide the
	 * decoration.
	 */
	public void decorate(Object element, IDecoration decoration) {
		{

			if (showSuffix)
				decoration.addSuffix(" (read-only)");
			if (showImage)
				decoration.addOverlay(READ_ONLY_OVERLAY, IDecoration.BOTTOM_LEFT);

			decoration.setForegroundColor(fgColor);
		}
	}
}
