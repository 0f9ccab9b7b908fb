/*
 * Shows a parameter mapping read-only as a hyperlink. The link text is the mapping name, plus its
 * class name when the class reference resolves in the repository library, with "List of" for list
 * mappings. Clicking the link resolves the class again and opens its editor. The value comes
 * straight from getData, and setValue refreshes the label through updateData. updateValue is
 * empty, so this editor never reports edits, and every property change counts as relevant.
 */
package com.alvilin.client.ae.widgets.propertyeditors.bpd;

import com.alvilin.client.ae.forms.editor.TWEditorsRegistry;
import com.alvilin.client.ae.forms.model.ParameterMappingModel;
import com.alvilin.client.ae.library.model.TWLibraryItem;
import com.alvilin.client.ae.library.model.AlraNoLibraryModel;
import com.alvilin.client.ae.server.RepositoryServerNode;
import com.alvilin.client.ae.widgets.propertyeditors.LabelPropertyEditor;
import com.alvilin.client.persistence.common.POType;

import java.beans.PropertyChangeEvent;
import java.lang.reflect.InvocationTargetException;
import java.util.Map;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.forms.events.HyperlinkEvent;
import org.eclipse.ui.forms.events.IHyperlinkListener;
import org.eclipse.ui.forms.widgets.Hyperlink;

public class ProcessParameterLabelEditor extends LabelPropertyEditor {

    private Hyperlink libraryItem;
    private Composite widget;

    protected void createEditorWidget(final Composite parent, final Map settings) {
        // The composite stays as editorWidget and holds the hyperlink.
        widget = toolkit.getFormToolkit().createComposite(parent);

        editorWidget = widget;
        GridData gdeditor;
        editorWidget.setLayoutData(gdeditor = createEditorWidgetGridData(editorWidget, parent, settings));

        widget.setLayout(toolkit.createEditorGridLayout());

        // -1 is SWT.DEFAULT, so the editor takes its preferred width instead of a fixed hint.
        gdeditor.widthHint = -1;
        // "()" is a placeholder until setValue calls updateData.
        libraryItem = toolkit.createHyperlink(widget, "()", SWT.NONE);

        // The link spans three columns and is held to a fixed height of 16 pixels.
        final GridData gd = new GridData(GridData.FILL, GridData.CENTER, false, false, 3, 1);
        gd.heightHint = 16;
        libraryItem.setLayoutData(gd);

        libraryItem.addHyperlinkListener(new IHyperlinkListener() {
            public void linkEntered(HyperlinkEvent e) {
            }

            public void linkExited(HyperlinkEvent e) {
            }

            public void linkActivated(HyperlinkEvent e) {

                // The class is resolved at click time with the current versioning context. With no
                // class reference, or none found, the click does nothing.
                ParameterMappingModel<?, ?> mappingModel = (ParameterMappingModel<?, ?>) getValue();

                RepositoryServerNode rsn = AlraNoLibraryModel.getRepositoryServerNode();

                TWLibraryItem<POType.TWClass> klass = null;
                if (mappingModel.getClassRef() != null) {
                    klass = rsn.findLibraryItem(rsn.getLibraryVersioningContext(), mappingModel.getClassRef());
                }
                if (klass != null) {
                    TWEditorsRegistry.getInstance().showOpenOrOpenAlraNoItemEditor(klass);
                }
            }

        });

    }

    private void updateData() {
        ParameterMappingModel<?, ?> paramMapping = (ParameterMappingModel) getValue();
        if (paramMapping != null) {
            RepositoryServerNode rsn = AlraNoLibraryModel.getRepositoryServerNode();

            TWLibraryItem<POType.TWClass> klass = null;
            if (paramMapping.getClassRef() != null) {
                klass = rsn.findLibraryItem(rsn.getLibraryVersioningContext(), paramMapping.getClassRef());
            }
            String text = paramMapping.getName();
            String tooltip = null;

            if (klass != null) {
                // For a mapping "customer" of class "Customer", this gives "customer (List of
                // Customer)" for lists and "customer (Customer)" otherwise.
                if (paramMapping.isList()) {
                    text = text + " (List of " + klass.getName() + ")";
                } else {
                    text = text + " (" + klass.getName() + ")";
                }
            }
            // Text over 23 characters is cut to 20 plus "...", and the full text moves to the
            // tooltip. "customer (List of Customer)" (27 chars) becomes "customer (List of Cu...".
            // Shorter text sets a null tooltip, which clears any earlier one.
            if (text.length() > 23) {
                tooltip = text;
                text = text.substring(0, 20) + "...";
            }
            libraryItem.setText(text);
            libraryItem.setToolTipText(tooltip);
            // The label width changes with the text, so both this composite and its parent are
            // laid out again.
            widget.layout();
            widget.getParent().layout();
        }

    }

    public void updateValue() {

    }

    public void setValue(Object value) {
        super.setValue(value);
        updateData();
    }


    protected void updateControls(boolean enabled, boolean readOnly) {
        // The read-only flag is ignored and the superclass is not called, so only the enabled
        // state affects the link.
        libraryItem.setEnabled(enabled);
        widget.setEnabled(enabled);
    }

    protected Object getPropertyValue() throws NoSuchMethodException, IllegalAccessException, InvocationTargetException {
        return getData();
    }

    protected boolean isChangeToEditedProperty(PropertyChangeEvent evt) {
        return true;
    }

    public void setPropertyName(String propertyName) {
        throw new RuntimeException("ProcessParameterLabelEditor does not support \"propertyName\" attribute.");
    }
}
