package com.yahoo.kiwi.io;

import com.yahoo.kiwi.base.Preconditions;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class Files {

    /**
     * Reads bytes from an InputStream into a byte array.
     */
    public static byte[] toByteArray(InputStream inputStream) throws IOException {
        // A negative buffer size selects the 4096-byte default.
        return toByteArray(inputStream, -1);
    }

    /**
     * Reads bytes from an InputStream into a byte array.
     * @param bufferSize Set the size of the byte buffer.
     */
    public static byte[] toByteArray(InputStream inputStream, int bufferSize) throws IOException {
        Preconditions.checkNotNull(inputStream, "InputStream is null");
        InputStream i = null;
        ByteArrayOutputStream o = null;
        try {
            bufferSize = bufferSize < 0 ? 4096 : bufferSize; //default buffer size.
            byte[] buffer = new byte[bufferSize];

            o = new ByteArrayOutputStream();
            i = inputStream;
            for(int n=0; (n=i.read(buffer)) != -1; ) {
                o.write(buffer, 0, n);
            }
        } finally {
            if(o != null) try {
                o.close();
            } catch (IOException e) {/*no op*/}
            // The caller's stream is closed here on success and on failure, so it cannot be read
            // afterward.
            if(i != null) try {
                i.close();
            } catch (IOException e) {/*no op*/}
        }
        // Closing a ByteArrayOutputStream has no effect, so its bytes are still readable after the
        // finally block.
        return o.toByteArray();
    }

    /**
     * Reads a {@link File} into a byte array.
     *
     * If the file is larger than {@link Integer#MAX_VALUE} bytes an {@link IOException} is thrown.
     */
    public static byte[] toByteArray(File file, int bufferSize) throws IOException {
        Preconditions.checkNotNull(file, "File is null");
        // A byte array cannot hold more than Integer.MAX_VALUE bytes, so larger files are rejected
        // before any read. A missing file reports length 0 and fails when the stream opens
        // instead.
        if (file.length() > Integer.MAX_VALUE) {
            throw new IOException("File too big");
        }
        InputStream i = null;
        ByteArrayOutputStream o = null;
        try{
            bufferSize = bufferSize < 0 ? 4096 : bufferSize;
            byte[] buffer = new byte[bufferSize];

            o = new ByteArrayOutputStream();
            i = new FileInputStream(file);
            for(int n=0; (n=i.read(buffer)) != -1; ) {
                o.write(buffer, 0, n);
            }
        } finally {
            if(o != null) try {
                o.close();
            } catch (IOException e) {/*no op*/}
            if(i != null) try {
                i.close();
            } catch (IOException e) {/*no op*/}
        }

        return o.toByteArray();
    }

    /**
     * Writes a byte array out to a File. Flushes and closes the FOS after.
     * @param data data to write.
     * @param destination file to write to.
     * @param append true if you want to append if the file exists, false if you don't.
     * @throws IOException wrapping any exception raised while opening or writing the file.
     */
    public static void write(byte[] data, File destination, boolean append) throws IOException {
        Preconditions.checkNotNull(data, "Byte[] is null");

        FileOutputStream fos = null;
        try {
            // With append false an existing file is truncated; with true the data goes after its
            // current end.
            fos = new FileOutputStream(destination, append);
            fos.write(data);
            fos.flush();
        } catch (Exception fe) {
            // Every failure, including a null destination or an IOException from opening or
            // writing, is rethrown wrapped in a new IOException.
            throw new IOException(fe);
        } finally {
            if(fos != null)
                fos.close();
        }
    }
}
