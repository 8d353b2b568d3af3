package dialog;

/**
 * How an API callback shows its failure message: as a toast or as a snack bar.
 */
public enum MessageType {
    TOAST,
    SNACK_BAR
}
