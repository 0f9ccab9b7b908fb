/*
 * Maps a library item to the names of the groups it falls into, and gives the grouping a display
 * name.
 */
package com.alvilin.client.ae.library.model.qry;

import com.alvilin.client.ae.library.model.TWLibraryItem;

import java.util.List;

public interface ILibraryGrouper
{
  public abstract List<String> groupItem(TWLibraryItem item);

  public abstract String getDisplayName();
}
