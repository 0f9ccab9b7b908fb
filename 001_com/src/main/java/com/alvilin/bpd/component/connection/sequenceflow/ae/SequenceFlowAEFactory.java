/*
 * Connection factory for sequence flows. BPDConnectionAEFactory.createFactory can build it by
 * reflection when a configuration names this class, using the implicit public no-argument
 * constructor that newInstance needs.
 */
package com.alvilin.bpd.component.connection.sequenceflow.ae;

import com.alvilin.bpd.component.BPDComponentException;
import com.alvilin.bpd.component.connection.common.ae.BPDConnectionAE;
import com.alvilin.bpd.component.connection.common.ae.BPDConnectionAEFactory;
import com.alvilin.core.config.common.BPDConnectionAEConfig;

public class SequenceFlowAEFactory extends BPDConnectionAEFactory {
  public void setConfig(BPDConnectionAEConfig config) throws BPDComponentException {
    //todo implement me
  }

  public BPDConnectionAE createAE() throws BPDComponentException {
    //todo implement me
    return null;
  }
}
