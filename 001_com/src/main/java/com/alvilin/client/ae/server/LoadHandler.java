package com.alvilin.client.ae.server;

import com.gartaro.annotation.NonUIThread;
import com.gartaro.annotation.UIThread;
import com.alvilin.client.ae.library.model.TWLibraryItem;
import com.alvilin.client.ae.model.AEEditorModel;
import com.alvilin.client.persistence.common.AbstractLibraryPO;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.core.AlraNoException;

/**
 * Loads a library item off the UI thread and hands the resulting editor model back on the UI
 * thread.
 */
public abstract class LoadHandler<T extends POType.WithUUID<T>, P extends AbstractLibraryPO<T>, M extends AEEditorModel<T>>
{
    private TWLibraryItem<T> item;

    public void setItem(TWLibraryItem<T> item)
    {
        this.item = item;
    }

    public TWLibraryItem<T> getItem()
    {
        return item;
    }

    /**
     * Runs away from the UI thread, so it must not touch widgets; it may throw AlraNoException
     * while building the model.
     */
    @NonUIThread
    protected abstract M getModel(P po) throws AlraNoException;

    /**
     * Called on the UI thread once the model is built; the default does nothing.
     */
    @UIThread
    protected void complete(M model)
    {
    }
}
