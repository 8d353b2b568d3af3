/*
 * Groups calls to platform methods that take an explicit class or flags object, so callers get
 * typed extras and layout objects through one place. The Intent and Bundle readers each use a
 * fixed key and return null when nothing is stored under that key.
 */
package renlaRex;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.text.LineBreakConfig;
import android.net.Uri;
import android.os.Bundle;
import android.text.BoringLayout;
import android.text.Layout;
import android.text.TextPaint;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.util.ArrayList;

import app.car.CarBundle;
import app.imagedetail.ImageDetail;

public final class IntentCompatHelper {

    public static PackageManager.ResolveInfoFlags queryAllFlags() {
        // No flag bits are set, so a query made with these flags uses the default matching.
        return PackageManager.ResolveInfoFlags.of(0L);
    }

    public static LineBreakConfig.Builder newLineBreakConfigBuilder() {
        return new LineBreakConfig.Builder();
    }

    public static BoringLayout newBoringLayout(
            CharSequence text,
            TextPaint paint,
            int outerWidth,
            Layout.Alignment align,
            float spacingMult,
            float spacingAdd,
            BoringLayout.Metrics metrics,
            boolean includePad,
            TextUtils.TruncateAt ellipsize,
            int ellipsizedWidth,
            boolean useFallbackLineSpacing
    ) {
        // Passes every argument through unchanged, in the same order.
        return new BoringLayout(
                text, paint, outerWidth, align, spacingMult, spacingAdd, metrics, includePad, ellipsize, ellipsizedWidth, useFallbackLineSpacing);
    }

    /**
     * Returned as Object, so the caller casts the result to CarBundle.
     */
    public static Object getCarBundle(Intent intent) {
        return intent.getParcelableExtra("carBundle", CarBundle.class);
    }

    public static Object getUrl(Bundle bundle) {
        return bundle.getParcelable("key.url", Uri.class);
    }

    /**
     * Raw list of ImageDetail items read under EXTRA_IMAGES; it is null when the extra is absent.
     */
    public static ArrayList getImages(Intent intent) {
        return intent.getParcelableArrayListExtra("EXTRA_IMAGES", ImageDetail.class);
    }

    public static Object getLoginIntent(@NonNull Bundle bundle) {
        return bundle.getParcelable("key.login.intent", Intent.class);
    }
}
