package com.lansadex.openlog.impl.messages;

import com.lansadex.openfoundation.util.XPStringBuilder;
import com.lansadex.openlog.impl.OLComponent;
import com.lansadex.openlog.impl.OLGroup;
import com.lansadex.openlog.impl.OpenLogException;
import com.lansadex.openlog.impl.SenderApplication;
import com.lansadex.openlog.impl.util.StringUtils;

public class DefineGroupMessages extends FilterMessages
{
	private static final String MESSAGE_TITLE = "DEFINE GROUP";

	private static final DefineGroupMessages m_singletonInstance = new DefineGroupMessages();

	public static DefineGroupMessages instanceOf()
	{
		return m_singletonInstance;
	}

	private DefineGroupMessages()
	{
		m_messageTitle = MESSAGE_TITLE;
	}

	/**
	 * Builds the message text "DEFINE GROUP\n<group>\n<sub1>\t<sub2>\t\n<comp1>\t<comp2>\t". Every
	 * listed name is followed by a tab, and the subgroup line always ends with a newline, even
	 * when it is empty. Names must not contain tab or newline, or the receiving side would split
	 * them apart.
	 */
	public static String constructMessage(OLGroup theGroup)
	{
		XPStringBuilder buffer = new XPStringBuilder(512);
		appendTitlePart(buffer, MESSAGE_TITLE);

		// GroupName
		String groupName = theGroup.GetName();
		buffer.Append(groupName);
		buffer.Append(DELIMITER_NEWLINE);

		// Subgroup list
		OLGroup[] subgroups = theGroup.getGroupArray();
		// A group with no subgroups or no components still produces its (empty) line, so the
		// receiver always finds three newline-separated parts.
		int numSubgroups = null == subgroups ? 0 : subgroups.length;
		for(int i = 0; i < numSubgroups; i++)
		{
			OLGroup nextGroup = subgroups[i];
			buffer.Append(nextGroup.GetName());
			buffer.Append(DELIMITER_TAB);
		}
		buffer.Append(DELIMITER_NEWLINE);

		// Component list
		OLComponent[] components = theGroup.getComponentArray();
		int numComponents = null == components ? 0 : components.length;
		for(int i = 0; i < numComponents; i++)
		{
			OLComponent nextComponent = components[i];
			buffer.Append(nextComponent.GetName());
			buffer.Append(DELIMITER_TAB);
		}   // end for

		return buffer.toString();
	}   // constructMessage

	protected String processMessageBody(SenderApplication application, String messageBody) throws OpenLogException
	{
		// The split is capped at 3 parts, so the component line is taken whole. A body with fewer
		// than 3 parts is rejected as malformed.
		String[] messageParts = StringUtils.split(messageBody, DELIMITER_NEWLINE, 3);    // Group, subgroups, components
		int numberOfParts = messageParts.length;
		if(3 != numberOfParts)
		{
			throw new OpenLogException("Malformed message body. Number of parts =" + numberOfParts);
		}
		String groupName = messageParts[0];
		String subGroupPart = messageParts[1];
		String componentsPart = messageParts[2];

		// The parent group is defined before its children so they can be attached to it. Each
		// subgroup and component is defined by name if the application does not already know it.
		OLGroup theGroup = application.defineGroup(groupName);

		// Subgroups
		int subGroupPartLength = null == subGroupPart ? 0 : subGroupPart.length();
		if(subGroupPartLength > 0)
		{
			String[] subGroupNames = StringUtils.split(subGroupPart, DELIMITER_TAB, 0);
			int numSubgroups = null == subGroupNames ? 0 : subGroupNames.length;
			for(int i = 0; i < numSubgroups; i++)
			{
				String nextSubgroupName = subGroupNames[i];
				OLGroup nextGroup = application.defineGroup(nextSubgroupName);
				theGroup.addGroup(nextGroup);
			}   // end for
		}   // end if

		// Components
		int componentPartLength = null == componentsPart ? 0 : componentsPart.length();
		if(componentPartLength > 0)
		{
			String[] componentNames = StringUtils.split(componentsPart, DELIMITER_TAB, 0);
			int numComponents = null == componentNames ? 0 : componentNames.length;
			for(int i = 0; i < numComponents; i++)
			{
				String nextComponentName = componentNames[i];
				OLComponent nextComponent = application.defineComponent(nextComponentName);
				theGroup.addComponent(nextComponent);
			}   // end for
		}   // end if

		// A define-group message never produces a reply, so nothing is sent back.
		return null;
	}   // processMessageBody
}
