package com.alvilin.client.ae.forms.bpd.propertysheet.autogen;
import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.bpd.model.bpmn.BpmnAssignment;
import com.alvilin.bpd.model.impl.BPDFlowObjectImpl;
import com.alvilin.client.ae.AEConstants;
import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyListEvent;
import com.alvilin.client.ae.widgets.TWAbstractView;
import com.alvilin.client.ae.widgets.complex.ImageHyperlinkFacade;
import com.alvilin.client.ae.widgets.complex.TWSection;
import com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor;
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
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.ui.activities.IActivityListener;
import org.eclipse.ui.forms.events.ExpansionAdapter;
import org.eclipse.ui.forms.events.ExpansionEvent;
import org.eclipse.ui.forms.events.HyperlinkAdapter;
import org.eclipse.ui.forms.events.HyperlinkEvent;
import org.eclipse.ui.forms.widgets.Section;

/**
 * Property view for an event's pre- and post-assignment lists. Each list row is a from expression,
 * an equals image and a to expression, followed by a remove toolbar.
 */
public abstract class EventPropertyViewAG extends TWAbstractView implements TWModelObjectStructureChangeListener, IActivityListener {

  private TWToolkit twtoolkit = null;

  private IAdaptable adapter;

  protected BPDFlowObjectImpl flowObject;

  private boolean readOnly;

  private Composite _PreAssignmentsTable;

  private List<List<TWPropertyEditor>> _PreAssignmentsRows = CollectionsFactory.newArrayList();
  private ArrayList _PreAssignmentsBeans = new ArrayList();
  private ArrayList _PreAssignmentsRemoveButtons = new ArrayList();
  private List<ToolBar> _PreAssignmentsToolbars = CollectionsFactory.newArrayList();

  private TWSection _PostSection;
  private Composite _PostSectionClient;
  private boolean _controlsCreatedPostSection;
  private ImageHyperlinkFacade _AddPostSelection;

  /**
   * Builds one pre-assignment row: the from, equals and to editors, then a toolbar with a remove
   * button. The return value is the row index shared by the parallel row lists.
   */
  public int createNewPreAssignmentsRow(BpmnAssignment bean) {
    if (_PreAssignmentsTable == null) {
      checkControlsCreatedPreSection(true);
    }

    _PreAssignmentsBeans.add(bean);
    final int beanIndex = _PreAssignmentsBeans.size() - 1;

    List<TWPropertyEditor> editors = CollectionsFactory.newArrayList();

    editors.add(createPreAssignmentspreFrom(_PreAssignmentsTable, bean));
    editors.add(createPreAssignmentspreEquals(_PreAssignmentsTable, bean));
    editors.add(createPreAssignmentspreTo(_PreAssignmentsTable, bean));

    _PreAssignmentsRows.add(editors);

    ToolBar buttonToolbar = twtoolkit.createToolBar(_PreAssignmentsTable, SWT.FLAT);
    buttonToolbar.setEnabled(!readOnly);

    ToolItem removeButton = twtoolkit.createToolItem(buttonToolbar, SWT.PUSH);
    removeButton.setImage(AEPlugin.getAEPlugin().getImage(AEConstants.IMAGE_COMMON_REMOVE_16x16));
    removeButton.addSelectionListener(new SelectionListener() {

      public void widgetSelected(SelectionEvent event) {
        // The bean is resolved by its creation index at click time.
        PropertyListEvent evt = new PropertyListEvent(EventPropertyViewAG.this, "PreAssignments" , _PreAssignmentsBeans.get(beanIndex));
        firePropertyMemberRemoveRequested(evt);
      }

      public void widgetDefaultSelected(SelectionEvent event) {
      }

    });
    _PreAssignmentsRemoveButtons.add(removeButton);

    _PreAssignmentsToolbars.add(buttonToolbar);

    int row = _PreAssignmentsRows.size() - 1;

    return row;
  }

