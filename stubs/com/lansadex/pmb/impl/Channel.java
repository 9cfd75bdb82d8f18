// Stand-in for the maker's PMB message bus, which no registry serves: an in-process bus, so sender and receiver share one JVM.
package com.lansadex.pmb.impl;

// Channel names, for debug lines only.
public class Channel
{
    private final String m_name;

    public Channel(String namespace, String group, String machine, String category)
    {
        m_name = namespace + "/" + group + "/" + machine + "/" + category;
    }

    public static String ReceiverChannel(String namespace, String group) { return namespace + "/" + group; }

    public String GetChannelName() { return m_name; }
}
