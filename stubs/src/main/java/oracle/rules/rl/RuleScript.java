/* Stand-in for the rules engine's rule language: reads and runs the small subset the project's rule file uses.

     text      := { 'import' NAME {'.' NAME} ['.*'] ';' | 'function' NAME '(' [Type NAME {',' Type NAME}] ')' block }
     block     := '{' { statement } '}'
     statement := block | 'if' '(' expr ')' statement ['else' statement]
                | 'for' '(' Type NAME ':' expr ')' statement     -- each element of expr that is a Type
                | Type NAME '=' expr ';' | NAME '=' expr ';' | expr ';'
     expr      := Java-like: || && == != < > instanceof + (and on strings) - * / !, literals (int, decimal, "string", true, false,
                  null), names, new Type(args), fn(args) (a function of the session), x.method(args),
                  Type.method(args), Type.FIELD (static), Type.Nested
   Types are class names (imports, then java.lang) or int, double, boolean. Methods and constructors are found by
   reflection. == and != compare numbers by value and other values with equals(). Comments are as in Java. */
package oracle.rules.rl;

import java.lang.reflect.Constructor;
import java.lang.reflect.Executable;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import oracle.rules.rl.exceptions.JavaException;
import oracle.rules.rl.exceptions.ParseException;
import oracle.rules.rl.exceptions.RLException;

final class RuleScript {
    private RuleScript() {
    }

    interface Stmt {
        void run(Frame f) throws RLException;
    }

    interface Expr {
        Object eval(Frame f) throws RLException;
    }

    /** The locals of one function call. */
    static final class Frame {
        final RuleSession session;
        final Map<String, Object> locals = new HashMap<>();

        Frame(RuleSession session) {
            this.session = session;
        }

        Class<?> type(String name, Tok at) throws RLException {
            Class<?> c = PRIMITIVES.containsKey(name) ? PRIMITIVES.get(name) : session.resolve(name);
            if (c == null) {
                throw at.error("Unknown class " + name);
            }
            return c;
        }
    }

    static final class Function {
        final String name;
        private final List<String> m_types;
        private final List<String> m_params;
        private final Stmt m_body;
        private final Tok m_at;

        Function(String name, List<String> types, List<String> params, Stmt body, Tok at) {
            this.name = name;
            m_types = types;
            m_params = params;
            m_body = body;
            m_at = at;
        }

        Object call(RuleSession session, Object[] args, int line, int column) throws RLException {
            if (args.length != m_params.size()) {
                throw new RLException(name + " takes " + m_params.size() + " argument(s), got " + args.length, line, column, null);
            }
            Frame f = new Frame(session);
            for (int i = 0; i < args.length; i++) {
                if (args[i] != null && !f.type(m_types.get(i), m_at).isInstance(args[i])) {
                    throw new RLException(name + ": argument " + m_params.get(i) + " is not a " + m_types.get(i), line, column, null);
                }
                f.locals.put(m_params.get(i), args[i]);
            }
            m_body.run(f);
            // Every call gives null here, whatever the body does. RL functions can declare a
            // return type with returns and give a value back with a return statement, which this
            // stub's grammar does not accept.
            return null;
        }
    }

    /** A class named in an expression, as the target of a static call or field. */
    private static final class StaticRef {
        final Class<?> cls;

        StaticRef(Class<?> cls) {
            this.cls = cls;
        }
    }

    private static final Map<String, Class<?>> PRIMITIVES = Map.of("int", Integer.class, "double", Double.class, "boolean", Boolean.class);
    private static final Set<String> KEYWORDS = Set.of("import", "function", "if", "else", "for", "new", "true", "false", "null", "instanceof");

    // ------------------------------------------------------------------ tokens

    static final class Tok {
        static final int NAME = 0, INT = 1, DEC = 2, STR = 3, OP = 4, END = 5;
        final int kind;
        final String text;
        final int line;
        final int col;

        Tok(int kind, String text, int line, int col) {
            this.kind = kind;
            this.text = text;
            this.line = line;
            this.col = col;
        }

        boolean is(String s) {
            return (kind == OP || kind == NAME) && text.equals(s);
        }

        RLException error(String message) {
            return new RLException(message, line, col, null);
        }
    }

