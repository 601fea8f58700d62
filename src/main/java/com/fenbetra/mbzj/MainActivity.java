/*
 * Hosts the game as a Cocos2d-x activity and holds the Java-side calls that its static methods
 * expose. onCreate first picks which build of the native game library to load. It uses the
 * downloaded copy under files/res/so only when that copy's MD5 matches the stored digest and the
 * APK version is not newer than the saved client version; otherwise it loads the bundled copy. It
 * then gathers device and package details, starts a thread that keeps the navigation bar hidden,
 * and passes the gathered values to NativeConnector. Static methods act through the instance set
 * in onCreate, forwarding to DataEyeSDK or to the system DownloadManager, whose task ids are kept
 * per game type in default shared preferences.
 */
package com.fenbetra.mbzj;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;

import com.fenbetra.mbzj.dataEye.DataEyeSDK;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.io.RandomAccessFile;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.UUID;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.go3k.utilities.ZYWebView;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lint's NewApi check is suppressed for the whole class; several newer-API calls are instead
 * guarded by SDK_INT checks in onCreate, initDeviceParam and hideSystemUI.
 */
@SuppressLint("NewApi")
public class MainActivity extends Cocos2dxActivity{
	private static final String TAG = MainActivity.class.getSimpleName();
	public boolean m_isInitUniSDK = false;
	public final static String m_gmAppCode = "npqj";
	/**
	 * Set by setGMToken; static so static callers share it.
	 */
	public static String m_gmToken;

	/*********************************
	 * 游戏商店下载
	 ********************************/

	private DownloadManagerUtil downloadUtil;
	/**
	 * Default shared preferences, assigned in onCreate; hold the DownloadManager task id for each
	 * game type under the two keys below, with 0 meaning no task.
	 */
	private SharedPreferences prefs;
	/**
	 * Key used when gameType is 1; every other gameType maps to officialDL_ID.
	 */
	private static final String qaDL_ID = "qaDownloadId";
	private static final String officialDL_ID = "officialDownloadId";
	/**
	 * Id from the latest startDownload call; the query methods read the persisted copy in prefs,
	 * not this field.
	 */
	private Long downloadId;
	
	/**
	 * Package of the system download provider, whose enabled state resolveEnable checks and whose
	 * settings page enableDownloadManager opens.
	 */
	private static final String DOWNLOAD_MANAGER_PACKAGE_NAME = "com.android.providers.downloads";
    private static final String targetCode = "officialDownloadId";
    /**
     * Name of the file under getFilesDir() in which getUdid persists a generated UUID.
     */
    private static final String INSTALLATION = "INSTALLATION";

	private String m_sdkVersion; 		/* SDK version 						*/
	private String m_sdkUid; 		/* SDK user id 						*/
	private String m_session; 		/* session id 						*/
	private String m_loginChannel; 	/* login channel 					*/
	private String m_platform; 		/* platform id 						*/
	public  String m_appChannel; 		/* channel 							*/
	
	
	/**
	 * Local time at startup, formatted as yyyy-MM-dd HH:mm:ss by initDeviceParam.
	 */
	public String m_activityTime;
	/**
	 * The device is inside of China or not.
	 */
	public int m_nation = 86;
	
	public String m_macAddr;
	private String m_deviceId;
	public String m_osVer;
	public String m_osName;
	public String m_ip;
	public boolean m_isRoot;
	public String m_appVer;	
	/**
	 * True only when the downloaded libgame.so matched its stored MD5, or neither file existed,
	 * and the version comparison in onCreate did not throw.
	 */
	public boolean m_isVerifiedMd5;
	public String m_network;
	public String m_deviceModel;
	/**
	 * Either the wlan0 MAC address or, when that is blank or made only of zeros, colons and
	 * dashes, a random UUID string.
	 */
	public String m_udid;
	/**
	 * Milliseconds since the epoch at first install, read from PackageInfo.
	 */
	public long m_installTime;
	private String m_appName;
	public String m_ngpushDevID;

	private boolean m_hasUserCenter = true;
	/**
	 * Handler on the UI thread, created at the start of onCreate; the nav-hiding thread and the
	 * restart runnable post to it.
	 */
	private Handler m_handler;
	private boolean m_isNewMessageComing = false;
	
	/**
	 * Set in onCreate before initDeviceParam, which reads it; static callers go through this
	 * reference, so they need onCreate to have run.
	 */
	public static MainActivity instance = null;
	public static int loginstate = 0;
	/**
	 * Cleared in onPause; onResume calls notify on it only when it is non-null.
	 */
	private static Thread thread = null;
	/**
	 * Values stored in activity_status by onResume and onPause.
	 */
	public final static int RESUME = 20001;
	public final static int PAUSE = 200002;
	private static int activity_status = RESUME;
	

	static{
		// Runs once when the class loads, before any onCreate, so these native libraries are
		// loaded ahead of the game library that onCreate chooses.
		System.loadLibrary("fmodex");
		System.loadLibrary("fmodevent");
		System.loadLibrary("Bugly");
	}	
	
	/**
	 * Height in pixels of the system navigation bar; it stays 0 unless initDeviceParam finds
	 * neither a menu key nor a back key. Exposed through getNavigationBarHeight.
	 */
	private int m_navBarHeight = 0;
	public int m_alarmIdNormal = 10001;
	public int m_alarmIdForEveryDayPush = 12001;
	public int m_alarmIdForWeekPush = 11001;
	public int m_alarmIdForMonthPush = 12001;
	private String m_accessToken = "";	
	public int testAlarmMin = 55;
	public long lastClickLoginMillions = 0;
	public String xgDeviceToken = "";

	/** 16进制数字 */  
	private static char hexDigits[] = {   
		'0', '1', '2', '3', '4', '5', '6', '7', '8', '9',   
		'a', 'b', 'c', 'd', 'e', 'f'  
	};
	
	public View m_decorView = null;
	
	/**
	 * True while a re-hide of the navigation bar is scheduled, so HideNavThread posts only one
	 * delayed m_runnable at a time; m_runnable clears it after hiding.
	 */
	private boolean m_isShowNavigation = false;
	/**
	 * Bound to the looper of the thread that constructs the activity; restartApplication posts
	 * m_restartRunnable here, and that runnable hops on to m_handler before calling restart.
	 */
	private Handler m_restartHandler = new Handler();
	private Runnable m_restartRunnable = new Runnable() {
		public void run() {
			m_handler.post(new Runnable() {
				public void run() {					
					instance.restart();
				}
			});
		}
	};
	
	/**
	 * Wait in milliseconds between noticing the bar shown and hiding it again; the loop delay is
	 * how often HideNavThread polls.
	 */
	private static final int HIDE_NAVIGATION_DELAY = 3000;
	private static final int HIDE_NAVIGATION_LOOP_DELAY = 1000;
	
