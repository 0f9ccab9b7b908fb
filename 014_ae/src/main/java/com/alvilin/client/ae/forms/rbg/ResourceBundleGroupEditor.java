/*
 * Drives an Eclipse editor for a group of resource bundles, one bundle per locale, with a tree of
 * locales, a table of keys and a table pairing keys with values. createPartControl builds the view
 * once, wires the tree and tables, then calls reflectNewAEEditorModel. That method loads the model
 * from the editor input, adds to the root bundle any keys that only other bundles hold, and fills
 * the widgets. Selections in the tree and tables go into a shared RBGEditorStateModel, which the
 * key/value table model also reads. Edits made here run through performOperation, and the widgets
 * are refreshed by the structure and value listeners this class registers on the group and on each
 * bundle.
 */
package com.alvilin.client.ae.forms.rbg;

import com.gartaro.annotation.UIThread;
import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.core.operations.TWEditorOperation;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyView;
import com.alvilin.client.ae.forms.editor.TWEditorInput;
import com.alvilin.client.ae.forms.rbg.adapters.LocaleLabelProviderUtils;
import com.alvilin.client.ae.forms.rbg.autogen.ResourceBundleGroupEditorControllerAG;
import com.alvilin.client.ae.forms.rbg.model.ResourceBundleGroupKeysValuesTableModel;
import com.alvilin.client.ae.forms.rbg.operations.AddKeysOperation;
import com.alvilin.client.ae.forms.rbg.operations.AddLocaleOperation;
import com.alvilin.client.ae.forms.rbg.operations.ChangeKeyValueOperation;
import com.alvilin.client.ae.forms.rbg.operations.RemoveLocaleOperation;
import com.alvilin.client.ae.forms.rbg.widgets.AddKeyPropertyEditor;
import com.alvilin.client.ae.forms.rbg.widgets.LocaleSelectorPopup;
import com.alvilin.client.ae.forms.rbg.widgets.MessageEditPopup;
import com.alvilin.client.ae.model.AEEditorModel;
import com.alvilin.client.ae.widgets.complex.ButtonFacade;
import com.alvilin.client.ae.widgets.complex.TWTable;
import com.alvilin.client.ae.widgets.complex.TWTreeModel;
import com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.TableEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.TreeEditor;
import com.alvilin.client.persistence.TWResourceBundle;
import com.alvilin.client.persistence.TWResourceBundleGroup;
import com.alvilin.client.persistence.TWResourceBundleKey;
import com.alvilin.client.persistence.common.AbstractPO;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.TWModelObjectStructureChangeEvent;
import com.alvilin.client.persistence.common.TWModelObjectStructureChangeListener;
import com.alvilin.utility.ThunderdomeMarker;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.apache.log4j.Logger;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.jface.action.IMenuListener;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ICellModifier;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TextCellEditor;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerSorter;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Item;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.Table;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.forms.widgets.FormToolkit;

import alrano.ae.product.Activator;

/**
 * Handles editing of ResourceBundleGroups
 */
public class ResourceBundleGroupEditor extends ResourceBundleGroupEditorControllerAG implements TWModelObjectStructureChangeListener, PropertyChangeListener
{
   private static final Logger logger = Logger.getLogger(ResourceBundleGroupEditor.class);
   
   /** The view instance */
   private ResourceBundleGroupEditorView view;
   /** The editor model */
   private ResourceBundleGroupAEModel model;
   /** model that holds currently selected item */
   private RBGEditorStateModel stateModel = new RBGEditorStateModel();
   
   /**
    * Registered both on stateModel (in init) and on every bundle's value changes (in
    * set_resourceBundleGroup and objectAdded), so a change of selection or of any stored value
    * redraws the key/value table.
    */
   private PropertyChangeListener valuePropertyChangeListener = new PropertyChangeListener()
   {
      public void propertyChange(PropertyChangeEvent evt)
      {
         ((TableEditor) view.getKeysValuesTable()).getTableViewer().refresh();
      }
   };
   
   /**
    * Gets model
    */
   public ResourceBundleGroupAEModel getModel()
   {
      // Returns the model field, which stays null until reflectNewAEEditorModel has run once.
      return model;
   }
   
