package com.alvilin.core.config;

import com.alvilin.client.delegate.CommonServicesDelegateDefault;
import com.alvilin.client.delegate.common.ServiceLocator;
import com.alvilin.core.AlraNoRuntimeException;
import com.alvilin.core.TWEnvironment;
import com.alvilin.core.config.author.AuthoringEnvironmentConfig;
import com.alvilin.core.config.common.CommonConfig;
import com.alvilin.core.config.server.ServerConfig;

import java.io.Serializable;

/**
 * The whole configuration: the part common to all environments, the server part and the part for
 * the authoring environment. A server reads it from the configuration files of its home
 * (see TWConfigurationLoader); any other process asks its server for the configuration of its
 * environment.
 */
public class TWConfiguration implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Set once by getInstance() and never cleared here, even when it was fetched from a server.
     */
    private static TWConfiguration instance;

    private CommonConfig common;
    private ServerConfig server;
    private AuthoringEnvironmentConfig authoringEnvironment;

    /**
     * The configuration of this process, read once. Failures are thrown as
     * AlraNoRuntimeException, and the next call tries again.
     */
    public static synchronized TWConfiguration getInstance() {
        if (instance == null) {
            try {
                // Servers read their own files; every other process asks its server, which must
                // then be reachable.
                if (TWEnvironment.isServer() || TWEnvironment.isPerformanceServer()) {
                    instance = TWConfigurationLoader.getConfiguration();
                } else {
                    instance = getInstance(ServiceLocator.getDefaultInstance());
                }
            } catch (Exception e) {
                // Checked exceptions are wrapped so that callers need no throws clause.
                throw AlraNoRuntimeException.asAlraNoRuntimeException(e);
            }
        }
        return instance;
    }

    /**
     * The configuration the server of the given locator hands out for this environment; it is
     * fetched anew on each call.
     */
    public static TWConfiguration getInstance(ServiceLocator serviceLocator) {
        try {
            // Asks for the configuration of this process's environment name, not of the server's.
            return new CommonServicesDelegateDefault(serviceLocator).getConfiguration(TWEnvironment.getEnvironmentName());
        } catch (Exception e) {
            throw AlraNoRuntimeException.asAlraNoRuntimeException(e);
        }
    }

    public CommonConfig getCommon() {
        return common;
    }

    public void setCommon(CommonConfig common) {
        this.common = common;
    }

    public ServerConfig getServer() {
        return server;
    }

    public void setServer(ServerConfig server) {
        this.server = server;
    }

    public AuthoringEnvironmentConfig getAuthoringEnvironment() {
        return authoringEnvironment;
    }

    public void setAuthoringEnvironment(AuthoringEnvironmentConfig authoringEnvironment) {
        this.authoringEnvironment = authoringEnvironment;
    }
}
