// Stand-in for the deployment package servlets of a process center and a process server, over the stand-in server's store.
package standin.server;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.apache.commons.fileupload.FileItem;
import org.apache.commons.fileupload.FileUpload;
import org.apache.commons.fileupload.disk.DiskFileItemFactory;
import org.jdom.Element;

import com.alvilin.client.persistence.Branch;
import com.alvilin.client.persistence.Project;
import com.alvilin.client.persistence.ProjectDependency;
import com.alvilin.client.persistence.Snapshot;
import com.alvilin.client.persistence.common.AbstractPO;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.mixin.NamedPO;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;
import com.alvilin.expimp.pack.ExportImportPackage;
import com.alvilin.expimp.pack.ExportImportPackageReader;
import com.alvilin.expimp.pack.ExportImportPackageWriter;
import com.alvilin.expimp.pack.InstallationPackage;
import com.alvilin.expimp.pack.InstallationPackageReader;
import com.alvilin.expimp.pack.InstallationPackageWriter;
import com.alvilin.schema.alrano.x700.xpackage.PackageDependency;
import com.alvilin.schema.alrano.x700.xpackage.PackageDescriptor;
import com.alvilin.schema.alrano.x700.xpackage.PackageDocument;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

/**
 * Serves /ProcessCenter/deploymentPackage (GET with processApp, the acronym of a process app;
 * snapshot, the name or acronym of one of its snapshots; branch, the name of its branch, empty for
 * the default one; server, the offline server the package is for) and
 * /ProcessServer/deploymentPackage (a multipart POST with the package file "package", the state
 * "state" and "overwrite"), to the users of the users file by basic sign-in.
 *
 * A deployment package is an installation package (InstallationPackage: export.twx and the
 * migration instructions) whose export package (ExportImportPackage) has the descriptor of the
 * snapshot and its toolkit dependencies, the toolkit snapshots nested under toolkits/, and one
 * object file a library item of the snapshot: an element "libraryItem" with its type, id and name
 * and, as the stand-in's own body, the item's serialized form (Base64) that install reads back.
 * Install puts the process app, branch and snapshot of the package (and of its toolkits the store
 * lacks) in the store, the snapshot installed in the named state, with the items as its library.
 */
public final class DeploymentPackages {

    static final String RETRIEVE_PATH = "/ProcessCenter/deploymentPackage";
    static final String IMPORT_PATH = "/ProcessServer/deploymentPackage";

    private static final Logger logger = Logger.getLogger("standin.server");
    private static final String ITEM = "libraryItem";
    private static final String SERIALIZED = "serialized";

    private final StandinServer server;

    DeploymentPackages(StandinServer server) {
        this.server = server;
    }

    /** Serves both paths on the HTTP server. */
    public static void serve(HttpServer http, StandinServer server) {
        final DeploymentPackages packages = new DeploymentPackages(server);
        http.createContext(RETRIEVE_PATH, new HttpHandler() {
            public void handle(HttpExchange exchange) throws IOException {
                packages.retrieve(exchange);
            }
        });
        http.createContext(IMPORT_PATH, new HttpHandler() {
            public void handle(HttpExchange exchange) throws IOException {
                packages.install(exchange);
            }
        });
    }

    private void retrieve(HttpExchange exchange) throws IOException {
        String user = signedIn(exchange);
        if (user == null) {
            return;
        }
        String rawQuery = exchange.getRequestURI().getRawQuery();
        Map<String, String> query = StandinHttp.form(rawQuery == null ? "" : rawQuery);
        File file = File.createTempFile("deployment", ".zip");
        try {
            Snapshot snapshot = findSnapshot(query.get("processApp"), query.get("branch"), query.get("snapshot"));
            if (snapshot == null) {
                StandinHttp.answer(exchange, 404, "No snapshot " + query.get("snapshot") + " of " + query.get("processApp"));
                return;
            }
            write(snapshot, file);
            exchange.getResponseHeaders().add("Content-Type", "application/octet-stream");
            exchange.sendResponseHeaders(200, file.length());
            OutputStream out = exchange.getResponseBody();
            InputStream in = new FileInputStream(file);
            try {
                in.transferTo(out);
            } finally {
                in.close();
                out.close();
            }
            exchange.close();
        } catch (Exception e) {
            logger.log(Level.WARNING, "The stand-in process center can't make the deployment package", e);
            StandinHttp.answer(exchange, 500, String.valueOf(e.getMessage()));
        } finally {
            file.delete();
        }
    }

