/*
 * Manages Contribution persistent objects: creating them, looking them up by name in one
 * versioning context or across the non-system project dependencies reachable from it, saving and
 * removing them with a POEvent after each change, and computing a ContributionDelta between a
 * basis and a current context. Name lookups and findAll walk dependency graphs recursively, using
 * sets or lists of already visited contexts to avoid repeated visits. Delta computation compares
 * two top-level contexts with getVCdelta. It can also walk both dependency trees in step, pairing
 * dependencies by branch id, and merges the partial deltas with mergeDelta. The result then passes
 * through optimizeDelta. Static state is the shared singleton, the logger with its class name, and
 * the dependency lookup taken from the Registry.
 */
package com.alvilin.client.persistence;

import com.ibm.bpm.fds.common.data.ContributionArchive;
import com.gartaro.langutil.collections.Pair;
import com.alvilin.client.PsRegistryConstants;
import com.alvilin.client.delegate.PersistenceServicesDelegate;
import com.alvilin.client.event.POEvent;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.ResolvedID;
import com.alvilin.client.persistence.common.versioning.VersionDetails;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.GUID;
import com.alvilin.core.Registry;
import com.alvilin.core.AlraNoException;
import com.alvilin.server.ejb.persistence.Filter;
import com.alvilin.server.ejb.persistence.FindByNameFilter;
import com.alvilin.server.ejb.repositoryservices.ContributionHelper;
import com.alvilin.utility.WLELoggerUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Persistence factory for POType.Contribution; filtered queries go through the psDelegate field,
 * while plain reads, saves and removals use the inherited library PO factory methods.
 */
public class ContributionFactory extends AbstractLibraryPOFactory<POType.Contribution, Contribution> {

   /**
    * Shared instance returned by getInstance; the delta optimization and the reference lookup call
    * through it rather than through this.
    */
   private static final ContributionFactory INSTANCE =
      new ContributionFactory();

   /**
    * Resolves the project dependencies of a context for findAllWithDependencies, the delta tree
    * walk and the visited-marking helpers; it is fetched once, when the class initializes, so
    * later changes to that registry entry are not picked up.
    */
   private static final ContextDependenciesLookup contextDependenciesLookup = (ContextDependenciesLookup)Registry.getInstance().getObject(
			   PsRegistryConstants.CONTEXT_DEPENDENCIES_LOOKUP);

  /**
   * Passed as the source class to the entering, exiting and throwing trace calls below.
   */
  private static String CLASS_NAME = ContributionFactory.class.getName();
  private static Logger logger = Logger.getLogger(CLASS_NAME);
  
      public static ContributionFactory getInstance() {
      return INSTANCE;
   }
   
   /**
    * Backs the singleton INSTANCE.
    */
   protected ContributionFactory() {
   }

   /**
    * Creates a factory bound to the given delegate; the name searches in dependencies hand this
    * same delegate to ProjectDependencyFactory.
    */
   public ContributionFactory(PersistenceServicesDelegate psDelegate) {
      super(psDelegate);
   }

   protected POType.Contribution getPOType() {
      return POType.Contribution;
   }

   /**
    * Same as createContribution(true), so the new contribution gets a fresh GUID.
    */
   public Contribution create() {
      return createContribution(true);
   }

   /**
    * Builds an unsaved Contribution; with generateGuid false no GUID is set, leaving it to the
    * caller.
    */
   public Contribution createContribution(boolean generateGuid) {
      Contribution contrib = new Contribution();
      if (generateGuid) {
         contrib.setGuid(GUID.generateGUID());
      }
      return contrib;
   }
   
   /**
    * Searches this context only, with no dependencies, and returns the first hit in the delegate's
    * order, or null when nothing matches.
    */
   public Contribution findByName(VersioningContext context, String name) throws AlraNoException {
      List<Contribution> result = psDelegate.findByFilter(context, POType.Contribution, new FindByNameFilter(name));
      if (result.isEmpty()) {
         return (null);
      } else {
         return (result.get(0));
      }
   }
   
   /**
    * Only finds the collision if it is in the specified project.  The contribution with the given id is ignored.
    */
   public Contribution findContribitionWithNameCollision(VersioningContext context, String name, ID<POType.Contribution> contributionId)  throws AlraNoException {
      List<Contribution> result = psDelegate.findByFilter(context, POType.Contribution, new FindByNameFilter(name));
      if (result.isEmpty()) {
         return (null);
      }
      else {
         // Returns the first candidate, in the delegate's order, whose id is not contributionId
         // and whose name equals name exactly; for example, results A(id 1, "x") and B(id 2, "x")
         // with contributionId 1 yield B, so a contribution never collides with itself.
         for (Contribution contribution : result) {
            if (!contribution.getId().equals(contributionId)) {
               if (contribution.getName().equals(name)) { 
                  return (contribution);
               }
            }
         }       
         return (null);
      }          
   }
     
   /**
    * Finds a contribution with the specified name in the specified context or its non-system dependencies.
    * 
    * Returns null if a collision is not found.  Otherwise returns a pair of the contribution with the name collision and the versioning context 
    */
   public Pair<Contribution, VersioningContext> findByNameWithCollisionInDependencies(VersioningContext context, String name, ID<POType.Contribution> contributionId) throws AlraNoException {
      
      //get the best candidate
      Contribution c = findContribitionWithNameCollision(context, name, contributionId);
      
      // A collision in the context itself wins before any dependency is looked at, and it is
      // paired with that same context.
      if (null!=c) 
      {
         return new Pair<Contribution, VersioningContext>(c, context);
      }

      // search in the project dependencies
      ProjectDependencyFactory dependencyFactory = new ProjectDependencyFactory(psDelegate);
      
      // Active dependencies come from ProjectDependencyFactory, and each child context is built
      // from the dependency's target snapshot id, unlike findAllWithDependencies, which uses the
      // registry lookup and dep.getTarget().
      List<ProjectDependency> deps = dependencyFactory.findActive(context);
      for (ProjectDependency dep : deps) {
         // System dependencies are never searched for collisions.
         if (dep.getIsSystem()) {
            continue; 
         }
         ID<POType.Snapshot> snapshotId = dep.getTargetSnapshotId();
         VersioningContext childContext = VersioningContext.forSnapshot(snapshotId);
      
         // Depth first: the first dependency subtree, in findActive order, that reports a
         // collision ends the search, and the pair it returns names the context where the
         // collision was found.
         Pair<Contribution, VersioningContext> result = findByNameWithCollisionInDependencies(childContext, name, contributionId);
         if (null!=result) {
            return result;
         }
      }

      // Null means there is no collision in the context or in any non-system dependency reached
      // from it.
      return null;
      
   }
   
   /**
    * Finds the first contribution with the specified name in the specified context or its non-system dependencies.
    */
   public Contribution findByNameIncludingDependencies(VersioningContext context, String name) throws AlraNoException { 
      // A fresh set is used for each call; it records the contexts searched during this walk.
      Set<VersioningContext> alreadySearched = new HashSet<VersioningContext>();
      return (findByNameInDependencies(context, name, alreadySearched));
   }   

