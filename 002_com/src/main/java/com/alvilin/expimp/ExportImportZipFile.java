/*
 * Packs process definitions XML, three text entries and optional web files into an in-memory zip,
 * and reads such a zip back into fields. readZipContents keeps the four named text entries and
 * rejects a zip missing any of them, while the static reader methods stop at the process
 * definitions entry and return a reader over it. Writing either begins with
 * populateProcessDefinitionsXml, which opens the zip in bytesOut/zipOut and streams the XML
 * through a callback and is then finished by createZip, or calls createZip alone to build from the
 * stored string or element; createZip clears that shared stream state when done.
 */
package com.alvilin.expimp;

import com.alvilin.client.LocaleUtils;
import com.alvilin.client.i18n.UIMessages;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.UtilityAllCore;
import com.alvilin.core.XMLUtilities;
import com.alvilin.logger.WLELoggerConstants;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.StringReader;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Logger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import org.jdom.Element;

public class ExportImportZipFile
{
    private static Logger logger = Logger.getLogger(WLELoggerConstants.WLE_LOGGER, "WLEPIIMessages");
    private static final String CLASS_NAME = ExportImportZipFile.class.getName();

    public static final String PROCESS_DEFINITIONS_FILE_NAME = "ProcessDefinitions.xml";
    public static final String DESCRIPTION_FILE_NAME = "Description.txt";
    public static final String WARNINGS_FILE_NAME = "Warnings.txt";
    /**
     * This entry sits in a subfolder, and normalizePath leaves its forward slash unchanged, so it
     * is written and read back under the same name.
     */
    public static final String META_INF_FILE_NAME = "META-INF/AlraNoMetaInf.xml";

    /**
     * Files added through addFile are stored under this folder, as "files/" followed by their
     * normalized path.
     */
    public static final String WEB_FILE_FOLDER = "files";

    /**
     * Used to decode every text entry that is read and to encode every entry and XML header that
     * is written.
     */
    private static final String ENCODING = "UTF-8";

    /**
     * When both this string and processDefinitionsElement are set, createZip writes the string and
     * ignores the element.
     */
    protected String processDefinitionsXML;
    private Element processDefinitionsElement;

    protected String description;
    protected String warning;
    protected String metaInf;
    private List<FileDescriptor> files;

    /**
     * Non-null only between populateProcessDefinitionsXml and the end of createZip; createZip
     * checks bytesOut for null to decide whether a zip has already been started.
     */
    private transient ByteArrayOutputStream bytesOut = null;
    private transient ZipOutputStream zipOut = null;

    public ExportImportZipFile()
    {
    }

    public ExportImportZipFile(Element processDefinitionsElement)
    {
        this.processDefinitionsElement = processDefinitionsElement;
    }

    public ExportImportZipFile(String processDefinitionsXML)
    {
        this.processDefinitionsXML = processDefinitionsXML;
    }

    /**
     * Fills the fields straight from the archive and throws AlraNoException if any of the four
     * required entries is absent.
     */
    public ExportImportZipFile(byte zipBytes[]) throws IOException, AlraNoException
    {
        readZipContents(zipBytes);
    }

    public static BufferedReader getProcessDefinitionsXmlReader(byte zipFileContents[]) throws IOException
    {
        InputStream in = new ByteArrayInputStream(zipFileContents);
        return getProcessDefinitionsXmlReader(in);
    }

    public static BufferedReader getProcessDefinitionsXmlReader(File f) throws IOException
    {
        InputStream in = new FileInputStream(f);
        return getProcessDefinitionsXmlReader(in);
    }

