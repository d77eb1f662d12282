/*
 * A lazily created, process-wide service object. On construction it loads the "MediaSettings"
 * configuration from the default store, syncs ArchiveErrorSetting with it, and listens for
 * registration events. On registration it installs an ArchiveConfigUIFactory over that same
 * configuration object and names itself as the IConfigured target. When update is later called
 * with a factory, it applies that factory's configuration object and re-syncs the error settings.
 * Configuration failures are logged rather than thrown.
 */
package com.dratetro.dms.archiveservice;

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

import java.util.logging.Level;
import java.util.logging.Logger;

import net.jini.config.ConfigurationException;

public class ArchiveAIFProvider extends AbstractServiceImpl implements IConfigured {
	private static ArchiveAIFProvider s_ourInstance = null;
    private static final Logger s_logger = Logger.getLogger( ArchiveAIFProvider.class.getPackage().getName() );

    private ConfigurationObject m_myConfigObj = new ConfigurationObject("MediaSettings", ConfigurationStore.DEFAULT);
	public static boolean isSingleton() {
		return s_singleton;
	}
	public static void setSingleton(boolean singleton) {
		s_singleton = singleton;
	}
	private static boolean s_singleton = true;
	
	/**
	 * Not synchronized. A ConfigurationException is logged and null is returned, and later calls
	 * try construction again.
	 */
	public static ArchiveAIFProvider getInstance() {
		if (null == s_ourInstance) {
			try {
				s_ourInstance = new ArchiveAIFProvider();
			} catch (ConfigurationException e) {
                s_logger.severe("Could not create ArchiveAIFProvider.  Details: " + e);
                s_ourInstance = null;
			}
		}
		return s_ourInstance;
	}
	
    private ArchiveAIFProvider() throws ConfigurationException {
        super(new ServiceConfigurationParameters());

		try {
			// If loading fails, the error is logged and the provider is still built with the
			// unloaded object, and the registration listener is still added.
			m_myConfigObj.autoLoad();
			ArchiveErrorSetting.getInstance().syncWithConfig(m_myConfigObj);
		} catch (ConfigurationServiceException e) {
			s_logger.log(Level.SEVERE, e.getLocalizedMessage(), e);
		}
		addListener(new IRegistrationListener() {

			public void registered(IServiceRegistrant registrant) {
				ArchiveAIFProvider.this.registered();
				
			}

			public void unregistered(IServiceRegistrant registrant) {
				ArchiveAIFProvider.this.unregistered();
				
			}
			
		});
    }
	
	private void registered() {
		try {
			
			ConfigurationServiceSetup.getInstance().addConfigurationFactory(new ArchiveConfigUIFactory(m_myConfigObj), this);
			
		} catch (ConfigurationServiceSetup.InstallException e) {
            s_logger.severe("Could not set up Provider Configuration.  Details: " + e);			
		}
	}
	/**
	 * Nothing is undone on unregistration; the installed configuration factory is left in place.
	 */
	private void unregistered() {
	}
	

	public IConfigurationFactory update(IConfigurationFactory iConfigurationFactory) {

		// The factory's object must be a ConfigurationObject or the cast throws. A null object
		// skips both the apply and the sync, and the factory is returned as is.
		final ConfigurationObject configObj = (ConfigurationObject) iConfigurationFactory.getConfigurationObject();
		if (configObj != null)
			s_logger.info("Configuration changed for:" + configObj.getDefaultPath());

		try {
			if (configObj != null) {
				configObj.apply();
				// Runs only after apply() succeeds; if apply throws, the error settings keep their
				// previous state.
				ArchiveErrorSetting.getInstance().syncWithConfig(configObj);
				s_logger.info("ArchiveErrorSetting=" + ArchiveErrorSetting.getInstance().toString());
			}
		} catch (ConfigurationServiceException se) {
			s_logger.severe("Failed to update configuration" + se);
		}
		return iConfigurationFactory;
	}
}
