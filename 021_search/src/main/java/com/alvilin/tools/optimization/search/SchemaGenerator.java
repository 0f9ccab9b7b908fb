/*
 * Generates, and optionally executes, the SQL for a wide table holding one row of searchable
 * variable values per BPD instance, plus a table that maps variables to its columns and a delete
 * procedure. main reads the -execute, -output and -screen flags, opens a JDBC connection from
 * DatabasePropertyGetter, and picks DB2, SQL Server or Oracle from the text of the URL.
 * generatePivotTableDDL reads searchable fields from every lsw_bpd XML document and then the
 * distinct aliases in lsw_bpd_instance_variables, registering each with PivotTableUtils and
 * collecting alias-to-type pairs in mapForDDL before building the CREATE TABLE. Both table
 * templates are written in an Oracle style and rewritten for the target database by
 * replaceTypesByDB. The results are printed, written to a file, or run statement by statement
 * through doSQL, which commits after each one.
 */
package com.alvilin.tools.optimization.search;

import com.alvilin.server.core.pse.impl.PivotTableUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashMap;
import java.util.List;
import java.util.ResourceBundle;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;

/**
 * Command line tool which generates the SQL necessary to create a table with optimized performance for a search of entity
 * search data. Data is stored in what is effectively a "pivot table" such that each row contains all the data for one
 * instance in one table. An additional mappings table is also created to relate table columns to BPD variables.
 * The program can also execute the generated SQL
 */
public class SchemaGenerator {
    /**
     * Shared by the static main flow and the MainDriver messages.
     */
    private static Logger log = Logger.getLogger(SchemaGenerator.class.getName());
    private Connection con = null;
    /**
     * Pivot column alias to type name ("String", "Boolean", "Integer", "Decimal", "Date" or
     * "Time"); it is filled only by generatePivotTableDDL, and a later put for the same alias
     * replaces the earlier type.
     */
    private HashMap<String, String> mapForDDL = new HashMap<String, String>();
    /**
     * Static because it is set while main parses arguments, before any instance exists.
     */
    private static boolean screenOutput = false;
    private static final String DB2 = "db2";
    private static final String ORACLE = "oracle";
    private static final String MSSQL = "mssql";
    /**
     * One of the DB2, ORACLE or MSSQL constants; it selects the type rewrites in replaceTypesByDB
     * and the DB2 size checks in compileDDL.
     */
    private final String dbType;
    /**
     * Oracle form of the delete procedure: it removes the instance's pivot row and then calls
     * LSW_BPD_INSTANCE_DELETE for the same id. CREATE OR REPLACE means no separate drop is needed.
     */
    private static final String ORACLE_STORED_PROC =
    		"CREATE OR REPLACE PROCEDURE LSW_BPD_INSTANCE_DELETE_PIVOT (bpdInstanceId IN NUMBER) AS\n" +
    		"BEGIN\n" +    	    	
    		"    DELETE FROM LSW_BPD_INSTANCE_VARS_PIVOT WHERE BPD_INSTANCE_ID = bpdInstanceId;\n" +
    		"    LSW_BPD_INSTANCE_DELETE(bpdInstanceId);\n" +
    		"END";
    /**
     * DB2 form of the same procedure. main drops any existing copy with DB2_DELETE_STORED_PROC
     * first, because this statement has no replace clause.
     */
    public static final String DB2_STORED_PROC = "CREATE PROCEDURE LSW_BPD_INSTANCE_DELETE_PIVOT (IN bpdInstanceId DECIMAL(12,0)) LANGUAGE SQL\n" +
    		"MAIN:\n" +
			"  BEGIN\n" + 			
			"    DELETE FROM LSW_BPD_INSTANCE_VARS_PIVOT WHERE BPD_INSTANCE_ID = bpdInstanceId;\n" +
			"    CALL LSW_BPD_INSTANCE_DELETE(bpdInstanceId);\n" +
			"  END";
    
