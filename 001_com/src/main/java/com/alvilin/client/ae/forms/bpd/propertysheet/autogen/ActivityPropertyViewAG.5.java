package com.alvilin.client.ae.forms.bpd.propertysheet.autogen;
import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.bpd.component.flowcomponent.activity.model.BPDActivityImpl;
import com.alvilin.bpd.model.impl.BPDFlowObjectImpl;
import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.widgets.TWAbstractView;
import com.alvilin.client.ae.widgets.complex.TWSection;
import com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.BpmnIdSelectableTextPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.ComboPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.DocumentationPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.FreeTextPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.JavaScriptExpressionPropertyEditor;
import com.alvilin.client.persistence.common.TWModelObjectStructureChangeListener;
import java.util.HashMap;
import java.util.Map;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.activities.IActivityListener;
import org.eclipse.ui.forms.events.ExpansionAdapter;
import org.eclipse.ui.forms.events.ExpansionEvent;

/**
 * @generated
 */
public abstract class ActivityPropertyViewAG extends TWAbstractView implements TWModelObjectStructureChangeListener, IActivityListener {

   private TWToolkit twtoolkit = null;
   private Map<String,TWPropertyEditor> propertyEditors = CollectionsFactory.newHashMap();

   /**
   * Model object adapter from which the value is retrieved from the property sheet.
   *
   * @generated
   */
   private IAdaptable adapter;

   /**
   * Property sheet's flow object.
   *
   * @generated
   */
   protected BPDFlowObjectImpl flowObject;

   /**
   * Indicator that controls should be enabled based on flow object's state.
   *
   * @generated
   */
   protected boolean _flowObjectEnabled = true;

   /**
   * Property sheet's activity object.
   *
   * @generated
   */
   protected BPDActivityImpl activityObject;

   /**
   * Indicator that controls should be enabled based on activity object's state.
   *
   * @generated
   */
   protected boolean _activityObjectEnabled = true;

   /**
   * @generated
   */
   private boolean readOnly;

   /**
   * Field Color Section
   *
   * @generated
   */
   private TWSection _ColorSection;

   /**
   * @generated
   */
   private Composite _ColorSectionClient;

   /**
   * Field Drop Icon Url
   *
   * @generated
   */
   private TWPropertyEditor _dropIconUrl;

   /**
   * Field Custom Icon Section
   *
   * @generated
   */
   private TWSection _CustomIconSection;

   /**
   * @generated
   */
   private Composite _CustomIconSectionClient;

   /**
   * Field Icon Url
   *
   * @generated
   */
   private TWPropertyEditor _iconUrl;

   /**
   * Field Help Topic
   *
   * @generated
   */
   private TWPropertyEditor _helpTopic;

   /**
   * Field Bpmn Id
   *
   * @generated
   */
   private TWPropertyEditor _bpmnId;

   /**
   * Field Documentation
   *
   * @generated
   */
   private TWPropertyEditor _documentation;

   /**
   * Field Behavior Section
   *
   * @generated
   */
   private TWSection _BehaviorSection;

   /**
   * @generated
   */
   private Composite _BehaviorSectionClient;

   private boolean _controlsCreatedBehaviorSection;

   /**
   * Field Loop Type
   *
   * @generated
   */
   private TWPropertyEditor _loopType;

   /**
   * Field MI Looping
   *
   * @generated
   */
   private TWSection _MILooping;

   /**
   * @generated
   */
   private Composite _MILoopingClient;

   /**
   * Field Start Quantity
   *
   * @generated
   */
   private TWPropertyEditor _startQuantity;
   
   protected Control initColorSection(final Composite parent) {
      _ColorSection = twtoolkit.createTWSection(parent, 4160);
      _ColorSection.setText(getMessage(""));
      final GridData gd = new GridData(SWT.FILL, SWT.FILL, true, false, 1, 1);
        gd.horizontalSpan = 3;
      _ColorSection.setLayoutData(gd);
      _ColorSectionClient = new Composite(_ColorSection, SWT.NONE);
      twtoolkit.getFormToolkit().adapt(_ColorSectionClient);
      _ColorSection.setClient(_ColorSectionClient);
      _ColorSectionClient.setLayout(createColorSectionClientGridLayout(_ColorSectionClient));
      _ColorSection.addExpansionListener(new ExpansionAdapter () {
                   public void expansionStateChanged(ExpansionEvent e) {
                      updateProcessTabUI();
                   }
              });

      initSubsColorSection(_ColorSectionClient);
      return _ColorSection;
   }

