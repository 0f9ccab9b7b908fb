package com.alvilin.client.ae.forms.bpd.propertysheet.autogen;
import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.bpd.component.flowcomponent.activity.model.subbpdactivity.BPDSubBpdActivityImpl;
import com.alvilin.bpd.model.impl.BPDFlowObjectImpl;
import com.alvilin.client.ae.AEConstants;
import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyListEvent;
import com.alvilin.client.ae.forms.model.ParameterMappingModel;
import com.alvilin.client.ae.util.ActivityUtils;
import com.alvilin.client.ae.widgets.TWAbstractView;
import com.alvilin.client.ae.widgets.complex.ImageHyperlinkFacade;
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
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.ui.activities.IActivityListener;
import org.eclipse.ui.forms.events.ExpansionAdapter;
import org.eclipse.ui.forms.events.ExpansionEvent;
import org.eclipse.ui.forms.events.HyperlinkAdapter;
import org.eclipse.ui.forms.events.HyperlinkEvent;

import alrano.ae.product.widgets.TWEditorSideTabFolder;
import alrano.ae.product.widgets.TWEditorTabItem;

public abstract class ActivityPropertyViewAG extends TWAbstractView implements TWModelObjectStructureChangeListener,
      IActivityListener
{
   private TWToolkit twtoolkit = null;
   private IAdaptable adapter;
   protected BPDFlowObjectImpl flowObject;
   protected BPDSubBpdActivityImpl subBpdImplObject;
   private boolean readOnly;
   private TWEditorSideTabFolder _TabFolder;
   private TWEditorTabItem _DataMappingTab;

   private List<List<TWPropertyEditor>> _BPDInputActivityParameterMappingRows =
         CollectionsFactory.newArrayList();

   private TWSection _BPDOutputMapSection;
   private Composite _BPDOutputMapSectionClient;
   private boolean _controlsCreatedBPDOutputMapSection;
   private Composite _BPDOutputActivityParameterMappingTable;
   private Composite _BPDOutputActivityParameterMappingButtons;

   public TWPropertyEditor getBPDInputActivityParameterMappingEditor(int row, String propertyEditorName)
   {
      // Throws IndexOutOfBoundsException for a row outside the current range. Returns null when no
      // editor in the row has that name.
      ArrayList editors = (ArrayList) _BPDInputActivityParameterMappingRows.get(row);
      for (int i = 0; i < editors.size(); i++)
      {
         TWPropertyEditor editor = (TWPropertyEditor) editors.get(i);
         if (editor.getName().equals(propertyEditorName))
         {
            return editor;
         }
      }
      return null;
   }

   public GridLayout createBPDOutputMapSectionClientGridLayout(final Composite sectionClient)
   {
      int columns = 3;
      GridLayout gl = new GridLayout(columns, false);
      gl.marginHeight = 0;
      gl.marginWidth = 0;
      gl.horizontalSpacing = 3;
      gl.verticalSpacing = 3;

      return gl;
   }

   protected Control initBPDOutputMapSection(Composite parent)
   {
      _BPDOutputMapSection = twtoolkit.createTWSection(parent, 322);
      _BPDOutputMapSection.setText(getMessage("%ActivityPropertySheetView.outputMapping"));
      _BPDOutputMapSection.setOnVisibilityRunnable(new Runnable()
      {
         public void run()
         {
            // Controls are built lazily. This runnable creates them only when the data mapping tab
            // is the selected tab, so a section that becomes visible on a hidden tab stays empty
            // until that tab is shown.
            if (!_TabFolder.getSelectedTab().equals(_DataMappingTab))
            {
               return;
            }
            
            // Passing false forces creation even when no sub-process object is set, because the
            // section is already on screen.
            checkControlsCreatedBPDOutputMapSection(false);
         }
      });
      // The layout data object is shared with the expansion listener, which changes it in place
      // and sets it again.
      GridData gd = new GridData(GridData.FILL, GridData.FILL, true, true, 1, 1);
      _BPDOutputMapSection.setLayoutData(gd);
      _BPDOutputMapSection.addExpansionListener(new ExpansionAdapter()
      {
         public void expansionStateChanged(ExpansionEvent e)
         {
            // Only an expanded section grabs extra vertical space. When collapsed it shrinks to
            // its header instead of reserving empty room.
            gd.grabExcessVerticalSpace = e.getState();
            _BPDOutputMapSection.setLayoutData(gd);
            updateDataMappingTabUI();
         }});
      
      _BPDOutputMapSectionClient = twtoolkit.createComposite(_BPDOutputMapSection);
      _BPDOutputMapSection.setClient(_BPDOutputMapSectionClient);
      _BPDOutputMapSectionClient.setLayout(createBPDOutputMapSectionClientGridLayout(_BPDOutputMapSectionClient));
      return _BPDOutputMapSection;
   }

   protected boolean checkControlsCreatedBPDOutputMapSection(boolean onlyIfVisible)
   {
      if (!_controlsCreatedBPDOutputMapSection)
      {
         boolean visible = true;
         // The output map counts as visible only when a sub-process object is set. Without one, a
         // call with onlyIfVisible true creates nothing and returns false.
         visible &= subBpdImplObject != null;
         if (!onlyIfVisible || visible)
         {
            initSubsBPDOutputMapSection(_BPDOutputMapSectionClient);
            // The flag is set after creation so the section body is built at most once. Later
            // calls return false.
            _controlsCreatedBPDOutputMapSection = true;
            updateDataMappingTabUI();
            return true;
         }
      }
      return false;
   }

   protected final void initSubsBPDOutputMapSection(Composite parent)
   {
      initBPDOutputActivityParameterMapping(parent);
   }

   public Composite getBPDOutputMapSectionTextClient()
   {
      // The header text client is created on first request and reused afterwards, so repeated
      // calls share one composite.
      if (_BPDOutputMapSection.getTextClient() == null)
      {
         Composite client = twtoolkit.createComposite(_BPDOutputMapSection);
         FillLayout fl = new FillLayout();
         fl.marginHeight = 0;
         fl.marginWidth = 0;
         fl.spacing = 0;
         client.setLayout(fl);
         _BPDOutputMapSection.setTextClient(client);
      }
      return (Composite) _BPDOutputMapSection.getTextClient();
   }

   public TWSection getBPDOutputMapSection()
   {
      return _BPDOutputMapSection;
   }

   public Composite getBPDOutputMapSectionClient()
   {
      return _BPDOutputMapSectionClient;
   }

   private List<List<TWPropertyEditor>> _BPDOutputActivityParameterMappingRows =
         CollectionsFactory.newArrayList();

   private ArrayList _BPDOutputActivityParameterMappingBeans = new ArrayList();
   private ArrayList _BPDOutputActivityParameterMappingRemoveButtons = new ArrayList();
   private ArrayList _BPDOutputActivityParameterMappingMoveUpButtons = new ArrayList();
   private ArrayList _BPDOutputActivityParameterMappingMoveDownButtons = new ArrayList();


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

   protected Control initBPDOutputActivityParameterMapping(Composite parent)
   {

      _BPDOutputActivityParameterMappingTable = twtoolkit.createComposite(parent);
      
      _BPDOutputActivityParameterMappingTable.setLayoutData(new GridData(GridData.FILL, GridData.CENTER, true, false, 3, 1));
      int numColumns = 2;

      // Two base columns plus one gives three, one per editor in a row.
      numColumns++;

      _BPDOutputActivityParameterMappingTable.setLayout(new GridLayout(numColumns, false));;

      _BPDOutputActivityParameterMappingButtons = twtoolkit.createComposite(parent);
      _BPDOutputActivityParameterMappingButtons.setLayoutData(new GridData(GridData.FILL, GridData.CENTER, true, false, 3, 1));

      
      return _BPDOutputActivityParameterMappingTable;
   }


   /**
    * Builds the label editor for one output mapping row. It is bound to the row's bean and
    * forwards its property and editor events through redispatcher.
    */
   protected TWPropertyEditor createBPDOutputActivityParameterMappingbpdOutputParameterLabel(Composite parent,
                                                                                             Object bean)
   {
      TWPropertyEditor editor = new ProcessParameterLabelEditor();
      editor.setAdapter(adapter);
      editor.createControl(parent, twtoolkit, getBPDOutputActivityParameterMappingbpdOutputParameterLabelSettings());
      editor.setName("bpdOutputParameterLabel");
      editor.addPropertyChangeListener(redispatcher);
      editor.addPropertyEditorEventListener(redispatcher);
      // The bean must be a TWModelObject, XmlObject or EObject, checked in that order. Any other
      // type throws a RuntimeException naming its class. A null bean fails on getClass with a
      // NullPointerException.
      if (bean instanceof TWModelObject)
      {
         editor.setData((TWModelObject) bean);
      }
      else if (bean instanceof XmlObject)
      {
         editor.setData((XmlObject) bean);
      }
      else if (bean instanceof EObject)
      {
         editor.setData((EObject) bean);
      }
      else
      {
         throw new RuntimeException("Cannot pass instance of " + bean.getClass().getName() + " to "
                                    + "createBPDOutputActivityParameterMappingbpdOutputParameterLabel");
      }
      editor.setReadOnly(readOnly);
      return editor;      
   }

   protected Map getBPDOutputActivityParameterMappingbpdOutputParameterLabelSettings()
   {
      Map settings = new HashMap();
      settings.put("inList", "true");
      settings.put("name", "bpdOutputParameterLabel");
      return settings;
   }


   /**
    * The equals editor shows a fixed image only. It never receives the bean and registers no
    * listeners.
    */
   protected TWPropertyEditor createBPDOutputActivityParameterMappingbpdOutputEquals(Composite parent, Object bean)
   {
      TWPropertyEditor editor = new SimpleImagePropertyEditor();
      editor.setAdapter(adapter);
      editor.createControl(parent, twtoolkit, getBPDOutputActivityParameterMappingbpdOutputEqualsSettings());
      editor.setName("bpdOutputEquals");
      editor.setReadOnly(readOnly);
      return editor;           
   }

   protected Map getBPDOutputActivityParameterMappingbpdOutputEqualsSettings()
   {
      Map settings = new HashMap();
      settings.put("inList", "true");
      settings.put("name", "bpdOutputEquals");
      settings.put("default", getMessage("ecommon16/map.gif"));
      return settings;
   }


   /**
    * Builds the value editor bound to the bean's "value" property. It accepts the same bean types
    * as the label editor.
    */
   protected TWPropertyEditor createBPDOutputActivityParameterMappingbpdOutputValue(Composite parent, Object bean)
   {
      TWPropertyEditor editor = new JavaScriptExpressionPropertyEditor();
      editor.setAdapter(adapter);
      editor.createControl(parent, twtoolkit, getBPDOutputActivityParameterMappingbpdOutputValueSettings());
      editor.setName("bpdOutputValue");
      editor.setPropertyName("value");
      editor.addPropertyChangeListener(redispatcher);
      editor.addPropertyEditorEventListener(redispatcher);
      if (bean instanceof TWModelObject)
      {
         editor.setData((TWModelObject) bean);
      }
      else if (bean instanceof XmlObject)
      {
         editor.setData((XmlObject) bean);
      }
      else if (bean instanceof EObject)
      {
         editor.setData((EObject) bean);
      }
      else
      {
         throw new RuntimeException("Cannot pass instance of " + bean.getClass().getName() + " to "
                                    + "createBPDOutputActivityParameterMappingbpdOutputValue");
      }
      editor.setReadOnly(readOnly);
      return editor;      
   }

   protected Map getBPDOutputActivityParameterMappingbpdOutputValueSettings()
   {
      Map settings = new HashMap();
      settings.put("inList", "true");
      settings.put("name", "bpdOutputValue");
      settings.put("propertyName", "value");
      settings.put("listFill", getMessage("true"));
      return settings;
   }

   protected void updateBPDOutputActivityParameterMappingTableAfterRowChange()
   {
      if ((_BPDOutputActivityParameterMappingTable != null) && (!_BPDOutputActivityParameterMappingTable.isDisposed()))
      {
         _BPDOutputActivityParameterMappingTable.layout();
      
         ((Composite) ((TWSection) _BPDOutputActivityParameterMappingTable.getParent().getParent()).getClient()).layout();
         updateDataMappingTabUI();
      }
   }

   public int createNewBPDOutputActivityParameterMappingRow(ParameterMappingModel bean)
   {
      // The first row added may arrive before the tab was ever shown, so creation is triggered
      // here.
      if (_BPDOutputActivityParameterMappingTable == null)
      {
         // When no sub-process object is set, nothing is created and the table stays null.
         checkControlsCreatedBPDOutputMapSection(true);
      }
      _BPDOutputActivityParameterMappingBeans.add(bean);
      int beanIndex = _BPDOutputActivityParameterMappingBeans.size() - 1;

      List<TWPropertyEditor> editors = CollectionsFactory.newArrayList();
      editors.add(createBPDOutputActivityParameterMappingbpdOutputParameterLabel(_BPDOutputActivityParameterMappingTable, bean));
      editors.add(createBPDOutputActivityParameterMappingbpdOutputEquals(_BPDOutputActivityParameterMappingTable, bean));
      editors.add(createBPDOutputActivityParameterMappingbpdOutputValue(_BPDOutputActivityParameterMappingTable, bean));
      // Each row holds exactly three editors in column order: label, equals image, value. This
      // matches the three-column grid of the table.
      _BPDOutputActivityParameterMappingRows.add(editors);

      // Returns the index of the new row. Indices stay valid only until a row before it is
      // removed.
      return _BPDOutputActivityParameterMappingRows.size() - 1;            
   }

   public void removeBPDOutputActivityParameterMappingRow(final TWModelObject modelObject)
   {
      // Keeps -1 when no editor in any row holds data equal to the model object.
      int row = -1;
      // stop at the first row holding an editor bound to the model object
      rows:
      for (int i = 0; i < _BPDOutputActivityParameterMappingRows.size(); i++)
      {
         ArrayList editors = (ArrayList) _BPDOutputActivityParameterMappingRows.get(i);
         for (int j = 0; j < editors.size(); j++)
         {
            TWPropertyEditor editor = (TWPropertyEditor) editors.get(j);
            Object data = editor.getData();
            // Editors without data, such as the equals image, are skipped so equals is never
            // called against null.
            if (data == null)
            {
               continue;
            }
            // Matching uses the model object's equals. The first matching row wins if several rows
            // hold equal data.
            if (modelObject.equals(editor.getData()))
            {
               row = i;
               break rows;
            }
         }
      }
      removeBPDOutputActivityParameterMappingRow(row);
   }
   
   protected void removeBPDOutputActivityParameterMappingRow(int row)
   {
      ArrayList editors = (ArrayList) _BPDOutputActivityParameterMappingRows.get(row);
      for (int i = 0; i < editors.size(); i++)
      {
         TWPropertyEditor editor = (TWPropertyEditor) editors.get(i);
         disposeBPDOutputActivityParameterMappingRowEditor(editor);
      }
      // Removing a row shifts every later row index down by one.
      _BPDOutputActivityParameterMappingRows.remove(row);
   }

   protected void disposeBPDOutputActivityParameterMappingRowEditor(TWPropertyEditor editor)
   {
      // Data is cleared before the control is disposed, so the editor drops its binding while its
      // control still exists.
      editor.clearData();
      editor.getControl().dispose();
   }

   /**
    * Looks up an editor in an output mapping row by the name set in its create method, for example
    * "bpdOutputValue".
    */
   public TWPropertyEditor getBPDOutputActivityParameterMappingEditor(int row, String propertyEditorName)
   {
      ArrayList editors = (ArrayList) _BPDOutputActivityParameterMappingRows.get(row);
      for (int i = 0; i < editors.size(); i++)
      {
         TWPropertyEditor editor = (TWPropertyEditor) editors.get(i);
         if (editor.getName().equals(propertyEditorName))
         {
            return editor;
         }
      }
      return null;
   }

   protected TWEditorTabItem initPrePostTab(Composite parent)
   {

      _PrePostTab = twtoolkit.createSideTabItem((TWEditorSideTabFolder) parent, getMessage("%ActivityPropertySheetView.preAndPost"));
      _PrePostTabClient = twtoolkit.createScrolledComposite(parent);
      // The tab is still fully built when the activity is disabled. It is only hidden.
      if (!ActivityUtils.isActivityEnabled("alrano.activity.prepost"))
      {
         _PrePostTab.setVisible(false);
      }
      // Pre and post controls are created just before the tab is first selected, not when the tab
      // is built.
      _PrePostTab.setPreSelectAction(new Runnable()
      {
         public void run()
         {
            prepareForDisplayPrePostTab();
         }
      });

      _PrePostTabClient.setLayout(new FillLayout());
      _PrePostTab.setControl(_PrePostTabClient);
      _PrePostTabClientContent = twtoolkit.createComposite(_PrePostTabClient);
      GridLayout gridLayout = new GridLayout(1, true);
      gridLayout.marginHeight = 5;
      gridLayout.marginWidth = 5;
      _PrePostTabClientContent.setLayout(gridLayout);
      _PrePostTabClient.setContent(_PrePostTabClientContent);
      initSubsPrePostTab(_PrePostTabClientContent);
      return _PrePostTab;
   }

   protected final void initSubsPrePostTab(Composite parent)
   {
      initPreSection(parent);
      initPostSection(parent);
   }

   protected void prepareForDisplayPrePostTab()
   {
      // Layout is deferred while both sections may be built, so the tab lays out once rather than
      // per section.
      _PrePostTabClient.setLayoutDeferred(true);
      try
      {
         boolean changed = false;
         // The |= operator, not ||, makes sure both checks run even when the first one created
         // controls.
         changed |= checkControlsCreatedPreSection(true);
         changed |= checkControlsCreatedPostSection(true);
         if (changed)
         {
            updatePrePostTabUI();
         }
      }
      finally
      {
         // Restored in finally so an exception during creation cannot leave layout deferred on the
         // tab.
         _PrePostTabClient.setLayoutDeferred(false);
      }
   }

   public TWEditorTabItem getPrePostTab()
   {
      return _PrePostTab;
   }

   public ScrolledComposite getPrePostTabClient()
   {
      return _PrePostTabClient;
   }

   public void updatePrePostTabUI()
   {
      // The minimum size comes from the content's preferred size, so the scrolled composite shows
      // scroll bars when the sections outgrow the tab.
      _PrePostTabClient.setMinSize(_PrePostTabClientContent.computeSize(SWT.DEFAULT, SWT.DEFAULT));
      _PrePostTabClientContent.layout();
   }

   public GridLayout createPreSectionClientGridLayout(final Composite sectionClient)
   {
      int columns = 3;
      GridLayout gl = new GridLayout(columns, false);
      gl.marginHeight = 0;
      gl.marginWidth = 0;
      gl.horizontalSpacing = 3;
      gl.verticalSpacing = 3;

      return gl;
   }

   protected Control initPreSection(Composite parent)
   {
      _PreSection = twtoolkit.createTWSection(parent, 322);
      _PreSection.setText(getMessage("%ActivityPropertySheetView.preAssignments"));
      GridData gd = new GridData(GridData.FILL, GridData.FILL, true, false, 1, 1);
      _PreSection.setLayoutData(gd);
      _PreSection.addExpansionListener(new ExpansionAdapter()
      {
         public void expansionStateChanged(ExpansionEvent e)
         {
            updatePrePostTabUI();
         }});
      
      _PreSectionClient = twtoolkit.createComposite(_PreSection);
      _PreSection.setClient(_PreSectionClient);
      _PreSectionClient.setLayout(createPreSectionClientGridLayout(_PreSectionClient));
      return _PreSection;
   }

   protected boolean checkControlsCreatedPreSection(boolean onlyIfVisible)
   {
      if (!_controlsCreatedPreSection)
      {
         boolean visible = true;
         // Pre-assignments are always treated as visible, so the first call creates them whatever
         // onlyIfVisible says.
         if (!onlyIfVisible || visible)
         {
            initSubsPreSection(_PreSectionClient);
            _controlsCreatedPreSection = true;
            updatePrePostTabUI();
            return true;
         }
      }
      return false;
   }

   protected final void initSubsPreSection(Composite parent)
   {
      initAddPreSelection(parent);
      initPreAssignments(parent);
   }

   /**
    * Same lazily created header composite as the output map section, here for the pre section.
    */
   public Composite getPreSectionTextClient()
   {
      if (_PreSection.getTextClient() == null)
      {
         Composite client = twtoolkit.createComposite(_PreSection);
         FillLayout fl = new FillLayout();
         fl.marginHeight = 0;
         fl.marginWidth = 0;
         fl.spacing = 0;
         client.setLayout(fl);
         _PreSection.setTextClient(client);
      }
      return (Composite) _PreSection.getTextClient();
   }

   public TWSection getPreSection()
   {
      return _PreSection;
   }

   public Composite getPreSectionClient()
   {
      return _PreSectionClient;
   }

   protected Control initAddPreSelection(Composite parent)
   {
      // The add link goes in the section header, not in the section body.
      Composite client = getPreSectionTextClient();
      _AddPreSelection = new ImageHyperlinkFacade(twtoolkit.createImageHyperlink(client, SWT.NULL));
      _AddPreSelection.setImage(AEPlugin.getAEPlugin().getImage(AEConstants.IMAGE_COMMON_ADD_16x16));
      _AddPreSelection.addHyperlinkListener(new HyperlinkAdapter()
      {
         public void linkActivated(HyperlinkEvent e)
         {
         // Only raises an add request for the "PreAssignments" list. Listeners are expected to
         // create the actual row.
         PropertyListEvent evt = new PropertyListEvent(ActivityPropertyViewAG.this, "PreAssignments");
         firePropertyMemberAddRequested(evt);
         }});
      return _AddPreSelection.getControl();
   }

   public ImageHyperlinkFacade getAddPreSelection()
   {
      return _AddPreSelection;
   }

   private List<List<TWPropertyEditor>> _PreAssignmentsRows = CollectionsFactory.newArrayList();

   private ArrayList _PreAssignmentsBeans = new ArrayList();
   private ArrayList _PreAssignmentsRemoveButtons = new ArrayList();
   private ArrayList _PreAssignmentsMoveUpButtons = new ArrayList();
   private ArrayList _PreAssignmentsMoveDownButtons = new ArrayList();

   private List<ToolBar> _PreAssignmentsToolbars = CollectionsFactory.newArrayList();


   private TWSection _PostSection;
   private Composite _PostSectionClient;
   private Composite _PostSectionHeader;
   private boolean _controlsCreatedPostSection;
   private ImageHyperlinkFacade _AddPostSelection;
   private Composite _PostAssignmentsTable;
   private Composite _PostAssignmentsButtons;

   protected Control initPreAssignments(Composite parent)
   {

      _PreAssignmentsTable = twtoolkit.createComposite(parent);
      
      _PreAssignmentsTable.setLayoutData(new GridData(GridData.FILL, GridData.CENTER, true, false, 3, 1));
      int numColumns = 3;

      // Three base columns plus one gives four columns for the pre-assignment rows.
      numColumns++;

      _PreAssignmentsTable.setLayout(new GridLayout(numColumns, false));;

      _PreAssignmentsButtons = twtoolkit.createComposite(parent);
      _PreAssignmentsButtons.setLayoutData(new GridData(GridData.FILL, GridData.CENTER, true, false, 3, 1));

      // Fill the list right away if the flow object is already set.
      if (flowObject != null)
      {
         setDataPreAssignmentsList();
      }
      return _PreAssignmentsTable;
   }

}
