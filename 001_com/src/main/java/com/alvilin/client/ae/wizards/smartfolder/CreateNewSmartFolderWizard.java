/*
 * Builds the smart folder wizard for a new folder: a fresh factory-made folder named Untitled,
 * with one name-equals filter whose value is empty, handed to the shared wizard as its model.
 */
package com.alvilin.client.ae.wizards.smartfolder;

import com.alvilin.client.persistence.SmartFolder;
import com.alvilin.client.persistence.SmartFolderFactory;
import com.alvilin.client.persistence.SmartFolderFilter;

import org.eclipse.ui.INewWizard;

public class CreateNewSmartFolderWizard extends SmartFolderWizard implements INewWizard
{
    public static final String WIZARD_ID = "com.alvilin.client.ae.wizards.smartfolder.CreateNewSmartFolderWizard"; //$NON-NLS-1$

    public CreateNewSmartFolderWizard()
    {
        // The default folder comes from a static method because no instance method can run before
        // the superclass constructor call.
        super(createDefaultSmartFolder());
        setWindowTitle("New Smart Folder");
    }

    private static SmartFolder createDefaultSmartFolder()
    {
        SmartFolder smartFolder = SmartFolderFactory.getInstance().create();
        smartFolder.setName("Untitled");
        smartFolder.addFilter(new SmartFolderFilter(SmartFolderFilter.By.NAME, SmartFolderFilter.Op.EQUALS, ""));
        return smartFolder;
    }
}