    private static List<Tok> lex(String s) throws ParseException {
        List<Tok> out = new ArrayList<>();
        int i = 0, line = 1, lineStart = 0;
        while (true) {
            while (i < s.length() && (Character.isWhitespace(s.charAt(i)) || s.startsWith("//", i) || s.startsWith("/*", i))) {
                if (s.startsWith("//", i)) {
                    while (i < s.length() && s.charAt(i) != '\n') {
                        i++;
                    }
                } else if (s.startsWith("/*", i)) {
                    int end = s.indexOf("*/", i + 2);
                    if (end < 0) {
                        throw new ParseException("Unclosed comment", line, i - lineStart + 1, null);
                    }
                    for (int k = i; k < end; k++) {
                        if (s.charAt(k) == '\n') {
                            line++;
                            lineStart = k + 1;
                        }
                    }
                    i = end + 2;
                } else {
                    if (s.charAt(i) == '\n') {
                        line++;
                        lineStart = i + 1;
                    }
                    i++;
                }
            }
            int col = i - lineStart + 1;
            if (i >= s.length()) {
                out.add(new Tok(Tok.END, "end of text", line, col));
                return out;
            }
            char c = s.charAt(i);
            int start = i;
            if (Character.isJavaIdentifierStart(c)) {
                while (i < s.length() && Character.isJavaIdentifierPart(s.charAt(i))) {
                    i++;
                }
                out.add(new Tok(Tok.NAME, s.substring(start, i), line, col));
            } else if (Character.isDigit(c)) {
                while (i < s.length() && Character.isDigit(s.charAt(i))) {
                    i++;
                }
                boolean dec = i + 1 < s.length() && s.charAt(i) == '.' && Character.isDigit(s.charAt(i + 1));
                if (dec) {
                    i++;
                    while (i < s.length() && Character.isDigit(s.charAt(i))) {
                        i++;
                    }
                }
                out.add(new Tok(dec ? Tok.DEC : Tok.INT, s.substring(start, i), line, col));
            } else if (c == '"') {
                StringBuilder sb = new StringBuilder();
                i++;
                while (i < s.length() && s.charAt(i) != '"' && s.charAt(i) != '\n') {
                    sb.append(s.charAt(i++));
                }
                if (i >= s.length() || s.charAt(i) != '"') {
                    throw new ParseException("Unclosed string", line, col, null);
                }
                i++;
                out.add(new Tok(Tok.STR, sb.toString(), line, col));
            } else {
                String two = i + 1 < s.length() ? s.substring(i, i + 2) : "";
                if (List.of("==", "!=", "&&", "||").contains(two)) {
                    i += 2;
                    out.add(new Tok(Tok.OP, two, line, col));
                } else if ("(){};,.=<>!+-:*/".indexOf(c) >= 0) {
                    i++;
                    out.add(new Tok(Tok.OP, String.valueOf(c), line, col));
                } else {
                    throw new ParseException("Unexpected character '" + c + "'", line, col, null);
                }
            }
        }
    }

    // ------------------------------------------------------------------ parser

    /** Reads rule text into the session; nothing of it is kept when any of it cannot be read. */
    static void read(String text, RuleSession session) throws ParseException {
        Parser p = new Parser(lex(text));
        List<String> imports = new ArrayList<>();
        List<Function> functions = new ArrayList<>();
        while (p.peek().kind != Tok.END) {
            Tok t = p.next();
            if (t.is("import")) {
                StringBuilder q = new StringBuilder(p.name().text);
                while (p.peek().is(".")) {
                    p.next();
                    if (p.peek().is("*")) {
                        p.next();
                        q.append(".*");
                        break;
                    }
                    q.append('.').append(p.name().text);
                }
                p.expect(";");
                imports.add(q.toString());
            } else if (t.is("function")) {
                Tok name = p.name();
                List<String> types = new ArrayList<>();
                List<String> params = new ArrayList<>();
                p.expect("(");
                while (!p.peek().is(")")) {
                    if (!params.isEmpty()) {
                        p.expect(",");
                    }
                    types.add(p.name().text);
                    params.add(p.name().text);
                }
                p.expect(")");
                if (!p.peek().is("{")) {
                    throw p.error(p.peek(), "'{' expected");
                }
                functions.add(new Function(name.text, types, params, p.statement(), name));
            } else {
                // Only import and function definitions are read at the top level here. RL's rule
                // and class definitions raise this ParseException in the stub, though RL rule text
                // declares both.
                throw p.error(t, "'import' or 'function' expected");
            }
        }
        session.define(imports, functions);
    }

    private static final class Parser {
        private final List<Tok> m_toks;
        private int m_pos;

        Parser(List<Tok> toks) {
            m_toks = toks;
        }

        Tok peek() {
            return m_toks.get(m_pos);
        }

        Tok peek(int ahead) {
            return m_toks.get(Math.min(m_pos + ahead, m_toks.size() - 1));
        }

