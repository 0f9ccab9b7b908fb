package com.alvilin.client.ae.forms.environmentvariable.autogen;

import com.gartaro.annotation.UIThread;
import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.ae.I18nMessages;
import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.forms.environmentvariable.EnvironmentVariableSetTableModel;
import com.alvilin.client.ae.widgets.TWAbstractEditorView;
import com.alvilin.client.ae.widgets.TWViewUtils;
import com.alvilin.client.ae.widgets.complex.ControlFacade;
import com.alvilin.client.ae.widgets.complex.TWSection;
import com.alvilin.client.ae.widgets.propertyeditors.PropertyEditorEvent;
import com.alvilin.client.ae.widgets.propertyeditors.PropertyEditorEventAdapter;
import com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.TableEditor;
import com.alvilin.client.persistence.EnvironmentVariableSet;
import com.alvilin.client.persistence.common.TWModelObjectStructureChangeEvent;
import com.alvilin.client.persistence.common.TWModelObjectStructureChangeListener;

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

/**
 * This file was automatically generated. DO NOT EDIT.
 */
@SuppressWarnings({"ThisEscapedInObjectConstruction", "LoggerConditionals", "AccessingNonPublicFieldOfAnotherObject"})
public abstract class EnvironmentVariableSetEditorViewAG extends TWAbstractEditorView implements TWModelObjectStructureChangeListener, IActivityListener {
   private final static Logger log = Logger.getLogger(EnvironmentVariableSetEditorViewAG.class);

    private final static I18nMessages bundle = I18nMessages.getI18nMessages(null);

   /* constants for each of the property editor names */
   protected static final String EDITOR_ENVIRONMENTVARIABLES = "environmentVariables";

    /** Our TW Toolkit instance */
    private TWToolkit twtoolkit = null;

   /* the controls for this view */
   private Control rootControl;
   private Map<String, TWPropertyEditor> propertyEditors = CollectionsFactory.newHashMap();
   private IAdaptable adapter;

   /* the beans edited by this view */
   protected EnvironmentVariableSet environmentVariables;

   /* the property editor enabled flags */
   protected boolean _environmentVariablesEnabled = true;

    public EnvironmentVariableSetEditorViewAG(TWToolkit tk) {
      twtoolkit = tk;
    }

    public EnvironmentVariableSetEditorViewAG(TWToolkit tk, IAdaptable adaptable) {
        twtoolkit = tk;
        adapter = adaptable;
    }

   public void setAdapter(IAdaptable adaptable) {
      adapter = adaptable;
   }

    /**
     * Updates the UI if we are currently tracking changes on the activity.
     */
    public void activityChanged(ActivityEvent activityEvent) {
         if (rootControl == null) { // not loaded yet.
             return;
         }
         if (rootControl.isDisposed()) {
              log.warn("Still listening for activities but the view is disposed! Deactivating now..");
              deactivateActivityListeners();
              return;
         }
        boolean change = false;
        updateActivity();
        updatePageUI();
    }

    /**
     * Hook to start listening for activities.
     */
    protected void activateActivityListeners() {
        // no activity listeners yet
    }

    /**
     * Hook to remove activity listeners.
     */
    protected void deactivateActivityListeners() {
        // no activity listeners yet
    }

    protected void updateActivity() {
    // no activity listeners yet
    }

   public PropertyEditorEventAdapter resizeListener = new PropertyEditorEventAdapter () {
      @Override
      public void propertyEditorResized( PropertyEditorEvent event) {
         if (rootControl != null) {
            rootControl.getParent().layout(new Control[] {event.getEditor().getControl()});
         }
      }
   };

   /**
    * Asks the pages to update the display for the given bean
    */
   public void updateUI() {
      updatePageUI();

   }

   public void preInitGUI(Composite parent) {
   }

   public void postInitGUI(Composite parent) {
   }

   /**
    * @return the main control for this view.
    */
   public Control getControl() {
      return rootControl;
   }

   /**
    * Dispose of the controls
    */
   public void dispose() {
      if (rootControl != null) {
         rootControl.dispose();
      }
   }
   private List<ControlFacade> customFacades = null;
   /* fields for controls on this view */
private ScrolledComposite _Page;
private Composite _PageContent;
private TWSection _envVarsTableSection;
private Composite _envVarsTableSectionClient;
private Composite _envVarsTableSectionHeader;
private boolean _controlsCreatedenvVarsTableSection;
private TWPropertyEditor _environmentVariables;

