/*
 * A property editor that puts a bordered text field and a "Select..." push button side by side in
 * one composite. The button opens a group picker, and a chosen group is written into the field as
 * "ROLE:" plus the group name and reported at once through valueChanged. createEditorWidget builds
 * the widgets through createWidget, then adds verification and a second focus listener. setValue
 * copies incoming values into the field, and updateControls ties editability and the button to the
 * read-only state.
 */
package com.alvilin.client.ae.widgets.propertyeditors.bpd;

import com.alvilin.client.ae.library.RolesViewerPopup;
import com.alvilin.client.ae.widgets.propertyeditors.TextLabelPropertyEditor;
import com.alvilin.client.persistence.UserGroup;

import java.util.Map;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.FocusListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Text;

public class ParticipantDefinitionEditor extends TextLabelPropertyEditor {

    protected Text textWidget;
    private Button selbutton;
    protected static final String EMPTY_STRING = "";
    private Composite layoutWidget;


    protected Control createWidget(Composite parent, Map settings) {
        // The composite starts out as both layoutWidget and editorWidget. editorWidget is
        // reassigned to the text field here and again in createEditorWidget, so after creation it
        // refers to the field, not the container.
        layoutWidget = (Composite) (editorWidget = toolkit.createComposite(parent));

        // Two columns keep the field and button on one row, and zero margins keep the pair flush
        // with the surrounding editor grid.
        GridLayout gl = new GridLayout(2, false);
        gl.marginWidth = 0;
        gl.marginHeight = 0;

        layoutWidget.setLayout(gl);
        layoutWidget.setLayoutData(createEditorWidgetGridData(layoutWidget, parent, settings));

        editorWidget = textWidget = toolkit.createText(layoutWidget, EMPTY_STRING, SWT.BORDER);
        // Only the text field grabs extra horizontal space, so the button keeps its preferred
        // width at the right.
        textWidget.setLayoutData(new GridData(GridData.FILL, GridData.CENTER, true, false));

        selbutton = toolkit.createButton(layoutWidget, "Select...", SWT.PUSH);
        selbutton.addSelectionListener(new SelectionListener() {
            public void widgetSelected(SelectionEvent e) {
                // Open the roles dialog to pick a group.
                RolesViewerPopup popup = new RolesViewerPopup(selbutton.getShell(), 0, 0, RolesViewerPopup.Type.Group);
                // A null result leaves both the field and the stored value untouched.
                UserGroup grp = (UserGroup) popup.openAndReturn((Control) e.widget);
                if (grp != null) {
                    // For a group named "Managers" the field reads "ROLE:Managers". Calling
                    // updateValue pushes it immediately instead of waiting for focus loss.
                    textWidget.setText("ROLE:" + grp.getName());
                    updateValue();
                }
            }

            public void widgetDefaultSelected(SelectionEvent e) {
            }
        });

        // While the field has focus it is registered as the active text field. Losing focus
        // unregisters it and ends the edit.
        textWidget.addFocusListener(new FocusListener() {

            public void focusGained(FocusEvent e) {
                registerActiveTextField(textWidget);
            }

            public void focusLost(FocusEvent e) {
                unregisterActiveTextField();
                fireEditingEnded();
            }

        });

        textWidget.addSelectionListener(new SelectionListener() {
            public void widgetSelected(SelectionEvent e) {
                updateTextActions();
            }

            public void widgetDefaultSelected(SelectionEvent e) {
            }
        });
        return layoutWidget;
    }

    protected void createEditorWidget(Composite parent, Map settings) {
        createWidget(parent, settings);
        initVerificationForTextField(textWidget);

        // This listener is added on top of the one from createWidget, so a focus loss reaches
        // fireEditingEnded through both listeners.
        textWidget.addFocusListener(new FocusListener() {
            public void focusGained(FocusEvent e) {
            }

            public void focusLost(FocusEvent e) {
                fireEditingEnded();
            }
        });
        editorWidget = textWidget;
    }


    public void setVisible(boolean visible) {
        super.setVisible(visible);
        // editorWidget points at the text field, so the container holding the field and the button
        // is shown or hidden here explicitly.
        layoutWidget.setVisible(visible);
    }

    public void setValue(Object value) {
        super.setValue(value);
        // Updates are skipped once the field is disposed. Text is only rewritten when it differs,
        // and null becomes the empty string. A non-null value must be a String or the cast fails.
        if (!textWidget.isDisposed()) {
            if (value != null) {
                if (!value.equals(textWidget.getText())) {
                    textWidget.setText((String) value);
                }
            } else {
                if (!EMPTY_STRING.equals(textWidget.getText())) {
                    textWidget.setText(EMPTY_STRING);
                }
            }
        }
    }

    public void updateValue() {
        valueChanged(textWidget.getText());
    }

    protected void updateControls(boolean enabled, boolean readOnly) {
        super.updateControls(enabled, readOnly);
        // In read-only mode the field stays enabled but not editable, while the button is enabled
        // only when the editor is enabled and not read-only.
        textWidget.setEditable(!readOnly);
        selbutton.setEnabled(enabled && !readOnly);
    }
}
