/*
 * Stand-in for the Production Services engine that hands jobs to the DMS services, which can't be
 * had here. Its jobs are files: a job for a service is a properties file "<job>.job" in the folder
 * "<Server folder>/<service name>". A service claims the oldest waiting job by renaming it to
 * "<job>.run", so no other instance takes it too; when the job ends, "<job>.status" holds its
 * status on the first line and the messages of its log below, and the job file becomes
 * "<job>.done".
 */
package com.dratetro.productionservices;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Properties;

public class ProductionServices
{
    private final File m_folder;
    private volatile boolean m_connected = true;

    /**
     * A job taken from the engine: its name and its parameters.
     */
    public static class Job
    {
        private final String m_name;
        private final Properties m_parameters;

        Job(String name, Properties parameters)
        {
            m_name = name;
            m_parameters = parameters;
        }

        public String getName()
        {
            return m_name;
        }

        public Properties getParameters()
        {
            return m_parameters;
        }
    }

    private ProductionServices(File folder)
    {
        m_folder = folder;
    }

    /**
     * Connects the service of that name to the engine at server, the folder of the jobs.
     */
    public static ProductionServices connect(String server, String serviceName) throws IOException
    {
        File folder = new File(server, serviceName);
        if (!folder.isDirectory() && !folder.mkdirs())
        {
            throw new IOException("Cannot open the job folder " + folder);
        }
        return new ProductionServices(folder);
    }

    public File getFolder()
    {
        return m_folder;
    }

    /**
     * Claims the oldest waiting job; null where none waits or the service has disconnected.
     */
    public Job takeJob() throws IOException
    {
        File[] waiting = m_connected ? m_folder.listFiles((folder, name) -> name.endsWith(".job")) : null;
        if (waiting == null)
        {
            return null;
        }
        Arrays.sort(waiting, Comparator.comparingLong(File::lastModified).thenComparing(File::getName));
        for (File file : waiting)
        {
            String name = file.getName().substring(0, file.getName().length() - ".job".length());
            File claimed = new File(m_folder, name + ".run");
            if (file.renameTo(claimed))
            {
                Properties parameters = new Properties();
                try (InputStream in = new FileInputStream(claimed))
                {
                    parameters.load(in);
                }
                return new Job(name, parameters);
            }
        }
        return null;
    }

    /**
     * Writes the job's status and the messages of its log, and marks it done.
     */
    public void finishJob(Job job, String status, List<String> messages) throws IOException
    {
        List<String> lines = new ArrayList<String>();
        lines.add(status);
        lines.addAll(messages);
        Files.write(new File(m_folder, job.getName() + ".status").toPath(), lines, StandardCharsets.UTF_8);
        new File(m_folder, job.getName() + ".run").renameTo(new File(m_folder, job.getName() + ".done"));
    }

    public void disconnect()
    {
        m_connected = false;
    }
}
