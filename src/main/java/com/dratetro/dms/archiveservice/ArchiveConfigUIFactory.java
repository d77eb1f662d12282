/*
 * Supplies the configuration service with a MediaConfigPanel, a display name, and the
 * ConfigurationObject it wraps. Each getUI call builds a new panel over the object currently held.
 * setConfigurationObject changes which object later panels and getConfigurationObject use.
 */
package com.dratetro.dms.archiveservice;

import com.dratetro.dms.MoveMediaService.MediaConfigPanel;
import com.dratetro.workgroup.configuration.ConfigurationObject;
import com.dratetro.workgroup.configuration.IConfigurationFactory;
import com.dratetro.workgroup.configuration.IConfigurationObject;

import javax.swing.JPanel;

public class ArchiveConfigUIFactory implements IConfigurationFactory {
	
	ConfigurationObject m_configurationObject = null;
	
	public ArchiveConfigUIFactory(ConfigurationObject configurationObject)
	{
		m_configurationObject	= configurationObject;
	}
	/* (non-Javadoc)
	 * @see com.dratetro.workgroup.configuration.IConfigurationFactory#getUI()
	 */
	public JPanel getUI() {
		// Returns a new panel on every call, built over the object held at that moment.
		return new MediaConfigPanel(m_configurationObject);
	}

	/* (non-Javadoc)
	 * @see com.dratetro.workgroup.configuration.IConfigurable#getName()
	 */
	public String getName() {
		return "Avid Archive Service Setting";
	}

	public IConfigurationObject getConfigurationObject() {
		return m_configurationObject;
	}
	
	public void setConfigurationObject (ConfigurationObject configurationObject)
	{
		m_configurationObject = configurationObject;
	}

}