   /**
    * Searches the dependencies.  Stops if a contribution is found.
    * Marks the searched contexts.
    */
   private Contribution findByNameInDependencies(VersioningContext context, String name, Set<VersioningContext> alreadySearched) throws AlraNoException {
    //get the best candidate
      Contribution c = findByName(context, name);
      // A match in the context stops the walk before the context is recorded or any dependency is
      // loaded.
      if (null!=c) 
      {
         return c;
      }
      
      alreadySearched.add(context);
      
      // search in the project dependencies
      ProjectDependencyFactory dependencyFactory = new ProjectDependencyFactory(psDelegate);
      
      // Uses the same dependency source as findByNameWithCollisionInDependencies: active
      // dependencies, each turned into a snapshot context.
      List<ProjectDependency> deps = dependencyFactory.findActive(context);
      for (ProjectDependency dep : deps) {
         if (dep.getIsSystem()) {
            continue; 
         }
         ID<POType.Snapshot> snapshotId = dep.getTargetSnapshotId();
         VersioningContext childContext = VersioningContext.forSnapshot(snapshotId);
      
         // The shared set is passed down, and the first non-null hit, in dependency order, is
         // returned unchanged up the recursion.
         Contribution contrib = findByNameInDependencies(childContext, name, alreadySearched);
         if (null!=contrib) {
            return contrib;
         }
      }
      // Null when neither the context nor any non-system dependency reached holds the name.
      return null;
   }
   
   /**
    * Find a contribution with the specified name in either all dependencies or just the specified project/snapshot set.
    * If more than one contribution is found then an error is generated.
    */
   public Contribution getContributionByName(VersioningContext context, String name, boolean includeProjectDependencies) throws AlraNoException { 
      // Delegates with nullAllowed false, so a missing name raises AlraNoException instead of
      // returning null.
      return getContributionByName(context, name, includeProjectDependencies, false);
   }
      
   /**
    * Find a contribution with the specified name in either all dependencies or just the specified project/snapshot set.
    * If more than one contribution is found then an error is generated.
    */
   public Contribution getContributionByName(VersioningContext context, String name, boolean includeProjectDependencies, boolean nullAllowed) throws AlraNoException {
	   Contribution target;
       // search the project dependencies
      List<Contribution> allContributions = findAll(context, includeProjectDependencies, new FindByNameFilter(name));
      if (allContributions.isEmpty()) {
    	  //skip throwing an exception and return null
    	  if (nullAllowed) {
    		  return null;
    	  }
          throw new AlraNoException(WLELoggerUtils.getMessage(logger,
                  "CONTRIBUTION_FACTORY_CONTRIBUTION_NOT_FOUND", name));          
      }
      else {
         target = allContributions.get(0);
         // Exactly one match is required; for example, two contributions named "Lib" found across
         // the project and one dependency raise an error carrying the count 2, the name and the
         // project name.
         if (allContributions.size() != 1) { // more than one
            // get the parent project (parent of branch currently being processed, not parents of contrib)
            Branch parentBranch = BranchFactory.getInstance().findByPrimaryKey(context.getBranchId());
            Project parentProject = ProjectFactory.getInstance().findQuietlyByPrimaryKey(
                     parentBranch.getProjectId());

            throw new AlraNoException(WLELoggerUtils.getMessage(logger,
               "CONTRIBUTION_FACTORY_MULTIPLE_CONTRIBUTIONS_SAME_NAME_IN_DEPENDENCY_TREE", allContributions.size(),
               name, parentProject.getName()));
         }
      }
      return target;
   }
   
   @Override
   public void save(VersioningContext context, Contribution po) throws AlraNoException {
      //check name length
      if (po.getName().length() > 64) {
         throw new AlraNoException("The name of a Blueprint subscription must be less than 64 characters");
      }
      // Read before super.save so the event reports an add for an object that was new when save
      // was called, and a change otherwise.
      int type = po.isNew() ? POEvent.PO_ADDED : POEvent.PO_CHANGED;

      // The event is sent only after the superclass save returns; if the save throws, no event
      // goes out.
      super.save(context, po);
      ID<POType.Branch> branchId;
      try {
         branchId = context.getBranchId();
      }
      catch (Exception ex) { //the context may have only the snapshot id, not the branch id
         branchId = null;
      }
      // Listeners receive the contribution id, the add or change type and the branch id, which is
      // null for a snapshot-only context.
      sendEvent(new POEvent(po.getId(), type, branchId));
   }

   @Override
   public void remove(VersioningContext context, ID<POType.Contribution> id) throws AlraNoException {
      // Removal happens first, and the PO_REMOVED event is sent only if it completes without an
      // exception.
      super.remove(context, id);
      ID<POType.Branch> branchId;
      try {
         branchId = context.getBranchId();
      }
      catch (Exception ex) { //the context may have only the snapshot id, not the branch id
         branchId = null;
      }
      sendEvent(new POEvent(id, POEvent.PO_REMOVED, branchId));
   }

   @Override
   public void remove(VersioningContext context, Contribution po) throws AlraNoException {
      // Same order as the id variant: remove, then work out the branch id, then notify with the id
      // of po.
      super.remove(context, po);
      ID<POType.Branch> branchId;
      try {
         branchId = context.getBranchId();
      }
      catch (Exception ex) { //the context may have only the snapshot id, not the branch id
         branchId = null;
      }
      sendEvent(new POEvent(po.getId(), POEvent.PO_REMOVED, branchId));
   }

   /**
    * Finds all of contributions in this context, and all its dependencies if required
    * 
    * @param context
    *           the <code>VersioningContext</code> of the project in which we are performing our search
    * @param includeProjectDependencies
    *           boolean to indicate whether or not to include dependencies in our results
    * 
    * @return List<Contribution> a <code>List</code> of <code>Contribution</code> objects.
    */  
   public List<Contribution> findAll(VersioningContext context,
      boolean includeProjectDependencies) throws AlraNoException
   {
      // A null filter means every contribution is returned, from this context alone or from the
      // whole dependency tree.
      return findAll(context, includeProjectDependencies, null);
   }

   /**
    * Retrieves all contributions in this context, and from all reachable non-system dependencies if required.
    * 
    * @param context
    *      the VC which acts as the entry point
    * @return the contributions found, restricted by the filter if one is given
    * @throws AlraNoException
    */
   public List<Contribution> findAll(VersioningContext context,
      boolean includeProjectDependencies, Filter filter) throws AlraNoException
   {
      // A new list is built on each call, so callers may change it without affecting the lists the
      // helpers returned.
      ArrayList<Contribution> contributionList = new ArrayList<Contribution>();
      // search the project dependencies
      if (includeProjectDependencies) {
         // The dependency walk starts with an empty visited list that belongs to this call only.
         contributionList.addAll(findAllWithDependencies(context, new ArrayList<VersioningContext>(), filter));
      }
      else {
         // Without dependencies, the inherited single-context findAll supplies the contributions.
         contributionList.addAll(findAll(context));
      }
      return contributionList;
   }

