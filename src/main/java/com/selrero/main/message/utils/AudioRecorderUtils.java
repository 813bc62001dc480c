/*
 * Records microphone audio to timestamped files and plays the latest one back through the
 * RecordImpl interface. start lazily creates the MediaRecorder and sets filePath, and stop and
 * cancel release that recorder. getAmplitude needs a started recorder, and stopPlay needs a prior
 * play. hasAudioPermission only reports whether the last start threw.
 */
package com.selrero.main.message.utils;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.text.TextUtils;
import android.util.Log;

import com.selrero.common.sharePreference.SharePreferenceUtil;
import com.selrero.main.message.widget.RecordImpl;
import com.selrero.utils.XYSDcardUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class AudioRecorderUtils implements RecordImpl {

    private final String TAG = "AudioRecorderUtils";
    private long startTime;
    private long endTime;

    private MediaRecorder mMediaRecorder;
    private MediaPlayer mMediaPlayer;
    private Context mContext;

    /**
     * Field initializers run before either constructor body, so the String constructor replaces
     * this default after it has been computed. Any folder given must end with a separator, because
     * start appends the file name directly.
     */
    private String folderPath = XYSDcardUtil.getRootDir() + "record/";

    private String filePath;
    private boolean hasAudioPermission = false;


    public AudioRecorderUtils(String folderPath) {
        File file = new File(folderPath);
        if (!file.exists()) {
            file.mkdirs();
        }
        this.folderPath = folderPath;
    }

    /**
     * Uses the default folder under XYSDcardUtil's root and creates it if it is absent.
     */
    public AudioRecorderUtils(Context context) {
        mContext = context;

        File file = new File(folderPath);
        if (!file.exists()) {
            file.mkdirs();
        }
    }

    @Override
    public boolean hasAudioPermission(){
        return hasAudioPermission;
    }

    /**
     * 获取当前的时间戳，作为音频的文件名保存
     */
    private String getCurrentDate() {
        String currentTime = "";
        // The format has seconds precision and gives 14 digits, so two starts within one second
        // reuse the same file name.
        SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");

        Date date = new Date(System.currentTimeMillis());
        currentTime = df.format(date);

        return currentTime;
    }


    /**
     * 开始录音
     */
    @Override
    public void start() {
            // Set as soon as start runs; a failure below clears it.
            hasAudioPermission = true;

            if (mMediaRecorder == null)
                mMediaRecorder = new MediaRecorder();

            try {
                //设置麦克风
                mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
                //设置文件录音的输出格式
                mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
                //设置音频编码
                mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);

                filePath = folderPath + getCurrentDate() + ".mp3";


                //创建文件
                File file = new File(filePath);
                if (!file.exists()) {
                    file.createNewFile();
                }

                //设置录音存放的位置
                mMediaRecorder.setOutputFile(filePath);

                //录音的准备工作
                mMediaRecorder.prepare();
                //开始录音
                mMediaRecorder.start();

            } catch (Exception e) {
                hasAudioPermission = false;
                e.printStackTrace();
            }

        // Runs even when start failed, so stop still measures from this call.
        startTime = System.currentTimeMillis();

    }


    /**
     * 结束录音
     */
    @Override
    public long stop() {

        // Stored before the null check, so the preference holds the last path even when nothing is
        // recording, and holds "" after a cancel.
        SharePreferenceUtil.putString("voice_path", filePath);

        if (mMediaRecorder == null)
            return 0L;
        endTime = System.currentTimeMillis();
        // stop throws when no valid data was captured. The same recorder is still released
        // below.
        try {
            mMediaRecorder.stop();
        } catch (Exception e) {
            e.printStackTrace();
        }
        mMediaRecorder.release();
        mMediaRecorder = null;
        Log.i(TAG, "The path of audio data saved under - " + filePath);

        // For example, start at 10000 ms and stop at 13500 ms returns 3500; with no recorder, 0 is
        // returned earlier and endTime is left untouched.
        return (endTime - startTime);
    }

    /**
     * 取消录音
     */
    @Override
    public void cancel() {
        // stop may throw if recording never started. The recorder is released regardless and then
        // nulled, so the next start builds a new one.
        if (mMediaRecorder != null) {
            try {
                mMediaRecorder.stop();
            } catch (Exception e) {
                e.printStackTrace();
            }
            mMediaRecorder.release();
            mMediaRecorder = null;
        }

        if (TextUtils.isEmpty(filePath)) {
            return;
        }

        try {
            File file = new File(filePath);
            if (file.exists()) {
                file.delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Clearing the path means a later play or stop sees an empty path rather than the deleted
        // file.
        filePath = "";
    }

    @Override
    public double getAmplitude() {
        // Requires a started recorder; the value is the peak since the previous call, widened to
        // double.
        return mMediaRecorder.getMaxAmplitude();
    }



    @Override
    public void play() {
        if( mMediaPlayer == null) {
            mMediaPlayer = new MediaPlayer();
        }

        // reset returns the reused player to the idle state, the only state in which setDataSource
        // is accepted; prepare then blocks until the file is ready.
        try {
            if(mMediaPlayer.isPlaying()){
                mMediaPlayer.stop();
            }
            //重置多媒体
            mMediaPlayer.reset();
            //设置播放音频资源的路径
            mMediaPlayer.setDataSource(filePath);
            mMediaPlayer.prepare();
            //开始播放
            mMediaPlayer.start();
        }catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "----------播放录音失败----------");
        }
    }
    @Override
    public void stopPlay() {
        // Needs a player from an earlier play; releasing and nulling it makes the next play create
        // a fresh one.
        mMediaPlayer.stop();
        mMediaPlayer.release();
        mMediaPlayer = null;
    }

}
