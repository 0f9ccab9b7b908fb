/*
 * Exposes the environment variable namespace to the parser model as a collection of one object. A
 * name starting with the env var prefix is resolved by walking the namespace's member tree along
 * the dotted path, which is the reverse of TWEnvironmentVarProto.getType. The name
 * "TWEnvironmentNamespace" returns the namespace itself.
 */
package com.alvilin.client.ae.javascript;

import java.util.Collections;
import java.util.List;
import java.util.StringTokenizer;

import org.mozilla.javascript.parser.model.IDefinedObject;
import org.mozilla.javascript.parser.model.IObjectProtoCollection;

public class TWEnvironmentProtoCollection implements IObjectProtoCollection
{

    private TWEnvironmentNamespace envVars;
    
    public TWEnvironmentProtoCollection()
    {
        super();
        // Each collection owns its own namespace and therefore its own five-second member cache.
        envVars = new TWEnvironmentNamespace();
    }
    
    public String getName()
    {
        return "envVarProtos";
    }

    public IDefinedObject getObjectPrototype(String name)
    {
        if (name == null) {
            return null;
        }

        if(name.startsWith(TWEnvironmentVarProto.ENV_VAR_PREFIX)) {
            // For "_tw_env_var_db.host" the key is "db.host", so the code looks up top member "db"
            // and then its child "host".
            String key = name.substring(TWEnvironmentVarProto.ENV_VAR_PREFIX.length());
            int dotIndex = key.indexOf(".");
            if (dotIndex == -1) {
                return (IDefinedObject) envVars.getMember(key);
            }
            String topKey = key.substring(0, dotIndex);
            // An unknown top key or child gives null, and the lookup then returns null.
            TWEnvironmentVarProto var = (TWEnvironmentVarProto) envVars.getMember(topKey);
            StringTokenizer st = new StringTokenizer(key.substring(dotIndex), ".");
            while (var != null && st.hasMoreTokens()) {
                String s = st.nextToken();
                var = var.getChild(s);
            }
            return var;
        } else if("TWEnvironmentNamespace".equals(name)) {
            return envVars;
        }
        
        return null;
    }

    public List getAllProtos()
    {
        return Collections.singletonList(envVars);
    }

}