   private List<Contribution> findAllWithDependencies(VersioningContext context, List<VersioningContext> visited, Filter filter)
         throws AlraNoException
   {
      // Collects this context's contributions first, then those of each unvisited non-system
      // dependency target, depth first.
      ArrayList<Contribution> contributionList = new ArrayList<Contribution>();
      // With a filter the delegate does the matching; with none, the inherited findAll returns
      // every contribution in the context.
      if (null != filter) {
         List<Contribution> result = psDelegate.findByFilter(context, POType.Contribution, filter);
         contributionList.addAll(result);
      }
      else {
         contributionList.addAll(findAll(context));        
      }
        
      // Marked after its own contributions are fetched but before recursing, so a cycle back to
      // this context, or a second path to it (A depends on B and C, both depending on D), loads D
      // only once.
      visited.add(context);
      List<ProjectDependency> projectDependencies = contextDependenciesLookup.lookup(context);
      for (ProjectDependency dep : projectDependencies) {
         if (dep.getIsSystem()) {
            continue; // no contribs from system deps
         }
         VersioningContext target = dep.getTarget();
         // A target already in visited, including one reached earlier through a sibling branch of
         // the walk, is skipped together with its whole subtree; visited is a List, so this check
         // is a linear scan.
         if (!visited.contains(target)) {
            contributionList.addAll(findAllWithDependencies(target, visited, filter));
         }
      }
      return contributionList;
   }
   
   /**
    * A list of Contributions deemed unique to basisVC in comparison to snapshot current and project
    * dependencies.
    * 
    * @param basis
    *           the basis <code>VersioningContext</code>
    * @param current
    *           the current <code>VersioningContext</code>
    */
   public ContributionDelta getContributionDelta(VersioningContext basis, VersioningContext current,
      boolean includeProjectDependencies) throws AlraNoException
   {
      String method = "getContributionDelta";
		if (logger.isLoggable(Level.FINE))
			logger.entering(CLASS_NAME, method);

      if ( logger.isLoggable(Level.FINEST) )
      	logger.log(Level.FINEST, "basisContext ="+basis);
      if ( logger.isLoggable(Level.FINEST) )
      	logger.log(Level.FINEST, "currentContext ="+current);
      
      // To return
      ContributionDelta delta = new ContributionDelta(basis, current);
      
      if (!includeProjectDependencies) {
      	// Simple in-depth check of top-level contexts
    	    if ( logger.isLoggable(Level.FINEST) )
    	      	logger.log(Level.FINEST, "Not looking at dependencies");
    	    
      	  // Only the two top-level contexts are compared; changes in dependencies are not
      	  // examined.
      	  ContributionDelta topDelta = this.getVCdelta(basis, current);
            mergeDelta(topDelta, delta);
        }
        else {
	    // The more complex dependency searching (part of return value)
    	    if ( logger.isLoggable(Level.FINEST) )
    	      	logger.log(Level.FINEST, "Looking at dependencies");
	    
	      // visitedContexts is shared across the whole walk, so a context reached again through
	      // another path is not compared or collected again; addAll gathers current-side
	      // dependency targets that had no basis dependency on the same branch.
	      Set<VersioningContext> visitedContexts = new HashSet<VersioningContext>();
	      Set<VersioningContext> addAll = new HashSet<VersioningContext>();
	      // The tree walk returns the modifications, additions and removals found by pairing
	      // dependencies on branch id, and it fills both sets as it goes.
	      ContributionDelta depDeltas = findDifferencesinTreeFromVC(basis, current, visitedContexts, addAll);
	      
	      // Processed only after the whole tree has been walked, so a context the walk visited
	      // through some other path is skipped here instead of being reported as added.
	      for (VersioningContext vc : addAll) {
	    	  if (!visitedContexts.contains(vc)) {
	    	      // Marked before collecting so getNonVisitedContributions does not descend into
	    	      // it again; its own contributions are still read by the findAll inside that
	    	      // helper.
	    	      visitedContexts.add(vc);
	    	      // Every contribution in the new context and in its unvisited non-system
	    	      // dependencies counts as added.
	    	      List<Contribution> contribs = getNonVisitedContributions(vc, visitedContexts);
	    	      for (Contribution c : contribs) {
	    	        if ( logger.isLoggable(Level.FINEST) )
	    	         	logger.log(Level.FINEST, "Contribution was added: " + c.getFilename());
	    	
	    	         delta.added(c);
	    	      }
	    	  }
	      }
	      // The walk's differences are merged after the added contributions, into the same delta.
	      mergeDelta(depDeltas, delta);
        }
        // Applied in both branches; it may replace the delta with an empty one.
        delta = optimizeDelta(delta);
        if ( logger.isLoggable(Level.FINE) )
     	  logger.log(Level.FINEST, "Delta found =" + !delta.isEmpty());
           
        if ( logger.isLoggable(Level.FINE) )
       	  logger.exiting(CLASS_NAME, method);
      return delta;
	   
   }
   
   /**
    * Optimizes the content of the delta.
    * 
    * Optimizations applied: - Unreferenced top-level libraries are filtered out if no SCA changes are being made -
    * 
    * @param delta
    * @return an optimized delta.
    */
    private ContributionDelta optimizeDelta(ContributionDelta delta) {
	   String method = "optimizeDelta";
	   if ( logger.isLoggable(Level.FINE) )
	     	logger.entering(CLASS_NAME, method);
	   
      if ( logger.isLoggable(Level.FINEST) )
     	logger.log(Level.FINEST, "delta ="+delta);
    
      // This is the only optimization step; the delta returned may be a new empty instance rather
      // than the one passed in.
      delta = optimizeOutUnreferencedTopLevelLibraries(delta);
      
      if ( logger.isLoggable(Level.FINEST) )
       	logger.log(Level.FINEST, "optimizedDelta=" + delta);
       
	   if ( logger.isLoggable(Level.FINE) )
	     	logger.exiting(CLASS_NAME, method);
	    
      return delta;
   }
   
   /**
    * Optimisation: if the only changes are to contributions that are top levels and libs that no other contributions refer
    * to then the change set is unnecessary and the method returns an empty delta.
    * 
    * @param delta
    */
   private ContributionDelta optimizeOutUnreferencedTopLevelLibraries(ContributionDelta delta) {
	   
	   String method = "optimizeOutUnreferencedTopLevelLibraries";
     if ( logger.isLoggable(Level.FINEST) )
      	logger.entering(CLASS_NAME, method);
     
     try {
			// Null or empty deltas are returned as they are, without querying the project.
			if (delta != null && !delta.isEmpty()) {
				// Only added, removed and modified contributions are gathered; name changes are
				// not examined here.
				List<Contribution> contributions = new LinkedList<Contribution>();
				contributions.addAll(delta.getAdded());
				contributions.addAll(delta.getRemoved());
				contributions.addAll(delta.getModified());
				
				boolean canBeOptimized = true;
				
				// Holds the top-level contributions of the current context only, with no
				// dependencies, loaded through the singleton instance.
				List<Contribution> projectContributions = getInstance().findAll(delta.getCurrentVersioningContext(), false);
				// One contribution that cannot be ignored keeps the whole delta; for example, a
				// modified library that a top-level module depends on ends the loop and the delta
				// is returned unchanged.
				for (Contribution contribution : contributions)
					if (!canContributionBeIgnoredAsAnUnreferencedTopLevelLibrary(contribution, projectContributions, delta)) {
						canBeOptimized = false;
						break;
					}
		
				if (canBeOptimized) {
					// The empty delta keeps the same basis and current contexts, so callers still
					// see which contexts were compared.
					delta = new ContributionDelta(delta.getBasisVersioningContext(), delta.getCurrentVersioningContext());
					 if ( logger.isLoggable(Level.FINEST) )
					 	logger.log(Level.FINEST, "Optimized delta to empty");
				}
			}
        } catch (AlraNoException e) {
        	// A lookup failure is logged and swallowed; the delta passed in is then returned
        	// unchanged, because it is replaced only after every check has passed.
        	logger.throwing(CLASS_NAME, method, e);
        }
     if ( logger.isLoggable(Level.FINEST) )
      	logger.exiting(CLASS_NAME, method);
     
     return delta;
	}    

