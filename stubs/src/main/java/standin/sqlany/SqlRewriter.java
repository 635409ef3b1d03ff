/*
 * STAND-IN, not product code: part of the SQL Anywhere stand-in driver (see StandinDriver).
 * Rewrites the SQL Anywhere forms that H2 lacks into H2's dialect; the callers' SQL stays as written.
 *   - a trailing ';'
 *   - insert t (...) / insert t select ...      -> insert INTO t ...
 *   - insert ... t (t.c, ...)                   -> insert ... t (c, ...)
 *   - delete t where ...                        -> delete FROM t where ...
 *   - commit transaction / rollback tran        -> COMMIT / ROLLBACK (H2 reads a name after TRANSACTION)
 *   - if c then x [else y] endif (expression)   -> CASE WHEN c THEN x [ELSE y] END
 *   - list(...)                                 -> LISTAGG(...)
 *   - isnull(x, '')                             -> isnull(CAST(x AS VARCHAR), '')
 *   - convert(varchar(n), x, 120)               -> sa_convert(x, n, 120)
 *   - distinct top n                            -> TOP n DISTINCT
 *   - a*=b / a=*b in a comma join               -> CROSS JOIN ... LEFT OUTER JOIN ... ON (a condition on the
 *                                                  inner table alone goes into its ON, as in SQL Anywhere)
 *   - q.c = 1, isnull(x,'') <> 2 (= <> != a whole number) -> sa_num(q.c) = 1: the text compared as a number,
 *                                                  '' as 0, text that is no number as NULL (H2 would fail)
 *   - update t as a set c=e,... from S where W  -> update t as a SET (c,...) = (SELECT e,... FROM S WHERE W)
 *                                                  WHERE EXISTS (SELECT 1 FROM S WHERE W)
 *   - like '...[%]...[_]...[[]...'               -> like '...\%...\_...[...' (H2's escape is '\', which SQL
 *                                                  Anywhere takes literally, so a '\' in the pattern is doubled)
 *   - information_schema                        -> INFORMATION_SCHEMA (H2 names it in capitals)
 *   - select e as x ... where ... x ...         -> the WHERE of the statement's own select names (e) in place
 *                                                  of the alias x (SQL Anywhere lets WHERE name select aliases)
 * String(), dateformat(), sa_convert() and sa_num() are functions defined by StandinFunctions.
 */
package standin.sqlany;

import java.util.ArrayList;
import java.util.List;

public final class SqlRewriter {

    private SqlRewriter() {
    }

    /** A token: kind W (word), S (string), Q (quoted name), N (number), O (operator), _ (space/comment). */
    static final class Tok {
        final char kind;
        final String text;

        Tok(char kind, String text) {
            this.kind = kind;
            this.text = text;
        }

        boolean is(String word) {
            return kind == 'W' && text.equalsIgnoreCase(word);
        }

        boolean op(String o) {
            return kind == 'O' && text.equals(o);
        }

        @Override
        public String toString() {
            return text;
        }
    }

    public static String rewrite(String sql) {
        if (sql == null) {
            return null;
        }
        List<Tok> t = tokenize(sql);
        // trailing ';'
        int last = lastSignificant(t, t.size());
        if (last >= 0 && t.get(last).op(";")) {
            t = new ArrayList<>(t.subList(0, last));
        }
        int first = nextSignificant(t, 0);
        if (first >= 0) {
            int second = nextSignificant(t, first + 1);
            if ((t.get(first).is("commit") || t.get(first).is("rollback")) && second >= 0
                    && (t.get(second).is("transaction") || t.get(second).is("tran"))) {
                return t.get(first).text;
            }
            if (t.get(first).is("insert") && second >= 0 && !t.get(second).is("into")) {
                t.add(second, new Tok('W', "INTO "));
            } else if (t.get(first).is("delete") && second >= 0 && !t.get(second).is("from")) {
                t.add(second, new Tok('W', "FROM "));
            }
            if (t.get(first).is("insert")) {
                insertColumns(t);
            }
        }
        t = simpleRewrites(t);
        t = whereAliases(t);
        likePatterns(t);
        t = numberComparisons(t);
        t = outerJoins(t);
        if (first >= 0 && t.get(nextSignificant(t, 0)).is("update")) {
            t = updateFrom(t);
        }
        return join(t, 0, t.size());
    }

