package android.support.v4.media;

/** Told the online-sales URL of the config (OnlineSalesUrlFetcher), or why it could not be had. */
public interface OnlineSalesUrlListener {

    void onSuccess(String url);

    void onError(String message);
}
