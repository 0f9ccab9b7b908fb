package com.alvilin.server.ejb.repositoryservices;

import com.gartaro.langutil.collections.Pair;
import com.alvilin.client.delegate.RepositoryServicesDelegate;
import com.alvilin.client.delegate.RepositoryServicesDelegateFactory;
import com.alvilin.client.delegate.common.ServiceLocator;
import com.alvilin.client.persistence.ManagedAsset;
import com.alvilin.client.persistence.ManagedAssetFactory;
import com.alvilin.client.persistence.Project;
import com.alvilin.client.persistence.ProjectDependency;
import com.alvilin.client.persistence.ProjectDependencyFactory;
import com.alvilin.client.persistence.ProjectFactory;
import com.alvilin.client.persistence.Snapshot;
import com.alvilin.client.persistence.SnapshotFactory;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.ResolvedID;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.TWEnvironment;
import com.alvilin.core.TWHttpClientBase;
import com.alvilin.core.TWHttpClientFactory;
import com.alvilin.core.TWUUID;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.config.TWConfiguration;
import com.alvilin.logger.WLELoggerConstants;
import com.alvilin.server.api.HttpUtils;
import com.alvilin.utility.WLELoggerUtils;
import com.alvilin.utility.io.IoUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.channels.FileLock;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpException;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.methods.multipart.FilePart;
import org.apache.commons.httpclient.methods.multipart.FilePartSource;
import org.apache.commons.httpclient.methods.multipart.MultipartRequestEntity;
import org.apache.commons.httpclient.methods.multipart.Part;
import org.apache.commons.httpclient.methods.multipart.StringPart;

/**
 * Defines a short-hand Java API for performing asset related repository services.
 */
public class ManagedAssetsClientAPI
{
  private static Logger logger = Logger.getLogger(WLELoggerConstants.WLE_LOGGER,"WLEPIIMessages");  
  private static final String CLASS_NAME = ManagedAssetsClientAPI.class.getName();
  
  
   // default encoding used when URL encoding managed assets names
  private final static String DEFAULT_CHARSET = "UTF-8";
  

  
  /**
   * Creates a managed asset
   *
   * @param path the full local filesystem path to the asset
   * @param branchId the branch to add the managed asset to
   * @param assetType the asset type (see {@link com.alvilin.client.persistence.ManagedAsset.AssetType AssetType}
   * @param mimeType the MIME type for this asset; if <code>null</code>, no MIME type is sent
   * @return the ID of the new asset
   * @throws AlraNoException if there was a problem executing the request
   *
   * @see #uploadAssetData(String)
   */
  public static ID<POType.ManagedAsset> createManagedAsset(String path, ID<POType.Branch> branchId,
      ManagedAsset.AssetType assetType, String mimeType) throws AlraNoException
  {
    File toBeUploaded = new File(path);
    return createManagedAsset(toBeUploaded, branchId, assetType, mimeType, false);
  }

  /**
   * Creates a managed asset
   *
   * @param toBeUploaded the asset to be uploaded
   * @param branchId the branch to add the managed asset to
   * @param assetType the asset type (see {@link com.alvilin.client.persistence.ManagedAsset.AssetType AssetType}
   * @param mimeType the MIME type for this asset; if <code>null</code>, no MIME type is sent
   * @return the ID of the new asset
   * @throws AlraNoException if there was a problem executing the request
   *
   * @see #uploadAssetData(String)
   */
  public static ID<POType.ManagedAsset> createManagedAsset(File toBeUploaded, ID<POType.Branch> branchId,
      ManagedAsset.AssetType assetType, String mimeType) throws AlraNoException
  {
   return createManagedAsset(toBeUploaded, branchId, assetType, mimeType, false);
  }

