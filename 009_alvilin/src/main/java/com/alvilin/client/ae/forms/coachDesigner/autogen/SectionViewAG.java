package com.alvilin.client.ae.forms.coachDesigner.autogen;

import com.gartaro.annotation.UIThread;
import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.ae.I18nMessages;
import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.forms.coachDesigner.propertyeditors.CoachVariableBindingEditor;
import com.alvilin.client.ae.widgets.TWAbstractView;
import com.alvilin.client.ae.widgets.TWViewUtils;
import com.alvilin.client.ae.widgets.complex.ControlFacade;
import com.alvilin.client.ae.widgets.complex.TWSection;
import com.alvilin.client.ae.widgets.propertyeditors.PropertyEditorEvent;
import com.alvilin.client.ae.widgets.propertyeditors.PropertyEditorEventAdapter;
import com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.CheckBoxPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.DocumentationPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.MultiLinePointyHashPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.PointyHashPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.SelectableTextPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.SpinnerSelectorEditor;
import com.alvilin.client.persistence.common.TWModelObject;
import com.alvilin.client.persistence.common.TWModelObjectStructureChangeEvent;
import com.alvilin.client.persistence.common.TWModelObjectStructureChangeListener;
import com.alvilin.schema.coachdesigner.LayoutDocument;
import com.alvilin.schema.coachdesigner.SectionDocument;

import java.util.HashMap;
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
 * Subclasses may override the empty hooks (preInitGUI, postInitGUI and the activity methods) to
 * add behavior around the section tab; model structure changes are only logged.
 */
public abstract class SectionViewAG extends TWAbstractView implements TWModelObjectStructureChangeListener, IActivityListener {
   private static final Logger log = Logger.getLogger(SectionViewAG.class);
   private static final I18nMessages bundle = I18nMessages.getI18nMessages(null);
   
	/**
	 * Keys under which each editor is stored in propertyEditors and the names given to the editors
	 * themselves; getPropertyEditor and isPropertyEditorCreated look editors up by these strings.
	 */
	protected static final String EDITOR_SECTIONTITLEVISIBLE = "SectionTitleVisible";
	protected static final String EDITOR_SECTIONTITLE = "SectionTitle";
	protected static final String EDITOR_DOCUMENTATION = "Documentation";
	protected static final String EDITOR_ID = "Id";
	protected static final String EDITOR_SECTIONCOLUMNS = "SectionColumns";
	protected static final String EDITOR_SECTIONHEADINGVISIBLE = "SectionHeadingVisible";
	protected static final String EDITOR_SECTIONHEADING = "SectionHeading";
	protected static final String EDITOR_BINDING = "Binding";
	
	private TWToolkit twtoolkit = null;
	private Control rootControl;
	/**
	 * Filled by the init methods as each editor is built, so it holds only editors whose group has
	 * been created; setReadOnly and cleanup iterate over it.
	 */
	private Map<String, TWPropertyEditor> propertyEditors = CollectionsFactory.newHashMap();
	private IAdaptable adapter;

	/**
	 * Model objects currently shown, null when there is no data; they are kept so editors created
	 * after set_layout or set_section still receive the model in their init method.
	 */
	protected LayoutDocument.Layout layout;
	/**
	 * Enable state last passed to updateAll_layout or updateAll_section, reapplied to editors
	 * created later, but only when the matching model is non-null.
	 */
	protected  boolean _layoutEnabled = true;
	protected  SectionDocument.Section section;
	protected  boolean _sectionEnabled = true;
	

	public SectionViewAG(TWToolkit twtoolkit){
		this.twtoolkit = twtoolkit;
	}

	public SectionViewAG(TWToolkit twtoolkit, IAdaptable adapter) {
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
		// A null root means createControl has not run yet or cleanup has already cleared it, so
		// there is nothing to refresh.
		if (rootControl == null) {
			return;
		}
		// The widget is gone but the view is still subscribed, so it unhooks instead of touching
		// disposed controls.
		if (rootControl.isDisposed()) {
			log.warn("Still listening for activities but the view is disposed! Deactivating now..");
			deactivateActivityListeners();
			return;
		}
		boolean change = false;
		// updateActivity runs first so the relayout that follows measures the controls as
		// updateActivity left them.
		updateActivity();
		updateSectionTabUI();
	}
	
	protected void activateActivityListeners() {
	}
	
	protected void deactivateActivityListeners() {
	}
	
