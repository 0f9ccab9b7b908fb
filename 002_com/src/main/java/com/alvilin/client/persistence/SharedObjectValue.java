/*
 * Concrete value class for a shared-object instance on top of its generated base. Both XML hooks
 * have empty bodies, so loading changes nothing and saving writes nothing into the element.
 */
package com.alvilin.client.persistence;

import com.alvilin.client.persistence.autogen.SharedObjectValueAutoGen;
import com.alvilin.core.AlraNoException;

import org.jdom.Element;

public class SharedObjectValue extends SharedObjectValueAutoGen {
   
   public SharedObjectValue() {
      super();
   }

   public SharedObjectValue(SharedObjectInstance instance) {
      super(instance);
   }
   
   public void loadXML(Element xml) throws AlraNoException {
   }

   public void saveXML(Element dataElement) {
   }
}
