/*
 * Serializable fact with no fields, so every instance carries only its type, and toString always
 * returns the same fixed text.
 */
package oracle.wlm.rulefacts;

import java.io.Serializable;

public class CdbDisablesCGMapping implements Serializable{

    private static final long serialVersionUID = 1L;

    public CdbDisablesCGMapping(){
    }

    @Override
    public String toString() {
        return "CdbDisablesCGMapping()";
    }
}
