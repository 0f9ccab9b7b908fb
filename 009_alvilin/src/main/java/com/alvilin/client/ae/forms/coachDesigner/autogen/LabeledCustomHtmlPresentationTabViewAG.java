package com.alvilin.client.ae.forms.coachDesigner.autogen;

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
import com.alvilin.client.ae.widgets.propertyeditors.common.MultiLinePointyHashPropertyEditor;
import com.alvilin.client.persistence.common.TWModelObject;
import com.alvilin.client.persistence.common.TWModelObjectStructureChangeEvent;
import com.alvilin.client.persistence.common.TWModelObjectStructureChangeListener;
import com.alvilin.schema.coachdesigner.LabeledCustomHTMLDocument;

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
import org.eclipse.ui.forms.widgets.Section;

/**
 * View for the custom HTML presentation tab. The content editor is created lazily when the section
 * is prepared, and it is torn down when the root control is disposed.
 */
public abstract class LabeledCustomHtmlPresentationTabViewAG extends TWAbstractView implements TWModelObjectStructureChangeListener, IActivityListener {
   
	private static final Logger log = Logger.getLogger(LabeledCustomHtmlPresentationTabViewAG.class);
	private static final I18nMessages bundle = I18nMessages.getI18nMessages(null);
  
	protected static final String EDITOR_CONTENT = "content"; //$NON-NLS-1$
	private TWToolkit twtoolkit = null;
	private Control rootControl;
	/**
	 * Keyed by editor name; filled as editors are created, so it is empty until the section's
	 * controls exist.
	 */
	private Map<String, TWPropertyEditor> propertyEditors = CollectionsFactory.newHashMap();//key is the editor name
	private IAdaptable adapter;
	protected LabeledCustomHTMLDocument.LabeledCustomHTML html;
	protected boolean _htmlEnabled = true;


	public void setAdapter(IAdaptable adapter) {
		this.adapter = adapter;
	}
	
    
    public LabeledCustomHtmlPresentationTabViewAG(TWToolkit twtoolkit) {
        this.twtoolkit = twtoolkit;
    }
    
    public LabeledCustomHtmlPresentationTabViewAG(TWToolkit twtoolkit, IAdaptable adapter) {
        this.twtoolkit = twtoolkit;
    	this.adapter = adapter;
    }

	
	
	public void activityChanged(ActivityEvent activityEvent) {
		
		
		// Activity events can arrive before the UI is built or after disposal; a disposed root
		// stops further listening.
		if(this.rootControl == null) {
			return;
		} else if(this.rootControl.isDisposed() == true) {
			log.warn("Still listening for activities but the view is disposed! Deactivating now..");
			deactivateActivityListeners();
			return;
		}
		
		boolean change = false;
		updateActivity();
		updatePresentationTabUI();
		
	}

	protected void activateActivityListeners() {
	}

	protected void deactivateActivityListeners() {
	}
	
	protected void updateActivity() {
	}
	
	public PropertyEditorEventAdapter resizeListener = new PropertyEditorEventAdapter() {
		public void propertyEditorResized(PropertyEditorEvent event) {
			// A resize before createControl or after cleanup finds no root and is ignored.
			if (rootControl != null) {
				rootControl.getParent().layout(new Control[] { event.getEditor().getControl() });
			}
		}
	};
	
	
	public void updateUI() {
		updatePresentationTabUI();
	}
	

	public void preInitGUI (Composite parent) {
	}
	
	
	public void postInitGUI (Composite parent) {
	}


	public Control getControl() {
		return rootControl;
	}
	

	public void dispose() {
		if (rootControl != null) {
			rootControl.dispose();
		}
	}

	private List<ControlFacade> customFacades = null;
	private ScrolledComposite _PresentationTab;
	private Composite _PresentationTabContent;
	private TWSection _CustomHtmlSection;
	private Composite _CustomHtmlSectionClient;
	private Composite _CustomHtmlSectionHeader;
	private boolean _controlsCreatedCustomHtmlSection;
	private TWPropertyEditor _content;
	
	
	private boolean readOnly;
	/**
	 * Notifies all property editors contained in this view if it should be read only or writable.
	 */
	public void setReadOnly(boolean readOnly) {
		this.readOnly = readOnly;
		for (TWPropertyEditor e : propertyEditors.values()) {
			e.setReadOnly(readOnly);
		}
		if (customFacades != null) {
			for (ControlFacade facade : customFacades) {
				facade.setReadOnly(readOnly);
			}
		}
	}

	public void addCustomFacade(ControlFacade facade) {
		if (customFacades == null) {
			customFacades = CollectionsFactory.newArrayList();
		}
		customFacades.add(facade);
	}
	

