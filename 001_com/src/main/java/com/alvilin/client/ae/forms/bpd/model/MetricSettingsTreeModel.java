/*
 * Supplies a flat, labelled list of metrics for a metric settings tree. getElements searches the
 * library versioning context resolved at pathPrefix for every metric. It keeps those that have a
 * configuration for the settings' item type and that MetricEditorHelper counts as included, sorts
 * them by name, and returns their references relative to that context. getText prepends pathPrefix
 * to such a reference to look the item's name up again. Elements have no children or parent, and
 * every row shows the same metric image.
 */
package com.alvilin.client.ae.forms.bpd.model;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.ae.AEConstants;
import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.forms.bpd.propertysheet.sheets.helpers.MetricEditorHelper;
import com.alvilin.client.ae.library.model.TWLibraryItem;
import com.alvilin.client.ae.library.model.AlraNoLibraryModel;
import com.alvilin.client.ae.model.TWWorkbenchContentProvider;
import com.alvilin.client.ae.widgets.complex.TWTreeModel;
import com.alvilin.client.delegate.common.TWTreeElement;
import com.alvilin.client.persistence.Metric;
import com.alvilin.client.persistence.MetricFactory;
import com.alvilin.client.persistence.common.DependencyPath;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.versioning.ReferenceHelper;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;
import com.alvilin.data.metric.MultipleMetricSettings;
import com.alvilin.server.ejb.security.TWPermission;
import com.alvilin.utility.ThunderdomeMarker;

import java.util.Arrays;
import java.util.Comparator;
import java.util.EnumSet;
import java.util.Iterator;
import java.util.Set;

import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Image;

public class MetricSettingsTreeModel extends TWWorkbenchContentProvider
    implements TWTreeModel
{

    private static final Image metricImage =
        AEPlugin.getAEPlugin().getImage(AEConstants.IMAGE_METRIC_16x16);

    private static Object EMPTY_OBJECT_ARRAY[] = {};

    /**
     * Path from the library root to the context that the returned references are relative to; used
     * both to resolve that context and to rebuild full references in getText.
     */
    private DependencyPath pathPrefix;

    /**
     * Gives the item type and the inclusion rules that decide which metrics getElements keeps.
     */
    private MultipleMetricSettings settings;

    public MetricSettingsTreeModel(DependencyPath pathPrefix, MultipleMetricSettings settings)
    {
        this.pathPrefix = pathPrefix;
        this.settings = settings;
    }

    @Override
    public Object[] getElements(Object element)
    {
        final Set<TWLibraryItem<POType.Metric>> refs = CollectionsFactory.newHashSet();
        //get DependencyPath for getting the proper VersioningContext
        try
        {
            VersioningContext rootContext =
                AlraNoLibraryModel.getRepositoryServerNode().getLibraryVersioningContext();
            rootContext = Reference.resolveQuietly(rootContext, pathPrefix);
            ReferenceHelper.breadthFirstSearch(rootContext, POType.Metric,
                new ReferenceHelper.ElementPredicate<POType.Metric>()
                {
                    @Override
                    public boolean visit(DependencyPath path, TWTreeElement<POType.Metric> element)
                    {
                        // Every metric the search reaches is recorded with an empty permission
                        // set; filtering happens afterwards.
                        refs.add(new TWLibraryItem<POType.Metric>(null, element, path, EnumSet
                            .noneOf(TWPermission.class)));
                        return false;
                    }
                });
            ThunderdomeMarker.todo("THU-2347");
            // Removal goes through the iterator so the set can be pruned while it is being walked.
            for (Iterator<TWLibraryItem<POType.Metric>> it = refs.iterator(); it.hasNext(); )
            {
                final TWLibraryItem<POType.Metric> item = it.next();
                final Metric metric =
                    MetricFactory.getInstance().findByPrimaryKey(rootContext,
                        item.getReferenceFromRoot());
                // If findByPrimaryKey returns null, this line throws a NullPointerException, which
                // the AlraNoException handler below does not catch.
                if ((metric.getItemTypeConfiguration(settings.getItemType()) == null)
                    || !MetricEditorHelper.isIncluded(item.getReferenceFromRoot(), metric, settings))
                    it.remove();
            }
        }
        catch (AlraNoException e)
        {
            // The exception is reported and the method goes on with refs as it stands, so items
            // not yet checked when the error occurred stay in the result.
            AEPlugin.getAEPlugin().handleException(e);
        }
        TWLibraryItem[] sortedItems = refs.toArray(new TWLibraryItem[refs.size()]);
        // Names are compared after upper-casing, so the order ignores case: for example "alpha"
        // sorts before "Beta".
        Arrays.sort(sortedItems, new Comparator<TWLibraryItem>()
        {
            @Override
            public int compare(TWLibraryItem o1, TWLibraryItem o2)
            {
                return o1.getName().toUpperCase().compareTo(o2.getName().toUpperCase());
            }
        });
        // Only each item's reference from the resolved context is returned, not the item itself,
        // so getText and getImage receive these references.
        Reference[] rc = new Reference[sortedItems.length];
        for (int i = 0; i < sortedItems.length; i++)
            rc[i] = sortedItems[i].getReferenceFromRoot();
        return rc;
    }

    @Override
    public Object[] getChildren(Object element)
    {
        return EMPTY_OBJECT_ARRAY;
    }

    @Override
    public boolean hasChildren(Object element)
    {
        return false;
    }

    @Override
    public Object getParent(Object element)
    {
        return null;
    }

    @Override
    public Image getImage(Object object)
    {
        return metricImage;
    }

    @Override
    public String getText(Object object)
    {
        // Anything other than a Reference, or a reference whose full path finds no library item,
        // is shown as "?".
        if (object instanceof Reference)
        {
            Reference relativeReference = (Reference) object;
            Reference fullReference = Reference.prepend(pathPrefix, relativeReference);
            TWLibraryItem item =
                AlraNoLibraryModel.getRepositoryServerNode().findLibraryItem(fullReference);
            if (item != null) return item.getName();
        }
        return "?";
    }

    /**
     * The labels never change, so listeners are not kept and isLabelProperty always answers false.
     */
    public void addListener(ILabelProviderListener listener)
    {
    // no operation
    }

    public boolean isLabelProperty(Object object, String propertyName)
    {
        return false;
    }

    public void removeListener(ILabelProviderListener listener)
    {
    // no operation
    }

    /**
     * Null colors and font let the viewer use its defaults.
     */
    @Override
    public Color getForeground(Object object)
    {
        return null;
    }

    @Override
    public Color getBackground(Object object)
    {
        return null;
    }

    @Override
    public Font getFont(Object object)
    {
        return null;
    }

}
