// Stand-in for the commercial business-rules product's rule SDK ruleset builder; only the members this project calls. There is no rules engine here, so export refuses.
package com.ibm.rules.sdk.builder;

import java.io.IOException;
import java.util.zip.ZipOutputStream;

public class RulesetBuilder {
    public void export(ZipOutputStream out, String projectName) throws IOException {
        throw new UnsupportedOperationException("No rules engine is available to export " + projectName);
    }
}
