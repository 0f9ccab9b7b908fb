package com.alvilin.core;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import com.alvilin.core.config.TWConfiguration;
import com.alvilin.core.config.TWConfigurationLoader;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The organization management feature is licensed separately; the shipped configuration does not
 * license it.
 */
public class OrgManagementSKUTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @After
    public void forgetConfiguration() throws Exception {
        configurationInstance().set(null, null);
        System.clearProperty("alrano.server.home");
    }

    private static Field configurationInstance() throws Exception {
        Field instance = TWConfiguration.class.getDeclaredField("instance");
        instance.setAccessible(true);
        return instance;
    }

    private static void assertRefused() {
        assertFalse(OrgManagementSKU.isEnabled());
        try {
            OrgManagementSKU.assertSKUEnabled();
            fail("the feature is not licensed");
        } catch (AlraNoRuntimeException expected) {
        }
    }

    @Test
    public void notEnabledWithoutAReadableConfiguration() throws Exception {
        configurationInstance().set(null, null);
        assertRefused();
    }

    @Test
    public void notEnabledUnderTheShippedConfiguration() throws Exception {
        try (InputStream shipped = getClass().getClassLoader().getResourceAsStream("config/AlraNoConfiguration.xml")) {
            Files.copy(shipped, folder.newFolder("config").toPath().resolve("AlraNoConfiguration.xml"));
        }
        System.setProperty("alrano.server.home", folder.getRoot().getAbsolutePath());
        // the configuration of this process, as a server reads it at start-up
        configurationInstance().set(null, TWConfigurationLoader.getConfiguration());
        assertRefused();
    }
}
