/*
 * Extends the generated scenario view with behaviour tied to the simulation model. After the base
 * GUI is built, the two limit checkboxes each trigger a recomputation of which dependent editors
 * are enabled, using the current scenario flags. The settings for the three table editors get
 * simulation table models, and the limit-by-process combo gets a filters provider that stays
 * reachable through a getter. Structure change events refresh the table that shows the added or
 * removed object's type.
 */
package com.alvilin.client.ae.analyzer.scenario.simulation;

import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.analyzer.PAConstants;
import com.alvilin.client.ae.analyzer.ProcessAnalyzerPlugin;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyView;
import com.alvilin.client.ae.widgets.propertyeditors.common.TableEditor;
import com.alvilin.client.persistence.common.TWModelObjectStructureChangeEvent;
import com.alvilin.optimizer.scenario.SimulationParticipantOverride;
import com.alvilin.optimizer.scenario.SimulationProcessAppFilter;
import com.alvilin.optimizer.scenario.SimulationProcessFilter;

import java.util.Map;

import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;

/**
 * Customization of PropertyView class.
 */
public class SimulationScenarioEditorView extends SimulationScenarioEditorViewAG implements PropertyView
{
	/**
	 * Stays null until getLimitByProcessSettings runs, and is replaced by a new provider on each
	 * call.
	 */
	private SimulationProcessFiltersProvider simulationProcessFiltersProvider;

	public SimulationScenarioEditorView(TWToolkit toolkit)
	{
		super(toolkit);
	}

	protected String getEditorName() {
		return "Simulation Analysis Scenario";
	}

	protected Image getEditorImage() {
                return ProcessAnalyzerPlugin.getDefault().getImage(PAConstants.IMAGE_SIMULATION_SCENARIO_32);
	}

	@Override
	public void postInitGUI(Composite parent) {
		// The base class builds the controls first, so the casts to Button below assume both limit
		// editors are checkbox-style buttons by then.
		super.postInitGUI(parent);
		((Button)getLimitRunningTime().getControl()).addSelectionListener(new SelectionListener(){

			@Override
			public void widgetDefaultSelected(SelectionEvent e) {
			}

			@Override
			public void widgetSelected(SelectionEvent e) {
				// Re-enables from the scenario's current flags on every toggle.
				updateAll_scenario(true);
			}});
		((Button)getLimitProcessInstances().getControl()).addSelectionListener(new SelectionListener(){

			@Override
			public void widgetDefaultSelected(SelectionEvent e) {
			}

			@Override
			public void widgetSelected(SelectionEvent e) {
				updateAll_scenario(true);
			}});
	}

	@Override
	public void updateAll_scenario(boolean enabled) {
		super.updateAll_scenario(enabled);
		// The two limits exclude each other. With limitRunningTime true and limitProcessInstances
		// false, only runningTime is enabled. With both true, all three editors are disabled. The
		// scenario field must be non-null here.
		getRunningTime().setEnabled(enabled && !scenario.isLimitProcessInstances() && scenario.isLimitRunningTime());
		getMaxInstances().setEnabled(enabled && !scenario.isLimitRunningTime() && scenario.isLimitProcessInstances());
		getLimitByProcess().setEnabled(enabled && !scenario.isLimitRunningTime() && scenario.isLimitProcessInstances());
	}

	@Override
	protected Map getProcessAppFiltersSettings() {
		// The base settings map is changed in place and returned; its "tableModel" entry selects
		// the table model used by the editor.
		Map settings = super.getProcessAppFiltersSettings();
		settings.put("tableModel", new SimulationProcessAppFiltersModel());  //$NON-NLS-1$
		return settings;
	}

	@Override
	protected Map getProcessFiltersSettings() {
		Map settings = super.getProcessFiltersSettings();
		settings.put("tableModel", new SimulationProcessFiltersModel());  //$NON-NLS-1$
		return settings;
	}

	@Override
	protected Map getParticipantOverridesSettings() {
		Map settings = super.getParticipantOverridesSettings();
		settings.put("tableModel", new SimulationParticipantOverridesModel());  //$NON-NLS-1$
		return settings;
	}

	@Override
	protected Map getLimitByProcessSettings() {
		Map settings = super.getLimitByProcessSettings();
		simulationProcessFiltersProvider = new SimulationProcessFiltersProvider();
		settings.put("comboContentProviderClass", simulationProcessFiltersProvider); //$NON-NLS-1$
		return settings;
	}

	public SimulationProcessFiltersProvider getSimulationProcessFiltersProvider() {
		return simulationProcessFiltersProvider;
	}

	@Override
	public void objectAdded(TWModelObjectStructureChangeEvent evt) {
		super.objectAdded(evt);
		structureChange(evt);
	}

	/**
	 * Each refresh is chosen by the model object's type; objects of any other type refresh no
	 * table.
	 */
	protected void structureChange(TWModelObjectStructureChangeEvent evt) {
		if (evt.getModelObject() instanceof SimulationProcessAppFilter) {
			((TableEditor)getProcessAppFilters()).getTableViewer().refresh();
		}
		if (evt.getModelObject() instanceof SimulationProcessFilter) {
			((TableEditor)getProcessFilters()).getTableViewer().refresh();
		}
		if (evt.getModelObject() instanceof SimulationParticipantOverride) {
			((TableEditor)getParticipantOverrides()).getTableViewer().refresh();
		}
	}

	@Override
	public void objectRemoved(TWModelObjectStructureChangeEvent evt) {
		super.objectRemoved(evt);
		structureChange(evt);
	}
}
