package com.dratetro.dms.utils.system;

import java.io.File;
import java.util.logging.Logger;

public class JavaSystemUtil
{
    private static final Logger s_logger = Logger.getLogger(JavaSystemUtil.class.getPackage().getName());

    /**
     * Deletes the file of that name from the working directory, where it is there.
     */
    public static void selfDestruct(String name)
    {
        // A relative name resolves against the working directory. A file that cannot be deleted is
        // left without a message.
        File file = new File(name);
        if (file.isFile() && file.delete())
        {
            s_logger.info("Deleted " + file);
        }
    }
}
