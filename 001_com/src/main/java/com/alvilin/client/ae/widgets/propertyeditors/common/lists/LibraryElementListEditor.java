/*
 * Shows a list of library links as a one-column table whose model resolves each link to a library
 * item, in the versioning context of the enclosing editor, to get its label and icon. The editor
 * listens for property changes on each listed model object, re-registering on every setValue. It
 * also listens for snapshots on the repository server node from createControl until the table is
 * disposed. Both kinds of notification queue a viewer refresh through Display.asyncExec, which
 * runs it on the UI thread. Double-clicking a row opens the resolved library item.
 */
package com.alvilin.client.ae.widgets.propertyeditors.common.lists;

import com.gartaro.annotation.UIThread;
import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.forms.editor.TWEditorsRegistry;
import com.alvilin.client.ae.library.model.TWLibraryItem;
import com.alvilin.client.ae.library.model.AlraNoLibraryModel;
import com.alvilin.client.ae.model.TWWorkbenchLabelProvider;
import com.alvilin.client.ae.server.SnapshotCreatedListener;
import com.alvilin.client.ae.widgets.TWEditor;
import com.alvilin.client.ae.widgets.complex.TWTableModel;
import com.alvilin.client.ae.widgets.propertyeditors.common.ObjectListEditor;
import com.alvilin.client.event.DetailedSnapshotCreatedEvent;
import com.alvilin.client.persistence.AlraNoLibraryLink;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.TWModelObject;
import com.alvilin.client.persistence.common.versioning.VersioningContext;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Iterator;
import java.util.Map;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ColumnWeightData;
import org.eclipse.jface.viewers.DecoratingLabelProvider;
import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.PlatformUI;

/**
 * Table editor for a list of AlraNoLibraryLink values; each row shows the linked library item's
 * label and icon, resolved in the owning editor's versioning context, and refreshes when a
 * snapshot touches a listed item.
 */
public class LibraryElementListEditor extends ObjectListEditor  implements SnapshotCreatedListener
{
   /**
    * Set in createControl and used by the model's getImage, so icons can only be produced after
    * createControl has run.
    */
   ILabelProvider labelProvider;
   
   @Override
   protected TWTableModel initTableModel(Map settings)
   {
      // The inner model reads the editor's values field directly, so the rows follow whatever list
      // setValue last stored.
      return new LibraryElementListModel();
   }
   
   @Override
   public void createControl(Composite parent, TWToolkit toolkit, Map settings)
   {
      super.createControl(parent, toolkit, settings);
      // Wraps the workbench label provider with the workbench label decorator, so row icons carry
      // the decorations.
      labelProvider = new DecoratingLabelProvider(new TWWorkbenchLabelProvider(), 
            PlatformUI.getWorkbench().getDecoratorManager().getLabelDecorator());
      // When the table is disposed, the editor detaches from snapshot notifications and from every
      // listed object, undoing the registrations made below and in setValue; otherwise the server
      // node and the model objects would keep a reference to a disposed editor.
      table.getTableViewer().getTable().
            addDisposeListener(
                  new DisposeListener() {
                     public void widgetDisposed(DisposeEvent e) {     
                        AlraNoLibraryModel.getRepositoryServerNode().removeSnapshotCreatedListener(LibraryElementListEditor.this);                          
                        if (values != null) {
                           for (Iterator it = values.iterator(); it.hasNext();) {
                              ((TWModelObject)it.next()).removePropertyChangeListener(LibraryElementListEditor.this);
                           }
                        }
                     }                   
               });           
      AlraNoLibraryModel.getRepositoryServerNode().addSnapshotCreatedListener(LibraryElementListEditor.this);
      table.getTableViewer().addDoubleClickListener(
            new IDoubleClickListener()
            {
               public void doubleClick(
                     DoubleClickEvent event)
               {
                  // Assumes a selection exists and holds a AlraNoLibraryLink; a double click
                  // with nothing selected would fail on link.getLinkRef().
                  AlraNoLibraryLink link = (AlraNoLibraryLink)getSelectedValue();
                  // The lookup uses the editor's versioning context, so the opened item is the
                  // same one the row displays.
                  TWLibraryItem liitem = AlraNoLibraryModel.getRepositoryServerNode().findLibraryItem(getEditorVersioningContext(), link.getLinkRef());
                  // A link whose target cannot be found is ignored.
                  if (liitem != null)
                  {
                     TWEditorsRegistry.getInstance().openAlraNoItem(liitem);
                  }
               }
            });
   }   
   
   @Override
   public void setValue(Object value)
   {
      // Detach from the old list before super replaces values; afterwards the old objects are no
      // longer reachable from here.
      if (values != null) {
         for (Iterator it = values.iterator(); it.hasNext();) {
            TWModelObject modelObject = (TWModelObject)it.next();      
            modelObject.removePropertyChangeListener(this);
         }
      }
      super.setValue(value);
      // Attach to the new list so that propertyChange hears edits made to any listed object.
      if (values != null) {
         for (Iterator it = values.iterator(); it.hasNext();) {
            TWModelObject modelObject = (TWModelObject)it.next();      
            modelObject.addPropertyChangeListener(this);
         }
      }
   }
   
