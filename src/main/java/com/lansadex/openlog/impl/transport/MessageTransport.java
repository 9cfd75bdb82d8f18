package com.lansadex.openlog.impl.transport;

import com.lansadex.openkernel.factory.OKPmbFactory;
import com.lansadex.openkernel.pmb.IOKPmbApplication;
import com.lansadex.openkernel.pmb.IOKPmbService;
import com.lansadex.openlog.impl.OpenLogException;
import com.lansadex.openlog.impl.SenderApplication;
import com.lansadex.openlog.impl.messages.FilterMessageHandler;
import com.lansadex.openlog.impl.messages.IMessageHandler;
import com.lansadex.openlog.impl.messages.LogMessageHandler;
import com.lansadex.openlog.impl.receiver.OLReceiveManager;
import com.lansadex.openlog.impl.util.LogLogger;
import com.lansadex.openlog.impl.util.XPUtils;
import com.lansadex.pmb.impl.Channel;

/**
 * This class wraps the group communication mechanism. 
 * All sending and receiving messages is done through this class.
 */
public class MessageTransport
{
    // OpenLog registers the following root-level namespace (prefix) with the messaging system.
    // Note: use exactly this name for consistent filtering of all OpenLog messages.
    private static final String STR_OPENLOG_NAMESPACE
        = "OpenLog";
    
    // Wildcard machine name; PMB fills in the machine name itself.
    private static final String PMB_MACHINE_NAME_TOKEN
        = "*";
    
    // We need to add a time-to-live mark to this channel name
    // so that PMB delivers our messages only to the same machine we're sending from.
    private static final String PMB_TTL_RESTRICTION_TOKEN
        = "|ttl=0";

    
    // Note that each application has 2 message lanes:
    // * FilterMsg is for sending filter messages, such as includeAlways, excludeAlways, etc.
    // * LogMsg is for sending log messages (i.e. log lines or entire log files)
    // A single lane can be used to send messages to the Receiver or to the Sender,
    // so we need 2 more appendages to the app lane. 
    private static final String MESSAGE_SUFFIX_TO_RECEIVER
        = "2C";
    /**
     * Each lane name is the application name plus one of these suffixes, e.g. "MyApp" gives
     * "MyApp2C" (to the Receiver) and "MyApp2S" (to the Sender).
     */
    private static final String MESSAGE_SUFFIX_TO_SENDER
        = "2S";

    
    
    // The PMB object used by all senders and the receiver.
    private static IOKPmbApplication m_pmb = null;
    
    // This method allows an external responsable object to set the PMB object themselves.
    public static void SetPMB(IOKPmbService pmbserv)
    {
        // Shares the lock with GetPMB, so a lazy creation cannot interleave with this replacement.
        // If createApplication throws, m_pmb keeps its previous value.
        synchronized (MessageTransport.class)
        {
            try {
                m_pmb = pmbserv.createApplication(STR_OPENLOG_NAMESPACE);
            } catch (Exception e) {
                LogLogger.logMessage( LogLogger.VERBOSITY_LEVEL_NORMAL,
                        "Error while creating PMB instance.",
                        e );
            }
        }
    }
    
    
    // Lazily creates the PMB object if none has been set.
    private static IOKPmbApplication GetPMB()
    {
        // Returns null if creation threw. Since m_pmb then stays null, the next call tries
        // creating it again.
        synchronized (MessageTransport.class)
        {
            if (null == m_pmb)
            {
                IOKPmbService pmbserv = OKPmbFactory.getInstance();
                try {
                    m_pmb = pmbserv.createApplication(STR_OPENLOG_NAMESPACE);
                } catch (Exception e) {
                    LogLogger.logMessage( LogLogger.VERBOSITY_LEVEL_NORMAL,
                            "Error while creating PMB instance.",
                            e );
                }
            }
            return m_pmb;
        }
    }


