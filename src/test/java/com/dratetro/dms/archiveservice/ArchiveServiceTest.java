/*
 * Drives the archive service end to end: jobs go through a provider into the service's job folder,
 * and the test reads the returned status lines and the files left under the archive folder. It
 * covers a good job, a job refused for blank metadata, a job ended by the dongle check, and the
 * error-severity settings kept by syncConfig and edited through MediaConfigPanel. The last two
 * tests set system properties, which stay set for any later test in the same JVM.
 */
package com.dratetro.dms.archiveservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dratetro.dms.MoveMediaService.MediaConfigPanel;
import com.dratetro.dms.archivemgr.archive.ArchiveImpl;
import com.dratetro.dms.providerlib.Provider;
import com.dratetro.dms.providerlib.ServiceTestSupport;
import com.dratetro.workgroup.configuration.ConfigurationObject;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ArchiveServiceTest
{
    /**
     * Message text of the MEDIA_FILE_CANNOT_BE_FOUND setting; findButton finds that setting's row
     * in the panel by this label.
     */
    private static final String NOT_FOUND = "Media file cannot be found";

    @Rule
    public TemporaryFolder m_folder = new TemporaryFolder();

    @Test
    public void archiveJobStoresFilesAndMetadata() throws Exception
    {
        File root = m_folder.getRoot();
        File archive = new File(root, "archive");
        // The job file is read with Properties.load, so "title\\=First" gives the metadata value
        // "title=First". The two media paths are joined with ";" into one files value, and both
        // land under the asset's folder A1.
        List<String> status = ServiceTestSupport.runJob(root, "com.dratetro.dms.archive", new EngineFactory(),
            "asset=A1", "metadata=title\\=First", "archive=" + archive,
            "files=" + ServiceTestSupport.media(root, "a.mov") + ";" + ServiceTestSupport.media(root, "b.wav"));
        assertEquals("Ok", status.get(0));
        assertEquals("a.mov", new String(Files.readAllBytes(new File(archive, "A1/a.mov").toPath())));
        assertTrue(new File(archive, "A1/b.wav").isFile());
        // The metadata file holds the metadata value exactly as given, with no key or escape
        // added.
        assertEquals("title=First", new String(Files.readAllBytes(new File(archive, "A1/" + ArchiveImpl.METADATA_FILE).toPath())));
    }

    @Test
    public void blankMetadataStopsTheJob() throws Exception
    {
        File root = m_folder.getRoot();
        File archive = new File(root, "archive");
        // Properties.load skips the space after "=", so the service sees blank metadata.
        List<String> status = ServiceTestSupport.runJob(root, "com.dratetro.dms.archive", new EngineFactory(),
            "asset=A1", "metadata= ", "archive=" + archive, "files=" + ServiceTestSupport.media(root, "a.mov"));
        assertEquals(Arrays.asList("Error", "The asset has no metadata: A1"), status);
        assertFalse(new File(archive, "A1").exists());
    }

    /**
     * As the service's main sets it up: the dongle is asked, and its refusal ends the job unrun,
     * whatever the system property held before.
     */
    @Test
    public void dongleRefusalEndsTheJobAsError() throws Exception
    {
        File root = m_folder.getRoot();
        // Set to "true" first, so the assertion after stop shows that the run wrote "false" over
        // it.
        System.setProperty("com.dratetro.dms.dongle.Archive", "true");
        Provider provider = ServiceTestSupport.newProvider(root, "com.dratetro.dms.archive", new EngineFactory());
        provider.setDongleCheck(true);
        provider.setDongleKey("com.dratetro.dms.dongle.Archive");
        assertTrue(provider.start());
        try
        {
            ServiceTestSupport.submit(root, "com.dratetro.dms.archive", "a1", "asset=A1", "metadata=m",
                "archive=" + new File(root, "archive"), "files=" + ServiceTestSupport.media(root, "a.mov"));
            assertEquals(Arrays.asList("Error", "Engine StartJob job not run: the dongle holds no licence for this service"),
                ServiceTestSupport.awaitStatus(root, "com.dratetro.dms.archive", "a1"));
        }
        finally
        {
            // Stopped in finally, so the provider ends even when an assertion fails.
            provider.stop();
        }
        assertEquals("false", System.getProperty("com.dratetro.dms.dongle.Archive"));
        assertFalse(new File(root, "archive").exists());
    }

    /**
     * The first start adds every error with its default; a choice applied from the settings panel is
     * stored, read by the next start, and brought back by Reset.
     */
    @Test
    public void settingsAppliedFromThePanelAreStoredAndRead() throws Exception
    {
        System.setProperty("com.dratetro.workgroup.settings", m_folder.getRoot().getPath());
        ConfigurationObject config = ArchiveService.syncConfig();
        // Each value is a severity, a colon, then the message text. A TreeMap makes the comparison
        // independent of order.
        Map<String, String> defaults = new TreeMap<String, String>();
        defaults.put("EMPTY_METADATA", "3:The asset has no metadata");
        defaults.put("MEDIA_FILE_CANNOT_BE_FOUND", "3:" + NOT_FOUND);
        defaults.put("NO_FILE_REQUIRED", "1:No media file to archive");
        assertEquals(defaults, ServiceTestSupport.properties(config));

        MediaConfigPanel panel = new MediaConfigPanel(config);
        assertTrue(ServiceTestSupport.findButton(panel, NOT_FOUND, "3").isSelected());
        // Picks severity 2 for the not-found row. panel.apply puts it into config, and
        // config.apply stores the file that the next syncConfig reads.
        ServiceTestSupport.findButton(panel, NOT_FOUND, "2").setSelected(true);
        assertTrue(panel.apply());
        config.apply();

        ConfigurationObject restarted = ArchiveService.syncConfig();
        assertEquals("2:" + NOT_FOUND, ServiceTestSupport.properties(restarted).get("MEDIA_FILE_CANNOT_BE_FOUND"));
        // ArchiveErrorSetting reads the same stored value, so the severity the service acts on is
        // 2 after the restart.
        assertEquals(2, ArchiveErrorSetting.getInstance().getSeverity(ArchiveErrorSetting.MEDIA_FILE_CANNOT_BE_FOUND));

        // Selects 1 without applying; reset must then bring the row back to the stored 2.
        ServiceTestSupport.findButton(panel, NOT_FOUND, "1").setSelected(true);
        panel.reset();
        assertTrue(ServiceTestSupport.findButton(panel, NOT_FOUND, "2").isSelected());
    }
}
