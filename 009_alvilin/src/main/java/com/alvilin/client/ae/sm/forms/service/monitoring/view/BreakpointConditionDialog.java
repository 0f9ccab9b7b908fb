/*
 * Shows a modal dialog with a JavaScript source editor prefilled with a breakpoint condition, and
 * copies the editor text into the public condition field on every edit so getCondition returns it
 * after the dialog closes. createDialogArea builds the editor and seeds its object model with
 * basic prototypes. It then lets the given MPServiceEditor set up the script context, or, when
 * none is given, declares only a variable tw of type ANY in the import block.
 */
package com.alvilin.client.ae.sm.forms.service.monitoring.view;

import com.gartaro.jseditor.JSDocument;
import com.gartaro.jseditor.widget.JSSourceViewerWidget;
import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.javascript.JavaScriptProtoHelper;
import com.alvilin.client.ae.sm.SMMessages;
import com.alvilin.client.ae.sm.forms.service.MPServiceEditor;

import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.jface.text.DocumentEvent;
import org.eclipse.jface.text.IDocumentListener;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.mozilla.javascript.parser.model.internal.InternalModelBuilder;

public class BreakpointConditionDialog extends TitleAreaDialog {
	/**
	 * Starts as the value passed to the constructor and is overwritten with the whole editor text
	 * on each document change.
	 */
	public String condition;
	private JSSourceViewerWidget sourceWidget;
	private String item;
	
	private MPServiceEditor mpserviceeditor;

	/**
	 * mpserviceeditor may be null, which selects the fallback script setup in createDialogArea;
	 * item is only used in the header message.
	 */
	public BreakpointConditionDialog(Shell parentShell, MPServiceEditor mpserviceeditor, 
									 String item, String condition) {
		super(parentShell);
		this.mpserviceeditor = mpserviceeditor;
		this.condition = condition;
		this.item = item;
	}

	/**
	 * @see org.eclipse.jface.dialogs.Dialog#createDialogArea(org.eclipse.swt.widgets.Composite)
	 */
	protected Control createDialogArea(Composite parent) {
		Composite parentComposite = (Composite) super.createDialogArea(parent);
		TWToolkit toolkit = new TWToolkit(parent.getDisplay());

		Composite composite = toolkit.createComposite(parentComposite, SWT.BORDER);
		composite.setLayout(new FillLayout());
		composite.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_FILL | GridData.GRAB_HORIZONTAL
				| GridData.GRAB_VERTICAL | GridData.VERTICAL_ALIGN_FILL));

		this.sourceWidget = new JSSourceViewerWidget(composite, SWT.BORDER);
		sourceWidget.createDocument(this.condition);
		JavaScriptProtoHelper.addBasicAlraNoProtos(((JSDocument)sourceWidget.getDocument()).getObjectModel());
		// An open service editor supplies its own script setup for the document; without one, the
		// import block gets only the declared variable tw of type ANY.
		if (mpserviceeditor != null) {
			mpserviceeditor.setupJavaScript(((JSDocument)sourceWidget.getDocument()));
		} else {
			JavaScriptProtoHelper.addToImportBlock(((JSDocument)sourceWidget.getDocument()).getObjectModel(),
					InternalModelBuilder.createDefinedVariable("tw", "ANY"));
		}
		
		// The text is copied on every change rather than read when OK is pressed, so the value is
		// still available after the dialog's widgets are disposed on close.
		this.sourceWidget.getDocument().addDocumentListener(new IDocumentListener() {
			public void documentAboutToBeChanged(DocumentEvent event) {
				// Do Nothing
			}
			public void documentChanged(DocumentEvent event) {
				BreakpointConditionDialog.this.condition = sourceWidget.getDocument().get();
			}
		});
		composite.layout();


		// The title comes from the message bundle, while the header message and shell text are
		// fixed strings.
		setTitle(SMMessages.getInstance().getString("BreakpointConditionDialog.title"));
		setMessage("Enter breakpoint condition for '" + item +"'. Should return true or false.");
		getShell().setText("Breakpoint Condition");

		return composite;
	}

	public String getCondition() {
		return this.condition;
	}
}
