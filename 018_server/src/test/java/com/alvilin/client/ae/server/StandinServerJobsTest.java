/*
 * Drives designer jobs through the client, repository, export, security and task delegates against
 * the session that StandinServerFixture.signIn opens once for the class. Each test works at the
 * tip of one fixed branch. Inputs are built in place: diagrams through BPDTestModel, WSDL text
 * written to temporary files, and a connector and a service saved at the tip. Results are read
 * back the way the designer reads them: library listings, the branch's latest library event, a
 * report string parsed as XML, or a task search.
 */
package com.alvilin.client.ae.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alvilin.bpd.BPDTestModel;
import com.alvilin.bpd.model.impl.BPDBusinessProcessDiagramFactory;
import com.alvilin.bpd.model.impl.BPDBusinessProcessDiagramImpl;
import com.alvilin.client.delegate.ClientServicesDelegate;
import com.alvilin.client.delegate.ClientServicesDelegateFactory;
import com.alvilin.client.delegate.ExportImportServiceDelegateFactory;
import com.alvilin.client.delegate.RepositoryServicesDelegateFactory;
import com.alvilin.client.delegate.SecurityDelegateFactory;
import com.alvilin.client.delegate.TaskServicesDelegateFactory;
import com.alvilin.client.delegate.common.TWTreeElement;
import com.alvilin.client.delegate.common.TWTreeMetricElement;
import com.alvilin.client.event.DetailedSnapshotCreatedEvent;
import com.alvilin.client.event.ItemInfo;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.versioning.ReferenceHelper;
import com.alvilin.client.persistence.ConnectorDef;
import com.alvilin.client.persistence.ConnectorDefFactory;
import com.alvilin.client.persistence.IC;
import com.alvilin.client.persistence.ICFactory;
import com.alvilin.client.persistence.ProjectDefaults;
import com.alvilin.client.persistence.ProjectDefaultsFactory;
import com.alvilin.client.persistence.ReflectionConnectorConfiguration;
import com.alvilin.client.persistence.TWProcess;
import com.alvilin.client.persistence.TWProcessFactory;
import com.alvilin.client.persistence.UserGroup;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.ValidationError;
import com.alvilin.client.persistence.common.mixin.VersionedPO;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.TWHttpClient;
import com.alvilin.core.UserInfo;
import com.alvilin.core.XMLUtilities;
import com.alvilin.core.config.TWConfiguration;
import com.alvilin.core.xml.schema.imp.XSImportSpec;
import com.alvilin.data.TaskSummary;
import com.alvilin.data.wsdl.TWPortData;
import com.alvilin.server.ejb.taskservices.TaskFilter;
import com.alvilin.utility.SerializationDetector;

import java.io.File;
import java.math.BigDecimal;
import java.nio.file.Files;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.xml.namespace.QName;

import org.jdom.Element;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Jobs of the designer that the stand-in server answers: process app settings saved twice, a process's report, items copied to
 * a new process app (not under a taken name), the metric of a new SLA, the group picker, a WSDL's discovery and
 * its types, an integration definition of a new Java connector, a smart folder rule's user and a service's Run with Task.
 */
public class StandinServerJobsTest {

    /**
     * The branch tip every test here reads and writes.
     */
    private static final VersioningContext TIP = VersioningContext.forTipOfBranch(ID.get(POType.Branch, "6b0a8c1e-0f3a-4d5e-9c1b-000000000001"));

    @BeforeClass
    public static void signIn() throws Exception {
        StandinServerFixture.signIn();
    }

    @AfterClass
    public static void noServer() {
        StandinServerFixture.stop();
    }

