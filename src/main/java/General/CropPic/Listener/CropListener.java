package General.CropPic.Listener;

/**
 * Result of taking or picking a photo with PhotoGraph and cropping it.
 */
public interface CropListener {

	/** The cropped picture was saved to this local file path. */
	void onSucess(String path);

	/**
	 * msg can be null when it comes from an exception with no message.
	 */
	void onError(String msg);

	void onCancel();
}
