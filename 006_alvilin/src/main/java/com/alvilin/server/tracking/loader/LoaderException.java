package com.alvilin.server.tracking.loader;

import com.alvilin.core.util.PerformanceServerMessageStore;
import com.alvilin.core.util.TWMessage;

/**
 * This class is used to define business rule violations.  The message is looked up
 * by key in the performance server message store and filled in with the arguments.
 */
public class LoaderException extends Exception
{
   private String messageKey;
   private String[] messageArguments;

   public LoaderException(String messageKey)
   {
      // Uses an empty array rather than null so message formatting always gets an argument array.
      this(messageKey, new String[ 0 ]);
   }

   public LoaderException(String messageKey, String[] messageArguments)
   {
      this.messageKey = messageKey;
      this.messageArguments = messageArguments;
   }

   public String[] getMessageArguments()
   {
      return messageArguments;
   }

   public String getMessageKey()
   {
      return messageKey;
   }

   /**
    * The text is looked up on every call; the key is expected to exist in the performance server
    * message store.
    */
   public String getMessage()
   {
      TWMessage message = PerformanceServerMessageStore.getInstance().getMessage(messageKey);
      return message.getMessageWithNumber(messageArguments);
   }
}
