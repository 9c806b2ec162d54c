/*
 * Builds the AlertEvents that the event managers post: compliance, MPA risk, manager state and
 * check-log. Each factory method fills an anonymous HashMap with event type, name, key, version
 * and timestamp plus its own fields. It then wraps that map as unmodifiable and hands it to a new
 * AlertEvent, which copies the entries into itself. Every timestamp comes from one shared
 * SimpleDateFormat, and all callers go through the lock in timestamp().
 */
package oracle.wlm.dbwlm.event;

import static oracle.wlm.dbwlm.event.WLMEventManager.S_QOSEVT_VERSION;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;

import oracle.wlm.dbwlm.event.WLMEventManager.AlertEventKeys;
import oracle.wlm.dbwlm.event.WLMEventManager.EventTypes;
import oracle.wlm.dbwlm.event.WLMEventManager.WLMState;

/**
 * EventHelper helps create specific types of events to be sent to WLMEventManager
 */
public class EventHelper
{
  private static final String s_DBWLM_NAME      = "ora.dbwlm";
  private static final String s_COMPLIANT       = "COMPLIANT";
  private static final String s_NOT_COMPLIANT   = "NOT_COMPLIANT";

  /**
   * The default date-time instance is cast to SimpleDateFormat so its pattern can be replaced
   * below; month and day names still come from the default locale.
   */
  private static SimpleDateFormat s_tsf = ((SimpleDateFormat)DateFormat.getDateTimeInstance());
  static
  {
    // Output is day name, month, day of month, 24-hour time with milliseconds, time zone, then the
    // year.
    s_tsf.applyPattern("EEE MMM dd HH:mm:ss.SSS z yyyy");
  }

  /**
   * Only the static factory methods are used, so no instances are made.
   */
  private EventHelper()
  {
  }

  /**
   * Formats the current time with the shared formatter, one caller at a time.
   */
  private static String timestamp()
  {
    // SimpleDateFormat keeps mutable calendar state while formatting, so concurrent callers could
    // garble each other's output; locking on the formatter itself serializes them.
    synchronized (s_tsf)
    {
      return s_tsf.format(new Date());
    }
  }

  /**
   * Generates a Compliance Event
   * 
   * @param pool serverpool instance name
   * @param compliant true if pool is compliant or false otherwise
   * 
   * @return AlertEvent
   */
  public static AlertEvent newComplianceEvent(final String pool, final boolean compliant)
  {
    // Double-brace initialization: an anonymous HashMap subclass whose instance initializer runs
    // the puts, reading the captured final parameters.
    return new AlertEvent
      ( Collections.unmodifiableMap
        ( new HashMap<String, String>()
          {
            // Declared because the anonymous subclass inherits HashMap's Serializable.
            private static final long serialVersionUID = 1L;
            { put( AlertEventKeys.EVENT_TYPE.getKey(),     EventTypes.QOSM_COMPLIANCE.name());
              // The pool name serves as NAME, KEY and SERVER_POOL, so each pool has one compliance
              // key.
              put( AlertEventKeys.NAME.getKey(),           pool );
              put( AlertEventKeys.KEY.getKey(),            pool );
              // STATE is the literal "COMPLIANT" or "NOT_COMPLIANT", chosen by the flag.
              put( AlertEventKeys.STATE.getKey(),          (compliant ? s_COMPLIANT : s_NOT_COMPLIANT) );
              put( AlertEventKeys.SERVER_POOL.getKey(),    pool );
              put( AlertEventKeys.VERSION.getKey(),        S_QOSEVT_VERSION );
              put( AlertEventKeys.TIMESTAMP.getKey(),      timestamp());
            }
          }
        )
      );
  }

  /**
   * Generates an MPA Risk Event
   * 
   * @param pool serverpool instance name
   * @param server server name
   * @param risk string representing risk level
   * 
   * @return AlertEvent
   */
  public static AlertEvent newMPAEvent(final String pool, final String server, final String risk)
  {
    return new AlertEvent
      ( Collections.unmodifiableMap
        ( new HashMap<String, String>()
          {
            private static final long serialVersionUID = 1L;
            { put( AlertEventKeys.EVENT_TYPE.getKey(),   EventTypes.QOSM_MPA_RISK.name());
              // For pool "p1" and server "s1", NAME is "ora.mpa.p1" and KEY is "ora.mpa.p1.s1",
              // giving each server in a pool its own key under a shared name.
              put( AlertEventKeys.NAME.getKey(),         "ora.mpa." + pool );
              put( AlertEventKeys.KEY.getKey(),          "ora.mpa." + pool + "." + server );
              // The risk string is passed through unchanged as STATE.
              put( AlertEventKeys.STATE.getKey(),        risk );
              put( AlertEventKeys.SERVER_POOL.getKey(),  pool );
              put( AlertEventKeys.VERSION.getKey(),      S_QOSEVT_VERSION );
              put( AlertEventKeys.TIMESTAMP.getKey(),    timestamp());
            }
          }
        )
      );
  }


  /**
   * Generates a State Event
   * 
   * @param state WLMState instance
   * 
   * @return AlertEvent
   */
  public static AlertEvent newStateEvent(final WLMState state)
  {
    return new AlertEvent
      ( Collections.unmodifiableMap
        ( new HashMap<String, String>()
          {
            private static final long serialVersionUID = 1L;
            { put( AlertEventKeys.EVENT_TYPE.getKey(),   EventTypes.QOSM_STATE.name());
              put( AlertEventKeys.NAME.getKey(),         s_DBWLM_NAME );
              put( AlertEventKeys.KEY.getKey(),          s_DBWLM_NAME );
              // state must be non-null; for the shown enum, toString gives the constant name, such
              // as "EXCEPTION_DISABLED".
              put( AlertEventKeys.STATE.getKey(),        state.toString() );
              put( AlertEventKeys.VERSION.getKey(),      S_QOSEVT_VERSION );
              put( AlertEventKeys.TIMESTAMP.getKey(),    timestamp());
            }
          }
        )
      );
  }


  /**
   * Generates a CHECK_LOG Event
   * 
   * @return AlertEvent
   */
  public static AlertEvent newCheckLogEvent()
  {
    return new AlertEvent
      ( Collections.unmodifiableMap
        ( new HashMap<String, String>()
          {
            private static final long serialVersionUID = 1L;
            { put( AlertEventKeys.EVENT_TYPE.getKey(),   EventTypes.QOSM_CHECK_LOG.name());
              put( AlertEventKeys.NAME.getKey(),         s_DBWLM_NAME );
              put( AlertEventKeys.KEY.getKey(),          s_DBWLM_NAME );
              put( AlertEventKeys.VERSION.getKey(),      S_QOSEVT_VERSION );
              put( AlertEventKeys.TIMESTAMP.getKey(),    timestamp());
            }
          }
        )
      );
  }

}