   @Override
   public void propertyChange(
         final PropertyChangeEvent evt)
   {
      final Object source = evt.getSource();
      // Events from objects that are no longer in the list are dropped.
      if (values != null && values.contains(source)) {            
         Display.getDefault().asyncExec(new Runnable() {
            @Override
            @UIThread
            public void run()
            {
               // Only the row of the changed object is refreshed.
               table.getTableViewer().refresh(source);
            }
          });
      } 
   }
   
   public class LibraryElementListModel implements TWTableModel
   {
      public Object[] getTableItems() 
      {
         if(values != null) 
         {
            return values.toArray();
         } 
         else 
         {
            // With no value set, an empty array rather than null makes the viewer show no rows.
            return new Object [0];
         }
      }
   
      public String[] getColumns() 
      {      
         return new String[] { "Library Item" };
      }
   
      public Image getColumnIcon(int column) 
      {
         return null;
      }
   
      public Object getColumnWidth(int column) 
      {
         // Column weight 100 with a minimum width of 70, and resizable.
         return new ColumnWeightData(100, 70, true); 
      }
      
      public CellEditor getColumnEditor(int column) 
      {
         // No cell editor is returned, and getValue and setValue do nothing, so the column is
         // read-only.
         return null;   
      }
   
   
      /**
       * A link resolves through its reference to a library item for the label; a null reference or
       * an unresolved item shows "<unknown>", and a non-link item shows its toString.
       */
      public String getText(Object item, int column)
      {
         if (item instanceof AlraNoLibraryLink) 
         {
            AlraNoLibraryLink link = (AlraNoLibraryLink) item;
            Reference linkRef = link.getLinkRef();
            if (linkRef != null)
            {
               TWLibraryItem liitem = AlraNoLibraryModel.getRepositoryServerNode().
                  findLibraryItem(getEditorVersioningContext(), linkRef);
               if (liitem != null)
               {
                  return liitem.getLabel(liitem);
               }
            }
            
            return "<unknown>";
         } 
         else
         {
            return item.toString();
         }
      }
      public Object getValue(Object item, int column)
      {
         return null;
      }

      public void setValue(int row, int column, Object value)
      {
      }
      
      /**
       * Uses the same resolution as getText; returns no image when the reference is null or the
       * item is not found.
       */
      public Image getImage(Object item, int column)
      {
         if (item instanceof AlraNoLibraryLink) 
         {
            AlraNoLibraryLink link = (AlraNoLibraryLink) item;
            Reference linkRef = link.getLinkRef();
            TWLibraryItem liitem;
            if (linkRef != null && 
                  (liitem = AlraNoLibraryModel.getRepositoryServerNode().
                        findLibraryItem(getEditorVersioningContext(), linkRef)) != null)
            {
               return labelProvider.getImage(liitem);
            }
         }
         return null;
      }
      
      /**
       * The model holds no data or listeners of its own, so these methods are empty.
       */
      public void setModelData(Object modelData)
      {         
      }
      
      public void addPropertyChangeListener(
            PropertyChangeListener listener)
      {}
  
      public void removePropertyChangeListener(
            PropertyChangeListener listener)      
      {}
   }


   /**
    * Refreshes the whole table when the event reports changed dependencies, or when any local
    * link's target id has item info in the event. For example, with links to local item A and
    * non-local item B, an event carrying A's id triggers a refresh, while one carrying only B's id
    * does not, because non-local references are skipped.
    */
   @Override
   public void newSnapshotCreated(DetailedSnapshotCreatedEvent event)
   {
      // With nothing listed, there is nothing to refresh.
      if(values != null && !values.isEmpty())
      {
         boolean changed = event.areDependenciesChanged();
         if(!changed)
         {
            for(Iterator it = values.iterator(); it.hasNext();)
            {
               // Every element is assumed to be a AlraNoLibraryLink; any other type causes a
               // ClassCastException here.
               AlraNoLibraryLink link = (AlraNoLibraryLink)it.next();
               Reference ref = link.getLinkRef();
               
               if(Reference.isLocal(ref) && (null != event.getItemInfo(Reference.getTargetId(ref))))
               {
                  changed = true;
                  // One match is enough to refresh, so the scan stops.
                  break;
               }
            }
         }
         
         if(changed)
         {
            Display.getDefault().asyncExec(new Runnable() {
               @Override
               @UIThread
               public void run()
               {
                  // A full refresh, because the event does not say which rows are affected.
                  table.getTableViewer().refresh();
               }
             });  
         }          
      }
   }

   private TWLibraryItem getEditorLibraryItem()
   {
      // The library item of the TWEditor that this property editor adapts to; every lookup in this
      // class goes through it.
      return ((TWEditor)getAdapterFor(TWEditor.class)).getEditorLibraryItem();
   }
   
   private VersioningContext getEditorVersioningContext()
   {
      // Rows and double-clicks resolve links against this context, so they match the version of
      // the item being edited.
      return getEditorLibraryItem().getVersioningContext();
   }
}
