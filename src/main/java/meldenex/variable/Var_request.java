/*
 * Bundles one request's parameter map, function name and code; isPost starts true, isDialog false.
 */
package meldenex.variable;

import java.util.Map;

public class Var_request {

    public Map<String, String> params;
    public String function;
    public int code;
    public boolean isPost=true,isDialog;



}
