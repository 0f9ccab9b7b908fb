package com.alvilin.core.script.js;

import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.versioning.ReferenceHelper;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.CachedTransformer;
import com.alvilin.server.ejb.repositoryservices.ManagedAssetsClientAPI;

import java.io.File;
import java.io.InputStream;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.transform.Source;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.URIResolver;
import javax.xml.transform.stream.StreamSource;

/**
 * A stylesheet that is a managed asset (file) of a process application or toolkit. Its
 * xsl:include and xsl:import hrefs name other managed assets, which are looked up by name in the
 * same versioning context (its dependencies included, nearest first); an href that names no asset
 * there is resolved like any other stylesheet, from the configured default location.
 */
public class XMLManagedAssetTransformer extends CachedTransformer {

    private static final String CLASS_NAME = XMLManagedAssetTransformer.class.getName();
    private static final Logger logger = Logger.getLogger(CLASS_NAME);

    private final VersioningContext context;

    /**
     * Compiles the stylesheet read from the stream (not closed here).
     *
     * @param context the versioning context that holds the stylesheet asset
     */
    public XMLManagedAssetTransformer(VersioningContext context, InputStream stylesheet) throws TransformerConfigurationException {
        super();
        // The context is set before init, so the resolver, which reads this field, already sees it
        // if init resolves includes while compiling.
        this.context = context;
        init(stylesheet);
    }

    public VersioningContext getVersioningContext() {
        return context;
    }

    @Override
    protected URIResolver getNewUriResolver() {
        // An inner-class instance, so it reads the context of this transformer.
        return new ManagedAssetResolver();
    }

    /**
     * Resolves an href to the data of the managed asset of that name, falling back to the default
     * resolution.
     */
    protected class ManagedAssetResolver extends DefaultTWResolver {

        @Override
        public Source resolve(String href, String base) throws TransformerException {
            // Without an href or a context, only the default resolution applies.
            if (href != null && context != null) {
                // The versioning context is searched breadth-first, its own assets before its
                // dependencies. The first asset with that name wins.
                Reference<POType.ManagedAsset> ref = ReferenceHelper.breadthFirstNameSearch(context, POType.ManagedAsset, href);
                if (ref != null) {
                    try {
                        File data = ManagedAssetsClientAPI.getAssetData(ref, context, null);
                        if (data != null) {
                            if (logger.isLoggable(Level.FINE)) {
                                logger.logp(Level.FINE, CLASS_NAME, "resolve", "resolved " + href + " to managed asset data " + data);
                            }
                            StreamSource source = new StreamSource(data);
                            // The file's URI becomes the system id, so relative hrefs inside the
                            // included stylesheet arrive with it as their base, and errors name
                            // the file.
                            source.setSystemId(data.toURI().toString());
                            return source;
                        }
                    } catch (AlraNoException e) {
                        // A failure to read an asset that was found stops the transform rather
                        // than falling back to the default location.
                        throw new TransformerException("Cannot read the managed asset " + href, e);
                    }
                }
            }
            // Also reached when the asset exists but yields no data file.
            return super.resolve(href, base);
        }
    }
}
