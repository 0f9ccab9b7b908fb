/*
 * Displays an image supplied by a subclass in a label and owns its lifetime. Whenever the shown
 * image is replaced or the label is disposed, the outgoing image goes through disposeImage. The
 * property value only decides whether an image is shown at all, since the image itself always
 * comes from getImage.
 */
package com.alvilin.client.ae.widgets.propertyeditors.common;

import com.alvilin.client.ae.widgets.propertyeditors.LabelPropertyEditor;

import java.util.Map;

import org.eclipse.draw2d.ColorConstants;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;

public abstract class ImageDisplayPropertyEditor extends LabelPropertyEditor {

    private Label imageLabel;

    protected void createEditorWidget(Composite parent, Map settings) {
        imageLabel = toolkit.createLabel(parent, "");
        editorWidget = imageLabel;
        imageLabel.setBackground(ColorConstants.gray);
        imageLabel.setForeground(ColorConstants.red);

        // Fetches the first image at creation, before any value is set.
        imageLabel.setImage(getImage());

        imageLabel.addDisposeListener(new DisposeListener() {
            public void widgetDisposed(DisposeEvent disposeEvent) {
                // Releases whatever image is showing when the label goes away.
                Image image = imageLabel.getImage();
                if (image != null) {
                    disposeImage(image);
                }
            }
        });

    }

    public void updateImage() {
        replaceImage(imageLabel, getImage());
        // Re-lays out only the label, so a new image of a different size gets room.
        imageLabel.getShell().layout(new Control[]{imageLabel});
    }

    public void setValue(Object value) {
        super.setValue(value);
        if (!editorWidget.isDisposed()) {
            // Null clears the image, and the old one is disposed; any non-null value shows a
            // freshly fetched image, whatever the value holds.
            if (value == null) {
                replaceImage((Label)editorWidget, null);
            } else {
                replaceImage((Label)editorWidget, getImage());
            }
        }
    }

    private void replaceImage(Label label, Image image) {
        Image oldImage = label.getImage();
        label.setImage(image);
        // Disposes the old image only if it differs from the new one, so a getImage that returns
        // the same cached image each time leaves it alive.
        if (oldImage != null && oldImage != image) {
            disposeImage(oldImage);
        }
    }

    /**
     * The editor is display-only and has no value to push back.
     */
    public void updateValue() {
    }

    protected abstract Image getImage();

    /**
     * Protected so subclasses whose images are shared can override it and keep them alive.
     */
    protected void disposeImage(Image image) {
        image.dispose();
    }

}
