// Stand-in for the application server's EJB container: homes and remote beans of the stand-in server as proxies over plain service classes.
package standin.server;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.NotSerializableException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.rmi.RemoteException;
import java.rmi.ServerException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.ejb.EJBHome;

import com.alvilin.core.AlraNoRuntimeException;
import javax.ejb.EJBMetaData;
import javax.ejb.EJBObject;
import javax.ejb.Handle;
import javax.ejb.HomeHandle;

/**
 * A home's create methods give a remote bean; a call on the remote bean goes to the public method
 * of the bean's service object (StandinServer.service) with the same name and parameter types.
 * Arguments and results are passed by value, as a remote call copies them. A method that the
 * service does not have, or a bean that has no service, answers with a RemoteException. The
 * project's own runtime exceptions reach the caller as they are, other runtime exceptions as a
 * ServerException.
 */
final class Beans {

    private static final Logger logger = Logger.getLogger("standin.server");
    private static final boolean TRACE = Boolean.getBoolean("standin.server.trace");
    private static final Map<String, Object> homes = new HashMap<String, Object>();
    private static final Set<Class<?>> notCopied = new HashSet<Class<?>>();

    private Beans() {
    }

    static synchronized Object home(String beanName, Class<?> homeInterface) {
        String key = beanName + '\n' + homeInterface.getName();
        Object home = homes.get(key);
        if (home == null) {
            home = Proxy.newProxyInstance(Beans.class.getClassLoader(), new Class<?>[] {homeInterface}, new HomeHandler(beanName, homeInterface));
            homes.put(key, home);
        }
        return home;
    }

    static RemoteException notAvailable(String what) {
        logger.info(what + " is not available in the stand-in server");
        return new RemoteException(what + " is not available in the stand-in server");
    }

    private static final class HomeHandler implements InvocationHandler, HomeHandle, EJBMetaData {
        private static final long serialVersionUID = 1L;
        private final String beanName;
        private final Class<?> homeInterface;

        HomeHandler(String beanName, Class<?> homeInterface) {
            this.beanName = beanName;
            this.homeInterface = homeInterface;
        }

        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
            String name = method.getName();
            if (method.getDeclaringClass() == Object.class) {
                return objectMethod(proxy, method, args, "home ejb/" + beanName);
            }
            if (name.startsWith("create") && method.getReturnType().isInterface()) {
                Class<?> remote = method.getReturnType();
                return Proxy.newProxyInstance(Beans.class.getClassLoader(), new Class<?>[] {remote},
                        new BeanHandler(beanName, remote, (EJBHome) proxy));
            }
            if (name.equals("getEJBMetaData") || name.equals("getHomeHandle")) {
                return this;
            }
            throw notAvailable(homeInterface.getSimpleName() + "." + name);
        }

        public EJBHome getEJBHome() {
            return (EJBHome) home(beanName, homeInterface);
        }

        public Class getHomeInterfaceClass() {
            return homeInterface;
        }

        public Class getRemoteInterfaceClass() {
            try {
                return homeInterface.getMethod("create").getReturnType();
            } catch (NoSuchMethodException e) {
                return null;
            }
        }

        public Class getPrimaryKeyClass() {
            return null;
        }

        public boolean isSession() {
            return true;
        }

        public boolean isStatelessSession() {
            return true;
        }
    }

    private static final class BeanHandler implements InvocationHandler {
        private final String beanName;
        private final Class<?> remote;
        private final EJBHome home;

        BeanHandler(String beanName, Class<?> remote, EJBHome home) {
            this.beanName = beanName;
            this.remote = remote;
            this.home = home;
        }

        public Object invoke(final Object proxy, Method method, Object[] args) throws Throwable {
            Class<?> declaring = method.getDeclaringClass();
            if (declaring == Object.class) {
                return objectMethod(proxy, method, args, "bean ejb/" + beanName);
            }
            if (declaring == EJBObject.class) {
                String name = method.getName();
                if (name.equals("getEJBHome")) {
                    return home;
                }
                if (name.equals("isIdentical")) {
                    // Only the same proxy counts as identical here, unlike a real EJB container,
                    // where all session objects of one stateless session bean's home are
                    // identical.
                    return proxy == args[0];
                }
                if (name.equals("remove")) {
                    return null;
                }
                if (name.equals("getHandle")) {
                    return new Handle() {
                        private static final long serialVersionUID = 1L;
                        public EJBObject getEJBObject() {
                            return (EJBObject) proxy;
                        }
                    };
                }
                throw notAvailable(remote.getSimpleName() + "." + name);
            }
            String what = remote.getSimpleName() + "." + method.getName();
            Object service = StandinServer.get().service(beanName);
            Method target = null;
            if (service != null) {
                try {
                    target = service.getClass().getMethod(method.getName(), method.getParameterTypes());
                } catch (NoSuchMethodException e) {
                    target = null;
                }
            }
            if (target == null) {
                throw notAvailable(what);
            }
            if (TRACE) {
                logger.info("call " + what);
            }
            try {
                Object result = target.invoke(service, (Object[]) copy(args));
                return copy(result);
            } catch (InvocationTargetException e) {
                Throwable cause = e.getCause();
                if (cause instanceof RemoteException || cause instanceof Error) {
                    throw cause;
                }
                if (cause instanceof AlraNoRuntimeException) {
                    throw cause;
                }
                if (cause instanceof RuntimeException) {
                    logger.log(Level.WARNING, what + " failed in the stand-in server", cause);
                    throw new ServerException(what + " failed in the stand-in server", (RuntimeException) cause);
                }
                for (Class<?> declared : method.getExceptionTypes()) {
                    if (declared.isInstance(cause)) {
                        throw cause;
                    }
                }
                throw new ServerException(what + " failed in the stand-in server", (Exception) cause);
            }
        }
    }

    private static Object objectMethod(Object proxy, Method method, Object[] args, String text) {
        if (method.getName().equals("equals")) {
            return proxy == args[0];
        }
        if (method.getName().equals("hashCode")) {
            return System.identityHashCode(proxy);
        }
        return text;
    }

    /**
     * A copy by serialization, as a remote call passes values; a value that can't be serialized is
     * passed as is (and said once per class).
     */
    static Object copy(Object value) {
        if (value == null || value instanceof String || value instanceof Number || value instanceof Boolean) {
            return value;
        }
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(value);
            out.close();
            return new Loading(new ByteArrayInputStream(bytes.toByteArray())).readObject();
        } catch (NotSerializableException e) {
            synchronized (notCopied) {
                if (notCopied.add(value.getClass())) {
                    logger.info("passed by reference, not serializable: " + e.getMessage() + " in " + value.getClass().getName());
                }
            }
            return value;
        } catch (IOException e) {
            throw new IllegalStateException("copying a " + value.getClass().getName() + " failed", e);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException("copying a " + value.getClass().getName() + " failed", e);
        }
    }

    /** Resolves classes with the loader that sees all of the designer's classes. */
    static final class Loading extends ObjectInputStream {
        Loading(InputStream in) throws IOException {
            super(in);
        }

        protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
            try {
                return Class.forName(desc.getName(), false, Beans.class.getClassLoader());
            } catch (ClassNotFoundException e) {
                return super.resolveClass(desc);
            }
        }
    }
}