    /**
     * Run before DB2_STORED_PROC; main ignores the SQLException it raises when no procedure
     * exists.
     */
    public static final String DB2_DELETE_STORED_PROC="DROP PROCEDURE LSW_BPD_INSTANCE_DELETE_PIVOT";
    /**
     * The drop only runs when INFORMATION_SCHEMA.ROUTINES lists the procedure, so on a first
     * install it does nothing and raises no error.
     */
    private static final String MSSQL_DELETE_STORED_PROC = "if exists (SELECT * FROM INFORMATION_SCHEMA.ROUTINES WHERE  ROUTINE_NAME = 'LSW_BPD_INSTANCE_DELETE_PIVOT')\n" +
    		"	DROP PROCEDURE LSW_BPD_INSTANCE_DELETE_PIVOT\n";
    /**
     * SQL Server form, which wraps both deletes in an explicit transaction.
     */
    private static final String MSSQL_STORED_PROC = 
    	"CREATE PROCEDURE LSW_BPD_INSTANCE_DELETE_PIVOT @bpdInstanceId DECIMAL AS\n"+
    	"  BEGIN\n" +
    	"    BEGIN TRANSACTION\n" +
    	"      DELETE FROM LSW_BPD_INSTANCE_VARS_PIVOT WHERE BPD_INSTANCE_ID = @bpdInstanceId\n" +
    	"      EXECUTE LSW_BPD_INSTANCE_DELETE @bpdInstanceId\n" +
    	"    COMMIT\n" +
    	"  END\n";

    /**
     * The connection is expected to have auto-commit turned off, as main does, because doSQL
     * commits and rolls back explicitly.
     */
    public SchemaGenerator(Connection con, String dbType) {
        this.con = con;
        this.dbType = dbType;
    }

    /**
     * Build DDL (Data Definition Language) statement to create variable names table
     *
     * @return a String containing the CREATE TABLE statement
     */
    public String generateVarNamesTableDDL() throws SQLException {
        // The 512 STYPE and NVARCHAR2 markers are placeholders that replaceTypesByDB rewrites; the
        // two-column primary key makes each name and type pair unique.
        String ret = "create table lsw_bpd_instance_var_names (variable_name NVARCHAR2(512 STYPE) not null, variable_type NVARCHAR2(12 STYPE) not null, pivot_column_name NVARCHAR2(30 STYPE), constraint t_pk primary key (variable_name, variable_type))";
        return replaceTypesByDB(ret);
    }

    /**
     * Execute a SQL statement. Statement should not have an ending semicolon
     *
     * @param sql
     * @throws SQLException
     */
    public void doSQL(String sql) throws SQLException {
        // Each call is its own unit of work: a commit follows every statement, so statements that
        // succeeded stay in place even if a later one fails.
        log.log(Level.FINE, "About to execute sql statement\n" + sql);
        // A blank or whitespace-only string returns before any Statement is created, so nothing is
        // executed or committed.
        if (sql.trim().length() == 0) {
            log.log(Level.FINE, "Empty statement will be skipped");
            return;
        }
        Statement st = null;
        try {
            st = con.createStatement();
            st.execute(sql);
            con.commit();
            st.close();
        } catch (SQLException e) {
            // Rolls back the failed statement and rethrows the original exception unchanged, so
            // main reports it and exits.
            con.rollback();
            throw (e);
        } finally {
            if (st!=null) {st.close();}
        }
    }

    /**
     * Builds the DDL to create the "Pivot Table" that will store all the datafields for a process instance
     * in a single row. The table is called LSW_BPD_INSTANCE_VARS_PIVOT
     *
     * @throws SQLException
     * @throws JDOMException
     * @throws IllegalStateException
     */
    public String generatePivotTableDDL() throws SQLException, JDOMException, IllegalStateException, IOException {
        // The order matters because parseBPDInstances runs second, so when both sources yield the
        // same alias its type from the instance table replaces the type from the BPD definition.
        parseBPDs();
        parseBPDInstances();
        return compileDDL();
    }

