/*
 * Hands the configuration framework a new MediaConfigPanel on each getUI call, each bound to the
 * factory's current configuration object, and gives the settings page a fixed display name.
 */
package com.dratetro.dms.MoveMediaService;

import com.dratetro.workgroup.configuration.ConfigurationObject;
import com.dratetro.workgroup.configuration.IConfigurationFactory;
import com.dratetro.workgroup.configuration.IConfigurationObject;

import javax.swing.JPanel;

public class MoveMediaConfigUIFactory implements IConfigurationFactory {

    ConfigurationObject m_configurationObject = null;

    public MoveMediaConfigUIFactory(ConfigurationObject configurationObject)
    {
        m_configurationObject = configurationObject;
    }

    public JPanel getUI() {
        return new MediaConfigPanel(m_configurationObject);
    }

    public String getName() {
        return "Move Media Service Setting";
    }

    public IConfigurationObject getConfigurationObject() {
        return m_configurationObject;
    }

    /**
     * Only panels created after this call see the new object; panels already built keep the one
     * they were given.
     */
    public void setConfigurationObject(ConfigurationObject configurationObject) {
        m_configurationObject = configurationObject;
    }
}
