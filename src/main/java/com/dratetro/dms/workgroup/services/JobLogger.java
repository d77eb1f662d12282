/*
 * Collects a job's messages in memory and echoes each to this package's java.util.logging logger,
 * prefixed with the service name; the messages returned by takeMessages are what Provider sends
 * with the job's status.
 */
package com.dratetro.dms.workgroup.services;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

/**
 * Keeps a job's messages for its status and writes each to the service's log too.
 */
public class JobLogger implements LoggerInterface
{
    private static final Logger s_logger = Logger.getLogger(JobLogger.class.getPackage().getName());

    private final String m_serviceName;
    private final List<String> m_messages = new ArrayList<String>();

    public JobLogger(String serviceName)
    {
        m_serviceName = serviceName;
    }

    public synchronized void addMessage(String message)
    {
        s_logger.info(m_serviceName + ": " + message);
        m_messages.add(message);
    }

    /**
     * Copies and then clears under the lock, so each message is returned once, even while an
     * engine thread adds more.
     */
    public synchronized List<String> takeMessages()
    {
        List<String> messages = new ArrayList<String>(m_messages);
        m_messages.clear();
        return messages;
    }
}
