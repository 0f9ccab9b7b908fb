package com.alvilin.client.ae.forms.managedasset.wizard;

import com.alvilin.client.ae.AEConstants;
import com.alvilin.client.ae.AEPlugin;

/**
 * Page containing the file field to specify the location of the file to create a new managed asset from.  The new libary asset wizard includes this page.
 * 
 *
 */
public class CreateNewJavaAssetPage extends CreateNewManagedAssetMainPage
{
  /**
   * Used when no extensions are set on the model; "*.*" last keeps all files available in the
   * browse dialog.
   */
  public static final String[] javaFileExtensions =
  {
    "*.jar", //$NON-NLS-1$
    "*.js", //$NON-NLS-1$
    "*.zip", //$NON-NLS-1$
    "*.*" //$NON-NLS-1$
  };
  
  public CreateNewJavaAssetPage()
  {
    super(
      "New Server File",
      "Create a new Server File",
      AEPlugin.getAEPlugin().getImageDescriptor(AEConstants.IMAGE_WIZARD_NEW_MANAGED_ASSET));
  }

  protected String[] getFilterExtensions()
  {
    // Extensions set on the model replace the built-in list entirely, so the caller must include
    // "*.*" itself if it wants all files selectable.
    return ((CreateNewManagedAssetModel)getModel()).getExtensions() != null ?
           ((CreateNewManagedAssetModel)getModel()).getExtensions().toArray(new String[0]) :
           javaFileExtensions;
  }
}
