/*
 * Stand-in for the workgroup framework, which can't be had here: only what the DMS services call.
 */
package com.dratetro.workgroup.common.localization;

import java.util.ResourceBundle;

/**
 * The texts of the project's message bundle, messages.properties.
 */
public class LocalizationHelper
{
    public static String getString(String key)
    {
        return ResourceBundle.getBundle("messages").getString(key);
    }
}
