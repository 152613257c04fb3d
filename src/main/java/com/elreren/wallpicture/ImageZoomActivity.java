/*
 * Shows a bitmap passed in the "back_wall" extra in a zoomable view. One ImageZoomState is shared
 * by the touch listener, the view and the zoom buttons; each button press moves its zoom by 0.25
 * and notifies observers. Tapping the image shows or hides the zoom buttons.
 */
package com.elreren.wallpicture;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ZoomControls;

import com.imagezoom.ImageZoomState;
import com.imagezoom.ImageZoomView;
import com.imagezoom.SimpleImageZoomListener;
import com.elreren.R;

public class ImageZoomActivity extends Activity {
	private ImageZoomView zoomView;
	private ImageZoomState zoomState;
	private SimpleImageZoomListener zoomListener;
	private ZoomControls zoomCtrl;
	private Bitmap bitmap;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_image_zoom);
		
		// getParcelableExtra gives null when the extra is absent, and that null is passed on to
		// the view.
		bitmap=getIntent().getParcelableExtra("back_wall");
		
		zoomState=new ImageZoomState();
		zoomListener=new SimpleImageZoomListener();
		zoomListener.setZoomState(zoomState);
		
		zoomCtrl=(ZoomControls)findViewById(R.id.zoomCtrl);
		

		// Safe to run before zoomView is found, as it only uses zoomCtrl and zoomState, both
		// assigned above.
		setImageController();
		
		zoomView=(ImageZoomView)findViewById(R.id.zoomView);
		zoomView.setImage(bitmap);
		zoomView.setImageZoomState(zoomState);
		zoomView.setOnTouchListener(zoomListener);
		
		zoomView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				setFullScreen();
			}
		});
	}
	
	private void setImageController(){
		 zoomCtrl.setOnZoomInClickListener(new View.OnClickListener(){
	            public void onClick(View v){
	            	// Each press moves the zoom by 0.25, so 1.0 becomes 1.25, and zoom out gives
	            	// 0.75; the new value is stored without any bound.
	            	float z=zoomState.getmZoom();
	            	z+=0.25f;
	            	zoomState.setmZoom(z);
	                zoomState.notifyObservers();
	            }
	        });
	        zoomCtrl.setOnZoomOutClickListener(new View.OnClickListener(){
	            public void onClick(View v){
	            	float z=zoomState.getmZoom();
	            	z-=0.25f;
	            	zoomState.setmZoom(z);
	                zoomState.notifyObservers();
               }
	        });
	}
	
	/**
	 * Switches between VISIBLE and GONE; a control in any other visibility is left unchanged.
	 */
	private void setFullScreen(){
		if(zoomCtrl!=null){
			if(zoomCtrl.getVisibility()==View.VISIBLE){
				zoomCtrl.hide();
			}else if(zoomCtrl.getVisibility()==View.GONE){
				zoomCtrl.show();
			}
		}
	}

}
