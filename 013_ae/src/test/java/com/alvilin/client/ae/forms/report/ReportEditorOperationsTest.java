/*
 * Tests the report editor's undoable operations on a ReportAEModel that wraps a fresh report in
 * each test. Every operation is tagged with one undo context and executed on a
 * DefaultOperationHistory, so undo and redo step back and forth through the test's operations in
 * reverse order of execution. A proxy placed in AlraNoLibraryModel's static repositoryServerNode
 * field answers layout lookups with three fixed layouts, from which new charts and data sources
 * take their default layouts. Chart data is parsed back as XML to check what the operations wrote,
 * and one test drives the charts tab's own move and undo actions.
 */
package com.alvilin.client.ae.forms.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.alvilin.client.ae.AETestPlugin;
import com.alvilin.client.ae.core.operations.ChangePropertyOperation;
import com.alvilin.client.ae.forms.report.operations.AddBindingOperation;
import com.alvilin.client.ae.forms.report.operations.AddChartOperation;
import com.alvilin.client.ae.forms.report.operations.AddDatasourceLayoutLinkOperation;
import com.alvilin.client.ae.forms.report.operations.AddDatasourceOperation;
import com.alvilin.client.ae.forms.report.operations.AddDrilldownOperation;
import com.alvilin.client.ae.forms.report.operations.AddPageOperation;
import com.alvilin.client.ae.forms.report.operations.RemoveBindingOperation;
import com.alvilin.client.ae.forms.report.operations.RemoveDatasourceOperation;
import com.alvilin.client.ae.forms.report.operations.RemoveDrilldownOperation;
import com.alvilin.client.ae.forms.report.operations.UpdatePageChartDataOperation;
import com.alvilin.client.ae.forms.report.operations.UpdatePageChartDetailsOperation;
import com.alvilin.client.ae.forms.report.pages.ReportChartsTabEditor;
import com.alvilin.client.ae.library.model.AlraNoLibraryModel;
import com.alvilin.client.ae.library.model.TWLibraryItem;
import com.alvilin.client.ae.server.RepositoryServerNode;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyListEvent;
import com.alvilin.client.delegate.common.TWTreeElement;
import com.alvilin.client.delegate.common.TWTreeResourceElement;
import com.alvilin.client.persistence.Report;
import com.alvilin.client.persistence.ReportChart;
import com.alvilin.client.persistence.ReportDatasource;
import com.alvilin.client.persistence.ReportDatasourceLayoutLink;
import com.alvilin.client.persistence.ReportFactory;
import com.alvilin.client.persistence.ReportPage;
import com.alvilin.client.persistence.common.DependencyPath;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.ValidationError;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import org.eclipse.core.commands.operations.DefaultOperationHistory;
import org.eclipse.core.commands.operations.IOperationHistory;
import org.eclipse.core.commands.operations.IUndoContext;
import org.eclipse.core.commands.operations.IUndoableOperation;
import org.eclipse.core.commands.operations.ObjectUndoContext;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.eclipse.ui.actions.ActionFactory;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The report editor's operations on a report's pages, charts and data sources, run through an
 * operation history with undo and redo as the editor's buttons and detail views run them.
 */
public class ReportEditorOperationsTest
{
    /**
     * JUnit makes a new instance for each test method, so each test starts with an empty history
     * and its own context.
     */
    private final IOperationHistory history = new DefaultOperationHistory();
    /**
     * The context is keyed on this instance; undo and redo only touch operations that carry it.
     */
    private final IUndoContext context = new ObjectUndoContext(this);
    private Report report;
    private ReportAEModel model;

    /** Layouts the library offers: a chart and a datasource layout, and a datasource layout named like the chart one. */
    private static final TWLibraryItem[] LAYOUTS = {
        layout("Stock Bar Chart", "datasource"), layout("Stock Bar Chart", "chart"), layout("SQL Standard - Series In Columns", "datasource")};

    /**
     * Builds a library item with a new random id, so items sharing a name still differ. The type
     * string ("chart", "datasource", "filter") is the element's last constructor argument.
     * LAYOUTS[0] and LAYOUTS[1] share a name, so a chart taking LAYOUTS[1] shows the type is
     * checked as well as the name.
     */
    private static TWLibraryItem<POType.Layout> layout(String name, String type)
    {
        TWTreeElement<POType.Layout> element = new TWTreeResourceElement(null, ID.get(POType.Layout, UUID.randomUUID().toString()),
            null, null, name, null, null, Collections.<ValidationError>emptySet(), null, null, type);
        return new TWLibraryItem<POType.Layout>(null, element, DependencyPath.EMPTY_PATH, null);
    }

