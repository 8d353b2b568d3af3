/*
 * Shows a maintenance notice built from the Maintenance object passed as the "data" extra: a
 * title, a message, a schedule title and a schedule message. A refresh button restarts from
 * IntroActivity. Without a valid extra the screen closes at once.
 */
package com.velmevia.mobile.intro;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;

import com.velmevia.mobile.R;
import com.velmevia.mobile.data.network.model.maintenance.Maintenance;

import androidx.appcompat.app.AppCompatActivity;

import java.io.Serializable;

public class MaintenanceActivity extends AppCompatActivity {

    public static final int DEFAULT_VALUE = 0 ^ 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The callback is registered disabled, so as written it does not intercept back presses.
        OnBackPressedCallback back_callback = new MaintenanceBackCallback(false);
        getOnBackPressedDispatcher().addCallback(this, back_callback);
        setContentView(R.layout.activity_maintenance);

        Intent intent = getIntent();
        Serializable extra = intent.getSerializableExtra("data");
        // This test also covers a missing extra, because instanceof is false for null.
        if (extra instanceof Maintenance) {
            Maintenance maintenance = (Maintenance) extra;
            TextView maintenanceTitle = findViewById(R.id.tv_maintenance_title);
            TextView maintenanceMessage = findViewById(R.id.tv_maintenance_message);
            TextView scheduleTitle = findViewById(R.id.tv_maintenance_schedule_title);
            TextView scheduleMessage = findViewById(R.id.tv_maintenance_schedule_message);
            maintenanceTitle.setText(maintenance.title);
            maintenanceMessage.setText(maintenance.message);
            scheduleTitle.setText(maintenance.scheduleTitle);
            scheduleMessage.setText(maintenance.scheduleMessage);

            View refresh = findViewById(R.id.btn_maintenance_refresh);
            refresh.setOnClickListener(v -> {
                // Same as the server-error screen's refresh: start over from the intro screen.
                Intent restart = new Intent(this, IntroActivity.class);
                // CLEAR_TOP closes the activities above an existing IntroActivity in the task
                // instead of stacking a new one; finish then removes this screen.
                restart.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(restart);
                finish();
            });
        } else {
            finish();
        }
    }
}
