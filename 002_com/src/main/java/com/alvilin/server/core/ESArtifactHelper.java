/*
 * Stores the byte content of ESArtifacts in the database and reads it back, with a small static
 * cache in front of reads. Writes go through addStream, which assigns a data UUID when none is
 * given and inserts the bytes with the configured insert SQL. Reads end in
 * getESArtData(ESArtifact), which serves bytes from the cache by data UUID or queries them and
 * fills the cache; getExtendedSchema parses XML through that read path.
 */
package com.alvilin.server.core;

import com.ibm.bpm.logging.LoggerHelper;
import com.alvilin.client.persistence.ESArtifact;
import com.alvilin.client.persistence.ESArtifactFactory;
import com.alvilin.client.persistence.TWClass;
import com.alvilin.client.persistence.cache.FIFOCache;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.PODependency;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.Registry;
import com.alvilin.core.TWUUID;
import com.alvilin.core.AlraNoCallable;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.config.TWConfiguration;
import com.alvilin.logger.WLELoggerConstants;
import com.alvilin.client.RegistryConstants;
import com.alvilin.server.ejb.persistence.versioning.VersionedAccess;
import com.alvilin.utility.WLELoggerUtils;
import com.alvilin.utility.db.QueryUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.jdom.Document;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;
import org.springframework.dao.DataAccessException;
import org.springframework.jdbc.core.PreparedStatementSetter;
import org.springframework.jdbc.core.ResultSetExtractor;
import org.springframework.jdbc.core.simple.SimpleJdbcTemplate;

/**
 *  This is a utility class that is used to store the contents of ESArtifacts
 *  in the database and to read them back, keeping recently read data in a cache.
 */

public class ESArtifactHelper
{
	/**
	 * Messages logged by key, such as the SERVER_ keys below, are resolved through the resource
	 * bundle named here.
	 */
	private static Logger logger = Logger.getLogger(ESArtifactHelper.class.getName(), "WLEPIIMessages");

	static {
		LoggerHelper.addLoggerToGroup( logger, WLELoggerConstants.WLE_LOGGER );
	}

	private static final String CLASS_NAME = ESArtifact.class.getName();

	private static int MAX_CACHE_SIZE = 100;
	/**
	 * Shared by every caller of the static methods; maps a data UUID to the raw bytes last read
	 * for it, up to MAX_CACHE_SIZE entries. Only reads fill it, addStream does not.
	 */
	private static Map<TWUUID, byte[]> cache = FIFOCache.createFIFOCache(MAX_CACHE_SIZE, true);
	

	public static TWUUID addFile (ESArtifact esArt, String fileName) throws AlraNoException
	{
		// A null UUID makes addStream create a new data UUID and record it, with the file length,
		// on esArt.
		return addFile(esArt, null, fileName);
	}

	public static TWUUID addFile (ESArtifact esArt, TWUUID uuid, String fileName) throws AlraNoException
	{
		if ( fileName == null )
		{
			logger.log(Level.SEVERE, "SERVER_FAILED_ADD_NEW_FILE_WITH_NAME_NULL ");
			// Checked before new File, which rejects a null path with NullPointerException.
			throw new AlraNoException("null path is invalid");
		}
		
		TWUUID newUUID = null;
		File file = new File(fileName);
		
		InputStream fis = null;
        try {
            // A missing or unreadable file surfaces as FileNotFoundException and is logged and
            // rethrown wrapped in AlraNoException.
            fis = new FileInputStream(file);
        } catch (FileNotFoundException ex) {
            Object[] args = new Object[]{fileName, ex.getMessage()};
            WLELoggerUtils.logError(logger, "SERVER_UNABLE_FIND_FILE", args, ex);
            throw new AlraNoException("Unable to find file to add. Path: "+fileName, ex);
        }
        
        if ( fis == null )
        {
            Object[] args = new Object[]{fileName};
            logger.log(Level.SEVERE, "SERVER_UNABLE_OPEN_FILE", args);
            throw new AlraNoException("Unable to open file to be added. Path: "+fileName);
        }
        
        try
        {
	        // file.length() supplies the byte count addStream reads from the stream and, for a new
	        // UUID, stores on esArt.
	        newUUID = addStream(esArt, uuid, fis, file.length());
	    }
	    finally
	    {
	    	try
	    	{
		        // The stream is closed here because addStream does not close it; an exception
		        // thrown from this block replaces any exception already leaving addStream.
		        fis.close();
	        }
	        catch (Exception ex)
	        {
	            Object[] args = new Object[]{fileName, ex.getMessage()};
	            WLELoggerUtils.logError(logger, "SERVER_UNABLE_CLOSE_FILE", args, ex);
	            throw new AlraNoException("Unable to close file. Path: "+fileName, ex);
	        }
	    }

        return newUUID;
	}
	
