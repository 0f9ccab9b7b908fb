/*
 * Matches items whose tree element is an asset element with the asset type that ManagedAsset
 * parses from the argument.
 */
package com.alvilin.client.ae.library.model.qry.filter;

import com.alvilin.client.ae.library.model.TWLibraryItem;
import com.alvilin.client.ae.library.model.qry.ILibraryFilter;
import com.alvilin.client.delegate.common.AssetTreeElement;
import com.alvilin.client.delegate.common.TWTreeElement;
import com.alvilin.client.persistence.ManagedAsset;

public class AssetTypeFilter
  implements ILibraryFilter
{
  /**
   * Set only by setArgument. match compares it only against a non-null asset type read from the
   * element.
   */
  protected ManagedAsset.AssetType type;

  public boolean match(TWLibraryItem item)
  {
    TWTreeElement treeElement = item.getElement();

    // A null element, or an element that is not an asset element, never matches.
    if ((treeElement == null) || (!AssetTreeElement.class.isInstance(treeElement)))
    {
      return false;
    }

    AssetTreeElement assetElement = AssetTreeElement.class.cast(treeElement);
    return (assetElement.getAssetType() != null) && 
      (assetElement.getAssetType().equals(this.type));
  }

  public void setArgument(String arg)
  {
    this.type = ManagedAsset.getAssetTypeForString(arg);
  }
}