    /**
     * The Sender listens on "2S" and the Receiver on "2C". This pairs with sendFilterMessage,
     * which always targets the opposite lane.
     */
    public static void registerForFilterMessages(SenderApplication application, FilterMessageHandler handler) throws OpenLogException
    {
        // If we're on the Sender, register on the Sender lane, else register on the Receiver lane.
        boolean toSender = application.isRunningOnSender();
        
        registerForMessages(application, handler, toSender, FilterMessageHandler.FILTER_MESSAGE_CATEGORY);
    }

    /**
     * Log messages only flow towards the Receiver, so every caller joins the "2C" lane.
     */
    public static void registerForLogMessages(SenderApplication application, LogMessageHandler handler) throws OpenLogException
    {
        // Always register on the Receiver lane.
        boolean toSender = false;

        registerForMessages(application, handler, toSender, LogMessageHandler.LOG_MESSAGE_CATEGORY);
    }

    private static void registerForMessages(SenderApplication application, IMessageHandler handler, boolean toSender, String messageCategory) throws OpenLogException
    {
        String appName = application.GetApplicationName();  // Name of the application

        // Note that each application
        // has 2 message lanes, either of which can be used
        // to send a message to Receiver or to Sender.
        // So we need to append 2C or 2S to the name of the application.
        String suffix = toSender ? MESSAGE_SUFFIX_TO_SENDER : MESSAGE_SUFFIX_TO_RECEIVER;
        String extendedName = appName + suffix;


        registerWithPMB(extendedName, handler, messageCategory);
    }

    /**
     * If Join returns null, this only logs and returns; no exception is thrown and no handler is
     * registered. A null handler means the group is joined without any handler being registered.
     */
    public static void registerWithPMB(String groupName, IMessageHandler handler, String messageCategory) throws OpenLogException
    {
        // Once we join, other machines will start sending us messages.
        Object returnValue = GetPMB().Join(groupName);
        if (null == returnValue) {
            // Log the name of the group that could not be joined.
            Exception e = new Exception("pmb.join() failed for group name: " + groupName);
            LogLogger.printStackTrace(LogLogger.VERBOSITY_LEVEL_NORMAL, e);
            return;
        }

        if (LogLogger.isDebugEnabled()) {
            String pmbChannelName = Channel.ReceiverChannel(STR_OPENLOG_NAMESPACE, groupName);
            LogLogger.logMessage(LogLogger.VERBOSITY_LEVEL_DEBUG, "Joined PMB channel: ", pmbChannelName);
        }


        // The null check is required here because PmbListener2OpenLogHandler throws on a null
        // handler.
        if (null != handler) {
            // Wrap the OpenLog handler so that it receives the PMB messages of this category.
            PmbListener2OpenLogHandler pmbHandler = new PmbListener2OpenLogHandler(handler);
            GetPMB().RegisterHandler(groupName, messageCategory, pmbHandler);

            if (LogLogger.isDebugEnabled()) {
                LogLogger.logMessage(LogLogger.VERBOSITY_LEVEL_DEBUG, "Registered PMB handler. Key="+groupName+"."+messageCategory+" handler="+handler.toString());
            }
        }
    }

    
    
    /**
     * Picks the lane the same way as registerForFilterMessages, so it leaves the group that call
     * joined.
     */
    public static void unregisterForMessages(SenderApplication application)
    {
        String appName = application.GetApplicationName();  // Name of the application
        
        boolean isFilterMessagingEnabled = application.isRunningOnSender();
        
        String suffix = isFilterMessagingEnabled ? MESSAGE_SUFFIX_TO_SENDER : MESSAGE_SUFFIX_TO_RECEIVER;
        String extendedName = appName + suffix;
        
        GetPMB().Leave(extendedName);
        
        if (LogLogger.isDebugEnabled()) {
            String pmbChannelName = Channel.ReceiverChannel(STR_OPENLOG_NAMESPACE, extendedName);
            LogLogger.logMessage(LogLogger.VERBOSITY_LEVEL_DEBUG, "Leaving PMB group: ", pmbChannelName);
        }
    }

