/*
 * Persists small user settings and a cached HomeData object. Department name and id share one
 * private preferences file, and the followed-departments string uses another. The getters return
 * an empty string when nothing was saved. HomeData is written with Java serialization to a private
 * app file, and also to a copy in the external storage root when that storage is mounted. It is
 * read back only from the private file.
 */
package com.tools;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.widget.Toast;

import com.model.HomeData;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OptionalDataException;
import java.io.StreamCorruptedException;

public class SharePreferenceTool {

    /* 保存主页科室和科室的id */
    public static void saveMydepartment(Context mContext,
                                        String mydepartment, String mydepartmentId) {
        SharedPreferences settings = mContext.getSharedPreferences(
                "mydepartment", mContext.MODE_PRIVATE);
        // 存入数据
        SharedPreferences.Editor editor = settings.edit();
        // Both values go through one editor, and commit() saves them together synchronously, so
        // the name and id are stored as a pair.
        editor.putString("mydepartment", mydepartment);
        editor.putString("mydepartmentId", mydepartmentId);
        // 提交修改
        editor.commit();
    }

    public static String getMydepartment(Context mContext) {
        SharedPreferences settings = mContext.getSharedPreferences(
                "mydepartment", mContext.MODE_PRIVATE);
        return settings.getString("mydepartment", "");
    }

    public static String getMydepartmentId(Context mContext) {
        SharedPreferences settings = mContext.getSharedPreferences(
                "mydepartment", mContext.MODE_PRIVATE);
        return settings.getString("mydepartmentId", "");
    }

    /* 保存我提交要关注的科室 */
    public static void saveMyLikedepartment(Context mContext,
                                            String myLikeDepartments) {
        SharedPreferences settings = mContext.getSharedPreferences(
                "mylikedepartment", mContext.MODE_PRIVATE);
        // 存入数据
        SharedPreferences.Editor editor = settings.edit();
        // Overwrites the whole stored string; no merge with the previous value is done.
        editor.putString("mylikedepartment", myLikeDepartments);
        // 提交修改
        editor.commit();
    }

    public static String getMyLikedepartment(Context mContext) {
        SharedPreferences settings = mContext.getSharedPreferences(
                "mylikedepartment", mContext.MODE_PRIVATE);
        return settings.getString("mylikedepartment", "");
    }
    
    
    /**
     * HomeData must be Serializable. Otherwise writeObject throws NotSerializableException, an
     * IOException, and the second error toast is shown. Each outcome of the private write shows a
     * toast.
     */
    public static void fileSave(Context context, HomeData oAuth_1) {
		try {
			FileOutputStream fos = context.openFileOutput("oauth_1.out", Context.MODE_PRIVATE);
			ObjectOutputStream oos = new ObjectOutputStream(fos);
			oos.writeObject(oAuth_1);
			fos.close();
			Toast.makeText(context, "保存oAuth_1成功", Toast.LENGTH_LONG).show();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			Toast.makeText(context, "出现异常1", Toast.LENGTH_LONG).show();
		} catch (IOException e) {
			e.printStackTrace();
			Toast.makeText(context, "出现异常2", Toast.LENGTH_LONG).show();
		}
		/**
		 * 当android设备 mount到 pc上面时，你的外存储media在手机上是不可访问的。所以，在访问之前，要检查
		 * media 是否可用。
		 */
		String state = Environment.getExternalStorageState(); // 获得外存状态
		// The external copy is attempted even if the private write failed. Its errors are only
		// logged, with no toast.
		if (state.equals(Environment.MEDIA_MOUNTED)) // 判断外存是否可用
		{
			File sdCardDir = Environment.getExternalStorageDirectory(); // 获得SDCard的路径
			File sdFile = new File(sdCardDir, "oauth_1.out"); // 获得目标文件
			try {
				FileOutputStream fos = new FileOutputStream(sdFile); // 获得FileOutputStream
				ObjectOutputStream oos = new ObjectOutputStream(fos);
				oos.writeObject(oAuth_1); // 将对象写入输出流
				fos.close();
				Toast.makeText(context, "成功保存到sd卡", Toast.LENGTH_LONG).show();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 读oauth1对象
	 * 
	 * @param context
	 * @return
	 */
	public static HomeData readOAuth1(Context context) {
		// Returns null when the file is absent or unreadable, or holds an object whose class
		// cannot be loaded; each such exception is only logged. A stored object of another type
		// would throw ClassCastException, which is not caught here.
		HomeData oAuth_1 = null;
		FileInputStream fis = null;
		try {
			fis = context.openFileInput("oauth_1.out");
			ObjectInputStream ois = new ObjectInputStream(fis);
			oAuth_1 = (HomeData) ois.readObject();
		} catch (StreamCorruptedException e) {
			e.printStackTrace();
		} catch (OptionalDataException e) {
			e.printStackTrace();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} finally {
			// Closes the file stream on every path, including after a caught exception.
			if (fis != null) {
				try {
					fis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return oAuth_1;
	}
}
