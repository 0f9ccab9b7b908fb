package com.alvilin.client.ae.forms.variabletype.autogen;
import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.forms.variabletype.model.VarTypeParamTreeModel;
import com.alvilin.client.ae.widgets.TWAbstractEditorView;
import com.alvilin.client.ae.widgets.complex.TWSection;
import com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.CheckBoxPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.ComboPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.DocumentationPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.FreeTextPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.LibraryElementSelectorEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.TreeEditor;
import com.alvilin.client.persistence.common.TWModelObjectStructureChangeListener;
import com.alvilin.data.twclass.TWClassDefinitionData;
import com.alvilin.data.twclass.TWClassProperty;
import com.alvilin.data.twclass.ValidatorConfigData;
import com.alvilin.data.twclass.ValidatorData;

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
 * Abstract, generated base for the variable type editor view. Each section creates only its frame
 * up front; the property editors inside it are built once, on first show or first getter call.
 */
public abstract class VariableTypeEditorViewAG extends TWAbstractEditorView implements TWModelObjectStructureChangeListener, IActivityListener
{
  private TWToolkit twtoolkit = null;
  /**
   * Holds every property editor created so far, keyed by editor name (for example "paramName"),
   * not by the bound property name ("name"). An entry appears only after its section's controls
   * are created.
   */
  private Map<String, TWPropertyEditor> propertyEditors = CollectionsFactory.newHashMap();
  private IAdaptable adapter;

  /**
   * Each model object below has an enabled flag. An editor bound to that object takes the flag
   * through setEnabled, and only when the object is non-null at creation time.
   */
  protected ValidatorData validator;
  protected boolean _validatorEnabled = true;
  protected TWClassDefinitionData definition;
  protected boolean _definitionEnabled = true;
  protected TWClassProperty property;
  protected boolean _propertyEnabled = true;
  protected ValidatorConfigData validatorConfig;
  protected boolean _validatorConfigEnabled = true;
  /**
   * Only its nullness is read here. It decides whether the String Validation section counts as
   * visible.
   */
  protected ValidatorConfigData validatorDataString;
  private boolean readOnly;

  private TWSection _ParamSection;
  private Composite _ParamSectionClient;
  private boolean _controlsCreatedParamSection;
  
  // ParamSection Sub Elements Declarations 
  private TWPropertyEditor _properties;
  
  /**
   * Builds the Parameters section frame and its empty client. The tree editor is not built here;
   * that waits for checkControlsCreatedParamSection.
   */
  protected Control initParamSection(Composite parent)
  {
    _ParamSection = twtoolkit.createTWSection(parent, 322);
    _ParamSection.setText(getMessage("Parameters")); //__NON_NLS__
    // The first time the section becomes visible, its editors are created unconditionally
    // (onlyIfVisible is false).
    _ParamSection.setOnVisibilityRunnable(new Runnable()
    {
      public void run()
      {
        checkControlsCreatedParamSection(false);
      }
    });
    // The anonymous listener below captures this same GridData instance, so the expansion state
    // edits the layout data the section already holds.
    GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1);
    _ParamSection.setLayoutData(gd);
    _ParamSection.addExpansionListener(new ExpansionAdapter()
    {
      public void expansionStateChanged(ExpansionEvent e)
      {
        // A collapsed section stops grabbing spare vertical space, so expanded siblings get the
        // height. Setting the data again and refreshing the tab folder applies the change.
        gd.grabExcessVerticalSpace = e.getState();
        _ParamSection.setLayoutData(gd);
        updateTabFolderUI();
      } 
    });
    
    // The client must be set on the section before it gets a layout. The sub-editors are created
    // later with this client as their parent.
    _ParamSectionClient = twtoolkit.createComposite(_ParamSection);
    _ParamSection.setClient(_ParamSectionClient);
    _ParamSectionClient.setLayout(createParamSectionClientGridLayout(_ParamSectionClient));
    
