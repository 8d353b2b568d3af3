/*
 * Displays one remote image under a toolbar that has an up button. The image URL comes from the
 * "imageUrl" extra and is loaded through Glide, and choosing the home item closes the screen.
 */
package com.velmevia.mobile.intro;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ImageView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.velmevia.mobile.R;

import util.GlideRequest;
import util.GlideRequests;

public class HealthCheckActivity extends AppCompatActivity {
    public static final int DEFAULT_VALUE = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_url_image_view);

        // A missing extra yields null, which is passed on to the Glide chain unchanged.
        String imageUrl = getIntent().getStringExtra("imageUrl");

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        ImageView ivUrlImage = (ImageView) findViewById(R.id.iv_url_image);


        q().x(toolbar);
        ActionBar actionBar = r();
        if(actionBar != null) {
            actionBar.m(true);
            actionBar.p("서비스 이용안내");
        }

        ((GlideRequest) ((GlideRequests) com.bumptech.glide.Glide.b(this).o.d(this))
                .m().P(imageUrl)).L(ivUrlImage);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returning true after finish consumes the home tap, so the superclass does not handle it
        // as well.
        if(item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
