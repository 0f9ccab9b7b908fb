/*
 * Matches library items whose tree element is a process element with a process type in a fixed set
 * of service types. No argument is used, so setArgument does nothing.
 */
package com.alvilin.client.ae.library.model.qry.filter;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.ae.library.model.TWLibraryItem;
import com.alvilin.client.ae.library.model.qry.ILibraryFilter;
import com.alvilin.client.delegate.common.TWTreeElement;
import com.alvilin.client.delegate.common.TWTreeProcessElement;
import com.alvilin.client.persistence.TWProcess;

import java.math.BigDecimal;
import java.util.Set;

public class BackgroundServiceFilter
  implements ILibraryFilter
{
  /**
   * Filled once in the static block with the BACKGROUND, INTEGRATION, REGULAR and RULE service
   * type values. The HashSet lookup uses BigDecimal equals, so the scale must match as well as the
   * value.
   */
  private static Set<BigDecimal> backgroundTypes = CollectionsFactory.newHashSet();

  static {
    backgroundTypes.add(TWProcess.ServiceType.BACKGROUND.getType());
    backgroundTypes.add(TWProcess.ServiceType.INTEGRATION.getType());
    backgroundTypes.add(TWProcess.ServiceType.REGULAR.getType());
    backgroundTypes.add(TWProcess.ServiceType.RULE.getType());
  }

  public boolean match(TWLibraryItem item)
  {
    TWTreeElement treeElement = item.getElement();

    // Any element that is not a process element, including null, gives false.
    if ((treeElement instanceof TWTreeProcessElement)) {
      BigDecimal processType = ((TWTreeProcessElement)treeElement).getProcessType();
      return backgroundTypes.contains(processType);
    }
    return false;
  }

  public void setArgument(String arg)
  {
  }
}
