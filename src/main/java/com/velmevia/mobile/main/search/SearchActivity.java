/*
 * Runs a search screen that takes either free-text place queries or number-only lot queries and
 * hands the picked result back to the caller through setResult. Typed text, voice results and a
 * launch keyword all pass through handleQuery or onQueryChanged, which post message 40401 to a
 * main-looper Handler. That message fires the place or sharp search, and the results come back
 * through the SearchHistoryManager listener, which refills the viewModel lists and the two
 * adapters. The viewModel fields mode and onlyPlace decide which views, hints and keyboards show.
 * Choosing an item ends in finishWithResult, which packs coordinates and the sequence into the
 * result intent.
 */
package com.velmevia.mobile.main.search;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.speech.RecognizerIntent;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import formatting.NumberParsing;
import app.network.api.ApiServices;
import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.core.widget.TextViewCompat;
import app.analytics.EventName;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.velmevia.mobile.R;
import com.velmevia.mobile.application.GlobalApplication;
import com.velmevia.mobile.data.network.config.ServerSettings;
import com.velmevia.mobile.data.network.model.user.config.AdInventory;
import com.velmevia.mobile.design.widget.EditTextView;
import com.velmevia.mobile.design.widget.EmptyView;
import com.velmevia.mobile.intro.login.LoginGate;

import app.ticket4.ActionRunnable;
import app.analytics.EventBuilder;
import app.analytics.ParamKey;
import app.analytics.ScreenName;
import app.base.BaseActivity;
import app.base.PermissionRequester;
import app.common.ActivityUtils;
import app.common.AppPreferences;
import app.common.ViewUtils;
import app.common.KeyboardUtils;
import app.deeplink.DeepLinkRepository;
import feedback.DialogBuilder;
import logging.AppLog;
import app.search.ClearFocusListener;
import app.search.LocationUpdateListener;
import app.search.SearchItemType;
import app.search.SafeLinearLayoutManager;
import app.search.SafeLinearLayoutManagerAlt;
import app.search.SearchEditorActionListener;
import app.search.SearchFocusChangeListener;
import app.search.SearchItemViewModel;
import app.search.SearchNavClickListener;
import app.search.SearchTextWatcher;
import app.search.SearchViewModel;
import app.ui.support.DebouncedClickListener;
import app.util.AppHelpers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Pattern;
import com.velmevia.mobile.network.factory.APIFactoryV5;

public class SearchActivity extends BaseActivity {
    /**
     * Used both as the index of the first voice candidate and as the fallback cursor position when
     * the input text is null.
     */
    public static final int DEFAULT_INDEX = 0;
    /**
     * The mode button and the back handler flip viewModel.mode between exactly these two values.
     */
    private final static int SEARCH_MODE_NORMAL = 1;
    private final static int SEARCH_MODE_NUMBER = 2;
    /**
     * Shown and hidden only through the handler messages 40402 and 40403, never set directly, so
     * all changes are queued in order on the main looper.
     */
    public View progressView;
    public View tipContainer;
    /**
     * Assigned by registerForActivityResult during onCreate; the Activity Result API needs
     * registration before the activity reaches STARTED.
     */
    public ActivityResultLauncher<Intent> voiceLauncher;
    public EmptyView emptyView;
    public CollapsingToolbarLayout adBannerToolbar;
    public View marketingBanner;
    public NestedScrollView resultScroll;
    // search input
    public EditTextView searchInput;
    public ImageButton searchModeButton;
    public View clearInputButton;
    // placeholder
    public View monthlyFilterView; // 정기권
    public View historyTitleContainer;
    public View numberNoticeView;
    // parkinglot
    public TextView parkinglotTitle;
    public RecyclerView parkinglotRecycler;
    public View dividerView;
    public View parkinglotContainer;
    // place
    public RecyclerView placeRecycler;
    public View myLocationButton;
    // keys & view model
    public final SearchViewModel viewModel = new SearchViewModel();
    // adapter
    public final ParkinglotAdapter parkinglotAdapter = new ParkinglotAdapter();
    /**
     * Assigned late in onCreate, after updateInputMode has already run, which is why handleQuery
     * checks it for null before use.
     */
    public SearchHistoryManager historyManager;
    public final PlaceAdapter placeAdapter = new PlaceAdapter();
    public AppPreferences preferences;
    public LoginGate loginGate;
    /**
     * Kept in a field so that a highlight still running from an earlier result can be cancelled
     * before a new one starts.
     */
    public ValueAnimator colorAnimator;
    /**
     * Must exist before any view callback can run, because setSearching uses it without a null
     * check.
     */
    public Handler handler;
    /**
     * Assigned near the end of onCreate; the my-location button reads it only on click, which
     * arrives after onCreate returns.
     */
    public LocationUpdateListener locationListener;

