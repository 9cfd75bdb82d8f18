// Stand-in for the maker's OpenKernel library, which no registry serves: only the members OpenLog calls.
package com.lansadex.openkernel.log;

// The standard levels; a level's ID is its index in GetLevels().
public abstract class OKLogLevels
{
    public static final IOKLogLevel DEBUG = new StandardLevel(0, "DEBUG");
    public static final IOKLogLevel INFO = new StandardLevel(1, "INFO");
    public static final IOKLogLevel WARN = new StandardLevel(2, "WARN");
    public static final IOKLogLevel ERROR = new StandardLevel(3, "ERROR");
    public static final IOKLogLevel FATAL = new StandardLevel(4, "FATAL");
    public static final IOKLogLevel ACTION = new StandardLevel(5, "ACTION");
    public static final IOKLogLevel FUNCTION = new StandardLevel(6, "FUNCTION");
    public static final IOKLogLevel PERFORMANCE = new StandardLevel(7, "PERFORMANCE");

    public static IOKLogLevel[] GetLevels()
    {
        return new IOKLogLevel[] { DEBUG, INFO, WARN, ERROR, FATAL, ACTION, FUNCTION, PERFORMANCE };
    }

    private static class StandardLevel implements IOKLogLevel
    {
        private final int m_id;
        private final String m_name;

        StandardLevel(int id, String name) { m_id = id; m_name = name; }

        public int GetID() { return m_id; }

        public String GetName() { return m_name; }
    }
}
