/*
 * Carries the query for one flow object's historical data. The constructor fixes the time range,
 * history type, BPD id and both object ids, and only the search constraints can change afterwards.
 */
package com.alvilin.analysis;

import com.alvilin.analysis.constraints.SearchConstraintData;
import com.alvilin.analysis.time.TimeRange;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;

import java.io.Serializable;
import java.util.Collection;

/**
 * Selects the historical data of one flow object of a BPD to retrieve: the instances' state and
 * time range, and the search constraints they must meet.
 */
public class HistoricalRetrievalParameters implements Serializable {
    private static final long serialVersionUID = 1L;

    private final TimeRange timeRange;
    private final HistoricalDataType historyType;
    private final ID<POType.BPD> bpdId;
    private final String bpdObjectId;
    private final String flowObjectId;
    /**
     * Not initialized, so it stays null until setSearchConstraints is called, unlike the empty
     * list AnalysisParameters starts with.
     */
    private Collection<SearchConstraintData> searchConstraints;

    public HistoricalRetrievalParameters(TimeRange timeRange, HistoricalDataType historyType, ID<POType.BPD> bpdId,
            String bpdObjectId, String flowObjectId) {
        this.timeRange = timeRange;
        this.historyType = historyType;
        this.bpdId = bpdId;
        this.bpdObjectId = bpdObjectId;
        this.flowObjectId = flowObjectId;
    }

    public TimeRange getTimeRange() {
        return timeRange;
    }

    public HistoricalDataType getHistoryType() {
        return historyType;
    }

    public ID<POType.BPD> getBpdId() {
        return bpdId;
    }

    /** The BPMN object id of the BPD. */
    public String getBpdObjectId() {
        return bpdObjectId;
    }

    public String getFlowObjectId() {
        return flowObjectId;
    }

    public Collection<SearchConstraintData> getSearchConstraints() {
        return searchConstraints;
    }

    public void setSearchConstraints(Collection<SearchConstraintData> searchConstraints) {
        // Keeps the caller's collection itself, so later changes to that collection show through
        // getSearchConstraints.
        this.searchConstraints = searchConstraints;
    }
}
