/*
 * Saves and loads Java-serialized objects in one of two places: the activity's private file
 * storage, using the name as given, or DataConfig.OFFLINE_INFO_FILE_PATH, using the name passed
 * through StringUtil.MD5. It also checks whether such files exist, deletes files recursively and
 * copies streams. A read must use the same variant and the same fileName as its write, because the
 * SD variants build the real file name from the hash while the cache variants use the name
 * directly. Readers return null and writers return false instead of throwing, while copyFile and
 * saveToFile pass opening and copying IOExceptions on to the caller.
 */
package com.zalnelix.phone.android.pubblico.util;

import android.app.Activity;

import com.jalbenia.android.common.module.news.common.DataConfig;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;

/**
 * 文件工具类
 */

public class FileUtil {

	/**
	 * 从缓存文件读取Object(List) * * @return Object
	 */

	public static Object readListObjectFromCacheFile(Activity activity, String fileName) {
		// fis is declared outside the try so that the finally block can close it on every path.
		FileInputStream fis = null;
		try {
			fis = activity.openFileInput(fileName);
			ObjectInputStream ois = new ObjectInputStream(fis);
			// readObject returns whatever object graph writeListObjectToCacheFile stored, and the
			// caller has to cast it to the expected type.
			return ois.readObject();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			IOUtil.closeSilently(fis);
		}
		// Reached only after an exception: a missing file, a corrupt stream and a class no longer
		// on the classpath all give null, so callers cannot tell these cases apart.
		return null;
	}
	
	
	/**
	 * 从SD卡缓存文件读取Object(List)
	 * 	* @return Object
	 */
	
	public static Object readListObjectFromSDFile(Activity activity, String fileName){
		FileInputStream fis = null;
		
		try {
			// The path is the offline directory followed by the hash of fileName, e.g. "news_list"
			// maps to OFFLINE_INFO_FILE_PATH + StringUtil.MD5("news_list"), which is the same path
			// writeListObjectToSDFile builds.
			fis = new FileInputStream(DataConfig.OFFLINE_INFO_FILE_PATH + StringUtil.MD5(fileName));
			ObjectInputStream ois = new ObjectInputStream(fis);
			return ois.readObject();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			IOUtil.closeSilently(fis);
		}
		
		return null;
	}
	

	/**
	 * 把Object(List)写入缓存文件 * @return 是否写入成功
	 */

