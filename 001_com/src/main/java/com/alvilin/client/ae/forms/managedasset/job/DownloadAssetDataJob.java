/*
 * Fetches the data of one managed asset from the server into a local file, using the library's
 * versioning context, and returns that file. The class is abstract, so a subclass supplies the
 * rest of the job's behaviour.
 */
package com.alvilin.client.ae.forms.managedasset.job;

import com.alvilin.client.ae.library.model.AlraNoLibraryModel;
import com.alvilin.client.ae.server.TWServerJob;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.server.ejb.repositoryservices.ManagedAssetsClientAPI;

import java.io.File;

import org.eclipse.core.runtime.IProgressMonitor;

/**
 * Job which downloads managed asset data to a local location
 *
 */
public abstract class DownloadAssetDataJob
  extends TWServerJob<File>
{
  private Reference<POType.ManagedAsset> assetRef = null;
  
  protected DownloadAssetDataJob(Reference<POType.ManagedAsset> ref)
  {
    super("Download Managed Asset");
    assetRef = ref;
  }

  /**
   * Download the asset from the server to a local temporary file(s)
   */
  @Override
  protected File doServerOperation(IProgressMonitor monitor) throws Exception
  {
    // With no reference there is nothing to fetch, so the result is null and no server call is
    // made.
    if (assetRef == null)
    {
      return null;
    }
    
    VersioningContext context = AlraNoLibraryModel.getRepositoryServerNode().getLibraryVersioningContext();
    
    // The file is resolved against the library versioning context, so the data comes from the
    // branch that context names.
    File assetData = ManagedAssetsClientAPI.getAssetData(assetRef, context, null);
    
    return assetData;
  }

}
