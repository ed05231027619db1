/*
 * Lets at most limit bytes be read from the wrapped stream and then reports end of stream;
 * PakReader returns one per archive entry so that the caller reads only that entry's bytes.
 * Closing it also closes the source.
 */
package io.pak;

import java.io.IOException;
import java.io.InputStream;

/**
 * limited the max readable size for a stream
 *
 */
public class LimitedInputStream extends InputStream{
	/**
	 * Counts the bytes the source returned.
	 */
	int bytesRead = 0;
	InputStream source;
	long limit;
	
	public LimitedInputStream(InputStream source, long limit){
		this.source = source;
		this.limit = limit;
	}

	@Override
	public int read() throws IOException {
		return ++bytesRead > limit ? -1 : source.read();
	}

	@Override
	public int read(byte[] b, int off, int len) throws IOException {
		if(off + len > b.length)
			throw new IOException("array out of bounds.");
		
		// check limit
		if(bytesRead + len > limit){	
			// Example: with limit 100, after 90 bytes a len of 50 reads at most 10; once exactly
			// 100 bytes are read, a positive len returns -1.
			if(bytesRead != limit || len <= 0)
				len = (int)(limit - bytesRead);
			else
				return -1;
		}

		int read = source.read(b, off, len);
		if(read > 0)
			bytesRead += read;
		
		return read;
	}

	@Override
	public void close() throws IOException {
		source.close();
		super.close();
	}
	
}