	protected void updateActivity() {
	}
	/**
	 * Attached to every editor. rootControl is assigned only after initSectionTab returns, so
	 * resizes fired while the editors are being built are ignored here, and after cleanup the root
	 * is null again.
	 */
	public PropertyEditorEventAdapter resizeListener= new PropertyEditorEventAdapter(){
		@Override
		public void propertyEditorResized(PropertyEditorEvent event) {
			if (rootControl != null) {
				// Composite.layout(Control[]) re-lays the ancestors between the parent and the
				// resized editor's control instead of the whole tree, flushing their cached sizes.
				rootControl.getParent().layout(new Control[] {event.getEditor().getControl()});
				updateSectionTabUI();
			}
		}
	}; 
	
	/**
	 * Public refresh entry point; it only recomputes the scroll size and must not run before
	 * initSectionTab has created _SectionTab.
	 */
	public void updateUI(){
		updateSectionTabUI();
	}

	public void preInitGUI(Composite parent){}

	public void postInitGUI(Composite parent){}

	public Control getControl(){
		return rootControl;
	}

	/**
	 * Disposing the root fires the dispose listener registered in createControl, which runs
	 * cleanup.
	 */
	public void dispose() {
		if (rootControl != null) {
			rootControl.dispose();
		}
	}

	/**
	 * Extra controls registered by callers so setReadOnly reaches them as well; created lazily, so
	 * null means none were added.
	 */
	private List<ControlFacade> customFacades = null;

	/**
	 * Remembered so editors created after setReadOnly still start in the right mode, since each
	 * init method applies it; the loop below covers only editors that already exist.
	 */
	private boolean readOnly;

	public void setReadOnly(boolean readOnly) {
		this.readOnly = readOnly;
		for(final TWPropertyEditor e :propertyEditors.values()){
			e.setReadOnly(readOnly);
		}
		if (customFacades != null) {
			for (ControlFacade facade : customFacades) {
				facade.setReadOnly(readOnly);
			}
		}
	}
	/**
	 * Duplicates are not checked, so adding the same facade twice makes setReadOnly call it twice.
	 */
	public void addCustomFacade(ControlFacade facade) {
		if (customFacades == null) {
			customFacades = CollectionsFactory.newArrayList();
		}
		customFacades.add(facade);
	}

	/**
	 * Runs from the dispose listener. Clearing rootControl turns activityChanged and
	 * resizeListener into no-ops; the editors stay in propertyEditors, only detached from
	 * resizeListener and emptied of data.
	 */
	public void cleanup(){
		deactivateActivityListeners();
	    rootControl = null;
		for(final TWPropertyEditor e :propertyEditors.values()){
	    	e.removePropertyEditorEventListener(resizeListener);
	    	e.clearData();
		} 
	}
	/**
	 * Editors this view built are found in the map first; any other name, including an editor
	 * whose group is not built yet, goes to TWViewUtils.getPropertyEditor with this view.
	 */
	public TWPropertyEditor getPropertyEditor(String name){
		TWPropertyEditor editor = propertyEditors.get(name);
		if (editor == null) {
			editor = TWViewUtils.getPropertyEditor(this, name);
		}
		return editor;
	}
	/**
	 * True only once the matching init method has run; it checks the map alone and does not build
	 * anything.
	 */
	protected boolean isPropertyEditorCreated(String name) {
		return propertyEditors.containsKey(name);
	}
	
	/**
	 * The composite from createControlBody becomes the parent of everything else, and preInitGUI
	 * and postInitGUI bracket the section tab. Listeners and the first updateActivity and updateUI
	 * run only after rootControl is set, because activityChanged and resizeListener check it.
	 */
	public void createControl(Composite parent){
		parent = createControlBody(parent, twtoolkit);		
		preInitGUI(parent);
		this.rootControl = initSectionTab(parent);
		postInitGUI(parent);
		
		activateActivityListeners();
		updateActivity();
		updateUI();
		// Ties cleanup to widget disposal, so the editors are detached whether the root is
		// disposed through dispose() or along with its parent.
		rootControl.addDisposeListener(new DisposeListener() {
			public void widgetDisposed(DisposeEvent e) {
				cleanup();
			}
		});
	}

	public void objectAdded(TWModelObjectStructureChangeEvent evt) {
		if(log.isDebugEnabled()) {
			log.debug("objectAdded(" + evt + ")");
		}
	}

	public void objectRemoved(TWModelObjectStructureChangeEvent evt) {
		if(log.isDebugEnabled()) {
			log.debug("objectRemoved(" + evt + ")");
		}
	}
	
	/**
	 * Keys starting with % are looked up in the bundle without the %; other keys are shown
	 * literally. For example "%Common" gives bundle.getString("Common"), while "Common" and the
	 * spinner limit "10" come back unchanged.
	 */
	private String getMessage(String key) {
		if (key.startsWith("%")) {
			return bundle.getString(key.substring(1));
		} else {
			return key;
		}
	}

