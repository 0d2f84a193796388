/*
 * Stand-in for the Qiniu SDK's upload options (the callers pass none).
 */
package com.qiniu.android.storage;

public final class UploadOptions {
}
