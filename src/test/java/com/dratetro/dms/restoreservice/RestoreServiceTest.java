/*
 * Tests the restore service against an archive laid out by archived(): one folder per asset,
 * holding the metadata file and media files that contain their own names. One test runs a job
 * through the provider. Another calls an engine directly with hand-made parameters and checks the
 * status code and log messages. The last checks how MediaConfigPanel treats a flagged setting.
 */
package com.dratetro.dms.restoreservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.dratetro.dms.MoveMediaService.MediaConfigPanel;
import com.dratetro.dms.archivemgr.archive.ArchiveImpl;
import com.dratetro.dms.providerlib.IDMSProviderEngine;
import com.dratetro.dms.providerlib.ServiceTestSupport;
import com.dratetro.dms.workgroup.services.JobLogger;
import com.dratetro.workgroup.configuration.ConfigurationObject;
import com.dratetro.workgroup.configuration.IConfigurationProperty;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class RestoreServiceTest
{
    /**
     * Message of the NO_FILE_REQUIRED setting, and the label of its row in the panel.
     */
    private static final String NO_FILE = "No media file to restore";

    @Rule
    public TemporaryFolder m_folder = new TemporaryFolder();

    /**
     * Returns the archive root, the parent of the asset folder, which is what the job's archive
     * parameter takes.
     */
    private File archived(String asset, String... files) throws Exception
    {
        File folder = m_folder.newFolder("archive", asset);
        Files.write(new File(folder, ArchiveImpl.METADATA_FILE).toPath(), "title=x".getBytes());
        for (String file : files)
        {
            Files.write(new File(folder, file).toPath(), file.getBytes());
        }
        return folder.getParentFile();
    }

    @Test
    public void restoreJobCopiesTheArchivedMedia() throws Exception
    {
        File archive = archived("A1", "a.mov");
        File destination = new File(m_folder.getRoot(), "out");
        List<String> status = ServiceTestSupport.runJob(m_folder.getRoot(), "com.dratetro.dms.restore", new EngineFactory(),
            "asset=A1", "archive=" + archive, "destination=" + destination);
        assertEquals("Ok", status.get(0));
        // Only the media file is copied; the metadata file stays in the archive.
        assertEquals(Arrays.asList("a.mov"), Arrays.asList(destination.list()));
    }

    @Test
    public void assetsThatCannotBeRestored() throws Exception
    {
        File archive = archived("EMPTY");
        File destination = new File(m_folder.getRoot(), "out");
        // Each row is asset, archive, destination, expected status and the one expected message.
        // The first row asks for an asset with no folder, the second gives a blank destination,
        // and the third names an asset whose folder holds only metadata, which still ends OK with
        // a message.
        Object[][] jobs = {
            { "A2", archive, destination, IDMSProviderEngine.ERROR, "The asset A2 is not in the archive " + archive },
            { "A2", archive, "", IDMSProviderEngine.ERROR, "The job parameter destination is missing" },
            { "EMPTY", archive, destination, IDMSProviderEngine.OK, NO_FILE + ": EMPTY" } };
        for (Object[] job : jobs)
        {
            Properties parameters = new Properties();
            parameters.setProperty("asset", job[0].toString());
            parameters.setProperty("archive", job[1].toString());
            parameters.setProperty("destination", job[2].toString());
            // The job runs without a provider, so each row gets a fresh JobLogger, and
            // takeMessages gives that row's messages.
            JobLogger log = new JobLogger("restore");
            assertEquals(job[3], new EngineFactory().CreateEngine(log).StartJob(parameters, false));
            assertEquals(Arrays.asList(job[4]), log.takeMessages());
        }
        // None of the three jobs may create the destination folder, the OK one included.
        assertFalse(destination.exists());
    }

    /**
     * A flagged error may not stop the job: its row has no Error button, and keeps its flag, as it was
     * stored, when the panel applies it.
     */
    @Test
    public void flaggedSettingHasNoErrorButton() throws Exception
    {
        // Set before syncConfig, so the settings it reads and stores are those in this test's
        // folder.
        System.setProperty("com.dratetro.workgroup.settings", m_folder.getRoot().getPath());
        ConfigurationObject config = RestoreService.syncConfig();
        MediaConfigPanel panel = new MediaConfigPanel(config);
        assertTrue(ServiceTestSupport.findButton(panel, NO_FILE, "1").isSelected());
        assertNull(ServiceTestSupport.findButton(panel, NO_FILE, "3"));
        ServiceTestSupport.findButton(panel, NO_FILE, "2").setSelected(true);
        panel.apply();
        // The test takes the first property as NO_FILE_REQUIRED. After apply, its value is
        // severity, message and the flag false.
        IConfigurationProperty property = config.getProperties().iterator().next();
        assertEquals("2:" + NO_FILE + ":false", property.getValue());
        assertNull(ServiceTestSupport.findButton(new MediaConfigPanel(config), NO_FILE, "3"));
        // Sets the flag to true at severity 1; a panel made from this value and then applied must
        // store it unchanged.
        config.addProperty("MediaSettings", "NO_FILE_REQUIRED", "1:" + NO_FILE + ":true");
        new MediaConfigPanel(config).apply();
        assertEquals("1:" + NO_FILE + ":true", config.getProperties().iterator().next().getValue());
    }
}
