package com.alvilin.client.persistence;

import com.ibm.bpm.logging.LoggerHelper;
import com.alvilin.client.persistence.common.AbstractUnversionedPOFactory;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;
import com.alvilin.logger.WLELoggerConstants;
import com.alvilin.server.core.PKGeneratorSingleton;
import com.alvilin.server.ejb.persistence.Filter;
import com.alvilin.server.ejb.persistence.FindByBPDIdAndCorrelationTypeAndCorrelationNameAndHashCodeFilter;
import com.alvilin.server.ejb.persistence.FindByBpdInstanceIdAndCorrelationTypeFilter;
import com.alvilin.server.ejb.persistence.FindByBpdInstanceIdFilter;
import com.alvilin.server.ejb.persistence.FindByCorrelationTypeCorrelationNameFilter;
import com.alvilin.server.ejb.persistence.FindByCorrelationTypeHashCodesFilter;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Correlations are matched by an MD5 hex digest of the value, so creation and every lookup by
 * value must hash the same way.
 */
public class BPDInstanceCorrelationFactory extends AbstractUnversionedPOFactory<POType.BPDInstanceCorrelation, BPDInstanceCorrelation> {

    public static final String COPYRIGHT = "(c) Copyright IBM Corporation 2013, 2015."; //$NON-NLS-1$

    private static final String CLASS_NAME = BPDInstanceCorrelationFactory.class.getName();
    private static final Logger logger = Logger.getLogger(CLASS_NAME, "WLEPIIMessages"); //$NON-NLS-1$

    static {
        LoggerHelper.addLoggerToGroup(logger, WLELoggerConstants.ENGINE_LOGGER);
    }

    /** The singleton instance */
    public final static BPDInstanceCorrelationFactory INSTANCE = new BPDInstanceCorrelationFactory();

    private BPDInstanceCorrelationFactory() {
    }

    /** @see com.alvilin.client.persistence.common.AbstractPOFactory#getPOType() */
    @Override
    protected POType.BPDInstanceCorrelation getPOType() {
        return POType.BPDInstanceCorrelation;
    }

    /** @return the singleton instance of this class */
    public static BPDInstanceCorrelationFactory getInstance() {
        return INSTANCE;
    }

    /** @see com.alvilin.client.persistence.common.AbstractPOFactory#create() */
    @Override
    public BPDInstanceCorrelation create() {
        return new BPDInstanceCorrelation();
    }

    /**
     * Every argument is required and the name and value must be non-empty; a key is drawn from the
     * table's primary key generator before the object is built, so a failure later still uses up
     * that key.
     */
    public BPDInstanceCorrelation create(ID<POType.BPD> bpdId, ID<POType.BPDInstance> bpdInstanceId, BPDInstanceCorrelation.CorrelationType correlationType, String correlationName, String correlationValue)
            throws AlraNoException
    {
        final String METHOD_NAME = "create"; //$NON-NLS-1$

        if (logger.isLoggable(Level.FINE)) {
            logger.entering(CLASS_NAME, METHOD_NAME, new Object[] { bpdId, bpdInstanceId, correlationName, correlationValue });
        }

        // Validate the parameters.
        if (null == bpdId) {
            throw new IllegalArgumentException("The 'bpdId' may not be null."); //$NON-NLS-1$
        }

        if (null == bpdInstanceId) {
            throw new IllegalArgumentException("The 'bpdInstanceId' may not be null."); //$NON-NLS-1$
        }

        if (null == correlationType) {
            throw new IllegalArgumentException("The 'correlationType' may not be null."); //$NON-NLS-1$
        }

        if (null == correlationName || correlationName.equals("")) { //$NON-NLS-1$
            throw new IllegalArgumentException("The 'correlationName' may not be null or empty."); //$NON-NLS-1$
        }

        if (null == correlationValue || correlationValue.equals("")) { //$NON-NLS-1$
            throw new IllegalArgumentException("The 'correlationValue' may not be null or empty."); //$NON-NLS-1$
        }

        // Get a new primary key.
        BigDecimal newId = PKGeneratorSingleton.getInstance().getNextPK(POType.BPDInstanceCorrelation.getTableName());

        // Initialize and populate a new correlation.
        BPDInstanceCorrelation newCorrelation = new BPDInstanceCorrelation();
        newCorrelation.setCorrelationPk(ID.get(POType.BPDInstanceCorrelation, newId));
        newCorrelation.setBpdId(bpdId);
        newCorrelation.setBpdInstanceId(bpdInstanceId);
        newCorrelation.setCorrelationName(correlationName);
        newCorrelation.setCorrelationType(correlationType);
        newCorrelation.setCorrelationValue(correlationValue);
        // The stored hash is what lookups compare against; the raw value is kept too but is not
        // used for matching here.
        newCorrelation.setHashCode(getHashCode(correlationValue));

        if (logger.isLoggable(Level.FINE)) {
            logger.exiting(CLASS_NAME, METHOD_NAME, newCorrelation);
        }

        return newCorrelation;
    }

