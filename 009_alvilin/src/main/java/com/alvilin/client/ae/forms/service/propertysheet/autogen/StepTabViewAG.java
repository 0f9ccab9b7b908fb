/*
 * Builds a scrollable property-sheet page with two expandable sections, "Common" (name, system ID
 * and documentation editors) and "Behavior" (a save-execution-context check box), and binds every
 * editor to one TWProcessItem. createControl drives setup in a fixed order: body creation, the
 * pre/post hooks around initPage, activity listener registration, then the first visibility and
 * layout refresh. Each editor is registered in propertyEditors and picks up the current read-only
 * flag, enabled flag and item when created, so state set earlier still reaches editors built
 * later. Disposing the root control runs cleanup, which detaches editors, listeners and the item.
 */
package com.alvilin.client.ae.forms.service.propertysheet.autogen;

import com.gartaro.annotation.UIThread;
import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.ae.I18nMessages;
import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.util.ActivityUtils;
import com.alvilin.client.ae.widgets.TWAbstractView;
import com.alvilin.client.ae.widgets.TWViewUtils;
import com.alvilin.client.ae.widgets.complex.ControlFacade;
import com.alvilin.client.ae.widgets.complex.TWSection;
import com.alvilin.client.ae.widgets.propertyeditors.PropertyEditorEvent;
import com.alvilin.client.ae.widgets.propertyeditors.PropertyEditorEventAdapter;
import com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.CheckBoxPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.DocumentationPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.FreeTextPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.SelectableTextPropertyEditor;
import com.alvilin.client.persistence.TWProcessItem;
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
import org.eclipse.ui.forms.widgets.ExpandableComposite;

public abstract class StepTabViewAG extends TWAbstractView implements TWModelObjectStructureChangeListener, IActivityListener
{
   private static final Logger log = Logger.getLogger(StepTabViewAG.class);
   private static final I18nMessages bundle = I18nMessages.getI18nMessages(null);
   protected static final String EDITOR_NAME = "name";
   protected static final String EDITOR_GUID = "guid";
   protected static final String EDITOR_DESCRIPTION = "description";
   protected static final String EDITOR_SAVEEXECUTIONCONTEXT = "saveExecutionContext";
   private TWToolkit twtoolkit = null;
   private Control rootControl;
   /**
    * Editors built by this view, keyed by the EDITOR_* constants; each init method adds its entry,
    * and setReadOnly and cleanup walk the values.
    */
   private Map<String, TWPropertyEditor> propertyEditors = CollectionsFactory.newHashMap();
   /**
    * Read only when an editor is created, so changing it through setAdapter afterwards does not
    * reach editors that already exist.
    */
   private IAdaptable adapter;
   protected TWProcessItem serviceItem;
   /**
    * Remembered so editors created after updateAll_serviceItem start in the same enabled state; it
    * is applied in the init methods only while serviceItem is non-null.
    */
   protected boolean _serviceItemEnabled = true;

   public StepTabViewAG(final TWToolkit twtoolkit)
   {
      this.twtoolkit = twtoolkit;
   }

   public StepTabViewAG(final TWToolkit twtoolkit, IAdaptable adapter)
   {
      this.twtoolkit = twtoolkit;
      this.adapter = adapter;
   }

   public void setAdapter(final IAdaptable adapter)
   {
      this.adapter = adapter;
   }

   /**
    * see interface definition
    */
   public void activityChanged(ActivityEvent activityEvent)
   {
      // A null root means the page was never built or cleanup already ran, so the event is
      // ignored; a disposed root that still gets events unregisters itself here.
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
      updatePageUI();
   }

   /**
    * Activate custom activity listeners for TWAbstractView subclasses.
    */
   protected void activateActivityListeners()
   {
      // Registers on the same activity id that updateActivity tests and
      // deactivateActivityListeners unregisters, so all three must keep using the same string.
      ActivityUtils.getActivity("alrano.activity.publicapis").addActivityListener(this);
   }

   /**
    * Deactivate custom activity listeners for TWAbstractView subclasses.
    */
   protected void deactivateActivityListeners()
   {
      ActivityUtils.getActivity("alrano.activity.publicapis").removeActivityListener(this);
   }

