package com.alvilin.client.ae.library.model.qry.grouper;

import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.library.model.TWLibraryItem;
import com.alvilin.client.ae.library.model.qry.ILibraryGrouper;

import java.util.Collections;
import java.util.List;

/**
 * Groups library items by their type, under the type's display name.
 */
public class TypeGrouper implements ILibraryGrouper
{
  public List<String> groupItem(TWLibraryItem item)
  {
    return Collections.singletonList(AEPlugin.getAEPlugin().getAEResources().getDisplayName(item.getType()));
  }

  public String getDisplayName()
  {
    return "Type";
  }
}
