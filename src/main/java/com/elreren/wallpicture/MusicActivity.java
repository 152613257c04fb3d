/*
 * Streams audio from the URL in the "2" extra, such as the one ViewPagerAdapter builds for style 2
 * items. The player is prepared asynchronously, and every button stays disabled until onPrepared
 * enables start. Start plays; stop pauses and rewinds to the beginning; End pauses and keeps the
 * position; each swaps which of start and stop is shown. The status text reports each step and
 * onBufferingUpdate shows the buffered percentage.
 */
package com.elreren.wallpicture;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.elreren.R;

import java.io.IOException;

public class MusicActivity extends Activity implements View.OnClickListener,
		MediaPlayer.OnErrorListener, MediaPlayer.OnCompletionListener,
		MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnPreparedListener {
	MediaPlayer mediaPlayer;
	Button startButton;
	Button stopButton;
	Button EndButton;
	TextView bufferValueTextView;
	TextView statusTextView;
	ProgressBar progress_pb;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_music);
		stopButton = (Button) findViewById(R.id.stopButton);
		startButton = (Button) findViewById(R.id.StartButton);
		EndButton = (Button) findViewById(R.id.EndButton);
		startButton.setOnClickListener(this);
		stopButton.setOnClickListener(this);
		EndButton.setOnClickListener(this);
		// All three start disabled because the player cannot start until onPrepared runs.
		startButton.setEnabled(false);
		stopButton.setEnabled(false);
		EndButton.setEnabled(false);
		bufferValueTextView = (TextView) findViewById(R.id.BufferValueTextView);
		statusTextView = (TextView) findViewById(R.id.StatusDisplayTextView);
		statusTextView.setText("onCreate");
		mediaPlayer = new MediaPlayer();
		// Listeners are set before prepareAsync so the prepared and error callbacks are not
		// missed.
		mediaPlayer.setOnCompletionListener(this);
		mediaPlayer.setOnErrorListener(this);
		mediaPlayer.setOnBufferingUpdateListener(this);
		mediaPlayer.setOnPreparedListener(this);

		statusTextView.setText("MediaPlayer created");
		try {
			mediaPlayer.setDataSource(getIntent().getStringExtra("2"));
			statusTextView.setText("setDataSource done");
			statusTextView.setText("calling prepareAsync1");
			// Returns at once; onPrepared later enables start and hides the spinner.
			mediaPlayer.prepareAsync();
		} catch (IOException e) {
			// Only IOException is caught; on that path onPrepared never runs, so the buttons stay
			// disabled and the spinner keeps showing.
			Log.v("AUDIOHTTPPLAYER", e.getMessage());

		}
		// Player callbacks arrive through the main looper after onCreate returns, so this is set
		// before onPrepared uses it.
		progress_pb = (ProgressBar) findViewById(R.id.progress_pb);
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		statusTextView.setText("onPrepared called");
		startButton.setEnabled(true);
		startButton.setVisibility(View.VISIBLE);
		stopButton.setVisibility(View.GONE);
		progress_pb.setVisibility(View.GONE);

	}

	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent) {
		// percent runs from 0 to 100, shown as, for example, "42%".
		bufferValueTextView.setText(percent + "%");
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		statusTextView.setText("onCompletion called");
		// After completion only start is usable, and start plays again from the beginning.
		stopButton.setEnabled(false);
		EndButton.setEnabled(false);
		startButton.setEnabled(true);
		startButton.setVisibility(View.VISIBLE);
		stopButton.setVisibility(View.GONE);
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		// The extra code is appended with no separator, so what MEDIA_ERROR_UNKNOWN and extra 5
		// give is "MEDIA_ERROR_UNKNOWN5"; other codes leave the status text unchanged.
		switch (what) {
		case MediaPlayer.MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK:
			statusTextView
					.setText("MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK"
							+ extra);
			break;
		case MediaPlayer.MEDIA_ERROR_SERVER_DIED:
			statusTextView.setText("MEDIA_ERROR_SERVER_DIED" + extra);
			break;
		case MediaPlayer.MEDIA_ERROR_UNKNOWN:
			statusTextView.setText("MEDIA_ERROR_UNKNOWN" + extra);
			break;

		}

		// Returning false marks the error as unhandled, so MediaPlayer also calls onCompletion,
		// which resets the buttons to the start state.
		return false;
	}

	@Override
	public void onClick(View v) {
		if (v == stopButton) {
			mediaPlayer.pause();
			statusTextView.setText("stop called");
			startButton.setEnabled(true);
			// Rewinding is the only difference from EndButton, so the next start plays from the
			// beginning.
			mediaPlayer.seekTo(0);

			startButton.setVisibility(View.VISIBLE);
			stopButton.setVisibility(View.GONE);
		} else if (v == startButton) {

			mediaPlayer.start();
			statusTextView.setText("start called");
			// Start is disabled while playing; stop and End are enabled only from here.
			startButton.setEnabled(false);
			stopButton.setEnabled(true);
			EndButton.setEnabled(true);
			startButton.setVisibility(View.GONE);
			stopButton.setVisibility(View.VISIBLE);
		} else if (v == EndButton) {
			mediaPlayer.pause();
			statusTextView.setText("pause called");
			startButton.setEnabled(true);
			startButton.setVisibility(View.VISIBLE);
			stopButton.setVisibility(View.GONE);

		}
	}

	@Override
	protected void onDestroy() {
		if (mediaPlayer.isPlaying()) {
			mediaPlayer.stop();
			mediaPlayer.release();
		}
		if (mediaPlayer != null) {
			mediaPlayer.release();
		}
		super.onDestroy();
	}
}
