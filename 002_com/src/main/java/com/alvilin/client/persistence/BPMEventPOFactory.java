/*
 * Supplies BPMEventPO objects through a single shared factory: blank instances from create, and
 * lists loaded by process diagram ID through the inherited persistence delegate. The lookup is
 * scoped by a versioning context that the caller supplies. Entry and exit of that lookup are
 * traced at FINER level.
 */
package com.alvilin.client.persistence;

import com.ibm.bpm.logging.LoggerHelper;
import com.alvilin.client.persistence.common.AbstractVersionedPOFactory;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;
import com.alvilin.logger.WLELoggerConstants;
import com.alvilin.server.ejb.persistence.Filter;
import com.alvilin.server.ejb.persistence.FindByBpdIdFilter;

import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class BPMEventPOFactory extends AbstractVersionedPOFactory<POType.BpmEvent, BPMEventPO> {
 
   private static final String CLASS_NAME = BPMEventPOFactory.class.getName();
   private static final Logger logger = Logger.getLogger(CLASS_NAME, "WLEPIIMessages"); //$NON-NLS-1$
   static
   {
      LoggerHelper.addLoggerToGroup(logger, WLELoggerConstants.WLE_LOGGER);
   }

   /**
    * Created eagerly when the class loads; the private constructor below makes getInstance the
    * only way to reach a factory.
    */
   private static final BPMEventPOFactory factory = new BPMEventPOFactory();
   
   private BPMEventPOFactory()
   {
   }
   
   public static BPMEventPOFactory getInstance()
   {
      return factory;
   }
   
   @Override
   protected POType.BpmEvent getPOType()
   {
      return POType.BpmEvent;
   }
    
    
    /**
     * Create a new BPMEventPO with no data set.
     *
     * @return The new PO.
     */
    public BPMEventPO createBPMEventPO()
    {
        // Delegates to create, so both entry points return the same kind of blank object.
        return create();
    }


    /**
     * Create an empty BPMEventPO object.
     * @return The new PO.
     */
    @Override
    public BPMEventPO create()
    {
        return new BPMEventPO();
    }


    public List<BPMEventPO> findByBPDId(VersioningContext vc, ID<POType.BPD> bpdId) throws AlraNoException
    {
        final String METHOD_NAME = "findByBPDId";  //$NON-NLS-1$

        if (logger.isLoggable(Level.FINER))
        {
            logger.entering(CLASS_NAME,METHOD_NAME, bpdId);
        }

        // Wraps the diagram ID in a filter and passes it with the event persistence type. The
        // result is cast unchecked to a list of BPMEventPO, which holds only if the delegate
        // returns objects of that type.
        Filter filter = new FindByBpdIdFilter(bpdId);
        List<BPMEventPO> result = (List<BPMEventPO>) psDelegate.findByFilter(vc, (POType)getPOType(), filter );

        if (logger.isLoggable(Level.FINER))
        {
            logger.exiting(CLASS_NAME, METHOD_NAME, result);
        }

        return result;
    }

}
