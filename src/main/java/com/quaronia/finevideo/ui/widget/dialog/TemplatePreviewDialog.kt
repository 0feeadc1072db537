/*
 * Shows a full-screen preview of one local file, as a looping video when its type is 1 or as an
 * image otherwise, with a checkbox to toggle its selection. Callers set the file, which reads its
 * pixel size at once, along with the selection state, item position and listener, and then call
 * showPreview. Once the container is laid out, the preview is sized to fit it, and then either the
 * video starts or the image loads. While the video plays, a main-thread handler polls its position
 * every 500 ms to update the seek bar and time label, and dismiss stops that polling.
 */
package com.quaronia.finevideo.ui.widget.dialog

import android.content.Context
import android.graphics.BitmapFactory
import android.media.MediaMetadataRetriever
import android.media.MediaPlayer
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView

import androidx.appcompat.app.AppCompatDialog
import androidx.cardview.widget.CardView

import com.quaronia.finevideo.R
import com.quaronia.finevideo.mvp.model.bean.LocalFile
import com.quaronia.finevideo.ui.widget.TemplatePreviewVideoView
import com.quaronia.finevideo.utils.DateTimeUtils

import java.io.File

import unnamed.DensityUtil
import unnamed.ImageLoader

class TemplatePreviewDialog(
    context: Context
) : AppCompatDialog(
    context,
    R.style.Dialog
), View.OnClickListener, SeekBar.OnSeekBarChangeListener, CompoundButton.OnCheckedChangeListener {

    private var mediaFile: LocalFile? = null
    /**
     * Stays at its last value when the file is missing or cannot be read; a zero or negative size
     * makes schedulePreviewLayout skip the preview entirely.
     */
    private var mediaWidth = 0
    private var mediaHeight = 0

    /**
     * Playback position in milliseconds, in the same unit as the seek bar; togglePlayback seeks
     * back to it on resume.
     */
    private var playPosition = 0

    private var selected = false
    private var itemPosition = 0
    private var listener: SelectionListener? = null

    private var previewLayout: RelativeLayout? = null
    private var container: FrameLayout? = null
    private var videoCard: CardView? = null
    private var videoView: TemplatePreviewVideoView? = null
    private var videoBottomBar: RelativeLayout? = null
    private var playButton: ImageView? = null
    private var playTimeText: TextView? = null
    private var seekBar: SeekBar? = null
    private var totalDurationText: TextView? = null
    private var selectCheckBox: CheckBox? = null
    private var imageCard: CardView? = null
    private var imagePreview: ImageView? = null

    private val progressMessageId = 1000

    /**
     * Re-posts itself every 500 ms, so polling continues until togglePlayback pauses or dismiss
     * clears the queue.
     */
    private val progressHandler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            if (msg.what == progressMessageId) {
                playPosition = videoView?.currentPosition ?: 0
                playTimeText?.text = DateTimeUtils.formatDuration(playPosition.toLong())
                seekBar?.progress = playPosition
                sendEmptyMessageDelayed(progressMessageId, 500)
            }
        }
    }

    private fun loadMediaSize() {
        // Returns without touching the stored size when there is no path or the file does not
        // exist.
        if (TextUtils.isEmpty(mediaFile?.path) || !File(mediaFile?.path.orEmpty()).exists()) {
            return
        }
        if (mediaFile?.type == 1) {
            // For video, the size comes from the bitmap of a decoded frame, so it is left
            // unchanged if no frame can be extracted.
            val retriever = MediaMetadataRetriever()
            try {
                retriever.setDataSource(mediaFile?.path)
                val bitmap = retriever.frameAtTime
                if (bitmap != null) {
                    mediaWidth = bitmap.width
                    mediaHeight = bitmap.height
                }
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                // Runs in finally so the retriever is released even when setDataSource throws.
                retriever.release()
            }
            return
        }
        if (mediaFile?.type == 0) {
            // With only bounds decoded, decodeFile allocates no pixels and fills only outWidth and
            // outHeight; these are -1 on failure, which later stops the layout.
            val options = BitmapFactory.Options().apply {
                inJustDecodeBounds = true
            }
            BitmapFactory.decodeFile(mediaFile?.path, options)
            mediaWidth = options.outWidth
            mediaHeight = options.outHeight
        }
    }

    private fun schedulePreviewLayout() {
        if (mediaFile == null || mediaWidth <= 0 || mediaHeight <= 0) {
            return
        }
        // Posting defers sizing until after the pass that follows show(), so the container's
        // measured size is available.
        container?.post {
            applyPreviewSize()
        }
    }

    // Fits the media into the container while keeping its aspect ratio.
    private fun applyPreviewSize() {
        // Everything stays hidden while sizing, and only the matching card is shown again below.
        videoCard?.visibility = View.INVISIBLE
        imageCard?.visibility = View.INVISIBLE
        videoView?.visibility = View.INVISIBLE
        videoBottomBar?.visibility = View.INVISIBLE

        val containerWidth = container?.measuredWidth ?: 0
        val containerHeight = container?.measuredHeight ?: 0
        val targetWidth: Int
        val targetHeight: Int

        // Landscape media first fits the screen width. For example, 1920x1080 media with a 1080
        // screen width gives a height of 1080*1080/1920 = 607. That is used if it fits the
        // container height; otherwise the height is capped and the width is scaled. Integer
        // division truncates.
        if (mediaWidth > mediaHeight) {
            val widthFirst = DensityUtil.getScreenWidth()
            val heightFirst = mediaHeight * widthFirst / mediaWidth
            if (heightFirst > containerHeight) {
                targetHeight = containerHeight
                targetWidth = mediaWidth * targetHeight / mediaHeight
            } else {
                targetWidth = widthFirst
                targetHeight = heightFirst
            }
        } else {
            // Portrait or square media first fits the container height. For example, 1080x1920
            // media in a 1000x1500 container gives 1080*1500/1920 = 843 wide, which fits. A wider
            // result would be capped to the container width instead.
            val heightFirst = containerHeight
            val widthFirst = mediaWidth * heightFirst / mediaHeight
            if (widthFirst > containerWidth) {
                targetWidth = containerWidth
                targetHeight = mediaHeight * targetWidth / mediaWidth
            } else {
                targetWidth = widthFirst
                targetHeight = heightFirst
            }
        }

        if (mediaFile?.type == 1) {
            videoCard?.layoutParams?.width = targetWidth
            videoCard?.layoutParams?.height = targetHeight
            videoCard?.radius = DensityUtil.dp2px(8f).toFloat()
            videoCard?.visibility = View.VISIBLE
            videoView?.visibility = View.VISIBLE
            videoBottomBar?.visibility = View.VISIBLE
            imageCard?.visibility = View.GONE

            videoView?.setVideoPath(mediaFile?.path)
            videoView?.requestFocus()
            // Progress polling starts only after preparation, in startVideoPlayback.
            videoView?.setOnPreparedListener { startVideoPlayback(it) }
            videoView?.isFocusable = false
            // Restarting on completion makes the video loop.
            videoView?.setOnCompletionListener { restartPlayback(it) }
            videoView?.start()

            // The file's duration is multiplied by 1000 to match the millisecond positions the
            // view reports. The non-null assertion relies on the check in schedulePreviewLayout.
            val duration = mediaFile!!.duration * 1000
            seekBar?.max = duration.toInt()
            playButton?.setImageResource(R.mipmap.ic_template_preview_pause)
            playTimeText?.text = DateTimeUtils.formatDuration(0L)
            totalDurationText?.text = DateTimeUtils.formatDuration(duration)
        } else {
            imageCard?.layoutParams?.width = targetWidth
            imageCard?.layoutParams?.height = targetHeight
            imagePreview?.let {
                ImageLoader.loadImage(
                    it.context,
                    mediaFile?.path,
                    it,
                    R.color.color_9e9e9e,
                    R.color.color_9e9e9e
                )
            }
            imageCard?.visibility = View.VISIBLE
            videoCard?.visibility = View.GONE
            videoView?.visibility = View.GONE
            videoBottomBar?.visibility = View.GONE
        }
    }

    private fun startVideoPlayback(mediaPlayer: MediaPlayer) {
        var player = mediaPlayer
        if (player.isPlaying) {
            player.stop()
            player.release()
            player = MediaPlayer()
        }
        player.start()
        // Starts the 500 ms progress polling once the video is prepared.
        progressHandler.sendEmptyMessage(progressMessageId)
    }

    /**
     * Ignores the finished player and restarts through the view.
     */
    private fun restartPlayback(mediaPlayer: MediaPlayer) {
        videoView?.start()
    }

    private fun setFullScreenWindow() {
        // A transparent background with MATCH_PARENT in both directions lets the dialog cover the
        // screen; this runs after setContentView in onCreate.
        window!!.apply {
            setBackgroundDrawableResource(android.R.color.transparent)
            attributes = attributes.apply {
                width = WindowManager.LayoutParams.MATCH_PARENT
                height = WindowManager.LayoutParams.MATCH_PARENT
            }
        }
    }

    private fun bindViews(view: View) {
        previewLayout = view.findViewById(R.id.rl_preview)
        container = view.findViewById(R.id.fl_container)
        imageCard = view.findViewById(R.id.cv_image)
        imagePreview = view.findViewById(R.id.iv_image_preview)
        videoCard = view.findViewById(R.id.cv_video)
        videoView = view.findViewById(R.id.vv_video_preview)
        videoBottomBar = view.findViewById(R.id.rl_video_bottom)
        playButton = view.findViewById(R.id.iv_play)
        playTimeText = view.findViewById(R.id.tv_play_time)
        seekBar = view.findViewById(R.id.sb_video_preview)
        totalDurationText = view.findViewById(R.id.tv_total_duration)
        selectCheckBox = view.findViewById(R.id.cb_select)
    }

    private fun setListeners() {
        previewLayout?.setOnClickListener(this)
        playButton?.setOnClickListener(this)
        seekBar?.setOnSeekBarChangeListener(this)
    }

    /**
     * Always updates the label, bar and stored position. The view seeks only while playing; when
     * paused, togglePlayback applies the stored position on resume.
     */
    private fun seekTo(progress: Int) {
        if (mediaFile == null) {
            return
        }
        playTimeText?.text = DateTimeUtils.formatDuration(progress.toLong())
        seekBar?.progress = progress
        playPosition = progress
        if (videoView?.isPlaying == true) {
            videoView?.seekTo(progress)
        }
    }

    fun showPreview() {
        // show() triggers onCreate, which binds the views, so the layout and checkbox steps must
        // come after it.
        show()
        schedulePreviewLayout()
        // The listener is detached while the saved state is applied, because firing
        // onCheckedChanged here would dismiss the dialog and report a change the user never made.
        selectCheckBox?.setOnCheckedChangeListener(null)
        selectCheckBox?.isChecked = selected
        selectCheckBox?.setOnCheckedChangeListener(this)
    }

    override fun dismiss() {
        // Clears pending progress messages so the handler stops touching views after the dialog
        // closes.
        progressHandler.removeCallbacksAndMessages(null)
        videoView?.suspend()
        super.dismiss()
    }

    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        // Closes the dialog before notifying, passing the new state, the stored item position and
        // the file.
        dismiss()
        listener?.onSelectionChanged(
            itemPosition,
            isChecked,
            mediaFile
        )
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.rl_preview -> dismiss()
            R.id.iv_play -> togglePlayback()
        }
    }

    /**
     * Pausing saves the position and stops polling. Resuming starts the view, seeks to the saved
     * position and restarts polling, so seeks made while paused take effect.
     */
    private fun togglePlayback() {
        if (videoView == null) {
            return
        }
        if (videoView!!.isPlaying) {
            playButton?.setImageResource(R.mipmap.ic_template_preview_play)
            videoView?.pause()
            playPosition = videoView?.currentPosition ?: 0
            progressHandler.removeMessages(progressMessageId)
        } else {
            playButton?.setImageResource(R.mipmap.ic_template_preview_pause)
            videoView?.start()
            videoView?.seekTo(playPosition)
            progressHandler.sendEmptyMessage(progressMessageId)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The order matters: the content view must exist before the window is resized and before
        // views are looked up and given listeners.
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_template_preview, null)
        setContentView(view)
        setFullScreenWindow()
        bindViews(view)
        setListeners()
    }

    override fun onProgressChanged(
        seekBar: SeekBar?,
        progress: Int,
        fromUser: Boolean
    ) {
        // Only drags by the user seek; the handler's own progress updates arrive with fromUser
        // false, so they do not feed back into seekTo.
        if (mediaFile != null && fromUser) {
            seekTo(progress)
        }
    }

    override fun onStartTrackingTouch(seekBar: SeekBar?) {
    }

    override fun onStopTrackingTouch(seekBar: SeekBar?) {
    }

    /**
     * Must be called before showPreview, because the size is read here synchronously on the
     * caller's thread.
     */
    fun setMediaFile(localFile: LocalFile) {
        mediaFile = localFile
        loadMediaSize()
    }

    fun setListener(selectionListener: SelectionListener?) {
        listener = selectionListener
    }

    fun setSelected(isSelected: Boolean) {
        selected = isSelected
    }

    fun setItemPosition(position: Int) {
        itemPosition = position
    }

    /**
     * Receives the item position, the new checked state and the previewed file after the dialog
     * closes.
     */
    interface SelectionListener {
        fun onSelectionChanged(position: Int, isSelected: Boolean, localFile: LocalFile?)
    }
}
