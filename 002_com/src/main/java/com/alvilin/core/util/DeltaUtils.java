package com.alvilin.core.util;

import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.core.TWObject;
import com.alvilin.core.TWObjectMetaData;
import com.alvilin.core.AlraNoException;
import com.alvilin.data.twclass.TWClassProperty;
import com.alvilin.logger.WLELoggerConstants;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * A utility class useful for comparing the content of two TWObjects and
 * listing their differences, or using their differences.
 */
public class DeltaUtils {

	public static enum COPY_ACTION {COPY_METADATA, COPY_NONMETADATA, COPY_BOTH};
	private static final String CLASS_NAME = DeltaUtils.class.getName();
	    private static Logger logger = Logger.getLogger(WLELoggerConstants.WLE_LOGGER, "WLEPIIMessages");

	/**
	 * Copies an object
	 *
	 * @param source the object to copy
	 * @param full passed on to the comparison of source and the new copy
	 * @return a copy of this object
	 */
	public static TWObject deltaCopy(TWObject source, boolean full)  {
		logger.entering(CLASS_NAME, "deepCopy(source, full)");
		try {		
			TWObject target = TWObject.newObject(source.getTWClass());
			deltaCopy(source, target, full);
			return target;
		} finally {
			logger.exiting(CLASS_NAME, "deepCopy(source, full)");
		}
	}

	public static void deltaCopy(TWObject source, TWObject target) {
		deltaCopy(source, target, true, COPY_ACTION.COPY_BOTH);
	}
	
	public static void deltaCopy(TWObject source, TWObject target, boolean full) {
		deltaCopy(source, target, full, COPY_ACTION.COPY_BOTH);
	}
	
	public static void deltaCopy(TWObject source, TWObject target, boolean full, boolean applyMetadataOnly) {
		deltaCopy(source, target, full, 
			applyMetadataOnly ? COPY_ACTION.COPY_METADATA : COPY_ACTION.COPY_BOTH);
	}

	/**
	 * Compares source with target and applies the differences found to target.
	 * 
	 * @param source the object containing the new values
	 * @param target the object the differences are applied to
	 * @param full passed on to the comparison
	 * @param copyAction which kind of deltas (metadata, non-metadata or both) are applied
	 */
	public static void deltaCopy(TWObject source, TWObject target, boolean full, COPY_ACTION copyAction) {
		logger.entering(CLASS_NAME, "deltaCopy(source, target, " + full + ", " + copyAction +")");
		try {
			List<DeltaItem> deltas = DeltaUtils.compare(source, target, full);
			for (Iterator<DeltaItem> i=deltas.iterator(); i.hasNext();) {
				DeltaItem deltaItem=i.next();
				applyDelta(target, deltaItem, copyAction);
			}
		} finally {
			logger.exiting(CLASS_NAME, "deltaCopy(source, target, " + full + ", " + copyAction +")");
		}
	}
	
	
	/**
	 * Applies each of the deltas to the target.
	 * @param target
	 * @param deltas
	 */
	public static void applyDeltas(TWObject target, List<DeltaItem> deltas)  {
		logger.entering(CLASS_NAME, "deepCopy(target, deltas)");
		try {
			for (DeltaItem delta: deltas) {
				applyDelta(target, delta, COPY_ACTION.COPY_BOTH);
			}
		} finally {
			logger.exiting(CLASS_NAME, "deepCopy(target, deltas)");
		}
	}

