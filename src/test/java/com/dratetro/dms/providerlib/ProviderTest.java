/*
 * Exercises the provider's job loop with engines from HoldingFactory, whose jobs block until the
 * test releases them or the engine is stopped. Jobs are files dropped into jobs/<service> by
 * ServiceTestSupport. Progress is therefore read from the counters of engines made and jobs begun,
 * and from the .job, .done and .status files. The tests cover the limit on running jobs, engine
 * reuse with each job's own log, stop waiting for a running job, a factory that yields no engine,
 * and the single-instance rule.
 */
package com.dratetro.dms.providerlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dratetro.dms.workgroup.services.LoggerInterface;

import java.awt.event.ActionEvent;
import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ProviderTest
{
    @Rule
    public TemporaryFolder m_folder = new TemporaryFolder();

    /**
     * Engines that hold their job until released or stopped, counting the engines made and the jobs
     * begun; a stopped job ends as Error.
     */
    private static class HoldingFactory implements IEngineFactory
    {
        /**
         * One latch shared by every engine of the factory: counting it down lets each held job,
         * running now or begun later, end as OK.
         */
        final CountDownLatch m_release = new CountDownLatch(1);
        final AtomicInteger m_made = new AtomicInteger();
        /**
         * Shared by all engines of the factory, so a reused engine's second job logs "job 2".
         */
        final AtomicInteger m_begun = new AtomicInteger();
        private final boolean m_reuse;

        HoldingFactory(boolean reuse)
        {
            m_reuse = reuse;
        }

        public IEngine CreateEngine(final LoggerInterface log)
        {
            m_made.incrementAndGet();
            return new IEngine()
            {
                // Each engine has its own stop latch, so stopping one engine ends only that
                // engine's job.
                private final CountDownLatch m_stop = new CountDownLatch(1);

                public int StartJob(Properties jobParameters, boolean checkDongle)
                {
                    log.addMessage("job " + m_begun.incrementAndGet());
                    try
                    {
                        // Checks the shared release latch and waits up to 10 ms on the stop latch
                        // in turn, so whichever comes first decides the result: stop gives ERROR,
                        // release gives OK.
                        while (m_release.getCount() > 0)
                        {
                            if (m_stop.await(10, TimeUnit.MILLISECONDS))
                            {
                                return IDMSProviderEngine.ERROR;
                            }
                        }
                    }
                    catch (InterruptedException e)
                    {
                        return IDMSProviderEngine.ERROR;
                    }
                    return IDMSProviderEngine.OK;
                }

                // Counting down m_stop is the only way a held job ends without the release.
                public void actionPerformed(ActionEvent e)
                {
                    m_stop.countDown();
                }
            };
        }

        public boolean isReuseEngineSupported()
        {
            return m_reuse;
        }
    }

    /**
     * Waits up to 100 × 50 ms, about five seconds, for the count to reach jobs, then asserts it
     * exactly, so a count that overshoots also fails.
     */
    private static void awaitBegun(HoldingFactory factory, int jobs) throws InterruptedException
    {
        for (int i = 0; i < 100 && factory.m_begun.get() < jobs; i++)
        {
            Thread.sleep(50);
        }
        assertEquals(jobs, factory.m_begun.get());
    }

    @Test
    public void noMoreJobsAtOnceThanMaxJobsSupported() throws Exception
    {
        File root = m_folder.getRoot();
        HoldingFactory factory = new HoldingFactory(false);
        Provider provider = ServiceTestSupport.newProvider(root, "svc", factory);
        provider.setMaxJobsSupported(2);
        assertTrue(provider.start());
        try
        {
            for (String job : Arrays.asList("a", "b", "c"))
            {
                ServiceTestSupport.submit(root, "svc", job);
            }
            awaitBegun(factory, 2);
            // Leaves 600 ms in which a third job could start if the limit of 2 were not kept; the
            // begun count must stay at 2.
            Thread.sleep(600);
            assertEquals(2, factory.m_begun.get());
            // The third job still waits as a .job file, because claiming a job renames it to .run.
            assertEquals(1, new File(root, "jobs/svc").list((folder, name) -> name.endsWith(".job")).length);
            factory.m_release.countDown();
            for (String job : Arrays.asList("a", "b", "c"))
            {
                assertEquals("Ok", ServiceTestSupport.awaitStatus(root, "svc", job).get(0));
            }
            // Without reuse, one engine is made per job: three jobs, three engines.
            assertEquals(3, factory.m_made.get());
        }
        finally
        {
            provider.stop();
        }
    }

    @Test
    public void reusedEngineReportsEachJobsOwnMessages() throws Exception
    {
        File root = m_folder.getRoot();
        HoldingFactory factory = new HoldingFactory(true);
        // Released before start, so each job ends as soon as it begins.
        factory.m_release.countDown();
        Provider provider = ServiceTestSupport.newProvider(root, "svc", factory);
        assertTrue(provider.start());
        try
        {
            ServiceTestSupport.submit(root, "svc", "a");
            assertEquals(Arrays.asList("Ok", "job 1"), ServiceTestSupport.awaitStatus(root, "svc", "a"));
            ServiceTestSupport.submit(root, "svc", "b");
            // The second status holds only "job 2", not "job 1" as well, although both jobs ran on
            // the single engine counted below.
            assertEquals(Arrays.asList("Ok", "job 2"), ServiceTestSupport.awaitStatus(root, "svc", "b"));
            assertEquals(1, factory.m_made.get());
        }
        finally
        {
            provider.stop();
        }
    }

    @Test
    public void stopAsksTheRunningJobToStopAndWaitsForIt() throws Exception
    {
        File root = m_folder.getRoot();
        HoldingFactory factory = new HoldingFactory(false);
        Provider provider = ServiceTestSupport.newProvider(root, "svc", factory);
        assertTrue(provider.start());
        ServiceTestSupport.submit(root, "svc", "a");
        awaitBegun(factory, 1);
        // No release is given, so the job can only end through stop. a.done existing right after
        // stop returns shows that stop waited for the job.
        provider.stop();
        assertTrue(new File(root, "jobs/svc/a.done").exists());
        assertEquals("Error", ServiceTestSupport.awaitStatus(root, "svc", "a").get(0));
    }

    @Test
    public void jobWhoseEngineCannotBeMadeEndsAsError() throws Exception
    {
        // One factory returns null and the other throws; both must give the same Error status.
        for (final boolean throwing : new boolean[] { false, true })
        {
            // A fresh root for each round, because runJob always names its job "job" (hence "job
            // job" in the message), and a second run in the same folder would find the first run's
            // files.
            List<String> status = ServiceTestSupport.runJob(m_folder.newFolder(), "svc", new IEngineFactory()
            {
                public IEngine CreateEngine(LoggerInterface log)
                {
                    if (throwing)
                    {
                        throw new IllegalStateException("no engine here");
                    }
                    return null;
                }

                public boolean isReuseEngineSupported()
                {
                    return false;
                }
            });
            assertEquals(Arrays.asList("Error", "No engine could be made for job job"), status);
        }
    }

    @Test
    public void secondInstanceIsRefusedWhereOnlyOneIsAllowed() throws Exception
    {
        File root = m_folder.getRoot();
        Provider first = ServiceTestSupport.newProvider(root, "com.dratetro.dms.single", new HoldingFactory(false));
        // Both providers use the same root and service name, so they compete for the one allowed
        // instance.
        first.setAllowMultipleInstances(false);
        Provider second = ServiceTestSupport.newProvider(root, "com.dratetro.dms.single", new HoldingFactory(false));
        second.setAllowMultipleInstances(false);
        assertTrue(first.start());
        assertFalse(second.start());
        first.stop();
        // The refusal holds only while the first provider runs: after its stop, the second starts.
        assertTrue(second.start());
        second.stop();
    }
}
