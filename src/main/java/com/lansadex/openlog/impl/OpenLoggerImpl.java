/*
 * Implements a logger bound to one component and one location string. It decides whether a level
 * is enabled, formats the message text and sends each message to the component's sender and to any
 * synchronous receivers registered on this logger. Each public level method first asks shouldLog,
 * which checks the component's own level flag and, if that is off, each registered synchronous
 * receiver in turn. Only when one of them wants the level is the format string expanded and handed
 * to Trace. Trace builds one message object, attaches metadata from the owning application's
 * callbacks, passes it to OLSendManager only when the component itself has the level enabled,
 * hands it to LogLogger and then gives it to each interested synchronous receiver. The receiver
 * list is shared state guarded by this object's monitor, and readers take a snapshot array so that
 * the receivers themselves are called outside the lock.
 */
package com.lansadex.openlog.impl;

import com.lansadex.openfoundation.util.XPArrayList;
import com.lansadex.openfoundation.util.XPSystem;
import com.lansadex.openkernel.log.IOKLogLevel;
import com.lansadex.openkernel.log.OKLogLevels;
import com.lansadex.openkernel.log.metadata.IOKLogMetadataCallback;
import com.lansadex.openkernel.log.synchronous.IOKLogSynchReceiver;
import com.lansadex.openlog.OpenLogger;
import com.lansadex.openlog.impl.messages.OpenLogMessageImpl;
import com.lansadex.openlog.impl.metadata.OLMetadata;
import com.lansadex.openlog.impl.sender.OLSendManager;
import com.lansadex.openlog.impl.util.LogLogger;
import com.lansadex.openlog.impl.util.StringUtils;

public class OpenLoggerImpl extends OLObject implements OpenLogger
{
	/**
	 * Binds the logger to its component and to a location string that goes into every message and
	 * into toString. The receiver list starts empty. m_objectName is not declared in this class;
	 * it is set from the current time in milliseconds, so two loggers created within the same
	 * millisecond get the same value.
	 */
	public OpenLoggerImpl(OLComponent component, String strLocation)
	{
		m_component = component;
		m_strLocation = strLocation;
		m_synchronousReceiverList = new XPArrayList(100);
		m_objectName = "" + XPSystem.GetCurrentTimeMilliSec();
	}
	
	/**
	 * Registers a receiver that Trace calls on the logging thread; a null receiver is ignored. No
	 * duplicate check is made here, so registering the same receiver twice relies entirely on how
	 * XPArrayList.Add treats it.
	 */
	public void AddSynchronousReceiver(IOKLogSynchReceiver receiver)
	{
		if (null == receiver)
		{
			return;
		}
		// The list is changed under this object's monitor, the same lock getSynchronousReceivers
		// holds while copying, so a snapshot never sees an add that is only half done.
		synchronized (this)
		{
			if (null != m_synchronousReceiverList)
			{
				m_synchronousReceiverList.Add(receiver);
			}
		}
		// When LogLogger debugging is on, an exception is built but never thrown, only so that its
		// printed stack trace shows which code registered the receiver; toString supplies the
		// component name and location for the text.
		if (LogLogger.isDebugEnabled())
		{
			java.lang.Throwable e = new java.lang.Exception("Adding synchronous receiver " + receiver + " to " + this.toString());
			LogLogger.printStackTrace(LogLogger.VERBOSITY_LEVEL_DEBUG, e);
		}		
	}

	/**
	 * Empties the list under the same lock. Snapshots already taken by an isEnabled or Trace call
	 * still in progress keep their own copy, so those calls may consult or deliver to the removed
	 * receivers one more time.
	 */
	public void RemoveAllSynchronousReceivers()
	{
		synchronized (this)
		{
			if (null != m_synchronousReceiverList)
			{
				m_synchronousReceiverList.Clear();
			}
		}
	}

	/**
	 * Removes one receiver under the lock; null is ignored. As with RemoveAllSynchronousReceivers,
	 * a snapshot already in use may still deliver one more message to the receiver just removed.
	 */
	public void RemoveSynchronousReceiver(IOKLogSynchReceiver receiver)
	{
		if (null == receiver)
		{
			return;
		}
		synchronized (this)
		{
			if (null != m_synchronousReceiverList)
			{
				m_synchronousReceiverList.Remove(receiver);
			}
		}
	}

	// BEGIN OpenLogger iface
	public boolean IsActionEnabled()
	{
		// Each IsXxxEnabled query returns true when either the component or any registered
		// synchronous receiver has the level on. So true does not mean the component's sender will
		// get the message; Trace checks the component flag again before sending.
		return isEnabled(OKLogLevels.ACTION);
	}
	
	public boolean IsDebugEnabled()
	{
		return isEnabled(OKLogLevels.DEBUG);
	}
	
	public boolean IsErrorEnabled()
	{
		return isEnabled(OKLogLevels.ERROR);
	}
	
	public boolean IsFatalEnabled()
	{
		return isEnabled(OKLogLevels.FATAL);
	}
	
	public boolean IsFunctionEnabled()
	{
		return isEnabled(OKLogLevels.FUNCTION);
	}
	
	public boolean IsInfoEnabled()
	{
		return isEnabled(OKLogLevels.INFO);
	}
	
	public boolean IsPerformanceEnabled()
	{
		return isEnabled(OKLogLevels.PERFORMANCE);
	}
	
	public boolean IsWarnEnabled()
	{
		return isEnabled(OKLogLevels.WARN);
	}
	
