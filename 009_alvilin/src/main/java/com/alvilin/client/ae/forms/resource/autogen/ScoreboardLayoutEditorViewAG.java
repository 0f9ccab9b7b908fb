/*
 * Builds an SWT form for editing a scoreboard Layout: a scrolled composite holding two collapsible
 * sections, one with name, GUID, modification info and documentation editors and one with report
 * count, image URL and HTML editors. createControl must run first; it builds the widgets, creates
 * every property editor at once and registers an activity listener that shows or hides the GUID
 * editor. set_layout binds the model object to every existing editor and subscribes this view to
 * its changes. The layout, the enabled flag and the read-only flag are also stored in fields, so
 * editors created later pick them up in their init methods. Disposing the root control triggers
 * cleanup, which detaches every listener.
 */
package com.alvilin.client.ae.forms.resource.autogen;

import com.gartaro.annotation.UIThread;
import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.ae.I18nMessages;
import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.forms.resource.AbstractResourceEditorView;
import com.alvilin.client.ae.util.ActivityUtils;
import com.alvilin.client.ae.widgets.TWViewUtils;
import com.alvilin.client.ae.widgets.complex.ControlFacade;
import com.alvilin.client.ae.widgets.complex.TWSection;
import com.alvilin.client.ae.widgets.propertyeditors.PropertyEditorEvent;
import com.alvilin.client.ae.widgets.propertyeditors.PropertyEditorEventAdapter;
import com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.DocumentationPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.HTMLPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.ModificationInfoPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.SelectableTextPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.ServerImagePropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.SimpleIntegerPropertyEditor;
import com.alvilin.client.persistence.Layout;
import com.alvilin.client.persistence.common.TWModelObjectStructureChangeEvent;
import com.alvilin.client.persistence.common.TWModelObjectStructureChangeListener;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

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
import org.eclipse.ui.forms.widgets.Section;

/**
 * Abstract base view that also listens to the bound Layout's structure changes and to activity
 * changes.
 */
