package com.alvilin.data.ecm;

import java.io.Serializable;
import java.util.List;

/**
 * This interface defines an object with metadata of the object.
 * <p>
 *
 */
@Deprecated
public interface TableData extends Serializable {
	
	/**
	 * Declared explicitly as public static final, which is the same as the implicit modifiers in
	 * the other interfaces.
	 */
	public static final String COPYRIGHT = 
		"\n\n(C) Copyright Acme Software 2011.\n\n";
	
	
	/**
	 * Gets the table metadata.
	 * 
	 * @return The table metadata.
	 */
	public TableMetaData getTableMetaData();

	/**
	 * Gets the rows from the query.
	 * 
	 * @return Rows of objects from the query results.
	 */
	public List<Object> getRows();
}
