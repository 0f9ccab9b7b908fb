/*
 * Caches, for each pair of versioning context and PO type, a map from ID to tree element that is
 * loaded from the server through a shared client services delegate. serverLookup fetches every
 * element for a key and indexes it by ID, and getContext hands the context half of the key to the
 * snapshot-context superclass. Add, modify and delete notifications patch a map that is already
 * cached instead of reloading it. The lookup overloads resolve a reference or ID to its (context,
 * type) map and then pick the element out of it.
 */
package com.alvilin.client.persistence;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.gartaro.langutil.collections.Pair;
import com.gartaro.langutil.templates.UnaryFunction;
import com.alvilin.client.delegate.ClientServicesDelegate;
import com.alvilin.client.delegate.ClientServicesDelegateFactory;
import com.alvilin.client.delegate.common.TWTreeElement;
import com.alvilin.client.persistence.cache.FIFOCachedServerResultWithLookaside;
import com.alvilin.client.persistence.cache.SnapshotContextFIFOCachedServerResultWithLookaside;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.ResolvedID;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.AlraNoRuntimeException;
import com.alvilin.instrumentation.CommonServerInstrumentations;

import java.util.Collection;
import java.util.Map;

/**
 * A "snapshot" FIFO cached lookaside that stores Maps of ID -> TwTreeElement for 
 * given VersioningContext and POType key's. The server lookup provided by this class
 * utilizes {@link ClientServicesDelegate#getTWTreeElements(VersioningContext, POType)} to load the underlying 
 * Map of TreeElements from the server for a given VersioningContext and POType key
 */
public class ContextAndTypeTreeElementsLookup extends SnapshotContextFIFOCachedServerResultWithLookaside<Pair<VersioningContext, POType>, Map<ID, TWTreeElement>> 
{
   /**
    * Static, so the one lookaside passed to setLookaside serves every instance; getLookaside
    * returns null until setLookaside has been called.
    */
   private static transient FIFOCachedServerResultWithLookaside.Lookaside<Pair<VersioningContext, POType>, Map<ID, TWTreeElement>>
                                     lookaside;

   /**
    * Created once at class load and shared by all instances for both the bulk load and the
    * single-element refreshes.
    */
   private static ClientServicesDelegate delegate = ClientServicesDelegateFactory.getInstance().newInstance();

   public ContextAndTypeTreeElementsLookup() {
      // 256 is passed to the superclass as the FIFO cache capacity.
      this(256);
   }

   public ContextAndTypeTreeElementsLookup(int capacity) {
      super("ContextAndTypeTreeElements", capacity);
   }
   
   @Override
   protected VersioningContext getContext(Pair<VersioningContext, POType> key)
   {
      // Exposes the context half of the composite key to the superclass.
      return key.getFirst();
   }

   /**
    * Key extractor for buildMap: each tree element is indexed under its own ID.
    */
   @SuppressWarnings("unchecked")
   private static final UnaryFunction<TWTreeElement, ID, AlraNoRuntimeException> mapByIdFun = new UnaryFunction<TWTreeElement, ID, AlraNoRuntimeException>()
         {
            public ID execute(TWTreeElement element) throws AlraNoRuntimeException {
               return element.getId();
            }
         };

   @Override
   public Map<ID, TWTreeElement> serverLookup(Pair<VersioningContext, POType> key)
   {
      try {
         // One server call returns every element of the key's type in the key's context; buildMap
         // then turns the collection into an ID-keyed map.
         final Collection<TWTreeElement> treeElements = delegate.getTWTreeElements(key.getFirst(), key.getSecond());
         return CollectionsFactory.buildMap(treeElements, mapByIdFun);
      } catch (AlraNoException e) {
         // Checked failures are rethrown unchecked because serverLookup declares no checked
         // exception.
         throw AlraNoRuntimeException.asAlraNoRuntimeException(e);
      }
   }

   protected Lookaside<Pair<VersioningContext, POType>, Map<ID, TWTreeElement>> getLookaside()
   {
      return lookaside;
   }

   public static void setLookaside(Lookaside<Pair<VersioningContext, POType>, Map<ID, TWTreeElement>> lookaside)
   {
      ContextAndTypeTreeElementsLookup.lookaside = lookaside;
   }

   protected void handleItemAddedOrModified(VersioningContext context, ID id)
   {
      // The key is built from the ID's own type, so a change reaches only the one cached map that
      // could hold that element.
      final Pair<VersioningContext, POType> key = new Pair<VersioningContext, POType>(context, id.getType());
      @SuppressWarnings("unchecked")
      final Map<ID, TWTreeElement> elements = cacheLookup(key);
      // Only a map that is already cached is patched; if none is cached nothing is fetched, and
      // the next lookup loads the full map.
      if (elements != null) {
         final int period = CommonServerInstrumentations.fifoAddModifyServerLookupPeriod.begin(getName());
         try {
            // Re-reads just the changed element and inserts it or overwrites it under its ID.
            final TWTreeElement newElement = delegate.getTWTreeElement(context, id);
            elements.put(newElement.getId(), newElement);
         } catch (AlraNoException e) {
            // If the single fetch fails the whole cached map is dropped, so a later lookup reloads
            // it from the server.
            remove(key);
         } finally {
            // The timing period is closed whether the fetch succeeded or failed.
            CommonServerInstrumentations.fifoAddModifyServerLookupPeriod.end(period);
         }
      }
   }

   protected void handleItemDeleted(VersioningContext context, ID id)
   {
      final Pair<VersioningContext, POType> key = new Pair<VersioningContext, POType>(context, id.getType());
      @SuppressWarnings("unchecked")
      final Map<ID, TWTreeElement> elements = cacheLookup(key);
      if (elements != null) {
         // Deletion needs no server call; the ID is removed from the cached map if it is present.
         elements.remove(id);
      }
   }

   public <T extends POType<T>> TWTreeElement<T> lookup(VersioningContext context, Reference<T> ref) {
      // A reference that cannot be resolved gives null here rather than an exception.
      final ResolvedID<T> rid = Reference.resolveQuietly(context, ref);
      if (rid != null) {
         // Continues with the context carried by the resolved ID, which can differ from the
         // context the caller passed.
         return lookup(rid.getVersioningContext(), rid.getId());
      } else {
         return null;
      }
   }

   public <T extends POType<T>> TWTreeElement<T> lookup(VersioningContext context, ID<T> id) {
      // Loads the whole map for the ID's type, from cache or server, and returns the entry for
      // this ID, or null if the map has none.
      @SuppressWarnings("unchecked")
      final Map<ID, TWTreeElement> map = lookup(new Pair<VersioningContext, POType>(context, id.getType()));
      return map.get(id);
   }
}