	/**
	 * Takes two TWObjects and returns a List of DeltaItems which contain the
	 * differences between them.
	 * 
	 * @param newObject the TWContainerObject containing new values
	 * @param oldObject the TWContainerObject containing the old values
	 * @return A List of DeltaItems holding the differences
	 */
	public static List<DeltaItem> compare(TWObject newObject, TWObject oldObject) {
		return compare(newObject, oldObject, true);
	}

	
	/**
	 * Takes two TWObjects and returns a List of DeltaItems which contain the
	 * differences between them.
	 * 
	 * @param newObject the TWContainerObject containing new values
	 * @param oldObject the TWContainerObject containing the old values
	 * @param full if true also descend into shared nested objects
	 * @return A List of DeltaItems holding the differences
	 */
	public static List<DeltaItem> compare(TWObject newObject, TWObject oldObject, boolean full) {
		return compare(newObject, oldObject, full, true);
	}

	
	/**
	 * Takes two TWObjects and returns a List of DeltaItems which contain the
	 * differences between them.
	 * 
	 * @param newObject the TWContainerObject containing new values
	 * @param oldObject the TWContainerObject containing the old values
	 * @param full if true also descend into shared nested objects
	 * @param onlyLeafDeltas if true only include leaf (property of base type) deltas
	 * @return A List of DeltaItems holding the differences
	 */
	public static List<DeltaItem> compare(TWObject newObject, TWObject oldObject, boolean full, boolean onlyLeafDeltas) {
		final String METHOD_NAME = "compare";
		if (logger.isLoggable(Level.FINE)) {
			logger.entering(CLASS_NAME, METHOD_NAME, new Object[]{newObject, oldObject, Boolean.valueOf(full), Boolean.valueOf(onlyLeafDeltas)});
		}
		List<DeltaItem> deltaItems = new ArrayList<DeltaItem>();
		
				addDeltas(deltaItems, null, newObject, oldObject, full, onlyLeafDeltas, true);
		
		/* In order to make the tests for this method easier to work with, sort the returned list. 
		 * The sorting is also useful when working with the returned list in general I think.  
		 */
		Collections.sort(deltaItems, new Comparator<DeltaItem>() {
			// Sorting by full name puts a parent's path before its children's, so applying the
			// list in order reaches containers before the values inside them.
			public int compare(DeltaItem deltaItem1, DeltaItem deltaItem2) {
				return (deltaItem1.getFullName().compareTo(deltaItem2.getFullName()));
			}
		});
		if (logger.isLoggable(Level.FINER)) {
			if (deltaItems.isEmpty()) {
				logger.log(Level.FINER, "No difference");
			} else {
				for (DeltaItem deltaItem : deltaItems) {
					logger.log(Level.FINER, deltaItem.toString());
				}
			}
		}
		if (logger.isLoggable(Level.FINE)) {
			logger.exiting(CLASS_NAME, METHOD_NAME, "List<DeltaItem>, length: " + deltaItems.size());
		}
		return deltaItems;
	}
	
