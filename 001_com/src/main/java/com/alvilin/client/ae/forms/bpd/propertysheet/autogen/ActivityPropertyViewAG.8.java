package com.alvilin.client.ae.forms.bpd.propertysheet.autogen;
import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.bpd.component.flowcomponent.activity.model.taskactivity.BPDInfoPathFormTaskActivityImpl;
import com.alvilin.bpd.component.flowcomponent.activity.model.taskactivity.BPDSharePoint2007CollaborationTaskActivityImpl;
import com.alvilin.bpd.component.flowcomponent.activity.model.taskactivity.BPDTaskActivityImpl;
import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.widgets.TWAbstractView;
import com.alvilin.client.ae.widgets.complex.TWSection;
import com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.CheckBoxPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.ComboStringPropertyEditor2;
import com.alvilin.client.ae.widgets.propertyeditors.common.JavaScriptExpressionPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.MultiLinePointyHashPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.PointyHashPropertyEditor;
import com.alvilin.client.persistence.common.TWModelObjectStructureChangeListener;
import java.util.HashMap;
import java.util.Map;
import org.eclipse.core.runtime.IAdaptable;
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

public abstract class ActivityPropertyViewAG 
    extends TWAbstractView
    implements TWModelObjectStructureChangeListener, IActivityListener {

    private TWToolkit twtoolkit = null;
    private Map<String, TWPropertyEditor> propertyEditors = CollectionsFactory.newHashMap();
    private IAdaptable adapter;
    private boolean readOnly;
    private TWEditorSideTabFolder _TabFolder;
    private TWEditorTabItem _ImplementationTab;
    private  Composite _spSectionClient;
    private  Composite _TaskHeaderClient;
    private  Composite _InfoPathFormTaskHeaderClient;
    private TWSection _InfoPathFormTaskHeader;

    protected BPDTaskActivityImpl taskImplObject;
    protected boolean _taskImplObjectEnabled = true;
    protected BPDInfoPathFormTaskActivityImpl infoPathFormTaskImplObject;
    protected BPDSharePoint2007CollaborationTaskActivityImpl sharePoint2007CollaborationTaskActivityImplObject;
    protected boolean _sharePoint2007CollaborationTaskActivityImplObjectEnabled = true;

    protected Control initSpSection(Composite parent)  {

        _spSection = twtoolkit.createTWSection(parent, 322);
        _spSection.setText(getMessage("%ActivityPropertySheetView.sharepointCollaborationDetails"));
        _spSection.setOnVisibilityRunnable( new Runnable() {

            public void run() {
                // Building is deferred while another tab is selected, so the editors are created
                // only when the Implementation tab is shown; the equals call needs a selected tab
                // at that point.
                if (!_TabFolder.getSelectedTab().equals(_ImplementationTab)) {
                    return;
                }
                // Passing false forces creation even when no SharePoint object is bound, so the
                // editors exist and show as empty.
                checkControlsCreatedSpSection(false);
            }
        });
        GridData gd = new GridData(4, 4, true, false, 2, 1);
        _spSection.setLayoutData(gd);
        _spSection.addExpansionListener(new ExpansionAdapter() {

            public void expansionStateChanged(ExpansionEvent e) {
                updateImplementationTabUI();
            }
        });
        _spSectionClient = twtoolkit.createComposite(_spSection);
        _spSection.setClient(_spSectionClient);
        _spSectionClient.setLayout(createspSectionClientGridLayout(_spSectionClient));
        return _spSection;
    }

    // Creates the section's editors lazily, once; with onlyIfVisible only when there is an object to edit.
    protected boolean checkControlsCreatedSpSection(boolean onlyIfVisible) {

        // Creation happens at most once; the flag is set only after initSubsspSection returns, so
        // an exception while building leaves it false and a later call tries again.
        if (!_controlsCreatedspSection) {
            boolean visible = true;
            // The section counts as visible only when a SharePoint collaboration object is bound;
            // with onlyIfVisible true and no object, nothing is built and false is returned.
            visible &= (sharePoint2007CollaborationTaskActivityImplObject != null);
            if (!onlyIfVisible || visible) {
                initSubsspSection(_spSectionClient);
                _controlsCreatedspSection = true;
                // Refresh runs only after the flag is set, so a refresh that calls back into this
                // method finds the controls already built and does not create them twice.
                updateImplementationTabUI();
                return true;
            }
        }
        return false;
    }

    private boolean _controlsCreatedspSection;

    /**
     * The call order sets the order in which the editors are added to the grid, and so their row
     * order on screen; reordering the calls moves the fields.
     */
    protected final void initSubsspSection(Composite parent) {

        initSpInviteeList(parent);
        initSpForumName(parent);
        initSpThreadTitle(parent);
        initSpThreadDescription(parent);
    }

    /**
     * The header text client is made once and then reused; the FillLayout with zero margins and
     * spacing lets one child fill the header area.
     */
    public Composite getspSectionTextClient() {

        if (_spSection.getTextClient() == null) {
            Composite client = twtoolkit.createComposite(_spSection);
            FillLayout fl = new FillLayout();
            fl.marginHeight = 0;
            fl.marginWidth = 0;
            fl.spacing = 0;
            client.setLayout(fl);
            _spSection.setTextClient(client);
        }
        return (Composite)_spSection.getTextClient();
    }

    public TWSection getspSection() {

        return _spSection;
    }

    public Composite getspSectionClient() {

        return _spSectionClient;
    }

    private TWSection _spSection;

    protected Control initSpInviteeList(Composite parent)  {

        _spInviteeList = new JavaScriptExpressionPropertyEditor();
        _spInviteeList.setAdapter(adapter);
        _spInviteeList.createControl(parent, twtoolkit, getSpInviteeListSettings());
        _spInviteeList.setName("spInviteeList");
        _spInviteeList.setPropertyName("inviteeList");
        // The map key matches the name set above and the "name" setting, so a lookup by that
        // string finds this editor; a second creation would replace the earlier entry.
        propertyEditors.put("spInviteeList", _spInviteeList);
        _spInviteeList.addPropertyChangeListener(redispatcher);
        _spInviteeList.addPropertyEditorEventListener(redispatcher);
        _spInviteeList.addPropertyEditorEventListener(resizeListener);
        // propertyEditorInitialized is called after the listeners are attached, so events it
        // raises already reach redispatcher and resizeListener.
        _spInviteeList.propertyEditorInitialized();
        _spInviteeList.setReadOnly(readOnly);
        // With no bound object the editor keeps its default enabled state and has no data;
        // setEnabled and setData are applied only when an object exists.
        if (sharePoint2007CollaborationTaskActivityImplObject != null) {
            _spInviteeList.setEnabled(_sharePoint2007CollaborationTaskActivityImplObjectEnabled);
            _spInviteeList.setData(sharePoint2007CollaborationTaskActivityImplObject);
        }
        return _spInviteeList.getControl();
    }

    protected Map getSpInviteeListSettings() {

        HashMap settings = new HashMap();
        settings.put("name", "spInviteeList");
        settings.put("propertyName", "inviteeList");
        settings.put("display", getMessage("%ActivityPropertySheetView.usersToInviteToForum"));
        return settings;
    }

    /**
     * Asking for the editor builds the whole section on first use, whatever the tab or bound
     * object, so callers never get null once the section exists; _spSection must already be set by
     * initSpSection.
     */
    public TWPropertyEditor getSpInviteeList() {

        if (_spInviteeList == null) {
            // Creating one editor here creates all four in the section, because creation is done
            // section-wide.
            checkControlsCreatedSpSection(false);
        }
        return _spInviteeList;
    }

    private TWPropertyEditor _spInviteeList;

    protected Control initSpForumName(Composite parent)  {

        _spForumName = new ComboStringPropertyEditor2();
        _spForumName.setAdapter(adapter);
        _spForumName.createControl(parent, twtoolkit, getSpForumNameSettings());
        _spForumName.setName("spForumName");
        _spForumName.setPropertyName("forumName");
        propertyEditors.put("spForumName", _spForumName);
        _spForumName.addPropertyChangeListener(redispatcher);
        _spForumName.addPropertyEditorEventListener(redispatcher);
        _spForumName.addPropertyEditorEventListener(resizeListener);
        _spForumName.propertyEditorInitialized();
        _spForumName.setReadOnly(readOnly);
        if (sharePoint2007CollaborationTaskActivityImplObject != null) {
            _spForumName.setEnabled(_sharePoint2007CollaborationTaskActivityImplObjectEnabled);
            _spForumName.setData(sharePoint2007CollaborationTaskActivityImplObject);
        }
        return _spForumName.getControl();
    }

    protected Map getSpForumNameSettings() {

        HashMap settings = new HashMap();
        settings.put("name", "spForumName");
        settings.put("propertyName", "forumName");
        settings.put("display", getMessage("%ActivityPropertySheetView.discussionForum"));
        // These values also go through getMessage, so they are looked up like the "%" keys above.
        settings.put("editable", getMessage("true"));
        settings.put("comboDisplayKeys", getMessage("Process Discussion"));
        settings.put("comboDisplayValues", getMessage("Process Discussion"));
        return settings;
    }

    public TWPropertyEditor getSpForumName() {

        if (_spForumName == null) {
            checkControlsCreatedSpSection(false);
        }
        return _spForumName;
    }

    private TWPropertyEditor _spForumName;

    protected Control initSpThreadTitle(Composite parent)  {

        _spThreadTitle = new PointyHashPropertyEditor();
        _spThreadTitle.setAdapter(adapter);
        _spThreadTitle.createControl(parent, twtoolkit, getSpThreadTitleSettings());
        _spThreadTitle.setName("spThreadTitle");
        _spThreadTitle.setPropertyName("threadTitle");
        propertyEditors.put("spThreadTitle", _spThreadTitle);
        _spThreadTitle.addPropertyChangeListener(redispatcher);
        _spThreadTitle.addPropertyEditorEventListener(redispatcher);
        _spThreadTitle.addPropertyEditorEventListener(resizeListener);
        _spThreadTitle.propertyEditorInitialized();
        _spThreadTitle.setReadOnly(readOnly);
        if (sharePoint2007CollaborationTaskActivityImplObject != null) {
            _spThreadTitle.setEnabled(_sharePoint2007CollaborationTaskActivityImplObjectEnabled);
            _spThreadTitle.setData(sharePoint2007CollaborationTaskActivityImplObject);
        }
        return _spThreadTitle.getControl();
    }

    protected Map getSpThreadTitleSettings() {

        HashMap settings = new HashMap();
        settings.put("name", "spThreadTitle");
        settings.put("propertyName", "threadTitle");
        settings.put("display", getMessage("%ActivityPropertySheetView.forumThreadTitle"));
        return settings;
    }

    public TWPropertyEditor getSpThreadTitle() {

        if (_spThreadTitle == null) {
            checkControlsCreatedSpSection(false);
        }
        return _spThreadTitle;
    }

    private TWPropertyEditor _spThreadTitle;

    protected Control initSpThreadDescription(Composite parent)  {

        _spThreadDescription = new MultiLinePointyHashPropertyEditor();
        _spThreadDescription.setAdapter(adapter);
        _spThreadDescription.createControl(parent, twtoolkit, getSpThreadDescriptionSettings());
        _spThreadDescription.setName("spThreadDescription");
        _spThreadDescription.setPropertyName("threadDescription");
        propertyEditors.put("spThreadDescription", _spThreadDescription);
        _spThreadDescription.addPropertyChangeListener(redispatcher);
        _spThreadDescription.addPropertyEditorEventListener(redispatcher);
        _spThreadDescription.addPropertyEditorEventListener(resizeListener);
        _spThreadDescription.propertyEditorInitialized();
        _spThreadDescription.setReadOnly(readOnly);
        if (sharePoint2007CollaborationTaskActivityImplObject != null) {
            _spThreadDescription.setEnabled(_sharePoint2007CollaborationTaskActivityImplObjectEnabled);
            _spThreadDescription.setData(sharePoint2007CollaborationTaskActivityImplObject);
        }
        return _spThreadDescription.getControl();
    }

    protected Map getSpThreadDescriptionSettings() {

        HashMap settings = new HashMap();
        // fillVertical and top label alignment let this multi-line editor stretch to the section's
        // height, with the label held at the top.
        settings.put("fillVertical", "true");
        settings.put("name", "spThreadDescription");
        settings.put("propertyName", "threadDescription");
        settings.put("labelVerticalAlign", "top");
        settings.put("display", getMessage("%ActivityPropertySheetView.initialMessageToPost"));
        return settings;
    }

    public TWPropertyEditor getSpThreadDescription() {

        if (_spThreadDescription == null) {
            checkControlsCreatedSpSection(false);
        }
        return _spThreadDescription;
    }

    private TWPropertyEditor _spThreadDescription;

    /**
     * Three columns, no margins and 3-pixel spacing; the editors inside are laid out for this
     * column count.
     */
    public GridLayout createTaskHeaderClientGridLayout(Composite sectionClient) {

        int columns = 3;
        GridLayout gl = new GridLayout(columns, false);
        gl.marginHeight = 0;
        gl.marginWidth = 0;
        gl.horizontalSpacing = 3;
        gl.verticalSpacing = 3;
        return gl;
    }

    protected Control initTaskHeader(Composite parent)  {

        final GridData gd;
        _TaskHeader = twtoolkit.createTWSection(parent, 322);
        _TaskHeader.setText(getMessage("%ActivityPropertySheetView.taskHeader"));
        _TaskHeader.setOnVisibilityRunnable( new Runnable() {

            public void run() {
                if (!_TabFolder.getSelectedTab().equals(_ImplementationTab)) {
                    return;
                }
                checkControlsCreatedTaskHeader(false);
            }
        });
        // This section takes one column and two rows of the parent grid and grabs both width and
        // height, while the SharePoint section spans two columns and grabs only width.
        gd = new GridData(4, 4, true, true, 1, 2);
        _TaskHeader.setLayoutData(gd);
        _TaskHeader.addExpansionListener(new ExpansionAdapter() {

            public void expansionStateChanged(ExpansionEvent e) {
                // When the section collapses it stops grabbing vertical space, so the other
                // sections can use the freed height; the layout data is set again so the new value
                // is applied.
                gd.grabExcessVerticalSpace = e.getState();
                _TaskHeader.setLayoutData(gd);
                updateImplementationTabUI();
            }
        });
        _TaskHeaderClient = twtoolkit.createComposite(_TaskHeader);
        _TaskHeader.setClient(_TaskHeaderClient);
        _TaskHeaderClient.setLayout(createTaskHeaderClientGridLayout(_TaskHeaderClient));
        return _TaskHeader;
    }

    protected boolean checkControlsCreatedTaskHeader(boolean onlyIfVisible) {

        if (!_controlsCreatedTaskHeader) {
            boolean visible = true;
            // The task header counts as visible only when a task object is bound.
            visible &= (taskImplObject != null);
            if (!onlyIfVisible || visible) {
                initSubsTaskHeader(_TaskHeaderClient);
                _controlsCreatedTaskHeader = true;
                updateImplementationTabUI();
                return true;
            }
        }
        return false;
    }

    private boolean _controlsCreatedTaskHeader;

    /**
     * Controls are added in the order checkbox, subject, narrative, which sets their row order in
     * the three-column grid.
     */
    protected final void initSubsTaskHeader(Composite parent) {

        initCleanExecContext(parent);
        initSubject(parent);
        initNarrative(parent);
    }

    public Composite getTaskHeaderTextClient() {

        if (_TaskHeader.getTextClient() == null) {
            Composite client = twtoolkit.createComposite(_TaskHeader);
            FillLayout fl = new FillLayout();
            fl.marginHeight = 0;
            fl.marginWidth = 0;
            fl.spacing = 0;
            client.setLayout(fl);
            _TaskHeader.setTextClient(client);
        }
        return (Composite)_TaskHeader.getTextClient();
    }

    public TWSection getTaskHeader() {

        return _TaskHeader;
    }

    public Composite getTaskHeaderClient() {

        return _TaskHeaderClient;
    }

    private TWSection _TaskHeader;

    protected Control initCleanExecContext(Composite parent)  {

        _cleanExecContext = new CheckBoxPropertyEditor();
        _cleanExecContext.setAdapter(adapter);
        _cleanExecContext.createControl(parent, twtoolkit, getCleanExecContextSettings());
        _cleanExecContext.setName("cleanExecContext");
        _cleanExecContext.setPropertyName("cleanExecutionContext");
        propertyEditors.put("cleanExecContext", _cleanExecContext);
        _cleanExecContext.addPropertyChangeListener(redispatcher);
        _cleanExecContext.addPropertyEditorEventListener(redispatcher);
        _cleanExecContext.addPropertyEditorEventListener(resizeListener);
        _cleanExecContext.propertyEditorInitialized();
        _cleanExecContext.setReadOnly(readOnly);
        // The enabled flag and the task data are applied only when a task object is bound at
        // creation time.
        if (taskImplObject != null) {
            _cleanExecContext.setEnabled(_taskImplObjectEnabled);
            _cleanExecContext.setData(taskImplObject);
        }
        return _cleanExecContext.getControl();
    }

    protected Map getCleanExecContextSettings() {

        HashMap settings = new HashMap();
        settings.put("name", "cleanExecContext");
        settings.put("propertyName", "cleanExecutionContext");
        settings.put("display", getMessage("%ActivityPropertySheetView.cleanState"));
        return settings;
    }

    public TWPropertyEditor getCleanExecContext() {

        if (_cleanExecContext == null) {
            checkControlsCreatedTaskHeader(false);
        }
        return _cleanExecContext;
    }

    private TWPropertyEditor _cleanExecContext;

    protected Control initSubject(Composite parent)  {

        _subject = new PointyHashPropertyEditor();
        _subject.setAdapter(adapter);
        _subject.createControl(parent, twtoolkit, getSubjectSettings());
        _subject.setName("subject");
        _subject.setPropertyName("subject");
        propertyEditors.put("subject", _subject);
        _subject.addPropertyChangeListener(redispatcher);
        _subject.addPropertyEditorEventListener(redispatcher);
        _subject.addPropertyEditorEventListener(resizeListener);
        _subject.propertyEditorInitialized();
        _subject.setReadOnly(readOnly);
        if (taskImplObject != null) {
            _subject.setEnabled(_taskImplObjectEnabled);
            _subject.setData(taskImplObject);
        }
        return _subject.getControl();
    }

    protected Map getSubjectSettings() {

        HashMap settings = new HashMap();
        settings.put("name", "subject");
        settings.put("propertyName", "subject");
        settings.put("display", getMessage("%ActivityPropertySheetView.subject"));
        return settings;
    }

    public TWPropertyEditor getSubject() {

        if (_subject == null) {
            checkControlsCreatedTaskHeader(false);
        }
        return _subject;
    }

    private TWPropertyEditor _subject;

    protected Control initNarrative(Composite parent)  {

        _narrative = new MultiLinePointyHashPropertyEditor();
        _narrative.setAdapter(adapter);
        _narrative.createControl(parent, twtoolkit, getNarrativeSettings());
        _narrative.setName("narrative");
        _narrative.setPropertyName("narrative");
        propertyEditors.put("narrative", _narrative);
        _narrative.addPropertyChangeListener(redispatcher);
        _narrative.addPropertyEditorEventListener(redispatcher);
        _narrative.addPropertyEditorEventListener(resizeListener);
        _narrative.propertyEditorInitialized();
        _narrative.setReadOnly(readOnly);
        if (taskImplObject != null) {
            _narrative.setEnabled(_taskImplObjectEnabled);
            _narrative.setData(taskImplObject);
        }
        return _narrative.getControl();
    }

    protected Map getNarrativeSettings() {

        HashMap settings = new HashMap();
        settings.put("fillVertical", "true");
        settings.put("name", "narrative");
        settings.put("propertyName", "narrative");
        settings.put("labelVerticalAlign", "top");
        settings.put("display", getMessage("%ActivityPropertySheetView.narrative"));
        return settings;
    }

    public TWPropertyEditor getNarrative() {

        if (_narrative == null) {
            checkControlsCreatedTaskHeader(false);
        }
        return _narrative;
    }

    private TWPropertyEditor _narrative;

    /**
     * Same grid settings as the plain task header, so both headers line up alike.
     */
    public GridLayout createInfoPathFormTaskHeaderClientGridLayout(Composite sectionClient) {

        int columns = 3;
        GridLayout gl = new GridLayout(columns, false);
        gl.marginHeight = 0;
        gl.marginWidth = 0;
        gl.horizontalSpacing = 3;
        gl.verticalSpacing = 3;
        return gl;
    }

    protected Control initInfoPathFormTaskHeader(Composite parent)  {

        final GridData gd;
        _InfoPathFormTaskHeader = twtoolkit.createTWSection(parent, 322);
        _InfoPathFormTaskHeader.setText(getMessage("%ActivityPropertySheetView.taskHeader"));
        _InfoPathFormTaskHeader.setOnVisibilityRunnable( new Runnable() {

            public void run() {
                if (!_TabFolder.getSelectedTab().equals(_ImplementationTab)) {
                    return;
                }
                checkControlsCreatedInfoPathFormTaskHeader(false);
            }
        });
        // Unlike the plain task header, this section spans a single row.
        gd = new GridData(4, 4, true, true, 1, 1);
        _InfoPathFormTaskHeader.setLayoutData(gd);
        _InfoPathFormTaskHeader.addExpansionListener(new ExpansionAdapter() {

            public void expansionStateChanged(ExpansionEvent e) {
                gd.grabExcessVerticalSpace = e.getState();
                _InfoPathFormTaskHeader.setLayoutData(gd);
                updateImplementationTabUI();
            }
        });
        _InfoPathFormTaskHeaderClient = twtoolkit.createComposite(_InfoPathFormTaskHeader);
        _InfoPathFormTaskHeader.setClient(_InfoPathFormTaskHeaderClient);
        _InfoPathFormTaskHeaderClient.setLayout(createInfoPathFormTaskHeaderClientGridLayout(_InfoPathFormTaskHeaderClient));
        return _InfoPathFormTaskHeader;
    }

    protected boolean checkControlsCreatedInfoPathFormTaskHeader(boolean onlyIfVisible) {

        if (!_controlsCreatedInfoPathFormTaskHeader) {
            boolean visible = true;
            // Built only when an InfoPath form task object is bound, unless the caller forces
            // creation.
            visible &= (infoPathFormTaskImplObject != null);
            if (!onlyIfVisible || visible) {
                initSubsInfoPathFormTaskHeader(_InfoPathFormTaskHeaderClient);
                _controlsCreatedInfoPathFormTaskHeader = true;
                updateImplementationTabUI();
                return true;
            }
        }
        return false;
    }

    private boolean _controlsCreatedInfoPathFormTaskHeader;

    /**
     * Only subject and narrative are built here; the InfoPath header has no clean-context
     * checkbox.
     */
    protected final void initSubsInfoPathFormTaskHeader(Composite parent) {

        initFormTaskSubject(parent);
        initFormTaskNarrative(parent);
    }

}
