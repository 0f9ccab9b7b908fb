/*
 * Gzip-compresses strings as UTF-8 bytes, encodes the bytes as base64, and reverses both steps. A
 * main method times each stage and prints size and timing tables. The private steps chain as
 * compress then toBase64, and fromBase64 then decompress. Each step turns null or empty input into
 * null, so an empty string comes back as null after a round trip. compressString and the two
 * private combined methods rethrow IOException as AlraNoException. The only shared state is the
 * constant read block size; main reuses one buffer of that size for both file reading and
 * decompression.
 */
package com.ibm.bpm.coachNG.util;

import com.alvilin.core.AlraNoException;
import com.alvilin.utility.Base64Encoder;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.Date;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class CompressionHelper {
    
	private static final int READ_BLOCK_SIZE = 131072; //=a blocksize of 2^17 = 128KB

    /**
     * Runs the full round trip on the inline sample text. At each stage it prints lengths and the
     * first and last 100 characters, so the decompressed text can be checked by eye against the
     * input.
     */
    public static void main(String[] args) throws Exception {
    	String string =	"This is just a big blob of text for testing!!!Some more silly text for testing, it is a different sentence to make the gzip size larger!!!"+
					"The quick brown fox jumps over a lazy dog 1234567890 !@#$%^&*()-_+=[]\\{}|;':\",./<>?" +
					"This is just a big blob of text for testing!!!Some more silly text for testing, it is a different sentence to make the gzip size larger!!!"+
					"The quick brown fox jumps over a lazy dog 1234567890 !@#$%^&*()-_+=[]\\{}|;':\",./<>?";
    	// One block-size buffer is shared by the optional file read and by decompress, so neither
    	// of them allocates its own.
    	byte[] buffer = new byte[READ_BLOCK_SIZE];

    	// Setting this to true replaces the sample with test_coach_page.html, read from the
    	// working directory and decoded as UTF-8.
    	boolean testFromHtmlFile = false;
    	if(testFromHtmlFile) {
    		BufferedInputStream bis = new BufferedInputStream(new FileInputStream("test_coach_page.html"));
    		ByteArrayOutputStream bos = new ByteArrayOutputStream();
    		readBytes(bis, bos, buffer);
    		string = new String(bos.toByteArray(), "UTF-8"); 
    	}

    	// The substring calls here and below need at least 100 characters in the input, encoded
    	// and decompressed strings, or they throw StringIndexOutOfBoundsException.
    	int strLen = string.length();
    	System.out.println("inital string length: " +strLen);
    	System.out.println("inital string (first 100 chars):" + string.substring(0,100));
    	System.out.println("inital string (last 100 chars):" + string.substring(strLen - 100));

    	// Timings are wall-clock milliseconds from Date, so a short step on small input can show
    	// 0.
    	long startCompressTime = new Date().getTime();
    	byte[] compressed = compress(string);
    	long endCompressTime = new Date().getTime();
    	long compressTime = endCompressTime - startCompressTime;
    	System.out.println(compressed);
    	int gzipLen = compressed.length;
    	System.out.println("gzip byte[] length: " + gzipLen);

    	long startEncodeTime = new Date().getTime();
    	String encoded = toBase64(compressed);
    	long endEncodeTime = new Date().getTime();
    	long encodeTime = endEncodeTime - startEncodeTime;
    	int encodedLen = encoded.length();
    	System.out.println("encoded.length(): " + encodedLen);
    	System.out.println("encoded string (first 100 chars):" + encoded.substring(0, 100));
    	System.out.println("encoded string (last 100 chars):" + encoded.substring(encodedLen - 100));


    	long startDecodeTime = new Date().getTime();
    	byte[] decoded = fromBase64(encoded);
    	long endDecodeTime = new Date().getTime();
    	long decodeTime = endDecodeTime - startDecodeTime;
    	int decodedLen = decoded.length;
    	System.out.println("de-encoded byte[] length: " + decodedLen);

    	long startDecompressTime = new Date().getTime();
    	String decomp = decompress(decoded, buffer);
		long endDecompressTime = new Date().getTime();
    	long decompressTime = endDecompressTime - startDecompressTime;
    	int decompLen = decomp.length();
    	System.out.println("decompressed string length: " + decompLen);
    	System.out.println("decompressed string (first 100 chars):" + decomp.substring(0, 100));
    	System.out.println("decompressed string (last 100 chars):" + decomp.substring(decompLen - 100));


    	// The differences are held as doubles so that the percentage divisions below are
    	// floating-point; with int operands they would truncate to whole numbers. strLen counts
    	// characters, which equals the UTF-8 byte count only for ASCII text.
    	double non2gzipDiff = strLen - gzipLen;
    	double encoded2gzipDiff = encodedLen - gzipLen;
    	double non2encodedDiff = strLen - encodedLen;

    	System.out.println("difference between uncompressed and gzip: " + non2gzipDiff);
    	System.out.println("difference between encoded and gzip: " + encoded2gzipDiff);
    	System.out.println("difference between uncompressed and encoded: " + non2encodedDiff);

    	// Each percentage is relative to the original length. For example, strLen 400 and gzipLen
    	// 100 give (400 - 100) / 400 * 100 = 75.0. With encodedLen 136, encoded2gzipPer is (136 -
    	// 100) / 400 * 100 = 9.0.
    	double non2gzipPer = non2gzipDiff / strLen * 100;
    	double encoded2gzipPer = encoded2gzipDiff / strLen * 100;
    	double non2encodedPer = non2encodedDiff / strLen * 100;
    	
    	System.out.println("% uncompressed and gzip: " + non2gzipPer);
    	System.out.println("% encoded and gzip: " + encoded2gzipPer);
    	System.out.println("% uncompressed and encoded: " + non2encodedPer);


    	//print out the table of test results
    	String format = "| %12d | %12d| %12d |%n";
    	// Each format width matches its header cell, so values line up under the column titles. %n
    	// emits the platform line separator.
    	System.out.format("+--------------+-------------+--------------+%n");
    	System.out.printf("| Orginal size |  gzip size  | Encoded size |%n");
    	System.out.format("+--------------+-------------+--------------+%n");
    	System.out.format(format, strLen, gzipLen, encodedLen);
    	System.out.format("+--------------+-------------+--------------+%n");

    	// The columns show one decimal place. gzip % is the space saved by compression and Encoded
    	// % is the space saved after base64. Encoded Overhead % is the growth of base64 over the
    	// gzip bytes, all relative to the original length.
    	format = "| %7.1f  | %9.1f | %18.1f |%n";
    	System.out.format("+----------+-----------+--------------------+%n");
    	// %% prints a literal percent sign in a printf pattern.
    	System.out.printf("|  gzip %%  | Encoded %% | Encoded Overhead %% |%n");
    	System.out.format("+----------+-----------+--------------------+%n");
    	System.out.format(format, non2gzipPer, non2encodedPer, encoded2gzipPer);
    	System.out.format("+----------+-----------+--------------------+%n");

    	format = "| %8d | %10d | %26d |%n";
    	System.out.format("+----------+------------+----------------------------+%n");
    	System.out.printf("| gzip(ms) | encode(ms) | gzip + encode overhead(ms) |%n");
    	System.out.format("+----------+------------+----------------------------+%n");
    	// The third column is only the sum of the two timings, not a separate measurement.
    	System.out.format(format, compressTime, encodeTime, compressTime + encodeTime);
    	System.out.format("+----------+------------+----------------------------+%n");

    	format = "| %10d | %14d | %32d |%n";
    	System.out.format("+------------+----------------+----------------------------------+%n");
    	System.out.printf("| decode(ms) | decompress(ms) | decode + decompress overhead(ms) |%n");
    	System.out.format("+------------+----------------+----------------------------------+%n");
    	System.out.format(format, decodeTime, decompressTime, decodeTime + decompressTime);
    	System.out.format("+------------+----------------+----------------------------------+%n");

    	// Repeats the round trip through the combined wrappers, so their timing can be set against
    	// the separate steps above.
    	testPublicMethods(string);
    }
    
    /***
     * Exercises the combined compress/encode and decode/decompress wrappers,
     * which throw AlraNoException instead of IOException.
     */
    private static void testPublicMethods(String string) throws Exception {
    	int strLen = string.length();
    	System.out.println("inital string length: " +strLen);
    	System.out.println("inital string (first 100 chars):" + string.substring(0,100));
    	System.out.println("inital string (last 100 chars):" + string.substring(strLen - 100));

    	long startCompressEncodeTime = new Date().getTime();
    	// Empty input would make this null and the length call below throw NullPointerException.
    	String compressAndEncoded = compressAndEncodeToBase64(string);
    	long endCompressEncodeTime = new Date().getTime();
    	long compressEncodeTime = endCompressEncodeTime - startCompressEncodeTime;
    	int compressEncodedLen = compressAndEncoded.length();
    	System.out.println("encoded.length(): " + compressEncodedLen);
    	System.out.println("encoded string (first 100 chars):" + compressAndEncoded.substring(0, 100));
    	System.out.println("encoded string (last 100 chars):" + compressAndEncoded.substring(compressEncodedLen - 100));

    	long startDecodeAndDecompressTime = new Date().getTime();
    	String decodeAndDecomp = decodeFromBase64AndDecompress(compressAndEncoded);
    	long endDecodeAndDecompressTime = new Date().getTime();
    	long decodeAndDecompressTime = endDecodeAndDecompressTime - startDecodeAndDecompressTime;
    	int decodeAndDecompLen = decodeAndDecomp.length();
    	System.out.println("decompressed string length: " + decodeAndDecompLen);
    	System.out.println("decompressed string (first 100 chars):" + decodeAndDecomp.substring(0, 100));
    	System.out.println("decompressed string (last 100 chars):" + decodeAndDecomp.substring(decodeAndDecompLen - 100));

    	//print out the table of test results
    	String format = "| %21d | %23d |%n";
    	System.out.format("+-----------------------+-------------------------+%n");
    	System.out.printf("| compress & encode(ms) | decode & decompress(ms) |%n");
    	System.out.format("+-----------------------+-------------------------+%n");
    	System.out.format(format, compressEncodeTime, decodeAndDecompressTime);
    	System.out.format("+-----------------------+-------------------------+%n");

    }


    /***
     * Read the provided InputStream(in) and write it to the given OutputStream(os),
     * reusing the provided buffer for every read. Returns the number of bytes copied.
     */
    private static int readBytes(InputStream in, OutputStream os, byte[] buffer) throws IOException {
    	int count = 0;
    	int c;
    	while ((c = in.read(buffer)) != -1){
    		count += c;
    		// Only the first c bytes are written, because a short read leaves stale bytes from the
    		// previous block after them.
    		os.write(buffer, 0, c);
    	}
    	// The count is an int, so it wraps negative past Integer.MAX_VALUE bytes.
    	return count;
    }

    /***
     * Compress the given string using gzip.
     */
    private static byte[] compress(String str) throws IOException, UnsupportedEncodingException {
        // Null or empty input yields null rather than an empty gzip stream, so callers must check
        // for null.
        if ((str == null) || (str.length() == 0)) {
            return null;
        }
        ByteArrayOutputStream byteStream =new ByteArrayOutputStream();
        GZIPOutputStream gzip = new GZIPOutputStream(byteStream);
        // Encodes explicitly as UTF-8 so the result does not depend on the platform default
        // charset; decompress decodes with the same charset.
        gzip.write(str.getBytes("UTF-8"));
        // close must come before toByteArray. It finishes the deflater and writes the gzip
        // trailer; without it the bytes are truncated and fail to decompress.
        gzip.close();
        return byteStream.toByteArray();
    }

    /***
     * Decompress the given byte[] (which has been compressed using gzip)
     */
    private static String decompress(byte[] bytes, byte[] buffer) throws IOException, UnsupportedEncodingException {
        if ((bytes == null) || (bytes.length == 0)) {
            return null;
        }
        // A null buffer is allowed and gets a fresh block-size buffer. This is how
        // decodeFromBase64AndDecompress calls it.
        if(buffer == null){
        	buffer = new byte[READ_BLOCK_SIZE];
        }
        // GZIPInputStream reads the gzip header in its constructor, so bytes that are not gzip
        // throw an IOException here.
        GZIPInputStream gis = new GZIPInputStream(new ByteArrayInputStream(bytes));
		BufferedInputStream bis = new BufferedInputStream(gis);

        ByteArrayOutputStream bos = new ByteArrayOutputStream();
		int c;
		while ((c = bis.read(buffer)) != -1){
			bos.write(buffer, 0, c);
		}

		// All bytes are collected before decoding, so a multi-byte UTF-8 character split across
		// two reads is still decoded intact.
		return bos.toString("UTF-8");
    }

    /**
     * Encode the given bytes as base64; null or empty input gives null.
     */
    private static String toBase64(byte dataToEncode[]) {
    	if ((dataToEncode == null) || (dataToEncode.length == 0)) {
            return null;
        }
    	return Base64Encoder.byteArrayToBase64(dataToEncode);
    }


    /**
     * Reverses toBase64. Null or empty input gives null, which decompress then also maps to null.
     */
    private static byte[] fromBase64(String base64String) {
    	if ((base64String == null) || (base64String.length() == 0)) {
            return null;
        }
    	return Base64Encoder.base64ToByteArray(base64String);
    }

    /**
     * Chains compress and toBase64. Null or empty input yields null, because compress returns null
     * and toBase64 passes null through.
     */
    private static String compressAndEncodeToBase64(String dataToCompressAndEncode) throws AlraNoException {
    	try {
    		byte[] compressed = compress(dataToCompressAndEncode);
    		return toBase64(compressed);
    	}
    	catch(IOException ex){
    		throw AlraNoException.asAlraNoException(ex);
    	}
    }


    /***
     * Compress the given string with gzip, wrapping IO errors in a AlraNoException.
     */
    public static byte[] compressString(String dataToCompress) throws AlraNoException {
    	try {
    		// Returns null for null or empty input, as compress does. The result is raw gzip
    		// bytes, not base64.
    		return compress(dataToCompress);
    	}
    	catch(IOException ex){
    		throw AlraNoException.asAlraNoException(ex);
    	}
    }

    /**
     * Inverse of compressAndEncodeToBase64: null or empty input gives null. Data that is not valid
     * gzip surfaces as an AlraNoException built from the IOException.
     */
    private static String decodeFromBase64AndDecompress(String dataToDecodeAndDecompress) throws AlraNoException {
    	try {
    		byte[] compressed = fromBase64(dataToDecodeAndDecompress);
    		// Passing null makes decompress allocate a new block-size buffer on every call.
    		return decompress(compressed, null);
    	}
    	catch(IOException ex){
    		throw AlraNoException.asAlraNoException(ex);
    	}
    }

}