  /**
   * Creates a managed asset
   *
   * @param toBeUploaded the asset to be uploaded
   * @param branchId the branch to add the managed asset to
   * @param assetType the asset type (see {@link com.alvilin.client.persistence.ManagedAsset.AssetType AssetType}
   * @param mimeType the MIME type for this asset; if <code>null</code>, no MIME type is sent
   * @param isDocumentationFile whether the uploaded document is a asset documentation file.
   * @return the ID of the new asset
   * @throws AlraNoException if there was a problem executing the request
   *
   * @see #uploadAssetData(String)
   */
  public static ID<POType.ManagedAsset> createManagedAsset(File toBeUploaded, ID<POType.Branch> branchId,
      ManagedAsset.AssetType assetType, String mimeType, boolean isDocumentationFile) throws AlraNoException
  {
    // Maps the asset type to the one-letter code the asset servlet expects; every type not listed
    // here, including any added later, is sent as "W".
    String type;
    switch (assetType)
    {
      case JAR:
        type = "J";
        break;
      case JAVASCRIPT:
        type = "S";
        break;
      case LIB:
        type = "L";
        break;
      case DESIGN:
          type = "D";
          break;
      default:
        type = "W";
        break;
    }

    // In the authoring environment the upload goes through TWHttpClientFactory and a
    // ServiceLocator rather than the repository-authenticated HttpClient used below, so both paths
    // must send the same form fields.
    if (TWEnvironment.isAuthoringEnvironment())
    	return createManagedAssetAE(toBeUploaded, branchId, type, mimeType, isDocumentationFile);

    String servletURL = getAssetServletURL();
    HttpClient client = HttpUtils.getRepositoryAuthenticatedHttpClient(DEFAULT_CHARSET);
       
    PostMethod filePost = new PostMethod(servletURL);

    // Assigned only on a 200 response; every other outcome throws, so the caller gets either the
    // parsed ID or an exception.
    ID<POType.ManagedAsset> result = null;
    
    try
    {
      // The capacity of 4 is only a sizing hint; with a MIME type and the file there are six
      // parts.
      List<Part> parts = new ArrayList<Part>(4);
      
      parts.add(new StringPart("branch_id", ID.toExternalString(branchId)));
      parts.add(new StringPart("asset_type", type));
      // File.lastModified() returns 0 when the file does not exist, so a missing file is reported
      // by FilePartSource below, not here.
      parts.add(new StringPart("local_last_mod", Long.toString(toBeUploaded.lastModified())));
      parts.add(new StringPart("is_documentation_file", Boolean.toString(isDocumentationFile)));
      
      if (mimeType != null)
        parts.add(new StringPart("mime_type", mimeType));
        
      // FilePartSource throws FileNotFoundException for a missing or unreadable file, which is why
      // building the request sits in its own try. The file name is URL-encoded, so "my asset.jar"
      // is sent as "my+asset.jar".
      parts.add(new FilePart("asset", new FilePartSource(encodeString(toBeUploaded.getName()), toBeUploaded)));      
      // The request entity must be set before executeMethod, because the parts are streamed from
      // the file while the request is sent.
      filePost.setRequestEntity(new MultipartRequestEntity(parts.toArray(new Part[parts.size()]), filePost.getParams()));
    }
    catch (FileNotFoundException e)
    {
      logger.log(Level.SEVERE, "PROCESS_SERVER_SRC_CAUGHT_INVALID_PATH_TO_ASSET",
          new Object[]{toBeUploaded.getPath(), e.getMessage()});

      throw new AlraNoException("Invalid path to asset: " + toBeUploaded.getPath(), e);
    }

    try
    {
      int status = client.executeMethod(filePost);

      if (status == 200)
      {
        String assetId = filePost.getResponseBodyAsString();
        result = ID.fromExternalString(assetId);
      }
      else
      {
        logger.log(Level.SEVERE, "PROCESS_SERVER_SRC_CLNT_RECV_BAD_STATUS_SRVR_REQ_NEW_MNGD_ASSET",
            new Object[]{status});

        throw new AlraNoException("Received bad status " + status +
            " on server request to make new managed asset");
      }
    }
    catch (HttpException e)
    {
      WLELoggerUtils.logError(logger, "PROCESS_SERVER_SRC_CAUGHT_EXC_CONTACTING_SRVR",
          new Object[]{e.getMessage()}, e);

      throw new AlraNoException("Caught exception trying to contact server", e);
    }
    catch (IOException e)
    {
      WLELoggerUtils.logError(logger, "PROCESS_SERVER_SRC_CAUGHT_EXC_CONTACTING_SRVR",
          new Object[]{e.getMessage()}, e);

      throw new AlraNoException("Caught exception trying to read server response", e);
    }
    finally
    {
      // Releasing in finally returns the connection even when the status was bad or reading the
      // body failed.
      filePost.releaseConnection();
    }
    
    return result;
  }
    
  
    /**
     * Sends the same multipart form as createManagedAsset, but through the authoring-environment
     * client; assetType is the one-letter code already mapped by the caller.
     */
    private static ID<POType.ManagedAsset> createManagedAssetAE(File toBeUploaded, ID<POType.Branch> branchId, String assetType, String mimeType,
      boolean isDocumentationFile) throws AlraNoException
    {
    String servletURL = getAssetServletURL();
    
    TWHttpClientFactory facWrapper = TWHttpClientFactory.getInstance();
    ServiceLocator locator = ServiceLocator.getDefaultInstance();

    TWHttpClientBase twClient = null;
    ID<POType.ManagedAsset> result = null;
    PostMethod filePost = new PostMethod(servletURL);
    try {
      if (locator.getRepoServiceUrl() == null)
      {
        URL url = new URL(TWConfiguration.getInstance().getCommon()
              .getAlranoWebappPrefix());
        // Host-only URL, without path or query
        URL hostUrl = new URL(url.getProtocol(),url.getHost(),url.getPort(),"");
        locator = ServiceLocator.getInstance(ServiceLocator.getDefaultUser(),
              ServiceLocator.getDefaultPassword(),
              locator.getProviderUrl(), hostUrl.toString());
      }
      twClient = facWrapper.getTWHttpClient (locator) ;

      List<Part> parts = new ArrayList<Part>(4);
      parts.add(new StringPart("branch_id", ID.toExternalString(branchId)));
      parts.add(new StringPart("asset_type", assetType));
      parts.add(new StringPart("local_last_mod", Long.toString(toBeUploaded.lastModified())));
      parts.add(new StringPart("is_documentation_file", Boolean.toString(isDocumentationFile)));
      if (mimeType != null)
          parts.add(new StringPart("mime_type", mimeType));
      parts.add(new FilePart("asset", new FilePartSource(encodeString(toBeUploaded.getName()), toBeUploaded)));      
      filePost.setRequestEntity(new MultipartRequestEntity(parts.toArray(new Part[parts.size()]), filePost.getParams()));

      // Passed as false to both calls so that the status is checked here, against 200, rather than
      // inside the factory.
      boolean checkStatus = false;
      facWrapper.resetCookiesIfExists (twClient, filePost, checkStatus );
      Pair<Integer, InputStream> response_pair = facWrapper.executeMethod(twClient, filePost, checkStatus);
      int status = response_pair.getFirst();

      if (status == 200)
      {
        // The response body is the new asset's ID in external string form.
        String assetId = IoUtils.readAll(response_pair.getSecond());
        result = ID.fromExternalString(assetId);
      }
      else
      {
        logger.log(Level.SEVERE, "PROCESS_SERVER_SRC_CLNT_RECV_BAD_STATUS_SRVR_REQ_NEW_MNGD_ASSET",
            new Object[]{status});

        throw new AlraNoException("Received bad status " + status +
            " on server request to make new managed asset");
      }
    }
    catch (FileNotFoundException e)
    {
      logger.log(Level.SEVERE, "PROCESS_SERVER_SRC_CAUGHT_INVALID_PATH_TO_ASSET",
          new Object[]{toBeUploaded.getPath(), e.getMessage()});

      throw new AlraNoException("Invalid path to asset: " + toBeUploaded.getPath(), e);
    }
    catch (HttpException e)
    {
      WLELoggerUtils.logError(logger, "PROCESS_SERVER_SRC_CAUGHT_EXC_CONTACTING_SRVR",
          new Object[]{e.getMessage()}, e);

      throw new AlraNoException("Caught exception trying to contact server", e);
    }
    catch (IOException e)
    {
      WLELoggerUtils.logError(logger, "PROCESS_SERVER_SRC_CAUGHT_EXC_CONTACTING_SRVR",
          new Object[]{e.getMessage()}, e);

      throw new AlraNoException("Caught exception trying to read server response", e);
    }
    finally
    {
      // The if guards only the first try; the client release on the next line always runs, and
      // both swallow their own exceptions so neither can hide the exception being thrown.
      if (filePost != null)
        try { filePost.releaseConnection();} catch (Exception x) {}
        try { if (twClient != null) facWrapper.release(twClient);} catch (Exception x) {} 
    }
    return result;
  }
    