        Tok next() {
            Tok t = peek();
            if (t.kind != Tok.END) {
                m_pos++;
            }
            return t;
        }

        ParseException error(Tok t, String message) {
            return new ParseException(message + ", found '" + t.text + "'", t.line, t.col, null);
        }

        Tok expect(String s) throws ParseException {
            if (!peek().is(s)) {
                throw error(peek(), "'" + s + "' expected");
            }
            return next();
        }

        Tok name() throws ParseException {
            Tok t = peek();
            if (t.kind != Tok.NAME || KEYWORDS.contains(t.text)) {
                throw error(t, "name expected");
            }
            return next();
        }

        Stmt statement() throws ParseException {
            Tok t = peek();
            if (t.is("{")) {
                next();
                List<Stmt> body = new ArrayList<>();
                while (!peek().is("}")) {
                    if (peek().kind == Tok.END) {
                        throw error(peek(), "'}' expected");
                    }
                    body.add(statement());
                }
                next();
                return f -> {
                    for (Stmt s : body) {
                        s.run(f);
                    }
                };
            }
            if (t.is("if")) {
                next();
                expect("(");
                Expr cond = expr();
                expect(")");
                Stmt then = statement();
                Stmt other = null;
                if (peek().is("else")) {
                    next();
                    other = statement();
                }
                Stmt otherwise = other;
                return f -> {
                    if (truth(cond.eval(f), t)) {
                        then.run(f);
                    } else if (otherwise != null) {
                        otherwise.run(f);
                    }
                };
            }
            if (t.is("for")) {
                next();
                expect("(");
                String type = name().text;
                String var = name().text;
                expect(":");
                Expr source = expr();
                expect(")");
                Stmt body = statement();
                return f -> {
                    Class<?> c = f.type(type, t);
                    for (Object o : elements(source.eval(f), t)) {
                        if (c.isInstance(o)) {
                            f.locals.put(var, o);
                            body.run(f);
                        }
                    }
                };
            }
            if (t.kind == Tok.NAME && !KEYWORDS.contains(t.text) && peek(1).kind == Tok.NAME) {
                String type = name().text;
                String var = name().text;
                expect("=");
                Expr value = expr();
                expect(";");
                return f -> {
                    Object v = value.eval(f);
                    if (v != null && !f.type(type, t).isInstance(v)) {
                        throw t.error(var + " is not a " + type + ": " + v.getClass().getName());
                    }
                    f.locals.put(var, v);
                };
            }
            if (t.kind == Tok.NAME && peek(1).is("=")) {
                String var = name().text;
                next();
                Expr value = expr();
                expect(";");
                return f -> {
                    if (!f.locals.containsKey(var)) {
                        throw t.error("Unknown variable " + var);
                    }
                    f.locals.put(var, value.eval(f));
                };
            }
            Expr e = expr();
            expect(";");
            return e::eval;
        }

        Expr expr() throws ParseException {
            Expr left = and();
            while (peek().is("||")) {
                Tok t = next();
                Expr l = left, r = and();
                left = f -> truth(l.eval(f), t) || truth(r.eval(f), t);
            }
            return left;
        }

        private Expr and() throws ParseException {
            Expr left = equality();
            while (peek().is("&&")) {
                Tok t = next();
                Expr l = left, r = equality();
                left = f -> truth(l.eval(f), t) && truth(r.eval(f), t);
            }
            return left;
        }

        private Expr equality() throws ParseException {
            Expr left = relation();
            while (peek().is("==") || peek().is("!=")) {
                boolean eq = next().is("==");
                Expr l = left, r = relation();
                left = f -> same(l.eval(f), r.eval(f)) == eq;
            }
            return left;
        }

        private Expr relation() throws ParseException {
            Expr left = sum();
            while (peek().is("<") || peek().is(">") || peek().is("instanceof")) {
                Tok t = next();
                if (t.is("instanceof")) {
                    Expr l = left;
                    String type = name().text;
                    left = f -> f.type(type, t).isInstance(l.eval(f));
                    continue;
                }
                boolean less = t.is("<");
                Expr l = left, r = sum();
                left = f -> {
                    double a = number(l.eval(f), t).doubleValue(), b = number(r.eval(f), t).doubleValue();
                    return less ? a < b : a > b;
                };
            }
            return left;
        }

