import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.xmlbeans.Filer;
import org.apache.xmlbeans.SchemaComponent;
import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.SchemaTypeSystem;
import org.apache.xmlbeans.XmlBeans;
import org.apache.xmlbeans.XmlError;
import org.apache.xmlbeans.XmlOptions;
import org.apache.xmlbeans.impl.common.NameUtil;
import org.apache.xmlbeans.impl.schema.SchemaTypeSystemCompiler;
import org.apache.xmlbeans.impl.schema.SchemaTypeSystemImpl;
import org.apache.xmlbeans.impl.xb.xsdschema.SchemaDocument;

/**
 * Build step (run by the pom at generate-sources, and by the check tools): compiles the XML schemas of
 * each part, NNN_part/src/main/xsd/*.xsd, into one XMLBeans 2.6 type system per part.
 * <ul>
 * <li>The compiled type system (.xsb files, the TypeSystemHolder class and the lookup pointers) goes to
 * the classes folder, so the XMLBeans classes load it from the class path at run time.</li>
 * <li>Java sources go to the sources folder for the schema's classes that no part holds; a class that a
 * part holds is not generated again.</li>
 * <li>Where a part already holds classes of the schema, their type-system name and the handles they
 * resolve are kept: the name is read from those classes, and each type gets the handle that its class
 * resolves (a handle is the type's lower-case name, four hex digits and its kind, e.g.
 * "button5781doctype", so it is found by name and kind in the class's file).</li>
 * </ul>
 * Usage: java -cp xmlbeans.jar build/XmlBeansCompile.java BASEDIR CLASSES_DIR SOURCES_DIR
 */
public class XmlBeansCompile
{
    /**
     * Captures the type-system name that a generated class loads, e.g. the part after
     * "schemaorg_apache_xmlbeans.system.".
     */
    private static final Pattern SYSTEM_NAME = Pattern.compile("schemaorg_apache_xmlbeans\\.system\\.(s[0-9A-Za-z]+)");
    /**
     * Captures the string passed to resolveHandle. Only lower-case letters and digits match, as in
     * "button5781doctype".
     */
    private static final Pattern HANDLE = Pattern.compile("resolveHandle\\s*\\(\\s*\"([a-z0-9]+)\"\\s*\\)");

    /**
     * Filled by main before any compile; partFile and existingSystemName depend on it.
     */
    private static File base;
    private static List<File> sourceRoots = new ArrayList<File>();

    public static void main(String[] args) throws Exception
    {
        base = new File(args[0]);
        File classesDir = new File(args[1]);
        File sourcesDir = new File(args[2]);
        // Sorting keeps the order of parts, and so of the output, the same on every run.
        for (File part : sorted(base.listFiles()))
        {
            // Only folders like "021_search" and the stubs folder count as parts; "build" does
            // not.
            if (part.getName().matches("\\d\\d\\d_.*|stubs") && new File(part, "src/main/java").isDirectory())
            {
                sourceRoots.add(new File(part, "src/main/java"));
            }
        }
        // Cleared so that no source of a removed schema, or of a class a part now holds, stays
        // behind. The classes folder is not cleared.
        deleteTree(sourcesDir);
        for (File part : sorted(base.listFiles()))
        {
            File xsdDir = new File(part, "src/main/xsd");
            File[] xsds = xsdDir.listFiles((dir, name) -> name.endsWith(".xsd"));
            if (xsds != null && xsds.length > 0)
            {
                // All schemas of one part make one type system.
                compile(sorted(xsds), classesDir, sourcesDir);
            }
        }
    }

