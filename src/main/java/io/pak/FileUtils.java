package io.pak;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileUtils   {

	/**
	 * Returns false for a missing path or a plain file. It stops at the first failure and leaves a
	 * partly deleted tree.
	 */
	public static boolean deleteRecursively(File file){
		if(!file.exists() || !file.isDirectory()){
			return false;
		} 
		
		File ff[] = file.listFiles();  
		for(int i = 0; i < ff.length; i++){ 
			if(ff[i].isDirectory()){
				if(!deleteRecursively(ff[i]))
					return false; 
			}
			else if(ff[i].isFile() && !ff[i].delete()) 
				return false; 
		} 

		return file.delete(); 
	}
	
	/**
	 * copy stream to file
	 * @param input
	 * @param file
	 * @throws IOException
	 */
	public static void copyStream(InputStream input, File file)  throws  IOException{
		FileOutputStream output = null;
		try{
			// output
			output = new FileOutputStream(file);
			
			// buffer
			byte[] buffer = new byte[1024 * 4];
			
			// copy file
			int num = 0;
			// Ends when read returns -1. The input stream is not closed here, so the caller owns
			// it.
			while(num >= 0){
				num = input.read(buffer);
				if(num > 0)
					output.write(buffer, 0, num);
			}
			
		}
		finally{
			// Close errors are printed, not thrown, so they never replace an exception from the
			// copy.
			if(output != null){
				try{
					output.close();
				}
				catch(IOException e){
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * copy file, return success or fail
	 * @param source the source file
	 * @param target the target file
	 * @return true: file is copied, or fail otherwise
	 */
	public static boolean copyFile(File source, File target){
		// Any exception yields false and its cause is discarded.
		boolean success = false;
		try{
			copyFileOrFail(source, target);
			success = true;
		}catch(Exception e){
		}
		
		return success;
	}
	
	/**
	 * copy file, return success or fail
	 * @param source the source file
	 * @param target the target file
	 * @param override should override if target file is existed
	 * @return true: file is copied, or fail otherwise
	 */
	public static boolean copyFile(File source, File target, boolean override){
		boolean success = false;
		try{
			copyFileOrFail(source, target, override);
			success = true;
		}catch(Exception e){
		}
		
		return success;
	}

	/**
	 * copy file
	 * @param source the source file
	 * @param target the target file
	 * @throws IOException if target exists or copy failed
	 */
	public static void copyFileOrFail(File source, File target) throws IOException{
		// Defaults to refusing an existing target.
		copyFileOrFail(source, target, false);
	}
	
	/**
	 * copy file
	 * @param source the source file
	 * @param target the target file
	 * @param override should override if target file is existed
	 * @throws IOException if target exists or copy failed
	 */
	public static void copyFileOrFail(File source, File target, boolean override) throws IOException{
		FileInputStream input = null;
		
		try{
			// check source file
			if(!source.exists() || source.isDirectory())
				throw new FileNotFoundException(source.getAbsolutePath() + " not existed.");
			
			// check target file
			if(target.exists() && target.isFile()){
				if(!override)
					throw new IOException(target.getAbsolutePath() + " is existed.");
				else
					target.delete();
			}
	
			// open input
			input = new FileInputStream(source);
			
			// copy to file
			copyStream(input, target);
			
		}finally{
			if(input != null){
				try{
					input.close();
				}
				catch(IOException e){
					e.printStackTrace();
				}
			}
		}
	}
}
