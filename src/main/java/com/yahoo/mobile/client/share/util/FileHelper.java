package com.yahoo.mobile.client.share.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Common File Utilities.
 */
public final class FileHelper {

    /**
     * Writes the contents of the source stream to the target and optionally closes the streams.
     *
     * @param inputStream The input stream to capture
     * @param toOutputStream The output for the stream contents
     * @param closeStreams Flag indicated whether the streams should be closed or not, also
     * when an error occurs.
     *
     * @throws IOException Throws this if an error occurs in reading from the input stream or
     * writing to the output stream. Note, if this exception is thrown then the streams will still
     * be closed, if the 'closeStreams' argument is set to true.
     *
     */
    public static final void writeStreamTo(final InputStream inputStream,
            final OutputStream toOutputStream,
            final boolean closeStreams) throws IOException {

        try {
            final int stdBufferSize = 4096;
            // available() is only an estimate used to size the buffer; e.g. 1000 gives a 1000-byte
            // buffer, while 100 or 10000 give 4096.
            int streamAvailable = inputStream.available();

            int bufferSize;

            if (streamAvailable > 128 && streamAvailable < stdBufferSize) {
                bufferSize = streamAvailable;
            } else {
                bufferSize = stdBufferSize;
            }

            byte[] buffer = new byte[bufferSize];

            // Copies until read returns -1 at the end of the stream.
            for (int pos = -1; (pos = inputStream.read(buffer)) > 0; ) {
                toOutputStream.write(buffer, 0, pos);
            }

            // Flushed inside the try block, so flush errors still propagate before the streams are
            // closed.
            toOutputStream.flush();
        } finally {

            // Close failures are ignored so they never replace an exception thrown by the copy.
            if (closeStreams) {

                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException ex) {
                        // Ignore failure to close
                    }
                }

                if (toOutputStream != null) {
                    try {
                        toOutputStream.close();
                    } catch (IOException ex) {
                        // Ignore failure to close
                    }
                }
            }
        }
    }


    /**
     * Holds a buffer of UTF-8 encoded input.
     *
     */
    private static final class UTF8Reader {

        private byte[] m_readBuffer;

        public UTF8Reader(byte[] readBuffer) {
            m_readBuffer = readBuffer;
        }

    }


}