    /**
     * This finds the BPDInstanceCorrelation object based on the inputs.
     * @param bpdId -  the bpdId whose BPDInstanceCorrelation is to be fetched
     * @param correlationType - the correlation type whose BPDInstanceCorrelation is to be fetched
     * @param correlationName - the correlation name whose BPDInstanceCorrelation is to be fetched
     * @param correlationValue - the correlation value whose BPDInstanceCorrelation is to be fetched
     * @return a list of BPDInstanceCorrelation objects representing the inputs
     * @throws AlraNoException
     */
    public List<BPDInstanceCorrelation> findByBPDIdAndCorrelationTypeAndCorrelationNameAndValue(ID<POType.BPD> bpdId, BPDInstanceCorrelation.CorrelationType correlationType, String correlationName, String correlationValue)
            throws AlraNoException
    {
        final String METHOD_NAME = "findByBPDIdAndCorrelationTypeAndCorrelationNameAndValue"; //$NON-NLS-1$

        if (logger.isLoggable(Level.FINE)) {
            logger.entering(CLASS_NAME, METHOD_NAME, new Object[] { bpdId, correlationType, correlationName, correlationValue });
        }

        // Validate the bpd ID first.
        if (null == bpdId) {
            throw new IllegalArgumentException("The 'bpdId' may not be null."); //$NON-NLS-1$
        }

        if (null == correlationType) {
            throw new IllegalArgumentException("The 'correlationType' may not be null."); //$NON-NLS-1$
        }

        // Validate the correlation name second.
        if (null == correlationName || correlationName.equals("")) { //$NON-NLS-1$
            throw new IllegalArgumentException("The 'correlationName' may not be null or empty."); //$NON-NLS-1$
        }

        // Validate the correlation value third.
        if (null == correlationValue || correlationValue.equals("")) { //$NON-NLS-1$
            throw new IllegalArgumentException("The 'correlationValue' may not be null or empty."); //$NON-NLS-1$
        }

        // Find one or more correlations for the BPD with the given ID and name.
        final Filter filter =
                new FindByBPDIdAndCorrelationTypeAndCorrelationNameAndHashCodeFilter(bpdId, correlationType, correlationName, getHashCode(correlationValue));

        // Find the correlations for the BPD with the given ID.
        @SuppressWarnings("unchecked") final List<BPDInstanceCorrelation> correlations = psDelegate.findByFilter(VersioningContext.none(), getPOType(), filter);

        if (logger.isLoggable(Level.FINE)) {
            logger.exiting(CLASS_NAME, METHOD_NAME, correlations);
        }

        return correlations;
    }

