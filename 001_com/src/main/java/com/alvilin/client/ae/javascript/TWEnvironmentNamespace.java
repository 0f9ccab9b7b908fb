/*
 * Presents environment variables as a hidden JavaScript namespace object for the parser model.
 * Each read method first checks whether five seconds have passed and, if so, rebuilds all members.
 * The rebuild starts with a "toolkit" member, adds variables from the sets of the library's
 * versioning context and of each project dependency's snapshot, and ends with a described "update"
 * function. Each variable name is split on dots into a tree of TWEnvironmentVarProto nodes.
 */
package com.alvilin.client.ae.javascript;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.PsRegistryConstants;
import com.alvilin.client.ae.library.model.AlraNoLibraryModel;
import com.alvilin.client.persistence.ContextDependenciesLookup;
import com.alvilin.client.persistence.EnvironmentVariable;
import com.alvilin.client.persistence.EnvironmentVariableSet;
import com.alvilin.client.persistence.EnvironmentVariableSetFactory;
import com.alvilin.client.persistence.ProjectDependency;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.Registry;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import org.mozilla.javascript.parser.model.IDefinedFunction;
import org.mozilla.javascript.parser.model.IDefinedObject;
import org.mozilla.javascript.parser.model.IDefinedParameter;
import org.mozilla.javascript.parser.model.IObjectMember;
import org.mozilla.javascript.parser.model.internal.InternalModelBuilder;

public class TWEnvironmentNamespace implements IDefinedObject {
	
    /**
     * Keyed by member name. A rebuild assigns a new map rather than clearing this one.
     */
    private Map<String, IObjectMember> members = CollectionsFactory.newHashMap();
    /**
     * Resolved once from the Registry when the class is loaded, and shared by every instance.
     */
    private static final ContextDependenciesLookup contextDependenciesLookup =
            (ContextDependenciesLookup)Registry.getInstance().getObject(PsRegistryConstants.CONTEXT_DEPENDENCIES_LOOKUP);
    
    /**
     * Time of the last rebuild in milliseconds. The start value of 0 makes the first read rebuild.
     */
    private long lastUpdate = 0;
    /**
     * A read within 5000 ms of the last rebuild reuses the current members.
     */
    private static final long REBUILD_DELAY = 5 * 1000; //five seconds

    public ArrayList getMembers() {
        updateMembers();
        // Returns a new list of the values, so callers cannot change the map through it.
        return CollectionsFactory.newArrayList(members.values());
    }

    private void updateMembers() {
        // The test is strictly greater. With lastUpdate 10000, a read at 15000 gives 5000 and
        // reuses the members, while a read at 15001 rebuilds them.
        long timeElapsed = System.currentTimeMillis() - lastUpdate;
        if (timeElapsed > REBUILD_DELAY) {
	        members = CollectionsFactory.newHashMap();
	        // Put in before any variable, so it already holds the "toolkit" key when createMember
	        // runs.
	        members.put("toolkit", new TWToolkitNamespace(POType.EnvironmentVariable));
	        List<EnvironmentVariableSet> envSets = getEnvSets();
	        for (EnvironmentVariableSet envVars:envSets) {
	        	// getEnvSets adds whatever find returns, so a context with no set can contribute
	        	// null here.
	        	if (envVars == null) {
	        		continue;
	        	}
	            for (EnvironmentVariable envVar : envVars.getEnvironmentVariables()) {
	                createMember(envVar);
	            }
	        }
	        // Put in after the variables, so a top-level variable named "update" is replaced by
	        // this function.
	        IDefinedFunction updateFunction = InternalModelBuilder.createDefinedFunction( "update", "VOID" );
	        updateFunction.setDocumentation( "Updates the value of an environment variable." );
	        IDefinedParameter variableParam = InternalModelBuilder.createDefinedParameter( "envVar", "TWEnvironmentVariable" );
	        variableParam.setDocumentation( "Environment variable" );
	        IDefinedParameter valueParam = InternalModelBuilder.createDefinedParameter( "value", "String" );
	        valueParam.setDocumentation( "New value" );
	        updateFunction.addParameter( variableParam );
	        updateFunction.addParameter( valueParam );
	        members.put( "update", updateFunction );
	        // Stamped after the rebuild finishes, so the five seconds count from the end of the
	        // build.
	        lastUpdate = System.currentTimeMillis();
        }
    }
    
