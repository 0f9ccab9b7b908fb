/*
 * Persistent index-action record whose stored columns hold raw values: a type value, a UUID and an
 * integer action code. The accessors turn these into typed POType, ID and Action values and cache
 * each one on first use. The ID conversion relies on the type conversion, so the type column must
 * be set before getPoIdAsID is called.
 */
package com.alvilin.client.persistence;

import com.alvilin.client.persistence.autogen.PCIndexActionAutoGen;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;

public class PCIndexAction extends PCIndexActionAutoGen {

  
	/**
	 * These are lazily filled caches and are not cleared if the underlying column changes later.
	 */
	private POType<?> poType;
	private ID<?> poId;
	private PCIndexAction.Action userAction;
	
	/**
	 * @return POType.TWObject to type converted from DB string
	 */
	public POType getPoTypeAsPOType() {
		if (poType == null) {
			poType = POType.fromID(getPoType());
		}
		return poType;
	}
	
	/**
	 * @return ID<?> to ID converted from UUID
	 */
	@SuppressWarnings("unchecked")
	public ID<?> getPoIdAsID() {
		if (poId == null) {
			// Casts to POType.WithUUID, so a type without UUIDs fails here with
			// ClassCastException.
			poId = ID.get((POType.WithUUID) getPoTypeAsPOType(), getPoId());
		}
		return poId;
	}
	
	/**
	 * @return PCIndexAction.Action to userAction converted from int
	 */
	public PCIndexAction.Action getUserActionAsAction() {
		if (userAction == null) {
			// Calls intValue() on the stored code, so a null code throws NullPointerException, and
			// code 2 becomes SNAPSHOT.
			userAction = Action.valueOf(getUserAction().intValue());
		}
		return userAction;
	}

	
	public enum Action {
	    ARCHIVE(0),
	    UNARCHIVE(1),
		SNAPSHOT(2);
	    
	    private final int actionCode;
	  
	    Action(int actionCode) {
	      this.actionCode = actionCode;
	    }
	  
	    public int getActionCode() {
	      return actionCode;
	    }
	  
	    /**
	     * Linear lookup by code, where any code outside 0 to 2 throws IllegalArgumentException.
	     */
	    public static Action valueOf(int actionCode) {
	      for (Action action : values()) {
	        if (action.getActionCode() == actionCode) {
	          return action;
	        }
	      }
	      throw new IllegalArgumentException ("Unknown action code: " + actionCode);
	    }
	  }

}