  /**
   * Uploads the asset data to the server.
   *
   * @param path the full local filesystem path to the asset
   * @return the ID of the asset data
   * @throws AlraNoException if there was a problem executing the request
   *
   * @see #createManagedAsset
   */
  public static TWUUID uploadAssetData(String path) throws AlraNoException
  {
    File toBeUploaded = new File(path);
    String servletURL = getAssetServletURL();
    PostMethod filePost = new PostMethod(servletURL);

    try
    {
      // Marks a data-only upload: no asset or branch ID is sent, and the server answers with the
      // UUID of the stored data.
      Part[] parts =
        {
          new StringPart("upload_asset_only", "true"),
          new FilePart("asset", new FilePartSource(encodeString(toBeUploaded.getName()), toBeUploaded)),
        };

      filePost.setRequestEntity(new MultipartRequestEntity(parts, filePost.getParams()));
    }
    catch (FileNotFoundException e)
    {
      WLELoggerUtils.logError(logger, "PROCESS_SERVER_SRC_CLNT_INVALID_PATH", new Object[] {path, e.getMessage()}, e);

      throw new AlraNoException("Invalid path: " + path, e);
    }

    // executeUpdateRequest executes the post and releases its connection on every path.
    return executeUpdateRequest(filePost);
  }

  /**
   * Uploads the asset data for an existing managed asset
   *
   * @param assetId the asset that will be updated with the uploaded data
   * @param path the full local filesystem path to the asset
   * @param branchId the branch for which the current version of the asset will be editable
   * @return the ID of the asset data
   * @throws AlraNoException if there was a problem executing the request
   */
  public static TWUUID updateAssetData(ID<POType.ManagedAsset> assetId, String path, ID<POType.Branch> branchId) throws AlraNoException
  {
    File toBeUploaded = new File(path);
    String servletURL = getAssetServletURL();
    PostMethod filePost = new PostMethod(servletURL);

    try
    {
      // Binds the uploaded data to an existing asset in the given branch; the local modification
      // time is sent as it is for a new asset.
      Part[] parts =
        {
          new StringPart("asset_id", ID.toExternalString(assetId)),
          new StringPart("branch_id", ID.toExternalString(branchId)),
          new StringPart("local_last_mod", Long.toString(toBeUploaded.lastModified())),
          new FilePart("asset", new FilePartSource(encodeString(toBeUploaded.getName()), toBeUploaded)),
        };

      filePost.setRequestEntity(new MultipartRequestEntity(parts, filePost.getParams()));
    }
    catch (FileNotFoundException e)
    {
      WLELoggerUtils.logError(logger, "PROCESS_SERVER_SRC_CLNT_INVLAID_PATH_TO_ASSET_WITH_ID",
          new Object[]{assetId, path, e.getMessage()}, e);

      throw new AlraNoException("Invalid path to asset with id: " + assetId + " path: " + path, e);
    }

    return executeUpdateRequest(filePost);
  }


