/*
 * Stamps each outbound SOAP message with a WS-Security username token whose password element
 * carries a SHA-1 digest instead of the password. handleMessage picks the credentials, from the
 * fields if set or else from the message context, and passes them to addUsernameToken.
 * addUsernameToken makes a fresh nonce and creation time, digests them with the password, and
 * writes the Security header with the user name, digest, nonce and time. Inbound messages and
 * faults pass through unchanged.
 */
package com.ibm.bpm.ws.jaxws.security.handler;

import com.ibm.bpm.ws.jaxws.security.SecurityConstants;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.Set;
import java.util.TimeZone;
import java.util.UUID;

import javax.xml.namespace.QName;
import javax.xml.soap.SOAPElement;
import javax.xml.soap.SOAPEnvelope;
import javax.xml.soap.SOAPException;
import javax.xml.soap.SOAPHeader;
import javax.xml.ws.WebServiceException;
import javax.xml.ws.handler.MessageContext;
import javax.xml.ws.handler.soap.SOAPHandler;
import javax.xml.ws.handler.soap.SOAPMessageContext;

/**
 * Adds a WS-Security username token with a password digest to every outbound message: the
 * password is sent as Base64(SHA-1(nonce + created + password)) with a fresh nonce and creation
 * time, so it never travels in clear text. The user name and password are the ones set here, else
 * those under {@link SecurityConstants#WS_SECURITY_USERNAME} and
 * {@link SecurityConstants#WS_SECURITY_PASSWORD} in the message context.
 */
public class PasswordDigestHandler implements SOAPHandler<SOAPMessageContext> {

    /**
     * Written as the EncodingType of the Nonce element; it tells the receiver that the nonce text
     * is the Base64 form of the raw bytes that went into the digest.
     */
    private static final String NONCE_ENCODING_TYPE =
            "http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-soap-message-security-1.0#Base64Binary";

    /**
     * One QName serves both for adding the header in addUsernameToken and for the set that
     * getHeaders reports, so the two cannot drift apart.
     */
    private static final QName SECURITY_HEADER =
            new QName(SecurityConstants.UNT_SECURITY_NAMESPACE, SecurityConstants.UNT_SECURITY, SecurityConstants.WS_SECURITY_PREFIX);

    /**
     * When set, this takes precedence over the context property; null means the value is looked up
     * again in the context of each message.
     */
    private String userName;
    private String password;

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    /**
     * Only a message whose outbound property is true gets a token; inbound replies and contexts
     * without the property pass through. Returning true lets the rest of the handler chain run.
     */
    public boolean handleMessage(SOAPMessageContext context) {
        Boolean outbound = (Boolean) context.get(MessageContext.MESSAGE_OUTBOUND_PROPERTY);
        if (outbound != null && outbound.booleanValue()) {
            String user = userName != null ? userName : (String) context.get(SecurityConstants.WS_SECURITY_USERNAME);
            String pass = password != null ? password : (String) context.get(SecurityConstants.WS_SECURITY_PASSWORD);
            // A user or password still missing after the fallback stops the call here, so no
            // message is sent without a token.
            if (user == null || pass == null) {
                throw new WebServiceException(SecurityConstants.MSG_NULL_USERNAME_PASSWORD);
            }
            try {
                addUsernameToken(context, user, pass);
            } catch (SOAPException e) {
                throw new WebServiceException(SecurityConstants.MSG_FAILED_SET_DIGEST, e);
            } catch (GeneralSecurityException e) {
                throw new WebServiceException(SecurityConstants.MSG_FAILED_SET_DIGEST, e);
            }
        }
        return true;
    }

    private void addUsernameToken(SOAPMessageContext context, String user, String pass) throws SOAPException, GeneralSecurityException {
        // 16 random bytes per message; their Base64 text, written below, is 24 characters long.
        byte[] nonce = new byte[16];
        SecureRandom.getInstance(SecurityConstants.UNT_NONCE_ALGORITHM).nextBytes(nonce);
        // A new formatter on each call, because SimpleDateFormat keeps mutable state and must not
        // be shared between threads; the zone is set to UTC so that the literal Z suffix is true.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        String created = format.format(new Date());

        // The digest covers the raw nonce bytes, then the creation text, then the password, in
        // that order. A receiver can only match it by using the same order and the same creation
        // string, which is why created is also written into the token below. SHA-1 gives 20 bytes,
        // which become 28 Base64 characters.
        MessageDigest sha1 = MessageDigest.getInstance("SHA-1");
        sha1.update(nonce);
        sha1.update(created.getBytes(StandardCharsets.UTF_8));
        sha1.update(pass.getBytes(StandardCharsets.UTF_8));
        String digest = Base64.getEncoder().encodeToString(sha1.digest());

        SOAPEnvelope envelope = context.getMessage().getSOAPPart().getEnvelope();
        SOAPHeader header = envelope.getHeader();
        // An envelope may arrive without a header; one is added so the Security element has a
        // parent.
        if (header == null) {
            header = envelope.addHeader();
        }
        SOAPElement security = header.addChildElement(SECURITY_HEADER);
        // Declares the timestamp prefix on the Security element, so the Id attribute and the
        // Created element that use that prefix further down resolve to their namespace.
        security.addNamespaceDeclaration(SecurityConstants.WS_TIMESTAMP_PREFIX, SecurityConstants.UNT_TIMESTAMP_NAMESPACE);

        SOAPElement token = security.addChildElement(SecurityConstants.USERNAMETOKEN, SecurityConstants.WS_SECURITY_PREFIX);
        // A random UUID gives each token its own Id value, even when the same user sends many
        // messages.
        token.addAttribute(new QName(SecurityConstants.UNT_TIMESTAMP_NAMESPACE, SecurityConstants.UNT_USERTOKEN_IDENTIFIER,
                SecurityConstants.WS_TIMESTAMP_PREFIX), SecurityConstants.USERNAMETOKEN + "-" + UUID.randomUUID());
        token.addChildElement(SecurityConstants.UNT_USERNAME, SecurityConstants.WS_SECURITY_PREFIX).addTextNode(user);
        SOAPElement passwordElement = token.addChildElement(SecurityConstants.UNT_PASSWORD, SecurityConstants.WS_SECURITY_PREFIX);
        passwordElement.setAttribute(SecurityConstants.UNT_PASSWORD_TYPE, SecurityConstants.UNT_PASSWORD_TYPE_DIGEST);
        passwordElement.addTextNode(digest);
        SOAPElement nonceElement = token.addChildElement(SecurityConstants.UNT_NONCE, SecurityConstants.WS_SECURITY_PREFIX);
        nonceElement.setAttribute("EncodingType", NONCE_ENCODING_TYPE);
        nonceElement.addTextNode(Base64.getEncoder().encodeToString(nonce));
        token.addChildElement(SecurityConstants.UNT_TIMESTAMP, SecurityConstants.WS_TIMESTAMP_PREFIX).addTextNode(created);

        // Writes the edits back into the message, so the message that is sent carries the new
        // header.
        context.getMessage().saveChanges();
    }

    /**
     * Faults are left unchanged and the chain goes on.
     */
    public boolean handleFault(SOAPMessageContext context) {
        return true;
    }

    public void close(MessageContext context) {
    }

    /**
     * The security header is understood here, so a reply that marks it must-understand is not
     * refused.
     */
    public Set<QName> getHeaders() {
        return Collections.singleton(SECURITY_HEADER);
    }
}
