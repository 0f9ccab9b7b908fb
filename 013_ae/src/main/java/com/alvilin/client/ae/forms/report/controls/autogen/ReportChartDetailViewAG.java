/*
 * Builds and drives a scrolling form that edits a report chart through five collapsible sections:
 * Common, Chart, Data Binding, Drilldowns and Drilldown Detail. createControl builds the sections,
 * fills them with property editors, hooks activity listeners and registers a dispose hook that
 * runs cleanup. Three model objects are held in fields: report, reportChart and selectedDrilldown.
 * Each set_ method moves this view's listeners to the new object and pushes it into the editors
 * already built, and editors built later read the same fields. The Data Binding section keeps one
 * row of editors plus a button toolbar for each data binding of the chart, tracked in parallel
 * lists indexed by row. Subclasses supply dispatchObjectAdded and dispatchObjectRemoved to handle
 * model structure changes.
 */
package com.alvilin.client.ae.forms.report.controls.autogen;

import com.gartaro.annotation.UIThread;
import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.ae.AEConstants;
import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.I18nMessages;
import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyListEvent;
import com.alvilin.client.ae.forms.report.ReportAEModel;
import com.alvilin.client.ae.forms.report.helpers.ChartDrilldownsEditor;
import com.alvilin.client.ae.forms.report.helpers.ChartDrilldownsTableModel;
import com.alvilin.client.ae.forms.report.helpers.ChartLayoutImageDisplayEditor;
import com.alvilin.client.ae.forms.report.helpers.ChartLayoutViewerFilter;
import com.alvilin.client.ae.util.ActivityUtils;
import com.alvilin.client.ae.widgets.TWAbstractEditorView;
import com.alvilin.client.ae.widgets.TWViewUtils;
import com.alvilin.client.ae.widgets.complex.ControlFacade;
import com.alvilin.client.ae.widgets.complex.ImageHyperlinkFacade;
import com.alvilin.client.ae.widgets.complex.TWSection;
import com.alvilin.client.ae.widgets.propertyeditors.PropertyEditorEvent;
import com.alvilin.client.ae.widgets.propertyeditors.PropertyEditorEventAdapter;
import com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.BooleanRadioButtonPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.CheckBoxPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.ComboPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.ComboStringPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.DocumentationPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.FreeTextPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.LibraryElementSelectorEditor;
import com.alvilin.client.persistence.ReportChart;
import com.alvilin.client.persistence.common.TWModelObject;
import com.alvilin.client.persistence.common.TWModelObjectStructureChangeEvent;
import com.alvilin.client.persistence.common.TWModelObjectStructureChangeListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.apache.xmlbeans.XmlObject;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.ui.activities.ActivityEvent;
import org.eclipse.ui.activities.IActivityListener;
import org.eclipse.ui.forms.events.ExpansionAdapter;
import org.eclipse.ui.forms.events.ExpansionEvent;
import org.eclipse.ui.forms.events.HyperlinkAdapter;
import org.eclipse.ui.forms.events.HyperlinkEvent;

