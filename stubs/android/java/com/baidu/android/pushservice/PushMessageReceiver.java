/*
 * Stand-in for the push SDK's receiver base class (the SDK is not served by any registry).
 * The push service itself is the host: a run or a test delivers a push by sending one of the
 * broadcasts below, and onReceive turns it into the callback that the app's receiver overrides.
 */
package com.baidu.android.pushservice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

public abstract class PushMessageReceiver extends BroadcastReceiver {
    /** A pass-through message: extras "message" and "custom_content". */
    public static final String ACTION_MESSAGE = "com.baidu.android.pushservice.action.MESSAGE";
    /** A notification shown or tapped: extras "title", "description" and "custom_content". */
    public static final String ACTION_NOTIFICATION_ARRIVED = "com.baidu.android.pushservice.action.notification.ARRIVED";
    public static final String ACTION_NOTIFICATION_CLICKED = "com.baidu.android.pushservice.action.notification.CLICK";
    /** The answer to a request of the app: extra "method" (bind, unbind, set_tags, del_tags, list_tags),
     *  "error_code", "request_id", and for bind "app_id", "user_id", "channel_id", for tags "tags"/"fail_tags". */
    public static final String ACTION_RECEIVE = "com.baidu.android.pushservice.action.RECEIVE";

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        String custom = intent.getStringExtra("custom_content");
        if (ACTION_MESSAGE.equals(action)) {
            onMessage(context, intent.getStringExtra("message"), custom);
        } else if (ACTION_NOTIFICATION_ARRIVED.equals(action)) {
            onNotificationArrived(context, intent.getStringExtra("title"), intent.getStringExtra("description"), custom);
        } else if (ACTION_NOTIFICATION_CLICKED.equals(action)) {
            onNotificationClicked(context, intent.getStringExtra("title"), intent.getStringExtra("description"), custom);
        } else if (ACTION_RECEIVE.equals(action)) {
            int error = intent.getIntExtra("error_code", 0);
            String requestId = intent.getStringExtra("request_id");
            List<String> tags = list(intent.getStringArrayListExtra("tags"));
            List<String> failTags = list(intent.getStringArrayListExtra("fail_tags"));
            String method = String.valueOf(intent.getStringExtra("method"));
            switch (method) {
                case "bind":
                    onBind(context, error, intent.getStringExtra("app_id"), intent.getStringExtra("user_id"),
                            intent.getStringExtra("channel_id"), requestId);
                    break;
                case "unbind":
                    onUnbind(context, error, requestId);
                    break;
                case "set_tags":
                    onSetTags(context, error, tags, failTags, requestId);
                    break;
                case "del_tags":
                    onDelTags(context, error, tags, failTags, requestId);
                    break;
                case "list_tags":
                    onListTags(context, error, tags, requestId);
                    break;
                default:
                    break;
            }
        }
    }

    private static List<String> list(ArrayList<String> tags) {
        return tags == null ? new ArrayList<String>() : tags;
    }

    public abstract void onBind(Context context, int errorCode, String appid, String userId, String channelId,
            String requestId);

    public abstract void onUnbind(Context context, int errorCode, String requestId);

    public abstract void onSetTags(Context context, int errorCode, List<String> sucessTags, List<String> failTags,
            String requestId);

    public abstract void onDelTags(Context context, int errorCode, List<String> sucessTags, List<String> failTags,
            String requestId);

    public abstract void onListTags(Context context, int errorCode, List<String> tags, String requestId);

    public abstract void onMessage(Context context, String message, String customContentString);

    public abstract void onNotificationArrived(Context context, String title, String description,
            String customContentString);

    public abstract void onNotificationClicked(Context context, String title, String description,
            String customContentString);
}
