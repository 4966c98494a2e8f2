/*
 * Gathers app-wide helpers: one lazily created instance that holds two lazily configured image
 * loaders, URL templates and action strings, plus static helpers for sampled bitmap decoding,
 * formatting timestamps given in seconds, dp/px conversion, network checks and file copying.
 * Instance members are reached through getAgency(), while the static helpers need no instance.
 * conversionDateCompareNow relies on resetCalendar to compare calendar days. copyFile relies on
 * closeSilently to release both streams.
 */
package com.jalbenia.guanxinbing.patient.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.util.LogUtils;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * 应用程序数据代理者。 <br>
 * 管理程序级别对象的生命周期、内存缓存等等。
 */
public class SystemUtils {
    /**
     * Created on the first getAgency() call and then returned by every later call.
     */
    private static SystemUtils agency = null;

    /**
     * 图片下载及显示类库。
     */
    public BitmapUtils bitmapUtils ;
    public BitmapUtils bitmapUtilsLow;

    /**
     * Templates with {0}, {1} and {2} placeholders, which callers fill in order with the user_id,
     * showtitle and height query values.
     */
    public String QUANZI_URL = "http://service.example:52106/html5/zhyl/index.php/circle/toCircleList?user_id={0}&showtitle={1}&height={2}";
    public String MY_QUANZI_URL = "http://service.example:52106/html5/zhyl/index.php/circle/myTopic?user_id={0}&showtitle={1}&height={2}";
    public String MY_LIUYAN_URL = "http://service.example:52106/html5/zhyl/index.php/doctor/myMessageList?user_id={0}&showtitle={1}&height={2}";

    /** 显示医院工作台 **/
    public String ACTION_DISPLAY_HOSPITAL = "patient.action.display_workbench";
    /** 显示百科知识 **/
    public String ACTION_DISPLAY_BAIKE = "patient.action.display_baike";
    /** 显示订单记录 **/
    public String ACTION_DISPLAY_ORDER_HISTORY = "patient.action.display_order_history";
    /** 显示我的信息 **/
    public String ACTION_DISPLAY_MYINFO = "patient.action.display_myinfo";
    /** 隐藏医院工作台 **/
    public String ACTION_HIDE_HOSPITAL = "patient.action.hide_workbench";
    /** 隐藏百科知识 **/
    public String ACTION_HIDE_BAIKE = "patient.action.hide_baike";
    /** 隐藏专家热线 **/
    public String ACTION_HIDE_EXPERT = "patient.action.hide_expert";
    /** 隐藏订单记录 **/
    public String ACTION_HIDE_ORDER_HISTORY = "patient.action.hide_order_history";
    /** 隐藏我的信息 **/
    public String ACTION_HIDE_MYINFO = "patient.action.hide_myinfo";

    public String ACTION_USER_LOGOUT = "patient.action.logout";

    /**
     * 返回程序级别唯一对象
     */
    public static SystemUtils getAgency() {
        if(agency == null) {
            agency = new SystemUtils();
        }
        return agency;
    }

    public BitmapUtils getBitmapUtilsHeight(Context context){
        // Built only on the first call, so only that call's context is used; contexts passed on
        // later calls are ignored.
        if (bitmapUtils == null) {
            bitmapUtils = new BitmapUtils(context);
            // 设置低质量
            bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
            bitmapUtils.configDiskCacheEnabled(true);
            // 设置缓存
            bitmapUtils.configMemoryCacheEnabled(true);
        }
        return bitmapUtils;
    }

    public BitmapUtils getBitmapUtilsLow(Context context) {
        // Same lazy setup as getBitmapUtilsHeight but with ARGB_4444 as the default config; the
        // two loaders are separate objects with separate settings.
        if (bitmapUtilsLow == null) {
            bitmapUtilsLow = new BitmapUtils(context);
            // 设置低质量
            bitmapUtilsLow.configDefaultBitmapConfig(Bitmap.Config.ARGB_4444);
            bitmapUtilsLow.configDiskCacheEnabled(true);
            // 设置缓存
            bitmapUtilsLow.configMemoryCacheEnabled(true);
        }
        return bitmapUtilsLow;
    }

    public Bitmap decodeSampledBitmapFromFile(String imgPath, int reqWidth,
                                              int reqHeight, Bitmap.Config preferredConfig) {
        Bitmap bitmap = null;
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // This first pass with inJustDecodeBounds only fills outWidth and outHeight, so the sample
        // size can be chosen without allocating pixels.
        BitmapFactory.decodeFile(imgPath, options);
        options.inPurgeable = true;
        options.inDither = false;
        options.inInputShareable = true;
        // Each side is halved while both still stay at or above the requested size.
        int inSampleSize = 1;
        // Example: a 4000x3000 image with a 1000x700 request passes at 2 (2000x1500) and at 4
        // (1000x750), then stops at 8 (500 < 1000), giving 4. A non-positive requested width or
        // height keeps 1.
        while (reqWidth > 0 && reqHeight > 0
                && options.outWidth / (inSampleSize * 2) >= reqWidth
                && options.outHeight / (inSampleSize * 2) >= reqHeight) {
            inSampleSize *= 2;
        }
        options.inSampleSize = inSampleSize;
        // This second pass decodes real pixels at the chosen sample size.
        options.inJustDecodeBounds = false;
        if (preferredConfig != null) {
            options.inPreferredConfig = preferredConfig;
        }
        // Throwable is caught so decode errors, including memory errors, are logged and the method
        // returns null instead of throwing.
        try {
            bitmap = BitmapFactory.decodeFile(imgPath, options);
        } catch (Throwable e) {
            LogUtils.e(e.getMessage(), e);
        }
        return bitmap;
    }

