package com.yahoo.mobile.client.share.logging;

import com.yahoo.mobile.client.share.util.Util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Class to read and write to a cyclic byte array buffer for the logging purpose.
 */
public class LoggingFIFOBuffer {

    private static final SimpleDateFormat LOG_RECORD_DATE_FORMATTER = 
            new SimpleDateFormat("d MMM yyyy HH:mm:ss Z");
    private final byte[] OPEN_BRACKET_BYTES   = Util.getBytesFromString(" [ ");
    private final byte[] CLOSE_BRACKET_BYTES  = Util.getBytesFromString(" ] ");
    private final byte[] FORWARD_SLASH_BYTES  = Util.getBytesFromString("/");
    private final byte[] HYPHEN_BYTES         = Util.getBytesFromString(" -- ");
    private final byte[] COLON_BYTES          = Util.getBytesFromString(": ");

    /**
     * Record layout: byte 2, then an 8-byte big-endian timestamp, then " [ tid/threadName -- pid ]
     * ", the level char, and "/tag: msg". Older records are overwritten once writing wraps around.
     */
    private byte[] mLogBytes;
    /**
     * The write position; it wraps back to 0 when it reaches mLogBytes.length and is read as
     * mIndex % mLogBytes.length.
     */
    private int    mIndex = 0;

    /**
     * Constructor
     * @param size The size of the internal byte buffer in bytes.
     */
    public LoggingFIFOBuffer(int size) {
        // Examples: 0 becomes 262144 bytes, 2000000 becomes 1048576, and 1048576 stays as it is.
        if(size <= 0) {
            size = 256 * 1024;
        } else if(size >= 1024 * 1024) { // 1 MB
            size = 1024 * 1024;
        }
        mLogBytes = new byte[size];
    }

    /**
     * Add a log record to the in memory buffer.
     * @param timeStamp
     * @param level
     * @param tag
     * @param msg
     */
    public void addLogRecord(long timeStamp, char level, String tag, String msg) {
        synchronized(this) {
            try {
                // Write 2 as the delimiter byte
                mLogBytes[mIndex % mLogBytes.length] = 2;
                mIndex = (mIndex + 1) % mLogBytes.length;

                // Most significant byte first, e.g. 1000 is written as 00 00 00 00 00 00 03 E8.
                writeLongBytes(timeStamp);
                writeBytes(OPEN_BRACKET_BYTES);
                writeBytes(String.valueOf(Thread.currentThread().getId()).getBytes("UTF-8"));
                writeBytes(FORWARD_SLASH_BYTES);
                writeBytes(Thread.currentThread().getName().getBytes("UTF-8"));
                writeBytes(HYPHEN_BYTES);
                writeBytes(String.valueOf(android.os.Process.myPid()).getBytes("UTF-8"));
                writeBytes(CLOSE_BRACKET_BYTES);

                // The level char is stored as a single byte; 'E', 'W', 'I', 'D', 'V' and 'N' are
                // all ASCII.
                mLogBytes[mIndex % mLogBytes.length] = (byte) level;
                mIndex = (mIndex + 1) % mLogBytes.length;

                writeBytes(FORWARD_SLASH_BYTES);
                writeBytes(tag.getBytes("UTF-8"));
                writeBytes(COLON_BYTES);
                writeBytes(msg.getBytes("UTF-8"));
            } catch (UnsupportedEncodingException exception) {
                android.util.Log.e("LoggingFIFOBuffer","Error Encoding log message ",exception);
            }
        }
    }

    /**
     * Helper function to write a long value into the byte buffer.
     * @param value long value
     */
    private void writeLongBytes(long value) {
        // write 8 bytes.
        for (int i = 0; i < 8; i++) {
            // i = 0 shifts by 56, so the highest byte comes first.
            mLogBytes[mIndex % mLogBytes.length] = (byte) (value >> (8 * (7 - i)));
            mIndex = (mIndex + 1) % mLogBytes.length;
        }
    }

    /**
     * Helper function to write a byte array into the byte buffer
     * @param value byte array
     */
    private void writeBytes(byte[] value) {
        for (int i = 0; i < value.length; i++) {
            mLogBytes[mIndex % mLogBytes.length] = value[i];
            mIndex = (mIndex + 1) % mLogBytes.length;
        }
    }

    /**
     * Reads the log records from the log buffer, formatting each time stamp.
     * 
     * @return byte[] log records, or null if they could not be written out
     */
    public byte[] readLogBytes()  {
        ByteArrayOutputStream returnByteArrayOutputStream = new ByteArrayOutputStream();
        byte[] timeStampFormattedBytes;
        int currentRecordLength;
        int bytesRead = 0;
        synchronized(this) {
            // Reading starts at the write position, which after wrapping holds the oldest byte.
            int index = mIndex;
            // skip to the first delimiter
            while (bytesRead < mLogBytes.length && mLogBytes[index % mLogBytes.length] != 2) {
                index++;
                bytesRead++;
            }
            index++;
            bytesRead++;

            try {
                // bytesRead limits the walk to one full buffer length.
                while (bytesRead < mLogBytes.length) {
                    // skip delimiters between records
                    if (mLogBytes[index % mLogBytes.length] == 2) {
                        bytesRead++;
                        index++;
                        continue;
                    }
                    currentRecordLength = 0;

                    // Read the time stamp:
                    long timestamp = Util.getLongFromByte(
                            mLogBytes, index % mLogBytes.length, true);
                    timeStampFormattedBytes = LOG_RECORD_DATE_FORMATTER.format(
                            new Date(timestamp)).getBytes("UTF-8");
                    returnByteArrayOutputStream.write(timeStampFormattedBytes);
                    index += 8;
                    bytesRead += 8;
                    //Read the log record
                    int currentRecordStartIndex = index;
                    // A record ends at the next delimiter or at the current write position.
                    while (mLogBytes[index % mLogBytes.length] != 2
                            && (index % mLogBytes.length != mIndex % mLogBytes.length)) {
                        index++;
                        currentRecordLength++;
                        bytesRead++;
                    }

                    // Copies in one piece, or in two when the record wraps. For example, with
                    // length 100, start 95 and record length 10, 5 bytes are copied from 95 and 5
                    // from 0.
                    if(currentRecordStartIndex % mLogBytes.length + currentRecordLength
                            < mLogBytes.length) {
                        returnByteArrayOutputStream.write(
                                mLogBytes,currentRecordStartIndex % mLogBytes.length,
                                currentRecordLength);
                    } else {
                        // This happens when current log record wraps over from the end of buffer
                        // to the beginning of the buffer.
                        int length1 = mLogBytes.length
                                - currentRecordStartIndex % mLogBytes.length;
                        int length2 = currentRecordLength - length1;
                        returnByteArrayOutputStream.write(mLogBytes,
                                        currentRecordStartIndex % mLogBytes.length,
                                        length1);
                        returnByteArrayOutputStream.write(mLogBytes, 0, length2);
                    }

                    //Read the end delimiter and append new line
                    index++;
                    bytesRead++;
                    returnByteArrayOutputStream.write((byte) '\n');
                }

                return  returnByteArrayOutputStream.toByteArray();
            } catch (IOException exception) {
                android.util.Log.e("LoggingFIFOBuffer","error reading log bytes",exception);
            } finally {
                if(returnByteArrayOutputStream != null) {
                    try {
                        returnByteArrayOutputStream.close();
                    } catch (IOException exception) {
                        android.util.Log.e("LoggingFIFOBuffer","error closing stream",exception);
                    }
                }
            }
        }
        // Reached only after an IOException.
        return null;
    }
}
