/*
 * Wizard that creates a new InfoPath form from a shared CreateNewInfoPathFormModel. It shows the
 * main page and then the download page, in that order. Edits from the URL editor are routed into
 * the model's publishedFormURL; all other editor changes go to the base wizard.
 */
package com.alvilin.client.ae.office.infopath.wizards;

import com.alvilin.client.ae.wizards.CreateNewBasicWizard;
import com.alvilin.client.persistence.InfoPathForm;
import com.alvilin.client.persistence.InfoPathFormFactory;
import com.alvilin.utility.ThunderdomeMarker;

import java.beans.PropertyChangeEvent;

public class CreateNewInfoPathFormWizard extends CreateNewBasicWizard {

	public CreateNewInfoPathFormWizard() {
		super(new CreateNewInfoPathFormModel());
	}

	/**
	 * 
	 * @see org.eclipse.jface.wizard.Wizard#performFinish()
	 */
	public boolean performFinish() {
		CreateNewInfoPathFormModel model = (CreateNewInfoPathFormModel)getModel();
		InfoPathForm infoPathForm = InfoPathFormFactory.getInstance().createInfoPathForm(true);
		infoPathForm.setName(model.getName());
		infoPathForm.setUrl(model.getPublishedFormURL());

		ThunderdomeMarker.todoNeedsIssue("THU-1876");
		throw new UnsupportedOperationException();
	}

	/**
	 * 
	 * @see org.eclipse.jface.wizard.Wizard#addPages()
	 */
	public void addPages() {
		addPage(new CreateNewInfoPathFormMainPage("page1"));
		addPage(new CreateNewInfoPathFormDownloadPage("page2"));
	}

	protected void setModelPropertyFromEditorChange(PropertyChangeEvent evt) {
		// The event's property name is the editor's name, "publishedFormURLEditor", not the model
		// property "publishedFormURL"; it must match the name set on the download page's editor.
		if ("publishedFormURLEditor".equals(evt.getPropertyName())) {
			((CreateNewInfoPathFormModel)getModel()).setPublishedFormURL((String)evt.getNewValue());
		} else {
			super.setModelPropertyFromEditorChange(evt);
		}
	}

}
