/*
 * Builds a fixed set of extension descriptors through ExtensionFactory once, at class
 * initialization, and hands them to an ExtensionVisitor. Ten are repeated RefundItem message
 * extensions on various containing types. The other two are singular: an INT32 on ExtensionKey and
 * a RefundVariant message on RecordMessage. The JVM finishes the static block before registerAll
 * can run.
 */
package protocol.extensions;

import java.util.List;

import messages.ExtensionKey;
import messages.FieldKind;
import messages.PhotoType;
import messages.ReasonHolder;
import messages.RecordMessage;
import messages.RefundItem;
import messages.RefundList;
import messages.SettingsMessage;
import messages.SummaryMessage;
import messages.TicketGroup;

import protobuf.ExtensionFactory;
import protobuf.ExtensionFactory.Extension;
import protobuf.ExtensionVisitor;
import protobuf.FieldType;

public final class ExtensionRegistry {

    /**
     * Singular Integer extension on ExtensionKey, built with 0 and null where the message
     * extension passes RefundVariant default instances.
     */
    public static final Extension<ExtensionKey, Integer> intExtension;
    public static final Extension<RefundList, List<RefundItem>> allMessagesExtension;
    public static final Extension<TicketGroup, List<RefundItem>> ticketGroupMessagesExtension;
    public static final Extension<ReasonHolder, List<RefundItem>> reasonHolderMessagesExtension;
    public static final Extension<RecordMessage, List<RefundItem>> recordMessagesExtension;
    /**
     * Same containing type and element type as recordMessagesExtension; only the number passed to
     * the factory differs, 152 here and 153 for the next field.
     */
    public static final Extension<RecordMessage, List<RefundItem>> secondRecordMessagesExtension;
    public static final Extension<RecordMessage, List<RefundItem>> thirdRecordMessagesExtension;
    /**
     * Singular message extension on RecordMessage whose element is RefundVariant, nested under
     * RefundItem.Holder.
     */
    public static final Extension<RecordMessage, RefundItem.Holder.RefundVariant> nestedMessageExtension;
    public static final Extension<FieldKind, List<RefundItem>> fieldKindMessagesExtension;
    public static final Extension<SettingsMessage, List<RefundItem>> settingsMessagesExtension;
    public static final Extension<PhotoType, List<RefundItem>> photoTypeMessagesExtension;
    public static final Extension<SummaryMessage, List<RefundItem>> summaryMessagesExtension;

    static {
        // Each descriptor is created once per class load and shared by every registerAll call.
        intExtension = ExtensionFactory.newSingularExtension(ExtensionKey.defaultInstance, 0, null, 151, FieldType.INT32, Integer.class);
        // Each repeated extension passes RefundItem.defaultInstance and FieldType.MESSAGE, and
        // differs only in containing type and number.
        allMessagesExtension = ExtensionFactory.newRepeatedExtension(RefundList.defaultInstance, RefundItem.defaultInstance, 150, FieldType.MESSAGE, RefundItem.class);
        ticketGroupMessagesExtension = ExtensionFactory.newRepeatedExtension(TicketGroup.defaultInstance, RefundItem.defaultInstance, 150, FieldType.MESSAGE, RefundItem.class);
        reasonHolderMessagesExtension = ExtensionFactory.newRepeatedExtension(ReasonHolder.defaultInstance, RefundItem.defaultInstance, 150, FieldType.MESSAGE, RefundItem.class);
        // Within RecordMessage the four extensions use the distinct numbers 150, 151, 152 and 153.
        // RefundList, TicketGroup, ReasonHolder, FieldKind, SettingsMessage, PhotoType and
        // SummaryMessage each use 150, and ExtensionKey uses 151.
        recordMessagesExtension = ExtensionFactory.newRepeatedExtension(RecordMessage.defaultInstance, RefundItem.defaultInstance, 150, FieldType.MESSAGE, RefundItem.class);
        secondRecordMessagesExtension = ExtensionFactory.newRepeatedExtension(RecordMessage.defaultInstance, RefundItem.defaultInstance, 152, FieldType.MESSAGE, RefundItem.class);
        thirdRecordMessagesExtension = ExtensionFactory.newRepeatedExtension(RecordMessage.defaultInstance, RefundItem.defaultInstance, 153, FieldType.MESSAGE, RefundItem.class);
        nestedMessageExtension = ExtensionFactory.newSingularExtension(RecordMessage.defaultInstance, RefundItem.Holder.RefundVariant.defaultInstance, RefundItem.Holder.RefundVariant.defaultInstance, 151, FieldType.MESSAGE, RefundItem.Holder.RefundVariant.class);
        fieldKindMessagesExtension = ExtensionFactory.newRepeatedExtension(FieldKind.defaultInstance, RefundItem.defaultInstance, 150, FieldType.MESSAGE, RefundItem.class);
        settingsMessagesExtension = ExtensionFactory.newRepeatedExtension(SettingsMessage.defaultInstance, RefundItem.defaultInstance, 150, FieldType.MESSAGE, RefundItem.class);
        photoTypeMessagesExtension = ExtensionFactory.newRepeatedExtension(PhotoType.defaultInstance, RefundItem.defaultInstance, 150, FieldType.MESSAGE, RefundItem.class);
        summaryMessagesExtension = ExtensionFactory.newRepeatedExtension(SummaryMessage.defaultInstance, RefundItem.defaultInstance, 150, FieldType.MESSAGE, RefundItem.class);
    }

    /**
     * Passes each of the twelve descriptors to the visitor once, in declaration order; what the
     * visitor does with them is up to ExtensionVisitor.
     */
    public static void registerAll(ExtensionVisitor extensionVisitor) {
        extensionVisitor.add(intExtension);
        extensionVisitor.add(allMessagesExtension);
        extensionVisitor.add(ticketGroupMessagesExtension);
        extensionVisitor.add(reasonHolderMessagesExtension);
        extensionVisitor.add(recordMessagesExtension);
        extensionVisitor.add(secondRecordMessagesExtension);
        extensionVisitor.add(thirdRecordMessagesExtension);
        extensionVisitor.add(nestedMessageExtension);
        extensionVisitor.add(fieldKindMessagesExtension);
        extensionVisitor.add(settingsMessagesExtension);
        extensionVisitor.add(photoTypeMessagesExtension);
        extensionVisitor.add(summaryMessagesExtension);
    }
}