    public static void sendFilterMessage(SenderApplication application, byte[] message, boolean restrictToLocalHost) throws OpenLogException
    {
        // If we're on the Sender, send to the Receiver lane, else send to the Sender lane.
        boolean toSender = ! (application.isRunningOnSender());
        String messageCategory = FilterMessageHandler.FILTER_MESSAGE_CATEGORY;
        
        sendMessage(application, toSender, messageCategory, message, restrictToLocalHost);
    }

    public static void sendLogMessage(SenderApplication application, byte[] message, boolean restrictToLocalHost) throws OpenLogException
    {
        // Send from the Sender lane, to the Receiver lane.
        boolean toSender = false;
        String messageCategory = LogMessageHandler.LOG_MESSAGE_CATEGORY;

        sendMessage(application, toSender, messageCategory, message, restrictToLocalHost);
    }

    private static void sendMessage(SenderApplication application, boolean toSender, String messageCategory, byte[] message,
            boolean restrictToLocalHost)
    {
        String appName = application.GetApplicationName();  // Name of the application

        // Note that each application
        // has 2 message lanes, either of which can be used
        // to send a message to Receiver or to Sender.
        // So we need to append 2C or 2S to the name of the application.
        String suffix = toSender ? MESSAGE_SUFFIX_TO_SENDER : MESSAGE_SUFFIX_TO_RECEIVER;
        // The name is built before the checks so the debug lines below can report where a dropped
        // message would have gone.
        String destinationName = appName + suffix;

        // Dropped messages are discarded silently apart from debug output. The caller gets no
        // error.
        if (!application.isMessagingEnabled()) {
            if (LogLogger.isDebugEnabled()) {
                int numBytes = message.length;
                LogLogger.logMessage(LogLogger.VERBOSITY_LEVEL_DEBUG,
                        "Messaging is disabled on application " + appName
                        + ". NOT SENDING " + numBytes + " bytes"
                        + " to " + destinationName);
            }
            // Do nothing and return;
            return;
        }
        
        // The global switch applies only when running on the Receiver; Sender-side sends ignore
        // it.
        if (application.isRunningOnReceiver()
            && !OLReceiveManager.isGloballyEnabled())
        {
            if (LogLogger.isDebugEnabled()) {
                int numBytes = message.length;
                LogLogger.logMessage(LogLogger.VERBOSITY_LEVEL_DEBUG,
                                     "Messaging is globally disabled on the receiver. "
                                     + "NOT SENDING " + numBytes + " bytes"
                                     + " to " + destinationName);
            }
            return;
        }
        
        sendOnPMB(destinationName, restrictToLocalHost, messageCategory, message);
    }
    
    public static void sendOnPMB(String destinationName, boolean restrictToLocalHost, String messageCategory, byte[] message)
    {
        // With restrictToLocalHost this becomes "*|ttl=0"; otherwise it is just "*".
        String machineName = PMB_MACHINE_NAME_TOKEN;

        if (restrictToLocalHost) {            
            // Calling this method with asterisk prefix allows PMB to fill in the local (sending) machine name automatically.
            // Important: the TimeToLive restriction will prevent this message from going to network neighbours.
            machineName += PMB_TTL_RESTRICTION_TOKEN;
        }
        
        GetPMB().SendToMachine(destinationName, machineName, messageCategory, message);
        
        if (LogLogger.isDebugEnabled()) {
            int numBytes = message.length;

            // This Channel is built only to produce the channel name for the debug line; the send
            // has already happened.
            Channel channel = new Channel(STR_OPENLOG_NAMESPACE, destinationName, machineName, messageCategory);
            String pmbChannelName = channel.GetChannelName();

            String threadName = XPUtils.GetThreadName();
            String debugMsg = "(thread "+threadName+") Sent "+numBytes+" bytes to "+pmbChannelName; 
            LogLogger.logMessage(LogLogger.VERBOSITY_LEVEL_DEBUG, debugMsg);
        }
    }
}
