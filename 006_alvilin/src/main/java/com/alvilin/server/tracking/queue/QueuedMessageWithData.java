/*
 * Adds a changeable data payload to a queued message. The constructor passes only the base fields,
 * so data stays null until setData is called.
 */
package com.alvilin.server.tracking.queue;

import java.util.Date;
import java.util.List;

/**
 * Subclass of QueuedMessage to hold the queued data message
 */
public class QueuedMessageWithData extends QueuedMessage
{
   private Object data;

   public QueuedMessageWithData(int messageType, String messageId, String properties, Date loadStartTime, List failures)
   {
      super(messageType, messageId, properties, loadStartTime, failures);
   }

   public Object getData()
   {
      return data;
   }

   public void setData(Object data)
   {
      this.data = data;
   }
}
