package com.alvilin.client.persistence;

import com.ibm.bpm.processcenter.installmessage.InstallMessageAdapter;
import com.ibm.bpm.processcenter.installmessage.InstallMessageAdapterRegistry;
import com.alvilin.client.persistence.autogen.InstallMessageAutoGen;
import com.alvilin.core.AlraNoException;

public class InstallMessage extends InstallMessageAutoGen {
	
	public static final String COPYRIGHT = "(c) Copyright IBM Corporation 2014.";

	private static final long serialVersionUID = 1L;
	private InstallMessageAdapter adapter = null;
	
	public InstallMessage () {
		super();
	}
	
	/**
	 * @return the type as an type-safe enum
	 * @throws AlraNoException 
	 */
	public InstallMessageType getInstallMessageType() throws AlraNoException {
		// Throws when the stored int matches no known type.
		return InstallMessageType.valueOf(this.getType());
	}
	
	/**
	 * @param type the type of this install message as a type-safe enum
	 */
	public void setInstallMessageType(InstallMessageType type) {
		// Throws a NullPointerException on a null type, unlike setInstallMessageState, which
		// ignores null.
		this.setType(type.asInt());
	}
	
	/**
	 * @return the state of this install message as a type-safe enum
	 * @throws AlraNoException
	 */
	public InstallMessageState getInstallMessageState() throws AlraNoException {
		// An unset state is reported as NONE rather than as an error.
		if (this.getState() == null) {
			return InstallMessageState.NONE;
		}
		else {
			return InstallMessageState.valueOf(this.getState());
		}
	}
	
	/**
	 * @param state the state of this install message as a type-safe enum
	 */
	public void setInstallMessageState(InstallMessageState state) {
		// A null state is ignored, so it cannot clear a stored state.
		if (state != null)
			this.setState(state.asInt());
	}
	
	/**
	 * @return True if this IM is a step.
	 */
	public boolean isStep() {
		try {
			// An unknown stored type counts as not a step rather than as an error.
			if ( (this.getInstallMessageType() == InstallMessageType.PC_PRE_INSTALL_STEP) || 
					(this.getInstallMessageType() == InstallMessageType.PC_POST_INSTALL_STEP) ||
					(this.getInstallMessageType() == InstallMessageType.STEP) )
				return true;
		} catch (AlraNoException e) {
			// isStep will return false
		}
		return false;
	}
	
	/**
	 * @return the adapter for this install message, created on first use
	 */
	public InstallMessageAdapter getAdapter() {
		if (adapter == null) {
			// Any failure leaves the adapter null, so the next call tries to create it again;
			// callers must handle a null result.
			try {
				adapter = InstallMessageAdapterRegistry.createAdapter(this);
				adapter.setInstallMessage(this);
			} catch (Exception e) {
				// Fall through and return the current adapter
			}
		}
		return adapter;
	}
	
}
