package com.alvilin.client.ae.sm.forms.service.javascript;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.ae.javascript.JavaScriptProtoHelper;
import com.alvilin.client.ae.javascript.PGNamespace;
import com.alvilin.client.ae.javascript.TWEnvironmentNamespace;
import com.alvilin.client.ae.javascript.TWSLANamespace;
import com.alvilin.client.ae.library.model.AlraNoLibraryModel;
import com.alvilin.client.ae.library.model.TWLibraryItem;
import com.alvilin.client.delegate.common.TWClassTreeElement;
import com.alvilin.client.persistence.TWProcess;
import com.alvilin.client.persistence.TWProcessLocalVariable;
import com.alvilin.client.persistence.common.POType;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.mozilla.javascript.parser.model.IDefinedObject;
import org.mozilla.javascript.parser.model.IDefinedVariable;
import org.mozilla.javascript.parser.model.IObjectProtoCollection;
import org.mozilla.javascript.parser.model.JSObjectModel;
import org.mozilla.javascript.parser.model.internal.DefinedObject;
import org.mozilla.javascript.parser.model.internal.InternalModelBuilder;

/**
 * The prototypes that the scripts of one service see: the service class that "tw" is declared as,
 * the service's local namespace (its private variables and parameters) and the shared environment,
 * SLA and process group namespaces. Each namespace is registered under its own getName().
 */
public class ServiceProtoCollection implements IObjectProtoCollection
{
   public static final String SERVICE_CLASS_NAME = "TWServiceClass";
   public static final String LOCAL_NAMESPACE_NAME = "TWServiceLocalNamespace";

   private final TWProcess service;
   /**
    * Holds the fixed prototypes keyed by name. The local namespace is never stored here, because
    * it is built on each lookup.
    */
   private final Map<String, IDefinedObject> protos = CollectionsFactory.newHashMap();

   public ServiceProtoCollection(TWProcess service)
   {
      this.service = service;

      TWEnvironmentNamespace envVars = new TWEnvironmentNamespace();
      protos.put(envVars.getName(), envVars);

      TWSLANamespace slas = new TWSLANamespace();
      protos.put(slas.getName(), slas);

      PGNamespace pgNamespace = new PGNamespace();
      protos.put(pgNamespace.getName(), pgNamespace);

      DefinedObject serviceClass = new DefinedObject(SERVICE_CLASS_NAME);
      serviceClass.setDescription("The service namespace class");
      serviceClass.setGroupId("tw");
      // local is typed by name only; getObjectPrototype builds that type when it is looked up.
      IDefinedVariable local = InternalModelBuilder.createDefinedVariable("local", LOCAL_NAMESPACE_NAME);
      local.setDocumentation("The private variables and parameters of the service");
      serviceClass.addMember(local);
      // env is typed by the environment namespace's own name, which is the key that namespace is
      // stored under in protos.
      IDefinedVariable env = InternalModelBuilder.createDefinedVariable("env", envVars.getName());
      env.setDocumentation("The environment variables");
      serviceClass.addMember(env);
      protos.put(serviceClass.getName(), serviceClass);
   }

   /**
    * The local namespace is built anew on each lookup, so variables added to or removed from the
    * service since are seen. Any other name goes to the fixed map, and a null name returns null.
    */
   public IDefinedObject getObjectPrototype(String name)
   {
      if (name == null)
         return null;
      if (LOCAL_NAMESPACE_NAME.equals(name))
         return createLocalNamespace();
      return protos.get(name);
   }

   /**
    * A variable's type falls back to the generic "any" object when it has no class or the class is
    * not in the library. If a name appears more than once, the first one (a private variable before
    * a parameter) wins.
    */
   private IDefinedObject createLocalNamespace()
   {
      DefinedObject result = new DefinedObject(LOCAL_NAMESPACE_NAME);
      result.setDescription("The Local namespace class");
      result.setGroupId("tw");
      Set<String> names = new HashSet<String>();
      for (TWProcessLocalVariable variable : service.getAllLocalVariables())
      {
         // Unnamed variables are skipped. For a repeated name add returns false, so only the first
         // variable with that name becomes a member.
         if (variable.getName() == null || !names.add(variable.getName()))
            continue;
         // The generic object type is used unless a library class is found below.
         String type = JSObjectModel.OBJECT_ANY.getName();
         if (variable.getClassId() != null)
         {
            TWLibraryItem<POType.TWClass> item = AlraNoLibraryModel.getRepositoryServerNode()
               .findLibraryItem(service.getVersioningContext(), variable.getClassId());
            if (item != null)
               type = JavaScriptProtoHelper.getJSTypeForAlraNoVariableType((TWClassTreeElement) item.getElement(), variable.getIsArrayOf());
         }
         result.addMember(InternalModelBuilder.createDefinedVariable(variable.getName(), type));
      }
      return result;
   }

   public List<IDefinedObject> getAllProtos()
   {
      List<IDefinedObject> result = CollectionsFactory.newArrayList(protos.values());
      // The local namespace is rebuilt here as well, so each call reflects the current variables;
      // protos itself is left unchanged.
      result.add(createLocalNamespace());
      return result;
   }

   public String getName()
   {
      return "servicenamespacemodel";
   }

   @Override
   public String toString()
   {
      return "Service Proto " + getName();
   }
}
