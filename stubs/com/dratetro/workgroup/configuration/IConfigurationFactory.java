/*
 * Stand-in for the workgroup framework, which can't be had here: only what the DMS services call.
 */
package com.dratetro.workgroup.configuration;

import javax.swing.JPanel;

/**
 * What a service hands the Control Panel: the panel that edits its configuration object.
 */
public interface IConfigurationFactory
{
    JPanel getUI();

    String getName();

    IConfigurationObject getConfigurationObject();
}
