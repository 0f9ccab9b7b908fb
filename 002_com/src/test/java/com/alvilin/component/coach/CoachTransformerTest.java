/*
 * Checks that a coach transformed without its own stylesheet is rendered with the stylesheet URL
 * from the common configuration, which here points at a temporary stylesheet with text output.
 */
package com.alvilin.component.coach;

import static org.junit.Assert.assertEquals;

import com.alvilin.bpd.BPDTestModel;
import com.alvilin.core.config.TWConfiguration;
import com.alvilin.core.config.common.CommonConfig;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;

/**
 * A coach turned into its page by the stylesheet of the configuration.
 */
public class CoachTransformerTest {

    @Test
    public void withoutAStylesheetTheConfiguredOneIsUsed() throws Exception {
        BPDTestModel.configure();
        File xsl = File.createTempFile("coach", ".xsl");
        xsl.deleteOnExit();
        // The stylesheet prints "Coach " followed by the root's name attribute, so "<coach
        // name='Order'/>" becomes "Coach Order".
        Files.write(xsl.toPath(), ("<xsl:stylesheet version='1.0' xmlns:xsl='http://www.w3.org/1999/XSL/Transform'>"
            + "<xsl:output method='text'/><xsl:template match='/'>Coach <xsl:value-of select='coach/@name'/></xsl:template>"
            + "</xsl:stylesheet>").getBytes(StandardCharsets.UTF_8));
        CommonConfig common = TWConfiguration.getInstance().getCommon();
        String configured = common.getCoachDesignerXslUrl();
        common.setCoachDesignerXslUrl("file://" + xsl.getPath());
        // The configuration comes from a shared instance, so the earlier URL is restored in
        // finally; otherwise later tests would still read the temporary file.
        try {
            assertEquals("Coach Order", CoachTransformer.getInstance().transform("<coach name='Order'/>"));
        } finally {
            common.setCoachDesignerXslUrl(configured);
        }
    }
}