public abstract class ReportChartDetailViewAG extends TWAbstractEditorView
        implements TWModelObjectStructureChangeListener, IActivityListener
{
    
    
        private static final Logger log = Logger.getLogger(ReportChartDetailViewAG.class);
        /**
         * Message bundle shared by getMessage and getI18nMessage; those methods look up keys here
         * once the leading "%" is dropped.
         */
        private static final I18nMessages bundle = I18nMessages.getI18nMessages(null);

    
    /******************************
     * Property Editor Name Constants
     ******************************/
    protected static final String EDITOR_NAME = "name";
    /**
     * Editor names passed to setName and used as keys of propertyEditors; getBindingObjectsEditor
     * compares row editors against the two filterParam names.
     */
    protected static final String EDITOR_DESCRIPTION = "description";
    /**
     * Editor names are not always the bound property: "layoutSelector" and "layoutPreview" both
     * edit "layoutRef", and "drilldowns" edits "SelectedChartDrilldowns".
     */
    protected static final String EDITOR_LAYOUTSELECTOR = "layoutSelector";
    protected static final String EDITOR_LAYOUTPREVIEW = "layoutPreview";
    protected static final String EDITOR_SELECTEDCHARTAXISOVERRIDE = "SelectedChartAxisOverride";
    protected static final String EDITOR_SELECTEDCHARTAXISTYPEAUTO = "SelectedChartAxisTypeAuto";
    protected static final String EDITOR_SELECTEDCHARTAXISMIN = "SelectedChartAxisMin";
    protected static final String EDITOR_SELECTEDCHARTAXISMAX = "SelectedChartAxisMax";
    protected static final String EDITOR_SELECTEDCHARTAXISSTEP = "SelectedChartAxisStep";
    protected static final String EDITOR_SELECTEDCHARTOVERRIDETITLE = "SelectedChartOverrideTitle";
    protected static final String EDITOR_SELECTEDCHARTTITLE = "SelectedChartTitle";
    protected static final String EDITOR_SELECTEDCHARTOVERRIDELEFTLABEL = "SelectedChartOverrideLeftLabel";
    protected static final String EDITOR_SELECTEDCHARTLEFTLABEL = "SelectedChartLeftLabel";
    protected static final String EDITOR_SELECTEDCHARTOVERRIDEBOTTOMLABEL = "SelectedChartOverrideBottomLabel";
    protected static final String EDITOR_SELECTEDCHARTBOTTOMLABEL = "SelectedChartBottomLabel";
    protected static final String EDITOR_FILTERPARAMNAMEEDITOR = "filterParamNameEditor";
    protected static final String EDITOR_FILTERPARAMVALUEEDITOR = "filterParamValueEditor";
    protected static final String EDITOR_DRILLDOWNS = "drilldowns";
    protected static final String EDITOR_FROMCODE = "fromCode";
    protected static final String EDITOR_FROMVALUE = "fromValue";
    protected static final String EDITOR_TOPAGENAME = "toPageName";
    protected static final String EDITOR_USEREPORTFILTER = "useReportFilter";
    protected static final String EDITOR_FILTERNAME = "filterName";
    protected static final String EDITOR_FILTERVALUE = "filterValue";

/**
 * Widget factory for every section, composite, editor, toolbar and link built here; it is set only
 * by the constructors.
 */
private TWToolkit twtoolkit = null;
/**
 * The scrolled composite returned by initChart. It is null before createControl and again after
 * cleanup, and activityChanged and resizeListener both check it.
 */
private Control rootControl;
/**
 * Named editors keyed by editor name, e.g. "layoutSelector" rather than its property "layoutRef".
 * Each init method adds one entry. Binding-row editors are not put here; they live only in
 * _BindingObjectsRows.
 */
private Map<String, TWPropertyEditor> propertyEditors = CollectionsFactory.newHashMap();
/**
 * Handed to each editor through setAdapter when that editor is built, so changing it later reaches
 * only editors built after the change.
 */
private IAdaptable adapter;
/**
 * Source for the eleven axis, title and label editors of the Chart section and for the drilldowns
 * table. The enabled flag below is kept so editors built later start in the same state.
 */
protected ReportAEModel report;
protected boolean _reportEnabled = true;
/**
 * Source for the name, description, layout selector and layout preview editors, and for the rows
 * of the Data Binding table.
 */
protected ReportChart reportChart;
protected boolean _reportChartEnabled = true;
/**
 * Source for the six Drilldown Detail editors.
 */
protected ReportChart.Drilldown selectedDrilldown;
protected boolean _selectedDrilldownEnabled = true;

/**
 * Without an adapter the field stays null until setAdapter is called; editors built in the
 * meantime get null.
 */
public ReportChartDetailViewAG(TWToolkit twToolkit)
{
    this.twtoolkit = twToolkit;
}

public ReportChartDetailViewAG(TWToolkit twToolkit, IAdaptable adapter)
{
    this.twtoolkit = twToolkit;
    this.adapter = adapter;
}

/**
 * Only editors created after this call receive the new adapter; existing editors keep the one they
 * were built with.
 */
public void setAdapter(IAdaptable adapter)
{
    this.adapter = adapter;
}

/// Activity Support ///
/**
 * Method called by editors to update activities
 * This implementation updates the activity
 */
public void activityChanged(ActivityEvent activityEvent)
{
    // Nothing is built yet, or cleanup has already run, so there is nothing to refresh.
    if (rootControl == null) return;
    
    if (rootControl.isDisposed())
    {
        log.warn("Still listening for activities but the view is disposed! Deactivating now..");
        // Removing the listeners here stops this disposed view from getting further activity
        // events.
        deactivateActivityListeners();
        return;
    }

    boolean change = false;
    
    // do the updates...
    updateActivity();
    
    // do an overall layout
    updateChartUI();
}

// Can be overriden for more complicated paged editor logic
protected void activateActivityListeners()
{
    // The advanced reporting activity is the only one this view follows; updateActivity and the
    // two drilldown visibility checks read the same activity.
    ActivityUtils.getActivity("alrano.activity.reporting.adv").addActivityListener(this);
    ActivityUtils.getActivity("alrano.activity.reporting.adv").addActivityListener(this);
}

// Can be overriden for more complicated paged editor logic
protected void deactivateActivityListeners()
{
    // Called from cleanup and from activityChanged when the root control has already been
    // disposed.
    ActivityUtils.getActivity("alrano.activity.reporting.adv").removeActivityListener(this);
    ActivityUtils.getActivity("alrano.activity.reporting.adv").removeActivityListener(this);
}

/**
 * Activity plugin hook to update the activity.
 * Can be override by declaring class if required.
 */
protected void updateActivity()
{
    // Both drilldown sections are shown or hidden together by the same activity. The sections must
    // already exist, which is why createControl runs this only after initChart.
    getDrilldownsSection().setVisible(ActivityUtils.isActivityEnabled("alrano.activity.reporting.adv"));
    getDrilldownDetailSection().setVisible(ActivityUtils.isActivityEnabled("alrano.activity.reporting.adv"));
}

    /***********************************************
     * Property Listener that handles propertyEditorResized events by calling layout()
     */
    public PropertyEditorEventAdapter resizeListener = new PropertyEditorEventAdapter()
    {
        // Added to every named editor by its init method and removed in cleanup; binding-row
        // editors never get it.
        @Override
        public void propertyEditorResized(PropertyEditorEvent event)
        {
            // re-layout the resized editor's control within the root's parent
            if (rootControl != null)
            {
                rootControl.getParent().layout(new Control[]{ event.getEditor().getControl() });
            }
        }
    };
    /**
     * Last value given to setReadOnly. Every editor and row toolbar built later reads it, so
     * sections built lazily match the current mode.
     */
    private boolean readOnly;

    
    /**
     * Called at the end of createControl; here it only recomputes the scroll size and lays out the
     * content.
     */
    public void updateUI()
    {
        updateChartUI();
    }
    
    /**
     * Hook called before the GUI is built; empty by default.
     */
    public void preInitGUI(Composite parent) { }

    /**
     * Hook called after the GUI is built; empty by default.
     */
    public void postInitGUI(Composite parent) { }
    /**
     * Null before createControl and after cleanup.
     */
    public Control getControl() { return rootControl; }

    /**
     * Disposing the root fires the dispose listener added in createControl, which runs cleanup and
     * detaches the model listeners.
     */
    public void dispose()
    {
    	if (rootControl != null)
    	{
    		rootControl.dispose();
    	}
    }

/* additional facades that follow the read-only state
 * 
 */
    private List<ControlFacade> customFacades = null;

	
	/**
	 * Outer scroller; its content composite below holds the sections in a two-column grid.
	 */
	private org.eclipse.swt.custom.ScrolledComposite _Chart ;
	private org.eclipse.swt.widgets.Composite _ChartContent ;
	private com.alvilin.client.ae.widgets.complex.TWSection _CommonSection ;
	private org.eclipse.swt.widgets.Composite _CommonSectionClient ;
	private org.eclipse.swt.widgets.Composite _CommonSectionHeader ;
	/**
	 * Each _controlsCreated flag records that its section's editors exist, so checkControlsCreated
	 * builds a section at most once.
	 */
	private boolean _controlsCreatedCommonSection;
	/**
	 * Editor fields are null until their section's controls are built; the set_ and updateAll_
	 * methods skip null fields, and the getters build the section on demand.
	 */
	private com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor _name ;
	private com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor _description ;
	private com.alvilin.client.ae.widgets.complex.TWSection _LayoutSection ;
	private org.eclipse.swt.widgets.Composite _LayoutSectionClient ;
	private org.eclipse.swt.widgets.Composite _LayoutSectionHeader ;
	private boolean _controlsCreatedLayoutSection;
	private com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor _layoutSelector ;
	private com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor _layoutPreview ;
	/**
	 * The eleven editors from here to _SelectedChartBottomLabel are bound to report, not to
	 * reportChart.
	 */
	private com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor _SelectedChartAxisOverride ;
	private com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor _SelectedChartAxisTypeAuto ;
	private com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor _SelectedChartAxisMin ;
	private com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor _SelectedChartAxisMax ;
	private com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor _SelectedChartAxisStep ;
	private com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor _SelectedChartOverrideTitle ;
	private com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor _SelectedChartTitle ;
	private com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor _SelectedChartOverrideLeftLabel ;
	private com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor _SelectedChartLeftLabel ;
	private com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor _SelectedChartOverrideBottomLabel ;
	private com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor _SelectedChartBottomLabel ;
	private com.alvilin.client.ae.widgets.complex.TWSection _BindingsSection ;
	private org.eclipse.swt.widgets.Composite _BindingsSectionClient ;
	private org.eclipse.swt.widgets.Composite _BindingsSectionHeader ;
	private boolean _controlsCreatedBindingsSection;
	/**
	 * Lives in the Data Binding section header (its text client), not in the table.
	 */
	private com.alvilin.client.ae.widgets.complex.ImageHyperlinkFacade _AddDataBinding ;
	/**
	 * Three-column grid: two combo editors per binding plus one toolbar of remove, up and down
	 * buttons.
	 */
	private org.eclipse.swt.widgets.Composite _BindingObjectsTable ;
	private org.eclipse.swt.widgets.Composite _BindingObjectsButtons ;
	private com.alvilin.client.ae.widgets.complex.TWSection _DrilldownsSection ;
	private org.eclipse.swt.widgets.Composite _DrilldownsSectionClient ;
	private org.eclipse.swt.widgets.Composite _DrilldownsSectionHeader ;
	private boolean _controlsCreatedDrilldownsSection;
	/**
	 * Bound to report, like the axis editors, even though it sits in its own section.
	 */
	private com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor _drilldowns ;
	private com.alvilin.client.ae.widgets.complex.TWSection _DrilldownDetailSection ;
	private org.eclipse.swt.widgets.Composite _DrilldownDetailSectionClient ;
	private org.eclipse.swt.widgets.Composite _DrilldownDetailSectionHeader ;
	private boolean _controlsCreatedDrilldownDetailSection;
	/**
	 * The six editors from here on are bound to selectedDrilldown.
	 */
	private com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor _fromCode ;
	private com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor _fromValue ;
	private com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor _toPageName ;
	private com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor _useReportFilter ;
	private com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor _filterName ;
	private com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor _filterValue ;

/**
* Sets whether the user may change values in this editor
*/
public void setReadOnly(boolean newReadOnly)
{
    // Applies to named editors, binding-row editors, row toolbars, the add link and custom
    // facades, and stores the flag for anything built later.
    readOnly = newReadOnly;
    
    for (TWPropertyEditor e: propertyEditors.values())
    {
        e.setReadOnly(newReadOnly);
    }
    
    for (List<TWPropertyEditor> editors: this._BindingObjectsRows)
    {
        for (TWPropertyEditor e: editors)
        {
            e.setReadOnly(newReadOnly);
        }
        
        // Toolbars are disabled rather than made read-only, so their remove, up and down buttons
        // cannot fire requests in read-only mode.
        for (ToolBar toolbar: this._BindingObjectsToolbars)
        {
            toolbar.setEnabled(!newReadOnly);
        }
    }
          

        // The add link is null until the Data Binding section controls are built.
        if (this._AddDataBinding != null)
        {
            this._AddDataBinding.setReadOnly(newReadOnly);
        }
    
    // The list stays null until the first addCustomFacade call.
    if (this.customFacades != null)
    {
        for (ControlFacade facade: this.customFacades)
        {
            facade.setReadOnly(newReadOnly);
        }
    }
}
        

// Registers an additional facade that follows the read-only state
public void addCustomFacade(ControlFacade facade)
{
    // Created on first use. Duplicates are not checked, so a facade added twice receives each
    // setReadOnly call twice.
    if (customFacades == null)
        customFacades = CollectionsFactory.newArrayList();
    customFacades.add(facade);
}              
             
/**
 * Runs from the dispose listener. Order matters: activity listeners go first and rootControl is
 * cleared next, so late activity or resize events become no-ops before editors lose their data.
 */
public void cleanup()
{
    // Remove activities
    deactivateActivityListeners();

    rootControl = null;
    
    // Remove Property Listeners
    Iterator it = propertyEditors.values().iterator();
    // Only editors in propertyEditors are handled here; binding-row editors are not in that map.
    while (it.hasNext())
    {
        TWPropertyEditor e = (TWPropertyEditor)it.next();
        e.removePropertyEditorEventListener(this.resizeListener);
        e.clearData();
    
    }
    
    
        
    // Each model object is detached before its field is cleared, so it stops calling back into
    // this disposed view.
    if (this.report != null)
    {
        this.report.removeStructureChangeListener(this);
        this.report.removePropertyChangeListener(this);
    }
    this.report = null;

        
    if (this.reportChart != null)
    {
        this.reportChart.removeStructureChangeListener(this);
        this.reportChart.removePropertyChangeListener(this);
    }
    this.reportChart = null;

        
    if (this.selectedDrilldown != null)
    {
        this.selectedDrilldown.removeStructureChangeListener(this);
        this.selectedDrilldown.removePropertyChangeListener(this);
    }
    this.selectedDrilldown = null;
                

}

/**
 * Looks up by editor name; when the map has no entry, for example before that section is built, it
 * falls back to TWViewUtils.getPropertyEditor with this view and the same name.
 */
public TWPropertyEditor getPropertyEditor(String propertyName)
{
  TWPropertyEditor editor = propertyEditors.get(propertyName);
  
  if (editor == null)
  {
      editor = TWViewUtils.getPropertyEditor(this, propertyName);
  }
  
  return editor;

}
     
/**
 * True once the editor's init method has run; keys are editor names, so "layoutRef" gives false
 * while "layoutSelector" gives true.
 */
protected boolean isPropertyEditorCreated(String propertyName)
{
    return propertyEditors.containsKey(propertyName);
}


    
/**
 * Fixed order: build body, pre hook, sections, post hook, activity listeners, visibility, then
 * layout. updateActivity needs the sections that initChart creates.
 */
public void createControl(Composite parent)
{
  // The composite returned by createControlBody replaces the given parent, and every later step
  // builds into it.
  parent = createControlBody(parent, twtoolkit);

  preInitGUI(parent);
  // Builds all sections and, through prepareForDisplayChart, their controls; the drilldown
  // sections are skipped while the activity is off.
  this.rootControl = initChart(parent);
  postInitGUI(parent);
  // Activate activity listeners
  activateActivityListeners();
  // Update the data
  updateActivity();
  // Sets the scroll minimum size once every section that could be built is in place.
  updateUI();

  // Any disposal of the root, whether through dispose or through a disposed parent, ends in
  // cleanup.
  rootControl.addDisposeListener(
      new DisposeListener() {
          public void widgetDisposed(DisposeEvent e)
                  {
                      ReportChartDetailViewAG.this.cleanup();
                  }
          });

}
           
/**
* Called when a tw model object is added to another tw model object.
*
* @param evt the structure change event
*/
public void objectAdded(TWModelObjectStructureChangeEvent evt)
{
    // Fires for structure changes on whichever of report, reportChart or selectedDrilldown is
    // currently set, since all three register this view.
    if (log.isDebugEnabled())
        log.debug("objectAdded(" + evt + ")");

    // Only the added object is passed on; the subclass decides which controls to update.
    dispatchObjectAdded(evt.getModelObject());

}

/**
* Dispatches a model object add event to the subcontrols.
*
* @param object the model object that has been added
*/

protected abstract void dispatchObjectAdded(TWModelObject object);

/**
* Called when a TW model object is removed from another TW model object.
*
* @param evt the structure change event
*/
public void objectRemoved(TWModelObjectStructureChangeEvent evt)
{
    // Same sources as objectAdded: any of the three current model objects.
    if (log.isDebugEnabled())
        log.debug("objectRemoved(" + evt + ")");

    // Only the removed object reaches the subclass hook.
    dispatchObjectRemoved(evt.getModelObject());

}

/**
* Dispatches a model object remove event to the subcontrols.
*
* @param object the model object that has been removed
*/

protected abstract void dispatchObjectRemoved(TWModelObject object);




/**
* Performs message lookup of strings starting with '%'
*
* @param notTranslated the not yet internationalized string
*/
private String getMessage(String notTranslated)
{ 
    // "%Name" looks up key "Name"; a string without "%", such as "Common", is returned unchanged,
    // so most labels here are shown as written.
    if (notTranslated.startsWith("%")) return bundle.getString(notTranslated.substring(1));
    return notTranslated;
}

/**
* Performs message lookup of any string, dropping a leading '%'
*
* @param notTranslated the not yet internationalized string
*/
protected String getI18nMessage(String notTranslated)
{
    // Unlike getMessage, this always looks up: "%Name" and "Name" both use key "Name".
    return notTranslated.startsWith("%") ? bundle.getString(notTranslated.substring(1)) : bundle.getString(notTranslated);
}
 


    /**
     * Moves this view's listeners from the old report to the new one, then rebinds every built
     * report editor. Null detaches and passes null to those editors. Enabled state is left alone;
     * updateAll_report sets it.
     */
    @UIThread
    protected void set_report(ReportAEModel report)
    {
        if (log.isDebugEnabled())
            log.debug("set_report(" + report + ")");

        // Detaching first means the old report no longer notifies this view once it is replaced.
        if (this.report != null)
        {
            this.report.removeStructureChangeListener(this);
            this.report.removePropertyChangeListener(this);
        }
        
        this.report = report;
                
            
        if (this.report != null)
        {
            this.report.addStructureChangeListener(this);
            this.report.addPropertyChangeListener(this);
        }

            // Editors not yet built are skipped; their init methods read this.report when they are
            // created.
            if (_SelectedChartAxisOverride != null)
            {
                _SelectedChartAxisOverride.setData(report);
            }
            if (_SelectedChartAxisTypeAuto != null)
            {
                _SelectedChartAxisTypeAuto.setData(report);
            }
            if (_SelectedChartAxisMin != null)
            {
                _SelectedChartAxisMin.setData(report);
            }
            if (_SelectedChartAxisMax != null)
            {
                _SelectedChartAxisMax.setData(report);
            }
            if (_SelectedChartAxisStep != null)
            {
                _SelectedChartAxisStep.setData(report);
            }
            if (_SelectedChartOverrideTitle != null)
            {
                _SelectedChartOverrideTitle.setData(report);
            }
            if (_SelectedChartTitle != null)
            {
                _SelectedChartTitle.setData(report);
            }
            if (_SelectedChartOverrideLeftLabel != null)
            {
                _SelectedChartOverrideLeftLabel.setData(report);
            }
            if (_SelectedChartLeftLabel != null)
            {
                _SelectedChartLeftLabel.setData(report);
            }
            if (_SelectedChartOverrideBottomLabel != null)
            {
                _SelectedChartOverrideBottomLabel.setData(report);
            }
            if (_SelectedChartBottomLabel != null)
            {
                _SelectedChartBottomLabel.setData(report);
            }
            if (_drilldowns != null)
            {
                _drilldowns.setData(report);
            }
    }
    
    /**
     * The flag is stored so editors built later use it, but their init methods apply it only when
     * report is already set.
     */
    public void updateAll_report(boolean enabled)
    {
        this._reportEnabled = enabled;
        
            if (_SelectedChartAxisOverride != null)
            {
                _SelectedChartAxisOverride.setEnabled(enabled);
            }
            if (_SelectedChartAxisTypeAuto != null)
            {
                _SelectedChartAxisTypeAuto.setEnabled(enabled);
            }
            if (_SelectedChartAxisMin != null)
            {
                _SelectedChartAxisMin.setEnabled(enabled);
            }
            if (_SelectedChartAxisMax != null)
            {
                _SelectedChartAxisMax.setEnabled(enabled);
            }
            if (_SelectedChartAxisStep != null)
            {
                _SelectedChartAxisStep.setEnabled(enabled);
            }
            if (_SelectedChartOverrideTitle != null)
            {
                _SelectedChartOverrideTitle.setEnabled(enabled);
            }
            if (_SelectedChartTitle != null)
            {
                _SelectedChartTitle.setEnabled(enabled);
            }
            if (_SelectedChartOverrideLeftLabel != null)
            {
                _SelectedChartOverrideLeftLabel.setEnabled(enabled);
            }
            if (_SelectedChartLeftLabel != null)
            {
                _SelectedChartLeftLabel.setEnabled(enabled);
            }
            if (_SelectedChartOverrideBottomLabel != null)
            {
                _SelectedChartOverrideBottomLabel.setEnabled(enabled);
            }
            if (_SelectedChartBottomLabel != null)
            {
                _SelectedChartBottomLabel.setEnabled(enabled);
            }
            if (_drilldowns != null)
            {
                _drilldowns.setEnabled(enabled);
            }
          
    }

 


    
    /**
     * Same steps as set_report for the four chart editors, then the binding rows are rebuilt or
     * rebound for the new chart.
     */
    @UIThread
    protected void set_reportChart(ReportChart reportChart)
    {
        if (log.isDebugEnabled())
            log.debug("set_reportChart(" + reportChart + ")");

        if (this.reportChart != null)
        {
            this.reportChart.removeStructureChangeListener(this);
            this.reportChart.removePropertyChangeListener(this);
        }
        
        this.reportChart = reportChart;
                
            
        if (this.reportChart != null)
        {
            this.reportChart.addStructureChangeListener(this);
            this.reportChart.addPropertyChangeListener(this);
        }

            if (_name != null)
            {
                _name.setData(reportChart);
            }
            if (_description != null)
            {
                _description.setData(reportChart);
            }
            if (_layoutSelector != null)
            {
                _layoutSelector.setData(reportChart);
            }
            if (_layoutPreview != null)
            {
                _layoutPreview.setData(reportChart);
            }

        // A no-op when the Data Binding table does not exist yet; initBindingObjects fills it
        // later from this.reportChart.
        setDataBindingObjectsList();
    }
    
    /**
     * Covers only the four named chart editors; binding rows are unaffected.
     */
    public void updateAll_reportChart(boolean enabled)
    {
        this._reportChartEnabled = enabled;
        
            if (_name != null)
            {
                _name.setEnabled(enabled);
            }
            if (_description != null)
            {
                _description.setEnabled(enabled);
            }
            if (_layoutSelector != null)
            {
                _layoutSelector.setEnabled(enabled);
            }
            if (_layoutPreview != null)
            {
                _layoutPreview.setEnabled(enabled);
            }
          
    }

 


    
    /**
     * Same steps as set_report for the six Drilldown Detail editors.
     */
    @UIThread
    protected void set_selectedDrilldown(ReportChart.Drilldown selectedDrilldown)
    {
        if (log.isDebugEnabled())
            log.debug("set_selectedDrilldown(" + selectedDrilldown + ")");

        if (this.selectedDrilldown != null)
        {
            this.selectedDrilldown.removeStructureChangeListener(this);
            this.selectedDrilldown.removePropertyChangeListener(this);
        }
        
        this.selectedDrilldown = selectedDrilldown;
                
            
        if (this.selectedDrilldown != null)
        {
            this.selectedDrilldown.addStructureChangeListener(this);
            this.selectedDrilldown.addPropertyChangeListener(this);
        }

            if (_fromCode != null)
            {
                _fromCode.setData(selectedDrilldown);
            }
            if (_fromValue != null)
            {
                _fromValue.setData(selectedDrilldown);
            }
            if (_toPageName != null)
            {
                _toPageName.setData(selectedDrilldown);
            }
            if (_useReportFilter != null)
            {
                _useReportFilter.setData(selectedDrilldown);
            }
            if (_filterName != null)
            {
                _filterName.setData(selectedDrilldown);
            }
            if (_filterValue != null)
            {
                _filterValue.setData(selectedDrilldown);
            }
    }
    
    /**
     * Stored so Drilldown Detail editors built later start with this state, provided a drilldown
     * is set by then.
     */
    public void updateAll_selectedDrilldown(boolean enabled)
    {
        this._selectedDrilldownEnabled = enabled;
        
            if (_fromCode != null)
            {
                _fromCode.setEnabled(enabled);
            }
            if (_fromValue != null)
            {
                _fromValue.setEnabled(enabled);
            }
            if (_toPageName != null)
            {
                _toPageName.setEnabled(enabled);
            }
            if (_useReportFilter != null)
            {
                _useReportFilter.setEnabled(enabled);
            }
            if (_filterName != null)
            {
                _filterName.setEnabled(enabled);
            }
            if (_filterValue != null)
            {
                _filterValue.setEnabled(enabled);
            }
          
    }

 


    /**
     * Builds the scroller, its two-column content and the section shells, then creates the section
     * controls before returning the scroller, which becomes rootControl.
     */
    protected ScrolledComposite initChart(Composite parent)
    {
        this._Chart = this.twtoolkit.createScrolledComposite(parent);
        this._ChartContent = this.twtoolkit.createComposite(this._Chart);

        // Equal-width columns. Common takes column 0 row 0, Chart spans rows 0 and 1 in column 1,
        // Data Binding goes to column 0 row 1, Drilldowns to column 0 row 2 and Drilldown Detail
        // to column 1 row 2.
        GridLayout gridLayout = new GridLayout(2, true);
        
        gridLayout.marginHeight = 5;

        gridLayout.marginWidth = 5;

        this._ChartContent.setLayout(gridLayout);
            
        // The content must be set before updateChartUI, which computes the scroller's minimum size
        // from it.
        this._Chart.setContent(this._ChartContent);

        initSubsChart(this._ChartContent);

        // Runs after every section shell exists, since checkControlsCreated fills each section's
        // client composite.
        prepareForDisplayChart();

        return _Chart;
    }
    
    /**
     * Passing true lets each section's visibility check decide; only the two drilldown sections
     * have a real check, the activity.
     */
    protected void prepareForDisplayChart()
    {
        checkControlsCreatedCommonSection(true);
        checkControlsCreatedLayoutSection(true);
        checkControlsCreatedBindingsSection(true);
        checkControlsCreatedDrilldownsSection(true);
        checkControlsCreatedDrilldownDetailSection(true);
        
    }

    public void updateChartUI()
    {
        // computeSize(-1, -1) asks for the preferred size (-1 is SWT.DEFAULT), so the scroller
        // shows bars whenever the view is smaller. initChart must have run first, since it sets
        // _Chart.
        _Chart.setMinSize(this._ChartContent.computeSize(-1, -1));
        this._ChartContent.layout();
    }
    /**
     * Call order fixes the grid cell each section takes in the two-column content.
     */
    protected final void initSubsChart(Composite parent)
    {
        initCommonSection(parent);
        
        initLayoutSection(parent);
        
        initBindingsSection(parent);
        
        initDrilldownsSection(parent);
        
        initDrilldownDetailSection(parent);
        
    }


    public ScrolledComposite getChart()
    {
        return this._Chart;
    }

    
    /**
     * Three unequal columns, no margins, 3-pixel gaps. The method is public and non-final, so a
     * subclass can give this section another grid.
     */
    public GridLayout createCommonSectionClientGridLayout(Composite sectionClient)
    {
            int columns = 3;

            GridLayout gl = new GridLayout(columns, false);
            gl.marginHeight =  0;
            gl.marginWidth =  0;
            gl.horizontalSpacing =  3;
            gl.verticalSpacing =  3;

            return gl;
    }

    protected Control initCommonSection(Composite parent)
    {
        this._CommonSection = this.twtoolkit.createTWSection(parent, 322);  // title bar, twistie, expanded
        
        
        this._CommonSection.setText(getMessage("Common"));
        
        // One column, one row; grabs extra width but not extra height.
        GridData gd = new GridData(SWT.FILL, SWT.FILL, true, false, 1, 1);
        this._CommonSection.setLayoutData(gd);

        // Expanding or collapsing changes the preferred size, so the scroll minimum is recomputed.
        this._CommonSection.addExpansionListener(new ExpansionAdapter()
        {
           public void expansionStateChanged(ExpansionEvent e)
           {
               ReportChartDetailViewAG.this.updateChartUI();
           }
        });

        // Set up the client composite
        this._CommonSectionClient = twtoolkit.createComposite(this._CommonSection);
        // The client must be set before it gets its layout and before checkControlsCreated fills
        // it.
        this._CommonSection.setClient(this._CommonSectionClient);

        this._CommonSectionClient.setLayout(createCommonSectionClientGridLayout(this._CommonSectionClient));
        
        return this._CommonSection;
    }


          
/**
 * Creates the controls of this section unless already created.
 * Returns true if they were created by this call, false if not
 */
protected boolean checkControlsCreatedCommonSection(boolean onlyIfVisible)
{
    // visible is fixed at true here, so both argument values build on the first call (returning
    // true) and later calls return false.
    if (!_controlsCreatedCommonSection)
    {
        
        boolean visible = true;
    
        
        if (!onlyIfVisible || visible)
        {
            initSubsCommonSection(this._CommonSectionClient);
            // Set right after building, so a repeat call cannot create a second set of editors.
            _controlsCreatedCommonSection = true;
            updateChartUI();
            return true;
        }
    }
    return false;
}
    
    /**
     * Call order is grid order: name, then description, in the three-column client.
     */
    protected final void initSubsCommonSection(Composite parent)
    {
        
        initName(parent);
        initDescription(parent);
    }
    
    
    /**
     * Builds the header composite once with a zero-spacing FillLayout; later calls return the same
     * text client.
     */
    public Composite getCommonSectionTextClient()
    {
        if (this._CommonSection.getTextClient() == null)
        {
            Composite  _CommonSectionHeader = twtoolkit.createComposite(this._CommonSection);
            FillLayout fl = new FillLayout();
            fl.marginHeight = 0;
            fl.marginWidth = 0;
            fl.spacing = 0;
            
            _CommonSectionHeader.setLayout(fl);

            this._CommonSection.setTextClient(_CommonSectionHeader);
        }

        return (Composite)this._CommonSection.getTextClient();
    }
    
    
    public TWSection getCommonSection()
    {
        return this._CommonSection;
    }
    
    public Composite getCommonSectionClient()
    {
        return this._CommonSectionClient;
    }
    
    /**
     * Pattern shared by every named editor: create, adapter, controls from settings, name,
     * property, register, listeners, initialized call, read-only, then data from the current model
     * when present.
     */
    protected Control initName(Composite parent)
    {
    
    
    _name = new FreeTextPropertyEditor();
    _name.setAdapter(adapter);
    _name.createControl(parent, this.twtoolkit, getNameSettings());
    _name.setName(EDITOR_NAME);
    _name.setPropertyName("name");
    // Keyed by editor name; the same key is what getPropertyEditor and isPropertyEditorCreated
    // take.
    propertyEditors.put("name", _name);
    
            // The redispatcher gets both property changes and editor events from this editor.
            _name.addPropertyChangeListener(redispatcher);
        
    
            _name.addPropertyEditorEventListener(redispatcher);
        
    _name.addPropertyEditorEventListener(resizeListener);
    // Called only after every listener is attached and before data is set.
    _name.propertyEditorInitialized();
    
    _name.setReadOnly(readOnly);
    
    
    // Set the data!
    
        if (this.reportChart != null)
        {
            // The enabled flag is applied only with data; without a chart the editor keeps its
            // initial enabled state.
            _name.setEnabled(this._reportChartEnabled);
            _name.setData(this.reportChart);
        }
    
    return _name.getControl();
    }
    
    
    /**
     * Settings go through getMessage, so "false" has no "%" and is passed through unchanged.
     */
    protected Map getNameSettings()
    {
    
        HashMap settings = new HashMap();
    
    settings.put("name" , "name");
    settings.put("propertyName" , "name");
    settings.put("display" , getMessage("Name"));
    settings.put("canBeEmpty" , getMessage("false"));
    
    return settings;
    }
    /**
     * Builds the whole Common section if needed, with false, so it does not depend on visibility.
     */
    public TWPropertyEditor getName()
    {
        if (this._name == null)
        {
            checkControlsCreatedCommonSection(false);
        }
        
        return _name;
    }
    
    /**
     * Same pattern as initName, with a documentation editor bound to reportChart's description.
     */
    protected Control initDescription(Composite parent)
    {
    
    
    _description = new DocumentationPropertyEditor();
    _description.setAdapter(adapter);
    _description.createControl(parent, this.twtoolkit, getDescriptionSettings());
    _description.setName(EDITOR_DESCRIPTION);
    _description.setPropertyName("description");
    propertyEditors.put("description", _description);
    
            _description.addPropertyChangeListener(redispatcher);
        
    
            _description.addPropertyEditorEventListener(redispatcher);
        
    _description.addPropertyEditorEventListener(resizeListener);
    _description.propertyEditorInitialized();
    
    _description.setReadOnly(readOnly);
    
    
    // Set the data!
    
        if (this.reportChart != null)
        {
            _description.setEnabled(this._reportChartEnabled);
            _description.setData(this.reportChart);
        }
    
    return _description.getControl();
    }
    
    
    /**
     * Asks the editor to fill vertical space and puts its label at the top, next to a multi-line
     * field.
     */
    protected Map getDescriptionSettings()
    {
    
        HashMap settings = new HashMap();
    
    settings.put("fillVertical" , "true");
    settings.put("name" , "description");
    settings.put("propertyName" , "description");
    settings.put("labelVerticalAlign" , "top");
    settings.put("display" , getMessage("Description"));
    
    return settings;
    }
    public TWPropertyEditor getDescription()
    {
        if (this._description == null)
        {
            checkControlsCreatedCommonSection(false);
        }
        
        return _description;
    }
    
    
    public GridLayout createLayoutSectionClientGridLayout(Composite sectionClient)
    {
            int columns = 3;

            GridLayout gl = new GridLayout(columns, false);
            gl.marginHeight =  0;
            gl.marginWidth =  0;
            gl.horizontalSpacing =  3;
            gl.verticalSpacing =  3;

            return gl;
    }

    /**
     * The Chart section spans two rows and grabs extra height, so it fills the right column beside
     * Common and Data Binding.
     */
    protected Control initLayoutSection(Composite parent)
    {
        this._LayoutSection = this.twtoolkit.createTWSection(parent, 322);  // title bar, twistie, expanded
        
        
        this._LayoutSection.setText(getMessage("Chart"));
        
        GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true, 1, 2);
        this._LayoutSection.setLayoutData(gd);

        // Collapsed, the section gives up extra height so the other rows can use it; expanded, it
        // takes it back.
        this._LayoutSection.addExpansionListener(new ExpansionAdapter()
        {
           public void expansionStateChanged(ExpansionEvent e)
           {
              // A false state means collapsed; the same GridData is changed and set again so the
              // layout sees the change.
              if ((e.getState() == false)) 
                {
            gd.grabExcessVerticalSpace = false;
            ReportChartDetailViewAG.this._LayoutSection.setLayoutData(gd);
                }
              else
                {
            gd.grabExcessVerticalSpace = true;
            ReportChartDetailViewAG.this._LayoutSection.setLayoutData(gd);
                }
               ReportChartDetailViewAG.this.updateChartUI();
           }
        });

        // Set up the client composite
        this._LayoutSectionClient = twtoolkit.createComposite(this._LayoutSection);
        this._LayoutSection.setClient(this._LayoutSectionClient);

        this._LayoutSectionClient.setLayout(createLayoutSectionClientGridLayout(this._LayoutSectionClient));
        
        return this._LayoutSection;
    }


          
