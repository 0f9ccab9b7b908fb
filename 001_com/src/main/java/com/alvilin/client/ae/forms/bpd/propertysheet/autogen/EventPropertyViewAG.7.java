package com.alvilin.client.ae.forms.bpd.propertysheet.autogen;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.bpd.component.flowcomponent.event.model.BPDExceptionEventActionImpl;
import com.alvilin.bpd.component.flowcomponent.event.model.BPDTimerEventActionImpl;
import com.alvilin.bpd.component.flowcomponent.event.model.BPDTrackingEventActionImpl;
import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.widgets.TWAbstractView;
import com.alvilin.client.ae.widgets.complex.ImageHyperlinkFacade;
import com.alvilin.client.ae.widgets.complex.TWSection;
import com.alvilin.client.ae.widgets.propertyeditors.PropertyEditorEvent;
import com.alvilin.client.ae.widgets.propertyeditors.PropertyEditorEventAdapter;
import com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.bpd.EventTimerToleranceIntervalEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.CheckBoxPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.FreeTextPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.LibraryElementSelectorEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.SimpleLabelPropertyEditor;
import com.alvilin.client.persistence.common.TWModelObject;
import com.alvilin.client.persistence.common.TWModelObjectStructureChangeListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.apache.xmlbeans.XmlObject;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.activities.IActivityListener;
import org.eclipse.ui.forms.events.ExpansionAdapter;
import org.eclipse.ui.forms.events.ExpansionEvent;

import alrano.ae.product.widgets.TWEditorSideTabFolder;
import alrano.ae.product.widgets.TWEditorTabItem;

