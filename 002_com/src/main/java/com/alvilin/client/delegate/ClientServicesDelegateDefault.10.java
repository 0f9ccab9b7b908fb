package com.alvilin.client.delegate;

import com.ibm.bpm.ejbproxy.rest.EJBProxyDelegateFactory;
import com.ibm.bpm.ejbproxy.rest.EJBProxyRestHelper;
import com.gartaro.langutil.collections.Pair;
import com.alvilin.bpd.model.impl.BPDBusinessProcessDiagramImpl;
import com.alvilin.client.delegate.common.ServiceLocator;
import com.alvilin.client.delegate.common.WebsphereDelegateHelper;
import com.alvilin.client.persistence.Favorite;
import com.alvilin.client.persistence.SLA;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.Registry;
import com.alvilin.core.TWEnvironment;
import com.alvilin.core.AlraNoException;
import com.alvilin.server.ejb.clientservices.ClientServices;
import com.alvilin.utility.ApplicationServerPlatform;
import com.alvilin.utility.SerializationUtils;
import java.security.PrivilegedExceptionAction;
import java.util.List;
import java.util.Properties;
import javax.servlet.http.HttpServletRequest;

import org.omg.CORBA.portable.ObjectImpl;

// Delegate methods that fetch or update client service data, routing each call over HTTP
// tunnelling, the core EJB registry, a WebSphere subject context, or a direct service stub.
// Remote stubs get their parameters serialized and sent through genericCall.
public class ClientServicesDelegateDefault implements ClientServicesDelegate {

    private ServiceLocator locator;
    private boolean forceEjbCall;

