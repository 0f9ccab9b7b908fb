/*
 * Each test copies the shipped XML into a temporary config folder and writes a Server.xml beside
 * it. It then points the alrano.server.home system property at that folder and reads the server
 * section through the configuration loader. The alias test swaps the static helper that
 * ServerConfig uses for alias lookups, and restore then clears the property and puts the original
 * helper back. The alias assertions rely on the getters consulting the current helper on each
 * call, since they change results without a reload.
 */
package com.alvilin.core.config.server;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alvilin.core.config.TWConfigurationLoader;
import com.alvilin.core.config.WebSphereConfigHelper;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.resource.spi.security.PasswordCredential;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The server section of a server's configuration files, unmarshalled into ServerConfig, and the
 * repository server credentials that an authentication alias of the application server overrides.
 */
public class ServerConfigTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Captured before any test swaps the static helper, so restore can put it back; otherwise a
     * replaced helper would stay in place for later tests.
     */
    private final WebSphereConfigHelper serverHelper = ServerConfig.webSphereConfigHelper;

    @After
    public void restore() {
        // Clearing the property stops the next test from starting with this test's temporary
        // folder as the server home.
        System.clearProperty("alrano.server.home");
        ServerConfig.webSphereConfigHelper = serverHelper;
    }

    /** The shipped configuration with a file beside it that holds the given server settings. */
    private ServerConfig load(String serverXml) throws Exception {
        // TemporaryFolder.newFolder throws if the folder already exists, so load can run only once
        // per test.
        Path config = folder.newFolder("config").toPath();
        // The shipped file comes from the test classpath; if it is absent the stream is null and
        // the copy throws.
        try (InputStream shipped = getClass().getClassLoader().getResourceAsStream("config/AlraNoConfiguration.xml")) {
            Files.copy(shipped, config.resolve("AlraNoConfiguration.xml"));
        }
        // Wraps the fragment in properties and server elements so callers pass only the inner
        // settings, written as UTF-8.
        Files.write(config.resolve("Server.xml"),
                ("<properties><server>" + serverXml + "</server></properties>").getBytes(StandardCharsets.UTF_8));
        // Set only after both files exist, so the loader finds them under the config subfolder of
        // the root.
        System.setProperty("alrano.server.home", folder.getRoot().getAbsolutePath());
        return TWConfigurationLoader.getConfiguration().getServer();
    }

    /**
     * Both passwords are flagged encrypted here so the alias test can show the flags turning false
     * once an alias is named.
     */
    private static final String REPOSITORY = "<repositoryServerUrl>https://center:9443</repositoryServerUrl>"
            + "<repositoryServerUser>deployer</repositoryServerUser>"
            + "<repositoryServerPassword>fromFile</repositoryServerPassword>"
            + "<repositoryServerPasswordEncrypted>true</repositoryServerPasswordEncrypted>"
            + "<repositoryServerDesignatedUser>designated</repositoryServerDesignatedUser>"
            + "<repositoryServerDesignatedPassword>designatedFromFile</repositoryServerDesignatedPassword>"
            + "<repositoryServerDesignatedPasswordEncrypted>true</repositoryServerDesignatedPasswordEncrypted>";

    @Test
    public void theServerSectionLoadsIntoTheServerConfiguration() throws Exception {
        ServerConfig server = load(REPOSITORY
                + "<offlineInstallGroup>installers</offlineInstallGroup>"
                + "<offlineInstallGroup merge=\"append\">admins</offlineInstallGroup>"
                + "<externalServicesConfig><retrieveExternalServicesDataSql>SELECT DATA FROM T WHERE ID = ?</retrieveExternalServicesDataSql></externalServicesConfig>"
                + "<enablePortalDropdown>false</enablePortalDropdown>");
        assertEquals("https://center:9443", server.getRepositoryServerUrl());
        // without an authentication alias the user and password of the file hold
        assertEquals("deployer", server.getRepositoryServerUser());
        assertEquals("fromFile", server.getRepositoryServerPassword());
        assertTrue(server.isRepositoryServerPasswordEncrypted());
        assertEquals("designatedFromFile", server.getRepositoryServerDesignatedPassword());
        assertTrue(server.isRepositoryServerDesignatedPasswordEncrypted());
        // The second element, with merge set to append, adds to the first instead of replacing it,
        // giving two entries in file order.
        assertArrayEquals(new String[] {"installers", "admins"}, server.getOfflineInstallGroup());
        assertEquals("SELECT DATA FROM T WHERE ID = ?", server.getExternalServicesConfig().getRetrieveExternalServicesDataSql());
        assertFalse(server.getEnablePortalDropdown());
        assertFalse(server.isEnablePortalDropdown());
        // the shipped server section stays, and settings no file names keep their defaults
        assertEquals("com.alvilin.core.DefaultExceptionRewriter", server.getExceptionRewriter().getImplementation());
        assertEquals(120000, server.getClientAssumedDeadInterval());
    }

    @Test
    public void anAuthenticationAliasOverridesTheCredentialsOfTheFile() throws Exception {
        ServerConfig server = load(REPOSITORY
                + "<repositoryServerUserAuthAlias>center/deployer</repositoryServerUserAuthAlias>"
                + "<repositoryServerDesignatedUserAuthAlias>center/designated</repositoryServerDesignatedUserAuthAlias>");
        // the stand-in application server has no aliases: the lookup fails and the file's values stay
        assertEquals("deployer", server.getRepositoryServerUser());
        assertEquals("fromFile", server.getRepositoryServerPassword());
        assertEquals("designated", server.getRepositoryServerDesignatedUser());
        // a password from an alias is never encrypted, whatever the file says
        assertFalse(server.isRepositoryServerPasswordEncrypted());
        assertFalse(server.isRepositoryServerDesignatedPasswordEncrypted());

        // The user becomes the text after the first slash plus -alias, and the password pw- plus
        // the whole name; center/deployer gives deployer-alias and pw-center/deployer.
        ServerConfig.webSphereConfigHelper = new WebSphereConfigHelper() {
            @Override
            public PasswordCredential getAuthAlias(String aliasName) {
                return new PasswordCredential(aliasName.substring(aliasName.indexOf('/') + 1) + "-alias", ("pw-" + aliasName).toCharArray());
            }
        };
        // Same object as before the swap: the getters pick up the new helper without reloading.
        assertEquals("deployer-alias", server.getRepositoryServerUser());
        assertEquals("pw-center/deployer", server.getRepositoryServerPassword());
        assertEquals("designated-alias", server.getRepositoryServerDesignatedUser());
        assertEquals("pw-center/designated", server.getRepositoryServerDesignatedPassword());
        // a later failing lookup leaves the values of the last good one
        ServerConfig.webSphereConfigHelper = serverHelper;
        assertEquals("deployer-alias", server.getRepositoryServerUser());
        // The designated password likewise keeps its last alias value rather than returning to
        // designatedFromFile.
        assertEquals("pw-center/designated", server.getRepositoryServerDesignatedPassword());
    }
}
