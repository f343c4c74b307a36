// Stand-in for afinal (net.tsz.afinal.http.AjaxCallBack), written from the project's call sites:
// the result of a FinalHttp request, delivered on the main thread.
package net.tsz.afinal.http;

public abstract class AjaxCallBack<T> {
    public void onSuccess(T t) {
    }

    /** errorNo is the HTTP status code, or 0 when no response came. */
    public void onFailure(Throwable t, int errorNo, String strMsg) {
    }
}
