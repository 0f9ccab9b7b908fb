/*
 * Builds queries through ProcessSearchQueryEngine.prepareQuery and checks the SQL text that comes
 * out, with the database context stubbed. The helpers make a config, a context whose JDBC template
 * only answers the pivot-name lookup, and an engine. They also collapse whitespace in the SQL and
 * cut out the WHERE clause so that assertions can compare short strings. The tests cover array
 * values, pattern escaping, pseudo status values, null tests, the current-user filter and its
 * permissions, case conversion, business data subqueries, sort tiebreakers, count queries, the
 * union form and pivot table columns.
 */
package com.alvilin.server.core.pse.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.core.AlraNoException;
import com.alvilin.data.query.Constraint;
import com.alvilin.data.query.constraints.NullConstraint;
import com.alvilin.data.query.expressions.PropertyValueExpression;
import com.alvilin.psapi.data.BusinessDataType;
import com.alvilin.psapi.data.Query;
import com.alvilin.server.core.pse.ProcessSearchEngineContext;
import com.alvilin.server.core.pse.ProcessSearchPermission;
import com.alvilin.utility.db.DatabaseType;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.simple.SimpleJdbcTemplate;

/** The SQL that the process search builds for the constraints, sort columns and business data of a query. */
public class ProcessSearchQueryEngineTest {

    /**
     * The current user's id 7 shows up in the expected SQL wherever the user filter is applied.
     */
    private static final ID<POType.User> USER = ID.get(POType.User, new BigDecimal(7));

    /**
     * The {0} placeholders are filled by the engine: the case expression wraps both the column and
     * the literal when text is compared case-insensitively, and both group subqueries receive the
     * user id, as in "user_id = 7".
     */
    private static ProcessSearchEngineConfig config() {
        ProcessSearchEngineConfig config = new ProcessSearchEngineConfig();
        config.setCaseConvertExpression("upper({0})");
        config.setTasksAssignedToGroupsByUser("select task_id from ga where user_id = {0}");
        config.setTasksAssignedToGroupsByGroup("select task_id from gb where user_id = {0}");
        return config;
    }

    /**
     * Stubbed engine context. The JDBC template fails the test on any SQL other than the
     * pivot-name lookup and returns the rows given. Permission checks always pass, so tests
     * inspect the permissions that the prepared query collects.
     */
    private static ProcessSearchEngineContext context(final DatabaseType type, final List<Map<String, Object>> pivotNames) {
        return new ProcessSearchEngineContext() {
            public DatabaseType getDatabaseType() {
                return type;
            }

            public SimpleJdbcTemplate getJdbcTemplate() {
                return new SimpleJdbcTemplate(new JdbcTemplate() {
                    public List<Map<String, Object>> queryForList(String sql) {
                        assertEquals("select * from lsw_bpd_instance_var_names", sql);
                        return pivotNames;
                    }
                });
            }

            public Reference<?> getReferenceForRTReferenceId(ID<POType.RTReference> id) {
                return null;
            }

            public boolean checkPermissions(List<ProcessSearchPermission> permissions) {
                return true;
            }
        };
    }

    /**
     * No pivot rows are given here, so an engine made by this helper has none to read.
     */
    private static ProcessSearchQueryEngine engine(DatabaseType type, ProcessSearchEngineConfig config) {
        return new ProcessSearchQueryEngine(config, new ProcessSearchSchema(type), context(type, null));
    }

    /**
     * Collapses every run of whitespace into a single space, so the assertions do not depend on
     * how the engine breaks lines.
     */
    private static String sql(Object query) {
        return query.toString().replaceAll("\\s+", " ");
    }

    /**
     * Offset 0 and Integer.MAX_VALUE mean no paging. The last argument is false, which leaves out
     * the current-user filter that other tests switch on with true.
     */
    private static String where(ProcessSearchQueryEngine engine, Query query) throws AlraNoException {
        return where(engine.prepareQuery(query, null, USER, 0, Integer.MAX_VALUE, null, false));
    }

    /**
     * Takes the text after " where " (7 characters, hence the +7) up to " order by ", or up to the
     * end when there is no ORDER BY clause.
     */
    private static String where(ProcessSearchQueryEngine.PreparedQuery prepared) {
        String sql = sql(prepared.getQuery());
        int order = sql.indexOf(" order by ");
        return sql.substring(sql.indexOf(" where ") + 7, order < 0 ? sql.length() : order);
    }

