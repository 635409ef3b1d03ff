/*
 * STAND-IN, not product code: part of the SQL Anywhere stand-in driver (see StandinDriver).
 * Runs the statement-level IF batches that H2 lacks:
 *   IF c THEN s1 [ELSE s2] END IF            (Watcom-SQL)
 *   if c begin s1 end [else begin s2 end]    (Transact-SQL)
 * The condition is evaluated with a query, then the chosen branch's statements run (split at ';').
 */
package standin.sqlany;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import standin.sqlany.SqlRewriter.Tok;

final class SqlBatch {

    private SqlBatch() {
    }

    /** A statement that starts with IF is a batch (an IF expression can't start a statement). */
    static boolean isBatch(String sql) {
        List<Tok> t = SqlRewriter.tokenize(sql);
        int first = SqlRewriter.nextSignificant(t, 0);
        return first >= 0 && t.get(first).is("if");
    }

    static int run(Statement st, String sql) throws SQLException {
        List<Tok> t = SqlRewriter.tokenize(sql);
        int i = SqlRewriter.nextSignificant(t, 0) + 1;
        // condition: up to THEN or BEGIN at depth 0, outside IF ... ENDIF expressions
        int condEnd = find(t, i, "then", "begin");
        if (condEnd < 0) {
            throw new SQLException("IF without THEN/BEGIN: " + sql);
        }
        String cond = SqlRewriter.join(t, i, condEnd);
        String thenPart;
        String elsePart = null;
        if (t.get(condEnd).is("then")) {
            int elseAt = find(t, condEnd + 1, "else", "end");
            int endAt = elseAt >= 0 && t.get(elseAt).is("else") ? find(t, elseAt + 1, "end") : elseAt;
            if (endAt < 0) {
                throw new SQLException("IF without END IF: " + sql);
            }
            if (elseAt >= 0 && t.get(elseAt).is("else")) {
                thenPart = SqlRewriter.join(t, condEnd + 1, elseAt);
                elsePart = SqlRewriter.join(t, elseAt + 1, endAt);
            } else {
                thenPart = SqlRewriter.join(t, condEnd + 1, endAt);
            }
        } else {
            int endAt = find(t, condEnd + 1, "end");
            if (endAt < 0) {
                throw new SQLException("BEGIN without END: " + sql);
            }
            thenPart = SqlRewriter.join(t, condEnd + 1, endAt);
            int elseAt = SqlRewriter.nextSignificant(t, endAt + 1);
            if (elseAt >= 0 && t.get(elseAt).is("else")) {
                int begin = SqlRewriter.nextSignificant(t, elseAt + 1);
                if (begin >= 0 && t.get(begin).is("begin")) {
                    int end2 = find(t, begin + 1, "end");
                    elsePart = SqlRewriter.join(t, begin + 1, end2 < 0 ? t.size() : end2);
                } else {
                    elsePart = SqlRewriter.join(t, elseAt + 1, t.size());
                }
            }
        }
        boolean yes;
        try (ResultSet rs = st.executeQuery(SqlRewriter.rewrite("select case when " + cond + " then 1 else 0 end"))) {
            yes = rs.next() && rs.getInt(1) == 1;
        }
        String branch = yes ? thenPart : elsePart;
        int count = 0;
        if (branch != null) {
            for (String one : StandinDriver.splitScript(branch)) {
                count += isBatch(one) ? run(st, one) : st.executeUpdate(SqlRewriter.rewrite(one));
            }
        }
        return count;
    }

    /** First token at depth 0 (outside parentheses and IF ... ENDIF expressions) that is one of words. */
    private static int find(List<Tok> t, int from, String... words) {
        int depth = 0;
        int exprIf = 0;
        for (int i = from; i < t.size(); i++) {
            Tok k = t.get(i);
            if (k.op("(")) {
                depth++;
            } else if (k.op(")")) {
                depth--;
            } else if (depth == 0 && k.kind == 'W') {
                if (k.is("if")) {
                    exprIf++;
                } else if (k.is("endif")) {
                    exprIf--;
                } else if (exprIf == 0) {
                    for (String w : words) {
                        if (k.is(w)) {
                            return i;
                        }
                    }
                }
            }
        }
        return -1;
    }
}
