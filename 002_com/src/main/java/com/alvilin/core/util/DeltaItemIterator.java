/*
 * Collects, eagerly in the constructor, the child delta items of one TWObject under a given parent
 * item, then hands them out from that fixed list. A shared object always contributes its key and
 * version as metadata items. Array items, selection, list length and properties are added only
 * when full is set or the object is not shared. A null object yields an empty iteration.
 */
package com.alvilin.core.util;

import com.alvilin.core.TWObject;
import com.alvilin.core.TWObjectMetaData;
import com.alvilin.logger.WLELoggerConstants;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Implements an iterator over the immediate deltas of a TWObject.
 * @see DeltaItemGraphIterator
 *
 */
public class DeltaItemIterator implements Iterator<DeltaItem> {
	private static Logger logger = Logger.getLogger(WLELoggerConstants.WLE_LOGGER, "WLEPIIMessages");

    List<DeltaItem> deltaItems = new ArrayList<DeltaItem>();
    Iterator< DeltaItem > it = null;
    
    DeltaItemIterator(DeltaItem parentDeltaItem, TWObject twObject, boolean full) {
    	if( twObject != null ) {
	        TWObjectMetaData metadata = twObject.getMetadata();
	        // Metadata items come first, ahead of any array or property items.
	        if (metadata.isShared()) {
	        	deltaItems.add(new DeltaItem(parentDeltaItem, "key", metadata.getSharedKey(), true));
	        	deltaItems.add(new DeltaItem(parentDeltaItem, "version", metadata.getSharedVersion(), true));
	        }
	        // A shared object without full contributes only its key and version.
	        if (full || ! metadata.isShared()) {
		        // type 1 has no list items
		        if (twObject.getType() != 1) {
		        	// Each array item is added in index order, followed by one selection item and
		        	// one list-length item.
		        	for( int i=0; i < twObject.getArraySize(); i++ ) {
		        		deltaItems.add(new DeltaItem(parentDeltaItem, i, twObject.getArrayData(i)));
		        	}
		        	deltaItems.add(new DeltaItem(parentDeltaItem, twObject.listAllSelectedIndices()));
		        	deltaItems.add(new DeltaItem(parentDeltaItem, twObject.getArraySize()));
		        }
		        // type 2 has no properties
		        if (twObject.getType() != 2) {
		        	for( String name : twObject.getPropertyNames() ) {
		        		Object propertyValue = null;
		        		boolean success = false;
		        		// A property whose value read throws is logged at FINE and skipped, so one
		        		// failing property does not stop the rest.
		        		try {
		        			propertyValue = twObject.getPropertyValue(name);
		        			success = true;
		                } catch (Exception e) {
		                    if (logger.isLoggable(Level.FINE)) {
		                    	logger.fine("This is no longer a property " + name);
		                    }
		                }
		        		if( success ) {
		        			deltaItems.add(new DeltaItem(parentDeltaItem, name, propertyValue, false));
		        		}
		        	}
		        }
	        }
    	}
        // The list is complete before iteration starts, so hasNext and next only read it.
        it = deltaItems.iterator();
    }
	
	public boolean hasNext() {
		return it.hasNext();
	}

	public DeltaItem next() {
		return it.next();
	}

	/**
	 * Removal is rejected because the items are built in the constructor rather than read from the
	 * object.
	 */
	public void remove() {
		throw new UnsupportedOperationException();
	}
}
