/*
 * Shared, synchronized cache of SWT images rendered from charts, keyed within each chart by size
 * and background RGB. imageMaps holds each chart's images in a WeakHashMap, so the entry of a
 * collected chart disappears. images lists every live image across all charts, from least to most
 * recently used. get renders on a miss through JViewsChartUtils.createChartImage, and invalidate
 * disposes one chart's images; both structures change together.
 */
package com.alvilin.client.ae.optimizer.util;

import com.gartaro.langutil.collections.CollectionsFactory;

import ilog.views.chart.IlvChart;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Display;

public class JViewsChartImageCache
{
    /**
     * Upper bound on the number of images kept across all charts together.
     */
    public static final int MAX_IMAGES = 64;

    private static Map<IlvChart, Map<Key, Image>> imageMaps = new WeakHashMap<IlvChart, Map<Key, Image>>();
    private static List<Image> images = CollectionsFactory.newArrayList();

    public static synchronized Image get(IlvChart chart, Color bgColor, int width, int height)
    {
        Map<Key, Image> chartImages = imageMaps.get(chart);
        if (chartImages == null)
        {
            chartImages = CollectionsFactory.newHashMap();
            imageMaps.put(chart, chartImages);
        }

        final Key key = new Key(width, height, bgColor.getRed(), bgColor.getGreen(), bgColor.getBlue());
        Image rc = chartImages.get(key);
        if (rc == null)
        {
            // trim unused images first
            Set<Image> deadImages = CollectionsFactory.newHashSet();
            // An image that is in the list but in no chart's map belongs to a chart whose weak
            // entry was cleared. It is disposed here because nothing else will release it.
            deadImages.addAll(images);
            for (Map<Key, Image> map : imageMaps.values())
                for (Image image : map.values())
                    deadImages.remove(image);
            for (Image image : deadImages)
            {
                image.dispose();
                images.remove(image);
            }

            // Evicts from the head, the least recently used, until a slot is free; with 64 images
            // held, the oldest is dropped and the new image becomes the 64th.
            while (images.size() >= MAX_IMAGES)
            {
                Image toRemove = images.remove(0);
                for (Map<Key, Image> map : imageMaps.values())
                    for (Iterator<Image> imageIt = map.values().iterator(); imageIt.hasNext();)
                    {
                        Image image = imageIt.next();
                        if (image.equals(toRemove))
                            imageIt.remove();
                    }
                toRemove.dispose();
            }

            rc = JViewsChartUtils.createChartImage(chart, width, height, bgColor, Display.getDefault());
            chartImages.put(key, rc);
        }

        // Moving the returned image to the tail marks it most recently used, for cache hits as
        // well as new renders.
        images.remove(rc);
        images.add(rc);

        return rc;
    }

    public static synchronized void invalidate(IlvChart chart)
    {
        // Removing the chart's whole map drops its images of every size and color at once; a chart
        // with no cached images changes nothing.
        final Map<Key, Image> chartImages = imageMaps.remove(chart);
        if (chartImages != null)
        {
            for (Iterator<Image> it = chartImages.values().iterator(); it.hasNext();)
            {
                final Image image = it.next();
                images.remove(image);
                image.dispose();
                it.remove(); // just for clarity and in case someone looks at the map
            }
        }

    }

    /**
     * Per-chart cache key: equal width, height and RGB reuse one image, whatever Color instance
     * supplied the values.
     */
    private static final class Key
    {
        private int r;
        private int g;
        private int b;
        private int width;
        private int height;

        @Override
        public boolean equals(Object o)
        {
            if (this == o)
                return true;

            if (o == null || getClass() != o.getClass())
                return false;

            Key key = (Key) o;

            if (b != key.b)
                return false;
            if (g != key.g)
                return false;
            if (height != key.height)
                return false;
            if (r != key.r)
                return false;
            if (width != key.width)
                return false;

            return true;
        }

        @Override
        public int hashCode()
        {
            // Polynomial hash with multiplier 29: r=1, g=2, b=3, width 4, height 5 gives 758703.
            int result = r;
            result = 29 * result + g;
            result = 29 * result + b;
            result = 29 * result + width;
            result = 29 * result + height;
            return result;
        }

        public Key(int width, int height, int r, int g, int b)
        {
            this.width = width;
            this.height = height;
            this.r = r;
            this.g = g;
            this.b = b;
        }
    }
}
