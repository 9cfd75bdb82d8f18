package com.lansadex.openlog.impl.receiver;

import com.lansadex.openlog.impl.OpenLogException;
import com.lansadex.openlog.impl.SenderApplication;
import com.lansadex.openlog.impl.messages.FilterMessageHandler;
import com.lansadex.openlog.impl.messages.LogMessageHandler;
import com.lansadex.openlog.impl.transport.MessageTransport;
import com.lansadex.openlog.receiver.OpenLogReceiverInterface;

/**
 * Static entry points that connect sender applications to the receiver's message transport. A
 * receiver interface must be set before any application is registered.
 */
public class ReceiverMessageManager
{
    //--------------- Variables ---------------------

    private static LogMessageHandler m_logMessageHandler;


    //--------------- Functions ---------------------

    /**
     * Set the receiver on which OpenLog will dispatch log messages.
     * This must be set before the method registerSenderApplication() is called.
     * A null value is ignored.
     *
     * @param receiver
     *            The implementation of {@link OpenLogReceiverInterface} on
     *            which OpenLog will dispatch events.
     */
    public static void setReceiverInterface(OpenLogReceiverInterface receiver)
    {
        // A null receiver keeps whatever handler was set before, or none.
        if ( receiver == null )
        {
            return;
        }
        // Only applications registered after this call use the new handler. Those already
        // registered keep the handler they were given.
        m_logMessageHandler = new LogMessageHandler(receiver);
    }


    /**
     * Tell OpenLog that the SenderApplication has an OpenLog receiver on this
     * machine.
     * Should be called on the receiver for a SenderApplication
     * after the method setReceiverInterface() has been called.
     *
     * @param app
     *            The SenderApplication corresponding to an application running
     *            in an OpenLog sender.
     */
    public static void registerSenderApplication(SenderApplication app) throws OpenLogException
    {
        // This check runs before the handler check, so a non-receiver application gets this
        // message even when no receiver is set.
        if (!app.isRunningOnReceiver())
        {
            throw new OpenLogException("This method may only be called with an applicaiton that is running on a receiver.");
        }

        if (null == m_logMessageHandler)
        {
            throw new OpenLogException("Before this method is called, the method setReceiverInterface() must be called with a non-null instance.");
        }

        // listen for filter messages
        FilterMessageHandler handler = new FilterMessageHandler(app);
        MessageTransport.registerForFilterMessages(app, handler);

        // listen for log messages
        MessageTransport.registerForLogMessages(app, m_logMessageHandler);
    }


    /**
     * Tell OpenLog to stop accepting both rebuild and log messages.
     *
     * @param app
     *            The SenderApplication which is being unregistered for this
     *            Receiver.
     */
    public static void unRegisterSenderApplication(SenderApplication app) throws OpenLogException
    {
        if (!app.isRunningOnReceiver())
        {
            throw new OpenLogException(
                    "This method may only be called with an applicaiton that is running on a receiver.");
        }

        // Removes both the filter and log registrations made by registerSenderApplication.
        MessageTransport.unregisterForMessages(app);
    }


    /**
     * Send a request to OpenLog sender processes to change their filter settings.
     *
     * @param app
     *            The SenderApplication associated with the set of filters.
     * @param arrbMessage
     *            The filter message to send.
     * @param restrictToLocalMachine
     *            Whether the message is restricted to the local machine.
     */
    public static void sendFilterMessage(SenderApplication app,
                                         byte[] arrbMessage,
                                         boolean restrictToLocalMachine)
        throws OpenLogException
    {
        if (!app.isRunningOnReceiver())
        {
            throw new OpenLogException(
                    "This method may only be called with an applicaiton that is running on a receiver.");
        }

        // The application must be running on a receiver, the same as for registration.
        MessageTransport.sendFilterMessage(app, arrbMessage, restrictToLocalMachine);
    }
}
