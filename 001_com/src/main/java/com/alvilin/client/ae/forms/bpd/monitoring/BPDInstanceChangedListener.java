/*
 * Callback for parties notified when the selected process instance changes.
 */
package com.alvilin.client.ae.forms.bpd.monitoring;

public interface BPDInstanceChangedListener
{
  public void instanceSelectionChanged(BPDInstanceChangedEvent evt);
}
