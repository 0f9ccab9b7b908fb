/*
 * Builds an SWT form for editing a Scoreboard: a scrolled composite holding four collapsible
 * sections, each filled with property editors bound to scoreboard properties. createControl drives
 * construction: initTabFolder creates the sections, then prepareForDisplayTabFolder creates every
 * section's editors. Each editor is stored in propertyEditors under its name and wired to
 * redispatcher and resizeListener. set_scoreboard moves the model listeners to the new scoreboard
 * and hands it to every editor already created. The readOnly and enabled flags are kept in fields
 * so editors created later start in the same state. An activity listener toggles the guid editor's
 * visibility, and disposing the root control runs cleanup, which unhooks the listeners and clears
 * editor data.
 */
package com.alvilin.client.ae.forms.scoreboard.autogen;

import com.gartaro.annotation.UIThread;
import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.ae.I18nMessages;
import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.forms.scoreboard.helpers.ReportLinksTableModel;
import com.alvilin.client.ae.forms.scoreboard.helpers.ScoreboardLayoutImageDisplayEditor;
import com.alvilin.client.ae.forms.scoreboard.helpers.ScoreboardLayoutViewerFilter;
import com.alvilin.client.ae.util.ActivityUtils;
import com.alvilin.client.ae.widgets.TWAbstractEditorView;
import com.alvilin.client.ae.widgets.TWViewUtils;
import com.alvilin.client.ae.widgets.complex.ControlFacade;
import com.alvilin.client.ae.widgets.complex.TWSection;
import com.alvilin.client.ae.widgets.propertyeditors.PropertyEditorEvent;
import com.alvilin.client.ae.widgets.propertyeditors.PropertyEditorEventAdapter;
import com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.CheckBoxPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.DocumentationPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.FreeTextPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.LibraryElementSelectorEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.ModificationInfoPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.SelectableTextPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.lists.LibraryElementListEditor;
import com.alvilin.client.persistence.Scoreboard;
import com.alvilin.client.persistence.common.POType;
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
import org.eclipse.ui.forms.widgets.ExpandableComposite;

/**
 * Abstract, so a subclass supplies the concrete view; it listens to the scoreboard's structure
 * changes, which are only logged here, and to activity changes, which affect the guid editor's
 * visibility.
 */
public abstract class ScoreboardEditorViewAG extends TWAbstractEditorView implements TWModelObjectStructureChangeListener, IActivityListener {


	private static final Logger log = org.apache.log4j.Logger.getLogger( ScoreboardEditorViewAG.class );
	/**
	 * Message bundle used by getMessage for keys prefixed with % and by getI18nMessage for every
	 * key.
	 */
	private static final I18nMessages bundle = I18nMessages.getI18nMessages(null);

	// start property id defs

	protected static final String EDITOR_NAME = "name";
	/**
	 * Each id equals the key under which the matching init method stores its editor in
	 * propertyEditors, so these ids can be passed to getPropertyEditor or isPropertyEditorCreated.
	 */
	protected static final String EDITOR_GUID = "guid";
	protected static final String EDITOR_LASTMODIFIED = "lastModified";
	protected static final String EDITOR_DESCRIPTION = "description";
	protected static final String EDITOR_ENABLED = "enabled";
	protected static final String EDITOR_TITLE = "title";
	protected static final String EDITOR_LAYOUTREF = "layoutRef";
	/**
	 * Names an editor, not a model property: the editor stored under this key is bound to the
	 * layoutRef property, the same property as the layoutRef editor.
	 */
	protected static final String EDITOR_LAYOUTPREVIEW = "layoutPreview";
	protected static final String EDITOR_REPORTTITLE = "reportTitle";
	protected static final String EDITOR_SCOREBOARDREPORTLINKS = "scoreboardReportLinks";
	protected static final String EDITOR_PARTICIPANTREF = "participantRef";

	// end property id defs

	private TWToolkit twtoolkit = null;

	/**
	 * Set by createControl to the scrolled composite; it is null before that and again after
	 * cleanup, and activityChanged and resizeListener do nothing while it is null.
	 */
	private Control rootControl;
	/**
	 * Editors by name, filled as each init method runs; setReadOnly and cleanup iterate over it,
	 * and cleanup clears editor data without removing the entries.
	 */
	private Map<String,TWPropertyEditor> propertyEditors = CollectionsFactory.newHashMap();

	/**
	 * Handed to each editor when it is created; setAdapter changes only this field, so editors
	 * that already exist keep the adapter they were given.
	 */
	private IAdaptable adapter;

	/**
	 * The model being edited; change it through set_scoreboard so its listeners and the editors'
	 * data stay in step.
	 */
	protected Scoreboard scoreboard;

	/**
	 * Last value passed to updateAll_scoreboard; an editor created later takes this enabled state,
	 * but only if a scoreboard is already set when it is created.
	 */
	protected boolean _scoreboardEnabled = true;

	/**
	 * Without an adapter argument, editors are created with a null adapter unless setAdapter is
	 * called before createControl.
	 */
	public ScoreboardEditorViewAG(TWToolkit twtoolkit) {
		this.twtoolkit = twtoolkit;
	}

	public ScoreboardEditorViewAG(TWToolkit twtoolkit, IAdaptable adapter) {
		this.twtoolkit = twtoolkit;
		this.adapter = adapter;
	}

	public void setAdapter(IAdaptable adapter) {
		this.adapter = adapter;
	}

	/**
	 * Called for changes to the activity registered in activateActivityListeners; before
	 * createControl and after cleanup rootControl is null, so the event is ignored.
	 */
	public void activityChanged(ActivityEvent activityEvent) {
		if (rootControl == null) {
			return;
		}
        // A disposed root means the dispose listener did not unregister this view, so it
        // unregisters itself here instead of touching disposed widgets.
        if (rootControl.isDisposed()) {
			log.warn("Still listening for activities but the view is disposed! Deactivating now..");
            deactivateActivityListeners();
            return;
        }
		boolean change = false;
		// Showing or hiding the guid editor changes the content's preferred size, so
		// updateTabFolderUI recomputes the scroll minimum and lays out again.
		updateActivity();

		updateTabFolderUI();
	}

