package com.alvilin.client.ae.forms.service.propertysheet.autogen;

import com.gartaro.annotation.UIThread;
import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.ae.I18nMessages;
import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.widgets.TWAbstractView;
import com.alvilin.client.ae.widgets.TWViewUtils;
import com.alvilin.client.ae.widgets.complex.ControlFacade;
import com.alvilin.client.ae.widgets.complex.TWSection;
import com.alvilin.client.ae.widgets.propertyeditors.PropertyEditorEvent;
import com.alvilin.client.ae.widgets.propertyeditors.PropertyEditorEventAdapter;
import com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.LibraryElementSelectorEditor;
import com.alvilin.client.persistence.common.TWModelObjectStructureChangeEvent;
import com.alvilin.client.persistence.common.TWModelObjectStructureChangeListener;
import com.alvilin.component.step.persistence.Step;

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
 * <p>
 * Auto-generated partial view class for the attached integration definition tab.
 * </p>
 */
public abstract class ICImplTabViewAG extends TWAbstractView implements TWModelObjectStructureChangeListener, IActivityListener {
	private static final Logger log = Logger
			.getLogger(ICImplTabViewAG.class);
	private static final I18nMessages bundle = I18nMessages.getI18nMessages(null);

	protected static final String EDITOR_ICREF = "icRef";

	private TWToolkit twtoolkit = null;
	private Control rootControl;
	private Map<String,TWPropertyEditor> propertyEditors = CollectionsFactory.newHashMap();
	private IAdaptable adapter;
	protected Step implBean;
	protected boolean _implBeanEnabled = true;

	public ICImplTabViewAG(TWToolkit twtoolkit) {
		this.twtoolkit = twtoolkit;
	}
	
	public ICImplTabViewAG(TWToolkit twtoolkit, IAdaptable adapter) {
		this.twtoolkit = twtoolkit;
		this.adapter = adapter;
	}

	public void setAdapter(IAdaptable adapter) {
		this.adapter = adapter;
	}

	/* (non-Javadoc)
	 * @see org.eclipse.ui.activities.IActivityListener#activityChanged(org.eclipse.ui.activities.ActivityEvent)
	 */
	public void activityChanged(ActivityEvent activityEvent) {
		if(rootControl == null)
			return;  //not ready or disposed
		if(rootControl.isDisposed()) {
			log.warn("Still listening for activities but the view is disposed! Deactivating now..");
			deactivateActivityListeners();
			return;
		}
		boolean change = false;

		updateActivity();

		updatePageUI();
	}

	// Override if you need to listen for activity changes
	protected void activateActivityListeners() {
	}

	// Override if you need to listen for activity changes
	protected void deactivateActivityListeners() {
	}

	// Override if you need to detect and perform actions when the
	// activities in your list change
	protected void updateActivity() {
	}

	// A listener that performs layout of the parent composite of a
	// property editor after that property editor changes its size
	public PropertyEditorEventAdapter resizeListener = new PropertyEditorEventAdapter() {
		public void propertyEditorResized(PropertyEditorEvent event) {
			// don't lay out the property view if it has been cleaned up
			if(rootControl != null)
				rootControl.getParent().layout(
						new Control[] { event.getEditor().getControl() });
		}
	};

	public void updateUI() {
		updatePageUI();
	}

	public void preInitGUI(Composite parent) {
	}

	public void postInitGUI(Composite parent) {
	}

	public Control getControl() {
		return rootControl;
	}

	public void dispose() {
		if (rootControl!=null) {
			rootControl.dispose();
		}
	}

	private List<ControlFacade> customFacades = null;

	private boolean readOnly;

	public void setReadOnly(boolean readOnly) {
		this.readOnly = readOnly;
		for(TWPropertyEditor e : propertyEditors.values()) {
			e.setReadOnly(readOnly);
		}
		if(customFacades!=null) {
			for(ControlFacade facade : customFacades) {
				facade.setReadOnly(readOnly);
			}
		}

	}

	public void addCustomFacade(ControlFacade facade) {
		if(customFacades==null)
			customFacades = CollectionsFactory.newArrayList();
	    customFacades.add(facade);
	}
	
