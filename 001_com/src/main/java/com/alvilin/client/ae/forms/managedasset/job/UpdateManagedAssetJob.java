/*
 * Replaces the data of an existing managed asset with the contents of a local file, in the
 * library's current branch. Either constructor stores the file and asset, and doServerOperation
 * later checks the file and sends it through ManagedAssetsClientAPI. The result list holds one id
 * for a plain file and none for a directory.
 */
package com.alvilin.client.ae.forms.managedasset.job;

import com.alvilin.client.ae.library.model.AlraNoLibraryModel;
import com.alvilin.client.ae.server.TWServerJob;
import com.alvilin.client.persistence.ManagedAsset;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.TWUUID;
import com.alvilin.core.AlraNoException;
import com.alvilin.server.ejb.repositoryservices.ManagedAssetsClientAPI;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;

/**
 * Performs the server operation to update the file associated with a managed asset
 *
 */
public abstract class UpdateManagedAssetJob
  extends TWServerJob<List<TWUUID>>
{
  private ManagedAsset asset = null;
  private File file = null;
  
  /**
   * The path is wrapped in a File here, but it is only checked when the job runs.
   */
  public UpdateManagedAssetJob(String targetPath, ManagedAsset ma)
  {
    super("Update Managed Assets");
    file = new File(targetPath);
    asset = ma;
  }
  
  public UpdateManagedAssetJob(File f, ManagedAsset ma)
  {
    super("Update Managed Assets");
    file = f;
    asset = ma;
  }
  
  @Override
  protected List<TWUUID> doServerOperation(IProgressMonitor monitor) throws Exception
  {
    final VersioningContext context = AlraNoLibraryModel.getRepositoryServerNode().getLibraryVersioningContext();
    // An unreadable path fails the whole job before any server call.
    if (!file.canRead())
    {
      throw new AlraNoException("Can't read target file");
    }
    
    // only plain files are updated, directories are ignored
    List<TWUUID> ids = new ArrayList<TWUUID>();
    // For a directory the list stays empty, so callers must handle a result of zero ids.
    if(!file.isDirectory())
    {
      // The absolute path is sent, so a relative path given to a constructor is resolved against
      // the working directory first.
      TWUUID id = ManagedAssetsClientAPI.updateAssetData(asset.getId(), file.getAbsolutePath(), context.getBranchId());
      ids.add(id);
    }
    
    return ids;
  }

}
