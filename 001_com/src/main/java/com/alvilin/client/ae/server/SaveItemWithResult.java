/*
 * A save item that keeps the library item handed to postSave, so the caller can read the result
 * through getLibraryItemResult after saving.
 */
package com.alvilin.client.ae.server;

import com.alvilin.client.ae.library.model.TWLibraryItem;
import com.alvilin.client.persistence.common.AbstractLibraryPO;
import com.alvilin.client.persistence.common.POType;

public class SaveItemWithResult<T extends POType.WithUUID<T>> extends SaveItem<T>
{
    /**
     * Null until postSave has run.
     */
    private TWLibraryItem<T> libraryItemResult;

    public SaveItemWithResult(AbstractLibraryPO<T> po)
    {
        super(po);
    }

    protected void postSave(TWLibraryItem<T> item)
    {
        // Runs the superclass hook first and then stores the item.
        super.postSave(item);
        libraryItemResult = item;
    }

    public TWLibraryItem<T> getLibraryItemResult()
    {
        return libraryItemResult;
    }
}
