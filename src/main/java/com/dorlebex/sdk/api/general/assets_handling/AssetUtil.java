/*
 * Downloads the SDK's configuration JSON from the address given to DorlebexSDK.init and takes out
 * one style object. It then downloads every image that style names into the app's cache directory
 * and stores the style in the config table under the style's tag. The work runs in an AsyncTask:
 * doInBackground does the network, file and database steps, and onPostExecute reports success on
 * the UI thread. getAssetFile maps an address to the same cache file every time, so later readers
 * find what was written here. DorlebexSDK.init must run first so the configuration address is set.
 */
package com.dorlebex.sdk.api.general.assets_handling;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.dorlebex.sdk.api.DorlebexSDK;
import com.dorlebex.sdk.api.PanelView;
import com.dorlebex.sdk.api.general.database.DatabaseManager;
import com.dorlebex.sdk.api.general.utils.SDKLogger;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * Reads the SDK's configuration, keeps each style in the config table and its images in the cache.
 */
public class AssetUtil {

    private static final String TAG = "AssetUtil";

    /**
     * The local file that keeps the image at that address.
     */
    public static File getAssetFile(Context context, String url) {
        // The file name comes from the address's String.hashCode in hex, so one address always
        // maps to one file and a new download overwrites it. A hash of 255 gives "asset_ff", and a
        // negative hash gives eight hex digits.
        return new File(context.getCacheDir(), "asset_" + Integer.toHexString(url.hashCode()));
    }

    public static void parseStyleAsync(Context context, ParserAsyncTask.StyleType styleType, ParserAsyncTask.IOnStyleParseListener listener) {
        // Uses the application context so the running task holds on to no activity.
        new ParserAsyncTask(context.getApplicationContext(), styleType, listener).execute();
    }

    /**
     * Reads the whole response into memory in 8 KB chunks; try-with-resources closes the stream on
     * success and on failure.
     */
    private static byte[] read(String url) throws IOException {
        try (InputStream in = new URL(url).openStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int read;
            // read returns -1 at the end of the stream; each pass copies only the bytes actually
            // read.
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            return out.toByteArray();
        }
    }

    public static class ParserAsyncTask extends AsyncTask<Void, Void, Boolean> {

        public enum StyleType {
            /**
             * The first argument is the tag that names the style both in the configuration and as
             * the row key; the rest are keys whose values are image addresses.
             */
            PANEL_STYLE(PanelView.TAG, "panelOpenButtonFrgImageURL", "panelCloseButtonFrgImageURL", "nextBtnUrl", "dorlebexIcon");

            private final String mTag;
            private final String[] mImageKeys;

            StyleType(String tag, String... imageKeys) {
                mTag = tag;
                mImageKeys = imageKeys;
            }
        }

        public interface IOnStyleParseListener {
            void onParseFinished(boolean success);
        }

        private final Context mContext;
        private final StyleType mStyleType;
        private final IOnStyleParseListener mListener;

        ParserAsyncTask(Context context, StyleType styleType, IOnStyleParseListener listener) {
            mContext = context;
            mStyleType = styleType;
            mListener = listener;
        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            try {
                String config = new String(read(DorlebexSDK.getConfigUrl()), "UTF-8");
                // getJSONObject throws JSONException when the configuration has no object under
                // the tag, which fails the whole parse.
                JSONObject style = new JSONObject(config).getJSONObject(mStyleType.mTag);
                for (String imageKey : mStyleType.mImageKeys) {
                    // optString returns "" for a missing key, so absent or empty image entries are
                    // skipped rather than failing.
                    String imageUrl = style.optString(imageKey);
                    if (!TextUtils.isEmpty(imageUrl)) {
                        byte[] image = read(imageUrl);
                        // A failed image download throws IOException before saveProperties runs,
                        // so the config table is updated only after every named image has been
                        // written.
                        try (FileOutputStream out = new FileOutputStream(getAssetFile(mContext, imageUrl))) {
                            out.write(image);
                        }
                    }
                }
                // saveProperties replaces any earlier row for the tag, so the newest style wins.
                DatabaseManager.getInstance(mContext).getConfigTable().saveProperties(mStyleType.mTag, style);
                return true;
            } catch (IOException | JSONException e) {
                SDKLogger.printErrorLog(TAG, "parse " + mStyleType + " failed | " + e);
                return false;
            }
        }

        @Override
        protected void onPostExecute(Boolean success) {
            // The listener is optional; with none, the result is dropped.
            if (mListener != null) {
                mListener.onParseFinished(success);
            }
        }
    }
}
