/*
 * German resource bundle whose getContents returns a fixed table mapping message IDs to
 * three-string arrays. Each array holds the message text, its cause and its action, so a lookup
 * needs getObject and a String[] cast rather than getString.
 */
package oracle.wlm.util.resources;

public class WlmvMsg_de extends java.util.ListResourceBundle
     implements WlmvMsgID
{

  public Object[][] getContents()
  {
    return contents;
  }

  /**
   * Array entries keep the order text, cause, action.
   */
  private static final Object[][] contents = {
      // LOCALIZE THIS
   	{ "Wlmv-8000"   ,
   		new String[] { 
          "WLMV-8000: Im QoS-Schema vom Typ <{0}> sind Fehler aufgetreten.",
   	      "*Cause: The Quality of Service Management (QoS) schema validation encountered errors.", 
   	      "*Ma\u00dfnahme: Wenden Sie sich an Oracle Support." } 
   	},   
    { "Wlmv-8001"  ,
	  new String[] { 
        "WLMV-8000",
        "*Cause:",
        "*Ma\u00dfnahme:" }
    },
    { "99999"    ,
      new String[] { 
        "Dummymeldung",
        "Cause",
        "Ma\u00dfnahme" }
    }   
    
      // END OF LOCALIZE THIS  
   };
}