	private boolean canContributionBeIgnoredAsAnUnreferencedTopLevelLibrary(Contribution contribution, List<Contribution> projectContributions, ContributionDelta delta) {
	   String method = "canContributionBeIgnoredAsAnUnreferencedTopLevelLibrary";
     if (logger.isLoggable(Level.FINEST))
      	logger.entering(CLASS_NAME, method);
     
     // Any null argument makes the contribution non-ignorable, which in turn keeps the delta.
     if (contribution != null && projectContributions != null && delta != null) {
			//Only optimise libs out
     	ContributionArchive.ContributionArchiveType contType = ContributionHelper.getContributionArchiveType(contribution);
     	if (contType != ContributionArchive.ContributionArchiveType.SCA_LIBRARY && 
     			contType != ContributionArchive.ContributionArchiveType.SCA_LIBRARY_SHAREBYREFERENCE && 
     			contType != ContributionArchive.ContributionArchiveType.SCA_LIBRARY_SHAREBYVALUE) {
				 if (logger.isLoggable(Level.FINEST))
				  	 logger.log(Level.FINEST, method + "(): Contribution is not a library. Returning false. Contribution: " + contribution);
				return false;
			}
			
			//Only optimise top levels out
			if (!containsContribution(projectContributions, contribution)) {
				 if (logger.isLoggable(Level.FINEST))
				  	 logger.log(Level.FINEST, method + "(): Contribution is not top level. Returning false. Contribution: " + contribution);
				return false;
			}
			
			//Only optimise unreferenced libs out
			if (projectContributions.size() > 1) {
				// Another top-level contribution blocks the optimization when it declares a
				// library dependency named F, where F is this contribution's filename, unless that
				// other contribution's archive type is SCA_MODULE_IGNORED.
				for (Contribution curr : projectContributions) {
					if (!curr.getContributionId().equals(contribution.getContributionId()))
						if (contributionDependsOn(curr, contribution))
							if (ContributionHelper.getContributionArchiveType(curr) != ContributionArchive.ContributionArchiveType.SCA_MODULE_IGNORED) {
								 if (logger.isLoggable(Level.FINEST))
								  	 logger.log(Level.FINEST, method + "(): Contribution dependency is not ignored SCA. Returning false.  Contribution: " + contribution + " Dependant Contribution: " + curr);
								return false;
							}
				}
			}
			
			 if (logger.isLoggable(Level.FINEST))
			  	 logger.log(Level.FINEST, method + "(): Contribution can be optimized. Returning true.  Contribution: " + contribution);
			// A library that is top level and not referenced by any non-ignored contribution may
			// be dropped from the delta.
			return true;
		} else {
			 if (logger.isLoggable(Level.FINEST))
			  	 logger.log(Level.FINEST, method + "(): Bad call, there are null parameters. Returning false.");
			return false;
		}
	}

	/**
	 * Matches on getContributionId, not getId; returns false for a null or empty list or a null
	 * contribution.
	 */
	private boolean containsContribution(List<Contribution> contributions, Contribution contribution) {
		if (contributions != null && contributions.size() > 0 && contribution != null) {
			for (Contribution c : contributions)
				if (c.getContributionId().equals(contribution.getContributionId()))
					return true;
		}
		return false;
	}
	
