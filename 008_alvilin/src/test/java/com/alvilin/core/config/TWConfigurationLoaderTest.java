/*
 * Builds a server home in a temporary folder, with a config directory holding a copy of the
 * shipped AlraNoConfiguration.xml, and points the alrano.server.home system property at it. Each
 * test then loads the configuration through TWConfigurationLoader. Tests add files to the
 * directory to check merging and the handling of an external entity, then point the home at a
 * missing folder to check that loading fails. The @After hook clears the property, since system
 * properties are process wide and would leak into later tests.
 */
package com.alvilin.core.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.alvilin.core.AlraNoException;
import com.alvilin.core.config.common.ProcessItemComponentConfig;
import com.alvilin.core.config.common.ProcessItemComponentsConfig;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * A server's configuration: the shipped AlraNoConfiguration.xml and the files beside it in the config
 * directory of the server home, merged in name order and unmarshalled into the configuration beans.
 */
public class TWConfigurationLoaderTest {

    /**
     * The folder root, not the config directory, is the value set as the home; the loader looks
     * for config beneath it.
     */
    private static final String HOME = "alrano.server.home";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private Path config;

    @Before
    public void serverHome() throws Exception {
        config = folder.newFolder("config").toPath();
        // The shipped file comes from the test class path. Each test starts with it as the only
        // file in the directory.
        try (InputStream shipped = getClass().getClassLoader().getResourceAsStream("config/AlraNoConfiguration.xml")) {
            Files.copy(shipped, config.resolve("AlraNoConfiguration.xml"));
        }
        System.setProperty(HOME, folder.getRoot().getAbsolutePath());
    }

    @After
    public void noServerHome() {
        System.clearProperty(HOME);
    }

    private void write(String name, String xml) throws Exception {
        // Files.write with no options creates the file or replaces one of the same name.
        Files.write(config.resolve(name), xml.getBytes(StandardCharsets.UTF_8));
    }

    @Test
    public void theShippedConfigurationLoadsAndNamesClassesThatExist() throws Exception {
        TWConfiguration configuration = TWConfigurationLoader.getConfiguration();
        assertEquals("http://localhost:9080/alrano", configuration.getCommon().getAlranoWebappPrefix());
        assertEquals("http://localhost:9080/portal", configuration.getAuthoringEnvironment().getPortalPrefix());
        ProcessItemComponentsConfig components = configuration.getCommon().getProcessItemComponents();
        assertEquals("com.alvilin.component.coachng.persistence.CoachNGFactory",
                components.getComponentByName("Coach").getPersistenceFactory().getClassName());
        assertEquals("End", components.getComponentByName("Script").getParameterValue("EndStateName"));
        // Each factory class a component names must load, because Class.forName throws when a
        // class is missing, and that fails the test.
        for (ProcessItemComponentConfig component : components.getComponent()) {
            if (component.getPersistenceFactory() != null)
                Class.forName(component.getPersistenceFactory().getClassName());
            if (component.getAeUiFactory() != null)
                Class.forName(component.getAeUiFactory().getClassName());
        }
        Class.forName(configuration.getServer().getExceptionRewriter().getImplementation());
        // stylesheets are named by their own paths: no prefix (XSLTransformations, CachedTransformer)
        assertEquals("", configuration.getServer().getTransformations().getXslDefaultLocation());
        // the merged configuration is written beside the config directory for the administrator
        assertTrue(new File(folder.getRoot(), "AlraNoConfiguration.running.xml").isFile());
    }

    @Test
    public void laterFilesMergeReplaceOrAppend() throws Exception {
        // Custom.xml sorts after AlraNoConfiguration.xml by name, so it is merged on top of the
        // shipped file.
        write("Custom.xml", "<properties><common>"
                + "<alranoWebappPrefix>https://bpm.example:9443/alrano</alranoWebappPrefix>"
                + "<processItemComponents>"
                + "<component merge=\"replace\"><name>Coach</name><parameter><name>DefaultLayout</name><value>Wide</value></parameter></component>"
                + "<component merge=\"append\"><name>Audit</name><parameter><name>EndStateName</name><value>Done</value></parameter></component>"
                + "</processItemComponents></common></properties>");
        TWConfiguration configuration = TWConfigurationLoader.getConfiguration();
        // A single value in the later file replaces the shipped one.
        assertEquals("https://bpm.example:9443/alrano", configuration.getCommon().getAlranoWebappPrefix());
        // values the later file does not name stay
        assertEquals("http://localhost:9080/alrano/webservices", configuration.getCommon().getWebservices().getBaseUrl());
        ProcessItemComponentsConfig components = configuration.getCommon().getProcessItemComponents();
        // an element without a name or id attribute matches the first of its kind, which is
        // replaced whole: its persistence factory is gone
        ProcessItemComponentConfig replaced = components.getComponent()[0];
        assertEquals("Coach", replaced.getName());
        assertEquals("Wide", replaced.getParameterValue("DefaultLayout"));
        assertNull(replaced.getPersistenceFactory());
        // The component marked append is found by its name. Step keeps its shipped value, so
        // replacing Coach left the other components untouched.
        assertEquals("Done", components.getComponentByName("Audit").getParameterValue("EndStateName"));
        assertEquals("End", components.getComponentByName("Step").getParameterValue("EndStateName"));
    }

    @Test
    public void externalEntitiesAreNotReadAndAMissingDirectoryFails() throws Exception {
        File secret = folder.newFile("secret.txt");
        Files.write(secret.toPath(), "s3cret".getBytes(StandardCharsets.UTF_8));
        // The DOCTYPE declares an entity whose system identifier is the URI of the secret file.
        // The check passes only if that file's text does not reach the portal prefix, and
        // String.valueOf keeps a null prefix from failing the check.
        write("Custom.xml", "<?xml version=\"1.0\"?><!DOCTYPE properties [<!ENTITY x SYSTEM \"" + secret.toURI() + "\">]>"
                + "<properties><authoringEnvironment><portalPrefix>&x;</portalPrefix></authoringEnvironment></properties>");
        TWConfiguration configuration = TWConfigurationLoader.getConfiguration();
        String portal = configuration.getAuthoringEnvironment().getPortalPrefix();
        assertFalse(String.valueOf(portal), String.valueOf(portal).contains("s3cret"));

        // A home with no config directory beneath it makes getConfiguration throw AlraNoException.
        System.setProperty(HOME, new File(folder.getRoot(), "missing").getAbsolutePath());
        try {
            TWConfigurationLoader.getConfiguration();
            fail("there is no config directory");
        } catch (AlraNoException expected) {
        }
    }
}
