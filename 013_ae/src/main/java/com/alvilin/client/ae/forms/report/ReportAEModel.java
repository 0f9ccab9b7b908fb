/*
 * Serves as the editor view-model for one Report. It holds the report and tracks which page,
 * chart, datasource, drilldown, data binding and filter the editor has selected, announcing each
 * change through a PropertyChangeSupport under the PROPERTY_* names. Add and remove methods change
 * the report's collections, fire a list event carrying a copied old list, and then move the
 * selection to the new item or to the first one left. Axis, title and label settings are stored as
 * children and attributes of the selected chart's features XML element, so those methods act only
 * while a chart is selected. A simple page's content is text built from one MessageFormat
 * template, and parsing that text back tells whether a page is simple and which chart and table
 * option it uses.
 */
package com.alvilin.client.ae.forms.report;

import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.forms.editor.TWEditorsRegistry;
import com.alvilin.client.ae.library.model.TWLibraryItem;
import com.alvilin.client.ae.library.model.AlraNoLibraryModel;
import com.alvilin.client.ae.model.AEEditorModel;
import com.alvilin.client.delegate.ClientServicesDelegateFactory;
import com.alvilin.client.delegate.common.TWTreeResourceElement;
import com.alvilin.client.persistence.Layout;
import com.alvilin.client.persistence.LayoutFactory;
import com.alvilin.client.persistence.Report;
import com.alvilin.client.persistence.ReportChart;
import com.alvilin.client.persistence.ReportDatasource;
import com.alvilin.client.persistence.ReportDatasourceLayoutLink;
import com.alvilin.client.persistence.ReportPage;
import com.alvilin.client.persistence.common.PODependency;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.TWModelObject;
import com.alvilin.client.persistence.common.TWModelObjectImpl;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.UniqueNameGenerator;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.math.BigDecimal;
import java.text.MessageFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.OperationCanceledException;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.MessageBox;
import org.jdom.Element;

/**
 * The model also listens to the currently selected chart, so chart-level list changes can be
 * passed on to this model's own listeners.
 */
public class ReportAEModel extends TWModelObjectImpl implements AEEditorModel<POType.Report>, PropertyChangeListener
{
	private static final Logger logger = Logger.getLogger(ReportAEModel.class);

	/**
	 * Returned by getModelType as this model's type key.
	 */
	public static final String REPORT_MODEL_TYPE = "Report";
	/**
	 * Each PROPERTY_* value is both the event name fired when that value changes and the key
	 * accepted by getPropertyValue, so a view can re-read a value by the same name it was told
	 * about; renaming one breaks that pairing for every listener.
	 */
	public static final String PROPERTY_REPORT_PAGES = "ReportPages";
	public static final String PROPERTY_SELECTED_REPORT_PAGE = "SelectedReportPage";
	public static final String PROPERTY_REPORT_CHARTS = "ReportCharts";
	public static final String PROPERTY_SELECTED_REPORT_CHART = "SelectedReportChart";
	public static final String PROPERTY_REPORT_DATASOURCES = "ReportDatasources";
	public static final String PROPERTY_SELECTED_REPORT_DATASOURCE = "SelectedReportDatasource";
	public static final String PROPERTY_SELECTED_CHART_DRILLDOWNS = "SelectedChartDrilldowns";
	public static final String PROPERTY_SELECTED_DRILLDOWN = "SelectedDrilldown";
	public static final String PROPERTY_SELECTED_CHART_BINDINGS = "SelectedChartBindings";
	public static final String PROPERTY_SELECTED_DATA_BINDING = "SelectedDataBinding";
	public static final String PROPERTY_CHART_OVERRIDE_AXIS = "SelectedChartAxisOverride";
	public static final String PROPERTY_CHART_AXIS_TYPE_AUTO = "SelectedChartAxisTypeAuto"; 
	public static final String PROPERTY_CHART_MIN = "SelectedChartAxisMin";
	public static final String PROPERTY_CHART_MAX = "SelectedChartAxisMax";
	public static final String PROPERTY_CHART_STEP = "SelectedChartAxisStep";
	public static final String PROPERTY_CHART_OVERRIDE_TITLE = "SelectedChartOverrideTitle";
	public static final String PROPERTY_CHART_TITLE = "SelectedChartTitle";
	public static final String PROPERTY_CHART_OVERRIDE_LEFT_LABEL = "SelectedChartOverrideLeftLabel";
	public static final String PROPERTY_CHART_LEFT_LABEL = "SelectedChartLeftLabel";
	public static final String PROPERTY_CHART_OVERRIDE_BOTTOM_LABEL = "SelectedChartOverrideBottomLabel";
	public static final String PROPERTY_CHART_BOTTOM_LABEL = "SelectedChartBottomLabel";
	public static final String PROPERTY_DATASOURCE_TRANSFORMATION_DESC = "SelectedDatasourceTransformationDescription";
	public static final String PROPERTY_SELECTED_PAGE_SIMPLE = "SelectedPageSimple";
	public static final String PROPERTY_SELECTED_PAGE_CHART_NAME = "SelectedPageChartName";
	public static final String PROPERTY_SELECTED_PAGE_SHOW_TABLE = "SelectedPageShowTable";
	public static final String PROPERTY_SELECTED_FILTER = "SelectedFilter"; 
	
	/**
	 * Size given to every page made by addReportPage, and the fallback when a selected page has no
	 * width or height while its simple data is being rebuilt.
	 */
	public static final int DEFAULT_WIDTH = 640; 
	public static final int DEFAULT_HEIGHT = 400;
	
	// Constants used for simple page data
	private final static MessageFormat simplePageData = new MessageFormat( 
			// Template for rendering the data in the page form simple
			// chart name, show table, width, height
			"<!-- Automaticly rendered. If changes are made through the simple -->\n<!-- interface, changes made here will be overwritten -->\n<# var chart = report.getChartInstance(\"{0}\"); #>\n\n<CENTER><#= chart.display({2,number,#0},{3,number,#0}); #>\n{1,choice,0#'</CENTER>\n'|1#'<BR><#= chart.displayTable() #>\n</CENTER>\n'}"); //$NON-NLS-1$
	
	// Used to address elements of data as an array
	private static final int IDX_CHART_NAME = 0;
	/**
	 * Positions in the array returned by parsing simple page data, matching template arguments {0}
	 * and {1}; width and height at positions 2 and 3 are not read back.
	 */
	private static final int IDX_SHOW_TABLE = 1;
	
