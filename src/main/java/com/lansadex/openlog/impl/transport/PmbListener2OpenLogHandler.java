/*
 * Bridges PMB delivery to an OpenLog handler: the constructor rejects a null handler, and each
 * incoming PMB message has its byte payload and source name handed unchanged to that handler,
 * after an optional debug line giving the byte count.
 */
package com.lansadex.openlog.impl.transport;

import com.lansadex.openkernel.pmb.IOKPmbMessage;
import com.lansadex.openkernel.pmb.IOKPmbMessageListener;
import com.lansadex.openlog.impl.OpenLogException;
import com.lansadex.openlog.impl.messages.IMessageHandler;
import com.lansadex.openlog.impl.util.LogLogger;

class PmbListener2OpenLogHandler implements IOKPmbMessageListener 
{
    private IMessageHandler m_openLogHandler = null;
    
    public PmbListener2OpenLogHandler(IMessageHandler openLogHandler)  throws OpenLogException
    {
        // Rejecting null here means OnMessageReceived can dereference the handler without a check.
        if (null == openLogHandler)
        {
            OpenLogException e = new OpenLogException("parameter openLogHandler is null");
            throw e;
        }

        m_openLogHandler = openLogHandler;
    }
    
    public void OnMessageReceived(IOKPmbMessage message) 
    {
        byte[] arrbyteMessage = message.GetMessage();
        String sourceAddress = message.GetSourceName();

        if (LogLogger.isDebugEnabled()) {
            int numBytes = arrbyteMessage.length;
            LogLogger.logMessage(LogLogger.VERBOSITY_LEVEL_DEBUG,
                                 "Received " + numBytes + " bytes for "
                                 + m_openLogHandler.toString() + " from source address " + sourceAddress);
        }

        // The handler runs on whatever thread PMB uses for delivery.
        m_openLogHandler.OnMessageReceived(arrbyteMessage, sourceAddress);
    }
}
