/*
 * Downloads the privacy policy HTML and shows it in the binding's title text view. The constructor
 * starts the download with this presenter as the callback. onPolicy first removes the first TITLE
 * block and the first H2 block. It then converts the HTML to a Spanned and posts it to the view,
 * where showPolicy replaces the progress bar with the text.
 */
package jp.co.garnorio.nihongo.tango.screen.privacyPolicy;

import android.content.Context;
import android.os.Build;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.View;

import androidx.core.text.HtmlCompat;

import app.ui.screen.FuriganaHelper;

import app.binding.DrawerToolbarViewBindingBase;

import app.net.PrivacyPolicyDownload;

import base.BaseActivity;

public class PrivacyPolicyPresenter implements PrivacyPolicyDownload.PolicyCallback
{
    private final DrawerToolbarViewBindingBase binding;

    PrivacyPolicyPresenter(BaseActivity activity, DrawerToolbarViewBindingBase binding)
    {
        final Context context = activity.getApplicationContext();
        this.binding = binding;
        // LinkMovementMethod makes links in the Spanned that is set later respond to taps.
        binding.titleText.setMovementMethod(LinkMovementMethod.getInstance());
        FuriganaHelper.applyFuriganaStyle(context, binding.coordinator);
        new PrivacyPolicyDownload(context, this).start();
    }

    private void showPolicy(final Spanned policy)
    {
        binding.titleText.setText(policy);
        binding.titleText.setVisibility(View.VISIBLE);
        binding.progressBar.setVisibility(View.GONE);
    }

    /**
     * Cuts from the start tag through the end of the end tag, so "a<H2>x</H2>b" becomes "ab". If
     * either tag is missing, the input comes back unchanged. The end tag is searched from start,
     * so it cannot match before the start tag.
     */
    private String removeSection(final String html, final String startTag, final String endTag)
    {
        final int start = html.indexOf(startTag);
        final int end = html.indexOf(endTag, start);
        if (start < 0 || end < 0)
        {
            return html;
        }
        return html.substring(0, start) + html.substring(end + endTag.length());
    }

    @Override
    public void onPolicy(final String string)
    {
        String html;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N)
        {
            // Below API 24, replacing "LI>" turns both <LI> and </LI> into paragraph tags.
            html = string.replace("LI>", "P>");
        }
        else
        {
            html = string;
        }
        // Matching is case-sensitive, so lowercase title or heading tags are kept.
        html = removeSection(html, "<TITLE>", "</TITLE>");
        html = removeSection(html, "<H2>", "</H2>");

        final Spanned result = HtmlCompat.fromHtml(html, HtmlCompat.FROM_HTML_SEPARATOR_LINE_BREAK_LIST_ITEM);
        // The view update is posted to the text view's queue, so it runs on the UI thread
        // whichever thread delivers the callback.
        binding.titleText.post(() -> showPolicy(result));
    }
}
