// Stand-in for the maker's PMB message bus, which no registry serves: an in-process bus, so sender and receiver share one JVM.
package com.lansadex.pmb.impl;

import com.lansadex.openkernel.pmb.IOKPmbApplication;
import com.lansadex.openkernel.pmb.IOKPmbMessage;
import com.lansadex.openkernel.pmb.IOKPmbMessageListener;
import com.lansadex.openkernel.pmb.IOKPmbService;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

// One routing table per namespace, shared by every handle made for it. A message is delivered
// synchronously, on the sending thread, to each listener of its group and category; every
// machine name ("*", "*|ttl=0") means this machine.
public class PmbService implements IOKPmbService
{
    private static final String SOURCE_NAME = "localhost";

    // namespace -> group -> category -> listeners
    private static final Map<String, Map<String, Map<String, List<IOKPmbMessageListener>>>> ms_routingTables = new ConcurrentHashMap<>();

    public IOKPmbApplication createApplication(String namespace)
    {
        return new Application(ms_routingTables.computeIfAbsent(namespace, n -> new ConcurrentHashMap<>()));
    }

    private static class Application implements IOKPmbApplication
    {
        private final Map<String, Map<String, List<IOKPmbMessageListener>>> m_routes;

        Application(Map<String, Map<String, List<IOKPmbMessageListener>>> routes) { m_routes = routes; }

        public Object Join(String group) { return group; }

        public void Leave(String group) { m_routes.remove(group); }

        public void RegisterHandler(String group, String category, IOKPmbMessageListener listener)
        {
            m_routes.computeIfAbsent(group, g -> new ConcurrentHashMap<>())
                    .computeIfAbsent(category, c -> new CopyOnWriteArrayList<>()).add(listener);
        }

        public void SendToMachine(String group, String machine, String category, final byte[] message)
        {
            Map<String, List<IOKPmbMessageListener>> categories = m_routes.get(group);
            List<IOKPmbMessageListener> listeners = (null == categories) ? null : categories.get(category);
            if (null == listeners) return;
            IOKPmbMessage pmbMessage = new IOKPmbMessage()
            {
                public byte[] GetMessage() { return message; }
                public String GetSourceName() { return SOURCE_NAME; }
            };
            for (IOKPmbMessageListener listener : listeners)
                listener.OnMessageReceived(pmbMessage);
        }
    }
}