	/**
	 * This method adds deltas between new and old objects to deltaItems list, with parentDeltaItem as Parent.
	 * 
	 * @param deltaItems list of delta items. All deltas found are added to it
	 * @param parentDeltaItem parent delta item for all deltas found
	 * @param newObject new object for a comparison check
	 * @param oldObject old object for a comparison check
	 * @param full
	 * @param onlyLeafDeltas
	 * @param isTopLevel
	 */
	private static void addDeltas(List<DeltaItem> deltaItems, DeltaItem parentDeltaItem, TWObject newObject, TWObject oldObject, 
			boolean full, boolean onlyLeafDeltas, boolean isTopLevel) {
		final String METHOD_NAME = "addDeltas";
		if (logger.isLoggable(Level.FINE)) {
			logger.entering(CLASS_NAME, METHOD_NAME, new Object[]{deltaItems, parentDeltaItem, newObject, oldObject, Boolean.valueOf(full)});
		}
		// The new side must exist; a null old side is allowed and makes every value of the new
		// side a delta.
		if (newObject == null) {
			throw new AssertionError("newObject == null");
		}
		TWObjectMetaData newMetadata = newObject.getMetadata();
		TWObjectMetaData oldMetadata = (oldObject == null ? null : oldObject.getMetadata());
		// metadata
		// If it is not shared, then its metadata is the same as its local data and we don't need
		// to process this twice.
		if (newMetadata.isShared() || (oldMetadata != null && oldMetadata.isShared())) {
			for (String metadataItem : new String[] {"key", "version"}) {
				Object newValue = newMetadata.get(metadataItem);
				Object oldValue = (oldMetadata == null ? null : oldMetadata.get(metadataItem));
				if (!equals(newValue, oldValue, onlyLeafDeltas)) {
					DeltaItem deltaItem = new DeltaItem(parentDeltaItem, metadataItem, newValue, true);
					deltaItem.setPriorValue(oldValue);
					deltaItems.add(deltaItem);
				}
			}
		}
		//TODO: why not traverse the whole graph ignoring sharing? is there a risk of cycles?
		if (full || isTopLevel || !newMetadata.isShared() || (oldMetadata != null && !oldMetadata.isShared())) {
			// data
			int type = oldObject == null ? newObject.getType() : oldObject.getType(); 
			//array (type 1 is a plain object)
			if(type != 1) {
				// A missing old object or a changed size produces a list-length delta, which
				// applyDelta uses to resize the target before item deltas are applied.
				if (oldObject == null 
						|| oldObject.getArraySize() != newObject.getArraySize()) {
					// array of arraySize
					DeltaItem deltaItem = new DeltaItem(parentDeltaItem, newObject.getArraySize());
					deltaItem.setPriorValue(oldObject == null ? null : oldObject.getArraySize());
					deltaItems.add(deltaItem);
				}
				// listAllSelectedIndices
                                if (
					( oldObject == null 
						|| !equals(oldObject.listAllSelectedIndices(), newObject.listAllSelectedIndices(), onlyLeafDeltas) 
						)
					) {
					deltaItems.add(new DeltaItem(parentDeltaItem, newObject.listAllSelectedIndices()));
				}

				// array of data
				int maxSize = newObject.getArraySize();
				for (int i = 0; i < maxSize; i++) {
					Object newValue = newObject.getArrayData(i);
					Object oldValue = 
						(
							oldObject == null 
							|| i >= oldObject.getArraySize() 
						  ) ? null : oldObject.getArrayData(i);
					boolean deltaItemAdded = false;
					// A nested object always gets a parent item for its path; the parent is itself
					// listed only when leaf-only mode is off and the object ID differs, and in
					// that case the plain value check below is skipped so the item is not added
					// twice.
					if (newValue != null && newValue instanceof TWObject) {
						DeltaItem parent = new DeltaItem(parentDeltaItem, i, newValue);
						if (!onlyLeafDeltas && !sameTWObject((TWObject)newValue, (TWObject)oldValue)) {
							deltaItemAdded = true;
							parent.setPriorValue(oldValue);
							deltaItems.add(parent);
						}
						addDeltas(deltaItems, parent, (TWObject)newValue, (TWObject)oldValue, full, onlyLeafDeltas, false);
					}
					// For nested objects, equals only checks that both sides are non-null, so in
					// leaf-only mode a child with content changes yields only its leaf deltas from
					// the recursion.
					if (!deltaItemAdded && !equals(newValue, oldValue, onlyLeafDeltas)) {
						DeltaItem deltaItem = new DeltaItem(parentDeltaItem, i, newValue);
						deltaItem.setPriorValue(oldValue);
						deltaItems.add(deltaItem);
					}
				}	// end array of data

			} // end array

			//object (type 2 is a plain array)
			if(type != 2) {
				// properties
				Set<String> propertyNames = new HashSet<String>();
				// Names from both sides are merged so a property dropped from the new object still
				// yields a delta with a null value.
				if (oldObject != null) {
					propertyNames.addAll(oldObject.getPropertyNames());
				}
				propertyNames.addAll(newObject.getPropertyNames());
				for (String name : propertyNames) {
					Object oldValue = null;
					Object newValue = null;
					// A name that no longer resolves as a property on one side is read as null
					// rather than aborting the comparison.
					try {
						oldValue = (oldObject == null ? null : oldObject.getPropertyValue(name));
					} catch(Exception e){
						if (logger.isLoggable(Level.FINE)) {
							logger.fine("This is no longer a property " + name);
						}
					}

					try {
						newValue = newObject.getPropertyValue(name);
					} catch(Exception e){
						if (logger.isLoggable(Level.FINE)) {
							logger.fine("This is no longer a property " + name);
						}
					}

					boolean deltaItemAdded = false;
					if (newValue != null && newValue instanceof TWObject) {
						DeltaItem parent = new DeltaItem(parentDeltaItem, name, newValue, false);
						if (!onlyLeafDeltas && !sameTWObject((TWObject)newValue, (TWObject)oldValue)) {
							deltaItemAdded = true;
							parent.setPriorValue(oldValue);
							deltaItems.add(parent);
						}						
						addDeltas(deltaItems, parent, (TWObject)newValue, (TWObject)oldValue, full, onlyLeafDeltas, false);
					}
					if (!deltaItemAdded && !equals(newValue, oldValue, onlyLeafDeltas)) {
						DeltaItem deltaItem = new DeltaItem(parentDeltaItem, name, newValue, false);
						deltaItem.setPriorValue(oldValue);
						deltaItems.add(deltaItem);
					}
				}
			} // end object
		}
	}
	
