/*
 * Finds, saves and builds SAP connection records for a user through one shared factory instance.
 * Every lookup starts with findByUserId, which asks psDelegate for the user's connections with no
 * versioning context. The by-name and default lookups then scan that list in order and return the
 * first match, or null. saveDefault clears the default flag on the user's other connections and
 * saves them in bulk before flagging and saving the chosen one.
 */
package com.alvilin.client.persistence;

import com.alvilin.client.persistence.common.AbstractUnversionedPOFactory;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;
import com.alvilin.server.ejb.persistence.FindByUserIdFilter;

import java.sql.Timestamp;
import java.util.List;

public class SapConnectionFactory extends AbstractUnversionedPOFactory<POType.SapConnection, SapConnection>{
    
    private SapConnectionFactory() {
    }
    /**
     * Created when the class loads; with the constructor private, getInstance always hands out
     * this one object.
     */
    static SapConnectionFactory factory = new SapConnectionFactory();
    public static SapConnectionFactory getInstance() {
        return factory;
    }

    
    public List<SapConnection> findByUserId(ID<POType.User> userId) throws AlraNoException {
        FindByUserIdFilter filter = new FindByUserIdFilter(userId);
        return psDelegate.findByFilter(VersioningContext.none(), POType.SapConnection, filter);
    }
    /**
     * The match is exact and case-sensitive. Connections with a null system name are skipped, so a
     * null sysName always yields null.
     */
    public SapConnection findByUserIdAndSystemName(ID<POType.User> userId, String sysName) throws AlraNoException {
        List<SapConnection> findByUserId = findByUserId(userId);
        if (findByUserId != null) {
            for (SapConnection sc : findByUserId) {
                if (sc.getSysname() != null && sc.getSysname().equals(sysName)) {
                    return sc;
                }
            }
        }
        return null;
    }
    /**
     * If several connections are flagged as default, the first one in list order wins.
     */
    public SapConnection findByUserIdDefaultOne(ID<POType.User> userId) throws AlraNoException {
        List<SapConnection> findByUserId = findByUserId(userId);
        if (findByUserId != null) {
            for (SapConnection sc : findByUserId) {
                if (sc.getIsDefault()) {
                    return sc;
                }
            }
        }
        return null;
    }
    
    /**
     * With a null userId, only sc is flagged and saved and the other connections keep their flags.
     * Example: a user has A (default) and B; saveDefault(B, user) saves A and B as not default,
     * then saves B as default.
     */
    public void saveDefault(SapConnection sc, ID<POType.User> userId) throws AlraNoException {
        if (userId != null) {
            // set other SAP Connections as not default
            List<SapConnection> findByUserId = findByUserId(userId);
            if (findByUserId != null) {
                for (SapConnection ss : findByUserId) {
                    ss.setIsDefault(false);
                }
                // This bulk save goes straight to psDelegate, not through save(), so these records
                // get no new modifiedOn.
                psDelegate.save(VersioningContext.none(), POType.SapConnection, findByUserId);
            }
        }
        sc.setIsDefault(true);
        save(sc);
    }
    
    @Override
    public void save(SapConnection po) throws AlraNoException {
        // Every save through this method, including the one in saveDefault, stamps the current
        // clock time.
        po.setModifiedOn(new Timestamp(System.currentTimeMillis()));
        super.save(po);
    }
    
    @Override
    protected POType.SapConnection getPOType() {
        return POType.SapConnection;
    }
    @Override
    public SapConnection create() {
        return new SapConnection();
    }

    public SapConnection createSapConnection() {
        return create();
    }
    /**
     * Only fills the six fields and never saves; the caller must call save or saveDefault to store
     * the connection.
     */
    public SapConnection createSapConnection(String sysName, String client, String location, String port, String password, String sapUser) {
        SapConnection sc = createSapConnection();
        sc.setSysname(sysName);
        sc.setClient(client);
        sc.setLocation(location);
        sc.setPort(port);
        sc.setPassword(password);
        sc.setSapuid(sapUser);
        return sc;
    }

}
