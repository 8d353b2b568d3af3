/*
 * Mutable state of one refund request as it is filled in: what is refundable, the chosen type and
 * reason, values keyed by RequestKey, attached images and the flow step. Fields are public and
 * unchecked, so callers set and read them directly; only the final collections are created here,
 * and they start empty.
 */
package app.lorvofen;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public final class RequestRefundViewModel {

    public long refundableSeq;
    public boolean isTicketRefundable;
    public boolean isOnSiteRefundable;
    public RefundableType refundableType;
    public RequestType requestType;
    public String requestReason;
    public String requestTemplate;
    public final HashMap<RequestKey, Object> requestKeyMap = new HashMap<>();
    public final ArrayList<RefundImage> requestImages = new ArrayList<>();
    public final ArrayList<java.io.File> refundItems = new ArrayList<>();

    /**
     * A new request starts at TYPE_CHOICE unless a caller overrides it, while currentStep stays
     * null until set.
     */
    public RefundStep startStep = RefundStep.TYPE_CHOICE;

    public RefundStep currentStep;

    public boolean useInputInfo;
    public boolean thirdPartyAgree;
    public String comment;

    public EntranceStatus status = EntranceStatus.UNKNOWN;
    public Date requestedAt;

    /**
     * Each image yields at most one path, preferring the local file's absolute path over the
     * photo's fileName. Images with neither are skipped, so the result can be shorter than
     * requestImages. For example a file image at /a.jpg, a photo-only image named p.jpg and an
     * empty image give [/a.jpg, p.jpg].
     */
    public ArrayList<String> getImagePaths() {
        final ArrayList<String> paths = new ArrayList<>();
        for (RefundImage request : requestImages) {

            if (null != request.file) {
                paths.add(request.file.getAbsolutePath());

            } else if (null != request.photo) {

                paths.add(request.photo.fileName);
            }
        }

        return paths;
    }

    /**
     * status, requestedAt and refundItems are not part of this string.
     */
    @Override
    public String toString() {

        return "RequestRefundViewModel{" +
                "refundableSeq=" +
                refundableSeq +
                ", isTicketRefundable=" +
                isTicketRefundable +
                ", isOnSiteRefundable=" +
                isOnSiteRefundable +
                ", refundableType=" +
                refundableType +
                ", requestType=" +
                requestType +
                ", requestReason='" +
                requestReason +
                '\'' +
                ", requestTemplate='" +
                requestTemplate +
                '\'' +
                ", requestKeyMap=" +
                requestKeyMap +
                ", requestImages=" +
                requestImages +
                ", comment='" +
                comment +
                '\'' +
                ", startStep=" +
                startStep +
                ", currentStep=" +
                currentStep +
                ", useInputInfo=" +
                useInputInfo +
                ", thirdPartyAgree=" +
                thirdPartyAgree +
                '}';
    }
}