    /** The library of the repository server, which offers the layouts and nothing else. */
    @BeforeClass
    public static void library() throws Exception
    {
        // The proxy answers only getLibraryItemsByType for layouts; any other call throws
        // UnsupportedOperationException naming the method, so a test that reaches other library
        // calls fails at once.
        setLibrary(Proxy.newProxyInstance(RepositoryServerNode.class.getClassLoader(), new Class[] {RepositoryServerNode.class},
            new InvocationHandler()
            {
                public Object invoke(Object proxy, Method method, Object[] args)
                {
                    // POType.Layout is compared by identity with the first argument.
                    if (method.getName().equals("getLibraryItemsByType") && args[0] == POType.Layout)
                        return Arrays.asList(LAYOUTS);
                    throw new UnsupportedOperationException(method.getName());
                }
            }));
    }

    @AfterClass
    public static void noLibrary() throws Exception
    {
        // Clears the static field so test classes run later do not see the proxy.
        setLibrary(null);
    }

    private static void setLibrary(Object node) throws Exception
    {
        // The field is private and static, so it is opened by reflection and set with a null
        // target.
        Field field = AlraNoLibraryModel.class.getDeclaredField("repositoryServerNode");
        field.setAccessible(true);
        field.set(null, node);
    }

    @Before
    public void setUp()
    {
        // A fresh report for each test, so pages, charts and data sources never carry over between
        // tests.
        report = ReportFactory.getInstance().createReport();
        report.setName("Sales");
        model = new ReportAEModel(report);
    }

    private void perform(IUndoableOperation operation) throws Exception
    {
        // The context must be added before execution so that undo(context) and redo(context) find
        // the operation.
        operation.addContext(context);
        history.execute(operation, null, null);
    }

    private void undo() throws Exception
    {
        history.undo(context, null, null);
    }

    private void redo() throws Exception
    {
        history.redo(context, null, null);
    }

    /** What the chart's saved data holds, read back as the server would. */
    private static Element saved(ReportChart chart) throws Exception
    {
        // Chart data must be well-formed XML for the parser; the root element is returned for the
        // tests to inspect.
        return new SAXBuilder().build(new java.io.StringReader(chart.getData())).getRootElement();
    }

    @Test
    public void addedChartIsSelectedAndUndoTakesItOut() throws Exception
    {
        perform(new AddChartOperation(model));
        perform(new AddChartOperation(model));
        List charts = report.getReportCharts();
        ReportChart first = (ReportChart) charts.get(0);
        ReportChart second = (ReportChart) charts.get(1);
        // A new chart becomes the selected one.
        assertSame(second, model.getSelectedChart());
        // A second chart gets its own name, not the first chart's.
        assertFalse(first.getName().equals(second.getName()));
        // a new chart shows as the library's chart layout of the default name
        assertEquals(LAYOUTS[1].getReferenceFromRoot(), first.getLayoutRef());

        // Undo takes out the second chart, the most recent operation.
        undo();
        assertEquals(Arrays.asList(first), report.getReportCharts());
        // the selection falls back to the first chart left
        assertSame(first, model.getSelectedChart());
        // Redo adds the same chart object back and selects it again.
        redo();
        assertEquals(Arrays.asList(first, second), report.getReportCharts());
        assertSame(second, model.getSelectedChart());
        // Two undos take out both charts, and with none left the selection is null.
        undo();
        undo();
        assertTrue(report.getReportCharts().isEmpty());
        assertNull(model.getSelectedChart());
    }

