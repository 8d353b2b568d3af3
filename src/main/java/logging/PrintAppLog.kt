package logging

/** Writes this text to the debug log, e.g. `"insert() --> item : $item".printAppLog()`. */
fun String.printAppLog() = AppLog.debug(this)
