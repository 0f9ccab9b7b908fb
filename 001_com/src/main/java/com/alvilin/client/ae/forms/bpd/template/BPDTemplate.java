/*
 * Produces a new business process diagram for a template choice.
 */
package com.alvilin.client.ae.forms.bpd.template;

import com.alvilin.bpd.model.runtime.BPDBusinessProcessDiagram;

public interface BPDTemplate
{
   public BPDBusinessProcessDiagram createDiagram();
}