   /**
    * set whether or not this is the read-only version of the view.
    * setting to true will disabled any editable components. setting to false will enable but not change the state of controls...
    * note it is ADDITIVE. 
    */
   public void setReadOnly(boolean readOnly) {
      this.readOnly = readOnly;
      for (TWPropertyEditor e : propertyEditors.values()) {
         e.setReadOnly(readOnly);
      }
      if (customFacades != null)  {
         for (ControlFacade facade : customFacades) {
            facade.setReadOnly(readOnly);
         }
      }
   }
   private boolean readOnly;
   public void addCustomFacade(ControlFacade facade) {
      if (customFacades == null) {
         customFacades = CollectionsFactory.newArrayList();
      }
      customFacades.add(facade);
   }

   public void cleanup() {
      deactivateActivityListeners();
      rootControl  = null;
      Iterator it = propertyEditors.values().iterator();
      while (it.hasNext()) {
         TWPropertyEditor e = (TWPropertyEditor)it.next();
         e.removePropertyEditorEventListener(resizeListener);
         e.clearData();
      }
      if (environmentVariables != null) {
         environmentVariables.removeStructureChangeListener(this);
         environmentVariables.removePropertyChangeListener(this);
      }
      environmentVariables = null;
   }

   public TWPropertyEditor getPropertyEditor(String propertyName) {
      TWPropertyEditor editor = propertyEditors.get(propertyName);
      if (editor == null) { // look for
         editor = TWViewUtils.getPropertyEditor(this, propertyName);
      }
      return editor;
   }
   protected boolean isPropertyEditorCreated(String editorName) {
      return propertyEditors.containsKey(editorName);
   }

   /**
    * Creates the control. This method is called within the lifecycle of the UI and creates all the static
    * Layout components for the view.
    * @param parent
    */
   public void createControl(Composite parent) {
       parent = createControlBody(parent, twtoolkit);
      preInitGUI(parent);
      rootControl = initPage(parent);
      postInitGUI(parent);
      activateActivityListeners();
      updateActivity();
      updateUI(); // do this in case we got set before we were rendered.
      rootControl.addDisposeListener(new DisposeListener() {
         public void widgetDisposed(DisposeEvent de) {
            cleanup();
         }
      });
   }

   public void objectAdded(TWModelObjectStructureChangeEvent evt) {
      if (log.isDebugEnabled())
         log.debug("objectAdded(" + evt + ")");

   }

   public void objectRemoved(TWModelObjectStructureChangeEvent evt) {
      if (log.isDebugEnabled())
         log.debug("objectRemoved(" + evt + ")");


   }

    private String getMessage(String message) {
        if (message.startsWith("%"))
           return bundle.getString(message.substring(1));
        return message;
    }

    protected String getI18nMessage(String key) {
        return key.startsWith("%") ? bundle.getString(key.substring(1)) : bundle.getString(key);
    }

   /**
    * Set access method for property="environmentVariables"
   */
   @UIThread
   protected void set_environmentVariables(final EnvironmentVariableSet environmentVariables) {
      if (log.isDebugEnabled())
         log.debug("set_environmentVariables(" + environmentVariables + ")");
      if (this.environmentVariables != null) { // remove listeners from old value
         this.environmentVariables.removeStructureChangeListener(this);
         this.environmentVariables.removePropertyChangeListener(this);
      }

      this.environmentVariables = environmentVariables;

      if (this.environmentVariables != null) { // add listeners to new value
         this.environmentVariables.addStructureChangeListener(this);
         this.environmentVariables.addPropertyChangeListener(this);
       }
      if (environmentVariables == null) {

      }
      if (_environmentVariables != null) {
        _environmentVariables.setData(environmentVariables);
        return;
      }
   }

   /**
   * Set enabled status for property="environmentVariables," editor name="environmentVariables"
   */
   public void updateAll_environmentVariables(final boolean enabled) {
      _environmentVariablesEnabled = enabled;
      if (_environmentVariables != null) {
        _environmentVariables.setEnabled(enabled);

      }
   }

   protected ScrolledComposite initPage(Composite parent) {
      _Page = twtoolkit.createScrolledComposite(parent);
      _PageContent = twtoolkit.createComposite(_Page);
      GridLayout gridLayout = new GridLayout(1, true);
      gridLayout.marginHeight = 5;
      gridLayout.marginWidth = 5;
      _PageContent.setLayout(gridLayout);

      _Page.setContent(_PageContent);
      initSubsPage(_PageContent);

      // this call ensures that all expanded sections have their controls created
       prepareForDisplayPage();

      return _Page;
   }

    protected void prepareForDisplayPage() {
            /* these must be initialized in order for the controls to pick up resetting from the controller */
            checkControlsCreatedEnvVarsTableSection(true);
    }

   public void updatePageUI() {
    _Page.setMinSize(_PageContent.computeSize(SWT.DEFAULT, SWT.DEFAULT));
     _PageContent.layout();
   }

   final protected void initSubsPage(Composite parent) {
      initEnvVarsTableSection(parent);
   }

   public ScrolledComposite getPage() {
      return _Page;
   }

