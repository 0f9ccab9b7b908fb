package com.alvilin.client.persistence.common.versioning;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.gartaro.langutil.collections.Pair;
import com.alvilin.client.PsRegistryConstants;
import com.alvilin.client.persistence.ContextDependenciesLookup;
import com.alvilin.client.persistence.ProjectDependency;
import com.alvilin.client.persistence.common.DependencyPath;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.core.Registry;
import com.alvilin.core.AlraNoException;
import com.alvilin.logger.WLELoggerConstants;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

public class SystemToolkitDependencyChecker {
    
    private static Logger logger =
               Logger.getLogger(WLELoggerConstants.WLE_LOGGER,"WLEPIIMessages");
    
 
    private static final ContextDependenciesLookup contextDependenciesLookup =
                     (ContextDependenciesLookup)Registry.getInstance().getObject
    (PsRegistryConstants.CONTEXT_DEPENDENCIES_LOOKUP);
    
    /**
     * True when at least one immediate toolkit dependency of base leads to a System Data snapshot
     * different from base's own.
     */
    public static boolean detectMismatchedSystemToolkitDependencies (VersioningContext base) throws AlraNoException {
        SystemToolkitDependencyChecker stdChecker = new SystemToolkitDependencyChecker();
        return stdChecker.findMismatchedSystemToolkitDependencies(base).size() > 0;
    }
    
    /**
     * Returns one id per mismatched path found, so the same root dependency id can appear more
     * than once when several paths under it are bad.
     */
    public Collection<ID<POType.ProjectDependency>> findMismatchedSystemToolkitDependencies (VersioningContext base) throws AlraNoException {
        ImmediateToolkitDependencies baseDependencies = new ImmediateToolkitDependencies(base);
        Collection<ID<POType.ProjectDependency>> badDepIds = new ArrayList<ID<POType.ProjectDependency>>();
              
        for (ToolkitDependencyInfo tdi : baseDependencies.findMismatchedSystemToolkits()){
            badDepIds.add(tdi.getRootToolkitDependency().getId());
        }
        
        return badDepIds;
    }

    /**
     * Splits a context's direct dependencies into the single System Data dependency and everything
     * else, which is what gets traversed.
     */
    private class ImmediateToolkitDependencies {
        private final VersioningContext context;
        private ProjectDependency systemDependency;
        private final Collection<ProjectDependency> otherDependencies = new ArrayList<ProjectDependency>();

        ImmediateToolkitDependencies(VersioningContext vc) throws AlraNoException {
            this.context = vc;
            
            List<ProjectDependency> dependencies = new ArrayList<ProjectDependency>();
            dependencies.addAll(contextDependenciesLookup.lookup(this.context));
            
            // Sorting by name makes the pick of systemDependency deterministic when more than one
            // dependency targets system data.
            Collections.sort(dependencies,new Comparator<ProjectDependency>(){
                public int compare(ProjectDependency dep1, ProjectDependency dep2) {
                    return dep1.getName().compareTo(dep2.getName());
                }});
            
            for (ProjectDependency dep : dependencies) {
                // Only the first System Data dependency in name order is kept; any later one falls
                // into otherDependencies and is traversed like a normal toolkit.
                if (null == this.systemDependency
                    && dep.isTargetSystemData()) {
                  this.systemDependency = dep;   
                } else {
                  this.otherDependencies.add(dep);  
                }
            }
            
        }
        
