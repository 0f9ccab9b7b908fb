/*
 * Bundles tree content, label, color and font callbacks into one interface, so TWTree can give a
 * single model to its viewer as its providers.
 */
package com.alvilin.client.ae.widgets.complex;

import org.eclipse.jface.viewers.IColorProvider;
import org.eclipse.jface.viewers.IFontProvider;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.ITreeContentProvider;

/**
 * Defines behavior for models used with <code>TWTree</code>.
 */
public interface TWTreeModel extends ILabelProvider, IColorProvider, IFontProvider, ITreeContentProvider
{
    public void dispose();
}
