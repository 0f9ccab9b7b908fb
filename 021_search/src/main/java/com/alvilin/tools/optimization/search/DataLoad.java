/*
 * Copies each BPD instance's variables into LSW_BPD_INSTANCE_VARS_PIVOT as one row per instance.
 * start() streams a left join of instances and their variables ordered by instance id, collecting
 * typed values for the current id until the id changes; buildAndExecuteStatement then maps each
 * alias to a pivot column through PivotTableUtils and runs one parameterised INSERT. Instances
 * without variable rows get an insert holding only the id. main opens the connection with
 * auto-commit off, picks the database type from the URL, checks the pivot table exists and calls
 * PivotTableUtils.initializeVarMap before start, then commits what start left uncommitted.
 */
package com.alvilin.tools.optimization.search;

import com.alvilin.core.StringUtils;
import com.alvilin.server.core.pse.impl.PivotTableUtils;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

// This class takes data from the normalized LSW_BPD_INSTANCE_VARIABLES table and inserts it into
// LSW_BPD_INSTANCE_VARS_PIVOT, converting the data to a single row per BPD instance with all variable
// data on one row and a column for each variable.
public class DataLoad  {
    private static Logger log = Logger.getLogger(DataLoad.class.getName());

    /**
     * Shared by start and buildAndExecuteStatement; main turns auto-commit off, so rows persist
     * only through the explicit commits.
     */
    private Connection con = null;
    private static final String DB2 = "db2";
    private static final String ORACLE = "oracle";
    private static final String MSSQL = "mssql";
    /**
     * Only compared against DB2, to decide whether string values are shortened before insert.
     */
    private final String dbType;

    public DataLoad(Connection con, String dbType) {
        this.con = con;
        this.dbType = dbType;
    }

