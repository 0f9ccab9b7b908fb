/*
 * Builds an SWT form view for editing a chart-type Layout: a scrolled composite holding two
 * expandable sections, a common one with name, guid, modification-info and documentation editors
 * and a details one with a layout-data editor. createControl runs the steps in a fixed order: the
 * body composite, the preInitGUI hook, section and editor creation, the postInitGUI hook, activity
 * listener registration, guid visibility, then a size refresh. A dispose listener on the root
 * control runs cleanup. Every editor is stored in a name-keyed map that setReadOnly and cleanup
 * walk. set_layout pushes the current Layout into each created editor and registers the view on
 * that Layout.
 */
package com.alvilin.client.ae.forms.resource.autogen;

import com.gartaro.annotation.UIThread;
import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.ae.I18nMessages;
import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.forms.resource.AbstractResourceEditorView;
import com.alvilin.client.ae.forms.resource.charttype.CDLPropertyEditor;
import com.alvilin.client.ae.util.ActivityUtils;
import com.alvilin.client.ae.widgets.TWViewUtils;
import com.alvilin.client.ae.widgets.complex.ControlFacade;
import com.alvilin.client.ae.widgets.complex.TWSection;
import com.alvilin.client.ae.widgets.propertyeditors.PropertyEditorEvent;
import com.alvilin.client.ae.widgets.propertyeditors.PropertyEditorEventAdapter;
import com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.DocumentationPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.ModificationInfoPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.SelectableTextPropertyEditor;
import com.alvilin.client.persistence.Layout;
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
 * Implements the structure-change and activity listener interfaces so that set_layout can register
 * it on the Layout and activateActivityListeners can register it on an activity; subclasses may
 * override the pre/post hooks and the settings methods.
 */