	/**
	 * Unlike getMessage, this always goes to the bundle: "%Heading" and "Heading" both resolve to
	 * bundle.getString("Heading").
	 */
	protected String getI18nMessage(String key) {
		return key.startsWith("%") ? bundle.getString(key.substring(1)) : bundle.getString(key);
	}

	
 	
  	/**
  	 * The field is assigned before the type check, so a TWModelObject argument is still stored
  	 * when the exception is thrown. Only the id editor reads the layout; if the behavior group is
  	 * not built yet, initId applies the stored layout later.
  	 */
  	@UIThread
  	protected void set_layout(final LayoutDocument.Layout layout) {
 	 	if (log.isDebugEnabled()) {
 	 		log.debug("set_layout(" + layout + ")");
 	 	}
 	 	this.layout = layout;
 	 	if(this.layout instanceof TWModelObject){
 	 		throw new IllegalStateException("Non-TWModelObject type specified, but the instance is a TWModelObject");
 	 	}
 	 	if (this.layout != null) {
 	 		if (_Id != null) {
 	 			_Id.setData(layout);
 	 		}
 	 	} else {
 	 		// The null is cast to XmlObject to select that setData overload.
 	 		if (_Id != null) {
 	 			_Id.setData((org.apache.xmlbeans.XmlObject) null);
 	 		}
 	 	}
  	}
  	
  	/**
  	 * Records the flag even if _Id does not exist yet; initId applies it only when layout is
  	 * non-null, so with no layout a newly built id editor keeps its default enabled state.
  	 */
  	public void updateAll_layout(boolean enabled) {
  		this._layoutEnabled = enabled;
  		if (_Id != null) {
  			_Id.setEnabled(enabled);
  		}
  	}
  	
 	
  	/**
  	 * Same contract as set_layout, for the seven section editors across both groups; editors not
  	 * yet created are skipped here and pick up the section in their own init method.
  	 */
  	@UIThread
  	protected void set_section(final SectionDocument.Section section) {
 	 	if (log.isDebugEnabled()) {
 	 		log.debug("set_section(" + section + ")");
 	 	}
 	 	this.section = section;
 	 	if(this.section instanceof TWModelObject){
 	 		throw new IllegalStateException("Non-TWModelObject type specified, but the instance is a TWModelObject");
 	 	}
 	 	if (this.section != null) {
 	 		if (_SectionTitleVisible != null) {
 	 			_SectionTitleVisible.setData(section);
 	 		}
 	 		if (_SectionTitle != null) {
 	 			_SectionTitle.setData(section);
 	 		}
 	 		if (_Documentation != null) {
 	 			_Documentation.setData(section);
 	 		}
 	 		if (_SectionColumns != null) {
 	 			_SectionColumns.setData(section);
 	 		}
 	 		if (_SectionHeadingVisible != null) {
 	 			_SectionHeadingVisible.setData(section);
 	 		}
 	 		if (_SectionHeading != null) {
 	 			_SectionHeading.setData(section);
 	 		}
 	 		if (_Binding != null) {
 	 			_Binding.setData(section);
 	 		}
 	 	} else {
 	 		if (_SectionTitleVisible != null) {
 	 			_SectionTitleVisible.setData((org.apache.xmlbeans.XmlObject) null);
 	 		}
 	 		if (_SectionTitle != null) {
 	 			_SectionTitle.setData((org.apache.xmlbeans.XmlObject) null);
 	 		}
 	 		if (_Documentation != null) {
 	 			_Documentation.setData((org.apache.xmlbeans.XmlObject) null);
 	 		}
 	 		if (_SectionColumns != null) {
 	 			_SectionColumns.setData((org.apache.xmlbeans.XmlObject) null);
 	 		}
 	 		if (_SectionHeadingVisible != null) {
 	 			_SectionHeadingVisible.setData((org.apache.xmlbeans.XmlObject) null);
 	 		}
 	 		if (_SectionHeading != null) {
 	 			_SectionHeading.setData((org.apache.xmlbeans.XmlObject) null);
 	 		}
 	 		if (_Binding != null) {
 	 			_Binding.setData((org.apache.xmlbeans.XmlObject) null);
 	 		}
 	 	}
  	}
  	
