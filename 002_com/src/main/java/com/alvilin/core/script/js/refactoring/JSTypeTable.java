package com.alvilin.core.script.js.refactoring;

import com.alvilin.client.persistence.TWClass;
import com.alvilin.client.persistence.TWClassFactory;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;
import com.alvilin.data.refactoring.TWClassDefinitionDelta;
import com.alvilin.data.twclass.TWClassProperty;
import com.alvilin.utility.collections.LRUCache;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Provides access to data model information for JS refactoring.
 * </p>
 * Data model information modified in modeling tool's namespace is resolved from
 * the provided list of TWClassDeltas. Data model information not modified in
 * the modeling tool's namespace is looked up through the TWClass factory in
 * the base versioning context.
 * 
 */
public class JSTypeTable
{
    /**
     * The two caches are size-bounded LRU maps, so old lookups can be evicted and fetched again.
     */
    private static final int MAX_CACHE_SIZE_IDS = 50;
    private static final int MAX_CACHE_SIZE_CLASSES = 25;

    private final VersioningContext baseVersioningContext;
    private final Map<ID<POType.TWClass>, TWClassDefinitionDelta> deltaMap;
    private final TWClassFactory clazzFactory;
    private final Map<String, ID<POType.TWClass>> typeIdCache;
    private final Map<ID<POType.TWClass>, TWClass> typeCache;

    public JSTypeTable(Collection<TWClassDefinitionDelta> deltas, VersioningContext baseVersion)
    {
        baseVersioningContext = baseVersion;

        // deltas must not be null, and each delta must have a non-null baseline.
        deltaMap = new HashMap<ID<POType.TWClass>, TWClassDefinitionDelta>(deltas.size());
        clazzFactory = TWClassFactory.getInstance();

        typeIdCache = LRUCache.createCache(MAX_CACHE_SIZE_IDS);
        typeCache = LRUCache.createCache(MAX_CACHE_SIZE_CLASSES);

        for(TWClassDefinitionDelta delta : deltas)
        {
            // Since users can change the name of a class, we key the table by
            // ID.
            TWClass baseline = delta.getBaseline();

            // With duplicate baselines, the last delta in iteration order wins.
            deltaMap.put(baseline.getId(), delta);
            // Pre-seeds the name cache so modeling-tool classes resolve without a factory lookup.
            typeIdCache.put(baseline.getName(), baseline.getId());
        }
    }

    /**
     * Determines the best name to use for a possibly renamed attribute on the
     * TWClass (tip version).
     */
    public String discernTipAttributeName(ID<POType.TWClass> typeId, String baseAttributeName)
    {
        // Only renames recorded in a delta are seen; types without a delta keep their base name.
        Map.Entry<TWClassProperty, TWClassProperty> entry = findNameChangeEntry(typeId, baseAttributeName);

        if(entry != null)
            return entry.getValue().getName();

        return baseAttributeName;
    }

    /**
     * @return List of TWClassDeltas given to this table (in arbitrary order).
     */
    public Collection<TWClassDefinitionDelta> getDeltas()
    {
        // A live view of the internal map, not a copy.
        return deltaMap.values();
    }

    /**
     * Resolves a TWClass ID into its baseline information if it has been
     * modified within the modeling tool (head of type is never considered).
     */
    public TWClass resolveType(ID<POType.TWClass> typeId)
    {
        if(typeId == null)
            return null;

        TWClassDefinitionDelta delta = deltaMap.get(typeId);

        // Types without a delta fall back to the cached factory lookup in the base context.
        return (delta != null) ? delta.getBaseline() : lookupClass(typeId);
    }

    /**
     * Resolves an attribute name to its type information on a given TWClass ID
     * (head is never considered).
     */
    public TWClassProperty resolveAttribute(ID<POType.TWClass> typeId, String attributeName)
    {
        return findProperty(resolveType(typeId), attributeName);
    }

    /**
     * @return If registered internally as modeling tool class then the ID will
     *         be from the baseline version; if not internally registered then
     *         looked up by name in the base versioning context.
     */
    public ID<POType.TWClass> resolveTypeId(String typeName)
    {
        if((typeName == null) || typeName.isEmpty())
            return null;

        // containsKey is used because a cached null marks a known miss, so it is not looked up
        // again.
        if(typeIdCache.containsKey(typeName))
            return typeIdCache.get(typeName);

        // Class is registered internally...
        for(Map.Entry<ID<POType.TWClass>, TWClassDefinitionDelta> entry : deltaMap.entrySet())
        {
            if(typeName.equals(entry.getValue().getBaseline().getName()))
            {
                typeIdCache.put(typeName, entry.getKey());
                return entry.getKey();
            }
        }

        // Class isn't registered internally...
        try
        {
            TWClass type = clazzFactory.findByName(baseVersioningContext, typeName);
            ID<POType.TWClass> typeId = (type == null) ? null : type.getId();

            // A miss is cached as null so repeated failed lookups skip the factory.
            typeIdCache.put(typeName, typeId);

            // The class found is kept too, so a later resolveType on this ID avoids a second
            // lookup.
            if(typeId != null)
                typeCache.put(typeId, type);

            return typeId;
        }
        catch(AlraNoException e)
        {
            // Can ignore these exceptions.
            typeIdCache.put(typeName, null);
            return null;
        }
    }

    /**
     * The name-change map is keyed by the old property and valued by the new one.
     */
    private Map.Entry<TWClassProperty, TWClassProperty> findNameChangeEntry(ID<POType.TWClass> typeId,
            String oldPropertyName)
    {
        TWClassDefinitionDelta delta = deltaMap.get(typeId);

        if(delta != null)
            return findMapEntry(delta.getNameChanged().entrySet(), oldPropertyName);

        return null;
    }

    private Map.Entry<TWClassProperty, TWClassProperty> findMapEntry(
            Set<Map.Entry<TWClassProperty, TWClassProperty>> entries, String oldPropertyName)
    {
        if(oldPropertyName != null)
        {
            for(Map.Entry<TWClassProperty, TWClassProperty> entry : entries)
            {
                if(oldPropertyName.equals(entry.getKey().getName()))
                    return entry;
            }
        }

        return null;
    }

    private TWClassProperty findProperty(TWClass clazz, String propertyName)
    {
        if((clazz == null) || (clazz.getDefinition() == null) || (propertyName == null))
            return null;

        // Matches against the baseline definition only.
        return clazz.getDefinition().getPropertyByName(propertyName);
    }

    private TWClass lookupClass(ID<POType.TWClass> typeId)
    {
        if(typeId == null)
            return null;

        // Want to cache probable misses, so containsKey used instead of get.
        if(typeCache.containsKey(typeId))
            return typeCache.get(typeId);

        try
        {
            TWClass type = clazzFactory.findQuietlyByPrimaryKey(baseVersioningContext, typeId);

            // Null results are cached as well, so a missing class is looked up only once until
            // evicted.
            typeCache.put(typeId, type);

            return type;
        }
        catch(AlraNoException e)
        {
            // Can ignore these exceptions.
            typeCache.put(typeId, null);
            return null;
        }
    }
}
