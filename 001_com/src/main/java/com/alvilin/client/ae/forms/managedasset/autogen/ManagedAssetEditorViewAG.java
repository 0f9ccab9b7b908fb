/*
 * Abstract SWT editor view that shows one ManagedAsset's properties in two collapsible sections
 * side by side inside a scrolled page. createControl builds the page and creates every property
 * editor at once. It then registers for activity events, sets the guid editor's visibility and
 * ties cleanup to disposal of the root control. set_managedAsset moves the model listeners to the
 * new asset and pushes it into every editor already built; editors built later read managedAsset,
 * readOnly, adapter and _managedAssetEnabled from the fields when they are created.
 * propertyEditors, keyed by editor name, is the shared registry that setReadOnly, cleanup and
 * getPropertyEditor walk.
 */
package com.alvilin.client.ae.forms.managedasset.autogen;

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
import com.alvilin.client.ae.widgets.propertyeditors.assets.AssetDataPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.assets.FileSizePropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.assets.LocalModificationInfoPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.ComboStringPropertyEditor2;
import com.alvilin.client.ae.widgets.propertyeditors.common.DocumentationPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.SelectableTextPropertyEditor;
import com.alvilin.client.persistence.ManagedAsset;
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
 * Editor view for a ManagedAsset with two sections: "Common" (name, guid, modification info,
 * length, MIME type, encoding, description) and "File" (assetUuid). It listens to the asset's
 * structure and property changes and to the "alrano.activity.publicapis" activity, which
 * controls whether the guid editor is visible.
 */
public abstract class ManagedAssetEditorViewAG extends TWAbstractEditorView implements TWModelObjectStructureChangeListener, IActivityListener
{
	private static final Logger log = Logger.getLogger( ManagedAssetEditorViewAG.class );
	
	/**
	 * Resource bundle read only by getMessage, for keys starting with "%", and by getI18nMessage
	 * for every key.
	 */
	private static final I18nMessages bundle = I18nMessages.getI18nMessages( null );

	/**
	 * These keys are the same strings the init methods use as propertyEditors keys and as each
	 * editor's "name" setting; for example, "length" is where initLength stores its editor.
	 */
	protected static final String EDITOR_NAME = "name";
	protected static final String EDITOR_GUID = "guid";
	protected static final String EDITOR_LOCALLASTMODIFICATION = "localLastModification";
	protected static final String EDITOR_LENGTH = "length";
	protected static final String EDITOR_MIMETYPE = "mimeType";
	protected static final String EDITOR_CHARENCODING = "charEncoding";
	protected static final String EDITOR_DESCRIPTION = "description";
	protected static final String EDITOR_ASSETUUID = "assetUuid";

	/**
	 * Widget factory for every section, composite and editor control; it is set only by the
	 * constructors.
	 */
	private TWToolkit twtoolkit = null;
	/**
	 * Stays null until createControl and goes back to null in cleanup; activityChanged and
	 * resizeListener check it so that they do nothing outside that window.
	 */
	private Control rootControl;
	/**
	 * Filled by the init methods, one entry per editor name; a second put for the same name would
	 * replace the earlier editor.
	 */
	private Map<String, TWPropertyEditor> propertyEditors = CollectionsFactory.newHashMap();
	/**
	 * Read by each init method when its editor is created, so a later setAdapter reaches only
	 * editors created after the call.
	 */
	private IAdaptable adapter; //store the original adapter for reuse after control init/setAdapter/etc calls
	
	public ManagedAssetEditorViewAG(TWToolkit twtoolkit) 
	{
		super();
		this.twtoolkit = twtoolkit;
	}
	
	public ManagedAssetEditorViewAG(TWToolkit twtoolkit, IAdaptable adapter) 
	{
		super();
		this.twtoolkit = twtoolkit;
		this.adapter = adapter;
	}

    /**
     * Editors that already exist keep the adapter they were given at creation.
     */
    public void setAdapter(IAdaptable adapter)
    {
        this.adapter = adapter;
    }
    