        public Collection<ToolkitDependencyInfo> findMismatchedSystemToolkits() throws AlraNoException {
            Collection<ToolkitDependencyInfo> mismatched = new ArrayList<ToolkitDependencyInfo>();
            
            // visited stores visited VersioningContexts.  Many toolkits are re-used in the tree, possibly multiple times.
            // We'll only detect dependency chains once, and know that then show up when we look at the "root" node that
            // contains them.
            Set<VersioningContext> visited = CollectionsFactory.newHashSet();
            // Marking the base context visited stops a dependency that leads back to it from being
            // compared against itself.
            visited.add(this.context);
            
            // alreadyBad stores nodes that we've already detected a bad dependency on.  Consider a dependency tree with
            // re-use of a toolkit in it:
            //     G -> (E, F)
            //     F ->  E
            //     E -> (A, B, C, D2)
            //     D2 -> ... pieces of the snake
            //     D -> ... ends just before D2
            //     C -> A
            //     B -> ...
            //     A -> ...
            //
            // When looking at the contents of G's toolkit dependency set, it's not bad -- all the SystemToolkits are the same.
            // However, when looking at the dependency set from E, we detect a badness between D and D2.  If we didn't save
            // this detection, when we looked at the contents of "F", we'd find E and consider the contents of its dependency
            // set to be ok.  This would lead "G" to not be bad, which is incorrect.
            Set<VersioningContext> alreadyBad = CollectionsFactory.newHashSet();
            
            List<ToolkitDependencyInfo> revisited = new ArrayList<ToolkitDependencyInfo>();
            LinkedList<Pair<ToolkitDependencyInfo, VersioningContext>> toVisit = CollectionsFactory.newLinkedList();
            // A null parent makes each direct dependency of base the root of its own path.
            this.addDependencies(toVisit,null);
            
            while (!toVisit.isEmpty()) {
                // Taking from the front while addDependencies appends at the end gives a
                // breadth-first walk.
                Pair<ToolkitDependencyInfo, VersioningContext> depInfo = toVisit.removeFirst();
                VersioningContext childContext = depInfo.getSecond();
                
                if (!visited.contains(childContext)) {
                    visited.add(childContext);

                    ImmediateToolkitDependencies childDependencies = new ImmediateToolkitDependencies(childContext);
                    // A mismatched child is not expanded; its whole subtree is already reported
                    // through the root recorded here.
                    if (this.detectMismatchedSystemToolkit(childDependencies)) {
                        mismatched.add(depInfo.getFirst());
                        alreadyBad.add(childContext);
                        this.markAncestorsBad(depInfo.getFirst(), alreadyBad);
                    } else {                    
                        childDependencies.addDependencies(toVisit,depInfo.getFirst());
                    }
                } else {
                    revisited.add(depInfo.getFirst());
                }
            }
            
            // A re-used toolkit found bad, also after this path reached it, makes this path bad too.
            for (boolean found = true; found;) {
                found = false;
                for (Iterator<ToolkitDependencyInfo> it = revisited.iterator(); it.hasNext();) {
                    ToolkitDependencyInfo info = it.next();
                    if (alreadyBad.contains(info.toolkitContext)) {
                        mismatched.add(info);
                        this.markAncestorsBad(info, alreadyBad);
                        it.remove();
                        found = true;
                    }
                }
            }
            
            return mismatched;
        }
        
        private void markAncestorsBad(ToolkitDependencyInfo info, Set<VersioningContext> alreadyBad) {
            for (ToolkitDependencyInfo p = info.parent; p != null; p = p.parent) {
                alreadyBad.add(p.toolkitContext);
            }
        }
        
        /**
         * A child with no System Data dependency is never reported as mismatched; snapshots are
         * compared by id.
         */
        private boolean detectMismatchedSystemToolkit(ImmediateToolkitDependencies childDependencies) {
            boolean result = false;            
            
            if (this.systemDependency != null && childDependencies != null && childDependencies.systemDependency != null) {
                ID<POType.Snapshot> baseSystemToolkit = this.systemDependency.getTargetSnapshotId();
                ID<POType.Snapshot> otherSystemToolkit = childDependencies.systemDependency.getTargetSnapshotId();
                
                result = !baseSystemToolkit.equals(otherSystemToolkit);
            }            
            
            return result;
        }
        
        /**
         * Queues each non-system dependency with its resolved context; the parent's root and path
         * are carried into the new entry.
         */
        private void addDependencies(LinkedList<Pair<ToolkitDependencyInfo, VersioningContext>> toVisit, ToolkitDependencyInfo parent) {            
            for (ProjectDependency dep : this.otherDependencies){
                DependencyPath pathSuffix = new DependencyPath(Collections.singletonList(dep.getId()));
                // Each dependency is resolved relative to this context using a one-element path.
                VersioningContext resolvedContext = Reference.resolveQuietly(this.context, pathSuffix);
                
                if (resolvedContext == null) {
                    // Path did not resolve: log it and skip this dependency.
                    logger.log(Level.WARNING, "process_server.src_clnt.cant.find_dependent.vc", new Object[]{this.context, pathSuffix});
                    continue;
                }
               
                // Converting to a snapshot context means the same toolkit version reached by
                // different routes hits the same visited entry.
                resolvedContext = VersioningContext.toSnapshot(resolvedContext);
                ToolkitDependencyInfo toSearch = new ToolkitDependencyInfo(parent, dep, pathSuffix); 
                toSearch.toolkitContext = resolvedContext;
                toVisit.add(new Pair(toSearch,resolvedContext));  
            } 
        }
    }
    
    
    /**
     * Records the top-level dependency of the base that a path starts from, plus the full path
     * down to the toolkit.
     */
    public class ToolkitDependencyInfo {
        private ProjectDependency rootDependency;
        private DependencyPath pathToToolkit;
        private ToolkitDependencyInfo parent;
        private VersioningContext toolkitContext;
        
        ToolkitDependencyInfo(ToolkitDependencyInfo parent, ProjectDependency immediate, DependencyPath pathSuffix) {
            DependencyPath pathPrefix = null;
            if (null == parent) {
                pathPrefix = DependencyPath.EMPTY_PATH;
                rootDependency = immediate;
            } else {
                pathPrefix = parent.pathToToolkit;
                rootDependency = parent.rootDependency;
            }
            // For example, a parent path [A] with suffix [B] gives [A, B], while rootDependency
            // stays A's root.
            this.parent = parent;
            this.pathToToolkit = DependencyPath.combine(pathPrefix, pathSuffix);  
        }
        
        public ProjectDependency getRootToolkitDependency () {
            return this.rootDependency;
        }
    }

}
