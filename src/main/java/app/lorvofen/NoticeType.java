package app.lorvofen;

/**
 * Which usage notice a purchased ticket shows: the common partner notice, the monthly pass one,
 * or one of the shared-parking variants (by the share's detail type: PRIVATE, RESIDENT_UNIT,
 * RESIDENT_SECTION). Stored in Parcels by name.
 */
public enum NoticeType {
    COMMON,
    MONTHLY,
    SHARE_COMMON,
    SHARE_UNIT,
    SHARE_SECTION,
}