    /**
     * A task search with one task column in the result and the given constraints in the order
     * passed.
     */
    private static Query taskQuery(Query.Constraint... constraints) {
        Query query = new Query(false);
        query.addTaskResult("taskSubject");
        for (Query.Constraint c : constraints) {
            query.addConstraint(c);
        }
        return query;
    }

    /**
     * An array value becomes an IN list for equality operators. For CONTAINS on text it becomes
     * LIKE alternatives joined by OR, with % and _ escaped by '!', so "50%" becomes '%50!%%'.
     * Numbers are never matched by pattern: CONTAINS on a numeric array is an IN list, and
     * ENDS_WITH on one number is plain equality.
     */
    @Test
    public void arrayValuesBecomeInListsOrPatternAlternatives() throws Exception {
        ProcessSearchQueryEngine engine = engine(DatabaseType.MSSQL, config());
        // NOT_EQUALS with an array becomes NOT IN over all the values.
        assertEquals("(tstatus.name not in ( 'Closed','Done' ) )", where(engine, taskQuery(
            new Query.Constraint("taskStatus", Query.Operator.NOT_EQUALS, new String[] { "Closed", "Done" }))));
        // Integer and BigDecimal values both count as numbers, so they share one unquoted list.
        assertEquals("(i.bpd_instance_id in ( 1,2 ) )", where(engine, taskQuery(
            new Query.Constraint("instanceId", Query.Operator.EQUALS, new Object[] { Integer.valueOf(1), new BigDecimal(2) }))));
        assertEquals("(i.bpd_instance_id in ( 3 ) )", where(engine, taskQuery(
            new Query.Constraint("instanceId", Query.Operator.CONTAINS, new Integer[] { Integer.valueOf(3) }))));
        assertEquals("( ( i.instance_name like '%50!%%' escape '!' or i.instance_name like '%a!_b%' escape '!' ) )",
            where(engine, taskQuery(new Query.Constraint("instanceName", Query.Operator.CONTAINS, new String[] { "50%", "a_b" }))));
        assertEquals("(i.instance_name like 'Cl%' escape '!')", where(engine, taskQuery(
            new Query.Constraint("instanceName", Query.Operator.STARTS_WITH, "Cl"))));
        assertEquals("(i.bpd_instance_id = 4)", where(engine, taskQuery(
            new Query.Constraint("instanceId", Query.Operator.ENDS_WITH, Integer.valueOf(4)))));
        try {
            where(engine, taskQuery(new Query.Constraint("instanceName", Query.Operator.EQUALS, new Object[] { "a", Integer.valueOf(1) })));
            // Text and a number mixed in one array are refused with AlraNoException.
            fail("an array of mixed values");
        } catch (AlraNoException expected) {
        }
    }

    /** The pseudo status New_or_Received, null tests, and the automatic filter by the current user. */
    @Test
    public void statusPseudoValueNullTestsAndUserFilter() throws Exception {
        // The pseudo status stands for two stored statuses, New and Received, and NOT_EQUALS wraps
        // that IN test in NOT.
        ProcessSearchQueryEngine engine = engine(DatabaseType.MSSQL, config());
        assertEquals("(tstatus.name in ( 'New','Received' ))", where(engine, taskQuery(
            new Query.Constraint("taskStatus", Query.Operator.EQUALS, "New_or_Received"))));
        assertEquals("(not (tstatus.name in ( 'New','Received' )))", where(engine, taskQuery(
            new Query.Constraint("taskStatus", Query.Operator.NOT_EQUALS, "New_or_Received"))));

        // An extra filter is passed beside the query; the null test on the due date is joined by
        // AND to the current-user filter.
        List<Constraint> filters = Collections.<Constraint>singletonList(new NullConstraint(new PropertyValueExpression("taskDueDate")));
        ProcessSearchQueryEngine.PreparedQuery prepared = engine.prepareQuery(taskQuery(), filters, USER, 0, Integer.MAX_VALUE, null, true);
        // With the final argument true, rows are limited to tasks of user 7 or tasks reached
        // through either group subquery.
        assertEquals("(t.due_date is null and (t.user_id = 7 or t.task_id in (select task_id from ga where user_id = 7)"
            + " or t.task_id in (select task_id from gb where user_id = 7)))", where(prepared));
        // Searching only the current user's own tasks asks for no permission.
        assertTrue(prepared.getPermissions().isEmpty());

        // a search for the tasks of a named user is not narrowed to the current user, but needs a permission
        prepared = engine.prepareQuery(taskQuery(new Query.Constraint("assignedToUser", Query.Operator.EQUALS, "bob")),
            null, USER, 0, Integer.MAX_VALUE, null, true);
        // The search for a named user replaces the current-user filter, and the name is recorded
        // as a USER permission for the caller to check.
        assertEquals("(tuser.user_name = 'bob')", where(prepared));
        assertEquals(1, prepared.getPermissions().size());
        assertEquals(ProcessSearchPermission.USER, prepared.getPermissions().get(0).getType());
        assertEquals("bob", prepared.getPermissions().get(0).getSubject());
    }

