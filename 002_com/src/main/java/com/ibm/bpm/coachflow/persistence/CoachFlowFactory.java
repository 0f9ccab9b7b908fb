/*
 * Registers coach flows under the component name "CoachFlow" and the CoachFlow component type.
 */
package com.ibm.bpm.coachflow.persistence;

import com.alvilin.client.persistence.common.POType;
import com.alvilin.component.common.persistence.TWComponentPO;
import com.alvilin.component.common.persistence.TWComponentPOFactoryImpl;

public class CoachFlowFactory extends TWComponentPOFactoryImpl {

  @Override
  protected String getComponentName() {
    return "CoachFlow";
  }

  @Override
  public TWComponentPO createTWComponentPO() {
    // Returns a new, empty object with no id set.
    return new CoachFlow();
  }
  @Override
  public POType.Component getPOType() {
    return POType.Component.CoachFlow;
  }
}
