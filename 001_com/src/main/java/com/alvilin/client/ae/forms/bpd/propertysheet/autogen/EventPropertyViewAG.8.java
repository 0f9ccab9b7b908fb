package com.alvilin.client.ae.forms.bpd.propertysheet.autogen;
import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.bpd.component.flowcomponent.event.model.BPDInfoPathFormEventActionImpl;
import com.alvilin.bpd.component.flowcomponent.event.model.BPDReceiveUpgradeEventActionImpl;
import com.alvilin.bpd.component.flowcomponent.event.model.BPDSendUpgradeEventActionImpl;
import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.forms.bpd.propertysheet.sheets.helpers.SyntheticTrackedVariable;
import com.alvilin.client.ae.widgets.TWAbstractView;
import com.alvilin.client.ae.widgets.complex.TWSection;
import com.alvilin.client.ae.widgets.propertyeditors.PropertyEditorEvent;
import com.alvilin.client.ae.widgets.propertyeditors.PropertyEditorEventAdapter;
import com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.JavaScriptExpressionPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.LibraryElementSelectorEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.SelectableTextPropertyEditor;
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

public abstract class EventPropertyViewAG
        extends TWAbstractView
        implements TWModelObjectStructureChangeListener, IActivityListener {

    private TWToolkit twtoolkit = null;
    private Map<String, TWPropertyEditor> propertyEditors = CollectionsFactory.newHashMap();
    private IAdaptable adapter;
    protected BPDReceiveUpgradeEventActionImpl receiveUpgradeEventObject;
	protected boolean _receiveUpgradeEventObjectEnabled = true;
    protected BPDSendUpgradeEventActionImpl sendUpgradeEventObject;
	protected boolean _sendUpgradeEventObjectEnabled = true;
    protected BPDInfoPathFormEventActionImpl infoPathFormEventObject;

    public PropertyEditorEventAdapter resizeListener = new PropertyEditorEventAdapter() {
		public void propertyEditorResized(PropertyEditorEvent event) {
			// Resize events can arrive before the view has built its root control, and this check
			// ignores them until it exists.
			if( rootControl!=null ) {
				// Only the resized editor's control is passed, so the parent lays out again just
				// around it.
				rootControl.getParent().layout( new Control[]{event.getEditor().getControl()} );
			}
        }
    };
    private boolean readOnly;

	private TWEditorSideTabFolder _TabFolder;
	private TWEditorTabItem _ImplementationTab;

	private Composite _TrackedVariableUseTable;

	// Editors of the table, one list per row
    private List<List<TWPropertyEditor>> _TrackedVariableUseRows = CollectionsFactory.newArrayList();

	// Array that matches up with the above rows
	private ArrayList _TrackedVariableUseBeans = new ArrayList();

	private TWSection _ReceiveUpgradeMain;
	private Composite _ReceiveUpgradeMainClient;
	private boolean _controlsCreatedReceiveUpgradeMain;
	private TWPropertyEditor _sendUpgradeBpdId;


	private TWSection _SendUpgradeMain;
	private Composite _SendUpgradeMainClient;
	private boolean _controlsCreatedSendUpgradeMain;
	private TWPropertyEditor _receiveUpgradeBpdId;


	private TWSection _InfoPathFormSection;
	private Composite _InfoPathFormSectionClient;
	private boolean _controlsCreatedInfoPathFormSection;

	protected Map getTrackedVariableUseenabledSettings() {
		HashMap settings = new HashMap();
		settings.put( "inList", "true" ); //$NON-NLS-1$ //$NON-NLS-2$
		settings.put( "name", "enabled" ); //$NON-NLS-1$ //$NON-NLS-2$
		settings.put( "propertyName", "enabled" ); //$NON-NLS-1$ //$NON-NLS-2$
		return settings;
	}

	protected TWPropertyEditor createTrackedVariableUsevarName( Composite parent, Object bean ) {
		TWPropertyEditor editor = new SelectableTextPropertyEditor();
		editor.setAdapter( adapter );
		editor.createControl( parent, twtoolkit, getTrackedVariableUsevarNameSettings() );
		editor.setName( "varName" ); //$NON-NLS-1$
		editor.setPropertyName( "display" ); //$NON-NLS-1$
		editor.addPropertyChangeListener( redispatcher );
		editor.addPropertyEditorEventListener( redispatcher );
		if (bean instanceof TWModelObject) {
			editor.setData((TWModelObject)bean);
		} else if (bean instanceof XmlObject) {
			editor.setData((XmlObject)bean);
		} else if (bean instanceof EObject) {
			editor.setData((EObject)bean);
		} else {
			// Only TWModelObject, XmlObject and EObject beans can be bound. Any other bean stops
			// row creation here, and a null bean throws a NullPointerException when its class name
			// is built.
			throw new RuntimeException("Cannot pass instance of " + bean.getClass().getName() + " to " + "createTrackedVariableUsevarName");
		}
		// The read-only state is taken from the view when the row is created. Rows that already
		// exist do not change if readOnly changes later.
		editor.setReadOnly( this.readOnly );
		return editor;
	}

	protected Map getTrackedVariableUsevarNameSettings() {
		HashMap settings = new HashMap();
		settings.put( "inList", "true" ); //$NON-NLS-1$ //$NON-NLS-2$
		settings.put( "name", "varName" ); //$NON-NLS-1$ //$NON-NLS-2$
		settings.put( "propertyName", "display" ); //$NON-NLS-1$ //$NON-NLS-2$
		// Unlike the other values, this one goes through getMessage.
		settings.put( "calculateBounds", getMessage( "true" ) ); //$NON-NLS-1$ //$NON-NLS-2$
		return settings;
	}

	protected TWPropertyEditor createTrackedVariableUseexpression( Composite parent, Object bean ) {
		TWPropertyEditor editor = new JavaScriptExpressionPropertyEditor();
		editor.setAdapter( adapter );
		editor.createControl( parent, twtoolkit, getTrackedVariableUseexpressionSettings() );
		editor.setName( "expression" ); //$NON-NLS-1$
		editor.setPropertyName( "expression" ); //$NON-NLS-1$
		editor.addPropertyChangeListener( redispatcher );
		editor.addPropertyEditorEventListener( redispatcher );
		if (bean instanceof TWModelObject) {
			editor.setData((TWModelObject)bean);
		} else if (bean instanceof XmlObject) {
			editor.setData((XmlObject)bean);
		} else if (bean instanceof EObject) {
			editor.setData((EObject)bean);
		} else {
			throw new RuntimeException("Cannot pass instance of " + bean.getClass().getName() + " to " + "createTrackedVariableUseexpression");
		}
		editor.setReadOnly( this.readOnly );
		return editor;
	}

	protected Map getTrackedVariableUseexpressionSettings() {
		HashMap settings = new HashMap();
		settings.put( "inList", "true" ); //$NON-NLS-1$ //$NON-NLS-2$
		settings.put( "name", "expression" ); //$NON-NLS-1$ //$NON-NLS-2$
		settings.put( "propertyName", "expression" ); //$NON-NLS-1$ //$NON-NLS-2$
		// Unlike the other values, this one goes through getMessage.
		settings.put( "listFill", getMessage( "true" ) ); //$NON-NLS-1$ //$NON-NLS-2$
		return settings;
	}

	protected void updateTrackedVariableUseTableAfterRowChange(){
		if ( this._TrackedVariableUseTable!=null && !this._TrackedVariableUseTable.isDisposed() ) {
			this._TrackedVariableUseTable.layout();
			((Composite)((TWSection)this._TrackedVariableUseTable.getParent().getParent()).getClient() ).layout();
			updateImplementationTabUI();
		}
	}

	/*
	 * Creates the editors for a new row and returns the index of the row.
	 */
	public int createNewTrackedVariableUseRow( final SyntheticTrackedVariable bean ) {
		// Make sure the table exists before adding editors to it
		if( this._TrackedVariableUseTable==null ) {
			// This creates the table with onlyIfVisible set, so the table exists only if that
			// check creates it. If it still is null afterwards, the editors below get a null
			// parent.
			checkControlsCreatedTrackingTriggerSection(true);
		}
		// The bean is added before its editors are created, so the bean list and the row list both
		// grow by one. Their indices match only while no rows have been removed.
		this._TrackedVariableUseBeans.add( bean );
		int beanIndex = this._TrackedVariableUseBeans.size()-1;

		List<TWPropertyEditor> editors = CollectionsFactory.newArrayList();
		// The order of editors in a row is enabled, varName, expression.
		// getTrackedVariableUseEditor looks editors up by name, but callers that read a row by
		// position depend on this order.
		editors.add( createTrackedVariableUseenabled( this._TrackedVariableUseTable, bean ) );
		editors.add( createTrackedVariableUsevarName( this._TrackedVariableUseTable, bean ) );
		editors.add( createTrackedVariableUseexpression( this._TrackedVariableUseTable, bean ) );
		this._TrackedVariableUseRows.add( editors );
		return this._TrackedVariableUseRows.size()-1;
	}

	public void removeTrackedVariableUseRow( TWModelObject modelObject ) {
		int row = -1;
		// Find the first row whose first editor with data points to this object.
		rows:
		for( int i=0; i<this._TrackedVariableUseRows.size(); i++ ) {
			// Each row is built as a new list by createNewTrackedVariableUseRow, and that list
			// must be an ArrayList for this cast to succeed.
			ArrayList editors = (ArrayList)this._TrackedVariableUseRows.get( i );
			// Only the first editor whose data is non-null is compared. Editors without data are
			// skipped, and the inner loop stops after the first comparison either way.
			for( int j=0; j<editors.size(); j++ ) {
				TWPropertyEditor editor = (TWPropertyEditor)editors.get( j );
				Object data = editor.getData();
				if( data==null ) {
					continue;
				}
				if( modelObject.equals( editor.getData() ) ) {
					row = i;
					break rows;
				}
				break;
			}
		}
		// If no row matches, row stays -1 and the call below fails with an index error from
		// List.get, so the caller must only pass objects that are currently shown in the table.
		removeTrackedVariableUseRow( row );
	}

	/**
	 * This removes the editors of the row but leaves the matching entry in
	 * _TrackedVariableUseBeans. After a removal, a row index and its bean index no longer line up.
	 */
	protected void removeTrackedVariableUseRow( int row ) {
		final ArrayList editors = (ArrayList)this._TrackedVariableUseRows.get( row );
		for( int i=0; i<editors.size(); i++ ) {
			TWPropertyEditor editor = (TWPropertyEditor)editors.get( i );
			disposeTrackedVariableUseRowEditor( editor );
		}
		this._TrackedVariableUseRows.remove( row );
	}

	protected void disposeTrackedVariableUseRowEditor( TWPropertyEditor editor ) {
		// The editor's data is cleared before its control is disposed, so the editor lets go of
		// its bean while its control still exists.
		editor.clearData();
		editor.getControl().dispose();
	}

	/**
	 * Returns the editor of the given row with the given name, or null if there is none.
	 *
	 * @param row The row, zero-based.
	 * @param propertyEditorName A string matching the name of the property editor.
	 */
	public TWPropertyEditor getTrackedVariableUseEditor( int row, String propertyEditorName ) {
		ArrayList editors = (ArrayList)this._TrackedVariableUseRows.get( row );
		for( int i=0; i<editors.size(); i++ ) {
			TWPropertyEditor editor = (TWPropertyEditor)editors.get( i );
			// Returns the first editor in the row whose name matches. A row index that is out of
			// range throws instead of returning null.
			if( editor.getName().equals( propertyEditorName ) ) {
				return editor;
			}
		}
		return null;
	}

	public GridLayout createReceiveUpgradeMainClientGridLayout(Composite sectionClient) {
		int columns=3;
		GridLayout gl = new GridLayout( columns, false );
		gl.marginHeight = 0;
		gl.marginWidth = 0;
		gl.horizontalSpacing = 3;
		gl.verticalSpacing = 3;

		return gl;
	}
	protected Control initReceiveUpgradeMain(Composite parent) {
		this._ReceiveUpgradeMain = this.twtoolkit.createTWSection(parent,322);
		this._ReceiveUpgradeMain.setText(getMessage("%EventPropertySheetView.receiveUpgrade"));
		this._ReceiveUpgradeMain.setOnVisibilityRunnable(new Runnable() {
			public void run() {
				// Controls are built lazily, and only when the Implementation tab is the one
				// selected. A section that becomes visible on another tab stays empty until it is
				// reached from this tab.
				if( !_TabFolder.getSelectedTab().equals( _ImplementationTab ) ) {
					return;
				}
				checkControlsCreatedReceiveUpgradeMain(false);
			}
		});
		GridData gd = new GridData(SWT.FILL,SWT.FILL,true,false,1,1);
		this._ReceiveUpgradeMain.setLayoutData(gd);
		this._ReceiveUpgradeMain.addExpansionListener( new ExpansionAdapter(){
			public void expansionStateChanged(ExpansionEvent e) {
				updateImplementationTabUI();
			}
		});
		this._ReceiveUpgradeMainClient = this.twtoolkit.createComposite(this._ReceiveUpgradeMain);
		this._ReceiveUpgradeMain.setClient(this._ReceiveUpgradeMainClient);
		this._ReceiveUpgradeMainClient.setLayout(createReceiveUpgradeMainClientGridLayout(this._ReceiveUpgradeMainClient));

		return _ReceiveUpgradeMain;
	}

	/**
	 * Builds the section's editors at most once. With onlyIfVisible set, they are built only when
	 * there is a receive-upgrade event object. Returns true only on the call that actually built
	 * them.
	 */
	protected boolean checkControlsCreatedReceiveUpgradeMain(boolean onlyIfVisible) {
		if( !_controlsCreatedReceiveUpgradeMain ) {
			boolean visible = true;
			visible &= (receiveUpgradeEventObject != null);
			if( !onlyIfVisible || visible) {
				initSubsReceiveUpgradeMain(_ReceiveUpgradeMainClient);
				this._controlsCreatedReceiveUpgradeMain = true;
				// Builds the editors, then marks the section as created, then refreshes the tab
				// layout so it can take the new controls.
				updateImplementationTabUI();
				return true;
			}
		}
		return false;
	}

    protected final void initSubsReceiveUpgradeMain(Composite parent) {

		// The receive-upgrade section holds the editor named sendUpgradeBpdId, and it is bound to
		// receiveUpgradeEventObject.
		initSendUpgradeBpdId( parent );

	}

	/**
	 * Returns the section's text client, creating one with a zero-margin
	 * fill layout if there is none yet.
	 */
	public Composite getReceiveUpgradeMainTextClient() {
		// The text client is created on the first call and reused after that. Every caller gets
		// the same composite.
		if( this._ReceiveUpgradeMain.getTextClient()==null ) {
			Composite client = this.twtoolkit.createComposite( this._ReceiveUpgradeMain );
			FillLayout fl = new FillLayout();
			fl.marginHeight = 0;
			fl.marginWidth = 0;
			fl.spacing = 0;
			client.setLayout( fl );
			this._ReceiveUpgradeMain.setTextClient(client);
		}
		return (Composite)this._ReceiveUpgradeMain.getTextClient();
	}

	public TWSection getReceiveUpgradeMain() {
		return _ReceiveUpgradeMain;
	}

	public Composite getReceiveUpgradeMainClient() {
		return _ReceiveUpgradeMainClient;
	}


	protected Control initSendUpgradeBpdId(Composite parent) {
		this._sendUpgradeBpdId = new LibraryElementSelectorEditor();
		this._sendUpgradeBpdId.setAdapter(adapter);
		this._sendUpgradeBpdId.createControl(parent, this.twtoolkit, getSendUpgradeBpdIdSettings());
		this._sendUpgradeBpdId.setName("sendUpgradeBpdId");
		this._sendUpgradeBpdId.setPropertyName("sendUpgradeBpdId");
		this.propertyEditors.put("sendUpgradeBpdId", this._sendUpgradeBpdId);
		this._sendUpgradeBpdId.addPropertyChangeListener(this.redispatcher);
		this._sendUpgradeBpdId.addPropertyEditorEventListener(this.redispatcher);
		this._sendUpgradeBpdId.addPropertyEditorEventListener(resizeListener);
		// propertyEditorInitialized is called after every listener is attached, so the resize and
		// redispatch listeners see any events it fires. Read-only state and data are set after
		// that.
		this._sendUpgradeBpdId.propertyEditorInitialized();
		this._sendUpgradeBpdId.setReadOnly(this.readOnly);
		// With no event object, the editor keeps no data and its enabled state is never set.
		if( receiveUpgradeEventObject!=null ) {
			this._sendUpgradeBpdId.setEnabled(_receiveUpgradeEventObjectEnabled);
			this._sendUpgradeBpdId.setData(receiveUpgradeEventObject);
		}
		return this._sendUpgradeBpdId.getControl();
	}

	protected Map getSendUpgradeBpdIdSettings() {
		HashMap settings = new HashMap();
		settings.put("name", "sendUpgradeBpdId");
		settings.put("propertyName", "sendUpgradeBpdId");
		settings.put("display", getMessage("%EventPropertySheetView.processUpgradeFrom"));
		settings.put("libraryType", getMessage("BPD"));
		return settings;
	}

	public TWPropertyEditor getSendUpgradeBpdId() {
		// Create the section's controls on demand
		if( this._sendUpgradeBpdId==null ) {
			// Passing false makes the controls get built even while the section has no event
			// object, so after this call the getter does not return null.
			checkControlsCreatedReceiveUpgradeMain(false);
		}
		return this._sendUpgradeBpdId;
	}


	public GridLayout createSendUpgradeMainClientGridLayout(Composite sectionClient) {
		int columns=3;
		GridLayout gl = new GridLayout( columns, false );
		gl.marginHeight = 0;
		gl.marginWidth = 0;
		gl.horizontalSpacing = 3;
		gl.verticalSpacing = 3;

		return gl;
	}
	protected Control initSendUpgradeMain(Composite parent) {
		this._SendUpgradeMain = this.twtoolkit.createTWSection(parent,322);
		this._SendUpgradeMain.setText(getMessage("%EventPropertySheetView.sendUpgrade"));
		this._SendUpgradeMain.setOnVisibilityRunnable(new Runnable() {
			public void run() {
				if( !_TabFolder.getSelectedTab().equals( _ImplementationTab ) ) {
					return;
				}
				checkControlsCreatedSendUpgradeMain(false);
			}
		});
		GridData gd = new GridData(SWT.FILL,SWT.FILL,true,false,1,1);
		this._SendUpgradeMain.setLayoutData(gd);
		this._SendUpgradeMain.addExpansionListener( new ExpansionAdapter(){
			public void expansionStateChanged(ExpansionEvent e) {
				updateImplementationTabUI();
			}
		});
		this._SendUpgradeMainClient = this.twtoolkit.createComposite(this._SendUpgradeMain);
		this._SendUpgradeMain.setClient(this._SendUpgradeMainClient);
		this._SendUpgradeMainClient.setLayout(createSendUpgradeMainClientGridLayout(this._SendUpgradeMainClient));

		return _SendUpgradeMain;
	}

	protected boolean checkControlsCreatedSendUpgradeMain(boolean onlyIfVisible) {
		if( !_controlsCreatedSendUpgradeMain ) {
			boolean visible = true;
			visible &= (sendUpgradeEventObject != null);
			if( !onlyIfVisible || visible) {
				initSubsSendUpgradeMain(_SendUpgradeMainClient);
				this._controlsCreatedSendUpgradeMain = true;
				updateImplementationTabUI();
				return true;
			}
		}
		return false;
	}

    protected final void initSubsSendUpgradeMain(Composite parent) {

		// The send-upgrade section holds the editor named receiveUpgradeBpdId, and it is bound to
		// sendUpgradeEventObject.
		initReceiveUpgradeBpdId( parent );

	}

	/**
	 * Returns the section's text client, creating one with a zero-margin
	 * fill layout if there is none yet.
	 */
	public Composite getSendUpgradeMainTextClient() {
		if( this._SendUpgradeMain.getTextClient()==null ) {
			Composite client = this.twtoolkit.createComposite( this._SendUpgradeMain );
			FillLayout fl = new FillLayout();
			fl.marginHeight = 0;
			fl.marginWidth = 0;
			fl.spacing = 0;
			client.setLayout( fl );
			this._SendUpgradeMain.setTextClient(client);
		}
		return (Composite)this._SendUpgradeMain.getTextClient();
	}

	public TWSection getSendUpgradeMain() {
		return _SendUpgradeMain;
	}

	public Composite getSendUpgradeMainClient() {
		return _SendUpgradeMainClient;
	}


	protected Control initReceiveUpgradeBpdId(Composite parent) {
		this._receiveUpgradeBpdId = new LibraryElementSelectorEditor();
		this._receiveUpgradeBpdId.setAdapter(adapter);
		this._receiveUpgradeBpdId.createControl(parent, this.twtoolkit, getReceiveUpgradeBpdIdSettings());
		this._receiveUpgradeBpdId.setName("receiveUpgradeBpdId");
		this._receiveUpgradeBpdId.setPropertyName("receiveUpgradeBpdId");
		this.propertyEditors.put("receiveUpgradeBpdId", this._receiveUpgradeBpdId);
		this._receiveUpgradeBpdId.addPropertyChangeListener(this.redispatcher);
		this._receiveUpgradeBpdId.addPropertyEditorEventListener(this.redispatcher);
		this._receiveUpgradeBpdId.addPropertyEditorEventListener(resizeListener);
		this._receiveUpgradeBpdId.propertyEditorInitialized();
		this._receiveUpgradeBpdId.setReadOnly(this.readOnly);
		if( sendUpgradeEventObject!=null ) {
			this._receiveUpgradeBpdId.setEnabled(_sendUpgradeEventObjectEnabled);
			this._receiveUpgradeBpdId.setData(sendUpgradeEventObject);
		}
		return this._receiveUpgradeBpdId.getControl();
	}

	protected Map getReceiveUpgradeBpdIdSettings() {
		HashMap settings = new HashMap();
		settings.put("name", "receiveUpgradeBpdId");
		settings.put("propertyName", "receiveUpgradeBpdId");
		settings.put("display", getMessage("%EventPropertySheetView.processUpgradeTo"));
		settings.put("libraryType", getMessage("BPD"));
		return settings;
	}

	public TWPropertyEditor getReceiveUpgradeBpdId() {
		// Create the section's controls on demand
		if( this._receiveUpgradeBpdId==null ) {
			// Passing false makes the controls get built even while the section has no event
			// object, so after this call the getter does not return null.
			checkControlsCreatedSendUpgradeMain(false);
		}
		return this._receiveUpgradeBpdId;
	}


	public GridLayout createInfoPathFormSectionClientGridLayout(Composite sectionClient) {
		int columns=3;
		GridLayout gl = new GridLayout( columns, false );
		gl.marginHeight = 0;
		gl.marginWidth = 0;
		gl.horizontalSpacing = 3;
		gl.verticalSpacing = 3;

		return gl;
	}
	protected Control initInfoPathFormSection(Composite parent) {
		this._InfoPathFormSection = this.twtoolkit.createTWSection(parent,322);
		this._InfoPathFormSection.setText(getMessage("%EventPropertySheetView.infoPathForm.section"));
		this._InfoPathFormSection.setOnVisibilityRunnable(new Runnable() {
			public void run() {
				if( !_TabFolder.getSelectedTab().equals( _ImplementationTab ) ) {
					return;
				}
				checkControlsCreatedInfoPathFormSection(false);
			}
		});
		GridData gd = new GridData(SWT.FILL,SWT.FILL,true,false,1,1);
		this._InfoPathFormSection.setLayoutData(gd);
		this._InfoPathFormSection.addExpansionListener( new ExpansionAdapter(){
			public void expansionStateChanged(ExpansionEvent e) {
				updateImplementationTabUI();
			}
		});
		this._InfoPathFormSectionClient = this.twtoolkit.createComposite(this._InfoPathFormSection);
		this._InfoPathFormSection.setClient(this._InfoPathFormSectionClient);
		this._InfoPathFormSectionClient.setLayout(createInfoPathFormSectionClientGridLayout(this._InfoPathFormSectionClient));

		return _InfoPathFormSection;
	}

	protected boolean checkControlsCreatedInfoPathFormSection(boolean onlyIfVisible) {
		if( !_controlsCreatedInfoPathFormSection ) {
			boolean visible = true;
			visible &= (infoPathFormEventObject != null);
			if( !onlyIfVisible || visible) {
				initSubsInfoPathFormSection(_InfoPathFormSectionClient);
				this._controlsCreatedInfoPathFormSection = true;
				updateImplementationTabUI();
				return true;
			}
		}
		return false;
	}

}
