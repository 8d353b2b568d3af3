/*
 * Turns a parking-lot search response into list items, logs the search and reports the outcome
 * through owner.state's result listener. Each lot becomes a PARTNER SearchItemViewModel that
 * carries the first ticket after sorting and the total ticket count. onResult is always called
 * last, with the query, the keywords given at construction and the built list. That list is empty
 * when the response failed or had no lots. On failure, onError is called first and lastKeyword is
 * cleared.
 */
package com.velmevia.mobile.main.search;

import androidx.annotation.Nullable;

import com.velmevia.mobile.data.network.config.ApiCallbackV2;
import com.velmevia.mobile.data.network.model.poi.search.Parkinglot;
import com.velmevia.mobile.data.network.model.poi.search.SearchParkinglotResult;
import com.velmevia.mobile.data.network.model.poi.search.TicketInfo;
import com.velmevia.mobile.data.network.protocol.Error;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.analytics.ArgCount;
import app.analytics.ClickEvent;
import app.analytics.EventBuilder;
import app.analytics.ParamKey;
import app.analytics.ScreenName;
import app.search.SearchItemType;
import app.search.SearchItemViewModel;
import app.search.TicketComparator;

public final class ParkinglotSearchCallback extends ApiCallbackV2<SearchParkinglotResult> {
    public final PlaceSearchCallback owner;
    /**
     * Passed unchanged to onResult. When it is empty and no lots came back, the logged RESULT
     * value is ZERO.
     */
    public final ArrayList keywords;

    public ParkinglotSearchCallback(PlaceSearchCallback owner, ArrayList keywords) {
        this.owner = owner;
        this.keywords = keywords;
    }

    @Override
    public final void onComplete(@Nullable SearchParkinglotResult result, @Nullable Error error) {
        ArrayList<SearchItemViewModel> resultList = new ArrayList<>();

        if (result != null) {
            // A non-null result with null parkinglots skips both item building and logging, yet
            // still delivers an empty list below.
            if (result.parkinglots != null) {
                // Collects the lot seqs as a comma-separated string for the log; for example, lots
                // 12 and 34 give "12,34".
                StringBuilder pklBuff = new StringBuilder();
                for (Parkinglot item : result.parkinglots) {
                    if (pklBuff.length() > 0) {
                        pklBuff.append(",");
                    }
                    pklBuff.append(item.parkinglotSeq);

                    String name = item.parkinglotName;
                    String address = item.address;
                    double latitude = item.latitude;
                    double longitude = item.longitude;

                    SearchItemViewModel vm = new SearchItemViewModel();
                    // 아이템 구분자
                    vm.type = SearchItemType.PARTNER;

                    // 주차장 기본 정보
                    vm.seq = item.parkinglotSeq;
                    vm.name = name;
                    vm.address = address;
                    vm.latitude = latitude;
                    vm.longitude = longitude;

                    // 주차장 판매 티켓 정보
                    List<TicketInfo> ticketList = item.tickets;
                    String ticketName = null;
                    int ticketPrice = 0;
                    int ticketCount = 0;

                    if (ticketList != null && !ticketList.isEmpty()) {
                        // Sorts the response's own ticket list in place, then shows the first
                        // ticket's name and price on the row. ticketCount is the size of the whole
                        // list, so 3 tickets show as the first one plus 2 others.
                        Collections.sort(ticketList, new TicketComparator());
                        // 정렬 후 첫 번째 티켓
                        TicketInfo info = ticketList.get(0);
                        ticketName = info.ticketName;
                        ticketPrice = info.price;
                        // 판매 중인 티켓 수
                        ticketCount = ticketList.size();
                    }

                    vm.ticketName = ticketName;
                    vm.ticketPrice = ticketPrice;
                    vm.ticketCount = ticketCount;
                    // 매칭된 키워드 여부
                    List<String> keywords = item.matchedKeywords;
                    vm.isMatchedKeyword = keywords != null && !keywords.isEmpty();
                    vm.isHistory = false;

                    // 결과 목록 추가
                    resultList.add(vm);
                }

                // 추천 검색어 타입
                // ZERO: 검색결과 없음
                // ONE: 첫 결과에 매칭된 키워드가 있음
                // TWO: 그 외
                ArgCount recommendType;
                if (resultList.isEmpty()) {
                    recommendType = ArgCount.ZERO;
                } else {
                    // Only the first lot decides the type. For example, if the first lot has no
                    // matched keyword the type is TWO, even when a later lot matched.
                    recommendType = resultList.get(0).isMatchedKeyword ? ArgCount.ONE : ArgCount.TWO;
                }

                // 검색 결과 로깅
                EventBuilder event = new EventBuilder(5);
                event.putKey(ScreenName.SEARCH);
                event.putKey(ClickEvent.SEARCH);
                event.putString(ParamKey.SEARCH_KEYWORD, owner.query);
                event.putValue(ParamKey.RESULT, (keywords.isEmpty() && resultList.isEmpty()) ? ArgCount.ZERO : ArgCount.ONE);
                event.putValue(ParamKey.RECOMMEND_TYPE, recommendType);
                // IS_PARTNER_PKL receives the number of lots, not a flag.
                event.putInt(ParamKey.IS_PARTNER_PKL, resultList.size());
                event.putLong(ParamKey.USER_SEQ, owner.state.geocoder.getUserSeq());
                // PKL_SEQ is left out of the event when there were no lots.
                if (pklBuff.length() > 0) {
                    event.putString(ParamKey.PKL_SEQ, pklBuff.toString());
                }
                event.send();
            }

        } else {
            // The same fallback text is given to messageOr and is used directly when error is
            // null.
            String msg = (error != null)
                    ? error.messageOr("주차장정보를 불러오지 못했습니다. 다시 시도해 주세요.")
                    : "주차장정보를 불러오지 못했습니다. 다시 시도해 주세요.";
            owner.state.resultListener.onError(msg);
            // lastKeyword is cleared only on this failure path.
            owner.state.lastKeyword = null;
        }

        // 검색 실패 시에도 결과 전달
        owner.state.resultListener.onResult(owner.query, keywords, resultList);
    }
}
