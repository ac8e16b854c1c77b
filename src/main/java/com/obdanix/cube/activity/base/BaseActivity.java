/*
 * Supplies the shared base for the app's activities. onCreate hides the title bar and registers
 * the activity with ActivityStack, onResume and onPause report sessions to MobclickAgent, and
 * onKeyDown handles the back and volume keys. Network results arrive as messages through
 * sendMessage and go to basicHandler. basicHandler parses the JSON string with BaseParser and
 * routes it to the subclass's getDataSuccess or getDataFailure, tagged with the request flag
 * carried in arg1. Toast helpers and goActivity cover common UI chores.
 */
package com.obdanix.cube.activity.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.Toast;

import com.obdanix.cube.bean.ResultObject;
import com.obdanix.cube.config.Constant;
import com.obdanix.cube.http.HttpService;
import com.obdanix.cube.interfaces.IExitAppAble;
import com.obdanix.cube.parser.BaseParser;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;

public abstract class BaseActivity extends Activity {
    private static String TAG = BaseActivity.class.getSimpleName();
    public Context mContext;
    public Context mAppContext;
    public ProgressDialog mLoadingPDialog;
    public static final int GETAREALIST = 1;
   public HttpService httpService = new HttpService();
    /**
     * Free-form holder for subclasses, reached only through setObject and getObject.
     */
    private Object mObject;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before any setContentView call, so subclasses have to call super.onCreate
        // first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        mContext = this;
        mAppContext = mContext.getApplicationContext();
        ActivityStack.getInstance().addActivity(this);
    }

    private void checkNetWork() {
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    protected void setObject(Object object) {
        mObject = object;
    }

    protected Object getObject() {
        return mObject;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Volume keys move the music stream one step from its current level, e.g. level 5 becomes
        // 6 on up or 4 on down; FLAG_SHOW_UI shows the system volume panel.
        AudioManager mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        int currentVolume = mAudioManager
                .getStreamVolume(AudioManager.STREAM_MUSIC);
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Activities implementing IExitAppAble get no back handling here, yet the key is
                // still reported as consumed by the final return true; other activities finish and
                // play the exit slide.
                if (!(this instanceof IExitAppAble)) {
                    finish();
                    exitAnimation();
                }
                break;
            case KeyEvent.KEYCODE_VOLUME_UP:
                mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
                        currentVolume + 1, AudioManager.FLAG_SHOW_UI);
                break;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
                        currentVolume - 1, AudioManager.FLAG_SHOW_UI);
                break;
            default:
                return super.onKeyDown(keyCode, event);
        }
        return true;
    }

    protected void dismissLoadingPDialog() {
        // This class never assigns mLoadingPDialog, so a subclass must create it before calling;
        // the check skips dismissal once the activity is finishing.
        if (!isFinishing()) {
            mLoadingPDialog.dismiss();
        }
    }

    /**
     * @功能描述:退出动画
     */
    protected void exitAnimation() {
        // Called right after finish() so the closing transition slides this screen out to the
        // right and the previous one in from the left.
        overridePendingTransition(android.R.anim.slide_in_left,
                android.R.anim.slide_out_right);

    }

    /**
     * @param context  上下文
     * @param showText 显示内容
     * @功能描述: 显示提示信息
     */
    public void showToast(Context context, String showText, boolean isLong) {
        Toast.makeText(context, showText,
                isLong ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }

    /**
     * 数据请求成功
     * @param flag
     * @param resultDatas
     */

    protected abstract void getDataSuccess(int flag, String resultDatas);
    /**
     * 数据请求失败
     * @param flag
     * @param resultDatas
     */
    protected abstract void getDataFailure(int flag, String resultDatas);

    /**
     * 发送消息
     *
     * @param what 消息标识
     */
    public void sendMessage(int what) {
        // Sends with arg1 and arg2 of 0, so the handler passes flag 0 to the callbacks.
        sendMessage(what, 0, 0, null);
    }

    /**
     * 发送消息
     *
     * @param what 消息标识
     * @param obj  消息内容
     */
    public void sendMessage(int what, Object obj) {
        sendMessage(what, 0, 0, obj);
    }

    /**
     * 发送消息
     *
     * @param what 消息标识
     * @param arg1 参数1
     * @param arg2 参数2
     * @param obj  消息内容
     */
    @SuppressWarnings("unchecked")
    public void sendMessage(int what, int arg1, int arg2, Object obj) {
        // Messages are dropped when basicHandler is null; otherwise obtainMessage takes a pooled
        // Message, with the request flag in arg1 and the JSON string in obj.
        if (basicHandler != null) {
            Message msg = basicHandler.obtainMessage(what, arg1, arg2);
            msg.obj = obj;
            basicHandler.sendMessage(msg);
        }
    }
    /**
     * 消息处理器
     */
   public BasicHandle basicHandler = new BasicHandle(this) {
        @Override
        public void handleMessage(Message msg) {
            // For GET_DATA_SUCCESS, a parsed status of 0 calls getDataSuccess, while any other
            // status or an unparsable string calls getDataFailure, both with arg1 and the raw
            // JSON. For NO_DATA, status 7 only toasts the message text taken from the JSON and
            // fires no callback. Any other what value reports failure and shows a fixed
            // network-error toast.
            switch (msg.what) {
                case Constant.GET_DATA_SUCCESS://获取数据成功

                    String jsonStr = (String)msg.obj;
                    ResultObject resultObject= BaseParser.initWithJsonStr(jsonStr);
                    if(resultObject!=null){
                        if(resultObject.getStatus()==0){
                            getDataSuccess(msg.arg1, jsonStr);
                        }else{
                            getDataFailure(msg.arg1, jsonStr);
                        }
                    }else{
                        getDataFailure(msg.arg1, jsonStr);
                    }
                    break;
                case Constant.NO_DATA:
                    String jsonStr1 = (String)msg.obj;
                    ResultObject resultObject1= BaseParser.initWithJsonStr(jsonStr1);
                    if(resultObject1!=null){
                        if(resultObject1.getStatus()==7){
                            String msgStr = BaseParser.getJsonMessage(jsonStr1);
                            showToast(msgStr);
                        }else{
                            getDataFailure(msg.arg1, jsonStr1);
                        }
                    }else{
                        getDataFailure(msg.arg1, jsonStr1);
                    }

                    break;
                default:
                    getDataFailure(msg.arg1, (String)msg.obj);
                    showToast("网络不给力，请检查后重试！");
                    break;
            }
        }
    };

    /**
     * Holds its activity weakly, so a queued message does not keep a destroyed activity reachable;
     * handleMessage passes on to Handler.handleMessage only while the activity still exists.
     */
    public static class BasicHandle extends Handler {
        WeakReference<Activity> mActivityRef = null;

        public BasicHandle(Activity activity) {
            mActivityRef = new WeakReference<Activity>(activity);
        }

        public void handleMessage(Message msg) {
            Activity activity = null;
            if (mActivityRef != null) {
                activity = mActivityRef.get();
            }
            if (activity != null) {
                super.handleMessage(msg);
            }
        }
    }
    /**
     * @功能描述:显示提示信息
     */
    public final void showToast(int res) {
        showToast(getString(res));
    }

    /**
     * 通过Toast显示 short 提示的消息
     */
    public final void showToast(final String msg) {
        // Posts to the UI thread, so it may be called from any thread.
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                Toast.makeText(BaseActivity.this, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * @param cls 页面标识
     * @功能描述: activity跳转
     */
    public void goActivity(Class<?> cls) {
        Intent intent = new Intent(mContext, cls);
        startActivity(intent);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Paired with onPause so MobclickAgent can time each visit to the activity.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

}
