package com.alvilin.client.ae.util;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.ae.library.model.TWLibraryItem;
import com.alvilin.client.ae.library.model.AlraNoLibraryModel;
import com.alvilin.client.persistence.common.AbstractPO;
import com.alvilin.client.persistence.common.AbstractRootPO;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.ResolvedID;
import com.alvilin.client.persistence.common.mixin.DescribedPO;
import com.alvilin.client.persistence.common.versioning.VersioningContext;

import java.util.Collection;
import java.util.Iterator;
import java.util.Locale;
import java.util.Set;

import org.eclipse.jface.viewers.IStructuredSelection;

public class LibraryItemUtils {
	private LibraryItemUtils() {}

	public static interface LibraryItemFilter {
		/**
		 * Test if the item should be included in some operation.
		 * @param item the <code>TWLibraryItem</code> to test
		 * @return <code>true</code> if the item matches the filter;
		 * <code>false</code> otherwise
		 */
		boolean include(TWLibraryItem item);
	}

	/**
	 * Computes the set of library items in the given selection.
	 * @param sels the <code>IStructuredSelection</code> from which to compute items
	 * @return a Set of <code>TWLibraryItem</code>
	 */
	public static Set<TWLibraryItem> computeItemsFromSelection(IStructuredSelection sels) {
		return computeItemsFromSelection(sels, null);
	}

	/**
	 * Computes the set of library items in the given selection that are
	 * accepted by the given filter.
	 * @param sels the <code>IStructuredSelection</code> from which to compute items
	 * @param filter an optional <code>LibraryItemFilter</code>
	 * @return a Set of <code>TWLibraryItem</code>
	 */
	public static Set<TWLibraryItem> computeItemsFromSelection(IStructuredSelection sels, LibraryItemFilter filter) {
		Set<TWLibraryItem> allItems = CollectionsFactory.newHashSet();
		for (Iterator iter = sels.iterator(); iter.hasNext();) {
			TWLibraryItem i = (TWLibraryItem) iter.next();
			if (filter != null && !filter.include(i)) {
				continue;
			}
			addItemsFromLibraryItem(i, allItems, filter);
		}
		return allItems;
	}
	
	public static Set<TWLibraryItem> computeItemsFromLibraryItems(Collection<TWLibraryItem> libraryItems) {
		Set<TWLibraryItem> allItems = CollectionsFactory.newHashSet();
		for (TWLibraryItem item : libraryItems) {
			addItemsFromLibraryItem(item, allItems, null);
		}
		return allItems;
	}

    /**
     * Returns a raw Set holding just the given item.
     */
    public static Set computeItemsFromLibraryItem(TWLibraryItem item) {
        Set<TWLibraryItem> allItems = CollectionsFactory.newHashSet();
        addItemsFromLibraryItem(item, allItems, null);
        return allItems;
    }
    
	/**
	 * Adds the item to the given set of <code>TWLibraryItem</code>s.
	 * Children of the item are not added.
	 * @param item
	 * @param allItems
	 */
	private static void addItemsFromLibraryItem(TWLibraryItem item, Set<TWLibraryItem> allItems, LibraryItemFilter filter) {
		allItems.add(item);
	}
	
	/**
	 * Get the display name of the library item with the given id or null if
	 * not found.
	 */
	public static <T extends POType<T>> String getLibraryItemDisplayName(VersioningContext context, ID<T> id) {
		// Returns null when the repository server node finds no item for the id.
		TWLibraryItem<T> item = AlraNoLibraryModel.getRepositoryServerNode().findLibraryItem(context, id);
		return getLibraryItemDisplayName(item);
	}
	
	/**
	 * Get the display name of the library item or <code>null</code> if the item
	 * is not found.
	 */
	public static <T extends POType<T>> String getLibraryItemDisplayName(ResolvedID<T> rid) {
		return getLibraryItemDisplayName(rid.getVersioningContext(), rid.getId());
	}
	
	/**
	 * Get the display name of the library item or <code>null</code> if the item
	 * is null.
	 */
	public static String getLibraryItemDisplayName(TWLibraryItem item) {
		return item == null ? null : item.getDisplayName();
	}

	/**
	 * The description of a persisted object in the designer's locale: its translation when the
	 * library has one, else the stored description; null for an object without a description.
	 */
	public static String getDescription(AbstractPO po) {
		if (po instanceof AbstractRootPO) {
			String translated = ((AbstractRootPO) po).getPropertyValue("description", Locale.getDefault());
			if (translated != null) {
				return translated;
			}
		}
		return po instanceof DescribedPO ? ((DescribedPO) po).getDescription() : null;
	}
}