    // ---- tokens ----

    static List<Tok> tokenize(String s) {
        List<Tok> out = new ArrayList<>();
        int n = s.length();
        int i = 0;
        while (i < n) {
            char c = s.charAt(i);
            int j = i + 1;
            char kind;
            if (Character.isWhitespace(c)) {
                while (j < n && Character.isWhitespace(s.charAt(j))) {
                    j++;
                }
                kind = '_';
            } else if (c == '-' && j < n && s.charAt(j) == '-') {
                while (j < n && s.charAt(j) != '\n') {
                    j++;
                }
                kind = '_';
            } else if (c == '/' && j < n && s.charAt(j) == '*') {
                int e = s.indexOf("*/", j + 1);
                j = e < 0 ? n : e + 2;
                kind = '_';
            } else if (c == '\'' || c == '"') {
                while (j < n) {
                    if (s.charAt(j) == c) {
                        if (j + 1 < n && s.charAt(j + 1) == c) {
                            j += 2;
                            continue;
                        }
                        j++;
                        break;
                    }
                    j++;
                }
                kind = c == '\'' ? 'S' : 'Q';
            } else if (Character.isLetter(c) || c == '_' || c == '@' || c == '#' || c == '$') {
                while (j < n && (Character.isLetterOrDigit(s.charAt(j)) || "_@#$".indexOf(s.charAt(j)) >= 0)) {
                    j++;
                }
                kind = 'W';
            } else if (Character.isDigit(c)) {
                while (j < n && (Character.isDigit(s.charAt(j)) || s.charAt(j) == '.')) {
                    j++;
                }
                kind = 'N';
            } else {
                kind = 'O';
                if (j < n) {
                    String two = s.substring(i, j + 1);
                    if (two.equals("*=") || two.equals("=*") || two.equals("<>") || two.equals("!=")
                            || two.equals(">=") || two.equals("<=")) {
                        j++;
                    }
                }
            }
            out.add(new Tok(kind, s.substring(i, j)));
            i = j;
        }
        return out;
    }

    static int nextSignificant(List<Tok> t, int from) {
        for (int i = from; i < t.size(); i++) {
            if (t.get(i).kind != '_') {
                return i;
            }
        }
        return -1;
    }

    static int lastSignificant(List<Tok> t, int before) {
        for (int i = before - 1; i >= 0; i--) {
            if (t.get(i).kind != '_') {
                return i;
            }
        }
        return -1;
    }

    static String join(List<Tok> t, int from, int to) {
        StringBuilder b = new StringBuilder();
        for (int i = from; i < to; i++) {
            b.append(t.get(i).text);
        }
        return b.toString();
    }

    /** Index of the ')' closing the '(' at open. */
    static int closing(List<Tok> t, int open) {
        int depth = 0;
        for (int i = open; i < t.size(); i++) {
            if (t.get(i).op("(")) {
                depth++;
            } else if (t.get(i).op(")")) {
                depth--;
                if (depth == 0) {
                    return i;
                }
            }
        }
        return t.size();
    }

    /** Splits t[from,to) at commas of depth 0 into [start,end) pairs. */
    static List<int[]> splitCommas(List<Tok> t, int from, int to) {
        List<int[]> parts = new ArrayList<>();
        int depth = 0;
        int start = from;
        for (int i = from; i < to; i++) {
            Tok k = t.get(i);
            if (k.op("(")) {
                depth++;
            } else if (k.op(")")) {
                depth--;
            } else if (depth == 0 && k.op(",")) {
                parts.add(new int[] {start, i});
                start = i + 1;
            }
        }
        parts.add(new int[] {start, to});
        return parts;
    }