	/**
	 * Uses the same activity id that updateActivity checks and deactivateActivityListeners
	 * removes; the three must match or the listener is left registered.
	 */
	protected void activateActivityListeners() {
		ActivityUtils.getActivity("alrano.activity.publicapis").addActivityListener(this);
	}

	protected void deactivateActivityListeners() {
		ActivityUtils.getActivity("alrano.activity.publicapis").removeActivityListener(this);
	}

	protected void updateActivity() {
		// The guid editor exists only after the common section's editors are created;
		// createControl calls this right after initTabFolder so the initial visibility matches the
		// activity state.
		if (this._guid != null) {
			this._guid.setVisible(ActivityUtils.isActivityEnabled("alrano.activity.publicapis"));
		}
	}

	/**
	 * Added to every editor; when an editor reports a size change, its control is passed as the
	 * changed control to the parent of the root, which lays out that control's ancestors again.
	 */
	public PropertyEditorEventAdapter resizeListener = new PropertyEditorEventAdapter() {
		public void propertyEditorResized(PropertyEditorEvent event) {
			if (rootControl != null) {
				rootControl.getParent().layout(new Control[] {event.getEditor().getControl()});
			}
		}
	};

	/**
	 * Only recomputes the scroll minimum and layout; editor values come from their setData calls,
	 * not from here.
	 */
	public void updateUI() {
		updateTabFolderUI();
	}

	public void preInitGUI(Composite parent) {
		// set this to do something (scroll bars on parent, etc)
	}

	public void postInitGUI(Composite parent) {
		// set this to do something
	}

	public Control getControl() {
		return rootControl;
	}

	/**
	 * Disposing the root fires the dispose listener added in createControl, which runs cleanup.
	 */
	public void dispose() {
		if (rootControl != null) {
			rootControl.dispose();
		}
	}

	// widgets Start

	private List<ControlFacade> customFacades = null;

	/**
	 * The root control; _TabFolderContent below is its single content composite and holds all four
	 * sections.
	 */
	private ScrolledComposite _TabFolder;

	private Composite _TabFolderContent;

	private TWSection _CommonSection;

	private Composite _CommonSectionClient;

	private Composite _CommonSectionHeader;

	/**
	 * Each section's created flag is set once by its checkControlsCreated method and never
	 * cleared, so a section's editors are created at most once.
	 */
	private boolean _controlsCreatedCommonSection;

	private TWPropertyEditor _name;

	private TWPropertyEditor _guid;

	private TWPropertyEditor _lastModified;

	private TWPropertyEditor _description;

	private TWSection _LayoutSection;

	private Composite _LayoutSectionClient;

	private Composite _LayoutSectionHeader;

	private boolean _controlsCreatedLayoutSection;

	private TWPropertyEditor _enabled;

	private TWPropertyEditor _title;

	private TWPropertyEditor _layoutRef;

	private TWPropertyEditor _layoutPreview;

	private TWSection _ReportsSection;

	private Composite _ReportsSectionClient;

	private Composite _ReportsSectionHeader;

	private boolean _controlsCreatedReportsSection;

	private TWPropertyEditor _reportTitle;

	private TWPropertyEditor _scoreboardReportLinks;

	private TWSection _Exposing;

	private Composite _ExposingClient;

	private Composite _ExposingHeader;

	private boolean _controlsCreatedExposing;

	private TWPropertyEditor _participantRef;

	// widgets end

	private boolean readOnly;

	/**
	 * The flag is stored first so editors created later pick it up in their init method; editors
	 * and facades that already exist are updated here.
	 */
	public void setReadOnly(boolean readOnly) {
		this.readOnly = readOnly;
		for(TWPropertyEditor e : propertyEditors.values()) {
			e.setReadOnly(readOnly);
		}
		if(customFacades != null) {
			for(ControlFacade facade : customFacades) {
				facade.setReadOnly(readOnly);
			}
		}
	}

	/**
	 * Add a custom facade to the list of facades managed by this composite
	 *
	 * @param facade
	 */
	public void addCustomFacade(ControlFacade facade) {
		// Facades are kept in insertion order, duplicates included; in this class they only
		// receive setReadOnly calls.
		if (customFacades == null) {
			customFacades = CollectionsFactory.newArrayList();
		}
		customFacades.add(facade);
	}

	/**
	 * Runs on disposal of the root control; unregistering the activity listener and nulling
	 * rootControl keeps later activity events from reaching disposed widgets.
	 */
	public void cleanup() {
		deactivateActivityListeners();
		this.rootControl = null;
		// Each editor loses the resize listener and its data; the map entries and the redispatcher
		// registrations stay.
		for (Iterator it = propertyEditors.values().iterator(); it.hasNext();) {
			TWPropertyEditor e = (TWPropertyEditor) it.next();
			e.removePropertyEditorEventListener(resizeListener);
			e.clearData();
		}
		// Detaches from the model so it no longer notifies this view; the field is then cleared,
		// so a later set_scoreboard has nothing to unhook.
		if (scoreboard != null) {
			scoreboard.removeStructureChangeListener(this);
			scoreboard.removePropertyChangeListener(this);
		}
		scoreboard = null;
	}

	/**
	 * Looks in this view's own editors first; a name not created here, or not yet created, falls
	 * through to TWViewUtils.
	 */
	public TWPropertyEditor getPropertyEditor(String name) {
		TWPropertyEditor editor = propertyEditors.get(name);
		if (editor == null) {
			editor = TWViewUtils.getPropertyEditor(this, name);
		}
		return editor;
	}

	/**
	 * True only once the matching init method has run, because that is where the editor is put in
	 * the map.
	 */
	protected boolean isPropertyEditorCreated(String name) {
		return propertyEditors.containsKey(name);
	}



