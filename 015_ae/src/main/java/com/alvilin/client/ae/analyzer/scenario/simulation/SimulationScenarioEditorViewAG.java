/*
 * Builds and manages an SWT form for editing a SimulationScenario: a scrolled two-column grid
 * holding three collapsible sections (Common, Simulation Data Filters and Participant Group
 * Overrides), each filled with property editors bound to properties of the scenario. createControl
 * builds the scroll container and the empty sections through initTabFolder.
 * prepareForDisplayTabFolder then creates editors lazily: Common always, and the other two only
 * once a scenario is set or when a getter or a section's visibility runnable forces them.
 * set_scenario moves the model listeners to the new scenario, shows or hides the two scenario-only
 * sections and pushes the scenario into every editor already built. Editors built later read the
 * scenario, readOnly and _scenarioEnabled fields when they are created. Each built editor is kept
 * in propertyEditors, and disposing the root control runs cleanup, which detaches the editors, the
 * model listeners and the activity listener.
 */
package com.alvilin.client.ae.analyzer.scenario.simulation;

import com.gartaro.annotation.UIThread;
import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.ae.I18nMessages;
import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.util.ActivityUtils;
import com.alvilin.client.ae.widgets.TWAbstractEditorView;
import com.alvilin.client.ae.widgets.TWViewUtils;
import com.alvilin.client.ae.widgets.complex.ControlFacade;
import com.alvilin.client.ae.widgets.complex.TWSection;
import com.alvilin.client.ae.widgets.propertyeditors.PropertyEditorEvent;
import com.alvilin.client.ae.widgets.propertyeditors.PropertyEditorEventAdapter;
import com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.bpd.TimePeriodEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.ComboStringPropertyEditor2;
import com.alvilin.client.ae.widgets.propertyeditors.common.DatePropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.DocumentationPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.FormTextEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.ModificationInfoPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.RadioButtonPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.SelectableTextPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.SimpleIntegerPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.TableEditor;
import com.alvilin.client.persistence.SimulationScenario;
import com.alvilin.client.persistence.common.TWModelObjectStructureChangeEvent;
import com.alvilin.client.persistence.common.TWModelObjectStructureChangeListener;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.activities.ActivityEvent;
import org.eclipse.ui.activities.IActivityListener;
import org.eclipse.ui.forms.events.ExpansionAdapter;
import org.eclipse.ui.forms.events.ExpansionEvent;

/**
 * Receives structure changes from the current scenario and activity changes from the workbench.
 * The activity listener is registered in createControl and removed in cleanup, or by
 * activityChanged itself if an event arrives after the widgets are gone.
 */
