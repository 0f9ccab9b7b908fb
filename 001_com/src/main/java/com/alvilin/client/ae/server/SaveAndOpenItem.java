/*
 * A save item that, once saved, opens the resulting library item in an editor through
 * TWEditorsRegistry.
 */
package com.alvilin.client.ae.server;

import com.alvilin.client.ae.forms.editor.TWEditorsRegistry;
import com.alvilin.client.ae.library.model.TWLibraryItem;
import com.alvilin.client.persistence.common.AbstractLibraryPO;
import com.alvilin.client.persistence.common.POType;

public class SaveAndOpenItem<T extends POType.WithUUID<T>> extends SaveItem<T>
{
    public SaveAndOpenItem(AbstractLibraryPO<T> po)
    {
        super(po);
    }

    /**
     * Receives the item produced by the save and passes it to the editor registry to open.
     */
    protected void postSave(TWLibraryItem<T> item)
    {
        TWEditorsRegistry.getInstance().openAlraNoItem(item);
    }
}
