// Stand-in for the repository server's ReflectionServices bean: the classes of the jar server files of a process app and of the server's class path, as the Java connector and the Java class picker read them.
package standin.server;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.jdom.Element;

import com.alvilin.client.persistence.ManagedAsset;
import com.alvilin.client.persistence.common.AbstractPO;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.XMLUtilities;

/**
 * The jars are the server files of type J (ManagedAsset.getAssetTypeCode) of the context's library
 * and of its toolkits, with the data uploaded for them. A class is looked up in those jars, then on
 * the stand-in's own class path.
 */
public class ReflectionServicesBean {

    /** The server file type of a jar, as the Java class picker filters the library by it. */
    static final String JAR = "J";

    private final StandinServer server;
    private final Library library;

    ReflectionServicesBean(StandinServer server) {
        this.server = server;
        this.library = new Library(server);
    }

    /** The names of the classes in each jar of the context, by the jar's name. */
    public Map<String, List<String>> getJarsAndClasses(VersioningContext context) throws AlraNoException {
        Map<String, List<String>> found = new LinkedHashMap<String, List<String>>();
        for (Map.Entry<String, byte[]> jar : jars(context).entrySet()) {
            List<String> classes = new ArrayList<String>();
            try {
                ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(jar.getValue()));
                for (ZipEntry entry = in.getNextEntry(); entry != null; entry = in.getNextEntry()) {
                    String name = entry.getName();
                    if (name.endsWith(".class") && name.indexOf('$') < 0) {
                        classes.add(name.substring(0, name.length() - ".class".length()).replace('/', '.'));
                    }
                }
            } catch (IOException e) {
                throw new AlraNoException("The server file " + jar.getKey() + " is not a jar", e);
            }
            found.put(jar.getKey(), classes);
        }
        return found;
    }

    /**
     * The public methods of the class (but those of Object), as the Java connector's editor reads them: a
     * method element by name with its display name, a parameter element by type for each parameter, and a
     * returnValue element by type unless it returns nothing.
     */
    public String getClassMetaData(VersioningContext context, String implClass) throws AlraNoException {
        Class<?> c = load(context, implClass);
        Element root = new Element("class");
        root.setAttribute("name", implClass);
        Method[] methods = c.getMethods();
        Arrays.sort(methods, new Comparator<Method>() {
            public int compare(Method a, Method b) {
                return a.toGenericString().compareTo(b.toGenericString());
            }
        });
        for (Method method : methods) {
            if (method.getDeclaringClass() == Object.class) {
                continue;
            }
            Element element = new Element("method");
            element.setAttribute("name", method.getName());
            StringBuilder display = new StringBuilder(method.getName()).append('(');
            Class<?>[] types = method.getParameterTypes();
            for (int i = 0; i < types.length; i++) {
                Element parameter = new Element("parameter");
                parameter.setAttribute("type", typeName(types[i]));
                parameter.setAttribute("description", "arg" + i);
                element.addContent(parameter);
                display.append(i == 0 ? "" : ", ").append(types[i].getSimpleName());
            }
            element.addContent(0, new Element("displayName").setText(display.append(')').toString()));
            if (method.getReturnType() != void.class) {
                element.addContent(new Element("returnValue").setAttribute("type", typeName(method.getReturnType())));
            }
            root.addContent(element);
        }
        return XMLUtilities.getXMLAsString(root);
    }

    /** A type's name as the connector keeps it: a class's name, an array's component type followed by []. */
    static String typeName(Class<?> type) {
        return type.isArray() ? typeName(type.getComponentType()) + "[]" : type.getName();
    }

    /** The class of the name in the context's jars, else on the class path. */
    Class<?> load(VersioningContext context, String className) throws AlraNoException {
        try {
            return Class.forName(className, true, loader(context));
        } catch (ClassNotFoundException e) {
            throw new AlraNoException("Could not load class: " + className, e);
        } catch (LinkageError e) {
            throw new AlraNoException("Could not load class: " + className + " (" + e + ")", e);
        }
    }

    /** A class loader over the context's jars (kept as files of a new temporary folder), on the stand-in's own. */
    private ClassLoader loader(VersioningContext context) throws AlraNoException {
        Map<String, byte[]> jars = jars(context);
        if (jars.isEmpty()) {
            return getClass().getClassLoader();
        }
        try {
            File folder = File.createTempFile("standin-jars", "");
            folder.delete();
            folder.mkdirs();
            folder.deleteOnExit();
            List<URL> urls = new ArrayList<URL>();
            int n = 0;
            for (byte[] data : jars.values()) {
                File file = new File(folder, (n++) + ".jar");
                file.deleteOnExit();
                OutputStream out = new FileOutputStream(file);
                try {
                    out.write(data);
                } finally {
                    out.close();
                }
                urls.add(file.toURI().toURL());
            }
            return new URLClassLoader(urls.toArray(new URL[0]), getClass().getClassLoader());
        } catch (IOException e) {
            throw new AlraNoException("The server can't keep the jars of " + context, e);
        }
    }

    /** The data of the jar server files of the context's library and its toolkits, by name. */
    private Map<String, byte[]> jars(VersioningContext context) throws AlraNoException {
        Map<String, byte[]> jars = new LinkedHashMap<String, byte[]>();
        for (VersioningContext at : library.libraries(context).values()) {
            for (AbstractPO<?> po : server.store().findAll(server.bucket(at), POType.ManagedAsset)) {
                ManagedAsset asset = (ManagedAsset) po;
                byte[] data = server.store().assetData(asset.getAssetUuid());
                if (JAR.equals(asset.getAssetTypeCode()) && data != null && !jars.containsKey(asset.getName())) {
                    jars.put(asset.getName(), data);
                }
            }
        }
        return jars;
    }
}
