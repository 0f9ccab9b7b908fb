/*
 * Uses the same singleton scheme as the library transfer, but for a separately registered type. A
 * Set handed to javaToNative is kept on the instance, only placeholder bytes reach the native
 * layer, and nativeToJava returns the kept Set. Data reaches the drop target through this shared
 * state rather than through the byte payload.
 */
package com.alvilin.client.ae.library.dnd;

import java.util.Set;

import org.eclipse.swt.dnd.ByteArrayTransfer;
import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.TransferData;

public class AlraNoVariableDNDTransfer extends ByteArrayTransfer {

	private static final AlraNoVariableDNDTransfer INSTANCE = new AlraNoVariableDNDTransfer();
	private static final String TYPE_NAME = "Alrano Variable Transfer " + System.currentTimeMillis() + ":" + INSTANCE.hashCode();
	private static final int TYPEID = registerType(TYPE_NAME);

	public int transferType = DND.DROP_COPY;
	
	/**
	 * Starts null, so nativeToJava returns null until a Set has been passed in.
	 */
	private Set nodes;

	public Set getNodes(){
		return nodes;
	}
	
	public void setNodes(Set nodes){
		this.nodes = nodes;
	}
	
	/* (non-Javadoc)
	 * @see org.eclipse.swt.dnd.Transfer#getTypeNames()
	 */
	protected String[] getTypeNames() {
		return new String[] { TYPE_NAME };
	}

	/* (non-Javadoc)
	 * @see org.eclipse.swt.dnd.Transfer#getTypeIds()
	 */
	protected int[] getTypeIds() {
		return new int[] { TYPEID };
	}

	public void setTransferType(int transferType) {
		this.transferType = transferType;
	}

	public int getTransferType() {
		return transferType;
	}
	
	public Object nativeToJava(TransferData transferData) {
		super.nativeToJava(transferData);
		return nodes;
	}

	public void javaToNative(Object object, TransferData transferData) {
		// Any non-Set argument, including null, leaves the previous nodes in place.
		if(object instanceof Set){
			setNodes((Set)object);
		}
		else{
			System.out.println("AlraNoLibraryDNDTransfer.javaToNative called with " + (object != null ? object.getClass().toString() : "<null>") + " : " + object);
		}
		
		// the data here doesn't matter
		super.javaToNative("Hello".getBytes(), transferData);
	}

	/**
	 * Gets the singleton instance
	 */
	public static AlraNoVariableDNDTransfer getInstance() {
		return INSTANCE;
	}

}
