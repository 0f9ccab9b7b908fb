/*
 * Base for filters that pass local items modified after the lower bound of a time window that
 * subclasses compute in setup. The constructor calls setup, and match calls it again once the
 * current time passes upperBound, so the window moves forward as time goes on.
 */
package com.alvilin.client.ae.library.model.qry.filter;

import com.alvilin.client.ae.library.model.TWLibraryItem;
import com.alvilin.client.ae.library.model.qry.ILibraryFilter;
import com.alvilin.client.delegate.common.TWTreeElement;
import com.alvilin.client.persistence.common.Reference;

import java.sql.Timestamp;
import java.util.Calendar;

public abstract class TimeBasedFilter
  implements ILibraryFilter
{
  protected long lowerBound;
  protected long upperBound;

  public TimeBasedFilter()
  {
    setup();
  }

  public boolean match(TWLibraryItem item)
  {
    // Items whose reference from the root is not local never match.
    if (!Reference.isLocal(item.getReferenceFromRoot())) {
      return false;
    }

    long current = Calendar.getInstance().getTimeInMillis();

    if (current > this.upperBound) {
      setup();
    }

    TWTreeElement treeElement = item.getElement();

    Timestamp lastModifiedTimestamp = treeElement.getLastModified();
    // Items with no last-modified timestamp never match.
    if (lastModifiedTimestamp == null) {
      return false;
    }

    long lastModifiedDate = lastModifiedTimestamp.getTime();

    return lastModifiedDate > this.lowerBound;
  }

  public void setArgument(String arg)
  {
  }

  abstract void setup();
}