	// View/ViewModel communications for features editor
	private static final String FEATURE_CHILD_AXIS = "axis";
	/**
	 * Names used in the chart features XML: an axis child carries type, min, max and step
	 * attributes, while the title and label children hold their override text; for each child, its
	 * presence alone marks that setting as overridden.
	 */
	private static final String FEATURE_ATTRIBUTE_AXIS_TYPE = "type";
	private static final String FEATURE_ATTRIBUTE_AXIS_TYPE_FIXED = "fixed";
	private static final String FEATURE_ATTRIBUTE_AXIS_TYPE_AUTO = "auto";
	private static final String FEATURE_ATTRIBUTE_MIN = "min";
	private static final String FEATURE_ATTRIBUTE_MAX = "max";
	private static final String FEATURE_ATTRIBUTE_STEP = "step";
	private static final String FEATURE_CHILD_TITLE = "title";
	private static final String FEATURE_CHILD_LEFT_LABEL = "leftLabel";
	private static final String FEATURE_CHILD_BOTTOM_LABEL = "bottomLabel";

	/**
	 * Looked up among repository layouts whose resource type is "chart"; the reference found is
	 * kept in the field below and given to every new chart.
	 */
	private static final String DEFAULT_CHART_LAYOUT_NAME = "Stock Bar Chart";
	private Reference<POType.Layout> defaultChartLayoutRef = null;
	/**
	 * Looked up among repository layouts whose resource type is "datasource" and given to each new
	 * datasource.
	 */
	private static final String DEFAULT_DATASOURCE_LAYOUT_NAME = "SQL Standard - Series In Columns";
	private Reference<POType.Layout> defaultDatasourceLayoutRef = null;

	/**
	 * The report being edited; every list change goes through it, and any setter may replace it.
	 */
	private Report report;
	/**
	 * Selection state lives only in these fields, not in the report; each setter fires its
	 * PROPERTY_SELECTED_* event with the old and new value.
	 */
	private ReportPage selectedPage = null;
	private ReportChart selectedChart = null;
	private ReportDatasource selectedDatasource = null;
	private ReportChart.Drilldown selectedDrilldown = null;
	private ReportChart.DataBinding selectedDataBinding = null;
	private ReportDatasourceLayoutLink selectedFilter = null;
	/**
	 * Duplicates are allowed, so a listener added twice is told twice by fireNameChange.
	 */
	private ArrayList<NameChangeListener> nameChangeListeners = new ArrayList<NameChangeListener>();
    /**
     * Every event this model fires directly has the model itself as its source.
     */
    private PropertyChangeSupport propertyChangeSupport = new PropertyChangeSupport(this);

	public ReportAEModel(Report report)
	{
		this.report = report;
	}

	/**
	 * This sets the model object
	 *
	 * @param model the model object
	 */
	public void setModelObject(TWModelObject model)
	{
		// Throws ClassCastException when the object passed in is not a Report.
		this.report = (Report) model;
	}

	/**
	 * This returns the model type
	 *
	 * @return the model type
	 */
	public String getModelType()
	{
		return REPORT_MODEL_TYPE;
	}

	/**
	 * This returns the model object
	 *
	 * @return the model object
	 */
	public TWModelObject getModelObject()
	{
		return getReport();
	}

	/**
	 * This returns the id
	 *
	 * @return the id
	 */
	public Object getId()
	{
		return report.getId() == null ? null : report.getId();
	}

	public String getName()
	{
		return report.getName();
	}

	public Report getReport()
	{
		return report;
	}

	public void setReport(Report report)
	{
		this.report = report;
	}

	public ReportPage getSelectedPage()
	{
		return selectedPage;
	}

	public void setSelectedPage(ReportPage selectedPage)
	{
        logger.debug("setSelectedPage(" + (selectedPage == null ? "null page" : selectedPage.getName()) + ")"); //$NON-NLS-1$ //$NON-NLS-2$
        // The old page is captured before the field is overwritten, so the event carries both
        // values; PropertyChangeSupport sends nothing when old and new are equal and non-null.
        ReportPage oldPage = this.selectedPage;
		this.selectedPage = selectedPage;
        propertyChangeSupport.firePropertyChange(PROPERTY_SELECTED_REPORT_PAGE, oldPage, selectedPage);
	}

	/**
	 * @return The added page
	 */
	public ReportPage addReportPage()
	{
		// The new page shares the report's versioning context and gets a unique name and a size of
		// 640 by 400. Its data is then built from the template with an empty chart name and no
		// table, so a fresh page starts out as a simple page.
		ReportPage page = new ReportPage(report);
		page.setVersioningContext(report.getVersioningContext());
		setPageDefaultValues(page);
		// Width and height are read back from the values just set, giving display(640,400) in the
		// generated text.
		page.setData(getSimpleReportPageData("", false, page.getWidth().intValue(), page.getHeight().intValue()));
		addReportPage(page);
		return page;
	}

	private void setPageDefaultValues(ReportPage page)
	{
		// The name is generated to be unique for the "name" property within this report.
		page.setName(UniqueNameGenerator.getInstance().generateUniqueName(report, page, "name")); //$NON-NLS-1$
		page.setWidth(BigDecimal.valueOf(DEFAULT_WIDTH));
		page.setHeight(BigDecimal.valueOf(DEFAULT_HEIGHT));
	}

	public void addReportPage(ReportPage page)
	{
		// A context the caller already set is kept; only a missing one is filled in from the
		// report.
		if (page.getVersioningContext() == null) {
			page.setVersioningContext(report.getVersioningContext());
		}
		// The snapshot is taken before the add, so the event's old value differs from the new
		// list; if both were one list object, PropertyChangeSupport would see them as equal and
		// send nothing.
		List<ReportPage> oldPages = new ArrayList<ReportPage>(report.getReportPages());
		report.addReportPage(page);
		propertyChangeSupport.firePropertyChange(PROPERTY_REPORT_PAGES, oldPages, report.getReportPages());
		// Selection moves to the added page only after the list event, so listeners already know
		// the page when the selection event arrives.
		setSelectedPage(page);
	}

