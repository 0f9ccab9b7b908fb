package com.alvilin.server.tracking.loader;

import com.alvilin.core.AlraNoException;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * Contract for loading one business object; it is Serializable because strategies holding it are
 * queued.
 */
public interface Loader extends Serializable
{
   /**
    * Takes the userid of the user initiating the import, for record keeping.
    *
    * @param userid User id of the user initiating the import
    */
   public void setUserid(BigDecimal userid);

   /**
    * Validates the <code>Business Object (Tracking Definition, Tracking Data, ...)</code>.
    * Most work that will be done during load will be done within this method.  The
    * details will be recorded in memory.  Validating the class should first run through all of
    * the business rule checks first so that if the set of rules that are broken were empty,
    * then store would be guaranteed to run to completion.
    *
    * @throws AlraNoException
    */
   public void validate() throws LoaderException, AlraNoException;

   /**
    * Used to determine if the data passed is loadable.
    * This method returns true if <code>validate</code> has already been called.
    *
    * @return true if the <code>Business Object (Tracking Definition, Tracking Data, ...)</code> has been validated
    */
   public boolean isValidated();

   /**
    * Encapsulates all of the code that must be done to store the data
    * <code>Business Object (Tracking Definition, Tracking Data, ...)</code>
    * into the database.
    *
    * @throws AlraNoException
    */
   public void store() throws LoaderException, AlraNoException;
}
