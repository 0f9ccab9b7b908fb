/*
 * Keeps a list of validation errors and paints one 16x16 icon for them. addError and
 * cleanValidation change the list and ask for a redraw, and paintControl then rebuilds the tooltip
 * from every message. It picks the error icon if any entry has type 3, and the warning icon
 * otherwise.
 */
package com.alvilin.client.ae.widgets;

import com.alvilin.client.ae.AEConstants;
import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.persistence.common.ValidationError;

import java.util.ArrayList;
import java.util.Iterator;

import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Composite;

/**
 * Shows a warning or error icon, with the validation messages as tooltip text,
 * when a validation check found problems in an item.
 */
public class LabelPropertyModifierCanvas extends Canvas implements PaintListener {

	private static final Image IMAGE_ERROR = AEPlugin.getAEPlugin().getImage( AEConstants.IMAGE_VALIDATION_ERROR_16x16);
	private static final Image IMAGE_WARNING = AEPlugin.getAEPlugin().getImage( AEConstants.IMAGE_VALIDATION_WARNING_16x16);

	public ArrayList errors = new ArrayList();

	public LabelPropertyModifierCanvas (Composite parent, int style) {
		super(parent, style);
		setBounds(0, 0, 16, 16);
		addPaintListener(this);
	}

	public void cleanValidation() {
		this.errors.clear();
		this.redraw();
	}

	public void addError(ValidationError error) {
		this.errors.add(error);
		this.redraw();
	}

	public void paintControl(PaintEvent e) {
		GC gc = e.gc;

		// An empty list returns before the tooltip is set, so nothing is drawn.
		if (this.errors.size() == 0)
			return;
		
		int level = 0;
		StringBuffer tooltip = new StringBuffer();
		Iterator iter = this.errors.iterator();
		while (iter.hasNext()) {
			ValidationError error = (ValidationError) iter.next();
			// error type 3 marks an error; anything else is shown as a warning
			if (error.getErrorType() == 3) {
				level = 1;
			}
			tooltip.append(error.getMessage());
			if (iter.hasNext()) {
				tooltip.append("\n");
			}
		}

		// Centres the icon vertically, up to a 3 pixel offset. For example, a height of 20 leaves
		// 4 spare pixels, so y is 2; a height of 30 leaves 14, so y is 3.
		int h = this.getBounds().height;
		int y = 0;
		if (h > 16) {
			h = h - 16;
			if (h > 6) y = 3;
			else y = h / 2;
		}	

		this.setToolTipText(tooltip.toString());
		if (level == 0) {
			gc.drawImage(IMAGE_WARNING, 0, y);
		} else {
			gc.drawImage(IMAGE_ERROR, 0, y);
		}


	}


}