    @Override
	public void activityChanged(ActivityEvent activityEvent)
	{
		// Before createControl there are no controls to show or hide.
		if(rootControl == null)
		{
			return;
		}

		// The view removes itself from the activity so later events stop reaching a disposed
		// widget tree.
		if(rootControl.isDisposed())
		{
			log.warn("Still listening for activities but the view is disposed! Deactivating now..");
			deactivateActivityListeners();
			return;
		}
		
		boolean change = false;
		
		
		// Visibility of the guid editor changes the content's preferred size, so the page is laid
		// out again after it.
		updateActivity();
		
		if(change)
			updateUI();
		else
			updatePageUI();
	}


	/**
	 * Registered in createControl and removed in cleanup, and also from activityChanged when the
	 * root control is already disposed.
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
	 * The guid editor is visible only while the activity is enabled; this does nothing until
	 * initGuid has run.
	 */
	protected void updateActivity()
	{
		if (_guid != null)
		{
			_guid.setVisible(ActivityUtils.isActivityEnabled("alrano.activity.publicapis"));
		}
	}
	
	/**
	 * Added to every editor by its init method and removed in cleanup, so any editor that changes
	 * size triggers a partial relayout.
	 */
	public PropertyEditorEventAdapter resizeListener = new PropertyEditorEventAdapter()
	{
		@Override
        public void propertyEditorResized(PropertyEditorEvent event) 
		{
			if(rootControl != null)
			{
				// SWT's layout(Control[]) lays out only the ancestors of the changed editor's
				// control, up to the root's parent, instead of the whole tree.
				rootControl.getParent().layout(new Control[] {event.getEditor().getControl()});
			}
		}
	};

    /**
     * Overridable refresh hook; here it only recomputes the page size and layout.
     */
    public void updateUI()
    {
		updatePageUI();
    }

	/**
	 * Empty hooks that createControl calls just before and just after initPage, with the body
	 * composite as the argument.
	 */
	public void preInitGUI(Composite parent)
	{
	}
	
	public void postInitGUI(Composite parent)
	{
	}
	
	public Control getControl()
	{
		return rootControl;
	}

    /**
     * Disposing the root fires the dispose listener from createControl, which runs cleanup; after
     * cleanup rootControl is null and this does nothing.
     */
    public void dispose()
    {
		if(rootControl != null)
		{
			rootControl.dispose();
		}
    }
			
	/**
	 * Remembered so that editors created after setReadOnly start in the same state.
	 */
	private boolean readOnly;

    /**
     * Stays null until the first addCustomFacade call.
     */
    private List<ControlFacade> customFacades = null;

    /**
     * Applies to every editor created so far and to every facade; editors created later pick up
     * the field in their init method.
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
	 * A facade added here does not receive the current readOnly value until the next setReadOnly
	 * call.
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
	 * Runs from the dispose listener. Nulling rootControl first makes activityChanged and
	 * resizeListener no-ops. The editors are then detached from resizeListener and emptied, and
	 * the model listeners that set_managedAsset added are removed.
	 */
	public void cleanup()
	{
		deactivateActivityListeners();
		rootControl = null;
		Iterator i = propertyEditors.values().iterator();

		while (i.hasNext())
		{
			TWPropertyEditor e = (TWPropertyEditor) i.next();
			e.removePropertyEditorEventListener(resizeListener);
			e.clearData();
		}

		if (managedAsset != null)
		{
			managedAsset.removeStructureChangeListener(this);
			managedAsset.removePropertyChangeListener(this);
		}

		managedAsset = null;
	}

    /**
     * Editors built by this view are returned from the map; any other name is resolved through
     * TWViewUtils.getPropertyEditor with this view. For example, "name" comes from the map once
     * the common section exists.
     */
    public TWPropertyEditor getPropertyEditor(String name)
    {
        TWPropertyEditor editor = propertyEditors.get(name);

        if (editor == null)
        {
            editor = TWViewUtils.getPropertyEditor(this, name);
        }

        return editor;
    }

    /**
     * True only after the init method for that name has stored its editor.
     */
    protected boolean isPropertyEditorCreated(String name)
    {
        return propertyEditors.containsKey(name);
    }

