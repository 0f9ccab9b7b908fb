package com.alvilin.client.ilog;

import com.ibm.rules.sdk.builder.RulesetBuilder;
import com.alvilin.core.AlraNoException;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Exporting a decision to its ZIP file.
 */
public class ILOGDecisionExportUtilsTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** A target that cannot be written (here a folder) is reported to the caller, not only logged. */
    @Test(expected = AlraNoException.class)
    public void anUnwritableTargetIsReported() throws Exception {
        ILOGDecisionExportUtils.export(folder.getRoot().getPath(), new RulesetBuilder(), null, "Rules", "HR - Approve - Rules");
    }
}
