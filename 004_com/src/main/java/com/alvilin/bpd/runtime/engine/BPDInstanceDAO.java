package com.alvilin.bpd.runtime.engine;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.bpd.BPDConstants;
import com.alvilin.bpd.model.impl.BPDBusinessProcessDiagramImpl;
import com.alvilin.bpd.model.impl.BPDLocalVariableImpl;
import com.alvilin.bpd.model.impl.BPDParameterImpl;
import com.alvilin.bpd.model.impl.BPDPoolImpl;
import com.alvilin.bpd.model.impl.BPDSearchableFieldHelper;
import com.alvilin.bpd.model.impl.BPDSearchableFieldImpl;
import com.alvilin.bpd.model.runtime.BPDBusinessProcessDiagram;
import com.alvilin.bpd.runtime.BPDInstanceId;
import com.alvilin.bpd.runtime.engine.message.BPDDurableMessageRecheck;
import com.alvilin.bpd.runtime.engine.message.BPDMessageEventHelper;
import com.alvilin.bpd.runtime.engine.quartz.BPDSchedulerHelper;
import com.alvilin.bpd.runtime.engine.util.BPDEngineUtils;
import com.alvilin.client.LocaleUtils;
import com.alvilin.client.delegate.common.ServiceLocator;
import com.alvilin.client.delegate.common.ServiceLocatorException;
import com.alvilin.client.persistence.BPDInstance;
import com.alvilin.client.persistence.BPDInstanceData;
import com.alvilin.client.persistence.BPDInstanceDataFactory;
import com.alvilin.client.persistence.BPDInstanceFactory;
import com.alvilin.client.persistence.TWClass;
import com.alvilin.client.persistence.TWClassFactory;
import com.alvilin.client.persistence.Task;
import com.alvilin.client.persistence.TaskFactory;
import com.alvilin.client.persistence.common.AbstractPO;
import com.alvilin.client.persistence.common.DAOHelper;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.ResolvedID;
import com.alvilin.client.persistence.common.versioning.ReferenceFixerHelper;
import com.alvilin.client.persistence.common.versioning.ReferenceHelper;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.component.common.workflow.ExecutionContext;
import com.alvilin.component.common.workflow.ExecutionContextHelper;
import com.alvilin.core.Registry;
import com.alvilin.core.StringUtils;
import com.alvilin.core.TWObject;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.AlraNoRunnable;
import com.alvilin.core.config.TWConfiguration;
import com.alvilin.data.api.BusinessData;
import com.alvilin.instrumentation.ProcessServerInstrumentations;
import com.alvilin.logger.WLELoggerConstants;
import com.alvilin.server.PsRegistryConstants;
import com.alvilin.server.core.Messages;
import com.alvilin.server.core.PKGeneratorSingleton;
import com.alvilin.server.core.pse.impl.PivotTableUtils;
import com.alvilin.server.ejb.persistence.dao.ParticipantGroupDAO;
import com.alvilin.server.ejb.persistence.versioning.POVersionSummary;
import com.alvilin.server.ejb.persistence.versioning.VersionedAccess;
import com.alvilin.utility.EqualityUtils;
import com.alvilin.utility.GenericsUtils;
import com.alvilin.utility.WLELoggerUtils;
import com.alvilin.utility.db.DbUtils;

import java.math.BigDecimal;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.naming.NamingException;
import javax.rmi.PortableRemoteObject;
import javax.sql.DataSource;

/**
 * 
 * A data access object for BPD process instances.
 */
public class BPDInstanceDAO
{
    /** The Constant MAX_ERROR_CHARS. */
    private static final int MAX_ERROR_CHARS = 2000;
    /** The Constant MAX_ERROR_STACK_TRACE_CHARS. */
    private static final int MAX_ERROR_STACK_TRACE_CHARS = 2000;

    /** The logger. */
    private static Logger logger = Logger.getLogger(
            WLELoggerConstants.WLE_LOGGER, "WLEPIIMessages");

    /** The class name. */
    private static final String CLASS_NAME = BPDInstanceDAO.class.getName();

    /**
     * This method is used to create a new instance of a BPD Process 
     * 
     * Saves the execution context for a new instance of a BPD process.
     * 
     * @param newId the new id
     * @param bpdExecutionContext the execution context to be saved
     * @param bpdRef the reference to the process represented by this instance
     * @param rootVersioningContext the snapshot-based versioning context to which the BPD instance belongs.  Must be a snapshot context.
     * The tip flag of the instance will be
     *  set based on whether or not the context represents the tip of the snapshot branch.
     * @throws AlraNoException if the save operation fails
     */
    public static void createBPDInstance(BigDecimal newId, 
            BPDExecutionContext bpdExecutionContext, 
            Reference<POType.BPD> bpdRef, 
            VersioningContext rootVersioningContext) 
            throws AlraNoException
    {        
        // Only snapshot contexts are accepted, because the instance stores a snapshot id and a tip
        // flag taken from this context.
        if (!rootVersioningContext.getType().equals(VersioningContext.Type.Snapshot))
        {
            throw new IllegalArgumentException(rootVersioningContext + " must be a snaphshot context");
        }
        // set the initial save sequence to 1
        bpdExecutionContext.setSaveSequence(BigDecimal.valueOf(1));
        
        ResolvedID<POType.BPD> resolvedId = Reference.resolve(rootVersioningContext, bpdRef);

        BPDInstance instance = BPDInstanceFactory.getInstance().create();
        // set the tip flag based on whether or not rootVersioningContext represents the tip of the snapshot/branch
        instance.setTip(rootVersioningContext.isTip());
        instance.setSnapshotId(rootVersioningContext.getSnapshotId());
        instance.setBpdInstanceId(ID.get(POType.BPDInstance, 
                newId));
        instance.setBpdRef(bpdRef);
        instance.setSaveSeq(bpdExecutionContext.getSaveSequence());
        instance.setExecutionStatus(BigDecimal.valueOf(bpdExecutionContext.getExecutionStatus()));
        setCachedBpdVersion(instance, resolvedId);
        // One clock reading feeds both the create and last-modified timestamps, so a new instance
        // has them equal.
        Calendar now = Calendar.getInstance();
        Timestamp createDateTime = new Timestamp(now.getTime().getTime());
        instance.setCreateDatetime(createDateTime);
        // When an instance is created, the last modified datetime
        // is also set.
        instance.setLastModifiedDatetime(new Timestamp(now.getTime().getTime()));
        instance.setInstanceName(bpdExecutionContext.getInstanceName());
        // The create time is copied back into the context, because save() later writes the row's
        // create time from the context.
        bpdExecutionContext.setCreateDateTime(createDateTime);
        
        // The instance row is saved first, and the serialized context goes into a separate data
        // row keyed by the same numeric id.
        BPDInstanceFactory.getInstance().save(instance);
        
        BPDInstanceData data = BPDInstanceDataFactory.getInstance().create();
        data.setId(ID.get(POType.BPDInstanceData, newId));
        // The context is serialized only after its save sequence and create time are set, so the
        // stored blob carries them.
        data.setData(DAOHelper.serializeObject(bpdExecutionContext));
        BPDInstanceDataFactory.getInstance().save(data);

        saveSearchableValues(bpdExecutionContext, newId);        
    }
       