   /**
    * Gets the bundle providing the key context: the root bundle when a key is selected,
    * otherwise the selected bundle
    */
   public TWResourceBundle getKeyContext()
   {
      // A key has no bundle of its own in the selection, so keys fall back to the root bundle.
      // When nothing is selected the cast of null gives null.
      if (stateModel.getSelectedItem() instanceof TWResourceBundleKey)
      {
         return model.getResourceBundleGroup().getRootBundle();
      }
      else
      {
         return (TWResourceBundle) stateModel.getSelectedItem();
      }
   }
   
   /**
    * Returns the same object as getModel, typed as the generic editor model.
    */
   public AEEditorModel getAEEditorModel()
   {
      return model;
   }
   
   /**
    * Reloads the model from the editor input and refreshes the views
    */
   @Override
   public void reflectNewAEEditorModel()
   {
      // keep current selected item
      ID selectedID = (stateModel.getSelectedItem() == null) ? null : ((AbstractPO)stateModel.getSelectedItem()).getId();
      
      // Read before the model field is reassigned below, so it is true only on the first load, the
      // one made from createPartControl.
      boolean firstTime = model == null;
      
      super.reflectNewAEEditorModel();
      // save the model
      model = (ResourceBundleGroupAEModel) ((TWEditorInput)getEditorInput()).getModel();
      
      // refresh state model
      setBeans( model.getResourceBundleGroup(), stateModel );

      // validateKeysList works on the resourceBundleGroup field rather than on model, and it may
      // add keys to the root bundle before the tables below are filled.
      validateKeysList();

      // The tree model is installed only once. On later loads its getElements and getChildren read
      // the current model and resourceBundleGroup fields, so a refresh is enough.
      if (firstTime)
      {
         view.getLocalesTWTree().setModel(new LocalesTreeModel());
         view.getLocalesTWTree().getTreeViewer().expandAll();
      }
      else
      {
         // Refreshing keeps the existing tree model. expandAll follows so that bundles brought in
         // by the reload are shown opened like the rest.
         view.getLocalesTWTree().getTreeViewer().refresh();

         ThunderdomeMarker.todo("THU-2384");
         view.getLocalesTWTree().getTreeViewer().expandAll();
      }
   
      // Both tables get the group as their model data and are refreshed, so their rows are rebuilt
      // from the reloaded group.
      TWTable keysTable = view.getKeysTWTable();
      keysTable.getModel().setModelData(model.getResourceBundleGroup());
      keysTable.getTableViewer().refresh();
      
      AddKeyPropertyEditor addKey = (AddKeyPropertyEditor)view.getAddKey();
      // The add-key editor gets the group held in the field, which is the group the add-key
      // handler in initKeysTable also writes to.
      addKey.setRBG(resourceBundleGroup);
      
      TWTable keysValuesTable = ((TableEditor ) view.getKeysValuesTable()).getTWTable();
      keysValuesTable.getModel().setModelData(model.getResourceBundleGroup());
      keysValuesTable.getTableViewer().refresh();
      
      // if selectedID is a bundle / key, and that still exists, retain selection
      AbstractPO selected = findById(model.getResourceBundleGroup().getResourceBundles(), selectedID);
      // Bundles are searched first, then only the root bundle's keys. A key selected in another
      // bundle is therefore not restored, and the selection becomes null.
      if (selected == null)
      {
         selected = findById(model.getResourceBundleGroup().getRootBundle().getResourceBundleKeys(), selectedID);
      }
      stateModel.setSelectedItem(selected);
   }

   /**
    * Linear search by ID. A null list gives null. A null id matches nothing, because equals(null)
    * is false under the Java equals contract, so a load with no prior selection clears the
    * selection.
    */
   private AbstractPO findById(Collection<? extends AbstractPO> list, ID id)
   {
      if (list != null)
      {
         for (AbstractPO po : list)
         {
            if (po.getId().equals(id))
            {
               return po;
            }
         }
      }
      return null;
   }
   