	/**
	 * Order matters: the root must exist before listeners are activated, and updateActivity needs
	 * the guid editor, which initTabFolder creates through prepareForDisplayTabFolder.
	 */
	public void createControl(Composite parent) {
		// The returned composite replaces parent, so preInitGUI, initTabFolder and postInitGUI all
		// build inside it.
		parent = createControlBody(parent, twtoolkit);
		preInitGUI(parent);
		rootControl = initTabFolder(parent);
		postInitGUI(parent);
		activateActivityListeners();
		updateActivity();
		// flush all the values into the UI
		updateUI();
        // Ties cleanup to widget disposal, whether dispose is called on this view or the parent is
        // disposed.
        rootControl.addDisposeListener(new DisposeListener() {
            public void widgetDisposed(DisposeEvent e) {
                cleanup();
            }
        });
	}

	/**
	 * Structure changes are only logged at debug level; no editor is refreshed here.
	 */
	public void objectAdded(TWModelObjectStructureChangeEvent evt) {
		if (log.isDebugEnabled()) {
			log.debug("objectAdded(" + evt + ")");
		}
	}

	public void objectRemoved(TWModelObjectStructureChangeEvent evt) {
		if (log.isDebugEnabled()) {
			log.debug("objectRemoved(" + evt + ")");
		}
	}

	/**
	 * Only keys starting with % are looked up, without the %: "%Common" reads "Common" from the
	 * bundle, while "Common" is returned as is, which is what every call in this class passes.
	 */
	private String getMessage(String key) {
		if (key.startsWith("%")) {
			return bundle.getString(key.substring(1));
		}
		return key;
	}

	/**
	 * Unlike getMessage, always reads the bundle: both "%Name" and "Name" look up "Name".
	 */
	protected String getI18nMessage(String key) {
		return key.startsWith("%") ? bundle.getString(key.substring(1)) : bundle.getString(key);
	}

	/**
	 * Must run on the UI thread since it touches editor widgets.
	 */
	@UIThread
	protected void set_scoreboard(Scoreboard scoreboard) {
		if (log.isDebugEnabled()) {
			log.debug("set_scoreboard("+scoreboard+")");
		}
		// Listeners come off the old model before the field is replaced, so setting the same or a
		// new scoreboard never leaves this view registered twice.
		if (this.scoreboard != null) {
			this.scoreboard.removeStructureChangeListener(this);
			this.scoreboard.removePropertyChangeListener(this);
		}
		this.scoreboard = scoreboard;
		if (this.scoreboard != null) {
			this.scoreboard.addStructureChangeListener(this);
			this.scoreboard.addPropertyChangeListener(this);
		}
		if (this.scoreboard == null) {
		}
		// Only editors already created get the scoreboard; editors created later read it from the
		// field in their init method. Passing null hands null to each editor.
		if (_name != null) {
			_name.setData(scoreboard);
		}
		if (_guid != null) {
			_guid.setData(scoreboard);
		}
		if (_lastModified != null) {
			_lastModified.setData(scoreboard);
		}
		if (_description != null) {
			_description.setData(scoreboard);
		}
		if (_enabled != null) {
			_enabled.setData(scoreboard);
		}
		if (_title != null) {
			_title.setData(scoreboard);
		}
		if (_layoutRef != null) {
			_layoutRef.setData(scoreboard);
		}
		if (_layoutPreview != null) {
			_layoutPreview.setData(scoreboard);
		}
		if (_reportTitle != null) {
			_reportTitle.setData(scoreboard);
		}
		if (_scoreboardReportLinks != null) {
			_scoreboardReportLinks.setData(scoreboard);
		}
		if (_participantRef != null) {
			_participantRef.setData(scoreboard);
		}

	}

	/**
	 * Applies to every editor created so far; the flag is kept for editors created later.
	 */
	public void updateAll_scoreboard(boolean enabled) {
		this._scoreboardEnabled = enabled;
		if (_name != null) {
		   	_name.setEnabled(enabled);
		}
		if (_guid != null) {
		   	_guid.setEnabled(enabled);
		}
		if (_lastModified != null) {
		   	_lastModified.setEnabled(enabled);
		}
		if (_description != null) {
		   	_description.setEnabled(enabled);
		}
		if (_enabled != null) {
		   	_enabled.setEnabled(enabled);
		}
		if (_title != null) {
		   	_title.setEnabled(enabled);
		}
		if (_layoutRef != null) {
		   	_layoutRef.setEnabled(enabled);
		}
		if (_layoutPreview != null) {
		   	_layoutPreview.setEnabled(enabled);
		}
		if (_reportTitle != null) {
		   	_reportTitle.setEnabled(enabled);
		}
		if (_scoreboardReportLinks != null) {
		   	_scoreboardReportLinks.setEnabled(enabled);
		}
		if (_participantRef != null) {
		   	_participantRef.setEnabled(enabled);
		}

	}



	/**
	 * Builds the scrolled root and its content, creates the four sections, then creates their
	 * editors.
	 */
	protected ScrolledComposite initTabFolder(Composite parent) {
		_TabFolder = twtoolkit.createScrolledComposite(parent);
		_TabFolderContent = twtoolkit.createComposite(_TabFolder);
		// Two equal-width columns with each section spanning one, so Common and Layout share the
		// first row and Reports and Exposing the second.
		GridLayout gridLayout = new GridLayout(2, true);
		gridLayout.marginHeight = 5;
		gridLayout.marginWidth = 5;
		_TabFolderContent.setLayout(gridLayout);
		// The content must be set before updateTabFolderUI runs, since that computes the scroll
		// minimum from this content.
		_TabFolder.setContent(_TabFolderContent);
		initSubsTabFolder(_TabFolderContent);
		// Creating the editors shrinks the section clients, so each creation step calls
		// updateTabFolderUI again.
		prepareForDisplayTabFolder();
		return _TabFolder;
	}

	/**
	 * Creates the editors of all four sections in row order; each call does nothing if that
	 * section's editors already exist.
	 */
	protected void prepareForDisplayTabFolder() {
		checkControlsCreatedCommonSection(true);
		checkControlsCreatedLayoutSection(true);
		checkControlsCreatedReportsSection(true);
		checkControlsCreatedExposing(true);
	}

