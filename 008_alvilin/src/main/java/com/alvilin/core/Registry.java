/*
 * A process-wide lookup of Spring beans by name and type, backed by an ApplicationContext. The
 * single instance is installed through setInstance, either by Spring's ApplicationContextAware
 * callback when it builds a Registry bean or by initializeFromAppContext. If none is installed,
 * getInstance loads registry.xml from the classpath on first use. Lookups build bean names from a
 * prefix plus a class's short name, and Key pairs a name with the type its bean is cast to.
 */
package com.alvilin.core;

import com.alvilin.logger.WLELoggerConstants;
import com.alvilin.utility.WLELoggerUtils;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.context.ApplicationEvent;
import org.springframework.context.support.ClassPathXmlApplicationContext;

public class Registry implements ApplicationContextAware {

    private static Logger logger = Logger.getLogger(WLELoggerConstants.WLE_LOGGER, "WLEPIIMessages");

    private static final String CLASS_NAME = Registry.class.getName();

    /**
     * The shared instance, read and written only under the class lock; ctx belongs to each
     * instance and is filled by Spring.
     */
    private static Registry instance;
    private ApplicationContext ctx;

    /**
     * Becomes true only inside load, after loading succeeds; a registry installed through
     * initializeFromAppContext or setInstance alone leaves isReady false.
     */
    private static boolean ready = false;

    public static boolean isReady() {
        String METHOD_NAME = "isReady";
        if (!ready)
            logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME, "Registry not ready to use.");
        return ready;
    }

    public static void load() {
        loadFromClasspath("registry.xml");
        ready = true;
    }

    public static void loadFromClasspath(String resourceName) {
        String METHOD_NAME = "loadFromClasspath";
        logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME, "loadFromClasspath");

        // Failures are printed to standard error. Runtime exceptions are then rethrown unchanged,
        // and checked ones are wrapped in a RuntimeException.
        try {
            ApplicationContext ctx = new ClassPathXmlApplicationContext(resourceName);
            initializeFromAppContext(ctx);
        } catch (Exception ex) {
            System.err.println("loadFromClasspath(" + resourceName + ")");
            ex.printStackTrace();
            if (ex instanceof RuntimeException) {
                throw (RuntimeException) ex;
            }
            throw new RuntimeException(ex);
        }
    }

    public static void initializeFromAppContext(ApplicationContext ctx) {
        String METHOD_NAME = "initializeFromAppContext";
        logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME, "initializeFromAppContext " + ctx);

        // The bean must be named registry. Its ctx comes from Spring's callback when the bean is
        // created, not from the context passed in here.
        Registry instance = ctx.getBean("registry", Registry.class);
        setInstance(instance);
    }

    /**
     * Synchronized, so concurrent first calls load at most once. Any failure during loading is
     * logged and rethrown as IllegalStateException, and a later call tries again if instance is
     * still null.
     */
    public synchronized static Registry getInstance() {
        String METHOD_NAME = "getInstance";
        try {
            if (logger.isLoggable(Level.FINEST))
                logger.logp(Level.FINEST, CLASS_NAME, METHOD_NAME, "getInstance");
            if (instance == null) {
                load();
            }
            return instance;
        }
        catch (Throwable t) {
            WLELoggerUtils.logError(logger, "core.failedToInitializeRegistry", new Object[] { t }, t);
            throw new IllegalStateException("Failed to initialize registry", t);
        }
    }

    public static synchronized void setInstance(Registry registryInstance) {
        String METHOD_NAME = "setInstance";
        logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME, "setInstance " + registryInstance);
        instance = registryInstance;
    }

    public void setApplicationContext(ApplicationContext applicationContext) throws BeansException {
        String METHOD_NAME = "setApplicationContext";
        logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME, "setApplicationContext " + applicationContext);

        ctx = applicationContext;
        setInstance(this);
    }

    /**
     * For com.alvilin.x.Foo this gives Foo. A name with no dot is returned whole, and a nested
     * class keeps its Outer$Inner form.
     */
    private <T> String getShortClassName(Class<T> clazz) {
        String fullClassName = clazz.getName();
        int lastDot = fullClassName.lastIndexOf('.');
        return lastDot < 0 ? fullClassName : fullClassName.substring(lastDot + 1);
    }

    public <T> T getDelegate(Class<T> clazz) {
        return getObject("ejbDelegate." + getShortClassName(clazz), clazz);
    }

    /**
     * The core class only supplies the bean name, for example ejbCore.Foo, while the bean is cast
     * to the delegate type.
     */
    public <DelegateClass, CoreClass> DelegateClass getEjbCore(Class<CoreClass> coreClass,
                                                               Class<DelegateClass> delegateClass) {
        return getObject("ejbCore." + getShortClassName(coreClass), delegateClass);
    }

    public <DelegateClass> DelegateClass getEjbCore(String coreClassShortName,
                                                    Class<DelegateClass> delegateClass) {
        return getObject("ejbCore." + coreClassShortName, delegateClass);
    }

    /**
     * Relies on ctx having been set by setApplicationContext; if the bean has another type,
     * clazz.cast throws ClassCastException.
     */
    public <T> T getObject(String beanName, Class<T> clazz) {
        return clazz.cast(ctx.getBean(beanName));
    }

    public boolean containsObject(String beanName) {
        return ctx.containsBean(beanName);
    }

    public <T> T getObject(Key<T> key) {
        return getObject(key.getName(), key.getTargetClass());
    }

    public Object getUntypedObject(Key key) {
        return ctx.getBean(key.getName());
    }

    public void publishApplicationEvent(ApplicationEvent event) {
        ctx.publishEvent(event);
    }

    /**
     * Pairs a bean name with its expected type so getObject(Key) returns a typed result; instances
     * come only from create.
     */
    public static class Key<T> {
        private String name;
        private Class<T> targetClass;

        private Key(String name, Class<T> targetClass) {
            this.name = name;
            this.targetClass = targetClass;
        }

        public static <T> Key<T> create(String name, Class<T> targetClass) {
            return new Key<T>(name, targetClass);
        }

        public String getName() {
            return name;
        }

        public Class<T> getTargetClass() {
            return targetClass;
        }
    }
}