	/**
	 * True when base declares a dependency whose library name equals the filename of
	 * possiblyDependsOn; a null deps list or a null argument gives false.
	 */
	private boolean contributionDependsOn(Contribution base, Contribution possiblyDependsOn) {
		if (base != null && possiblyDependsOn != null) {
			List<ContributionDependency> deps = base.getDeps();
			if (deps != null)
				for (ContributionDependency dep : deps)
					if (dep.getLibraryName().equals(possiblyDependsOn.getFilename()))
						return true;
			return false;
		} else {
			return false;
		}
	}   

   
	private ContributionDelta findDifferencesinTreeFromVC(VersioningContext basis, VersioningContext current, Set<VersioningContext> visitedContexts, Set<VersioningContext> addAfterVisitAll)
            throws AlraNoException
     {
		String method = "findDifferencesinTreeFromVC";
		if ( logger.isLoggable(Level.FINEST) )
      	logger.entering(CLASS_NAME, method);
		// The VersionDetails lookups run only when FINEST is enabled, so normal runs do no work
		// for this logging.
		if (logger.isLoggable(Level.FINEST)) {
			VersionDetails basisDetails = VersionDetails.get(basis);
			VersionDetails currentDetails = VersionDetails.get(current);
			if (logger.isLoggable(Level.FINEST) && basisDetails != null)
				logger.log(Level.FINEST, "Basis  VC(" + basis + ") Project(" + basisDetails.getProjectName()
						+ ") " + "Snap(" + basisDetails.getSnapshotName() + ") " + "Branch("
						+ basisDetails.getBranchName() + ")");
			if (logger.isLoggable(Level.FINEST) && currentDetails != null)
				logger.log(Level.FINEST, "Current VC(" + current + ") Project("
						+ currentDetails.getProjectName() + ")" + "Snap(" + currentDetails.getSnapshotName()
						+ ")" + "Branch(" + currentDetails.getBranchName() + ")");
		}
		
      // Starts from the top-level comparison of this pair, then adds whatever the dependency
      // pairing finds.
      ContributionDelta delta = new ContributionDelta(basis, current);
      mergeDelta(getVCdelta(basis, current), delta);
      // Both sides are marked before their dependencies are examined, so a dependency that points
      // back at either one is treated as already visited.
      visitedContexts.add(basis);
      visitedContexts.add(current);

      if (logger.isLoggable(Level.FINEST))
			logger.log(Level.FINEST, "findDifferencesinTreeFromVC(): Now Checking Dependencies...");
		
      // Each side's dependencies are looked up once and reused for both loops and for the branch
      // matching.
      List<ProjectDependency> currentDeps = contextDependenciesLookup.lookup(current);
      List<ProjectDependency> basisDeps = contextDependenciesLookup.lookup(basis);
    	  
      // First pass, over current dependencies: for each non-system target, decide whether it is
      // unchanged, newly added, or a changed version of a basis dependency.
      for (ProjectDependency dep : currentDeps) {
	         if (dep.getIsSystem())
	        	 continue; // no contribs from system deps

	         if (logger.isLoggable(Level.FINEST))
					logger.log(Level.FINEST, "findDifferencesinTreeFromVC(): Checking non-system dependency:" + dep.getName() + " with VC: " + dep.getTarget());
					
	         VersioningContext target = dep.getTarget();
	         if (logger.isLoggable(Level.FINEST)) {
					VersionDetails details = VersionDetails.get(target);
					if (logger.isLoggable(Level.FINEST)) {
						logger.log(Level.FINEST, "findDifferencesinTreeFromVC(): " + 
								"Current dep CV Details: " + 
								"Project(" + details.getProjectName() + ")" + 
								"Snap("+ details.getSnapshotName() +")" + 
								"Branch("+ details.getBranchName() +")");
					}
	         }

	         if (!visitedContexts.contains(target)) {
	        	 if (logger.isLoggable(Level.FINEST))
						logger.log(Level.FINEST, "findDifferencesinTreeFromVC(): Not visited yet so look into more detail");
					
		         // The basis counterpart is the target of the basis dependency on the same branch,
		         // or null when the basis has none on that branch.
		         VersioningContext matchingBasisVC = findVCinListFromBranch(target.getBranchId(), basisDeps);
		         if (logger.isLoggable(Level.FINEST))
							logger.log(Level.FINEST, "findDifferencesinTreeFromVC(): Matching VC of current dep in basis:" + matchingBasisVC);
						
		         // An equal dependency in the basis is treated as unchanged, so nothing beneath it
		         // is compared; its subtree and the matching basis subtree are only marked
		         // visited, so later passes do not report their contributions.
		         if (basisDeps.contains(dep)) {
		        	 // no need to check
		        	 if (logger.isLoggable(Level.FINEST))
							logger.log(Level.FINEST, "findDifferencesinTreeFromVC(): Dependency found in basis, skip looking at it.");
			          // Mark as visited so any contributions at remaining levels are not added below
			          markDependenciesAsVisited(target, visitedContexts);
			          if (null != matchingBasisVC)
			        	  markDependenciesAsVisited(matchingBasisVC, visitedContexts);
		         }
		         else {		        	 
		        	 if (logger.isLoggable(Level.FINEST))
							logger.log(Level.FINEST, "findDifferencesinTreeFromVC(): No matching dependency in basis");
							
		        	 // With no basis dependency on this branch, the target is deferred to the
		        	 // caller, which reports its whole unvisited tree as added once the walk ends.
		        	 if (matchingBasisVC == null) {
		        		 if (logger.isLoggable(Level.FINEST))
								 logger.log(Level.FINEST, "findDifferencesinTreeFromVC(): No matching basis context");
		        		 addAfterVisitAll.add(target);
		        	 }
		        	 else {
		        		 if (logger.isLoggable(Level.FINEST))
								 logger.log(Level.FINEST, "findDifferencesinTreeFromVC(): There is a matching VC go visit it");
		        		 // Same branch but not an equal dependency: the pair is compared
		        		 // recursively with the shared visited and deferred sets, and the result
		        		 // is merged here.
		        		 ContributionDelta lowerDelta = findDifferencesinTreeFromVC(matchingBasisVC, target, visitedContexts, addAfterVisitAll);
		        		 mergeDelta(lowerDelta, delta);
		        	 }
		         }
	         }
	         else {
	        	 if (logger.isLoggable(Level.FINEST))
						logger.log(Level.FINEST, "findDifferencesinTreeFromVC(): Already visited");
	         }
	      }
      
      // Look for dependencies of the basis that are gone from current; their unvisited contributions count as removed
      
      for (ProjectDependency dep : basisDeps) {
    	      // System dependencies carry no contributions and are never reported as removed.
    	      if (dep.getIsSystem()) {
    	    	   continue;
    	      }
	         // A dependency still present in current was already handled by the first pass.
	         if (currentDeps.contains(dep)) {
	        	   continue;
	         }

	         VersioningContext vc = dep.getTarget();
	         // A current dependency on the same branch means this one was replaced rather than
	         // dropped, and the first pass already compared the two.
	         VersioningContext matchingCurrentVingC = findVCinListFromBranch(vc.getBranchId(), currentDeps);
	         
    	    // What remains is a dependency whose target is unvisited and whose branch has no
    	    // current counterpart, for example a library project dropped entirely from current.
    	    if (visitedContexts.contains(vc) || visitedContexts.contains(matchingCurrentVingC) || null != matchingCurrentVingC) {    	    	
    	    	    continue;
    	    }

	         // The dropped context's own contributions and those of its unvisited non-system
	         // dependencies are all reported as removed.
	         List<Contribution> removed = getNonVisitedContributions(vc, visitedContexts);
	         for (Contribution c : removed) {
				if (logger.isLoggable(Level.FINEST))
					logger.log(Level.FINEST, "Contribution was removed from dependencies: " + c.getFilename());

				delta.removed(c);
			}
      }

      if (logger.isLoggable(Level.FINEST))
      	logger.exiting(CLASS_NAME, method);
	
      return delta;
   }
   
	/**
	 * Marks current and, recursively, every target reachable through its dependencies, system ones
	 * included; no contributions are loaded.
	 */
	private void markDependenciesAsVisited(VersioningContext current, Set<VersioningContext> visited)
	throws AlraNoException {
		visited.add(current);
		
		List<ProjectDependency> currentDeps = contextDependenciesLookup.lookup(current);
		for (ProjectDependency d : currentDeps) {
			markDependenciesAsVisited(d.getTarget(), visited);
		}
	}
	
	/**
	 * Returns all contributions of vc plus those of each non-system dependency target not yet in
	 * visited; vc itself is neither checked nor added, so callers mark it when needed.
	 */
	private List<Contribution> getNonVisitedContributions(VersioningContext vc, Set<VersioningContext> visited) throws AlraNoException {
		List<Contribution> contribs = new ArrayList<Contribution>();
		contribs.addAll(findAll(vc));
		
		List<ProjectDependency> deps = contextDependenciesLookup.lookup(vc);
		for (ProjectDependency dep : deps) {
		      if (dep.getIsSystem()) {
		    	   continue;
		      }
		      VersioningContext tempVC = dep.getTarget();
		      if (!visited.contains(tempVC)) {
		    	    // Marked before descending, so a target shared by two branches of the tree is
		    	    // collected only once.
		    	    visited.add(tempVC);
		    	    contribs.addAll(getNonVisitedContributions(tempVC, visited));
		      }
		}
		
		return contribs;
	}
	