    private void install(HttpExchange exchange) throws IOException {
        String user = signedIn(exchange);
        if (user == null) {
            return;
        }
        if (!"POST".equals(exchange.getRequestMethod())) {
            StandinHttp.answer(exchange, 405, "");
            return;
        }
        File file = File.createTempFile("deployment", ".zip");
        try {
            Map<String, String> fields = new HashMap<String, String>();
            boolean found = false;
            for (Object o : new FileUpload(new DiskFileItemFactory()).parseRequest(StandinHttp.context(exchange))) {
                FileItem item = (FileItem) o;
                if (item.isFormField()) {
                    fields.put(item.getFieldName(), item.getString("UTF-8"));
                } else if (item.getFieldName().equals("package")) {
                    item.write(file);
                    found = true;
                }
            }
            if (!found) {
                StandinHttp.answer(exchange, 400, "No package");
                return;
            }
            String installed = install(file, fields.get("state"), Boolean.parseBoolean(fields.get("overwrite")), user);
            StandinHttp.answer(exchange, installed == null ? 200 : 409, installed == null ? "" : installed);
        } catch (Exception e) {
            logger.log(Level.WARNING, "The stand-in process server can't install the deployment package", e);
            StandinHttp.answer(exchange, 500, String.valueOf(e.getMessage()));
        } finally {
            file.delete();
        }
    }

    /** The snapshot of the process app (by acronym) on the branch (by name, the default one when empty) with the name or acronym. */
    Snapshot findSnapshot(String processApp, String branchName, String snapshotName) {
        Store store = server.store();
        for (AbstractPO<?> p : store.findAll(Store.NONE, POType.Project)) {
            Project project = (Project) p;
            if (processApp == null || !processApp.equals(project.getShortName())) {
                continue;
            }
            for (AbstractPO<?> b : store.findAll(Store.NONE, POType.Branch)) {
                Branch branch = (Branch) b;
                if (!project.getId().equals(branch.getProjectId())
                        || (branchName == null || branchName.length() == 0 ? !branch.getIsDefault() : !branchName.equals(branch.getName()))) {
                    continue;
                }
                for (AbstractPO<?> s : store.findAll(Store.NONE, POType.Snapshot)) {
                    Snapshot snapshot = (Snapshot) s;
                    if (branch.getId().equals(snapshot.getBranchId()) && snapshotName != null
                            && (snapshotName.equals(snapshot.getName()) || snapshotName.equals(snapshot.getRealAcronym()))) {
                        return snapshot;
                    }
                }
            }
        }
        return null;
    }

    /** Writes the deployment package of the snapshot to the file. */
    void write(Snapshot snapshot, File file) throws IOException, AlraNoException {
        File export = File.createTempFile("export", ".twx");
        try {
            ExportImportPackageWriter writer = new ExportImportPackage(export).createWriter();
            try {
                for (ProjectDependency dependency : dependencies(snapshot)) {
                    Snapshot toolkit = (Snapshot) server.store().find(Store.NONE, dependency.getTargetSnapshotId());
                    if (toolkit != null) {
                        ExportImportPackageWriter nested = writer.getToolkitWriter(VersioningContext.forSnapshot(toolkit.getId(), toolkit.getBranchId()));
                        writeSnapshot(toolkit, nested);
                        nested.close();
                    }
                }
                writeSnapshot(snapshot, writer);
            } finally {
                writer.close();
            }
            InstallationPackageWriter install = new InstallationPackage(file).createWriter();
            try {
                install.setExportImportPackage(export);
                install.setMigrationInstruction(null);
            } finally {
                install.close();
            }
        } finally {
            export.delete();
        }
    }

    /** The descriptor and the object files of one snapshot: the objects of its library. */
    private void writeSnapshot(Snapshot snapshot, ExportImportPackageWriter writer) throws IOException, AlraNoException {
        PackageDescriptor descriptor = PackageDocument.Factory.newInstance().addNewPackage();
        describe(descriptor.addNewTarget().addNewProject(), descriptor.getTarget().addNewBranch(), descriptor.getTarget().addNewSnapshot(), snapshot);
        List<ProjectDependency> dependencies = dependencies(snapshot);
        if (!dependencies.isEmpty()) {
            descriptor.addNewDependencies();
            for (ProjectDependency dependency : dependencies) {
                Snapshot toolkit = (Snapshot) server.store().find(Store.NONE, dependency.getTargetSnapshotId());
                if (toolkit != null) {
                    PackageDependency d = descriptor.getDependencies().addNewDependency();
                    describe(d.addNewProject(), d.addNewBranch(), d.addNewSnapshot(), toolkit);
                }
            }
        }
        writer.setDescriptor(descriptor);
        for (AbstractPO<?> po : server.store().findAll(bucket(snapshot), null)) {
            Element item = new Element(ITEM);
            item.setAttribute("type", po.getPOType().getName());
            item.setAttribute("id", ID.toExternalString(po.getId()));
            if (po instanceof NamedPO && ((NamedPO) po).getName() != null) {
                item.setAttribute("name", ((NamedPO) po).getName());
            }
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(po);
            out.close();
            item.addContent(new Element(SERIALIZED).setText(Base64.getEncoder().encodeToString(bytes.toByteArray())));
            writer.setObjectXml(po.getId(), item);
        }
    }