    @Test
    public void newPageShowsTheChartChosenForIt() throws Exception
    {
        perform(new AddPageOperation(model));
        ReportPage page = model.getSelectedPage();
        assertEquals(Arrays.asList(page), report.getReportPages());
        // A new page is 640 wide and simple, with no chart and no table.
        assertEquals(BigDecimal.valueOf(640), page.getWidth());
        assertTrue(model.isSelectedPageSimple());
        assertEquals("", model.getSelectedPageChartName());
        assertFalse(model.getSelectedPageShowTable());

        // The width is set directly, outside any operation, so undo does not revert it.
        page.setWidth(BigDecimal.valueOf(800.7));
        // The arguments are the old chart name and table flag, then the new ones; undo goes back
        // to "" and false.
        perform(new UpdatePageChartDetailsOperation(model, "", false, "Revenue", true));
        assertEquals("Revenue", model.getSelectedPageChartName());
        assertTrue(model.getSelectedPageShowTable());
        assertTrue(page.getData(), page.getData().contains("report.getChartInstance(\"Revenue\")"));
        // The page script takes the whole part of the width, 800.7 giving 800, not 801.
        assertTrue(page.getData(), page.getData().contains("chart.display(800,400)"));
        assertTrue(page.getData(), page.getData().contains("chart.displayTable()"));
        undo();
        assertEquals("", model.getSelectedPageChartName());
        assertFalse(model.getSelectedPageShowTable());

        // data written by hand makes the page a complex one, with no chart of its own
        String simple = page.getData();
        // Replacing the generated text with handwritten text makes the page complex and clears its
        // chart name.
        perform(new UpdatePageChartDataOperation(model, simple, "<#= report.title #>"));
        assertFalse(model.isSelectedPageSimple());
        assertEquals("", model.getSelectedPageChartName());
        undo();
        // Undo brings back the exact generated text, and the page is simple again.
        assertEquals(simple, page.getData());
        assertTrue(model.isSelectedPageSimple());
    }

    @Test
    public void defaultPageBoxMovesTheStartPageAndUndoes() throws Exception
    {
        perform(new AddPageOperation(model));
        perform(new AddPageOperation(model));
        // The first page added becomes the default page; the second does not.
        ReportPage first = report.getReportPages().get(0);
        ReportPage second = report.getReportPages().get(1);
        // the box reads the page's "defaultPage" property
        assertEquals(Boolean.TRUE, first.getPropertyValue("defaultPage"));
        assertEquals(Boolean.FALSE, second.getPropertyValue("defaultPage"));

        // as the page detail's controller performs a click on the second page's box
        perform(new ChangePropertyOperation(second, "defaultPage", Boolean.FALSE, Boolean.TRUE));
        assertSame(second, report.getDefaultReportPage());
        assertEquals(Boolean.FALSE, first.getPropertyValue("defaultPage"));
        undo();
        assertSame(first, report.getDefaultReportPage());
        redo();
        // After redo the report's start page id is the second page's id.
        assertEquals(second.getId(), report.getDefaultStartPageId());
    }

    @Test
    public void bindingsAreAddedReorderedAndRemovedInTheChartData() throws Exception
    {
        perform(new AddChartOperation(model));
        ReportChart chart = model.getSelectedChart();
        AddBindingOperation addFirst = new AddBindingOperation(model);
        // getAdded returns the binding this operation created, so each test keeps its own handle
        // on it.
        perform(addFirst);
        AddBindingOperation addSecond = new AddBindingOperation(model);
        perform(addSecond);
        ReportChart.DataBinding first = addFirst.getAdded();
        ReportChart.DataBinding second = addSecond.getAdded();
        // Names are set directly, outside any operation; they only tell the two saved elements
        // apart.
        first.setDatasourceName("Orders");
        second.setDatasourceName("Returns");
        assertEquals(Arrays.asList(first, second), chart.getBindingObjects());
        // The binding added last is the selected one.
        assertSame(second, model.getSelectedDataBinding());

        // the up button of the second binding's row on the charts tab
        AETestPlugin.install();
        ReportChartsTabEditor tab = new ReportChartsTabEditor();
        // The tab works on the same model, so its moves act on this chart.
        tab.setModel(model);
        // Moving the second binding up swaps the two: [second, first].
        tab.propertyMemberMoveUpRequested(new PropertyListEvent(this, "BindingObjects", second));
        assertEquals(Arrays.asList(second, first), chart.getBindingObjects());
        // The saved data follows the new order: its first "db" element reads back as the Returns
        // binding.
        List saved = saved(chart).getChildren("db");
        assertEquals(2, saved.size());
        assertEquals("Returns", new ReportChart.DataBinding(chart, (Element) saved.get(0)).getDatasourceName());
        // The tab's undo action reverts the move, back to [first, second].
        tab.getAction(ActionFactory.UNDO.getId()).run();
        assertEquals(Arrays.asList(first, second), chart.getBindingObjects());
        // Moving the first binding down gives the same swap as moving the second up.
        tab.propertyMemberMoveDownRequested(new PropertyListEvent(this, "BindingObjects", first));
        assertEquals(Arrays.asList(second, first), chart.getBindingObjects());
        tab.getAction(ActionFactory.UNDO.getId()).run();

        // The selected binding, second, is removed, leaving [first], and the selection becomes
        // null.
        perform(new RemoveBindingOperation(model));
        assertEquals(Arrays.asList(first), chart.getBindingObjects());
        assertNull(model.getSelectedDataBinding());
        assertEquals(1, saved(chart).getChildren("db").size());
        // Undo puts the binding back at its old place, after first.
        undo();
        assertEquals(Arrays.asList(first, second), chart.getBindingObjects());
        // The next two undos take back both additions, leaving the chart with no bindings.
        undo();
        undo();
        assertTrue(chart.getBindingObjects().isEmpty());
    }