    /** On Oracle text is compared case-insensitively, and an empty business data value means no value. */
    @Test
    public void oracleCaseAndEmptyBusinessDataValues() throws Exception {
        // With the ORACLE database type the case expression from the config is applied to both
        // sides of a text comparison.
        ProcessSearchQueryEngine engine = engine(DatabaseType.ORACLE, config());
        assertEquals("(upper(i.instance_name) = upper('Claim'))", where(engine, taskQuery(
            new Query.Constraint("instanceName", Query.Operator.EQUALS, "Claim"))));
        // An empty text value is treated as no value: EQUALS "" becomes "is null" and NOT_EQUALS
        // "" becomes "is not null", each in its own EXISTS subquery on the variables table. The
        // dotted name customer.name is looked up under the stored alias customer__name.
        String empty = where(engine, taskQuery(
            new Query.BusinessDataConstraint("customer.name", BusinessDataType.STRING, Query.Operator.EQUALS, ""),
            new Query.BusinessDataConstraint("note", BusinessDataType.STRING, Query.Operator.NOT_EQUALS, "")));
        assertEquals("( EXISTS ( SELECT 1 from lsw_bpd_instance_variables v WHERE v.bpd_instance_id = i.bpd_instance_id AND "
            + "v.alias='customer__name' AND ( upper(v.STRING_VALUE) is null ) ) and EXISTS ( SELECT 1 from lsw_bpd_instance_variables v "
            + "WHERE v.bpd_instance_id = i.bpd_instance_id AND v.alias='note' AND ( upper(v.STRING_VALUE) is not null ) ) )", empty);
        // An INTEGER value is compared against INT_VALUE unquoted and without the case expression.
        assertTrue(where(engine, taskQuery(new Query.BusinessDataConstraint("amount", BusinessDataType.INTEGER,
            Query.Operator.GREATER_THAN, Integer.valueOf(10)))).contains("AND ( v.INT_VALUE > 10 )"));
    }

    @Test
    public void sortTiebreakersAndCountQuery() throws Exception {
        // The first sort column taskPriority is ordered by taskPriorityRanking, and the business
        // data result is read as a pivot column aliased "BD1". After the two requested columns
        // come instanceId, taskDueDate and taskId, so rows with equal sort values still come back
        // in a fixed order.
        ProcessSearchQueryEngine engine = engine(DatabaseType.MSSQL, config());
        Query query = taskQuery();
        query.addBusinessDataResult("amount", BusinessDataType.DECIMAL);
        query.setFirstSortColumn(new Query.TaskColumn("taskPriority"), "DESC");
        query.setSecondSortColumn(new Query.BusinessDataColumn("amount", BusinessDataType.DECIMAL), "ASC");
        ProcessSearchQueryEngine.PreparedQuery prepared = engine.prepareQuery(query, null, USER, 0, Integer.MAX_VALUE, null, false);
        String sql = sql(prepared.getQuery());
        assertTrue(sql, sql.contains("max(case when alias='amount' then DEC_VALUE else null end) as \"BD1\""));
        assertTrue(sql, sql.endsWith(" order by taskPriorityRanking desc, \"BD1\" asc, instanceId asc, taskDueDate asc, taskId asc"));
        // With offset 0 and Integer.MAX_VALUE there is no page to count, so no count query is
        // used.
        assertFalse("no paging, no count", prepared.isCountQueryUsed());

        // With true the query counts instances rather than tasks: the count query counts distinct
        // t.bpd_instance_id, carries the MSSQL nolock hint, and has no ORDER BY.
        Query byInstance = new Query(true);
        byInstance.addInstanceResult("instanceName");
        byInstance.addConstraint(new Query.BusinessDataConstraint("amount", BusinessDataType.DECIMAL, Query.Operator.LESS_THAN, Integer.valueOf(5)));
        prepared = engine.prepareQuery(byInstance, null, USER, 20, 40, null, false);
        String count = sql(prepared.getCountQuery());
        assertTrue(count, count.startsWith("select count (distinct t.bpd_instance_id) from lsw_task t with (nolock) inner join "));
        assertFalse(count, count.contains("order by"));

        // with the concatenation optimization the current user's OR is split into a union
        ProcessSearchEngineConfig config = config();
        // With this option the three OR branches of the current-user filter become three SELECTs
        // joined by "union all", wrapped in an outer select aliased acti. The default sort columns
        // are then applied to acti.
        config.setUseConcatenationOptimization(true);
        sql = sql(engine(DatabaseType.MSSQL, config).prepareQuery(taskQuery(), null, USER, 0, Integer.MAX_VALUE, null, true).getQuery());
        assertTrue(sql, sql.startsWith("select * from (select "));
        assertEquals(3, sql.split(" union all ").length);
        assertTrue(sql, sql.endsWith(") as acti order by acti.instanceId asc, acti.taskDueDate asc, acti.taskPriorityRanking asc, acti.taskId asc"));
    }

