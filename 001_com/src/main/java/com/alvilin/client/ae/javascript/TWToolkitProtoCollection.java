/*
 * Maps JavaScript-model type strings to prototype objects for toolkit content. getObjectPrototype
 * sends the bare "_toolkit_ns_" to one shared unfiltered namespace and "_toolkit_ns_<id>" to a new
 * namespace filtered by that PO type. It sends "_toolkit_<snapshot>_<id>" strings, as built by
 * namespace members, to a proto for the PO type named by the trailing ID, bound to that snapshot's
 * versioning context. Each proto lists the library items of its type in that context and turns
 * each into a variable whose type string carries the item's reference. The resource bundle and Epv
 * protos narrow that list to what the active editor's item links to inside the same toolkit.
 */
package com.alvilin.client.ae.javascript;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.gartaro.langutil.templates.UnaryFunction;
import com.alvilin.bpd.model.impl.BPDEpvReferenceImpl;
import com.alvilin.client.ae.forms.editor.TWEditorsRegistry;
import com.alvilin.client.ae.library.model.TWLibraryItem;
import com.alvilin.client.ae.library.model.AlraNoLibraryModel;
import com.alvilin.client.ae.widgets.TWEditor;
import com.alvilin.client.delegate.common.TWTreeElement;
import com.alvilin.client.persistence.BPDTransferDataHelper;
import com.alvilin.client.persistence.BPDTransferDataHelperFactory;
import com.alvilin.client.persistence.EpvProcessLink;
import com.alvilin.client.persistence.ResourceProcessLink;
import com.alvilin.client.persistence.TWProcess;
import com.alvilin.client.persistence.TWProcessFactory;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.ResolvedID;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.AlraNoRuntimeException;
import com.alvilin.core.metric.MetricRuntime;

import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.mozilla.javascript.parser.model.IDefinedObject;
import org.mozilla.javascript.parser.model.IObjectMember;
import org.mozilla.javascript.parser.model.IObjectProtoCollection;
import org.mozilla.javascript.parser.model.internal.InternalModelBuilder;

public class TWToolkitProtoCollection implements IObjectProtoCollection
{
   // The global namespace object
   private TWToolkitNamespace toolkitNamespace = new TWToolkitNamespace();

   public List getAllProtos()
   {
      return Collections.singletonList((IDefinedObject)toolkitNamespace);
   }

   public String getName()
   {
      return "toolkitProtos";
   }

   public IDefinedObject getObjectPrototype(String type)
   {
      if (type == null)
      {
         return null;
      }
      else if (TWToolkitNamespace.TOOLKIT_NS_PREFIX.equals(type))
      {
         return toolkitNamespace;
      }
      else if (type.startsWith(TWToolkitNamespace.TOOLKIT_NS_PREFIX))
      {
         // For "_toolkit_ns_12" this parses 12; a suffix that is not a number throws
         // NumberFormatException. This branch must come before the "_toolkit_" one, since these
         // strings also start with "_toolkit_".
         int toolkitPOTypeIdInt = Integer.parseInt(type.substring(TWToolkitNamespace.TOOLKIT_NS_PREFIX.length()));
         POType poType = POType.fromID(toolkitPOTypeIdInt);
         return new TWToolkitNamespace(poType);
      }
      else if (type.startsWith("_toolkit_"))
      {
         // The PO type is taken from the trailing digits of a string like "_toolkit_S_12", and the
         // snapshot part is passed on to pick the versioning context.
         if (type.endsWith(String.valueOf(POType.SLA.getId())))
         {
            return new SLAToolkitProto(getVersioningContext(type));
         }
         else if (type.endsWith(String.valueOf(POType.Epv.getId())))
         {
            return new EPVToolkitProto(getVersioningContext(type));
         }
         else if (type.endsWith(String.valueOf(POType.ResourceBundleGroup.getId())))
         {
            return new RBGToolkitProto(getVersioningContext(type));
         }
         else if (type.endsWith(String.valueOf(POType.EnvironmentVariable.getId())))
         {
            return new ENVToolkitProto(getVersioningContext(type));
         }
      }
      // Null for a null type, a string without a known prefix, or a "_toolkit_" string whose
      // suffix matches none of the four PO types.
      return null;
   }