    /**
     * Adds one variable to the member tree. For "db.host" with default "localhost", it finds or
     * creates top member "db" and a child "host" under it, and sets the child's documentation to
     * "localhost". For "a.b.c" it walks a, then b, and documents c.
     */
    private void createMember(EnvironmentVariable envVar) {
        String origKey = envVar.getName();
        int dotIndex = origKey.indexOf(".");
        // With no dot the whole name is the key, so "timeout" becomes a top member that gets no
        // documentation set.
        String key = origKey.substring(0, dotIndex == -1 ? origKey.length() : dotIndex);

        // Variables that share a first segment merge under one top member; a variable whose first
        // segment names a non-variable member already under that key, such as "toolkit", is skipped.
        IObjectMember existing = members.get(key);
        if (existing != null && !(existing instanceof TWEnvironmentVarProto)) {
            return;
        }
        TWEnvironmentVarProto var = (TWEnvironmentVarProto) existing;
        if (var == null) {
            var = new TWEnvironmentVarProto(key);
            members.put(var.getName(), var);
        }

        if (dotIndex != -1) {
            TWEnvironmentVarProto child;
            // The tokenizer starts at the dot and treats it as a delimiter, so the leading dot and
            // any empty segments from ".." are skipped.
            StringTokenizer st = new StringTokenizer(origKey.substring(dotIndex), ".");
            while (st.hasMoreTokens()) {
                String s = st.nextToken();
                child = var.getChild(s);
                if (child == null) {
                    child = new TWEnvironmentVarProto(s);                    
                    var.addChild(child);
                }
                // Only the last segment gets the default value. If the same dotted name appears in
                // several sets, the last set processed decides the value.
                if (!st.hasMoreTokens()) {
                    child.setDocumentation(envVar.getDefaultValue());
                } else {
                    var = child;
                }
            }
        }
    }
    
    /**
     * Returns the set for the library's own context first, then one per dependency in the order
     * the lookup gives.
     */
    private List<EnvironmentVariableSet> getEnvSets() {
        VersioningContext context = AlraNoLibraryModel.getRepositoryServerNode().getLibraryVersioningContext();
        List<EnvironmentVariableSet> envSets = new ArrayList<EnvironmentVariableSet>();
        envSets.add(EnvironmentVariableSetFactory.getInstance().find(context));
        List<ProjectDependency> dependencies = contextDependenciesLookup.lookup(context);
        for (ProjectDependency dependency:dependencies) {
            // Each dependency is read in the context of its target snapshot, not in the library's
            // context.
            VersioningContext vc = VersioningContext.forSnapshot(dependency.getTargetSnapshotId());
            envSets.add(EnvironmentVariableSetFactory.getInstance().find(vc));
        }
        return envSets;
    }

    public String getName() {
        return "TWEnvironmentNamespace";
    }

    /**
     * Setters and addMember here ignore their input, because the name, description, group and
     * members are fixed or rebuilt from the library.
     */
    public void setName(String name) {
        
    }

    public void addMember(IObjectMember member) {
        
    }

    public IObjectMember getMember(String name) {
        updateMembers();
        return members.get(name);
    }

    /**
     * Matching is a case-sensitive startsWith, so an empty prefix returns every member.
     */
    public List<IObjectMember> getMembers(String startsWithName) {
        updateMembers();
        List<IObjectMember> ret = CollectionsFactory.newArrayList();
        Iterator<IObjectMember> iter = members.values().iterator();
        while (iter.hasNext()) {
            IObjectMember member = iter.next();
            if (member.getName().startsWith(startsWithName)) {
                ret.add(member);
            }
        }
        return ret;
    }

    public String getDescription() {
        return "The Environment Variable namespace class";
    }

    public void setDescription(String description) {
        
    }

    public boolean isObjectHidden() {
        return true;
    }

    public boolean getObjectHasStatic() {
        return false;
    }

    public void setObjectHasStatic(boolean objectStatic) {
        
    }

    public String getGroupId() {
        return "envt";
    }

    public void setGroupId(String id) {
    }

    public boolean isShowInRootAC() {
        return false;
    }

    public void setShowInRootAC(boolean showInRootAC) {
    }
}