	/**
	 * Scans every dependency, system ones included, and returns the target of the last one on
	 * branchID, or null when none matches.
	 */
	private VersioningContext findVCinListFromBranch(ID<POType.Branch> branchID, List<ProjectDependency> dependencies) {
		String method = "findVCinListFromBranch";
		if (logger.isLoggable(Level.FINEST))
			logger.entering(CLASS_NAME, method);
			 
		if (logger.isLoggable(Level.FINEST))
			logger.log(Level.FINEST, "branchId =" + branchID);

		if (logger.isLoggable(Level.FINEST))
			logger.log(Level.FINEST, "dependencies =" + dependencies);

		VersioningContext vc = null;
		for (ProjectDependency dep : dependencies) {
			VersioningContext temp = dep.getTarget();
			if (temp.getBranchId().equals(branchID)) {
				vc = temp;
			}
		}
		
		if (logger.isLoggable(Level.FINEST))
			logger.log(Level.FINEST, "Found VC =" + vc);

		if (logger.isLoggable(Level.FINEST))
			logger.exiting(CLASS_NAME, method);
	    
		return vc;
	}
   /**
    * Adds all ContributionDelta content from one to the delta builder.
    * 
    * @param from
    *           the delta to be merged
    * @param to
    *           the parent delta into which elements are merged
    */
   private void mergeDelta(ContributionDelta from, ContributionDelta to) {
      // add all additions to the builder
      for (Contribution c : from.getAdded()) {
         // Additions, modifications and removals of from are recorded in to through the delta's
         // own builder methods, in that order.
         to.added(c);
      }
      // add all modifications to the builder
      for (Contribution c : from.getModified()) {
         to.modified(c);
      }
      // add all removed to the builder
      for (Contribution c : from.getRemoved()) {
         to.removed(c);
      }
      // add all name changes to the builder
      for (ID<POType.Contribution> contribId : from.getNameChanges().keySet()) {
         // Name changes are copied with their basis name and only-change flag, keyed by the
         // contribution id used in from.
         to.nameChanged(contribId, from.getNameChanges().get(contribId).basisName(), from.getNameChanges().get(contribId)
            .isOnlyChange());
      }
   }

   /**
    * Calculates a single depth delta between two versioning contexts. (Does not look at any dependencies) In other words
    * basis can be thought of as a snapshot taken before current snapshot.
    * 
    * @param basis
    *           the basis snapshot
    * 
    * @param current
    *           the current snapshot
    * 
    * @return an object with all the differences
    */
   private ContributionDelta getVCdelta(VersioningContext basis, VersioningContext current)
         throws AlraNoException {
      
      String method = "getVCdelta";
      if ( logger.isLoggable(Level.FINEST) )
      	logger.entering(CLASS_NAME, method);
      
      if ( logger.isLoggable(Level.FINEST) )
      	logger.log(Level.FINEST, "basisContext ="+basis);
      if ( logger.isLoggable(Level.FINEST) )
      	logger.log(Level.FINEST, "currentContext ="+current);
      
      // To return
      ContributionDelta delta = new ContributionDelta(basis, current);

      // Equal snapshot ids are treated as identical content, so an empty delta is returned without
      // loading either side.
      if (basis.getSnapshotId().equals(current.getSnapshotId())) {
         if ( logger.isLoggable(Level.FINEST) )
         	logger.log(Level.FINEST, "Nothing to do.  Base and Current Snaps are the same");
         if ( logger.isLoggable(Level.FINEST) )
         	logger.exiting(CLASS_NAME, method);
         
         return delta;
      }

      // Both sides are keyed by persistent id, so a contribution is matched across the two
      // contexts by id and not by name.
      Map<ID<POType.Contribution>, Contribution> basisContributions = loadContributionsMap(basis);
      Map<ID<POType.Contribution>, Contribution> currentContributions = loadContributionsMap(current);

      for (ID<POType.Contribution> id : currentContributions.keySet()) {
         Contribution contrib = currentContributions.get(id);
         Contribution basisContrib = basisContributions.get(id);
         boolean onlyChange = true;
         // A contribution present only in current is added, and neither modification nor name is
         // checked for it.
         if (null == basisContrib) {
            if ( logger.isLoggable(Level.FINEST) )
            	logger.log(Level.FINEST, "New Contrib:"+contrib.getFilename());
            delta.added(contrib);
            continue;
         }

         // onlyChange becomes false when dependencies, properties or artifacts differ.
         if (isModified(basisContrib, contrib)) {
            onlyChange = false;
            if ( logger.isLoggable(Level.FINEST) )
            	logger.log(Level.FINEST, "Changed Contrib:"+contrib.getFilename());
            delta.modified(contrib);
         }
         
         // A rename alone is still recorded once as a modification, while a rename with other
         // changes is already in modified; in both cases nameChanged records the old name. For
         // example, "A" renamed to "B" with nothing else changed gives modified plus
         // nameChanged(id, "A", true).
         if (!basisContrib.getName().equals(contrib.getName())) {
            if (onlyChange) {
               if ( logger.isLoggable(Level.FINEST) )
               	logger.log(Level.FINEST, "Changed Contrib (Only):"+contrib.getFilename());
               delta.modified(contrib);
            }
            if ( logger.isLoggable(Level.FINEST) )
            	logger.log(Level.FINEST, "Name Changed Contrib:"+contrib.getFilename());
            delta.nameChanged(contrib.getContributionId(), basisContrib.getName(), onlyChange);
         }
      }

      // Second pass: ids found only in basis are removed, and the basis copy is reported.
      for (ID<POType.Contribution> id : basisContributions.keySet()) {
         Contribution basisContrib = basisContributions.get(id);
         if (!currentContributions.containsKey(id)) {
            if ( logger.isLoggable(Level.FINEST) )
            	logger.log(Level.FINEST, "Contrib removed:"+basisContrib.getFilename());
            delta.removed(basisContrib);
         }
      }

      if ( logger.isLoggable(Level.FINEST) )
      	logger.exiting(CLASS_NAME, method);
      
      return delta;
   }

   private boolean isModified(Contribution basisContrib, Contribution contrib) throws AlraNoException {
      
      String method = "isModified";
      
      if ( logger.isLoggable(Level.FINEST) )
      	logger.entering(CLASS_NAME, method);
      
      // The short-circuit order limits the work: properties are compared only when dependencies
      // match, and artifacts, which need a store query, only when both match.
      boolean isModified = areDependenciesModified(basisContrib, contrib) || arePropertiesModified(basisContrib, contrib) || areArtifactsModified(basisContrib, contrib);
      if ( logger.isLoggable(Level.FINEST) && isModified )
      	logger.log(Level.FINEST, "isModified()[Modifications detected!]:basisContrib ="+basisContrib);
      if ( logger.isLoggable(Level.FINEST) && isModified )
      	logger.log(Level.FINEST, "isModified()[Modifications detected!]:contrib ="+contrib);
      
      if ( logger.isLoggable(Level.FINEST) )
      	logger.exiting(CLASS_NAME, method + "=" + isModified);
      return isModified;
   }