/**
 * Creates the controls of this section unless already created.
 * Returns true if they were created by this call, false if not
 */
protected boolean checkControlsCreatedLayoutSection(boolean onlyIfVisible)
{
    // visible is fixed at true, so the Chart section is built by prepareForDisplayChart on the
    // first call.
    if (!_controlsCreatedLayoutSection)
    {
        
        boolean visible = true;
    
        
        if (!onlyIfVisible || visible)
        {
            initSubsLayoutSection(this._LayoutSectionClient);
            _controlsCreatedLayoutSection = true;
            updateChartUI();
            return true;
        }
    }
    return false;
}
    
    /**
     * Thirteen editors in grid order: the first two bound to reportChart, the other eleven to
     * report.
     */
    protected final void initSubsLayoutSection(Composite parent)
    {
        
        initLayoutSelector(parent);
        initLayoutPreview(parent);
        initSelectedChartAxisOverride(parent);
        initSelectedChartAxisTypeAuto(parent);
        initSelectedChartAxisMin(parent);
        initSelectedChartAxisMax(parent);
        initSelectedChartAxisStep(parent);
        initSelectedChartOverrideTitle(parent);
        initSelectedChartTitle(parent);
        initSelectedChartOverrideLeftLabel(parent);
        initSelectedChartLeftLabel(parent);
        initSelectedChartOverrideBottomLabel(parent);
        initSelectedChartBottomLabel(parent);
    }
    
    
    public Composite getLayoutSectionTextClient()
    {
        if (this._LayoutSection.getTextClient() == null)
        {
            Composite  _LayoutSectionHeader = twtoolkit.createComposite(this._LayoutSection);
            FillLayout fl = new FillLayout();
            fl.marginHeight = 0;
            fl.marginWidth = 0;
            fl.spacing = 0;
            
            _LayoutSectionHeader.setLayout(fl);

            this._LayoutSection.setTextClient(_LayoutSectionHeader);
        }

        return (Composite)this._LayoutSection.getTextClient();
    }
    
    
    public TWSection getLayoutSection()
    {
        return this._LayoutSection;
    }
    
    public Composite getLayoutSectionClient()
    {
        return this._LayoutSectionClient;
    }
    
    /**
     * Picks the library layout referenced through "layoutRef"; the preview editor below edits the
     * same property.
     */
    protected Control initLayoutSelector(Composite parent)
    {
    
    
    _layoutSelector = new LibraryElementSelectorEditor();
    _layoutSelector.setAdapter(adapter);
    _layoutSelector.createControl(parent, this.twtoolkit, getLayoutSelectorSettings());
    _layoutSelector.setName(EDITOR_LAYOUTSELECTOR);
    _layoutSelector.setPropertyName("layoutRef");
    propertyEditors.put("layoutSelector", _layoutSelector);
    
            _layoutSelector.addPropertyChangeListener(redispatcher);
        
    
            _layoutSelector.addPropertyEditorEventListener(redispatcher);
        
    _layoutSelector.addPropertyEditorEventListener(resizeListener);
    _layoutSelector.propertyEditorInitialized();
    
    _layoutSelector.setReadOnly(readOnly);
    
    
    // Set the data!
    
        if (this.reportChart != null)
        {
            _layoutSelector.setEnabled(this._reportChartEnabled);
            _layoutSelector.setData(this.reportChart);
        }
    
    return _layoutSelector.getControl();
    }
    
    
    /**
     * Besides labels, it passes objects: a ChartLayoutViewerFilter as an extra filter and a wizard
     * id string for creating a new element.
     */
    protected Map getLayoutSelectorSettings()
    {
    
        HashMap settings = new HashMap();
    
    settings.put("name" , "layoutSelector");
    settings.put("propertyName" , "layoutRef");
    settings.put("display" , getMessage("Layout"));
    settings.put("libraryType" , getMessage("Layout"));
    
    
    settings.put("additionalFilter" , new ChartLayoutViewerFilter());
    
    settings.put("creationWizardId" , getMessage("com.alvilin.charttype.wizards.createnewwizard"));
    
    return settings;
    }
    public TWPropertyEditor getLayoutSelector()
    {
        if (this._layoutSelector == null)
        {
            checkControlsCreatedLayoutSection(false);
        }
        
        return _layoutSelector;
    }
    
    /**
     * Shares "layoutRef" with the selector, so both editors read the same reference from
     * reportChart.
     */
    protected Control initLayoutPreview(Composite parent)
    {
    
    
    _layoutPreview = new ChartLayoutImageDisplayEditor();
    _layoutPreview.setAdapter(adapter);
    _layoutPreview.createControl(parent, this.twtoolkit, getLayoutPreviewSettings());
    _layoutPreview.setName(EDITOR_LAYOUTPREVIEW);
    _layoutPreview.setPropertyName("layoutRef");
    propertyEditors.put("layoutPreview", _layoutPreview);
    
            _layoutPreview.addPropertyChangeListener(redispatcher);
        
    
            _layoutPreview.addPropertyEditorEventListener(redispatcher);
        
    _layoutPreview.addPropertyEditorEventListener(resizeListener);
    _layoutPreview.propertyEditorInitialized();
    
    _layoutPreview.setReadOnly(readOnly);
    
    
    // Set the data!
    
        if (this.reportChart != null)
        {
            _layoutPreview.setEnabled(this._reportChartEnabled);
            _layoutPreview.setData(this.reportChart);
        }
    
    return _layoutPreview.getControl();
    }
    
    
    /**
     * The preview has no label, and heightHint is passed as the string "150", not a number.
     */
    protected Map getLayoutPreviewSettings()
    {
    
        HashMap settings = new HashMap();
    
    settings.put("fillVertical" , "true");
    settings.put("name" , "layoutPreview");
    settings.put("propertyName" , "layoutRef");
    settings.put("display" , getMessage("Chart Preview"));
    settings.put("noLabel" , getMessage("true"));
    
    
    settings.put("heightHint" , getMessage("150"));
    
    return settings;
    }
    public TWPropertyEditor getLayoutPreview()
    {
        if (this._layoutPreview == null)
        {
            checkControlsCreatedLayoutSection(false);
        }
        
        return _layoutPreview;
    }
    
    /**
     * A check box bound to report, not to the chart; its property name is the key the editor reads
     * on report.
     */
    protected Control initSelectedChartAxisOverride(Composite parent)
    {
    
    
    _SelectedChartAxisOverride = new CheckBoxPropertyEditor();
    _SelectedChartAxisOverride.setAdapter(adapter);
    _SelectedChartAxisOverride.createControl(parent, this.twtoolkit, getSelectedChartAxisOverrideSettings());
    _SelectedChartAxisOverride.setName(EDITOR_SELECTEDCHARTAXISOVERRIDE);
    _SelectedChartAxisOverride.setPropertyName("SelectedChartAxisOverride");
    propertyEditors.put("SelectedChartAxisOverride", _SelectedChartAxisOverride);
    
            _SelectedChartAxisOverride.addPropertyChangeListener(redispatcher);
        
    
            _SelectedChartAxisOverride.addPropertyEditorEventListener(redispatcher);
        
    _SelectedChartAxisOverride.addPropertyEditorEventListener(resizeListener);
    _SelectedChartAxisOverride.propertyEditorInitialized();
    
    _SelectedChartAxisOverride.setReadOnly(readOnly);
    
    
    // Set the data!
    
        if (this.report != null)
        {
            _SelectedChartAxisOverride.setEnabled(this._reportEnabled);
            _SelectedChartAxisOverride.setData(this.report);
        }
    
    return _SelectedChartAxisOverride.getControl();
    }
    
    
    /**
     * Only name, property and label; getMessage returns the label unchanged.
     */
    protected Map getSelectedChartAxisOverrideSettings()
    {
    
        HashMap settings = new HashMap();
    
    settings.put("name" , "SelectedChartAxisOverride");
    settings.put("propertyName" , "SelectedChartAxisOverride");
    settings.put("display" , getMessage("Override Axis"));
    
    return settings;
    }
    public TWPropertyEditor getSelectedChartAxisOverride()
    {
        if (this._SelectedChartAxisOverride == null)
        {
            checkControlsCreatedLayoutSection(false);
        }
        
        return _SelectedChartAxisOverride;
    }
    
    /**
     * Shows a boolean as two radio buttons whose labels come from the settings below.
     */
    protected Control initSelectedChartAxisTypeAuto(Composite parent)
    {
    
    
    _SelectedChartAxisTypeAuto = new BooleanRadioButtonPropertyEditor();
    _SelectedChartAxisTypeAuto.setAdapter(adapter);
    _SelectedChartAxisTypeAuto.createControl(parent, this.twtoolkit, getSelectedChartAxisTypeAutoSettings());
    _SelectedChartAxisTypeAuto.setName(EDITOR_SELECTEDCHARTAXISTYPEAUTO);
    _SelectedChartAxisTypeAuto.setPropertyName("SelectedChartAxisTypeAuto");
    propertyEditors.put("SelectedChartAxisTypeAuto", _SelectedChartAxisTypeAuto);
    
            _SelectedChartAxisTypeAuto.addPropertyChangeListener(redispatcher);
        
    
            _SelectedChartAxisTypeAuto.addPropertyEditorEventListener(redispatcher);
        
    _SelectedChartAxisTypeAuto.addPropertyEditorEventListener(resizeListener);
    _SelectedChartAxisTypeAuto.propertyEditorInitialized();
    
    _SelectedChartAxisTypeAuto.setReadOnly(readOnly);
    
    
    // Set the data!
    
        if (this.report != null)
        {
            _SelectedChartAxisTypeAuto.setEnabled(this._reportEnabled);
            _SelectedChartAxisTypeAuto.setData(this.report);
        }
    
    return _SelectedChartAxisTypeAuto.getControl();
    }
    
    
    /**
     * True is labelled "Auto" and false "Fixed".
     */
    protected Map getSelectedChartAxisTypeAutoSettings()
    {
    
        HashMap settings = new HashMap();
    
    settings.put("name" , "SelectedChartAxisTypeAuto");
    settings.put("propertyName" , "SelectedChartAxisTypeAuto");
    settings.put("display" , getMessage("Axis type"));
    
    settings.put("labelForTrueValue" , getMessage("Auto"));
    settings.put("labelForFalseValue" , getMessage("Fixed"));
    return settings;
    }
    public TWPropertyEditor getSelectedChartAxisTypeAuto()
    {
        if (this._SelectedChartAxisTypeAuto == null)
        {
            checkControlsCreatedLayoutSection(false);
        }
        
        return _SelectedChartAxisTypeAuto;
    }
    
    /**
     * Free-text editor on report's "SelectedChartAxisMin"; settings give only name, property and
     * label.
     */
    protected Control initSelectedChartAxisMin(Composite parent)
    {
    
    
    _SelectedChartAxisMin = new FreeTextPropertyEditor();
    _SelectedChartAxisMin.setAdapter(adapter);
    _SelectedChartAxisMin.createControl(parent, this.twtoolkit, getSelectedChartAxisMinSettings());
    _SelectedChartAxisMin.setName(EDITOR_SELECTEDCHARTAXISMIN);
    _SelectedChartAxisMin.setPropertyName("SelectedChartAxisMin");
    propertyEditors.put("SelectedChartAxisMin", _SelectedChartAxisMin);
    
            _SelectedChartAxisMin.addPropertyChangeListener(redispatcher);
        
    
            _SelectedChartAxisMin.addPropertyEditorEventListener(redispatcher);
        
    _SelectedChartAxisMin.addPropertyEditorEventListener(resizeListener);
    _SelectedChartAxisMin.propertyEditorInitialized();
    
    _SelectedChartAxisMin.setReadOnly(readOnly);
    
    
    // Set the data!
    
        if (this.report != null)
        {
            _SelectedChartAxisMin.setEnabled(this._reportEnabled);
            _SelectedChartAxisMin.setData(this.report);
        }
    
    return _SelectedChartAxisMin.getControl();
    }
    
    
    protected Map getSelectedChartAxisMinSettings()
    {
    
        HashMap settings = new HashMap();
    
    settings.put("name" , "SelectedChartAxisMin");
    settings.put("propertyName" , "SelectedChartAxisMin");
    settings.put("display" , getMessage("Minimum"));
    
    return settings;
    }
    public TWPropertyEditor getSelectedChartAxisMin()
    {
        if (this._SelectedChartAxisMin == null)
        {
            checkControlsCreatedLayoutSection(false);
        }
        
        return _SelectedChartAxisMin;
    }
    
    /**
     * Same shape as the minimum editor, for "SelectedChartAxisMax".
     */
    protected Control initSelectedChartAxisMax(Composite parent)
    {
    
    
    _SelectedChartAxisMax = new FreeTextPropertyEditor();
    _SelectedChartAxisMax.setAdapter(adapter);
    _SelectedChartAxisMax.createControl(parent, this.twtoolkit, getSelectedChartAxisMaxSettings());
    _SelectedChartAxisMax.setName(EDITOR_SELECTEDCHARTAXISMAX);
    _SelectedChartAxisMax.setPropertyName("SelectedChartAxisMax");
    propertyEditors.put("SelectedChartAxisMax", _SelectedChartAxisMax);
    
            _SelectedChartAxisMax.addPropertyChangeListener(redispatcher);
        
    
            _SelectedChartAxisMax.addPropertyEditorEventListener(redispatcher);
        
    _SelectedChartAxisMax.addPropertyEditorEventListener(resizeListener);
    _SelectedChartAxisMax.propertyEditorInitialized();
    
    _SelectedChartAxisMax.setReadOnly(readOnly);
    
    
    // Set the data!
    
        if (this.report != null)
        {
            _SelectedChartAxisMax.setEnabled(this._reportEnabled);
            _SelectedChartAxisMax.setData(this.report);
        }
    
    return _SelectedChartAxisMax.getControl();
    }
    
    
    protected Map getSelectedChartAxisMaxSettings()
    {
    
        HashMap settings = new HashMap();
    
    settings.put("name" , "SelectedChartAxisMax");
    settings.put("propertyName" , "SelectedChartAxisMax");
    settings.put("display" , getMessage("Maximum"));
    
    return settings;
    }
    public TWPropertyEditor getSelectedChartAxisMax()
    {
        if (this._SelectedChartAxisMax == null)
        {
            checkControlsCreatedLayoutSection(false);
        }
        
        return _SelectedChartAxisMax;
    }
    
    /**
     * Same shape as the minimum editor, for "SelectedChartAxisStep".
     */
    protected Control initSelectedChartAxisStep(Composite parent)
    {
    
    
    _SelectedChartAxisStep = new FreeTextPropertyEditor();
    _SelectedChartAxisStep.setAdapter(adapter);
    _SelectedChartAxisStep.createControl(parent, this.twtoolkit, getSelectedChartAxisStepSettings());
    _SelectedChartAxisStep.setName(EDITOR_SELECTEDCHARTAXISSTEP);
    _SelectedChartAxisStep.setPropertyName("SelectedChartAxisStep");
    propertyEditors.put("SelectedChartAxisStep", _SelectedChartAxisStep);
    
            _SelectedChartAxisStep.addPropertyChangeListener(redispatcher);
        
    
            _SelectedChartAxisStep.addPropertyEditorEventListener(redispatcher);
        
    _SelectedChartAxisStep.addPropertyEditorEventListener(resizeListener);
    _SelectedChartAxisStep.propertyEditorInitialized();
    
    _SelectedChartAxisStep.setReadOnly(readOnly);
    
    
    // Set the data!
    
        if (this.report != null)
        {
            _SelectedChartAxisStep.setEnabled(this._reportEnabled);
            _SelectedChartAxisStep.setData(this.report);
        }
    
    return _SelectedChartAxisStep.getControl();
    }
    
    
    protected Map getSelectedChartAxisStepSettings()
    {
    
        HashMap settings = new HashMap();
    
    settings.put("name" , "SelectedChartAxisStep");
    settings.put("propertyName" , "SelectedChartAxisStep");
    settings.put("display" , getMessage("Step"));
    
    return settings;
    }
    public TWPropertyEditor getSelectedChartAxisStep()
    {
        if (this._SelectedChartAxisStep == null)
        {
            checkControlsCreatedLayoutSection(false);
        }
        
        return _SelectedChartAxisStep;
    }
    
    /**
     * First of three check box and text pairs on report: title, Y-axis label and X-axis label.
     */
    protected Control initSelectedChartOverrideTitle(Composite parent)
    {
    
    
    _SelectedChartOverrideTitle = new CheckBoxPropertyEditor();
    _SelectedChartOverrideTitle.setAdapter(adapter);
    _SelectedChartOverrideTitle.createControl(parent, this.twtoolkit, getSelectedChartOverrideTitleSettings());
    _SelectedChartOverrideTitle.setName(EDITOR_SELECTEDCHARTOVERRIDETITLE);
    _SelectedChartOverrideTitle.setPropertyName("SelectedChartOverrideTitle");
    propertyEditors.put("SelectedChartOverrideTitle", _SelectedChartOverrideTitle);
    
            _SelectedChartOverrideTitle.addPropertyChangeListener(redispatcher);
        
    
            _SelectedChartOverrideTitle.addPropertyEditorEventListener(redispatcher);
        
    _SelectedChartOverrideTitle.addPropertyEditorEventListener(resizeListener);
    _SelectedChartOverrideTitle.propertyEditorInitialized();
    
    _SelectedChartOverrideTitle.setReadOnly(readOnly);
    
    
    // Set the data!
    
        if (this.report != null)
        {
            _SelectedChartOverrideTitle.setEnabled(this._reportEnabled);
            _SelectedChartOverrideTitle.setData(this.report);
        }
    
    return _SelectedChartOverrideTitle.getControl();
    }
    
    
    protected Map getSelectedChartOverrideTitleSettings()
    {
    
        HashMap settings = new HashMap();
    
    settings.put("name" , "SelectedChartOverrideTitle");
    settings.put("propertyName" , "SelectedChartOverrideTitle");
    settings.put("display" , getMessage("Override title"));
    
    return settings;
    }
    public TWPropertyEditor getSelectedChartOverrideTitle()
    {
        if (this._SelectedChartOverrideTitle == null)
        {
            checkControlsCreatedLayoutSection(false);
        }
        
        return _SelectedChartOverrideTitle;
    }
    
    /**
     * Free text on report's "SelectedChartTitle", placed after its check box.
     */
    protected Control initSelectedChartTitle(Composite parent)
    {
    
    
    _SelectedChartTitle = new FreeTextPropertyEditor();
    _SelectedChartTitle.setAdapter(adapter);
    _SelectedChartTitle.createControl(parent, this.twtoolkit, getSelectedChartTitleSettings());
    _SelectedChartTitle.setName(EDITOR_SELECTEDCHARTTITLE);
    _SelectedChartTitle.setPropertyName("SelectedChartTitle");
    propertyEditors.put("SelectedChartTitle", _SelectedChartTitle);
    
            _SelectedChartTitle.addPropertyChangeListener(redispatcher);
        
    
            _SelectedChartTitle.addPropertyEditorEventListener(redispatcher);
        
    _SelectedChartTitle.addPropertyEditorEventListener(resizeListener);
    _SelectedChartTitle.propertyEditorInitialized();
    
    _SelectedChartTitle.setReadOnly(readOnly);
    
    
    // Set the data!
    
        if (this.report != null)
        {
            _SelectedChartTitle.setEnabled(this._reportEnabled);
            _SelectedChartTitle.setData(this.report);
        }
    
    return _SelectedChartTitle.getControl();
    }
    
    
    protected Map getSelectedChartTitleSettings()
    {
    
        HashMap settings = new HashMap();
    
    settings.put("name" , "SelectedChartTitle");
    settings.put("propertyName" , "SelectedChartTitle");
    settings.put("display" , getMessage("Chart title"));
    
    return settings;
    }
    public TWPropertyEditor getSelectedChartTitle()
    {
        if (this._SelectedChartTitle == null)
        {
            checkControlsCreatedLayoutSection(false);
        }
        
        return _SelectedChartTitle;
    }
    
    /**
     * Check box on report for the Y-axis label.
     */
    protected Control initSelectedChartOverrideLeftLabel(Composite parent)
    {
    
    
    _SelectedChartOverrideLeftLabel = new CheckBoxPropertyEditor();
    _SelectedChartOverrideLeftLabel.setAdapter(adapter);
    _SelectedChartOverrideLeftLabel.createControl(parent, this.twtoolkit, getSelectedChartOverrideLeftLabelSettings());
    _SelectedChartOverrideLeftLabel.setName(EDITOR_SELECTEDCHARTOVERRIDELEFTLABEL);
    _SelectedChartOverrideLeftLabel.setPropertyName("SelectedChartOverrideLeftLabel");
    propertyEditors.put("SelectedChartOverrideLeftLabel", _SelectedChartOverrideLeftLabel);
    
            _SelectedChartOverrideLeftLabel.addPropertyChangeListener(redispatcher);
        
    
            _SelectedChartOverrideLeftLabel.addPropertyEditorEventListener(redispatcher);
        
    _SelectedChartOverrideLeftLabel.addPropertyEditorEventListener(resizeListener);
    _SelectedChartOverrideLeftLabel.propertyEditorInitialized();
    
    _SelectedChartOverrideLeftLabel.setReadOnly(readOnly);
    
    
    // Set the data!
    
        if (this.report != null)
        {
            _SelectedChartOverrideLeftLabel.setEnabled(this._reportEnabled);
            _SelectedChartOverrideLeftLabel.setData(this.report);
        }
    
    return _SelectedChartOverrideLeftLabel.getControl();
    }
    
    
    protected Map getSelectedChartOverrideLeftLabelSettings()
    {
    
        HashMap settings = new HashMap();
    
    settings.put("name" , "SelectedChartOverrideLeftLabel");
    settings.put("propertyName" , "SelectedChartOverrideLeftLabel");
    settings.put("display" , getMessage("Override Y-Axis Label"));
    
    return settings;
    }
    public TWPropertyEditor getSelectedChartOverrideLeftLabel()
    {
        if (this._SelectedChartOverrideLeftLabel == null)
        {
            checkControlsCreatedLayoutSection(false);
        }
        
        return _SelectedChartOverrideLeftLabel;
    }
    
    /**
     * Free text on report for the Y-axis label.
     */
    protected Control initSelectedChartLeftLabel(Composite parent)
    {
    
    
    _SelectedChartLeftLabel = new FreeTextPropertyEditor();
    _SelectedChartLeftLabel.setAdapter(adapter);
    _SelectedChartLeftLabel.createControl(parent, this.twtoolkit, getSelectedChartLeftLabelSettings());
    _SelectedChartLeftLabel.setName(EDITOR_SELECTEDCHARTLEFTLABEL);
    _SelectedChartLeftLabel.setPropertyName("SelectedChartLeftLabel");
    propertyEditors.put("SelectedChartLeftLabel", _SelectedChartLeftLabel);
    
            _SelectedChartLeftLabel.addPropertyChangeListener(redispatcher);
        
    
            _SelectedChartLeftLabel.addPropertyEditorEventListener(redispatcher);
        
    _SelectedChartLeftLabel.addPropertyEditorEventListener(resizeListener);
    _SelectedChartLeftLabel.propertyEditorInitialized();
    
    _SelectedChartLeftLabel.setReadOnly(readOnly);
    
    
    // Set the data!
    
        if (this.report != null)
        {
            _SelectedChartLeftLabel.setEnabled(this._reportEnabled);
            _SelectedChartLeftLabel.setData(this.report);
        }
    
    return _SelectedChartLeftLabel.getControl();
    }
    
    
    protected Map getSelectedChartLeftLabelSettings()
    {
    
        HashMap settings = new HashMap();
    
    settings.put("name" , "SelectedChartLeftLabel");
    settings.put("propertyName" , "SelectedChartLeftLabel");
    settings.put("display" , getMessage("Y-Axis Label"));
    
    return settings;
    }
    public TWPropertyEditor getSelectedChartLeftLabel()
    {
        if (this._SelectedChartLeftLabel == null)
        {
            checkControlsCreatedLayoutSection(false);
        }
        
        return _SelectedChartLeftLabel;
    }
    
    /**
     * Check box on report for the X-axis label.
     */
    protected Control initSelectedChartOverrideBottomLabel(Composite parent)
    {
    
    
    _SelectedChartOverrideBottomLabel = new CheckBoxPropertyEditor();
    _SelectedChartOverrideBottomLabel.setAdapter(adapter);
    _SelectedChartOverrideBottomLabel.createControl(parent, this.twtoolkit, getSelectedChartOverrideBottomLabelSettings());
    _SelectedChartOverrideBottomLabel.setName(EDITOR_SELECTEDCHARTOVERRIDEBOTTOMLABEL);
    _SelectedChartOverrideBottomLabel.setPropertyName("SelectedChartOverrideBottomLabel");
    propertyEditors.put("SelectedChartOverrideBottomLabel", _SelectedChartOverrideBottomLabel);
    
            _SelectedChartOverrideBottomLabel.addPropertyChangeListener(redispatcher);
        
    
            _SelectedChartOverrideBottomLabel.addPropertyEditorEventListener(redispatcher);
        
    _SelectedChartOverrideBottomLabel.addPropertyEditorEventListener(resizeListener);
    _SelectedChartOverrideBottomLabel.propertyEditorInitialized();
    
    _SelectedChartOverrideBottomLabel.setReadOnly(readOnly);
    
    
    // Set the data!
    
        if (this.report != null)
        {
            _SelectedChartOverrideBottomLabel.setEnabled(this._reportEnabled);
            _SelectedChartOverrideBottomLabel.setData(this.report);
        }
    
    return _SelectedChartOverrideBottomLabel.getControl();
    }
    
    
    protected Map getSelectedChartOverrideBottomLabelSettings()
    {
    
        HashMap settings = new HashMap();
    
    settings.put("name" , "SelectedChartOverrideBottomLabel");
    settings.put("propertyName" , "SelectedChartOverrideBottomLabel");
    settings.put("display" , getMessage("Override X-Axis Label"));
    
    return settings;
    }
    public TWPropertyEditor getSelectedChartOverrideBottomLabel()
    {
        if (this._SelectedChartOverrideBottomLabel == null)
        {
            checkControlsCreatedLayoutSection(false);
        }
        
        return _SelectedChartOverrideBottomLabel;
    }
    
    /**
     * Last Chart section editor; free text on report for the X-axis label.
     */
    protected Control initSelectedChartBottomLabel(Composite parent)
    {
    
    
    _SelectedChartBottomLabel = new FreeTextPropertyEditor();
    _SelectedChartBottomLabel.setAdapter(adapter);
    _SelectedChartBottomLabel.createControl(parent, this.twtoolkit, getSelectedChartBottomLabelSettings());
    _SelectedChartBottomLabel.setName(EDITOR_SELECTEDCHARTBOTTOMLABEL);
    _SelectedChartBottomLabel.setPropertyName("SelectedChartBottomLabel");
    propertyEditors.put("SelectedChartBottomLabel", _SelectedChartBottomLabel);
    
            _SelectedChartBottomLabel.addPropertyChangeListener(redispatcher);
        
    
            _SelectedChartBottomLabel.addPropertyEditorEventListener(redispatcher);
        
    _SelectedChartBottomLabel.addPropertyEditorEventListener(resizeListener);
    _SelectedChartBottomLabel.propertyEditorInitialized();
    
    _SelectedChartBottomLabel.setReadOnly(readOnly);
    
    
    // Set the data!
    
        if (this.report != null)
        {
            _SelectedChartBottomLabel.setEnabled(this._reportEnabled);
            _SelectedChartBottomLabel.setData(this.report);
        }
    
    return _SelectedChartBottomLabel.getControl();
    }
    
    
    protected Map getSelectedChartBottomLabelSettings()
    {
    
        HashMap settings = new HashMap();
    
    settings.put("name" , "SelectedChartBottomLabel");
    settings.put("propertyName" , "SelectedChartBottomLabel");
    settings.put("display" , getMessage("X-Axis Label"));
    
    return settings;
    }
    public TWPropertyEditor getSelectedChartBottomLabel()
    {
        if (this._SelectedChartBottomLabel == null)
        {
            checkControlsCreatedLayoutSection(false);
        }
        
        return _SelectedChartBottomLabel;
    }
    
    
    public GridLayout createBindingsSectionClientGridLayout(Composite sectionClient)
    {
            int columns = 3;

            GridLayout gl = new GridLayout(columns, false);
            gl.marginHeight =  0;
            gl.marginWidth =  0;
            gl.horizontalSpacing =  3;
            gl.verticalSpacing =  3;

            return gl;
    }

    /**
     * Holds the add link in its header and the table of binding rows in its client.
     */
    protected Control initBindingsSection(Composite parent)
    {
        this._BindingsSection = this.twtoolkit.createTWSection(parent, 322);  // title bar, twistie, expanded
        
        
        this._BindingsSection.setText(getMessage("Data Binding"));
        
        GridData gd = new GridData(SWT.FILL, SWT.FILL, true, false, 1, 1);
        this._BindingsSection.setLayoutData(gd);

        this._BindingsSection.addExpansionListener(new ExpansionAdapter()
        {
           public void expansionStateChanged(ExpansionEvent e)
           {
               ReportChartDetailViewAG.this.updateChartUI();
           }
        });

        // Set up the client composite
        this._BindingsSectionClient = twtoolkit.createComposite(this._BindingsSection);
        this._BindingsSection.setClient(this._BindingsSectionClient);

        this._BindingsSectionClient.setLayout(createBindingsSectionClientGridLayout(this._BindingsSectionClient));
        
        return this._BindingsSection;
    }


          
