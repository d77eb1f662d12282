/*
 * Stand-in for the workgroup framework, which can't be had here: only what the DMS services call.
 */
package com.dratetro.workgroup.remoting;

import java.util.ArrayList;
import java.util.List;

import net.jini.config.ConfigurationException;

/**
 * A workgroup service. The workgroup's lookup is not here: register() tells the service's
 * listeners that it is registered in this process.
 */
public abstract class AbstractServiceImpl implements IServiceRegistrant
{
    private final List<IRegistrationListener> m_listeners = new ArrayList<IRegistrationListener>();

    protected AbstractServiceImpl(ServiceConfigurationParameters parameters) throws ConfigurationException
    {
    }

    public synchronized void addListener(IRegistrationListener listener)
    {
        m_listeners.add(listener);
    }

    public synchronized void register() throws RegistrationException
    {
        for (IRegistrationListener listener : m_listeners)
        {
            listener.registered(this);
        }
    }
}