    private static void compile(File[] xsds, File classesDir, File sourcesDir) throws Exception
    {
        List<SchemaDocument.Schema> schemas = new ArrayList<SchemaDocument.Schema>();
        Set<String> packages = new TreeSet<String>();
        for (File xsd : xsds)
        {
            // Line numbers let the printed errors point at the schema line.
            SchemaDocument.Schema schema = SchemaDocument.Factory.parse(xsd, new XmlOptions().setLoadLineNumbers()).getSchema();
            schemas.add(schema);
            packages.add(NameUtil.getPackageFromNamespace(schema.getTargetNamespace()));
        }
        String name = existingSystemName(packages);

        List<XmlError> errors = new ArrayList<XmlError>();
        SchemaTypeSystemCompiler.Parameters params = new SchemaTypeSystemCompiler.Parameters();
        params.setName(name);
        params.setSchemas(schemas.toArray(new SchemaDocument.Schema[0]));
        // Linking to the built-in system lets the xs: types resolve.
        params.setLinkTo(XmlBeans.getBuiltinTypeSystem());
        params.setOptions(new XmlOptions().setErrorListener(errors));
        params.setErrorListener(errors);
        params.setJavaize(true);
        SchemaTypeSystem system = SchemaTypeSystemCompiler.compile(params);
        // Any error fails the build, even when a system was returned; all errors are printed
        // first.
        if (system == null || !errors.isEmpty())
        {
            for (XmlError error : errors)
            {
                System.err.println(error);
            }
            throw new IllegalStateException("schema errors in " + Arrays.asList(xsds));
        }

        // Must come before save, since save writes the handle pool.
        keepHandles((SchemaTypeSystemImpl) system);
        system.save(new PartFiler(classesDir, sourcesDir));
        // Sources of classes that a part holds are discarded by PartFiler.
        SchemaTypeSystemCompiler.generateTypes(system, new PartFiler(classesDir, sourcesDir),
                new XmlOptions().setGenerateJavaVersion(XmlOptions.GENERATE_JAVA_15));
        System.out.println("XMLBeans: " + Arrays.asList(xsds) + " -> schemaorg_apache_xmlbeans.system." + name);
    }

    /** The type-system name that the parts' classes of these packages load, else one made from the package names. */
    private static String existingSystemName(Set<String> packages) throws Exception
    {
        // A TreeSet drops the duplicate name that each class of one system repeats.
        Set<String> names = new TreeSet<String>();
        for (String pkg : packages)
        {
            for (File root : sourceRoots)
            {
                File dir = new File(root, pkg.replace('.', '/'));
                for (File java : sorted(dir.listFiles((d, n) -> n.endsWith(".java"))))
                {
                    Matcher m = SYSTEM_NAME.matcher(read(java));
                    while (m.find())
                    {
                        names.add(m.group(1));
                    }
                }
            }
        }
        // One compile makes one system, so classes that load two cannot both be kept.
        if (names.size() > 1)
        {
            throw new IllegalStateException("classes of " + packages + " load several type systems: " + names);
        }
        if (names.size() == 1)
        {
            return names.iterator().next();
        }
        // With no existing classes, the name is "s" plus the 32 upper-case hex digits of the MD5
        // of the sorted package names joined by spaces. It is stable across runs.
        byte[] digest = MessageDigest.getInstance("MD5").digest(String.join(" ", packages).getBytes(StandardCharsets.UTF_8));
        StringBuilder name = new StringBuilder("s");
        for (byte b : digest)
        {
            name.append(String.format("%02X", b));
        }
        return name.toString();
    }

    /**
     * Gives each type whose class a part holds the handle that the class resolves. XMLBeans 2.6 has no
     * option for this: the handles go into the type system's handle pool before it is saved.
     */
    private static void keepHandles(SchemaTypeSystemImpl system) throws Exception
    {
        // Reads private XMLBeans 2.6 members; another version may rename them and fail here.
        Field poolField = SchemaTypeSystemImpl.class.getDeclaredField("_localHandles");
        poolField.setAccessible(true);
        Object pool = poolField.get(system);
        Method add = pool.getClass().getDeclaredMethod("addUniqueHandle", SchemaComponent.class, String.class);
        add.setAccessible(true);

        // Per class file, the handles not yet given to a type; all must be used up at the end.
        Map<String, Set<String>> unused = new TreeMap<String, Set<String>>();
        List<SchemaType> types = new ArrayList<SchemaType>();
        types.addAll(Arrays.asList(system.globalTypes()));
        types.addAll(Arrays.asList(system.documentTypes()));
        types.addAll(Arrays.asList(system.attributeTypes()));
        // An index loop, because anonymous types are appended while walking the list and are then
        // visited too; a for-each would throw ConcurrentModificationException.
        for (int i = 0; i < types.size(); i++)
        {
            SchemaType type = types.get(i);
            types.addAll(Arrays.asList(type.getAnonymousTypes()));
            // A nested class lives in its outer class's file, e.g. "a.b.Outer$Inner" is looked up
            // as a/b/Outer.java.
            File java = partFile(type.getFullJavaName().split("\\$")[0]);
            if (java == null)
            {
                // A type whose class no part holds keeps the handle that XMLBeans gives it.
                continue;
            }
            String file = java.getPath();
            // Each file is read once; later types of the same file take from what is left.
            if (!unused.containsKey(file))
            {
                Set<String> handles = new TreeSet<String>();
                Matcher m = HANDLE.matcher(read(java));
                while (m.find())
                {
                    handles.add(m.group(1));
                }
                unused.put(file, handles);
            }
            Pattern kind = Pattern.compile(handlePattern(type));
            String handle = null;
            for (String h : unused.get(file))
            {
                if (kind.matcher(h).matches())
                {
                    if (handle != null)
                    {
                        throw new IllegalStateException("two handles for " + type + " in " + file);
                    }
                    handle = h;
                }
            }
            if (handle == null)
            {
                throw new IllegalStateException("no handle for " + type + " (" + kind + ") in " + file);
            }
            // Removed so that no second type of the file can take the same handle.
            unused.get(file).remove(handle);
            add.invoke(pool, type, handle);
        }
        // A handle left over means the class resolves a type the schema no longer defines.
        for (Map.Entry<String, Set<String>> e : unused.entrySet())
        {
            if (!e.getValue().isEmpty())
            {
                throw new IllegalStateException("no schema type for the handles " + e.getValue() + " of " + e.getKey());
            }
        }
    }

