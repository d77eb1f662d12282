/*
 * Runs the move media service as a lazily created shared instance. Construction loads the
 * "MediaSettings" configuration, pushes it into the MoveMediaErrorSetting instance, and forwards
 * registration events to private handlers. On registration, a configuration UI factory wrapping
 * that same configuration object is installed. update applies a changed configuration and syncs
 * the error settings again. The s_singleton flag is only read and written by its two accessors
 * here.
 */
package com.dratetro.dms.MoveMediaService;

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

public class MoveMediaAIFProvider extends AbstractServiceImpl implements IConfigured {

    /**
     * Stays null after a failed construction, so a later getInstance call tries again.
     */
    private static MoveMediaAIFProvider s_ourInstance = null;
    private final static Logger s_logger = //$NON-NLS-1$
        Logger.getLogger(MoveMediaAIFProvider.class.getPackage().getName());

    private ConfigurationObject m_myConfigObj;

    /**
     * @return s_singleton
     */
    public static boolean isSingleton() {
        return s_singleton;
    }

    public static void setSingleton(boolean singleton) {
        s_singleton = singleton;
    }

    /**
     * Defaults to true; no shown code reads it besides isSingleton.
     */
    private static boolean s_singleton = true;
    /**
     * Get the shared instance of this service, creating it on first use.
     *
     * @return The instance of the service, or null if it could not be created
     */
    public static MoveMediaAIFProvider getInstance() {
        if (null == s_ourInstance) {
            try {
                s_ourInstance = new MoveMediaAIFProvider();
            } catch (ConfigurationException e) {
                s_logger.severe("Could not create MoveMediaAIFProvider.  Details: " + e); //$NON-NLS-1$
                s_ourInstance = null;
            }
        }
        return s_ourInstance;
    }

    /**
     * Creates a new instance of MoveMediaAIFProvider
     */
    private MoveMediaAIFProvider() throws ConfigurationException {
        super(new ServiceConfigurationParameters());

        m_myConfigObj = new ConfigurationObject("MediaSettings", ConfigurationStore.DEFAULT);
        try {
            // autoLoad runs first so the sync reads loaded values. If it throws, the sync is
            // skipped, the error settings keep their previous state, and construction still
            // completes.
            m_myConfigObj.autoLoad();
            MoveMediaErrorSetting.getInstance().syncWithConfig(m_myConfigObj);          
        } catch (ConfigurationServiceException e) {
            s_logger.log(Level.SEVERE, "failed to autoload", e);
        }

        // The anonymous listener forwards both events to the private handlers below.
        this.addListener(new IRegistrationListener() {
            public void registered(IServiceRegistrant registrant) {
                MoveMediaAIFProvider.this.registered();
            }

            public void unregistered(IServiceRegistrant registrant) {
                MoveMediaAIFProvider.this.unregistered();
            }
        });
    }

    /**
     * This is a notification from WG5 that the service and its
     * Jini registration has become valid
     */
    private void registered() {

        // Set up the configuration User Interfaces
        try {
            // The factory wraps m_myConfigObj, the object this service loaded, so panels it
            // creates edit those same settings. A failed install is only logged, and the service
            // stays registered.
            ConfigurationServiceSetup.getInstance().addConfigurationFactory(new MoveMediaConfigUIFactory(m_myConfigObj), this);   
        } catch (ConfigurationServiceSetup.InstallException e) {
            s_logger.severe("Could not set up Provider Configuration.  Details: " + e); //$NON-NLS-1$
        }
      
    }

    private void unregistered() {

    }

    /**
     * This is a notification that the configuration has changed
     */
    public IConfigurationFactory update( IConfigurationFactory iConfigurationFactory)
    {
        // The cast requires the factory to return a ConfigurationObject; any other implementation
        // throws ClassCastException here.
        ConfigurationObject configObj = (ConfigurationObject)iConfigurationFactory.getConfigurationObject();

        if (configObj != null)
        {
            s_logger.info("Configuration changed for:" + configObj.getDefaultPath());//$NON-NLS-1$
        }

        try
        {
            if (configObj != null)
            {   
                // apply comes before the sync so the error settings read the applied values; if
                // apply throws, the sync and its log line are skipped.
                configObj.apply();
                MoveMediaErrorSetting.getInstance().syncWithConfig(configObj);
                s_logger.info("MoveMediaErrorSetting=" + MoveMediaErrorSetting.getInstance().toString());
            }
        }
        catch(ConfigurationServiceException se)
        {
            s_logger.severe("Failed to update configuration" + se);//$NON-NLS-1$
        }
        // The same factory is returned whether or not the update succeeded.
        return iConfigurationFactory;
    }

    
}
