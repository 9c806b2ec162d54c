package oracle.wlm.schemas.whatifoutput;

/**
 * The what-if output document (root element WhatIf_Results).
 */
public interface WhatIfResults extends WhatIfResultsType
{
}
