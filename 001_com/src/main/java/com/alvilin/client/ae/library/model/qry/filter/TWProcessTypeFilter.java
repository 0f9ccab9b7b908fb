/*
 * Matches items whose tree element is a process element with a process type equal to a number
 * parsed from the argument.
 */
package com.alvilin.client.ae.library.model.qry.filter;

import com.alvilin.client.ae.library.model.TWLibraryItem;
import com.alvilin.client.ae.library.model.qry.ILibraryFilter;
import com.alvilin.client.delegate.common.TWTreeElement;
import com.alvilin.client.delegate.common.TWTreeProcessElement;

import java.math.BigDecimal;

public class TWProcessTypeFilter
  implements ILibraryFilter
{
  private BigDecimal type;

  public boolean match(TWLibraryItem item)
  {
    TWTreeElement treeElement = item.getElement();

    if ((treeElement == null) || (!(treeElement instanceof TWTreeProcessElement))) {
      return false;
    }
    TWTreeProcessElement processElement = (TWTreeProcessElement)treeElement;
    // BigDecimal equals also compares scale, so an argument of "1.0" does not match a process type
    // of 1.
    return (processElement.getProcessType() != null) && 
      (processElement.getProcessType().equals(this.type));
  }

  public void setArgument(String arg)
  {
    // new BigDecimal throws NumberFormatException for text that is not a decimal number.
    this.type = new BigDecimal(arg);
  }
}
