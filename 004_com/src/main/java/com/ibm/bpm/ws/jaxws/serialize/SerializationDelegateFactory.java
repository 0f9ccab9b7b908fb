/*
 * Lazily builds one document-style delegate and one RPC-style delegate, and keeps each in a static
 * field so every later call returns that same instance.
 */
package com.ibm.bpm.ws.jaxws.serialize;

/**
 * Implementation to create concrete Serialization delegate
 */
public class SerializationDelegateFactory {
	private static SerializationDelegate delegateDoc = null;
	private static SerializationDelegate delegateRpc = null;
	
	public static SerializationDelegate createDocSerializationDelegate() {
		if (delegateDoc == null) {
			delegateDoc = new SerializationDocDelegateImpl();
		}
		return delegateDoc;
	}
	
	public static SerializationDelegate createRpcSerializationDelegate() {
		if (delegateRpc == null) {
			delegateRpc = new SerializationRpcDelegateImpl ();
		}
		return delegateRpc;
	}
}
