/*
 * Keeps the registry of concrete validator classes and shared SAP text helpers. The static
 * initializer fills abstractValidatorClasses by scanning the jar that holds AbstractValidator.
 * addSAPValidator and removeSAPValidator edit the registry later, and getValidators turns it into
 * fresh instances. The string helpers normalize activity names for comparison with step
 * descriptions and cut process descriptions to a length limit.
 */
package com.alvilin.bpd.model.metadata.validator;

import com.alvilin.bpd.model.impl.BPDBusinessProcessDiagramImpl;
import com.alvilin.bpd.model.runtime.BPDType;
import com.alvilin.logger.WLELoggerConstants;

import java.lang.reflect.Modifier;
import java.net.URL;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.concurrent.locks.ReentrantReadWriteLock;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.logging.Logger;

public class ValidateUtil {

    /**
     * Duplicates are not checked, so a class added twice yields two instances from getValidators.
     */
    public static List<Class> abstractValidatorClasses = null;
    public final static Class abstractValidator = AbstractValidator.class;
    private static ReentrantReadWriteLock readWriteLock = new ReentrantReadWriteLock();

    static {

        if (abstractValidatorClasses == null) {

            if (abstractValidatorClasses == null) {

                String subPagName = abstractValidator.getPackage().getName();
                String packagePath = subPagName.replace(".", "/");
                abstractValidatorClasses = new ArrayList<Class>();

                try {
                    // The path is URL-decoded so escaped characters such as %20 become real ones.
                    // If the location is not a jar, the JarFile constructor throws and the list
                    // stays empty.
                    URL url = abstractValidator.getProtectionDomain().getCodeSource().getLocation();
                    String urlTracher = URLDecoder.decode(url.getPath(), "UTF-8");

                    // scan the jar holding this package for concrete validator classes
                    JarFile jarFile = new JarFile(urlTracher);
                    Enumeration<JarEntry> entries = jarFile.entries();

                    while (entries.hasMoreElements()) {
                        JarEntry jarEntry = entries.nextElement();
                        String jarName = jarEntry.getName();

                        // Only entries directly in this package qualify. For
                        // "com/alvilin/bpd/model/metadata/validator/SAPProcessModelValidator.class",
                        // the part before the last slash equals packagePath, and the two steps
                        // below turn it into the class name
                        // "com.alvilin.bpd.model.metadata.validator.SAPProcessModelValidator".
                        if (jarName.endsWith(".class") && jarName.substring(0, jarName.lastIndexOf("/")).equals(packagePath)) {
                            jarName = jarName.replace("/", ".");
                            jarName = jarName.substring(0, jarName.lastIndexOf("."));

                            Class clazz = Class.forName(jarName);

                            if (!java.lang.reflect.Modifier.isAbstract(clazz.getModifiers()) &&
                                    !clazz.isInterface() &&
                                    abstractValidator.isAssignableFrom(clazz)) {
                                addSAPValidator(clazz);
                            }
                        }
                    }
                } catch (Exception e) {
                    Logger logger = Logger.getLogger(WLELoggerConstants.WLE_LOGGER, "WLEPIIMessages");
                    logger.info(e.getMessage());
                }
            }

        }
    }

    public static void addSAPValidator(Class sapValidator) {

        // Rejects abstract classes, interfaces and classes outside the AbstractValidator
        // hierarchy, so each entry is a concrete subclass.
        if (java.lang.reflect.Modifier.isAbstract(sapValidator.getModifiers()) || sapValidator.isInterface() ||
                !abstractValidator.isAssignableFrom(sapValidator)) {
            return;
        }

        if ((abstractValidatorClasses == null) || (sapValidator == null)) {
            return;
        }
        abstractValidatorClasses.add(sapValidator);

    }

    public static void removeSAPValidator(Class sapValidator) {
        if ((abstractValidatorClasses == null) || (sapValidator == null)) {
            return;
        }
        // List.remove drops only the first occurrence, so a class added twice stays registered
        // once.
        abstractValidatorClasses.remove(sapValidator);
    }

    public final static int SAP_ERROR_TYPE = 10;
    public final static String EMF_STRING = "SAP_META.EMFModelString";
    public final static String EMF_PROJECT_STRING = "SAP_META.EMFProjectString";
    public final static String SAP_UID = "SAP_META.SAPObject.id";
    /**
     * Entries here and in subsection_identifiers go to replaceAll as regular expressions, so any
     * metacharacter added changes what is matched.
     */
    public static String[] invalid_identifiers = { "/" };
    public static String invalid_identifier_replace = "_";
    public static String[] subsection_identifiers = { "\r\n", };
    /** the max length for a process description */
    public static int process_description_length = 64;

    /**
     * Removes one leading and one trailing line break, turns inner breaks into single spaces, then
     * cuts to activity_name_length. For example, "\r\nPost\r\n Invoice" loses its leading break
     * and becomes "Post Invoice". An empty name is returned as is; null throws at length().
     */
    public static String replaceActivatyName(String activityName) {
        if (activityName.length() > 0) {
            for (int i = 0; i < subsection_identifiers.length; i++) {
                if (activityName.startsWith(subsection_identifiers[i])) {
                    activityName = activityName.substring(subsection_identifiers[i].length(), activityName.length());
                }
                if (activityName.endsWith(subsection_identifiers[i])) {
                    activityName =
                            activityName.substring(0, activityName.length() - subsection_identifiers[i].length());
                }
                // The forms with a space go first so a break next to a space collapses to one
                // space rather than two.
                activityName = activityName.replaceAll(subsection_identifiers[i] + " ", " ");
                activityName = activityName.replaceAll(" " + subsection_identifiers[i], " ");
                activityName = activityName.replaceAll(subsection_identifiers[i], " ");
            }

            if (activityName.length() > activity_name_length) {
                activityName = activityName.substring(0, activity_name_length);
            }
        }
        return activityName;
    }

    /**
     * Replaces "/" with "_" and then truncates to process_description_length, so "A/B" becomes
     * "A_B". Null throws NullPointerException.
     */
    public static String replaceProcessDescription(String processDescription) {
        for (int i = 0; i < invalid_identifiers.length; i++) {
            processDescription = processDescription.replaceAll(invalid_identifiers[i], invalid_identifier_replace);
        }
        if (processDescription.length() > process_description_length) {
            processDescription = processDescription.substring(0, process_description_length);
        }
        return processDescription;
    }

    /** the max length for the activity name */
    public static int activity_name_length = 75;

    /**
     * Any BPD type other than TopLevel, null included, counts as a sub-process.
     */
    public static boolean isSubProcess(BPDBusinessProcessDiagramImpl bpd) {
        if (!BPDType.TopLevel.equals(bpd.getBPDType())) {
            return true;
        }
        return false;
    }

    /**
     * Walks the registry from last to first, so instances come back in reverse registration order.
     * Each call creates new objects through the no-argument constructor. A class that fails to
     * instantiate is logged and left out.
     */
    public static List<AbstractValidator> getValidators() throws Exception {
        List<AbstractValidator> abstractList = new ArrayList<AbstractValidator>();
        for (int i = abstractValidatorClasses.size(); i > 0; i--) {
            Class searchClass = abstractValidatorClasses.get(i - 1);
            try {
                Object obj = searchClass.newInstance();
                if (obj instanceof AbstractValidator) {
                    abstractList.add((AbstractValidator) obj);
                }
            } catch (Exception e) {
                Logger logger = Logger.getLogger(WLELoggerConstants.WLE_LOGGER, "WLEPIIMessages");
                logger.info(e.getMessage());
                logger.info(e.toString());
            }
        }
        return abstractList;

    }
}