    // ---- if/endif, list(), convert(..., 120), distinct top n ----

    static List<Tok> simpleRewrites(List<Tok> t) {
        List<Tok> out = new ArrayList<>();
        for (int i = 0; i < t.size(); i++) {
            Tok k = t.get(i);
            int nx = nextSignificant(t, i + 1);
            Tok next = nx < 0 ? null : t.get(nx);
            if (k.is("if") && hasEndif(t, i + 1)) {
                out.add(new Tok('W', "CASE WHEN "));
            } else if (k.is("endif")) {
                out.add(new Tok('W', "END"));
            } else if (k.is("information_schema")) {
                out.add(new Tok('W', "INFORMATION_SCHEMA"));
            } else if (k.is("isnull") && next != null && next.op("(") && isnullEmpty(t, nx)) {
                // isnull(x,'') of a number: '' stays text (H2 would take the number's type and fail on '')
                int close = closing(t, nx);
                int comma = splitCommas(t, nx + 1, close).get(0)[1];
                out.addAll(t.subList(i, nx + 1));
                out.add(new Tok('W', "CAST("));
                out.addAll(simpleRewrites(new ArrayList<>(t.subList(nx + 1, comma))));
                out.add(new Tok('W', " AS VARCHAR)"));
                i = comma - 1;
            } else if (k.is("list") && next != null && next.op("(")) {
                out.add(new Tok('W', "LISTAGG"));
            } else if (k.is("distinct") && next != null && next.is("top")) {
                int num = nextSignificant(t, nx + 1);
                out.add(new Tok('W', "TOP " + t.get(num).text + " DISTINCT"));
                i = num;
            } else if (k.is("convert") && next != null && next.op("(")) {
                int close = closing(t, nx);
                List<int[]> args = splitCommas(t, nx + 1, close);
                if (args.size() == 3) {
                    String type = join(t, args.get(0)[0], args.get(0)[1]).trim();
                    String len = type.replaceAll("(?s)^[A-Za-z]+\\s*\\(?\\s*(\\d*)\\s*\\)?$", "$1");
                    List<Tok> inner = simpleRewrites(new ArrayList<>(t.subList(args.get(1)[0], args.get(1)[1])));
                    out.add(new Tok('W', "sa_convert(" + join(inner, 0, inner.size()) + ", "
                            + (len.isEmpty() ? "30" : len) + ", " + join(t, args.get(2)[0], args.get(2)[1]).trim() + ")"));
                    i = close;
                } else {
                    out.add(k);
                }
            } else {
                out.add(k);
            }
        }
        return out;
    }

    /** insert [into] t (q.c, ...): H2 takes no qualified names in the column list, so the qualifiers go. */
    static void insertColumns(List<Tok> t) {
        for (int open = 0; open < t.size(); open++) {
            if (t.get(open).is("select") || t.get(open).is("values")) {
                return;
            }
            if (t.get(open).op("(")) {
                for (int i = closing(t, open) - 1; i > open; i--) {
                    if (t.get(i).op(".")) {
                        int q = lastSignificant(t, i);
                        t.subList(q, i + 1).clear();
                        i = q;
                    }
                }
                return;
            }
        }
    }

    /** The pattern string after like (also inside lower(...)): SQL Anywhere's [%] [_] [[] to H2's escapes. */
    static void likePatterns(List<Tok> t) {
        for (int i = 0; i < t.size(); i++) {
            if (!t.get(i).is("like")) {
                continue;
            }
            int j = nextSignificant(t, i + 1);
            while (j >= 0 && (t.get(j).kind == 'W' || t.get(j).op("("))) {
                j = nextSignificant(t, j + 1);
            }
            if (j >= 0 && t.get(j).kind == 'S') {
                String p = t.get(j).text.replace("\\", "\\\\").replace("[%]", "\\%").replace("[_]", "\\_").replace("[[]", "[");
                t.set(j, new Tok('S', p));
            }
        }
    }

