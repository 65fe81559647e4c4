/*
 * Builds an edit screen's subtitle from the host's breadcrumb extra and the screen name.
 */
package util;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.zenrotro.uitask.R;

/**
 * Edit-screen titles.
 */
public final class TitleHelper {

    private TitleHelper() {
    }

    /**
     * The host's breadcrumb (the title of its screen) followed by this screen's name, or the name
     * alone when the host sent none.
     */
    public static String buildSubtitle(Context context, Intent intent, String screenName) {
        String breadcrumb = intent == null ? null
                : intent.getStringExtra("com.twofortyfouram.locale.intent.extra.BREADCRUMB");
        // Null and empty breadcrumbs both fall back to the bare name.
        if (TextUtils.isEmpty(breadcrumb)) {
            return screenName;
        }
        // The format string takes the breadcrumb as its first argument and the name as its second.
        return context.getString(R.string.breadcrumb_format, breadcrumb, screenName);
    }
}
