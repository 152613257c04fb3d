/*
 * Records one audio clip at a time into an app-private folder, plays back the newest clip and
 * uploads it. onCreate clears that folder, so each visit starts with no recordings. The start
 * button switches between starRecorder and stopRecorder. An animated line also calls stopRecorder
 * when its animation ends. is_record and is_paly carry the toggle state between clicks, and play
 * and upload both read the last entry of listFile, which is sorted by file name. The upload goes
 * through FinalHttpPost, and a success reply with code 0 closes the screen.
 */
package com.elreren.mediarecorder;

import android.app.Activity;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.welvofen.ConstantHttp;
import com.welvofen.FinalHttpPost;
import com.welvofen.JSONAnalysis;
import com.bean.BaseBean;
import com.ixlefen.GetWindowManager;
import com.elreren.R;
import com.elreren.implemet.WelvoFenImpl;
import com.elreren.view.AnimationView;
import com.elreren.view.SharePreferencesSetting;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Arrays;

/**
 * 录音
 */
public class MediaRecorderCActivity extends Activity implements View.OnClickListener{

	private MediaPlayer myPlayer =null;//播放器对象
	private MediaRecorder myRecorder = null;//录音对象
	private File saveFilePath;//录音的音频文件
	private ProgressBar progressBar;//进度条
	private Button start;//录音按钮
	private Button play;//播放按钮
	private Button updata;//上传按钮
	private Button refresh;//刷新按钮
	public FinalHttpPost post;
	private String path;
	private String paths = path;
	/**
	 * Starts empty, so the length checks in onClick report that nothing is recorded until listData
	 * or starRecorder fills it.
	 */
	String[] listFile = {};