    /**
     * Figures out the minimum definition needed to create the pivot table
     *
     * @throws SQLException
     * @throws JDOMException
     * @throws IOException
     */
    private void parseBPDs() throws SQLException, JDOMException, IOException {
        SAXBuilder builder = new SAXBuilder();
        Statement st = null;
        ResultSet rs = null;
        try {
            st = con.createStatement();
            // Ordering by bpd_id makes processing and log output follow a stable sequence.
            rs = st.executeQuery("select bpd_id,data from lsw_bpd order by bpd_id");

            while (rs.next()) {
                String bpdId = rs.getString("bpd_id");
                log.log(Level.INFO, "Processing BPD ID " + bpdId);

                // The data column holds an XML document that JDOM parses from the binary stream; a
                // malformed document throws JDOMException and ends the whole run.
                Document doc = builder.build(rs.getBinaryStream("data"));
                log.log(Level.FINE, "Finished loading BPD ID " + bpdId + " from database");

                // Only searchableField children of the root's pool element are read; a BPD without
                // a pool adds nothing.
                Element pool = doc.getRootElement().getChild("pool");
                if (pool != null) {
                    for (Object o : pool.getChildren("searchableField")) {
                        Element e = (Element) o;
                        String name = e.getChildText("name");
                        String type = e.getChildText("type");
                        // A non-numeric type throws NumberFormatException, which main catches like
                        // any other failure.
                        int intType = Integer.parseInt(type);
                        String fullType = "";
                        switch (intType) {
                            case 1:
                                fullType = "Boolean";
                                break;
                            case 2:
                                fullType = "String";
                                break;
                            case 3:
                                fullType = "Integer";
                                break;
                            case 4:
                                fullType = "Decimal";
                                break;
                            case 5:
                                fullType = "Date";
                                break;
                            case 6:
                                fullType = "Time";
                                break;
                            default:
                                // this variable type should not be searchable
                                fullType = "String";
                        }
                        // A null alias from PivotTableUtils adds no column; a non-null one becomes
                        // a column name with this type.
                        String alias = PivotTableUtils.addAndReturnPivotColumnMapping(name, fullType);
                        if (alias != null) {
                            mapForDDL.put(alias, fullType);
                        }
                    }
                }
            }
            log.log(Level.INFO, "Finished processing BPDs");
        } finally {
            if (rs!=null) {rs.close();}
            if (st!=null) {st.close();}
        }
    }

    /**
     * Look for additional BPD instance data and add to pivot table definition
     *
     * @throws SQLException
     */
    private void parseBPDInstances() throws SQLException {
        // DISTINCT yields one row per alias and type pair; an alias stored with two different
        // types reaches mapForDDL twice, and the last row read wins.
        String sql = "select distinct alias, variable_type from lsw_bpd_instance_variables";

        Statement statement = null;
        try {
            statement = con.createStatement();
            ResultSet aliasAndTypes = statement.executeQuery(sql);
            while (aliasAndTypes.next()) {
                String variableType = aliasAndTypes.getString("variable_type");
                String aliasFromDB = aliasAndTypes.getString("alias");
                String alias = PivotTableUtils.addAndReturnPivotColumnMapping(aliasFromDB, variableType);
                if (alias != null) {
                    mapForDDL.put(alias, variableType);
                }
            }
        } finally {
            if (null != statement) {
                statement.close();
            }
        }
    }

