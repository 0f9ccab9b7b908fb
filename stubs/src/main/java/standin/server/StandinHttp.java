// Stand-in for the repository server's web application: its form login, the asset servlet that takes the designer's file uploads and the new task page, over HTTP on this machine.
package standin.server;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.fileupload.FileItem;
import org.apache.commons.fileupload.FileUpload;
import org.apache.commons.fileupload.RequestContext;
import org.apache.commons.fileupload.disk.DiskFileItemFactory;

import com.alvilin.client.persistence.ManagedAsset;
import com.alvilin.client.persistence.TWProcess;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.mixin.VersionedPO;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.GUID;
import com.alvilin.core.TWUUID;
import com.sun.jna.Native;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

/**
 * Serves, on the loopback address at the port of the repository prefix of the designer's settings
 * (authoringEnvironment/repositoryPrefix), the web application's form login (PATH/login.jsp hands
 * out a session cookie, PATH/j_security_check signs the session in with a user of the users file)
 * and PATH/repository/assetServlet for a signed-in session: a multipart post with the file
 * "asset" keeps its data and answers with its UUID (upload_asset_only), sets it as the data of the
 * managed asset asset_id (answering the UUID), or makes a new managed asset of the file at the
 * tip of branch_id (answering its id). For a signed-in session, PATH/optimizerdata/default answers
 * the optimizer's timeline query (OptimizerData), and PATH/tm_new_task.lsw answers a GET with an empty
 * page and a post with a new task of the process engine (zProcess, zRootVersioningContext, zSubject,
 * zSendTo; see ProcessEngine.createTask), its id in the page's XML block. PATH/coachdesigner/... and PATH/html/common/...
 * are the static files of the class path folder webapp. The deployment package paths of a process
 * center and a process server are served too (DeploymentPackages).
 */
final class StandinHttp {

    private static final Logger logger = Logger.getLogger("standin.server");
    private static final String COOKIE = "JSESSIONID";
    /** The class path folder of the web application's static files. */
    private static final String WEB_FILES = "webapp";

    private final StandinServer server;
    private final Library library;
    private final ProcessEngine engine;
    private final Map<String, String> sessions = new ConcurrentHashMap<String, String>();

    private StandinHttp(StandinServer server) {
        this.server = server;
        this.library = new Library(server);
        this.engine = new ProcessEngine(server);
    }

