/*
 * Factory that creates edit parts for activities in a BPD diagram.
 */
package com.alvilin.bpd.component.flowcomponent.activity.ae;

import com.alvilin.bpd.component.BPDComponentException;
import com.alvilin.bpd.component.flowcomponent.common.ae.BPDFlowComponentAE;
import com.alvilin.bpd.component.flowcomponent.common.ae.BPDFlowComponentAEFactory;
import com.alvilin.client.ae.forms.bpd.model.TWBPDAEModel;
import com.alvilin.core.config.common.BPDFlowComponentAEConfig;

public class ActivityAEFactory extends BPDFlowComponentAEFactory {
  public void setConfig(BPDFlowComponentAEConfig config) throws BPDComponentException {
    //todo implement me
  }

  /**
   * Builds a new ActivityAE on each call, so every activity node gets its own edit part and its
   * own structure listener.
   */
  public BPDFlowComponentAE createAE(TWBPDAEModel model) throws BPDComponentException {
    return new ActivityAE(model);
  }
}
