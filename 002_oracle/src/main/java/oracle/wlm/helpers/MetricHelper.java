package oracle.wlm.helpers;

import oracle.wlm.rulefacts.PoType;
import oracle.wlm.servercommon.exceptions.WLMUncheckedInternalErrorException;

public class MetricHelper
{
  /**
   * Helper to calculate the performanceSatisfactionMetric for a goal. This
   * encapsulates handling for edge conditions like div by zero, infinity,
   * and NaN.
   * @param poType The policy object for which the performance satisfaction 
   * metric (PSM) is to be calculated.
   * @param target The value of the target metric.
   * @param actual The value of the actual metric.
   * @return double The value of the performance satisfaction metric.
   */
  static public double calculatePSM(PoType poType,
     double target, double actual)
  {
    // Only the measure-only flag of poType is used.
    if (poType.getMeasureOnly())
    {
      return calculatePSM(true, target, actual);
    }
    else
    {
      return calculatePSM(false, target, actual);
    }
  }

  /**
   * calculatePSM helper
   * @param measureOnly true if this is a measure only goal, false otherwise
   * @param target value of the related TargetMetric
   * @param actual the computed actual metric (can be infinity)
   * @return the computed goal, negative for a violation and positive for a COS
   */
  static public double calculatePSM(boolean measureOnly,
     double target, double actual)
  {

    // A non-finite target has no meaningful ratio and is rejected.
    if (Double.isNaN(target) || Double.isInfinite(target))
    {
      throw new WLMUncheckedInternalErrorException("Wlmf-3016");
    }
    // Assume target is positive here
    if (measureOnly && target == 0.0d)
    {
      // PSM is max when target is 0
      return 1.0d;
    }

    // Either infinity gives -1, the bound the formulas below approach for positive inputs.
    if (Double.isInfinite(actual))
    {
      // PSM can't be negative infinity or NaN
      return -1.0d;
    }

    // in all these calculations, target is assumed not to be 0
    if (actual <= target)
    {
      // Meeting the target gives a value from 0 to 1. For example, target 10 and actual 4 gives
      // 0.6, and actual 0 gives 1.0.
      return (target - actual) / target;
    }
    else // actual is > target and actual is finite here
    {
      // Missing the target gives a value from 0 down toward -1. For example, target 10 and actual
      // 40 gives -0.75.
      return (target - actual) / actual;
    }
  }
}
