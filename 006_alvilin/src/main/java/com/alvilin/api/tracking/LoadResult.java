/*
 * Carries the outcome of a load as a message key, its argument strings and a completion flag. The
 * one-argument constructor fills in the success key and no arguments. toString turns the key and
 * arguments into text through the shared message store.
 */
package com.alvilin.api.tracking;

import com.alvilin.core.util.PerformanceServerMessageStore;

import java.io.Serializable;

public class LoadResult implements Serializable {
	private String messageKey;
    private String[] args;
    private boolean loadCompleted;

    /**
     * Chains to the two-argument constructor first, and only then records the flag. A result built
     * any other way leaves loadCompleted false.
     */
    public LoadResult(boolean completed) {
        this("OPERATION_COMPLETED_SUCCESSFULLY", new String[0]);
        this.loadCompleted = completed;
    }

    public LoadResult(String messageKey, String[] args) {
        this.messageKey = messageKey;
        // A null args array becomes an empty one, so getArgs and toString never get null.
        if (args == null) {
            this.args = new String[0];
        } else {
            this.args = args;
        }
    }

    public boolean isLoadCompleted() {
        return loadCompleted;
    }

    public String getMessageKey() {
        return messageKey;
    }

    public String[] getArgs() {
        return args;
    }

  
    public boolean isOK() {
    	return this.getMessageKey().equals("OPERATION_COMPLETED_SUCCESSFULLY");
    }
    
    @Override
    public String toString() {
        // Looks up the message for the key in the singleton store and formats it with the stored
        // arguments.
        return PerformanceServerMessageStore.getInstance().getMessage(messageKey).getMessageWithNumber(args);
    }
}
