/*
 * Exposes instrumentation beans as JMX MBeans and turns the server's view of them back into an
 * XML-like report. A subclass named in the server configuration supplies the MBeanServer, and
 * getDefaultEnvironment creates and caches one shared instance of it. Registration, reset, logging
 * toggles and report queries all add a Scope key built from the current thread's context class
 * loader, so each call only sees beans registered under that same loader. For the report,
 * retrieveOrderedMBeans files every enabled bean under its parent in an MBeanTree, and
 * MBeanTree.output then walks that tree from the top-level entries downward.
 */
package com.alvilin.jmx;

import com.ibm.websphere.logging.WsLevel;
import com.alvilin.core.StringUtilities;
import com.alvilin.core.config.TWConfiguration;
import com.alvilin.logger.WLELoggerConstants;

import java.io.PrintWriter;
import java.text.NumberFormat;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.logging.Logger;

import javax.management.AttributeNotFoundException;
import javax.management.InstanceAlreadyExistsException;
import javax.management.InstanceNotFoundException;
import javax.management.IntrospectionException;
import javax.management.MBeanException;
import javax.management.MBeanRegistrationException;
import javax.management.MBeanServer;
import javax.management.MalformedObjectNameException;
import javax.management.NotCompliantMBeanException;
import javax.management.ObjectInstance;
import javax.management.ObjectName;
import javax.management.ReflectionException;

/**
 * Subclasses supply the environment name, its setup and its MBeanServer; every shared operation
 * here goes through getMBeanServer.
 */
public abstract class JMXEnvironment {
	// define the logger to be used for this class
	private static final Logger logger = Logger.getLogger(WLELoggerConstants.JMX_LOGGER, "WLEPIIMessages");

    private static final String CLASS_NAME = JMXEnvironment.class.getName();

    /**
     * Stays null until an environment has been created and has initialized without error; after
     * that, getDefaultEnvironment returns this same instance.
     */
    public static JMXEnvironment defaultEnv;

    /**
     * Obtains a default environment, instantiating the class configured for the server
     *
     * @return a default JMX environment, or null if it could not be created or initialized
     */
    public static synchronized JMXEnvironment getDefaultEnvironment() {
        final String METHOD_NAME = "getDefaultEnvironment()";
        if (defaultEnv == null) {
            JMXEnvironment env;
            try {
                // The class name comes from the server's JMX environment setting, and newInstance
                // needs a no-argument constructor it can reach; any instantiation, access or
                // class-lookup failure leaves defaultEnv null.
                env = (JMXEnvironment) Class.forName(TWConfiguration.getInstance().getServer().getJmxEnvironment()).newInstance();
                try {
                    env.initialize();
                    logger.logp(WsLevel.FINE, CLASS_NAME, METHOD_NAME, "JMX environment '" + env.getName() + "' initialized");
                    // The instance is cached only after initialize succeeds, so a failed attempt
                    // is logged and the next call builds and initializes a fresh instance.
                    defaultEnv = env;
                } catch (JMXEnvironmentException e) {
                    logger.logp(WsLevel.SEVERE, CLASS_NAME, METHOD_NAME, "JMX environment '" + env.getName() + "' failed to initialize: " + e.getMessage());
                }
            } catch (InstantiationException e) {
            } catch (IllegalAccessException e) {
            } catch (ClassNotFoundException e) {
            }
        }
        return defaultEnv;
    }

    // to be implemented by specific environments

    /**
     * @return a user-friendly name for the environment
     */
    public abstract String getName();

    /**
     * Initializes the environment
     * @throws JMXEnvironmentException when something goes wrong
     */
    public abstract void initialize() throws JMXEnvironmentException;

    /**
     * @return MBeanServer associated with this JMX environment
     */
    public abstract MBeanServer getMBeanServer();


    // end of subclass implementation

