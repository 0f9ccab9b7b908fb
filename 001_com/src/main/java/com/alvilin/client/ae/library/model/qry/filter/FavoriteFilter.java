/*
 * Passes exactly the library items flagged as favorites; it takes no argument.
 */
package com.alvilin.client.ae.library.model.qry.filter;

import com.alvilin.client.ae.library.model.TWLibraryItem;
import com.alvilin.client.ae.library.model.qry.ILibraryFilter;

public class FavoriteFilter
  implements ILibraryFilter
{
  public boolean match(TWLibraryItem item)
  {
    return item.isFavorite();
  }

  public void setArgument(String arg)
  {
  }
}
