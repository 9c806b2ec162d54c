package oracle.wlm.schemas.whatifinput;

/**
 * The what-if input document (root element WhatIf_Input).
 */
public interface WhatIfInput extends WhatIfInputType
{
}
