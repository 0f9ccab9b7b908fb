/*
 * Lays out the historical scenario editor and keeps it consistent with the model. Its title and
 * image are fixed. The absolute from and to editors are enabled only while the scenario's time
 * range is CUSTOM, and this check is re-run when a scenario is set and whenever the relative time
 * range combo is selected. It adds a time range combo provider and table models for the three
 * filter lists to the settings maps built by the superclass. When a filter object is added or
 * removed, it refreshes the table that matches the filter's type.
 */
package com.alvilin.client.ae.analyzer.scenario.historical;

import com.gartaro.annotation.UIThread;
import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.analyzer.PAConstants;
import com.alvilin.client.ae.analyzer.ProcessAnalyzerPlugin;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyView;
import com.alvilin.client.ae.widgets.propertyeditors.common.ComboStringPropertyEditor2;
import com.alvilin.client.ae.widgets.propertyeditors.common.TableEditor;
import com.alvilin.client.persistence.HistoricalScenario;
import com.alvilin.client.persistence.common.TWModelObjectStructureChangeEvent;
import com.alvilin.optimizer.scenario.HistoricalBusinessDataFilter;
import com.alvilin.optimizer.scenario.HistoricalProcessAppFilter;
import com.alvilin.optimizer.scenario.HistoricalProcessFilter;
import com.alvilin.optimizer.scenario.HistoricalTimeRange;

import java.util.Map;

import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;

/**
 * View that enables or disables the absolute start/end time editors depending on the selected time range.
 */
public class HistoricalScenarioEditorView 
	extends HistoricalScenarioEditorViewAG 
	implements PropertyView
{

	public HistoricalScenarioEditorView(TWToolkit twtoolkit)
    {
	    super(twtoolkit);
    }

	protected String getEditorName()
	{
	    return "Historical Analysis Scenario";
	}

    protected Image getEditorImage()
    {
    	return ProcessAnalyzerPlugin.getDefault().getImage(PAConstants.IMAGE_HISTORICAL_SCENARIO_32); 
    }	
    
    /**
     * The superclass call must come first, because the relative time range editor and its Combo
     * must already exist before a listener is attached.
     */
    @Override
    public void postInitGUI(Composite parent) {
    	super.postInitGUI(parent);
    	
    	// Assumes the relative time range editor is a ComboStringPropertyEditor2 whose control is
    	// an SWT Combo; otherwise the casts throw.
    	ComboStringPropertyEditor2 comboPropertyEditor = (ComboStringPropertyEditor2) getRelativeTimeRange();
    	
    	Combo combo = (Combo) comboPropertyEditor.getControl();
    	combo.addSelectionListener(new SelectionListener() {

			public void widgetDefaultSelected(SelectionEvent event) {}

			public void widgetSelected(SelectionEvent event) {
				// Re-runs the enablement check on every selection in the combo, with enabled set
				// to true.
				updateAll_scenario(true);
			}
    		
		});
    }
    

	@Override
    @UIThread
    protected void set_scenario(HistoricalScenario scenario)
    {
		super.set_scenario(scenario);
	    // Runs after the scenario is stored, so the absolute time editors match the newly loaded
	    // time range.
	    updateAll_scenario(true);
    }

	@Override
    public void updateAll_scenario(boolean enabled)
    {
		super.updateAll_scenario(enabled);
		
		// Needs a non-null scenario. Example: enabled true with time range CUSTOM enables both
		// absolute editors, while any other range, a null range or enabled false disables them.
		// The null test is implied by the == comparison, so it adds nothing.
		boolean customTimeRange = enabled && scenario.getTimeRange() != null && 
									(scenario.getTimeRange() == HistoricalTimeRange.CUSTOM);

		getAbsoluteTimeRangeFrom().setEnabled(customTimeRange);
		getAbsoluteTimeRangeTo().setEnabled(customTimeRange);
    }

	@Override
	protected Map getRelativeTimeRangeSettings()
	{
		Map settings = super.getRelativeTimeRangeSettings();
		// Modifies the map returned by the superclass in place, adding a new provider instance
		// under the key "comboContentProviderClass".
		settings.put("comboContentProviderClass", new HistoricalTimeRangeProvider());
		return settings;
	}

	@Override
	protected Map getProcessAppFiltersSettings()
	{
		Map settings = super.getProcessAppFiltersSettings();
		settings.put("tableModel", new HistoricalProcessAppFiltersModel());
		return settings;
	}

	@Override
	protected Map getProcessFiltersSettings()
	{
		Map settings = super.getProcessFiltersSettings();
		settings.put("tableModel", new HistoricalProcessFiltersModel());
		return settings;
	}

	@Override
	protected Map getBusinessDataFiltersSettings()
	{
		Map settings = super.getBusinessDataFiltersSettings();
		settings.put("tableModel", new HistoricalBusinessDataFiltersModel());
		return settings;
	}

	@Override
	public void objectAdded(TWModelObjectStructureChangeEvent evt)
	{
		super.objectAdded(evt);
		structureChange(evt);
	}

	/**
	 * The three instanceof checks are independent. A model object of any other type causes no
	 * refresh, and the casts assume each filter editor is a TableEditor.
	 */
	protected void structureChange(TWModelObjectStructureChangeEvent evt)
	{
		if (evt.getModelObject() instanceof HistoricalProcessAppFilter)
		{
			((TableEditor)getProcessAppFilters()).getTableViewer().refresh();
		}
		
		if (evt.getModelObject() instanceof HistoricalProcessFilter)
		{
			((TableEditor)getProcessFilters()).getTableViewer().refresh();
		}
		
		if (evt.getModelObject() instanceof HistoricalBusinessDataFilter)
		{
			((TableEditor)getBusinessDataFilters()).getTableViewer().refresh();
		}
	}

	@Override
	public void objectRemoved(TWModelObjectStructureChangeEvent evt)
	{
		super.objectAdded(evt);
		// Removal uses the same table refresh as addition.
		structureChange(evt);
	}
}