        private Expr sum() throws ParseException {
            Expr left = product();
            while (peek().is("+") || peek().is("-")) {
                Tok t = next();
                int sign = t.is("+") ? 1 : -1;
                Expr l = left, r = product();
                left = f -> {
                    Object x = l.eval(f), y = r.eval(f);
                    if (sign == 1 && (x instanceof String || y instanceof String)) {
                        return String.valueOf(x) + y;
                    }
                    Number a = number(x, t), b = number(y, t);
                    if (a instanceof Integer && b instanceof Integer) {
                        return (Integer) a + sign * (Integer) b;
                    }
                    return a.doubleValue() + sign * b.doubleValue();
                };
            }
            return left;
        }

        /** Ints multiply (and divide) to an int, other numbers to a double. */
        private Expr product() throws ParseException {
            Expr left = unary();
            while (peek().is("*") || peek().is("/")) {
                Tok t = next();
                Expr l = left, r = unary();
                left = f -> {
                    Number a = number(l.eval(f), t), b = number(r.eval(f), t);
                    if (a instanceof Integer && b instanceof Integer) {
                        return t.is("*") ? (Integer) a * (Integer) b : (Integer) a / (Integer) b;
                    }
                    return t.is("*") ? a.doubleValue() * b.doubleValue() : a.doubleValue() / b.doubleValue();
                };
            }
            return left;
        }

        private Expr unary() throws ParseException {
            Tok t = peek();
            if (t.is("!")) {
                next();
                Expr e = unary();
                return f -> !truth(e.eval(f), t);
            }
            Expr e = primary();
            while (peek().is(".")) {
                next();
                Tok member = name();
                Expr target = e;
                if (peek().is("(")) {
                    List<Expr> args = arguments();
                    e = f -> invoke(target.eval(f), member, values(args, f));
                } else {
                    e = f -> field(target.eval(f), member);
                }
            }
            return e;
        }

        private Expr primary() throws ParseException {
            Tok t = next();
            switch (t.kind) {
                case Tok.INT:
                    try {
                        Object v = Integer.valueOf(t.text);
                        return f -> v;
                    } catch (NumberFormatException e) {
                        throw error(t, "Number too large");
                    }
                case Tok.DEC:
                    Object d = Double.valueOf(t.text);
                    return f -> d;
                case Tok.STR:
                    return f -> t.text;
                case Tok.OP:
                    if (t.is("(")) {
                        Expr e = expr();
                        expect(")");
                        return e;
                    }
                    throw error(t, "expression expected");
                case Tok.NAME:
                    break;
                default:
                    throw error(t, "expression expected");
            }
            if (t.is("true") || t.is("false")) {
                Object b = Boolean.valueOf(t.text);
                return f -> b;
            }
            if (t.is("null")) {
                return f -> null;
            }
            if (t.is("new")) {
                String type = name().text;
                List<Expr> args = arguments();
                return f -> construct(f.type(type, t), values(args, f), t);
            }
            if (KEYWORDS.contains(t.text)) {
                throw error(t, "expression expected");
            }
            if (peek().is("(")) {
                List<Expr> args = arguments();
                return f -> f.session.call(t.text, values(args, f), t.line, t.col);
            }
            return f -> {
                if (f.locals.containsKey(t.text)) {
                    return f.locals.get(t.text);
                }
                Class<?> c = f.session.resolve(t.text);
                if (c == null) {
                    throw t.error("Unknown name " + t.text);
                }
                return new StaticRef(c);
            };
        }

        private List<Expr> arguments() throws ParseException {
            expect("(");
            List<Expr> args = new ArrayList<>();
            while (!peek().is(")")) {
                if (!args.isEmpty()) {
                    expect(",");
                }
                args.add(expr());
            }
            next();
            return args;
        }
    }

    // ------------------------------------------------------------------ running

    private static Object[] values(List<Expr> args, Frame f) throws RLException {
        Object[] out = new Object[args.size()];
        for (int i = 0; i < out.length; i++) {
            out[i] = args.get(i).eval(f);
        }
        return out;
    }

    private static boolean truth(Object v, Tok at) throws RLException {
        if (!(v instanceof Boolean)) {
            throw at.error("Not a boolean: " + v);
        }
        return (Boolean) v;
    }

    private static Number number(Object v, Tok at) throws RLException {
        if (!(v instanceof Number)) {
            throw at.error("Not a number: " + v);
        }
        return (Number) v;
    }

    private static boolean same(Object a, Object b) {
        if (a instanceof Number && b instanceof Number) {
            return ((Number) a).doubleValue() == ((Number) b).doubleValue();
        }
        return Objects.equals(a, b);
    }

    private static Iterable<?> elements(Object v, Tok at) throws RLException {
        if (v instanceof Iterable) {
            return (Iterable<?>) v;
        }
        if (v instanceof Object[]) {
            return Arrays.asList((Object[]) v);
        }
        throw at.error("Not a collection: " + v);
    }