  /**
   * Executes a method to update or create a managed asset
   */
  private static TWUUID executeUpdateRequest(PostMethod filePost) throws AlraNoException
  {
    // In the authoring environment, the same prepared post is sent through the factory client
    // instead.
    if (TWEnvironment.isAuthoringEnvironment())
    	return executeUpdateRequestAE(filePost);

    HttpClient client = HttpUtils.getRepositoryAuthenticatedHttpClient(DEFAULT_CHARSET);
    TWUUID result = null;
    try
    {
      int status = client.executeMethod(filePost);

      if (status == 200)
      {
        // On 200 the body is the asset data UUID. A body that TWUUID cannot parse fails in
        // fromString and does not return null.
        String assetDataUuid = filePost.getResponseBodyAsString();
        result = TWUUID.fromString(assetDataUuid);
      }
      else
      {
        logger.log(Level.SEVERE, "PROCESS_SERVER_SRC_CLNT_RECVD_BAD_STATUS_SRVR_REQ_TO_MGD_ASSET",
            new Object[]{status});

        throw new AlraNoException("Received bad status " + status +
            " on server request to update managed asset");
      }
    }
    catch (HttpException e)
    {
      WLELoggerUtils.logError(logger, "PROCESS_SERVER_SRC_CAUGHT_EXC_CONTACTING_SRVR",
          new Object[]{e.getMessage()}, e);

      throw new AlraNoException("Caught exception trying to contact server", e);
    }
    catch (IOException e)
    {
      WLELoggerUtils.logError(logger, "PROCESS_SERVER_SRC_CAUGHT_EXC_READING_SRVR_RSP",
          new Object[]{e.getMessage()}, e);

      throw new AlraNoException("Caught exception trying to read server response", e);
    }
    finally
    {
      filePost.releaseConnection();
    }

    return result;
  }

