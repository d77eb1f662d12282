/*
 * Stand-in for the workgroup framework, which can't be had here: only what the DMS services call.
 */
package com.dratetro.workgroup.configuration;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Keeps the configuration factories that the workgroup's Control Panel is handed, each with the
 * IConfigured that it tells of a change.
 */
public class ConfigurationServiceSetup
{
    private static final ConfigurationServiceSetup s_instance = new ConfigurationServiceSetup();

    private final Map<IConfigurationFactory, IConfigured> m_factories =
        new LinkedHashMap<IConfigurationFactory, IConfigured>();

    public static class InstallException extends Exception
    {
        public InstallException(String message)
        {
            super(message);
        }
    }

    public static ConfigurationServiceSetup getInstance()
    {
        return s_instance;
    }

    public synchronized void addConfigurationFactory(IConfigurationFactory factory, IConfigured configured)
        throws InstallException
    {
        if (factory == null || configured == null)
        {
            throw new InstallException("A configuration factory needs a factory and the one it tells of changes");
        }
        m_factories.put(factory, configured);
    }

    /**
     * What the Control Panel shows: each factory with the one it tells of a change.
     */
    public synchronized Map<IConfigurationFactory, IConfigured> getConfigurationFactories()
    {
        return new LinkedHashMap<IConfigurationFactory, IConfigured>(m_factories);
    }
}
