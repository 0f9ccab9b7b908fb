/*
 * Builds a scrolled SWT property page with two expandable sections, "Input Mapping" and "Output
 * Mapping", each holding a three-column table where every JavaParameterMapping bean gets one row
 * of property editors. createControl drives setup: it builds the page and both sections, fills the
 * section contents at once, then starts activity listening and sizes the page. A dispose listener
 * runs cleanup, which detaches the view from the JavaConnector and JavaConnectorConfiguration
 * beans it listens to. Structure events from those beans go to the abstract dispatchObjectAdded
 * and dispatchObjectRemoved hooks, so subclasses decide which rows to create or remove. The
 * readOnly flag is shared by every editor: setReadOnly pushes it to existing editors, and each
 * create method applies it to new ones.
 */
package com.alvilin.client.ae.forms.service.propertysheet.autogen;

import com.gartaro.annotation.UIThread;
import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.ae.I18nMessages;
import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.sm.forms.service.propertysheet.javaconnector.editor.JavaParameterMappingLabelEditor;
import com.alvilin.client.ae.widgets.TWAbstractView;
import com.alvilin.client.ae.widgets.TWViewUtils;
import com.alvilin.client.ae.widgets.complex.ControlFacade;
import com.alvilin.client.ae.widgets.complex.TWSection;
import com.alvilin.client.ae.widgets.propertyeditors.PropertyEditorEvent;
import com.alvilin.client.ae.widgets.propertyeditors.PropertyEditorEventAdapter;
import com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.JavaScriptExpressionPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.SimpleImagePropertyEditor;
import com.alvilin.client.persistence.common.TWModelObject;
import com.alvilin.client.persistence.common.TWModelObjectStructureChangeEvent;
import com.alvilin.client.persistence.common.TWModelObjectStructureChangeListener;
import com.alvilin.component.javaconnector.persistence.JavaConnector;
import com.alvilin.server.eai.core.JavaConnectorConfiguration;
import com.alvilin.server.eai.core.JavaParameterMapping;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.apache.xmlbeans.XmlObject;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.emf.ecore.EObject;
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
 * Base view for the Java connector mapping tab, with input and output mapping sections.
 */