  private static TWUUID executeUpdateRequestAE(PostMethod filePost) throws AlraNoException
  {
    TWHttpClientFactory facWrapper = TWHttpClientFactory.getInstance();
    ServiceLocator locator = ServiceLocator.getDefaultInstance();

    TWHttpClientBase twClient = null;
    TWUUID result = null;
    try {
      if (locator.getRepoServiceUrl() == null)
      {
        URL url = new URL(TWConfiguration.getInstance().getCommon()
              .getAlranoWebappPrefix());
        // Host-only URL, without path or query
        URL hostUrl = new URL(url.getProtocol(),url.getHost(),url.getPort(),"");
        locator = ServiceLocator.getInstance(ServiceLocator.getDefaultUser(),
              ServiceLocator.getDefaultPassword(),
              locator.getProviderUrl(), hostUrl.toString());
      }
      twClient = facWrapper.getTWHttpClient (locator) ;

      // False leaves the status check to the code below, as in createManagedAssetAE.
      Pair<Integer, InputStream> response_pair = facWrapper.executeMethod(twClient, filePost, false);
      int status = response_pair.getFirst();

      if (status == 200)
      {
        String assetDataUuid = IoUtils.readAll(response_pair.getSecond());
        result = TWUUID.fromString(assetDataUuid);
      }
      else
      {
        logger.log(Level.SEVERE, "PROCESS_SERVER_SRC_CLNT_RECVD_BAD_STATUS_SRVR_REQ_TO_MGD_ASSET",
            new Object[]{status});

        throw new AlraNoException("Received bad status " + status +
            " on server request to update managed asset");
      }
    }
    catch (HttpException e)
    {
      WLELoggerUtils.logError(logger, "PROCESS_SERVER_SRC_CAUGHT_EXC_CONTACTING_SRVR",
          new Object[]{e.getMessage()}, e);

      throw new AlraNoException("Caught exception trying to contact server", e);
    }
    catch (IOException e)
    {
      WLELoggerUtils.logError(logger, "PROCESS_SERVER_SRC_CAUGHT_EXC_READING_SRVR_RSP",
          new Object[]{e.getMessage()}, e);

      throw new AlraNoException("Caught exception trying to read server response", e);
    }
    finally
    {
      // As in createManagedAssetAE, the client release runs whether or not the if applies;
      // failures while releasing are ignored.
      if (filePost != null)
        try { filePost.releaseConnection();} catch (Exception x) {}
        try { if (twClient != null) facWrapper.release(twClient);} catch (Exception x) {} 
    }
    return result;
  }

  /**
    * Returns the URL for the given managed asset data.
    *
    * @param includeWebappPrefix if <code>true</code>, the name of the web application will
    * also be provided
    * @param context the versioning context of the asset
    * @param assetRef reference to the asset
    * @return the URL for the given managed asset data
    * @throws AlraNoException if there was a problem looking up the asset data
    */
  public static String getAssetUrl(boolean includeWebappPrefix, VersioningContext context,
                                   Reference<POType.ManagedAsset> assetRef) throws AlraNoException
  {
    // The asset is resolved in the context's snapshot; the other parts of the context are not
    // used.
    return getAssetUrl(includeWebappPrefix, context.getSnapshotId(), assetRef);
  }

  /**
   * Returns the URL for the given managed asset data.
   *
   * @param includeWebappPrefix if <code>true</code>, the name of the web application will
   * also be provided
   * @param resolvedAssetId resolved id to the asset
   * @return the URL for the given managed asset data
   * @throws AlraNoException if there was a problem looking up the asset data
   */
  public static String getAssetUrl(boolean includeWebappPrefix, ResolvedID<POType.ManagedAsset> resolvedAssetId) throws AlraNoException
  {
    // The ID is turned into a local reference, so this always takes the project-asset form of the
    // URL.
    return getAssetUrl(includeWebappPrefix, resolvedAssetId.getVersioningContext(),
                       Reference.getLocalReference(resolvedAssetId.getId()));
  }

