/*
 * Builds a real multipart upload with the commons-httpclient part classes and feeds it to the
 * snapshot import servlet and to MultipartRequest, checking how the client-side file name is read.
 * The body helper sets the contentType field as a side effect, so each test reads that field only
 * after calling body. The first test calls ImportSnapshotServletImpl.service through reflection
 * proxies for the request and the response. The other two read the name straight from
 * MultipartRequest, once sent raw with a percent sign and once URL-encoded.
 */
package com.alvilin.servlet;

import static org.junit.Assert.assertEquals;

import com.alvilin.servlet.util.MultipartRequest;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import javax.servlet.ReadListener;
import javax.servlet.ServletInputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.httpclient.methods.multipart.ByteArrayPartSource;
import org.apache.commons.httpclient.methods.multipart.FilePart;
import org.apache.commons.httpclient.methods.multipart.MultipartRequestEntity;
import org.apache.commons.httpclient.methods.multipart.Part;
import org.apache.commons.httpclient.params.HttpMethodParams;
import org.junit.Test;

/** The snapshot import servlet reads an uploaded file whatever its client-side name. */
public class ImportSnapshotServletImplTest {

    /** A browser sends the file name as it is; a '%' in it is no reason to fail the upload. */
    @Test
    public void uploadNamedWithAPercentSignIsAnswered() throws Exception {
        // body must run before contentType is copied on the next line, since it sets that field to
        // the content type, boundary included, of this very body.
        final byte[] body = body("upload.zip", "Review 100%.zip");
        final String type = contentType;
        // Serves the built bytes through the servlet stream API; isFinished turns true once every
        // byte has been read.
        final ServletInputStream in = new ServletInputStream() {
            private final ByteArrayInputStream bytes = new ByteArrayInputStream(body);
            @Override public int read() { return bytes.read(); }
            @Override public boolean isFinished() { return bytes.available() == 0; }
            @Override public boolean isReady() { return true; }
            @Override public void setReadListener(ReadListener listener) { }
        };
        // Any request method other than the three named below returns null. A method with a
        // primitive return type would throw on that null, so the servlet may call only methods
        // that return objects or these three.
        HttpServletRequest request = (HttpServletRequest) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {HttpServletRequest.class}, new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) {
                        if (method.getName().equals("getInputStream")) return in;
                        if (method.getName().equals("getContentType")) return type;
                        if (method.getName().equals("getContentLength")) return body.length;
                        return null;
                    }
                });
        final StringWriter answer = new StringWriter();
        // A one-element array lets the anonymous handler record the status code set on the
        // response; it stays 0 if setStatus is never called.
        final int[] status = {0};
        HttpServletResponse response = (HttpServletResponse) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {HttpServletResponse.class}, new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) {
                        if (method.getName().equals("setStatus")) status[0] = (Integer) args[0];
                        // Each getWriter call gets a new PrintWriter that writes straight into the
                        // same StringWriter, so text from every call collects in answer.
                        if (method.getName().equals("getWriter")) return new PrintWriter(answer, true);
                        return null;
                    }
                });

        ImportSnapshotServletImpl.service(request, response, false);

        // The upload is no package, so it is answered as one of invalid format.
        assertEquals(HttpServletResponse.SC_OK, status[0]);
        assertEquals("InvalidApp", answer.toString());
    }

    /** A name that is not URL-encoded is kept as the client sent it. */
    @Test
    public void nameNotUrlEncodedIsKeptAsSent() throws Exception {
        byte[] body = body("upload.zip", "Review 100%.zip");
        MultipartRequest request = new MultipartRequest(new ByteArrayInputStream(body), contentType, body.length);
        try {
            assertEquals("Review 100%.zip", request.getFileData("upload.zip").getOriginalFilename());
        } finally {
            // Deleting the file data in finally removes whatever the request stored for the
            // upload, even when the assertion fails.
            request.deleteAllFileData();
        }
    }

    /** The designer's uploader URL-encodes the name it sends, and the name reads as it was. */
    @Test
    public void nameUrlEncodedByTheClientIsDecoded() throws Exception {
        // Pluses decode to spaces and %25 to a percent sign, so Q3+Q4+at+100%25.zip reads as Q3 Q4
        // at 100%.zip. The raw name in the previous test, where % is followed by .z, is kept as
        // sent instead.
        byte[] body = body("asset", "Q3+Q4+at+100%25.zip");
        MultipartRequest request = new MultipartRequest(new ByteArrayInputStream(body), contentType, body.length);
        try {
            assertEquals("Q3 Q4 at 100%.zip", request.getFileData("asset").getOriginalFilename());
        } finally {
            request.deleteAllFileData();
        }
    }

    /**
     * Set by body to the content type, with boundary, of the last body built.
     */
    private String contentType;

    /** The multipart body a client sends with one file part, built by the HTTP client the program uses. */
    private byte[] body(String partName, String fileName) throws Exception {
        // One file part whose content is plain text and not a package, so the servlet's format
        // check rejects it.
        Part[] parts = {new FilePart(partName, new ByteArrayPartSource(fileName, "not a package".getBytes("UTF-8")))};
        MultipartRequestEntity entity = new MultipartRequestEntity(parts, new HttpMethodParams());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        entity.writeRequest(out);
        contentType = entity.getContentType();
        return out.toByteArray();
    }
}
