package app.payment

/**
 * Kind of shared (resident) parking space; stored in Parcels by name (see ParkingTicket.Share).
 */
enum class ShareType {
    NORMAL,
    SECTION,
    UNIT
}
