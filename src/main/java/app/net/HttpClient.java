package app.net;

import io.pak.FileUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpClient {

	/**
	 * HTTP GET the url and write the response body to dest (created or overwritten).
	 * @throws IOException when the connection fails or the status is not 2xx; dest is then not written
	 */
	public static void saveResponse(String url, File dest) throws IOException{
		HttpURLConnection connection = (HttpURLConnection)new URL(url).openConnection();
		connection.setConnectTimeout(20000);
		connection.setReadTimeout(20000);
		try{
			int status = connection.getResponseCode();
			if(status / 100 != 2)
				throw new IOException("HTTP " + status + " for " + url);

			InputStream input = connection.getInputStream();
			try{
				FileUtils.copyStream(input, dest);
			}finally{
				input.close();
			}
		}finally{
			connection.disconnect();
		}
	}
}