    /**
     * 转换时间为"yyyy-MM-dd HH:mm:ss"格式
     * @param time 需要转换的时间,秒数
     * @return
     */
    public static String conversionDate(long time) {
        // Input is in seconds, so it is scaled to milliseconds. Formatting uses the default time
        // zone, e.g. 0 gives 1970-01-01 00:00:00 when that zone is UTC.
        Date date = new Date(time * 1000);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return sdf.format(date);
    }

    /**
     * 转换时间为"yyyy-MM-dd"格式
     * @param time 需要转换的时间,秒数
     * @return
     */
    public static String conversionDateNotTime(long time) {
        // Same seconds-to-milliseconds scaling as conversionDate, but only the date part is
        // printed.
        Date date = new Date(time * 1000);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        return sdf.format(date);
    }

    /**
     * 转换时间为相对当前时间的描述（秒前、分钟前、小时前、昨天），否则为"yyyy-MM-dd"格式
     * @param time 需要转换的时间,秒数
     * @return
     */
    public static String conversionDateCompareNow(long time) {
        long t = time * 1000;
        Date date = new Date(t);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        long now = System.currentTimeMillis();
        long ago = now - t;
        // This date string is the fallback, returned when none of the relative cases below match:
        // more than a day ago and not on the previous calendar day.
        String stamp =  sdf.format(date);
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        Calendar cNow = Calendar.getInstance();
        // Both calendars are cut to midnight, so days counts calendar days rather than 24-hour
        // spans.
        resetCalendar(c);
        resetCalendar(cNow);
        long timeStampNow = cNow.getTimeInMillis();
        long timeStamp = c.getTimeInMillis();
        int days = (int) ((timeStampNow-timeStamp)/(1000 * 3600 * 24));
        if (ago < 1000 * 60){
            stamp= ago/1000 + "秒前";
        }else if(ago < 1000 * 60 * 60){
            stamp= ago/1000/60 + "分钟前";
        }else if (days == 1){
            stamp= "昨天";
        }else if(ago < 1000 * 60 * 60 * 24){
            stamp= ago/1000/60/60 + "小时前";
        }
        return stamp;
    }

    /**
     * Truncates cal in place to midnight of its own day, in its own time zone.
     */
    public static void resetCalendar(Calendar cal){
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
    }

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive results to the nearest integer: 10.3dp at
        // density 2.0 gives 20.6 + 0.5 = 21.1, so 21.
        return (int) (dpValue * scale + 0.5f);
    }

    public static int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Same rounding in the other direction: 21px at density 2.0 gives 10.5 + 0.5 = 11.0, so
        // 11.
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * 检测网络是否可用
     *
     * @param context
     * @return
     */
    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager connectivity = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity != null) {
            // Returns true as soon as any network reports CONNECTED; a null service or a null
            // array gives false.
            NetworkInfo[] info = connectivity.getAllNetworkInfo();
            if (info != null) {
                for (int i = 0; i < info.length; i++) {
                    if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * 复制文件
     * @param fromFile 被复制的文件
     * @param toFile 粘贴的目标文件
     * @return
     */
    public static boolean copyFile(File fromFile,File toFile){
        boolean success = false;
        InputStream fosfrom = null;
        OutputStream fosto = null;
        try {
            fosfrom   =   new   FileInputStream(fromFile);
            // FileOutputStream truncates an existing target, so toFile is replaced rather than
            // appended to.
            fosto   =   new   FileOutputStream (toFile);
            byte bt[] = new byte[1024];
            int c;
            // read returns -1 at the end of the stream, which ends the loop. Each chunk of up to
            // 1024 bytes is written with its actual length c.
            while ((c = fosfrom.read(bt)) > 0) {
                fosto.write(bt, 0, c);
            }
            // Set only after the whole copy completes; any IOException leaves it false.
            success = true;
        }catch (IOException e) {
            LogUtils.d("复制文件出错，from="+fromFile+" to="+toFile, e);
        }finally{
            // Both streams are closed in finally whether or not the copy failed, and closeSilently
            // skips whichever one is still null.
            closeSilently(fosfrom);
            closeSilently(fosto);
        }
        return success;
    }
    /**
     * Closes 'closeable', ignoring any checked exceptions. Does nothing if
     * 'closeable' is null.
     */
    public static void closeSilently(Closeable closeable) {
        if (closeable != null) {
            try {
                // An IOException on close is printed and swallowed, so one failed close doesn't
                // stop the caller's other cleanup.
                closeable.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