    /**
     * Makes one pass over the joined result, flushing an instance's values whenever the id changes
     * and once more after the loop; commits when the processed or null-record counter reaches a
     * multiple of 1000.
     */
    public void start() throws Exception {
        Statement statement = null;
        PreparedStatement insertStatement = null;
        PreparedStatement ps = null;

        int processedInstances = 0;
        int nullRecords = 0;

        try {
            log.info("Started at: " + new Timestamp(System.currentTimeMillis()).toString());
            statement = con.createStatement();

            // The first step is to obtain the number of BPD instances so we have an estimate how long the rest will take:
            ResultSet countRS = statement.executeQuery("select count(*) from LSW_BPD_INSTANCE");
            // The count is used only as the denominator for the progress percentage in
            // displayTimeRemaining.
            countRS.next();
            int bpdInstanceCount = countRS.getInt(1);

            statement.close();

            log.info("Count obtained");
            statement = con.createStatement();

            // A LEFT JOIN is used to catch BPD instances that do not have a record in LSW_BPD_INSTANCE_VARIABLES.
            ResultSet fullSet = statement.executeQuery(
                    "select distinct i.bpd_instance_id, v.alias as alias, " +
                    "v.boolean_value, v.string_value, v.date_value, v.dec_value, v.int_value, v.variable_type from " +
                    "lsw_bpd_instance i left join lsw_bpd_instance_variables v on i.bpd_instance_id = v.bpd_instance_id " +
                    "order by i.bpd_instance_id");
            // Id of the instance whose values are being gathered; stays null until the first row
            // with a variable type is read.
            BigDecimal previousID = null;

            ArrayList<TypeValue> values = new ArrayList<TypeValue>();

            log.info("Creating values");

            long startTime = System.currentTimeMillis();
            long previousTime, currentTime;
            previousTime = startTime;

            // Aliases already recorded for the current instance; repeated aliases are skipped.
            Set<String> seenAliases = new HashSet<String>();
            while (fullSet.next()) {
                String alias = fullSet.getString("alias");
                BigDecimal bpdInstanceId = fullSet.getBigDecimal("bpd_instance_id");
                String variableType = fullSet.getString("variable_type");

                // A null variable_type is what the left join yields when no variable row matched,
                // so the instance is inserted with only its id; it skips the id-change check,
                // which is harmless because the ordering keeps each instance's rows together.
                if (null == variableType) {
                    // This instance does not have variables
                    insertStatement = con.prepareStatement("INSERT INTO LSW_BPD_INSTANCE_VARS_PIVOT (BPD_INSTANCE_ID) VALUES (?)");
                    insertStatement.setBigDecimal(1, bpdInstanceId);
                    insertStatement.execute();
                    insertStatement.close();
                    ++ nullRecords;

                    // Commits when nullRecords reaches a multiple of 1000, so commit points come
                    // from two independent counters.
                    if (nullRecords % 1000 == 0) {
                        con.commit();

                        currentTime = System.currentTimeMillis();
                        displayTimeRemaining(processedInstances, bpdInstanceCount, startTime,
                                previousTime, currentTime, nullRecords);
                        previousTime = currentTime;
                    }

                    continue;
                }

                // The ORDER BY keeps an instance's rows adjacent, so a new id means the previous
                // one is complete; e.g. rows for ids 5,5,7 flush id 5's two values when the first
                // 7 arrives.
                if (previousID != null && !bpdInstanceId.equals(previousID)) {
                    seenAliases.clear();
                    ++ processedInstances;
                    buildAndExecuteStatement(previousID, values);

                    previousID = bpdInstanceId;
                    values = new ArrayList<TypeValue>();

                    // Commit every 1000 entries
                    if (processedInstances % 1000 == 0) {
                        con.commit();

                        currentTime = System.currentTimeMillis();
                        displayTimeRemaining(processedInstances, bpdInstanceCount, startTime,
                                previousTime, currentTime, nullRecords);
                        previousTime = currentTime;
                    }
                }

                // Starts tracking at the first row that has a variable type.
                if (previousID == null) previousID = bpdInstanceId;

                // Only the first row for an alias within an instance is kept; e.g. two rows with
                // alias "amount" for id 5 give one value, from whichever row the database returned
                // first.
                if (seenAliases.contains(alias)) {
                    continue;
                } else {
                    seenAliases.add(alias);
                }

                // Types other than Boolean, String, Integer, Decimal, Date and Time add no value,
                // though their alias is still marked as seen.
                if (variableType.equalsIgnoreCase("Boolean")) {
                    values.add(new TypeValue(alias, variableType, fullSet.getString("boolean_value")));
                } else if (variableType.equalsIgnoreCase("String")) {
                    String stringValue = fullSet.getString("string_value");
                    // Only on DB2 is the string passed through StringUtils.truncateUtf8String with
                    // a limit of 128.
                    if (dbType.equals(DB2)) {
                        stringValue =  StringUtils.truncateUtf8String(stringValue, 128);
                    }
                    values.add(new TypeValue(alias, variableType, stringValue));
                } else if (variableType.equalsIgnoreCase("Integer")) {
                    // getInt returns 0 for a SQL NULL, so wasNull is checked to keep a missing
                    // integer as null, like the object-typed getters used for the other types.
                    Integer intValue = fullSet.getInt("int_value");
                    if (fullSet.wasNull()) intValue = null;
                    values.add(new TypeValue(alias, variableType, intValue));
                } else if (variableType.equalsIgnoreCase("Decimal")) {
                    values.add(new TypeValue(alias, variableType, fullSet.getBigDecimal("dec_value")));
                } else if (variableType.equalsIgnoreCase("Date") || variableType.equalsIgnoreCase("Time")) {
                    // Date and Time both come from date_value and are later bound as timestamps.
                    values.add(new TypeValue(alias, variableType, fullSet.getTimestamp("date_value")));
                }
            }

            // Make sure the final block gets executed as well
            if (values.size() != 0) {
                ++ processedInstances;
                buildAndExecuteStatement(previousID, values);
            }

        } finally {

            log.info("Total instances copied into pivot table: " + processedInstances);
            log.info("Total instances with no variable data copied into pivot table: " + nullRecords);

            if (null != statement) statement.close();
            if (null != ps) ps.close();

            log.info("Finished at: " + new Timestamp(System.currentTimeMillis()).toString());
        }
    }

