package com.alvilin.server.ejb.repositoryservices;

import com.alvilin.core.AlraNoException;

/**
 * Checked AlraNoException subtype that callers can catch separately from other
 * AlraNoException failures.
 */
public class SplitTrackBeforePrimeException extends AlraNoException
{
   public SplitTrackBeforePrimeException()
   {
   }

   public SplitTrackBeforePrimeException(Throwable cause)
   {
      super(cause);
   }

   /**
    * Uses the root exception's message and keeps it as the cause.
    */
   public SplitTrackBeforePrimeException(Exception root)
   {
      super(root.getMessage(), root);
   }

   public SplitTrackBeforePrimeException(String message)
   {
      super(message);
   }
}
