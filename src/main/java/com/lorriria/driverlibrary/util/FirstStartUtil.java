/*
 * Tracks across launches whether the app is still in its first run, using two keys kept through
 * SPUtil.getInstance. setFirstStart is meant to run once per launch: the first call only sets a
 * counter, and only a later call clears the flag that getFirstStart reads.
 */
package com.lorriria.driverlibrary.util;

import android.content.Context;
import android.util.Log;

public class FirstStartUtil {

    public static String firstStart="zyzy_First_Start";
    public static String firstStart_num="First_Start_num";

    /**
     * 设置第一次启动
     */
    public static void setFirstStart(Context context){

        Log.e( "FirstStart", SPUtil.getInstance(context).getBoolean( firstStart,true)+""  );
        // On a fresh install, the first call sees 0 and stores 1, so the flag keeps its default
        // true. The second call sees 1 and sets the flag to false, and later calls change nothing.
        if (SPUtil.getInstance(context).getInt( firstStart_num,0)==0){
            SPUtil.getInstance(context).putInt( firstStart_num,1 );
        }else if (SPUtil.getInstance(context).getBoolean( firstStart,true)){
            SPUtil.getInstance(context).putBoolean( firstStart,false );
        }

    }

    /**
     * 获取第一次启动信息
     * @return  true 第一次启动；false 不是第一次启动
     */
    public  static boolean getFirstStart( Context context ){
        Log.e( "FirstStart", SPUtil.getInstance(context).getBoolean( firstStart,true)+""  );
        return SPUtil.getInstance(context).getBoolean( firstStart,true);


    }


}