    /**
     * Returns a reader wrapping the zip stream positioned at the matching entry, so reading it
     * yields only that entry's bytes; needClose is cleared so the stream stays open for the
     * caller, who must close the reader.
     */
    private static BufferedReader getProcessDefinitionsXmlReader(InputStream in) throws IOException
    {
        boolean needClose = true;
        try
        {
            ZipInputStream zipIn = new ZipInputStream(in);
            ZipEntry entry = null;
            while ((entry = zipIn.getNextEntry()) != null)
            {
                if (PROCESS_DEFINITIONS_FILE_NAME.equals(entry.getName()))
                {
                    BufferedReader reader = new BufferedReader(new InputStreamReader(zipIn, ENCODING));
                    needClose = false;
                    return reader;
                }
            } // while
            // No entry matched, so null is returned and the finally block closes the input; it
            // also closes the input if an exception is thrown.
            return null;
        } finally
        {
            if (needClose)
            {
                in.close();
            } 
        } // finally
    }

    /**
     * Returns a reader for processDefinitionsXML from zipFileContents
     * 
     * @param zipFileContents
     * @return reader instance, or null if the zip has no process definitions entry
     * @throws IOException
     *             if error occurs searching zip file
     */
    public static BufferedReader getProcessDefinitionsXmlReaderFromZip(byte[] zipFileContents) throws IOException
    {
        ZipInputStream zipIn = new ZipInputStream(new ByteArrayInputStream(zipFileContents));
        ZipEntry entry = null;

        while ((entry = zipIn.getNextEntry()) != null)
        {
            if (PROCESS_DEFINITIONS_FILE_NAME.equals(entry.getName()))
            {
                // ZipInputStream reports end of stream at the end of the current entry, so this
                // reader stops after the process definitions text.
                return new BufferedReader(new InputStreamReader(zipIn, ENCODING));
            }
        } // while

        return null;
    }

    public void readZipContents(byte zipBytes[]) throws IOException, AlraNoException
    {
        ZipInputStream zipIn = new ZipInputStream(new ByteArrayInputStream(zipBytes));
        ZipEntry entry = null;
        // Entries with any other name, such as those under files/, are skipped; if a name occurs
        // twice, the later entry overwrites the earlier value.
        while ((entry = zipIn.getNextEntry()) != null)
        {
            if (entry.getName().equals(PROCESS_DEFINITIONS_FILE_NAME))
            {
                processDefinitionsXML = loadTextFile(zipIn);
            } else if (entry.getName().equals(DESCRIPTION_FILE_NAME))
            {
                description = loadTextFile(zipIn);
            } else if (entry.getName().equals(WARNINGS_FILE_NAME))
            {
                warning = loadTextFile(zipIn);
            } else if (entry.getName().equals(META_INF_FILE_NAME))
            {
                metaInf = loadTextFile(zipIn);
            } // if
        } // while
        // An empty entry yields "" rather than null and passes this check; a zip produced by
        // createZip always passes because writeTextFile writes all three text entries even when
        // their contents are null.
        if (processDefinitionsXML == null || description == null || warning == null || metaInf == null)
        {
            throw new AlraNoException(UIMessages.getMessage("com.alvilin.expimp.invalidFile",
                    LocaleUtils.getCurrentUserLocale()));
        } // if
    }

    /**
     * Decodes the bytes copied from the zip stream, which ends at the current entry's end, as
     * UTF-8.
     */
    protected static String loadTextFile(ZipInputStream zipIn) throws IOException
    {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        UtilityAllCore.copyStream(zipIn, baos);
        return new String(baos.toByteArray(), ENCODING);
    }

    public String getDescription()
    {
        return description;
    }

    public void setDescription(String description)
    {
        this.description = description;
    }

    public String getProcessDefinitionsXML()
    {
        return processDefinitionsXML;
    }

    public void setProcessDefinitionsXML(String processDefinitionsXML)
    {
        this.processDefinitionsXML = processDefinitionsXML;
    }

    /**
     * Requires processDefinitionsXML to be set, for example by readZipContents; StringReader fails
     * on a null string.
     */
    public Reader getProcessDefinitionsXmlReader() throws IOException
    {
        return new StringReader(processDefinitionsXML);
    }