    public ObjectName expose(AlraNoBase bean) {
        final String METHOD_NAME = "expose(AlraNoBase bean)";
        Object[] o = {bean.getDisplayName(), bean.getType()};
        logger.entering(CLASS_NAME, METHOD_NAME, o);

        // instrument the bean
        try {
            ObjectName name = makeObjectName(bean);
            // The caught registration failures print a stack trace and fall through to return
            // null, so callers must handle a null name.
            ObjectInstance oi = getMBeanServer().registerMBean(bean, name);
            logger.logp(WsLevel.FINE, CLASS_NAME, METHOD_NAME, "MBean registered with name of " + name);
            return oi.getObjectName();
        } catch (MalformedObjectNameException e) {
            e.printStackTrace();
        } catch (InstanceAlreadyExistsException e) {
            e.printStackTrace();
        } catch (MBeanRegistrationException e) {
            e.printStackTrace();
        } catch (NotCompliantMBeanException e) {
            e.printStackTrace();
        }

        logger.exiting(CLASS_NAME, METHOD_NAME);
        return null;
    }

    protected ObjectName makeObjectName(AlraNoBase bean) throws MalformedObjectNameException {
        StringBuffer name = new StringBuffer();

        // Name
        name.append("com.alvilin:Name=");
        name.append(bean.getObjectNameNamePart());

        // Type
        name.append(",Type=");
        name.append(bean.getType());

        // Parent (maybe..)
        AlraNoBase parent = bean.getParent();
        // Top-level beans get only the Name, Type and Scope keys; a child also carries its
        // parent's display name.
        if (parent != null) {
            name.append(",Parent=" + parent.getDisplayName());
        }

        // Scope
        String identityHashCode = getClassloaderScope();
        name.append(",Scope=");
        name.append(identityHashCode);

        // Gives names like com.alvilin:Name=X,Type=Point,Parent=G,Scope=1a2b3c. Values
        // are inserted unquoted, so a comma, colon, equals sign or quote in a name or display name
        // can make the name malformed or change its keys.
        return new ObjectName(name.toString());
    }

    /**
     * Gives the identity hash of the context class loader in hex, so a loader whose hash is 27
     * yields Scope=1b; query patterns here rely on this matching the value used when the bean was
     * registered.
     */
    private String getClassloaderScope() {
        ClassLoader contextClassLoader = Thread.currentThread().getContextClassLoader();
        return Integer.toHexString(System.identityHashCode(contextClassLoader));
    }

    public void unexpose(AlraNoBase bean) {
        try {
            // Unregisters whatever name the bean reports; a missing registration or a failing
            // unregister prints a stack trace and is not rethrown.
            getMBeanServer().unregisterMBean(bean.getExposedObjectName());
        } catch (InstanceNotFoundException e) {
            e.printStackTrace();
        } catch (MBeanRegistrationException e) {
            e.printStackTrace();
        }
    }



    public void reset() throws MalformedObjectNameException, ReflectionException, InstanceNotFoundException, MBeanException {
        MBeanServer server = this.getMBeanServer();

        // Matches only root groups named --root-- in this scope, and the trailing wildcard allows
        // other keys such as Parent; an empty result means nothing is reset.
        Set<ObjectName> roots = server.queryNames(new ObjectName(
                "com.alvilin:Type=InstrumentationGroup,Name=--root--,Scope=" +
                        getClassloaderScope() + ",*"),
                null);
        Iterator<ObjectName> it = roots.iterator();
        while (it.hasNext()) {
            server.invoke(it.next(), "reset", new Object[] {}, new String[] {});
        }
    }

    public void startLogging() throws MalformedObjectNameException, ReflectionException, InstanceNotFoundException, MBeanException {
        startOrStopLogging(true);
    }

    public void stopLogging() throws MalformedObjectNameException, ReflectionException, InstanceNotFoundException, MBeanException {
        startOrStopLogging(false);
    }

    private void startOrStopLogging(boolean startLogging) throws MalformedObjectNameException, InstanceNotFoundException, MBeanException, ReflectionException {
        final String METHOD_NAME = "startOrStopLogging(boolean startLogging)";
        MBeanServer server = this.getMBeanServer();

        // Every instrumentation manager in this scope receives the same no-argument call; a
        // failing invoke stops the loop and propagates.
        Set roots = server.queryNames(new ObjectName(
                "com.alvilin:Type=InstrumentationManager,Name=InstrumentationManager,Scope=" +
                        getClassloaderScope() + ",*"),
                null);
        Iterator it = roots.iterator();
        while (it.hasNext()) {
            ObjectName objName = (ObjectName) it.next();
            logger.logp(WsLevel.FINE, CLASS_NAME, METHOD_NAME, "Toggle logging for " + objName);
            server.invoke(objName, startLogging ? "startLogging" : "stopLogging", new Object[] {}, new String[] {});
        }
        logger.exiting(CLASS_NAME, METHOD_NAME);
    }