    /**
     * Starts this screen for a result through the caller's launcher, passing the three extras that
     * onCreate reads back. Nothing is launched when ActivityUtils reports the caller unusable.
     */
    public static void searchTipContainer(ActivityResultLauncher<Intent> activityResultLauncher,
                                      final Activity activity,
                                      final boolean hasMyLocation,
                                      String keyword,
                                      boolean withVoice) {
        if (ActivityUtils.isInvalid(activity)) {
            return;
        }
        final Intent intent = new Intent(activity, SearchActivity.class);
        intent.putExtra("EXTRA_MY_LOCATION", hasMyLocation);
        intent.putExtra("EXTRA_KEYWORD", keyword);
        intent.putExtra("EXTRA_WITH_VOICE", withVoice);
        // CLEAR_TOP removes any activities that sit above an instance of this screen already in
        // the task.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activityResultLauncher.launch(intent);
    }

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_search);

        this.preferences = new AppPreferences(this);
        this.loginGate = new LoginGate(this);

        // 핸들러 초기화 (검색어 입력 중복 처리)
        // 40401 searches the text in msg.obj, 40402 and 40403 show and hide the progress.
        this.handler = new Handler(Looper.getMainLooper(), msg -> {
            // Returning true marks a message as handled. The default returns false, which lets the
            // Handler pass unknown codes on to its own handleMessage.
            switch (msg.what) {
                case 40401: {
                    final String query = (String) msg.obj;
                    setSearching(true);
                    // The query is stored on the manager and the place call is kept there as well,
                    // so the manager holds the latest in-flight request; each callback also
                    // receives the query it was created for.
                    historyManager.lastKeyword = query;
                    // Place mode uses the POI search API; number mode goes through the V5 sharp
                    // search instead.
                    if (viewModel.isPlaceMode()) {
                        historyManager.placeCall = app.network.api.ApiServices.poiApi().searchPlace(query, null);
                        historyManager.placeCall.enqueue(new PlaceSearchCallback(historyManager, query));
                    } else {
                        APIFactoryV5.getApiV5().sharpSearch(query, new SharpSearchCallback(historyManager, query));
                    }
                    return true;
                }
                case 40402:
                    ViewUtils.setVisible(progressView, true);
                    return true;
                case 40403:
                    ViewUtils.setVisible(progressView, false);
                    return true;
                default:
                    return false;
            }
        });

        // 음성 검색, 반환 데이터 처리
        voiceLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                new ActivityResultCallback<ActivityResult>() {
                    @Override
                    public void onActivityResult(final ActivityResult result) {
                        // The do/while(false) acts as a block that can be left early: each break
                        // skips to the end and leaves the input unchanged.
                        do {
                            if (null == result || Activity.RESULT_OK != result.getResultCode()) {
                                break;
                            }

                            final Intent intent = result.getData();
                            if (null == intent) {
                                break;
                            }

                            final ArrayList<String> tests = intent.getStringArrayListExtra(
                                    RecognizerIntent.EXTRA_RESULTS);
                            if (null == tests || tests.isEmpty()) {
                                break;
                            }

                            // Place mode uses the first candidate as it is. Number mode replaces
                            // it with the digits-only value picked below.
                            final boolean numberSearching = !viewModel.isPlaceMode();
                            String voiceText = DEFAULT_INDEX < tests.size() ? tests.get(DEFAULT_INDEX) : null;
                            if (numberSearching) { // 주차장 번호 검색인 경우, 숫자만 추출
                                String tmp = null;
                                // Spaces are stripped from each candidate in turn, and the first
                                // one left with only digits is used. For example, ["12 34", "lot
                                // 9"] yields "1234".
                                for (String s : tests) {
                                    s = s.replaceAll(" ", "");
                                    if (TextUtils.isDigitsOnly(s)) {
                                        tmp = s;
                                        break;
                                    }
                                }
                                // When no candidate is all digits, every non-digit is removed from
                                // the last candidate, so ["lot 5a7"] becomes "57".
                                if (tmp == null) { // 숫자만인 값이 없으면 제일 마지막 값에서 숫자만 추출
                                    tmp = tests.get(tests.size() - 1);
                                    tmp = tmp.replaceAll("\\D", "");
                                }
                                voiceText = tmp;
                            }

                            // 입력
                            if (null != searchInput) {
                                searchInput.setText(voiceText);
                                CharSequence text = searchInput.getText();
                                int index = (null != text) ? text.length() : DEFAULT_INDEX;
                                // Puts the cursor after the inserted text so that further typing
                                // appends to it.
                                searchInput.setSelection(index);
                            }

                        } while (false);
                    }
                }
        );

        // 내 위치 검색 여부 확인
        final Intent intent = getIntent();
        final boolean hasMyLocation = intent.getBooleanExtra("EXTRA_MY_LOCATION", false);
        // When the launcher omits this extra, it defaults to false and the screen opens in normal
        // mode.
        viewModel.onlyPlace = hasMyLocation;

        progressView = findViewById(R.id.lo_progress_searching);
        // 정기권 등록 바로가기
        monthlyFilterView = findViewById(R.id.action_move_monthly_filter);
        // Returns RESULT_OK with only the action string set and no coordinates, so the caller has
        // to tell this result apart by its action.
        monthlyFilterView.setOnClickListener(new DebouncedClickListener() {
            @Override
            public final void onDebouncedClick(final View v) {
                Intent intent = new Intent();
                intent.setAction("ACTION_MOVE_MONTHLY_FILTER");
                setResult(RESULT_OK, intent);
                finish();
            }
        });

        // 검색어 입력창
        searchInput = findViewById(R.id.et_search_parking_lot);
        searchInput.setEventListener(new ClearFocusListener(this));

        // 추천 주차장
        parkinglotContainer = findViewById(R.id.lo_search_parking_lot_container);
        parkinglotTitle = findViewById(R.id.tv_search_parking_lot_title);
        dividerView = findViewById(R.id.divider_search_result);
        parkinglotRecycler = findViewById(R.id.rv_search_parking_lot);

        // 내 검색 기록
        historyTitleContainer = findViewById(R.id.lo_search_history_title_container);
        // 팁
        tipContainer = findViewById(R.id.lo_search_tip_container);

        // 장소 리스트 컨테이너
        resultScroll = findViewById(R.id.sv_search_result_container);
        // 장소 리스트
        placeRecycler = findViewById(R.id.rv_search_place);
        // 번호 검색 안내
        numberNoticeView = findViewById(R.id.tv_search_number_notice);

        // 조건에 맞는 항목 없음
        emptyView = findViewById(R.id.empty_search_result);
        // 현재 위치 검색 버튼
        myLocationButton = findViewById(R.id.action_search_my_location);

        // 광고 배너
        adBannerToolbar = findViewById(R.id.toolbar_search_ad_inventory_banner);
        marketingBanner = findViewById(R.id.cv_marketing_banner_container);
        // Logs the banner click with the inventory sequence and then opens the banner's deep link.
        marketingBanner.setOnClickListener(new DebouncedClickListener() {
            @Override
            public final void onDebouncedClick(final View v) {
                // 광고 설정
                AdInventory adInventory = preferences.getAdInventory();
                AppLog.info("SearchActivity.marketing_banner click --> adInventory: " + adInventory);

                // event 전송
                EventBuilder eventBuilder = new EventBuilder(29);
                eventBuilder.putKey(ScreenName.SEARCH);
                eventBuilder.putString(ParamKey.ACT, "searchbanner클릭");
                eventBuilder.putLong(ParamKey.CONTENT, adInventory.getSeq());
                eventBuilder.send();

                // 화면 이동 처리
                String deepLinkUrl = adInventory.getDeepLinkUrl();

                DeepLinkRepository deepLinkRepository = new DeepLinkRepository();
                // Supported deep links open only through the login gate; any other link is
                // launched at once without it.
                if (DeepLinkRepository.Companion.isSupportedDeepLink(deepLinkUrl)) {
                    loginGate.requireLogin(() -> deepLinkRepository.launch(SearchActivity.this, deepLinkUrl));
                } else {
                    deepLinkRepository.launch(SearchActivity.this, deepLinkUrl);
                }
            }
        });

        AdInventory adInventory = preferences.getAdInventory();
        // Sets the banner's first visibility. It is hidden in my-location mode and shown only when
        // the ad is active and has a non-empty image URL.
        if (viewModel.onlyPlace) {
            ViewUtils.setVisible(marketingBanner, false);
        } else if (adInventory.getIsActive() && !adInventory.getBannerUrl().isEmpty()) {
            int side = getResources().getDimensionPixelSize(R.dimen.horizontal_padding);
            // The image is sized to the screen width minus padding on both sides, and its height
            // keeps a 328:80 ratio. For example, a width of 1080 and padding of 48 give w = 984
            // and a height of 984 / 328 * 80 = 240.
            int w = ViewUtils.getScreenWidth(this) - side * 2;
            final ImageView bannerImage = findViewById(R.id.iv_marketing_banner);
            com.bumptech.glide.Glide.with(this).load(adInventory.getBannerUrl())
                    .override(w, (int) (w * 1.0f / 328.0f * 80.f))
                    .into(bannerImage);
            ViewUtils.setVisible(marketingBanner, true);
        } else {
            ViewUtils.setVisible(marketingBanner, false);
        }

        // 닫기 버튼
        findViewById(R.id.btn_action_back_pressed).setOnClickListener(new SearchNavClickListener(this, 0));
        // 검색 작성 취소
        clearInputButton = findViewById(R.id.btn_action_input_clear);
        // Any return value from clearInput is ignored here; the click only empties the field.
        clearInputButton.setOnClickListener(v -> clearInput());

        // 검색 모드 변경
        searchModeButton = findViewById(R.id.btn_action_search_mode_change);
        searchModeButton.setOnClickListener(v -> {
            // Switches between place and number search; updateInputMode also clears the input.
            viewModel.mode = viewModel.mode == SEARCH_MODE_NORMAL ? SEARCH_MODE_NUMBER : SEARCH_MODE_NORMAL;
            updateInputMode();
        });

        myLocationButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public final void onDebouncedClick(final View v) {
                // The request goes through the inherited helper, and updates are delivered to
                // locationListener.
                helper.requestLocation(locationListener);
            }
        });

        if (viewModel.onlyPlace) {
            searchModeButton.setImageResource(R.drawable.icn_gps_24);
        } else {
            searchModeButton.setImageResource(R.drawable.img_searchnumber_24);
        }

        // 음성 검색
        findViewById(R.id.btn_action_search_voice).setOnClickListener(new SearchNavClickListener(this, 1));
        // 검색 히스토리 초기화
        findViewById(R.id.action_clear_history).setOnClickListener(new DebouncedClickListener() {
            @Override
            public final void onDebouncedClick(final View v) {
                AppLog.info("clearSearchHistory()");
                // Clearing is handed to the manager's executor instead of running inside the
                // click.
                historyManager.executor.execute(historyManager::clearHistory);
            }
        });
        // 이벤트 리스너 및 텍스트와이처
        if (null != searchInput) {
            searchInput.setOnFocusChangeListener(new SearchFocusChangeListener(this));
            searchInput.setOnEditorActionListener(new SearchEditorActionListener(this));
            searchInput.addTextChangedListener(new SearchTextWatcher(this));
        }

        // 리사이클러뷰 장소 리스트
        if (null != placeRecycler) {
            // Place rows report clicks to a listener built on this activity; parking-lot rows get
            // a ClearFocusListener instead.
            SearchActivityItemClickListener listener = new SearchActivityItemClickListener(this);
            placeAdapter.listener = listener;
            placeRecycler.setLayoutManager(new SafeLinearLayoutManagerAlt(this, RecyclerView.VERTICAL));
            placeRecycler.setAdapter(placeAdapter);
            RecyclerView.ItemAnimator itemAnimator = placeRecycler.getItemAnimator();
            // Change animations are turned off, so rows resubmitted as fresh copies with equal
            // content do not cross-fade.
            if (itemAnimator instanceof SimpleItemAnimator) {
                ((SimpleItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
            }
        }
        // 리사이클러뷰 - 추천 주차장 리스트
        if (null != parkinglotRecycler) {
            ClearFocusListener focusListener = new ClearFocusListener(this);
            parkinglotAdapter.listener = focusListener;
            parkinglotRecycler.setLayoutManager(new SafeLinearLayoutManager(this, RecyclerView.VERTICAL));
            parkinglotRecycler.setAdapter(parkinglotAdapter);
            RecyclerView.ItemAnimator itemAnimator = parkinglotRecycler.getItemAnimator();
            if (itemAnimator instanceof SimpleItemAnimator) {
                ((SimpleItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
            }
        }

        // Binds the hint, keyboard and icons for the starting mode. It runs before historyManager
        // is created and also empties the input.
        updateInputMode();

        // 히스토리 로더
        historyManager = new SearchHistoryManager(this, viewModel.onlyPlace, new SearchHistoryManager.SearchResultListener() {

            @Override
            public void onPlacesResult(final List<SearchItemViewModel> items, boolean experiment) {
                if (ActivityUtils.isInvalid(SearchActivity.this)) {
                    return;
                }

                // 검색 결과
                final ArrayList<SearchItemViewModel> itemViewModels = viewModel.placeVmList;
                // placeVmList is refilled in place instead of being replaced, so it always shows
                // the latest result.
                itemViewModels.clear();
                itemViewModels.addAll(items);

                setSearching(false);

                final boolean hasItems = null != items && !items.isEmpty();
                ViewUtils.setVisible(historyTitleContainer, experiment && hasItems);

                // Copies are submitted so that the adapter never shares objects with placeVmList,
                // which is cleared and refilled on every result.
                ArrayList<SearchItemViewModel> itemViews = new ArrayList<>();
                for (SearchItemViewModel item : viewModel.placeVmList) {
                    itemViews.add(item.copy());
                }
                placeAdapter.submitList(itemViews, null);

                // hasItems - 결과 전시
                ViewUtils.setVisible(placeRecycler, hasItems);

                // Each new result set starts scrolled to the top.
                resultScroll.scrollTo(0, 0);

                // 앱 광고 배너
                updateMarketingBanner(experiment);

                // 스크롤 플래그 갱신
                updateScrollFlags();
            }

            @Override
            public void onResult(String keyword, final ArrayList<SearchItemViewModel> places, final ArrayList<SearchItemViewModel> parkinglots) {
                // 검색 결과 (주차장) 업데이트
                final ArrayList<SearchItemViewModel> itemViewModels = viewModel.parkinglotVmList;
                itemViewModels.clear();
                itemViewModels.addAll(parkinglots);
                // 장소 && 주차장 모두 없을 때 표시
                final boolean emptyShow = places.isEmpty() && parkinglots.isEmpty();
                final boolean myLocationMode = viewModel.onlyPlace;
                // The tip appears only outside my-location mode, when both lists are empty and the
                // keyword was not a monthly-pass keyword. For example, an empty result for "월주차"
                // shows the monthly-filter shortcut instead of the tip.
                final boolean tipShow = !myLocationMode && emptyShow && (myLocationMode || !viewModel.showMonthlyFilterBanner);
                ViewUtils.setVisible(tipContainer, tipShow);
                // A monthly-pass keyword offers the jump to the monthly-pass filter instead.
                ViewUtils.setVisible(monthlyFilterView, !myLocationMode && viewModel.showMonthlyFilterBanner);

                emptyView.setImageResource(R.drawable.img_empty_search_nodata);
                emptyView.setText("검색 결과를 찾을 수 없습니다.");
                ViewUtils.setVisible(emptyView, emptyShow);
                // Passing false hides the history title and the marketing banner while search
                // results are shown.
                onPlacesResult(places, false);
                ViewUtils.setVisible(dividerView, !places.isEmpty());
                ViewUtils.setVisible(parkinglotContainer, !parkinglots.isEmpty());

                ArrayList<SearchItemViewModel> itemViews = new ArrayList<>();
                for (SearchItemViewModel item : viewModel.parkinglotVmList) {
                    itemViews.add(item.copy());
                }
                parkinglotAdapter.submitList(itemViews, null);

                // 추천 주차장 색상 애니메이션
                if (!parkinglots.isEmpty()) {
                    // Saved only when recommended lots exist; finishWithResult sends this keyword
                    // back for picks made from the recommended list.
                    viewModel.lastQueried = keyword;
                    parkinglotTitle.setText(String.format("'%s' 추천 주차장", keyword));

                    // color animation
                    if (null != colorAnimator && colorAnimator.isStarted()) {
                        colorAnimator.cancel();
                    }

                    // The recommended list is painted with the highlight colour, waits 1000 ms,
                    // and then fades over 1000 ms to the normal background. ofArgb blends each
                    // ARGB channel separately.
                    int baseColor = ContextCompat.getColor(SearchActivity.this, R.color.main010);
                    parkinglotRecycler.setBackgroundColor(baseColor);
                    colorAnimator = ValueAnimator.ofArgb(baseColor, ContextCompat.getColor(SearchActivity.this, R.color.bg010));
                    colorAnimator.setStartDelay(1000);
                    colorAnimator.setDuration(1000);
                    // The recommended list's background fades from the highlight colour.
                    colorAnimator.addUpdateListener(a -> parkinglotRecycler.setBackgroundColor((int) a.getAnimatedValue()));
                    colorAnimator.start();
                }
            }

            @Override
            public void onError(final String errMessage) {
                // 검색 실패
                setSearching(false);
                DialogBuilder.showMessage(SearchActivity.this, errMessage);
            }
        });

        // 기존 최근 검색 기록 migration
        SharedPreferences globalPrefs = getSharedPreferences(getPackageName() + "_preferences", Context.MODE_PRIVATE);
        ArrayList<SearchItemViewModel> recently = new ArrayList<>();
        String recentlyStr = globalPrefs.getString("recentlySearchedPOI", null);
        if (null != recentlyStr) {
            // 파싱
            String[] items = recentlyStr.split("#&");
            for (final String item : items) {
                String[] props = item.split("/#/");
                // Entries with fewer than four fields are skipped, and coordinates that fail to
                // parse become 0.0.
                if (props.length < 4) { // 존재하지 않는 구분자 -> 불완전한 데이터 즉, skip
                    continue;
                }

                String title = props[0];
                String address = props[1];
                double lat = NumberParsing.parseDoubleOr(props[2], 0.0);
                double lng = NumberParsing.parseDoubleOr(props[3], 0.0);
                SearchItemType type;
                long sid;
                // Only exactly five fields mark a partner lot. For example,
                // "Cafe/#/Seoul/#/37.5/#/127.0/#/42" gives a PARTNER with seq 42, while four
                // fields, or six or more, give a PLACE with seq Long.MIN_VALUE.
                if (props.length == 5) { // 파트너 주차장
                    type = SearchItemType.PARTNER;
                    sid = NumberParsing.parseLongOr(Long.MIN_VALUE, props[4]);
                } else {
                    type = SearchItemType.PLACE;
                    sid = Long.MIN_VALUE;
                }

                SearchItemViewModel itemViewModel = new SearchItemViewModel();
                itemViewModel.type = type;
                itemViewModel.seq = sid;
                itemViewModel.name = title;
                itemViewModel.address = address;
                itemViewModel.latitude = lat;
                itemViewModel.longitude = lng;
                itemViewModel.isMatchedKeyword = false;
                recently.add(itemViewModel);
            }
        }

        if (!recently.isEmpty()) {
            // 최신 순으로 다시 정렬
            Collections.reverse(recently);
            for (SearchItemViewModel itemViewModel : recently) {
                historyManager.addSearchHistory(itemViewModel);
            }

            // The old key is removed only when at least one entry parsed. A stored string whose
            // entries are all malformed stays in place and is parsed again on the next launch.
            SharedPreferences.Editor editor = globalPrefs.edit();
            editor.remove("recentlySearchedPOI");
            editor.apply();
        }

        // 현재 위치 조회 수신자
        locationListener = new LocationUpdateListener(this, 0);

        TextView tip = findViewById(R.id.tv_search_tip_example_text);
        ViewUtils.highlightText(tip, "지역명");
        ViewUtils.highlightText(tip, "지하철역");

        final String keyword = intent.getStringExtra("EXTRA_KEYWORD");
        // With no keyword, the screen opens on the saved history. With a keyword, the search is
        // sent at once without debounce and the keyword is also shown in the field.
        if (TextUtils.isEmpty(keyword)) { // empty keyword=input form
            // 내 검색 기록 로드
            historyManager.executor.execute(historyManager::loadHistory);
        } else { // with keyword
            // just do search request
            handleQuery(keyword, false);
            // 검색창 입력
            if (null != searchInput) {
                searchInput.setText(keyword);
                CharSequence text = searchInput.getText();
                int index = (null != text) ? text.length() : DEFAULT_INDEX;
                searchInput.setSelection(index);
            }
        }

        // 음성 검색
        if (intent.getBooleanExtra("EXTRA_WITH_VOICE", false)) {
            // For a voice launch, the keyboard is hidden and the audio permission is requested;
            // the granted path is handled by the ActionRunnable.
            KeyboardUtils.postHideKeyboard(searchInput);
            permissionHelper.requestPermissions(PermissionRequester.audioPermissions, new ActionRunnable(1, this));
        }

        // 키보드 올리기
        KeyboardUtils.showKeyboardDelayed(searchInput);

        // 백버튼 핸들러
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                final boolean placeMode = viewModel.isPlaceMode();
                do {
                    if (placeMode) {
                        if (clearInput()) {
                            break;
                        }
                    } else {
                        final int mode = viewModel.mode;
                        SearchViewModel viewModel = SearchActivity.this.viewModel;
                        viewModel.mode = mode == SEARCH_MODE_NORMAL ? SEARCH_MODE_NUMBER : SEARCH_MODE_NORMAL;
                        updateInputMode();
                        break;
                    }
                    finish();
                } while (false);
            }
        });
    }

    @Override
    public final void onResume() {
        super.onResume();

        // analytics
        EventBuilder.sendScreen("PS/PlaceSearch");
    }

    /**
     * Returns true only when there was text to remove. The progress indicator is hidden either
     * way, and the back handler relies on the return value to decide whether to finish.
     */
    public final boolean clearInput() {
        boolean result = false;

        // 검색중 표시 해제
        setSearching(false);
        if (null != searchInput) {
            CharSequence text = searchInput.getText();

            if (null != text && text.length() > 0) {
                searchInput.setText(null);
                result = true;
            }
        }

        return result;
    }

    /**
     * First hides every result-related view, then either schedules a search or resets the list.
     * Searches scheduled here go straight to message 40401, skipping the monthly-pass check and
     * the ### commands in handleQuery.
     */
    public final void onQueryChanged(final String text, final boolean delayed) {

        // empty 정보 숨김
        ViewUtils.setVisible(emptyView, false);
        // 검색 히스토리 제목
        ViewUtils.setVisible(historyTitleContainer, false);
        // 팁
        ViewUtils.setVisible(tipContainer, false);
        // 주차장 컨테이너
        ViewUtils.setVisible(parkinglotContainer, false);
        // 정기권등록 바로가기
        ViewUtils.setVisible(monthlyFilterView, false);

        // Only text of six or more characters is searched. Each call removes any pending 40401
        // first, so typing "abcdefg" quickly fires a single search 500 ms after the last
        // keystroke.
        if (null != text && text.length() >= 6) {
            if (null != handler) {
                handler.removeMessages(40401);
                Message msg = new Message();
                msg.what = 40401;
                msg.obj = text;
                handler.sendMessageDelayed(msg, delayed ? 500 : 0);
            }
        } else {
            AppLog.debug("SearchActivity.dispatchOnCommand() --> text: " + text);
            // 검색결과 null 표시
            ViewUtils.setVisible(placeRecycler, false);
            ViewUtils.setVisible(numberNoticeView, true);
            // 스크롤 플래그 갱신
            updateScrollFlags();
            // 배너 업데이트
            updateMarketingBanner(true);

            // 검색 결과 - 초기화
            placeAdapter.submitList(null, null);
        }
    }

    /**
     * Cancels any pending search, updates the monthly-pass flag, and then goes one of three ways:
     * an empty query reloads history, a ### prefix runs a command, and anything else posts a
     * search.
     */
    public final void handleQuery(final String text, final boolean delayed) {

        if (null != handler) {
            handler.removeMessages(40401);
        }

        // set banner expose state
        String regex = "^.*(월주차|월정기|정기권|월정기권|정기주차|장기주차).*$";
        boolean isMarketingKeyword = Pattern.matches(regex, text);
        viewModel.showMonthlyFilterBanner = isMarketingKeyword;

        // The exposure event is sent only when the shortcut can actually be shown, which excludes
        // my-location mode.
        if (!viewModel.onlyPlace && isMarketingKeyword) {
            // analytics-exposure
            EventBuilder eventBuilder = new EventBuilder(8);
            eventBuilder.putKey(ScreenName.BANNER);
            eventBuilder.putLong(ParamKey.USER_SEQ, preferences.getUserSeq());
            eventBuilder.putString(ParamKey.SEARCH_KEYWORD, text);
            eventBuilder.send();
        }

        do {
            if (TextUtils.isEmpty(text)) {
                // 검색중 표시 비활성화
                setSearching(false);
                // 검색창이 비었음
                if (null != historyManager) {
                    historyManager.lastKeyword = null;
                    historyManager.executor.execute(historyManager::loadHistory);
                }
                break;
            }

            // Text starting with ### is never sent to search. A recognised command clears the
            // field; unrecognised text just stops here and stays in the field.
            if (text.startsWith("###")) {
                // sharp 3번으로 시작 -> 디버깅용 명령 입력됨
                if (TextUtils.equals(text, "###열려라테스트")) {
                    // URL - 변경창
                    ServerSettings.requestChangeUrl(this);
                    // 검색창 비움
                    clearInput();
                } else if (TextUtils.equals(text, ("###설정초기화"))) {
                    // 마케팅 팝업 설정 초기화
                    SharedPreferences.Editor editor = preferences.prefs.edit();
                    editor.remove("user.notification.marketing.popup.nextTimeMills");
                    editor.apply();
                    // 검색창 비움
                    clearInput();
                } else if (TextUtils.equals(text, ("###showLog"))) {
                    // 로그 활성화
                    AppLog.setEnabled(true);
                    ServerSettings.resetAPI();
                    // 검색창 비움
                    clearInput();
                } else if (TextUtils.equals(text, ("###closeLog"))) {
                    // 로그 비활성화
                    AppLog.setEnabled(false);
                    ServerSettings.resetAPI();
                    // 검색창 비움
                    clearInput();
                }
                break;
            }
            // 검색 요청
            if (null != handler) {
                Message msg = new Message();
                msg.what = 40401;
                msg.obj = text;
                handler.sendMessageDelayed(msg, delayed ? 500 : 0);
            }
        } while (false);
    }

    // 검색 결과 dispatch - location, text, keyword
    public final void finishWithResult(final SearchItemViewModel item, int index, boolean recommend) {
        String placeType = "";
        if (item.type == SearchItemType.PLACE) {
            // 검색 결과 - analytics
            Bundle bundle = new Bundle();
            // Each parameter key is suffixed with the event category so that it matches the logged
            // event name.
            bundle.putString(ParamKey.SEARCH_RESULT.appendSuffix(EventName.category(6)), item.name);
            bundle.putString(ParamKey.LNG.appendSuffix(EventName.category(6)), "" + item.longitude);
            bundle.putString(ParamKey.LAT.appendSuffix(EventName.category(6)), "" + item.latitude);
            AppHelpers.logFragmentState(6, null, new StringBuilder("EventBuilder.send() --> name: "), ", params: ", bundle);
            GlobalApplication.firebaseAnalytics.logEvent(EventName.of(6, null), bundle);
        }

        // 검색 결과 전달
        final Intent intent = new Intent();
        intent.putExtra("MODE", viewModel.isPlaceMode());
        // A null type is skipped. PLACE and PARTNER both set parkinglotType to "p", and any other
        // type leaves the extra out.
        if (item.type != null) {
            switch (item.type) {
                case PLACE: placeType = "p"; break;
                case PARTNER: placeType = "p"; break;
                default: break;
            }
        }
        if (!TextUtils.isEmpty(placeType)) {
            intent.putExtra("parkinglotType", placeType);
        }
        intent.putExtra("LATITUDE", item.latitude);
        intent.putExtra("LONGITUDE", item.longitude);
        intent.putExtra("PARKINGLOT_SEQ", item.seq);

        intent.putExtra("EXTRA_PARKINGLOT_FROM_RECOMMEND", recommend);
        if (recommend) {
            intent.putExtra("EXTRA_KEYWORD", viewModel.lastQueried);
            intent.putExtra("EXTRA_ORDER", index + 1);
            intent.putExtra("EXTRA_MATCHED_KEYWORD", item.isMatchedKeyword);
        }
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    public final void updateInputMode() {
        // inputNumeric holds isPlaceMode(), so it is true for the text keyboard; number mode is
        // its negation, searchingNum.
        final boolean inputNumeric = viewModel.isPlaceMode();
        final boolean searchingNum = !inputNumeric;
        ViewUtils.setVisible(numberNoticeView, searchingNum);
        ViewUtils.setVisible(placeRecycler, inputNumeric);

        final Drawable startDrawable;
        final int searchModeResId;
        final int inputType;
        // Number mode uses the numeric keyboard and a tinted number icon inside the field, and the
        // toggle button shows the search icon for switching back. Text mode drops the inner icon
        // and asks the keyboard for Korean input through private IME options.
        if (searchingNum) {
            searchModeResId = R.drawable.icn_search_24;
            inputType = InputType.TYPE_CLASS_NUMBER;
            startDrawable = ContextCompat.getDrawable(this, R.drawable.img_searchnumber_24);
            if (null != startDrawable) {
                startDrawable.setTint(ContextCompat.getColor(this, R.color.main050));
            }
        } else {
            searchModeResId = R.drawable.img_searchnumber_24;
            inputType = InputType.TYPE_CLASS_TEXT;
            startDrawable = null;
            searchInput.setPrivateImeOptions("defaultInputmode=korea;");
        }

        final int textResId;
        // In my-location mode the address hint is used whatever the mode, since the toggle button
        // is hidden there.
        if (viewModel.onlyPlace) {
            textResId = R.string.address_finder_hint;
        } else {
            textResId = searchingNum ? R.string.search_sharp_hint : R.string.search_keywords_hint;
        }

        // 검색 아이콘 설정
        TextViewCompat.setCompoundDrawablesRelativeWithIntrinsicBounds(searchInput, startDrawable, null, null, null);
        // set input mode
        searchModeButton.setImageResource(searchModeResId);
        // bind view states
        ViewUtils.setVisible(searchModeButton, !viewModel.onlyPlace);
        ViewUtils.setVisible(myLocationButton, viewModel.onlyPlace);
        searchInput.setInputType(inputType);
        searchInput.setHint(textResId);
        // 검색 상태 reset
        searchInput.setText(null);
    }

    /**
     * Changes go through the handler so that they apply in order. Any pending show is removed
     * first, so a true immediately followed by false leaves only the hide; a false followed by
     * true queues hide then show and ends visible.
     */
    public final void setSearching(final boolean searching) {
        handler.removeMessages(40402);
        if (searching) {
            handler.sendEmptyMessage(40402);
        } else {
            handler.sendEmptyMessage(40403);
        }
    }

    /**
     * Only toggles visibility; the banner image is loaded once in onCreate. In my-location mode,
     * or when the ad is inactive or has no URL, it is hidden whatever practicalExpose says.
     */
    public final void updateMarketingBanner(boolean practicalExpose) {
        final AdInventory adInventory = preferences.getAdInventory();
        if (viewModel.onlyPlace) {
            ViewUtils.setVisible(marketingBanner, false);
        } else if (adInventory.getIsActive() && !adInventory.getBannerUrl().isEmpty()) { // 활성화된 광고문구 홍보 배너 + 비어있지 않음
            ViewUtils.setVisible(marketingBanner, practicalExpose);
        } else {
            ViewUtils.setVisible(marketingBanner, false);
        }
    }

    /**
     * Decides whether the ad toolbar collapses on scroll. With the input focused, any result item
     * is enough; otherwise the scroll view must be able to move up (-1) or down (1).
     */
    public final void updateScrollFlags() {
        boolean itemExist = !viewModel.placeVmList.isEmpty() || !viewModel.parkinglotVmList.isEmpty();
        boolean inputFocused = null != searchInput && searchInput.hasFocus();
        boolean verticalUp = resultScroll.canScrollVertically(-1);
        boolean verticalDown = resultScroll.canScrollVertically(1);
        boolean scrollable = inputFocused ? itemExist : verticalUp || verticalDown;

        AppLog.debug("SearchActivity.updateScrollFlags() --> hasItems: " + itemExist + ", inputFocused: " + inputFocused + ", canScrollUp: " + verticalUp + ", canScrollDown: " + verticalDown);

        AppBarLayout.LayoutParams params = (AppBarLayout.LayoutParams) adBannerToolbar.getLayoutParams();
        int current = params.getScrollFlags();
        int flags = scrollable ? (AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL
                | AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED
                | AppBarLayout.LayoutParams.SCROLL_FLAG_SNAP) : 0;
        // Layout params are reset only when the flags actually change, which avoids a layout pass
        // on every call.
        if (current != flags) {
            params.setScrollFlags(flags);
            adBannerToolbar.setLayoutParams(params);
        }
    }
}
