package com.alvilin.client.ae.forms.bpd.propertysheet.autogen;
import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.bpd.component.flowcomponent.activity.model.taskactivity.BPDInfoPathFormTaskActivityImpl;
import com.alvilin.bpd.component.flowcomponent.activity.model.taskactivity.BPDTaskActivityImpl;
import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.forms.model.ParameterMappingModel;
import com.alvilin.client.ae.widgets.TWAbstractView;
import com.alvilin.client.ae.widgets.complex.TWSection;
import com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.bpd.ProcessParameterLabelEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.JavaScriptExpressionPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.SimpleImagePropertyEditor;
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

public abstract class ActivityPropertyViewAG extends TWAbstractView implements TWModelObjectStructureChangeListener,
        IActivityListener
{ 
    private TWToolkit twtoolkit = null;
    
    private IAdaptable adapter;

    protected BPDTaskActivityImpl taskImplObject;   

    /**
     * for InfoPath Form Tasks
     */
    protected BPDInfoPathFormTaskActivityImpl infoPathFormTaskImplObject;
    
    private boolean readOnly;

    private TWEditorSideTabFolder _TabFolder;

    private TWEditorTabItem _DataMappingTab;

    private Composite _TaskInputActivityParameterMappingTable;
    
    /** set of property editors for each row in the table */    
    private List<List<TWPropertyEditor>> _TaskInputActivityParameterMappingRows = CollectionsFactory.newArrayList();

    /** set of beans for each row in the table */    
    private ArrayList _TaskInputActivityParameterMappingBeans = new ArrayList();
    
    private TWSection _TaskOutputMapSection;

    private Composite _TaskOutputMapSectionClient;

    private boolean _controlsCreatedTaskOutputMapSection;

    private Composite _TaskOutputActivityParameterMappingTable;
    
    /**
     * Composite for Add/Remove/Move Buttons below the table
     */
    private Composite _TaskOutputActivityParameterMappingButtons;
    
    /** set of property editors for each row in the table */    
    private List<List<TWPropertyEditor>> _TaskOutputActivityParameterMappingRows = CollectionsFactory.newArrayList();

    /** set of beans for each row in the table */    
    private ArrayList _TaskOutputActivityParameterMappingBeans = new ArrayList();

    /** set of Remove Buttons for each row in the table */    
    private ArrayList _TaskOutputActivityParameterMappingRemoveButtons = new ArrayList();

    /** set of Move Up Buttons for each row in the table */    
    private ArrayList _TaskOutputActivityParameterMappingMoveUpButtons = new ArrayList();

    /** set of Move Down Buttons for each row in the table */    
    private ArrayList _TaskOutputActivityParameterMappingMoveDownButtons = new ArrayList();

    private TWSection _FormTaskDataMappingSection;

    private Composite _FormTaskDataMappingSectionClient;
    
    private Composite _FormTaskDataMappingSectionHeader;

    private boolean _controlsCreatedFormTaskDataMappingSection;

    private TWPropertyEditor _formTaskDataSource;

    private TWSection _ExternalTaskInputMappingSection;

    private Composite _ExternalTaskInputMappingSectionClient;
    
    private Composite _ExternalTaskInputMappingSectionHeader;

    private boolean _controlsCreatedExternalTaskInputMappingSection;

    private Composite _ExternalTaskInputActivityParameterMappingTable;
    
    /**
     * Composite for Add/Remove/Move Buttons below the table
     */
    private Composite _ExternalTaskInputActivityParameterMappingButtons;
    
    protected TWPropertyEditor createTaskInputActivityParameterMappingtaskInputParameterLabel(Composite parent, Object bean)
    { 
        // create property editor
        TWPropertyEditor editor = new ProcessParameterLabelEditor();
         editor.setAdapter(adapter);
        editor.createControl(parent, twtoolkit, getTaskInputActivityParameterMappingtaskInputParameterLabelSettings());
        editor.setName("taskInputParameterLabel");
        editor.addPropertyChangeListener( redispatcher );        
        editor.addPropertyEditorEventListener( redispatcher );        
        // set its data
        if (bean instanceof TWModelObject)
        {
            editor.setData((TWModelObject)bean);
        }
        else if (bean instanceof XmlObject)
        {
            editor.setData((XmlObject)bean);
        }
        else if (bean instanceof EObject)
        {
            editor.setData((EObject)bean);
        }
        else
        {
            // Only TWModelObject, XmlObject and EObject beans can be bound; any other type fails
            // here, and a null bean fails with NullPointerException from getClass.
            throw new RuntimeException("Cannot pass instance of "+bean.getClass().getName()+" to " +
                    "createTaskInputActivityParameterMappingtaskInputParameterLabel");
        }
        editor.setReadOnly( readOnly );            
        return editor;
    } 

    protected Map getTaskInputActivityParameterMappingtaskInputParameterLabelSettings() {
    	Map settings = new HashMap();
    	settings.put("inList", "true");
    	settings.put("name", "taskInputParameterLabel");
    	return settings;
    }
    
    protected void updateTaskInputActivityParameterMappingTableAfterRowChange()
    {
        if ( _TaskInputActivityParameterMappingTable != null &&
                !_TaskInputActivityParameterMappingTable.isDisposed() )
        {
            _TaskInputActivityParameterMappingTable.layout();
            ((Composite)((TWSection)_TaskInputActivityParameterMappingTable.getParent().getParent()).getClient()).layout();
            updateDataMappingTabUI();
        }
    }
    
    
    public int createNewTaskInputActivityParameterMappingRow(ParameterMappingModel bean)
    {
        // The table is built lazily; if it does not exist yet, creation is forced only when a task
        // activity is present. If creation is skipped, the editors below are created with a null
        // parent.
        if (_TaskInputActivityParameterMappingTable == null)
        {
            checkControlsCreatedTaskInputMappingSection(true);
        }
        // add the bean to the list of beans
        _TaskInputActivityParameterMappingBeans.add(bean);
        // The returned value is the row index, not this bean index; the two agree only while no
        // row has been removed.
        int beanIndex = _TaskInputActivityParameterMappingBeans.size() - 1;
        // create a new list of property editors for the new row and store in this collection
        List<TWPropertyEditor> editors = CollectionsFactory.newArrayList();
        // create property editor for taskInputValue property
        editors.add(createTaskInputActivityParameterMappingtaskInputValue(_TaskInputActivityParameterMappingTable, bean));        
        // create property editor for taskInputEquals property
        editors.add(createTaskInputActivityParameterMappingtaskInputEquals(_TaskInputActivityParameterMappingTable, bean));        
        // create property editor for taskInputParameterLabel property
        editors.add(createTaskInputActivityParameterMappingtaskInputParameterLabel(_TaskInputActivityParameterMappingTable, bean));        
        _TaskInputActivityParameterMappingRows.add(editors);
        // Returns the index of the new row, which is the last one, so callers can fetch its
        // editors with the row-based getter.
        return ( _TaskInputActivityParameterMappingRows.size() - 1 );
    }

    public void removeTaskInputActivityParameterMappingRow(TWModelObject modelObject)
    {
        int row = -1;
        // Scans each row for the first editor that holds data and compares only that one; the
        // inner break stops after one cell holding data, so a match in a later cell of the same
        // row is never seen. If no row matches, row stays -1 and the int overload is called with
        // it, which throws IndexOutOfBoundsException from the list get.
        rows:
        for (int i=0; i<_TaskInputActivityParameterMappingRows.size(); i++)
        {
            // find the row whose first cell with data equals the given model object
            ArrayList editors = (ArrayList)_TaskInputActivityParameterMappingRows.get(i);
            for (int j=0; j<editors.size(); j++)
            {
                TWPropertyEditor editor = (TWPropertyEditor)editors.get(j);
                Object data = editor.getData();
                // skip cells that do not have data
                if (data == null)
                    continue;
                // Equality is called on modelObject, so a null modelObject fails here with
                // NullPointerException once any row has a cell with data.
                if (modelObject.equals(editor.getData()))
                {
                    row = i;
                    break rows;
                }
                break;
            }
        }
        removeTaskInputActivityParameterMappingRow(row);
    }
    
    /**
     * Disposes every editor in the row before dropping the row, so the table still needs a layout
     * pass afterwards for the freed space to close up.
     */
    protected void removeTaskInputActivityParameterMappingRow(int row)
    {
        ArrayList editors = (ArrayList)_TaskInputActivityParameterMappingRows.get(row);
        for (int i=0; i<editors.size(); i++)
        {
            TWPropertyEditor editor = (TWPropertyEditor)editors.get(i);
            disposeTaskInputActivityParameterMappingRowEditor(editor);
        }
        // Only the editor list is removed; the matching bean in the beans list is left in place,
        // so beans and rows can drift out of step after a removal and bean indexes no longer line
        // up with row indexes.
        _TaskInputActivityParameterMappingRows.remove(row);
    }
    
    protected void disposeTaskInputActivityParameterMappingRowEditor(TWPropertyEditor editor)
    {
        editor.clearData();
        // Data is cleared before the control is disposed so the editor lets go of the model object
        // while its control is still alive.
        editor.getControl().dispose();
    }
    
    public TWPropertyEditor getTaskInputActivityParameterMappingEditor(int row, String propertyEditorName)
    {
        ArrayList editors = (ArrayList)_TaskInputActivityParameterMappingRows.get(row);
        for (int i=0; i<editors.size(); i++)
        {
            TWPropertyEditor editor = (TWPropertyEditor)editors.get(i);
            // Returns the first editor in the row whose name matches; names come from the setName
            // calls in the create methods. Returns null when nothing matches, and a null name on
            // an editor throws.
            if (editor.getName().equals(propertyEditorName))
            	return editor;
        }
		return null;
    }    

    public GridLayout createTaskOutputMapSectionClientGridLayout(Composite sectionClient)
    {
        int columns=3;
        GridLayout gl = new GridLayout(columns, false);
        gl.marginHeight=0;
        gl.marginWidth = 0;
        gl.horizontalSpacing = 3;
        gl.verticalSpacing = 3;
        return gl;
    }

    protected Control initTaskOutputMapSection(Composite parent) {
        _TaskOutputMapSection = twtoolkit.createTWSection(parent, 322);
        _TaskOutputMapSection.setText(getMessage("%ActivityPropertySheetView.outputMapping"));
        _TaskOutputMapSection.setOnVisibilityRunnable(new Runnable()
        {
           public void run() {
               // Controls are built only when this section becomes visible while the data mapping
               // tab is selected, so that hidden tabs do not pay the cost of building them.
               if (!_TabFolder.getSelectedTab().equals(_DataMappingTab))
               {
                   return;
               }
               checkControlsCreatedTaskOutputMapSection(false);
           }});
        final GridData gd = new GridData(SWT.FILL,SWT.FILL,true,true,1,1);
        _TaskOutputMapSection.setLayoutData(gd);
        _TaskOutputMapSection.addExpansionListener(new ExpansionAdapter()
        {
            public void expansionStateChanged(ExpansionEvent e)
            {
                // An expanded section takes extra vertical space and a collapsed one gives it up;
                // the layout data is set again so the parent sees the change.
                gd.grabExcessVerticalSpace = e.getState();
                _TaskOutputMapSection.setLayoutData(gd);
                updateDataMappingTabUI();
            }});
        _TaskOutputMapSectionClient = twtoolkit.createComposite(_TaskOutputMapSection);
        _TaskOutputMapSection.setClient(_TaskOutputMapSectionClient);
        _TaskOutputMapSectionClient.setLayout(createTaskOutputMapSectionClientGridLayout(_TaskOutputMapSectionClient));
        return _TaskOutputMapSection;
    }

    protected boolean checkControlsCreatedTaskOutputMapSection(boolean onlyIfVisible) {
        // Builds the section's child controls at most once; the flag is set only after a
        // successful build, so a skipped attempt can be retried later.
        if (!_controlsCreatedTaskOutputMapSection)
        {
            boolean visible = true;
            // check if the parent TWModel is null which indicates
            // data is being removed from the controls
            visible &= taskImplObject != null;
            // With onlyIfVisible true, creation is skipped while no task activity is loaded,
            // because a null object means the controls are being cleared. With false, as from the
            // visibility callback, the controls are built anyway.
            if (onlyIfVisible && !visible)
                return false;
            initSubsTaskOutputMapSection(_TaskOutputMapSectionClient);
            _controlsCreatedTaskOutputMapSection = true;
            updateDataMappingTabUI();
            return true;
        }
        return false;
    }

    protected final void initSubsTaskOutputMapSection(Composite parent) {
        initTaskOutputActivityParameterMapping(parent);
    }

    /**
     * The text client is created on first request and then reused, so repeated calls return the
     * same composite.
     */
    public Composite getTaskOutputMapSectionTextClient()
    {     
        // if Text Client does not exist, must create it
        if (_TaskOutputMapSection.getTextClient()==null)
        {
            Composite client = twtoolkit.createComposite(_TaskOutputMapSection);
            FillLayout fl = new FillLayout();
            fl.marginHeight = 0;
            fl.marginWidth = 0;
            fl.spacing = 0;
            client.setLayout(fl);
            _TaskOutputMapSection.setTextClient(client);
        }
        return (Composite)_TaskOutputMapSection.getTextClient();
    }
    
    public TWSection getTaskOutputMapSection()
    {
        return _TaskOutputMapSection;
    }

    public Composite getTaskOutputMapSectionClient()
    {
        return _TaskOutputMapSectionClient;
    }

    protected Control initTaskOutputActivityParameterMapping(Composite parent)
    { 
        _TaskOutputActivityParameterMappingTable = twtoolkit.createComposite(parent);
        // Spans all 3 columns of the section client grid so the table uses the full width; the
        // buttons composite below it uses the same span.
        final GridData gdTaskOutputActivityParameterMappingTable = new GridData(SWT.FILL,2,true,false,3,1);
        _TaskOutputActivityParameterMappingTable.setLayoutData(gdTaskOutputActivityParameterMappingTable);
        int numColumns = 3;       
        // Three columns, one per editor in a row: label, equals image, value.
        _TaskOutputActivityParameterMappingTable.setLayout(new GridLayout(numColumns, false));
        _TaskOutputActivityParameterMappingButtons = twtoolkit.createComposite(parent);
        final GridData gdTaskOutputActivityParameterMappingButtons = new GridData(SWT.FILL,2,true,false,3,1);
        _TaskOutputActivityParameterMappingButtons.setLayoutData(gdTaskOutputActivityParameterMappingButtons); 
        return _TaskOutputActivityParameterMappingTable;
    }

    protected TWPropertyEditor createTaskOutputActivityParameterMappingtaskOutputParameterLabel(Composite parent, Object bean)
    { 
        // create property editor
        TWPropertyEditor editor = new ProcessParameterLabelEditor();
         editor.setAdapter(adapter);
        editor.createControl(parent, twtoolkit, getTaskOutputActivityParameterMappingtaskOutputParameterLabelSettings());
        editor.setName("taskOutputParameterLabel");
        editor.addPropertyChangeListener( redispatcher );        
        editor.addPropertyEditorEventListener( redispatcher );        
        // set its data
        if (bean instanceof TWModelObject)
        {
            editor.setData((TWModelObject)bean);
        }
        else if (bean instanceof XmlObject)
        {
            editor.setData((XmlObject)bean);
        }
        else if (bean instanceof EObject)
        {
            editor.setData((EObject)bean);
        }
        else
        {
            // Only TWModelObject, XmlObject and EObject beans can be bound; any other type fails
            // here, and a null bean fails with NullPointerException from getClass.
            throw new RuntimeException("Cannot pass instance of "+bean.getClass().getName()+" to " +
                    "createTaskOutputActivityParameterMappingtaskOutputParameterLabel");
        }
        editor.setReadOnly( readOnly );            
        return editor;
    } 

    protected Map getTaskOutputActivityParameterMappingtaskOutputParameterLabelSettings() {
    	Map settings = new HashMap();
    	settings.put("inList", "true");
    	settings.put("name", "taskOutputParameterLabel");
    	return settings;
    }
    
    protected TWPropertyEditor createTaskOutputActivityParameterMappingtaskOutputEquals(Composite parent, Object bean)
    { 
        // create property editor
        TWPropertyEditor editor = new SimpleImagePropertyEditor();
         editor.setAdapter(adapter);
        editor.createControl(parent, twtoolkit, getTaskOutputActivityParameterMappingtaskOutputEqualsSettings());
        editor.setName("taskOutputEquals");
        /* NO listeners **/
        editor.setReadOnly( readOnly );            
        return editor;
    } 

    protected Map getTaskOutputActivityParameterMappingtaskOutputEqualsSettings() {
    	Map settings = new HashMap();
    	settings.put("inList", "true");
    	settings.put("name", "taskOutputEquals");
    	settings.put("default", getMessage("ecommon16/map.gif"));
    	return settings;
    }
    
    protected TWPropertyEditor createTaskOutputActivityParameterMappingtaskOutputValue(Composite parent, Object bean)
    { 
        // create property editor
        TWPropertyEditor editor = new JavaScriptExpressionPropertyEditor();
         editor.setAdapter(adapter);
        editor.createControl(parent, twtoolkit, getTaskOutputActivityParameterMappingtaskOutputValueSettings());
        editor.setName("taskOutputValue");
        editor.setPropertyName("value");
        editor.addPropertyChangeListener( redispatcher );        
        editor.addPropertyEditorEventListener( redispatcher );        
        // set its data
        if (bean instanceof TWModelObject)
        {
            editor.setData((TWModelObject)bean);
        }
        else if (bean instanceof XmlObject)
        {
            editor.setData((XmlObject)bean);
        }
        else if (bean instanceof EObject)
        {
            editor.setData((EObject)bean);
        }
        else
        {
            throw new RuntimeException("Cannot pass instance of "+bean.getClass().getName()+" to " +
                    "createTaskOutputActivityParameterMappingtaskOutputValue");
        }
        editor.setReadOnly( readOnly );            
        return editor;
    } 

    protected Map getTaskOutputActivityParameterMappingtaskOutputValueSettings() {
    	Map settings = new HashMap();
    	settings.put("inList", "true");
    	settings.put("name", "taskOutputValue");
    	settings.put("propertyName", "value");
    	settings.put("listFill", getMessage("true"));
    	return settings;
    }
    
    protected void updateTaskOutputActivityParameterMappingTableAfterRowChange()
    {
        if ( _TaskOutputActivityParameterMappingTable != null &&
                !_TaskOutputActivityParameterMappingTable.isDisposed() )
        {
            _TaskOutputActivityParameterMappingTable.layout();
            ((Composite)((TWSection)_TaskOutputActivityParameterMappingTable.getParent().getParent()).getClient()).layout();
            updateDataMappingTabUI();
        }
    }
    
    
    public int createNewTaskOutputActivityParameterMappingRow(ParameterMappingModel bean)
    {
        // The table is built lazily; if it does not exist yet, creation is forced only when a task
        // output object is present. If creation is skipped, the editors below are created with a
        // null parent.
        if (_TaskOutputActivityParameterMappingTable == null)
        {
            checkControlsCreatedTaskOutputMapSection(true);
        }
        // add the bean to the list of beans
        _TaskOutputActivityParameterMappingBeans.add(bean);
        int beanIndex = _TaskOutputActivityParameterMappingBeans.size() - 1;
        // create a new list of property editors for the new row and store in this collection
        List<TWPropertyEditor> editors = CollectionsFactory.newArrayList();
        // create property editor for taskOutputParameterLabel property
        editors.add(createTaskOutputActivityParameterMappingtaskOutputParameterLabel(_TaskOutputActivityParameterMappingTable, bean));        
        // create property editor for taskOutputEquals property
        editors.add(createTaskOutputActivityParameterMappingtaskOutputEquals(_TaskOutputActivityParameterMappingTable, bean));        
        // create property editor for taskOutputValue property
        editors.add(createTaskOutputActivityParameterMappingtaskOutputValue(_TaskOutputActivityParameterMappingTable, bean));        
        _TaskOutputActivityParameterMappingRows.add(editors);
        
       return ( _TaskOutputActivityParameterMappingRows.size() - 1 );
    }

    public void removeTaskOutputActivityParameterMappingRow(TWModelObject modelObject)
    {
        int row = -1;
        // Scans each row for the first editor that holds data and compares only that one; the
        // inner break stops after one cell holding data, so a match in a later cell of the same
        // row is never seen. If no row matches, row stays -1 and the int overload is called with
        // it, which throws IndexOutOfBoundsException from the list get.
        rows:
        for (int i=0; i<_TaskOutputActivityParameterMappingRows.size(); i++)
        {
            // find the row whose first cell with data equals the given model object
            ArrayList editors = (ArrayList)_TaskOutputActivityParameterMappingRows.get(i);
            for (int j=0; j<editors.size(); j++)
            {
                TWPropertyEditor editor = (TWPropertyEditor)editors.get(j);
                Object data = editor.getData();
                // skip cells that do not have data
                if (data == null)
                    continue;
                if (modelObject.equals(editor.getData()))
                {
                    row = i;
                    break rows;
                }
                break;
            }
        }
        removeTaskOutputActivityParameterMappingRow(row);
    }
    
    protected void removeTaskOutputActivityParameterMappingRow(int row)
    {
        ArrayList editors = (ArrayList)_TaskOutputActivityParameterMappingRows.get(row);
        for (int i=0; i<editors.size(); i++)
        {
            TWPropertyEditor editor = (TWPropertyEditor)editors.get(i);
            disposeTaskOutputActivityParameterMappingRowEditor(editor);
        }
        // Only the editor list is removed; the matching bean and any per-row buttons are left in
        // their lists, so those lists can drift out of step with the rows after a removal.
        _TaskOutputActivityParameterMappingRows.remove(row);
    }
    
    protected void disposeTaskOutputActivityParameterMappingRowEditor(TWPropertyEditor editor)
    {
        editor.clearData();
        editor.getControl().dispose();
    }
    
    public TWPropertyEditor getTaskOutputActivityParameterMappingEditor(int row, String propertyEditorName)
    {
        ArrayList editors = (ArrayList)_TaskOutputActivityParameterMappingRows.get(row);
        for (int i=0; i<editors.size(); i++)
        {
            TWPropertyEditor editor = (TWPropertyEditor)editors.get(i);
            if (editor.getName().equals(propertyEditorName))
            	return editor;
        }
		return null;
    }    

    public GridLayout createFormTaskDataMappingSectionClientGridLayout(Composite sectionClient)
    {
        int columns=3;
        GridLayout gl = new GridLayout(columns, false);
        gl.marginHeight=0;
        gl.marginWidth = 0;
        gl.horizontalSpacing = 3;
        gl.verticalSpacing = 3;
        return gl;
    }

    protected Control initFormTaskDataMappingSection(Composite parent) {
        _FormTaskDataMappingSection = twtoolkit.createTWSection(parent, 322);
        _FormTaskDataMappingSection.setText(getMessage("%ActivityPropertySheetView.dataSourceMapping"));
        
        _FormTaskDataMappingSection.setOnVisibilityRunnable(new Runnable()
        {
           public void run() {
               // Controls are built only when this section becomes visible while the data mapping
               // tab is selected, so that hidden tabs do not pay the cost of building them.
               if (!_TabFolder.getSelectedTab().equals(_DataMappingTab))
               {
                   return;
               }
               checkControlsCreatedFormTaskDataMappingSection(false);
           }});
        final GridData gd = new GridData(SWT.FILL,SWT.FILL,true,true,1,1);
        _FormTaskDataMappingSection.setLayoutData(gd);
        _FormTaskDataMappingSection.addExpansionListener(new ExpansionAdapter()
        {
            public void expansionStateChanged(ExpansionEvent e)
            {
                // An expanded section takes extra vertical space and a collapsed one gives it up;
                // the layout data is set again so the parent sees the change.
                gd.grabExcessVerticalSpace = e.getState();
                _FormTaskDataMappingSection.setLayoutData(gd);
                updateDataMappingTabUI();
            }});
        _FormTaskDataMappingSectionClient = twtoolkit.createComposite(_FormTaskDataMappingSection);
        _FormTaskDataMappingSection.setClient(_FormTaskDataMappingSectionClient);
        _FormTaskDataMappingSectionClient.setLayout(createFormTaskDataMappingSectionClientGridLayout(_FormTaskDataMappingSectionClient));

        return _FormTaskDataMappingSection;
    }

    protected boolean checkControlsCreatedFormTaskDataMappingSection(boolean onlyIfVisible) {
        if (!_controlsCreatedFormTaskDataMappingSection)
        {
            boolean visible = true;
            // check if the parent TWModel is null which indicates
            // data is being removed from the controls
            visible &= infoPathFormTaskImplObject != null;
            // With onlyIfVisible true, creation is skipped while no InfoPath form task is loaded,
            // because a null object means the controls are being cleared. With false, as from the
            // visibility callback, the controls are built anyway.
            if (onlyIfVisible && !visible)
                return false;
            initSubsFormTaskDataMappingSection(_FormTaskDataMappingSectionClient);
            _controlsCreatedFormTaskDataMappingSection = true;
            updateDataMappingTabUI();
            return true;
        }
        return false;
    }

    protected final void initSubsFormTaskDataMappingSection(Composite parent) {
        initFormTaskDataSource(parent);
    }

}