	private Runnable m_runnable = new Runnable() {
		public void run() {
			hideSystemUI();
			m_isShowNavigation = false;
		}
	};
	
	/**
	 * Polls every HIDE_NAVIGATION_LOOP_DELAY ms until m_isHideNavRunning goes false. When the
	 * decor view no longer carries SYSTEM_UI_FLAG_HIDE_NAVIGATION and no re-hide is pending, it
	 * marks one as pending and posts m_runnable to m_handler with HIDE_NAVIGATION_DELAY. A bar the
	 * user reveals is therefore hidden again three to four seconds after it appears.
	 */
	public class HideNavThread extends Thread {
		@Override
		@SuppressLint("NewApi")
		public void run() {
			while (m_isHideNavRunning) {
				try {
					// An interrupt only cuts the sleep short; the loop condition is checked again
					// either way.
					sleep(HIDE_NAVIGATION_LOOP_DELAY);
				} catch (InterruptedException e) {
				}

				if (!m_isShowNavigation) {
					if ((m_decorView.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) == 0) {
						m_isShowNavigation = true;
						m_handler.postDelayed(m_runnable, HIDE_NAVIGATION_DELAY);
					}
				}
			}
		}
	}
	
	/**
	 * Volatile because onCreate and onDestroy write it on the UI thread while HideNavThread reads
	 * it; clearing it ends the loop within about one poll interval.
	 */
	private volatile boolean m_isHideNavRunning = false;
	/**
	 * Set in onPause and cleared in onResume.
	 */
	private boolean m_isHideNavPause = false;

	/**
	 * Resolves a string resource of this package by its name. getIdentifier returns 0 for an
	 * unknown name, getString then throws, and the catch leaves the result null, so callers must
	 * handle null.
	 */
	public String getResStringByName(String key){
		String str = null;
		try{
			int strID = getResources().getIdentifier(key, "string", getPackageName());
			str = getString(strID);								            			
		}catch( Exception ex ){
            ex.printStackTrace();	
		}
		
		return str;
	}	
	
	public void getMemory()
	{
		
	}
	public void textureGc()
	{
		
	}
	
	/**
	 * Extracts the armeabi-v7a libgame.so from the installed APK into files/res/so/libgame.so, the
	 * path onCreate checks. Any failure, including a missing entry, is caught and dropped without
	 * logging.
	 */
	public void copyApkSoProcess()
	{
		try{
			String androidResPath = getFilesDir().getPath();
			String soPath = androidResPath + "/res/so";
			String soFilePath = soPath + "/libgame.so";
			
			// sourceDir is the path of the installed APK, which is read as a zip archive.
			ZipFile zf = new ZipFile(this.getApplicationInfo().sourceDir);
			ZipEntry ze = zf.getEntry("lib/armeabi-v7a/libgame.so");
			if (ze == null) {
				throw new Exception("Unable to find file in apk:" + "lib/armeabi-v7a/libgame.so");
			}
			
			InputStream in = zf.getInputStream(ze);
			// Creates res/so and any missing parents so that FileOutputStream can create the file.
			makeDir(soPath + "/");
			FileOutputStream out = new FileOutputStream(soFilePath);
			
			byte[] buf = new byte[1024];
			int ret;
			while ((ret = in.read(buf)) > 0) {
				out.write(buf, 0, ret);
			}
			out.flush();	
			out.close();
			in.close();
			zf.close();
		}catch(Exception ex){	
			
		}
	}
	
	/**
	 * Copies each asset under res/sound into assetPath/sound/, creating that directory first.
	 * Files that already exist are skipped without comparing contents, so after one full run
	 * nothing is copied again. If listing fails, files stays null, and the exception the loop then
	 * throws is logged by the outer catch like any copy error.
	 */
	public void audioFilesProcess(String assetPath)
	{
		Log.i("audio","enter");
		try{
			AssetManager assetManager = getContext().getAssets();

			makeDir(assetPath+"/sound/");
			String[] files = null;
			try {
				files = assetManager.list("res/sound");
			} catch (IOException e) {
				Log.e("tag", "Failed to get asset file list.", e);
			}
			
			for(int i=0;i<files.length; i++){
				String assetPathOfAudio = assetPath+"/sound/"+files[i];
				File fp = new File(assetPathOfAudio);
				if( !fp.exists() ){
					Log.i("audiocpy", assetPathOfAudio);
					InputStream is= assetManager.open("res/sound/"+files[i]);
					FileOutputStream os = new FileOutputStream(assetPathOfAudio);
					int count = 0;
					byte[] buff = new byte[1024];
	
					while( (count = is.read(buff))>0 ){
						os.write(buff, 0, count);
					}
					os.flush();
					os.close();
					is.close();
					Log.i("audiocpyend", assetPathOfAudio);
				}
			}
		}catch(Exception ex){
			Log.i("audioexceptions", "exceptions");
			 ex.printStackTrace();
			 Log.i("audioexceptione", "exceptione");
		}
		Log.i("audio","end");
	}
		
	/**
	 * mkdirs also creates missing parent directories; its result is not checked, so a failure
	 * shows up only when a later write fails.
	 */
	public void makeDir(String path)
	{
		File target = new File(path);
		if(!target.exists()){
			target.mkdirs();
		}		
	}
	
	/**
	 * Deletes a single file if it exists; a missing file is not treated as an error.
	 */
	public void delFilesProcess(String filePath)
	{
		File fp = new File(filePath);
		if(fp != null) {					
			if( fp.exists() )
				fp.delete();					
		}		
	}

	/**
	 * Empties dirPath depth first. Each subdirectory is emptied by recursion before it is deleted,
	 * because File.delete removes only empty directories. dirPath itself is kept, and a path that
	 * is missing or not a directory is ignored.
	 */
	public void deleteFilesByDirectory(String dirPath)
	{
		Log.i("deleteFilesByDirectory", "deleteFilesByDirectory");
		File dir = new File(dirPath);
		if(dir != null && dir.exists() && dir.isDirectory()) {
			for(File item : dir.listFiles()) {
				if(item.isDirectory()) {
					deleteFilesByDirectory(item.getAbsolutePath());
					item.delete();
				} else {
					item.delete();
				}
			}
		}
	}

	public void updateCheck()
	{
		gameCheck(instance);	
	}
		
	/**
	 * Hands the APK at savePath to whatever activity handles the package-archive MIME type,
	 * normally the system installer; FLAG_ACTIVITY_NEW_TASK lets it start as its own task.
	 */
	public void updateApp(String savePath)
	{
		Intent intent = new Intent(Intent.ACTION_VIEW);
		File fp = new File(savePath);			
		intent.setDataAndType(Uri.fromFile(fp), "application/vnd.android.package-archive");
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		instance.startActivity(intent);
	}

