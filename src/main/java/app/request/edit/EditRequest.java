/*
 * Holds one edit request: the chosen categories and flags, attachments, a time, a note and an
 * urgency mark.
 */
package app.request.edit;

import java.util.ArrayList;
import java.util.HashSet;

public final class EditRequest {
    public final HashSet<RequestCategory> categories = new HashSet<>();
    public final HashSet<RequestFlag> flags = new HashSet<>();
    public final ArrayList<String> attachments = new ArrayList<>();
    public long time;
    public String note;
    public boolean urgent;

    /**
     * A request is valid only with at least one attachment and a positive time. Categories, flags,
     * note and urgent are not checked.
     */
    public final boolean isValid() {
        return !attachments.isEmpty() && time > 0;
    }
}
