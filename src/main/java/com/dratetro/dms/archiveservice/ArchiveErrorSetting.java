/*
 * Error settings for archiving: three error keys, each mapped by setDefault to a localized message
 * and a number, plus a lazily created single instance.
 */
package com.dratetro.dms.archiveservice;

import com.dratetro.dms.archivemgr.util.MediaErrorSetting;
import com.dratetro.workgroup.common.localization.LocalizationHelper;

public class ArchiveErrorSetting extends MediaErrorSetting {


	public static final ErrorKey MEDIA_FILE_CANNOT_BE_FOUND = new ErrorKey("MEDIA_FILE_CANNOT_BE_FOUND");
	
	public static final ErrorKey NO_FILE_REQUIRED = new ErrorKey("NO_FILE_REQUIRED");
	public static final ErrorKey EMPTY_METADATA = new ErrorKey("EMPTY_METADATA");
	
	protected void setDefault() {
		// The numbers given here are 3, 1 and 3; the message texts come from LocalizationHelper
		// under the listed keys.
		setErrorMap(MEDIA_FILE_CANNOT_BE_FOUND, LocalizationHelper.getString("com.dratetro.dms.archiveservice.MEDIA_FILE_CANNOT_BE_FOUND"), 3);
		
		setErrorMap(NO_FILE_REQUIRED, LocalizationHelper.getString("com.dratetro.dms.archiveservice.Archive_NO_FILE_REQUIRED"), 1);
		setErrorMap(EMPTY_METADATA, LocalizationHelper.getString("com.dratetro.dms.archiveservice.Archive_EMPTY_METADATA"), 3);
	
	}
	

	public String getName() {
		return "ArchiveErrorSetting";
	}
	
	
	protected static ArchiveErrorSetting s_ourInstance = null;
	/**
	 * Not synchronized. If the constructor throws, the failure is logged and null is returned;
	 * later calls try again.
	 */
	public static ArchiveErrorSetting getInstance() {
		
		if (null == s_ourInstance) {
			try {
				s_ourInstance = new ArchiveErrorSetting();
				
			} catch (Exception e) {
				// The logger is used only when s_logger is non-null, so a failed construction does
				// not also fail while logging.
				if (s_logger != null)
					s_logger.severe("Could not create ArchiveErrorSetting.  Details: " + e);
				s_ourInstance = null;
			}
		}
		return s_ourInstance;
	}
}
