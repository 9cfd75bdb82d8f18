package com.lansadex.openlog.impl.messages;

/**
 * This is an internal interface for handling log message receipts. It is more
 * generic than {@link com.lansadex.openlog.receiver.OpenLogReceiverInterface
 * OpenLogReceiverInterface} as
 * {@link com.lansadex.openlog.receiver.OpenLogReceiverInterface
 * OpenLogReceiverInterface} is solely for messages intended for consumption by
 * end user code registered with OpenLog through interface
 * {@link com.lansadex.openlog.receiver.IOpenLogReceiverRegistry
 * IOpenLogReceiverRegistry}.
 */
public interface IMessageHandler
{
	/**
	 * Responsible for parsing the inbound message by deserialising it and then
	 * knowing how to process it.
	 * 
	 * @param arrbMessage
	 *            the raw message data sent over the wire.
	 * @param strSourceAddress
	 *            sender's address.
	 */
	public void OnMessageReceived(byte[] arrbMessage, String strSourceAddress);
}
