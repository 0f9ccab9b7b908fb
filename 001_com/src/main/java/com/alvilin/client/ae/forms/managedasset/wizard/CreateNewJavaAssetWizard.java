/*
 * Sets up the new asset wizard with the Java file page and makes the created assets JAR assets.
 */
package com.alvilin.client.ae.forms.managedasset.wizard;

import com.alvilin.client.persistence.ManagedAsset;

/**
 * Wizard for creating new java assets  
 *
 */
public class CreateNewJavaAssetWizard extends CreateNewManagedAssetWizard
{
  public void addPages()
  {
    addPage(new CreateNewJavaAssetPage());
  }
  
  /**
   * This type is passed to CreateManagedAssetJob for every file the wizard creates.
   */
  protected ManagedAsset.AssetType getAssetType()
  {
    return ManagedAsset.AssetType.JAR;
  }
}