    /**
     * Load BPD process instances by primary key.
     * 
     * @param instanceIds the instance ids
     * @return the BPD instances mapped by their ids
     * @throws AlraNoException the team works exception
     */
    public static Map<ID<POType.BPDInstance>, BPDInstance> loadBPDInstances(
            Collection<ID<POType.BPDInstance>> instanceIds)
        throws AlraNoException
    {
        com.alvilin.server.ejb.persistence.dao.BPDInstanceDAO ejb =
            Registry.getInstance().getObject(
            PsRegistryConstants.DAO_BPD_INSTANCE);
        return ejb.findByPrimaryKeys(instanceIds);
    }

    /**
     * Load a BPD process instance by primary key.
     * 
     * @param instanceId the instance id
     * @return the BPD instance.
     * @throws AlraNoException the team works exception
     */
    public static BPDInstance loadBPDInstance(ID<POType.BPDInstance> instanceId)
        throws AlraNoException
    {
        com.alvilin.server.ejb.persistence.dao.BPDInstanceDAO ejb =
            Registry.getInstance().getObject(
            PsRegistryConstants.DAO_BPD_INSTANCE);

        return ejb.findByPrimaryKey(instanceId);
    }

    /**
     * Load a BPDExecutionContext from the persistent storage.
     * 
     * @param instance the instance
     * @return the BPD execution context
     * @throws AlraNoException the team works exception
     */
    public static BPDExecutionContext getBPDExecutionContext(
            BPDInstance instance)
            throws AlraNoException
    {
        // The period handle opened here must be passed to end() in the finally block so that every
        // begin is paired with an end.
        int period = ProcessServerInstrumentations
                .bpdLoadExecutionContext
                .begin(ID.getBigDecimal(instance
                        .getBpdInstanceId()));

        try
        {
            // Find the instance data.
            BPDInstanceData data = BPDInstanceDataFactory
                    .getInstance().findByPrimaryKey(
                            ID.get(POType.BPDInstanceData, ID
                                    .getBigDecimal(instance.getBpdInstanceId())));
            // An instance row that has no data row is reported as a missing instance.
            if (data == null)
            {
                throw new AlraNoException(Messages.getMessage(
                        "bpd.runtime.engine.BPDInstanceDAO.no_such_instance",
                        LocaleUtils.getCurrentUserLocale(), new Object[]{instance
                                .getBpdInstanceId()}));
            }

            BPDExecutionContext result = (BPDExecutionContext) DAOHelper
                    .loadObject(data.getData());

            // These fields are taken from the instance row rather than from the blob, because the
            // row is what save() and the status, suspend and resume methods keep current.
            result.setSaveSequence(instance.getSaveSeq());
            result.setCreateDateTime(instance.getCreateDatetime());
            result.setDueDate(instance.getDueDate());
            result.setInstanceName(instance.getInstanceName());
            result.setExecutionStatus(instance.getExecutionStatus().intValue());
            // The versioning context is rebuilt from the row's snapshot id and tip flag, which may
            // have changed since serialization, for example through migration.
            result.restoreAfterDeserialization(VersioningContext.forSnapshot(instance.getSnapshotId(), instance.getTip()),
                    instance.getBpdRef());
            return result;
        }
        finally
        {
            ProcessServerInstrumentations
                    .bpdLoadExecutionContext
                    .end(period);
        }
    }


    /**
     * Save an updated BPD execution context for an existing process instance.
     * 
     * @param bpdExecutionContext the execution context to save
     * @throws AlraNoException if the save operation fails
     */
    public static void save(BPDExecutionContext bpdExecutionContext)
            throws AlraNoException
    {
        final String METHOD_NAME = "save";
        if (logger.isLoggable(Level.FINE))
        {
            logger
                    .logp(
                            Level.FINE,
                            CLASS_NAME,
                            METHOD_NAME,
                            "save(), bpdExecutionContext="
                                    + bpdExecutionContext);
        }
        final BigDecimal instanceId = bpdExecutionContext.getInstanceId()
                .getData();
        BPDInstance instance = BPDInstanceFactory.getInstance()
                .findByPrimaryKey(ID.get(POType.BPDInstance, instanceId));
        // The row gets the context's sequence plus one, so a context loaded at sequence 5 is
        // stored at 6. The context object itself is not advanced here.
        instance.setSaveSeq(bpdExecutionContext.getSaveSequence().add(BigDecimal.valueOf(1)));
        instance.setExecutionStatus(BigDecimal.valueOf(bpdExecutionContext.getExecutionStatus()));
        instance.setCreateDatetime(bpdExecutionContext.getCreateDateTime());
        instance.setDueDate(bpdExecutionContext
                .getDueDate());
        instance.setInstanceName(bpdExecutionContext.getInstanceName());
        Calendar now = Calendar.getInstance();
        instance.setLastModifiedDatetime(new Timestamp(now.getTime().getTime()));

        BPDInstanceFactory.getInstance().save(instance);

        // Update the instance data.
        BPDInstanceData data = BPDInstanceDataFactory.getInstance().create();
        // The modified record state is set on a freshly created data object so that the factory
        // save writes over the existing row for this id rather than adding a new one.
        data.setRecordState(AbstractPO.RECORD_STATE_MODIFIED);
        data.setId(ID.get(POType.BPDInstanceData, instanceId));
        data.setData(DAOHelper.serializeObject(bpdExecutionContext));
        BPDInstanceDataFactory.getInstance().save(data);

        // clean up data used in the message event monitor
        final boolean isComplete = bpdExecutionContext.getExecutionStatus() == BPDConstants.EXECUTION_STATUS_COMPLETED ||
            bpdExecutionContext.getExecutionStatus() == BPDConstants.EXECUTION_STATUS_TERMINATED;
        if (isComplete)
        {
            BPDMessageEventHelper.cleanUpInstance(bpdExecutionContext.getInstanceId().getData());
        }
        // if the process is not complete then schedule the recheck of the message conditions
        if (!isComplete && bpdExecutionContext.getMessageRechecks().size() > 0)
        {
            BPDSchedulerHelper.scheduleNotification(bpdExecutionContext.getInstanceId(),
                                                    new BPDDurableMessageRecheck(bpdExecutionContext.getMessageRechecks()));
        }            
        switch (bpdExecutionContext.getExecutionStatus())
        {
            case BPDConstants.EXECUTION_STATUS_COMPLETED:
                ProcessServerInstrumentations.bpdInstancesCompleted.record(bpdExecutionContext.getRootDiagramName());
                break;
            case BPDConstants.EXECUTION_STATUS_TERMINATED:
                ProcessServerInstrumentations.bpdInstancesTerminated.record(bpdExecutionContext.getRootDiagramName());
                break;
            default:
                break;
        }
        
        // Update the searchable values
        saveSearchableValues(bpdExecutionContext, instanceId);
    }
    

