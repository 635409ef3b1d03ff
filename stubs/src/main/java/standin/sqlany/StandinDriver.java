/*
 * STAND-IN, not product code: a JDBC driver that stands in for the SQL Anywhere database server,
 * which can't be had here. URL: jdbc:sqlany-standin:<name>;schema=<classpath scripts, comma separated>.
 * It opens an in-memory H2 database (MSSQLServer mode, one database per name, kept while the JVM runs),
 * on first connect makes strings compare without regard to case (IGNORECASE), creates schema DBA
 * (which unqualified names reach), defines the SQL Anywhere functions H2 lacks (StandinFunctions)
 * and runs the schema scripts. Every SQL text handed to its connections is rewritten from SQL Anywhere's
 * dialect into H2's by SqlRewriter before H2 sees it.
 */
package standin.sqlany;

import java.io.InputStream;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.Statement;
import java.util.HashSet;
import java.util.Properties;
import java.util.Set;
import java.util.logging.Logger;

public class StandinDriver implements Driver {

    public static final String PREFIX = "jdbc:sqlany-standin:";

    private static final Set<String> initialized = new HashSet<>();

    static {
        // SQL Anywhere's DEFAULT AUTOINCREMENT goes on after the largest value, also one inserted explicitly
        // (the callers read a new number back with max()); H2's identity columns do so with this mode flag.
        org.h2.engine.Mode.getInstance("MSSQLServer").updateSequenceOnManualIdentityInsertion = true;
        try {
            DriverManager.registerDriver(new StandinDriver());
        } catch (SQLException e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    @Override
    public boolean acceptsURL(String url) {
        return url != null && url.startsWith(PREFIX);
    }

    @Override
    public Connection connect(String url, Properties info) throws SQLException {
        if (!acceptsURL(url)) {
            return null;
        }
        String rest = url.substring(PREFIX.length());
        String name = rest;
        String schemaList = "";
        int semi = rest.indexOf(';');
        if (semi >= 0) {
            name = rest.substring(0, semi);
            for (String part : rest.substring(semi + 1).split(";")) {
                int eq = part.indexOf('=');
                if (eq > 0 && part.substring(0, eq).trim().equalsIgnoreCase("schema")) {
                    schemaList = part.substring(eq + 1).trim();
                }
            }
        }
        String h2url = "jdbc:h2:mem:" + name + ";MODE=MSSQLServer;DATABASE_TO_UPPER=FALSE;"
                + "CASE_INSENSITIVE_IDENTIFIERS=TRUE;DB_CLOSE_DELAY=-1";
        // The user and password in info are ignored and the H2 database is opened with empty
        // Properties, so any credentials connect, whereas a real database server checks them.
        Connection raw = new org.h2.Driver().connect(h2url, new Properties());
        synchronized (initialized) {
            if (!initialized.contains(name)) {
                initialize(raw, schemaList);
                initialized.add(name);
            }
        }
        try (Statement st = raw.createStatement()) {
            st.execute("SET SCHEMA DBA");
        }
        return wrapConnection(raw);
    }

    /** First connect: IGNORECASE, schema DBA, the functions, the schema scripts. */
    private static void initialize(Connection raw, String schemaList) throws SQLException {
        try (Statement st = raw.createStatement()) {
            st.execute("SET IGNORECASE TRUE");
            st.execute("CREATE SCHEMA IF NOT EXISTS DBA");
            st.execute("SET SCHEMA DBA");
            StandinFunctions.define(st);
        }
        for (String script : schemaList.split(",")) {
            script = script.trim();
            if (script.isEmpty()) {
                continue;
            }
            String text = readResource(script);
            if (text == null) {
                throw new SQLException("Schema script not found on the classpath: " + script);
            }
            for (String sql : splitScript(text)) {
                try (Statement st = raw.createStatement()) {
                    st.execute(sql);
                } catch (SQLException e) {
                    throw new SQLException(script + ": " + e.getMessage() + "\n" + sql, e.getSQLState(), e);
                }
            }
        }
    }

    private static String readResource(String path) throws SQLException {
        ClassLoader cl = Thread.currentThread().getContextClassLoader();
        if (cl == null) {
            cl = StandinDriver.class.getClassLoader();
        }
        try (InputStream in = cl.getResourceAsStream(path)) {
            return in == null ? null : new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (java.io.IOException e) {
            throw new SQLException(e);
        }
    }

    /** Splits a script at ';' ending a line, outside quotes, comments and $$ ... $$ blocks. */
    static java.util.List<String> splitScript(String text) {
        java.util.List<String> out = new java.util.ArrayList<>();
        StringBuilder cur = new StringBuilder();
        int n = text.length();
        for (int i = 0; i < n; i++) {
            char c = text.charAt(i);
            if (c == '-' && i + 1 < n && text.charAt(i + 1) == '-') {
                int e = text.indexOf('\n', i);
                i = e < 0 ? n : e;
                cur.append('\n');
                continue;
            }
            if (c == '\'') {
                int e = i + 1;
                while (e < n) {
                    if (text.charAt(e) == '\'') {
                        if (e + 1 < n && text.charAt(e + 1) == '\'') {
                            e += 2;
                            continue;
                        }
                        break;
                    }
                    e++;
                }
                cur.append(text, i, Math.min(e + 1, n));
                i = e;
                continue;
            }
            if (c == '$' && i + 1 < n && text.charAt(i + 1) == '$') {
                int e = text.indexOf("$$", i + 2);
                e = e < 0 ? n : e + 2;
                cur.append(text, i, e);
                i = e - 1;
                continue;
            }
            if (c == ';') {
                if (!cur.toString().trim().isEmpty()) {
                    out.add(cur.toString().trim());
                }
                cur.setLength(0);
                continue;
            }
            cur.append(c);
        }
        if (!cur.toString().trim().isEmpty()) {
            out.add(cur.toString().trim());
        }
        return out;
    }

    // ---- wrappers: every SQL text goes through SqlRewriter ----

    static Connection wrapConnection(Connection raw) {
        return (Connection) Proxy.newProxyInstance(StandinDriver.class.getClassLoader(),
                new Class<?>[] {Connection.class}, new ConnHandler(raw));
    }

    private static final class ConnHandler implements InvocationHandler {
        private final Connection raw;

        ConnHandler(Connection raw) {
            this.raw = raw;
        }

        @Override
        public Object invoke(Object proxy, Method m, Object[] args) throws Throwable {
            String name = m.getName();
            if (args != null && args.length > 0 && args[0] instanceof String
                    && (name.equals("prepareStatement") || name.equals("prepareCall") || name.equals("nativeSQL"))) {
                args[0] = SqlRewriter.rewrite((String) args[0]);
            }
            Object result = call(raw, m, args);
            // Only a plain Statement gets a proxy. A PreparedStatement or CallableStatement comes
            // back as H2's own object, so its getConnection gives the unwrapped H2 connection
            // rather than the Connection that created it, unlike the JDBC contract a real driver
            // keeps.
            if (result instanceof Statement && !(result instanceof PreparedStatement)) {
                return Proxy.newProxyInstance(StandinDriver.class.getClassLoader(),
                        new Class<?>[] {Statement.class}, new StmtHandler((Statement) result, (Connection) proxy));
            }
            return result;
        }
    }

    private static final class StmtHandler implements InvocationHandler {
        private final Statement raw;
        private final Connection conn;

        StmtHandler(Statement raw, Connection conn) {
            this.raw = raw;
            this.conn = conn;
        }

        @Override
        public Object invoke(Object proxy, Method m, Object[] args) throws Throwable {
            String name = m.getName();
            if (name.equals("getConnection")) {
                return conn;
            }
            if (args != null && args.length > 0 && args[0] instanceof String
                    && (name.startsWith("execute") || name.equals("addBatch"))) {
                String sql = (String) args[0];
                if (!name.equals("executeQuery") && !name.equals("addBatch") && SqlBatch.isBatch(sql)) {
                    int count = SqlBatch.run(raw, sql);
                    if (name.equals("execute")) {
                        return Boolean.FALSE;
                    }
                    return name.equals("executeLargeUpdate") ? (Object) (long) count : (Object) count;
                }
                args[0] = SqlRewriter.rewrite(sql);
            }
            return call(raw, m, args);
        }
    }

    static Object call(Object target, Method m, Object[] args) throws Throwable {
        try {
            return m.invoke(target, args);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
    }

    @Override
    public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) {
        return new DriverPropertyInfo[0];
    }

    @Override
    public int getMajorVersion() {
        return 1;
    }

    @Override
    public int getMinorVersion() {
        return 0;
    }

    @Override
    public boolean jdbcCompliant() {
        return false;
    }

    @Override
    public Logger getParentLogger() throws SQLFeatureNotSupportedException {
        throw new SQLFeatureNotSupportedException();
    }
}
