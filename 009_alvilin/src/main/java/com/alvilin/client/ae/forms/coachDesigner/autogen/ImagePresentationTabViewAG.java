/*
 * Builds and manages an image presentation tab: a scrolled page holding one collapsible section
 * with an image selector editor and an alternative-text editor. createControl drives construction
 * in a fixed order: the tab and section are built, the section's editors are created, activity
 * listeners are activated, and then the layout is refreshed. Editors are kept in a map by name,
 * which setReadOnly, getPropertyEditor and cleanup all use. The bound image and its enabled flag
 * are stored in fields so that editors created later still receive them. Disposing the root
 * control triggers cleanup, which detaches the editors and makes later activity or resize events
 * do nothing.
 */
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
import com.alvilin.schema.coachdesigner.ImageDocument;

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

public abstract class ImagePresentationTabViewAG extends TWAbstractView implements TWModelObjectStructureChangeListener, IActivityListener
{
    @SuppressWarnings({"UnusedDeclaration"})
    private static final Logger log = Logger.getLogger(ImagePresentationTabViewAG.class);
    /**
     * Shared by getMessage and getI18nMessage for the lookups of keys that start with "%".
     */
    private static final I18nMessages bundle = I18nMessages.getI18nMessages(null);

    /**
     * These constants match the names under which initImage and initAltText register their editors
     * in propertyEditors, so they can be passed to getPropertyEditor.
     */
    protected static final String EDITOR_IMAGE = "Image";

    protected static final String EDITOR_ALTTEXT = "altText";

    private TWToolkit twtoolkit = null;

    private Control rootControl;
    /**
     * Filled only by initImage and initAltText, keyed by editor name; entries are never removed,
     * so after cleanup the cleared editors are still found here.
     */
    private Map<String, TWPropertyEditor> propertyEditors = CollectionsFactory.newHashMap();

    /**
     * Read only when an editor is created, so calling setAdapter after the section's controls
     * exist does not reach the existing editors.
     */
    private IAdaptable adapter;

    public ImagePresentationTabViewAG(TWToolkit twtoolkit)
    {
        super();
        this.twtoolkit = twtoolkit;
    }

    public ImagePresentationTabViewAG(TWToolkit twtoolkit, IAdaptable adapter)
    {
        super();
        this.twtoolkit = twtoolkit;
        this.adapter = adapter;
    }

    public void setAdapter(IAdaptable adapter)
    {
        this.adapter = adapter;
    }

    /**
     * Does nothing before createControl has set rootControl. If the view was disposed without
     * cleanup running, the listeners are deactivated so later events stop arriving; otherwise the
     * activity state and the layout are refreshed.
     */
    public void activityChanged(ActivityEvent activityEvent)
    {
        if (rootControl == null)
        {
            return;
        }
        else if (rootControl.isDisposed())
        {
            log.warn("Still listening for activities but the view is disposed! Deactivating now..");
            deactivateActivityListeners();
            return;
        }

        boolean change = false;

        updateActivity();
        updatePresentationTabUI();
    }

    // helper method to subclasses so they can initialize this
    // when they setup the view
    protected void activateActivityListeners()
    {
    }

    protected void deactivateActivityListeners()
    {
    }

    /**
     * Called from createControl after the listeners are activated and from every activityChanged,
     * so an override runs more than once.
     */
    protected void updateActivity()
    {
        // nothing here -- implemented by subclasses
    }

    /**
     * Added to every editor that initImage or initAltText creates and removed in cleanup. Only the
     * resized editor's control is passed to layout, so the parent of the root lays out just that
     * part. After cleanup sets rootControl to null, this does nothing.
     */
    public PropertyEditorEventAdapter resizeListener = new PropertyEditorEventAdapter()
    {
        public void propertyEditorResized(PropertyEditorEvent event)
        {
            if (rootControl != null)
            {
                rootControl.getParent().layout(new Control[]
                {event.getEditor().getControl()});
            }
        }
    };

    public void updateUI()
    {
        updatePresentationTabUI();
    }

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
     * Disposing the root fires the dispose listener added in createControl, which runs cleanup.
     */
    public void dispose()
    {
        if (rootControl != null)
        {
            rootControl.dispose();
        }
    }

    private List<ControlFacade> customFacades = null;

    private boolean readOnly;