    /**
     * Saves exception data on a BPD instance.
     * 
     * @param instanceId the instance id
     * @param throwable the exception to store
     */
    public static void saveException(BPDInstanceId instanceId,
            Throwable throwable)
    {
        final String METHOD_NAME = "saveException";
        if (logger.isLoggable(Level.FINE))
        {
            logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME,
                    "BEGIN: saveException(), instanceId = " + instanceId +
                    ", throwable = " + throwable);
        }
        try
        {
            BPDInstance instance = BPDInstanceFactory
                    .getInstance().findByPrimaryKey(
                            ID.get(POType.BPDInstance, instanceId.getData()));
            // Status 3 is the failed status. The failure counter is bumped only when the instance
            // moves into that state, so saving a second error on an already failed instance does
            // not count it twice.
            BigDecimal failedStatus = BigDecimal.valueOf(3L);
            if (!failedStatus.equals(instance.getExecutionStatus()))
            {
                ProcessServerInstrumentations.bpdInstancesFailed.record(instanceId.getData());
            }
            instance.setExecutionStatus(failedStatus);
            instance.setError(BPDEngineUtils.getErrorMessage(throwable, MAX_ERROR_CHARS));
            instance.setErrorStackTrace(BPDEngineUtils.getErrorStackTrace(throwable, MAX_ERROR_STACK_TRACE_CHARS));

            BPDInstanceFactory.getInstance().save(instance);
        }
        catch (Exception e)
        {
            WLELoggerUtils.logError(logger,
               "BPD_CANNOT_CANNOT_STORE_EXCEPTION_DATA_IN_BPD_INSTANCE_TABLE",
                  new Object[]
                  {e}, e);
        }
    }
    
    
    /**
     * Delete a BPD Process Instance.
     * 
     * @param instanceId the instance id
     * 
    * @throws AlraNoException the team works exception
     */
    public static void delete(BPDInstanceId instanceId)
            throws AlraNoException
    {
        final String METHOD_NAME = "delete";
        if (logger.isLoggable(Level.FINE))
        {
            logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME, "delete("
                        + instanceId + ")");
        }
        try
        {
            Connection connection = getConnection();
            try
            {
                CallableStatement st = connection
                    .prepareCall("{CALL LSW_BPD_INSTANCE_DELETE(?)}");
                try
                {
                    st.setBigDecimal(1, instanceId.getData());
                    st.execute();
                }
                finally
                {
                    st.close();
                }
            }
            finally
            {
                // The commit runs in the finally block, so it happens even after a failure in the
                // call. Any commit error is ignored, and the connection is closed either way.
                try
                {
                    connection.commit();
                }
                catch (Exception e)
                {
                    // ignore
                }
                connection.close();
            }
        }
        catch (SQLException e)
        {
            throw AlraNoException.asAlraNoException(e);
        }
        catch (NamingException e)
        {
            throw AlraNoException.asAlraNoException(e);
        }
    }

    /**
     * Suspend an instance. All active tasks are suspended.
     * @param id
     * @throws SQLException
     * @throws NamingException
     * @throws AlraNoException
     */
    public static void suspendInstance(BPDInstanceId id)
        throws SQLException, NamingException, AlraNoException
    {
        // Task rows are suspended and committed on their own connection before the instance status
        // changes. If the instance save then fails, the tasks stay suspended.
        Connection connection = getConnection();
        try
        {
            PreparedStatement statement = connection
                    .prepareStatement(TWConfiguration.getInstance().getServer()
                            .getBpdEngine().getSuspendTasksSql());

            try
            {
                statement.setBigDecimal(1, id.getData());
                statement.execute();
            }
            finally
            {
                statement.close();
            }
        }
        finally
        {
            try
            {
                connection.commit();
            }
            catch (Exception e)
            {
                // ignore
            }
            connection.close();
        }
        
        BPDInstance instance = BPDInstanceFactory.getInstance()
                .findByPrimaryKey(ID.get(POType.BPDInstance, id.getData()));

        // Status 6 is the suspended status set by this method.
        instance.setExecutionStatus(BigDecimal
                .valueOf(6L));

        BPDInstanceFactory.getInstance().save(instance);
    }
    

    /**
     * Resume an instance. All suspended tasks on this instance are reactivated.
     * @param id
     * @throws SQLException
     * @throws NamingException
     * @throws AlraNoException
     */
    public static void resumeInstance(BPDInstanceId id)
         throws SQLException, NamingException, AlraNoException
    {
        Connection connection = getConnection();
        try
        {
            PreparedStatement statement = connection
                    .prepareStatement(TWConfiguration.getInstance().getServer()
                            .getBpdEngine().getResumeTasksSql());

            try
            {
                statement.setBigDecimal(1, id.getData());
                statement.execute();
            }
            finally
            {
                statement.close();
            }
        }
        finally
        {
            try
            {
                connection.commit();
            }
            catch (Exception e)
            {
                // ignore
            }
            connection.close();
        }
        
        BPDInstance instance = BPDInstanceFactory.getInstance()
                .findByPrimaryKey(ID.get(POType.BPDInstance, id.getData()));

        // A tip instance may be moved to the latest snapshot of its branch before it is marked
        // running again.
        updateInstanceCacheIfNecessary(instance);
        
        // Status 1 is the running status set on resume.
        instance.setExecutionStatus(BigDecimal.valueOf(1L));

        BPDInstanceFactory.getInstance().save(instance);
        
        ProcessServerInstrumentations.bpdInstancesResumed.record(id.getData());
    }

    /**
     * For a tip instance, update the caches to get ready for resuming.
     * If nothing changed in this branch, no caches will need to be updated.
     */
    public static void updateInstanceCacheIfNecessary(BPDInstance instance) throws AlraNoException
    {
        final String METHOD_NAME = "updateInstanceCacheIfNecessary";

        // Only tip instances follow their branch; instances pinned to a snapshot are left as they
        // are.
        if (instance.getTip())
        {
            /*
             * get the new versioning context,
             * for the same branch (as opposed to trunk).
             */
            VersioningContext context = VersioningContext.forLatestSnapshotInSameBranch(
                    instance.getSnapshotId(),
                    true);
            // Cached values are rewritten only when the branch has moved to a snapshot other than
            // the one already stored.
            if (!context.getSnapshotId().equals(instance.getSnapshotId()))
            {
                // new snapshot, update the cached values then !

                if (logger.isLoggable(Level.FINE))
                {
                    logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME,
                            "Auto-migrating tip instance " + instance.getId() + " to snapshot " + context.getSnapshotId());
                }
                updateCachedValues(instance, context);
            }
        }
    }

    /**
     * Migrates a BPDInstance, its tasks and the execution context to a new root
     * snapshot.
     * 
     * @param instance the BPDInstance to migrate
     * @param snapshotID the destination snapshot of the migration
     * @throws AlraNoException
     */
    public static void migrateToNewSnapshot(BPDInstance instance, ID<POType.Snapshot> snapshotID)
         throws AlraNoException
    {
        // migrate the tasks and their execution contexts
        VersioningContext context = VersioningContext.forSnapshot(snapshotID);
        // Tasks are migrated before the instance row. If a task fails, the exception is thrown
        // before the instance's snapshot is changed.
        migrateTask(instance, context);

        // migrate the BPDInstance
        updateCachedValues(instance, context);
    }

    /**
     * Updates cached values of the BPDInstance.  The cached values updated are
     * SnapshotID and possibly BPDRef.
     * @param instance    
     * @param context
     */
    private static void updateCachedValues(BPDInstance instance, VersioningContext context) throws AlraNoException
    {
        final String METHOD_NAME = "updateCachedValues";
                
        // change instance.snapshotID
        instance.setSnapshotId(context.getSnapshotId());

        boolean updateCachedVersion = true;

        // update the bpdRef to point to the new snapshot.
        if (!ReferenceFixerHelper.resolvesToExistingObject(context, instance.getBpdRef()))
        {
            Reference<POType.BPD> newBpdRef = ReferenceHelper.
                    breadthFirstIdSearch(context, Reference.getTargetId(instance.getBpdRef()));
            if (newBpdRef != null)
            {
                if (logger.isLoggable(Level.FINE))
                {
                    logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME, "Instance " + instance.getBpdInstanceId() +
                            " on new context " + context + " replaced bpd ref " + instance.getBpdRef() +
                            " with " + newBpdRef);
                }
                // update the bpd ref to the new snapshot
                instance.setBpdRef(newBpdRef);
            }
            else
            {
                if (logger.isLoggable(Level.FINE))
                {
                    logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME, "Instance " + instance.getBpdInstanceId() +
                            " on new context " + context + " cannot find bpd ref " + instance.getBpdRef() +
                            " not updating cached values");
                }
                // When no replacement reference is found, the snapshot id still changes but the
                // cached BPD version is left as it was.
                updateCachedVersion = false;
            }
        }

        if (updateCachedVersion)
        {
            // resolveQuietly is used because the reference is only known to resolve when the
            // search above did not run, or when it ran and succeeded.
            ResolvedID<POType.BPD> rid = Reference.resolveQuietly(context, instance.getBpdRef());
            setCachedBpdVersion(instance, rid);
        }

        // The instance is saved in every case, so the new snapshot id is always stored.
        BPDInstanceFactory.getInstance().save(instance);
    }
    private static void updateTaskCachedStartProcessRef (Task task, VersioningContext context) throws AlraNoException
    {
        Reference<POType.TWProcess> startProcessRef = task.getStartProcessRef();
        Reference<POType.TWProcess> newStartProcessRef = lookupNewReference(startProcessRef, context);
         
        if (newStartProcessRef != null)
        {
            task.setStartProcessRef(newStartProcessRef);
        }
    }
    private static void updateTaskCachedExternalActivity (Task task, VersioningContext context) throws AlraNoException
    {
        Reference<POType.ExternalActivity> externalActivityRef = task.getAttachedExtActivityRef();
        Reference<POType.ExternalActivity> newExternalActivityRef = lookupNewReference(externalActivityRef, context);
         
        if (newExternalActivityRef != null)
        {
            task.setAttachedExtActivityRef(newExternalActivityRef);
        }
    }
    private static void updateTaskCachedFormRef (Task task, VersioningContext context) throws AlraNoException
    {
        Reference<POType.InfoPathForm> infoPathFormRef = task.getAttachedFormRef();
        Reference<POType.InfoPathForm> newFormRef  = lookupNewReference(infoPathFormRef, context);
         
        if (newFormRef != null)
        {
            task.setAttachedFormRef(newFormRef);
        }
    }
    /**
     * Returns null when the old reference is null, when it still resolves, or when no match is
     * found; callers keep the old reference in all three cases.
     */
    private static <T extends POType<T>> Reference<T> lookupNewReference(Reference<T> oldRef, VersioningContext context) throws AlraNoException
    {
        Reference<T> newRef = null;

        // look up the reference in the new snapshot if it no longer resolves
        if (oldRef != null &&
                !ReferenceFixerHelper.resolvesToExistingObject(context, oldRef))
        {
            newRef = ReferenceHelper.
            breadthFirstIdSearch(context, Reference.getTargetId(oldRef));
        }
        return newRef;
    }

    /**
     * Sets BPDInstance#getCachedBpdVersionId based on the version summary of the BPD
     * in the versioning context of the given resolved id.
     */
    private static void setCachedBpdVersion(BPDInstance instance,
            final ResolvedID<POType.BPD> rid) throws AlraNoException
    {
        // The version summary can only be read inside read access for the resolved id's versioning
        // context.
        VersionedAccess.get().readAccess(rid.getVersioningContext(), new AlraNoRunnable() {
            public void run() throws AlraNoException
            {
                POVersionSummary<POType.BPD> bpdSummary = VersionedAccess.get().
                    getThreadSnapshotContext().getPOVersionSummary(rid.getId());
                instance.setCachedBpdVersionId(bpdSummary.getVersionId());
            }
        });
    }

    private static void migrateTask(BPDInstance instance, VersioningContext newRootVersioningContext) throws AlraNoException
    {
        ParticipantGroupDAO dao = Registry.getInstance().getObject(PsRegistryConstants.DAO_PARTICIPANT_GROUP);
        
        try
        {
            Connection connection = getConnection();
            try
            {
                PreparedStatement statement = connection.prepareStatement(TWConfiguration.getInstance().getServer()
                        .getBpdEngine().getFindTasksAssignedToParticipantGroups());
                try
                {
                    statement.setBigDecimal(1, ID.getBigDecimal(instance.getId()));
                    ResultSet rs = statement.executeQuery();
                    try
                    {
                        // Tasks are collected and saved as one batch after all rows are read. Each
                        // task's execution context, however, is saved inside the loop as the task
                        // is processed.
                        List<Task> tasks = CollectionsFactory.newArrayList();
                        while (rs.next())
                        {
                            BigDecimal decimalTaskId = rs.getBigDecimal(1);
                            ID<POType.Task> taskId = ID.get(POType.Task, decimalTaskId);
                            Task task = TaskFactory.getInstance().findByPrimaryKey(taskId);

                            // update the executionContext of the task to use the newRootVersioningContext of the BPDInstance
                            ExecutionContext executionContext =
                                    ExecutionContextHelper.getExecutionContextOfTask(decimalTaskId);
                            if (executionContext != null)
                            {
                                executionContext.setRootContext(newRootVersioningContext, task.getStartProcessRef());
                                ExecutionContextHelper.saveTaskExecutionContext(decimalTaskId, executionContext);
                            }

                            // Remap the groupID to the snapshot context in case this task is assigned to a 
                            // participant.  In this case, the groupID will contain a reference to
                            // the participant id.
                            if (rs.getString(2) != null)
                            {
                                // negative for participant
                                BigDecimal oldGroupId = rs.getBigDecimal(3);
                                BigDecimal negated = oldGroupId.divide(oldGroupId.abs());                                

                                // participant id
                                ID<POType.Participant> participantId = ID.get((POType.WithUUID) POType.Participant,
                                        rs.getString(2));
                                ID<POType.UserGroup> newGroupId = dao.findGroup(
                                        newRootVersioningContext, 
                                        participantId);
                                if (newGroupId != null)
                                {
                                    // Example: a stored id of -42 gives a sign of -1, and a new
                                    // group id of 17 is stored as -17.
                                    task.setGroupId(ID.get(POType.UserGroup, 
                                           negated.multiply(ID.getBigDecimal((newGroupId)))));
                                }
                                else
                                {
                                    // When no group exists for the participant in the new
                                    // snapshot, the task keeps its old group id and only a warning
                                    // is logged.
                                    logger.log(Level.WARNING, "BPD_UNABLE_FIND_SECURITY_GROUP", new Object[]{
                                        ID.getBigDecimal(taskId)});
                                }
                            }
                            else
                            {
                                // in this case, just use the same assigned user group as before
                                task.setGroupId(ID.get(POType.UserGroup, rs.getBigDecimal(3)));
                            }

                            // set the snapshotId after the group id
                            ID<POType.Snapshot> snapshotId = newRootVersioningContext.getSnapshotId();
                            task.setSnapshotId(snapshotId);

                            // Next, fix up the cache
                            updateTaskCachedExternalActivity(task, newRootVersioningContext);
                            updateTaskCachedFormRef(task, newRootVersioningContext);
                            updateTaskCachedStartProcessRef(task, newRootVersioningContext);
                            tasks.add(task);
                        }
                        TaskFactory.getInstance().save(tasks);
                    }
                    finally
                    {
                        rs.close();
                    }
                }
                finally
                {
                    statement.close();
                }
            }
            finally
            {
                try
                {
                    connection.commit();
                }
                catch (Exception e)
                {
                    // ignore
                }
                connection.close();
            }
        }
        catch (Exception ex)
        {
            throw AlraNoException.asAlraNoException(ex);
        }
    }

    public static void updateSharepointSiteURL(BPDInstanceId id, String sharepointSiteURL)
        throws SQLException,
            NamingException, AlraNoException
    {
        Connection connection = getConnection();
        try
        {
            PreparedStatement statement = connection
                    .prepareStatement(TWConfiguration.getInstance().getServer()
                            .getBpdEngine().getUpdateSharepointSiteUrlSql());

            try
            {
                statement.setString(1, sharepointSiteURL);
                statement.setBigDecimal(2, id.getData());
                statement.execute();
            }
            finally
            {
                statement.close();
            }
        }
        finally
        {
            try
            {
                connection.commit();
            }
            catch (Exception e)
            {
                // ignore
            }
            connection.close();
        }
    }
    private static Connection getConnection() throws ServiceLocatorException, SQLException, NamingException
    {
        // All JDBC access in this class takes connections from the jdbc/AlraNoDB data source.
        Object object = ServiceLocator.getDefaultInstance().lookup("jdbc/AlraNoDB");
        DataSource datasource = (DataSource) PortableRemoteObject.narrow(object, DataSource.class);
        return datasource.getConnection();
    }

    private static void saveSearchableValues(BPDExecutionContext execContext,
            							     BigDecimal bpdInstanceId) throws AlraNoException
    {
        Map<String, SearchableValue> valueMap = getSearchableValues(execContext);

        List<SearchableValue> values = new LinkedList<SearchableValue>(valueMap.values());
        
        Connection connection = null;
        try
        {
            // A single connection serves both the pivot table and the alias rows, and it is closed
            // in the finally block.
            connection = getConnection(); /* needed for aliases and pivot */
            final boolean pivotExists = PivotTableUtils.isPivotTableAvailable(connection);

            if (logger.isLoggable(Level.FINE))
            {
                logger.fine("pivot table: pivotExists = " + pivotExists);
            }

            // The pivot table is updated even when there are no searchable values, so that the
            // instance still gets a pivot row.
            if (pivotExists)
            {
                updatePivotTable(bpdInstanceId, values, connection);
            }
            
            // no searchable values
            if (valueMap.isEmpty())
            {
                return;
            }
            
            // Values that an update hits are taken out of the list, so only the remaining ones are
            // inserted.
            updateExistingBDVariables(bpdInstanceId, values, connection);

            if (values.isEmpty())
            {
                return; // no more to do
            }
            
            insertNewBDVariables(bpdInstanceId, values, connection);
        }
        catch (Exception ex)
        {
            WLELoggerUtils.logError(logger,
                    "BPD_EXCEPTION_IN_SAVESEARCHABLEVALUES",
                    new Object[]{ex}, ex);
            throw AlraNoException.asAlraNoException(ex);
        }
        finally
        {
            DbUtils.closeQuietly(connection);
        }
    }

    /**
     * Put the searchable values into the Pivot table.  Values whose alias has
     * no column in the pivot table are logged and skipped.
     * <p>
     * It first checks if the instance is there, if so, it will update the
     * instance.  If not, it will insert the instance.
     *  
     * @param bpdInstanceId  The instance to update or insert, whichever is appropriate
     * @param values  The alias/value of the alias to place in the pivot table
     * @param connection
     */
    private static void updatePivotTable(BigDecimal bpdInstanceId, List<SearchableValue> values, Connection connection)
    {
        // first, see if we need an update or an insert
        boolean updating = doesInstanceExist(bpdInstanceId, connection);

        // Each kept value's position in valuesForDb must match its placeholder position in
        // columnNames.
        List<SearchableValue> valuesForDb = new ArrayList<SearchableValue>();
        StringBuilder columnNames = new StringBuilder();
        for (SearchableValue searchableValue : values)
        {
            final String fieldName = searchableValue.searchableField.getName();
            String columnName =
                PivotTableUtils.pivotColumnNameFromAlias(fieldName, searchableValue.variableType);
            if (logger.isLoggable(Level.FINE))
            {
                logger.fine("updatePivotTable: searchableValue = " + searchableValue);
            }

            if (columnName == null)
            {
                logger.warning("Field "+fieldName+" with type "+searchableValue.variableType.getDatabaseType()+" not found in pivot table. Field will be ignored.");
            }
            else
            {
                if (updating)
                {
                    // An update needs "col=?" pairs, while an insert needs a bare column list; the
                    // trailing ", " is stripped below.
                    columnNames.append(columnName).append("=?, ");
                }
                else
                {
                    columnNames.append(columnName).append(", ");
                }
                valuesForDb.add(searchableValue);
            }
        }
        
        if (valuesForDb.isEmpty())
        {
            if (logger.isLoggable(Level.FINE))
            {
                logger.fine("pivot table: Nothing found to update for instance " + bpdInstanceId + ", but still creating empty instance");
            }
        }
        else
        {
            // The trailing ", " is removed only when at least one column was added, so an empty
            // list stays empty.
            columnNames.setLength(columnNames.length() - 2);
        }

        try
        {
            // now update or insert 
            if (updating)
            {
                updateBDVariablesInPivot(bpdInstanceId, connection, columnNames, valuesForDb);
            }
            else
            {
                insertBDVariablesInPivot(bpdInstanceId, connection, columnNames, valuesForDb);
            }
        }
        catch (SQLException e)
        {
            // log SQL exception
            WLELoggerUtils.logError(logger, "", null, e);
        }
    }

    private static boolean doesInstanceExist(BigDecimal bpdInstanceId, Connection connection)
    {
        boolean exists = false;
        PreparedStatement statement = null;
        try
        {
            statement = connection.prepareStatement("SELECT COUNT(*) FROM LSW_BPD_INSTANCE_VARS_PIVOT WHERE BPD_INSTANCE_ID = ?");
            statement.setBigDecimal(1, bpdInstanceId);
            ResultSet resultSet = statement.executeQuery();
            // COUNT(*) always returns one row. A count other than 1, including a duplicate row, is
            // treated as not existing, and the code then falls through to the insert path.
            resultSet.next();
            int count = resultSet.getInt(1);

            // There has to be just one entry for the instance.  If it is other than 1, then more than 1 is an error
            // and 0 means it doesn't exist
            exists = (count == 1);
        }
        catch (SQLException e)
        {
            // log SQL exception
            WLELoggerUtils.logError(logger, "", null, e);
        }
        finally
        {
            DbUtils.closeQuietly(statement);
        }
        return exists;
    }

    private static void updateBDVariablesInPivot(BigDecimal bpdInstanceId,
                                                 Connection connection,
                                                 StringBuilder columnNames,
                                                 List<SearchableValue> valuesForDb)
            throws SQLException
    {
        // With no columns there is nothing to SET, and an UPDATE with an empty SET list would not
        // be valid SQL.
        if (valuesForDb.isEmpty())
        {
            // nothing to update
            return;
        }
        StringBuilder updateStatement = new StringBuilder("UPDATE LSW_BPD_INSTANCE_VARS_PIVOT SET ").append(columnNames);
        updateStatement.append(" WHERE BPD_INSTANCE_ID=?");
        if (logger.isLoggable(Level.FINE))
        {
            logger.fine("pivot table: updateStmt = " + updateStatement);
        }

        PreparedStatement pivotStatement = null;
        
        try
        {
            pivotStatement = connection.prepareStatement(updateStatement.toString());
            int i = 1;
            for (SearchableValue value : valuesForDb)
            {
                // On DB2, string values are cut to 128 bytes of UTF-8 before binding.
                if (value.variableType.isBaseTypeString() &&
                    connection.getMetaData().getDatabaseProductName().toLowerCase().contains("db2"))
                {
                    placeItemInStatement(value.variableType,
                            limitStringForDB2((String) value.value),
                            i++,
                            pivotStatement,
                            true);
                }
                else
                {
                    placeItemInStatement(value.variableType, value.value, i++, pivotStatement, true);
                }
            }
            // The instance id goes to the placeholder after the last SET value, which is why i was
            // post-incremented.
            pivotStatement.setBigDecimal(i, bpdInstanceId);
            int rowsUpdated = pivotStatement.executeUpdate();
            if (rowsUpdated != 1)
            {
                // log the unexpected row count
                WLELoggerUtils.logError(logger, "",
                        new Object[]{rowsUpdated}, null);
            }
        }
        finally
        {
            DbUtils.closeQuietly(pivotStatement);
        }
    }

    private static String limitStringForDB2(String val)
    {
        return StringUtils.truncateUtf8String(val, 128);
    }
    
    private static void insertBDVariablesInPivot(BigDecimal bpdInstanceId,
                                                 Connection connection,
                                                 StringBuilder columnNames,
                                                 List<SearchableValue> typeValueList)
            throws SQLException
    {
        // There is one placeholder for BPD_INSTANCE_ID plus one per value; with two values this
        // gives "?, ?, ?".
        StringBuilder valSpots = new StringBuilder("?");  // because BPD_INSTANCE_ID is first
        for (int i = 0; i < typeValueList.size(); i++)
        {
            valSpots.append(", ?");
        }

        PreparedStatement pivotStatement = null;

        try
        {
            // With no columns this is a bare insert of the instance id, which gives the empty row
            // mentioned in the log message above.
            String insertStmt = " INSERT INTO LSW_BPD_INSTANCE_VARS_PIVOT (BPD_INSTANCE_ID"
                    + (columnNames.length() == 0 ? ""
                            : ", " + columnNames.toString()) + ") VALUES ("
                    + valSpots.toString() + ")";
            pivotStatement = connection.prepareStatement(insertStmt);
            if (logger.isLoggable(Level.FINE))
            {
                logger.fine("pivot table: " + insertStmt);
                logger.fine("pivot table: typeValueList=" + typeValueList);
                logger.fine("pivot table: typeValueList.size()="
                        + typeValueList.size());
            }

            pivotStatement.setBigDecimal(1, bpdInstanceId);
            for (int i = 0; i < typeValueList.size(); i++)
            {
                SearchableValue tv = typeValueList.get(i);
                if (tv.variableType.isBaseTypeString()
                        && connection.getMetaData().getDatabaseProductName()
                                .toLowerCase().contains("db2"))
                {
                    // Value parameters start at 2 because parameter 1 holds the instance id.
                    placeItemInStatement(tv.variableType,
                        limitStringForDB2((String) tv.value),
                        (i + 2),
                        pivotStatement,
                        true);
                }
                else
                {
                    placeItemInStatement(tv.variableType,
                                         tv.value,
                                         (i + 2),
                                         pivotStatement, true);
                }
            }
            int rowsInserted = pivotStatement.executeUpdate();
            if (rowsInserted != 1)
            {
                // log the unexpected row count
                WLELoggerUtils.logError(logger, "",
                                           new Object[] {rowsInserted}, null);
            }
        }
        finally
        {
            DbUtils.closeQuietly(pivotStatement);
        }
    }

    private static void updateExistingBDVariables(BigDecimal bpdInstanceId,
                                                  List<SearchableValue> values,
                                                  Connection connection)
            throws SQLException
    {
        PreparedStatement statement = null;
        try
        {
            // first, try updates
            statement = connection.prepareStatement(
                " UPDATE LSW_BPD_INSTANCE_VARIABLES " +
                " SET BOOLEAN_VALUE=?, STRING_VALUE=?, INT_VALUE=?, DEC_VALUE=?, DATE_VALUE=?, VARIABLE_TYPE=? " +  
                "  WHERE BPD_INSTANCE_ID=? AND ALIAS=? ");
            if (logger.isLoggable(Level.FINE))
            {
                logger.warning("class for prepared statement = " + statement.getClass().getName() +
                               ", local classloader = " + Thread.currentThread().getContextClassLoader());
            }
            for (Iterator<SearchableValue> it = values.iterator(); it.hasNext();)
            {
                SearchableValue searchableValue = it.next();

                // All five value columns are cleared before each row, so a changed type or a null
                // value leaves no earlier value behind.
                statement.setNull(1, java.sql.Types.VARCHAR);
                statement.setNull(2, java.sql.Types.VARCHAR);
                statement.setNull(3, java.sql.Types.INTEGER);
                statement.setNull(4, java.sql.Types.DECIMAL);
                statement.setNull(5, java.sql.Types.TIMESTAMP);

                statement.setString(6, searchableValue.variableType.getName());

                statement.setBigDecimal(7, bpdInstanceId);
                statement.setString(8, searchableValue.searchableField.getName());

                Object value = searchableValue.value;
                {
                    if (value != null)
                    {
                        final TWClass twType = searchableValue.variableType;

                        // Location -1 sends the value to the column that matches its type,
                        // numbered for this UPDATE statement.
                        placeItemInStatement(twType, value, -1, statement, true);
                    }
                    // values that were updated need no insert
                    if (statement.executeUpdate() > 0)
                    {
                        it.remove();
                    }
                }
            }
        }
        finally
        {
            DbUtils.closeQuietly(statement);
        }
    }
    
    private static void insertNewBDVariables(BigDecimal bpdInstanceId,
                                             List<SearchableValue> values,
                                             Connection connection)
            throws SQLException, AlraNoException
    {
        PreparedStatement statement = null;
        
        try
        {
            statement = connection.prepareStatement(
                " INSERT INTO LSW_BPD_INSTANCE_VARIABLES " +
                " (BPD_INST_VARS_ID, BPD_INSTANCE_ID, VARIABLE_NAME, ALIAS,  BOOLEAN_VALUE, STRING_VALUE, INT_VALUE, DEC_VALUE, DATE_VALUE, VARIABLE_TYPE) " +
                " VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?)");
            
            for (Iterator<SearchableValue> it = values.iterator(); it.hasNext();)
            {
                SearchableValue searchableValue = it.next();

                Object value = searchableValue.value;
                setUpLongSkinnyInsertStmt(bpdInstanceId, statement, searchableValue);
                
                if (value != null)
                {
                    final TWClass twType = searchableValue.variableType;
                    // Location -1 sends the value to the column that matches its type, numbered
                    // for this INSERT statement (5 to 9).
                    placeItemInStatement(twType, value, -1, statement, false);
                }
                statement.addBatch();
            }

            // All remaining values are inserted in one batch, with a new primary key generated for
            // each row.
            statement.executeBatch();
        }
        finally
        {
            DbUtils.closeQuietly(statement);
        }
        
    }

    private static void setUpLongSkinnyInsertStmt(BigDecimal bpdInstanceId,
                                                  PreparedStatement statement,
                                                  SearchableValue searchableValue)
            throws SQLException, AlraNoException
    {
        // Setup rest of statement parameters

        statement.setBigDecimal(1, PKGeneratorSingleton.getInstance()
                .getNextPK("LSW_BPD_INSTANCE_VARIABLES"));

        statement.setBigDecimal(2, bpdInstanceId);
        statement.setString(3, searchableValue.variableName);
        statement.setString(4, searchableValue.searchableField.getName());

        // set the value columns to null first; the actual value
        // is placed afterwards

        statement.setNull(5, java.sql.Types.VARCHAR);
        statement.setNull(6, java.sql.Types.VARCHAR);
        statement.setNull(7, java.sql.Types.INTEGER);
        statement.setNull(8, java.sql.Types.DECIMAL);
        statement.setNull(9, java.sql.Types.TIMESTAMP);

        statement.setString(10, searchableValue.variableType.getName());
    }


    private static void placeItemInStatement(final TWClass twType, Object value, final int location, PreparedStatement statement, boolean update) throws SQLException
    {
        // -1 is the marker meaning "pick the column from the type"; any other number is used as
        // the parameter index as it is.
        if (location == -1)
        {
            if (update) placeItemInUpdateStatement(twType, value, statement);
            else placeItemInInsertStatement(twType, value, statement);
            return;
        }
        placeItem(twType, value, location, statement);
    }

    /**
     * According to the type of value passed, this value will be placed in the appropriate type
     * of column of the Aliases table (for INSERT queries).
     * @param twType
     * @param value
     * @param statement
     * @throws SQLException
     */
    private static void placeItemInInsertStatement( final TWClass twType,
                                           Object value,
                                           PreparedStatement statement)
        throws SQLException
    {
        // If the type matches none of the branches, location stays -1, and placeItem either binds
        // nothing or fails in the driver on index -1.
        int location = -1;  // so if none of them work, we get an exception here

        if (twType.isBaseTypeBoolean())
        {
            location = 5;
        }
        else if (twType.isBaseTypeString())
        {
            location = 6;
        }
        else if (twType.isBaseTypeInteger())
        {
            location = 7;
        }
        else if (twType.isBaseTypeDecimal())
        {
            location = 8;
        }
        else if (twType.isTime() ||
                twType.isBaseTypeTime() ||  /* could be a date too */
                twType.isDate() ||
                twType.isBaseTypeDate())
        {
            location = 9;
        }
        
        placeItem(twType, value, location, statement);
        
    }

    /**
     * The location of where to place the value to be stored in the Aliases table is determined here (for UPDATE queries)
     * @param twType
     * @param value
     * @param statement
     * @throws SQLException
     */
    private static void placeItemInUpdateStatement(final TWClass twType,
            Object value, PreparedStatement statement) throws SQLException
    {
        int location = -1;  // so if none of them work, we get an exception here

        if (twType.isBaseTypeBoolean())
        {
            location = 1;
        }
        else if (twType.isBaseTypeString())
        {
            location = 2;
        }
        else if (twType.isBaseTypeInteger())
        {
            location = 3;
        }
        else if (twType.isBaseTypeDecimal())
        {
            location = 4;
        }
        else if (twType.isTime() ||
                twType.isBaseTypeTime() ||  /* could be a date too */
                twType.isDate() ||
                twType.isBaseTypeDate())
        {
            location = 5;
        }

        placeItem(twType, value, location, statement);
    }

    /**
     * Sets the value at the given parameter location according to its type.
     * @param twType
     * @param value
     * @param location
     * @param statement
     * @throws SQLException
     */
    private static void placeItem(final TWClass twType, Object value,
            final int location, PreparedStatement statement) throws SQLException
    {
        if (twType.isBaseTypeBoolean())
        {
            if (value == null)
            {
                statement.setNull(location, java.sql.Types.CHAR);
            }
            else
            {
                // Booleans are stored as the characters "1" and "0".
                statement.setString(location, ((Boolean)value).booleanValue() ? "1" : "0");
            }
        }
        else if (twType.isBaseTypeString())
        {
            statement.setString(location, (String)value);
        }
        else if (twType.isBaseTypeInteger())
        {
            statement.setObject(location, value, java.sql.Types.INTEGER);
        }
        else if (twType.isBaseTypeDecimal())
        {
            statement.setObject(location, value, java.sql.Types.DECIMAL);
        }
        else if (twType.isTime() ||
                twType.isBaseTypeTime() ||  /* could be a date too */
                twType.isDate() ||
                twType.isBaseTypeDate())
        {
            // Time and date values are expected as Calendar objects; any other type causes a
            // ClassCastException.
            Calendar calendar = (Calendar)value;
            if (calendar != null)
            {
                statement.setTimestamp(location,
                        new Timestamp(calendar.getTimeInMillis()));
            }
            else
            {
                // A null date is bound as SQL NULL of type DATE, even though a non-null value is
                // bound as a timestamp.
                statement.setNull(location, java.sql.Types.DATE);
            }
        }
    }

    /**
     * One evaluated searchable field. The node and modification time are used to pick the most
     * recent value when several nodes supply the same alias.
     */
    private static class SearchableValue
    {
        final BPDSearchableFieldImpl searchableField;
        final BPDExecutionTreeNode node;
        final String variableName;
        final TWClass variableType;
        final Object value;
        final Long modificationTime;
        
        public SearchableValue(
            BPDSearchableFieldImpl searchableField,
            BPDExecutionTreeNode node,
            String variableName,
            TWClass variableType,
            Object value,
            Long modificationTime)
        {
            this.searchableField = searchableField;
            this.node = node;
            this.variableName = variableName;
            this.variableType = variableType;
            this.value = value;
            this.modificationTime = modificationTime;
        }
    }

    /**
     * Returns a map of searchable values for a BPD instance. Iterates over all
     * execution nodes and obtains values of searchable field expressions.
     * Values are kept per alias; a more recently modified value replaces an older one.
     * 
     * @param executionContext
     * @return the searchable values mapped by alias
     */
    private static Map<String, SearchableValue> getSearchableValues(
            final BPDExecutionContext executionContext)
            throws AlraNoException
    {
        // A TreeMap keeps aliases sorted, so values are written to the database in a fixed order
        // on every save.
        final Map<String, SearchableValue> searchableValues = new TreeMap<String, SearchableValue>();
        final List<BPDExecutionTreeNode> contextNodes = new LinkedList<BPDExecutionTreeNode>();

        new BPDExecutionTreeNodeBreadthFirstTraversal()
        {
            @Override
            protected void visitNode(BPDExecutionTreeNode node)
            {
                final BPDExecutionTreeNode parent = node.getParent();
                // Only nodes that have their own symbol table are visited, so a scope shared with
                // the parent is evaluated once.
                if ((parent == null) ||
                    (node.getLocalSymbolTable() != parent.getLocalSymbolTable()))
                {
                    contextNodes.add(node);
                }
            }
        }.traverse(executionContext.getExecutionTree().getRoot());

        String localPrefix = "tw.local.";

        for (BPDExecutionTreeNode node: contextNodes)
        {
            BPDBusinessProcessDiagramImpl diagram = (BPDBusinessProcessDiagramImpl) node
                    .getDiagramQuietly();
            if (diagram == null)
            {
                continue;
            }

            // Searchable fields and variables are read only from the first pool of the diagram.
            BPDPoolImpl pool = (BPDPoolImpl)diagram.getPools().get(0);
            List<BPDSearchableFieldImpl> searchableFields = GenericsUtils.toT(pool.getSearchableFields());
            if (!searchableFields.isEmpty()) {
                Map<String, Reference<POType.TWClass>> variableTypes = getVariableTypes(diagram);

                for (BPDSearchableFieldImpl searchableField: searchableFields) {
                    processSearchableField(node, diagram, searchableField, localPrefix,
                                           searchableValues, variableTypes);
                }
            }

            // clean up the execution context of this node
            node.findBPDExecutionContext().dispose();
        }

        return searchableValues;
    }

    private static Map<String, Reference<POType.TWClass>> getVariableTypes(BPDBusinessProcessDiagramImpl diagram) {
        Map<String, Reference<POType.TWClass>> variableTypes = CollectionsFactory.newHashMap();

        BPDPoolImpl pool = (BPDPoolImpl)diagram.getPools().get(0);

        for (Object obj: pool.getOutputParameters()) {
            BPDParameterImpl param = (BPDParameterImpl)obj;

            // Names are put in the order outputs, inputs, then private variables, so on a name
            // clash the later kind wins.
            variableTypes.put(param.getName(), param.getClassId());
        }

        for (Object obj: pool.getInputParameters()) {
            BPDParameterImpl param = (BPDParameterImpl)obj;

            variableTypes.put(param.getName(), param.getClassId());
        }

        for (Object obj: pool.getPrivateVariables()) {
            BPDLocalVariableImpl param = (BPDLocalVariableImpl)obj;

            variableTypes.put(param.getName(), param.getClassId());
        }

        return variableTypes;
    }

    private static void processSearchableField(BPDExecutionTreeNode node,
                                               BPDBusinessProcessDiagramImpl diagram,
                                               BPDSearchableFieldImpl searchableField,
                                               final String localPrefix,
                                               final Map<String, SearchableValue> searchableValues,
                                               Map<String, Reference<POType.TWClass>> variableTypes)
            throws AlraNoException {
        final String alias = searchableField.getName();

        /* we understand business data only right now */
        final String valueExpression = searchableField.getValueExpression().
                                            getExpression();

        // An expression outside tw.local. fails the whole save with this exception.
        if (!valueExpression.startsWith(localPrefix)) // we only look locals
        {
            throw new AlraNoException("Invalid searchable field value expression: " +
                                         valueExpression);
        }
        final String businessDataVariableName = valueExpression.substring(localPrefix.length());
        TWClass twClass = resolveVariableType(node.getCurrentVersioningContext(),
                                          businessDataVariableName, variableTypes);
        if (twClass == null) {
            // the variable or its property has been deleted
            logger.log(
                Level.WARNING, "BPD_VARIABLE_HAS_BEEN_DELETED", new Object[]{
                valueExpression});
            return;
        }

        // let's find out whether we already have a more recent
        // value of the searchable field, as all nodes are
        // traversed, values of variables could appear in several
        // symbol tables and we need to make sure we set the most
        // recent one.
        // this is a bit simplistic as we're not checking whether the
        // value of a more complicated expression (e.g. one involving
        // dotted names) is ready as soon as one of its components
        // changes...
        String localVariableName = businessDataVariableName;
        int pos = localVariableName.indexOf(".");
        if (pos != -1)
        {
            localVariableName = localVariableName.
                                substring(0, pos);
        }

        Object value = null;
        // The expression is evaluated only when its top-level variable is set in this node's
        // table. An evaluation failure is logged and leaves the value null.
        if (node.getLocalSymbolTable().get(localVariableName) != null)
        {
                // if the variable is in scope for this node
            try
            {
                value = node.evaluateExpression(
                    valueExpression,
                    "BPDInstanceDAO.getAliasValues");
            }
            catch (Exception ex)
            {
                WLELoggerUtils.logWarning(logger,
                    "BPD_EVALUTATION_FAILED",
                    new Object[]{valueExpression, alias,
                        diagram.getName()},
                    ex);
            }
        }
        if (value instanceof TWObject && ((TWObject)value).isArray()) {
            // array fields are ignored
            return;
        }

        Long modificationTime = node.getLocalSymbolTable()
                .getModificationTime(localVariableName);

        boolean updateValue = false;

        SearchableValue searchableValue = searchableValues.get(alias);
        if (searchableValue != null)
        {
            Long lastModificationTime =
                searchableValue.modificationTime;

            if (!EqualityUtils.objectsEqual(modificationTime,
                                            lastModificationTime))
            {
                // if times differ
                // then update value if modified time unknown (null)
                // or the variable is modified more recently
                updateValue = (lastModificationTime == null) ||
                    ((modificationTime != null) &&
                     (modificationTime.compareTo(lastModificationTime) > 0));
            }
            else if ((value != null) && (searchableValue.value == null))
            {
                // same modification time: replace a previous null
                // value with the non-null value.
                updateValue = true;
            }
        }
        else
        {
            updateValue = true;
        }
        if (updateValue)
        {
            searchableValues.put(
                alias,
                new SearchableValue(
                    searchableField,
                    node,
                    valueExpression,
                    twClass,
                    value,
                    modificationTime));
        }
    }
            
    private static TWClass resolveVariableType(VersioningContext context,
                                               String expression,
                                               Map<String, Reference<POType.TWClass>> variableTypesLookup)
            throws AlraNoException {

        String variableName = expression;
        // For a dotted path such as "order.total", the type of "order" is found first and then the
        // type of the property "total".
        int pos = variableName.indexOf(".");
        if (pos != -1)
        {
            variableName = variableName.substring(0, pos);
        }
        Reference<POType.TWClass> classRef = variableTypesLookup.get(variableName);

        // Returning null makes the caller skip the field with a warning instead of failing.
        if (classRef == null) {
            // if cannot find classRef, we know that
            // searchableField is referencing a variable that has been deleted
            // in this case now we want to return nothing so that that 
            // system can just swallow the error 
            return null;
        }
        TWClass twClass = null;
        if (pos != -1) {
            Reference<POType.TWClass> propClassRef = BPDSearchableFieldHelper.
                        resolvePropertyClassRef(context, classRef,
                                                expression.substring(
                                                    variableName.length()+1));
           if (propClassRef != null)
               twClass = TWClassFactory.getInstance().findByPrimaryKey
                               (context, propClassRef);
        }
        else {
            // find the class itself
            twClass = TWClassFactory.getInstance().findByPrimaryKey
                      (context, classRef);
        }
            
        return twClass;
    }

    public static VersioningContext getVersioningContext(BigDecimal instanceId)
    throws AlraNoException {
        BPDInstance instance = BPDInstanceFactory.getInstance().
                         findByPrimaryKey(
                             ID.get(POType.BPDInstance, instanceId));
        return VersioningContext.forSnapshot(instance.getSnapshotId(),
                                             instance.getTip());
    }

    /**
     * Find the data variable matching a given name from a BusinessData object.
     * 
     * @param businessData - the BusinessData object to search
     * @param variableName - the name to match
     * @return the Variable found.
     */
    private static BusinessData.Variable findBusinessDataVariable(
        BusinessData businessData, String variableName)
    {
        for (BusinessData.Variable variable : (businessData
                .getVariables()))
        {
            if (variable.getName().equals(
                    variableName))
            {
                return variable;
            }
        }
        return null;
    }

    /**
     * Return the BD diagram for the specified BPD Instance.
     * 
     * @param instance
     * @return the root diagram
     * @throws AlraNoException
     */
    public static BPDBusinessProcessDiagram getRootBPDExecutionTreeNodeDiagram(
            BPDInstance instance) throws AlraNoException
    {
        BPDExecutionContext executionContext = getBPDExecutionContext(instance);
        BPDExecutionTree executionTree = executionContext.getExecutionTree();
        return executionTree.getRoot().getDiagram();
    }
}
