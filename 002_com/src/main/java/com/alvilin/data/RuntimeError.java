/*
 * Holds the details of one runtime failure as a serializable record: where it happened (BPD or
 * process reference, instance, task, snapshot, branch), when, the message, and the Java, script
 * and process traces. The process trace is a list of TwTraceLine entries. getTwTraceString
 * flattens it to newline-separated text, and setTwTraceString rebuilds it; each line uses a
 * tab-separated form. Setting a BPD or process reference fills in a missing source GUID and name
 * by loading that item in a versioning context built from snapshotId and tip, so set those two
 * first. Setting an error code or error data switches the fault style.
 */
package com.alvilin.data;

import com.alvilin.bpd.model.impl.BPDBusinessProcessDiagramFactory;
import com.alvilin.bpd.model.impl.BPDBusinessProcessDiagramImpl;
import com.alvilin.client.persistence.TWProcess;
import com.alvilin.client.persistence.TWProcessFactory;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;

import java.io.PrintWriter;
import java.io.Serializable;
import java.io.StringWriter;
import java.text.DateFormat;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.StringTokenizer;

/***
 * Holds runtime error data
 */
public class RuntimeError implements Serializable
{
    private static final long serialVersionUID = 2058980223005866645L;

    private long errorId; // error ID
    /**
     * Passed with snapshotId to VersioningContext.forRuntime when the source item is looked up.
     */
    private boolean tip;
    /**
     * Within this class it is read only by its getter and toString; source lookups use snapshotId,
     * not this field.
     */
    private ID<POType.Snapshot> rootSnapshotId;
    private ID<POType.Snapshot> snapshotId; // error snapshot ID
    private ID<POType.Branch> branchId;
    private Reference<POType.BPD> bpdRef;
    private ID<POType.BPDInstance> instanceId; // BPD instance ID
    private Reference<POType.TWProcess> processRef;
    private ID<POType.Task> taskId; // current task ID
    private String errorMessage; // error message
    private Date timestamp;
    /**
     * sourceGuid and sourceName are filled from the loaded BPD or process by setBpdRef or
     * setProcessRef only while still null, so a value set earlier is kept.
     */
    private String sourceGuid;
    private String sourceName;
    private String sourceItem;
    private String SourceSubItem;
    private String javaTrace;
    private String jsTrace;
    /**
     * Null until setTwTrace or setTwTraceString runs; getTwTraceString, appendTwTrace and
     * humanReadableTrace read it with no null check, so one of those setters must come first.
     */
    private List<TwTraceLine> twTrace;
    private String errorCode;
    private String errorData;

    /**
     * Starts as LEGACY and changes only through setFaultStyle, which setErrorCode and setErrorData
     * both call.
     */
    private Integer faultStyle = LEGACY;

    // -----------------------------------------------------
    // Fault Style
    // ------
    // Setting an error code or error data switches to KINGFISH.
    // -----------------------------------------------------
    public static final Integer LEGACY = new Integer(0);
    /**
     * Both constants are made with new Integer, so each is a separate object from the cached
     * Integer values; compare them with equals.
     */
    public static final Integer KINGFISH = new Integer(1);

    public long getErrorId()
    {
        return errorId;
    }

    public void setErrorId(long errorId)
    {
        this.errorId = errorId;
    }

    public String getErrorMessage()
    {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage)
    {
        this.errorMessage = errorMessage;
    }

    public Date getTimestamp()
    {
        return timestamp;
    }

    public void setTimestamp(Date timestamp)
    {
        this.timestamp = timestamp;
    }

    public ID<POType.BPDInstance> getInstanceId()
    {
        return instanceId;
    }

    public void setInstanceId(ID<POType.BPDInstance> instanceId)
    {
        this.instanceId = instanceId;
    }

    public ID<POType.Task> getTaskId()
    {
        return taskId;
    }

    public void setTaskId(ID<POType.Task> taskId)
    {
        this.taskId = taskId;
    }

