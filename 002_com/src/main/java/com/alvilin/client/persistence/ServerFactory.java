/*
 * Creates, looks up and deletes Server persistent objects through one shared factory. Lookups pass
 * a filter object to the inherited psDelegate with no versioning context. Every removal path ends
 * in remove(ID), which first deletes the server's ServerCapability objects through
 * ServerCapabilityFactory and only then removes the server itself.
 */
package com.alvilin.client.persistence;

import com.alvilin.client.persistence.common.AbstractUnversionedPOFactory;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;
import com.alvilin.server.ejb.persistence.FindByOfflineStatus;
import com.alvilin.server.ejb.persistence.FindByServerNameFilter;

import java.util.List;

public class ServerFactory extends AbstractUnversionedPOFactory<POType.Server, Server> {

   /**
    * Built eagerly and handed out by getInstance; the constructor is private, so this class
    * creates no other instance.
    */
   static ServerFactory factory = new ServerFactory();
   
   private ServerFactory() {
      super(true);
   }

   @Override
   protected POType.Server getPOType() {
      return POType.Server;
   }

   public static ServerFactory getInstance() {
      return factory;
   }
   
   public Server create() {
      return createServer();
   }
   
   public Server createServer() {
      return new Server();
   }
   
   /**
    * Returns the servers whose offline flag equals isOffline, queried without versioning.
    */
   public List<Server> findServersWithOfflineStatus(boolean isOffline) throws AlraNoException {
      return psDelegate.findByFilter(VersioningContext.none(), POType.Server, new FindByOfflineStatus(isOffline));
   }
   
   @Override
   public void remove(ID<POType.Server> id) throws AlraNoException {
      // Remove all ServerCapability objects of this server
      List<ServerCapability> serverCapabilities = ServerCapabilityFactory.getInstance().findByServerId(id);
      // Capabilities are deleted before the server so that none is left pointing at a removed
      // server; if one of these removals throws, the server itself is not removed.
      for(ServerCapability capability : serverCapabilities)
         ServerCapabilityFactory.getInstance().remove(capability);
      
      super.remove(id);
   }
   
   @Override
   public void remove(Server server) throws AlraNoException {
      // Goes through remove(ID) so that the capability cascade runs for this server as well.
      remove(server.getId());
   }
   
   @Override
   public void remove(List<ID<POType.Server>> ids) throws AlraNoException {
      // Each id goes through remove(ID) in turn, so every server's capabilities are cascaded; a
      // failure stops the loop with earlier servers already removed.
      for(ID<POType.Server> id : ids)
         remove(id);
   }

   /** @return the server with the name, or null if there is none */
   public Server findByName(String name) throws AlraNoException {
      return (Server) psDelegate.findSingleByFilter(VersioningContext.none(), POType.Server, new FindByServerNameFilter(name));
   }
}
