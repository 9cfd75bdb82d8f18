package com.lansadex.openlog.receiver;

/**
 * Interface that handles received messages
 */
public interface OpenLogReceiverInterface {
    /**
     * An iMessage is received and passed on
     * for user's interpretation
     * @param iMessage message received
     */
    public void OnMessageReceived(OpenLogMessage iMessage);
}
