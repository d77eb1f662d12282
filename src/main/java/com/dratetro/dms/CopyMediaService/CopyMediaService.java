package com.dratetro.dms.CopyMediaService;

import com.dratetro.dms.providerlib.Provider;
import com.dratetro.dms.utils.system.JavaSystemUtil;
import com.dratetro.workgroup.configuration.ConfigurationObject;
import com.dratetro.workgroup.configuration.ConfigurationServiceException;
import com.dratetro.workgroup.configuration.ConfigurationStore;
import com.dratetro.workgroup.remoting.IServiceRegistrant;
import com.dratetro.workgroup.remoting.entry.ProductInfo;
import com.dratetro.workgroup.setup.WorkgroupProcessSetup;

import java.util.logging.Level;
import java.util.logging.Logger;

public class CopyMediaService {

	/**
	 * this class is the starting point of the java service CopyMediaService
	 */


	private static Provider provider = null;
	private static final Logger s_logger = Logger.getLogger(CopyMediaService.class.getPackage().getName());
	private static final String EXE_NAME = "DMSCopyMedia.exe";

	public static void main(String[] args)
	{
		// Registered before the provider is set up, so the hook also runs after an early failure;
		// provider may still be null then.
		Runtime.getRuntime().addShutdownHook(new Thread() {
			public void run() {
				System.out.println("shutdown hook begin");
				if(provider != null)provider.stop();
				// Called after provider.stop(), so the service is shut down before the process is
				// ended.
				JavaSystemUtil.selfDestruct(EXE_NAME);
				System.out.println("shutdown hook end");
			}
		});

		provider = new Provider() {
			protected void startWG5Framework() {
				try {
					super.startWG5Framework();
					ProductInfo productInfo = WorkgroupProcessSetup.getInstance().getProductInfo();
					
					// Overwrites the product version that the framework just reported.
					productInfo.m_version = "1.0.0";
					// Register the configuration service
					try {
						// With the "application" argument this shows a modal dialog, so
						// registration waits until the dialog is closed.
						CopyMediaService.checkConfiguration(args);
						// register the data3 service	(see CopyMediaAIFProvider)
						CopyMediaAIFProvider.getInstance().register();
					}
					catch (IServiceRegistrant.RegistrationException re) {
						s_logger.log(Level.INFO, "Cannot register CopyMediaAIFProvider", re);
					}
				}

				catch (Exception e){
					// Any startup failure is logged at INFO, not as an error, and the service
					// keeps going without registration.
					s_logger.log(Level.INFO,"Cannot start WG5 framework",e);
				}
			}
		} ;
		// set the application name
		provider.setAppName("Copy Service");

		// set the service name
		provider.setServiceName("com.dratetro.dms.CopyMedia");

		// set the service description
		provider.setServiceDescription("This is the Copy Service");

		// Copy Service will only service one job at a time
		provider.setMaxJobsSupported(1);

		//set the name of the ini file name.It can be full path or relative path.
		provider.setIniFileName("DMSCopyMedia.ini");

		//set the support mulitple instances
		provider.setAllowMultipleInstances(false);

		// dongle check
		provider.setDongleCheck(true);
		// Must match the property that CopyMediaEngine.DongleCheck reads.
		provider.setDongleKey("com.dratetro.dms.dongle.CopyMedia");
		//setUserVisibleAppName
		provider.setUserVisibleAppName("Copy");
		//Set Whether it is a Windows service
		provider.setWindowService(true);
		//Set Whether framework will be started. By default, the value is false.
		provider.setStartFramework(true);
		//Set the help topic ID to be passed to avid_hh.chm, if any.
		provider.setDMSHelpTopic("IDH_Copy");
		//set engine factory
		EngineFactory ef = new EngineFactory();

		provider.SetEngineFactory(ef);
		//start the service
		provider.start();
	}

	/**
	 * Builds its own ConfigurationObject, separate from the one the provider holds.
	 */
	protected static final ConfigurationObject syncConfig() throws ConfigurationServiceException {
		ConfigurationObject myConfigObj =  new ConfigurationObject("MediaSettings", ConfigurationStore.DEFAULT);
		myConfigObj.autoLoad();
		CopyMediaErrorSetting.getInstance().syncWithConfig(myConfigObj);
		return myConfigObj;
	}
	/**
	 * If the service is setting run with the option "application",
	 * this method will show a configuration dialog.
	 */
	protected static final void checkConfiguration(String[] args)
	{
		try {

			ConfigurationObject config = syncConfig();
			// The length check stops an empty argument list from throwing on args[0].
			if ((args.length > 0) && (args[0].equalsIgnoreCase("application")))
			{
				CopyMediaServiceConfigDialog appDialog = new CopyMediaServiceConfigDialog(config);
				appDialog.show();
			}
		}
		catch (ConfigurationServiceException se) {
			s_logger.log(Level.INFO, "Cannot show CopyMediaServiceConfigDialog", se);
		}
	}

}
