/*
 * Singleton that plays nine short prompt clips through a two-stream SoundPool, keyed by the index
 * constants SUCCESS through SHAKE, and a looping tick track through a MediaPlayer.
 * getInstance(Context) must be called once before the no-argument getInstance returns anything but
 * null, and Init must run before playback. Release frees both players only when Init has run. Pool
 * playback is refused until the load listener reports the last clip loaded.
 */
package cn.talreno.business.xian.util.jun_yu.instance;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.widget.Toast;

import cn.talreno.business.xian.R;
import cn.talreno.business.xian.util.jun_yu.util.BaseModuleInterface;

import java.util.HashMap;

public class PlaySoundInstance implements BaseModuleInterface {
	public static final int SUCCESS = 0;
	public static final int FAIL = 1;
	public static final int CHECK = 2;
	public static final int ANEAR = 3;
	public static final int FRONT = 4;
	public static final int MOUTH = 5;
	public static final int EYE = 6;
	public static final int UP = 7;
	public static final int SHAKE = 8;
	public static final int SHUTTER = 9;//快门音
	public static final int TICK = -1;
	
	private static PlaySoundInstance mInstance = null;
	public static PlaySoundInstance getInstance(){
		return mInstance;
	}
	private PlaySoundInstance(Context ctx){
		mContext = ctx;
	}
	public static PlaySoundInstance getInstance(Context ctx){
		if(mInstance == null){
			// Double-checked creation, so concurrent first calls build only one instance; contexts
			// passed in later calls are ignored.
			synchronized (PlaySoundInstance.class) {
				if(mInstance == null){
					mInstance = new PlaySoundInstance(ctx);
				}
			}
		}
		return mInstance;
	}
	private boolean mInit = false;
	private MediaPlayer mMediaPlayer;
    private Context mContext;
    private SoundPool mSoundPool;
    private HashMap<Integer, Integer> mSoundPoolMap;
	@Override
	public boolean Init() {
		// Order matters: each resource's array index becomes its key in mSoundPoolMap, matching
		// SUCCESS=0 through SHAKE=8.
		int[] soundReIds = {R.raw.succeed, R.raw.failed, R.raw.check, R.raw.anear, R.raw.front, R.raw.mouth, R.raw.eye, R.raw.up,R.raw.shake};
		initSoundPool(2, soundReIds);
		initMediaPlayerSound(R.raw.tick,true);
		mInit = true;
		return true;
	}

	@Override
	public boolean IsInit() {
		return mInit;
	}

	@Override
	public boolean Release() {
		if(mInit){
			releaseMediaPlay();
			releaseSoundPool();
		}
		mInit = false;
		return true;
	}

	@Override
	public String getLastError() {
		return null;
	}
	public boolean initMediaPlayerSound(int resid,boolean isLoop){
		// Each call creates a new player from the raw resource and overwrites the field.
		mMediaPlayer = MediaPlayer.create(mContext, resid);
		mMediaPlayer.setLooping(isLoop);
		return true;
	}
	public boolean startMediaPlay(){
		if(mMediaPlayer != null && !mMediaPlayer.isPlaying()){
			mMediaPlayer.start();
		}
		return true;
	}
	public boolean pauseMediaPlay(){
		if(mMediaPlayer != null && mMediaPlayer.isPlaying()){
			mMediaPlayer.pause();
		}
		return true;
	}
	public boolean IsMediaPlaying(){
		if(mMediaPlayer != null){
			return mMediaPlayer.isPlaying();
		}
		return false;
	}
	public boolean stopMediaPlay(){
		if(mMediaPlayer != null){
			mMediaPlayer.stop();
		}
		return true;
	}
	public boolean releaseMediaPlay(){
		if(mMediaPlayer != null){
			mMediaPlayer.release();
			mMediaPlayer = null;
		}
		return true;
	}
	
	@SuppressLint({"NewApi", "UseSparseArrays"})
	public boolean initSoundPool(int iMaxStreams,final int[] resIds){
		// The pool is created once and reused, but the sound map is rebuilt and every resource
		// reloaded on each call.
		if(mSoundPool == null){
				// 第一个参数：允许有多少个声音流同时播放
				// 第二个参数：声音流类型
				// 第三个参数：声音的品质
				mSoundPool = new SoundPool(iMaxStreams, AudioManager.STREAM_MUSIC,0);
		}        
        mSoundPoolMap = new HashMap<Integer, Integer>();
        if(resIds != null){
            for (int i = 0; i < resIds.length; i++) {
                // 第二个参数即为资源文件，第三个为优先级
            	mSoundPoolMap.put(i,  mSoundPool.load(mContext, resIds[i], 1));
            }
        }
		
		mSoundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
			@Override
			public void onLoadComplete(SoundPool soundPool, int sampleId,int status) {
				// isLoaded becomes true when the load whose sample ID equals the resource count
				// succeeds, for example sample 9 of the nine clips Init loads.
				if(sampleId == resIds.length && status == 0){
					isLoaded = true;
				}
			}
		});  
		return true;
	}
	private boolean isLoaded = false;
	/**
	 * Only computes the music stream's current volume as a fraction of its maximum, for example 5
	 * of 15 gives about 0.33; no setting is changed.
	 */
	public float setSoundPoolVolume(Context ctx){
		AudioManager mgr = (AudioManager)ctx.getSystemService(Context.AUDIO_SERVICE);
		float streamVolumeCurrent = mgr.getStreamVolume(AudioManager.STREAM_MUSIC);
		float streamVolumeMax = mgr.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		float volume = streamVolumeCurrent/streamVolumeMax;
		return volume;
	}
	/**
	 * Returns the stream ID from SoundPool.play for later pause or stop calls. It returns 0 when
	 * clips are still loading, in which case a toast is shown instead, or when the pool is gone.
	 * soundId is a map key such as SUCCESS.
	 */
	public int playSoundPoolById(int soundId,int loop){
		int streamVolume = 0;
		if(!isLoaded){
			Toast.makeText(mContext, "正在加载声音文件，请稍后...", Toast.LENGTH_SHORT).show();
		}else{
			// 第一个参数soundID
			// 第二个参数leftVolume为左声道音量
			// 第三个参数rightVolume为右声道音量
			// 第四个参数priority为流的优先级，值越大优先级高
			// 第五个参数loop为音效循环次数，0为不循环，-1为循环
			// 第六个参数rate为播放的速率，范围0.5-2.0(0.5为一半速率，1.0为正常速率，2.0为两倍速率)
			if(mSoundPool != null){
				streamVolume = mSoundPool.play(mSoundPoolMap.get(soundId), 1.0f, 1.0f, 1, loop, 1);
			}
			
		}
		
		return streamVolume;
	}
	public boolean pauseSoundPoolById(int streamID){
		if(mSoundPool != null){
			mSoundPool.pause(streamID);
		}
		return true;
	}
	public boolean stopSoundPoolById(int streamID){
		if(mSoundPool != null){
			mSoundPool.stop(streamID);
		}
		return true;
	}
	public boolean releaseSoundPool(){
		if(mSoundPool != null){
			mSoundPool.release();
			mSoundPool = null;
		}
		return true;
	}
}
