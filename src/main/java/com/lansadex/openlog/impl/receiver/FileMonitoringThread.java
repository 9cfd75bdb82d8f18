/*
 * Polls one settings file once a second and reloads the receiver settings from it whenever its
 * modification time differs from the last one seen. setFile can switch the watched file while run
 * keeps looping, and both share the name and timestamp under the object's lock.
 */
package com.lansadex.openlog.impl.receiver;

import java.io.File;

import com.lansadex.openfoundation.util.IXPRunnable;
import com.lansadex.openfoundation.util.XPThread;
import com.lansadex.openlog.impl.util.LogLogger;

/**
 * Watches the receiver's settings file and loads it again whenever its modification time changes.
 */
class FileMonitoringThread implements IXPRunnable
{
	private static final int FILE_CHECK_SLEEP_MILLIS = 1000;

	private String m_fileName;
	private long m_lastModified;

	FileMonitoringThread(String fileName)
	{
		setFile(fileName);
	}

	synchronized void setFile(String fileName)
	{
		m_fileName = fileName;
		// Taking the current time here means that a file set just now is not reloaded on the next
		// tick, because only a later change triggers a load.
		m_lastModified = new File(fileName).lastModified();
	}

	public void run()
	{
		while (true)
		{
			XPThread.Sleep(FILE_CHECK_SLEEP_MILLIS);
			String fileName;
			boolean changed;
			synchronized (this)
			{
				fileName = m_fileName;
				long lastModified = new File(fileName).lastModified();
				changed = (lastModified != m_lastModified);
				m_lastModified = lastModified;
			}
			// The reload runs outside the lock, so a slow load does not block setFile.
			if (changed)
			{
				LogLogger.logMessage(LogLogger.VERBOSITY_LEVEL_INFO, "Reloading OpenLog settings from ", fileName);
				ReceiverConfigFile.loadFromConfigFile(fileName);
			}
		}
	}
}
