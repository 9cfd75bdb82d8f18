/*
 * Builds filter messages as strings through the per-type message classes, encodes them as UTF-8
 * with a trailing zero byte, and routes them: group definitions go out to receivers through
 * OLSendManager, while group requests and flag settings go to the sender through OLReceiveManager.
 * processMessage takes the reverse path for incoming bytes, stripping the terminator, dispatching
 * through FilterMessages and encoding any response the same way.
 */
package com.lansadex.openlog.impl.messages;

import com.lansadex.openfoundation.util.XPEncoding;
import com.lansadex.openkernel.log.IOKLogLevel;
import com.lansadex.openlog.impl.OLComponent;
import com.lansadex.openlog.impl.OLGroup;
import com.lansadex.openlog.impl.OpenLogException;
import com.lansadex.openlog.impl.SenderApplication;
import com.lansadex.openlog.impl.receiver.OLReceiveManager;
import com.lansadex.openlog.impl.sender.OLSendManager;

public class FilterMessageUtilities
{
	public static void sendDefineGroupMessageToReceivers(OLGroup group)
	{
		byte[] arrMessage = constructDefineGroupMessage(group);
		SenderApplication app = group.getOwningApplication();
		OLSendManager.sendFilterMessageToReceivers(app, arrMessage);
	}   // sendDefineGroupMessageToReceivers

	public static void sendGetGroupMessageToSender(OLGroup group)
	{
		byte[] arrMessage = constructGetGroupMessage(group);
		OLReceiveManager.sendFilterMessageToSender(group.getOwningApplication(), arrMessage);
	}   // sendGetGroupMessageToSender

	public static void sendFlagSetMessageToSender(OLComponent component, IOKLogLevel logLevel)
	{
		SenderApplication application = component.getOwningApplication();
		byte[] arrMessage = constructSetFlagMessage(component, logLevel);
		OLReceiveManager.sendFilterMessageToSender(application, arrMessage);
	}   // sendFlagSetMessageToSender

	public static void sendFlagSetMessageToSender(OLGroup group, IOKLogLevel logLevel)
	{
		byte[] arrMessage = FilterMessageUtilities.constructSetFlagMessage(group, logLevel);
		OLReceiveManager.sendFilterMessageToSender(group.getOwningApplication(), arrMessage);
	}   // sendFlagSetMessageToSender

	public static void sendAllFlagsMessageToSender(SenderApplication application)
	{
		if(null == application)
		{
			return;
		}   // end if

		OLComponent[] components = application.getAllComponents();
		IOKLogLevel[] customFlags = application.getCustomFlags();

		int numComponents = null == components ? 0 : components.length;
		// Returning here matters because the do-while below runs its body at least once.
		if(0 == numComponents)
		{
			return;
		}   // end if

		// Send the components in chunks of at most 100 per message
		int startIndex = 0;
		do
		{
			// endIndex is inclusive, so each chunk spans at most 100 components; with 250
			// components the messages cover 0 to 99, 100 to 199 and 200 to 249.
			int endIndex = startIndex + 99;
			if(endIndex >= numComponents)
			{
				endIndex = numComponents - 1;
			}   // end if

			byte[] arrbMessage = FilterMessageUtilities.constructSetAllFlagsMessage(components, startIndex, endIndex, customFlags);
			// A chunk whose text comes out empty is turned into a zero-length array and not sent.
			if(null != arrbMessage && arrbMessage.length > 0)
			{
				OLReceiveManager.sendFilterMessageToSender(application, arrbMessage);
			}
			startIndex = endIndex + 1;
		}
		while(startIndex < numComponents);
	}   // sendAllFlagsMessageToSender

	public static byte[] constructDefineGroupMessage(OLGroup group)
	{
		String defineGroupMessage = DefineGroupMessages.constructMessage(group);
		byte[] arrMessage = serialize(defineGroupMessage);
		return arrMessage;
	}   // constructDefineGroupMessage

