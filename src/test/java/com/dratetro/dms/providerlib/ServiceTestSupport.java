package com.dratetro.dms.providerlib;

import static org.junit.Assert.assertTrue;

import com.dratetro.workgroup.configuration.ConfigurationObject;
import com.dratetro.workgroup.configuration.IConfigurationProperty;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * Runs jobs through a Provider set up like a service's main, with the dongle check off, and reads
 * the settings and the buttons of a settings panel.
 */
public class ServiceTestSupport
{
    public static Provider newProvider(File root, String serviceName, IEngineFactory factory) throws IOException
    {
        File ini = new File(root, serviceName + ".ini");
        // The jobs live in "<Server>/<service name>", so every service of a test shares root/jobs.
        Files.write(ini.toPath(), Arrays.asList("Server=" + new File(root, "jobs")));
        Provider provider = new Provider();
        provider.setAppName(serviceName);
        provider.setServiceName(serviceName);
        provider.setIniFileName(ini.getPath());
        // One job at a time and no dongle check unless a test sets otherwise.
        provider.setMaxJobsSupported(1);
        provider.setDongleCheck(false);
        provider.SetEngineFactory(factory);
        return provider;
    }

    /**
     * A media file in the folder, holding its own name.
     */
    public static File media(File folder, String name) throws IOException
    {
        File file = new File(folder, name);
        Files.write(file.toPath(), name.getBytes());
        return file;
    }

    /**
     * Drops a job into the service's folder; each parameter is "name=value".
     */
    public static void submit(File root, String serviceName, String job, String... parameters) throws IOException
    {
        File folder = new File(new File(root, "jobs"), serviceName);
        folder.mkdirs();
        // The provider takes only ".job" files, so writing under ".tmp" and renaming keeps a
        // half-written job from being claimed.
        File written = new File(folder, job + ".tmp");
        // One "name=value" per line, read back as properties.
        Files.write(written.toPath(), Arrays.asList(parameters));
        assertTrue(written.renameTo(new File(folder, job + ".job")));
    }

    /**
     * Waits for the job to end; returns its status, then the messages of its log.
     */
    public static List<String> awaitStatus(File root, String serviceName, String job) throws Exception
    {
        File folder = new File(new File(root, "jobs"), serviceName);
        // Waits at most 100 × 100 ms = 10 s. The ".done" file is watched, not ".status", because
        // the status is written before the job file is renamed.
        for (int i = 0; i < 100 && !new File(folder, job + ".done").exists(); i++)
        {
            Thread.sleep(100);
        }
        // If the job never ended, no status file exists and this read throws.
        return Files.readAllLines(new File(folder, job + ".status").toPath());
    }

    public static List<String> runJob(File root, String serviceName, IEngineFactory factory, String... parameters)
        throws Exception
    {
        Provider provider = newProvider(root, serviceName, factory);
        assertTrue(provider.start());
        try
        {
            submit(root, serviceName, "job", parameters);
            return awaitStatus(root, serviceName, "job");
        }
        finally
        {
            provider.stop();
        }
    }

    /**
     * The stored settings' values by name.
     */
    public static Map<String, String> properties(ConfigurationObject config)
    {
        Map<String, String> properties = new TreeMap<String, String>();
        for (IConfigurationProperty property : config.getProperties())
        {
            // The values are read back as strings, in "severity:message" form.
            properties.put(property.getName(), (String) property.getValue());
        }
        return properties;
    }

    /**
     * The button of that severity, "1", "2" or "3", in the settings panel's row of that message;
     * null where the row has none.
     */
    public static JRadioButton findButton(JPanel panel, String message, String severity)
    {
        // The rows alternate: a label with the message, then a container of buttons named by
        // severity.
        Component[] rows = ((Container) panel.getComponent(0)).getComponents();
        // Stops one short of the end, since a label's buttons are in the next component.
        for (int i = 0; i < rows.length - 1; i++)
        {
            if (rows[i] instanceof JLabel && message.equals(((JLabel) rows[i]).getText()))
            {
                for (Component button : ((Container) rows[i + 1]).getComponents())
                {
                    if (severity.equals(button.getName()))
                    {
                        return (JRadioButton) button;
                    }
                }
            }
        }
        return null;
    }
}