  	/**
  	 * Only editors that exist now are changed; later ones read _sectionEnabled, provided section
  	 * is non-null when they are built.
  	 */
  	public void updateAll_section(boolean enabled) {
  		this._sectionEnabled = enabled;
  		if (_SectionTitleVisible != null) {
  			_SectionTitleVisible.setEnabled(enabled);
  		}
  		if (_SectionTitle != null) {
  			_SectionTitle.setEnabled(enabled);
  		}
  		if (_Documentation != null) {
  			_Documentation.setEnabled(enabled);
  		}
  		if (_SectionColumns != null) {
  			_SectionColumns.setEnabled(enabled);
  		}
  		if (_SectionHeadingVisible != null) {
  			_SectionHeadingVisible.setEnabled(enabled);
  		}
  		if (_SectionHeading != null) {
  			_SectionHeading.setEnabled(enabled);
  		}
  		if (_Binding != null) {
  			_Binding.setEnabled(enabled);
  		}
  	}
  	
 	/**
 	 * Outer scrolling container, returned as rootControl, and the content composite inside it;
 	 * updateSectionTabUI depends on both being set.
 	 */
 	private ScrolledComposite _SectionTab;
 	private Composite _SectionTabContent;
 	
 	protected ScrolledComposite initSectionTab(Composite parent) {
 		_SectionTab = twtoolkit.createScrolledComposite(parent);
 		_SectionTabContent = twtoolkit.createComposite(_SectionTab);
 		// Two equal-width columns, one per group, so Common and Behavior sit side by side, each
 		// spanning one column.
 		GridLayout gridLayout = new GridLayout(2, true);
 		gridLayout.marginHeight = 5;
 		gridLayout.marginWidth = 5;
 		_SectionTabContent.setLayout(gridLayout);
 		_SectionTab.setContent(_SectionTabContent);
 		// The groups and their client composites must exist before prepareForDisplaySectionTab
 		// fills them with editors.
 		initSubsSectionTab(_SectionTabContent);
 		// Called after setContent, because each check method ends in updateSectionTabUI, which
 		// measures _SectionTabContent and sets the minimum size on _SectionTab.
 		prepareForDisplaySectionTab();
 		return _SectionTab;
 	}
 	/**
 	 * Passing true builds the editors now; because the visibility value inside each check method
 	 * is fixed at true, both groups are filled here.
 	 */
 	protected void prepareForDisplaySectionTab() {
 		checkControlsCreatedCommonSection(true);
 		checkControlsCreatedBehaviorSection(true);
 	}
 	public void updateSectionTabUI() {
 		// The content's preferred size becomes the scrolled composite's minimum size, which
 		// decides how far the panel can scroll when the viewport is smaller.
 		_SectionTab.setMinSize(_SectionTabContent.computeSize(SWT.DEFAULT,SWT.DEFAULT));
 		_SectionTabContent.layout();
 	}
 	/**
 	 * Final, so subclasses can change what each group contains but not the order; Common is
 	 * created first and therefore takes the first grid column.
 	 */
 	protected final void initSubsSectionTab(Composite parent) {
 		initCommonSection(parent);
 		initBehaviorSection(parent);
 	}
 	public ScrolledComposite getSectionTab() {
 		return _SectionTab;
 	}
 	private TWSection _CommonSection;
 	private Composite _CommonSectionClient;

 	/**
 	 * Three unequal columns with 3-pixel spacing and no margins; the editors created by
 	 * initSubsCommonSection are laid into this grid.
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
 	
 	private Composite _CommonSectionHeader;
 	
 	private boolean _controlsCreatedCommonSection;
 	
 	protected Control initCommonSection(Composite parent) {
 		// Title bar with a twistie, starting expanded.
 		_CommonSection = twtoolkit.createTWSection(parent, ExpandableComposite.TITLE_BAR | ExpandableComposite.TWISTIE | ExpandableComposite.EXPANDED);
 		_CommonSection.setText(getMessage("Common"));
  		final GridData gd = new GridData(GridData.FILL, GridData.FILL, true, true, 1, 1);
 		_CommonSection.setLayoutData(gd);
 		// Vertical grab follows the expansion state, so a collapsed group stops claiming extra
 		// height; the layout data is set again and the scroll size recomputed to apply the change.
 		_CommonSection.addExpansionListener(new ExpansionAdapter() {
 			@Override
 			public void expansionStateChanged(ExpansionEvent e) {
 				gd.grabExcessVerticalSpace = e.getState();
 				_CommonSection.setLayoutData(gd);
 				updateSectionTabUI();
 			}
 		});
 		// The editors go into this client composite, so it must exist before
 		// checkControlsCreatedCommonSection runs.
 		_CommonSectionClient = twtoolkit.createComposite(_CommonSection);
 		_CommonSection.setClient(_CommonSectionClient);
 		_CommonSectionClient.setLayout(createCommonSectionClientGridLayout(_CommonSectionClient));
 		return _CommonSection;
 	}
 	/**
 	 * Builds the group's editors at most once and reports whether this call built them. Since
 	 * visible is fixed at true, the first call builds them with either argument; after that the
 	 * flag makes every call return false.
 	 */
 	protected boolean checkControlsCreatedCommonSection(boolean onlyIfVisible) {
 		if (!_controlsCreatedCommonSection) {
 			boolean visible = true;
 			if (!onlyIfVisible || visible) {
 				initSubsCommonSection(_CommonSectionClient);
 				_controlsCreatedCommonSection = true;
 				updateSectionTabUI();
 				return true;
 			}
 		}
 		return false;
 	}
 	/**
 	 * Editors are created in this order, which is also their order as children of the client grid.
 	 */
 	protected final void initSubsCommonSection(Composite parent) {
 		initSectionTitleVisible(parent);
 		initSectionTitle(parent);
 		initDocumentation(parent);
 	}
 	
