package com.alvilin.client.ae.preferences;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.persistence.cache.FIFOCache;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.eclipse.jface.preference.IPreferenceStore;

/**
 * Class to encapsulate the adding/removing/storing of recent tag preferences
 */
public class RecentTagsRegistry
{
    /**
     * Created lazily with no synchronization, so getInstance is meant to be called from a single
     * thread.
     */
    private static RecentTagsRegistry instance = null;
    private static final int MAX_TAGS_NUMBER = 5;
    private static final String RECENT_TAG_PREF_KEY = "RecentlyUsedTagsKey";

    /**
     * Holds at most 5 tags; a size equal to MAX_TAGS_NUMBER is passed as a literal, so the two
     * numbers must be changed together.
     */
    private static Map<String, String> cache = FIFOCache.createFIFOCache(5);

    /**
     * Load up pref store and get comma seperated list of used tags
     */
    private RecentTagsRegistry()
    {
        //Load up existing recently used tags
        populateCacheFromPrefStore();
    }

    private void populateCacheFromPrefStore()
    {
        IPreferenceStore prefs = AEPlugin.getAEPlugin().getPreferenceStore();
        final String tags = prefs.getString(RECENT_TAG_PREF_KEY);
        if (tags != null)
        {
            // The stored form ends with a comma, and the empty string that the split can leave is
            // dropped below.
            String[] strings = tags.split(",");
            for (String string : strings)
            {
                if (string != null && !string.equals(""))
                {
                    cache.put(string, string);
                }
            }
        }
    }

    /**
     * Singleton pattern to avoid constant calls to pref store read
     */
    public static RecentTagsRegistry getInstance()
    {
        if (instance == null)
        {
            instance = new RecentTagsRegistry();
        }
        return instance;
    }

    public void addTagToRecentList(String tag)
    {
        // Tag doubles as key and value, and putting a tag that is already held does not add a
        // second copy.
        cache.put(tag, tag);
        writeCacheToPrefs();
    }

    /**
     * Remove tag from this registry
     *
     * @param tag
     */
    public void removeTagFromRecentList(String tag)
    {
        cache.remove(tag);
        writeCacheToPrefs();
    }

    /**
     * @return a copy of the sorted list of recent tags
     */
    public List<String> getSortedTagList()
    {
        // Keys are copied before sorting, so callers never reorder or change the cache itself.
        List<String> copyList = CollectionsFactory.newArrayList(cache.keySet());
        Collections.sort(copyList);
        return copyList;
    }

    /**
     * Write cache back to pref store
     */
    private void writeCacheToPrefs()
    {
        IPreferenceStore prefs = AEPlugin.getAEPlugin().getPreferenceStore();
        StringBuilder builder = new StringBuilder();
        // Output is each tag followed by a comma, for example "a,b," for tags a and b. A tag that
        // itself contains a comma would be split into two tags on the next load.
        for (String string : cache.keySet())
        {
            builder.append(string + ",");
        }
        // Written on every add and remove, so the store always matches the cache after each
        // change.
        prefs.setValue(RECENT_TAG_PREF_KEY, builder.toString());
    }
}