    /**
     * Builds the DDL for the pivot table
     *
     * @throws IllegalStateException
     */
    private String compileDDL() throws IllegalStateException {
        // The DDL starts with the instance id key and each loop pass appends "name TYPE, "; the
        // trailing comma and space are trimmed once all columns are in place.
        StringBuilder sb = new StringBuilder("create table lsw_bpd_instance_vars_pivot (" +
                "bpd_instance_id NUMBER(12,0) NOT NULL PRIMARY KEY, ");

        // Counts columns despite its name: the key plus one per entry in mapForDDL.
        int numRows = 1;     // starting at 1 to account for primary key
        // Running byte estimate used only for the DB2 limits, starting at 7 for the key column.
        // For example, two String columns and one Integer give 7 + 133 + 133 + 10 = 283, with
        // numRows 4.
        int db2RowSize = 7; // initial size, includes the primary key
        for (String name : mapForDDL.keySet()) {
            numRows++;
            String variableType = mapForDDL.get(name);
            sb.append(name);
            // A type matching none of these branches still appends the column name but adds no
            // type or separator.
            if (variableType.equals("String")) {
                sb.append(" NVARCHAR2(512 STYPE), ");
                db2RowSize += 133;
            } else if (variableType.equals("Boolean")) {
                sb.append(" NCHAR(1 STYPE), ");
                db2RowSize += 2;
            } else if (variableType.equals("Integer")) {
                sb.append(" NUMBER(17,0), ");
                db2RowSize += 10;
            } else if (variableType.equals("Decimal")) {
                sb.append(" NUMBER(17,2), ");
                db2RowSize += 10;
            } else if (variableType.equals("Date") || variableType.equals("Time")) {
                sb.append(" DATE, ");
                db2RowSize += 11;
            }
        }

        // Both limits are checked only for DB2; other databases get the DDL without any size
        // check.
        if (dbType.equals(DB2)) {
            if (numRows > 1012) {
                throw new IllegalStateException("Max number of columns exceeded. Max is 1012 and current is " + numRows + ".");
            }

            // DB2 max row size is 32677
            if (db2RowSize > 32677) {
                throw new IllegalStateException("Max row size (sum of each column size) exceeded. Max is 32677 and current is " + db2RowSize + ".");
            }
        }

        // Drops the trailing ", ". With an empty map this leaves "...PRIMARY KEY" and gives a
        // one-column table.
        sb.setLength(sb.length() - 2);
        sb.append(")");
        return replaceTypesByDB(sb.toString());
    }

    /**
     * Rewrites the Oracle-style placeholders for the target database by replacing text in
     * sequence, so the order matters. On DB2, NVARCHAR2(512 STYPE) becomes VARCHAR(512 STYPE),
     * then VARCHAR(512), then VARCHAR(128).
     */
    private String replaceTypesByDB(String sql) {
        String ret = new String(sql);
        if (dbType.equals(DB2)) {
            ret = ret.replaceAll("NVARCHAR2\\(", "VARCHAR(");
            ret = ret.replaceAll("NUMBER\\(", "DECIMAL(");
            ret = ret.replaceAll(" NCHAR\\(", " CHAR(");
            // The pattern includes the comma, so only a DATE followed by a comma is rewritten.
            ret = ret.replaceAll("DATE,", "TIMESTAMP,");
            ret = ret.replaceAll(" STYPE\\)", ")");
            ret = ret.replaceAll("\\(512","(128");
        } else if (dbType.equals(MSSQL)) {
            ret = ret.replaceAll("NVARCHAR2\\(", "NVARCHAR(");
            ret = ret.replaceAll("NUMBER\\(", "DECIMAL(");
            ret = ret.replaceAll("DATE,", "DATETIME,");
            // After the NUMBER rewrite, NUMBER(17,0) is DECIMAL(17,0) and becomes DECIMAL(38,0);
            // NUMBER(12,0) for the key is widened the same way, while DECIMAL(17,2) is kept.
            ret = ret.replaceAll("\\(17,0\\)", "(38,0)");
            ret = ret.replaceAll("\\(12,0\\)", "(38,0)");
            ret = ret.replaceAll(" STYPE\\)", ")");
        } else if (dbType.equals(ORACLE)) {
            // Oracle keeps the template types and only loses the STYPE markers, for example
            // NVARCHAR2(512 STYPE) becomes NVARCHAR2(512).
            ret = ret.replaceAll(" STYPE\\)", ")");
        }
        return ret;
    }
    
    private static void printUsage() {
        System.out.println("\nUsage: java -cp <classpath> com.alvilin.tools.optimization.search.SchemaGenerator -output <filename> | -execute | -screen \n");
    }