    @Test
    public void processAppSettingsSavedAgainValidateInTheirOwnTip() throws Exception {
        // a process app of its own, at a tip snapshot context with no branch ("snapshot:<tip>::true")
        VersioningContext app = RepositoryServicesDelegateFactory.getInstance().newInstance()
            .copyItemsToNewProject(TIP, "Settings App", null, false, Collections.<ID>emptyList());
        // Two passes, each finding the settings in the current app context, validating them,
        // changing the description and saving. The second pass reads from the snapshot that the
        // first pass saved.
        for (String description : new String[] {"first", "second"}) {
            ProjectDefaults settings = ProjectDefaultsFactory.getInstance().find(app);
            Set<ValidationError> errors = new HashSet<ValidationError>();
            // validate must finish without throwing; the errors it collects are not checked.
            settings.validate(errors);
            settings.setDescription(description);
            // The save's event gives the new snapshot ID, and the next context is a runtime
            // context for it with the flag passed as true. The final assertions check that this
            // context still reports isTip and holds the last description.
            app = VersioningContext.forRuntime(ClientServicesDelegateFactory.getInstance().newInstance().saveLibraryObjects("test", app,
                Collections.<VersionedPO>singletonList(settings), false, new SerializationDetector()).getSnapshotCreatedEvent().getSnapshotId(), true);
        }
        ProjectDefaults kept = ProjectDefaultsFactory.getInstance().find(app);
        assertEquals("second", kept.getDescription());
        assertTrue(kept.getVersioningContext().isTip());
    }

    @Test
    public void theReportOfAProcessHoldsItsExport() throws Exception {
        BPDBusinessProcessDiagramImpl diagram = BPDTestModel.newDiagram("Order Handling");
        // The diagram is saved at the tip before the report is requested by its ID.
        BPDBusinessProcessDiagramFactory.getInstance().save(TIP, diagram);
        // basicReport returns one entry per requested ID, each an XML string; the raw List is cast
        // when read.
        List reports = ExportImportServiceDelegateFactory.getInstance().newInstance()
            .basicReport(TIP, Collections.singletonList(diagram.getId()));
        assertEquals(1, reports.size());
        // read as Generate Report reads it
        Element bpd = XMLUtilities.stringToDocument((String) reports.get(0)).getRootElement().getChild("bpd");
        assertEquals("Order Handling", bpd.getChild("BusinessProcessDiagram").getChild("name").getText());
        // bpdId holds the ID in external string form, which ID.fromExternalString turns back into
        // an ID equal to the saved one.
        assertEquals(diagram.getId(), ID.fromExternalString(bpd.getChild("bpdId").getText()));
    }

    @Test
    public void itemsCopiedToANewProcessAppAreAtItsTip() throws Exception {
        BPDBusinessProcessDiagramImpl diagram = BPDTestModel.newDiagram("Claims");
        BPDBusinessProcessDiagramFactory.getInstance().save(TIP, diagram);
        // Copies only the diagram into a new process app named Claims App and returns that app's
        // context.
        VersioningContext copied = RepositoryServicesDelegateFactory.getInstance().newInstance()
            .copyItemsToNewProject(TIP, "Claims App", null, false, Collections.<ID>singletonList(diagram.getId()));
        List<String> names = new java.util.ArrayList<String>();
        for (TWTreeElement<?> element : ClientServicesDelegateFactory.getInstance().newInstance().getLibrary(copied)) {
            names.add(element.getName());
            if ("Claims".equals(element.getName())) {
                // The copy in the new app has its own ID, not the original diagram's.
                assertTrue(!diagram.getId().equals(element.getId()));
            }
        }
        assertTrue(names.contains("Claims"));
        // Process App Settings is present even though it was not in the list of copied items.
        assertTrue(names.contains("Process App Settings"));
    }

    /**
     * The copy must fail with AlraNoException, because the name Process App already belongs to
     * another process app.
     */
    @Test(expected = AlraNoException.class)
    public void aNewProcessAppCantTakeTheNameOfAnother() throws Exception {
        RepositoryServicesDelegateFactory.getInstance().newInstance()
            .copyItemsToNewProject(TIP, "Process App", null, false, Collections.<ID>emptyList());
    }

    @Test
    public void theGroupPickerListsTheGroupsOfTheUsersFile() throws Exception {
        // The filter App matches exactly one group of the users file, Approvers.
        List<UserGroup> groups = SecurityDelegateFactory.getInstance().newInstance().listGroupsWithFilter("App");
        assertEquals(1, groups.size());
        assertEquals("Approvers", groups.get(0).getGroupName());
    }