	public void removeReportPage(ReportPage page)
	{
		List<ReportPage> oldPages = new ArrayList<ReportPage>(report.getReportPages());
		try {
			// Find service which is using this page in order to switch
			// to this service.
			TWLibraryItem item = getServiceDependingOnReportPage(report, page);
			// When a service depends on the page, the user is told and may open that service. An
			// OperationCanceledException then ends the removal; it is not caught below, since only
			// AlraNoException is caught, so it reaches the caller and the page stays in the
			// report.
			if (item != null) {
				MessageBox msgBox = new MessageBox(
						AEPlugin.getAEPlugin().getActiveWorkbenchWindow().getShell(),
						SWT.YES | SWT.NO | SWT.ICON_QUESTION);
				msgBox.setText("Dependency found."); //$NON-NLS-1$
				msgBox.setMessage("Page will not be deleted.\nIt is in use by \"" + item.getName() + "\" service.\n" //$NON-NLS-1$ //$NON-NLS-2$
	                    + "\nDo you want to open this service in editor?"); //$NON-NLS-1$
				int rc = msgBox.open();
				if (rc == SWT.YES) {
					TWEditorsRegistry.getInstance().showOpenOrOpenAlraNoItemEditor(item);
				}
				throw new OperationCanceledException();
			}
			
			// Reached only when no dependent service was found.
			report.removeReportPage(page);

			propertyChangeSupport.firePropertyChange(PROPERTY_REPORT_PAGES, oldPages, report.getReportPages());
			// If the removed page was selected, the first remaining page is selected, or none when
			// the list is now empty.
			if (page != null && page == getSelectedPage())
			{
				if (report.getReportPages().size() > 0)
				{
					setSelectedPage(report.getReportPages().get(0));
				}
				else
				{
					setSelectedPage(null);
				}
			}
		}
		catch (AlraNoException e) {
			// Errors raised while looking up dependencies go to the plugin's handler, and the
			// removal stops where the error was thrown.
			AEPlugin.getAEPlugin().handleException(e);
		}
	}

	/**
	 * Finds the report's library item by name and fetches its dependencies. It returns the library
	 * item that is the source of the first dependency pointing at the given page, looked up in the
	 * page's versioning context and by the dependency's source id, or null when none points at the
	 * page.
	 */
	static TWLibraryItem getServiceDependingOnReportPage(Report report, ReportPage page) throws AlraNoException {
		TWLibraryItem<POType.Report> libraryItem = AlraNoLibraryModel.getRepositoryServerNode()
		.findLibraryItemByName(report.getName(), POType.Report);
		Collection<PODependency> on = ClientServicesDelegateFactory.getInstance().newInstance().libraryGetDependencies(libraryItem.getTreeElement(), null);
		for (PODependency dep : on) {
			// The second entry of a dependency's location data holds the id that is compared with
			// the page name.
			String pageName = dep.getLocationData().get(1).id;
			if (page.getName().equals(pageName))
				return AlraNoLibraryModel.getRepositoryServerNode().findLibraryItem(page.getVersioningContext(), dep.getSourceId());
		}
		return null;
	}
	
	/**
	 * @return the selectedChart
	 */
	public ReportChart getSelectedChart()
	{
		return selectedChart;
	}

	/**
	 * @param selectedChart
	 *            the selectedChart to set
	 */
	public void setSelectedChart(ReportChart selectedChart)
	{
		// This model is removed as a listener from the old chart and added to the new one, so
		// propertyChange only ever hears the current selection; null on either side is skipped.
		ReportChart oldChart = this.selectedChart;
		if ( oldChart != null ){
			oldChart.removePropertyChangeListener( this );
		}
		this.selectedChart = selectedChart;
		if ( selectedChart != null ){
			selectedChart.addPropertyChangeListener( this );
		}
		propertyChangeSupport.firePropertyChange( PROPERTY_SELECTED_REPORT_CHART, oldChart, selectedChart);
	}

	/**
	 * @return The added chart
	 */
	public ReportChart addReportChart()
	{
		// Builds a chart on the report's versioning context with a unique name and the default
		// chart layout, then adds and selects it.
		ReportChart chart = new ReportChart(report);
		chart.setVersioningContext(report.getVersioningContext());
		setChartDefaultValues(chart);
		addReportChart(chart);
		return chart;
	}

	private void setChartDefaultValues(ReportChart chart)
	{
		chart.setName(UniqueNameGenerator.getInstance().generateUniqueName(report, chart, "name")); //$NON-NLS-1$
		// The layout reference is null when no repository layout has the default name with type
		// "chart".
		chart.setLayoutRef(getDefaultChartLayoutRef());
	}

	private static Reference<POType.Layout> findChartLayoutRefByName(String name)
	{
		return findLayoutRefByNameAndType(name, "chart"); //$NON-NLS-1$
	}

	private Reference<POType.Layout> getDefaultChartLayoutRef()
	{
		// A lookup result is stored here and reused on later calls, but a null result is not kept,
		// so the next chart repeats the search.
		if (defaultChartLayoutRef == null) {
			defaultChartLayoutRef = findChartLayoutRefByName(DEFAULT_CHART_LAYOUT_NAME);
		}
		return defaultChartLayoutRef;
	}

	private static Reference<POType.Layout> findLayoutRefByNameAndType(String name, String type)
	{
		// Scans every layout item in the repository and returns the first one whose name and
		// resource type both match, or null. The tree element is cast through Object to reach its
		// resource type.
		Collection<TWLibraryItem<POType.Layout>> items = AlraNoLibraryModel.getRepositoryServerNode().getLibraryItemsByType( POType.Layout );
		for (Iterator<TWLibraryItem<POType.Layout>> itemsIt = items.iterator(); itemsIt.hasNext();)
		{
			TWLibraryItem<POType.Layout> item = itemsIt.next();
			if (name.equals(item.getName()) && type.equals(((TWTreeResourceElement)(Object)item.getTreeElement()).getResourceType())) {
				return item.getReferenceFromRoot();
			}
		}
		return null;
	}

	public void addReportChart(ReportChart chart)
	{
		// Same rule as for pages: only a missing versioning context is filled in.
		if (chart.getVersioningContext() == null) {
			chart.setVersioningContext(report.getVersioningContext());
		}
		List<ReportChart> oldCharts = new ArrayList<ReportChart>(report.getReportCharts());
		report.addReportChart(chart);

		propertyChangeSupport.firePropertyChange(PROPERTY_REPORT_CHARTS, oldCharts, report.getReportCharts());
        setSelectedChart(chart);
	}

	public void removeReportChart(ReportChart chart)
	{
		List<ReportChart> oldCharts = new ArrayList<ReportChart>(report.getReportCharts());
		// Charts are removed without the dependency check that pages go through.
		report.removeReportChart(chart);

		propertyChangeSupport.firePropertyChange(PROPERTY_REPORT_CHARTS, oldCharts, report.getReportCharts());
		// Selection falls back to the first remaining chart, which also moves this model's chart
		// listener to that chart.
		if (chart != null && chart == getSelectedChart())
		{
			if (report.getReportCharts().size() > 0)
			{
				setSelectedChart(report.getReportCharts().get(0));
			}
			else
			{
				setSelectedChart(null);
			}
		}
	}

	/**
	 * @return the selectedDatasource
	 */
	public ReportDatasource getSelectedDatasource()
	{
		return selectedDatasource;
	}

	/**
	 * @param selectedDatasource
	 *            the selectedDatasource to set
	 */
	public void setSelectedDatasource(ReportDatasource selectedDatasource)
	{
		ReportDatasource oldDatasource = this.selectedDatasource;
		this.selectedDatasource = selectedDatasource;
    	propertyChangeSupport.firePropertyChange(PROPERTY_SELECTED_REPORT_DATASOURCE, oldDatasource, selectedDatasource);
	}

