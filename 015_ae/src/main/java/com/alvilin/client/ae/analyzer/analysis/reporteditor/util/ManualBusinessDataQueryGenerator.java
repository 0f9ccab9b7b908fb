/*
 * Builds SQL text for a manual business-data report from its model and process diagram.
 * getRawDataSQL assembles a SELECT that pairs the x-axis and y-axis fields of the same functional
 * task, keeps only each task's latest row, and adds the time window and any business-data
 * constraints; getChartDataSQL appends GROUP BY and an optional ORDER BY to the aggregated form.
 * Named time groupings are loaded once from configuration into a static map that all instances
 * share.
 */
package com.alvilin.client.ae.analyzer.analysis.reporteditor.util;

import com.alvilin.analysis.expressions.ConstantExpressionData;
import com.alvilin.bpd.model.impl.BPDBusinessProcessDiagramImpl;
import com.alvilin.client.ae.analyzer.analysis.reporteditor.ManualBusinessDataModel;
import com.alvilin.client.ae.forms.bpd.model.BusinessDataConstraint;
import com.alvilin.client.ae.forms.bpd.model.DisplayableTrackedFieldData;
import com.alvilin.core.StringUtilities;
import com.alvilin.core.config.TWConfiguration;
import com.alvilin.core.config.performanceserver.TimeGroupingConfig;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class ManualBusinessDataQueryGenerator {
    public ManualBusinessDataModel model;
    private BPDBusinessProcessDiagramImpl diagram;
    public String autotrackinggroup;

    /**
     * Maps each configured time-grouping name to its SQL template, in which {0} stands for the
     * grouped column; it is filled once when the class loads.
     */
    private static final HashMap timingGroupings;
    static {
        timingGroupings = new HashMap();
        TimeGroupingConfig[] groupings = TWConfiguration.getInstance().getCommon().getTimeGroupings().getTimeGrouping();
        for ( int i = 0; i < groupings.length; i++ ) {
            TimeGroupingConfig config = groupings[i];
            timingGroupings.put(config.getName(), config.getSql());
        }
    }

    public ManualBusinessDataQueryGenerator( ManualBusinessDataModel model, BPDBusinessProcessDiagramImpl diagram ) {
        this.diagram = diagram;
        this.model = model;
        // This is the table for any axis binding without a group name; it is taken from the
        // diagram's default pool, so diagram must be non-null.
        autotrackinggroup = diagram.getDefaultPool().getRestrictedName();
    }

    /**
     * With standalone false, the y column is wrapped in the model's aggregate function: function
     * AVG and field cost give "AVG(y.cost) ", which needs the GROUP BY added by getChartDataSQL.
     * With true, the raw "y.cost" is selected. The time range string and the constraint list must
     * both be non-null.
     */
    public String getRawDataSQL( boolean standalone ) {
        StringBuffer sql = new StringBuffer("SELECT\n");
        sql.append( getXAxis() );
        sql.append(", ");
        if (!standalone) {
            sql.append( model.getYAxisFunction() );
            sql.append( "(y." );
            sql.append( model.getYAxisBinding().getFieldName() );
            sql.append( getYAxisConvertion() );
            sql.append(") ");
        } else {
            sql.append( "y." );
            sql.append( model.getYAxisBinding().getFieldName() );
            sql.append( getYAxisConvertion() );
        }
        sql.append("\nFROM\n");
        sql.append( getFrom( model.getXAxisBinding() ) );
        sql.append( " x, " );
        sql.append( getFrom( model.getYAxisBinding() ) );
        sql.append( " y " );
        sql.append( "\nWHERE\n" );
        // Both aliases join on functional_task_id, and each side keeps only the row whose step or
        // time_stamp is the maximum among that task's rows where the bound field is not null.
        sql.append( "x.functional_task_id = y.functional_task_id AND\n" );
        sql.append( "x." );
        sql.append( getLatestField( model.getXAxisBinding() ) );
        sql.append( " = ( SELECT MAX(" );
        sql.append( getLatestField( model.getXAxisBinding() ) );
        sql.append( ") FROM " );
        sql.append( getFrom( model.getXAxisBinding() ) );
        sql.append( " frm WHERE x.functional_task_id = frm.functional_task_id and frm.");
        sql.append( model.getXAxisBinding().getFieldName());
        sql.append( " is not null)\nAND\n" );
        // Timing-interval y values are filtered by the interval's name instead of by latest row.
        if (model.getYAxisBinding().getGroupType() != null && "TimingInterval".equals(model.getYAxisBinding().getGroupType())) {
            sql.append("y.timing_interval_id = (SELECT TIMING_INTERVAL_ID from timingintervals where name = '");
            sql.append(model.getYAxisBinding().getGroupName());
            sql.append("')\n");
        } else {
            sql.append( "y." );
            sql.append( getLatestField( model.getYAxisBinding() ) );
            sql.append( " = ( SELECT MAX(" );
            sql.append( getLatestField( model.getYAxisBinding() ) );
            sql.append( ") FROM " );
            sql.append( getFrom( model.getYAxisBinding() ) );
            sql.append( " frm WHERE y.functional_task_id = frm.functional_task_id and frm.");
            sql.append( model.getYAxisBinding().getFieldName());
            sql.append(" is not null)\n");
        }
        if ( ! model.getTimeRangeString().equals( "All Available" ) ) {
            Date startDate = null;
            Date endDate = null;
            // A missing custom bound becomes the current time. A set end date is moved forward by
            // 86,400,000 ms (one day), so a customTo at midnight on the 5th gives an exclusive
            // bound of midnight on the 6th and covers the whole 5th.
            if ( model.getTimeRangeString().equals( "Custom" )) {
                startDate = model.getCustomFrom();
                if (startDate == null)
                    startDate = new java.util.Date();
                endDate = model.getCustomTo();
                if (endDate == null)
                    endDate = new java.util.Date();
                else
                    endDate = new java.util.Date(endDate.getTime() + (24*60*60*1000));
            } else {
                // Preset ranges need constant start and end expressions that hold Date values; any
                // other expression type fails the cast.
                startDate = (Date) ((ConstantExpressionData) model.getTimeRange().getStartTimeExpression() ).getConstant();
                endDate = (Date) ((ConstantExpressionData) model.getTimeRange().getEndTimeExpression() ).getConstant();
            }
            SimpleDateFormat sdf = new SimpleDateFormat( "yyyy-MM-dd HH:mm:ss" );
            // The configured date-convert template gets the formatted timestamp in place of {0},
            // producing the date literal used in the SQL; both bounds are strict.
            String startStr = StringUtilities.replaceString(TWConfiguration.getInstance().getCommon().getDateConvert(), "{0}", sdf.format(startDate), false);
            String endStr = StringUtilities.replaceString(TWConfiguration.getInstance().getCommon().getDateConvert(), "{0}", sdf.format(endDate), false);
            sql.append("\nAND\nx.time_stamp > ");
            sql.append( startStr );
            sql.append("\nAND\nx.time_stamp < ");
            sql.append( endStr );
        }
        List constraints = model.getBusinessDataConstraints();
        Iterator iter = constraints.iterator();
        while (iter.hasNext()) {
            BusinessDataConstraint bdc = (BusinessDataConstraint) iter.next();
            sql.append( "\nAND\n" );
            String fieldType = bdc.getTrackedField().getFieldType();
            String val = "";
            // datetime constraints contribute no value
            if (!"datetime".equals( fieldType)) {
                // Field types are compared to names padded with two trailing spaces; a type
                // matching neither leaves val empty, so only the operator follows the field.
                // Numbers pass through BigDecimal, so non-numeric text throws
                // NumberFormatException.
                if ("string  ".equals( fieldType )) {
                    val = quoteStringLiteral( bdc.getStringValue().trim() );
                } else if ("number  ".equals( fieldType )) {
                    val = new java.math.BigDecimal( bdc.getStringValue().trim() ).toPlainString();
                }
            }

            sql.append("x.");
            sql.append( bdc.getTrackedField().getFieldName());
            sql.append(" ");
            sql.append( bdc.getOperatorString() );
            sql.append(" ");
            sql.append( val );
        }
        return sql.toString();
    }

    /**
     * Drops at most one leading and one trailing quote, doubles any quote still inside and wraps
     * the result; 'O'Brien' becomes O'Brien, then 'O''Brien'.
     */
    private static String quoteStringLiteral(String value) {
        String text = value;
        if (text.startsWith( "'" ))
            text = text.substring(1);
        if (text.endsWith( "'" ))
            text = text.substring(0, text.length() - 1);
        return "'" + text.replace("'", "''") + "'";
    }

    /**
     * Names the column the MAX subqueries use to pick a task's latest row: time_stamp for grouped
     * bindings, step otherwise.
     */
    private String getLatestField(DisplayableTrackedFieldData axisBinding) {
        if (axisBinding.getGroupName() != null)
            return "time_stamp";
        return "step";
    }

    private String getXAxis() {
        // Only a datetime field with a grouping other than null or NONE is wrapped, by putting its
        // column into that grouping's SQL template.
        if (!model.getXAxisBinding().getFieldType().equals("datetime") || model.getXAxisGrouping() == null || model.getXAxisGrouping().equals("NONE"))
            return "x." + model.getXAxisBinding().getFieldName();

        String sql = (String)timingGroupings.get(model.getXAxisGrouping());
        return StringUtilities.replaceString(sql, "{0}", "x." + model.getXAxisBinding().getFieldName(), false);
    }

    private String getYAxisConvertion() {
        if (model.getYAxisConvert() != null && model.getYAxisBinding().getGroupType() != null && model.getYAxisBinding().getGroupType().equals("TimingInterval") )
            return model.getYAxisConvert();
        return "";
    }

    public String getChartDataSQL() {
        StringBuffer sql = new StringBuffer( getRawDataSQL( false ) );
        sql.append("\nGROUP BY\n");
        sql.append( getXAxis() );
        // xAxisSort must be non-null; any value other than NONE is appended verbatim, so DESC
        // yields ORDER BY followed by the x expression and DESC.
        if (!model.getXAxisSort().equals( "NONE" )) {
            sql.append("\nORDER BY\n");
            sql.append( getXAxis() );
            sql.append(" ");
            sql.append( model.getXAxisSort() );
        }
        return sql.toString();
    }

    /**
     * Timing-interval bindings read from TIMINGINTERVALVALUE; otherwise the binding's group name
     * is the table, with autotrackinggroup as fallback.
     */
    private String getFrom( DisplayableTrackedFieldData axisBinding ) {
        if (axisBinding.getGroupType() != null && "TimingInterval".equals( axisBinding.getGroupType() ))
            return "TIMINGINTERVALVALUE";
        return axisBinding.getGroupName() == null ? autotrackinggroup : axisBinding.getGroupName();
    }
}
