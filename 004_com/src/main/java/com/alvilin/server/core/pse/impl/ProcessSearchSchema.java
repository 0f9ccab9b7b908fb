/*
 * Describes a searchable SQL view over tasks, process instances and their related lookup tables,
 * built once in the constructor. Each logical property name is mapped to an SQL expression over
 * table aliases, each alias gets a join definition, and instance-document properties become
 * open-ended exists subqueries. Every physical table name passes through getQualifiedTableName,
 * which reads tableQualifier, so the qualifier must be assigned before any column, constraint or
 * table is added. The database type picks the lock hints (nolock for SQL Server, "with ur" for
 * DB2) and turns on case-insensitive collation for Oracle only. Two predicates split property
 * names into "businessData."-prefixed names and all others.
 */
package com.alvilin.server.core.pse.impl;

import com.alvilin.utility.db.DatabaseType;
import com.alvilin.utility.db.SqlColumn;
import com.alvilin.utility.db.SqlConstraint;
import com.alvilin.utility.db.SqlSchema;
import com.alvilin.utility.db.SqlTable;
import com.alvilin.utility.predicates.UnaryPredicate;

public class ProcessSearchSchema extends SqlSchema {
    private static final long serialVersionUID = 1L;
    
    /**
     * Matches property names with the case-sensitive prefix "businessData.": "businessData.amount"
     * gives true, "BusinessData.amount" gives false. The argument is cast to String, so a
     * non-String throws ClassCastException and a null throws NullPointerException.
     */
    private UnaryPredicate businessDataPropertyPredicate = new UnaryPredicate() {
        public boolean execute(Object arg) {
            return ((String)arg).startsWith("businessData.");
        }
    };
    
    /**
     * Exact negation of the business-data predicate, so every String name falls into exactly one
     * of the two groups: "taskSubject" gives true here, "businessData.amount" gives false. It
     * inherits the same cast and null failures.
     */
    private UnaryPredicate searchablePropertyPredicate = new UnaryPredicate() {
        public boolean execute(Object arg) {
            return ! businessDataPropertyPredicate.execute(arg);
        }
    };

    /**
     * Prefix placed before every table name in the generated SQL; null means names are used bare.
     */
    private String tableQualifier;
    
    /**
     * Set once in the constructor and passed to most varchar columns as their case-insensitivity
     * flag.
     */
    private boolean collationCaseInsensitive;
        
    /**
     * Delegates with a null qualifier, so every table name in the SQL stays unqualified.
     */
    public ProcessSearchSchema(DatabaseType databaseType) {
        this(databaseType, null);
    }