	public void cleanup() {
		// Must deactivate the activity listener (if attached) when
		// the view is no longer active
		deactivateActivityListeners();
		rootControl = null;
		Iterator it = propertyEditors.values().iterator();
		while (it.hasNext()) {
			TWPropertyEditor e = (TWPropertyEditor) it.next();
			e.removePropertyEditorEventListener(resizeListener);
			e.clearData();
		}		
		if(implBean!=null) {
			implBean.removeStructureChangeListener(this);
			implBean.removePropertyChangeListener(this);
		}
		implBean = null;
	}

	public TWPropertyEditor getPropertyEditor(String name) {
		TWPropertyEditor editor=propertyEditors.get(name);
		if(editor==null) {
			editor = TWViewUtils.getPropertyEditor(this, name);
		}
		return editor;
	}

	protected boolean isPropertyEditorCreated(String name) {
		return propertyEditors.containsKey(name);
	}

	public void createControl(Composite parent) {
		parent = createControlBody(parent, twtoolkit);
		preInitGUI(parent);
		rootControl = initPage(parent);
		postInitGUI(parent);
		// Listen for activities (if appropriate) and update activities right away
		activateActivityListeners();
		updateActivity();
		updateUI(); //after initialization of everything
		rootControl.addDisposeListener(new DisposeListener()
		{
			public void widgetDisposed(DisposeEvent e)
			{
				ICImplTabViewAG.this.cleanup();
			}
		});
	}

	public void objectAdded(TWModelObjectStructureChangeEvent evt) {
		if(log.isDebugEnabled())
			log.debug("objectAdded(" + evt + ")");
	}

	public void objectRemoved(TWModelObjectStructureChangeEvent evt) {
		if(log.isDebugEnabled())
			log.debug("objectRemoved(" + evt + ")");
	}

	private String getMessage(String key) {
		if(key.startsWith("%")) {
			return bundle.getString(key.substring(1));
		}
		else {
			return key;
		}
	}
	
	protected String getI18nMessage(String key) {
		return key.startsWith("%") ? bundle.getString(key.substring(1)) : bundle.getString(key);	
	}

	// BEGIN BEAN CODE - do not edit this line

	/**
	 * This method must be called in UI thread.
	 */
	@UIThread
	protected void set_implBean(Step implBean) {
		if(log.isDebugEnabled())
			log.debug("set_implBean(" + implBean + ")");
		if(this.implBean!=null) {
			this.implBean.removeStructureChangeListener(this);
			this.implBean.removePropertyChangeListener(this);
		}
		this.implBean = implBean;
		if(this.implBean!=null) {
			this.implBean.addStructureChangeListener(this);
			this.implBean.addPropertyChangeListener(this);
		}
		if(this.implBean==null) {
		}
		if (_icRef!=null) {_icRef.setData(implBean);}
	}

	// This method is used to update all editors that are associated with a
	// bean - if such exist.
	public void updateAll_implBean(boolean enabled) {
		_implBeanEnabled = enabled;
		if (_icRef!=null) {_icRef.setEnabled(enabled);}
	}

	// END BEAN CODE  - do not edit this line

	private ScrolledComposite _Page;
	private Composite _PageContent;
	private TWSection _ImplSection;
	private Composite _ImplSectionClient;
	private Composite _ImplSectionHeader;
	private boolean _controlsCreatedImplSection;
	private TWPropertyEditor _icRef;
	protected ScrolledComposite initPage(final Composite parent) {
		_Page = twtoolkit.createScrolledComposite(parent);
		_PageContent = twtoolkit.createComposite(_Page);
		// make the layout a GridLayout
		GridLayout gridLayout = new GridLayout(1, true);
		gridLayout.marginHeight = 5;
		gridLayout.marginWidth = 5;
		_PageContent.setLayout(gridLayout);
		_Page.setContent(_PageContent);
		initSubsPage(_PageContent);
		prepareForDisplayPage();
		return _Page;
	}

	protected void prepareForDisplayPage() {
		checkControlsCreatedImplSection(true);
	}

