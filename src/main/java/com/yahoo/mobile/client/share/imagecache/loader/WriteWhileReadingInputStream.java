package com.yahoo.mobile.client.share.imagecache.loader;

import com.yahoo.mobile.client.share.logging.Log;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Writes the bytes it reads to the provided OutputStream, based on the read marker position.
 */
public class WriteWhileReadingInputStream extends BufferedInputStream {
	/**
	 * Can be null; reads then pass through and nothing is copied.
	 */
	private OutputStream mOutputStream;
	
	// This marks how many bytes have been written to the output stream
	private int mBytesWritten = 0;
	
	// This marks how many bytes have been read.
	// This should match up to the byte that is currently being read.
	private int mReadMarker = 0;
	
	// The read marker position saved by mark(), restored by reset().
	private int mMark = -1;
	
	/**
	 * Constructor.
	 * @param pInutStream the resource's input stream
	 * @param pOutputStream the target to write to when this InputStream reads
	 */
	public WriteWhileReadingInputStream(InputStream pInutStream, OutputStream pOutputStream) {
		super(pInutStream);
		mOutputStream = pOutputStream;
	}
	
	@Override
	public int available() throws IOException {
		return super.available();
	}
	
	@Override
	public void close() throws IOException {
		super.close();
	}

	@Override
	public void mark(int readlimit) {
		// Records the logical position with the buffer mark, so reset() can restore both.
		synchronized (this) {
			mMark = mReadMarker;
		}
		super.mark(readlimit);
	}

	@Override
	public boolean markSupported() {
		return super.markSupported();
	}

	@Override
	public int read(byte[] buffer) throws IOException {
		// A null buffer returns -1 (end of stream) instead of throwing.
		return buffer == null ? -1
				: read(buffer, 0, buffer.length);
	}

	@Override
	public int read() throws IOException {
		synchronized (this) {
			int lByte = super.read();
			if (lByte > -1) {
				mReadMarker++;
				if (mOutputStream != null) {
					try {
						// mBytesWritten only grows. A byte is written only when the read position
						// passes everything already written.
						if (mReadMarker > mBytesWritten) {
							mOutputStream.write(lByte);
							mBytesWritten++;
						}
					} catch (IOException e) {
						// A failed write is logged and swallowed, so the caller's read still
						// returns its data.
						if (Log.sLogLevel <= android.util.Log.ERROR) {
							Log.e("WriteWhileReadingInputStream", "Error writing data to output stream", e);
						}
					}
				}
			}
			return lByte;
		}
	}

	@Override
	public int read(byte[] buffer, int pos, int size) throws IOException {
		synchronized (this) {
			int lRead = super.read(buffer, pos, size);
			if (lRead > -1) {
				mReadMarker += lRead;
				if (mOutputStream != null) {
					try {
						if (mReadMarker > mBytesWritten) {
							// Only write the bytes that have not been written yet (e.g. after a reset)
							int lNumBytesToWrite = mReadMarker - mBytesWritten;
							// Example: 100 bytes written, reset to 0, then 150 bytes read.
							// mReadMarker is 150, so only the last 50 are new. They start at pos +
							// 150 - 50.
							if (lNumBytesToWrite != lRead) {
								byte[] lWriteBuffer = new byte[lNumBytesToWrite];
								System.arraycopy(buffer, pos + lRead - lNumBytesToWrite, lWriteBuffer, 0, lNumBytesToWrite);
								mOutputStream.write(lWriteBuffer, 0, lWriteBuffer.length);
								mBytesWritten += lNumBytesToWrite;
							} else {
								mOutputStream.write(buffer, pos, lRead);
								mBytesWritten += lRead;
							}
						}
					} catch (IOException e) {
						if (Log.sLogLevel <= android.util.Log.ERROR) {
							Log.e("WriteWhileReadingInputStream", "Error writing data to output stream", e);
						}
					}
				}
			}
			return lRead;
		}
	}

	@Override
	public synchronized void reset() throws IOException {
		// A saved mark stays for later resets, as the buffer's mark does. With no mark, the position
		// goes back to 0.
		if (mMark > -1) {
			mReadMarker = mMark;
		} else {
			mReadMarker = 0;
		}
		super.reset();
	}

	@Override
	public long skip(long byteCount) throws IOException {
		synchronized (this) {
			long lSkipped = 0;
			if (byteCount > 0) {
				// Skips by reading one byte at a time, so skipped bytes still reach the output.
				// Returns the number actually read, and 0 when byteCount <= 0.
				for (lSkipped = 0; lSkipped < byteCount; lSkipped++) {
					// read() already writes the byte through to the output stream
					int lByte = read();
					if (lByte <= -1) {
						break;
					}
				}
			}
			return lSkipped;
		}
	}
	
	/**
	 * @return number of bytes written to the output stream
	 */
	public int getBytesWritten() {
		return mBytesWritten;
	}
}
