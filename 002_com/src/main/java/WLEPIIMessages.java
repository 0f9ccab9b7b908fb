import java.util.ListResourceBundle;

/**
 * The product's message catalog (resource bundle "WLEPIIMessages"), used by the loggers of the
 * logger groups and by WLEMessageHelper. A log message key that the catalog lacks is logged as it
 * is; WLEMessageHelper shows such a key enclosed in '!'.
 */
public class WLEPIIMessages extends ListResourceBundle {

    private static final Object[][] CONTENTS = {
        // web services
        {"WEBSERVICES_EMPTY_SOAPBODY", "The SOAP body of the response is empty."},
        {"WEBSERVICES_INPUT_MAPPING_MISSING", "No input mapping is defined for the parameter {0}."},
        {"WEBSERVICES_INPUT_MAPPING_MISSING_FOR_HEADER_PARAM", "No input mapping is defined for the header parameter {0}."},
        {"WEBSERVICES_INVALID_PARAMETER", "A parameter of the web service call is not valid."},
        {"WEBSERVICES_INVALID_SOAP_BINDING_TYPE", "The SOAP binding of service {0}, port {1}, is not supported."},
        {"WEBSERVICES_INVALID_USER_OR_PASSWORD", "The user name or password is not valid."},
        {"WEBSERVICES_MISSING_BODY_ATTRIBUTE", "The SOAP body of the response has no attribute {0}."},
        {"WEBSERVICES_MISSING_HEADER_ATTRIBUTE", "The SOAP header of the response has no attribute {0}."},
        {"WEBSERVICES_MISSING_HEADER_ELEMENT", "The SOAP header of the response has no element {0}."},
        {"WEBSERVICES_RPC_ENCODED_NOT_SUPPORTED", "Service {0}, operation {1}: the RPC/encoded style is not supported."},
        {"WEBSERVICES_SERVICE_PARAM_NOT_INITIALIZED", "The web service parameters are not initialized."},
        {"WEBSERVICES_SOAP12_UNSUPPORTED", "SOAP 1.2 is not supported."},
        {"WEBSERVICES_UNABLE_CREATE_INSTANCE_FOR_SERVICE", "Cannot create an instance of service {0}."},
        {"WEBSERVICES_UNABLE_VALIDATE_WSDL_FOR_SERVICE", "Cannot validate the WSDL of service {0}."},
        {"WEBSERVICES_WSDL_PORT_NOT_FOUND", "The port {0} is not in the WSDL."},
        {"WEBSERVICES_WSDL_SERVICE_NOT_FOUND", "The service {0} is not in the WSDL."},
        // web services security
        {"WSS_DIGEST_SETUP_FAILED", "The password digest for WS-Security cannot be set up."},
        {"WSS_INVALID_CERT_CLIENT_ALIAS", "The client certificate alias is not valid."},
        {"WSS_INVALID_CERT_CONFIGURATION", "The certificate configuration is not valid."},
        {"WSS_INVALID_CERT_SERVER_ALIAS", "The server certificate alias is not valid."},
        {"WSS_INVALID_CLIENT_PRIVATE_KEY_CONFIG", "The client private key configuration is not valid."},
        {"WSS_INVALID_KEY_STORE", "The key store is not valid."},
        {"WSS_INVALID_SERVER_PRIVATE_KEY_CONFIG", "The server private key configuration is not valid."},
        {"WSS_NULL_USERNAME_PASSWORD", "The user name and password must not be empty."},
        // case application deployment
        {"CASE_APP_DEPLOY_CASE_PROPERTY_INVALID_SAVE_SERVICE_SERVER", "The case properties cannot be saved on the server."},
        {"CASE_APP_DEPLOY_CASE_PROPERTY_INVALID_SYMBOLIC_NAME", "The case property {0} of {1} in {2} has a symbolic name that is not valid."},
        {"CASE_APP_DEPLOY_CASE_PROPERTY_NOT_SPECIFIED", "The case property {0} is not specified."},
        {"CASE_APP_DEPLOY_CASE_PROPERTY_STRING_LENGTH_EXCEEDED_SERVER", "The string length of {1} in {0} exceeds the maximum the server allows."},
        {"CASE_APP_DEPLOY_CASE_PROPERTY_STRING_LENGTH_UNDEFINED_SERVER", "The string length of {0} in {1} is not defined."},
        {"CASE_APP_DEPLOY_CASE_PROPERTY_TOO_MANY_REFERENCES_SERVER", "{0} has more references than the server allows."},
        {"CASE_APP_DEPLOY_COMPLEX_CASE_PROPERTY", "The variable {0} of {1} in {2} cannot be a case property of {3}, because its type is complex."},
        {"CASE_APP_DEPLOY_COMPLEX_DOCUMENT_PROPERTY", "The property {0} of {1} in {2} cannot be a document property of {3}, because its type is complex."},
        {"CASE_APP_DEPLOY_DOCUMENT_PROPERTY_INVALID_SYMBOLIC_NAME", "The document property of {0} in {1} ({2}) has a symbolic name that is not valid."},
        {"CASE_APP_DEPLOY_SELECTION_CASE_PROPERTY", "The variable {0} of {1} in {2} cannot be a case property of {3}, because it is a selection."},
        {"CASE_APP_DEPLOY_SELECTION_DOCUMENT_PROPERTY", "The property {0} of {1} in {2} cannot be a document property of {3}, because it is a selection."},
        {"CASE_APP_DEPLOY_UNRESOLVED_CASE_PROPERTY", "The case property {0} of {1} in {2} cannot be resolved."},
        {"CASE_APP_DEPLOY_UNRESOLVED_DOCUMENT_PROPERTY", "The document property {0} of {1} in {2} cannot be resolved."},
        // contributions
        {"CONTRIBUTION_FACTORY_CONTRIBUTION_NOT_FOUND", "The contribution {0} is not found."},
        {"CONTRIBUTION_FACTORY_MULTIPLE_CONTRIBUTIONS_SAME_NAME_IN_DEPENDENCY_TREE", "There are {0} contributions named {1} in the dependencies of {2}."},
        // multipart requests
        {"INCORRECT_FORMAT_CONTENT_DESC_MISSING", "The request part has no content description: {0}"},
        {"INVALID_CONTENT_TYPE", "The content type of the request is not multipart/form-data with a boundary."},
        {"INVALID_FORM_DATA", "The form data of the request is not valid."},
        {"IOERROR_PROCESS_FILE_PART", "Cannot read the file part {0}: {1}"},
        {"IOERROR_PROCESS_PARAM_PART", "Cannot read the parameter part {0}: {1}"},
        {"IOEXCEPTION_1", "Cannot read the request."},
        {"MISSING_BOUNDARY_AFTER_PARAM_VALUE", "A boundary is missing after a parameter value."},
        {"NO_CONTENT_DISPOSITION_LINE", "A request part has no Content-Disposition line."},
        {"NO_QUOTE_AT_VAR_NAME_BEGIN", "A parameter name does not begin with a quote."},
        {"UNSUPPORTED_ENCODING", "The encoding of the request is not supported."},
        // deployment
        {"PROCESS_SERVER_SRC_CLNT_FAIL_TO_INSTALL_PKG", "Cannot install the package {0}: {1}"},
        {"com.ibm.bpm.snapshotDeploy.incompatibleVersion", "The snapshot {0} cannot be deployed: it was built by version {1}, which is newer than the server version {2}."},
    };

    @Override
    protected Object[][] getContents() {
        return CONTENTS;
    }
}