    /**
     * Order matters here. createControlBody supplies the composite that hosts the page, and
     * initPage builds every editor. updateActivity needs _guid to exist, and updateUI needs _Page,
     * so both run after initPage.
     */
    public void createControl(Composite parent)
	{
	    parent = createControlBody(parent, twtoolkit);
        preInitGUI(parent);
        rootControl = initPage(parent);
		postInitGUI(parent);
		
		//activate any necessary activity listeners
		activateActivityListeners();
		updateActivity();
		
		updateUI();

        // Ties cleanup to the widget lifecycle, so disposing the root by any route releases the
        // listeners.
        rootControl.addDisposeListener(new DisposeListener()
        {
            @Override
            public void widgetDisposed(DisposeEvent e)
            {
                ManagedAssetEditorViewAG.this.cleanup();
            }
        });
	}

    /**
     * Structure changes are only logged, at debug level; nothing is refreshed.
     */
    public void objectAdded(TWModelObjectStructureChangeEvent evt)
    {
    	if(log.isDebugEnabled())
    		log.debug("objectAdded(" + evt + ")");
    }

    public void objectRemoved(TWModelObjectStructureChangeEvent evt)
    {
    	if(log.isDebugEnabled())
    		log.debug("objectRemoved(" + evt + ")");
    }

	
    /**
     * A key with a leading "%" is looked up in the bundle without that character, and any other
     * key is returned as is. For example, "%Name" becomes bundle.getString("Name"), while "Name"
     * stays "Name". The labels in this class carry no "%", so they pass through unchanged.
     */
    private String getMessage(String key)
    {
        if (key.startsWith("%"))
        {
            return bundle.getString(key.substring(1));    
        }
        return key;
    }
    
    /**
     * Unlike getMessage, this always goes to the bundle; "%Common" and "Common" both look up
     * "Common".
     */
    protected String getI18nMessage(String key)
    {
        return (key.startsWith("%") ? 
                        bundle.getString(key.substring(1)) : 
                        bundle.getString(key));
    }

    
    /**
     * The asset on display; it is replaced through set_managedAsset and set to null by cleanup.
     */
    protected ManagedAsset managedAsset;
	/**
	 * Last value given to updateAll_managedAsset; an init method applies it only when an asset is
	 * already set at creation time.
	 */
	protected boolean _managedAssetEnabled = true;
	/**
	 * Listeners come off the old asset before the switch, so it stops notifying this view, and
	 * they go on the new one. Passing null detaches the view and hands null data to every built
	 * editor. Enabled state is not changed here.
	 */
	@UIThread
	protected void set_managedAsset(
			ManagedAsset managedAsset)
	{
		if(log.isDebugEnabled())
			log.debug("set_managedAsset(" + managedAsset + ")");

		if (this.managedAsset != null)
		{
			this.managedAsset.removeStructureChangeListener(this);
			this.managedAsset.removePropertyChangeListener(this);
		}
		
		this.managedAsset = managedAsset;
		
		if (this.managedAsset != null)
		{
			this.managedAsset.addStructureChangeListener(this);
			this.managedAsset.addPropertyChangeListener(this);
		}
		
		if (this.managedAsset == null)
		{
		}

		// Each null check skips an editor that has not been built yet; that editor reads
		// managedAsset when its init method runs.
		if (_name != null)
		{
			_name.setData(managedAsset);
		}

		if (_guid != null)
		{
			_guid.setData(managedAsset);
		}

		if (_localLastModification != null)
		{
			_localLastModification.setData(managedAsset);
		}

		if (_length != null)
		{
			_length.setData(managedAsset);
		}

		if (_mimeType != null)
		{
			_mimeType.setData(managedAsset);
		}

		if (_charEncoding != null)
		{
			_charEncoding.setData(managedAsset);
		}

		if (_description != null)
		{
			_description.setData(managedAsset);
		}

		if (_assetUuid != null)
		{
			_assetUuid.setData(managedAsset);
		}
	}
	