	/**
	 * The parameter names are swapped relative to the callers, which is harmless because the check
	 * is symmetric; two non-null nested objects always count as equal here, leaving their content
	 * to the recursion.
	 */
	private static boolean equals(Object oldValue, Object newValue, boolean onlyLeafDeltas) {
			if (oldValue == null && newValue == null) {
				return true;
			}
			if (oldValue != null && newValue != null) {
				if (newValue instanceof TWObject) {
					return oldValue != null;
				} else {
					return oldValue.equals(newValue);
				}
			}
			return false;
	}

	/**
	 * Takes two TWObjects and returns a List of DeltaItems which contain the
	 * differences between them.
	 * 
	 * @param newObject the TWContainerObject containing new values
	 * @param oldObject the TWContainerObject containing the old values
	 * @param full passed on to the DeltaItemGraphIterator
	 * @param onlyLeafDeltas if true only include leaf (property of base type) deltas
	 * @return A List of DeltaItems holding the differences
	 */
	@Deprecated
	public static List<DeltaItem> compareOld(TWObject newObject, TWObject oldObject, boolean full, boolean onlyLeafDeltas) {
		logger.entering(CLASS_NAME, "compareOld(newObject, oldObject, " + full + "," + onlyLeafDeltas +")");
		try {
			
			// Store newObject deltas in a List
			List<DeltaItem> deltaList = new ArrayList<DeltaItem>();

			// Strore the property names that have changed in a TreeSet
			TreeSet<String> deltaProps = new TreeSet<String>();

			// Build up a TreeSet of 'newProps'
			// Use the DeltaItemGraphIterator to do the work here.
			// Each deltaItem will have its name added into the newProps TreeSet and its 
			// data entered into a map, that is indexed by deltaitem names.
			DeltaItemGraphIterator it = new DeltaItemGraphIterator(newObject, full);
			TreeSet<String> newProps = new TreeSet<String>();
			Map<String, DeltaItem> newPropsMap = new HashMap<String, DeltaItem>();

			while (it.hasNext()) {
				DeltaItem deltaItem = it.next();
				newProps.add(deltaItem.getFullName());
				newPropsMap.put(deltaItem.getFullName(), deltaItem);
			}			
			
			// Build up a TreeSet of 'oldProps'
			// Use the DeltaItemGraphIterator on oldObject
			// Each deltaItem will have its name added into the oldProps TreeSet and its 
			// data entered into a map, that is indexed by deltaitem names.
			it = new DeltaItemGraphIterator(oldObject, full);
			TreeSet<String> oldProps = new TreeSet<String>();
			Map<String, DeltaItem> oldPropsMap = new HashMap<String, DeltaItem>();

			while (it.hasNext()) {
				DeltaItem deltaItem = it.next();
				oldProps.add(deltaItem.getFullName());
				oldPropsMap.put(deltaItem.getFullName(), deltaItem);
			}							
			// determine if there are any differences for each new property
			for (Iterator<String> i = newProps.iterator(); i.hasNext();) {
				String newProp = i.next();
				DeltaItem delta = null;
				// sameDelta also records the prior value on the new item whenever the two differ.
				if (!sameDelta(newPropsMap.get(newProp), oldPropsMap.get(newProp), onlyLeafDeltas)) {
					delta = newPropsMap.get(newProp);
					deltaProps.add(newProp);
				}

				/* If there was a differences between missing old and new values then
				 * make sure the old values dont have the old sub trees entered into it.
				 */
				if (delta != null && delta.getValue() == null) {
					removeTree(delta.getFullName(), oldProps, oldPropsMap);
				}
			}

			// now for oldProperties not in the newProperties
			/* oldProps is changed inside the loop, so iterate over a copy of it
			 * and start again over a fresh copy after each change.
			 */
			TreeSet<String> tempOldProps = new TreeSet<String>();
			tempOldProps.addAll(oldProps);
			Iterator<String> j = tempOldProps.iterator();
			while (j.hasNext()) {
				String oldProp = j.next();
				DeltaItem delta = null;
				// Because removeTree changes oldProps, the loop restarts over a fresh copy after
				// each removal; names already handled are gone from oldProps and are not
				// revisited.
				if (!newProps.contains(oldProp)) { // don't bother if we have it
					// properties changed from having something to nothing need a delta item with a null value
					// so we add their deltas here 
					delta = makeNullPropertyItem(oldPropsMap.get(oldProp), newPropsMap);
					// makeNullPropertyItem returns null for array items, so a removed array
					// element produces no delta and only its subtree is discarded.
					if (delta == null) {
						// a sub prop that cannot be nulled. Remove whole property tree of it.
						removeTree(oldPropsMap.get(oldProp).getFullName(), oldProps, oldPropsMap);
					} else {
						deltaProps.add(oldProp);
						removeTree(delta.getFullName(), oldProps, oldPropsMap);
					}
					tempOldProps = new TreeSet<String>();
					tempOldProps.addAll(oldProps);
					j = tempOldProps.iterator();
				}
			}

			// add deltas in the right order
			for (Iterator<String> k = deltaProps.iterator(); k.hasNext();) {
				String propName = k.next();
				// The null items made above were put into newPropsMap under the same names, so
				// every entry in deltaProps resolves to an item here; the TreeSet keeps them in
				// name order.
				deltaList.add(newPropsMap.get(propName));
			}

			if (logger.isLoggable(Level.FINER)) {
				if (deltaList.isEmpty()) {
					logger.log(Level.FINER, "No difference");
				} else {
					for (Iterator i = deltaList.iterator(); i.hasNext();) {
						DeltaItem d = (DeltaItem) i.next();
						logger.log(Level.FINER, d.toString());
					}
				}
			}
			return deltaList;
		} finally {
			logger.exiting(CLASS_NAME, "compareOld(newObject, oldObject, " + full + "," + onlyLeafDeltas +")");
		}
	}

