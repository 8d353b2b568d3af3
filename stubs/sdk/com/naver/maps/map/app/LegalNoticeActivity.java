// Stand-in for the Naver Maps SDK (not served by any registry): the map legal notice screen, opened from the map info menu.
package com.naver.maps.map.app;

import androidx.appcompat.app.AppCompatActivity;

public class LegalNoticeActivity extends AppCompatActivity {
}