	/**
	 * computeSize(SWT.DEFAULT, SWT.DEFAULT) is SWT.DEFAULT in both directions, i.e. the content's preferred size.
	 * Making that the minimum size lets the scrolled composite show scroll bars once the view is
	 * smaller than the content. Requires initTabFolder to have run, since both fields are used
	 * without a null check.
	 */
	public void updateTabFolderUI() {
		_TabFolder.setMinSize(_TabFolderContent.computeSize(SWT.DEFAULT, SWT.DEFAULT));
		_TabFolderContent.layout();
	}

	protected final void initSubsTabFolder(Composite parent) {
		initCommonSection(parent);
		initLayoutSection(parent);
		initReportsSection(parent);
		initExposing(parent);
	}

	/**
	 * Gets the scrolled composite which holds all the TWSections in the tab folder.
	 *
	 * @return ScrolledComposite
	 */
	public ScrolledComposite getTabFolder() {
		return _TabFolder;
	}

	/**
	 * Called once, when the section is created; a subclass may override it to change the
	 * three-column grid with no margins and 3-pixel spacing.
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

	protected Control initCommonSection(Composite parent) {
		// TWISTIE gives the expand toggle, EXPANDED opens it initially and TITLE_BAR draws the
		// header bar.
		_CommonSection = twtoolkit.createTWSection(parent, ExpandableComposite.TWISTIE | ExpandableComposite.EXPANDED | ExpandableComposite.TITLE_BAR);
		_CommonSection.setText(getMessage("Common"));

		// Grabs extra vertical space while expanded, which lets the first grid row grow.
		final GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1);
		_CommonSection.setLayoutData(gd);
		_CommonSection.addExpansionListener(new ExpansionAdapter() {
			public void expansionStateChanged(ExpansionEvent e) {
				// A collapsed section stops grabbing height; setting the same GridData again makes
				// the layout read the changed value before updateTabFolderUI lays out again.
				gd.grabExcessVerticalSpace= e.getState();
				_CommonSection.setLayoutData(gd);
				updateTabFolderUI();
			}
		});

		// Editors are created inside this client, not inside the section itself.
		_CommonSectionClient = twtoolkit.createComposite(_CommonSection);
		_CommonSection.setClient(_CommonSectionClient);

		_CommonSectionClient.setLayout(createCommonSectionClientGridLayout(_CommonSectionClient));

		return _CommonSection;
	}

	/**
	 * Because visible is fixed at true, the first call creates the controls whatever onlyIfVisible
	 * is, and every later call returns false without doing anything.
	 */
	protected boolean checkControlsCreatedCommonSection(boolean onlyIfVisible) {
		// controls on the tab already created
		if (!_controlsCreatedCommonSection) {
			// maybe just check if visible
			boolean visible = true;
			if ((!onlyIfVisible) || visible){
				// create the controls
				initSubsCommonSection(_CommonSectionClient);
				// remember we have created the controls
				_controlsCreatedCommonSection = true;
				// create has made the client composite smaller; update minimums so we can redraw
				updateTabFolderUI();
				return true;
			}
		}
		return false;
	}

	/**
	 * Editors are created in this order, which is their order in the section's grid.
	 */
	protected final void initSubsCommonSection(Composite parent) {
		initName(parent);
		initGuid(parent);
		initLastModified(parent);
		initDescription(parent);
	}

	// Composite to allow custom clients to be set for the text area of the bar.
	public Composite getCommonSectionTextClient() {
		// Created on first request with a zero-margin FillLayout; later calls return the same
		// composite. The section must already exist.
		if (_CommonSection.getTextClient() == null) {
			Composite client = twtoolkit.createComposite(_CommonSection);
			FillLayout fl = new FillLayout();
			fl.marginHeight = 0;
			fl.marginWidth = 0;
			fl.spacing = 0;
			client.setLayout(fl);
			_CommonSection.setTextClient(client);
		}
		return (Composite)_CommonSection.getTextClient();
	}

	/**
	 * Gets the TWSection.
	 *
	 * @return TWSection
	 */
	public TWSection getCommonSection() {
		return _CommonSection;
	}

	public Composite getCommonSectionClient() {
		return _CommonSectionClient;
	}

	/**
	 * The other init methods follow the same steps: the adapter is set before createControl, then
	 * name and property name are set, the editor is registered in the map, and its listeners are
	 * added.
	 */
	protected Control initName(Composite parent) {
		_name = new SelectableTextPropertyEditor();
		_name.setAdapter(adapter);
		_name.createControl(parent, twtoolkit, getNameSettings());
		_name.setName("name");
		_name.setPropertyName("displayName");
		propertyEditors.put("name", _name);
		_name.addPropertyChangeListener(redispatcher);
		_name.addPropertyEditorEventListener(redispatcher);
		_name.addPropertyEditorEventListener(resizeListener);
		// Called once the listeners are attached, so it comes after all three registrations.
		_name.propertyEditorInitialized();
		_name.setReadOnly(readOnly);
		// With no scoreboard yet, the editor stays without data until set_scoreboard supplies it.
		if (scoreboard != null) {
		   	_name.setEnabled(_scoreboardEnabled);
			_name.setData(scoreboard);
		}
		return _name.getControl();
	}

	/**
	 * The editor named "name" shows the scoreboard's displayName property; the label is the
	 * literal "Name" because it has no % prefix.
	 */
	protected Map getNameSettings() {
		HashMap settings = new HashMap();
		settings.put("name", "name");
		settings.put("propertyName", "displayName");
		settings.put("display", getMessage("Name"));
		return settings;
	}

	// Get the TWPropertyEditor named "name" for property: displayName
	public TWPropertyEditor getName() {
		// Returns the editor, creating the common section's editors first if needed; after
		// createControl they already exist.
		if (_name == null) {
		    checkControlsCreatedCommonSection(false);
		}
		return _name;
	}

