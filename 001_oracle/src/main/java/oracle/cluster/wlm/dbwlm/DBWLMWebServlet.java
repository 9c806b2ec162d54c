package oracle.cluster.wlm.dbwlm;

import java.io.IOException;
import java.io.OutputStream;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/** 
 * 
 * A test servlet for DBWLM. Test to see if the DBWLM app has been deployed
 * and started by an application server having been given the appropriate
 * url, top-level context, and servlet mapping from web.xml.
 * 
 *
 */
public class DBWLMWebServlet 
  extends HttpServlet
{

    private static final long serialVersionUID = 1L;              
    private static final String s_CONTENT_TYPE =
       "text/html; charset=UTF-8";
    private static final String S_RESPONSE =
        "<html>" +
            "<head>" +
            "<title>DBWLM Check Servlet</title>" +
        "</head>" +
        "<body>" +
        "<p>The DBWLM servlet has received a GET. This is the reply.</p>" +
        "</body>" +
        "</html>";

    /** 
     * Constructor 
     */ 
    public DBWLMWebServlet() {
        super();
    }
    

    /** 
     * Initializes the servlet with the given configuration.
     */ 
    @Override
    public void
    init(ServletConfig config) throws ServletException {
        super.init(config);
    }

    /**
     * Check to see if the required MBean and persistence mgr is initialized.
     */ 
    public void
    doGet(HttpServletRequest request, HttpServletResponse response) 
        throws ServletException, IOException {

        // The return value is not used. If this call throws, nothing has been written to the
        // response yet.
        BaseDBWLMWebLifeCycleCallBack.isWlmOK();

        // The content type must be set before the output stream is obtained and written, or it may
        // not take effect.
        response.setContentType(s_CONTENT_TYPE);                   
        OutputStream out = response.getOutputStream();
        // getBytes() uses the platform charset. The body must stay ASCII-only for those bytes to
        // match the declared UTF-8.
        out.write(S_RESPONSE.getBytes());
        out.flush();
        out.close();
    }  
}