	/**
	 * Stores the flag for editors created later and applies it to the eight named editors that
	 * exist, whether or not an asset is set.
	 */
	public void updateAll_managedAsset(boolean enabled)
	{
		_managedAssetEnabled = enabled;

		if (_name != null)
		{
			_name.setEnabled(enabled);
		}

		if (_guid != null)
		{
			_guid.setEnabled(enabled);
		}

		if (_localLastModification != null)
		{
			_localLastModification.setEnabled(enabled);
		}

		if (_length != null)
		{
			_length.setEnabled(enabled);
		}

		if (_mimeType != null)
		{
			_mimeType.setEnabled(enabled);
		}

		if (_charEncoding != null)
		{
			_charEncoding.setEnabled(enabled);
		}

		if (_description != null)
		{
			_description.setEnabled(enabled);
		}

		if (_assetUuid != null)
		{
			_assetUuid.setEnabled(enabled);
		}

	}
	
	/**
	 * The content uses a two-column grid with equal column widths. Each section spans one column
	 * and is added in order, so the Common section takes the left column and the File section the
	 * right one.
	 */
	protected ScrolledComposite initPage(Composite parent)
	{
		// ScrolledComposite _Page
		_Page = twtoolkit.createScrolledComposite(parent);
		// Composite
		_PageContent = twtoolkit.createComposite(_Page);
		// GridLayout
		GridLayout gridLayout = new GridLayout(2, true);
		gridLayout.marginHeight = 5;
		gridLayout.marginWidth = 5;
		_PageContent.setLayout(gridLayout);
		_Page.setContent(_PageContent);
		initSubsPage(_PageContent);
		// This must follow initSubsPage, because it fills the client composites that the sections
		// create.
		prepareForDisplayPage();
		return _Page;
	}
	
	/**
	 * Because checkControlsCreated treats every section as visible, both sections' editors are
	 * created here during page setup.
	 */
	protected void prepareForDisplayPage()
	{
		checkControlsCreatedCommonSection(true);
		checkControlsCreatedAssetSection(true);
	}


	
	/**
	 * Setting the minimum size to the content's preferred size makes the scrolled composite show
	 * scrollbars when the viewport is smaller. This needs _Page, so it must not run before
	 * initPage.
	 */
	public void updatePageUI()
	{
		_Page.setMinSize(_PageContent.computeSize(SWT.DEFAULT, SWT.DEFAULT));
		_PageContent.layout();
	}

	
	/**
	 * Call order decides grid placement: Common goes first, in the left column, and File goes
	 * second, in the right.
	 */
	protected final void initSubsPage(Composite parent)
	{
		initCommonSection(parent);
		initAssetSection(parent);
	}
	
	public ScrolledComposite getPage()
	{
		return _Page;
	}

	
	private ScrolledComposite _Page;
	private Composite _PageContent;

	
	/**
	 * Three columns with unequal widths, no margins and 3-pixel gaps; the method is public and
	 * non-final, so a subclass can return another layout.
	 */
	public GridLayout createCommonSectionClientGridLayout(Composite sectionClient)
	{
		int columns = 3;
		GridLayout gl = new GridLayout(columns, false);
	  	gl.marginHeight = 0;
	  	gl.marginWidth = 0;
	  	gl.horizontalSpacing = 3;
	  	gl.verticalSpacing = 3;
	  	return gl;
	}
	
	/**
	 * Expanding or collapsing a section changes the content's preferred size, so the listener
	 * recomputes the page's minimum size.
	 */
	protected Control initCommonSection(Composite parent)
	{
		// TWSection _CommonSection
		_CommonSection = twtoolkit.createTWSection(parent, 322);
		_CommonSection.setText(getMessage("Common"));
		GridData gd = new GridData(GridData.FILL, GridData.FILL, true, false, 1, 1);
		_CommonSection.setLayoutData(gd);
		_CommonSection.addExpansionListener(new ExpansionAdapter()
		{
			@Override
			public void expansionStateChanged(ExpansionEvent e)
			{
				updatePageUI();
			}
		});
		// Composite _CommonSectionClient
		_CommonSectionClient = twtoolkit.createComposite(_CommonSection);
		_CommonSection.setClient(_CommonSectionClient);
		_CommonSectionClient.setLayout(createCommonSectionClientGridLayout(_CommonSectionClient));
		return _CommonSection;
	}

	
	/**
	 * Returns true only on the call that actually builds the editors, for example true the first
	 * time and false afterwards. The flag keeps the seven editors from being created and
	 * registered twice. This needs _CommonSectionClient from initCommonSection as the parent.
	 */
	protected boolean checkControlsCreatedCommonSection(boolean onlyIfVisible)
	{
		if (!_controlsCreatedCommonSection)
		{
			boolean visible = true;
			if (!onlyIfVisible || visible)
			{
				initSubsCommonSection(_CommonSectionClient);
				_controlsCreatedCommonSection = true;
				updatePageUI();
				return true;
			}
		}
		return false;
	}
	
