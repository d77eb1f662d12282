/*
 * Runs one MoveMedia job through a provider made by ServiceTestSupport.runJob, then checks that
 * the file named in "files" arrives under "destination" with its bytes intact and is gone from its
 * source folder.
 */
package com.dratetro.dms.MoveMediaService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.dratetro.dms.providerlib.ServiceTestSupport;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class MoveMediaServiceTest
{
    @Rule
    public TemporaryFolder m_folder = new TemporaryFolder();

    @Test
    public void moveJobMovesEachFile() throws Exception
    {
        File source = ServiceTestSupport.media(m_folder.getRoot(), "a.mov");
        File destination = new File(m_folder.getRoot(), "out");
        List<String> status = ServiceTestSupport.runJob(m_folder.getRoot(), "com.dratetro.dms.MoveMedia", new EngineFactory(),
            "files=" + source, "destination=" + destination);
        assertEquals("Ok", status.get(0));
        // The media helper writes each file's own name as its content, so reading back "a.mov"
        // shows the moved bytes are the original's.
        assertEquals("a.mov", new String(Files.readAllBytes(new File(destination, "a.mov").toPath())));
        assertFalse(source.exists());
    }
}
