/*
 * Hosts one DMS service in this process. start() takes an optional instance lock, reads the ini
 * file, connects to Production Services and starts a job loop thread, and stop() undoes these
 * steps in reverse. The loop holds one semaphore permit per running job, so at most
 * m_maxJobsSupported jobs run at once, each on the fixed thread pool. Each job runs on a reused
 * idle engine or a new one from the factory. Its status name and log messages go back to the
 * server even where no engine could be made.
 */
package com.dratetro.dms.providerlib;

import com.dratetro.dms.workgroup.services.JobLogger;
import com.dratetro.dms.workgroup.services.LoggerInterface;
import com.dratetro.dongle.Dongle;
import com.dratetro.productionservices.ProductionServices;
import com.dratetro.workgroup.setup.WorkgroupProcessSetup;

import java.awt.event.ActionEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.channels.FileChannel;
import java.nio.channels.OverlappingFileLockException;
import java.nio.file.StandardOpenOption;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Runs a DMS service: takes its jobs from Production Services, whose place the ini file's Server
 * entry gives, and runs each through an engine of the service's engine factory, behind the dongle
 * check where the service asks for it.
 */
public class Provider
{
    private static final Logger s_logger = Logger.getLogger(Provider.class.getPackage().getName());

    /**
     * How long the job loop waits, in milliseconds, before it looks for a job again.
     */
    private static final long POLL_INTERVAL = 200;
    /**
     * Indexed by job status: OK 1, WARNING 2 and ERROR 3 give "Ok", "Warning" and "Error"; index 0
     * matches no status.
     */
    private static final String[] STATUS_NAMES = { null, "Ok", "Warning", "Error" };

    private String m_appName = null;
    private String m_serviceName = null;
    private String m_serviceDescription = null;
    private String m_userVisibleAppName = null;
    private String m_helpTopic = null;
    private String m_iniFileName = null;
    private String m_dongleKey = null;
    /**
     * Sizes both the job slots and the thread pool; it must be at least 1, because
     * Executors.newFixedThreadPool rejects 0.
     */
    private int m_maxJobsSupported = 1;
    /**
     * Where false, start() takes the instance lock file and refuses a second instance.
     */
    private boolean m_allowMultipleInstances = true;
    private boolean m_dongleCheck = false;
    private boolean m_windowService = false;
    private boolean m_startFramework = false;
    private IEngineFactory m_engineFactory = null;

    /**
     * Kept open while the service runs, because closing the channel releases its lock.
     */
    private FileChannel m_instanceLock = null;
    private ProductionServices m_server = null;
    private Semaphore m_jobSlots = null;
    private ExecutorService m_jobs = null;
    private Thread m_jobLoop = null;
    /**
     * Written by start() and stop() on the caller's thread and read by the job loop thread;
     * volatile makes the change visible there.
     */
    private volatile boolean m_running = false;
    /**
     * Holds the engines that are inside StartJob, so stop() can ask them to stop; synchronized
     * because job threads add and remove concurrently.
     */
    private final Set<IEngine> m_runningEngines = Collections.synchronizedSet(new HashSet<IEngine>());
    /**
     * Engines waiting for their next job, each with its log, where the factory allows reuse.
     */
    private final Map<IEngine, LoggerInterface> m_idleEngines = new LinkedHashMap<IEngine, LoggerInterface>();

    public void setAppName(String appName)
    {
        m_appName = appName;
    }

    public void setServiceName(String serviceName)
    {
        m_serviceName = serviceName;
    }

    public void setServiceDescription(String serviceDescription)
    {
        m_serviceDescription = serviceDescription;
    }

    public void setUserVisibleAppName(String userVisibleAppName)
    {
        m_userVisibleAppName = userVisibleAppName;
    }

    public void setDMSHelpTopic(String helpTopic)
    {
        m_helpTopic = helpTopic;
    }

    /**
     * The ini file, a path relative to the working directory.
     */
    public void setIniFileName(String iniFileName)
    {
        m_iniFileName = iniFileName;
    }

    /**
     * The licence that the dongle must hold, and the system property its answer is set to.
     */
    public void setDongleKey(String dongleKey)
    {
        m_dongleKey = dongleKey;
    }

    public void setMaxJobsSupported(int maxJobsSupported)
    {
        m_maxJobsSupported = maxJobsSupported;
    }

    public void setAllowMultipleInstances(boolean allowMultipleInstances)
    {
        m_allowMultipleInstances = allowMultipleInstances;
    }