 	/**
 	 * Creates the header text client on the first call, with a zero-margin FillLayout, and returns
 	 * that same composite on later calls.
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
 	
 	private TWPropertyEditor _SectionTitleVisible;
 		
 	/**
 	 * Every editor follows this pattern: adapter, createControl with the settings map, name and
 	 * property path, registration in propertyEditors, redispatcher for both property changes and
 	 * editor events, resizeListener, propertyEditorInitialized, the read-only flag, and finally
 	 * the stored model if one is set.
 	 */
 	protected Control initSectionTitleVisible(Composite parent) {
 		_SectionTitleVisible = new CheckBoxPropertyEditor();
		_SectionTitleVisible.setAdapter(adapter);
 		_SectionTitleVisible.createControl(parent, twtoolkit, getSectionTitleVisibleSettings());
 		_SectionTitleVisible.setName(EDITOR_SECTIONTITLEVISIBLE);
 		_SectionTitleVisible.setPropertyName("sectionTitle.visible");
 		propertyEditors.put(EDITOR_SECTIONTITLEVISIBLE, _SectionTitleVisible);
 		_SectionTitleVisible.addPropertyChangeListener(redispatcher);
 		_SectionTitleVisible.addPropertyEditorEventListener(redispatcher);
 		_SectionTitleVisible.addPropertyEditorEventListener(resizeListener);
		_SectionTitleVisible.propertyEditorInitialized();
		_SectionTitleVisible.setReadOnly(readOnly);
 		// With no section yet, enabled state and data keep the editor defaults until set_section
 		// or updateAll_section runs.
 		if (section != null) {
 			_SectionTitleVisible.setEnabled(_sectionEnabled);
 			_SectionTitleVisible.setData(section);
 		}
 		return _SectionTitleVisible.getControl();
 	}
 	/**
 	 * Overridable; the propertyName in the settings matches the path set with setPropertyName.
 	 */
 	protected Map getSectionTitleVisibleSettings(){
 		Map settings = new HashMap();
 		settings.put("name", "SectionTitleVisible");
 		settings.put("propertyName", "sectionTitle.visible");
 		settings.put("display", getMessage("Title Visible"));
 		return settings;
 	}
 	/**
 	 * Lazy access: forces the common group's editors into existence, ignoring visibility, if they
 	 * are not there yet. The other getters work the same way for their own group.
 	 */
 	public TWPropertyEditor getSectionTitleVisible() {
 		if (_SectionTitleVisible == null) {
 			checkControlsCreatedCommonSection(false);
 		}
 		return _SectionTitleVisible;
 	}
 	private TWPropertyEditor _SectionTitle;
 		
 	/**
 	 * Its property path sectionTitle.stringValue shares the sectionTitle prefix with the
 	 * checkbox's sectionTitle.visible.
 	 */
 	protected Control initSectionTitle(Composite parent) {
 		_SectionTitle = new PointyHashPropertyEditor();
		_SectionTitle.setAdapter(adapter);
 		_SectionTitle.createControl(parent, twtoolkit, getSectionTitleSettings());
 		_SectionTitle.setName(EDITOR_SECTIONTITLE);
 		_SectionTitle.setPropertyName("sectionTitle.stringValue");
 		propertyEditors.put(EDITOR_SECTIONTITLE, _SectionTitle);
 		_SectionTitle.addPropertyChangeListener(redispatcher);
 		_SectionTitle.addPropertyEditorEventListener(redispatcher);
 		_SectionTitle.addPropertyEditorEventListener(resizeListener);
		_SectionTitle.propertyEditorInitialized();
		_SectionTitle.setReadOnly(readOnly);
 		if (section != null) {
 			_SectionTitle.setEnabled(_sectionEnabled);
 			_SectionTitle.setData(section);
 		}
 		return _SectionTitle.getControl();
 	}
 	protected Map getSectionTitleSettings(){
 		Map settings = new HashMap();
 		settings.put("name", "SectionTitle");
 		settings.put("propertyName", "sectionTitle.stringValue");
 		settings.put("display", getMessage("Title"));
 		return settings;
 	}
 	public TWPropertyEditor getSectionTitle() {
 		if (_SectionTitle == null) {
 			checkControlsCreatedCommonSection(false);
 		}
 		return _SectionTitle;
 	}
 	private TWPropertyEditor _Documentation;
 		
