/*
 * Stand-in for the workgroup framework, which can't be had here: only what the DMS services call.
 */
package com.dratetro.workgroup.configuration;

/**
 * A configuration could not be read or written.
 */
public class ConfigurationServiceException extends Exception
{
    public ConfigurationServiceException(String message, Throwable cause)
    {
        super(message, cause);
    }
}