   /**
    * Initialize the editor.
    */
   @Override
   public void init(IEditorSite site, IEditorInput input) throws PartInitException
   {
      try
      {
         // The state listener is attached before super.init, so any selection change made while
         // initialising already refreshes the key/value table.
         stateModel.addPropertyChangeListener(valuePropertyChangeListener);
         super.init(site, input);
      }
      catch (Exception ex)
      {
         // Any failure, including a PartInitException from super.init, is logged here and not
         // rethrown, so the editor still opens.
         logger.error( "initializing", ex );
      }
   }

   /**
    * Allow for save as 
    */
   public boolean isSaveAsAllowed()
   {
      return true;
   }
   
   @Override
   protected void propertyHasChanged(TWPropertyEditor editor, Object oldValue, Object newValue)
   {
      // The value-mode editor is handled locally by storing its new string in the state model.
      // Every other property editor falls through to the generated controller.
      if (editor == view.getValueMode())
         stateModel.setValueMode((String)newValue);
      else
         super.propertyHasChanged(editor, oldValue, newValue);
   }
   
   /**
    * {@inheritDoc}
    */
   public void createPartControl( Composite parent )
   {
      setParent( parent );
      // The view is built only once. A second call leaves the existing widgets in place and does
      // not reload the model.
      if (view == null)
      {
         try
         {
            TWToolkit toolkit = new TWToolkit( new FormToolkit( Activator.getDefault().getFormColors() ), parent.getDisplay() );
            view = new ResourceBundleGroupEditorView(toolkit, this);
            view.setAdapter(this);
            // The controls must exist before the init methods below, which fetch the tree and
            // tables from the view to attach listeners, sorters and editors.
            view.createControl(parent);
   
            addViewListeners();
   
            initLocalesTree();
            initKeysTable();
            initKeyValuesTable();
   
            // Runs last, after sorters and listeners are installed, so the first fill of the tree
            // and tables already uses them. model is still null here, so this is the first-time
            // path.
            reflectNewAEEditorModel();
         }
         catch (Exception ex)
         {
            logger.error( "Error creating control", ex );
         }
      }
   }

   /** Adds to the default bundle any keys that only exist in specific localizations */
   private void validateKeysList()
   {
      // allKeys starts with the root bundle's key names and grows as missing keys are found, so a
      // key missing from the root but present in several bundles is queued once. Example: root
      // {a}, fr {a,b}, de {b,c} gives keysToBeAdded [b,c].
      Set<String> allKeys = CollectionsFactory.newHashSet();
      final List<String> keysToBeAdded = CollectionsFactory.newArrayList();
      TWResourceBundle defaultBundle = resourceBundleGroup.getRootBundle();
      for (TWResourceBundleKey key : defaultBundle.getResourceBundleKeys())
      {
         allKeys.add(key.getKey());
      }

      for (TWResourceBundle rb : resourceBundleGroup.getResourceBundles())
      {
         // Identity comparison skips the root bundle in the loop over all bundles, because its
         // keys are already in allKeys.
         if (rb != defaultBundle)
         {
            for (TWResourceBundleKey key : rb.getResourceBundleKeys())
            {
               if (!allKeys.contains(key.getKey()))
               {
                  keysToBeAdded.add(key.getKey());
                  allKeys.add(key.getKey());
               }
            }
         }
      }

      // Nothing is done when the root bundle already holds every key, so a consistent group
      // produces no dialog and no operation.
      if (!keysToBeAdded.isEmpty())
      { 
         ThunderdomeMarker.todoNeedsIssue("This isn't going to play very nicely with single user edit, if two people open the same broken RBG");
         // The dialog is posted with asyncExec, so it appears after this load finishes. The
         // AddKeysOperation below runs first, in this call.
         Display.getDefault().asyncExec(new Runnable() {

            @UIThread
            public void run()
            {
               MessageDialog.openInformation(null, "Localization Resource Modified","The Default Localization did not contain all keys defined in spesific localizations. This has been fixed, and you must save this Localization Resource to not see this message again (" + "keys=" + keysToBeAdded + ")");
            }
            
         });
         
         try
         {
            // One operation adds all missing keys to the root bundle. This marks the editor as
            // changed, which is why the message asks the user to save.
            performOperation( new AddKeysOperation(resourceBundleGroup, defaultBundle, keysToBeAdded));
         }
         catch(ExecutionException e)
         {
            AEPlugin.getAEPlugin().handleException(e);
         }
      }
   }
   