	/**
	 * The editor built here is the one whose visibility updateActivity toggles.
	 */
	protected Control initGuid(Composite parent) {
		_guid = new SelectableTextPropertyEditor();
		_guid.setAdapter(adapter);
		_guid.createControl(parent, twtoolkit, getGuidSettings());
		_guid.setName("guid");
		_guid.setPropertyName("guid");
		propertyEditors.put("guid", _guid);
		_guid.addPropertyChangeListener(redispatcher);
		_guid.addPropertyEditorEventListener(redispatcher);
		_guid.addPropertyEditorEventListener(resizeListener);
		_guid.propertyEditorInitialized();
		_guid.setReadOnly(readOnly);
		if (scoreboard != null) {
		   	_guid.setEnabled(_scoreboardEnabled);
			_guid.setData(scoreboard);
		}
		return _guid.getControl();
	}

	protected Map getGuidSettings() {
		HashMap settings = new HashMap();
		settings.put("name", "guid");
		settings.put("propertyName", "guid");
		settings.put("display", getMessage("System ID"));
		return settings;
	}

	// Get the TWPropertyEditor named "guid" for property: guid
	public TWPropertyEditor getGuid() {
		if (_guid == null) {
		    checkControlsCreatedCommonSection(false);
		}
		return _guid;
	}

	/**
	 * No property name is set here or in the settings, unlike the other editors.
	 */
	protected Control initLastModified(Composite parent) {
		_lastModified = new ModificationInfoPropertyEditor();
		_lastModified.setAdapter(adapter);
		_lastModified.createControl(parent, twtoolkit, getLastModifiedSettings());
		_lastModified.setName("lastModified");
		propertyEditors.put("lastModified", _lastModified);
		_lastModified.addPropertyChangeListener(redispatcher);
		_lastModified.addPropertyEditorEventListener(redispatcher);
		_lastModified.addPropertyEditorEventListener(resizeListener);
		_lastModified.propertyEditorInitialized();
		_lastModified.setReadOnly(readOnly);
		if (scoreboard != null) {
		   	_lastModified.setEnabled(_scoreboardEnabled);
			_lastModified.setData(scoreboard);
		}
		return _lastModified.getControl();
	}

	/**
	 * The default text passes through getMessage unchanged because it has no % prefix.
	 */
	protected Map getLastModifiedSettings() {
		HashMap settings = new HashMap();
		settings.put("name", "lastModified");
		settings.put("display", getMessage("Modified"));
		settings.put("default", getMessage("tw_admin (06/12/2004 08:00:01)"));
		return settings;
	}

	// Get the TWPropertyEditor named "lastModified"
	public TWPropertyEditor getLastModified() {
		if (_lastModified == null) {
		    checkControlsCreatedCommonSection(false);
		}
		return _lastModified;
	}

	/**
	 * Its settings ask for vertical fill and a top-aligned label.
	 */
	protected Control initDescription(Composite parent) {
		_description = new DocumentationPropertyEditor();
		_description.setAdapter(adapter);
		_description.createControl(parent, twtoolkit, getDescriptionSettings());
		_description.setName("description");
		_description.setPropertyName("description");
		propertyEditors.put("description", _description);
		_description.addPropertyChangeListener(redispatcher);
		_description.addPropertyEditorEventListener(redispatcher);
		_description.addPropertyEditorEventListener(resizeListener);
		_description.propertyEditorInitialized();
		_description.setReadOnly(readOnly);
		if (scoreboard != null) {
		   	_description.setEnabled(_scoreboardEnabled);
			_description.setData(scoreboard);
		}
		return _description.getControl();
	}

	protected Map getDescriptionSettings() {
		HashMap settings = new HashMap();
		settings.put("fillVertical", "true");
		settings.put("name", "description");
		settings.put("propertyName", "description");
		settings.put("labelVerticalAlign", "top");
		settings.put("display", getMessage("Documentation"));
		return settings;
	}

	// Get the TWPropertyEditor named "description" for property: description
	public TWPropertyEditor getDescription() {
		if (_description == null) {
		    checkControlsCreatedCommonSection(false);
		}
		return _description;
	}


	public GridLayout createLayoutSectionClientGridLayout(Composite sectionClient) {
		int columns = 3;
		GridLayout gl = new GridLayout(columns, false);
			gl.marginHeight = 0;
			gl.marginWidth = 0;
			gl.horizontalSpacing = 3;
			gl.verticalSpacing = 3;
		return gl;
	}

	protected Control initLayoutSection(Composite parent) {
		_LayoutSection = twtoolkit.createTWSection(parent, ExpandableComposite.TWISTIE | ExpandableComposite.EXPANDED | ExpandableComposite.TITLE_BAR);
		_LayoutSection.setText(getMessage("Layout"));

		// This section does not grab vertical space, so its expansion listener only lays out again
		// and leaves the GridData as it is.
		final GridData gd = new GridData(SWT.FILL, SWT.FILL, true, false, 1, 1);
		_LayoutSection.setLayoutData(gd);
		_LayoutSection.addExpansionListener(new ExpansionAdapter() {
			public void expansionStateChanged(ExpansionEvent e) {
				updateTabFolderUI();
			}
		});

		_LayoutSectionClient = twtoolkit.createComposite(_LayoutSection);
		_LayoutSection.setClient(_LayoutSectionClient);

		_LayoutSectionClient.setLayout(createLayoutSectionClientGridLayout(_LayoutSectionClient));

		return _LayoutSection;
	}

	/**
	 * Same logic as checkControlsCreatedCommonSection, guarded by the layout section's own flag.
	 */
	protected boolean checkControlsCreatedLayoutSection(boolean onlyIfVisible) {
		// controls on the tab already created
		if (!_controlsCreatedLayoutSection) {
			// maybe just check if visible
			boolean visible = true;
			if ((!onlyIfVisible) || visible){
				// create the controls
				initSubsLayoutSection(_LayoutSectionClient);
				// remember we have created the controls
				_controlsCreatedLayoutSection = true;
				// create has made the client composite smaller; update minimums so we can redraw
				updateTabFolderUI();
				return true;
			}
		}
		return false;
	}

	/**
	 * Creates the section's editors, in grid order.
	 */
	protected final void initSubsLayoutSection(Composite parent) {
		initEnabled(parent);
		initTitle(parent);
		initLayoutRef(parent);
		initLayoutPreview(parent);
	}