	/**
	 * The order of these calls is the order in which the editors' controls are added to the
	 * three-column grid.
	 */
	protected final void initSubsCommonSection(Composite parent)
	{
		initName(parent);
		initGuid(parent);
		initLocalLastModification(parent);
		initLength(parent);
		initMimeType(parent);
		initCharEncoding(parent);
		initDescription(parent);
	}
	
	/**
	 * Built once, lazily, with a zero-margin FillLayout; later calls return the same composite.
	 * The cast relies on the text client being a Composite, as the one created here is.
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

	private TWSection _CommonSection;
	private Composite _CommonSectionClient;
	private Composite _CommonSectionHeader;
	/**
	 * Set once the Common section's editors exist; nothing in this class resets it.
	 */
	private boolean _controlsCreatedCommonSection;
	
	private TWPropertyEditor _name;
	/**
	 * Each init method follows the same sequence. The adapter is set before createControl, so
	 * control creation sees it. The editor is then registered in the map, both editor and property
	 * events go to redispatcher, and resizeListener is added. Finally propertyEditorInitialized
	 * and the current readOnly flag are applied. This editor is stored under "name" but bound to
	 * the asset property "displayName".
	 */
	protected Control initName(Composite parent)
	{
		_name = new SelectableTextPropertyEditor();
		_name.setAdapter(adapter);
		_name.createControl(parent, twtoolkit, getNameSettings());
		_name.setName("name");
		_name.setPropertyName("displayName");
		propertyEditors.put("name", _name);
		_name.addPropertyChangeListener(redispatcher);
		_name.addPropertyEditorEventListener(redispatcher);
		_name.addPropertyEditorEventListener(resizeListener);
		_name.propertyEditorInitialized();
        _name.setReadOnly(readOnly);
		// With no asset yet, the editor keeps its default enabled state and no data;
		// set_managedAsset fills it later.
		if (managedAsset != null)
		{
			_name.setEnabled(_managedAssetEnabled);
			_name.setData(managedAsset);
		}
		return _name.getControl();
	}
	
	/**
	 * The "name" and "propertyName" entries repeat what initName sets, and "display" carries the
	 * label text.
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
	 * A missing editor triggers creation of the whole Common section, all seven editors, not just
	 * this one.
	 */
	public TWPropertyEditor getName()
	{
		if (_name == null)
		{
			checkControlsCreatedCommonSection(false);
		}
		return _name;
	}

	private TWPropertyEditor _guid;
	/**
	 * Created visible; createControl's call to updateActivity then hides it unless the public-APIs
	 * activity is enabled.
	 */
	protected Control initGuid(Composite parent)
	{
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
		if (managedAsset != null)
		{
			_guid.setEnabled(_managedAssetEnabled);
			_guid.setData(managedAsset);
		}
		return _guid.getControl();
	}
	
	protected Map getGuidSettings()
	{
		HashMap settings = new HashMap();
		settings.put("name", "guid");
		settings.put("propertyName", "guid");
		settings.put("display", getMessage("System ID"));
		return settings;
	}
	
	public TWPropertyEditor getGuid()
	{
		if (_guid == null)
		{
			checkControlsCreatedCommonSection(false);
		}
		return _guid;
	}