    /**
     * The stream is stored unread and is consumed only when createZip runs, so it has to stay
     * readable until then; the url is normalized now, when the descriptor is built.
     */
    public void addFile(String url, InputStream in) throws IOException
    {
        if (files == null)
        {
            files = new ArrayList<FileDescriptor>();
        } // if
        files.add(new FileDescriptor(url, in));
    }

    public void setWarning(String warning)
    {
        this.warning = warning;
    }

    public String getWarning()
    {
        return warning;
    }

    public String getMetaInf()
    {
        return metaInf;
    }

    public void setMetaInf(String metaInf)
    {
        this.metaInf = metaInf;
    }

    /**
     * The stream passed in is the open zip, positioned inside the process definitions entry, and
     * closing it would finish the zip before createZip adds the remaining entries.
     */
    public interface XmlDumper
    {
        public void dumpXml(OutputStream out) throws IOException, ExportImportException;
    }

    /**
     * Starts the zip and streams the process definitions XML into it; createZip() adds the
     * remaining files and closes the zip.
     * @param dumper
     * @throws IOException
     * @throws ExportImportException
     */
    public void populateProcessDefinitionsXml(XmlDumper dumper) throws IOException, ExportImportException
    {
        // The buffer starts at 131072 bytes (128 KiB) and grows as needed; the process definitions
        // entry stays open when this method returns.
        bytesOut = new ByteArrayOutputStream(131072);
        zipOut = new ZipOutputStream(bytesOut);
        ZipEntry processDefinitionsEntry = new ZipEntry(PROCESS_DEFINITIONS_FILE_NAME);
        zipOut.putNextEntry(processDefinitionsEntry);
        // The header is written here, so the dumper supplies only the XML body.
        zipOut.write("<?xml version=\"1.0\"?>\n".getBytes(ENCODING));
        dumper.dumpXml(zipOut);
    }

    /**
     * Builds the zip. If populateProcessDefinitionsXml() was called before, the zip started there is
     * completed; otherwise the process definitions are taken from the XML string or the element.
     * @return the zip contents
     * @throws IOException
     */
    public byte[] createZip() throws IOException
    {
        ByteArrayOutputStream tmpBytesOut;
        ZipOutputStream tmpZipOut;
        // A non-null bytesOut means populateProcessDefinitionsXml already wrote the process
        // definitions entry, and that zip is finished here instead of a new one being built.
        boolean zipAlreadyStarted = (bytesOut != null);
        if (!zipAlreadyStarted)
        {
            tmpBytesOut = new ByteArrayOutputStream();
            tmpZipOut = new ZipOutputStream(tmpBytesOut);
            ZipEntry processDefinitionsEntry = new ZipEntry(PROCESS_DEFINITIONS_FILE_NAME);
            tmpZipOut.putNextEntry(processDefinitionsEntry);
            // The string is written as-is, with no header added, while the element path below
            // writes the header itself before serializing.
            if (processDefinitionsXML != null)
            {
                tmpZipOut.write(processDefinitionsXML.getBytes(ENCODING));
            } else if (processDefinitionsElement != null)
            {
                tmpZipOut.write("<?xml version=\"1.0\"?>\n".getBytes(ENCODING));
                Writer out = new OutputStreamWriter(tmpZipOut, ENCODING);
                try
                {
                    XMLUtilities.writeXML(processDefinitionsElement, out, true, true, false, System
                            .getProperty("line.separator"));
                } finally
                {
                    // Flushing the writer pushes the encoded text into the zip; closing it would
                    // close tmpZipOut before the other entries are written.
                    out.flush();
                }
            } else
            {
                // Reached when no zip was started and neither the string nor the element is set.
                throw new IllegalStateException("Can't createZip() with no process definitions content.");
            }
        } else
        {
            // The process definitions entry is still open; the next putNextEntry call closes it
            // before the description entry starts.
            tmpBytesOut = bytesOut;
            tmpZipOut = zipOut;
        }
        
        // normalize metaInf, warning, description file path separators to '/'
        writeTextFile(tmpZipOut, DESCRIPTION_FILE_NAME, description);
        // Each of these entries is written even for null contents, as an empty entry, so a later
        // readZipContents finds all required entries.
        writeTextFile(tmpZipOut, WARNINGS_FILE_NAME, warning);
        writeTextFile(tmpZipOut, META_INF_FILE_NAME, metaInf);
        if (files != null)
        {
            Iterator<FileDescriptor> it = files.iterator();
            while (it.hasNext())
            {
                FileDescriptor desc = it.next();
                // For example, addFile("C:\\img\\logo.png", in) was stored as img/logo.png and
                // becomes files/img/logo.png here; two files with the same normalized url make
                // ZipOutputStream throw a duplicate-entry ZipException.
                ZipEntry fileEntry = new ZipEntry(WEB_FILE_FOLDER + "/" + desc.url);
                tmpZipOut.putNextEntry(fileEntry);
                UtilityAllCore.copyStream(desc.getInputStream(), tmpZipOut);
            } // while
        } // if

        // Subclass entries are added after the standard ones and before the zip is closed.
        writeOtherFiles(tmpZipOut);

        tmpZipOut.flush();
        // Closing writes the zip's central directory; the byte array is read only after this so
        // that it holds a complete archive.
        tmpZipOut.close();

        // Clearing the state makes the next createZip call without populateProcessDefinitionsXml
        // build a fresh zip from the string or element.
        bytesOut = null;
        zipOut = null;

        return tmpBytesOut.toByteArray();
    }

