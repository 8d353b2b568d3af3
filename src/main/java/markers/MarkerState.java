package markers;

/**
 * State of the markers on the main map after a redraw: NONE while nothing is drawn yet, OK with
 * markers, FILTERED when the filters leave none, NO_RESULT when the area has none.
 */
public enum MarkerState {
    NONE,
    OK,
    FILTERED,
    NO_RESULT
}
