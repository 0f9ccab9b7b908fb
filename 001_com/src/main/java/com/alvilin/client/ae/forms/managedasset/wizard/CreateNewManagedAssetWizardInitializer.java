/*
 * Lets a property editor pass a list of allowed file extensions to a new managed asset wizard.
 * setExtensions turns bare extensions into file dialog patterns and stores them. initializeWizard
 * later hands that list to the wizard, so setExtensions must be called first or the wizard keeps
 * its default filters.
 */
package com.alvilin.client.ae.forms.managedasset.wizard;

import com.alvilin.client.ae.widgets.propertyeditors.common.ILibraryElementSelectorWizardInitializer;
import com.alvilin.client.ae.widgets.propertyeditors.common.LibraryElementSelectorEditor;
import com.alvilin.client.ae.wizards.ITWNewWizard;

import java.util.ArrayList;
import java.util.List;

/**
 * Implementation of Library element selector wizard contribution point.  Allows a select-file type wizard to be displayed by property editors.
 *
 */
public class CreateNewManagedAssetWizardInitializer implements ILibraryElementSelectorWizardInitializer, LibraryElementSelectorEditor.IWizardAcceptsExtensions
{
  
  private List<String> extensions = null;
  
  public CreateNewManagedAssetWizardInitializer()
  {
    super();
  }

  public void initializeWizard(ITWNewWizard wizard)
  {
    // Other wizard types, and the case where no extensions were set, are left unchanged.
    if(wizard instanceof CreateNewManagedAssetWizard && extensions != null)
    {
      CreateNewManagedAssetWizard assetWizard = (CreateNewManagedAssetWizard)wizard;
        assetWizard.setExtensions(extensions);
      return;
    }
  }

  public void setExtensions(List<String> exts)
  {
    // Each entry gets a "*." prefix and a catch-all "*.*" is added unless "*" was given; for
    // example, ["png"] gives ["*.png", "*.*"], while ["jar", "*"] gives ["*.jar", "*.*"] without a
    // second "*.*".
    extensions = new ArrayList<String>(exts.size());
    boolean genericWildcardIncluded = false;
    for(String s : exts)
    {
      if("*".equals(s))
      {
        genericWildcardIncluded = true;  
      }
      extensions.add("*." + s);
    }
    if(!genericWildcardIncluded)
    {
      extensions.add("*.*");
    }
  }

}
