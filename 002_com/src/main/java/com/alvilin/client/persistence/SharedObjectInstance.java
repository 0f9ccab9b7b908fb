/*
 * Concrete shared-object instance class on top of its generated base, with a no-argument
 * constructor and one that passes the owning SharedObject to the base.
 */
package com.alvilin.client.persistence;

import com.alvilin.client.persistence.autogen.SharedObjectInstanceAutoGen;
import com.alvilin.logger.WLELoggerConstants;

import java.util.logging.Logger;

public class SharedObjectInstance extends SharedObjectInstanceAutoGen {
   private static final long serialVersionUID = 6081794787492715707L;
   
   private static Logger logger = Logger.getLogger(WLELoggerConstants.WLE_LOGGER, "WLEPIIMessages");
   private static final String CLASS_NAME = SharedObjectInstance.class.getName();
   private String dataFromLoad = null;

   public SharedObjectInstance() {
   }
   
   public SharedObjectInstance(SharedObject sharedObject) {
      super(sharedObject);
   }
}