	private TWPropertyEditor _localLastModification;
	/**
	 * Unlike the other editors, this one gets no property name from setPropertyName or from its
	 * settings.
	 */
	protected Control initLocalLastModification(Composite parent)
	{
		_localLastModification = new LocalModificationInfoPropertyEditor();
		_localLastModification.setAdapter(adapter);
		_localLastModification.createControl(parent, twtoolkit, getLocalLastModificationSettings());
		_localLastModification.setName("localLastModification");
		propertyEditors.put("localLastModification", _localLastModification);
		_localLastModification.addPropertyChangeListener(redispatcher);
		_localLastModification.addPropertyEditorEventListener(redispatcher);
		_localLastModification.addPropertyEditorEventListener(resizeListener);
		_localLastModification.propertyEditorInitialized();
        _localLastModification.setReadOnly(readOnly);
		if (managedAsset != null)
		{
			_localLastModification.setEnabled(_managedAssetEnabled);
			_localLastModification.setData(managedAsset);
		}
		return _localLastModification.getControl();
	}
	
	/**
	 * Besides the label, the settings carry a "default" entry with the text "Unknown".
	 */
	protected Map getLocalLastModificationSettings()
	{
		HashMap settings = new HashMap();
		settings.put("name", "localLastModification");
		settings.put("display", getMessage("File Modified"));
		settings.put("default", getMessage("Unknown"));
		return settings;
	}
	
	public TWPropertyEditor getLocalLastModification()
	{
		if (_localLastModification == null)
		{
			checkControlsCreatedCommonSection(false);
		}
		return _localLastModification;
	}

	private TWPropertyEditor _length;
	/**
	 * Displays the asset's "length" property through the file-size editor.
	 */
	protected Control initLength(Composite parent)
	{
		_length = new FileSizePropertyEditor();
		_length.setAdapter(adapter);
		_length.createControl(parent, twtoolkit, getLengthSettings());
		_length.setName("length");
		_length.setPropertyName("length");
		propertyEditors.put("length", _length);
		_length.addPropertyChangeListener(redispatcher);
		_length.addPropertyEditorEventListener(redispatcher);
		_length.addPropertyEditorEventListener(resizeListener);
		_length.propertyEditorInitialized();
        _length.setReadOnly(readOnly);
		if (managedAsset != null)
		{
			_length.setEnabled(_managedAssetEnabled);
			_length.setData(managedAsset);
		}
		return _length.getControl();
	}
	
	/**
	 * The label is aligned to the top, and the "unitsString" entry supplies the text "bytes".
	 */
	protected Map getLengthSettings()
	{
		HashMap settings = new HashMap();
		settings.put("name", "length");
		settings.put("propertyName", "length");
		settings.put("labelVerticalAlign", "top");
		settings.put("display", getMessage("File size"));
		settings.put("unitsString", getMessage("bytes"));
		return settings;
	}
	
	public TWPropertyEditor getLength()
	{
		if (_length == null)
		{
			checkControlsCreatedCommonSection(false);
		}
		return _length;
	}

	private TWPropertyEditor _mimeType;
	/**
	 * A combo editor for the asset's "mimeType" property.
	 */
	protected Control initMimeType(Composite parent)
	{
		_mimeType = new ComboStringPropertyEditor2();
		_mimeType.setAdapter(adapter);
		_mimeType.createControl(parent, twtoolkit, getMimeTypeSettings());
		_mimeType.setName("mimeType");
		_mimeType.setPropertyName("mimeType");
		propertyEditors.put("mimeType", _mimeType);
		_mimeType.addPropertyChangeListener(redispatcher);
		_mimeType.addPropertyEditorEventListener(redispatcher);
		_mimeType.addPropertyEditorEventListener(resizeListener);
		_mimeType.propertyEditorInitialized();
        _mimeType.setReadOnly(readOnly);
		if (managedAsset != null)
		{
			_mimeType.setEnabled(_managedAssetEnabled);
			_mimeType.setData(managedAsset);
		}
		return _mimeType.getControl();
	}
	
	/**
	 * The content-provider class name and the "true" flag go through getMessage, but with no "%"
	 * they come back unchanged.
	 */
	protected Map getMimeTypeSettings()
	{
		HashMap settings = new HashMap();
		settings.put("name", "mimeType");
		settings.put("propertyName", "mimeType");
		settings.put("display", getMessage("MIME Type"));
		settings.put("editable", getMessage("true"));
		settings.put("comboContentProviderClass", getMessage("com.alvilin.client.ae.widgets.propertyeditors.bpd.helpers.MimeTypeComboContentProvider"));
		settings.put("returnType", getMessage("String"));
		return settings;
	}
	
