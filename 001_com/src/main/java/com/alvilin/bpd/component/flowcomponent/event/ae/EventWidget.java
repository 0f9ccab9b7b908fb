/*
 * Figure for an event: an icon at a fixed rectangle with a name label below it, which can be
 * switched once into an image-only mode used for attached events. EventAE calls showImageOnly,
 * after which the label is gone and setName does nothing. The widget also supplies port insets,
 * the size for attached figures and a token location shifted differently for attached and
 * unattached events.
 */
package com.alvilin.bpd.component.flowcomponent.event.ae;

import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.forms.bpd.view.FlowObjectWidget;

import org.apache.log4j.Category;
import org.eclipse.draw2d.PositionConstants;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Insets;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;

public class EventWidget extends FlowObjectWidget {
	private static final Category logger = Category.getInstance(
			EventWidget.class);

	private static final int IMAGE_TEXT_GAP = 10;

	private static final int BORDER_GAP = 3;

	private static final int ATTACHED_BORDER_GAP = 2;

	/**
	 * Returned by getPortsToImageInsets; in draw2d order top, left, bottom, right.
	 */
	private static final Insets PORTS_INSETS = new Insets(0, 2, 8, 12);
	private static final Color COLOR_BACKGROUND = new Color(null,100,100,100);	
	/**
	 * False until showImageOnly sets it; nothing resets it.
	 */
	private boolean isShowOnlyImage;

	public EventWidget(EventAE eventAE) {
		// The start image is only the initial icon; EventAE replaces it on refresh.
		this(eventAE, AEPlugin.getAEPlugin().getThemeImage(
				"bpd/start_event_25x25.gif"));
	}

	public EventWidget(EventAE eventAE, Image image) {
		super(eventAE, image);
		// position image
		getContentFigure().getLayoutManager().setConstraint(
				getIconFigure(), new Rectangle(BORDER_GAP, BORDER_GAP, 62, 25));
		getIconFigure().setPreferredSize(new Dimension(62, 25));
		if (!isShowOnlyImage) {
			// With icon height h, the label starts at y = 3 + h + 10 + 15, i.e. h + 28, and spans
			// the same 62-pixel width.
			getContentFigure().getLayoutManager().setConstraint(
					getNameLabel(),
					new Rectangle(0, BORDER_GAP + getIconFigure().getSize().height
							+ IMAGE_TEXT_GAP + 15, 62, -1));
		}
	}

	public void setName(String text) {
		if (!isShowOnlyImage) {
			getNameLabel().setText(formatTextForLabel(text, 58));
			getNameLabel().setTextAlignment(PositionConstants.CENTER);
			getNameLabel().setBackgroundColor(COLOR_BACKGROUND);
		}
	}

	protected Insets getPortsToImageInsets() {
		return PORTS_INSETS;
	}

	public void showImageOnly() {
		if (!isShowOnlyImage) {
			// Once the label is removed, the flag stops a second removal, and the icon box shrinks
			// to 29 by 29, matching getAttachedFlowObjectDimension.
			getContentFigure().remove(getNameLabel());
			isShowOnlyImage = true;
			getContentFigure().getLayoutManager().setConstraint(
					getIconFigure(), new Rectangle(BORDER_GAP, BORDER_GAP, 29, 29));
		}
	}

	/**
	 * For a flow object is should return a dimension to which the Attached Flow
	 * Object Widget will be set
	 */
	public Dimension getAttachedFlowObjectDimension() {
		return new Dimension(29, 29);
	}

	protected Point calculateTokenLocation() {
		Point result = super.calculateTokenLocation();
		// Unattached events move the token 10 right and 12 up, e.g. base (50,40) becomes (60,28);
		// attached events move it 4 left and 4 up.
		if (!getFlowObjectEditPart().isAttachedEvent()) {
			result.x = result.x  + 10; 
			result.y = result.y - 12;
		} else {
			result.x = result.x - 4;
			result.y = result.y - 4;
		}
        return result;
	}
}
