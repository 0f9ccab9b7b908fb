/*
 * Runs SchemaGenerator and DataLoad against a PostgreSQL database named by environment variables,
 * and skips every test when DESIGNER_TEST_DB_URL is unset or empty. Before each test a fresh
 * schema is made, the process server tables are loaded from an SQL file, and the shared
 * variable-to-column mapping is reset. Two process definitions and four instances with variables
 * are then inserted. After each test the database system properties are cleared and the schema is
 * dropped. The first test generates DDL through main, applies the mapping and PostgreSQL columns
 * by hand, loads data and checks each pivot row; the second compares the DDL per target database.
 */
package com.alvilin.tools.optimization.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.alvilin.server.core.pse.impl.PivotTableUtils;

import java.io.File;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.sql.Timestamp;

import org.junit.After;
import org.junit.Assume;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The search optimization tools against the test database: SchemaGenerator reads the searchable fields
 * of the processes and the instance variables and writes the pivot table DDL (for Oracle, DB2 or SQL
 * Server); DataLoad fills the pivot table, here the one of stubs/sql/search-tables.sql with the
 * mapped columns added.
 */
public class SearchToolsPostgresTest {

    /**
     * Every table lives in this schema: currentSchema in the URL makes unqualified names resolve
     * here, and dropping it with cascade removes everything.
     */
    private static final String SCHEMA = "search_tools_test";

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private Connection con;
    private String url;

    @Before
    public void createTables() throws Exception {
        String baseUrl = System.getenv("DESIGNER_TEST_DB_URL");
        // A failed assumption marks the test skipped, not failed, so runs without a database still
        // pass.
        Assume.assumeTrue("no test database", baseUrl != null && baseUrl.length() > 0);
        // A URL that already carries "?a=b" gets "&currentSchema=…", and any other URL gets
        // "?currentSchema=…".
        url = baseUrl + (baseUrl.contains("?") ? "&" : "?") + "currentSchema=" + SCHEMA;
        // These are the keys DatabasePropertyGetter reads from system properties before any
        // resource bundle. System.setProperty rejects a null value, so once the URL is set the
        // user and password variables must be set too.
        System.setProperty("dbdriver", "org.postgresql.Driver");
        System.setProperty("dburl", url);
        System.setProperty("dbuser", System.getenv("DESIGNER_TEST_DB_USER"));
        System.setProperty("dbpassword", System.getenv("DESIGNER_TEST_DB_PASSWORD"));
        con = DriverManager.getConnection(url, System.getProperty("dbuser"), System.getProperty("dbpassword"));
        Statement st = con.createStatement();
        // Dropping first clears what a run whose @After never ran left behind.
        st.execute("drop schema if exists " + SCHEMA + " cascade");
        st.execute("create schema " + SCHEMA);
        // the process server's tables, as a user loads them (README)
        st.execute(new String(Files.readAllBytes(Paths.get("stubs/sql/search-tables.sql")), StandardCharsets.UTF_8));
        st.close();
        // the tools keep the variable to column mapping of this JVM; start from the (empty) table's
        PivotTableUtils.initializeVarMap(con);

        // Rows are an id plus the definition's XML as bytes: bpd1 declares four searchable fields
        // in its pool, bpd2 declares none.
        PreparedStatement bpd = con.prepareStatement("insert into lsw_bpd values (?, ?)");
        bpd.setString(1, "bpd1");
        bpd.setBytes(2, ("<bpd><pool>" + field("customer", 2) + field("amount", 4) + field("approved", 1) + field("odd", 9)
            + "</pool></bpd>").getBytes(StandardCharsets.UTF_8));
        bpd.execute();
        bpd.setString(1, "bpd2");
        bpd.setBytes(2, "<bpd/>".getBytes(StandardCharsets.UTF_8));
        bpd.execute();
        // Instance 2 gets no variables, so it checks a pivot row holding only its id.
        for (int id = 1; id <= 4; id++) {
            sql("insert into lsw_bpd_instance values (" + id + ")");
        }
        // Instance 1 holds one variable of each of five types. count and due are not searchable
        // fields of bpd1, yet the DDL expects V_COUNT and V_DUE, so the generator also takes names
        // from instance variables.
        sql("insert into lsw_bpd_instance_variables (bpd_instance_id, alias, variable_type, string_value) values (1, 'customer', 'String', 'Acme')");
        sql("insert into lsw_bpd_instance_variables (bpd_instance_id, alias, variable_type, dec_value) values (1, 'amount', 'Decimal', 12.50)");
        sql("insert into lsw_bpd_instance_variables (bpd_instance_id, alias, variable_type, boolean_value) values (1, 'approved', 'Boolean', 'T')");
        sql("insert into lsw_bpd_instance_variables (bpd_instance_id, alias, variable_type, int_value) values (1, 'count', 'Integer', 3)");
        sql("insert into lsw_bpd_instance_variables (bpd_instance_id, alias, variable_type, date_value) values (1, 'due', 'Date', '2024-03-01 10:00:00')");
        sql("insert into lsw_bpd_instance_variables (bpd_instance_id, alias, variable_type, dec_value) values (3, 'amount', 'Decimal', 7)");
        // A null integer value, expected as null in the pivot row.
        sql("insert into lsw_bpd_instance_variables (bpd_instance_id, alias, variable_type, int_value) values (4, 'count', 'Integer', null)");
    }

