/*
 * Builds and manages an SWT property page for a note: a scrolling page that holds one collapsible
 * "Common" section with a single documentation editor. createControl drives construction in a
 * fixed order: the body, the pre-init hook, the page and section, the post-init hook, the activity
 * listeners, then layout. A dispose listener on the root control runs cleanup. The note is bound
 * through set_noteObject, which moves model listeners from the old note to the new one and hands
 * the note to the editor. Editors are kept in a name-keyed map so that read-only changes, lookups
 * and cleanup reach each of them.
 */
package com.alvilin.client.ae.forms.bpd.propertysheet.autogen;

import com.gartaro.annotation.UIThread;
import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.bpd.model.view.BPDViewNote;
import com.alvilin.client.ae.I18nMessages;
import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.widgets.TWAbstractView;
import com.alvilin.client.ae.widgets.TWViewUtils;
import com.alvilin.client.ae.widgets.complex.ControlFacade;
import com.alvilin.client.ae.widgets.complex.TWSection;
import com.alvilin.client.ae.widgets.propertyeditors.PropertyEditorEvent;
import com.alvilin.client.ae.widgets.propertyeditors.PropertyEditorEventAdapter;
import com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.DocumentationPropertyEditor;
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

public abstract class BPDNotePropertyViewAG extends TWAbstractView implements
		TWModelObjectStructureChangeListener, IActivityListener {
	private static final Logger log = Logger
			.getLogger(BPDNotePropertyViewAG.class);
	private static final I18nMessages bundle = I18nMessages
			.getI18nMessages(null);

	// constants

	protected static final String EDITOR_DOCUMENTATION = "documentation"; //$NON-NLS-1$

	private TWToolkit twtoolkit = null;
	private Control rootControl;
	private Map<String, TWPropertyEditor> propertyEditors = CollectionsFactory
			.newHashMap();
	private IAdaptable adapter;

	// controller fields

	protected BPDViewNote noteObject;

	// enabled flag

	protected boolean _noteObjectEnabled = true;

	public BPDNotePropertyViewAG(TWToolkit twtoolkit) {
		this.twtoolkit = twtoolkit;
	}

	public BPDNotePropertyViewAG(TWToolkit twtoolkit, IAdaptable adapter) {
		this.twtoolkit = twtoolkit;
		this.adapter = adapter;
	}

	public void setAdapter(IAdaptable adapter) {
		this.adapter = adapter;
	}

	// ----------------------------------------------------------
	// IActivityListener
	// ----------------------------------------------------------

	public void activityChanged(ActivityEvent activityEvent) {
		// Activity events can arrive before the control exists or after cleanup has set it to
		// null, and both cases are ignored.
		if (rootControl == null)
			return;
		// A control that is disposed but still referenced means cleanup has not run yet. Listening
		// stops here instead of touching disposed widgets.
		if (rootControl.isDisposed()) {
			log.warn("Still listening for activities but the view is disposed! Deactivating now..");
			deactivateActivityListeners();
			return;
		}
		boolean change = false;
		updateActivity();
		updatePageUI();
	}

	protected void activateActivityListeners() {
		// subclasses should override this
	}

	protected void deactivateActivityListeners() {
		// subclasses should override this
	}

	protected void updateActivity() {
		// subclasses should override this
	}

	// ----------------------------------------------------------
	// PropertyEditorEventListener
	// ----------------------------------------------------------

	public PropertyEditorEventAdapter resizeListener = new PropertyEditorEventAdapter() {
		public void propertyEditorResized(PropertyEditorEvent event) {
			// Asks the root's parent to lay out only the resized editor's control again. This is
			// skipped once cleanup has cleared the root.
			if (rootControl != null) {
				rootControl.getParent().layout(
						new Control[] { event.getEditor().getControl() });
			}
		}
	};

	/**
	 * Remembered so that editors created after setReadOnly still start in the same state (see
	 * initDocumentation).
	 */
	private boolean readOnly;

	public void updateUI() {
		updatePageUI(); // all controls have the UI done via the page now... but
		// subclasses should override if they want something more special.
	}

	public void preInitGUI(Composite parent) {
		// subclasses should override this to prepare any other styles or
		// whatever for the widgets
	}

	public void postInitGUI(Composite parent) {
		// subclasses should override this to initialize subcomponent UIs
	}

	public Control getControl() {
		return rootControl;
	}

	public void dispose() {
		if (rootControl != null)
			rootControl.dispose();
	}

	private List<ControlFacade> customFacades = null;

	public void setReadOnly(boolean readOnly) {
		this.readOnly = readOnly;
		for (TWPropertyEditor e : propertyEditors.values()) {
			e.setReadOnly(readOnly);
		}
		// Facades exist only after addCustomFacade has been called, so the list may still be null
		// here.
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

	public void cleanup() {
		deactivateActivityListeners();
		// Clearing the root makes activityChanged and the resize listener return early from now
		// on.
		rootControl = null;
		Iterator it = null;
		it = propertyEditors.values().iterator();
		TWPropertyEditor e;
		while (it.hasNext()) {
			e = (TWPropertyEditor) it.next();
			// Each editor loses the resize listener and its data, so it no longer refers to the
			// note.
			e.removePropertyEditorEventListener(resizeListener);
			e.clearData();
		}

		// Detaches from the note so that later model changes stop reaching this disposed view.
		if (noteObject != null) {
			noteObject.removeStructureChangeListener(this);
			noteObject.removePropertyChangeListener(this);
		}

		noteObject = null;
	}

	public TWPropertyEditor getPropertyEditor(String name) {
		// Editors built by this class are found in the map. Any other name falls back to the
		// TWViewUtils lookup on this view.
		TWPropertyEditor editor = propertyEditors.get(name);
		if (editor == null) {
			editor = TWViewUtils.getPropertyEditor(this, name);
		}
		return editor;
	}

	protected boolean isPropertyEditorCreated(String name) {
		return propertyEditors.containsKey(name);
	}

	// ----------------------------------------------------------
	// CODE FOR CREATING THE CONTROL
	// ----------------------------------------------------------

	public void createControl(Composite parent) {
		// a site can override the createControlBody() method to do special
		// things. E.g. wrap the control in a Section...
		parent = createControlBody(parent, twtoolkit);

		preInitGUI(parent);
		// rootControl is the scrolled page returned by initPage. The hooks around it receive the
		// body composite, not the page.
		rootControl = initPage(parent);
		postInitGUI(parent);
		// Activity listeners start only after the page exists, because activityChanged lays the
		// page out.
		activateActivityListeners();
		updateActivity();
		updateUI();

		// Disposing the widget tree therefore removes the model and editor listeners without a
		// separate call.
		rootControl.addDisposeListener(new DisposeListener() {
			public void widgetDisposed(DisposeEvent e) {
				cleanup();
			}
		});

	}

	public void objectAdded(TWModelObjectStructureChangeEvent evt) {
		if (log.isDebugEnabled())
			log.debug("objectAdded(" + evt + ")"); //$NON-NLS-1$ //$NON-NLS-2$
	}

	public void objectRemoved(TWModelObjectStructureChangeEvent evt) {
		if (log.isDebugEnabled())
			log.debug("objectRemoved(" + evt + ")"); //$NON-NLS-1$ //$NON-NLS-2$
	}

	// This is being used by control to parse the description, label and content
	// String from a control. By default it is set with the first token after
	// "%" as the key to get the string of its description, label, value from
	// the properties file.
	private String getMessage(String key) {
		// For example, "%Common" looks up "Common" in the bundle, while "Common" is returned as it
		// is. The section title and the documentation label here both take the second path.
		if (key.startsWith("%")) {
			return bundle.getString(key.substring(1));
		}
		return key;
	}

	// ------- Used by editor property helper to get message for java program.
	protected String getI18nMessage(String key) {
		// Unlike getMessage, a key without "%" is still looked up, so "Title" and "%Title" give
		// the same bundle entry.
		return (key.startsWith("%")) ? bundle.getString((key.substring(1)))
				: bundle.getString(key);
	}

	@UIThread
	protected void set_noteObject(BPDViewNote noteObject) {
		if (log.isDebugEnabled())
			log.debug("set_noteObject(" + noteObject + ")");

		// Listeners move from the old note to the new one, so the view never listens to two notes
		// at once. Passing null only detaches.
		if (this.noteObject != null) {
			this.noteObject.removeStructureChangeListener(this);
			this.noteObject.removePropertyChangeListener(this);
		}

		this.noteObject = noteObject;

		if (this.noteObject != null) {
			this.noteObject.addStructureChangeListener(this);
			this.noteObject.addPropertyChangeListener(this);

		}
		
		if (noteObject == null) {
		} 
		
		
		// The editor is null until the section controls are built. In that case initDocumentation
		// binds the stored note later.
		if (_documentation != null)
		{
			_documentation.setData(noteObject);
		}
		
	}

	public void updateAll_noteObject(boolean enabled) {
		// Stored so that an editor created later picks up the same enabled state.
		this._noteObjectEnabled = enabled;
		if (_documentation != null)
			_documentation.setEnabled(enabled);
	}

	// initializer for Page
	private ScrolledComposite _Page;

	private Composite _PageContent;



	protected ScrolledComposite initPage(Composite parent) {
		_Page = twtoolkit.createScrolledComposite(parent);
		// _PageContent becomes the scrolled content. Its single equal-width column with 5-pixel
		// margins stacks the sections vertically.
		_PageContent = twtoolkit.createComposite(_Page);

		GridLayout gridLayout = new GridLayout(1, true);
		gridLayout.marginHeight = 5;
		gridLayout.marginWidth = 5;
		_PageContent.setLayout(gridLayout);

		_Page.setContent(_PageContent);

		initSubsPage(_PageContent);

		// force the controls to be created.
		prepareForDisplayPage();

		return _Page;
	}

	protected void prepareForDisplayPage() {
		checkControlsCreatedCommonSection(true);
	}

	/**
	 * _Page is used directly, so this must not run before initPage.
	 */
	public void updatePageUI() {
		// SWT.DEFAULT for both hints asks for the preferred size, so the scrolled page scrolls once
		// content outgrows the viewport.
		_Page.setMinSize(_PageContent.computeSize(SWT.DEFAULT, SWT.DEFAULT));
		_PageContent.layout();
	}

	protected final void initSubsPage(final Composite parent) {
		initCommonSection(parent);
	}

	public ScrolledComposite getPage() {
		return _Page;
	}

	// initializer for CommonSection

	private TWSection _CommonSection;

	private Composite _CommonSectionClient;

	private Composite _CommonSectionHeader;

	private boolean _controlsCreatedCommonSection;

	public GridLayout createCommonSectionClientGridLayout(
			Composite sectionClient) {
		int columns = 3;

		// Three columns of unequal width, with no outer margins and 3-pixel gaps between cells.
		GridLayout gl = new GridLayout(columns, false);
		gl.marginHeight = 0;
		gl.marginWidth = 0;
		gl.horizontalSpacing = 3;
		gl.verticalSpacing = 3;

		return gl;
	}

	protected Control initCommonSection(Composite parent) {

		// The section starts expanded and has a twistie, so the user can collapse it.
		_CommonSection = twtoolkit.createTWSection(parent, ExpandableComposite.TITLE_BAR
				| ExpandableComposite.EXPANDED
						| ExpandableComposite.TWISTIE
		);

		_CommonSection.setText(getMessage("Common")); //$NON-NLS-1$

		final GridData gd = new GridData(SWT.FILL,
				SWT.FILL, true, true, 1, 1);
		_CommonSection.setLayoutData(gd);

		_CommonSection.addExpansionListener(new ExpansionAdapter() {
			public void expansionStateChanged(ExpansionEvent e) {
				// A collapsed section stops claiming extra vertical space. The page's minimum size
				// is then recomputed so that scrolling matches the new height.
				gd.grabExcessVerticalSpace = e.getState();
				_CommonSection.setLayoutData(gd);
				updatePageUI();
			}
		});

		_CommonSectionClient = twtoolkit.createComposite(_CommonSection);

		_CommonSection.setClient(_CommonSectionClient);

		_CommonSectionClient
				.setLayout(createCommonSectionClientGridLayout(_CommonSectionClient));

		return _CommonSection;
	}

	protected boolean checkControlsCreatedCommonSection(boolean onlyIfVisible) {
		// The flag makes creation happen only once. Only the call that builds the editors returns
		// true and lays out the page again.
		if (!_controlsCreatedCommonSection) {

			boolean visible = true;
			if (!onlyIfVisible || visible) {
				initSubsCommonSection(_CommonSectionClient);
				_controlsCreatedCommonSection = true;
				updatePageUI();
				return true;
			}
		}
		return false;
	}

	protected final void initSubsCommonSection(final Composite parent) {
		initDocumentation(parent); // field name: documentation
	}

	// what we want to put over in the textClient area of the titlebar of the
	// section.

	// To be overridden when there is some special layout preference.
	public Composite getCommonSectionTextClient() {
		// The text client is created on the first request and reused afterwards.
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

	// initializer for Documentation
	private TWPropertyEditor _documentation;

	protected Control initDocumentation(Composite parent) {
		_documentation = new DocumentationPropertyEditor();
		// The adapter is copied into the editor at creation. A later setAdapter call changes only
		// this view's field, not an editor that already exists.
		_documentation.setAdapter(adapter);
		_documentation
				.createControl(
						parent,
						twtoolkit,
						getDocumentationSettings()
		)

		;
		// Name and property name are both "documentation", which is what the controller's
		// propertyHasChanged checks before it builds a change operation.
		_documentation.setName(EDITOR_DOCUMENTATION);

		_documentation.setPropertyName(EDITOR_DOCUMENTATION); // binding
		// Registered in the map so that setReadOnly, isPropertyEditorCreated and cleanup can reach
		// it.
		propertyEditors.put(EDITOR_DOCUMENTATION, _documentation);
		// redispatcher receives both property changes and editor events, while resizeListener
		// receives only editor events.
		_documentation.addPropertyChangeListener(redispatcher);
		_documentation.addPropertyEditorEventListener(redispatcher);
		_documentation.addPropertyEditorEventListener(resizeListener);

		_documentation.propertyEditorInitialized();
		// Applies any read-only state that was set before the editor existed.
		_documentation.setReadOnly(readOnly);

		// The note is bound here only if one was set earlier. Otherwise set_noteObject binds it
		// later.
		if (noteObject != null) {
			_documentation.setEnabled(this._noteObjectEnabled);
			_documentation.setData(noteObject);
		}

		return _documentation.getControl();
	}

	// Documentation control settings.
	protected Map getDocumentationSettings() {
		HashMap settings = new HashMap();
		settings.put("fillVertical", "true"); //$NON-NLS-1$ //$NON-NLS-2$
		settings.put("name", EDITOR_DOCUMENTATION);
		settings.put("propertyName", EDITOR_DOCUMENTATION);
		settings.put("labelVerticalAlign", "top");
		// The label key has no "%", so getMessage returns the literal "Documentation".
		settings.put("display", getMessage("Documentation"));
		return settings;
	}

	public TWPropertyEditor getDocumentation() {
		// Forces the section's editors to be built on first access. This needs initCommonSection
		// to have created the section client.
		if (_documentation == null) {
			checkControlsCreatedCommonSection(false);
		}
		return _documentation;
	}
}