   @Override
   public void set_resourceBundleGroup( TWResourceBundleGroup resourceBundleGroup )
   {
      // The old group and each of its bundles are detached first, so a replaced group no longer
      // refreshes this editor.
      if (this.resourceBundleGroup!=null)
      {
         this.resourceBundleGroup.removeStructureChangeListener(this);
         for (TWResourceBundle rb : this.resourceBundleGroup.getResourceBundles())
         {
            rb.removeStructureChangeListener(this);
            rb.removeValueChangeListener(valuePropertyChangeListener);
         }
      }
      super.set_resourceBundleGroup( resourceBundleGroup );
      // Only the bundles present now get listeners. Bundles added later are picked up in
      // objectAdded, and removed ones are detached in objectRemoved.
      resourceBundleGroup.addStructureChangeListener(this);
      for (TWResourceBundle rb : resourceBundleGroup.getResourceBundles())
      {
         rb.addStructureChangeListener(this);
         rb.addValueChangeListener(valuePropertyChangeListener);
      }
   }
   
   @Override
   public void dispose()
   {
      super.dispose();
      // super.dispose runs first. Listeners are then removed from the group and from the bundles
      // it holds at this point.
      if (resourceBundleGroup!=null)
      {
         resourceBundleGroup.removeStructureChangeListener(this);
         for (TWResourceBundle rb : resourceBundleGroup.getResourceBundles())
         {
            rb.removeStructureChangeListener(this);
            rb.removeValueChangeListener(valuePropertyChangeListener);
         }
      }
   }
   
   
   public TWResourceBundleGroup getResourceBundleGroup()
   {
      // Returns the group field that the listeners are attached to.
      return resourceBundleGroup;
   }
   
   /**
    * Init the localized resources tree.
    */
   private void initLocalesTree()
   {
      view.getLocalesTWTree().getTreeViewer().addSelectionChangedListener(new ISelectionChangedListener()
      {
         public void selectionChanged(SelectionChangedEvent event)
         {
            // A non-empty selection becomes the shared selected item. The remove button is enabled
            // only for bundles that have a parent, so the root bundle can never be removed.
            if (!event.getSelection().isEmpty())
            {
               Object bundle = ((IStructuredSelection)event.getSelection()).getFirstElement();
               stateModel.setSelectedItem(bundle);
               // 8 is the remove button
               ((TreeEditor)view.getLocales()).getStandardButton(8).setEnabled(isDeleteableResource((TWResourceBundle) bundle));
            }
            else
            {
               ((TreeEditor)view.getLocales()).getStandardButton(8).setEnabled(false);
               // With no tree selection the shared selected item is cleared, which also clears the
               // key context returned by getKeyContext.
               stateModel.setSelectedItem( null );
            }
         }
      });
      // 2 is the add button
      view.getLocalesTWTree().getStandardButton(2).addSelectionListener(new SelectionAdapter() {
         public void widgetSelected(SelectionEvent e)
         {
            ButtonFacade btn = view.getLocalesTWTree().getStandardButton(2);
            LocaleSelectorPopup popup = new LocaleSelectorPopup(btn.getControl().getShell(), resourceBundleGroup);
            // The popup returns the chosen locale, or null when nothing is chosen, and then no
            // bundle is created.
            Locale l = popup.openAndReturn(btn.getControl());
            if (l!=null)
            {
               // Country, language and variant are copied from the chosen Locale, so, for example,
               // fr_CA gives language "fr" and country "CA".
               TWResourceBundle rb = new TWResourceBundle(resourceBundleGroup);
               rb.setLocaleCountry(l.getCountry());
               rb.setLocaleLanguage(l.getLanguage());
               rb.setLocaleVariant(l.getVariant());
               // the locales tree lists a bundle under its parent bundle
               rb.setParentResourceBundle(ResourceBundleGroupUtil.findParent(resourceBundleGroup, l));
               
               try
               {
                  // The new bundle is added only through the operation. When the group reports the
                  // addition, objectAdded refreshes the tree, selects the bundle and attaches
                  // listeners to it.
                  performOperation( new AddLocaleOperation(resourceBundleGroup, rb));
               }
               catch(ExecutionException ex)
               {
                  AEPlugin.getAEPlugin().handleException(ex);
               }
            }
         }
      });
      view.getLocalesTWTree().getStandardButton(8).addSelectionListener(new SelectionAdapter() {
         public void widgetSelected(SelectionEvent e)
         {
            // The bundle to remove is read from the tree editor's selected value. When nothing is
            // selected, no operation runs.
            TWResourceBundle rb = (TWResourceBundle) ((TreeEditor)view.getLocales()).getSelectedValue();
            if (rb!=null)
            {
               try
               {
                  performOperation( new RemoveLocaleOperation(resourceBundleGroup, rb));
               }
               catch(ExecutionException ex)
               {
                  AEPlugin.getAEPlugin().handleException(ex);
               }
            }
         }
      });
      
      ((TreeEditor)view.getLocales()).getStandardButton(8).setEnabled(false);
   }
   
