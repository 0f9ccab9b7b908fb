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
import com.alvilin.client.ae.widgets.propertyeditors.common.FreeTextPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.LibraryElementSelectorEditor;
import com.alvilin.client.persistence.common.TWModelObject;
import com.alvilin.client.persistence.common.TWModelObjectStructureChangeEvent;
import com.alvilin.client.persistence.common.TWModelObjectStructureChangeListener;
import com.alvilin.schema.coachdesigner.FileAttachmentDocument;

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
 * View for the file attachment tab: one scrolled composite holding a single "Attachment" section
 * with a file selector and a link text editor.
 */
public abstract class FileAttachmentPresentationTabViewAG extends TWAbstractView
    implements TWModelObjectStructureChangeListener, IActivityListener
{
	private static final Logger log = Logger.getLogger(FileAttachmentPresentationTabViewAG.class);
	private static final I18nMessages bundle = I18nMessages.getI18nMessages(null);
	
    // PropertyEditor names
    protected static final String EDITOR_FILE = "File";
    protected static final String EDITOR_ANCHORTEXT = "anchorText";

    private TWToolkit twtoolkit = null;
    private Control rootControl;

	/**
	 * Keyed by editor name; filled only as each editor is created, so it stays empty until the
	 * section's controls exist.
	 */
	private Map<String, TWPropertyEditor> propertyEditors = CollectionsFactory.newHashMap();

	private IAdaptable adapter;
	
	/**
	 * The FileAttachment object that is currently displayed by this tab
	 */
	protected FileAttachmentDocument.FileAttachment attachment;
	protected boolean _attachmentEnabled = true;

	public FileAttachmentPresentationTabViewAG(TWToolkit twtoolkit) {
		this.twtoolkit = twtoolkit;
	}
	
	public FileAttachmentPresentationTabViewAG(TWToolkit twtoolkit, IAdaptable adapter) {
		this.twtoolkit = twtoolkit;
		this.adapter = adapter;
	}
	
	public void setAdapter(IAdaptable adapter){
		this.adapter = adapter;
	}
	
	/**
	 * Called whenever the activities supported change.
	 * 
	 * @param activityEvent the event that describes the activity change
	 */	
	public void activityChanged(ActivityEvent activityEvent)
	{
	    // Activity events can arrive before createControl has run; there is nothing to update yet.
	    if (rootControl == null) {
	    	// controls not created yet
	    	return;
	    }
	    // A disposed root means cleanup ran but the listener is still registered, so it
	    // unregisters itself here.
	    if (rootControl.isDisposed()) {
	        log.warn("Still listening for activities but the view is disposed! Deactivating now..");
	        deactivateActivityListeners();
	        return;
	    }				    

		boolean change = false;
		updateActivity();
        updatePresentationTabUI();

	}
	
	/**
	 * Default empty implementation, override for additional activity listener activation
	 */
	protected void activateActivityListeners()
	{
		// do nothing by default
	}

	/**
	 * Default empty implementation, override for additional activity listener deactivation
	 */
	protected void deactivateActivityListeners()
	{
		// do nothing by default
	}
	
	protected void updateActivity()
	{
		// do nothing by default
	}

	/**
	 * When property editor resized we have to call layout on SWT composite 
	 * containing property editor.
	 */
    public PropertyEditorEventAdapter resizeListener = 
    	new PropertyEditorEventAdapter()
    {
        // Lays out only the resized editor's control within the root's parent; before
        // createControl has run there is no root and nothing to lay out.
        public void propertyEditorResized(PropertyEditorEvent event)
        {
            if (rootControl != null)
                rootControl.getParent().layout(new Control[]{event.getEditor().
                	getControl()});
        }
    };
    
    public void updateUI()
    {
		updatePresentationTabUI();
    }


    /**
     * Default implementation. Can override in inheriting classes to ensure pre
     * GUI initialization.
     * 
     * @param parent the parent to be used to host GUI
     */
    public void preInitGUI(Composite parent)
    {
    }

    /**
     * Default implementation. Can override in inheriting classes to ensure post
     * GUI initialization.
     * 
     * @param parent the parent to be used to host GUI
     */
    public void postInitGUI(Composite parent)
    {
    }

    /**
     * 
     * @return the root control of this tab
     */
    public Control getControl()
    {
        return rootControl;
    }

    /**
     * dispose method
     */
    public void dispose() {
    	// Disposing the root fires the dispose listener added in createControl, which runs
    	// cleanup.
    	if (rootControl != null) rootControl.dispose();
    }
    
    private List<ControlFacade> customFacades = null;

	private ScrolledComposite _PresentationTab;

	private Composite _PresentationTabContent;

	private TWSection _FileAttachmentSection;

	private Composite _FileAttachmentSectionClient;

	private Composite _FileAttachmentSectionHeader;

	private boolean _controlsCreatedFileAttachmentSection;

	private TWPropertyEditor _File;

	private TWPropertyEditor _anchorText;

	private boolean readOnly;
    
    /**
     * Applies to editors already created; editors created later read the stored flag in initFile
     * and initAnchorText.
     */
    public void setReadOnly(boolean readOnly){
    	this.readOnly = readOnly;
    	for (TWPropertyEditor e:propertyEditors.values()) {
    		e.setReadOnly(readOnly);
    	}
    	if (customFacades != null) {
    		for (ControlFacade facade:customFacades) {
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
	 * Locally dispose "memory resources" (listeners, UI widgets etc.) whatever
	 * is required due to an incoming cycle. Default
	 * implementation here can be overwritten further down the inheritance
	 * tree.
	 */
	public void cleanup() {
		// Clears the root reference so activityChanged and resizeListener treat the view as not
		// built; editor fields and map entries are kept.
		deactivateActivityListeners();
		
		rootControl = null;
		for(Iterator it = propertyEditors.values().iterator(); it.hasNext(); ) {
			TWPropertyEditor e = (TWPropertyEditor)it.next();
			e.removePropertyEditorEventListener(resizeListener);
			e.clearData();
		}
	}
    
    /**
     * Falls back to TWViewUtils for names not held in the map, for example editors not yet
     * created.
     */
    public TWPropertyEditor getPropertyEditor(String name){
    	TWPropertyEditor editor = propertyEditors.get(name);
    	if (editor == null){
    		editor = TWViewUtils.getPropertyEditor(this, name);
    	}
    	return editor;
    }
    
    /** 
     * Does the requested property editor exist.
     * @param name The name of the property editor.
     * @return True if the editor exists.
     */
    protected boolean isPropertyEditorCreated(String name) {
    	return propertyEditors.containsKey(name);
    }
    
    public void createControl(Composite parent)
    {
			// The order matters: the root is created between the pre and post hooks, and updateUI
			// needs the scrolled composite built by initPresentationTab.
			parent = createControlBody(parent, twtoolkit);
			preInitGUI(parent);
			rootControl = initPresentationTab(parent);
			postInitGUI(parent);
			
			activateActivityListeners();
			updateActivity();
			// and here we have to fill in all subcomponents by data
			updateUI();
		
		// execute local cleanup upon disposal of the UI (control)
        rootControl.addDisposeListener(new DisposeListener()
        {
            public void widgetDisposed(DisposeEvent e)
            {
            	cleanup();
            }
        });
   }
    
	/**
	 * To be overwritten in inheriting classes. Add custom UI handling for
	 * case below.
	 * 
	 * This method will be called whenever a new object is added to model.
	 */
	public void objectAdded(TWModelObjectStructureChangeEvent evt)
	{
		if (log.isDebugEnabled()) {
			log.debug("objectAdded(" + evt + ")"); 
		}
	}
	
	/**
	 * To be overwritten in inheriting classes. Add custom UI handling for
	 * case below.
	 * 
	 * This method will be called whenever an object is removed from
	 * the model.
	 */
	public void objectRemoved(TWModelObjectStructureChangeEvent evt)
	{
		if (log.isDebugEnabled()) {
			log.debug("objectRemoved(" + evt + ")"); 
		}
	}	
	
	/**
	 * Get the value of a resource key from the i18n bundle, and localize
	 * it for the locale, if it begins with a '%' character. Default implementation.
	 */
	private String getMessage(String key)
	{
		// Only keys starting with '%' are looked up; any other text is shown as is. For example
		// "%Title" looks up "Title", while "Attachment" is displayed unchanged.
		return key.startsWith("%")?bundle.getString(key.substring(1)):key;
	}
	
    /**
     * Subclasses should override this method in case they need to add
     * additional i18n behavior.
     */
    protected String getI18nMessage(String key)
	{
		// Unlike getMessage, a key without '%' is still looked up in the bundle.
		return key.startsWith("%")?bundle.getString(key.substring(1)):
			bundle.getString(key);
	} 
	
    @UIThread
    protected void set_attachment(FileAttachmentDocument.FileAttachment attachment) {
        if (log.isDebugEnabled()) {
			log.debug("set_attachment(" + attachment + ")");
		}
        
        this.attachment = attachment;
        // Rejects attachments that are also TWModelObject instances, which this view type is not
        // meant to display; the field is already assigned when the exception is thrown.
        if (this.attachment instanceof TWModelObject) {
			throw new IllegalStateException("Non-TWModelObject type specified, but the instance is a TWModelObject");
		}
		
		if(attachment==null){
		}


		// Editors may not exist yet; initFile and initAnchorText pick up the attachment when they
		// are created.
		if (_File != null) {
			_File.setData(attachment);
		}
		if (_anchorText != null) {
			_anchorText.setData(attachment);
		}

	}
	
	/**
	 * Enable/disable all property editors for attachment object.
	 * @param enabled the new state 
	 */
	public void updateAll_attachment(boolean enabled) {
		// The flag is remembered so editors created later start in the same enabled state.
		_attachmentEnabled = enabled;
		if (_File != null) {
			_File.setEnabled(enabled);
		}
		if (_anchorText != null) {
			_anchorText.setEnabled(enabled);
		}
	}	
	
// Main composite	

	protected ScrolledComposite initPresentationTab(final Composite parent)
	{
		// The scrolled composite has one content composite, and all sections are laid out in its
		// single-column grid.
		_PresentationTab = twtoolkit.createScrolledComposite(parent);
		// content for scrolled composite is a single composite
		// using internally some advanced layout
		_PresentationTabContent = twtoolkit.createComposite(_PresentationTab);
		GridLayout gridLayout = new GridLayout(1,true);
		gridLayout.marginHeight = 5;
		gridLayout.marginWidth = 5;
		_PresentationTabContent.setLayout(gridLayout);
		_PresentationTab.setContent(_PresentationTabContent);

		initSubsPresentationTab(_PresentationTabContent);
		prepareForDisplayPresentationTab();
		return _PresentationTab;
	}
	
	/**
	 * Ensures the section's editors exist once the tab is built, so the tab is never shown empty.
	 */
	protected void prepareForDisplayPresentationTab() {
		// ensure that at least one section inside the
		// scrolled composite is created
		checkControlsCreatedFileAttachmentSection(true);
	}
	
	public void updatePresentationTabUI() {
		// The minimum size must be recomputed after content changes, or the scrolled composite
		// will not scroll to new or expanded controls.
		_PresentationTab.setMinSize(_PresentationTabContent.computeSize(SWT.DEFAULT, SWT.DEFAULT));
		_PresentationTabContent.layout();
	}
	
	final protected void initSubsPresentationTab(Composite parent) {
		initFileAttachmentSection(parent);
	}

	public ScrolledComposite getPresentationTab() {
		return _PresentationTab;
	}
	
	
// Section

	public GridLayout createFileAttachmentSectionClientGridLayout(Composite sectionClient)
	{
		int columns = 3;
		GridLayout gl = new GridLayout(columns,false);
		gl.marginHeight = 0;
		gl.marginWidth = 0;
		gl.horizontalSpacing = 3;
		gl.verticalSpacing = 3;
		return gl;
	}

	protected Control initFileAttachmentSection(Composite parent) {
		_FileAttachmentSection = twtoolkit
				.createTWSection(parent, 322);
			_FileAttachmentSection.setText(getMessage("Attachment"));
			GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1);
			_FileAttachmentSection.setLayoutData(gd);
			_FileAttachmentSection.addExpansionListener(new ExpansionAdapter(){
				public void expansionStateChanged(ExpansionEvent e){
					// The section takes spare vertical space only while expanded, so a collapsed
					// section does not leave an empty gap.
					gd.grabExcessVerticalSpace = e.getState();
					_FileAttachmentSection.setLayoutData(gd);
					updatePresentationTabUI();
				}
			});

			_FileAttachmentSectionClient = twtoolkit.createComposite(_FileAttachmentSection);

			_FileAttachmentSection.setClient(_FileAttachmentSectionClient);

			_FileAttachmentSectionClient.setLayout(createFileAttachmentSectionClientGridLayout(_FileAttachmentSectionClient));
			
		return _FileAttachmentSection;
	}
	
	/**
	 * Create all controls inside present section if they are not yet created.
	 * 
	 * @return true if controls were created
	 */
	protected boolean checkControlsCreatedFileAttachmentSection(boolean onlyIfVisible) {
		// Guarded by the flag, so the editors are created at most once; visible is always true, so
		// onlyIfVisible never blocks creation.
		if ((!_controlsCreatedFileAttachmentSection)
			) {
			boolean visible = true;
			if (	(!onlyIfVisible) || (visible)	) {
				initSubsFileAttachmentSection(_FileAttachmentSectionClient);
				_controlsCreatedFileAttachmentSection = true;
				updatePresentationTabUI();
				return true;
			}
		}
		return false;
	}

	final protected void initSubsFileAttachmentSection(Composite parent){
		initFile(parent);
		initAnchorText(parent);
	}
	
	/** 
	 * Get section's text client, establish it if not yet present.
	 * @return the client composite
	 */
	public Composite getFileAttachmentSectionTextClient() {
		// The text client is created lazily and reused on later calls.
		if (_FileAttachmentSection.getTextClient() == null) {
			Composite client = twtoolkit.createComposite(_FileAttachmentSection);
			FillLayout fl = new FillLayout();
			fl.marginHeight = 0;
			fl.marginWidth = 0;
			fl.spacing = 0;
			client.setLayout(fl);
			_FileAttachmentSection.setTextClient(client);
		}
		return (Composite)_FileAttachmentSection.getTextClient();
	}
	
	/**
	 * Accessor for the section
	 */
	public TWSection getFileAttachmentSection() {
		return _FileAttachmentSection;
	}
	
	/**
	 * Section's client accessor
	 * @return client composite
	 */
	public Composite getFileAttachmentSectionClient() {
		return _FileAttachmentSectionClient;
	}


	protected Control initFile(Composite parent)
	{
		// The editor name "File" must match EDITOR_FILE in the controller, or its changes are
		// logged as unhandled; the property it edits is "reference".
		_File = new LibraryElementSelectorEditor(); 
		_File.setAdapter(adapter);
		_File.createControl(parent, twtoolkit, getFileSettings());
		_File.setName("File");
		_File.setPropertyName("reference");
		propertyEditors.put("File", _File);		
		// The redispatcher forwards the editor's events to the view's listeners, such as the
		// controller.
		_File.addPropertyChangeListener(redispatcher);
		_File.addPropertyEditorEventListener(redispatcher);
		_File.addPropertyEditorEventListener(resizeListener);		
        _File.propertyEditorInitialized();
		_File.setReadOnly(readOnly);
		
		// Data is set only when an attachment arrived before the editor was created; otherwise
		// set_attachment fills it in later.
		if (attachment != null) {
			_File.setEnabled(_attachmentEnabled);
			_File.setData(attachment);
		}
		return _File.getControl();
		
	}
	
	/**
	 * These keys repeat the name and property name set directly on the editor and must be kept in
	 * step with them.
	 */
	protected Map getFileSettings()
	{
		HashMap settings = new HashMap();
		settings.put("name", "File");
		settings.put("propertyName", "reference");
		settings.put("display", getMessage("File"));
		settings.put("libraryType", getMessage("ManagedAsset"));
		settings.put("creationWizardId", getMessage("com.alvilin.client.ae.wizards.managedasset.CreateNewWebAssetWizard"));
		return settings;
	}
		

	/**
	 * Asking for the editor forces the section's controls to be created, even when onlyIfVisible
	 * would skip them.
	 */
	public TWPropertyEditor getFile() {
		if (_File == null) {
			checkControlsCreatedFileAttachmentSection(false);
		}
		return _File;
	}
	
	protected Control initAnchorText(Composite parent)
	{
		// The editor name must match EDITOR_ANCHORTEXT in the controller so its edits are turned
		// into commands.
		_anchorText = new FreeTextPropertyEditor(); 
		_anchorText.setAdapter(adapter);
		_anchorText.createControl(parent, twtoolkit, getAnchorTextSettings());
		_anchorText.setName("anchorText");
		_anchorText.setPropertyName("anchorText");
		propertyEditors.put("anchorText", _anchorText);		
		_anchorText.addPropertyChangeListener(redispatcher);
		_anchorText.addPropertyEditorEventListener(redispatcher);
		_anchorText.addPropertyEditorEventListener(resizeListener);		
        _anchorText.propertyEditorInitialized();
		_anchorText.setReadOnly(readOnly);
		
		if (attachment != null) {
			_anchorText.setEnabled(_attachmentEnabled);
			_anchorText.setData(attachment);
		}
		return _anchorText.getControl();
		
	}
	
	protected Map getAnchorTextSettings()
	{
		HashMap settings = new HashMap();
		settings.put("name", "anchorText");
		settings.put("propertyName", "anchorText");
		settings.put("display", getMessage("Link Text"));
		return settings;
	}
		

	public TWPropertyEditor getAnchorText() {
		if (_anchorText == null) {
			checkControlsCreatedFileAttachmentSection(false);
		}
		return _anchorText;
	}
	

	
}
