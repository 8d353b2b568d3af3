/*
 * Shows a non-cancelable progress dialog with a Lottie animation and a message taken from the
 * arguments. In infinite mode a loading animation loops. Otherwise a second animation advances to
 * the frame given to setProgress. setProgress can be called before or after the view exists,
 * because the value is kept and applied in onViewCreated.
 */
package app.dialog;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieAnimationView;
import com.velmevia.mobile.R;

import app.common.ActivityUtils;
import app.base.BaseDialogFragment;

public class ProgressDialogFragment extends BaseDialogFragment {

    public String progressMessage;
    /**
     * Defaults to true, but onCreate replaces it with the arguments' value when arguments exist,
     * and that value is false if the key is missing.
     */
    public boolean infinite = true;
    public int progress;
    public LottieAnimationView progressView;
    @Nullable
    public Animator.AnimatorListener animatorListener;

    public final void dismissIfDetached() {
        Context context = this.getActivity();
        if (ActivityUtils.isUnavailable(context)) {
            return;
        }
        if (this.isAdded()) {
            this.dismiss();
        }
    }

    /**
     * Treats value as a frame number and plays from the current frame up to it, so progress only
     * moves forward. A value at or below the current frame just leaves the view paused there.
     * Example: at frame 30, setProgress(50) plays frames 30 to 50.
     */
    public final void setProgress(final int value) {
        progress = value;

        if (progressView != null) {
            if (progressView.isAnimating()) {
                progressView.pauseAnimation();
            }
            final int frame = progressView.getFrame();
            if (frame < progress) {
                progressView.setMinAndMaxFrame(frame, progress);
                progressView.playAnimation();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Back presses and outside taps cannot close it; callers must dismiss it.
        setCancelable(false);

        Bundle args = getArguments();
        if (args != null) {
            progressMessage = args.getString("progress_message");
            infinite = args.getBoolean("progress_infinite");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_progress, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        progressView = view.findViewById(R.id.lottie_progress);
        if (infinite) {
            progressView.setAnimation("loading_animation.json");
            progressView.setRepeatCount(ValueAnimator.INFINITE);
            progressView.playAnimation();
        } else {
            progressView.setAnimation("loading.json");
            // Speed 2 plays each frame range in half its normal time.
            progressView.setSpeed(2f);

            this.animatorListener = animatorListener;
            if (progressView != null && this.animatorListener != null) {
                progressView.removeAnimatorListener(this.animatorListener);
                // Removing first keeps the same listener from being registered twice when the view
                // is created again.
                progressView.addAnimatorListener(this.animatorListener);
            }
            // Applies any progress value set before the view existed.
            setProgress(progress);
        }

        TextView tvProgressMessage = view.findViewById(R.id.tv_progress_message);
        if (!TextUtils.isEmpty(progressMessage)) {
            tvProgressMessage.setText(progressMessage);
        } else {
            tvProgressMessage.setText(R.string.progress_default_message);
        }
    }
}