   private boolean areDependenciesModified(Contribution basisContrib, Contribution contrib) throws AlraNoException {
           
      String method = "areDependenciesModified";
      
      if ( logger.isLoggable(Level.FINEST) )
      	logger.entering(CLASS_NAME, method);
      
      // Keyed by library name, so two dependencies with the same library name collapse into one
      // entry, the later one winning.
      Map<String, ContributionDependency> basisDependencies = loadDependencyByNameMap(basisContrib);
      Map<String, ContributionDependency> currentDependencies = loadDependencyByNameMap(contrib);
      boolean isModified = isMapModified(basisDependencies, currentDependencies, ContributionDependency.class);
      if ( logger.isLoggable(Level.FINEST) && isModified )
      	logger.log(Level.FINEST, "areDependenciesModified():Dependencies Modified for:"+basisContrib.getFilename());

      if ( logger.isLoggable(Level.FINEST) && isModified )
      	logger.log(Level.FINEST, "areDependenciesModified():basisDependencies:"+basisDependencies);

      if ( logger.isLoggable(Level.FINEST) && isModified )
      	logger.log(Level.FINEST, "areDependenciesModified():currentDependencies:"+currentDependencies);
      
      if ( logger.isLoggable(Level.FINEST) && isModified )
      	logger.log(Level.FINEST, "basisContrib:"+basisContrib);
      if ( logger.isLoggable(Level.FINEST) && isModified )
      	logger.log(Level.FINEST, "contrib:"+contrib);
          
      if ( logger.isLoggable(Level.FINEST) )
      	logger.exiting(CLASS_NAME, method + "=" + isModified);
      return isModified;
   }

   private boolean arePropertiesModified(Contribution basisContrib, Contribution contrib) throws AlraNoException {
      
      String method = "arePropertiesModified";
      
      if ( logger.isLoggable(Level.FINEST) )
      	logger.entering(CLASS_NAME, method);
      
      // Keyed by property name; duplicate names keep the later property.
      Map<String, ContributionProperty> basisProperties = loadPropertyByNameMap(basisContrib);
      Map<String, ContributionProperty> currentProperties = loadPropertyByNameMap(contrib);
      boolean isModified = isMapModified(basisProperties, currentProperties, ContributionProperty.class);
      if ( logger.isLoggable(Level.FINEST) && isModified )
      	logger.log(Level.FINEST, "arePropertiesModified():Properties Modified for:"+basisContrib.getFilename()); 
      
      if ( logger.isLoggable(Level.FINEST) && isModified )
      	logger.log(Level.FINEST, "basisContrib:"+basisContrib);
      if ( logger.isLoggable(Level.FINEST) && isModified )
      	logger.log(Level.FINEST, "contrib:"+contrib);
          
      if ( logger.isLoggable(Level.FINEST) )
      	logger.exiting(CLASS_NAME, method + "=" + isModified);
      return isModified;
   }

   private boolean areArtifactsModified(Contribution basisContrib, Contribution contrib) throws AlraNoException {
           
      String method = "areArtifactsModified";
      
      if ( logger.isLoggable(Level.FINEST) )
      	logger.entering(CLASS_NAME, method);
      
      // Keyed by each artifact's full path as a string, so a moved artifact shows up as a missing
      // key and the maps differ.
      Map<String, Artifact> basisArtifacts = loadArtifactByNameMap(basisContrib);
      Map<String, Artifact> currentArtifacts = loadArtifactByNameMap(contrib);
      boolean isModified = isMapModified(basisArtifacts, currentArtifacts, Artifact.class);
      if ( logger.isLoggable(Level.FINEST) && isModified )
      	logger.log(Level.FINEST, "areArtifactsModified():Artifacts Modified for:"+basisContrib.getFilename());

      if ( logger.isLoggable(Level.FINEST) && isModified )
      	logger.log(Level.FINEST, "basisContrib:"+basisContrib);
      if ( logger.isLoggable(Level.FINEST) && isModified )
      	logger.log(Level.FINEST, "contrib:"+contrib);
          
      if ( logger.isLoggable(Level.FINEST) )
      	logger.exiting(CLASS_NAME, method + "=" + isModified);
      return isModified;
   }