   /**
    * @generated
    */
   protected final void initSubsColorSection(Composite parent) {
      initDropIconUrl(parent);
   }

   protected boolean checkControlsCreatedColorSection(boolean onlyIfVisible) {
      return checkControlsCreatedCommonSection(onlyIfVisible);
   }

   /**
    * @return TWSection
    * @generated
    */
   public TWSection getColorSection() {
      checkControlsCreatedColorSection(false);
      return _ColorSection;
   }

   /**
    * @return Composite
    * @generated
    */
   public Composite getColorSectionTextClient() {
      if (getColorSection().getTextClient() == null) {
         final Composite client = twtoolkit.createComposite(_ColorSection);
         final FillLayout fl = new FillLayout();
         fl.marginHeight = 0;
         fl.marginWidth = 0;
         fl.spacing = 0;
         client.setLayout(fl);
         _ColorSection.setTextClient(client);
      }
      return (Composite) _ColorSection.getTextClient();
   }

   public Composite getColorSectionClient() {
      checkControlsCreatedColorSection(false);
      return _ColorSectionClient;
   }

   protected Control initDropIconUrl(final Composite parent) {

      _dropIconUrl = new ComboPropertyEditor();

      _dropIconUrl.setAdapter(adapter);
      _dropIconUrl.createControl(parent, twtoolkit, getDropIconUrlSettings());
      _dropIconUrl.setName("dropIconUrl");
      _dropIconUrl.setPropertyName("dropIconUrl");
      propertyEditors.put("dropIconUrl", _dropIconUrl);
      _dropIconUrl.addPropertyChangeListener(redispatcher);
      _dropIconUrl.addPropertyEditorEventListener(redispatcher);
      _dropIconUrl.addPropertyEditorEventListener(resizeListener);
      _dropIconUrl.propertyEditorInitialized();
      _dropIconUrl.setReadOnly(readOnly);

      if (flowObject != null) {
         _dropIconUrl.setEnabled(_flowObjectEnabled);
         _dropIconUrl.setData(flowObject);
      }
      return _dropIconUrl.getControl();
   }

   protected Map getDropIconUrlSettings() {
      final HashMap settings = new HashMap();
      settings.put("name", "dropIconUrl");
      settings.put("propertyName", "dropIconUrl");
      settings.put("display", getMessage("%ActivityPropertySheetView.presentationColor"));
      settings.put("comboDisplayValues", getMessage("Default,Red,Orange,Yellow,Green,Blue,Purple,Gray"));
      settings.put("comboDisplayKeys", getMessage("0,1,2,3,4,5,6,7"));
      return settings;
   }

   /**
    * @return TWPropertyEditor
    * @generated
    */
   public TWPropertyEditor getDropIconUrl() {
      if (_dropIconUrl == null) checkControlsCreatedColorSection(false);
      return _dropIconUrl;
   }

   /**
    * @generated
    */
   public GridLayout createCustomIconSectionClientGridLayout(final Composite sectionClient) {
      final int columns = 3;
      final GridLayout gl = new GridLayout(columns, false);
      gl.marginHeight = 0;
      gl.marginWidth = 0;
      gl.horizontalSpacing = 3;
      gl.verticalSpacing = 3;
      return gl;
   }
   
