/*
 * Reads whole streams into byte arrays or UTF-8 strings and copies one stream to another,
 * optionally closing them. readStreamAsByteArray fills one buffer; if more data follows,
 * readSubByteArray recursively reads the rest into larger buffers. The deepest level allocates the
 * exact-size result and each level copies its chunk back on return. UTF8Reader then decodes such
 * an array into a String.
 */
package com.yahoo.citizen.android.core.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class FileUtl {

    /**
     * Read the entirety of the input stream into a single byte array.
     * 
     * @param inputStream The stream to read from.
     * @param estimatedLength Optional estimate of the amount of data in the stream.
     * @param closeStream - if true, close the stream when done
     * @return byte array
     */
    public static final byte[] readStreamAsByteArray(InputStream inputStream, int estimatedLength, boolean closeStream) throws IOException {
        try {
            // A non-positive estimate falls back to available(); under 128 bytes, 0 included, a
            // 4096-byte buffer is used instead.
            if (estimatedLength <= 0) {
                estimatedLength = inputStream.available();
                if (estimatedLength < 128) {
                    estimatedLength = 4096;
                }
            }

            byte[] buf = new byte[estimatedLength];
            byte[] tmp;
            int read = 0;
            while (true) {
                int currRead = inputStream.read(buf, read, buf.length - read);
                // End of stream before buf filled: trim, so 100 bytes in a 4096 buffer give a
                // 100-byte copy.
                if (currRead == -1) {
                    tmp = new byte[read];
                    System.arraycopy(buf, 0, tmp, 0, read);
                    break;
                }
                read += currRead;
                if (read < buf.length) {
                    continue;
                }

                // A full buffer may already hold the whole stream, so one byte is probed; on -1
                // buf has the exact size and is returned uncopied.
                int nextByte = inputStream.read();
                if (nextByte == -1) {
                    tmp = buf;
                    break;
                }

                // For a 5000-byte stream and a 4096 buffer, readSubByteArray(stream, 4097) reads
                // the last 903 bytes into a 5000-byte array, leaving slots 0 to 4096 for buf and
                // the probed byte.
                tmp = readSubByteArray(inputStream, read + 1);
                System.arraycopy(buf, 0, tmp, 0, read);
                tmp[read] = (byte) nextByte;
                break;
            }
            return tmp;
        } finally {
            if (closeStream) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                }
            }
        }
    }

    /**
     * Its buffer holds twice alreadyRead plus 6144 bytes, 14338 for 4097; whenever it fills, the
     * call recurses with the larger total, and only the level reaching end of stream allocates the
     * result.
     */
    private static final byte[] readSubByteArray(InputStream inputStream, int alreadyRead) throws IOException {
        byte[] buf = new byte[(alreadyRead << 1) + 6 * 1024];
        int read = 0;
        byte[] tmp;
        while (true) {
            int currRead = inputStream.read(buf, read, buf.length - read);
            if (currRead == -1) {
                tmp = new byte[read + alreadyRead];
                break;
            }
            read += currRead;
            if (read != buf.length) {
                continue;
            }

            tmp = readSubByteArray(inputStream, read + alreadyRead);
            break;
        }
        // Puts this level's chunk after the bytes owned by the outer levels.
        System.arraycopy(buf, 0, tmp, alreadyRead, read);
        return tmp;
    }

    /**
     * Read the entirety of the input stream into a single UTF-8 decoded string.
     * 
     * @param inputStream The stream to read from.
     * @param closeStream - if true, close the stream when done
     * @return the decoded string
     */
    public static final String readStreamAsUtf8String(InputStream inputStream, boolean closeStream) throws IOException {
        UTF8Reader reader = new UTF8Reader(readStreamAsByteArray(inputStream, -1, closeStream));
        return reader.readBufferAsString();
    }

    /**
     * Write the input stream to the output stream.
     * 
     * @param closeStreams - if true, close the streams when done
     */
    public static final void writeStreamTo(InputStream inputStream, OutputStream toOutputStream, boolean closeStreams) throws IOException {
        try {
            // An available() between 129 and 4095 shrinks the buffer to that size; otherwise it
            // stays 4096.
            int bufferSize = 4096;
            int streamAvailable = inputStream.available();
            if (streamAvailable > 128 && streamAvailable < bufferSize) {
                bufferSize = streamAvailable;
            }

            byte[] buffer = new byte[bufferSize];
            int length;
            while ((length = inputStream.read(buffer)) > 0) {
                toOutputStream.write(buffer, 0, length);
            }
            toOutputStream.flush();
        } finally {
            // Each close is tried on its own and its error ignored, so a failing input close still
            // lets the output close.
            if (closeStreams) {
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                    }
                }
                if (toOutputStream != null) {
                    try {
                        toOutputStream.close();
                    } catch (IOException e) {
                    }
                }
            }
        }
    }

    private static final class UTF8Reader {

        private byte[] m_readBuffer;
        private int m_readPos;

        public UTF8Reader(byte[] buffer) {
            m_readBuffer = buffer;
        }

        /**
         * Given an already consumed lead byte c, reads its continuation bytes; E2 82 AC yields
         * ((0x2<<6|0x02)<<6)|0x2C = 0x20AC, while a byte not of form 10xxxxxx or a truncated end
         * gives '?' (0x3F).
         */
        public final int readUTF8Char(int c) {
            if (m_readPos < m_readBuffer.length) {
                int c2 = m_readBuffer[m_readPos++] & 0xFF;
                if ((c2 & 0xC0) != 0x80) {
                    return 0x3F;
                }

                // A lead byte of form 110xxxxx takes one continuation byte: C3 A9 gives 0xE9.
                if ((c & 0xE0) == 0xC0) {
                    return (c & 0x1F) << 6 | c2 & 0x3F;
                }

                if (m_readPos < m_readBuffer.length) {
                    int c3 = m_readBuffer[m_readPos++] & 0xFF;
                    if ((c3 & 0xC0) != 0x80) {
                        return 0x3F;
                    }

                    return ((c & 0xF) << 6 | c2 & 0x3F) << 6 | c3 & 0x3F;
                }
            }
            return 0x3F;
        }

        public String readBufferAsString() {
            byte[] readBuffer = m_readBuffer;
            int bufferLength = readBuffer.length;
            if (bufferLength == 0) {
                return "";
            }

            int readChars = 0;
            // Each char needs at least one byte, so the byte count bounds the char count.
            char[] textBuffer = new char[bufferLength];
            int c = readBuffer[m_readPos++] & 0xFF;
            if (c >= 0x80) {
                int cTemp = readUTF8Char(c);
                // skip a leading byte order mark
                if (cTemp != 0xFEFF) {
                    textBuffer[readChars++] = (char) cTemp;
                }
            } else {
                textBuffer[readChars++] = (char) c;
            }
            while (m_readPos < bufferLength) {
                c = readBuffer[m_readPos++] & 0xFF;
                if (c >= 0x80) {
                    textBuffer[readChars++] = (char) readUTF8Char(c);
                } else {
                    textBuffer[readChars++] = (char) c;
                }
            }
            // With the buffer dropped, each reader decodes only once.
            m_readBuffer = null;

            return new String(textBuffer, 0, readChars);
        }
    }

}
