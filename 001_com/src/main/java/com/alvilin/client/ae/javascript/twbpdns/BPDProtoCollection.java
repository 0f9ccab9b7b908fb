/*
 * Maps the type names used in a BPD's JavaScript model to the objects that describe them. The
 * constructor builds eight namespaces once, keyed by their own getName, and two of them are bound
 * to the diagram's default pool. For names carrying the EPV or SLA marker prefix,
 * getObjectPrototype loads that item and wraps it in a new object on each call. Any other name
 * falls back to the fixed map.
 */
package com.alvilin.client.ae.javascript.twbpdns;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.bpd.model.impl.BPDPoolImpl;
import com.alvilin.client.ae.forms.bpd.model.TWBPDAEModel;
import com.alvilin.client.ae.javascript.PGNamespace;
import com.alvilin.client.ae.javascript.SLAObject;
import com.alvilin.client.ae.javascript.TWEnvironmentNamespace;
import com.alvilin.client.ae.javascript.TWSLANamespace;
import com.alvilin.client.ae.library.model.TWLibraryItem;
import com.alvilin.client.ae.library.model.AlraNoLibraryModel;
import com.alvilin.client.persistence.Epv;
import com.alvilin.client.persistence.EpvFactory;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.AlraNoRuntimeException;

import java.util.List;
import java.util.Map;

import org.mozilla.javascript.parser.model.IDefinedObject;
import org.mozilla.javascript.parser.model.IObjectProtoCollection;

public class BPDProtoCollection implements IObjectProtoCollection
{
   TWBPDAEModel model;
   /**
    * Keys come from each namespace's getName, so two namespaces returning the same name would
    * leave only the later one.
    */
   Map<String, IDefinedObject> protos = CollectionsFactory.newHashMap();

   public BPDProtoCollection(TWBPDAEModel model)
   {
      this.model = model;

      BPDLocalNamespace local = new BPDLocalNamespace((BPDPoolImpl) model.getDiagram().getDefaultPool());
      protos.put(local.getName(), local);

      TWObjectNamespace object = new TWObjectNamespace();
      protos.put(object.getName(), object);

      // The list variant, registered under TWArrayObjectNamespace, which is the type
      // TWObjectNamespace gives its listOf and arrayOf members.
      TWObjectNamespace objectlist = new TWObjectNamespace(true);
      protos.put(objectlist.getName(), objectlist);

      BPDEpvNamespace epvns = new BPDEpvNamespace((BPDPoolImpl) model.getDiagram().getDefaultPool());
      protos.put(epvns.getName(), epvns);

      TWSLANamespace slas = new TWSLANamespace();
      protos.put(slas.getName(), slas);

      // Registered under EpvVar, the type EpvObject assigns to each EPV variable.
      EpvVarJSNameSpace epvvar = new EpvVarJSNameSpace();
      protos.put(epvvar.getName(), epvvar);

      TWEnvironmentNamespace envVars = new TWEnvironmentNamespace();
      protos.put(envVars.getName(), envVars);

      PGNamespace pgNamespace = new PGNamespace();
      protos.put(pgNamespace.getName(), pgNamespace);
   }

   public IDefinedObject getObjectPrototype(String name)
   {
      if (name == null)
         return null;

      // Prefixed names are checked before the map, so they never reach protos, and the text after
      // the prefix is the EPV id's external string.
      if (name.startsWith(EpvObject.EPV_OBJECT_NAME_PREFIX))
      {
         try
         {
            Reference<POType.Epv> epvid = POType.Epv.cast(Reference.fromExternalString(name.substring(EpvObject.EPV_OBJECT_NAME_PREFIX.length())));
            Epv epv = EpvFactory.getInstance().findByPrimaryKey(model.getDiagram().getVersioningContext(), epvid);
            // A new EpvObject is built on each call and is not stored in protos.
            return new EpvObject(epv);
         }
         catch (AlraNoException ex)
         {
            // A failed EPV load surfaces as an unchecked exception rather than a null result.
            throw AlraNoRuntimeException.asAlraNoRuntimeException(ex);
         }
      }

      if (name.startsWith("_slaobject_"))
      {
         Reference<POType.SLA> slaRefFromRoot = POType.SLA.cast(Reference.fromExternalString(name.substring("_slaobject_".length())));
         // Loaded from the repository by reference, and unlike the EPV branch this path catches no
         // checked exception.
         TWLibraryItem sla = AlraNoLibraryModel.getRepositoryServerNode().getLibraryItem(slaRefFromRoot);
         return new SLAObject(sla);
      }

      // Unknown names give null.
      return protos.get(name);
   }

   public List<IDefinedObject> getAllProtos()
   {
      // Returns a copy holding only the eight fixed namespaces, without the EPV and SLA objects
      // made on demand.
      return CollectionsFactory.newArrayList(protos.values());
   }

   public String getName()
   {
      return "bpdnamespacemodel";
   }

   @Override
   public String toString()
   {
      return "BPD Proto " + getName();
   }
}