	/**
	 * Returns false for a null level or a null component, and true as soon as the component's flag
	 * is set. Otherwise it returns true only if some synchronous receiver reports the level
	 * enabled. Example: the component has DEBUG off and the second of two receivers has DEBUG on,
	 * so the loop returns true at index 1 and the caller goes on to format and trace the message.
	 */
	private boolean isEnabled(IOKLogLevel level)
	{
		if (null == level)
		{
			// The null cases are reported by printing the stack trace of a freshly built
			// exception, which shows the calling code, and are then treated as disabled rather
			// than thrown.
			java.lang.Throwable e = new java.lang.Exception("Invalid parameter: level is NULL");
			LogLogger.printStackTrace(LogLogger.VERBOSITY_LEVEL_NORMAL, e);
			return false;
		}
		else
		{
			OLComponent comp = getComponent();
			if (null == comp)
			{
				java.lang.Throwable e = new java.lang.Exception("Invalid parameter: component is NULL");
				LogLogger.printStackTrace(LogLogger.VERBOSITY_LEVEL_NORMAL, e);
				return false;
			}
			else
			{
				// Checking the component first skips the receiver snapshot and its array copy
				// whenever the component alone already enables the level, which is the common path
				// for enabled levels.
				boolean flagSet = comp.IsEnabled(level);
				if (flagSet)
				{
					return true;
				}
				else // see if any synchronous receiver is interested
				{
					// The snapshot is taken under the lock but the receivers are queried after it
					// is released, so each receiver's own IsEnabled code runs without this
					// logger's monitor held.
					Object[] arrSynchronousReceivers = getSynchronousReceivers();
					int numSynchronousReceivers = arrSynchronousReceivers.length;
					try
					{
						for (int i=0; i<numSynchronousReceivers; i++)
						{
							IOKLogSynchReceiver synchronousReceiver = (IOKLogSynchReceiver) arrSynchronousReceivers[i];
							boolean enabledOnReceiver = synchronousReceiver.IsEnabled(level);
							if (enabledOnReceiver)
							{
								return true;
							}
						}
						return false;
					}
					catch (Exception e)
					{
						// A receiver that throws ends the scan with false, even if a receiver
						// later in the snapshot would have enabled the level.
						LogLogger.printStackTrace(LogLogger.VERBOSITY_LEVEL_NORMAL, e);
						return false;
					}
				}
			}
		}
	}

	/**
	 * Wraps isEnabled so that an exception from the parts it leaves unguarded, such as the
	 * component's IsEnabled or the snapshot copy, counts as disabled instead of reaching the
	 * caller of the level method.
	 */
	private boolean shouldLog(IOKLogLevel level)
	{
		try
		{
			return isEnabled(level);
		}
		catch (Exception e)
		{
			LogLogger.printStackTrace(LogLogger.VERBOSITY_LEVEL_NORMAL, e);
			return false;
		}
	}

	/**
	 * The level is checked before FormatMessage runs, so a suppressed call costs only the enabled
	 * check and never builds the string. The boolean, double and long overloads let callers pass
	 * primitive values without boxing them at the call site.
	 */
	public void Debug(String strMessageFormat, boolean one, Object two)
	{
		if (shouldLog(OKLogLevels.DEBUG))
		{
			String strMessage = StringUtils.FormatMessage(strMessageFormat, one, two);
			Trace(OKLogLevels.DEBUG, strMessage);
		}
	}

	public void Debug(String strMessageFormat, boolean one)
	{
		if (shouldLog(OKLogLevels.DEBUG))
		{
			String strMessage = StringUtils.FormatMessage(strMessageFormat, one);
			Trace(OKLogLevels.DEBUG, strMessage);
		}
	}

	public void Debug(String strMessageFormat, double one, Object two)
	{
		if (shouldLog(OKLogLevels.DEBUG))
		{
			String strMessage = StringUtils.FormatMessage(strMessageFormat, one, two);
			Trace(OKLogLevels.DEBUG, strMessage);
		}
	}

	public void Debug(String strMessageFormat, double one)
	{
		if (shouldLog(OKLogLevels.DEBUG))
		{
			String strMessage = StringUtils.FormatMessage(strMessageFormat, one);
			Trace(OKLogLevels.DEBUG, strMessage);
		}
	}

	public void Debug(String strMessageFormat, long one, double two)
	{
		if (shouldLog(OKLogLevels.DEBUG))
		{
			String strMessage = StringUtils.FormatMessage(strMessageFormat, one, two);
			Trace(OKLogLevels.DEBUG, strMessage);
		}
	}

	public void Debug(String strMessageFormat, long one, long two)
	{
		if (shouldLog(OKLogLevels.DEBUG))
		{
			String strMessage = StringUtils.FormatMessage(strMessageFormat, one, two);
			Trace(OKLogLevels.DEBUG, strMessage);
		}
	}

	public void Debug(String strMessageFormat, long one, Object two)
	{
		if (shouldLog(OKLogLevels.DEBUG))
		{
			String strMessage = StringUtils.FormatMessage(strMessageFormat, one, two);
			Trace(OKLogLevels.DEBUG, strMessage);
		}
	}

	public void Debug(String strMessageFormat, long one)
	{
		if (shouldLog(OKLogLevels.DEBUG))
		{
			String strMessage = StringUtils.FormatMessage(strMessageFormat, one);
			Trace(OKLogLevels.DEBUG, strMessage);
		}
	}

	public void Debug(String strMessageFormat, Object one, Object two, Object three, Object four, Object five)
	{
		if (shouldLog(OKLogLevels.DEBUG))
		{
			String strMessage = StringUtils
					.FormatMessage(strMessageFormat, one, two, three, four, five);
			Trace(OKLogLevels.DEBUG, strMessage);
		}
	}

	public void Debug(String strMessageFormat, Object one, Object two, Object three, Object four)
	{
		if (shouldLog(OKLogLevels.DEBUG))
		{
			String strMessage = StringUtils.FormatMessage(strMessageFormat, one, two, three, four);
			Trace(OKLogLevels.DEBUG, strMessage);
		}
	}

	public void Debug(String strMessageFormat, Object one, Object two, Object three)
	{
		if (shouldLog(OKLogLevels.DEBUG))
		{
			String strMessage = StringUtils.FormatMessage(strMessageFormat, one, two, three);
			Trace(OKLogLevels.DEBUG, strMessage);
		}
	}

	public void Debug(String strMessageFormat, Object one, Object two)
	{
		if (shouldLog(OKLogLevels.DEBUG))
		{
			String strMessage = StringUtils.FormatMessage(strMessageFormat, one, two);
			Trace(OKLogLevels.DEBUG, strMessage);
		}
	}

	public void Debug(String strMessageFormat, Object one)
	{
		if (shouldLog(OKLogLevels.DEBUG))
		{
			String strMessage = StringUtils.FormatMessage(strMessageFormat, one);
			Trace(OKLogLevels.DEBUG, strMessage);
		}
	}

	/**
	 * The plain-text form is not run through FormatMessage, so the string is traced exactly as
	 * given.
	 */
	public void Debug(String strMessage)
	{
		if (shouldLog(OKLogLevels.DEBUG))
		{
			Trace(OKLogLevels.DEBUG, strMessage);
		}
	}
	