    @Test
    public void newDrilldownGoesToTheCurrentPageAndUndoes() throws Exception
    {
        perform(new AddChartOperation(model));
        ReportChart chart = model.getSelectedChart();
        // A new drilldown starts with from code 1, goes to the current page, does not use the
        // report filter, and is saved as one drilldown element.
        perform(new AddDrilldownOperation(model));
        ReportChart.Drilldown drilldown = model.getSelectedDrilldown();
        assertEquals(Arrays.asList(drilldown), chart.getDrilldownObjects());
        assertEquals(1, drilldown.getFromCode());
        assertEquals("<current page>", drilldown.getToPageName());
        assertFalse(drilldown.isUseReportFilter());
        assertEquals(1, saved(chart).getChildren("drilldown").size());

        // The selected drilldown is removed and the selection cleared.
        perform(new RemoveDrilldownOperation(model));
        assertTrue(chart.getDrilldownObjects().isEmpty());
        assertNull(model.getSelectedDrilldown());
        undo();
        assertEquals(Arrays.asList(drilldown), chart.getDrilldownObjects());
        // The second undo reverts the add, so the saved data has no drilldown element either.
        undo();
        assertTrue(chart.getDrilldownObjects().isEmpty());
        assertEquals(0, saved(chart).getChildren("drilldown").size());
    }

    @Test
    public void undoAndRedoKeepToTheChartTheyRanOn() throws Exception
    {
        perform(new AddChartOperation(model));
        ReportChart first = model.getSelectedChart();
        perform(new AddChartOperation(model));
        ReportChart second = model.getSelectedChart();
        // The first chart is selected again before the additions, so the binding and the drilldown
        // go to it.
        model.setSelectedChart(first);
        AddBindingOperation addBinding = new AddBindingOperation(model);
        perform(addBinding);
        perform(new AddDrilldownOperation(model));
        List bindings = Arrays.asList(addBinding.getAdded());
        List drilldowns = Arrays.asList(model.getSelectedDrilldown());
        perform(new RemoveBindingOperation(model));
        perform(new RemoveDrilldownOperation(model));

        // the user looks at the other chart and undoes, redoes and undoes again
        model.setSelectedChart(second);
        // With the second chart selected, two undos put the removed binding and drilldown back on
        // the first chart, where they ran.
        undo();
        undo();
        assertEquals(bindings, first.getBindingObjects());
        assertEquals(drilldowns, first.getDrilldownObjects());
        // Redo removes them again from the first chart, not from the selected one.
        redo();
        redo();
        assertTrue(first.getBindingObjects().isEmpty());
        assertTrue(first.getDrilldownObjects().isEmpty());
        // Four undos step back through both removals and both additions, leaving the first chart
        // empty.
        undo();
        undo();
        undo();
        undo();
        assertTrue(first.getBindingObjects().isEmpty());
        assertTrue(first.getDrilldownObjects().isEmpty());
        // One redo re-adds only the binding, still to the first chart; the second chart stays
        // untouched throughout.
        redo();
        assertEquals(bindings, first.getBindingObjects());
        assertTrue(second.getBindingObjects().isEmpty());
        assertTrue(second.getDrilldownObjects().isEmpty());
    }

