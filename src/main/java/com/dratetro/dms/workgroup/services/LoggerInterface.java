package com.dratetro.dms.workgroup.services;

import java.util.List;

/**
 * A job log: its messages go back to Production Services with the job's status.
 */
public interface LoggerInterface
{
    /**
     * One message of the job. takeMessages hands each back once, in the order added.
     */
    void addMessage(String message);

    /**
     * The messages logged since the last call, oldest first.
     */
    List<String> takeMessages();
}
