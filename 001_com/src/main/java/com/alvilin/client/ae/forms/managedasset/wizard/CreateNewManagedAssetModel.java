package com.alvilin.client.ae.forms.managedasset.wizard;

import com.alvilin.client.ae.library.LibraryNamePropertyValidator;
import com.alvilin.client.ae.wizards.CreateNewBasicWizardModel;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.validator.TWPropertyValidator;

import java.util.List;

/**
 * Model class for new managed asset
 *
 */
public class CreateNewManagedAssetModel extends CreateNewBasicWizardModel
{
  /**
   * Null until the user types or browses; the wizard treats null and "" alike as not chosen.
   */
  private String assetFilePath = null;
  /**
   * Null means each page falls back to its own built-in extension list.
   */
  private List<String> extensions = null;
  
  @Override
  protected TWPropertyValidator createNamePropertyValidator()
  {
    // Names are checked against managed-asset items in the library.
    LibraryNamePropertyValidator validator = new LibraryNamePropertyValidator(POType.ManagedAsset);
    validator.setPropertyName("name");
    return validator;
  }

  /**
   * Returns the path to the file to turn into a managed asset
   */
  public String getAssetFilePath()
  {
    return assetFilePath;
  }

  /**
   * Sets the file to use as the asset file
   */
  public void setAssetFilePath(String assetFilePath)
  {
    this.assetFilePath = assetFilePath;
  }

  /**
   * Returns the optional file extensions to filter the UI selection on
   */
  public List<String> getExtensions()
  {
    return extensions;
  }

  /**
   * Sets the optional list of file extensions to filter the UI selections on.
   */
  public void setExtensions(List<String> extensions)
  {
    this.extensions = extensions;
  }

  
}
