package com.alvilin.client.ae.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alvilin.bpd.BPDTestModel;
import com.alvilin.bpd.model.impl.BPDBusinessProcessDiagramFactory;
import com.alvilin.bpd.model.impl.BPDBusinessProcessDiagramImpl;
import com.alvilin.client.delegate.ClientServicesDelegateFactory;
import com.alvilin.client.delegate.ExportImportServiceDelegateFactory;
import com.alvilin.client.delegate.RepositoryServicesDelegateFactory;
import com.alvilin.client.delegate.common.TWTreeElement;
import com.alvilin.client.delegate.common.TWTreeMetricElement;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.versioning.ReferenceHelper;
import com.alvilin.client.persistence.ProjectDefaults;
import com.alvilin.client.persistence.ProjectDefaultsFactory;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.ValidationError;
import com.alvilin.client.persistence.common.mixin.VersionedPO;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.XMLUtilities;
import com.alvilin.utility.SerializationDetector;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.jdom.Element;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** Jobs of the designer that the stand-in server answers: process app settings saved twice, a process's report, items copied to a new process app, the metric of a new SLA. */
public class StandinServerJobsTest {

    private static final VersioningContext TIP = VersioningContext.forTipOfBranch(ID.get(POType.Branch, "6b0a8c1e-0f3a-4d5e-9c1b-000000000001"));

    @BeforeClass
    public static void signIn() throws Exception {
        StandinServerFixture.start();
        new ServerPlugin().authenticate("standin://localhost", "author", "author");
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
        for (String description : new String[] {"first", "second"}) {
            ProjectDefaults settings = ProjectDefaultsFactory.getInstance().find(app);
            Set<ValidationError> errors = new HashSet<ValidationError>();
            settings.validate(errors);
            settings.setDescription(description);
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
        BPDBusinessProcessDiagramFactory.getInstance().save(TIP, diagram);
        List reports = ExportImportServiceDelegateFactory.getInstance().newInstance()
            .basicReport(TIP, Collections.singletonList(diagram.getId()));
        assertEquals(1, reports.size());
        // read as Generate Report reads it
        Element bpd = XMLUtilities.stringToDocument((String) reports.get(0)).getRootElement().getChild("bpd");
        assertEquals("Order Handling", bpd.getChild("BusinessProcessDiagram").getChild("name").getText());
        assertEquals(diagram.getId(), ID.fromExternalString(bpd.getChild("bpdId").getText()));
    }

    @Test
    public void itemsCopiedToANewProcessAppAreAtItsTip() throws Exception {
        BPDBusinessProcessDiagramImpl diagram = BPDTestModel.newDiagram("Claims");
        BPDBusinessProcessDiagramFactory.getInstance().save(TIP, diagram);
        VersioningContext copied = RepositoryServicesDelegateFactory.getInstance().newInstance()
            .copyItemsToNewProject(TIP, "Claims App", null, false, Collections.<ID>singletonList(diagram.getId()));
        List<String> names = new java.util.ArrayList<String>();
        for (TWTreeElement<?> element : ClientServicesDelegateFactory.getInstance().newInstance().getLibrary(copied)) {
            names.add(element.getName());
            if ("Claims".equals(element.getName())) {
                assertTrue(!diagram.getId().equals(element.getId()));
            }
        }
        assertTrue(names.contains("Claims"));
        assertTrue(names.contains("Process App Settings"));
    }

    @Test
    public void theMetricOfANewSLAIsKeptForActivitiesInSystemData() throws Exception {
        VersioningContext systemData = Reference.resolve(TIP, ReferenceHelper.getStringClass(TIP)).getVersioningContext();
        TWTreeMetricElement metric = null;
        for (TWTreeElement<?> element : ClientServicesDelegateFactory.getInstance().newInstance().getLibrary(systemData)) {
            if ("guid:0daab08e2712fc36:160c21a:110e190354b:-7ff5".equals(element.getGuid())) {
                metric = (TWTreeMetricElement) element;
            }
        }
        // what the SLA editor's KPI picker and condition read: a configuration for activities (4), a time unit (2)
        assertTrue(metric.getItemTypeConfiguration(4) != null);
        assertEquals(2, metric.getUnit());
    }
}
