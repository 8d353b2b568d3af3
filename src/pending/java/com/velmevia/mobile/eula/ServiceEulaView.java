/*
 * Shows one agreement row: a checkable line titled with the agreement's optional or required
 * status, plus a button that opens its details. The constructor attaches both click handlers once,
 * and bindEula later supplies the agreement and listener. isAgreed reports the checkbox state.
 */
package com.velmevia.mobile.eula;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;

import com.velmevia.mobile.R;

public class ServiceEulaView extends LinearLayout {
    public EulaType eula;
    public CheckedTextView agreeCheck;
    public EulaListener listener;

    public ServiceEulaView(Context context, AttributeSet attrs) {
        super(context, attrs);

        inflate(context, R.layout.item_service_eula_agree, this);
        agreeCheck = (CheckedTextView) findViewById(R.id.check_agree);
        agreeCheck.setOnClickListener(new AgreeClickListener(this));

        Button btnDetail = (Button) findViewById(R.id.btn_show_eula_detail);
        btnDetail.setOnClickListener(new DetailClickListener(this));
    }

    public boolean isAgreed() {
        return agreeCheck.isChecked();
    }

    public void bindEula(EulaType eula, EulaListener listener) {
        this.listener = listener;
        this.eula = eula;
        // Optional agreements get one Korean prefix and required ones another, so the row has no
        // meaningful label until bindEula runs.
        agreeCheck.setText(String.format("(%s) %s", eula.optional ? "선택" : "필수" , eula.title));
    }

    public EulaType getEula() {
        return eula;
    }

    public void setChecked(boolean isChecked) {
        agreeCheck.setChecked(isChecked);
    }

    public interface EulaListener {}
}