   //Create the context menu
   private void hookContextMenu(Viewer viewer)
   {
      // setRemoveAllWhenShown empties the menu each time it opens. The listener adds nothing, so
      // the items come only from contributions made through the site registration below.
      MenuManager menuMgr = new MenuManager( "#PopupMenu" );
      menuMgr.setRemoveAllWhenShown( true );
      menuMgr.addMenuListener( new IMenuListener()
      {
         public void menuAboutToShow( IMenuManager manager )
         {
         }
      } );
      Menu menu = menuMgr.createContextMenu( viewer.getControl() );
      viewer.getControl().setMenu( menu );
      // Registering with the editor site lets contributions elsewhere in the workbench add items
      // to this viewer's menu.
      getSite().registerContextMenu( menuMgr, viewer );
   }
   
   /**
    * Init the resource bundle keys table.
    */
   private void initKeysTable()
   {
      TWTable keysTable = view.getKeysTWTable();
      keysTable.getTableViewer().addSelectionChangedListener(new ISelectionChangedListener()
      {
         public void selectionChanged(SelectionChangedEvent event)
         {
            // The first selected key becomes the shared selected item. An empty selection gives
            // null, which clears it.
            stateModel.setSelectedItem(((StructuredSelection)event.getSelection()).getFirstElement());
         }
      });
      keysTable.getTableViewer().setSorter(new ViewerSorter()
      {
         // Keys are ordered by name ignoring case, so "apple" comes before "Banana". Any other
         // element pair compares equal and keeps its order.
         public int compare( Viewer viewer, Object e1, Object e2 )
         {
            int result = 0;
            if( e1 instanceof TWResourceBundleKey ){
               TWResourceBundleKey key1 = (TWResourceBundleKey)e1;
               TWResourceBundleKey key2 = (TWResourceBundleKey)e2;
               result = key1.getKey().compareToIgnoreCase( key2.getKey() );
            }
            
            return result;
         }      
      });
      hookContextMenu(keysTable.getTableViewer());
      
      final AddKeyPropertyEditor addKey = (AddKeyPropertyEditor) view.getAddKey();
      addKey.addSelectionListener(new SelectionListener() {

         public void widgetSelected( SelectionEvent e )
         {
            // Each press adds one key, named from the editor's text, to the root bundle only.
            // Other bundles receive values later through updateKeyValue.
            String name = addKey.getKeyName();
            List<String> keys = Collections.singletonList(name);
            AddKeysOperation op = new AddKeysOperation(resourceBundleGroup, resourceBundleGroup.getRootBundle(), keys);
            try
            {
               performOperation( op );
            }
            catch(ExecutionException e1)
            {
               AEPlugin.getAEPlugin().handleException(e1);
            }
         }

         public void widgetDefaultSelected( SelectionEvent e )
         {
         }
         
      });
   }
   