  public ToolItem getPreAssignmentsRemoveButton(int row) {
    return (ToolItem)_PreAssignmentsRemoveButtons.get(row);
  }

  public List  getPreAssignmentsRemoveButtons() {
    return _PreAssignmentsRemoveButtons;
  }

  /**
   * Removes from the end so the remaining indices do not shift while looping.
   */
  public void removeAllPreAssignmentsRows() {
    for (int i = _PreAssignmentsRows.size()-1; i >= 0; i--) removePreAssignmentsRow(i);

  }

  /**
   * Same matching rule as the post variant. The first non-null editor data decides the match, and
   * no match leaves row at -1, which makes the removal throw IndexOutOfBoundsException.
   */
  public void removePreAssignmentsRow(TWModelObject modelObject) {

    int row = -1;

    for (int i = 0; i < _PreAssignmentsRows.size(); i++) {

      ArrayList editors = (ArrayList)_PreAssignmentsRows.get(i);

      // only the first editor in the row that holds data decides whether the row matches
      for (int j=0; j<editors.size(); j++) {
        TWPropertyEditor editor = (TWPropertyEditor)editors.get(j);
        Object data = editor.getData();
        if (data == null) {
          continue;
        } else if (modelObject.equals(editor.getData())) {
          row = i;
          break;
        } else {
          break;
        }
      }

      if (row > -1) break;
    }
    removePreAssignmentsRow(row);
  }

  /**
   * Removes one row from each parallel per-row list at the same index. The beans list is kept so
   * the creation indices used by the remove listeners stay aligned.
   */
  protected void removePreAssignmentsRow(int row) {

    ArrayList editors = (ArrayList)_PreAssignmentsRows.get(row);
    for (int i = 0; i < editors.size(); i++) {
      TWPropertyEditor editor = (TWPropertyEditor)editors.get(i);
      disposePreAssignmentsRowEditor(editor);
    }

    _PreAssignmentsToolbars.get(row).dispose(); 
    _PreAssignmentsToolbars.remove(row); 
    _PreAssignmentsRows.remove(row);
    _PreAssignmentsRemoveButtons.remove(row);
  }

  protected void disposePreAssignmentsRowEditor(TWPropertyEditor editor) {
    editor.clearData();
    editor.getControl().dispose();
  }

  /**
   * Returns null when no editor in the row has the given name.
   */
  public TWPropertyEditor getPreAssignmentsEditor(int row, String propertyEditorName) {
    ArrayList editors = (ArrayList)_PreAssignmentsRows.get(row);
    for (int i = 0; i < editors.size(); i++) {
      TWPropertyEditor editor = (TWPropertyEditor)editors.get(i);
      if (editor.getName().equals(propertyEditorName)) {
        return editor;
      }
    }
    return null;
  }

  /**
   * Three columns, matching the span of the table and button composites.
   */
  public GridLayout createPostSectionClientGridLayout(Composite sectionClient) {
    int numColumns = 3;
    GridLayout gl = new GridLayout(numColumns, false);

    gl.marginHeight = 0;
    gl.marginWidth = 0;
    gl.horizontalSpacing = 3;
    gl.verticalSpacing = 3;

    return gl;
  }

  protected Control initPostSection(Composite parent) {
    _PostSection= twtoolkit.createTWSection(parent, Section.TITLE_BAR | Section.EXPANDED | Section.TWISTIE);
    _PostSection.setText(getMessage("%EventPropertySheetView.postAssignments"));

    GridData gd = new GridData(SWT.FILL, SWT.FILL, true, false, 1, 1);
    _PostSection.setLayoutData(gd);

    _PostSection.addExpansionListener(new ExpansionAdapter() { 
      public void expansionStateChanged(ExpansionEvent e) { 
        updatePrePostTabUI(); 
      } 
    });

    _PostSectionClient = twtoolkit.createComposite(_PostSection);
    _PostSection.setClient(_PostSectionClient);
    _PostSectionClient.setLayout(createPostSectionClientGridLayout(_PostSectionClient));

    return _PostSection;
  }

