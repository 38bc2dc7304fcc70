/*
 * Builds a protocol buffer file descriptor once, when the class loads, and then reads its first
 * three message types by position. For each of them it creates a field accessor table that pairs
 * the message type with an ordered list of field names.
 */
package app.chat.proto;

import com.google.protobuf.Descriptors;
import com.google.protobuf.GeneratedMessageV3;

public final class ChatProto {
    public static final Descriptors.FileDescriptor DESCRIPTOR = Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(new String[]{""}, new Descriptors.FileDescriptor[0]);

    static {
        // The message types are looked up by index, so the descriptor must declare at least three
        // of them; otherwise class loading fails on one of these get calls.
        Descriptors.Descriptor firstMessage = DESCRIPTOR.getMessageTypes().get(0);
        new GeneratedMessageV3.FieldAccessorTable(firstMessage, new String[]{"MessageId", "FromUserId", "", "Type", "Content", "Created", "ListingId", "IsArchived", "ListingId", "IsArchived"});
        Descriptors.Descriptor secondMessage = DESCRIPTOR.getMessageTypes().get(1);
        new GeneratedMessageV3.FieldAccessorTable(secondMessage, new String[]{"ChatUserId", "MessageId", "ListingId", "ListingId"});
        Descriptors.Descriptor thirdMessage = DESCRIPTOR.getMessageTypes().get(2);
        new GeneratedMessageV3.FieldAccessorTable(thirdMessage, new String[]{"ChatUserId", "ListingId", "MessageId"});
    }
}