   /**
    * Update visibility of activity-dependent editors.
    */
   protected void updateActivity()
   {
      // Only the system ID editor depends on the activity; it is shown while
      // "alrano.activity.publicapis" is enabled and hidden otherwise. The null check covers calls
      // made before the Common section editors exist.
      if (_guid != null)
         _guid.setVisible(ActivityUtils.isActivityEnabled("alrano.activity.publicapis"));
   }

   /**
    * Added to every editor this view creates; when an editor reports a size change, the root's
    * parent lays out again starting from that editor's control. It does nothing once cleanup has
    * cleared rootControl.
    */
   public PropertyEditorEventAdapter resizeListener = new PropertyEditorEventAdapter()
   {
      public void propertyEditorResized(PropertyEditorEvent event)
      {
         if (rootControl != null)
            rootControl.getParent().layout(new Control[] { event.getEditor().getControl() });
      }
   };

   /**
    * Stored so editors created after setReadOnly get the same flag in their init method.
    */
   private boolean readOnly;

   public void updateUI()
   {
      updatePageUI();
   }

   public void preInitGUI(final Composite parent)
   {
   }

   public void postInitGUI(final Composite parent)
   {
   }

   public Control getControl()
   {
      return rootControl;
   }

   /**
    * Disposing the root fires the dispose listener installed in createControl, which runs cleanup.
    */
   public void dispose()
   {
      if (rootControl != null)
         rootControl.dispose();
   }

   /**
    * Created lazily by addCustomFacade; null means no facades were added, which setReadOnly checks
    * for.
    */
   private List<ControlFacade> customFacades = null;

   private ScrolledComposite _Page;
   private Composite _PageContent;
   private TWSection _CommonSection;
   private Composite _CommonSectionClient;
   private Composite _CommonSectionHeader;
   private boolean _controlsCreatedCommonSection;
   private TWPropertyEditor _name;
   private TWPropertyEditor _guid;
   private TWPropertyEditor _description;
   private TWSection _BehaviorSection;
   private Composite _BehaviorSectionClient;
   private Composite _BehaviorSectionHeader;
   private boolean _controlsCreatedBehaviorSection;
   private TWPropertyEditor _saveExecutionContext;

   /**
    * set child controls read only.
    */
   public void setReadOnly(final boolean readOnly)
   {
      // Applies to editors and facades that exist now; editors built later read the stored flag.
      this.readOnly = readOnly;
      for (TWPropertyEditor e : propertyEditors.values())
      {
        e.setReadOnly(readOnly);
      }
      if(customFacades != null)
         for (ControlFacade facade : customFacades)
           facade.setReadOnly(readOnly);
   }

   public void addCustomFacade(final ControlFacade facade)
   {
      if(customFacades == null)
         customFacades = CollectionsFactory.newArrayList();
      customFacades.add(facade);
   }

   /**
    * Called from the root's dispose listener: it stops activity events, clears rootControl so
    * activityChanged returns early afterwards, removes resizeListener and clears data on each
    * registered editor, and stops listening to the bound item.
    */
   public void cleanup()
   {
      deactivateActivityListeners();
      rootControl = null;
      for (Iterator it = propertyEditors.values().iterator(); it.hasNext();)
      {
         TWPropertyEditor e = (TWPropertyEditor) it.next();
         e.removePropertyEditorEventListener(resizeListener);
         e.clearData();
      }
      if (serviceItem != null)
      {
         serviceItem.removeStructureChangeListener(this);
         serviceItem.removePropertyChangeListener(this);
      }
      serviceItem = null;
   }

   /**
    * Return the property editor with the specified name, falling back to a
    * lookup through TWViewUtils if it was not created here.
    */
   public TWPropertyEditor getPropertyEditor(final String name)
   {
      TWPropertyEditor editor = propertyEditors.get(name);
      if (editor == null)
      {
         editor = TWViewUtils.getPropertyEditor(this, name);
      }
      return editor;
   }

   /**
    * Returns true only after the matching init method has registered the editor; for example
    * "guid" stays false until the Common section's editors are built.
    */
   protected boolean isPropertyEditorCreated(final String name)
   {
      return propertyEditors.containsKey(name);
   }