	/**
	 * Takes two DeltaItems and returns true if they have the same values.
	 * If they do not have the same values, then the OLD values are added into
	 * the newPI.
	 * 
	 * @param newPI the 'newer' delta item.
	 * @param oldPI the 'older' delta item.
	 * @param onlyLeafDeltas a boolean to configure how deep the test goes.
	 * @return true if the two items have equal values.
	 */
	static boolean sameDelta(DeltaItem newPI, DeltaItem oldPI, boolean onlyLeafDeltas) {

		Object newValue = (newPI == null ? null : newPI.getValue());
		Object oldValue = (oldPI == null ? null : oldPI.getValue());
		boolean same = true;
		if (newValue == null) {
			same = (oldValue == null);
		} else {
			// In leaf-only mode any two non-null nested objects count as the same; otherwise they
			// must share an object ID.
			if (onlyLeafDeltas) {
				if (newValue instanceof TWObject) {
					same = (oldValue != null);
				} else {
					same = newValue.equals(oldValue);
				}
			} else {
				if (newValue instanceof TWObject) {
					same = sameTWObject((TWObject)newValue, (TWObject)oldValue);
				} else {
					same = newValue.equals(oldValue);
				}
			}
		}		
		if (!same && newPI != null) {
			// If there was atleast one difference then add the old data into
			// the newPI.
			if (oldPI != null) {
				newPI.setPriorValue(oldPI.getValue());
			} else {
				newPI.setPriorValue(null);
			}
		}
		return same;
	}

	/**
	 * Makes a delta item copy of source with a null value, then attach it to the 'tree' created
	 * when processing the newObject. Also add this newly created delta item to 
	 * the targetMap.
	 * 
	 * @param source the delta item to be copied
	 * @param targetMap the map within which to find parent deltas from
	 * @return the newly created deltaItem, which is the same as the old one, but
	 * attached to the newObjects tree and added into the targetMap, or null for array items.
	 */
	static DeltaItem makeNullPropertyItem(DeltaItem source, Map<String, DeltaItem> targetMap) {

		DeltaItem target = null;
		/* Build up a newly created tree of the old object changed to null at the end.
		 * Check this other PropertyItem has a parent in the newObject
		 * that is named 'parent'.
		 * If it does, use this parent as the properties parent in the newly created
		 * item, if not the new item has no parent.
		 */
		List<DeltaItem> sourceAncestors = source.getAncestors();
		DeltaItem sourceParent = null; // default is empty list
		if (sourceAncestors.size() > 0) {
			sourceParent = sourceAncestors.get(sourceAncestors.size()-1);
		}
		DeltaItem targetParent = null;
		if (sourceParent != null) {
			// The new item is attached to the matching parent from the new object's tree when one
			// exists; otherwise it has no parent and applies at the top level.
			targetParent = targetMap.get(sourceParent.getFullName()); // null if does not exist
		}

		if (!source.isArrayItem()) {
			if (source.isSelection()) {
				// for selection, we have to clear all selected indices so we have to delete the entire selection list
				target = new DeltaItem(targetParent, null);

			} else {
				target = new DeltaItem(targetParent, source.getLocalName(), null, source.isMetadata());
			}
		}
		if (target != null) {
			target.setPriorValue(source.getValue());
			targetMap.put(target.getFullName(), target);
		}
		return target;
	}

