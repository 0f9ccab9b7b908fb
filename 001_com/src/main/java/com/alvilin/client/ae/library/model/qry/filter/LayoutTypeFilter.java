/*
 * Matches items whose tree element is a resource element whose resource type equals a configured
 * layout type string.
 */
package com.alvilin.client.ae.library.model.qry.filter;

import com.alvilin.client.ae.library.model.TWLibraryItem;
import com.alvilin.client.ae.library.model.qry.ILibraryFilter;
import com.alvilin.client.delegate.common.TWTreeElement;
import com.alvilin.client.delegate.common.TWTreeResourceElement;

public class LayoutTypeFilter
  implements ILibraryFilter
{
  private String layoutType;

  /**
   * The constructor and setArgument both set the layout type, and the last one called wins.
   */
  public LayoutTypeFilter(String layoutType)
  {
    this.layoutType = layoutType;
  }

  public boolean match(TWLibraryItem item)
  {
    TWTreeElement treeElement = item.getElement();
    // The instanceof check also rejects a null element, so only resource elements reach the
    // comparison.
    if (!(treeElement instanceof TWTreeResourceElement)) {
      return false;
    }
    TWTreeResourceElement resourceElement = (TWTreeResourceElement)treeElement;
    return this.layoutType.equals(resourceElement.getResourceType());
  }

  public void setArgument(String arg)
  {
    this.layoutType = arg;
  }
}
