/*
 * Shows toasts from any thread by posting the text and duration to a Handler on the main looper.
 * That Handler cancels the previous toast before showing the new one, so only the latest message
 * stays on screen. The resource-id overloads resolve the string on the calling thread, then take
 * the same path.
 */
package com.factory;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.elreren.KCApplication;

public class ToastUtil {

	  /**
	   * Read and replaced only inside handleMessage, which runs on the main thread.
	   */
	  private static Toast mToast = null;  
	  
	    /**
	     * Bound to the main looper so toasts are built and shown on the UI thread whatever thread
	     * calls showToast.
	     */
	    private static Handler mHandler = new Handler(  
	            Looper.getMainLooper()) {  
	        public void handleMessage(Message msg) {  
	            if (mToast != null) mToast.cancel();  
	            String text = (String) msg.obj;  
	            int duration = msg.arg2;  
	            mToast = Toast.makeText(KCApplication.CONTEXT, text, duration);  
	            mToast.show();  
	        };  
	    };  
	  
	    public static void showShortToast(String text) {  
	        showToast(text, Toast.LENGTH_SHORT);  
	    }  
	      
	    public static void showShortToast(int textId) {  
	        showToast(textId, Toast.LENGTH_SHORT);  
	    }  
	      
	    public static void showLongToast(String text) {  
	        showToast(text, Toast.LENGTH_LONG);  
	    }  
	      
	    public static void showLongToast(int textId) {  
	        showToast(textId, Toast.LENGTH_LONG);  
	    }  
	  
	    /** 
	     * 封装 
	     *  
	     * @param textId 
	     * @param duration 
	     */  
	    public static void showToast(int textId, int duration) {  
	        showToast(KCApplication.CONTEXT.getString(textId), duration);  
	    }  
	      
	    /** 
	     * 封装 
	     *  
	     * @param text 
	     * @param duration 
	     */  
	    public static void showToast(String text, int duration) {  
	        // The arguments are what 0, arg1 0, arg2 duration and obj text; handleMessage reads
	        // the duration back from arg2.
	        mHandler.sendMessage(mHandler.obtainMessage(0,0,duration,text));  
	    }  


}
