package com.dratetro.dms.archivemgr.util;

import com.dratetro.workgroup.configuration.ConfigurationObject;
import com.dratetro.workgroup.configuration.IConfigurationProperty;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.logging.Logger;

/**
 * The errors a media engine can meet, each with its message and its severity: 1 Ok, the job goes
 * on; 2 Warning, the job goes on and ends as Warning; 3 Error, the job stops there and ends as
 * Error. The stored "MediaSettings" hold each as "severity:message", or "severity:message:flag"
 * where the error may not stop the job, which the settings panel shows without the Error button.
 */
public abstract class MediaErrorSetting
{
    protected static Logger s_logger = Logger.getLogger(MediaErrorSetting.class.getPackage().getName());

    /**
     * There is no equals or hashCode, so lookups match by identity: callers must pass the very
     * instance setDefault put. The name is the configuration property's name.
     */
    public static class ErrorKey
    {
        private final String m_name;

        public ErrorKey(String name)
        {
            m_name = name;
        }

        public String getName()
        {
            return m_name;
        }
    }

    private static class Setting
    {
        private final String m_message;
        private final Boolean m_flag;
        /**
         * Not final: syncWithConfig overwrites the severity. The message and flag stay as
         * setDefault gave them.
         */
        private int m_severity;

        private Setting(String message, int severity, Boolean flag)
        {
            m_message = message;
            m_severity = severity;
            m_flag = flag;
        }

        public String toString()
        {
            // For example, severity 3 with flag true gives "3:message:true"; without a flag it
            // gives "3:message".
            return m_severity + ":" + m_message + (m_flag == null ? "" : ":" + m_flag);
        }
    }

    /**
     * Insertion order is kept, so properties are added to the configuration, and listed by
     * toString, in the order setDefault put them.
     */
    private final Map<ErrorKey, Setting> m_settings = new LinkedHashMap<ErrorKey, Setting>();

    protected MediaErrorSetting()
    {
        // setDefault runs inside this constructor, before the subclass's field initializers, so it
        // must not rely on the subclass's instance fields.
        setDefault();
    }

    protected void setErrorMap(ErrorKey key, String message, int severity)
    {
        m_settings.put(key, new Setting(message, severity, null));
    }

    protected void setErrorMap(ErrorKey key, String message, int severity, boolean flag)
    {
        m_settings.put(key, new Setting(message, severity, flag));
    }

    protected abstract void setDefault();

    public abstract String getName();

    /**
     * Takes each error's severity from the stored property of its name; an error with none is added
     * to the configuration object with its default.
     */
    public synchronized void syncWithConfig(ConfigurationObject config)
    {
        Map<String, String> stored = new HashMap<String, String>();
        for (IConfigurationProperty property : config.getProperties())
        {
            // Every stored value is cast to String, so a property of another type throws
            // ClassCastException here.
            stored.put(property.getName(), (String) property.getValue());
        }
        for (Map.Entry<ErrorKey, Setting> entry : m_settings.entrySet())
        {
            String value = stored.get(entry.getKey().getName());
            if (value == null)
            {
                config.addProperty("MediaSettings", entry.getKey().getName(), entry.getValue().toString());
                continue;
            }
            try
            {
                // Only the severity is taken from the stored value; its message is ignored.
                // "2:Media file cannot be found" gives 2.
                entry.getValue().m_severity = Integer.parseInt(value.split(":")[0]);
            }
            catch (NumberFormatException e)
            {
                s_logger.warning(getName() + " keeps " + entry.getKey().getName() + " as it was: no severity in " + value);
            }
        }
    }

    public synchronized int getSeverity(ErrorKey key)
    {
        // The key must be one that setDefault put; any other makes this throw a
        // NullPointerException.
        return m_settings.get(key).m_severity;
    }

    public synchronized String getMessage(ErrorKey key)
    {
        return m_settings.get(key).m_message;
    }

    public synchronized String toString()
    {
        StringBuilder text = new StringBuilder(getName());
        for (Map.Entry<ErrorKey, Setting> entry : m_settings.entrySet())
        {
            text.append(' ').append(entry.getKey().getName()).append('=').append(entry.getValue());
        }
        return text.toString();
    }
}
