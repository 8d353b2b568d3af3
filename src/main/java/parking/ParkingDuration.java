package parking;

/**
 * A parking duration the map prices pins for; code is the length in minutes, the key under which
 * the server sends a pin's price (e.g. "60").
 */
public enum ParkingDuration {
    THIRTY_MINUTES(30),
    ONE_HOUR(60),
    TWO_HOURS(120),
    THREE_HOURS(180);

    public final int code;

    ParkingDuration(int code) {
        this.code = code;
    }

    /** Label of the duration, e.g. 60 gives "1시간" and 30 gives "30분". */
    public String getLabel() {
        return code % 60 == 0 ? (code / 60) + "시간" : code + "분";
    }
}