    public String getSourceGuid()
    {
        return sourceGuid;
    }

    public void setSourceGuid(String sourceGuid)
    {
        this.sourceGuid = sourceGuid;
    }

    public String getSourceName()
    {
        return sourceName;
    }

    public void setSourceName(String sourceName)
    {
        this.sourceName = sourceName;
    }

    public String getSourceItem()
    {
        return sourceItem;
    }

    public void setSourceItem(String sourceItem)
    {
        this.sourceItem = sourceItem;
    }

    public String getSourceSubItem()
    {
        return SourceSubItem;
    }

    public void setSourceSubItem(String sourceSubItem)
    {
        SourceSubItem = sourceSubItem;
    }

    public String getJavaTrace()
    {
        return javaTrace;
    }

    public void setJavaTrace(String javaTrace)
    {
        this.javaTrace = javaTrace;
    }

    public String getJsTrace()
    {
        return jsTrace;
    }

    public void setJsTrace(String jsTrace)
    {
        this.jsTrace = jsTrace;
    }

    public List<TwTraceLine> getTwTrace()
    {
        return twTrace;
    }
    
    public void setTwTrace(List<TwTraceLine> twTrace) {
        this.twTrace = twTrace;
    }

    /**
     * Dispatches on the reference's type. A BPD reference goes to setBpdRef, a process reference
     * goes to setProcessRef, and any other type raises IllegalArgumentException before any field
     * changes. POType.cast narrows the raw Reference so the typed setter gets the matching generic
     * type.
     */
    public void setSourceRef(Reference ref) throws AlraNoException
    {
        if (POType.BPD.equals(ref.getType()))
            setBpdRef(POType.BPD.cast(ref));
        else if (POType.TWProcess.equals(ref.getType()))
            setProcessRef(POType.TWProcess.cast(ref));
        else
            throw new IllegalArgumentException("Unsupported source type: " + ref);
    }

    public void setBpdRef(Reference<POType.BPD> ref) throws AlraNoException
    {
        this.bpdRef = ref;
        // The lookup runs only when the GUID or the name is still missing; if both were set
        // earlier, the reference is just stored. If the load fails, AlraNoException is thrown
        // after bpdRef has already been assigned.
        if (this.sourceGuid == null || this.sourceName == null)
        {
            BPDBusinessProcessDiagramImpl bpd = BPDBusinessProcessDiagramFactory.getInstance().findByPrimaryKey(
                getRootVersioningContext(), ref);
            // Each field is filled on its own, so a name the caller supplied survives while a
            // missing GUID is still taken from the diagram.
            if (this.sourceGuid == null)
                this.sourceGuid = bpd.getGuid();
            if (this.sourceName == null)
                this.sourceName = bpd.getName();
        }
    }

    public Reference<POType.BPD> getBpdRef()
    {
        return bpdRef;
    }

    public void setProcessRef(Reference<POType.TWProcess> ref) throws AlraNoException
    {
        // Follows the same rule as setBpdRef: it loads the process only when the GUID or name is
        // null and keeps any value already there.
        this.processRef = ref;
        if (this.sourceGuid == null || this.sourceName == null)
        {
            TWProcess process = TWProcessFactory.getInstance().findByPrimaryKey(getRootVersioningContext(), ref);
            if (this.sourceGuid == null)
                this.sourceGuid = process.getGuid();
            if (this.sourceName == null)
                this.sourceName = process.getName();
        }
    }

    public Reference<POType.TWProcess> getProcessRef()
    {
        return processRef;
    }

    private VersioningContext getRootVersioningContext()
    {
        // Built anew on each call, so the snapshotId and tip values at the moment setBpdRef or
        // setProcessRef runs decide which version is loaded.
        return VersioningContext.forRuntime(getSnapshotId(), isTip());
    }

    public boolean isTip()
    {
        return tip;
    }

    public void setTip(boolean tip)
    {
        this.tip = tip;
    }

    public ID<POType.Snapshot> getSnapshotId()
    {
        return snapshotId;
    }

