/*
 * Reports the outcome of an operation on one event manager task, identified by the task id as a
 * string. A null error reason means success, and any non-null reason means failure with optional
 * details.
 */
package com.alvilin.server.scheduler;

import com.ibm.bpm.pal.commands.entities.IEventManagerTaskOperationResult;

import java.io.Serializable;
import java.math.BigDecimal;

public class EventManagerTaskOperationResult implements IEventManagerTaskOperationResult, Serializable
{
   public static final String COPYRIGHT =
      "\n\n" +
      "(C) Copyright Example Vendor 2017.\n\n";

   private static final long serialVersionUID = 1L;

   private final String id;
   private final ErrorReason errorReason;
   private final String errorDetails;

   public EventManagerTaskOperationResult(BigDecimal id, ErrorReason errorReason, String errorDetails)
   {
      // toPlainString avoids exponent notation, so a BigDecimal of 1E+3 becomes "1000"; a null id
      // throws NullPointerException here.
      this.id = id.toPlainString();
      this.errorReason = errorReason;
      this.errorDetails = errorDetails;
   }

   public EventManagerTaskOperationResult(String id, ErrorReason errorReason, String errorDetails)
   {
      this.id = id;
      this.errorReason = errorReason;
      this.errorDetails = errorDetails;
   }

   @Override
   public String getErrorDetails()
   {
      return errorDetails;
   }

   @Override
   public ErrorReason getErrorReason()
   {
      return errorReason;
   }

   @Override
   public String getId()
   {
      return id;
   }

   @Override
   public boolean isSuccess()
   {
      // Success depends only on errorReason, so a result with details but no reason still counts
      // as successful.
      return errorReason == null;
   }

   @Override
   public String toString()
   {
      return "EventManagerTaskOperationResult [id=" + id + ", success=" + (errorReason == null) + ", errorType=" + errorReason + ", errorDetails=" + errorDetails + "]";
   }
}
