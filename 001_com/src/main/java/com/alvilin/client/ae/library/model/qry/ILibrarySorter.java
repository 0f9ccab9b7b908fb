/*
 * Marker type for comparators that order library items.
 */
package com.alvilin.client.ae.library.model.qry;

import com.alvilin.client.ae.library.model.TWLibraryItem;

import java.util.Comparator;

public  interface ILibrarySorter extends Comparator<TWLibraryItem>
{
}
