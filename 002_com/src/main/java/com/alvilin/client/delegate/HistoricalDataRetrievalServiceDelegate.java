package com.alvilin.client.delegate;

import com.gartaro.langutil.collections.Pair;
import com.alvilin.analysis.DataChangeRetrievalParameters;
import com.alvilin.analysis.PerformanceDataRetrievalParameters;
import com.alvilin.analysis.data.DataChangeRecord;
import com.alvilin.analysis.data.LinkHistory;
import com.alvilin.analysis.data.PerformanceDataRecord;
import com.alvilin.analysis.data.StepProgressRecord;
import com.alvilin.client.delegate.common.AbstractDelegate;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * Client-side view of the historical data retrieval service. The annotation ties it to a JNDI
 * constant and to the remote interface its calls are resolved against.
 */
@DelegateBean(
        jndiConstant = "EJB_PROC_DATA_RETRIEVAL",
        remoteInterfaceName = "com.alvilin.server.ejb.analysis.HistoricalDataRetrievalService")
public interface HistoricalDataRetrievalServiceDelegate extends AbstractDelegate {
    /**
     * Interface fields are implicitly public static final. The static and final modifiers here
     * only repeat that.
     */
    static final String COPYRIGHT = "Copyright Acme Software 2013";

    /**
     * Retrieves the data change histories for each BPDInstance specified by
     * the given parameters.
     *
     * @param bpdInRetParams  defines the BPD instance IDs that we need data change history for
     * @return a Map keyed on BPDInstance ID of {@link com.alvilin.analysis.data.DataChangeRecord} DTO's.
     */
    public Map<String, List<DataChangeRecord>> getDataChangeHistory(DataChangeRetrievalParameters bpdInRetParams)
            throws AlraNoException;

    /**
     * Retrieves the step progress data for each BPDInstance specified by the
     * given parameters.
     *
     * @param bpdInRetParams  defines the BPD instance IDs that we need step change progress detail for
     * @return a Map of IDs to step progress records
     * @throws AlraNoException if anything goes wrong
     */
    public Map<BigDecimal, StepProgressRecord> getStepProgressHistory(DataChangeRetrievalParameters bpdInRetParams)
            throws AlraNoException;

    /**
     * Retrieves the DTO that defines the results table for the given data search
     * criteria.
     *
     * @param params any search criteria for which instances we want to see, including the variables
     *               to search for and any specific values they might have.
     * @return the resulting data search records as a PerformanceDataRecord
     * @throws AlraNoException thrown for any exception thrown on the server side
     */
    public PerformanceDataRecord executePerformanceDataSearch(PerformanceDataRetrievalParameters params)
            throws AlraNoException;

    /**
     * Returns the Server Managed Upgrade snapshot ID that is expected to hold the groups.
     *
     * @return snapshot ID of the server managed process app snapshot that will hold the groups.
     * @throws AlraNoException if anything goes wrong on the server side
     */
    public String getUpgradeSnapshotId() throws AlraNoException;

    /**
     * Retrieves the counts for the different types of links that are sent/received from the specified instance.
     *
     * @param linkTypeNameFilter - optional name of the link type used to filter the counts.
     * @param linkTypeTypeFilter - optional component type of the link type used to filter the counts.
     * @param instanceId         - the instance id for which the link counts are requested.
     * @return a Map of the link types to the corresponding count
     * @throws AlraNoException - if anything goes wrong
     */
    public Map<String, Integer> getLinkCounts(final String linkTypeNameFilter, final String linkTypeTypeFilter, ID<POType.BPDInstance> instanceId) throws AlraNoException;

    /**
     * Returns the link history for instances sent from the given instance.
     *
     * @param instanceId - the instance id for which the links to BPDs are returned.
     * @return a list of LinkHistory objects with the requested link history information
     * @throws AlraNoException - if anything goes wrong
     */
    public List<LinkHistory> getLinkHistory(ID<POType.BPDInstance> instanceId) throws AlraNoException;

    /**
     * Each participant ID maps to a pair: the versioning context and the reference to resolve
     * within it. The extractId is passed through as-is.
     */
    public ParticipantUserMap getParticipantUserMap(Map<ID<POType.Participant>,Pair<VersioningContext,Reference<POType.Participant>>> participants, String extractId) throws AlraNoException;

    public GroupInfo getGroupInfo(String groupName) throws AlraNoException;

    public Map<Long,String> getUserIdMapping() throws AlraNoException;

    /**
     * Serializable so it can be returned from the remote call. For that to work, the collections
     * passed in must also be serializable at runtime.
     */
    public static class GroupInfo implements Serializable {

        private final String name;
        private final Collection<ID<POType.Participant>> participants;
        private final Collection<String> userNames;

        /**
         * The collections are stored by reference, not copied. Later changes the caller makes to
         * them show through the getters.
         */
        public GroupInfo(String name, Collection<ID<POType.Participant>> participants, Collection<String> userNames) {
            this.name = name;
            this.participants = participants;
            this.userNames = userNames;
        }

        public String getName() {
            return name;
        }

        /**
         * This returns the same collection passed to the constructor, so callers can modify it in
         * place.
         */
        public Collection<ID<POType.Participant>> getParticipants() {
            return participants;
        }

        public Collection<String> getUserNames() {
            return userNames;
        }
    }


    /**
     * Result of getParticipantUserMap. It pairs a table of user ID to user name with
     * per-participant details. ParticipantInfo.getUserIds holds long IDs that can be looked up in
     * the first map.
     */
    public static class ParticipantUserMap implements Serializable {

        private final Map<Long, String> userIdToUsername;

        private final Map<ID<POType.Participant>,ParticipantInfo> participantIdToParticipantInfo;

        /**
         * Both maps are kept by reference, and neither is checked for null. Whatever the caller
         * passes is what the getters return.
         */
        public ParticipantUserMap(
                Map<Long, String> userIdToUsername,
                Map<ID<POType.Participant>, ParticipantInfo> participantIdToParticipantInfo
        ) {
            this.userIdToUsername = userIdToUsername;
            this.participantIdToParticipantInfo = participantIdToParticipantInfo;
        }

        /**
         * This returns the stored map itself, not a copy or a read-only view.
         */
        public Map<Long,String> getUserIdToUsername()
        {
            return this.userIdToUsername;
        }

        public Map<ID<POType.Participant>, ParticipantInfo> getParticipantIdToParticipantInfo()
        {
            return this.participantIdToParticipantInfo;
        }
    }

    /**
     * Serializable so it can travel back from the remote call. The array holds the user IDs that
     * belong to this participant.
     */
    public static class ParticipantInfo implements Serializable {

        private final String name;
        private final String definition;
        private final long[] userIds;

        /**
         * The userIds array is stored without copying. Changing the caller's array afterwards
         * changes this object too.
         */
        public ParticipantInfo(String name, String definition, long[] userIds) {
            this.name = name;
            this.definition = definition;
            this.userIds = userIds;
        }

        public String getName() {
            return name;
        }

        public String getDefinition() {
            return definition;
        }

        /**
         * This returns the internal array, so writes to it change this instance's state.
         */
        public long[] getUserIds() {
            return userIds;
        }
    }
}
