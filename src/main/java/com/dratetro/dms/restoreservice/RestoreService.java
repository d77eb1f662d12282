/*
 * Entry point of the restore service process. main installs a shutdown hook that stops the
 * provider, then configures and starts a Provider whose framework start-up checks the media
 * configuration and then registers RestoreAIFProvider. In application mode the configuration check
 * shows the settings dialog and ends the process once the dialog returns, so registration is not
 * reached.
 */
package com.dratetro.dms.restoreservice;

import com.dratetro.dms.providerlib.Provider;
import com.dratetro.workgroup.configuration.ConfigurationObject;
import com.dratetro.workgroup.configuration.ConfigurationServiceException;
import com.dratetro.workgroup.configuration.ConfigurationStore;
import com.dratetro.workgroup.remoting.IServiceRegistrant;
import com.dratetro.workgroup.remoting.entry.ProductInfo;
import com.dratetro.workgroup.setup.WorkgroupProcessSetup;

/**
 * The main RestoreService Java class
 *
 */
public class RestoreService
{

    private static Provider provider = null;

    /**
     * The RestoreService main
     * 
     * @param args the first parameter can be "application"
     */
    public static void main(String[] args)
    {

        // The hook reads the static field and stops the provider only if it has been assigned; a
        // System.exit call from checkConfiguration also runs this hook.
        Runtime.getRuntime().addShutdownHook(new Thread()
        {

            @Override
            public void run()
            {
                System.out.println("shutdown hook begin");
                if (null != provider)
                    provider.stop();
                System.out.println("shutdown hook end");
            }
        });

        provider = new Provider()
        {
            @Override
            protected void startWG5Framework()
            {
                // The base framework starts first, and the product version is set before the
                // configuration check.
                super.startWG5Framework();

                ProductInfo productInfo =
                    WorkgroupProcessSetup.getInstance().getProductInfo();
                productInfo.m_version = "2.0.0";
                try
                {
                    RestoreService.checkConfiguration(args);

                    // getInstance has logged a provider that could not be made; the service runs
                    // unregistered then.
                    RestoreAIFProvider aifProvider = RestoreAIFProvider.getInstance();
                    if (aifProvider != null)
                        aifProvider.register();
                }
                catch (IServiceRegistrant.RegistrationException re)
                {
                    re.printStackTrace();
                }
            }
        };
        provider.setAppName("Restore Service");
        provider.setServiceName("com.dratetro.dms.restore");
        provider.setServiceDescription("This is the Restore Service");
        provider.setMaxJobsSupported(3);
        provider.setIniFileName("DMSRestore.ini");
        provider.setAllowMultipleInstances(true);
        provider.setDongleCheck(true);
        // The same property name that RestoreEngine.DongleCheck reads.
        provider.setDongleKey("com.dratetro.dms.dongle.Archive");
        provider.setUserVisibleAppName("Restore");
        provider.setWindowService(true);
        provider.setStartFramework(true);
        provider.setDMSHelpTopic("IDH_Archive");
        EngineFactory ef = new EngineFactory();
        provider.SetEngineFactory(ef);
        provider.start();
    }

    /**
     * Builds a fresh "MediaSettings" object from the default store on each call, loads it and
     * syncs the error settings from it; a load failure goes to the caller.
     */
    protected final static ConfigurationObject syncConfig()
        throws ConfigurationServiceException
    {
        ConfigurationObject myConfigObj =
            new ConfigurationObject("MediaSettings", ConfigurationStore.DEFAULT);
        myConfigObj.autoLoad();
        RestoreErrorSetting.getInstance().syncWithConfig(myConfigObj);
        return myConfigObj;

    }

    protected final static void checkConfiguration(String[] args)
    {
        try
        {
            // Runs in every mode so the error settings match the stored configuration; application
            // mode, chosen by a first argument of "application" in any case, such as
            // "APPLICATION", then loads a second, separate object for the dialog.
            syncConfig();
            if ((args.length > 0) && args[0].equalsIgnoreCase("application"))
            {
                RestoreServiceConfigDialog appDialog =
                    new RestoreServiceConfigDialog(syncConfig());
                appDialog.show();
                System.err
                    .println("The RestoreService daemon is stopping (Application Mode)");
                // Exits with status 0 once show returns, so startWG5Framework never registers the
                // provider in application mode.
                System.exit(0);
            }
        }
        catch (ConfigurationServiceException se)
        {
            // A configuration failure is only printed, and startWG5Framework still goes on to
            // register.
            se.printStackTrace();
        }
    }

}
