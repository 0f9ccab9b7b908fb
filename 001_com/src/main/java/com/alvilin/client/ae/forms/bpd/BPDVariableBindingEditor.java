/*
 * Property editor that shows a variable binding as an icon and a text label, with a Select button
 * and an optional Clear button. Select opens the active TWEditor's variable chooser with
 * bindingFilter and reports the chosen binding through valueChanged, with any trailing "[]"
 * removed. Clear reports an empty string. setValue stores the value in the base class and redraws
 * the labels, and updateControls enables the widgets from the enabled and read-only flags.
 * createEditorWidget must run before setValue, updateControls or updateValue, since they use the
 * widgets it creates.
 */
package com.alvilin.client.ae.forms.bpd;

import com.alvilin.client.ae.AEConstants;
import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.model.DragableBinding;
import com.alvilin.client.ae.widgets.TWEditor;
import com.alvilin.client.ae.widgets.propertyeditors.LabelPropertyEditor;

import java.util.Map;

import org.apache.log4j.Category;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.internal.Workbench;

public class BPDVariableBindingEditor extends LabelPropertyEditor
{
    private final static Category logger = Category.getInstance(BPDVariableBindingEditor.class);

    protected static final Image VARIABLE_IMAGE = AEPlugin.getAEPlugin().getImage(AEConstants.IMAGE_BPD_OUTLINE_PRIVATE_VARIABLE_16x16);
    private Button select;
    private Button clear;
    private Composite widget;
    private Label varImage;
    private Label varText;
    /**
     * Stays null unless set by the "bindingFilter" setting or setBindingFilter, and is passed as
     * is to the variable chooser.
     */
    private String bindingFilter = null;

    @SuppressWarnings("unchecked")
    protected void createEditorWidget(Composite parent, Map settings)
    {
        widget = toolkit.createComposite(parent);
        // editorWidget is the base class's field for the editor control; it refers to the same
        // composite.
        editorWidget = widget;
        editorWidget.setLayoutData(createEditorWidgetGridData(editorWidget, parent, settings));

        widget.setLayout(toolkit.createEditorGridLayout());

        varImage = toolkit.createLabel(widget, null);
        GridData gd = new GridData(GridData.FILL, GridData.CENTER, false, false, 1, 1);
        // Both labels get a 16-pixel height hint, the size of the 16x16 variable icon, so the row
        // keeps that height whether or not the icon is shown.
        gd.heightHint = 16;
        varImage.setLayoutData(gd);

        varText = toolkit.createLabel(widget, null);
        gd = new GridData(GridData.FILL, GridData.CENTER, true, false, 1, 1);
        varText.setFont(JFaceResources.getFont(JFaceResources.TEXT_FONT));
        gd.heightHint = 16;
        varText.setLayoutData(gd);

        Composite buttons = toolkit.createComposite(widget, SWT.NONE);
        buttons.setLayoutData(new GridData(GridData.END, GridData.CENTER, false, false, 1, 1));

        final FillLayout fl = new FillLayout();
        fl.spacing = 3;
        buttons.setLayout(fl);

        select = toolkit.createButton(buttons, "Select...", SWT.NONE);

        select.addSelectionListener(new SelectionAdapter()
        {
            public void widgetSelected(SelectionEvent e)
            {
                // The active editor is looked up when the button is clicked, not when the widget
                // is built; if it is not a TWEditor, the click does nothing.
                IEditorPart part = Workbench.getInstance().getActiveWorkbenchWindow().getActivePage().getActiveEditor();
                if (part instanceof TWEditor)
                {
                    TWEditor editor = (TWEditor) part;

                    DragableBinding data = editor.openAndSelectVariable(varText, bindingFilter);
                    // When no binding comes back, the value is left unchanged.
                    if (data != null)
                    {
                        String newValue = data.getBinding();
                        // A list binding such as "items[]" is reported as "items"; a binding
                        // without that suffix passes through unchanged.
                        if (newValue != null && newValue.endsWith("[]"))
                        {
                            newValue = newValue.substring(0, newValue.length() - 2);
                        }

                        valueChanged(newValue );
                    }
                }
            }
        });

        // This is read after the Select listener is added and still takes effect, because the
        // listener reads the field only when clicked.
        if (settings.containsKey("bindingFilter"))
        {
            bindingFilter = (String) settings.get("bindingFilter");
        }

        // Only the key's presence matters, so any value adds the Clear button; otherwise clear
        // stays null, which the null checks below rely on.
        if (settings.containsKey("clearButton"))
        {
            clear = toolkit.createButton(buttons, "Clear", SWT.NONE);

            clear.addSelectionListener(new SelectionAdapter()
            {
                public void widgetSelected(SelectionEvent e)
                {
                    valueChanged("");
                }
            });
        }
        widget.layout();
    }

    private void doSetValue(String value)
    {
        // If either label is already disposed, nothing is updated.
        if (!varImage.isDisposed() && !varText.isDisposed())
        {
            // Null and the empty string both count as unbound: the icon and text are cleared and
            // Clear is disabled.
            if (value == null || ("").equals(value))
            {
                varImage.setImage(null);
                varText.setText("");
                if (clear != null)
                {
                    clear.setEnabled(false);
                }
            }
            else
            {
                varImage.setImage(VARIABLE_IMAGE);
                varText.setText(value);
                if (clear != null)
                {
                    // Clear is enabled only while the editor is enabled and not read-only.
                    clear.setEnabled(isEnabled() && !isReadOnly());
                }
                widget.layout();
            }
        }
    }

    @Override
    public void setValue(Object value)
    {
        super.setValue(value);

        // The cast means only a String or null can be passed.
        doSetValue((String) value);
    }

    @Override
    protected void updateControls(boolean enabled, boolean readOnly)
    {
        if (!varImage.isDisposed())
        {
            varImage.setEnabled(enabled);
        }
        if (!varText.isDisposed())
        {
            varText.setEnabled(enabled);
        }
        if (!select.isDisposed())
        {
            select.setEnabled(enabled && !readOnly);
        }
        if (clear != null && !clear.isDisposed())
        {
            // Clear also needs a non-null value, which is held by the base class.
            clear.setEnabled(enabled && !readOnly && value != null);
        }
    }

    public void setBindingFilter(String bindingFilter)
    {
        this.bindingFilter = bindingFilter;
    }

    public void updateValue() {
        // Sends the label's current text as a change: the last binding shown, or empty text when
        // there is none.
        String newValue = varText.getText();
        valueChanged(newValue);
    }
}
