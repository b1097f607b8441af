package com.star.union.elvator.Utils;

import android.content.Context;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import com.star.union.elvator.R;

public class StringUtils {

    /**
     * 以 HTML 显示文本，其中的 &lt;a href&gt; 链接可点击并用浏览器打开
     */
    public static void setLinkClick(Context context, String html, TextView textView) {
        textView.setText(Html.fromHtml(html));
        textView.setLinkTextColor(context.getResources().getColor(R.color.star_096DD9));
        // Without this movement method, links are drawn but do not respond to taps.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