    /** Whether the isnull( at open has two arguments, the second the empty string. */
    private static boolean isnullEmpty(List<Tok> t, int open) {
        List<int[]> args = splitCommas(t, open + 1, closing(t, open));
        return args.size() == 2 && join(t, args.get(1)[0], args.get(1)[1]).trim().equals("''");
    }

    /** q.c = 1, DBA.t.c <> 2, isnull(x,'') != 3 (not an assignment of a set list): the left side in sa_num(...). */
    static List<Tok> numberComparisons(List<Tok> t) {
        List<Tok> out = new ArrayList<>(t);
        for (int i = out.size() - 1; i >= 0; i--) {
            if (out.get(i).kind != 'N' || out.get(i).text.contains(".")) {
                continue;
            }
            int op = lastSignificant(out, i);
            int next = nextSignificant(out, i + 1);
            if (op < 0 || !(out.get(op).op("=") || out.get(op).op("<>") || out.get(op).op("!="))
                    || next >= 0 && out.get(next).kind == 'O' && !out.get(next).op(")") && !out.get(next).op(",")) {
                continue;
            }
            int end = lastSignificant(out, op);
            int start = -1;
            if (end >= 2 && out.get(end).kind == 'W' && out.get(lastSignificant(out, end)).op(".")) {
                start = lastSignificant(out, lastSignificant(out, end));
                int dot = lastSignificant(out, start);
                if (dot >= 1 && out.get(dot).op(".")) {
                    start = lastSignificant(out, dot);
                }
            } else if (end >= 0 && out.get(end).op(")")) {
                int open = end;
                for (int depth = 0; open >= 0; open--) {
                    depth += out.get(open).op(")") ? 1 : out.get(open).op("(") ? -1 : 0;
                    if (depth == 0) {
                        break;
                    }
                }
                int fn = open > 0 ? lastSignificant(out, open) : -1;
                List<int[]> args = fn < 0 ? null : splitCommas(out, open + 1, end);
                if (fn >= 0 && out.get(fn).is("isnull") && args.size() == 2
                        && join(out, args.get(1)[0], args.get(1)[1]).trim().equals("''")) {
                    start = fn;
                }
            }
            int before = start < 0 ? -1 : lastSignificant(out, start);
            if (start < 0 || before >= 0 && (out.get(before).is("set") || out.get(before).op(","))) {
                continue;
            }
            out.add(end + 1, new Tok('O', ")"));
            out.add(start, new Tok('O', "("));
            out.add(start, new Tok('W', "sa_num"));
        }
        return out;
    }

    /** Whether an 'endif' follows (an expression if), as opposed to a statement IF ... END IF. */
    private static boolean hasEndif(List<Tok> t, int from) {
        for (int i = from; i < t.size(); i++) {
            if (t.get(i).is("endif")) {
                return true;
            }
        }
        return false;
    }

    // ---- select-list aliases named in the WHERE of the same select ----

