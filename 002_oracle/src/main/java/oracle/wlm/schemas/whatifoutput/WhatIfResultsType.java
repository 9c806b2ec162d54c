package oracle.wlm.schemas.whatifoutput;

/**
 * What-if results: the action the what-if input amounts to, with the resource bundle of its messages.
 */
public interface WhatIfResultsType extends oracle.wlm.schemas.wlmcommon.ActionType
{
  public void setResource(String value);
}
