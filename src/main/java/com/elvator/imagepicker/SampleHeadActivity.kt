package com.elvator.imagepicker

import android.Manifest
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import androidx.core.content.FileProvider
import com.star.sdk.picselection.pic.BasePictureSelect
import com.star.sdk.picselection.tools.WCommonUtil.hasPermissionDeclared
import com.star.sdk.picselection.tools.WCommonUtil.wLog
import java.io.File
import java.io.FileOutputStream

/**
 * 头像选择：type 1 相册，2 相机；图片缩放为 width x height 后保存，路径与 Uri 交给 OnResultListener
 */
class SampleHeadActivity : Activity() {

    /**
     * listener is static so it outlives the round trip to the picker. Every outcome calls it once
     * and then clears it.
     */
    companion object {
        private const val TYPE_ALBUM = 1
        private const val TYPE_CAMERA = 2

        /**
         * Distinct codes tell the album, camera and permission results apart.
         */
        private const val REQUEST_ALBUM = 0x0B01
        private const val REQUEST_CAMERA = 0x0B02
        private const val REQUEST_PERMISSION_CAMERA = 0x0B03

        private var listener: OnResultListener? = null

        @JvmStatic
        fun start(activity: Activity, width: Int, height: Int, type: Int, listener: OnResultListener?) {
            this.listener = listener
            activity.startActivity(
                Intent(activity, SampleHeadActivity::class.java)
                    .putExtra("width", width).putExtra("height", height).putExtra("type", type)
            )
        }
    }

    private inner class PictureSelect : BasePictureSelect() {
        init {
            context = this@SampleHeadActivity
            activity = this@SampleHeadActivity
        }
    }

    private val pictureSelect by lazy { PictureSelect() }
    private val cameraFile by lazy { File(cacheDir, "star_head_camera.jpg") }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // On recreation the picker or camera was already started, and its result still arrives, so
        // starting again would open it twice.
        if (savedInstanceState != null) return
        if (intent.getIntExtra("type", TYPE_ALBUM) == TYPE_CAMERA) {
            // A declared CAMERA permission must be granted before the camera app may be used.
            val permissions = arrayOf(Manifest.permission.CAMERA)
            // When requestPermission returns true, the camera opens from
            // onRequestPermissionsResult instead of here.
            if (hasPermissionDeclared(Manifest.permission.CAMERA) != true
                || !pictureSelect.requestPermission(permissions, REQUEST_PERMISSION_CAMERA)
            ) {
                openCamera()
            }
        } else {
            openAlbum()
        }
    }

    private fun openAlbum() {
        // ACTION_PICK on the gallery when an album app exists, otherwise GET_CONTENT by MIME type.
        val intent = if (pictureSelect.hasAlbumApp()) {
            Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
        } else {
            Intent(Intent.ACTION_GET_CONTENT).setType(pictureSelect.getMimetype(1))
        }
        launch(intent, REQUEST_ALBUM)
    }

    private fun openCamera() {
        // The camera writes the full picture into cameraFile through the FileProvider Uri, which
        // needs the write grant.
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
            .putExtra(MediaStore.EXTRA_OUTPUT, getUri(cameraFile))
            .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
        launch(intent, REQUEST_CAMERA)
    }

    private fun launch(intent: Intent, requestCode: Int) {
        try {
            startActivityForResult(intent, requestCode)
        } catch (e: ActivityNotFoundException) {
            // Reported as a cancel, so the listener still hears back and the activity closes.
            cancel("no app to pick a picture")
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode != REQUEST_PERMISSION_CAMERA) return
        // An empty result means the request was interrupted and counts as a refusal.
        if (grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED }) {
            openCamera()
        } else {
            listener?.onRefuse(REQUEST_PERMISSION_CAMERA, "permission refused: " + Manifest.permission.CAMERA)
            listener = null
            finish()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode != REQUEST_ALBUM && requestCode != REQUEST_CAMERA) return
        // The camera returns no data; its picture is read back from cameraFile.
        val source = if (requestCode == REQUEST_CAMERA) Uri.fromFile(cameraFile) else data?.data
        if (resultCode != RESULT_OK || source == null) {
            cancel("cancel")
            return
        }
        // null when the stream cannot be opened or decoded.
        val bitmap = contentResolver.openInputStream(source)?.use { BitmapFactory.decodeStream(it) }
        if (bitmap == null) {
            cancel("picture can not be read")
            return
        }
        // The aspect ratio is not kept. For example, 200 x 200 turns a 3000x4000 photo into
        // 200x200.
        val width = intent.getIntExtra("width", bitmap.width)
        val height = intent.getIntExtra("height", bitmap.height)
        // A timestamped name gives each result its own file, while cameraFile is reused.
        val file = File(cacheDir, "star_head_" + System.currentTimeMillis() + ".png")
        // PNG is lossless, so the quality 100 has no effect.
        FileOutputStream(file).use { Bitmap.createScaledBitmap(bitmap, width, height, true).compress(Bitmap.CompressFormat.PNG, 100, it) }
        "head picture: ${file.absolutePath}".wLog()
        listener?.onResult(file.absolutePath, getUri(file))
        listener = null
        finish()
    }

    private fun cancel(msg: String) {
        listener?.onCancel(msg)
        listener = null
        finish()
    }

    /**
     * The authority must match a FileProvider declared as <package>.fileprovider.
     */
    private fun getUri(file: File): Uri = FileProvider.getUriForFile(this, "$packageName.fileprovider", file)
}