    /**
     * In the statement's own select (depth 0), each "expression as alias" of the select list whose
     * expression does not itself name the alias: a plain mention of the alias in the WHERE clause
     * (not qualified, not a function name, not inside a subquery) is replaced by the parenthesised expression.
     */
    static List<Tok> whereAliases(List<Tok> t) {
        int select = -1;
        int from = -1;
        int where = -1;
        int whereEnd = t.size();
        int depth = 0;
        for (int i = 0; i < t.size(); i++) {
            Tok k = t.get(i);
            if (k.op("(")) {
                depth++;
            } else if (k.op(")")) {
                depth--;
            } else if (depth == 0 && k.kind == 'W') {
                if (select < 0 && k.is("select")) {
                    select = i;
                } else if (select >= 0 && from < 0 && k.is("from")) {
                    from = i;
                } else if (from >= 0 && where < 0 && k.is("where")) {
                    where = i;
                } else if (where >= 0 && (k.is("group") || k.is("order") || k.is("having") || k.is("union"))) {
                    whereEnd = i;
                    break;
                }
            }
        }
        if (where < 0) {
            return t;
        }
        java.util.Map<String, String> aliases = new java.util.HashMap<>();
        for (int[] item : splitCommas(t, select + 1, from)) {
            int last = lastSignificant(t, item[1]);
            int as = last < 0 ? -1 : lastSignificant(t, last);
            if (as <= item[0] || !t.get(as).is("as") || t.get(last).kind != 'W') {
                continue;
            }
            String alias = t.get(last).text.toLowerCase();
            boolean self = false;
            for (int i = item[0]; i < as; i++) {
                self |= t.get(i).kind == 'W' && t.get(i).text.equalsIgnoreCase(alias);
            }
            if (!self) {
                aliases.put(alias, "(" + join(t, item[0], as).trim() + ")");
            }
        }
        List<Tok> out = new ArrayList<>(t);
        for (int i = where + 1; i < whereEnd && !aliases.isEmpty(); i++) {
            Tok k = out.get(i);
            int sub = nextSignificant(out, i + 1);
            if (k.op("(") && sub >= 0 && out.get(sub).is("select")) {
                i = closing(out, i);
                continue;
            }
            String expr = k.kind == 'W' ? aliases.get(k.text.toLowerCase()) : null;
            int prev = lastSignificant(out, i);
            int next = nextSignificant(out, i + 1);
            if (expr != null && !out.get(prev).op(".") && !(next >= 0 && (out.get(next).op("(") || out.get(next).op(".")))) {
                out.set(i, new Tok('W', expr));
            }
        }
        return out;
    }

    // ---- Transact-SQL outer joins ----

    static List<Tok> outerJoins(List<Tok> t) {
        for (int guard = 0; guard < 50; guard++) {
            int k = -1;
            for (int i = 0; i < t.size(); i++) {
                if (t.get(i).op("*=") || t.get(i).op("=*")) {
                    k = i;
                    break;
                }
            }
            if (k < 0) {
                return t;
            }
            // the enclosing parenthesis (or the whole text) is the query block
            int depth = 0;
            int start = 0;
            for (int i = k - 1; i >= 0; i--) {
                if (t.get(i).op(")")) {
                    depth++;
                } else if (t.get(i).op("(")) {
                    if (depth == 0) {
                        start = i + 1;
                        break;
                    }
                    depth--;
                }
            }
            int end = start == 0 ? t.size() : closing(t, start - 1);
            List<Tok> block = new ArrayList<>(t.subList(start, end));
            List<Tok> rewritten = outerJoinBlock(block);
            List<Tok> r = new ArrayList<>(t.subList(0, start));
            r.addAll(rewritten);
            r.addAll(t.subList(end, t.size()));
            t = r;
        }
        return t;
    }