    /**
     * The flag is stored as well as pushed out, because initImage and initAltText apply readOnly
     * to editors they create later. Custom facades added with addCustomFacade also follow it.
     */
    public void setReadOnly(boolean readOnly)
    {
        this.readOnly = readOnly;
        for (TWPropertyEditor e : propertyEditors.values())
        {
            e.setReadOnly(readOnly);
        }
        if ( customFacades != null )
        {
            for ( ControlFacade facade : customFacades )
            {
                facade.setReadOnly(readOnly);
            }
        }
    }

    /**
     * The list is created on the first add, which is why setReadOnly checks it for null.
     */
    public void addCustomFacade(ControlFacade facade)
    {
        if ( customFacades == null )
        {
            customFacades = CollectionsFactory.newArrayList();
        }
        customFacades.add(facade);
    }

    /**
     * Nulling rootControl before clearing the editors makes activityChanged and resizeListener
     * return early from now on. Each editor loses resizeListener and its data, but it stays in
     * propertyEditors.
     */
    public void cleanup()
    {
        deactivateActivityListeners();

        rootControl = null;
        for (Iterator it = propertyEditors.values().iterator(); it.hasNext(); )
        {
            TWPropertyEditor e = (TWPropertyEditor) it.next();
            e.removePropertyEditorEventListener(resizeListener);
            e.clearData();
        }
    }

    /**
     * Editors this class registered take priority; any other name falls back to TWViewUtils, which
     * may return null.
     */
    public TWPropertyEditor getPropertyEditor(String name)
    {
        TWPropertyEditor editor = propertyEditors.get(name);
        if ( editor == null )
        {
            editor = TWViewUtils.getPropertyEditor(this, name);
        }
        return editor;
    }

    protected boolean isPropertyEditorCreated(String name)
    {
        return propertyEditors.containsKey(name);
    }

    // this is the method you call from somewhere if
    // you want to create the actual UI
    public void createControl(Composite parent)
    {
        // createControlBody may return a different composite, and everything that follows builds
        // inside the returned one.
        parent = createControlBody(parent, twtoolkit);

        preInitGUI(parent);

        // initPresentationTab builds the section's editors at once through
        // prepareForDisplayPresentationTab, so rootControl and both editors exist before
        // postInitGUI and updateUI run.
        rootControl = initPresentationTab(parent);

        postInitGUI(parent);

        // listen for activity changes
        activateActivityListeners();
        // updateUI depends on the scrolled composite created above, so these calls must come after
        // initPresentationTab.
        updateActivity();
        updateUI();
        // The dispose listener ties cleanup to the widget's lifetime, so the caller does not need
        // to call cleanup explicitly.
        rootControl.addDisposeListener(new DisposeListener()
        {
            public void widgetDisposed(DisposeEvent e)
            {
                cleanup();
            }
        });
    }

    public void objectAdded(TWModelObjectStructureChangeEvent evt)
    {
        if (log.isDebugEnabled())
        {
            log.debug("objectAdded(" + evt + ")");
        }
    }

    public void objectRemoved(TWModelObjectStructureChangeEvent evt)
    {
        if (log.isDebugEnabled())
        {
            log.debug("objectRemoved(" + evt + ")");
        }
    }

    /**
     * A leading "%" means the rest is a bundle key. Any other text is returned as is, so "Image"
     * gives "Image" and "%Image" looks up "Image".
     */
    private String getMessage(String key)
    {
		if (key.startsWith("%"))
			return bundle.getString(key.substring(1));
		return key;
	}

    /**
     * Unlike getMessage, this always goes to the bundle and only strips a leading "%". For
     * example, both "%x" and "x" look up "x".
     */
    protected String getI18nMessage(String key)
    {
		return key.startsWith("%") ? bundle.getString(key.substring(1)) : bundle.getString(key);
	}

    // BeanBinders -- utility methods

    @UIThread
    protected void set_image(ImageDocument.Image image)
    {
        if (log.isDebugEnabled())
        {
            log.debug("set_image(" + image + ")");
        }
        // The field is assigned before the type check, so editors created later by initImage or
        // initAltText receive this value even if the check throws.
        this.image = image;
        // An IllegalStateException is thrown whenever the given image is a TWModelObject instance.
        if ((this.image instanceof TWModelObject))
        {
            throw new IllegalStateException("Non-TWModelObject type specified, but the instance is a TWModelObject");
        }
        if (this.image == null)
        {

        }
        // Editors that do not exist yet are skipped; when they are created, initImage and
        // initAltText read the stored image instead.
        if ( _Image != null )
        {
            _Image.setData(image);
        }
         if ( _altText != null )
        {
            _altText.setData(image);
        }
    }

