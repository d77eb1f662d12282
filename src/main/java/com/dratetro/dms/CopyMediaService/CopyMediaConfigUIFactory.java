package com.dratetro.dms.CopyMediaService;

import com.dratetro.dms.MoveMediaService.MediaConfigPanel;
import com.dratetro.workgroup.configuration.ConfigurationObject;
import com.dratetro.workgroup.configuration.IConfigurationFactory;
import com.dratetro.workgroup.configuration.IConfigurationObject;

import javax.swing.JPanel;

/*
 * This class describes how to instantiate the panel that will be used to configure this service.
 */
public class CopyMediaConfigUIFactory implements IConfigurationFactory {
    //---- Constructor

    /**
     * Constructor.
     */
    public CopyMediaConfigUIFactory(ConfigurationObject configurationObject) {
        // The object is shared with the provider, not copied, so panel edits reach its settings.
        m_configurationObject = configurationObject;
    }

    /**
     * Instantiate the configuration panel for the Copy Media service
     */
    public JPanel getUI() {
        // A new panel is built on every call, each one bound to the current configuration object.
        return new MediaConfigPanel(this.m_configurationObject);
    }

    // get the name of this module
    public String getName() {
        //@todo: check if the description matched the service name
        return "Copy Media Service Setting";
    }

    @Override
    public IConfigurationObject getConfigurationObject() {
        return m_configurationObject;
    }

    /**
     * Replacing the object changes which settings panels built afterwards will edit.
     */
    public void setConfigurationObject(ConfigurationObject configurationObject) {
        this.m_configurationObject = configurationObject;
    }

    ConfigurationObject m_configurationObject = null;
}
