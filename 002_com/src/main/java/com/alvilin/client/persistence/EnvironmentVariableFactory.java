/*
 * Factory for environment variable objects, plus a static lookup that resolves a variable by name
 * and type across a snapshot and its project dependencies. resolveServer first collects the
 * variables of the context's own set, then those of each dependency's target snapshot, and returns
 * the first match, so the context's own variables take precedence over inherited ones.
 */
package com.alvilin.client.persistence;

import com.alvilin.client.PsRegistryConstants;
import com.alvilin.client.persistence.common.AbstractVersionedPOFactory;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.Registry;
import com.alvilin.core.AlraNoRuntimeException;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class EnvironmentVariableFactory extends AbstractVersionedPOFactory<POType.EnvironmentVariable,EnvironmentVariable>
{
   @Override
   protected POType.EnvironmentVariable getPOType()
   {
      return POType.EnvironmentVariable;
   }

   public EnvironmentVariable create() 
   {
      return new EnvironmentVariable(); 
   }
   
   public EnvironmentVariable createEnvironmentVariable() 
   {
      return create();
   }
   
   /**
    * Eager singleton returned by getInstance.
    */
   private static EnvironmentVariableFactory instance = new EnvironmentVariableFactory();

   public static EnvironmentVariableFactory getInstance()
   {
      return instance;
   }
   
   public static EnvironmentVariable resolveServer(VersioningContext context, String name, BigDecimal serverType)
   {
      try
      {
         // The dependency lookup is fetched from the global registry on each call.
         ContextDependenciesLookup CONTEXT_DEPENDENCIES_LOOKUP = (ContextDependenciesLookup) Registry.getInstance().getObject(PsRegistryConstants.CONTEXT_DEPENDENCIES_LOOKUP);
         EnvironmentVariableSetFactory envVarSetFactory = EnvironmentVariableSetFactory.getInstance();
         // The context may have no variable set; in that case only the dependencies contribute.
         EnvironmentVariableSet envVarSet = envVarSetFactory.find(context);
         List<EnvironmentVariable> envVarList = new ArrayList<EnvironmentVariable>();
         
         if (envVarSet != null)
         {
            envVarList.addAll(envVarSet.getEnvironmentVariables());
         }
         //Iterate through dependencies, merging in the environment variables
         List<ProjectDependency> dependencies = CONTEXT_DEPENDENCIES_LOOKUP.lookup(context);
         for (ProjectDependency dependency : dependencies)
         {
            // Reassigns the parameter, so from here on context refers to the dependency's
            // snapshot.
            context = VersioningContext.forSnapshot(dependency.getTargetSnapshotId());
            envVarSet = EnvironmentVariableSetFactory.getInstance().find(context);
            if (envVarSet != null)
               envVarList.addAll(envVarSet.getEnvironmentVariables());
         }
         
         EnvironmentType.Type type = EnvironmentType.BasicType.Development;
         EnvironmentTypeFactory envTypeFactory = EnvironmentTypeFactory.getInstance();
         EnvironmentType envType = envTypeFactory.findByPrimaryKey(ID.get(POType.EnvironmentType, type.asBigDecimal()));
         
         // The first match in list order wins: the context's own variables come first, then each
         // dependency's in the order the lookup returned them.
         for (EnvironmentVariable envVar : envVarList)
         {
            ID<POType.EnvironmentVariableType> envVarType = envVar.getEnvVarTypeId();
            
            // Needs the type ID as a BigDecimal to equal serverType and the name to match exactly;
            // BigDecimal.equals also compares scale, so 1 and 1.0 do not match.
            if (serverType.equals(ID.getBigDecimal(envVarType)) && name.equals(envVar.getName()))
               return envVar;
         }
      }
      catch (Exception ex)
      {
         // Any failure, checked or not, is rethrown as an unchecked exception.
         throw AlraNoRuntimeException.asAlraNoRuntimeException(ex);
      }
      // Null when no variable matches.
      return null;
   }
}