public abstract class JavaConnectorMappingTabViewAG extends TWAbstractView
		implements TWModelObjectStructureChangeListener, IActivityListener
	{

	private static final Logger log = Logger.getLogger(JavaConnectorMappingTabViewAG.class);

	/**
	 * Message bundle fetched with a null argument; getMessage and getI18nMessage use it only for
	 * lookups.
	 */
	private static final I18nMessages bundle = I18nMessages.getI18nMessages( null );

	/**
	 * These equal the names given to row editors through setName, so they can be passed to
	 * getInputProcessParameterMappingEditor or getOutputProcessParameterMappingEditor to pick one
	 * editor out of a row.
	 */
	protected static final String EDITOR_INPUTVALUE = "inputValue";
	protected static final String EDITOR_INPUTEQUALS = "inputEquals";
	protected static final String EDITOR_INPUTPARAMETERLABEL = "inputParameterLabel";
	protected static final String EDITOR_OUTPUTPARAMETERLABEL = "outputParameterLabel";
	protected static final String EDITOR_OUTPUTEQUALS = "outputEquals";
	protected static final String EDITOR_OUTPUTVALUE = "outputValue";

	/**
	 * Factory for every composite, section and editor control built here; it is set only by the
	 * constructors.
	 */
	private TWToolkit twtoolkit = null;
	/**
	 * Holds the ScrolledComposite returned by initPage. It is null before createControl and again
	 * after cleanup, and activityChanged and resizeListener check for null before using it.
	 */
	private Control rootControl;

	/**
	 * Named editors that getPropertyEditor searches first; setReadOnly and cleanup iterate over
	 * its values.
	 */
	private Map<String, TWPropertyEditor> propertyEditors = CollectionsFactory.newHashMap();

	/**
	 * Each row editor receives this adapter when it is created, so setAdapter affects only editors
	 * created after the call.
	 */
	private IAdaptable adapter;

	/**
	 * This constructor leaves adapter null until setAdapter is called.
	 */
	public JavaConnectorMappingTabViewAG(TWToolkit twtoolkit) {
		this.twtoolkit = twtoolkit;
	}

	public JavaConnectorMappingTabViewAG(TWToolkit twtoolkit, IAdaptable adapter) {
		this.twtoolkit = twtoolkit;
		this.adapter = adapter;
	}

	public void setAdapter(IAdaptable adapter) {
		this.adapter = adapter;
	}


	/**
	 * Does nothing before createControl has set rootControl. If the control was disposed but
	 * notifications still arrive, it unregisters through the deactivate hook and stops. Otherwise
	 * it refreshes the activity state first and then re-measures the page, so the size reflects
	 * that state.
	 */
	public void activityChanged( ActivityEvent activityEvent ) {
		if(rootControl == null) return;
		if(rootControl.isDisposed()) {
			log.warn("Still listening for activities but the view is disposed! Deactivating now..");
			deactivateActivityListeners();
			return;
		}
		boolean change = false;
		updateActivity();
		updatePageUI();
	}

	/**
	 * Empty hooks for subclasses: createControl calls the activate hook and cleanup calls the
	 * deactivate hook.
	 */
	protected void activateActivityListeners() {}

	protected void deactivateActivityListeners() {}

	protected void updateActivity() {}



	/**
	 * When an editor reports that it resized, only that editor's control is laid out again within
	 * the root's parent, so the rest of the page keeps its layout. cleanup removes this listener
	 * from the editors in propertyEditors.
	 */
	public PropertyEditorEventAdapter resizeListener =
	        new PropertyEditorEventAdapter()
	        {
	            public void propertyEditorResized(PropertyEditorEvent event)
	            {
	                if (null != rootControl)
	                {
	                    rootControl.getParent().layout(new Control [] {event.getEditor().getControl()});
	                }
	            }
	        };






	/**
	 * Called at the end of createControl and available to callers; it only re-measures and lays
	 * out the page.
	 */
	public void updateUI() {
		updatePageUI();
	}




	/**
	* Empty hook for actions to be taken before the GUI root Control is initiated.
	*/
	public void preInitGUI( Composite parent ) {}

	/**
	* Empty hook for actions to be taken after the GUI root Control is initiated.
	*/
	public void postInitGUI( Composite parent) {}


	/**
	 * Returns null before createControl and after cleanup.
	 */
	public Control getControl() {
		return rootControl;
	}

	/**
	 * Disposing the root fires the dispose listener added in createControl, which runs cleanup.
	 */
	public void dispose() {
		if(rootControl != null) rootControl.dispose();
	}

	private List<ControlFacade> customFacades = null;
	/**
	 * Stores the flag first so that editors created later get it from their create method. It then
	 * applies the flag to named editors, to every editor in both row tables, and to all custom
	 * facades.
	 */
	public void setReadOnly(boolean readOnly)
	{
		this.readOnly = readOnly;
		for(TWPropertyEditor e : propertyEditors.values()) {
			e.setReadOnly(readOnly);
		}
		for(List<TWPropertyEditor> editors : _InputProcessParameterMappingRows) {
			for(TWPropertyEditor e : editors) {
				e.setReadOnly(readOnly);
			}
		}
		for(List<TWPropertyEditor> editors : _OutputProcessParameterMappingRows) {
			for(TWPropertyEditor e : editors) {
				e.setReadOnly(readOnly);
			}
		}
		if(customFacades != null) {
			for(ControlFacade facade : customFacades) {
				facade.setReadOnly(readOnly);
			}
		}
	}

	/** Add a custom facade - setReadOnly will be called when this control is made (non-) read-only. **/
	public void addCustomFacade(ControlFacade facade) {
		// The list is created on first use, and duplicates are kept, so a facade added twice
		// receives setReadOnly twice.
		if(customFacades == null) customFacades = CollectionsFactory.newArrayList();
		customFacades.add(facade);
	}

	/**
	 * Runs from the root's dispose listener. Activity listening is stopped first. rootControl is
	 * set to null so that activityChanged and resizeListener become no-ops. Each named editor
	 * loses the resize listener and its data. Finally both beans drop this view as a listener, so
	 * model events no longer reach disposed widgets.
	 */
	public void cleanup() {
		deactivateActivityListeners();
		rootControl = null;
		for(Iterator it = propertyEditors.values().iterator(); it.hasNext();) {
			TWPropertyEditor e = (TWPropertyEditor)it.next();
			e.removePropertyEditorEventListener(resizeListener);
			e.clearData();
		}

		if(implBean != null) {
			implBean.removeStructureChangeListener(this);
			implBean.removePropertyChangeListener(this);
		}
		implBean = null;

		if(connectorConfig != null) {
			connectorConfig.removeStructureChangeListener(this);
			connectorConfig.removePropertyChangeListener(this);
		}
		connectorConfig = null;

	}

	/**
	 * The local map wins; only names absent from it go to TWViewUtils.
	 */
	public TWPropertyEditor getPropertyEditor(String name) {
		TWPropertyEditor editor = propertyEditors.get(name);
		if(editor == null) {
			editor = TWViewUtils.getPropertyEditor(this, name);
		}
		return editor;
	}

	/**
	 * Checks only the local map, not the TWViewUtils fallback used by getPropertyEditor.
	 */
	protected boolean isPropertyEditorCreated(String name) {
		return propertyEditors.containsKey(name);
	}


	/**
	 * The order matters. createControlBody replaces parent, so both hooks and initPage work inside
	 * the body it returns. rootControl is assigned before the listeners are started, because
	 * activityChanged ignores events while it is null. updateActivity runs before updateUI so the
	 * first page size reflects the activity state. The dispose listener is attached last, to the
	 * finished root.
	 */
	public void createControl(Composite parent) {
		parent = createControlBody(parent, twtoolkit);
		preInitGUI(parent);
		rootControl = initPage(parent);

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
     * Logs only when debug is enabled and passes the added model object to the subclass.
     */
    public void objectAdded(TWModelObjectStructureChangeEvent evt)
    {
		if(log.isDebugEnabled()) log.debug( "objectAdded("+evt+")");
        dispatchObjectAdded(evt.getModelObject());
    }

	protected abstract void dispatchObjectAdded( TWModelObject element );

    /**
     * Same as objectAdded, for removed model objects.
     */
    public void objectRemoved(TWModelObjectStructureChangeEvent evt)
    {
		if(log.isDebugEnabled()) log.debug( "objectRemoved("+evt+")");
        dispatchObjectRemoved(evt.getModelObject());
    }

    protected abstract void dispatchObjectRemoved(TWModelObject element);

    /**
     * Keys beginning with "%" are looked up without the prefix, and any other key is returned as
     * literal text. For example, "%title" becomes bundle.getString("title"), while "Input Mapping"
     * is returned unchanged.
     */
    private String getMessage( String key ) {
        if( key.startsWith("%") )
            return bundle.getString(key.substring( 1 ));
        else return key;
    }

	/**
	 * Unlike getMessage, this always consults the bundle and only strips a leading "%", so "%name"
	 * and "name" resolve to the same bundle key.
	 */
	protected String getI18nMessage( String key ) {
		return key.startsWith("%") ? bundle.getString(key.substring( 1 ))
				: bundle.getString(key);
	}



	/**
	 * Listeners are removed from the previous bean before the new one is stored, so a replaced
	 * bean no longer notifies this view. Passing null only detaches.
	 */
	@UIThread
	protected void set_implBean( JavaConnector implBean )
	{
		if(log.isDebugEnabled()) log.debug( "set_implBean("+implBean+")");
		if(this.implBean != null) {
			this.implBean.removeStructureChangeListener(this);
			this.implBean.removePropertyChangeListener(this);
		}
		this.implBean = implBean;
		if(this.implBean != null) {
			this.implBean.addStructureChangeListener(this);
			this.implBean.addPropertyChangeListener(this);
		}
		if(implBean == null) {
			return;
		}
	}

	/**
	 * Only records the flag; no widget is changed here.
	 */
	public void updateAll_implBean(boolean enabled)
	{
		_implBeanEnabled = enabled;
	}

	protected JavaConnector implBean;
	protected boolean _implBeanEnabled = true;

	/**
	 * Same swap as set_implBean: the old configuration is detached before the new one is attached,
	 * and null only detaches.
	 */
	@UIThread
	protected void set_connectorConfig( JavaConnectorConfiguration connectorConfig )
	{
		if(log.isDebugEnabled()) log.debug( "set_connectorConfig("+connectorConfig+")");
		if(this.connectorConfig != null) {
			this.connectorConfig.removeStructureChangeListener(this);
			this.connectorConfig.removePropertyChangeListener(this);
		}
		this.connectorConfig = connectorConfig;
		if(this.connectorConfig != null) {
			this.connectorConfig.addStructureChangeListener(this);
			this.connectorConfig.addPropertyChangeListener(this);
		}
		if(connectorConfig == null) {
			return;
		}

	}

	/**
	 * Only records the flag; no widget is changed here.
	 */
	public void updateAll_connectorConfig(boolean enabled)
	{
		_connectorConfigEnabled = enabled;
	}

	protected JavaConnectorConfiguration connectorConfig;
	protected boolean _connectorConfigEnabled = true;




	/**
	 * Page and content are read by updatePageUI, so that method must not run before initPage has
	 * assigned them.
	 */
	private ScrolledComposite _Page;
	private Composite _PageContent;


	/**
	 * The content uses a two-column grid with equal column widths, and each section takes one
	 * cell, so the input section is placed left of the output section. The content is set on the
	 * scrolled page before the sections are built inside it, and prepareForDisplayPage then fills
	 * both sections right away.
	 */
	protected ScrolledComposite initPage(Composite parent)
	{
		_Page = twtoolkit.createScrolledComposite(parent);
			{
			_PageContent = twtoolkit.createComposite(_Page);
			{
				GridLayout gridLayout = new GridLayout( 2, true );
				gridLayout.marginHeight = 5;
				gridLayout.marginWidth = 5;
				_PageContent.setLayout( gridLayout );
			}
			_Page.setContent(_PageContent);
		}
		initSubsPage(_PageContent);
		prepareForDisplayPage();
		return _Page;
	}
	/**
	 * Creates the controls of both mapping sections up front.
	 */
	protected void prepareForDisplayPage() {
		checkControlsCreatedInputMappingSection(true);
		checkControlsCreatedOutputMapSection(true);
	}
	/**
	 * computeSize(SWT.DEFAULT, SWT.DEFAULT) asks for the content's preferred size with no hints.
	 * Setting it as the minimum makes the scrolled page show scrollbars when the content outgrows
	 * the view.
	 */
	public void updatePageUI() {
		_Page.setMinSize(_PageContent.computeSize( SWT.DEFAULT, SWT.DEFAULT ));
		// Lays out the content after its minimum size is updated, so the children are placed
		// within the newly measured area.
		_PageContent.layout();
	}

	/**
	 * Input is built first so it takes the first grid cell and output takes the second.
	 */
	protected final void initSubsPage( Composite parent )
	{
		initInputMappingSection(parent);
		initOutputMapSection(parent);
	}





	public ScrolledComposite getPage() {
		return _Page;
	}
	private TWSection _InputMappingSection;
	private Composite _InputMappingSectionClient;
	private Composite _InputMappingSectionHeader;


	/**
	 * Three columns with no margins and 3-pixel spacing; the table and button composites each span
	 * all three.
	 */
	public GridLayout createInputMappingSectionClientGridLayout(Composite sectionClient) {
		int columns = 3;
		GridLayout gl = new GridLayout(columns, false);
		gl.marginHeight = 0;
		gl.marginWidth = 0;
		gl.horizontalSpacing = 3;
		gl.verticalSpacing = 3;
		return gl;
	}
	protected Control initInputMappingSection(Composite parent)
	{
		_InputMappingSection = twtoolkit.createTWSection(parent, 322);

		// The title contains no "%", so getMessage shows it as literal text.
		_InputMappingSection.setText(getMessage("Input Mapping"));

		// The section fills its cell and grabs extra space in both directions while it is
		// expanded.
		final GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1);
		_InputMappingSection.setLayoutData(gd);

		// Let the section grab vertical space only while it is expanded
		_InputMappingSection.addExpansionListener(
			new ExpansionAdapter()
			{
				public void expansionStateChanged(ExpansionEvent e)
				{
					// getState() is true when the section is expanded. Re-setting the same
					// GridData and calling updatePageUI makes the page re-measure, so a collapsed
					// section gives up its height.
					gd.grabExcessVerticalSpace = e.getState();
					_InputMappingSection.setLayoutData(gd);
					updatePageUI();
				}
			});

		// The client composite holds the section's contents. Its layout comes from the overridable
		// factory method above.
		_InputMappingSectionClient = twtoolkit.createComposite(_InputMappingSection);
		_InputMappingSection.setClient(_InputMappingSectionClient);
		_InputMappingSectionClient.setLayout(createInputMappingSectionClientGridLayout(_InputMappingSectionClient));

		return _InputMappingSection;
	}
	/**
	 * Because visible is always true, the argument does not change the result. The first call
	 * builds the section contents, sets the flag, re-measures the page and returns true; every
	 * later call returns false.
	 */
	protected boolean checkControlsCreatedInputMappingSection(boolean onlyIfVisible) {
		if(!_controlsCreatedInputMappingSection) {
			boolean visible = true;
			if(!onlyIfVisible || visible) {
				initSubsInputMappingSection(_InputMappingSectionClient);
				_controlsCreatedInputMappingSection = true;
				updatePageUI();
				return true;
			}
		}
		return false;
	}
	/**
	 * Never reset in the code shown, so the section contents are built at most once for each view
	 * instance.
	 */
	private boolean _controlsCreatedInputMappingSection = false;

	protected final void initSubsInputMappingSection( Composite parent )
	{
		initInputProcessParameterMapping(parent);

	}

	/**
	 * Created lazily on the first call, with a zero-margin FillLayout so that controls added by
	 * callers fill the header area. Later calls return the same composite.
	 */
	public Composite getInputMappingSectionTextClient() {
		if(_InputMappingSection.getTextClient() == null) {
			Composite client = twtoolkit.createComposite(_InputMappingSection);

			FillLayout fl = new FillLayout();
			fl.marginHeight = 0;
			fl.marginWidth = 0;
			fl.spacing = 0;
			client.setLayout(fl);

			_InputMappingSection.setTextClient(client);
		}
		return (Composite)_InputMappingSection.getTextClient();
	}

	public TWSection getInputMappingSection() {
		return _InputMappingSection;
	}

	public Composite getInputMappingSectionClient() {
		return _InputMappingSectionClient;
	}


	/**
	 * Parent of every input row editor. It has three columns, so each row's three editors fill one
	 * grid row in the order they are created.
	 */
	private Composite _InputProcessParameterMappingTable;


	/**
	 * Spans the full width below the table.
	 */
	private Composite _InputProcessParameterMappingButtons;



	/**
	 * Holds one list per row, with editors in column order: value expression, equals image,
	 * parameter label. The list index is the row number returned by
	 * createNewInputProcessParameterMappingRow.
	 */
	private List<List<TWPropertyEditor>> _InputProcessParameterMappingRows = CollectionsFactory.newArrayList();
	/**
	 * Beans are appended in the same order as rows are created.
	 */
	private ArrayList _InputProcessParameterMappingBeans = new ArrayList();
	private ArrayList _InputProcessParameterMappingRemoveButtons = new ArrayList();
	private ArrayList _InputProcessParameterMappingMoveUpButtons = new ArrayList();
	private ArrayList _InputProcessParameterMappingMoveDownButtons = new ArrayList();

	/**
	 * Both composites span all three columns of the section client and grab horizontal space but
	 * not vertical space.
	 */
	protected Control initInputProcessParameterMapping( Composite parent ) {
		_InputProcessParameterMappingTable = twtoolkit.createComposite(parent);
		_InputProcessParameterMappingTable.setLayoutData(new GridData(GridData.FILL, GridData.CENTER, true, false, 3, 1));
		int numColumns = 3;
		_InputProcessParameterMappingTable.setLayout(new GridLayout(numColumns, false));

		_InputProcessParameterMappingButtons = twtoolkit.createComposite(parent);
		_InputProcessParameterMappingButtons.setLayoutData(new GridData(GridData.FILL, GridData.CENTER, true, false, 3, 1));
		return _InputProcessParameterMappingTable;
	}



	/**
	 * JavaScript expression editor bound to the bean's "argument" property, with change and editor
	 * events forwarded to redispatcher. The bean is matched to the corresponding setData overload.
	 * A bean of any other type throws a RuntimeException, and a null bean also reaches that
	 * branch, where getClass throws a NullPointerException.
	 */
	protected TWPropertyEditor createInputProcessParameterMappinginputValue(Composite parent, Object bean) {
		TWPropertyEditor editor = new JavaScriptExpressionPropertyEditor();
		editor.setAdapter(adapter);
		editor.createControl(parent, twtoolkit, getInputProcessParameterMappinginputValueSettings());
		editor.setName("inputValue");
		editor.setPropertyName("argument");
		editor.addPropertyChangeListener(redispatcher);
		editor.addPropertyEditorEventListener(redispatcher);
		if(bean instanceof TWModelObject) {
			editor.setData((TWModelObject)bean);
		} else if(bean instanceof XmlObject) {
			editor.setData((XmlObject)bean);
		} else if(bean instanceof EObject) {
			editor.setData((EObject)bean);
		} else {
			throw new RuntimeException("Cannot pass instance of "+bean.getClass().getName()+" to createInputProcessParameterMappinginputValue");
		}
		editor.setReadOnly(readOnly);
		return editor;
	}
	/**
	 * Settings passed to createControl, including the same name and property name that are set
	 * afterwards. getMessage("true") yields "true" because the value has no "%".
	 */
	protected Map getInputProcessParameterMappinginputValueSettings() {
		HashMap settings = new HashMap();
		settings.put("inList", "true");
		settings.put("name", "inputValue");
		settings.put("propertyName", "argument");
		settings.put("listFill", getMessage("true"));
		return settings;
	}

	/**
	 * Image-only cell between the two bound editors. It receives no bean data and no listeners, so
	 * bean is not used here.
	 */
	protected TWPropertyEditor createInputProcessParameterMappinginputEquals(Composite parent, Object bean) {
		TWPropertyEditor editor = new SimpleImagePropertyEditor();
		editor.setAdapter(adapter);
		editor.createControl(parent, twtoolkit, getInputProcessParameterMappinginputEqualsSettings());
		editor.setName("inputEquals");
		editor.setReadOnly(readOnly);
		return editor;
	}
	/**
	 * The default image path has no "%", so it is passed through unchanged.
	 */
	protected Map getInputProcessParameterMappinginputEqualsSettings() {
		HashMap settings = new HashMap();
		settings.put("inList", "true");
		settings.put("name", "inputEquals");
		settings.put("default", getMessage("ecommon16/map.gif"));
		return settings;
	}

	/**
	 * Label editor bound to the bean's "parameter" property, with the same type dispatch and
	 * failure cases as the value editor.
	 */
	protected TWPropertyEditor createInputProcessParameterMappinginputParameterLabel(Composite parent, Object bean) {
		TWPropertyEditor editor = new JavaParameterMappingLabelEditor();
		editor.setAdapter(adapter);
		editor.createControl(parent, twtoolkit, getInputProcessParameterMappinginputParameterLabelSettings());
		editor.setName("inputParameterLabel");
		editor.setPropertyName("parameter");
		editor.addPropertyChangeListener(redispatcher);
		editor.addPropertyEditorEventListener(redispatcher);
		if(bean instanceof TWModelObject) {
			editor.setData((TWModelObject)bean);
		} else if(bean instanceof XmlObject) {
			editor.setData((XmlObject)bean);
		} else if(bean instanceof EObject) {
			editor.setData((EObject)bean);
		} else {
			throw new RuntimeException("Cannot pass instance of "+bean.getClass().getName()+" to createInputProcessParameterMappinginputParameterLabel");
		}
		editor.setReadOnly(readOnly);
		return editor;
	}
	protected Map getInputProcessParameterMappinginputParameterLabelSettings() {
		HashMap settings = new HashMap();
		settings.put("inList", "true");
		settings.put("name", "inputParameterLabel");
		settings.put("propertyName", "parameter");
		return settings;
	}


	/**
	 * Lays out the table, then the section client. The cast chain assumes the table sits directly
	 * in the client composite and that the client's parent is the TWSection. Finally it
	 * re-measures the page. It does nothing once the table is disposed.
	 */
	protected void updateInputProcessParameterMappingTableAfterRowChange() {
		if(_InputProcessParameterMappingTable != null && !_InputProcessParameterMappingTable.isDisposed()) {
			_InputProcessParameterMappingTable.layout();

			((Composite)((TWSection)_InputProcessParameterMappingTable.getParent().getParent()).getClient()).layout();
			// Resize the scrolling page if necessary
			updatePageUI();
		}
	}

	/**
	 * Builds the section contents first if the table does not exist yet, then appends the bean and
	 * creates its three editors in the table. It returns the new row index: with two rows already
	 * present, it returns 2. The layout is not refreshed here;
	 * updateInputProcessParameterMappingTableAfterRowChange does that.
	 */
	public int createNewInputProcessParameterMappingRow(JavaParameterMapping bean) {
		if(_InputProcessParameterMappingTable == null) checkControlsCreatedInputMappingSection(true);

		_InputProcessParameterMappingBeans.add(bean);
		int beanIndex = _InputProcessParameterMappingBeans.size()-1;

		List<TWPropertyEditor> editors = CollectionsFactory.newArrayList();
		editors.add(createInputProcessParameterMappinginputValue(_InputProcessParameterMappingTable, bean));
		editors.add(createInputProcessParameterMappinginputEquals(_InputProcessParameterMappingTable, bean));
		editors.add(createInputProcessParameterMappinginputParameterLabel(_InputProcessParameterMappingTable, bean));
		_InputProcessParameterMappingRows.add(editors);
		return _InputProcessParameterMappingRows.size()-1;
	}

	public void removeInputProcessParameterMappingRow(TWModelObject modelObject) {
		// Stays -1 when no row matches. The int overload then calls get(-1), which throws an
		// IndexOutOfBoundsException. In input rows the value editor comes first and holds data, so
		// it is the editor compared.
		int row = -1;
		outer: for(int i = 0; i < _InputProcessParameterMappingRows.size(); i++) {
			ArrayList editors = (ArrayList)_InputProcessParameterMappingRows.get(i);
			// Only the first editor of a row that holds data is compared
			for(int j = 0; j < editors.size(); j++) {
				TWPropertyEditor editor = (TWPropertyEditor)editors.get(j);
				Object data = editor.getData();
				if(data == null) continue;
				if(modelObject.equals(editor.getData())) {
					row = i;
					break outer;
				}
				break;
			}
		}
		removeInputProcessParameterMappingRow(row);
	}

	/**
	 * Clears and disposes every editor of the row, then removes the row. Later rows shift down by
	 * one: removing row 1 of 3 turns the old row 2 into row 1. The layout is not refreshed here.
	 */
	protected void removeInputProcessParameterMappingRow(int row) {
		ArrayList editors = (ArrayList)_InputProcessParameterMappingRows.get(row);
		for(int i = 0; i < editors.size(); i++) {
			TWPropertyEditor editor = (TWPropertyEditor)editors.get(i);
			disposeInputProcessParameterMappingRowEditor(editor);
		}
		_InputProcessParameterMappingRows.remove(row);
	}

	/**
	 * Data is cleared before the control is disposed, so the editor lets go of its bean first.
	 */
	protected void disposeInputProcessParameterMappingRowEditor(TWPropertyEditor editor) {
		editor.clearData();
		editor.getControl().dispose();
	}

	/**
	 * Linear search by editor name within one row. It returns null when no editor has that name,
	 * and an out-of-range row index throws from get.
	 */
	public TWPropertyEditor getInputProcessParameterMappingEditor(int row, String propertyEditorName) {
		ArrayList editors = (ArrayList)_InputProcessParameterMappingRows.get(row);
		for(int i = 0; i < editors.size(); i++) {
			TWPropertyEditor editor = (TWPropertyEditor)editors.get(i);
			if(editor.getName().equals(propertyEditorName)) return editor;
		}
		return null;
	}




	private TWSection _OutputMapSection;
	private Composite _OutputMapSectionClient;
	private Composite _OutputMapSectionHeader;


	/**
	 * Same three-column, zero-margin, 3-pixel-spacing grid as the input section.
	 */
	public GridLayout createOutputMapSectionClientGridLayout(Composite sectionClient) {
		int columns = 3;
		GridLayout gl = new GridLayout(columns, false);
		gl.marginHeight = 0;
		gl.marginWidth = 0;
		gl.horizontalSpacing = 3;
		gl.verticalSpacing = 3;
		return gl;
	}
	protected Control initOutputMapSection(Composite parent)
	{
		// The title contains no "%", so getMessage shows it as literal text.
		_OutputMapSection = twtoolkit.createTWSection(parent, 322);

		_OutputMapSection.setText(getMessage("Output Mapping"));

		final GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1);
		_OutputMapSection.setLayoutData(gd);

		// Let the section grab vertical space only while it is expanded
		_OutputMapSection.addExpansionListener(
			new ExpansionAdapter()
			{
				public void expansionStateChanged(ExpansionEvent e)
				{
					// true while the section is expanded, so a collapsed output section gives up
					// its height once updatePageUI re-measures the page.
					gd.grabExcessVerticalSpace = e.getState();
					_OutputMapSection.setLayoutData(gd);
					updatePageUI();
				}
			});

		_OutputMapSectionClient = twtoolkit.createComposite(_OutputMapSection);
		_OutputMapSection.setClient(_OutputMapSectionClient);
		_OutputMapSectionClient.setLayout(createOutputMapSectionClientGridLayout(_OutputMapSectionClient));

		return _OutputMapSection;
	}
	/**
	 * As in the input section, visible is always true, so only the first call builds the contents
	 * and returns true.
	 */
	protected boolean checkControlsCreatedOutputMapSection(boolean onlyIfVisible) {
		if(!_controlsCreatedOutputMapSection) {
			boolean visible = true;
			if(!onlyIfVisible || visible) {
				initSubsOutputMapSection(_OutputMapSectionClient);
				_controlsCreatedOutputMapSection = true;
				updatePageUI();
				return true;
			}
		}
		return false;
	}
	private boolean _controlsCreatedOutputMapSection = false;

	protected final void initSubsOutputMapSection( Composite parent )
	{
		initOutputProcessParameterMapping(parent);

	}

	/**
	 * Created lazily with a zero-margin FillLayout; later calls return the same composite.
	 */
	public Composite getOutputMapSectionTextClient() {
		if(_OutputMapSection.getTextClient() == null) {
			Composite client = twtoolkit.createComposite(_OutputMapSection);

			FillLayout fl = new FillLayout();
			fl.marginHeight = 0;
			fl.marginWidth = 0;
			fl.spacing = 0;
			client.setLayout(fl);

			_OutputMapSection.setTextClient(client);
		}
		return (Composite)_OutputMapSection.getTextClient();
	}

	public TWSection getOutputMapSection() {
		return _OutputMapSection;
	}

	public Composite getOutputMapSectionClient() {
		return _OutputMapSectionClient;
	}


	/**
	 * Parent of every output row editor; it has three columns, one per editor.
	 */
	private Composite _OutputProcessParameterMappingTable;


	private Composite _OutputProcessParameterMappingButtons;



	/**
	 * Column order is the mirror of the input side: parameter label, equals image, value
	 * expression.
	 */
	private List<List<TWPropertyEditor>> _OutputProcessParameterMappingRows = CollectionsFactory.newArrayList();
	private ArrayList _OutputProcessParameterMappingBeans = new ArrayList();
	private ArrayList _OutputProcessParameterMappingRemoveButtons = new ArrayList();
	private ArrayList _OutputProcessParameterMappingMoveUpButtons = new ArrayList();
	private ArrayList _OutputProcessParameterMappingMoveDownButtons = new ArrayList();

	/**
	 * Both composites span all three columns of the output section client and grab horizontal
	 * space only.
	 */
	protected Control initOutputProcessParameterMapping( Composite parent ) {
		_OutputProcessParameterMappingTable = twtoolkit.createComposite(parent);
		_OutputProcessParameterMappingTable.setLayoutData(new GridData(GridData.FILL, GridData.CENTER, true, false, 3, 1));
		int numColumns = 3;
		_OutputProcessParameterMappingTable.setLayout(new GridLayout(numColumns, false));

		_OutputProcessParameterMappingButtons = twtoolkit.createComposite(parent);
		_OutputProcessParameterMappingButtons.setLayoutData(new GridData(GridData.FILL, GridData.CENTER, true, false, 3, 1));
		return _OutputProcessParameterMappingTable;
	}



	/**
	 * Label editor bound to the bean's "parameter" property, with events forwarded to
	 * redispatcher. Any bean that is not a TWModelObject, XmlObject or EObject throws, and null
	 * fails at getClass.
	 */
	protected TWPropertyEditor createOutputProcessParameterMappingoutputParameterLabel(Composite parent, Object bean) {
		TWPropertyEditor editor = new JavaParameterMappingLabelEditor();
		editor.setAdapter(adapter);
		editor.createControl(parent, twtoolkit, getOutputProcessParameterMappingoutputParameterLabelSettings());
		editor.setName("outputParameterLabel");
		editor.setPropertyName("parameter");
		editor.addPropertyChangeListener(redispatcher);
		editor.addPropertyEditorEventListener(redispatcher);
		if(bean instanceof TWModelObject) {
			editor.setData((TWModelObject)bean);
		} else if(bean instanceof XmlObject) {
			editor.setData((XmlObject)bean);
		} else if(bean instanceof EObject) {
			editor.setData((EObject)bean);
		} else {
			throw new RuntimeException("Cannot pass instance of "+bean.getClass().getName()+" to createOutputProcessParameterMappingoutputParameterLabel");
		}
		editor.setReadOnly(readOnly);
		return editor;
	}
	protected Map getOutputProcessParameterMappingoutputParameterLabelSettings() {
		HashMap settings = new HashMap();
		settings.put("inList", "true");
		settings.put("name", "outputParameterLabel");
		settings.put("propertyName", "parameter");
		return settings;
	}

	/**
	 * Image-only middle cell; it receives no bean data and no listeners.
	 */
	protected TWPropertyEditor createOutputProcessParameterMappingoutputEquals(Composite parent, Object bean) {
		TWPropertyEditor editor = new SimpleImagePropertyEditor();
		editor.setAdapter(adapter);
		editor.createControl(parent, twtoolkit, getOutputProcessParameterMappingoutputEqualsSettings());
		editor.setName("outputEquals");
		editor.setReadOnly(readOnly);
		return editor;
	}
	protected Map getOutputProcessParameterMappingoutputEqualsSettings() {
		HashMap settings = new HashMap();
		settings.put("inList", "true");
		settings.put("name", "outputEquals");
		settings.put("default", getMessage("ecommon16/map.gif"));
		return settings;
	}

	/**
	 * Expression editor bound to the bean's "argument" property. It uses the same type dispatch as
	 * the label editor and is built last, so it sits in the third column.
	 */
	protected TWPropertyEditor createOutputProcessParameterMappingoutputValue(Composite parent, Object bean) {
		TWPropertyEditor editor = new JavaScriptExpressionPropertyEditor();
		editor.setAdapter(adapter);
		editor.createControl(parent, twtoolkit, getOutputProcessParameterMappingoutputValueSettings());
		editor.setName("outputValue");
		editor.setPropertyName("argument");
		editor.addPropertyChangeListener(redispatcher);
		editor.addPropertyEditorEventListener(redispatcher);
		if(bean instanceof TWModelObject) {
			editor.setData((TWModelObject)bean);
		} else if(bean instanceof XmlObject) {
			editor.setData((XmlObject)bean);
		} else if(bean instanceof EObject) {
			editor.setData((EObject)bean);
		} else {
			throw new RuntimeException("Cannot pass instance of "+bean.getClass().getName()+" to createOutputProcessParameterMappingoutputValue");
		}
		editor.setReadOnly(readOnly);
		return editor;
	}
	protected Map getOutputProcessParameterMappingoutputValueSettings() {
		HashMap settings = new HashMap();
		settings.put("inList", "true");
		settings.put("name", "outputValue");
		settings.put("propertyName", "argument");
		settings.put("listFill", getMessage("true"));
		return settings;
	}


	/**
	 * Same relayout chain as on the input side, and it also assumes the table sits directly in a
	 * TWSection's client composite.
	 */
	protected void updateOutputProcessParameterMappingTableAfterRowChange() {
		if(_OutputProcessParameterMappingTable != null && !_OutputProcessParameterMappingTable.isDisposed()) {
			_OutputProcessParameterMappingTable.layout();

			((Composite)((TWSection)_OutputProcessParameterMappingTable.getParent().getParent()).getClient()).layout();
			// Resize the scrolling page if necessary
			updatePageUI();
		}
	}

	/**
	 * Builds the section contents if needed, then creates the label, equals and value editors in
	 * that order. It returns the new row index, and the layout is not refreshed here.
	 */
	public int createNewOutputProcessParameterMappingRow(JavaParameterMapping bean) {
		if(_OutputProcessParameterMappingTable == null) checkControlsCreatedOutputMapSection(true);

		_OutputProcessParameterMappingBeans.add(bean);
		int beanIndex = _OutputProcessParameterMappingBeans.size()-1;

		List<TWPropertyEditor> editors = CollectionsFactory.newArrayList();
		editors.add(createOutputProcessParameterMappingoutputParameterLabel(_OutputProcessParameterMappingTable, bean));
		editors.add(createOutputProcessParameterMappingoutputEquals(_OutputProcessParameterMappingTable, bean));
		editors.add(createOutputProcessParameterMappingoutputValue(_OutputProcessParameterMappingTable, bean));
		_OutputProcessParameterMappingRows.add(editors);
		return _OutputProcessParameterMappingRows.size()-1;
	}

	public void removeOutputProcessParameterMappingRow(TWModelObject modelObject) {
		// Stays -1 when nothing matches, and the int overload then throws on get(-1). In output
		// rows the label editor comes first and holds data, so it is the editor compared.
		int row = -1;
		outer: for(int i = 0; i < _OutputProcessParameterMappingRows.size(); i++) {
			ArrayList editors = (ArrayList)_OutputProcessParameterMappingRows.get(i);
			// Only the first editor of a row that holds data is compared
			for(int j = 0; j < editors.size(); j++) {
				TWPropertyEditor editor = (TWPropertyEditor)editors.get(j);
				Object data = editor.getData();
				if(data == null) continue;
				if(modelObject.equals(editor.getData())) {
					row = i;
					break outer;
				}
				break;
			}
		}
		removeOutputProcessParameterMappingRow(row);
	}

	/**
	 * Clears and disposes each editor, then removes the row; indices of later rows drop by one.
	 */
	protected void removeOutputProcessParameterMappingRow(int row) {
		ArrayList editors = (ArrayList)_OutputProcessParameterMappingRows.get(row);
		for(int i = 0; i < editors.size(); i++) {
			TWPropertyEditor editor = (TWPropertyEditor)editors.get(i);
			disposeOutputProcessParameterMappingRowEditor(editor);
		}
		_OutputProcessParameterMappingRows.remove(row);
	}

	/**
	 * Data is cleared before the control is disposed.
	 */
	protected void disposeOutputProcessParameterMappingRowEditor(TWPropertyEditor editor) {
		editor.clearData();
		editor.getControl().dispose();
	}

	/**
	 * Returns the editor with that name in the row, or null if there is none. The names used are
	 * "outputParameterLabel", "outputEquals" and "outputValue".
	 */
	public TWPropertyEditor getOutputProcessParameterMappingEditor(int row, String propertyEditorName) {
		ArrayList editors = (ArrayList)_OutputProcessParameterMappingRows.get(row);
		for(int i = 0; i < editors.size(); i++) {
			TWPropertyEditor editor = (TWPropertyEditor)editors.get(i);
			if(editor.getName().equals(propertyEditorName)) return editor;
		}
		return null;
	}





	/**
	 * False until setReadOnly is called; every editor create method reads it when applying
	 * setReadOnly.
	 */
	private boolean readOnly;
}
