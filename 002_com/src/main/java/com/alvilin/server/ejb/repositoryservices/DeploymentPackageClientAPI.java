package com.alvilin.server.ejb.repositoryservices;

import com.alvilin.core.AlraNoException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpMethodBase;
import org.apache.commons.httpclient.HttpStatus;
import org.apache.commons.httpclient.NameValuePair;
import org.apache.commons.httpclient.UsernamePasswordCredentials;
import org.apache.commons.httpclient.auth.AuthScope;
import org.apache.commons.httpclient.methods.GetMethod;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.methods.multipart.FilePart;
import org.apache.commons.httpclient.methods.multipart.MultipartRequestEntity;
import org.apache.commons.httpclient.methods.multipart.Part;
import org.apache.commons.httpclient.methods.multipart.StringPart;

/**
 * Command line access to deployment packages over HTTP: fetches from a process center the package
 * of a snapshot for an offline process server, and installs a package on a process server.
 */
public class DeploymentPackageClientAPI {

    /** Servlet of the process center that hands out deployment packages. */
    public static final String RETRIEVE_PATH = "/ProcessCenter/deploymentPackage";

    /** Servlet of the process server that installs deployment packages. */
    public static final String IMPORT_PATH = "/ProcessServer/deploymentPackage";

    private DeploymentPackageClientAPI() {
    }

    /**
     * Fetches the package of the snapshot of the process app (on the branch, "" for the main one)
     * made for the named server, and writes it to the file.
     */
    public static void retrievePackage(String serverName, String processAppName, String snapshotName, String branchName, String fileName,
            String host, String port, String userName, String password) throws AlraNoException {
        GetMethod get = new GetMethod(url(host, port, RETRIEVE_PATH));
        get.setQueryString(new NameValuePair[] { new NameValuePair("server", serverName), new NameValuePair("processApp", processAppName),
                new NameValuePair("snapshot", snapshotName), new NameValuePair("branch", branchName) });
        try {
            execute(get, host, port, userName, password);
            InputStream in = get.getResponseBodyAsStream();
            OutputStream out = new FileOutputStream(fileName);
            try {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0;) {
                    out.write(buffer, 0, n);
                }
            } finally {
                out.close();
                in.close();
            }
        } catch (IOException e) {
            throw AlraNoException.asAlraNoException(e);
        } finally {
            get.releaseConnection();
        }
    }

    /**
     * Installs the package on the process server; the snapshot's installed instances are put in
     * the named state.
     *
     * @param overwrite whether an installed snapshot of the package is replaced
     */
    public static void importProcessAppPackage(File file, String host, String port, String userName, String password, String stateName,
            boolean overwrite) throws AlraNoException {
        PostMethod post = new PostMethod(url(host, port, IMPORT_PATH));
        try {
            Part[] parts = { new StringPart("state", stateName == null ? "" : stateName),
                    new StringPart("overwrite", Boolean.toString(overwrite)), new FilePart("package", file) };
            post.setRequestEntity(new MultipartRequestEntity(parts, post.getParams()));
            execute(post, host, port, userName, password);
        } catch (IOException e) {
            throw AlraNoException.asAlraNoException(e);
        } finally {
            post.releaseConnection();
        }
    }

    private static String url(String host, String port, String path) {
        return "http://" + host + (port == null || port.length() == 0 ? "" : ":" + port) + path;
    }

    private static void execute(HttpMethodBase method, String host, String port, String userName, String password)
            throws IOException, AlraNoException {
        HttpClient client = new HttpClient();
        if (userName != null) {
            client.getParams().setAuthenticationPreemptive(true);
            client.getState().setCredentials(new AuthScope(method.getURI().getHost(), method.getURI().getPort()),
                    new UsernamePasswordCredentials(userName, password));
        }
        int status = client.executeMethod(method);
        if (status != HttpStatus.SC_OK) {
            throw new AlraNoException("Request to " + method.getURI() + " failed: HTTP " + status + " " + method.getStatusText());
        }
    }
}