    public void setDongleCheck(boolean dongleCheck)
    {
        m_dongleCheck = dongleCheck;
    }

    public void setWindowService(boolean windowService)
    {
        m_windowService = windowService;
    }

    public void setStartFramework(boolean startFramework)
    {
        m_startFramework = startFramework;
    }

    public void SetEngineFactory(IEngineFactory engineFactory)
    {
        m_engineFactory = engineFactory;
    }

    /**
     * Names this process in the workgroup; the services' overrides go on to register themselves.
     */
    protected void startWG5Framework()
    {
        WorkgroupProcessSetup.getInstance().getProductInfo().m_name = m_appName;
    }

    /**
     * Starts the service and its job loop, which keeps the process running until stop(). Returns
     * false where the service could not start, as a second instance where only one is allowed.
     */
    public boolean start()
    {
        // Locking comes first, so a refused instance connects to nothing.
        if (!m_allowMultipleInstances && !lockInstance())
        {
            s_logger.severe(m_appName + " is already running on this machine: this instance is refused");
            return false;
        }
        s_logger.info("Starting " + m_appName + " (" + m_userVisibleAppName + ": " + m_serviceDescription
            + "; window service " + m_windowService + ", help topic " + m_helpTopic + ")");
        if (m_startFramework)
        {
            startWG5Framework();
        }
        // The ini file is read as a Java properties file; only its Server entry is used.
        Properties ini = new Properties();
        try (InputStream in = new FileInputStream(m_iniFileName))
        {
            ini.load(in);
            m_server = ProductionServices.connect(ini.getProperty("Server"), m_serviceName);
        }
        catch (IOException e)
        {
            s_logger.log(Level.SEVERE, "Cannot connect " + m_appName + " to Production Services", e);
            return false;
        }
        // Permits and pool threads are the same number, so jobs are taken from the server no
        // faster than the pool can run them.
        m_jobSlots = new Semaphore(m_maxJobsSupported);
        m_jobs = Executors.newFixedThreadPool(m_maxJobsSupported);
        // Set before the thread starts, or the loop would see false and end at once.
        m_running = true;
        m_jobLoop = new Thread(this::takeJobs, m_serviceName + " jobs");
        m_jobLoop.start();
        s_logger.info(m_appName + " " + WorkgroupProcessSetup.getInstance().getProductInfo().m_version
            + " takes jobs from " + m_server.getFolder());
        return true;
    }

    private boolean lockInstance()
    {
        try
        {
            // One lock file per service name in java.io.tmpdir, so processes sharing that folder
            // and name exclude each other.
            m_instanceLock = FileChannel.open(new File(System.getProperty("java.io.tmpdir"), m_serviceName + ".lock").toPath(),
                StandardOpenOption.CREATE, StandardOpenOption.WRITE);
            // tryLock gives null where another process holds the lock; where this JVM already
            // holds it, as for a second Provider of the same service, it throws
            // OverlappingFileLockException, which is caught below.
            if (m_instanceLock.tryLock() != null)
            {
                return true;
            }
            m_instanceLock.close();
        }
        catch (IOException | OverlappingFileLockException e)
        {
            s_logger.fine("Instance lock not taken: " + e);
        }
        // Reset, so stop() has no channel to close after a refusal.
        m_instanceLock = null;
        return false;
    }

    /**
     * Takes a job whenever one of the job slots is free, until stop().
     */
    private void takeJobs()
    {
        while (m_running)
        {
            try
            {
                // A slot is taken before asking for a job, so no job is taken from the server
                // while every slot is busy; this call blocks until a slot is free.
                m_jobSlots.acquire();
                ProductionServices.Job job = null;
                try
                {
                    job = m_server.takeJob();
                }
                catch (IOException e)
                {
                    s_logger.log(Level.WARNING, "Cannot read a job", e);
                }
                // With no job or a failed read, the slot goes back and the loop waits
                // POLL_INTERVAL, 200 ms, before asking again.
                if (job == null)
                {
                    m_jobSlots.release();
                    Thread.sleep(POLL_INTERVAL);
                    continue;
                }
                final ProductionServices.Job taken = job;
                m_jobs.execute(() -> {
                    try
                    {
                        runJob(taken);
                    }
                    finally
                    {
                        // Released in finally, so a job that throws still frees its slot;
                        // otherwise each failure would shrink the number of concurrent jobs until
                        // the loop blocked.
                        m_jobSlots.release();
                    }
                });
            }
            catch (InterruptedException e)
            {
                // stop() interrupts the loop while it waits in acquire or sleep; returning ends
                // the thread, so join() in stop() returns.
                return;
            }
        }
    }

