package com.dratetro.dms.CopyMediaService;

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

/*
 * This class contains the static client entry/service creation method,
 * instance constructor, and data3.0 service registration methods.
 */
public class CopyMediaAIFProvider extends AbstractServiceImpl implements IConfigured {

	/**
	 * Lazily created by getInstance(); stays null if construction failed, so the next call tries
	 * again.
	 */
	private static CopyMediaAIFProvider s_ourInstance = null;
	private static final Logger s_logger = Logger.getLogger(CopyMediaAIFProvider.class.getPackage().getName());

	/**
	 * @return Returns true if singleton implementation in use, otherwise false
	 */
	public static boolean isSingleton() {
		return s_singleton;
	}

	/**
	 * @param singleton Set to true if singleton in use, otherwise false
	 */
	public static void setSingleton(boolean singleton) {
		s_singleton = singleton;
	}

	/**
	 * Shared with the configuration UI factory, so edits made there act on this same object.
	 */
	private ConfigurationObject m_myConfigObj = new ConfigurationObject("MediaSettings", ConfigurationStore.DEFAULT);

	private static boolean s_singleton = true;

	public static CopyMediaAIFProvider getInstance() {
		// Not synchronized; two threads racing here could each build an instance and register
		// twice.
		if (null == s_ourInstance) {
			try {
				s_ourInstance = new CopyMediaAIFProvider();
			}
			catch (ConfigurationException e) {
				s_logger.severe("Could not create CopyMediaAIFProvider.  Details: " + e);
				e.printStackTrace();
				// Leaving null makes getInstance() return null, so callers that chain a call onto
				// it will throw.
				s_ourInstance = null; // revert to default
			}
		}
		return s_ourInstance;
	}

	/**
	 * Constructor.
	 */
	private CopyMediaAIFProvider() throws ConfigurationException {
		super(new ServiceConfigurationParameters());

		// get the service's internal configuration data
		try {
			// Loads stored settings before syncing, so the error map starts from persisted values,
			// not defaults.
			m_myConfigObj.autoLoad();
			CopyMediaErrorSetting.getInstance().syncWithConfig(m_myConfigObj);
		}
		catch (ConfigurationServiceException e) {
			s_logger.severe(e.getLocalizedMessage());
		}

		// add the listener that is notified when the service registers or unregisters
		this.addListener(new IRegistrationListener() {
			public void registered(IServiceRegistrant registrant) {
				CopyMediaAIFProvider.this.registered();
			}

			public void unregistered(IServiceRegistrant registrant) {
				CopyMediaAIFProvider.this.unregistered();
			}
		});
	}

	// called when this object has been registered as an IWorkgroupService implementation
	private void registered() {

		try {
			// allow the Control Panel to configure the service by providing it with a UI factory
			ConfigurationServiceSetup.getInstance().addConfigurationFactory(new CopyMediaConfigUIFactory(m_myConfigObj), this);
		}
		catch (ConfigurationServiceSetup.InstallException e) {
			s_logger.severe("Could not set up Provider Configuration.  Details: " + e);
		}
	}

	// this method is called when this object has been unregistered from Data 3.0
	private void unregistered() {

	}

	/**
	 * This is used to inform the listener that the configuration has changed.
	 * The listener should apply the changes to the object and return the appropriate factory.
	 * A listener that cares about the new changes should call getConfigurationObject() on the parameter
	 * object and then use the keywords and values to update the settings.
	 */
	public IConfigurationFactory update(IConfigurationFactory iConfigurationFactory) {
		// The cast assumes every factory passed back holds a ConfigurationObject, as
		// CopyMediaConfigUIFactory does.
		ConfigurationObject configObj = (ConfigurationObject) iConfigurationFactory.getConfigurationObject();
		if (null != configObj) {
			s_logger.info("Configuration changed for:" + configObj.getDefaultPath());
		}
		try {
			if (null != configObj) {
				// Applies the edited values first, so the sync below reads what was just saved.
				configObj.apply();
				CopyMediaErrorSetting.getInstance().syncWithConfig(configObj);
				s_logger.info("CopyMediaErrorSetting=" + CopyMediaErrorSetting.getInstance().toString());
			}
		}
		catch (ConfigurationServiceException se) {
			s_logger.severe("Failed to update configuration" + se);
		}
		// Returns the same factory it was given, so the caller keeps using the one configuration
		// object.
		return iConfigurationFactory;
	}

}