	public void updatePageUI() {
		_Page.setMinSize(_PageContent.computeSize(SWT.DEFAULT, SWT.DEFAULT));
		_PageContent.layout();
	}


	protected final void initSubsPage(final Composite parent) {
		initImplSection(parent);
	}

	public ScrolledComposite getPage() {
		return _Page;
	}

	// BEGIN part method ImplSection - do not edit this line
	public GridLayout createImplSectionClientGridLayout(Composite sectionClient) {
		int columns = 3;
		GridLayout gl = new GridLayout(columns, false);
		gl.marginHeight = 0;
		gl.marginWidth = 0;
		gl.horizontalSpacing = 3;
		gl.verticalSpacing = 3;
		return gl;
	}

	// BEGIN GUI CODE ImplSection - do not edit this line
	protected Control initImplSection(final Composite parent) {

		// section style: twistie, title bar, expanded
		_ImplSection = twtoolkit.createTWSection(parent, 322);
		_ImplSection.setText(getMessage("Attached Integration Definition"));
		GridData gd = new GridData(SWT.FILL, SWT.FILL, true, false, 1, 1);
		_ImplSection.setLayoutData(gd);

		_ImplSection.addExpansionListener(new ExpansionAdapter() {
			public void expansionStateChanged(ExpansionEvent e) {
				updatePageUI();
			}
		});

		_ImplSectionClient = twtoolkit.createComposite(_ImplSection);
		_ImplSection.setClient(_ImplSectionClient);
		_ImplSectionClient.setLayout(createImplSectionClientGridLayout(_ImplSectionClient));

		return _ImplSection;
	}

	protected boolean checkControlsCreatedImplSection(boolean onlyIfVisible) {
		if (!_controlsCreatedImplSection) {
			boolean visible = true;
			if (!onlyIfVisible || visible) {
				initSubsImplSection(_ImplSectionClient);
				_controlsCreatedImplSection = true;
				updatePageUI();
				return true;
			}
		}
		return false;
	}

	protected final void initSubsImplSection(final Composite parent) {
		initIcRef(parent);
	}

	public Composite getImplSectionTextClient() {
		if (_ImplSection.getTextClient() == null) {
		    Composite client = twtoolkit.createComposite(_ImplSection);
			FillLayout fl = new FillLayout();
			fl.marginHeight = 0;
			fl.marginWidth = 0;
			fl.spacing = 0;
			client.setLayout(fl);
		    _ImplSection.setTextClient(client);
		}
		return (Composite)_ImplSection.getTextClient();
	}

	public TWSection getImplSection() {
		return _ImplSection;
	}

	public Composite getImplSectionClient() {
		return _ImplSectionClient;
	}

	protected Control initIcRef(final Composite parent) {
		
		_icRef = new LibraryElementSelectorEditor();
		_icRef.setAdapter(adapter);
		_icRef.createControl(parent, twtoolkit, getIcRefSettings());
		_icRef.setName(EDITOR_ICREF);
		_icRef.setPropertyName(EDITOR_ICREF);
		propertyEditors.put(EDITOR_ICREF, _icRef);
		_icRef.addPropertyChangeListener(redispatcher);
		_icRef.addPropertyEditorEventListener(redispatcher);
		_icRef.addPropertyEditorEventListener(resizeListener);

		_icRef.propertyEditorInitialized();
		// Apply the current read-only state to the new editor
		_icRef.setReadOnly(readOnly);
		if(implBean!=null) {
			_icRef.setEnabled(_implBeanEnabled);
			_icRef.setData(implBean);
		}

		return _icRef.getControl();

	}

	protected Map getIcRefSettings() {
		HashMap settings = new HashMap();
		settings.put("name", EDITOR_ICREF);
		settings.put("propertyName", EDITOR_ICREF);
		settings.put("display", getMessage("Attached Integration Definition"));
		settings.put("libraryType", getMessage("IC"));
		return settings;
	}

	public TWPropertyEditor getIcRef() {
		if(_icRef==null) {
			checkControlsCreatedImplSection(false);
		}
		return _icRef;
	}

	// END GUI CODE ImplSection - do not edit this line

	// END part ImplSection


}
