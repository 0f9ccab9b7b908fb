/*
 * Gives each deployment state a fixed integer code; Deployment uses these codes to convert between
 * its stored numeric state and the enum.
 */
package com.alvilin.client.persistence;

public enum DeploymentStatus
{
   InProgress(0), Deploying(1), Completed(2), Cancelled(3), Failed(4);

   private int statusCode;

   private DeploymentStatus(int statusCode) {
       this.statusCode = statusCode;
   }

   public int getStatusCode() {
       return this.statusCode;
   }
   
   /**
    * Linear scan over the constants; e.g. valueOf(4) returns Failed, while a code with no match,
    * such as 7, throws IllegalArgumentException.
    */
   public static DeploymentStatus valueOf(long statusCode)
   {
       for (DeploymentStatus status : DeploymentStatus.values()) {
           if (status.getStatusCode() == statusCode)
               return status;
       }
       throw new IllegalArgumentException("Unknown status code: " + statusCode);
   }
}
