/*
 * Forwards writes and flushes to a wrapped FileOutputStream, but close does nothing.
 */
package util.result;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class FileOutputStreamWrapper extends OutputStream {

	public final FileOutputStream stream;

	public FileOutputStreamWrapper(FileOutputStream stream) {
		this.stream = stream;
	}

	/**
	 * Closing the wrapper leaves the wrapped stream open, so whoever created that stream must
	 * close it. Only flush pushes data through.
	 */
	@Override
	public void close() { }

	@Override
	public void flush() throws IOException {
		stream.flush();
	}

	@Override
	public void write(byte[] bytes) throws IOException {
		stream.write(bytes);
	}

	@Override
	public void write(int b) throws IOException {
		stream.write(b);
	}

	@Override
	public void write(byte[] bytes, int offset, int length) throws IOException {
		stream.write(bytes, offset, length);
	}
}