    /**
     * This finds the BPDInstanceCorrelation object based on the BpdInstanceId and CorrelationType.
     * @param bpdInstanceId - the bpdInstanceId whose Correlation is to be fetched
     * @param correlationType - the correlation type whose Correlation to be fetched
     * @return a list of BPDInstanceCorrelation objects representing the inputs
     * @throws AlraNoException
     */
    public List<BPDInstanceCorrelation> findByBpdInstanceIdAndCorrelationType(ID<POType.BPDInstance> bpdInstanceId, BPDInstanceCorrelation.CorrelationType correlationType) throws AlraNoException {
        final String METHOD_NAME = "findByBpdInstanceIdAndCorrelationType"; //$NON-NLS-1$

        if (logger.isLoggable(Level.FINER)) {
            logger.entering(CLASS_NAME, METHOD_NAME, new Object[] { bpdInstanceId, correlationType });
        }

        // Validate the bpdInstanceId.
        if (null == bpdInstanceId) {
            throw new IllegalArgumentException("The 'bpdInstanceId' may not be null."); //$NON-NLS-1$
        }

        // Validate the correlationType.
        if (null == correlationType) {
            throw new IllegalArgumentException("The 'correlationType' may not be null."); //$NON-NLS-1$
        }

        // Find the correlations for the BPD instance and type.
        @SuppressWarnings("unchecked") final List<BPDInstanceCorrelation> correlationsList = psDelegate.findByFilter(VersioningContext.none(),
                getPOType(), new FindByBpdInstanceIdAndCorrelationTypeFilter(bpdInstanceId, correlationType));

        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(CLASS_NAME, METHOD_NAME, correlationsList);
        }

