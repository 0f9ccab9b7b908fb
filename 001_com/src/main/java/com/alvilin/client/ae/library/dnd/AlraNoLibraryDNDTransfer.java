/*
 * Carries library items through an SWT drag and drop inside one running client without serializing
 * them. The drag source stores a Set of items on the shared singleton. javaToNative keeps any Set
 * it is given and writes placeholder bytes to satisfy the native transfer. On the drop side,
 * nativeToJava reads those bytes but returns the stored Set instead.
 */
package com.alvilin.client.ae.library.dnd;

import com.gartaro.langutil.collections.CollectionsFactory;

import java.util.Set;

import org.eclipse.swt.dnd.ByteArrayTransfer;
import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.TransferData;

public class AlraNoLibraryDNDTransfer extends ByteArrayTransfer {

	private static final AlraNoLibraryDNDTransfer INSTANCE = new AlraNoLibraryDNDTransfer();
	/**
	 * INSTANCE must be declared above this line because static fields initialize in order and its
	 * hash code goes into the name; the timestamp and hash make the registered name differ between
	 * client runs.
	 */
	private static final String TYPE_NAME = "Alrano Library Transfer " + System.currentTimeMillis() + ":" + INSTANCE.hashCode();
	private static final int TYPEID = registerType(TYPE_NAME);

	public int transferType = DND.DROP_COPY;
	
	private Set nodes = CollectionsFactory.newHashSet();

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
		// The decoded bytes are ignored, so the result is whichever Set was last stored on the
		// singleton.
		return nodes;
	}
	
	public void javaToNative(Object object, TransferData transferData) {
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
	 * 
	 * @return an instance of AlraNoLibraryDNDTransfer
	 */
	public static AlraNoLibraryDNDTransfer getInstance() {
		return INSTANCE;
	}

}
