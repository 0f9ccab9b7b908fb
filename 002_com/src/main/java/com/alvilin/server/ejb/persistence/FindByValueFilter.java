/*
 * Filter holding one String value, set by the constructor and only read after that.
 */
package com.alvilin.server.ejb.persistence;

public class FindByValueFilter implements Filter
{
   public FindByValueFilter(String value)
   {
      this.value = value;
   }
   public String getValue()
   {
      return value;
   }
   private String value = null;
}