    /**
     * The type code is copied into the element as given.
     */
    private static String field(String name, int type) {
        return "<searchableField><name>" + name + "</name><type>" + type + "</type></searchableField>";
    }

    private void sql(String sql) throws Exception {
        Statement st = con.createStatement();
        st.execute(sql);
        st.close();
    }

    @After
    public void dropTables() throws Exception {
        // Cleared so later code in the same JVM does not reach this schema through system
        // properties.
        for (String key : new String[] { "dbdriver", "dburl", "dbuser", "dbpassword" }) {
            System.clearProperty(key);
        }
        // con stays null when the assumption skipped the test before connecting.
        if (con != null) {
            sql("drop schema if exists " + SCHEMA + " cascade");
            con.close();
        }
    }

    /** SchemaGenerator run from the command line, then DataLoad into the pivot table made from its mapping. */
    @Test
    public void generatorMapsVariablesAndDataLoadFillsThePivotTable() throws Exception {
        // The file lives in the temporary folder, which the rule deletes after the test.
        File output = new File(tmp.getRoot(), "pivot.sql");
        // Only the output option is passed; the database comes from the system properties set in
        // createTables.
        SchemaGenerator.main(new String[] { "-output", output.getPath() });
        String ddl = new String(Files.readAllBytes(output.toPath()), StandardCharsets.UTF_8);
        // a PostgreSQL URL names neither DB2 nor SQL Server, so the tool writes Oracle SQL
        assertTrue(ddl, ddl.startsWith("create table lsw_bpd_instance_vars_pivot (bpd_instance_id NUMBER(12,0) NOT NULL PRIMARY KEY, "));
        for (String column : new String[] { "V_CUSTOMER NVARCHAR2(512)", "V_AMOUNT NUMBER(17,2)", "V_APPROVED NCHAR(1)",
                "V_ODD NVARCHAR2(512)", "V_COUNT NUMBER(17,0)", "V_DUE DATE" }) {
            assertTrue(column, ddl.contains(column));
        }
        assertTrue(ddl, ddl.contains("create table lsw_bpd_instance_var_names (variable_name NVARCHAR2(512) not null,"));
        assertTrue(ddl, ddl.contains("insert into lsw_bpd_instance_var_names (variable_name, variable_type, pivot_column_name) values ('count', 'Integer', 'V_COUNT');"));
        assertTrue(ddl, ddl.contains("CREATE OR REPLACE PROCEDURE LSW_BPD_INSTANCE_DELETE_PIVOT"));
        // Six mappings: customer, amount, approved and odd from bpd1 plus count and due from the
        // variables, since a name found in both sources is mapped once.
        assertEquals(6, PivotTableUtils.getInsertStmts().size());

        // the mapping goes into the names table, and the pivot table gets its columns in PostgreSQL types
        SchemaGenerator generator = new SchemaGenerator(con, "oracle");
        // With autocommit off, the inserts and the alter share one transaction, which
        // setAutoCommit(true) commits.
        con.setAutoCommit(false);
        for (String insert : PivotTableUtils.getInsertStmts()) {
            generator.doSQL(insert);
        }
        // The generated Oracle types do not run on PostgreSQL, so columns with the same names are
        // added here by hand.
        generator.doSQL("alter table lsw_bpd_instance_vars_pivot add column v_customer varchar(512), add column v_amount numeric(17,2),"
            + " add column v_approved char(1), add column v_odd varchar(512), add column v_count numeric(17), add column v_due timestamp");
        con.setAutoCommit(true);
        PivotTableUtils.initializeVarMap(con); // forget the mapping; DataLoad reads it from the table
        DataLoad.main(new String[0]);

        Statement st = con.createStatement();
        // Ordered by id so the rows are read as instances 1 to 4.
        ResultSet rs = st.executeQuery("select bpd_instance_id, v_customer, v_amount, v_approved, v_count, v_due, v_odd"
            + " from lsw_bpd_instance_vars_pivot order by bpd_instance_id");
        assertTrue(rs.next());
        assertEquals(1, rs.getInt(1));
        assertEquals("Acme", rs.getString(2));
        // numeric(17,2) keeps two decimals, so 12.50 reads back as 12.50.
        assertEquals(new BigDecimal("12.50"), rs.getBigDecimal(3));
        assertEquals("T", rs.getString(4));
        assertEquals(3, rs.getInt(5));
        assertEquals(Timestamp.valueOf("2024-03-01 10:00:00"), rs.getTimestamp(6));
        // odd is a searchable field that no instance has a value for.
        assertNull(rs.getString(7));
        assertTrue(rs.next());
        assertEquals("an instance without variables gets a row of its own", 2, rs.getInt(1));
        assertNull(rs.getBigDecimal(3));
        assertTrue(rs.next());
        assertEquals(3, rs.getInt(1));
        // The decimal 7 comes back with the column's scale as 7.00.
        assertEquals(new BigDecimal("7.00"), rs.getBigDecimal(3));
        assertNull(rs.getString(2));
        assertTrue(rs.next());
        assertEquals(4, rs.getInt(1));
        assertNull("a missing integer is stored as null", rs.getBigDecimal(5));
        assertTrue(!rs.next());
        st.close();
    }

