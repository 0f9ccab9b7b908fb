/*
 * Builds editor titles from a library item: its name plus " (Missing)" for a ghost item, otherwise
 * " (Read-Only)" when it is not writable or read-only is forced.
 */
package com.alvilin.client.ae.widgets;

import com.alvilin.client.ae.library.model.TWLibraryItem;

public class TWEditorUtils
{
    public static String getPartName(TWLibraryItem item, boolean forceReadOnly)
    {
        StringBuffer buf = new StringBuffer(item.getName());
        if (item.isGhost())
        {
            buf.append(" (Missing)");
        }
        else if (!item.isWritable() || forceReadOnly)
        {
            buf.append(" (Read-Only)");
        }
        return buf.toString();
    }

    public static String getPartToolTip(TWLibraryItem item)
    {
        // Never forces read-only, e.g. a writable item shown read-only gets title "Order
        // (Read-Only)" but tooltip "Order".
        return getPartName(item,false);
    }
}
