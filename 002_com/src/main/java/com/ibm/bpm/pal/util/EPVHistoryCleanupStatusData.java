/*
 * Gathers, for one application acronym and project, a list of snapshot entries, each holding a
 * count of historical epv variables, and renders a batch of these objects as a numbered text
 * report. Callers create one object per application and add one entry per snapshot with
 * addSSEntry. They set each entry's count through the list that getSsEpvVarcounts returns, then
 * pass all the objects to getStatusAsString.
 */
package com.ibm.bpm.pal.util;

import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;

import java.util.ArrayList;

/**
 * This class is used to report status on the use of Historical epv data for an application acronym and project id.
 */
public class EPVHistoryCleanupStatusData {
    public final static String COPYRIGHT = "(C) Copyright IBM Corporation 2018.";
    private final static String CLASSNAME = EPVHistoryCleanupStatusData.class.getName();
    private String containerAcronym = null;
    private ID<POType.Project> projectId = null;
    /**
     * The getter returns this list itself, so callers set counts by changing entries in it;
     * entries keep insertion order, and the report numbers them in that order.
     */
    private ArrayList<SsEpvVarCount> ssEpvVarcounts = new ArrayList<SsEpvVarCount>();

    public ArrayList<SsEpvVarCount> getSsEpvVarcounts() {
        return ssEpvVarcounts;
    }

    /**
     * Inner non-static class, so each entry is created through an outer instance, as addSSEntry
     * does.
     */
    public class SsEpvVarCount {
        private String containerSnapShotAcronym = null;
        private Object snapShotId = null;
        /**
         * Stays 0 until setEpvvarcount is called, and an entry left at 0 adds nothing to its
         * application's total.
         */
        private int epvvarcount = 0;
        private Object branchId = null;

        public SsEpvVarCount(String containerSnapShotAcronym, Object snapShotId, Object branchId) {
            this.containerSnapShotAcronym = containerSnapShotAcronym;
            this.snapShotId = snapShotId;
            this.branchId = branchId;
        }

        public Object getSnapShotId() {
            return snapShotId;
        }

        public Object getBranchId() {
            return branchId;
        }

        public int getEpvvarcount() {
            return epvvarcount;
        }

        public void setEpvvarcount(int epvvarcount) {
            this.epvvarcount = epvvarcount;
        }

        @Override
        public String toString() {
            return "SsEpvVarCount [containerSnapShotAcronym=" + containerSnapShotAcronym + ", snapShotId=" + snapShotId + ", epvvarcount=" + epvvarcount + ", branchId=" + branchId + "]";
        }

        public String getContainerSnapShotAcronym() {
            return containerSnapShotAcronym;
        }

    }

    public EPVHistoryCleanupStatusData(String containerAcronym, ID<POType.Project> projectid) {
        this.containerAcronym = containerAcronym;
        this.projectId = projectid;
    }

    public void addSSEntry(String containerSnapShotAcronym, Object ssid, Object branchId) {
        SsEpvVarCount ssevc = new SsEpvVarCount(containerSnapShotAcronym, ssid, branchId);
        this.ssEpvVarcounts.add(ssevc);
    }

    @Override
    public String toString() {
        return "EPVHistoryCleanupStatusData [containerAcronym=" + containerAcronym + ", projectId=" + projectId + ", ssEpvVarcounts=" + ssEpvVarcounts + "]";
    }

    /**
     * Builds one line per application, numbered from 1, that lists each snapshot's count and
     * starts with the sum of those counts; an empty list gives an empty string.
     */
    public static String getStatusAsString(ArrayList<EPVHistoryCleanupStatusData> allehcsds) {
        StringBuffer sb = new StringBuffer();
        for (int ix = 0; ix < allehcsds.size(); ix++) {
            EPVHistoryCleanupStatusData curehcsd = allehcsds.get(ix);
            if (ix == 0) {
                sb.append("Status of historical epv data available for cleanup organized by application acronym and then by snapshots:\n\n");
            }
            ArrayList<EPVHistoryCleanupStatusData.SsEpvVarCount> curssEpvVarcounts = curehcsd.getSsEpvVarcounts();
            int total = 0;
            int jx = 0;
            EPVHistoryCleanupStatusData.SsEpvVarCount curssepvvar = null;
            // Keeps the position before this application's snapshot parts so that the heading,
            // which needs the finished total, can be inserted there after the loop.
            int len = sb.length();
            for (jx = 0; jx < curssEpvVarcounts.size(); jx++) {
                curssepvvar = curssEpvVarcounts.get(jx);
                int cursscount = curssepvvar.getEpvvarcount();
                sb.append("\t" + (ix + 1) + "." + (jx + 1) + " " + curssepvvar.getContainerSnapShotAcronym() + ": " + cursscount);
                total += cursscount;
            }
            // For example, one application A with snapshots S1 counting 3 and S2 counting 4 gives
            // the header, then "1. A(App Total -- 7): \t1.1 S1: 3\t1.2 S2: 4" and a newline; with
            // no snapshots the line is "1. A(App Total -- 0): ".
            sb.insert(len, (ix + 1) + ". " + curehcsd.getContainerAcronym() + "(App Total -- " + total + "): ");
            sb.append("\n");
        }
        return sb.toString();
    }

    public String getContainerAcronym() {
        return containerAcronym;
    }

}
