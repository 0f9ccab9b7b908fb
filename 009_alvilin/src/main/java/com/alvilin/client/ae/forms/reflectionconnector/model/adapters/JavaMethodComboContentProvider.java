/*
 * Holds the method metadata elements behind a method-selection combo. setClassMetaData rebuilds
 * the list with a leading null entry that stands for no method, then notifies the registered
 * listeners. getComboKeys and getComboValues expose parallel lists, so a combo index maps directly
 * onto getElementFromIndex.
 */
package com.alvilin.client.ae.forms.reflectionconnector.model.adapters;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.ae.widgets.propertyeditors.common.ComboEditorDynamicContentProvider;
import com.alvilin.client.ae.widgets.propertyeditors.common.ContentChangeListener;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.jdom.Element;

/**
 * Provides the list of content for the ComboEditor.
 *
 */
public class JavaMethodComboContentProvider implements ComboEditorDynamicContentProvider
{
    private Set<ContentChangeListener> listeners = new HashSet<ContentChangeListener>();

    /**
     * The list starts empty. Until setClassMetaData runs, getComboValues returns an empty list and
     * getElementFromIndex throws for any index.
     */
    private List<Element> methodsList = CollectionsFactory.newArrayList();

    public void setClassMetaData(List<Element> methodsList)
    {
        // A fresh list is built instead of editing the old one, so lists already returned by
        // getComboKeys or getMethodsList keep their previous contents.
        this.methodsList = CollectionsFactory.newArrayList();
        // The leading null is the no-method slot and shifts every real method up by one. For
        // example, three methods give keys [null, m1, m2, m3].
        this.methodsList.add(null);
        this.methodsList.addAll( methodsList );

        /* Fire a contentChanged event to the listeners. */
        for ( Iterator<ContentChangeListener> iterator = listeners.iterator(); iterator.hasNext(); )
        {
            ContentChangeListener contentChangeListener = iterator.next();
            contentChangeListener.contentChanged();
        }
    }

    public void addContentChangeListener(ContentChangeListener listener)
    {
        listeners.add(listener);
    }

    public void dispose()
    {
    }

    public void removeContentChangeListener(ContentChangeListener listener)
    {
        listeners.remove(listener);
    }

    public List getComboKeys()
    {
        return methodsList;
    }

    public List<String> getComboValues()
    {
        List<String> result = CollectionsFactory.newArrayList();

        Iterator<Element> iter = methodsList.iterator();
        if (!iter.hasNext())
            return result;

        iter.next();  // throw away the empty element
        result.add("<none>");

        while (iter.hasNext()) {
            Element element = iter.next();
            // A method element with no displayName child contributes null here, because JDOM
            // getChildText returns null for a missing child.
            result.add( element.getChildText("displayName") );
        }

        return result;
    }

    public Element getElementFromIndex(int index)
    {
        return methodsList.get(index);
    }


    public List<Element> getMethodsList()
    {
        return methodsList;
    }

    /**
     * Index 0 is the null entry, so by default no method is selected.
     */
    public int getDefaultValue()
    {
        return 0;
    }
}
