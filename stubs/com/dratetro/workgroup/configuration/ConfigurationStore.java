/*
 * Stand-in for the workgroup framework, which can't be had here: only what the DMS services call.
 */
package com.dratetro.workgroup.configuration;

import com.dratetro.workgroup.remoting.entry.ProductInfo;
import com.dratetro.workgroup.setup.WorkgroupProcessSetup;

import java.io.File;

/**
 * Where configuration objects are kept. DEFAULT is this process's own store: one properties file
 * per configuration name in a folder named after the process, under the folder that the system
 * property com.dratetro.workgroup.settings names (default: "settings" in the working directory).
 */
public class ConfigurationStore
{
    public static final ConfigurationStore DEFAULT = new ConfigurationStore();

    private ConfigurationStore()
    {
    }

    File getFile(String name)
    {
        ProductInfo productInfo = WorkgroupProcessSetup.getInstance().getProductInfo();
        File folder = new File(System.getProperty("com.dratetro.workgroup.settings", "settings"),
            productInfo.m_name == null ? "default" : productInfo.m_name);
        return new File(folder, name + ".properties");
    }
}
