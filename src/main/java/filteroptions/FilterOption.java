package filteroptions;

import com.velmevia.mobile.main.maps.model.PoiTypeFlag;

import java.util.ArrayList;
import java.util.Locale;

/**
 * The options of the map pin filter, in three sections. The order is the order of the analytics
 * codes (ordinals 0-3 general, 4-6 store, 7-8 EV) and of the labels in the applied-filter summary.
 * value is the code stored in preferences and sent as the pin request's filter; the lot kinds
 * reuse the names and labels of PoiTypeFlag.
 */
public enum FilterOption {
    PARTNER(FilterOptionKind.NORMAL, PoiTypeFlag.PARTNER),
    PUBLIC(FilterOptionKind.NORMAL, PoiTypeFlag.PUBLIC),
    PRIVATE(FilterOptionKind.NORMAL, PoiTypeFlag.PRIVATE),
    OPEN(FilterOptionKind.NORMAL, PoiTypeFlag.OPEN),
    CAFE(FilterOptionKind.STORE, PoiTypeFlag.CAFE),
    RESTAURANT(FilterOptionKind.STORE, PoiTypeFlag.RESTAURANT),
    MART(FilterOptionKind.STORE, PoiTypeFlag.MART),
    EV_CHARGE(FilterOptionKind.EV, "evChargerTypes", "충전기 타입"),
    EV_COMPANY(FilterOptionKind.EV, "evCompanys", "충전 사업자");

    /** The sections of the filter panel, in display order. */
    public enum FilterOptionKind {
        NORMAL,
        STORE,
        EV
    }

    public final FilterOptionKind kind;
    public final String value;
    public final String label;

    FilterOption(FilterOptionKind kind, PoiTypeFlag flag) {
        this(kind, flag.name().toLowerCase(Locale.ROOT), flag.label);
    }

    FilterOption(FilterOptionKind kind, String value, String label) {
        this.kind = kind;
        this.value = value;
        this.label = label;
    }

    /** The options of one section, in enum order. */
    public static ArrayList<FilterOption> getOptions(FilterOptionKind kind) {
        ArrayList<FilterOption> options = new ArrayList<>();
        for (FilterOption option : values()) {
            if (option.kind == kind) {
                options.add(option);
            }
        }
        return options;
    }
}