    private void displayTimeRemaining(int processedInstances, int bpdInstanceCount, long startTime, long previousTime,
                                      long currentTime, int nullRecords) {
        // Null records count toward progress; e.g. 2000 processed plus 1000 null out of 10000
        // gives 0.3, and 60000 ms elapsed estimates 200000 ms total, so 140000 ms (about 2.33
        // minutes) remain.
        float percentDone = (float) (processedInstances + nullRecords) / bpdInstanceCount;

        long elapsedTime = currentTime - startTime;
        float estimatedTotalTime = elapsedTime / percentDone;
        float remainingTime = estimatedTotalTime - elapsedTime;

        float currentBlockTime = currentTime - previousTime;

        System.out.printf("Processed %d records so far plus %d instances with no variables, current block took %3.2f seconds, " +
                "%02.2f%% complete, %3.2f minutes elapsed, %3.2f minutes remaining\n",
                processedInstances, nullRecords, currentBlockTime / 1000.0F, percentDone * 100.0F,
                elapsedTime / 60000.0F, remainingTime / 60000.0F);
    }

    /**
     * Builds the column list and matching placeholders from the values, then binds them in the
     * same order, so column n and placeholder n+1 always refer to the same TypeValue.
     */
    private void buildAndExecuteStatement(BigDecimal bpdInstanceId, ArrayList<TypeValue> values) throws SQLException {
        StringBuilder columnNameSb = new StringBuilder();
        StringBuilder parmsSb = new StringBuilder();

        List<TypeValue> valuesToRemove = new ArrayList<TypeValue>();

        for (TypeValue tv : values) {
            // Aliases that map to no pivot column are dropped rather than inserted.
            String alias = PivotTableUtils.pivotColumnNameFromAlias(tv.alias, tv.type);
            if (null != alias && (alias.length() != 0)) {
                columnNameSb.append(alias + ", ");
                parmsSb.append("?, ");
            } else {
                valuesToRemove.add(tv);
            }
        }

        // Removing the unmapped values keeps the binding loop below in step with the placeholders
        // that were appended.
        values.removeAll(valuesToRemove);
        // With no mapped column the builder is empty, so the instance gets no pivot row at all,
        // although start still counts it as processed.
        if (columnNameSb.length() <= 2) return;  // No pivot values, so no insert necessary
        // Strips the trailing ", " left by the last append in both builders.
        columnNameSb.setLength(columnNameSb.length() - 2);

        parmsSb.setLength(parmsSb.length() - 2);

        PreparedStatement ps = null;

        try {
            String sql = " INSERT INTO LSW_BPD_INSTANCE_VARS_PIVOT (BPD_INSTANCE_ID, " +
                columnNameSb.toString() + ") VALUES (?, " + parmsSb.toString() + ")";

            ps = con.prepareStatement(sql);
            ps.setBigDecimal(1, bpdInstanceId);

            // Parameter 1 is the instance id, so variable values start at 2.
            int parameterIndex = 2;

            for (TypeValue tv : values) {
                String variableType = tv.type;
                if (variableType.equalsIgnoreCase("Boolean")) {
                    ps.setString(parameterIndex, (String) tv.value);
                } else if (variableType.equalsIgnoreCase("String")) {
                    ps.setString(parameterIndex, (String) tv.value);
                } else if (variableType.equalsIgnoreCase("Integer")) {
                    // setNull with Types.INTEGER preserves a missing integer that start recorded
                    // as null after wasNull.
                    if (tv.value == null) ps.setNull(parameterIndex, Types.INTEGER);
                    else ps.setInt(parameterIndex, (Integer) tv.value);
                } else if (variableType.equalsIgnoreCase("Decimal")) {
                    ps.setBigDecimal(parameterIndex, (BigDecimal) tv.value);
                } else if (variableType.equalsIgnoreCase("Date") || variableType.equalsIgnoreCase("Time")) {
                    ps.setTimestamp(parameterIndex, (Timestamp) tv.value);
                }

                ++ parameterIndex;
            }

            ps.execute();
        } catch (SQLException e) {
            // The statement is logged with the failing id and rethrown, which ends start and leads
            // main to exit with status 1.
            log.log(Level.SEVERE, "Error while processing " + bpdInstanceId, e);
            log.log(Level.FINE, "columnNameSb = " + columnNameSb.toString());
            throw e;
        } finally {
            if (null != ps) ps.close();
        }
    }


