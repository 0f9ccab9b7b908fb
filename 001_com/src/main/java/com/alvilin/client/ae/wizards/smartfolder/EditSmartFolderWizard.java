/*
 * Reuses the smart folder wizard to edit an existing folder, taken from the first selected
 * element, and hides the previous and next buttons.
 */
package com.alvilin.client.ae.wizards.smartfolder;

import com.alvilin.client.persistence.SmartFolder;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.IWorkbench;

public class EditSmartFolderWizard extends SmartFolderWizard {
    public static final String WIZARD_ID = "com.alvilin.client.ae.wizards.smartfolder.EditSmartFolderWizard";

    public EditSmartFolderWizard() {
        setWindowTitle("Edit Smart Folder");
    }

    public void init(IWorkbench xworkbench, IStructuredSelection xselection) {
        super.init(xworkbench, xselection);
        // An empty selection yields null here, and a non-SmartFolder element throws
        // ClassCastException.
        SmartFolder sf = (SmartFolder) xselection.getFirstElement();
        setTWModelObject(sf);
    }

    public boolean needsPreviousAndNextButtons() {
        return false;
    }
}
