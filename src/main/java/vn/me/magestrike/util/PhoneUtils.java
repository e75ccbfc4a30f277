package vn.me.magestrike.util;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.telephony.SmsManager;

/**
 * Utility for phone calls and SMS.
 */
public final class PhoneUtils {

    private static int requestCounter = 0;

    /**
     * Places a call to the given number.
     * Only attempted when {@link AppUtils#isVietnamCarrier} allows it.
     *
     * @param context the Android context
     * @param number  the phone number to call
     * @return true if the call activity was started
     */
    public static boolean callPhone(Context context, String number) {
        if (AppUtils.isVietnamCarrier(context)) {
            try {
                Intent intent = new Intent(Intent.ACTION_CALL);
                intent.setData(Uri.parse("tel:" + number));
                context.startActivity(intent);
                return true;
            } catch (Exception e) {
                return false;
            }
        }
        return false;
    }

    /**
     * Sends an SMS message.
     *
     * @param context the Android context
     * @param number  recipient phone number
     * @param body    SMS message body
     * @return true if the SMS was handed to SmsManager without error
     */
    public static boolean sendSms(Context context, String number, String body) {
        Context appContext = context.getApplicationContext();
        Intent intent = new Intent("vn.me.magestrike.action.sms");
        intent.putExtra("phone", number);
        intent.putExtra("message", body);

        int requestCode = requestCounter++;
        PendingIntent pendingIntent = PendingIntent.getBroadcast(
                appContext, requestCode, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);

        try {
            SmsManager.getDefault().sendTextMessage(number, null, body, pendingIntent, null);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