 	protected Control initDocumentation(Composite parent) {
 		_Documentation = new DocumentationPropertyEditor();
		_Documentation.setAdapter(adapter);
 		_Documentation.createControl(parent, twtoolkit, getDocumentationSettings());
 		_Documentation.setName(EDITOR_DOCUMENTATION);
 		_Documentation.setPropertyName("documentation");
 		propertyEditors.put(EDITOR_DOCUMENTATION, _Documentation);
 		_Documentation.addPropertyChangeListener(redispatcher);
 		_Documentation.addPropertyEditorEventListener(redispatcher);
 		_Documentation.addPropertyEditorEventListener(resizeListener);
		_Documentation.propertyEditorInitialized();
		_Documentation.setReadOnly(readOnly);
 		if (section != null) {
 			_Documentation.setEnabled(_sectionEnabled);
 			_Documentation.setData(section);
 		}
 		return _Documentation.getControl();
 	}
 	protected Map getDocumentationSettings(){
 		Map settings = new HashMap();
 		// fillVertical is the one setting that sets this editor apart from the single-line ones;
 		// the heading editor passes it too.
 		settings.put("fillVertical", "true");
 		settings.put("name", "Documentation");
 		settings.put("propertyName", "documentation");
 		settings.put("display", getMessage("Documentation"));
 		return settings;
 	}
 	public TWPropertyEditor getDocumentation() {
 		if (_Documentation == null) {
 			checkControlsCreatedCommonSection(false);
 		}
 		return _Documentation;
 	}
 	private TWSection _BehaviorSection;
 	private Composite _BehaviorSectionClient;

 	/**
 	 * Same three-column grid as the common group, kept as a separate method so each grid can be
 	 * overridden on its own.
 	 */
 	public GridLayout createBehaviorSectionClientGridLayout(Composite sectionClient) {
 		int columns = 3;
 		GridLayout gl = new GridLayout(columns, false);
 		gl.marginHeight = 0;
 		gl.marginWidth = 0;
 		gl.horizontalSpacing = 3;
 		gl.verticalSpacing = 3;
 		return gl;
 	}
 	
 	private Composite _BehaviorSectionHeader;
 	
 	private boolean _controlsCreatedBehaviorSection;
 	
 	/**
 	 * Built like initCommonSection with its own GridData, so expanding or collapsing one group
 	 * changes only that group's vertical grab.
 	 */
 	protected Control initBehaviorSection(Composite parent) {
 		_BehaviorSection = twtoolkit.createTWSection(parent, ExpandableComposite.TITLE_BAR | ExpandableComposite.TWISTIE | ExpandableComposite.EXPANDED);
 		_BehaviorSection.setText(getMessage("Behavior"));
  		final GridData gd = new GridData(GridData.FILL, GridData.FILL, true, true, 1, 1);
 		_BehaviorSection.setLayoutData(gd);
 		_BehaviorSection.addExpansionListener(new ExpansionAdapter() {
 			@Override
 			public void expansionStateChanged(ExpansionEvent e) {
 				gd.grabExcessVerticalSpace = e.getState();
 				_BehaviorSection.setLayoutData(gd);
 				updateSectionTabUI();
 			}
 		});
 		_BehaviorSectionClient = twtoolkit.createComposite(_BehaviorSection);
 		_BehaviorSection.setClient(_BehaviorSectionClient);
 		_BehaviorSectionClient.setLayout(createBehaviorSectionClientGridLayout(_BehaviorSectionClient));
 		return _BehaviorSection;
 	}
 	/**
 	 * Same once-only logic as the common group, for the five behavior editors.
 	 */
 	protected boolean checkControlsCreatedBehaviorSection(boolean onlyIfVisible) {
 		if (!_controlsCreatedBehaviorSection) {
 			boolean visible = true;
 			if (!onlyIfVisible || visible) {
 				initSubsBehaviorSection(_BehaviorSectionClient);
 				_controlsCreatedBehaviorSection = true;
 				updateSectionTabUI();
 				return true;
 			}
 		}
 		return false;
 	}
 	/**
 	 * Id comes first; it is the only editor in this group fed from layout rather than section.
 	 */
 	protected final void initSubsBehaviorSection(Composite parent) {
 		initId(parent);
 		initSectionColumns(parent);
 		initSectionHeadingVisible(parent);
 		initSectionHeading(parent);
 		initBinding(parent);
 	}
 	
