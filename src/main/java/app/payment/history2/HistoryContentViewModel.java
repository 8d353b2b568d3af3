/*
 * Diffable row for one aggregated amount in a charge summary. It is built either from a
 * ContentType key, taking the label from the enum, or from a free label with a null key. copy
 * picks the constructor by whether the key is null. getId hashes key, label and amount together.
 * areContentsTheSame compares all three fields.
 */
package app.payment.history2;

import app.diffadapter.DiffItem;

import java.util.Arrays;
import java.util.Locale;
import java.util.Objects;

public final class HistoryContentViewModel extends DiffItem {
    /**
     * 충전 내역 정보 집계 유형
     */
    public enum ContentType implements ContentKey {
        GENERAL("일반 충전"),
        VOUCHER("상품권 충전"),
        EXPIRE("소멸 예정 충전금"),
        ;

        /** 충전 유형 */
        public final String label;

        ContentType(String label) {
            this.label = label;
        }
    }

    public interface ContentKey {
    }

    /** 유형 */
    public final ContentKey contentKey;

    /** 라벨 */
    public final String label;

    /** 금액 */
    public final int amount;

    /** 충전 내역 집계 */
    public HistoryContentViewModel(ContentKey contentKey, int amount) {
        this.contentKey = contentKey;
        // The cast needs contentKey to be a ContentType: any other ContentKey implementation
        // throws ClassCastException, and null throws NullPointerException when label is read.
        this.label = ((ContentType) contentKey).label;
        this.amount = amount;
    }

    /** 사용자 지정 */
    public HistoryContentViewModel(String label, int amount) {
        this.contentKey = null;
        this.label = label;
        this.amount = amount;
    }

    @Override
    public final String toString() {
        return "HistoryContentViewModel{" +
            "contentType=" + contentKey +
            ", label='" + label + '\'' +
            ", amount=" + amount +
            '}';
    }

    @Override
    public final DiffItem copy() {
        // Choosing the constructor by key keeps a null key away from the ContentType constructor,
        // where reading its label would throw.
        return this.contentKey != null
            ? new HistoryContentViewModel(contentKey, amount)
            : new HistoryContentViewModel(label, amount);
    }

    @Override
    public final long getId() {
        // The id changes whenever any field changes; e.g. GENERAL with 5000 formats to "GENERAL_일반
        // 충전_5000", while a free label formats its key as "null".
        return Arrays.hashCode(String.format(Locale.getDefault(), "%s_%s_%d", contentKey, label, amount).toCharArray());
    }

    @Override
    public final boolean areContentsTheSame(DiffItem other) {
        // == suffices for the key because ContentType values are enum constants.
        return (other instanceof HistoryContentViewModel)
            && this.contentKey == ((HistoryContentViewModel) other).contentKey
            && Objects.equals(this.label, ((HistoryContentViewModel) other).label)
            && this.amount == ((HistoryContentViewModel) other).amount;
    }
}
