/*
 * Single page of the smart folder wizard: it shows a SmartFolderEditor and reads its model from
 * the owning wizard instead of holding one. Page errors come only from validating the model's name
 * property.
 */
package com.alvilin.client.ae.wizards.smartfolder;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.widgets.propertyeditors.smartfolder.SmartFolderEditor;
import com.alvilin.client.ae.wizards.TWWizard;
import com.alvilin.client.ae.wizards.TWWizardPage;
import com.alvilin.client.persistence.common.TWModelObject;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.widgets.Composite;

public class SmartFolderWizardPage extends TWWizardPage {

    public SmartFolderWizardPage() {
        super("SmartFolder", "Smart Folder", null, "Smart Folder settings");
    }

    public TWModelObject getTWModelObject() {
        // The cast means the page works only inside a TWWizard.
        return ((TWWizard) getWizard()).getTWModelObject();
    }

    protected void addWizardWidgets(Composite composite, TWToolkit twtoolkit) {
        SmartFolderEditor editor = new SmartFolderEditor();
        editor.createControl(composite, twtoolkit, CollectionsFactory.<String, List<? extends Enum>>newHashMap());
        addPropertyEditor(editor);
    }

    protected List getPageModelErrors()
    {
        List errors = new ArrayList();
        // The validator adds any problems to the list, so an empty list means the name passed.
        getTWModelObject().getPropertyValidator("name").validate(getTWModelObject().getPropertyValue("name"), errors);

        return errors;
    }

}