public abstract class ScoreboardLayoutEditorViewAG
	extends AbstractResourceEditorView
	implements TWModelObjectStructureChangeListener, IActivityListener
{
	private static final org.apache.log4j.Logger log = org.apache.log4j.Logger.getLogger(ScoreboardLayoutEditorViewAG.class);
	private static final I18nMessages bundle = I18nMessages.getI18nMessages( null );

	/**
	 * Editor names used as keys in propertyEditors; the init methods put and setName the same
	 * values as literals.
	 */
	protected static final String EDITOR_NAME = "name";
	protected static final String EDITOR_GUID = "guid";
	protected static final String EDITOR_LASTMODIFIED = "lastModified";
	protected static final String EDITOR_DESCRIPTION = "description";
	protected static final String EDITOR_REPORTCOUNT = "reportCount";
	protected static final String EDITOR_IMAGEURL = "imageUrl";
	protected static final String EDITOR_LAYOUTDATA = "layoutData";
	/**
	 * Factory for every widget and section built here; it must be non-null before createControl
	 * runs.
	 */
	private TWToolkit twtoolkit = null;
	/**
	 * Handed to each property editor when it is created, so calling setAdapter after createControl
	 * does not reach editors that already exist.
	 */
	private IAdaptable adapter;

	public ScoreboardLayoutEditorViewAG(TWToolkit twtoolkit) {
		this.twtoolkit = twtoolkit;
	}

	public ScoreboardLayoutEditorViewAG(TWToolkit twtoolkit, IAdaptable adapter) {
		this.twtoolkit = twtoolkit;
		this.adapter = adapter;
	}

	public void setAdapter(IAdaptable adapter) {
		this.adapter = adapter;
	}

	/**
	 * Re-applies the GUID editor's visibility and recomputes the scroll size, since showing or
	 * hiding that row changes the content's preferred size.
	 */
	public void activityChanged(ActivityEvent activityEvent)
	{
		// rootControl is null before createControl and after cleanup, so events in those windows
		// are ignored.
		if (rootControl == null)
			return;

		// A disposed view that still gets events unsubscribes itself here, so the warning is
		// logged at most once per activity registration.
		if (rootControl.isDisposed())
		{
			log.warn("Still listening for activities but the view is disposed! Deactivating now..");
			deactivateActivityListeners();
			return;
		}

		boolean change = false;
		updateActivity();

		updateTabFolderUI();
	}

	/**
	 * Activation and deactivation must name the same activity id, or removeActivityListener would
	 * leave this view registered.
	 */
	protected void activateActivityListeners()
	{
		ActivityUtils.getActivity("alrano.activity.publicapis").addActivityListener(this);
	}

	protected void deactivateActivityListeners()
	{
		ActivityUtils.getActivity("alrano.activity.publicapis").removeActivityListener(this);
	}

	/**
	 * Only the GUID editor depends on the activity; the null check covers calls made before the
	 * Common section's editors exist.
	 */
	protected void updateActivity() {
		if ( _guid != null ) _guid.setVisible( ActivityUtils.isActivityEnabled( "alrano.activity.publicapis" ) );
	}

	/**
	* When a property editor fires a resize event, the surrounding scrolled composite needs
	* to be laid out again so that scroll bars reflect newly-resized property editors.
	**/
	public PropertyEditorEventAdapter resizeListener = new PropertyEditorEventAdapter()
	{
		// Layout(Control[]) lays out the composites along the path from the resized editor's
		// control up to the scrolled composite's parent, so only that chain is recomputed.
		public void propertyEditorResized (PropertyEditorEvent event)
		{
			if (rootControl != null)
			{
				rootControl.getParent().layout(new Control[] {
					event.getEditor().getControl()
				});
			}
		}
	};

	/**
	 * Needs initTabFolder to have run, because updateTabFolderUI reads _TabFolder and
	 * _TabFolderContent directly.
	 */
	public void updateUI() {
		updateTabFolderUI();
	}

	public void preInitGUI(Composite parent) {
	}

	public void postInitGUI(Composite parent) {
	}

	/**
	 * Returns the scrolled composite; null before createControl and after cleanup.
	 */
	public Control getControl() {
		return rootControl;
	}

	/**
	 * Disposing the root control fires the dispose listener added in createControl, which runs
	 * cleanup.
	 */
	public void dispose() {
		if (rootControl != null) rootControl.dispose();
	}

	private Control rootControl;

	/**
	 * Runs from the root control's dispose listener and undoes what createControl and set_layout
	 * registered.
	 */
	public void cleanup() {
		deactivateActivityListeners();

		// Nulling rootControl turns later activityChanged and resize callbacks into no-ops.
		rootControl = null;

		// EDITORS
		for (Iterator it = propertyEditors.values().iterator(); it.hasNext(); )
		{
			TWPropertyEditor e = (TWPropertyEditor)it.next();
			e.removePropertyEditorEventListener(resizeListener);
			e.clearData();
		}

		// OBJECT
		if (layout != null) {
			layout.removeStructureChangeListener(this);
			layout.removePropertyChangeListener(this);
		}
		
		layout = null;
	}

	/**
	 * The managed property editors keyed by editor name, so that a property editor can be
	 * retrieved from outside this view.
	 */
	private Map<String,TWPropertyEditor> propertyEditors = CollectionsFactory.newHashMap();

	/**
	 * Looks in the local map first and falls back to TWViewUtils only when the name is absent,
	 * e.g. for a name no init method here registered.
	 */
	public TWPropertyEditor getPropertyEditor(String name) {
		TWPropertyEditor editor = propertyEditors.get(name);
		if (editor == null) {
			editor = TWViewUtils.getPropertyEditor(this, name);
		}
		return editor;
	}

	/**
	 * True only after the matching init method has put the editor into the map.
	 */
	protected boolean isPropertyEditorCreated(String name) {
		return propertyEditors.containsKey(name);
	}

	
	/**
	 * Order matters: the tab folder must exist before updateActivity and updateUI touch its
	 * editors and sizes, and the listener is added last so cleanup only runs for a fully built
	 * view.
	 */
	public void createControl(Composite parent) {
		// The composite returned by createControlBody becomes the parent for all widgets built
		// below.
		parent = createControlBody(parent, twtoolkit);

		preInitGUI(parent);

		// initTabFolder also creates every property editor through prepareForDisplayTabFolder.
		rootControl = initTabFolder(parent);

		postInitGUI(parent);
		activateActivityListeners();

		updateActivity();
		updateUI();
		
		// Ties cleanup to widget disposal, so whoever disposes the control need not call cleanup
		// separately.
		rootControl.addDisposeListener(new DisposeListener() {
			public void widgetDisposed(DisposeEvent e) {
				cleanup();
			}
		});
	}

	/**
	 * Structure change callbacks only log at debug level.
	 */
	public void objectAdded(TWModelObjectStructureChangeEvent evt) {
		if (log.isDebugEnabled()) log.debug("objectAdded(" + evt + ")");
	}

	public void objectRemoved(TWModelObjectStructureChangeEvent evt) {
		if (log.isDebugEnabled()) log.debug("objectRemoved(" + evt + ")");
	}

	/**
	 * A key starting with "%" is looked up in the bundle without that character; any other key is
	 * returned unchanged, so "%Common" is translated while "Common", as passed by the init methods
	 * here, is shown literally.
	 */
	private String getMessage(String key) {
		if (key.startsWith("%")) {
		 	return bundle.getString(key.substring(1) );
		} else {
			return key;
		}
	}
	
	/**
	 * Unlike getMessage this always consults the bundle; "%Name" and "Name" both look up "Name".
	 */
	protected String getI18nMessage(String key) {
		return (key.startsWith("%")) ? bundle.getString(key.substring(1) ) : bundle.getString(key);
	}
  
	/**
	 * The model object bound to every editor; null until set_layout is called and again after
	 * cleanup.
	 */
	protected Layout layout;

 
	@UIThread
	protected void set_layout( Layout layout ) {
		if (log.isDebugEnabled()) log.debug("set_layout(" + layout + ")");
			// The old object is detached before replacement; passing the same object removes and
			// re-adds this view, leaving it registered once.
			if (this.layout != null) {
				this.layout.removeStructureChangeListener(this);
				this.layout.removePropertyChangeListener(this);
			}
			
			// Storing the field first lets editors created after this call bind to the same object
			// in their init methods.
			this.layout = layout;
			if (this.layout != null) {
				this.layout.addStructureChangeListener(this);
				this.layout.addPropertyChangeListener(this);
			}

			if (this.layout == null) {
			}
			// Editors not yet created are skipped here and receive the layout later from their
			// init method; a null layout is passed on to every existing editor.
			if (_name != null) _name.setData( layout );
			if (_guid != null) _guid.setData( layout );
			if (_lastModified != null) _lastModified.setData( layout );
			if (_description != null) _description.setData( layout );
			if (_reportCount != null) _reportCount.setData( layout );
			if (_imageUrl != null) _imageUrl.setData( layout );
			if (_layoutData != null) _layoutData.setData( layout );
	}
	/**
	 * Remembered so editors built after updateAll_layout get the same enabled state, though only
	 * when a layout is already bound.
	 */
	protected boolean _layoutEnabled = true;
		
	/**
	 * Enables or disables every existing editor; the stored flag covers editors created
	 * afterwards.
	 */
	public void updateAll_layout(boolean enabled) {
		_layoutEnabled = enabled;
		
		if (_name != null) _name.setEnabled( enabled );
		if (_guid != null) _guid.setEnabled( enabled );
		if (_lastModified != null) _lastModified.setEnabled( enabled );
		if (_description != null) _description.setEnabled( enabled );
		if (_reportCount != null) _reportCount.setEnabled( enabled );
		if (_imageUrl != null) _imageUrl.setEnabled( enabled );
		if (_layoutData != null) _layoutData.setEnabled( enabled );
	
	}

	// Tab Folder
	private ScrolledComposite _TabFolder;
	
	/**
	 * The content composite is the scrolled composite's single child, laid out as one column with
	 * 5-pixel margins so the two sections stack vertically.
	 */
	protected ScrolledComposite initTabFolder(Composite parent) {
		_TabFolder = twtoolkit.createScrolledComposite(parent);
		_TabFolderContent = twtoolkit.createComposite(_TabFolder);
		
		GridLayout gridLayout = new GridLayout(1, true);		
		gridLayout.marginHeight = 5;
		gridLayout.marginWidth = 5;
		_TabFolderContent.setLayout(gridLayout);
		
		_TabFolder.setContent(_TabFolderContent);
		initSubsTabFolder(_TabFolderContent);
		
		// Builds the editors straight away rather than waiting for a getter to ask for them.
		prepareForDisplayTabFolder();
		
		return _TabFolder;
	}
	
	/**
	 * With onlyIfVisible true the editors are still built, because the visibility check below
	 * always finds visible true.
	 */
	protected void prepareForDisplayTabFolder() {
		checkControlsCreatedCommonSection(true);
		checkControlsCreatedDetailsSection(true);
	}
	
	public void updateTabFolderUI() {
		// Setting the minimum size to the content's preferred size makes the scroll bars appear
		// when the viewport is smaller than the content.
		_TabFolder.setMinSize(_TabFolderContent.computeSize(SWT.DEFAULT, SWT.DEFAULT));
		_TabFolderContent.layout();
	}

	/**
	 * Common first, then Details, which fixes their top-to-bottom order in the one-column grid.
	 */
	protected final void initSubsTabFolder(Composite parent) {
		initCommonSection(parent);
		initDetailsSection(parent);
	}

	private Composite _TabFolderContent;

	public ScrolledComposite getTabFolder() {
		return _TabFolder;
	}
	/**
	 * Three columns with no margins and 3-pixel spacing; the editors placed in this client supply
	 * the cells.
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
	
	// Common Section
	private TWSection _CommonSection;
	private Composite _CommonSectionClient;
	private Composite _CommonSectionHeader;
	/**
	 * Guards against building the Common editors twice, which would replace the fields and
	 * overwrite the map entries.
	 */
	private boolean _controlsCreatedCommonSection;
	private TWPropertyEditor _name;
	private TWPropertyEditor _guid;
	private TWPropertyEditor _lastModified;
	private TWPropertyEditor _description;
	
	/**
	 * Creates only the expandable section and its client composite; the editors are added later by
	 * checkControlsCreatedCommonSection.
	 */
	protected Control initCommonSection(Composite parent) {
		_CommonSection = twtoolkit.createTWSection(parent, Section.TITLE_BAR | Section.TWISTIE | Section.EXPANDED);
		_CommonSection.setText(getMessage("Common"));
		// Fills the width but takes no extra height, leaving spare vertical space to the Details
		// section.
		GridData gd = new GridData(SWT.FILL, SWT.FILL, true, false, 1, 1);
		_CommonSection.setLayoutData(gd);
		// Expanding or collapsing changes the content size, so the scroll minimum is recomputed.
		_CommonSection.addExpansionListener(new ExpansionAdapter() {
			public void expansionStateChanged(ExpansionEvent e) {
				updateTabFolderUI();
			}
		});

		_CommonSectionClient = twtoolkit.createComposite(_CommonSection);
		_CommonSection.setClient(_CommonSectionClient);
		_CommonSectionClient.setLayout(createCommonSectionClientGridLayout(_CommonSectionClient));

		return _CommonSection;
	}

	/**
	 * Returns true only on the call that builds the editors; every later call returns false, so
	 * prepareForDisplayTabFolder builds them and getName later finds _name set.
	 */
	protected boolean checkControlsCreatedCommonSection(boolean onlyIfVisible) {
		if (_controlsCreatedCommonSection) return false;

		boolean visible = true;
		
		if (!onlyIfVisible || visible) {
			initSubsCommonSection(_CommonSectionClient);
			_controlsCreatedCommonSection = true;
			updateTabFolderUI();
			return true;
		}
		
		return false;
	}

	/**
	 * Creation order sets each editor's row in the client's grid.
	 */
	protected final void initSubsCommonSection(Composite parent) {
		initName(parent);		
		initGuid(parent);		
		initLastModified(parent);		
		initDescription(parent);
	}
	
	/**
	 * Creates the header text client lazily on the first call, with a FillLayout and no margins or
	 * spacing, and returns that same composite on later calls.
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
		return (Composite)_CommonSection.getTextClient();
	}
	
	public TWSection getCommonSection() {
		return _CommonSection;			
	}

	public Composite getCommonSectionClient() {
		return _CommonSectionClient;			
	}
	
	/**
	 * Each editor is created from its settings map, registered in propertyEditors, wired to the
	 * redispatcher and the resize listener, then given the current read-only state and, if a
	 * layout is bound, the enabled flag and the data.
	 */
	protected Control initName( Composite parent ) {
		_name = new SelectableTextPropertyEditor();
		_name.setAdapter(adapter);
		_name.createControl(parent, twtoolkit, getNameSettings());
		_name.setName("name");
		_name.setPropertyName("displayName");
		propertyEditors.put("name", _name);

		// The redispatcher receives both the editor's property changes and its editor events.
		_name.addPropertyChangeListener(redispatcher);
		_name.addPropertyEditorEventListener(redispatcher);
		_name.addPropertyEditorEventListener(resizeListener);
		_name.propertyEditorInitialized();
		_name.setReadOnly(readOnly);

		// When no layout is bound yet the editor stays empty until set_layout supplies one.
		if (layout != null) {
			_name.setEnabled(_layoutEnabled);
			_name.setData(layout);
		}
				
		return _name.getControl();
	}
	
	/**
	 * The settings map repeats the name and property name and adds the label text from getMessage.
	 */
	protected Map getNameSettings() {
		HashMap settings = new HashMap();

		settings.put("name", "name");
		settings.put("propertyName", "displayName");
		settings.put("display", getMessage("Name"));

		return settings;
	}
	
	public TWPropertyEditor getName() {
		// Builds the Common editors on demand with onlyIfVisible false, so the getter returns
		// non-null once the section client exists.
		if (_name == null) checkControlsCreatedCommonSection(false);
		return _name;
	}

	protected Control initGuid( Composite parent ) {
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

		if (layout != null) {
			_guid.setEnabled(_layoutEnabled);
			_guid.setData(layout);
		}
				
		return _guid.getControl();
	}
	
	protected Map getGuidSettings() {
		HashMap settings = new HashMap();

		settings.put("name", "guid");
		settings.put("propertyName", "guid");
		settings.put("display", getMessage("GUID"));

		return settings;
	}
	
	public TWPropertyEditor getGuid() {
		if (_guid == null) checkControlsCreatedCommonSection(false);
		return _guid;
	}

	/**
	 * Unlike the other editors this one gets no property name, matching its settings map.
	 */
	protected Control initLastModified( Composite parent ) {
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

		if (layout != null) {
			_lastModified.setEnabled(_layoutEnabled);
			_lastModified.setData(layout);
		}
				
		return _lastModified.getControl();
	}
	
	/**
	 * Includes a "default" entry and no "propertyName" entry, unlike the other settings maps.
	 */
	protected Map getLastModifiedSettings() {
		HashMap settings = new HashMap();

		settings.put("name", "lastModified");
		settings.put("display", getMessage("Modified"));
		settings.put("default", getMessage("tw_admin (06/12/2004 08:00:01)"));

		return settings;
	}
	
	public TWPropertyEditor getLastModified() {
		if (_lastModified == null) checkControlsCreatedCommonSection(false);
		return _lastModified;
	}

	protected Control initDescription( Composite parent ) {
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

		if (layout != null) {
			_description.setEnabled(_layoutEnabled);
			_description.setData(layout);
		}
				
		return _description.getControl();
	}
	
	/**
	 * fillVertical lets the documentation editor grow in height, and the label is aligned to the
	 * top.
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
	
	public TWPropertyEditor getDescription() {
		if (_description == null) checkControlsCreatedCommonSection(false);
		return _description;
	}

	public GridLayout createDetailsSectionClientGridLayout(Composite sectionClient) {
		int columns = 3;
		GridLayout gl = new GridLayout(columns, false);

		gl.marginHeight = 0;
		gl.marginWidth = 0;
		gl.horizontalSpacing = 3;
		gl.verticalSpacing = 3;

		return gl;
	}
	
	// Details Section
	private TWSection _DetailsSection;
	private Composite _DetailsSectionClient;
	private Composite _DetailsSectionHeader;
	/**
	 * Guards the Details editors the same way _controlsCreatedCommonSection guards the Common
	 * ones.
	 */
	private boolean _controlsCreatedDetailsSection;
	private TWPropertyEditor _reportCount;
	private TWPropertyEditor _imageUrl;
	private TWPropertyEditor _layoutData;
	
	protected Control initDetailsSection(Composite parent) {
		_DetailsSection = twtoolkit.createTWSection(parent, Section.TITLE_BAR | Section.TWISTIE | Section.EXPANDED);
		_DetailsSection.setText(getMessage("Details"));
		// Spans one column and two rows and grabs extra height, so this section takes the vertical
		// space the Common section leaves.
		final GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true, 1, 2);
		_DetailsSection.setLayoutData(gd);
		_DetailsSection.addExpansionListener(new ExpansionAdapter() {
			public void expansionStateChanged(ExpansionEvent e) {
				// A collapsed section stops grabbing height and an expanded one grabs it again;
				// the GridData is set again after the change so the layout reads it.
				gd.grabExcessVerticalSpace = e.getState();
				_DetailsSection.setLayoutData(gd);
				updateTabFolderUI();
			}
		});

		_DetailsSectionClient = twtoolkit.createComposite(_DetailsSection);
		_DetailsSection.setClient(_DetailsSectionClient);
		_DetailsSectionClient.setLayout(createDetailsSectionClientGridLayout(_DetailsSectionClient));

		return _DetailsSection;
	}

	/**
	 * Same one-time build as the Common check; the first call builds the three editors and returns
	 * true.
	 */
	protected boolean checkControlsCreatedDetailsSection(boolean onlyIfVisible) {
		if (_controlsCreatedDetailsSection) return false;

		boolean visible = true;
		
		if (!onlyIfVisible || visible) {
			initSubsDetailsSection(_DetailsSectionClient);
			_controlsCreatedDetailsSection = true;
			updateTabFolderUI();
			return true;
		}
		
		return false;
	}

	protected final void initSubsDetailsSection(Composite parent) {
		initReportCount(parent);		
		initImageUrl(parent);		
		initLayoutData(parent);
	}
	
	/**
	 * Lazily creates and reuses the Details header text client, laid out like the Common one.
	 */
	public Composite getDetailsSectionTextClient() {
		if (_DetailsSection.getTextClient() == null) {
			Composite client = twtoolkit.createComposite(_DetailsSection);					
			FillLayout fl = new FillLayout();
			fl.marginHeight = 0;
			fl.marginWidth = 0;
			fl.spacing = 0;			
			client.setLayout(fl);
			_DetailsSection.setTextClient(client);
		}
		return (Composite)_DetailsSection.getTextClient();
	}
	
	public TWSection getDetailsSection() {
		return _DetailsSection;			
	}

	public Composite getDetailsSectionClient() {
		return _DetailsSectionClient;			
	}
	
	protected Control initReportCount( Composite parent ) {
		_reportCount = new SimpleIntegerPropertyEditor();
		_reportCount.setAdapter(adapter);
		_reportCount.createControl(parent, twtoolkit, getReportCountSettings());
		_reportCount.setName("reportCount");
		_reportCount.setPropertyName("reportCount");
		propertyEditors.put("reportCount", _reportCount);

		_reportCount.addPropertyChangeListener(redispatcher);
		_reportCount.addPropertyEditorEventListener(redispatcher);
		_reportCount.addPropertyEditorEventListener(resizeListener);
		_reportCount.propertyEditorInitialized();
		_reportCount.setReadOnly(readOnly);

		if (layout != null) {
			_reportCount.setEnabled(_layoutEnabled);
			_reportCount.setData(layout);
		}
				
		return _reportCount.getControl();
	}
	
	/**
	 * Label centered vertically beside a single-line integer editor.
	 */
	protected Map getReportCountSettings() {
		HashMap settings = new HashMap();

		settings.put("name", "reportCount");
		settings.put("propertyName", "reportCount");
		settings.put("labelVerticalAlign", "center");
		settings.put("display", getMessage("Report Count"));

		return settings;
	}
	
	/**
	 * Building on demand fills in all three Details editors, not only this one.
	 */
	public TWPropertyEditor getReportCount() {
		if (_reportCount == null) checkControlsCreatedDetailsSection(false);
		return _reportCount;
	}

	protected Control initImageUrl( Composite parent ) {
		_imageUrl = new ServerImagePropertyEditor();
		_imageUrl.setAdapter(adapter);
		_imageUrl.createControl(parent, twtoolkit, getImageUrlSettings());
		_imageUrl.setName("imageUrl");
		_imageUrl.setPropertyName("imageUrl");
		propertyEditors.put("imageUrl", _imageUrl);

		_imageUrl.addPropertyChangeListener(redispatcher);
		_imageUrl.addPropertyEditorEventListener(redispatcher);
		_imageUrl.addPropertyEditorEventListener(resizeListener);
		_imageUrl.propertyEditorInitialized();
		_imageUrl.setReadOnly(readOnly);

		if (layout != null) {
			_imageUrl.setEnabled(_layoutEnabled);
			_imageUrl.setData(layout);
		}
				
		return _imageUrl.getControl();
	}
	
	protected Map getImageUrlSettings() {
		HashMap settings = new HashMap();

		settings.put("name", "imageUrl");
		settings.put("propertyName", "imageUrl");
		settings.put("labelVerticalAlign", "center");
		settings.put("display", getMessage("Image URL"));

		return settings;
	}
	
	public TWPropertyEditor getImageUrl() {
		if (_imageUrl == null) checkControlsCreatedDetailsSection(false);
		return _imageUrl;
	}

	protected Control initLayoutData( Composite parent ) {
		_layoutData = new HTMLPropertyEditor();
		_layoutData.setAdapter(adapter);
		_layoutData.createControl(parent, twtoolkit, getLayoutDataSettings());
		_layoutData.setName("layoutData");
		_layoutData.setPropertyName("layoutData");
		propertyEditors.put("layoutData", _layoutData);

		_layoutData.addPropertyChangeListener(redispatcher);
		_layoutData.addPropertyEditorEventListener(redispatcher);
		_layoutData.addPropertyEditorEventListener(resizeListener);
		_layoutData.propertyEditorInitialized();
		_layoutData.setReadOnly(readOnly);

		if (layout != null) {
			_layoutData.setEnabled(_layoutEnabled);
			_layoutData.setData(layout);
		}
				
		return _layoutData.getControl();
	}
	
	/**
	 * Like the documentation editor, the HTML editor fills vertically with a top-aligned label.
	 */
	protected Map getLayoutDataSettings() {
		HashMap settings = new HashMap();

		settings.put("fillVertical", "true");
		settings.put("name", "layoutData");
		settings.put("propertyName", "layoutData");
		settings.put("labelVerticalAlign", "top");
		settings.put("display", getMessage("HTML"));

		return settings;
	}
	
	public TWPropertyEditor getLayoutData() {
		if (_layoutData == null) checkControlsCreatedDetailsSection(false);
		return _layoutData;
	}

	/**
	 * Stored so editors created after setReadOnly start in the same state.
	 */
	private boolean readOnly;

	/**
	 * Applies the flag to every editor already in the map and to every registered facade.
	 */
	public void setReadOnly(boolean readOnly) {
		this.readOnly = readOnly;
		for (TWPropertyEditor e : propertyEditors.values()) {
			e.setReadOnly(readOnly);
		}
		// The facade list stays null until the first addCustomFacade call.
		if (customFacades != null) {
			for (ControlFacade facade : customFacades) {
				facade.setReadOnly(readOnly);
			}			
		}
	}

	private List<ControlFacade> customFacades = null;
	
	/**
	 * A facade added here takes the read-only state only from the next setReadOnly call; the
	 * current flag is not applied when it is added.
	 */
	public void addCustomFacade(ControlFacade facade) {
    	if (customFacades == null) {
    		customFacades = CollectionsFactory.newArrayList();
		}
		customFacades.add(facade);
	}
}