  /**
    * Returns the URL for the given managed asset data.
    *
    * @param includeWebappPrefix if <code>true</code>, the name of the web application will
    * also be provided
    * @param snapshotId snapshot containing the asset
    * @param assetRef reference to the asset
    * @return the URL for the given managed asset data
    * @throws com.alvilin.core.AlraNoException if there was a problem looking up the asset data
    */
  public static String getAssetUrl(boolean includeWebappPrefix, ID<POType.Snapshot> snapshotId,
                                   Reference<POType.ManagedAsset> assetRef) throws AlraNoException
  {
    VersioningContext context = VersioningContext.forSnapshot(snapshotId);
    // The asset is loaded for both branches; a local reference uses its name and display type, a
    // toolkit reference uses its name and type code.
    ManagedAsset asset = ManagedAssetFactory.getInstance().findByPrimaryKey(context, assetRef);
    if (Reference.isLocal(assetRef))
    {
      return getAssetUrl(includeWebappPrefix, snapshotId, asset.getName(),
          ManagedAsset.getStringForAssetType(asset.getAssetType()));
    }
    else
    {

      // Only a dependency path of length 1 is accepted: an asset of a toolkit the project depends
      // on directly. Deeper toolkit chains are refused.
      if( assetRef.getDependencyPath().length() > 1)
        throw new AlraNoException("Can only reference assets one dependency down");

      StringBuffer url = new StringBuffer();
      // Toolkit-based asset URL is relative for a snapshot
      // Example: /webasset/LE-000000001276000000.120854212/Toolkit.Finance/JAR/someassetname.jar
      if (includeWebappPrefix)
      {
        url.append(TWConfiguration.getInstance().getCommon().getAlranoWebappPrefix());
      }

      url.append("/webasset/");
      url.append(ID.toExternalString(snapshotId));
      url.append("/");
      url.append("toolkit");
      url.append("/");


      // Figure out the short name of the project
      {
        ProjectDependency dep = null;
        // Walks the dependency path and keeps the last dependency; with the length check above,
        // that is the only one.
        for( ID<POType.ProjectDependency> depId : assetRef.getDependencyPath() )
          dep = ProjectDependencyFactory.getInstance().findByPrimaryKey(context, depId);

        // An inactive dependency would point at a toolkit snapshot the project no longer uses, so
        // the URL is refused instead of built.
        if( dep.getIsActive() == false )
          throw new AlraNoException("Invalid state! ProjectDependency '" + dep.getId() + "' is inactive.");

        // The dependency target is turned into the toolkit snapshot, whose project supplies the
        // short name in the URL.
        ID<POType.Snapshot> depSnapshotId = VersioningContext.toSnapshot(dep.getTarget()).getSnapshotId();
        Snapshot snapshot = SnapshotFactory.getInstance().findByPrimaryKey(depSnapshotId);
        if( snapshot == null )
          throw new AlraNoException("Invalid state! ProjectDependency '" + dep.getId()
              + "' references invalid snapshot '" + depSnapshotId + "'");

        Project toolkit = ProjectFactory.getInstance().findByPrimaryKey(snapshot.getProjectId());
        if( toolkit == null )
          throw new AlraNoException("Invalid state! ProjectDependency '" + dep.getId()
              + "' references invalid project '" + snapshot.getProjectId() + "'" );

        // The toolkit short name comes after the "toolkit" segment and keeps this URL apart from
        // project-asset URLs in the same snapshot.
        url.append(toolkit.getShortName());
      }

      url.append("/");
      // Asset type code, not the asset type's display string
      url.append(asset.getAssetTypeCode());
      url.append("/");
      // The name is form-encoded, so spaces become "+" and not "%20"; whatever serves /webasset
      // must decode it the same way.
      url.append(encodeString(asset.getName()));
      return url.toString();

    }
  }

  /**
   * Returns the relative URL for a managed asset data.
   *
   * @param includeWebappPrefix if <code>true</code>, the name of the web application will
   * also be provided
   * @param context the versioning context of the asset
   * @param assetName name of the asset
   * @param assetType type of the asset
   * @return the URL for the given managed asset data
   * @throws AlraNoException if there was a problem looking up the asset data
   */
  public static String getAssetUrl(boolean includeWebappPrefix, VersioningContext context,
                                   String assetName, String assetType) throws AlraNoException
  {
    return getAssetUrl(includeWebappPrefix, context.getSnapshotId(), assetName, assetType);
  }

  /**
   * Returns the relative URL for a managed asset data.
   *
   * @param includeWebappPrefix if <code>true</code>, the name of the web application will
   * also be provided
   * @param snapshotId snapshot containing the asset
   * @param assetName name of the asset
   * @param assetType type of the asset
   * @return the URL for the given managed asset data
   * @throws AlraNoException if there was a problem looking up the asset data
   */
  public static String getAssetUrl(boolean includeWebappPrefix, ID<POType.Snapshot> snapshotId,
                                   String assetName, String assetType) throws AlraNoException
  {
    StringBuffer url = new StringBuffer();
    // Project asset URL is relative for a snapshot
    // Example: /webasset/LE-000000001276000000.120854212/JAR/someassetname.jar
    if (includeWebappPrefix)
    {
      url.append(TWConfiguration.getInstance().getCommon().getAlranoWebappPrefix());
    }
    url.append("/webasset/");
    url.append(ID.toExternalString(snapshotId));
    url.append("/");
    // assetType is added as given, not encoded; callers pass the type string, as at the local
    // branch above.
    url.append(assetType);
    url.append("/");

    url.append(encodeString(assetName));
    return url.toString();
  }