    @Test
    public void datasourceGetsFiltersAndIsRemovedAndPutBack() throws Exception
    {
        perform(new AddPageOperation(model));
        // The page comes first so the uniqueness of names across a page and a data source can be
        // checked.
        perform(new AddDatasourceOperation(model));
        ReportDatasource datasource = model.getSelectedDatasource();
        assertEquals(Arrays.asList(datasource), report.getReportDatasources());
        // names are unique across the pages, charts and data sources of a report
        assertFalse(datasource.getName().equals(model.getSelectedPage().getName()));
        // The default datasource layout is LAYOUTS[2], not LAYOUTS[0], which is also a datasource
        // layout but carries the chart layout's name.
        assertEquals(LAYOUTS[2].getReferenceFromRoot(), datasource.getLayoutRef());

        // A filter layout made for this test only; the library does not offer it.
        TWLibraryItem<POType.Layout> layout = layout("By region", "filter");
        // The link takes the layout's name as both its name and its label, and refers to the
        // layout.
        perform(new AddDatasourceLayoutLinkOperation(datasource, layout));
        List links = datasource.getReportDatasourceLayoutLinks();
        assertEquals(1, links.size());
        ReportDatasourceLayoutLink link = (ReportDatasourceLayoutLink) links.get(0);
        assertEquals("By region", link.getName());
        assertEquals("By region", link.getLabel());
        assertEquals(layout.getReferenceFromRoot(), link.getLayoutRef());

        // Removing the data source also clears the selection.
        perform(new RemoveDatasourceOperation(model, datasource));
        assertTrue(report.getReportDatasources().isEmpty());
        assertNull(model.getSelectedDatasource());
        // Undo puts the data source back and selects it again.
        undo();
        assertEquals(Arrays.asList(datasource), report.getReportDatasources());
        assertSame(datasource, model.getSelectedDatasource());
        // The next undo reverts the link, and redo restores the same link object.
        undo();
        assertTrue(datasource.getReportDatasourceLayoutLinks().isEmpty());
        redo();
        assertEquals(Arrays.asList(link), datasource.getReportDatasourceLayoutLinks());
    }

    /** As the chart detail view changes a field of the selected chart's display features. */
    private void change(String property, Object oldValue, Object newValue) throws Exception
    {
        // The operation targets the model, whose chart properties apply to whichever chart is
        // selected at the time.
        perform(new ChangePropertyOperation(model, property, oldValue, newValue));
    }

    @Test
    public void chartFeaturesAreKeptInTheChartData() throws Exception
    {
        perform(new AddChartOperation(model));
        ReportChart chart = model.getSelectedChart();
        // Turning the axis override on sets a fixed axis, not an automatic one.
        change(ReportAEModel.PROPERTY_CHART_OVERRIDE_AXIS, Boolean.FALSE, Boolean.TRUE);
        // an axis of its own starts fixed
        assertTrue(model.isSelectedChartAxisOverride());
        assertFalse(model.isSelectedChartAxisTypeAuto());
        change(ReportAEModel.PROPERTY_CHART_MIN, null, "5");
        change(ReportAEModel.PROPERTY_CHART_OVERRIDE_TITLE, Boolean.FALSE, Boolean.TRUE);
        // An overridden title starts empty.
        assertEquals("", model.getSelectedChartTitle());
        change(ReportAEModel.PROPERTY_CHART_TITLE, "", "Revenue");
        // The features are written into the chart data: the axis element holds min "5" and type
        // "fixed", and the title element holds "Revenue".
        Element features = saved(chart).getChild("features");
        assertEquals("5", features.getChild("axis").getAttributeValue("min"));
        assertEquals("fixed", features.getChild("axis").getAttributeValue("type"));
        assertEquals("Revenue", features.getChildText("title"));

        // another chart with the same data shows the same features
        ReportChart copy = new ReportChart(report);
        // The copy gets only the data string; reading the same values back through it shows that
        // the features live in the data.
        copy.setData(chart.getData());
        model.setSelectedChart(copy);
        assertEquals("Revenue", model.getSelectedChartTitle());
        assertEquals("5", model.getSelectedChartAxisMin());
        // The original chart is selected again because change acts on the selected chart.
        model.setSelectedChart(chart);

        // turning the axis and the title off drops their values
        change(ReportAEModel.PROPERTY_CHART_OVERRIDE_AXIS, Boolean.TRUE, Boolean.FALSE);
        // Switching the axis override off drops its minimum.
        assertNull(model.getSelectedChartAxisMin());
        change(ReportAEModel.PROPERTY_CHART_OVERRIDE_TITLE, Boolean.TRUE, Boolean.FALSE);
        features = saved(chart).getChild("features");
        // Both features leave the saved data when switched off.
        assertNull(features.getChild("axis"));
        assertNull(features.getChild("title"));
        // an automatic axis is an axis of its own too
        change(ReportAEModel.PROPERTY_CHART_AXIS_TYPE_AUTO, Boolean.FALSE, Boolean.TRUE);
        // Choosing an automatic axis turns the axis override on as well.
        assertTrue(model.isSelectedChartAxisOverride());
        assertTrue(model.isSelectedChartAxisTypeAuto());
        // Two undos revert the automatic axis and then the title switch; the axis is fixed again
        // and the title reads empty, not "Revenue".
        undo();
        undo();
        assertFalse(model.isSelectedChartAxisTypeAuto());
        assertEquals("", model.getSelectedChartTitle());
    }
}
