package oracle.wlm.rulefacts;

/**
 * Risk level of a server or server pool, in rising order, so compareTo tells the higher risk.
 */
public enum Risk {
  GREEN,
  YELLOW,
  RED
}