	/**
	 * Updates the TreeSet and Map by removing all references to a specified
	 * property, and its subtrees, from those two data structures.
	 * 
	 * So the removeProp property and all sub properties are removed 
	 * from the TreeSet and the Map.
	 * 
	 * @param removeProp the String name of a property or object whose subtree
	 * is to be removed
	 * @param props the TreeSet to remove all references to removeProp and its
	 * subtree.
	 * @param map the Map to remove all references to removeProp and its subtree.
	 */
	static void removeTree(String removeProp, Set<String> props, Map<String, DeltaItem> map) {
		for (Iterator<String> i = props.iterator(); i.hasNext();) {
			String prop = i.next();
			// Matching on the name plus "." or "[" removes children of the property without also
			// removing siblings that merely share the prefix, such as "ab" when removing "a".
			if (prop.equals(removeProp) || prop.startsWith(removeProp + ".") || prop.startsWith(removeProp + "[")) {
				i.remove();
				map.remove(prop);
			}
		}
	}

	/**
	 * Applies the deltaItem to the target. Missing parents are created unless
	 * only metadata is copied.
	 * @param target
	 * @param deltaItem
	 */
	static void applyDelta(TWObject target, DeltaItem deltaItem, COPY_ACTION copyAction) {
		/* if the change is not of a selected type
		 * return without change
		 */
		if (copyAction == COPY_ACTION.COPY_BOTH) {
		} else if (copyAction == COPY_ACTION.COPY_METADATA && !deltaItem.isMetadata()) {
			return;
		} else if (copyAction == COPY_ACTION.COPY_NONMETADATA && deltaItem.isMetadata()) {
			return;
		}
		// Missing parents are created unless only metadata is copied; a metadata-only copy skips
		// any delta whose parent path does not already exist in the target.
		boolean create = 
			(copyAction == null
			|| copyAction == COPY_ACTION.COPY_BOTH
			|| copyAction == COPY_ACTION.COPY_NONMETADATA);
		TWObject twobject = target;
		/* walk down the ancestors to the object the delta applies to */
		for (Iterator<DeltaItem> i = deltaItem.getAncestors().iterator(); i.hasNext();) {
			DeltaItem anc = i.next();
			twobject = getOrCreate(twobject, anc.getLocalName(), create);
			if (twobject == null) {
				return;
			}
		}
		/* now apply the delta */
		if (deltaItem.isArrayItem()) {
			int index = deltaItem.getIndex();
			// An index past the end is padded with nulls first, so index 5 on a size-3 array adds
			// two nulls (size 5) and then appends the value at slot 5; an index inside the array
			// overwrites in place.
			while (twobject.getArraySize() < index) {
				twobject.addArrayData(null);
			}
			if (twobject.getArraySize() == index) {
				twobject.addArrayData(deltaItem.getValue());
			} else {
				twobject.setArrayData(deltaItem.getIndex(), deltaItem.getValue());
			}
		} else if (deltaItem.isSelection()) {
            twobject.listClearAllSelected();
			List<Integer> selected = (List<Integer>)deltaItem.getValue();
			if (selected != null) {
				// Selected indices are added back from last to first, after the whole selection
				// has been cleared, so the target ends up with exactly the delta's selection; a
				// null list leaves nothing selected.
				for (int i = (selected.size() - 1); i >= 0 ; i--) {
                	Integer s = selected.get(i);
                	twobject.listAddSelected(s);
				}
			}

       } else if(deltaItem.isListLength()) {
			// The delta value is the new array size: a shrink drops items from the end one at a
			// time and a growth pads with nulls, so a length of 2 on a size-4 array removes
			// indices 3 and then 2.
			int listLength=(Integer) deltaItem.getValue();
			while(listLength < twobject.getArraySize()){
				twobject.removeIndex(twobject.getArraySize() - 1); // remove the last item
			}
			while (listLength > twobject.getArraySize()){
				twobject.addArrayData(null);
			}
		} else if (deltaItem.isMetadata()) {
			twobject.getMetadata().put(deltaItem.getLocalName(), deltaItem.getValue());
		} else {
			twobject.setPropertyValue(deltaItem.getLocalName(), deltaItem.getValue());
		}			
	}
	