	public TWPropertyEditor getMimeType()
	{
		if (_mimeType == null)
		{
			checkControlsCreatedCommonSection(false);
		}
		return _mimeType;
	}

	private TWPropertyEditor _charEncoding;
	/**
	 * A combo editor for "charEncoding" with a fixed list of choices.
	 */
	protected Control initCharEncoding(Composite parent)
	{
		_charEncoding = new ComboStringPropertyEditor2();
		_charEncoding.setAdapter(adapter);
		_charEncoding.createControl(parent, twtoolkit, getCharEncodingSettings());
		_charEncoding.setName("charEncoding");
		_charEncoding.setPropertyName("charEncoding");
		propertyEditors.put("charEncoding", _charEncoding);
		_charEncoding.addPropertyChangeListener(redispatcher);
		_charEncoding.addPropertyEditorEventListener(redispatcher);
		_charEncoding.addPropertyEditorEventListener(resizeListener);
		_charEncoding.propertyEditorInitialized();
        _charEncoding.setReadOnly(readOnly);
		if (managedAsset != null)
		{
			_charEncoding.setEnabled(_managedAssetEnabled);
			_charEncoding.setData(managedAsset);
		}
		return _charEncoding.getControl();
	}
	
	/**
	 * The display and key lists each hold seven comma-separated entries in the same order. The
	 * first display entry, "<None>", lines up with a single-space key, and the other six are
	 * identical in both lists.
	 */
	protected Map getCharEncodingSettings()
	{
		HashMap settings = new HashMap();
		settings.put("name", "charEncoding");
		settings.put("propertyName", "charEncoding");
		settings.put("display", getMessage("Character Encoding"));
		settings.put("comboDisplayValues", getMessage("<None>,UTF-8,UTF-16,UTF-16BE,UTF-16LE,ISO-8859-1,US-ASCII"));
		settings.put("comboDisplayKeys", getMessage(" ,UTF-8,UTF-16,UTF-16BE,UTF-16LE,ISO-8859-1,US-ASCII"));
		settings.put("returnType", getMessage("String"));
		return settings;
	}
	
	public TWPropertyEditor getCharEncoding()
	{
		if (_charEncoding == null)
		{
			checkControlsCreatedCommonSection(false);
		}
		return _charEncoding;
	}

	private TWPropertyEditor _description;
	/**
	 * Uses the documentation editor for the asset's "description" property.
	 */
	protected Control initDescription(Composite parent)
	{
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
		if (managedAsset != null)
		{
			_description.setEnabled(_managedAssetEnabled);
			_description.setData(managedAsset);
		}
		return _description.getControl();
	}
	
	/**
	 * The label is vertically centred, unlike the top-aligned length and assetUuid labels.
	 */
	protected Map getDescriptionSettings()
	{
		HashMap settings = new HashMap();
		settings.put("name", "description");
		settings.put("propertyName", "description");
		settings.put("labelVerticalAlign", "center");
		settings.put("display", getMessage("Documentation"));
		return settings;
	}
	
	public TWPropertyEditor getDescription()
	{
		if (_description == null)
		{
			checkControlsCreatedCommonSection(false);
		}
		return _description;
	}


	
	/**
	 * Same layout as the Common section client, kept as a separate method so that each section can
	 * be overridden on its own.
	 */
	public GridLayout createAssetSectionClientGridLayout(Composite sectionClient)
	{
		int columns = 3;
		GridLayout gl = new GridLayout(columns, false);
	  	gl.marginHeight = 0;
	  	gl.marginWidth = 0;
	  	gl.horizontalSpacing = 3;
	  	gl.verticalSpacing = 3;
	  	return gl;
	}
	