    /**
     * Both editors share this one object as their data, and each edits its own property of it.
     */
    protected ImageDocument.Image image;

    /**
     * Stays true until updateAll_image changes it. initImage and initAltText apply it to new
     * editors, but only when an image has been set.
     */
    protected boolean _imageEnabled = true;

    /**
     * The flag is recorded for editors not yet created, and the two existing editors are switched
     * to it.
     */
    public void updateAll_image(boolean enabled)
    {
        _imageEnabled = enabled;
        if (_Image != null)
        {
            _Image.setEnabled(enabled);
        }
        if (_altText != null)
        {
            _altText.setEnabled(enabled);
        }
    }
    // End: BeanBinders -- utility methods

    // UI member vars
    private ScrolledComposite _PresentationTab;
    private Composite _PresentationTabContent;
    private TWSection _ImageSection;
    private Composite _ImageSectionClient;
    private Composite _ImageSectionHeader;
    private boolean _controlsCreatedImageSection;
    private TWPropertyEditor _Image;
    private TWPropertyEditor _altText;

    /**
     * The content composite becomes the scrolled composite's content, and the Image section and
     * its controls are created before this returns.
     */
    protected ScrolledComposite initPresentationTab(Composite parent)
    {
        _PresentationTab = twtoolkit.createScrolledComposite(parent);
        _PresentationTabContent = twtoolkit.createComposite(_PresentationTab);
        // One column with equal widths and 5-pixel margins holds the single Image section.
        GridLayout gridLayout = new GridLayout(1, true);
        gridLayout.marginHeight = 5;
        gridLayout.marginWidth = 5;
        _PresentationTabContent.setLayout(gridLayout);
        _PresentationTab.setContent(_PresentationTabContent);
        initSubsPresentationTab(_PresentationTabContent);
        prepareForDisplayPresentationTab();
        return _PresentationTab;
    }

    /**
     * This method is called just before the tab is first displayed. By default it creates the controls
     * of the Image section.
     */
    protected void prepareForDisplayPresentationTab()
    {
        checkControlsCreatedImageSection(true);
    }

    /**
     * This depends on initPresentationTab having run, because it dereferences the scrolled
     * composite. Setting the minimum size to the content's preferred size makes scroll bars appear
     * once the content is larger than the available area.
     */
    public void updatePresentationTabUI()
    {
        // update the min size of the scrolled composite so it displays scroll bars
        // when the content composite exceeds the space available for it on the page.
        _PresentationTab.setMinSize(_PresentationTabContent.computeSize(SWT.DEFAULT, SWT.DEFAULT));
        _PresentationTabContent.layout();
    }

    protected final void initSubsPresentationTab(Composite parent)
    {
        initImageSection(parent);
    }

    public ScrolledComposite getPresentationTab()
    {
        return _PresentationTab;
    }

    /**
     * This method determines the format for the Image section client.
     */
    public GridLayout createImageSectionClientGridLayout(Composite sectionClient)
    {
        // Three columns of unequal width, no margins and 3-pixel spacing are used for the editors'
        // controls in the section client.
        int columns = 3;
        GridLayout gl = new GridLayout(columns, false);

        gl.marginHeight = 0;
        gl.marginWidth = 0;
        gl.horizontalSpacing = 3;
        gl.verticalSpacing = 3;

        return gl;
    }

    protected Control initImageSection(Composite parent)
    {
        _ImageSection = twtoolkit.createTWSection(parent, 322);
        _ImageSection.setText(getMessage("Image"));


        // gd is captured by the expansion listener below, which changes its vertical grab when the
        // section collapses or expands.
        final GridData gd = new GridData(GridData.FILL, GridData.FILL, true, true, 1, 1);


        _ImageSection.setLayoutData(gd);

        // smart layout of the Image section when it grows/shrinks
        _ImageSection.addExpansionListener(new ExpansionAdapter()
        {
            public void expansionStateChanged(ExpansionEvent e)
            {
                // A collapsed section stops taking extra vertical space and an expanded one takes
                // it again, and then the scroll size is recomputed.
                gd.grabExcessVerticalSpace = e.getState();
                _ImageSection.setLayoutData(gd);
                updatePresentationTabUI();
            }
        });

        _ImageSectionClient = twtoolkit.createComposite(_ImageSection);
        _ImageSection.setClient(_ImageSectionClient);
        _ImageSectionClient.setLayout(createImageSectionClientGridLayout(_ImageSectionClient));

        return _ImageSection;
    }

