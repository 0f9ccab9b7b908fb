/*
 * Event sent when a validator rejects partially typed input; its reason holds that validator's
 * error message.
 */
package com.alvilin.client.ae.widgets.propertyeditors;

public class InputRejectedPropertyEditorEvent extends PropertyEditorEvent
{
   private final String reason;

   public InputRejectedPropertyEditorEvent(TWPropertyEditor source, String reason)
   {
      super(source);
      this.reason = reason;
   }

   public String getReason()
   {
      return reason;
   }
}