   private VersioningContext getVersioningContext(String type)
   {
      // For "_toolkit_S_12" this takes the text between the nine-character prefix and the last
      // underscore, giving S; underscores inside S do no harm because the PO type suffix holds
      // none.
      ID<POType.Snapshot> snapshotId = POType.Snapshot.cast(ID.fromExternalString(
               type.substring("_toolkit_".length(), type.lastIndexOf("_"))));
      return VersioningContext.forSnapshot(snapshotId);
   }

   /**
    * Proto whose members are resource bundle groups, each typed "_ResourceBundle_" plus its
    * external reference.
    */
   public class RBGToolkitProto extends AbstractToolkitProto<POType.ResourceBundleGroup>
   {
      public RBGToolkitProto(VersioningContext context)
      {
         super(context, POType.ResourceBundleGroup);
      }

      protected IObjectMember createMember(TWLibraryItem item)
      {
         return InternalModelBuilder.createDefinedVariable(item.getName(),
               "_ResourceBundle_" + Reference.toExternalString(item.getReferenceFromRoot()));
      }

      protected Collection<TWLibraryItem> getLibraryItems()
      {
         // If there is an active editor, then we will filter against the resource dependencies of the active
         // editor
         TWEditor editor = TWEditorsRegistry.getInstance().getActiveAlraNoEditor();
         // With no active editor, or an editor whose item is not a TWProcess, the full list for
         // this snapshot from the base class is used.
         if (editor != null)
         {
            try
            {
               TWLibraryItem item = editor.getEditorLibraryItem();
               if (POType.TWProcess.equals(item.getType()))
               {
                  List<TWLibraryItem> items = CollectionsFactory.newArrayList();
                  TWProcess service = TWProcessFactory.getInstance().findByPrimaryKey(item.getResolvedId());
                  for (ResourceProcessLink link : service.getResourceProcessLinks())
                  {
                     // Only links that resolve into this proto's toolkit context are kept, so
                     // bundles from other toolkits or the local library are left out.
                     if (isInToolkit(service.getVersioningContext(), link.getResourceBundleGroupId()))
                     {
                        items.add(AlraNoLibraryModel.getRepositoryServerNode().findLibraryItem(link.getResourceBundleGroupId()));
                     }
                  }
                  return items;
               }
            }
            catch (AlraNoException e)
            {
               // Checked failures are rethrown unchecked, as in the base class.
               throw AlraNoRuntimeException.asAlraNoRuntimeException(e);
            }
         }
         return super.getLibraryItems();
      }
   }

   /**
    * Proto for POType.Epv items, each typed "_epvobject_" plus its external reference, filtered by
    * the active editor when that editor holds a BPD or a TWProcess.
    */
   public class EPVToolkitProto extends AbstractToolkitProto<POType.Epv>
   {
      public EPVToolkitProto(VersioningContext context)
      {
         super(context, POType.Epv);
      }

      protected IObjectMember createMember(TWLibraryItem item)
      {
         return InternalModelBuilder.createDefinedVariable(item.getName(),
               "_epvobject_" + Reference.toExternalString(item.getReferenceFromRoot()));
      }

