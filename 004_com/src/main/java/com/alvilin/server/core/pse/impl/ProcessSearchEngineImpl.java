package com.alvilin.server.core.pse.impl;

import com.gartaro.langutil.collections.Pair;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.AlraNoRuntimeException;
import com.alvilin.core.UserPreference;
import com.alvilin.core.UtilityAllCore;
import com.alvilin.data.api.QueryResultWithCount;
import com.alvilin.data.query.Constraint;
import com.alvilin.logger.WLELoggerConstants;
import com.alvilin.psapi.data.BusinessDataType;
import com.alvilin.psapi.data.BusinessDataUtil;
import com.alvilin.psapi.data.Query;
import com.alvilin.psapi.data.SearchConstants;
import com.alvilin.server.core.RowMappers;
import com.alvilin.server.core.pse.ProcessSearchEngine;
import com.alvilin.server.core.pse.ProcessSearchEngineContext;
import com.alvilin.server.core.pse.ProcessSearchPermission;
import com.alvilin.utility.db.DatabaseType;
import com.alvilin.utility.db.QueryHelper;
import com.alvilin.utility.db.SqlColumn;
import com.alvilin.utility.db.SqlQuery;

import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.springframework.dao.DataAccessException;
import org.springframework.jdbc.core.ConnectionCallback;
import org.springframework.jdbc.core.simple.SimpleJdbcTemplate;

/**
 * Implementation of {@link ProcessSearchEngine} that runs against a JDBC
 * connection.
 */
