/*
 * Factory for the ECMConnector component: it reports the component's name and PO type, and builds
 * new ECMConnector instances, each of which starts with the default definition.
 */
package com.alvilin.component.ecmconnector.persistence;

import com.alvilin.client.persistence.common.POType;
import com.alvilin.component.common.persistence.TWComponentPO;
import com.alvilin.component.common.persistence.TWComponentPOFactoryImpl;

public class ECMConnectorFactory extends TWComponentPOFactoryImpl
{

   protected String getComponentName()
   {
      return "ECMConnector";
   }

   public TWComponentPO createTWComponentPO()
   {
      return new ECMConnector();
   }

   public POType.Component getPOType()
   {
      return (POType.Component) POType.Component.ECMConnector;
   }

}