	public static TWUUID addStream (ESArtifact esArt, TWUUID assetUUID, final InputStream fis, final long length) throws AlraNoException
	{
	    SimpleJdbcTemplate template = (SimpleJdbcTemplate) Registry.getInstance().getObject(RegistryConstants.JDBC_TEMPLATE);
        final String uuid;
		TWUUID newUUID = assetUUID; 
		
		// With no UUID given, esArt gets a fresh data UUID and its length; with one given, esArt
		// is left unchanged and the bytes are inserted under that UUID.
		if ( assetUUID == null )
		{
	        // populate asset data info
	        newUUID = TWUUID.newUUID();
	        esArt.setESArtifactDataUUID( newUUID );
	        esArt.setLength( length );
	        uuid = TWUUID.getDBValue(esArt.getESArtifactDataUUID());
		}
		else
		{
			uuid = TWUUID.getDBValue(assetUUID);
		}

        
		// The insert statement text comes from configuration; its first parameter is the UUID in
		// database form and its second the stream's bytes.
		String sql = TWConfiguration.getInstance().getServer().getExternalServicesConfig().getInsertExternalServicesDataSql();
        template.getJdbcOperations().update(sql,new PreparedStatementSetter(){
            public void setValues(PreparedStatement ps) throws SQLException {
                ps.setObject(1, uuid);
                try {
                    // Reads length bytes from the stream after narrowing length to int, so only
                    // lengths within int range pass unchanged; an IOException is wrapped because
                    // setValues may only throw SQLException.
                    ps.setBytes(2, QueryUtil.streamToBytes(fis, (int)length));
                } catch (IOException e) {
                    throw new SQLException(e);
                }
            }
        }
        );
		
        return newUUID;		
	}
	

	public static void addFileAndSave (VersioningContext context, ESArtifact esArt, String fileName) throws AlraNoException
	{
		// The bytes are inserted first so that the save below persists esArt with the data UUID
		// and length just set on it.
		addFile(esArt, fileName);
		ESArtifactFactory esArtFactory = ESArtifactFactory.getInstance();
		esArtFactory.save(context, esArt);
	}


	public static ESArtifact.ESArtifactData getESArtData(VersioningContext context, ID<POType.ESArtifact> esArtId) throws AlraNoException
	{
	    ESArtifact esArt = ESArtifactFactory.getInstance().findByPrimaryKey(context, esArtId);
		return getESArtData(esArt);
	}
	
	public static ESArtifact.ESArtifactData getESArtDataQuietly(VersioningContext context, ID<POType.ESArtifact> esArtId) throws AlraNoException
	{
	    ESArtifact esArt = ESArtifactFactory.getInstance().findQuietlyByPrimaryKey(context, esArtId);
		// A missing artifact gives null instead of reaching getESArtData(ESArtifact), which
		// dereferences it.
		if (esArt == null) return null;
		return getESArtData(esArt);
	}
	