	/**
	 * The Throwable overloads format the text first and then call the three-argument Trace, which
	 * folds the exception into the message string; the message object built later carries only
	 * that combined text.
	 */
	public void Debug(java.lang.Throwable e, String strMessageFormat, Object one, Object two, Object three)
	{
		if (shouldLog(OKLogLevels.DEBUG))
		{
			String strMessage = StringUtils.FormatMessage(strMessageFormat, one, two, three);
			Trace(OKLogLevels.DEBUG, strMessage, e);
		}
	}
	
	public void Debug(java.lang.Throwable e, String strMessageFormat, Object one, Object two)
	{
		if (shouldLog(OKLogLevels.DEBUG))
		{
			String strMessage = StringUtils.FormatMessage(strMessageFormat, one, two);
			Trace(OKLogLevels.DEBUG, strMessage, e);
		}
	}
	
	public void Debug(java.lang.Throwable e, String strMessageFormat, Object one)
	{
		if (shouldLog(OKLogLevels.DEBUG))
		{
			String strMessage = StringUtils.FormatMessage(strMessageFormat, one);
			Trace(OKLogLevels.DEBUG, strMessage, e);
		}
	}
	
	public void Debug(java.lang.Throwable e, String strMessage)
	{
		if (shouldLog(OKLogLevels.DEBUG))
		{
			Trace(OKLogLevels.DEBUG, strMessage, e);
		}
	}

	public void Debug(String strMessageFormat, Object one, long two)
	{
		if (shouldLog(OKLogLevels.DEBUG))
		{
			String strMessage = StringUtils.FormatMessage(strMessageFormat, one, two);
			Trace(OKLogLevels.DEBUG, strMessage);
		}
	}

	public void Debug(String strMessageFormat, long one, long two, long three, long four,
			long five)
	{
		if (shouldLog(OKLogLevels.DEBUG))
		{
			String strMessage = StringUtils
					.FormatMessage(strMessageFormat, one, two, three, four, five);
			Trace(OKLogLevels.DEBUG, strMessage);
		}
	}

	public void Debug(String strMessageFormat, long one, long two, long three, long four)
	{
		if (shouldLog(OKLogLevels.DEBUG))
		{
			String strMessage = StringUtils.FormatMessage(strMessageFormat, one, two, three, four);
			Trace(OKLogLevels.DEBUG, strMessage);
		}
	}

	public void Debug(String strMessageFormat, long one, long two, long three)
	{
		if (shouldLog(OKLogLevels.DEBUG))
		{
			String strMessage = StringUtils.FormatMessage(strMessageFormat, one, two, three);
			Trace(OKLogLevels.DEBUG, strMessage);
		}
	}

	public void Debug(String strMessageFormat, Object one, long two, long three)
	{
		if (shouldLog(OKLogLevels.DEBUG))
		{
			String strMessage = StringUtils.FormatMessage(strMessageFormat, one, two, three);
			Trace(OKLogLevels.DEBUG, strMessage);
		}
	}

	// Info Level Logging

	public void Info(String strMessageFormat, boolean one, Object two)
	{
		if (shouldLog(OKLogLevels.INFO))
		{
			String strMessage = StringUtils.FormatMessage(strMessageFormat, one, two);
			Trace(OKLogLevels.INFO, strMessage);
		}
	}

	public void Info(String strMessageFormat, boolean one)
	{
		if (shouldLog(OKLogLevels.INFO))
		{
			String strMessage = StringUtils.FormatMessage(strMessageFormat, one);
			Trace(OKLogLevels.INFO, strMessage);
		}
	}

	public void Info(String strMessageFormat, double one, Object two)
	{
		if (shouldLog(OKLogLevels.INFO))
		{
			String strMessage = StringUtils.FormatMessage(strMessageFormat, one, two);
			Trace(OKLogLevels.INFO, strMessage);
		}
	}

	public void Info(String strMessageFormat, double one)
	{
		if (shouldLog(OKLogLevels.INFO))
		{
			String strMessage = StringUtils.FormatMessage(strMessageFormat, one);
			Trace(OKLogLevels.INFO, strMessage);
		}
	}

	public void Info(String strMessageFormat, long one, double two)
	{
		if (shouldLog(OKLogLevels.INFO))
		{

			String strMessage = StringUtils.FormatMessage(strMessageFormat, one, two);
			Trace(OKLogLevels.INFO, strMessage);
		}
	}

	public void Info(String strMessageFormat, long one, long two)
	{
		if (shouldLog(OKLogLevels.INFO))
		{
			String strMessage = StringUtils.FormatMessage(strMessageFormat, one, two);
			Trace(OKLogLevels.INFO, strMessage);
		}
	}

	public void Info(String strMessageFormat, long one, Object two)
	{
		if (shouldLog(OKLogLevels.INFO))
		{
			String strMessage = StringUtils.FormatMessage(strMessageFormat, one, two);
			Trace(OKLogLevels.INFO, strMessage);
		}
	}

	public void Info(String strMessageFormat, long one)
	{
		if (shouldLog(OKLogLevels.INFO))
		{
			String strMessage = StringUtils.FormatMessage(strMessageFormat, one);
			Trace(OKLogLevels.INFO, strMessage);
		}
	}

	public void Info(String strMessageFormat, Object one, Object two, Object three, Object four,
			Object five)
	{
		if (shouldLog(OKLogLevels.INFO))
		{
			String strMessage = StringUtils
					.FormatMessage(strMessageFormat, one, two, three, four, five);
			Trace(OKLogLevels.INFO, strMessage);
		}
	}

	public void Info(String strMessageFormat, Object one, Object two, Object three, Object four)
	{
		if (shouldLog(OKLogLevels.INFO))
		{
			String strMessage = StringUtils.FormatMessage(strMessageFormat, one, two, three, four);
			Trace(OKLogLevels.INFO, strMessage);
		}
	}

	public void Info(String strMessageFormat, Object one, Object two, Object three)
	{
		if (shouldLog(OKLogLevels.INFO))
		{
			String strMessage = StringUtils.FormatMessage(strMessageFormat, one, two, three);
			Trace(OKLogLevels.INFO, strMessage);
		}
	}

	public void Info(String strMessageFormat, Object one, Object two)
	{
		if (shouldLog(OKLogLevels.INFO))
		{
			String strMessage = StringUtils.FormatMessage(strMessageFormat, one, two);
			Trace(OKLogLevels.INFO, strMessage);
		}
	}

	public void Info(String strMessageFormat, Object one)
	{
		if (shouldLog(OKLogLevels.INFO))
		{
			String strMessage = StringUtils.FormatMessage(strMessageFormat, one);
			Trace(OKLogLevels.INFO, strMessage);
		}
	}