   /**
    * Init the resource bundle key / values table.
    */
   private void initKeyValuesTable()
   {
      final TWTable keysValuesTable = ((TableEditor ) view.getKeysValuesTable()).getTWTable();
      final ResourceBundleGroupKeysValuesTableModel keyValuesTableModel = 
         (ResourceBundleGroupKeysValuesTableModel)((TableEditor )view.getKeysValuesTable()).getTableModel();
      // The table model reads the shared state model, which lets it show keys for the current
      // bundle or bundles for the current key.
      keyValuesTableModel.setStateModel(stateModel);

      keysValuesTable.getTableViewer().setSorter(new ViewerSorter()
      {
         // Rows are either keys, compared by name ignoring case, or bundles, compared by their
         // locale label ignoring case. Mixed or other elements compare equal.
         public int compare( Viewer viewer, Object e1, Object e2 )
         {
            int result = 0;
            if( e1 instanceof TWResourceBundleKey){
               TWResourceBundleKey key1 = (TWResourceBundleKey)e1;
               TWResourceBundleKey key2 = (TWResourceBundleKey)e2;
               result = key1.getKey().compareToIgnoreCase(key2.getKey());
            }
            if( e1 instanceof TWResourceBundle){
               String name1 = LocaleLabelProviderUtils.getText((TWResourceBundle)e1);
               String name2 = LocaleLabelProviderUtils.getText((TWResourceBundle)e2);
               return name1.compareToIgnoreCase(name2);
            }
            
            
            return result;
         }      
      });
      
      keysValuesTable.getTableViewer().addSelectionChangedListener(new ISelectionChangedListener()
      {
         public void selectionChanged(SelectionChangedEvent event)
         {
            // A key row pairs with the table model's current bundle. A bundle row pairs with the
            // table model's current key. Any other selection leaves rb null, and no popup opens.
            Object element = ((IStructuredSelection)event.getSelection()).getFirstElement();
            
            TWResourceBundle rb = null;
            String key = null;
            if(element instanceof TWResourceBundleKey){
               rb  = keyValuesTableModel.getCurrentBundle();
               key = ((TWResourceBundleKey)element).getKey();
            }
            else if(element instanceof TWResourceBundle){
               rb = (TWResourceBundle)element;
               key = keyValuesTableModel.getCurrentKey().getKey();
            }
            
            if(rb!=null){
              
               MessageEditPopup mep = new MessageEditPopup(keysValuesTable.getShell());
               // create builds the popup shell so it can be sized before open. setInfo is given
               // the row data after open.
               mep.create();
               Table t = keysValuesTable.getTableViewer().getTable();
               Point tablexy = t.toDisplay(0,0);
               Rectangle tablebounds = t.getBounds();
               // The popup spans the table's width from its left screen edge, is 100 pixels high,
               // and starts at the cursor's vertical screen position, so it opens over the clicked
               // row.
               mep.getShell().setBounds(tablexy.x, t.getDisplay().getCursorLocation().y, tablebounds.width, 100);
               
               mep.open();
               mep.setInfo(rb, key, keysValuesTable, keyValuesTableModel, ResourceBundleGroupEditor.this, element);
            }
         }
      });
      
      // Both columns get text cell editors, bound to the column properties "0" and "1". That
      // matches CellModifier, which allows edits only to "1", the value column.
      CellEditor[] editors = new CellEditor[2];
      editors[0] = new TextCellEditor(keysValuesTable.getTableViewer().getTable());
      editors[1] = new TextCellEditor(keysValuesTable.getTableViewer().getTable());
            
      keysValuesTable.getTableViewer().setCellEditors(editors);
      keysValuesTable.getTableViewer().setColumnProperties(new String[] {"0","1"});
      
   }

   /**
    * Set the focus to the right Control
    */
   public void setFocus()
   {
      // Guards against calls before createPartControl has built the view.
      if (view != null && view.getControl() != null)
      {
         view.getControl().setFocus();
      }
   }

   @Override
   protected PropertyView getPropertyView()
   {
      return view;
   }
   