    public void setSnapshotId(ID<POType.Snapshot> snapshotId)
    {
        this.snapshotId = snapshotId;
    }

    public ID<POType.Branch> getBranchId()
    {
        return branchId;
    }

    public void setBranchId(ID<POType.Branch> branchId)
    {
        this.branchId = branchId;
    }
    
    public ID<POType.Snapshot> getRootSnapshotId()
    {
        return rootSnapshotId;
    }
    
    public void setRootSnapshotId(ID<POType.Snapshot> rootSnapshotId)
    {
        this.rootSnapshotId = rootSnapshotId;
    }

    public void setTwTraceString(final String twTrace)
    {
        // Splits on newlines. StringTokenizer drops empty tokens, so two trace lines with a blank
        // line between them give two entries. The old list is replaced, not added to. Each token
        // must hold the tab-separated fields the TwTraceLine parser expects.
        StringTokenizer t = new StringTokenizer(twTrace, "\n");
        this.twTrace = new LinkedList<TwTraceLine>();
        while (t.hasMoreTokens())
        {
            this.twTrace.add(new TwTraceLine(t.nextToken()));
        }
    }

    public String getTwTraceString()
    {
        StringBuilder res = new StringBuilder();
        // Joins entries with "\n" and adds no trailing newline: two entries A and B give "A\nB",
        // and an empty list gives "". The result can be passed back to setTwTraceString.
        for (int i = 0; i < twTrace.size(); i++)
        {
            res.append(twTrace.get(i).toString());
            res.append(i == twTrace.size() - 1 ? "" : "\n");
        }

        return res.toString();
    }

    public void setJavaTrace(final Throwable e)
    {
        StringWriter writer = new StringWriter();
        // printStackTrace writes the whole trace, with any cause chain, into the in-memory writer;
        // the result replaces the stored Java trace string.
        e.printStackTrace(new PrintWriter(writer));
        this.javaTrace = writer.toString();
    }

    public void appendTwTrace(List<TwTraceLine> twTrace) {
        // Adds the given lines after the existing ones, in order; the list must already exist.
        this.twTrace.addAll(twTrace);
    }

    public String humanReadableTrace()
    {
        StringBuilder sb = new StringBuilder();
        // Each entry's readable form is followed by CRLF, the last one included, unlike the "\n"
        // joining in getTwTraceString.
        for (TwTraceLine line : twTrace)
            sb.append(line.humanReadableTrace()).append("\r\n");
        return sb.toString();
    }

    public void setErrorCode(String errorCode)
    {
        this.errorCode = errorCode;
        // The style switches even when errorCode is null, so any call marks the record as
        // KINGFISH.
        setFaultStyle(RuntimeError.KINGFISH);
    }

    public String getErrorCode()
    {
        return errorCode;
    }

    public void setErrorData(String errorData)
    {
        this.errorData = errorData;
        setFaultStyle(RuntimeError.KINGFISH);
    }

    public String getErrorData()
    {
        return errorData;
    }
    
    public void setFaultStyle(Integer faultStyle){
    	this.faultStyle = faultStyle;
    }
    
    public Integer getFaultStyle(){
    	return faultStyle;
    }