	// Composite to allow custom clients to be set for the text area of the bar.
	public Composite getLayoutSectionTextClient() {
		// Created on first request with a zero-margin FillLayout; later calls return the same
		// composite.
		if (_LayoutSection.getTextClient() == null) {
			Composite client = twtoolkit.createComposite(_LayoutSection);
			FillLayout fl = new FillLayout();
			fl.marginHeight = 0;
			fl.marginWidth = 0;
			fl.spacing = 0;
			client.setLayout(fl);
			_LayoutSection.setTextClient(client);
		}
		return (Composite)_LayoutSection.getTextClient();
	}

	/**
	 * Gets the TWSection.
	 *
	 * @return TWSection
	 */
	public TWSection getLayoutSection() {
		return _LayoutSection;
	}

	public Composite getLayoutSectionClient() {
		return _LayoutSectionClient;
	}

	/**
	 * Check box editor bound to the enabled property; this is separate from updateAll_scoreboard,
	 * which enables or disables the widgets.
	 */
	protected Control initEnabled(Composite parent) {
		_enabled = new CheckBoxPropertyEditor();
		_enabled.setAdapter(adapter);
		_enabled.createControl(parent, twtoolkit, getEnabledSettings());
		_enabled.setName("enabled");
		_enabled.setPropertyName("enabled");
		propertyEditors.put("enabled", _enabled);
		_enabled.addPropertyChangeListener(redispatcher);
		_enabled.addPropertyEditorEventListener(redispatcher);
		_enabled.addPropertyEditorEventListener(resizeListener);
		_enabled.propertyEditorInitialized();
		_enabled.setReadOnly(readOnly);
		if (scoreboard != null) {
		   	_enabled.setEnabled(_scoreboardEnabled);
			_enabled.setData(scoreboard);
		}
		return _enabled.getControl();
	}

	protected Map getEnabledSettings() {
		HashMap settings = new HashMap();
		settings.put("name", "enabled");
		settings.put("propertyName", "enabled");
		settings.put("display", getMessage("Enabled"));
		return settings;
	}

	// Get the TWPropertyEditor named "enabled" for property: enabled
	public TWPropertyEditor getEnabled() {
		if (_enabled == null) {
		    checkControlsCreatedLayoutSection(false);
		}
		return _enabled;
	}

	protected Control initTitle(Composite parent) {
		_title = new FreeTextPropertyEditor();
		_title.setAdapter(adapter);
		_title.createControl(parent, twtoolkit, getTitleSettings());
		_title.setName("title");
		_title.setPropertyName("title");
		propertyEditors.put("title", _title);
		_title.addPropertyChangeListener(redispatcher);
		_title.addPropertyEditorEventListener(redispatcher);
		_title.addPropertyEditorEventListener(resizeListener);
		_title.propertyEditorInitialized();
		_title.setReadOnly(readOnly);
		if (scoreboard != null) {
		   	_title.setEnabled(_scoreboardEnabled);
			_title.setData(scoreboard);
		}
		return _title.getControl();
	}

	protected Map getTitleSettings() {
		HashMap settings = new HashMap();
		settings.put("name", "title");
		settings.put("propertyName", "title");
		settings.put("display", getMessage("ScoreBoard title"));
		return settings;
	}

	// Get the TWPropertyEditor named "title" for property: title
	public TWPropertyEditor getTitle() {
		if (_title == null) {
		    checkControlsCreatedLayoutSection(false);
		}
		return _title;
	}

	/**
	 * Selector bound to layoutRef; the preview editor created next is bound to the same property.
	 */
	protected Control initLayoutRef(Composite parent) {
		_layoutRef = new LibraryElementSelectorEditor();
		_layoutRef.setAdapter(adapter);
		_layoutRef.createControl(parent, twtoolkit, getLayoutRefSettings());
		_layoutRef.setName("layoutRef");
		_layoutRef.setPropertyName("layoutRef");
		propertyEditors.put("layoutRef", _layoutRef);
		_layoutRef.addPropertyChangeListener(redispatcher);
		_layoutRef.addPropertyEditorEventListener(redispatcher);
		_layoutRef.addPropertyEditorEventListener(resizeListener);
		_layoutRef.propertyEditorInitialized();
		_layoutRef.setReadOnly(readOnly);
		if (scoreboard != null) {
		   	_layoutRef.setEnabled(_scoreboardEnabled);
			_layoutRef.setData(scoreboard);
		}
		return _layoutRef.getControl();
	}

	protected Map getLayoutRefSettings() {
		HashMap settings = new HashMap();
		settings.put("name", "layoutRef");
		settings.put("propertyName", "layoutRef");
		settings.put("display", getMessage("ScoreBoard Layout"));
		settings.put("libraryType", getMessage("Layout"));
		// A new filter instance is made on each call to this method.
		settings.put("additionalFilter", new ScoreboardLayoutViewerFilter());
		settings.put("creationWizardId", getMessage("com.alvilin.layout.wizards.createnewwizard"));
		return settings;
	}

	// Get the TWPropertyEditor named "layoutRef" for property: layoutRef
	public TWPropertyEditor getLayoutRef() {
		if (_layoutRef == null) {
		    checkControlsCreatedLayoutSection(false);
		}
		return _layoutRef;
	}

	/**
	 * Registered under "layoutPreview" but bound to the layoutRef property, so it receives the
	 * same scoreboard and property as the layoutRef editor.
	 */
	protected Control initLayoutPreview(Composite parent) {
		_layoutPreview = new ScoreboardLayoutImageDisplayEditor();
		_layoutPreview.setAdapter(adapter);
		_layoutPreview.createControl(parent, twtoolkit, getLayoutPreviewSettings());
		_layoutPreview.setName("layoutPreview");
		_layoutPreview.setPropertyName("layoutRef");
		propertyEditors.put("layoutPreview", _layoutPreview);
		_layoutPreview.addPropertyChangeListener(redispatcher);
		_layoutPreview.addPropertyEditorEventListener(redispatcher);
		_layoutPreview.addPropertyEditorEventListener(resizeListener);
		_layoutPreview.propertyEditorInitialized();
		_layoutPreview.setReadOnly(readOnly);
		if (scoreboard != null) {
		   	_layoutPreview.setEnabled(_scoreboardEnabled);
			_layoutPreview.setData(scoreboard);
		}
		return _layoutPreview.getControl();
	}

