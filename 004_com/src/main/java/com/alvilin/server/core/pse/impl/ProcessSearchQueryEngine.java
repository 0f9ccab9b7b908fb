/*
 * Turns API search queries into SQL query objects for process instances and tasks, together with
 * an optional count query and a list of search permissions. prepareQuery collects result columns
 * and constraints, adds a visibility filter for the current user, and hands both to getSearchQuery
 * and getCountQuery. Those build either one statement in buildQuery or, when a single top-level OR
 * can be split, several branches joined by UNION ALL. Constraints are rendered recursively into
 * the where clause by appendSearchConstraint and its helpers. Business data comes either from a
 * pivot table joined as "vp" or from a grouped left-join subquery plus EXISTS clauses over the
 * variables table, depending on config flags read in the constructor.
 */
package com.alvilin.server.core.pse.impl;

import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.core.StringUtilities;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.UserPreference;
import com.alvilin.data.query.Constraint;
import com.alvilin.data.query.Expression;
import com.alvilin.data.query.SortSpecifier;
import com.alvilin.data.query.constraints.AndConstraint;
import com.alvilin.data.query.constraints.CompoundConstraint;
import com.alvilin.data.query.constraints.InListConstraint;
import com.alvilin.data.query.constraints.InSubqueryConstraint;
import com.alvilin.data.query.constraints.NotConstraint;
import com.alvilin.data.query.constraints.NullConstraint;
import com.alvilin.data.query.constraints.OrConstraint;
import com.alvilin.data.query.constraints.SimpleConstraint;
import com.alvilin.data.query.expressions.ConstantExpression;
import com.alvilin.data.query.expressions.PropertyValueExpression;
import com.alvilin.logger.WLELoggerConstants;
import com.alvilin.psapi.data.BusinessDataType;
import com.alvilin.psapi.data.Query;
import com.alvilin.psapi.data.SearchConstants;
import com.alvilin.server.core.pse.ProcessSearchEngineContext;
import com.alvilin.server.core.pse.ProcessSearchPermission;
import com.alvilin.server.core.pse.impl.query.BusinessDataConstraintVariableNameExpression;
import com.alvilin.server.core.pse.impl.query.BusinessDataExpression;
import com.alvilin.server.core.pse.impl.query.BusinessDataOrderExpression;
import com.alvilin.server.core.pse.impl.query.BusinessDataValueExpression;
import com.alvilin.server.core.pse.impl.query.BusinessDataVariableNameExpression;
import com.alvilin.utility.collections.ConditionalIterator;
import com.alvilin.utility.db.DatabaseType;
import com.alvilin.utility.db.QueryHelper;
import com.alvilin.utility.db.SqlColumn;
import com.alvilin.utility.db.SqlConstraint;
import com.alvilin.utility.db.SqlQuery;
import com.alvilin.utility.db.SqlTable;

import java.lang.reflect.Array;
import java.math.BigDecimal;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.springframework.jdbc.core.simple.SimpleJdbcTemplate;

/**
 * The {@code ProcessSearchQueryEngine} class is responsible for converting
 * {@link Query} objects into {@link SqlQuery} objects.
 *
 * @exclude
 */
public class ProcessSearchQueryEngine implements SearchConstants {

    /**
     * The logger is bound to a resource bundle, so messages passed as keys, such as the
     * unrecognized-constraint warning, are looked up there before output.
     */
    private static final Logger logger = Logger.getLogger(WLELoggerConstants.WLE_LOGGER, "WLEPIIMessages");
    private static final String CLASS_NAME = ProcessSearchQueryEngine.class.getName();

    /**
     * prepareQuery uses this list to replace the pseudo-value "New_or_Received" on a taskStatus
     * constraint with an IN list of these two statuses.
     */
    private static final List<String> NEW_OR_RECEIVED_VALUE_LIST = Arrays.asList(new String[] {"New", "Received"});

    private ProcessSearchSchema schema;
    /**
     * These are appended after the caller's sort columns, all ascending, to order rows that the
     * caller's keys leave equal. appendSortSpecifiers shares one set of seen expressions across
     * both lists, so a tiebreaker the caller already sorts by is skipped rather than repeated.
     */
    private List<SortSpecifier> rowOrderTiebreakers = Arrays.asList(
            new SortSpecifier(new PropertyValueExpression("instanceId"), true),
            new SortSpecifier(new PropertyValueExpression("taskDueDate"), true),
            new SortSpecifier(new PropertyValueExpression("taskPriorityRanking"), true),
            new SortSpecifier(new PropertyValueExpression("taskId"), true));
    /**
     * These operators render as SQL "like" with a wildcard pattern when the value is a String. For
     * non-String values appendConstraintExpression switches them to equality.
     */
    private Set<SimpleConstraint.Operator> likeOperators = new HashSet<SimpleConstraint.Operator>(
            Arrays.asList(
                    SimpleConstraint.Operator.CONTAINS,
                    SimpleConstraint.Operator.STARTS_WITH,
                    SimpleConstraint.Operator.ENDS_WITH));

    // start support for business data search
    private static final String BD_STRING_VALUE_COLUMN = "STRING_VALUE";
    private static final String BD_BOOLEAN_VALUE_COLUMN = "BOOLEAN_VALUE";
    private static final String BD_INT_VALUE_COLUMN = "INT_VALUE";
    private static final String BD_DEC_VALUE_COLUMN = "DEC_VALUE";
    private static final String BD_DATE_VALUE_COLUMN = "DATE_VALUE";
    /**
     * Time shares the DATE_VALUE column with Date, so a Time variable and a Date variable read the
     * same stored column.
     */
    private static final String BD_TIME_VALUE_COLUMN = "DATE_VALUE";
    /**
     * These are the distinct value columns, in the order the untyped-variable expressions visit
     * them. Time is not listed because its column name is the same as the date column.
     */
    private static final String[] BD_ALL_VALUE_COLUMNS = {
            BD_STRING_VALUE_COLUMN,
            BD_BOOLEAN_VALUE_COLUMN,
            BD_INT_VALUE_COLUMN,
            BD_DEC_VALUE_COLUMN,
            BD_DATE_VALUE_COLUMN
    };
    // end support for business data search

    private ThreadLocal<MessageFormat> caseConvertTemplate = new ThreadLocal<MessageFormat>() {
        // MessageFormat is not thread-safe, so each thread parses its own copy. initialValue runs
        // on the first get() in a thread, which is after the constructor has assigned config, and
        // reads the configured pattern at that moment.
        @Override
        protected MessageFormat initialValue() { return StringUtilities.buildQueryMessageFormat(config.getCaseConvertExpression()); }
    };

    // subqueries used in automatic filtering
    private ThreadLocal<MessageFormat> tasksAssignedToGroupsByUserTemplate = new ThreadLocal<MessageFormat>() {
        // Each template below is formatted with a one-element argument array holding queryHelper's
        // numeric literal for the user id. The resulting text is used verbatim as the subquery of
        // an InSubqueryConstraint.
        @Override
        protected MessageFormat initialValue() { return StringUtilities.buildQueryMessageFormat(config.getTasksAssignedToGroupsByUser()); }
    };
    private ThreadLocal<MessageFormat> tasksAssignedToGroupsByGroupTemplate = new ThreadLocal<MessageFormat>() {
        @Override
        protected MessageFormat initialValue() { return StringUtilities.buildQueryMessageFormat(config.getTasksAssignedToGroupsByGroup()); }
    };
    private ThreadLocal<MessageFormat> tasksByGroupTemplate = new ThreadLocal<MessageFormat>() {
        @Override
        protected MessageFormat initialValue() { return StringUtilities.buildQueryMessageFormat(config.getTasksByGroupFilter()); }
    };
    private ThreadLocal<MessageFormat> tasksByChildGroupTemplate = new ThreadLocal<MessageFormat>() {
        @Override
        protected MessageFormat initialValue() { return StringUtilities.buildQueryMessageFormat(config.getTasksByChildGroupFilter()); }
    };
    private ThreadLocal<MessageFormat> groupsByUserTemplate = new ThreadLocal<MessageFormat>() {
        // The group, child-group and group-user templates are used only by the DB2 branch of the
        // security filter, where rows are matched on role and user ids. The task-by-group
        // templates serve other databases.
        @Override
        protected MessageFormat initialValue() { return StringUtilities.buildQueryMessageFormat(config.getGroupsByUserFilter()); }
    };
    private ThreadLocal<MessageFormat> childGroupsByUserTemplate = new ThreadLocal<MessageFormat>() {
        @Override
        protected MessageFormat initialValue() { return StringUtilities.buildQueryMessageFormat(config.getChildGroupsByUserFilter()); }
    };
    private ThreadLocal<MessageFormat> groupUsersByUserTemplate = new ThreadLocal<MessageFormat>() {
        @Override
        protected MessageFormat initialValue() { return StringUtilities.buildQueryMessageFormat(config.getGroupUsersByUserFilter()); }
    };
    private ThreadLocal<MessageFormat> childGroupUsersByUserTemplate = new ThreadLocal<MessageFormat>() {
        @Override
        protected MessageFormat initialValue() { return StringUtilities.buildQueryMessageFormat(config.getChildGroupUsersByUserFilter()); }
    };

    /**
     * config is also written by this class: the constructor turns pivot mode off on failure. Every
     * later isUsePivotTable call sees that change, including calls in getColumnNameForType and
     * appendExpression.
     */
    private ProcessSearchEngineConfig config;
    /**
     * Both flags are copied once at construction, so later changes to config do not switch
     * predicate push-down or the UNION ALL split.
     */
    private boolean pushPredicates;
    private boolean useUnionAll;

