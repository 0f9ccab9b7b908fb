/*
 * Caches Class objects for the table types and loads classes by name, rethrowing
 * ClassNotFoundException as NoClassDefFoundError with that cause.
 */
package com.alvilin.schema.coachdesigner;

class TableDocumentClasses
{
	static Class tableDocumentClass;
	static Class tableClass;
	static Class selectionTypeClass;
	
	static Class classForName(String s)
	{
		try
		{
			return Class.forName(s);
		}
		catch (ClassNotFoundException x)
		{
			throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(x);
		}
	}

  }
