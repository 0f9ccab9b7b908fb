/*
 * Packs an export file and a set of per-snapshot migration instructions into one JAR file, and
 * reads them back. The outer object holds only the package file, and createWriter and createReader
 * each open that file anew. A writer truncates the file, while a reader needs a finished archive.
 * A writer is expected to get setExportImportPackage and setMigrationInstruction, each adding one
 * entry, and then close, which completes the archive. A reader's getters each look up their entry
 * by name in the open JarFile, and its close releases that file.
 */
package com.alvilin.expimp.pack;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.gartaro.langutil.collections.Pair;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.UtilityAllCore;
import com.alvilin.data.MigrationInstruction;
import com.alvilin.logger.WLELoggerConstants;
import com.alvilin.schema.alrano.x700.migrationInstructions.ArrayOfMigrationInstruction;
import com.alvilin.schema.alrano.x700.migrationInstructions.MigrationInstructionsDocument;
import com.alvilin.utility.WLELoggerUtils;
import com.alvilin.utility.io.IoUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.jar.Attributes;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;
import java.util.logging.Logger;

import org.apache.xmlbeans.XmlOptions;
import org.jdom.input.SAXBuilder;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

public class InstallationPackage implements Serializable {

   private static Logger logger = Logger.getLogger(WLELoggerConstants.WLE_LOGGER, "WLEPIIMessages");
   private static final String CLASS_NAME = InstallationPackage.class.getName();
   private static final long serialVersionUID = 4527009094042962345L;
   /**
    * Entry name shared by the writer and the reader; it sits under META-INF next to the manifest.
    */
   public static final String MIGRATION_INSTRUCTIONS_XML = "META-INF/migrationInstructions.xml";

   /**
    * Only serialized state; writers and readers are built from it on demand and are not kept.
    */
   private File file;

   public InstallationPackage(File file) {
      this.file = file;
   }

   public File getFile() {
      return file;
   }

   public InstallationPackageWriter createWriter() throws AlraNoException {
      return new WriterImpl(file);
   }

   public InstallationPackageReader createReader() throws AlraNoException {
      return new ReaderImpl(file);
   }

   /**
    * Inner class whose entries all go through the one JarOutputStream opened in the constructor,
    * so entries are written strictly one after another and a second entry with the same name is
    * rejected by the zip stream.
    */
   class WriterImpl implements InstallationPackageWriter {

      private JarOutputStream jarOutputStream;
      private XMLOutputter xmlOutputter = new XMLOutputter(Format.getRawFormat());

      private WriterImpl() {
      }

      public WriterImpl(File file) throws AlraNoException {
         this();
         try {
            Manifest manifest = new Manifest();
            // The manifest version must be set or the manifest is written with no main attributes;
            // JarOutputStream writes this manifest as the first entry straight away.
            manifest.getMainAttributes().put(Attributes.Name.MANIFEST_VERSION, "1.0");
            // Opening the FileOutputStream creates or truncates the file at once; any failure is
            // wrapped and no writer is returned.
            jarOutputStream = new JarOutputStream(new FileOutputStream(file), manifest);
         }
         catch (Exception ex) {
            throw AlraNoException.asAlraNoException(ex);
         }
      }

      @Override
      public void setExportImportPackage(File file) throws AlraNoException {
         try {
            JarEntry entry = new JarEntry("export.twx");
             // Copies the whole file into the entry; the input stream is closed in finally even if
             // copying fails, and the entry is closed only after a full copy.
             jarOutputStream.putNextEntry(entry);
            FileInputStream fis = new FileInputStream(file);
            try {
               UtilityAllCore.copyStream(fis, jarOutputStream);
            }
            finally {
               fis.close();
            }
            jarOutputStream.closeEntry();
         }
         catch (Exception ex) {
            throw AlraNoException.asAlraNoException(ex);
         }
      }

      @Override
      public void setMigrationInstruction(Map<String, String> migrationInstructions) throws AlraNoException {

         ArrayOfMigrationInstruction instructions = ArrayOfMigrationInstruction.Factory.newInstance();
         // A null map still writes the entry, holding an empty instruction list.
         if (migrationInstructions != null) {
            Set<Map.Entry<String, String>> entrySet = migrationInstructions.entrySet();
            for (Map.Entry<String, String> entry : entrySet) {
               // Values are matched case-insensitively against the LEAVE name, so for
               // {"s1":"leave","s2":"x"} only s2 reaches the XML, and a package from this writer
               // yields no LEAVE instructions.
               if (entry.getValue().equalsIgnoreCase(MigrationInstruction.Action.LEAVE.name())) {//leave action need not be saved
                  continue;
               }
               com.alvilin.schema.alrano.x700.migrationInstructions.MigrationInstruction instruction =
                  instructions.addNewInstruction();
               instruction.setSnapshotId(entry.getKey());
               instruction.setAction(entry.getValue());
            }
         }
         try {
            JarEntry entry = new JarEntry(MIGRATION_INSTRUCTIONS_XML);
            MigrationInstructionsDocument instructionsDoc = MigrationInstructionsDocument.Factory.newInstance();
            instructionsDoc.setMigrationInstructions(instructions);
            jarOutputStream.putNextEntry(entry);
            // Binds the instructions namespace to prefix p, so the saved XML uses p: rather than a
            // generated prefix.
            Map<String, String> suggestedPrefixesMap =
               CollectionsFactory.buildMap(Arrays.asList(Pair
                  .create("http://alvilin.com/schema/alrano/7.0.0/migrationInstructions.xsd", "p")));
            // The document is saved straight into the open entry, indented by four spaces.
            instructionsDoc.save(jarOutputStream, new XmlOptions().setSavePrettyPrint().setSavePrettyPrintIndent(4)
               .setSaveSuggestedPrefixes(suggestedPrefixesMap));
            jarOutputStream.closeEntry();
         }
         catch (Exception e) {
            throw AlraNoException.asAlraNoException(e);
         }
      }

