package app.chat.proto;

import com.google.protobuf.Descriptors;
import com.google.protobuf.t_2;

public final class ChatProto {
    public static final Descriptors.FileDescriptor DESCRIPTOR = Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(new String[]{""}, new Descriptors.FileDescriptor[0]);

    static {
        Descriptors.Descriptor firstMessage = (Descriptors.Descriptor) DESCRIPTOR.l().get(0);
        new t_2.e_2(firstMessage, new String[]{"MessageId", "FromUserId", "", "Type", "Content", "Created", "ListingId", "IsArchived", "ListingId", "IsArchived"});
        Descriptors.Descriptor secondMessage = (Descriptors.Descriptor) DESCRIPTOR.l().get(1);
        new t_2.e_2(secondMessage, new String[]{"ChatUserId", "MessageId", "ListingId", "ListingId"});
        Descriptors.Descriptor thirdMessage = (Descriptors.Descriptor) DESCRIPTOR.l().get(2);
        new t_2.e_2(thirdMessage, new String[]{"ChatUserId", "ListingId", "MessageId"});
    }
}
