package com.alvilin.client.persistence.common.versioning;

import com.ibm.ffdc.Manager;
import com.gartaro.langutil.collections.CollectionsFactory;
import com.gartaro.langutil.collections.Pair;
import com.gartaro.langutil.templates.UnaryFunction;
import com.alvilin.client.PsRegistryConstants;
import com.alvilin.client.delegate.common.TWTreeElement;
import com.alvilin.client.delegate.common.TWTreeProcessElement;
import com.alvilin.client.persistence.ContextAndTypeTreeElementsLookup;
import com.alvilin.client.persistence.ContextDependenciesLookup;
import com.alvilin.client.persistence.Contribution;
import com.alvilin.client.persistence.ContributionFactory;
import com.alvilin.client.persistence.Project;
import com.alvilin.client.persistence.ProjectDependency;
import com.alvilin.client.persistence.ProjectFactory;
import com.alvilin.client.persistence.Snapshot;
import com.alvilin.client.persistence.SnapshotFactory;
import com.alvilin.client.persistence.common.AttachmentReference;
import com.alvilin.client.persistence.common.DependencyPath;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.PODependency;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.ResolvedID;
import com.alvilin.core.Registry;
import com.alvilin.core.TWUUID;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.AlraNoRuntimeException;
import com.alvilin.logger.WLELoggerConstants;
import com.alvilin.utility.ThunderdomeMarker;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ReferenceHelper
{
	/**
	 * Uses the message bundle "WLEPIIMessages"; addDependencies logs a message key from it at
	 * WARNING when a dependency cannot be resolved.
	 */
	private static Logger logger = Logger.getLogger(WLELoggerConstants.WLE_LOGGER, "WLEPIIMessages");
	private static final String CLASS_NAME = ReferenceHelper.class.getName();

	/**
	 * Fetched from the Registry once, when the class is initialised, so the Registry must already
	 * hold this object by then. Every listing of a context's project dependencies in this class
	 * goes through it, unlike the tree-elements lookup, which is fetched again on each call.
	 */
	private static final ContextDependenciesLookup contextDependenciesLookup =
		(ContextDependenciesLookup)Registry.getInstance().getObject(PsRegistryConstants.CONTEXT_DEPENDENCIES_LOOKUP);

	/**
	 * Uses the default search settings: dependencies in lookup order and cached elements. Returns
	 * a local reference when the base owns the match, a reference carrying the dependency path
	 * when it is found further away, and null when it is not found.
	 */
	public static Reference<POType.BPD> getBPDByName(VersioningContext base, String name)
	{
		return breadthFirstNameSearch(base, POType.BPD, name);
	}

	public static Reference<POType.BPD> getBPDByGuid(final VersioningContext base, final String guid)
	{
		return breadthFirstGuidSearch(base, POType.BPD, guid);
	}

	public static Reference<POType.Participant> getParticipantByName(VersioningContext base, String name)
	{
		return breadthFirstNameSearch(base, POType.Participant, name);
	}

	public static Reference<POType.TWProcess> getServiceByName(VersioningContext base, String name)
	{
		return breadthFirstNameSearch(base, POType.TWProcess, name);
	}

	public static Reference<POType.TWProcess> getServiceByGuid(final VersioningContext base, final String guid)
	{
		return breadthFirstGuidSearch(base, POType.TWProcess, guid);
	}

	public static Reference<POType.Connector> getConnectorByName(VersioningContext base, String name)
	{
		return breadthFirstNameSearch(base, POType.Connector, name);
	}

	public static Reference<POType.Layout> getLayoutByName(VersioningContext base, String name)
	{
		return breadthFirstNameSearch(base, POType.Layout, name);
	}

	public static Reference<POType.ResourceBundleGroup> getResourceBundleGroupByName(VersioningContext base, String name)
	{
		return breadthFirstNameSearch(base, POType.ResourceBundleGroup, name);
	}

	public static Reference<POType.Epv> getEpvByName(VersioningContext base, String name)
	{
		return breadthFirstNameSearch(base, POType.Epv, name);
	}

	/**
	 * The String class is looked up in the system-data project, so unless base is that project,
	 * the result's path starts with the system-data dependency's ID.
	 */
	public static Reference<POType.TWClass> getStringClass(VersioningContext base)
	{
		return findSystemDataByName(base, POType.TWClass, "String");
	}

	public static Reference<POType.TWClass> getClassByName(VersioningContext base, String name)
	{
		return breadthFirstNameSearch(base, POType.TWClass, name);
	}

	public static Reference<POType.TWClass> getClassByGuid(final VersioningContext base, final String guid)
	{
		return breadthFirstGuidSearch(base, POType.TWClass, guid);
	}

	public static Reference<POType.Metric> getMetricByGuid(VersioningContext base, String guid)
	{
		return breadthFirstGuidSearch(base, POType.Metric, guid);
	}

	public static Reference<POType.ExternalActivity> getExternalActivityByName(VersioningContext base, String name)
	{
		return breadthFirstNameSearch(base, POType.ExternalActivity, name);
	}

	public static Reference<POType.Participant> getSystemParticipant(VersioningContext base)
	{
		// Like the other built-in objects, the participant is searched by its exact display name
		// in the system-data project.
		return findSystemDataByName(base, POType.Participant, "System");
	}

	public static Reference<POType.Participant> getAllUsersParticipant(VersioningContext base)
	{
		return findSystemDataByName(base, POType.Participant, "All Users");
	}

	/**
	 * Generic form of the get…ByName helpers: an exact, case-sensitive match on element name,
	 * searched breadth first from base.
	 */
	public static <T extends POType<T>> Reference<T> findByName(VersioningContext base, final T type, String name)
	{
		return breadthFirstNameSearch(base, type, name);
	}

	public static <T extends POType<T>> Reference<T> findByDescription(VersioningContext base, final T type, String description) {
		return breadthFirstDescriptionSearch(base, type, description);
	}

	/**
	 * If base's own project is the system-data project, the search runs from base with an empty
	 * path. Otherwise it runs from the target snapshot of the first dependency that
	 * getSystemDataProjectDependency finds, and then through that snapshot's own dependencies.
	 * Because that search starts at a different context, its result is relative to it. Prepending
	 * the dependency ID makes it resolve from base again. For example, a match local to the
	 * system-data snapshot becomes a reference with path [systemDataDependencyId].
	 */
	public static <T extends POType<T>> Reference<T> findSystemDataByName(VersioningContext base, final T type, String name)
	{
		try
		{
			if (VersioningUtils.getProject(base).isSystemData())
			{
				return breadthFirstNameSearch(base, type, name);
			}
			else
			{
                ProjectDependency systemDataDependency = getSystemDataProjectDependency(base);
                Reference<T> ref = breadthFirstNameSearch(VersioningContext.forSnapshot(systemDataDependency.getTargetSnapshotId()), type, name);
				if (null == ref)
					return null;
				else
    				return Reference.prepend(new DependencyPath(Arrays.asList(systemDataDependency.getId())), ref);
			}
		}
		catch (AlraNoException e)
		{
			// Checked exceptions from loading the project or listing dependencies reach callers
			// only as AlraNoRuntimeException.
			throw AlraNoRuntimeException.asAlraNoRuntimeException(e);
		}
	}
	
	/**
	 * Same scheme as findSystemDataByName, but keyed on the system-coaches flag. A base without
	 * such a dependency yields null instead of a search.
	 */
	public static <T extends POType<T>> Reference<T> findSystemCoachesDataByName(VersioningContext base, final T type, String name)
	{
		try
		{
			if (VersioningUtils.getProject(base).isSystemCoaches())
			{
				return breadthFirstNameSearch(base, type, name);
			}
			else
			{
                ProjectDependency systemCoachesDependency = getSystemCoachesProjectDependency(base);
                if (systemCoachesDependency == null) {
                    return null;
                }
                Reference<T> ref = breadthFirstNameSearch(VersioningContext.forSnapshot(systemCoachesDependency.getTargetSnapshotId()), type, name);
				if (null == ref)
					return null;
				else
    				return Reference.prepend(new DependencyPath(Arrays.asList(systemCoachesDependency.getId())), ref);
			}
		}
		catch (AlraNoException e)
		{
			throw AlraNoRuntimeException.asAlraNoRuntimeException(e);
		}
	}
	
	/**
	 * Same scheme again, keyed on the system-dashboards flag. A missing dependency also yields
	 * null here.
	 */
	public static <T extends POType<T>> Reference<T> findSystemDashboardsDataByName(VersioningContext base, final T type, String name)
	{
		try
		{
			if (VersioningUtils.getProject(base).isSystemDashboards())
			{
				return breadthFirstNameSearch(base, type, name);
			}
			else
			{
                ProjectDependency systemDashboardsDependency = getSystemDashboardsProjectDependency(base);
                if (systemDashboardsDependency == null) {
                	return null;
                }
                Reference<T> ref = breadthFirstNameSearch(VersioningContext.forSnapshot(systemDashboardsDependency.getTargetSnapshotId()), type, name);
				if (null == ref)
					return null;
				else
    				return Reference.prepend(new DependencyPath(Arrays.asList(systemDashboardsDependency.getId())), ref);
			}
		}
		catch (AlraNoException e)
		{
			throw AlraNoRuntimeException.asAlraNoRuntimeException(e);
		}
	}

	/**
	 * Overload that decides whether base is the system-data project from the supplied
	 * VersionDetails instead of loading the project through VersioningUtils. The rest of the
	 * search is the same as in the two-argument form.
	 */
	public static <T extends POType<T>> Reference<T> findSystemDataByName(VersioningContext base, VersionDetails versionDetails, final T type, String name)
	{
		try
		{
			if (versionDetails.isSystemData())
			{
				return breadthFirstNameSearch(base, type, name);
			}
			else
			{
                final ProjectDependency systemDataDependency = getSystemDataProjectDependency(base);
                Reference<T> ref = breadthFirstNameSearch(VersioningContext.forSnapshot(systemDataDependency.getTargetSnapshotId()), type, name);
				if (null == ref)
					return null;
                else
    				return Reference.prepend(new DependencyPath(Arrays.asList(systemDataDependency.getId())), ref);
			}
		}
		catch (AlraNoException e)
		{
			throw AlraNoRuntimeException.asAlraNoRuntimeException(e);
		}
	}

	public static Reference<POType.TWProcess> findDefaultHumanService(VersioningContext base)
	{
		// Builds the VersionDetails from base so that the generic overload can decide where to
		// look.
		return findDefaultHumanService(base, VersionDetails.get(base), POType.TWProcess);
	}

	public static Reference<POType.TWProcess> findDefaultSystemService(VersioningContext base)
	{
		return findSystemDataByName(base, POType.TWProcess, "Default System Service");
	}

	/**
	 * The lookup order is fixed. First "Default Human Service" is looked for in base when its
	 * short name is "SYSC", otherwise in the system-coaches dependency if there is one. Then, only
	 * if nothing was found, "Default Human Service" and after it "Heritage Default Human Service"
	 * are looked for in system data. For example, a base with no coaches dependency whose system
	 * data holds only the heritage service returns that heritage service, prefixed by the
	 * system-data dependency ID.
	 */
	public static <T extends POType<T>> Reference<T> findDefaultHumanService(VersioningContext base, VersionDetails versionDetails, final T type)
	{
		try
		{
			Reference<T> result = null;

			String name = "Default Human Service";

			// try within SC first
			if ("SYSC".equals(versionDetails.getShortName()))
			{
				result = breadthFirstNameSearch(base, type, name);
			}
			else
			{
                ProjectDependency systemCoachesDependency = getSystemCoachesProjectDependency(base);
                if (systemCoachesDependency != null)
                {
                    Reference<T> ref = breadthFirstNameSearch(VersioningContext.forSnapshot(systemCoachesDependency.getTargetSnapshotId()), type, name);
                    if (null != ref)
    				    result = Reference.prepend(new DependencyPath(Arrays.asList(systemCoachesDependency.getId())), ref);
                }
			}

			// if not found in SC try SD, try default first and then heritage
			for (int i = 0; 0 == i || 1 == i; ++i)
			{
				if  (null != result)
					break;

				if (1 == i)
				{
					name = "Heritage Default Human Service";
				}

				// The system-data check uses versionDetails, not the project, so callers control
				// it through the argument they pass.
				if (versionDetails.isSystemData())
				{
					result = breadthFirstNameSearch(base, type, name);
				}
				else
				{
                    ProjectDependency systemDataDependency = getSystemDataProjectDependency(base);
                    Reference<T> ref = breadthFirstNameSearch(VersioningContext.forSnapshot(systemDataDependency.getTargetSnapshotId()), type, name);
					if (null != ref)
    				    result = Reference.prepend(new DependencyPath(Arrays.asList(systemDataDependency.getId())), ref);
				}
			}

			return result;
		}
		catch (AlraNoException e)
		{
			throw AlraNoRuntimeException.asAlraNoRuntimeException(e);
		}
	}

	/**
	 * Same scheme as findSystemDataByName, using the project flag and the dependency that
	 * getSharePointProjectDependency returns.
	 */
	public static <T extends POType<T>> Reference<T> findSharePointDataByName(VersioningContext base, final T type, String name)
	{
		try
		{
			if (VersioningUtils.getProject(base).isSharePointToolkit())
			{
				return breadthFirstNameSearch(base, type, name);
			}
			else
			{
                ProjectDependency sharePointProjectDependency = getSharePointProjectDependency(base);
                Reference<T> ref = breadthFirstNameSearch(VersioningContext.forSnapshot(sharePointProjectDependency.getTargetSnapshotId()), type, name);
				if (null == ref)
					return null;
				else
    				return Reference.prepend(new DependencyPath(Arrays.asList(sharePointProjectDependency.getId())), ref);
			}
		}
		catch (AlraNoException e)
		{
			throw AlraNoRuntimeException.asAlraNoRuntimeException(e);
		}
	}

	/**
	 * GUID counterpart of findSystemDataByName: the same choice between base and the system-data
	 * dependency, and the same path prefixing.
	 */
	public static <T extends POType<T>> Reference<T> findSystemDataByGuid(VersioningContext base, final T type, final String guid)
	{
		try
		{
			if (VersioningUtils.getProject(base).isSystemData())
			{
				return breadthFirstGuidSearch(base, type, guid);
			}
            else
            {
                ProjectDependency systemDataDependency = getSystemDataProjectDependency(base);
                Reference<T> ref = breadthFirstGuidSearch(VersioningContext.forSnapshot(systemDataDependency.getTargetSnapshotId()), type, guid);
                if (ref == null)
                    return null;
                else
                    return Reference.prepend(new DependencyPath(Arrays.asList(systemDataDependency.getId())), ref);
			}
		}
		catch (AlraNoException e)
		{
			throw AlraNoRuntimeException.asAlraNoRuntimeException(e);
		}
	}

	public static <T extends POType<T>> Reference<T> breadthFirstNameSearch(VersioningContext base, final T type, final String name)
	{
		// Delegates with sortDeps false and useCache true, which are the same defaults
		// breadthFirstSearch uses.
		return breadthFirstNameSearch(base, type, name, false, true);
	}

	/**
	 * @param sortDeps whether the dependencies are traversed sorted by project name
	 * @param useCache whether the elements of a context may come from the lookup's cache (false reads them
	 * from the server)
	 */
	public static <T extends POType<T>> Reference<T> breadthFirstNameSearch(VersioningContext base, final T type, final String name,
			boolean sortDeps, boolean useCache)
	{
		// name must not be null because equals is called on it. An element whose name is null
		// simply does not match.
		return breadthFirstSearch(base, type, new ElementPredicate<T>(){
			public boolean visit(DependencyPath path, TWTreeElement<T> element) {
				return name.equals(element.getName());
			}
			}, sortDeps, useCache);
	}

	/**
	 * Searches for the Contribution whose filename matches the given one.
	 * 
	 * @param base 			(i.e. Versioning Context)
	 * @param filename (i.e. Contribution filename)
	 * @return Reference to Contribution
	 */
	public static Reference<POType.Contribution> getContributionByFilename(VersioningContext base, final String filename)
	{
		// Each visited Contribution element is loaded as a persistent object to read its filename,
		// so the cost is one lookup per element until a match. Elements whose object is missing or
		// fails to load count as non-matches, so the search carries on through the remaining
		// elements and dependencies.
		return breadthFirstSearch(base, POType.Contribution, new ElementPredicate<POType.Contribution>(){
			public boolean visit(DependencyPath path, TWTreeElement<POType.Contribution> element) {
				try {
					final Contribution contrib = ContributionFactory.getInstance().findQuietlyByPrimaryKey(element.getVersioningContext(), element.getId());
					return (null == contrib) ? false : filename.equals(contrib.getFilename()); 
				} catch (AlraNoException e) {
					//ignore exceptions
					return false;
				}
			}
	    });
	}

    public static <T extends POType<T>> Reference<T> breadthFirstNameCaseInsensitiveSearch(VersioningContext base, final T type, final String name)
    {
        // Both sides are upper-cased before comparing, so "Foo" matches "FOO". The search
        // otherwise behaves like the exact-name search.
        return breadthFirstSearch(base, type, new ElementPredicate<T>(){
            public boolean visit(DependencyPath path, TWTreeElement<T> element) {
                return name.toUpperCase().equals(element.getName().toUpperCase());
            }
            });
    }
    
    public static <T extends POType<T>> Reference<T> breadthFirstIdSearch(VersioningContext base, final ID<T> id)
    {
        // Same defaults as breadthFirstNameSearch: dependencies unsorted and elements taken from
        // the cache.
        return breadthFirstIdSearch(base, id, false, true);
    }

	/**
	 * @param sortDeps whether the dependencies are traversed sorted by project name
	 * @param useCache whether the elements of a context may come from the lookup's cache (false reads them
	 * from the server)
	 */
    public static <T extends POType<T>> Reference<T> breadthFirstIdSearch(VersioningContext base, final ID<T> id, boolean sortDeps,
            boolean useCache)
    {
        // The element type comes from the ID itself, so only elements of that type are listed in
        // each context. They are compared by ID equality.
        return breadthFirstSearch(base, id.getType(), new ElementPredicate<T>(){
            public boolean visit(DependencyPath path, TWTreeElement<T> element) {
                return id.equals(element.getId());
            }
            }, sortDeps, useCache);
    }

    /**
     * Like breadthFirstIdSearch, but looks only in the base context and in the contexts of its own
     * dependencies, not in the dependencies of those.
     */
    @SuppressWarnings("unchecked")
    public static <T extends POType<T>> Reference<T> breadthFirstIdSearchOneLevelDeep(VersioningContext base, ID<T> id)
    {
        try
        {
            // Only the cached lookup is used, and only ID keys are tested, so no predicate runs.
            // Base wins first with a local reference. Otherwise the direct dependencies are
            // checked in lookup order, and the first one whose context holds the ID gives a
            // reference whose path is that single dependency ID. Dependencies of dependencies are
            // never listed, and null means none of these contexts holds the ID.
            if (getTreeElementsLookup().lookup(Pair.create(base, (POType) id.getType())).containsKey(id))
                return Reference.getLocalReference(id);
            List<Pair<DependencyPath, VersioningContext>> dependencies = CollectionsFactory.newArrayList();
            addDependencies(dependencies, base, DependencyPath.EMPTY_PATH, false);
            for (Pair<DependencyPath, VersioningContext> dependency : dependencies)
            {
                if (getTreeElementsLookup().lookup(Pair.create(dependency.getSecond(), (POType) id.getType())).containsKey(id))
                    return new Reference<T>(dependency.getFirst(), id);
            }
            return null;
        }
        catch (AlraNoException e)
        {
            throw AlraNoRuntimeException.asAlraNoRuntimeException(e);
        }
    }

    /** @return the contexts of all the dependencies that the base context reaches, nearest first, without the base */
    public static List<VersioningContext> getDependencies(final VersioningContext base)
    {
        // The base is skipped because it is the only context visited with an empty path. Every
        // dependency path built by addDependencies has at least one ID. The visitor always returns
        // false, so every reachable context is collected, each once, in breadth-first order and in
        // snapshot form.
        final List<VersioningContext> result = CollectionsFactory.newArrayList();
        breadthFirstVisit(base, new ContextPredicate() {
            public boolean visit(DependencyPath path, VersioningContext context) {
                if (!path.isEmpty())
                    result.add(context);
                return false;
            }
        });
        return result;
    }
    /**
     * @param base (i.e. VersioningContext)
     * @param description (i.e. element description)
     * @return Reference to target object
     */
    public static <T extends POType<T>> Reference<T> breadthFirstDescriptionSearch(VersioningContext base, final T type, final String description) {
		// description must not be null because equals is called on it. An element with a null
		// description never matches.
		return breadthFirstSearch(base, type, new ElementPredicate<T>() {
			public boolean visit(DependencyPath path, TWTreeElement<T> element) {
				return description.equals(element.getDescription());
			}
		});
	}

	public static <T extends POType<T>> Reference<T> breadthFirstGuidSearch(VersioningContext base, final T type, final String guid)
	{
		// Matches on the element's GUID string. guid must not be null because equals is called on
		// it.
		return breadthFirstSearch(base, type, new ElementPredicate<T>(){
			public boolean visit(DependencyPath path, TWTreeElement<T> element) {
				return guid.equals(element.getGuid());
			}
			});
	}

	public static <T extends POType<T>> Collection<Reference<T>> getReferencesByType(VersioningContext base, final T type)
	{
		final List<Reference<T>> references = new ArrayList<Reference<T>>();
		// The predicate always returns false, so the search never stops early and its null result
		// is ignored. The list gets every element of the type in base and in each reachable
		// context, visited once. Same-named elements from different contexts all appear.
		breadthFirstSearch(base, type, new ElementPredicate<T>(){
			public boolean visit(DependencyPath path, TWTreeElement<T> element) {
				references.add(new Reference<T>(path, element.getId()));
				return false;
			}
			});
		return references;
	}

	public static <T extends POType<T>> Map<String, Reference<T>> getReferencesByTypeMap(VersioningContext base, final T type)
	{
		final Map<String,Reference<T>> references = CollectionsFactory.newHashMap();
		breadthFirstSearch(base, type, new ElementPredicate<T>(){
			public boolean visit(DependencyPath path, TWTreeElement<T> element) {
				// The first reference seen for a name is kept. Base is scanned first and then
				// nearer dependencies before farther ones, so if "Foo" exists in base and in a
				// dependency, the map holds base's local reference.
				if (!references.containsKey(element.getName()))
					references.put(element.getName(), new Reference<T>(path, element.getId()));
				return false;
			}
			});
		return references;
	}

	public static Collection<Reference<POType.TWProcess>> getServiceReferencesByType(VersioningContext base, final BigDecimal serviceType)
	{
		return breadthFirstSearchFiltered(base, POType.TWProcess, new ElementPredicate<POType.TWProcess>(){
			public boolean visit(DependencyPath path, TWTreeElement<POType.TWProcess> element) {
				// The cast relies on the tree elements listed for TWProcess being
				// TWTreeProcessElement instances. BigDecimal.equals also compares scale, so a
				// serviceType of 1.0 does not match a stored process type of 1.
				TWTreeProcessElement processElement = (TWTreeProcessElement)element;
				return processElement.getProcessType().equals(serviceType);
			}
		});
	}

	public static <T extends POType<T>> Collection<Reference<T>> breadthFirstSearchFiltered(VersioningContext base, final T type, final ElementPredicate<T> predicate)
	{
		final List<Reference<T>> references = new ArrayList<Reference<T>>();
		// Wraps the caller's predicate and always returns false, so every element in every
		// reachable context is offered to it. The matches are collected in visiting order.
		breadthFirstSearch(base, type, new ElementPredicate<T>(){
			public boolean visit(DependencyPath path, TWTreeElement<T> element) {
				if (predicate.visit(path, element))
					references.add(new Reference<T>(path, element.getId()));
				return false;
			}
			});
		return references;
	}
	
	public static Map<String, Reference<POType.TWProcess>> getServiceReferencesByTypeMap(VersioningContext base, final BigDecimal serviceType)
	{
		return breadthFirstSearchFilteredMap(base, POType.TWProcess, new ElementPredicate<POType.TWProcess>(){
			public boolean visit(DependencyPath path, TWTreeElement<POType.TWProcess> element) {
				TWTreeProcessElement processElement = (TWTreeProcessElement)element;
				return processElement.getProcessType().equals(serviceType);
			}
		});
	}

	public static <T extends POType<T>> Map<String, Reference<T>> breadthFirstSearchFilteredMap(VersioningContext base, final T type, final ElementPredicate<T> predicate)
	{
        final Map<String,Reference<T>> references = CollectionsFactory.newHashMap();
		// Among matching elements, the first one reached for each name is kept, which is the
		// nearest to base in breadth-first order.
		breadthFirstSearch(base, type, new ElementPredicate<T>(){
			public boolean visit(DependencyPath path, TWTreeElement<T> element) {
				if (predicate.visit(path, element))
                {
                    if (!references.containsKey(element.getName()))
                    {
                        references.put(element.getName(), new Reference<T>(path, element.getId()));
                    }
                }
				return false;
			}
			});
		return references;
	}
	
	/**
	 * Builds a Map of all name, reference pairs for the given type
	 * as resolved from the given VersioningContext.
	 */
	public static <T extends POType<T>> Map<String, Reference<T>> getNameReferenceMap(VersioningContext base, final T type)
	{
		ThunderdomeMarker.todoNeedsIssue("Could have name conflicts between different versioning contexts");
		final Map<String, Reference<T>> nameReferenceMap = CollectionsFactory.newHashMap();
		// Gives the same result as getReferencesByTypeMap: for each name, the reference to the
		// element nearest to base.
		breadthFirstSearch(base, type, new ElementPredicate<T>(){
			public boolean visit(DependencyPath path, TWTreeElement<T> element) {
				if (!nameReferenceMap.containsKey(element.getName()))
				{
					nameReferenceMap.put(element.getName(), new Reference<T>(path, element.getId()));
				}
				return false;
			}
		});
		return nameReferenceMap;
	}

    /**
     * Fetched from the Registry on every call instead of being cached in a static field. All
     * element listings, cached or from the server, go through this object.
     */
    private static ContextAndTypeTreeElementsLookup getTreeElementsLookup()
    {
        return (ContextAndTypeTreeElementsLookup)Registry.getInstance().getObject(PsRegistryConstants.CONTEXT_AND_TYPE_TREE_ELEMENTS_LOOKUP);
    }
 
	/**
	 * dependencies maps each ID to the IDs it depends on, and this method consumes it. Sorted
	 * entries are removed and the value sets are pruned, so callers needing the map afterwards
	 * must pass a copy. sortedAcyclciIds is appended so that each ID follows everything it depends
	 * on. cyclicIds receives what is left over, which includes IDs in a cycle and IDs that depend
	 * on one, directly or through others.
	 */
	public static void sortDependencies(Map<ID, Set<ID>> dependencies, List<ID> sortedAcyclciIds, Set<ID> cyclicIds)
	{
		// filter the dependency map to exclude dependencies not within the map
		final Set<ID> allDependencies = CollectionsFactory.newHashSet();
		// Collects every referenced ID, then keeps only those that are not keys. References to IDs
		// outside the map are removed so they cannot block sorting. For example, A→{B, Z} and B→{}
		// with no key Z becomes A→{B}.
		for (final Set<ID> references : dependencies.values())
		{
			allDependencies.addAll(references);
		}
		allDependencies.removeAll(dependencies.keySet());
		for (final Set<ID> references : dependencies.values())
		{
			references.removeAll(allDependencies);
		}

		//
		// simple topological sort; ids left over at the end
		// are part of circular dependencies
		//
		final List<ID> movedIds = CollectionsFactory.newArrayList();
		// Each pass moves every entry that currently has no dependencies, and the loop ends after
		// a pass that moves nothing. Example: A→{B}, B→{}, C→{C}. Pass 1 moves B, pass 2 moves A,
		// pass 3 moves nothing, so the sorted list is [B, A] and the cyclic set is {C}. Within a
		// pass, the order follows the map's iteration order.
		do
		{
			movedIds.clear();
			// find all ids whose dependencies have all been resolved
			Iterator<Map.Entry<ID, Set<ID>>> it = dependencies.entrySet().iterator();
			while (it.hasNext())
			{
				Map.Entry<ID, Set<ID>> entry = it.next();
				if (entry.getValue().isEmpty())
				{
					movedIds.add(entry.getKey());
					sortedAcyclciIds.add(entry.getKey());
					// Removing through the iterator is what lets entries leave the map during this
					// loop without a ConcurrentModificationException.
					it.remove();
				}
			}
			// remove all acyclic dependencies from dependencies
			for (final Set<ID> references : dependencies.values())
			{
				// IDs moved in this pass are removed from the remaining sets only after the scan.
				// An entry freed by them is therefore picked up in the next pass, which is why the
				// loop repeats until a pass moves nothing.
				references.removeAll(movedIds);
			}
		} while (!movedIds.isEmpty());
		// The keys still present are the ones the topological sort could not place.
		cyclicIds.addAll(dependencies.keySet());
	}
	
	/**
	 * Searches for a specific element, following context dependencies.  This method is equivalent to
	 * calling breadthFirstSearch(base, type, predicate, false) - i.e., the dependencies are traversed
	 * without sorting them by project name.
	 */
	
    public static <T extends POType<T>> Reference<T> breadthFirstSearch(VersioningContext base, final T type, final ElementPredicate<T> predicate) {
        // Same as the five-argument form with sortDeps false and useCache true.
        return breadthFirstSearch(base, type, predicate, false);
    }

	/**
	 * Searches for a specific element, following context dependencies.  The optional parameter sortDeps
	 * can be used to turn on sorting by project name of project dependencies.
	 */
    public static <T extends POType<T>> Reference<T> breadthFirstSearch(VersioningContext base, final T type, final ElementPredicate<T> predicate, boolean sortDeps)
    {
        return breadthFirstSearch(base, type, predicate, sortDeps, true);
    }

	/**
	 * Searches for a specific element, following context dependencies; useCache false reads the elements of
	 * each context from the server instead of the lookup's cache.
	 */
    public static <T extends POType<T>> Reference<T> breadthFirstSearch(VersioningContext base, final T type, final ElementPredicate<T> predicate, boolean sortDeps,
            boolean useCache)
    {
        try
        {
            //
            // first check elements owned by the context directly
            //
            Collection<TWTreeElement<T>> elements = getTreeElements(base, type, useCache);
            for (TWTreeElement<T> element : elements)
            {
                if (predicate.visit(DependencyPath.EMPTY_PATH, element))
                {
                    return Reference.getLocalReference(element.getId());
                }
            }
            
            // will contain all visited contexts including base
            Set<VersioningContext> visited = CollectionsFactory.newHashSet();

            // Marking contexts as visited stops cycles from looping and stops a context reached
            // through several paths from being scanned twice. The first path that reaches a
            // context, which has the fewest dependency hops, is the one used for its matches.
            visited.add(base);
            
            // will contain all contexts to be visited
            LinkedList<Pair<DependencyPath, VersioningContext>> toVisit = CollectionsFactory.newLinkedList();

            // Dependencies are appended at the tail and taken from the head, so the queue is FIFO
            // and the order is breadth first. A match one hop away wins over one two hops away,
            // even if the farther context comes from a dependency listed earlier.
            addDependencies(toVisit, base, DependencyPath.EMPTY_PATH, sortDeps);
            
            while (!toVisit.isEmpty())
            {
                Pair<DependencyPath, VersioningContext> depInfo = toVisit.removeFirst();
                VersioningContext context = depInfo.getSecond();
                if (!visited.contains(context))
                {
                    visited.add(context);
                    // A context's elements are read only the first time it is dequeued. For
                    // example, with base→A→C and base→B→C, C is scanned once, under path [a, c].
                    elements = getTreeElements(context, type, useCache);
                    final DependencyPath pathFromRoot = depInfo.getFirst();
                    for (final TWTreeElement<T> element : elements)
                    {
                        if (predicate.visit(pathFromRoot, element))
                        {
                            // The returned path is the full chain of dependency IDs from base, so
                            // the reference resolves when read from base.
                            return new Reference<T>(pathFromRoot, element.getId());
                        }
                    }
                    // Children are queued only after this context's elements were scanned and
                    // found not to match, so they come after all contexts already waiting.
                    addDependencies(toVisit, context, pathFromRoot, sortDeps);
                }
            }
            //
            // not found
            //
            return null;
        }
        catch (AlraNoException e)
        {
            // Failures in listing dependencies reach callers as AlraNoRuntimeException, whichever
            // overload they called.
            throw AlraNoRuntimeException.asAlraNoRuntimeException(e);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends POType<T>> Collection<TWTreeElement<T>> getTreeElements(VersioningContext context, T type, boolean useCache)
    {
        // The lookup key pairs the context with the raw POType type, so type is cast to the raw
        // type here and the element map is cast back to the typed collection below.
        Pair<VersioningContext, POType> key = Pair.create(context, (POType) type);
        // When useCache is false, the lookup's serverLookup is called instead of lookup, for the
        // same key.
        Map<ID, TWTreeElement> elements = useCache ? getTreeElementsLookup().lookup(key) : getTreeElementsLookup().serverLookup(key);
        return (Collection) elements.values();
    }

	/**
	 * A visitor for tree elements, given the dependency path from the search base. Returning true
	 * ends breadthFirstSearch with this element. The collecting helpers above always return false
	 * so that they see every element.
	 */
	public interface ElementPredicate<T extends POType<T>>
	{
		public boolean visit(DependencyPath path, TWTreeElement<T> element);
	}

	/**
	 * Like ElementPredicate, but visits whole contexts. Returning true ends breadthFirstVisit at
	 * once.
	 */
	public interface ContextPredicate
	{
		public boolean visit(DependencyPath path, VersioningContext context);
	}

	public static void breadthFirstVisit(VersioningContext base, ContextPredicate visitor) {
	    breadthFirstVisit(base, visitor, false);

	}
	
    /**
     * Same queue, visited set and path building as breadthFirstSearch, but without reading
     * elements. Base is passed to the visitor first with an empty path, and each reachable
     * snapshot context follows once, nearest first.
     */
    public static void breadthFirstVisit(VersioningContext base, ContextPredicate visitor, boolean sortDeps)
    {
        try
        {
            //
            // notify for root object (base) as well
            //
            if (visitor.visit(DependencyPath.EMPTY_PATH, base)) {
                return;
            }
            
            // will contain all visited contexts including base
            Set<VersioningContext> visited = CollectionsFactory.newHashSet();

            visited.add(base);
            
            // will contain all contexts to be visited
            LinkedList<Pair<DependencyPath, VersioningContext>> toVisit = CollectionsFactory.newLinkedList();
            
            addDependencies(toVisit, base, DependencyPath.EMPTY_PATH, sortDeps);

            while (!toVisit.isEmpty())
            {
                Pair<DependencyPath, VersioningContext> depInfo = toVisit.removeFirst();
                final VersioningContext context = depInfo.getSecond();
                if (!visited.contains(context))
                {
                    visited.add(context);
                    if (visitor.visit(depInfo.getFirst(), context)) {
                        return;
                    }
                    addDependencies(toVisit, context, depInfo.getFirst(), sortDeps);
                }
            }
        }
        catch (AlraNoException e)
        {
            throw AlraNoRuntimeException.asAlraNoRuntimeException(e);
        }
    } // end method breadthFirstVisit

	/**
	 * For each project dependency of context, the single-ID path is resolved relative to context.
	 * A pair of the full path from the root and the resolved context is then appended to depInfo.
	 * A dependency that does not resolve is logged at WARNING and skipped, so the search continues
	 * without it. With sortDeps, the list is sorted by dependency name using String.compareTo,
	 * which is case-sensitive.
	 */
	private static void addDependencies(Collection<Pair<DependencyPath, VersioningContext>> depInfo, VersioningContext context, DependencyPath pathPrefix, boolean sortDeps)
    throws AlraNoException
    {
    	List<ProjectDependency> dependencies = contextDependenciesLookup.lookup(context);
    	if (sortDeps) {
    	    Collections.sort(dependencies, new Comparator<ProjectDependency>() {
                public int compare(ProjectDependency dep1, ProjectDependency dep2) {
                    return dep1.getName().compareTo(dep2.getName());}
            });
    	}
        
        for (ProjectDependency dep : dependencies)
        {
            DependencyPath pathSuffix = new DependencyPath(Collections.singletonList(dep.getId()));
            VersioningContext resolvedContext = Reference.resolveQuietly(context, pathSuffix);
            if (resolvedContext == null)
            {
				logger.log(
					Level.WARNING,
					"process_server.src_clnt.cant.find_dependent.vc",
					new Object[] {context, pathSuffix});
            }
            else
            {
                // Converting to a snapshot context makes the contexts stored in the callers'
                // visited sets comparable, whatever form the resolved context came in.
                resolvedContext = VersioningContext.toSnapshot(resolvedContext);
                // The path from the root grows by one ID per hop. For example, prefix [d1]
                // combined with suffix [d2] gives [d1, d2].
                depInfo.add(new Pair<DependencyPath, VersioningContext>(DependencyPath.combine(pathPrefix, pathSuffix), resolvedContext));
            }
        }
    }

	public static Pair<Map<VersioningContext, ProjectDependency>, Map<Reference, Reference>> getUpdatedReferencesAndDependencies(
	    VersioningContext srcContext, VersioningContext dstContext, Collection<PODependency> externalDependencies)
	{
	    // Passes createProjDeps true, so missing destination dependencies are cloned and returned
	    // next to the reference map.
	    return getUpdatedReferences(srcContext, dstContext, externalDependencies, Collections.<Reference, Reference>emptyMap(), true);
	}
	
	public static Map<Reference, Reference> getUpdatedReferences(
			VersioningContext srcContext, VersioningContext dstContext, Collection<PODependency> externalDependencies)
	{
	    // Passes createProjDeps false, so no dependency is cloned. A reference whose rewrite would
	    // need a new dependency, and that has no existing one, is left out of the map.
	    return getUpdatedReferences(srcContext, dstContext, externalDependencies, Collections.<Reference, Reference>emptyMap(), false).getSecond();
	}

	/**
	 * Supplies each dependency's target context as the key for buildMap, which yields
	 * dstDependencies keyed by VersioningContext.
	 */
	private static final UnaryFunction<ProjectDependency, VersioningContext, RuntimeException> projectDepGetTargetFunction = new UnaryFunction<ProjectDependency, VersioningContext, RuntimeException>() {
		public VersioningContext execute(ProjectDependency o) {
			return o.getTarget();
		}
	};

	/**
	 * Supplies each dependency's ID as the key for buildMap, which yields srcDependenciesById.
	 */
	private static final UnaryFunction<ProjectDependency, ID<POType.ProjectDependency>, RuntimeException> projectDepGetIdFunction = new UnaryFunction<ProjectDependency, ID<POType.ProjectDependency>, RuntimeException>() {
		public ID<POType.ProjectDependency> execute(ProjectDependency o) {
			return o.getId();
		}
	};
	
	/**
	 * Each external dependency's target reference is rewritten so it resolves from dstContext.
	 * References already mapped, either in this call or in localUpdatedReferences, are skipped,
	 * and so are those that do not resolve from srcContext. A target on the destination's own
	 * branch becomes a local reference. Other targets get their dependency path rebuilt under
	 * cases 1 to 3. The result pairs the newly planned dependencies, keyed by target context, with
	 * the map from old to new references.
	 */
	public static Pair<Map<VersioningContext, ProjectDependency>, Map<Reference , Reference>> getUpdatedReferences(
			VersioningContext srcContext, VersioningContext dstContext, Collection<PODependency> externalDependencies,
			Map<Reference, Reference> localUpdatedReferences, boolean createProjDeps)
	{
		final Map<Reference, Reference> updatedRefs = CollectionsFactory.newHashMap();
		final Map<VersioningContext, ProjectDependency> newProjectDependencies = CollectionsFactory.newHashMap();
        final Map<VersioningContext, ProjectDependency> dstDependencies = CollectionsFactory.buildMap(
        	contextDependenciesLookup.lookup(dstContext),
        	    projectDepGetTargetFunction);
		final Map<ID<POType.ProjectDependency>, ProjectDependency> srcDependenciesById = CollectionsFactory.buildMap(
			contextDependenciesLookup.lookup(srcContext),
			projectDepGetIdFunction);

		// Build up a mapping of the branch to the dependencies.
		UnaryFunction<ProjectDependency, Pair<ID<POType.Branch>, ProjectDependency>, RuntimeException> pairBranchWithProjectDep =
			new UnaryFunction<ProjectDependency, Pair<ID<POType.Branch>, ProjectDependency>, RuntimeException>() {
			public Pair<ID<POType.Branch>, ProjectDependency> execute(ProjectDependency projectDependency) {
				return Pair.create(projectDependency.getTarget().getBranchId(), projectDependency);
			}
		};

		Map<ID<POType.Branch>, ProjectDependency> dstDependeciesByBranchId = CollectionsFactory.buildMap(
			CollectionsFactory.transformCollection(dstDependencies.values(), pairBranchWithProjectDep));

		final ID<POType.Branch> srcBranchId = srcContext.getBranchId();
		final ID<POType.Branch> destBranchId = dstContext.getBranchId();

		for (PODependency externalDependency : externalDependencies)
		{
			Reference targetReference = externalDependency.getTargetReference();
			// The first occurrence of a reference decides its mapping, and repeats are skipped.
			if (updatedRefs.containsKey(targetReference) || localUpdatedReferences.containsKey(targetReference))
				continue;
			
			// A reference that does not resolve from the source is skipped and never appears in
			// the result map.
			ResolvedID resolvedId = Reference.resolveQuietly(srcContext, targetReference);
			if (resolvedId == null) {
				continue;
			}
			VersioningContext targetVersioningContext = resolvedId.getVersioningContext();
			ID<POType.Branch> targetBranchId = targetVersioningContext.getBranchId();
			ID targetId = Reference.getTargetId(targetReference);

			// if the target object is in the same branch as the destination then there is no dependency to add
			if (targetBranchId.equals(destBranchId))
			{
				updatedRefs.put(targetReference, Reference.getLocalReference(targetId));
				continue;
			}

			//
			// get the target dependency path without the source externalDependency path prefix
			//
			DependencyPath dependencyPath = targetReference.getDependencyPath();
			// A mutable copy of the path's dependency IDs. The cases below insert, replace or drop
			// entries in it.
			List<ID<POType.ProjectDependency>> deps = CollectionsFactory.buildList(dependencyPath.iterator());

			// Case 1 applies when the destination already has a dependency onto the source's
			// branch. That dependency's ID is put in front of the path, so the reference goes from
			// destination to source and then along the old path. For example, a path [d1] to X
			// with destination dependency s becomes [s, d1]. A target local to the source, with an
			// empty path, becomes [s].
			ProjectDependency newDep = dstDependeciesByBranchId.get(srcBranchId);
			if (newDep != null)
			{
				// case 1
				// our dependency path references a branch that our source branch references too,
				// so our target data is referenced through the source branch.
				deps.add(0, newDep.getId());
				// The size is above 1 only when the original path was not empty, meaning the
				// target lay outside the source. A direct destination dependency, if any, then
				// replaces the whole chain with its single ID.
				if (deps.size() > 1)
				{
					// case 1a
					// check to see if our branch has a dependency that can be used
					ProjectDependency localDependency =  dstDependencies.get(targetVersioningContext);
					if (localDependency == null)
					{
						// case 1b
						// there is no specific means to reference our target object, but if we have a project
						// that points to the branch, assume it is good enough.
						localDependency =  dstDependeciesByBranchId.get(targetBranchId);
						if (localDependency != null)
						{
							// case 1b_a
							// heuristic step, we may have a dependency that references the same branch, but the
							// dependency could be to a different snapshot, that is irrelevant, and will cause us
							// to use a local reference below.
							if (!ReferenceFixerHelper.resolvesToExistingObject(localDependency.getTarget(), Reference.getLocalReference(targetId)))
							{
								// referenced element was not found in our project dependency, so don't consider it
								localDependency = null;
							}
						}
					}
					if (localDependency != null) {
						deps = Arrays.asList(localDependency.getId());
					}
				}
			}
			else if (!deps.isEmpty() && srcDependenciesById.containsKey(deps.get(0)))
			{
				// case 2
				// we don't know the source branch, but the first dependency is one of 
				// our source context's external dependencies
				ProjectDependency srcDependency = srcDependenciesById.get(deps.get(0));
				VersioningContext srcDependencyTarget = srcDependency.getTarget();
				// Only when neither the destination nor the dependencies planned earlier in this
				// call already reach that target context does a new dependency have to be
				// considered.
				if (!dstDependencies.containsKey(srcDependencyTarget) && !newProjectDependencies.containsKey(srcDependencyTarget))
				{
					// here we need to allow for the possibility that the destination's project depends
					// on the source project. In this case, we should drop the project to obtain the path, ie.
					// src proj1 -> dest proj2 -> src proj1 -> src proj2 should end with proj2 pointing directly to src proj2.
					// (without applying this code, we'd end up with proj2's dep on proj2 also dependent on proj2 ...)
					boolean projectDependencyToItself = false;
					try {
						// Compares the project of the destination snapshot with the project of
						// this source dependency's target snapshot. If they are the same, the
						// destination would be depending on its own project, so the first ID is
						// dropped instead. The remaining path is recorded at once, and newDep
						// stays null.
						Project project = ProjectFactory.getInstance().findByPrimaryKey(SnapshotFactory.getInstance().findByPrimaryKey(dstContext.getSnapshotId()).getProjectId());
						Project targetProject = ProjectFactory.getInstance().findByPrimaryKey(SnapshotFactory.getInstance().findByPrimaryKey(srcDependency.getTargetSnapshotId()).getProjectId());
						if (targetProject.getId().equals(project.getId())) {
							projectDependencyToItself = true;
							deps.remove(0);
							updatedRefs.put(targetReference, new Reference(new DependencyPath(deps), targetId));
						}
					}
					catch (AlraNoException e) {
						// A failed project lookup is logged through FFDC and treated as not a
						// self-dependency, so processing continues toward creating a dependency.
						Manager.Ffdc.log(e, ReferenceHelper.class, CLASS_NAME, "getUpdatedReferences:check_for_project_depedendency_to_itself", new Object[] {dstContext, srcDependency});
					}
					
					// We have a new dependency to create.
					if (!projectDependencyToItself)
					{
						// Either reuses a destination dependency on the same target branch or,
						// when createProjDeps is set, clones the source dependency. It returns
						// null when neither applies.
						newDep = addNewDependency(dstDependeciesByBranchId,
								srcDependency, srcDependencyTarget, newProjectDependencies, createProjDeps);
					}
				}
				else
				{
					// case 3
					// already have a dependency to our external dependency, and need to map to
					// the corresponding dependency of the destination
					if (dstDependencies.containsKey(srcDependencyTarget))
					{
						// Case 3: the target context is already reached, either by an existing
						// destination dependency or by one planned earlier in this loop. That
						// dependency's ID replaces the first path element.
						newDep = dstDependencies.get(srcDependencyTarget);
					}
					else
					{
						newDep = newProjectDependencies.get(srcDependencyTarget);
					}
					
				}
				// Replace and external dependency's ID with the proposed new ID.
				if (newDep != null)
				{
					// Swaps the source dependency ID at the head of the path for the
					// destination's. The rest of the path is kept as it was.
					deps.set(0, newDep.getId());
				}
			}

			// newDep is null when no case produced a dependency. In that event the reference
			// either keeps the mapping recorded in the self-dependency branch or gets no mapping
			// at all.
			if (newDep != null)
				{
				updatedRefs.put(targetReference, new Reference(new DependencyPath(deps), targetId));
				}

			// This map is rebuilt from the source dependencies on every iteration. It keys them by
			// target branch, for the attachment check below.
			Map<ID<POType.Branch>, ProjectDependency> srcDependeciesByBranchId = CollectionsFactory.buildMap(
				CollectionsFactory.transformCollection(srcDependenciesById.values(), pairBranchWithProjectDep));

			// Attachment references also carry a target branch. When that branch belongs to a
			// source dependency, a matching destination dependency is reused or planned here,
			// using the same self-project check as case 2. The reference mapping recorded above is
			// not changed.
			if (targetReference instanceof AttachmentReference)
			{
				// Attachment Reference has an additional Branch id.  
				// Check if this is one of the source dependencies.
				// If it is, we want to ensure that we have a corresponding dependency.
				
				targetBranchId = ((AttachmentReference)targetReference).getTargetBranchId();
				if (targetBranchId != null)
				{
					ProjectDependency srcDependency = srcDependeciesByBranchId.get(targetBranchId);
					VersioningContext srcDependencyTarget = srcDependency.getTarget();
					if (!dstDependencies.containsKey(srcDependencyTarget)
						&& !newProjectDependencies.containsKey(srcDependencyTarget))
					{
						// we need to allow for the possibility that the destination's project depends
						// on the source project; no dependency is added to the project itself.
						boolean projectDependencyToItself = false;
						try {
							Project project = ProjectFactory.getInstance().findByPrimaryKey(SnapshotFactory.getInstance().findByPrimaryKey(dstContext.getSnapshotId()).getProjectId());
							Project targetProject = ProjectFactory.getInstance().findByPrimaryKey(SnapshotFactory.getInstance().findByPrimaryKey(srcDependency.getTargetSnapshotId()).getProjectId());
							if (targetProject.getId().equals(project.getId())) {
								projectDependencyToItself = true;
							}
						}
						catch (AlraNoException e) {
							Manager.Ffdc.log(e, ReferenceHelper.class, CLASS_NAME, "getUpdatedReferences:check_for_project_depedendency_to_itself", new Object[] {dstContext, srcDependency});
						}
						if (!projectDependencyToItself) {
							newDep = addNewDependency(dstDependeciesByBranchId,
								srcDependency, srcDependencyTarget, newProjectDependencies, createProjDeps);
						}
					}
				}
			}

			//
			// in addition to the first dependency, there may be additional external dependencies
			// detected as we process the path to obtain the target
			//
			for (int i = 1; i < deps.size(); ++i)
			{
				if (srcDependenciesById.containsKey(deps.get(i)))
				{
					ProjectDependency srcDependency = srcDependenciesById.get(deps.get(i));
					VersioningContext srcDependencyTarget = srcDependency.getTarget();
					if (!dstDependencies.containsKey(srcDependencyTarget)
							&& !newProjectDependencies.containsKey(srcDependencyTarget))
					{
						addNewDependency(dstDependeciesByBranchId, srcDependency,
								srcDependencyTarget, newProjectDependencies, createProjDeps);
					}
				}
			}
		}
		return Pair.create(newProjectDependencies, updatedRefs);
	}

	/**
	 * Prefers an existing destination dependency whose target is on the same branch, whatever the
	 * snapshot. Otherwise, when createProjDeps is set, the source dependency is cloned and given a
	 * fresh ProjectDependency ID. This method only records the clone in newProjectDependencies,
	 * keyed by srcDependencyTarget, and returns it. Without createProjDeps and without a branch
	 * match, it returns null.
	 */
	private static ProjectDependency addNewDependency(Map<ID<POType.Branch>, ProjectDependency> dstDependeciesByBranchId,
		ProjectDependency srcDependency,
		VersioningContext srcDependencyTarget,
		Map<VersioningContext, ProjectDependency> newProjectDependencies, boolean createProjDeps)
	{
		ProjectDependency newDep;
		// The target is converted to its snapshot form before its branch is read, so that the
		// branch-keyed lookup below compares like with like.
		ID<POType.Branch> srcTargetBranchId =
			VersioningContext.toSnapshot(srcDependencyTarget).getBranchId();
		newDep = dstDependeciesByBranchId.get(srcTargetBranchId);
		if (newDep == null && createProjDeps)
		{
			try
			{
				newDep = (ProjectDependency) srcDependency.clonePO();
			}
			catch (AlraNoException e)
			{
				throw AlraNoRuntimeException.asAlraNoRuntimeException(e);
			}
			// The clone needs its own ID so it is not confused with the source dependency it was
			// copied from.
			newDep.setId(TWUUID.newID(POType.ProjectDependency));

			newProjectDependencies.put(srcDependencyTarget, newDep);
		}
		return newDep;
	}

	/**
	 * Returns the first dependency, in lookup order, whose target is flagged as system data, or
	 * null if none is.
	 */
	private static ProjectDependency getSystemDataProjectDependency(VersioningContext context)
    throws AlraNoException
    {
        List<ProjectDependency> projectDeps = contextDependenciesLookup.lookup(context);

        for (ProjectDependency projectDependency : projectDeps)
        {
            if (projectDependency.isTargetSystemData())
            {
                return projectDependency;
            }
        }

        return null;
    }
	
	/**
	 * Returns the first dependency, in lookup order, with the isTargetSharePointToolkit flag, or
	 * null if none has it.
	 */
	private static ProjectDependency getSharePointProjectDependency(VersioningContext context)
    throws AlraNoException
    {
        List<ProjectDependency> projectDeps = contextDependenciesLookup.lookup(context);

        for (ProjectDependency projectDependency : projectDeps)
        {
            if (projectDependency.isTargetSharePointToolkit())
            {
                return projectDependency;
            }
        }

        return null;
    }
    
    /**
     * Returns the first dependency flagged as targeting system coaches, or null. Callers check for
     * null before searching.
     */
    private static ProjectDependency getSystemCoachesProjectDependency(VersioningContext context)
    throws AlraNoException
    {
        List<ProjectDependency> projectDeps = contextDependenciesLookup.lookup(context);

        for (ProjectDependency projectDependency : projectDeps)
        {
            if (projectDependency.isTargetSystemCoaches())
            {
                return projectDependency;
            }
        }

        return null;
    }

	/**
	 * Get the project dependency to the Content Management project.
	 * @param context context in which the dependency is located
	 * @return the project dependency of the Content Management project or null if not present.
	 * @throws com.alvilin.core.AlraNoException if something goes wrong getting the context dependencies.
	 */
	public static ProjectDependency getContentManagementToolkitProjectDependency(final VersioningContext context) throws AlraNoException
	{
		// Scans in lookup order and stops at the first dependency flagged isTargetSystemContent.
		// If none is flagged, ret stays null.
		ProjectDependency ret = null;
		List<ProjectDependency> projectDependencies = contextDependenciesLookup.lookup(context);
		for (final ProjectDependency projectDependency : projectDependencies)
		{
			if (projectDependency.isTargetSystemContent())
			{
				ret = projectDependency;
				break;
			}
		}
		return ret;
	}
	
	/**
	 * Returns the first dependency flagged as targeting system dashboards, or null.
	 * findSystemDashboardsDataByName treats null as "not found".
	 */
	private static ProjectDependency getSystemDashboardsProjectDependency(VersioningContext context)
    throws AlraNoException
    {
        List<ProjectDependency> projectDeps = contextDependenciesLookup.lookup(context);

        for (ProjectDependency projectDependency : projectDeps)
        {
            if (projectDependency.isTargetSystemDashboards())
            {
                return projectDependency;
            }
        }

        return null;
    }

} // end class ReferenceHelper
