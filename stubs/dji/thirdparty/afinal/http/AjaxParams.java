// Stand-in for the missing afinal HTTP helper copy: the parameters of a request.
package dji.thirdparty.afinal.http;

import java.util.LinkedHashMap;
import java.util.Map;

public class AjaxParams {
    private final Map<String, String> params = new LinkedHashMap<String, String>();

    public void put(String key, String value) {
        this.params.put(key, value);
    }
}
