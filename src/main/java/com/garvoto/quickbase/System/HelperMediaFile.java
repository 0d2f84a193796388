/*
 * Maps lower-case file extensions to MIME type strings, and offers a helper that rewrites a file's
 * permission bits. A static initializer fills one shared HashMap through addFileType before any
 * lookup, and getFileType looks up the text after a name's last dot. When an extension is added
 * more than once, the later put replaces the earlier one, so the last entry wins.
 * setFilepermission does not use the map and works through reflection on android.os.FileUtils.
 */
package com.garvoto.quickbase.System;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;

public final class HelperMediaFile {
    /**
     * Keys are extension strings exactly as passed to addFileType, and values are MIME strings.
     * Only the static initializer writes the map, and getFileType reads it.
     */
    private static HashMap<String, String> sFileTypeMap = new HashMap<String, String>();

    static {
        // Entries are put in source order, so an extension listed twice returns its later value,
        // as traced in the comments below.
        addFileType("stl", "application/SLA");
        addFileType("step", "application/STEP");
        addFileType("stp", "application/STEP");

        addFileType("dwg", "application/acad"); // Autocad
        addFileType("ez", "application/andrew-inset"); //Andrew Toolkit
        addFileType("ccad", "application/clariscad");
        addFileType("drw", "application/drafting");
        addFileType("tsp", "application/dsptype"); // TSP
        addFileType("dxf", "application/dxf"); //DXF
        // Replaced further down by application/vnd.ms-excel, so getFileType("a.xls") returns that
        // later value.
        addFileType("xls", "application/excel"); // Microsoft Excel
        addFileType("unv", "application/i-deas"); // SDRC I-DEAS
        addFileType("jar", "application/java-archive");
        addFileType("hqx", "application/mac-binhex40");
        addFileType("cpt", "application/mac-compactpro");
        addFileType("pot", "application/vnd.ms-powerpoint");
        addFileType("pps", "application/vnd.ms-powerpoint");
        addFileType("ppt", "application/vnd.ms-powerpoint");
        addFileType("ppz", "application/vnd.ms-powerpoint");
        addFileType("doc", "application/msword");
        addFileType("bin", "application/octet-stream");
        addFileType("class", "application/octet-stream");
        addFileType("dms", "application/octet-stream");
        // Replaced further down, so exe resolves to application/x-msdos-program.
        addFileType("exe", "application/octet-stream");
        addFileType("lha", "application/octet-stream");
        addFileType("lzh", "application/octet-stream");
        addFileType("oda", "application/oda");
        addFileType("ogg", "application/ogg");
        addFileType("ogm", "application/ogg");
        addFileType("pdf", "application/pdf"); // Adobe PDF Format
        addFileType("pgp", "application/pgp"); // Pretty Good Privacy
        addFileType("ai", "application/postscript");
        addFileType("eps", "application/postscript");
        addFileType("ps", "application/postscript");
        addFileType("prt", "application/pro_eng");
        addFileType("rtf", "application/rtf");
        addFileType("set", "application/set");
        addFileType("smi", "application/smil");
        addFileType("smil", "application/smil");
        addFileType("sol", "application/solids");
        addFileType("vda", "application/vda");
        // mif is put again below with application/x-mif, which is the value kept.
        addFileType("mif", "application/vnd.mif");
        addFileType("xlc", "application/vnd.ms-excel");
        addFileType("xll", "application/vnd.ms-excel");
        addFileType("xlm", "application/vnd.ms-excel");
        addFileType("xls", "application/vnd.ms-excel");
        addFileType("xlw", "application/vnd.ms-excel");
        addFileType("cod", "application/vnd.rim.cod");
        addFileType("arj", "application/x-arj-compressed"); //arj压缩文件
        addFileType("bcpio", "application/x-bcpio");
        addFileType("vcd", "application/x-cdlink");
        addFileType("pgn", "application/x-chess-pgn");
        addFileType("cpio", "application/x-cpio");
        addFileType("csh", "application/x-csh");
        addFileType("deb", "application/x-debian-package");
        addFileType("dcr", "application/x-director");
        addFileType("dir", "application/x-director");
        addFileType("dxr", "application/x-director");
        addFileType("dvi", "application/x-dvi");
        addFileType("pre", "application/x-freelance");
        addFileType("spl", "application/x-futuresplash");
        addFileType("gtar", "application/x-gtar");
        // Overwritten on the next line, so gz maps to application/x-gzip. A name such as
        // backup.tar.gz also lands on gz, because only the text after the last dot is looked up.
        addFileType("gz", "application/x-gunzip");
        addFileType("gz", "application/x-gzip");
        addFileType("hdf", "application/x-hdf");
        addFileType("ipx", "application/x-ipix");
        addFileType("ips", "application/x-ipscript");
        addFileType("js", "application/x-javascript");
        addFileType("skd", "application/x-koan");
        addFileType("skm", "application/x-koan");
        addFileType("skp", "application/x-koan");
        addFileType("skt", "application/x-koan");
        addFileType("latex", "application/x-latex");
        addFileType("lsp", "application/x-lisp");
        addFileType("scm", "application/x-lotusscreencam");
        addFileType("mif", "application/x-mif");
        addFileType("bat", "application/x-msdos-program");
        addFileType("com", "application/x-msdos-program");
        addFileType("exe", "application/x-msdos-program");
        addFileType("cdf", "application/x-netcdf");
        addFileType("nc", "application/x-netcdf");
        addFileType("pl", "application/x-perl");
        addFileType("pm", "application/x-perl");
        addFileType("rar", "application/x-rar-compressed"); //rar压缩文件
        addFileType("sh", "application/x-sh");
        addFileType("shar", "application/x-shar");
        addFileType("swf", "application/x-shockwave-flash");
        addFileType("sit", "application/x-stuffit"); //stuffit 压缩文件
        addFileType("sv4cpio", "application/x-sv4cpio");
        addFileType("sv4crc", "application/x-sv4crc");
        addFileType("tar.gz", "application/x-tar-gz"); //tar.gz压缩文件
        addFileType("tgz", "application/x-tar-gz"); //tgz压缩文件
        addFileType("tar", "application/x-tar");
        addFileType("tcl", "application/x-tcl");
        addFileType("tex", "application/x-tex");
        addFileType("texi", "application/x-texinfo");
        addFileType("texinfo", "application/x-texinfo");
        addFileType("man", "application/x-troff-man");
        addFileType("me", "application/x-troff-me");
        addFileType("ms", "application/x-troff-ms");
        addFileType("roff", "application/x-troff");
        addFileType("t", "application/x-troff");
        addFileType("tr", "application/x-troff");
        addFileType("ustar", "application/x-ustar");
        addFileType("src", "application/x-wais-source");
        // Overwritten on the next line, so zip resolves to application/zip.
        addFileType("zip", "application/x-zip-compressed");
        addFileType("zip", "application/zip");
        addFileType("tsi", "audio/TSP-audio");
        // au is put again further down as audio/ulaw, and lookups return that later value.
        addFileType("au", "audio/basic");
        addFileType("snd", "audio/basic");
        addFileType("kar", "audio/midi");
        addFileType("mid", "audio/midi");
        addFileType("midi", "audio/midi");
        // mp2 is put again further down as video/mpeg, so an mp2 name is reported as video.
        addFileType("mp2", "audio/mpeg");
        addFileType("mp3", "audio/mpeg");
        addFileType("mpga", "audio/mpeg");
        addFileType("au", "audio/ulaw");
        addFileType("aif", "audio/x-aiff");
        addFileType("aifc", "audio/x-aiff");
        addFileType("aiff", "audio/x-aiff");
        addFileType("m3u", "audio/x-mpegurl");
        addFileType("wax", "audio/x-ms-wax");
        addFileType("wma", "audio/x-ms-wma");
        addFileType("rpm", "audio/x-pn-realaudio-plugin");
        addFileType("ram", "audio/x-pn-realaudio");
        addFileType("rm", "audio/x-pn-realaudio");
        addFileType("ra", "audio/x-realaudio");
        addFileType("wav", "audio/x-wav");
        addFileType("pdb", "chemical/x-pdb");
        addFileType("xyz", "chemical/x-pdb");
        // Replaced further down by image/x-cmu-raster.
        addFileType("ras", "image/cmu-raster");
        addFileType("gif", "image/gif");
        addFileType("ief", "image/ief");
        addFileType("jpe", "image/jpeg");
        addFileType("jpeg", "image/jpeg");
        addFileType("jpg", "image/jpeg");
        addFileType("png", "image/png");
        // The key is stored with its space, so it only matches when the text after the last dot is
        // exactly these two words. Plain tif and tiff have their own entries next.
        addFileType("tif tiff", "image/tiff");
        addFileType("tif", "image/tiff");
        addFileType("tiff", "image/tiff");
        addFileType("ras", "image/x-cmu-raster");
        addFileType("pnm", "image/x-portable-anymap");
        addFileType("pbm", "image/x-portable-bitmap");
        addFileType("pgm", "image/x-portable-graymap");
        addFileType("ppm", "image/x-portable-pixmap");
        addFileType("rgb", "image/x-rgb");
        addFileType("xbm", "image/x-xbitmap");
        addFileType("xpm", "image/x-xpixmap");
        addFileType("xwd", "image/x-xwindowdump");
        addFileType("iges", "model/iges"); //IGES graphics format
        addFileType("igs", "model/iges");
        addFileType("mesh", "model/mesh");
        addFileType("msh", "model/mesh");
        addFileType("silo", "model/mesh");
        addFileType("vrml", "model/vrml");
        addFileType("wrl", "model/vrml");
        addFileType("css", "text/css");
        addFileType("htm", "text/html");
        // This key also keeps its space, and html and htm each have a single-word entry as well;
        // the same holds for the two-word asc txt key below.
        addFileType("html htm", "text/html");
        addFileType("html", "text/html");
        addFileType("asc txt", "text/plain");
        addFileType("asc", "text/plain");
        addFileType("c", "text/plain");
        addFileType("cc", "text/plain");
        addFileType("f90", "text/plain");
        addFileType("f", "text/plain");
        addFileType("h", "text/plain");
        addFileType("hh", "text/plain");
        addFileType("m", "text/plain");
        addFileType("txt", "text/plain");
        addFileType("rtx", "text/richtext");
        // Replaces the application/rtf entry put earlier, so rtf resolves to text/rtf.
        addFileType("rtf", "text/rtf");
        addFileType("sgm", "text/sgml");
        addFileType("sgml", "text/sgml");
        addFileType("tsv", "text/tab-separated-values");
        addFileType("jad", "text/vnd.sun.j2me.app-descriptor");
        addFileType("etx", "text/x-setext");
        addFileType("xml", "text/xml");
        addFileType("dl", "video/dl");
        // fli is put again further down as video/x-fli, which is the value kept.
        addFileType("fli", "video/fli");
        addFileType("flv", "video/flv");
        addFileType("gl", "video/gl");
        addFileType("mp2", "video/mpeg");
        addFileType("mp4", "video/mp4");
        addFileType("mpe", "video/mpeg");
        addFileType("mpeg", "video/mpeg");
        addFileType("mpg", "video/mpeg");
        addFileType("mov", "video/quicktime");
        addFileType("qt", "video/quicktime");
        addFileType("viv", "video/vnd.vivo");
        addFileType("vivo", "video/vnd.vivo");
        addFileType("fli", "video/x-fli");
        addFileType("asf", "video/x-ms-asf");
        addFileType("asx", "video/x-ms-asx");
        addFileType("wmv", "video/x-ms-wmv");
        addFileType("wmx", "video/x-ms-wmx");
        addFileType("wvx", "video/x-ms-wvx");
        addFileType("avi", "video/x-msvideo");
        addFileType("movie", "video/x-sgi-movie");
        addFileType("mime", "www/mime");
        addFileType("ice", "x-conference/x-cooltalk");
        addFileType("vrm", "x-world/x-vrml");
        // vrml was first put as model/vrml, and this later put replaces it.
        addFileType("vrml", "x-world/x-vrml");
    }

