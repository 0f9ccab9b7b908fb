/*
 * Builds the TLS context that the Apache HttpClient socket factory is constructed with.
 * createContext gathers the X.509 trust managers of the given store, then those of the runtime
 * default, and wraps them in one manager that asks each in list order and accepts on the first
 * that does not throw. The list is built once per factory, and the anonymous manager is its only
 * user afterwards.
 */
package com.ibm.solution.client.contribution;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import org.apache.http.conn.ssl.SSLSocketFactory;

/**
 * The socket factory for https connections to App Contributor servers. A server certificate is
 * trusted when the given trust store trusts it, or else when the Java runtime's default trust
 * store does; so an empty trust store means the runtime's trust.
 */
public class ContributorSSLSocketFactory extends SSLSocketFactory {

    public ContributorSSLSocketFactory(KeyStore trustStore) throws GeneralSecurityException {
        // The context is built in a static helper because the superclass constructor call has to
        // come first.
        super(createContext(trustStore));
    }

    private static SSLContext createContext(KeyStore trustStore) throws GeneralSecurityException {
        final List<X509TrustManager> trustManagers = new ArrayList<X509TrustManager>();
        // The given store is added before the default one, so its managers are asked first and the
        // default ones only when they reject the chain.
        addTrustManagers(trustManagers, trustStore);
        addTrustManagers(trustManagers, null);

        X509TrustManager combined = new X509TrustManager() {
            public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
                CertificateException failure = null;
                for (X509TrustManager manager : trustManagers) {
                    try {
                        manager.checkClientTrusted(chain, authType);
                        return;
                    } catch (CertificateException e) {
                        // Only the last rejection is kept, so the exception thrown comes from the
                        // last manager asked, which is one of the runtime's whenever it supplies
                        // any.
                        failure = e;
                    }
                }
                // Reached only when every manager rejected the chain, or when the list is empty
                // and the generic exception is built instead.
                throw failure != null ? failure : new CertificateException("No trusted certificates");
            }

            public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
                CertificateException failure = null;
                for (X509TrustManager manager : trustManagers) {
                    try {
                        manager.checkServerTrusted(chain, authType);
                        return;
                    } catch (CertificateException e) {
                        failure = e;
                    }
                }
                throw failure != null ? failure : new CertificateException("No trusted certificates");
            }

            public X509Certificate[] getAcceptedIssuers() {
                List<X509Certificate> issuers = new ArrayList<X509Certificate>();
                for (X509TrustManager manager : trustManagers) {
                    // Issuers from both stores are concatenated without removing duplicates, so a
                    // CA present in both appears twice.
                    for (X509Certificate issuer : manager.getAcceptedIssuers()) {
                        issuers.add(issuer);
                    }
                }
                return issuers.toArray(new X509Certificate[issuers.size()]);
            }
        };

        SSLContext context = SSLContext.getInstance("TLS");
        // Null key managers and a null random source leave those to the provider's defaults; the
        // combined manager is the only trust manager.
        context.init(null, new TrustManager[] { combined }, null);
        return context;
    }

    /**
     * Adds the X.509 trust managers for the store; a null store gives the runtime's default ones.
     */
    private static void addTrustManagers(List<X509TrustManager> trustManagers, KeyStore store) throws GeneralSecurityException {
        // The default algorithm comes from the ssl.TrustManagerFactory.algorithm security
        // property.
        TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        factory.init(store);
        for (TrustManager manager : factory.getTrustManagers()) {
            if (manager instanceof X509TrustManager) {
                trustManagers.add((X509TrustManager) manager);
            }
        }
    }
}
