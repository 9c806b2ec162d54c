package oracle.wlm.rulessupport;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;

/**
 * A simple wrapper around DecimalFormat, but making it permissable
 * for use within Rules code.
 *
 * 
 */
public class RulesDecimalFormat {

    /**
     * DecimalFormat is not synchronized, so an instance shared between threads needs outside
     * locking.
     */
    private final  DecimalFormat m_df;

    public RulesDecimalFormat( String fmt, DecimalFormatSymbols dfs ) {
        m_df = new DecimalFormat( fmt, dfs );
    }

    public String format( double d ) {
        return m_df.format( d );
    }

}
