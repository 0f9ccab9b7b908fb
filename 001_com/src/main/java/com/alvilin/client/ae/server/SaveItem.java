package com.alvilin.client.ae.server;

import com.gartaro.annotation.UIThread;
import com.alvilin.client.ae.library.model.TWLibraryItem;
import com.alvilin.client.ae.widgets.TWEditor;
import com.alvilin.client.persistence.common.AbstractLibraryPO;
import com.alvilin.client.persistence.common.POType;

/**
 * A PO to be saved back to the repository, together with its editor if available.
 *
 *
 */
public class SaveItem<T extends POType.WithUUID<T>>
{
    /**
     * The editor may be null when the PO is saved without an open editor.
     */
    private final AbstractLibraryPO<T> po;
    private final TWEditor editor;

    public SaveItem(AbstractLibraryPO<T> po)
    {
        this(po, null);
    }

    public SaveItem(AbstractLibraryPO<T> po, TWEditor editor)
    {
        this.po = po;
        this.editor = editor;
    }

    public AbstractLibraryPO<T> getPO()
    {
        return po;
    }

    public TWEditor getEditor()
    {
        return editor;
    }

    /**
     * Hook run on the UI thread before the save; the default does nothing.
     */
    @UIThread
    protected void preSave()
    {
        // Sub classes can implement this to run code before saving
    }

    /**
     * Hook run on the UI thread after the save with the resulting library item; the default does
     * nothing.
     */
    @UIThread
    protected void postSave(TWLibraryItem<T> item)
    {
        // Subclasses can implement to this run code after save
    }
}