    @Test
    public void discoveryListsTheOperationsOfAWsdlFile() throws Exception {
        File wsdl = File.createTempFile("orders", ".wsdl");
        wsdl.deleteOnExit();
        // One service S whose port Q uses binding B of port type P, which has two operations,
        // place and cancel; every name sits in namespace urn:o.
        Files.write(wsdl.toPath(), ("<definitions targetNamespace='urn:o' xmlns='http://schemas.xmlsoap.org/wsdl/' xmlns:tns='urn:o'"
            + " xmlns:soap='http://schemas.xmlsoap.org/wsdl/soap/'><message name='m'/>"
            + "<portType name='P'><operation name='place'><input message='tns:m'/></operation><operation name='cancel'><input message='tns:m'/></operation></portType>"
            + "<binding name='B' type='tns:P'><soap:binding style='rpc' transport='http://schemas.xmlsoap.org/soap/http'/>"
            + "<operation name='place'><input><soap:body use='literal' namespace='urn:o'/></input></operation>"
            + "<operation name='cancel'><input><soap:body use='literal' namespace='urn:o'/></input></operation></binding>"
            + "<service name='S'><port name='Q' binding='tns:B'><soap:address location='http://localhost/o'/></port></service></definitions>").getBytes("UTF-8"));
        // The file URI is passed with the other three arguments null; the service and port are
        // then looked up by qualified name in urn:o.
        TWPortData port = ClientServicesDelegateFactory.getInstance().newInstance().getWSDLData(wsdl.toURI().toString(), null, null, null)
            .getServiceByName(new QName("urn:o", "S")).getPortByName(new QName("urn:o", "Q"));
        assertEquals(2, port.getOperations().size());
        assertTrue(port.getOperationByName(new QName("urn:o", "cancel")) != null);
    }

    @Test
    public void generateTypesPutsTheComplexTypesOfAWsdlFileInTheLibrary() throws Exception {
        File wsdl = File.createTempFile("shipping", ".wsdl");
        wsdl.deleteOnExit();
        // A types section holding two complex types, Parcel and Address, where Parcel's to element
        // refers to Address.
        Files.write(wsdl.toPath(), ("<definitions targetNamespace='urn:s' xmlns='http://schemas.xmlsoap.org/wsdl/' xmlns:tns='urn:s'"
            + " xmlns:xs='http://www.w3.org/2001/XMLSchema'><types><xs:schema targetNamespace='urn:s'>"
            + "<xs:complexType name='Parcel'><xs:sequence><xs:element name='weight' type='xs:decimal'/><xs:element name='to' type='tns:Address'/></xs:sequence></xs:complexType>"
            + "<xs:complexType name='Address'><xs:sequence><xs:element name='city' type='xs:string'/></xs:sequence></xs:complexType>"
            + "</xs:schema></types></definitions>").getBytes("UTF-8"));
        // The import spec sets only the context the types are added to.
        XSImportSpec spec = new XSImportSpec();
        spec.setImportContext(TIP);
        ClientServicesDelegate services = ClientServicesDelegateFactory.getInstance().newInstance();
        services.importTypesFromWSDL(wsdl.toURI().toString(), null, null, spec);
        // the library learns of them by the branch's latest library event
        List<String> added = new java.util.ArrayList<String>();
        // The event at the branch's current library sequence number is cast to
        // DetailedSnapshotCreatedEvent, and each item becomes its type and name joined by a space.
        for (ItemInfo<?> item : ((DetailedSnapshotCreatedEvent) services.getSnapshotCreatedEvent(TIP.getBranchId(),
                services.getLibrarySequence(TIP).getNumber())).getItemInfo().values()) {
            added.add(item.getType() + " " + item.getElement().getName());
        }
        // Both types must appear as Add entries; on failure, the list itself is the message.
        assertTrue(added.toString(), added.contains("Add Parcel") && added.contains("Add Address"));
    }

