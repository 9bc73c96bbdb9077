/*
 * Defines twelve protocol-buffers message classes plus the shared schema state they rely on. Each
 * message is an immutable value filled in through a nested single-use Builder. The outer static
 * block hands a serialized schema to the protobuf runtime. A callback then stores one Descriptor
 * and one reflective FieldAccessorTable per message, and every message class forces that block to
 * run before its default instance is finished. Messages are made either by setting fields on a
 * Builder and calling build, or through the parseFrom family, which feeds bytes into the Builder's
 * tag-switch loop. writeTo and getSerializedSize walk the fields in field-number order, followed
 * by any unknown fields kept from parsing.
 */
package com.yahoo.platform.mobile.push.pdu;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.Descriptors.Descriptor;
import com.google.protobuf.Descriptors.FileDescriptor;
import com.google.protobuf.Descriptors.FileDescriptor.InternalDescriptorAssigner;
import com.google.protobuf.ExtensionRegistry;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessage;
import com.google.protobuf.GeneratedMessage.FieldAccessorTable;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;
import com.google.protobuf.UnknownFieldSet;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;

/**
 * Holder for the schema and all twelve message classes. Its constructor is private and is not
 * called anywhere in this class. Its static state is filled once, during class initialization,
 * before any message class can finish its own static setup.
 */
public final class NotificationPDU {
    //fields
    private static Descriptor internal_static_CSProtocol_ConnectReq_descriptor;
    /**
     * Descriptors and accessor tables come in one pair per message type. All of them stay null
     * until the static block's callback assigns them, so a read made before the outer class is
     * initialized would see null. Every message class avoids that by calling internalForceInit in
     * its own static block, which makes the JVM run the outer initializer first.
     */
    private static FieldAccessorTable internal_static_CSProtocol_ConnectReq_fieldAccessorTable;
    private static Descriptor internal_static_CSProtocol_ConnectRsp_descriptor;
    private static FieldAccessorTable internal_static_CSProtocol_ConnectRsp_fieldAccessorTable;
    private static Descriptor internal_static_CSProtocol_KeepAliveReq_descriptor;
    private static FieldAccessorTable internal_static_CSProtocol_KeepAliveReq_fieldAccessorTable;
    private static Descriptor internal_static_CSProtocol_KeepAliveRsp_descriptor;
    private static FieldAccessorTable internal_static_CSProtocol_KeepAliveRsp_fieldAccessorTable;
    private static Descriptor internal_static_CSProtocol_NotificationInd_descriptor;
    private static FieldAccessorTable internal_static_CSProtocol_NotificationInd_fieldAccessorTable;
    private static Descriptor internal_static_CSProtocol_ResetInd_descriptor;
    private static FieldAccessorTable internal_static_CSProtocol_ResetInd_fieldAccessorTable;
    private static Descriptor internal_static_CSProtocol_NotificationIndAck_descriptor;
    private static FieldAccessorTable internal_static_CSProtocol_NotificationIndAck_fieldAccessorTable;
    private static Descriptor internal_static_CSProtocol_ConnectReqV2_descriptor;
    private static FieldAccessorTable internal_static_CSProtocol_ConnectReqV2_fieldAccessorTable;
    private static Descriptor internal_static_CSProtocol_UpdateAppListReq_descriptor;
    private static FieldAccessorTable internal_static_CSProtocol_UpdateAppListReq_fieldAccessorTable;
    private static Descriptor internal_static_CSProtocol_UpdateAppListRsp_descriptor;
    private static FieldAccessorTable internal_static_CSProtocol_UpdateAppListRsp_fieldAccessorTable;
    private static Descriptor internal_static_CSProtocol_GetServerAddressReq_descriptor;
    private static FieldAccessorTable internal_static_CSProtocol_GetServerAddressReq_fieldAccessorTable;
    private static Descriptor internal_static_CSProtocol_GetServerAddressRsp_descriptor;
    private static FieldAccessorTable internal_static_CSProtocol_GetServerAddressRsp_fieldAccessorTable;
    /**
     * Root descriptor of the whole schema. The callback stores it before looking up any message
     * type, because those lookups go through getDescriptor(), which simply returns this field.
     */
    private static FileDescriptor descriptor;

    /**
     * Runs exactly once, when the JVM initializes this class. It passes the serialized schema to
     * the protobuf runtime, which builds a FileDescriptor and returns it through the assigner, so
     * all the static fields above are filled in one step before any message class can use them.
     */
    static 
    {
        // Serialized schema, split into string literals that the runtime joins before parsing. It
        // fixes the order of the message types and the number and type of each field. The get(n)
        // indexes below, the accessor name arrays and the hard-coded wire tags in every parser
        // loop all depend on it, so a change here must be matched in all of those places.
        String[] descriptorData = new String[] 
            {
                "\n\025NotificationPDU.proto\022\nCSProtocol\"l\n\nConnectReq\022\020\n\b" +
                "deviceID\030\001 " + "\001(\t\022\031\n\021keepAliveInterval\030\002 \001(\005\022\021\n\tseqNu" +
                "mber\030\003 \001(\005\022\017\n\007version\030\004 \001(\005\022\r\n\005msgID\030\005 \001(\005\"Z" +
                "\n\nConnectRsp\022\017\n\007retcode\030\001 \001(\005\022\016\n\006errMsg\030\002 " +
                "\001(\t\022\030\n\020connectionServer\030\003 \001(\t\022\021\n\tmsgWindo" +
                "w\030\004 \001(\005\")\n\fKeepAliveReq\022\031\n\021keepAliveInter" +
                "val\030\001 \001(\005\")\n\fKeepAliveRsp\022\031\n\021keepAliveIn" +
                "terval\030\001 \001(\005\"a\n\017NotificationInd\022\r\n\005appID" +
                "\030\001 \001(\t\022\016\n\006prodID\030\002 \001(\t\022\017\n\007topicID\030\003 \001(\t\022\017" +
                "\n\007content\030\004 \001(\f\022\r\n\005msgID\030\005 \001(\f\"\027\n\bResetIn" +
                "d\022\013\n\003cmd\030\001 \001(\005\"#\n\022NotificationIndAck\022\r\n\005m" +
                "sgID\030\001 \001(\005\"\240\001\n\014ConnectReqV2\022\020\n\bdeviceID\030\001" +
                " \001(\t\022\031\n\021keepAliveInterval\030\002 \001(\005\022\017\n\007versi" +
                "on\030\003 \001(\005\022\r\n\005appID\030\004 \003(\t\022\022\n\nappVersion\030\005 " +
                "\003(\005\022\r\n\005msgID\030\006 \003(\005\022\017\n\007bitFlag\030\007 \001(\005\022\017\n\007st" +
                "rFlag\030\b \001(\t\"D\n\020UpdateAppListReq\022\r\n\005appID" +
                "\030\001 \003(\t\022\022\n\nappVersion\030\002 \003(\005\022\r\n\005msgID\030\003 \003(\005",
                "\"#\n\020UpdateAppListRsp\022\017\n\007errCode\030\001 \001(\005\"\'\n" +
                "\023GetServerAddressReq\022\020\n\bdeviceID\030\001 \001(\t\"&" +
                "\n\023GetServerAddressRsp\022\017\n\007address\030\001 \001(\tB$" +
                "\n\"com.yahoo.platform.mobile.push.pdu"
            };
            
        // Callback the runtime invokes once the FileDescriptor has been built. It is the only code
        // that writes the static descriptor and accessor-table fields, and it runs inside the
        // static initializer before any message class can read them.
        InternalDescriptorAssigner assigner = 
            new InternalDescriptorAssigner() {
                    // Fills every static field from the root descriptor. Each
                    // getMessageTypes().get(n) selects the message at position n of the schema. If
                    // an index did not match the class handed to the FieldAccessorTable beside it,
                    // a Java class would be paired with another message's fields, and reflective
                    // access such as getField would fail or return the wrong values.
                    public ExtensionRegistry assignDescriptors(FileDescriptor root) {
                        // Stored first because every lookup below calls getDescriptor(), which
                        // reads this field. If this line were moved down, those calls would return
                        // null and the callback would fail with a NullPointerException.
                        descriptor = root;
                        // Index 0 of the schema's message list. The n passed to get must equal the
                        // message's position in descriptorData, not its position in this Java
                        // file, where the nested classes appear in a different order.
                        internal_static_CSProtocol_ConnectReq_descriptor =
                            getDescriptor().getMessageTypes().get(0);
                        // The name array lists the message's fields in schema order, written in
                        // the capitalised form the runtime uses to find accessor methods by
                        // reflection. For example, "DeviceID" leads to hasDeviceID and getDeviceID
                        // on the message and to setDeviceID and clearDeviceID on the Builder. If
                        // such a method were renamed without changing the name here, reflective
                        // access to that field would break.
                        internal_static_CSProtocol_ConnectReq_fieldAccessorTable = new
                            FieldAccessorTable(internal_static_CSProtocol_ConnectReq_descriptor,
                                               new String[] { "DeviceID", "KeepAliveInterval", "SeqNumber", "Version", "MsgID", },
                                               ConnectReq.class, ConnectReq.Builder.class);
                        internal_static_CSProtocol_ConnectRsp_descriptor =
                            getDescriptor().getMessageTypes().get(1);
                        // ConnectRsp sits at position 1. Its four names must stay in the same
                        // order as its fields, because the table's nth accessor serves the
                        // schema's nth field.
                        internal_static_CSProtocol_ConnectRsp_fieldAccessorTable = new
                            FieldAccessorTable(internal_static_CSProtocol_ConnectRsp_descriptor,
                                               new String[] { "Retcode", "ErrMsg", "ConnectionServer", "MsgWindow", },
                                               ConnectRsp.class, ConnectRsp.Builder.class);
                        internal_static_CSProtocol_KeepAliveReq_descriptor =
                            getDescriptor().getMessageTypes().get(2);
                        internal_static_CSProtocol_KeepAliveReq_fieldAccessorTable = new
                            FieldAccessorTable(internal_static_CSProtocol_KeepAliveReq_descriptor,
                                               new String[] { "KeepAliveInterval", },
                                               KeepAliveReq.class, KeepAliveReq.Builder.class);
                        internal_static_CSProtocol_KeepAliveRsp_descriptor =
                            getDescriptor().getMessageTypes().get(3);
                        internal_static_CSProtocol_KeepAliveRsp_fieldAccessorTable = new
                            FieldAccessorTable(internal_static_CSProtocol_KeepAliveRsp_descriptor,
                                               new String[] { "KeepAliveInterval", },
                                               KeepAliveRsp.class, KeepAliveRsp.Builder.class);
                        // Position 4. Here the names Content and MsgID refer to ByteString
                        // accessors, while the int32 MsgID of NotificationIndAck sits at position
                        // 6. The same name therefore resolves to accessors of different types in
                        // the two tables.
                        internal_static_CSProtocol_NotificationInd_descriptor =
                            getDescriptor().getMessageTypes().get(4);
                        internal_static_CSProtocol_NotificationInd_fieldAccessorTable = new
                            FieldAccessorTable(internal_static_CSProtocol_NotificationInd_descriptor,
                                               new String[] { "AppID", "ProdID", "TopicID", "Content", "MsgID", },
                                               NotificationInd.class, NotificationInd.Builder.class);
                        internal_static_CSProtocol_ResetInd_descriptor =
                            getDescriptor().getMessageTypes().get(5);
                        internal_static_CSProtocol_ResetInd_fieldAccessorTable = new
                            FieldAccessorTable(internal_static_CSProtocol_ResetInd_descriptor,
                                               new String[] { "Cmd", },
                                               ResetInd.class, ResetInd.Builder.class);
                        internal_static_CSProtocol_NotificationIndAck_descriptor =
                            getDescriptor().getMessageTypes().get(6);
                        internal_static_CSProtocol_NotificationIndAck_fieldAccessorTable = new
                            FieldAccessorTable(internal_static_CSProtocol_NotificationIndAck_descriptor,
                                               new String[] { "MsgID", },
                                               NotificationIndAck.class, NotificationIndAck.Builder.class);
                        internal_static_CSProtocol_ConnectReqV2_descriptor =
                            getDescriptor().getMessageTypes().get(7);
                        // Position 7. For the repeated fields AppID, AppVersion and MsgID, the
                        // runtime looks for list-style accessors such as getAppIDList,
                        // getAppIDCount and addAppID instead of has/set pairs. That is why the
                        // ConnectReqV2 Builder provides both the scalar and the list forms.
                        internal_static_CSProtocol_ConnectReqV2_fieldAccessorTable = new
                            FieldAccessorTable(internal_static_CSProtocol_ConnectReqV2_descriptor,
                                               new String[] { "DeviceID", "KeepAliveInterval", "Version", "AppID", "AppVersion", "MsgID", "BitFlag", "StrFlag", },
                                               ConnectReqV2.class, ConnectReqV2.Builder.class);
                        internal_static_CSProtocol_UpdateAppListReq_descriptor =
                            getDescriptor().getMessageTypes().get(8);
                        // Position 8. It has the same three repeated fields as ConnectReqV2, but
                        // they are numbered 1 to 3 instead of 4 to 6. Bytes written for one of the
                        // two messages therefore do not decode into the matching fields of the
                        // other, even though their Java accessor names are the same.
                        internal_static_CSProtocol_UpdateAppListReq_fieldAccessorTable = new
                            FieldAccessorTable(internal_static_CSProtocol_UpdateAppListReq_descriptor,
                                               new String[] { "AppID", "AppVersion", "MsgID", },
                                               UpdateAppListReq.class, UpdateAppListReq.Builder.class);
                        internal_static_CSProtocol_UpdateAppListRsp_descriptor =
                            getDescriptor().getMessageTypes().get(9);
                        internal_static_CSProtocol_UpdateAppListRsp_fieldAccessorTable = new
                            FieldAccessorTable(internal_static_CSProtocol_UpdateAppListRsp_descriptor,
                                               new String[] { "ErrCode", },
                                               UpdateAppListRsp.class, UpdateAppListRsp.Builder.class);
                        internal_static_CSProtocol_GetServerAddressReq_descriptor =
                            getDescriptor().getMessageTypes().get(10);
                        internal_static_CSProtocol_GetServerAddressReq_fieldAccessorTable = new
                            FieldAccessorTable(internal_static_CSProtocol_GetServerAddressReq_descriptor,
                                               new String[] { "DeviceID", },
                                               GetServerAddressReq.class, GetServerAddressReq.Builder.class);
                        // Position 11 is the last message type. A schema with more types would
                        // need another descriptor and table pair here, because nothing in this
                        // callback walks the message list on its own.
                        internal_static_CSProtocol_GetServerAddressRsp_descriptor =
                            getDescriptor().getMessageTypes().get(11);
                        internal_static_CSProtocol_GetServerAddressRsp_fieldAccessorTable = new
                            FieldAccessorTable(internal_static_CSProtocol_GetServerAddressRsp_descriptor,
                                               new String[] { "Address", },
                                               GetServerAddressRsp.class, GetServerAddressRsp.Builder.class);

                        // Returning null tells the runtime that this schema has no extensions to
                        // register, which matches the empty registerAllExtensions below.
                        return null;
                    }
            };
        
        // Parses descriptorData with an empty dependency array, so the schema imports no other
        // schema files. It then calls assigner.assignDescriptors. The static descriptor fields are
        // non-null only after this call returns.
        FileDescriptor.internalBuildGeneratedFileFrom(descriptorData,
                                                      new FileDescriptor[] { }, assigner);
    }
    
    /**
     * Private, and not called in this class: the outer type exists only to carry static schema
     * state and the nested message types.
     */
    private NotificationPDU() {
    }

    /**
     * Empty because the schema declares no extensions; calling it leaves the registry unchanged.
     */
    public static void registerAllExtensions(ExtensionRegistry registry) {
    }

    /**
     * Would return null only if read before the callback had stored the root. Any call from
     * outside this class triggers class initialization first, so external callers always receive
     * the built descriptor.
     */
    public static FileDescriptor getDescriptor() {
        return descriptor;
    }

    // touching this forces the outer class (and its descriptors) to be initialized
    public static void internalForceInit() {
    }

    /**
     * Message with a single optional string field, address, numbered 1. Instances cannot be
     * changed once a Builder has handed them over. While building, the Builder writes this class's
     * private fields directly, which Java allows because the Builder is nested inside the message
     * class.
     */
    public static final class GetServerAddressRsp extends GeneratedMessage {
        //constructor   
        private GetServerAddressRsp() {
            // Used by Builder.create and Builder.clear to make the message each builder fills in.
            // initFields is empty, so the fields keep their declared initial values.
            initFields();
        }
        
        /**
         * Skips initFields and is used only to create the default instance. The static block below
         * calls initFields itself, after forcing the outer class to initialize.
         */
        private GetServerAddressRsp(boolean noInit) {
        }

        //default instance
        private static final GetServerAddressRsp defaultInstance = new GetServerAddressRsp(true);

        static {
            // Initializing the outer class here guarantees the descriptor fields are set before
            // getDescriptor or the accessor table can be requested through this class.
            NotificationPDU.internalForceInit();
            defaultInstance.initFields();
        }
        
        //static method
        public static GetServerAddressRsp getDefaultInstance() {
            // Every call returns the same instance. Builder.mergeFrom compares against it by
            // identity and treats it as having nothing to merge.
            return defaultInstance;
        }

        //instance method
        public GetServerAddressRsp getDefaultInstanceForType() {
            return defaultInstance;
        }
        
        /**
         * Reads the outer class's static field. The value is non-null because this class's static
         * block has already forced the outer initializer to run.
         */
        public static final Descriptor getDescriptor() {
            return NotificationPDU.internal_static_CSProtocol_GetServerAddressRsp_descriptor;
        }

        /**
         * Used by the GeneratedMessage base class for reflective field access, such as getField
         * and hasField. Those calls map onto the methods named in the outer class's accessor table
         * for this message.
         */
        protected FieldAccessorTable internalGetFieldAccessorTable() {
            return NotificationPDU.internal_static_CSProtocol_GetServerAddressRsp_fieldAccessorTable;
        }

        //fields
        //address
        public static final int ADDRESS_FIELD_NUMBER = 1;
        /**
         * Presence flag kept separate from the value. An address explicitly set to the field's
         * initial value is still written, while an unset address is left out.
         */
        private boolean hasAddress;
        private String address_ = "";
        
        //getter
        public boolean hasAddress() {
            return hasAddress;
        }

        public String getAddress() {
            return address_;
        }
        
        //init fields
        private void initFields() {
        }

        // memoized serialized size
        private int memoizedSerializedSize = -1;

        /**
         * There are no required fields, so this always returns true. build and buildParsed
         * therefore never reject a message of this type for missing fields.
         */
        public final boolean isInitialized() {
            return true;
        }

        /**
         * Emits field 1 only when its presence flag is set: tag byte 10, a length varint, then the
         * UTF-8 bytes. Example: the address "host:1" (six ASCII characters) becomes 0x0A, 0x06 and
         * six bytes, eight bytes in all, followed by any unknown fields.
         */
        public void writeTo(CodedOutputStream output) throws java.io.IOException {
            // The result is discarded. The call only fills memoizedSerializedSize, so a later size
            // query (for example, for a length prefix) finds the value cached.
            getSerializedSize();
            if (hasAddress()) {
                output.writeString(1, getAddress());
            }
            // Unknown fields kept from parsing are written after the known ones, so bytes this
            // class does not understand survive a parse-and-write round trip.
            getUnknownFields().writeTo(output);
        }

        /**
         * Adds up the encoded size of each present field plus the unknown fields, then caches the
         * total. Once a Builder has handed the message over, it keeps no reference to it, so the
         * cached value remains correct for as long as the message exists.
         */
        public int getSerializedSize() {
            int size = memoizedSerializedSize;

            // -1 means the size has not been computed yet. A computed size of 0 (no address and no
            // unknown fields) is a real value and is cached like any other.
            if (size != -1) {
                return size;
            }

            size = 0;
            if (hasAddress()) {
                // computeStringSize counts one tag byte, the varint length of the UTF-8 encoding,
                // and the bytes themselves. For the eight-byte example in writeTo it returns 8.
                size += CodedOutputStream.computeStringSize(1, getAddress());
            }
            size += getUnknownFields().getSerializedSize();
            memoizedSerializedSize = size;

            return size;
        }

        //! static from*/parse*
        public static NotificationPDU.GetServerAddressRsp parseFrom(ByteString data) throws InvalidProtocolBufferException {
            // Every parseFrom overload follows the same path: a fresh Builder merges the input
            // through the tag loop in Builder.mergeFrom(CodedInputStream, ExtensionRegistryLite),
            // and buildParsed then hands over the filled message.
            return newBuilder().mergeFrom(data).buildParsed();
        }

        /**
         * The schema has no extensions, so the registry does not change which fields are
         * recognised. It is passed on to parseUnknownField unchanged.
         */
        public static NotificationPDU.GetServerAddressRsp parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return newBuilder().mergeFrom(data, extensionRegistry).buildParsed();
        }

