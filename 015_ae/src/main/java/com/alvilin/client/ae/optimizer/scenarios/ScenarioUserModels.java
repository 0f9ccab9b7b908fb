/*
 * Builds a UserModel whose only content is participant groups keyed by name. The groups are
 * collected from every versioning context that the scenario's process app filters point at. Each
 * context is searched for participants, and groups with the same name across contexts are merged
 * into one set of ids.
 */
package com.alvilin.client.ae.optimizer.scenarios;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.gartaro.langutil.collections.primitive.LongHashSet;
import com.alvilin.client.ae.library.model.AlraNoLibraryModel;
import com.alvilin.client.delegate.common.TWTreeElement;
import com.alvilin.client.persistence.common.DependencyPath;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.versioning.ReferenceHelper;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.optimizer.scenario.OptimizerProcessAppFilter;
import com.alvilin.optimizer.scenario.util.UserModel;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Builds the user model of a scenario from the participant groups its process apps can see: a
 * task assigned to a group is counted for the participants of that name.
 */
final class ScenarioUserModels
{
    private ScenarioUserModels()
    {
    }

    /**
     * The contexts of the filters; a filter without a context, or no filter at all, stands for
     * the library's current context.
     */
    static UserModel build(List<? extends OptimizerProcessAppFilter> filters)
    {
        final Map<String, Set<ID<POType.Participant>>> participantsByGroup = CollectionsFactory.newHashMap();
        final Map<String, String> groupDisplayNames = CollectionsFactory.newHashMap();
        // A LinkedHashSet, so filters that share a context, or that all fall back to the library
        // context, lead to one search instead of several.
        Set<VersioningContext> contexts = new LinkedHashSet<VersioningContext>();
        VersioningContext libraryContext = AlraNoLibraryModel.getRepositoryServerNode().getLibraryVersioningContext();
        if (filters != null)
        {
            for (OptimizerProcessAppFilter filter : filters)
                contexts.add(filter.getVersioningContext() != null ? filter.getVersioningContext() : libraryContext);
        }
        // With null or empty filters, only the library context is searched.
        if (contexts.isEmpty())
            contexts.add(libraryContext);

        for (VersioningContext context : contexts)
        {
            ReferenceHelper.breadthFirstSearch(context, POType.Participant, new ReferenceHelper.ElementPredicate<POType.Participant>()
            {
                public boolean visit(DependencyPath path, TWTreeElement<POType.Participant> element)
                {
                    // Keyed by name, so a group named Managers with id p1 in one snapshot and p2
                    // in another ends up as the single set {p1, p2}.
                    Set<ID<POType.Participant>> ids = participantsByGroup.get(element.getName());
                    if (ids == null)
                    {
                        ids = CollectionsFactory.newHashSet();
                        participantsByGroup.put(element.getName(), ids);
                        groupDisplayNames.put(element.getName(), element.getName());
                    }
                    ids.add(element.getId());
                    // Returning false keeps the search going, so every participant is collected.
                    return false;
                }
            });
        }
        // Only the group maps are filled; the first and third arguments are empty maps.
        return new UserModel(Collections.<Long, String>emptyMap(), participantsByGroup,
                Collections.<ID<POType.Participant>, LongHashSet>emptyMap(), groupDisplayNames);
    }
}
