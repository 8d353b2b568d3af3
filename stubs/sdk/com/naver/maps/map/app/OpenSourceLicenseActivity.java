// Stand-in for the Naver Maps SDK (not served by any registry): the map open-source licence screen, opened from the map info menu.
package com.naver.maps.map.app;

import androidx.appcompat.app.AppCompatActivity;

public class OpenSourceLicenseActivity extends AppCompatActivity {
}