public abstract class ChartTypeEditorViewAG extends AbstractResourceEditorView
	implements
		TWModelObjectStructureChangeListener,
		IActivityListener
{
	private final static Logger log = Logger.getLogger( ChartTypeEditorViewAG.class );
	
	/**
	 * Used by getMessage and getI18nMessage to look up keys.
	 */
	private static final I18nMessages bundle = I18nMessages.getI18nMessages(null);

	/**
	 * These names match the keys stored in propertyEditors and passed to setName, so for example
	 * getPropertyEditor(EDITOR_GUID) returns _guid once the common section's editors exist.
	 */
	protected static final String EDITOR_NAME = "name"; //$NON-NLS-1$
	protected static final String EDITOR_GUID = "guid"; //$NON-NLS-1$
	protected static final String EDITOR_LASTMODIFIED = "lastModified"; //$NON-NLS-1$
	protected static final String EDITOR_DESCRIPTION = "description"; //$NON-NLS-1$
	protected static final String EDITOR_LAYOUTDATA = "layoutData"; //$NON-NLS-1$
	
    /**
     * Every widget and section is created through this toolkit, so it must be non-null before
     * createControl runs.
     */
    private TWToolkit twtoolkit = null;
	/**
	 * Holds the scrolled composite from initTabFolder; it is null before createControl and after
	 * cleanup, which activityChanged and resizeListener both check.
	 */
	private Control rootControl;
	/**
	 * Filled by each initXxx method under the editor's name; setReadOnly, cleanup,
	 * getPropertyEditor and isPropertyEditorCreated read it.
	 */
	private Map<String, TWPropertyEditor> propertyEditors = CollectionsFactory.newHashMap();
	/**
	 * Handed to each editor when it is created, so a later setAdapter call reaches only editors
	 * created after it.
	 */
	private IAdaptable adapter;
	
	
	
	/**
	 * The adapter stays null until setAdapter is called.
	 */
	public ChartTypeEditorViewAG(TWToolkit twtoolkit) {
		this.twtoolkit = twtoolkit;
	}		
	
	public ChartTypeEditorViewAG(TWToolkit twtoolkit, IAdaptable adapter) {
		this.twtoolkit = twtoolkit;
		this.adapter = adapter;
	}	
	
	public void setAdapter(IAdaptable adapter) {
		this.adapter = adapter;
	}	
	
	/**
	 * Returns early if the view was never built; if the root is already disposed, the view
	 * unregisters itself so later activity changes stop arriving.
	 */
	public void activityChanged(ActivityEvent activityEvent) {
		if (rootControl == null )
			return;			
		if (rootControl.isDisposed()) {
			log.warn("Still listening for activities but the view is disposed! Deactivating now.."); //$NON-NLS-1$
			deactivateActivityListeners();
			return;
		}
		boolean change = false;
 
		// Visibility is updated before the size refresh, so the minimum size is computed with the
		// guid editor shown or hidden.
		updateActivity();
		updateTabFolderUI();
	}

	protected void activateActivityListeners() {
		// The same hard-coded activity id is used here, in deactivateActivityListeners and in
		// updateActivity; all three must stay in step.
		ActivityUtils.getActivity("alrano.activity.publicapis").addActivityListener(this); //$NON-NLS-1$
	}

	protected void deactivateActivityListeners() {
		ActivityUtils.getActivity("alrano.activity.publicapis").removeActivityListener(this); //$NON-NLS-1$
	}

	protected void updateActivity() {
		// _guid is null until the common section's editors have been created.
		if(_guid != null) {
			_guid.setVisible(ActivityUtils.isActivityEnabled("alrano.activity.publicapis")); //$NON-NLS-1$
		}	
	}	
	
	/**
	 * Attached to every editor; it re-lays out the root's parent, limited to the resized editor's
	 * control. The null check makes it a no-op after cleanup.
	 */
	public PropertyEditorEventAdapter resizeListener = new PropertyEditorEventAdapter() {
		public void propertyEditorResized(PropertyEditorEvent event) {
			if (rootControl != null) {
				rootControl.getParent().layout(new Control[] { event.getEditor().getControl() });
			}
		};
	};
	
	/**
	 * The view is complete; update UI if needed.
	 */
	public void updateUI() {
		// Needs _TabFolder and _TabFolderContent, so it must not run before initTabFolder.
		updateTabFolderUI();
	}

	/**
	 * Pre-initialize the GUI.  This method is called from createControl() before the
	 * controls are created, so subclasses can add custom initialization logic at the very beginning.
	 */
	public void preInitGUI(Composite parent) {
	}

	/**
	 * Post-initialize the GUI.  This method is called from createControl() after the
	 * controls are created, so subclasses can add custom initialization logic at the very end.
	 */
	public void postInitGUI(Composite parent) {
	}

	/**
	 * Return the root control for this view.  This will return the top-level tab folder.
	 */
	public Control getControl() {
		return rootControl;
	}

	/**
	 * Dispose the root control of this view.
	 */
	public void dispose() {
		if (rootControl != null) {
			// Disposing fires the dispose listener added in createControl, which runs cleanup.
			rootControl.dispose();
		}
	} 
	
	//
	// Emulated read only code
	//
	private boolean readOnly = false;
	
	/**
	 * Created lazily by addCustomFacade; a facade added later only gets the read-only state at the
	 * next setReadOnly call.
	 */
	private List<ControlFacade> customFacades = null;
	
	/**
	 * Set the emulated read-only state of this view.
	 * 
	 * @param readOnly true for read-only, otherwise false
	 */
	public void setReadOnly(boolean readOnly) {
		// The field is kept because editors created later read it in their init method.
		this.readOnly = readOnly;
		
		// Reaches only editors already in the map.
		for (TWPropertyEditor e : propertyEditors.values()) {
			e.setReadOnly(readOnly);
		}
		
		if (customFacades != null) {
			for (ControlFacade facade : customFacades) {
				facade.setReadOnly(readOnly);
			}
		}
	}
	
	/**
	 * Add a control facade to the view so that it's read-only state is set when
	 * the view read-only state changes.
	 * 
	 * @param facade the control facade to add
	 */
	public void addCustomFacade(ControlFacade facade) {
		if (customFacades == null) {
			customFacades = CollectionsFactory.newArrayList();
		}
		customFacades.add(facade);
	}
	
	//
	// Disposal and clean up methods
	//

	public void cleanup() {
		// Runs from the root's dispose listener. Nulling rootControl turns activityChanged and
		// resizeListener into no-ops; the map itself is not cleared, so the editors stay
		// registered by name.
		deactivateActivityListeners();
		rootControl = null;

		// Clean up property editors.  Set the data to null.
		Iterator it = propertyEditors.values().iterator();
		while (it.hasNext()) {
			TWPropertyEditor e = (TWPropertyEditor) it.next();
			e.removePropertyEditorEventListener(resizeListener);
			e.clearData();
		}
		
		// Detaches from the Layout so its events no longer reach the disposed view.
		if (layout != null) {
			layout.removeStructureChangeListener(this);
			layout.removePropertyChangeListener(this);
		}
		layout = null;
	}
	
	public TWPropertyEditor getPropertyEditor(String name) {
		// The map holds only editors created by this class.
		TWPropertyEditor editor = propertyEditors.get(name);
		if (editor == null) {
			// If the property editor does not exist, we need to search the entire editor.
			// We cannot just look in the map.
			editor = TWViewUtils.getPropertyEditor(this, name);
		}
		// Found either in the map or through the TWViewUtils search over the view, which covers
		// editors added outside this class.
		return editor;
	}
	
	protected boolean isPropertyEditorCreated(String name) {
		// True only after the matching initXxx method has run.
		return propertyEditors.containsKey(name);
	}
	
	public void createControl(Composite parent) {
		// createControlBody may return another composite; that one becomes the parent for every
		// later step.
		parent = createControlBody(parent, twtoolkit);
		preInitGUI(parent);
		// Builds both sections and, through prepareForDisplayTabFolder, all of their editors right
		// away.
		rootControl = initTabFolder(parent);
		postInitGUI(parent);
		// Registration comes after the controls exist, because activityChanged uses rootControl
		// and _guid.
		activateActivityListeners();
		updateActivity();
		updateUI();
		
		// Registered last, on the root created above, so disposal ends in cleanup.
		rootControl.addDisposeListener(new DisposeListener() {
			public void widgetDisposed(DisposeEvent e) {
				cleanup();
			}
		});
	}
	
	//
	// Outlets
	//

	// Controls
	private ScrolledComposite _TabFolder;
	private Composite _TabFolderContent;
	private TWSection _CommonSection;
	private Composite _CommonSectionClient;
	private Composite _CommonSectionHeader;
	/**
	 * Guards one-time creation of the common section's editors; the details section has the same
	 * flag below.
	 */
	private boolean _controlsCreatedCommonSection;
	private TWPropertyEditor _name;
	private TWPropertyEditor _guid;
	private TWPropertyEditor _lastModified;
	private TWPropertyEditor _description;
	private TWSection _DetailsSection;
	private Composite _DetailsSectionClient;
	private Composite _DetailsSectionHeader;
	private boolean _controlsCreatedDetailsSection;

	/**
	 * The model object being edited; set through set_layout and cleared by cleanup.
	 */
	protected Layout layout;
		
	/**
	 * Used as the enablement for editors created while a layout is already present.
	 */
	protected boolean _layoutEnabled = true;
	
	private TWPropertyEditor _layoutData;	
	
	//
	// Editor stuff.
	//
	public void objectAdded(TWModelObjectStructureChangeEvent evt) {
		// Structure changes are only logged at debug level; nothing is refreshed.
		if (log.isDebugEnabled()) log.debug("objectAdded(" + evt + ")"); //$NON-NLS-1$ //$NON-NLS-2$
	}

	public void objectRemoved(TWModelObjectStructureChangeEvent evt) {
		if (log.isDebugEnabled()) log.debug("objectRemoved(" + evt + ")"); //$NON-NLS-1$ //$NON-NLS-2$
	}	
	
	//
	// Utilities
	//


	private String getMessage(String key) {
	   // A leading "%" marks a bundle key: "%Common" looks up "Common", while plain "Common" is
	   // returned unchanged. Every call in this class passes a key without "%", so those labels
	   // are shown as literal text.
	   if (key.startsWith("%")) //$NON-NLS-1$
	      return bundle.getString(key.substring(1));
	   else
	      return key;
	}

	protected String getI18nMessage(String key) {
	   // Both branches look up the bundle: "%Name" and "Name" resolve the same key "Name".
	   return key.startsWith("%") ? bundle.getString(key.substring(1)) : bundle.getString(key); //$NON-NLS-1$
	}	

	@UIThread
	protected void set_layout(Layout layout) {
		if (log.isDebugEnabled())
		    log.debug( "set_layout(" + layout + ")"); //$NON-NLS-1$ //$NON-NLS-2$
		// Removing from the old layout before adding to the new one keeps exactly one
		// registration, even when the same layout is passed again.
		if (this.layout != null) {
			this.layout.removeStructureChangeListener(this);
			this.layout.removePropertyChangeListener(this);
		}
		this.layout = layout;
		if (this.layout != null) {
			this.layout.addStructureChangeListener(this);
			this.layout.addPropertyChangeListener(this);
		}
		// Set the data in the views.
		if (this.layout == null)
			;
		// Each editor is checked for null because its section may not have created it yet; editors
		// created later take the layout from the field in their init method.
		if(_name != null) {
			_name.setData(layout);
		}	
		if(_guid != null) {
			_guid.setData(layout);
		}	
		if(_lastModified != null) {
			_lastModified.setData(layout);
		}	
		if(_description != null) {
			_description.setData(layout);
		}	
		if(_layoutData != null) {
			_layoutData.setData(layout);
		}	
	}
		
	public void updateAll_layout(boolean enabled) {
		// Stored first so that editors created later start with this enablement.
		_layoutEnabled = enabled;
		// Because _layoutEnabled is used as the default enablement, anything
		// that uses it when it is initialized will be set properly.
		if(_name != null) {
			_name.setEnabled(enabled);
		}
		if(_guid != null) {
			_guid.setEnabled(enabled);
		}
		if(_lastModified != null) {
			_lastModified.setEnabled(enabled);
		}
		if(_description != null) {
			_description.setEnabled(enabled);
		}
		if(_layoutData != null) {
			_layoutData.setEnabled(enabled);
		}
	}	
	
	//
	// Create the GUI
	//

	protected ScrolledComposite initTabFolder(Composite parent) {
		// The content composite uses one equal-width column with 5-pixel margins, so the sections
		// stack vertically.
		_TabFolder = twtoolkit.createScrolledComposite(parent);
		_TabFolderContent = twtoolkit.createComposite(_TabFolder);
		GridLayout gridLayout = new GridLayout(1, true);
		gridLayout.marginHeight = 5;
		gridLayout.marginWidth = 5;
		_TabFolderContent.setLayout(gridLayout);

		_TabFolder.setContent(_TabFolderContent);

		// Sections are created before prepareForDisplayTabFolder fills them with editors.
		initSubsTabFolder(_TabFolderContent);
		prepareForDisplayTabFolder();
		
		return _TabFolder;
	}
	
	/**
	 * Prepare the TabFolderTab controls for display.
	 */
	protected void prepareForDisplayTabFolder() {
		// CommonSection
		checkControlsCreatedCommonSection(true);
		// DetailsSection
		checkControlsCreatedDetailsSection(true);
	}
	
	/**
	 * Update the TabFolder UI.  Should be called when changes to the size of the
	 * content occur.
	 */
	public void updateTabFolderUI() {
		// The minimum size is the content's natural size, so scroll bars appear once the viewport
		// is smaller. It must be refreshed after any change in content size.
		_TabFolder.setMinSize(_TabFolderContent.computeSize(SWT.DEFAULT, SWT.DEFAULT));
		_TabFolderContent.layout();
	}

	protected final void initSubsTabFolder(Composite parent) {
		// This order puts the common section above the details section in the single column.
		initCommonSection(parent);
		initDetailsSection(parent);
	}
	
	public ScrolledComposite getTabFolder() {
		return _TabFolder;
	}
	
	/**	
	 * Create the GridLayout for the CommonSection client composite.
	 *
	 * @param sectionClient The Composite for the section client.
	 * @return GridLayout
	 */
	public GridLayout createCommonSectionClientGridLayout(Composite sectionClient) {
		int columns = 3;

		// Three columns of unequal width, no margins and 3-pixel spacing; the details section uses
		// the same values.
		GridLayout gl = new GridLayout(columns, false);
		gl.marginHeight = 0;
		gl.marginWidth = 0;
		
		gl.horizontalSpacing = 3;
		gl.verticalSpacing = 3;
		
		return gl;
	}
	protected Control initCommonSection(Composite parent) {
		// The section starts expanded with a twistie in its title bar.
		_CommonSection = twtoolkit.createTWSection(parent, ExpandableComposite.TITLE_BAR | ExpandableComposite.TWISTIE | ExpandableComposite.EXPANDED);
		_CommonSection.setText(getMessage("Common")); //$NON-NLS-1$
		// Grabs extra width but not extra height; the details section takes the extra height.
		GridData gd = new GridData(SWT.FILL, SWT.FILL, true, false, 1, 1);
		
		_CommonSection.setLayoutData(gd);
		// Expanding or collapsing changes the content size, so the scroll minimum is recomputed.
		_CommonSection.addExpansionListener(new ExpansionAdapter() {
			public void expansionStateChanged(ExpansionEvent e) {
				updateTabFolderUI();
			}
		});

		_CommonSectionClient = twtoolkit.createComposite(_CommonSection);
		// The client must be set before checkControlsCreatedCommonSection creates the editors
		// inside it.
		_CommonSection.setClient(_CommonSectionClient);
		_CommonSectionClient.setLayout(createCommonSectionClientGridLayout(_CommonSectionClient));
		return _CommonSection;
	}
	
	protected boolean checkControlsCreatedCommonSection(boolean onlyIfVisible) {
		if (!_controlsCreatedCommonSection) {
			// visible is always true, so either argument creates the editors on the first call and
			// returns true; every later call returns false. The getters pass false.
			boolean visible = true;
			if (!onlyIfVisible || visible) {
				// Create the controls that belong with the client.		
				initSubsCommonSection(_CommonSectionClient);
				_controlsCreatedCommonSection = true;
				// Requires _TabFolder to exist already.
				updateTabFolderUI();
				return true;
			}
		}
		return false;
	}
	
	protected final void initSubsCommonSection(Composite parent) {
		// Call order sets the order of the editors in the client's grid.
		initName(parent);
		initGuid(parent);
		initLastModified(parent);
		initDescription(parent);
	}

	public Composite getCommonSectionTextClient() {
		// Creates the text client on the first call; later calls return the same composite.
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
	
	protected Control initName(Composite parent) {
		// Each init method follows the same sequence: create the control from the settings map,
		// name it, register it in the map, attach listeners, signal initialization, then apply
		// read-only and, if a layout is already set, enablement and data.
		_name = new SelectableTextPropertyEditor();
		_name.setAdapter(adapter);
		_name.createControl( parent, twtoolkit, getNameSettings() );
		_name.setName("name"); //$NON-NLS-1$
		_name.setPropertyName("displayName");		 //$NON-NLS-1$
		propertyEditors.put("name", _name); //$NON-NLS-1$
		_name.addPropertyChangeListener(redispatcher);
		_name.addPropertyEditorEventListener(redispatcher);		
		_name.addPropertyEditorEventListener(resizeListener);
		_name.propertyEditorInitialized();
		// This view has emulated read-only support.
		_name.setReadOnly(readOnly);
		// With no layout yet, the data arrives later through set_layout.
		if (layout != null) {
			_name.setEnabled(_layoutEnabled);
			_name.setData(layout);
		}
		return _name.getControl();
	}
	
	protected Map getNameSettings() {
		// These keys are handed to the editor's createControl; the "display" label goes through
		// getMessage.
		HashMap settings = new HashMap();
		settings.put("name", "name"); //$NON-NLS-1$ //$NON-NLS-2$
		settings.put("propertyName", "displayName"); //$NON-NLS-1$ //$NON-NLS-2$
		settings.put("display", getMessage("Name")); //$NON-NLS-1$ //$NON-NLS-2$
		
		return settings;
	}	
	
	public TWPropertyEditor getName() {
		// Forces the common section's editors to be created, so the getter also works before
		// prepareForDisplayTabFolder has run.
		if (_name == null)
			checkControlsCreatedCommonSection(false);
		return _name;
	}	
	
	
	protected Control initGuid(Composite parent) {
		// Same sequence as initName, bound to the "guid" property; updateActivity later toggles
		// its visibility.
		_guid = new SelectableTextPropertyEditor();
		_guid.setAdapter(adapter);
		_guid.createControl( parent, twtoolkit, getGuidSettings() );
		_guid.setName("guid"); //$NON-NLS-1$
		_guid.setPropertyName("guid");		 //$NON-NLS-1$
		propertyEditors.put("guid", _guid); //$NON-NLS-1$
		_guid.addPropertyChangeListener(redispatcher);
		_guid.addPropertyEditorEventListener(redispatcher);		
		_guid.addPropertyEditorEventListener(resizeListener);
		_guid.propertyEditorInitialized();
		// This view has emulated read-only support.
		_guid.setReadOnly(readOnly);
		if (layout != null) {
			_guid.setEnabled(_layoutEnabled);
			_guid.setData(layout);
		}
		return _guid.getControl();
	}
	
	protected Map getGuidSettings() {
		HashMap settings = new HashMap();
		settings.put("name", "guid"); //$NON-NLS-1$ //$NON-NLS-2$
		settings.put("propertyName", "guid"); //$NON-NLS-1$ //$NON-NLS-2$
		settings.put("display", getMessage("GUID")); //$NON-NLS-1$ //$NON-NLS-2$
		
		return settings;
	}	
	
	public TWPropertyEditor getGuid() {
		if (_guid == null)
			checkControlsCreatedCommonSection(false);
		return _guid;
	}	
	
	
	protected Control initLastModified(Composite parent) {
		// Unlike the other editors, no property name is set here and the settings carry no
		// "propertyName" entry.
		_lastModified = new ModificationInfoPropertyEditor();
		_lastModified.setAdapter(adapter);
		_lastModified.createControl( parent, twtoolkit, getLastModifiedSettings() );
		_lastModified.setName("lastModified"); //$NON-NLS-1$
		propertyEditors.put("lastModified", _lastModified); //$NON-NLS-1$
		_lastModified.addPropertyChangeListener(redispatcher);
		_lastModified.addPropertyEditorEventListener(redispatcher);		
		_lastModified.addPropertyEditorEventListener(resizeListener);
		_lastModified.propertyEditorInitialized();
		// This view has emulated read-only support.
		_lastModified.setReadOnly(readOnly);
		if (layout != null) {
			_lastModified.setEnabled(_layoutEnabled);
			_lastModified.setData(layout);
		}
		return _lastModified.getControl();
	}
	
	protected Map getLastModifiedSettings() {
		HashMap settings = new HashMap();
		settings.put("name", "lastModified"); //$NON-NLS-1$ //$NON-NLS-2$
		settings.put("display", getMessage("Modified")); //$NON-NLS-1$ //$NON-NLS-2$
		settings.put("default", getMessage("tw_admin (06/12/2004 08:00:01)")); //$NON-NLS-1$ //$NON-NLS-2$
		
		return settings;
	}	
	
	public TWPropertyEditor getLastModified() {
		if (_lastModified == null)
			checkControlsCreatedCommonSection(false);
		return _lastModified;
	}	
	
	
	protected Control initDescription(Composite parent) {
		// Same sequence as initName, bound to the "description" property.
		_description = new DocumentationPropertyEditor();
		_description.setAdapter(adapter);
		_description.createControl( parent, twtoolkit, getDescriptionSettings() );
		_description.setName("description"); //$NON-NLS-1$
		_description.setPropertyName("description");		 //$NON-NLS-1$
		propertyEditors.put("description", _description); //$NON-NLS-1$
		_description.addPropertyChangeListener(redispatcher);
		_description.addPropertyEditorEventListener(redispatcher);		
		_description.addPropertyEditorEventListener(resizeListener);
		_description.propertyEditorInitialized();
		// This view has emulated read-only support.
		_description.setReadOnly(readOnly);
		if (layout != null) {
			_description.setEnabled(_layoutEnabled);
			_description.setData(layout);
		}
		return _description.getControl();
	}
	
	protected Map getDescriptionSettings() {
		HashMap settings = new HashMap();
		// Requests vertical fill with a top-aligned label, like the layout-data editor.
		settings.put("fillVertical", "true"); //$NON-NLS-1$ //$NON-NLS-2$
		settings.put("name", "description"); //$NON-NLS-1$ //$NON-NLS-2$
		settings.put("propertyName", "description"); //$NON-NLS-1$ //$NON-NLS-2$
		settings.put("labelVerticalAlign", "top"); //$NON-NLS-1$ //$NON-NLS-2$
		settings.put("display", getMessage("Documentation")); //$NON-NLS-1$ //$NON-NLS-2$
		
		return settings;
	}	
	
	public TWPropertyEditor getDescription() {
		if (_description == null)
			checkControlsCreatedCommonSection(false);
		return _description;
	}	
	
	
	/**	
	 * Create the GridLayout for the DetailsSection client composite.
	 *
	 * @param sectionClient The Composite for the section client.
	 * @return GridLayout
	 */
	public GridLayout createDetailsSectionClientGridLayout(Composite sectionClient) {
		int columns = 3;

		GridLayout gl = new GridLayout(columns, false);
		gl.marginHeight = 0;
		gl.marginWidth = 0;
		
		gl.horizontalSpacing = 3;
		gl.verticalSpacing = 3;
		
		return gl;
	}
	protected Control initDetailsSection(Composite parent) {
		_DetailsSection = twtoolkit.createTWSection(parent, ExpandableComposite.TITLE_BAR | ExpandableComposite.TWISTIE | ExpandableComposite.EXPANDED);
		_DetailsSection.setText(getMessage("Details")); //$NON-NLS-1$
		// Unlike the common section, it grabs both extra width and extra height.
		GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true, 1, 2);
		
		_DetailsSection.setLayoutData(gd);
		_DetailsSection.addExpansionListener(new ExpansionAdapter() {
			public void expansionStateChanged(ExpansionEvent e) {
				// The grab follows the expansion state: collapsing sets it to false, so the
				// collapsed section stops taking the spare height. The data is then set again to
				// apply the change.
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
	 * Same one-time creation logic as checkControlsCreatedCommonSection, guarded by its own flag.
	 */
	protected boolean checkControlsCreatedDetailsSection(boolean onlyIfVisible) {
		if (!_controlsCreatedDetailsSection) {
			boolean visible = true;
			if (!onlyIfVisible || visible) {
				// Create the controls that belong with the client.		
				initSubsDetailsSection(_DetailsSectionClient);
				_controlsCreatedDetailsSection = true;
				updateTabFolderUI();
				return true;
			}
		}
		return false;
	}
	
	protected final void initSubsDetailsSection(Composite parent) {
		// The details section holds a single editor.
		initLayoutData(parent);
	}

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
	
	protected Control initLayoutData(Composite parent) {
		// Same sequence as initName, using a CDLPropertyEditor bound to the "layoutData" property.
		_layoutData = new CDLPropertyEditor();
		_layoutData.setAdapter(adapter);
		_layoutData.createControl( parent, twtoolkit, getLayoutDataSettings() );
		_layoutData.setName("layoutData"); //$NON-NLS-1$
		_layoutData.setPropertyName("layoutData");		 //$NON-NLS-1$
		propertyEditors.put("layoutData", _layoutData); //$NON-NLS-1$
		_layoutData.addPropertyChangeListener(redispatcher);
		_layoutData.addPropertyEditorEventListener(redispatcher);		
		_layoutData.addPropertyEditorEventListener(resizeListener);
		_layoutData.propertyEditorInitialized();
		// This view has emulated read-only support.
		_layoutData.setReadOnly(readOnly);
		if (layout != null) {
			_layoutData.setEnabled(_layoutEnabled);
			_layoutData.setData(layout);
		}
		return _layoutData.getControl();
	}
	
	protected Map getLayoutDataSettings() {
		HashMap settings = new HashMap();
		settings.put("fillVertical", "true"); //$NON-NLS-1$ //$NON-NLS-2$
		settings.put("name", "layoutData"); //$NON-NLS-1$ //$NON-NLS-2$
		settings.put("propertyName", "layoutData"); //$NON-NLS-1$ //$NON-NLS-2$
		settings.put("labelVerticalAlign", "top"); //$NON-NLS-1$ //$NON-NLS-2$
		// The label is the literal "CDL", since the key has no "%".
		settings.put("display", getMessage("CDL")); //$NON-NLS-1$ //$NON-NLS-2$
		
		return settings;
	}	
	
	public TWPropertyEditor getLayoutData() {
		// Creating on demand here fills the details section, not the common one.
		if (_layoutData == null)
			checkControlsCreatedDetailsSection(false);
		return _layoutData;
	}	
	
}
