package com.alvilin.client.ae.library.model.qry.grouper;

import com.alvilin.client.ae.library.model.TWLibraryItem;
import com.alvilin.client.ae.library.model.qry.ILibraryGrouper;

import java.util.Collections;
import java.util.List;

/**
 * Groups library items by the first letter of their name, upper-cased; names that start with
 * anything but a letter go under "#".
 */
public class NameGrouper implements ILibraryGrouper
{
  public List<String> groupItem(TWLibraryItem item)
  {
    String name = item.getName();
    // Null and empty names also go under "#".
    if (name == null || name.length() == 0 || !Character.isLetter(name.charAt(0)))
    {
      return Collections.singletonList("#");
    }
    // Each item falls in exactly one group; for example, "order" goes under "O".
    return Collections.singletonList(String.valueOf(Character.toUpperCase(name.charAt(0))));
  }

  public String getDisplayName()
  {
    return "Name";
  }
}
