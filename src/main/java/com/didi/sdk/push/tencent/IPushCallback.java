/*
 * Callback contract of the native push library, plus helpers that turn its byte blobs into frames
 * and progress records. Message writes a frame as big-endian ints through DataOutputStream: type,
 * sequence-id length, sequence id, body length, body; fromBytes reads the same layout back, so
 * both must change together. Progress is only decoded here, in the order sequence-id length, id,
 * state, percent.
 */
package com.didi.sdk.push.tencent;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Events the native push library reports through Push.callback. Requested, received and progress
 * events carry their data serialized as Message or Progress bytes.
 */
public interface IPushCallback {

    void onLog(int level, String log);

    void onConnection(int code);

    void onRequested(int retCode, int msgType, byte[] seqId);

    void onReceive(int msgType, byte[] seqId, byte[] data);

    void onProgress(byte[] seqId, int state, int percent);

    /** A frame of the connection: type, 8-byte sequence id and body. */
    class Message {
        public int msgType;
        public byte[] seqId;
        public byte[] body;

        public Message(int msgType, byte[] seqId, byte[] body) {
            this.msgType = msgType;
            this.seqId = seqId;
            this.body = body;
        }

        public static Message fromBytes(byte[] bytes) {
            try {
                DataInputStream in = new DataInputStream(new ByteArrayInputStream(bytes));
                int type = in.readInt();
                // Each array is sized by the length prefix read just before it, so the reads must
                // follow the written order exactly.
                byte[] seq = new byte[in.readInt()];
                in.readFully(seq);
                byte[] body = new byte[in.readInt()];
                in.readFully(body);
                return new Message(type, seq, body);
            } catch (IOException e) {
                // A buffer too short for its prefixes ends in EOFException, an IOException,
                // reported as IllegalArgumentException.
                throw new IllegalArgumentException("bad message bytes", e);
            }
        }

        public byte[] toBytes() {
            try {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                DataOutputStream out = new DataOutputStream(bytes);
                out.writeInt(msgType);
                // A null seqId or body is written with length 0, so fromBytes gives back an empty
                // array, not null; type 5, an 8-byte id and a 3-byte body make 4 + 4 + 8 + 4 + 3 =
                // 23 bytes.
                byte[] seq = seqId == null ? new byte[0] : seqId;
                out.writeInt(seq.length);
                out.write(seq);
                byte[] b = body == null ? new byte[0] : body;
                out.writeInt(b.length);
                out.write(b);
                return bytes.toByteArray();
            } catch (IOException e) {
                // Writes to an in-memory ByteArrayOutputStream do not fail, so this only satisfies
                // the checked exception.
                throw new IllegalStateException(e);
            }
        }
    }

    /** Progress of a file transfer. */
    class Progress {
        public byte[] seqId;
        public int state;
        public int percent;

        public Progress(byte[] seqId, int state, int percent) {
            this.seqId = seqId;
            this.state = state;
            this.percent = percent;
        }

        public static Progress fromBytes(byte[] bytes) {
            try {
                DataInputStream in = new DataInputStream(new ByteArrayInputStream(bytes));
                // Layout is a 4-byte length, the id, a 4-byte state and a 4-byte percent; an
                // 8-byte id makes 20 bytes.
                byte[] seq = new byte[in.readInt()];
                in.readFully(seq);
                // Java evaluates arguments left to right, so state is read before percent,
                // matching their order in the bytes.
                return new Progress(seq, in.readInt(), in.readInt());
            } catch (IOException e) {
                throw new IllegalArgumentException("bad progress bytes", e);
            }
        }
    }
}