  /**
   * Returns the URL for the given attachment asset data.
   *
   * @param includeWebappPrefix if <code>true</code>, the name of the web application will
   * also be provided
   * @param branchId asset branchId
   * @param assetId asset Id
   * @return the URL for the given managed asset data
   */
  public static String getAttachmentAssetUrl(boolean includeWebappPrefix,
      ID<POType.Branch> branchId, ID<POType.ManagedAsset> assetId) throws AlraNoException {
    return getAttachmentAssetUrl(includeWebappPrefix, branchId, null/*toolkitBranchId*/, assetId);
  }

  /**
   * Builds "/attachmentasset/<branch>/[<toolkitBranch>/]<asset>"; the toolkit segment is added
   * only when toolkitBranchId is not null.
   */
  public static String getAttachmentAssetUrl(boolean includeWebappPrefix,
      ID<POType.Branch> branchId, ID<POType.Branch> toolkitBranchId,
      ID<POType.ManagedAsset> assetId) throws AlraNoException {
    StringBuffer url = new StringBuffer();
    if (includeWebappPrefix) {
      url.append(TWConfiguration.getInstance().getCommon().getAlranoWebappPrefix());
    } else {
      url.append("http:/");
    }
    url.append("/").append("attachmentasset").append("/");
    url.append(ID.toExternalString(branchId));
    url.append("/");
    if (toolkitBranchId != null) {
      url.append(ID.toExternalString(toolkitBranchId));
      url.append("/");
    }
    url.append(ID.toExternalString(assetId));
    return url.toString();
  }

  /**
   * Encodes the given string using UTF-8 as the target encoding.
   *
   * @param string string to be encoded
   * @return encoded string
   * @throws AlraNoException if the specified encoding was not available or not supported
   */
  private static String encodeString(String string) throws AlraNoException
  {
    try
    {
      // URLEncoder uses form encoding: letters, digits and ". - * _" stay as they are, a space
      // becomes "+", and every other character becomes its UTF-8 bytes as %XX.
      return URLEncoder.encode(string, DEFAULT_CHARSET);
    }
    catch (UnsupportedEncodingException e)
    {
      // UTF-8 is a charset every Java platform must support, so this is reached only if that rule
      // fails.
      throw new AlraNoException("Unable to encode string: " + string, e);
    }
  }

  /**
   *  Gets the data for an asset to a target location.
   *
   * @param asset asset to be converted into a file
   * @param context versioning context in which the asset will be resolved
   * @param targetPath the path and file where the asset will be written
   * @return filesystem object where the data will be written
   * @throws AlraNoException if there was a problem executing the request
   */
  public static File getAssetData(ManagedAsset asset, VersioningContext context, String targetPath)
    throws AlraNoException
  {
    // A null asset gives a null file, without contacting the repository.
    return asset != null ?
           getAssetData(Reference.getLocalReference(asset.getId()), context, targetPath) :
           null;
  }

  /**
    *  Gets the data for an asset to a target location.
    *
    * @param resolvedAssetId resolved id to the asset to be written
    * @param targetPath the path and file where the asset will be written
    * @return filesystem object where the data will be written
    * @throws AlraNoException if there was a problem executing the request
    */
  public static File getAssetData(ResolvedID<POType.ManagedAsset> resolvedAssetId, String targetPath)
    throws AlraNoException
  {
    // A null resolved ID gives a null file, as in the overload above.
    return resolvedAssetId != null ?
           getAssetData(Reference.getLocalReference(resolvedAssetId.getId()),
                        resolvedAssetId.getVersioningContext(), targetPath) :
           null;
  }

