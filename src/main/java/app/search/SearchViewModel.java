/*
 * Shared state of the search screen: the place and parking-lot result lists, which mode is active,
 * the banner and place-only flags, and the last query sent.
 */
package app.search;

import java.util.ArrayList;


public final class SearchViewModel {
    public final ArrayList<SearchItemViewModel> placeVmList = new ArrayList<>();
    public final ArrayList<SearchItemViewModel> parkinglotVmList = new ArrayList<>();
    /**
     * Starts in mode 1, which isPlaceMode treats as place search; every other value is not place
     * mode.
     */
    public int mode = 1;
    public boolean showMonthlyFilterBanner;
    public boolean onlyPlace;
    public String lastQueried;

    public boolean isPlaceMode() {
        return this.mode == 1;
    }

    @Override
    public String toString() {
        return new StringBuilder("SearchViewModel{placeVmList=").append(this.placeVmList).append(", parkinglotVmList=").append(this.parkinglotVmList).append(", mode=").append(this.mode).append(", showMonthlyFilterBanner=").append(this.showMonthlyFilterBanner).append(", onlyPlace=").append(this.onlyPlace).append(", lastQueried='").append(this.lastQueried).append("'}").toString();
    }
}
