package com.alvilin.client.ae.forms.managedasset.wizard;

import com.alvilin.client.ae.AEConstants;
import com.alvilin.client.ae.AEPlugin;

/**
 * Page containing the file field to specify the location of the file to create a new managed asset from.  The new libary asset wizard includes this page.
 *
 */
public class CreateNewWebAssetPage extends CreateNewManagedAssetMainPage
{

  /**
   * Used when no extensions are set on the model; "*.*" keeps any file type selectable.
   */
  public static final String[] webFileExtensions =
  {
    "*.png", //$NON-NLS-1$
    "*.jpg", //$NON-NLS-1$
    "*.gif", //$NON-NLS-1$
    "*.css", //$NON-NLS-1$
    "*.html", //$NON-NLS-1$
    "*.*", //$NON-NLS-1$
  };

  public CreateNewWebAssetPage()
  {
    super(
      "New Web File",
      "Create a new Web File",
      AEPlugin.getAEPlugin().getImageDescriptor(AEConstants.IMAGE_WIZARD_NEW_MANAGED_ASSET));
  }
  
  
  protected String[] getFilterExtensions()
  {
    // Extensions set on the model replace this whole list, including the trailing "*.*".
    return ((CreateNewManagedAssetModel)getModel()).getExtensions() != null ?
        ((CreateNewManagedAssetModel)getModel()).getExtensions().toArray(new String[0]) :
        webFileExtensions;
  }

}
