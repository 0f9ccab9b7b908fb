/*
 * Base edit part for BPD flow components. getBPDComponentModel casts the model to BPDFlowObject
 * and returns its component, so the model must be a BPDFlowObject.
 */
package com.alvilin.bpd.component.flowcomponent.common.ae;

import com.alvilin.bpd.component.flowcomponent.common.model.BPDFlowComponentModel;
import com.alvilin.bpd.model.runtime.BPDFlowObject;
import com.alvilin.client.ae.forms.bpd.controller.FlowObjectEditPart;

public abstract class BPDFlowComponentAE extends FlowObjectEditPart {

   protected BPDFlowComponentModel getFlowComponent() {
      return null;
   }

   protected BPDFlowComponentModel getBPDComponentModel() {
      return ((BPDFlowObject)getModel()).getComponent();
   }

}