    /** Starts serving at the repository prefix; a prefix that is not served here (or a port in use) is said and skipped. */
    static void start(StandinServer server, String repositoryPrefix) {
        try {
            URL url = new URL(repositoryPrefix);
            HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), url.getPort() < 0 ? 80 : url.getPort()), 0);
            final StandinHttp handler = new StandinHttp(server);
            final String path = url.getPath();
            http.createContext(path + "/login.jsp", new HttpHandler() {
                public void handle(HttpExchange exchange) throws IOException {
                    handler.loginPage(exchange);
                }
            });
            http.createContext(path + "/j_security_check", new HttpHandler() {
                public void handle(HttpExchange exchange) throws IOException {
                    handler.signIn(exchange, path);
                }
            });
            http.createContext(path + "/repository/assetServlet", new HttpHandler() {
                public void handle(HttpExchange exchange) throws IOException {
                    handler.asset(exchange);
                }
            });
            http.createContext(path + "/optimizerdata/default", new HttpHandler() {
                public void handle(HttpExchange exchange) throws IOException {
                    handler.optimizerData(exchange);
                }
            });
            http.createContext(path + "/tm_new_task.lsw", new HttpHandler() {
                public void handle(HttpExchange exchange) throws IOException {
                    handler.newTask(exchange);
                }
            });
            for (final String folder : new String[] {"/coachdesigner/", "/html/common/"}) {
                http.createContext(path + folder, new HttpHandler() {
                    public void handle(HttpExchange exchange) throws IOException {
                        webFile(exchange, WEB_FILES + folder + exchange.getRequestURI().getPath().substring(path.length() + folder.length()));
                    }
                });
            }
            DeploymentPackages.serve(http, server);
            http.start();
            closeOnExec(http.getAddress().getPort());
        } catch (IOException e) {
            logger.log(Level.WARNING, "The stand-in server can't serve " + repositoryPrefix, e);
        }
    }

    /** The C library's fcntl, through JNA. */
    interface C extends com.sun.jna.Library {
        int F_SETFD = 2;
        int FD_CLOEXEC = 1;

        int fcntl(int fd, int cmd, int arg);
    }

    /**
     * Marks this process's socket listening on the port close-on-exec (the JVM leaves its sockets
     * without it): else the processes that native code starts, WebKit's network and web processes of
     * the SWT browsers, get the socket too and keep the port taken after the designer has exited, and
     * the next start can't serve it. The socket is found by its inode (/proc/net/tcp6, /proc/net/tcp)
     * among the descriptors of /proc/self/fd.
     */
    private static void closeOnExec(int port) throws IOException {
        List<String> listening = new ArrayList<String>();
        for (String table : new String[] {"/proc/net/tcp6", "/proc/net/tcp"}) {
            for (String line : Files.readAllLines(Paths.get(table))) {
                // sl local_address rem_address st ... inode: a listening socket has the state 0A
                String[] fields = line.trim().split("\\s+");
                if (fields.length > 9 && fields[1].endsWith(String.format(":%04X", port)) && fields[3].equals("0A")) {
                    listening.add("socket:[" + fields[9] + "]");
                }
            }
        }
        C c = Native.load("c", C.class);
        for (File fd : new File("/proc/self/fd").listFiles()) {
            try {
                if (listening.contains(Files.readSymbolicLink(fd.toPath()).toString())) {
                    c.fcntl(Integer.parseInt(fd.getName()), C.F_SETFD, C.FD_CLOEXEC);
                }
            } catch (IOException e) {
                // a descriptor closed meanwhile (the listing's own)
            }
        }
    }

    private void loginPage(HttpExchange exchange) throws IOException {
        String session = session(exchange);
        if (session == null || !sessions.containsKey(session)) {
            session = TWUUID.newUUID().toString();
            sessions.put(session, "");
            exchange.getResponseHeaders().add("Set-Cookie", COOKIE + "=" + session + "; Path=/");
        }
        answer(exchange, 200, "");
    }

    private void signIn(HttpExchange exchange, String path) throws IOException {
        String session = session(exchange);
        Map<String, String> form = form(read(exchange.getRequestBody()));
        String user = form.get("j_username");
        String password = user == null ? null : server.users().getProperty(user);
        if (session == null || !sessions.containsKey(session) || password == null || !password.equals(form.get("j_password"))) {
            answer(exchange, 401, "");
            return;
        }
        sessions.put(session, user);
        exchange.getResponseHeaders().add("Location", path + "/");
        answer(exchange, 302, "");
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    private void asset(HttpExchange exchange) throws IOException {
        String session = session(exchange);
        String user = session == null ? null : sessions.get(session);
        if (user == null || user.length() == 0) {
            answer(exchange, 401, "");
            return;
        }
        if (!"POST".equals(exchange.getRequestMethod())) {
            answer(exchange, 405, "");
            return;
        }
        try {
            Map<String, String> fields = new HashMap<String, String>();
            FileItem file = null;
            for (Object o : new FileUpload(new DiskFileItemFactory()).parseRequest(context(exchange))) {
                FileItem item = (FileItem) o;
                if (item.isFormField()) {
                    fields.put(item.getFieldName(), item.getString("UTF-8"));
                } else if (item.getFieldName().equals("asset")) {
                    file = item;
                }
            }
            if (file == null) {
                answer(exchange, 400, "No asset");
                return;
            }
            byte[] data = file.get();
            TWUUID dataId = server.store().keepAssetData(data);
            if ("true".equals(fields.get("upload_asset_only"))) {
                answer(exchange, 200, dataId.toString());
                return;
            }
            ID<POType.Branch> branchId = ID.fromExternalString(fields.get("branch_id"));
            VersioningContext tip = VersioningContext.forTipOfBranch(branchId);
            ManagedAsset asset;
            if (fields.get("asset_id") != null) {
                asset = (ManagedAsset) server.store().find(server.bucket(tip), ID.fromExternalString(fields.get("asset_id")));
                if (asset == null) {
                    answer(exchange, 404, "No asset " + fields.get("asset_id"));
                    return;
                }
            } else {
                asset = new ManagedAsset();
                asset.setGuid(GUID.generateGUID());
                asset.setName(URLDecoder.decode(file.getName(), "UTF-8"));
                asset.setAssetTypeCode(fields.get("asset_type"));
                asset.setMimeType(fields.get("mime_type"));
                asset.setIsDocumentationFile(Boolean.parseBoolean(fields.get("is_documentation_file")));
            }
            asset.setAssetUuid(dataId);
            asset.setLength(data.length);
            asset.setLocalLastModification(Long.parseLong(fields.get("local_last_mod")));
            server.signedIn(user);
            library.save(null, tip, Collections.singletonList((VersionedPO) asset), true);
            answer(exchange, 200, fields.get("asset_id") != null ? dataId.toString() : ID.toExternalString(asset.getId()));
        } catch (Exception e) {
            logger.log(Level.WARNING, "The stand-in server's asset servlet failed", e);
            answer(exchange, 500, String.valueOf(e.getMessage()));
        }
    }

    /** The optimizer's timeline for a signed-in session (see OptimizerData). */
    private void optimizerData(HttpExchange exchange) throws IOException {
        String session = session(exchange);
        String user = session == null ? null : sessions.get(session);
        if (user == null || user.length() == 0) {
            answer(exchange, 401, "");
            return;
        }
        byte[] data = OptimizerData.answer(server.store(), form(read(exchange.getRequestBody())).get("xml"));
        exchange.sendResponseHeaders(200, data.length);
        OutputStream out = exchange.getResponseBody();
        out.write(data);
        out.close();
        exchange.close();
    }

    /**
     * The new task page for a signed-in session: a post makes a task that runs the service zProcess of the context
     * zRootVersioningContext and answers with its id (taskCreationResults/idOfFirstTask of the XML block).
     */
    private void newTask(HttpExchange exchange) throws IOException {
        String session = session(exchange);
        String user = session == null ? null : sessions.get(session);
        if (user == null || user.length() == 0) {
            answer(exchange, 401, "");
            return;
        }
        if (!"POST".equals(exchange.getRequestMethod())) {
            answer(exchange, 200, "");
            return;
        }
        Map<String, String> form = form(read(exchange.getRequestBody()));
        try {
            VersioningContext context = VersioningContext.fromExternalString(form.get("zRootVersioningContext"));
            Reference<POType.TWProcess> serviceRef = Reference.fromExternalString(form.get("zProcess"));
            if (!(library.resolve(context, serviceRef) instanceof TWProcess)) {
                answer(exchange, 404, "No service " + form.get("zProcess"));
                return;
            }
            String taskId = engine.createTask(context, serviceRef, form.get("zSubject"), form.get("zSendTo"));
            answer(exchange, 200, "<html><body><XMLMetaData><taskCreationResults><idOfFirstTask>" + taskId
                + "</idOfFirstTask></taskCreationResults></XMLMetaData></body></html>");
        } catch (Exception e) {
            logger.log(Level.WARNING, "The stand-in server's new task page failed", e);
            answer(exchange, 500, String.valueOf(e.getMessage()));
        }
    }

    /** A static file of the web application from the class path, or 404. */
    private static void webFile(HttpExchange exchange, String resource) throws IOException {
        InputStream in = resource.contains("..") ? null : StandinHttp.class.getClassLoader().getResourceAsStream(resource);
        if (in == null) {
            answer(exchange, 404, "");
            return;
        }
        byte[] data;
        try {
            data = in.readAllBytes();
        } finally {
            in.close();
        }
        exchange.sendResponseHeaders(200, data.length == 0 ? -1 : data.length);
        if (data.length > 0) {
            OutputStream out = exchange.getResponseBody();
            out.write(data);
            out.close();
        }
        exchange.close();
    }

    static RequestContext context(final HttpExchange exchange) {
        return new RequestContext() {
            public String getCharacterEncoding() {
                return "UTF-8";
            }

            public String getContentType() {
                return exchange.getRequestHeaders().getFirst("Content-Type");
            }

            public int getContentLength() {
                String length = exchange.getRequestHeaders().getFirst("Content-Length");
                return length == null ? -1 : Integer.parseInt(length);
            }

            public InputStream getInputStream() {
                return exchange.getRequestBody();
            }
        };
    }

    private static String session(HttpExchange exchange) {
        List<String> cookies = exchange.getRequestHeaders().get("Cookie");
        for (String header : cookies == null ? new ArrayList<String>() : cookies) {
            for (String cookie : header.split(";")) {
                String c = cookie.trim();
                if (c.startsWith(COOKIE + "=")) {
                    return c.substring(COOKIE.length() + 1);
                }
            }
        }
        return null;
    }

    static Map<String, String> form(String body) throws UnsupportedEncodingException {
        Map<String, String> form = new HashMap<String, String>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return form;
    }

    private static String read(InputStream in) throws IOException {
        java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0;) {
            bytes.write(buffer, 0, n);
        }
        return new String(bytes.toByteArray(), "UTF-8");
    }

    static void answer(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes("UTF-8");
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            OutputStream out = exchange.getResponseBody();
            out.write(bytes);
            out.close();
        }
        exchange.close();
    }
}