	/**
	 * Built the same way as initCommonSection, but holds only the assetUuid editor and takes the
	 * right column of the page grid.
	 */
	protected Control initAssetSection(Composite parent)
	{
		// TWSection _AssetSection
		_AssetSection = twtoolkit.createTWSection(parent, 322);
		_AssetSection.setText(getMessage("File"));
		GridData gd = new GridData(GridData.FILL, GridData.FILL, true, false, 1, 1);
		_AssetSection.setLayoutData(gd);
		_AssetSection.addExpansionListener(new ExpansionAdapter()
		{
			@Override
			public void expansionStateChanged(ExpansionEvent e)
			{
				updatePageUI();
			}
		});
		// Composite _AssetSectionClient
		_AssetSectionClient = twtoolkit.createComposite(_AssetSection);
		_AssetSection.setClient(_AssetSectionClient);
		_AssetSectionClient.setLayout(createAssetSectionClientGridLayout(_AssetSectionClient));
		return _AssetSection;
	}

	
	/**
	 * Same guard as checkControlsCreatedCommonSection, applied to the single assetUuid editor; it
	 * needs _AssetSectionClient to exist.
	 */
	protected boolean checkControlsCreatedAssetSection(boolean onlyIfVisible)
	{
		if (!_controlsCreatedAssetSection)
		{
			boolean visible = true;
			if (!onlyIfVisible || visible)
			{
				initSubsAssetSection(_AssetSectionClient);
				_controlsCreatedAssetSection = true;
				updatePageUI();
				return true;
			}
		}
		return false;
	}
	
	protected final void initSubsAssetSection(Composite parent)
	{
		initAssetUuid(parent);
	}
	
	/**
	 * Lazily builds a zero-margin FillLayout composite as the File section's header client, in the
	 * same way as getCommonSectionTextClient.
	 */
	public Composite getAssetSectionTextClient()
	{
		if (_AssetSection.getTextClient() == null)
		{

			Composite client = twtoolkit.createComposite(_AssetSection);
			FillLayout fl = new FillLayout();
			fl.marginHeight = 0;
			fl.marginWidth = 0;
			fl.spacing = 0;
			client.setLayout(fl);
			_AssetSection.setTextClient(client);
		}
		return (Composite) _AssetSection.getTextClient();
	}
	
	public TWSection getAssetSection()
	{
		return _AssetSection;
	}
	
	public Composite getAssetSectionClient()
	{
		return _AssetSectionClient;
	}

	private TWSection _AssetSection;
	private Composite _AssetSectionClient;
	private Composite _AssetSectionHeader;
	/**
	 * Set once the File section's editor exists; nothing in this class resets it.
	 */
	private boolean _controlsCreatedAssetSection;
	
	private TWPropertyEditor _assetUuid;
	/**
	 * The assetUuid editor follows the same creation sequence as initName, using the asset-data
	 * editor.
	 */
	protected Control initAssetUuid(Composite parent)
	{
		_assetUuid = new AssetDataPropertyEditor();
		_assetUuid.setAdapter(adapter);
		_assetUuid.createControl(parent, twtoolkit, getAssetUuidSettings());
		_assetUuid.setName("assetUuid");
		_assetUuid.setPropertyName("assetUuid");
		propertyEditors.put("assetUuid", _assetUuid);
		_assetUuid.addPropertyChangeListener(redispatcher);
		_assetUuid.addPropertyEditorEventListener(redispatcher);
		_assetUuid.addPropertyEditorEventListener(resizeListener);
		_assetUuid.propertyEditorInitialized();
        _assetUuid.setReadOnly(readOnly);
		if (managedAsset != null)
		{
			_assetUuid.setEnabled(_managedAssetEnabled);
			_assetUuid.setData(managedAsset);
		}
		return _assetUuid.getControl();
	}
	
	/**
	 * The label for this editor is aligned to the top.
	 */
	protected Map getAssetUuidSettings()
	{
		HashMap settings = new HashMap();
		settings.put("name", "assetUuid");
		settings.put("propertyName", "assetUuid");
		settings.put("labelVerticalAlign", "top");
		settings.put("display", getMessage(""));
		return settings;
	}
	
	/**
	 * This builds only the File section when the editor is missing; the Common section is left
	 * untouched.
	 */
	public TWPropertyEditor getAssetUuid()
	{
		if (_assetUuid == null)
		{
			checkControlsCreatedAssetSection(false);
		}
		return _assetUuid;
	}
}
