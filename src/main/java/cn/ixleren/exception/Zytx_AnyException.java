/*
 * Catches uncaught exceptions for the whole process once init has installed it as the default
 * handler. On a crash it shows a short toast and writes the stack trace to a timestamped log file
 * on external storage. When a previous handler exists, it then hands the crash to that handler and
 * posts a signed, Base64-encoded summary to SubmitGameExceptionURL. Otherwise, and when there is
 * no throwable, it pauses three seconds, then calls login on the held user object.
 * The single instance is created lazily and shares mcontext and the static channel, game and key
 * values with its base class.
 */
package cn.ixleren.exception;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import cn.ixleren.util.Zytx_AnySDKUtil;
import cn.ixleren.util.zytx_AnySDK_Util_MD5;
import cn.ixleren.util.zytx_anySDK_UrlHelper;
import cn.ixleren.zytx_anysdk.Zytx_AnySDKBaseUser;
import cn.ixleren.zytx_anysdk.Zytx_AnySDKUSser;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.TreeMap;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

/*
异常统一处理
*/
public class Zytx_AnyException extends Zytx_AnySDKBaseUser implements Thread.UncaughtExceptionHandler{
    /**
     * The handler that was installed before init, kept so a crash can still be passed on to it.
     */
    private  Thread.UncaughtExceptionHandler mDefaultHandler;
    private   static Zytx_AnyException INSTANCE;
    zytx_anySDK_UrlHelper urlhelper=new zytx_anySDK_UrlHelper();  
    private Zytx_AnySDKUSser zAnySDKUSser;
    
    /**
     * Extra key/value pairs written at the top of every crash log, one per line, in HashMap
     * iteration order.
     */
    private Map<String,String> exceptionInfo=new HashMap<String,String>();
    
    private Zytx_AnyException(){
    
    }

    public static Zytx_AnyException getInstance(){
         if (INSTANCE== null){    
            INSTANCE= new Zytx_AnyException();
         }
         return INSTANCE;
    }

    private boolean handleException(Throwable ex) {
        if (ex == null) {
            return false;
        }

        // Toast needs a thread with a Looper, and the crashing thread may not have one, so a new
        // thread prepares its own Looper and keeps looping so the toast can be drawn.
        new Thread() {
            public void run() {
                Looper.prepare();
                Toast.makeText(mcontext, "很抱歉，程序出现错误，即将退出", Toast.LENGTH_SHORT).show();
                Looper.loop();
            }
        }.start();
        saveExceptionFile(ex);
        return true;
    }

    /**
     * 保存异常日志
     */
    private String saveExceptionFile(Throwable ex) {
        // Builds the log text from the exceptionInfo entries, then the stack trace, then each nested
        // cause, and returns the file name, or null if writing threw.
        StringBuffer sb = new StringBuffer();
         Iterator<Entry<String, String>> iter =exceptionInfo.entrySet().iterator();
         while (iter.hasNext()) {
             Map.Entry<String, String> entry = iter.next();
             String key = entry.getKey();
             String val = entry.getValue();
             sb.append(key + "=" + val + "\n");
         }
        Writer writer = new StringWriter();
        PrintWriter printWriter = new PrintWriter(writer);
        ex.printStackTrace(printWriter);
        Throwable cause = ex.getCause();
        while (cause != null) {
             cause.printStackTrace(printWriter);
             cause = cause.getCause();
        }
        printWriter.close();
        String result = writer.toString();
        sb.append(result);
         try {
             long timestamp = System.currentTimeMillis();
             String fileName =  "exception" +timestamp + ".log";
             // The file is written only when external storage is mounted, yet the name is returned
             // either way; a crash at 1000 ms gives exception1000.log under /sdcard/crash/.
             if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    String path = "/sdcard/crash/";
                     File dir = new File(path);
                    if (!dir.exists()) {
                         dir.mkdirs();
                    }
                     try (FileOutputStream fos = new FileOutputStream(path + fileName)) {
                         fos.write(sb.toString().getBytes());
                     }
            }
            return fileName;
         } catch (Exception e) {
             Log.e("demo", "an error occured while writing file...", e);
         }
        return null;
    }

    /**
     * Must run before any crash to take effect; it stores the context for later use and installs
     * this object as the process-wide handler.
     */
    public void init(Context context) {
        mcontext=context;
        zAnySDKUSser=Zytx_AnySDKUSser.getInstance();
        mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread t, Throwable ex) {
        if (handleException(ex) && mDefaultHandler != null) {
            // 自定义处理（提示、日志）之后，再交给原来的异常处理器，并上报错误信息
            mDefaultHandler.uncaughtException(t, ex);
            String toSign=ex.toString();
            toSign=Zytx_AnySDKUtil.getBASE64(toSign);
            // Replaces the Base64 characters +, / and = and removes line breaks so the message can
            // sit in a URL query without further escaping.
            toSign=toSign.replace('+', '*').replace('/', '-').replace('=', '.').replaceAll("\r|\n", "").trim();
            // Sorting the keys gives a fixed order for signing: channelid, exceptionMsg, extra,
            // gameVersion, gamecode, state, because uppercase V sorts before lowercase c.
            Map<String, String> map= new TreeMap<String, String>(new Comparator<String>(){
                @Override
                public int compare(String obj1, String obj2) {
                    return obj1.compareTo(obj2);
                }
            });  
            map.put("channelid",Zytx_AnySDKBaseUser.mchannelId);
            map.put("gamecode", Zytx_AnySDKBaseUser.mgamecode);
            map.put("gameVersion",Zytx_AnySDKBaseUser.mgameVersion);
            map.put("exceptionMsg",toSign);
            map.put("extra","");
            map.put("state",Zytx_AnySDKUtil.getUUID());
            String signData=zytx_AnySDK_Util_MD5.getMD5SignData(map,Zytx_AnySDKBaseUser.APPKEY);
            // The sign entry is added only after signing, so it is not part of its own input;
            // state is a fresh UUID for each report.
            map.put("sign", signData);
            String query = urlhelper.MapToString(map);
            new AsyncTask<String, Void, String>() {
                @Override
                protected String doInBackground(String... params) {
                    HttpClient client = new DefaultHttpClient();
                    HttpPost httpPost = new HttpPost(params[0]);  
                    httpPost.setHeader("Cntent-type", "application/json");
                    httpPost.setHeader("Accept", "application/json");
                    String responseMsg = null;
                    try {
                        // All parameters travel in the URL query of the POST; if the request
                        // fails, the error is printed and the logged result is null.
                        HttpResponse response = client.execute(httpPost);  
                        HttpEntity entity = response.getEntity();  
                        responseMsg = EntityUtils.toString(entity, "UTF-8"); 
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    Log.i("demo","错误信息返回结果"+responseMsg);
                    return responseMsg;
                }
            }.execute(SubmitGameExceptionURL+"?"+query);
            Log.i("demo","提交游戏错误信息接口"+SubmitGameExceptionURL+"?"+query);
        } else {
            try {
                // The three-second wait gives the toast time to show before login is called.
                Thread.sleep(3000);
            } catch (Exception e) {
                Log.i("demo",e.toString());
            }
            zAnySDKUSser.login();
        }
        
    }
}