    return _ParamSection;
  }
  
  /**
   * Creates the section's editors at most once. With onlyIfVisible true, creation is skipped while
   * definition is null. It returns true only when this call built the controls, and false when
   * they already existed or were skipped.
   */
  protected boolean checkControlsCreatedParamSection(boolean onlyIfVisible)
  {
    if (!_controlsCreatedParamSection)
    {
      boolean visible = true;
      visible &= definition != null;
      if (onlyIfVisible && !visible)
      {
        return false;
      } 
      else
      {
        initSubsParamSection(_ParamSectionClient);
        // The flag is set only after init succeeds. If init throws, a later call tries again.
        _controlsCreatedParamSection = true;
        // Re-lays out the tab folder so the newly added controls are sized.
        updateTabFolderUI();
        return true;
      }
    }
    return false;
  }
  
  /**
   * Final so the set and order of editors in the section cannot be changed by overriding this
   * method.
   */
  protected final void initSubsParamSection(Composite parent)
  {
    initProperties(parent);
  }
  
  /**
   * The header text client is created on the first call and reused after that. Its FillLayout has
   * no margins or spacing, so whatever is placed in it fills the header area exactly.
   */
  public Composite getParamSectionTextClient() 
  {
    if (_ParamSection.getTextClient() == null)
    {
      Composite tcl = twtoolkit.createComposite(_ParamSection);
      FillLayout fl = new FillLayout();
      fl.marginHeight = 0;
      fl.marginWidth = 0;
      fl.spacing = 0;
      tcl.setLayout(fl);

      _ParamSection.setTextClient(tcl);
    }
    return (Composite) _ParamSection.getTextClient();
  }
  
  public TWSection getParamSection()
  {
    return _ParamSection;
  }
  
  public Composite getParamSectionClient()
  {
    return _ParamSectionClient;
  }

  
  /**
   * The steps run in a fixed order. The adapter is set before createControl, and the listeners are
   * attached before propertyEditorInitialized so they can receive events from then on. Read-only
   * is applied after that.
   */
  protected Control initProperties(Composite parent)
  {
    _properties = new TreeEditor();
    _properties.setAdapter(adapter);
    _properties.createControl(parent, twtoolkit, getPropertiesSettings());
    _properties.setName("properties");
    _properties.setPropertyName("properties");
    propertyEditors.put("properties", _properties);
    
    _properties.addPropertyChangeListener(redispatcher);
    _properties.addPropertyEditorEventListener(redispatcher);
    _properties.addPropertyEditorEventListener(resizeListener);
    _properties.propertyEditorInitialized();
    
    _properties.setReadOnly(readOnly);
    

    // With no definition, the editor stays unbound and its enabled state is left at the editor's
    // default.
    if (definition != null)
    {
      _properties.setEnabled(_definitionEnabled);
      _properties.setData(definition);
    }
    
    return _properties.getControl();
  }
  
  /**
   * Raw HashMap of string keys read by the editor. "name" and "propertyName" repeat the values set
   * in initProperties and must stay in step with them.
   */
  protected Map getPropertiesSettings()
  {
    HashMap settings = new HashMap();
            
      settings.put("fillVertical", "true");
            
      settings.put("name", "properties");
            
      settings.put("propertyName", "properties");
            
      settings.put("display", getMessage(""));
            
      settings.put("treeModel", new VarTypeParamTreeModel());
            
      settings.put("addButton", getMessage("true"));
            
      settings.put("removeButton", getMessage("true"));
            
    
          
    return settings;
  }
  
  /**
   * Lazy getter. A null field forces the whole section to be created, so calling any getter builds
   * all editors in its section.
   */
  public TWPropertyEditor getProperties()
  {
    if (_properties == null)
    {
      checkControlsCreatedParamSection(false);
    }
    return _properties;
  }
  
  
  private TWSection _ParamPropsSection;
  private Composite _ParamPropsSectionClient;
  private boolean _controlsCreatedParamPropsSection;
  
  // ParamPropsSection Sub Elements Declarations 
  private TWPropertyEditor _paramName;
  private TWPropertyEditor _paramArrayOf;
  private TWPropertyEditor _paramClassRef;
  private TWPropertyEditor _paramDoc;
  
  /**
   * Three columns of unequal width with no outer margin. Children fill the grid in creation order,
   * so the order in initSubs decides the row layout.
   */
  public GridLayout createParamPropsSectionClientGridLayout(Composite sectionClient) 
  {
     int columns = 3;
    GridLayout gl = new GridLayout(columns, false);
    gl.marginHeight = 0;
    gl.marginWidth = 0;
    gl.horizontalSpacing = 3;
    gl.verticalSpacing = 3;
    return gl;
  }
  
  protected Control initParamPropsSection(Composite parent)
  {
    _ParamPropsSection = twtoolkit.createTWSection(parent, 322);
    _ParamPropsSection.setText(getMessage("Parameter Properties")); //__NON_NLS__
    _ParamPropsSection.setOnVisibilityRunnable(new Runnable()
    {
      public void run()
      {
        checkControlsCreatedParamPropsSection(false);
      }
    });
    GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1);
    _ParamPropsSection.setLayoutData(gd);
    _ParamPropsSection.addExpansionListener(new ExpansionAdapter()
    {
      public void expansionStateChanged(ExpansionEvent e)
      {
        gd.grabExcessVerticalSpace = e.getState();
        _ParamPropsSection.setLayoutData(gd);
        updateTabFolderUI();
      } 
    });
    
    _ParamPropsSectionClient = twtoolkit.createComposite(_ParamPropsSection);
    _ParamPropsSection.setClient(_ParamPropsSectionClient);
    _ParamPropsSectionClient.setLayout(createParamPropsSectionClientGridLayout(_ParamPropsSectionClient));
    
    return _ParamPropsSection;
  }
  
  /**
   * Visibility here tests definition, not property. The four editors in this section bind to
   * property and stay unbound when it is null.
   */
  protected boolean checkControlsCreatedParamPropsSection(boolean onlyIfVisible)
  {
    if (!_controlsCreatedParamPropsSection)
    {
      boolean visible = true;
      visible &= definition != null;
      if (onlyIfVisible && !visible)
      {
        return false;
      } 
      else
      {
        initSubsParamPropsSection(_ParamPropsSectionClient);
        _controlsCreatedParamPropsSection = true;
        updateTabFolderUI();
        return true;
      }
    }
    return false;
  }
  
  /**
   * The call order is the on-screen order in the three-column grid.
   */
  protected final void initSubsParamPropsSection(Composite parent)
  {
    initParamName(parent);
    initParamArrayOf(parent);
    initParamClassRef(parent);
    initParamDoc(parent);
  }
  
  public Composite getParamPropsSectionTextClient() 
  {
    if (_ParamPropsSection.getTextClient() == null)
    {
      Composite tcl = twtoolkit.createComposite(_ParamPropsSection);
      FillLayout fl = new FillLayout();
      fl.marginHeight = 0;
      fl.marginWidth = 0;
      fl.spacing = 0;
      tcl.setLayout(fl);

      _ParamPropsSection.setTextClient(tcl);
    }
    return (Composite) _ParamPropsSection.getTextClient();
  }
  
  public TWSection getParamPropsSection()
  {
    return _ParamPropsSection;
  }
  
  public Composite getParamPropsSectionClient()
  {
    return _ParamPropsSectionClient;
  }

  
  protected Control initParamName(Composite parent)
  {
    _paramName = new FreeTextPropertyEditor();
    _paramName.setAdapter(adapter);
    _paramName.createControl(parent, twtoolkit, getParamNameSettings());
    _paramName.setName("paramName");
    // The editor is registered under "paramName" but edits the property "name".
    _paramName.setPropertyName("name");
    propertyEditors.put("paramName", _paramName);
    
    _paramName.addPropertyChangeListener(redispatcher);
    _paramName.addPropertyEditorEventListener(redispatcher);
    _paramName.addPropertyEditorEventListener(resizeListener);
    _paramName.propertyEditorInitialized();
    
    _paramName.setReadOnly(readOnly);
    

    if (property != null)
    {
      _paramName.setEnabled(_propertyEnabled);
      _paramName.setData(property);
    }
    
    return _paramName.getControl();
  }
  
  protected Map getParamNameSettings()
  {
    HashMap settings = new HashMap();
            
      settings.put("name", "paramName");
            
      settings.put("propertyName", "name");
            
      settings.put("display", getMessage("Name"));
            
      // Passed through getMessage like the other values; the editor receives the resulting string.
      settings.put("canBeEmpty", getMessage("false"));
            
    
          
    return settings;
  }
  
  public TWPropertyEditor getParamName()
  {
    if (_paramName == null)
    {
      checkControlsCreatedParamPropsSection(false);
    }
    return _paramName;
  }
  
  protected Control initParamArrayOf(Composite parent)
  {
    _paramArrayOf = new CheckBoxPropertyEditor();
    _paramArrayOf.setAdapter(adapter);
    _paramArrayOf.createControl(parent, twtoolkit, getParamArrayOfSettings());
    _paramArrayOf.setName("paramArrayOf");
    // The checkbox edits the "arrayProperty" value of property and is shown with the label "Is
    // List".
    _paramArrayOf.setPropertyName("arrayProperty");
    propertyEditors.put("paramArrayOf", _paramArrayOf);
    
    _paramArrayOf.addPropertyChangeListener(redispatcher);
    _paramArrayOf.addPropertyEditorEventListener(redispatcher);
    _paramArrayOf.addPropertyEditorEventListener(resizeListener);
    _paramArrayOf.propertyEditorInitialized();
    
    _paramArrayOf.setReadOnly(readOnly);
    

    if (property != null)
    {
      _paramArrayOf.setEnabled(_propertyEnabled);
      _paramArrayOf.setData(property);
    }
    
    return _paramArrayOf.getControl();
  }
  
  protected Map getParamArrayOfSettings()
  {
    HashMap settings = new HashMap();
            
      settings.put("name", "paramArrayOf");
            
      settings.put("propertyName", "arrayProperty");
            
      settings.put("display", getMessage("Is List"));
            
    
          
    return settings;
  }
  
  public TWPropertyEditor getParamArrayOf()
  {
    if (_paramArrayOf == null)
    {
      checkControlsCreatedParamPropsSection(false);
    }
    return _paramArrayOf;
  }
  
  protected Control initParamClassRef(Composite parent)
  {
    _paramClassRef = new LibraryElementSelectorEditor();
    _paramClassRef.setAdapter(adapter);
    _paramClassRef.createControl(parent, twtoolkit, getParamClassRefSettings());
    _paramClassRef.setName("paramClassRef");
    _paramClassRef.setPropertyName("classRef");
    propertyEditors.put("paramClassRef", _paramClassRef);
    
    _paramClassRef.addPropertyChangeListener(redispatcher);
    _paramClassRef.addPropertyEditorEventListener(redispatcher);
    _paramClassRef.addPropertyEditorEventListener(resizeListener);
    _paramClassRef.propertyEditorInitialized();
    
    _paramClassRef.setReadOnly(readOnly);
    

    if (property != null)
    {
      _paramClassRef.setEnabled(_propertyEnabled);
      _paramClassRef.setData(property);
    }
    
    return _paramClassRef.getControl();
  }
  
  protected Map getParamClassRefSettings()
  {
    HashMap settings = new HashMap();
            
      settings.put("name", "paramClassRef");
            
      settings.put("propertyName", "classRef");
            
      settings.put("display", getMessage("Variable Type"));
            
      // Sets the kind of library element the selector offers. The value goes through getMessage
      // before it reaches the editor.
      settings.put("libraryType", getMessage("TWClass"));
            
    
          
    return settings;
  }
  
  public TWPropertyEditor getParamClassRef()
  {
    if (_paramClassRef == null)
    {
      checkControlsCreatedParamPropsSection(false);
    }
    return _paramClassRef;
  }
  
  protected Control initParamDoc(Composite parent)
  {
    _paramDoc = new DocumentationPropertyEditor();
    _paramDoc.setAdapter(adapter);
    _paramDoc.createControl(parent, twtoolkit, getParamDocSettings());
    _paramDoc.setName("paramDoc");
    _paramDoc.setPropertyName("description");
    propertyEditors.put("paramDoc", _paramDoc);
    
    _paramDoc.addPropertyChangeListener(redispatcher);
    _paramDoc.addPropertyEditorEventListener(redispatcher);
    _paramDoc.addPropertyEditorEventListener(resizeListener);
    _paramDoc.propertyEditorInitialized();
    
    _paramDoc.setReadOnly(readOnly);
    

    if (property != null)
    {
      _paramDoc.setEnabled(_propertyEnabled);
      _paramDoc.setData(property);
    }
    
    return _paramDoc.getControl();
  }
  
  protected Map getParamDocSettings()
  {
    HashMap settings = new HashMap();
            
      settings.put("fillVertical", "true");
            
      settings.put("name", "paramDoc");
            
      settings.put("propertyName", "description");
            
      settings.put("display", getMessage("Documentation"));
            
    
          
    return settings;
  }
  
  public TWPropertyEditor getParamDoc()
  {
    if (_paramDoc == null)
    {
      checkControlsCreatedParamPropsSection(false);
    }
    return _paramDoc;
  }
  
  
  private TWSection _VarType;
  private Composite _VarTypeClient;
  private boolean _controlsCreatedVarType;
  
  // VarType Sub Elements Declarations 
  private TWPropertyEditor _simpleType;
  private TWPropertyEditor _errorMessage;
  
  public GridLayout createVarTypeClientGridLayout(Composite sectionClient) 
  {
     int columns = 3;
    GridLayout gl = new GridLayout(columns, false);
    gl.marginHeight = 0;
    gl.marginWidth = 0;
    gl.horizontalSpacing = 3;
    gl.verticalSpacing = 3;
    return gl;
  }
  
  protected Control initVarType(Composite parent)
  {
    _VarType = twtoolkit.createTWSection(parent, 322);
    _VarType.setText(getMessage("Simple Type")); //__NON_NLS__
    _VarType.setOnVisibilityRunnable(new Runnable()
    {
      public void run()
      {
        checkControlsCreatedVarType(false);
      }
    });
    GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1);
    _VarType.setLayoutData(gd);
    _VarType.addExpansionListener(new ExpansionAdapter()
    {
      public void expansionStateChanged(ExpansionEvent e)
      {
        gd.grabExcessVerticalSpace = e.getState();
        _VarType.setLayoutData(gd);
        updateTabFolderUI();
      } 
    });
    
    _VarTypeClient = twtoolkit.createComposite(_VarType);
    _VarType.setClient(_VarTypeClient);
    _VarTypeClient.setLayout(createVarTypeClientGridLayout(_VarTypeClient));
    
    return _VarType;
  }
  
  /**
   * Visibility tests validatorConfig only. The error message editor in this section binds to
   * validator and has its own null check.
   */
  protected boolean checkControlsCreatedVarType(boolean onlyIfVisible)
  {
    if (!_controlsCreatedVarType)
    {
      boolean visible = true;
      visible &= validatorConfig != null;
      if (onlyIfVisible && !visible)
      {
        return false;
      } 
      else
      {
        initSubsVarType(_VarTypeClient);
        _controlsCreatedVarType = true;
        updateTabFolderUI();
        return true;
      }
    }
    return false;
  }
  
  protected final void initSubsVarType(Composite parent)
  {
    initSimpleType(parent);
    initErrorMessage(parent);
  }
  
  public Composite getVarTypeTextClient() 
  {
    if (_VarType.getTextClient() == null)
    {
      Composite tcl = twtoolkit.createComposite(_VarType);
      FillLayout fl = new FillLayout();
      fl.marginHeight = 0;
      fl.marginWidth = 0;
      fl.spacing = 0;
      tcl.setLayout(fl);

      _VarType.setTextClient(tcl);
    }
    return (Composite) _VarType.getTextClient();
  }
  
  public TWSection getVarType()
  {
    return _VarType;
  }
  
  public Composite getVarTypeClient()
  {
    return _VarTypeClient;
  }

  
  protected Control initSimpleType(Composite parent)
  {
    _simpleType = new ComboPropertyEditor();
    _simpleType.setAdapter(adapter);
    _simpleType.createControl(parent, twtoolkit, getSimpleTypeSettings());
    _simpleType.setName("simpleType");
    _simpleType.setPropertyName("type");
    propertyEditors.put("simpleType", _simpleType);
    
    _simpleType.addPropertyChangeListener(redispatcher);
    _simpleType.addPropertyEditorEventListener(redispatcher);
    _simpleType.addPropertyEditorEventListener(resizeListener);
    _simpleType.propertyEditorInitialized();
    
    _simpleType.setReadOnly(readOnly);
    

    if (validatorConfig != null)
    {
      _simpleType.setEnabled(_validatorConfigEnabled);
      _simpleType.setData(validatorConfig);
    }
    
    return _simpleType.getControl();
  }
  
  protected Map getSimpleTypeSettings()
  {
    HashMap settings = new HashMap();
            
      settings.put("name", "simpleType");
            
      settings.put("propertyName", "type");
            
      settings.put("display", getMessage("Type"));
            
      // These two comma lists are parallel: the nth display value maps to the nth key. For
      // example, "Date" is the 4th entry and maps to key "3". Adding or reordering a type means
      // changing both lists in the same way.
      settings.put("comboDisplayValues", getMessage("String,Integer,Decimal,Date,Time,Selection"));
            
      settings.put("comboDisplayKeys", getMessage("0,1,2,3,4,5"));
            
    
          
    return settings;
  }
  
  public TWPropertyEditor getSimpleType()
  {
    if (_simpleType == null)
    {
      checkControlsCreatedVarType(false);
    }
    return _simpleType;
  }
  
  protected Control initErrorMessage(Composite parent)
  {
    // Uses the multi-line documentation editor, but binds it to validator's "errorMessage"
    // property rather than to validatorConfig.
    _errorMessage = new DocumentationPropertyEditor();
    _errorMessage.setAdapter(adapter);
    _errorMessage.createControl(parent, twtoolkit, getErrorMessageSettings());
    _errorMessage.setName("errorMessage");
    _errorMessage.setPropertyName("errorMessage");
    propertyEditors.put("errorMessage", _errorMessage);
    
    _errorMessage.addPropertyChangeListener(redispatcher);
    _errorMessage.addPropertyEditorEventListener(redispatcher);
    _errorMessage.addPropertyEditorEventListener(resizeListener);
    _errorMessage.propertyEditorInitialized();
    
    _errorMessage.setReadOnly(readOnly);
    

    // Gated on validator, separately from the simple type editor, which needs validatorConfig.
    if (validator != null)
    {
      _errorMessage.setEnabled(_validatorEnabled);
      _errorMessage.setData(validator);
    }
    
    return _errorMessage.getControl();
  }
  
  protected Map getErrorMessageSettings()
  {
    HashMap settings = new HashMap();
            
      settings.put("fillVertical", "true");
            
      settings.put("name", "errorMessage");
            
      settings.put("propertyName", "errorMessage");
            
      // Puts the label at the top beside the multi-line, vertically filling text area.
      settings.put("labelVerticalAlign", "top");
            
      settings.put("display", getMessage("Error Message"));
            
    
          
    return settings;
  }
  
  public TWPropertyEditor getErrorMessage()
  {
    if (_errorMessage == null)
    {
      checkControlsCreatedVarType(false);
    }
    return _errorMessage;
  }
  
  
  private TWSection _StringValidationSection;
  private Composite _StringValidationSectionClient;
  private boolean _controlsCreatedStringValidationSection;
  
  public GridLayout createStringValidationSectionClientGridLayout(Composite sectionClient) 
  {
     int columns = 3;
    GridLayout gl = new GridLayout(columns, false);
    gl.marginHeight = 0;
    gl.marginWidth = 0;
    gl.horizontalSpacing = 3;
    gl.verticalSpacing = 3;
    return gl;
  }
  
  protected Control initStringValidationSection(Composite parent)
  {
    _StringValidationSection = twtoolkit.createTWSection(parent, 322);
    _StringValidationSection.setText(getMessage("String Validation")); //__NON_NLS__
    _StringValidationSection.setOnVisibilityRunnable(new Runnable()
    {
      public void run()
      {
        checkControlsCreatedStringValidationSection(false);
      }
    });
    GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1);
    _StringValidationSection.setLayoutData(gd);
    _StringValidationSection.addExpansionListener(new ExpansionAdapter()
    {
      public void expansionStateChanged(ExpansionEvent e)
      {
        gd.grabExcessVerticalSpace = e.getState();
        _StringValidationSection.setLayoutData(gd);
        updateTabFolderUI();
      } 
    });
    
    _StringValidationSectionClient = twtoolkit.createComposite(_StringValidationSection);
    _StringValidationSection.setClient(_StringValidationSectionClient);
    _StringValidationSectionClient.setLayout(createStringValidationSectionClientGridLayout(_StringValidationSectionClient));
    
    return _StringValidationSection;
  }
  
  /**
   * Visibility depends only on validatorDataString being non-null. With onlyIfVisible false, the
   * six editors are built even when it is null.
   */
  protected boolean checkControlsCreatedStringValidationSection(boolean onlyIfVisible)
  {
    if (!_controlsCreatedStringValidationSection)
    {
      boolean visible = true;
      visible &= validatorDataString != null;
      if (onlyIfVisible && !visible)
      {
        return false;
      } 
      else
      {
        initSubsStringValidationSection(_StringValidationSectionClient);
        _controlsCreatedStringValidationSection = true;
        updateTabFolderUI();
        return true;
      }
    }
    return false;
  }
  
  /**
   * Creation order sets grid order: length type, then fixed, min and max length, then the pattern
   * flag and the pattern itself.
   */
  protected final void initSubsStringValidationSection(Composite parent)
  {
    initStringLengthType(parent);
    initStringFixedLength(parent);
    initStringMinLength(parent);
    initStringMaxLength(parent);
    initStringIsPattern(parent);
    initStringPattern(parent);
  }
  
  public Composite getStringValidationSectionTextClient() 
  {
    if (_StringValidationSection.getTextClient() == null)
    {
      Composite tcl = twtoolkit.createComposite(_StringValidationSection);
      FillLayout fl = new FillLayout();
      fl.marginHeight = 0;
      fl.marginWidth = 0;
      fl.spacing = 0;
      tcl.setLayout(fl);

      _StringValidationSection.setTextClient(tcl);
    }
    return (Composite) _StringValidationSection.getTextClient();
  }
  
  
}