    /** The generated SQL per database: type names, the DB2 string length, the SQL Server widths. */
    @Test
    public void generatedSqlFollowsTheTargetDatabase() throws Exception {
        // The mapping is still empty from createTables, so every variable gets a column in DB2
        // types.
        String db2 = new SchemaGenerator(con, "db2").generatePivotTableDDL();
        assertTrue(db2, db2.startsWith("create table lsw_bpd_instance_vars_pivot (bpd_instance_id DECIMAL(12,0) NOT NULL PRIMARY KEY, "));
        assertTrue(db2, db2.contains("V_CUSTOMER VARCHAR(128)") && db2.contains("V_APPROVED CHAR(1)") && db2.contains("V_AMOUNT DECIMAL(17,2)"));
        // The names table DDL for DB2, checked in full.
        assertEquals("create table lsw_bpd_instance_var_names (variable_name VARCHAR(128) not null, variable_type VARCHAR(12) not null,"
            + " pivot_column_name VARCHAR(30), constraint t_pk primary key (variable_name, variable_type))",
            new SchemaGenerator(con, "db2").generateVarNamesTableDDL());

        // Reset so the SQL Server DDL lists all columns again; the DB2 run already filled the
        // shared mapping.
        PivotTableUtils.initializeVarMap(con);
        String mssql = new SchemaGenerator(con, "mssql").generatePivotTableDDL();
        // SQL Server uses DECIMAL(38,0) for ids and integers but keeps DECIMAL(17,2) for decimals.
        assertTrue(mssql, mssql.startsWith("create table lsw_bpd_instance_vars_pivot (bpd_instance_id DECIMAL(38,0) NOT NULL PRIMARY KEY, "));
        assertTrue(mssql, mssql.contains("V_CUSTOMER NVARCHAR(512)") && mssql.contains("V_COUNT DECIMAL(38,0)") && mssql.contains("V_AMOUNT DECIMAL(17,2)"));

        // a mapping that is already known adds no column
        String again = new SchemaGenerator(con, "oracle").generatePivotTableDDL();
        // The SQL Server run filled the mapping and nothing reset it, so only the id column
        // remains.
        assertEquals("create table lsw_bpd_instance_vars_pivot (bpd_instance_id NUMBER(12,0) NOT NULL PRIMARY KEY)", again);
    }
}
