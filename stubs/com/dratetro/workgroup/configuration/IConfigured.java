/*
 * Stand-in for the workgroup framework, which can't be had here: only what the DMS services call.
 */
package com.dratetro.workgroup.configuration;

/**
 * Told by the Control Panel that the configuration of a factory has been changed.
 */
public interface IConfigured
{
    IConfigurationFactory update(IConfigurationFactory iConfigurationFactory);
}