/**
 * Creates the controls of this section unless already created.
 * Returns true if they were created by this call, false if not
 */
protected boolean checkControlsCreatedBindingsSection(boolean onlyIfVisible)
{
    // visible is fixed at true, so createNewBindingObjectsRow's check with true always builds an
    // unbuilt Data Binding section.
    if (!_controlsCreatedBindingsSection)
    {
        
        boolean visible = true;
    
        
        if (!onlyIfVisible || visible)
        {
            initSubsBindingsSection(this._BindingsSectionClient);
            _controlsCreatedBindingsSection = true;
            updateChartUI();
            return true;
        }
    }
    return false;
}
    
    /**
     * The link goes first because it lives in the header text client; the table and button
     * composite then fill the client.
     */
    protected final void initSubsBindingsSection(Composite parent)
    {
        
        initAddDataBinding(parent);
        initBindingObjects(parent);
    }
    
    
    public Composite getBindingsSectionTextClient()
    {
        if (this._BindingsSection.getTextClient() == null)
        {
            Composite  _BindingsSectionHeader = twtoolkit.createComposite(this._BindingsSection);
            FillLayout fl = new FillLayout();
            fl.marginHeight = 0;
            fl.marginWidth = 0;
            fl.spacing = 0;
            
            _BindingsSectionHeader.setLayout(fl);

            this._BindingsSection.setTextClient(_BindingsSectionHeader);
        }

        return (Composite)this._BindingsSection.getTextClient();
    }
    
    
    public TWSection getBindingsSection()
    {
        return this._BindingsSection;
    }
    
    public Composite getBindingsSectionClient()
    {
        return this._BindingsSectionClient;
    }
    
    /**
     * The header text client is created on first use, so the link sits on the section title bar.
     */
    protected Control initAddDataBinding(Composite parent)
    {
        Composite client = this.getBindingsSectionTextClient();

    _AddDataBinding = new ImageHyperlinkFacade(this.twtoolkit.createImageHyperlink(client, SWT.NONE));
    _AddDataBinding.setImage(AEPlugin.getAEPlugin().getImage(AEConstants.IMAGE_COMMON_ADD_16x16));
    _AddDataBinding.addHyperlinkListener(new HyperlinkAdapter()
    {
        public void linkActivated(HyperlinkEvent evt)
        {
            // The event names the list "BindingObjects" and no member. The link adds no row
            // itself; it only fires the request.
            PropertyListEvent evt2 = new PropertyListEvent(ReportChartDetailViewAG.this, "BindingObjects");
            
            firePropertyMemberAddRequested(evt2);
        }
    }
    );
    
    return _AddDataBinding.getControl();
    }
    
    public ImageHyperlinkFacade getAddDataBinding()
    {
        return _AddDataBinding;
    }
    
    
    /**
     * One two-editor list per binding row: filterParam name editor at index 0, value editor at
     * index 1. The toolbar, button and bean lists below are parallel and indexed by the same row.
     */
    private List<List<TWPropertyEditor>> _BindingObjectsRows = CollectionsFactory.newArrayList();
    /**
     * The DataBinding behind each row; button listeners read it by the index captured when their
     * row was built.
     */
    private ArrayList _BindingObjectsBeans = new ArrayList();
    private ArrayList _BindingObjectsRemoveButtons = new ArrayList();
    private ArrayList _BindingObjectsMoveUpButtons = new ArrayList();
    private ArrayList _BindingObjectsMoveDownButtons = new ArrayList();
     
    private List<ToolBar> _BindingObjectsToolbars = CollectionsFactory.newArrayList();
    
    /**
     * Builds the table and an empty button composite, then fills rows only when a chart is already
     * set; otherwise set_reportChart does it later.
     */
    protected Control initBindingObjects(Composite parent)
    {
    
        this._BindingObjectsTable = this.twtoolkit.createComposite(parent);
        // Spans all three columns of the section grid so the table takes the full width.
        this._BindingObjectsTable.setLayoutData(new GridData(SWT.FILL, GridData.CENTER, true, false, 3, 1));
        int numColumns = 2;
    
                    // Two editor columns plus one for each row's toolbar gives three.
                    numColumns ++;  //  buttons
    
        this._BindingObjectsTable.setLayout(new GridLayout(numColumns, false));
    
        this._BindingObjectsButtons = this.twtoolkit.createComposite(parent);
        this._BindingObjectsButtons.setLayoutData(new GridData(SWT.FILL, GridData.CENTER, true, false, 3, 1));
        
        
        // Rows are built only when a chart exists; otherwise set_reportChart fills them later.
        if (this.reportChart != null)
        {
            
            setDataBindingObjectsList();  // rebuild the list;
        }
        
    
    return _BindingObjectsTable;
    }
    
    protected void setDataBindingObjectsList()
    {
        // set_reportChart can run before the section exists, and then nothing is built yet.
        if (this._BindingObjectsTable == null) return;

        // Both paths refill the bean list: the rebuild path through createNewBindingObjectsRow,
        // the same-size path directly.
        _BindingObjectsBeans = new ArrayList();

        // With 3 rows and 3 bindings the rows are rebound in place; with 4 bindings, or no chart,
        // every row is removed and rebuilt from the chart.
        if (this.reportChart == null || this._BindingObjectsRows.size() != this.reportChart.getBindingObjects().size())
        {
            setDataBindingObjectsListRowsSizeChanged();
        }

        else
        {
            setDataBindingObjectsListRowsSizeSame();
        }
    }

    /**
     * Removes from the last row down so each index stays valid, then builds one row per binding in
     * chart order.
     */
    protected void setDataBindingObjectsListRowsSizeChanged()
    {
        // clean up the rows
        while (this._BindingObjectsRows.size() > 0)
        {
            this.removeBindingObjectsRow(this._BindingObjectsRows.size() - 1);
        }

        if (this.reportChart == null) return;

        // loop through the data
        List items = this.reportChart.getBindingObjects();
        for (int i = 0; i < items.size(); i++)
        {
             createNewBindingObjectsRow((ReportChart.DataBinding)items.get(i));
        }

    }

    /**
     * Keeps widgets and binds editors 0 and 1 of row i to binding i. The button listeners of row i
     * still use index i, which now maps to the new bean.
     */
    protected void setDataBindingObjectsListRowsSizeSame()
    {
        if (this.reportChart == null) return;

        // loop through the data
        List items = this.reportChart.getBindingObjects();

        for (int i = 0; i < items.size(); i++)
        {
            _BindingObjectsBeans.add(items.get(i));


            List editors = (List)_BindingObjectsRows.get(i);

            int j = 0;


            ((TWPropertyEditor)editors.get(j)).setData((ReportChart.DataBinding)items.get(i));
            j++;


            ((TWPropertyEditor)editors.get(j)).setData((ReportChart.DataBinding)items.get(i));
            j++;


        }

    }



    /**
     * A row editor bound to the bean's "type" property. It is not put in propertyEditors and gets
     * no resize listener, only the redispatcher.
     */
    protected TWPropertyEditor createBindingObjectsfilterParamNameEditor(Composite parent, Object bean)
    {
                TWPropertyEditor _filterParamNameEditor = new ComboStringPropertyEditor();
                _filterParamNameEditor.setAdapter(adapter);
                _filterParamNameEditor.createControl(parent, this.twtoolkit, getBindingObjectsfilterParamNameEditorSettings());
                _filterParamNameEditor.setName(EDITOR_FILTERPARAMNAMEEDITOR);
                _filterParamNameEditor.setPropertyName("type");
            
            
            
                _filterParamNameEditor.addPropertyChangeListener(redispatcher);
            
            
                _filterParamNameEditor.addPropertyEditorEventListener(redispatcher);
            
            
                
                // Accepts a TWModelObject, XmlObject or EObject; any other bean throws a
                // RuntimeException naming its class, and a null bean fails at getClass with a
                // NullPointerException.
                if (bean instanceof TWModelObject)
                {
                    _filterParamNameEditor.setData((TWModelObject)bean);
                }
                else
                if (bean instanceof XmlObject)
                {
                    _filterParamNameEditor.setData((XmlObject)bean);
                }
                else
                if (bean instanceof EObject)
                {
                    _filterParamNameEditor.setData((EObject)bean);
                }
                else
                {
                    throw new RuntimeException("Cannot pass instance of " + bean.getClass().getName() + " to " + "createBindingObjectsfilterParamNameEditor");
                }
            
            // Row editors pick up the current read-only flag when they are created.
            _filterParamNameEditor.setReadOnly(readOnly);
            
            return _filterParamNameEditor;
    }
    
    /**
     * inList is set because this editor sits in a table row instead of on its own grid line.
     */
    protected Map getBindingObjectsfilterParamNameEditorSettings()
    {
        HashMap settings = new HashMap();
        
        settings.put("inList" , "true");
        settings.put("name" , "filterParamNameEditor");
        settings.put("propertyName" , "type");
        
        settings.put("listFill" , getMessage("true"));
        settings.put("comboDisplayValues" , getMessage(""));
        
        return settings;
    }
    
    

    /**
     * Same construction as the name editor, bound to the bean's "datasourceName".
     */
    protected TWPropertyEditor createBindingObjectsfilterParamValueEditor(Composite parent, Object bean)
    {
                TWPropertyEditor _filterParamValueEditor = new ComboStringPropertyEditor();
                _filterParamValueEditor.setAdapter(adapter);
                _filterParamValueEditor.createControl(parent, this.twtoolkit, getBindingObjectsfilterParamValueEditorSettings());
                _filterParamValueEditor.setName(EDITOR_FILTERPARAMVALUEEDITOR);
                _filterParamValueEditor.setPropertyName("datasourceName");
            
            
            
                _filterParamValueEditor.addPropertyChangeListener(redispatcher);
            
            
                _filterParamValueEditor.addPropertyEditorEventListener(redispatcher);
            
            
                
                if (bean instanceof TWModelObject)
                {
                    _filterParamValueEditor.setData((TWModelObject)bean);
                }
                else
                if (bean instanceof XmlObject)
                {
                    _filterParamValueEditor.setData((XmlObject)bean);
                }
                else
                if (bean instanceof EObject)
                {
                    _filterParamValueEditor.setData((EObject)bean);
                }
                else
                {
                    throw new RuntimeException("Cannot pass instance of " + bean.getClass().getName() + " to " + "createBindingObjectsfilterParamValueEditor");
                }
            
            _filterParamValueEditor.setReadOnly(readOnly);
            
            return _filterParamValueEditor;
    }
    
    /**
     * Same settings as the name editor except the editor name and the "datasourceName" property.
     */
    protected Map getBindingObjectsfilterParamValueEditorSettings()
    {
        HashMap settings = new HashMap();
        
        settings.put("inList" , "true");
        settings.put("name" , "filterParamValueEditor");
        settings.put("propertyName" , "datasourceName");
        
        settings.put("listFill" , getMessage("true"));
        settings.put("comboDisplayValues" , getMessage(""));
        
        return settings;
    }
    
    


    /**
     * Lays out the table, then the section client two parents up (table, client, section), then
     * the scroll size. It does nothing once the table is disposed.
     */
    protected void updateBindingObjectsTableAfterRowChange()
    {
        if (this._BindingObjectsTable != null && !this._BindingObjectsTable.isDisposed())
        {
            this._BindingObjectsTable.layout();
        
            // support for adding/removing rows programatically to this table on the fly
            // make sure that this has access to the correct client composite
            ((Composite)((TWSection)this._BindingObjectsTable.getParent().getParent()).getClient()).layout();
            updateChartUI();
        
        }
    }
    
    /**
     * Adds one row at the end: the bean, two editors, then a toolbar with remove, up and down
     * buttons. It returns the new row index and does not lay the table out.
     */
    public int createNewBindingObjectsRow(final ReportChart.DataBinding bean)
    {
            // Builds the Data Binding section first when it is not built yet.
            if (this._BindingObjectsTable == null) checkControlsCreatedBindingsSection(true);

            _BindingObjectsBeans.add(bean);
            // The captured index ties this row's buttons to its bean; a rebuild resets the bean
            // list and the indexes together.
            final int beanIndex = _BindingObjectsBeans.size() - 1;

            List<TWPropertyEditor> editors = CollectionsFactory.newArrayList();

            // Order matters: getBindingObjectsEditor and the same-size rebind path expect the name
            // editor at 0 and the value editor at 1.
            editors.add(createBindingObjectsfilterParamNameEditor(this._BindingObjectsTable, bean));
            editors.add(createBindingObjectsfilterParamValueEditor(this._BindingObjectsTable, bean));

            this._BindingObjectsRows.add(editors);

            ToolBar buttonToolbar = this.twtoolkit.createToolBar(this._BindingObjectsTable, SWT.FLAT);
            // The toolbar starts disabled in read-only mode, like setReadOnly sets toolbars later.
            buttonToolbar.setEnabled(!readOnly);

            ToolItem removeButton = this.twtoolkit.createToolItem(buttonToolbar, SWT.PUSH);
            removeButton.setImage(AEPlugin.getAEPlugin().getImage(AEConstants.IMAGE_COMMON_REMOVE_16x16));
            removeButton.addSelectionListener(new SelectionListener()
            {
                public void widgetDefaultSelected(SelectionEvent event)
                {
                    return;
                }
                public void widgetSelected(SelectionEvent event)
                {
                    // The event carries this row's bean so the listener knows which binding to
                    // remove.
                    PropertyListEvent evt = new PropertyListEvent(ReportChartDetailViewAG.this, "BindingObjects", _BindingObjectsBeans.get(beanIndex));

                    firePropertyMemberRemoveRequested(evt);
                }
            }); 

            this._BindingObjectsRemoveButtons.add(removeButton);

            ToolItem upButton = this.twtoolkit.createToolItem(buttonToolbar, SWT.PUSH);
            upButton.setImage(AEPlugin.getAEPlugin().getImage(AEConstants.IMAGE_COMMON_UP_16x16));
            this._BindingObjectsMoveUpButtons.add(upButton);
            upButton.addSelectionListener(new SelectionListener()
            {
                public void widgetDefaultSelected(SelectionEvent event)
                {
                    return;
                }
                public void widgetSelected(SelectionEvent event)
                {
                    PropertyListEvent evt = new PropertyListEvent(ReportChartDetailViewAG.this, "BindingObjects", _BindingObjectsBeans.get(beanIndex));

                    firePropertyMemberMoveUpRequested(evt);
                }
            }); 

            // Only the first row ever built in the list has its up button disabled.
            if (this._BindingObjectsMoveUpButtons.size() == 1) upButton.setEnabled(false);

            ToolItem downButton = this.twtoolkit.createToolItem(buttonToolbar, SWT.PUSH);
            downButton.setImage(AEPlugin.getAEPlugin().getImage(AEConstants.IMAGE_COMMON_DOWN_16x16));
            downButton.addSelectionListener(new SelectionListener()
            {
                public void widgetDefaultSelected(SelectionEvent event)
                {
                    return;
                }
                public void widgetSelected(SelectionEvent event)
                {
                    PropertyListEvent evt = new PropertyListEvent(ReportChartDetailViewAG.this, "BindingObjects", _BindingObjectsBeans.get(beanIndex));

                    firePropertyMemberMoveDownRequested(evt);
                }
            });  

            // A new row is the last row, so its down button starts disabled.
            downButton.setEnabled(false);

            this._BindingObjectsMoveDownButtons.add(downButton);

            // Enables down on the row before it. Adding a third row turns down states [on, off]
            // into [on, on, off].
            if (this._BindingObjectsMoveDownButtons.size() > 1) ((ToolItem)this._BindingObjectsMoveDownButtons.get(this._BindingObjectsMoveDownButtons.size() - 2)).setEnabled(true);

            this._BindingObjectsToolbars.add(buttonToolbar);


            // The new row's index; it equals beanIndex only when the bean and row lists had the
            // same size before this call.
            return this._BindingObjectsRows.size() - 1;
    }
    
   
    /**
     * Index must be a valid row index, 0 to row count minus one, or the list get throws.
     */
    public ToolItem getBindingObjectsRemoveButton(int index)
    {
           return (ToolItem) this._BindingObjectsRemoveButtons.get(index);
    }

    public List getBindingObjectsRemoveButtons()
    {
           return this._BindingObjectsRemoveButtons;
    }
      
    public ToolItem getBindingObjectsMoveUpButton(int index)
    {
           return (ToolItem) this._BindingObjectsMoveUpButtons.get(index);
    }

    public List getBindingObjectsMoveUpButtons()
    {
           return this._BindingObjectsMoveUpButtons;
    }

    public ToolItem getBindingObjectsMoveDownButton(int index)
    {
           return (ToolItem) this._BindingObjectsMoveDownButtons.get(index);
    }

    public List getBindingObjectsMoveDownButtons()
    {
           return this._BindingObjectsMoveDownButtons;
    }


    /**
     * Works from the last row down so removing one row does not shift the ones still to be
     * removed.
     */
    public void removeAllBindingObjectsRows()
    {
        for (int i = this._BindingObjectsRows.size() - 1; i >= 0; i--)
        {
            removeBindingObjectsRow(i);
        }
    }

    /**
     * The object must be bound to some row; otherwise index stays -1 and the int overload fails on
     * get(-1).
     */
    public void removeBindingObjectsRow(TWModelObject object)
    {
        int index = -1;

        // compares only the first editor with data in each row; stops at the first match
        rows:
        for (int i = 0; i < this._BindingObjectsRows.size(); i++)
        {
            List editors = (ArrayList)this._BindingObjectsRows.get(i);
            for(int j = 0; j < editors.size(); j++)
            {
                TWPropertyEditor pe = (TWPropertyEditor) editors.get(j);
                Object data = pe.getData();
                // Editors with no data are skipped, so the first editor that has data is the one
                // compared.
                if (data == null) continue;
                if (object.equals(pe.getData()))
                {
                    index = i;
                    break rows;
                }
                // After comparing that first data-bearing editor, the row is left whether or not
                // it matched.
                break;
            }
        }
        removeBindingObjectsRow(index);
    }

    /**
     * Disposes the row's editors and its toolbar, then drops the same index from every parallel
     * list. Layout is left to updateBindingObjectsTableAfterRowChange.
     */
    protected void removeBindingObjectsRow(int index)
    {
        
        List editors = (ArrayList)this._BindingObjectsRows.get(index);
        for(int i = 0; i < editors.size(); i++)
        {
            TWPropertyEditor pe = (TWPropertyEditor) editors.get(i);
            this.disposeBindingObjectsRowEditor(pe);
        }

        this._BindingObjectsToolbars.get(index).dispose();
        
        this._BindingObjectsToolbars.remove(index);
        this._BindingObjectsRows.remove(index);
        this._BindingObjectsRemoveButtons.remove(index);
        this._BindingObjectsMoveUpButtons.remove(index);
        this._BindingObjectsMoveDownButtons.remove(index);
    }

    /**
     * Data is cleared before the control is disposed; protected so a subclass can change
     * per-editor teardown.
     */
    protected void disposeBindingObjectsRowEditor(TWPropertyEditor editor)
    {
        editor.clearData();
        editor.getControl().dispose();
    }

    /**
     * Matches on editor name: "filterParamValueEditor" returns the editor at index 1 of the row;
     * an unknown name gives null.
     */
    public TWPropertyEditor getBindingObjectsEditor(int index, String editorName)
    {
        List editors = (ArrayList)this._BindingObjectsRows.get(index);
        
        for(int i = 0; i < editors.size(); i++)
        {
            TWPropertyEditor pe = (TWPropertyEditor) editors.get(i);
            if (pe.getName().equals(editorName)) return pe;
        }
        return null;
    }
    
    
    
    public GridLayout createDrilldownsSectionClientGridLayout(Composite sectionClient)
    {
            int columns = 3;

            GridLayout gl = new GridLayout(columns, false);
            gl.marginHeight =  0;
            gl.marginWidth =  0;
            gl.horizontalSpacing =  3;
            gl.verticalSpacing =  3;

            return gl;
    }

    /**
     * Like the other sections, but it also has a visibility runnable so controls skipped while
     * hidden can be built later.
     */
    protected Control initDrilldownsSection(Composite parent)
    {
        this._DrilldownsSection = this.twtoolkit.createTWSection(parent, 322);  // title bar, twistie, expanded
        
        
        this._DrilldownsSection.setText(getMessage("Drilldowns"));
        
    // Passes false, so when the section runs this the controls are built whatever the activity
    // state.
    this._DrilldownsSection.setOnVisibilityRunnable(new Runnable() {
        public void run() {
            checkControlsCreatedDrilldownsSection(false);
          }
    });
    
        GridData gd = new GridData(SWT.FILL, SWT.FILL, true, false, 1, 1);
        this._DrilldownsSection.setLayoutData(gd);

        this._DrilldownsSection.addExpansionListener(new ExpansionAdapter()
        {
           public void expansionStateChanged(ExpansionEvent e)
           {
               ReportChartDetailViewAG.this.updateChartUI();
           }
        });

        // Set up the client composite
        this._DrilldownsSectionClient = twtoolkit.createComposite(this._DrilldownsSection);
        this._DrilldownsSection.setClient(this._DrilldownsSectionClient);

        this._DrilldownsSectionClient.setLayout(createDrilldownsSectionClientGridLayout(this._DrilldownsSectionClient));
        
        return this._DrilldownsSection;
    }


          