	public void Info(String strMessage)
	{
		if (shouldLog(OKLogLevels.INFO))
		{
			Trace(OKLogLevels.INFO, strMessage);
		}
	}

	public void Info(java.lang.Throwable e, String strMessageFormat, Object one, Object two, Object three)
	{
		if (shouldLog(OKLogLevels.INFO))
		{
			String strMessage = StringUtils.FormatMessage(strMessageFormat, one, two, three);
			Trace(OKLogLevels.INFO, strMessage, e);
		}
	}

	public void Info(java.lang.Throwable e, String strMessageFormat, Object one, Object two)
	{
		if (shouldLog(OKLogLevels.INFO))
		{
			String strMessage = StringUtils.FormatMessage(strMessageFormat, one, two);
			Trace(OKLogLevels.INFO, strMessage, e);
		}
	}

	public void Info(java.lang.Throwable e, String strMessageFormat, Object one)
	{
		if (shouldLog(OKLogLevels.INFO))
		{
			String strMessage = StringUtils.FormatMessage(strMessageFormat, one);
			Trace(OKLogLevels.INFO, strMessage, e);
		}
	}

	/**
	 * As with Debug, the exception is turned into text by the three-argument Trace; the plain
	 * message is not formatted first.
	 */
	public void Info(java.lang.Throwable e, String strMessage)
	{
		if (shouldLog(OKLogLevels.INFO))
		{
			Trace(OKLogLevels.INFO, strMessage, e);
		}
	}

	public void Info(String strMessageFormat, Object one, long two)
	{
		if (shouldLog(OKLogLevels.INFO))
		{
			String strMessage = StringUtils.FormatMessage(strMessageFormat, one, two);
			Trace(OKLogLevels.INFO, strMessage);
		}
	}

	public void Info(String strMessageFormat, long one, long two, long three, long four, long five)
	{
		if (shouldLog(OKLogLevels.INFO))
		{
			String strMessage = StringUtils
					.FormatMessage(strMessageFormat, one, two, three, four, five);
			Trace(OKLogLevels.INFO, strMessage);
		}
	}

	public void Info(String strMessageFormat, long one, long two, long three, long four)
	{
		if (shouldLog(OKLogLevels.INFO))
		{
			String strMessage = StringUtils.FormatMessage(strMessageFormat, one, two, three, four);
			Trace(OKLogLevels.INFO, strMessage);
		}
	}

	public void Info(String strMessageFormat, long one, long two, long three)
	{
		if (shouldLog(OKLogLevels.INFO))
		{
			String strMessage = StringUtils.FormatMessage(strMessageFormat, one, two, three);
			Trace(OKLogLevels.INFO, strMessage);
		}
	}

	public void Info(String strMessageFormat, Object one, long two, long three)
	{
		if (shouldLog(OKLogLevels.INFO))
		{
			String strMessage = StringUtils.FormatMessage(strMessageFormat, one, two, three);
			Trace(OKLogLevels.INFO, strMessage);
		}
	}

	// Warn Level Logging

	public void Warn(String strMessageFormat, boolean one, Object two)
	{
		// Warn overloads have the same shape, checked and traced at WARN.
		if (shouldLog(OKLogLevels.WARN))
		{
			String strMessage = StringUtils.FormatMessage(strMessageFormat, one, two);
			Trace(OKLogLevels.WARN, strMessage);
		}
	}

	public void Warn(String strMessageFormat, boolean one)
	{
		if (shouldLog(OKLogLevels.WARN))
		{
			String strMessage = StringUtils.FormatMessage(strMessageFormat, one);
			Trace(OKLogLevels.WARN, strMessage);
		}
	}

	public void Warn(String strMessageFormat, double one, Object two)
	{
		if (shouldLog(OKLogLevels.WARN))
		{
			String strMessage = StringUtils.FormatMessage(strMessageFormat, one, two);
			Trace(OKLogLevels.WARN, strMessage);
		}
	}

	public void Warn(String strMessageFormat, double one)
	{
		if (shouldLog(OKLogLevels.WARN))
		{
			String strMessage = StringUtils.FormatMessage(strMessageFormat, one);
			Trace(OKLogLevels.WARN, strMessage);
		}
	}

	public void Warn(String strMessageFormat, long one, double two)
	{
		if (shouldLog(OKLogLevels.WARN))
		{
			String strMessage = StringUtils.FormatMessage(strMessageFormat, one, two);
			Trace(OKLogLevels.WARN, strMessage);
		}
	}

	public void Warn(String strMessageFormat, long one, long two)
	{
		if (shouldLog(OKLogLevels.WARN))
		{
			String strMessage = StringUtils.FormatMessage(strMessageFormat, one, two);
			Trace(OKLogLevels.WARN, strMessage);
		}
	}

	public void Warn(String strMessageFormat, long one, Object two)
	{
		if (shouldLog(OKLogLevels.WARN))
		{
			String strMessage = StringUtils.FormatMessage(strMessageFormat, one, two);
			Trace(OKLogLevels.WARN, strMessage);
		}
	}

	public void Warn(String strMessageFormat, long one)
	{
		if (shouldLog(OKLogLevels.WARN))
		{
			String strMessage = StringUtils.FormatMessage(strMessageFormat, one);
			Trace(OKLogLevels.WARN, strMessage);
		}
	}

	public void Warn(String strMessageFormat, Object one, Object two, Object three, Object four,
			Object five)
	{
		if (shouldLog(OKLogLevels.WARN))
		{
			String strMessage = StringUtils
					.FormatMessage(strMessageFormat, one, two, three, four, five);
			Trace(OKLogLevels.WARN, strMessage);
		}
	}

	public void Warn(String strMessageFormat, Object one, Object two, Object three, Object four)
	{
		if (shouldLog(OKLogLevels.WARN))
		{
			String strMessage = StringUtils.FormatMessage(strMessageFormat, one, two, three, four);
			Trace(OKLogLevels.WARN, strMessage);
		}
	}

	public void Warn(String strMessageFormat, Object one, Object two, Object three)
	{
		if (shouldLog(OKLogLevels.WARN))
		{
			String strMessage = StringUtils.FormatMessage(strMessageFormat, one, two, three);
			Trace(OKLogLevels.WARN, strMessage);
		}
	}

	public void Warn(String strMessageFormat, Object one, Object two)
	{
		if (shouldLog(OKLogLevels.WARN))
		{
			String strMessage = StringUtils.FormatMessage(strMessageFormat, one, two);
			Trace(OKLogLevels.WARN, strMessage);
		}
	}

