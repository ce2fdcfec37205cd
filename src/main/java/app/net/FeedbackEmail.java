/*
 * Turns a feedback JSON object into a plain-text report and hands it to an email app through a
 * mailto send intent. The report starts with device, app, locale, user and plan lines, then adds
 * the fields that match the feedback type, then the feedback text itself. Every field comes
 * through getField, so absent keys become empty values.
 */
package app.net;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import com.google.firebase.auth.FirebaseAuth;

import org.json.JSONException;
import org.json.JSONObject;

import app.startup.AppLocale;
import app.startup.Settings;

public class FeedbackEmail {

  private final Activity activity;
  private final JSONObject feedbackJson;

  public FeedbackEmail(Activity callerActivity, JSONObject json) {
    this.activity = callerActivity;
    this.feedbackJson = json;
  }

  /**
   * Each line is the label followed directly by the value, so labels carry their own trailing
   * colon and space.
   */
  private void appendLine(StringBuilder buffer, String key, String value) {
    buffer.append(key).append(value).append("\n");
  }

  private String buildBody() {
    var buf = new StringBuilder();
    appendLine(buf, "Android Version: ", Build.VERSION.RELEASE);
    appendLine(buf, "App version: ", "6.2.8");
    appendLine(buf, "App locale: ", AppLocale.getLocale().toString());
    appendLine(buf, "User ID: ", this.getUserId());
    appendLine(buf, "Textbook: ", Settings.getPlanCode(activity));
    // A blank line separates the environment block from the feedback details.
    buf.append("\n");
    String feedbackType = getField("feedbackType");
    appendLine(buf, "Feedback type: ", feedbackType);
    // Only "question" and "word" add detail lines; any other type, including an empty one from a
    // missing key, goes straight to the feedback line.
    if (feedbackType.equals("question")) {
      appendLine(buf, "Question no: ", getField("questionNo"));
      appendLine(buf, "Tango no: ", getField("tangoNo"));
      appendLine(buf, "Question type: ", getField("questionType"));
      appendLine(buf, "Question: ", getField("question"));
      appendLine(buf, "Choice 1: ", getField("choice1"));
      appendLine(buf, "Choice 2: ", getField("choice2"));
      appendLine(buf, "Choice 3: ", getField("choice3"));
      appendLine(buf, "Choice 4: ", getField("choice4"));
      appendLine(buf, "Your choice: ", getField("yourChoice"));
      appendLine(buf, "Answer: ", getField("answer"));
      appendLine(buf, "Translated text: ", getField("translatedText"));
    } else if (feedbackType.equals("word")) {
      appendLine(buf, "Tango no: ", getField("tangoNo"));
      appendLine(buf, "Word: ", getField("word"));
      appendLine(buf, "Yomi1: ", getField("yomi1"));
      appendLine(buf, "Yomi2: ", getField("yomi2"));
      appendLine(buf, "Yaku: ", getField("yaku"));
      appendLine(buf, "Hinshi1: ", getField("hinshi1"));
      appendLine(buf, "Hinshi2: ", getField("hinshi2"));
      appendLine(buf, "Hinshi3: ", getField("hinshi3"));
      appendLine(buf, "Reibun1: ", getField("reibun1"));
      appendLine(buf, "Reibun2: ", getField("reibun2"));
      appendLine(buf, "Reibun3: ", getField("reibun3"));
      appendLine(buf, "Reibun yaku1: ", getField("reibunYaku1"));
      appendLine(buf, "Reibun yaku2: ", getField("reibunYaku2"));
      appendLine(buf, "Reibun yaku3: ", getField("reibunYaku3"));
      appendLine(buf, "JLPT level: ", getField("jlptLevel"));
    }
    appendLine(buf, "Feedback: ", getField("feedback"));
    return buf.toString();
  }

  /**
   * The lookup failure is swallowed so one missing key yields an empty value instead of aborting
   * the whole body.
   */
  private String getField(String key) {
    try {
      return feedbackJson.getString(key);
    } catch (JSONException e) {
      return "";
    }
  }

  private String getUserId() {
    var user = FirebaseAuth.getInstance()
        .getCurrentUser();
    // Without a signed-in Firebase user the report says "(local user)".
    return user != null ? user.getUid() : "(local user)";
  }

  public void sendEmail() {
    var intent = new Intent(Intent.ACTION_SENDTO);
    intent.setData(Uri.parse("mailto:"));
    intent.putExtra(Intent.EXTRA_EMAIL,
        new String[] { "" });
    intent.putExtra(Intent.EXTRA_SUBJECT, "Feedback");
    intent.putExtra(Intent.EXTRA_TEXT, buildBody());
    // If no installed app handles mailto, the intent is dropped and nothing is shown to the user.
    if (intent.resolveActivity(activity.getPackageManager()) != null) {
      activity.startActivity(intent);
    }
  }

}
