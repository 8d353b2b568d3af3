package app.dialog;

/**
 * The kind of popup a DialogBuilder shows. It picks both the params subtype and the fragment.
 */
public enum DialogType {
    CONFIRM_POPUP,
    INFO_POPUP,
    INPUT,
    SINGLE_CHOICE,
    MULTI_CHOICE
}
