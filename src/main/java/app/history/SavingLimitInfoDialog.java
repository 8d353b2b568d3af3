/*
 * Bottom sheet that shows a fixed info text in which one target substring, also read from string
 * resources, gets a medium-weight typeface and the main050 colour. The spans are added to a
 * builder over the full text before it is set on the view. The close button collapses or dismisses
 * the sheet.
 */
package app.history;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.velmevia.mobile.R;

import app.base.BaseBottomSheetDialogFragment;
import app.common.ViewUtils;
import app.ui.support.DebouncedClickListener;
import app.ui.support.TypefaceSpan;
import androidx.core.content.ContextCompat;

/*
 *     충전금 적립 한도 도움말 다이얼로그
 */
public class SavingLimitInfoDialog extends BaseBottomSheetDialogFragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_history_record_saving_limit_info, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        TextView contentText = view.findViewById(R.id.tv_saving_limit_info_contact);
        String contentString = getString(R.string.saving_limit_info_contact_content);
        SpannableStringBuilder builder = new SpannableStringBuilder(contentString);

        String boldString = getString(R.string.saving_limit_info_contact_content_target);
        int boldStart = contentString.indexOf(boldString);
        // When the target occurs anywhere, including index 0, it is styled. When it is absent,
        // indexOf returns -1 and the text is left plain.
        if (boldStart >= 0) {
            Context context = view.getContext();
            // Both spans cover the same range, from boldStart to boldStart plus the target's
            // length, with flags 0. indexOf returns the first match, so only that occurrence is
            // styled.
            if (context != null) {
                Typeface furtherService = ViewUtils.getTypeface(context, boldString, ViewUtils.FontWeight.MEDIUM);
                builder.setSpan(new TypefaceSpan(furtherService), boldStart, boldStart + boldString.length(), 0);
                @ColorInt int main050 = ContextCompat.getColor(context, R.color.main050);
                builder.setSpan(new ForegroundColorSpan(main050), boldStart, boldStart + boldString.length(), 0);
            }
        }
        // The text is set in every case, plain when the target is missing or the context is null.
        contentText.setText(builder);

        view.findViewById(R.id.action_saving_limit_info_close).setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                collapseOrDismiss();
            }
        });
    }
}
