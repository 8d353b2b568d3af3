package list;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.dynamiclinks.PendingDynamicLinkData;
import com.velmevia.mobile.intro.IntroActivity;

/**
 * Runs one deferred step, chosen by kind, on target. Kind 1: the intro's dynamic-link lookup has
 * ended (found, absent or failed), so the intro goes on to the main screen, which reads the link
 * again itself.
 */
public final class DynamicLinkLookupListener implements OnCompleteListener<PendingDynamicLinkData> {
    public final int kind;
    public final Object target;

    public DynamicLinkLookupListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onComplete(@NonNull Task<PendingDynamicLinkData> task) {
        if (kind == 1) {
            ((IntroActivity) target).proceedToMainAdequate();
        }
    }
}
