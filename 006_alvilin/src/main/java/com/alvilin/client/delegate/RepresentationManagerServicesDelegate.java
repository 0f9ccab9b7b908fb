package com.alvilin.client.delegate;

import com.alvilin.client.delegate.common.AbstractDelegate;
import com.alvilin.client.persistence.tracking.Table;
import com.alvilin.core.AlraNoException;

/**
 * Interface to handle making the actual remote (if necessary) calls to the
 * corresponding server-side session bean.
 */
@DelegateBean(
    jndiConstant="EJB_REPRESENTATION_MANAGER_SERVICES",
    remoteInterfaceName="com.alvilin.server.ejb.tracking.RepresentationManagerServices"
)
public interface RepresentationManagerServicesDelegate extends AbstractDelegate
{

    /**
     * Process the pending actions 
     */
    void processPendingActions( String synchronizationId ) throws AlraNoException;

    /**
     * Creates a script of the pending batch actions and returns it as a String.
     * 
     * @throws AlraNoException
     *             If the home cannot be found or there is a remote
     *             communication error.
     */
    String createBatchScriptForPendingActions() throws AlraNoException;    
    
    /**
     * Preview the upgrade schema changes to be made for this list of
     * representations without changing the database schema.
     *
     * @param representations A list of representations for
     * which the schema changes are needed.
     * @return A String describing the schema changes for this list of
     * representations.
     *
     * @throws AlraNoException
     *             If the home cannot be found or there is a remote
     *             communication error.
     */
    String previewUpgradeActions( java.util.List<Table> representations ) throws AlraNoException;    
    
    /**
     * Prepare the upgrade schema changes to be made for this list of
     * representations as pending actions.
     * 
     * @param  representations  A list of representations for which the schema changes are needed.
     *
     * @throws AlraNoException If the home cannot be found or there is a remote communication error.
     */
    void prepareUpgradeActions( java.util.List<Table> representations ) throws AlraNoException;    
   
    /** 
     * Preview the schema changes to be made (to consolidate the data) for
     * this list of representations without changing the database schema.
     * 
     * @param representations A list of representations for which the schema changes are needed.
     * 
     * @return A String describing the schema changes for this list of representations.
     *
     * @throws AlraNoException If the home cannot be found or there is a remote communication error.
     */    
    String previewConsolidateActions( java.util.List<Table> representations ) throws AlraNoException;
    
    /** 
     * Prepare the schema changes to be made (to consolidate the data) for
     * this list of representations as pending actions.
     * 
     * @param representations A list of representations for which the schema changes are needed.
     *
     * @throws AlraNoException If the home cannot be found or there is a remote communication error.
     */
    void prepareConsolidateActions( java.util.List<Table> representations ) throws AlraNoException;
    
    /** 
     * Preview the metadata cleaning to be done for this list of
     * representations without changing the database schema.
     * 
     * @param representations A list of representations for which the schema changes are needed.
     * 
     * @return A String describing the changes for this list of representations.
     *
     * @throws AlraNoException If the home cannot be found or there is a remote communication error.
     */    
    String previewCleanActions( java.util.List<Table> representations ) throws AlraNoException;
    
    /** 
     * Prepare the metadata cleaning to be done for this list of
     * representations as pending actions.
     * 
     * @param representations A list of representations for which the schema changes are needed.
     *
     * @throws AlraNoException If the home cannot be found or there is a remote communication error.
     */
    void prepareCleanActions( java.util.List<Table> representations ) throws AlraNoException;
}
