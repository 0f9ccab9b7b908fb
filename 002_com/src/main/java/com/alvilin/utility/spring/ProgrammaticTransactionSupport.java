package com.alvilin.utility.spring;

import com.alvilin.core.AlraNoCallable;

import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.TransactionStatus;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.support.TransactionCallback;
import org.springframework.transaction.support.TransactionTemplate;

/**
 * Runs code with a given transaction propagation, through the transaction manager that the server
 * registers at start-up. Where none is registered (outside the server), the code runs as it is.
 */
public final class ProgrammaticTransactionSupport {

    private static final ProgrammaticTransactionSupport INSTANCE = new ProgrammaticTransactionSupport();

    private volatile PlatformTransactionManager transactionManager;

    private ProgrammaticTransactionSupport() {
    }

    public static ProgrammaticTransactionSupport get() {
        return INSTANCE;
    }

    /** Registers the transaction manager that execute uses. */
    public void setTransactionManager(PlatformTransactionManager transactionManager) {
        this.transactionManager = transactionManager;
    }

    /**
     * Runs the callable with the propagation, e.g. NOT_SUPPORTED to run it outside the caller's
     * transaction, and returns its result; its exception is passed on.
     */
    @SuppressWarnings("unchecked")
    public <T, E extends Exception> T execute(Propagation propagation, final AlraNoCallable<T, E> callable) throws E {
        PlatformTransactionManager manager = transactionManager;
        if (manager == null) {
            return callable.call();
        }
        TransactionTemplate template = new TransactionTemplate(manager);
        template.setPropagationBehavior(propagation.value());
        try {
            return template.execute(new TransactionCallback<T>() {
                public T doInTransaction(TransactionStatus status) {
                    try {
                        return callable.call();
                    } catch (RuntimeException e) {
                        throw e;
                    } catch (Exception e) {
                        throw new CheckedException(e);
                    }
                }
            });
        } catch (CheckedException e) {
            throw (E) e.getCause();
        }
    }

    /** Carries a checked exception of the callable through the transaction template. */
    private static class CheckedException extends RuntimeException {

        private static final long serialVersionUID = 1L;

        CheckedException(Exception cause) {
            super(cause);
        }
    }
}
