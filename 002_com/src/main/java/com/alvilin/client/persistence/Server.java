package com.alvilin.client.persistence;

import com.alvilin.client.persistence.autogen.ServerAutoGen;
import com.alvilin.core.UtilityAllCore;
import com.alvilin.core.config.TWConfiguration;
import com.alvilin.utility.CipherHelper;

import java.io.Serializable;
import java.sql.Timestamp;

/**
 * A repository server record, with password encryption handled on top of the autogen fields.
 */
public class Server extends ServerAutoGen implements Serializable {

    private String decrpytedPassword;

  public static Server currentServer = new  Server();
    static {
        // currentServer is a shared static instance that is given a fixed display name when the
        // class loads.
        currentServer.setName("Repository Server");
  }

  public enum Type {

        DEVELOPMENT, TEST, STAGING, PRODUCTION;

    /**
     * A number that matches no ordinal, for example 7 or -1, falls back to DEVELOPMENT.
     */
    public static Type getByNumber(long num) {
      Type allTypes[] = Type.values();
      for (Type t : allTypes) {
        if (t.ordinal() == num) {
          return t;
        }
      }

      return Type.DEVELOPMENT;
    }

  };
  /**
   * Setup the defaults for the Server object
   */
  public Server() {
    // new servers default to being compatible
    isCompatible = true;
  }
  
  /**
   * Returns the decrypted password
   */
  public String getDecryptedPassword() {
      if(decrpytedPassword == null) {
          // The result is cached after the first call. An empty or null stored password returns ""
          // every time, because nothing is cached for it.
          decrpytedPassword = super.getPassword();
          
          if (decrpytedPassword == null || decrpytedPassword.equalsIgnoreCase("")) { 
              return ""; 
          }
          
          if(this.getIsEncrypted()) {
              decrpytedPassword = CipherHelper.getAlranoInstance().decrypt(super.getPassword());
          }
      }
      
      return decrpytedPassword;
  }
  
  /**
   * Set a plain text password, which is stored encrypted unless empty
   * @param newValue - Plain text password
   */
  public void setPlainPassword(String newValue) {
      // A null newValue throws here. An empty string is stored as plain text with the encrypted
      // flag cleared.
      if (newValue.equalsIgnoreCase("")) {
          super.setPassword(newValue); 
          super.setIsEncrypted(false);
      }else {
          String encryptedValue = CipherHelper.getAlranoInstance().encrypt(newValue);
          super.setPassword(encryptedValue);
          super.setIsEncrypted(true);
      }
      decrpytedPassword = null;
  }
  
  public boolean isAWOL() {
      // Don't check for Offline system.
      if (getIsOffline()) {
        return false;
      }
    
      // A repository that has never sent a heartbeat is unavailable.
      if 
      (getLastHeartbeat() == null) {
          return true;
      }
      else {
          Timestamp now = new Timestamp(UtilityAllCore.getCurrentCalendar().getTimeInMillis());
          
          // The gap in milliseconds between now and the last heartbeat.
          long delta = now.getTime() - getLastHeartbeat().getTime();
          // TimeToUnavailable is in seconds
          long timeToUnavailable = (TWConfiguration.getInstance().getCommon().getRepositoryTimeToUnavailable());
          // Seconds are turned into milliseconds, so a setting of 30 gives 30000 ms. An offline
          // server is never reported as unavailable.
          timeToUnavailable *= 1000;
          if ( delta > timeToUnavailable 
              ) {
              return true;
          }
      }
      return false;
  }
}