    @Override
    public String toString()
    {
        // Shows the BPD labels when a BPD reference is set and the process labels otherwise. A
        // record with neither reference therefore prints the process labels with null values. The
        // timestamp line is left out when no timestamp is set and uses the default locale's
        // date-time format. The other fields print "null" when unset.
        StringBuilder s = new StringBuilder();
        DateFormat df = DateFormat.getDateTimeInstance();
        if (getBpdRef() != null)
        {
            s.append("BPD ID:\t\t\t").append(getBpdRef());
            s.append("\nBPD GUID:\t\t").append(getSourceGuid());
        }
        else
        {
            s.append("Process ID:\t\t\t").append(getProcessRef());
            s.append("\nProcess GUID:\t\t").append(getSourceGuid());
        }
        if (getTimestamp() != null)
            s.append("\nError timestamp:\t").append(df.format(getTimestamp()));
        s.append("\nInstance ID:\t\t").append(getInstanceId());
        s.append("\nTask ID:\t\t\t").append(getTaskId());
        s.append("\nRoot snapshot ID:\t").append(getRootSnapshotId());
        s.append("\nSnapshot ID:\t").append(getSnapshotId());
        s.append("\nBranch ID:\t").append(getBranchId());
        s.append("\nError data ID:\t").append(getErrorData());
        s.append("\nError code:\t").append(getErrorCode());
        s.append("\nFault style:\t").append(getFaultStyle());
        return s.toString();
    }
    /**
     * One step of the process trace: a versioning context, an item ID, a name and an optional
     * activity. toString gives the tab-separated text that the String constructor parses back.
     */
    public static class TwTraceLine implements Serializable
    {
        private static final long serialVersionUID = 7215265467101428656L;

        private VersioningContext versioningContext;
        private ID id;
        private String name;
        private String activity;

        public TwTraceLine(final VersioningContext versioningContext, final ID id, final String name,
            final String activity)
        {
            this.versioningContext = versioningContext;
            this.id = id;
            this.name = name;
            this.activity = activity;
        }

        public TwTraceLine(final VersioningContext versioningContext, final ID id, final String name)
        {
            this(versioningContext, id, name, null);
        }

        /**
         * @param s String representation of trace line
         */
        public TwTraceLine(String s)
        {
            // Expects at least three tab-separated tokens (context, ID, name) and an optional
            // fourth for the activity; with fewer, nextToken throws NoSuchElementException. Empty
            // tokens are skipped, so the trailing tab that toString writes for a null activity
            // parses back as no activity.
            StringTokenizer t = new StringTokenizer(s, "\t");
            this.versioningContext = VersioningContext.fromExternalString(t.nextToken());
            this.id = ID.fromExternalString(t.nextToken());
            this.name = t.nextToken();
            if (t.hasMoreTokens())
                this.activity = t.nextToken();
        }

        /**
         * Leaves every field null, to be filled through the setters.
         */
        public TwTraceLine()
        {
        }

        /**
         * @return the versioningContext
         */
        public VersioningContext getVersioningContext()
        {
            return versioningContext;
        }

        /**
         * @param versioningContext the versioningContext to set
         */
        public void setVersioningContext(VersioningContext versioningContext)
        {
            this.versioningContext = versioningContext;
        }

        /**
         * @return the id
         */
        public ID getId()
        {
            return id;
        }

        /**
         * @param id the id to set
         */
        public void setId(ID id)
        {
            this.id = id;
        }

        /**
         * @return the name
         */
        public String getName()
        {
            return name;
        }

        /**
         * @param name the name to set
         */
        public void setName(String name)
        {
            this.name = name;
        }

        /**
         * @return the activity
         */
        public String getActivity()
        {
            return activity;
        }

        /**
         * @param activity the activity to set
         */
        public void setActivity(String activity)
        {
            this.activity = activity;
        }

        @Override
        public String toString()
        {
            StringBuilder b = new StringBuilder();
            // Always writes four tab-separated fields, with an empty fourth one when the activity
            // is null; a line named Init with no activity ends in "Init\t".
            b.append(VersioningContext.toExternalString(versioningContext)).append("\t");
            b.append(ID.toExternalString(id)).append("\t");
            b.append(name).append("\t");
            b.append(activity != null ? activity : "");
            return b.toString();
        }

        public String humanReadableTrace()
        {
            StringBuilder b = new StringBuilder();
            // Builds name(activity)@context/id followed by a tab, using each object's toString
            // value. The parentheses are dropped when the activity is null, giving
            // name@context/id.
            b.append(name);
            if (activity != null)
                b.append("(").append(activity).append(")");
            b.append("@");
            b.append(versioningContext).append("");
            b.append("/");
            b.append(id).append("\t");
            return b.toString();
        }
    }
}