    public void outputMBeanData(PrintWriter pw, boolean userVisibleOnly) throws ReflectionException, InstanceNotFoundException, MBeanException, AttributeNotFoundException, MalformedObjectNameException, IntrospectionException {
        MBeanTree mbeanTree = retrieveOrderedMBeans(userVisibleOnly);
        mbeanTree.output(pw);
    }

    private MBeanTree retrieveOrderedMBeans(boolean userVisibleOnly) throws MalformedObjectNameException, ReflectionException, InstanceNotFoundException, MBeanException, AttributeNotFoundException {

        final String METHOD_NAME = "retrieveOrderedMBeans(boolean userVisibleOnly)";
        Object[] o = {userVisibleOnly};
        logger.entering(CLASS_NAME, METHOD_NAME, o);

        MBeanServer server = this.getMBeanServer();

        MBeanTree tree = new MBeanTree();

        // set the instrumentation manager
        Set roots = server.queryNames(new ObjectName(
                "com.alvilin:Type=InstrumentationManager,Name=InstrumentationManager,Scope=" +
                        getClassloaderScope() + ",*"),
                null);
        Iterator instrumentationManagers = roots.iterator();
        // Only the first manager the query returns is kept for the report; if none is found the
        // field stays null.
        if (instrumentationManagers.hasNext()) {
            ObjectName oN = (ObjectName) instrumentationManagers.next();
            tree.setInstrumentationManager(oN);
            logger.logp(WsLevel.FINE, CLASS_NAME, METHOD_NAME, "Set instrumentationManager to " + oN);
        }

        // retrieve the MBeans
        Set mbeans = retrieveAllMBeans();

        // populate the tree
        Iterator it = mbeans.iterator();
        while (it.hasNext()) {
            ObjectName name = (ObjectName) it.next();
            // With userVisibleOnly set, groups are always kept, while other beans need their
            // UserVisible attribute to be true.
            if (userVisibleOnly &&
                    !"InstrumentationGroup".equals(name.getKeyProperty("Type")) &&
                    !((Boolean) server.getAttribute(name, "UserVisible")).booleanValue()) continue;

            ObjectName parent = null;
            try {
                // If reading the parent fails, parent stays null and the bean is filed among the
                // top-level entries.
                parent = (ObjectName) server.getAttribute(name, "ParentObjectName");
            } catch (MBeanException e) {
                e.printStackTrace();
            } catch (AttributeNotFoundException e) {
                e.printStackTrace();
            } catch (InstanceNotFoundException e) {
                e.printStackTrace();
            } catch (ReflectionException e) {
                e.printStackTrace();
            }

            // Beans whose Enabled attribute is false are left out of the tree entirely, so their
            // children can still be filed under them but are never reached during output.
            Boolean enabled = (Boolean) server.getAttribute(name, "Enabled");
            if (enabled.booleanValue()) {
                tree.put(parent, name);
                logger.logp(WsLevel.FINE, CLASS_NAME, METHOD_NAME, "Add MBean " + name + " with parent " + parent + " to the tree");
            }
        }
        logger.exiting(CLASS_NAME, METHOD_NAME);
        return tree;
	}

    private Set retrieveAllMBeans() throws MalformedObjectNameException {
		MBeanServer server = this.getMBeanServer();

        // put all found beans into a set
		Set unstructuredMBeans = new HashSet();
        // Gathers Period, Point, Value and InstrumentationGroup beans in this scope into one
        // HashSet, which drops a name matched by more than one query.
        unstructuredMBeans.addAll(server.queryNames(
    			new ObjectName("com.alvilin:Type=Period,Scope=" + getClassloaderScope() + ",*"),
                null));
        unstructuredMBeans.addAll(server.queryNames(
    			new ObjectName("com.alvilin:Type=Point,Scope=" + getClassloaderScope() + ",*"),
                null));
        unstructuredMBeans.addAll(server.queryNames(
    			new ObjectName("com.alvilin:Type=Value,Scope=" + getClassloaderScope() + ",*"),
                null));
        unstructuredMBeans.addAll(server.queryNames(
                new ObjectName("com.alvilin:Type=InstrumentationGroup,Scope=" + getClassloaderScope() + ",*"),
                null));

        return unstructuredMBeans;
	}