  /**
   * Because visible is always true, the section's children are created on the first call whatever
   * onlyIfVisible is. The method returns true only on that first call.
   */
  protected boolean checkControlsCreatedPostSection(boolean onlyIfVisible) {
    if (!_controlsCreatedPostSection) {
      boolean visible = true;
      if (!onlyIfVisible || visible) {
        initSubsPostSection(_PostSectionClient);
        _controlsCreatedPostSection = true;
        updatePrePostTabUI();
        return true;
      }
    }
    return false;
  }

  /**
   * The add link goes into the section's title-bar client, and the table goes into the body.
   */
  protected final void initSubsPostSection(Composite parent) {
    initAddPostSelection(parent);
    initPostAssignments(parent);
  }

  /**
   * Creates the title-bar client once and reuses it on later calls.
   */
  public Composite getPostSectionTextClient() {
    if (_PostSection.getTextClient() == null) {
      Composite client = twtoolkit.createComposite(_PostSection);
      FillLayout fl = new FillLayout();
      fl.marginHeight = 0;
      fl.marginWidth = 0;
      fl.spacing = 0;
      client.setLayout(fl);
      _PostSection.setTextClient(client);
    }
    return (Composite)_PostSection.getTextClient();
  }

  public TWSection getPostSection() {
    return _PostSection;
  }

  public Composite getPostSectionClient() {
    return _PostSectionClient;
  }

  protected Control initAddPostSelection(Composite parent) {

    Composite client = getPostSectionTextClient();
    _AddPostSelection = new ImageHyperlinkFacade(twtoolkit.createImageHyperlink(client, SWT.NONE));
    _AddPostSelection.setImage(AEPlugin.getAEPlugin().getImage(AEConstants.IMAGE_COMMON_ADD_16x16));
    _AddPostSelection.addHyperlinkListener(
      new HyperlinkAdapter() {

        public void linkActivated(HyperlinkEvent e) {
          PropertyListEvent evt = new PropertyListEvent(EventPropertyViewAG.this, "PostAssignments");
          firePropertyMemberAddRequested(evt);
        }
      }

    );

    return _AddPostSelection.getControl();
  }

  public ImageHyperlinkFacade getAddPostSelection() {
    return _AddPostSelection;
  }

  private Composite _PostAssignmentsTable;

  /**
   * The table spans the three columns of the section client grid.
   */
  protected Control initPostAssignments(Composite parent) {
    
    _PostAssignmentsTable = twtoolkit.createComposite(parent);
    _PostAssignmentsTable.setLayoutData(new GridData(SWT.FILL, GridData.CENTER, true,false,3,1));
    int numColumns = 3;
    // extra column for the row's remove toolbar
    numColumns++;

    _PostAssignmentsTable.setLayout(new GridLayout(numColumns, false));

    _PostAssignmentsButtons = twtoolkit.createComposite(parent);
    _PostAssignmentsButtons.setLayoutData(new GridData(SWT.FILL, GridData.CENTER, true, false, 3 ,1));

    if (flowObject != null) {
      setDataPostAssignmentsList();
    }

    return _PostAssignmentsTable;
  }

  /**
   * Does nothing until the table exists. When the row count already equals the flow object's
   * post-assignment count, the existing editors are rebound in place. Otherwise every row is
   * rebuilt. The beans list is restarted here and refilled by either path.
   */
  protected void setDataPostAssignmentsList() {

    if (_PostAssignmentsTable == null) return;

    _PostAssignmentsBeans = new ArrayList();

    if ((flowObject != null) &&
      (_PostAssignmentsRows.size() == flowObject.getPostAssignments().size())) {
      setDataPostAssignmentsListRowsSizeSame();
    } else {
      setDataPostAssignmentsListRowsSizeChanged();
    }

  }

