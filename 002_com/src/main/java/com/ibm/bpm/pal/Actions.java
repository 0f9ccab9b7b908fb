/*
 * Declares the state queries for containers together with Parameters, a holder of string
 * constants. Two single-container lookups, one for State and one for the set of allowed Action
 * values, are deprecated in favour of a batch call. The batch call takes a list of containers and
 * returns, for each container, a map from string keys to values. Every method reports failure
 * through PALException.
 */
package com.ibm.bpm.pal;

import java.util.List;
import java.util.Map;
import java.util.Set;

public interface Actions {

    /**
     * Declared inside an interface, so the class is implicitly public and static and is reached as
     * Actions.Parameters. The value of each constant is exactly its own identifier; for example,
     * TrackName holds "TrackName" and DEPLOY_MODE holds "DEPLOY_MODE". The text and the field name
     * can therefore be used interchangeably. The constants come in groups for project, track,
     * snapshot, file, acronym, state and deployment values.
     */
    static class Parameters {
    	public static final String DEPLOY_MODE = "DEPLOY_MODE";
    	public static final String SKIP_ADVANCED_TRANSITION = "SKIP_ADVANCED_TRANSITION";
        public static String ProjectName = "ProjectName";
        public static String ProjectShortName = "ProjectShortName";
        public static String ProjectDescription = "ProjectDescription";
        
        public static String TrackName = "TrackName";
        public static String TrackDescription = "TrackDescription";
        
        public static String SnapshotName = "SnapshotName";
        public static String SnapshotDescription = "SnapshotDescription";
        
        public static String ExportFilePath = "ExportFilePath";
        public static String InstallationPackageFilePath = "InstallationPackageFilePath";
        
        public static String File = "File";
        public static String TimeOut = "TimeOut";
        public static String MigrationInstructions = "MigrationInstructions";
        public static String MigrationInstructions_SnapshotDeployInternal = "MigrationInstructions_SnapshotDeployInternal";
        public static String Server = "Server";
        public static String ChildContainer = "ChildContainer";
        
        public static String OldAcronym = "OldAcronym";
        public static String NewAcronym = "NewAcronym";
        
        public static String RepositoryState = "RepositoryState";
        public static String PossibleActions_RepositoryState = "PossibleActions_RepositoryState";
        
        public static String DynamicState = "DynamicState";
        public static String PossibleActions_DynamicState = "PossibleActions_DynamicState";

        public static String Deployment_Error = "Deployment_Error";
        public static String Deployment_Warning = "Deployment_Warning";
    };
	
	// Retrieves the state of the container
	@Deprecated
	public State getState(Container container) throws PALException;
	
	// Retrieves the set of possible actions that may be performed on the container
	@Deprecated
	public Set<Action> getPossibleActions(Container container) throws PALException;
	
	// Retrieves the states and the possible actions that may be performed on the containers at once
	public Map<Container, Map<String, Object>> getStateAndPossibleActions (List<Container> containers) throws PALException;
	
}