    /**
     * visible is always true, so the first call creates the controls whatever onlyIfVisible is.
     * Only that call returns true; every later call returns false without creating anything.
     */
    protected boolean checkControlsCreatedImageSection(boolean onlyIfVisible)
    {
        if (!_controlsCreatedImageSection)
        {
            boolean visible = true;
            if (!onlyIfVisible || visible)
            {
                initSubsImageSection(_ImageSectionClient);
                _controlsCreatedImageSection = true;

                updatePresentationTabUI();

                return true;
            }
        }
        return false;
    }

    protected final void initSubsImageSection(Composite parent)
    {
        initImage(parent);
        initAltText(parent);
    }

    /**
     * The text client is created on the first call and returned on every call after that. It uses
     * a FillLayout with no margins or spacing, so the controls added to it fill it.
     */
    public Composite getImageSectionTextClient()
    {
        if (_ImageSection.getTextClient() == null)
        {
            Composite client = twtoolkit.createComposite(_ImageSection);
            FillLayout fl = new FillLayout();
            fl.marginHeight = 0;
            fl.marginWidth = 0;
            fl.spacing = 0;
            client.setLayout(fl);
            _ImageSection.setTextClient(client);
        }
        return (Composite) _ImageSection.getTextClient();
    }

    public TWSection getImageSection()
    {
        return _ImageSection;
    }

    public Composite getImageSectionClient()
    {
        return _ImageSectionClient;
    }

    /**
     * The adapter is set before createControl, the editor is registered in propertyEditors, and
     * listeners are attached before propertyEditorInitialized. The read-only flag, the enabled
     * flag and the data come from the stored fields, so calls made before creation still take
     * effect.
     */
    protected Control initImage(Composite parent)
    {
        _Image = new LibraryElementSelectorEditor();
        _Image.setAdapter(adapter);
        _Image.createControl(parent, twtoolkit, getImageSettings());
        _Image.setName("Image");
        _Image.setPropertyName("reference");
        propertyEditors.put("Image", _Image);
        _Image.addPropertyChangeListener(redispatcher);
        _Image.addPropertyEditorEventListener(redispatcher);
        _Image.addPropertyEditorEventListener(resizeListener);
        _Image.propertyEditorInitialized();
        _Image.setReadOnly(readOnly);

        if (image != null)
        {
            _Image.setEnabled(_imageEnabled);
            _Image.setData(image);
        }
        return _Image.getControl();
    }

    /**
     * creationWizardId is passed through getMessage but has no leading "%", so the identifier is
     * stored unchanged.
     */
    protected Map getImageSettings()
    {
        final HashMap settings = new HashMap();
        settings.put("name", "Image");
        settings.put("propertyName", "reference");
        settings.put("display", getMessage("Image"));
        settings.put("libraryType", getMessage("ManagedAsset"));
        settings.put("creationWizardId", getMessage("com.alvilin.client.ae.wizards.managedasset.CreateNewWebAssetWizard"));
        return settings;
    }

    /**
     * Forces creation of the section's controls when the editor does not exist yet, so callers get
     * the editor without waiting for display.
     */
    public TWPropertyEditor getImage()
    {
        if (_Image == null)
        {
            checkControlsCreatedImageSection(false);
        }
        return _Image;
    }

    /**
     * This mirrors initImage, but the editor is a free-text editor bound to the image's altText
     * property.
     */
    protected Control initAltText(Composite parent)
    {
        _altText = new FreeTextPropertyEditor();
        _altText.setAdapter(adapter);
        _altText.createControl(parent, twtoolkit, getAltTextSettings());
        _altText.setName("altText");
        _altText.setPropertyName("altText");
        propertyEditors.put("altText", _altText);
        _altText.addPropertyChangeListener(redispatcher);
        _altText.addPropertyEditorEventListener(redispatcher);
        _altText.addPropertyEditorEventListener(resizeListener);
        _altText.propertyEditorInitialized();
        _altText.setReadOnly(readOnly);

        if (image != null)
        {
            _altText.setEnabled(_imageEnabled);
            _altText.setData(image);
        }
        return _altText.getControl();
    }

    protected Map getAltTextSettings()
    {
        final HashMap settings = new HashMap();
        settings.put("name", "altText");
        settings.put("propertyName", "altText");
        settings.put("display", getMessage("Alternative text"));
        return settings;
    }

    /**
     * Like getImage, this creates both editors on demand when they do not exist yet.
     */
    public TWPropertyEditor getAltText()
    {
        if (_altText == null)
        {
            checkControlsCreatedImageSection(false);
        }
        return _altText;
    }
}
