// Stand-in for the application server's naming context: hands out the stand-in server's EJB homes by name.
package standin.server;

import java.util.Hashtable;

import javax.naming.Binding;
import javax.naming.CompositeName;
import javax.naming.Context;
import javax.naming.Name;
import javax.naming.NameClassPair;
import javax.naming.NameNotFoundException;
import javax.naming.NameParser;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.OperationNotSupportedException;

/**
 * A read-only context. A name "ejb/X" (after any JNDI scope prefix) gives a reference to the home
 * of bean X; PortableRemoteObject.narrow turns it into a home of the interface asked for (see
 * StandinRemoteObjects). The names jms/TWClientConnectionFactory and jms/TWClientTopic give the
 * stand-in's messaging (see Messaging). Other names are not bound.
 */
class StandinContext implements Context {

    private final Hashtable<Object, Object> environment = new Hashtable<Object, Object>();

    StandinContext(Hashtable<?, ?> environment) {
        if (environment != null) {
            this.environment.putAll(environment);
        }
    }

    /**
     * An empty name throws NameNotFoundException here, whereas the JNDI contract gives a new
     * instance of this context for it; any name holding ejb/ followed by text gives a home
     * reference without a check that such a bean exists.
     */
    public Object lookup(String name) throws NamingException {
        if (name.startsWith("jms/")) {
            Object found = Messaging.lookup(name.substring(4));
            if (found == null) {
                throw new NameNotFoundException(name + " is not bound in the stand-in server");
            }
            return found;
        }
        int at = name.lastIndexOf("ejb/");
        if (at < 0 || name.length() == at + 4) {
            throw new NameNotFoundException(name + " is not bound in the stand-in server");
        }
        return new HomeReference(name.substring(at + 4));
    }

    public Object lookup(Name name) throws NamingException {
        return lookup(name.toString());
    }

    public Hashtable<?, ?> getEnvironment() {
        return (Hashtable<?, ?>) environment.clone();
    }

    public Object addToEnvironment(String propName, Object propVal) {
        return environment.put(propName, propVal);
    }

    public Object removeFromEnvironment(String propName) {
        return environment.remove(propName);
    }

    public void close() {
    }

    public String getNameInNamespace() {
        return "";
    }

    public NameParser getNameParser(String name) {
        return new NameParser() {
            public Name parse(String n) throws NamingException {
                return new CompositeName(n);
            }
        };
    }

    public NameParser getNameParser(Name name) {
        return getNameParser(name.toString());
    }

    public String composeName(String name, String prefix) {
        return prefix == null || prefix.isEmpty() ? name : prefix + "/" + name;
    }

    public Name composeName(Name name, Name prefix) throws NamingException {
        return ((Name) prefix.clone()).addAll(name);
    }

    public void bind(Name name, Object obj) throws NamingException {
        throw readOnly();
    }

    public void bind(String name, Object obj) throws NamingException {
        throw readOnly();
    }

    public void rebind(Name name, Object obj) throws NamingException {
        throw readOnly();
    }

    public void rebind(String name, Object obj) throws NamingException {
        throw readOnly();
    }

    public void unbind(Name name) throws NamingException {
        throw readOnly();
    }

    public void unbind(String name) throws NamingException {
        throw readOnly();
    }

    public void rename(Name oldName, Name newName) throws NamingException {
        throw readOnly();
    }

    public void rename(String oldName, String newName) throws NamingException {
        throw readOnly();
    }

    /**
     * Listing is refused here, while the JNDI contract has a context enumerate the names bound in
     * it.
     */
    public NamingEnumeration<NameClassPair> list(Name name) throws NamingException {
        throw readOnly();
    }

    public NamingEnumeration<NameClassPair> list(String name) throws NamingException {
        throw readOnly();
    }

    public NamingEnumeration<Binding> listBindings(Name name) throws NamingException {
        throw readOnly();
    }

    public NamingEnumeration<Binding> listBindings(String name) throws NamingException {
        throw readOnly();
    }

    public void destroySubcontext(Name name) throws NamingException {
        throw readOnly();
    }

    public void destroySubcontext(String name) throws NamingException {
        throw readOnly();
    }

    public Context createSubcontext(Name name) throws NamingException {
        throw readOnly();
    }

    public Context createSubcontext(String name) throws NamingException {
        throw readOnly();
    }

    public Object lookupLink(Name name) throws NamingException {
        return lookup(name);
    }

    public Object lookupLink(String name) throws NamingException {
        return lookup(name);
    }

    private static NamingException readOnly() {
        return new OperationNotSupportedException("The stand-in server's naming context only looks up EJB homes");
    }
}
