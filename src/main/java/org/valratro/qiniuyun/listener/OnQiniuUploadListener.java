package org.valratro.qiniuyun.listener;

/**
 * 七牛文件上传  监听器
 * 
 */
public interface OnQiniuUploadListener {

	/**
	 * 文件上传成功
	 * 
	 * @param fileUrl 文件路径
	 */
	void uploadSuccess(String fileUrl);

	/**
	 * 文件上传失败
	 */
	void uploadFailed(String tag);

}