    private void runJob(ProductionServices.Job job)
    {
        IEngine engine = null;
        LoggerInterface log = null;
        // The oldest idle engine is taken together with the log it was created with, because the
        // engine keeps writing to that log.
        synchronized (m_idleEngines)
        {
            Iterator<Map.Entry<IEngine, LoggerInterface>> idle = m_idleEngines.entrySet().iterator();
            if (idle.hasNext())
            {
                Map.Entry<IEngine, LoggerInterface> entry = idle.next();
                engine = entry.getKey();
                log = entry.getValue();
                idle.remove();
            }
        }
        if (engine == null)
        {
            // A new engine gets a new log, made before the factory is called, so a failed creation
            // still has a log to report in.
            log = new JobLogger(m_serviceName);
            try
            {
                engine = m_engineFactory.CreateEngine(log);
            }
            catch (RuntimeException e)
            {
                s_logger.log(Level.SEVERE, "Cannot create engine", e);
            }
        }
        // Stays ERROR unless StartJob returns, so a failed creation or a thrown exception reports
        // Error to the server.
        int status = IDMSProviderEngine.ERROR;
        if (engine == null)
        {
            log.addMessage("No engine could be made for job " + job.getName());
        }
        else
        {
            if (m_dongleCheck)
            {
                // The licence answer is set as a system property named by the dongle key, where
                // the engine's dongle check can read it; the property is process-wide and shared
                // by concurrent jobs.
                System.setProperty(m_dongleKey, String.valueOf(Dongle.hasLicence(m_dongleKey)));
            }
            // The engine is registered only while StartJob runs, so stop() reaches running engines
            // and not idle ones.
            m_runningEngines.add(engine);
            try
            {
                status = engine.StartJob(job.getParameters(), m_dongleCheck);
            }
            catch (RuntimeException e)
            {
                log.addMessage("Job " + job.getName() + " failed: " + e);
            }
            finally
            {
                m_runningEngines.remove(engine);
            }
            // The engine goes back to the idle set even after a failure; its log is emptied by
            // takeMessages below.
            if (m_engineFactory.isReuseEngineSupported())
            {
                synchronized (m_idleEngines)
                {
                    m_idleEngines.put(engine, log);
                }
            }
        }
        try
        {
            // The status indexes STATUS_NAMES, so WARNING 2 gives "Warning"; takeMessages empties
            // the log, so a reused engine's next job starts with no messages.
            m_server.finishJob(job, STATUS_NAMES[status], log.takeMessages());
        }
        catch (IOException e)
        {
            s_logger.log(Level.SEVERE, "Cannot write the status of job " + job.getName(), e);
        }
    }

    /**
     * Takes no more jobs, asks each running job to stop before its next file, waits for them and
     * disconnects from Production Services.
     */
    public void stop()
    {
        // Cleared first, so the loop, once woken, takes no other job.
        m_running = false;
        try
        {
            if (m_jobLoop != null)
            {
                m_jobLoop.interrupt();
                // Once the loop thread has ended, no job is taken from the server.
                m_jobLoop.join();
            }
            // Iterating a synchronized set needs its own lock, or a job thread removing its engine
            // could cause a ConcurrentModificationException.
            synchronized (m_runningEngines)
            {
                for (IEngine engine : m_runningEngines)
                {
                    // Each engine's actionPerformed asks its job to stop before its next file.
                    engine.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "stop"));
                }
            }
            if (m_jobs != null)
            {
                m_jobs.shutdown();
                // shutdown lets running jobs finish; they get up to one minute before stop() goes
                // on regardless.
                m_jobs.awaitTermination(1, TimeUnit.MINUTES);
            }
        }
        catch (InterruptedException e)
        {
            // The interrupt flag is restored and the steps below still run, so the server is
            // disconnected and the lock released.
            Thread.currentThread().interrupt();
        }
        if (m_server != null)
        {
            m_server.disconnect();
        }
        try
        {
            // Released last, so another instance can start only after this one has disconnected.
            if (m_instanceLock != null)
            {
                m_instanceLock.close();
            }
        }
        catch (IOException e)
        {
            s_logger.fine("Instance lock not released: " + e);
        }
        s_logger.info(m_appName + " stopped");
    }
}
