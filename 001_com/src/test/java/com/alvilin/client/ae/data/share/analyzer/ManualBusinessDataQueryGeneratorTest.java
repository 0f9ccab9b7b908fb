/*
 * Builds the chart SQL of an ad-hoc business data report from a model on a new diagram, with a
 * tracked datetime on the X axis and the average of a tracked number on Y, and checks the text it
 * yields. One test runs each time grouping through the generator. The other checks how a number
 * constraint's value reaches the SQL.
 */
package com.alvilin.client.ae.data.share.analyzer;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.alvilin.bpd.BPDTestModel;
import com.alvilin.bpd.model.impl.BPDBusinessProcessDiagramImpl;
import com.alvilin.client.ae.forms.bpd.model.BusinessDataConstraint;
import com.alvilin.client.ae.forms.bpd.model.DisplayableTrackedFieldData;
import com.alvilin.client.ae.server.StandinServerFixture;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The ad-hoc business data report's queries, with the time groupings and date conversion of the
 * shipped configuration: a tracked datetime on the X axis, the average of a tracked number on Y.
 */
public class ManualBusinessDataQueryGeneratorTest {

    /** A diagram's display name asks the server for the user's locale. */
    @BeforeClass
    public static void server() throws Exception {
        StandinServerFixture.signIn();
    }

    @AfterClass
    public static void noServer() {
        StandinServerFixture.stop();
    }

    private static ManualBusinessDataModel model(String grouping) throws Exception {
        ManualBusinessDataModel model = new ManualBusinessDataModel();
        model.setDiagram(BPDTestModel.newDiagram("Order Flow"));
        model.setXAxisBinding(new DisplayableTrackedFieldData(DisplayableTrackedFieldData.TYPE_VARIABLE, "Orders", "ordered", "datetime", "e1"));
        model.setYAxisBinding(new DisplayableTrackedFieldData(DisplayableTrackedFieldData.TYPE_VARIABLE, "Orders", "amount", "number  ", "e2"));
        model.setYAxisFunction("AVG");
        model.setXAxisSort("NONE");
        model.setXAxisGrouping(grouping);
        model.setTimeRangeString("Current Month");
        return model;
    }

    private static String chartSQL(ManualBusinessDataModel model) {
        return new ManualBusinessDataQueryGenerator(model, (BPDBusinessProcessDiagramImpl) model.getDiagram()).getChartDataSQL();
    }

    @Test
    public void eachGroupingOfTheEditorGroupsTheDatetimeAxis() throws Exception {
        // the keys of the editor's X axis grouping choices, but None
        for (String grouping : "YEAR,QUARTER,MONTH,WEEK,DAY,4_HOUR,HOUR".split(",")) {
            String sql = chartSQL(model(grouping));
            String groupBy = sql.substring(sql.indexOf("\nGROUP BY\n") + 10);
            // The column must appear wrapped in a grouping expression, not bare, so each grouping
            // changes the datetime before it is grouped.
            assertTrue(grouping + ": " + sql, groupBy.contains("x.ordered") && !groupBy.equals("x.ordered"));
            // The select list must start with the same expression as the GROUP BY, followed by the
            // average of the Y field.
            assertTrue(grouping + ": " + sql, sql.startsWith("SELECT\n" + groupBy + ", AVG(y.amount)"));
            assertTrue(grouping + ": " + sql, sql.contains("x.time_stamp > TIMESTAMP '"));
        }
    }

    @Test
    public void aNumberConstraintTakesANumberAndRefusesLetters() throws Exception {
        ManualBusinessDataModel model = model("MONTH");
        BusinessDataConstraint amount = new BusinessDataConstraint(model.getYAxisBinding(), BusinessDataConstraint.Operator.EQUALS, " 5 ");
        model.addBusinessDataConstraint(amount);
        assertTrue(chartSQL(model), chartSQL(model).contains("\nAND\nx.amount = 5\nGROUP BY"));

        // The constraint is already on the model, so the next query reads the new text and fails
        // with NumberFormatException instead of writing it into the SQL.
        amount.setStringValue("5 or 1=1");
        try {
            chartSQL(model);
            fail("letters are no number");
        } catch (NumberFormatException expected) {
        }
    }
}