	public void Warn(String strMessageFormat, Object one)
	{
		if (shouldLog(OKLogLevels.WARN))
		{
			String strMessage = StringUtils.FormatMessage(strMessageFormat, one);
			Trace(OKLogLevels.WARN, strMessage);
		}
	}

	public void Warn(String strMessage)
	{
		if (shouldLog(OKLogLevels.WARN))
		{
			Trace(OKLogLevels.WARN, strMessage);
		}
	}
	
	public void Warn(java.lang.Throwable e, String strMessageFormat, Object one, Object two, Object three)
	{
		if (shouldLog(OKLogLevels.WARN))
		{
			String strMessage = StringUtils.FormatMessage(strMessageFormat, one, two, three);
			Trace(OKLogLevels.WARN, strMessage, e);
		}
	}
	
	public void Warn(java.lang.Throwable e, String strMessageFormat, Object one, Object two)
	{
		if (shouldLog(OKLogLevels.WARN))
		{
			String strMessage = StringUtils.FormatMessage(strMessageFormat, one, two);
			Trace(OKLogLevels.WARN, strMessage, e);
		}
	}
	
	public void Warn(java.lang.Throwable e, String strMessageFormat, Object one)
	{
		if (shouldLog(OKLogLevels.WARN))
		{
			String strMessage = StringUtils.FormatMessage(strMessageFormat, one);
			Trace(OKLogLevels.WARN, strMessage, e);
		}
	}
	
	public void Warn(java.lang.Throwable e, String strMessage)
	{
		if (shouldLog(OKLogLevels.WARN))
		{
			Trace(OKLogLevels.WARN, strMessage, e);
		}
	}

	public void Warn(String strMessageFormat, Object one, long two)
	{
		if (shouldLog(OKLogLevels.WARN))
		{
			String strMessage = StringUtils.FormatMessage(strMessageFormat, one, two);
			Trace(OKLogLevels.WARN, strMessage);
		}
	}

	public void Warn(String strMessageFormat, long one, long two, long three, long four, long five)
	{
		if (shouldLog(OKLogLevels.WARN))
		{
			String strMessage = StringUtils
					.FormatMessage(strMessageFormat, one, two, three, four, five);
			Trace(OKLogLevels.WARN, strMessage);
		}
	}

	public void Warn(String strMessageFormat, long one, long two, long three, long four)
	{
		if (shouldLog(OKLogLevels.WARN))
		{
			String strMessage = StringUtils.FormatMessage(strMessageFormat, one, two, three, four);
			Trace(OKLogLevels.WARN, strMessage);
		}
	}

	public void Warn(String strMessageFormat, long one, long two, long three)
	{
		if (shouldLog(OKLogLevels.WARN))
		{
			String strMessage = StringUtils.FormatMessage(strMessageFormat, one, two, three);
			Trace(OKLogLevels.WARN, strMessage);
		}
	}

	public void Warn(String strMessageFormat, Object one, long two, long three)
	{
		if (shouldLog(OKLogLevels.WARN))
		{
			String strMessage = StringUtils.FormatMessage(strMessageFormat, one, two, three);
			Trace(OKLogLevels.WARN, strMessage);
		}
	}

	// Error Level Logging

	public void Error(String strMessageFormat, boolean one, Object two)
	{
		// An ERROR message reaches the component's sender only when the component itself enables
		// ERROR. If only a synchronous receiver enables it, the message is still built and goes to
		// that receiver and to LogLogger.
		if (shouldLog(OKLogLevels.ERROR))
		{
			String strMessage = StringUtils.FormatMessage(strMessageFormat, one, two);
			Trace(OKLogLevels.ERROR, strMessage);
		}
	}

	public void Error(String strMessageFormat, boolean one)
	{
		if (shouldLog(OKLogLevels.ERROR))
		{
			String strMessage = StringUtils.FormatMessage(strMessageFormat, one);
			Trace(OKLogLevels.ERROR, strMessage);
		}
	}

	public void Error(String strMessageFormat, double one, Object two)
	{
		if (shouldLog(OKLogLevels.ERROR))
		{
			String strMessage = StringUtils.FormatMessage(strMessageFormat, one, two);
			Trace(OKLogLevels.ERROR, strMessage);
		}
	}

	public void Error(String strMessageFormat, double one)
	{
		if (shouldLog(OKLogLevels.ERROR))
		{
			String strMessage = StringUtils.FormatMessage(strMessageFormat, one);
			Trace(OKLogLevels.ERROR, strMessage);
		}
	}

	public void Error(String strMessageFormat, long one, double two)
	{
		if (shouldLog(OKLogLevels.ERROR))
		{
			String strMessage = StringUtils.FormatMessage(strMessageFormat, one, two);
			Trace(OKLogLevels.ERROR, strMessage);
		}
	}

	public void Error(String strMessageFormat, long one, long two)
	{
		if (shouldLog(OKLogLevels.ERROR))
		{
			String strMessage = StringUtils.FormatMessage(strMessageFormat, one, two);
			Trace(OKLogLevels.ERROR, strMessage);
		}
	}

	public void Error(String strMessageFormat, long one, Object two)
	{
		if (shouldLog(OKLogLevels.ERROR))
		{
			String strMessage = StringUtils.FormatMessage(strMessageFormat, one, two);
			Trace(OKLogLevels.ERROR, strMessage);
		}
	}

	public void Error(String strMessageFormat, long one)
	{
		if (shouldLog(OKLogLevels.ERROR))
		{
			String strMessage = StringUtils.FormatMessage(strMessageFormat, one);
			Trace(OKLogLevels.ERROR, strMessage);
		}
	}

	public void Error(String strMessageFormat, Object one, Object two, Object three, Object four,
			Object five)
	{
		if (shouldLog(OKLogLevels.ERROR))
		{
			String strMessage = StringUtils
					.FormatMessage(strMessageFormat, one, two, three, four, five);
			Trace(OKLogLevels.ERROR, strMessage);
		}
	}

	public void Error(String strMessageFormat, Object one, Object two, Object three, Object four)
	{
		if (shouldLog(OKLogLevels.ERROR))
		{
			String strMessage = StringUtils.FormatMessage(strMessageFormat, one, two, three, four);
			Trace(OKLogLevels.ERROR, strMessage);
		}
	}

	public void Error(String strMessageFormat, Object one, Object two, Object three)
	{
		if (shouldLog(OKLogLevels.ERROR))
		{
			String strMessage = StringUtils.FormatMessage(strMessageFormat, one, two, three);
			Trace(OKLogLevels.ERROR, strMessage);
		}
	}

