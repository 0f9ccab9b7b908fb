/*
 * Dialog that asks for a new name when a library element is saved under another name. The name
 * field checks each edit before it is applied. Partial validation errors reject the keystroke,
 * while full validation errors let it through but disable OK. Only text that passes both is copied
 * into labelInfo, which getName returns. The field is filled with the starting name asynchronously
 * after the dialog area is built, and the title image, if set, is disposed when the dialog closes.
 */
package com.alvilin.client.ae.library;

import com.gartaro.annotation.UIThread;
import com.alvilin.client.ae.AEMessages;
import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.widgets.propertyeditors.common.FreeTextPropertyEditor;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.ValidationError;

import java.util.ArrayList;
import java.util.HashMap;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.VerifyEvent;
import org.eclipse.swt.events.VerifyListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public class SaveAsDialog extends TitleAreaDialog
{
	String name;
	private FreeTextPropertyEditor nameEditor;
    String type;
    POType elementType;
    private Image dlgTitleImage = null;
    private LibraryNamePropertyValidator validator;
	private String labelInfo;

	public SaveAsDialog(Shell parentShell, String nameStr, String typeStr, POType elementType)
	{
		super(parentShell);
		setShellStyle(getShellStyle() | SWT.RESIZE);
		name = nameStr;
        type = typeStr;
        this.elementType = elementType;
        // labelInfo holds the last text that passed every check and starts as the given name, so
        // getName returns the original name if the user never makes a valid edit.
        this.labelInfo = name;
	}

	public SaveAsDialog(Shell parentShell, String nameStr, POType elementTypeParam)
	{
        super(parentShell);
        setShellStyle(getShellStyle() | SWT.RESIZE);
        name = nameStr;
        // The type text shown in the message is the plugin's display name for the element type,
        // not a string supplied by the caller.
        type = AEPlugin.getAEPlugin().getAEResources().getDisplayName(elementTypeParam);
        elementType = elementTypeParam;
        this.labelInfo = name;
	}

	public boolean close()
	{
		if (dlgTitleImage != null)
			dlgTitleImage.dispose();
		return super.close();
	}


	protected Control createContents(Composite parent) {
		Control contents = super.createContents(parent);

		setTitle("Save As");
        setMessage("Save " + type + " As");

		return contents;
	}

	protected Control createDialogArea(Composite p) {
        // create the top level composite for the dialog area
        Composite parent = (Composite) super.createDialogArea(p);
        TWToolkit toolkit = new TWToolkit(p.getDisplay());
        Composite composite = new Composite(parent, SWT.NONE);
		GridLayout layout = toolkit.createEditorGridLayout();
		layout.marginHeight = convertVerticalDLUsToPixels(7);
		layout.marginWidth = convertHorizontalDLUsToPixels(7);
		layout.verticalSpacing = convertVerticalDLUsToPixels(4);
		layout.horizontalSpacing = convertHorizontalDLUsToPixels(4);
		composite.setLayout(layout);
		composite.setLayoutData(new GridData(GridData.FILL_BOTH));
		composite.setFont(parent.getFont());
        // Built from the element type alone, with no node, so no existing library element is
        // exempt from the uniqueness check.
        validator = new LibraryNamePropertyValidator(elementType);

		nameEditor = new FreeTextPropertyEditor();
		HashMap settings = new HashMap();
		settings.put("display",AEMessages.getInstance().getString("saveas.label.name"));
		nameEditor.createControl(composite,toolkit,settings);
		((Text)nameEditor.getControl()).addVerifyListener(new VerifyListener(){

            public String getText(VerifyEvent e)
            {
                // Rebuilds the text as it would be after the edit. For "abc" with the range 1 to 2
                // replaced by "X", the result is "a" + "X" + "c" = "aXc".
                return ((Text)nameEditor.getControl()).getText().substring(0,e.start) + e.text + ((Text)nameEditor.getControl()).getText().substring(e.end);
            }

            public void verifyText(VerifyEvent e)
            {
                String s = getText(e);
                boolean shouldEnableOk = true;

                ValidationError valErr = validator.performPartialValidation(s);
                // The message is cleared first so that a stale error disappears as soon as the
                // text becomes valid.
                setErrorMessage(null);
                if (valErr != null)
                {
                    // Setting doit to false cancels the edit in the Text widget, so the field
                    // never holds partially invalid text.
                    e.doit = false;
                    shouldEnableOk = false;
                    setErrorMessage(valErr.getMessage());
                }
                else
                {
    				ArrayList errors = new ArrayList();
				    validator.validate(s,errors);
                    if(errors.size() > 0){
                        shouldEnableOk = false;
                        setErrorMessage(((ValidationError)errors.get(0)).getMessage());
                    }
                }

                if (shouldEnableOk)
                	labelInfo = s;
                // Compares first so the button is not re-enabled or re-disabled on every
                // keystroke.
                if (getButton(Dialog.OK).isEnabled() != shouldEnableOk)
                    getButton(Dialog.OK).setEnabled(shouldEnableOk);
            }
        });

        // Deferred until after createDialogArea returns, because JFace creates the button bar only
        // after the dialog area, and the verify listener reads the OK button.
        Display.getDefault().asyncExec(new Runnable() {
            @Override
            @UIThread
			public void run()
            {
                nameEditor.setValue(labelInfo);
                nameEditor.forceFocus();
            }
        });
        getShell().setText("Save As");
		return composite;

	}

	protected void checkForErrors()
	{
		nameEditor.updateValue();
		ArrayList l = new ArrayList();
		// Checks the stored name field with the name rules only and enables OK when they report no
		// error.
		validator.do_isPartiallyValid(name, l);
		getButton(Dialog.OK).setEnabled(l.size() == 0);
	}

    protected void okPressed()
    {
    	nameEditor.updateValue();
    	// name is refreshed from the editor before the dialog closes, but getName returns
    	// labelInfo.
    	name = (String)nameEditor.getValue();
        super.okPressed();
    }

    public String getName()
    {
        return labelInfo;
    }
}
