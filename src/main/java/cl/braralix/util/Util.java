/*
 * Reads a raw resource as UTF-8; an IOException is only logged, and the text read before it is
 * returned.
 */
package cl.braralix.util;

import android.content.Context;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class Util {

	/**
	 * @return the raw resource's lines joined with "\n"
	 */
	public static String readRawTextFile(Context ctx, int resId){
		StringBuilder text = new StringBuilder();
		try{
			BufferedReader reader = new BufferedReader(new InputStreamReader(ctx.getResources().openRawResource(resId), "UTF-8"));
			for(String line; (line = reader.readLine()) != null; ){
				// The separator goes before each line but the first, so a trailing newline is
				// dropped and "\r\n" endings become "\n".
				if(text.length() > 0){
					text.append('\n');
				}
				text.append(line);
			}
			reader.close();
		}catch(IOException e){
			Log.e("Util", "readRawTextFile", e);
		}
		return text.toString();
	}
}
