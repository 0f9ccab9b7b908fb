/*
 * Gathers a file path through its page, then runs a CreateManagedAssetJob in the background to
 * create the assets. Once the job returns ids, each asset is opened in an editor and the
 * item-created listeners are told. If an asset is not yet in the library, a one-time library
 * listener waits for it. Subclasses supply the pages and the asset type.
 */
package com.alvilin.client.ae.forms.managedasset.wizard;

import com.alvilin.client.ae.forms.editor.TWEditorsRegistry;
import com.alvilin.client.ae.forms.managedasset.job.CreateManagedAssetJob;
import com.alvilin.client.ae.library.model.TWLibraryItem;
import com.alvilin.client.ae.library.model.AlraNoLibraryModel;
import com.alvilin.client.ae.server.RepositoryServerNode;
import com.alvilin.client.ae.server.AlraNoLibraryListener;
import com.alvilin.client.ae.wizards.CreateNewBasicWizard;
import com.alvilin.client.persistence.ManagedAsset;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;

import java.util.List;

import org.apache.log4j.Logger;

/**
 * @see com.alvilin.client.ae.forms.managedasset.wizard.CreateNewJavaAssetWizard
 * @see com.alvilin.client.ae.forms.managedasset.wizard.CreateNewWebAssetWizard
 */
public abstract class CreateNewManagedAssetWizard extends CreateNewBasicWizard<POType.ManagedAsset>
{
  private static final Logger logger = Logger.getLogger(CreateNewManagedAssetWizard.class);
  
  public CreateNewManagedAssetWizard()
  {
    // set up the model
    super(new CreateNewManagedAssetModel());
  }
  
  /**
   * Finish is only enabled once a path is set; only then are the base class's checks asked.
   */
  public boolean canFinish()
  {
    CreateNewManagedAssetModel model = (CreateNewManagedAssetModel) getModel();
    if (model != null)
    {
      // A null path and an empty path both keep Finish disabled; a modify listener on the page's
      // text field sets the path.
      if(model.getAssetFilePath() != null && !"".equals(model.getAssetFilePath()))
      {
        return super.canFinish();
      }
    }
    return false;
  }
  
  public boolean performFinish()
  {
    // grab the file path chosen by the user
    CreateNewManagedAssetModel model = (CreateNewManagedAssetModel) getModel();
    

    // The job is built with the path and type at the moment Finish is pressed, so later edits to
    // the model do not change it.
    final CreateManagedAssetJob createJob = new CreateManagedAssetJob(model.getAssetFilePath(), getAssetType())
    {
      @Override
      protected void doUpdateUI(final List<ID<POType.ManagedAsset>> r)
      {
        for(final ID<POType.ManagedAsset> assetId : r)
        {
          final RepositoryServerNode serverNode = AlraNoLibraryModel.getRepositoryServerNode();
          // The new id is turned into a local reference to look up the item in the server node's
          // library.
          final TWLibraryItem<POType.ManagedAsset> item = serverNode.findLibraryItem(Reference.getLocalReference(assetId));
          if (item != null)
          {
            TWEditorsRegistry.getInstance().openAlraNoItem(item);
            CreateNewManagedAssetWizard.this.fireItemCreatedListeners(item);
          }
          else
          {
            // the item is not in the library yet, open it once it shows up
            AlraNoLibraryListener libraryListener = new AlraNoLibraryListener()
            {
              // An event only counts when its element has the same id as the asset just created;
              // other library changes are ignored.
              public void libraryChanged(int eventType, TWLibraryItem elem)
              {
                if (elem != null && elem.getId().equals(assetId))
                {
                  // The listener removes itself first, so the editor opens only once even if more
                  // events for the same asset follow.
                  serverNode.removeLibraryListener(this);
                  TWEditorsRegistry.getInstance().openAlraNoItem(elem);
                  CreateNewManagedAssetWizard.this.fireItemCreatedListeners(elem);
                }
              }
            };
            serverNode.addLibraryListener(libraryListener);
          }
        }
      }
    };

    // The job runs in the background, so the wizard closes right away and reports success even if
    // the job later fails.
    createJob.schedule();

    // all is well
    return true;
  }
  protected abstract ManagedAsset.AssetType getAssetType();

  /**
   * The list reaches the page's file dialog through the model and replaces the page's built-in
   * filters.
   */
  public void setExtensions(List<String> exts)
  {
    ((CreateNewManagedAssetModel)getModel()).setExtensions(exts);
  }
  
}
