/*
 * Unchecked exception carrying a service id, which the constructor sets and the accessors read or
 * replace.
 */
package com.alvilin.client.ae.forms.report;

import java.math.BigDecimal;

class ReportInUseException extends RuntimeException
{

   public BigDecimal getServiceId()
   {
      return serviceId;
   }
   
   public void setServiceId(BigDecimal serviceId)
   {
      this.serviceId = serviceId;
   }
   
   public ReportInUseException(BigDecimal serviceId)
   {
      this.serviceId = serviceId;
   }

   private BigDecimal serviceId;
   
}