  /**
   * Drops rows from the end, then creates one row per post-assignment in model order. This also
   * re-adds each bean to the fresh beans list.
   */
  protected void setDataPostAssignmentsListRowsSizeChanged(){

    while (_PostAssignmentsRows.size() > 0) {
      removePostAssignmentsRow(_PostAssignmentsRows.size()-1);
    }

    if (flowObject != null) {
      List items = flowObject.getPostAssignments();
      for (int i = 0; i < items.size(); i++) {

        createNewPostAssignmentsRow((BpmnAssignment)items.get(i));

      }
    }

  }

  /**
   * Rebinds the existing editors by position. Index 0 is the from editor, index 1 is the equals
   * image and index 2 is the to editor, which is the order in which createNewPostAssignmentsRow
   * adds them. Bean i is appended so it lines up with row i.
   */
  protected void setDataPostAssignmentsListRowsSizeSame() {
    if (flowObject != null) {
      List items = flowObject.getPostAssignments();
      for (int i = 0; i < items.size(); i++) {

        _PostAssignmentsBeans.add(items.get(i));

        List editors = _PostAssignmentsRows.get(i);
        int j=0;
        ((TWPropertyEditor)editors.get(j)).setData((BpmnAssignment)items.get(i));
        j++;

        // the equals image editor carries no data
        j++;

        ((TWPropertyEditor)editors.get(j)).setData((BpmnAssignment)items.get(i));
        j++;

      }
    }

  }

  /**
   * The bean must be a TWModelObject, XmlObject or EObject. Any other type throws
   * RuntimeException, and a null bean throws NullPointerException from getClass.
   */
  protected TWPropertyEditor createPostAssignmentspostFrom(Composite parent, Object bean) {
    TWPropertyEditor editor = new JavaScriptExpressionPropertyEditor();
    
    editor.setAdapter(adapter);
    editor.createControl(parent, twtoolkit, getPostAssignmentspostFromSettings() );
    editor.setName("postFrom"); //$NON-NLS-1$
    editor.setPropertyName("from"); //$NON-NLS-1$
    
    editor.addPropertyChangeListener(redispatcher);
    editor.addPropertyEditorEventListener(redispatcher);
    
    if (bean instanceof TWModelObject) {
      editor.setData((TWModelObject)bean);
    } else if (bean instanceof XmlObject) {
      editor.setData((XmlObject)bean);
    } else if (bean instanceof EObject) {
      editor.setData((EObject)bean);
    } else {
      throw new RuntimeException("Cannot pass instance of " + bean.getClass().getName() + " to " + "createPostAssignmentspostFrom");
    }
    
    editor.setReadOnly(readOnly);
    
    return editor;
  }

  protected Map getPostAssignmentspostFromSettings() {

    HashMap settings;
    
      settings = new HashMap();
    
      settings.put("inList", "true"); //$NON-NLS-1$ //$NON-NLS-2$
      settings.put("name", "postFrom"); //$NON-NLS-1$ //$NON-NLS-2$

      settings.put("propertyName", "from"); //$NON-NLS-1$ //$NON-NLS-2$

      settings.put("listFill", getMessage("true") );

    return settings;
  }

  /**
   * The equals editor only shows an image. It gets no data and no change listeners, which is why
   * the row matching and rebinding code skip it.
   */
  protected TWPropertyEditor createPostAssignmentspostEquals(Composite parent, Object bean) {
    TWPropertyEditor editor = new SimpleImagePropertyEditor();
    
    editor.setAdapter(adapter);
    editor.createControl(parent, twtoolkit, getPostAssignmentspostEqualsSettings() );
    editor.setName("postEquals"); //$NON-NLS-1$
    
    editor.setReadOnly(readOnly);
    
    return editor;
  }

  protected Map getPostAssignmentspostEqualsSettings() {

    HashMap settings;
    
      settings = new HashMap();
    
      settings.put("inList", "true"); //$NON-NLS-1$ //$NON-NLS-2$
      settings.put("name", "postEquals"); //$NON-NLS-1$ //$NON-NLS-2$

      settings.put("default", getMessage("ecommon16/equals.gif") );

    return settings;
  }

