package com.beldelix;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Handler;
import android.os.Looper;

import com.cocos2dx.lib.l;

/**
 * Streams PCM to an AudioTrack. Writes are driven by CallbackTask posts on a looper thread.
 */
public final class AudioOutput {
	private AudioTrack track;
	private Handler handler;
	private Thread playThread;
	private boolean paused = false;
	
	
	private final class CallbackTask implements Runnable {

		@Override
		public final void run() {
			l.b();
		}
	}
	
	public final int open(final int sampleRate, final int nChannels,
			final int bps, final int bufferInBytes) {

		int trackFormat;
		int trackChannel;
		// Reopening releases the previous track and ends the previous thread first, so only one
		// of each is held.
		if (handler != null)
			handler.getLooper().quit();
		if (track != null) {
			track.stop();
			track.release();
			track = null;
		}

		// Only 8- and 16-bit samples in mono or stereo are accepted. Anything else returns 0
		// before a track is built.
		if (bps == 16)
			trackFormat = AudioFormat.ENCODING_PCM_16BIT;
		else if (bps == 8)
			trackFormat = AudioFormat.ENCODING_PCM_8BIT;
		else
			return 0;

		if (nChannels == 2)
			trackChannel = AudioFormat.CHANNEL_CONFIGURATION_STEREO;
		else if (nChannels == 1)
			trackChannel = AudioFormat.CHANNEL_CONFIGURATION_MONO;
		else
			return 0;
		int minBufSize = AudioTrack.getMinBufferSize(sampleRate,
				trackChannel, trackFormat);

		// The buffer is raised to the platform minimum: a request of 2048 with a minimum of 4096
		// gives 4096.
		int realSize = bufferInBytes;
		if (realSize < minBufSize)
			realSize = minBufSize;

		track = new AudioTrack(AudioManager.STREAM_MUSIC, 
				sampleRate, trackChannel, trackFormat, realSize,
				AudioTrack.MODE_STREAM);
		
		// A new track must be initialized. A track the device could not set up returns 0.
		if (track.getState() != AudioTrack.STATE_INITIALIZED) {
			track.release();
			track = null;
			return 0;
		} 
		
		track.play();
		
		// The thread is created here but started in start(). Its looper keeps the handler alive
		// for later posts.
		playThread = new Thread(){
			public final void run(){
				Looper.prepare();
				handler = new Handler();
				handler.post(new CallbackTask());
				Looper.loop();
			}
		};

		return 1;
	}

	public final int write(final int writeSize, byte[] pcmData) {
		int result = 0;
		if(paused || track.getPlayState() != AudioTrack.PLAYSTATE_PLAYING) 
			result = 0;
		else
			result = track.write(pcmData, 0, writeSize);
		
		// Each unpaused write posts the next CallbackTask, which keeps the chain going. While
		// paused the chain stops until start() or resume() posts again.
		if(!paused)
			handler.post(new CallbackTask());
	
		return result;
	}

	public final void start() {
		paused = false;
		if(!playThread.isAlive())
			playThread.start();
		else
			handler.post(new CallbackTask());
	}

	public final void close() {
		if (handler != null)
			handler.getLooper().quit();
		if (track != null) {
			track.stop();
			track.release();
		}
		track = null;
	}
	
	public final void pause(){
		paused = true;
	}
	
	public final void resume(){
		paused = false;
		handler.post(new CallbackTask());
	}

}