 	public Composite getBehaviorSectionTextClient() {
 		if (_BehaviorSection.getTextClient() == null) {
 			Composite client = twtoolkit.createComposite(_BehaviorSection);
 			FillLayout fl = new FillLayout();
 			fl.marginHeight = 0;
 			fl.marginWidth = 0;
 			fl.spacing = 0;
 			client.setLayout(fl);
 			_BehaviorSection.setTextClient(client);
 		}
 		return (Composite) _BehaviorSection.getTextClient();
 	}
 	
 	public TWSection getBehaviorSection() {
 		return _BehaviorSection;
 	}
 	
 	public Composite getBehaviorSectionClient() {
 		return _BehaviorSectionClient;
 	}
 	
 	private TWPropertyEditor _Id;
 		
 	protected Control initId(Composite parent) {
 		_Id = new SelectableTextPropertyEditor();
		_Id.setAdapter(adapter);
 		_Id.createControl(parent, twtoolkit, getIdSettings());
 		_Id.setName(EDITOR_ID);
 		_Id.setPropertyName("id");
 		propertyEditors.put(EDITOR_ID, _Id);
 		_Id.addPropertyChangeListener(redispatcher);
 		_Id.addPropertyEditorEventListener(redispatcher);
 		_Id.addPropertyEditorEventListener(resizeListener);
		_Id.propertyEditorInitialized();
		_Id.setReadOnly(readOnly);
 		// Unlike the other editors, this one depends on layout and _layoutEnabled instead of
 		// section.
 		if (layout != null) {
 			_Id.setEnabled(_layoutEnabled);
 			_Id.setData(layout);
 		}
 		return _Id.getControl();
 	}
 	protected Map getIdSettings(){
 		Map settings = new HashMap();
 		settings.put("name", "Id");
 		settings.put("propertyName", "id");
 		settings.put("display", getMessage("Section Id"));
 		return settings;
 	}
 	public TWPropertyEditor getId() {
 		if (_Id == null) {
 			checkControlsCreatedBehaviorSection(false);
 		}
 		return _Id;
 	}
 	private TWPropertyEditor _SectionColumns;
 		
 	protected Control initSectionColumns(Composite parent) {
 		_SectionColumns = new SpinnerSelectorEditor();
		_SectionColumns.setAdapter(adapter);
 		_SectionColumns.createControl(parent, twtoolkit, getSectionColumnsSettings());
 		_SectionColumns.setName(EDITOR_SECTIONCOLUMNS);
 		_SectionColumns.setPropertyName("columns");
 		propertyEditors.put(EDITOR_SECTIONCOLUMNS, _SectionColumns);
 		_SectionColumns.addPropertyChangeListener(redispatcher);
 		_SectionColumns.addPropertyEditorEventListener(redispatcher);
 		_SectionColumns.addPropertyEditorEventListener(resizeListener);
		_SectionColumns.propertyEditorInitialized();
		_SectionColumns.setReadOnly(readOnly);
 		if (section != null) {
 			_SectionColumns.setEnabled(_sectionEnabled);
 			_SectionColumns.setData(section);
 		}
 		return _SectionColumns.getControl();
 	}
 	protected Map getSectionColumnsSettings(){
 		Map settings = new HashMap();
 		settings.put("name", "SectionColumns");
 		settings.put("propertyName", "columns");
 		settings.put("display", getMessage("# of Columns"));
 		// All values are strings; getMessage returns keys without % unchanged, so the spinner gets
 		// min "1", max "10", step "1" and widthHint "50" as written.
 		settings.put("min", getMessage("1"));
 		settings.put("max", getMessage("10"));
 		settings.put("step", getMessage("1"));
 		settings.put("widthHint", getMessage("50"));
 		settings.put("horizontalAlign", getMessage("left"));
 		return settings;
 	}
 	public TWPropertyEditor getSectionColumns() {
 		if (_SectionColumns == null) {
 			checkControlsCreatedBehaviorSection(false);
 		}
 		return _SectionColumns;
 	}
 	private TWPropertyEditor _SectionHeadingVisible;
 		