    /** Rewrites one query block whose WHERE holds *= / =* conditions (at depth 0). */
    private static List<Tok> outerJoinBlock(List<Tok> b) {
        int from = -1;
        int where = -1;
        int whereEnd = b.size();
        int depth = 0;
        for (int i = 0; i < b.size(); i++) {
            Tok k = b.get(i);
            if (k.op("(")) {
                depth++;
            } else if (k.op(")")) {
                depth--;
            } else if (depth == 0 && k.kind == 'W') {
                if (from < 0 && k.is("from")) {
                    from = i;
                } else if (from >= 0 && where < 0 && k.is("where")) {
                    where = i;
                } else if (where >= 0 && whereEnd == b.size()
                        && (k.is("group") || k.is("order") || k.is("having") || k.is("union"))) {
                    whereEnd = i;
                }
            }
        }
        if (from < 0 || where < 0) {
            throw new IllegalArgumentException("outer join (*=) outside a WHERE clause: " + join(b, 0, b.size()));
        }
        // FROM items: qualifier -> text
        List<int[]> items = splitCommas(b, from + 1, where);
        List<String> quals = new ArrayList<>();
        List<String> texts = new ArrayList<>();
        for (int[] it : items) {
            List<Tok> words = new ArrayList<>();
            for (int i = it[0]; i < it[1]; i++) {
                if (b.get(i).kind != '_') {
                    words.add(b.get(i));
                }
            }
            // the alias, or for a table without one its own name
            quals.add(words.get(words.size() - 1).text.toLowerCase());
            texts.add(join(b, it[0], it[1]).trim());
        }
        // WHERE conjuncts split at depth-0 AND (not the AND of BETWEEN)
        List<int[]> conj = new ArrayList<>();
        depth = 0;
        int cs = where + 1;
        boolean between = false;
        for (int i = where + 1; i < whereEnd; i++) {
            Tok k = b.get(i);
            if (k.op("(")) {
                depth++;
            } else if (k.op(")")) {
                depth--;
            } else if (depth == 0 && k.is("between")) {
                between = true;
            } else if (depth == 0 && k.is("and")) {
                if (between) {
                    between = false;
                } else {
                    conj.add(new int[] {cs, i});
                    cs = i + 1;
                }
            }
        }
        conj.add(new int[] {cs, whereEnd});
        List<String> onConds = new ArrayList<>();
        List<String> innerQual = new ArrayList<>();
        List<String> keep = new ArrayList<>();
        for (int[] c : conj) {
            int op = -1;
            for (int i = c[0]; i < c[1]; i++) {
                if (b.get(i).op("*=") || b.get(i).op("=*")) {
                    op = i;
                }
            }
            if (op < 0) {
                continue;
            }
            String left = join(b, c[0], op).trim();
            String right = join(b, op + 1, c[1]).trim();
            String inner = b.get(op).op("*=") ? right : left;
            String q = inner.contains(".") ? inner.substring(0, inner.lastIndexOf('.')).trim().toLowerCase() : "";
            if (q.contains(".")) {
                q = q.substring(q.lastIndexOf('.') + 1);
            }
            innerQual.add(q);
            onConds.add(left + " = " + right);
        }
        // as in SQL Anywhere's Transact-SQL outer joins, a condition on an inner table alone decides which of
        // its rows are joined (it goes into that table's ON) and does not drop rows of the preserved tables
        for (int[] c : conj) {
            boolean outer = false;
            for (int i = c[0]; i < c[1]; i++) {
                outer |= b.get(i).op("*=") || b.get(i).op("=*");
            }
            if (outer) {
                continue;
            }
            String only = onlyQualifier(b, c[0], c[1]);
            if (only != null && innerQual.contains(only)) {
                innerQual.add(only);
                onConds.add(join(b, c[0], c[1]).trim());
            } else {
                keep.add(join(b, c[0], c[1]).trim());
            }
        }
        // preserved tables first (cross joined), then each inner table once all it refers to is joined
        StringBuilder fromText = new StringBuilder();
        List<Integer> pending = new ArrayList<>();
        List<String> joined = new ArrayList<>();
        for (int i = 0; i < quals.size(); i++) {
            if (innerQual.contains(quals.get(i))) {
                pending.add(i);
            } else {
                fromText.append(joined.isEmpty() ? "" : " CROSS JOIN ").append(texts.get(i));
                joined.add(quals.get(i));
            }
        }
        while (!pending.isEmpty()) {
            int pick = pending.get(0);
            for (int p : pending) {
                if (refsJoined(quals.get(p), innerQual, onConds, joined, quals)) {
                    pick = p;
                    break;
                }
            }
            pending.remove(Integer.valueOf(pick));
            StringBuilder on = new StringBuilder();
            for (int c = 0; c < onConds.size(); c++) {
                if (innerQual.get(c).equals(quals.get(pick))) {
                    on.append(on.length() == 0 ? "" : " AND ").append(onConds.get(c));
                }
            }
            fromText.append(" LEFT OUTER JOIN ").append(texts.get(pick)).append(" ON ").append(on);
            joined.add(quals.get(pick));
        }
        StringBuilder sb = new StringBuilder();
        sb.append(join(b, 0, from)).append("from ").append(fromText).append(' ');
        if (!keep.isEmpty()) {
            sb.append("where ").append(String.join(" and ", keep)).append(' ');
        }
        sb.append(join(b, whereEnd, b.size()));
        return tokenize(sb.toString());
    }