    /**
     * Stores the pair with put, so a second call with the same extensions string replaces the
     * earlier value. The second argument is the MIME string stored as the value.
     */
    static void addFileType(String extensions, String number) {
        sFileTypeMap.put(extensions, number);
    }

    /**
     * Takes the substring after the last dot, lower-cases it and looks it up, so "Photo.JPG" gives
     * "jpg" and then image/jpeg. A name with no dot returns null before any lookup. A name ending
     * in a dot, or with an unknown extension, finds no entry and also gives null. A null name
     * throws NullPointerException from lastIndexOf.
     */
    public static String getFileType(String dname) {
        int lastIndex = dname.lastIndexOf(".");
        if (lastIndex < 0)
            return null;
        String type = sFileTypeMap.get(dname.substring(lastIndex + 1).toLowerCase());
        return type;
    }

    /**
     * Sets the file's mode to owner read-write-execute plus group and others read-execute, and
     * passes back the file's current owner and group. Paths under the external storage directory
     * are only logged and left unchanged, and a null name does nothing. Every reflective failure
     * is caught and its stack trace printed, and the method then returns normally, so callers get
     * no signal of whether the change happened.
     */
    @SuppressWarnings({"rawtypes"})
    public static void setFilepermission(String mFilename) {
        if (mFilename != null) {
            Log.d("setFilepermission", mFilename);
            // This is a plain string prefix test, so only paths written as starting with the
            // external storage path are skipped.
            if (mFilename.startsWith(Environment.getExternalStorageDirectory().getPath())) {
                Log.d("setFilepermission", "ExternalStorageDirectory:"
                        + Environment.getExternalStorageDirectory().getPath());
                return;
            }
            // Hidden android.os.FileUtils API, reached through reflection
            try {
                File outputFile = new File(mFilename);
                // FileUtils is loaded by name through reflection. If the class or any member used
                // below is absent, the matching exception is caught at the end.
                Class fileUtilsClass = Class.forName("android.os.FileUtils");
                Class[] classes = fileUtilsClass.getClasses();
                // Logs each nested class name; nothing later depends on this loop.
                for (int i = 0; i < classes.length; i++) {
                    Log.d("setFilepermission", classes[i].getName());
                }
                Class fileStatusClass = Class.forName("android.os.FileUtils$FileStatus");
                Method getFileStatus = fileUtilsClass.getMethod("getFileStatus",
                        String.class, fileStatusClass);

                // A fresh FileStatus instance is filled in by getFileStatus, and the code then
                // reads the file's current uid and gid from it.
                Object fstatus = fileStatusClass.newInstance();
                getFileStatus.invoke(null, outputFile.getAbsolutePath(), fstatus);
                Method setPermissions = fileUtilsClass.getMethod("setPermissions",
                        String.class, int.class, int.class, int.class);
                // The mode bits are read from FileUtils fields. With the usual POSIX values 0700,
                // 040, 010, 04 and 01, their OR is 0755.
                int S_IRWXU = fileUtilsClass.getField("S_IRWXU").getInt(null);
                int S_IRGRP = fileUtilsClass.getField("S_IRGRP").getInt(null);
                int S_IXGRP = fileUtilsClass.getField("S_IXGRP").getInt(null);
                int S_IROTH = fileUtilsClass.getField("S_IROTH").getInt(null);
                int S_IXOTH = fileUtilsClass.getField("S_IXOTH").getInt(null);
                // Owner and group are read back from the filled status, so setPermissions gets the
                // file's existing ids and only the mode changes.
                int fstatusuid = fileStatusClass.getField("uid").getInt(fstatus);
                int fstatusgid = fileStatusClass.getField("gid").getInt(fstatus);
                Log.d("setFilepermission", "S_IRWXU:" + S_IRWXU + "S_IRGRP|S_IXGRP:"
                        + (S_IRGRP | S_IXGRP) + "S_IROTH|S_IXOTH:" + (S_IROTH | S_IXOTH));
                Log.d("setFilepermission", "fstatusuid:" + fstatusuid
                        + "fstatusgid:" + fstatusgid);
                // Both reflected methods are static, so null is passed as the receiver.
                setPermissions.invoke(null, outputFile.getAbsolutePath(), S_IRWXU
                        | S_IRGRP | S_IXGRP | S_IROTH | S_IXOTH, fstatusuid, fstatusgid);
            } catch (ClassNotFoundException e1) {
                // Each catch only prints the trace, and control then reaches the end of the
                // method.
                e1.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (SecurityException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            }
        }
    }
}
