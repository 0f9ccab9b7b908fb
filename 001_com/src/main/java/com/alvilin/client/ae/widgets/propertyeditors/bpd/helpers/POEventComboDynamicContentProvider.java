/*
 * A base for combo providers whose entries come from repository objects of one type and are
 * reloaded whenever such an object changes. The constructor registers a repository event listener
 * that calls refresh(true) only for events of its own type, and dispose unregisters it. refresh
 * schedules a server job: the server step may call serverLookup, and the update step rebuilds both
 * lists with "(use default)" first, lets the subclass append entries through repopulateNamesKeys,
 * and then notifies content listeners.
 */
package com.alvilin.client.ae.widgets.propertyeditors.bpd.helpers;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.ae.library.model.AlraNoLibraryModel;
import com.alvilin.client.ae.server.POEventListener;
import com.alvilin.client.ae.server.TWServerJob;
import com.alvilin.client.ae.widgets.propertyeditors.common.ComboEditorDynamicContentProvider;
import com.alvilin.client.ae.widgets.propertyeditors.common.ContentChangeListener;
import com.alvilin.client.event.POEvent;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.core.AlraNoException;

import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;

public abstract class POEventComboDynamicContentProvider implements ComboEditorDynamicContentProvider
{
   private POEventListener poEventListener;
   
   private List<ContentChangeListener> listeners;
   
   protected List<String> nameList;
   
   protected List<String> keyList;
   

   public POEventComboDynamicContentProvider(final POType type) 
   {
      poEventListener = new POEventListener()
      {

         public void handlePOEvent(POEvent event)
         {
            // Only apply changes for the given POType.
            if (type.equals(event.getPOType()))
               refresh(true);
         }
         
      };
      AlraNoLibraryModel.getRepositoryServerNode().addPOEventListener(poEventListener);
      listeners = CollectionsFactory.newArrayList();
   }


   public void addContentChangeListener(ContentChangeListener listener)
   {
       listeners.add(listener);
   }


   protected void refresh(final boolean lookup)
   {
      final TWServerJob serverJob = new TWServerJob("Updating PO changes")
      {

         @Override
         protected Object doServerOperation(IProgressMonitor monitor) throws Exception
         {      
            if( lookup )
            {
               serverLookup();
            }
            return null;
         }

         @Override
         protected void doUpdateUI(Object serverOperationObject)
         {
            // New lists are assigned rather than cleared, so lists handed out earlier keep their
            // old contents and callers must fetch them again after contentChanged.
            nameList   = CollectionsFactory.newArrayList();
            keyList    = CollectionsFactory.newArrayList();
            
            String  useDefault = "(use default)"; //$NON-NLS-1$
            keyList.add(useDefault);
            nameList.add(useDefault);
            
            // Subclasses must add names and keys in pairs so that each index refers to the same
            // entry in both lists.
            repopulateNamesKeys();
            
            for(ContentChangeListener listener: listeners)
            {
               listener.contentChanged();
            }
         }  
      };
      
      // scheduling returns immediately, so the lists stay null until the update step runs.
      serverJob.schedule();
      
   }

   abstract void serverLookup() throws AlraNoException;
   abstract void repopulateNamesKeys();
   


   public void dispose()
   {
      AlraNoLibraryModel.getRepositoryServerNode().removePOEventListener(poEventListener);
   }


   public void removeContentChangeListener(ContentChangeListener listener)
   {
      listeners.remove(listener);
   }
   
   public List getComboKeys()
   {
      // Until the first refresh completes this returns a new empty list, so callers never get
      // null.
      if( keyList == null )
      {
         return CollectionsFactory.newArrayList();
      }
      return keyList;
   }

   public List getComboValues()
   {
      if( nameList == null )
      {
         return CollectionsFactory.newArrayList();
      }
      return nameList;
   }
   
   public int getDefaultValue() 
   {
      // Index 0 is the "(use default)" entry once the lists are built.
      return 0;
   }
}