	public View line_v;//移动的线框
	Animation animation;//移动的动画
	TextView time;//录音时间
	GetWindowManager win;//屏幕的管理对象
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_media_recorder);
		// Views are looked up first because AnimationLine hands line_v to the animation and its
		// listener changes the buttons.
		initView();
		listData();
		AnimationLine();
	}
	public void initView() {
		//录音按钮
		start = (Button) findViewById(R.id.start);
		//播放按钮
		play = (Button) findViewById(R.id.play);
		//上传按钮
		updata = (Button) findViewById(R.id.updata);
		//刷新按钮
		refresh = (Button) findViewById(R.id.reefresh);
		
		
		//进度条
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		
		//移动的线框
		line_v = findViewById(R.id.line_v);
		progressBar.setVisibility(View.GONE);
		// Play stays hidden until a recording is stopped; the stop branch of onClick and
		// onAnimationEnd reveal it.
		play.setVisibility(View.GONE);
		start.setVisibility(View.VISIBLE);
		//播放器
		myPlayer= new MediaPlayer();
		//设置监听
		start.setOnClickListener(this);
		play.setOnClickListener(this);
		updata.setOnClickListener(this);
		refresh.setOnClickListener(this);
		//屏幕的管理对象
		win = new GetWindowManager(this);
		//录音时间
		time = (TextView) findViewById(R.id.time_tv);
	}
	
	/**
	 * 显示录音的列表
	 * 根据录音的文件保存的XIONGRECORDERS文件的路径
	 */
	public void listData() {
		// If external storage is not mounted, this block is skipped: path stays null and listFile
		// stays empty, so play and upload report that nothing is recorded.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			path = getApplicationContext().getFilesDir().toString()+"/XIONGRECORDERS";
			// Earlier recordings are removed together with the folder itself, which the check
			// below then recreates, so listFile starts with no entries.
			File files = new File(path);
			//先删除原有录音
			delete(files);
			//如果没有则创建
			if (!files.exists()) {
				files.mkdir();
			}
			// 将录音文件加载
			listFile = files.list();
	     }
	}
	@Override
	protected void onDestroy() {
		//播放器停止播放  释放
		if(myPlayer.isPlaying()){
			myPlayer.stop();
			myPlayer.release();
		}
		if(myPlayer!=null){
			myPlayer.release();
			if(myRecorder!=null) myRecorder.release();
		}
		super.onDestroy();
	}

	/**
	 * 通过路径进行删除文件
	 */
	public static void delete(File file) {

		// Deletes depth first: entries go before their folder because File.delete fails on a
		// directory that still has entries. A path that is neither a file nor a directory, such as
		// one that does not exist, is left alone.
		if (file.isFile()) {
			file.delete();

		} else if (file.isDirectory()) {
			File files[] = file.listFiles();

			// listFiles gives null when the directory cannot be read; then only the folder itself
			// is tried.
			if (files != null && files.length != 0) {
				for (int i = 0; i < files.length; i++) {
					delete(files[i]);
				}
				file.delete();
			} else {
				file.delete();
			}
		}
	}
	//播放录音
	public void startPlay(int postion) {

		try {
			// reset puts the player back in the idle state, so a new data source can be set even
			// after an earlier clip played or finished.
			myPlayer.reset();
			// postion indexes listFile; onClick passes the last index, which is the newest clip.
			myPlayer.setDataSource(path+"/"+listFile[postion]);
			if (!myPlayer.isPlaying()) {
				myPlayer.prepare();
				// The duration shown below is in whole seconds by integer division, so 4500 ms
				// shows as 4s.
				myPlayer.start();
				//播放完成之后对按钮、变量进行处理
				myPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener(){
					public void onCompletion(MediaPlayer mp) {
						// When playback finishes, the button and is_paly go back to their start
						// state, so the next tap plays the clip again instead of stopping.
						play.setBackgroundResource(R.drawable.play_btn_start);
						is_paly=true;
					}
				});
				//显示录音时间
				time.setText(myPlayer.getDuration()/1000+"s");
			}else{
				myPlayer.pause();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	//停止播放
	public void stopPlay(){
		// stop is called only while playing; startPlay resets the player before its next use, so a
		// stopped player can be started again.
		if (myPlayer.isPlaying()) {
			myPlayer.stop();
		}
	}
	
	//停录录音
	public void stopRecorder() {
		// The recorder is stopped and released only while one is recording and its output file
		// exists; it is then dropped, so a second call does nothing. A released recorder cannot be
		// reused, so starRecorder builds a new one each time.
		if (myRecorder != null && saveFilePath != null && saveFilePath.exists()) {
			myRecorder.stop();
			myRecorder.release();
			myRecorder = null;
		}
		start.setBackgroundResource(R.drawable.record_btn_off);
		updata.setVisibility(View.VISIBLE);
	}
	//开始录音
	public void starRecorder(){
		// A new recorder is built for every recording. Source, format and encoder are set in the
		// order MediaRecorder requires, and the output file is set before prepare, which must come
		// before start.
		myRecorder = new MediaRecorder();
		myRecorder.setAudioSource(MediaRecorder.AudioSource.DEFAULT);//设置音频来源
		myRecorder.setOutputFormat(MediaRecorder.OutputFormat.DEFAULT);
		myRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.DEFAULT);
		try {
			// The name is 14 fixed-width digits of local time, so sorting names as text sorts them
			// by time; path comes from listData.
			paths = path + "/" + new SimpleDateFormat("yyyyMMddHHmmss").format(System.currentTimeMillis())+ ".mp3";
			saveFilePath = new File(paths);
			myRecorder.setOutputFile(saveFilePath.getAbsolutePath());
			saveFilePath.createNewFile();//创建临时文件
			myRecorder.prepare();
			myRecorder.start();
			start.setBackgroundResource(R.drawable.record_btn_stop);
			File files = new File(path);
			// 将录音文件加载, oldest first: the names are times, so the last is the newest
			listFile = files.list();
			Arrays.sort(listFile);
		} catch (Exception e) {
			e.printStackTrace();
			// A recorder that failed to start is released and dropped, so stopRecorder skips it,
			// and its empty file is removed, so it is never played or uploaded.
			myRecorder.release();
			myRecorder = null;
			saveFilePath.delete();
		}
	}
	/**
	 * true means the next tap on start begins a recording; false means it stops one.
	 */
	boolean is_record=true;
	/**
	 * true means the next tap on play starts the newest clip; false means it stops playback.
	 */
	boolean is_paly=true;
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.play:
			if(listFile.length!=0){
				if(is_paly){
					play.setBackgroundResource(R.drawable.play_btn_stop);
					// The newest clip is last because starRecorder sorts listFile by its
					// time-based names.
					startPlay(listFile.length-1);
					is_paly=false;
				}else{
					play.setBackgroundResource(R.drawable.play_btn_start);
					stopPlay();
					is_paly=true;
				}
			}else
				Toast.makeText(getApplicationContext(), getString(R.string.you_haven_t_recorded_it), Toast.LENGTH_LONG).show();
			break;
		case R.id.start:
			if(is_record){
				line_v.setVisibility(View.VISIBLE);
				AnimationLine();
				//动画
				start.setBackgroundResource(R.drawable.record_btn_stop);
				updata.setVisibility(View.INVISIBLE);
				starRecorder();
				is_record=false;
				// Play and upload ignore taps while recording, so neither reads a file that is
				// still being written.
				play.setClickable(false);
				updata.setClickable(false);
			}else{
				line_v.clearAnimation();
				line_v.setVisibility(View.GONE);
				start.setBackgroundResource(R.drawable.record_btn_off);
				updata.setVisibility(View.VISIBLE);
				// Mirrors onAnimationEnd, so stopping by tap or by the line reaching its end
				// leaves the same buttons shown.
				stopRecorder();
				is_record=true;
				play.setClickable(true);
				updata.setClickable(true);
				play.setVisibility(View.VISIBLE);
				start.setVisibility(View.GONE);
				refresh.setVisibility(View.VISIBLE);
			}
			
			break;
		case R.id.updata:
			if(listFile.length!=0){
				try {
					// Uploads the newest recording, the one play uses.
					httpPost(path+"/"+listFile[listFile.length-1]);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
			}else
				Toast.makeText(getApplicationContext(), getString(R.string.you_haven_t_recorded_it), Toast.LENGTH_LONG).show();
			break;
		case R.id.reefresh:
			// Returns to the recording state without deleting anything; the next recording is
			// added to listFile and becomes the newest.
			play.setVisibility(View.GONE);
			start.setVisibility(View.VISIBLE);
			refresh.setVisibility(View.GONE);
			time.setText("");
			break;
		default:
			break;
		}

	}
	/**
	 * 设置移动框的动画--当动画到最后时停止
	 */
	public void AnimationLine(){
		// The returned animation is kept in the field, and its listener below ends a recording
		// when the moving line completes.
		animation  =  AnimationView.AnimationSet(line_v, 1f, 0f, 1f, 1f);
		//监听动画
		animation.setAnimationListener(new Animation.AnimationListener(){
			@Override
			public void onAnimationStart(Animation animation) {
			}
			@Override
			public void onAnimationRepeat(Animation animation) {
			}
			//等移动框到最后停止  并且执行按钮的属性设置
			@Override
			public void onAnimationEnd(Animation animation) {
				// Acts as a time limit: a recording still running when the animation ends is
				// stopped here. If nothing is recording, stopRecorder only resets the buttons.
				line_v.setVisibility(View.GONE);
				start.setBackgroundResource(R.drawable.record_btn_off);
				stopRecorder();
				is_record=true;
				play.setClickable(true);
				updata.setClickable(true);
				play.setVisibility(View.VISIBLE);
				start.setVisibility(View.GONE);
				refresh.setVisibility(View.VISIBLE);
			}
		});
	}
	/**
	 * 音频文件上传
	 */
	public void httpPost(String filePath) throws FileNotFoundException {
		post = new FinalHttpPost(this);
		// The phone number comes from the login JSON stored in preferences; with an empty phone
		// nothing is uploaded and the progress bar stays hidden.
		String phone = JSONAnalysis.LoginJSON(SharePreferencesSetting.getShareP(this, "login")).getPhone();
		if(!phone.equals("")){
			//上传服务请求接口
			post.Upload_Wall_uploadWall(phone,getIntent().getStringExtra("code")+"", "2", new File(filePath));
			SharePreferencesSetting.setShareP(MediaRecorderCActivity.this, "back_wall","back_wall");
			progressBar.setVisibility(View.VISIBLE);
		}
		post.setImpl(new WelvoFenImpl() {
			@Override
			public void onSuccess(String json, boolean success, String style) {
				// The progress bar is hidden on every callback, but only a successful upload reply
				// with code 0 closes the screen.
				progressBar.setVisibility(View.GONE);
				if (success) {
					//如果界面请求接口为该接口
					if (style.equals(ConstantHttp.Upload_Wall_uploadWall)) {
						BaseBean bean = JSONAnalysis.beanJson(json);
						if (bean.getCode() == 0) {
							finish();
						}
					}}
				
			}
		});
	}
}
