/*
 * Runs four export-folder upgraders through their main methods against XML files written into a
 * temporary folder, then compares each rewritten file with the expected document. Inputs reach the
 * upgraders either as a folder argument or as system properties. Those properties are cleared in
 * finally blocks so that later tests in the same JVM do not see them. Comparison goes through
 * read, which strips the XML declaration and the whitespace between elements, so the assertions do
 * not depend on how an upgrader indents its output.
 */
package com.alvilin.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alvilin.client.persistence.Priority;
import com.alvilin.client.persistence.common.ID;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The upgraders of an export folder, each run through its main as its README command runs it, on
 * the files it rewrites.
 */
public class ExportFolderUpgradersTest
{
    /**
     * TemporaryFolder gives each test a fresh root and deletes it afterwards, so the files of one
     * test never reach the upgrader of another.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Writes the XML under the temporary root with a UTF-8 declaration in front; the name may hold
     * subfolders, as in "objects/25.sub.xml", which are created first.
     */
    private File write(String name, String xml) throws Exception
    {
        File file = new File(tmp.getRoot(), name);
        // mkdirs returns quietly when the folder already exists, so several files can share
        // objects/.
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n" + xml).getBytes(StandardCharsets.UTF_8));
        return file;
    }

    private static String read(File file) throws Exception
    {
        // the document without its declaration and the whitespace between elements
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8).replaceFirst("^<\\?xml[^>]*\\?>", "")
            .replaceAll(">\\s+<", "><").trim();
    }

    @Test
    public void parameterMappingGetsNameClassAndListOfItsProcessParameter() throws Exception
    {
        // The called process parameter sits in a 25.* file under the id pp-1 that the mapping in
        // the 1.* file refers to; its name, class id and array flag are what the expected output
        // shows copied onto the mapping.
        write("objects/25.sub.xml", "<alrano><processParameter name=\"customerParam\"><processParameterId>pp-1</processParameterId>"
            + "<classId>/12.string</classId><isArrayOf>true</isArrayOf></processParameter></alrano>");
        File caller = write("objects/1.loan.xml", "<alrano><parameterMapping><processParameterId>pp-1</processParameterId></parameterMapping></alrano>");
        // This upgrader takes its folder from the dir property rather than from its arguments,
        // hence the empty argument array.
        System.setProperty("dir", tmp.getRoot().getPath());
        try
        {
            ParameterMappingUpgrader.main(new String[0]);
        }
        finally
        {
            // Cleared in finally so that a failing upgrader does not leave the property set for
            // other tests.
            System.clearProperty("dir");
        }
        // no name child: the parameter's name attribute is taken
        assertEquals("<alrano><parameterMapping><processParameterId>pp-1</processParameterId><name>customerParam</name>"
            + "<classRef>/12.string</classRef><isList>true</isList></parameterMapping></alrano>", read(caller));
    }

    @Test
    public void priorityUpgraderReplacesTheKnownOldPriorityIds() throws Exception
    {
        // Both priorityId and priority hold old ids that are expected to become the external
        // strings of PRIORITY_ID_HIGHEST and PRIORITY_ID_LOW. newPriorityId holds an id the
        // upgrader must leave as it is.
        File process = write("1.loan.xml", "<alrano><priorityId>30.a0e74005-c093-451e-9c19-506d3119d3ff</priorityId>"
            + "<priority>30.d3cdaf6d-5b9f-491a-ac64-6627ef6ffb1e</priority><newPriorityId>30.unknown</newPriorityId></alrano>");
        // A 4.* file with an old id, to check that files outside the 1.* and 25.* prefixes keep
        // their content.
        File other = write("4.other.xml", "<alrano><priority>30.adf69dcd-b3ca-4ee7-8a87-d2a9b5810bc5</priority></alrano>");
        PriorityUpgrader.main(new String[] { tmp.getRoot().getPath() });
        assertEquals("<alrano><priorityId>" + ID.toExternalString(Priority.PRIORITY_ID_HIGHEST) + "</priorityId><priority>"
            + ID.toExternalString(Priority.PRIORITY_ID_LOW) + "</priority><newPriorityId>30.unknown</newPriorityId></alrano>", read(process));
        // A substring check is enough, as the file is expected to be unchanged.
        assertTrue("only 1.* and 25.* files are upgraded", read(other).contains("30.adf69dcd"));
    }

    @Test
    public void trackingPointTakesTheIdsOfItsTrackingGroup() throws Exception
    {
        // The 14.* file defines a tracking group and its tracked variable, each with an external
        // unique id; the process file refers to both only by those external ids.
        write("14.group.xml", "<alrano><trackingGroup><trackingGroupId>14.abc</trackingGroupId><externalUniqueId>tg-ext</externalUniqueId>"
            + "<trackedVariable><trackedVariableId>tv-1</trackedVariableId><externalUniqueId>tv-ext</externalUniqueId></trackedVariable>"
            + "</trackingGroup></alrano>");
        // The tracking point is recognized by its component name TrackingPoint. The expected
        // output replaces trackingGroupExternalId with a trackingGroupId of "/14.abc", slash added
        // and placed after trackedVariableUse. It also replaces the tracked variable's external id
        // with tv-1.
        File process = write("1.loan.xml", "<alrano><process><item><tWComponentName>TrackingPoint</tWComponentName><TWComponent>"
            + "<trackingGroupExternalId>tg-ext</trackingGroupExternalId><trackedVariableUse><trackedVariableExternalId>tv-ext"
            + "</trackedVariableExternalId></trackedVariableUse></TWComponent></item></process></alrano>");
        TrackingPointUpgrader.main(new String[] { tmp.getRoot().getPath() });
        assertEquals("<alrano><process><item><tWComponentName>TrackingPoint</tWComponentName><TWComponent><trackedVariableUse>"
            + "<trackedVariableId>tv-1</trackedVariableId></trackedVariableUse><trackingGroupId>/14.abc</trackingGroupId>"
            + "</TWComponent></item></process></alrano>", read(process));
    }

    @Test
    public void systemToolkitDependencyPointsAtTheNamedSnapshot() throws Exception
    {
        // Only the dependency whose project short name is TWSYS should take the new snapshot; the
        // HR dependency checks that the others are left alone.
        File descriptor = write("package.xml", "<p:package xmlns:p=\"http://alvilin.com/schema/alrano/7.0.0/package.xsd\"><dependencies>"
            + "<dependency><project shortName=\"TWSYS\"/><snapshot id=\"2064.old\" name=\"7.0\"/></dependency>"
            + "<dependency><project shortName=\"HR\"/><snapshot id=\"2064.hr\" name=\"1.0\"/></dependency></dependencies></p:package>");
        // The new snapshot's id and name come from system properties, cleared in finally like dir
        // above.
        System.setProperty("snapshotId", "2064.new");
        System.setProperty("snapshotName", "7.1");
        try
        {
            UpdateSystemToolkitDependency.main(new String[] { tmp.getRoot().getPath() });
        }
        finally
        {
            System.clearProperty("snapshotId");
            System.clearProperty("snapshotName");
        }
        String xml = read(descriptor);
        // The expected text has a space before each "/>", so a change in how the descriptor is
        // serialized breaks this check even when the content is right.
        assertTrue(xml, xml.contains("<project shortName=\"TWSYS\" /><snapshot id=\"2064.new\" name=\"7.1\" />"));
        assertTrue(xml, xml.contains("<snapshot id=\"2064.hr\" name=\"1.0\" />"));
    }
}
