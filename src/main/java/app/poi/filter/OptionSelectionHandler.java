/*
 * Handles info clicks for one POI filter section; PoiFilterAdapter creates a new instance each
 * time it binds the section. FilterOption ordinal 0 opens the partner help dialog. Ordinals 7 and
 * 8 open the shared choice dialog through showChoiceDialog, first loading charger types and
 * companies from the server into preferences when none are stored. Every other option does
 * nothing.
 */
package app.poi.filter;

import com.velmevia.mobile.network.factory.APIFactoryV5;

import com.velmevia.mobile.network.impl.filter.FilterResult;
import com.velmevia.mobile.network.impl.filter.ev.EvFilter;
import com.velmevia.mobile.network.support.ApiCallback;

import filteroptions.FilterOption;
import searchfilter.HelpPartnerDialog;

public final class OptionSelectionHandler implements FilterOptionAdapter.OptionSelectListener {
    public final PoiFilterAdapter.PoiFilterViewHolder holder;
    /**
     * Kind of the section this handler was bound to; onOptionSelected does not read it.
     */
    public final FilterOption.FilterOptionKind section;

    public OptionSelectionHandler(PoiFilterAdapter.PoiFilterViewHolder holder, FilterOption.FilterOptionKind section) {
        this.holder = holder;
        this.section = section;
    }

    public final void onOptionSelected(final FilterOption option) {
        int ordinal = option.ordinal();
        PoiFilterAdapter.PoiFilterViewHolder holder = this.holder;
        if (ordinal != 0) {
            if (ordinal == 7 || ordinal == 8) {
                // The choices are fetched once from the server before the dialog can be shown.
                if (holder.getAdapter().prefs.getChargerTypes().isEmpty()) {
                    APIFactoryV5.getApiV5().getEvFilter(new ApiCallback() {
                        @Override
                        public final void onComplete(boolean success, int apiId, Object payload, String message) {
                            // On failure or a null payload no dialog is shown. A null evFilter
                            // saves nothing but still opens the dialog with whatever the
                            // preferences already hold.
                            FilterResult result = (FilterResult) payload;
                            if (success && result != null) {
                                EvFilter evOption = result.evFilter;
                                OptionSelectionHandler handler = OptionSelectionHandler.this;
                                if (evOption != null) {
                                    handler.holder.getAdapter().prefs.saveChargerTypes(evOption.evChargerTypes);
                                    handler.holder.getAdapter().prefs.saveCompanies(evOption.evCompanys);
                                }
                                PoiFilterAdapter.PoiFilterViewHolder.showChoiceDialog(handler.holder, option);
                            }
                        }

                        @Override
                        public final void onRefreshToken() {
                            // Re-runs the whole selection after a token refresh, so the
                            // stored-types check and the request happen again.
                            OptionSelectionHandler.this.onOptionSelected(option);
                        }
                    });
                } else {
                    PoiFilterAdapter.PoiFilterViewHolder.showChoiceDialog(holder, option);
                }
            }
        } else {
            new HelpPartnerDialog().show(holder.getAdapter().fragmentManager, "HelpPartnerDialog");
        }
    }
}
