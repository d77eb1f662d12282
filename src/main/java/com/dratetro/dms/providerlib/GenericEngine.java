package com.dratetro.dms.providerlib;

import com.dratetro.dms.workgroup.services.LoggerInterface;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;
import java.util.logging.Logger;

/**
 * Runs a service's jobs through its media engine: the job's parameters lie over the defaults of the
 * engine's properties file, read from the working directory.
 */
public abstract class GenericEngine implements IEngine, ActionListener
{
    private static final Logger s_logger = Logger.getLogger(GenericEngine.class.getPackage().getName());

    private final LoggerInterface m_log;
    private IDMSProviderEngine m_engine = null;
    private String m_propertyFileName = null;

    public GenericEngine(LoggerInterface log)
    {
        m_log = log;
    }

    public void SetEngine(IDMSProviderEngine engine)
    {
        m_engine = engine;
    }

    public void SetPropertyFileName(String name)
    {
        m_propertyFileName = name;
    }

    /**
     * Writes to the job log.
     */
    public void Debug(String where, String text)
    {
        m_log.addMessage(where + text);
    }

    /**
     * Whether the dongle holds this service's licence, as the provider set it in the system
     * properties.
     */
    public abstract boolean DongleCheck();

    public int StartJob(Properties jobParameters, boolean checkDongle)
    {
        // The check comes before anything else, so a missing licence ends the job as ERROR without
        // running the engine.
        if (checkDongle && !DongleCheck())
        {
            Debug("Engine StartJob ", "job not run: the dongle holds no licence for this service");
            return IDMSProviderEngine.ERROR;
        }
        // Job parameters lie over the defaults, and getProperty falls back to the file's value for
        // any key the job lacks. putAll copies only the job's own entries.
        Properties parameters = new Properties(getDefaults());
        parameters.putAll(jobParameters);
        return m_engine.Execute(parameters, m_log);
    }

    private Properties getDefaults()
    {
        // The file is read again for every job, so a change takes effect on the next job. If it
        // cannot be read, the job runs on its own parameters alone.
        Properties defaults = new Properties();
        try (InputStream in = new FileInputStream(m_propertyFileName))
        {
            defaults.load(in);
        }
        catch (IOException e)
        {
            s_logger.warning("No parameter defaults read from " + m_propertyFileName + ": " + e);
        }
        return defaults;
    }

    /**
     * Asks the running job to stop before its next file.
     */
    public void actionPerformed(ActionEvent e)
    {
        // The stop takes effect when transfer comes to its next file. A job between files ends as
        // ERROR.
        m_engine.StopJob();
    }
}
