package com.alvilin.client.ae.library.model.qry.grouper;

import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.library.model.TWLibraryExtensionFactory;
import com.alvilin.client.ae.library.model.TWLibraryExtensionFactory.TWLibraryExtension;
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
    // Each item falls in exactly one group.
    return Collections.singletonList(getHumanTypeName(item.getType()));
  }

  /**
   * The name of a library item type as the user reads it: the designer's name for it, else the
   * display name of its library element, else the type's own name; every library type has one.
   */
  public static String getHumanTypeName(POType type)
  {
    try
    {
      // This throws for a type that has no designer name, which leads to the fallbacks below.
      return AEPlugin.getAEPlugin().getAEResources().getDisplayName(type);
    }
    catch (RuntimeException noDisplayName)
    {
      for (Object element : TWLibraryExtensionFactory.getInstance().getLibraryElements())
        if (((TWLibraryExtension) element).getType().equalsIgnoreCase(type.getName()))
          return ((TWLibraryExtension) element).getDisplayName();
      // This last fallback means a name is always returned.
      return type.getName();
    }
  }

  public String getDisplayName()
  {
    return "Type";
  }
}