  /**
   * Same bean-type rule as postFrom. A null bean throws NullPointerException.
   */
  protected TWPropertyEditor createPostAssignmentspostTo(Composite parent, Object bean) {
    TWPropertyEditor editor = new JavaScriptExpressionPropertyEditor();
    
    editor.setAdapter(adapter);
    editor.createControl(parent, twtoolkit, getPostAssignmentspostToSettings() );
    editor.setName("postTo"); //$NON-NLS-1$
    editor.setPropertyName("to"); //$NON-NLS-1$
    
    editor.addPropertyChangeListener(redispatcher);
    editor.addPropertyEditorEventListener(redispatcher);
    
    if (bean instanceof TWModelObject) {
      editor.setData((TWModelObject)bean);
    } else if (bean instanceof XmlObject) {
      editor.setData((XmlObject)bean);
    } else if (bean instanceof EObject) {
      editor.setData((EObject)bean);
    } else {
      throw new RuntimeException("Cannot pass instance of " + bean.getClass().getName() + " to " + "createPostAssignmentspostTo");
    }
    
    editor.setReadOnly(readOnly);
    
    return editor;
  }

  protected Map getPostAssignmentspostToSettings() {

    HashMap settings;
    
      settings = new HashMap();
    
      settings.put("inList", "true"); //$NON-NLS-1$ //$NON-NLS-2$
      settings.put("name", "postTo"); //$NON-NLS-1$ //$NON-NLS-2$

      settings.put("propertyName", "to"); //$NON-NLS-1$ //$NON-NLS-2$

      settings.put("listFill", getMessage("true") );

    return settings;
  }

  private List<List<TWPropertyEditor>> _PostAssignmentsRows = CollectionsFactory.newArrayList();
  private ArrayList _PostAssignmentsBeans = new ArrayList();
  private ArrayList _PostAssignmentsRemoveButtons = new ArrayList();
  private ArrayList _PostAssignmentsMoveUpButtons = new ArrayList();
  private ArrayList _PostAssignmentsMoveDownButtons = new ArrayList();
  private List<ToolBar> _PostAssignmentsToolbars = CollectionsFactory.newArrayList();

  private Composite _PostAssignmentsButtons;

  /**
   * Returns early when the table is absent or disposed. Otherwise the table's parent is expected
   * to be a client whose parent is a TWSection, and any other nesting throws ClassCastException.
   */
  protected void updatePostAssignmentsTableAfterRowChange() {
    if ((_PostAssignmentsTable == null) || (_PostAssignmentsTable.isDisposed())) return;

    _PostAssignmentsTable.layout();
    ((Composite)((TWSection)_PostAssignmentsTable.getParent().getParent()).getClient()).layout();
    updatePrePostTabUI();
  }

  /**
   * Lazily builds the post section's controls on first use, so rows can be added before the
   * section has been populated. The return value is the new row's index, which matches its
   * position in every per-row list.
   */
  public int createNewPostAssignmentsRow(BpmnAssignment bean) {
    if (_PostAssignmentsTable == null) {
      checkControlsCreatedPostSection(true);
    }

    _PostAssignmentsBeans.add(bean);
    // The remove listener looks the bean up by this creation index when clicked, not through the
    // captured bean. The beans list must therefore keep each bean at the position it had when its
    // row was made.
    final int beanIndex = _PostAssignmentsBeans.size() - 1;

    List<TWPropertyEditor> editors = CollectionsFactory.newArrayList();

    editors.add(createPostAssignmentspostFrom(_PostAssignmentsTable, bean));
    editors.add(createPostAssignmentspostEquals(_PostAssignmentsTable, bean));
    editors.add(createPostAssignmentspostTo(_PostAssignmentsTable, bean));

    _PostAssignmentsRows.add(editors);

    ToolBar buttonToolbar = twtoolkit.createToolBar(_PostAssignmentsTable, SWT.FLAT);
    buttonToolbar.setEnabled(!readOnly);

    ToolItem removeButton = twtoolkit.createToolItem(buttonToolbar, SWT.PUSH);
    removeButton.setImage(AEPlugin.getAEPlugin().getImage(AEConstants.IMAGE_COMMON_REMOVE_16x16));
    removeButton.addSelectionListener(new SelectionListener() {

      public void widgetSelected(SelectionEvent event) {
        PropertyListEvent evt = new PropertyListEvent(EventPropertyViewAG.this, "PostAssignments" , _PostAssignmentsBeans.get(beanIndex));
        firePropertyMemberRemoveRequested(evt);
      }

      public void widgetDefaultSelected(SelectionEvent event) {
      }

    });
    _PostAssignmentsRemoveButtons.add(removeButton);

    _PostAssignmentsToolbars.add(buttonToolbar);

    int row = _PostAssignmentsRows.size() - 1;

    return row;
  }

