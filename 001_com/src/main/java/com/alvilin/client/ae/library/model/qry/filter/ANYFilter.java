/*
 * Matches every library item and ignores its argument, so only LibraryQuery's own type and path
 * checks limit it.
 */
package com.alvilin.client.ae.library.model.qry.filter;

import com.alvilin.client.ae.library.model.TWLibraryItem;
import com.alvilin.client.ae.library.model.qry.ILibraryFilter;

public class ANYFilter
  implements ILibraryFilter
{
  public boolean match(TWLibraryItem item)
  {
    return true;
  }

  public void setArgument(String arg)
  {
  }
}
