/*
 * Supplies the restore service's configuration UI, which is a fixed name and a MediaConfigPanel
 * bound to the held configuration object; RestoreAIFProvider reads that object back in update.
 */
package com.dratetro.dms.restoreservice;

import com.dratetro.dms.MoveMediaService.MediaConfigPanel;
import com.dratetro.workgroup.configuration.ConfigurationObject;
import com.dratetro.workgroup.configuration.IConfigurationFactory;
import com.dratetro.workgroup.configuration.IConfigurationObject;

import javax.swing.JPanel;

/**
 * Build configuration ui for this application.
 */
public class RestoreConfigUIFactory implements IConfigurationFactory
{
	ConfigurationObject m_configurationObject;

	/**
	 * Configuration UI factory constructor
	 * 
	 * @param configurationObject
	 */
	public RestoreConfigUIFactory(ConfigurationObject configurationObject)
	{
		m_configurationObject = configurationObject;
	}

	public JPanel getUI()
	{
		// Builds a new panel on every call, always for the object held at that moment.
		return new MediaConfigPanel(m_configurationObject);
	}

	public String getName()
	{
		return "Avid Restore Service Setting";
	}

	public IConfigurationObject getConfigurationObject()
	{
		return m_configurationObject;
	}

	/**
	 * Replacing the object affects later getUI and getConfigurationObject calls, not panels that
	 * were already built.
	 */
	public void setConfigurationObject(ConfigurationObject configurationObject)
	{
		m_configurationObject = configurationObject;
	}
}
