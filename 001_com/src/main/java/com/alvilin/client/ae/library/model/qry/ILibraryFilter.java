/*
 * Contract for predicates over library items that are set up through one string argument.
 */
package com.alvilin.client.ae.library.model.qry;

import com.alvilin.client.ae.library.model.TWLibraryItem;

public interface ILibraryFilter
{
  public boolean match(TWLibraryItem item);

  public void setArgument(String arg);
}