   protected Control initCustomIconSection(final Composite parent) {
      _CustomIconSection = twtoolkit.createTWSection(parent, 4160);
      _CustomIconSection.setText(getMessage(""));
      final GridData gd = new GridData(SWT.FILL, SWT.FILL, true, false, 1, 1);
        gd.horizontalSpan = 3;
      _CustomIconSection.setLayoutData(gd);
      _CustomIconSectionClient = new Composite(_CustomIconSection, SWT.NONE);
      twtoolkit.getFormToolkit().adapt(_CustomIconSectionClient);
      _CustomIconSection.setClient(_CustomIconSectionClient);
      _CustomIconSectionClient.setLayout(createCustomIconSectionClientGridLayout(_CustomIconSectionClient));
      _CustomIconSection.addExpansionListener(new ExpansionAdapter () {
                   public void expansionStateChanged(ExpansionEvent e) {
                      updateProcessTabUI();
                   }
              });

      initSubsCustomIconSection(_CustomIconSectionClient);
      return _CustomIconSection;
   }

   /**
    * @generated
    */
   protected final void initSubsCustomIconSection(Composite parent) {
      initIconUrl(parent);
   }

   protected boolean checkControlsCreatedCustomIconSection(boolean onlyIfVisible) {
      return checkControlsCreatedCommonSection(onlyIfVisible);
   }

   /**
    * @return TWSection
    * @generated
    */
   public TWSection getCustomIconSection() {
      checkControlsCreatedCustomIconSection(false);
      return _CustomIconSection;
   }

   /**
    * @return Composite
    * @generated
    */
   public Composite getCustomIconSectionTextClient() {
      if (getCustomIconSection().getTextClient() == null) {
         final Composite client = twtoolkit.createComposite(_CustomIconSection);
         final FillLayout fl = new FillLayout();
         fl.marginHeight = 0;
         fl.marginWidth = 0;
         fl.spacing = 0;
         client.setLayout(fl);
         _CustomIconSection.setTextClient(client);
      }
      return (Composite) _CustomIconSection.getTextClient();
   }

   public Composite getCustomIconSectionClient() {
      checkControlsCreatedCustomIconSection(false);
      return _CustomIconSectionClient;
   }

   protected Control initIconUrl(final Composite parent) {

      _iconUrl = new FreeTextPropertyEditor();

      _iconUrl.setAdapter(adapter);
      _iconUrl.createControl(parent, twtoolkit, getIconUrlSettings());
      _iconUrl.setName("iconUrl");
      _iconUrl.setPropertyName("iconUrl");
      propertyEditors.put("iconUrl", _iconUrl);
      _iconUrl.addPropertyChangeListener(redispatcher);
      _iconUrl.addPropertyEditorEventListener(redispatcher);
      _iconUrl.addPropertyEditorEventListener(resizeListener);
      _iconUrl.propertyEditorInitialized();
      _iconUrl.setReadOnly(readOnly);

      if (flowObject != null) {
         _iconUrl.setEnabled(_flowObjectEnabled);
         _iconUrl.setData(flowObject);
      }
      return _iconUrl.getControl();
   }

   protected Map getIconUrlSettings() {
      final HashMap settings = new HashMap();
      settings.put("name", "iconUrl");
      settings.put("propertyName", "iconUrl");
      settings.put("display", getMessage("%ActivityPropertySheetView.presentationIcon"));
      return settings;
   }

   /**
    * @return TWPropertyEditor
    * @generated
    */
   public TWPropertyEditor getIconUrl() {
      if (_iconUrl == null) checkControlsCreatedCustomIconSection(false);
      return _iconUrl;
   }

   /**
    * @generated
    */
   protected Control initHelpTopic(final Composite parent) {

      _helpTopic = new FreeTextPropertyEditor();

      _helpTopic.setAdapter(adapter);
      _helpTopic.createControl(parent, twtoolkit, getHelpTopicSettings());
      _helpTopic.setName("helpTopic");
      _helpTopic.setPropertyName("helpTopic");
      propertyEditors.put("helpTopic", _helpTopic);
      _helpTopic.addPropertyChangeListener(redispatcher);
      _helpTopic.addPropertyEditorEventListener(redispatcher);
      _helpTopic.addPropertyEditorEventListener(resizeListener);
      _helpTopic.propertyEditorInitialized();
      _helpTopic.setReadOnly(readOnly);

      if (activityObject != null) {
         _helpTopic.setEnabled(_activityObjectEnabled);
         _helpTopic.setData(activityObject);
      }
      return _helpTopic.getControl();
   }

