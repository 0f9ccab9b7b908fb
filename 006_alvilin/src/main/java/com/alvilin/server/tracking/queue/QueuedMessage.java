/*
 * Carries one message for the tracking service: a type code, an id, a properties string, a load
 * start time and a failures list. All of these are fixed at construction and only read back
 * through getters.
 */
package com.alvilin.server.tracking.queue;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * A message for the tracking service
 */
public class QueuedMessage implements Serializable
{
   /**
    * These are the type codes for messageType, but the constructor does not check that the value
    * it receives is one of them.
    */
   public static final int INVALID_MESSAGE = 0;
   public static final int DATA_MESSAGE = 1;
   public static final int DEFINITION_MESSAGE = 2;

   private int messageType;
   private String messageId;
   private String properties;
   private Date loadStartTime;

   private List failures;

   /**
    * The constructor is package-private, so instances come from this package or from subclasses.
    * The date and failures list are stored by reference, not copied.
    */
   QueuedMessage(int messageType, String messageId, String properties, Date loadStartTime, List failures)
   {
      this.messageType = messageType;
      this.messageId = messageId;
      this.properties = properties;
      this.loadStartTime = loadStartTime;
      this.failures = failures;
   }

   public int getMessageType()
   {
      return messageType;
   }

   public String getMessageId()
   {
      return messageId;
   }

   public List getFailures()
   {
      return failures;
   }

   public Date getLoadStartTime()
   {
      return loadStartTime;
   }

   public String getProperties()
   {
      return properties;
   }
}