public class ProcessSearchEngineImpl implements ProcessSearchEngine,
		SearchConstants {

	/* ------------------- Private Classes Start ---------------------------- */

	/**
	 * Abstract class that defines the interface for the object model that
	 * handles the extraction of the data from the database based on the data
	 * type of the column of the underlying table.
	 */
	private static abstract class ResultSetValueExtractor {
		/**
		 * Gets the value from the result set for a specific column name.
		 * 
		 * @param result
		 *            the result set that contains the values of the columns.
		 * @return the extracted result value.
		 * @throws SQLException
		 */
		public abstract Object getValue(ResultSet result) throws SQLException,
				IOException, AlraNoException;
	}

	/**
	 * Class that presents the base for DB extractors that handle values from
	 * columns that have the same name in the select & result set.
	 */
	private static abstract class FieldNameResultSetValueExtractor
			extends ResultSetValueExtractor {
		protected String name;

		public FieldNameResultSetValueExtractor(String name) {
			this.name = name;
		}
	}

	/**
	 * Default result set value extractor. This extracted is used for general
	 * numeric and varchar columns that are present in the select statement. The
	 * name of the result column matches the name of the alias in the select
	 * statement of the table's column.
	 */
	private static class DefaultResultSetValueExtractor extends
			FieldNameResultSetValueExtractor {
		public DefaultResultSetValueExtractor(String name) {
			super(name);
			if (logger.isLoggable(Level.FINE))
				logger.fine("DefaultResultSetValueExtractor: name=" + name);
		}

		@Override
		public Object getValue(ResultSet result) throws SQLException,
				IOException, AlraNoException {
			// Returns whatever JDBC type the driver maps the aliased column to, with no
			// conversion.
			return result.getObject(this.name);
		}

		@Override
		public String toString() {
			return "DefaultResultSetValueExtractor[" + name + "]";
		}

	}

	/**
	 * Text result set value extractor. This extracted is used for long varchar
	 * type columns that are present in the select statement.
	 */
	private static class TextResultSetValueExtractor extends
			FieldNameResultSetValueExtractor {

		public TextResultSetValueExtractor(String name) {
			super(name);
		}

		@Override
		public Object getValue(ResultSet result) throws SQLException,
				IOException, AlraNoException {
			// The long text column is read as raw bytes and turned into a String by QueryHelper,
			// instead of being read with getString.
			InputStream stream = result.getBinaryStream(this.name);
			return QueryHelper.byteArrayToString(QueryHelper
					.streamToBytes(stream));
		}

		@Override
		public String toString() {
			return "TextResultSetValueExtractor[" + name + "]";
		}
	}

	/**
	 * Date result set value extractor. This extracted is used for datetime type
	 * columns that are present in the select statement.
	 */
	private static class DateResultSetValueExtractor extends
			FieldNameResultSetValueExtractor {

		private UserPreference userPreference = null;

		public DateResultSetValueExtractor(String name,
				UserPreference userPreference) {
			super(name);
			this.userPreference = userPreference;
		}

		@Override
		public Object getValue(ResultSet result) throws SQLException,
				IOException, AlraNoException {
			Object value = QueryHelper.timestampToDate(result
					.getTimestamp(this.name));
			// A null timestamp or a missing preference returns the value unchanged.
			if (value != null && userPreference != null) {
				// The value is shifted only when the user's zone differs from the JVM default. It
				// is first treated as local time and converted to GMT, then converted from GMT
				// into the user's zone.
				if (!TimeZone.getDefault().equals(userPreference.getTimeZone())) {
					value = UtilityAllCore.local2GMT(((Date) value));
					value = UtilityAllCore.GMT2local(((Date) value),
							userPreference.getTimeZone()).getTime();
				}
			}

			return value;
		}

		@Override
		public String toString() {
			return "DateResultSetValueExtractor[" + name + ", userPreference="
					+ userPreference + "]";
		}
	}

	private static abstract class BusinessDataResultSetValueExtractorBase
			extends ResultSetValueExtractor {
		protected final String columnName;

		protected BusinessDataResultSetValueExtractorBase(String columnName) {
			this.columnName = columnName;
		}
	}

	/**
	 * Business Data Default result set value extractor. This extracted is used
	 * for boolean, integer, decimal or short text type columns that are present
	 * in the select statement. The name of the result column matches the name
	 * of the database column.
	 */
	private static class BusinessDataResultSetValueExtractor extends
			BusinessDataResultSetValueExtractorBase {
		private final BusinessDataType type;
		private ResultSetValueExtractor extractor;

		public BusinessDataResultSetValueExtractor(String columnName,
				BusinessDataType type) {
			super(columnName);
			this.type = type;

			// Custom types are read by the rule for their base type. Any type not matched below
			// falls back to reading the column as a string.
			BusinessDataType baseType = type.isCustomType() ? type
					.getBaseType() : type;
			if (BusinessDataType.BOOLEAN.equals(baseType)) {
				extractor = new BooleanValueExtractor(columnName);
			} else if (BusinessDataType.STRING.equals(baseType)) {
				extractor = new StringValueExtractor(columnName);
			} else if (BusinessDataType.DECIMAL.equals(baseType)) {
				extractor = new DecimalValueExtractor(columnName);
			} else if (BusinessDataType.INTEGER.equals(baseType)) {
				extractor = new IntegerValueExtractor(columnName);
			} else if (BusinessDataType.DATE.equals(baseType)) {
				// DATE and TIME share one extractor and both come back as a Date built from the
				// column's timestamp.
				extractor = new DateTimeValueExtractor(columnName);
			} else if (BusinessDataType.TIME.equals(baseType)) {
				extractor = new DateTimeValueExtractor(columnName);
			} else {
				extractor = new StringValueExtractor(columnName);
			}
		}

		@Override
		public Object getValue(ResultSet result) throws SQLException,
				IOException, AlraNoException {
			return extractor.getValue(result);
		}

		@Override
		public String toString() {
			return "BusinessDataResultSetValueExtractor[columnName="
					+ columnName + ", type=" + type + "]";
		}

		/* ------------- Column Value Extractors Start --------------- */
		private static class BooleanValueExtractor extends
				BusinessDataResultSetValueExtractorBase {

			public BooleanValueExtractor(String columnName) {
				super(columnName);
			}

			@Override
			public Object getValue(ResultSet result) throws SQLException,
					IOException, AlraNoException {

				// A NULL column makes getInt return 0, so wasNull is checked to return null
				// instead of false. Only the value 1 maps to true; 2 maps to false.
				int intValue = result.getInt(this.columnName);
				return (result.wasNull()) ? null : (intValue == 1);
			}
		}

		private static class StringValueExtractor extends
				BusinessDataResultSetValueExtractorBase {

			public StringValueExtractor(String columnName) {
				super(columnName);
			}

			@Override
			public Object getValue(ResultSet result) throws SQLException,
					IOException, AlraNoException {

				return result.getString(this.columnName);
			}
		}

		private static class IntegerValueExtractor extends
				BusinessDataResultSetValueExtractorBase {

			public IntegerValueExtractor(String columnName) {
				super(columnName);
			}

			@Override
			public Object getValue(ResultSet result) throws SQLException,
					IOException, AlraNoException {

				// wasNull tells a SQL NULL apart from a stored 0.
				int intvalue = result.getInt(this.columnName);
				return result.wasNull() ? null : intvalue;
			}
		}

		private static class DecimalValueExtractor extends
				BusinessDataResultSetValueExtractorBase {

			public DecimalValueExtractor(String columnName) {
				super(columnName);
			}

			@Override
			public Object getValue(ResultSet result) throws SQLException,
					IOException, AlraNoException {

				return result.getBigDecimal(this.columnName);
			}
		}

		private static class DateTimeValueExtractor extends
				BusinessDataResultSetValueExtractorBase {

			public DateTimeValueExtractor(String columnName) {
				super(columnName);
			}

			@Override
			public Object getValue(ResultSet result) throws SQLException,
					IOException, AlraNoException {

				return QueryHelper.timestampToDate(result
						.getTimestamp(this.columnName));
			}
		}
		/* ------------- Column Value Extractors End ----------------- */
	}

	/**
	 * BPDRTReferenceExtractor. This extractor extracts the BPD reference based
	 * on RT reference content.
	 */
	private static class BPDRTReferenceExtractor extends ResultSetValueExtractor {
		private ProcessSearchEngineContext context = null;

		protected BPDRTReferenceExtractor(ProcessSearchEngineContext context) {
			this.context = context;
		}

		@Override
		public Object getValue(ResultSet result) throws SQLException,
				IOException, AlraNoException {
			// The column alias is fixed as "bpdReference" rather than taken from the property
			// name. Its value is an RTReference id that the context resolves to a BPD reference.
			return POType.BPD.cast(this.context.getReferenceForRTReferenceId(
					ID.get(POType.RTReference, result
							.getBigDecimal("bpdReference"))));
		}
	}

	/**
	 * ServiceRTReferenceExtractor. This extractor extracts the task service
	 * reference based on RT reference content.
	 */
	private static class ServiceRTReferenceExtractor extends
			ResultSetValueExtractor {
		private ProcessSearchEngineContext context = null;

		protected ServiceRTReferenceExtractor(ProcessSearchEngineContext context) {
			this.context = context;
		}

		@Override
		public Object getValue(ResultSet result) throws SQLException,
				IOException, AlraNoException {
			// Reads the fixed alias "taskServiceRef" and resolves it through the context into a
			// TWProcess reference.
			return POType.TWProcess.cast(this.context
					.getReferenceForRTReferenceId(ID.get(POType.RTReference,
							result.getBigDecimal("taskServiceRef"))));
		}
	}

	/* ------------------- Private Classes End ----------------------------- */

	private static final Logger logger = Logger.getLogger(
			WLELoggerConstants.WLE_LOGGER, "WLEPIIMessages");

	private static final String CLASS_NAME = ProcessSearchEngineImpl.class
			.getName();

	private ProcessSearchEngineConfig config;

	private ProcessSearchEngineContext context;

	private DatabaseType dbType;

	private ProcessSearchSchema schema;

	/*
	 * Builds the SQL queries for searches.
	 */
	private ProcessSearchQueryEngine queryEngine;

	/**
	 * Construct a new instance based in JDBC settings in
	 * <code>context</code>.
	 * 
	 * @param config
	 * @param context
	 */
	public ProcessSearchEngineImpl(ProcessSearchEngineConfig config,
			ProcessSearchEngineContext context) throws AlraNoException {
		this.config = config;
		this.context = context;
		this.dbType = context.getDatabaseType();
		// The schema and the query engine are built once from the config. Later config changes
		// reach them only if they read the config again.
		this.schema = new ProcessSearchSchema(dbType,
				config.getTableQualifier());
		this.queryEngine = new ProcessSearchQueryEngine(config, schema, context);
	}

	public ProcessSearchEngineConfig getConfig() {
		return config;
	}

	/**
	 * {@inheritDoc}
	 */
	public ProcessSearchEngineContext getContext() {
		return context;
	}

	/**
	 * {@inheritDoc}
	 */
	public QueryResultWithCount executeQuery(final Query query,
			final ID<POType.User> userId, final int startIndex,
			final int endIndex, final UserPreference userPreference,
			boolean autoFilterByCurrentUser) throws AlraNoException {
		return executeQuery(query, Collections.<Constraint> emptyList(),
				userId, startIndex, endIndex, userPreference,
				autoFilterByCurrentUser);
	}

	/**
	 * {@inheritDoc}
	 */
	public QueryResultWithCount executeQuery(final Query query,
			final List<Constraint> filterOptions, final ID<POType.User> userId,
			final int startIndex, final int endIndex,
			final UserPreference userPreference, boolean autoFilterByCurrentUser)
			throws AlraNoException {

		ProcessSearchQueryEngine.PreparedQuery preparedQuery = queryEngine
				.prepareQuery(query, filterOptions, userId, startIndex,
						endIndex, userPreference, autoFilterByCurrentUser);

		List<Map<String, Object>> results = executeSearchQuery(preparedQuery,
				userPreference);

		int count = results.size();
		// Without a separate count query, the count is the number of rows in the returned page,
		// which can be smaller than the total number of matches.
		if (preparedQuery.isCountQueryUsed()) {
			count = executeCountQuery(preparedQuery);
		}

		return new QueryResultWithCount(count, results);
	}

	public int executeCountQuery(final Query query,
			final List<Constraint> filterOptions,
			final ID<POType.User> userId,
			final int startIndex, 
			final int endIndex, 
			final UserPreference userPreference, 
			boolean autoFilterByCurrentUser)
					throws AlraNoException
	{

		ProcessSearchQueryEngine.PreparedQuery preparedQuery = queryEngine
				.prepareQuery(query, filterOptions, userId, startIndex,
						endIndex, userPreference, autoFilterByCurrentUser);
		
		// Returns 0, not the number of matching rows, when the prepared query has no count query.
		int count = 0;
		if (preparedQuery.isCountQueryUsed()) {
			count = executeCountQuery(preparedQuery);
		}

		return count;
	}
	
	/**
	 * Executes a prepared search query.
	 * <p>
	 * Permissions are checked first; if the check fails, an empty list is
	 * returned without running the search.
	 * 
	 * @param preparedQuery
	 * @param userPreference
	 * @return
	 * @throws AlraNoException
	 */
	private List<Map<String, Object>> executeSearchQuery(
			final ProcessSearchQueryEngine.PreparedQuery preparedQuery,
			final UserPreference userPreference) throws AlraNoException {
		final SqlQuery query = preparedQuery.getQuery();
		final List<String> propertyNames = preparedQuery.getPropertyNames();
		int startIndex = preparedQuery.getStartIndex();
		int endIndex = preparedQuery.getEndIndex();

		final String METHOD_NAME = "executeSearchQuery";

		// Check permissions for current user
		if (!checkPermissions(preparedQuery.getPermissions())) {
			return Collections.emptyList();
		}

		/*
		 * Normalize the index range: a negative start means 0, an end before
		 * the start means no upper limit. Final copies are kept for use in the
		 * connection callback.
		 */
		if (startIndex < 0) {
			startIndex = 0;
		}

		// For example, start 10 with end 5 becomes start 10 with end Integer.MAX_VALUE. Because
		// start is never negative here, end - start cannot overflow.
		if (endIndex < startIndex) {
			endIndex = Integer.MAX_VALUE;
		}

		final int start = startIndex;
		final int end = endIndex;

		// Initial capacity is capped at 200 so that an unlimited end does not allocate a huge
		// list.
		final List<Map<String, Object>> results = new ArrayList<Map<String, Object>>(
				Math.min((end - start), 200));

		final List<BigDecimal> bpdInstanceIds = new ArrayList<BigDecimal>(
				Math.min((end - start), 200));

		final String sql = query.toString();
		if (logger.isLoggable(Level.FINE)) {
			logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME,
					"executeQuery: query is\n" + sql);
		}

		final List<Pair<String, ResultSetValueExtractor>> valueExtractors = new ArrayList<Pair<String, ResultSetValueExtractor>>(
				propertyNames.size());

		// Business data properties are read through the unique identifiers
		// registered for them in the query; other properties are read
		// according to their schema column or pivot table column.
		for (String propertyName : propertyNames) {
			// A business-data property must have a unique id registered in the query. Otherwise
			// the search fails with IllegalStateException rather than skipping the column.
			if (propertyName.startsWith("businessData.")) {
				if (query.hasUniqueIdForName(propertyName)) {
					String columnName = query.nameToUniqueId(propertyName);
					BusinessDataType type = BusinessDataUtil
							.extractBDTypeFromName(propertyName);
					valueExtractors.add(new Pair<String, ResultSetValueExtractor>(
							propertyName, new BusinessDataResultSetValueExtractor(
									columnName, type)));
				} else {
					throw new IllegalStateException(
							"The saved search propertyName '"
									+ propertyName
									+ "' is not registered. "
									+ "Please check that the variable is available in search and that the variable property exists.");
				}
			} else {
				if (propertyName.equals("taskNarrative")) {
					valueExtractors
							.add(new Pair<String, ResultSetValueExtractor>(
									"taskNarrative",
									new TextResultSetValueExtractor(
											"taskNarrative")));
				} else if (propertyName.equals("bpdReference")) {
					valueExtractors
							.add(new Pair<String, ResultSetValueExtractor>(
									"bpdReference",
									new BPDRTReferenceExtractor(context)));

				} else if (propertyName.equals("taskServiceRef")) {
					valueExtractors
							.add(new Pair<String, ResultSetValueExtractor>(
									"taskServiceRef",
									new ServiceRTReferenceExtractor(context)));
				} else {
					// Outside the pivot path, the property must exist in the schema columns. An
					// unknown name leaves column null and fails when its SQL type is read.
					SqlColumn column = schema.getColumns().get(propertyName);
					String columnName = propertyName;
					if (config.isUsePivotTable()) {
						/*
						 * The pivot column name is turned into a database
						 * alias that is used for extraction.
						 */
						columnName = PivotTableUtils
							.pivotColumnNameFromPropertyName(propertyName);
						if (logger.isLoggable(Level.FINE))
							logger.fine("Pivot table: propertyName = "
									+ propertyName + ", columnName = "
									+ columnName);

						// Not a pivot column: fall back to the property name.
						if (columnName == null)
							columnName = propertyName;
						else {
							columnName = dbAliasForColumnName(columnName);
							BusinessDataType type = BusinessDataUtil
									.extractBDTypeFromName(propertyName);
							valueExtractors
									.add(new Pair<String, ResultSetValueExtractor>(
											propertyName,
											new BusinessDataResultSetValueExtractor(
													columnName, type)));
							// The pivot extractor has been added, so the schema-based extractors
							// below are skipped for this property.
							continue;
						}
					}

					if (column.getSqlType() == Types.DATE) {
						valueExtractors
								.add(new Pair<String, ResultSetValueExtractor>(
										propertyName,
										new DateResultSetValueExtractor(
												columnName, userPreference)));
					} else {
						valueExtractors
								.add(new Pair<String, ResultSetValueExtractor>(
										propertyName,
										new DefaultResultSetValueExtractor(
												columnName)));
					}
				}
			}
		}

		// Settings are prepared and restored on the same connection as the query. The finally
		// block restores them even when the query or the read throws.
		getJdbcTemplate().getJdbcOperations().execute(
				new ConnectionCallback() {

					public Object doInConnection(Connection con)
							throws SQLException, DataAccessException {
						try {
							prepareConnectionSettings(con);

							Statement st = con.createStatement();
							try {
								ResultSet rs = st.executeQuery(query
										.toString());
								try {
									readResults(rs, preparedQuery
											.getObjectType(), results,
											bpdInstanceIds, valueExtractors,
											start, end);

								} catch (IOException ex) {
									// Checked exceptions are wrapped as runtime exceptions because
									// doInConnection may throw only SQLException and
									// DataAccessException.
									throw AlraNoRuntimeException
											.asAlraNoRuntimeException(ex);
								} catch (AlraNoException ex) {
									throw AlraNoRuntimeException
											.asAlraNoRuntimeException(ex);
								} finally {
									rs.close();
								}
							} finally {
								st.close();
							}
						} finally {
							restoreConnectionSettings(con);
						}

						return null;
					}
				});

		return results;
	}

	/**
	 * Executes the count query for a prepared query.
	 * 
	 * @param preparedQuery
	 * @return
	 * @throws AlraNoException
	 */
	private int executeCountQuery(
			final ProcessSearchQueryEngine.PreparedQuery preparedQuery)
			throws AlraNoException {
		return executeCountQuery(preparedQuery.getCountQuery(), preparedQuery
				.getObjectType(), preparedQuery.getConstraints());
	}

	/**
	 * Read the rows from <code>start</code> on into <code>results</code> and
	 * their instance ids into <code>bpdInstanceIds</code>. When searching by
	 * instance, only the first row of each instance is counted.
	 */
	private void readResults(ResultSet rs, String objectType,
			List<Map<String, Object>> results, List<BigDecimal> bpdInstanceIds,
			List<Pair<String, ResultSetValueExtractor>> valueExtractors,
			int start, int end) throws SQLException, IOException,
			AlraNoException {
		// The first column of every row is read as the instance id, so the query must select it
		// first.
		Set<Long> visitedInstances = new TreeSet<Long>();
		boolean byInstance = "Instance".equals(objectType);
		int count = 0;
		while (rs.next()) {
			long bpdInstanceId = rs.getLong(1);
			// For instance searches, repeat rows of an instance are skipped before the position is
			// counted. The start and end positions therefore count distinct instances.
			if (byInstance && !visitedInstances.add(bpdInstanceId)) {
				continue;
			}
			// Both bounds are inclusive. With start 0 and end 9, positions 0 through 9 are added
			// (10 rows), and reading stops after position 9.
			if (count >= start) {
				Map<String, Object> propertyValues = readRow(rs, valueExtractors);
				results.add(propertyValues);
				bpdInstanceIds.add(new BigDecimal(bpdInstanceId));
				if (count >= end) {
					return;
				}
			}
			count++;
		}
	}

	/*
	 * Read the current row of result set <code>rs</code> into a map of
	 * property names to values.
	 */
	private Map<String, Object> readRow(ResultSet rs,
			List<Pair<String, ResultSetValueExtractor>> valueExtractors)
			throws SQLException, IOException, AlraNoException {
		// A TreeMap keeps the properties sorted by name, whatever order the extractors are in.
		Map<String, Object> propertyValues = new TreeMap<String, Object>();
		for (Pair<String, ResultSetValueExtractor> entry : valueExtractors) {
			String propertyName = entry.getFirst();
			ResultSetValueExtractor ve = entry.getSecond();
			Object value = ve.getValue(rs);
			propertyValues.put(propertyName, value);
		}
		return propertyValues;
	}

	/*
	 * Execute a count query and return the value of the first column of its
	 * first row.
	 */
	private int executeCountQuery(SqlQuery query, String objectType,
			List<Constraint> constraints) throws AlraNoException {

		final String METHOD_NAME = "executeCountQuery";
		String sql = query.toString();

		if (logger.isLoggable(Level.FINE)) {
			logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME,
					"executeCountQuery: query is\n" + sql);
		}

		// Only the first row's first column is used. An empty result throws instead of returning
		// 0.
		List<Integer> result = getJdbcTemplate().query(sql,
				RowMappers.intExtractor(1));
		if (result.isEmpty()) {
			throw new AlraNoException("count query returned no rows");
		}
		return result.get(0);
	}

	private boolean checkPermissions(List<ProcessSearchPermission> permissions)
			throws AlraNoException {
		return context.checkPermissions(permissions);
	}

	/*
	 * On SQL Server, turn off CONCAT_NULL_YIELDS_NULL while the search runs.
	 */
	private void prepareConnectionSettings(Connection con) throws SQLException {
		// Only SQL Server is changed. With the setting off, concatenating NULL yields the other
		// operand instead of NULL. Other databases run with their defaults.
		if (dbType == DatabaseType.MSSQL) {
			Statement st = con.createStatement();
			try {
				st.execute("SET CONCAT_NULL_YIELDS_NULL OFF;");
			} finally {
				// Close failures are ignored so that they cannot hide the result of the SET
				// statement.
				try {
					if (st != null) {
						st.close();
					}
				} catch (SQLException ex) {
				}
			}
		}
	}

	private void restoreConnectionSettings(Connection con) throws SQLException {
		if (dbType == DatabaseType.MSSQL) {
			Statement st = con.createStatement();
			try {
				// Turns the setting back on, which assumes ON was its value before the search.
				st.execute("SET CONCAT_NULL_YIELDS_NULL ON;");
			} finally {
				try {
					if (st != null) {
						st.close();
					}
				} catch (SQLException ex) {
				}
			}
		}
	}

	private SimpleJdbcTemplate getJdbcTemplate() throws AlraNoException {
		return context.getJdbcTemplate();
	}

	/**
	 * Generates a normalized column name.
	 * 
	 * @param columnName
	 * @return
	 */
	public static String dbAliasForColumnName(String columnName) {
		// Keep the alias, including its prefix, within 30 characters.
		if (columnName.length() > 28) {
			columnName = columnName.substring(0, 28);
		}
		return "PS" + columnName;
	}
}
