package com.jalbenia.guanxinbing.patient.util;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * 录音: records the microphone into the given file until stop() or 60 seconds, and tells the
 * handler about it. No MP3 encoder is at hand, so the file holds 16-bit mono PCM in a WAV
 * container (players sniff the content, not the ".mp3" name).
 * <p>
 * Messages (what): 100012 recording on; 1..9999 volume (about 4 per dB); in the last 10 seconds the
 * seconds left as a negative number (-10 .. -1); 100013 recording off; -10001 stopped at the
 * 60-second limit; 10002 the file is complete and a new recording may start. The file is complete
 * before -10001 and 10002 are sent, and when stop() returns.
 */
public class MP3Recorder {

	private static final String TAG = "MP3Recorder";

	private static final int MSG_RECORD_ON = 100012;
	private static final int MSG_RECORD_OFF = 100013;
	private static final int MSG_MAX_LENGTH = -10001;
	private static final int MSG_READY = 10002;

	private static final int SAMPLE_RATE = 8000;
	private static final int MAX_SECONDS = 60;
	private static final int COUNTDOWN_SECONDS = 10;
	private static final int WAV_HEADER_SIZE = 44;

	private final String filePath;
	private Handler handler;
	private volatile boolean recording;
	private Thread thread;

	public MP3Recorder(String filePath) {
		this.filePath = filePath;
	}

	public void setHandle(Handler handler) {
		this.handler = handler;
	}

	public boolean isRecording() {
		return recording;
	}

	public synchronized void start() {
		if (recording) {
			return;
		}
		recording = true;
		thread = new Thread(new Runnable() {
			@Override
			public void run() {
				record();
			}
		}, "MP3Recorder");
		thread.start();
	}

	/**
	 * Ends the recording and waits until the file is complete. Calling it again does nothing.
	 */
	public void stop() {
		recording = false;
		Thread t;
		synchronized (this) {
			t = thread;
		}
		if (t != null && t != Thread.currentThread()) {
			try {
				t.join();
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
	}

	private void record() {
		boolean maxReached = false;
		long samples = 0;
		RandomAccessFile out = null;
		AudioRecord audioRecord = null;
		try {
			File file = new File(filePath);
			if (file.getParentFile() != null) {
				file.getParentFile().mkdirs();
			}
			out = new RandomAccessFile(file, "rw");
			out.setLength(0);
			out.write(new byte[WAV_HEADER_SIZE]);

			int minBuffer = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
					AudioFormat.ENCODING_PCM_16BIT);
			short[] buffer = new short[SAMPLE_RATE / 10];
			audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
					AudioFormat.ENCODING_PCM_16BIT, Math.max(minBuffer, buffer.length * 4));
			if (audioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
				Log.w(TAG, "microphone not available");
				return;
			}
			audioRecord.startRecording();
			send(MSG_RECORD_ON);

			long startTime = SystemClock.elapsedRealtime();
			long lastSecond = -1;
			byte[] bytes = new byte[buffer.length * 2];
			while (recording) {
				long elapsed = SystemClock.elapsedRealtime() - startTime;
				long second = elapsed / 1000;
				if (second >= MAX_SECONDS) {
					maxReached = true;
					break;
				}
				if (second != lastSecond && second >= MAX_SECONDS - COUNTDOWN_SECONDS) {
					send((int) -(MAX_SECONDS - second));
				}
				lastSecond = second;
				// Never ahead of the clock: a source that answers at once (no real microphone)
				// would otherwise fill the file as fast as it can.
				if (samples > elapsed * SAMPLE_RATE / 1000) {
					Thread.sleep(20);
					continue;
				}
				int n = audioRecord.read(buffer, 0, buffer.length);
				if (n <= 0) {
					continue;
				}
				double sum = 0;
				for (int i = 0; i < n; i++) {
					bytes[i * 2] = (byte) buffer[i];
					bytes[i * 2 + 1] = (byte) (buffer[i] >> 8);
					sum += (double) buffer[i] * buffer[i];
				}
				out.write(bytes, 0, n * 2);
				samples += n;
				double rms = Math.sqrt(sum / n);
				int volume = rms > 1 ? (int) (20 * Math.log10(rms) * 4) : 0;
				if (volume > 0) {
					send(volume);
				}
			}
		} catch (IOException e) {
			Log.w(TAG, "recording to " + filePath + " failed", e);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		} finally {
			if (audioRecord != null) {
				if (audioRecord.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) {
					audioRecord.stop();
				}
				audioRecord.release();
			}
			if (out != null) {
				try {
					writeWavHeader(out, samples * 2);
					out.close();
				} catch (IOException e) {
					Log.w(TAG, "closing " + filePath + " failed", e);
				}
			}
			recording = false;
			send(MSG_RECORD_OFF);
			if (maxReached) {
				send(MSG_MAX_LENGTH);
			}
			send(MSG_READY);
		}
	}

	private void writeWavHeader(RandomAccessFile out, long dataSize) throws IOException {
		int byteRate = SAMPLE_RATE * 2;
		out.seek(0);
		out.writeBytes("RIFF");
		writeIntLE(out, (int) (36 + dataSize));
		out.writeBytes("WAVE");
		out.writeBytes("fmt ");
		writeIntLE(out, 16);
		writeShortLE(out, 1); // PCM
		writeShortLE(out, 1); // mono
		writeIntLE(out, SAMPLE_RATE);
		writeIntLE(out, byteRate);
		writeShortLE(out, 2); // block align
		writeShortLE(out, 16); // bits per sample
		out.writeBytes("data");
		writeIntLE(out, (int) dataSize);
	}

	private static void writeIntLE(RandomAccessFile out, int v) throws IOException {
		out.write(v & 0xff);
		out.write((v >> 8) & 0xff);
		out.write((v >> 16) & 0xff);
		out.write((v >> 24) & 0xff);
	}

	private static void writeShortLE(RandomAccessFile out, int v) throws IOException {
		out.write(v & 0xff);
		out.write((v >> 8) & 0xff);
	}

	private void send(int what) {
		Handler h = handler;
		if (h != null) {
			h.sendEmptyMessage(what);
		}
	}
}