    /** With the pivot table, business data comes from its columns, named in lsw_bpd_instance_var_names. */
    @Test
    public void pivotTableColumnsServeBusinessData() throws Exception {
        // Registers a decimal pivot column for the alias pseAmount and reads back its generated
        // column name.
        PivotTableUtils.addAndReturnPivotColumnMapping("pseAmount", "Decimal");
        String column = PivotTableUtils.pivotColumnNameFromAlias("pseAmount", "Decimal");
        Map<String, Object> row = new HashMap<String, Object>();
        // The lookup row gives the column name in lower case, and the schema still maps it to the
        // name as generated.
        row.put("PIVOT_COLUMN_NAME", column.toLowerCase());
        row.put("VARIABLE_TYPE", "Decimal");
        ProcessSearchEngineConfig config = config();
        config.setUsePivotTable(true);
        ProcessSearchSchema schema = new ProcessSearchSchema(DatabaseType.DB2);
        // With the pivot table on, building the engine reads the rows of
        // lsw_bpd_instance_var_names through the stubbed template.
        ProcessSearchQueryEngine engine = new ProcessSearchQueryEngine(config, schema,
            context(DatabaseType.DB2, new ArrayList<Map<String, Object>>(Arrays.asList(row))));
        assertEquals("vp." + column, schema.getColumn(column).getExpression());

        Query query = taskQuery(new Query.BusinessDataConstraint("pseAmount", BusinessDataType.DECIMAL, Query.Operator.EQUALS, Integer.valueOf(5)));
        query.addBusinessDataResult("pseAmount", BusinessDataType.DECIMAL);
        String sql = sql(engine.prepareQuery(query, null, USER, 0, Integer.MAX_VALUE, null, false).getQuery());
        // The result and the constraint both read the vp column directly, and the variables table
        // is not used at all. On DB2 the query ends with "with ur".
        assertTrue(sql, sql.contains("vp." + column + " AS " + ProcessSearchEngineImpl.dbAliasForColumnName(column)));
        assertTrue(sql, sql.contains("( vp." + column + " = 5 )"));
        assertFalse(sql, sql.contains("lsw_bpd_instance_variables"));
        assertTrue(sql, sql.endsWith(" with ur"));

        // a variable type the search does not know turns the pivot table off
        row.put("VARIABLE_TYPE", "Blob");
        // A row with a variable type the search does not handle makes the constructor clear
        // usePivotTable on the config it was given.
        new ProcessSearchQueryEngine(config, new ProcessSearchSchema(DatabaseType.DB2),
            context(DatabaseType.DB2, new ArrayList<Map<String, Object>>(Arrays.asList(row))));
        assertFalse(config.isUsePivotTable());
        // An ordinary instance property has no pivot column.
        assertNull(PivotTableUtils.pivotColumnNameFromPropertyName("instanceName"));
    }

    /** A business data variable with a dot in its name is selected by its stored alias. */
    @Test
    public void dottedBusinessDataResultUsesTheStoredAlias() throws Exception {
        // The variable name "customer.name" is stored with its dot replaced by two underscores, so
        // the pivot expression matches alias 'customer__name'.
        Query query = taskQuery();
        query.addBusinessDataResult("customer.name", BusinessDataType.STRING);
        String sql = sql(engine(DatabaseType.MSSQL, config()).prepareQuery(query, null, USER, 0, Integer.MAX_VALUE, null, false).getQuery());
        assertTrue(sql, sql.contains("max(case when alias='customer__name' then STRING_VALUE else null end)"));
    }
}
