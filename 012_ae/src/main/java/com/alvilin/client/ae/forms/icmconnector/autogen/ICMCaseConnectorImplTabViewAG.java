/*
 * Builds a scrolled page with two expandable sections, each holding one property editor: a server
 * combo under Discovery and a case type selector under Case Type. createControl builds the body,
 * then initPage creates both sections and right away their editors, then sizes the page and ties
 * cleanup to the root's disposal. Each editor is registered in propertyEditors under its name,
 * with the redispatcher and resize listener attached and the current read-only flag applied, so
 * setReadOnly and cleanup reach every editor built. The getters build a section's editors on
 * request when they are missing, and updatePageUI keeps the scrolled size in step with the
 * content.
 */
package com.alvilin.client.ae.forms.icmconnector.autogen;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.ae.I18nMessages;
import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.forms.icmconnector.editors.ICMCaseTypeSelectorEditor;
import com.alvilin.client.ae.forms.icmconnector.model.ICMServerComboProvider;
import com.alvilin.client.ae.widgets.TWAbstractView;
import com.alvilin.client.ae.widgets.TWViewUtils;
import com.alvilin.client.ae.widgets.complex.TWSection;
import com.alvilin.client.ae.widgets.propertyeditors.PropertyEditorEvent;
import com.alvilin.client.ae.widgets.propertyeditors.PropertyEditorEventAdapter;
import com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.ComboPropertyEditor;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.forms.events.ExpansionAdapter;
import org.eclipse.ui.forms.events.ExpansionEvent;
import org.eclipse.ui.forms.widgets.ExpandableComposite;

/**
* This viewAG shows the Implementation tab of a case management connector: the server section
* (Discovery) and the case type section.
*/
public abstract class ICMCaseConnectorImplTabViewAG extends TWAbstractView
{
//------------------------ Standard header and constants

    private static final Logger log = Logger.getLogger(ICMCaseConnectorImplTabViewAG.class);
    /**
     * Used by getMessage only for text starting with "%"; the titles and labels passed in this
     * class have none and show as written.
     */
    private static final I18nMessages bundle = I18nMessages.getI18nMessages(null);

    //Base PropertyEditor Constants
    protected static final String EDITOR_SERVER = "server";
    /**
     * Each editor name is both the key in propertyEditors and the name given to the editor.
     */
    protected static final String EDITOR_CASETYPENAME = "caseTypeName";
    private TWToolkit twtoolkit = null;
    private Control rootControl;
    /**
     * Filled by registerEditor and keyed by editor name; setReadOnly and cleanup go through it,
     * and getPropertyEditor looks here first.
     */
    private Map<String, TWPropertyEditor> propertyEditors = CollectionsFactory.newHashMap();
    private IAdaptable adapter;

    public ICMCaseConnectorImplTabViewAG(TWToolkit toolkit)
    {
        twtoolkit = toolkit;
    }

    public ICMCaseConnectorImplTabViewAG(TWToolkit toolkit, IAdaptable adapter)
    {
        twtoolkit = toolkit;
        this.adapter = adapter;
    }

    /**
     * Lays out the root's parent again for just the resized editor's control; once cleanup has
     * cleared rootControl it does nothing.
     */
    public PropertyEditorEventAdapter resizeListener = new PropertyEditorEventAdapter() {
        public void propertyEditorResized(PropertyEditorEvent event) {
        	if(rootControl != null)
                rootControl.getParent().layout(new Control[]{event.getEditor().getControl()});
        }
    };

    /**
     * Kept so that editors registered after a setReadOnly call get the same state in
     * registerEditor.
     */
    private boolean readOnly;

    public void updateUI() {
        updatePageUI();
    }

    public Control getControl()
    {
        return rootControl;
    }

    public void dispose()
    {
        // Disposing the root fires the dispose listener added in createControl, which runs
        // cleanup.
        if(rootControl != null)
            rootControl.dispose();
    }

    private ScrolledComposite _Page;
    private Composite _PageContent;
    private TWSection _DiscoverySection;
    private Composite _DiscoverySectionClient;
    private boolean _controlsCreatedDiscoverySection;
    private TWSection _CaseTypeSection;
    private Composite _CaseTypeSectionClient;
    private boolean _controlsCreatedCaseTypeSection;
    private TWPropertyEditor _server;
    private TWPropertyEditor _caseTypeName;

    public void setReadOnly(boolean ro)
    {
        readOnly = ro;
        // Only editors already registered change here; later ones take the flag in registerEditor.
        for(TWPropertyEditor e : propertyEditors.values())
        {
            e.setReadOnly(ro);
        }
    }

