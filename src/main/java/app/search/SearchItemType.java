package app.search;

/**
 * Kind of a search result: a place (address or landmark), a partner parking lot, or a shared lot
 * found by its number. The name is what the search history stores.
 */
public enum SearchItemType {
    PLACE,
    PARTNER,
    SHARE
}