	public void Error(String strMessageFormat, Object one, Object two)
	{
		if (shouldLog(OKLogLevels.ERROR))
		{
			String strMessage = StringUtils.FormatMessage(strMessageFormat, one, two);
			Trace(OKLogLevels.ERROR, strMessage);
		}
	}

	public void Error(String strMessageFormat, Object one)
	{
		if (shouldLog(OKLogLevels.ERROR))
		{
			String strMessage = StringUtils.FormatMessage(strMessageFormat, one);
			Trace(OKLogLevels.ERROR, strMessage);
		}
	}

	public void Error(String strMessage)
	{
		if (shouldLog(OKLogLevels.ERROR))
		{
			Trace(OKLogLevels.ERROR, strMessage);
		}
	}
	
	public void Error(java.lang.Throwable e, String strMessageFormat, Object one, Object two, Object three)
	{
		if (shouldLog(OKLogLevels.ERROR))
		{
			String strMessage = StringUtils.FormatMessage(strMessageFormat, one, two, three);
			Trace(OKLogLevels.ERROR, strMessage, e);
		}
	}
	
	public void Error(java.lang.Throwable e, String strMessageFormat, Object one, Object two)
	{
		if (shouldLog(OKLogLevels.ERROR))
		{
			String strMessage = StringUtils.FormatMessage(strMessageFormat, one, two);
			Trace(OKLogLevels.ERROR, strMessage, e);
		}
	}
	
	public void Error(java.lang.Throwable e, String strMessageFormat, Object one)
	{
		if (shouldLog(OKLogLevels.ERROR))
		{
			String strMessage = StringUtils.FormatMessage(strMessageFormat, one);
			Trace(OKLogLevels.ERROR, strMessage, e);
		}
	}
	
	public void Error(java.lang.Throwable e, String strMessage)
	{
		if (shouldLog(OKLogLevels.ERROR))
		{
			Trace(OKLogLevels.ERROR, strMessage, e);
		}
	}

	public void Error(String strMessageFormat, Object one, long two)
	{
		if (shouldLog(OKLogLevels.ERROR))
		{
			String strMessage = StringUtils.FormatMessage(strMessageFormat, one, two);
			Trace(OKLogLevels.ERROR, strMessage);
		}
	}

	public void Error(String strMessageFormat, long one, long two, long three, long four, long five)
	{
		if (shouldLog(OKLogLevels.ERROR))
		{
			String strMessage = StringUtils
					.FormatMessage(strMessageFormat, one, two, three, four, five);
			Trace(OKLogLevels.ERROR, strMessage);
		}
	}

	public void Error(String strMessageFormat, long one, long two, long three, long four)
	{
		if (shouldLog(OKLogLevels.ERROR))
		{
			String strMessage = StringUtils.FormatMessage(strMessageFormat, one, two, three, four);
			Trace(OKLogLevels.ERROR, strMessage);
		}
	}

	public void Error(String strMessageFormat, long one, long two, long three)
	{
		if (shouldLog(OKLogLevels.ERROR))
		{
			String strMessage = StringUtils.FormatMessage(strMessageFormat, one, two, three);
			Trace(OKLogLevels.ERROR, strMessage);
		}
	}

	public void Error(String strMessageFormat, Object one, long two, long three)
	{
		if (shouldLog(OKLogLevels.ERROR))
		{
			String strMessage = StringUtils.FormatMessage(strMessageFormat, one, two, three);
			Trace(OKLogLevels.ERROR, strMessage);
		}
	}

	// Fatal Level Logging

	public void Fatal(String strMessageFormat, boolean one, Object two)
	{
		// Fatal overloads follow the same pattern at FATAL, with the same rule that the
		// component's sender gets the message only when the component's own flag is on.
		if (shouldLog(OKLogLevels.FATAL))
		{
			String strMessage = StringUtils.FormatMessage(strMessageFormat, one, two);
			Trace(OKLogLevels.FATAL, strMessage);
		}
	}

	public void Fatal(String strMessageFormat, boolean one)
	{
		if (shouldLog(OKLogLevels.FATAL))
		{
			String strMessage = StringUtils.FormatMessage(strMessageFormat, one);
			Trace(OKLogLevels.FATAL, strMessage);
		}
	}

	public void Fatal(String strMessageFormat, double one, Object two)
	{
		if (shouldLog(OKLogLevels.FATAL))
		{
			String strMessage = StringUtils.FormatMessage(strMessageFormat, one, two);
			Trace(OKLogLevels.FATAL, strMessage);
		}
	}

	public void Fatal(String strMessageFormat, double one)
	{
		if (shouldLog(OKLogLevels.FATAL))
		{
			String strMessage = StringUtils.FormatMessage(strMessageFormat, one);
			Trace(OKLogLevels.FATAL, strMessage);
		}
	}

	public void Fatal(String strMessageFormat, long one, double two)
	{
		if (shouldLog(OKLogLevels.FATAL))
		{
			String strMessage = StringUtils.FormatMessage(strMessageFormat, one, two);
			Trace(OKLogLevels.FATAL, strMessage);
		}
	}

	public void Fatal(String strMessageFormat, long one, long two)
	{
		if (shouldLog(OKLogLevels.FATAL))
		{
			String strMessage = StringUtils.FormatMessage(strMessageFormat, one, two);
			Trace(OKLogLevels.FATAL, strMessage);
		}
	}

	public void Fatal(String strMessageFormat, long one, Object two)
	{
		if (shouldLog(OKLogLevels.FATAL))
		{
			String strMessage = StringUtils.FormatMessage(strMessageFormat, one, two);
			Trace(OKLogLevels.FATAL, strMessage);
		}
	}

	public void Fatal(String strMessageFormat, long one)
	{
		if (shouldLog(OKLogLevels.FATAL))
		{
			String strMessage = StringUtils.FormatMessage(strMessageFormat, one);
			Trace(OKLogLevels.FATAL, strMessage);
		}
	}

	public void Fatal(String strMessageFormat, Object one, Object two, Object three, Object four,
			Object five)
	{
		if (shouldLog(OKLogLevels.FATAL))
		{
			String strMessage = StringUtils
					.FormatMessage(strMessageFormat, one, two, three, four, five);
			Trace(OKLogLevels.FATAL, strMessage);
		}
	}