   /**
    * @generated
    */
   protected Map getHelpTopicSettings() {
      final HashMap settings = new HashMap();
      settings.put("name", "helpTopic");
      settings.put("propertyName", "helpTopic");
      settings.put("display", getMessage("%ActivityPropertySheetView.helpTopic"));
      settings.put("maxLength", getMessage("128"));
      return settings;
   }

   /**
    * @return TWPropertyEditor
    * @generated
    */
   public TWPropertyEditor getHelpTopic() {
      if (_helpTopic == null) checkControlsCreatedCommonSection(false);
      return _helpTopic;
   }

   /**
    * @generated
    */
   protected Control initBpmnId(final Composite parent) {

      _bpmnId = new BpmnIdSelectableTextPropertyEditor();

      _bpmnId.setAdapter(adapter);
      _bpmnId.createControl(parent, twtoolkit, getBpmnIdSettings());
      _bpmnId.setName("bpmnId");
      _bpmnId.setPropertyName("bpmnId");
      propertyEditors.put("bpmnId", _bpmnId);
      _bpmnId.addPropertyChangeListener(redispatcher);
      _bpmnId.addPropertyEditorEventListener(redispatcher);
      _bpmnId.addPropertyEditorEventListener(resizeListener);
      _bpmnId.propertyEditorInitialized();
      _bpmnId.setReadOnly(readOnly);

      if (flowObject != null) {
         _bpmnId.setEnabled(_flowObjectEnabled);
         _bpmnId.setData(flowObject);
      }
      return _bpmnId.getControl();
   }

   /**
    * @generated
    */
   protected Map getBpmnIdSettings() {
      final HashMap settings = new HashMap();
      settings.put("name", "bpmnId");
      settings.put("propertyName", "bpmnId");
      settings.put("display", getMessage("%ActivityPropertySheetView.systemId"));
      return settings;
   }

   /**
    * @return TWPropertyEditor
    * @generated
    */
   public TWPropertyEditor getBpmnId() {
      if (_bpmnId == null) checkControlsCreatedCommonSection(false);
      return _bpmnId;
   }

   /**
    * @generated
    */
   protected Control initDocumentation(final Composite parent) {

      _documentation = new DocumentationPropertyEditor();

      _documentation.setAdapter(adapter);
      _documentation.createControl(parent, twtoolkit, getDocumentationSettings());
      _documentation.setName("documentation");
      _documentation.setPropertyName("documentation");
      propertyEditors.put("documentation", _documentation);
      _documentation.addPropertyChangeListener(redispatcher);
      _documentation.addPropertyEditorEventListener(redispatcher);
      _documentation.addPropertyEditorEventListener(resizeListener);
      _documentation.propertyEditorInitialized();
      _documentation.setReadOnly(readOnly);

      if (flowObject != null) {
         _documentation.setEnabled(_flowObjectEnabled);
         _documentation.setData(flowObject);
      }
      return _documentation.getControl();
   }

   /**
    * @generated
    */
   protected Map getDocumentationSettings() {
      final HashMap settings = new HashMap();
      settings.put("fillVertical", "true");
      settings.put("name", "documentation");
      settings.put("propertyName", "documentation");
      settings.put("labelVerticalAlign", "top");
      settings.put("display", getMessage("%ActivityPropertySheetView.documentation"));
      return settings;
   }

   /**
    * @return TWPropertyEditor
    * @generated
    */
   public TWPropertyEditor getDocumentation() {
      if (_documentation == null) checkControlsCreatedCommonSection(false);
      return _documentation;
   }

   /**
    * @generated
    */
   public GridLayout createBehaviorSectionClientGridLayout(final Composite sectionClient) {
      final int columns = 3;
      final GridLayout gl = new GridLayout(columns, false);
      gl.marginHeight = 0;
      gl.marginWidth = 0;
      gl.horizontalSpacing = 3;
      gl.verticalSpacing = 3;
      return gl;
   }
   
