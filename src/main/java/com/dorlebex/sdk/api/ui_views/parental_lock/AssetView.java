package com.dorlebex.sdk.api.ui_views.parental_lock;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.io.File;

/**
 * An ImageView that shows an image kept in a local file.
 */
public class AssetView extends ImageView {

    public interface IOnAssetLoadedListener {
        void onAssetLoaded(boolean success);
    }

    public AssetView(Context context) {
        super(context);
    }

    public AssetView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public AssetView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The listener, which may be null, hears false when the file is missing, empty or no image.
     */
    public void loadAsset(File assetFile, @Nullable IOnAssetLoadedListener listener) {
        Bitmap bitmap = assetFile.length() > 0 ? BitmapFactory.decodeFile(assetFile.getPath()) : null;
        if (bitmap != null) {
            setImageBitmap(bitmap);
        }
        if (listener != null) {
            listener.onAssetLoaded(bitmap != null);
        }
    }
}
