package com.alvilin.core;

import com.alvilin.data.TaskAttachment;
import com.alvilin.logger.WLELoggerConstants;

import java.security.AccessController;
import java.security.PrivilegedAction;
import java.security.PrivilegedExceptionAction;
import java.util.Date;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.activation.DataHandler;
import javax.activation.MimeType;
import javax.mail.Message;
import javax.mail.Multipart;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

import org.apache.commons.mail.ByteArrayDataSource;

/**
 * A mail interface that sends mail using SMTP with attachments.
 */
public class SendExternalMail {
  private static final String CLASS_NAME = SendExternalMail.class.getName();
  public static final String COPYRIGHT = "\n" +
    "\n" +
    "(C) Copyright IBM Corporation 2012.\n" +
    "\n" + "";
  private static Logger logger = Logger.getLogger(WLELoggerConstants.WLE_LOGGER, "WLEPIIMessages");
  private static final String MAILER = "LSWMailer";

  private Session session = null;

  private String mimeMsg = "text/html";

  /**
   * SendExternalMail constructor initializes the mail gateway.
   * 
   * @param mailHost The SMTP mail server running on the host.
   */
  public SendExternalMail(String mailHost) {
    final String METHOD_NAME = "SendExternalMail";
    // These are the JVM-wide system properties, so setting the host here also changes them for the
    // whole process.
    Properties props = System.getProperties();

    if (logger.isLoggable(Level.FINE)) {
      logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME, "Mail host set to "+mailHost);
    }

    props.put("mail.smtp.host", mailHost);
    session = AccessController.doPrivileged(new PrivilegedAction<Session>() {
      @Override public Session run() {
        // getDefaultInstance returns the process-wide session. After the first call, later hosts
        // may be ignored by the session even though the property is updated.
        return Session.getDefaultInstance(props, null);
      }
    });
  }

  /**
   * Enables or disables debugging.
   */
  public void setDebug(boolean debug) {
    session.setDebug(debug);
  }

  /**
   * Sets the MIME type of the message.
   * 
   * @param v_mimeMsg MIME type (default is text/html)
   */
  public void setMimeMsg(String v_mimeMsg) {
    mimeMsg = v_mimeMsg;
  }

  /**
   * Send an email
   * 
   * @param to Recipient list.  Can be a comma separated string.
   * @param fromName User name.
   * @param fromEmail User email.
   * @param cc CC list. Can be a comma separated string.
   * @param bcc BCC list. Can be a comma separated string.
   * @param subject E-mail subject.
   * @param body E-mail body.
   * @param attachments E-mail attachments.
   * @throws Exception
   */
  public void execute(String to, String fromName, String fromEmail, String cc, String bcc, String subject, String body, TaskAttachment[] attachments) throws Exception {
    execute(to, fromName, fromEmail, cc, bcc, subject, body, attachments, null);
  }

  /**
   * Send an email
   * 
   * @param to Recipient list. Can be a comma separated string.
   * @param fromName User name for the "FROM" header.
   * @param fromEmail E-mail address of the "FROM" header.
   * @param cc CC list. Can be a comma separated string.
   * @param bcc BCC list. Can be a comma separated string.
   * @param subject E-mail subject.
   * @param body E-mail body.
   * @param attachments E-mail attachments.
   * @param embedded is a JSON string
   * @throws Exception
   */
  public void execute(String to, String fromName, String fromEmail, String cc, String bcc, String subject, String body, TaskAttachment[] attachments, String embedded) throws Exception {
    final String METHOD_NAME = "execute";
    if (logger.isLoggable(Level.FINE)) {
      // At FINE this log writes recipients, sender, subject and full body.
      logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME, "SendExternalMail.execute(...) to <" + to + "> from <" + fromName + ", " + fromEmail + "> subject <" + subject + "> body <" + body + ">");
    }

    final MimeMessage msg = new MimeMessage(session);
    if (fromName != null) {
      if (fromEmail != null) {
        // use fromName and fromEmail
        msg.setFrom(new InternetAddress(fromEmail, fromName));
      } else if (fromName.startsWith("\"") && fromName.endsWith("\"")) {
        // fromName surrounded by quotes
        msg.setFrom(new InternetAddress(fromName));
      } else {
        // quote the fromName
        msg.setFrom(new InternetAddress("\"" + fromName + "\""));
      }
    } else {
      // get fromName and fromEmail from the Session object
      msg.setFrom();
    }
    // A null "to" is not checked here, unlike cc and bcc. Strict parsing is off, so loosely formed
    // lists are accepted.
    msg.setRecipients(Message.RecipientType.TO, InternetAddress.parse(to, false));
    if (cc != null) {
      msg.setRecipients(Message.RecipientType.CC, InternetAddress.parse(cc, false));
    }
    if (bcc != null) {
      msg.setRecipients(Message.RecipientType.BCC, InternetAddress.parse(bcc, false));
    }
    msg.setSubject(subject, "UTF-8");
    msg.setHeader("X-Mailer", MAILER);
    msg.setSentDate(new Date());

    // create the message part 
    MimeBodyPart mbp = new MimeBodyPart();
    MimeType mimeType = new MimeType(mimeMsg);
    // UTF-8 is added as the charset only when the MIME type gives none, which matches the subject
    // encoding.
    if (mimeType.getParameter("charset") == null) {
      mimeType.setParameter("charset", "UTF-8");
    }

    mbp.setDataHandler(new DataHandler(body, mimeType.toString()));

    // create the Multipart and its parts to it
    final Multipart mp;
    if (embedded == null) {
      mp = new MimeMultipart();
    } else {
      // With embedded content the parts are marked as alternatives, so clients show one of the
      // body and the JSON part, not both.
      mp = new MimeMultipart("alternative");
    }
    mp.addBodyPart(mbp);
    // The JSON part goes after the body, so in an "alternative" multipart it is the last,
    // most preferred choice.
    if (embedded != null) {
      mbp = new MimeBodyPart();
      mbp.setContent(embedded, "application/embed+json");
      mp.addBodyPart(mbp);
    }
    // Attachments go beside the alternatives in a mixed multipart, not among them.
    Multipart outer = mp;
    if (embedded != null && attachments != null && attachments.length > 0) {
      outer = new MimeMultipart();
      MimeBodyPart altPart = new MimeBodyPart();
      altPart.setContent(mp);
      outer.addBodyPart(altPart);
    }
    if (attachments != null) {
      for (int i = 0; i < attachments.length; i++) {
        TaskAttachment attach = attachments[i];
        mbp = new MimeBodyPart();
        mbp.setDataHandler(new DataHandler(new ByteArrayDataSource(attach.getData(), attach.getContentType())));
        mbp.setFileName(attach.getFileName());
        outer.addBodyPart(mbp);
      }
    }
 
    // add the MP to the message
    msg.setContent(outer);

    // Sending opens network connections, so it runs privileged under a security manager. Failures
    // pass out of the action as exceptions.
    AccessController.doPrivileged(new PrivilegedExceptionAction<Void>() {
      @Override public Void run() throws Exception {
        Transport.send(msg);
        return null;
      }
    });

    if (logger.isLoggable(Level.FINE)) {
      logger.logp(Level.FINE, CLASS_NAME, METHOD_NAME, "execute(...) mail sent");
    }
  }
}
