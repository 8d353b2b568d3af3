/*
 * Assembles refund request parameters through a Builder, which turns enums into the wire forms and
 * collects extra key/value entries into requestJson. Construct the Builder with the fixed fields,
 * call the optional setters and addRequestJson, then call build.
 */
package com.velmevia.mobile.data.network.protocol.ticket;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import app.lorvofen.RefundableType;
import app.lorvofen.RequestKey;
import app.lorvofen.RequestType;

public class RefundTicketParams {

    public long refundableSeq;
    public String refundableType;
    public int requestType;
    public String requestReason;
    public String requestTemplate;
    public Map<String, Object> requestJson;

    /**
     * The constructor fixes sequence and type; the remaining fields change through the setters and
     * addRequestJson until build copies them out.
     */
    public static class Builder {
        private final long refundableSeq;
        private final String refundableType;
        private final int requestType;
        private String requestReason;
        /**
         * Stays "NONE" unless setRequestTemplate receives a non-empty value.
         */
        private String requestTemplate = "NONE";
        /**
         * A LinkedHashMap keeps entries in insertion order, so requestJson lists them in the order
         * they were added.
         */
        private final Map<String, Object> requestJson = new LinkedHashMap<String, Object>();

        public Builder(long refundableSeq, RefundableType type, RequestType requestType) {
            this.refundableSeq = refundableSeq;
            // The enum constant's name() is stored, so renaming a RefundableType constant changes
            // the string that is sent.
            this.refundableType = type.name();
            this.requestType = requestType.code;
        }

        /**
         * Each RequestKey is replaced by its key string; a key already present is overwritten by
         * the later value.
         */
        public final void addRequestJson(HashMap<RequestKey, ?> accountInfo) {
            for (Map.Entry<RequestKey, ?> next : accountInfo.entrySet()) {
                requestJson.put(next.getKey().key, next.getValue());
            }
        }

        /**
         * Null or empty input leaves the current template as it is, so it falls back to "NONE"
         * rather than being cleared.
         */
        public final void setRequestTemplate(String bankNameType) {
            if (bankNameType != null && bankNameType.length() > 0) {
                this.requestTemplate = bankNameType;
            }
        }

        public final void setRequestReason(String requestReason) {
            // Null becomes an empty string, but if this setter is never called requestReason stays
            // null.
            if (requestReason == null) {
                this.requestReason = "";
            } else {
                this.requestReason = requestReason;
            }
        }

        public final RefundTicketParams build() {
            RefundTicketParams params = new RefundTicketParams();

            params.refundableSeq = this.refundableSeq;
            params.refundableType = this.refundableType;
            params.requestType = this.requestType;
            params.requestReason = this.requestReason;
            params.requestTemplate = this.requestTemplate;
            // The builder's own map is handed over, not copied, so entries added after build also
            // appear in params that were already built.
            params.requestJson = this.requestJson;

            return params;
        }
    }
}
