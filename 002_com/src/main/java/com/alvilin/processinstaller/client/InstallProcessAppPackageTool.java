/*
 * Installs a process application package file on a server from the command line. main reads
 * options and two positional arguments: the package file and a state name. It then fills any
 * connection fields that are still blank from three sources in turn: the server configuration, the
 * process-installer resource bundle, and, for the user name and password only, the alias mapped to
 * the DeAdmin role through ProcessInstallerUtilities. Each source fills only fields that are still
 * blank, so command-line values take precedence. If a required value is still blank, the tool
 * prints usage and exits with status 1; otherwise execute passes the file and state to
 * DeploymentPackageClientAPI.importProcessAppPackage.
 */
package com.alvilin.processinstaller.client;

import com.ibm.bpm.config.model.simpleType.RoleType;
import com.gartaro.langutil.StringUtilities;
import com.gartaro.langutil.collections.Pair;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.config.TWConfiguration;
import com.alvilin.core.config.server.ServerConfig;
import com.alvilin.logger.WLELoggerConstants;
import com.alvilin.server.ejb.repositoryservices.DeploymentPackageClientAPI;
import com.alvilin.utility.CipherHelper;
import com.alvilin.utility.WLELoggerUtils;

import java.io.File;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.logging.Level;
import java.util.logging.Logger;

public class InstallProcessAppPackageTool {
   private static Logger logger = Logger.getLogger(WLELoggerConstants.WLE_LOGGER, "WLEPIIMessages");

    private static final String CLASS_NAME = InstallProcessAppPackageTool.class.getName();
    private String host;
    private String port;
    private String userName;
    private String password;

    public InstallProcessAppPackageTool(String host, String port, String userName, String password) {
        this.host = host;
        this.password = password;
        this.port = port;
        this.userName = userName;
    }

    /**
     * Checks that the path names an existing regular file before importing, so a missing path or a
     * directory fails here with its absolute path in the message. Host, port and credentials are
     * read through the getters.
     */
    public void execute(String fileName, String stateName) throws Exception {
        File file = new File(fileName);
        if (!file.exists() || !file.isFile()) {
            throw new AlraNoException(file.getAbsolutePath() + " does not exist or not a file");
        }
        DeploymentPackageClientAPI.importProcessAppPackage(file, getHost(), getPort(), getUserName(), getPassword(), stateName, true);
    }

    /**
     * When run through main this field is already non-blank, because main exits unless
     * isConfigComplete holds. The ps.host system property is therefore consulted only by callers
     * that build the tool and call execute directly.
     */
    public String getHost() {
        return StringUtilities.isBlank(host) ? System.getProperty("ps.host") : host;
    }

    public String getPort() {
        return StringUtilities.isBlank(port) ? System.getProperty("ps.port") : port;
    }

    public String getUserName() {
        return StringUtilities.isBlank(userName) ? System.getProperty("ps.username") : userName;
    }

    public String getPassword() {
        // A password from the ps.encrypted system property is decrypted before use, while a
        // password given to the constructor is used as it is.
        return StringUtilities.isBlank(password) ? CipherHelper.getAlranoInstance().decrypt(System.getProperty("ps.encrypted")) : password;
    }

    public static void main(String[] args) {
        String host = null;
        String port = null;
        String username = null;
        String password = null;
        String fileName = null;
        String stateName = null;

        int index = 0;
        // Options are read only while the next token starts with a dash; the first other token
        // begins the positional arguments. An unrecognised option is consumed on its own, and a
        // value option at the end of args leaves its value null. Example: -h pc1 -t 9443 pkg.zip
        // PackageInstalled gives host pc1, port 9443, fileName pkg.zip and stateName
        // PackageInstalled.
        while (index < args.length && args[index].startsWith("-")) {
            String arg = args[index++].trim();
            if ("-help".equals(arg) || "-?".equals(arg)) {
                usage();
                return;
            } else if ("-host".equals(arg) || "-h".equals(arg)) {
                if (index < args.length) {
                    host = args[index++];
                }
            } else if ("-port".equals(arg) || "-t".equals(arg)) {
                if (index < args.length) {
                    port = args[index++];
                }
            } else if ("-username".equals(arg) || "-u".equals(arg)) {
                if (index < args.length) {
                    username = args[index++];
                }
            } else if (("-password".equals(arg) || "-p".equals(arg))) {
                if (index < args.length) {
                    password = args[index++];
                }
            }
        }
        if (index < args.length) {
            fileName = args[index++];
        }

        if (index < args.length) {
            stateName = args[index++];
        }
        InstallProcessAppPackageTool tool = new InstallProcessAppPackageTool(host, port, username, password);
        
        // fileName and stateName come only from the command line, so if either is blank
        // isConfigComplete stays false, every loader below runs, and the final check exits.
        if (!tool.isConfigComplete(fileName, stateName)) {
            tool.loadFromServerConfig();
        }
        if (!tool.isConfigComplete(fileName, stateName)) {
            tool.loadFromPropertiesFile();
        }
        // Runs whenever the user name or password is still blank, even after both loaders above
        // have run; it fills credentials only.
        if (!tool.isAuthConfigComplete()) {
            tool.loadFromConfigService();
        }

        // System.exit stops the JVM here, so execute is never reached while a required value is
        // blank.
        if (!tool.isConfigComplete(fileName, stateName)) {
            logger.log(Level.SEVERE, "PROCESS_SERVER_SRC_CLNT_ONE_REQ_ARG_IS_BLANK");
            usage();
            System.exit(1);
        }

        try {
            tool.execute(fileName, stateName);
        } catch (Exception e) {
            // Reports the package file name with the exception message and exits with status 1; a
            // successful run simply returns from main.
            String msg = WLELoggerUtils.getMessage(logger, "PROCESS_SERVER_SRC_CLNT_FAIL_TO_INSTALL_PKG", new Object[] {fileName, e.getMessage()});
            logger.log(Level.SEVERE, msg);
            System.exit(1);
        }
    }

