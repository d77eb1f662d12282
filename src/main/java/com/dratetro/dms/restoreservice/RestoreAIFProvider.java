/*
 * Publishes the restore service's configuration UI once the service is registered. A single,
 * lazily created instance loads the "MediaSettings" configuration object from the default store
 * and syncs the restore error settings from it. On registration it installs a
 * RestoreConfigUIFactory for that same object and names itself as the IConfigured party. When
 * update is called with a factory, the factory's object is applied and the error settings are
 * synced from it again.
 */
package com.dratetro.dms.restoreservice;

import com.dratetro.workgroup.configuration.ConfigurationObject;
import com.dratetro.workgroup.configuration.ConfigurationServiceException;
import com.dratetro.workgroup.configuration.ConfigurationServiceSetup;
import com.dratetro.workgroup.configuration.ConfigurationStore;
import com.dratetro.workgroup.configuration.IConfigurationFactory;
import com.dratetro.workgroup.configuration.IConfigured;
import com.dratetro.workgroup.remoting.AbstractServiceImpl;
import com.dratetro.workgroup.remoting.IRegistrationListener;
import com.dratetro.workgroup.remoting.IServiceRegistrant;
import com.dratetro.workgroup.remoting.ServiceConfigurationParameters;

import java.util.logging.Logger;

import net.jini.config.ConfigurationException;

/**
 * This shall register and unregister the Restore Service configuration
 * interface.
 * This is a Singleton.
 */
public class RestoreAIFProvider extends AbstractServiceImpl implements IConfigured
{
	private static RestoreAIFProvider s_ourInstance = null;
	private static final Logger s_logger =
		Logger.getLogger(
			RestoreAIFProvider.class.getPackage().getName());
	private ConfigurationObject m_myConfigObj =
		new ConfigurationObject("MediaSettings", ConfigurationStore.DEFAULT);
	
	/**
	 * Only read and written through its two accessors; nothing else in this class uses it.
	 */
	private static boolean s_singleton = true;

	public static boolean isSingleton()
	{
		return s_singleton;
	}

	public static void setSingleton(boolean singleton)
	{
		s_singleton = singleton;
	}

	/**
	 * Created on the first call; if construction fails, the failure is logged, null is returned,
	 * and the next call tries again.
	 */
	public static RestoreAIFProvider getInstance()
	{
		if (null == s_ourInstance)
		{
			try
			{
				s_ourInstance = new RestoreAIFProvider();
			}

			catch (ConfigurationException e)
			{
				s_logger.severe("Could not create RestoreAIFProvider.  Details: " + e);
				s_ourInstance = null;
			}
		}
		return s_ourInstance;
	}

	private RestoreAIFProvider() throws ConfigurationException
	{
		super(new ServiceConfigurationParameters());
		// A load or sync failure is logged, and construction goes on to add the registration
		// listener anyway.
		try
		{
			m_myConfigObj.autoLoad();
			RestoreErrorSetting.getInstance().syncWithConfig(m_myConfigObj);
		}
		catch (ConfigurationServiceException e)
		{
			s_logger.severe(e.getLocalizedMessage());
		}

		addListener(new IRegistrationListener()
		{
			public void registered(IServiceRegistrant registrant)
			{
				RestoreAIFProvider.this.registered();
			}

			public void unregistered(IServiceRegistrant registrant)
			{
				RestoreAIFProvider.this.unregistered();
			}
		});
	}

	private void registered()
	{
		try
		{
			// The factory shares m_myConfigObj, so the UI works on the same object the constructor
			// loaded, and this instance is passed along as its IConfigured party.
			ConfigurationServiceSetup.getInstance().addConfigurationFactory(
				new RestoreConfigUIFactory(m_myConfigObj),
				this);		
		}
		catch (ConfigurationServiceSetup.InstallException e)
		{
			s_logger.severe("Could not set up Provider Configuration.  Details: " + e);
		}
	}

	private void unregistered()
	{
	}

	//
	// IConfigured methods.
	//
	public IConfigurationFactory update(IConfigurationFactory iConfigurationFactory)
	{
		// The object is cast to ConfigurationObject; when it is null, nothing is applied and the
		// same factory is returned unchanged.
		ConfigurationObject configObj =
			(ConfigurationObject)iConfigurationFactory.getConfigurationObject();
		if (configObj != null)
		{
			s_logger.info("Configuration changed for:" + configObj.getDefaultPath());
		}
		// Apply the changed object and resync the error settings from it.
		try
		{
			if (configObj != null)
			{				
				configObj.apply();
				RestoreErrorSetting.getInstance().syncWithConfig(configObj);
				s_logger.info("RestoreErrorSetting=" + RestoreErrorSetting.getInstance().toString());
			}
		}
		catch (ConfigurationServiceException se)
		{
			// A failed apply skips the resync, so the error settings keep their previous values.
			s_logger.severe("Failed to update configuration" + se);
		}
		
		return iConfigurationFactory;
	}
}
