/*
 * Provides a property editor whose input is a single-line JavaScript source widget inside a
 * bordered composite, keeping the widget's document text in step with the stored value.
 * createEditorWidget builds the widget, reads the canBeEmpty and defaultRequiredText settings, and
 * wires document, selection and focus listeners that start editing on focused typing and end it on
 * focus loss. setValue pushes a value into the document, and updateValue reads the document back,
 * first filling in required text when the field may not be empty.
 */
package com.alvilin.client.ae.widgets.propertyeditors.common;

import com.gartaro.jseditor.JSDocument;
import com.gartaro.jseditor.widget.JSSourceViewerSingleLineWidget;
import com.gartaro.jseditor.widget.JSSourceViewerWidget;
import com.alvilin.client.ae.javascript.JavaScriptProtoHelper;
import com.alvilin.client.ae.widgets.TWOneFillLayout;
import com.alvilin.client.ae.widgets.propertyeditors.TextLabelPropertyEditor;
import com.alvilin.core.UniqueNameContext;
import com.alvilin.core.UniqueNameGenerator;

import java.util.Map;

import org.eclipse.jface.text.DocumentEvent;
import org.eclipse.jface.text.IDocumentListener;
import org.eclipse.jface.text.ITextOperationTarget;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.FocusListener;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;

/**
 * This widget provides a single-line JS source view widget for editing a property value.
 */
public class PointyHashPropertyEditor extends TextLabelPropertyEditor {

    JSSourceViewerWidget sourceWidget;
    Composite root;
    /**
     * Stays true unless the settings give canBeEmpty with a value other than "true".
     */
    boolean canBeEmpty = true;
    String defaultRequiredText;

    protected void createEditorWidget(Composite parent, Map settings) {
        root = toolkit.createComposite(parent, SWT.BORDER);

        GridData gd;
        if (parent.getLayout() instanceof TWOneFillLayout) {
            gd = new GridData(SWT.BEGINNING, GridData.CENTER, true, false, 1, 1);
        } else {
            gd = createEditorWidgetGridData(root, parent, settings);
        }

        root.setLayout(new FillLayout());

        createPointyHashExpressionModifier();

        // defaultRequiredText is read only when canBeEmpty is also present in the settings.
        if (settings.containsKey("canBeEmpty")) {
            canBeEmpty = settings.get("canBeEmpty").equals("true");
            if (settings.containsKey("defaultRequiredText")) {
                defaultRequiredText = (String)settings.get("defaultRequiredText");
            }
        }

        sourceWidget = new JSSourceViewerSingleLineWidget(root, SWT.BORDER);
        // Starts with an empty document; the following calls treat it as a JSDocument, so the
        // document created here must be one.
        sourceWidget.createDocument("");
        ((JSDocument)sourceWidget.getDocument()).setUseEmbededMode(true);
        JavaScriptProtoHelper.addBasicAlraNoProtos(((JSDocument)sourceWidget.getDocument()).getObjectModel());
        addLocalEditorJSCollections((JSDocument) sourceWidget.getDocument());
        root.setLayoutData(gd);

        sourceWidget.getDocument().addDocumentListener(new IDocumentListener() {

            public void documentAboutToBeChanged(DocumentEvent event) {
                // Only changes made while the text widget has focus start an edit, so document.set
                // calls from setValue or updateValue do not fire editing-started.
                if (sourceWidget.getStyledTextWidget().isFocusControl()) {
                    updateTextActions();
                    fireEditingStarted();
                }
            }

            public void documentChanged(DocumentEvent event) {
            }
        });

        sourceWidget.addSelectionChangedListener(new ISelectionChangedListener() {
            public void selectionChanged(SelectionChangedEvent event) {
                updateTextActions();
            }
        });

        sourceWidget.getStyledTextWidget().addFocusListener(new FocusListener() {

            public void focusGained(FocusEvent e) {
                registerActiveTextField(sourceWidget);
            }

            // Losing focus is what ends an edit that a focused change started.
            public void focusLost(FocusEvent e) {
                unregisterActiveTextField();
                fireEditingEnded();
            }
        });

        initVerificationForTextField(sourceWidget.getStyledText());

        // Set after the widget exists because the line height comes from it; gd is already the
        // root's layout data, so this height of one line plus two applies to it.
        gd.heightHint = sourceWidget.getStyledTextWidget().getLineHeight() + 2;
        editorWidget = root;
        addTextContextMenu(sourceWidget.getStyledTextWidget());
    }

    public void setValue(Object value) {
        // While the widget is absent or disposed the call does nothing, not even storing the
        // value.
        if (sourceWidget != null && sourceWidget.getControl() != null && !sourceWidget.getControl().isDisposed()) {
            this.value = value;
            if (value != null) {
                // Setting the document only when the text differs avoids document events for an
                // unchanged value; a non-null value must be a String because of the cast.
                if (sourceWidget.getDocument().get() == null || !value.equals(sourceWidget.getDocument().get())) {
                    sourceWidget.getDocument().set((String) value);
                }
            } else {
                sourceWidget.getDocument().set("");
            }
        }
    }

    @Override
    public void updateValue() {
        // With canBeEmpty false, an empty document is filled with defaultRequiredText, or else
        // with a name generated from getData(), which must then be a UniqueNameContext; the text
        // is selected so typing replaces it. For example, with defaultRequiredText "Untitled",
        // clearing the field and calling this reports "Untitled".
        if (!canBeEmpty && (sourceWidget.getDocument().get() == null || sourceWidget.getDocument().get().equals(""))) {
            if (defaultRequiredText != null) {
                sourceWidget.getDocument().set(defaultRequiredText);
            } else {
                sourceWidget.getDocument().set(UniqueNameGenerator.getInstance().generateUniqueName((UniqueNameContext) getData(), getData(), getPropertyName()));
            }
            sourceWidget.doOperation(ITextOperationTarget.SELECT_ALL);
        }
        // Reports the document text, including any text just filled in above.
        valueChanged(sourceWidget.getDocument().get());
    }

    protected void updateControls(boolean enabled, boolean readOnly) {
        super.updateControls(enabled, readOnly);
        if (sourceWidget != null && sourceWidget.getControl() != null && !sourceWidget.getControl().isDisposed()) {
            sourceWidget.setEnabled(enabled);
            sourceWidget.setEditable(!readOnly);
        }
    }

    public JSSourceViewerWidget getSourceWidget() {
        return sourceWidget;
    }

    /**
     * Returns null for a null value, the value itself for a String, and toString() for anything
     * else.
     */
    public String getStringValue() {
        Object value = getValue();
        if (value == null) {
            return null;
        }
        if (value instanceof String) {
            return (String) value;
        } else {
            return value.toString();
        }
    }
}
