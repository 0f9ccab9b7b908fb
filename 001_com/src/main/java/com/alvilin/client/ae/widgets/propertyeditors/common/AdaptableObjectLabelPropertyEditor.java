package com.alvilin.client.ae.widgets.propertyeditors.common;

import com.alvilin.client.ae.AEWorkbenchAdapterFactory;
import com.alvilin.client.ae.widgets.propertyeditors.LabelPropertyEditor;

import java.beans.PropertyChangeEvent;
import java.lang.reflect.InvocationTargetException;
import java.util.Map;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.forms.widgets.ImageHyperlink;
import org.eclipse.ui.model.IWorkbenchAdapter;

/**
 * Displays a reference to the passed in object.<br>
 * If the object is <code>null</code>, the shown image and text are left unchanged.<br>
 * Otherwise, it displays the image and text from this object's
 * {@link org.eclipse.ui.model.IWorkbenchAdapter}, or the object's string form if it has no adapter.
 */
public class AdaptableObjectLabelPropertyEditor extends LabelPropertyEditor {

    protected ImageHyperlink textWidget;

    /**
     * Holds the image created from the adapter's descriptor; this editor owns it and disposes it
     * when it is replaced or when the widget is disposed.
     */
    private Image currentImage = null;

    protected void createEditorWidget(Composite parent, Map settings) {

        // The "default" setting is read and defaulted to an empty string but is not applied to the
        // widget here.
        String def = (String) settings.get("default");
        if (def == null)
            def = "";

        textWidget = toolkit.createImageHyperlink(parent, SWT.NONE);

        // editorWidget is still unassigned at this point, so the grid data is built before the
        // hyperlink becomes the editor widget.
        GridData gd = createEditorWidgetGridData(editorWidget, parent, settings);
        gd.heightHint = 20;
        textWidget.setLayoutData(gd);
        editorWidget = textWidget;

        // dispose image if we create it
        textWidget.addDisposeListener(new DisposeListener() {

            // SWT images are not freed with their widget, so the last created image is released
            // here exactly once and the reference cleared.
            public void widgetDisposed(DisposeEvent e) {
                if (currentImage != null)
                    currentImage.dispose();
                currentImage = null;
            }
        });
    }

    public ImageHyperlink getTextWidget() {
        return textWidget;
    }

    /**
     * @see com.alvilin.client.ae.widgets.propertyeditors.PropertyEditor#setValue(java.lang.Object)
     */
    public void setValue(Object value) {
        super.setValue(value);

        // A null value leaves the previous text and image in place; only the layout below runs.
        if (value != null) {
            IWorkbenchAdapter adapter;

            // IAdaptable values supply their own adapter; other objects are looked up by class in
            // the shared factory.
            if (value instanceof IAdaptable)
                adapter = ((IAdaptable) value).getAdapter(IWorkbenchAdapter.class);
            else {
                adapter = AEWorkbenchAdapterFactory.getInstance().getWorkbenchAdapter(value.getClass());
            }

            // Without an adapter the image is left as it was and the early return skips the parent
            // layout.
            if (adapter == null) {
                // No adapter, so assume the text makes sense.
                textWidget.setText(value.toString());
                return;
            }

            ImageDescriptor id = adapter.getImageDescriptor(value);
            // A null descriptor keeps whatever image is already shown and only replaces the text;
            // a new image replaces the previous one, which is disposed.
            if (id != null) {
                if (currentImage != null)
                    currentImage.dispose();
                currentImage = id.createImage();
                textWidget.setImage(currentImage);
            }

            textWidget.setText(adapter.getLabel(value));
        }

        // Make certain that the button's size is adjusted to the label's new preferred size.
        if (!textWidget.isDisposed())
            textWidget.getParent().layout();
    }

    /**
     * @see com.alvilin.client.ae.widgets.propertyeditors.PropertyEditor#updateValue()
     */
    public void updateValue() {
        // Reports the displayed label text, not the original object, as the new value.
        valueChanged(textWidget.getText());
    }

    protected Object getPropertyValue() throws NoSuchMethodException, IllegalAccessException, InvocationTargetException {
        // The edited object itself is the value, which is why a property name cannot be set.
        return getData();
    }

    /**
     * Property change events never concern this editor, so just return false.
     */
    protected boolean isChangeToEditedProperty(PropertyChangeEvent evt) {
        return false;
    }

    public void setPropertyName(String propertyName) {
        // Always fails, since this editor shows the data object rather than one of its properties.
        throw new RuntimeException("AdabpableObjectLabelPropertyEditory does not support setPropertyName");
    }

}
