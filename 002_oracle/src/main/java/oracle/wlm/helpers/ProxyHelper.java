/*
 * Builds a dynamic proxy that sends each interface call to a public method of the same name on a
 * partial implementation, whose parameters are the declaring interface followed by the call's own
 * parameters. The proxy itself is passed as that first argument. Lookups are cached per interface
 * method, misses included, and a call with no match raises the internal error. Exceptions thrown
 * by the implementation reach the caller unwrapped.
 */
package oracle.wlm.helpers;

import java.lang.reflect.Array;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

import oracle.wlm.servercommon.exceptions.WLMUncheckedInternalErrorException;

/**
 * Some boiler plate around using a proxy yet still retaining 
 * the previous functionality of the method. 
 * 
 *
 */
public class ProxyHelper
{
  /**
   * Returns a new array one longer than tail, with head at index 0.
   */
  private static <T> T[] prepend(T head, T[] tail)
  {
    T[] ret;
    if (tail == null)
    {
      // A null tail, as invoke gets for a no-argument call, yields a one-element array typed by
      // head's class.
      ret = (T[])Array.newInstance(head.getClass(), 1);
      ret[0] = head;
      return ret;
    }
    else
    {
      // A tail of length 2 gives length 3, with the tail copied from index 1.
      ret = (T[])Array.newInstance(tail.getClass().getComponentType(),
                                   tail.length + 1);
      ret[0] = head;
      System.arraycopy(tail, 0, ret, 1, tail.length);
      return ret;
    }
  }

  private static class PartialProxyHandler implements InvocationHandler
  {

    private Object m_partialImpl;
    private Map<Method,Method> m_methodCache;

    private PartialProxyHandler(Object partialImpl)
    {
      m_partialImpl = partialImpl;
      m_methodCache = new HashMap<Method,Method>();
    }

    // Fetch the reference to the implementing method
    private Method lookForImpl(Method m)
    {

      Method implementing_method = null;

      try
      {

        // containsKey, not get, separates a cached miss (stored as null) from a method not yet
        // looked up.
        if (m_methodCache.containsKey(m))
        {

          implementing_method = m_methodCache.get(m);

          if (implementing_method == null)
          {
            throw new NoSuchMethodException("Unable to find method " + m);
          }
        }
        else
        {

          String methodName            = m.getName();
          // For Foo.bar(int) the lookup is bar(Foo, int) on the implementation class.
          Class<?>[] paramTypes        = prepend(m.getDeclaringClass(),
                m.getParameterTypes());

          try
          {
            implementing_method = m_partialImpl.getClass().getMethod
                (methodName, paramTypes);
          }
          finally
          {
            // The finally block also caches null when getMethod throws, so a missing method is
            // searched once and later calls fail at the null check.
            m_methodCache.put(m, implementing_method);
          }

        }

      }
      catch (NoSuchMethodException nsme)
      {
        // DEBUG Check
        throw new WLMUncheckedInternalErrorException("Wlmf-3016", nsme);
      }

      return implementing_method;
    }

    public Object invoke(Object proxy, Method method,
                         Object[] args) throws Throwable
    {
      try
      {
        Method implementing_method = lookForImpl(method);

        // The proxy is passed as the leading argument, matching the extra first parameter used in
        // the lookup.
        return implementing_method.invoke(m_partialImpl, prepend(proxy, args));
      }
      catch (InvocationTargetException ite)
      {
        // Rethrow the cause

        throw ite.getCause();
      }

    }
  }

  /**
   * Create a partial proxy implementation
   * @param partialImpl
   * @param mainInterface
   * @param otherInterfaces
   * @return T The proxy, implementing mainInterface and otherInterfaces
   */
  public static <T>  T createPartialProxy(Object partialImpl,
     Class<T> mainInterface,
     Class<?> ...otherInterfaces)
  {

   // The implementation's class loader is used, and mainInterface comes first in the proxy's
   // interface list.
   return (T)Proxy.newProxyInstance(partialImpl.getClass().getClassLoader(),
      prepend(mainInterface, otherInterfaces), new PartialProxyHandler(partialImpl));
  }

}
