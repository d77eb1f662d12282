/*
 * Restore-specific error settings: a single, lazily created instance extends MediaErrorSetting and
 * adds one key, NO_FILE_REQUIRED, whose default message comes from localization.
 */
package com.dratetro.dms.restoreservice;

import com.dratetro.dms.archivemgr.util.MediaErrorSetting;
import com.dratetro.workgroup.common.localization.LocalizationHelper;

public class RestoreErrorSetting extends MediaErrorSetting {

	public static final ErrorKey NO_FILE_REQUIRED = new ErrorKey("NO_FILE_REQUIRED");

	@Override
	protected void setDefault() {
		// Registers the key's default entry, with its text looked up by the key's full
		// localization name.
		setErrorMap(NO_FILE_REQUIRED,
				LocalizationHelper.getString("com.dratetro.dms.restoreservice.NO_FILE_REQUIRED"),
				1,
				false);
	}

	public String getName() {
		return "RestoreErrorSetting";
	}
	
	protected static RestoreErrorSetting s_ourInstance = null;

	/**
	 * Gets the single instance of RestoreErrorSetting.
	 * 
	 * @return single instance of RestoreErrorSetting.
	 */
	public static RestoreErrorSetting getInstance() {
		// Created on the first call; a failed construction is logged through the base class's
		// logger, null is returned, and the next call tries again.
		if (null == s_ourInstance) {
			try {
				s_ourInstance = new RestoreErrorSetting();
			} catch (Exception e) {
				// The failure is logged and null is returned.
				if (s_logger != null)
					s_logger.severe("Could not create RestoreErrorSetting.  Details: "
						+ e);
				s_ourInstance = null;
			}
		}
		return s_ourInstance;
	}

}
