package com.alvilin.servlet.util;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.core.StringEscapeUtilities;
import com.alvilin.core.config.TWConfiguration;
import com.alvilin.logger.WLELoggerConstants;
import com.alvilin.servlet.exceptions.LswServletException;
import com.alvilin.utility.WLELoggerUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.channels.FileChannel;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.lang.RandomStringUtils;

/**
 * This is utility class to process Multipart request. Clients should construct
 * this class by passing the request InputStream, content type and content
 * length as arguments. This class supports file uploads where the files to be
 * uploaded are created on temporary files placed in the temp directory. These
 * temporary files should be deleted after you are done using them It is
 * possible to save the file to the final location, but keep in mind that delete
 * should be called on remaining temp files to not get junk in your temporary
 * directory. If you move the file to another location, there is no need to
 * delete the temporary file.
 * 
 * The usage should be like:
 * 
 * 
 * MultipartRequest multiPartReq = new
 * MultipartRequest(inputStream,contentType,contentLength);
 * multiPartReq.getParameter(parameterName);
 * 
 */
public class MultipartRequest {

    public static final String fileVersion = "#%#Id#%#";

    private static final Logger logger = Logger.getLogger(WLELoggerConstants.SERVLET_LOGGER, "WLEPIIMessages");
    private static final String CLASS_NAME = MultipartRequest.class.getName();

    // constant for reading in chunks into byte array.
    // If this is too small then it will be too inefficient and if
    // it is too large then we might waste memory, a compromise
    // is to set 128K = 128*1024
    protected static final int READ_BLOCK_SIZE = 128 * 1024;

    // buffer size needed for string buffers when processing form parameters
    // it is more efficient to initialize it to a certain size
    private static final int PARAMETER_VALUE_BUFFER_INITIAL_SIZE = 200;

    private static final String DEFAULT_ENCODING = "utf-8";
    private static final String CRLF = "\r\n";
    private Map<String, List<String>> params = new HashMap<String, List<String>>();
    private Map<String, List<FileData>> files = new HashMap<String, List<FileData>>();
    private int amountRemaining = -1;

    private String boundary = null;
    private int boundaryLength = 0;

    private String encoding;
    private final String lineSeparator = System.getProperty("line.separator");

    /**
     * Call to MultipartRequest(is, contentType, contentLength, DEFAULT_ENCODING)
     * 
     * @param is - request InputStream
     * @param contentType
     * @param contentLength
     * @exception LswServletException
     *                if there are any problems parsing the request.
     */
    public MultipartRequest(InputStream is, String contentType, int contentLength) throws LswServletException {
        this(is, contentType, contentLength, DEFAULT_ENCODING);
    }

    /**
     * Saves the files uploaded by the client, and places return strings in the
     * parameter list.
     * 
     * @param is - request InputStream
     * @param contentType
     * @param contentLength
     * @param encoding - the encoding to be used
     * @exception LswServletException
     *                if there are any problems parsing the request.
     */
    public MultipartRequest(InputStream is, String contentType, int contentLength, String encoding)
            throws LswServletException {

        String msg = "";

        // if there is no content, simply return
        if (contentLength <= 0)
            return;

        int boundaryPos;
        // Without a boundary the body cannot be split into parts, so the request is rejected
        // before anything is read.
        if ((boundaryPos = contentType.indexOf("boundary=")) == -1) {
            msg = WLELoggerUtils.getMessage(logger, "INVALID_CONTENT_TYPE");
            throw new LswServletException(logger, msg);
        }

        // Record the boundary information and set the amount remaining based on
        // the content length
        boundary = contentType.substring(boundaryPos + 9).trim();
        boundaryLength = boundary.length();

        if (encoding == null || encoding.trim().length() == 0) {
            throw new IllegalArgumentException("Invalid encoding: " + ((encoding == null) ? "null" : "'" + encoding + "'"));
        }
        this.encoding = encoding;

        amountRemaining = contentLength;

        try {
            parse(new BufferedInputStream(is));
        }
        catch (IOException ioe) {
            msg = WLELoggerUtils.getMessage(logger, "IOEXCEPTION_1");
            throw new LswServletException(logger, msg, ioe);
        }

    }