	protected Map getLayoutPreviewSettings() {
		HashMap settings = new HashMap();
		settings.put("name", "layoutPreview");
		settings.put("propertyName", "layoutRef");
		settings.put("display", getMessage("Layout Preview"));
		// getMessage returns "top" unchanged, so this matches the plain "top" used for the
		// description editor.
		settings.put("labelVerticalAlign", getMessage("top"));
		return settings;
	}

	// Get the TWPropertyEditor named "layoutPreview" for property: layoutRef
	public TWPropertyEditor getLayoutPreview() {
		if (_layoutPreview == null) {
		    checkControlsCreatedLayoutSection(false);
		}
		return _layoutPreview;
	}


	public GridLayout createReportsSectionClientGridLayout(Composite sectionClient) {
		int columns = 3;
		GridLayout gl = new GridLayout(columns, false);
			gl.marginHeight = 0;
			gl.marginWidth = 0;
			gl.horizontalSpacing = 3;
			gl.verticalSpacing = 3;
		return gl;
	}

	/**
	 * Like the common section, it grabs vertical space only while expanded.
	 */
	protected Control initReportsSection(Composite parent) {
		_ReportsSection = twtoolkit.createTWSection(parent, ExpandableComposite.TWISTIE | ExpandableComposite.EXPANDED | ExpandableComposite.TITLE_BAR);
		_ReportsSection.setText(getMessage("Reports"));

		final GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1);
		_ReportsSection.setLayoutData(gd);
		_ReportsSection.addExpansionListener(new ExpansionAdapter() {
			public void expansionStateChanged(ExpansionEvent e) {
				gd.grabExcessVerticalSpace= e.getState();
				_ReportsSection.setLayoutData(gd);
				updateTabFolderUI();
			}
		});

		_ReportsSectionClient = twtoolkit.createComposite(_ReportsSection);
		_ReportsSection.setClient(_ReportsSectionClient);

		_ReportsSectionClient.setLayout(createReportsSectionClientGridLayout(_ReportsSectionClient));