	public static byte[] constructGetGroupMessage(OLGroup group)
	{
		String getGroupMessage = GetGroupMessages.constructMessage(group.GetName());
		byte[] arrMessage = serialize(getGroupMessage);
		return arrMessage;
	}   // constructGetGroupMessage

	public static byte[] constructSetFlagMessage(OLComponent component, IOKLogLevel logLevel)
	{
		String flagSetMessage = SetComponentMessages.constructMessage(component, logLevel);
		byte[] arrMessage = serialize(flagSetMessage);
		return arrMessage;
	}   // constructSetFlagMessage

	public static byte[] constructSetFlagMessage(OLGroup group, IOKLogLevel logLevel)
	{
		String flagSetMessage = SetGroupMessages.constructMessage(group, logLevel);
		byte[] arrMessage = serialize(flagSetMessage);
		return arrMessage;
	}   // constructSetFlagMessage

	public static byte[] constructSetAllFlagsMessage(SenderApplication application)
	{
		OLComponent[] components = application.getAllComponents();
		IOKLogLevel[] customFlags = application.getCustomFlags();

		// Builds one message over the whole array without the 100-component chunking; components
		// must be non-null, and an empty array passes the range 0 to -1.
		return constructSetAllFlagsMessage(components, 0, components.length - 1, customFlags);

	}   // constructSetAllFlagsMessage

	private static byte[] constructSetAllFlagsMessage(OLComponent[] components, int startIndex, int endIndex, IOKLogLevel[] customFlags)
	{
		String setAllFlagsMessage = SetComponentMessages.constructMessage(components, startIndex, endIndex, customFlags);
		if(null == setAllFlagsMessage || 0 == setAllFlagsMessage.length())
		{
			// Empty text gives no bytes at all instead of a lone terminator, which lets
			// sendAllFlagsMessageToSender detect and skip it.
			return new byte[0];
		}   // end if
		byte[] arrbMessage = serialize(setAllFlagsMessage);
		return arrbMessage;
	}   // constructSetAllFlagsMessage

	public static byte[][] processMessage(SenderApplication application, byte[] arrbMessage) throws OpenLogException
	{
		String message = deSerialize(arrbMessage);

		String response = FilterMessages.processMessage(application, message);
		// Stays null when no response is produced; FilterMessageHandler treats a null array as
		// zero responses and sends nothing.
		byte[][] arrResult = null;
		if(null != response)
		{
			arrResult = new byte[1][];
			arrResult[0] = serialize(response);
		}   // end if

		return arrResult;
	}   // processMessage


	private static byte[] serialize(String s)
	{
		byte[] message = XPEncoding.GetBytes(s, "UTF-8");
		int size = message.length;
		// One extra byte holds the zero terminator: text that encodes to 2 bytes yields a 3-byte
		// array.
		byte[] nullTerminatedMessage = new byte[size + 1];
		for(int i = 0; i < size; i++)
		{
			nullTerminatedMessage[i] = message[i];
		}   // end for
		nullTerminatedMessage[size] = 0;
		return nullTerminatedMessage;
	}   // serialize

	private static String deSerialize(byte[] nullTerminatedMessageBytes)
	{
		if(null == nullTerminatedMessageBytes)
		{
			// A null input yields null, which FilterMessages.processMessage turns into no
			// response.
			return null;
		}   // end if
		int size = nullTerminatedMessageBytes.length;
		if(0 == size)
		{
			return "";
		}
		// The last byte is dropped as the terminator without checking its value; a 1-byte input
		// gives an empty string.
		byte[] messageBytes = new byte[size - 1];
		for(int i = 0; i < size - 1; i++)
		{
			// The new array starts zeroed, so adding each byte copies it.
			messageBytes[i] += nullTerminatedMessageBytes[i];
		}   // end for
		String message = XPEncoding.GetString(messageBytes, "UTF-8");
		return message;
	}   // deSerialize
}
