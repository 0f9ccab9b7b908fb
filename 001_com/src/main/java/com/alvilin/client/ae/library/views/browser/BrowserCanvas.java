package com.alvilin.client.ae.library.views.browser;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.library.model.qry.ILibraryFilter;
import com.alvilin.client.ae.library.model.qry.LibraryQuery;
import com.alvilin.client.ae.library.model.qry.filter.SmartFolderLibraryFilter;
import com.alvilin.client.ae.util.EclipseExtensionProcessor;
import com.alvilin.client.ae.util.EclipseExtensionsHelper;
import com.alvilin.client.persistence.SmartFolder;
import com.alvilin.client.persistence.common.DependencyPath;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtension;

/**
 * The library browser's categories. Each contribution to the alrano.ae.core.vbLibraryCategory
 * extension point (attributes id and label) becomes one query over the whole library, made of the
 * filters of its "filter" children: each names an ILibraryFilter class, and its optional
 * "argument" is passed to setArgument. A library item belongs to a category when any of the
 * category's filters matches it.
 */
public class BrowserCanvas
{
    private static final Logger logger = Logger.getLogger(BrowserCanvas.class);
    /**
     * Created lazily by getInstance, which is synchronized so that two threads never create two
     * instances.
     */
    private static BrowserCanvas instance;

    private Map<String, LibraryQuery> categoryQueries;

    private BrowserCanvas()
    {
    }

    public static synchronized BrowserCanvas getInstance()
    {
        if (instance == null)
        {
            instance = new BrowserCanvas();
        }
        return instance;
    }

    /**
     * The category queries keyed by category id, in registry order; read only.
     */
    public synchronized Map<String, LibraryQuery> getCategoryQueries()
    {
        // The registry is read only once. Contributions that appear later are not seen, and the
        // map is published only when it is complete.
        if (categoryQueries == null)
        {
            // A linked map keeps registry order. A second contribution with the same id replaces
            // the first one's query but keeps its position.
            final Map<String, LibraryQuery> queries = CollectionsFactory.newLinkedHashMap();
            EclipseExtensionsHelper.process(AEPlugin.EXTENSION_LIBRARY_CATEGORY, new EclipseExtensionProcessor()
            {
                public Object process(IExtension extension, IConfigurationElement member)
                {
                    List<ILibraryFilter> filters = CollectionsFactory.newArrayList();
                    IConfigurationElement[] children = member.getChildren("filter");
                    for (int i = 0; i < children.length; i++)
                    {
                        try
                        {
                            ILibraryFilter filter = (ILibraryFilter) children[i].createExecutableExtension("class");
                            // setArgument is called only when the attribute is present; otherwise
                            // the filter keeps whatever state it was created with.
                            if (children[i].getAttribute("argument") != null)
                            {
                                filter.setArgument(children[i].getAttribute("argument"));
                            }
                            filters.add(filter);
                        }
                        catch (CoreException e)
                        {
                            // A filter that cannot be created is logged and skipped, so the
                            // category still appears with its remaining filters, possibly none.
                            logger.error("Cannot create a filter of library category " + member.getAttribute("id"), e);
                        }
                    }
                    // A null path makes the query cover the whole library, toolkit items included.
                    queries.put(member.getAttribute("id"), new LibraryQuery((DependencyPath) null, filters, member.getAttribute("label")));
                    return null;
                }
            });
            categoryQueries = Collections.unmodifiableMap(queries);
        }
        return categoryQueries;
    }

    /**
     * The headings under which the library lists the saved smart folders: the labels of the
     * contributions to alrano.ae.core.vbSmartFolderCategory, in registry order.
     */
    public List<String> getSmartFolderCategories()
    {
        // Not cached: every call reads the registry again and returns a new list.
        final List<String> labels = CollectionsFactory.newArrayList();
        EclipseExtensionsHelper.process(AEPlugin.EXTENSION_SMARTFOLDER_CATEGORY, new EclipseExtensionProcessor()
        {
            public Object process(IExtension extension, IConfigurationElement member)
            {
                labels.add(member.getAttribute("label"));
                return null;
            }
        });
        return labels;
    }

    /**
     * A saved smart folder as a query over the whole library, or over the process app's own items
     * when the folder does not include the items in toolkits: an item belongs when it passes all
     * the folder's filters.
     */
    public LibraryQuery getSmartFolderQuery(SmartFolder folder)
    {
        // A null path means the whole library, and the empty path means only the process app's own
        // items. The folder's filters are wrapped in one filter.
        return new LibraryQuery(folder.getIncludeTk() ? null : DependencyPath.EMPTY_PATH,
            Collections.<ILibraryFilter>singletonList(new SmartFolderLibraryFilter(folder.getFilters())), folder.getName());
    }
}