    /**
     * All SQL literals, numeric id literals and like patterns are produced by this helper for the
     * schema's database type.
     */
    private QueryHelper queryHelper;

    /**
     * Constructs a {@link ProcessSearchQueryEngine} instance.
     *
     * @param config the search engine config
     * @param schema schema configuration, including database table and column
     * aliases.
     * @param context the process search engine context
     */
    public ProcessSearchQueryEngine(ProcessSearchEngineConfig config, ProcessSearchSchema schema,
            ProcessSearchEngineContext context) {
        this.config = config;
        this.schema = schema;
        // The helper is created for the schema's database type before any query is built, so all
        // literals follow that type.
        this.queryHelper = new QueryHelper(schema.getDatabaseType());
        this.pushPredicates = config.isPushPredicatesOptimization();
        this.useUnionAll = config.isUseConcatenationOptimization();

        // In pivot mode each row of lsw_bpd_instance_var_names becomes a schema column named after
        // its pivot column and read from "vp". Property lookups and joins can then treat business
        // variables like built-in columns.
        if (config.isUsePivotTable()) {
            try {
                SimpleJdbcTemplate template = context.getJdbcTemplate();
                // The raw cast lets each row's values be read as Strings by column name.
                List<Map<String, String>> resultList =
                        (List) template.getJdbcOperations().queryForList("select * from lsw_bpd_instance_var_names");

                for (Map<String, String> columnDef : resultList) {
                    // A row missing PIVOT_COLUMN_NAME throws NullPointerException here. That
                    // exception is not caught by the AlraNoException handler.
                    String columnName = columnDef.get("PIVOT_COLUMN_NAME").toUpperCase();
                    String type = columnDef.get("VARIABLE_TYPE");

                    SqlColumn column;
                    // The type is matched case-insensitively against the constants at the end of
                    // the class. For example, a row with VARIABLE_TYPE "integer" and
                    // PIVOT_COLUMN_NAME "amt" gives numeric column AMT with expression "vp.AMT"
                    // that needs table "vp". Decimal and Integer both give numeric columns; Date
                    // and Time both give date columns.
                    if (DECIMAL.equalsIgnoreCase(type) || INTEGER.equalsIgnoreCase(type)) {
                        column = SqlColumn.numeric(columnName,
                                "vp." + columnName, new String[] {"vp"});
                    } else if (STRING.equalsIgnoreCase(type)) {
                        column = SqlColumn.varchar(columnName,
                                "vp." + columnName, true, new String[] {"vp"});
                    } else if (DATE.equalsIgnoreCase(type) || TIME.equalsIgnoreCase(type)) {
                        column = SqlColumn.date(columnName,
                                "vp." + columnName, new String[] {"vp"});
                    } else if (BOOLEAN.equalsIgnoreCase(type)) {
                        column = SqlColumn.bool(columnName,
                                "vp." + columnName, new String[] {"vp"});
                    } else {
                        // On an unrecognized type, pivot mode is switched off and the constructor
                        // returns at once. Rows after this one are not read, and columns added for
                        // earlier rows remain in the schema.
                        logger.severe("Type " + type + " not recognized in " +
                                "lsw_bpd_instance_var_pivot table for column " +
                                columnName + ". Pivot table function will " +
                                "not be available.");
                        config.setUsePivotTable(false);
                        return;
                    }

                    if (logger.isLoggable(Level.FINE)) {
                        logger.fine("Pivot table: Column being added = " +
                                column + "");
                    }
                    schema.addColumn(column);
                }
            } catch (AlraNoException e) {
                // A failure while reading the names also switches pivot mode off. buildQuery then
                // takes the variables-table subquery path instead.
                logger.log(Level.SEVERE, "Team works exception while " +
                        "processing schema for lsw_bpd_instance_vars_pivot " +
                        "table. Pivot table function will not be available.",
                        e);
                config.setUsePivotTable(false);
                return;
            }
        }
    }

