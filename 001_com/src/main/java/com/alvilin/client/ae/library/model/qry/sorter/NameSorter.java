package com.alvilin.client.ae.library.model.qry.sorter;

import com.alvilin.client.ae.library.model.TWLibraryItem;
import com.alvilin.client.ae.library.model.qry.ILibrarySorter;

/**
 * Orders library items by name, ignoring case; items without a name come first.
 */
public class NameSorter implements ILibrarySorter
{
  public int compare(TWLibraryItem item1, TWLibraryItem item2)
  {
    String name1 = item1.getName();
    String name2 = item2.getName();
    if (name1 == null || name2 == null)
    {
      // A null name sorts before any name, and two nulls compare equal; for example, (null, "a")
      // gives -1.
      return (name1 == null ? 0 : 1) - (name2 == null ? 0 : 1);
    }
    return name1.compareToIgnoreCase(name2);
  }
}
