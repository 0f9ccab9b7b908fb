/*
 * Creates managed assets in the library's branch, either one asset from a plain file or one asset
 * for each plain file directly inside a directory, and returns their ids. The work runs in
 * doServerOperation, which takes the branch from the library versioning context, checks that the
 * path can be read, then calls ManagedAssetsClientAPI for each file. The class is abstract, so
 * callers subclass it, as the new asset wizard does to act on the returned ids.
 */
package com.alvilin.client.ae.forms.managedasset.job;

import com.alvilin.client.ae.library.model.AlraNoLibraryModel;
import com.alvilin.client.ae.server.TWServerJob;
import com.alvilin.client.persistence.ManagedAsset;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;
import com.alvilin.server.ejb.repositoryservices.ManagedAssetsClientAPI;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Category;
import org.apache.log4j.Logger;
import org.eclipse.core.runtime.IProgressMonitor;

/**
 * Job which creates new managed assets from a file or from the files of a directory
 * 
 *
 */
public abstract class CreateManagedAssetJob
  extends TWServerJob<List<ID<POType.ManagedAsset>>>
{
  private static final Category logger = Logger.getLogger(CreateManagedAssetJob.class);

  private String path = null;
  private ManagedAsset.AssetType assetType = null;

  public CreateManagedAssetJob(String targetPath, ManagedAsset.AssetType type)
  {
    super("Create Managed Asset");
    this.path = targetPath;
    this.assetType = type;
  }
  
  /**
   * Create the assets in the library's branch and return their ids
   */
  @Override
  protected List<ID<POType.ManagedAsset>> doServerOperation(IProgressMonitor monitor) throws Exception
  {
    // The context is read once, so every asset created by this run goes to the same branch.
    final VersioningContext context = AlraNoLibraryModel.getRepositoryServerNode().getLibraryVersioningContext();

    File file = new File(path);
    // This check comes before the directory test, so an unreadable directory also fails the job
    // and nothing is created.
    if (!file.canRead())
    {
      throw new AlraNoException("Can't read target file");
    }
    
    List<ID<POType.ManagedAsset>> ids = new ArrayList<ID<POType.ManagedAsset>>();
    // A plain file yields exactly one id, and any AlraNoException from it fails the whole job.
    if(!file.isDirectory())
    {
      ids.add(ManagedAssetsClientAPI.createManagedAsset(file, context.getBranchId(), assetType, null));
    }
    else
    {
      File[] files = file.listFiles();
      // Only direct children are looked at; subdirectories are skipped, not searched.
      for(File f : files)
      {
        if(!f.isDirectory())
        {
          // A failure for one file in a directory is logged and skipped, so the list can be
          // shorter than the file count; for example, three files with one failure give two ids.
          try
          {
            ids.add(ManagedAssetsClientAPI.createManagedAsset(f, context.getBranchId(), assetType, null));
          }
          catch(AlraNoException e)
          {
            logger.error("Caught exception trying to create new managed asset", e);
          }
        }
      }
    }
    return ids;
  }
  
  /**
   * Unlike the job itself, this takes the branch id from the caller and passes the path as a
   * string.
   */
  protected ID<POType.ManagedAsset> createAsset(ID<POType.Branch> brId, String filepath, ManagedAsset.AssetType assetType) throws AlraNoException
  {
    return ManagedAssetsClientAPI.createManagedAsset(filepath, brId, assetType, null);
  }

}