/**
 * Creates the controls of this section unless already created.
 * Returns true if they were created by this call, false if not
 */
protected boolean checkControlsCreatedDrilldownsSection(boolean onlyIfVisible)
{
    // With true and the activity off this returns false and leaves the flag clear, so a later call
    // can still build the section.
    if (!_controlsCreatedDrilldownsSection)
    {
        
        boolean visible = true;
    
        // The activity check ANDs into the fixed true, so only the activity decides visibility
        // here.
        visible &= ActivityUtils.isActivityEnabled("alrano.activity.reporting.adv");
        
        if (!onlyIfVisible || visible)
        {
            initSubsDrilldownsSection(this._DrilldownsSectionClient);
            _controlsCreatedDrilldownsSection = true;
            updateChartUI();
            return true;
        }
    }
    return false;
}
    
    protected final void initSubsDrilldownsSection(Composite parent)
    {
        
        initDrilldowns(parent);
    }
    
    
    public Composite getDrilldownsSectionTextClient()
    {
        if (this._DrilldownsSection.getTextClient() == null)
        {
            Composite  _DrilldownsSectionHeader = twtoolkit.createComposite(this._DrilldownsSection);
            FillLayout fl = new FillLayout();
            fl.marginHeight = 0;
            fl.marginWidth = 0;
            fl.spacing = 0;
            
            _DrilldownsSectionHeader.setLayout(fl);

            this._DrilldownsSection.setTextClient(_DrilldownsSectionHeader);
        }

        return (Composite)this._DrilldownsSection.getTextClient();
    }
    
    
    public TWSection getDrilldownsSection()
    {
        return this._DrilldownsSection;
    }
    
    public Composite getDrilldownsSectionClient()
    {
        return this._DrilldownsSectionClient;
    }
    
    /**
     * A table editor bound to report's "SelectedChartDrilldowns", using the table model from its
     * settings.
     */
    protected Control initDrilldowns(Composite parent)
    {
    
    
    _drilldowns = new ChartDrilldownsEditor();
    _drilldowns.setAdapter(adapter);
    _drilldowns.createControl(parent, this.twtoolkit, getDrilldownsSettings());
    _drilldowns.setName(EDITOR_DRILLDOWNS);
    _drilldowns.setPropertyName("SelectedChartDrilldowns");
    propertyEditors.put("drilldowns", _drilldowns);
    
            _drilldowns.addPropertyChangeListener(redispatcher);
        
    
            _drilldowns.addPropertyEditorEventListener(redispatcher);
        
    _drilldowns.addPropertyEditorEventListener(resizeListener);
    _drilldowns.propertyEditorInitialized();
    
    _drilldowns.setReadOnly(readOnly);
    
    
    // Set the data!
    
        if (this.report != null)
        {
            _drilldowns.setEnabled(this._reportEnabled);
            _drilldowns.setData(this.report);
        }
    
    return _drilldowns.getControl();
    }
    
    
    /**
     * Turns on add, remove, up and down buttons and passes a fresh ChartDrilldownsTableModel to
     * the editor.
     */
    protected Map getDrilldownsSettings()
    {
    
        HashMap settings = new HashMap();
    
    settings.put("name" , "drilldowns");
    settings.put("propertyName" , "SelectedChartDrilldowns");
    settings.put("display" , getMessage("Drilldowns"));
    
    settings.put("addButton" , getMessage("true"));
    
    settings.put("removeButton" , getMessage("true"));
    
    settings.put("upButton" , getMessage("true"));
    
    settings.put("downButton" , getMessage("true"));
    
    settings.put("tableModel" , new ChartDrilldownsTableModel());
    
    return settings;
    }
    /**
     * Builds the Drilldowns section with false, so it does not wait for the activity.
     */
    public TWPropertyEditor getDrilldowns()
    {
        if (this._drilldowns == null)
        {
            checkControlsCreatedDrilldownsSection(false);
        }
        
        return _drilldowns;
    }
    
    
    public GridLayout createDrilldownDetailSectionClientGridLayout(Composite sectionClient)
    {
            int columns = 3;

            GridLayout gl = new GridLayout(columns, false);
            gl.marginHeight =  0;
            gl.marginWidth =  0;
            gl.horizontalSpacing =  3;
            gl.verticalSpacing =  3;

            return gl;
    }

    /**
     * Set up like the Drilldowns section, with its own visibility runnable passing false.
     */
    protected Control initDrilldownDetailSection(Composite parent)
    {
        this._DrilldownDetailSection = this.twtoolkit.createTWSection(parent, 322);  // title bar, twistie, expanded
        
        
        this._DrilldownDetailSection.setText(getMessage("Drilldown Detail"));
        
    this._DrilldownDetailSection.setOnVisibilityRunnable(new Runnable() {
        public void run() {
            checkControlsCreatedDrilldownDetailSection(false);
          }
    });
    
        GridData gd = new GridData(SWT.FILL, SWT.FILL, true, false, 1, 1);
        this._DrilldownDetailSection.setLayoutData(gd);

        this._DrilldownDetailSection.addExpansionListener(new ExpansionAdapter()
        {
           public void expansionStateChanged(ExpansionEvent e)
           {
               ReportChartDetailViewAG.this.updateChartUI();
           }
        });

        // Set up the client composite
        this._DrilldownDetailSectionClient = twtoolkit.createComposite(this._DrilldownDetailSection);
        this._DrilldownDetailSection.setClient(this._DrilldownDetailSectionClient);

        this._DrilldownDetailSectionClient.setLayout(createDrilldownDetailSectionClientGridLayout(this._DrilldownDetailSectionClient));
        
        return this._DrilldownDetailSection;
    }


          
