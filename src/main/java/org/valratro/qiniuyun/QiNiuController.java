/*
 * Uploads a local image to Qiniu storage through one shared instance. A large image can first be
 * scaled so its longer side fits maxSize and be saved as a PNG. The upload token and key prefix
 * come from an HTTP request. On success a new thread uploads the file with that token. The
 * listener gets either the prefix joined with the stored key, or an error text.
 */
package org.valratro.qiniuyun;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Message;

import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.garvoto.quickbase.System.ImageFormat;
import com.garvoto.quickhttp.Inter.HttpEnd;

import java.io.File;

import org.valratro.baseutil.LogUtil;
import org.valratro.baseutil.UtilTools;
import org.valratro.qiniuyun.http.GetUploadTokenBase;
import org.valratro.qiniuyun.http.GetUploadTokenHttp;
import org.valratro.qiniuyun.listener.OnQiniuUploadListener;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 七牛云存储一些业务的处理
 */
public class QiNiuController {

    private static final String TAG = "QiNiuController";

    /**
     * 空的构造方法是为了保证单例
     */
    private QiNiuController() {
    }

    /**
     * 获取七牛云服务Controller的实例
     *
     * @return 返回的是实例
     */
    public static QiNiuController getInstanceOfQiNiuController() {
        // The holder class is loaded on the first call, so the instance is created lazily, and JVM
        // class initialization makes that creation run only once.
        return QiNiuControllerHolder.instance;
    }

    private static class QiNiuControllerHolder {
        private static final QiNiuController instance = new QiNiuController();
    }

    /**
     * Both fields keep the latest token response and request; each upload replaces them.
     */
    private GetUploadTokenBase mBase;
    private GetUploadTokenHttp mGetUploadTokenHttp;


    /**
     * 上传图片到七牛，maxSize大于10时，超出的图片先缩放并保存为png再上传
     *
     * @param mPath    本地图片的路径
     */
    public void uploadQiniuImg(Context ctx, String mPath, int maxSize, final OnQiniuUploadListener listener) {
        // When maxSize is 10 or less, the file is uploaded unchanged.
        if (maxSize > 10) {

            Bitmap mBitmap = BitmapFactory.decodeFile(mPath);
            int acceptedWidth = mBitmap.getWidth();
            int acceptedHeught = mBitmap.getHeight();

            // 如果这张图片的高度比宽度还大，交换一下高，宽数值
            if (acceptedHeught > acceptedWidth) {
                int temp = acceptedWidth;
                acceptedWidth = acceptedHeught;
                acceptedHeught = temp;
            }

            // 判断图片是否经过了转换
            boolean isChanged = false;

            // 宽不能超过maxSize，高按相同比例缩放
            if (acceptedWidth > maxSize) {
                // Example: a 2000x3000 portrait image with maxSize 1000 is swapped to 3000x2000,
                // giving percentSize 3.0, a long side of 1000 and a short side of 666.
                float percentSize = acceptedWidth / (float) maxSize;
                acceptedWidth = maxSize;
                acceptedHeught = (int) (acceptedHeught / percentSize);
                isChanged = true;
            }

            if (isChanged) {
                // The portrait check uses the original bitmap, so the swapped sizes go back to
                // their axes; in the example the result is 666 wide and 1000 high.
                boolean portrait = mBitmap.getHeight() > mBitmap.getWidth();
                mBitmap = Bitmap.createScaledBitmap(mBitmap, portrait ? acceptedHeught : acceptedWidth,
                        portrait ? acceptedWidth : acceptedHeught, false);
                // The scaled copy is uploaded in place of the original path.
                mPath = saveBMP(ctx, mBitmap);
            }

        }

        final String tempPath = mPath;
        // A one-element array lets the callback read the request object, which is only assigned
        // after the callback is built.
        final GetUploadTokenHttp[] tokenHttp = new GetUploadTokenHttp[1];
        tokenHttp[0] = new GetUploadTokenHttp(ctx, new HttpEnd() {

            @Override
            public void doSucess(Message msg) {
                final GetUploadTokenBase base = tokenHttp[0].mBase;
                mBase = base;
                final String uptoken = base.uptoken;
                final String prefix = base.prefix;
                LogUtil.d(TAG, "===========>>prefix:" + prefix);
                new Thread() {
                    @Override
                    public void run() {
                        UploadManager qiNiuController = new UploadManager();
                        // No key is passed, so the stored key is read from the response JSON
                        // below.
                        qiNiuController.put(tempPath, null, uptoken, new UpCompletionHandler() {
                            @Override
                            public void complete(String key, ResponseInfo info, JSONObject res) {
                                LogUtil.d(TAG, "=========>>>key:" + key + "\n=========>>info:" + info + "\n==========>>res" + res);
                                // A null response body is reported as a failure with the
                                // ResponseInfo text.
                                if (res == null) {
                                    listener.uploadFailed(String.valueOf(info));
                                    return;
                                }
                                try {
                                    listener.uploadSuccess(prefix + res.getString("key"));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }, null);
                    }
                }.start();

            }

            @Override
            public void doError(String mErrorMsg) {
                LogUtil.e(TAG, mErrorMsg);
                listener.uploadFailed(mErrorMsg);
            }
        });
        mGetUploadTokenHttp = tokenHttp[0];
        tokenHttp[0].connectionHttp(false);
    }

    /**
     * 保存图片到本地，上传所用
     *
     * @return 保存后的文件路径
     */
    private String saveBMP(Context ctx, Bitmap bitmap) {
        // The file name comes from the current time, so each upload writes a new PNG rather than
        // reusing one.
        String fileName = UtilTools.getCurrentTime() + ".png";

        // 判断sdCard是否存在
        boolean sdCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        // 获取系统目录
        File directory;
        // External storage is used only when mounted; otherwise the app's internal files directory
        // holds the file.
        if (sdCardExist) {
            // 获取根目录
            directory = Environment.getExternalStorageDirectory();
        } else {
            directory = ctx.getFilesDir();
        }
        // 找到自定义的目录
        File mFilePath = new File(directory, "palette/upload");
        // Creates the palette/upload folders on the first save.
        if (!mFilePath.exists()) {
            mFilePath.mkdirs();
        }
        File file = new File(mFilePath, fileName);
        ImageFormat.saveBitmap(file, bitmap);
        return file.getAbsolutePath();
    }

}