        public static NotificationPDU.GetServerAddressRsp parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return newBuilder().mergeFrom(data).buildParsed();
        }

        public static NotificationPDU.GetServerAddressRsp parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return newBuilder().mergeFrom(data, extensionRegistry).buildParsed();
        }

        /**
         * Reads the stream to its end and treats all of its content as one message. To read
         * several messages from one stream, use parseDelimitedFrom.
         */
        public static NotificationPDU.GetServerAddressRsp parseFrom(InputStream input) throws java.io.IOException {
            return newBuilder().mergeFrom(input).buildParsed();
        }

        public static NotificationPDU.GetServerAddressRsp parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws java.io.IOException {
            return newBuilder().mergeFrom(input, extensionRegistry).buildParsed();
        }
        
        /**
         * Expects a varint length before the message bytes and reads only that many bytes, so
         * consecutive messages on one stream can be read one at a time. mergeDelimitedFrom returns
         * false when the stream is already at its end, and this method then returns null instead
         * of an empty message.
         */
        public static NotificationPDU.GetServerAddressRsp parseDelimitedFrom(InputStream input) throws java.io.IOException {
            Builder builder = newBuilder();

            if (builder.mergeDelimitedFrom(input)) {
                return builder.buildParsed();
            } 
            
            return null;
        }
        
        public static NotificationPDU.GetServerAddressRsp parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws java.io.IOException {
            Builder builder = newBuilder();

            if (builder.mergeDelimitedFrom(input, extensionRegistry)) {
                return builder.buildParsed();
            } 
            
            return null;
        }

        /**
         * Reads from the stream's current position until it reports end of input, or until an
         * end-group tag ends the message.
         */
        public static NotificationPDU.GetServerAddressRsp parseFrom(CodedInputStream input) throws java.io.IOException {
            return newBuilder().mergeFrom(input).buildParsed();
        }
        
        public static NotificationPDU.GetServerAddressRsp parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws java.io.IOException {
            return newBuilder()
                .mergeFrom(input, extensionRegistry)
                    .buildParsed();
        }
    
        // builder
        public static NotificationPDU.GetServerAddressRsp.Builder newBuilder() {
            // Each call returns an independent builder holding its own new message.
            return NotificationPDU.GetServerAddressRsp.Builder.create();
        }

        public NotificationPDU.GetServerAddressRsp.Builder newBuilderForType() {
            return newBuilder();
        }

        /**
         * Copies only the prototype's present fields and its unknown fields into the new builder.
         * The prototype itself is left unchanged.
         */
        public static NotificationPDU.GetServerAddressRsp.Builder newBuilder(NotificationPDU.GetServerAddressRsp prototype) {
            return newBuilder().mergeFrom(prototype);
        }

        /**
         * The way to change a built message: edit the returned builder and build a new instance,
         * because this one cannot be modified.
         */
        public NotificationPDU.GetServerAddressRsp.Builder toBuilder() {
            return newBuilder(this);
        }

        // builder
        public static final class Builder extends GeneratedMessage.Builder<NotificationPDU.GetServerAddressRsp.Builder> {
            /**
             * The message being filled. It is the builder's only state, and it is set to null once
             * buildPartial hands it over, which marks the builder as spent.
             */
            private NotificationPDU.GetServerAddressRsp result;
            
            private Builder() {
            }

            /**
             * The only place builders are created. Each builder is paired with a new message here,
             * which is why the Builder constructor itself does nothing.
             */
            private static NotificationPDU.GetServerAddressRsp.Builder create() {
                NotificationPDU.GetServerAddressRsp.Builder builder = new NotificationPDU.GetServerAddressRsp.Builder();
                builder.result = new NotificationPDU.GetServerAddressRsp();

                return builder;
            }

            /**
             * Gives the GeneratedMessage.Builder base class access to the message for its
             * reflective setters and merge helpers.
             */
            protected NotificationPDU.GetServerAddressRsp internalGetResult() {
                return result;
            }

            /**
             * Discards everything set so far by putting a new message in place. A spent builder,
             * whose result is null, is rejected with IllegalStateException.
             */
            public NotificationPDU.GetServerAddressRsp.Builder clear() {
                if (result == null) {
                    throw new IllegalStateException("Cannot call clear() after build().");
                }

                result = new NotificationPDU.GetServerAddressRsp();
                return this;
            }

            /**
             * Copies the current field values into a new builder through mergeFrom, so later
             * changes to either builder do not affect the other.
             */
            public NotificationPDU.GetServerAddressRsp.Builder clone() {
                return create().mergeFrom(result);
            }

            public Descriptor getDescriptorForType() {
                return NotificationPDU.GetServerAddressRsp.getDescriptor();
            }

            public NotificationPDU.GetServerAddressRsp getDefaultInstanceForType() {
                return NotificationPDU.GetServerAddressRsp.getDefaultInstance();
            }

            public boolean isInitialized() {
                return result.isInitialized();
            }

            /**
             * Because isInitialized always returns true, the first check can never fail. The guard
             * that actually applies is buildPartial's IllegalStateException when the builder is
             * already spent.
             */
            public NotificationPDU.GetServerAddressRsp build() {
                if ((result != null) && !isInitialized()) {
                    throw newUninitializedMessageException(result);
                }

                return buildPartial();
            }

            /**
             * Used only by the parse methods. It would report an incomplete message as an
             * InvalidProtocolBufferException rather than an unchecked exception, but with no
             * required fields that branch is never taken.
             */
            private NotificationPDU.GetServerAddressRsp buildParsed() throws InvalidProtocolBufferException {
                if (!isInitialized()) {
                    throw newUninitializedMessageException(result).asInvalidProtocolBufferException();
                }

                return buildPartial();
            }

            /**
             * Hands over the message without running any checks and leaves the builder spent. A
             * second call throws IllegalStateException.
             */
            public NotificationPDU.GetServerAddressRsp buildPartial() {
                if (result == null) {
                    throw new IllegalStateException("build() has already been called on this Builder.");
                }

                NotificationPDU.GetServerAddressRsp returnMe = result;
                // Dropping the reference means later setter calls on this builder cannot alter the
                // message that was returned.
                result = null;

                return returnMe;
            }

            /**
             * Merges any Message. Instances of this class go to the typed merge below; any other
             * message type goes to the base class's descriptor-based merge.
             */
            public Builder mergeFrom(Message other) {
                if (other instanceof NotificationPDU.GetServerAddressRsp) {
                    return mergeFrom((NotificationPDU.GetServerAddressRsp) other);
                } else {
                    super.mergeFrom(other);
                    return this;
                }
            }

            /**
             * Present fields of other overwrite this builder's values, and other's unknown fields
             * are appended. Merging the shared default instance is skipped by an identity check,
             * since it has no present fields anyway.
             */
            public NotificationPDU.GetServerAddressRsp.Builder mergeFrom(NotificationPDU.GetServerAddressRsp other) {
                if (other == NotificationPDU.GetServerAddressRsp.getDefaultInstance()) {
                    return this;
                }

                if (other.hasAddress()) {
                    setAddress(other.getAddress());
                }

                this.mergeUnknownFields(other.getUnknownFields());

                return this;
            }

            public NotificationPDU.GetServerAddressRsp.Builder mergeFrom(CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry)
                    throws java.io.IOException {
                // Starts from the unknown fields the builder already holds, so parsing into such a
                // builder adds to them instead of replacing them.
                UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder(this
                        .getUnknownFields());

                while (true) {
                    // readTag returns 0 once the input is exhausted, and the switch treats that as
                    // the normal end of the message.
                    int tag = input.readTag();

                    switch (tag) {
                        case 0: {
                            this.setUnknownFields(unknownFields.build());

                            return this;
                        }
    
                        // Tag 10 is field number 1 shifted left by three bits, plus wire type 2
                        // (length-delimited). If field 1 appears more than once, each setAddress
                        // call overwrites the previous value, so the last occurrence wins.
                        case 10: {
                            setAddress(input.readString());
                            break;
                        }
                        
                        default: {
                            // parseUnknownField stores an unrecognised field in unknownFields and
                            // returns true. On an end-group tag it returns false; the loop then
                            // stops, and the unknown fields collected so far are saved in the
                            // builder.
                            if (!this.parseUnknownField(input, unknownFields, extensionRegistry, tag)) {
                                this.setUnknownFields(unknownFields.build());
                                return this;
                            }

                            break;
                        }
                    }
                }
            }

            public boolean hasAddress() {
                return result.hasAddress();
            }
            
            public String getAddress() {
                return result.getAddress();
            }

            /**
             * Rejects null with a NullPointerException before touching result, so a failed call
             * leaves the builder unchanged. Any other value marks the field as present.
             */
            public NotificationPDU.GetServerAddressRsp.Builder setAddress(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }

                result.hasAddress = true;
                result.address_ = value;
                
                return this;
            }

            /**
             * Resets both the flag and the value. The value is taken from the default instance, so
             * it matches what getAddress returns on a message that never had an address.
             */
            public NotificationPDU.GetServerAddressRsp.Builder clearAddress() {
                result.hasAddress = false;
                result.address_ = NotificationPDU.GetServerAddressRsp.getDefaultInstance().getAddress();
                return this;
            }                        
        }
    }

    /**
     * Message with one optional string field, deviceID, numbered 1. Apart from the field name it
     * has the same shape as GetServerAddressRsp, so both produce identical bytes for the same
     * string.
     */
    public static final class GetServerAddressReq extends GeneratedMessage {
        //constructor   
        private GetServerAddressReq() {
            initFields();
        }
        
        private GetServerAddressReq(boolean noInit) {
        }

        //default instance
        private static final GetServerAddressReq defaultInstance = new GetServerAddressReq(true);

        static {
            // Forces the outer schema to be built before the default instance is prepared, so
            // getDescriptor can be used as soon as this class has loaded.
            NotificationPDU.internalForceInit();
            defaultInstance.initFields();
        }
        
        //static method
        public static GetServerAddressReq getDefaultInstance() {
            // Shared empty instance. Its deviceID is unset, so hasDeviceID returns false and
            // getDeviceID returns the field's declared initial value.
            return defaultInstance;
        }

        //instance method
        public GetServerAddressReq getDefaultInstanceForType() {
            return defaultInstance;
        }
        
        public static final Descriptor getDescriptor() {
            return NotificationPDU.internal_static_CSProtocol_GetServerAddressReq_descriptor;
        }

        protected FieldAccessorTable internalGetFieldAccessorTable() {
            return NotificationPDU.internal_static_CSProtocol_GetServerAddressReq_fieldAccessorTable;
        }

        //fields
        //device id
        public static final int DEVICEID_FIELD_NUMBER = 1;
        /**
         * Set only through the Builder, so on a parsed message it is true exactly when tag 10
         * appeared in the input.
         */
        private boolean hasDeviceID;
        private String deviceID_ = "";

        //getter
        public boolean hasDeviceID() {
            return hasDeviceID;
        }

        public String getDeviceID() {
            return deviceID_;
        }

        //init fields
        private void initFields() {
        }

        // memoized serialized size
        private int memoizedSerializedSize = -1;

        public final boolean isInitialized() {
            return true;
        }

        /**
         * Writes tag 10, the UTF-8 length and the bytes, but only when deviceID is present.
         * Example: "abc" becomes 0x0A, 0x03 and three bytes, five in total.
         */
        public void writeTo(CodedOutputStream output) throws java.io.IOException {
            getSerializedSize();
            if (hasDeviceID()) {
                output.writeString(1, getDeviceID());
            }
            getUnknownFields().writeTo(output);
        }

        /**
         * Memoized: the first call stores the total and later calls return it. This holds because
         * a built message's fields no longer change.
         */
        public int getSerializedSize() {
            int size = memoizedSerializedSize;

            if (size != -1) {
                return size;
            }

            size = 0;
            if (hasDeviceID()) {
                size += CodedOutputStream.computeStringSize(1, getDeviceID());
            }
            size += getUnknownFields().getSerializedSize();
            memoizedSerializedSize = size;

            return size;
        }

        //! static from*/parse*
        public static NotificationPDU.GetServerAddressReq parseFrom(ByteString data) throws InvalidProtocolBufferException {
            // Parsing and building both go through the Builder, so callers only ever receive a
            // message whose fields have all been read.
            return newBuilder().mergeFrom(data).buildParsed();
        }

        public static NotificationPDU.GetServerAddressReq parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return newBuilder().mergeFrom(data, extensionRegistry).buildParsed();
        }

        public static NotificationPDU.GetServerAddressReq parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return newBuilder().mergeFrom(data).buildParsed();
        }

        public static NotificationPDU.GetServerAddressReq parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return newBuilder().mergeFrom(data, extensionRegistry).buildParsed();
        }

        public static NotificationPDU.GetServerAddressReq parseFrom(InputStream input) throws java.io.IOException {
            return newBuilder().mergeFrom(input).buildParsed();
        }

        public static NotificationPDU.GetServerAddressReq parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws java.io.IOException {
            return newBuilder().mergeFrom(input, extensionRegistry).buildParsed();
        }
        
        /**
         * Returns null only when the stream holds no further message. A message cut off partway
         * through fails with an exception rather than producing null.
         */
        public static NotificationPDU.GetServerAddressReq parseDelimitedFrom(InputStream input) throws java.io.IOException {
            Builder builder = newBuilder();

            if (builder.mergeDelimitedFrom(input)) {
                return builder.buildParsed();
            } 
            
            return null;
        }
        
        public static NotificationPDU.GetServerAddressReq parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws java.io.IOException {
            Builder builder = newBuilder();

            if (builder.mergeDelimitedFrom(input, extensionRegistry)) {
                return builder.buildParsed();
            } 
            
            return null;
        }

        public static NotificationPDU.GetServerAddressReq parseFrom(CodedInputStream input) throws java.io.IOException {
            return newBuilder().mergeFrom(input).buildParsed();
        }
        
        public static NotificationPDU.GetServerAddressReq parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws java.io.IOException {
            return newBuilder()
                .mergeFrom(input, extensionRegistry)
                    .buildParsed();
        }
    
        // builder
        public static NotificationPDU.GetServerAddressReq.Builder newBuilder() {
            return NotificationPDU.GetServerAddressReq.Builder.create();
        }

        public NotificationPDU.GetServerAddressReq.Builder newBuilderForType() {
            return newBuilder();
        }

        public static NotificationPDU.GetServerAddressReq.Builder newBuilder(NotificationPDU.GetServerAddressReq prototype) {
            return newBuilder().mergeFrom(prototype);
        }

        public NotificationPDU.GetServerAddressReq.Builder toBuilder() {
            return newBuilder(this);
        }

        // builder
        public static final class Builder extends GeneratedMessage.Builder<NotificationPDU.GetServerAddressReq.Builder> {
            /**
             * Mutable state of this builder. It is read by the has and get methods below and
             * replaced by clear.
             */
            private NotificationPDU.GetServerAddressReq result;
            
            private Builder() {
            }

            private static NotificationPDU.GetServerAddressReq.Builder create() {
                NotificationPDU.GetServerAddressReq.Builder builder = new NotificationPDU.GetServerAddressReq.Builder();
                builder.result = new NotificationPDU.GetServerAddressReq();

                return builder;
            }

            protected NotificationPDU.GetServerAddressReq internalGetResult() {
                return result;
            }

            /**
             * Once build has run, the builder cannot be reset and has to be replaced with a new
             * one from newBuilder.
             */
            public NotificationPDU.GetServerAddressReq.Builder clear() {
                if (result == null) {
                    throw new IllegalStateException("Cannot call clear() after build().");
                }

                result = new NotificationPDU.GetServerAddressReq();
                return this;
            }

            public NotificationPDU.GetServerAddressReq.Builder clone() {
                return create().mergeFrom(result);
            }

            public Descriptor getDescriptorForType() {
                return NotificationPDU.GetServerAddressReq.getDescriptor();
            }

            public NotificationPDU.GetServerAddressReq getDefaultInstanceForType() {
                return NotificationPDU.GetServerAddressReq.getDefaultInstance();
            }

            public boolean isInitialized() {
                return result.isInitialized();
            }

            /**
             * Returns the message held so far and spends the builder. Call toBuilder on the result
             * to make a modified copy.
             */
            public NotificationPDU.GetServerAddressReq build() {
                if ((result != null) && !isInitialized()) {
                    throw newUninitializedMessageException(result);
                }

                return buildPartial();
            }

            private NotificationPDU.GetServerAddressReq buildParsed() throws InvalidProtocolBufferException {
                if (!isInitialized()) {
                    throw newUninitializedMessageException(result).asInvalidProtocolBufferException();
                }

                return buildPartial();
            }

            /**
             * Passes ownership of result to the caller. From then on, only the returned reference
             * can reach the message.
             */
            public NotificationPDU.GetServerAddressReq buildPartial() {
                if (result == null) {
                    throw new IllegalStateException("build() has already been called on this Builder.");
                }

                NotificationPDU.GetServerAddressReq returnMe = result;
                result = null;

                return returnMe;
            }

            public Builder mergeFrom(Message other) {
                if (other instanceof NotificationPDU.GetServerAddressReq) {
                    return mergeFrom((NotificationPDU.GetServerAddressReq) other);
                } else {
                    super.mergeFrom(other);
                    return this;
                }
            }

            /**
             * Only a present deviceID is copied, so merging a message that lacks one keeps this
             * builder's value.
             */
            public NotificationPDU.GetServerAddressReq.Builder mergeFrom(NotificationPDU.GetServerAddressReq other) {
                if (other == NotificationPDU.GetServerAddressReq.getDefaultInstance()) {
                    return this;
                }

                if (other.hasDeviceID()) {
                    setDeviceID(other.getDeviceID());
                }

                this.mergeUnknownFields(other.getUnknownFields());

                return this;
            }

            public NotificationPDU.GetServerAddressReq.Builder mergeFrom(CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry)
                    throws java.io.IOException {
                // Unknown fields collect here during parsing and are stored in the builder on each
                // path out of the loop.
                UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder(this
                        .getUnknownFields());

                while (true) {
                    int tag = input.readTag();

                    switch (tag) {
                        case 0: {
                            this.setUnknownFields(unknownFields.build());

                            return this;
                        }
    
                        // Field 1 with wire type 2 gives tag 10. readString decodes the
                        // length-prefixed bytes as UTF-8.
                        case 10: {
                            setDeviceID(input.readString());
                            break;
                        }
                        
                        default: {
                            // Any other tag is kept as an unknown field rather than rejected. That
                            // includes a field 1 sent with a different wire type, for example as a
                            // varint under tag 8.
                            if (!this.parseUnknownField(input, unknownFields, extensionRegistry, tag)) {
                                this.setUnknownFields(unknownFields.build());
                                return this;
                            }

                            break;
                        }
                    }
                }
            }

            public boolean hasDeviceID() {
                return result.hasDeviceID();
            }

            public String getDeviceID() {
                return result.getDeviceID();
            }

            /**
             * Null is refused with a NullPointerException. Any non-null value, whatever its
             * content, marks the field as present.
             */
            public NotificationPDU.GetServerAddressReq.Builder setDeviceID(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }

                result.hasDeviceID = true;
                result.deviceID_ = value;

                return this;
            }

            /**
             * After this call, writeTo omits field 1 and hasDeviceID returns false.
             */
            public NotificationPDU.GetServerAddressReq.Builder clearDeviceID() {
                result.hasDeviceID = false;
                result.deviceID_ = NotificationPDU.GetServerAddressReq.getDefaultInstance().getDeviceID();

                return this;
            }
        }
    }

    /**
     * Message with one optional int32 field, errCode, numbered 1 and sent as a varint.
     */
    public static final class UpdateAppListRsp extends GeneratedMessage {
        //constructor   
        private UpdateAppListRsp() {
            initFields();
        }
        
        private UpdateAppListRsp(boolean noInit) {
        }

        //default instance
        private static final UpdateAppListRsp defaultInstance = new UpdateAppListRsp(true);

        static {
            // Static setup for the default instance. The outer initializer must run first, because
            // getDescriptor reads fields that only it assigns.
            NotificationPDU.internalForceInit();
            defaultInstance.initFields();
        }
        
        //static method
        public static UpdateAppListRsp getDefaultInstance() {
            return defaultInstance;
        }

        //instance method
        public UpdateAppListRsp getDefaultInstanceForType() {
            return defaultInstance;
        }
        
        public static final Descriptor getDescriptor() {
            return NotificationPDU.internal_static_CSProtocol_UpdateAppListRsp_descriptor;
        }

        protected FieldAccessorTable internalGetFieldAccessorTable() {
            return NotificationPDU.internal_static_CSProtocol_UpdateAppListRsp_fieldAccessorTable;
        }

        //fields
        //err  code
        public static final int ERRCODE_FIELD_NUMBER = 1;
        /**
         * Presence flag. An errCode of 0 set explicitly is written, while an unset errCode is left
         * out, even though getErrCode returns 0 in both cases.
         */
        private boolean hasErrCode;
        private int errCode_ = 0;

        //getter
        public boolean hasErrCode() {
            return hasErrCode;
        }

        public int getErrCode() {
            return errCode_;
        }

        //init fields
        private void initFields() {
        }

        // memoized serialized size
        private int memoizedSerializedSize = -1;

        public final boolean isInitialized() {
            return true;
        }

        /**
         * Writes tag 8 followed by the varint of errCode when it is present. Example: errCode 0
         * set explicitly gives 0x08 0x00, two bytes. errCode -1 gives one tag byte plus ten value
         * bytes, because int32 varints sign-extend negative values to 64 bits.
         */
        public void writeTo(CodedOutputStream output) throws java.io.IOException {
            getSerializedSize();
            if (hasErrCode()) {
                output.writeInt32(1, getErrCode());
            }
            getUnknownFields().writeTo(output);
        }

        public int getSerializedSize() {
            int size = memoizedSerializedSize;

            if (size != -1) {
                return size;
            }

            size = 0;
            if (hasErrCode()) {
                // computeInt32Size adds one tag byte to the varint length. The varint takes 1 byte
                // for 0 to 127, 2 bytes for 128 to 16383, up to 5 bytes for the largest positive
                // int, and 10 bytes for any negative value.
                size += CodedOutputStream.computeInt32Size(1, getErrCode());
            }
            size += getUnknownFields().getSerializedSize();
            memoizedSerializedSize = size;

            return size;
        }

        //! static from*/parse*
        public static NotificationPDU.UpdateAppListRsp parseFrom(ByteString data) throws InvalidProtocolBufferException {
            // Input that ends in the middle of a varint makes the stream throw, so no partly read
            // message is returned.
            return newBuilder().mergeFrom(data).buildParsed();
        }

        public static NotificationPDU.UpdateAppListRsp parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return newBuilder().mergeFrom(data, extensionRegistry).buildParsed();
        }

        public static NotificationPDU.UpdateAppListRsp parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return newBuilder().mergeFrom(data).buildParsed();
        }

        public static NotificationPDU.UpdateAppListRsp parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return newBuilder().mergeFrom(data, extensionRegistry).buildParsed();
        }

        public static NotificationPDU.UpdateAppListRsp parseFrom(InputStream input) throws java.io.IOException {
            return newBuilder().mergeFrom(input).buildParsed();
        }

        public static NotificationPDU.UpdateAppListRsp parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws java.io.IOException {
            return newBuilder().mergeFrom(input, extensionRegistry).buildParsed();
        }
        
        /**
         * For length-prefixed framing. Returns null when the stream ends cleanly.
         */
        public static NotificationPDU.UpdateAppListRsp parseDelimitedFrom(InputStream input) throws java.io.IOException {
            Builder builder = newBuilder();

            if (builder.mergeDelimitedFrom(input)) {
                return builder.buildParsed();
            } 
            
            return null;
        }
        
        public static NotificationPDU.UpdateAppListRsp parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws java.io.IOException {
            Builder builder = newBuilder();

            if (builder.mergeDelimitedFrom(input, extensionRegistry)) {
                return builder.buildParsed();
            } 
            
            return null;
        }

        public static NotificationPDU.UpdateAppListRsp parseFrom(CodedInputStream input) throws java.io.IOException {
            return newBuilder().mergeFrom(input).buildParsed();
        }
        
        public static NotificationPDU.UpdateAppListRsp parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws java.io.IOException {
            return newBuilder()
                .mergeFrom(input, extensionRegistry)
                    .buildParsed();
        }
    
        // builder
        public static NotificationPDU.UpdateAppListRsp.Builder newBuilder() {
            return NotificationPDU.UpdateAppListRsp.Builder.create();
        }

        public NotificationPDU.UpdateAppListRsp.Builder newBuilderForType() {
            return newBuilder();
        }

        public static NotificationPDU.UpdateAppListRsp.Builder newBuilder(NotificationPDU.UpdateAppListRsp prototype) {
            return newBuilder().mergeFrom(prototype);
        }

        public NotificationPDU.UpdateAppListRsp.Builder toBuilder() {
            return newBuilder(this);
        }

        // builder
        public static final class Builder extends GeneratedMessage.Builder<NotificationPDU.UpdateAppListRsp.Builder> {
            /**
             * Holds the message under construction until build; null afterwards.
             */
            private NotificationPDU.UpdateAppListRsp result;
            
            private Builder() {
            }

            private static NotificationPDU.UpdateAppListRsp.Builder create() {
                NotificationPDU.UpdateAppListRsp.Builder builder = new NotificationPDU.UpdateAppListRsp.Builder();
                builder.result = new NotificationPDU.UpdateAppListRsp();

                return builder;
            }

            protected NotificationPDU.UpdateAppListRsp internalGetResult() {
                return result;
            }

            /**
             * Puts a new message in place of the old one, so both the flag and the value go back
             * to their initial state.
             */
            public NotificationPDU.UpdateAppListRsp.Builder clear() {
                if (result == null) {
                    throw new IllegalStateException("Cannot call clear() after build().");
                }

                result = new NotificationPDU.UpdateAppListRsp();
                return this;
            }

            public NotificationPDU.UpdateAppListRsp.Builder clone() {
                return create().mergeFrom(result);
            }

            public Descriptor getDescriptorForType() {
                return NotificationPDU.UpdateAppListRsp.getDescriptor();
            }

            public NotificationPDU.UpdateAppListRsp getDefaultInstanceForType() {
                return NotificationPDU.UpdateAppListRsp.getDefaultInstance();
            }

            public boolean isInitialized() {
                return result.isInitialized();
            }

            /**
             * There are no required fields, so build succeeds whenever the builder has not yet
             * been spent.
             */
            public NotificationPDU.UpdateAppListRsp build() {
                if ((result != null) && !isInitialized()) {
                    throw newUninitializedMessageException(result);
                }

                return buildPartial();
            }

            private NotificationPDU.UpdateAppListRsp buildParsed() throws InvalidProtocolBufferException {
                if (!isInitialized()) {
                    throw newUninitializedMessageException(result).asInvalidProtocolBufferException();
                }

                return buildPartial();
            }

            /**
             * Hands the message over; the builder keeps no reference to it.
             */
            public NotificationPDU.UpdateAppListRsp buildPartial() {
                if (result == null) {
                    throw new IllegalStateException("build() has already been called on this Builder.");
                }

                NotificationPDU.UpdateAppListRsp returnMe = result;
                result = null;

                return returnMe;
            }

            public Builder mergeFrom(Message other) {
                if (other instanceof NotificationPDU.UpdateAppListRsp) {
                    return mergeFrom((NotificationPDU.UpdateAppListRsp) other);
                } else {
                    super.mergeFrom(other);
                    return this;
                }
            }

            /**
             * Copies errCode only when other has it set, so an unset value in other never clears a
             * value already set here.
             */
            public NotificationPDU.UpdateAppListRsp.Builder mergeFrom(NotificationPDU.UpdateAppListRsp other) {
                if (other == NotificationPDU.UpdateAppListRsp.getDefaultInstance()) {
                    return this;
                }

                if (other.hasErrCode()) {
                    setErrCode(other.getErrCode());
                }

                this.mergeUnknownFields(other.getUnknownFields());

                return this;
            }

            public NotificationPDU.UpdateAppListRsp.Builder mergeFrom(CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry)
                    throws java.io.IOException {
                UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder(this
                        .getUnknownFields());

                while (true) {
                    int tag = input.readTag();

                    switch (tag) {
                        case 0: {
                            this.setUnknownFields(unknownFields.build());

                            return this;
                        }

                        // Tag 8 is field 1 with wire type 0 (varint). A repeated occurrence
                        // overwrites the earlier value.
                        case 8: {
                            setErrCode(input.readInt32());
                            break;
                        }

                        default: {
                            // Unrecognised tags are skipped but kept, so fields this class does
                            // not know about survive a round trip through it.
                            if (!this.parseUnknownField(input, unknownFields, extensionRegistry, tag)) {
                                this.setUnknownFields(unknownFields.build());
                                return this;
                            }

                            break;
                        }
                    }
                }
            }

            public boolean hasErrCode() {
                return result.hasErrCode();
            }

            public int getErrCode() {
                return result.getErrCode();
            }

            /**
             * No validation: any int32 is accepted, negatives included, and the field becomes
             * present.
             */
            public NotificationPDU.UpdateAppListRsp.Builder setErrCode(int value) {
                result.hasErrCode = true;
                result.errCode_ = value;
                
                return this;
            }

            /**
             * Clears the presence flag and restores 0, so the field is no longer serialized.
             */
            public NotificationPDU.UpdateAppListRsp.Builder clearErrCode() {
                result.hasErrCode = false;
                result.errCode_ = 0;
                return this;
            }  
        }
    }

    /**
     * Message with three repeated fields: appID strings (field 1), appVersion int32 values (field
     * 2) and msgID int32 values (field 3). Nothing in this class ties the three lists together.
     * They may have different lengths, and any pairing by index is up to the caller.
     */
    public static final class UpdateAppListReq extends GeneratedMessage {
        //constructor   
        private UpdateAppListReq() {
            initFields();
        }
        
        private UpdateAppListReq(boolean noInit) {
        }

        //default instance
        private static final UpdateAppListReq defaultInstance = new UpdateAppListReq(true);

        static {
            // Forces the outer class to initialize before the default instance is finished.
            NotificationPDU.internalForceInit();
            defaultInstance.initFields();
        }
        
        //static method
        public static UpdateAppListReq getDefaultInstance() {
            return defaultInstance;
        }

        //instance method
        public UpdateAppListReq getDefaultInstanceForType() {
            return defaultInstance;
        }
        
        public static final Descriptor getDescriptor() {
            return NotificationPDU.internal_static_CSProtocol_UpdateAppListReq_descriptor;
        }

        protected FieldAccessorTable internalGetFieldAccessorTable() {
            return NotificationPDU.internal_static_CSProtocol_UpdateAppListReq_fieldAccessorTable;
        }

        //fields
        //appid
        public static final int APPID_FIELD_NUMBER = 1;
        /**
         * Starts as the shared immutable empty list. The Builder's add methods replace it with an
         * ArrayList when the first element is added, and buildPartial then wraps that list so it
         * cannot be changed.
         */
        private java.util.List<String> appID_ = Collections.emptyList();

        //getter
        public java.util.List<String> getAppIDList() {
            // Returns the field itself. On a built message this is either the immutable empty list
            // or a read-only wrapper, so callers cannot change the message through it.
            return appID_;
        }

        public int getAppIDCount() {
            return appID_.size();
        }

        public String getAppID(int index) {
            // index must be in the range 0 to getAppIDCount() - 1; otherwise the list throws
            // IndexOutOfBoundsException.
            return appID_.get(index);
        }
        
        //appversion
        public static final int APPVERSION_FIELD_NUMBER = 2;
        /**
         * Uses the same empty-list scheme as appID_: the shared empty list until the first add.
         */
        private java.util.List<Integer> appVersion_ = Collections.emptyList();

        //getter
        public java.util.List<Integer> getAppVersionList() {
            return appVersion_;
        }

        public int getAppVersionCount() {
            return appVersion_.size();
        }

        public int getAppVersion(int index) {
            // The stored Integer is unboxed on return.
            return appVersion_.get(index);
        }

        //msg id
        public static final int MSGID_FIELD_NUMBER = 3;
        /**
         * A third, independent list; its length need not match the other two.
         */
        private java.util.List<Integer> msgID_ = Collections.emptyList();

        //getter
        public java.util.List<Integer> getMsgIDList() {
            return msgID_;
        }

        public int getMsgIDCount() {
            return msgID_.size();
        }

        public int getMsgID(int index) {
            return msgID_.get(index);
        }

        //init fields
        private void initFields() {
        }

        // memoized serialized size
        private int memoizedSerializedSize = -1;

        /**
         * Always true: repeated fields have no presence to check, and no field is required.
         */
        public final boolean isInitialized() {
            return true;
        }

        /**
         * Writes every element with its own tag and no surrounding length (the unpacked form). The
         * lists go out in field-number order, then the unknown fields. An empty list writes
         * nothing.
         */
        public void writeTo(CodedOutputStream output) throws java.io.IOException {
            getSerializedSize();
            // Each string becomes tag 10, a length varint and its UTF-8 bytes.
            for (String element : getAppIDList()) {
                output.writeString(1, element);
            }

            // Each version is written as tag 16 plus one varint. The parser also accepts the
            // packed form, but this method only ever writes the unpacked one.
            for (int element : getAppVersionList()) {
                output.writeInt32(2, element);
            }

            for (int element : getMsgIDList()) {
                output.writeInt32(3, element);
            }

            getUnknownFields().writeTo(output);
        }

        public int getSerializedSize() {
            int size = memoizedSerializedSize;

            if (size != -1) {
                return size;
            }

            // For each list, sums the element sizes without tags, plus one tag byte per element.
            // Example: appID ["ab", "c"] gives (1+2) + (1+1) = 5, plus 2 = 7. appVersion [1, 300]
            // gives 1 + 2 = 3, plus 2 = 5. An empty msgID adds 0, for a total of 12 bytes before
            // unknown fields.
            size = 0;
            {
                int dataSize = 0;
                for (String element : getAppIDList()) {
                    dataSize += CodedOutputStream.computeStringSizeNoTag(element);
                }
                size += dataSize;
                // One byte per tag is exact because tags 10, 16 and 24 are all below 128, so each
                // fits in a single varint byte.
                size += 1 * getAppIDList().size();
            }

            {
                int dataSize = 0;
                for (int element : getAppVersionList()) {
                    dataSize += CodedOutputStream.computeInt32SizeNoTag(element);
                }
                size += dataSize;
                // The appVersion tag, 16, is also a single byte.
                size += 1 * getAppVersionList().size();
            }

            {
                int dataSize = 0;
                for (int element : getMsgIDList()) {
                    dataSize += CodedOutputStream.computeInt32SizeNoTag(element);
                }
                size += dataSize;
                // The same holds for msgID's tag, 24.
                size += 1 * getMsgIDList().size();
            }

            size += getUnknownFields().getSerializedSize();
            // Cached for the lifetime of the built message, whose lists are read-only by then.
            memoizedSerializedSize = size;

            return size;
        }

        //! static from*/parse*
        public static NotificationPDU.UpdateAppListReq parseFrom(ByteString data) throws InvalidProtocolBufferException {
            // Parse path: a new builder collects list elements through addAppID, addAppVersion and
            // addMsgID in the order they appear in the input.
            return newBuilder().mergeFrom(data).buildParsed();
        }

        public static NotificationPDU.UpdateAppListReq parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return newBuilder().mergeFrom(data, extensionRegistry).buildParsed();
        }

        public static NotificationPDU.UpdateAppListReq parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return newBuilder().mergeFrom(data).buildParsed();
        }

        public static NotificationPDU.UpdateAppListReq parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return newBuilder().mergeFrom(data, extensionRegistry).buildParsed();
        }

        public static NotificationPDU.UpdateAppListReq parseFrom(InputStream input) throws java.io.IOException {
            return newBuilder().mergeFrom(input).buildParsed();
        }

        public static NotificationPDU.UpdateAppListReq parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws java.io.IOException {
            return newBuilder().mergeFrom(input, extensionRegistry).buildParsed();
        }
        
        /**
         * Length-prefixed read; null means the stream ended cleanly.
         */
        public static NotificationPDU.UpdateAppListReq parseDelimitedFrom(InputStream input) throws java.io.IOException {
            Builder builder = newBuilder();

            if (builder.mergeDelimitedFrom(input)) {
                return builder.buildParsed();
            } 
            
            return null;
        }
        
        public static NotificationPDU.UpdateAppListReq parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws java.io.IOException {
            Builder builder = newBuilder();

            if (builder.mergeDelimitedFrom(input, extensionRegistry)) {
                return builder.buildParsed();
            } 
            
            return null;
        }

        public static NotificationPDU.UpdateAppListReq parseFrom(CodedInputStream input) throws java.io.IOException {
            return newBuilder().mergeFrom(input).buildParsed();
        }
        
        public static NotificationPDU.UpdateAppListReq parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws java.io.IOException {
            return newBuilder()
                .mergeFrom(input, extensionRegistry)
                    .buildParsed();
        }
    
        // builder
        public static NotificationPDU.UpdateAppListReq.Builder newBuilder() {
            return NotificationPDU.UpdateAppListReq.Builder.create();
        }

        public NotificationPDU.UpdateAppListReq.Builder newBuilderForType() {
            return newBuilder();
        }

        public static NotificationPDU.UpdateAppListReq.Builder newBuilder(NotificationPDU.UpdateAppListReq prototype) {
            return newBuilder().mergeFrom(prototype);
        }

        public NotificationPDU.UpdateAppListReq.Builder toBuilder() {
            return newBuilder(this);
        }

        // builder
        public static final class Builder extends GeneratedMessage.Builder<NotificationPDU.UpdateAppListReq.Builder> {
            /**
             * The message under construction. Its list fields are replaced, not copied, as
             * elements are added.
             */
            private NotificationPDU.UpdateAppListReq result;
            
            private Builder() {
            }

            private static NotificationPDU.UpdateAppListReq.Builder create() {
                NotificationPDU.UpdateAppListReq.Builder builder = new NotificationPDU.UpdateAppListReq.Builder();
                builder.result = new NotificationPDU.UpdateAppListReq();

                return builder;
            }

            protected NotificationPDU.UpdateAppListReq internalGetResult() {
                return result;
            }

            /**
             * A new message brings back the three empty lists, dropping any elements added so far.
             */
            public NotificationPDU.UpdateAppListReq.Builder clear() {
                if (result == null) {
                    throw new IllegalStateException("Cannot call clear() after build().");
                }

                result = new NotificationPDU.UpdateAppListReq();
                return this;
            }

            /**
             * mergeFrom copies the elements into new ArrayLists, so the clone and this builder do
             * not share list objects.
             */
            public NotificationPDU.UpdateAppListReq.Builder clone() {
                return create().mergeFrom(result);
            }

            public Descriptor getDescriptorForType() {
                return NotificationPDU.UpdateAppListReq.getDescriptor();
            }

            public NotificationPDU.UpdateAppListReq getDefaultInstanceForType() {
                return NotificationPDU.UpdateAppListReq.getDefaultInstance();
            }

            public boolean isInitialized() {
                return result.isInitialized();
            }

            public NotificationPDU.UpdateAppListReq build() {
                if ((result != null) && !isInitialized()) {
                    throw newUninitializedMessageException(result);
                }

                return buildPartial();
            }

            private NotificationPDU.UpdateAppListReq buildParsed() throws InvalidProtocolBufferException {
                if (!isInitialized()) {
                    throw newUninitializedMessageException(result).asInvalidProtocolBufferException();
                }

                return buildPartial();
            }

            /**
             * Besides handing over result, freezes each list that has been allocated by wrapping
             * it in Collections.unmodifiableList. As a result, the returned message's getters
             * expose read-only lists.
             */
            public NotificationPDU.UpdateAppListReq buildPartial() {
                if (result == null) {
                    throw new IllegalStateException("build() has already been called on this Builder.");
                }

                // A list that is still Collections.EMPTY_LIST is immutable already, so it needs no
                // wrapper. Any other list is an ArrayList the builder allocated.
                if (result.appID_ != Collections.EMPTY_LIST) {
                    result.appID_ = Collections.unmodifiableList(result.appID_);
                }

                if (result.appVersion_ != Collections.EMPTY_LIST) {
                    result.appVersion_ = Collections.unmodifiableList(result.appVersion_);
                }

                if (result.msgID_ != Collections.EMPTY_LIST) {
                    result.msgID_ = Collections.unmodifiableList(result.msgID_);
                }

                NotificationPDU.UpdateAppListReq returnMe = result;
                result = null;

                return returnMe;
            }

            public Builder mergeFrom(Message other) {
                if (other instanceof NotificationPDU.UpdateAppListReq) {
                    return mergeFrom((NotificationPDU.UpdateAppListReq) other);
                } else {
                    super.mergeFrom(other);
                    return this;
                }
            }

            /**
             * Appends other's elements after this builder's own instead of replacing them.
             * Example: a builder with appID ["a"] merged with a message holding ["b", "c"] ends up
             * with ["a", "b", "c"].
             */
            public NotificationPDU.UpdateAppListReq.Builder mergeFrom(NotificationPDU.UpdateAppListReq other) {
                if (other == NotificationPDU.UpdateAppListReq.getDefaultInstance()) {
                    return this;
                }

                if (!other.appID_.isEmpty()) {
                    // An empty target is still the immutable shared list, so a new ArrayList is
                    // put in place before addAll. other's list is only read, never stored, so a
                    // frozen list from a built message causes no trouble.
                    if (result.appID_.isEmpty()) {
                        result.appID_ = new ArrayList<String>();
                    }

                    result.appID_.addAll(other.appID_);
                }

                if (!other.appVersion_.isEmpty()) {
                    if (result.appVersion_.isEmpty()) {
                        result.appVersion_ = new ArrayList<Integer>();
                    }

                    result.appVersion_.addAll(other.appVersion_);
                }

                if (!other.msgID_.isEmpty()) {
                    if (result.msgID_.isEmpty()) {
                        result.msgID_ = new ArrayList<Integer>();
                    }

                    result.msgID_.addAll(other.msgID_);
                }

                this.mergeUnknownFields(other.getUnknownFields());

                return this;
            }

            /**
             * Reads tags until the end of input. Repeated elements are appended in the order they
             * are read, so parsing into a builder that already has elements extends its lists.
             */
            public NotificationPDU.UpdateAppListReq.Builder mergeFrom(CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry)
                    throws java.io.IOException {
                UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder(this
                        .getUnknownFields());

                while (true) {
                    int tag = input.readTag();

                    switch (tag) {
                        case 0: {
                            this.setUnknownFields(unknownFields.build());

                            return this;
                        }
    
                        // Field 1 with wire type 2: one appID string per occurrence.
                        case 10: {
                            addAppID(input.readString());
                            break;
                        }
                        
                        // Field 2 as a single varint (wire type 0), which is the form writeTo
                        // produces.
                        case 16: {
                            addAppVersion(input.readInt32());
                            break;
                        }
                        
                        // Field 2 with wire type 2, the packed form: a byte length followed by
                        // varints placed back to back. Example: 0x12 0x03 0x01 0xAC 0x02 adds 1
                        // and then 300.
                        case 18: {
                            int length = input.readRawVarint32();
                            // pushLimit makes the stream report end of data after length bytes and
                            // returns the previous limit, so the loop below cannot read past the
                            // packed block.
                            int limit = input.pushLimit(length);
                            while (input.getBytesUntilLimit() > 0) {
                                addAppVersion(input.readInt32());
                            }
                            // Restores the outer limit so parsing continues with the tag that
                            // follows the packed block.
                            input.popLimit(limit);
                            break;
                        }

                        // Field 3: one msgID varint.
                        case 24: {
                            addMsgID(input.readInt32());
                            break;
                        }

                        // Packed msgID values, handled like the packed appVersion block but under
                        // tag 26 (field 3, wire type 2).
                        case 26: {
                            int length = input.readRawVarint32();
                            int limit = input.pushLimit(length);
                            while (input.getBytesUntilLimit() > 0) {
                                addMsgID(input.readInt32());
                            }
                            input.popLimit(limit);
                            break;
                        }
                        
                        default: {
                            // Unknown tags are kept aside rather than ending the parse. That
                            // includes an appID sent with a wire type other than 2.
                            if (!this.parseUnknownField(input, unknownFields, extensionRegistry, tag)) {
                                this.setUnknownFields(unknownFields.build());
                                return this;
                            }

                            break;
                        }
                    }
                }
            }

            public java.util.List<String> getAppIDList() {
                // A read-only view of the builder's current list. It reflects later additions, but
                // cannot be used to modify the list.
                return Collections.unmodifiableList(result.appID_);
            }

            public int getAppIDCount() {
                return result.getAppIDCount();
            }

            public String getAppID(int index) {
                return result.getAppID(index);
            }

            public NotificationPDU.UpdateAppListReq.Builder setAppID(int index, String value) {
                if (value == null) {
                    throw new NullPointerException();
                }

                // Replaces an existing element without growing the list, so index must be below
                // getAppIDCount().
                result.appID_.set(index, value);
                return this;
            }

            public NotificationPDU.UpdateAppListReq.Builder addAppID(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }

                // The first add swaps the immutable empty list for an ArrayList; later adds reuse
                // that list.
                if (result.appID_.isEmpty()) {
                    result.appID_ = new ArrayList<String>();
                }

                result.appID_.add(value);
                return this;
            }

            /**
             * Makes sure the list is mutable, then lets the base Builder copy the values into it;
             * elements keep the iteration order of values.
             */
            public NotificationPDU.UpdateAppListReq.Builder addAllAppID(Iterable<? extends String> values) {
                if (result.appID_.isEmpty()) {
                    result.appID_ = new ArrayList<String>();
                }

                super.addAll(values, result.appID_);
                return this;
            }

            public NotificationPDU.UpdateAppListReq.Builder clearAppID() {
                // Puts the shared empty list back, so the next add allocates a fresh ArrayList.
                result.appID_ = Collections.emptyList();
                return this;
            }

            public java.util.List<Integer> getAppVersionList() {
                return Collections.unmodifiableList(result.appVersion_);
            }

            public int getAppVersionCount() {
                return result.getAppVersionCount();
            }

            public int getAppVersion(int index) {
                return result.getAppVersion(index);
            }

            public NotificationPDU.UpdateAppListReq.Builder setAppVersion(int index, int value) {
                // The value replaces the element at index, boxed to an Integer; no element is
                // added.
                result.appVersion_.set(index, value);
                return this;
            }

            /**
             * The parser calls this for both the single and the packed encoding, so every
             * appVersion passes through here.
             */
            public NotificationPDU.UpdateAppListReq.Builder addAppVersion(int value) {
                if (result.appVersion_.isEmpty()) {
                    result.appVersion_ = new ArrayList<Integer>();
                }

                result.appVersion_.add(value);
                return this;
            }

            public NotificationPDU.UpdateAppListReq.Builder addAllAppVersion(Iterable<? extends Integer> values) {
                if (result.appVersion_.isEmpty()) {
                    result.appVersion_ = new ArrayList<Integer>();
                }

                // Appends after the existing versions, in iteration order.
                super.addAll(values, result.appVersion_);
                return this;
            }

            public NotificationPDU.UpdateAppListReq.Builder clearAppVersion() {
                // Drops all versions; the other two lists are left untouched.
                result.appVersion_ = Collections.emptyList();
                return this;
            }

            public java.util.List<Integer> getMsgIDList() {
                return Collections.unmodifiableList(result.msgID_);
            }

            public int getMsgIDCount() {
                return result.getMsgIDCount();
            }

            public int getMsgID(int index) {
                return result.getMsgID(index);
            }

            public NotificationPDU.UpdateAppListReq.Builder setMsgID(int index, int value) {
                // Overwrites one msgID in place; index must already exist.
                result.msgID_.set(index, value);
                return this;
            }

            /**
             * Also receives msgID values from both parser encodings.
             */
            public NotificationPDU.UpdateAppListReq.Builder addMsgID(int value) {
                if (result.msgID_.isEmpty()) {
                    result.msgID_ = new ArrayList<Integer>();
                }

                result.msgID_.add(value);
                return this;
            }

            public NotificationPDU.UpdateAppListReq.Builder addAllMsgID(Iterable<? extends Integer> values) {
                if (result.msgID_.isEmpty()) {
                    result.msgID_ = new ArrayList<Integer>();
                }

                super.addAll(values, result.msgID_);
                return this;
            }

            public NotificationPDU.UpdateAppListReq.Builder clearMsgID() {
                // Restores the empty list for msgID only.
                result.msgID_ = Collections.emptyList();
                return this;
            }
        }
    }

    //connect request v2
    public static final class ConnectReqV2 extends GeneratedMessage {
        //constructor   
        private ConnectReqV2() {
            // Used by Builder.create and Builder.clear. The message it makes has every scalar
            // field unset and all three lists set to the shared empty list.
            initFields();
        }
        
        private ConnectReqV2(boolean noInit) {
        }

        //default instance
        private static final ConnectReqV2 defaultInstance = new ConnectReqV2(true);

        static {
            // Forces the outer initializer so ConnectReqV2's descriptor is set before its default
            // instance is finished.
            NotificationPDU.internalForceInit();
            defaultInstance.initFields();
        }
        
        //static method
        public static ConnectReqV2 getDefaultInstance() {
            return defaultInstance;
        }

        //instance method
        public ConnectReqV2 getDefaultInstanceForType() {
            return defaultInstance;
        }
        
        public static final Descriptor getDescriptor() {
            return NotificationPDU.internal_static_CSProtocol_ConnectReqV2_descriptor;
        }

        protected FieldAccessorTable internalGetFieldAccessorTable() {
            return NotificationPDU.internal_static_CSProtocol_ConnectReqV2_fieldAccessorTable;
        }

        //fields
        //device id
        public static final int DEVICEID_FIELD_NUMBER = 1;
        /**
         * ConnectReqV2 combines optional scalars (deviceID 1, keepAliveInterval 2, version 3,
         * bitFlag 7, strFlag 8) with repeated fields (appID 4, appVersion 5, msgID 6). Each scalar
         * has its own presence flag, like this one.
         */
        private boolean hasDeviceID;
        private String deviceID_ = "";
        
        //getter
        public boolean hasDeviceID() {
            return hasDeviceID;
        }

        public String getDeviceID() {
            return deviceID_;
        }

        //keep alive interval
        public static final int KEEPALIVEINTERVAL_FIELD_NUMBER = 2;
        /**
         * Presence flag for keepAliveInterval. Without it, an explicit 0 and an unset value could
         * not be told apart.
         */
        private boolean hasKeepAliveInterval;
        private int keepAliveInterval_ = 0;

        //getter
        public boolean hasKeepAliveInterval() {
            return hasKeepAliveInterval;
        }

        public int getKeepAliveInterval() {
            return keepAliveInterval_;
        }
        
        //version
        public static final int VERSION_FIELD_NUMBER = 3;
        /**
         * version is field 3 in this message, whereas ConnectReq numbers its version field 4.
         */
        private boolean hasVersion;
        private int version_ = 0;

        //getter
        public boolean hasVersion() {
            return hasVersion;
        }

        public int getVersion() {
            return version_;
        }

        //app id
        public static final int APPID_FIELD_NUMBER = 4;
        /**
         * Repeated appID. It starts as the shared immutable empty list and stays so until the
         * Builder adds an element.
         */
        private java.util.List<String> appID_ = Collections.emptyList();

        //getter
        public java.util.List<String> getAppIDList() {
            return appID_;
        }

        public int getAppIDCount() {
            return appID_.size();
        }

        public String getAppID(int index) {
            return appID_.get(index);
        }

        //app version
        public static final int APPVERSION_FIELD_NUMBER = 5;
        private java.util.List<Integer> appVersion_ = Collections.emptyList();

        //getter
        public java.util.List<Integer> getAppVersionList() {
            return appVersion_;
        }

        public int getAppVersionCount() {
            return appVersion_.size();
        }

        public int getAppVersion(int index) {
            return appVersion_.get(index);
        }

        //msg id
        public static final int MSGID_FIELD_NUMBER = 6;
        /**
         * msgID here is a list of int32 values, whereas ConnectReq has a single int32 msgID and
         * NotificationInd a single bytes one.
         */
        private java.util.List<Integer> msgID_ = Collections.emptyList();

        //getter
        public java.util.List<Integer> getMsgIDList() {
            return msgID_;
        }

        public int getMsgIDCount() {
            return msgID_.size();
        }

        public int getMsgID(int index) {
            return msgID_.get(index);
        }

        // bit flag
        public static final int BITFLAG_FIELD_NUMBER = 7;
        private boolean hasBitFlag;
        /**
         * bitFlag is a single int32 scalar; this class gives no meaning to its individual bits.
         */
        private int bitFlag_ = 0;
        
        //getter
        public boolean hasBitFlag() {
            return hasBitFlag;
        }

        public int getBitFlag() {
            return bitFlag_;
        }

        // string flag
        public static final int STRFLAG_FIELD_NUMBER = 8;
        private boolean hasStrFlag;
        /**
         * strFlag is a scalar string and field 8, the highest field number in this message.
         */
        private String strFlag_ = "";
        
        //getter
        public boolean hasStrFlag() {
            return hasStrFlag;
        }

        public String getStrFlag() {
            return strFlag_;
        }
        
        //init fields
        private void initFields() {
        }

        // memoized serialized size
        private int memoizedSerializedSize = -1;

        public final boolean isInitialized() {
            return true;
        }

        /**
         * Writes fields strictly in number order 1 to 8: scalars only when present, lists element
         * by element, then unknown fields. Example: deviceID "d1", version 2, appID ["x"] and
         * appVersion [7] produce 0x0A 0x02 'd' '1', 0x18 0x02, 0x22 0x01 'x', 0x28 0x07, which is
         * 11 bytes.
         */
        public void writeTo(CodedOutputStream output) throws java.io.IOException {
            getSerializedSize();
            if (hasDeviceID()) {
                output.writeString(1, getDeviceID());
            }

            if (hasKeepAliveInterval()) {
                output.writeInt32(2, getKeepAliveInterval());
            }

            if (hasVersion()) {
                output.writeInt32(3, getVersion());
            }

            for (String element : getAppIDList()) {
                output.writeString(4, element);
            }

            for (int element : getAppVersionList()) {
                output.writeInt32(5, element);
            }

            for (int element : getMsgIDList()) {
                output.writeInt32(6, element);
            }

            if (hasBitFlag()) {
                output.writeInt32(7, getBitFlag());
            }

            if (hasStrFlag()) {
                output.writeString(8, getStrFlag());
            }
            
            getUnknownFields().writeTo(output);
        }

        /**
         * Follows the same field order as writeTo, so the two stay consistent. For the example
         * given there, it returns 11 plus the size of any unknown fields.
         */
        public int getSerializedSize() {
            int size = memoizedSerializedSize;

            if (size != -1) {
                return size;
            }

            size = 0;
            if (hasDeviceID()) {
                size += CodedOutputStream.computeStringSize(1, getDeviceID());
            }

            if (hasKeepAliveInterval()) {
                size += CodedOutputStream.computeInt32Size(2, getKeepAliveInterval());
            }

            if (hasVersion()) {
                size += CodedOutputStream.computeInt32Size(3, getVersion());
            }

            {
                int dataSize = 0;
                for (String element : getAppIDList()) {
                    dataSize += CodedOutputStream.computeStringSizeNoTag(element);
                }
                size += dataSize;
                // One tag byte per element is exact because the repeated-field tags 34, 40 and 48
                // are all under 128.
                size += 1 * getAppIDList().size();
            }

            {
                int dataSize = 0;
                for (int element : getAppVersionList()) {
                    dataSize += CodedOutputStream.computeInt32SizeNoTag(element);
                }
                size += dataSize;
                size += 1 * getAppVersionList().size();
            }

            {
                int dataSize = 0;
                for (int element : getMsgIDList()) {
                    dataSize += CodedOutputStream.computeInt32SizeNoTag(element);
                }
                size += dataSize;
                size += 1 * getMsgIDList().size();
            }

            if (hasBitFlag()) {
                size += CodedOutputStream.computeInt32Size(7, getBitFlag());
            }

            if (hasStrFlag()) {
                size += CodedOutputStream.computeStringSize(8, getStrFlag());
            }
            
            size += getUnknownFields().getSerializedSize();
            memoizedSerializedSize = size;

            return size;
        }

        //! static from*/parse*
        public static NotificationPDU.ConnectReqV2 parseFrom(ByteString data) throws InvalidProtocolBufferException {
            // Parsing runs through Builder.mergeFrom(CodedInputStream, ExtensionRegistryLite) and
            // then buildParsed, which freezes the lists.
            return newBuilder().mergeFrom(data).buildParsed();
        }

        public static NotificationPDU.ConnectReqV2 parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return newBuilder().mergeFrom(data, extensionRegistry).buildParsed();
        }

        public static NotificationPDU.ConnectReqV2 parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return newBuilder().mergeFrom(data).buildParsed();
        }

        public static NotificationPDU.ConnectReqV2 parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return newBuilder().mergeFrom(data, extensionRegistry).buildParsed();
        }

        public static NotificationPDU.ConnectReqV2 parseFrom(InputStream input) throws java.io.IOException {
            return newBuilder().mergeFrom(input).buildParsed();
        }

        public static NotificationPDU.ConnectReqV2 parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws java.io.IOException {
            return newBuilder().mergeFrom(input, extensionRegistry).buildParsed();
        }
        
        public static NotificationPDU.ConnectReqV2 parseDelimitedFrom(InputStream input) throws java.io.IOException {
            Builder builder = newBuilder();

            if (builder.mergeDelimitedFrom(input)) {
                return builder.buildParsed();
            } 
            
            return null;
        }
        
        public static NotificationPDU.ConnectReqV2 parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws java.io.IOException {
            Builder builder = newBuilder();

            if (builder.mergeDelimitedFrom(input, extensionRegistry)) {
                return builder.buildParsed();
            } 
            
            return null;
        }

        public static NotificationPDU.ConnectReqV2 parseFrom(CodedInputStream input) throws java.io.IOException {
            return newBuilder().mergeFrom(input).buildParsed();
        }
        
        public static NotificationPDU.ConnectReqV2 parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws java.io.IOException {
            return newBuilder()
                .mergeFrom(input, extensionRegistry)
                    .buildParsed();
        }
    
        // builder
        public static NotificationPDU.ConnectReqV2.Builder newBuilder() {
            return NotificationPDU.ConnectReqV2.Builder.create();
        }

        public NotificationPDU.ConnectReqV2.Builder newBuilderForType() {
            return newBuilder();
        }

        public static NotificationPDU.ConnectReqV2.Builder newBuilder(NotificationPDU.ConnectReqV2 prototype) {
            return newBuilder().mergeFrom(prototype);
        }

        public NotificationPDU.ConnectReqV2.Builder toBuilder() {
            return newBuilder(this);
        }

        // builder
        public static final class Builder extends GeneratedMessage.Builder<NotificationPDU.ConnectReqV2.Builder> {
            /**
             * Builder state. The lists inside it are plain ArrayLists until buildPartial wraps
             * them.
             */
            private NotificationPDU.ConnectReqV2 result;
            
            private Builder() {
            }

            private static NotificationPDU.ConnectReqV2.Builder create() {
                NotificationPDU.ConnectReqV2.Builder builder = new NotificationPDU.ConnectReqV2.Builder();
                builder.result = new NotificationPDU.ConnectReqV2();

                return builder;
            }

            protected NotificationPDU.ConnectReqV2 internalGetResult() {
                return result;
            }

            public NotificationPDU.ConnectReqV2.Builder clear() {
                if (result == null) {
                    throw new IllegalStateException("Cannot call clear() after build().");
                }

                result = new NotificationPDU.ConnectReqV2();
                return this;
            }

            public NotificationPDU.ConnectReqV2.Builder clone() {
                return create().mergeFrom(result);
            }

            public Descriptor getDescriptorForType() {
                return NotificationPDU.ConnectReqV2.getDescriptor();
            }

            public NotificationPDU.ConnectReqV2 getDefaultInstanceForType() {
                return NotificationPDU.ConnectReqV2.getDefaultInstance();
            }

            public boolean isInitialized() {
                return result.isInitialized();
            }

            public NotificationPDU.ConnectReqV2 build() {
                if ((result != null) && !isInitialized()) {
                    throw newUninitializedMessageException(result);
                }

                return buildPartial();
            }

            private NotificationPDU.ConnectReqV2 buildParsed() throws InvalidProtocolBufferException {
                if (!isInitialized()) {
                    throw newUninitializedMessageException(result).asInvalidProtocolBufferException();
                }

                return buildPartial();
            }

            /**
             * Freezes each of the three repeated fields that was given a real list, then hands
             * over the message.
             */
            public NotificationPDU.ConnectReqV2 buildPartial() {
                if (result == null) {
                    throw new IllegalStateException("build() has already been called on this Builder.");
                }
        
                if (result.appID_ != Collections.EMPTY_LIST) {
                    result.appID_ = Collections.unmodifiableList(result.appID_);
                }

                if (result.appVersion_ != Collections.EMPTY_LIST) {
                    result.appVersion_ = Collections.unmodifiableList(result.appVersion_);
                }

                if (result.msgID_ != Collections.EMPTY_LIST) {
                    result.msgID_ = Collections.unmodifiableList(result.msgID_);
                }

                NotificationPDU.ConnectReqV2 returnMe = result;
                result = null;

                return returnMe;
            }

            public Builder mergeFrom(Message other) {
                if (other instanceof NotificationPDU.ConnectReqV2) {
                    return mergeFrom((NotificationPDU.ConnectReqV2) other);
                } else {
                    super.mergeFrom(other);
                    return this;
                }
            }

            /**
             * Scalars present in other replace this builder's values, lists are appended, and
             * unknown fields are merged last.
             */
            public NotificationPDU.ConnectReqV2.Builder mergeFrom(NotificationPDU.ConnectReqV2 other) {
                if (other == NotificationPDU.ConnectReqV2.getDefaultInstance()) {
                    return this;
                }

                if (other.hasDeviceID()) {
                    setDeviceID(other.getDeviceID());
                }

                if (other.hasKeepAliveInterval()) {
                    setKeepAliveInterval(other.getKeepAliveInterval());
                }

                if (other.hasVersion()) {
                    setVersion(other.getVersion());
                }

                // Allocating a new ArrayList when the target is empty keeps other's list out of
                // this builder, which matters because other's list may be a read-only wrapper.
                if (!other.appID_.isEmpty()) {
                    if (result.appID_.isEmpty()) {
                        result.appID_ = new ArrayList<String>();
                    }

                    result.appID_.addAll(other.appID_);
                }

                if (!other.appVersion_.isEmpty()) {
                    if (result.appVersion_.isEmpty()) {
                        result.appVersion_ = new ArrayList<Integer>();
                    }

                    result.appVersion_.addAll(other.appVersion_);
                }

                if (!other.msgID_.isEmpty()) {
                    if (result.msgID_.isEmpty()) {
                        result.msgID_ = new ArrayList<Integer>();
                    }

                    result.msgID_.addAll(other.msgID_);
                }

                if (other.hasBitFlag()) {
                    setBitFlag(other.getBitFlag());
                }

                if (other.hasStrFlag()) {
                    setStrFlag(other.getStrFlag());
                }
                
                this.mergeUnknownFields(other.getUnknownFields());

                return this;
            }

            public NotificationPDU.ConnectReqV2.Builder mergeFrom(CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry)
                    throws java.io.IOException {
                UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder(this
                        .getUnknownFields());

                while (true) {
                    int tag = input.readTag();

                    switch (tag) {
                        case 0: {
                            this.setUnknownFields(unknownFields.build());

                            return this;
                        }
    
                        // The tags handled here are: 10 deviceID, 16 keepAliveInterval, 24
                        // version, 34 appID, 40 and 42 appVersion (single and packed), 48 and 50
                        // msgID (single and packed), 56 bitFlag and 66 strFlag. Each tag is the
                        // field number times eight plus the wire type.
                        case 10: {
                            setDeviceID(input.readString());
                            break;
                        }

                        case 16: {
                            setKeepAliveInterval(input.readInt32());
                            break;
                        }

                        case 24: {
                            setVersion(input.readInt32());
                            break;
                        }

                        case 34: {
                            addAppID(input.readString());
                            break;
                        }

                        case 40: {
                            addAppVersion(input.readInt32());
                            break;
                        }
                        
                        // Packed appVersion: field 5 with wire type 2 gives tag 42. The limit
                        // confines the varint loop to the declared length.
                        case 42: {
                            int length = input.readRawVarint32();
                            int limit = input.pushLimit(length);
                            while (input.getBytesUntilLimit() > 0) {
                                addAppVersion(input.readInt32());
                            }
                            input.popLimit(limit);
                            break;
                        }

                        case 48: {
                            addMsgID(input.readInt32());
                            break;
                        }

                        // Packed msgID, under tag 50. appID has no packed branch, because only
                        // scalar numeric types can use the packed form.
                        case 50: {
                            int length = input.readRawVarint32();
                            int limit = input.pushLimit(length);
                            while (input.getBytesUntilLimit() > 0) {
                                addMsgID(input.readInt32());
                            }
                            input.popLimit(limit);
                            break;
                        }

                        // Field 7 as a varint. A repeated occurrence overwrites the previous one,
                        // so the last bitFlag in the input is kept.
                        case 56: {
                            setBitFlag(input.readInt32());
                            break;
                        }

                        // Field 8 with wire type 2; strFlag is decoded as UTF-8.
                        case 66: {
                            setStrFlag(input.readString());
                            break;
                        }                        
                        
                        default: {
                            // Handled as in the other messages: unknown tags are collected, and an
                            // end-group tag stops the loop.
                            if (!this.parseUnknownField(input, unknownFields, extensionRegistry, tag)) {
                                this.setUnknownFields(unknownFields.build());
                                return this;
                            }

                            break;
                        }
                    }
                }
            }

            public boolean hasDeviceID() {
                return result.hasDeviceID();
            }
            
            public String getDeviceID() {
                return result.getDeviceID();
            }
            
            /**
             * Null is rejected before any change is made; otherwise deviceID becomes present.
             */
            public NotificationPDU.ConnectReqV2.Builder setDeviceID(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }

                result.hasDeviceID = true;
                result.deviceID_ = value;

                return this;
            }

            public NotificationPDU.ConnectReqV2.Builder clearDeviceID() {
                result.hasDeviceID = false;
                result.deviceID_ = NotificationPDU.ConnectReqV2.getDefaultInstance().getDeviceID();
                return this;
            }

            public boolean hasKeepAliveInterval() {
                return result.hasKeepAliveInterval();
            }
            
            public int getKeepAliveInterval() {
                return result.getKeepAliveInterval();
            }

            /**
             * Any int32 is accepted without range checks.
             */
            public NotificationPDU.ConnectReqV2.Builder setKeepAliveInterval(int value) {
                result.hasKeepAliveInterval = true;
                result.keepAliveInterval_ = value;

                return this;
            }

            public NotificationPDU.ConnectReqV2.Builder clearKeepAliveInterval() {
                result.hasKeepAliveInterval = false;
                result.keepAliveInterval_ = 0;
                return this;
            }

            public boolean hasVersion() {
                return result.hasVersion();
            }
            
            public int getVersion() {
                return result.getVersion();
            }

            /**
             * Sets version, which is field 3 in this message.
             */
            public NotificationPDU.ConnectReqV2.Builder setVersion(int value) {
                result.hasVersion = true;
                result.version_ = value;

                return this;
            }

            public NotificationPDU.ConnectReqV2.Builder clearVersion() {
                result.hasVersion = false;
                result.version_ = 0;
                return this;
            }

            public java.util.List<String> getAppIDList() {
                return Collections.unmodifiableList(result.appID_);
            }

            public int getAppIDCount() {
                return result.getAppIDCount();
            }

            public String getAppID(int index) {
                return result.getAppID(index);
            }

            /**
             * Replaces an existing appID. Null is refused, and index must be in range.
             */
            public NotificationPDU.ConnectReqV2.Builder setAppID(int index, String value) {
                if (value == null) {
                    throw new NullPointerException();
                }

                result.appID_.set(index, value);
                return this;
            }

            public NotificationPDU.ConnectReqV2.Builder addAppID(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }

                // The first add replaces the immutable empty list with an ArrayList.
                if (result.appID_.isEmpty()) {
                    result.appID_ = new ArrayList<String>();
                }

                result.appID_.add(value);
                return this;
            }

            /**
             * Allocates a mutable list if needed, then appends the values in iteration order
             * through the base Builder.
             */
            public NotificationPDU.ConnectReqV2.Builder addAllAppID(Iterable<? extends String> values) {
                if (result.appID_.isEmpty()) {
                    result.appID_ = new ArrayList<String>();
                }

                super.addAll(values, result.appID_);
                return this;
            }

            public NotificationPDU.ConnectReqV2.Builder clearAppID() {
                result.appID_ = Collections.emptyList();
                return this;
            }

            public java.util.List<Integer> getAppVersionList() {
                return Collections.unmodifiableList(result.appVersion_);
            }

            public int getAppVersionCount() {
                return result.getAppVersionCount();
            }

            public int getAppVersion(int index) {
                return result.getAppVersion(index);
            }

            public NotificationPDU.ConnectReqV2.Builder setAppVersion(int index, int value) {
                result.appVersion_.set(index, value);
                return this;
            }

            /**
             * Receives appVersion values from both parser encodings.
             */
            public NotificationPDU.ConnectReqV2.Builder addAppVersion(int value) {
                if (result.appVersion_.isEmpty()) {
                    result.appVersion_ = new ArrayList<Integer>();
                }

                result.appVersion_.add(value);
                return this;
            }

            public NotificationPDU.ConnectReqV2.Builder addAllAppVersion(Iterable<? extends Integer> values) {
                if (result.appVersion_.isEmpty()) {
                    result.appVersion_ = new ArrayList<Integer>();
                }

                super.addAll(values, result.appVersion_);
                return this;
            }

            public NotificationPDU.ConnectReqV2.Builder clearAppVersion() {
                result.appVersion_ = Collections.emptyList();
                return this;
            }

            public java.util.List<Integer> getMsgIDList() {
                return Collections.unmodifiableList(result.msgID_);
            }

            public int getMsgIDCount() {
                return result.getMsgIDCount();
            }

            public int getMsgID(int index) {
                return result.getMsgID(index);
            }

            public NotificationPDU.ConnectReqV2.Builder setMsgID(int index, int value) {
                result.msgID_.set(index, value);
                return this;
            }

            /**
             * Receives msgID values from both parser encodings.
             */
            public NotificationPDU.ConnectReqV2.Builder addMsgID(int value) {
                if (result.msgID_.isEmpty()) {
                    result.msgID_ = new ArrayList<Integer>();
                }

                result.msgID_.add(value);
                return this;
            }

            public NotificationPDU.ConnectReqV2.Builder addAllMsgID(Iterable<? extends Integer> values) {
                if (result.msgID_.isEmpty()) {
                    result.msgID_ = new ArrayList<Integer>();
                }

                super.addAll(values, result.msgID_);
                return this;
            }

            public NotificationPDU.ConnectReqV2.Builder clearMsgID() {
                result.msgID_ = Collections.emptyList();
                return this;
            }

            public boolean hasBitFlag() {
                return result.hasBitFlag();
            }

            public int getBitFlag() {
                return result.getBitFlag();
            }

            /**
             * Marks bitFlag as present; a 0 set this way is still written.
             */
            public NotificationPDU.ConnectReqV2.Builder setBitFlag(int value) {
                result.hasBitFlag = true;
                result.bitFlag_ = value;
                
                return this;
            }

            public NotificationPDU.ConnectReqV2.Builder clearBitFlag() {
                result.hasBitFlag = false;
                result.bitFlag_ = 0;
                return this;
            }
            
            public boolean hasStrFlag() {
                return result.hasStrFlag();
            }

            public String getStrFlag() {
                return result.getStrFlag();
            }

            /**
             * Null is refused; otherwise strFlag becomes present.
             */
            public NotificationPDU.ConnectReqV2.Builder setStrFlag(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }

                result.hasStrFlag = true;
                result.strFlag_ = value;

                return this;
            }

            /**
             * strFlag goes back to the default instance's value and is left out of the output.
             */
            public NotificationPDU.ConnectReqV2.Builder clearStrFlag() {
                result.hasStrFlag = false;
                result.strFlag_ = NotificationPDU.ConnectReqV2.getDefaultInstance().getStrFlag();
                return this;
            }            
        }
    }

    /**
     * Message with one optional int32 field, msgID, numbered 1 and encoded as tag 8 plus a varint.
     */
    public static final class NotificationIndAck extends GeneratedMessage {
        //constructor   
        private NotificationIndAck() {
            initFields();
        }
        
        private NotificationIndAck(boolean noInit) {
        }

        //default instance
        private static final NotificationIndAck defaultInstance = new NotificationIndAck(true);

        static {
            // The outer schema is initialized first, so this class's descriptor is available.
            NotificationPDU.internalForceInit();
            defaultInstance.initFields();
        }
        
        //static method
        public static NotificationIndAck getDefaultInstance() {
            return defaultInstance;
        }

        //instance method
        public NotificationIndAck getDefaultInstanceForType() {
            return defaultInstance;
        }
        
        public static final Descriptor getDescriptor() {
            return NotificationPDU.internal_static_CSProtocol_NotificationIndAck_descriptor;
        }

        protected FieldAccessorTable internalGetFieldAccessorTable() {
            return NotificationPDU.internal_static_CSProtocol_NotificationIndAck_fieldAccessorTable;
        }

        //fields
        //msg id
        public static final int MSGID_FIELD_NUMBER = 1;
        /**
         * Presence flag. A message with msgID 0 set explicitly still carries the field on the
         * wire.
         */
        private boolean hasMsgID;
        private int msgID_ = 0;

        //getter
        public boolean hasMsgID() {
            return hasMsgID;
        }

        public int getMsgID() {
            return msgID_;
        }

        //init fields
        private void initFields() {
        }

        // memoized serialized size
        private int memoizedSerializedSize = -1;

        public final boolean isInitialized() {
            return true;
        }

        /**
         * Example: msgID 150 encodes as 0x08 0x96 0x01, three bytes, because 150 needs two varint
         * bytes.
         */
        public void writeTo(CodedOutputStream output) throws java.io.IOException {
            getSerializedSize();
            if (hasMsgID()) {
                output.writeInt32(1, getMsgID());
            }
            getUnknownFields().writeTo(output);
        }

        /**
         * Memoized size: 3 for the msgID 150 example, and 0 when msgID is unset and no unknown
         * fields were kept.
         */
        public int getSerializedSize() {
            int size = memoizedSerializedSize;

            if (size != -1) {
                return size;
            }

            size = 0;
            if (hasMsgID()) {
                size += CodedOutputStream.computeInt32Size(1, getMsgID());
            }
            size += getUnknownFields().getSerializedSize();
            memoizedSerializedSize = size;

            return size;
        }

        //! static from*/parse*
        public static NotificationPDU.NotificationIndAck parseFrom(ByteString data) throws InvalidProtocolBufferException {
            // Parses through a Builder. buildParsed cannot fail here, because isInitialized always
            // returns true.
            return newBuilder().mergeFrom(data).buildParsed();
        }

        public static NotificationPDU.NotificationIndAck parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return newBuilder().mergeFrom(data, extensionRegistry).buildParsed();
        }

        public static NotificationPDU.NotificationIndAck parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return newBuilder().mergeFrom(data).buildParsed();
        }

        public static NotificationPDU.NotificationIndAck parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return newBuilder().mergeFrom(data, extensionRegistry).buildParsed();
        }

        public static NotificationPDU.NotificationIndAck parseFrom(InputStream input) throws java.io.IOException {
            return newBuilder().mergeFrom(input).buildParsed();
        }

        public static NotificationPDU.NotificationIndAck parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws java.io.IOException {
            return newBuilder().mergeFrom(input, extensionRegistry).buildParsed();
        }
        
        public static NotificationPDU.NotificationIndAck parseDelimitedFrom(InputStream input) throws java.io.IOException {
            Builder builder = newBuilder();

            if (builder.mergeDelimitedFrom(input)) {
                return builder.buildParsed();
            } 
            
            return null;
        }
        
        public static NotificationPDU.NotificationIndAck parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws java.io.IOException {
            Builder builder = newBuilder();

            if (builder.mergeDelimitedFrom(input, extensionRegistry)) {
                return builder.buildParsed();
            } 
            
            return null;
        }

        public static NotificationPDU.NotificationIndAck parseFrom(CodedInputStream input) throws java.io.IOException {
            return newBuilder().mergeFrom(input).buildParsed();
        }
        
        public static NotificationPDU.NotificationIndAck parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws java.io.IOException {
            return newBuilder()
                .mergeFrom(input, extensionRegistry)
                    .buildParsed();
        }
    
        // builder
        public static NotificationPDU.NotificationIndAck.Builder newBuilder() {
            return NotificationPDU.NotificationIndAck.Builder.create();
        }

        public NotificationPDU.NotificationIndAck.Builder newBuilderForType() {
            return newBuilder();
        }

        public static NotificationPDU.NotificationIndAck.Builder newBuilder(NotificationPDU.NotificationIndAck prototype) {
            return newBuilder().mergeFrom(prototype);
        }

        public NotificationPDU.NotificationIndAck.Builder toBuilder() {
            return newBuilder(this);
        }

        // builder
        public static final class Builder extends GeneratedMessage.Builder<NotificationPDU.NotificationIndAck.Builder> {
            /**
             * The message being built; null once build or buildPartial has run.
             */
            private NotificationPDU.NotificationIndAck result;
            
            private Builder() {
            }

            private static NotificationPDU.NotificationIndAck.Builder create() {
                NotificationPDU.NotificationIndAck.Builder builder = new NotificationPDU.NotificationIndAck.Builder();
                builder.result = new NotificationPDU.NotificationIndAck();

                return builder;
            }

            protected NotificationPDU.NotificationIndAck internalGetResult() {
                return result;
            }

            public NotificationPDU.NotificationIndAck.Builder clear() {
                if (result == null) {
                    throw new IllegalStateException("Cannot call clear() after build().");
                }

                result = new NotificationPDU.NotificationIndAck();
                return this;
            }

            public NotificationPDU.NotificationIndAck.Builder clone() {
                return create().mergeFrom(result);
            }

            public Descriptor getDescriptorForType() {
                return NotificationPDU.NotificationIndAck.getDescriptor();
            }

            public NotificationPDU.NotificationIndAck getDefaultInstanceForType() {
                return NotificationPDU.NotificationIndAck.getDefaultInstance();
            }

            public boolean isInitialized() {
                return result.isInitialized();
            }

            public NotificationPDU.NotificationIndAck build() {
                if ((result != null) && !isInitialized()) {
                    throw newUninitializedMessageException(result);
                }

                return buildPartial();
            }

            private NotificationPDU.NotificationIndAck buildParsed() throws InvalidProtocolBufferException {
                if (!isInitialized()) {
                    throw newUninitializedMessageException(result).asInvalidProtocolBufferException();
                }

                return buildPartial();
            }

            public NotificationPDU.NotificationIndAck buildPartial() {
                if (result == null) {
                    throw new IllegalStateException("build() has already been called on this Builder.");
                }

                NotificationPDU.NotificationIndAck returnMe = result;
                result = null;

                return returnMe;
            }

            public Builder mergeFrom(Message other) {
                if (other instanceof NotificationPDU.NotificationIndAck) {
                    return mergeFrom((NotificationPDU.NotificationIndAck) other);
                } else {
                    super.mergeFrom(other);
                    return this;
                }
            }

            /**
             * Copies msgID only if it is present in other, then merges other's unknown fields.
             */
            public NotificationPDU.NotificationIndAck.Builder mergeFrom(NotificationPDU.NotificationIndAck other) {
                if (other == NotificationPDU.NotificationIndAck.getDefaultInstance()) {
                    return this;
                }

                if (other.hasMsgID()) {
                    setMsgID(other.getMsgID());
                }

                this.mergeUnknownFields(other.getUnknownFields());

                return this;
            }

            public NotificationPDU.NotificationIndAck.Builder mergeFrom(CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry)
                    throws java.io.IOException {
                UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder(this
                        .getUnknownFields());

                while (true) {
                    int tag = input.readTag();

                    switch (tag) {
                        case 0: {
                            this.setUnknownFields(unknownFields.build());

                            return this;
                        }

                        // Field 1 as a varint; the last occurrence wins.
                        case 8: {
                            setMsgID(input.readInt32());
                            break;
                        }

                        default: {
                            if (!this.parseUnknownField(input, unknownFields, extensionRegistry, tag)) {
                                this.setUnknownFields(unknownFields.build());
                                return this;
                            }

                            break;
                        }
                    }
                }
            }

            public boolean hasMsgID() {
                return result.hasMsgID();
            }
            
            public int getMsgID() {
                return result.getMsgID();
            }

            /**
             * Sets msgID and its presence flag together.
             */
            public NotificationPDU.NotificationIndAck.Builder setMsgID(int value) {
                result.hasMsgID = true;
                result.msgID_ = value;
                return this;
            }

            /**
             * Unsets msgID so that writeTo skips it.
             */
            public NotificationPDU.NotificationIndAck.Builder clearMsgID() {
                result.hasMsgID = false;
                result.msgID_ = 0;
                return this;
            }
        }
    }

    /**
     * Message with one optional int32 field, cmd, numbered 1; this class does not interpret its
     * values.
     */
    public static final class ResetInd extends GeneratedMessage {
        //constructor   
        private ResetInd() {
            initFields();
        }
        
        private ResetInd(boolean noInit) {
        }

        //default instance
        private static final ResetInd defaultInstance = new ResetInd(true);

        static {
            // Initialization order: outer descriptors first, then the default instance.
            NotificationPDU.internalForceInit();
            defaultInstance.initFields();
        }
        
        //static method
        public static ResetInd getDefaultInstance() {
            return defaultInstance;
        }

        //instance method
        public ResetInd getDefaultInstanceForType() {
            return defaultInstance;
        }
        
        public static final Descriptor getDescriptor() {
            return NotificationPDU.internal_static_CSProtocol_ResetInd_descriptor;
        }

        protected FieldAccessorTable internalGetFieldAccessorTable() {
            return NotificationPDU.internal_static_CSProtocol_ResetInd_fieldAccessorTable;
        }

        //fields
        //cmd
        public static final int CMD_FIELD_NUMBER = 1;
        /**
         * Presence of cmd. getCmd returns 0 both when cmd is unset and when it was set to 0, so
         * use hasCmd to tell the two apart.
         */
        private boolean hasCmd;
        private int cmd_ = 0;

        //getter
        public boolean hasCmd() {
            return hasCmd;
        }

        public int getCmd() {
            return cmd_;
        }

        //init fields
        private void initFields() {
        }

        // memoized serialized size
        private int memoizedSerializedSize = -1;

        public final boolean isInitialized() {
            return true;
        }

        /**
         * Emits tag 8 and cmd's varint only when cmd is present. Example: cmd 1 gives 0x08 0x01.
         */
        public void writeTo(CodedOutputStream output) throws java.io.IOException {
            getSerializedSize();
            if (hasCmd()) {
                output.writeInt32(1, getCmd());
            }
            getUnknownFields().writeTo(output);
        }

        /**
         * Cached after the first call; the unknown-field size is included in the total.
         */
        public int getSerializedSize() {
            int size = memoizedSerializedSize;

            if (size != -1) {
                return size;
            }

            size = 0;
            if (hasCmd()) {
                size += CodedOutputStream.computeInt32Size(1, getCmd());
            }
            size += getUnknownFields().getSerializedSize();
            memoizedSerializedSize = size;

            return size;
        }

        //! static from*/parse*
        public static NotificationPDU.ResetInd parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return newBuilder().mergeFrom(data).buildParsed();
        }

        public static NotificationPDU.ResetInd parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return newBuilder().mergeFrom(data, extensionRegistry).buildParsed();
        }

        public static NotificationPDU.ResetInd parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return newBuilder().mergeFrom(data).buildParsed();
        }

        public static NotificationPDU.ResetInd parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return newBuilder().mergeFrom(data, extensionRegistry).buildParsed();
        }

        public static NotificationPDU.ResetInd parseFrom(InputStream input) throws java.io.IOException {
            return newBuilder().mergeFrom(input).buildParsed();
        }

        public static NotificationPDU.ResetInd parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws java.io.IOException {
            return newBuilder().mergeFrom(input, extensionRegistry).buildParsed();
        }
        
        /**
         * Reads one length-prefixed ResetInd, or returns null when the stream ended before another
         * message began.
         */
        public static NotificationPDU.ResetInd parseDelimitedFrom(InputStream input) throws java.io.IOException {
            Builder builder = newBuilder();

            if (builder.mergeDelimitedFrom(input)) {
                return builder.buildParsed();
            } 
            
            return null;
        }
        
        public static NotificationPDU.ResetInd parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws java.io.IOException {
            Builder builder = newBuilder();

            if (builder.mergeDelimitedFrom(input, extensionRegistry)) {
                return builder.buildParsed();
            } 
            
            return null;
        }

        public static NotificationPDU.ResetInd parseFrom(CodedInputStream input) throws java.io.IOException {
            return newBuilder().mergeFrom(input).buildParsed();
        }
        
        public static NotificationPDU.ResetInd parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws java.io.IOException {
            return newBuilder()
                .mergeFrom(input, extensionRegistry)
                    .buildParsed();
        }
    
        // builder
        public static NotificationPDU.ResetInd.Builder newBuilder() {
            return NotificationPDU.ResetInd.Builder.create();
        }

        public NotificationPDU.ResetInd.Builder newBuilderForType() {
            return newBuilder();
        }

        public static NotificationPDU.ResetInd.Builder newBuilder(NotificationPDU.ResetInd prototype) {
            return newBuilder().mergeFrom(prototype);
        }

        public NotificationPDU.ResetInd.Builder toBuilder() {
            return newBuilder(this);
        }

        // builder
        public static final class Builder extends GeneratedMessage.Builder<NotificationPDU.ResetInd.Builder> {
            private NotificationPDU.ResetInd result;
            
            private Builder() {
            }

            private static NotificationPDU.ResetInd.Builder create() {
                NotificationPDU.ResetInd.Builder builder = new NotificationPDU.ResetInd.Builder();
                builder.result = new NotificationPDU.ResetInd();

                return builder;
            }

            protected NotificationPDU.ResetInd internalGetResult() {
                return result;
            }

            /**
             * Throws IllegalStateException once the builder has been spent by build or
             * buildPartial.
             */
            public NotificationPDU.ResetInd.Builder clear() {
                if (result == null) {
                    throw new IllegalStateException("Cannot call clear() after build().");
                }

                result = new NotificationPDU.ResetInd();
                return this;
            }

            public NotificationPDU.ResetInd.Builder clone() {
                return create().mergeFrom(result);
            }

            public Descriptor getDescriptorForType() {
                return NotificationPDU.ResetInd.getDescriptor();
            }

            public NotificationPDU.ResetInd getDefaultInstanceForType() {
                return NotificationPDU.ResetInd.getDefaultInstance();
            }

            public boolean isInitialized() {
                return result.isInitialized();
            }

            public NotificationPDU.ResetInd build() {
                if ((result != null) && !isInitialized()) {
                    throw newUninitializedMessageException(result);
                }

                return buildPartial();
            }

            private NotificationPDU.ResetInd buildParsed() throws InvalidProtocolBufferException {
                if (!isInitialized()) {
                    throw newUninitializedMessageException(result).asInvalidProtocolBufferException();
                }

                return buildPartial();
            }

            /**
             * Transfers result to the caller and clears the builder's reference to it.
             */
            public NotificationPDU.ResetInd buildPartial() {
                if (result == null) {
                    throw new IllegalStateException("build() has already been called on this Builder.");
                }

                NotificationPDU.ResetInd returnMe = result;
                result = null;

                return returnMe;
            }

            public Builder mergeFrom(Message other) {
                if (other instanceof NotificationPDU.ResetInd) {
                    return mergeFrom((NotificationPDU.ResetInd) other);
                } else {
                    super.mergeFrom(other);
                    return this;
                }
            }

            /**
             * cmd is copied only when other has it set.
             */
            public NotificationPDU.ResetInd.Builder mergeFrom(NotificationPDU.ResetInd other) {
                if (other == NotificationPDU.ResetInd.getDefaultInstance()) {
                    return this;
                }

                if (other.hasCmd()) {
                    setCmd(other.getCmd());
                }

                this.mergeUnknownFields(other.getUnknownFields());

                return this;
            }

            public NotificationPDU.ResetInd.Builder mergeFrom(CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry)
                    throws java.io.IOException {
                UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder(this
                        .getUnknownFields());

                while (true) {
                    int tag = input.readTag();

                    switch (tag) {
                        case 0: {
                            this.setUnknownFields(unknownFields.build());

                            return this;
                        }

                        // Tag 8: cmd as a varint.
                        case 8: {
                            setCmd(input.readInt32());
                            break;
                        }

                        default: {
                            if (!this.parseUnknownField(input, unknownFields, extensionRegistry, tag)) {
                                this.setUnknownFields(unknownFields.build());
                                return this;
                            }

                            break;
                        }
                    }
                }
            }

            public boolean hasCmd() {
                return result.hasCmd();
            }
            
            public int getCmd() {
                return result.getCmd();
            }

            /**
             * Accepts any int32 value for cmd.
             */
            public NotificationPDU.ResetInd.Builder setCmd(int value) {
                result.hasCmd = true;
                result.cmd_ = value;
                
                return this;
            }

            /**
             * Back to unset: hasCmd returns false and getCmd returns 0.
             */
            public NotificationPDU.ResetInd.Builder clearCmd() {
                result.hasCmd = false;
                result.cmd_ = 0;
                return this;
            }        
        }
    }

    /**
     * Message with five optional fields: three strings, appID (1), prodID (2) and topicID (3), and
     * two byte fields, content (4) and msgID (5). The byte fields are held as ByteString, which
     * cannot be modified, so content is carried as raw bytes without any character decoding.
     */
    public static final class NotificationInd extends GeneratedMessage {
        //constructor   
        private NotificationInd() {
            initFields();
        }
        
        private NotificationInd(boolean noInit) {
        }

        //default instance
        private static final NotificationInd defaultInstance = new NotificationInd(true);

        static {
            // Outer schema first, then the default instance, as in every message class here.
            NotificationPDU.internalForceInit();
            defaultInstance.initFields();
        }
        
        //static method
        public static NotificationInd getDefaultInstance() {
            return defaultInstance;
        }

        //instance method
        public NotificationInd getDefaultInstanceForType() {
            return defaultInstance;
        }
        
        public static final Descriptor getDescriptor() {
            return NotificationPDU.internal_static_CSProtocol_NotificationInd_descriptor;
        }

        protected FieldAccessorTable internalGetFieldAccessorTable() {
            return NotificationPDU.internal_static_CSProtocol_NotificationInd_fieldAccessorTable;
        }

        //fields
        //app id
        public static final int APPID_FIELD_NUMBER = 1;
        /**
         * Each of the five fields has its own presence flag, and only the Builder sets them.
         */
        private boolean hasAppID;
        private String appID_ = ""; 
        
        //getter
        public boolean hasAppID() {
            return hasAppID;
        }

        public String getAppID() {
            return appID_;
        }

        //product id
        public static final int PRODID_FIELD_NUMBER = 2;
        private boolean hasProdID;
        private String prodID_ = "";

        //getter
        public boolean hasProdID() {
            return hasProdID;
        }

        public String getProdID() {
            return prodID_;
        }

        //topic id
        public static final int TOPICID_FIELD_NUMBER = 3;
        private boolean hasTopicID;
        private String topicID_ = "";

        //getter
        public boolean hasTopicID() {
            return hasTopicID;
        }

        public String getTopicID() {
            return topicID_;
        } 

        //content
        public static final int CONTENT_FIELD_NUMBER = 4;
        private boolean hasContent;
        /**
         * content holds raw bytes. It starts as ByteString.EMPTY, and getContent returns that
         * until content is set.
         */
        private ByteString content_ = ByteString.EMPTY;

        //getter
        public boolean hasContent() {
            return hasContent;
        }

        public ByteString getContent() {
            return content_;
        }
        
        //msg id
        public static final int MSGID_FIELD_NUMBER = 5;
        private boolean hasMsgID;
        /**
         * msgID is bytes in this message, unlike the int32 msgID of NotificationIndAck.
         */
        private ByteString msgID_ = ByteString.EMPTY;

        //getter
        public boolean hasMsgID() {
            return hasMsgID;
        }

        public ByteString getMsgID() {
            return msgID_;
        }

        //init fields
        private void initFields() {
        }

        // memoized serialized size
        private int memoizedSerializedSize = -1;

        public final boolean isInitialized() {
            return true;
        }

        /**
         * Writes the present fields in order 1 to 5 as length-delimited entries under tags 10, 18,
         * 26, 34 and 42, then the unknown fields. Example: if only content is set, to three bytes,
         * the output is 0x22 0x03 and those bytes, five in all.
         */
        public void writeTo(CodedOutputStream output) throws java.io.IOException {
            getSerializedSize();
            if (hasAppID()) {
                output.writeString(1, getAppID());
            }

            if (hasProdID()) {
                output.writeString(2, getProdID());
            }

            if (hasTopicID()) {
                output.writeString(3, getTopicID());
            }

            if (hasContent()) {
                output.writeBytes(4, getContent());
            }

            if (hasMsgID()) {
                output.writeBytes(5, getMsgID());
            }

            getUnknownFields().writeTo(output);
        }

        /**
         * Sums each present field's tag, length varint and payload. computeBytesSize counts raw
         * bytes, while computeStringSize counts the string's UTF-8 length.
         */
        public int getSerializedSize() {
            int size = memoizedSerializedSize;

            if (size != -1) {
                return size;
            }

            size = 0;
            if (hasAppID()) {
                size += CodedOutputStream.computeStringSize(1, getAppID());
            }

            if (hasProdID()) {
                size += CodedOutputStream.computeStringSize(2, getProdID());
            }

            if (hasTopicID()) {
                size += CodedOutputStream.computeStringSize(3, getTopicID());
            }

            if (hasContent()) {
                // A content of 200 bytes needs a two-byte length varint, so it costs 1 + 2 + 200 =
                // 203 bytes.
                size += CodedOutputStream.computeBytesSize(4, getContent());
            }

            if (hasMsgID()) {
                size += CodedOutputStream.computeBytesSize(5, getMsgID());
            }
            size += getUnknownFields().getSerializedSize();
            memoizedSerializedSize = size;

            return size;
        }

        //! static from*/parse*
        public static NotificationPDU.NotificationInd parseFrom(ByteString data) throws InvalidProtocolBufferException {
            // Parsed through the Builder: content and msgID are read with readBytes, and the three
            // strings with readString.
            return newBuilder().mergeFrom(data).buildParsed();
        }

        public static NotificationPDU.NotificationInd parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return newBuilder().mergeFrom(data, extensionRegistry).buildParsed();
        }

        public static NotificationPDU.NotificationInd parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return newBuilder().mergeFrom(data).buildParsed();
        }

        public static NotificationPDU.NotificationInd parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return newBuilder().mergeFrom(data, extensionRegistry).buildParsed();
        }

        public static NotificationPDU.NotificationInd parseFrom(InputStream input) throws java.io.IOException {
            return newBuilder().mergeFrom(input).buildParsed();
        }

        public static NotificationPDU.NotificationInd parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws java.io.IOException {
            return newBuilder().mergeFrom(input, extensionRegistry).buildParsed();
        }
        
        public static NotificationPDU.NotificationInd parseDelimitedFrom(InputStream input) throws java.io.IOException {
            Builder builder = newBuilder();

            if (builder.mergeDelimitedFrom(input)) {
                return builder.buildParsed();
            } 
            
            return null;
        }
        
        public static NotificationPDU.NotificationInd parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws java.io.IOException {
            Builder builder = newBuilder();

            if (builder.mergeDelimitedFrom(input, extensionRegistry)) {
                return builder.buildParsed();
            } 
            
            return null;
        }

        public static NotificationPDU.NotificationInd parseFrom(CodedInputStream input) throws java.io.IOException {
            return newBuilder().mergeFrom(input).buildParsed();
        }
        
        public static NotificationPDU.NotificationInd parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws java.io.IOException {
            return newBuilder()
                .mergeFrom(input, extensionRegistry)
                    .buildParsed();
        }
    
        // builder
        public static NotificationPDU.NotificationInd.Builder newBuilder() {
            return NotificationPDU.NotificationInd.Builder.create();
        }

        public NotificationPDU.NotificationInd.Builder newBuilderForType() {
            return newBuilder();
        }

        public static NotificationPDU.NotificationInd.Builder newBuilder(NotificationPDU.NotificationInd prototype) {
            return newBuilder().mergeFrom(prototype);
        }

        public NotificationPDU.NotificationInd.Builder toBuilder() {
            return newBuilder(this);
        }

        // builder
        public static final class Builder extends GeneratedMessage.Builder<NotificationPDU.NotificationInd.Builder> {
            /**
             * Builder state; each setter writes straight into this object's private fields.
             */
            private NotificationPDU.NotificationInd result;
            
            private Builder() {
            }

            private static NotificationPDU.NotificationInd.Builder create() {
                NotificationPDU.NotificationInd.Builder builder = new NotificationPDU.NotificationInd.Builder();
                builder.result = new NotificationPDU.NotificationInd();

                return builder;
            }

            protected NotificationPDU.NotificationInd internalGetResult() {
                return result;
            }

            public NotificationPDU.NotificationInd.Builder clear() {
                if (result == null) {
                    throw new IllegalStateException("Cannot call clear() after build().");
                }

                result = new NotificationPDU.NotificationInd();
                return this;
            }

            public NotificationPDU.NotificationInd.Builder clone() {
                return create().mergeFrom(result);
            }

            public Descriptor getDescriptorForType() {
                return NotificationPDU.NotificationInd.getDescriptor();
            }

            public NotificationPDU.NotificationInd getDefaultInstanceForType() {
                return NotificationPDU.NotificationInd.getDefaultInstance();
            }

            public boolean isInitialized() {
                return result.isInitialized();
            }

            public NotificationPDU.NotificationInd build() {
                if ((result != null) && !isInitialized()) {
                    throw newUninitializedMessageException(result);
                }

                return buildPartial();
            }

            private NotificationPDU.NotificationInd buildParsed() throws InvalidProtocolBufferException {
                if (!isInitialized()) {
                    throw newUninitializedMessageException(result).asInvalidProtocolBufferException();
                }

                return buildPartial();
            }

            public NotificationPDU.NotificationInd buildPartial() {
                if (result == null) {
                    throw new IllegalStateException("build() has already been called on this Builder.");
                }

                NotificationPDU.NotificationInd returnMe = result;
                result = null;

                return returnMe;
            }

            public Builder mergeFrom(Message other) {
                if (other instanceof NotificationPDU.NotificationInd) {
                    return mergeFrom((NotificationPDU.NotificationInd) other);
                } else {
                    super.mergeFrom(other);
                    return this;
                }
            }

            /**
             * Each of the five fields is copied only when it is present in other; fields absent
             * there keep this builder's value.
             */
            public NotificationPDU.NotificationInd.Builder mergeFrom(NotificationPDU.NotificationInd other) {
                if (other == NotificationPDU.NotificationInd.getDefaultInstance()) {
                    return this;
                }

                if (other.hasAppID()) {
                    setAppID(other.getAppID());
                }

                if (other.hasProdID()) {
                    setProdID(other.getProdID());
                }

                if (other.hasTopicID()) {
                    setTopicID(other.getTopicID());
                }

                if (other.hasContent()) {
                    setContent(other.getContent());
                }

                if (other.hasMsgID()) {
                    setMsgID(other.getMsgID());
                }
                
                this.mergeUnknownFields(other.getUnknownFields());

                return this;
            }

            public NotificationPDU.NotificationInd.Builder mergeFrom(CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry)
                    throws java.io.IOException {
                UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder(this
                        .getUnknownFields());

                while (true) {
                    int tag = input.readTag();

                    switch (tag) {
                        case 0: {
                            this.setUnknownFields(unknownFields.build());

                            return this;
                        }
    
                        // All five tags use wire type 2: 10, 18 and 26 for the strings, and 34 and
                        // 42 for the byte fields.
                        case 10: {
                            setAppID(input.readString());
                            break;
                        }

                        case 18: {
                            setProdID(input.readString());
                            break;
                        }

                        case 26: {
                            setTopicID(input.readString());
                            break;
                        }

                        // content arrives as a ByteString, without UTF-8 decoding.
                        case 34: {
                            setContent(input.readBytes());
                            break;
                        }

                        // msgID is also read as bytes, matching its declared type in this message.
                        case 42: {
                            setMsgID(input.readBytes());
                            break;
                        }
                        
                        default: {
                            // Other tags are kept as unknown fields, and an end-group tag ends the
                            // loop.
                            if (!this.parseUnknownField(input, unknownFields, extensionRegistry, tag)) {
                                this.setUnknownFields(unknownFields.build());
                                return this;
                            }

                            break;
                        }
                    }
                }
            }

            public boolean hasAppID() {
                return result.hasAppID();
            }
            
            public String getAppID() {
                return result.getAppID();
            }
            
            /**
             * Null is refused; otherwise appID becomes present.
             */
            public NotificationPDU.NotificationInd.Builder setAppID(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }

                result.hasAppID = true;
                result.appID_ = value;

                return this;
            }

            public NotificationPDU.NotificationInd.Builder clearAppID() {
                result.hasAppID = false;
                result.appID_ = NotificationPDU.NotificationInd.getDefaultInstance().getAppID();
                return this;
            }

            public boolean hasProdID() {
                return result.hasProdID();
            }
            
            public String getProdID() {
                return result.getProdID();
            }
            
            /**
             * prodID follows the same null check and presence rule.
             */
            public NotificationPDU.NotificationInd.Builder setProdID(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }

                result.hasProdID = true;
                result.prodID_ = value;

                return this;
            }

            public NotificationPDU.NotificationInd.Builder clearProdID() {
                result.hasProdID = false;
                result.prodID_ = NotificationPDU.NotificationInd.getDefaultInstance().getProdID();
                return this;
            }

            public boolean hasTopicID() {
                return result.hasTopicID();
            }
            
            public String getTopicID() {
                return result.getTopicID();
            }
            
            /**
             * The topicID setter follows the same rules.
             */
            public NotificationPDU.NotificationInd.Builder setTopicID(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }

                result.hasTopicID = true;
                result.topicID_ = value;

                return this;
            }

            public NotificationPDU.NotificationInd.Builder clearTopicID() {
                result.hasTopicID = false;
                result.topicID_ = NotificationPDU.NotificationInd.getDefaultInstance().getTopicID();
                return this;
            }

            public boolean hasContent() {
                return result.hasContent();
            }
            
            public ByteString getContent() {
                return result.getContent();
            }
            
            /**
             * Stores the ByteString reference as given; no copy is needed because a ByteString
             * cannot be changed after it is created.
             */
            public NotificationPDU.NotificationInd.Builder setContent(ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }

                result.hasContent = true;
                result.content_ = value;
                
                return this;
            }

            public NotificationPDU.NotificationInd.Builder clearContent() {
                result.hasContent = false;
                result.content_ = NotificationPDU.NotificationInd.getDefaultInstance().getContent();
                return this;
            }

            public boolean hasMsgID() {
                return result.hasMsgID();
            }
            
            public ByteString getMsgID() {
                return result.getMsgID();
            }
            
            /**
             * msgID setter taking a ByteString; null is refused.
             */
            public NotificationPDU.NotificationInd.Builder setMsgID(ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }

                result.hasMsgID = true;
                result.msgID_ = value;

                return this;
            }

            /**
             * Restores msgID to the default instance's value and clears its presence flag.
             */
            public NotificationPDU.NotificationInd.Builder clearMsgID() {
                result.hasMsgID = false;
                result.msgID_ = NotificationPDU.NotificationInd.getDefaultInstance().getMsgID();
                return this;
            }
        }
    }

    /**
     * Message with one optional int32 field, keepAliveInterval, numbered 1 under tag 8. It has the
     * same layout as KeepAliveReq, so bytes written by either class parse as the other.
     */
    public static final class KeepAliveRsp extends GeneratedMessage {
        //constructor   
        private KeepAliveRsp() {
            initFields();
        }
        
        private KeepAliveRsp(boolean noInit) {
        }

        //default instance
        private static final KeepAliveRsp defaultInstance = new KeepAliveRsp(true);

        static {
            // Forces outer initialization before this class's default instance is finished.
            NotificationPDU.internalForceInit();
            defaultInstance.initFields();
        }
        
        //static method
        public static KeepAliveRsp getDefaultInstance() {
            return defaultInstance;
        }

        //instance method
        public KeepAliveRsp getDefaultInstanceForType() {
            return defaultInstance;
        }
        
        public static final Descriptor getDescriptor() {
            return NotificationPDU.internal_static_CSProtocol_KeepAliveRsp_descriptor;
        }

        protected FieldAccessorTable internalGetFieldAccessorTable() {
            return NotificationPDU.internal_static_CSProtocol_KeepAliveRsp_fieldAccessorTable;
        }

        //fields
        //keep alive interval
        public static final int KEEPALIVEINTERVAL_FIELD_NUMBER = 1;
        /**
         * Presence flag. An explicit interval of 0 is written; an unset interval is not.
         */
        private boolean hasKeepAliveInterval;
        private int keepAliveInterval_ = 0;

        //getter
        public boolean hasKeepAliveInterval() {
            return hasKeepAliveInterval;
        }

        public int getKeepAliveInterval() {
            return keepAliveInterval_;
        }

        //init fields
        private void initFields() {
        }

        // memoized serialized size
        private int memoizedSerializedSize = -1;

        public final boolean isInitialized() {
            return true;
        }

        /**
         * Example: interval 300 encodes as 0x08 0xAC 0x02, three bytes.
         */
        public void writeTo(CodedOutputStream output) throws java.io.IOException {
            getSerializedSize();
            if (hasKeepAliveInterval()) {
                output.writeInt32(1, getKeepAliveInterval());
            }
            getUnknownFields().writeTo(output);
        }

        /**
         * Memoized; for the 300 example it stores 3 plus the unknown-field size.
         */
        public int getSerializedSize() {
            int size = memoizedSerializedSize;

            if (size != -1) {
                return size;
            }

            size = 0;
            if (hasKeepAliveInterval()) {
                size += CodedOutputStream.computeInt32Size(1, getKeepAliveInterval());
            }
            size += getUnknownFields().getSerializedSize();
            memoizedSerializedSize = size;

            return size;
        }

        //! static from*/parse*
        public static NotificationPDU.KeepAliveRsp parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return newBuilder().mergeFrom(data).buildParsed();
        }

        public static NotificationPDU.KeepAliveRsp parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return newBuilder().mergeFrom(data, extensionRegistry).buildParsed();
        }

        public static NotificationPDU.KeepAliveRsp parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return newBuilder().mergeFrom(data).buildParsed();
        }

        public static NotificationPDU.KeepAliveRsp parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return newBuilder().mergeFrom(data, extensionRegistry).buildParsed();
        }

        public static NotificationPDU.KeepAliveRsp parseFrom(InputStream input) throws java.io.IOException {
            return newBuilder().mergeFrom(input).buildParsed();
        }

        public static NotificationPDU.KeepAliveRsp parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws java.io.IOException {
            return newBuilder().mergeFrom(input, extensionRegistry).buildParsed();
        }
        
        /**
         * Length-prefixed read that returns null at the end of the stream.
         */
        public static NotificationPDU.KeepAliveRsp parseDelimitedFrom(InputStream input) throws java.io.IOException {
            Builder builder = newBuilder();

            if (builder.mergeDelimitedFrom(input)) {
                return builder.buildParsed();
            } 
            
            return null;
        }
        
        public static NotificationPDU.KeepAliveRsp parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws java.io.IOException {
            Builder builder = newBuilder();

            if (builder.mergeDelimitedFrom(input, extensionRegistry)) {
                return builder.buildParsed();
            } 
            
            return null;
        }

        public static NotificationPDU.KeepAliveRsp parseFrom(CodedInputStream input) throws java.io.IOException {
            return newBuilder().mergeFrom(input).buildParsed();
        }
        
        public static NotificationPDU.KeepAliveRsp parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws java.io.IOException {
            return newBuilder()
                .mergeFrom(input, extensionRegistry)
                    .buildParsed();
        }
    
        // builder
        public static NotificationPDU.KeepAliveRsp.Builder newBuilder() {
            return NotificationPDU.KeepAliveRsp.Builder.create();
        }

        public NotificationPDU.KeepAliveRsp.Builder newBuilderForType() {
            return newBuilder();
        }

        public static NotificationPDU.KeepAliveRsp.Builder newBuilder(NotificationPDU.KeepAliveRsp prototype) {
            return newBuilder().mergeFrom(prototype);
        }

        public NotificationPDU.KeepAliveRsp.Builder toBuilder() {
            return newBuilder(this);
        }

        // builder
        public static final class Builder extends GeneratedMessage.Builder<NotificationPDU.KeepAliveRsp.Builder> {
            /**
             * The message being built by this builder.
             */
            private NotificationPDU.KeepAliveRsp result;
            
            private Builder() {
            }

            private static NotificationPDU.KeepAliveRsp.Builder create() {
                NotificationPDU.KeepAliveRsp.Builder builder = new NotificationPDU.KeepAliveRsp.Builder();
                builder.result = new NotificationPDU.KeepAliveRsp();

                return builder;
            }

            protected NotificationPDU.KeepAliveRsp internalGetResult() {
                return result;
            }

            public NotificationPDU.KeepAliveRsp.Builder clear() {
                if (result == null) {
                    throw new IllegalStateException("Cannot call clear() after build().");
                }

                result = new NotificationPDU.KeepAliveRsp();
                return this;
            }

            public NotificationPDU.KeepAliveRsp.Builder clone() {
                return create().mergeFrom(result);
            }

            public Descriptor getDescriptorForType() {
                return NotificationPDU.KeepAliveRsp.getDescriptor();
            }

            public NotificationPDU.KeepAliveRsp getDefaultInstanceForType() {
                return NotificationPDU.KeepAliveRsp.getDefaultInstance();
            }

            public boolean isInitialized() {
                return result.isInitialized();
            }

            public NotificationPDU.KeepAliveRsp build() {
                if ((result != null) && !isInitialized()) {
                    throw newUninitializedMessageException(result);
                }

                return buildPartial();
            }

            private NotificationPDU.KeepAliveRsp buildParsed() throws InvalidProtocolBufferException {
                if (!isInitialized()) {
                    throw newUninitializedMessageException(result).asInvalidProtocolBufferException();
                }

                return buildPartial();
            }

            /**
             * Hands result over once; afterwards this builder is spent.
             */
            public NotificationPDU.KeepAliveRsp buildPartial() {
                if (result == null) {
                    throw new IllegalStateException("build() has already been called on this Builder.");
                }

                NotificationPDU.KeepAliveRsp returnMe = result;
                result = null;

                return returnMe;
            }

            public Builder mergeFrom(Message other) {
                if (other instanceof NotificationPDU.KeepAliveRsp) {
                    return mergeFrom((NotificationPDU.KeepAliveRsp) other);
                } else {
                    super.mergeFrom(other);
                    return this;
                }
            }

            /**
             * Copies the interval only if other has it set.
             */
            public NotificationPDU.KeepAliveRsp.Builder mergeFrom(NotificationPDU.KeepAliveRsp other) {
                if (other == NotificationPDU.KeepAliveRsp.getDefaultInstance()) {
                    return this;
                }

                if (other.hasKeepAliveInterval()) {
                    setKeepAliveInterval(other.getKeepAliveInterval());
                }

                this.mergeUnknownFields(other.getUnknownFields());

                return this;
            }

            public NotificationPDU.KeepAliveRsp.Builder mergeFrom(CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry)
                    throws java.io.IOException {
                UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder(this
                        .getUnknownFields());

                while (true) {
                    int tag = input.readTag();

                    switch (tag) {
                        case 0: {
                            this.setUnknownFields(unknownFields.build());

                            return this;
                        }

                        // Field 1 as a varint; a later occurrence replaces an earlier one.
                        case 8: {
                            setKeepAliveInterval(input.readInt32());
                            break;
                        }

                        default: {
                            if (!this.parseUnknownField(input, unknownFields, extensionRegistry, tag)) {
                                this.setUnknownFields(unknownFields.build());
                                return this;
                            }

                            break;
                        }
                    }
                }
            }

            public boolean hasKeepAliveInterval() {
                return result.hasKeepAliveInterval();
            }
            
            public int getKeepAliveInterval() {
                return result.getKeepAliveInterval();
            }

            /**
             * Any int32 is stored; negative values take ten varint bytes when encoded.
             */
            public NotificationPDU.KeepAliveRsp.Builder setKeepAliveInterval(int value) {
                result.hasKeepAliveInterval = true;
                result.keepAliveInterval_ = value;
                return this;
            }

            /**
             * Unsets the field and resets the value to 0.
             */
            public NotificationPDU.KeepAliveRsp.Builder clearKeepAliveInterval() {
                result.hasKeepAliveInterval = false;
                result.keepAliveInterval_ = 0;
                return this;
            }          
        }
    }

    /**
     * Message with one optional int32 field, keepAliveInterval, numbered 1.
     */
    public static final class KeepAliveReq extends GeneratedMessage {
        //constructor   
        private KeepAliveReq() {
            initFields();
        }
        
        private KeepAliveReq(boolean noInit) {
        }

        //default instance
        private static final KeepAliveReq defaultInstance = new KeepAliveReq(true);

        static {
            // Outer schema first, then the default instance.
            NotificationPDU.internalForceInit();
            defaultInstance.initFields();
        }
        
        //static method
        public static KeepAliveReq getDefaultInstance() {
            return defaultInstance;
        }

        //instance method
        public KeepAliveReq getDefaultInstanceForType() {
            return defaultInstance;
        }
        
        public static final Descriptor getDescriptor() {
            return NotificationPDU.internal_static_CSProtocol_KeepAliveReq_descriptor;
        }

        protected FieldAccessorTable internalGetFieldAccessorTable() {
            return NotificationPDU.internal_static_CSProtocol_KeepAliveReq_fieldAccessorTable;
        }

        //fields
        //keep alive interval
        public static final int KEEPALIVEINTERVAL_FIELD_NUMBER = 1;
        /**
         * Presence flag for the interval; getKeepAliveInterval alone cannot show whether it was
         * sent.
         */
        private boolean hasKeepAliveInterval;
        private int keepAliveInterval_ = 0;

        //getter
        public boolean hasKeepAliveInterval() {
            return hasKeepAliveInterval;
        }

        public int getKeepAliveInterval() {
            return keepAliveInterval_;
        }

        //init fields
        private void initFields() {
        }

        // memoized serialized size
        private int memoizedSerializedSize = -1;

        public final boolean isInitialized() {
            return true;
        }

        /**
         * Writes tag 8 and the interval when it is present. Example: interval 60 gives 0x08 0x3C,
         * two bytes.
         */
        public void writeTo(CodedOutputStream output) throws java.io.IOException {
            getSerializedSize();
            if (hasKeepAliveInterval()) {
                output.writeInt32(1, getKeepAliveInterval());
            }
            getUnknownFields().writeTo(output);
        }

        /**
         * Caches the total, which is 2 for the interval 60 example when there are no unknown
         * fields.
         */
        public int getSerializedSize() {
            int size = memoizedSerializedSize;

            if (size != -1) {
                return size;
            }

            size = 0;
            if (hasKeepAliveInterval()) {
                size += CodedOutputStream.computeInt32Size(1, getKeepAliveInterval());
            }
            size += getUnknownFields().getSerializedSize();
            memoizedSerializedSize = size;

            return size;
        }

        //! static from*/parse*
        public static NotificationPDU.KeepAliveReq parseFrom(ByteString data) throws InvalidProtocolBufferException {
            // Parses through a new Builder, then calls buildParsed.
            return newBuilder().mergeFrom(data).buildParsed();
        }

        public static NotificationPDU.KeepAliveReq parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return newBuilder().mergeFrom(data, extensionRegistry).buildParsed();
        }

        public static NotificationPDU.KeepAliveReq parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return newBuilder().mergeFrom(data).buildParsed();
        }

        public static NotificationPDU.KeepAliveReq parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return newBuilder().mergeFrom(data, extensionRegistry).buildParsed();
        }

        public static NotificationPDU.KeepAliveReq parseFrom(InputStream input) throws java.io.IOException {
            return newBuilder().mergeFrom(input).buildParsed();
        }

        public static NotificationPDU.KeepAliveReq parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws java.io.IOException {
            return newBuilder().mergeFrom(input, extensionRegistry).buildParsed();
        }
        
        public static NotificationPDU.KeepAliveReq parseDelimitedFrom(InputStream input) throws java.io.IOException {
            Builder builder = newBuilder();

            if (builder.mergeDelimitedFrom(input)) {
                return builder.buildParsed();
            } 
            
            return null;
        }
        
        public static NotificationPDU.KeepAliveReq parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws java.io.IOException {
            Builder builder = newBuilder();

            if (builder.mergeDelimitedFrom(input, extensionRegistry)) {
                return builder.buildParsed();
            } 
            
            return null;
        }

        public static NotificationPDU.KeepAliveReq parseFrom(CodedInputStream input) throws java.io.IOException {
            return newBuilder().mergeFrom(input).buildParsed();
        }
        
        public static NotificationPDU.KeepAliveReq parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws java.io.IOException {
            return newBuilder()
                .mergeFrom(input, extensionRegistry)
                    .buildParsed();
        }
    
        // builder
        public static NotificationPDU.KeepAliveReq.Builder newBuilder() {
            return NotificationPDU.KeepAliveReq.Builder.create();
        }

        public NotificationPDU.KeepAliveReq.Builder newBuilderForType() {
            return newBuilder();
        }

        public static NotificationPDU.KeepAliveReq.Builder newBuilder(NotificationPDU.KeepAliveReq prototype) {
            return newBuilder().mergeFrom(prototype);
        }

        public NotificationPDU.KeepAliveReq.Builder toBuilder() {
            return newBuilder(this);
        }

        // builder
        public static final class Builder extends GeneratedMessage.Builder<NotificationPDU.KeepAliveReq.Builder> {
            /**
             * This builder's message; null after the handover.
             */
            private NotificationPDU.KeepAliveReq result;
            
            private Builder() {
            }

            private static NotificationPDU.KeepAliveReq.Builder create() {
                NotificationPDU.KeepAliveReq.Builder builder = new NotificationPDU.KeepAliveReq.Builder();
                builder.result = new NotificationPDU.KeepAliveReq();

                return builder;
            }

            protected NotificationPDU.KeepAliveReq internalGetResult() {
                return result;
            }

            /**
             * Throws once the builder has been spent.
             */
            public NotificationPDU.KeepAliveReq.Builder clear() {
                if (result == null) {
                    throw new IllegalStateException("Cannot call clear() after build().");
                }

                result = new NotificationPDU.KeepAliveReq();
                return this;
            }

            public NotificationPDU.KeepAliveReq.Builder clone() {
                return create().mergeFrom(result);
            }

            public Descriptor getDescriptorForType() {
                return NotificationPDU.KeepAliveReq.getDescriptor();
            }

            public NotificationPDU.KeepAliveReq getDefaultInstanceForType() {
                return NotificationPDU.KeepAliveReq.getDefaultInstance();
            }

            public boolean isInitialized() {
                return result.isInitialized();
            }

            public NotificationPDU.KeepAliveReq build() {
                if ((result != null) && !isInitialized()) {
                    throw newUninitializedMessageException(result);
                }

                return buildPartial();
            }

            private NotificationPDU.KeepAliveReq buildParsed() throws InvalidProtocolBufferException {
                if (!isInitialized()) {
                    throw newUninitializedMessageException(result).asInvalidProtocolBufferException();
                }

                return buildPartial();
            }

            /**
             * Hands result over and leaves this builder unusable.
             */
            public NotificationPDU.KeepAliveReq buildPartial() {
                if (result == null) {
                    throw new IllegalStateException("build() has already been called on this Builder.");
                }

                NotificationPDU.KeepAliveReq returnMe = result;
                result = null;

                return returnMe;
            }

            public Builder mergeFrom(Message other) {
                if (other instanceof NotificationPDU.KeepAliveReq) {
                    return mergeFrom((NotificationPDU.KeepAliveReq) other);
                } else {
                    super.mergeFrom(other);
                    return this;
                }
            }

            /**
             * Copies the interval when it is present in other.
             */
            public NotificationPDU.KeepAliveReq.Builder mergeFrom(NotificationPDU.KeepAliveReq other) {
                if (other == NotificationPDU.KeepAliveReq.getDefaultInstance()) {
                    return this;
                }

                if (other.hasKeepAliveInterval()) {
                    setKeepAliveInterval(other.getKeepAliveInterval());
                }

                this.mergeUnknownFields(other.getUnknownFields());

                return this;
            }

            public NotificationPDU.KeepAliveReq.Builder mergeFrom(CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry)
                    throws java.io.IOException {
                UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder(this
                        .getUnknownFields());

                while (true) {
                    int tag = input.readTag();

                    switch (tag) {
                        case 0: {
                            this.setUnknownFields(unknownFields.build());

                            return this;
                        }

                        // Tag 8, the only tag this message knows.
                        case 8: {
                            setKeepAliveInterval(input.readInt32());
                            break;
                        }

                        default: {
                            if (!this.parseUnknownField(input, unknownFields, extensionRegistry, tag)) {
                                this.setUnknownFields(unknownFields.build());
                                return this;
                            }

                            break;
                        }
                    }
                }
            }

            public boolean hasKeepAliveInterval() {
                return result.hasKeepAliveInterval();
            }
            
            public int getKeepAliveInterval() {
                return result.getKeepAliveInterval();
            }

            /**
             * Marks the interval as present, whatever its value.
             */
            public NotificationPDU.KeepAliveReq.Builder setKeepAliveInterval(int value) {
                result.hasKeepAliveInterval = true;
                result.keepAliveInterval_ = value;
                return this;
            }

            /**
             * Clears both the presence flag and the value.
             */
            public NotificationPDU.KeepAliveReq.Builder clearKeepAliveInterval() {
                result.hasKeepAliveInterval = false;
                result.keepAliveInterval_ = 0;
                return this;
            }          
        }
    }

    /**
     * Message with four optional fields: retcode, int32 (1); errMsg, string (2); connectionServer,
     * string (3); and msgWindow, int32 (4). No field is required, so a message with only some of
     * them set builds and parses without error.
     */
    public static final class ConnectRsp extends GeneratedMessage {
        //constructor   
        private ConnectRsp() {
            initFields();
        }
        
        private ConnectRsp(boolean noInit) {
        }

        //default instance
        private static final ConnectRsp defaultInstance = new ConnectRsp(true);

        static {
            // Outer initialization runs first, so getDescriptor works for this class.
            NotificationPDU.internalForceInit();
            defaultInstance.initFields();
        }
        
        //static method
        public static ConnectRsp getDefaultInstance() {
            return defaultInstance;
        }

        //instance method
        public ConnectRsp getDefaultInstanceForType() {
            return defaultInstance;
        }
        
        public static final Descriptor getDescriptor() {
            return NotificationPDU.internal_static_CSProtocol_ConnectRsp_descriptor;
        }

        protected FieldAccessorTable internalGetFieldAccessorTable() {
            return NotificationPDU.internal_static_CSProtocol_ConnectRsp_fieldAccessorTable;
        }

        //fields
        //return code
        public static final int RETCODE_FIELD_NUMBER = 1;
        /**
         * Presence of retcode; getRetcode returns 0 when it is unset.
         */
        private boolean hasRetcode;
        private int retcode_ = 0;
        
        //getter
        public boolean hasRetcode() {
            return hasRetcode;
        }

        public int getRetcode() {
            return retcode_;
        }

        //err msg
        public static final int ERRMSG_FIELD_NUMBER = 2;
        private boolean hasErrMsg;
        private String errMsg_ = "";

        //getter
        public boolean hasErrMsg() {
            return hasErrMsg;
        }

        public String getErrMsg() {
            return errMsg_;
        }

        //connection server
        public static final int CONNECTIONSERVER_FIELD_NUMBER = 3;
        /**
         * connectionServer is an opaque string to this class; it is not parsed or checked here.
         */
        private boolean hasConnectionServer;
        private String connectionServer_ = "";

        //getter
        public boolean hasConnectionServer() {
            return hasConnectionServer;
        }

        public String getConnectionServer() {
            return connectionServer_;
        }

        //msg window
        public static final int MSGWINDOW_FIELD_NUMBER = 4;
        private boolean hasMsgWindow;
        private int msgWindow_ = 0;

        //getter
        public boolean hasMsgWindow() {
            return hasMsgWindow;
        }

        public int getMsgWindow() {
            return msgWindow_;
        }
        
        //init fields
        private void initFields() {
        }

        // memoized serialized size
        private int memoizedSerializedSize = -1;

        public final boolean isInitialized() {
            return true;
        }

        /**
         * Writes fields in order 1 to 4, each only when present: tag 8 as a varint, tags 18 and 26
         * as length-delimited strings, and tag 32 as a varint. Example: retcode 0 set explicitly
         * and msgWindow 5 give 0x08 0x00 0x20 0x05, four bytes.
         */
        public void writeTo(CodedOutputStream output) throws java.io.IOException {
            getSerializedSize();
            if (hasRetcode()) {
                output.writeInt32(1, getRetcode());
            }

            if (hasErrMsg()) {
                output.writeString(2, getErrMsg());
            }

            if (hasConnectionServer()) {
                output.writeString(3, getConnectionServer());
            }

            if (hasMsgWindow()) {
                output.writeInt32(4, getMsgWindow());
            }
            
            getUnknownFields().writeTo(output);
        }

        /**
         * Cached total of the present fields and the unknown fields; 4 for the example in writeTo.
         */
        public int getSerializedSize() {
            int size = memoizedSerializedSize;

            if (size != -1) {
                return size;
            }

            size = 0;
            if (hasRetcode()) {
                size += CodedOutputStream.computeInt32Size(1, getRetcode());
            }

            if (hasErrMsg()) {
                // computeStringSize includes the length varint, so an errMsg of 130 ASCII
                // characters costs 1 + 2 + 130 = 133 bytes.
                size += CodedOutputStream.computeStringSize(2, getErrMsg());
            }

            if (hasConnectionServer()) {
                size += CodedOutputStream.computeStringSize(3, getConnectionServer());
            }

            if (hasMsgWindow()) {
                size += CodedOutputStream.computeInt32Size(4, getMsgWindow());
            }
            
            size += getUnknownFields().getSerializedSize();
            memoizedSerializedSize = size;

            return size;
        }

        //! static from*/parse*
        public static NotificationPDU.ConnectRsp parseFrom(ByteString data) throws InvalidProtocolBufferException {
            // Parses into a ConnectRsp through a Builder.
            return newBuilder().mergeFrom(data).buildParsed();
        }

        public static NotificationPDU.ConnectRsp parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return newBuilder().mergeFrom(data, extensionRegistry).buildParsed();
        }

        public static NotificationPDU.ConnectRsp parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return newBuilder().mergeFrom(data).buildParsed();
        }

        public static NotificationPDU.ConnectRsp parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return newBuilder().mergeFrom(data, extensionRegistry).buildParsed();
        }

        public static NotificationPDU.ConnectRsp parseFrom(InputStream input) throws java.io.IOException {
            return newBuilder().mergeFrom(input).buildParsed();
        }

        public static NotificationPDU.ConnectRsp parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws java.io.IOException {
            return newBuilder().mergeFrom(input, extensionRegistry).buildParsed();
        }
        
        public static NotificationPDU.ConnectRsp parseDelimitedFrom(InputStream input) throws java.io.IOException {
            Builder builder = newBuilder();

            if (builder.mergeDelimitedFrom(input)) {
                return builder.buildParsed();
            } 
            
            return null;
        }
        
        public static NotificationPDU.ConnectRsp parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws java.io.IOException {
            Builder builder = newBuilder();

            if (builder.mergeDelimitedFrom(input, extensionRegistry)) {
                return builder.buildParsed();
            } 
            
            return null;
        }

        public static NotificationPDU.ConnectRsp parseFrom(CodedInputStream input) throws java.io.IOException {
            return newBuilder().mergeFrom(input).buildParsed();
        }
        
        public static NotificationPDU.ConnectRsp parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws java.io.IOException {
            return newBuilder()
                .mergeFrom(input, extensionRegistry)
                    .buildParsed();
        }
    
        // builder
        public static NotificationPDU.ConnectRsp.Builder newBuilder() {
            return NotificationPDU.ConnectRsp.Builder.create();
        }

        public NotificationPDU.ConnectRsp.Builder newBuilderForType() {
            return newBuilder();
        }

        public static NotificationPDU.ConnectRsp.Builder newBuilder(NotificationPDU.ConnectRsp prototype) {
            return newBuilder().mergeFrom(prototype);
        }

        public NotificationPDU.ConnectRsp.Builder toBuilder() {
            return newBuilder(this);
        }

        // builder
        public static final class Builder extends GeneratedMessage.Builder<NotificationPDU.ConnectRsp.Builder> {
            /**
             * The message under construction; the setters write its fields and presence flags.
             */
            private NotificationPDU.ConnectRsp result;
            
            private Builder() {
            }

            private static NotificationPDU.ConnectRsp.Builder create() {
                NotificationPDU.ConnectRsp.Builder builder = new NotificationPDU.ConnectRsp.Builder();
                builder.result = new NotificationPDU.ConnectRsp();

                return builder;
            }

            protected NotificationPDU.ConnectRsp internalGetResult() {
                return result;
            }

            public NotificationPDU.ConnectRsp.Builder clear() {
                if (result == null) {
                    throw new IllegalStateException("Cannot call clear() after build().");
                }

                result = new NotificationPDU.ConnectRsp();
                return this;
            }

            public NotificationPDU.ConnectRsp.Builder clone() {
                return create().mergeFrom(result);
            }

            public Descriptor getDescriptorForType() {
                return NotificationPDU.ConnectRsp.getDescriptor();
            }

            public NotificationPDU.ConnectRsp getDefaultInstanceForType() {
                return NotificationPDU.ConnectRsp.getDefaultInstance();
            }

            public boolean isInitialized() {
                return result.isInitialized();
            }

            public NotificationPDU.ConnectRsp build() {
                if ((result != null) && !isInitialized()) {
                    throw newUninitializedMessageException(result);
                }

                return buildPartial();
            }

            private NotificationPDU.ConnectRsp buildParsed() throws InvalidProtocolBufferException {
                if (!isInitialized()) {
                    throw newUninitializedMessageException(result).asInvalidProtocolBufferException();
                }

                return buildPartial();
            }

            public NotificationPDU.ConnectRsp buildPartial() {
                if (result == null) {
                    throw new IllegalStateException("build() has already been called on this Builder.");
                }

                NotificationPDU.ConnectRsp returnMe = result;
                result = null;

                return returnMe;
            }

            public Builder mergeFrom(Message other) {
                if (other instanceof NotificationPDU.ConnectRsp) {
                    return mergeFrom((NotificationPDU.ConnectRsp) other);
                } else {
                    super.mergeFrom(other);
                    return this;
                }
            }

            /**
             * Fields present in other replace this builder's values; absent ones are left as they
             * are.
             */
            public NotificationPDU.ConnectRsp.Builder mergeFrom(NotificationPDU.ConnectRsp other) {
                if (other == NotificationPDU.ConnectRsp.getDefaultInstance()) {
                    return this;
                }

                if (other.hasRetcode()) {
                    setRetcode(other.getRetcode());
                }

                if (other.hasErrMsg()) {
                    setErrMsg(other.getErrMsg());
                }

                if (other.hasConnectionServer()) {
                    setConnectionServer(other.getConnectionServer());
                }

                if (other.hasMsgWindow()) {
                    setMsgWindow(other.getMsgWindow());
                }
                
                this.mergeUnknownFields(other.getUnknownFields());

                return this;
            }

            public NotificationPDU.ConnectRsp.Builder mergeFrom(CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry)
                    throws java.io.IOException {
                UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder(this
                        .getUnknownFields());

                while (true) {
                    int tag = input.readTag();

                    switch (tag) {
                        case 0: {
                            this.setUnknownFields(unknownFields.build());

                            return this;
                        }

                        // Tags: 8 retcode, 18 errMsg, 26 connectionServer and 32 msgWindow. Each
                        // tag is the field number times eight plus the wire type.
                        case 8: {
                            setRetcode(input.readInt32());
                            break;
                        }

                        case 18: {
                            setErrMsg(input.readString());
                            break;
                        }

                        case 26: {
                            setConnectionServer(input.readString());
                            break;
                        }

                        case 32: {
                            setMsgWindow(input.readInt32());
                            break;
                        }
                        
                        default: {
                            // Unknown tags are kept, and an end-group tag stops the loop.
                            if (!this.parseUnknownField(input, unknownFields, extensionRegistry, tag)) {
                                this.setUnknownFields(unknownFields.build());
                                return this;
                            }

                            break;
                        }
                    }
                }
            }

            public boolean hasRetcode() {
                return result.hasRetcode();
            }
            
            public int getRetcode() {
                return result.getRetcode();
            }

            /**
             * retcode accepts any int32.
             */
            public NotificationPDU.ConnectRsp.Builder setRetcode(int value) {
                result.hasRetcode = true;
                result.retcode_ = value;
                
                return this;
            }

            public NotificationPDU.ConnectRsp.Builder clearRetcode() {
                result.hasRetcode = false;
                result.retcode_ = 0;
                return this;
            }

            public boolean hasErrMsg() {
                return result.hasErrMsg();
            }
            
            public String getErrMsg() {
                return result.getErrMsg();
            }

            /**
             * Null is refused; otherwise errMsg becomes present.
             */
            public NotificationPDU.ConnectRsp.Builder setErrMsg(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }

                result.hasErrMsg = true;
                result.errMsg_ = value;

                return this;
            }

            public NotificationPDU.ConnectRsp.Builder clearErrMsg() {
                result.hasErrMsg = false;
                result.errMsg_ = NotificationPDU.ConnectRsp.getDefaultInstance().getErrMsg();
                return this;
            }

            public boolean hasConnectionServer() {
                return result.hasConnectionServer();
            }
            
            public String getConnectionServer() {
                return result.getConnectionServer();
            }

            /**
             * Null is refused; otherwise connectionServer becomes present.
             */
            public NotificationPDU.ConnectRsp.Builder setConnectionServer(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }

                result.hasConnectionServer = true;
                result.connectionServer_ = value;

                return this;
            }

            public NotificationPDU.ConnectRsp.Builder clearConnectionServer() {
                result.hasConnectionServer = false;
                result.connectionServer_ = NotificationPDU.ConnectRsp.getDefaultInstance().getConnectionServer();
                return this;
            }

            public boolean hasMsgWindow() {
                return result.hasMsgWindow();
            }
            
            public int getMsgWindow() {
                return result.getMsgWindow();
            }

            /**
             * Sets msgWindow without range checks.
             */
            public NotificationPDU.ConnectRsp.Builder setMsgWindow(int value) {
                result.hasMsgWindow = true;
                result.msgWindow_ = value;
                
                return this;
            }

            /**
             * msgWindow becomes unset and goes back to 0.
             */
            public NotificationPDU.ConnectRsp.Builder clearMsgWindow() {
                result.hasMsgWindow = false;
                result.msgWindow_ = 0;
                return this;
            }            
        }
    }

    /**
     * Message with five optional fields: deviceID, string (1), and the int32 fields
     * keepAliveInterval (2), seqNumber (3), version (4) and msgID (5). Its field numbers differ
     * from ConnectReqV2's, so bytes written for one do not decode into the matching fields of the
     * other.
     */
    public static final class ConnectReq extends GeneratedMessage {
        //constructor   
        private ConnectReq() {
            initFields();
        }
        
        private ConnectReq(boolean noInit) {
        }

        //default instance
        private static final ConnectReq defaultInstance = new ConnectReq(true);

        static {
            // The outer schema is built first, then the default instance.
            NotificationPDU.internalForceInit();
            defaultInstance.initFields();
        }
        
        //static method
        public static ConnectReq getDefaultInstance() {
            return defaultInstance;
        }

        //instance method
        public ConnectReq getDefaultInstanceForType() {
            return defaultInstance;
        }
        
        public static final Descriptor getDescriptor() {
            return NotificationPDU.internal_static_CSProtocol_ConnectReq_descriptor;
        }

        protected FieldAccessorTable internalGetFieldAccessorTable() {
            return NotificationPDU.internal_static_CSProtocol_ConnectReq_fieldAccessorTable;
        }

        //fields
        //device id
        public static final int DEVICEID_FIELD_NUMBER = 1;
        /**
         * Presence flag for deviceID.
         */
        private boolean hasDeviceID;
        private String deviceID_ = "";
        
        //getter
        public boolean hasDeviceID() {
            return hasDeviceID;
        }

        public String getDeviceID() {
            return deviceID_;
        }

        //keep alive interval
        public static final int KEEPALIVEINTERVAL_FIELD_NUMBER = 2;
        private boolean hasKeepAliveInterval;
        private int keepAliveInterval_ = 0;

        //getter
        public boolean hasKeepAliveInterval() {
            return hasKeepAliveInterval;
        }

        public int getKeepAliveInterval() {
            return keepAliveInterval_;
        }

        //seq number
        public static final int SEQNUMBER_FIELD_NUMBER = 3;
        /**
         * seqNumber exists only in this message, not in ConnectReqV2.
         */
        private boolean hasSeqNumber;
        private int seqNumber_ = 0;

        //getter
        public boolean hasSeqNumber() {
            return hasSeqNumber;
        }

        public int getSeqNumber() {
            return seqNumber_;
        }

        //version
        public static final int VERSION_FIELD_NUMBER = 4;
        private boolean hasVersion;
        private int version_ = 0;

        //getter
        public boolean hasVersion() {
            return hasVersion;
        }

        public int getVersion() {
            return version_;
        }

        //msg id
        public static final int MSGID_FIELD_NUMBER = 5;
        private boolean hasMsgID;
        private int msgID_ = 0;

        //getter
        public boolean hasMsgID() {
            return hasMsgID;
        }

        public int getMsgID() {
            return msgID_;
        }
        
        //init fields
        private void initFields() {
        }

        // memoized serialized size
        private int memoizedSerializedSize = -1;

        public final boolean isInitialized() {
            return true;
        }

        /**
         * Writes the present fields in order under tags 10, 16, 24, 32 and 40, then the unknown
         * fields. Example: deviceID "ab" and seqNumber 1 give 0x0A 0x02 'a' 'b' 0x18 0x01, six
         * bytes.
         */
        public void writeTo(CodedOutputStream output) throws java.io.IOException {
            getSerializedSize();
            if (hasDeviceID()) {
                output.writeString(1, getDeviceID());
            }

            if (hasKeepAliveInterval()) {
                output.writeInt32(2, getKeepAliveInterval());
            }

            if (hasSeqNumber()) {
                output.writeInt32(3, getSeqNumber());
            }

            if (hasVersion()) {
                output.writeInt32(4, getVersion());
            }

            if (hasMsgID()) {
                output.writeInt32(5, getMsgID());
            }
            
            getUnknownFields().writeTo(output);
        }

        /**
         * Uses the same order as writeTo and gives 6 for that example; computed once and then
         * cached.
         */
        public int getSerializedSize() {
            int size = memoizedSerializedSize;

            if (size != -1) {
                return size;
            }

            size = 0;
            if (hasDeviceID()) {
                size += CodedOutputStream.computeStringSize(1, getDeviceID());
            }

            if (hasKeepAliveInterval()) {
                size += CodedOutputStream.computeInt32Size(2, getKeepAliveInterval());
            }

            if (hasSeqNumber()) {
                size += CodedOutputStream.computeInt32Size(3, getSeqNumber());
            }

            if (hasVersion()) {
                size += CodedOutputStream.computeInt32Size(4, getVersion());
            }

            if (hasMsgID()) {
                size += CodedOutputStream.computeInt32Size(5, getMsgID());
            }
            
            size += getUnknownFields().getSerializedSize();
            memoizedSerializedSize = size;

            return size;
        }

        //! static from*/parse*
        public static NotificationPDU.ConnectReq parseFrom(ByteString data) throws InvalidProtocolBufferException {
            // Parses through a fresh Builder and then buildParsed.
            return newBuilder().mergeFrom(data).buildParsed();
        }

        public static NotificationPDU.ConnectReq parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return newBuilder().mergeFrom(data, extensionRegistry).buildParsed();
        }

        public static NotificationPDU.ConnectReq parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return newBuilder().mergeFrom(data).buildParsed();
        }

        public static NotificationPDU.ConnectReq parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return newBuilder().mergeFrom(data, extensionRegistry).buildParsed();
        }

        public static NotificationPDU.ConnectReq parseFrom(InputStream input) throws java.io.IOException {
            return newBuilder().mergeFrom(input).buildParsed();
        }

        public static NotificationPDU.ConnectReq parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws java.io.IOException {
            return newBuilder().mergeFrom(input, extensionRegistry).buildParsed();
        }
        
        /**
         * Reads one length-prefixed ConnectReq, or returns null when the stream has ended.
         */
        public static NotificationPDU.ConnectReq parseDelimitedFrom(InputStream input) throws java.io.IOException {
            Builder builder = newBuilder();

            if (builder.mergeDelimitedFrom(input)) {
                return builder.buildParsed();
            } 
            
            return null;
        }
        
        public static NotificationPDU.ConnectReq parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws java.io.IOException {
            Builder builder = newBuilder();

            if (builder.mergeDelimitedFrom(input, extensionRegistry)) {
                return builder.buildParsed();
            } 
            
            return null;
        }

        public static NotificationPDU.ConnectReq parseFrom(CodedInputStream input) throws java.io.IOException {
            return newBuilder().mergeFrom(input).buildParsed();
        }
        
        public static NotificationPDU.ConnectReq parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws java.io.IOException {
            return newBuilder()
                .mergeFrom(input, extensionRegistry)
                    .buildParsed();
        }
    
        // builder
        public static NotificationPDU.ConnectReq.Builder newBuilder() {
            return NotificationPDU.ConnectReq.Builder.create();
        }

        public NotificationPDU.ConnectReq.Builder newBuilderForType() {
            return newBuilder();
        }

        public static NotificationPDU.ConnectReq.Builder newBuilder(NotificationPDU.ConnectReq prototype) {
            return newBuilder().mergeFrom(prototype);
        }

        public NotificationPDU.ConnectReq.Builder toBuilder() {
            return newBuilder(this);
        }

        // builder
        public static final class Builder extends GeneratedMessage.Builder<NotificationPDU.ConnectReq.Builder> {
            /**
             * The ConnectReq being filled; null after the handover.
             */
            private NotificationPDU.ConnectReq result;
            
            private Builder() {
            }

            private static NotificationPDU.ConnectReq.Builder create() {
                NotificationPDU.ConnectReq.Builder builder = new NotificationPDU.ConnectReq.Builder();
                builder.result = new NotificationPDU.ConnectReq();

                return builder;
            }

            protected NotificationPDU.ConnectReq internalGetResult() {
                return result;
            }

            /**
             * Replaces result with an empty ConnectReq; throws once the builder is spent.
             */
            public NotificationPDU.ConnectReq.Builder clear() {
                if (result == null) {
                    throw new IllegalStateException("Cannot call clear() after build().");
                }

                result = new NotificationPDU.ConnectReq();
                return this;
            }

            public NotificationPDU.ConnectReq.Builder clone() {
                return create().mergeFrom(result);
            }

            public Descriptor getDescriptorForType() {
                return NotificationPDU.ConnectReq.getDescriptor();
            }

            public NotificationPDU.ConnectReq getDefaultInstanceForType() {
                return NotificationPDU.ConnectReq.getDefaultInstance();
            }

            public boolean isInitialized() {
                return result.isInitialized();
            }

            public NotificationPDU.ConnectReq build() {
                if ((result != null) && !isInitialized()) {
                    throw newUninitializedMessageException(result);
                }

                return buildPartial();
            }

            private NotificationPDU.ConnectReq buildParsed() throws InvalidProtocolBufferException {
                if (!isInitialized()) {
                    throw newUninitializedMessageException(result).asInvalidProtocolBufferException();
                }

                return buildPartial();
            }

            /**
             * Returns result and nulls the builder's reference to it.
             */
            public NotificationPDU.ConnectReq buildPartial() {
                if (result == null) {
                    throw new IllegalStateException("build() has already been called on this Builder.");
                }

                NotificationPDU.ConnectReq returnMe = result;
                result = null;

                return returnMe;
            }

            public Builder mergeFrom(Message other) {
                if (other instanceof NotificationPDU.ConnectReq) {
                    return mergeFrom((NotificationPDU.ConnectReq) other);
                } else {
                    super.mergeFrom(other);
                    return this;
                }
            }

            /**
             * Each field present in other overwrites the value here, and unknown fields are merged
             * at the end.
             */
            public NotificationPDU.ConnectReq.Builder mergeFrom(NotificationPDU.ConnectReq other) {
                if (other == NotificationPDU.ConnectReq.getDefaultInstance()) {
                    return this;
                }

                if (other.hasDeviceID()) {
                    setDeviceID(other.getDeviceID());
                }

                if (other.hasKeepAliveInterval()) {
                    setKeepAliveInterval(other.getKeepAliveInterval());
                }

                if (other.hasSeqNumber()) {
                    setSeqNumber(other.getSeqNumber());
                }

                if (other.hasVersion()) {
                    setVersion(other.getVersion());
                }

                if (other.hasMsgID()) {
                    setMsgID(other.getMsgID());
                }
                
                this.mergeUnknownFields(other.getUnknownFields());

                return this;
            }

            public NotificationPDU.ConnectReq.Builder mergeFrom(CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry)
                    throws java.io.IOException {
                UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder(this
                        .getUnknownFields());

                while (true) {
                    int tag = input.readTag();

                    switch (tag) {
                        case 0: {
                            this.setUnknownFields(unknownFields.build());

                            return this;
                        }
    
                        // Tag 10: the deviceID string.
                        case 10: {
                            setDeviceID(input.readString());
                            break;
                        }

                        // Tags 16, 24, 32 and 40 are the four int32 fields 2 to 5, each sent as a
                        // varint; the last occurrence of a tag wins.
                        case 16: {
                            setKeepAliveInterval(input.readInt32());
                            break;
                        }

                        case 24: {
                            setSeqNumber(input.readInt32());
                            break;
                        }

                        case 32: {
                            setVersion(input.readInt32());
                            break;
                        }

                        case 40: {
                            setMsgID(input.readInt32());
                            break;
                        }
                        
                        default: {
                            // Unknown tags are collected, and an end-group tag ends the loop.
                            if (!this.parseUnknownField(input, unknownFields, extensionRegistry, tag)) {
                                this.setUnknownFields(unknownFields.build());
                                return this;
                            }

                            break;
                        }
                    }
                }
            }

            public boolean hasDeviceID() {
                return result.hasDeviceID();
            }
            
            public String getDeviceID() {
                return result.getDeviceID();
            }
            
            /**
             * deviceID setter; null is refused.
             */
            public NotificationPDU.ConnectReq.Builder setDeviceID(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }

                result.hasDeviceID = true;
                result.deviceID_ = value;

                return this;
            }

            public NotificationPDU.ConnectReq.Builder clearDeviceID() {
                result.hasDeviceID = false;
                result.deviceID_ = NotificationPDU.ConnectReq.getDefaultInstance().getDeviceID();
                return this;
            }

            public boolean hasKeepAliveInterval() {
                return result.hasKeepAliveInterval();
            }
            
            public int getKeepAliveInterval() {
                return result.getKeepAliveInterval();
            }

            public NotificationPDU.ConnectReq.Builder setKeepAliveInterval(int value) {
                result.hasKeepAliveInterval = true;
                result.keepAliveInterval_ = value;

                return this;
            }

            public NotificationPDU.ConnectReq.Builder clearKeepAliveInterval() {
                result.hasKeepAliveInterval = false;
                result.keepAliveInterval_ = 0;
                return this;
            }

            public boolean hasSeqNumber() {
                return result.hasSeqNumber();
            }
            
            public int getSeqNumber() {
                return result.getSeqNumber();
            }

            /**
             * seqNumber accepts any int32.
             */
            public NotificationPDU.ConnectReq.Builder setSeqNumber(int value) {
                result.hasSeqNumber = true;
                result.seqNumber_ = value;

                return this;
            }

            public NotificationPDU.ConnectReq.Builder clearSeqNumber() {
                result.hasSeqNumber = false;
                result.seqNumber_ = 0;
                return this;
            }

            public boolean hasVersion() {
                return result.hasVersion();
            }
            
            public int getVersion() {
                return result.getVersion();
            }

            public NotificationPDU.ConnectReq.Builder setVersion(int value) {
                result.hasVersion = true;
                result.version_ = value;

                return this;
            }

            public NotificationPDU.ConnectReq.Builder clearVersion() {
                result.hasVersion = false;
                result.version_ = 0;
                return this;
            }

            public boolean hasMsgID() {
                return result.hasMsgID();
            }
            
            public int getMsgID() {
                return result.getMsgID();
            }

            /**
             * Sets msgID, which is field 5 in this message.
             */
            public NotificationPDU.ConnectReq.Builder setMsgID(int value) {
                result.hasMsgID = true;
                result.msgID_ = value;
                
                return this;
            }

            /**
             * Unsets msgID so it is not written.
             */
            public NotificationPDU.ConnectReq.Builder clearMsgID() {
                result.hasMsgID = false;
                result.msgID_ = 0;
                return this;
            }             
        }
    }
}
