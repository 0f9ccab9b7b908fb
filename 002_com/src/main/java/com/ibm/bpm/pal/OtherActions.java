package com.ibm.bpm.pal;

import com.alvilin.client.persistence.Branch;
import com.alvilin.data.DeploymentPackageData;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.List;

/**
 * These are one off interfaces , with no state model.
 */
public interface OtherActions {
    /**
     * Held as a constant string in the interface; it is part of the public API of every
     * implementor.
     */
    public static final String COPYRIGHT = "(C) Copyright Example Corp 2011, 2013.";
    
    // Imports the snapshot
    public Container importSnapshot (String filePath) throws PALException;
    
    // Imports the snapshot with containerAcronym and trackAcronym
    public Container importSnapshot (String filePath, String containerAcronym, String trackAcronym) throws PALException;
    
    // Extracts an offline deployment package of the container for the server
    public DeploymentPackageData offlineExtract (Container container, com.alvilin.client.persistence.Server server, String migrationInstructionsFileName) throws PALException;
    
    // Creates the container
    public Container createContainer (String containerAcronym,
            String containerName,
            String containerDescription,
            String trackName,
            boolean toolkit) throws PALException;
    
    // Removes the Container
    public void removeContainer (String containerAcronym) throws PALException;

    // Archives the container
    public void archiveContainer (Container container) throws PALException;

    // Restores the container
    public void restoreContainer (Container container) throws PALException;
    
    // Archives the track
    public void archiveTrack (com.alvilin.client.persistence.Branch track) throws PALException;
    
    // Restores the track
    public void restoreTrack (com.alvilin.client.persistence.Branch track) throws PALException;
    
    // Creates the track
    public com.alvilin.client.persistence.Branch createTrack (Container parent, String trackName, String trackDescription) throws PALException;
        
    // Changes the container acronym
    public void changeAcronym (Container container, String newContainerAcronym) throws PALException;            
    
    //*********************************************************************************************************************** 
    //* Toolbox operations that find orphan tokens 
    //***********************************************************************************************************************
    public void checkOrphanTokens(Container container, Container sourceContainer, String processName) throws PALException;

    //*********************************************************************************************************************
    //* ProcessInstancesCleanup
    //*********************************************************************************************************************
    public void processInstancesCleanup(Container container, String processName, List<BigDecimal> instanceIds, Timestamp statusDate,
                                  Timestamp statusBeforeDate, String processStatus, int topLevelPIs, int maxInstances) throws PALException;

    // durable message clean up
	public int deleteDurableMessages(int maxAge, int maxProcess, int maxInstances) throws PALException;
	
}