    private void describe(com.alvilin.schema.alrano.x700.xpackage.Project p, com.alvilin.schema.alrano.x700.xpackage.Branch b,
            com.alvilin.schema.alrano.x700.xpackage.Snapshot s, Snapshot snapshot) {
        Project project = (Project) server.store().find(Store.NONE, snapshot.getProjectId());
        Branch branch = (Branch) server.store().find(Store.NONE, snapshot.getBranchId());
        p.setId(ID.toExternalString(snapshot.getProjectId()));
        if (project != null) {
            p.setName(project.getName());
            p.setShortName(project.getShortName());
        }
        b.setId(ID.toExternalString(snapshot.getBranchId()));
        if (branch != null) {
            b.setName(branch.getName());
        }
        s.setId(ID.toExternalString(snapshot.getId()));
        if (snapshot.getName() != null) {
            s.setName(snapshot.getName());
        }
        if (snapshot.getRealAcronym() != null) {
            s.setAcronym(snapshot.getRealAcronym());
        }
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    private List<ProjectDependency> dependencies(Snapshot snapshot) {
        return (List) server.store().findAll(bucket(snapshot), POType.ProjectDependency);
    }

    /** The library of a snapshot: its own bucket once taken, else its branch's. */
    private String bucket(Snapshot snapshot) {
        String own = StandinServer.snapshotBucket(snapshot.getId());
        return server.store().hasBucket(own) ? own : ID.getUUID(snapshot.getBranchId());
    }

    /**
     * Installs the package in the store; the reason it is refused (an installed snapshot that is not
     * to be overwritten), or null.
     */
    String install(File file, String state, boolean overwrite, String user) throws IOException, AlraNoException {
        InstallationPackageReader installReader = new InstallationPackage(file).createReader();
        ExportImportPackage export;
        try {
            export = installReader.getExportImportPackage();
        } finally {
            installReader.close();
        }
        try {
            ExportImportPackageReader reader = export.createReader();
            try {
                PackageDescriptor descriptor = reader.getDescriptor();
                ID<POType.Snapshot> snapshotId = POType.Snapshot.cast(ID.fromExternalString(descriptor.getTarget().getSnapshot().getId()));
                Branch branch = (Branch) server.store().find(Store.NONE, ID.fromExternalString(descriptor.getTarget().getBranch().getId()));
                if (branch != null && !ID.toExternalString(branch.getProjectId()).equals(descriptor.getTarget().getProject().getId())) {
                    return "The track " + branch.getName() + " of the package belongs to another process app here";
                }
                Snapshot existing = (Snapshot) server.store().find(Store.NONE, snapshotId);
                if (existing != null && existing.getIsInstalled() && !overwrite) {
                    return "The snapshot " + descriptor.getTarget().getSnapshot().getName() + " is installed already";
                }
                if (descriptor.getDependencies() != null) {
                    for (PackageDependency dependency : descriptor.getDependencies().getDependencyList()) {
                        ID<POType.Snapshot> toolkitId = POType.Snapshot.cast(ID.fromExternalString(dependency.getSnapshot().getId()));
                        if (server.store().find(Store.NONE, toolkitId) == null) {
                            installSnapshot(reader.getToolkitReader(toolkitId), toolkitObjectIds(export.getFile(), toolkitId), null, user);
                        }
                    }
                }
                InputStream in = new FileInputStream(export.getFile());
                try {
                    installSnapshot(reader, objectIds(in), state, user);
                } finally {
                    in.close();
                }
                return null;
            } finally {
                reader.close();
            }
        } finally {
            export.getFile().delete();
        }
    }

    /** The object ids of the toolkit package nested in the package file. */
    private static List<String> toolkitObjectIds(File export, ID<POType.Snapshot> toolkitId) throws IOException {
        JarFile jar = new JarFile(export);
        try {
            JarEntry entry = jar.getJarEntry(ExportImportPackage.TOOLKITS_DIR + ID.toExternalString(toolkitId) + ".zip");
            return entry == null ? new ArrayList<String>() : objectIds(jar.getInputStream(entry));
        } finally {
            jar.close();
        }
    }

    /** Puts the project, branch and snapshot of the descriptor and the package's items in the store. */
    @SuppressWarnings({"rawtypes", "unchecked"})
    private void installSnapshot(ExportImportPackageReader reader, List<String> objectIds, String state, String user) throws IOException, AlraNoException {
        Store store = server.store();
        ID<POType.User> userId = server.userId(user);
        PackageDescriptor descriptor = reader.getDescriptor();
        com.alvilin.schema.alrano.x700.xpackage.PackageTarget target = descriptor.getTarget();
        ID<POType.Project> projectId = POType.Project.cast(ID.fromExternalString(target.getProject().getId()));
        ID<POType.Branch> branchId = POType.Branch.cast(ID.fromExternalString(target.getBranch().getId()));
        ID<POType.Snapshot> snapshotId = POType.Snapshot.cast(ID.fromExternalString(target.getSnapshot().getId()));
        synchronized (store) {
            if (store.find(Store.NONE, projectId) == null) {
                Project project = new Project();
                project.setId(projectId);
                project.setName(target.getProject().getName());
                project.setShortName(target.getProject().getShortName());
                store.save(Store.NONE, VersioningContext.none(), project, userId, user);
                if (userId != null) {
                    store.save(Store.NONE, VersioningContext.none(),
                        AuthorizationServiceBean.entry(projectId, userId, com.alvilin.server.ejb.security.TWPermission.ADMINISTRATION), userId, user);
                }
            }
            Branch branch = (Branch) store.find(Store.NONE, branchId);
            boolean newBranch = branch == null;
            if (newBranch) {
                branch = new Branch();
                branch.setId(branchId);
                branch.setName(target.getBranch().getName());
                branch.setAcronym(target.getBranch().getName());
                branch.setIsDefault(true);
                branch.setProjectId(projectId);
                branch.setTipSnapshotId(snapshotId);
                branch.setTipSeqNum(1);
                store.save(Store.NONE, VersioningContext.none(), branch, userId, user);
            }
            Snapshot snapshot = (Snapshot) store.find(Store.NONE, snapshotId);
            if (snapshot == null) {
                snapshot = new Snapshot();
                snapshot.setId(snapshotId);
                snapshot.setBranchId(branchId);
                snapshot.setProjectId(projectId);
                snapshot.setSeqNum(branch.getTipSeqNum());
                snapshot.setName(target.getSnapshot().getName());
                snapshot.setAcronym(target.getSnapshot().getName() == null ? null : target.getSnapshot().getAcronym());
            }
            if (state != null) {
                snapshot.setIsInstalled(true);
                snapshot.setStatus(state);
            }
            store.save(Store.NONE, VersioningContext.none(), snapshot, userId, user);

            // a new branch has the snapshot as its tip; the tip of a branch the store holds keeps the branch's library
            String bucket = newBranch ? ID.getUUID(branchId) : StandinServer.snapshotBucket(snapshotId);
            if (newBranch || !snapshotId.equals(branch.getTipSnapshotId())) {
                VersioningContext context = VersioningContext.forSnapshot(snapshotId, branchId);
                for (String objectId : objectIds) {
                    store.save(bucket, context, read(reader.getObjectXml(objectId).getChildText(SERIALIZED)), userId, user);
                }
            }
        }
    }

    /** The ids of the object files of a package file (a zip). */
    static List<String> objectIds(InputStream zip) throws IOException {
        List<String> ids = new ArrayList<String>();
        ZipInputStream in = new ZipInputStream(zip);
        for (ZipEntry entry; (entry = in.getNextEntry()) != null;) {
            String name = entry.getName();
            if (name.startsWith(ExportImportPackage.OBJECTS_DIR) && name.endsWith(".xml")) {
                ids.add(name.substring(ExportImportPackage.OBJECTS_DIR.length(), name.length() - 4));
            }
        }
        return ids;
    }

    @SuppressWarnings("rawtypes")
    private static AbstractPO read(String serialized) throws IOException {
        ObjectInputStream in = new Beans.Loading(new ByteArrayInputStream(Base64.getDecoder().decode(serialized.trim())));
        try {
            return (AbstractPO) in.readObject();
        } catch (ClassNotFoundException e) {
            throw new IOException(e);
        } finally {
            in.close();
        }
    }

    /** The signed-in user of a basic sign-in; else answers 401 and gives null. */
    private String signedIn(HttpExchange exchange) throws IOException {
        String header = exchange.getRequestHeaders().getFirst("Authorization");
        if (header != null && header.regionMatches(true, 0, "Basic ", 0, 6)) {
            String pair = new String(Base64.getDecoder().decode(header.substring(6).trim()), "UTF-8");
            int colon = pair.indexOf(':');
            String user = colon < 0 ? pair : pair.substring(0, colon);
            String password = server.users().getProperty(user);
            if (colon >= 0 && password != null && password.equals(pair.substring(colon + 1))) {
                return user;
            }
        }
        exchange.getResponseHeaders().add("WWW-Authenticate", "Basic realm=\"standin\"");
        StandinHttp.answer(exchange, 401, "");
        return null;
    }
}