	public void Fatal(String strMessageFormat, Object one, Object two, Object three, Object four)
	{
		if (shouldLog(OKLogLevels.FATAL))
		{
			String strMessage = StringUtils.FormatMessage(strMessageFormat, one, two, three, four);
			Trace(OKLogLevels.FATAL, strMessage);
		}
	}

	public void Fatal(String strMessageFormat, Object one, Object two, Object three)
	{
		if (shouldLog(OKLogLevels.FATAL))
		{
			String strMessage = StringUtils.FormatMessage(strMessageFormat, one, two, three);
			Trace(OKLogLevels.FATAL, strMessage);
		}
	}

	public void Fatal(String strMessageFormat, Object one, Object two)
	{
		if (shouldLog(OKLogLevels.FATAL))
		{
			String strMessage = StringUtils.FormatMessage(strMessageFormat, one, two);
			Trace(OKLogLevels.FATAL, strMessage);
		}
	}

	public void Fatal(String strMessageFormat, Object one)
	{
		if (shouldLog(OKLogLevels.FATAL))
		{
			String strMessage = StringUtils.FormatMessage(strMessageFormat, one);
			Trace(OKLogLevels.FATAL, strMessage);
		}
	}

	public void Fatal(String strMessage)
	{
		if (shouldLog(OKLogLevels.FATAL))
		{
			Trace(OKLogLevels.FATAL, strMessage);
		}
	}
	
	public void Fatal(java.lang.Throwable e, String strMessageFormat, Object one, Object two, Object three)
	{
		if (shouldLog(OKLogLevels.FATAL))
		{
			String strMessage = StringUtils.FormatMessage(strMessageFormat, one, two, three);
			Trace(OKLogLevels.FATAL, strMessage, e);
		}
	}
	
	public void Fatal(java.lang.Throwable e, String strMessageFormat, Object one, Object two)
	{
		if (shouldLog(OKLogLevels.FATAL))
		{
			String strMessage = StringUtils.FormatMessage(strMessageFormat, one, two);
			Trace(OKLogLevels.FATAL, strMessage, e);
		}
	}
	
	public void Fatal(java.lang.Throwable e, String strMessageFormat, Object one)
	{
		if (shouldLog(OKLogLevels.FATAL))
		{
			String strMessage = StringUtils.FormatMessage(strMessageFormat, one);
			Trace(OKLogLevels.FATAL, strMessage, e);
		}
	}
	
	public void Fatal(java.lang.Throwable e, String strMessage)
	{
		if (shouldLog(OKLogLevels.FATAL))
		{
			Trace(OKLogLevels.FATAL, strMessage, e);
		}
	}

	public void Fatal(String strMessageFormat, Object one, long two)
	{
		if (shouldLog(OKLogLevels.FATAL))
		{
			String strMessage = StringUtils.FormatMessage(strMessageFormat, one, two);
			Trace(OKLogLevels.FATAL, strMessage);
		}
	}

	public void Fatal(String strMessageFormat, long one, long two, long three, long four, long five)
	{
		if (shouldLog(OKLogLevels.FATAL))
		{
			String strMessage = StringUtils
					.FormatMessage(strMessageFormat, one, two, three, four, five);
			Trace(OKLogLevels.FATAL, strMessage);
		}
	}

	public void Fatal(String strMessageFormat, long one, long two, long three, long four)
	{
		if (shouldLog(OKLogLevels.FATAL))
		{
			String strMessage = StringUtils.FormatMessage(strMessageFormat, one, two, three, four);
			Trace(OKLogLevels.FATAL, strMessage);
		}
	}

	public void Fatal(String strMessageFormat, long one, long two, long three)
	{
		if (shouldLog(OKLogLevels.FATAL))
		{
			String strMessage = StringUtils.FormatMessage(strMessageFormat, one, two, three);
			Trace(OKLogLevels.FATAL, strMessage);
		}
	}

	public void Fatal(String strMessageFormat, Object one, long two, long three)
	{
		if (shouldLog(OKLogLevels.FATAL))
		{
			String strMessage = StringUtils.FormatMessage(strMessageFormat, one, two, three);
			Trace(OKLogLevels.FATAL, strMessage);
		}
	}

	// Action Level Logging

	public void Action(String strMessage)
	{
		// ACTION has only this plain-text form here, with no formatting or exception overloads.
		if (shouldLog(OKLogLevels.ACTION))
		{
			Trace(OKLogLevels.ACTION, strMessage);
		}
	}

	// Functional Level Logging

	public void FunctionBegin(String strFunctionName)
	{
		// Prefixes the name with FUNCTION_BEGIN, so FunctionBegin("load") traces "Entering
		// Function load". A null name becomes the text "null" through string concatenation.
		if (shouldLog(OKLogLevels.FUNCTION))
		{
			String strMessage = FUNCTION_BEGIN + strFunctionName;
			Trace(OKLogLevels.FUNCTION, strMessage);
		}
	}

	/**
	 * Counterpart of FunctionBegin; FunctionEnd("load") traces "Leaving Function load" at the same
	 * FUNCTION level, so both lines appear or neither does.
	 */
	public void FunctionEnd(String strFunctionName)
	{
		if (shouldLog(OKLogLevels.FUNCTION))
		{
			String strMessage = FUNCTION_END + strFunctionName;
			Trace(OKLogLevels.FUNCTION, strMessage);
		}
	}

	// Performance Level Logging

	public long PerformanceBegin()
	{
		// Returns the start time with no level check, so the caller can keep it and pass it to
		// PerformanceEnd whether or not PERFORMANCE is currently enabled.
		return XPSystem.GetCurrentTimeMilliSec();
	}

	public void PerformanceEnd(String strMessage, long lPerformanceBeginTime)
	{
		if (shouldLog(OKLogLevels.PERFORMANCE))
		{
			// Elapsed time is computed only after the level check passes. For example, a begin
			// value of 5000 and a current reading of 5250 give lTime 250, which is formatted with
			// strMessage into the "{0} took {1} ms." pattern.
			long lTime = XPSystem.GetCurrentTimeMilliSec() - lPerformanceBeginTime;
			String str = StringUtils.FormatMessage("{0} took {1} ms.", strMessage, lTime);
			Trace(OKLogLevels.PERFORMANCE, str);
		}
	}

	// END OpenLogger iface

	protected OLComponent getComponent()
	{
		// isEnabled, Trace, toString and getApplicationName all reach the component through this
		// protected method rather than the field, so a subclass override changes the component for
		// all of them.
		return m_component;
	}

