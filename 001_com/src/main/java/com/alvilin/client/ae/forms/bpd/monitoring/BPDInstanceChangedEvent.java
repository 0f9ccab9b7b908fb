/*
 * Carries one selected process instance search result to listeners when the instance selection
 * changes.
 */
package com.alvilin.client.ae.forms.bpd.monitoring;

import com.alvilin.bpd.runtime.monitor.BPDInstanceSearchResult;

public class BPDInstanceChangedEvent
{
  /**
   * Package-private, so classes in this package can read or replace it directly.
   */
  BPDInstanceSearchResult instance;
  
  public BPDInstanceChangedEvent(BPDInstanceSearchResult instance)
  {
    super();
    this.instance = instance;
  }

  public BPDInstanceSearchResult getInstance()
  {
    return instance;
  }

  public void setInstanceId(BPDInstanceSearchResult instance)
  {
    this.instance = instance;
  }
}
