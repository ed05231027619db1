package io.pak;

import java.io.DataInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * PAK read utils
 *
 */
public class PakReader {
	
	/**
	 * open an entry in stream
	 * @param input the stream
	 * @param entryName the entry name
	 * @return the entry stream
	 * @throws IOException thrown if not existed or something goest wrong
	 */
	public static InputStream openEntry(DataInputStream input, String entryName) throws IOException{
		// Running sum of the sizes of entries before the match.
		long offset = 0;
		
		// skip creation time 8 byte
		input.skipBytes(8);

		// total entry number
		int itemNumber = (input.readUnsignedByte() * 256) + input.readUnsignedByte();
		
		byte[] buffer = new byte[32]; // name
		for(int index = 0; index < itemNumber; index++){
			// read item name
			input.readFully(buffer);
			long size = input.readLong();
			
			// Stored names are space-padded, so trailing spaces are trimmed off before comparing.
			if(entryName.equals(new String(buffer).trim())){
				// Skips the remaining 40-byte headers plus earlier entries' data. With sizes 10,
				// 20 and 30, opening the second entry skips 10 + 1 * 40 = 50 bytes. The sum is
				// kept as a long.
				skipFully(input, offset + (long)(itemNumber - index - 1) * 40); // offset by list
				return new LimitedInputStream(input, size);
			}

			offset += size;
		}

		throw new FileNotFoundException("file<" + entryName + "> is not found.");
	}
	
	/**
	 * Expects the stream positioned just after the version byte.
	 */
	public static List readEntryNames(DataInputStream input) throws IOException{
		List list = new ArrayList();
		
		// skip creation time 8 byte
		input.skipBytes(8);

		// total entry number
		int itemNumber = (input.readUnsignedByte() * 256) + input.readUnsignedByte();
				
		// read name
		byte[] buffer = new byte[32]; // name
		for(int index = 0; index < itemNumber; index++){
			// read item name
			input.readFully(buffer);
			
			// skip item size
			input.readLong();
			
			// add to list
			list.add(new String(buffer).trim());
		}
		
		return list;
	}
	
	private static void skipFully(DataInputStream input, long count) throws IOException{
		while(count > 0){
			int skipped = input.skipBytes((int)Math.min(count, Integer.MAX_VALUE));
			if(skipped <= 0){
				input.readByte();
				skipped = 1;
			}
			count -= skipped;
		}
	}
}