	/**
	 * Delivers an already formatted message without rechecking the overall level; callers are
	 * expected to have passed shouldLog first. A null component makes the call fail, and the outer
	 * catch prints that failure and returns.
	 */
	protected void Trace(IOKLogLevel level, String strMessage)
	{
		try
		{
			OLComponent theComponent = getComponent();
		
			// One message object is built and shared by the sender, LogLogger and every
			// synchronous receiver, so metadata added below is seen by all of them.
			OpenLogMessageImpl message = new OpenLogMessageImpl(level, theComponent, m_strLocation, strMessage);
			SenderApplication theApp = theComponent.getOwningApplication();
			
			XPArrayList metadataCallbacks = null;
			int numCallbacks = 0;
			// The callback list is fetched in its own try, so a missing application or a failing
			// lookup leaves numCallbacks at 0 and the message is still delivered without metadata.
			try
			{
				metadataCallbacks = theApp.getMetadataCallbacks();
				numCallbacks = (null==metadataCallbacks ? 0 : metadataCallbacks.GetSize());
			}
			catch (java.lang.Throwable e)
			{
				LogLogger.printStackTrace(LogLogger.VERBOSITY_LEVEL_NORMAL,e);
			}
			if (numCallbacks > 0)
			{
				for (int i = 0; i < numCallbacks; i++)
				{
					// Each callback is guarded separately. One that throws, or returns metadata
					// that is not an OLMetadata and so causes a ClassCastException, is skipped,
					// and the remaining callbacks still run.
					try
					{
						IOKLogMetadataCallback callback = (IOKLogMetadataCallback) metadataCallbacks.GetElement(i);
						OLMetadata metadata = (OLMetadata) callback.GetMetadata();
						message.addMetadata(metadata);
					}
					catch (java.lang.Throwable e)
					{
						LogLogger.printStackTrace(LogLogger.VERBOSITY_LEVEL_NORMAL,e);
					}
				}
			}
			
			// The component flag is checked again because shouldLog may have let the message
			// through only for a synchronous receiver; without this check such messages would also
			// reach the component's sender.
			if (theComponent.IsEnabled(level))
			{
				OLSendManager.sendLogMessage(theApp, message);
			}
			
			// Every traced message is also handed to LogLogger with VERBOSITY_LEVEL_INFO,
			// whichever destination caused it to be built; whether it is printed is left to
			// LogLogger.
			LogLogger.logMessage(LogLogger.VERBOSITY_LEVEL_INFO, message);
			
			// Delivery uses a fresh snapshot, and each receiver is asked about the level again.
			// Example: with the component's DEBUG off, receiver A's DEBUG on and receiver B's
			// DEBUG off, the message is built because of A, is not sent by the sender, and is
			// handed only to A.
			Object[] arrSynchronousReceivers = getSynchronousReceivers();
			int numSynchronousReceivers = arrSynchronousReceivers.length;
			for (int i=0; i<numSynchronousReceivers; i++)
			{
				IOKLogSynchReceiver synchronousReceiver = (IOKLogSynchReceiver) arrSynchronousReceivers[i];
				if (synchronousReceiver.IsEnabled(level))
				{
					// ReceiveMessage runs on the logging thread. An exception from one receiver
					// jumps to the outer catch, so the receivers after it in the snapshot are not
					// called for this message.
					synchronousReceiver.ReceiveMessage(message);
				}
			}
		}
		catch (Exception e)
		{
			LogLogger.printStackTrace(LogLogger.VERBOSITY_LEVEL_NORMAL,e);
		}
	}

	// A copy of the synchronous receivers, so that they may be added or removed while a message is passed to them
	// (none, the usual case, costs no copy on each suppressed line)
	private synchronized Object[] getSynchronousReceivers()
	{
		// The count is read while this monitor is held, so the array size and the copy made into
		// it come from the same list state.
		int numSynchronousReceivers = getNumSynchronousReceivers();
		if (0 == numSynchronousReceivers) return ZERO_LENGTH_ARRAY_OF_RECEIVERS;
		Object[] arrSynchronousReceivers = new Object[numSynchronousReceivers];
		m_synchronousReceiverList.ToArray(arrSynchronousReceivers);
		return arrSynchronousReceivers;
	}

	/**
	 * Returns 0 when the list is null. It does not take the monitor itself;
	 * getSynchronousReceivers calls it while already holding it.
	 */
	public int getNumSynchronousReceivers()
	{
		int numSynchronousReceivers = (null==m_synchronousReceiverList ? 0 : m_synchronousReceiverList.GetSize());
		return numSynchronousReceivers;
	}

	public String getApplicationName()
	{
		// Follows the component to its owning application; if either is null, this throws a
		// NullPointerException.
		return getComponent().getOwningApplication().GetApplicationName();
	}
	
	/**
	 * Merges the exception into the text through StringUtils.FormatMessageWithException and then
	 * takes the same path as a plain message. Like the two-argument Trace, it leaves the level
	 * check to its caller.
	 */
	protected void Trace(IOKLogLevel level, String strMessage, java.lang.Throwable e)
	{
		String strToTrace = StringUtils.FormatMessageWithException(e, strMessage);

		Trace(level, strToTrace);
	}

	@Override
	public String toString()
	{
		// Extends the inherited description with the component name and location;
		// AddSynchronousReceiver uses it in its debug text. It needs a non-null component.
		String s = super.toString();
		s += " component=" + getComponent().GetName();
		s += " location=" + m_strLocation;
		return s;
	}

	// BEGIN private

	private final String FUNCTION_BEGIN = "Entering Function ";
	/**
	 * The two prefixes are instance fields, one copy per logger, and only FunctionBegin and
	 * FunctionEnd use them.
	 */
	private final String FUNCTION_END = "Leaving Function ";
	/**
	 * Shared empty snapshot returned when no receivers are registered. A zero-length array has no
	 * elements to change, so every caller can hold the same instance.
	 */
	private static final Object[] ZERO_LENGTH_ARRAY_OF_RECEIVERS = new Object[0];

	/**
	 * Set once in the constructor and read through getComponent; nothing in this class reassigns
	 * it.
	 */
	private OLComponent m_component;
	/**
	 * Location text passed into every OpenLogMessageImpl and shown by toString; it is not checked
	 * for null.
	 */
	private String m_strLocation;
	/**
	 * Receiver list, changed only inside synchronized(this) blocks and read for snapshots inside a
	 * synchronized method. The constructor always sets it, yet each use of it still checks for
	 * null.
	 */
	private XPArrayList m_synchronousReceiverList;

	// END private
}