    /**
     * Parse the request InputStream.
     * 
     * @param in
     * @exception LswServletException
     * @exception IOException
     */
    protected void parse(InputStream in) throws LswServletException, IOException {
        final String METHOD_NAME = "parse";
        String msg = "";
        // create a byte buffer which will be used to read the data from
        // the input stream.
        byte[] buffer = new byte[READ_BLOCK_SIZE];

        // read the first line of input.  This is the boundary string.
        String line = readLine(in, buffer);

        // if it's null, something is wrong -- just return
        if (line == null) {
            logger.log(Level.WARNING, "NULL_FIRST_LINE");
            return;
        }

        // if it does not match the specified boundary, log occurrence and fail
        // the request.
        if (line.indexOf(boundary) == -1) {
            logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME, line);
            // read in all lines, if they are not null
            // -- DEBUG message
            while ((line = readLine(in, buffer)) != null) {
                logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME, line);
            }
            msg = WLELoggerUtils.getMessage(logger, "INVALID_FORM_DATA");
            throw new LswServletException(logger, msg);
        }

        // go through each line in a loop; exit when out of lines
        while ((line = readLine(in, buffer)) != null) {
            if (!line.startsWith("Content-Disposition:")) {
                msg = WLELoggerUtils.getMessage(logger, "NO_CONTENT_DISPOSITION_LINE");
                throw new LswServletException(logger, msg);
            }

            String name = getContentDispositionVar(line, "name");
            String filename = getContentDispositionVar(line, "filename");

            // A part without a filename attribute is treated as an ordinary form field; a part
            // that has one, even an empty one, is stored as a file.
            if (filename == null) {
                processParameter(name, in, buffer);
            }
            else {
                try {
                    // The client filename is URL-decoded with UTF-8 no matter which encoding this
                    // request was built with.
                    filename = URLDecoder.decode(filename, DEFAULT_ENCODING);
                }
                catch (UnsupportedEncodingException e) {
                    msg = WLELoggerUtils.getMessage(logger, "UNSUPPORTED_ENCODING");
                    throw new LswServletException(logger, msg);
                }
                catch (IllegalArgumentException e) {
                    // A '%' without two hex digits after it: the name was not URL-encoded, as a
                    // browser sends it, so it is kept as sent.
                }
                processFile(name, filename, in, buffer);
            }
        } // end while
    }

    private String getContentDispositionVar(String s, final String varName) throws LswServletException {
        // The search starts at index 31 so that the match skips the fixed "Content-Disposition:
        // form-data;" prefix, which is 31 characters long. Because indexOf matches substrings,
        // looking up "name" can still match inside "filename" if no earlier "name" occurs after
        // that index.
        int pos = s.indexOf(varName, 31);

        if (pos < 0) {
            return null;
        }

        // varName + '=' + '"'
        pos += varName.length() + 1;
        if (s.charAt(pos) != '"') {
            String msg = WLELoggerUtils.getMessage(logger, "NO_QUOTE_AT_VAR_NAME_BEGIN");
            throw new LswServletException(logger, msg);
        }

        // open quote
        pos++;
        // The value runs up to the next double quote, so a quoted value cannot itself contain '"'.
        int end = s.indexOf('"', pos);
        return s.substring(pos, end);
    }

    private void processParameter(String name, InputStream in, byte[] buffer) throws LswServletException {
        String msg = "";
        try {
            final String METHOD_NAME = "processParameter";

            String line = readLine(in, buffer);
            // skip up to first empty line
            while (!line.equals(CRLF)) {
                // ignore content-type and content-transfer lines
                if (!(line.startsWith("Content-") || line.startsWith("content-"))) {
                    msg = WLELoggerUtils.getMessage(logger, "INCORRECT_FORMAT_CONTENT_DESC_MISSING", new Object[] { line });
                    throw new LswServletException(logger, msg);
                }
                line = readLine(in, buffer);
            }

            StringBuffer valueBuff = new StringBuffer(PARAMETER_VALUE_BUFFER_INITIAL_SIZE);
            boolean parsed = false;
            boolean appendNL = false;

            // go through each line; exit when finishes
            while (!parsed) {
                line = readLine(in, buffer);

                if (line == null) {
                    // insuffient data ! This is an unusual error case !
                    msg = WLELoggerUtils.getMessage(logger, "MISSING_BOUNDARY_AFTER_PARAM_VALUE");
                    throw new LswServletException(logger, msg);
                }

                // if at the boundary, update parsed status
                else if (line.indexOf(boundary) != -1) {
                    parsed = true;
                }
                // else if it does not match boundary strip of CRLF and add rest
                // to buffer
                else {
                    String valuePart = null;
                    boolean hasNL = false;
                    int crlfLen = CRLF.length();
                    // if line ends with CRLF alone then strip it of
                    // since it is the new line separator
                    if (line.length() >= crlfLen && line.substring(line.length() - 2).equalsIgnoreCase(CRLF)) {
                        valuePart = line.substring(0, line.length() - 2);
                        hasNL = true;
                    }
                    else {
                        valuePart = line;
                    }
                    // count nl only if we have some other content line after it.
                    if (appendNL) {
                        valueBuff.append(lineSeparator);
                        appendNL = false;
                    }
                    valueBuff.append(valuePart);

                    if (hasNL) {
                        appendNL = true;
                        hasNL = false;
                    }
                }
            }
            String value = valueBuff.toString();
            if (logger.isLoggable(Level.FINE))
                logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME, "found parameter '" + name + "' with value '" + value + "'");

            // Escaping happens after logging, so the FINE log shows the value as received while
            // the stored value is escaped.
            if (TWConfiguration.getInstance().getServer().isEscapeUserInput())
                value = StringEscapeUtilities.xssEscapeString(value);

            // Repeated fields of the same name keep their order of arrival; getParameter returns
            // the first.
            List<String> values = params.get(name);

            if (values == null) {
                values = CollectionsFactory.newArrayList();
                params.put(name, values);
            }

            values.add(value);
        }
        catch (IOException ex) {
            msg = WLELoggerUtils.getMessage(logger, "IOERROR_PROCESS_PARAM_PART", new Object[] { name, ex });
            throw new LswServletException(logger, msg, ex);
        }
    }

    /**
     * Process a form file
     * 
     * @param name The name of the form variable.
     * @param filename The form's filename.
     * @param in The input stream to the form data
     * @param buffer byte buffer which can be used for reading in streams as the
     *        data is parsed
     * @exception LswServletException
     */
    private void processFile(String name, String filename, InputStream in, byte[] buffer) throws LswServletException {
        try {
            final String METHOD_NAME = "processFile";

            // read the next line -- this line should have Content-Type
            String line = readLine(in, buffer);
            String contentType = "application/unknown";

            // Assumes the line after Content-Disposition is "Content-Type: <type>\r\n": 14 is the
            // length of "Content-Type: " and the last two characters are the CRLF. A line of 14
            // characters or fewer keeps the default type.
            if (line.length() > 14) {
                contentType = line.substring(14, line.length() - 2);
            }

            // read through the lines again, make sure last line is a CRLF
            line = readLine(in, buffer);
            while (!line.equals(CRLF)) {
                // ignore content-type and content-transfer lines
                if (!(line.startsWith("Content-") || line.startsWith("content-"))) {
                    String msg = WLELoggerUtils.getMessage(logger, "INCORRECT_FORMAT_CONTENT_DESC_MISSING", new Object[] { line });
                    throw new LswServletException(logger, msg);
                }
                line = readLine(in, buffer);
            }

            // now read the contents of the file up to the boundary line;
            // the CRLF preceding the boundary is truncated afterwards
            long fileSize = 0;

            // creating temporary folder in temp folder
            String tempFolder = System.getProperty("java.io.tmpdir");
            // A Unix-style temp path gets a separator added; otherwise the path is assumed to end
            // with its own separator. Each file part gets its own randomly named directory, and
            // the result of mkdir is not checked.
            if (tempFolder != null && tempFolder.startsWith("/")) {
                tempFolder = tempFolder + "/tmp_" + RandomStringUtils.randomNumeric(10);
            }
            else {
                tempFolder = tempFolder + "tmp_" + RandomStringUtils.randomNumeric(10);
            }
            File destinationDirectory = new File(tempFolder);
            destinationDirectory.mkdir();
            // Only the last path element of the field name is used as the temp-file prefix, so a
            // name containing path separators cannot choose the directory.
            String prefix = new File(name).getName();
            while (prefix.length() < 3) {
                prefix = prefix + "_";
            }
            File destinationFile = File.createTempFile(prefix, "", destinationDirectory);
            FileOutputStream fos = new FileOutputStream(destinationFile);

            try {
                int bytesRead;
                while (true) {
                    bytesRead = readBytes(in, buffer);
                    // A boundary line is at least the boundary plus its CRLF, and the +10 cap
                    // admits the leading "--" and trailing "--" of the closing delimiter while
                    // keeping ordinary data chunks from being decoded and searched. Content
                    // shorter or longer than that window is written to the file even if it
                    // contains the boundary text.
                    if (bytesRead >= boundaryLength && bytesRead < boundaryLength + 10) {
                        line = new String(buffer, 0, bytesRead);
                        if (line.indexOf(boundary) != -1) {
                            // we need to subtract 2 more as tail will be written.
                            fileSize -= 2;
                            // Truncation goes through the stream's channel, and closing the
                            // channel also closes the stream before the outer finally closes it
                            // again.
                            FileChannel channel = fos.getChannel();
                            try {
                                channel.truncate(fileSize);
                            }
                            finally {
                                channel.close();
                            }
                            break;
                        }
                    }

                    // Data is copied chunk by chunk exactly as readBytes splits it, so binary
                    // content is never decoded; each chunk ends at a '\n' byte or at
                    // READ_BLOCK_SIZE bytes.
                    fos.write(buffer, 0, bytesRead);
                    fileSize += bytesRead;
                }
            }
            finally {
                fos.close();
            }

            // put file info into map
            List<FileData> values = files.get(name);

            if (values == null) {
                values = CollectionsFactory.newArrayList();
                files.put(name, values);
            }

            values.add(new FileData(destinationFile, contentType, filename, fileSize));

            if (logger.isLoggable(Level.FINE)) {
                logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME, "found parameter '" + name + "' for file '" + filename + "' length '" + fileSize
                        + "'");
            }
        }
        catch (IOException ex) {
            String msg = WLELoggerUtils.getMessage(logger, "IOERROR_PROCESS_FILE_PART", new Object[] { name, ex });
            throw new LswServletException(logger, msg, ex);
        }
    }

    /**
     * Read a line of as String from the InputStream, using the
     * supplied byte array as a buffer.
     *
     * @param in - the input stream.
     * @param buffer - the buffer.
     * @return the next line of input as a String.
     * @exception IOException if there was an I/O problem
     */
    private String readLine(InputStream in, byte[] buffer) throws IOException {
        int bytesRead = readBytes(in, buffer);

        if (bytesRead < 0)
            return null;
        // The decoded string keeps its trailing CRLF, which is why callers compare against CRLF
        // and strip the last two characters themselves.
        return new String(buffer, 0, bytesRead, encoding);
    }

    /**
     * Read a line of data, up to 'buffer.length' characters, from the input
     * stream. Remember how many characters were read.
     * 
     * @param in - the input stream.
     * @param buffer - the buffer.
     * @return the number of characters read, or -1 if there are no more chars
     *         to read.
     * @exception IOException if there was an I/O problem
     */
    private int readBytes(InputStream in, byte[] buffer) throws IOException {
        // amountRemaining caps reading at the declared content length, so the parser never reads
        // past the request body even if the stream offers more bytes.
        if (amountRemaining <= 0)
            return -1;

        int amountToRead = buffer.length;
        if (amountToRead > amountRemaining)
            amountToRead = amountRemaining;

        // Bytes are read one at a time so that a line never runs past its '\n'; the
        // BufferedInputStream wrapping the request stream keeps these single-byte reads cheap.
        int count = 0, c;

        // read bytes until we see a new line; exit if we have exceeded
        // our max byte count to read
        while ((c = in.read()) != -1) {
            buffer[count++] = (byte) c;
            // A line longer than the buffer, or than the bytes still remaining, is returned in
            // pieces; callers see each piece as a separate line.
            if (c == '\n' || count == amountToRead) {
                break;
            }
        }

        // if we read some characters, decrement the remaining count
        // and return the line
        if (count > 0) {
            amountRemaining -= count;
            return count;
        }
        else {
            return -1;
        }
    }

    /**
     * Returns the entire map of parameters as a map from String to a list of
     * Strings. The parameter is a String parameter name, and the value is the
     * list of String objects that are the values of the parameter. This is a
     * convenience method of those users that might need access to the entire map
     * list for efficiency reasons.
     * 
     * @return an unmodifiable Map of String objects
     */
    public Map<String, List<String>> getParameterMap() {
        // the map is unmodifiable to prevent modification from outside
        return Collections.unmodifiableMap(params);
    }

    /**
     * Returns an Enumeration of parameter names.
     * 
     * @return an Enumeration of String objects that are the parameter names.
     */
    public Enumeration<String> getParameterNames() {
        // Enumerates the live key set, so the order follows the HashMap and is not the order in
        // the form.
        return new ParamEnumeration(params.keySet().iterator());
    }

    /**
     * Returns the value of a parameter that was typed into an HTML form from the
     * client.
     * 
     * @param name is the String name of the parameter.
     * @return the String value of the parameter.
     */
    public String getParameter(String name) {
        List<String> values = params.get(name);
        if (values == null)
            return null;

        // return the first parameter value found
        return values.get(0);
    }

    /**
     * Returns the values of a parameter from an HTML form from the client.
     * 
     * @param name is the String name of the parameter.
     * @return the String values of the parameter.
     */
    public String[] getParameterValues(String name) {
        List<String> values = params.get(name);
        if (values == null)
            return null;

        String[] returnValues = new String[values.size()];
        return values.toArray(returnValues);
    }

    /**
     * Returns information about an uploaded file. This information consists of the
     * filename supplied by the client, the content type and a file size. The file's
     * contents are contained in the returned FileData's "file" member.
     * 
     * @param name is the String name of the file.
     * @return the FileData representing the file, or null if it does not exist.
     */
    public FileData getFileData(String name) {
        List<FileData> values = files.get(name);
        if (values == null)
            return null;

        // return the first file found
        return values.get(0);
    }

    /**
     * Returns an array of uploaded file's information. This information consists of the
     * filename supplied by the client, the content type and a file size. The file's
     * contents are contained in the returned FileData's "file" member.
     * 
     * @param name is the String name of the file.
     * @return the FileData representing a file, or null if it does not exist.
     */
    public FileData[] getFileDataValues(String name) {
        List<FileData> values = files.get(name);
        if (values == null)
            return null;

        FileData[] returnValues = new FileData[values.size()];
        return values.toArray(returnValues);
    }

    /**
     * Deletes all uploaded files. It returns true if all files were deleted
     * successfully, otherwise returns false.
     * 
     * @return Returns true if all files were deleted successfully, otherwise returns false.
     */
    public boolean deleteAllFileData() {
        boolean success = true;

        // Deletion carries on past failures so that as many files as possible are removed; a file
        // already moved away counts as a failure. The per-upload temp directories are not removed.
        for (List<FileData> fileDataList : files.values()) {
            try {
                for (FileData fileData : fileDataList) {
                    File file = new File(fileData.getFile().getAbsolutePath());
                    if (!file.exists() || !file.delete()) {
                        success = false;
                    }
                }
            }
            catch (NullPointerException npe) {
                // Catch just for sure, we should never have this.
                success = false;
            }
            catch (SecurityException se) {
                success = false;
            }
        }

        return success;
    }

    /**
     * Implements Enumeration for parameter names
     */
    private class ParamEnumeration implements Enumeration<String> {
        private Iterator<String> it = null;

        private ParamEnumeration(Iterator<String> it) {
            this.it = it;
        }

        @Override
        public boolean hasMoreElements() {
            return it.hasNext();
        }

        @Override
        public String nextElement() {
            return it.next();
        }
    }

    /**
     * This class encapsulates information about an uploaded file. The file's
     * contents will be contained in a local file.
     */
    public class FileData {
        private File file = null;
        private String contentType = null;
        private String originalFilename = null;
        private long fileLength = -1;

        private FileData(File file, String contentType, String originalFilename, long fileLength) {
            this.file = file;
            this.contentType = contentType;
            this.originalFilename = originalFilename;
            this.fileLength = fileLength;
        }

        /**
         * Return a pointer to where the file's data is contained.
         */
        public File getFile() {
            return file;
        }

        /**
         * Name of the file.
         */
        public String getName() {
            // This is the generated temp-file name, not the client's filename; use
            // getOriginalFilename for that.
            return file.getName();
        }

        /**
         * Return the content type of the file, or "application/unknown" if no
         * content type was specified.
         */
        public String getContentType() {
            return contentType;
        }

        /**
         * Return the length of the uploaded file
         */
        public long getFileLength() {
            // The length counted while writing, after the trailing CRLF was removed.
            return fileLength;
        }

        /**
         * Return the original file name as entered on client
         */
        public String getOriginalFilename() {
            return originalFilename;
        }
    }

}