    public static void main(String[] args) throws SQLException {
        MainDriver mainDriver = new MainDriver();

        boolean executeDDL = false;
        String filename = null;
        File outputDDL = null;

        // Command line parsing. We accept -execute, -output <filename>, and -screen (in any order and combination);
        // any other argument prints the usage and exits.
        for (int i = 0; i < args.length; i++) {
            // Flags are matched without regard to case; if no flag is given, the DDL is still
            // generated but neither shown, written nor executed.
            if (args[i].equalsIgnoreCase("-execute")) {
                executeDDL = true;
            } else if (args[i].equalsIgnoreCase("-output")) {
                // -output with nothing after it is a usage error; otherwise the next argument is
                // consumed as the file name.
                if (args.length <= i + 1) {
                    printUsage();
                    System.exit(1);
                } else {
                    filename = args[i + 1];
                    i++;
                    outputDDL = new File(filename);
                    if (outputDDL.isDirectory()) {
                        System.err.println(filename + " must be a file, not a directory.");
                        System.exit(1);
                    }
                }
            } else if (args[i].equalsIgnoreCase("-screen")) {
                screenOutput = true;
            } else {
                printUsage();
                System.exit(1);
            }
        }

        mainDriver.startingMessage();

        Connection con = null;
        try {
            // gather database specific information to connect to
            DatabasePropertyGetter props = new DatabasePropertyGetter().invoke();
            String driver = props.getDriver();
            String dbUrl = props.getDbUrl();
            String username = props.getUsername();
            String password = props.getPassword();

            mainDriver.dumpDbInfo(driver, dbUrl, username, password);

            // connect to DB
            Class.forName(driver);
            con = DriverManager.getConnection(dbUrl, username, password);
            // Auto-commit is disabled so that doSQL's explicit commit and rollback control each
            // statement.
            con.setAutoCommit(false);

            // find out what kind of DB they are using
            String databaseType = ORACLE;
            // The type is inferred from the URL text: "db2" is checked before "sqlserver", and any
            // other URL is treated as Oracle.
            if(dbUrl.toLowerCase().contains("db2")) {
                databaseType = DB2;
            } else if (dbUrl.toLowerCase().contains("sqlserver")) {
                databaseType = MSSQL;
            }

            SchemaGenerator generator = new SchemaGenerator(con, databaseType);
            String pivotDDL = generator.generatePivotTableDDL();
            String varNamesDDL = generator.generateVarNamesTableDDL();
            // Read after both DDL strings are built, so it returns whatever PivotTableUtils holds
            // once all mappings are registered.
            List<String> insertStatements = PivotTableUtils.getInsertStmts();

            // write to screen
            if (screenOutput) {
                PrintWriter writer = new PrintWriter(System.out);
                writer.println("*********************CUT HERE*************************");
                writeDDLAndInserts(pivotDDL, varNamesDDL, insertStatements, writer, databaseType);
                writer.println("*********************END CUT*************************");
                writer.flush();
            }

            // write to file
            if (outputDDL != null) {
                PrintWriter writer = new PrintWriter(new BufferedOutputStream(new FileOutputStream(outputDDL)));
                log.log(Level.INFO, "Writing DDL to " + filename);
                writeDDLAndInserts(pivotDDL, varNamesDDL, insertStatements, writer, databaseType);
                log.log(Level.INFO, "Finished writing DDL to " + filename);
                writer.close();
            }

            // execute SQL
            if (executeDDL) {

                // Each table is checked just before it is created; if the pivot table exists
                // nothing is executed, but if only the names table exists the pivot table has
                // already been created and committed before the exception.
                if(PivotTableUtils.isPivotTableAvailable(con)) {
                    throw new IllegalStateException("LSW_BPD_INSTANCE_VARS_PIVOT already exists. Please drop the table before trying to execute the DDL");
                }
                log.log(Level.INFO, "Executing Pivot Table DDL");
                generator.doSQL(pivotDDL);

                if(PivotTableUtils.isVarNamesTableAvailable(con)) {
                    throw new IllegalStateException("LSW_BPD_INSTANCE_VAR_NAMES already exists. Please drop the table before trying to execute the DDL");
                }
                log.log(Level.INFO, "Executing Variable Names Table DDL");
                generator.doSQL(varNamesDDL);
                log.log(Level.INFO, "Executing insert statements for Variable Names Table");
                for (String s : insertStatements) {
                    generator.doSQL(s);
                }
                // Each database gets its own procedure setup: DB2 drops and recreates, Oracle
                // relies on CREATE OR REPLACE, and SQL Server runs its conditional drop before the
                // create.
                if (DB2.equals(databaseType)) {
                	// DB2 procs are dropped before being recreated
                	try {
                		generator.doSQL(DB2_DELETE_STORED_PROC);
                	} catch (SQLException ex) {
                	    // ignore.  proc probably didn't exist
                	}
                	generator.doSQL(DB2_STORED_PROC);
                } else if (ORACLE.equals(databaseType)) {
                	generator.doSQL(ORACLE_STORED_PROC);
                } else {
                	generator.doSQL(MSSQL_DELETE_STORED_PROC);
                	generator.doSQL(MSSQL_STORED_PROC);
                }
            }

            con.commit();
            log.log(Level.INFO, "SchemaGenerator completed successfully.");
        } catch (Exception se) {
            // Any failure, including the IllegalStateException from the size or existence checks,
            // is logged with its stack trace and the process exits with status 1.
            log.log(Level.SEVERE, se.toString(), se);
            log.log(Level.SEVERE, "SchemaGenerator FAILED.");
            // Present a clean message that only describes the failure.
            System.err.println(se.getMessage());
            System.exit(1);
        } finally {
            try {
                if (con != null)
                    con.close();
            } catch (SQLException sqle) {
                log.log(Level.SEVERE, sqle.getMessage(), sqle);
            }
        }
    }

