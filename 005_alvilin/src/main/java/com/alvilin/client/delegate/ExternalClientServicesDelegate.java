package com.alvilin.client.delegate;

import com.alvilin.client.delegate.common.AbstractDelegate;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;
import com.alvilin.data.Document;
import com.alvilin.server.ejb.externalclient.ClientInfo;
import com.alvilin.server.ejb.externalclient.ExternalTaskData;

import java.util.List;
import java.util.Map;

/**
 * Delegate for calls made on behalf of external clients. Task outputs and process inputs are
 * passed as name-to-value maps.
 */
@DelegateBean(
        jndiConstant="EJB_EXTERNAL_CLIENT_SERVICES",
        remoteInterfaceName="com.alvilin.server.ejb.externalclient.ExternalClientServices")
public interface ExternalClientServicesDelegate extends AbstractDelegate {

    /**
     * The name of the task property "Task's External Activity".
     */
    public static final String PROP_TASK_EXTERNAL_ACTIVITY = "taskExternalActivity";

    /**
     * The name of the task property "Task's External Activity Data".
     */
    public static final String PROP_TASK_EXTERNAL_ACTIVITY_DATA = "taskExternalActivityData";

    /**
     * Execute a saved search for an external client.
     *
     * @param savedSearchId the id of the savedsearch
     * @param clientInfo information about the external client
     * @param byTask whether the results should return a single row for each task
     * @return the list of search rows
     * @throws AlraNoException
     */
    List<Map<String, Object>> executeSavedSearch(ID<POType.SavedSearch> savedSearchId, ClientInfo clientInfo, boolean byTask)
            throws AlraNoException;

    /**
     * Complete the specified task on behalf of the user associated with the
     * specified external client.
     *
     * @param taskId the id of the task that needs to be completed
     * @param outputValues the values of the outputs of the task
     * @param clientInfo information about the external client
     * @throws AlraNoException
     */
    void completeTask(ID<POType.Task> taskId, ID<POType.User> callingUserId, Map<String, Object> outputValues, 
                      List<Document> documents, ClientInfo clientInfo)
            throws AlraNoException;

    /**
     * Export the XML Schema for the specified TWClass.
     *
     * @param classId the id of the TWClass to be exported
     * @return the string that contains the exported class
     * @throws AlraNoException
     */
    String exportXMLSchema(ID<POType.TWClass> classId)
            throws AlraNoException;

    /**
     * Start a Process using the specified map to create input parameter values
     * for the process.
     *
     * @throws AlraNoException
     */
    ID<POType.BPDInstance> startProcess(VersioningContext context, Reference<POType.BPD> processReference, Map<String, Object> inputs, List<Document> documents, ClientInfo clientInfo)
            throws AlraNoException;

    /**
     * Loads the additional data associated with an external activity task.
     *
     * @param taskId the id of External Activity task
     * @throws AlraNoException
     * @return ExternalTaskData which indicates metadata as to where and how to
     * complete an external activity
     */
    ExternalTaskData loadExternalTaskData(ID<POType.Task> taskId) throws AlraNoException;

    /**
     * Claim an external task, making the specified user the person responsible
     * for completing it.
     *
     * @param taskId the id of the external task
     * @param userId the id of the user assigning to the task
     * @param clientInfo information about the client
     * @throws AlraNoException
     */
    void startTask(ID<POType.Task> taskId, ID<POType.User> userId, ClientInfo clientInfo) throws AlraNoException;

}
