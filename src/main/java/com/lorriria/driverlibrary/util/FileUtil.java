/*
 * Creates, fills and clears on-disk folders for downloaded game content. The path helpers use
 * app-specific external storage when allowed and usable, otherwise internal storage, and create
 * the folder before returning it. getEgretPath adds a subfolder derived from a resource URL by
 * getFileDirByUrl, and unZip fills a folder from an archive after wiping it. The recursive delete
 * and copy helpers work file by file with 1024-byte buffers. unZip and copyFile report failure by
 * returning false, while copyFolder and recreateFile can throw; the only shared state is the two
 * folder-name constants.
 */
package com.lorriria.driverlibrary.util;

import android.app.Activity;
import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class FileUtil {
    private static final String EGRET_GAME = "egretGame";
    private static final String ZIP_NAME = "zip";
    /**
     * 使用url路径生成文件目录名
     *
     * @param url   文件url
     * @return 文件目录名
     */
    public static String getFileDirByUrl(String url) {
        String fileDir = url.substring(0, url.lastIndexOf('/') + 1);
        fileDir = fileDir.replaceFirst("://", "/");
        fileDir = fileDir.replace(":", "#0A");
        return fileDir;
    }


    public static boolean hasFilesIndirectory(String path){
        try {
            File file=new File(path);
            if(file.exists()&&file.isDirectory()){

                // listFiles can still return null here on an I/O error; the exception that follows
                // is caught below and reported as false.
                if(file.listFiles().length>0){
                    return true;
                }else{
                    return false;
                }

            }else return false;
        }catch (Exception e){
            e.printStackTrace();
            return false;
        }
    }


    /**
     *  创建文件夹
     *
     * @param dir   文件夹路径及名字
     *
     * @return 创建成功返回true，否则false
     */
    public static boolean createDirectoryIfNeeded(String dir) {
        File file = new File(dir);
        // An existing directory counts as success. mkdirs also creates missing parents, and it
        // returns false if a plain file occupies the path or creation fails.
        if (file.exists() && file.isDirectory()) {
            return true;
        } else {
            return file.mkdirs(); // 使用mkdirs可接连创建文件夹
        }
    }



    /**
     *  文件夹是否存在且不为空
     *
     * @param path   文件夹路径
     *
     */
    public static boolean isNonEmptyDirectory(String path) {
        File file = new File(path);
        Log.d("TAG", "isExists: "+file.isDirectory());
        Log.d("TAG", "isExists: "+file.exists());
        // A directory counts as non-empty when it holds at least one entry, file or subfolder.
        if(file.isDirectory()){
            if (file.exists()) {
                String[] filelist = file.list();
                if (filelist.length > 0) {
                    return true;
                }
                return false;
            }else{
                return false;
            }
        }else{
            return false;
        }
    }

    /**
     * 删除文件夹，注意删除的是子目录，和父目录，如果最外层目录不存在，则不删除
     *
     * @param dir   文件夹路径及名字
     *
     */
    public static void deleteDirectoryIfExists(String dir) {
        File target = new File(dir);
        // Removes both the contents and the directory itself. The recursive delete's result is
        // discarded, so callers cannot detect a partial delete.
        if (target.exists()) {
            deleteDirectory(dir);
        }
    }

    /**
     * 删除指定文件,注意最外层文件不存在不会删除
     *
     * @param path   文件路径
     *
     */
    public static void deleteFileIfExists(String path) {
        File file = new File(path);
        if (file.exists()) {
            // A directory at this path is left untouched, and the delete result is not reported.
            if (file.isFile()) {
                file.delete();
            }
        }
    }

    /**
     * 解压缩zip文件
     * @param zipPath zip文件路径
     * @param unZipPath 需要解压到的位置
     * @return 解压成功返回true，否则返回false
     */
    public static boolean unZip(String zipPath,String unZipPath){
        try {
            // Wiping the target first keeps files from an earlier extraction from lingering; the
            // folder is then recreated empty before any entry is read.
            deleteDirectoryIfExists( unZipPath );//先清理文件夹内所有内容
            File zipFile = new File(zipPath);
            //创建文件目录
            createDirectoryIfNeeded( unZipPath );
            //创建ZIP
            try (ZipInputStream zin = new ZipInputStream(
                    new FileInputStream(zipFile))) {
                ZipEntry entry = null;
                while ((entry = zin.getNextEntry()) != null) {
                    // 获取到目录名
                    String dir = entry.getName();
                    if (entry.isDirectory()) { // 是目录
                        // Directory entry names end with a slash, so dropping the last character
                        // gives the folder path under unZipPath.
                        dir = dir.substring(0, dir.length() - 1);
                        File file = new File(unZipPath + File.separator + dir);
                        file.mkdirs();
                    } else { // 是文件
                        File file = new File(unZipPath + File.separator
                                + dir);
                        // 跳过解压目录之外的条目
                        if (!file.getCanonicalPath().startsWith(new File(unZipPath).getCanonicalPath() + File.separator)) {
                            continue;
                        }
                        // 创建对应的目录
                        createDirectoryIfNeeded(file.getParent() );
                        file.createNewFile(); // 创建文件

                        try (FileOutputStream fout = new FileOutputStream(file)) {
                            byte[] bt = new byte[1024];
                            int count = 0;
                            // read returns -1 at the end of the current entry, not of the whole
                            // archive, so this loop copies exactly one entry.
                            while ((count = zin.read(bt)) != -1) {
                                fout.write(bt, 0, count);
                                fout.flush();
                            }
                        }
                    }
                }
            }
            // Any exception, including a missing zip file, makes the method return false and
            // leaves whatever was already extracted in place.
            return true;
        }catch (Exception ex){
            ex.printStackTrace();
            return false;
        }
    }


    /**
     * 删除文件夹以及目录下的文件，最外层文件夹不存在不会删除
     *
     * @param path
     *            被删除目录的文件路径
     *
     * @return 目录删除成功返回true，否则返回false
     *
     */
    private static boolean deleteDirectory(String path) {
        if (!path.endsWith( File.separator )) {
            path = path + File.separator;
        }
        File dirFile = new File( path );
        // Returns false for a missing path or a plain file, which is why deleteDirectoryIfExists
        // checks existence before calling.
        if (!dirFile.exists() || !dirFile.isDirectory()) {
            return false;
        }
        boolean flag = true;

        File[] files = dirFile.listFiles();
        // Children are removed depth-first. The first file or subfolder that fails stops the loop,
        // and the rest of the tree and the directory itself stay in place.
        for (int i = 0; i < files.length; i++) {
            if (files[i].isFile()) {
                flag = deleteFile( files[i].getAbsolutePath() );
                if (!flag) break;
            }
            else {
                flag = deleteDirectory( files[i].getAbsolutePath() );
                if (!flag) break;
            }
        }

        if (!flag) return false;
        //递归所有文件目录成功后删除清理后目录（递推删除）
        return dirFile.delete();
    }




    /**
     * 删除指定文件
     *
     * @param path 文件路径
     *
     * @return 文件删除成功返回true，否则返回false
     *
     */
    private static boolean deleteFile(String path) {
        boolean flag = false;
        File file = new File( path );
        // 路径为文件且存在
        if (file.isFile() && file.exists()) {
            flag = file.delete();
        }
        return flag;
    }




    /**
     * 复制单个文件
     * @param sourcePath String 原文件路径
     * @param newPath String 复制后的文件路径
     * @return boolean
     */
    public static boolean copyFile(String sourcePath, String newPath) {
        try {
            File oldFile = new File( sourcePath );
            // The source must be an existing, readable regular file. The destination's parent
            // folder is not created, so a missing parent makes the output stream throw and the
            // method return false.
            if (!oldFile.exists()) {
                return false;
            } else if (!oldFile.isFile() || !oldFile.canRead()) {
                return false;
            }
            try (FileInputStream fi = new FileInputStream( sourcePath );
                 FileOutputStream fo = new FileOutputStream( newPath )) {
                byte[] buffer = new byte[1024];
                int byteread = 0;
                while ((byteread = fi.read( buffer )) != -1) {
                    fo.write( buffer, 0, byteread );
                }
                fo.flush();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }



    /**
     * 复制整个文件夹内容
     * @param oldPath String 原文件路径
     * @param newPath String 复制后路径
     */
    public static void copyFolder(String oldPath, String newPath) throws Exception, Error {
        File newFile = new File( newPath );
        //如果不存在就创建文件夹,此处判断没有的文件夹会自动创建
        if (!newFile.exists()) {
            if (!newFile.mkdirs( )){
                throw new Exception( "create dir fail" );
            }
        }
        File boxFolder = new File( oldPath );
        // list returns null when oldPath is not a listable directory, and the loop then throws a
        // NullPointerException to the caller.
        String[] file = boxFolder.list( );
        File temp = null;
        for (int i = 0; i < file.length; i++) {
            if (oldPath.endsWith( File.separator )) {
                temp = new File( oldPath + file[i] );
            } else {
                temp = new File( oldPath + File.separator + file[i] );
            }
            //如果是文件夹就递归迭代
            if (temp.isDirectory( )) {
                // Subfolders are copied recursively using "/" joins. Files already in the
                // destination that have no source counterpart are kept.
                copyFolder( oldPath + "/" + file[i], newPath + "/" + file[i] );
            }
            //文件就直接输出流
            else if (temp.exists( ) && temp.isFile( ) && temp.canRead( )) {
                // An existing destination file is removed before it is written. Source entries
                // that are unreadable or have vanished are skipped without notice.
                deleteFile( newPath + "/" + temp.getName( ) );
                try (FileInputStream input = new FileInputStream( temp );
                     FileOutputStream output = new FileOutputStream( newPath + "/" + (temp.getName( )) )) {
                    byte[] b = new byte[1024];
                    int len;
                    while ((len = input.read( b )) != -1) {
                        output.write( b, 0, len );
                    }
                    output.flush( );
                }
            }
        }
    }


    /**
     *<p>取egretGame路径<p/>
     * 没有的话会自动创建
     *
     * @param context   上下文对象 请尽量传ApplicationContext防止context for lost
     * @param canOutSide    是否允许外部存储(生命周期和应用分离，清除sdk数据和缓存时仍然保留)
     *
     * @return  返回egretGame路径
     */
    public static String getEgretMainPath(Context context, boolean canOutSide){
        String path;
        try {
            // External storage is chosen when allowed and either media is mounted or primary
            // storage is not removable. getExternalFilesDir can return null, and the resulting
            // exception falls through to the internal path.
            if(canOutSide&&(Environment.MEDIA_MOUNTED.equals( Environment.getExternalStorageState( ) ) ||!Environment.isExternalStorageRemovable())) {
                path= context.getExternalFilesDir(EGRET_GAME).getPath()+File.separator;
            }else {
                path=context.getFilesDir().getPath()+File.separator+EGRET_GAME+File.separator;
            }
        }catch (Exception ex){
            path=context.getFilesDir().getPath()+File.separator+EGRET_GAME+File.separator;
        }
        // The mkdirs result is ignored, so the returned path, which always ends with a separator,
        // may not exist if creation failed.
        createDirectoryIfNeeded(path );
        return path;
    }


    /**
     * <p>获取egret资源目录</p>
     * 没有的话会自动创建
     *
     * @param context   上下文对象 请尽量传ApplicationContext防止context for lost
     * @param canOutSide    是否允许外部存储(生命周期和应用分离，清除sdk数据和缓存时仍然保留)
     * @param url           使用url路径生成文件目录名
     *
     * @return  返回egret资源目录
     */
    public static String getEgretPath(Context context, boolean canOutSide, String url){
        String path;
        try {
            if(canOutSide&&(Environment.MEDIA_MOUNTED.equals( Environment.getExternalStorageState( ) ) ||!Environment.isExternalStorageRemovable())) {
                path= context.getExternalFilesDir(EGRET_GAME).getPath()+File.separator+getFileDirByUrl( url );
            }else {
                path=context.getFilesDir().getPath()+File.separator+EGRET_GAME+File.separator+getFileDirByUrl( url );
            }
        }catch (Exception ex){
            path=context.getFilesDir().getPath()+File.separator+EGRET_GAME+File.separator+getFileDirByUrl( url );
        }
        createDirectoryIfNeeded(path );
        return path;
    }


    /**
     * 取zip路径
     * @param canOutSide    是否允许外部存储(生命周期和应用分离，清除sdk数据和缓存时仍然保留)
     */
    public static String getZipPath(Activity activity, boolean canOutSide){
        String path;
        try {
            if(canOutSide&&(Environment.MEDIA_MOUNTED.equals( Environment.getExternalStorageState( ) ) ||!Environment.isExternalStorageRemovable())) {
                // Uses the same storage choice as getEgretMainPath, with a "zip" subfolder
                // instead.
                path= activity.getExternalFilesDir(ZIP_NAME).getPath()+File.separator;
            }else {
                path=activity.getFilesDir().getPath()+File.separator+ZIP_NAME+File.separator;
            }
        }catch (Exception ex){
            path=activity.getFilesDir().getPath()+File.separator+ZIP_NAME+File.separator;
        }
        createDirectoryIfNeeded(path );
        return path;
    }

    /**
     * 取路径
     * @param canOutSide    是否允许外部存储(生命周期和应用分离，清除sdk数据和缓存时仍然保留)
     */
    public static String getMainPath(Activity activity, boolean canOutSide){
        String path;
        try {
            if(canOutSide&&(Environment.MEDIA_MOUNTED.equals( Environment.getExternalStorageState( ) ) ||!Environment.isExternalStorageRemovable())) {
                // An empty type gives the root of the app's external files folder.
                path= activity.getExternalFilesDir("").getPath()+File.separator;
            }else {
                path=activity.getFilesDir().getPath()+File.separator;
            }
        }catch (Exception ex){
            path=activity.getFilesDir().getPath()+File.separator;
        }
        createDirectoryIfNeeded(path );
        return path;
    }


    /**
     * 删除文件,文件存在即删除，而后创建新文件
     * @param filePath 文件路径
     * @return {@link File}
     * @throws IOException 创建文件失败
     */
    public static File recreateFile(String filePath) throws IOException {
        File file = new File( filePath );
        // Only an existing file is replaced by an empty one; for a missing path nothing is created
        // and the returned File just names it.
        if (file.exists()) {
            file.delete();
            file.createNewFile();
        }
        return file;
    }



    /**
     * Returns bare file names from the whole tree, not paths, so files with the same name in
     * different folders appear more than once. A missing path gives an empty list.
     */
    public static List<String> loopDir(String path) {
        List<String> result = new ArrayList<>();
        loopDir( result, new File( path ) );
        return result;
    }

    /**
     * Folders are recursed into but never listed themselves, and entries come in the order
     * listFiles returns them.
     */
    private static void loopDir(List<String> list, File src) {
        if (src != null && src.exists()) {
            if (src.isDirectory()) {
                if (src.listFiles() != null) {
                    for (File f : src.listFiles()) {
                        if (f.isFile()) {
                            list.add( f.getName() );
                        } else if (f.isDirectory()) {
                            loopDir( list, f );
                        }
                    }
                }
            }
        }
    }


}