  /**
   *  Gets the data for an asset to a target location.
   *
   * @param assetRef reference to the asset to be written
   * @param context versioning context in which the asset will be resolved
   * @param targetPath the path and file where the asset will be written
   * @return filesystem object where the data will be written
   * @throws AlraNoException if there was a problem executing the request
   */
  public static File getAssetData(Reference<POType.ManagedAsset> assetRef, VersioningContext context, String targetPath)
    throws AlraNoException
  {
    RepositoryServicesDelegate rsDelegate =
      RepositoryServicesDelegateFactory.getInstance().newInstance();

    ManagedAsset asset = ManagedAssetFactory.getInstance().
        findByPrimaryKey(context, assetRef);
        
    // The whole asset content is fetched into memory as one byte array before anything is written.
    ManagedAsset.AssetData managedAssetData = rsDelegate.getAssetData(asset.getVersioningContext(),
                                                                      asset.getName(),
                                                                      asset.getAssetType());
    byte [] assetData = managedAssetData.getData();

    String filename = asset.getName();

    FileOutputStream output = null;
    File target = null;
    FileLock lock = null;
    try
    {
      // With no target, the system temp directory is used; since it is a directory, the name is
      // made unique below.
      if ( targetPath == null )
      {
        targetPath = System.getProperty( "java.io.tmpdir" );
      }

      target =  new File( targetPath );

      // A directory target gets a generated file name inside it; a file target is used exactly as
      // given and overwritten.
      if (target.isDirectory()) {

        // Strip a leading quoted prefix from the name
        int pos1 = filename.indexOf("\'");
        // Removes everything up to and including a second quote, but only when neither quote is
        // the last character. "'x'report.pdf" becomes "report.pdf"; "'x'" and "it's.txt" are left
        // as they are.
        if (pos1 > -1 && pos1 < (filename.length() - 1)) {
          int pos2 = filename.indexOf("\'", (pos1 + 1));
          if (pos2 > -1 && pos2 < (filename.length() - 1)) {
            filename = filename.substring(pos2 + 1);
          }
        }

        // A name without a dot is treated as having an empty extension, so the suffix goes at the
        // end.
        int extensionIndex = filename.lastIndexOf('.');
        if (extensionIndex == -1) {
          extensionIndex = filename.length();
        }
        ID<POType.Snapshot> id = context.getSnapshotId();
        // The snapshot ID and the current thread ID go before the extension, so different
        // snapshots or threads writing the same asset into one directory get different files. For
        // example, "report.pdf" in thread 12 becomes "report" + snapshot ID + "12" + ".pdf". This
        // needs a non-null context when the target is a directory.
        filename = filename.substring(0, extensionIndex) + ID.toExternalString(id) +
            Thread.currentThread().getId() + filename.substring(extensionIndex, filename.length());
        target = new File(target, filename);
        targetPath = target.getAbsolutePath();
      }

      // A file that already exists is reused only if writable; creating a new file fails if
      // another process creates it first.
      if( !target.exists() )
      {
        if( !target.createNewFile() )
        {
          logger.log(Level.SEVERE, "PROCESS_SERVER_SRC_FAILED_CREATE_TARGET_FILE", new Object[] {targetPath});

          throw new AlraNoException("Failed to create target file " + targetPath);
        }
      }
      else if( !target.canWrite() )
      {
        logger.log(Level.SEVERE, "PROCESS_SERVER_SRC_UNABLE_WRITE_TARGET_FILE", new Object[] {targetPath});

        throw new AlraNoException("Unable to write to target file " + targetPath);
      }

      // Opening the stream truncates any existing content before the lock is taken.
      output = new FileOutputStream(target);
      // FileChannel.lock() waits until it holds an exclusive lock on the whole file, so concurrent
      // writers of the same path write one after another.
      lock = output.getChannel().lock();
      if (lock == null) {
        AlraNoException e = new AlraNoException("Could not get lock on managed asset file; "
                + "targetPath = " + targetPath);
        WLELoggerUtils.logError(logger, "exception.no.data", new Object[] {e.getMessage()}, e);
        throw e;
      }

      // Writes the whole byte array in one call while the lock is held.
      output.write(assetData);
    }
    catch (IOException e)
    {
      WLELoggerUtils.logError(logger, "PROCESS_SERVER_SRC_CAUGHT_EXC_READING_SRVR_RSP",
          new Object[]{e.getMessage()}, e);

      throw new AlraNoException("Caught exception trying to read server response", e);
    }
    finally
    {
      // The stream is closed before the lock is released; each step swallows its own failure so
      // cleanup never replaces the exception being thrown.
      if( output != null )
        try { output.close(); } catch( Exception x ) {}
      if( lock != null )
        try { lock.release(); } catch( Exception x ) {}
    }
    return target;
  }


  /**
   * Both upload paths post to this servlet under the authoring environment's repository prefix.
   */
  private static String getAssetServletURL()
  {
    return TWConfiguration.getInstance().getAuthoringEnvironment().getRepositoryPrefix()
      + "/repository/assetServlet";
  }


}