    /**
     * Returns the exposed BPD process-performance diagrams through whichever transport the
     * environment selects.
     */
    public List<BPDBusinessProcessDiagramImpl> getExposedBPDProcessPerformance() throws BusinessDelegateException, AlraNoException {
        try {
            // The routes are tried in a fixed order: HTTP tunnelling wins even inside the core,
            // then the in-core registry unless forceEjbCall is set, then WebSphere 6.1, then a
            // plain stub call.
            if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
                // With no arguments, empty parameter and type arrays are still passed so callEJB
                // can match the zero-argument method by name.
                Object[] paramObjects = new Object[0];
                String[] parameterTypes = new String[0];
                // The interface name and method name must match ClientServicesDelegate exactly,
                // since the tunnel looks the method up by these strings.
                Object objVal = EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.ClientServicesDelegate", "getExposedBPDProcessPerformance", parameterTypes, paramObjects);
                return (List<BPDBusinessProcessDiagramImpl>) objVal;
            }
            else if ((TWEnvironment.isInsideCore()) && (!forceEjbCall)) {
               return ((ClientServicesDelegate)Registry.getInstance().getEjbCore("ClientServicesCore", ClientServicesDelegate.class)).getExposedBPDProcessPerformance();
            }
            else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
                // The WebSphere 6.1 branch runs the stub work inside
                // doAsCurrentSubjectContextSensitive with the locator, so the remote call carries
                // the current subject; the final else branch does the same steps without it.
                return (List<BPDBusinessProcessDiagramImpl>) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
                    public Object run() throws Exception {
                        ClientServices stub = getStub();
                        // A stub that is not a CORBA ObjectImpl, or whose target lives in this
                        // JVM, is called directly; only a remote ObjectImpl goes through the
                        // serialized genericCall path.
                        if (!(stub instanceof ObjectImpl) || ((ObjectImpl)stub)._is_local()) {
                            return stub.getExposedBPDProcessPerformance();
                        }
                        Object[] paramObjects = new Object[0];
                        Object[] retValBytes;
                        Object[] paramsBytes;
                        try {
                            paramsBytes = SerializationUtils.serializeParams(paramObjects);
                        }
                        catch (Exception ex) {
                            return stub.getExposedBPDProcessPerformance();
                        }
                        // 66 selects getExposedBPDProcessPerformance on the server side of
                        // genericCall; each delegate method here has its own number (66 to 72),
                        // and a mismatch would invoke a different operation.
                        retValBytes = stub.genericCall(66, paramsBytes);
                        return SerializationUtils.deserializeReturn(retValBytes);
                    }
                });
            }
            else {
                    ClientServices stub = getStub();
                    if (!(stub instanceof ObjectImpl) || ((ObjectImpl)stub)._is_local()) {
                        return stub.getExposedBPDProcessPerformance();
                    }
                    Object[] paramObjects = new Object[0];
                    Object[] retValBytes;
                    Object[] paramsBytes;
                    try {
                        paramsBytes = SerializationUtils.serializeParams(paramObjects);
                    }
                    catch (Exception ex) {
                        return stub.getExposedBPDProcessPerformance();
                    }
                    retValBytes = stub.genericCall(66, paramsBytes);
                    // The returned bytes are deserialized into the list; the cast is unchecked, so
                    // a wrong element type shows up only when elements are read.
                    return (List<BPDBusinessProcessDiagramImpl>) SerializationUtils.deserializeReturn(retValBytes);
                }
            }
            catch (Exception e) {
               throw BusinessDelegateException.asBusinessDelegateException(e);
            }
    }
    /**
     * Returns the exposed SLAs, using the same routing as getExposedBPDProcessPerformance but with
     * genericCall number 67.
     */
    public List<SLA> getExposedSLAs() throws BusinessDelegateException, AlraNoException {
        try {
            if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
                Object[] paramObjects = new Object[0];
                String[] parameterTypes = new String[0];
                Object objVal = EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.ClientServicesDelegate", "getExposedSLAs", parameterTypes, paramObjects);
                return (List<SLA>) objVal;
            }
            else if ((TWEnvironment.isInsideCore()) && (!forceEjbCall)) {
               return ((ClientServicesDelegate)Registry.getInstance().getEjbCore("ClientServicesCore", ClientServicesDelegate.class)).getExposedSLAs();
            }
            else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
                return (List<SLA>) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
                    public Object run() throws Exception {
                        ClientServices stub = getStub();
                        if (!(stub instanceof ObjectImpl) || ((ObjectImpl)stub)._is_local()) {
                            return stub.getExposedSLAs();
                        }
                        Object[] paramObjects = new Object[0];
                        Object[] retValBytes;
                        Object[] paramsBytes;
                        try {
                            paramsBytes = SerializationUtils.serializeParams(paramObjects);
                        }
                        catch (Exception ex) {
                            return stub.getExposedSLAs();
                        }
                        // 67 is the genericCall number for getExposedSLAs and must stay in step
                        // with the server-side dispatch.
                        retValBytes = stub.genericCall(67, paramsBytes);
                        return SerializationUtils.deserializeReturn(retValBytes);
                    }
                });
            }
            else {
                    ClientServices stub = getStub();
                    if (!(stub instanceof ObjectImpl) || ((ObjectImpl)stub)._is_local()) {
                        return stub.getExposedSLAs();
                    }
                    Object[] paramObjects = new Object[0];
                    Object[] retValBytes;
                    Object[] paramsBytes;
                    try {
                        paramsBytes = SerializationUtils.serializeParams(paramObjects);
                    }
                    catch (Exception ex) {
                        return stub.getExposedSLAs();
                    }
                    retValBytes = stub.genericCall(67, paramsBytes);
                    return (List<SLA>) SerializationUtils.deserializeReturn(retValBytes);
                }
            }
            catch (Exception e) {
               throw BusinessDelegateException.asBusinessDelegateException(e);
            }
    }
    /**
     * Creates the coach-visibility participant for roleName under importContext and returns a
     * reference to it; genericCall number 68.
     */
    public Reference<POType.Participant> createCoachVisibilityParticipant(String roleName, final VersioningContext importContext) throws BusinessDelegateException, AlraNoException {
        try {
            if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
                Object[] paramObjects = {roleName, importContext};
                // Type names are listed in declaration order and must line up one-to-one with
                // paramObjects, or the tunnel resolves the wrong overload.
                String[] parameterTypes = {"java.lang.String", "com.alvilin.client.persistence.common.versioning.VersioningContext"};
                Object objVal = EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.ClientServicesDelegate", "createCoachVisibilityParticipant", parameterTypes, paramObjects);
                return (Reference<POType.Participant>) objVal;
            }
            else if ((TWEnvironment.isInsideCore()) && (!forceEjbCall)) {
               return ((ClientServicesDelegate)Registry.getInstance().getEjbCore("ClientServicesCore", ClientServicesDelegate.class)).createCoachVisibilityParticipant(roleName, importContext);
            }
            else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
                return (Reference<POType.Participant>) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
                    public Object run() throws Exception {
                        ClientServices stub = getStub();
                        if (!(stub instanceof ObjectImpl) || ((ObjectImpl)stub)._is_local()) {
                            return stub.createCoachVisibilityParticipant(roleName, importContext);
                        }
                        Object[] paramObjects = {roleName, importContext};
                        Object[] retValBytes;
                        Object[] paramsBytes;
                        try {
                            paramsBytes = SerializationUtils.serializeParams(paramObjects);
                        }
                        catch (Exception ex) {
                            return stub.createCoachVisibilityParticipant(roleName, importContext);
                        }
                        // 68 is the genericCall number for createCoachVisibilityParticipant.
                        retValBytes = stub.genericCall(68, paramsBytes);
                        return SerializationUtils.deserializeReturn(retValBytes);
                    }
                });
            }
            else {
                    ClientServices stub = getStub();
                    if (!(stub instanceof ObjectImpl) || ((ObjectImpl)stub)._is_local()) {
                        return stub.createCoachVisibilityParticipant(roleName, importContext);
                    }
                    Object[] paramObjects = {roleName, importContext};
                    Object[] retValBytes;
                    Object[] paramsBytes;
                    try {
                        paramsBytes = SerializationUtils.serializeParams(paramObjects);
                    }
                    catch (Exception ex) {
                        return stub.createCoachVisibilityParticipant(roleName, importContext);
                    }
                    retValBytes = stub.genericCall(68, paramsBytes);
                    return (Reference<POType.Participant>) SerializationUtils.deserializeReturn(retValBytes);
                }
            }
            catch (Exception e) {
               throw BusinessDelegateException.asBusinessDelegateException(e);
            }
    }

    /**
     * Returns the exposed URL for a favorite given by ID; genericCall number 69.
     */
    public String getExposedURL(ID<POType.Favorite> favoriteId) throws BusinessDelegateException, AlraNoException {
        try {
            if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
                Object[] paramObjects = {favoriteId};
                // The raw ID class is named, since generic type arguments do not exist at run
                // time.
                String[] parameterTypes = {"com.alvilin.client.persistence.common.ID"};
                Object objVal = EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.ClientServicesDelegate", "getExposedURL", parameterTypes, paramObjects);
                return (String) objVal;
            }
            else if ((TWEnvironment.isInsideCore()) && (!forceEjbCall)) {
               return ((ClientServicesDelegate)Registry.getInstance().getEjbCore("ClientServicesCore", ClientServicesDelegate.class)).getExposedURL(favoriteId);
            }
            else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
                return (String) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
                    public Object run() throws Exception {
                        ClientServices stub = getStub();
                        if (!(stub instanceof ObjectImpl) || ((ObjectImpl)stub)._is_local()) {
                            return stub.getExposedURL(favoriteId);
                        }
                        Object[] paramObjects = {favoriteId};
                        Object[] retValBytes;
                        Object[] paramsBytes;
                        try {
                            paramsBytes = SerializationUtils.serializeParams(paramObjects);
                        }
                        catch (Exception ex) {
                            return stub.getExposedURL(favoriteId);
                        }
                        // 69 is the genericCall number for this overload of getExposedURL.
                        retValBytes = stub.genericCall(69, paramsBytes);
                        return SerializationUtils.deserializeReturn(retValBytes);
                    }
                });
            }
            else {
                    ClientServices stub = getStub();
                    if (!(stub instanceof ObjectImpl) || ((ObjectImpl)stub)._is_local()) {
                        return stub.getExposedURL(favoriteId);
                    }
                    Object[] paramObjects = {favoriteId};
                    Object[] retValBytes;
                    Object[] paramsBytes;
                    try {
                        paramsBytes = SerializationUtils.serializeParams(paramObjects);
                    }
                    catch (Exception ex) {
                        return stub.getExposedURL(favoriteId);
                    }
                    retValBytes = stub.genericCall(69, paramsBytes);
                    return (String) SerializationUtils.deserializeReturn(retValBytes);
                }
            }
            catch (Exception e) {
               throw BusinessDelegateException.asBusinessDelegateException(e);
            }
    }
    /**
     * Returns the exposed URL for a favorite object in the context of the given HTTP request;
     * genericCall number 70.
     */
    public String getExposedURL(Favorite favorite, HttpServletRequest req) throws BusinessDelegateException, AlraNoException {
        try {
            if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
                // The request object is sent as an argument on both the tunnel and the serialized
                // route, so it has to survive whatever encoding that route applies.
                Object[] paramObjects = {favorite, req};
                // Both getExposedURL overloads share the method name "getExposedURL", so these
                // type names are what tell the tunnel which overload to call.
                String[] parameterTypes = {"com.alvilin.client.persistence.Favorite", "javax.servlet.http.HttpServletRequest"};
                Object objVal = EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.ClientServicesDelegate", "getExposedURL", parameterTypes, paramObjects);
                return (String) objVal;
            }
            else if ((TWEnvironment.isInsideCore()) && (!forceEjbCall)) {
               return ((ClientServicesDelegate)Registry.getInstance().getEjbCore("ClientServicesCore", ClientServicesDelegate.class)).getExposedURL(favorite, req);
            }
            else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
                return (String) WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
                    public Object run() throws Exception {
                        ClientServices stub = getStub();
                        if (!(stub instanceof ObjectImpl) || ((ObjectImpl)stub)._is_local()) {
                            return stub.getExposedURL(favorite, req);
                        }
                        Object[] paramObjects = {favorite, req};
                        Object[] retValBytes;
                        Object[] paramsBytes;
                        try {
                            paramsBytes = SerializationUtils.serializeParams(paramObjects);
                        }
                        catch (Exception ex) {
                            return stub.getExposedURL(favorite, req);
                        }
                        // 70 is the genericCall number for the Favorite and request overload of
                        // getExposedURL.
                        retValBytes = stub.genericCall(70, paramsBytes);
                        return SerializationUtils.deserializeReturn(retValBytes);
                    }
                });
            }
            else {
                    ClientServices stub = getStub();
                    if (!(stub instanceof ObjectImpl) || ((ObjectImpl)stub)._is_local()) {
                        return stub.getExposedURL(favorite, req);
                    }
                    Object[] paramObjects = {favorite, req};
                    Object[] retValBytes;
                    Object[] paramsBytes;
                    try {
                        paramsBytes = SerializationUtils.serializeParams(paramObjects);
                    }
                    catch (Exception ex) {
                        return stub.getExposedURL(favorite, req);
                    }
                    retValBytes = stub.genericCall(70, paramsBytes);
                    return (String) SerializationUtils.deserializeReturn(retValBytes);
                }
            }
            catch (Exception e) {
               throw BusinessDelegateException.asBusinessDelegateException(e);
            }
    }
    /**
     * Sets a snapshot active for the given process app short name and branch, with isDefault
     * passed through; nothing is returned on any route.
     */
    public void setActive(String paShortName, String branch, String snapshotName, boolean isDefault) throws BusinessDelegateException, AlraNoException {
        try {
            if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
                Object[] paramObjects = {paShortName, branch, snapshotName, isDefault};
                // The primitive type name "boolean" is used even though isDefault is boxed into
                // paramObjects, so the target signature takes a primitive.
                String[] parameterTypes = {"java.lang.String", "java.lang.String", "java.lang.String", "boolean"};
                EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.ClientServicesDelegate", "setActive", parameterTypes, paramObjects);
            }
            else if ((TWEnvironment.isInsideCore()) && (!forceEjbCall)) {
               ((ClientServicesDelegate)Registry.getInstance().getEjbCore("ClientServicesCore", ClientServicesDelegate.class)).setActive(paShortName, branch, snapshotName, isDefault);
            }
            else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
                WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
                    public Object run() throws Exception {
                        ClientServices stub = getStub();
                        // A void call has no result to return; the action returns null only to
                        // satisfy PrivilegedExceptionAction.
                        if (!(stub instanceof ObjectImpl) || ((ObjectImpl)stub)._is_local()) {
                            stub.setActive(paShortName, branch, snapshotName, isDefault);
                        }
                        else {
                            Object[] paramObjects = {paShortName, branch, snapshotName, isDefault};
                            Object[] paramsBytes;
                            try {
                                paramsBytes = SerializationUtils.serializeParams(paramObjects);
                            }
                            catch (Exception ex) {
                                stub.setActive(paShortName, branch, snapshotName, isDefault);
                                return null;
                            }
                            // 71 is the genericCall number for setActive; the returned bytes are
                            // ignored because the method is void.
                            stub.genericCall(71, paramsBytes);
                        }
                        return null;
                    }
                });
            }
            else {
                    ClientServices stub = getStub();
                    if (!(stub instanceof ObjectImpl) || ((ObjectImpl)stub)._is_local()) {
                        stub.setActive(paShortName, branch, snapshotName, isDefault);
                    }
                    else {
                        Object[] paramObjects = {paShortName, branch, snapshotName, isDefault};
                        Object[] paramsBytes;
                        try {
                            paramsBytes = SerializationUtils.serializeParams(paramObjects);
                        }
                        catch (Exception ex) {
                            stub.setActive(paShortName, branch, snapshotName, isDefault);
                            return;
                        }
                        stub.genericCall(71, paramsBytes);
                    }
                }
            }
            catch (Exception e) {
               throw BusinessDelegateException.asBusinessDelegateException(e);
            }
    }
    /**
     * Imports resource-bundle groups, one pair per language, into the named project and bundle
     * group, optionally activating the latest snapshot; genericCall number 72.
     */
    public void importResourceBundleGroups(final List<Pair<Properties, String>> langs, final String projectName, 
        final String bundleGroupName, final boolean activateLatestSnapshot, final ID<POType.Snapshot> snapshotId, final boolean sendTrackingDefinition) throws BusinessDelegateException, AlraNoException {
        try {
            if (EJBProxyDelegateFactory.getInstance().useHttpTunneling()) {
                Object[] paramObjects = {langs, projectName, bundleGroupName, activateLatestSnapshot, snapshotId, sendTrackingDefinition};
                // "java.util.List" stands for the list of Pair values, and the two booleans are
                // declared as primitives in the positions of activateLatestSnapshot and
                // sendTrackingDefinition.
                String[] parameterTypes = {"java.util.List", "java.lang.String", "java.lang.String", "boolean", "com.alvilin.client.persistence.common.ID", "boolean"};
                EJBProxyRestHelper.callEJB(locator, "com.alvilin.client.delegate.ClientServicesDelegate", "importResourceBundleGroups", parameterTypes, paramObjects);
            }
            else if ((TWEnvironment.isInsideCore()) && (!forceEjbCall)) {
               ((ClientServicesDelegate)Registry.getInstance().getEjbCore("ClientServicesCore", ClientServicesDelegate.class)).importResourceBundleGroups(langs, projectName, bundleGroupName, activateLatestSnapshot, snapshotId, sendTrackingDefinition);
            }
            else if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
                WebsphereDelegateHelper.doAsCurrentSubjectContextSensitive(locator, new PrivilegedExceptionAction() {
                    public Object run() throws Exception {
                        ClientServices stub = getStub();
                        if (!(stub instanceof ObjectImpl) || ((ObjectImpl)stub)._is_local()) {
                            stub.importResourceBundleGroups(langs, projectName, bundleGroupName, activateLatestSnapshot, snapshotId, sendTrackingDefinition);
                        }
                        else {
                            Object[] paramObjects = {langs, projectName, bundleGroupName, activateLatestSnapshot, snapshotId, sendTrackingDefinition};
                            Object[] paramsBytes;
                            try {
                                paramsBytes = SerializationUtils.serializeParams(paramObjects);
                            }
                            catch (Exception ex) {
                                stub.importResourceBundleGroups(langs, projectName, bundleGroupName, activateLatestSnapshot, snapshotId, sendTrackingDefinition);
                                return null;
                            }
                            // 72 is the genericCall number for importResourceBundleGroups.
                            stub.genericCall(72, paramsBytes);
                        }
                        return null;
                    }
                });
            }
            else {
                    ClientServices stub = getStub();
                    if (!(stub instanceof ObjectImpl) || ((ObjectImpl)stub)._is_local()) {
                        stub.importResourceBundleGroups(langs, projectName, bundleGroupName, activateLatestSnapshot, snapshotId, sendTrackingDefinition);
                    }
                    else {
                        Object[] paramObjects = {langs, projectName, bundleGroupName, activateLatestSnapshot, snapshotId, sendTrackingDefinition};
                        Object[] paramsBytes;
                        try {
                            paramsBytes = SerializationUtils.serializeParams(paramObjects);
                        }
                        catch (Exception ex) {
                            stub.importResourceBundleGroups(langs, projectName, bundleGroupName, activateLatestSnapshot, snapshotId, sendTrackingDefinition);
                            return;
                        }
                        stub.genericCall(72, paramsBytes);
                    }
                }
            }
            catch (Exception e) {
               throw BusinessDelegateException.asBusinessDelegateException(e);
            }
    }
}
