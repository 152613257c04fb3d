/*
 * Wraps the system Vibrator to play a repeating pattern and to cancel it, and reads the voice and
 * shake preferences as booleans.
 */
package com.factory;

import android.app.Activity;
import android.content.Context;
import android.os.Vibrator;

import com.elreren.view.SharePreferencesSetting;

public class VibratorFactory {
	private Context context;
	
	private Vibrator vibrator;
	
	public VibratorFactory(Context context) {
		super();
		this.context = context;
		vibrator =(Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
	}

	public void start(){
		long[] pattern = {100, 900, 200, 800, 300, 700, 400, 600,500,500,600,400,700,300,800,200,900,100,};   // 停止 开启 停止 开启  
		// Repeat index 2 means that after one full pass, the pattern loops from its third element
		// (200 ms) until stop cancels it.
		vibrator.vibrate(pattern, 2);
	}
	
	public void stop(){
		vibrator.cancel();
	}

	public static boolean isVoice(Activity activity) {
		String voiceshide = SharePreferencesSetting.getShareP(activity, "voice");
		// Only the exact stored string "flase" disables voice, and any other value counts as
		// enabled.
		if(voiceshide.equals("flase")){
			return false;
		}else {
			return true;
		}
	}
	
	public static boolean isShake(Activity activity) {
		String shakeshide = SharePreferencesSetting.getShareP(activity, "shake");
		// As with isVoice, only the stored string "flase" disables shaking.
		if(shakeshide.equals("flase")){
			return false;
		}else {
			return true;
		}
	}


}
