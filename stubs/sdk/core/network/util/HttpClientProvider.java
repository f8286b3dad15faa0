// Stand-in for the vendor SDK's missing HttpClientProvider: hands out the one HTTP helper.
package sdk.core.network.util;

import dji.thirdparty.afinal.FinalHttp;

public class HttpClientProvider {
    private static final FinalHttp CLIENT = new FinalHttp();

    public static FinalHttp getHttpClient() {
        return CLIENT;
    }
}
