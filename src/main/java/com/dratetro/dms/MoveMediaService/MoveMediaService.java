package com.dratetro.dms.MoveMediaService;

import com.dratetro.dms.providerlib.Provider;
import com.dratetro.dms.utils.system.JavaSystemUtil;
import com.dratetro.workgroup.configuration.ConfigurationObject;
import com.dratetro.workgroup.configuration.ConfigurationServiceException;
import com.dratetro.workgroup.configuration.ConfigurationStore;
import com.dratetro.workgroup.remoting.entry.ProductInfo;
import com.dratetro.workgroup.setup.WorkgroupProcessSetup;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * @defgroup project_DMSMoveMedia DMS Move Media Service
 * @ingroup project 
 *
 * The Move Media Service application provides the main() interface to the
 * Move Media Service, and relies on the DMS Provider Library for the
 * actual generic implementation of the Provider.  Most of the implementation
 * is generic, and only a few hooks are provided to support the Move. 
 * @{
 */

public class MoveMediaService {

    /**
     * Passed to the provider as its window-service setting.
     */
    private static boolean windowService = true;
    private static String ApplicationName = "Move Service";
    private static Provider provider = null; 

    private final static Logger s_logger = //$NON-NLS-1$
        Logger.getLogger(MoveMediaService.class.getPackage().getName());
    
    private final static String EXE_NAME = "DMSMoveMedia.exe"; //$NON-NLS-1$

    /** 
     * The main () methods for the Move Media Service application. The
     * Service is generic and relies on the application to provide the
     * majority of the implementation - namely the Engine.
     *
     * The application has two modes:
     * application mode - this is the mode used for running a
     * dialog to provide configuration changes.
     * service mode - this is the standard service mode for running the
     * service.
     *  
     *  The arguments are interpreted as follows:
     *  Empty = run as a service, 
     *  first argument = "application" - run as a application to edit the
     *   config file.
     *  
     * @param args [in] Command line arguments.  See above.
     */
    public static void main (String [] args)
    {
          // A shutdown hook, called when a process is killed, is used
          // to stop the provider and delete the EXE.
          Runtime.getRuntime ().addShutdownHook (new Thread () {
            // Runs when the process is killed. It stops the provider only if one was created
            // before the hook fired, then removes DMSMoveMedia.exe.
            public void run () {
                System.out.println("shutdown hook begin");
                if (provider != null)
                    provider.stop();
                JavaSystemUtil.selfDestruct (EXE_NAME);
                System.out.println("shutdown hook end");
            }
        });
        
        //
        // This is the main provider code that we need to run
        //
        provider = new Provider () {
            // Runs once the framework is up. If checkConfiguration throws, for example because
            // loading the configuration fails, the same try skips registration.
            protected void startWG5Framework () {
                super.startWG5Framework ();
                // set product information
                ProductInfo productInfo = WorkgroupProcessSetup.getInstance().getProductInfo();
                // Sets the version reported in the product information, which the configuration
                // panel also uses.
                productInfo.m_version = "1.0.0";

                try {
                    // check for the application dialog request, which ends the process once the
                    // dialog is closed
                    if (checkConfiguration(args)) {
                        System.exit(0);
                    }

                    // register service
                    MoveMediaAIFProvider.getInstance().register();
                }
                catch (Exception re) {
                    s_logger.log(Level.INFO, "failed to register", re);//$NON-NLS-1$
                }
            }
        };

        provider.setAppName(ApplicationName);
        provider.setServiceName("com.dratetro.dms.MoveMedia"); //$NON-NLS-1$
        provider.setServiceDescription("This is the Move Service"); //$NON-NLS-1$

        // One job at a time, on a single instance per machine.
        provider.setMaxJobsSupported(1);
        provider.setIniFileName("DMSMoveMedia.ini"); //$NON-NLS-1$
        // we only want one instance running at any one time
        provider.setAllowMultipleInstances(false);
        // With dongle checking on, jobs depend on MoveMediaEngine.DongleCheck, which reads the key
        // below.
        provider.setDongleCheck (true);
        provider.setDongleKey ("com.dratetro.dms.dongle.MoveMedia");
        provider.setUserVisibleAppName("Move");
        provider.setWindowService (windowService);
        provider.setStartFramework(true);
        provider.setDMSHelpTopic("IDH_Move"); // $NON-NLS

        EngineFactory ef = new EngineFactory();
        provider.SetEngineFactory(ef);

        // and away we go..
        provider.start ();
    }

    /*  
       * syncConfig
       *
       * @return the loaded media settings configuration
       * @throws ConfigurationServiceException 
      */
    protected static final ConfigurationObject syncConfig() throws ConfigurationServiceException {

        // A fresh object is loaded on every call, and its values are pushed into
        // MoveMediaErrorSetting so the engine starts with the stored settings.
        ConfigurationObject myConfigObj = new ConfigurationObject("MediaSettings", ConfigurationStore.DEFAULT);
    
        myConfigObj.autoLoad();
        MoveMediaErrorSetting.getInstance().syncWithConfig(myConfigObj);

        return myConfigObj;
    } 

   /**  
    * This checks the configuration, and, if appropriate will run the
    * "application dialog" for configuring the provider.
    *
    * @param args The arguments to determine if service or application
    *  Empty = run as a service, 
    *  first argument = "application" - run as a application to edit the
    *   config file.
    *  
    * @return true If the application dialog was requested.
    */
    protected static final boolean checkConfiguration (String [] args) throws ConfigurationServiceException {
        // Loads and syncs the settings before any dialog opens, so the dialog shows the stored
        // values.
        ConfigurationObject config = syncConfig ();

        //Load the application dialog if requested
        if (args.length > 0 && args [0].equalsIgnoreCase("application")) 
        {
            MoveMediaServiceConfigDialog appDialog = new MoveMediaServiceConfigDialog (config);

            // show() returns once the modal dialog is closed; the startWG5Framework caller then
            // exits on the true result.
            appDialog.show();

            System.err.println ("The MoveService daemon is stopping (Application Mode)");
            return true;
        }

        return false;
    }
}
