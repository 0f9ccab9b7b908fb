/*
 * Rhino host object registered under the JavaScript class name PreviewUtils. Under Rhino's
 * defineClass convention, the jsStaticFunction_ prefix exposes getAssetUrl as a static function
 * callable from preview scripts.
 */
package com.alvilin.client.ae.forms.coachDesigner.preview;

import com.alvilin.client.ae.library.model.AlraNoLibraryModel;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;
import com.alvilin.server.ejb.repositoryservices.ManagedAssetsClientAPI;

import org.mozilla.javascript.ScriptableObject;

public class PreviewUtils extends ScriptableObject {

  /**
   * Parses the reference's external string form and asks for the asset's URL in the snapshot of
   * the current library versioning context. A repository failure propagates as AlraNoException.
   */
  public static String jsStaticFunction_getAssetUrl(String reference) throws AlraNoException {
    VersioningContext context = AlraNoLibraryModel.getRepositoryServerNode().getLibraryVersioningContext();
    Reference<POType.ManagedAsset> assetRef = Reference.fromExternalString(reference);
    return ManagedAssetsClientAPI.getAssetUrl(true, context.getSnapshotId(), assetRef);
  }

  @Override
  public String getClassName() {
    // This is the constructor name that scripts use to reach the static function.
    return "PreviewUtils";
  }

}
