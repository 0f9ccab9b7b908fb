/*
 * Shows a model object as an image hyperlink; setValue takes the link text from the subclass's
 * getLinkText and installs a listener that passes that object to setDiagramSelection when the link
 * is activated. getValue returns the displayed text, not the object, while getPropertyValue
 * returns getData(). updateValue is empty, so nothing is reported back from this editor.
 */
package com.alvilin.client.ae.widgets.propertyeditors;

import com.alvilin.client.ae.AEConstants;
import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.persistence.common.TWModelObject;

import java.lang.reflect.InvocationTargetException;
import java.util.Map;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.forms.events.HyperlinkEvent;
import org.eclipse.ui.forms.events.IHyperlinkListener;
import org.eclipse.ui.forms.widgets.ImageHyperlink;

public abstract class AbstractLineLinkEditor extends LabelPropertyEditor {

	protected ImageHyperlink textWidget;

	/**
	 * Loaded once for the class from the plugin and shared by every instance.
	 */
	private static final Image image = AEPlugin.getAEPlugin().getImage(AEConstants.IMAGE_BPD_OUTLINE_LINE_16x16);

	private IHyperlinkListener linkListener;

	protected void createEditorWidget(Composite parent, Map settings) {
		textWidget = toolkit.createImageHyperlink(parent, 0);
		textWidget.setImage(image);
		GridData gd = new GridData(SWT.FILL, GridData.CENTER, false, false, 1, 1);
		// The 16-pixel height matches the 16x16 line image.
		gd.heightHint = 16;
		textWidget.setLayoutData(gd);
        editorWidget = textWidget;
	}

	public ImageHyperlink getTextWidget() {
		return textWidget;
	}

	protected Object getPropertyValue() throws NoSuchMethodException, IllegalAccessException, InvocationTargetException {
		return getData();
	}

	public void setValue(Object value) {
		super.setValue(value);
		// A null value leaves the previous text and listener in place, and only the relayout below
		// runs.
		if (value != null) {
			final TWModelObject modelObject = (TWModelObject)value;
			textWidget.setText(getLinkText(modelObject));
			// The listener for the previously shown object is replaced, so only the current object
			// is selected when the link is activated.
			if (linkListener != null) {
				textWidget.removeHyperlinkListener(linkListener);
			}
			linkListener = new IHyperlinkListener() {
				public void linkEntered(HyperlinkEvent e) {
				}
				public void linkExited(HyperlinkEvent e) {
				}
				public void linkActivated(HyperlinkEvent e) {
					setDiagramSelection(modelObject);
				}
			};
			textWidget.addHyperlinkListener(linkListener);
		}
		// The parent is laid out again because the new link text can change the widget's size.
		textWidget.getParent().layout();
	}

	protected abstract void setDiagramSelection(TWModelObject modelObject);

	protected abstract String getLinkText(TWModelObject modelObject);

	public Object getValue() {
		return textWidget.getText();
	}

	public void updateValue() {
	}
}