      @Override
      public void close() {
         try {
            // closeEntry does nothing when no entry is open, so it is harmless after setters that
            // closed theirs; closing the stream writes the zip central directory, without which
            // the package cannot be read.
            jarOutputStream.closeEntry();
            jarOutputStream.flush();
            IoUtils.safeClose(jarOutputStream);
         }
         catch (IOException e) {
            WLELoggerUtils.logWarning(logger, "PROCESS_SERVER_SRC_UNEXP_IOEXC_CLOSING_OUTPUT_STREAM_WARNING",
               new Object[] { e.getMessage() }, e);
         }
      }
   }


   class ReaderImpl implements InstallationPackageReader {

      private JarFile jarFile;
      private SAXBuilder documentBuilder;

      public  ReaderImpl(File file) throws AlraNoException {
         try {
            // Opening the JarFile reads the archive's directory, so a missing or non-zip file
            // fails here and is wrapped.
            jarFile = new JarFile(file);
            documentBuilder = new SAXBuilder();
            documentBuilder.setValidation(false);
         }
         catch (Exception ex) {
            throw AlraNoException.asAlraNoException(ex);
         }
      }

      @Override
      public void close() {
         try {
            // Guards against an unset jarFile; close errors are logged with the package file and
            // not thrown.
            if (jarFile != null) {
               jarFile.close();
            }
         }
         catch (IOException ex) {
            WLELoggerUtils.logError(logger, "PROCESS_SERVER_SRC_UNEXP_IOEXC_CLOSING_JAR_FILE",
               new Object[] { InstallationPackage.this.file, ex.getMessage() }, ex);
         }
      }

      @Override
      public  ExportImportPackage getExportImportPackage() throws AlraNoException {
         try {
            // If the entry is missing, the exception from reading it is wrapped as a
            // AlraNoException.
            JarEntry entry = jarFile.getJarEntry("export.twx");
            InputStream is = jarFile.getInputStream(entry);
            String jarFileName = jarFile.getName();
            // The temporary copy goes into the package's own directory; if the package path has no
            // parent, getParentFile is null and createTempFile falls back to the system temp
            // directory.
            File zipFile = new File(jarFileName);
            File targetFolder = zipFile.getParentFile();
            // The name is export, a generated unique part, then .twx; the file is not deleted here
            // and is left for the returned package.
            File file = File.createTempFile("export", ".twx", targetFolder);
            OutputStream fos = null;
            try {
               fos = new FileOutputStream(file);
               UtilityAllCore.copyStream(is, fos);
            }
            catch (Exception e) {
               throw AlraNoException.asAlraNoException(e);
            }
            finally {
               // Both streams are closed whether or not copying succeeded; a failed copy can leave
               // a partial temporary file behind.
               IoUtils.safeClose(is);
               IoUtils.safeClose(fos);
            }
            return new ExportImportPackage(file);
         }
         catch (Exception e) {
            throw AlraNoException.asAlraNoException(e);
         }
      }

      @Override
      public List<MigrationInstruction> getMigrationInstructions() throws AlraNoException {
         try {
            JarEntry entry = jarFile.getJarEntry(MIGRATION_INSTRUCTIONS_XML );
            // A missing entry gives a null JarEntry, and getInputStream then throws, which the
            // outer catch wraps.
            InputStream inputStream = jarFile.getInputStream(entry);
            try {
               MigrationInstructionsDocument document = MigrationInstructionsDocument.Factory.parse(inputStream);
               ArrayOfMigrationInstruction migrationInstructions = document.getMigrationInstructions();
               List<MigrationInstruction> instructionList = CollectionsFactory.newArrayList();
               // Instructions are converted in document order, so the list keeps the order in
               // which the writer stored the map entries.
               for (com.alvilin.schema.alrano.x700.migrationInstructions.MigrationInstruction instruction : migrationInstructions.getInstructionList()) {
                  instructionList.add(MigrationInstruction.getInsruction(instruction));
               }
               return instructionList;
            }
            finally {
               IoUtils.safeClose(inputStream);
            }
         }
         catch (Exception e) {
            throw AlraNoException.asAlraNoException(e);
         }

      }
   }
}
