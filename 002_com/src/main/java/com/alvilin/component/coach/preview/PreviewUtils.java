package com.alvilin.component.coach.preview;

import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.core.AlraNoException;
import com.alvilin.server.ejb.repositoryservices.ManagedAssetsClientAPI;

import org.mozilla.javascript.ScriptableObject;

/**
 * The functions that the scripts of a coach preview call as PreviewUtils.name(..).
 */
public class PreviewUtils extends ScriptableObject {

  private static final long serialVersionUID = 1L;

  /**
   * Exposed to Rhino scripts as PreviewUtils.getAssetUrl; resolves the reference in the snapshot of
   * the coach this thread previews.
   */
  public static String jsStaticFunction_getAssetUrl(String reference) throws AlraNoException {
    // Rhino passes the script's argument as a string, which must be the external string form of a
    // managed asset reference.
    Reference<POType.ManagedAsset> assetRef = Reference.fromExternalString(reference);
    // The snapshot comes from the coach that CoachPreviewTransformer.get() holds for the current
    // thread.
    return ManagedAssetsClientAPI.getAssetUrl(true, CoachPreviewTransformer.get(), assetRef);
  }

  @Override
  public String getClassName() {
    // Must match the name scripts use to reach the static functions.
    return "PreviewUtils";
  }
}