	public static boolean writeListObjectToCacheFile(Activity activity, String fileName, Object object) {
		// Starts true and is set false by any exception while opening or serializing, or by an
		// IOException while closing.
		boolean isFinish = true;
		ObjectOutputStream oos = null;
		try {
			// MODE_PRIVATE replaces any existing file of that name and keeps it readable only by
			// this app.
			FileOutputStream fos = activity.openFileOutput(fileName,Activity.MODE_PRIVATE);
			oos = new ObjectOutputStream(fos);
			oos.writeObject(object);
		} catch (FileNotFoundException e) {
			isFinish = false;
			e.printStackTrace();
		} catch (IOException e) {
			isFinish = false;
			e.printStackTrace();
		} catch (Exception e) {
			isFinish = false;
			e.printStackTrace();
		} finally {
			try {
				// Closing oos also closes the underlying fos and flushes the buffered serialized
				// bytes, so a failure here can leave the file incomplete, which is why it also
				// clears isFinish.
				oos.close();
			} catch (IOException e) {
				isFinish = false;
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return isFinish;
	}
	
	
	/**
	 * 把Object(List)写入到SD卡缓存文件（离线阅读文件保持在SD卡下）
	 * @return 是否写入成功
	 */
	
	public static boolean writeListObjectToSDFile(Activity activity, String fileName, Object object){
		
		boolean isFinish = true;
		ObjectOutputStream oos = null;
		
		try{
			
			// The offline directory may not exist before the first write; mkdirs creates it
			// together with any missing parents, and its result is not checked, so a failure shows
			// up only as the FileNotFoundException below.
			File dirFile = new File(DataConfig.OFFLINE_INFO_FILE_PATH);
			if(!dirFile.exists()){
				dirFile.mkdirs();
			}
			
			// Same hashed path that readListObjectFromSDFile and isSDFileExists use; an existing
			// file there is overwritten.
			FileOutputStream fos = new FileOutputStream(DataConfig.OFFLINE_INFO_FILE_PATH + StringUtil.MD5(fileName));
			oos = new ObjectOutputStream(fos);
			oos.writeObject(object);
			
		}catch (FileNotFoundException e) {
			isFinish = false;
			e.printStackTrace();
		} catch (IOException e) {
			isFinish = false;
			e.printStackTrace();
		} catch (Exception e) {
			isFinish = false;
			e.printStackTrace();
		} finally {
			try {
				oos.close();
			} catch (IOException e) {
				isFinish = false;
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return isFinish;
	}

	/**
	 * Tests for the file by opening it: only FileNotFoundException gives false, and every other
	 * failure falls through to true.
	 */
	public static boolean isCacheFileExists(Activity activity, String fileName) {
		boolean isExists = true;
		try {
			FileInputStream fis = activity.openFileInput(fileName);
			fis.close();
		} catch (FileNotFoundException e) {
			return false;
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return isExists;
	}
	
	
	/**
	 * Same test as isCacheFileExists, but against the hashed path in the offline directory.
	 */
	public static boolean isSDFileExists(Activity activity,String fileName){
		try{
			FileInputStream fis = new FileInputStream(DataConfig.OFFLINE_INFO_FILE_PATH + StringUtil.MD5(fileName));
			fis.close();
		}catch(FileNotFoundException e){
			return false;
		}catch(IOException e){
			e.printStackTrace();
		}catch(Exception e){
			e.printStackTrace();
		}
		return true;
	}

	/**
	 * A null file is ignored; for a directory, deleteDir calls back into this method for each
	 * child, so nested trees are handled depth-first.
	 */
	public static void deleteFile(File file) {
		if (file != null) {
			if (file.isDirectory()) {
				deleteDir(file);
			} else {
				deleteSingleFile(file);
			}
		}
	}

	private static void deleteSingleFile(File file) {
		if (file != null) {
			file.delete();
		}
	}

	/**
	 * 删除目录(文件夹)下的文件
	 */
	private static void deleteDir(File dir) {
		// Removes the entries inside dir through deleteFile; this method does not remove dir
		// itself.
		if (dir != null) {
			File[] sources = dir.listFiles();
			for (File sourceFile : sources) {
				deleteFile(sourceFile);
			}
		}
	}
	/**
	 * 复制文件
	 * 
	 * @param src
	 *            源文件
	 * @param dest
	 *            目标文件
	 * @throws IOException
	 *             文件复制时可能发生的异常
	 */
	public static boolean copyFile(File src, File dest) throws IOException {
		// This is an identity comparison, so only the very same File instance skips the copy; two
		// distinct File objects naming one path still go through it.
		if (src != dest) {
			InputStream in = null;
			OutputStream out = null;
			try {
				in = new FileInputStream(src);
				out = new FileOutputStream(dest);
				// 2k的存储空间
				byte[] buffer = new byte[2048];
				while (true) {
					int read = in.read(buffer, 0, buffer.length);
					// read returns -1 at end of stream, and only the bytes actually read are
					// written, so the last partial buffer is copied exactly, e.g. a 5000-byte file
					// copies as 2048 + 2048 + 904.
					if (read > 0) {
						out.write(buffer, 0, read);
					} else {
						break;
					}
				}
				out.flush();
			} finally {
				// Close failures are swallowed so that an earlier exception from the copy is the
				// one that reaches the caller.
				if (in != null) {
					try {
						in.close();
					} catch (IOException e) {
					}
				}
				if (out != null) {
					try {
						out.close();
					} catch (IOException e) {

					}
				}
			}
			return true;
		}
		return true;
	}
    /**
     * 保存到文件
     *
     * @param in
     *             源
     * @param file
     *           源文件
     * @throws IOException
     *              文件保存时可能的异常
     */
    public static void saveToFile(InputStream in, File file) throws IOException {
        // A null stream does nothing and creates no file.
        if (in != null) {
            OutputStream out = null;
            try {
                out = new FileOutputStream(file);
                IOUtil.copyStream(in, out);
            } finally {
                // The method also closes in, even though the caller opened it.
                if (in != null) {
                    try {
                        in.close();
                    } catch (Throwable e) {
                    }
                }
                if (out != null) {
                    try {
                        out.close();
                    } catch (Throwable e) {
                    }
                }
            }
        }
    }
}
