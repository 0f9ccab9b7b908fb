package com.alvilin.client.ae.library.model.qry.grouper;

import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.library.model.TWLibraryItem;
import com.alvilin.client.ae.library.model.qry.ILibraryGrouper;
import com.alvilin.client.persistence.common.POType;

import java.util.Collections;
import java.util.List;

/**
 * Groups library items by their type, under the type's display name.
 */
public class TypeGrouper implements ILibraryGrouper
{
  public List<String> groupItem(TWLibraryItem item)
  {
    return Collections.singletonList(getHumanTypeName(item.getType()));
  }

  /**
   * The name of a library item type as the user reads it.
   */
  public static String getHumanTypeName(POType type)
  {
    return AEPlugin.getAEPlugin().getAEResources().getDisplayName(type);
  }

  public String getDisplayName()
  {
    return "Type";
  }
}
