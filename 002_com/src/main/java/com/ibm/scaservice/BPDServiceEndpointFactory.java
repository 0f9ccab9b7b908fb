/*
 * Turns an SCA message type into a list of output process parameters: one parameter named Output
 * for the whole type, followed by one per property of that type whose class can be found. Property
 * parameter IDs come from generateDeterministicTWUUIDFromName, which shifts the type's UUID by the
 * hash of the property name, with parse and digits converting between UUID text and numbers.
 * getInstance hands out one lazily created factory.
 */
package com.ibm.scaservice;

import com.ibm.bpm.logging.LoggerHelper;
import com.alvilin.client.persistence.ParameterIface;
import com.alvilin.client.persistence.TWClass;
import com.alvilin.client.persistence.TWClassFactory;
import com.alvilin.client.persistence.TWProcessParameter;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.ResolvedID;
import com.alvilin.client.persistence.common.versioning.ReferenceHelper;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.TWUUID;
import com.alvilin.core.AlraNoException;
import com.alvilin.data.twclass.TWClassDefinitionData;
import com.alvilin.data.twclass.TWClassProperty;
import com.alvilin.logger.WLELoggerConstants;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class BPDServiceEndpointFactory
{
    private static final String CLASS_NAME = BPDServiceEndpointFactory.class.getName();

    // Logging constants
    private static final Logger logger = Logger.getLogger(BPDServiceEndpointFactory.class.getName());

    static
    {
        LoggerHelper.addLoggerToGroup(logger, WLELoggerConstants.WLE_LOGGER);
    }
    
    private static BPDServiceEndpointFactory INSTANCE = null;

    public static BPDServiceEndpointFactory getInstance()
    {
        if (INSTANCE == null)
        {
            INSTANCE = new BPDServiceEndpointFactory();
        }

        return INSTANCE;
    }

    public List<TWProcessParameter> createScaOutputParameters(VersioningContext ctx, Reference<POType.TWClass> typeRef)
    {
        final String METHOD_NAME = "createScaOutputParameters";
        
        List<TWProcessParameter> scaParameters = new ArrayList<TWProcessParameter>();
        TWClass twClass = null;
        
        try
        {
            // A direct lookup in the given context comes first; only if it yields null does the
            // code search one level of references and, when that resolves, switch ctx to the
            // resolved context so the Output parameter carries the context the class was found in.
            twClass = TWClassFactory.getInstance().findQuietlyByPrimaryKey(ctx, typeRef.getTargetId());
    
            if (twClass == null)
            {
                Reference<POType.TWClass> ref = ReferenceHelper.breadthFirstIdSearchOneLevelDeep(ctx, typeRef.getTargetId());
                if (ref != null)
                {
                    ResolvedID<POType.TWClass> refId = Reference.resolveQuietly(ctx, ref);
                    if (refId != null)
                    {
                        ctx = refId.getVersioningContext();
                        twClass = TWClassFactory.getInstance().findQuietlyByPrimaryKey(ctx, refId.getId());
                    }
                }
            }
        }
        catch (AlraNoException e) 
        {
            if (logger.isLoggable(Level.SEVERE))
                logger.logp(Level.WARNING, CLASS_NAME, METHOD_NAME, "AlraNoException thrown while resolving TWClass", e);
        }
 
        // An unresolved type, including one whose lookup threw, gives an empty list rather than an
        // error.
        if (twClass == null)
            return scaParameters;

        // now assemble as a process parameter list
        TWUUID baseUUID = ID.getTWUUID(twClass.getId());
        TWProcessParameter param = new TWProcessParameter();
        param.setVersioningContext(ctx);
        param.setName("Output");
        param.setParameterType(ParameterIface.PARAMETER_TYPE_OUTPUT);
        param.setProcessParameterId(ID.get((POType.WithUUID) POType.ProcessParameter, baseUUID));
        param.setClassId(typeRef);
        scaParameters.add(param);
 
        TWClassDefinitionData definition = twClass.getDefinition();

        List<TWClassProperty> properties = definition.getProperties();

        for (TWClassProperty prop : properties)
        {
            String propName = prop.getName();
            TWClass propertyClass = null;

            try
            {
                propertyClass = TWClassFactory.getInstance().findByPrimaryKey(twClass.getVersioningContext(), prop.getClassRef());
            }
            catch (AlraNoException e) 
            {
                if (logger.isLoggable(Level.SEVERE))
                    logger.logp(Level.WARNING, CLASS_NAME, METHOD_NAME, "AlraNoException thrown while resolving TWClass", e);
            }
            
            // Properties whose class lookup failed or threw are skipped, so the result may hold
            // fewer entries than the definition has properties; the rest keep definition order.
            if (propertyClass != null)
            {
                TWProcessParameter propParam = new TWProcessParameter();
                propParam.setVersioningContext(twClass.getVersioningContext());
                propParam.setName(propName);
                propParam.setParameterType(ParameterIface.PARAMETER_TYPE_OUTPUT);
                // The Output parameter took the type's own UUID; deriving each property ID from
                // that base and the property name gives the same ID on every call for the same
                // type and property.
                propParam.setProcessParameterId(ID.get((POType.WithUUID) POType.ProcessParameter, generateDeterministicTWUUIDFromName(baseUUID, propName)));
                propParam.setClassId(prop.getClassRef());
                scaParameters.add(propParam);
            }
        }  
        return scaParameters;
    }    
    
    /*
     * Creates a TWUUID using the old base UUID and a name. The resulting UUID
     * is deterministic (it will always be the same if fed the same inputs)
     */
    public static TWUUID generateDeterministicTWUUIDFromName(TWUUID base, String name)
    {

        if(base == null || name == null)
        {
            return base;
        }

        /*
         * Split base into its most and least significant bits.
         */
        String baseAsString = base.toString();
        // Groups of 8, 4 and 4 hex digits at offsets 0, 9 and 14 form the high 64 bits; groups of
        // 4 and 12 at offsets 19 and 24 form the low 64 bits.
        long msb = ((parse(baseAsString, 0, 8) << 32) + (parse(baseAsString, 9, 4) << 16) + parse(baseAsString, 14, 4));
        long lsb = ((parse(baseAsString, 19, 4) << 48) + parse(baseAsString, 24, 12));
        /*
         * Use the hash code of the name to modify the most significant
         * bits, creating new ID tied to the name.
         */
        if(msb + name.hashCode() < Long.MAX_VALUE)
        {
            // Only the high half changes, by the name's String hash, which is fixed for a given
            // string, while the low half is carried over unchanged.
            msb += name.hashCode();
        }
        else
        {
            msb = name.hashCode();
        }
        // digits masks each shifted value to its group width, so bits above a group are dropped
        // and each group is zero-padded back into the 8-4-4-4-12 form.
        String newBaseAsString = digits(msb >> 32, 8) + "-" + digits(msb >> 16, 4) + "-" + digits(msb, 4) + "-" + digits(lsb >> 48, 4) + "-" + digits(lsb, 12);
        return TWUUID.fromString(newBaseAsString);
    }

    /**
     * Reads digits hex characters starting at pos into a number, four bits per character; for
     * example the text 12ab gives 0x12ab, which is 4779.
     */
    public static long parse(String id, int pos, int digits)
    {
        long rc = 0;
        for(int end = pos + digits; pos < end; pos++)
        {
            int v = Character.digit(id.charAt(pos), 16);
            rc = (rc << 4) + v;
        }
        return rc;
    }

    public static String digits(long val, int digits)
    {
        long hi = 1L << (digits * 4);
        // Setting a bit just above the group keeps leading zeros in the hex text, which
        // substring(1) then strips; for example digits(0xAB, 4) makes 0x100AB, text 100ab, result
        // 00ab.
        return Long.toHexString(hi | (val & (hi - 1))).substring(1);
    }
    


}
