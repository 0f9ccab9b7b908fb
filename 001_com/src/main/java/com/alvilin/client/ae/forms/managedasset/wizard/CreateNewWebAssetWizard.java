package com.alvilin.client.ae.forms.managedasset.wizard;

import com.alvilin.client.persistence.ManagedAsset;

/**
 * Wizard for creating a new web asset in the library
 *
 */
public class CreateNewWebAssetWizard extends CreateNewManagedAssetWizard
{
  public void addPages()
  {
    addPage(new CreateNewWebAssetPage());
  }

  protected ManagedAsset.AssetType getAssetType()
  {
    // Every asset created by this wizard is typed WEB, whatever the chosen file's extension.
    return ManagedAsset.AssetType.WEB;
  }


}
