/*
 * Shows a variable binding as an icon plus text, with a Select... button and, when the settings
 * ask for it, a Clear button, and reports edits through the inherited valueChanged.
 * createEditorWidget builds the controls and reads the settings. setExtraData must supply the
 * service editor before Select is pressed, because the button's listener calls it to open the
 * variable chooser. setValue stores the value in the superclass and then refreshes the label and
 * the Clear state. updateControls applies the enabled and read-only state to the labels and
 * buttons.
 */
package com.alvilin.client.ae.sm.forms.service.propertysheet.script.editors;

import com.alvilin.client.ae.AEConstants;
import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.model.DragableBinding;
import com.alvilin.client.ae.sm.forms.service.MPServiceEditor;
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

public class EmbeddedScriptVariableBindingEditor extends LabelPropertyEditor
{
    private static final Category logger = Category
            .getInstance(EmbeddedScriptVariableBindingEditor.class);
    /**
     * Loaded once, when the class is initialised, from the plugin, and shown beside any non-empty
     * binding.
     */
    final static Image VARIABLE_IMAGE = AEPlugin.getAEPlugin().getImage(
            AEConstants.IMAGE_BPD_OUTLINE_PRIVATE_VARIABLE_16x16);

    private Button select;

    private Button clear;

    private Composite widget;
    
    private Label varImage;

    private Label varText;
    
    private MPServiceEditor serviceEditor;
    /**
     * Prefix that Select strips from a chosen binding so the stored value is relative to it; null
     * means nothing is stripped.
     */
    private String parentBinding;   

    // Binding type to be filtered out of the variable chooser
    private String bindingFilter = null;  
    
    /**
     * The binding association editor.
     */
    protected void createEditorWidget(Composite parent, Map settings)
    {
        // The same composite is kept in widget for this class and in the inherited editorWidget
        // field, before its layout data is computed from it.
        widget = toolkit.createComposite(parent);
        editorWidget = widget;
        editorWidget.setLayoutData(createEditorWidgetGridData(editorWidget,
                parent, settings));
        widget.setLayout(toolkit.createEditorGridLayout());

        // Both labels get a 16 pixel height hint to match the 16x16 variable icon; only the text
        // label grabs spare horizontal space.
        varImage = toolkit.createLabel(widget, null);
        GridData gd = new GridData(GridData.FILL, GridData.CENTER, false, false, 1, 1);
        gd.heightHint = 16;
        varImage.setLayoutData(gd);
        varText = toolkit.createLabel(widget, null);
        gd = new GridData(GridData.FILL, GridData.CENTER, true, false, 1, 1);
        varText.setFont(JFaceResources.getFont(JFaceResources.TEXT_FONT));
        gd.heightHint = 16;
        varText.setLayoutData(gd);

        // The buttons sit in a right-aligned strip with 3 pixels between them, so the optional
        // Clear button lines up after Select.
        Composite buttons = toolkit.createComposite(widget, SWT.NONE);
        buttons
                .setLayoutData(new GridData(GridData.END, GridData.CENTER, false, false,
                        1, 1));
        FillLayout fl = new FillLayout();
        fl.spacing = 3;
        buttons.setLayout(fl);
        select = toolkit.createButton(buttons, "Select...", SWT.NONE);
        select.addSelectionListener(new SelectionAdapter()
        {
            public void widgetSelected(SelectionEvent e)
            {
                // bindingFilter and parentBinding are read when the button is clicked, so values
                // set after this listener is added still apply; a null result means nothing was
                // chosen and the value is left alone.
                DragableBinding binding = serviceEditor
                        .openAndSelectVariable(select, bindingFilter);
                if (binding != null)
                {
                    String selected = binding.getBinding();
                    if (parentBinding != null
                            && selected.startsWith(parentBinding)
                            && (selected.length() == parentBinding.length()
                                || !Character.isJavaIdentifierPart(
                                        selected.charAt(parentBinding.length()))))
                    {
                        selected = selected.substring(parentBinding.length());
                    }
                    valueChanged(selected);
                }
            }
        });
	//Here we are checking for the bindingFilter setting, if it is there, then we need to filter 
        if (settings.containsKey("bindingFilter"))
        {
            bindingFilter = (String)settings.get("bindingFilter");            
        }
        // Only the presence of the key matters; its value is never read.
        if (settings.containsKey("clearButton") )
        {
            clear = toolkit.createButton(buttons, "Clear", SWT.NONE);
            clear.addSelectionListener(new SelectionAdapter()
            {
                public void widgetSelected(SelectionEvent e)
                {
                    // Clearing reports an empty string, which doSetValue shows as no icon and no
                    // text.
                    valueChanged("");
                }
            });
        }
        widget.layout();
    }

    private void doSetValue(String value)
    {
        // Does nothing once either label is disposed, so a value set after the controls are gone
        // is not shown.
        if (!varImage.isDisposed() && !varText.isDisposed())
        {
            // Null and empty are treated alike: no icon, no text, and Clear disabled because there
            // is nothing to clear.
            if (value == null || value.equals(""))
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
                    // Clear is enabled only when the editor is enabled and not read-only.
                    clear.setEnabled(isEnabled() && !isReadOnly());
                }
                widget.layout();
            }
        }
    }

    public void setValue(Object value)
    {
        super.setValue(value);
        // The cast requires a String or null; any other type throws ClassCastException after the
        // superclass has already stored the value.
        doSetValue((String)value);
    }

    protected void updateControls(boolean enabled, boolean readOnly)
    {
        if (!varImage.isDisposed())
            varImage.setEnabled(enabled);
        if (!varText.isDisposed())
            varText.setEnabled(enabled);
        if (!select.isDisposed())
            select.setEnabled(enabled && !readOnly);
        if (clear != null && !clear.isDisposed())
        {
            // Here Clear also depends on the inherited value field being non-null.
            clear.setEnabled(enabled && !readOnly && value != null);
        }
    }

    public void setExtraData(MPServiceEditor serviceEditor, String parentBinding)
    {
        this.serviceEditor = serviceEditor;
        this.parentBinding = parentBinding;
    }

    /**
     * Replaces any bindingFilter read from the settings; the two-argument form leaves the filter
     * as it was.
     */
    public void setExtraData(MPServiceEditor serviceEditor, String parentBinding, String bindingFilter)
    {
        setExtraData(serviceEditor, parentBinding);
        
        this.bindingFilter = bindingFilter;
    }
    
    public void updateValue()
    {
        // Re-reports the text currently shown in the label as the new value.
        String newValue = varText.getText();
        this.valueChanged(newValue);
    }
}
