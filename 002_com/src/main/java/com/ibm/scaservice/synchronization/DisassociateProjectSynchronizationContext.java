package com.ibm.scaservice.synchronization;

import com.alvilin.client.persistence.common.mixin.VersionedPO;

import java.util.List;

/**
 * Provide synchronization information about the project that is being disassociated.
 *
 */
public class DisassociateProjectSynchronizationContext {
    protected SynchronizationContext scaSynchronizationContext;
    protected String projectName;
    /**
     * The list is stored and returned as given, not copied, so changes by the caller or by users
     * of the getter are shared.
     */
    protected List<VersionedPO> affectedArtifacts; 
    protected VersionedPO affectedProject;    
  
    /**
     * Constructor used by SynchronizationContext.
     * 
     * @param scaSynchronizationContext
     * @param projectName
     * @param affectedArtifacts
     * @param affectedProject
     */
    public DisassociateProjectSynchronizationContext(SynchronizationContext scaSynchronizationContext,
       String projectName, List<VersionedPO> affectedArtifacts, VersionedPO affectedProject)
    {
        this.scaSynchronizationContext = scaSynchronizationContext;
        this.projectName = projectName;
        this.affectedArtifacts = affectedArtifacts;  
        this.affectedProject = affectedProject;
        // Registers with the parent during construction, so the parent can reach this object
        // before the caller receives it; the parent must not be null.
        scaSynchronizationContext.setDisassociateProjectSynchronizationContext( this );
    }
    /**
     * Returns the name of the project being disassociated.
     */
    public String getProjectName()
    {
        return projectName;
    }
    
    
    /**
     * Returns artifacts that are affected by the disassociation of the project.
     */
    public List<VersionedPO> getAffectedArtifacts()
    {
        // This is the same list passed to the constructor, so changes made through it are shared
        // with the caller.
        return affectedArtifacts;
    }
    /**
     * Returns the project that is affected by the disassociation.
     */
    public VersionedPO getAffectedProject()
    {
        return affectedProject;
    }
}
