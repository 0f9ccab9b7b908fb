package com.alvilin.core.config.server;

import com.alvilin.core.AlraNoRuntimeException;
import com.alvilin.logger.WLELoggerConstants;
import com.alvilin.utility.WLELoggerUtils;

import java.io.File;
import java.util.HashMap;
import java.util.logging.Logger;

import javax.xml.namespace.QName;

/**
 * A bean that holds web services server configurations
 */
public class WebServicesServerConfig {

    /**
     * Current logger
     */
    private static Logger logger = Logger.getLogger(
            WLELoggerConstants.WLE_LOGGER, "WLEPIIMessages"); 
    
    /**
     * Fully qualified class name, kept as a constant for logging calls.
     */
    private static final String CLASS_NAME = WebServicesServerConfig.class.getName();
   
    private String guestUser;
    private String guestUserPassword;
    private boolean guestPasswordEncrypted;
    private String templateFile;
    private String compilerClasspath;
    private int timeout;
    private boolean includeStackTraceOnError;
    /**
     * Source mapping entries; findJavaClass reads them only once, when it builds its cache.
     */
    private WebServicesXSDToJavaClass[] xsdTypeToJavaClass;
    // caches the QName to Java class mapping
    private volatile HashMap xsdQNameToJavaClass;

    /**
     * Gets the guestUser attribute.
     * @return the guestUser
     */
    public String getGuestUser() {
        return guestUser;
    }
    /**
     * Sets the guestUser attribute.
     * @param guestUser the guestUser to set
     */
    public void setGuestUser(String guestUser) {
        this.guestUser = guestUser;
    }
    /**
     * Gets the guestUserPassword attribute.
     * @return the guestUserPassword
     */
    public String getGuestUserPassword() {
        return guestUserPassword;
    }
    /**
     * Sets the guestUserPassword attribute.
     * @param guestUserPassword the guestUserPassword to set
     */
    public void setGuestUserPassword(String guestUserPassword) {
        this.guestUserPassword = guestUserPassword;
    }

    /**
     * Get the template file.
     * @return template file
     */
    public String getTemplateFile() {
        return templateFile;
    }
    /**
     * Set the template file.
     * @param templateFile template file
     */
    public void setTemplateFile(String templateFile) {
        this.templateFile = templateFile;
    }
    /**
     * Get the compiler classpath.
     * @return compiler classpath
     */
    public String getCompilerClasspath() {
        return compilerClasspath;
    }
    /**
     * Set the compiler classpath.
     * @param compilerClasspath compiler classpath.  Semicolons are replaced with the platform path separator char.
     */
    public void setCompilerClasspath(String compilerClasspath) {
        // Semicolons become the platform separator, for example "a.jar;b.jar" becomes
        // "a.jar:b.jar" on a system whose separator is ':'. A null argument throws
        // NullPointerException here, because replace is called on it directly.
        this.compilerClasspath = compilerClasspath.replace(';',File.pathSeparatorChar);
    }
    /**
     * Get the web services timeout value.
     * @return timeout
     */
    public int getTimeout() {
        return timeout;
    }
    /**
     * Set the web services timeout value.
     * @param timeout timeout
     */
    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }
    /**
     * Checks if the stack trace should be included in the 
     * generated error response.
     * 
     * @return true if stack trace should be included in response on error 
     */
    public boolean isIncludeStackTraceOnError() {
        return includeStackTraceOnError;
    }
    /**
     * Sets if the stack trace should be included in the 
     * generated error response.
     * 
     * @param includeStackTraceOnError true if stack trace should be included in 
     * response on error
     */
    public void setIncludeStackTraceOnError(boolean includeStackTraceOnError) {
        this.includeStackTraceOnError = includeStackTraceOnError;
    }
    
    /**
     * Find the appropriate model class for a type with the given xsd 
     * expanded name.
     * 
     * @param xsdType XSD expanded name 
     * @return model class or <code>null</code> if not found
     */
    public Class findJavaClass(QName xsdType) {
        // The first call builds the QName-to-Class cache. A null mapping array leaves the cache
        // empty, so every lookup then returns null.
        HashMap cache = xsdQNameToJavaClass;
        if (cache == null) {
            cache = new HashMap();
            if (xsdTypeToJavaClass != null) {   
                for (int i = 0; i < xsdTypeToJavaClass.length; i++) {                
                    
                    // A later entry with the same namespace and local part overwrites an earlier
                    // one, because HashMap.put replaces the existing value.
                    QName qname = new QName(xsdTypeToJavaClass[i].getXsdNamespace(), xsdTypeToJavaClass[i].getXsdLocalPart());
                    String theClassName = xsdTypeToJavaClass[i].getJavaClass();
                    try {
                        // Loads each class eagerly, so a single bad class name makes the whole
                        // cache build fail, not only the lookup for that type.
                        Class clazz = Class.forName(theClassName);
                        cache.put(qname, clazz);
                    } catch (ClassNotFoundException e) {
                        Object[] params = { theClassName, e.getMessage() };            
                        WLELoggerUtils.logError(logger, "core.classNotFound", params, e);                    
                        // Resets the cache to null so that the next call retries the full build
                        // instead of using a partly filled map, then rethrows the error as a
                        // runtime exception.
                        xsdQNameToJavaClass = null;
                        throw AlraNoRuntimeException.asAlraNoRuntimeException(e);    
                    }
                }
            }
            xsdQNameToJavaClass = cache;
        }        
        // Returns null when the type has no mapping.
        return (Class) cache.get(xsdType);
    }
    
    /**
     * Returns the array of XSD types mapped to Java classes.
     * 
     * @return the array of mappings
     */
    public WebServicesXSDToJavaClass[] getXsdTypeToJavaClass() {
        return xsdTypeToJavaClass;
    }
    
    /**
     * Sets the array of XSD types mapped to Java classes.
     * 
     * @param xsdTypeToJavaClass the array of mappings
     */
    public void setXsdTypeToJavaClass(WebServicesXSDToJavaClass[] xsdTypeToJavaClass) {
        this.xsdTypeToJavaClass = xsdTypeToJavaClass;
    }
    public boolean isGuestPasswordEncrypted() {
        return guestPasswordEncrypted;
    }
    public void setGuestPasswordEncrypted(boolean guestPasswordEncrypted) {
        this.guestPasswordEncrypted = guestPasswordEncrypted;
    }
    private XsdLoaderConfig xsdLoader;

    public XsdLoaderConfig getXsdLoader() {
        return xsdLoader;
    }

    public void setXsdLoader(XsdLoaderConfig xsdLoader) {
        this.xsdLoader = xsdLoader;
    }
}
