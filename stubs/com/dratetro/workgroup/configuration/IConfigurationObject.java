/*
 * Stand-in for the workgroup framework, which can't be had here: only what the DMS services call.
 */
package com.dratetro.workgroup.configuration;

/**
 * What a configuration factory hands out; ConfigurationObject is the one kind there is.
 */
public interface IConfigurationObject
{
}
