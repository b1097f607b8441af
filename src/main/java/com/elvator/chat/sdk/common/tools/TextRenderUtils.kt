package com.elvator.chat.sdk.common.tools

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.style.DynamicDrawableSpan
import android.text.style.ImageSpan
import android.text.style.LeadingMarginSpan
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import android.graphics.drawable.Drawable

object TextRenderUtils {

    fun TextView.addIconToTextStart(text: String?, @DrawableRes drawableRes: Int) {
        val spannableString = SpannableString("  ${text ?: ""}")
        ContextCompat.getDrawable(context, drawableRes)?.let { drawable ->
            drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
            val imageSpan = ImageSpan(drawable, DynamicDrawableSpan.ALIGN_BOTTOM)
            spannableString.setSpan(imageSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            setText(spannableString)
        }
    }

    fun addIconWithMargin(
        textView: TextView,
        text: String,
        @DrawableRes drawableRes: Int,
        context: Context,
        marginRight: Int = 10  // 右边距
    ) {
        // 创建带两个占位空格的文本
        val spannableString = SpannableString("  $text")

        // 获取 Drawable
        ContextCompat.getDrawable(context, drawableRes)?.let { drawable ->
            // 设置 Drawable 的绘制边界
            drawable.setBounds(
                0,
                0,
                drawable.intrinsicWidth,
                drawable.intrinsicHeight
            )
            val imageSpan =
                ImageSpan(drawable, DynamicDrawableSpan.ALIGN_BOTTOM)
            // 设置 ImageSpan（占用第一个空格的位置）
            spannableString.setSpan(
                imageSpan,
                0,
                1,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )

            // 设置首行缩进（Drawable 宽度加右边距）
            spannableString.setSpan(
                LeadingMarginSpan.Standard(drawable.intrinsicWidth + marginRight, 0),
                0,  // 从文本开始
                spannableString.length,  // 到文本结束
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )

            textView.text = spannableString
        }
    }

    fun addIconWithMargin(
        textView: TextView,
        text: String,
        drawable: Drawable,
        marginRight: Int = 10  // 右边距
    ) {
        // 创建带两个占位空格的文本
        val spannableString = SpannableString("  $text")

            // 设置 Drawable 的绘制边界
            drawable.setBounds(
                0,
                0,
                drawable.intrinsicWidth,
                drawable.intrinsicHeight
            )
            val imageSpan =
                ImageSpan(drawable, DynamicDrawableSpan.ALIGN_BOTTOM)
            // 设置 ImageSpan（占用第一个空格的位置）
            spannableString.setSpan(
                imageSpan,
                0,
                1,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )

            // 设置首行缩进（Drawable 宽度加右边距）
            spannableString.setSpan(
                LeadingMarginSpan.Standard(drawable.intrinsicWidth + marginRight, 0),
                0,  // 从文本开始
                spannableString.length,  // 到文本结束
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )

            textView.text = spannableString
        }
}
