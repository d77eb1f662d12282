/*
 * Runs Copy Media jobs end to end through ServiceTestSupport and the service's engine factory,
 * with the media files and the destination in a temporary folder. The list returned for a job
 * starts with its status name, followed by the job's messages. The tests cover a plain copy and
 * how the not-found severity chosen on the settings panel changes a job's outcome. They also cover
 * a stop request made before the job starts.
 */
package com.dratetro.dms.CopyMediaService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dratetro.dms.MoveMediaService.MediaConfigPanel;
import com.dratetro.dms.providerlib.IDMSProviderEngine;
import com.dratetro.dms.providerlib.IEngine;
import com.dratetro.dms.providerlib.ServiceTestSupport;
import com.dratetro.dms.workgroup.services.JobLogger;
import com.dratetro.workgroup.configuration.ConfigurationServiceSetup;
import com.dratetro.workgroup.configuration.IConfigurationFactory;
import com.dratetro.workgroup.configuration.IConfigured;

import java.awt.event.ActionEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class CopyMediaServiceTest
{
    private static final String NOT_FOUND = "Media file cannot be found";

    @Rule
    public TemporaryFolder m_folder = new TemporaryFolder();

    @Test
    public void copyJobCopiesEachFile() throws Exception
    {
        File root = m_folder.getRoot();
        File destination = new File(root, "out");
        List<String> status = ServiceTestSupport.runJob(root, "com.dratetro.dms.CopyMedia", new EngineFactory(),
            "files=" + ServiceTestSupport.media(root, "a.mov") + ";" + ServiceTestSupport.media(root, "b.wav"),
            "destination=" + destination);
        assertEquals("Ok", status.get(0));
        // The assertion expects the media helper to write each file's own name as its content.
        assertEquals("a.mov", new String(Files.readAllBytes(new File(destination, "a.mov").toPath())));
        assertTrue(new File(destination, "b.wav").isFile());
        // The source is still there, because the job copies rather than moves.
        assertTrue(new File(m_folder.getRoot(), "a.mov").isFile());
    }

    /**
     * A missing file stops the job as Error by default; set to Warning, then to Ok, through the
     * Control Panel's path, the job goes on and ends as that.
     */
    @Test
    public void missingFileEndsTheJobAsItsSettingSays() throws Exception
    {
        System.setProperty("com.dratetro.workgroup.settings", m_folder.getRoot().getPath());
        CopyMediaAIFProvider.getInstance().register();
        Map.Entry<IConfigurationFactory, IConfigured> handed =
            ConfigurationServiceSetup.getInstance().getConfigurationFactories().entrySet().iterator().next();
        assertEquals("Copy Media Service Setting", handed.getKey().getName());

        File root = m_folder.getRoot();
        // missing.mov is listed first, so at Error severity report raises the status to 3 and
        // transfer returns before a.mov; at Warning or Ok, a.mov is still copied.
        String files = "files=" + new File(root, "missing.mov") + ";" + ServiceTestSupport.media(root, "a.mov");
        String destination = "destination=" + new File(m_folder.getRoot(), "out");
        // Error must come first: out/a.mov persists between rounds, so only the first round can
        // show that it was not copied.
        Object[][] severities = { { null, "Error" }, { "2", "Warning" }, { "1", "Ok" } };
        for (Object[] severity : severities)
        {
            if (severity[0] != null)
            {
                MediaConfigPanel panel = (MediaConfigPanel) handed.getKey().getUI();
                ServiceTestSupport.findButton(panel, NOT_FOUND, (String) severity[0]).setSelected(true);
                panel.apply();
                // The panel's choice is applied and then handed to the service configured by this
                // factory, so the next job uses the new severity.
                handed.getValue().update(handed.getKey());
            }
            // Each round gets a fresh folder from TemporaryFolder, while the destination stays the
            // same.
            List<String> status = ServiceTestSupport.runJob(m_folder.newFolder(), "com.dratetro.dms.CopyMedia",
                new EngineFactory(), files, destination);
            assertEquals(severity[1], status.get(0));
            assertEquals(NOT_FOUND + ": " + new File(m_folder.getRoot(), "missing.mov"), status.get(1));
            assertEquals(!"Error".equals(severity[1]), new File(m_folder.getRoot(), "out/a.mov").isFile());
        }
        // After the last round, the stored property holds severity 1 and the message in the
        // "severity:message" form, with no flag.
        assertEquals("1:" + NOT_FOUND,
            ServiceTestSupport.properties(CopyMediaService.syncConfig()).get("MEDIA_FILE_CANNOT_BE_FOUND"));
    }

    @Test
    public void stopEndsTheJobBeforeItsNextFile() throws Exception
    {
        JobLogger log = new JobLogger("copy");
        IEngine engine = new EngineFactory().CreateEngine(log);
        // The stop is requested before the job starts, so transfer returns Error at its first
        // file.
        engine.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "stop"));
        Properties job = new Properties();
        File media = ServiceTestSupport.media(m_folder.getRoot(), "a.mov");
        job.setProperty("files", media.getPath());
        job.setProperty("destination", new File(m_folder.getRoot(), "out").getPath());
        assertEquals(IDMSProviderEngine.ERROR, engine.StartJob(job, false));
        // The stop message is the only one in the job log; because the stop check comes before the
        // folder is made, out does not exist.
        assertEquals(Arrays.asList("The job was stopped before " + media), log.takeMessages());
        assertFalse(new File(m_folder.getRoot(), "out").exists());
    }
}