    public ProcessSearchSchema(DatabaseType databaseType, String tableQualifier) {
        super(databaseType);

        // Assigned before anything else because the getQualifiedTableName calls below read this
        // field while building every join and subquery string; moving it later would drop the
        // qualifier from all of them.
        this.tableQualifier = tableQualifier;
        
        boolean isMsSql = DatabaseType.MSSQL == databaseType;
        boolean isOracle = DatabaseType.ORACLE == databaseType;
        // Unlike the two comparisons above, this dereferences databaseType, so a null type throws
        // here.
        boolean isDb2 = databaseType.isDB2();
        
        // Must be set before the addColumn calls, which read it; only Oracle gets true, so on
        // every other type those columns are added with false.
        collationCaseInsensitive = isOracle;
        
        // Varchar columns take the property name, the SQL expression, the case-insensitivity flag
        // and the aliases the expression reads.
        addColumn(SqlColumn.varchar("instanceName", 
                                    "i.instance_name",
                                    collationCaseInsensitive,
                                    new String[] { "i" }));
        // Numeric and date columns take no collation flag.
        addColumn(SqlColumn.numeric("instanceId", 
                                    "i.bpd_instance_id",
                                    new String[] { "i" }));
        addColumn(SqlColumn.varchar("instanceStatus", 
                                    "istatus.name",
                                    collationCaseInsensitive,
                                    new String[] { "istatus" }));
        // Exposes the raw code from the instance row, while instanceStatus above reads the name
        // through the istatus join.
        addColumn(SqlColumn.numeric("instanceStatusRaw", 
                                    "i.execution_status",
                                    new String[] { "i" }));
        addColumn(SqlColumn.numeric("bpdReference", 
                                    "i.bpd_ref",
                                    new String[] { "i" }));
        // Identifier-like text columns such as this one pass false instead of the Oracle-dependent
        // flag.
        addColumn(SqlColumn.varchar("instanceSnapshotId", 
                                    "i.snapshot_id",
                                    false,
                                    new String[] { "i" }));
        addColumn(SqlColumn.varchar("instanceSnapshot", 
                                    "isnap.name",
                                    collationCaseInsensitive,
                                    new String[] { "isnap" }));
        // The expression reads only iprj, but iprj's own join condition reads isnap, so both
        // aliases are listed.
        addColumn(SqlColumn.varchar("instanceProcessApp", 
                                    "iprj.short_name",
                                    collationCaseInsensitive,
                                    new String[] { "isnap", "iprj" }));
        addColumn(SqlColumn.numeric("taskId",
                                    "t.task_id", 
                                    new String[] { "t" }));
        addColumn(SqlColumn.varchar("taskStatus",
                                    "tstatus.name",
                                    collationCaseInsensitive,
                                    new String[] { "tstatus" }));
        // Raw task status stored as text and compared with the flag fixed at false, while
        // taskStatus reads the display name through tstatus.
        addColumn(SqlColumn.varchar("taskStatusRaw",
                                    "t.status",
                                    false,
                                    new String[] { "t" }));
        addColumn(SqlColumn.date("taskDueDate", 
                                 "t.due_date", 
                                 new String[] { "t" }));
        addColumn(SqlColumn.varchar("taskPriority",
                                    "tpriority.name",
                                    collationCaseInsensitive,
                                    new String[] { "tpriority" }));
        // Reads the numeric ranking from the same tpriority join that supplies taskPriority.
        addColumn(SqlColumn.numeric("taskPriorityRanking",
                                    "tpriority.ranking", 
                                    new String[] { "tpriority" }));
        addColumn(SqlColumn.varchar("taskSubject", 
                                    "t.subject",
                                    collationCaseInsensitive,
                                    new String[] { "t" }));
        addColumn(SqlColumn.date("taskReceivedDate", 
                                 "t.rcvd_datetime", 
                                 new String[] { "t" }));
        addColumn(SqlColumn.date("taskClosedDate", 
                                 "t.close_datetime", 
                                 new String[] { "t" }));
        addColumn(SqlColumn.varchar("taskSnapshotId", 
                                    "t.snapshot_id",
                                    false,
                                    new String[] { "t" }));
        addColumn(SqlColumn.date("instanceDueDate", 
                                 "i.due_date", 
                                 new String[] { "i" }));
        addColumn(SqlColumn.date("instanceCreateDate", 
                                 "i.create_datetime", 
                                 new String[] { "i" }));
        addColumn(SqlColumn.date("instanceModifyDate", 
                                 "i.last_modified_datetime", 
                                 new String[] { "i" }));
        // Reads the guid from the process definition that the bpd join reaches through the
        // instance's cached version id.
        addColumn(SqlColumn.varchar("bpdSystemId", 
                                    "bpd.guid", 
                                    false,
                                    new String[] { "bpd" }));
        addColumn(SqlColumn.varchar("bpdName",  
                                    "bpd.name",
                                    collationCaseInsensitive,
                                    new String[] { "bpd" }));
        addColumn(SqlColumn.numeric("bpdId", 
                                    "bpd.bpd_id",
                                    new String[] { "bpd" }));
        addColumn(SqlColumn.varchar("assignedToUser", 
                                    "tuser.user_name",
                                    collationCaseInsensitive,
                                    new String[] { "tuser" }));
        // The id is read straight from the task row and needs only alias t, while assignedToUser
        // needs the tuser join.
        addColumn(SqlColumn.numeric("assignedToUserId",
                                    "t.user_id", 
                                    new String[] { "t" }));
        addColumn(SqlColumn.varchar("assignedToRole", 
                                    "trole.group_name",
                                    collationCaseInsensitive,
                                    new String[] { "trole" }));
        addColumn(SqlColumn.numeric("assignedToRoleId",
                                    "t.group_id", 
                                    new String[] { "t" }));
        // Uses the user name when the task has a user and falls back to the role name otherwise,
        // so it needs both joins: a task with no user and role name "Approvers" yields
        // "Approvers".
        addColumn(SqlColumn.varchar("assignedToParticipant", 
                                    "case when tuser.user_name is not null then tuser.user_name else trole.group_name end",
                                    collationCaseInsensitive,
                                    new String[] { "tuser", "trole" }));
        addColumn(SqlColumn.date("taskReadTime", 
                                 "t.read_datetime", 
                                 new String[] { "t" }));
        addColumn(SqlColumn.date("taskSentTime", 
                                 "t.sent_datetime", 
                                 new String[] { "t" }));
        // Reads the user named by t.rcvd_from through its own alias of the user table, separate
        // from tuser and tclosedUser.
        addColumn(SqlColumn.varchar("taskReceivedFrom", 
                                    "treceivedUser.user_name",
                                    collationCaseInsensitive,
                                    new String[] { "treceivedUser" }));
        addColumn(SqlColumn.varchar("taskClosedBy", 
                                    "tclosedUser.user_name",
                                    collationCaseInsensitive,
                                    new String[] { "tclosedUser" }));
        addColumn(SqlColumn.varchar("taskNarrative", 
                                    "tnarr.narrative",
                                    false,
                                    new String[] { "tnarr" }));
        // Reads the bpd_id from the cbb alias, a second join of lsw_bpd reached through the task's
        // cached cbb version id.
        addColumn(SqlColumn.numeric("taskCreatedByBpdId", 
                                    "cbb.bpd_id",
                                    new String[] { "cbb" }));
        addColumn(SqlColumn.varchar("taskCreatedByBpdFlowObjectId", 
                                    "t.created_by_bpd_flow_object_id", 
                                    false, 
                                    new String[] { "t" }));

        addColumn(SqlColumn.varchar("taskActivityName", 
                                    "t.activity_name",
                                    collationCaseInsensitive,
                                    new String[] { "t"}));
        addColumn(SqlColumn.numeric("taskAttachedInfoPathFormRef", 
                                    "t.attached_form_ref",
                                    new String[] { "t" }));
        addColumn(SqlColumn.numeric("taskAttachedExtActivityRef", 
                                    "t.attached_ext_activity_ref",
                                    new String[] { "t" }));

        addColumn(SqlColumn.varchar("instanceSharepointSiteURL", 
                                    "i.sharepoint_site_url", 
                                    false, 
                                    new String[] { "i" }));
        
        addColumn(SqlColumn.varchar("taskSharepointDiscussionURL", 
                                    "t.sharepoint_discussion_url", 
                                    false, 
                                    new String[] { "t" }));
        
        // taskServiceRef reads the task's start_process_ref directly, while the three columns
        // after it read the tproc join on the task's cached process version id.
        addColumn(SqlColumn.numeric("taskServiceRef", 
                                    "t.start_process_ref",
                                    new String[] { "t" }));
        addColumn(SqlColumn.numeric("taskServiceId", 
                                    "tproc.process_id",
                                    new String[] { "tproc" }));
        addColumn(SqlColumn.varchar("taskServiceName", 
                                    "tproc.name",
                                    collationCaseInsensitive, 
                                    new String[] { "tproc" }));
        addColumn(SqlColumn.varchar("taskServiceSystemId", 
                                    "tproc.guid",
                                    collationCaseInsensitive, 
                                    new String[] { "tproc" }));

        // Each constraint is split in two: the first part ends at the compared document column and
        // the second only closes the exists, leaving the comparison open between them, for example
        // "... and doc_name = ?)". All five correlate on i.bpd_instance_id, so they read alias i.
        addConstraint("documentName", 
                      new SqlConstraint("exists (select 1 from " + getQualifiedTableName("lsw_bpd_instance_documents") + " where bpd_instance_id = i.bpd_instance_id and doc_name", ")"));
        addConstraint("documentFilename", 
                      new SqlConstraint("exists (select 1 from " + getQualifiedTableName("lsw_bpd_instance_documents") + " where bpd_instance_id = i.bpd_instance_id and filename", ")"));
        addConstraint("documentVersion", 
                      new SqlConstraint("exists (select 1 from " + getQualifiedTableName("lsw_bpd_instance_documents") + " where bpd_instance_id = i.bpd_instance_id and version", ")"));
        // Author matching joins document rows to the user table on author_id, so the comparison is
        // made against u.user_name, not the raw id.
        addConstraint("documentAuthor", 
                      new SqlConstraint("exists (select 1 from " + getQualifiedTableName("lsw_bpd_instance_documents") + " d" +
                                        ", " + getQualifiedTableName("lsw_usr_xref") + " u" +
                                        " where d.bpd_instance_id = i.bpd_instance_id and d.author_id = u.user_id and u.user_name", ")"));
        addConstraint("documentDate", 
                      new SqlConstraint("exists (select 1 from " + getQualifiedTableName("lsw_bpd_instance_documents") + " where bpd_instance_id = i.bpd_instance_id and authored_dtg", ")"));

        // Both branches define the same aliases and keys (t, i, v, vt, vi, vp) and differ only in
        // the per-table hint, so any change to a join here has to be made in the other branch too.
        if (isMsSql) {
            // SQL Server reads without taking shared locks
            addTable(SqlTable.table("t", getQualifiedTableName("lsw_task") + " t with (nolock)"));
            // Left join from the task side, so tasks without a matching instance row remain in the
            // result with the i columns null.
            addTable(SqlTable.join("i", "left join " +
                                        getQualifiedTableName("lsw_bpd_instance") + " i with (nolock) " +
                                        "on t.bpd_instance_id = i.bpd_instance_id", 
                                   1,
                                   new String[] { "t" }));
            // A second root table for searches that start from instance variables.
            addTable(SqlTable.table("v", getQualifiedTableName("lsw_bpd_instance_variables") + " v with (nolock)"));
            // Registered under the key "vt", separate from the "t" entry above, so this inner join
            // from v can redefine alias t without replacing the task root; tasks with no matching
            // variable row are excluded by the inner join.
            addTable("vt",  SqlTable.join("t", 
                                          "inner join " +
                                          getQualifiedTableName("lsw_task")  + " t with (nolock) " +
                                          "on v.bpd_instance_id = t.bpd_instance_id", 
                                          1,
                                          new String[] { "v" }));
            // Key "vi" holds an inner-join version of alias i from v, next to the left-join
            // version registered under "i".
            addTable("vi",  SqlTable.join("i", 
                                          "inner join " +
                                          getQualifiedTableName("lsw_bpd_instance") + " i with (nolock) " +
                                          "on v.bpd_instance_id=i.bpd_instance_id", 
                                          2,
                                          new String[] { "v" }));
            // The join condition reads alias i, not v, so "i" is listed as what it depends on.
            addTable("vp",  SqlTable.join("vp", 
                                          "inner join " + getQualifiedTableName("lsw_bpd_instance_vars_pivot") + " vp with (nolock) " +
                                          "on vp.bpd_instance_id=i.bpd_instance_id", 
                                          13,
                                          new String[] { "i" }));
        }
        else {
            // Same definitions as the SQL Server branch but without table hints.
            addTable(SqlTable.table("t", getQualifiedTableName("lsw_task") + " t"));
            addTable(SqlTable.join("i", "left join " +
                                        getQualifiedTableName("lsw_bpd_instance") + " i " +
                                        "on t.bpd_instance_id = i.bpd_instance_id", 
                                   1,
                                   new String[] { "t" }));
            addTable(SqlTable.table("v", getQualifiedTableName("lsw_bpd_instance_variables") + " v"));
            // Under key "vt", separate from the "t" root above; inner join from v, so tasks
            // without a matching variable row are left out.
            addTable("vt",  SqlTable.join("t", 
                                          "inner join " +
                                          getQualifiedTableName("lsw_task")  + " t " +
                                          "on v.bpd_instance_id = t.bpd_instance_id", 
                                          1,
                                          new String[] { "v" }));
            // Under key "vi", beside the left-join alias i; inner join from the variables table.
            addTable("vi",  SqlTable.join("i", 
                                          "inner join " +
                                          getQualifiedTableName("lsw_bpd_instance") + " i " +
                                          "on v.bpd_instance_id = i.bpd_instance_id", 
                                          2,
                                          new String[] { "v" }));
            // As in the other branch, the condition reads alias i, so "i" is its listed
            // dependency.
            addTable("vp", SqlTable.join("vp", 
                                          "inner join " + getQualifiedTableName("lsw_bpd_instance_vars_pivot") + " vp " +
                                          "on vp.bpd_instance_id=i.bpd_instance_id", 
                                          13,
                                          new String[] { "i" }));
        }

        // The lookup tables are all left-joined, so a task or instance whose code has no row in a
        // lookup table keeps its row and the looked-up name is null.
        addTable(SqlTable.join("tstatus", 
                               "left join " + getQualifiedTableName("lsw_task_status_codes") + " tstatus " +
                               "on t.status = tstatus.status_value", 
                               3,
                               new String[] { "t" }));
        addTable(SqlTable.join("istatus", 
                               "left join " + getQualifiedTableName("lsw_bpd_status_codes") + " istatus " +
                               "on i.execution_status = istatus.status_id", 
                               4,
                               new String[] { "i" }));
        addTable(SqlTable.join("tpriority", 
                               "left join " + getQualifiedTableName("lsw_priority") + " tpriority " +
                               "on t.priority_id = tpriority.priority_id", 
                               5,
                               new String[] { "t" }));
        // Resolves the instance's definition through its cached version id; a missing definition
        // row leaves the bpd columns null.
        addTable(SqlTable.join("bpd", 
                               "left join " + getQualifiedTableName("lsw_bpd") + " bpd " +
                               "on i.cached_bpd_version_id = bpd.version_id",
                               6,
                               new String[] { "i" }));
        // lsw_usr_xref is joined three times under the aliases tuser, treceivedUser and
        // tclosedUser, each keyed on a different task column, so the three user names can be read
        // independently.
        addTable(SqlTable.join("tuser", 
                               "left join " + getQualifiedTableName("lsw_usr_xref") + " tuser " +
                               "on t.user_id = tuser.user_id", 
                               7,
                               new String[] { "t" }));
        addTable(SqlTable.join("trole", 
                               "left join " + getQualifiedTableName("lsw_usr_grp_xref") + " trole " +
                               "on t.group_id = trole.group_id", 
                               8,
                               new String[] { "t" }));
        addTable(SqlTable.join("treceivedUser", 
                               "left join " + getQualifiedTableName("lsw_usr_xref") + " treceivedUser " +
                               "on t.rcvd_from = treceivedUser.user_id", 
                               9,
                               new String[] { "t" }));
        addTable(SqlTable.join("tclosedUser", 
                               "left join " + getQualifiedTableName("lsw_usr_xref") + " tclosedUser " +
                               "on t.close_by = tclosedUser.user_id", 
                               10,
                               new String[] { "t" }));
        // Narrative rows are matched by task_id; a task without one gets a null taskNarrative.
        addTable(SqlTable.join("tnarr", 
                               "left join " + getQualifiedTableName("lsw_task_narr") + " tnarr " +
                               "on t.task_id = tnarr.task_id", 
                               11, 
                               new String[] { "t" }));
        addTable(SqlTable.join("tproc", 
                               "left join " + getQualifiedTableName("lsw_process") + " tproc " +
                               "on t.cached_process_version_id = tproc.version_id", 
                               12,
                               new String[] { "t" }));
        // Second join of lsw_bpd under its own alias, keyed on the task's cached cbb version
        // rather than the instance's version used by bpd.
        addTable(SqlTable.join("cbb", 
                               "left join " + getQualifiedTableName("lsw_bpd") + " cbb " +
                               "on t.cached_cbb_version_id = cbb.version_id",
                               13, 
                               new String[] { "t" }));
        addTable(SqlTable.join("isnap", 
                               "left join " + getQualifiedTableName("lsw_snapshot") + " isnap " +
                               "on i.snapshot_id = isnap.snapshot_id", 
                               14,
                               new String[] { "i" }));
        // Chained from isnap, not from i, so it depends on isnap and yields a project only when
        // the instance's snapshot row exists.
        addTable(SqlTable.join("iprj", 
                               "left join " + getQualifiedTableName("lsw_project") + " iprj " +
                               "on isnap.project_id = iprj.project_id", 
                               15,
                               new String[] { "isnap" }));

        // DB2 queries run with uncommitted read isolation
        if (isDb2) {
            // Only DB2 gets this hint here; every other database type leaves it unset in this
            // constructor.
            setHint("with ur");
        }
    }

