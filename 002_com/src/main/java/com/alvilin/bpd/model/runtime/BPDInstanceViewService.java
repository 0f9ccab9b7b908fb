/*
 * Returns an identifiable item's input activity parameter mappings and a typed reference to a
 * TWProcess object.
 */
package com.alvilin.bpd.model.runtime;

import com.alvilin.bpd.component.flowcomponent.common.model.BPDActivityParameterMapping;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;

public interface BPDInstanceViewService extends BPDIdentifiable
{
   public BPDActivityParameterMapping[] getInputActivityParameterMapping();
   public Reference<POType.TWProcess> getAttachedActivityId();
}