	/**
	 * @return The added datasource
	 */
	public ReportDatasource addReportDatasource()
	{
		// Builds a datasource on the report's versioning context with a unique name and the
		// default datasource layout, then adds and selects it.
		ReportDatasource datasource = new ReportDatasource(report);
		datasource.setVersioningContext(report.getVersioningContext());
		setDatasourceDefaultValues(datasource);
		addReportDatasource(datasource);
		return datasource;
	}

	private void setDatasourceDefaultValues(ReportDatasource datasource)
	{
		datasource.setName(UniqueNameGenerator.getInstance().generateUniqueName(report, datasource, "name")); //$NON-NLS-1$
		datasource.setLayoutRef(getDefaultDatasourceLayoutRef());
	}

	private Reference<POType.Layout> getDefaultDatasourceLayoutRef()
	{
		if (defaultDatasourceLayoutRef == null)
		{
			// The result of this lookup is returned without being stored in
			// defaultDatasourceLayoutRef.
			return findDatasourceLayoutRefByName(DEFAULT_DATASOURCE_LAYOUT_NAME);
		}
		return defaultDatasourceLayoutRef;
	}

	private static Reference<POType.Layout> findDatasourceLayoutRefByName(String name)
	{
		return findLayoutRefByNameAndType(name, "datasource"); //$NON-NLS-1$
	}

	public void addReportDatasource(ReportDatasource datasource)
	{
		if (datasource.getVersioningContext() == null) {
			datasource.setVersioningContext(report.getVersioningContext());
		}
		// Snapshot taken before the add so the list event has a distinct old value.
		List<ReportDatasource> oldDatasources = new ArrayList<ReportDatasource>(report.getReportDatasources());
		report.addReportDatasource(datasource);

		propertyChangeSupport.firePropertyChange(PROPERTY_REPORT_DATASOURCES, oldDatasources, report.getReportDatasources());
        setSelectedDatasource(datasource);
	}

	public void removeReportDatasource(ReportDatasource datasource)
	{
		List<ReportDatasource> oldDatasources = new ArrayList<ReportDatasource>(report.getReportDatasources());
		report.removeReportDatasource(datasource);

		propertyChangeSupport.firePropertyChange(PROPERTY_REPORT_DATASOURCES, oldDatasources, report.getReportDatasources());
		// If the removed datasource was selected, the first remaining one is selected, or none
		// when the list is empty.
		if (datasource != null && datasource == getSelectedDatasource())
		{
			if (report.getReportDatasources().size() > 0)
			{
				setSelectedDatasource(report.getReportDatasources().get(0));
			}
			else
			{
				setSelectedDatasource(null);
			}
		}
	}

	/**
	 * @return The selected drilldown
	 */
	public ReportChart.Drilldown getSelectedDrilldown() {
		return this.selectedDrilldown;
	}

	/**
	 * @return The drilldown objects of the selected chart or null if there
	 *         isn't a selected chart
	 */
	public List<ReportChart.Drilldown> getSelectedChartDrilldowns() {
		// Null rather than an empty list when no chart is selected.
		if (selectedChart == null) {
			return null;
		}
		return selectedChart.getDrilldownObjects();
	}

	/**
	 * Sets the drilldowns of the selected chart
	 * 
	 * @param drilldowns
	 */
	public void setSelectedChartDrilldowns(List<ReportChart.Drilldown> drilldowns) {
		// The old list is read before the chart is changed; without a selected chart nothing is
		// set and no event is sent.
		List<ReportChart.Drilldown> oldDrilldowns = getSelectedChartDrilldowns();
		ReportChart chart = getSelectedChart();
		if (chart != null) {
			chart.setDrilldownObjects(drilldowns);
			// This event goes through the inherited firePropertyChange, not this class's
			// propertyChangeSupport.
			this.firePropertyChange(PROPERTY_SELECTED_CHART_DRILLDOWNS, oldDrilldowns, drilldowns);
		}
	}

	/**
	 * Simple set method
	 * 
	 * @param selectedDrilldown
	 */
	public void setSelectedDrilldown(ReportChart.Drilldown selectedDrilldown) {
		ReportChart.Drilldown oldDrilldown = this.selectedDrilldown;
		this.selectedDrilldown = selectedDrilldown;
	    propertyChangeSupport.firePropertyChange(PROPERTY_SELECTED_DRILLDOWN, oldDrilldown, selectedDrilldown);
	}

	/**
	 * Adds a drilldown to the given chart
	 */
	public ReportChart.Drilldown addReportChartDrilldown(ReportChart chart) {
		// A new drilldown gets its own "drilldown" element, a from-code of 1, the target page name
		// "<current page>" and the report filter turned off.
		Element drilldownElement = new Element("drilldown"); //$NON-NLS-1$
		ReportChart.Drilldown newDrilldown = new ReportChart.Drilldown(chart,
				drilldownElement);
		newDrilldown.setFromCode(1);
		newDrilldown.setToPageName("<current page>"); //$NON-NLS-1$
		newDrilldown.setUseReportFilter(false);
		addChartDrilldown(chart, newDrilldown);
		return newDrilldown;
	}

	public void addChartDrilldown(ReportChart chart, ReportChart.Drilldown newDrilldown)
	{
		// Add a drilldown to the chart
		List<ReportChart.Drilldown> drilldownObjects = chart.getDrilldownObjects();
		// Keep a copy of the old list for the change event
		List<ReportChart.Drilldown> oldValue = new ArrayList<ReportChart.Drilldown>(drilldownObjects);
		// The new drilldown is appended to the list taken from the chart, and the copy above keeps
		// the earlier state for the event.
		drilldownObjects.add(newDrilldown);

		// Need to set this so that the corresponding "data" element is
		// updated with
		// the new set of drilldown objects.
		chart.setDrilldownObjects(drilldownObjects);
		// Events and the selection change happen only when the chart is the selected one;
		// drilldowns added to other charts change the chart without telling this model's
		// listeners.
		if (chart == this.selectedChart) {
			propertyChangeSupport.firePropertyChange(PROPERTY_SELECTED_CHART_DRILLDOWNS,
					oldValue, drilldownObjects);
			setSelectedDrilldown(newDrilldown);
		}
	}

