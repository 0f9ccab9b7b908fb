// Stand-in for the commercial charting library's product licence registration; only the members this project calls. No deployment licence is available here, so it always refuses.
package ilog.views.util;

public final class IlvProductUtil {
    private IlvProductUtil() {
    }

    /** Always refuses: no deployment licence is available. */
    public static void DeploymentLicenseRequired(String product) {
        throw new IllegalStateException("No deployment licence is available for " + product);
    }
}