/**
 * Creates the controls of this section unless already created.
 * Returns true if they were created by this call, false if not
 */
protected boolean checkControlsCreatedDrilldownDetailSection(boolean onlyIfVisible)
{
    // Same activity rule as the Drilldowns section: with true and the activity off nothing is
    // built and the flag stays clear.
    if (!_controlsCreatedDrilldownDetailSection)
    {
        
        boolean visible = true;
    
        visible &= ActivityUtils.isActivityEnabled("alrano.activity.reporting.adv");
        
        if (!onlyIfVisible || visible)
        {
            initSubsDrilldownDetailSection(this._DrilldownDetailSectionClient);
            _controlsCreatedDrilldownDetailSection = true;
            updateChartUI();
            return true;
        }
    }
    return false;
}
    
    /**
     * Six editors in grid order, each bound to selectedDrilldown.
     */
    protected final void initSubsDrilldownDetailSection(Composite parent)
    {
        
        initFromCode(parent);
        initFromValue(parent);
        initToPageName(parent);
        initUseReportFilter(parent);
        initFilterName(parent);
        initFilterValue(parent);
    }
    
    
    public Composite getDrilldownDetailSectionTextClient()
    {
        if (this._DrilldownDetailSection.getTextClient() == null)
        {
            Composite  _DrilldownDetailSectionHeader = twtoolkit.createComposite(this._DrilldownDetailSection);
            FillLayout fl = new FillLayout();
            fl.marginHeight = 0;
            fl.marginWidth = 0;
            fl.spacing = 0;
            
            _DrilldownDetailSectionHeader.setLayout(fl);

            this._DrilldownDetailSection.setTextClient(_DrilldownDetailSectionHeader);
        }

        return (Composite)this._DrilldownDetailSection.getTextClient();
    }
    
    
    public TWSection getDrilldownDetailSection()
    {
        return this._DrilldownDetailSection;
    }
    
    public Composite getDrilldownDetailSectionClient()
    {
        return this._DrilldownDetailSectionClient;
    }
    
    /**
     * A non-editable combo whose keys and display values are listed in matching order: 1 with "Any
     * data", 2 with "Label", 3 with "Series".
     */
    protected Control initFromCode(Composite parent)
    {
    
    
    _fromCode = new ComboPropertyEditor();
    _fromCode.setAdapter(adapter);
    _fromCode.createControl(parent, this.twtoolkit, getFromCodeSettings());
    _fromCode.setName(EDITOR_FROMCODE);
    _fromCode.setPropertyName("fromCode");
    propertyEditors.put("fromCode", _fromCode);
    
            _fromCode.addPropertyChangeListener(redispatcher);
        
    
            _fromCode.addPropertyEditorEventListener(redispatcher);
        
    _fromCode.addPropertyEditorEventListener(resizeListener);
    _fromCode.propertyEditorInitialized();
    
    _fromCode.setReadOnly(readOnly);
    
    
    // Set the data!
    
        if (this.selectedDrilldown != null)
        {
            _fromCode.setEnabled(this._selectedDrilldownEnabled);
            _fromCode.setData(this.selectedDrilldown);
        }
    
    return _fromCode.getControl();
    }
    
    
    /**
     * Keys and values are comma-separated strings passed unchanged through getMessage.
     */
    protected Map getFromCodeSettings()
    {
    
        HashMap settings = new HashMap();
    
    settings.put("name" , "fromCode");
    settings.put("propertyName" , "fromCode");
    settings.put("display" , getMessage("Drilldown from"));
    
    
    settings.put("editable" , getMessage("false"));
    
    
    settings.put("comboDisplayKeys" , getMessage("1,2,3"));
    settings.put("comboDisplayValues" , getMessage("Any data,Label,Series"));
    
    return settings;
    }
    public TWPropertyEditor getFromCode()
    {
        if (this._fromCode == null)
        {
            checkControlsCreatedDrilldownDetailSection(false);
        }
        
        return _fromCode;
    }
    
    /**
     * Free text on selectedDrilldown's "fromValue".
     */
    protected Control initFromValue(Composite parent)
    {
    
    
    _fromValue = new FreeTextPropertyEditor();
    _fromValue.setAdapter(adapter);
    _fromValue.createControl(parent, this.twtoolkit, getFromValueSettings());
    _fromValue.setName(EDITOR_FROMVALUE);
    _fromValue.setPropertyName("fromValue");
    propertyEditors.put("fromValue", _fromValue);
    
            _fromValue.addPropertyChangeListener(redispatcher);
        
    
            _fromValue.addPropertyEditorEventListener(redispatcher);
        
    _fromValue.addPropertyEditorEventListener(resizeListener);
    _fromValue.propertyEditorInitialized();
    
    _fromValue.setReadOnly(readOnly);
    
    
    // Set the data!
    
        if (this.selectedDrilldown != null)
        {
            _fromValue.setEnabled(this._selectedDrilldownEnabled);
            _fromValue.setData(this.selectedDrilldown);
        }
    
    return _fromValue.getControl();
    }
    
    
    protected Map getFromValueSettings()
    {
    
        HashMap settings = new HashMap();
    
    settings.put("name" , "fromValue");
    settings.put("propertyName" , "fromValue");
    settings.put("display" , getMessage("Label/Series name"));
    
    return settings;
    }
    public TWPropertyEditor getFromValue()
    {
        if (this._fromValue == null)
        {
            checkControlsCreatedDrilldownDetailSection(false);
        }
        
        return _fromValue;
    }
    
    /**
     * A non-editable combo on "toPageName"; its display values are not set by these settings.
     */
    protected Control initToPageName(Composite parent)
    {
    
    
    _toPageName = new ComboStringPropertyEditor();
    _toPageName.setAdapter(adapter);
    _toPageName.createControl(parent, this.twtoolkit, getToPageNameSettings());
    _toPageName.setName(EDITOR_TOPAGENAME);
    _toPageName.setPropertyName("toPageName");
    propertyEditors.put("toPageName", _toPageName);
    
            _toPageName.addPropertyChangeListener(redispatcher);
        
    
            _toPageName.addPropertyEditorEventListener(redispatcher);
        
    _toPageName.addPropertyEditorEventListener(resizeListener);
    _toPageName.propertyEditorInitialized();
    
    _toPageName.setReadOnly(readOnly);
    
    
    // Set the data!
    
        if (this.selectedDrilldown != null)
        {
            _toPageName.setEnabled(this._selectedDrilldownEnabled);
            _toPageName.setData(this.selectedDrilldown);
        }
    
    return _toPageName.getControl();
    }
    
    
    protected Map getToPageNameSettings()
    {
    
        HashMap settings = new HashMap();
    
    settings.put("name" , "toPageName");
    settings.put("propertyName" , "toPageName");
    settings.put("display" , getMessage("Drilldown to page"));
    
    
    settings.put("editable" , getMessage("false"));
    
    
    settings.put("comboDisplayValues" , getMessage(""));
    
    return settings;
    }
    public TWPropertyEditor getToPageName()
    {
        if (this._toPageName == null)
        {
            checkControlsCreatedDrilldownDetailSection(false);
        }
        
        return _toPageName;
    }
    
    /**
     * Check box on selectedDrilldown's "useReportFilter".
     */
    protected Control initUseReportFilter(Composite parent)
    {
    
    
    _useReportFilter = new CheckBoxPropertyEditor();
    _useReportFilter.setAdapter(adapter);
    _useReportFilter.createControl(parent, this.twtoolkit, getUseReportFilterSettings());
    _useReportFilter.setName(EDITOR_USEREPORTFILTER);
    _useReportFilter.setPropertyName("useReportFilter");
    propertyEditors.put("useReportFilter", _useReportFilter);
    
            _useReportFilter.addPropertyChangeListener(redispatcher);
        
    
            _useReportFilter.addPropertyEditorEventListener(redispatcher);
        
    _useReportFilter.addPropertyEditorEventListener(resizeListener);
    _useReportFilter.propertyEditorInitialized();
    
    _useReportFilter.setReadOnly(readOnly);
    
    
    // Set the data!
    
        if (this.selectedDrilldown != null)
        {
            _useReportFilter.setEnabled(this._selectedDrilldownEnabled);
            _useReportFilter.setData(this.selectedDrilldown);
        }
    
    return _useReportFilter.getControl();
    }
    
    
    protected Map getUseReportFilterSettings()
    {
    
        HashMap settings = new HashMap();
    
    settings.put("name" , "useReportFilter");
    settings.put("propertyName" , "useReportFilter");
    settings.put("display" , getMessage("Use report filter?"));
    
    return settings;
    }
    public TWPropertyEditor getUseReportFilter()
    {
        if (this._useReportFilter == null)
        {
            checkControlsCreatedDrilldownDetailSection(false);
        }
        
        return _useReportFilter;
    }
    
    /**
     * Unlike fromCode and toPageName, this combo's editable setting is "true".
     */
    protected Control initFilterName(Composite parent)
    {
    
    
    _filterName = new ComboStringPropertyEditor();
    _filterName.setAdapter(adapter);
    _filterName.createControl(parent, this.twtoolkit, getFilterNameSettings());
    _filterName.setName(EDITOR_FILTERNAME);
    _filterName.setPropertyName("filterName");
    propertyEditors.put("filterName", _filterName);
    
            _filterName.addPropertyChangeListener(redispatcher);
        
    
            _filterName.addPropertyEditorEventListener(redispatcher);
        
    _filterName.addPropertyEditorEventListener(resizeListener);
    _filterName.propertyEditorInitialized();
    
    _filterName.setReadOnly(readOnly);
    
    
    // Set the data!
    
        if (this.selectedDrilldown != null)
        {
            _filterName.setEnabled(this._selectedDrilldownEnabled);
            _filterName.setData(this.selectedDrilldown);
        }
    
    return _filterName.getControl();
    }
    
    
    /**
     * Editable combo settings; no fixed value list is set here.
     */
    protected Map getFilterNameSettings()
    {
    
        HashMap settings = new HashMap();
    
    settings.put("name" , "filterName");
    settings.put("propertyName" , "filterName");
    settings.put("display" , getMessage("Filter Name"));
    
    
    settings.put("editable" , getMessage("true"));
    
    
    settings.put("comboDisplayValues" , getMessage(""));
    
    return settings;
    }
    public TWPropertyEditor getFilterName()
    {
        if (this._filterName == null)
        {
            checkControlsCreatedDrilldownDetailSection(false);
        }
        
        return _filterName;
    }
    
    protected Control initFilterValue(Composite parent)
    {
    
    
    _filterValue = new ComboStringPropertyEditor();
    _filterValue.setAdapter(adapter);
    _filterValue.createControl(parent, this.twtoolkit, getFilterValueSettings());
    _filterValue.setName(EDITOR_FILTERVALUE);
    _filterValue.setPropertyName("filterValue");
    propertyEditors.put("filterValue", _filterValue);
    
            _filterValue.addPropertyChangeListener(redispatcher);
        
    
            _filterValue.addPropertyEditorEventListener(redispatcher);
        
    _filterValue.addPropertyEditorEventListener(resizeListener);
    _filterValue.propertyEditorInitialized();
    
    _filterValue.setReadOnly(readOnly);
    
    
    // Set the data!
    
        if (this.selectedDrilldown != null)
        {
            _filterValue.setEnabled(this._selectedDrilldownEnabled);
            _filterValue.setData(this.selectedDrilldown);
        }
    
    return _filterValue.getControl();
    }
    
    
    protected Map getFilterValueSettings()
    {
    
        HashMap settings = new HashMap();
    
    settings.put("name" , "filterValue");
    settings.put("propertyName" , "filterValue");
    settings.put("display" , getMessage("Filter Value"));
    
    
    settings.put("editable" , getMessage("true"));
    
    
    settings.put("comboDisplayValues" , getMessage("@SERIES@,@LABEL@,@VALUE@"));
    
    return settings;
    }
    /**
     * Builds the Drilldown Detail section with false when needed, so the editor does not depend on
     * the activity.
     */
    public TWPropertyEditor getFilterValue()
    {
        if (this._filterValue == null)
        {
            checkControlsCreatedDrilldownDetailSection(false);
        }
        
        return _filterValue;
    }
    
}
