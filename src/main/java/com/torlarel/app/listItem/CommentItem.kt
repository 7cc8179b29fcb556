/*
 * Shows one comment as a list row. Once the XML layout is inflated, onFinishInflate caches the
 * child views, and bind fills them from a CommentData and wires click listeners for the thumbnail,
 * report, delete and voting controls. bind needs onFinishInflate to have run first, since every
 * view field is lateinit and throws if read while unset. reportComment reads the commentData that
 * bind stores, so it only works after a bind that passed validation. The companion function lets
 * other code refresh the report label and icon on a given item.
 */
package com.torlarel.app.listItem

import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import app.api.RtServices
import com.bumptech.glide.Glide
import com.jalvivio.client.android.app.gpm.R
import com.torlarel.app.model.CommentData
import app.compat2.ClickActionHandler
import app.config4.AppConfig
import app.config4.DialogHelper
import app.dispatch.TransactionBuilder
import app.feed.MultiTypeCallback
import app.feed.TypedClickListener
import app.ui.rewards.CommentVoteClickListener
import com.google.firebase.crashlytics.FirebaseCrashlytics

/**
 * Takes the (Context, AttributeSet) constructor used when the view is inflated from XML, and is
 * open so subclasses can override the text and thumbnail setup.
 */
open class CommentItem(context: Context, attrs: AttributeSet) : FrameLayout(context, attrs) {

    lateinit var nameText: TextView
    lateinit var commentText: TextView
    lateinit var timeText: TextView
    lateinit var reportText: TextView
    lateinit var voteCountText: TextView
    lateinit var reportLayout: LinearLayout

    lateinit var deleteLayout: LinearLayout
    lateinit var reportIcon: ImageView
    lateinit var upVoteButton: ImageView
    lateinit var downVoteButton: ImageView
    lateinit var thumbnailImage: ImageView
    /**
     * Set only by a bind that passes validation; it stays unset if bind returns early.
     */
    lateinit var commentData: CommentData
    lateinit var currentItem: CommentItem

    final override fun onFinishInflate() {
        super.onFinishInflate()
        nameText = findViewById(R.id.tv_name)
        commentText = findViewById(R.id.tv_comment)
        timeText = findViewById(R.id.tv_time)
        voteCountText = findViewById(R.id.tv_vote)
        reportIcon = findViewById(R.id.iv_x)
        reportText = findViewById(R.id.tv_report)
        reportLayout = findViewById(R.id.ll_report)
        deleteLayout = findViewById(R.id.ll_delete)
        upVoteButton = findViewById(R.id.iv_up_vote)
        voteCountText = findViewById(R.id.tv_vote)
        downVoteButton = findViewById(R.id.iv_down_vote)
        thumbnailImage = findViewById(R.id.siv_image_thumbnail)
    }

    /**
     * Hides with INVISIBLE rather than GONE, so an empty comment still keeps its space in the row;
     * null and "" are treated the same.
     */
    open fun setUpCommentText( comment_text: String?) {
        if (comment_text != null && !comment_text.isEmpty()) {
            commentText.setText(comment_text)
            commentText.visibility = VISIBLE
        } else {
            commentText.visibility = INVISIBLE
        }
    }

    /**
     * Loads a non-empty URL with Glide; null or "" collapse the thumbnail with GONE, so it takes
     * no space.
     */
    open fun setUpThumbnail(url: String?) {
        if (url == null) {
            thumbnailImage.setImageResource(R.drawable.placeholder_banner)
        }
        if (url != null && !url.isEmpty()) {
            Glide.with(this).load(url).into(thumbnailImage)
            thumbnailImage.visibility = VISIBLE
        } else {
            thumbnailImage.visibility = GONE
        }
    }

    /**
     * Exactly one of the two controls shows: delete for the user's own comment, report for
     * everyone else's.
     */
    private fun setUpDeleteUI(myComment: Boolean) {
        if (myComment) {
            deleteLayout.visibility = VISIBLE
            reportLayout.visibility = GONE
        } else {
            deleteLayout.visibility = GONE
            reportLayout.visibility = VISIBLE
        }
    }

    fun setUpReportUI(commentReport: Boolean) {
        if (commentReport) {
            reportText.text = "Reported"
            reportText.setTextColor(resources.getColor(R.color.red))
            reportIcon.setImageResource(R.drawable.icon_reported_x)
        } else {
            reportText.text = "Report"
            reportText.setTextColor(resources.getColor(R.color.TILE_GREY))
            reportIcon.setImageResource(R.drawable.icon_report_x)
        }
    }