	public static ESArtifact.ESArtifactData getESArtData(VersioningContext context, Reference<POType.ESArtifact> esArtId) throws AlraNoException
	{
	    ESArtifact esArt = ESArtifactFactory.getInstance().findByPrimaryKey(context, esArtId);
		return getESArtData(esArt);
	}
	/**
	 * Reads the extended schema XML from the first ESArtifact the given class
	 * depends on.
	 * 
	 * @param twClass the class whose dependencies are searched
	 * @return the parsed schema, or <code>null</code> if none was found
	 * @throws AlraNoException
	 * @throws JDOMException
	 * @throws IOException
	 */
	public static org.jdom.Document getExtendedSchema(TWClass twClass) throws AlraNoException, JDOMException, IOException 
	{
		org.jdom.Document esschema = null;
		
		VersioningContext vc = twClass.getVersioningContext();
		// Read the dependencies of the class, then the ESArtifact it refers to.
		Collection<PODependency> podeps = VersionedAccess.get().readAccess(vc, 
			new AlraNoCallable<Collection<PODependency>,AlraNoException>(){
				public Collection<PODependency> call() throws AlraNoException {
					// twClass is captured by the anonymous class, so it must stay effectively
					// final; the lookup runs inside readAccess under the class's versioning
					// context.
					return VersionedAccess.get().getThreadSnapshotContext().getDependsOn(twClass.getId());}
			});
			List<PODependency> deps = new ArrayList<PODependency>();
			// A null dependency collection leaves the list empty, so the loop does nothing and
			// null is returned.
			if (podeps!=null) {
				deps.addAll(podeps);
			}

			for (PODependency dep : deps) {
				// Dependencies of other types are skipped; for example, with dependencies [class,
				// ESArtifact A, ESArtifact B] only A is examined.
				if (!POType.ESArtifact.equals(dep.getReferenceType())) {
					continue;
				}
				ESArtifact esa = ESArtifactFactory.getInstance().findQuietlyByPrimaryKey(vc, dep.getTargetReference());
				if (esa!=null) {
					ESArtifact.ESArtifactData esad = getESArtDataQuietly(twClass.getVersioningContext(), esa.getEsArtifactId());
					if (esad!=null) {
						// Bytes are decoded with the platform default charset before parsing.
						String inStr = new String(esad.getData());
						SAXBuilder sxBuild = new SAXBuilder();
						// Do not resolve external entities or DTDs
						sxBuild.setFeature("http://xml.org/sax/features/external-general-entities", false);
						sxBuild.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
						sxBuild.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
						esschema = sxBuild.build(new StringReader(inStr));
					}
				}				
				// Reached after the first ESArtifact dependency whether or not it yielded data, so
				// later ESArtifact dependencies are never tried.
				break;
			}

		return esschema;
	}
	
	public static ESArtifact.ESArtifactData getESArtData(final ESArtifact esArt) throws AlraNoException
	{
		final String METHOD_NAME = "getAssetData";
		
		// A hit wraps the cached bytes in a new ESArtifactData bound to this esArt; a miss falls
		// through to the query.
		if (cache.containsKey(esArt.getESArtifactDataUUID())) {
			logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME, "Reading ESArtifactData from cache: " + esArt.getESArtifactDataUUID()+". Cache size is "+cache.size());
			return new ESArtifact.ESArtifactData(cache.get(esArt.getESArtifactDataUUID()), esArt);
		}
		
		String sql = TWConfiguration.getInstance().getServer().getExternalServicesConfig().getRetrieveExternalServicesDataSql();
        SimpleJdbcTemplate template = (SimpleJdbcTemplate) Registry.getInstance().getObject(RegistryConstants.JDBC_TEMPLATE);
        // The query's one parameter is the data UUID in database form; the extractor's return
        // value becomes the result.
        ESArtifact.ESArtifactData result = (ESArtifact.ESArtifactData) template.getJdbcOperations().query(sql,new Object[]{TWUUID.getDBValue(esArt.getESArtifactDataUUID())},new ResultSetExtractor(){

            @Override
            public Object extractData(ResultSet rs) throws SQLException, DataAccessException {
                String METHOD_NAME = "extractData";
                // Only the first row is read, and column 1 holds the bytes; no row gives null and
                // nothing is cached, so the same UUID is queried again on the next call.
                if(rs.next()) {
                    byte[] bytes = rs.getBytes(1);
                    logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME, "Adding AssetData to cache: " + esArt.getESArtifactDataUUID()+". Cache size is "+cache.size());
                    //
                	// Add the blob to the cache
                    //
                    cache.put(esArt.getESArtifactDataUUID(), bytes);
                    return new ESArtifact.ESArtifactData(bytes, esArt);
                } 
                else {
                    return null;
                }
            }
        });
		
		return result;
	}
}