	/**
	 * Holds parent-to-children links for one report and renders them; it reads attributes lazily
	 * through the enclosing environment's server while printing.
	 */
	private class MBeanTree {
		private NumberFormat durationFormat = NumberFormat.getNumberInstance();
		private NumberFormat valueFormat = NumberFormat.getNumberInstance();
		/**
		 * Maps a parent ObjectName, or null for top-level entries, to a TreeSet of its children
		 * ordered by comparator.
		 */
		private Map tree = new HashMap();
		private Comparator comparator = new Comparator() {
            public int compare(Object o1, Object o2) {
                ObjectName n1 = (ObjectName) o1;
				ObjectName n2 = (ObjectName) o2;
				String t1 = n1.getKeyProperty("Type");
				String t2 = n2.getKeyProperty("Type");
				// Groups sort after all other types; otherwise beans compare by their Name key, so
				// a Point named b precedes a group named a, and two children with equal names and
				// non-group types compare equal and only the first is kept.
				if (!t1.equals(t2)) {
					if (t1.equals("InstrumentationGroup")) return 1;
					if (t2.equals("InstrumentationGroup")) return -1;
				}
                return n1.getKeyProperty("Name").compareTo(n2.getKeyProperty("Name"));
            }
        };

		private MBeanTree() {

            // Durations always show two decimals, for example 3 becomes 3.00, while values show up
            // to two, so 3 stays 3 and 3.456 becomes 3.46; grouping follows the default locale.
            durationFormat.setMinimumFractionDigits(2);
			durationFormat.setMaximumFractionDigits(2);

			valueFormat.setMinimumFractionDigits(0);
			valueFormat.setMaximumFractionDigits(2);
		}

		private ObjectName instrumentationManager;

		private void setInstrumentationManager(ObjectName instrumentationManager) {
            this.instrumentationManager = instrumentationManager;
		}

		/**
		 * Creates the sorted child set the first time a parent is seen, including the null parent
		 * used for top-level entries.
		 */
		private void put(ObjectName parent, ObjectName child) {
            Set children = (Set) tree.get(parent);
			if (children == null) {
				children = new TreeSet(comparator);
				tree.put(parent, children);
			}
			children.add(child);
		}

		public void output(PrintWriter pw) throws ReflectionException, InstanceNotFoundException, MBeanException, AttributeNotFoundException, IntrospectionException {
			MBeanServer server = JMXEnvironment.this.getMBeanServer();

			pw.print("<instrumentations isLogging=\"");
            // Requires setInstrumentationManager to have been called first, since Logging and
            // LogFilePath are read from that name.
            boolean logging = ((Boolean) server.getAttribute(instrumentationManager, "Logging")).booleanValue();
			pw.print(logging);
			pw.println("\">");

			// output logging information
            if (logging) {
                pw.print("<logFilePath>");
				pw.print(server.getAttribute(instrumentationManager, "LogFilePath"));
				pw.println("</logFilePath>");
			}

			// Top-level entries themselves are not printed; each one's children start the report
			// at depth 0.
			Set roots = (Set) tree.get(null);
			Iterator it = roots.iterator();
			while (it.hasNext()) {
                ObjectName root = (ObjectName) it.next();
				output(pw, (Set) tree.get(root), 0);
			}

			pw.println("</instrumentations>");
		}

