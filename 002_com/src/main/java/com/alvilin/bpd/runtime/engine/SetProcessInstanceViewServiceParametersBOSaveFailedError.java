/*
 * Checked exception raised when a business object save fails while process instance view service
 * parameters are being set. It carries the error object, a map of parameter data and the instance
 * version, each taken by the constructor and returned by its getter without change.
 */
package com.alvilin.bpd.runtime.engine;

import com.gartaro.langutil.collections.Pair;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.core.TWObject;
import com.alvilin.core.AlraNoException;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Map;

public class SetProcessInstanceViewServiceParametersBOSaveFailedError extends AlraNoException
{
   public static final String COPYRIGHT = "\n\n(C) Copyright IBM Corporation 2014.\n\n";

   private static final long serialVersionUID = 1L;

   private final TWObject boSaveFailedError;
   /**
    * The keys pair a String with a process parameter id, and the values pair a Serializable with
    * an Integer. The constructor stores the map it is given, so later changes to that map show
    * through getData.
    */
   private final Map<Pair<String, ID<POType.ProcessParameter>>, Pair<Serializable, Integer>> data;
   private final BigDecimal instanceVersion;

   public SetProcessInstanceViewServiceParametersBOSaveFailedError(TWObject boSaveFailedError,
         Map<Pair<String, ID<POType.ProcessParameter>>, Pair<Serializable, Integer>> data, BigDecimal instanceVersion)
   {
      // No message or cause goes to the superclass, so the detail is held only in these three
      // fields.
      this.boSaveFailedError = boSaveFailedError;
      this.data = data;
      this.instanceVersion = instanceVersion;
   }

   public TWObject getBoSaveFailedError()
   {
      return boSaveFailedError;
   }

   public Map<Pair<String, ID<POType.ProcessParameter>>, Pair<Serializable, Integer>> getData()
   {
      return data;
   }

   public BigDecimal getInstanceVersion()
   {
      return instanceVersion;
   }

}