    private static Object field(Object target, Tok member) throws RLException {
        if (!(target instanceof StaticRef)) {
            throw member.error("No field " + member.text + " of " + target);
        }
        Class<?> c = ((StaticRef) target).cls;
        try {
            Field fld = c.getField(member.text);
            if (!Modifier.isStatic(fld.getModifiers())) {
                throw new NoSuchFieldException();
            }
            return fld.get(null);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            for (Class<?> nested : c.getClasses()) {
                if (nested.getSimpleName().equals(member.text)) {
                    return new StaticRef(nested);
                }
            }
            throw member.error("No field " + member.text + " in " + c.getName());
        }
    }

    private static Object invoke(Object target, Tok member, Object[] args) throws RLException {
        if (target == null) {
            throw member.error("Method " + member.text + " called on null");
        }
        boolean isStatic = target instanceof StaticRef;
        Class<?> c = isStatic ? ((StaticRef) target).cls : target.getClass();
        List<Method> candidates = new ArrayList<>();
        for (Class<?> type : publicTypes(c)) {
            for (Method m : type.getMethods()) {
                if (m.getName().equals(member.text) && Modifier.isStatic(m.getModifiers()) == isStatic) {
                    candidates.add(m);
                }
            }
        }
        Method m = best(candidates, args);
        if (m == null) {
            throw member.error("No method " + member.text + " of " + c.getName() + " takes " + Arrays.toString(args));
        }
        try {
            return m.invoke(isStatic ? null : target, args);
        } catch (InvocationTargetException e) {
            throw new JavaException(e.getCause(), member.line, member.col);
        } catch (IllegalAccessException e) {
            throw new RLException("Cannot call " + m, member.line, member.col, e);
        }
    }

    private static Object construct(Class<?> c, Object[] args, Tok at) throws RLException {
        Constructor<?> k = best(Arrays.asList(c.getConstructors()), args);
        if (k == null) {
            throw at.error("No constructor of " + c.getName() + " takes " + Arrays.toString(args));
        }
        try {
            return k.newInstance(args);
        } catch (InvocationTargetException e) {
            throw new JavaException(e.getCause(), at.line, at.col);
        } catch (ReflectiveOperationException e) {
            throw new RLException("Cannot construct " + c.getName(), at.line, at.col, e);
        }
    }

    /** The class itself when public, else its nearest public superclasses and interfaces (whose methods can be called). */
    private static Set<Class<?>> publicTypes(Class<?> c) {
        Set<Class<?>> out = new LinkedHashSet<>();
        List<Class<?>> todo = new ArrayList<>(List.of(c));
        while (!todo.isEmpty()) {
            Class<?> t = todo.remove(0);
            if (Modifier.isPublic(t.getModifiers())) {
                out.add(t);
                continue;
            }
            if (t.getSuperclass() != null) {
                todo.add(t.getSuperclass());
            }
            todo.addAll(Arrays.asList(t.getInterfaces()));
        }
        return out;
    }

    /** The applicable method or constructor whose parameter types match the argument classes most exactly. */
    private static <T extends Executable> T best(List<T> candidates, Object[] args) {
        T best = null;
        int bestScore = -1;
        for (T m : candidates) {
            Class<?>[] p = m.getParameterTypes();
            if (p.length != args.length) {
                continue;
            }
            int score = 0;
            boolean ok = true;
            for (int i = 0; i < p.length && ok; i++) {
                Class<?> boxed = box(p[i]);
                if (args[i] == null) {
                    ok = !p[i].isPrimitive();
                } else if (boxed.isInstance(args[i])) {
                    score += boxed == args[i].getClass() ? 2 : 1;
                } else {
                    ok = p[i].isPrimitive() && widens(args[i], p[i]);
                }
            }
            if (ok && score > bestScore) {
                best = m;
                bestScore = score;
            }
        }
        return best;
    }

    private static Class<?> box(Class<?> p) {
        if (!p.isPrimitive()) {
            return p;
        }
        return p == int.class ? Integer.class : p == long.class ? Long.class : p == double.class ? Double.class
            : p == boolean.class ? Boolean.class : p == float.class ? Float.class : p == short.class ? Short.class
            : p == byte.class ? Byte.class : Character.class;
    }

    private static boolean widens(Object arg, Class<?> p) {
        if (arg instanceof Integer || arg instanceof Short || arg instanceof Byte) {
            return p == long.class || p == float.class || p == double.class;
        }
        if (arg instanceof Long) {
            return p == float.class || p == double.class;
        }
        return arg instanceof Float && p == double.class;
    }
}
