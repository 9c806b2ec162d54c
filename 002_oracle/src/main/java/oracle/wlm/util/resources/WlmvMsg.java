package oracle.wlm.util.resources;

import java.util.ListResourceBundle;

/**
 * Resource bundle for the Wlmv facility, laid out like WlmgMsg. Each value is a String array of
 * message text, *Cause text and *Action text, keyed by a WlmvMsgID constant. Schema_Validation_Errors
 * takes the display name of the schema type.
 */
public class WlmvMsg extends ListResourceBundle implements WlmvMsgID
{
    public Object[][] getContents()
    {
        return contents;
    }

    private static final Object[][] contents =
        {
            {
               Schema_Validation_Errors
               , new String[]
                   {
                        "Errors were encountered in the QoS schema of type <{0}>.",
                        "*Cause: The Quality of Service Management (QoS) schema validation encountered errors.",
                        "*Action: Contact customer support."
                   }
            },
            {
               Schema_Validation_Placeholder
               , new String[]
                   {
                        "WLMV-8000",
                        "*Cause:",
                        "*Action:"
                   }
            },
            // Dummy message
            {
               DUMMY,
               new String[]
               {
                  "Dummy message",
                  "Cause",
                  "Action"
               }
            }
        };
}