		private void output(PrintWriter pw, Set objectNames, int depth) throws ReflectionException, InstanceNotFoundException, MBeanException, AttributeNotFoundException, IntrospectionException {
            // A bean with no children has no map entry, so the recursion ends here.
            if (objectNames == null) return;
			MBeanServer server = JMXEnvironment.this.getMBeanServer();
			Iterator it = objectNames.iterator();
			while (it.hasNext()) {
                ObjectName obj = (ObjectName) it.next();
                String type = obj.getKeyProperty("Type");
                Set children = (Set) tree.get(obj);
                // Groups with no children are omitted, along with anything below them.
                if ("InstrumentationGroup".equals(type) && (children == null || children.isEmpty())) continue;

                String name = obj.getKeyProperty("Name");

                pw.print("<inst name=\"");
				pw.print(name);
                pw.print("\" id=\"");
				// The canonical name lists keys in sorted order, giving a stable id for the same
				// bean.
				pw.print(obj.getCanonicalName());
                pw.print("\" type=\"");
				pw.print(type);
                pw.print("\" depth=\"");
				pw.print(depth);
				pw.println("\">");

				if (!"InstrumentationGroup".equals(type)) {

					// Only non-group beans are asked for Description and Key; the description
					// block is written only when Description is non-null.
					String description = (String) server.getAttribute(obj, "Description");
					String descriptionKey = (String) server.getAttribute(obj, "Key");

					if (description != null) {
						pw.print("<description>");
						pw.print(StringUtilities.trimAndCollapseWhitespace(description));
						pw.println("</description>");
						pw.print("<description-key>");
						pw.print(StringUtilities.trimAndCollapseWhitespace(descriptionKey));
						pw.println("</description-key>");
					}
				}

				if ("Period".equals(type)) {
					outputPeriod(pw, obj);
				} else if ("Point".equals(type)) {
					outputPoint(pw, obj);
				} else if ("Value".equals(type)) {
					outputValue(pw, obj);
				}

				// Each element is closed before its children are written, so nesting is expressed
				// by the depth attribute, not by enclosing tags.
				pw.println("</inst>");
				output(pw, (Set) tree.get(obj), depth+1);
			}
		}

		private void outputPeriod(PrintWriter pw, ObjectName obj) throws ReflectionException, InstanceNotFoundException, MBeanException, AttributeNotFoundException {

            MBeanServer server = JMXEnvironment.this.getMBeanServer();

            // Count is read once and reused for the total below.
            Long count = (Long) server.getAttribute(obj, "Count");
			pw.print("<count>");
			pw.print(count);
			pw.println("</count>");

			pw.print("<inProcess>");
			pw.print(server.getAttribute(obj, "InProcess"));
			pw.println("</inProcess>");

			Double avg = (Double) server.getAttribute(obj, "AverageDuration");
			pw.print("<averageDuration>");
			pw.print(durationFormat.format(avg.doubleValue()));
			pw.println("</averageDuration>");

			Double movingAvg = (Double) server.getAttribute(obj, "MovingAverageDuration");
			pw.print("<movingAverageDuration>");
			pw.print(durationFormat.format(movingAvg.doubleValue()));
			pw.println("</movingAverageDuration>");

			pw.print("<total>");
			// Total is derived from average times count, so an average of 2.5 over 4 calls prints
			// 10.00.
			pw.print(durationFormat.format(avg.doubleValue() * count.longValue()));
			pw.println("</total>");
        }

		private void outputPoint(PrintWriter pw, ObjectName obj) throws ReflectionException, InstanceNotFoundException, MBeanException, AttributeNotFoundException {
            pw.print("<count>");
			// Points report only their count, printed as returned, without number formatting.
			pw.print(JMXEnvironment.this.getMBeanServer().getAttribute(obj, "Count"));
			pw.println("</count>");
		}

		private void outputValue(PrintWriter pw, ObjectName obj) throws ReflectionException, InstanceNotFoundException, MBeanException, AttributeNotFoundException {

            MBeanServer server = JMXEnvironment.this.getMBeanServer();

            pw.print("<value>");
			// The current value uses valueFormat, while the averages and total below use the
			// two-decimal durationFormat.
			pw.print(valueFormat.format(((Double) server.getAttribute(obj, "Value")).doubleValue()));
			pw.println("</value>");

			Long count = (Long) server.getAttribute(obj, "Count");
			pw.print("<count>");
			pw.print(count);
			pw.println("</count>");

			Double avg = (Double) server.getAttribute(obj, "AverageDuration");
			pw.print("<averageDuration>");
			pw.print(durationFormat.format(avg.doubleValue()));
			pw.println("</averageDuration>");

			Double movingAvg = (Double) server.getAttribute(obj, "MovingAverageDuration");
			pw.print("<movingAverageDuration>");
			pw.print(durationFormat.format(movingAvg.doubleValue()));
			pw.println("</movingAverageDuration>");

			pw.print("<total>");
			pw.print(durationFormat.format(avg.doubleValue() * count.longValue()));
			pw.println("</total>");
		}
	}
}
