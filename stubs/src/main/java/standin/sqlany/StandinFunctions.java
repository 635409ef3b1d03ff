/*
 * STAND-IN, not product code: part of the SQL Anywhere stand-in driver (see StandinDriver).
 * The SQL Anywhere functions that the code's SQL calls and H2 lacks, registered as H2 aliases:
 * String(...), dateformat(d, fmt), sa_convert(x, n, style) (SqlRewriter's form of
 * convert(varchar(n), x, style)) and sa_num(x) (SqlRewriter's form of a text compared with a number). list() becomes H2's LISTAGG in SqlRewriter.
 */
package standin.sqlany;

import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;

public final class StandinFunctions {

    private StandinFunctions() {
    }

    static void define(Statement st) throws SQLException {
        String cls = StandinFunctions.class.getName();
        st.execute("CREATE ALIAS IF NOT EXISTS DBA.STRING FOR '" + cls + ".string'");
        st.execute("CREATE ALIAS IF NOT EXISTS DBA.DATEFORMAT FOR '" + cls + ".dateformat'");
        st.execute("CREATE ALIAS IF NOT EXISTS DBA.SA_CONVERT FOR '" + cls + ".convert'");
        st.execute("CREATE ALIAS IF NOT EXISTS DBA.SA_NUM FOR '" + cls + ".num'");
    }

    /** sa_num(x): a text compared with a number: '' is 0, a text that is no number is NULL (matches nothing). */
    public static java.math.BigDecimal num(String x) {
        if (x == null) {
            return null;
        }
        String s = x.trim();
        if (s.isEmpty()) {
            return java.math.BigDecimal.ZERO;
        }
        try {
            return new java.math.BigDecimal(s);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** String(a, b, ...): the arguments joined as text, NULL as ''. */
    public static String string(String... args) {
        StringBuilder b = new StringBuilder();
        for (String a : args) {
            if (a != null) {
                b.append(a);
            }
        }
        return b.toString();
    }

    /** dateformat(d, fmt): d in SQL Anywhere's format letters (YYYY YY MM DD HH NN SS SSS). */
    public static String dateformat(Timestamp d, String fmt) {
        if (d == null || fmt == null) {
            return null;
        }
        StringBuilder f = new StringBuilder();
        String u = fmt.toUpperCase();
        int i = 0;
        while (i < u.length()) {
            String[][] map = {{"YYYY", "yyyy"}, {"SSS", "SSS"}, {"YY", "yy"}, {"MM", "MM"}, {"DD", "dd"},
                {"HH", "HH"}, {"NN", "mm"}, {"SS", "ss"}};
            boolean hit = false;
            for (String[] m : map) {
                if (u.startsWith(m[0], i)) {
                    f.append(m[1]);
                    i += m[0].length();
                    hit = true;
                    break;
                }
            }
            if (!hit) {
                char c = fmt.charAt(i++);
                f.append(Character.isLetter(c) ? "'" + c + "'" : String.valueOf(c));
            }
        }
        return new SimpleDateFormat(f.toString()).format(d);
    }

    /** convert(varchar(n), x, 120): x as text (a timestamp reads yyyy-mm-dd hh:nn:ss), cut to n characters. */
    public static String convert(String x, int n, int style) {
        if (x == null) {
            return null;
        }
        String s = x.matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d.*") ? x.substring(0, 19) : x;
        return s.length() > n ? s.substring(0, n) : s;
    }
}
