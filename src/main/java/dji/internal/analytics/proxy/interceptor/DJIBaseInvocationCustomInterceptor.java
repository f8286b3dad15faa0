/*
 * Abstract base for custom interceptors: callers set the proxy object and the method being
 * intercepted, and subclasses read them through the protected fields.
 */
package dji.internal.analytics.proxy.interceptor;

import java.lang.reflect.Method;

public abstract class DJIBaseInvocationCustomInterceptor {

    protected Object proxy;
    protected Method currentSuperMethod;

    public void setCurrentSuperMethod(Method currentSuperMethod) {
        this.currentSuperMethod = currentSuperMethod;
    }

    public void setProxyObject(Object proxy) {
        this.proxy = proxy;
    }
}