      protected Collection<TWLibraryItem> getLibraryItems()
      {
         // If there is an active editor, then we will filter against the epv dependencies of the active
         // editor
         TWEditor editor = TWEditorsRegistry.getInstance().getActiveAlraNoEditor();
         if (editor != null)
         {
            try
            {
               TWLibraryItem item = editor.getEditorLibraryItem();
               if (POType.BPD.equals(item.getType()))
               {
                  List<TWLibraryItem> items = CollectionsFactory.newArrayList();
                  BPDTransferDataHelper bpd =
                     BPDTransferDataHelperFactory.getInstance().findByPrimaryKey(item.getResolvedId());
                  // For a BPD the candidates are the Epv references on the diagram's default pool;
                  // each element is cast to BPDEpvReferenceImpl.
                  Iterator iter = bpd.getDiagram().getDefaultPool().getEpvs().iterator();
                  while (iter.hasNext())
                  {
                     BPDEpvReferenceImpl link = (BPDEpvReferenceImpl)iter.next();
                     if (isInToolkit(bpd.getVersioningContext(), link.getEpvId()))
                     {
                        items.add(AlraNoLibraryModel.getRepositoryServerNode().findLibraryItem(link.getEpvId()));
                     }
                  }
                  return items;
               }
               else if (POType.TWProcess.equals(item.getType()))
               {
                  List<TWLibraryItem> items = CollectionsFactory.newArrayList();
                  TWProcess service = TWProcessFactory.getInstance().findByPrimaryKey(item.getResolvedId());
                  // For a TWProcess the candidates come from its Epv links, tested against this
                  // toolkit the same way as the diagram references.
                  for (EpvProcessLink link : service.getEpvProcessLinks())
                  {
                     if (isInToolkit(service.getVersioningContext(), link.getEpvId()))
                     {
                        items.add(AlraNoLibraryModel.getRepositoryServerNode().findLibraryItem(link.getEpvId()));
                     }
                  }
                  return items;
               }
            }
            catch (AlraNoException e)
            {
               throw AlraNoRuntimeException.asAlraNoRuntimeException(e);
            }
         }
         return super.getLibraryItems();
      }

   }

   /**
    * SLA proto: it does not override getLibraryItems, so it always lists every SLA item in the
    * snapshot, whichever editor is active.
    */
   public class SLAToolkitProto extends AbstractToolkitProto<POType.SLA>
   {
      public SLAToolkitProto(VersioningContext context)
      {
         super(context, POType.SLA);
      }

      protected IObjectMember createMember(TWLibraryItem item)
      {
         // The variable name goes through MetricRuntime.getVarName instead of the raw item name,
         // while the type still embeds the item's reference.
         return InternalModelBuilder.createDefinedVariable(MetricRuntime.getVarName(item.getName()), "_slaobject_"
               + Reference.toExternalString(item.getReferenceFromRoot()));
      }
   }

   private abstract class AbstractToolkitProto<T extends POType<T>> extends AbstractTWToolkitObject
   {
      /**
       * PO type whose tree elements getLibraryItems asks for.
       */
      private T poType;

      public AbstractToolkitProto(VersioningContext context, T poType)
      {
         super(context);
         this.poType = poType;
      }

      /**
       * Checked AlraNoException is rethrown unchecked, because the parser-model interface gives
       * no checked way to report failure.
       */
      protected Collection<TWLibraryItem> getLibraryItems()
      {
         try
         {
            // Fetches tree elements of this PO type in the proto's context, then looks up each
            // one's library item in that same context.
            Collection<TWTreeElement> library =
               (Collection) AlraNoLibraryModel.getRepositoryServerNode().getClientServices().getTWTreeElements(context, poType);
            return CollectionsFactory.transformCollection(library, new UnaryFunction<TWTreeElement, TWLibraryItem, AlraNoException>()
            {
               public TWLibraryItem execute(TWTreeElement element) throws AlraNoException
               {
                  // Qualified access reaches the context field inherited from
                  // AbstractTWToolkitObject from inside the anonymous function.
                  return AlraNoLibraryModel.getRepositoryServerNode().findLibraryItem(AbstractToolkitProto.this.context, element.getId());
               }
            });
         }
         catch (AlraNoException e)
         {
            throw AlraNoRuntimeException.asAlraNoRuntimeException(e);
         }
      }

      /**
       * The method's own type parameter T hides the class's. It resolves the reference from the
       * source context and returns true only when the result lives in this proto's versioning
       * context; resolution failures propagate as AlraNoException.
       */
      protected <T extends POType<T>> boolean isInToolkit(VersioningContext srcContext, Reference<T> ref)
         throws AlraNoException
      {
         ResolvedID<T> rid = Reference.resolve(srcContext, ref);
         return context.equals(rid.getVersioningContext());
      }
   }

}
