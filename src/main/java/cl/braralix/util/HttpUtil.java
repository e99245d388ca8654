package cl.braralix.util;

import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpUtil {

	/**
	 * POSTs params as the body (null sends none) to url.
	 * @return the reply body; a failed connection or an error status throws
	 */
	public static String readUrlPostHttp(String url, String params) throws Exception {
		HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
		con.setRequestMethod("POST");
		if(params!=null){
			con.setDoOutput(true);
			con.getOutputStream().write(params.getBytes("UTF-8"));
		}
		Reader reader = new InputStreamReader(con.getInputStream(), "UTF-8");
		StringBuilder body = new StringBuilder();
		char[] buffer = new char[1024];
		for(int n; (n = reader.read(buffer)) != -1; ){
			body.append(buffer, 0, n);
		}
		reader.close();
		return body.toString();
	}
}
