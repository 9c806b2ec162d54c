/*
 * Rounds a double to six decimal places through BigDecimal with half-even, ceiling or floor
 * rounding. NaN and infinities are returned unchanged, since BigDecimal cannot hold them.
 */
package oracle.wlm.helpers;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class RoundingHelper
{
  public static double roundTo6(double inVal)
  {
    return roundToN(inVal, 6, RoundingMode.HALF_EVEN);
  }

  public static double roundUpTo6(double inVal)
  {
    return roundToN(inVal, 6, RoundingMode.CEILING);
  }

  public static double roundDownTo6(double inVal)
  {
    return roundToN(inVal, 6, RoundingMode.FLOOR);
  }

  private static double roundToN(double inVal, int n, RoundingMode mode)
  {

    if (Double.isNaN(inVal) || Double.isInfinite(inVal))
    {
      return inVal;
    }

    // This constructor keeps the exact binary value before setScale; roundUpTo6(0.0000001) gives
    // 0.000001.
    BigDecimal tmpVal = new BigDecimal(inVal);
    tmpVal = tmpVal.setScale( n, mode );

    return(tmpVal.doubleValue());
  }
}