    /** The form of the type's handle, as XMLBeans 2.6 names handles, with any four hex digits. */
    private static String handlePattern(SchemaType type)
    {
        String suffix = "";
        javax.xml.namespace.QName name = type.getName();
        if (name == null)
        {
            if (type.isDocumentType())
            {
                name = type.getDocumentElementName();
                suffix = "doc";
            }
            else if (type.isAttributeType())
            {
                name = type.getAttributeTypeAttributeName();
                suffix = "attrtype";
            }
            else
            {
                name = type.getContainerField().getName();
                suffix = type.getContainerField().isAttribute() ? "attr" : "elem";
            }
        }
        // For example, the document type of element "button" gives "button", four hex digits,
        // "doc" and "type", which matches "button5781doctype". A named type has no suffix.
        return Pattern.quote(NameUtil.upperCamelCase(name.getLocalPart()).toLowerCase()) + "[0-9a-f]{4}" + suffix + "type";
    }

    /** The source file of a top-level class in one of the parts, or null. */
    private static File partFile(String className)
    {
        // Roots are in sorted part order, so the first part holding the class wins.
        for (File root : sourceRoots)
        {
            File f = new File(root, className.replace('.', '/') + ".java");
            if (f.isFile())
            {
                return f;
            }
        }
        return null;
    }

    /** Writes the compiled type system to the classes folder and the sources of classes that no part holds. */
    private static class PartFiler implements Filer
    {
        private final File classesDir;
        private final File sourcesDir;

        PartFiler(File classesDir, File sourcesDir)
        {
            this.classesDir = classesDir;
            this.sourcesDir = sourcesDir;
        }

        public OutputStream createBinaryFile(String name) throws IOException
        {
            File f = new File(classesDir, name);
            f.getParentFile().mkdirs();
            return new FileOutputStream(f);
        }

        public Writer createSourceFile(String className) throws IOException
        {
            // A class that a part holds gets a writer that discards the generated text.
            if (partFile(className) != null)
            {
                return Writer.nullWriter();
            }
            File f = new File(sourcesDir, className.replace('.', '/') + ".java");
            f.getParentFile().mkdirs();
            return new OutputStreamWriter(new FileOutputStream(f), StandardCharsets.UTF_8);
        }
    }

    private static String read(File f) throws IOException
    {
        return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
    }

    private static File[] sorted(File[] files)
    {
        // listFiles gives null for a missing folder or a plain file; both are treated as empty.
        if (files == null)
        {
            return new File[0];
        }
        // Sorts the given array in place.
        Arrays.sort(files);
        return files;
    }

    private static void deleteTree(File f)
    {
        // For a plain file listFiles is null, so only the file itself is deleted. A missing folder
        // is a no-op.
        for (File child : sorted(f.listFiles()))
        {
            deleteTree(child);
        }
        f.delete();
    }
}
