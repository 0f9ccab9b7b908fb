/*
 * Gives typed access to an XML document whose root is a single ServerScript element. The nested
 * ServerScriptImpl stores that element's content as a string, and, unlike the section heading and
 * title types, it carries no attributes. All accessors lock the shared monitor() and call
 * check_orphaned() before using the store.
 */
package com.alvilin.schema.coachdesigner.impl;

import com.alvilin.schema.coachdesigner.ServerScriptDocument;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.values.JavaStringHolderEx;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

public class ServerScriptDocumentImpl extends XmlComplexContentImpl implements ServerScriptDocument
{
	private static final QName SERVERSCRIPT$0 = new QName("http://alvilin.com/schema/coachdesigner", "ServerScript");

	public ServerScriptDocumentImpl(SchemaType sType)
	{
		super(sType);
	}

	/**
	 * Returns the first ServerScript element, or null if the document has none.
	 */
	public ServerScript getServerScript()
	{
		synchronized (monitor())
		{
			check_orphaned();
			ServerScript target = null;
			target = (ServerScript) get_store().find_element_user(SERVERSCRIPT$0, 0);
			if (target == null)
			{
				return null;
			}
			return target;
		}
	}

	/**
	 * Creates the element only when it is missing, then copies the argument's value into it.
	 */
	public void setServerScript(ServerScript serverScript)
	{
		synchronized (monitor())
		{
			check_orphaned();
			ServerScript target = null;
			target = (ServerScript) get_store().find_element_user(SERVERSCRIPT$0, 0);
			if (target == null)
			{
				target = (ServerScript) get_store().add_element_user(SERVERSCRIPT$0);
			}
			target.set(serverScript);
		}
	}

	/**
	 * Adds a new element even if one already exists; getServerScript keeps returning the first.
	 */
	public ServerScript addNewServerScript()
	{
		synchronized (monitor())
		{
			check_orphaned();
			ServerScript target = null;
			target = (ServerScript) get_store().add_element_user(SERVERSCRIPT$0);
			return target;
		}
	}

	/**
	 * An XML ServerScript(@http://alvilin.com/schema/coachdesigner).
	 */
	public static class ServerScriptImpl extends JavaStringHolderEx implements ServerScript
	{
		public ServerScriptImpl(SchemaType sType)
		{
			// Passes true to JavaStringHolderEx; the protected constructor forwards a
			// caller-chosen flag instead.
			super(sType, true);
		}

		protected ServerScriptImpl(SchemaType sType, boolean b)
		{
			super(sType, b);
		}
	}
}