   /**
    * see interface definition
    */
   public void createControl(Composite parent)
   {
      // Steps run in order: initPage must assign rootControl before updateActivity and updateUI,
      // since updatePageUI needs the page and the dispose listener is attached to the root. The
      // parent passed on is the composite returned by createControlBody.
      parent = createControlBody(parent, twtoolkit);
      preInitGUI(parent);
      rootControl = initPage(parent);
      postInitGUI(parent);
      // setup listeners
      activateActivityListeners();
      updateActivity();
      updateUI();
      // Ties cleanup to the widget lifetime, so disposing the page by any route releases listeners
      // and the item.
      rootControl.addDisposeListener(new DisposeListener()
      {
         public void widgetDisposed(final DisposeEvent e)
         {
            cleanup();
         }
      });
   }

   /**
    * Structure changes on the item are only logged at debug level; the page is not refreshed.
    */
   public void objectAdded(TWModelObjectStructureChangeEvent evt)
   {
      if (log.isDebugEnabled())
         log.debug("objectAdded(" + evt + ")");
   }

   public void objectRemoved(TWModelObjectStructureChangeEvent evt)
   {
      if (log.isDebugEnabled())
         log.debug("objectRemoved(" + evt + ")");
   }

   /**
    * A leading "%" marks a bundle key: "%Common" looks up "Common", while "Common" without the
    * prefix is returned unchanged, which is the case for every label in this view.
    */
   private String getMessage(final String key)
   {
      if (key.startsWith("%"))
         return bundle.getString(key.substring(1));
      return key;
   }

   /**
    * Unlike getMessage, this always goes through the bundle, stripping "%" if present, so "Name"
    * and "%Name" resolve to the same entry.
    */
   protected String getI18nMessage(final String key)
   {
      return (key.startsWith("%") ? bundle.getString(key.substring(1)) : bundle.getString(key));
   }

   @UIThread
   protected void set_serviceItem(final TWProcessItem serviceItem)
   {
      if (log.isDebugEnabled())
         log.debug("set_serviceItem(" + serviceItem + ")");
      // Listeners are moved from the old item to the new one before the swap, so only the
      // currently bound item notifies this view.
      if (this.serviceItem != null)
      {
         this.serviceItem.removeStructureChangeListener(this);
         this.serviceItem.removePropertyChangeListener(this);
      }
      this.serviceItem = serviceItem;
      if (this.serviceItem != null)
      {
         this.serviceItem.addStructureChangeListener(this);
         this.serviceItem.addPropertyChangeListener(this);
      }
      if (this.serviceItem == null)
      {
      }

      // Only editors already created are updated here; editors built later take serviceItem in
      // their init method.
      if (_name != null)
         _name.setData(serviceItem);
      if (_guid != null)
         _guid.setData(serviceItem);
      if (_description != null)
         _description.setData(serviceItem);
      if (_saveExecutionContext != null)
         _saveExecutionContext.setData(serviceItem);
   }

   /**
    * Changes existing editors at once and stores the flag for editors not yet created.
    */
   public void updateAll_serviceItem(final boolean enabled)
   {
      _serviceItemEnabled = enabled;
      if (_name != null)
         _name.setEnabled(enabled);
      if (_guid != null)
         _guid.setEnabled(enabled);
      if (_description != null)
         _description.setEnabled(enabled);
      if (_saveExecutionContext != null)
         _saveExecutionContext.setEnabled(enabled);
   }

   protected ScrolledComposite initPage(final Composite parent)
   {
      _Page = twtoolkit.createScrolledComposite(parent);
      _PageContent = twtoolkit.createComposite(_Page);
      // Two equal-width columns; each section takes one column, so Common and Behavior sit side by
      // side.
      GridLayout gridLayout = new GridLayout(2, true);
      gridLayout.marginHeight = 5;
      gridLayout.marginWidth = 5;
      _PageContent.setLayout(gridLayout);
      _Page.setContent(_PageContent);
      initSubsPage(_PageContent);
      // Builds the editors of both sections before the page is returned, so in createControl all
      // editors exist by the time updateActivity runs.
      prepareForDisplayPage();
      return _Page;
   }

   protected void prepareForDisplayPage()
   {
      checkControlsCreatedCommonSection(true);
      checkControlsCreatedBehaviorSection(true);
   }

   /**
    * Setting the minimum size to the content's preferred size makes the scrolled composite show
    * scroll bars when its viewport is smaller. It requires initPage to have run, since _Page and
    * _PageContent are dereferenced without a check.
    */
   public void updatePageUI()
   {
      _Page.setMinSize(_PageContent.computeSize(SWT.DEFAULT, SWT.DEFAULT));
      _PageContent.layout();
   }