	/**
	 * Remove the specified drilldown from the given chart
	 */
	public void removeChartDrilldown(ReportChart chart, ReportChart.Drilldown drilldown) {
		List<ReportChart.Drilldown> drilldownObjects = chart.getDrilldownObjects();
		// Keep a copy of the old list for the change event
		List<ReportChart.Drilldown> oldValue = new ArrayList<ReportChart.Drilldown>(drilldownObjects);
		// Nothing changes when the drilldown is null or not in the chart's list.
		if (drilldown != null && drilldownObjects.remove(drilldown)) {
			// Need to set this so that the corresponding "data" element is
			// updated with
			// the new set of drilldown objects.
			chart.setDrilldownObjects(drilldownObjects);
			if (chart == this.selectedChart) {
				propertyChangeSupport.firePropertyChange(PROPERTY_SELECTED_CHART_DRILLDOWNS,
						oldValue, drilldownObjects);
				// A removed drilldown that was selected is deselected, so the selection never
				// points at a drilldown the chart no longer holds.
				if (drilldown == this.getSelectedDrilldown()) {
					setSelectedDrilldown(null);
				}
			}
		}
	}

	/**
	 * @return The selected binding
	 */
	public ReportChart.DataBinding getSelectedDataBinding() {
		return this.selectedDataBinding;
	}

	/**
	 * @return The bindings of the selected chart or null if there isn't a
	 *         selected chart
	 */
	public List<ReportChart.DataBinding> getSelectedChartBindings() {
		if (selectedChart == null)
			return null;
		return selectedChart.getBindingObjects();
	}

	/**
	 * Sets the bindings of the selected chart
	 * 
	 * @param bindings
	 */
	public void setSelectedChartBindings(List<ReportChart.DataBinding> bindings)
	{
		List<ReportChart.DataBinding> oldBindings = getSelectedChartBindings();
		ReportChart chart = getSelectedChart();
		if (chart != null) {
			chart.setBindingObjects(bindings);
			this.firePropertyChange( PROPERTY_SELECTED_CHART_BINDINGS, oldBindings,
					bindings);
		}
	}

	public void setSelectedDataBinding(ReportChart.DataBinding binding)
	{
		ReportChart.DataBinding oldValue = selectedDataBinding;
		selectedDataBinding = binding;
	    propertyChangeSupport.firePropertyChange( PROPERTY_SELECTED_DATA_BINDING, oldValue, selectedDataBinding); 
	}

	public ReportChart.DataBinding addChartBinding(ReportChart chart) {
		// Each new binding is built on its own empty "db" element and then added to the chart.
		Element bindingElement = new Element("db"); //$NON-NLS-1$
		ReportChart.DataBinding newBinding = new ReportChart.DataBinding(chart, bindingElement);
		addChartBinding(chart, newBinding);
		return newBinding;
	}

	public void addChartBinding(ReportChart chart, ReportChart.DataBinding binding)
	{
		// Add a binding to the chart
		List<ReportChart.DataBinding> bindingObjects = chart.getBindingObjects();
		logger.debug("addChartBinding: old bindingObjects was " + bindingObjects); //$NON-NLS-1$
		// Keep a copy of the old list for the change event
		List<ReportChart.DataBinding> oldValue = new ArrayList<ReportChart.DataBinding>(bindingObjects);
		// The binding is appended to the chart's list; the copy above keeps the earlier state for
		// the event.
		bindingObjects.add(binding);
		// Notify listeners that the binding was added
		chart.fireObjectAdded( binding);
		logger.debug("addChartBinding: setting new bindingObjects to " + bindingObjects); //$NON-NLS-1$

		// Need to set this so that the corresponding "data" element is
		// updated with
		// the new set of binding objects.
		chart.setBindingObjects( bindingObjects );
		logger.debug("addChartBinding: new bindingObjects is " + chart.getBindingObjects()); //$NON-NLS-1$
		// Only a binding added to the selected chart fires the list event and becomes the selected
		// binding.
		if ( chart == this.selectedChart ) {
			propertyChangeSupport.firePropertyChange(
					PROPERTY_SELECTED_CHART_BINDINGS, oldValue,
					bindingObjects);
			setSelectedDataBinding(binding);
		}
	}

	/**
	 * Remove the specified binding from the given chart
	 */
	public void removeChartBinding(ReportChart chart, ReportChart.DataBinding binding) {
		// Remove a binding from the chart
		List<ReportChart.DataBinding> bindingObjects = chart.getBindingObjects();
		// Keep a copy of the old list for the change event
		List<ReportChart.DataBinding> oldValue = new ArrayList<ReportChart.DataBinding>(bindingObjects);

		// Notify listeners that the binding is being removed
		chart.fireObjectRemoved( binding );

		// The list and the chart are changed only when the binding is non-null and was found in
		// the list.
		if (binding != null && bindingObjects.remove(binding))
		{
			// Need to set this so that the corresponding "data" element is
			// updated with
			// the new set of binding objects.
			chart.setBindingObjects(bindingObjects);
			if (chart == selectedChart) {
				propertyChangeSupport.firePropertyChange(PROPERTY_SELECTED_CHART_BINDINGS, oldValue, bindingObjects);
				// A removed binding that was selected is deselected.
				if (binding == getSelectedDataBinding()) {
					setSelectedDataBinding(null);
				}
			}
		}
	}

	/**
	 * Retrieve the chart features element for selected chart.
	 * @return Chart features element of null if there is no selected chart
	 */
	private Element getSelectedChartFeaturesElement() {
		// Every features read and write starts here, so with no selected chart they all act on
		// nothing.
		ReportChart chart = getSelectedChart();
		if (chart == null) {
			return null;
		}
		return chart.getFeaturesElement();
	}

	/**
	 * Updates features element of selected chart.
	 */
	private void updateFeaturesElement() {
		// Called after each edit of the features tree so the chart brings its data element in step
		// with the edited features.
		ReportChart chart = getSelectedChart();
		if (chart != null) {
			chart.updateDataElement();
		}
	}

	/**
	 * Retrieve child of the chart features element.
	 * @param elementName Name of the element to retrieve
	 * @param createIfMissing Whether to create the element if it is missing
	 * @return Child element which matches elementName
	 */
	private Element getFeaturesElementChild(String elementName, boolean createIfMissing) {
		// Returns null when no chart is selected. Otherwise it returns the first child with the
		// given name, and when asked it creates that child and appends it to the features element.
		Element elt = getSelectedChartFeaturesElement();
		if (elt == null) {
			return null;
		}
		Element child = elt.getChild(elementName);
		if (createIfMissing && child == null) {
			child = new Element(elementName);
			elt.addContent(child);
		}
		return child;
	}

	/**
	 * Do we override default axis values?
	 */
	public boolean isSelectedChartAxisOverride() {
		// The override flag is just whether an axis child exists; no separate attribute stores it.
		return getFeaturesElementChild(FEATURE_CHILD_AXIS, false) != null;
	}

