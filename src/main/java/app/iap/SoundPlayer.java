/*
 * Lazily created singleton that loads four raw sound effects into one SoundPool on construction,
 * using the context from SdkManager, and plays them by their position in resourceIds.
 */
package app.iap;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import com.ixvitro.sdk.SdkManager;
import com.nordevio.huawei.R;

public class SoundPlayer {

	public static SoundPlayer instance = null;   //定义一个本类的静态变量

	public SoundPool soundPool;

	public final int[] resourceIds = {R.raw.count_down, R.raw.right, R.raw.error, R.raw.perfect};

	public int soundIds[] = null; //存储音效加载后返回的id
	public int streamIds[] = null;


	public synchronized static SoundPlayer getInstance(){
		if(instance == null){
			instance =  new SoundPlayer();    //把本类的实例赋给本类的静态变量
		}

		return instance;
	}

	
	public SoundPlayer(){

		// maxStreams equals the number of resources, so that many sounds can play at the same
		// time.
		soundPool = new SoundPool(resourceIds.length, AudioManager.STREAM_MUSIC, 0);
		Context context = SdkManager.getContext();

		//加载音效到内存
		soundIds = new int[resourceIds.length];
		for (int i = 0; i < resourceIds.length; i ++ ) {
			// load returns a sound id at once while decoding continues in the background, so a
			// play right after construction may stay silent.
			soundIds[i] = soundPool.load(context, resourceIds[i], 1);
		}

		streamIds = new int[resourceIds.length];
	}

	/**
	 * 播放参数指定的声音
	 */
	public void play(int soundIndex, boolean loop){
		// soundIndex follows the resourceIds order; loop passes -1 to repeat until stopped or 0 to
		// play once, and the returned stream id is kept per index.
		streamIds[soundIndex] = soundPool.play(soundIds[soundIndex], 1, 1, 0, loop ? -1 : 0, 1);
    }
}
