package com.alvilin.client.ae.library.model.qry.filter;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.ae.library.model.TWLibraryItem;
import com.alvilin.client.ae.library.model.qry.ILibraryFilter;
import com.alvilin.client.delegate.common.AssetTreeElement;
import com.alvilin.client.delegate.common.TWTreeElement;
import com.alvilin.client.persistence.ManagedAsset;

import java.util.List;

/**
 * Matches web assets whose file name has one of the given extensions, e.g. "css" or "css,js".
 * With no extensions set, every web asset matches.
 */
public class WebAssetExtensionFilter
  implements ILibraryFilter
{
  private List<String> extensions = CollectionsFactory.newArrayList();

  public boolean match(TWLibraryItem item)
  {
    TWTreeElement treeElement = item.getElement();
    if (!(treeElement instanceof AssetTreeElement)
        || ((AssetTreeElement) treeElement).getAssetType() != ManagedAsset.AssetType.WEB)
    {
      // Items other than web assets never match, even when no extensions are set.
      return false;
    }
    if (extensions.isEmpty())
    {
      return true;
    }
    String name = item.getName();
    if (name == null)
    {
      return false;
    }
    // Lower-cased because setArgument stores the extensions lower-cased.
    name = name.toLowerCase();
    for (String extension : extensions)
    {
      // The dot is required, so "css" does not match a file named "mycss".
      if (name.endsWith("." + extension))
      {
        return true;
      }
    }
    return false;
  }

  /**
   * Takes a comma-separated list of extensions; case and a leading dot are ignored.
   */
  public void setArgument(String arg)
  {
    // Each call replaces the previous list. A null argument leaves the list empty, so every web
    // asset then matches.
    extensions = CollectionsFactory.newArrayList();
    if (arg == null)
    {
      return;
    }
    for (String extension : arg.split(","))
    {
      extension = extension.trim().toLowerCase();
      if (extension.startsWith("."))
      {
        extension = extension.substring(1);
      }
      // Empty pieces, as in "css,,js" or a lone ".", are dropped.
      if (extension.length() > 0)
      {
        extensions.add(extension);
      }
    }
  }

  public List<String> getExtensions()
  {
    return extensions;
  }
}