    @Test
    public void theMetricOfANewSLAIsKeptForActivitiesInSystemData() throws Exception {
        // The system data context is the one that the String class reference resolves to from the
        // tip.
        VersioningContext systemData = Reference.resolve(TIP, ReferenceHelper.getStringClass(TIP)).getVersioningContext();
        TWTreeMetricElement metric = null;
        // Picks the metric by its GUID; if nothing matches, metric stays null and the first
        // assertion throws NullPointerException.
        for (TWTreeElement<?> element : ClientServicesDelegateFactory.getInstance().newInstance().getLibrary(systemData)) {
            if ("guid:0daab08e2712fc36:160c21a:110e190354b:-7ff5".equals(element.getGuid())) {
                metric = (TWTreeMetricElement) element;
            }
        }
        // what the SLA editor's KPI picker and condition read: a configuration for activities (4) with the
        // default settings that a KPI added to an activity starts from, a time unit (2)
        assertTrue(metric.getItemTypeConfiguration(4).getDefaultSettings() != null);
        assertEquals(2, metric.getUnit());
    }

    @Test
    public void anIntegrationDefinitionIsMadeOnAJavaConnectorNotDiscoveredYet() throws Exception {
        // as New > Connector makes a Java connector: a configuration with no parameter lists until Discover
        ConnectorDef connector = ConnectorDefFactory.getInstance().createConnector(true);
        connector.setName("Pricing");
        connector.setConnectorType(ConnectorDef.CONNECTOR_TYPE_REFLECTION);
        ReflectionConnectorConfiguration configuration = new ReflectionConnectorConfiguration();
        // The configuration names only the connector class; its XML form becomes the connector's
        // definition string.
        configuration.setConnectorClassName("alrano.connector.ReflectionConnector2");
        connector.setDefinition(XMLUtilities.getXMLAsString(configuration.toXML(), false, false, true));
        // The connector is saved at the tip before an integration definition refers to it.
        ConnectorDefFactory.getInstance().save(TIP, connector);
        // The integration definition gets a local reference to the connector's ID, and its
        // connector reference must lead back to that ID.
        IC ic = ICFactory.getInstance().createIC(TIP, Reference.getLocalReference(connector.getId()));
        assertEquals(connector.getId(), Reference.getTargetId(ic.getConnectorRef()));
    }

    @Test
    public void aSmartFolderRuleShowsTheNameOfItsUser() throws Exception {
        // Reads the signed-in user's ID, then that user's details, both with the second argument
        // null; the full name matches the author account used to sign in.
        ID<POType.User> id = SecurityDelegateFactory.getInstance().newInstance().getCurrentUserId(null);
        UserInfo user = SecurityDelegateFactory.getInstance().newInstance().getUserInformation(id, null);
        assertEquals("author", user.getFullname());
    }

    @Test
    public void runWithTaskMakesATaskForTheService() throws Exception {
        // BPDTestModel.configure runs first; the service is then created, named and saved at the
        // tip.
        BPDTestModel.configure();
        TWProcess service = TWProcessFactory.getInstance().createProcess();
        service.setName("Approve Order");
        TWProcessFactory.getInstance().save(TIP, service);
        // as RunServiceWithTaskCommand does, at the web application of the stand-in
        TWHttpClient client = new TWHttpClient(TWConfiguration.getInstance().getAuthoringEnvironment().getImagesPrefix(), "author", "author");
        // login runs on the same client, with the user name and password given to its constructor,
        // before createTask.
        client.login();
        // createTask returns the new task's ID as a string, which the filter takes as a
        // BigDecimal.
        String taskId = client.createTask(TIP, "Approve Order", "author", Reference.getLocalReference(service.getId()));
        TaskFilter filter = new TaskFilter();
        filter.setTaskId(new BigDecimal(taskId));
        List<TaskSummary> tasks = TaskServicesDelegateFactory.getInstance().newInstance().findTasks(filter);
        // Exactly one task has that ID, with the given subject and assigned to author.
        assertEquals(1, tasks.size());
        assertEquals("Approve Order", tasks.get(0).getSubject());
        assertEquals("author", tasks.get(0).getUserTo());
    }
}
