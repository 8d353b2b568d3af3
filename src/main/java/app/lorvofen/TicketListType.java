package app.lorvofen;

/**
 * Which purchased-ticket list a screen shows: the active tickets or the ticket history.
 */
public enum TicketListType {

    ACTIVE,

    HISTORY,
}
