/*
 * Step widget whose name label is wrapped at 85 instead of the base widget's 58, and which asks
 * for the text to be centered vertically.
 */
package com.alvilin.client.ae.sm.forms.service.view;

import com.alvilin.client.ae.sm.forms.service.controller.ServiceItemEditPart;

import org.eclipse.draw2d.PositionConstants;
import org.eclipse.swt.graphics.Image;

/**
 * Visual representation of a service step
 */
public class ServiceItemStepWidget extends ServiceItemWidget {

    public ServiceItemStepWidget(ServiceItemEditPart part, Image img) {
        super(part, img);
	}

	/**
	 * Displays a formatted label for the Widget
	 */
	@Override
	public void setName(String text) {
		// A null name is ignored and the current label text stays.
		if (text != null) {
			getNameLabel().setText(formatTextForLabel(text, 85));
			getNameLabel().setTextAlignment(PositionConstants.CENTER);
		}
	}

	protected boolean doVerticalCenterText() {
		return true;
	}
}
