/*
 * Creates, queries, saves and removes SmartFolder objects through a shared singleton. Queries pass
 * a filter object to the inherited psDelegate with VersioningContext.none(); any context from the
 * caller travels inside the filter instead. Saves and removals run the inherited persistence step
 * first and then send a POEvent so listeners learn of the change, tagged with the folder's branch
 * when one can be read.
 */
package com.alvilin.client.persistence;

import com.alvilin.client.event.POEvent;
import com.alvilin.client.persistence.common.AbstractUnversionedPOFactory;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;
import com.alvilin.server.ejb.persistence.FindAvailableSmartFoldersFilter;
import com.alvilin.server.ejb.persistence.FindByUserIdFilter;
import com.alvilin.server.ejb.persistence.FindSharedSmartFoldersFilter;

import java.util.List;

public class SmartFolderFactory extends AbstractUnversionedPOFactory<POType.SmartFolder, SmartFolder> {

   private static SmartFolderFactory instance = new SmartFolderFactory();

   private SmartFolderFactory() {
   }

   public static SmartFolderFactory getInstance() {
      return instance;
   }

   public SmartFolder create() {
      return new SmartFolder();
   }
   
   @Override
   protected POType.SmartFolder getPOType() {
      return POType.SmartFolder;
   }

   public List<SmartFolder> findShared(VersioningContext context) throws AlraNoException {
      // The caller's context goes to the filter, not to the delegate call itself; the result is
      // cast unchecked to a list of SmartFolder.
      return (List<SmartFolder>)psDelegate.findByFilter(VersioningContext.none(), getPOType(), new FindSharedSmartFoldersFilter(context));
   }

   public List<SmartFolder> findByUserId(ID<POType.User> userId) throws AlraNoException {
      return (List<SmartFolder>)psDelegate.findByFilter(VersioningContext.none(), getPOType(), new FindByUserIdFilter(userId));
   }
   
   public List<SmartFolder> findAvailable(VersioningContext context, ID<POType.User> userId) throws AlraNoException {
      // Both the context and the user id go into the filter; the delegate call itself stays
      // unversioned.
      return (List<SmartFolder>)psDelegate.findByFilter(VersioningContext.none(), getPOType(), new FindAvailableSmartFoldersFilter(context, userId));
   }

   @Override
   public void save(SmartFolder po) throws AlraNoException {
      // Names of 65 or more characters are rejected before anything is stored; a 64-character name
      // passes.
      if (po.getName().length() > 64) {
         throw new AlraNoException("The name of a smart folder must be less than 64 characters");
      }
      
      // POEvent type codes: 2 for a new folder, 3 for an existing one
      int type = po.isNew() ? POEvent.PO_ADDED : POEvent.PO_CHANGED;
      super.save(po);
      
      ID<POType.Branch> branchId;
      try {
         // Any exception while reading the branch gives a null branch, so the event is still sent.
         branchId = po.getVersioningContext().getBranchId();
      } catch (Exception e) {
         branchId = null;
      }
      
      sendEvent(new POEvent(po.getId(), type, branchId));
   }
   
   public void remove(ID<POType.SmartFolder> id) throws AlraNoException {
      super.remove(id);
      // This event carries no branch, unlike the one sent by remove(SmartFolder).
      sendEvent(new POEvent(id, POEvent.PO_REMOVED));

   }

   public void remove(SmartFolder po) throws AlraNoException {
      super.remove(po);
      
      ID<POType.Branch> branchId;
      try {
         // Same fallback as in save: if the branch can't be read, the removal event is sent with a
         // null branch.
         branchId = po.getVersioningContext().getBranchId();
      } catch (Exception e) {
         branchId = null;
      }
      
      sendEvent(new POEvent(po.getId(), POEvent.PO_REMOVED, branchId));
   }
}
