/*
 * Formats each synchronous log message as one delimited text line and writes it to the writer
 * given at construction, or to XPSystem.Out when that writer is null. The debugging mode, set at
 * construction and changeable later, decides in IsEnabled which levels pass. setDelimitter and
 * setFull change the shape of the line that ReceiveMessage builds.
 */
package com.lansadex.openlog.impl.sender;

import com.lansadex.openfoundation.io.XPOutputStreamWriter;
import com.lansadex.openfoundation.util.XPStringBuilder;
import com.lansadex.openfoundation.util.XPSystem;
import com.lansadex.openkernel.log.IOKLogLevel;
import com.lansadex.openkernel.log.OKLogLevels;
import com.lansadex.openkernel.log.synchronous.IOKLogSynchMessage;
import com.lansadex.openkernel.log.synchronous.IOKLogSynchReceiver;

public class DebugSynchronousReceiver implements IOKLogSynchReceiver
{
	private static final String MESSAGE_END_TOKEN = " <ptLogMsgEnd>";
	/**
	 * May be null, in which case ReceiveMessage prints to XPSystem.Out instead.
	 */
	XPOutputStreamWriter m_writer;
	private String m_delimitter = "\t";
	private boolean m_full = true;
	private int m_debuggingMode;
	
	
	public DebugSynchronousReceiver(XPOutputStreamWriter w, int debuggingMode) 
	{
		m_writer = w;
		m_debuggingMode = debuggingMode;
	}
	
	
	public int getDebuggingMode()
	{
		return m_debuggingMode;
	}
	
	public void setDebuggingMode(int debuggingMode)
	{
		m_debuggingMode = debuggingMode;
	}
	
	public void ReceiveMessage(IOKLogSynchMessage message) 
	{
		String component = message.GetComponent();
		String date = message.GetDate();
		
		String level = message.GetLevel();
		String location = message.GetLocation();
		String threadName = message.GetThreadName();
		String messageText = message.GetMessage();
		
		String time = message.GetTime();
		String application = message.GetServer();

		// Fields are appended in a fixed order, each followed by the delimiter. With m_full false
		// and the default tab, a line is date, time, level, component and text, separated by four
		// tabs.
		XPStringBuilder buffer = new XPStringBuilder(512);
		buffer.Append(date);
		buffer.Append(m_delimitter);
		buffer.Append(time);
		buffer.Append(m_delimitter);
		buffer.Append(level);
		buffer.Append(m_delimitter);
		buffer.Append(component);
		buffer.Append(m_delimitter);
		// Full mode adds the value from GetServer, the thread name and the location between the
		// component and the text.
		if (m_full)
		{
			buffer.Append(application);
			buffer.Append(m_delimitter);
			buffer.Append(threadName);
			buffer.Append(m_delimitter);
			buffer.Append(location);
			buffer.Append(m_delimitter);
		}
		buffer.Append(messageText);
		
		if (m_full)
		{
			// Only full lines end with the end token, placed after the text.
			buffer.Append(MESSAGE_END_TOKEN);
		}
		
		String messageString = buffer.toString();
		
		if (null != m_writer)
		{
			// Locking on the shared writer keeps the lines of concurrent ReceiveMessage calls from
			// interleaving on it. The XPSystem.Out path takes no lock.
			synchronized(m_writer)
			{
				m_writer.WriteLine(messageString);
			}
		}
		else
		{
			XPSystem.Out.WriteLine(messageString);
		}
	}

	public void setDelimitter(String delimitter) {
		this.m_delimitter = delimitter;
	}


	public void setFull(boolean full) {
		this.m_full = full;
	}

	
	/**
	 * FATAL, ERROR and WARN always pass. DEBUG needs a mode above 2, and any other level needs a
	 * mode above 1. So mode 2 enables every level except DEBUG, while mode 1 enables only the
	 * first three. Levels are compared by identity against the OKLogLevels constants.
	 */
	public boolean IsEnabled(IOKLogLevel level) 
	{
		if (OKLogLevels.FATAL == level)
		{
			return true;
		}
		if (OKLogLevels.ERROR == level)
		{
			return true;
		}
		if (OKLogLevels.WARN == level)
		{
			return true;
		}
		if (OKLogLevels.DEBUG == level)
		{
			return (m_debuggingMode > 2);
		}
		return (m_debuggingMode > 1);
		
	}


}
