/*
 * Retrieves a deployment package for a process application snapshot from the command line, naming
 * a destination server and a package file. main reads options and four positional arguments. It
 * then fills any connection fields that are still blank from the server configuration, from the
 * pcs.* keys of the process-installer bundle, and, for credentials only, from the DeAdmin alias
 * through ProcessInstallerUtilities. Each source touches only fields that are still blank. If a
 * required value is still missing, the tool prints usage and exits with status 1; otherwise
 * execute calls DeploymentPackageClientAPI.retrievePackage.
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

import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.logging.Level;
import java.util.logging.Logger;

public class RetrieveDeploymentPackageTool {
   private static Logger logger = Logger.getLogger(WLELoggerConstants.WLE_LOGGER, "WLEPIIMessages");

    private static final String CLASS_NAME = RetrieveDeploymentPackageTool.class.getName();

   /**
    * The load methods fill these fields in place after construction; the getters read them with a
    * fallback to pcs.* system properties.
    */
   private String host;
    private String port;
    private String userName;
    private String password;

    public RetrieveDeploymentPackageTool(String host, String port, String userName, String password) {
        this.host = host;
        this.password = password;
        this.port = port;
        this.userName = userName;
    }

    /**
     * When run through main the field is already non-blank, since main exits unless
     * isConfigComplete holds. The pcs.host property is therefore read only by callers that call
     * execute directly.
     */
    public String getHost() {
        return StringUtilities.isBlank(host) ? System.getProperty("pcs.host") : host;
    }

    public String getPort() {
        return StringUtilities.isBlank(port) ? System.getProperty("pcs.port") : port;
    }

    public String getUserName() {
        return StringUtilities.isBlank(userName) ? System.getProperty("pcs.username") : userName;
    }

    public String getPassword() {
        // A password from the pcs.encrypted system property is decrypted, while a password given
        // to the constructor is used as it is.
        return StringUtilities.isBlank(password) ? CipherHelper.getAlranoInstance().decrypt(System.getProperty("pcs.encrypted")) : password;
    }

    /**
     * The branch is optional and is not checked by isConfigComplete, so a missing branch is passed
     * to retrievePackage as an empty string. Note that retrievePackage takes serverName first and
     * branchName after snapshotName, an order that differs from this method's own parameters.
     */
    public void execute(String processAppName, String branchName, String snapshotName, String serverName, String fileName) throws Exception {
    	if(branchName == null)
			branchName = "";
    	DeploymentPackageClientAPI.retrievePackage(serverName, processAppName, snapshotName, branchName, fileName, getHost(), getPort(), getUserName(), getPassword());
    }

    public static void main(String[] args) {
        String host = null;
        String port = null;
        String username = null;
        String password = null;
        String processAppName = null;
        String branchName = null;
        String snapshotName = null;
        String serverName = null;
        String fileName = null;

        int index = 0;
        // Option parsing stops at the first token that does not start with a dash; unknown options
        // are consumed alone, and a trailing value option leaves its value null. Example: -branch
        // Main -u admin -p pw MyApp Snap1 Offline1 out.zip gives branch Main, processAppName
        // MyApp, snapshotName Snap1, serverName Offline1 and fileName out.zip.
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
            }else if (("-branch".equals(arg) )) {
                if (index < args.length) {
                    branchName = args[index++];
                }
            }
        }
        // The positional order is app, snapshot, server, file; tokens after the fourth are
        // ignored.
        if (index < args.length) {
            processAppName = args[index++];
        }

        if (index < args.length) {
            snapshotName = args[index++];
        }

        if (index < args.length) {
            serverName = args[index++];
        }

        if (index < args.length) {
            fileName = args[index++];
        }
        RetrieveDeploymentPackageTool tool = new RetrieveDeploymentPackageTool(host, port, username, password);

        // The four positional values come only from args, so if any is blank every loader runs and
        // the final check exits.
        if (!tool.isConfigComplete(processAppName, snapshotName, serverName, fileName)) {
            tool.loadFromServerConfig();
        }
        if (!tool.isConfigComplete(processAppName, snapshotName, serverName, fileName)) {
            tool.loadFromPropertiesFile();
        }
        // Runs whenever a credential is still blank, after the other loaders, and fills only the
        // user name and password.
        if (!tool.isAuthConfigComplete()) {
            tool.loadFromConfigService();
        }

        // System.exit stops the JVM, so execute never runs with a blank required value.
        if (!tool.isConfigComplete(processAppName, snapshotName, serverName, fileName)) {
            logger.log(Level.SEVERE, "PROCESS_SERVER_SRC_CLNT_ONE_REQ_ARG_IS_BLANK");
            usage();
            System.exit(1);
        }

        try {
            tool.execute(processAppName, branchName, snapshotName, serverName, fileName);
        } catch (Exception e) {
            // Logs the failure with the exception attached, then exits with status 1.
            WLELoggerUtils.logError(logger, "PROCESS_SERVER_SRC_CLNT_FAILURE_TO_RETRIEVE_PKG", new Object[]{e.getMessage()}, e);
            System.exit(1);
        }
    }

    /**
     * Reads the fields rather than the getters, so system properties do not make the configuration
     * complete.
     */
    private boolean isConfigComplete(String processAppName, String snapshotName, String serverName, String fileName) {
        return isAuthConfigComplete() &&
                !StringUtilities.isBlank(host) &&
                !StringUtilities.isBlank(port) &&
                !StringUtilities.isBlank(processAppName) &&
                !StringUtilities.isBlank(snapshotName) &&
                !StringUtilities.isBlank(serverName) &&
                !StringUtilities.isBlank(fileName);
    }

    private boolean isAuthConfigComplete() {
        return !StringUtilities.isBlank(userName) && !StringUtilities.isBlank(password);
    }

    /**
     * Any exception is logged at FINE and dropped. Fields set before the failing step stay set, so
     * a partial fill is possible.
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
     * Catches only MissingResourceException, raised for a missing bundle or a missing key. Fields
     * earlier in this order keep values already filled.
     */
    private void loadFromPropertiesFile() {
        try {
            ResourceBundle properties = getResourceBundle();

            if (StringUtilities.isBlank(host)) {
                host = properties.getString("pcs.host");
            }
            if (StringUtilities.isBlank(port)) {
                port = properties.getString("pcs.port");
            }
            if (StringUtilities.isBlank(userName)) {
                userName = properties.getString("pcs.username");
            }
            if (StringUtilities.isBlank(password)) {
                password = CipherHelper.getAlranoInstance().decrypt(properties.getString("pcs.encrypted"));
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
        // Credentials are filled independently, so a user name from an earlier source can be
        // paired with the password from the alias.
        if (StringUtilities.isBlank(userName)) {
            userName = credentials.getFirst();
        }
        if (StringUtilities.isBlank(password)) {
            password = credentials.getSecond();
        }
    }
    
    /**
     * Returns the credentials for the alias mapped to the DeAdmin role. It returns null when the
     * lookup throws a AlraNoException, and the callee also returns null when no alias matches.
     */
    private Pair<String, String> loadCredentialsFromConfigService() {    	  
        String METHOD_NAME = "loadCredentialsFromConfigService";
        try {
            String deAdminAliasName = ProcessInstallerUtilities.getAuthenticationAliasName(RoleType.DeAdmin.getDisplayName());
            if (logger.isLoggable(Level.FINEST)) {
               logger.logp(Level.FINEST, CLASS_NAME, METHOD_NAME, "Mapped alias name: deAdminAliasName:" + deAdminAliasName);
               logger.entering(getClass().getName(), "attachCredentialHttpClient()");
            }
            return ProcessInstallerUtilities.getAuthAliasCredentials(deAdminAliasName);
        } catch (AlraNoException ex) {
           if (logger.isLoggable(Level.FINE)) {
               logger.log(Level.FINE, "Failed to config from ConfigService: " + ex.getMessage());
            }
            return null;
        }
    }

    private static ResourceBundle getResourceBundle() {
        // Loads the process-installer bundle for the default locale; a missing bundle throws
        // MissingResourceException to loadFromPropertiesFile.
        return ResourceBundle.getBundle("process-installer");
    }

    private static void usage() {
        System.out.println("Usage: RetrieveDeploymentPackageTool [options...] <process app acronym> <snapshot name> <destination offline server name> <destination installation package file>");
        System.out.println("Options:");
        System.out.println("    -?, -help                             print this message");
        System.out.println("    -branch <branch name>                 the name of the workspace of the deployed snapshot");
        System.out.println("    -h <host>, -host <host>               the host of the process center server where the snapshot is taken");
        System.out.println("    -t <port>, -port <port>               the port of the process center server where the snapshot is taken");
        System.out.println("    -u <username>, -username <username>   username of the process center server administrator");
        System.out.println("    -p <password>, -password <password>   user password (unencrypted)");
    }
}