    /**
     * Returns the qualifier given at construction, null when the one-argument constructor was
     * used.
     */
    public String getTableQualifier() {
        return tableQualifier;
    }
    
    /**
     * Applies this schema's own qualifier, so subqueries and joins built here use the same prefix.
     */
    public String getQualifiedTableName(String tableName) {
        return getQualifiedTableName(tableQualifier, tableName);
    }

    /**
     * Joins the qualifier and name with a dot, for example ("SCHEMA1", "lsw_task") gives
     * "SCHEMA1.lsw_task", and returns the bare name when the qualifier is null.
     */
    public static String getQualifiedTableName(String tableQualifier, String tableName) {
        if (tableQualifier == null) {
            return tableName;
        }
        else {
            return tableQualifier + "." + tableName;
        }
    }
    
    /**
     * Returns the same predicate instance on every call; callers pass it property names to pick
     * out the "businessData." ones.
     */
    public UnaryPredicate getBusinessDataPropertyPredicate() {
        return businessDataPropertyPredicate;
    }
    
    /**
     * Returns the same complementary predicate on every call, true for any String name not
     * starting with "businessData.".
     */
    public UnaryPredicate getSearchablePropertyPredicate() {
        return searchablePropertyPredicate;
    }    

    /**
     * True only when the schema was built for Oracle.
     */
    public boolean isCollationCaseInsensitive() {
        return collationCaseInsensitive;
    }    
    
}