		return _ReportsSection;
	}

	/**
	 * Same logic as checkControlsCreatedCommonSection, guarded by the reports section's own flag.
	 */
	protected boolean checkControlsCreatedReportsSection(boolean onlyIfVisible) {
		// controls on the tab already created
		if (!_controlsCreatedReportsSection) {
			// maybe just check if visible
			boolean visible = true;
			if ((!onlyIfVisible) || visible){
				// create the controls
				initSubsReportsSection(_ReportsSectionClient);
				// remember we have created the controls
				_controlsCreatedReportsSection = true;
				// create has made the client composite smaller; update minimums so we can redraw
				updateTabFolderUI();
				return true;
			}
		}
		return false;
	}

	/**
	 * The report title comes before the link list in the section's grid.
	 */
	protected final void initSubsReportsSection(Composite parent) {
		initReportTitle(parent);
		initScoreboardReportLinks(parent);
	}

	// Composite to allow custom clients to be set for the text area of the bar.
	public Composite getReportsSectionTextClient() {
		// Created on first request with a zero-margin FillLayout; later calls return the same
		// composite.
		if (_ReportsSection.getTextClient() == null) {
			Composite client = twtoolkit.createComposite(_ReportsSection);
			FillLayout fl = new FillLayout();
			fl.marginHeight = 0;
			fl.marginWidth = 0;
			fl.spacing = 0;
			client.setLayout(fl);
			_ReportsSection.setTextClient(client);
		}
		return (Composite)_ReportsSection.getTextClient();
	}

	/**
	 * Gets the TWSection.
	 *
	 * @return TWSection
	 */
	public TWSection getReportsSection() {
		return _ReportsSection;
	}

	public Composite getReportsSectionClient() {
		return _ReportsSectionClient;
	}

	protected Control initReportTitle(Composite parent) {
		_reportTitle = new FreeTextPropertyEditor();
		_reportTitle.setAdapter(adapter);
		_reportTitle.createControl(parent, twtoolkit, getReportTitleSettings());
		_reportTitle.setName("reportTitle");
		_reportTitle.setPropertyName("reportTitle");
		propertyEditors.put("reportTitle", _reportTitle);
		_reportTitle.addPropertyChangeListener(redispatcher);
		_reportTitle.addPropertyEditorEventListener(redispatcher);
		_reportTitle.addPropertyEditorEventListener(resizeListener);
		_reportTitle.propertyEditorInitialized();
		_reportTitle.setReadOnly(readOnly);
		if (scoreboard != null) {
		   	_reportTitle.setEnabled(_scoreboardEnabled);
			_reportTitle.setData(scoreboard);
		}
		return _reportTitle.getControl();
	}

	protected Map getReportTitleSettings() {
		HashMap settings = new HashMap();
		settings.put("name", "reportTitle");
		settings.put("propertyName", "reportTitle");
		settings.put("display", getMessage("Report title"));
		return settings;
	}

	// Get the TWPropertyEditor named "reportTitle" for property: reportTitle
	public TWPropertyEditor getReportTitle() {
		if (_reportTitle == null) {
		    checkControlsCreatedReportsSection(false);
		}
		return _reportTitle;
	}

	/**
	 * List editor bound to scoreboardReportLinks; its settings provide the table model and button
	 * flags.
	 */
	protected Control initScoreboardReportLinks(Composite parent) {
		_scoreboardReportLinks = new LibraryElementListEditor();
		_scoreboardReportLinks.setAdapter(adapter);
		_scoreboardReportLinks.createControl(parent, twtoolkit, getScoreboardReportLinksSettings());
		_scoreboardReportLinks.setName("scoreboardReportLinks");
		_scoreboardReportLinks.setPropertyName("scoreboardReportLinks");
		propertyEditors.put("scoreboardReportLinks", _scoreboardReportLinks);
		_scoreboardReportLinks.addPropertyChangeListener(redispatcher);
		_scoreboardReportLinks.addPropertyEditorEventListener(redispatcher);
		_scoreboardReportLinks.addPropertyEditorEventListener(resizeListener);
		_scoreboardReportLinks.propertyEditorInitialized();
		_scoreboardReportLinks.setReadOnly(readOnly);
		if (scoreboard != null) {
		   	_scoreboardReportLinks.setEnabled(_scoreboardEnabled);
			_scoreboardReportLinks.setData(scoreboard);
		}
		return _scoreboardReportLinks.getControl();
	}

	protected Map getScoreboardReportLinksSettings() {
		HashMap settings = new HashMap();
		settings.put("fillVertical", "true");
		settings.put("name", "scoreboardReportLinks");
		settings.put("propertyName", "scoreboardReportLinks");
		settings.put("display", getMessage("Reports"));
		// The button flags pass through getMessage and remain the string "true".
		settings.put("addButton", getMessage("true"));
		settings.put("removeButton", getMessage("true"));
		settings.put("upButton", getMessage("true"));
		settings.put("downButton", getMessage("true"));
		// A new table model is made on each call to this method.
		settings.put("tableModel", new ReportLinksTableModel());
		return settings;
	}

	// Get the TWPropertyEditor named "scoreboardReportLinks" for property: scoreboardReportLinks
	public TWPropertyEditor getScoreboardReportLinks() {
		if (_scoreboardReportLinks == null) {
		    checkControlsCreatedReportsSection(false);
		}
		return _scoreboardReportLinks;
	}


	public GridLayout createExposingClientGridLayout(Composite sectionClient) {
		int columns = 3;
		GridLayout gl = new GridLayout(columns, false);
			gl.marginHeight = 0;
			gl.marginWidth = 0;
			gl.horizontalSpacing = 3;
			gl.verticalSpacing = 3;
		return gl;
	}

	/**
	 * Like the layout section, it never grabs vertical space, so its expansion listener only lays
	 * out again.
	 */
	protected Control initExposing(Composite parent) {
		_Exposing = twtoolkit.createTWSection(parent, ExpandableComposite.TWISTIE | ExpandableComposite.EXPANDED | ExpandableComposite.TITLE_BAR);
		_Exposing.setText(getMessage("Exposing"));

		final GridData gd = new GridData(SWT.FILL, SWT.FILL, true, false, 1, 1);
		_Exposing.setLayoutData(gd);
		_Exposing.addExpansionListener(new ExpansionAdapter() {
			public void expansionStateChanged(ExpansionEvent e) {
				updateTabFolderUI();
			}
		});

		_ExposingClient = twtoolkit.createComposite(_Exposing);
		_Exposing.setClient(_ExposingClient);

		_ExposingClient.setLayout(createExposingClientGridLayout(_ExposingClient));

		return _Exposing;
	}

	/**
	 * Same logic as checkControlsCreatedCommonSection, guarded by the exposing section's own flag.
	 */
	protected boolean checkControlsCreatedExposing(boolean onlyIfVisible) {
		// controls on the tab already created
		if (!_controlsCreatedExposing) {
			// maybe just check if visible
			boolean visible = true;
			if ((!onlyIfVisible) || visible){
				// create the controls
				initSubsExposing(_ExposingClient);
				// remember we have created the controls
				_controlsCreatedExposing = true;
				// create has made the client composite smaller; update minimums so we can redraw
				updateTabFolderUI();
				return true;
			}
		}
		return false;
	}

	/**
	 * This section holds a single editor.
	 */
	protected final void initSubsExposing(Composite parent) {
		initParticipantRef(parent);
	}

	// Composite to allow custom clients to be set for the text area of the bar.
	public Composite getExposingTextClient() {
		// Created on first request with a zero-margin FillLayout; later calls return the same
		// composite.
		if (_Exposing.getTextClient() == null) {
			Composite client = twtoolkit.createComposite(_Exposing);
			FillLayout fl = new FillLayout();
			fl.marginHeight = 0;
			fl.marginWidth = 0;
			fl.spacing = 0;
			client.setLayout(fl);
			_Exposing.setTextClient(client);
		}
		return (Composite)_Exposing.getTextClient();
	}

	/**
	 * Gets the TWSection.
	 *
	 * @return TWSection
	 */
	public TWSection getExposing() {
		return _Exposing;
	}

	public Composite getExposingClient() {
		return _ExposingClient;
	}

	/**
	 * Same selector type as layoutRef, bound to participantRef.
	 */
	protected Control initParticipantRef(Composite parent) {
		_participantRef = new LibraryElementSelectorEditor();
		_participantRef.setAdapter(adapter);
		_participantRef.createControl(parent, twtoolkit, getParticipantRefSettings());
		_participantRef.setName("participantRef");
		_participantRef.setPropertyName("participantRef");
		propertyEditors.put("participantRef", _participantRef);
		_participantRef.addPropertyChangeListener(redispatcher);
		_participantRef.addPropertyEditorEventListener(redispatcher);
		_participantRef.addPropertyEditorEventListener(resizeListener);
		_participantRef.propertyEditorInitialized();
		_participantRef.setReadOnly(readOnly);
		if (scoreboard != null) {
		   	_participantRef.setEnabled(_scoreboardEnabled);
			_participantRef.setData(scoreboard);
		}
		return _participantRef.getControl();
	}

	protected Map getParticipantRefSettings() {
		HashMap settings = new HashMap();
		// The library type is given here as a POType value, whereas the layoutRef settings pass a
		// string.
		settings.put("libraryType", POType.Participant);
		settings.put("showLabel", "true");
		settings.put("name", "participantRef");
		settings.put("propertyName", "participantRef");
		settings.put("display", getMessage("Exposed to"));
		settings.put("showDetach", getMessage("true"));
		return settings;
	}

	// Get the TWPropertyEditor named "participantRef" for property: participantRef
	public TWPropertyEditor getParticipantRef() {
		// Creates the exposing section's editor first if needed; after createControl it already
		// exists.
		if (_participantRef == null) {
		    checkControlsCreatedExposing(false);
		}
		return _participantRef;
	}

}
