/* Stand-in for the rules engine's session: it keeps the facts (Java objects), reads rule text and runs the functions
   that text defines. The rule text is the small language RuleScript reads (imports and functions whose bodies call
   Java methods on facts found by class). Built-in functions: assert(x) adds a fact, retract(x) removes it, reset()
   removes all facts, facts() lists them. */
package oracle.rules.rl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import oracle.rules.rl.exceptions.RLException;

public class RuleSession {
    /** The facts in the order asserted; an object is a fact at most once. */
    private final List<Object> m_facts = new ArrayList<>();
    private final Map<Object, Boolean> m_factSet = new IdentityHashMap<>();
    private final Map<String, RuleScript.Function> m_functions = new HashMap<>();
    private final List<String> m_imports = new ArrayList<>();
    private final Map<String, Class<?>> m_classes = new HashMap<>();

    /** The engine settings in config (algorithm, logging) do not apply to this interpreter. */
    public RuleSession(Map<String, Object> config) throws RLException {
    }

    /** Reads rule text: its imports and functions join those read before (a function read again replaces the old). */
    public synchronized void executeRuleset(String text) throws RLException {
        RuleScript.read(text, this);
    }

    public Object callFunction(String name) throws RLException {
        return call(name, new Object[0], 0, 0);
    }

    public Object callFunctionWithArgument(String name, Object argument) throws RLException {
        return call(name, new Object[] {argument}, 0, 0);
    }

    /** The facts at the time of the call. */
    public Iterator<Object> getFactObjects() {
        return facts().iterator();
    }

    List<Object> facts() {
        synchronized (m_facts) {
            return new ArrayList<>(m_facts);
        }
    }

    Object call(String name, Object[] args, int line, int column) throws RLException {
        switch (name) {
            case "assert":
                arity(name, args, 1, line, column);
                synchronized (m_facts) {
                    if (m_factSet.put(args[0], Boolean.TRUE) == null) {
                        m_facts.add(args[0]);
                    }
                }
                return null;
            case "retract":
                arity(name, args, 1, line, column);
                synchronized (m_facts) {
                    if (m_factSet.remove(args[0]) != null) {
                        m_facts.removeIf(f -> f == args[0]);
                    }
                }
                return null;
            case "reset":
                arity(name, args, 0, line, column);
                synchronized (m_facts) {
                    m_facts.clear();
                    m_factSet.clear();
                }
                return null;
            case "facts":
                arity(name, args, 0, line, column);
                return facts();
            default:
                RuleScript.Function f;
                synchronized (this) {
                    f = m_functions.get(name);
                }
                if (f == null) {
                    throw new RLException("Unknown function " + name, line, column, null);
                }
                return f.call(this, args, line, column);
        }
    }

    private static void arity(String name, Object[] args, int n, int line, int column) throws RLException {
        if (args.length != n) {
            throw new RLException(name + " takes " + n + " argument(s), got " + args.length, line, column, null);
        }
    }

    synchronized void define(List<String> imports, List<RuleScript.Function> functions) {
        m_imports.addAll(imports);
        m_classes.clear();
        for (RuleScript.Function f : functions) {
            m_functions.put(f.name, f);
        }
    }

    /**
     * The class a name in rule text stands for: a single import, then the packages imported with '.*' in the order
     * read, then java.lang; null when none has it.
     */
    synchronized Class<?> resolve(String name) {
        if (m_classes.containsKey(name)) {
            return m_classes.get(name);
        }
        List<String> candidates = new ArrayList<>();
        for (String imp : m_imports) {
            if (imp.endsWith("." + name)) {
                candidates.add(imp);
            }
        }
        for (String imp : m_imports) {
            if (imp.endsWith(".*")) {
                candidates.add(imp.substring(0, imp.length() - 1) + name);
            }
        }
        candidates.add("java.lang." + name);
        Class<?> found = null;
        for (String c : candidates) {
            found = load(c);
            if (found != null) {
                break;
            }
        }
        m_classes.put(name, found);
        return found;
    }

    private static Class<?> load(String className) {
        ClassLoader[] loaders = {Thread.currentThread().getContextClassLoader(), RuleSession.class.getClassLoader()};
        for (ClassLoader l : loaders) {
            try {
                return Class.forName(className, false, l);
            } catch (ClassNotFoundException | NoClassDefFoundError | IllegalArgumentException e) {
                // try the next loader
            }
        }
        return null;
    }
}
