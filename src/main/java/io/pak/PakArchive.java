package io.pak;

import app.net.HttpClient;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/**
 * Layout: "PAK", version byte 1, 8-byte creation time, 2-byte big-endian entry count, then 40-byte
 * headers (32-byte name and 8-byte size), then the entry contents concatenated in list order.
 */
public class PakArchive {

	/**
	 * write all files to a single package 
	 * @param list the file list
	 * @param file the archive
	 */
	public static void writePackage(List list, File file) throws IOException{
		DataOutputStream output = new DataOutputStream(new FileOutputStream(file));
		try{
		
		// Buffer
		byte[] buffer = new byte[1024];
		
		// prefix
		output.write("PAK".getBytes());
		
		// version 8-bit
		output.writeByte(1);
		
		// creation time
		output.writeLong(System.currentTimeMillis());

		int count = list.size();
		
		// entry numbers 16-bit
		output.writeByte(count / 256);
		// Stored as high and low byte, so 300 is written as 1 and 44. Counts above 65535 wrap.
		output.writeByte(count % 256);
		
		// writing list
		for(int i = 0; i < count; i++){
			File entryFile = (File)list.get(i);

			// entry name
			String name = entryFile.getName(); 
			// Readers take exactly 32 bytes per name, so the encoded name is cut or padded to
			// 32 bytes.
			if(name.length() > 32)
				name = name.substring(0, 32);
			else
				name += padding(32 - name.length());
			output.write((name + padding(32)).getBytes(), 0, 32);
				
			// entry size
			output.writeLong(entryFile.length());
		}
		
		// writing files
		for(int i = 0; i < list.size(); i++){
			File entryFile = (File)list.get(i);
			
			// open entry file
			InputStream input = new FileInputStream(entryFile);
			try{
			
			int num = 1;
			while(num > 0){
				num = input.read(buffer, 0, 1024);

				if(num > 0)
					output.write(buffer, 0, num);
				}
			
			}finally{
			// close input
			input.close();
			}

		}
		
		}finally{
		// close output
		output.close();
		}
	}
	
	/**
	 * read entry name list in the package
	 * @param file the archive
	 * @throws IOException thrown if something goest wrong
	 */
	public static List readPackageList(File file) throws IOException{
		DataInputStream input = new DataInputStream(new FileInputStream(file));		
		
		// read prefix
		byte[] version = new byte[3];
		input.read(version);
		if(!"PAK".equals(new String(version))){
			input.close();
			throw new IOException("file<" + file.getAbsolutePath() + "> is not a package file.");
		}

		// read version 8-bit
		int packageVersion = input.readByte();
		// Passes the stream on positioned just after the version byte, where PakReader expects the
		// creation time.
		if(packageVersion != 1){
			input.close();
			throw new IOException("version " + packageVersion + " is out of date.");
		}

		// read entry name list
		return PakReader.readEntryNames(input);
	}
	
	/** 
	 * open an entry in the package
	 * @param file the archive
	 * @param entryName the entry name
	 * @return the entry input stream
	 * @throws IOException thrown if somthing goest wrong
	 */
	public static InputStream openEntry(File file, String entryName) throws IOException{
		DataInputStream input = new DataInputStream(new FileInputStream(file));		
		
		// read prefix
		byte[] version = new byte[3];
		input.read(version);
		if(!"PAK".equals(new String(version))){
			input.close();
			throw new IOException("file<" + file.getAbsolutePath() + "> is not a package file.");
		}
		
		// read version 8-bit
		int packageVersion = input.readByte();
		if(packageVersion != 1){
			input.close();
			throw new IOException("version " + packageVersion + " is out of date.");
		}

		// open the entry
		return PakReader.openEntry(input, entryName);
	}
	
	/**
	 * extract an entry to a new file
	 * @param pak the package
	 * @param entryName the entry name
	 * @param dest the output file
	 * @throws IOException thrown when something goes wrong
	 */
	public static void extractEntry(File pak, String entryName, File dest) throws IOException{
		InputStream input = null;
		
		try{
			input = openEntry(pak, entryName);
			FileUtils.copyStream(input, dest);
			
		}finally{
			if(input != null)
				input.close();
		}
	}


	private static String padding(int size){
		StringBuffer sb = new StringBuffer();
		for(int i = 0; i < size; i++)
			sb.append(" ");
		
		return sb.toString();
	}

	public static void main(String[] args) throws Exception{
		long start = System.currentTimeMillis();
		HttpClient.saveResponse("http://updates.example/pad-update/file/download/1.004.20120917_A/app-new.apk", new File("d:/app-new.apk"));
		// Prints the elapsed download time in milliseconds.
		System.out.println(System.currentTimeMillis() - start);
	}
}
