package com.alvilin.client.ae.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alvilin.bpd.BPDTestModel;
import com.alvilin.bpd.model.impl.BPDBusinessProcessDiagramFactory;
import com.alvilin.bpd.model.impl.BPDBusinessProcessDiagramImpl;
import com.alvilin.client.delegate.ClientServicesDelegateFactory;
import com.alvilin.client.delegate.ExportImportServiceDelegateFactory;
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

/** Jobs of the designer that the stand-in server answers: process app settings saved twice, a process's report. */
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
        for (String description : new String[] {"first", "second"}) {
            ProjectDefaults settings = ProjectDefaultsFactory.getInstance().find(TIP);
            Set<ValidationError> errors = new HashSet<ValidationError>();
            settings.validate(errors);
            settings.setDescription(description);
            ClientServicesDelegateFactory.getInstance().newInstance().saveLibraryObjects("test", TIP,
                Collections.<VersionedPO>singletonList(settings), false, new SerializationDetector());
        }
        ProjectDefaults kept = ProjectDefaultsFactory.getInstance().find(TIP);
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
}