	/**
	 * Set whether we override default axis values.
	 */
	public void setSelectedChartAxisOverride(boolean override) {
		// Turning the override off removes every axis child, which drops min, max, step and type
		// together. Turning it on then calls setSelectedChartAxisTypeAuto with the current
		// reading, which writes an explicit type ("fixed" when none was set) and fires its own
		// event.
		boolean oldValue = isSelectedChartAxisOverride();
		Element elt = getSelectedChartFeaturesElement();
		if (elt != null) {
			if (override) {
				getFeaturesElementChild(FEATURE_CHILD_AXIS, true);
			} else {
				elt.removeChildren(FEATURE_CHILD_AXIS);
			}
			updateFeaturesElement();
			firePropertyChange(PROPERTY_CHART_OVERRIDE_AXIS, oldValue,
					isSelectedChartAxisOverride());
		}
		// Update axis type property
		if (override)
			setSelectedChartAxisTypeAuto( isSelectedChartAxisTypeAuto());
	}

	/**
	 * Determine axis type property.
	 */
	public boolean isSelectedChartAxisTypeAuto() {
		Element axis = getFeaturesElementChild(FEATURE_CHILD_AXIS, false);
		// True only when an axis element exists with a type attribute other than "fixed": type
		// "auto" gives true, type "fixed" gives false, and a missing type or missing axis gives
		// false.
		return axis != null && axis.getAttributeValue(FEATURE_ATTRIBUTE_AXIS_TYPE) != null &&
		!FEATURE_ATTRIBUTE_AXIS_TYPE_FIXED.equals(axis.getAttributeValue(FEATURE_ATTRIBUTE_AXIS_TYPE));
	}

	/**
	 * Set axis type property.
	 */
	public void setSelectedChartAxisTypeAuto( boolean auto) {
		boolean oldValue = isSelectedChartAxisTypeAuto();
		// The type is always written explicitly, and because the helper creates the axis element
		// when it is missing, setting the type also turns the axis override on.
		setAxisElementAttribute(FEATURE_ATTRIBUTE_AXIS_TYPE, auto ? FEATURE_ATTRIBUTE_AXIS_TYPE_AUTO : FEATURE_ATTRIBUTE_AXIS_TYPE_FIXED );
		firePropertyChange(PROPERTY_CHART_AXIS_TYPE_AUTO, oldValue, isSelectedChartAxisTypeAuto());
	}
	
	/**
	 * Retrieve axis element attribute.
	 */
	private String getAxisElementAttribute(String attName) {
		Element axis = getFeaturesElementChild(FEATURE_CHILD_AXIS, false);
		// Null when no chart is selected, when there is no axis element, or when the attribute is
		// absent.
		return axis == null ? null : axis.getAttributeValue(attName);
	}

	public String getSelectedChartAxisMin() {
		return getAxisElementAttribute(FEATURE_ATTRIBUTE_MIN);
	}

	/**
	 * Set Axis element attribute. Creates axis element if it is missing.
	 * @param attName Name of the attribute being set
	 * @param attValue Value which is being set
	 */
	private void setAxisElementAttribute(String attName, String attValue) {
		// Setting any axis attribute creates the axis child when it is missing, so setting min,
		// max, step or type also turns the axis override on.
		Element axis = getFeaturesElementChild(FEATURE_CHILD_AXIS, true);
		if (axis != null) {
			axis.setAttribute(attName, attValue);
			updateFeaturesElement();
		}
	}

	/**
	 * Set axis minimum value.
	 */
	public void setSelectedChartAxisMin(String minValue) {
		// Old and new values are both read through the getter, so the event reflects what the XML
		// really holds after the write.
		String oldValue = getSelectedChartAxisMin();
		setAxisElementAttribute(FEATURE_ATTRIBUTE_MIN, minValue);
		firePropertyChange(PROPERTY_CHART_MIN, oldValue,
				getSelectedChartAxisMin());
	}

	public String getSelectedChartAxisMax() {
		return getAxisElementAttribute(FEATURE_ATTRIBUTE_MAX);
	}

	public void setSelectedChartAxisMax(String maxValue) {
		String oldValue = getSelectedChartAxisMax();
		setAxisElementAttribute(FEATURE_ATTRIBUTE_MAX, maxValue);
		this.firePropertyChange(PROPERTY_CHART_MAX, oldValue,
				getSelectedChartAxisMax());
	}

	public String getSelectedChartAxisStep() {
		return getAxisElementAttribute(FEATURE_ATTRIBUTE_STEP);
	}

	public void setSelectedChartAxisStep(String stepValue) {
		String oldValue = getSelectedChartAxisStep();
		setAxisElementAttribute(FEATURE_ATTRIBUTE_STEP, stepValue);
		this.firePropertyChange(PROPERTY_CHART_STEP, oldValue, getSelectedChartAxisStep() );
	}

	public boolean isSelectedChartOverrideTitle() {
		return getFeaturesElementChild(FEATURE_CHILD_TITLE, false) != null;
	}

	public void setSelectedChartOverrideTitle(boolean titleOverride) {
		boolean oldValue = isSelectedChartOverrideTitle();
		// The title override is stored as the presence of the title child: true writes empty text,
		// which creates the child, and false passes null, which removes it.
		setSelectedChartTitle( titleOverride ? "" :  null ); //$NON-NLS-1$
		firePropertyChange( PROPERTY_CHART_OVERRIDE_TITLE, oldValue,
				isSelectedChartOverrideTitle());
	}

	/**
	 * Retrieve text of feature child element.
	 */
	private String getFeaturesChildText( String childName){
		// Null when there is no selected chart or no such child; an existing child with no text
		// gives an empty string.
		Element child = getFeaturesElementChild(childName, false);
		return child == null ? null : child.getText();
	}
	
	/**
	 * Retrieve chart title.
	 */
	public String getSelectedChartTitle() {
		return getFeaturesChildText(FEATURE_CHILD_TITLE);
	}

	/**
	 Set feature child element text.
	 */
	private void setFeaturesChildText(String childName, String text) {
		// Non-null text replaces the content of the child, creating it first if needed. Null
		// removes every child with that name, which is how an override is switched off.
		if (text != null) {
			Element child = getFeaturesElementChild(childName, true);
			if (child != null) {
				child.setText(text);
				updateFeaturesElement();
			}
		} else {
			Element features =getSelectedChartFeaturesElement();
			if (features != null) {
				features.removeChildren(childName);
				updateFeaturesElement();
			}
		}
	}


	/**
	 * Set chart title.
	 */
	public void setSelectedChartTitle(String title) {
		// Reading the title again after the write lets the event report the stored text, which is
		// null once the child has been removed.
		String oldValue = getSelectedChartTitle();
		setFeaturesChildText(FEATURE_CHILD_TITLE, title);
		firePropertyChange(PROPERTY_CHART_TITLE, oldValue, getSelectedChartTitle());
	}