    /** The one qualifier q that a condition names (q.c), or null if it names none or several, or a bare word. */
    private static String onlyQualifier(List<Tok> b, int from, int to) {
        String q = null;
        for (int i = from; i < to; i++) {
            Tok k = b.get(i);
            if (k.kind != 'W') {
                continue;
            }
            int prev = lastSignificant(b, i);
            int next = nextSignificant(b, i + 1);
            boolean nextIn = next >= 0 && next < to;
            if (prev >= from && b.get(prev).op(".") || nextIn && b.get(next).op("(")) {
                continue;
            }
            if (nextIn && b.get(next).op(".")) {
                if (q != null && !q.equals(k.text.toLowerCase())) {
                    return null;
                }
                q = k.text.toLowerCase();
            } else if (!(k.is("and") || k.is("or") || k.is("not") || k.is("is") || k.is("null") || k.is("like")
                    || k.is("in") || k.is("between"))) {
                return null;
            }
        }
        return q;
    }

    /** Whether every other table named in the ON conditions of inner table q is already joined. */
    private static boolean refsJoined(String q, List<String> innerQual, List<String> onConds, List<String> joined,
            List<String> quals) {
        for (int c = 0; c < onConds.size(); c++) {
            if (!innerQual.get(c).equals(q)) {
                continue;
            }
            for (String other : quals) {
                if (!other.equals(q) && !joined.contains(other)
                        && onConds.get(c).toLowerCase().matches("(?s).*\\b" + java.util.regex.Pattern.quote(other) + "\\s*\\..*")) {
                    return false;
                }
            }
        }
        return true;
    }

    // ---- update t [as a] set c = e, ... from S where W ----

    static List<Tok> updateFrom(List<Tok> t) {
        int set = -1;
        int from = -1;
        int where = t.size();
        int depth = 0;
        for (int i = 0; i < t.size(); i++) {
            Tok k = t.get(i);
            if (k.op("(")) {
                depth++;
            } else if (k.op(")")) {
                depth--;
            } else if (depth == 0 && k.kind == 'W') {
                if (set < 0 && k.is("set")) {
                    set = i;
                } else if (set >= 0 && from < 0 && k.is("from")) {
                    from = i;
                } else if (from >= 0 && k.is("where")) {
                    where = i;
                    break;
                }
            }
        }
        if (set < 0 || from < 0) {
            return t;
        }
        List<String> cols = new ArrayList<>();
        List<String> exprs = new ArrayList<>();
        for (int[] a : splitCommas(t, set + 1, from)) {
            int eq = -1;
            for (int i = a[0]; i < a[1]; i++) {
                if (t.get(i).op("=")) {
                    eq = i;
                    break;
                }
            }
            String col = join(t, a[0], eq).trim();
            cols.add(col.substring(col.lastIndexOf('.') + 1));
            exprs.add(join(t, eq + 1, a[1]).trim());
        }
        String source = join(t, from + 1, t.size()).trim();
        String target = cols.size() == 1 ? cols.get(0) : "(" + String.join(", ", cols) + ")";
        String sql = join(t, 0, set) + "SET " + target + " = (SELECT " + String.join(", ", exprs) + " FROM " + source
                + " FETCH FIRST 1 ROW ONLY) WHERE EXISTS (SELECT 1 FROM " + source + ")";
        return tokenize(sql);
    }
}