   /**
    * Different sizes mean modified. Otherwise every current key must exist in basis, which, with
    * equal sizes, means both maps have the same keys, and each pair of items is then compared by
    * the fields that matter for that type.
    */
   private <T> boolean isMapModified(Map<String, T> basisMap, Map<String, T> currentMap, Class<T> type) throws AlraNoException {
           
      String method = "isMapModified";
      
      if ( logger.isLoggable(Level.FINEST) )
       	logger.entering(CLASS_NAME, method);
      
      if ( logger.isLoggable(Level.FINEST) )
       	logger.log(Level.FINEST, "type ="+type);

      // Example: basis with keys a and b against current with only a differ in size and return
      // true at once.
      if (basisMap.size() != currentMap.size()) {
    	  	 if ( logger.isLoggable(Level.FINEST) )
	    	      	logger.log(Level.FINEST, "isMapModified is true for: "+type+". Reason maps size different");
    	  	 if ( logger.isLoggable(Level.FINEST) )
	     	      	logger.log(Level.FINEST, "basisMap ="+basisMap);
    	  	 if ( logger.isLoggable(Level.FINEST) )
	     	      	logger.log(Level.FINEST, "currentMap ="+currentMap);
	         if ( logger.isLoggable(Level.FINEST) )
	          	logger.exiting(CLASS_NAME, method + "= true");
         return true;
      }
      for (String current : currentMap.keySet()) {
         T basisItem = basisMap.get(current);
         if (null == basisItem) {
         	 if ( logger.isLoggable(Level.FINEST) )
   	      	logger.log(Level.FINEST, "isMapModified is true for entry: "+current+"("+type+"). Reason is Item added: "+currentMap.get(current));
        	  	 if ( logger.isLoggable(Level.FINEST) )
   	     	      	logger.log(Level.FINEST, "basisMap ="+basisMap);
        	  	 if ( logger.isLoggable(Level.FINEST) )
   	     	      	logger.log(Level.FINEST, "currentMap ="+currentMap);
	         if ( logger.isLoggable(Level.FINEST) )
	          	logger.exiting(CLASS_NAME, method + "= true");
             return true;
         }

         T currentItem = currentMap.get(current);
         // Artifacts match when their digests are equal, dependencies when library name and
         // deployWith match, and properties when value and type code match.
         if (type == Artifact.class) {
            Artifact currentArtifact = (Artifact) currentItem;
            Artifact basisArtifact = (Artifact) basisItem;
            if (!currentArtifact.getDigest().equals(basisArtifact.getDigest())) {
           	 if ( logger.isLoggable(Level.FINEST) )
		      	logger.log(Level.FINEST, "isMapModified is true for entry: "+current+"("+type+"). Reason is artifact contents modified: "+currentArtifact);
	    	  	 if ( logger.isLoggable(Level.FINEST) )
		     	      	logger.log(Level.FINEST, "basisMap ="+basisMap);
	    	  	 if ( logger.isLoggable(Level.FINEST) )
		     	      	logger.log(Level.FINEST, "currentMap ="+currentMap);
	            if ( logger.isLoggable(Level.FINEST) )
		          	logger.exiting(CLASS_NAME, method + "= true");
                return true;
            }
         } else if (type == ContributionDependency.class) {
            ContributionDependency currentDep = (ContributionDependency) currentItem;
            ContributionDependency basisDep = (ContributionDependency) basisItem;
            if (!currentDep.getLibraryName().equals(basisDep.getLibraryName())) {
               	 if ( logger.isLoggable(Level.FINEST) )
            	      	logger.log(Level.FINEST, "isMapModified is true for entry: "+current+"("+type+"). Reason is dependency modified: "+currentItem);
            	 if ( logger.isLoggable(Level.FINEST) )
                	      	logger.log(Level.FINEST, "isMapModified lib name changed from: "+basisDep.getLibraryName()+" to: "+currentDep.getLibraryName());
    	  	 	 if ( logger.isLoggable(Level.FINEST) )
    		      	logger.log(Level.FINEST, "basisMap ="+basisMap);
        	  	 if ( logger.isLoggable(Level.FINEST) )
    		      	logger.log(Level.FINEST, "currentMap ="+currentMap);
                 if ( logger.isLoggable(Level.FINEST) )
    	          	logger.exiting(CLASS_NAME, method + "= true");
                return true;
            }
            if (currentDep.getDeployWith() != basisDep.getDeployWith()) {
               	 if ( logger.isLoggable(Level.FINEST) )
            	      	logger.log(Level.FINEST, "isMapModified is true for entry: "+current+"("+type+"). Reason is dependency modified: "+currentItem);
            	 if ( logger.isLoggable(Level.FINEST) )
            	      	logger.log(Level.FINEST, "isMapModified deployWith changed from: "+basisDep.getDeployWith()+" to: "+currentDep.getDeployWith());
    	  	 	 if ( logger.isLoggable(Level.FINEST) )
    		      	logger.log(Level.FINEST, "basisMap ="+basisMap);
        	  	 if ( logger.isLoggable(Level.FINEST) )
    		      	logger.log(Level.FINEST, "currentMap ="+currentMap);
                 if ( logger.isLoggable(Level.FINEST) )
    	          	logger.exiting(CLASS_NAME, method + "= true");
                return true;
            }
         } else if (type == ContributionProperty.class) {
            ContributionProperty currentProp = (ContributionProperty) currentItem;
            ContributionProperty basisProp = (ContributionProperty) basisItem;
            if (!currentProp.getPropValue().equals(basisProp.getPropValue())) {
               	 if ( logger.isLoggable(Level.FINEST) )
            	      	logger.log(Level.FINEST, "isMapModified is true for entry: "+current+"("+type+"). Reason is property modified: "+currentItem);
            	 if ( logger.isLoggable(Level.FINEST) )
            	      	logger.log(Level.FINEST, "isMapModified property value changed from: "+basisProp.getPropValue()+" to: "+currentProp.getPropValue());
    	  	 	 if ( logger.isLoggable(Level.FINEST) )
    		      	logger.log(Level.FINEST, "basisMap ="+basisMap);
        	  	 if ( logger.isLoggable(Level.FINEST) )
    		      	logger.log(Level.FINEST, "currentMap ="+currentMap);
                 if ( logger.isLoggable(Level.FINEST) )
    	          	logger.exiting(CLASS_NAME, method + "= true");
                return true;
            }
            if (currentProp.getPropTypeCode() != basisProp.getPropTypeCode()) {
               	 if ( logger.isLoggable(Level.FINEST) )
            	      	logger.log(Level.FINEST, "isMapModified is true for entry: "+current+"("+type+"). Reason is property modified: "+currentItem);
            	 if ( logger.isLoggable(Level.FINEST) )
            	      	logger.log(Level.FINEST, "isMapModified property type changed from: "+basisProp.getPropTypeCode()+" to: "+currentProp.getPropTypeCode());
    	  	 	 if ( logger.isLoggable(Level.FINEST) )
    		      	logger.log(Level.FINEST, "basisMap ="+basisMap);
        	  	 if ( logger.isLoggable(Level.FINEST) )
    		      	logger.log(Level.FINEST, "currentMap ="+currentMap);
                 if ( logger.isLoggable(Level.FINEST) )
    	          	logger.exiting(CLASS_NAME, method + "= true");
                return true;
            }
         } else {
            // Reached only for a non-empty map of any other class; empty maps of equal size return
            // false before this check.
            throw new IllegalStateException("Tried to compare a map of a type ("+type+") that is unsupported");
         }
      }
      if ( logger.isLoggable(Level.FINEST) )
      	logger.exiting(CLASS_NAME, method + "= false");
	  // Sizes are equal, every key is present on both sides, and every compared field is equal.
	  return false;
      }

   private Map<String, ContributionDependency> loadDependencyByNameMap(Contribution contrib) throws AlraNoException {
      Map<String, ContributionDependency> map = new HashMap<String, ContributionDependency>();
      List<ContributionDependency> dependencies = contrib.getDeps();
      for (ContributionDependency dep : dependencies) {
         map.put(dep.getLibraryName(), dep);
      }
      return map;
   }

   private Map<String, ContributionProperty> loadPropertyByNameMap(Contribution contrib)
         throws AlraNoException {
      Map<String, ContributionProperty> map = new HashMap<String, ContributionProperty>();
      List<ContributionProperty> properties = contrib.getProps();
      for (ContributionProperty prop : properties) {
         map.put(prop.getName(), prop);
      }
      return map;
   }

   private Map<String, Artifact> loadArtifactByNameMap(Contribution contrib) throws AlraNoException {
      Map<String, Artifact> map = new HashMap<String, Artifact>();
      // Artifacts are read from the contribution's own versioning context, not from a context
      // passed in by the caller.
      List<Artifact> artifacts = findAllArtifacts(contrib, contrib.getVersioningContext());
      for (Artifact art : artifacts) {
         map.put(art.getFullPath().toString(), art);
      }
      return map;
   }

   private Map<ID<POType.Contribution>, Contribution> loadContributionsMap(VersioningContext ctx) throws AlraNoException {
      Map<ID<POType.Contribution>, Contribution> map = new HashMap<ID<POType.Contribution>, Contribution>();
      List<Contribution> contribs = findAll(ctx);
      for (Contribution contribution : contribs) {
         // Keyed by getId, the key getVCdelta uses to match contributions.
         map.put(contribution.getId(), contribution);
      }
      return map;
   }

   public Contribution getContributionFromReference(VersioningContext context, Reference<POType.Contribution> ref) throws AlraNoException {
      // The reference is resolved relative to context, and the lookup uses the context the
      // resolution yields, which can differ from the one passed in.
      ResolvedID<POType.Contribution> resolvedId = Reference.resolve(context, ref);

      VersioningContext vc = resolvedId.getVersioningContext();
      return getInstance().findByPrimaryKey(vc, resolvedId.getId(), false);
   }

   private List<Artifact> findAllArtifacts(Contribution contribution, VersioningContext context)
         throws AlraNoException {
      // Queries the ArtifactFactory singleton by contribution id within the given context.
      return ArtifactFactory.getInstance().findAllInContribution(context, contribution.getId());
   }
       
}
