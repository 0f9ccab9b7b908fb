/*
 * Builds an SWT form view for a Report: a scrolled, two-column composite holding five collapsible
 * sections, each filled with property editors bound to the report. createControl drives the setup.
 * initDatasource builds the empty sections, and prepareForDisplayDatasource fills them, except
 * that the tracking-group editors are held back while the tracking activity is off. set_report
 * registers this view as a listener on the report and pushes the report into every editor created
 * so far; editors created later read the report, readOnly and _reportEnabled fields themselves, so
 * settings made earlier still apply. Disposing the root control runs cleanup, which detaches the
 * listeners and drops the report.
 */
package com.alvilin.client.ae.forms.report.controls.autogen;

import com.gartaro.annotation.UIThread;
import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.ae.I18nMessages;
import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.forms.report.helpers.EpvLinksTableModel;
import com.alvilin.client.ae.forms.report.helpers.TrackingGroupLinksTableModel;
import com.alvilin.client.ae.util.ActivityUtils;
import com.alvilin.client.ae.widgets.TWAbstractEditorView;
import com.alvilin.client.ae.widgets.TWViewUtils;
import com.alvilin.client.ae.widgets.complex.ControlFacade;
import com.alvilin.client.ae.widgets.complex.TWSection;
import com.alvilin.client.ae.widgets.propertyeditors.PropertyEditorEvent;
import com.alvilin.client.ae.widgets.propertyeditors.PropertyEditorEventAdapter;
import com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.DocumentationPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.FormTextEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.LibraryElementSelectorEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.ModificationInfoPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.SelectableTextPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.lists.LibraryElementListEditor;
import com.alvilin.client.persistence.Report;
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
 * Base view class for displaying the model object in a form-based editor.
 * Automatically generated, but you can edit if needed.
 */