    /**
     * Any exception is logged at FINE and dropped. Fields assigned before the failing step keep
     * their new values, so the server configuration can fill only some of the fields.
     */
    private void loadFromServerConfig() {
        try {
            ServerConfig config = TWConfiguration.getInstance().getServer();
            if (StringUtilities.isBlank(host)) {
                host = config.getServerHost();
            }
            if (StringUtilities.isBlank(port)) {
                port = String.valueOf(config.getServerPort());
            }
            if (StringUtilities.isBlank(userName)) {
                userName = config.getRepositoryServerDesignatedUser();
            }
            if (StringUtilities.isBlank(password)) {
                password = CipherHelper.getAlranoInstance().decrypt(config.getRepositoryServerDesignatedPassword());
            }
        } catch (Exception e) {
            if (logger.isLoggable(Level.FINE)) {
                logger.log(Level.FINE, "Failed to load server config: " + e.getMessage());
            }
        }
    }

    /**
     * Only MissingResourceException is caught, which covers both a missing bundle and a missing
     * key. When a key is missing, fields earlier in this order stay filled and later ones stay
     * blank.
     */
    private void loadFromPropertiesFile() {
        try {
            ResourceBundle properties = getResourceBundle();
            if (StringUtilities.isBlank(host)) {
                host = properties.getString("ps.host");
            }
            if (StringUtilities.isBlank(port)) {
                port = properties.getString("ps.port");
            }
            if (StringUtilities.isBlank(userName)) {
                userName = properties.getString("ps.username");
            }
            if (StringUtilities.isBlank(password)) {
                password = CipherHelper.getAlranoInstance().decrypt(properties.getString("ps.encrypted"));
            }
        } catch (MissingResourceException e) {
            if (logger.isLoggable(Level.FINE)) {
                logger.log(Level.FINE, "Failed to config from process-installer.properties: " + e.getMessage());
            }
        }
    }

    private void loadFromConfigService() {
        Pair<String, String> credentials = loadCredentialsFromConfigService();
        // No alias found or config service unavailable: leave the credentials unset
        if (credentials == null) {
            return;
        }
        // Each credential is filled only if it is blank, so a user name from an earlier source can
        // end up paired with the password from the alias.
        if (StringUtilities.isBlank(userName)) {
            userName = credentials.getFirst();
        }
        if (StringUtilities.isBlank(password)) {
            password = credentials.getSecond();
        }
    }
    
   /**
    * Looks up the alias mapped to the DeAdmin role and returns its credentials. It returns null
    * when the lookup throws a AlraNoException, and the callee also returns null when no alias
    * matches.
    */
   private Pair<String, String> loadCredentialsFromConfigService() {
      String METHOD_NAME = "loadCredentialsFromConfigService";
      try {            
          String deAdminAliasName = ProcessInstallerUtilities.getAuthenticationAliasName(RoleType.DeAdmin.getDisplayName());
          if (logger.isLoggable(Level.FINEST)) {
             logger.logp(Level.FINEST, CLASS_NAME, METHOD_NAME, "Mapped alias name: deAdminAliasName:" + deAdminAliasName);
          }
          return ProcessInstallerUtilities.getAuthAliasCredentials(deAdminAliasName);
      } catch (AlraNoException ex) {
         if (logger.isLoggable(Level.FINE)) {
            logger.log(Level.FINE, "Failed to config from ConfigService: " + ex.getMessage());
         }
         return null;
      }      
   }

    /**
     * Reads the fields directly rather than the getters, so system properties never count toward
     * completeness.
     */
    private boolean isConfigComplete(String fileName, String stateName) {
        return isAuthConfigComplete() &&
                !StringUtilities.isBlank(host) &&
                !StringUtilities.isBlank(port) &&
                !StringUtilities.isBlank(fileName) &&
                !StringUtilities.isBlank(stateName);
    }

    private boolean isAuthConfigComplete() {
        return !StringUtilities.isBlank(userName) && !StringUtilities.isBlank(password);
    }

    private static ResourceBundle getResourceBundle() {
        return ResourceBundle.getBundle("process-installer");
    }

    private static void usage() {
        System.out.println("Usage: InstallProcessAppPackageTool [options...] <package name> [PackageInstalled , InstallationServiceExecuted , GlobalAssetMigrated , InstancedMigrated, TrackingDefinitionsSent]");
        System.out.println("Options:");
        System.out.println("    -?, -help                             print this message");
        System.out.println("    -h <host>, -host <host>               the host of the process center server where the snapshot is taken");
        System.out.println("    -t <port>, -port <port>               the port of the process center server where the snapshot is taken");
        System.out.println("    -u <username>, -username <username>   username of the process center server administrator");
        System.out.println("    -p <password>, -password <password>   user password (unencrypted)");
    }
}