    /**
     * Writes the same statements that the -execute path runs, each ending in ";". For the
     * procedure it writes only the create statement, not the drop that is run first on DB2 and SQL
     * Server.
     */
    private static void writeDDLAndInserts(String pivotDDL, String varNamesDDL, List<String> insertStatements, PrintWriter writer, String databaseType) {
        // the generated output has ";" at the end of each statement
        writer.println(pivotDDL + ";\n");
        writer.println(varNamesDDL + ";\n");
        for (String s : insertStatements) {
            writer.println(s + ";");
        }
        // Still need to write the delete stored procedure
        if( DB2.equals(databaseType)) {
        	writer.println(DB2_STORED_PROC + ";");
        } else if (ORACLE.equals(databaseType)) {
        	writer.println(ORACLE_STORED_PROC + ";");
        } else {
        	writer.println(MSSQL_STORED_PROC + ";");
        }
        writer.flush();	
    }

    /**
     * @return the resource bundle named by the resourceBundleName system property
     */
	private static ResourceBundle getResourceBundle() {
		// Falls back to the bundle name SearchOptimization when the resourceBundleName system
		// property is not set.
		String resourceBundleName = System.getProperty("resourceBundleName", "SearchOptimization");
		return ResourceBundle.getBundle(resourceBundleName);
	}

	/**
     * Driver for the entire application. Splits out messages.
     */
    protected static class MainDriver {
        public void startingMessage() {
            log.log(Level.INFO, "SchemaGenerator starting");
        }

        /**
         * The password parameter is never logged; the connect message shows a placeholder instead.
         * The URL and user appear at INFO level, and the driver and connect lines only at FINE.
         */
        public void dumpDbInfo(String driver, String dbUrl, String username, String password) {
            log.log(Level.FINE, "Using driver \"" + driver + "\"");
            log.log(Level.INFO, "dbdriver   : " + driver);
            log.log(Level.INFO, "dburl      : " + dbUrl);
            log.log(Level.INFO, "dbuser     : " + username);
            log.log(Level.FINE, "Connecting to url \"" + dbUrl + "\" as user \"" + username + "\" with password \"<not shown>\"");
        }
    }

}
