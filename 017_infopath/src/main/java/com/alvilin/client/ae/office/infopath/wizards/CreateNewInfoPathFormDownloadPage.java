/*
 * Second page of the new-InfoPath-form wizard: the user enters the published form URL, and a
 * Download button fetches the form file into the wizard model. Each key release calls
 * updateButtons, which queries isPageComplete. That method first ends the editor's current edit,
 * then requires both the base page checks, which include URL validation from getPageModelErrors,
 * and a downloaded file that still exists. The editor's change events carry the editor name
 * "publishedFormURLEditor", which the wizard maps to the model's publishedFormURL.
 */
package com.alvilin.client.ae.office.infopath.wizards;

import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.office.OfficeConstants;
import com.alvilin.client.ae.office.OfficePlugin;
import com.alvilin.client.ae.office.infopath.InfoPathFormFile;
import com.alvilin.client.ae.widgets.propertyeditors.common.FreeTextPropertyEditor;
import com.alvilin.client.ae.wizards.TWWizardPage;
import com.alvilin.client.persistence.common.POType;

import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.log4j.Logger;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.KeyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;

public class CreateNewInfoPathFormDownloadPage extends TWWizardPage {
	private static final Logger logger = Logger.getLogger(CreateNewInfoPathFormDownloadPage.class);
    
	private FreeTextPropertyEditor publishedURLEditor;
	private Button downloadButton;

	public CreateNewInfoPathFormDownloadPage(String pageName) {
		super(pageName, AEPlugin.getAEPlugin().getAEResources().getNewText(POType.InfoPathForm),
				OfficePlugin.getDefault().getImageDescriptor(OfficeConstants.IMAGE_WIZARD_NEW_INFOPATH_FORM),
				AEPlugin.getAEPlugin().getAEResources().getNewTextHint(POType.InfoPathForm));
	}

	public CreateNewInfoPathFormModel getModel() {
		return (CreateNewInfoPathFormModel)getTWModelObject();
	}

	protected void addWizardWidgets(Composite composite, TWToolkit toolkit) {
		publishedURLEditor = new FreeTextPropertyEditor();
		// Settings repeat the name and property name set directly on the editor below. The wizard
		// matches change events on the name "publishedFormURLEditor", so both places must stay in
		// step with it.
		HashMap settings = new HashMap();
		settings.put("name", "publishedFormURLEditor");
		settings.put("propertyName", "publishedFormURL");
		settings.put("display", "Published URL");
		publishedURLEditor.setName("publishedFormURLEditor");
		publishedURLEditor.setPropertyName("publishedFormURL");
		publishedURLEditor.createControl(composite, toolkit, settings);
		// Refreshing the buttons on every key release makes Next and Finish follow the text as it
		// is typed.
		publishedURLEditor.getControl().addKeyListener(new KeyListener() {
			public void keyPressed(KeyEvent arg0) {
			}
			public void keyReleased(KeyEvent e) {
				getContainer().updateButtons();
			}
		});
		addPropertyEditor(publishedURLEditor);
		((Text)publishedURLEditor.getControl()).selectAll();
		
		downloadButton = toolkit.createButton(composite, "Download", 131080);
		downloadButton.setFont(composite.getFont());
		downloadButton.addSelectionListener(new SelectionAdapter() {
			// A failed download is logged as an error and clears any earlier file from the model,
			// so the page then stays incomplete.
			public void widgetSelected(SelectionEvent event) {
				try {
					// The file takes its name from the model's name, entered on the first page,
					// and its location from the URL currently in the model.
					InfoPathFormFile ipff = new InfoPathFormFile(getModel().getName(),
							new URL(getModel().getPublishedFormURL()));
					ipff.download();
					getModel().setInfoPathFormFile(ipff);
				} catch (Exception ex) {
					getModel().setInfoPathFormFile(null);
					logger.error("Exception downloading InfoPath Form from url: "+getModel().getPublishedFormURL(), ex);
				}
				// A successful download is only counted if the model reports an existing file.
				// After a failure this is false, because the model's file was cleared above.
				setPageComplete(getModel().hasValidInfoPathFormFile());
			}
		});
	}

	/**
	 * Page errors come only from the published-URL validator, so a malformed URL is the one error
	 * this page reports itself.
	 */
	protected List getPageModelErrors() {
		List ret = new ArrayList();
		getModel().getPropertyValidator(CreateNewInfoPathFormModel.PROPERTY_PUBLISHED_FORM_URL)
				.validate(getModel().getPublishedFormURL(), ret);
		return ret;
	}

	/**
	 * Because the model only learns the URL through the editor's change event, ending the edit
	 * before checking keeps the checks from running against stale text.
	 */
	public boolean isPageComplete() {
		publishedURLEditor.fireEditingEnded();
		if (!super.isPageComplete()) {
			return false;
		}
		if (!getModel().hasValidInfoPathFormFile()) {
			return false;
		}
		return true;
	}
	
}
