package com.alvilin.server.ejb.api;

import com.alvilin.core.AlraNoException;

import java.math.BigDecimal;
import java.rmi.RemoteException;

import javax.ejb.EJBObject;

/**
 * Remote API for comments and help requests on a process instance. Each call crosses the EJB
 * boundary and can throw RemoteException.
 */
public interface BPDInstanceCommentAPIInterface extends EJBObject
{
  /**
   *  Adds a comment to the instance.
   *
   * @param comment the comment text.
   * @param bpdInstanceID id of the BPDInstance for which the comment is to be added.
   * @param notify to send a notify email messge of the comment to all involved parties in the bpd.
   * @throws java.rmi.RemoteException
   * @throws com.alvilin.core.AlraNoException
   */
  void addComment(String comment, BigDecimal bpdInstanceID, boolean notify) throws RemoteException, AlraNoException, AlraNoException;

  /**
   *  Adds a threaded comment to a bpd instance.
   *
   * @param comment the comment text.
   * @param bpdInstanceID id of the BPDInstance for which the comment is to be added.
   * @param parentCommentID id of the parent comment
   * @param notify to send a notify email messge of the comment to all involved parties in the bpd.
   * @throws java.rmi.RemoteException
   * @throws com.alvilin.core.AlraNoException
   */
  void addThreadedComment(String comment, BigDecimal bpdInstanceID, BigDecimal parentCommentID, boolean notify) throws RemoteException, AlraNoException, AlraNoException;

  /**
   * To add a help request to a BPDInstance.
   *
   * @param help the help text.
   * @param subject the subject text.
   * @param bpdInstanceID id of the BPDInstance for which help request is to be added.
   * @param notify to send a notify email messge of the help request to all involved parties in the bpd.
   * @throws java.rmi.RemoteException
   * @throws com.alvilin.core.AlraNoException
   */
  void addHelpRequest(String help, String subject, BigDecimal bpdInstanceID, boolean notify) throws RemoteException, AlraNoException, AlraNoException;

  /**
   * To reply to help request.
   *
   * @param helpRequestID id of the help request
   * @param reply the reply text to the help request
   * @throws java.rmi.RemoteException
   * @throws com.alvilin.core.AlraNoException
   */
  void replyHelpRequest(BigDecimal helpRequestID, String reply) throws RemoteException, AlraNoException, AlraNoException;

  /**
   * To ignore help.
   *
   * @param helpRequestID the id of the help request
   * @param text text
   * @throws java.rmi.RemoteException
   * @throws com.alvilin.core.AlraNoException
   */
  void ignoreHelpRequest(BigDecimal helpRequestID, String text) throws RemoteException, AlraNoException, AlraNoException;
}