    /**
     * Holds one variable's alias, declared type and value as read from the result set; the type
     * string chooses both the getter in start and the setter at binding time.
     */
    private static class TypeValue {
        final String alias;
        final String type;
        final Object value;
        public TypeValue(String alias, String type, Object value) {
            this.alias = alias;
            this.type = type;
            this.value = value;
        }

        public String toString() {
            return "TypeValue: {type="+type+", value="+value+"}";
        }
    }

    public static void main(String[] args) {
        log.info("DataLoad starting");

        // Connection settings come from DatabasePropertyGetter; the password is never written to
        // the log.
        DatabasePropertyGetter props = new DatabasePropertyGetter().invoke();
        String driver = props.getDriver();
        String dbUrl = props.getDbUrl();
        String username = props.getUsername();
        String password = props.getPassword();

        log.log ( Level.FINE, "dbdriver   : " + driver);
        log.log ( Level.FINE, "dburl      : " + dbUrl);
        log.log ( Level.FINE, "dbuser     : " + username);
        if ( log.isLoggable( Level.FINE ) ) {
            log.log( Level.FINE, "Connecting to url \"" + dbUrl + "\" as user \"" + username +
                    "\" with password \"<not shown>\"");
        }

        Connection con = null;
        try {
            Class.forName(driver);
            con = DriverManager.getConnection(dbUrl, username, password);
            // With auto-commit off, only the periodic commits in start and the final commit below
            // persist rows.
            con.setAutoCommit(false);

            // The database type is inferred from the JDBC URL.
            String databaseType = ORACLE;
            if (dbUrl.toLowerCase().contains(DB2)) {
                databaseType = DB2;
            } else if (dbUrl.toLowerCase().contains("sqlserver")) {
                databaseType = MSSQL;
            }

            if (!PivotTableUtils.isPivotTableAvailable(con)) {
                log.log(Level.SEVERE, "LSW_BPD_INSTANCE_VARS_PIVOT does not exist. Please create the table before " +
                        "running the DataLoad tool.");
                throw new Exception("LSW_BPD_INSTANCE_VARS_PIVOT table missing");
            }

            // Called before start, ahead of the PivotTableUtils.pivotColumnNameFromAlias lookups
            // that buildAndExecuteStatement makes.
            PivotTableUtils.initializeVarMap(con);

            DataLoad dataLoad = new DataLoad(con, databaseType);
            dataLoad.start();
            // Commits the rows inserted after the last periodic commit in start.
            con.commit();
        } catch ( Exception e ) {
            String message = e.getMessage();
            // Falls back to the exception class name when there is no message, so the failure line
            // is never blank.
            if ( message == null || message.length() == 0 )
                message = e.getClass().getName();
            log.log( Level.SEVERE, message, e  );
            log.log( Level.SEVERE, "DataLoad FAILED - " + message );
            // A non-zero exit status marks the failure to whatever launched the tool; the finally
            // block still runs first.
            System.exit( 1 );
        } finally {
            try {
                if (con != null && !con.isClosed()) {
                    con.close();
                }
            } catch (SQLException sqle) {
                log.log(Level.SEVERE, sqle.getMessage(), sqle);
            }
        }
        // Reached only when no exception occurred, because the catch path exits the JVM.
        log.info("DataLoad completed successfully.");
    }

}
