/*
 * Builds BPDInstanceExtData persistence objects through one shared factory instance, either blank
 * or filled with a new primary key, an owning process instance ID, a byte payload and a type code.
 * The filled form checks all three arguments before it asks the key generator for a key, so a
 * rejected call draws no key. It traces entry and exit at FINE level. The persistence type it
 * reports drives the inherited unversioned factory behavior.
 */
package com.alvilin.client.persistence;

import com.ibm.bpm.logging.LoggerHelper;
import com.alvilin.client.persistence.common.AbstractUnversionedPOFactory;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.core.AlraNoException;
import com.alvilin.logger.WLELoggerConstants;
import com.alvilin.server.core.PKGeneratorSingleton;

import java.math.BigDecimal;
import java.util.logging.Level;
import java.util.logging.Logger;

public class BPDInstanceExtDataFactory
extends AbstractUnversionedPOFactory<POType.BPDInstanceExtData, BPDInstanceExtData>
{
   public static final String COPYRIGHT = "(c) Copyright IBM Corporation 2014."; //$NON-NLS-1$

   /**
    * Uses the "WLEPIIMessages" resource bundle and is added to the shared WLE logger group in the
    * static block below.
    */
   private static Logger logger = Logger.getLogger(BPDInstanceExtDataFactory.class.getName(), "WLEPIIMessages"); //$NON-NLS-1$
   static
   {
      LoggerHelper.addLoggerToGroup(logger, WLELoggerConstants.WLE_LOGGER);
   }
   private static final String CLASS_NAME = BPDInstanceExtDataFactory.class.getName();

   /**
    * Ties this factory to the BPDInstanceExtData persistence type; the same constant also names
    * the table used for key generation in create.
    */
   @Override
   protected POType.BPDInstanceExtData getPOType()
   {
      return POType.BPDInstanceExtData;
   }

   /**
    * Singleton Instance
    */
   public static final BPDInstanceExtDataFactory INSTANCE = new BPDInstanceExtDataFactory();
   /**
    * Private constructor so that this class is a strict singleton.
    */
   private BPDInstanceExtDataFactory()
   {
      // Do nothing
   }
   /**
    * Gets the singleton instance of this class.
    * @return the singleton instance of this class.
    */
   public static BPDInstanceExtDataFactory getInstance()
   {
      return INSTANCE;
   }

   /**
    * Create an empty BPDInstanceExtData
    * @return
    */
   @Override
   public BPDInstanceExtData create()
   {
      return new BPDInstanceExtData();
   }

   /**
    * Create one BPDInstanceExtData according to given information.
    * @param bpdInstanceId
    * @param data
    * @param type
    * @return
    * @throws AlraNoException, IllegalArgumentException
    */
   public BPDInstanceExtData create(ID<POType.BPDInstance> bpdInstanceId, byte[] data, Integer type)  throws AlraNoException
   {
      final String METHOD_NAME = "create"; //$NON-NLS-1$
      // The argument array is built only when FINE is enabled, so the normal path skips that
      // allocation.
      if (logger.isLoggable(Level.FINE)) {
         logger.entering(CLASS_NAME, METHOD_NAME, new Object[] { bpdInstanceId, data, type });
      }
      // Each null argument fails fast with IllegalArgumentException, which is unchecked and so
      // outside the declared AlraNoException.
      if (bpdInstanceId == null) {
         throw new IllegalArgumentException("The 'bpdInstanceId' may not be null."); //$NON-NLS-1$
      }
      if (data == null) {
         throw new IllegalArgumentException("The 'data' may not be null."); //$NON-NLS-1$
      }
      if (type == null) {
         throw new IllegalArgumentException("The 'type' may not be null."); //$NON-NLS-1$
      }
      //create BPDInstanceExtData object 
      BigDecimal newId = PKGeneratorSingleton.getInstance().getNextPK(POType.BPDInstanceExtData.getTableName());
      BPDInstanceExtData newExtData = new BPDInstanceExtData();
      // Draws a fresh key from the shared primary-key generator for this type's table and wraps it
      // as a typed ID before the other fields are set.
      newExtData.setBpdExtendedDataId(ID.get(POType.BPDInstanceExtData, newId));
      newExtData.setBpdInstanceId(bpdInstanceId);
      newExtData.setData(data);
      // Callers pass a code such as BPDInstanceExtData.TYPE_SCA_MESSAGE_PAYLOAD (1), but any
      // non-null value is accepted here.
      newExtData.setType(type);
      if (logger.isLoggable(Level.FINE)) {
         logger.exiting(CLASS_NAME, METHOD_NAME, newExtData);
      }
      return newExtData;
   }
}
