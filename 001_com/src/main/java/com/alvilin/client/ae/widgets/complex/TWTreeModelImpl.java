/*
 * Answers every tree-model question by delegating to two providers that each instance creates for
 * itself. Structural calls (elements, children, parent, child check, input change) go to the
 * workbench content provider. Label calls (text, image, colours, font, listeners, label
 * properties) go to the workbench label provider. The two providers share no state here, and
 * dispose releases both.
 */
package com.alvilin.client.ae.widgets.complex;

import com.alvilin.client.ae.model.TWWorkbenchContentProvider;
import com.alvilin.client.ae.model.TWWorkbenchLabelProvider;

import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Image;

/**
 * Tree model over workbench adapters: the elements, their children, labels, images, colors and
 * fonts all come from each element's IWorkbenchAdapter. Subclasses replace the content methods
 * to give their own tree.
 */
public class TWTreeModelImpl implements TWTreeModel
{
    /**
     * Created with the model and released only in dispose.
     */
    private final TWWorkbenchContentProvider contentProvider = new TWWorkbenchContentProvider();
    private final TWWorkbenchLabelProvider labelProvider = new TWWorkbenchLabelProvider();

    public Object[] getElements(Object inputElement)
    {
        return contentProvider.getElements(inputElement);
    }

    public Object[] getChildren(Object parentElement)
    {
        return contentProvider.getChildren(parentElement);
    }

    public Object getParent(Object element)
    {
        return contentProvider.getParent(element);
    }

    public boolean hasChildren(Object element)
    {
        return contentProvider.hasChildren(element);
    }

    /**
     * Only the content provider is told of new input; the label provider is not.
     */
    public void inputChanged(Viewer viewer, Object oldInput, Object newInput)
    {
        contentProvider.inputChanged(viewer, oldInput, newInput);
    }

    public Image getImage(Object element)
    {
        return labelProvider.getImage(element);
    }

    public String getText(Object element)
    {
        return labelProvider.getText(element);
    }

    public Color getForeground(Object element)
    {
        return labelProvider.getForeground(element);
    }

    public Color getBackground(Object element)
    {
        return labelProvider.getBackground(element);
    }

    public Font getFont(Object element)
    {
        return labelProvider.getFont(element);
    }

    /**
     * Listeners are registered on the label provider, so they hear only of its label changes.
     */
    public void addListener(ILabelProviderListener listener)
    {
        labelProvider.addListener(listener);
    }

    public void removeListener(ILabelProviderListener listener)
    {
        labelProvider.removeListener(listener);
    }

    public boolean isLabelProperty(Object element, String property)
    {
        return labelProvider.isLabelProperty(element, property);
    }

    /**
     * Whoever owns the model must call this, since the model holds the only references to both
     * providers.
     */
    public void dispose()
    {
        contentProvider.dispose();
        labelProvider.dispose();
    }
}
