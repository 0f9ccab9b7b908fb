package com.alvilin.data.ecm;

import java.io.Serializable;
import java.util.List;

/**
 * This interface defines a search result which contains the metadata or the object, checkout state of the objects,
 * a collection of objects and the server name.
 *<p>
 *
 */
public interface SearchResult extends Serializable{

	/**
	 * Like all interface fields, this is implicitly static and final.
	 */
	static final String COPYRIGHT = 
		"\n\n(C) Copyright Acme Software 2011.\n\n";
	
	/**
	 * Gets the object type id.
	 * 
	 * @return The object type id.
	 */
	public String getObjectTypeID();
	
	/**
	 * Gets the metadata and the object with the checkoutstate of the document.
	 * 
	 * @return  object with Metadata with checkoutstate. { @see com.alvilin.data.ecm.TablePropertyMetaData }
	 * 
	 * @deprecated Use getMetaData() and getResult().
	 */
	@Deprecated
	public TableData getTableData();
	
	/**
	 * Gets the result from a query.
	 * 
	 * @return A collection of result objects.
	 */
	public List<Object> getResult();

	/**
	 * Gets the metadata for the query execution result.
	 * 
	 * @return A collection of {@link TablePropertyMetaData} objects.
	 */
	public List<TablePropertyMetaData> getMetaData();
	
	/**
	 * Gets the server name.
	 * 
	 * @return  The name of the server.
	 */
	public String getServerName();
	
	/**
	 * Indicates if the result collection has more items.
	 * 
	 * @return  <b>true</b> if more items exist. 
	 */
	public boolean hasMoreItems();

	/**
	 * Returns the number of objects.
	 * 
	 * @return  An integer representing the number of objects in the search result.
	 */
	public int size();
}