public abstract class EventPropertyViewAG
    extends TWAbstractView
    implements TWModelObjectStructureChangeListener, IActivityListener
{
    private TWToolkit twtoolkit = null;

    private Map<String,TWPropertyEditor> propertyEditors = CollectionsFactory.newHashMap();

    private IAdaptable adapter;

    protected BPDTimerEventActionImpl timerTriggerObject;

    protected boolean _timerTriggerObjectEnabled = true;

    protected BPDExceptionEventActionImpl exceptionEndTriggerObject;

    protected boolean _exceptionEndTriggerObjectEnabled = true;

    protected BPDTrackingEventActionImpl trackingTriggerObject;

    protected boolean _trackingTriggerObjectEnabled = true;

    public PropertyEditorEventAdapter resizeListener =
        new PropertyEditorEventAdapter() {
            @Override
            public void propertyEditorResized(PropertyEditorEvent event) {
                // Resizes can arrive before the view has a root control or after it is gone;
                // relayout is skipped then.
                if(rootControl != null)
                    rootControl.getParent().layout(new Control[] { event.getEditor().getControl()});
            }
            
        };

    private boolean readOnly;

    private TWEditorSideTabFolder _TabFolder;

    private TWEditorTabItem _ImplementationTab;

    private TWPropertyEditor _toleranceIntervalAndResolution;

    /**
     * Order matters: the adapter is set before createControl, and propertyEditorInitialized
     * follows listener registration so no early event is lost. Read-only is applied before data is
     * bound.
     */
    protected Control initToleranceIntervalAndResolution(Composite parent)
    {
        _toleranceIntervalAndResolution = 
            new EventTimerToleranceIntervalEditor();
        _toleranceIntervalAndResolution.setAdapter(adapter);
        _toleranceIntervalAndResolution.createControl(parent, twtoolkit, getToleranceIntervalAndResolutionSettings());
        _toleranceIntervalAndResolution.setName("toleranceIntervalAndResolution");
        propertyEditors.put("toleranceIntervalAndResolution", _toleranceIntervalAndResolution);
        _toleranceIntervalAndResolution.addPropertyChangeListener(redispatcher);
        _toleranceIntervalAndResolution.addPropertyEditorEventListener(redispatcher);
        _toleranceIntervalAndResolution.addPropertyEditorEventListener(resizeListener);
        _toleranceIntervalAndResolution.propertyEditorInitialized();
        _toleranceIntervalAndResolution.setReadOnly(readOnly);
        // Without a timer trigger object the editor is left enabled with no data; binding happens
        // only when an object is present.
        if(timerTriggerObject != null)
        {
            _toleranceIntervalAndResolution.setEnabled(_timerTriggerObjectEnabled);
            _toleranceIntervalAndResolution.setData(timerTriggerObject);
        }
        return _toleranceIntervalAndResolution.getControl();
    }

    protected Map getToleranceIntervalAndResolutionSettings()
    {
        HashMap settings = new HashMap();
        settings.put("name", "toleranceIntervalAndResolution");
        settings.put("display", getMessage("%EventPropertySheetView.toleranceInterval"));
        return settings;
    }

    /**
     * The first call may build the whole timer trigger section on demand, so it can have layout
     * side effects; after that it just returns the cached editor.
     */
    public TWPropertyEditor getToleranceIntervalAndResolution()
    {
        // If creation is deferred or fails, this getter can still return null.
        if(_toleranceIntervalAndResolution == null)
            checkControlsCreatedTimerTriggerSection(false);
        return _toleranceIntervalAndResolution;
    }

    public GridLayout createExceptionTriggerSectionClientGridLayout(Composite sectionClient)
    {
        // Three columns match the tracked-variable table spans of 3 used in the same client.
        int columns = 3;
        GridLayout gl = new GridLayout(columns, false);
        gl.marginHeight = 0;
        gl.marginWidth = 0;
        gl.horizontalSpacing = 3;
        gl.verticalSpacing = 3;
        return gl;
    }

    private TWSection _ExceptionTriggerSection;

    private Composite _ExceptionTriggerSectionClient;

    protected Control initExceptionTriggerSection(Composite parent)
    {
        _ExceptionTriggerSection = twtoolkit.createTWSection(parent, 322);
        _ExceptionTriggerSection.setText(getMessage("%EventPropertySheetView.exceptionProperties"));
        // Create the section's editors lazily, once it becomes visible on the implementation tab
        _ExceptionTriggerSection.setOnVisibilityRunnable(new Runnable()
        {
            @Override
            public void run()
            {
                // The section is built before any tab may be chosen, so editors are created only
                // when the implementation tab is the one showing; a visibility callback from
                // another tab does nothing and a later callback tries again.
                if(!((Object)_TabFolder.getSelectedTab()).equals(_ImplementationTab))
                    return;
                // Passing false forces creation even when exceptionEndTriggerObject is null, so
                // the editors exist but receive no data and keep their default enabled state.
                checkControlsCreatedExceptionTriggerSection(false);
            }

        });
        final GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1);
        _ExceptionTriggerSection.setLayoutData(gd);
        _ExceptionTriggerSection.addExpansionListener(new ExpansionAdapter()
        {
            public void expansionStateChanged(ExpansionEvent e)
            {
                // Only an expanded section grabs extra vertical space; a collapsed one gives its
                // height back to sibling sections on the tab.
                gd.grabExcessVerticalSpace = e.getState();
                // The same GridData instance is set again so the changed flag is picked up on the
                // next layout of the parent.
                _ExceptionTriggerSection.setLayoutData(gd);
                updateImplementationTabUI();
            }

        });
        _ExceptionTriggerSectionClient = twtoolkit.createComposite(_ExceptionTriggerSection);
        _ExceptionTriggerSection.setClient(_ExceptionTriggerSectionClient);
        _ExceptionTriggerSectionClient.setLayout(createExceptionTriggerSectionClientGridLayout(_ExceptionTriggerSectionClient));
        return _ExceptionTriggerSection;
    }

    private boolean _controlsCreatedExceptionTriggerSection;

    protected boolean checkControlsCreatedExceptionTriggerSection(boolean onlyIfVisible)
    {
        if(!_controlsCreatedExceptionTriggerSection)
        {
            boolean visible = true;
            // Non-short-circuit AND; the section counts as visible only while a exception trigger
            // object is bound.
            visible = visible & exceptionEndTriggerObject != null;
            // With onlyIfVisible false the editors are built regardless of the bound object; with
            // true, nothing is built until exceptionEndTriggerObject is non-null, and false is
            // returned so the caller may retry.
            if(!onlyIfVisible || visible)
            {
                initSubsExceptionTriggerSection(_ExceptionTriggerSectionClient);
                // Set only after the editors exist, so a failure inside initSubs leaves the flag
                // clear and a later call builds again, which would add duplicate controls to the
                // same client composite.
                _controlsCreatedExceptionTriggerSection = true;
                // Called after the flag is set so any relayout sees the section as populated.
                updateImplementationTabUI();
                return true;
            }
        }
        // False means either the editors already existed or creation was deferred; it never means
        // an error.
        return false;
    }

    /**
     * Final so the editor order within the three-column client grid is fixed: code first, then
     * message.
     */
    protected final void initSubsExceptionTriggerSection(Composite parent)
    {
        initExceptionCode(parent);
        initExceptionString(parent);
    }

    public Composite getExceptionTriggerSectionTextClient()
    {
        // The text client is created once on first request and reused afterwards; repeat calls
        // return the same composite.
        if(_ExceptionTriggerSection.getTextClient() == null)
        {
            Composite client = twtoolkit.createComposite(_ExceptionTriggerSection);
            FillLayout fl = new FillLayout();
            fl.marginHeight = 0;
            fl.marginWidth = 0;
            fl.spacing = 0;
            client.setLayout(fl);
            _ExceptionTriggerSection.setTextClient(client);
        }
        // The cast holds because the only text client this method installs is a Composite.
        return (Composite)_ExceptionTriggerSection.getTextClient();
    }

    public TWSection getExceptionTriggerSection()
    {
        return _ExceptionTriggerSection;
    }

    public Composite getExceptionTriggerSectionClient()
    {
        return _ExceptionTriggerSectionClient;
    }

    private TWPropertyEditor _exceptionCode;

    protected Control initExceptionCode(Composite parent)
    {
        _exceptionCode = new FreeTextPropertyEditor();
        _exceptionCode.setAdapter(adapter);
        _exceptionCode.createControl(parent, twtoolkit, getExceptionCodeSettings());
        _exceptionCode.setName("exceptionCode");
        _exceptionCode.setPropertyName("exceptionCode");
        propertyEditors.put("exceptionCode", _exceptionCode);
        _exceptionCode.addPropertyChangeListener(redispatcher);
        _exceptionCode.addPropertyEditorEventListener(redispatcher);
        _exceptionCode.addPropertyEditorEventListener(resizeListener);
        _exceptionCode.propertyEditorInitialized();
        _exceptionCode.setReadOnly(readOnly);
        if(exceptionEndTriggerObject != null)
        {
            _exceptionCode.setEnabled(_exceptionEndTriggerObjectEnabled);
            _exceptionCode.setData(exceptionEndTriggerObject);
        }
        return _exceptionCode.getControl();
    }

    protected Map getExceptionCodeSettings()
    {
        HashMap settings = new HashMap();
        settings.put("name", "exceptionCode");
        settings.put("propertyName", "exceptionCode");
        settings.put("display", getMessage("%EventPropertySheetView.errorCode"));
        return settings;
    }

    public TWPropertyEditor getExceptionCode()
    {
        // Building through the section creates both exception editors together, not only this one.
        if(_exceptionCode == null)
            checkControlsCreatedExceptionTriggerSection(false);
        return _exceptionCode;
    }

    private TWPropertyEditor _exceptionString;

    protected Control initExceptionString(Composite parent)
    {
        _exceptionString = new FreeTextPropertyEditor();
        _exceptionString.setAdapter(adapter);
        _exceptionString.createControl(parent, twtoolkit, getExceptionStringSettings());
        _exceptionString.setName("exceptionString");
        _exceptionString.setPropertyName("exceptionString");
        propertyEditors.put("exceptionString", _exceptionString);
        _exceptionString.addPropertyChangeListener(redispatcher);
        _exceptionString.addPropertyEditorEventListener(redispatcher);
        _exceptionString.addPropertyEditorEventListener(resizeListener);
        _exceptionString.propertyEditorInitialized();
        _exceptionString.setReadOnly(readOnly);
        if(exceptionEndTriggerObject != null)
        {
            _exceptionString.setEnabled(_exceptionEndTriggerObjectEnabled);
            _exceptionString.setData(exceptionEndTriggerObject);
        }
        return _exceptionString.getControl();
    }

    protected Map getExceptionStringSettings()
    {
        HashMap settings = new HashMap();
        settings.put("name", "exceptionString");
        settings.put("propertyName", "exceptionString");
        settings.put("display", getMessage("%EventPropertySheetView.message"));
        return settings;
    }

    public TWPropertyEditor getExceptionString()
    {
        if(_exceptionString == null)
            checkControlsCreatedExceptionTriggerSection(false);
        return _exceptionString;
    }

    public GridLayout createTrackingTriggerSectionClientGridLayout(Composite sectionClient)
    {
        int columns = 3;
        GridLayout gl = new GridLayout(columns, false);
        gl.marginHeight = 0;
        gl.marginWidth = 0;
        gl.horizontalSpacing = 3;
        gl.verticalSpacing = 3;
        return gl;
    }

    private TWSection _TrackingTriggerSection;

    private Composite _TrackingTriggerSectionClient;

    protected Control initTrackingTriggerSection(Composite parent)
    {
        _TrackingTriggerSection = twtoolkit.createTWSection(parent, 322);
        _TrackingTriggerSection.setText(getMessage("%EventPropertySheetView.trackingProperties"));
        // Create the section's editors lazily, once it becomes visible on the implementation tab
        _TrackingTriggerSection.setOnVisibilityRunnable(new Runnable()
        {
            @Override
            public void run()
            {
                // Same lazy rule as the exception section: editors are created only while the
                // implementation tab is selected.
                if(!((Object)_TabFolder.getSelectedTab()).equals(_ImplementationTab))
                    return;
                checkControlsCreatedTrackingTriggerSection(false);
            }

        });
        final GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1);
        _TrackingTriggerSection.setLayoutData(gd);
        _TrackingTriggerSection.addExpansionListener(new ExpansionAdapter()
        {
            public void expansionStateChanged(ExpansionEvent e)
            {
                gd.grabExcessVerticalSpace = e.getState();
                _TrackingTriggerSection.setLayoutData(gd);
                updateImplementationTabUI();
            }

        });
        _TrackingTriggerSectionClient = twtoolkit.createComposite(_TrackingTriggerSection);
        _TrackingTriggerSection.setClient(_TrackingTriggerSectionClient);
        _TrackingTriggerSectionClient.setLayout(createTrackingTriggerSectionClientGridLayout(_TrackingTriggerSectionClient));
        return _TrackingTriggerSection;
    }

    private boolean _controlsCreatedTrackingTriggerSection;

    protected boolean checkControlsCreatedTrackingTriggerSection(boolean onlyIfVisible)
    {
        if(!_controlsCreatedTrackingTriggerSection)
        {
            boolean visible = true;
            // Visible only while a tracking trigger object is bound; compare the exception
            // section's rule.
            visible = visible & trackingTriggerObject != null;
            if(!onlyIfVisible || visible)
            {
                initSubsTrackingTriggerSection(_TrackingTriggerSectionClient);
                // The flag guards against building the three tracking editors twice into the same
                // client.
                _controlsCreatedTrackingTriggerSection = true;
                updateImplementationTabUI();
                return true;
            }
        }
        return false;
    }

    /**
     * Order fixes the grid order: tracking group, then external id, then the tracked-variable
     * table and its buttons.
     */
    protected final void initSubsTrackingTriggerSection(Composite parent)
    {
        initTrackingGroupId(parent);
        initExternalUniqueId(parent);
        initTrackedVariableUse(parent);
    }

    public Composite getTrackingTriggerSectionTextClient()
    {
        if(_TrackingTriggerSection.getTextClient() == null)
        {
            Composite client = twtoolkit.createComposite(_TrackingTriggerSection);
            FillLayout fl = new FillLayout();
            fl.marginHeight = 0;
            fl.marginWidth = 0;
            fl.spacing = 0;
            client.setLayout(fl);
            _TrackingTriggerSection.setTextClient(client);
        }
        return (Composite)_TrackingTriggerSection.getTextClient();
    }

    public TWSection getTrackingTriggerSection()
    {
        return _TrackingTriggerSection;
    }

    public Composite getTrackingTriggerSectionClient()
    {
        return _TrackingTriggerSectionClient;
    }

    private TWPropertyEditor _trackingGroupId;

    protected Control initTrackingGroupId(Composite parent)
    {
        _trackingGroupId = new LibraryElementSelectorEditor();
        _trackingGroupId.setAdapter(adapter);
        _trackingGroupId.createControl(parent, twtoolkit, getTrackingGroupIdSettings());
        _trackingGroupId.setName("trackingGroupId");
        _trackingGroupId.setPropertyName("trackingGroupId");
        propertyEditors.put("trackingGroupId", _trackingGroupId);
        _trackingGroupId.addPropertyChangeListener(redispatcher);
        _trackingGroupId.addPropertyEditorEventListener(redispatcher);
        _trackingGroupId.addPropertyEditorEventListener(resizeListener);
        _trackingGroupId.propertyEditorInitialized();
        _trackingGroupId.setReadOnly(readOnly);
        if(trackingTriggerObject != null)
        {
            _trackingGroupId.setEnabled(_trackingTriggerObjectEnabled);
            _trackingGroupId.setData(trackingTriggerObject);
        }
        return _trackingGroupId.getControl();
    }

    protected Map getTrackingGroupIdSettings()
    {
        HashMap settings = new HashMap();
        settings.put("name", "trackingGroupId");
        settings.put("propertyName", "trackingGroupId");
        settings.put("display", getMessage("%EventPropertySheetView.trackingGroup"));
        // The library type passed to the selector is the message lookup result for this key, not a
        // literal type name.
        settings.put("libraryType", getMessage("TrackingGroup"));
        return settings;
    }

    public TWPropertyEditor getTrackingGroupId()
    {
        // May build the whole tracking section on first access, including the tracked-variable
        // table.
        if(_trackingGroupId == null)
            checkControlsCreatedTrackingTriggerSection(false);
        return _trackingGroupId;
    }

    private TWPropertyEditor _externalUniqueId;

    protected Control initExternalUniqueId(Composite parent)
    {
        _externalUniqueId = new SimpleLabelPropertyEditor();
        _externalUniqueId.setAdapter(adapter);
        _externalUniqueId.createControl(parent, twtoolkit, getExternalUniqueIdSettings());
        _externalUniqueId.setName("externalUniqueId");
        _externalUniqueId.setPropertyName("externalUniqueId");
        propertyEditors.put("externalUniqueId", _externalUniqueId);
        _externalUniqueId.addPropertyChangeListener(redispatcher);
        _externalUniqueId.addPropertyEditorEventListener(redispatcher);
        _externalUniqueId.addPropertyEditorEventListener(resizeListener);
        _externalUniqueId.propertyEditorInitialized();
        _externalUniqueId.setReadOnly(readOnly);
        if(trackingTriggerObject != null)
        {
            _externalUniqueId.setEnabled(_trackingTriggerObjectEnabled);
            _externalUniqueId.setData(trackingTriggerObject);
        }
        return _externalUniqueId.getControl();
    }

    protected Map getExternalUniqueIdSettings()
    {
        HashMap settings = new HashMap();
        settings.put("name", "externalUniqueId");
        settings.put("propertyName", "externalUniqueId");
        settings.put("display", getMessage("%EventPropertySheetView.performanceServerId"));
        return settings;
    }

    public TWPropertyEditor getExternalUniqueId()
    {
        if(_externalUniqueId == null)
            checkControlsCreatedTrackingTriggerSection(false);
        return _externalUniqueId;
    }

    private Composite _TrackedVariableUseTable;

    private Composite _TrackedVariableUseButtons;

    private List<List<TWPropertyEditor>> _TrackedVariableUseRows =
        CollectionsFactory.newArrayList();

    private ArrayList _TrackedVariableUseBeans = new ArrayList();

    private ArrayList _TrackedVariableUseRemoveButtons = new ArrayList();

    private ArrayList _TrackedVariableUseMoveUpButtons = new ArrayList();

    private ArrayList _TrackedVariableUseMoveDownButtons = new ArrayList();

    private TWSection _ReceiveUpgradeMain;

    private Composite _ReceiveUpgradeMainClient;

    private Composite _ReceiveUpgradeMainHeader;

    private boolean _controlsCreatedReceiveUpgradeMain;

    private TWPropertyEditor _sendUpgradeBpdId;

    private TWSection _SendUpgradeMain;

    private Composite _SendUpgradeMainClient;

    private Composite _SendUpgradeMainHeader;

    private boolean _controlsCreatedSendUpgradeMain;

    private TWPropertyEditor _receiveUpgradeBpdId;

    private TWSection _InfoPathFormSection;

    private Composite _InfoPathFormSectionClient;

    private Composite _InfoPathFormSectionHeader;

    private boolean _controlsCreatedInfoPathFormSection;

    private TWPropertyEditor _ipfAttachedFormId;

    private TWPropertyEditor _ipfDataSource;

    private TWPropertyEditor _ipfOfflineOnly;

    private TWEditorTabItem _PrePostTab;

    private ScrolledComposite _PrePostTabClient;

    private Composite _PrePostTabClientContent;

    private TWSection _PreSection;

    private Composite _PreSectionClient;

    private Composite _PreSectionHeader;

    private boolean _controlsCreatedPreSection;

    private ImageHyperlinkFacade _AddPreSelection;

    private Composite _PreAssignmentsTable;

    private Composite _PreAssignmentsButtons;

    protected Control initTrackedVariableUse(Composite parent)
    {
        _TrackedVariableUseTable = twtoolkit.createComposite(parent);
        // Spans all 3 columns of the section grid so the table takes a full row below the single
        // editors.
        _TrackedVariableUseTable.setLayoutData(new GridData(SWT.FILL, GridData.CENTER, true, false, 3, 1));
        int numColumns = 3;
        // The table's own three columns are separate from the section grid; each tracked-variable
        // row fills them.
        _TrackedVariableUseTable.setLayout(new GridLayout(numColumns, false));
        _TrackedVariableUseButtons = twtoolkit.createComposite(parent);
        // The button row also spans 3 columns so it sits under the table on its own line.
        _TrackedVariableUseButtons.setLayoutData(new GridData(SWT.FILL, GridData.CENTER, true, false, 3, 1));
        return _TrackedVariableUseTable;
    }

    /**
     * Unlike the named editors, this per-row editor is not stored in propertyEditors and gets no
     * resize listener; the caller owns it.
     */
    protected TWPropertyEditor createTrackedVariableUseenabled(Composite parent, Object bean)
    {
        TWPropertyEditor editor = new CheckBoxPropertyEditor();
        editor.setAdapter(adapter);
        editor.createControl(parent, twtoolkit, getTrackedVariableUseenabledSettings());
        editor.setName("enabled");
        editor.setPropertyName("enabled");
        editor.addPropertyChangeListener(redispatcher);
        editor.addPropertyEditorEventListener(redispatcher);
        // Order of the checks matters only for a bean matching more than one type; the first match
        // decides which setData overload is used.
        if(bean instanceof TWModelObject)
            editor.setData((TWModelObject)bean);
        else
        if(bean instanceof XmlObject)
            editor.setData((XmlObject)bean);
        else
        if(bean instanceof EObject)
            editor.setData((EObject)bean);
        else
            throw new RuntimeException((new StringBuilder()).append("Cannot pass instance of ").append(bean.getClass().getName()).append(" to ").append("createTrackedVariableUseenabled").toString());
        // Read-only is applied after the data is bound, the reverse of the named editors.
        editor.setReadOnly(readOnly);
        return editor;
    }

}
