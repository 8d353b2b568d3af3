/*
 * Static helpers around typed platform APIs: a ResolveInfoFlags wrapper over a fixed flag value, a
 * cast to OnBackInvokedCallback, and class-typed Bundle reads of "EXTRA_INIT_TYPE" as TermType and
 * "payload" as MyTicketDetailPayload.
 */
package app.ticket2;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.window.OnBackInvokedCallback;

import policy.TermType;

import java.io.Serializable;

public final class CompatKt {
    public static PackageManager.ResolveInfoFlags getResolveInfoFlags() {
        return PackageManager.ResolveInfoFlags.of(65536L);
    }

    public static OnBackInvokedCallback toOnBackInvokedCallback(Object obj) {
        // The cast throws ClassCastException when obj is not an OnBackInvokedCallback.
        return (OnBackInvokedCallback) obj;
    }

    public static Serializable getInitType(Bundle bundle) {
        return bundle.getSerializable("EXTRA_INIT_TYPE", TermType.class);
    }

    public static Object getPayload(Bundle bundle) {
        return bundle.getParcelable("payload", MyTicketDetailPayload.class);
    }
}