	/**
	 * Called from the dispose listener. It detaches the resize listener and clears editor data so
	 * editors stop holding on to the model.
	 */
	public void cleanup() {
		deactivateActivityListeners();
		this.rootControl = null;
		Iterator it = propertyEditors.values().iterator();
		while (it.hasNext()) {
			TWPropertyEditor e = (TWPropertyEditor) it.next();
			e.removePropertyEditorEventListener(resizeListener);
			e.clearData();
		}
	}
	

	/**
	 * Falls back to TWViewUtils when the editor is not registered, for instance before the
	 * section's controls are built.
	 */
	public TWPropertyEditor getPropertyEditor(String name) {
		TWPropertyEditor editor = propertyEditors.get(name);
		if (editor == null) {
			editor = TWViewUtils.getPropertyEditor(this,name);
		}
		return editor;
	}
	
	
	protected boolean isPropertyEditorCreated(String name) {
		return propertyEditors.containsKey(name);
	}
	

	/**
	 * The order matters: the body parent must exist before the tab is built, and listeners are
	 * activated before the first updateActivity and updateUI.
	 */
	public void createControl(Composite parent) {
		parent = createControlBody(parent, twtoolkit);
		preInitGUI (parent);
		rootControl = initPresentationTab(parent);
		postInitGUI (parent);
		activateActivityListeners();
		updateActivity();
		updateUI();
		
		rootControl.addDisposeListener(new DisposeListener () {
			public void widgetDisposed(DisposeEvent e) {
				cleanup();
			}
		});
	}

	
	public void objectAdded(TWModelObjectStructureChangeEvent evt) {
		if (log.isDebugEnabled()) {
			log.debug("objectAdded(" + evt + ")"); //$NON-NLS-1$ //$NON-NLS-2$ 
		}
	}

	public void objectRemoved(TWModelObjectStructureChangeEvent evt) {
		if (log.isDebugEnabled()) {
			log.debug("objectRemoved(" + evt + ")"); //$NON-NLS-1$ //$NON-NLS-2$ 
		}
	}
	
	/**
	 * Only keys with a leading "%" are looked up in the bundle; any other key is used verbatim as
	 * display text.
	 */
	private String getMessage(String key) {
		if (key.startsWith("%")) { //$NON-NLS-1$
			return bundle.getString(key.substring(1));
		}
		return key;
	}
	

	/**
	 * Unlike getMessage, this always goes through the bundle, with or without the "%" prefix.
	 */
	protected String getI18nMessage(String key) {
		return key.startsWith("%") ? bundle.getString(key.substring(1)) : bundle.getString(key); //$NON-NLS-1$
	}
	

	@UIThread
	protected void set_html(LabeledCustomHTMLDocument.LabeledCustomHTML html) {
		if (log.isDebugEnabled()) {
			log.debug("set_html(" + html + ")"); //$NON-NLS-1$ //$NON-NLS-2$ 
		}
		this.html = html;
		
		// The html bean must not be a TWModelObject; this is checked after the field has already
		// been assigned.
		if(this.html instanceof TWModelObject) {
			throw new IllegalStateException("Non-TWModelObject type specified, but the instance is a TWModelObject");
		}
		
		if(this.html == null) {
		}
		// Before the editor exists the bean is only stored; initContent applies it later.
		if (_content != null) {
			_content.setData(html);
		}
	}	
	
	/**
	 * The flag is kept so an editor created later starts with the same enabled state.
	 */
	public void updateAll_html(boolean enabled) {
    	this._htmlEnabled = enabled;
    	if(this._content!=null) 
    		this._content.setEnabled(enabled);
    }

	protected ScrolledComposite initPresentationTab(Composite parent) {
		_PresentationTab = twtoolkit.createScrolledComposite(parent);
		
		_PresentationTabContent = twtoolkit.createComposite(_PresentationTab);
		GridLayout gridLayout = new GridLayout(1, true);
		gridLayout.marginHeight = 5;
		gridLayout.marginWidth = 5;
		_PresentationTabContent.setLayout(gridLayout);
		_PresentationTab.setContent(_PresentationTabContent);
		
		initSubsPresentationTab(_PresentationTabContent);
		prepareForDisplayPresentationTab();
		return _PresentationTab;
	}
	
	
	protected void prepareForDisplayPresentationTab() {
checkControlsCreatedCustomHtmlSection(true);
	}
	
	public void updatePresentationTabUI() {
		// Recomputes the scroll minimum from the content's preferred size so the scrollbars match
		// the current layout.
		_PresentationTab.setMinSize(_PresentationTabContent.computeSize(SWT.DEFAULT, SWT.DEFAULT));
		_PresentationTabContent.layout();		
	}
	

	protected final void initSubsPresentationTab(Composite parent) {
		initCustomHtmlSection(parent);
	}
	