    public void cleanup()
    {
    	// With rootControl cleared, the resize listener stops laying out from here on.
    	rootControl = null;
    	Iterator it = propertyEditors.values().iterator();
    	while(it.hasNext())
    	{
    		TWPropertyEditor e = (TWPropertyEditor)it.next();
    		// Each editor loses the resize listener and its data, but stays in the map, so
    		// getPropertyEditor can still return it.
    		e.removePropertyEditorEventListener(resizeListener);
    		e.clearData();
    	}
    }

    public TWPropertyEditor getPropertyEditor(String editorName)
    {
    	TWPropertyEditor editor = propertyEditors.get(editorName);
		if(editor==null) {
   		// Names not in the map are looked up through TWViewUtils.
   		editor = TWViewUtils.getPropertyEditor(this, editorName);
		}
    	return editor;
    }

    public void createControl(Composite parent)
    {
        // The composite made by createControlBody becomes the parent of the page.
        parent = createControlBody(parent, twtoolkit);
        rootControl = initPage(parent);
        // Runs after initPage, so the scrolled size is computed with both sections' editors in
        // place.
        updateUI();
        rootControl.addDisposeListener(new DisposeListener() {
			public void widgetDisposed(DisposeEvent e)
			{
				cleanup();
			}
        });
    }

	/**
	 * A leading "%" marks a bundle key; any other text is a literal label.
	 */
	private String getMessage( String s ) {
		// "%key" is looked up as key in the bundle, while "Server" is returned unchanged.
		if( s.startsWith( "%" ) ) {
			return bundle.getString( s.substring(1) );
		} else {
			return s;
        }
    }

    protected ScrolledComposite initPage(Composite mainC)
    {
        _Page = twtoolkit.createScrolledComposite(mainC);
        _PageContent = twtoolkit.createComposite(_Page);
        // One equal-width column, so the sections stack vertically inside 5-pixel margins.
        GridLayout gridLayout = new GridLayout(1, true);
        gridLayout.marginHeight = 5;
        gridLayout.marginWidth = 5;
        _PageContent.setLayout(gridLayout);
        // The content composite becomes what the scrolled composite scrolls.
        _Page.setContent(_PageContent);

        initDiscoverySection(_PageContent);
        initCaseTypeSection(_PageContent);

        // The sections' clients exist now, so their editors can be built.
        checkControlsCreatedDiscoverySection(true);
        checkControlsCreatedCaseTypeSection(true);
        return _Page;
    }

    public void updatePageUI()
    {
        // The minimum size follows the content, so the scrolled composite shows scrollbars when
        // a section grows.
        _Page.setMinSize(_PageContent.computeSize(SWT.DEFAULT, SWT.DEFAULT));
        _PageContent.layout();
    }

    public GridLayout createSectionClientGridLayout(Composite sectionClient)
    {
        // Three columns of unequal width, with no margins and 3-pixel spacing between cells.
        GridLayout gl = new GridLayout(3, false);
        gl.marginHeight = 0;
        gl.marginWidth = 0;
        gl.horizontalSpacing = 3;
        gl.verticalSpacing = 3;
        return gl;
    }

