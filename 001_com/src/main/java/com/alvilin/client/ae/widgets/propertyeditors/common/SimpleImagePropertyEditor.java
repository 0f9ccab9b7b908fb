/*
 * Shows an image in a label. The string property value is used as the key for AEPlugin's image
 * lookup. A "default" setting is applied once when the widget is created. updateValue reports the
 * label's text, not the image key.
 */
package com.alvilin.client.ae.widgets.propertyeditors.common;

import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.widgets.propertyeditors.LabelPropertyEditor;

import java.util.Map;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

public class SimpleImagePropertyEditor extends LabelPropertyEditor {

    protected Label textWidget;

    @Override
    protected void createEditorWidget(Composite parent, Map settings) {
        String def = (String)settings.get("default");
        textWidget = toolkit.createLabel(parent, "", SWT.NONE);
        // Runs only after textWidget is assigned, because setValue uses it.
        if(def != null)
            setValue(def);
        textWidget.setLayoutData(new GridData(GridData.BEGINNING, GridData.CENTER, false, false, 1, 1));
        editorWidget = textWidget;
    }

    public void setValue(Object value) {
        super.setValue(value);

        // Non-null values must be Strings, or the cast throws. Null clears the image.
        if (value != null)
            this.textWidget.setImage(AEPlugin.getAEPlugin().getImage((String)value));
        else
            this.textWidget.setImage(null);
    }

    public void updateValue() {
        valueChanged(textWidget.getText());
    }

}