 	/**
 	 * The path sectionHeading.visible is paired with the multi-line heading editor's
 	 * sectionHeading.stringValue.
 	 */
 	protected Control initSectionHeadingVisible(Composite parent) {
 		_SectionHeadingVisible = new CheckBoxPropertyEditor();
		_SectionHeadingVisible.setAdapter(adapter);
 		_SectionHeadingVisible.createControl(parent, twtoolkit, getSectionHeadingVisibleSettings());
 		_SectionHeadingVisible.setName(EDITOR_SECTIONHEADINGVISIBLE);
 		_SectionHeadingVisible.setPropertyName("sectionHeading.visible");
 		propertyEditors.put(EDITOR_SECTIONHEADINGVISIBLE, _SectionHeadingVisible);
 		_SectionHeadingVisible.addPropertyChangeListener(redispatcher);
 		_SectionHeadingVisible.addPropertyEditorEventListener(redispatcher);
 		_SectionHeadingVisible.addPropertyEditorEventListener(resizeListener);
		_SectionHeadingVisible.propertyEditorInitialized();
		_SectionHeadingVisible.setReadOnly(readOnly);
 		if (section != null) {
 			_SectionHeadingVisible.setEnabled(_sectionEnabled);
 			_SectionHeadingVisible.setData(section);
 		}
 		return _SectionHeadingVisible.getControl();
 	}
 	protected Map getSectionHeadingVisibleSettings(){
 		Map settings = new HashMap();
 		settings.put("name", "SectionHeadingVisible");
 		settings.put("propertyName", "sectionHeading.visible");
 		settings.put("display", getMessage("Heading Visible"));
 		return settings;
 	}
 	public TWPropertyEditor getSectionHeadingVisible() {
 		if (_SectionHeadingVisible == null) {
 			checkControlsCreatedBehaviorSection(false);
 		}
 		return _SectionHeadingVisible;
 	}
 	private TWPropertyEditor _SectionHeading;
 		
 	protected Control initSectionHeading(Composite parent) {
 		_SectionHeading = new MultiLinePointyHashPropertyEditor();
		_SectionHeading.setAdapter(adapter);
 		_SectionHeading.createControl(parent, twtoolkit, getSectionHeadingSettings());
 		_SectionHeading.setName(EDITOR_SECTIONHEADING);
 		_SectionHeading.setPropertyName("sectionHeading.stringValue");
 		propertyEditors.put(EDITOR_SECTIONHEADING, _SectionHeading);
 		_SectionHeading.addPropertyChangeListener(redispatcher);
 		_SectionHeading.addPropertyEditorEventListener(redispatcher);
 		_SectionHeading.addPropertyEditorEventListener(resizeListener);
		_SectionHeading.propertyEditorInitialized();
		_SectionHeading.setReadOnly(readOnly);
 		if (section != null) {
 			_SectionHeading.setEnabled(_sectionEnabled);
 			_SectionHeading.setData(section);
 		}
 		return _SectionHeading.getControl();
 	}
 	protected Map getSectionHeadingSettings(){
 		Map settings = new HashMap();
 		settings.put("fillVertical", "true");
 		settings.put("name", "SectionHeading");
 		settings.put("propertyName", "sectionHeading.stringValue");
 		settings.put("display", getMessage("Heading"));
 		return settings;
 	}
 	public TWPropertyEditor getSectionHeading() {
 		if (_SectionHeading == null) {
 			checkControlsCreatedBehaviorSection(false);
 		}
 		return _SectionHeading;
 	}
 	private TWPropertyEditor _Binding;
 		
 	/**
 	 * Differs from the other section editors only in its class and the clearButton setting.
 	 */
 	protected Control initBinding(Composite parent) {
 		_Binding = new CoachVariableBindingEditor();
		_Binding.setAdapter(adapter);
 		_Binding.createControl(parent, twtoolkit, getBindingSettings());
 		_Binding.setName(EDITOR_BINDING);
 		_Binding.setPropertyName("binding");
 		propertyEditors.put(EDITOR_BINDING, _Binding);
 		_Binding.addPropertyChangeListener(redispatcher);
 		_Binding.addPropertyEditorEventListener(redispatcher);
 		_Binding.addPropertyEditorEventListener(resizeListener);
		_Binding.propertyEditorInitialized();
		_Binding.setReadOnly(readOnly);
 		if (section != null) {
 			_Binding.setEnabled(_sectionEnabled);
 			_Binding.setData(section);
 		}
 		return _Binding.getControl();
 	}
 	protected Map getBindingSettings(){
 		Map settings = new HashMap();
 		settings.put("name", "Binding");
 		settings.put("propertyName", "binding");
 		settings.put("display", getMessage("Binding"));
 		// clearButton reaches the editor as the string "true", since getMessage leaves it
 		// unchanged.
 		settings.put("clearButton", getMessage("true"));
 		return settings;
 	}
 	public TWPropertyEditor getBinding() {
 		if (_Binding == null) {
 			checkControlsCreatedBehaviorSection(false);
 		}
 		return _Binding;
 	}
 }