    /**
     * rtServices must be non-null, as !! throws otherwise; the loader dialog, this view and the
     * flag go to TransactionBuilder as the callback of the enqueued voteComment call.
     */
    fun reportComment(flag: Int,rtServices: RtServices?) {
        val progressDialog = DialogHelper.createLoaderDialog(context, true)
        rtServices!!.rtService.voteComment(commentData.id, flag)
            .enqueue(TransactionBuilder(
                this, flag, progressDialog
            ))
    }

    fun bind(
        commentData: CommentData?,
        myComment: Boolean,
        rtServices: RtServices,
        callback: MultiTypeCallback?,
    ) {

        // On null data or a missing commentUser, records a non-fatal to Crashlytics, shows a toast
        // and returns, leaving the views with whatever they showed before.
        if (commentData == null || commentData.commentUser == null) {
            FirebaseCrashlytics.getInstance().recordException(Throwable("CommentItem: commentData or commentData.getLocalUser() was null"))
            Toast.makeText(context, "Comment data not valid, try again later", Toast.LENGTH_SHORT).show()
            return
        }

        currentItem = this
        this.commentData = commentData
        setUpCommentText( commentData.comment)
        setUpThumbnail( commentData.image)


        val now = System.currentTimeMillis()
        // created is in seconds, so it is scaled to milliseconds before being subtracted from the
        // current time.
        val diff = now - commentData.created * 1000L
        val minute :Long = 60000
        val hour = minute * 60
        val day = hour * 24
        val week = day * 7
        // average Gregorian month and year in milliseconds
        val month = 2629746000L
        val year = 31556952000L



        var numTimeUnits : Long = 0


        var timeUnit : String? = ""

        // Picks the largest unit the age reaches. For example, 90 minutes is 5,400,000 ms: diff /
        // hour is 1 and diff / day is 0, so numTimeUnits is 5,400,000 / 3,600,000 = 1 with "
        // hour". An age under one minute, including a created time in the future, leaves
        // numTimeUnits at 0.
        if (diff / minute < 1){

        } else if (diff / hour < 1){
            numTimeUnits = diff / minute
            timeUnit = " minute"
        }else if (diff / day < 1){
            numTimeUnits = diff / hour
            timeUnit = " hour"
        }else if (diff / week < 1){
            numTimeUnits = diff / day
            timeUnit = " day"
        }else if (diff / month < 1){
            numTimeUnits = diff / week
            timeUnit = " week"
        }else if (diff / year < 1){
            numTimeUnits = diff / month
            timeUnit = " month"
        }else{
            numTimeUnits = diff / year
            timeUnit = " year"
        }

        var timeString: String? = null

        // A count of 0 gives "Just now", a count of 1 gives the singular ("1 hour ago"), and
        // larger counts add "s" ("3 days ago").
        timeString = if (numTimeUnits == 0L){
            "Just now"
        }else{
            if (numTimeUnits == 1L){
                numTimeUnits.toString() + timeUnit + " ago"
            }else{
                numTimeUnits.toString() + timeUnit + "s" + " ago"
            }
        }


        if (timeString == null) {
            timeText.visibility = GONE
        } else {
            timeText.text = timeString
            timeText.visibility = VISIBLE
        }

        nameText.text = commentData.commentUser?.name
        setUpReportUI(commentData.isReported)
        val vote = commentData.votes
        val voted = commentData.commentUser?.voted
        // Color.parseColor throws IllegalArgumentException if AppConfig.themeColor is not a
        // parseable color string.
        voteCountText.setTextColor(Color.parseColor(AppConfig.themeColor))
        voteCountText.text = vote.toString() + ""
        setUpDeleteUI(myComment)
        thumbnailImage.setOnClickListener(TypedClickListener(14, this, commentData))
        // The report, up-vote and down-vote listeners share one class and differ only by the
        // integer passed after rtServices.
        reportLayout.setOnClickListener(CommentVoteClickListener(this,rtServices, 0))
        deleteLayout.setOnClickListener(
            ClickActionHandler(
                this, commentData, callback, rtServices,
                2
            )
        )
        // MULTIPLY tints the arrow icons with the theme color, matching the vote count text.
        upVoteButton.setColorFilter(Color.parseColor(AppConfig.themeColor), PorterDuff.Mode.MULTIPLY)
        upVoteButton.setOnClickListener(CommentVoteClickListener(this,rtServices, 1 ))
        downVoteButton.setColorFilter(Color.parseColor(AppConfig.themeColor), PorterDuff.Mode.MULTIPLY)
        downVoteButton.setOnClickListener(
            CommentVoteClickListener(
                this,rtServices, 2
            )
        )
    }

    companion object {
        /** The report state of [item]'s comment as a report result left it. */
        @JvmStatic
        fun updateReportUI(item: CommentItem, reported: Boolean) = item.setUpReportUI(reported)
    }
}