    /**
     * Prepares a query to search process instances and tasks.
     *
     * @param query the API query that specifies the process instances and tasks
     * to find and return
     * @param filterOptions additional search constraints
     * @param userId the AlraNo ID of the current user
     * @param startIndex the first result of the page
     * @param endIndex the last result of the page
     * @param userPreference user preference settings
     * @param autoFilterByCurrentUser specifies whether to automatically limit
     * the search to instances and tasks to which the current user has
     * visibility
     * @return a prepared query object
     * @exclude
     */
    public PreparedQuery prepareQuery(Query query, List<Constraint> filterOptions,
            ID<POType.User> userId, int startIndex, int endIndex, UserPreference userPreference,
            boolean autoFilterByCurrentUser)
            throws AlraNoException {
        final String METHOD_NAME = "prepareQuery";

        // Instance searches inner-join the instance table and count distinct instance ids. Task
        // searches count rows.
        String objectType = query.isOrganizedByInstance() ? "Instance" : "Task";

        // default columns if none are specified
        if (query.getColumnCount() == 0) {
            // The defaults are added to the caller's query object itself, not to a copy.
            Query.addDefaultColumns(query);
        }

        // add all columns requested by query to propertyNames
        List<String> propertyNames = new ArrayList<String>(
                query.getInstanceResults().size() + query.getTaskResults().size() + query.getBusinessDataResults().size());

        // Business data columns get the "businessData." prefix. createSortSpecifier and
        // getBusinessColumnsFromExpression rely on the same prefix to tell them apart from
        // built-in property names.
        for (Query.Column column : query.getAllColumns()) {
            if (column instanceof Query.BusinessDataColumn) {
                propertyNames.add("businessData." + column.getName());
            } else {
                propertyNames.add(column.getName());
            }
        }

        // add columns that are always needed
        if (!query.hasInstanceResult("instanceId")) {
            // Each of these columns is added only when the query does not already request it, so
            // this step adds no duplicates to propertyNames.
            propertyNames.add("instanceId");
        }
        if (!query.hasTaskResult("taskAttachedInfoPathFormRef")) {
            propertyNames.add("taskAttachedInfoPathFormRef");
        }
        if (!query.hasTaskResult("taskAttachedExtActivityRef")) {
            propertyNames.add("taskAttachedExtActivityRef");
        }
        // The creating BPD id and flow object id are added only when the activity name is among
        // the requested task columns.
        if (query.hasTaskResult("taskActivityName")) {
            if (!query.hasTaskResult("taskCreatedByBpdId")) {
                propertyNames.add("taskCreatedByBpdId");
            }
            if (!query.hasTaskResult("taskCreatedByBpdFlowObjectId")) {
                propertyNames.add("taskCreatedByBpdFlowObjectId");
            }
        }
        if (!query.hasTaskResult("taskId")) {
            propertyNames.add("taskId");
        }
        if (!query.hasTaskResult("taskStatus")) {
            propertyNames.add("taskStatus");
        }
        if (!query.hasTaskResult("assignedToUser")) {
            propertyNames.add("assignedToUser");
        }
        if (!query.hasInstanceResult("instanceStatus")) {
            propertyNames.add("instanceStatus");
        }

        // build set of query constraints

        boolean hasSpecifiedRole = false;
        boolean hasSpecifiedUser = false;
        List<Constraint> searchConstraints = new ArrayList<Constraint>(query.getConstraints().size());

        // Each API constraint becomes a data-query constraint. Role and user constraints also set
        // flags that choose which visibility filter is added below.
        for (Query.Constraint constraint : query.getConstraints()) {
            if (constraint instanceof Query.BusinessDataConstraint) {
                Query.BusinessDataConstraint bdConstraint = (Query.BusinessDataConstraint) constraint;
                // The left side carries the variable name and type, and the right side the raw
                // search value. appendSimpleConstraint recognises exactly this pair of expression
                // types and routes it to the business data rendering. The variable is also added
                // to the result columns if it is missing.
                Constraint realConstraint = new SimpleConstraint(new BusinessDataConstraintVariableNameExpression(constraint.getColumnName(), bdConstraint.getType()),
                        constraint.getOperator().getSearchOperator(),
                        new BusinessDataValueExpression(constraint.getSearchValue()));
                searchConstraints.add(realConstraint);
                if (!propertyNames.contains(bdConstraint.getFullQualifiedVariableName())) {
                    propertyNames .add(bdConstraint.getFullQualifiedVariableName());
                }
            } else {
                String columnName = constraint.getColumnName();
                // Only EQUALS and NOT_EQUALS qualify. For example, taskStatus NOT_EQUALS
                // "New_or_Received" becomes not (taskStatus in ("New","Received")). Any other
                // operator falls through to a plain constraint that compares against the literal
                // text.
                if ("New_or_Received".equals(constraint.getSearchValue())
                && "taskStatus".equals(columnName)
                && (Query.Operator.EQUALS.equals(constraint.getOperator()) || Query.Operator.NOT_EQUALS.equals(constraint.getOperator()))) {
                    //
                    // Special case for new_or_received:
                    // the task status must be one of "New" or "Received".
                    //
                    Constraint realConstraint = new InListConstraint(new PropertyValueExpression(columnName), NEW_OR_RECEIVED_VALUE_LIST);
                    if (Query.Operator.NOT_EQUALS.equals(constraint.getOperator())) {
                        realConstraint = new NotConstraint(realConstraint);
                    }
                    searchConstraints .add(realConstraint);
                } else if ("assignedToRole".equals(columnName)) {
                    Constraint realConstraint = new SimpleConstraint(columnName, constraint.getOperator().getSearchOperator(), constraint.getSearchValue());
                    searchConstraints.add(realConstraint);
                    hasSpecifiedRole = true;
                } else if ("assignedToUser".equals(columnName)) {
                    Constraint realConstraint = new SimpleConstraint(columnName, constraint.getOperator().getSearchOperator(), constraint.getSearchValue());
                    searchConstraints.add(realConstraint);
                    hasSpecifiedUser = true;
                } else {
                    Constraint realConstraint = new SimpleConstraint(columnName, constraint.getOperator().getSearchOperator(), constraint.getSearchValue());
                    searchConstraints.add(realConstraint);
                }
            }
        }

        // Programmatic filters are appended unchanged, so they also take part in getPermissions,
        // the count query and the UNION ALL split.
        if (filterOptions != null && filterOptions.size() > 0) {
            // apply programmatic filters
            searchConstraints.addAll(filterOptions);
        }

        // add security constraint:
        // allow rows only when the task is assigned to the current user directly
        // or through the groups the current user belongs to
        if (!hasSpecifiedRole && !hasSpecifiedUser && autoFilterByCurrentUser) {
            SimpleConstraint assignedToUserConstraint = new SimpleConstraint("assignedToUserId", SimpleConstraint.Operator.EQUALS, userId);
            InSubqueryConstraint assignedToUserRolesConstraint =
                    new InSubqueryConstraint(new PropertyValueExpression("taskId"),
                            tasksAssignedToGroupsByUserTemplate.get().format(new Object[] { queryHelper.literalNumericID(userId) }));
            InSubqueryConstraint assignedToUserGroupsRolesConstraint =
                    new InSubqueryConstraint(new PropertyValueExpression("taskId"),
                            tasksAssignedToGroupsByGroupTemplate.get().format(new Object[] { queryHelper.literalNumericID(userId) }));
            searchConstraints.add(
                    new OrConstraint(Arrays.asList(new Constraint[] { assignedToUserConstraint, assignedToUserRolesConstraint, assignedToUserGroupsRolesConstraint })));
        } else if (config.isAddSecurityConstraints() && autoFilterByCurrentUser) {
            SimpleConstraint assignedToUserConstraint = new SimpleConstraint("assignedToUserId", SimpleConstraint.Operator.EQUALS, userId);

            // On DB2 and DB2 for z/OS the filter tests role and user ids against group,
            // child-group and group-user subqueries, a five-way OR. Other databases use two
            // task-id subqueries.
            if (DatabaseType.DB2.equals(schema.getDatabaseType()) ||
                    DatabaseType.DB2ZOS.equals(schema.getDatabaseType())) {
                InSubqueryConstraint assignedToGroupsByUserConstraint =
                        new InSubqueryConstraint(new PropertyValueExpression("assignedToRoleId"),
                                groupsByUserTemplate.get().format(new Object[] { queryHelper.literalNumericID(userId) }));

                InSubqueryConstraint assignedToChildGroupsByUserConstraint =
                        new InSubqueryConstraint(new PropertyValueExpression("assignedToRoleId"),
                                childGroupsByUserTemplate.get().format(new Object[] { queryHelper.literalNumericID(userId) }));

                InSubqueryConstraint assignedToGroupUsersByUserConstraint =
                        new InSubqueryConstraint(new PropertyValueExpression("assignedToUserId"),
                                groupUsersByUserTemplate.get().format(new Object[] { queryHelper.literalNumericID(userId) }));

                InSubqueryConstraint assignedToChildGroupUsersByUserConstraint =
                        new InSubqueryConstraint(new PropertyValueExpression("assignedToUserId"),
                                childGroupUsersByUserTemplate.get().format(new Object[] { queryHelper.literalNumericID(userId) }));

                searchConstraints.add(
                        new OrConstraint(Arrays.asList(new Constraint[] { assignedToUserConstraint, assignedToGroupsByUserConstraint, assignedToChildGroupsByUserConstraint,
                                assignedToGroupUsersByUserConstraint, assignedToChildGroupUsersByUserConstraint })));
            } else {
                InSubqueryConstraint assignedToUserRolesConstraint =
                        new InSubqueryConstraint(new PropertyValueExpression("taskId"),
                                tasksByGroupTemplate.get().format(new Object[] { queryHelper.literalNumericID(userId) }));

                InSubqueryConstraint assignedToUserGroupsRolesConstraint =
                        new InSubqueryConstraint(new PropertyValueExpression("taskId"),
                                tasksByChildGroupTemplate.get().format(new Object[] { queryHelper.literalNumericID(userId) }));

                searchConstraints.add(
                        new OrConstraint(Arrays.asList(new Constraint[] { assignedToUserConstraint, assignedToUserRolesConstraint, assignedToUserGroupsRolesConstraint })));
            }
        }

        // extract sort criteria
        List<SortSpecifier> rowOrder = new ArrayList<SortSpecifier>(2);

        // An API query carries at most two sort columns, first and second, and each is added only
        // when present.
        if (query.getFirstSortColumn() != null) {
            rowOrder.add(createSortSpecifier(query.getFirstSortColumn(), query.getFirstSortColumnOrder()));
        }
        if (query.getSecondSortColumn() != null) {
            rowOrder.add(createSortSpecifier(query.getSecondSortColumn(), query.getSecondSortColumnOrder()));
        }

        if (logger.isLoggable(Level.FINE)){
            logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME, "propertyNames " + propertyNames);
            logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME, "searchConstraints " + searchConstraints);
            logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME, "rowOrder " + rowOrder);
        }

        // build data and count queries
        SqlQuery dataQuery = getSearchQuery(objectType, propertyNames, searchConstraints, rowOrder);
        if (logger.isLoggable(Level.FINE)){
            logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME, "data query:\n" + dataQuery.toString());
        }

        SqlQuery countQuery = null;
        // The count query is built only for paging. Start 0 with end Integer.MAX_VALUE builds
        // none, start 0 with end 50 builds one, and any start above 0 builds one. Start 0 with end
        // Integer.MAX_VALUE - 1 also builds none, because the upper bound test is strict.
        if (startIndex > 0 || (endIndex > startIndex && endIndex < Integer.MAX_VALUE - 1)) {
            // don't need to execute count query in default case
            countQuery = getCountQuery(objectType, searchConstraints);

            if (logger.isLoggable(Level.FINE)){
                logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME, "count query:\n" + countQuery.toString());
            }
        }

        // prepare search permissions
        List<ProcessSearchPermission> permissions = getPermissions(searchConstraints);

        // create and store prepared query object to return
        return new PreparedQuery(objectType, propertyNames, searchConstraints, rowOrder,
                permissions, startIndex, endIndex, dataQuery, countQuery);
    }

    /**
     * For example, columnOrder "ASC" sorts ascending, while "asc", "DESC" or null all sort
     * descending, because the test is an exact match. Business data keys sort through
     * BusinessDataOrderExpression; taskPriority sorts by its ranking column.
     */
    private SortSpecifier createSortSpecifier(Query.Column column, String columnOrder) {
        String columnName = column.getSearchResultKey();
        if (columnName.startsWith("businessData.")) {
            // sort by business data
            return new SortSpecifier(new BusinessDataOrderExpression(columnName), "ASC".equals(columnOrder));
        } else {
            if ("taskPriority".equals(columnName)) {
                // treat sorting by priority as sorting by priority ranking
                columnName = "taskPriorityRanking";
            }
            return new SortSpecifier(new PropertyValueExpression(columnName), "ASC".equals(columnOrder));
        }
    }

    /**
     * Prepares a query to search process instances and tasks.
     *
     * @param objectType the top level data objects in the query
     * @param propertyNames the named properties to return in the search result
     * @param constraints the criteria against which to search
     * @param rowOrder search specifiers for ordering the result rows
     * @return a query object to search process instances and tasks
     * @exclude
     */
    public SqlQuery getSearchQuery(String objectType, List<String> propertyNames, List<Constraint> constraints, List<SortSpecifier> rowOrder) throws AlraNoException {
        // The choice of builder is fixed for the engine's lifetime by useUnionAll.
        // buildQueryWithUnionAll may itself fall back to buildQuery.
        if (useUnionAll) {
            return buildQueryWithUnionAll(objectType, propertyNames, constraints, rowOrder);
        } else {
            return buildQuery(objectType, propertyNames, constraints, rowOrder);
        }
    }

    /**
     * Prepares a query to count process instances and tasks.
     *
     * @param objectType the top level data objects in the query
     * @param constraints the criteria against which to search
     * @return a query object to count process instances and tasks
     * @exclude
     */
    public SqlQuery getCountQuery(String objectType, List<Constraint> constraints) throws AlraNoException {
        // The count query is built with only the business data columns named in the constraints
        // and with no sort. Its select list and order by are then replaced below.
        SqlQuery query;
        if (useUnionAll) {
            query = buildQueryWithUnionAll(objectType, new ArrayList<String>(getBusinessColumnsFromConstraints(constraints)), constraints, null);
        } else {
            query = buildQuery(objectType, new ArrayList<String>(getBusinessColumnsFromConstraints(constraints)), constraints, null);
        }

        // Clearing the select list removes every column buildQuery added, including "bd.*", while
        // the joins and where clause stay and still filter the count.
        query.clearSelect();
        query.clearOrderBy();

        // tasks are counted by row, instances by distinct instance id

        if ("Task".equals(objectType)) {
            query.select("count (*)");
        } else if ("Instance".equals(objectType)) {
            // A union wrapper selects * from its branches, so the instance id is counted by the
            // name instanceId rather than by the t-table column.
            if (query instanceof SqlQueryWithUnionAll) {
                query.select("count (distinct instanceId)");
            }
            else {
                query.select("count (distinct t.bpd_instance_id)");
            }
        } else {
            // prepareQuery passes only "Instance" or "Task", but this method is public and rejects
            // any other value.
            throw new IllegalArgumentException("Unrecognized objectType: " + objectType);
        }

        return query;
    }

    /**
     * Only top-level SimpleConstraints comparing a property to a constant with EQUALS count;
     * equality nested in AND, OR or NOT yields nothing. Name columns give a permission holding the
     * value string, and id columns one holding it as BigDecimal. User columns use kind 1 and role
     * columns kind 2, so assignedToUserId = 42 yields (1, 42).
     */
    private List<ProcessSearchPermission> getPermissions(List<Constraint> constraints) throws AlraNoException {
        // collect top level equals constraints on the assigned user or role

        final List<ProcessSearchPermission> permissions = new ArrayList<ProcessSearchPermission>(4);

        for (Constraint constraint : constraints) {
            IfConstraint equalsConstraint = getEqualsConstraint0(constraint);
            if (equalsConstraint == null || equalsConstraint.getValue() == null) {
                continue;
            } else if ("assignedToUser".equals(equalsConstraint.getColumnName())) {
                permissions.add(new ProcessSearchPermission(1, equalsConstraint.getValue()));
            } else if ("assignedToUserId".equals(equalsConstraint.getColumnName())) {
                // new BigDecimal throws NumberFormatException when the value text is not a number.
                BigDecimal userId = new BigDecimal(equalsConstraint.getValue());
                permissions.add(new ProcessSearchPermission(1, userId));
            } else if ("assignedToRole".equals(equalsConstraint.getColumnName())) {
                permissions.add(new ProcessSearchPermission(2, equalsConstraint.getValue()));
            } else if ("assignedToRoleId".equals(equalsConstraint.getColumnName())) {
                BigDecimal roleId = new BigDecimal(equalsConstraint.getValue());
                permissions.add(new ProcessSearchPermission(2, roleId));
            }
        }
        return permissions;
    }


    /**
     * Splits a single top level OR constraint into one query per alternative
     * and combines them with UNION ALL. Falls back to {@link #buildQuery} when
     * the constraints cannot be split.
     */
    private SqlQuery buildQueryWithUnionAll(String objectType, List<String> propertyNames, List<Constraint> constraints, List<SortSpecifier> rowOrder)
            throws AlraNoException {
        List<SqlQuery> queries = new ArrayList<SqlQuery> ();

        List<Constraint> constraintsNoOrs = new ArrayList<Constraint> (constraints);
        List<OrConstraint> constraintsOrs = new ArrayList<OrConstraint> ();

        // The split applies only when every top-level constraint is an AND or an OR and exactly
        // one is an OR. A simple, list, NOT or subquery constraint at top level, or zero or
        // several ORs, sends the whole request to buildQuery. For example, [And(a,b), Or(x,y,z)]
        // yields three branches, each filtered by And(a,b) plus one of x, y or z.
        boolean canUseOptimization = true;
        for (Constraint constraint : constraints) {
            if (constraint instanceof OrConstraint) {
                constraintsOrs.add((OrConstraint) constraint);
            } else if (!(constraint instanceof AndConstraint)) {
                canUseOptimization = false;
            }
        }

        if (canUseOptimization && (constraintsOrs.size() == 1)) {
            // removeAll compares with equals and drops the single OR, so each branch carries just
            // one of its alternatives.
            constraintsNoOrs.removeAll (constraintsOrs);

            for (OrConstraint oc : constraintsOrs) {
                List<Constraint> children = oc.getConstraints();
                for (Constraint c : children) {
                    List<Constraint> queryConstraints = new ArrayList<Constraint> (constraintsNoOrs);
                    queryConstraints.add (c);

                    // Each branch is a complete buildQuery result with its order by removed,
                    // because ordering is applied once on the wrapper.
                    SqlQuery query = buildQuery(objectType, propertyNames, queryConstraints, rowOrder);
                    query.clearOrderBy();
                    query.setUnionAllUsed (true);
                    queries.add (query);
                }
            }

            if ((DatabaseType.DB2.equals(schema.getDatabaseType()) || (DatabaseType.MSSQL.equals(schema.getDatabaseType()))) && queries.size() > 1) {
                for (SqlQuery q:queries) {
                    q.setUnionAllUsed(true);
                }
            }

            // Builds "(q1 union all q2 ...)" from each branch's SQL text. A single branch still
            // gets the parentheses.
            StringBuilder sb = new StringBuilder("(");
            for (int i=0; i<queries.size(); i++) {
                if (i>0){
                    sb.append(" union all ");
                }
                sb.append (queries.get(i));
            }
            sb.append(")");

            StringBuffer queryAlias = new StringBuffer("");
            // On DB2 and SQL Server the derived table is aliased "acti", and "acti." then prefixes
            // the column aliases in the order by. On other databases the prefix stays empty.
            if (DatabaseType.DB2.equals(schema.getDatabaseType()) || (DatabaseType.MSSQL.equals(schema.getDatabaseType()))) {
                queryAlias.append("acti");
                sb.append(" as " + queryAlias.toString());
                queryAlias.append(".");
            }

            // The wrapper reads the union as a derived table with an empty table name. It imports
            // the first branch's name-to-unique-id mappings so business data sort expressions
            // resolve to the column aliases the branches emit. Every branch is built from the same
            // propertyNames.
            SqlQuery query = new SqlQueryWithUnionAll();
            query.setUnionAllUsed(queries.size() > 1);
            query.importNameToUniqueIdMappings(queries.get(0).getNameToUniqueIdMappings());
            query.from (SqlTable.table("", sb.toString()));

                // the columns have already been added to nameToUniqueIdMappings

                Set<Expression> orderByExpressions = new HashSet<Expression>();
                // appendSortSpecifiers may add selects and joins to the wrapper while adding
                // order-by terms. The clearing steps below drop those, leaving "select *", the
                // from clause and the order by.
                appendSortSpecifiers(query, rowOrder, orderByExpressions, queryAlias.toString());
                appendSortSpecifiers(query, rowOrderTiebreakers, orderByExpressions, queryAlias.toString());

                // DB2 with more than one branch adds the " with UR" hint and forces it to be
                // emitted.
                if (queries.size()>1 && DatabaseType.DB2.equals(schema.getDatabaseType())) {
                    query.hint(" with UR");
                    query.setForceHint(true);
                }

                query.clearSelect();
                query.clearJoins();
                query.select("*");

                return query;
            } else {
                // Constraints that cannot be split are built as one statement, sort included.
                return buildQuery(objectType, propertyNames, constraints, rowOrder);
            }
    }

    /**
     * Builds one statement from table t plus table i, the requested columns and business data, a
     * where clause made of all constraints under one AND, then the sort and the schema's hint.
     */
    private SqlQuery buildQuery(String objectType, List<String> propertyNames, List<Constraint> constraints, List<SortSpecifier> rowOrder)
            throws AlraNoException {
        SqlQuery query = new SqlQuery();
        // instanceId is always selected first; it also joins the business data subquery and is
        // counted for instance searches.
        query.select(schema.getColumn("instanceId"));
        query.from(schema.getTable("t"));

        // Task searches join table i as the schema defines it; instance searches force an inner
        // join. Any other objectType is rejected before columns are added.
        if ("Task".equals(objectType)) {
            query.join(schema.getTable("i"));
        } else if ("Instance".equals(objectType)) {
            query.join(schema.getTable("i").asInnerJoin());
        } else {
            throw new IllegalArgumentException("Unrecognized objectType: " + objectType);
        }
        appendPropertyNames(query, propertyNames);

        // In pivot mode business data columns are read directly from "vp", and business data
        // constraints render against vp columns inside the ordinary where clause.
        if (config.isUsePivotTable()) {

            appendPivotedBDPropertyNames(query, propertyNames);

            query.join(schema.getTable("vp"));

            if (constraints != null && !constraints.isEmpty()) {
                AndConstraint rootConstraint = new AndConstraint(constraints);
                appendSearchConstraint(query, rootConstraint);
            }
        } else {

            // Without the pivot table, a subquery over the variables table grouped by instance id
            // yields one row per instance. The modified flag is reset after its fixed parts, so
            // the isModified check below decides whether the subquery is joined at all.
            SqlQuery bdSubQuery = new SqlQuery();
            bdSubQuery.select("v.bpd_instance_id");
            bdSubQuery.from(schema.getTable("v"));
            bdSubQuery.groupBy("v.bpd_instance_id");
            bdSubQuery.setModified(false);

            appendBDPropertyNames(bdSubQuery, propertyNames);

            if (constraints != null && !constraints.isEmpty()) {
                // combine all constraints into a single "AND" constraint
                AndConstraint rootConstraint = new AndConstraint(constraints);
                appendSearchConstraint(query, rootConstraint);
            }

            if (bdSubQuery.isModified()) {
                // With push-down enabled, the same constraints are also applied inside the
                // subquery, with vt and vi joined there for the task and instance columns they
                // name.
                if (pushPredicates && constraints != null && !constraints.isEmpty()) {
                    bdSubQuery.join(schema.getTable("vt"));
                    bdSubQuery.join(schema.getTable("vi"));
                    // push predicates down into business data subquery
                    AndConstraint rootConstraint = new AndConstraint(constraints);
                    appendSearchConstraint(bdSubQuery, rootConstraint);
                }
                // The left join on instance id keeps rows that have no variables. The imported
                // mappings let the outer query refer to the subquery's column aliases, for example
                // when sorting by business data.
                query.select("bd.*");
                query.importNameToUniqueIdMappings(bdSubQuery.getNameToUniqueIdMappings());
                query.join(SqlTable.join("bd", "left join (" + bdSubQuery.toString() + ") bd on bd.bpd_instance_id=t.bpd_instance_id", 100, new String[] {"t"}));
            }
            // end support for business data search
        }

        // row order is null when building the count query
        if (rowOrder != null) {
            // One set is shared across both lists. A caller sorting by taskId descending keeps
            // that term, and the ascending taskId tiebreaker is skipped.
            Set<Expression> orderByExpressions = new HashSet<Expression>();
            appendSortSpecifiers(query, rowOrder, orderByExpressions, "");
            appendSortSpecifiers(query, rowOrderTiebreakers, orderByExpressions, "");
        }

        // sortJoins runs after every join has been added, including joins pulled in by sort
        // columns.
        query.sortJoins();

        // The schema hint is applied last, after joins and ordering are in place.
        if (schema.getHint() != null) {
            query.hint(schema.getHint());
        }
        return query;
    }


    /**
     * Each business data property is mapped to its pivot column and selected as "vp.COLUMN AS
     * alias". The alias is recorded under the property name on the query.
     */
    private void appendPivotedBDPropertyNames(SqlQuery query, List<String> propertyNames) throws AlraNoException {
        if (propertyNames != null) {
            for (Iterator i = new ConditionalIterator(propertyNames.iterator(), schema.getBusinessDataPropertyPredicate()); i.hasNext();) {
                final String propertyName = (String) i.next();
                String columnName = PivotTableUtils.pivotColumnNameFromPropertyName(propertyName);
                String alias = ProcessSearchEngineImpl.dbAliasForColumnName(columnName);
                query.select("vp." +
                        columnName + " AS " + alias);
                query.addNameToUniqueIdMapping(propertyName, alias);
            }
        }
    }

    /**
     * The searchable-property predicate filters the names first. A name that passes but has no
     * schema column throws, and each column's extra tables are joined so its expression can be
     * evaluated.
     */
    private void appendPropertyNames(SqlQuery query, List<String> propertyNames) throws AlraNoException {
        if (propertyNames != null) {
            for (Iterator i = new ConditionalIterator(propertyNames.iterator(), schema.getSearchablePropertyPredicate()); i.hasNext();) {
                String propertyName = (String) i.next();
                SqlColumn column = schema.getColumns().get(propertyName);
                if (column == null) {
                    throw new AlraNoException("Unrecognized property name: " + propertyName);
                }
                query.select(column);
                for (String tableName : column.getExtraTableNames()) {
                    query.join(schema.getTable(tableName));
                }
            }
        }
    }

    /**
     * Each business data property is selected as the max(case ...) expression that
     * appendExpression builds. That expression also registers the property's unique id on the
     * subquery.
     */
    private void appendBDPropertyNames(SqlQuery query, List<String> propertyNames) throws AlraNoException {
        if (propertyNames != null) {
            for (Iterator i = new ConditionalIterator(propertyNames.iterator(), schema.getBusinessDataPropertyPredicate()); i.hasNext();) {
                String propertyName = (String) i.next();
                BusinessDataVariableNameExpression expr = new BusinessDataVariableNameExpression(propertyName);

                StringBuilder queryPart = buildExpression(expr, query);
                query.select(queryPart.toString());
            }
        }
    }

    /**
     * The types are tested in this order. Any other constraint type is logged as a warning and
     * adds nothing to the where clause.
     */
    private void appendSearchConstraint(SqlQuery query, Constraint c) throws AlraNoException {

        if (c instanceof CompoundConstraint) {
            appendCompoundConstraint(query, (CompoundConstraint) c);
        } else if (c instanceof NullConstraint) {
            appendNullConstraint(query, (NullConstraint) c);
        } else if (c instanceof SimpleConstraint) {
            appendSimpleConstraint(query, (SimpleConstraint) c);
        } else if (c instanceof InListConstraint) {
            appendInListConstraint(query, (InListConstraint) c);
        } else if (c instanceof NotConstraint) {
            appendNotConstraint(query, (NotConstraint) c);
        } else if (c instanceof InSubqueryConstraint) {
            appendInSubqueryConstraint(query, (InSubqueryConstraint) c);
        } else {
            logger.log(Level.WARNING, "UNRECOGNIZED_CONSTRAINT_TYPE", new Object[]{c});
        }
    }

    /**
     * The subquery text is inserted verbatim inside "in (...)". When the schema defines a
     * constraint clause for the property, that clause wraps it instead.
     */
    private void appendInSubqueryConstraint(SqlQuery query, InSubqueryConstraint ISC) throws AlraNoException {
        if (needsConstraintClause(ISC.getExpression())) {
            query.where(buildConstraintClause(ISC.getExpression(), " in (" + ISC.getSubquery() + ")"));
        } else {
            query.where(buildExpression(ISC.getExpression(), query, ISC).append(" in (").append(ISC.getSubquery()).append(")"));
        }
    }

    /**
     * Each item becomes a literal from queryHelper, and Strings are case-converted when collation
     * is case-insensitive. For example, ["New","Received"] becomes the two literals joined by a
     * comma inside "in ( ... )".
     */
    private void appendInListConstraint(SqlQuery query, InListConstraint ILC) throws AlraNoException {
        List<Object> valueList = ILC.getInList();
        StringBuilder valueListExpr = new StringBuilder(128);

        int count = valueList.size();
        for (int i = 0; i < count; ++i) {
            if (i > 0) {
                valueListExpr.append(',');
            }
            Object value = valueList.get(i);
            String valueExpr = queryHelper.nonNullLiteral(value);
            if (value instanceof String && schema.isCollationCaseInsensitive()) {
                valueExpr = caseConvertTemplate.get().format(new Object[]{valueExpr});
            }
            valueListExpr.append(valueExpr);
        }

        if (needsConstraintClause(ILC.getExpression())) {
            query.where(buildConstraintClause(ILC.getExpression(),
                    " in (" + valueListExpr + ")"));
        } else {
            StringBuilder expr = buildExpression(ILC.getExpression(), query, ILC);
            expr.append(" in ").append("( " + valueListExpr + " )");
            query.where(expr);
        }
    }

    /**
     * The inner constraint is rendered between "not (" and ")" through the general dispatcher, so
     * any supported type can be negated.
     */
    private void appendNotConstraint(SqlQuery query, NotConstraint nc) throws AlraNoException {
        query.where("not (");
        appendSearchConstraint(query, nc.getConstraint());
        query.where(")");
    }

    /**
     * There are three paths: properties with a schema constraint clause, business data name and
     * value pairs, and everything else rendered as left side, operator and value.
     */
    private void appendSimpleConstraint(SqlQuery query, SimpleConstraint sc) throws AlraNoException {
        // check first for constraint on left expression, such as upper(x)
        if (needsConstraintClause(sc.getLeftExpression())) {
            appendSimpleConstraintWithLeftClause(query, sc);
        } else if (sc.getLeftExpression() instanceof BusinessDataConstraintVariableNameExpression &&
                sc.getRightExpression() instanceof BusinessDataValueExpression) {

            StringBuilder constraintExpr = buildBusinessDataConstraintExpression(sc);
            query.where(constraintExpr);
        } else {
            String leftExpr = buildExpression(sc.getLeftExpression(), query, sc).toString();

            final StringBuilder constraintExpr = new StringBuilder(256);
            appendConstraintExpression(constraintExpr, leftExpr,
                    sc.getOperator(), sc.getRightExpression());
            query.where(constraintExpr);
        }
    }

    /**
     * The right side is built as " operator value", for example " like <pattern>" or " =
     * <literal>". The schema's prefix and suffix for the property are then wrapped around it.
     */
    private void appendSimpleConstraintWithLeftClause(SqlQuery query, SimpleConstraint sc)
            throws AlraNoException {
        StringBuilder rightSide = new StringBuilder(128);
        rightSide.append(" ").append(buildConstraintOperator(sc.getOperator()))
                .append(" ");
        appendExpression(rightSide, sc.getRightExpression(), query, sc);
        query.where(buildConstraintClause(sc.getLeftExpression(), rightSide.toString()));
    }

    /**
     * When the property has a constraint clause, "is null" is wrapped by the schema's prefix and
     * suffix instead of being appended to the column expression.
     */
    private void appendNullConstraint(SqlQuery query, NullConstraint nc) throws AlraNoException {
        if (needsConstraintClause(nc.getExpression())) {
            query.where(buildConstraintClause(nc.getExpression(), "is null"));
        } else {
            query.where(buildExpression(nc.getExpression(), query, nc).append(" is null"));
        }
    }

    /**
     * Children render between "(" and ")", separated by the constraint's delimiter. For example,
     * And(a, b) gives "(", a, the delimiter, b, ")", and nested compounds recurse the same way.
     */
    private void appendCompoundConstraint(SqlQuery query, CompoundConstraint cc) throws AlraNoException {
        query.where("(");
        for (Iterator i = cc.getConstraints().iterator(); i.hasNext();) {
            Constraint constraint = (Constraint) i.next();
            appendSearchConstraint(query, constraint);
            if (i.hasNext()) {
                query.where(cc.getClauseDelimiter());
            }
        }
        query.where(")");
    }

    private StringBuilder buildExpression(Expression e, SqlQuery query) throws AlraNoException {
        // Without a constraint, property columns are not case-converted; selects and sort
        // expressions go through this overload.
        return appendExpression(new StringBuilder(), e, query, null);
    }

    private StringBuilder buildExpression(Expression e, SqlQuery query, Constraint constraint) throws AlraNoException {
        return appendExpression(new StringBuilder(), e, query, constraint);
    }

    /**
     * Renders one expression into buf and may add joins to query for the columns it uses.
     * Constants become literals and properties become column expressions. Business data names
     * become max(case ...) selects and business data sort keys become quoted aliases. Any other
     * type throws.
     */
    private StringBuilder appendExpression(StringBuilder buf, Expression e, SqlQuery query, Constraint constraint) throws AlraNoException {
        if (e instanceof ConstantExpression) {
            ConstantExpression ce = (ConstantExpression) e;
            String sqlExpr = queryHelper.nonNullLiteral(ce.getValue());
            if (ce.getValue() instanceof String && schema.isCollationCaseInsensitive()) {
                sqlExpr = caseConvertTemplate.get().format(new Object[]{sqlExpr});
            }
            buf.append(sqlExpr);
        } else if (e instanceof PropertyValueExpression) {
            PropertyValueExpression pve = (PropertyValueExpression) e;
            SqlColumn qc = schema.getColumns().get(pve.getPropertyName());
            if (qc == null) {
                throw new AlraNoException("Unrecognized property name: " + pve.getPropertyName());
            }

            String columnExpr = qc.getExpression();
            // Column case conversion applies only inside constraints and only for columns that
            // enable it. This matches the case-converted String literals on the other side of the
            // comparison.
            if (constraint != null && qc.isCollationCaseInsensitivityEnabled()) {
                columnExpr = caseConvertTemplate.get().format(new Object[] { columnExpr });
            }
            buf.append(columnExpr);
            List<String> extraTableNames = qc.getExtraTableNames();
            for (String tableName : extraTableNames) {
                query.join(schema.getTable(tableName));
            }

        } else if (e instanceof BusinessDataVariableNameExpression) {
            // support for business data search

            BusinessDataVariableNameExpression bde = (BusinessDataVariableNameExpression) e;
            String varName = bde.getVariableName();
            String varFQName = "businessData." + bde.getTypeQualifiedVariableName();
            if (config.isUsePivotTable()) {
                // In pivot mode business data columns are selected by
                // appendPivotedBDPropertyNames, so this expression type is rejected here.
                throw new IllegalStateException("BusinessDataVariableNameExpressions should not occur if with" +
                        " a pivot table");
            } else {
                String bdTableAlias = "v";
                String alias = query.nameToUniqueId(varFQName);
                // For example, variable "order.total" renders as max(case when alias=<literal of
                // "order__total"> then <typed value column> else null end) as "<unique id>". Over
                // the grouped rows, max returns the value from the row whose alias matches.
                buf.append("max(case when alias=");
                queryHelper.appendLiteral(buf, encodeBusinessDataVariableName(varName));
                buf.append(" then ");
                if (bde.getType() != BusinessDataType.UNKNOWN) {
                    buf.append(getColumnNameForType(bde));
                } else {
                    appendUntypedBusinessDataVariableExpression(buf, bdTableAlias);
                }
                buf.append(" else null end) as \"").append(alias).append("\"");
            }
        } else if (e instanceof BusinessDataOrderExpression) {
            // sort by business data
            BusinessDataOrderExpression bde = (BusinessDataOrderExpression) e;
            String varFQName = "businessData." + bde.getTypeQualifiedVariableName();

            if (config.isUsePivotTable()) {
                String columnName = PivotTableUtils.pivotColumnNameFromPropertyName(
                        varFQName);
                buf.append(ProcessSearchEngineImpl.dbAliasForColumnName(columnName));
            } else {
                // Outside pivot mode the sort refers to the unique id registered when the column
                // was selected, in double quotes. In pivot mode it uses the pivot column's alias.
                buf.append('"')
                        .append(query.nameToUniqueId(varFQName))
                        .append('"');
            }


        } else {
            throw new AlraNoException("Unrecognized expression type: " + e);
        }
        return buf;
    }

    private StringBuilder buildBusinessDataConstraintExpression(SimpleConstraint constraint) throws AlraNoException {
        final StringBuilder buf = new StringBuilder();
        appendBusinessDataConstraintExpression(buf, constraint);
        return buf;
    }

    /**
     * Outside pivot mode each business data constraint becomes an EXISTS subquery. It is
     * correlated on i.bpd_instance_id, so the enclosing query must have table i joined, which
     * buildQuery always does. In pivot mode the comparison is written directly against "vp".
     */
    private void appendBusinessDataConstraintExpression(final StringBuilder buf, SimpleConstraint constraint)
            throws AlraNoException {
        final BusinessDataConstraintVariableNameExpression bde = (BusinessDataConstraintVariableNameExpression)
                constraint.getLeftExpression();
        final BusinessDataValueExpression bdve = (BusinessDataValueExpression) constraint.getRightExpression();
        final String varName = bde.getVariableName();
        String encodedVarName = encodeBusinessDataVariableName(varName);
        if (config.isUsePivotTable()) {
            buf.append(" ( ");
            appendBusinessDataConstraintValueExpression(buf, bde, constraint.getOperator(), bdve, "vp");
            buf.append(" ) ");
        } else {

            // each business data constraint becomes its own EXISTS subquery
            // on lsw_bpd_instance_variables

            buf.append(" EXISTS ( ");
            buf.append(" SELECT 1 from ").append(schema.getQualifiedTableName("lsw_bpd_instance_variables")).append(" v ");

            buf.append(" WHERE v.bpd_instance_id = i.bpd_instance_id AND ");
            buf.append(" v.alias=");
            queryHelper.appendLiteral(buf, encodedVarName);
            buf.append(" AND ( ");
            appendBusinessDataConstraintValueExpression(buf, bde, constraint.getOperator(), bdve, "v");
            buf.append(" ) ) ");
        }
    }

    /**
     * For example, on Oracle NOT_EQUALS "" becomes "<column> is not null", and any other operator
     * with "" becomes "is null". Other databases and values take the normal comparison path.
     */
    private void appendBusinessDataConstraintValueExpression(StringBuilder buf, final BusinessDataConstraintVariableNameExpression bde, SimpleConstraint.Operator operator, Expression valueExpr, String bdTableAlias) throws AlraNoException {
        if (schema.getDatabaseType() == DatabaseType.ORACLE &&
                valueExpr instanceof BusinessDataValueExpression &&
                "".equals(((BusinessDataValueExpression) valueExpr).getValue())) {
            // In Oracle the empty string means NULL, so test for null instead.
            appendBusinessDataConstraintVariableNameExpression(buf, bde, bdTableAlias);
            buf.append(" ");
            if (operator.equals(SimpleConstraint.Operator.NOT_EQUALS)) {
                buf.append(" is not null ");
            } else {
                buf.append(" is null ");
            }
        } else {
            StringBuilder leftExpr = buildBusinessDataConstraintVariableNameExpression(bde, bdTableAlias);
            appendConstraintExpression(buf, leftExpr.toString(), operator, valueExpr);
        }
    }

    private StringBuilder buildBusinessDataConstraintVariableNameExpression(BusinessDataConstraintVariableNameExpression bde, String bdTableAlias)
            throws AlraNoException {
        final StringBuilder buf = new StringBuilder();
        appendBusinessDataConstraintVariableNameExpression(buf, bde, bdTableAlias);
        return buf;
    }

    /**
     * Custom types use their base type, so a custom String type is case-converted like STRING. An
     * UNKNOWN type compares against the text of all value columns combined, in parentheses.
     */
    private void appendBusinessDataConstraintVariableNameExpression(StringBuilder buf, final BusinessDataConstraintVariableNameExpression bde, String bdTableAlias)
            throws AlraNoException {
        final BusinessDataType bdType = bde.getType();
        if (!bdType.equals(BusinessDataType.UNKNOWN)) {
            BusinessDataType bdBaseType = bdType.isCustomType() ? bdType.getBaseType() : bdType;
            String columnExpr = bdTableAlias + "." + getColumnNameForType(bde);
            if (bdBaseType.equals(BusinessDataType.STRING) && schema.isCollationCaseInsensitive()) {
                columnExpr = caseConvertTemplate.get().format(new Object[]{columnExpr});
            }
            buf.append(columnExpr);
        } else {
            buf.append('(');
            appendUntypedBusinessDataVariableExpression(buf, bdTableAlias);
            buf.append(')');
        }
    }

    /**
     * The value must come from a constant or a business data value expression. Arrays render as an
     * IN list or an OR of comparisons; single values render as left side, operator and value, with
     * like patterns for the like operators.
     */
    private void appendConstraintExpression(StringBuilder buf, String leftExpr, SimpleConstraint.Operator operator, Expression valueExpr)
            throws AlraNoException {
        Object value = null;

        if (valueExpr instanceof ConstantExpression) {
            ConstantExpression ce = (ConstantExpression) valueExpr;
            value = ce.getValue();
        } else if (valueExpr instanceof BusinessDataValueExpression) {
            BusinessDataValueExpression bdve = (BusinessDataValueExpression) valueExpr;
            value = bdve.getValue();
        } else {
            throw new AlraNoException("Unrecognized epxression type: " + valueExpr);
        }

        if (value.getClass().isArray()) {
            Class itemClass = resolveArrayItemClass(value);
            if (itemClass == null) {
                throw new AlraNoException("Invalid value, an array contains values of different types.");
            }
            boolean useInClause = false;
            boolean useNegation = operator.equals(SimpleConstraint.Operator.NOT_EQUALS);

            // && binds tighter than ||: EQUALS and NOT_EQUALS always use IN, and CONTAINS uses IN
            // only when the items are not Strings. For example, EQUALS [1,2] gives "x in ( 1,2 )",
            // and NOT_EQUALS gives "x not in ( ... )".
            if (operator.equals(SimpleConstraint.Operator.EQUALS)
                    || operator.equals(SimpleConstraint.Operator.NOT_EQUALS)
                    || (operator.equals(SimpleConstraint.Operator.CONTAINS)) && itemClass != String.class) {
                useInClause = true;
            }

            if (useInClause) {
                buf.append(leftExpr);
                if (useNegation) {
                    buf.append(" not ");
                }
                buf.append(" in ( ");
                int length = Array.getLength(value);
                for (int i = 0; i < length; i++) {
                    Object itemValue = Array.get(value, i);
                    if (i > 0) {
                        buf.append(",");
                    }
                    buf.append(buildConstraintSimpleValueExpression(itemValue));
                }
                buf.append(" ) ");
            } else {
                // one pattern match per array item, combined with "or"
                // and wrapped in parentheses:
                //
                // (boo like ? or boo like ?)
                buf.append(" ( ");
                int length = Array.getLength(value);
                for (int i = 0; i < length; i++) {
                    Object itemValue = Array.get(value, i);
                    if (i > 0) {
                        buf.append(" or ");
                    }
                    buf.append(leftExpr);
                    buf.append(" ").append(buildConstraintOperator(operator)).append(" ");
                    buf.append(buildConstraintSimpleValuePatternExpression(operator, itemValue));
                }
                buf.append(" ) ");
            }

        } else {
            buf.append(leftExpr);
            // CONTAINS, STARTS_WITH, ENDS_WITH use "like" only for strings; other types use =
            SimpleConstraint.Operator operatorToUse = operator;
            // For example, CONTAINS with Integer 5 renders as "x = 5". The pattern builder is
            // still called because the original operator is checked, but it adds no wildcards to
            // non-String values.
            if (likeOperators.contains(operator) && !(value instanceof String)) {
                operatorToUse = SimpleConstraint.Operator.EQUALS;
            }
            buf.append(" ").append(buildConstraintOperator(operatorToUse)).append(" ");
            if (likeOperators.contains(operator)) {
                buf.append(buildConstraintSimpleValuePatternExpression(operatorToUse, value));
            } else {
                buf.append(buildConstraintSimpleValueExpression(value));
            }
        }
    }

    /**
     * For example, CONTAINS wraps the literal as "%…%", STARTS_WITH adds only a trailing "%", and
     * ENDS_WITH only a leading "%". The finished literal, case-converted if needed, is what
     * queryHelper.likeEscape receives.
     */
    private Object buildConstraintSimpleValuePatternExpression(SimpleConstraint.Operator operator, Object value)
            throws AlraNoException {
        String valueExpr = buildConstraintSimpleValueExpression(value);
        if (value instanceof String) {
            // escape wildcard characters in string values and add the pattern wildcards
            String prefix = operator.equals(SimpleConstraint.Operator.CONTAINS) || operator.equals(SimpleConstraint.Operator.ENDS_WITH) ? "%" : "";
            String suffix = operator.equals(SimpleConstraint.Operator.CONTAINS) || operator.equals(SimpleConstraint.Operator.STARTS_WITH) ? "%" : "";
            valueExpr = queryHelper.likeEscape(prefix, valueExpr, suffix);
        }
        return valueExpr;
    }

    /**
     * queryHelper formats the value as a literal, and String literals are then wrapped by the
     * case-convert template when the schema's collation is case-insensitive.
     */
    private String buildConstraintSimpleValueExpression(Object value) throws AlraNoException {
        String valueExpr = queryHelper.nonNullLiteral(value);
        if (value instanceof String && schema.isCollationCaseInsensitive()) {
            valueExpr = caseConvertTemplate.get().format(new Object[]{valueExpr});
        }
        return valueExpr;
    }

    /**
     * The three like operators map to "like"; every other operator uses its own SQL text.
     */
    private String buildConstraintOperator(SimpleConstraint.Operator operator) throws AlraNoException {
        if (likeOperators.contains(operator)) {
            return "like";
        } else {
            return operator.getValue();
        }
    }

    /**
     * Only property expressions can have a schema constraint clause; all other expression types
     * return false.
     */
    private boolean needsConstraintClause(Expression e) {
        if (e instanceof PropertyValueExpression) {
            PropertyValueExpression pve = (PropertyValueExpression) e;
            return schema.getConstraints().containsKey(pve.getPropertyName());
        }
        return false;
    }

    /**
     * Must be called only after needsConstraintClause returned true, since it casts the expression
     * and uses the schema lookup without checking.
     */
    private String buildConstraintClause(Expression e, String rightSide) {
        PropertyValueExpression pve = (PropertyValueExpression) e;
        SqlConstraint cc = schema.getConstraints().get(pve.getPropertyName());
        return cc.getConstraintPrefix() + rightSide + cc.getConstraintSuffix();
    }

    /**
     * Turns every value column into text so an untyped variable can be compared as a string. SQL
     * Server picks the first non-null column through CASE, Oracle concatenates casts with "||",
     * and DB2 concatenates with COALESCE to ''. Any other database type throws.
     */
    private void appendUntypedBusinessDataVariableExpression(StringBuilder whereClause, String varTableAlias) {
        DatabaseType dbType = schema.getDatabaseType();
        // converts every value column to a string and combines them

        if (dbType == DatabaseType.MSSQL) {
            whereClause.append("(case ");
            for (int i = 0; i < BD_ALL_VALUE_COLUMNS.length; i++) {
                final String column = BD_ALL_VALUE_COLUMNS[i];
                whereClause.append(" when ").append(varTableAlias).append(".")
                        .append(column).append(" is not NULL ");
                whereClause.append(" then ").append("CAST(").append(varTableAlias).append(".")
                        .append(column).append(" AS VARCHAR)");
                whereClause.append(" ");
            }
            whereClause.append("else NULL end)");
        } else if (dbType == DatabaseType.ORACLE)
        {
            for (int i = 0; i < BD_ALL_VALUE_COLUMNS.length; i++) {
                // The string column is cast to VARCHAR(512) and the other columns to VARCHAR(128).
                int len = BD_ALL_VALUE_COLUMNS[i].equals(BD_STRING_VALUE_COLUMN) ? 512 : 128;
                whereClause.append("CAST(").append(varTableAlias).append(".")
                        .append(BD_ALL_VALUE_COLUMNS[i]).append(" AS VARCHAR(").append(len).append(")) ");
                if (i != BD_ALL_VALUE_COLUMNS.length - 1) {
                    whereClause.append(" || ");
                }
            }
        } else if (dbType.isDB2()) {
            for (int i = 0; i < BD_ALL_VALUE_COLUMNS.length; i++) {
                String column = BD_ALL_VALUE_COLUMNS[i];
                int len = column.equals(BD_STRING_VALUE_COLUMN) ? 512 : 128;

                // numeric columns are converted with CHAR
                if (column.equals(BD_DEC_VALUE_COLUMN)) {
                    // The decimal and integer columns are converted with CHAR and the rest with
                    // CAST; each is COALESCEd to '' so that one null column does not null the
                    // whole concatenation.
                    whereClause.append("COALESCE( CHAR(").append(varTableAlias).append(".").append(column).append("), '') ");
                } else if (column.equals(BD_INT_VALUE_COLUMN)) {
                    whereClause.append("COALESCE( CHAR(").append(varTableAlias).append(".").append(column).append("), '') ");
                } else {
                    whereClause.append("COALESCE( CAST(").append(varTableAlias).append(".").append(column).append(" AS VARCHAR(").append(len).append(")), '') ");
                }
                if (i != BD_ALL_VALUE_COLUMNS.length - 1) {
                    whereClause.append(" || ");
                }
            }
        } else {
            throw new IllegalStateException("Search by business data for this DB type is not implemented.");
        }
    }

    /**
     * Dots become double underscores, so "order.total" is matched as "order__total" in the
     * variables table's alias column.
     */
    private String encodeBusinessDataVariableName(String varName)
    {
        return StringUtilities.replaceCharByString(varName, '.', "__");
    }


    /**
     * Resolves Array item class.
     *
     * @param array the array to inspect
     * @return array item class or <b>null</b> if an array contains values of different types.
     */
    private Class resolveArrayItemClass(Object array) {
        // Every Number subtype counts as Number, so [BigDecimal, Integer] is accepted as one type.
        // An empty array returns null and is rejected like a mixed one.
        Class clazz = null;
        int length = Array.getLength(array);
        for (int i = 0; i < length; i++) {
            Object item = Array.get(array, i);
            Class itemClass; // all Number subclasses are treated alike, e.g. BigDecimal and Integer
            if (item instanceof Boolean) {
                itemClass = Boolean.class;
            } else if (item instanceof String) {
                itemClass = String.class;
            } else if (item instanceof Number) {
                itemClass = Number.class;
            } else if (item instanceof Date) {
                itemClass = Date.class;
            } else {
                itemClass = item.getClass();
            }
            if (clazz == null) {
                clazz = itemClass;
            } else {
                if (itemClass != clazz) {
                    return null;
                }
            }
        }
        return clazz;
    }

    /**
     * Collects "businessData." plus the type-qualified name of each business data expression,
     * searching nested AND, OR and NOT constraints. The set removes duplicates, and the count
     * query uses it in place of the result columns.
     */
    private Set<String> getBusinessColumnsFromConstraints(Collection<Constraint> constraints) {
        Set<String> bdColumns = new HashSet<String>();
        for (Iterator<Constraint> it = constraints.iterator(); it.hasNext();) {
            getBusinessColumnsFromConstraints(it.next(), bdColumns);
        }
        return bdColumns;
    }

    private void getBusinessColumnsFromConstraints(Constraint constraint, Collection<String> addTo) {
        if (constraint instanceof CompoundConstraint) {
            CompoundConstraint cc = (CompoundConstraint) constraint;
            for (Iterator<Constraint> it = cc.getConstraints().iterator(); it.hasNext();) {
                getBusinessColumnsFromConstraints(it.next(), addTo);
            }
        } else if (constraint instanceof NotConstraint) {
            getBusinessColumnsFromConstraints(((NotConstraint)constraint).getConstraint(), addTo);
        } else if (constraint instanceof InSubqueryConstraint) {
            getBusinessColumnsFromExpression(((InSubqueryConstraint) constraint).getExpression(), addTo);
        } else if (constraint instanceof InListConstraint) {
            getBusinessColumnsFromExpression(((InListConstraint) constraint).getExpression(), addTo);
        } else if (constraint instanceof SimpleConstraint) {
            getBusinessColumnsFromExpression(((SimpleConstraint)constraint).getLeftExpression(), addTo);
            getBusinessColumnsFromExpression(((SimpleConstraint)constraint).getRightExpression(), addTo);
        }
    }

    /**
     * Only expressions that are BusinessDataExpression add a name; property and constant
     * expressions are ignored.
     */
    private void getBusinessColumnsFromExpression(Expression expr, Collection<String> addTo) {
        if (expr instanceof BusinessDataExpression) {
            addTo.add("businessData." + ((BusinessDataExpression)expr).getTypeQualifiedVariableName());
        }
    }

    /**
     * Skips expressions already in orderByExpressions and adds each new one to it, so the caller
     * can share one set across several lists. Property sorts select the column, join its tables
     * and order by the prefixed column alias. Other expressions order by their rendered text.
     */
    private void appendSortSpecifiers(SqlQuery query, List<SortSpecifier> rowOrder, Set<Expression> orderByExpressions, String tableAlias)
            throws AlraNoException {
        if (rowOrder != null) {
            for (Iterator<SortSpecifier> it = rowOrder.iterator(); it.hasNext();) {

                SortSpecifier sortSpecifier = it.next();

                Expression orderByExpression = sortSpecifier.getExpression();
                if(logger.isLoggable(Level.FINE)) {
                    logger.fine("orderByExpression = " + orderByExpression);
                    logger.fine("orderByExpression.getClass().getName() = " + orderByExpression.getClass().getName());
                }

                if (orderByExpressions.contains(orderByExpression)) {
                    // if we have already encountered this expression, skip it.
                    continue;
                }

                if( orderByExpression instanceof PropertyValueExpression) {

                    SqlColumn column = schema.getColumn(((PropertyValueExpression) orderByExpression).getPropertyName());
                    for (String tableName : column.getExtraTableNames()) {
                        query.join(schema.getTable(tableName));
                    }
                    query.select(column);
                    // tableAlias is empty for plain queries and "acti." for union wrappers on DB2
                    // and SQL Server.
                    query.orderBy(tableAlias + column.getAlias(), sortSpecifier.isAscending());
                } else {

                    String expr = buildExpression(sortSpecifier.getExpression(), query).toString();
                    if(logger.isLoggable(Level.FINE)) {
                        logger.fine("expr = " + expr);
                    }
                    query.orderBy(expr, sortSpecifier.isAscending());
                }

                orderByExpressions.add(orderByExpression);
            }
        }
    }

    // support for business data

    private String getColumnNameForType(BusinessDataExpression bde) {
        // Custom types map through their base type. In pivot mode the column is looked up by
        // variable name and base type name and must exist; otherwise each base type maps to its
        // fixed value column, and any other type throws.
        final BusinessDataType baseType = bde.getType().isCustomType() ? bde.getType().getBaseType() : bde.getType();
        if (config.isUsePivotTable()) {
            String columnName = PivotTableUtils.pivotColumnNameFromAlias(bde.getVariableName(), baseType.getBaseTypeName());
            if (columnName == null) {
                throw new IllegalArgumentException("Couldn't get a column for alias '" + bde.getVariableName() +
                        "', type '" + baseType.getBaseTypeName() + "' from pivot table column map");
            } else {
                return columnName;
            }
        }
        if (baseType.equals(BusinessDataType.STRING)) {
            return BD_STRING_VALUE_COLUMN;
        } else if (baseType.equals(BusinessDataType.BOOLEAN)) {
            return BD_BOOLEAN_VALUE_COLUMN;
        } else if (baseType.equals(BusinessDataType.INTEGER)) {
            return BD_INT_VALUE_COLUMN;
        } else if (baseType.equals(BusinessDataType.DECIMAL)) {
            return BD_DEC_VALUE_COLUMN;
        } else if (baseType.equals(BusinessDataType.DATE)) {
            return BD_DATE_VALUE_COLUMN;
        } else if (baseType.equals(BusinessDataType.TIME)) {
            return BD_TIME_VALUE_COLUMN;
        } else {
            throw new IllegalArgumentException("Couldn't map business data type '" + bde.getType().getJavaScriptName() + "' to table column");
        }
    }

    /**
     * Returns the property name and the constant's text only for a top-level SimpleConstraint of
     * the form property = constant; every other shape returns null.
     */
    private IfConstraint getEqualsConstraint0(Constraint constraint) {
        if (constraint instanceof SimpleConstraint) {
            SimpleConstraint simpleConstraint = (SimpleConstraint)constraint;
            if (simpleConstraint.getLeftExpression() instanceof PropertyValueExpression
                    && simpleConstraint.getRightExpression() instanceof ConstantExpression
                    && SimpleConstraint.Operator.EQUALS.equals(simpleConstraint.getOperator()))
            {
                return new IfConstraint(((PropertyValueExpression)simpleConstraint.getLeftExpression()).getPropertyName(),
                        ((ConstantExpression)simpleConstraint.getRightExpression()).getValue().toString());
            }
        }
        return null;
    }


    /**
     * Holds the column name and value text of one equality constraint for getPermissions.
     */
    private static class IfConstraint {
        private String columnName;
        private String value;

        public IfConstraint(String columnName, String value) {
            this.columnName = columnName;
            this.value = value;
        }

        public String getColumnName() {
            return columnName;
        }

        public String getValue() {
            return value;
        }
    }

    /**
     * The constructor forces the hint on. getCountQuery also checks for this type to count by the
     * name instanceId.
     */
    private static class SqlQueryWithUnionAll
            extends SqlQuery {

        public SqlQueryWithUnionAll () {
            setForceHint(true);
        }
    }

    /**
     * Everything prepareQuery produced: the data query, the optional count query, the permissions,
     * and the inputs and paging bounds they were built from.
     */
    public static class PreparedQuery {

        private String objectType;
        private List<String> propertyNames;
        private List<Constraint> constraints;
        private List<SortSpecifier> rowOrder;
        private List<ProcessSearchPermission> permissions;
        private int startIndex;
        private int endIndex;
        private SqlQuery query;
        private SqlQuery countQuery;

        public PreparedQuery(String objectType, List<String> propertyNames,
                List<Constraint> constraints, List<SortSpecifier> rowOrder,
                List<ProcessSearchPermission> permissions, int startIndex,
                int endIndex, SqlQuery query, SqlQuery countQuery) {
            this.objectType = objectType;
            this.propertyNames = propertyNames;
            this.constraints = constraints;
            this.rowOrder = rowOrder;
            this.permissions = permissions;
            this.startIndex = startIndex;
            this.endIndex = endIndex;
            this.query = query;
            this.countQuery = countQuery;
        }

        public String getObjectType() {
            return objectType;
        }

        public List<String> getPropertyNames() {
            return propertyNames;
        }

        public List<Constraint> getConstraints() {
            return constraints;
        }

        public List<SortSpecifier> getRowOrder() {
            return rowOrder;
        }

        public List<ProcessSearchPermission> getPermissions() {
            return permissions;
        }

        public int getStartIndex() {
            return startIndex;
        }

        public int getEndIndex() {
            return endIndex;
        }

        public SqlQuery getQuery() {
            return query;
        }

        public SqlQuery getCountQuery() {
            return countQuery;
        }

        /**
         * True only when prepareQuery built a count query for a paged request.
         */
        public boolean isCountQueryUsed() {
            return countQuery != null;
        }
    }

    /**
     * Type names compared case-insensitively with VARIABLE_TYPE values when pivot columns are
     * built in the constructor.
     */
    public static final String TIME = "Time";
    public static final String DATE = "Date";
    public static final String DECIMAL = "Decimal";
    public static final String INTEGER = "Integer";
    public static final String BOOLEAN = "Boolean";
    public static final String STRING = "String";
}