	public ScrolledComposite getPresentationTab () {
		return _PresentationTab;
	}
    public GridLayout createCustomHtmlSectionClientGridLayout(Composite sectionClient) {
    	int columns = 3;
    	GridLayout gl = new GridLayout(columns, false);
    	
    	gl.marginHeight = 0;
		gl.marginWidth = 0;
		gl.horizontalSpacing = 3;
		gl.verticalSpacing = 3;
		
		return gl;
    }
	
	protected Control initCustomHtmlSection(Composite parent) {
		
		 // a TW style section which expands
		_CustomHtmlSection = twtoolkit.createTWSection(parent, Section.TITLE_BAR | Section.TWISTIE | Section.EXPANDED);
		_CustomHtmlSection.setText(getMessage("Custom HTML"));	//$NON-NLS-1$
		final GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true,1,1);
		_CustomHtmlSection.setLayoutData(gd);	

		// Vertical grab follows the expanded state, so a collapsed section gives up its space; the
		// tab is then relaid out.
		_CustomHtmlSection.addExpansionListener(new ExpansionAdapter () {
			@Override
			public void expansionStateChanged(ExpansionEvent e) {
				gd.grabExcessVerticalSpace = e.getState();
				_CustomHtmlSection.setLayoutData(gd);
				
				updatePresentationTabUI();
			}
		});

		_CustomHtmlSectionClient = twtoolkit.createComposite(_CustomHtmlSection);
		_CustomHtmlSection.setClient(_CustomHtmlSectionClient);
		_CustomHtmlSectionClient.setLayout(createCustomHtmlSectionClientGridLayout(_CustomHtmlSectionClient));
		return _CustomHtmlSection;
	} 
	

	/**
	 * Creates the section's editors at most once. Visibility is always true here, so the first
	 * call builds them whatever onlyIfVisible is. Returns true only on the call that created them.
	 */
	protected boolean checkControlsCreatedCustomHtmlSection(boolean onlyIfVisible) {
		boolean visible = true;
		
		if (!_controlsCreatedCustomHtmlSection) {
			visible = true;
			
			if (!onlyIfVisible || visible) {
				initSubsCustomHtmlSection(_CustomHtmlSectionClient);
				
				_controlsCreatedCustomHtmlSection = true;
				updatePresentationTabUI();
				return true;
			}		
		}
		
		return false;
	}
	
	protected final void initSubsCustomHtmlSection(Composite parent) {
		initContent(parent);
	}
	
	/**
	 * Creates the header text client on first request and reuses it afterwards.
	 */
	public Composite getCustomHtmlSectionTextClient() {
		if (_CustomHtmlSection.getTextClient() == null) {
			Composite client = twtoolkit.createComposite(_CustomHtmlSection);
			FillLayout fl = new FillLayout();
			fl.marginHeight = 0;
			fl.marginWidth = 0;
			fl.spacing = 0;
			client.setLayout(fl);
			_CustomHtmlSection.setTextClient (client);
		}
		return (Composite) _CustomHtmlSection.getTextClient();
	}
	
	public TWSection getCustomHtmlSection () {
		return _CustomHtmlSection;
	}
	
	public Composite getCustomHtmlSectionClient () {
		return _CustomHtmlSectionClient;
	}
	
	/**
	 * The editor is registered and listeners are attached before data is set. It picks up the
	 * current read-only state and, if a bean was already given, the enabled flag and data.
	 */
	protected Control initContent(Composite parent) {
		_content = new MultiLinePointyHashPropertyEditor ();
		_content.setAdapter(adapter);
		_content.createControl(parent, twtoolkit, getContentSettings());
		_content.setName("content"); //$NON-NLS-1$
		_content.setPropertyName("content"); //$NON-NLS-1$
		propertyEditors.put("content", _content); //$NON-NLS-1$
		_content.addPropertyChangeListener(redispatcher);
		_content.addPropertyEditorEventListener(redispatcher);
		_content.addPropertyEditorEventListener(resizeListener);
		_content.propertyEditorInitialized();
		_content.setReadOnly(this.readOnly);

		if (html != null) {
			_content.setEnabled(_htmlEnabled);
			_content.setData(html);
		}

		return _content.getControl(); 
	}
	
	protected Map getContentSettings() {
		HashMap settings = new HashMap ();
		settings.put("fillVertical", "true");
		settings.put("name", "content");
		settings.put("propertyName", "content");
		settings.put("labelVerticalAlign", "top");
		settings.put("display", getMessage("HTML"));
		return settings;
	}
	
	/**
	 * Forces the section's controls to be created, so the editor exists once the section has been
	 * initialised.
	 */
	public TWPropertyEditor getContent() {
		if (_content == null) {
			checkControlsCreatedCustomHtmlSection(false);
		}
		return _content;
	}

	
}