	public boolean isSelectedChartOverrideLeftLabel() {
		return getFeaturesElementChild(FEATURE_CHILD_LEFT_LABEL, false) != null;
	}

	public void setSelectedChartOverrideLeftLabel(boolean leftLabelOverride) {
		boolean oldValue = isSelectedChartOverrideLeftLabel();
		// Same scheme as the title: true creates an empty left label child and false removes it.
		setSelectedChartLeftLabel( leftLabelOverride ? "" :null ); //$NON-NLS-1$
		firePropertyChange( PROPERTY_CHART_OVERRIDE_LEFT_LABEL, oldValue,
				isSelectedChartOverrideLeftLabel()  );
	}

	public String getSelectedChartLeftLabel() {
		return getFeaturesChildText(FEATURE_CHILD_LEFT_LABEL);
	}

	public void setSelectedChartLeftLabel(String label) {
		String oldValue = getSelectedChartLeftLabel();
		setFeaturesChildText(FEATURE_CHILD_LEFT_LABEL, label);
		this.firePropertyChange(
				PROPERTY_CHART_LEFT_LABEL, oldValue, getSelectedChartLeftLabel());
	}

	public boolean isSelectedChartOverrideBottomLabel() {
		return getFeaturesElementChild(FEATURE_CHILD_BOTTOM_LABEL, false) != null;
	}

	public void setSelectedChartOverrideBottomLabel(boolean override) {
		boolean oldValue = isSelectedChartOverrideBottomLabel();
		// Same scheme as the title: true creates an empty bottom label child and false removes it.
		setSelectedChartBottomLabel( override ? "" : null ); //$NON-NLS-1$
		firePropertyChange(
				PROPERTY_CHART_OVERRIDE_BOTTOM_LABEL, oldValue, isSelectedChartOverrideBottomLabel());
	}

	public String getSelectedChartBottomLabel() {
		return getFeaturesChildText(FEATURE_CHILD_BOTTOM_LABEL);
	}

	public void setSelectedChartBottomLabel(String label) {
		String oldValue = getSelectedChartBottomLabel();
		setFeaturesChildText(FEATURE_CHILD_BOTTOM_LABEL, label);
		this.firePropertyChange(
				PROPERTY_CHART_BOTTOM_LABEL, oldValue, getSelectedChartBottomLabel());
	}

	public String getDatasourceTransformationDesc()
	{
		// Stays null when no datasource is selected, it has no layout reference, the layout is not
		// found, or the lookup throws.
		String desc = null;
		ReportDatasource datasource = getSelectedDatasource();
		if (datasource != null)
		{
			Reference< POType.Layout > layoutRef = datasource.getLayoutRef();
			if ( layoutRef != null)
			{
				try
				{
					// The layout is looked up in the datasource's own versioning context.
					Layout layout = (Layout)(Object)LayoutFactory.getInstance().findByPrimaryKey( datasource.getVersioningContext(), layoutRef);
					if (layout == null)
					{
						desc = null;
					}
					else
					{
						desc = layout.getDescription();
					}
				}
				catch (AlraNoException ex)
				{
					// A lookup error is passed to the plugin's handler, and null is returned.
					AEPlugin.getAEPlugin().handleException(ex);
				}
			}
		}
		return desc;
	}

	public boolean isSelectedPageSimple()
	{
		boolean res;
		// A page counts as simple only if its data parses against the simple-page template.
		res = getSelectedPageParams() != null;
		return res;
	}

	/**
	 * @return Parameters of simple page data or null if the page is a complex one.
	 */
	private Object[] getSelectedPageParams()
	{
		ReportPage page = getSelectedPage();
		Object[] params = null;
		if (page != null)
		{
			String data = page.getData();
			// Null or blank data is treated as a complex page without trying to parse it.
			if (data != null && data.trim().length() != 0)
			{
				try
				{
					params =parsePageData( data );
				}
				catch (ParseException e)
				{
					// Not a simple page
				}
			}
		}
		return params;
	}

	private static synchronized Object[] parsePageData( String data) throws ParseException
	{
		// The template is one shared static MessageFormat, and MessageFormat is not safe for
		// concurrent use, so parsing is synchronized.
		return simplePageData.parse( data );
	}
	
	public String getSelectedPageChartName()
	{
		Object[] params = getSelectedPageParams();
		// Returns "" when the page is not simple or has no chart name.
		if ( params != null && params[IDX_CHART_NAME] != null)
		{
			return (String) params[IDX_CHART_NAME];
		}
		return ""; //$NON-NLS-1$
	}

	public boolean getSelectedPageShowTable()
	{
		Object[] params = getSelectedPageParams();
		// The show-table argument comes back as a number from the template's choice: 0 gives false
		// and any other value gives true; a page that is not simple gives false.
		return params != null && params[IDX_SHOW_TABLE] != null && numberToBoolean((Number)params[IDX_SHOW_TABLE]);
	}

	public void setSelectedPageChartDetails( String chartName, boolean showTable)
	{
		ReportPage page = getSelectedPage();
		if (page != null )
		{
			// A missing size falls back to the defaults: a page with a null width and a height of
			// 300 is rebuilt with display(640,300).
			BigDecimal width = page.getWidth();
			int widthInt = width == null ? DEFAULT_WIDTH : width.intValue();
			BigDecimal height = page.getHeight();
			int heightInt = height == null ? DEFAULT_HEIGHT : height.intValue();
			// The whole page data is replaced with newly generated template text, so anything
			// edited by hand in that text is lost.
			page.setData(getSimpleReportPageData(chartName, showTable, widthInt, heightInt));
		}
	}

	public void setSelectedPageChartDetails( String data)
	{
		ReportPage page = getSelectedPage();
		if (page != null )
		{
			// Stores the text as given; if it does not match the template, the page then reads as
			// not simple.
			page.setData(data);
		}
	}

	private boolean numberToBoolean( Number n) {
		// Any non-zero value counts as true, so a parsed 1 of any Number type gives true.
		return n.intValue() != 0;
	}
	/**
	 * 1 and 0 select the two branches of the template's choice argument: 1 adds the table output
	 * and 0 only closes the CENTER tag.
	 */
	private final static Number NUMBER_TRUE = Integer.valueOf(1);
	private final static Number NUMBER_FALSE = Integer.valueOf( 0 );

	private Number booleanToNumber( boolean b){
		return b ? NUMBER_TRUE : NUMBER_FALSE;
	}
	public String getSimpleReportPageData( String chartName, boolean showTable,
			int width, int height) {
		// Fills the template with chart name, table flag, width and height: ("Sales", true, 640,
		// 400) gives a script line that fetches chart "Sales", a display(640,400) call and a
		// displayTable call before the closing CENTER tag. The #0 number format writes the size
		// with no grouping separators.
		return simplePageData.format(new Object[] { chartName, booleanToNumber(showTable),
				Integer.valueOf( width), Integer.valueOf( height )}
		);
	}
	
