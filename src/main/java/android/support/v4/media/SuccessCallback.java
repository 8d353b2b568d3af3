package android.support.v4.media;

/**
 * App callback that receives one result object; each subclass casts it to the type its caller
 * delivers.
 */
public abstract class SuccessCallback {

    public abstract void onSuccess(Object result);
}
