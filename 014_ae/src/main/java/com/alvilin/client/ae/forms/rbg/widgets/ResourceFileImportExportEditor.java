/*
 * Supplies a property-editor row holding Import and Export buttons, each of which opens a wizard
 * on the library item of the surrounding editor. The row edits no value: setData and updateValue
 * do nothing. The buttons are enabled only while the editor is both enabled and writable.
 */
package com.alvilin.client.ae.forms.rbg.widgets;

import com.alvilin.client.ae.expimp.rbg.ExportRBGWizard;
import com.alvilin.client.ae.expimp.rbg.ImportRBGWizard;
import com.alvilin.client.ae.widgets.propertyeditors.LabelPropertyEditor;
import com.alvilin.client.persistence.common.TWModelObject;

import java.util.Map;

import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;

public class ResourceFileImportExportEditor extends LabelPropertyEditor {

	private Composite widget;
	private Button importButton;
	private Button exportButton;


	@Override
	public void setData(TWModelObject data) {
	}

	int suffix = 0;
	
	@Override
	protected void createEditorWidget(Composite parent, Map settings) {
		editorWidget = widget = toolkit.createComposite(parent);
		widget.setLayout(toolkit.createEditorGridLayout());
		importButton = toolkit.createButton(widget, "Import", SWT.PUSH);
		importButton.setLayoutData(new GridData(SWT.BEGINNING, GridData.CENTER, true, false));

		importButton.addSelectionListener( new SelectionAdapter(){
			@Override
			public void widgetSelected(SelectionEvent e) {
				doImport();
			}});
		exportButton = toolkit.createButton(widget, "Export", SWT.PUSH);
		exportButton.setLayoutData(new GridData(SWT.BEGINNING, GridData.CENTER, true, false));
		exportButton.addSelectionListener( new SelectionAdapter(){
			@Override
			public void widgetSelected(SelectionEvent e) {
				doExport();
			}});
	}

	private void doImport() {
		// The wizard is bound to the library item of the editor this row belongs to, and the
		// dialog is parented to this control's shell. The result of open is not used.
		ImportRBGWizard wizard = new ImportRBGWizard(getTWEditor().getEditorLibraryItem());
		WizardDialog dialog = new  WizardDialog(getControl().getShell(), wizard);
		dialog.create();
		dialog.open();
	}


	private void doExport() {
		ExportRBGWizard wizard = new ExportRBGWizard(getTWEditor().getEditorLibraryItem());
		WizardDialog dialog = new  WizardDialog(getControl().getShell(), wizard);
		dialog.create();
		dialog.open();
	}


	@Override
	protected void updateControls(boolean enabled, boolean readOnly) {
		super.updateControls(enabled, readOnly);
		// For example, enabled true with readOnly true disables both buttons, so neither wizard
		// can be started from a read-only editor.
		importButton.setEnabled(enabled && !readOnly);
		exportButton.setEnabled(enabled && !readOnly);
	}

	public void updateValue() {
		// nothing to do
	}


}