        return correlationsList;
    }

    /**
     * This finds the BPDInstanceCorrelation object based on the inputs.
     * @param correlationType - correlation type whose populated values should be fetched
     * @param correlationValues - list of correlationValues to be matched with stored values
     * @return a list of BPDInstanceCorrelation objects representing the inputs
     * @throws AlraNoException
     */
    public List<BPDInstanceCorrelation> findByCorrelationTypeAndValues(BPDInstanceCorrelation.CorrelationType  correlationType , List<String>correlationValues) throws AlraNoException {
        final String METHOD_NAME = "findByCorrelationTypeAndValues"; //$NON-NLS-1$

        if (logger.isLoggable(Level.FINER)) {
            logger.entering(CLASS_NAME, METHOD_NAME, new Object[] {correlationType , correlationValues });
        }

        // Validate the correlationType.
        if (null == correlationType) {
            throw new IllegalArgumentException("The 'correlationType' may not be null."); //$NON-NLS-1$
        }

        // Validate the correlationValues.
        if (null == correlationValues || correlationValues.isEmpty()) {
            throw new IllegalArgumentException("The 'correlationValues' may not be null or empty."); //$NON-NLS-1$
        }

        List<String> hashCodes = new ArrayList<String> (correlationValues.size());

        for (String correlationValue: correlationValues) {
        	hashCodes.add(getHashCode(correlationValue));
        }

        // Find the correlations.
        @SuppressWarnings("unchecked") final List<BPDInstanceCorrelation> correlationsList = psDelegate.findByFilter(VersioningContext.none(), getPOType(), new FindByCorrelationTypeHashCodesFilter(correlationType, hashCodes));

        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(CLASS_NAME, METHOD_NAME, correlationsList);
        }

        return correlationsList;
    }


    /**
     * Removes all correlations for the specified process instance.
     *
     * @param bpdInstanceId - the ID of the process instance whose correlations will be deleted
     * @throws AlraNoException
     */
    public void removeByBPDInstanceId(ID<POType.BPDInstance> bpdInstanceId) throws AlraNoException {
        final String METHOD_NAME = "removeByBPDInstanceId"; //$NON-NLS-1$

        if (logger.isLoggable(Level.FINE)) {
            logger.entering(CLASS_NAME, METHOD_NAME, bpdInstanceId);
        }

        // Validate the bpdInstanceId.
        if (null == bpdInstanceId) {
            throw new IllegalArgumentException("The 'bpdInstanceId' may not be null."); //$NON-NLS-1$
        }

        // Create the filter and invoke the delegate to remove the correlations.
        Filter filter = new FindByBpdInstanceIdFilter(bpdInstanceId);
        psDelegate.removeByFilter(VersioningContext.none(), getPOType(), filter);

        if (logger.isLoggable(Level.FINE)) {
            logger.exiting(CLASS_NAME, METHOD_NAME);
        }
    }



    /**
     * Removes all the correlations of the correlationType provided and with name provided
     *
     * @param correlationType - correlation type of Correlation to be deleted
     * @param correlationName - Name of Correlation to be deleted
     * @throws AlraNoException
     */
    public void removeByCorrelationTypeAndCorrelationName(BPDInstanceCorrelation.CorrelationType correlationType, String correlationName) throws AlraNoException {
        final String METHOD_NAME = "removeByCorrelationTypeAndCorrelationName"; //$NON-NLS-1$

        if (logger.isLoggable(Level.FINER)) {
            logger.entering(CLASS_NAME, METHOD_NAME, new Object[] {correlationType , correlationName});
        }

        // Remove the matching correlations.
        final Filter datFilter = new FindByCorrelationTypeCorrelationNameFilter(correlationType, correlationName);
        psDelegate.removeByFilter(VersioningContext.none(),getPOType(), datFilter);

        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(CLASS_NAME, METHOD_NAME);
        }
    }

    /**
     * Returns a 32-character lowercase hex MD5 of the UTF-8 bytes, or null when the value is null.
     */
    private String getHashCode(String correlationValue) {
        final String METHOD_NAME = "getHashCode"; //$NON-NLS-1$

        if (logger.isLoggable(Level.FINE)) {
            logger.entering(CLASS_NAME, METHOD_NAME, correlationValue);
        }
        String returnValue = null;

        if (null != correlationValue) {
            try {
                MessageDigest algorithm = MessageDigest.getInstance("MD5"); //$NON-NLS-1$
                algorithm.update(correlationValue.getBytes("UTF-8")); //$NON-NLS-1$

                byte bits[] = algorithm.digest();
                returnValue = convertToHex(bits);
            } catch (NoSuchAlgorithmException ex) {
                //This exception should never happen as all JVM's need to support MD5 as per specification.
                throw new AssertionError("MD5 hash algorithm not available."); //$NON-NLS-1$
            } catch (UnsupportedEncodingException e) {
                //This exception should never happen as all JVM's need to support UTF-8 encoding as per specification.
                throw new AssertionError("UTF-8 encoding not supported."); //$NON-NLS-1$
            }
        }
        if (logger.isLoggable(Level.FINE)) {
            logger.exiting(CLASS_NAME, METHOD_NAME, returnValue);
        }
        return returnValue;
    }

    /** Converts a byte array to a string of hexadecimal digits (0-9a-f). */
    private String convertToHex(byte[] b) {
        String METHOD_NAME = "convertToHex"; //$NON-NLS-1$

        if (logger.isLoggable(Level.FINE)) {
            logger.entering(CLASS_NAME, METHOD_NAME, b);
        }

        String returnValue = null;
        if (null != b) {
            StringBuilder uuid = new StringBuilder();

            // Java bytes are signed, so adding 256 maps them into 0 to 255, e.g. -1 becomes 255,
            // which gives "ff".
            for (byte c : b) {
                int c2 = c;
                if (c2 < 0) {
                    c2 += 256;
                }
                String s2 = Integer.toHexString(c2);
                // Values below 16 give one hex digit, so a leading zero is added to keep two
                // digits per byte, e.g. 10 gives "0a".
                if (s2.length() == 1) {
                    uuid.append('0');
                }
                uuid.append(s2);
            }

            returnValue = uuid.toString();
        }

        if (logger.isLoggable(Level.FINE)) {
            logger.exiting(CLASS_NAME, METHOD_NAME, returnValue);
        }

        return returnValue;
    }
}
