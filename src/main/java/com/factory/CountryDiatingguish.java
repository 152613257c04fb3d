/*
 * Looks up a country's display name by its dialing number in a JSON list read from the asset
 * country.txt. The list is re-read and re-parsed on every numFormName call. Its "country" array is
 * scanned for a matching "num", and the Chinese or English name is chosen from the device locale.
 */
package com.factory;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CountryDiatingguish {
	

	public static String numFormName(Context context, String num) {
		// "0" returns "All" before any JSON is read, and a null num throws here.
		if (num.equals("0")) {
			return "All";
		}
		try {
			JSONObject jsonObject = new JSONObject(initJson(context));
			JSONArray array = jsonObject.getJSONArray("country");
			for (int i = 0; i < array.length(); i++) {
				JSONObject entry = (JSONObject) array.get(i);
				String numm = entry.getString("num");
				if(numm.equals(num)){
					// Only locale country CN or TW selects name_ch; any other, for example US,
					// gets name_en.
					if (context.getResources().getConfiguration().locale.getCountry().equals("CN")||
							context.getResources().getConfiguration().locale.getCountry().equals("TW")) {
						return entry.getString("name_ch");
					}else {
						return entry.getString("name_en");
					}
				}
				
			}
			// Reached when no entry's "num" matches, while an entry lacking "num" throws
			// JSONException instead.
			return "no num";
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Reached only after a JSONException, for example unparsable asset text or an absent
		// "country" array.
		return "json erro";
	}
	
	
	/**
	 * Reads the country list JSON from assets, falling back to a single-entry list.
	 * @param context
	 * @return
	 */
    public static String initJson(Context context){
    	// Stays empty if the asset has no bytes, and new JSONObject("") then throws, so
    	// numFormName returns "json erro".
    	String result = "";
        AssetManager am = context.getAssets();
        try (InputStream is = am.open("country.txt")) {
            ByteArrayOutputStream outStream = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024 * 4];
            int len =-1;
            while ((len = is.read(buffer)) > 0) {
                outStream.write(buffer, 0, len);
            }
            // Decoding happens once after all chunks are collected, so a multi-byte UTF-8
            // character split across two 4 KB reads is still joined correctly.
            result = new String(outStream.toByteArray(),"UTF8");
        } 
        catch (IOException e) {
        	e.printStackTrace();
        	// Returns a one-entry list whose num is 86, so lookups of "86" still resolve when the
        	// asset can't be opened.
        	return "{\"country\":[{\"name_en\":\"China\",\"name_ch\":\"\u4e2d\u56fd\",\"bjdx\":\"CN\",\"num\":\"86\",\"hao\":\"0\"}]}";
        }
        return result;
    }

}