   /**
    * Supplies content and labels for the locales tree, where each bundle is shown under its parent
    * bundle. It reads the enclosing editor's current model and group on every call, so reloads
    * need only a viewer refresh.
    */
   private class LocalesTreeModel implements TWTreeModel
   {
      public Object[] getElements( Object inputElement )
      {
         if (model == null)
            return new Object[0];
         // The tree always has a single top element, the root bundle that
         // ResourceBundleGroupUtil.getRoot picks from the group.
         return new Object[]{ResourceBundleGroupUtil.getRoot(model.getResourceBundleGroup())};
      }

      public Object[] getChildren( Object parent )
      {
         // Children are found by scanning every bundle for those whose parent equals the given
         // element, so each call costs one pass over the group.
         List result = new ArrayList();
         for (TWResourceBundle resourceBundle : resourceBundleGroup.getResourceBundles())
         {
            TWResourceBundle paretnResourceBundle = resourceBundle.getParentResourceBundle();
            if (paretnResourceBundle != null && paretnResourceBundle.equals(parent))
               result.add(resourceBundle);
         }
         return result.toArray();
      }

      public Object getParent( Object element )
      {
         return ((TWResourceBundle)element).getParentResourceBundle();
      }

      public boolean hasChildren( Object element )
      {
         // Runs the full child scan just to test for at least one child.
         return getChildren(element).length > 0;
      }

      public Image getImage( Object element )
      {
         // Labels and icons come from LocaleLabelProviderUtils. Non-bundle elements get none.
         if (element instanceof TWResourceBundle)
            return LocaleLabelProviderUtils.getImage((TWResourceBundle) element);
         return null;
      }

      public String getText( Object element )
      {
         if (element instanceof TWResourceBundle)
            return LocaleLabelProviderUtils.getText((TWResourceBundle) element);
         return null;
      }

      public void dispose()
      {
      }

      public void inputChanged( Viewer viewer, Object oldInput, Object newInput )
      {
      }

      public void addListener( ILabelProviderListener listener )
      {
      }

      /**
       * No property changes the labels, so the viewer never updates labels for a single property
       * and relies on full refreshes.
       */
      public boolean isLabelProperty( Object element, String property )
      {
         return false;
      }

      public void removeListener( ILabelProviderListener listener )
      {
      }

      public Color getForeground( Object element )
      {
         return null;
      }

      public Color getBackground( Object element )
      {
         return null;
      }

      public Font getFont( Object element )
      {
         return null;
      }

   }

   /**
    * Maps cell edits on the key/value table to updateKeyValue, holding the table model that
    * decides which bundle or key a row pairs with.
    */
   class CellModifier implements ICellModifier {
      private ResourceBundleGroupKeysValuesTableModel model;
      
      public CellModifier(ResourceBundleGroupKeysValuesTableModel model){
         this.model = model;
      }
      
      /**
       * Returns whether the property can be modified
       * 
       * @param element
       *            the element
       * @param property
       *            the property
       * @return boolean
       */
      public boolean canModify(Object element, String property) {
         // Only the value column can be edited
         return ("1".equals(property) );
      }

      /**
       * Returns the value for the property
       * 
       * @param element
       *            the element
       * @param property
       *            the property
       * @return Object
       */
      public Object getValue(Object element, String property) {
         // The current text of column 1 is returned for every property, since only that column is
         // editable.
         return model.getText(element, 1);
      }

      /**
       * Modifies the element
       * 
       * @param element
       *            the element
       * @param property
       *            the property
       * @param value
       *            the value
       */
      public void modify(Object element, String property, Object value) {
         // JFace passes the table Item here, so the row's data object is unwrapped first. Non-Item
         // elements are ignored.
         if (element instanceof Item)
         {
            element = ((Item) element).getData();

            //Once the modify completes - push back to the original method
            updateKeyValue(element, (String)value, model);
         }
      }
   }
   