   public GridLayout createenvVarsTableSectionClientGridLayout(Composite sectionClient) {
        int columns;
        {
            columns = 3;
        }
        GridLayout gl = new GridLayout(columns, false);
        gl.marginHeight = 0;
        gl.marginWidth = 0;
        gl.horizontalSpacing = 3;
        gl.verticalSpacing = 3;
        return gl;
   }
        // this is the initializer for the group which owns the properties:
        /* environmentVariables

         */
   protected Control initEnvVarsTableSection(Composite parent) {
      _envVarsTableSection = twtoolkit.createTWSection(parent, 4160);

       _envVarsTableSection.setText(getMessage(""));
        GridData gd = new GridData (GridData.FILL, GridData.FILL, true, true, 1, 1);

      _envVarsTableSection.setLayoutData(gd);

      _envVarsTableSection.addExpansionListener(new ExpansionAdapter() {
         @Override
         public void expansionStateChanged(ExpansionEvent e) {
            gd.grabExcessVerticalSpace = e.getState();
            _envVarsTableSection.setLayoutData(gd);
            updatePageUI();

         }
      });

      _envVarsTableSectionClient = twtoolkit.createComposite(_envVarsTableSection);
      _envVarsTableSection.setClient(_envVarsTableSectionClient);
      _envVarsTableSectionClient.setLayout(createenvVarsTableSectionClientGridLayout(_envVarsTableSectionClient));

      
      return _envVarsTableSection;
   }

   protected boolean checkControlsCreatedEnvVarsTableSection(boolean onlyIfVisible) {
      boolean visible;
      if (!_controlsCreatedenvVarsTableSection) {

         // the section client is always treated as visible
         visible = true;

            if (!onlyIfVisible || visible) {
                initSubsenvVarsTableSection(_envVarsTableSectionClient);
                _controlsCreatedenvVarsTableSection = true;
            updatePageUI();
            return true;
         }
      }
         return false;
   }
   final protected void initSubsenvVarsTableSection(Composite parent) {
      initEnvironmentVariables(parent);
   }

   /**
    * get the composite for the TWSection client where subclasses can add controls.
    * @return the container for additional controls to add to the TWSections' text client layout.
    */
   public Composite getenvVarsTableSectionTextClient() {
       if (_envVarsTableSection.getTextClient() == null) {
           Composite client = twtoolkit.createComposite(_envVarsTableSection);
           FillLayout fl = new FillLayout();
           fl.marginHeight = 0;
           fl.marginWidth = 0;
           fl.spacing = 0;
           client.setLayout(fl);
           _envVarsTableSection.setTextClient(client);
       }
         return (Composite)_envVarsTableSection.getTextClient();
   }

   public TWSection getenvVarsTableSection() {
      return _envVarsTableSection;
   }

   /**
    * get the composite for the TWSection where subclasses can add controls.
    * NOTE: caller is responsible for determining whether of not controls for this section have been realized or not. they are only realized when it is visible in the UI. 
    */
   public Composite getenvVarsTableSectionClient() {
      return _envVarsTableSectionClient;
   }

   /**
    * delegates to realized the TW Editors (installs the listeners and wraps them into the content provider objects
    */
   protected Control initEnvironmentVariables(Composite parent) {
      _environmentVariables = new TableEditor();
      _environmentVariables.setAdapter(adapter);
      _environmentVariables.createControl(parent, twtoolkit, getEnvironmentVariablesSettings());
        _environmentVariables.setName("environmentVariables");
        _environmentVariables.setPropertyName("environmentVariables");
      propertyEditors.put("environmentVariables", _environmentVariables);
      _environmentVariables.addPropertyChangeListener(redispatcher);
      _environmentVariables.addPropertyEditorEventListener(redispatcher);
      _environmentVariables.addPropertyEditorEventListener(resizeListener);
      _environmentVariables.propertyEditorInitialized();
      _environmentVariables.setReadOnly(readOnly);
        if (environmentVariables != null) {
            _environmentVariables.setEnabled(_environmentVariablesEnabled);
            _environmentVariables.setData(environmentVariables);
        }return _environmentVariables.getControl();
   }
    protected Map getEnvironmentVariablesSettings() {
        HashMap settings = new HashMap();
        settings.put("fillVertical", "true");
        settings.put("name", "environmentVariables");
        settings.put("propertyName", "environmentVariables");
        settings.put("display", getMessage("Foo"));
        settings.put("tableModel", new EnvironmentVariableSetTableModel());
        settings.put("linesVisible", getMessage("true"));

        return settings;
    }
public TWPropertyEditor getEnvironmentVariables() {
    if (_environmentVariables == null) {
        checkControlsCreatedEnvVarsTableSection(false);
    }
   return _environmentVariables;
}

}