	/**
	 * Opens this package's store page through the market scheme; when no app handles that scheme,
	 * ActivityNotFoundException triggers the web-page fallback.
	 */
	public void gotoGooglePlay()
	{
		String packageName = getPackageName();
		try {
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
		} catch (ActivityNotFoundException e) {
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + packageName)));
		}
	}
	
	/**
	 * Swaps in the downloaded library. It deletes libgame.so, renames libgamenew.so onto that
	 * name, then removes libgame.patch; deleting first clears the rename target. No result is
	 * checked, and the new file is only used by the library choice in the next onCreate.
	 */
	public void soFilesProcess(String srcPath)
	{
		String androidResPath = getFilesDir().getPath();
		String soPath = androidResPath + "/res/so";
		String soPatchFilePath = soPath + "/libgame.patch";
		String soFilePath = soPath + "/libgame.so";
		String soNewFilePath = soPath + "/libgamenew.so";
		
		File fpSo = new File(soFilePath);
		fpSo.delete();
		
		File fpNew = new File(soNewFilePath);
		fpNew.renameTo(fpSo);
		
		File fpPatch = new File(soPatchFilePath);
		fpPatch.delete();
	}
	
	/**
	 * Returns the phone model
	 * */	
	private String getDeviceModel(){
		return Build.MODEL;
	}
	/**
	 * Check the android version
	 * */
	private String getOsVerName(){
		String verName = Build.VERSION.RELEASE;
		Log.i("Device",verName);
		return verName;
	}
	
	/**
	 * Current network type
	 * */
	private String getCurrentNetType() {
		// Delegates to the NetworkStateManager singleton, which onCreate initializes before
		// initDeviceParam calls this.
		return NetworkStateManager.getInstance().getNetworkType();
	}
	
	/**
	 * Get android IMEI number
	 */
	public String getIMEI(Context context) {  
		TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);  
		return telephonyManager.getDeviceId();  
	}
	
	/**
	 * Device id, or an empty string when there is none
	 * */	
	public String getDeviceId_2(){
		// getDeviceId returns null when no id is available; that case becomes an empty string.
		TelephonyManager tm = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
		String IMEI = tm.getDeviceId();
		if(IMEI == null) {
			IMEI = "";
		}
		return IMEI;
	}	
	
	/**
	 * getMacAddress
	 * */
	private String getLocalMacAddress(Context context) {
		String macAddress;
		WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = wifi.getConnectionInfo();
		macAddress = info.getMacAddress();
		Log.i("", "--- DVB Mac Address : " + macAddress);
		return macAddress;
	}
	
	/**
	 * Reads the wlan0 MAC address by running cat on its sysfs file and keeping the first output
	 * line, trimmed. It returns the empty string when the command fails or prints nothing, which
	 * initDeviceParam treats as unusable and replaces with a UUID.
	 */
	public String getWiFiIdEx()
	{
		String macSerial = "";  
	
		try {  
			String str = "";  
			Process pp = Runtime.getRuntime().exec("cat /sys/class/net/wlan0/address ");  
			InputStreamReader ir = new InputStreamReader(pp.getInputStream());  
			LineNumberReader input = new LineNumberReader(ir);  
    
			for (; str != null;) {  
				str = input.readLine();  
				if (str != null) {  
					macSerial = str.trim();// 去空格  
				    break;  
				}  
			}  
		} catch (IOException ex) {  
			// 赋予默认值  
			ex.printStackTrace();  
		}  
		return macSerial;  
	}
	
	 /**
	  * With Wi-Fi enabled, takes the address from WifiInfo and formats it with intToIp. Otherwise
	  * it walks every interface and address, skipping loopback addresses and any containing a
	  * colon (IPv6). Because there is no break, it returns the last IPv4 address found, or the
	  * empty string when there is none or enumeration throws.
	  */
	 private String getLocalIpAddress() {
	        WifiManager wifiManager = (WifiManager)this.getSystemService(WIFI_SERVICE);
	        int ipAddress = 0;
	        String ipString = "";
	        if (wifiManager.isWifiEnabled()) {
	        	WifiInfo wifiInfo = wifiManager.getConnectionInfo();
	    		ipAddress = wifiInfo.getIpAddress();
	        	ipString = intToIp(ipAddress);
	        }
	        else {
		        try {
		        	Enumeration<NetworkInterface> en=NetworkInterface.getNetworkInterfaces(); 
		            while (en.hasMoreElements()) {
		            	NetworkInterface intf = en.nextElement();
		                Enumeration<InetAddress> ipAddrs = intf.getInetAddresses(); 
		                while (ipAddrs.hasMoreElements()){
		                    InetAddress inetAddress = ipAddrs.nextElement();
		                    if (!inetAddress.isLoopbackAddress() && inetAddress.getHostAddress().indexOf(":")==-1) { 
		                    	ipString = inetAddress.getHostAddress();
		                    }
		                }
		            }
		        } catch (Exception e) {
		            e.printStackTrace();
		        }
	        }

	        System.out.println("ipaddress:" + ipString);
	        return ipString;
	    }
	    
	      
	    /**
	     * The int holds the first octet in its lowest byte, so bytes are printed from low to high.
	     * Example: 0x0100A8C0 gives C0=192, A8=168, 00=0, 01=1, i.e. 192.168.0.1.
	     */
	    private String intToIp(int ipAddress) {  
	        return (ipAddress & 0xFF ) + "." +  
	      ((ipAddress >> 8 ) & 0xFF) + "." +  
	      ((ipAddress >> 16 ) & 0xFF) + "." +  
	      ( ipAddress >> 24 & 0xFF) ;  
	    }

	/**
	 * Reports root when su exists and looks executable in either /system/bin or /system/xbin; xbin
	 * is checked only when the bin location fails.
	 */
	public boolean isRoot(){
		boolean bool = false;
		if ((!new File("/system/bin/su").exists()) || (!isExecutable("/system/bin/su"))) {
			if ( (!new File("/system/xbin/su").exists()) || (!isExecutable("/system/xbin/su")) ) {
				bool = false;
			}
			else{
				bool = true;
			}
		}
		else{
			bool = true;		
		}

		return bool ;
	}

	/**
	 * Runs ls -l on the path and inspects the owner-execute column of the first output line, index
	 * 3 in a line like -rwsr-xr-x. An s (setuid plus execute) or an x counts as executable; no
	 * output, a short line or an IOException gives false.
	 */
	private boolean isExecutable(String filePath) {	
		
		Process p = null;
		
		try {
			p = Runtime.getRuntime().exec("ls -l " + filePath);
		
			 // Read the output 
			 BufferedReader reader = new BufferedReader(new InputStreamReader(p.getInputStream()));
			 String str = reader.readLine();
			 if (str != null && str.length() >= 4) {
				 char flag = str.charAt(3);     
				 if (flag == 's' || flag == 'x')
					 return true; 
			 }  
		} catch (IOException e) {	
			e.printStackTrace();
		} finally { 
			// exitValue throws IllegalThreadStateException while the process is still running, and
			// only in that case is the process destroyed.
			if (p != null) {
				try {
					p.exitValue();
				} catch (IllegalThreadStateException e) {
					p.destroy();
				}
			}
		}	
	    return false;
	}
		
	private void initSdk() {		
	}
	
	private void doLoginAfterOneSecond() {
	}
	
	public void doLoginSdk(String string) {
		
	}	
	
	public void doLoginSdkByQQOrWechat(int type){
		
	}
	
	/**
	 * Fills m_appName from the application label, and m_installTime and m_appVer from PackageInfo.
	 * On failure the exception is printed and the fields keep their defaults, null or 0, which
	 * onCreate's version comparison then receives.
	 */
	private void initPackageInfo(){	
	
		PackageManager mPackageManager = getPackageManager();
		
		try {					
			m_appName = mPackageManager.getPackageInfo(getApplication().getPackageName(), 0).applicationInfo.loadLabel(getPackageManager()).toString();

			PackageInfo packInfo = mPackageManager.getPackageInfo(getPackageName(), 0);				
			m_installTime = packInfo.firstInstallTime;
			m_appVer = packInfo.versionName;
			
			Log.i("PackageInfo", "m_appName=" + m_appName + ", m_appVer=" + m_appVer);
		}catch(PackageManager.NameNotFoundException e){
			
			e.printStackTrace();
		}catch( Exception e ){
			
			e.printStackTrace();
		}				
	}
			
	/**
	 * Records startup time, IP, OS, MAC, root state, a unique id, model, network type and
	 * navigation bar height into fields that onCreate passes to native code. It calls through
	 * MainActivity.instance, so it must run after onCreate assigns instance.
	 */
	@SuppressLint("NewApi") 	
    private void initDeviceParam(){
    	DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    	m_activityTime = sdf.format(new Date());
    	
    	m_ip = MainActivity.instance.getLocalIpAddress();
    	m_osName = "android";
    	m_osVer = getOsVerName();	
    	
    	m_macAddr = getWiFiIdEx(); 
    	
    	m_isRoot = isRoot();	
    	
    	UUID uuid = UUID.randomUUID();       			           		        	
        // An empty MAC address, or one made only of zeros, colons and dashes, is rejected and a
        // fresh random UUID is used instead, so in that case m_udid changes on every launch.
        if( isConformUniqueIdRule(m_macAddr) ){        	        
        	m_udid = m_macAddr;               	        	
        } 
        else {     	
        	m_udid = uuid == null ? "" : uuid.toString();                	        	
        }  
        
        m_deviceModel = getDeviceModel();
        m_network = getCurrentNetType();
        
		boolean hasMenuKey = false;     
		boolean hasBackKey = false;
		// Reflection only tests whether ViewConfiguration declares sHasPermanentMenuKey;
		// hasPermanentMenuKey is called only when it does, and otherwise hasMenuKey stays false.
		Field f = null;
		try {
			f = ViewConfiguration.class.getDeclaredField("sHasPermanentMenuKey");
    	} catch (Exception e) {
    		// Ignore
    	}
    	
		if(f != null) {
			hasMenuKey = ViewConfiguration.get(MainActivity.instance).hasPermanentMenuKey();
		}
    	hasBackKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
    	
    	// Only on API 15 and above, and only with neither a permanent menu key nor a back key, is
    	// the height read from the framework dimen navigation_bar_height; a missing resource id
    	// (0) leaves it 0.
    	if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
    		if(!hasMenuKey && !hasBackKey) {
				Resources resources = getResources();
				int resourceId = resources.getIdentifier("navigation_bar_height","dimen", "android");
				if (resourceId > 0) {
					m_navBarHeight = resources.getDimensionPixelSize(resourceId);
				}		
			}
    	}
    	
    	Log.i("XNan", "Navigation bar height: " + m_navBarHeight);
    }
	
	/**
	 * Returns an id that stays the same across launches. The first call writes a random UUID to
	 * the INSTALLATION file in the private files directory, and every call reads that file back.
	 * The id lasts until app data is cleared, and I/O errors are rethrown as unchecked exceptions.
	 */
	private String getUdid(Context context) {
	    File installation = new File(context.getFilesDir(), INSTALLATION);
	    try {
	        if (!installation.exists())
	            writeInstallationFile(installation);
	        return readInstallationFile(installation);
	    } catch (Exception e) {	    	
	        throw new RuntimeException(e);	        
	    }
	}
	 
	/**
	 * Reads the whole file into an array sized by the file length and decodes it with the default
	 * charset.
	 */
	private static String readInstallationFile(File installation) throws IOException {
	    RandomAccessFile f = new RandomAccessFile(installation, "r");
	    byte[] bytes = new byte[(int) f.length()];
	    f.readFully(bytes);
	    f.close();
	    return new String(bytes);
	}
	 
	private static void writeInstallationFile(File installation) throws IOException {
	    FileOutputStream out = new FileOutputStream(installation);
	    String id = UUID.randomUUID().toString();
	    out.write(id.getBytes());
	    out.close();
	}
	
	/**
	 * Rejects null, empty, and ids made only of 0, : and -. Example: 00:00:00:00:00:00 strips to
	 * nothing and fails, while 02:00:00:00:00:00 strips to 2 and passes.
	 */
	public boolean isConformUniqueIdRule(String uniqueId) {	
		
		if( uniqueId == null || uniqueId.equals("") )
			return false;
		
		// ***** 只由0、:、-组成的id视为无效 *****
		uniqueId = uniqueId.replaceAll("[0:-]", "");	
		if( uniqueId.equals("") )
			return false;			
		else 
			return true;
	}

    /**
     * Streams the file through MD5 in 1024-byte chunks and returns 32 lowercase hex digits;
     * returns the empty string if MD5 is not available.
     */
    static private String getFileMD5String(File file) throws IOException {
        MessageDigest digest = null;
        try {
            digest = MessageDigest.getInstance("MD5");
        }
        catch (NoSuchAlgorithmException e)
        {
            Log.e("Error", "MessageDigest not supported MD5");
            return "";
        }
        InputStream in = new FileInputStream(file);
        byte buffer[] = new byte[1024];
        int len;
        while ((len = in.read(buffer)) > 0) {
            digest.update(buffer, 0, len);
        }
        in.close();

        return bufferToHex(digest.digest());
    }
    
    private static String bufferToHex(byte bytes[])
    { 
    	return bufferToHex(bytes, 0, bytes.length);
    }
    
    /**
     * Writes two hex characters per byte for length bytes starting at offset, so the result is
     * always 2*length characters long.
     */
    private static String bufferToHex(byte bytes[], int offset, int length)
    {
	   StringBuffer stringbuffer = new StringBuffer(2 * length);
	   int end = offset + length;
	   for (int i = offset; i < end; i++)
	   {  
		   appendHexPair(bytes[i], stringbuffer);      
	   }
	   
	   return stringbuffer.toString();
    }
    
    /**
     * High nibble first, then low. The byte is sign-extended when promoted to int, but masking
     * with 0xf0 or 0xf keeps the index within 0..15; e.g. byte 0xA7 (-89) appends a then 7.
     */
    private static void appendHexPair(byte bt, StringBuffer stringbuffer)
    {
	   char c0 = hexDigits[(bt & 0xf0) >> 4];//取字节中高 4 位的数字转换
	   char c1 = hexDigits[bt & 0xf];//取字节中低 4 位的数字转换
	   stringbuffer.append(c0);  
	   stringbuffer.append(c1); 
   }
   
   @Override
   protected void onCreate(Bundle paramBundle) {
       Log.i("XNan", "onCreate");
       m_handler = new Handler();
       
       String androidResPath = getFilesDir().getPath();
       
       String md5FilePath = androidResPath + "/res/so/libgamemd5";
       String soFilePath = androidResPath + "/res/so/libgame.so";
       
       File md5File = new File(md5FilePath);
       File soFile = new File(soFilePath);
       boolean ret = false;
       
       // Neither file present means nothing was downloaded: ret is true but soFile is absent, so
       // the bundled library is loaded below. A .so with no digest file leaves ret false.
       if(!soFile.exists() && !md5File.exists()) {    	   
    	   ret = true;
       }
       
       if(soFile.exists() && md5File.exists() && md5File.isFile()) {    	   
    	   try {
    		   String currentSoMD5 = getFileMD5String(soFile);
    		   currentSoMD5 = currentSoMD5.trim().toUpperCase();
    		   FileInputStream fis = new FileInputStream(md5File);
    		   int len;
    		   byte[] data = new byte[1024];
    		   // Accumulates the digest file's text; both sides are trimmed and uppercased, so
    		   // trailing newlines and hex case do not affect the match.
    		   StringBuffer stringBuffer = new StringBuffer();
    		   while((len=fis.read(data)) > 0) {
    			   stringBuffer.append(new String(data, 0, len));
    			   data = new byte[1024];
    		   }
    	       fis.close();
    	       
    	       String localSoMD5 = stringBuffer.toString().trim().toUpperCase();
    	       if(localSoMD5.equals(currentSoMD5)) {
    	    	   Log.i("XNan", "md5 verify success!");
    	    	   ret = true;
    	       } else {
    	    	   Log.i("XNan", "md5 verify fail!");
    	       }
    	   } catch(Exception e) {
    		   Log.e("Error", "Verify md5 fail for libgame.so: " + e.getMessage());		   
    	   }
       }	   
      
       this.m_isVerifiedMd5 = ret;
       // Must run before the version comparison, which splits m_appVer.
       initPackageInfo();
       
       // Compares the client version saved in Cocos2dxPrefsFile with the APK versionName as
       // major.minor.patch. If the APK is newer, the bundled library is loaded; otherwise the
       // downloaded file is loaded by absolute path. Example: saved 1.2.3 with APK 1.3.0 gives
       // apkVer2 3 > 2, so bundled; saved 1.2.5 with APK 1.2.3 matches neither branch, so the
       // downloaded file.
       if(soFile.exists() && ret) {
    	   try {
    		   boolean flag = false;
        	   SharedPreferences prefs = this.getSharedPreferences( "Cocos2dxPrefsFile",Context.MODE_PRIVATE );
        	   String nowVersion = prefs.getString( "now_clientversion", "" );
        	   
        	   Log.i("LoadLibs", "nowVersion=" + nowVersion + ", apkVersion=" + m_appVer);
        	   
        	   String[] nowVersionArr = nowVersion.split("\\.");    
        	   Log.i("LoadLibs", "nowVersionArr length=" + nowVersionArr.length);
        	   String[] apkVersionArr = m_appVer.split("\\.");  
        	   Log.i("LoadLibs", "apkVersionArr length=" + apkVersionArr.length);
        	   
        	   // An empty saved version splits to one empty part and parseInt throws; fewer than
        	   // three parts throws an index error. Both reach the catch, which loads the bundled
        	   // library and clears m_isVerifiedMd5.
        	   int nowVer1 = Integer.parseInt(nowVersionArr[0]);
        	   int nowVer2 = Integer.parseInt(nowVersionArr[1]);
        	   int nowVer3 = Integer.parseInt(nowVersionArr[2]);
        	   
        	   Log.i("LoadLibs", "nowVer1=" + nowVer1 + ",nowVer2=" + nowVer2 + ",nowVer3=" + nowVer3);
        	   
        	   int apkVer1 = Integer.parseInt(apkVersionArr[0]);
        	   int apkVer2 = Integer.parseInt(apkVersionArr[1]);
        	   int apkVer3 = Integer.parseInt(apkVersionArr[2]);       
        	   
        	   Log.i("LoadLibs", "apkVer1=" + apkVer1 + ",apkVer2=" + apkVer2 + ",apkVer3=" + apkVer3);
        
        	   // && binds tighter than ||, so this means a greater major, or the same major with a
        	   // greater minor.
        	   if(apkVer1 > nowVer1 || apkVer1 == nowVer1 && apkVer2 > nowVer2) {
        		   flag = true;
        		   Log.i("LoadLibs", "Load from inside because of version");
        		   System.loadLibrary("game");
        	   }
        	   else if( apkVer1 == nowVer1 && apkVer2 == nowVer2 && apkVer3 > nowVer3 ) {
        		   flag = true;
        		   Log.i("LoadLibs", "Load from inside because of version");    		   
        		   System.loadLibrary("game");
        	   }
        	   
        	   if(!flag) {
        		   Log.i("LoadLibs", "Load from outside");
        		   System.load(soFilePath);
        	   }
    	   } catch(Exception e) {
    		   Log.e("Error", "Compare version error, so load libgame.so from inside: " + e.getMessage());
    		   System.loadLibrary("game");
    		   m_isVerifiedMd5 = false;
    	   }    	   
       } else {
    	   Log.i("LoadLibs", "Load from inside");
    	   System.loadLibrary("game");
       }
       
       // Called only once some game library is loaded, so the native code is in place when the
       // base activity starts.
       super.onCreate(paramBundle);
       
       // The receiver registered here is unregistered in onDestroy.
       NetworkStateManager.getInstance().init(this);
       NetworkStateManager.getInstance().registerReceiver();
            
       setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
       
       getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
       // Assigned before initDeviceParam, which calls through MainActivity.instance.
       instance = this;
       
       // prefs and downloadUtil are assigned only in onCreate, so the download methods need
       // onCreate to have run.
       prefs = PreferenceManager.getDefaultSharedPreferences(this);
       initDeviceParam();      
       ZYWebView.setActivity(this);
       
       // The nav-hiding thread runs only on API 15 and above, at minimum priority; onDestroy stops
       // its loop.
       if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
    	   m_isHideNavRunning = true;
    	   HideNavThread hideNavThread = new HideNavThread();
    	   hideNavThread.setPriority(Thread.MIN_PRIORITY);
    	   hideNavThread.start();
       }
       
       // The tag falls back to unknown when null or empty and is only printed.
       String compileTag = NativeConnector.getCompileTag();       
       String compTag;
       if(compileTag != null && compileTag.length() > 0) {
    	   compTag = compileTag;
       }
       else {
    	   compTag = "unknown";
       }
       
       System.out.println("m_appChannel:"+m_appChannel+",compTag:"+compTag);
       
       downloadUtil = new DownloadManagerUtil((DownloadManager) instance.getSystemService(Context.DOWNLOAD_SERVICE));    
       
       NativeConnector.paramCollect(m_deviceModel,
    		   						m_macAddr,
    		   						m_isRoot,    		   					
    		   						m_isVerifiedMd5,
    		   						m_network,
    		   						m_appVer,
    		   						m_appChannel,   		   					
    		   						m_nation,
    		   						m_udid,
    		   						m_osVer,
    		   						m_osName,
    		   						m_ip,
    		   						m_activityTime,
    		   						m_ngpushDevID,
    		   						m_installTime);  
       
       NativeConnector.setAppName(m_appName);     //设置游戏名称
       
       hideSystemUI();
   }

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.i("=====GameActivity", "onActivityResult");
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		Log.i("GameActivity", "onConfigurationChanged");
		// Re-asserts sensor landscape after any configuration change; onResume does the same.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);	
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Log.i("GameActivity", "onDestroy");

		// Ends the HideNavThread loop at its next poll.
		m_isHideNavRunning = false;
		
		DataEyeSDK.getInstance().exit();
		
		NetworkStateManager.getInstance().unRegisterReceiver();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
		Log.i("GameActivity", "onKeyDown");
		// Returns true only for BACK, consuming it so the default back handling does not run;
		// super is not called for any key, and other keys report not handled.
		return keyCode == KeyEvent.KEYCODE_BACK;
	}

	@Override
	public void onLowMemory() {
		Log.e("cocos2d","onLowMemory...");
  	  	super.onLowMemory();	  
	}

	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		Log.i("GameActivity", "onNewIntent");
		setIntent(intent);
	}

	@Override
	protected void onPause() {
		super.onPause();
		Log.i("GameActivity", "onPause");

		m_isHideNavPause = true;
		
		DataEyeSDK.getInstance().onPause();
		
		// activity_status records the lifecycle state; thread is dropped here, so onResume
		// notifies only a thread assigned after this pause.
		activity_status = PAUSE;
		thread = null;
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		Log.i("GameActivity", "onRestart");
	}

	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		
	}

	@Override
	protected void onResume() {
		super.onResume();
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);	
		
		DataEyeSDK.getInstance().onResume();
		
		Log.i("GameActivity", "onResume");
		m_isHideNavPause = false;
		
		activity_status = RESUME;
		// notify requires holding the object's monitor, hence the synchronized block; it wakes one
		// waiter on that object, if any.
		if(thread!=null) {
			synchronized(thread) {
				thread.notify();
			}
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		
	}

	@Override
	protected void onStart() {
		super.onStart();
		Log.i("GameActivity", "onStart");		
	}

	@Override
	protected void onStop() {
		super.onStop();
		Log.i("GameActivity", "onStop");
	}

	@Override
	public boolean onTouchEvent(MotionEvent motionEvent) {
		System.out.println("onTouchEvent.....");

		// Reports every touch reaching the activity as consumed.
		return true;
	}

	@Override
	public void onTrimMemory(int level) {
		  Log.e("cocos2d"," onTrimMemory...");
		  super.onTrimMemory(level);
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		Log.i("GameActivity", "onWindowFocusChanged");
	}
	
	/**
	 * Only on API 19 and above, requests a hidden navigation bar in sticky immersive mode; earlier
	 * versions leave the system UI unchanged.
	 */
	@SuppressLint("NewApi")
	private void hideSystemUI() {
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			getWindow().getDecorView().setSystemUiVisibility(
					View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
					View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
		}
	}
	
	@SuppressLint("NewApi")
	private void showSystemUI() {
		// Sets only layout flags, so content is laid out as if the bars were hidden while the bars
		// themselves stay visible.
		m_decorView.setSystemUiVisibility(
				View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
				View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
				View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
	}

	@SuppressLint("NewApi")
	public void setImmersiveStickyMode() {
		synchronized (this) {
			Log.i("setImmersiveStickyMode", "setImmersiveStickyMode");
		}
	}

	public int getNavigationBarHeight() {
		return m_navBarHeight;
	}

	/**
	 * Int form of resolveEnable for the running instance: 1 when the download service is enabled,
	 * 0 otherwise.
	 */
	public int isEnableDownloadMgr() {
		return resolveEnable(MainActivity.instance) ? 1 : 0;
	}
	
	/*判断下载服务是否可用*/
	public static boolean gameCheck(Context context) { 
		boolean resolveEnable = resolveEnable(context);         
        if (!resolveEnable) { 
			NativeConnector.pauseLogo();
			enableDownloadManager(context); 
        } else { 
			NativeConnector.resumeLogo();
        } 
		return resolveEnable; 
	}

	/**
	 * Builds, but does not show, a dialog that back presses and outside taps cannot dismiss; its
	 * only button resumes the logo and opens the download provider's settings.
	 */
	public static AlertDialog createDialog(final Context context) {
		return new AlertDialog.Builder(context)
				.setTitle("提示")
				.setMessage("游戏依赖您的下载服务，请点击确定按钮前往启用界面！")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						NativeConnector.resumeLogo();
						enableDownloadManager(context);
					}
				})
				.setCancelable(false)
				.create();
	}

	/**
	 * Keeps one DownloadManager task per game type. It returns 0 when it has just started a new
	 * task, otherwise the current status. A missing or zero stored id means a first download. A
	 * failed task, a missing record (-1), or a successful one whose file is gone is removed, its
	 * file deleted and the download restarted.
	 */
	public int doDownloadService(String uri, String destPath, int gameType) {
		String dl_id = gameType == 1 ? qaDL_ID : officialDL_ID;
			
        if( prefs.contains(dl_id) && prefs.getLong(dl_id, 0)!=0) {
        	int iStatus = queryDownloadStatus(gameType);
        	if( iStatus==-1 || iStatus==DownloadManager.STATUS_FAILED) {
        		//异常状态(包括文件被删除)，移除原下载任务，删除文件并重新下载
        		downloadUtil.removeDownload(prefs.getLong(dl_id,0));     		
        		delFilesProcess(destPath);
        		prefs.edit().remove(dl_id).commit();
        		downloadId = downloadUtil.startDownload(uri, Uri.fromFile(new File(destPath)));
            	// commit writes synchronously, so the new id is persisted before the method
            	// returns.
            	prefs.edit().putLong(dl_id, downloadId).commit();
        		return 0;
        	}
				 
        	// The recorded destination is compared case-insensitively; a task saved at a different
        	// path is removed with its file, and a new task is started at destPath.
        	HashMap info = downloadUtil.getCurDownloadInfo(prefs.getLong(dl_id,0));
        	if( info.get("local_filename")!=null ) {
        		String currentDestPath = info.get("local_filename").toString();
        		if( currentDestPath!=null && !currentDestPath.equalsIgnoreCase(destPath) ) {	        			
        			//目标文件路径不一致，移除原下载任务，删除文件并重新下载
        			downloadUtil.removeDownload(prefs.getLong(dl_id,0));	          			
	          		delFilesProcess(currentDestPath);
	          		downloadId = downloadUtil.startDownload(uri, Uri.fromFile(new File(destPath)));
	            	prefs.edit().putLong(dl_id, downloadId).commit();
	          		return 0;
        		} 
        	}
    	
        	// Pending, running, paused or successful at destPath: the status is returned
        	// unchanged. These DownloadManager codes are all non-zero, so 0 only ever signals a
        	// new task.
        	return iStatus;	
    	} 
    	else {
    		//首次下载
    		downloadId = downloadUtil.startDownload(uri, Uri.fromFile(new File(destPath)));
    		prefs.edit().putLong(dl_id, downloadId).commit();
    		return 0; 
    	}
	}
	
	/**
	 * Returns the DownloadManager status for this game type's stored id, or -1 when
	 * getCurDownloadInfo returns null. A successful download whose local file has since been
	 * deleted is reported as STATUS_FAILED, so doDownloadService restarts it.
	 */
	public int queryDownloadStatus(int gameType) {
		String dl_id = gameType == 1 ? qaDL_ID : officialDL_ID;
	    HashMap info = downloadUtil.getCurDownloadInfo(prefs.getLong(dl_id,0));
        if( info!=null ) {
        	int iStatus = Integer.valueOf(info.get("status").toString());
	    	switch(iStatus) {
	        	case DownloadManager.STATUS_SUCCESSFUL:
	        		String filePath = info.get("local_filename").toString();
	        		if (!new File(filePath).exists()) {
	        			iStatus = DownloadManager.STATUS_FAILED;
	        		}	        		
	        		break;
	    		default:
	    			break;
        		 }
        	return iStatus;
       	}
   		return -1;
	}
	
	/**
	 * Runs the same checks as doDownloadService without side effects. It returns 0 wherever that
	 * method would start a new download (no stored id, a failed or missing task, or a different
	 * destination) and the current status otherwise.
	 */
	public int queryDownloadStatus(String uri, String destPath, int gameType) {
		String dl_id = gameType == 1 ? qaDL_ID : officialDL_ID;
			
        if( prefs.contains(dl_id) && prefs.getLong(dl_id, 0)!=0) {
        	int iStatus = queryDownloadStatus(gameType);
        	if( iStatus==-1 || iStatus==DownloadManager.STATUS_FAILED) {
        		return 0;
        	}
				 
        	HashMap info = downloadUtil.getCurDownloadInfo(prefs.getLong(dl_id,0));
        	if( info.get("local_filename")!=null ) {
        		String currentDestPath = info.get("local_filename").toString();
        		if( currentDestPath!=null && !currentDestPath.equalsIgnoreCase(destPath) ) {	        			
        			return 0;
        		} 
        	}
    	
        	return iStatus;	
    	} 
    	else {
    		return 0; 
    	}
	}
	
	/**
	 * Takes the preference key itself, not a game type. It removes the task when a positive id is
	 * stored, then writes 0 instead of removing the key, and the other methods also read 0 as no
	 * download.
	 */
	public void clearDownloadServiceEnv(String dl_id) {
		if (prefs.getLong(dl_id, 0) > 0) {
			downloadUtil.removeDownload(prefs.getLong(dl_id,0));
		}
		prefs.edit().putLong(dl_id, 0).commit();
	}
	
	/**
	 * Returns the external storage path as a char array.
	 */
	public static char[] getSDCarddir() {
		return Environment.getExternalStorageDirectory().getPath().toCharArray();
	}
	
	/** 
     * 打开下载服务的设置界面 
     */  
    private static void enableDownloadManager(Context context) { 
        // Opens the app details page of the download provider; if no activity handles that, falls
        // back to the general application list.
        try { 
        	Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        	intent.setData(Uri.parse("package:" + DOWNLOAD_MANAGER_PACKAGE_NAME));
        	context.startActivity(intent); 
        } 
        catch (ActivityNotFoundException e) { 
        	e.printStackTrace(); 
        	context.startActivity(new Intent(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS)); 
        } 
	}
	/** 
     * @param context 
     * @return 
     * @description 检查下载服务是否可用 
     */  
	private static boolean resolveEnable(Context context) {
		// Above API 18, DISABLED_UNTIL_USED also counts as disabled; on older versions that state
		// is not checked. DEFAULT and ENABLED both count as enabled.
		int i = context.getPackageManager().getApplicationEnabledSetting(DOWNLOAD_MANAGER_PACKAGE_NAME);
		if( Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2 ) {
			return (i != PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER)
						&& (i != PackageManager.COMPONENT_ENABLED_STATE_DISABLED)
						&& (i != PackageManager.COMPONENT_ENABLED_STATE_DISABLED_UNTIL_USED);
		} 
		else {
			return (i != PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER)
					&& (i != PackageManager.COMPONENT_ENABLED_STATE_DISABLED);
		}
	}

	/**
	 * Static forwarders to the DataEyeSDK singleton; they keep no state here.
	 */
	public static void startWithPlayMethod(String playMethod){
		DataEyeSDK.getInstance().startWithPlayMethod(playMethod);
	}

	public static void completeWithPlayMethod(String uniqueId, String playName, String playType, String playValue){
		DataEyeSDK.getInstance().completeWithPlayMethod(uniqueId, playName, playType, playValue);
	}

	public static void startWithLevel(String level){
		DataEyeSDK.getInstance().startWithLevel(level);
	}
	public static void startWithPassion(String code){
		DataEyeSDK.getInstance().startWithPassion(code);
	}
	public static void completeWithPassion(String code,String result,String score){
		DataEyeSDK.getInstance().completeWithPassion(code,result,score);
	}

	/**
	 * Posts with zero delay to m_restartHandler, whose runnable posts again to m_handler, so
	 * restart runs on m_handler's thread after the current message completes.
	 */
	public static void restartApplication()
	{
		instance.m_restartHandler.postDelayed(instance.m_restartRunnable, 0);	
	}
	
	/**
	 * Finishes, then kills this process; System.exit runs only if killProcess has not already
	 * ended it. Nothing here starts the app again.
	 */
	public void restart() {
		Log.i("GameActivity", "restart");
		finish();
		android.os.Process.killProcess(android.os.Process.myPid());
		System.exit(0);
	}

	/**
	 * Posts to the UI thread so callers on any thread can use it, then opens the URL with an
	 * ACTION_VIEW intent.
	 */
	public static void openUrl(final String url) {
		Log.i("===============openUrl", url);		
		instance.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));		
				instance.startActivity(intent);
			}
		});
	}

	/**
	 * Returns the static instance typed as Object; null before onCreate.
	 */
	public static Object getJavaActivity()
	{
		return instance;
	}
        		
	public static void setLoginDataFromCppPerSecond(String username, 
										      	    String uid, 
										      	    String access_token, 
										      	    String username2, 
										      	    String uid2,
										      	    String serverName, 
										      	    String characterId, 
										      	    String characterName,
										      	    String level)
	{  
	}
	
	public static void submitDataFromCpp(String paramValue) {
	}
	
	public static void setDataFromCpp(String paramValue) {
	}
	
	public static String returnJsonParamToCPP(String paramValue)
	{
		return "";
	}
	
	public static void createRoleFromCpp() {
		/* Create role */
		System.out.println("special statics createRoleFromCpp");
	}	
	
	public static void startGameScenFromCpp() {
		System.out.println("special statics startGameScenFromCpp");
	}
	
	public static void setLoginInOtherDeviceFromCpp() {
		System.out.println("special statics setLoginInOtherDeviceFromCpp");
	}
	
	public static void submitGiftCodeFromCpp(String giftStr) {
		System.out.println("special statics submitGiftCodeFromCpp");
	}
	
	public static void loadingResDoneFromCpp() {
		System.out.println("loadingResDoneFromCpp");
	}

	public static void cancelAllLocalNotificationsFromCpp() {
		
	}

	public static void pushNotificationFromCpp(String body, String title, String secondsFromNow) {

	}

	public static void pushNotificationFromCppOnceLater(String body, String title, String secondsFromNow, String identifier){

	}

	public static void pushNotificationRepeatEveryDay(String body, String title, String secondsOfDay, String days, String id, String type){

	}
	
	public static void setLoginDataFromCpp(String username, 
										   String uid, 
										   String access_token, 
										   String username2,
										   String uid2,
										   String serverName, 
										   String characterCode, 
										   String characterName,
										   String level, 
										   String nationString) {
		
	}
	
	public static void submitUserInfoFromCpp( String username, 
											  String uid, 
											  String access_token, 
											  String username2,
											  String uid2,
											  String serverName, 
											  String characterId, 
											  int level) {
		
		
	}
	
	
	public static void onChargeFromCpp(String uniId, String productId, String productName,String amount, String currency, String extraParams, String orderDesc, String showDesc) {
		
	}

	public static void onLogOut(String channelCode,String sdkUid,String session,String loginChannel,String platForm,String nickName, String kind,String childUids){
		Log.i("unisdk", "onLogOut");

		// On the UI thread, tells native code that the login was cancelled and ends the DataEye
		// session.
		instance.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				NativeConnector.cancelLogin(false);
				DataEyeSDK.getInstance().logout();
			}
		});
	}

	public static void onOpenUserCenter() {

	}

	/**
	 * Forwards the login type to doLoginSdk on the UI thread.
	 */
	public static void onLoginFromCpp(final String type) {
		instance.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Log.i("sdk", "onLoginFromCpp type:" + type);
				instance.doLoginSdk(type);				
			}
		});		
	}
	
	public static void onPassiveLoginFromCpp() {
		Log.i("onPassiveLoginFromCpp", "onPassiveLoginFromCpp");
	}
		
	public static boolean hasUserCenter(){
	    return instance.m_hasUserCenter;
	}


	public static void onGetNewsdkUid(byte[] bytes) {
	}

	public static void onLoginSuccess(String channel,String uid,String userName,String loginType,String loginChannel,String nickName,
									  String avaterUrl,int gender, String signature,String extraParams) {
		Log.i("onLoginSuccess", "onLoginSuccess");
	}
	
	/**
	 * Stores the token in the static field m_gmToken.
	 */
	public static void setGMToken(String gmToken)
	{
		Log.i("XNan", "setGMToken");
		m_gmToken = gmToken;
	}
	
	public static void openGMSystem() {
		Log.i("XNan", "openGMSystem,code:" + MainActivity.m_gmAppCode);
	}
	
	public static void openIntegral() {
		Log.i("aipai", "openIntegral");
	}

	public static void doSendPlayerInfoWhenLevelUp(String roleInfo, String level) {
		Log.i("aipai", "doSendPlayerInfoWhenLevelUp,level:" + level);
	}
	
	public static void regProduct(String channelCode,String productId,float price,int amount) {
		
	}

	/**
	 * Sets loginstate to 1 whatever the bytes contain.
	 */
	public static void onChangeLoginState(byte[] bytes) {
		loginstate = 1;
	}

	/**
	 * Parses value as a JSON object, turns every value into a string with String.valueOf and sends
	 * all pairs to DataEyeSDK.onEvent. The value under action names the event and also stays in
	 * the map; without that key, the name is the empty string. Example: {"action":"buy","n":3}
	 * sends event buy with {action=buy, n=3}. Malformed JSON is printed and nothing is sent.
	 */
	public static void sendDRPFLogFromCpp(String value) {
		Log.i("DRPF log", "sendDRPFLogFromCpp:"+value);
		JSONObject jsonMap = null;
		String eventName = "";
		try {
			jsonMap = new JSONObject(value);
			Log.i("DRPF log", "sendDRPFLogFromCpp:"+jsonMap);

			Iterator<String> it = jsonMap.keys();
			HashMap<String,String> map = new HashMap<String,String>();
			while(it.hasNext()){//遍历JSONObject
				String key = it.next();
				String values = String.valueOf(jsonMap.get(key));
				Log.i("DRPF log", "sendDRPFLogFromCpp key:" + key);
				Log.i("DRPF log", "sendDRPFLogFromCpp value:" + values);
				if(key.equals("action")){
					eventName = values;
				}
				map.put(key, values);
			}
			Log.i("DCEvent", "DCEvent map:" + map);
			System.out.println("Map集合大小为：" + map.size());
			DataEyeSDK.getInstance().onEvent(eventName, map);
			System.err.println("Map集合大小为：" + "end");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public static String getPayChannel(String type)
	{
		return "";
	}

	public static String reviewNickname(String msg){
		Log.i("review", "reviewNickname:" + msg);
		return "";
	}

	public static String reviewWords(String type, String dealtype, String msg){
		Log.i("review", "reviewWords:" + msg);
		return "";
	}

	public static void stayoutWithLevel(int i){

	}
}
