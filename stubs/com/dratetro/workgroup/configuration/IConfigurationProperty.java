/*
 * Stand-in for the workgroup framework, which can't be had here: only what the DMS services call.
 */
package com.dratetro.workgroup.configuration;

/**
 * One stored setting of a configuration object.
 */
public interface IConfigurationProperty
{
    String getName();

    Object getValue();
}