   protected Control initBehaviorSection(final Composite parent) {
      _BehaviorSection = twtoolkit.createTWSection(parent, 322);
      _BehaviorSection.setText(getMessage("%ActivityPropertySheetView.behavior"));
      final GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1);
      _BehaviorSection.setLayoutData(gd);
      _BehaviorSection.addExpansionListener(new ExpansionAdapter () {
         public void expansionStateChanged(ExpansionEvent e) {
            gd.grabExcessVerticalSpace = e.getState();
            _BehaviorSection.setLayoutData(gd);
            updateProcessTabUI();
         }
      });
      _BehaviorSectionClient = twtoolkit.createComposite(_BehaviorSection);
      _BehaviorSection.setClient(_BehaviorSectionClient);
      _BehaviorSectionClient.setLayout(createBehaviorSectionClientGridLayout(_BehaviorSectionClient));

      return _BehaviorSection;
   }

   protected boolean checkControlsCreatedBehaviorSection(boolean onlyIfVisible) {
      if (!_controlsCreatedBehaviorSection) {
         final boolean visible = true;
         if (!onlyIfVisible || visible) {
            initSubsBehaviorSection(_BehaviorSectionClient);
            _controlsCreatedBehaviorSection = true;
            updateProcessTabUI();
            return true;
         }
      }
      return false;
   }

   /**
    * @generated
    */
   protected final void initSubsBehaviorSection(Composite parent) {
      initLoopType(parent);
      initMILooping(parent);
      initSimpleLooping(parent);
   }

   /**
    * @return Composite
    * @generated
    */
   public Composite getBehaviorSectionTextClient() {
      if (_BehaviorSection.getTextClient() == null) {
         final Composite client = twtoolkit.createComposite(_BehaviorSection);
         final FillLayout fl = new FillLayout();
         fl.marginHeight = 0;
         fl.marginWidth = 0;
         fl.spacing = 0;
         client.setLayout(fl);
         _BehaviorSection.setTextClient(client);
      }
      return (Composite) _BehaviorSection.getTextClient();
   }

   /**
    * @return TWSection
    * @generated
    */
   public TWSection getBehaviorSection() {
      return _BehaviorSection;
   }

   /**
    * @return Composite
    * @generated
    */
   public Composite getBehaviorSectionClient() {
      return _BehaviorSectionClient;
   }

   /**
    * @generated
    */
   protected Control initLoopType(final Composite parent) {

      _loopType = new ComboPropertyEditor();

      _loopType.setAdapter(adapter);
      _loopType.createControl(parent, twtoolkit, getLoopTypeSettings());
      _loopType.setName("loopType");
      _loopType.setPropertyName("loopType");
      propertyEditors.put("loopType", _loopType);
      _loopType.addPropertyChangeListener(redispatcher);
      _loopType.addPropertyEditorEventListener(redispatcher);
      _loopType.addPropertyEditorEventListener(resizeListener);
      _loopType.propertyEditorInitialized();
      _loopType.setReadOnly(readOnly);

      if (activityObject != null) {
         _loopType.setEnabled(_activityObjectEnabled);
         _loopType.setData(activityObject);
      }
      return _loopType.getControl();
   }

   /**
    * @generated
    */
   protected Map getLoopTypeSettings() {
      final HashMap settings = new HashMap();
      settings.put("name", "loopType");
      settings.put("propertyName", "loopType");
      settings.put("display", getMessage("%ActivityPropertySheetView.loopType"));
      settings.put("comboDisplayValues", getMessage("%ActivityPropertySheetView.loopTypeValues"));
      settings.put("comboDisplayKeys", getMessage("0,1,2"));
      return settings;
   }

   /**
    * @return TWPropertyEditor
    * @generated
    */
   public TWPropertyEditor getLoopType() {
      if (_loopType == null) checkControlsCreatedBehaviorSection(false);
      return _loopType;
   }

   /**
    * @generated
    */
   public GridLayout createMILoopingClientGridLayout(final Composite sectionClient) {
      final int columns = 3;
      final GridLayout gl = new GridLayout(columns, false);
      gl.marginHeight = 0;
      gl.marginWidth = 0;
      gl.horizontalSpacing = 3;
      gl.verticalSpacing = 3;
      return gl;
   }

   /**
    * @generated
    */
   protected Control initMILooping(final Composite parent) {
      _MILooping = twtoolkit.createTWSection(parent, 322);
      _MILooping.setText(getMessage("%ActivityPropertySheetView.multiInstanceLooping"));
      final GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1);
        gd.horizontalSpan = 3;
      _MILooping.setLayoutData(gd);
      _MILoopingClient = new Composite(_MILooping, SWT.NONE);
      twtoolkit.getFormToolkit().adapt(_MILoopingClient);
      _MILooping.setClient(_MILoopingClient);
      _MILoopingClient.setLayout(createMILoopingClientGridLayout(_MILoopingClient));
      _MILooping.addExpansionListener(new ExpansionAdapter () {
                   public void expansionStateChanged(ExpansionEvent e) {
                      gd.grabExcessVerticalSpace = e.getState();
                      _MILooping.setLayoutData(gd);
                      updateProcessTabUI();
                   }
              });

      initSubsMILooping(_MILoopingClient);
      return _MILooping;
   }

   /**
    * @generated
    */
   protected final void initSubsMILooping(Composite parent) {
      initStartQuantity(parent);
      initMIOrdering(parent);
      initMIFlowCondition(parent);
      initMIComplexCondition(parent);
      initCancelRemainingInstances(parent);
   }

   /**
    * @generated
    */
   protected boolean checkControlsCreatedMILooping(boolean onlyIfVisible) {
      return checkControlsCreatedBehaviorSection(onlyIfVisible);
   }

   /**
    * @return TWSection
    * @generated
    */
   public TWSection getMILooping() {
      checkControlsCreatedMILooping(false);
      return _MILooping;
   }

   /**
    * @return Composite
    * @generated
    */
   public Composite getMILoopingTextClient() {
      if (getMILooping().getTextClient() == null) {
         final Composite client = twtoolkit.createComposite(_MILooping);
         final FillLayout fl = new FillLayout();
         fl.marginHeight = 0;
         fl.marginWidth = 0;
         fl.spacing = 0;
         client.setLayout(fl);
         _MILooping.setTextClient(client);
      }
      return (Composite) _MILooping.getTextClient();
   }

   public Composite getMILoopingClient() {
      checkControlsCreatedMILooping(false);
      return _MILoopingClient;
   }

   /**
    * @generated
    */
   protected Control initStartQuantity(final Composite parent) {

      _startQuantity = new JavaScriptExpressionPropertyEditor();

      _startQuantity.setAdapter(adapter);
      _startQuantity.createControl(parent, twtoolkit, getStartQuantitySettings());
      _startQuantity.setName("startQuantity");
      _startQuantity.setPropertyName("startQuantity");
      propertyEditors.put("startQuantity", _startQuantity);
      _startQuantity.addPropertyChangeListener(redispatcher);
      _startQuantity.addPropertyEditorEventListener(redispatcher);
      _startQuantity.addPropertyEditorEventListener(resizeListener);
      _startQuantity.propertyEditorInitialized();
      _startQuantity.setReadOnly(readOnly);

      if (activityObject != null) {
         _startQuantity.setEnabled(_activityObjectEnabled);
         _startQuantity.setData(activityObject);
      }
      return _startQuantity.getControl();
   }

   /**
    * @generated
    */
   protected Map getStartQuantitySettings() {
      final HashMap settings = new HashMap();
      settings.put("name", "startQuantity");
      settings.put("propertyName", "startQuantity");
      settings.put("display", getMessage("%ActivityPropertySheetView.startQuantity"));
      return settings;
   }

   /**
    * @return TWPropertyEditor
    * @generated
    */
   public TWPropertyEditor getStartQuantity(){
      if (_startQuantity == null) checkControlsCreatedMILooping(false);
      return _startQuantity;
   }

}