  public ToolItem getPostAssignmentsRemoveButton(int row) {
    return (ToolItem)_PostAssignmentsRemoveButtons.get(row);
  }

  public List  getPostAssignmentsRemoveButtons() {
    return _PostAssignmentsRemoveButtons;
  }

  /**
   * Disposes every post-assignment row and its toolbar.
   */
  public void removeAllPostAssignmentsRows() {
    // Rows are removed from the last one down so the indices still to be visited stay valid.
    for (int i = _PostAssignmentsRows.size()-1; i >= 0; i--) removePostAssignmentsRow(i);

  }

  /**
   * The first editor in a row whose data is non-null decides the match. Only that editor is
   * compared, and the equals editor is skipped because it never gets data. If no row matches, row
   * stays -1 and the call below throws IndexOutOfBoundsException.
   */
  public void removePostAssignmentsRow(TWModelObject modelObject) {

    int row = -1;

    for (int i = 0; i < _PostAssignmentsRows.size(); i++) {

      ArrayList editors = (ArrayList)_PostAssignmentsRows.get(i);

      // only the first editor in the row that holds data decides whether the row matches
      for (int j=0; j<editors.size(); j++) {
        TWPropertyEditor editor = (TWPropertyEditor)editors.get(j);
        Object data = editor.getData();
        if (data == null) {
          continue;
        } else if (modelObject.equals(editor.getData())) {
          row = i;
          break;
        } else {
          break;
        }
      }

      if (row > -1) break;
    }
    removePostAssignmentsRow(row);
  }

  /**
   * Editors, toolbars, rows and remove buttons are parallel lists indexed by row, so all of them
   * must lose the same index together. The beans list is left as is, which keeps the creation
   * indices held by the remaining listeners pointing at their beans.
   */
  protected void removePostAssignmentsRow(int row) {

    ArrayList editors = (ArrayList)_PostAssignmentsRows.get(row);
    for (int i = 0; i < editors.size(); i++) {
      TWPropertyEditor editor = (TWPropertyEditor)editors.get(i);
      disposePostAssignmentsRowEditor(editor);
    }

    // The toolbar is disposed while it can still be reached by index, and only then dropped from
    // the list.
    _PostAssignmentsToolbars.get(row).dispose(); 
    _PostAssignmentsToolbars.remove(row); 
    _PostAssignmentsRows.remove(row);
    _PostAssignmentsRemoveButtons.remove(row);
  }

  protected void disposePostAssignmentsRowEditor(TWPropertyEditor editor) {
    editor.clearData();
    editor.getControl().dispose();
  }

  /**
   * Looks up an editor by its setName value and returns null when none in the row has that name.
   */
  public TWPropertyEditor getPostAssignmentsEditor(int row, String propertyEditorName) {
    ArrayList editors = (ArrayList)_PostAssignmentsRows.get(row);
    for (int i = 0; i < editors.size(); i++) {
      TWPropertyEditor editor = (TWPropertyEditor)editors.get(i);
      if (editor.getName().equals(propertyEditorName)) {
        return editor;
      }
    }
    return null;
  }

}
