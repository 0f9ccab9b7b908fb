/*
 * Builds SQL text for a chart that plots one tracked business field (x) against another (y). Both
 * fields come from per-task tracking tables, joined on functional_task_id. getRawDataSQL assembles
 * SELECT, FROM and WHERE. It keeps only the latest x row per task, and either the latest y row or
 * the y row of a named timing interval, then adds an optional timestamp window and the model's
 * constraints. getChartDataSQL wraps the aggregated form of that query with GROUP BY and an
 * optional ORDER BY on the same x expression. Table names come from getFrom, and datetime grouping
 * SQL comes from a static map filled from configuration when the class loads.
 */
package com.alvilin.client.ae.data.share.analyzer;

import com.alvilin.analysis.expressions.ConstantExpressionData;
import com.alvilin.bpd.model.impl.BPDBusinessProcessDiagramImpl;
import com.alvilin.client.ae.forms.bpd.model.BusinessDataConstraint;
import com.alvilin.client.ae.forms.bpd.model.DisplayableTrackedFieldData;
import com.alvilin.core.StringUtilities;
import com.alvilin.core.config.TWConfiguration;
import com.alvilin.core.config.performanceserver.TimeGroupingConfig;
import com.alvilin.core.report.ReportAdhocSQLGenerator;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class ManualBusinessDataQueryGenerator implements ReportAdhocSQLGenerator {
	public ManualBusinessDataModel model;
	private BPDBusinessProcessDiagramImpl diagram;
	/**
	 * Table name used by getFrom for a binding that is neither a timing interval nor grouped;
	 * taken from the diagram's default pool when the generator is built.
	 */
	public String autotrackinggroup;

	public ManualBusinessDataQueryGenerator(ManualBusinessDataModel model,
			BPDBusinessProcessDiagramImpl diagram) {
		this.diagram = diagram;
		this.model = model;
		autotrackinggroup = diagram.getDefaultPool().getRestrictedName();
	}

	/**
	 * This method returns the SQL for the raw data in the form of
	 * rows/ stacks
	 */
	public String getRawDataSQL(boolean standalone){
		// When standalone is false the y column is wrapped in the model's aggregate function,
		// which getChartDataSQL relies on for its GROUP BY; when true each row's own y value is
		// selected.
		StringBuffer sql = new StringBuffer("SELECT\n");

		sql.append(getXAxis());
		sql.append(", ");

		if(!standalone){
			// aggregate the y values with the configured function
			sql.append(model.getYAxisFunction());
			sql.append("(y.");
			sql.append(model.getYAxisBinding().getFieldName());
			// Any conversion suffix goes inside the parentheses, right after the y field name, and
			// is non-empty only for timing-interval y bindings.
			sql.append(getYAxisConvertion());
			sql.append(") ");
		}else{
			// normal getting the row data, not get a sum
			sql.append("y.");
			sql.append(model.getYAxisBinding().getFieldName());
			sql.append(getYAxisConvertion());
		}

		sql.append("\nFROM\n");
		sql.append(getFrom(model.getXAxisBinding()));
		sql.append(" x, ");
		sql.append(getFrom(model.getYAxisBinding()));
		sql.append(" y ");

		sql.append("\nWHERE\n");
		// Pairs the x and y rows of the same task; both aliases may name the same table when both
		// bindings resolve to it in getFrom.
		sql.append("x.functional_task_id = y.functional_task_id AND\n");

		// make sure that x (X range) is the most recent
		sql.append("x.");
		// getLatestField gives time_stamp for grouped bindings and step otherwise, so the subquery
		// keeps, per task, only the x row with the largest such value among rows whose x field is
		// not null.
		sql.append(getLatestField(model.getXAxisBinding()));
		sql.append(" = ( SELECT MAX(");
		sql.append(getLatestField(model.getXAxisBinding()));
		sql.append(") FROM ");
		sql.append(getFrom(model.getXAxisBinding()));
		sql.append(" frm WHERE x.functional_task_id = frm.functional_task_id and frm.");
		
		sql.append(model.getXAxisBinding().getFieldName());
		sql.append(" is not null)\nAND\n");		

		// make sure that y is the most recent
		// but if it is based on timing interval, don't pick up the max 
		if(model.getYAxisBinding().getGroupType()!=null&&"TimingInterval".equals(model.getYAxisBinding().getGroupType())){
			sql.append("y.timing_interval_id = (SELECT TIMING_INTERVAL_ID from timingintervals where name = '");
			// The group name is placed inside single quotes as the interval name to look up.
			sql.append(model.getYAxisBinding().getGroupName());
			sql.append("')\n");
		}else{
			// for picking up the latest available sorted variable if it is not from timing interval
			sql.append("y.");
			sql.append(getLatestField(model.getYAxisBinding()));
			sql.append(" = ( SELECT MAX(");
			sql.append(getLatestField(model.getYAxisBinding()));
			sql.append(") FROM ");
			sql.append(getFrom(model.getYAxisBinding()));
			sql.append(" frm WHERE y.functional_task_id = frm.functional_task_id and frm.");
			sql.append(model.getYAxisBinding().getFieldName());
			sql.append(" is not null)\n");
		}
		
		// Any range string other than All Available adds a window on x.time_stamp. Custom uses the
		// model's own dates; every other range casts its start and end expressions to
		// ConstantExpressionData holding Date values.
		if (!model.getTimeRangeString().equals("All Available")) {
			Date startDate = null;
			Date endDate = null;
			if (model.getTimeRangeString().equals(
					"Custom")) {

				startDate = model.getCustomFrom();
				if (startDate == null) {
					startDate = new Date();
				}
				endDate = model.getCustomTo();
				if (endDate == null) {
					endDate = new Date();
				} else {
					// The custom end is moved forward one day (24*60*60*1000 = 86,400,000 ms) so
					// the strict < bound covers the whole chosen day; an end at 00:00 on a day
					// becomes 00:00 the next day.
					endDate = new Date(endDate.getTime() + (24l * 60l * 60l * 1000l));
				}
			} else {
				startDate = (Date) ((ConstantExpressionData)model.getTimeRange().getStartTimeExpression()).getConstant();
				endDate = (Date) ((ConstantExpressionData)model.getTimeRange().getEndTimeExpression()).getConstant();
			}

			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			// The configured date-convert template has {0} replaced by the formatted timestamp to
			// form the database's date literal; both bounds are exclusive.
			String startStr = StringUtilities
					.replaceString(TWConfiguration.getInstance()
							.getCommon().getDateConvert(), "{0}",
							sdf.format(startDate), false);
			String endStr = StringUtilities.replaceString(TWConfiguration
					.getInstance().getCommon().getDateConvert(),
					"{0}", sdf.format(endDate), false);
			sql.append("\nAND\n");
			sql.append("x.time_stamp > ");
			sql.append(startStr);
			sql.append("\nAND\n");
			sql.append("x.time_stamp < ");
			sql.append(endStr);
		}
		Iterator iter = null;
		List constraints = model.getBusinessDataConstraints();
		iter = constraints.iterator();
		while(iter.hasNext()){
			BusinessDataConstraint bdc = (BusinessDataConstraint) iter.next();
			// check the data type between what we selected and our x axis to avoid set up invalid constraints
			if (model.getXAxisBinding().getType() == bdc.getTrackedField()
					.getType()) {
				sql.append("\nAND\n");
				String fieldType = bdc.getTrackedField().getFieldType();
				String val = "";
				if ("datetime".equals(fieldType)){
					// datetime constraints get no value
				}else
				if ("string  ".equals(fieldType)) {
					// The trimmed value is quoted. Empty becomes '', a lone quote is wrapped in
					// double quotes, and otherwise one leading and one trailing quote are stripped
					// and inner quotes doubled, so O'Brien becomes 'O''Brien'.
					val = bdc.getStringValue().trim();
					if (val.equals("")){
						val += "''";
					}else if (val.equals("'")){
						val = "\""+val+"\"";
					}else{
						String body = val;
						if (body.startsWith("'")){
							body = body.substring(1);
						}
						if (body.endsWith("'")){
							body = body.substring(0, body.length() - 1);
						}
						val = "'" + body.replace("'", "''") + "'";
					}
				} else if ("number  ".equals(fieldType)) {
					// Parsing through BigDecimal throws NumberFormatException on non-numeric text,
					// and toPlainString avoids exponent form, so 1E+3 is written as 1000.
					val = new BigDecimal(bdc.getStringValue().trim()).toPlainString();
				}
				sql.append("x.");
				sql.append(bdc.getTrackedField().getFieldName());
				sql.append(" ");
				sql.append(bdc.getOperatorString());
				sql.append(" ");
				sql.append(val);
			}
		}
		
		return sql.toString();
	}

	private String getLatestField(DisplayableTrackedFieldData axisBinding) {
		if(axisBinding.getGroupName()!=null){
			return "time_stamp";
		}else{
			return "step";
		}
	}

	/**
	 * Wraps only datetime x fields whose grouping is set and is not NONE in any letter case. The
	 * grouping name must be a key of timingGroupings, and {0} in its SQL is replaced by x.<field>.
	 */
	private String getXAxis() {
		if(model.getXAxisBinding().getFieldType().equals("datetime")
				&&model.getXAxisGrouping()!=null&&!model.getXAxisGrouping().equalsIgnoreCase("NONE")){
			String sql = (String)timingGroupings.get(model.getXAxisGrouping());
			return StringUtilities.replaceString(sql, "{0}", "x."+model.getXAxisBinding().getFieldName(), false);
		}else{
			return "x."+model.getXAxisBinding().getFieldName();
		}
	}

	/**
	 * Returns the model's conversion only when one is set and the y binding's group type is
	 * TimingInterval; otherwise returns an empty string.
	 */
	private String getYAxisConvertion() {
		if(model.getYAxisConvert()!=null){
			if(model.getYAxisBinding().getGroupType()!=null&&model.getYAxisBinding().getGroupType().equals("TimingInterval")){
				return model.getYAxisConvert();
			}
		}
		return "";
	}

	/**
	 * GROUP BY and ORDER BY repeat the exact getXAxis expression used in SELECT so that the
	 * grouped column matches the selected one. Any sort value other than NONE is appended as the
	 * direction.
	 */
	public String getChartDataSQL(){
		StringBuffer sql = new StringBuffer(getRawDataSQL(false));
		sql.append("\nGROUP BY\n");
		sql.append(getXAxis());
		
		if (!model.getXAxisSort().equals("NONE")) {
			sql.append("\nORDER BY\n");
			sql.append(getXAxis());
			sql.append(" ");
			sql.append(model.getXAxisSort());
		}

		return sql.toString();
	}

	/**
	 * The checks run in order: a timing interval binding always reads TIMINGINTERVALVALUE, even if
	 * it has a group name; then an ungrouped binding uses the default pool table; otherwise the
	 * group name is the table.
	 */
	private String getFrom(DisplayableTrackedFieldData axisBinding) {
		if (axisBinding.getGroupType() != null
				&& "TimingInterval".equals(axisBinding.getGroupType())) {
			return "TIMINGINTERVALVALUE";
		} else if (axisBinding.getGroupName() == null) {
			return autotrackinggroup;
		} else {
			return axisBinding.getGroupName();
		}
	}
	
	private static final HashMap timingGroupings;

	static {
		// Filled once when the class loads, so later configuration changes are not seen; a
		// duplicated grouping name keeps the last entry's SQL.
		timingGroupings = new HashMap();
		TimeGroupingConfig[] groupings = TWConfiguration.getInstance()
				.getCommon().getTimeGroupings().getTimeGrouping();
		for (int i = 0; i < groupings.length; i++) {
			TimeGroupingConfig config = groupings[i];
			timingGroupings.put(config.getName(), config.getSql());
		}
	}	
}
