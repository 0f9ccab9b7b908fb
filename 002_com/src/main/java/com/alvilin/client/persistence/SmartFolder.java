package com.alvilin.client.persistence;

import com.alvilin.client.persistence.autogen.SmartFolderAutoGen;
import com.alvilin.core.AlraNoRuntimeException;
import com.alvilin.utility.SAXBuilderPool;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.jdom.output.XMLOutputter;

/**
 * A folder of the library that shows the items matching its filters. The filters are kept in the
 * data property as a filters document with one filter element each.
 */
public class SmartFolder extends SmartFolderAutoGen {

    public static final String PROPERTY_FILTERS = "filters";
    private static final String TAG_FILTERS = "filters";
    private static final String TAG_FILTER = "filter";

    /**
     * Only data is serialized. Null means the filters are not read yet, or were dropped by setData
     * or by a failed parse.
     */
    private transient List<SmartFolderFilter> filters;

    /** @return the filters, read from the data when first asked for; change them through add and remove */
    public List<SmartFolderFilter> getFilters() {
        if (filters == null) {
            filters = new ArrayList<SmartFolderFilter>();
            if (data != null && data.trim().length() > 0) {
                SAXBuilder builder = SAXBuilderPool.getSaxBuilder();
                try {
                    Element root = builder.build(new StringReader(data.trim())).getRootElement();
                    for (Object child : root.getChildren(TAG_FILTER))
                        filters.add(SmartFolderFilter.loadXML((Element) child));
                } catch (Exception e) {
                    // Reset so that a later call retries the parse instead of keeping a partial
                    // list.
                    filters = null;
                    throw AlraNoRuntimeException.asAlraNoRuntimeException(e);
                } finally {
                    // The builder goes back to the pool on success and on failure.
                    SAXBuilderPool.returnSaxBuilder(builder);
                }
            }
        }
        return Collections.unmodifiableList(filters);
    }

    public void addFilter(SmartFolderFilter filter) {
        addFilter(getFilters().size(), filter);
    }

    public void addFilter(int index, SmartFolderFilter filter) {
        // getFilters comes first so that filters is loaded before the direct change below; the
        // copy is the old value for the event.
        List<SmartFolderFilter> oldValue = new ArrayList<SmartFolderFilter>(getFilters());
        filters.add(index, filter);
        storeFilters(oldValue);
    }

    public void removeFilter(SmartFolderFilter filter) {
        List<SmartFolderFilter> oldValue = new ArrayList<SmartFolderFilter>(getFilters());
        // Nothing is stored or fired when the filter is absent.
        if (filters.remove(filter))
            storeFilters(oldValue);
    }

    /** New data replaces the filters read from the old data. */
    @Override
    public void setData(String newValue) {
        super.setData(newValue);
        filters = null;
    }

    /** Filters edited in place since they were read go into the data as the folder is sent to be saved. */
    private Object writeReplace() {
        if (filters != null)
            data = filtersData();
        return this;
    }

    private String filtersData() {
        Element root = new Element(TAG_FILTERS);
        for (SmartFolderFilter filter : filters) {
            Element element = new Element(TAG_FILTER);
            filter.saveXML(element);
            root.addContent(element);
        }
        return new XMLOutputter().outputString(root);
    }

    private void storeFilters(List<SmartFolderFilter> oldValue) {
        // setData clears filters, so the list is kept and put back, which avoids parsing the data
        // just written.
        List<SmartFolderFilter> current = filters;
        setData(filtersData());
        filters = current;
        // The event carries the list before and after the change.
        firePropertyChange(PROPERTY_FILTERS, oldValue, Collections.unmodifiableList(filters));
    }
}