   /**
    * Common is created before Behavior, which places it in the left grid column.
    */
   final protected void initSubsPage(final Composite parent)
   {
      initCommonSection(parent);
      initBehaviorSection(parent);
   }

   public ScrolledComposite getPage()
   {
      return _Page;
   }

   /**
    * Three columns of unequal width with no margins and 3-pixel spacing; the sectionClient
    * argument is not used.
    */
   public GridLayout createCommonSectionClientGridLayout(final Composite sectionClient)
   {
      int columns = 3;
      GridLayout gl = new GridLayout(columns, false);
      gl.marginHeight = 0;
      gl.marginWidth = 0;
      gl.horizontalSpacing = 3;
      gl.verticalSpacing = 3;
      return gl;
   }

   protected Control initCommonSection(final Composite parent)
   {
      _CommonSection = twtoolkit.createTWSection(parent, ExpandableComposite.TITLE_BAR | ExpandableComposite.TWISTIE | ExpandableComposite.EXPANDED);
      _CommonSection.setText(getMessage("Common"));
      // Fills and grabs space both ways; the same GridData instance is kept so the expansion
      // listener below can change it in place.
      final GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1);
      _CommonSection.setLayoutData(gd);
      _CommonSection.addExpansionListener(new ExpansionAdapter()
      {
         public void expansionStateChanged(ExpansionEvent e)
         {
            // When the section collapses it stops grabbing extra vertical space, and when expanded
            // it grabs it again; the page is then re-measured so scroll bounds follow.
            gd.grabExcessVerticalSpace = e.getState();
            _CommonSection.setLayoutData(gd);
            updatePageUI();
         }
      });
      _CommonSectionClient = twtoolkit.createComposite(_CommonSection);
      _CommonSection.setClient(_CommonSectionClient);
      _CommonSectionClient.setLayout(createCommonSectionClientGridLayout(_CommonSectionClient));
      return _CommonSection;
   }

   /**
    * Builds the section's editors at most once; the flag keeps later calls from making duplicate
    * editors. With visible always true, the first call creates them whatever onlyIfVisible is,
    * then relayouts and returns true; any later call returns false.
    */
   protected boolean checkControlsCreatedCommonSection(final boolean onlyIfVisible)
   {
      if (!_controlsCreatedCommonSection)
      {
         boolean visible = true;
         if (!onlyIfVisible || visible)
         {
            initSubsCommonSection(_CommonSectionClient);
            _controlsCreatedCommonSection = true;
            updatePageUI();
            return true;
         }
      }
      return false;
   }

   final protected void initSubsCommonSection(final Composite parent)
   {
      initName(parent);
      initGuid(parent);
      initDescription(parent);
   }

   /**
    * Creates the header composite on first call, with a zero-margin FillLayout, and returns that
    * same composite on every later call.
    */
   public Composite getCommonSectionTextClient()
   {
      if (_CommonSection.getTextClient() == null)
      {
         Composite client = twtoolkit.createComposite(_CommonSection);
         FillLayout fl = new FillLayout();
         fl.marginHeight = 0;
         fl.marginWidth = 0;
         fl.spacing = 0;
         client.setLayout(fl);
         _CommonSection.setTextClient(client);
      }
      return (Composite) _CommonSection.getTextClient();
   }

   public TWSection getCommonSection()
   {
      return _CommonSection;
   }

   public Composite getCommonSectionClient()
   {
      return _CommonSectionClient;
   }

   /**
    * Each init method follows the same order: create the editor with the current adapter and its
    * settings map, register it under its key, connect the redispatcher and resize listeners, mark
    * it initialized, then apply the read-only flag and, if an item is bound, its enabled flag and
    * data.
    */
   protected Control initName(final Composite parent)
   {
      _name = new FreeTextPropertyEditor();
      _name.setAdapter(adapter);
      _name.createControl(parent, twtoolkit, getNameSettings());
      _name.setName(EDITOR_NAME);
      _name.setPropertyName(EDITOR_NAME);
      propertyEditors.put(EDITOR_NAME, _name);
      _name.addPropertyChangeListener(this.redispatcher);
      _name.addPropertyEditorEventListener(this.redispatcher);
      _name.addPropertyEditorEventListener(resizeListener);
      _name.propertyEditorInitialized();
      _name.setReadOnly(readOnly);
      if (serviceItem != null)
      {
         _name.setEnabled(_serviceItemEnabled);
         _name.setData(serviceItem);
      }
      return _name.getControl();
   }

   @SuppressWarnings("unchecked")
   protected Map getNameSettings()
   {
      HashMap settings = new HashMap();
      settings.put("name", EDITOR_NAME);
      settings.put("propertyName", EDITOR_NAME);
      settings.put("display", getMessage("Name"));
      // Passes the literal "false", since getMessage only translates keys starting with "%".
      settings.put("canBeEmpty", getMessage("false"));
      return settings;
   }

   /**
    * Falls back to building the Common section's editors when called before they exist; this needs
    * initCommonSection to have run first, because the editors are created in _CommonSectionClient.
    */
   public TWPropertyEditor getName()
   {
      if (_name == null)
         checkControlsCreatedCommonSection(false);
      return _name;
   }

   protected Control initGuid(final Composite parent)
   {
      _guid = new SelectableTextPropertyEditor();
      _guid.setAdapter(adapter);
      _guid.createControl(parent, twtoolkit, getGuidSettings());
      _guid.setName(EDITOR_GUID);
      _guid.setPropertyName(EDITOR_GUID);
      propertyEditors.put(EDITOR_GUID, _guid);
      _guid.addPropertyChangeListener(this.redispatcher);
      _guid.addPropertyEditorEventListener(this.redispatcher);
      _guid.addPropertyEditorEventListener(resizeListener);
      _guid.propertyEditorInitialized();
      _guid.setReadOnly(readOnly);
      if (serviceItem != null)
      {
         _guid.setEnabled(_serviceItemEnabled);
         _guid.setData(serviceItem);
      }
      return _guid.getControl();
   }

   @SuppressWarnings("unchecked")
   protected Map getGuidSettings()
   {
      HashMap settings = new HashMap();
      settings.put("name", EDITOR_GUID);
      settings.put("propertyName", EDITOR_GUID);
      settings.put("display", getMessage("System ID"));
      return settings;
   }

   public TWPropertyEditor getGuid()
   {
      if (_guid == null)
         checkControlsCreatedCommonSection(false);
      return _guid;
   }

   protected Control initDescription(final Composite parent)
   {
      _description = new DocumentationPropertyEditor();
      _description.setAdapter(adapter);
      _description.createControl(parent, twtoolkit, getDescriptionSettings());
      _description.setName(EDITOR_DESCRIPTION);
      // The editor is looked up by "description" in propertyEditors and getPropertyEditor, but is
      // bound to the item's "documentation" property.
      _description.setPropertyName("documentation");
      propertyEditors.put(EDITOR_DESCRIPTION, _description);
      _description.addPropertyChangeListener(this.redispatcher);
      _description.addPropertyEditorEventListener(this.redispatcher);
      _description.addPropertyEditorEventListener(resizeListener);
      _description.propertyEditorInitialized();
      _description.setReadOnly(readOnly);
      if (serviceItem != null)
      {
         _description.setEnabled(_serviceItemEnabled);
         _description.setData(serviceItem);
      }
      return _description.getControl();
   }

   @SuppressWarnings("unchecked")
   protected Map getDescriptionSettings()
   {
      HashMap settings = new HashMap();
      // Asks the editor to fill vertically and aligns its label to the top, the settings that
      // differ from the other Common editors.
      settings.put("fillVertical", "true");
      settings.put("name", EDITOR_DESCRIPTION);
      settings.put("propertyName", "documentation");
      settings.put("labelVerticalAlign", "top");
      settings.put("display", getMessage("Documentation"));
      return settings;
   }

   public TWPropertyEditor getDescription()
   {
      if (_description == null)
         checkControlsCreatedCommonSection(false);
      return _description;
   }

   public GridLayout createBehaviorSectionClientGridLayout(final Composite sectionClient)
   {
      int columns = 3;
      GridLayout gl = new GridLayout(columns, false);
      gl.marginHeight = 0;
      gl.marginWidth = 0;
      gl.horizontalSpacing = 3;
      gl.verticalSpacing = 3;
      return gl;
   }

   protected Control initBehaviorSection(final Composite parent)
   {
      _BehaviorSection = twtoolkit.createTWSection(parent, ExpandableComposite.TITLE_BAR | ExpandableComposite.TWISTIE | ExpandableComposite.EXPANDED);
      _BehaviorSection.setText(getMessage("Behavior"));
      // Unlike the Common section, this one does not grab extra vertical space, and its expansion
      // listener only refreshes the page layout.
      final GridData gd = new GridData(SWT.FILL, SWT.FILL, true, false, 1, 1);
      _BehaviorSection.setLayoutData(gd);
      _BehaviorSection.addExpansionListener(new ExpansionAdapter()
      {
         public void expansionStateChanged(ExpansionEvent e)
         {
            updatePageUI();
         }
      });
      _BehaviorSectionClient = twtoolkit.createComposite(_BehaviorSection);
      _BehaviorSection.setClient(_BehaviorSectionClient);
      _BehaviorSectionClient.setLayout(createBehaviorSectionClientGridLayout(_BehaviorSectionClient));
      return _BehaviorSection;
   }

   /**
    * Same once-only rule as the Common section: the first call builds the check box and returns
    * true, and later calls return false without creating anything.
    */
   protected boolean checkControlsCreatedBehaviorSection(final boolean onlyIfVisible)
   {
      if (!_controlsCreatedBehaviorSection)
      {
         boolean visible = true;
         if (!onlyIfVisible || visible)
         {
            initSubsBehaviorSection(_BehaviorSectionClient);
            _controlsCreatedBehaviorSection = true;
            updatePageUI();
            return true;
         }
      }
      return false;
   }

   final protected void initSubsBehaviorSection(final Composite parent)
   {
      initSaveExecutionContext(parent);
   }

   /**
    * Same lazy header composite as the Common section: created with a zero-margin FillLayout on
    * the first call, then reused.
    */
   public Composite getBehaviorSectionTextClient()
   {
      if (_BehaviorSection.getTextClient() == null)
      {
         Composite client = twtoolkit.createComposite(_BehaviorSection);
         FillLayout fl = new FillLayout();
         fl.marginHeight = 0;
         fl.marginWidth = 0;
         fl.spacing = 0;
         client.setLayout(fl);
         _BehaviorSection.setTextClient(client);
      }
      return (Composite) _BehaviorSection.getTextClient();
   }

   public TWSection getBehaviorSection()
   {
      return _BehaviorSection;
   }

   public Composite getBehaviorSectionClient()
   {
      return _BehaviorSectionClient;
   }

   /**
    * Same creation order as the Common editors; the editor's name and its property name are both
    * "saveExecutionContext".
    */
   protected Control initSaveExecutionContext(final Composite parent)
   {
      _saveExecutionContext = new CheckBoxPropertyEditor();
      _saveExecutionContext.setAdapter(adapter);
      _saveExecutionContext.createControl(parent, twtoolkit, getSaveExecutionContextSettings());
      _saveExecutionContext.setName(EDITOR_SAVEEXECUTIONCONTEXT);
      _saveExecutionContext.setPropertyName(EDITOR_SAVEEXECUTIONCONTEXT);
      propertyEditors.put(EDITOR_SAVEEXECUTIONCONTEXT, _saveExecutionContext);
      _saveExecutionContext.addPropertyChangeListener(this.redispatcher);
      _saveExecutionContext.addPropertyEditorEventListener(this.redispatcher);
      _saveExecutionContext.addPropertyEditorEventListener(resizeListener);
      _saveExecutionContext.propertyEditorInitialized();
      _saveExecutionContext.setReadOnly(readOnly);
      if (serviceItem != null)
      {
         _saveExecutionContext.setEnabled(_serviceItemEnabled);
         _saveExecutionContext.setData(serviceItem);
      }
      return _saveExecutionContext.getControl();
   }

   @SuppressWarnings("unchecked")
   protected Map getSaveExecutionContextSettings()
   {
      HashMap settings = new HashMap();
      settings.put("name", EDITOR_SAVEEXECUTIONCONTEXT);
      settings.put("propertyName", EDITOR_SAVEEXECUTIONCONTEXT);
      settings.put("display", getMessage("Save Execution Context"));
      return settings;
   }

   /**
    * Builds the Behavior section's editor on demand if needed; initBehaviorSection must already
    * have created _BehaviorSectionClient.
    */
   public TWPropertyEditor getSaveExecutionContext()
   {
      if (_saveExecutionContext == null)
         checkControlsCreatedBehaviorSection(false);
      return _saveExecutionContext;
   }

}