    private TWSection createSection(Composite mainC, String title)
    {
        // A title bar with a twistie, starting expanded.
        TWSection section = twtoolkit.createTWSection(mainC, ExpandableComposite.TITLE_BAR | ExpandableComposite.TWISTIE | ExpandableComposite.EXPANDED);
        section.setText(getMessage(title));
        // Takes extra width but no extra height in the page's grid.
        section.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false, 1, 1));
        // Expanding or collapsing changes the content's size, so the page's minimum size is
        // computed again.
        section.addExpansionListener(new ExpansionAdapter() {
            public void expansionStateChanged(ExpansionEvent e) {
                updatePageUI();
            }
        });
        return section;
    }

    protected Control initDiscoverySection(Composite mainC)
    {
        _DiscoverySection = createSection(mainC, "Discovery");
        _DiscoverySectionClient = twtoolkit.createComposite(_DiscoverySection);
        // The section shows this composite as its body; the editors are built into it later.
        _DiscoverySection.setClient(_DiscoverySectionClient);
        _DiscoverySectionClient.setLayout(createSectionClientGridLayout(_DiscoverySectionClient));
        return _DiscoverySection;
    }

    /**
     * Builds the section's editors at most once and returns true only on the call that created
     * them; onlyIfVisible has no effect.
     */
    protected boolean checkControlsCreatedDiscoverySection(boolean onlyIfVisible)
    {
        // The flag is never cleared, so every call after the first does nothing and returns false.
        if( _controlsCreatedDiscoverySection )
            return false;
        initSubsDiscoverySection(_DiscoverySectionClient);
        _controlsCreatedDiscoverySection = true;
        // Recomputes the page size so the new editor counts toward the scroll area.
        updatePageUI();
        return true;
    }

    protected void initSubsDiscoverySection(Composite mainC)
    {
        initServer(mainC);
    }

    public Composite getDiscoverySectionClient()
    {
        return _DiscoverySectionClient;
    }

    protected Control initCaseTypeSection(Composite mainC)
    {
        _CaseTypeSection = createSection(mainC, "Case Type");
        _CaseTypeSectionClient = twtoolkit.createComposite(_CaseTypeSection);
        _CaseTypeSection.setClient(_CaseTypeSectionClient);
        _CaseTypeSectionClient.setLayout(createSectionClientGridLayout(_CaseTypeSectionClient));
        return _CaseTypeSection;
    }

    /**
     * Follows the same once-only rule as the Discovery section, for the case type editor.
     */
    protected boolean checkControlsCreatedCaseTypeSection(boolean onlyIfVisible)
    {
        if( _controlsCreatedCaseTypeSection )
            return false;
        initSubsCaseTypeSection(_CaseTypeSectionClient);
        _controlsCreatedCaseTypeSection = true;
        updatePageUI();
        return true;
    }

    protected void initSubsCaseTypeSection(Composite mainC)
    {
        initCaseTypeName(mainC);
    }

    public Composite getCaseTypeSectionClient()
    {
        return _CaseTypeSectionClient;
    }

    /**
     * Registering a second editor under the same name replaces the first in the map.
     */
    private void registerEditor(TWPropertyEditor editor, String name, String propertyName)
    {
        editor.setName(name);
        editor.setPropertyName(propertyName);
        propertyEditors.put(name, editor);
        editor.addPropertyChangeListener(redispatcher);
        // The editor's property changes and its editor events both go to the redispatcher.
        editor.addPropertyEditorEventListener(redispatcher);
        editor.addPropertyEditorEventListener(resizeListener);
        editor.propertyEditorInitialized();
        // Applied last, after propertyEditorInitialized, so the editor starts with the view's
        // current read-only state.
        editor.setReadOnly(readOnly);
    }

    protected Control initServer(Composite mainC)
    {
        _server = new ComboPropertyEditor();
        // The adapter is null when the view was made with the one-argument constructor.
        _server.setAdapter(adapter);
        _server.createControl(mainC, twtoolkit, getServerSettings());
        registerEditor(_server, EDITOR_SERVER, "server");
        return _server.getControl();
    }

    protected Map getServerSettings() {
        Map settings = new HashMap();
        settings.put("name", EDITOR_SERVER);
        settings.put("propertyName", "server");
        settings.put("display", getMessage("Server"));
        // The combo's entries come from this provider, passed in through the settings.
        settings.put("comboContentProviderClass", new ICMServerComboProvider());
        return settings;
    }

    /**
     * The editor is built on request when the section has not been prepared yet.
     */
    public TWPropertyEditor getServer()
    {
        // After initPage the editor already exists and is returned directly.
        if(_server==null)
            checkControlsCreatedDiscoverySection(false);
        return _server;
    }

    protected Control initCaseTypeName(Composite mainC)
    {
        _caseTypeName = new ICMCaseTypeSelectorEditor();
        _caseTypeName.setAdapter(adapter);
        _caseTypeName.createControl(mainC, twtoolkit, getCaseTypeNameSettings());
        registerEditor(_caseTypeName, EDITOR_CASETYPENAME, "caseTypeName");
        return _caseTypeName.getControl();
    }

    protected Map getCaseTypeNameSettings() {
        Map settings = new HashMap();
        settings.put("name", EDITOR_CASETYPENAME);
        settings.put("propertyName", "caseTypeName");
        // Labels pass through getMessage, so one starting with "%" would be taken from the bundle.
        settings.put("display", getMessage("Case type"));
        return settings;
    }

    public TWPropertyEditor getCaseTypeName()
    {
        // Follows the same on-request rule as getServer.
        if(_caseTypeName==null)
            checkControlsCreatedCaseTypeSection(false);
        return _caseTypeName;
    }
}