public abstract class ReportOverviewViewAG extends TWAbstractEditorView implements TWModelObjectStructureChangeListener,
		IActivityListener
{
	/**
	 * Used for the debug traces in set_report and the structure callbacks, and for the warning
	 * when an activity event reaches a disposed view.
	 */
	private static final Logger log = Logger.getLogger(ReportOverviewViewAG.class);
	/**
	 * Consulted by getMessage only for keys that start with "%"; getI18nMessage always consults
	 * it.
	 */
	private static final I18nMessages bundle = I18nMessages.getI18nMessages(null);

	// ID's
	protected static final String EDITOR_NAME = "name";
	/**
	 * These IDs are the keys of propertyEditors and the names given to the editors through
	 * setName, so getPropertyEditor and isPropertyEditorCreated expect exactly these strings. The
	 * ID can differ from the bound model property: EDITOR_NAME is "name" while its editor edits
	 * "displayName".
	 */
	protected static final String EDITOR_GUID = "guid";
	protected static final String EDITOR_LASTMODIFIED = "lastModified";
	protected static final String EDITOR_DESCRIPTION = "description";
	protected static final String EDITOR_TEST = "test";
	protected static final String EDITOR_LINKEDEPVS = "linkedEpvs";
	protected static final String EDITOR_LINKEDTRACKINGGROUPS = "linkedTrackingGroups";
	protected static final String EDITOR_PARTICIPANTREF = "participantRef";

	/**
	 * Private Components
	 */
	private TWToolkit twtoolkit = null;
	/**
	 * Holds the scrolled composite returned by initDatasource. It is null before createControl and
	 * after cleanup, and activityChanged and resizeListener both test for that.
	 */
	private Control rootControl;
	/**
	 * Filled only by the init methods as each editor is built, so it holds just the editors of
	 * sections whose controls have been created.
	 */
	private Map<String, TWPropertyEditor> propertyEditors = CollectionsFactory.newHashMap();
	/**
	 * Handed to each editor when it is created; a later setAdapter call reaches only editors
	 * created after it.
	 */
	private IAdaptable adapter;

	/**
	 * The report currently shown. Init methods bind it to newly built editors only when it is
	 * non-null.
	 */
	protected Report report;
	/**
	 * The last value given to updateAll_report, applied to editors that are created after that
	 * call.
	 */
	protected boolean _reportEnabled = true;
	/**
	 * With this constructor the adapter stays null until setAdapter is called, so editors built
	 * before then receive a null adapter.
	 */
	public ReportOverviewViewAG(TWToolkit twtoolkit)
	{
		this.twtoolkit = twtoolkit;
	}

	public ReportOverviewViewAG(TWToolkit twtoolkit, IAdaptable adapter)
	{
		this.twtoolkit = twtoolkit;
		this.adapter = adapter;
	}

	public void setAdapter(IAdaptable adapter)
	{
		this.adapter = adapter;
	}
	
	/**
	 * Reacts to a change in either watched activity. Nothing happens when rootControl is null,
	 * which is the case before createControl and after cleanup. A disposed root control means the
	 * dispose listener did not detach this view, so the view unregisters itself here.
	 */
	public void activityChanged(ActivityEvent activityEvent)
	{
		if (rootControl == null)
		{
			return;
		}
		if (rootControl.isDisposed())
		{
			log.warn("Still listening for activities but the view is disposed! Deactivating now..");
			deactivateActivityListeners();
			return;
		}
		
		boolean change = false;

		// Only update existence of sections and buttons to the activity change, do not update the data setup
		updateActivity();
		updateDatasourceUI();

	}

	/**
	 * Registers on the same two activities that updateActivity reads and that
	 * deactivateActivityListeners removes; a new activity must be added to both lists.
	 */
	protected void activateActivityListeners()
	{
		ActivityUtils.getActivity("alrano.activity.publicapis").addActivityListener(this);
		ActivityUtils.getActivity("alrano.activity.tracking").addActivityListener(this);
	}

	protected void deactivateActivityListeners()
	{
		ActivityUtils.getActivity("alrano.activity.publicapis").removeActivityListener(this);
		ActivityUtils.getActivity("alrano.activity.tracking").removeActivityListener(this);
	}

	/**
	 * getTGSection returns the field without creating anything, so this must run only after
	 * initDatasource has built the sections. createControl keeps that order.
	 */
	protected void updateActivity()
	{
		if (_guid != null)
		{
		 	_guid.setVisible(ActivityUtils.isActivityEnabled("alrano.activity.publicapis"));
		}
		getTGSection().setVisible(ActivityUtils.isActivityEnabled("alrano.activity.tracking"));
	}

	/**
	 * Re-lays out rootControl's parent for the control of the editor that reports a resize, so
	 * editors that grow or shrink are reflowed. After cleanup rootControl is null and the event is
	 * ignored.
	 */
	public PropertyEditorEventAdapter resizeListener = new PropertyEditorEventAdapter()
	{
		public void propertyEditorResized(PropertyEditorEvent event)
		{
			if (rootControl != null)
			{
				rootControl.getParent().layout(new Control[] { event.getEditor().getControl() });
			}
		}
	};

	/**
	 * Kept so that editors created later, including lazily created tracking-group editors, start
	 * in the same read-only state.
	 */
	private boolean readOnly;

	/**
	 * Only refreshes the scroll size and layout; it does not reload editor data.
	 */
	public void updateUI()
	{
		updateDatasourceUI();
	}

	/**
	 * Hook run by createControl before initDatasource, with the body composite as parent; empty
	 * here so subclasses can add controls first.
	 */
	public void preInitGUI(Composite parent)
	{
	}

	/**
	 * Hook run after the sections and their editors exist but before the activity listeners are
	 * attached.
	 */
	public void postInitGUI(Composite parent)
	{

	}

	public Control getControl()
	{
		return rootControl;
	}

	/**
	 * Disposing the root control fires the dispose listener set in createControl, which then runs
	 * cleanup.
	 */
	public void dispose()
	{
		if (rootControl != null)
			rootControl.dispose();
	}

	// Custom Facades
	private List<ControlFacade> customFacades = null;

	// Generated Code

	private ScrolledComposite _Datasource;
	/**
	 * Content composite of the scrolled area; all five sections are its direct children in its
	 * two-column grid.
	 */
	private Composite _DatasourceContent;
	private TWSection _CommonSection;
	private Composite _CommonSectionClient;
	private Composite _CommonSectionHeader;
	/**
	 * Each _controlsCreated flag is set once the section's editors are built, so the matching
	 * checkControlsCreated method creates them at most once.
	 */
	private boolean _controlsCreatedCommonSection;
	private TWPropertyEditor _name;
	private TWPropertyEditor _guid;
	private TWPropertyEditor _lastModified;
	private TWPropertyEditor _description;
	private TWSection _ReportSection;
	private Composite _ReportSectionClient;
	private Composite _ReportSectionHeader;
	private boolean _controlsCreatedReportSection;
	private TWPropertyEditor _test;
	private TWSection _EPVSection;
	private Composite _EPVSectionClient;
	private Composite _EPVSectionHeader;
	private boolean _controlsCreatedEPVSection;
	private TWPropertyEditor _linkedEpvs;
	private TWSection _TGSection;
	private Composite _TGSectionClient;
	private Composite _TGSectionHeader;
	private boolean _controlsCreatedTGSection;
	private TWPropertyEditor _linkedTrackingGroups;
	private TWSection _Exposing;
	private Composite _ExposingClient;
	private Composite _ExposingHeader;
	private boolean _controlsCreatedExposing;
	private TWPropertyEditor _participantRef;

	/**
	 * Applies the flag to every editor already in propertyEditors and every custom facade, and
	 * stores it for editors created later. A facade added afterwards keeps its own state until the
	 * next call.
	 */
	public void setReadOnly(boolean readOnly)
	{
		this.readOnly = readOnly;

		for (TWPropertyEditor e : propertyEditors.values())
		{
			e.setReadOnly(readOnly);
		}

		if (customFacades != null)
		{
			for (ControlFacade facade : customFacades)
			{
				facade.setReadOnly(readOnly);
			}
		}
	}

	/**
	 * The list is created on the first call and is used only by setReadOnly.
	 */
	public void addCustomFacade(ControlFacade facade)
	{
		if (customFacades == null)
		{
			customFacades = CollectionsFactory.newArrayList();
		}
		customFacades.add(facade);
	}

	/**
	 * Run from the dispose listener. It stops activity callbacks, removes resizeListener from each
	 * editor and clears its data, and unregisters this view from the report.
	 */
	public void cleanup()
	{
		deactivateActivityListeners();

		// With rootControl null, activityChanged and resizeListener return without touching
		// widgets.
		rootControl = null;

		for (Iterator it = propertyEditors.values().iterator(); it.hasNext();)
		{
			TWPropertyEditor e = (TWPropertyEditor) it.next();
			e.removePropertyEditorEventListener(resizeListener);
			e.clearData();
		}
		// Uses the same two removal calls as set_report, so this view no longer receives report
		// events.
		if (report != null)
		{
			report.removeStructureChangeListener(this);
			report.removePropertyChangeListener(this);
		}
		report = null;
	}

	/**
	 * Retrieve a property editor from the specified view by using its
	 * name. This is here in case you need to access it in a specific view.
	 * 
	 * @param name
	 *            The name of the actual property editor
	 */
	public TWPropertyEditor getPropertyEditor(String name)
	{
		// An editor built by this view is found by its ID first. Any other name is handed to
		// TWViewUtils.getPropertyEditor, which may return null.
		TWPropertyEditor editor = propertyEditors.get(name);
		if (editor == null)
		{
			editor = TWViewUtils.getPropertyEditor(this, name);
		}
		return editor;
	}

	/**
	 * Return if the property editor was created in the view by its property name
	 * 
	 * @param name
	 *            The name of the actual property editor
	 */
	protected boolean isPropertyEditorCreated(String name)
	{
		// True only after the editor's init method has run; asking for an editor of a deferred
		// section returns false until that section is built.
		return propertyEditors.containsKey(name);
	}

	/**
	 * Handles creation of the control and initializes all underlying editors.
	 */

	public void createControl(Composite parent)
	{
		// The body composite returned by the superclass becomes the parent for the hooks and the
		// scrolled area.
		parent = createControlBody(parent, twtoolkit);

		preInitGUI(parent);

		// Initialize data views:
		rootControl = initDatasource(parent);
		
		// At this point rootControl is set and every section except a deferred tracking section
		// has its editors.
		postInitGUI(parent);

		// Listeners are attached only after the widgets exist, because activityChanged relies on
		// rootControl and the sections.
		activateActivityListeners();
		// Applies the current activity state once, since no activity event arrives for the state
		// at startup.
		updateActivity();

		updateUI();
		// Ties cleanup to the widget's lifetime, so disposing rootControl directly or through
		// dispose detaches everything.
		rootControl.addDisposeListener(new DisposeListener()
		{
			public void widgetDisposed(DisposeEvent e)
			{
				cleanup();
			}
		});
	}

	/**
	 * Structure changes of the report are only traced at debug level; editors are not refreshed
	 * here.
	 */
	public void objectAdded(TWModelObjectStructureChangeEvent evt)
	{
		if (log.isDebugEnabled())
		{
			log.debug("objectAdded(" + evt + ")");
		}

	}

	public void objectRemoved(TWModelObjectStructureChangeEvent evt)
	{
		if (log.isDebugEnabled())
		{
			log.debug("objectRemoved(" + evt + ")");
		}
	}

	/**
	 * Only a leading "%" marks a bundle key. For example getMessage("%x") returns
	 * bundle.getString("x"), while getMessage("Common") returns "Common" unchanged; every label in
	 * this view is passed in without "%".
	 */
	private String getMessage(String key)
	{
		if (key.startsWith("%"))
			return bundle.getString(key.substring(1));
		else
			return key;
	}
	
	/**
	 * Helper method to get internationalized messages
	 *
	 * @param key the resource bundle key
	 * @return the message
	 */
	protected String getI18nMessage(String key)
	{
		// Unlike getMessage, both branches look the key up in the bundle: "%x" and "x" both return
		// bundle.getString("x").
		return key.startsWith("%") ? bundle.getString(key.substring(1)) :
				bundle.getString(key);
	}

	/**
	 * Swaps the bound report. The old report is unregistered before the field changes, so events
	 * from it stop, and the new one is registered for structure and property events.
	 */
	@UIThread
	protected void set_report(Report report)
	{
		if (log.isDebugEnabled())
		{
			log.debug("set_report(" + report + ")");
		}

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

		if (this.report == null)
		{
			// Do not force creation of sections here to show the nodata message

		}

		// The report, or null, goes to every created editor except _test, which never receives
		// data. Editors of sections not yet built are skipped here and bind the report when their
		// init method runs.
		if (_name != null)
		{
			_name.setData(report);
		}

		if (_guid != null)
		{
			_guid.setData(report);
		}

		if (_lastModified != null)
		{
			_lastModified.setData(report);
		}

		if (_description != null)
		{
			_description.setData(report);
		}

		if (_linkedEpvs != null)
		{
			_linkedEpvs.setData(report);
		}

		if (_linkedTrackingGroups != null)
		{
			_linkedTrackingGroups.setData(report);
		}

		if (_participantRef != null)
		{
			_participantRef.setData(report);
		}

	}

	/**
	 * Stores the flag first so that editors created later get the same state, then applies it to
	 * the editors that exist, excluding _test.
	 */
	public void updateAll_report(boolean enabled)
	{
		_reportEnabled = enabled;
		if (_name != null)
		{
			_name.setEnabled(enabled);
		}

		if (_guid != null)
		{
			_guid.setEnabled(enabled);
		}

		if (_lastModified != null)
		{
			_lastModified.setEnabled(enabled);
		}

		if (_description != null)
		{
			_description.setEnabled(enabled);
		}

		if (_linkedEpvs != null)
		{
			_linkedEpvs.setEnabled(enabled);
		}

		if (_linkedTrackingGroups != null)
		{
			_linkedTrackingGroups.setEnabled(enabled);
		}

		if (_participantRef != null)
		{
			_participantRef.setEnabled(enabled);
		}

	}

	// Datasource
	protected ScrolledComposite initDatasource(Composite parent)
	{
		// The scrolled composite becomes rootControl; the content composite is set as its content
		// before sections are added.
		_Datasource = twtoolkit.createScrolledComposite(parent);

		_DatasourceContent = twtoolkit.createComposite(_Datasource);
		// Two equal-width columns, and each section spans one column, so the five sections land as
		// Common and Report in row one, Exposed Process Values and Tracking Groups in row two, and
		// Exposing alone in row three.
		GridLayout gridLayout = new GridLayout(2, true);
		gridLayout.marginHeight = 5;
		gridLayout.marginWidth = 5;
		_DatasourceContent.setLayout(gridLayout);
		_Datasource.setContent(_DatasourceContent);

		initSubsDatasource(_DatasourceContent);

		// The editors are built right after the empty sections exist; updateDatasourceUI, which
		// each section check calls, needs _Datasource to be assigned already.
		prepareForDisplayDatasource();

		return _Datasource;
	}

	/**
	 * Passes true, so a section whose visibility test fails stays empty. Only the tracking section
	 * has such a test; the others are always filled here.
	 */
	protected void prepareForDisplayDatasource()
	{
		checkControlsCreatedCommonSection(true);
		checkControlsCreatedReportSection(true);
		checkControlsCreatedEPVSection(true);
		checkControlsCreatedTGSection(true);
		checkControlsCreatedExposing(true);
	}

	public void updateDatasourceUI()
	{
		// computeSize(-1, -1) is computeSize(SWT.DEFAULT, SWT.DEFAULT), the preferred size, which
		// becomes the scroll minimum so scrollbars appear when the view is smaller. This throws if
		// called before initDatasource.
		_Datasource.setMinSize(_DatasourceContent.computeSize(-1, -1));
		_DatasourceContent.layout();
	}

	/**
	 * The call order fixes where each section sits in the two-column grid.
	 */
	protected final void initSubsDatasource(Composite parent)
	{
		initCommonSection(parent);
		initReportSection(parent);
		initEPVSection(parent);
		initTGSection(parent);
		initExposing(parent);
	}

	public ScrolledComposite getDatasource()
	{
		return _Datasource;
	}

	// CommonSection
	public GridLayout createCommonSectionClientGridLayout(Composite sectionClient)
	{
		// Three columns with no margins and 3-pixel gaps; each section client below uses the same
		// grid.
		int columns = 3;
		GridLayout gl = new GridLayout(columns, false);

		gl.marginHeight = 0;
		gl.marginWidth = 0;

		gl.horizontalSpacing = 3;
		gl.verticalSpacing = 3;

		return gl;
	}

	protected Control initCommonSection(Composite parent)
	{
		// We need a final reference to the grid data to change 'grabbing excess vertical space'
		// when the section is expanded or collapsed
		_CommonSection = twtoolkit.createTWSection(parent, ExpandableComposite.TWISTIE | ExpandableComposite.TITLE_BAR
				| ExpandableComposite.CLIENT_INDENT);
		_CommonSection.setText(getMessage("Common"));

		final GridData gd = new GridData(SWT.FILL, SWT.FILL, true,
				true, 1, 1);
		_CommonSection.setLayoutData(gd);
		_CommonSection.addExpansionListener(new ExpansionAdapter()
		{
			public void expansionStateChanged(ExpansionEvent e)
			{
				// Only an expanded section takes extra vertical space; a collapsed one keeps its
				// title height, and the scroll size is then recomputed.
				gd.grabExcessVerticalSpace = e.getState();
				_CommonSection.setLayoutData(gd);
				updateDatasourceUI();
			}
		});

		_CommonSectionClient = twtoolkit.createComposite(_CommonSection);
		_CommonSection.setClient(_CommonSectionClient);

		_CommonSectionClient.setLayout(createCommonSectionClientGridLayout(_CommonSectionClient));

		return _CommonSection;
	}

	/**
	 * Builds the section's editors once. It returns true only on the call that actually builds
	 * them.
	 */
	protected boolean checkControlsCreatedCommonSection(boolean onlyIfVisible)
	{
		if (!_controlsCreatedCommonSection)
		{
			// Nothing can make this false, so onlyIfVisible has no effect for this section.
			boolean visible = true;

			if (!onlyIfVisible || visible)
			{
				initSubsCommonSection(_CommonSectionClient);
				_controlsCreatedCommonSection = true;
				// New editors change the content's preferred size, so the scroll minimum is
				// refreshed.
				updateDatasourceUI();
				return true;
			}
		}
		return false;
	}

	protected final void initSubsCommonSection(Composite parent)
	{

		// Editors are created in this order into the three-column client.
		initName(parent);
		initGuid(parent);
		initLastModified(parent);
		initDescription(parent);

	}

	/**
	 * Creates the text-client composite on the first call and returns the same one afterwards; the
	 * FillLayout without margins or spacing lets its children share the title bar area.
	 */
	public Composite getCommonSectionTextClient()
	{
		if (_CommonSection.getTextClient() == null)
		{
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

	public TWSection getCommonSection()
	{
		return _CommonSection;
	}

	public Composite getCommonSectionClient()
	{
		return _CommonSectionClient;
	}

	// CommonSection
	protected Control initName(Composite parent)
	{
		// Each init method follows the same sequence: create the editor, give it the adapter,
		// build its control from the settings map, name it, register it in propertyEditors, and
		// attach redispatcher and resizeListener before propertyEditorInitialized.
		_name = new SelectableTextPropertyEditor();
		_name.setAdapter(adapter);
		_name.createControl(parent, twtoolkit, getNameSettings());

		_name.setName(EDITOR_NAME);
		_name.setPropertyName("displayName");
		propertyEditors.put(EDITOR_NAME, _name);
		
		_name.addPropertyChangeListener(redispatcher);
		_name.addPropertyEditorEventListener(redispatcher);
		_name.addPropertyEditorEventListener(resizeListener);

		_name.propertyEditorInitialized();

		// readOnly is applied after initialization so a view set read-only before this section was
		// built still ends up read-only.
		_name.setReadOnly(readOnly);

		// The report is bound only if set_report already ran; otherwise set_report binds it later.
		if (report != null)
		{
			_name.setEnabled(_reportEnabled);
			_name.setData(report);
		}

		return _name.getControl();
	}

	/**
	 * "name" and "propertyName" repeat the ID and property set on the editor; "display" is the
	 * label, returned unchanged by getMessage because it has no "%".
	 */
	protected Map getNameSettings()
	{
		HashMap settings = new HashMap();
		settings.put("name", "name");
		settings.put("propertyName", "displayName");
		settings.put("display", getMessage("Name"));
		return settings;

	}

	/**
	 * Getter for the specified Text Property Editor. This is here in case you
	 * need to access it in a specific view.
	 * 
	 */
	public TWPropertyEditor getName()
	{
		// Asking for an editor forces its section to be built with false, so its visibility test
		// is ignored; the sections must already exist, since initSubs is given the section client.
		if (_name == null)
		{
			checkControlsCreatedCommonSection(false);
		}

		return _name;
	}

	// CommonSection
	protected Control initGuid(Composite parent)
	{
		// Same sequence as initName; the editor's visibility is later toggled by updateActivity
		// according to the public-APIs activity.
		_guid = new SelectableTextPropertyEditor();
	 	_guid.setAdapter(adapter);
		_guid.createControl(parent, twtoolkit, getGuidSettings());

		_guid.setName(EDITOR_GUID);
		_guid.setPropertyName("guid");
		propertyEditors.put(EDITOR_GUID, _guid);
		
		_guid.addPropertyChangeListener(redispatcher);
		_guid.addPropertyEditorEventListener(redispatcher);
		_guid.addPropertyEditorEventListener(resizeListener);

		_guid.propertyEditorInitialized();

		_guid.setReadOnly(readOnly);

		if (report != null)
		{
			_guid.setEnabled(_reportEnabled);
			_guid.setData(report);
		}

		return _guid.getControl();
	}

	/**
	 * The property name "guid" equals the editor ID.
	 */
	protected Map getGuidSettings()
	{
		HashMap settings = new HashMap();
		settings.put("name", "guid");
		settings.put("propertyName", "guid");
		settings.put("display", getMessage("System ID"));
		return settings;

	}

	/**
	 * Getter for the specified Text Property Editor. This is here in case you
	 * need to access it in a specific view.
	 * 
	 */
	public TWPropertyEditor getGuid()
	{
		if (_guid == null)
		{
			checkControlsCreatedCommonSection(false);
		}

		return _guid;
	}

	// CommonSection
	protected Control initLastModified(Composite parent)
	{
		// No property name is set for this editor, and its settings carry none either.
		_lastModified = new ModificationInfoPropertyEditor();
		_lastModified.setAdapter(adapter);
		_lastModified.createControl(parent, twtoolkit, getLastModifiedSettings());

		_lastModified.setName(EDITOR_LASTMODIFIED);
		propertyEditors.put(EDITOR_LASTMODIFIED, _lastModified);
		
		_lastModified.addPropertyChangeListener(redispatcher);
		_lastModified.addPropertyEditorEventListener(redispatcher);
		_lastModified.addPropertyEditorEventListener(resizeListener);

		_lastModified.propertyEditorInitialized();

		_lastModified.setReadOnly(readOnly);

		if (report != null)
		{
			_lastModified.setEnabled(_reportEnabled);
			_lastModified.setData(report);
		}

		return _lastModified.getControl();
	}

	protected Map getLastModifiedSettings()
	{
		HashMap settings = new HashMap();
		settings.put("name", "lastModified");
		settings.put("display", getMessage("Modified"));
		// The default text is passed through getMessage and so is used exactly as written.
		settings.put("default", getMessage("tw_admin (06/12/2004 08:00:01)"));
		return settings;

	}

	/**
	 * Getter for the specified Text Property Editor. This is here in case you
	 * need to access it in a specific view.
	 * 
	 */
	public TWPropertyEditor getLastModified()
	{
		if (_lastModified == null)
		{
			checkControlsCreatedCommonSection(false);
		}

		return _lastModified;
	}

	// CommonSection
	protected Control initDescription(Composite parent)
	{
		// Documentation editor bound to the report's "description" property.
		_description = new DocumentationPropertyEditor();
		_description.setAdapter(adapter);
		_description.createControl(parent, twtoolkit, getDescriptionSettings());

		_description.setName(EDITOR_DESCRIPTION);
		_description.setPropertyName("description");
		propertyEditors.put(EDITOR_DESCRIPTION, _description);
		
		_description.addPropertyChangeListener(redispatcher);
		_description.addPropertyEditorEventListener(redispatcher);
		_description.addPropertyEditorEventListener(resizeListener);

		_description.propertyEditorInitialized();

		_description.setReadOnly(readOnly);

		if (report != null)
		{
			_description.setEnabled(_reportEnabled);
			_description.setData(report);
		}

		return _description.getControl();
	}

	protected Map getDescriptionSettings()
	{
		HashMap settings = new HashMap();
		// "fillVertical" and the top label alignment go with the grab-vertical behaviour of the
		// section while it is expanded.
		settings.put("fillVertical", "true");
		settings.put("name", "description");
		settings.put("propertyName", "description");
		settings.put("labelVerticalAlign", "top");
		settings.put("display", getMessage("Documentation"));
		return settings;

	}

	/**
	 * Getter for the specified Text Property Editor. This is here in case you
	 * need to access it in a specific view.
	 * 
	 */
	public TWPropertyEditor getDescription()
	{
		if (_description == null)
		{
			checkControlsCreatedCommonSection(false);
		}

		return _description;
	}

	// ReportSection
	public GridLayout createReportSectionClientGridLayout(Composite sectionClient)
	{
		int columns = 3;
		GridLayout gl = new GridLayout(columns, false);

		gl.marginHeight = 0;
		gl.marginWidth = 0;

		gl.horizontalSpacing = 3;
		gl.verticalSpacing = 3;

		return gl;
	}

	protected Control initReportSection(Composite parent)
	{
		// We need a final reference to the grid data to change 'grabbing excess vertical space'
		// when the section is expanded or collapsed
		_ReportSection = twtoolkit.createTWSection(parent, ExpandableComposite.TWISTIE | ExpandableComposite.TITLE_BAR
				| ExpandableComposite.CLIENT_INDENT);
		_ReportSection.setText(getMessage("Report"));

		final GridData gd = new GridData(SWT.FILL, SWT.FILL, true,
				true, 1, 1);
		_ReportSection.setLayoutData(gd);
		_ReportSection.addExpansionListener(new ExpansionAdapter()
		{
			public void expansionStateChanged(ExpansionEvent e)
			{
				// Same expand and collapse handling as the Common section.
				gd.grabExcessVerticalSpace = e.getState();
				_ReportSection.setLayoutData(gd);
				updateDatasourceUI();
			}
		});

		_ReportSectionClient = twtoolkit.createComposite(_ReportSection);
		_ReportSection.setClient(_ReportSectionClient);

		_ReportSectionClient.setLayout(createReportSectionClientGridLayout(_ReportSectionClient));

		return _ReportSection;
	}

	/**
	 * Like the Common check, its visibility test is always true.
	 */
	protected boolean checkControlsCreatedReportSection(boolean onlyIfVisible)
	{
		if (!_controlsCreatedReportSection)
		{
			boolean visible = true;

			if (!onlyIfVisible || visible)
			{
				initSubsReportSection(_ReportSectionClient);
				_controlsCreatedReportSection = true;
				updateDatasourceUI();
				return true;
			}
		}
		return false;
	}

	protected final void initSubsReportSection(Composite parent)
	{

		initTest(parent);

	}

	public Composite getReportSectionTextClient()
	{
		if (_ReportSection.getTextClient() == null)
		{
			Composite client = twtoolkit.createComposite(_ReportSection);
			FillLayout fl = new FillLayout();
			fl.marginHeight = 0;
			fl.marginWidth = 0;
			fl.spacing = 0;
			client.setLayout(fl);

			_ReportSection.setTextClient(client);
		}
		return (Composite) _ReportSection.getTextClient();
	}

	public TWSection getReportSection()
	{
		return _ReportSection;
	}

	public Composite getReportSectionClient()
	{
		return _ReportSectionClient;
	}

	// ReportSection
	protected Control initTest(Composite parent)
	{
		// This editor is never bound to the report and never enabled or disabled through
		// updateAll_report; it only receives readOnly.
		_test = new FormTextEditor();
		_test.setAdapter(adapter);
		_test.createControl(parent, twtoolkit, getTestSettings());

		_test.setName(EDITOR_TEST);
		propertyEditors.put(EDITOR_TEST, _test);
		
		_test.addPropertyChangeListener(redispatcher);
		_test.addPropertyEditorEventListener(redispatcher);
		_test.addPropertyEditorEventListener(resizeListener);

		_test.propertyEditorInitialized();

		_test.setReadOnly(readOnly);

		return _test.getControl();
	}

	protected Map getTestSettings()
	{
		HashMap settings = new HashMap();
		settings.put("fillVertical", "true");
		settings.put("name", "test");
		settings.put("display", getMessage(""));
		// The text is form markup whose links carry href values such as goto_pages; it starts with
		// "<", so getMessage returns it unchanged.
		settings
				.put(
						"text",
						getMessage("<form><p>After you have specified the basic properties for the Report, it\nis time to define pages and charts. The report model is\ndivided into the following main areas, show as tabs along the bottom of this editor page:</p>\n<p/>\n<li style=\"image\" indent=\"20\" value=\"pages\"><a href=\"goto_pages\" nowrap=\"true\">Pages</a>. Define the pages that appear in the report.</li>\n<li style=\"image\" indent=\"20\" value=\"charts\"><a href=\"goto_charts\" nowrap=\"true\">Charts</a>. Define the charts that display on the report pages.</li>\n<li style=\"image\" indent=\"20\" value=\"datasources\"><a href=\"goto_datasources\" nowrap=\"true\">Datasources</a>. Define the sources of the report's data.</li>\n<p/>\n<p>At any time you can <a href=\"playback_report\" nowrap=\"true\">Playback</a> this Report.</p>\n</form>"));
		return settings;

	}

	/**
	 * Getter for the specified Report Property Editor. This is here in case you
	 * need to access it in a specific view.
	 * 
	 */
	public TWPropertyEditor getTest()
	{
		// Builds the Report section if needed, then returns the form-text editor.
		if (_test == null)
		{
			checkControlsCreatedReportSection(false);
		}

		return _test;
	}

	// EPVSection
	public GridLayout createEPVSectionClientGridLayout(Composite sectionClient)
	{
		int columns = 3;
		GridLayout gl = new GridLayout(columns, false);

		gl.marginHeight = 0;
		gl.marginWidth = 0;

		gl.horizontalSpacing = 3;
		gl.verticalSpacing = 3;

		return gl;
	}

	protected Control initEPVSection(Composite parent)
	{
		// We need a final reference to the grid data to change 'grabbing excess vertical space'
		// when the section is expanded or collapsed
		_EPVSection = twtoolkit.createTWSection(parent, ExpandableComposite.TWISTIE | ExpandableComposite.TITLE_BAR
				| ExpandableComposite.CLIENT_INDENT);
		// Label returned unchanged by getMessage.
		_EPVSection.setText(getMessage("Exposed Process Values"));

		final GridData gd = new GridData(SWT.FILL, SWT.FILL, true,
				true, 1, 1);
		_EPVSection.setLayoutData(gd);
		_EPVSection.addExpansionListener(new ExpansionAdapter()
		{
			public void expansionStateChanged(ExpansionEvent e)
			{
				gd.grabExcessVerticalSpace = e.getState();
				_EPVSection.setLayoutData(gd);
				updateDatasourceUI();
			}
		});

		_EPVSectionClient = twtoolkit.createComposite(_EPVSection);
		_EPVSection.setClient(_EPVSectionClient);

		_EPVSectionClient.setLayout(createEPVSectionClientGridLayout(_EPVSectionClient));

		return _EPVSection;
	}

	/**
	 * Like the Common check, its visibility test is always true, so prepareForDisplayDatasource
	 * always fills this section.
	 */
	protected boolean checkControlsCreatedEPVSection(boolean onlyIfVisible)
	{
		if (!_controlsCreatedEPVSection)
		{
			boolean visible = true;

			if (!onlyIfVisible || visible)
			{
				initSubsEPVSection(_EPVSectionClient);
				_controlsCreatedEPVSection = true;
				updateDatasourceUI();
				return true;
			}
		}
		return false;
	}

	protected final void initSubsEPVSection(Composite parent)
	{

		initLinkedEpvs(parent);

	}

	public Composite getEPVSectionTextClient()
	{
		if (_EPVSection.getTextClient() == null)
		{
			Composite client = twtoolkit.createComposite(_EPVSection);
			FillLayout fl = new FillLayout();
			fl.marginHeight = 0;
			fl.marginWidth = 0;
			fl.spacing = 0;
			client.setLayout(fl);

			_EPVSection.setTextClient(client);
		}
		return (Composite) _EPVSection.getTextClient();
	}

	public TWSection getEPVSection()
	{
		return _EPVSection;
	}

	public Composite getEPVSectionClient()
	{
		return _EPVSectionClient;
	}

	// EPVSection
	protected Control initLinkedEpvs(Composite parent)
	{
		// List editor bound to the report's "reportEpvLinks" property.
		_linkedEpvs = new LibraryElementListEditor();
		_linkedEpvs.setAdapter(adapter);
		_linkedEpvs.createControl(parent, twtoolkit, getLinkedEpvsSettings());

		_linkedEpvs.setName(EDITOR_LINKEDEPVS);
		_linkedEpvs.setPropertyName("reportEpvLinks");
		propertyEditors.put(EDITOR_LINKEDEPVS, _linkedEpvs);
		
		_linkedEpvs.addPropertyChangeListener(redispatcher);
		_linkedEpvs.addPropertyEditorEventListener(redispatcher);
		_linkedEpvs.addPropertyEditorEventListener(resizeListener);

		_linkedEpvs.propertyEditorInitialized();

		_linkedEpvs.setReadOnly(readOnly);

		if (report != null)
		{
			_linkedEpvs.setEnabled(_reportEnabled);
			_linkedEpvs.setData(report);
		}

		return _linkedEpvs.getControl();
	}

	protected Map getLinkedEpvsSettings()
	{
		HashMap settings = new HashMap();
		settings.put("name", "linkedEpvs");
		settings.put("propertyName", "reportEpvLinks");
		settings.put("display", getMessage("Linked EPVs"));
		settings.put("addButton", getMessage("true"));
		settings.put("removeButton", getMessage("true"));
		// A new table model is created on every call, so each editor gets its own instance.
		settings.put("tableModel", new EpvLinksTableModel());
		return settings;

	}

	/**
	 * Getter for the specified Report Property Editor. This is here in case you
	 * need to access it in a specific view.
	 * 
	 */
	public TWPropertyEditor getLinkedEpvs()
	{
		if (_linkedEpvs == null)
		{
			checkControlsCreatedEPVSection(false);
		}

		return _linkedEpvs;
	}

	// TGSection
	public GridLayout createTGSectionClientGridLayout(Composite sectionClient)
	{
		int columns = 3;
		GridLayout gl = new GridLayout(columns, false);

		gl.marginHeight = 0;
		gl.marginWidth = 0;

		gl.horizontalSpacing = 3;
		gl.verticalSpacing = 3;

		return gl;
	}

	protected Control initTGSection(Composite parent)
	{
		// We need a final reference to the grid data to change 'grabbing excess vertical space'
		// when the section is expanded or collapsed
		_TGSection = twtoolkit.createTWSection(parent, ExpandableComposite.TWISTIE | ExpandableComposite.TITLE_BAR
				| ExpandableComposite.CLIENT_INDENT);

		_TGSection.setText(getMessage("Tracking Groups"));

		// The runnable passes false, so running it builds the tracking editors even while the
		// tracking activity is off. When TWSection runs it is decided by TWSection.
		_TGSection.setOnVisibilityRunnable(new Runnable()
		{
			public void run()
			{
				checkControlsCreatedTGSection(false);
			}
		});

		final GridData gd = new GridData(SWT.FILL, SWT.FILL, true,
				true, 1, 1);
		_TGSection.setLayoutData(gd);
		_TGSection.addExpansionListener(new ExpansionAdapter()
		{
			public void expansionStateChanged(ExpansionEvent e)
			{
				gd.grabExcessVerticalSpace = e.getState();
				_TGSection.setLayoutData(gd);
				updateDatasourceUI();
			}
		});

		_TGSectionClient = twtoolkit.createComposite(_TGSection);
		_TGSection.setClient(_TGSectionClient);

		_TGSectionClient.setLayout(createTGSectionClientGridLayout(_TGSectionClient));

		return _TGSection;
	}

	protected boolean checkControlsCreatedTGSection(boolean onlyIfVisible)
	{
		if (!_controlsCreatedTGSection)
		{
			boolean visible = true;
			// This is the one section whose creation depends on state: with the tracking activity
			// off, the call from prepareForDisplayDatasource returns false and the section stays
			// empty until a forced check.
			visible &= ActivityUtils.isActivityEnabled("alrano.activity.tracking");

			if (!onlyIfVisible || visible)
			{
				initSubsTGSection(_TGSectionClient);
				_controlsCreatedTGSection = true;
				updateDatasourceUI();
				return true;
			}
		}
		return false;
	}

	protected final void initSubsTGSection(Composite parent)
	{

		initLinkedTrackingGroups(parent);

	}

	public Composite getTGSectionTextClient()
	{
		if (_TGSection.getTextClient() == null)
		{
			Composite client = twtoolkit.createComposite(_TGSection);
			FillLayout fl = new FillLayout();
			fl.marginHeight = 0;
			fl.marginWidth = 0;
			fl.spacing = 0;
			client.setLayout(fl);

			_TGSection.setTextClient(client);
		}
		return (Composite) _TGSection.getTextClient();
	}

	public TWSection getTGSection()
	{
		return _TGSection;
	}

	public Composite getTGSectionClient()
	{
		return _TGSectionClient;
	}

	// TGSection
	protected Control initLinkedTrackingGroups(Composite parent)
	{
		// Built either during createControl or later through the visibility runnable or
		// getLinkedTrackingGroups; the init sequence still binds the current report, readOnly and
		// _reportEnabled.
		_linkedTrackingGroups = new LibraryElementListEditor();
		_linkedTrackingGroups.setAdapter(adapter);
		_linkedTrackingGroups.createControl(parent, twtoolkit, getLinkedTrackingGroupsSettings());

		_linkedTrackingGroups.setName(EDITOR_LINKEDTRACKINGGROUPS);
		_linkedTrackingGroups.setPropertyName("reportTGLinks");
		propertyEditors.put(EDITOR_LINKEDTRACKINGGROUPS, _linkedTrackingGroups);
				
		_linkedTrackingGroups.addPropertyChangeListener(redispatcher);
		_linkedTrackingGroups.addPropertyEditorEventListener(redispatcher);
		_linkedTrackingGroups.addPropertyEditorEventListener(resizeListener);

		_linkedTrackingGroups.propertyEditorInitialized();

		_linkedTrackingGroups.setReadOnly(readOnly);

		if (report != null)
		{
			_linkedTrackingGroups.setEnabled(_reportEnabled);
			_linkedTrackingGroups.setData(report);
		}

		return _linkedTrackingGroups.getControl();
	}

	protected Map getLinkedTrackingGroupsSettings()
	{
		HashMap settings = new HashMap();
		settings.put("name", "linkedTrackingGroups");
		settings.put("propertyName", "reportTGLinks");
		settings.put("display", getMessage("Linked Tracking Groups"));
		settings.put("addButton", getMessage("true"));
		settings.put("removeButton", getMessage("true"));
		// As for the EPV list, a fresh table model is created per call.
		settings.put("tableModel", new TrackingGroupLinksTableModel());
		return settings;

	}

	/**
	 * Getter for the specified Report Property Editor. This is here in case you
	 * need to access it in a specific view.
	 * 
	 */
	public TWPropertyEditor getLinkedTrackingGroups()
	{
		if (_linkedTrackingGroups == null)
		{
			// Forcing creation here ignores the tracking activity.
			checkControlsCreatedTGSection(false);
		}

		return _linkedTrackingGroups;
	}

	// Exposing
	public GridLayout createExposingClientGridLayout(Composite sectionClient)
	{
		int columns = 3;
		GridLayout gl = new GridLayout(columns, false);

		gl.marginHeight = 0;
		gl.marginWidth = 0;

		gl.horizontalSpacing = 3;
		gl.verticalSpacing = 3;

		return gl;
	}

	protected Control initExposing(Composite parent)
	{
		_Exposing = twtoolkit.createTWSection(parent, ExpandableComposite.TWISTIE | ExpandableComposite.TITLE_BAR
				| ExpandableComposite.CLIENT_INDENT);
		_Exposing.setText(getMessage("Exposing"));

		// Unlike the other sections, Exposing never grabs extra vertical space, so its expansion
		// listener leaves the grid data alone.
		final GridData gd = new GridData(SWT.FILL, SWT.FILL, true,
				false, 1, 1);
		_Exposing.setLayoutData(gd);
		_Exposing.addExpansionListener(new ExpansionAdapter()
		{
			public void expansionStateChanged(ExpansionEvent e)
			{
				// Expanding or collapsing still changes the preferred size, so only the scroll
				// minimum and layout are refreshed.
				updateDatasourceUI();
			}
		});

		_ExposingClient = twtoolkit.createComposite(_Exposing);
		_Exposing.setClient(_ExposingClient);

		_ExposingClient.setLayout(createExposingClientGridLayout(_ExposingClient));

		return _Exposing;
	}

	/**
	 * Its visibility test is always true, like the Common check.
	 */
	protected boolean checkControlsCreatedExposing(boolean onlyIfVisible)
	{
		if (!_controlsCreatedExposing)
		{
			boolean visible = true;

			if (!onlyIfVisible || visible)
			{
				initSubsExposing(_ExposingClient);
				_controlsCreatedExposing = true;
				updateDatasourceUI();
				return true;
			}
		}
		return false;
	}

	protected final void initSubsExposing(Composite parent)
	{

		initParticipantRef(parent);

	}

	public Composite getExposingTextClient()
	{
		if (_Exposing.getTextClient() == null)
		{
			Composite client = twtoolkit.createComposite(_Exposing);
			FillLayout fl = new FillLayout();
			fl.marginHeight = 0;
			fl.marginWidth = 0;
			fl.spacing = 0;
			client.setLayout(fl);

			_Exposing.setTextClient(client);
		}
		return (Composite) _Exposing.getTextClient();
	}

	public TWSection getExposing()
	{
		return _Exposing;
	}

	public Composite getExposingClient()
	{
		return _ExposingClient;
	}

	// Exposing
	protected Control initParticipantRef(Composite parent)
	{
		// Selector editor bound to the report's "participantRef" property.
		_participantRef = new LibraryElementSelectorEditor();
		_participantRef.setAdapter(adapter);
		_participantRef.createControl(parent, twtoolkit, getParticipantRefSettings());

		_participantRef.setName(EDITOR_PARTICIPANTREF);
		_participantRef.setPropertyName("participantRef");
		propertyEditors.put(EDITOR_PARTICIPANTREF, _participantRef);
		
		_participantRef.addPropertyChangeListener(redispatcher);
		_participantRef.addPropertyEditorEventListener(redispatcher);
		_participantRef.addPropertyEditorEventListener(resizeListener);

		_participantRef.propertyEditorInitialized();

		_participantRef.setReadOnly(readOnly);

		if (report != null)
		{
			_participantRef.setEnabled(_reportEnabled);
			_participantRef.setData(report);
		}

		return _participantRef.getControl();
	}

	protected Map getParticipantRefSettings()
	{
		HashMap settings = new HashMap();
		// POType.Participant is given as the library type; the label is shown and detaching is
		// enabled through the "true" strings.
		settings.put("libraryType", POType.Participant);
		settings.put("showLabel", "true");
		settings.put("name", "participantRef");
		settings.put("propertyName", "participantRef");
		settings.put("display", getMessage("Exposed to"));
		settings.put("showDetach", getMessage("true"));
		return settings;

	}

	/**
	 * Getter for the specified Report Property Editor. This is here in case you
	 * need to access it in a specific view.
	 * 
	 */
	public TWPropertyEditor getParticipantRef()
	{
		// Builds the Exposing section's editor if needed, then returns it.
		if (_participantRef == null)
		{
			checkControlsCreatedExposing(false);
		}

		return _participantRef;
	}

}
