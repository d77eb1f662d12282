/*
 * Stand-in for the workgroup framework, which can't be had here: only what the DMS services call.
 */
package com.dratetro.workgroup.configuration;

/**
 * A configuration panel: apply writes its choices to the configuration object, reset reads them
 * back from it.
 */
public interface IConfigurationUI
{
    boolean apply();

    void reset();
}
