/*
 * Matches items whose type string occurs inside a configured type string.
 */
package com.alvilin.client.ae.library.model.qry.filter;

import com.alvilin.client.ae.library.model.TWLibraryItem;
import com.alvilin.client.ae.library.model.qry.ILibraryFilter;

public class TypeFilter
  implements ILibraryFilter
{
  private String type;

  public TypeFilter()
  {
  }

  public TypeFilter(String type)
  {
    this.type = type;
  }

  public boolean match(TWLibraryItem item)
  {
    // This is a substring test, so one argument can list several types; for example, "A,B" matches
    // items typed A or B.
    return this.type.indexOf(item.getTypeString()) >= 0;
  }

  public void setArgument(String arg)
  {
    this.type = arg;
  }
}