public abstract class SimulationScenarioEditorViewAG extends TWAbstractEditorView
		implements TWModelObjectStructureChangeListener, IActivityListener {

	private final static Logger log = Logger.getLogger(SimulationScenarioEditorViewAG.class);

	/**
	 * Shared by every instance; getMessage and getI18nMessage read their localized strings from
	 * it.
	 */
	private final static I18nMessages bundle = I18nMessages.getI18nMessages(null);
	/**
	 * Keys under which each editor is stored in propertyEditors and passed to its setName, so
	 * getPropertyEditor(EDITOR_NAME) returns the same object as getName() once the Common section
	 * is built.
	 */
	protected static final String EDITOR_NAME = "name";
	protected static final String EDITOR_GUID = "guid";
	protected static final String EDITOR_LASTMODIFIED = "lastModified";
	protected static final String EDITOR_DESCRIPTION = "description";
	protected static final String EDITOR_STARTTIME = "startTime";
	protected static final String EDITOR_LIMITRUNNINGTIME = "limitRunningTime";
	protected static final String EDITOR_RUNNINGTIME = "runningTime";
	protected static final String EDITOR_LIMITPROCESSINSTANCES = "limitProcessInstances";
	protected static final String EDITOR_LIMITBYPROCESS = "limitByProcess";
	protected static final String EDITOR_MAXINSTANCES = "maxInstances";
	protected static final String EDITOR_PROCESSAPPFILTERSLABEL = "processAppFiltersLabel";
	protected static final String EDITOR_PROCESSAPPFILTERSDESCRIPTION = "processAppFiltersDescription";
	protected static final String EDITOR_PROCESSAPPFILTERS = "processAppFilters";
	protected static final String EDITOR_PROCESSFILTERSLABEL = "processFiltersLabel";
	protected static final String EDITOR_PROCESSFILTERSDESCRIPTION = "processFiltersDescription";
	protected static final String EDITOR_PROCESSFILTERS = "processFilters";
	protected static final String EDITOR_PARTICIPANTOVERRIDES = "participantOverrides";
	/**
	 * Creates every section, composite and editor control in this view, so it must be non-null
	 * before createControl runs.
	 */
	private TWToolkit twtoolkit = null;
	/**
	 * The scrolled composite returned by initTabFolder. It is null before createControl and again
	 * after cleanup, and activityChanged and resizeListener check for null so that they do nothing
	 * in those periods.
	 */
	private Control rootControl;
	/**
	 * Holds only the editors built so far, because sections are filled lazily;
	 * isPropertyEditorCreated and setReadOnly see nothing of a section that has not been built
	 * yet.
	 */
	private Map<String, TWPropertyEditor> propertyEditors = CollectionsFactory.newHashMap();
	/**
	 * Handed to each editor when it is created. setAdapter only replaces this field, so editors
	 * that already exist keep the adapter they were given.
	 */
	private IAdaptable adapter;
	/**
	 * The model object bound to every data editor; its null or non-null state also decides whether
	 * the Simulation and Participant sections are built and visible.
	 */
	protected SimulationScenario scenario;

	/**
	 * Remembered so that editors built after updateAll_scenario start with the same enabled state
	 * as the ones that already existed when it ran.
	 */
	protected boolean _scenarioEnabled = true;

	/**
	 * With this constructor the adapter stays null until setAdapter is called, and editors built
	 * before then receive null.
	 */
	public SimulationScenarioEditorViewAG(TWToolkit twtoolkit) {
		this.twtoolkit = twtoolkit;
	}

	public SimulationScenarioEditorViewAG(TWToolkit twtoolkit, IAdaptable adapter) {
		this.twtoolkit = twtoolkit;
		this.adapter = adapter;
	}

	public void setAdapter(IAdaptable adapter) {
		this.adapter = adapter;
	}

	/**
	 * Runs when the watched activity is enabled or disabled; it re-applies the System ID
	 * visibility and then re-lays out the form, because a hidden editor changes the size of the
	 * content.
	 */
	public void activityChanged(ActivityEvent activityEvent) {
		// Before createControl there is no widget tree, and updateTabFolderUI would fail on the
		// null scroll container.
		if (rootControl == null) {
			return;
		}
		// A disposed root means cleanup ran without this listener being removed, so it removes
		// itself here instead of touching disposed widgets.
		if (rootControl.isDisposed()) {
			log.warn("Still listening for activities but the view is disposed! Deactivating now..");
			deactivateActivityListeners();
			return;
		}

		boolean change = false;

		updateActivity();
		updateTabFolderUI();
	}

	/**
	 * Registers with the same activity that updateActivity checks, so that toggling it calls
	 * activityChanged; createControl calls this before its first updateActivity.
	 */
	protected void activateActivityListeners() {
		ActivityUtils.getActivity("alrano.activity.publicapis").addActivityListener(this);
	}

	protected void deactivateActivityListeners() {
		ActivityUtils.getActivity("alrano.activity.publicapis").removeActivityListener(this);
	}

	/**
	 * The System ID editor is shown only while the "alrano.activity.publicapis" activity is
	 * enabled. Before the Common section is built there is nothing to update.
	 */
	protected void updateActivity() {
		if (_guid != null) {
			_guid.setVisible(ActivityUtils.isActivityEnabled("alrano.activity.publicapis"));
		}
	}

	/**
	 * Shared by every editor: when one reports a size change, only that editor's control is
	 * re-laid out within the root's parent. The null check keeps events that arrive after cleanup
	 * from reaching a widget tree that is gone; cleanup also removes this listener from every
	 * registered editor.
	 */
	public PropertyEditorEventAdapter resizeListener = new PropertyEditorEventAdapter() {
		public void propertyEditorResized(PropertyEditorEvent event) {
			if (rootControl != null) {
				rootControl.getParent().layout(new Control[] { event.getEditor().getControl() });
			}
		}
	};
	/**
	 * Copied into each editor at creation and pushed to existing editors and custom facades by
	 * setReadOnly.
	 */
	private boolean readOnly;

	/**
	 * Only recomputes the scroll area's minimum size and re-lays out the content; it does not
	 * reload editor data.
	 */
	public void updateUI() {
		updateTabFolderUI();
	}

	/**
	 * Hook that createControl calls after createControlBody and before any section is built; it is
	 * empty here.
	 */
	public void preInitGUI(Composite parent) {
	}

	/**
	 * Hook that createControl calls after the sections and any eager editors are built, but before
	 * the activity listener is registered.
	 */
	public void postInitGUI(Composite parent) {
	}

	public Control getControl() {
		return rootControl;
	}

	/**
	 * Disposing the root fires the dispose listener added in createControl, which runs cleanup;
	 * before createControl there is nothing to dispose.
	 */
	public void dispose() {
		if (rootControl != null) {
			rootControl.dispose();
		}
	}

	/**
	 * Extra controls that follow the view's read-only state. The list is created on the first
	 * addCustomFacade; a facade added after setReadOnly keeps its own state until the next
	 * setReadOnly call.
	 */
	private List<ControlFacade> customFacades = null;

	/**
	 * Root scroll container; _TabFolderContent is its only content and holds the three sections in
	 * a two-column grid of equal-width columns.
	 */
	private ScrolledComposite _TabFolder;
	private Composite _TabFolderContent;

	/**
	 * Each section keeps its TWSection, the client composite its editors are placed in, and a flag
	 * set once those editors are built, so that they are built at most once.
	 */
	private TWSection _CommonSection;
	private Composite _CommonSectionClient;
	private Composite _CommonSectionHeader;
	private boolean _controlsCreatedCommonSection;

	/**
	 * Editor fields stay null until their section is built; the public getters force that build,
	 * while set_scenario and updateAll_scenario skip null fields.
	 */
	private TWPropertyEditor _name;
	private TWPropertyEditor _guid;
	private TWPropertyEditor _lastModified;
	private TWPropertyEditor _description;

	private TWSection _simulation;
	private Composite _simulationClient;
	private Composite _simulationHeader;
	private boolean _controlsCreatedsimulation;

	private TWPropertyEditor _startTime;
	private TWPropertyEditor _limitRunningTime;
	private TWPropertyEditor _runningTime;
	private TWPropertyEditor _limitProcessInstances;
	private TWPropertyEditor _limitByProcess;
	private TWPropertyEditor _maxInstances;
	private TWPropertyEditor _processAppFiltersLabel;
	private TWPropertyEditor _processAppFiltersDescription;
	private TWPropertyEditor _processAppFilters;
	private TWPropertyEditor _processFiltersLabel;
	private TWPropertyEditor _processFiltersDescription;
	private TWPropertyEditor _processFilters;

	private TWSection _participantOverridesSection;
	private Composite _participantOverridesSectionClient;
	private Composite _participantOverridesSectionHeader;
	private boolean _controlsCreatedparticipantOverridesSection;

	private TWPropertyEditor _participantOverrides;

	/**
	 * Reaches only editors already in propertyEditors; editors built later read the stored field
	 * in their init method, so the state still applies to them.
	 */
	public void setReadOnly(boolean readOnly) {
		this.readOnly = readOnly;
		for (TWPropertyEditor e : propertyEditors.values())
			e.setReadOnly(readOnly);
		if (customFacades != null)
			for (ControlFacade facade : customFacades)
				facade.setReadOnly(readOnly);
	}

	public void addCustomFacade(ControlFacade facade) {
		if (customFacades == null) {
			customFacades = CollectionsFactory.newArrayList();
		}
		customFacades.add(facade);
	}

	/**
	 * Runs from the dispose listener. The activity listener is removed first, then rootControl is
	 * set to null so that late activity or resize events return early; each editor is detached and
	 * cleared, and finally the scenario stops notifying this view.
	 */
	public void cleanup() {
		deactivateActivityListeners();
		rootControl = null;
		// Removing resizeListener and clearing each editor's data leaves no editor holding the
		// scenario or calling back into this view after disposal.
		for (Iterator it = propertyEditors.values().iterator(); it.hasNext();) {
			TWPropertyEditor e = (TWPropertyEditor) it.next();
			e.removePropertyEditorEventListener(resizeListener);
			e.clearData();
		}
		// Mirrors the registration in set_scenario; after this the view holds no scenario, so a
		// later lazy build would create editors without data.
		if (scenario != null) {
			scenario.removeStructureChangeListener(this);
			scenario.removePropertyChangeListener(this);
		}
		scenario = null;
	}

	/**
	 * Checks editors built by this class first; any other name, or a name whose section has not
	 * been built yet, is passed to TWViewUtils.getPropertyEditor.
	 */
	public TWPropertyEditor getPropertyEditor(String name) {
		TWPropertyEditor editor = propertyEditors.get(name);
		if (editor == null) {
			editor = TWViewUtils.getPropertyEditor(this, name);
		}
		return editor;
	}

	/**
	 * True only after the editor's section has been built, because entries are added solely by the
	 * init methods.
	 */
	protected boolean isPropertyEditorCreated(String name) {
		return propertyEditors.containsKey(name);
	}

	/**
	 * The order matters: createControlBody may return a different composite to build into, and
	 * initTabFolder must run before updateActivity and updateUI, which use _guid and the scroll
	 * container. The dispose listener ties cleanup to the widget's lifetime, so callers need not
	 * call it themselves.
	 */
	public void createControl(Composite parent) {
		parent = createControlBody(parent, twtoolkit);
		preInitGUI(parent);
		rootControl = initTabFolder(parent);
		postInitGUI(parent);
		activateActivityListeners();
		updateActivity();
		updateUI();
		rootControl.addDisposeListener(new DisposeListener() {
			public void widgetDisposed(DisposeEvent e) {
				cleanup();
			}
		});
	}

	/**
	 * Only logs; adding an object to the scenario does not rebuild or refresh any editor here.
	 */
	public void objectAdded(TWModelObjectStructureChangeEvent evt) {
		if (log.isDebugEnabled())
			log.debug("objectAdded(" + evt + ")");
	}

	/**
	 * Only logs, like objectAdded.
	 */
	public void objectRemoved(TWModelObjectStructureChangeEvent evt) {
		if (log.isDebugEnabled())
			log.debug("objectRemoved(" + evt + ")");
	}

	/**
	 * Keys starting with "%" are looked up in the bundle; any other key is
	 * used as the text itself.
	 */
	private String getMessage(String key) {
		// Every call in this class passes plain text, so each call returns its argument unchanged;
		// for example getMessage("Name") returns "Name". A null key would throw at startsWith.
		if (key.startsWith("%"))
			return bundle.getString(key.substring(1));
		return key;
	}

	/**
	 * Looks the key up in the bundle, with or without a leading "%".
	 */
	protected String getI18nMessage(String key) {
		// Unlike getMessage, this always reads the bundle, so "%Name" and "Name" both look up the
		// key "Name".
		return key.startsWith("%") ? bundle.getString(key.substring(1)) : bundle.getString(key);
	}

	/**
	 * Must run after createControl: before it, getsimulation() and
	 * getparticipantOverridesSection() return null and the setVisible calls would throw.
	 */
	@UIThread
	protected void set_scenario(SimulationScenario scenario) {
		if (log.isDebugEnabled())
			log.debug("set_scenario(" + scenario + ")");

		// Listeners move from the old scenario to the new one, so only the current scenario
		// notifies this view.
		if (this.scenario != null) {
			this.scenario.removeStructureChangeListener(this);
			this.scenario.removePropertyChangeListener(this);
		}
		this.scenario = scenario;
		if (this.scenario != null) {
			this.scenario.addStructureChangeListener(this);
			this.scenario.addPropertyChangeListener(this);
		}

		// With no scenario, the two scenario-only sections are hidden and the Common section stays
		// visible. Their visibility runnables, set in their init methods, call the build check
		// with onlyIfVisible false.
		if (this.scenario == null) {
			getsimulation().setVisible(false);
			getparticipantOverridesSection().setVisible(false);
		} else {
			getsimulation().setVisible(true);
			getparticipantOverridesSection().setVisible(true);
		}

		// Only editors that have been built receive the scenario here; the label and description
		// editors are never given data, because they show fixed text from their settings.
		if (_name != null)
			_name.setData(scenario);
		if (_guid != null)
			_guid.setData(scenario);
		if (_lastModified != null)
			_lastModified.setData(scenario);
		if (_description != null)
			_description.setData(scenario);

		if (_startTime != null)
			_startTime.setData(scenario);
		if (_limitRunningTime != null)
			_limitRunningTime.setData(scenario);
		if (_runningTime != null)
			_runningTime.setData(scenario);
		if (_limitProcessInstances != null)
			_limitProcessInstances.setData(scenario);
		if (_limitByProcess != null)
			_limitByProcess.setData(scenario);
		if (_maxInstances != null)
			_maxInstances.setData(scenario);
		if (_processAppFilters != null)
			_processAppFilters.setData(scenario);
		if (_processFilters != null)
			_processFilters.setData(scenario);

		if (_participantOverrides != null)
			_participantOverrides.setData(scenario);
	}

	/**
	 * Stores the flag first so that editors built later by a lazy section build copy it; the same
	 * label and description editors skipped by set_scenario are skipped here.
	 */
	public void updateAll_scenario(boolean enabled) {
		this._scenarioEnabled = enabled;
		if (_name != null)
			_name.setEnabled(enabled);
		if (_guid != null)
			_guid.setEnabled(enabled);
		if (_lastModified != null)
			_lastModified.setEnabled(enabled);
		if (_description != null)
			_description.setEnabled(enabled);

		if (_startTime != null)
			_startTime.setEnabled(enabled);
		if (_limitRunningTime != null)
			_limitRunningTime.setEnabled(enabled);
		if (_runningTime != null)
			_runningTime.setEnabled(enabled);
		if (_limitProcessInstances != null)
			_limitProcessInstances.setEnabled(enabled);
		if (_limitByProcess != null)
			_limitByProcess.setEnabled(enabled);
		if (_maxInstances != null)
			_maxInstances.setEnabled(enabled);
		if (_processAppFilters != null)
			_processAppFilters.setEnabled(enabled);
		if (_processFilters != null)
			_processFilters.setEnabled(enabled);

		if (_participantOverrides != null)
			_participantOverrides.setEnabled(enabled);
	}

	/**
	 * The content composite is set as the scrolled composite's content, and the sections are added
	 * to it as children. In the two-column grid, Common spans one column and three rows, so it
	 * fills the left side while Simulation and Participant stack in the right column.
	 */
	protected ScrolledComposite initTabFolder(Composite parent) {
		_TabFolder = twtoolkit.createScrolledComposite(parent);
		_TabFolderContent = twtoolkit.createComposite(_TabFolder);
		GridLayout gridLayout = new GridLayout(2, true);
		gridLayout.marginHeight = 5;
		gridLayout.marginWidth = 5;
		_TabFolderContent.setLayout(gridLayout);
		_TabFolder.setContent(_TabFolderContent);
		initSubsTabFolder(_TabFolderContent);
		// Fills the sections that may be built now; the scroll size is updated after each section
		// is built.
		prepareForDisplayTabFolder();
		return _TabFolder;
	}

	/**
	 * Common is always built here. Simulation and Participant are built only if a scenario is
	 * already set; otherwise they stay empty until a getter or their visibility runnable builds
	 * them.
	 */
	protected void prepareForDisplayTabFolder() {
		checkControlsCreatedCommonSection(true);

		checkControlsCreatedSimulation(true);

		checkControlsCreatedParticipantOverridesSection(true);
	}

	/**
	 * Setting the minimum size to the content's preferred size makes the scrolled composite show
	 * scrollbars when the viewport is smaller than the content. It needs initTabFolder to have
	 * run, because _TabFolder is null before that.
	 */
	public void updateTabFolderUI() {
		_TabFolder.setMinSize(_TabFolderContent.computeSize(SWT.DEFAULT, SWT.DEFAULT));
		_TabFolderContent.layout();
	}

	/**
	 * The call order decides the grid order: Common is laid out first, so its three-row span
	 * occupies the left column.
	 */
	protected final void initSubsTabFolder(Composite parent) {
		initCommonSection(parent);
		initSimulation(parent);
		initParticipantOverridesSection(parent);
	}

	public ScrolledComposite getTabFolder() {
		return _TabFolder;
	}

	/**
	 * Three columns of natural width with no margins and 3-pixel gaps; each editor's createControl
	 * places its own controls into this grid.
	 */
	public GridLayout createCommonSectionClientGridLayout(Composite sectionClient) {
		int columns = 3;
		GridLayout gl = new GridLayout(columns, false);
		gl.marginHeight = 0;
		gl.marginWidth = 0;
		gl.horizontalSpacing = 3;
		gl.verticalSpacing = 3;
		return gl;
	}

	/**
	 * The same GridData object is changed and set again on expansion, so a collapsed Common
	 * section stops claiming extra height and the scroll size is recomputed. This section needs no
	 * visibility runnable, because prepareForDisplayTabFolder always builds its editors.
	 */
	protected Control initCommonSection(Composite parent) {
		_CommonSection = twtoolkit.createTWSection(parent, 322);
		_CommonSection.setText(getMessage("Common"));
		final GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true, 1, 3);
		_CommonSection.setLayoutData(gd);
		_CommonSection.addExpansionListener(new ExpansionAdapter() {
			public void expansionStateChanged(ExpansionEvent e) {
				gd.grabExcessVerticalSpace = e.getState();
				_CommonSection.setLayoutData(gd);
				updateTabFolderUI();
			}
		});
		_CommonSectionClient = twtoolkit.createComposite(_CommonSection);
		_CommonSection.setClient(_CommonSectionClient);
		_CommonSectionClient.setLayout(createCommonSectionClientGridLayout(_CommonSectionClient));
		return _CommonSection;
	}

	/**
	 * visible is always true here, so the first call builds the editors whatever onlyIfVisible is;
	 * it returns true only on that call and false on every later one.
	 */
	protected boolean checkControlsCreatedCommonSection(boolean onlyIfVisible) {
		if (!_controlsCreatedCommonSection) {
			boolean visible = true;
			if (!onlyIfVisible || visible) {
				initSubsCommonSection(_CommonSectionClient);
				_controlsCreatedCommonSection = true;
				updateTabFolderUI();
				return true;
			}
		}
		return false;
	}

	/**
	 * Editors are created in this order, which is also their row order in the section's grid.
	 */
	protected final void initSubsCommonSection(Composite parent) {
		initName(parent);
		initGuid(parent);
		initLastModified(parent);
		initDescription(parent);
	}

	/**
	 * Creates the header composite on first use and returns the same one on later calls; its
	 * FillLayout without margins lets a single child fill the header area.
	 */
	public Composite getCommonSectionTextClient() {
		if (_CommonSection.getTextClient() == null) {
			Composite client = twtoolkit.createComposite(_CommonSection);
			FillLayout fl = new FillLayout();
			fl.marginHeight = 0;
			fl.marginWidth = 0;
			fl.spacing = 0;
			client.setLayout(fl);
			_CommonSection.setTextClient(client);
		}
		return (Composite) _CommonSection.getTextClient();
	}

	public TWSection getCommonSection() {
		return _CommonSection;
	}

	public Composite getCommonSectionClient() {
		return _CommonSectionClient;
	}

	/**
	 * Every data editor follows this sequence: create it, give it the adapter, build its control
	 * from the settings map, name it and bind its property, register it in propertyEditors, hook
	 * redispatcher and resizeListener, mark it initialized and apply read-only. If a scenario
	 * already exists, it copies the enabled flag and binds the data, since set_scenario ran before
	 * this editor existed.
	 */
	protected Control initName(Composite parent) {
		this._name = new SelectableTextPropertyEditor();
		this._name.setAdapter(adapter);
		this._name.createControl(parent, twtoolkit, getNameSettings());
		this._name.setName(EDITOR_NAME);
		this._name.setPropertyName("displayName");
		propertyEditors.put(EDITOR_NAME, this._name);
		this._name.addPropertyChangeListener(redispatcher);
		this._name.addPropertyEditorEventListener(redispatcher);
		this._name.addPropertyEditorEventListener(resizeListener);
		this._name.propertyEditorInitialized();
		this._name.setReadOnly(readOnly);
		if (scenario != null) {
			this._name.setEnabled(this._scenarioEnabled);
			this._name.setData(scenario);
		}

		return this._name.getControl();
	}

	/**
	 * Raw map read by the editor's createControl: "name" and "propertyName" repeat what initName
	 * sets later, and "display" is the label text.
	 */
	protected Map getNameSettings() {
		HashMap settings = new HashMap();
		settings.put("name", "name");
		settings.put("propertyName", "displayName");
		settings.put("display", getMessage("Name"));
		return settings;
	}

	/**
	 * Builds the whole Common section if needed, ignoring visibility, so callers can reach the
	 * editor before the section has been filled.
	 */
	public TWPropertyEditor getName() {
		if (this._name == null) {
			checkControlsCreatedCommonSection(false);
		}
		return this._name;
	}

	/**
	 * Built like the name editor, but updateActivity shows or hides it as the watched activity
	 * changes.
	 */
	protected Control initGuid(Composite parent) {
		this._guid = new SelectableTextPropertyEditor();
		this._guid.setAdapter(adapter);
		this._guid.createControl(parent, twtoolkit, getGuidSettings());
		this._guid.setName(EDITOR_GUID);
		this._guid.setPropertyName("guid");
		propertyEditors.put(EDITOR_GUID, this._guid);
		this._guid.addPropertyChangeListener(redispatcher);
		this._guid.addPropertyEditorEventListener(redispatcher);
		this._guid.addPropertyEditorEventListener(resizeListener);
		this._guid.propertyEditorInitialized();
		this._guid.setReadOnly(readOnly);
		if (scenario != null) {
			this._guid.setEnabled(this._scenarioEnabled);
			this._guid.setData(scenario);
		}

		return this._guid.getControl();
	}

	/**
	 * Displays the "guid" property under the label "System ID".
	 */
	protected Map getGuidSettings() {
		HashMap settings = new HashMap();
		settings.put("name", "guid");
		settings.put("propertyName", "guid");
		settings.put("display", getMessage("System ID"));
		return settings;
	}

	/**
	 * Builds the Common section on demand, like getName.
	 */
	public TWPropertyEditor getGuid() {
		if (this._guid == null) {
			checkControlsCreatedCommonSection(false);
		}
		return this._guid;
	}

	/**
	 * No property name is set for this editor, either here or in its settings, so it is bound only
	 * through setData(scenario).
	 */
	protected Control initLastModified(Composite parent) {
		this._lastModified = new ModificationInfoPropertyEditor();
		this._lastModified.setAdapter(adapter);
		this._lastModified.createControl(parent, twtoolkit, getLastModifiedSettings());
		this._lastModified.setName(EDITOR_LASTMODIFIED);
		propertyEditors.put(EDITOR_LASTMODIFIED, this._lastModified);
		this._lastModified.addPropertyChangeListener(redispatcher);
		this._lastModified.addPropertyEditorEventListener(redispatcher);
		this._lastModified.addPropertyEditorEventListener(resizeListener);
		this._lastModified.propertyEditorInitialized();
		this._lastModified.setReadOnly(readOnly);
		if (scenario != null) {
			this._lastModified.setEnabled(this._scenarioEnabled);
			this._lastModified.setData(scenario);
		}

		return this._lastModified.getControl();
	}

	/**
	 * Unlike the other editors, this one has no "propertyName" entry; it also has a "default"
	 * entry, read by the editor.
	 */
	protected Map getLastModifiedSettings() {
		HashMap settings = new HashMap();
		settings.put("name", "lastModified");
		settings.put("display", getMessage("Modified"));
		settings.put("default", getMessage("tw_admin (06/12/2004 08:00:01)"));
		return settings;
	}

	/**
	 * Builds the Common section on demand, like getName.
	 */
	public TWPropertyEditor getLastModified() {
		if (this._lastModified == null) {
			checkControlsCreatedCommonSection(false);
		}
		return this._lastModified;
	}

	/**
	 * A documentation editor bound to the "description" property; its settings ask it to fill
	 * vertical space and to put its label at the top.
	 */
	protected Control initDescription(Composite parent) {
		this._description = new DocumentationPropertyEditor();
		this._description.setAdapter(adapter);
		this._description.createControl(parent, twtoolkit, getDescriptionSettings());
		this._description.setName(EDITOR_DESCRIPTION);
		this._description.setPropertyName("description");
		propertyEditors.put(EDITOR_DESCRIPTION, this._description);
		this._description.addPropertyChangeListener(redispatcher);
		this._description.addPropertyEditorEventListener(redispatcher);
		this._description.addPropertyEditorEventListener(resizeListener);
		this._description.propertyEditorInitialized();
		this._description.setReadOnly(readOnly);
		if (scenario != null) {
			this._description.setEnabled(this._scenarioEnabled);
			this._description.setData(scenario);
		}

		return this._description.getControl();
	}

	/**
	 * "fillVertical" and "labelVerticalAlign" are read by the editor; the values are strings, not
	 * booleans.
	 */
	protected Map getDescriptionSettings() {
		HashMap settings = new HashMap();
		settings.put("fillVertical", "true");
		settings.put("name", "description");
		settings.put("propertyName", "description");
		settings.put("labelVerticalAlign", "top");
		settings.put("display", getMessage("Documentation"));
		return settings;
	}

	/**
	 * Builds the Common section on demand, like getName.
	 */
	public TWPropertyEditor getDescription() {
		if (this._description == null) {
			checkControlsCreatedCommonSection(false);
		}
		return this._description;
	}

	/**
	 * Same three-column, zero-margin grid as the Common section client.
	 */
	public GridLayout createsimulationClientGridLayout(Composite sectionClient) {
		int columns = 3;
		GridLayout gl = new GridLayout(columns, false);
		gl.marginHeight = 0;
		gl.marginWidth = 0;
		gl.horizontalSpacing = 3;
		gl.verticalSpacing = 3;
		return gl;
	}

	/**
	 * The visibility runnable builds the editors regardless of scenario state, through
	 * onlyIfVisible false. This section never grabs vertical space, so on expansion it only
	 * recomputes the scroll size, unlike the Common and Participant sections, which change their
	 * grab flag.
	 */
	protected Control initSimulation(Composite parent) {
		_simulation = twtoolkit.createTWSection(parent, 322);
		_simulation.setText(getMessage("Simulation Data Filters"));
		_simulation.setOnVisibilityRunnable(new Runnable() {
			public void run() {
				checkControlsCreatedSimulation(false);
			}
		});
		final GridData gd = new GridData(SWT.FILL, SWT.FILL, true, false, 1, 1);
		_simulation.setLayoutData(gd);
		_simulation.addExpansionListener(new ExpansionAdapter() {
			public void expansionStateChanged(ExpansionEvent e) {
				updateTabFolderUI();
			}
		});
		_simulationClient = twtoolkit.createComposite(_simulation);
		_simulation.setClient(_simulationClient);
		_simulationClient.setLayout(createsimulationClientGridLayout(_simulationClient));
		return _simulation;
	}

	/**
	 * visible here means a scenario is set. For example, createControl with no scenario calls this
	 * with true: visible is false, so nothing is built and it returns false. A later
	 * getStartTime() calls it with false and builds all twelve editors at once.
	 */
	protected boolean checkControlsCreatedSimulation(boolean onlyIfVisible) {
		if (!_controlsCreatedsimulation) {
			boolean visible = true && scenario != null;
			if (!onlyIfVisible || visible) {
				initSubssimulation(_simulationClient);
				_controlsCreatedsimulation = true;
				updateTabFolderUI();
				return true;
			}
		}
		return false;
	}

	/**
	 * Twelve editors in a fixed row order: the time limits, then the instance limits, then a
	 * heading, text and table for process-app filters, and the same three for process filters.
	 */
	protected final void initSubssimulation(Composite parent) {
		initStartTime(parent);
		initLimitRunningTime(parent);
		initRunningTime(parent);
		initLimitProcessInstances(parent);
		initLimitByProcess(parent);
		initMaxInstances(parent);
		initProcessAppFiltersLabel(parent);
		initProcessAppFiltersDescription(parent);
		initProcessAppFilters(parent);
		initProcessFiltersLabel(parent);
		initProcessFiltersDescription(parent);
		initProcessFilters(parent);
	}

	/**
	 * Lazily creates and reuses the header composite, like getCommonSectionTextClient.
	 */
	public Composite getsimulationTextClient() {
		if (_simulation.getTextClient() == null) {
			Composite client = twtoolkit.createComposite(_simulation);
			FillLayout fl = new FillLayout();
			fl.marginHeight = 0;
			fl.marginWidth = 0;
			fl.spacing = 0;
			client.setLayout(fl);
			_simulation.setTextClient(client);
		}
		return (Composite) _simulation.getTextClient();
	}

	public TWSection getsimulation() {
		return _simulation;
	}

	public Composite getsimulationClient() {
		return _simulationClient;
	}

	/**
	 * Date editor for "startTime"; built like initName, so it picks up the current scenario if one
	 * exists.
	 */
	protected Control initStartTime(Composite parent) {
		this._startTime = new DatePropertyEditor();
		this._startTime.setAdapter(adapter);
		this._startTime.createControl(parent, twtoolkit, getStartTimeSettings());
		this._startTime.setName(EDITOR_STARTTIME);
		this._startTime.setPropertyName("startTime");
		propertyEditors.put(EDITOR_STARTTIME, this._startTime);
		this._startTime.addPropertyChangeListener(redispatcher);
		this._startTime.addPropertyEditorEventListener(redispatcher);
		this._startTime.addPropertyEditorEventListener(resizeListener);
		this._startTime.propertyEditorInitialized();
		this._startTime.setReadOnly(readOnly);
		if (scenario != null) {
			this._startTime.setEnabled(this._scenarioEnabled);
			this._startTime.setData(scenario);
		}

		return this._startTime.getControl();
	}

	/**
	 * "display" is the label shown beside the date control.
	 */
	protected Map getStartTimeSettings() {
		HashMap settings = new HashMap();
		settings.put("name", "startTime");
		settings.put("propertyName", "startTime");
		settings.put("display", getMessage("Start Time"));
		return settings;
	}

	/**
	 * Forces the whole Simulation section to build if needed, even with no scenario, in which case
	 * the editor has no data.
	 */
	public TWPropertyEditor getStartTime() {
		if (this._startTime == null) {
			checkControlsCreatedSimulation(false);
		}
		return this._startTime;
	}

	/**
	 * Radio-button editor bound to "limitRunningTime"; built with the same steps as the other data
	 * editors.
	 */
	protected Control initLimitRunningTime(Composite parent) {
		this._limitRunningTime = new RadioButtonPropertyEditor();
		this._limitRunningTime.setAdapter(adapter);
		this._limitRunningTime.createControl(parent, twtoolkit, getLimitRunningTimeSettings());
		this._limitRunningTime.setName(EDITOR_LIMITRUNNINGTIME);
		this._limitRunningTime.setPropertyName("limitRunningTime");
		propertyEditors.put(EDITOR_LIMITRUNNINGTIME, this._limitRunningTime);
		this._limitRunningTime.addPropertyChangeListener(redispatcher);
		this._limitRunningTime.addPropertyEditorEventListener(redispatcher);
		this._limitRunningTime.addPropertyEditorEventListener(resizeListener);
		this._limitRunningTime.propertyEditorInitialized();
		this._limitRunningTime.setReadOnly(readOnly);
		if (scenario != null) {
			this._limitRunningTime.setEnabled(this._scenarioEnabled);
			this._limitRunningTime.setData(scenario);
		}

		return this._limitRunningTime.getControl();
	}

	/**
	 * "display" is the label shown with the radio buttons.
	 */
	protected Map getLimitRunningTimeSettings() {
		HashMap settings = new HashMap();
		settings.put("name", "limitRunningTime");
		settings.put("propertyName", "limitRunningTime");
		settings.put("display", getMessage("Limit running time"));
		return settings;
	}

	/**
	 * Builds the Simulation section on demand, like getStartTime.
	 */
	public TWPropertyEditor getLimitRunningTime() {
		if (this._limitRunningTime == null) {
			checkControlsCreatedSimulation(false);
		}
		return this._limitRunningTime;
	}

	/**
	 * Time-period editor bound to "runningTime"; built like the other data editors.
	 */
	protected Control initRunningTime(Composite parent) {
		this._runningTime = new TimePeriodEditor();
		this._runningTime.setAdapter(adapter);
		this._runningTime.createControl(parent, twtoolkit, getRunningTimeSettings());
		this._runningTime.setName(EDITOR_RUNNINGTIME);
		this._runningTime.setPropertyName("runningTime");
		propertyEditors.put(EDITOR_RUNNINGTIME, this._runningTime);
		this._runningTime.addPropertyChangeListener(redispatcher);
		this._runningTime.addPropertyEditorEventListener(redispatcher);
		this._runningTime.addPropertyEditorEventListener(resizeListener);
		this._runningTime.propertyEditorInitialized();
		this._runningTime.setReadOnly(readOnly);
		if (scenario != null) {
			this._runningTime.setEnabled(this._scenarioEnabled);
			this._runningTime.setData(scenario);
		}

		return this._runningTime.getControl();
	}

	/**
	 * "indentLabel" is passed through getMessage, which returns the string "true" unchanged.
	 */
	protected Map getRunningTimeSettings() {
		HashMap settings = new HashMap();
		settings.put("name", "runningTime");
		settings.put("propertyName", "runningTime");
		settings.put("display", getMessage("Running time"));
		settings.put("indentLabel", getMessage("true"));
		return settings;
	}

	/**
	 * Builds the Simulation section on demand, like getStartTime.
	 */
	public TWPropertyEditor getRunningTime() {
		if (this._runningTime == null) {
			checkControlsCreatedSimulation(false);
		}
		return this._runningTime;
	}

	/**
	 * Radio-button editor bound to "limitProcessInstances"; built like limitRunningTime.
	 */
	protected Control initLimitProcessInstances(Composite parent) {
		this._limitProcessInstances = new RadioButtonPropertyEditor();
		this._limitProcessInstances.setAdapter(adapter);
		this._limitProcessInstances.createControl(parent, twtoolkit, getLimitProcessInstancesSettings());
		this._limitProcessInstances.setName(EDITOR_LIMITPROCESSINSTANCES);
		this._limitProcessInstances.setPropertyName("limitProcessInstances");
		propertyEditors.put(EDITOR_LIMITPROCESSINSTANCES, this._limitProcessInstances);
		this._limitProcessInstances.addPropertyChangeListener(redispatcher);
		this._limitProcessInstances.addPropertyEditorEventListener(redispatcher);
		this._limitProcessInstances.addPropertyEditorEventListener(resizeListener);
		this._limitProcessInstances.propertyEditorInitialized();
		this._limitProcessInstances.setReadOnly(readOnly);
		if (scenario != null) {
			this._limitProcessInstances.setEnabled(this._scenarioEnabled);
			this._limitProcessInstances.setData(scenario);
		}

		return this._limitProcessInstances.getControl();
	}

	/**
	 * "display" is the label shown with the radio buttons.
	 */
	protected Map getLimitProcessInstancesSettings() {
		HashMap settings = new HashMap();
		settings.put("name", "limitProcessInstances");
		settings.put("propertyName", "limitProcessInstances");
		settings.put("display", getMessage("Limit process instances"));
		return settings;
	}

	/**
	 * Builds the Simulation section on demand, like getStartTime.
	 */
	public TWPropertyEditor getLimitProcessInstances() {
		if (this._limitProcessInstances == null) {
			checkControlsCreatedSimulation(false);
		}
		return this._limitProcessInstances;
	}

	/**
	 * Combo editor bound to "limitByProcess"; built like the other data editors.
	 */
	protected Control initLimitByProcess(Composite parent) {
		this._limitByProcess = new ComboStringPropertyEditor2();
		this._limitByProcess.setAdapter(adapter);
		this._limitByProcess.createControl(parent, twtoolkit, getLimitByProcessSettings());
		this._limitByProcess.setName(EDITOR_LIMITBYPROCESS);
		this._limitByProcess.setPropertyName("limitByProcess");
		propertyEditors.put(EDITOR_LIMITBYPROCESS, this._limitByProcess);
		this._limitByProcess.addPropertyChangeListener(redispatcher);
		this._limitByProcess.addPropertyEditorEventListener(redispatcher);
		this._limitByProcess.addPropertyEditorEventListener(resizeListener);
		this._limitByProcess.propertyEditorInitialized();
		this._limitByProcess.setReadOnly(readOnly);
		if (scenario != null) {
			this._limitByProcess.setEnabled(this._scenarioEnabled);
			this._limitByProcess.setData(scenario);
		}

		return this._limitByProcess.getControl();
	}

	/**
	 * Indented through "indentLabel", like runningTime and maxInstances.
	 */
	protected Map getLimitByProcessSettings() {
		HashMap settings = new HashMap();
		settings.put("name", "limitByProcess");
		settings.put("propertyName", "limitByProcess");
		settings.put("display", getMessage("By process"));
		settings.put("indentLabel", getMessage("true"));
		return settings;
	}

	/**
	 * Builds the Simulation section on demand, like getStartTime.
	 */
	public TWPropertyEditor getLimitByProcess() {
		if (this._limitByProcess == null) {
			checkControlsCreatedSimulation(false);
		}
		return this._limitByProcess;
	}

	/**
	 * Integer editor bound to "maxInstances"; built like the other data editors.
	 */
	protected Control initMaxInstances(Composite parent) {
		this._maxInstances = new SimpleIntegerPropertyEditor();
		this._maxInstances.setAdapter(adapter);
		this._maxInstances.createControl(parent, twtoolkit, getMaxInstancesSettings());
		this._maxInstances.setName(EDITOR_MAXINSTANCES);
		this._maxInstances.setPropertyName("maxInstances");
		propertyEditors.put(EDITOR_MAXINSTANCES, this._maxInstances);
		this._maxInstances.addPropertyChangeListener(redispatcher);
		this._maxInstances.addPropertyEditorEventListener(redispatcher);
		this._maxInstances.addPropertyEditorEventListener(resizeListener);
		this._maxInstances.propertyEditorInitialized();
		this._maxInstances.setReadOnly(readOnly);
		if (scenario != null) {
			this._maxInstances.setEnabled(this._scenarioEnabled);
			this._maxInstances.setData(scenario);
		}

		return this._maxInstances.getControl();
	}

	/**
	 * Indented through "indentLabel", like runningTime and limitByProcess.
	 */
	protected Map getMaxInstancesSettings() {
		HashMap settings = new HashMap();
		settings.put("name", "maxInstances");
		settings.put("propertyName", "maxInstances");
		settings.put("display", getMessage("Max instances"));
		settings.put("indentLabel", getMessage("true"));
		return settings;
	}

	/**
	 * Builds the Simulation section on demand, like getStartTime.
	 */
	public TWPropertyEditor getMaxInstances() {
		if (this._maxInstances == null) {
			checkControlsCreatedSimulation(false);
		}
		return this._maxInstances;
	}

	/**
	 * Form-text heading with no property binding; it never gets setData or setEnabled, but it is
	 * registered, so setReadOnly and cleanup still reach it.
	 */
	protected Control initProcessAppFiltersLabel(Composite parent) {
		this._processAppFiltersLabel = new FormTextEditor();
		this._processAppFiltersLabel.setAdapter(adapter);
		this._processAppFiltersLabel.createControl(parent, twtoolkit, getProcessAppFiltersLabelSettings());
		this._processAppFiltersLabel.setName(EDITOR_PROCESSAPPFILTERSLABEL);
		propertyEditors.put(EDITOR_PROCESSAPPFILTERSLABEL, this._processAppFiltersLabel);
		this._processAppFiltersLabel.addPropertyChangeListener(redispatcher);
		this._processAppFiltersLabel.addPropertyEditorEventListener(redispatcher);
		this._processAppFiltersLabel.addPropertyEditorEventListener(resizeListener);
		this._processAppFiltersLabel.propertyEditorInitialized();
		this._processAppFiltersLabel.setReadOnly(readOnly);
		return this._processAppFiltersLabel.getControl();
	}

	/**
	 * "display" is an empty label, and "text" holds the form markup that the editor renders.
	 */
	protected Map getProcessAppFiltersLabelSettings() {
		HashMap settings = new HashMap();
		settings.put("name", "processAppFiltersLabel");
		settings.put("display", getMessage(""));
		settings.put("text",
				getMessage("<form><p><b>Process Apps to Include in Analysis</b></p></form>"));
		return settings;
	}

	/**
	 * Builds the Simulation section on demand, like getStartTime.
	 */
	public TWPropertyEditor getProcessAppFiltersLabel() {
		if (this._processAppFiltersLabel == null) {
			checkControlsCreatedSimulation(false);
		}
		return this._processAppFiltersLabel;
	}

	/**
	 * Form-text note built like the heading above; it shows fixed text and never receives the
	 * scenario.
	 */
	protected Control initProcessAppFiltersDescription(Composite parent) {
		this._processAppFiltersDescription = new FormTextEditor();
		this._processAppFiltersDescription.setAdapter(adapter);
		this._processAppFiltersDescription.createControl(parent, twtoolkit, getProcessAppFiltersDescriptionSettings());
		this._processAppFiltersDescription.setName(EDITOR_PROCESSAPPFILTERSDESCRIPTION);
		propertyEditors.put(EDITOR_PROCESSAPPFILTERSDESCRIPTION,
				this._processAppFiltersDescription);
		this._processAppFiltersDescription.addPropertyChangeListener(redispatcher);
		this._processAppFiltersDescription.addPropertyEditorEventListener(redispatcher);
		this._processAppFiltersDescription.addPropertyEditorEventListener(resizeListener);
		this._processAppFiltersDescription.propertyEditorInitialized();
		this._processAppFiltersDescription.setReadOnly(readOnly);
		return this._processAppFiltersDescription.getControl();
	}

	/**
	 * The "text" entry is shown as a paragraph under the heading.
	 */
	protected Map getProcessAppFiltersDescriptionSettings() {
		HashMap settings = new HashMap();
		settings.put("name", "processAppFiltersDescription");
		settings.put("display", getMessage(""));
		settings.put(
				"text",
				getMessage("<p>If the following table is empty, NO process apps will be included.</p>"));
		return settings;
	}

	/**
	 * Builds the Simulation section on demand, like getStartTime.
	 */
	public TWPropertyEditor getProcessAppFiltersDescription() {
		if (this._processAppFiltersDescription == null) {
			checkControlsCreatedSimulation(false);
		}
		return this._processAppFiltersDescription;
	}

	/**
	 * Table editor bound to "processAppFilters"; per the description text above it, an empty table
	 * includes no process apps.
	 */
	protected Control initProcessAppFilters(Composite parent) {
		this._processAppFilters = new TableEditor();
		this._processAppFilters.setAdapter(adapter);
		this._processAppFilters.createControl(parent, twtoolkit, getProcessAppFiltersSettings());
		this._processAppFilters.setName(EDITOR_PROCESSAPPFILTERS);
		this._processAppFilters.setPropertyName("processAppFilters");
		propertyEditors.put(EDITOR_PROCESSAPPFILTERS, this._processAppFilters);
		this._processAppFilters.addPropertyChangeListener(redispatcher);
		this._processAppFilters.addPropertyEditorEventListener(redispatcher);
		this._processAppFilters.addPropertyEditorEventListener(resizeListener);
		this._processAppFilters.propertyEditorInitialized();
		this._processAppFilters.setReadOnly(readOnly);
		if (scenario != null) {
			this._processAppFilters.setEnabled(this._scenarioEnabled);
			this._processAppFilters.setData(scenario);
		}

		return this._processAppFilters.getControl();
	}

	/**
	 * Unlike processFilters, this table gets up and down buttons through "upButton" and
	 * "downButton".
	 */
	protected Map getProcessAppFiltersSettings() {
		HashMap settings = new HashMap();
		settings.put("fillVertical", "true");
		settings.put("name", "processAppFilters");
		settings.put("propertyName", "processAppFilters");
		settings.put("display", getMessage("Foo"));
		settings.put("upButton", getMessage("true"));
		settings.put("downButton", getMessage("true"));
		settings.put("linesVisible", getMessage("true"));
		return settings;
	}

	/**
	 * Builds the Simulation section on demand, like getStartTime.
	 */
	public TWPropertyEditor getProcessAppFilters() {
		if (this._processAppFilters == null) {
			checkControlsCreatedSimulation(false);
		}
		return this._processAppFilters;
	}

	/**
	 * Form-text heading for the process filters, built like the process-app heading and never
	 * bound to data.
	 */
	protected Control initProcessFiltersLabel(Composite parent) {
		this._processFiltersLabel = new FormTextEditor();
		this._processFiltersLabel.setAdapter(adapter);
		this._processFiltersLabel.createControl(parent, twtoolkit, getProcessFiltersLabelSettings());
		this._processFiltersLabel.setName(EDITOR_PROCESSFILTERSLABEL);
		propertyEditors.put(EDITOR_PROCESSFILTERSLABEL, this._processFiltersLabel);
		this._processFiltersLabel.addPropertyChangeListener(redispatcher);
		this._processFiltersLabel.addPropertyEditorEventListener(redispatcher);
		this._processFiltersLabel.addPropertyEditorEventListener(resizeListener);
		this._processFiltersLabel.propertyEditorInitialized();
		this._processFiltersLabel.setReadOnly(readOnly);
		return this._processFiltersLabel.getControl();
	}

	/**
	 * "display" is an empty label, and "text" holds the heading markup.
	 */
	protected Map getProcessFiltersLabelSettings() {
		HashMap settings = new HashMap();
		settings.put("name", "processFiltersLabel");
		settings.put("display", getMessage(""));
		settings.put("text",
				getMessage("<form><p><b>Processes to Include in Analysis</b></p></form>"));
		return settings;
	}

	/**
	 * Builds the Simulation section on demand, like getStartTime.
	 */
	public TWPropertyEditor getProcessFiltersLabel() {
		if (this._processFiltersLabel == null) {
			checkControlsCreatedSimulation(false);
		}
		return this._processFiltersLabel;
	}

	/**
	 * Form-text note for the process filters, built like the process-app note.
	 */
	protected Control initProcessFiltersDescription(Composite parent) {
		this._processFiltersDescription = new FormTextEditor();
		this._processFiltersDescription.setAdapter(adapter);
		this._processFiltersDescription
				.createControl(parent, twtoolkit, getProcessFiltersDescriptionSettings());
		this._processFiltersDescription.setName(EDITOR_PROCESSFILTERSDESCRIPTION);
		propertyEditors.put(EDITOR_PROCESSFILTERSDESCRIPTION, this._processFiltersDescription);
		this._processFiltersDescription.addPropertyChangeListener(redispatcher);
		this._processFiltersDescription.addPropertyEditorEventListener(redispatcher);
		this._processFiltersDescription.addPropertyEditorEventListener(resizeListener);
		this._processFiltersDescription.propertyEditorInitialized();
		this._processFiltersDescription.setReadOnly(readOnly);
		return this._processFiltersDescription.getControl();
	}

	/**
	 * The "text" entry is shown as a paragraph under the heading.
	 */
	protected Map getProcessFiltersDescriptionSettings() {
		HashMap settings = new HashMap();
		settings.put("name", "processFiltersDescription");
		settings.put("display", getMessage(""));
		settings.put("text", getMessage("<p>If the following table is empty, NO processes will be included.</p>"));
		return settings;
	}

	/**
	 * Builds the Simulation section on demand, like getStartTime.
	 */
	public TWPropertyEditor getProcessFiltersDescription() {
		if (this._processFiltersDescription == null) {
			checkControlsCreatedSimulation(false);
		}
		return this._processFiltersDescription;
	}

	/**
	 * Last editor in the Simulation section: a table bound to "processFilters".
	 */
	protected Control initProcessFilters(Composite parent) {
		this._processFilters = new TableEditor();
		this._processFilters.setAdapter(adapter);
		this._processFilters.createControl(parent, twtoolkit, getProcessFiltersSettings());
		this._processFilters.setName(EDITOR_PROCESSFILTERS);
		this._processFilters.setPropertyName("processFilters");
		propertyEditors.put(EDITOR_PROCESSFILTERS, this._processFilters);
		this._processFilters.addPropertyChangeListener(redispatcher);
		this._processFilters.addPropertyEditorEventListener(redispatcher);
		this._processFilters.addPropertyEditorEventListener(resizeListener);
		this._processFilters.propertyEditorInitialized();
		this._processFilters.setReadOnly(readOnly);
		if (scenario != null) {
			this._processFilters.setEnabled(this._scenarioEnabled);
			this._processFilters.setData(scenario);
		}

		return this._processFilters.getControl();
	}

	/**
	 * Shows grid lines but has no up or down buttons, unlike the process-app and participant
	 * tables.
	 */
	protected Map getProcessFiltersSettings() {
		HashMap settings = new HashMap();
		settings.put("fillVertical", "true");
		settings.put("name", "processFilters");
		settings.put("propertyName", "processFilters");
		settings.put("display", getMessage("Foo"));
		settings.put("linesVisible", getMessage("true"));
		return settings;
	}

	/**
	 * Builds the Simulation section on demand, like getStartTime.
	 */
	public TWPropertyEditor getProcessFilters() {
		if (this._processFilters == null) {
			checkControlsCreatedSimulation(false);
		}
		return this._processFilters;
	}

	/**
	 * Same three-column, zero-margin grid as the other section clients.
	 */
	public GridLayout createparticipantOverridesSectionClientGridLayout(Composite sectionClient) {
		int columns = 3;
		GridLayout gl = new GridLayout(columns, false);
		gl.marginHeight = 0;
		gl.marginWidth = 0;
		gl.horizontalSpacing = 3;
		gl.verticalSpacing = 3;
		return gl;
	}

	/**
	 * Like Simulation, it builds its editor through a visibility runnable. Like Common, it changes
	 * its vertical grab flag when expanded or collapsed, so it claims extra height in the right
	 * column only while open.
	 */
	protected Control initParticipantOverridesSection(Composite parent) {
		_participantOverridesSection = twtoolkit.createTWSection(parent, 322);
		_participantOverridesSection.setText(getMessage("Participant Group Overrides"));
		_participantOverridesSection.setOnVisibilityRunnable(new Runnable() {
			public void run() {
				checkControlsCreatedParticipantOverridesSection(false);
			}
		});
		final GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1);
		_participantOverridesSection.setLayoutData(gd);
		_participantOverridesSection.addExpansionListener(new ExpansionAdapter() {
			public void expansionStateChanged(ExpansionEvent e) {
				gd.grabExcessVerticalSpace = e.getState();
				_participantOverridesSection.setLayoutData(gd);
				updateTabFolderUI();
			}
		});
		_participantOverridesSectionClient = twtoolkit.createComposite(_participantOverridesSection);
		_participantOverridesSection.setClient(_participantOverridesSectionClient);
		_participantOverridesSectionClient
				.setLayout(createparticipantOverridesSectionClientGridLayout(_participantOverridesSectionClient));
		return _participantOverridesSection;
	}

	/**
	 * visible again means a scenario is set; with onlyIfVisible true and no scenario, nothing is
	 * built and it returns false.
	 */
	protected boolean checkControlsCreatedParticipantOverridesSection(boolean onlyIfVisible) {
		if (!_controlsCreatedparticipantOverridesSection) {
			boolean visible = true && scenario != null;
			if (!onlyIfVisible || visible) {
				initSubsparticipantOverridesSection(_participantOverridesSectionClient);
				_controlsCreatedparticipantOverridesSection = true;
				updateTabFolderUI();
				return true;
			}
		}
		return false;
	}

	/**
	 * This section holds a single editor.
	 */
	protected final void initSubsparticipantOverridesSection(Composite parent) {
		initParticipantOverrides(parent);
	}

	/**
	 * Lazily creates and reuses the header composite, like getCommonSectionTextClient.
	 */
	public Composite getparticipantOverridesSectionTextClient() {
		if (_participantOverridesSection.getTextClient() == null) {
			Composite client = twtoolkit.createComposite(_participantOverridesSection);
			FillLayout fl = new FillLayout();
			fl.marginHeight = 0;
			fl.marginWidth = 0;
			fl.spacing = 0;
			client.setLayout(fl);
			_participantOverridesSection.setTextClient(client);
		}
		return (Composite) _participantOverridesSection.getTextClient();
	}

	public TWSection getparticipantOverridesSection() {
		return _participantOverridesSection;
	}

	public Composite getparticipantOverridesSectionClient() {
		return _participantOverridesSectionClient;
	}

	/**
	 * Table editor bound to "participantOverrides"; built like the other data editors.
	 */
	protected Control initParticipantOverrides(Composite parent) {
		this._participantOverrides = new TableEditor();
		this._participantOverrides.setAdapter(adapter);
		this._participantOverrides.createControl(parent, twtoolkit, getParticipantOverridesSettings());
		this._participantOverrides.setName(EDITOR_PARTICIPANTOVERRIDES);
		this._participantOverrides.setPropertyName("participantOverrides");
		propertyEditors.put(EDITOR_PARTICIPANTOVERRIDES, this._participantOverrides);
		this._participantOverrides.addPropertyChangeListener(redispatcher);
		this._participantOverrides.addPropertyEditorEventListener(redispatcher);
		this._participantOverrides.addPropertyEditorEventListener(resizeListener);
		this._participantOverrides.propertyEditorInitialized();
		this._participantOverrides.setReadOnly(readOnly);
		if (scenario != null) {
			this._participantOverrides.setEnabled(this._scenarioEnabled);
			this._participantOverrides.setData(scenario);
		}

		return this._participantOverrides.getControl();
	}

	/**
	 * Same table options as processAppFilters: fill vertical space, up and down buttons, and
	 * visible grid lines.
	 */
	protected Map getParticipantOverridesSettings() {
		HashMap settings = new HashMap();
		settings.put("fillVertical", "true");
		settings.put("name", "participantOverrides");
		settings.put("propertyName", "participantOverrides");
		settings.put("display", getMessage("Foo"));
		settings.put("upButton", getMessage("true"));
		settings.put("downButton", getMessage("true"));
		settings.put("linesVisible", getMessage("true"));
		return settings;
	}

	/**
	 * Builds the Participant section on demand, even with no scenario set.
	 */
	public TWPropertyEditor getParticipantOverrides() {
		if (this._participantOverrides == null) {
			checkControlsCreatedParticipantOverridesSection(false);
		}
		return this._participantOverrides;
	}
}