	/**
	 * Retrieves and if necessary creates a child TWContainerObject for a property name.
	 * 
	 * @param twobject the parent of the property object
	 * @param property the name of the property
	 * @param create if true create the TWContainerObject if it is not there
	 * @return the childTWContainerObject
	 */
	private static TWObject getOrCreate(TWObject twobject, String property, boolean create) {
		logger.entering(CLASS_NAME, "getOrCreate(newObject, oldObject)"+twobject+"  "+property);	
		TWObject twobject2 = null;
		if (!twobject.isArray()) {
			twobject2 = (TWObject)twobject.getPropertyValue(property);
			if (create && twobject2 == null) {
				// we have to create it
				try {
					// seee if this is an object or an array first
					TWClassProperty classProperty = twobject.getDeclaredPropertyByName(property);
					Reference<POType.TWClass> propertyRef = classProperty.getClassRef();
					if (classProperty.isArrayProperty()) {
						// an array
						twobject2 = TWObject.newTypedArray(
							twobject.getTWClass().getVersioningContext(), 
							propertyRef);
					} else {
						// an object
						twobject2 = TWObject.newObject(
							twobject.getTWClass().getVersioningContext(), 
							propertyRef);
					}
				}catch (AlraNoException e) {
				    if (logger.isLoggable(Level.INFO)) {		
					logger.log(Level.INFO, "Ignoring error for property:"+property+" parent:"+twobject, e);
				    }
				}
				// The property is set even when creation failed above, in which case a null is
				// stored and returned, and the caller then abandons the delta.
				twobject.setPropertyValue(property, twobject2);
			}
		} else if(!"selected()".equals(property) && !"listLength()".equals(property)) {
			// Array children are named by bracketed index, so "[3]" gives the text "3" and index
			// 3; the selection and list-length pseudo-names are excluded above because they carry
			// no index.
			String indexText = property.substring(1, property.length()-1);
			int index = Integer.parseInt(indexText);
			// Without create, an index beyond the array yields null and the caller stops applying
			// the delta; with create, the array is padded with nulls up to and including the
			// index.
			if(index < twobject.getArraySize() || create) {
				while (twobject.getArraySize() <= index) {
					twobject.addArrayData(null);
				}
				twobject2 = (TWObject)twobject.getArrayData(index);
				if (twobject2 == null && create) {
					try {
						ID<POType.TWClass> classId = twobject.getArrayItemTWClassId();
						twobject2  = TWObject.newObject(twobject.getTWClass().getVersioningContext(), classId);
						if (twobject.getArraySize() == index) {
							twobject.addArrayData(twobject2);
						} else {						
						    twobject.setArrayData(index, twobject2);
						}
					} catch (Exception e) {
					    if (logger.isLoggable(Level.INFO)) {					
						logger.log(Level.INFO, "Ignoring error for item:"+property+" parent:"+twobject, e);
					    }
					}
				}
			}
		}
		logger.exiting(CLASS_NAME, "getOrCreate(newObject, oldObject)"+twobject);
		return twobject2;
	}
	
    private static boolean sameTWObject(TWObject newVarTW, TWObject oldVarTW) {
    	// if we are null, they are not the same
    	if(newVarTW != null && oldVarTW != null 
    			&& newVarTW.getMetadata() !=null && oldVarTW.getMetadata()!= null 
    			&&  newVarTW.getMetadata().getObjectID() != null && newVarTW.getMetadata().getObjectID().equals(oldVarTW.getMetadata().getObjectID()))
    		return true;
    	return false;
    }
	
}
