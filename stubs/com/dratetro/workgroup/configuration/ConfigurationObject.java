/*
 * Stand-in for the workgroup framework, which can't be had here: only what the DMS services call.
 */
package com.dratetro.workgroup.configuration;

import com.dratetro.workgroup.remoting.entry.ProductInfo;
import com.dratetro.workgroup.setup.WorkgroupProcessSetup;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;

/**
 * A named set of settings kept in a configuration store. The section of a property is not kept:
 * the services give every property of "MediaSettings" the section "MediaSettings".
 */
public class ConfigurationObject implements IConfigurationObject
{
    private final File m_file;
    private final Map<String, String> m_properties = new TreeMap<String, String>();

    public ConfigurationObject(String name, ConfigurationStore store)
    {
        m_file = store.getFile(name);
    }

    /**
     * Reads the stored properties; nothing stored yet leaves the object as it is.
     */
    public synchronized void autoLoad() throws ConfigurationServiceException
    {
        if (!m_file.isFile())
        {
            return;
        }
        Properties stored = new Properties();
        try (InputStream in = new FileInputStream(m_file))
        {
            stored.load(in);
        }
        catch (IOException e)
        {
            throw new ConfigurationServiceException("Cannot read " + m_file, e);
        }
        for (String key : stored.stringPropertyNames())
        {
            m_properties.put(key, stored.getProperty(key));
        }
    }

    /**
     * Stores the properties.
     */
    public synchronized void apply() throws ConfigurationServiceException
    {
        Properties stored = new Properties();
        stored.putAll(m_properties);
        m_file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(m_file))
        {
            stored.store(out, null);
        }
        catch (IOException e)
        {
            throw new ConfigurationServiceException("Cannot write " + m_file, e);
        }
    }

    public synchronized Collection<IConfigurationProperty> getProperties()
    {
        Collection<IConfigurationProperty> properties = new ArrayList<IConfigurationProperty>();
        for (final Map.Entry<String, String> entry : m_properties.entrySet())
        {
            properties.add(new IConfigurationProperty()
            {
                public String getName()
                {
                    return entry.getKey();
                }

                public Object getValue()
                {
                    return entry.getValue();
                }
            });
        }
        return properties;
    }

    /**
     * Adds the property, or replaces the one of that key.
     */
    public synchronized void addProperty(String section, String key, String value)
    {
        m_properties.put(key, value);
    }

    public String getDefaultPath()
    {
        return m_file.getPath();
    }

    public ProductInfo getProductInfo()
    {
        return WorkgroupProcessSetup.getInstance().getProductInfo();
    }
}