   /**
    * Resolves which bundle and key an edited row refers to, then either changes that bundle's
    * existing entry or adds the key to it with the new value. Example: editing key "title" while
    * viewing bundle fr, when fr has no "title" entry, runs AddKeysOperation(fr.getParent(), fr,
    * "title", value).
    */
   public void updateKeyValue(Object element, String value, ResourceBundleGroupKeysValuesTableModel model){
      TWEditorOperation operation = null;
      if(element instanceof TWResourceBundleKey){
         TWResourceBundleKey origKey = (TWResourceBundleKey)element;
         TWResourceBundle rb  = model.getCurrentBundle();
         // The lookup is by key string in the bundle's own entries, because the row's key object
         // may belong to another bundle, such as the root.
         TWResourceBundleKey rbKey = rb.getBundleKeys().get(origKey.getKey());
         
         if(rbKey!=null)
            operation = new ChangeKeyValueOperation(value, rbKey);
         else
            operation = new AddKeysOperation(rb.getParent(), rb, origKey.getKey(), value);
      }
      else if(element instanceof TWResourceBundle){
         // For a bundle row the key is the table model's current key, and the same change-or-add
         // rule applies to that bundle.
         TWResourceBundle rb = (TWResourceBundle)element;
         TWResourceBundleKey origKey = model.getCurrentKey();
         TWResourceBundleKey rbKey = rb.getBundleKeys().get(origKey.getKey());
         
         if(rbKey!=null)
            operation = new ChangeKeyValueOperation(value, rbKey);
         else
            operation = new AddKeysOperation(rb.getParent(), rb, origKey.getKey(), value);
      }
      
      // Elements that are neither keys nor bundles leave operation null, and nothing is performed.
      if(operation!=null){
         try
         {
            performOperation(operation);
         }
         catch(ExecutionException ex)
         {
            // A failed operation is only printed to standard error. The table is not rolled back
            // here.
            ex.printStackTrace();
         }
      }
   }
   
   private boolean isDeleteableResource(TWResourceBundle bundle) {
      // Only the root bundle has no parent, so every other locale counts as removable.
      return (bundle.getParentResourceBundle() != null);
   }

   public void objectAdded(TWModelObjectStructureChangeEvent evt)
   {
      // A new bundle is shown and selected in the tree, and gets both listeners, so its later key
      // and value changes also reach this editor.
      if (evt.getModelObject() instanceof TWResourceBundle)
      {
         view.getLocalesTWTree().getTreeViewer().refresh();
         view.getLocalesTWTree().getTreeViewer().setSelection( new StructuredSelection(evt.getModelObject()) );
         ((TWResourceBundle)evt.getModelObject()).addStructureChangeListener(this);
         ((TWResourceBundle)evt.getModelObject()).addValueChangeListener( valuePropertyChangeListener );
      }
      if (evt.getModelObject() instanceof TWResourceBundleKey)
      {
         TWResourceBundleKey key = (TWResourceBundleKey) evt.getModelObject(); 
         // Identity check: only keys of the root bundle appear in the keys table, so only those
         // refresh it and become selected there. The key/value table is refreshed for any key.
         if ( key.getParent() == resourceBundleGroup.getRootBundle() )
         {
            ((TableEditor)view.getKeysTable()).getTableViewer().refresh();
            ((TableEditor)view.getKeysTable()).getTableViewer().setSelection( new StructuredSelection(evt.getModelObject()) );
         }
         ((TableEditor)view.getKeysValuesTable()).getTableViewer().refresh();
      }
   }

   public void objectRemoved(TWModelObjectStructureChangeEvent evt)
   {
      if (evt.getModelObject() instanceof TWResourceBundle)
      {
         // The tree is refreshed, and the removed bundle's listeners are detached so it no longer
         // drives this editor.
         view.getLocalesTWTree().getTreeViewer().refresh();
         ((TWResourceBundle)evt.getModelObject()).removeStructureChangeListener(this);
         ((TWResourceBundle)evt.getModelObject()).removeValueChangeListener(valuePropertyChangeListener);
      }
      if (evt.getModelObject() instanceof TWResourceBundleKey)
      {
         TWResourceBundleKey key = (TWResourceBundleKey) evt.getModelObject(); 
         // Only removal of a root-bundle key changes the keys table. Other key removals leave both
         // tables untouched here.
         if ( key.getParent() == resourceBundleGroup.getRootBundle() )
         {
            ((TableEditor)view.getKeysTable()).getTableViewer().refresh();
         }
      }
   }

   
}
