package com.dratetro.dms.archiveservice;

import com.dratetro.dms.providerlib.Provider;
import com.dratetro.workgroup.configuration.ConfigurationObject;
import com.dratetro.workgroup.configuration.ConfigurationServiceException;
import com.dratetro.workgroup.configuration.ConfigurationStore;
import com.dratetro.workgroup.remoting.IServiceRegistrant;
import com.dratetro.workgroup.remoting.entry.ProductInfo;
import com.dratetro.workgroup.setup.WorkgroupProcessSetup;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Archive Service Main
 */
public class ArchiveService 
{
    private static final Logger s_logger = Logger.getLogger( ArchiveService.class.getPackage().getName() );

	private static Provider provider = null;
	
	
	/**
	 * Starts the Archive Service 
	 * <pre>
	 *@param args String[] - command line args.  If "application", the server will not run as a service 
	 * </pre>
	 */
	public static void main(final String[] args) {
		
		
		// Stops the provider on JVM exit, including the System.exit in application mode; the null
		// check covers a shutdown before provider is assigned.
		Runtime.getRuntime().addShutdownHook(new Thread(){
			public void run() {
				System.out.println("shutdown hook begin");
				if (provider != null)
					provider.stop();
				System.out.println("shutdown hook end");
			}
		});
		
		provider = new Provider() {
			
			@Override
			protected void startWG5Framework() {
				super.startWG5Framework();
				ProductInfo productInfo = WorkgroupProcessSetup.getInstance().getProductInfo();
				productInfo.m_version = "2.0.0";
				try {
					// In application mode this call shows the dialog and exits the JVM, so
					// registration below runs only in service mode.
					checkConfiguration(args);
					// getInstance has logged a provider that could not be made; the service runs
					// unregistered then.
					ArchiveAIFProvider aifProvider = ArchiveAIFProvider.getInstance();
					if (aifProvider != null)
						aifProvider.register();
				} catch (IServiceRegistrant.RegistrationException e) {
		            s_logger.log(Level.FINE, e.getMessage(), e);
		            e.printStackTrace();
				}
			}
			
		};
		provider.setAppName("Archive Service");
		provider.setServiceName("com.dratetro.dms.archive");
		provider.setServiceDescription("This is the Archive Service");
		// At most 3 jobs run at once.
		provider.setMaxJobsSupported(3);
		provider.setIniFileName("DMSArchive.ini");
		provider.setAllowMultipleInstances(true);
		provider.setDongleCheck(true);
		// Must match the property read by ArchiveEngine.DongleCheck.
		provider.setDongleKey("com.dratetro.dms.dongle.Archive");
		provider.setUserVisibleAppName("Archive");
		provider.setWindowService(true);
		provider.setStartFramework(true);
		
		provider.setDMSHelpTopic("IDH_Archive");
		
		EngineFactory ef = new EngineFactory();
		provider.SetEngineFactory(ef);	
		provider.start();
		
		
	}

	/**
	 * Synchronizes config from file
	 * <pre>
	 * @throws ConfigurationServiceException
	 * </pre>
	 */
	protected static final ConfigurationObject syncConfig() throws ConfigurationServiceException {
		ConfigurationObject myConfigObj = new ConfigurationObject("MediaSettings", ConfigurationStore.DEFAULT);
		myConfigObj.autoLoad();
		ArchiveErrorSetting.getInstance().syncWithConfig(myConfigObj);
		return myConfigObj;
	}	

	/**
	 * Checks the service configuration 
	 * @param String[] args - the command line args to check for startup mode SERVICE/APPLICATION
	 * 
	 */
	protected static final void checkConfiguration(String[] args)
	{
		try {
			// The result is discarded; a fresh synced object is created again for the dialog
			// below.
			syncConfig();
			// Only the first argument is checked, case-insensitively; with no arguments the
			// service runs normally.
			if (args.length > 0 && args[0].equalsIgnoreCase("application"))
			{
				// user configures service
				ArchiveServiceConfigDialog appDialog = new ArchiveServiceConfigDialog(ArchiveService.syncConfig());
				appDialog.show();
				System.err.println( "The ArchiveService daemon is stopping (Application Mode)" );
				System.exit(0);
			}

		} catch (ConfigurationServiceException e) {
			s_logger.log(Level.FINE, e.getMessage(), e);
			e.printStackTrace();
		}
	}
}
