/*
 * Checks, one signature at a time, that the REST proxy delegate factory can resolve methods of the
 * client services delegate. Each method is named by the delegate's fully qualified class name, the
 * method name and an ordered array of parameter type names. One method builds each array, passes
 * it with the two names to resolveDelegate on the factory instance, and discards the result. The
 * calls run in a fixed order and share only one reused local array. The first resolution that
 * throws ends the run, and its exception is rethrown as the delegate layer's business exception.
 */
package com.alvilin.client.delegate.test;

import com.ibm.bpm.ejbproxy.rest.EJBProxyDelegateFactory;
import com.alvilin.client.delegate.BusinessDelegateException;

/**
 * The class has no fields and no declared constructor, so a caller creates an instance with the
 * implicit constructor and calls testDelegate. Every input that method uses is a string literal in
 * its body, so the run does not depend on instance state or on outside configuration.
 */
public class ClientServicesDelegateRestHelperTest {

    // Resolves each ClientServicesDelegate method by name and parameter type names through the REST proxy factory.
    public void testDelegate() throws BusinessDelegateException {

        // One try block wraps every resolution, so an exception from any entry skips every entry
        // after it. Only that first failure reaches the caller, and entries later in the list are
        // not reached in that run.
        try {
            // The variable starts as null and gets an array before its first use. Every later
            // block gives it a newly sized array instead of overwriting the old one in place, so
            // no element from a longer earlier array can carry into a shorter signature.
            String[] methodParams = null;
            // The array length equals the number of parameters of the target overload, and index i
            // holds the type name of the i-th declared parameter. Both length and order must match
            // the delegate's signature. Here the length is 1 and index 0 holds the ID type,
            // describing getFavoriteById with one ID argument.
            methodParams = new String[1];
            methodParams[0] = "com.alvilin.client.persistence.common.ID";
            // The return value of resolveDelegate is not kept, so the only outcome this entry
            // checks is whether resolution completes without throwing. The delegate is named by a
            // string literal, not by a class reference, so renaming or moving it means editing
            // every one of these literals.
            EJBProxyDelegateFactory.getInstance().resolveDelegate(
                    "com.alvilin.client.delegate.ClientServicesDelegate", "getFavoriteById", methodParams);
            // A zero-length array describes a no-argument method. Assigning a fresh empty array
            // matters: reusing the previous one-element array would describe
            // getAuthorEnvironmentConfig taking an ID instead of taking nothing.
            methodParams = new String[0];
            EJBProxyDelegateFactory.getInstance().resolveDelegate(
                    "com.alvilin.client.delegate.ClientServicesDelegate", "getAuthorEnvironmentConfig", methodParams);
            methodParams = new String[1];
            // Every reference type in this method is written fully qualified, such as
            // java.lang.String here, and never as a simple name like String.
            methodParams[0] = "java.lang.String";
            EJBProxyDelegateFactory.getInstance().resolveDelegate(
                    "com.alvilin.client.delegate.ClientServicesDelegate", "getConfiguration", methodParams);
            methodParams = new String[1];
            methodParams[0] = "java.lang.String";
            EJBProxyDelegateFactory.getInstance().resolveDelegate(
                    "com.alvilin.client.delegate.ClientServicesDelegate", "buildTWWSDLData", methodParams);
            // First of two getWSDLData entries. This one describes the two-parameter form; the
            // block after it describes the four-parameter form with the same method name.
            methodParams = new String[2];
            methodParams[0] = "java.lang.String";
            // Primitive parameters are written with their keyword, as int here, not with a wrapper
            // class name. A parameter declared int and one declared java.lang.Integer are
            // different Java signatures.
            methodParams[1] = "int";
            EJBProxyDelegateFactory.getInstance().resolveDelegate(
                    "com.alvilin.client.delegate.ClientServicesDelegate", "getWSDLData", methodParams);
            // Second getWSDLData overload: same method name as the block above, but four type
            // names instead of two. Each overload is resolved separately, told apart by the
            // array's length and contents.
            methodParams = new String[4];
            methodParams[0] = "java.lang.String";
            // Index 1 is the options type from the data.wsdl package. It sits between two String
            // parameters, so moving it one position either way would describe a different
            // signature.
            methodParams[1] = "com.alvilin.data.wsdl.TWWSDLDataOptions";
            methodParams[2] = "java.lang.String";
            methodParams[3] = "java.lang.String";
            EJBProxyDelegateFactory.getInstance().resolveDelegate(
                    "com.alvilin.client.delegate.ClientServicesDelegate", "getWSDLData", methodParams);
            // Three-parameter executeIC: a versioning context, then a reference, then an indexed
            // map. The next block resolves another executeIC overload that adds one more
            // parameter.
            methodParams = new String[3];
            methodParams[0] = "com.alvilin.client.persistence.common.versioning.VersioningContext";
            methodParams[1] = "com.alvilin.client.persistence.common.Reference";
            methodParams[2] = "com.alvilin.core.IndexedMap";
            EJBProxyDelegateFactory.getInstance().resolveDelegate(
                    "com.alvilin.client.delegate.ClientServicesDelegate", "executeIC", methodParams);
            // Describes executeIC again, this time with four elements. The only difference from
            // the previous entry is the trailing boolean at index 3; without it this block would
            // repeat the three-argument signature.
            methodParams = new String[4];
            methodParams[0] = "com.alvilin.client.persistence.common.versioning.VersioningContext";
            methodParams[1] = "com.alvilin.client.persistence.common.Reference";
            methodParams[2] = "com.alvilin.core.IndexedMap";
            methodParams[3] = "boolean";
            EJBProxyDelegateFactory.getInstance().resolveDelegate(
                    "com.alvilin.client.delegate.ClientServicesDelegate", "executeIC", methodParams);
            // isClassConnector2 is resolved with a single String parameter. The digit is part of
            // the method name literal and is passed exactly as written.
            methodParams = new String[1];
            methodParams[0] = "java.lang.String";
            EJBProxyDelegateFactory.getInstance().resolveDelegate(
                    "com.alvilin.client.delegate.ClientServicesDelegate", "isClassConnector2", methodParams);
            // createIC takes the same first two types as executeIC but not the indexed map, so its
            // array has length 2.
            methodParams = new String[2];
            methodParams[0] = "com.alvilin.client.persistence.common.versioning.VersioningContext";
            methodParams[1] = "com.alvilin.client.persistence.common.Reference";
            EJBProxyDelegateFactory.getInstance().resolveDelegate(
                    "com.alvilin.client.delegate.ClientServicesDelegate", "createIC", methodParams);
            // getDBIdByNameAndType has two String parameters in a row at indices 1 and 2. Because
            // their type names are identical, swapping them would produce the same array, so their
            // relative order is not checked by this entry.
            methodParams = new String[3];
            methodParams[0] = "com.alvilin.client.persistence.common.versioning.VersioningContext";
            methodParams[1] = "java.lang.String";
            methodParams[2] = "java.lang.String";
            EJBProxyDelegateFactory.getInstance().resolveDelegate(
                    "com.alvilin.client.delegate.ClientServicesDelegate", "getDBIdByNameAndType", methodParams);
            // getTWTreeElements takes a POType at index 1. The next entry, getTWTreeElement,
            // differs in name only by the trailing s and takes an ID at that position instead.
            methodParams = new String[2];
            methodParams[0] = "com.alvilin.client.persistence.common.versioning.VersioningContext";
            methodParams[1] = "com.alvilin.client.persistence.common.POType";
            EJBProxyDelegateFactory.getInstance().resolveDelegate(
                    "com.alvilin.client.delegate.ClientServicesDelegate", "getTWTreeElements", methodParams);
            methodParams = new String[2];
            methodParams[0] = "com.alvilin.client.persistence.common.versioning.VersioningContext";
            methodParams[1] = "com.alvilin.client.persistence.common.ID";
            EJBProxyDelegateFactory.getInstance().resolveDelegate(
                    "com.alvilin.client.delegate.ClientServicesDelegate", "getTWTreeElement", methodParams);
            // Many entries from here on start with the versioning context at index 0 followed by
            // one more argument. The second element decides the signature, here a String for
            // sendTrackingDefinitions.
            methodParams = new String[2];
            methodParams[0] = "com.alvilin.client.persistence.common.versioning.VersioningContext";
            methodParams[1] = "java.lang.String";
            EJBProxyDelegateFactory.getInstance().resolveDelegate(
                    "com.alvilin.client.delegate.ClientServicesDelegate", "sendTrackingDefinitions", methodParams);
            // getServerTime takes no arguments, so it gets a zero-length array like
            // getAuthorEnvironmentConfig above.
            methodParams = new String[0];
            EJBProxyDelegateFactory.getInstance().resolveDelegate(
                    "com.alvilin.client.delegate.ClientServicesDelegate", "getServerTime", methodParams);
            methodParams = new String[2];
            methodParams[0] = "com.alvilin.client.persistence.common.versioning.VersioningContext";
            methodParams[1] = "java.lang.String";
            // The method name literal is wrapped onto a second line only for width. The call still
            // passes three arguments: class name, method name and the two-element array.
            EJBProxyDelegateFactory.getInstance().resolveDelegate(
                    "com.alvilin.client.delegate.ClientServicesDelegate", "findTrackingPointsByExternalUniqueId",
                    methodParams);
            methodParams = new String[1];
            // getGroupMemberUserNames takes a java.math.BigDecimal, the only BigDecimal parameter
            // in the list. It is written fully qualified like every other reference type.
            methodParams[0] = "java.math.BigDecimal";
            EJBProxyDelegateFactory.getInstance().resolveDelegate(
                    "com.alvilin.client.delegate.ClientServicesDelegate", "getGroupMemberUserNames", methodParams);
            methodParams = new String[2];
            methodParams[0] = "com.alvilin.client.persistence.common.versioning.VersioningContext";
            methodParams[1] = "java.lang.String";
            EJBProxyDelegateFactory.getInstance().resolveDelegate(
                    "com.alvilin.client.delegate.ClientServicesDelegate", "evaluateChartDefScript", methodParams);
            // storeRenderedChartData takes a primitive long first and a chart display data object
            // second, in that order.
            methodParams = new String[2];
            methodParams[0] = "long";
            methodParams[1] = "com.alvilin.core.chart.ChartDisplayData";
            EJBProxyDelegateFactory.getInstance().resolveDelegate(
                    "com.alvilin.client.delegate.ClientServicesDelegate", "storeRenderedChartData", methodParams);
            // retrieveRenderedChartData takes only the long. With storeRenderedChartData above and
            // getNextRenderedChartDataKey below, it forms a group of three chart-data entries
            // resolved one after another.
            methodParams = new String[1];
            methodParams[0] = "long";
            EJBProxyDelegateFactory.getInstance().resolveDelegate(
                    "com.alvilin.client.delegate.ClientServicesDelegate", "retrieveRenderedChartData", methodParams);
            // Another zero-length array: getNextRenderedChartDataKey takes no arguments, and
            // neither do getBuildId and getMaxColumnsForAllTrackingFieldTypes in the next two
            // blocks.
            methodParams = new String[0];
            EJBProxyDelegateFactory.getInstance().resolveDelegate(
                    "com.alvilin.client.delegate.ClientServicesDelegate", "getNextRenderedChartDataKey", methodParams);
            methodParams = new String[0];
            EJBProxyDelegateFactory.getInstance().resolveDelegate(
                    "com.alvilin.client.delegate.ClientServicesDelegate", "getBuildId", methodParams);
            methodParams = new String[0];
            EJBProxyDelegateFactory.getInstance().resolveDelegate(
                    "com.alvilin.client.delegate.ClientServicesDelegate", "getMaxColumnsForAllTrackingFieldTypes",
                    methodParams);
            methodParams = new String[1];
            methodParams[0] = "java.lang.String";
            EJBProxyDelegateFactory.getInstance().resolveDelegate(
                    "com.alvilin.client.delegate.ClientServicesDelegate", "getPerformanceServerLoadStatus",
                    methodParams);
            // generatePerformanceServerSimulationData names java.lang.Object literally at index 1.
            // The entry therefore describes a method whose second parameter is declared as Object,
            // not one declared with a narrower type.
            methodParams = new String[2];
            methodParams[0] = "com.alvilin.optimizer.scenario.SimulationScenarioContext";
            methodParams[1] = "java.lang.Object";
            EJBProxyDelegateFactory.getInstance().resolveDelegate(
                    "com.alvilin.client.delegate.ClientServicesDelegate", "generatePerformanceServerSimulationData",
                    methodParams);
            // getLibrary and getLibraryForWebViewer, in the next block, both take only a
            // versioning context. They are separate entries because the names differ.
            methodParams = new String[1];
            methodParams[0] = "com.alvilin.client.persistence.common.versioning.VersioningContext";
            EJBProxyDelegateFactory.getInstance().resolveDelegate(
                    "com.alvilin.client.delegate.ClientServicesDelegate", "getLibrary", methodParams);
            methodParams = new String[1];
            methodParams[0] = "com.alvilin.client.persistence.common.versioning.VersioningContext";
            EJBProxyDelegateFactory.getInstance().resolveDelegate(
                    "com.alvilin.client.delegate.ClientServicesDelegate", "getLibraryForWebViewer", methodParams);
            methodParams = new String[0];
            EJBProxyDelegateFactory.getInstance().resolveDelegate(
                    "com.alvilin.client.delegate.ClientServicesDelegate", "getPerformanceServerTransferCount",
                    methodParams);
            methodParams = new String[1];
            methodParams[0] = "com.alvilin.client.persistence.common.versioning.VersioningContext";
            EJBProxyDelegateFactory.getInstance().resolveDelegate(
                    "com.alvilin.client.delegate.ClientServicesDelegate", "getLibrarySequence", methodParams);
            // libraryDelete takes a versioning context, a java.util.List and a primitive boolean.
            // The List is named by its raw interface name; type arguments do not appear in these
            // strings.
            methodParams = new String[3];
            methodParams[0] = "com.alvilin.client.persistence.common.versioning.VersioningContext";
            methodParams[1] = "java.util.List";
            methodParams[2] = "boolean";
            EJBProxyDelegateFactory.getInstance().resolveDelegate(
                    "com.alvilin.client.delegate.ClientServicesDelegate", "libraryDelete", methodParams);
            methodParams = new String[2];
            // This tree-node type comes from the delegate.common package, not from
            // persistence.common like most other parameters. The package part of the string must
            // match exactly which class is meant.
            methodParams[0] = "com.alvilin.client.delegate.common.TWTreeNode";
            methodParams[1] = "java.lang.String";
            EJBProxyDelegateFactory.getInstance().resolveDelegate(
                    "com.alvilin.client.delegate.ClientServicesDelegate", "libraryRename", methodParams);
            methodParams = new String[2];
            methodParams[0] = "com.alvilin.client.persistence.common.versioning.VersioningContext";
            methodParams[1] = "java.util.List";
            EJBProxyDelegateFactory.getInstance().resolveDelegate(
                    "com.alvilin.client.delegate.ClientServicesDelegate", "libraryCopy", methodParams);
            // librarySaveTags takes a java.util.Collection, not a List. An entry naming List here
            // would describe a different signature.
            methodParams = new String[1];
            methodParams[0] = "java.util.Collection";
            EJBProxyDelegateFactory.getInstance().resolveDelegate(
                    "com.alvilin.client.delegate.ClientServicesDelegate", "librarySaveTags", methodParams);
            // First fillInTimingIntervalBoundData overload, with a single TimingIntervalBound at
            // index 1.
            methodParams = new String[2];
            methodParams[0] = "com.alvilin.client.persistence.common.versioning.VersioningContext";
            methodParams[1] = "com.alvilin.client.persistence.TimingIntervalBound";
            EJBProxyDelegateFactory.getInstance().resolveDelegate(
                    "com.alvilin.client.delegate.ClientServicesDelegate", "fillInTimingIntervalBoundData",
                    methodParams);
            // Same name and arity as the previous entry. Only the type at index 1 tells the two
            // overloads apart: a List here, a single bound above.
            methodParams = new String[2];
            methodParams[0] = "com.alvilin.client.persistence.common.versioning.VersioningContext";
            methodParams[1] = "java.util.List";
            EJBProxyDelegateFactory.getInstance().resolveDelegate(
                    "com.alvilin.client.delegate.ClientServicesDelegate", "fillInTimingIntervalBoundData",
                    methodParams);
            methodParams = new String[1];
            methodParams[0] = "com.alvilin.client.persistence.common.versioning.VersioningContext";
            EJBProxyDelegateFactory.getInstance().resolveDelegate(
                    "com.alvilin.client.delegate.ClientServicesDelegate", "getTrackingPoints", methodParams);
            methodParams = new String[1];
            methodParams[0] = "com.alvilin.client.persistence.common.versioning.VersioningContext";
            EJBProxyDelegateFactory.getInstance().resolveDelegate(
                    "com.alvilin.client.delegate.ClientServicesDelegate", "getBPDActivitiesMap", methodParams);
            methodParams = new String[2];
            methodParams[0] = "com.alvilin.client.delegate.common.TWTreeNode";
            // Array parameters are written in source form, the element type followed by brackets,
            // as in int[].
            methodParams[1] = "int[]";
            EJBProxyDelegateFactory.getInstance().resolveDelegate(
                    "com.alvilin.client.delegate.ClientServicesDelegate", "libraryGetDependencies", methodParams);
            // A second libraryGetDependencies overload with the same arity as the one above. Both
            // positions differ: versioning context and reference instead of tree node and int
            // array.
            methodParams = new String[2];
            methodParams[0] = "com.alvilin.client.persistence.common.versioning.VersioningContext";
            methodParams[1] = "com.alvilin.client.persistence.common.Reference";
            EJBProxyDelegateFactory.getInstance().resolveDelegate(
                    "com.alvilin.client.delegate.ClientServicesDelegate", "libraryGetDependencies", methodParams);
            // libraryGetDependsOn uses exactly the same parameter types as the first
            // libraryGetDependencies entry; only the method name differs.
            methodParams = new String[2];
            methodParams[0] = "com.alvilin.client.delegate.common.TWTreeNode";
            methodParams[1] = "int[]";
            EJBProxyDelegateFactory.getInstance().resolveDelegate(
                    "com.alvilin.client.delegate.ClientServicesDelegate", "libraryGetDependsOn", methodParams);
            // getBPDXML takes the versioning context and an ID, the same pair used by
            // getTWTreeElement earlier.
            methodParams = new String[2];
            methodParams[0] = "com.alvilin.client.persistence.common.versioning.VersioningContext";
            methodParams[1] = "com.alvilin.client.persistence.common.ID";
            EJBProxyDelegateFactory.getInstance().resolveDelegate(
                    "com.alvilin.client.delegate.ClientServicesDelegate", "getBPDXML", methodParams);
            methodParams = new String[0];
            EJBProxyDelegateFactory.getInstance().resolveDelegate(
                    "com.alvilin.client.delegate.ClientServicesDelegate", "getPerformanceServerNames", methodParams);
            // First of two createManualReportData entries, taking one String. The next block adds
            // a java.util.List at index 1.
            methodParams = new String[1];
            methodParams[0] = "java.lang.String";
            EJBProxyDelegateFactory.getInstance().resolveDelegate(
                    "com.alvilin.client.delegate.ClientServicesDelegate", "createManualReportData", methodParams);
            methodParams = new String[2];
            methodParams[0] = "java.lang.String";
            methodParams[1] = "java.util.List";
            EJBProxyDelegateFactory.getInstance().resolveDelegate(
                    "com.alvilin.client.delegate.ClientServicesDelegate", "createManualReportData", methodParams);
            // getFavoritesByUser and runFavorite, in the following block, both use the user
            // preference type from the core package. runFavorite puts an ID before it.
            methodParams = new String[1];
            methodParams[0] = "com.alvilin.core.UserPreference";
            EJBProxyDelegateFactory.getInstance().resolveDelegate(
                    "com.alvilin.client.delegate.ClientServicesDelegate", "getFavoritesByUser", methodParams);
            methodParams = new String[2];
            methodParams[0] = "com.alvilin.client.persistence.common.ID";
            methodParams[1] = "com.alvilin.core.UserPreference";
            EJBProxyDelegateFactory.getInstance().resolveDelegate(
                    "com.alvilin.client.delegate.ClientServicesDelegate", "runFavorite", methodParams);
            // getFavoriteDetailsList takes a List, while getFavoriteDetails below takes a single
            // Favorite. They are two separately named methods, not overloads.
            methodParams = new String[1];
            methodParams[0] = "java.util.List";
            EJBProxyDelegateFactory.getInstance().resolveDelegate(
                    "com.alvilin.client.delegate.ClientServicesDelegate", "getFavoriteDetailsList", methodParams);
            methodParams = new String[1];
            methodParams[0] = "com.alvilin.client.persistence.Favorite";
            EJBProxyDelegateFactory.getInstance().resolveDelegate(
                    "com.alvilin.client.delegate.ClientServicesDelegate", "getFavoriteDetails", methodParams);
            methodParams = new String[1];
            methodParams[0] = "java.util.List";
            EJBProxyDelegateFactory.getInstance().resolveDelegate(
                    "com.alvilin.client.delegate.ClientServicesDelegate", "renameFavorites", methodParams);
            // getKnownCertificates and getKnownKeyAliases are both no-argument methods, each given
            // its own fresh empty array.
            methodParams = new String[0];
            EJBProxyDelegateFactory.getInstance().resolveDelegate(
                    "com.alvilin.client.delegate.ClientServicesDelegate", "getKnownCertificates", methodParams);
            methodParams = new String[0];
            EJBProxyDelegateFactory.getInstance().resolveDelegate(
                    "com.alvilin.client.delegate.ClientServicesDelegate", "getKnownKeyAliases", methodParams);
            methodParams = new String[1];
            methodParams[0] = "java.util.Collection";
            EJBProxyDelegateFactory.getInstance().resolveDelegate(
                    "com.alvilin.client.delegate.ClientServicesDelegate", "getAutoTrackingGroupFields", methodParams);
            // Five-parameter createFavorite overload. It starts with an ID followed by the
            // versioning context and ends with a primitive boolean.
            methodParams = new String[5];
            methodParams[0] = "com.alvilin.client.persistence.common.ID";
            methodParams[1] = "com.alvilin.client.persistence.common.versioning.VersioningContext";
            methodParams[2] = "com.alvilin.client.persistence.common.Reference";
            // A nested type is written with a dot between the enclosing and nested class names,
            // matching how it is spelled in source code.
            methodParams[3] = "com.alvilin.client.persistence.TWProcess.ExposedType";
            methodParams[4] = "boolean";
            EJBProxyDelegateFactory.getInstance().resolveDelegate(
                    "com.alvilin.client.delegate.ClientServicesDelegate", "createFavorite", methodParams);
            // importTypesFromWSRR_WSDL keeps its underscore in the method name literal. It pairs a
            // String with an import spec, while importTypesFromWSDL below takes three Strings
            // before the same spec.
            methodParams = new String[2];
            methodParams[0] = "java.lang.String";
            methodParams[1] = "com.alvilin.core.xml.schema.imp.XSImportSpec";
            EJBProxyDelegateFactory.getInstance().resolveDelegate(
                    "com.alvilin.client.delegate.ClientServicesDelegate", "importTypesFromWSRR_WSDL", methodParams);
            methodParams = new String[4];
            methodParams[0] = "java.lang.String";
            methodParams[1] = "java.lang.String";
            methodParams[2] = "java.lang.String";
            methodParams[3] = "com.alvilin.core.xml.schema.imp.XSImportSpec";
            EJBProxyDelegateFactory.getInstance().resolveDelegate(
                    "com.alvilin.client.delegate.ClientServicesDelegate", "importTypesFromWSDL", methodParams);
            // listILOGRulesets takes four Strings and nothing else. Because the type names are all
            // the same, the entry checks only the method name and the count of four.
            methodParams = new String[4];
            methodParams[0] = "java.lang.String";
            methodParams[1] = "java.lang.String";
            methodParams[2] = "java.lang.String";
            methodParams[3] = "java.lang.String";
            EJBProxyDelegateFactory.getInstance().resolveDelegate(
                    "com.alvilin.client.delegate.ClientServicesDelegate", "listILOGRulesets", methodParams);
            // testUCA takes the same versioning context and reference pair as createIC earlier.
            methodParams = new String[2];
            methodParams[0] = "com.alvilin.client.persistence.common.versioning.VersioningContext";
            methodParams[1] = "com.alvilin.client.persistence.common.Reference";
            EJBProxyDelegateFactory.getInstance().resolveDelegate(
                    "com.alvilin.client.delegate.ClientServicesDelegate", "testUCA", methodParams);
            // preparePlayback takes the versioning context followed by a primitive boolean.
            methodParams = new String[2];
            methodParams[0] = "com.alvilin.client.persistence.common.versioning.VersioningContext";
            methodParams[1] = "boolean";
            EJBProxyDelegateFactory.getInstance().resolveDelegate(
                    "com.alvilin.client.delegate.ClientServicesDelegate", "preparePlayback", methodParams);
            // Five-parameter saveLibraryObjects: String, versioning context, Collection, boolean,
            // then the serialization detector type from the utility package.
            methodParams = new String[5];
            methodParams[0] = "java.lang.String";
            methodParams[1] = "com.alvilin.client.persistence.common.versioning.VersioningContext";
            methodParams[2] = "java.util.Collection";
            methodParams[3] = "boolean";
            methodParams[4] = "com.alvilin.utility.SerializationDetector";
            EJBProxyDelegateFactory.getInstance().resolveDelegate(
                    "com.alvilin.client.delegate.ClientServicesDelegate", "saveLibraryObjects", methodParams);
            // Seven-parameter saveLibraryObjects: compared with the five-element form it adds an
            // ID at index 2 and a second Collection at index 4. Indices 3 and 4 hold identical
            // names, so their relative order is not checked.
            methodParams = new String[7];
            methodParams[0] = "java.lang.String";
            methodParams[1] = "com.alvilin.client.persistence.common.versioning.VersioningContext";
            methodParams[2] = "com.alvilin.client.persistence.common.ID";
            methodParams[3] = "java.util.Collection";
            methodParams[4] = "java.util.Collection";
            methodParams[5] = "boolean";
            methodParams[6] = "com.alvilin.utility.SerializationDetector";
            EJBProxyDelegateFactory.getInstance().resolveDelegate(
                    "com.alvilin.client.delegate.ClientServicesDelegate", "saveLibraryObjects", methodParams);
            methodParams = new String[3];
            methodParams[0] = "java.util.List";
            methodParams[1] = "java.util.List";
            // Another nested type in dotted form: WithUUID inside POType. The same type appears
            // again as the first parameter of getNamedIdsAcrossVersions below.
            methodParams[2] = "com.alvilin.client.persistence.common.POType.WithUUID";
            EJBProxyDelegateFactory.getInstance().resolveDelegate(
                    "com.alvilin.client.delegate.ClientServicesDelegate", "findSummariesByProjectSnapshotAndPOType",
                    methodParams);
            // loginCheck takes no arguments and gets a zero-length array.
            methodParams = new String[0];
            EJBProxyDelegateFactory.getInstance().resolveDelegate(
                    "com.alvilin.client.delegate.ClientServicesDelegate", "loginCheck", methodParams);
            // convertService takes the delegate.common tree node and a nested ServiceType, written
            // with the same dotted nesting as ExposedType above.
            methodParams = new String[2];
            methodParams[0] = "com.alvilin.client.delegate.common.TWTreeNode";
            methodParams[1] = "com.alvilin.client.persistence.TWProcess.ServiceType";
            EJBProxyDelegateFactory.getInstance().resolveDelegate(
                    "com.alvilin.client.delegate.ClientServicesDelegate", "convertService", methodParams);
            // getSnapshotCreatedEvent pairs an ID with a primitive long.
            methodParams = new String[2];
            methodParams[0] = "com.alvilin.client.persistence.common.ID";
            methodParams[1] = "long";
            EJBProxyDelegateFactory.getInstance().resolveDelegate(
                    "com.alvilin.client.delegate.ClientServicesDelegate", "getSnapshotCreatedEvent", methodParams);
            // Second createFavorite overload. The five-element form starts with ID then versioning
            // context; this one starts with versioning context then ID. Position, not just the set
            // of types, decides which signature is described.
            methodParams = new String[2];
            methodParams[0] = "com.alvilin.client.persistence.common.versioning.VersioningContext";
            methodParams[1] = "com.alvilin.client.persistence.common.ID";
            EJBProxyDelegateFactory.getInstance().resolveDelegate(
                    "com.alvilin.client.delegate.ClientServicesDelegate", "createFavorite", methodParams);
            // getNamedIdsAcrossVersions has two List parameters at indices 2 and 3. Like other
            // repeated names, their order cannot be told apart by type.
            methodParams = new String[5];
            methodParams[0] = "com.alvilin.client.persistence.common.POType.WithUUID";
            methodParams[1] = "com.alvilin.client.persistence.common.versioning.VersioningContext";
            methodParams[2] = "java.util.List";
            methodParams[3] = "java.util.List";
            methodParams[4] = "boolean";
            EJBProxyDelegateFactory.getInstance().resolveDelegate(
                    "com.alvilin.client.delegate.ClientServicesDelegate", "getNamedIdsAcrossVersions", methodParams);
            // getExposedBPDProcessPerformance and getExposedSLAs, in the next block, take no
            // arguments.
            methodParams = new String[0];
            EJBProxyDelegateFactory.getInstance().resolveDelegate(
                    "com.alvilin.client.delegate.ClientServicesDelegate", "getExposedBPDProcessPerformance",
                    methodParams);
            methodParams = new String[0];
            EJBProxyDelegateFactory.getInstance().resolveDelegate(
                    "com.alvilin.client.delegate.ClientServicesDelegate", "getExposedSLAs", methodParams);
            methodParams = new String[2];
            methodParams[0] = "java.lang.String";
            methodParams[1] = "com.alvilin.client.persistence.common.versioning.VersioningContext";
            EJBProxyDelegateFactory.getInstance().resolveDelegate(
                    "com.alvilin.client.delegate.ClientServicesDelegate", "createCoachVisibilityParticipant",
                    methodParams);
            // First getExposedURL overload, taking just an ID. The next block resolves the
            // two-argument form.
            methodParams = new String[1];
            methodParams[0] = "com.alvilin.client.persistence.common.ID";
            EJBProxyDelegateFactory.getInstance().resolveDelegate(
                    "com.alvilin.client.delegate.ClientServicesDelegate", "getExposedURL", methodParams);
            methodParams = new String[2];
            methodParams[0] = "com.alvilin.client.persistence.Favorite";
            // The second getExposedURL overload names the servlet request interface. This delegate
            // signature therefore refers to a servlet API type as well as application types.
            methodParams[1] = "javax.servlet.http.HttpServletRequest";
            EJBProxyDelegateFactory.getInstance().resolveDelegate(
                    "com.alvilin.client.delegate.ClientServicesDelegate", "getExposedURL", methodParams);
            // setActive takes three Strings and then a boolean at index 3.
            methodParams = new String[4];
            methodParams[0] = "java.lang.String";
            methodParams[1] = "java.lang.String";
            methodParams[2] = "java.lang.String";
            methodParams[3] = "boolean";
            EJBProxyDelegateFactory.getInstance().resolveDelegate(
                    "com.alvilin.client.delegate.ClientServicesDelegate", "setActive", methodParams);
            // importResourceBundleGroups takes six parameters, with booleans at indices 3 and 5
            // and an ID between them at index 4.
            methodParams = new String[6];
            methodParams[0] = "java.util.List";
            methodParams[1] = "java.lang.String";
            methodParams[2] = "java.lang.String";
            methodParams[3] = "boolean";
            methodParams[4] = "com.alvilin.client.persistence.common.ID";
            methodParams[5] = "boolean";
            EJBProxyDelegateFactory.getInstance().resolveDelegate(
                    "com.alvilin.client.delegate.ClientServicesDelegate", "importResourceBundleGroups", methodParams);
            // removeFavoritesOfPO puts the ID before the versioning context, the same order as the
            // five-parameter createFavorite.
            methodParams = new String[2];
            methodParams[0] = "com.alvilin.client.persistence.common.ID";
            methodParams[1] = "com.alvilin.client.persistence.common.versioning.VersioningContext";
            EJBProxyDelegateFactory.getInstance().resolveDelegate(
                    "com.alvilin.client.delegate.ClientServicesDelegate", "removeFavoritesOfPO", methodParams);
            // verifyWSRRConnection takes three Strings; only the method name and the count of
            // three are checked.
            methodParams = new String[3];
            methodParams[0] = "java.lang.String";
            methodParams[1] = "java.lang.String";
            methodParams[2] = "java.lang.String";
            EJBProxyDelegateFactory.getInstance().resolveDelegate(
                    "com.alvilin.client.delegate.ClientServicesDelegate", "verifyWSRRConnection", methodParams);
            // performWSRRPropertyQuery takes eight parameters: five Strings, a String array at
            // index 5, a boolean and a final String.
            methodParams = new String[8];
            methodParams[0] = "java.lang.String";
            methodParams[1] = "java.lang.String";
            methodParams[2] = "java.lang.String";
            methodParams[3] = "java.lang.String";
            methodParams[4] = "java.lang.String";
            methodParams[5] = "java.lang.String[]";
            methodParams[6] = "boolean";
            methodParams[7] = "java.lang.String";
            EJBProxyDelegateFactory.getInstance().resolveDelegate(
                    "com.alvilin.client.delegate.ClientServicesDelegate", "performWSRRPropertyQuery", methodParams);
            // The same eight type names as the previous entry, in the same order; only the method
            // name, retrieveRegistryResource, differs between them.
            methodParams = new String[8];
            methodParams[0] = "java.lang.String";
            methodParams[1] = "java.lang.String";
            methodParams[2] = "java.lang.String";
            methodParams[3] = "java.lang.String";
            methodParams[4] = "java.lang.String";
            methodParams[5] = "java.lang.String[]";
            methodParams[6] = "boolean";
            methodParams[7] = "java.lang.String";
            EJBProxyDelegateFactory.getInstance().resolveDelegate(
                    "com.alvilin.client.delegate.ClientServicesDelegate", "retrieveRegistryResource", methodParams);
            // updateMonitoringDefinitions and triggerMonitoringLifecycle, in the next block, each
            // take only the versioning context.
            methodParams = new String[1];
            methodParams[0] = "com.alvilin.client.persistence.common.versioning.VersioningContext";
            EJBProxyDelegateFactory.getInstance().resolveDelegate(
                    "com.alvilin.client.delegate.ClientServicesDelegate", "updateMonitoringDefinitions", methodParams);
            methodParams = new String[1];
            methodParams[0] = "com.alvilin.client.persistence.common.versioning.VersioningContext";
            EJBProxyDelegateFactory.getInstance().resolveDelegate(
                    "com.alvilin.client.delegate.ClientServicesDelegate", "triggerMonitoringLifecycle", methodParams);
            // generateAndUpdateForBackingArtifacts follows the common pattern of a versioning
            // context at index 0 and a List at index 1.
            methodParams = new String[2];
            methodParams[0] = "com.alvilin.client.persistence.common.versioning.VersioningContext";
            methodParams[1] = "java.util.List";
            EJBProxyDelegateFactory.getInstance().resolveDelegate(
                    "com.alvilin.client.delegate.ClientServicesDelegate", "generateAndUpdateForBackingArtifacts",
                    methodParams);
            // The next three entries all take the connection type from the data.icm package as
            // their first parameter. getICMSolutions pairs it with a String.
            methodParams = new String[2];
            methodParams[0] = "com.alvilin.data.icm.ICMConnection";
            methodParams[1] = "java.lang.String";
            EJBProxyDelegateFactory.getInstance().resolveDelegate(
                    "com.alvilin.client.delegate.ClientServicesDelegate", "getICMSolutions", methodParams);
            // getICMCaseTypes takes the connection and a solution object, the type named after the
            // result of getICMSolutions above.
            methodParams = new String[2];
            methodParams[0] = "com.alvilin.data.icm.ICMConnection";
            methodParams[1] = "com.alvilin.data.icm.ICMSolution";
            EJBProxyDelegateFactory.getInstance().resolveDelegate(
                    "com.alvilin.client.delegate.ClientServicesDelegate", "getICMCaseTypes", methodParams);
            // getICMCaseType, the singular form, takes the connection and two Strings instead of a
            // solution object.
            methodParams = new String[3];
            methodParams[0] = "com.alvilin.data.icm.ICMConnection";
            methodParams[1] = "java.lang.String";
            methodParams[2] = "java.lang.String";
            EJBProxyDelegateFactory.getInstance().resolveDelegate(
                    "com.alvilin.client.delegate.ClientServicesDelegate", "getICMCaseType", methodParams);
            // importICMCaseType takes the case type first and the versioning context second, the
            // reverse of the usual context-first order.
            methodParams = new String[2];
            methodParams[0] = "com.alvilin.data.icm.ICMCaseType";
            methodParams[1] = "com.alvilin.client.persistence.common.versioning.VersioningContext";
            EJBProxyDelegateFactory.getInstance().resolveDelegate(
                    "com.alvilin.client.delegate.ClientServicesDelegate", "importICMCaseType", methodParams);
            // testECMConnection takes six Strings followed by a boolean at index 6.
            methodParams = new String[7];
            methodParams[0] = "java.lang.String";
            methodParams[1] = "java.lang.String";
            methodParams[2] = "java.lang.String";
            methodParams[3] = "java.lang.String";
            methodParams[4] = "java.lang.String";
            methodParams[5] = "java.lang.String";
            methodParams[6] = "boolean";
            EJBProxyDelegateFactory.getInstance().resolveDelegate(
                    "com.alvilin.client.delegate.ClientServicesDelegate", "testECMConnection", methodParams);
            // getTypeDefinitionFromECM takes the versioning context and two Strings. The next
            // entry adds an int and a boolean to the same three.
            methodParams = new String[3];
            methodParams[0] = "com.alvilin.client.persistence.common.versioning.VersioningContext";
            methodParams[1] = "java.lang.String";
            methodParams[2] = "java.lang.String";
            EJBProxyDelegateFactory.getInstance().resolveDelegate(
                    "com.alvilin.client.delegate.ClientServicesDelegate", "getTypeDefinitionFromECM", methodParams);
            methodParams = new String[5];
            methodParams[0] = "com.alvilin.client.persistence.common.versioning.VersioningContext";
            methodParams[1] = "java.lang.String";
            methodParams[2] = "java.lang.String";
            methodParams[3] = "int";
            methodParams[4] = "boolean";
            EJBProxyDelegateFactory.getInstance().resolveDelegate(
                    "com.alvilin.client.delegate.ClientServicesDelegate", "getTypeDescendantsFromECM", methodParams);
            // searchECM ends with a boolean at index 3 followed by two ints at indices 4 and 5.
            methodParams = new String[6];
            methodParams[0] = "com.alvilin.client.persistence.common.versioning.VersioningContext";
            methodParams[1] = "java.lang.String";
            methodParams[2] = "java.lang.String";
            methodParams[3] = "boolean";
            methodParams[4] = "int";
            methodParams[5] = "int";
            EJBProxyDelegateFactory.getInstance().resolveDelegate(
                    "com.alvilin.client.delegate.ClientServicesDelegate", "searchECM", methodParams);
            methodParams = new String[3];
            methodParams[0] = "com.alvilin.client.persistence.common.versioning.VersioningContext";
            methodParams[1] = "java.lang.String";
            // The event-class type at index 2 comes from a different top-level package than the
            // other application types in this list.
            methodParams[2] = "com.ibm.bpm.integration.events.ecm.EnumEcmEventClass";
            EJBProxyDelegateFactory.getInstance().resolveDelegate(
                    "com.alvilin.client.delegate.ClientServicesDelegate", "getSupportedEventTypesForECM", methodParams);
            // testECMEventSubscription takes a versioning context, an ID and a String, in that
            // order.
            methodParams = new String[3];
            methodParams[0] = "com.alvilin.client.persistence.common.versioning.VersioningContext";
            methodParams[1] = "com.alvilin.client.persistence.common.ID";
            methodParams[2] = "java.lang.String";
            EJBProxyDelegateFactory.getInstance().resolveDelegate(
                    "com.alvilin.client.delegate.ClientServicesDelegate", "testECMEventSubscription", methodParams);
            // findAllBOSharedStatus takes only the versioning context.
            methodParams = new String[1];
            methodParams[0] = "com.alvilin.client.persistence.common.versioning.VersioningContext";
            EJBProxyDelegateFactory.getInstance().resolveDelegate(
                    "com.alvilin.client.delegate.ClientServicesDelegate", "findAllBOSharedStatus", methodParams);
            // Two-parameter getAssetTypeMetadata with an ID at index 1. The one-parameter overload
            // is resolved in the next block.
            methodParams = new String[2];
            methodParams[0] = "com.alvilin.client.persistence.common.versioning.VersioningContext";
            methodParams[1] = "com.alvilin.client.persistence.common.ID";
            EJBProxyDelegateFactory.getInstance().resolveDelegate(
                    "com.alvilin.client.delegate.ClientServicesDelegate", "getAssetTypeMetadata", methodParams);
            methodParams = new String[1];
            methodParams[0] = "com.alvilin.client.persistence.common.versioning.VersioningContext";
            EJBProxyDelegateFactory.getInstance().resolveDelegate(
                    "com.alvilin.client.delegate.ClientServicesDelegate", "getAssetTypeMetadata", methodParams);
            // getRelationshipTypes follows the same pattern as getAssetTypeMetadata: the
            // two-parameter form with an ID first, then the context-only form.
            methodParams = new String[2];
            methodParams[0] = "com.alvilin.client.persistence.common.versioning.VersioningContext";
            methodParams[1] = "com.alvilin.client.persistence.common.ID";
            EJBProxyDelegateFactory.getInstance().resolveDelegate(
                    "com.alvilin.client.delegate.ClientServicesDelegate", "getRelationshipTypes", methodParams);
            methodParams = new String[1];
            methodParams[0] = "com.alvilin.client.persistence.common.versioning.VersioningContext";
            EJBProxyDelegateFactory.getInstance().resolveDelegate(
                    "com.alvilin.client.delegate.ClientServicesDelegate", "getRelationshipTypes", methodParams);
            // updateLinksMetadata takes the versioning context and a List.
            methodParams = new String[2];
            methodParams[0] = "com.alvilin.client.persistence.common.versioning.VersioningContext";
            methodParams[1] = "java.util.List";
            EJBProxyDelegateFactory.getInstance().resolveDelegate(
                    "com.alvilin.client.delegate.ClientServicesDelegate", "updateLinksMetadata", methodParams);
            // updateBusinessObjectReferences ends with a java.util.Set at index 3, after the
            // context and two Strings.
            methodParams = new String[4];
            methodParams[0] = "com.alvilin.client.persistence.common.versioning.VersioningContext";
            methodParams[1] = "java.lang.String";
            methodParams[2] = "java.lang.String";
            methodParams[3] = "java.util.Set";
            EJBProxyDelegateFactory.getInstance().resolveDelegate(
                    "com.alvilin.client.delegate.ClientServicesDelegate", "updateBusinessObjectReferences",
                    methodParams);
            // updateBusinessObjectAttributeReferences takes a Collection and then a Set. Those are
            // two different interface names, so they are not interchangeable in the array.
            methodParams = new String[3];
            methodParams[0] = "com.alvilin.client.persistence.common.versioning.VersioningContext";
            methodParams[1] = "java.util.Collection";
            methodParams[2] = "java.util.Set";
            EJBProxyDelegateFactory.getInstance().resolveDelegate(
                    "com.alvilin.client.delegate.ClientServicesDelegate", "updateBusinessObjectAttributeReferences",
                    methodParams);
            // getPolicySets takes two Strings; getPolicyBindings, in the next block, adds a
            // boolean at index 2.
            methodParams = new String[2];
            methodParams[0] = "java.lang.String";
            methodParams[1] = "java.lang.String";
            EJBProxyDelegateFactory.getInstance().resolveDelegate(
                    "com.alvilin.client.delegate.ClientServicesDelegate", "getPolicySets", methodParams);
            methodParams = new String[3];
            methodParams[0] = "java.lang.String";
            methodParams[1] = "java.lang.String";
            methodParams[2] = "boolean";
            EJBProxyDelegateFactory.getInstance().resolveDelegate(
                    "com.alvilin.client.delegate.ClientServicesDelegate", "getPolicyBindings", methodParams);
            // doForAPAR takes a String and an array of java.io.Serializable. The interface name
            // carries brackets in the same way int[] does earlier.
            methodParams = new String[2];
            methodParams[0] = "java.lang.String";
            methodParams[1] = "java.io.Serializable[]";
            EJBProxyDelegateFactory.getInstance().resolveDelegate(
                    "com.alvilin.client.delegate.ClientServicesDelegate", "doForAPAR", methodParams);

        } catch (Exception e) {
            // Any Exception raised in the block, checked or unchecked, goes to
            // asBusinessDelegateException and the returned exception is thrown, matching the
            // method's throws clause. Errors are not Exceptions, so they are not caught here.
            throw BusinessDelegateException.asBusinessDelegateException(e);
        }

    }

}