    /**
     * Override this method to write any additional files into the zip. Make sure to normalize separators.
     */
    protected void writeOtherFiles(ZipOutputStream zipOut) throws IOException
    {
    }

    /**
     * Adds the entry under a normalized name and gives it zero bytes when contents is null.
     */
    private static void writeTextFile(ZipOutputStream zipOut, String fileName, String contents) throws IOException
    {
        ZipEntry descriptionEntry = new ZipEntry(normalizePath(fileName));
        zipOut.putNextEntry(descriptionEntry);
        if (contents != null)
        {
            zipOut.write(contents.getBytes(ENCODING));
        } else
        {
            zipOut.write("".getBytes(ENCODING));
        }
    }

    /**
     * Pairs a file's normalized path inside the files folder with the stream its bytes are copied
     * from during createZip.
     */
    private static class FileDescriptor
    {
        private String url;
        private InputStream in;

        FileDescriptor(String url, InputStream in) throws IOException
        {
            this.url = normalizePath(url);
            this.in = in;
        }

        public String getUrl()
        {
            return url;
        }

        public InputStream getInputStream()
        {
            return in;
        }
    }

    /**
     * Regex-backed function to normalize paths that may have come from Windows installations<br />
     * Removes the volume and any leading separators
     * 
     * <pre>
     * <code>
     * 'c:/Windows' =&gt; 'Windows'
     * 'c:\\Windows' =&gt; 'Windows'
     * '///opt/resource' =&gt; 'opt/resource'
     * </code>
     * </pre>
     * 
     * Replaces each run of Windows path separators with a single UNIX path separator
     * <pre>
     * <code>
     * 'Windows\\foo\bar' =&gt; 'Windows/foo/bar'
     * </code>
     * </pre>
     * 
     * @param path
     * @return normalized path name
     */
    public static String normalizePath(String path)
    {
        // normalize '\\foo\\bar' to 'foo/bar'
        path = path.replaceAll("^[a-zA-Z]:", "");
        // Runs after the drive letter is removed, so "c:\\\\Windows" becomes "Windows"; only
        // leading separators of either kind are removed.
        path = path.replaceAll("^[/\\\\]+", "");
        // Only backslash runs are replaced and forward slashes are kept, so "a\\\\b" gives "a/b",
        // "a//b" stays "a//b", and "a\\/b" gives "a//b".
        return path.replaceAll("[\\\\]+", "/");
    }

}
