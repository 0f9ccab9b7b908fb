package com.alvilin.core.config;

import com.alvilin.core.AlraNoException;
import com.alvilin.core.XMLUtilities;
import com.alvilin.logger.WLELoggerConstants;
import com.alvilin.utility.config.TWConfigurationXMLLoader;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.net.URLDecoder;
import java.util.Date;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.exolab.castor.xml.UnmarshalListener;
import org.exolab.castor.xml.Unmarshaller;
import org.jdom.output.DOMOutputter;
import org.w3c.dom.Element;

/**
 * This class loads and unmarshalls the config files in the config directory.  It is a static utility class.
 */
public class TWConfigurationLoader {
  /**
   * Logger for WLE.
   */
  private static Logger logger = Logger.getLogger(
      WLELoggerConstants.WLE_LOGGER, "WLEPIIMessages");

  private static final String CLASS_NAME = TWConfigurationLoader.class.getName();
  
  /**
   * The config directory, relative to the server home.
   */
  private static final String DEFAULT_PROPERTIES_LOCATION = "/config/";
  
  private static final String MERGED_CONFIGURATION_FILE_NAME = "AlraNoConfiguration.running.xml";

  private static final String ALRANO_SERVER_HOME = "alrano.server.home";

  private static final String PERFORMANCE_DATA_WAREHOUSE = "/performance-data-warehouse";

  /** 
   * Unmarshall the config xml files and return the corresponding TWConfiguration object.
   * @return The unmarshalled TWConfiguration object
   * @throws AlraNoException
   */
  public static TWConfiguration getConfiguration() throws AlraNoException {
    try {
      Element domElement = getConfig();
      Unmarshaller unmarshaller = new Unmarshaller(TWConfiguration.class);
      return (TWConfiguration) unmarshaller.unmarshal(domElement);
    } catch (Exception e) {
      throw AlraNoException.asAlraNoException(e);
    }
  }

  /** 
   * Unmarshall the config xml files of the performance data warehouse home and return
   * the corresponding TWConfiguration object.
   * @return The unmarshalled TWConfiguration object
   * @throws AlraNoException
   */
  public static TWConfiguration getPDWConfiguration() throws AlraNoException {
    try {
      String serverHome = System.getProperty(ALRANO_SERVER_HOME);

      if (serverHome != null) {
        // Converts backslashes so that lastIndexOf("/") below finds the last separator on every
        // platform.
        serverHome = serverHome.replace('\\','/');
      }
      // Replaces the last path segment with the warehouse directory. For example,
      // "C:/tw/process-server" becomes "C:/tw/performance-data-warehouse".
      if (!serverHome.endsWith(PERFORMANCE_DATA_WAREHOUSE)) {
        serverHome = serverHome.substring(0, serverHome.lastIndexOf("/")) + PERFORMANCE_DATA_WAREHOUSE;
      }
      Element domElement = getConfig( serverHome );
      Unmarshaller unmarshaller = new Unmarshaller(TWConfiguration.class);
      return (TWConfiguration) unmarshaller.unmarshal(domElement);
    }
    catch (Exception e) {
      throw AlraNoException.asAlraNoException(e);
    }
  }

  public static void reloadConfiguration() throws AlraNoException {
    try {
      Element domElement = getConfig();
      Unmarshaller unmarshaller = new Unmarshaller(TWConfiguration.class);
      // The unmarshalled result is discarded. Only the listener's side effect, calling reload() on
      // each ConfigDynamic object, matters.
      unmarshaller.setUnmarshalListener(new reloadUnmarshalListener());
      unmarshaller.unmarshal(domElement);
    } catch (Exception e) {
      throw AlraNoException.asAlraNoException(e);
    }
  }

  /**
   * Allows us to reload from the configuration files only the objects that implement ConfigDynamic
   *
   */
  private static class reloadUnmarshalListener implements UnmarshalListener {

    public void initialized(Object object) {
      // Do nothing.
    }

    public void attributesProcessed(Object object) {
      // Do nothing.
    }

    public void fieldAdded(String fieldName, Object object, Object fieldValue) {
      // Do nothing.
    }

    /**
     * called for each object that is unmarshalled.  We check to see if it is a ConfigDynamic
     * and call its reload() method if it is.
     * @param object the object that was just unmarshalled.
     */
    public void unmarshalled(Object object) {
      if (object instanceof ConfigDynamic) {
        ((ConfigDynamic)object).reload();
      }
    }
  }

  private static Element getConfig() throws Exception {
    
    String serverHome = System.getProperty(ALRANO_SERVER_HOME);
    // When the property is missing, an empty home makes the config path the relative-root
    // "/config/".
    if( serverHome == null ) {
      serverHome = "";
    }
    return getConfig( serverHome );
  }
  
  private static Element getConfig( String serverHome ) throws Exception {
    
    String configPath = serverHome + DEFAULT_PROPERTIES_LOCATION;
    File configDir = new File( configPath );
    if ( !configDir.exists() ) {
      Object[] params = { configPath };
      logger.log(Level.SEVERE, "core.config.cannotReadDir", params);
      throw new RuntimeException("Could not read configuration directory " + configPath );
    }

    org.jdom.Element rootElement = null;

    // Get the merged XML of the config files.
    TWConfigurationXMLLoader loader = new TWConfigurationXMLLoader();
    rootElement = loader.getXMLConfig( configDir ).getRootElement();

    // Write out the AlraNoConfiguration.running.xml file containing the
    // merged XML values.
    
    try {
      // Failing to write the merged file is only logged, and the configuration is still returned.
      File mergeFile = new File(serverHome, MERGED_CONFIGURATION_FILE_NAME);
      PrintWriter pw = new PrintWriter(new BufferedWriter(new FileWriter(
          URLDecoder.decode(mergeFile.getAbsolutePath()))));
      pw.println("<!-- This file contains the final merged configuration used by the server. -->");
      pw.print("<!-- Created: ");
      pw.print(new Date());
      pw.println(" -->");
      XMLUtilities.writeXML( rootElement, pw,
          true,true,false,System.getProperty("line.separator"));
      pw.close();
    } catch (Exception e) {
      logger.log(Level.SEVERE, "core.config.unableWriteFile", e);
    }
    
    // Convert the Element to a DOM element since Castor's API only takes a
    // DOM element.
    DOMOutputter outputter = new DOMOutputter();
    // Castor's unmarshaller takes a W3C DOM element, so the JDOM tree is converted here.
    return outputter.output(rootElement.getDocument()).getDocumentElement();
  }
}