	public ReportDatasourceLayoutLink getSelectedFilter() {
		return selectedFilter;
	}

	public void setSelectedFilter(ReportDatasourceLayoutLink selectedFilter) {
		// The old value is read before the field changes, so the event carries both.
		ReportDatasourceLayoutLink oldValue = getSelectedFilter();
		this.selectedFilter = selectedFilter;
		propertyChangeSupport.firePropertyChange(PROPERTY_SELECTED_FILTER, oldValue, selectedFilter);
	}
	
	public Object getPropertyValue(String propertyName){
		// Maps each PROPERTY_* name to its getter, boxing the boolean ones. Names not listed here
		// are passed to the superclass.
		if ( PROPERTY_REPORT_PAGES.equals( propertyName))return this.report.getReportPages();
		if ( PROPERTY_SELECTED_REPORT_PAGE.equals( propertyName))return getSelectedPage();
		
		if ( PROPERTY_REPORT_CHARTS.equals( propertyName))return this.report.getReportCharts();
		if ( PROPERTY_SELECTED_REPORT_CHART.equals( propertyName))return getSelectedChart();
		
		if ( PROPERTY_REPORT_DATASOURCES.equals( propertyName))return this.report.getReportDatasources();
		if ( PROPERTY_SELECTED_REPORT_DATASOURCE.equals( propertyName))return getSelectedDatasource();
		
		if ( PROPERTY_SELECTED_CHART_DRILLDOWNS.equals( propertyName))return getSelectedChartDrilldowns();
		if ( PROPERTY_SELECTED_DRILLDOWN.equals( propertyName))return getSelectedDrilldown();
		
		if ( PROPERTY_SELECTED_CHART_BINDINGS.equals( propertyName))return getSelectedChartBindings();
		if ( PROPERTY_SELECTED_DATA_BINDING.equals( propertyName))return getSelectedDataBinding();
		
		if ( PROPERTY_CHART_BOTTOM_LABEL.equals( propertyName))return getSelectedChartBottomLabel();
		if ( PROPERTY_CHART_OVERRIDE_BOTTOM_LABEL.equals( propertyName))return Boolean.valueOf(isSelectedChartOverrideBottomLabel());
		if ( PROPERTY_CHART_LEFT_LABEL.equals( propertyName))return getSelectedChartLeftLabel();
		if ( PROPERTY_CHART_OVERRIDE_LEFT_LABEL.equals( propertyName))return Boolean.valueOf(isSelectedChartOverrideLeftLabel());
		if ( PROPERTY_CHART_TITLE.equals( propertyName))return getSelectedChartTitle();
		if ( PROPERTY_CHART_OVERRIDE_TITLE.equals( propertyName))return Boolean.valueOf(isSelectedChartOverrideTitle());
		if ( PROPERTY_CHART_STEP.equals( propertyName))return getSelectedChartAxisStep();
		if ( PROPERTY_CHART_MAX.equals( propertyName))return getSelectedChartAxisMax();
		if ( PROPERTY_CHART_MIN.equals( propertyName))return getSelectedChartAxisMin();
		if ( PROPERTY_CHART_AXIS_TYPE_AUTO.equals( propertyName))return Boolean.valueOf(isSelectedChartAxisTypeAuto());
		if ( PROPERTY_CHART_OVERRIDE_AXIS.equals( propertyName))return Boolean.valueOf(isSelectedChartAxisOverride());
		
		if ( PROPERTY_DATASOURCE_TRANSFORMATION_DESC.equals( propertyName))return getDatasourceTransformationDesc();
		
		if ( PROPERTY_SELECTED_PAGE_SIMPLE.equals( propertyName))return Boolean.valueOf(isSelectedPageSimple());
		if ( PROPERTY_SELECTED_PAGE_CHART_NAME.equals( propertyName))return getSelectedPageChartName();
		if ( PROPERTY_SELECTED_PAGE_SHOW_TABLE.equals( propertyName))return Boolean.valueOf(getSelectedPageShowTable());
		
		if ( PROPERTY_SELECTED_FILTER.equals( propertyName))return getSelectedFilter();
		
		// Any name that matched none of the checks above is answered by the superclass.
		return super.getPropertyValue( propertyName );
	}
	
	public void addNameChangeListener(NameChangeListener listener)
	{
		// No check for duplicates is made, so the same listener can be added more than once.
		this.nameChangeListeners.add(listener);
	}

	public void removeNameChangeListener(NameChangeListener listener)
	{
		// Only the first matching entry is removed from the list.
		this.nameChangeListeners.remove(listener);
	}

	public void fireNameChange(Object source, String oldName, String newName)
	{
		// Listeners are called one after another in the order they were added, on the caller's
		// thread.
		for (Iterator<NameChangeListener> it = this.nameChangeListeners.iterator(); it.hasNext();)
		{
			NameChangeListener l = it.next();
			l.nameChanged(source, oldName, newName);
		}
	}

	public Object getPropertySourceModel()
	{
		// The report itself, not this model, is given as the source for property display.
		return this.getReport();
	}

	public void addPropertyChangeListener( PropertyChangeListener listener )
	{
		// These calls register listeners with this class's own propertyChangeSupport, which sends
		// the events fired with propertyChangeSupport.firePropertyChange in this class.
		propertyChangeSupport.addPropertyChangeListener( listener );
	}

	public void removePropertyChangeListener( PropertyChangeListener listener  )
	{
		propertyChangeSupport.removePropertyChangeListener( listener );
	}

	public void propertyChange(PropertyChangeEvent evt)
	{
		// Called if they change drilldown or binding objects of the selected
		// chart, so that we can pass them on
		if ( evt.getSource() == this.selectedChart )
		{
			String evtPropertyName = evt.getPropertyName();
			if ("bindingObjects".equals( evtPropertyName )) //$NON-NLS-1$
			{
				// Recast for the ReportAEModel
				propertyChangeSupport.firePropertyChange(
						new PropertyChangeEvent(
								this,
								PROPERTY_SELECTED_CHART_BINDINGS,
								evt.getOldValue(), evt.getNewValue()));
			}
			else if ("drilldownObjects".equals( evtPropertyName )) //$NON-NLS-1$
			{
				// Recast for the ReportAEModel
				propertyChangeSupport.firePropertyChange(
						new PropertyChangeEvent(
								this,
								PROPERTY_SELECTED_CHART_DRILLDOWNS,
								evt.getOldValue(), evt.getNewValue()));
			}
		}
	}

	public String toString()
	{
		// Adds the report's own string form to the superclass text.
		return super.toString() + " [report=" + report + "]"; //$NON-NLS-1$ //$NON-NLS-2$
	}

}
